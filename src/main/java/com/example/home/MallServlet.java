package com.example.home;

import java.util.ArrayList;

/**
 * A reply holder for the mall page: a status code, the product list and the banner list. The
 * banner items are Ads, a subclass of AdvertiseMent. Both lists stay null until set.
 */
public class MallServlet {

	int status;
	ArrayList<Products> products;
	ArrayList<Ads> ads;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ArrayList<Products> getProducts() {
		return products;
	}
	public void setProducts(ArrayList<Products> products) {
		this.products = products;
	}
	public ArrayList<Ads> getAds() {
		return ads;
	}
	public void setAds(ArrayList<Ads> ads) {
		this.ads = ads;
	}
}

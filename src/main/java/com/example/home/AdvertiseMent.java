package com.example.home;

/**
 * A banner bean holding one image string. Ads subclasses it without changes.
 */
public class AdvertiseMent {

	String imgUrl;
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}

/*
 * Adds a price, kept as text, to the fields of HomeDresser.
 */
package com.example.MoreServer;

import com.example.home.HomeDresser;

public class MoreDatas extends HomeDresser {

	String price;
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}

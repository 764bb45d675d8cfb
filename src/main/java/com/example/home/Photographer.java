package com.example.home;

/**
 * A HomeDresser card that also carries a head image string.
 */
public class Photographer extends HomeDresser {

	String headUrl;
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}

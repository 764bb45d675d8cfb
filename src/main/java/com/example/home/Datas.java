package com.example.home;

/**
 * A bean pairing a user id with one image string. HomeNext1Servlet lists hold these.
 */
public class Datas {

	int userId;
	String imgUrl;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}

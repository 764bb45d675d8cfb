package com.example.home;

import java.util.List;

/**
 * A bean for one person card: user id, nickname, city text and a list of image strings. HomeObject
 * reuses it for both models and dressers, and Photographer extends it with a head image.
 */
public class HomeDresser {

	int userId;
	String nickName;
	String city;
	List<String> imgUrl;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public List<String> getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(List<String> imgUrl) {
		this.imgUrl = imgUrl;
	}
}

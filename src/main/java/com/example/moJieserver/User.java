package com.example.moJieserver;

import com.example.homeuser.City;

/**
 * The user object of an order detail reply: the invited user.
 */
public class User {

	int usertype;
	City city;
	UserInfo userInfo;
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public City getCity() {
		return city;
	}
	public void setCity(City city) {
		this.city = city;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}

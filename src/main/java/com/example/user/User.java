/*
 * A bean for a user with an id, a usertype code, the shared homeuser City and this package's own
 * UserInfo. It matches the moJieserver User except that it adds the id.
 */
package com.example.user;

import com.example.homeuser.City;

/**
 * The user object of the own-profile reply (HomeMeNext1Servlet).
 */
public class User {

	int id;
	int usertype;
	City city;
	UserInfo userInfo;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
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

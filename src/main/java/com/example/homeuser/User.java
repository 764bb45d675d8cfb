package com.example.homeuser;

/**
 * Profile data that Person reads from a reply: the Userinfo details, a usertype code, free-text
 * types, a phone, a City and an isAtten flag held as an int.
 */
public class User {

	Userinfo userInfo;
	/**
	 * Person names codes 1 to 4 and treats any other code as unknown.
	 */
	int usertype;
	/**
	 * Person splits this text on commas, the enumeration comma and whitespace.
	 */
	String types;
	String phone;
	City city;
	int isAtten;
	public Userinfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(Userinfo userInfo) {
		this.userInfo = userInfo;
	}
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public String getTypes() {
		return types;
	}
	public void setTypes(String types) {
		this.types = types;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public City getCity() {
		return city;
	}
	public void setCity(City city) {
		this.city = city;
	}
	public int getIsAtten() {
		return isAtten;
	}
	public void setIsAtten(int isAtten) {
		this.isAtten = isAtten;
	}
}

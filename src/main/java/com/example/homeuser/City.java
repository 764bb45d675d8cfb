package com.example.homeuser;

/**
 * Province and city names. Person shows them as "province city" only when the city name is
 * present.
 */
public class City {

	String province;
	String city;
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
}

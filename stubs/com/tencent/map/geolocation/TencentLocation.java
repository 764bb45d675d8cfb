// Stand-in for the map SDK's location: the administrative names of a place.
package com.tencent.map.geolocation;

public class TencentLocation {

	public static final int ERROR_OK = 0;
	/** No location known, or no address for it. */
	public static final int ERROR_UNKNOWN = 404;

	private final String province;
	private final String city;
	private final String district;

	TencentLocation(String province, String city, String district) {
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}

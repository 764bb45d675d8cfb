// Stand-in for the map SDK's location request. Every answer carries the province, city and district
// (the app always asks for level 3, the administrative area), so the level changes nothing here.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setRequestLevel(int level) {
		return this;
	}
}

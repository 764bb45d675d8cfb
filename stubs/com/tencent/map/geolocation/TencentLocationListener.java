// Stand-in for the map SDK's location listener: a fix (error ERROR_OK) or an error code, on the main looper.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

	void onLocationChanged(TencentLocation location, int error, String reason);

	void onStatusUpdate(String name, int status, String desc);
}

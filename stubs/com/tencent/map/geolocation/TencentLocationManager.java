// Stand-in for the map SDK's location manager (whose native library can't load here): it answers a
// request once, on the main looper, from Android's LocationManager (the newest last known location of
// any provider) and Geocoder (admin area, locality, sub-locality of that place); with no location or
// no address it answers TencentLocation.ERROR_UNKNOWN. A test sets both through Robolectric:
// shadowOf(locationManager).simulateLocation(location) and
// shadowOf(TencentLocationManager.getInstance(app).getGeocoder()).setFromLocation(addresses).
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TencentLocationManager {

	private static TencentLocationManager instance;

	private final Context context;
	private final Geocoder geocoder;
	private final Set<TencentLocationListener> listeners = new CopyOnWriteArraySet<TencentLocationListener>();

	private TencentLocationManager(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context, Locale.CHINA);
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new TencentLocationManager(context.getApplicationContext());
		}
		return instance;
	}

	/** Returns 0; the answer comes later on the main looper, unless the listener is removed first. */
	public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
		listeners.add(listener);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listeners.contains(listener)) {
					answer(listener);
				}
			}
		});
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		listeners.remove(listener);
	}

	private void answer(TencentLocationListener listener) {
		Location location = lastKnown();
		if (location == null) {
			listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location known");
			return;
		}
		List<Address> found;
		try {
			found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		} catch (IOException e) {
			found = null;
		}
		if (found == null || found.isEmpty()) {
			listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no address for this place");
			return;
		}
		Address a = found.get(0);
		listener.onLocationChanged(new TencentLocation(a.getAdminArea(), a.getLocality(), a.getSubLocality()),
				TencentLocation.ERROR_OK, "OK");
	}

	/** The Geocoder that names the places, one per app (a test sets its answers through its shadow). */
	public Geocoder getGeocoder() {
		return geocoder;
	}

	private Location lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getAllProviders()) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}
}

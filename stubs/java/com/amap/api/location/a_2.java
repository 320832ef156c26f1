package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the AMap location SDK (not served by any registry): the location client, under the
 * obfuscated names the app calls. It hands on to Android's LocationManager (GPS and network
 * providers) and Geocoder, and tells its listener on the main thread.
 * Error codes: 12 no location permission, 13 no provider enabled, 4 address lookup failed.
 */
public class a_2 {
	private static Geocoder geocoder;
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private c listener;
	private b option = new b();
	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			locate(fix);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public a_2(Context context) {
		this.context = context;
	}

	public void a(c listener) {
		this.listener = listener;
	}

	public void a(b option) {
		this.option = option;
	}

	/** Starts locating; the last known fix, if any, is reported at once. */
	public void a() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location last = null;
			boolean any = false;
			for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
				if (!manager.isProviderEnabled(provider)) continue;
				any = true;
				manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
				Location known = manager.getLastKnownLocation(provider);
				if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
			}
			if (!any) {
				fail(13, "no location provider enabled");
			} else if (last != null) {
				locate(last);
			}
		} catch (SecurityException e) {
			fail(12, "no location permission");
		}
	}

	/** Stops locating. */
	public void b() {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
	}

	/** Stops and lets go of the listener. */
	public void e() {
		b();
		listener = null;
	}

	private void locate(final Location fix) {
		if (option.onceLocation) b();
		// Geocoder may block on the network, so the lookup runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AMapLocation place = new AMapLocation(fix);
				if (option.needAddress) {
					try {
						List<Address> found = geocoder(context)
								.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
						if (found == null || found.isEmpty()) {
							place.errorCode = 4;
							place.errorInfo = "no address for this place";
						} else {
							Address address = found.get(0);
							place.province = orEmpty(address.getAdminArea());
							place.city = orEmpty(address.getLocality());
							place.district = orEmpty(address.getSubLocality());
						}
					} catch (Exception e) {
						place.errorCode = 4;
						place.errorInfo = String.valueOf(e);
					}
				}
				tell(place);
			}
		}).start();
	}

	private void fail(int code, String info) {
		AMapLocation place = new AMapLocation(new Location(LocationManager.GPS_PROVIDER));
		place.errorCode = code;
		place.errorInfo = info;
		tell(place);
	}

	private void tell(final AMapLocation place) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.a(place);
			}
		});
	}

	/**
	 * The one Geocoder every client asks for addresses (under Robolectric a test sets its answer
	 * through ShadowGeocoder).
	 */
	public static synchronized Geocoder geocoder(Context context) {
		if (geocoder == null) geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
		return geocoder;
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}

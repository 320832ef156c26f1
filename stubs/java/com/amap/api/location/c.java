package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not served by any registry): the location listener, under
 * the obfuscated name the app calls. a(...) receives each located place.
 */
public interface c {
	void a(AMapLocation location);
}

/*
 * Hands the device's GPS position back to the screen that started this one, then closes. A last
 * known GPS fix is returned at once; without one, updates are requested and the first fix to
 * arrive is returned, after which the listener is removed so no second result is sent.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.bellebex.base.BaseActivity;

/**
 * Gets the shop's position from the current location and hands it back to ShopMasterEntry
 * (result code 2, "latitude" and "longitude" as Strings).
 */
public class ShopCaptureLocation extends BaseActivity implements LocationListener {
	private static final int RESULT_SHOP_LOCATION = 2;
	LocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(location != null) {
			onLocationChanged(location);
		} else {
			// Zero minimum time and zero minimum distance, so the first fix of any kind ends the
			// screen.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		locationManager.removeUpdates(this);
		Intent intent = new Intent();
		// String concatenation of the double, so a latitude of 12.5 is sent back as "12.5".
		intent.putExtra("latitude", ""+location.getLatitude());
		intent.putExtra("longitude", ""+location.getLongitude());
		setResult(RESULT_SHOP_LOCATION, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Also stops the updates when the screen closes before any fix has arrived.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { }

	@Override
	public void onProviderEnabled(String provider) { }

	@Override
	public void onProviderDisabled(String provider) { }
}

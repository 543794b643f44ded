// Stand-in for Google Maps/Play services that draws nothing: makes marker icons that only remember their hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	public static final float HUE_RED = 0.0f;

	private BitmapDescriptorFactory() {}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}

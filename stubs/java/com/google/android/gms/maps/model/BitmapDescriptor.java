// Stand-in for Google Maps/Play services that draws nothing: a marker icon, kept as the hue it was asked for.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}

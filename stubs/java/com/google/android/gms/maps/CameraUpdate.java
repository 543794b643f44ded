// Stand-in for Google Maps/Play services that draws nothing: a camera move, holding what CameraUpdateFactory was given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	// null / NaN where the update leaves the camera's target / zoom as it is
	public final LatLng target;
	public final float zoom;
	public final LatLngBounds bounds;
	/**
	 * Kept but never applied, unlike Maps, which insets the fitted bounds by it.
	 */
	public final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	// a bounds update centres on the bounds and keeps the zoom: there is no view size to fit them to
	CameraPosition applyTo(CameraPosition from) {
		LatLng t = bounds != null ? bounds.getCenter() : target != null ? target : from.target;
		return new CameraPosition(t, Float.isNaN(zoom) ? from.zoom : zoom);
	}
}

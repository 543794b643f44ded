// Stand-in for Google Maps/Play services that draws nothing: the map's control switches, kept as state.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean zoomControlsEnabled = true, zoomGesturesEnabled = true, compassEnabled = true;

	UiSettings() {}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	// only the zoom gestures are kept: the others are never read
	public void setAllGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}

	public boolean isZoomGesturesEnabled() {
		return zoomGesturesEnabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}
}

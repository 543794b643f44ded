// Stand-in for Google Maps/Play services that draws nothing: keeps markers, camera, map type and listeners as state.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener onCameraChangeListener;
	private boolean cameraChangePosted;
	private Marker infoWindowMarker;
	private View infoWindowView;

	GoogleMap() {}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
		infoWindowMarker = null;
		infoWindowView = null;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
		postCameraChange();
	}

	// no animation: the camera is where it ends up at once
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	// as on a device, the listener hears of a move later, on the main thread (once for moves made together)
	private void postCameraChange() {
		if (cameraChangePosted) return;
		cameraChangePosted = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				cameraChangePosted = false;
				if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(camera);
			}
		});
	}

	// not in the real API, for tests: the markers now on the map, oldest first
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	// not in the real API, for tests: a tap on a marker, which (with no click listener) opens its info window
	public void clickMarker(Marker marker) {
		if (markers.contains(marker)) marker.showInfoWindow();
	}

	// not in the real API, called by Marker.showInfoWindow: asks the adapter for the window, as the real map does
	public void showInfoWindow(Marker marker) {
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			if (view == null) view = infoWindowAdapter.getInfoContents(marker);
		}
		if (view == null && marker.getTitle() == null) return;
		infoWindowMarker = marker;
		infoWindowView = view;
	}

	// not in the real API, for tests: the marker whose info window is open, or null
	public Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	// not in the real API, for tests: the view the InfoWindowAdapter gave for the open window (null for the default one)
	public View getInfoWindowView() {
		return infoWindowView;
	}
}

// Stand-in for Google Maps/Play services that draws nothing: a box of points, built like the real one.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		double lat = (southwest.latitude + northeast.latitude) / 2.0;
		double w = southwest.longitude, e = northeast.longitude;
		return new LatLng(lat, w <= e ? (w + e) / 2.0 : (w + e + 360.0) / 2.0);
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}

	public static final class Builder {
		private double south = Double.POSITIVE_INFINITY, north = Double.NEGATIVE_INFINITY;
		private double west = Double.NaN, east = Double.NaN;

		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			double lng = point.longitude;
			if (Double.isNaN(west)) {
				west = lng;
				east = lng;
			} else if (!(west <= east ? west <= lng && lng <= east : west <= lng || lng <= east)) {
				// widen on the side that makes the box narrower, as the real builder does
				if ((west - lng + 360.0) % 360.0 < (lng - east + 360.0) % 360.0) west = lng;
				else east = lng;
			}
			return this;
		}

		public LatLngBounds build() {
			if (Double.isNaN(west)) throw new IllegalStateException("no included points");
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}

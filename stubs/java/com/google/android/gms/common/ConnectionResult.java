// Stand-in for Google Maps/Play services that draws nothing: only the result code the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}

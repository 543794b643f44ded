// Stand-in for Google Maps/Play services that draws nothing: Play services always answer that they are available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static String getErrorString(int errorCode) {
		return errorCode == ConnectionResult.SUCCESS ? "SUCCESS" : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
	}
}

package com.bellebex.base.util;

import android.content.Context;

import com.bellebex.smss.util.SMSSUtil;

/**
 * LocationUtil class holds the location helpers of the screens
 * 
 */
public class LocationUtil {

	public static boolean isGPSEnabled(Context context) {
		return SMSSUtil.getInstance().isGPSEnabled(context);
	}
}

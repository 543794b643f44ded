/*
 * Reports whether a service class has a running instance, through a lazily created single
 * instance.
 */
package com.bellebex.base.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

/**
 * ServiceUtil class tells about the app's background services
 * 
 */
public class ServiceUtil {
	static ServiceUtil instance;

	private ServiceUtil() { }

	public static ServiceUtil getInstance() {
		if(instance==null) {
			instance = new ServiceUtil();
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	public boolean isServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; each is matched by its fully qualified
		// class name.
		for(RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if(serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}

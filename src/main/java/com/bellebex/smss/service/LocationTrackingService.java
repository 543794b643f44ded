/*
 * Runs as a started service that asks the GPS provider for a fix at most every
 * MIN_TIME_BW_UPDATES. Each fix is turned into a LocationTrackingEntity and saved through DBUtil.
 * The static instance is set in onCreate and cleared in onDestroy, which lets stopService reach
 * the running service.
 */
package com.bellebex.smss.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.bellebex.base.util.Util;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.entity.LocationTrackingEntity;

import java.util.Date;

/**
 * Takes the salesman's GPS fixes while it runs and stores each one, unsent, in location_tracking_master
 * 
 */
public class LocationTrackingService extends Service implements LocationListener {
	/** Time between two location updates, in milliseconds */
	public static int MIN_TIME_BW_UPDATES = 2 * 60 * 1000;

	/**
	 * Null whenever no instance is alive, so stopService then does nothing.
	 */
	static LocationTrackingService instance;
	LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// A minimum distance of 0 leaves time as the only limit on updates; updates are delivered
		// on the thread that calls onCreate.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, 0, this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Updates stop before the instance is cleared so no fix arrives for a destroyed service.
		locationManager.removeUpdates(this);
		instance = null;
		super.onDestroy();
	}

	public static void stopService() {
		if(instance != null) {
			instance.stopSelf();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		LocationTrackingEntity bean = new LocationTrackingEntity();
		bean.setLatitude(""+location.getLatitude());
		bean.setLongitude(""+location.getLongitude());
		bean.setSpeed(""+location.getSpeed());
		bean.setDateTime(Util.getDatabaseDTFormat(new Date()));
		// Bundle.getInt gives 0 when the "satellites" key is absent.
		bean.setNoOfSatellites(""+(location.getExtras() == null ? 0 : location.getExtras().getInt("satellites")));
		// The fix's own GPS time is kept next to the device time of the callback.
		bean.setGpsDateTime(Util.getDatabaseDTFormat(new Date(location.getTime())));
		bean.setProvider(location.getProvider());
		bean.setGpsEnable(""+locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
		// "no" marks the row as not yet sent.
		bean.setSendStatus("no");
		DBUtil.getInstance().saveLocationTrackingDetails(DatabaseHandler.getInstance(this), bean);
		DBUtil.getInstance().updateLocationTrackingDateTime(this);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { }

	@Override
	public void onProviderEnabled(String provider) { }

	@Override
	public void onProviderDisabled(String provider) { }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

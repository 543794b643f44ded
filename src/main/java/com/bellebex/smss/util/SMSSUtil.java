/*
 * Collects the app's device and settings helpers. It finds or creates an "SMSS" folder on external
 * storage, asks the user to turn on GPS, and checks whether the GPS provider is on. It also reads
 * location-tracking settings and flush status from SQLite tables. startLocationTrackingService
 * joins these pieces: it reads the stored status and interval, then starts, restarts or stops
 * LocationTrackingService. The shared instance is created lazily and holds no state, so methods
 * can be called in any order.
 */
package com.bellebex.smss.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;

import com.bellebex.base.util.ServiceUtil;
import com.bellebex.base.util.Util;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.service.LocationTrackingService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SMSSUtil {
	
	/**
	 * Set on the first getInstance call and reused after that.
	 */
	static SMSSUtil instance;
	
	private SMSSUtil() { }
	
	public static SMSSUtil getInstance() {
		if(instance==null) {
			instance = new SMSSUtil();
		}
		
		return instance;
	}
	
	/**
	 * Returns null when external storage is not mounted. Otherwise it returns the path even if
	 * creating the folder failed, because exceptions here are swallowed.
	 */
	public String getSMSSDirectoryPath() {
		String path = null;
		
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SMSS";
			
			try {
				File folder = new File(path);
				
			    if(!folder.exists()){
			    	// mkdirs also creates any missing parent folders; its boolean result is
			    	// ignored.
			    	folder.mkdirs();
			    }
			}
			catch (Exception e) {
			}
		}
		
		return path;
	}
	
	/**
	 * A null context shows nothing. Settings opens the system location-source screen through the
	 * same context, and Cancel just dismisses the dialog.
	 */
	public void showGpsSettingsAlert(final Context context){
    	if(context!=null) {
	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
	  
	        alertDialog.setTitle("GPS is settings");
	  
	        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
	 
	        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,int which) {
	            	Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	            	context.startActivity(intent);
	            }
	        });
	  
	        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	dialog.cancel();
	            }
	        });
	  
	        alertDialog.show();
    	}
    }
	
	/**
	 * Only the GPS provider is checked, so network-based location being on still gives false.
	 */
	public boolean isGPSEnabled(final Context context) {
		if(context==null) {
			return false;
		}
		
		LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	    return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * Only the first row's interval column is used. Util.DEFAULT_INTERVAL is kept when there is no
	 * database, the query returns null, or that row or value is null.
	 */
	public String getLocateTransactionInterval(Context activity) {
		String interval = Util.DEFAULT_INTERVAL;

		SQLiteDatabase database = DatabaseHandler.getInstance(activity);
		if(database!=null) {
			String query = "SELECT interval FROM location_tracking_settings_master";
						
			ArrayList<List<String>> list = DatabaseHandler.getDetails(database, query);
			if(list!=null) {
				List<String> row = list.get(0);
				if(row!=null && row.get(0)!=null) {
					interval = row.get(0);
				}
			}
		}
		
		return interval;
	}
	
	/**
	 * Reads the status the same way getLocateTransactionInterval reads the interval, and falls
	 * back to "stopped".
	 */
	public String getLocateTransactionStatus(Context activity) {
		String status = "stopped";

		SQLiteDatabase database = DatabaseHandler.getInstance(activity);
		if(database!=null) {
			String query = "SELECT status FROM location_tracking_settings_master";
						
			ArrayList<List<String>> list = DatabaseHandler.getDetails(database, query);
			if(list!=null) {
				List<String> row = list.get(0);
				if(row!=null && row.get(0)!=null) {
					status = row.get(0);
				}
			}
		}
		
		return status;
	}
	
	public String getFlushStatus(Context activity) {
		SQLiteDatabase database = DatabaseHandler.getInstance(activity);
		// fillFlushMaster runs before the null check on database, then the first row's status is
		// read with "stopped" as the fallback.
		DBUtil.getInstance().fillFlushMaster(database);

		String status = "stopped";

		if(database!=null) {
			String query = "SELECT status FROM location_tracking_flush_master";
						
			ArrayList<List<String>> list = DatabaseHandler.getDetails(database, query);
			if(list!=null) {
				List<String> row = list.get(0);
				if(row!=null && row.get(0)!=null) {
					status = row.get(0);
				}
			}
		}
		
		return status;
	}
	
	/**
	 * Only the exact status "running" starts tracking. If the service is already running it is
	 * stopped first, so the restart picks up the new interval. Any other status, including the
	 * default "stopped", stops it.
	 */
	public void startLocationTrackingService(Context activity) {
		if(activity!=null) {
			String status = getLocateTransactionStatus(activity);
			String intervalString = getLocateTransactionInterval(activity);
			
			double interval = Util.getIntervalTime(intervalString);
			
			// Prints the raw status, raw interval and parsed interval separated by colons, such as
			// "running:<raw>:<parsed>".
			System.out.println(""+status+":"+intervalString+":"+interval);
			
			if(status!=null && status.equals("running")) {
				if(ServiceUtil.getInstance().isServiceRunning(activity, LocationTrackingService.class)) {
					stopLocationService(activity);
			        startLocationService(activity, interval);
				}
				else {
					startLocationService(activity, interval);
				}
				
			}
			else {
				
				stopLocationService(activity);
			}
		}
	}
	
	private void startLocationService(Context activity, double interval) {
		if(activity!=null) {
			// The static field is set before startService so the service reads the new interval.
			// The cast truncates toward zero, so 1500.9 becomes 1500.
			LocationTrackingService.MIN_TIME_BW_UPDATES = (int)interval;
	        
	        Intent intent = new Intent(activity, LocationTrackingService.class);			 
	        activity.startService(intent);
		}
	}
	
	private void stopLocationService(Context activity) {
		if(activity!=null) {
			// Runs the service's own static stop and then asks the system to stop it; both run
			// even when the service is not running.
			LocationTrackingService.stopService();
			
	        Intent intent = new Intent(activity, LocationTrackingService.class);			 
	    	activity.stopService(intent);
		}
	}
}

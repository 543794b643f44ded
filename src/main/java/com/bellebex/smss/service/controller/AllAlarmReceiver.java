/*
 * Schedules, cancels and carries out the repeated sending of unsent records. An intent with
 * ACTION_FLUSH runs the four flush workers on a background thread. Any other intent may start
 * location tracking, then sets or cancels one repeating alarm whose PendingIntent points back at
 * this receiver with ACTION_FLUSH. The two branches loop in this way until the alarm is cancelled.
 */
package com.bellebex.smss.service.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.bellebex.base.util.Util;
import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.asynk.TransactionAsyncWorker;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.entity.BaseEntity;
import com.bellebex.smss.util.SMSSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts or stops the location tracking and schedules or cancels the flushing of the unsent
 * locations, shops, indents and sales; the flushing alarm comes back here with ACTION_FLUSH.
 * 
 */
public class AllAlarmReceiver extends BroadcastReceiver {
	public static final String ACTION_FLUSH = "com.bellebex.smss.FLUSH";
	/** TransactionAsyncWorker indexes: locations, shops, indents, sales */
	static final int[] FLUSH_INDEXES = { SMSSConstants.LOCATION_TRACKER.FLUSH_DATA, SMSSConstants.SHOP.FLUSH_DATA, SMSSConstants.INDENT.FLUSH_INDENT_DATA, SMSSConstants.SALES.FLUSH_SALES_DATA };

	@Override
	public void onReceive(final Context context, Intent intent) {
		if(ACTION_FLUSH.equals(intent.getAction())) {
			// goAsync keeps the broadcast alive after onReceive returns; result.finish() must run
			// once all four workers are done.
			final PendingResult result = goAsync();
			new Thread() {
				public void run() {
					for(int index : FLUSH_INDEXES) {
						// The workers run one after another in FLUSH_INDEXES order, each given no
						// entity.
						new TransactionAsyncWorker(context, index, (BaseEntity) null).doWork();
					}
					result.finish();
				}
			}.start();
			return;
		}
		boolean tracking = intent.getBooleanExtra("LOCATION_TRACKING_SERVICE", false);
		if(tracking) {
			SMSSUtil.getInstance().startLocationTrackingService(context);
		}
		SQLiteDatabase db = DatabaseHandler.getInstance(context);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The same request code and action are built on every call, so the PendingIntent cancelled
		// below matches the one scheduled earlier.
		PendingIntent flush = PendingIntent.getBroadcast(context, 0, new Intent(context, AllAlarmReceiver.class).setAction(ACTION_FLUSH),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The alarm is set only when tracking or all flushing is asked for and the flush settings
		// are on; every other case cancels it.
		if((tracking || intent.getBooleanExtra("ALL_FLUSHING_SERVICES", false)) && DBUtil.getInstance().getFlushSettingsStatus(db)) {
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, "SELECT interval FROM location_tracking_flush_master");
			// With no rows the value is null, which falls back to the default "2 minutes", giving
			// 120000 ms; "1 hour" gives 3600000.
			long interval = (long) Util.getIntervalTime(result == null ? null : result.get(0).get(0));
			// The first alarm fires one interval from now, then again every interval.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, flush);
		} else {
			alarmManager.cancel(flush);
		}
	}
}

package com.bellebex.smss.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;

import java.util.LinkedHashMap;

/**
 * This class is used to get contents that should be flushed from the DB.
 *
 */
public class FlushingUtil {
	Context context;
	static FlushingUtil obj;
	/**
	 * The labels become the map keys, and their order here is the display order, since
	 * LinkedHashMap keeps insertion order.
	 */
	final String[] flushingContents = {"Location transactions","Shop Master transactions","Indent transactions","Sales Transactions"};
	/**
	 * One map per singleton, reused by every call; each call overwrites the same four keys.
	 */
	final LinkedHashMap<String,String> lMap = new LinkedHashMap<String, String>();
	
	private FlushingUtil(Context context) {
		this.context = context;
	}

	/**
	 * To get single instance of this class.
	 * @param context Context
	 * @return Returns single instance of this class.
	 */
	public static FlushingUtil getInstance(Context context) {
		// The first context passed is kept for the life of the process.
		if (obj == null) {
			obj = new FlushingUtil(context);
		}
		return obj;
	}

	/**
	 * To get the flush data.
	 * @return Returns LinkedHashMap of flush data.
	 */
	public LinkedHashMap<String, String> getFlushingDetails() {
		SQLiteDatabase db = DatabaseHandler.getInstance(context);
		lMap.put(flushingContents[0], DBUtil.getInstance().getLocationsCount(db));
		lMap.put(flushingContents[1], DBUtil.getInstance().getShopMasterCount(db));
		lMap.put(flushingContents[2], DBUtil.getInstance().getIndentCount(db));
		lMap.put(flushingContents[3], DBUtil.getInstance().getSalesCount(db));

		return lMap;
	}


}

/*
 * Runs a shop-data sync with the server from a dedicated screen. onCreate starts syncShopdata when
 * the launching intent carries KEY_SHOP_SYNC; that method builds the request map and hands it to a
 * TransactionAsynk, which does the network work off the UI thread. The static sendFlag tracks
 * progress: 0 is idle, 1 is running and 2 is finished with a message. Together with the static
 * sentMsg and activity, it outlives a single activity instance, so a result that arrives while the
 * screen is paused is shown from onResume. Confirming the result dialog clears all three statics
 * and finishes the activity.
 */
package com.bellebex.smss.asynk;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.smss.R;
import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.HashMap;

public class ShopAsync extends BaseActivity
{
	public static final String KEY_SHOP_SYNC = "KEY_SHOP_SYNC";
	public static final String KEY_NEW_SHOP_ENTITY = "KEY_NEW_SHOP_ENTITY";

	/**
	 * These static fields are shared by every instance. clearFlags resets them, and
	 * showSentMessage treats a null activity as the screen having gone away.
	 */
	static ShopAsync activity;
	static int sendFlag = 0;
	static String sentMsg = null;
	ShopMasterEntity entity;
	String syncShop;
	TransactionAsynk tAsynk = null;
	
	AsyncProgressDialog asyncProgressDialog = null;
	
	int flag = -1;
	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity	=	this;
		db	=	DatabaseHandler.getInstance(this);
		
		asyncProgressDialog = new AsyncProgressDialog(ShopAsync.this);
		// The current sendFlag is passed in, so a recreated instance can see whether a sync is
		// already running.
		asyncProgressDialog.initilizeProgressDialog(sendFlag);
		
		Intent intent	=	getIntent();
		if(intent.hasExtra(ShopAsync.KEY_SHOP_SYNC))
		{
			syncShop	=	intent.getStringExtra(ShopAsync.KEY_SHOP_SYNC);
			syncShopdata();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
        Drawable d=getResources().getDrawable(R.drawable.actionbar_background);
        getSupportActionBar().setBackgroundDrawable(d);

        setTitle("Materials Sync");
        return super.onCreateOptionsMenu(menu);
    }
	
	//Shows the result message; the activity closes once it is confirmed
	private void showSentMessage()
	{			
		// With no live activity the message cannot be shown, so the state is simply reset to idle.
		if(ShopAsync.activity == null)
			clearFlags();
		else if(sentMsg != null && sentMsg.length() > 0)
		{
			ShopAsync.activity.showAlertDialog1(new OnClickAlertListener(sentMsg) 
			{
				@Override
				public void doProcess() 
				{
					closeIntent();
				}
			});
		}		
	}
	
	private void closeIntent()
	{
		clearFlags();
		finish();
	}
	
	/**
	 * Resetting sendFlag to 0 is what lets the next syncShopdata or newShopData call start a
	 * request.
	 */
	public void clearFlags()
	{
		sendFlag = 0;
		sentMsg = null;
		ShopAsync.activity = null;
	}
	
	@Override
	public void onPause()
	{		
		if(asyncProgressDialog != null)
    		asyncProgressDialog.closeProgressDialog();
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		// A value of 2 means a request finished, possibly while the screen was paused. The stored
		// message is shown now, and confirming it closes the screen.
		if(sendFlag == 2)
		{
			if(asyncProgressDialog != null)
	    		asyncProgressDialog.closeProgressDialog();			
			showSentMessage();
		}
		super.onResume();
	}
	
	@Override
	public void onBackPressed() 
	{
		// Leaving clears the statics, so a later visit starts idle rather than waiting on a
		// finished or abandoned request.
		clearFlags();
		super.onBackPressed();
	}
	
	public void syncShopdata()
	{
		HashMap<String, String> map		=	new HashMap<String, String>();
		
		String IMEI						=	Util.getIMEINumber(ShopAsync.this);
		String lastShopDate				=	DBUtil.getInstance().getShopLastDate(db);
		
		// With no stored last shop date only device_id is sent. Otherwise device_datetime is
		// added, so the request carries the last date as well.
		if(lastShopDate == null)
		{
			System.out.println("Only device-Id");
			map.put("device_id", IMEI);
		}
		else
		{
			System.out.println("With last date and device-Id");
			map.put("device_datetime", lastShopDate);
			map.put("device_id", IMEI);
		}
		
		// Only an idle state starts a request. Setting 1 before the network check makes a second
		// call do nothing while this one is in flight.
		if(ShopAsync.sendFlag == 0)
		{
			ShopAsync.sendFlag = 1;
			if(isNetworkAvailable())
			{
				tAsynk	=	new TransactionAsynk(ShopAsync.this,false,SMSSConstants.SHOP.SYNC_DATA,map)
				{
					@Override
					protected void onPostExecute(String result) 
					{
						super.onPostExecute(result);
						// loadingFlag was false, so this task has no ProgressDialog of its own and
						// closeDialog finds nothing to dismiss. The visible progress indicator is
						// asyncProgressDialog.
						closeDialog();
						// A null result is reported as records already being up to date, and any
						// non-null result counts as a successful sync.
						if(result == null)
						{
							sentMsg	=	"Your Shop records are up to date.";
							
						}
						else
						{
							flag = 1;
							sentMsg = "Shops Synced successfully.";
						}
						closeDialog();
						if(asyncProgressDialog != null)
				    		asyncProgressDialog.closeProgressDialog();
						// This is set before showSentMessage so that, if the activity is paused
						// now, onResume finds 2 and shows the message later.
						sendFlag = 2;
						showSentMessage();
					}
				};
				asyncProgressDialog.showProgressDialog();
				tAsynk.execute("");
			}
			else
			{
				ShopAsync.sentMsg	=	"No internet connection, please try again";
				// No task was started, so the state goes back to idle and the user can retry.
				sendFlag = 0;
				showSentMessage();
			}
		}
	}
	
	public void newShopData()
	{
		System.out.println(300);
		// This follows the same idle check and flag sequence as syncShopdata, but the task sends
		// entity through the NEW_SHOP index instead of a map.
		if(ShopAsync.sendFlag == 0)
		{
			ShopAsync.sendFlag = 1;
			
			if(isNetworkAvailable())
			{
				System.out.println(400);
				tAsynk	=	new TransactionAsynk(ShopAsync.this,false,SMSSConstants.SHOP.NEW_SHOP,entity)
				{
					@Override
					protected void onPostExecute(String result) 
					{
						super.onPostExecute(result);
						closeDialog();
						if(result == null)
						{
							sentMsg	=	"No Shop data found, Please try again";
						}
						else
						{
							flag = 1;
							sentMsg = "Transaction saved and send successfully.";
						}
						closeDialog();
						if(asyncProgressDialog != null)
				    		asyncProgressDialog.closeProgressDialog();
						sendFlag = 2;
						showSentMessage();
					}
				};
				asyncProgressDialog.showProgressDialog();
				tAsynk.execute("");
			}
			else
			{
				System.out.println(500);
				ShopAsync.sentMsg	=	"No internet connection, please try again";
				sendFlag = 0;
				showSentMessage();
			}
		}
	}
}

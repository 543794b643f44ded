/*
 * Runs a unit-data sync from its own screen and is started in onCreate when the intent carries
 * KEY_UNIT_SYNC. syncUnitsData sends only the device id through a TransactionAsynk using the UNIT
 * sync index. It uses the same static state as the shop sync screen: sendFlag goes from 0 (idle)
 * to 1 (running) to 2 (finished). With sentMsg and activity, that state survives pausing, so
 * onResume can show a result that arrived in the meantime. Confirming the message clears the
 * statics and closes the screen.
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
import com.bellebex.smss.entity.UnitsMasterEntity;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.HashMap;

public class UnitAsync extends BaseActivity
{
	public static final String KEY_UNIT_SYNC =	"KEY_UNIT_SYNC";

	static UnitAsync activity;
	static int sendFlag = 0;
	static String sentMsg = null;
	UnitsMasterEntity entity;
	String syncUnits;
	TransactionAsynk tAsynk = null;
	
	AsyncProgressDialog asyncProgressDialog = null;
	
	int flag = -1;
	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity	=	this;
		
		asyncProgressDialog = new AsyncProgressDialog(UnitAsync.this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);   
		
		Intent intent	=	getIntent();
		if(intent.hasExtra(UnitAsync.KEY_UNIT_SYNC))
		{
			syncUnits	=	intent.getStringExtra(UnitAsync.KEY_UNIT_SYNC);
			syncUnitsData();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
        Drawable d=getResources().getDrawable(R.drawable.actionbar_background);
        getSupportActionBar().setBackgroundDrawable(d);

        setTitle("Units Sync");
        return super.onCreateOptionsMenu(menu);
    }
	
	//Shows the result message; the activity closes once it is confirmed
	private void showSentMessage()
	{			
		if(UnitAsync.activity == null)
			clearFlags();
		else if(sentMsg != null && sentMsg.length() > 0)
		{
			UnitAsync.activity.showAlertDialog1(new OnClickAlertListener(sentMsg) 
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
	
	public void clearFlags()
	{
		sendFlag = 0;
		sentMsg = null;
		UnitAsync.activity = null;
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
		// A finished request whose message could not be seen while paused is shown here on return.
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
		clearFlags();
		super.onBackPressed();
	}
	
	public void syncUnitsData()
	{
		HashMap<String, String> map		=	new HashMap<String, String>();
		
		String IMEI						=	Util.getIMEINumber(UnitAsync.this);
		
		// Unlike the shop sync, no last-sync date is read, so every request carries just
		// device_id.
		map.put("device_id", IMEI);
		// A request starts only when idle. Setting 1 marks it as running, so repeated calls do
		// nothing until clearFlags or the no-network branch resets the flag.
		if(sendFlag == 0)
		{
			sendFlag = 1;
			if(isNetworkAvailable())
			{
				tAsynk	=	new TransactionAsynk(UnitAsync.this,false,SMSSConstants.UNIT.SYNC_DATA,map)
				{
					@Override
					protected void onPostExecute(String result) 
					{
						super.onPostExecute(result);
						closeDialog();
						// A null result is shown to the user as the unit records already being up
						// to date.
						if(result == null)
						{
							sentMsg	=	"Your Unit records are up to date.";
							
						}
						else
						{
							flag = 1;
							sentMsg = "Units Synced successfully.";
						}
						closeDialog();
						if(asyncProgressDialog != null)
				    		asyncProgressDialog.closeProgressDialog();
						// Marking 2 before showing the message lets onResume show it again if the
						// screen is not in front.
						sendFlag = 2;
						showSentMessage();
					}
				};
				asyncProgressDialog.showProgressDialog();
				tAsynk.execute("");	
			}
			else
			{
				sentMsg	=	"No Internet connection, please try again";
				sendFlag = 0;
				showSentMessage();
			}
		}
	}
}

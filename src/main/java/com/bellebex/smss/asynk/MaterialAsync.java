/*
 * Runs a one-shot material sync as its own screen. When launched with the sync extra, it posts the
 * device id and, if one is stored, the last material date through TransactionAsynk. It then shows
 * the outcome in an alert, and the alert's OK button finishes the screen. The static sendFlag
 * tracks the request (0 idle, 1 in flight, 2 finished). Together with the static sentMsg and
 * activity, it outlives a recreated instance, so a new instance shows the stored message instead
 * of sending again. Back and OK both call clearFlags to return these statics to idle.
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
import com.bellebex.smss.entity.MaterialMasterEntity;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.HashMap;

public class MaterialAsync extends BaseActivity
{	
	/**
	 * Always points at the newest instance. showSentMessage reads it, so the alert appears on that
	 * instance even when the callback belongs to an older one.
	 */
	static MaterialAsync activity;
	
	static int sendFlag = 0;
	public static final String KEY_MATERIAL_SYNC = "KEY_MATERIAL_SYNC";
	static String sentMsg = null;
	SQLiteDatabase db;
	
	TransactionAsynk tAsynk = null;
	
	AsyncProgressDialog asyncProgressDialog = null;
	String syncMaterial;
	int flag = -1;
	MaterialMasterEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = MaterialAsync.this;
		db = DatabaseHandler.getInstance(this);
		
		asyncProgressDialog = new AsyncProgressDialog(this);
		// The dialog is set up from the current sendFlag, which can be non-zero when a request
		// started before this instance was created.
		asyncProgressDialog.initilizeProgressDialog(sendFlag);
		
		Intent intent = getIntent();
		// Without the extra, nothing is requested and the screen closes at once.
		if(intent.hasExtra(KEY_MATERIAL_SYNC))
		{
			syncMaterial = intent.getStringExtra(KEY_MATERIAL_SYNC);
			String LastMaterialDate = DBUtil.getInstance().getMaterialLastDate(db);
			System.out.println("Last Materials Date: "+LastMaterialDate);
			syncMaterialdata();
		}
		else{
			finish();
		}
	}
	
	
	private void showSentMessage()
	{
		// A null activity means clearFlags already ran, for example after back, so no alert is
		// shown and the statics stay idle.
		if(activity == null)
			clearFlags();
		else if(sentMsg!=null && sentMsg.length()>0)
		{
			activity.showAlertDialog1(new OnClickAlertListener(sentMsg)
			{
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
		activity = null;
	}
	@Override
	public void onPause()
	{
		if(asyncProgressDialog!=null)
			asyncProgressDialog.closeProgressDialog();
		super.onPause();
		

	}
	@Override
	protected void onResume()
	{
		// Only a finished request (2) is reported here; while it is in flight (1), onPostExecute
		// shows the message itself.
		if(sendFlag == 2)
		{
			if(asyncProgressDialog!=null)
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
	
	
	public void syncMaterialdata()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		String IMEI = Util.getIMEINumber(MaterialAsync.this);

		String LastMaterialDate = DBUtil.getInstance().getMaterialLastDate(db);
		System.out.println("LastMaterialDate: "+LastMaterialDate);
		// When no material date is stored, device_datetime is left out and only device_id is sent.
		if(LastMaterialDate != null)
			map.put("device_datetime", LastMaterialDate);
		map.put("device_id", IMEI);
		
		// This guard stops a recreated instance from starting a second request while sendFlag is 1
		// or 2.
		if(sendFlag == 0)
		{
			sendFlag = 1;
			if(isNetworkAvailable())
			{
				 tAsynk = new TransactionAsynk(MaterialAsync.this, false, SMSSConstants.MATERIAL.SYNC_DATA, map)
				 {
					@Override
					protected void onPostExecute(String result)
					{
						super.onPostExecute(result);
						closeDialog();
						
						// A null result is treated as failure; any non-null body counts as success
						// and sets flag to 1.
						if(result == null)
						{
							sentMsg = "No Material data found, Please try again";
						}
						else
						{
							flag = 1;
							sentMsg = "Materials synced successfully";
						}
						closeDialog();
						if(asyncProgressDialog!=null)
							asyncProgressDialog.closeProgressDialog();
						// Setting 2 before showing lets onResume repeat the message if the screen
						// resumes before OK clears the flags.
						sendFlag = 2;
						showSentMessage();
					}
				};
				asyncProgressDialog.showProgressDialog();
				tAsynk.execute("");
			}
			else
			{
				sentMsg= "No internet connection, please try again";
				
				// Offline, the flag returns to 0 so a later call can try again, while the alert
				// still reports the missing connection.
				sendFlag = 0;
				showSentMessage();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// To set ActionBar BackgroundColor
		Drawable colorDrawable = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(colorDrawable);
		setTitle("Materials Sync");
		return super.onCreateOptionsMenu(menu);
	
		
	}
}

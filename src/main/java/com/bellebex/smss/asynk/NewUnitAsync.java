/*
 * Sends one newly created unit entity to the server and returns the outcome to the caller.
 * onCreate reads the parcelable entity, and getUnitsData posts it through TransactionAsynk.
 * showSentMessage then returns a message and a flag (1 when the server answered, otherwise -1) as
 * result RES_NEW_UNIT_TXN and finishes. When the result is null or there is no network, a
 * UnitsMasterEntity is saved locally with status "no". The static sendFlag and sentMsg outlive a
 * recreated instance, so the guard blocks a second request while one is pending.
 */
package com.bellebex.smss.asynk;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.R;
import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.entity.BaseEntity;
import com.bellebex.smss.entity.UnitsMasterEntity;
import com.bellebex.smss.util.AsyncProgressDialog;

public class NewUnitAsync extends BaseActivity
{	
	static NewUnitAsync activity;
	public static final String KEY_NEW_UNIT = "KEY_NEW_UNIT";
	/**
	 * Result code given to setResult; the returned intent carries "msg" and "flag".
	 */
	public static final int RES_NEW_UNIT_TXN = 3;
	static int sendFlag = 0;
	static String sentMsg = null;

	TransactionAsynk tAsynk = null;
	
	AsyncProgressDialog asyncProgressDialog = null;
	String syncUnits;
	int flag = -1;
	BaseEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = NewUnitAsync.this;
		
		asyncProgressDialog = new AsyncProgressDialog(this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);
		
		Intent intent = getIntent();
		// No request is made unless the unit extra is present.
		if(intent.hasExtra(KEY_NEW_UNIT))
		{
			entity = (BaseEntity) intent.getParcelableExtra(KEY_NEW_UNIT);
			getUnitsData();
		}
	}
	
	
	private void showSentMessage()
	{
		// A null or empty message means there is no outcome yet, so no result is set and the
		// activity stays open.
		if(sentMsg!=null && sentMsg.length()>0)
		{
			Intent intent = new Intent();
			intent.putExtra("msg", sentMsg);
			intent.putExtra("flag", flag);
			setResult(RES_NEW_UNIT_TXN, intent);
			closeIntent();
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
		// A request that finished while the screen was away is returned to the caller when it
		// comes back.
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
	
	public void getUnitsData()
	{
		 SQLiteDatabase db = DatabaseHandler.getInstance(this);

		// This guard stops a recreated instance from posting the same unit again while sendFlag is
		// 1 or 2.
		if(sendFlag == 0)
		{
			sendFlag = 1;
			if(isNetworkAvailable())
			{
				tAsynk = new TransactionAsynk(NewUnitAsync.this, false, SMSSConstants.UNIT.NEW_UNIT, entity)
				{
					@Override
					protected void onPostExecute(String result)
					{
						super.onPostExecute(result);
						closeDialog();
						// After a null result, the unit is saved locally with status "no". Units
						// mark this through setStatus rather than a send status, and flag stays
						// -1.
						if(result == null)
						{
							sentMsg = "Unit has created successfully.\nWill send in background";
							if(entity!=null && entity instanceof UnitsMasterEntity){
								((UnitsMasterEntity) entity).setStatus("no");
								DBUtil.getInstance().saveUnitDetails(db,(UnitsMasterEntity) entity);
							}
						}
						else
						{
							// flag 1 tells the caller that the server answered, which is the only
							// case that sets it.
							flag = 1;
							sentMsg = "Units Synced successfully.";
						}
						closeDialog();
						if(asyncProgressDialog!=null)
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
				// Offline, the unit is saved exactly as after a null result and sendFlag returns
				// to 0, after which showSentMessage clears the flags and finishes.
				sentMsg= "Unit has been created successfully.\nPlease Enable internet connection";
				if(entity!=null && entity instanceof UnitsMasterEntity){
					((UnitsMasterEntity) entity).setStatus("no");
					DBUtil.getInstance().saveUnitDetails(db,(UnitsMasterEntity) entity); 
				}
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
		setTitle("Creating New Units");
		return super.onCreateOptionsMenu(menu);
	
		
	}
}

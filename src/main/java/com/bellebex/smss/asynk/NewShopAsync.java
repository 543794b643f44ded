/*
 * Sends one newly created shop entity to the server and returns the outcome to the caller.
 * onCreate takes the parcelable entity from the intent, and newShopData posts it through
 * TransactionAsynk. showSentMessage then returns a message and a flag (1 when the server answered,
 * otherwise -1) as result RES_NEW_SHOP_TXN and finishes. When the result is null or there is no
 * network, a ShopMasterEntity is saved locally with send status "no". The static sendFlag and
 * sentMsg outlive a recreated instance, and the sendFlag guard keeps a second request from
 * starting while one is pending.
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
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.util.AsyncProgressDialog;

public class NewShopAsync extends BaseActivity
{	
	static NewShopAsync activity;
	public static final String KEY_NEW_SHOP_ENTITY = "KEY_NEW_SHOP_ENTITY";
	public static final String KEY_SHOP_SYNC = "KEY_SHOP_SYNC";
	/**
	 * Result code given to setResult; the returned intent carries "msg" and "flag".
	 */
	public static final int RES_NEW_SHOP_TXN = 3;
	static int sendFlag = 0;
	static String sentMsg = null;

	TransactionAsynk tAsynk = null;
	
	AsyncProgressDialog asyncProgressDialog = null;
	String syncShop;
	int flag = -1;
	BaseEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = NewShopAsync.this;
		
		asyncProgressDialog = new AsyncProgressDialog(this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);
		
		Intent intent = getIntent();
		// No request is made unless the shop entity extra is present.
		if(intent.hasExtra(KEY_NEW_SHOP_ENTITY))
		{
			System.out.println(200);
			entity = (BaseEntity) intent.getParcelableExtra(KEY_NEW_SHOP_ENTITY);
			newShopData();
		}
	}
	
	
	private void showSentMessage()
	{
		// A null or empty message means there is no outcome yet, so the activity keeps running
		// without a result.
		if(sentMsg!=null && sentMsg.length()>0)
		{
			Intent intent = new Intent();
			intent.putExtra("msg", sentMsg);
			intent.putExtra("flag", flag);
			setResult(RES_NEW_SHOP_TXN, intent);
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
	
	public void newShopData()
	{
		 SQLiteDatabase db = DatabaseHandler.getInstance(this);
		System.out.println(300);
		// This guard stops a recreated instance from posting the same shop again while sendFlag is
		// 1 or 2.
		if(sendFlag == 0)
		{
			sendFlag = 1;
			if(isNetworkAvailable())
			{
				System.out.println(400);
				tAsynk = new TransactionAsynk(NewShopAsync.this, false, SMSSConstants.SHOP.NEW_SHOP, entity)
				{
					@Override
					protected void onPostExecute(String result)
					{
						super.onPostExecute(result);
						closeDialog();
						// After a null result, status is set to "yes" as well as send status "no"
						// before the shop is saved; the offline branch sets only the send status.
						if(result == null)
						{
							sentMsg = "Shop has created successfully.\nWill send in background";
							if(entity!=null && entity instanceof ShopMasterEntity){
								((ShopMasterEntity) entity).setStatus("yes");
								((ShopMasterEntity) entity).setSendStatus("no");
								DBUtil.getInstance().saveShopDetails(db,(ShopMasterEntity) entity);
							}
						}
						else
						{
							// flag 1 tells the caller that the server answered.
							flag = 1;
							sentMsg = "Transaction saved and sent successfully.";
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
				// Offline, the shop is saved with send status "no" and sendFlag returns to 0,
				// after which showSentMessage clears the flags and finishes.
				sentMsg= "Shop has been created successfully.\nPlease Enable internet connection";
				if(entity!=null && entity instanceof ShopMasterEntity){
					((ShopMasterEntity) entity).setSendStatus("no");
					DBUtil.getInstance().saveShopDetails(db,(ShopMasterEntity) entity);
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
		setTitle("Materials Sync");
		return super.onCreateOptionsMenu(menu);
	
		
	}
}

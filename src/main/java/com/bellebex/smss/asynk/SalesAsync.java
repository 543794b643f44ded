/*
 * Sends a sales transaction passed in as a parcelable entity and returns a message and flag to the
 * caller under RES_SALES_TXN before closing. When the reply is null or there is no network, it
 * keeps a local copy marked as not sent. Static sendFlag and sentMsg let a recreated screen pick
 * up the finished result in onResume. Without the entity extra the screen closes at once.
 */
package com.bellebex.smss.asynk;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.R;
import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.entity.BaseEntity;
import com.bellebex.smss.entity.SalesTXNEntity;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.HashMap;

public class SalesAsync extends BaseActivity 
{
	public static final String KEY_MAP="KEY_MAP";
	public static final String KEY_BASE_ENTITY="KEY_BASE_ENTITY";
	public static final String KEY_ASYNC_INDEX="KEY_ASYNC_INDEX";
	
	HashMap<String, String> map;
	BaseEntity entity;
	
	int flag = -1;
	
	public static final int RES_SALES_TXN=2;
	
	TransactionAsynk asynk = null;
	AsyncProgressDialog asyncProgressDialog = null;
	
	String ticketID;
	
	// 0 = ready to send, 1 = sending, 2 = completed
	static int sendFlag = 0;
	static String sentMsg = null;
	
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        asyncProgressDialog = new AsyncProgressDialog(this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);
        
        Intent intent=getIntent();
		if(intent.hasExtra(KEY_BASE_ENTITY))
		{
			entity = (BaseEntity) intent.getParcelableExtra(SalesAsync.KEY_BASE_ENTITY);
		}
		
    	if(entity==null)// not entity
    	{
    		finish();
    	}
    	else
    	{
    		sendTransaction();
    	}
	}
	 
    private void showSentMessage()
    {
		// Without a message no result is set, but the screen still closes.
		if(sentMsg!=null&&sentMsg.length()>0) 
		{
			Intent intent=new Intent();
			intent.putExtra("msg", sentMsg);
			intent.putExtra("flag", flag);
			setResult(RES_SALES_TXN, intent);
		}
		
		clearFlags();
		finish();
	}
    
    public void clearFlags()
    {
    	sendFlag = 0;
		sentMsg = null;
	}
	
	@Override
	public void onPause()
	{
		if(asyncProgressDialog!=null) {asyncProgressDialog.closeProgressDialog();}	
		super.onPause();
	}
    
	@Override
	protected void onResume()
	{
		if(sendFlag==2) {
			if(asyncProgressDialog!=null) asyncProgressDialog.closeProgressDialog();
			showSentMessage();
		}
		
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		clearFlags();
		super.onBackPressed();
	}
	
	private void sendTransaction() {
		 
		// Final so the response handler can save unsent sales with it.
		final SQLiteDatabase db = DatabaseHandler.getInstance(this);
		
		if(sendFlag==0) {
			sendFlag = 1;
			if(isNetworkAvailable())
			{
				asynk = new TransactionAsynk(this, false, SMSSConstants.SALES.SALES_TXN, entity) {
					
					@Override
					protected void onPostExecute(String res)
					{
						super.onPostExecute(res);
						closeDialog();
						
						// A null reply still reports the sale as done; a SalesTXNEntity is saved
						// locally with send status "no". A non-null reply sets flag to 1 and
						// stores nothing here.
						if(res==null)
						{
							sentMsg = "Sales has done successfully.\nWill send in background";
							if(entity!=null&&entity instanceof SalesTXNEntity)
							{
								((SalesTXNEntity)entity).setSendStatus("no");
								DBUtil.getInstance().saveSalesDetailsResponse(db, (SalesTXNEntity)entity);
							}
						}
						else {
							flag = 1;
							sentMsg = "Sales has done successfully.\nSend to server successfully";
						}
						
						closeDialog();
						
						if(asyncProgressDialog!=null)
							asyncProgressDialog.closeProgressDialog();
						
						sendFlag = 2;
						showSentMessage();
					}
				};
				
				asyncProgressDialog.showProgressDialog();
				asynk.execute("");
			}
			else
			{
				sentMsg="Sales has done successfully.\nPlease enable internet connection.";
				
				// Offline follows the same path as a null reply: the sale is saved marked as not
				// sent and completion is reported.
				if(entity!=null&&entity instanceof SalesTXNEntity)
				{
					((SalesTXNEntity)entity).setSendStatus("no");
					DBUtil.getInstance().saveSalesDetailsResponse(db, (SalesTXNEntity)entity);
				}
				
				// Set to completed (2) rather than reset, so the message still reaches the caller.
				sendFlag=2;
				showSentMessage();
			}
		}
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		
		return super.onCreateOptionsMenu(menu);
	}
}

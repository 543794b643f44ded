/*
 * Sends one request chosen by the caller's KEY_ASYNC_INDEX, with parameters from a serializable
 * map. It then returns a message and flag under SYNC_FARMERSDATA_RESULT and closes. A static
 * sendFlag and sentMsg keep the outcome across a recreated screen, and onResume reports it once
 * sendFlag is 2.
 */
package com.bellebex.smss.asynk;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.R;
import com.bellebex.smss.entity.BaseEntity;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.HashMap;

public class RequestAsync extends BaseActivity
{
	public static final String KEY_MAP="KEY_MAP";
	public static final String KEY_BASE_ENTITY="KEY_BASE_ENTITY";
	public static final String KEY_ASYNC_INDEX="KEY_ASYNC_INDEX";
	
	HashMap<String, String> map;
	BaseEntity entity;
	
	int flag = -1;
	
	public static final int SYNC_FARMERSDATA_RESULT=2;
	private int asyncIndex;
	
	TransactionAsynk asynk = null;
	AsyncProgressDialog asyncProgressDialog = null;
	
	String stateCode;
	String districtCode;
	String mandalCode;
	String farmerID;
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
		// The map wins when both extras are present; the entity is read only when no map is given.
		if(intent.hasExtra(KEY_MAP)) {
			map = (HashMap<String, String>) intent.getSerializableExtra(KEY_MAP);
		}
		
		else if(intent.hasExtra(KEY_BASE_ENTITY))
		{
			entity = (BaseEntity) intent.getParcelableExtra(RequestAsync.KEY_BASE_ENTITY);
		}
		
		if(intent.hasExtra(KEY_ASYNC_INDEX))
		{
			asyncIndex = intent.getIntExtra(KEY_ASYNC_INDEX,-1);
		}
		
		// asyncIndex is an int field, so without the extra it stays 0 and passes this check; -1
		// comes only from the extra itself, or from the default when the value under that key is
		// not an int.
		if(asyncIndex==-1)
		{
			finish();
		}
    	else if(map==null&&entity==null)// not entity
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
		if(sentMsg!=null&&sentMsg.length()>0) 
		{
			Intent intent=new Intent();
			intent.putExtra("sentMsg", sentMsg);
			intent.putExtra("flag", flag);
			
			setResult(SYNC_FARMERSDATA_RESULT, intent);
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
		if(sendFlag==0) {
			sendFlag = 1;
			if(isNetworkAvailable())
			{
				asynk = new TransactionAsynk(this, false, asyncIndex, map) {
					
					@Override
					protected void onPostExecute(String res)
					{
						super.onPostExecute(res);
						closeDialog();
						
						// A null reply and the reply 101 both mean no data; any other reply sets
						// flag to 1.
						if(res==null)
						{
							sentMsg = "No data found, please try again.";
						}
						else if(res.equals("101"))
						{
							sentMsg = "No data found, please try again.";	
						}
						else {
							flag = 1;
							sentMsg = "Farmers data has been synced successfully";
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
				sentMsg="No internet connection.\nPlease try again.";
				// Offline counts as completed, so the message is returned and the screen closes.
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

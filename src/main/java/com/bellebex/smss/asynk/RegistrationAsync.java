/*
 * Sends a registration built from intent extras (name, mobile number, email, company and address)
 * together with the device id and the current time. It then returns the outcome to the caller
 * under RES_REGISTRATION and closes. The static response, flag, sendFlag and sentMsg carry the
 * result across a recreated screen, and onResume calls showSentMessage once sendFlag is 2. A reply
 * of 100 stores the registration; a reply starting with 103; also stores a password hash and
 * licence data. clearFlags resets all shared state after the result is set or on back press.
 */
package com.bellebex.smss.asynk;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.smss.R;
import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RegistrationAsync extends BaseActivity
{
	// static, with the screen that shows the result, so a screen made anew (on rotation) gets the answer
	static String response;
	static int flag = -1;
	/**
	 * The latest instance, set in onCreate; the response handler calls showSentMessage through it
	 * rather than through the instance that started the request.
	 */
	static RegistrationAsync activity;
	
	public static int RES_REGISTRATION=2;
	
	TransactionAsynk asynk = null;
	AsyncProgressDialog asyncProgressDialog = null;
	
	//Registration entity data
	String name;
	String mobileNo;
	String emailID;
	String company;
	String address;
	
	// 0 = ready to send, 1 = sending, 2 = completed
	static int sendFlag = 0;
	static String sentMsg = null;
	
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        activity = this;
        
        asyncProgressDialog = new AsyncProgressDialog(this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);
        
        Intent intent=getIntent();
		
        if(intent.hasExtra("name"))
        	name=intent.getStringExtra("name");
		
        if(intent.hasExtra("mobileNo"))
        	mobileNo=intent.getStringExtra("mobileNo");
        
        if(intent.hasExtra("emailID"))
        	emailID=intent.getStringExtra("emailID");
        
        if(intent.hasExtra("company"))
        	company=intent.getStringExtra("company");
        
        if(intent.hasExtra("address"))
        	address=intent.getStringExtra("address");
		
    	// Name and mobile number are required; if either is missing the screen closes without
    	// sending and sets no result.
    	if(name==null||mobileNo==null)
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
		// An empty message sets no result, but the screen closes either way.
		if(sentMsg!=null&&sentMsg.length()>0) 
		{
			Intent intent=new Intent();
			intent.putExtra("sentMsg", sentMsg);
			intent.putExtra("flag", flag);
			intent.putExtra("response", response);
			
			setResult(RES_REGISTRATION, intent);
		}
		
		clearFlags();
		finish();
	}
    
    public void clearFlags()
    {
    	sendFlag = 0;
		sentMsg = null;
		flag = -1;
		response = null;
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
	
	private void sendTransaction() 
	{
		if(sendFlag==0) {
			sendFlag = 1;
			HashMap<String, String> map = new HashMap<String, String>();
			String IMEI = Util.getIMEINumber(this);
			// cdt is both sent as dateTime and stored with the registration, so the local record
			// and the request carry the same time.
			String cdt = Util.getDatabaseDTFormat(new Date());
			
			// Declared final so the response handler below can write to it.
			final SQLiteDatabase db = DatabaseHandler.getInstance(this);
	        
			map.put("name", name);
			map.put("mobileNo", mobileNo);
			map.put("emailID", emailID);
			map.put("company", company);
			map.put("address", address);
			map.put("deviceID", IMEI);
			map.put("dateTime", cdt);
			
			if(isNetworkAvailable())
			{
				asynk = new TransactionAsynk(this, false, SMSSConstants.APPLICATION.REGISTRATION, map) {
					
					@Override
					protected void onPostExecute(String res)
					{
						super.onPostExecute(res);
						closeDialog();
						
						// The raw reply is kept in the static field so it reaches the caller as
						// the response extra.
						response=res;
						if(res==null)
						{
							sentMsg="Unable to process request.\nPlease try again.";
						}
						else
						{
							// Any non-null reply sets flag to 1, including the replies handled as
							// failures below.
							flag = 1;
							if(res.equals("100"))
							{
								sentMsg = "Registration has done successfully";
								DBUtil.getInstance().saveRegistrationData(db, name, mobileNo, emailID, company, address, cdt);
							}
							else if(res.startsWith("103;"))// received are password, licence, client
							{
								// Example: 103;p;L;C splits into four parts, giving password p,
								// licence L and client C; any other count of parts is rejected.
								String[] data=res.split(";");
								if(data!=null&&data.length==4)
								{
									String pass = data[1];
									String licence = data[2];
									String client=data[3];
									
									String cDateTime =Util.getDatabaseDTFormat(new Date());
								
									DBUtil.getInstance().saveRegistrationData(db, name, mobileNo, emailID, company, address, cdt);
									
									saveLoginData(pass, cDateTime);
									// The client id is passed empty; only the licence number and
									// the client name come from the reply.
									saveLicenceData(licence, "", client, cDateTime);
									sentMsg = "Registration has done successfully.";
								}
								else
								{
									sentMsg="Unable to process your request, please try again.";
								}
							}
							else
							{
								sentMsg="Unable to process your request, please try again.";
							}
						}
						
						closeDialog();
						
						if(asyncProgressDialog!=null)
							asyncProgressDialog.closeProgressDialog();
						
						sendFlag = 2;
						RegistrationAsync.activity.showSentMessage();
					}
				};
				
				asyncProgressDialog.showProgressDialog();
				asynk.execute("");
			}
			else
			{
				sentMsg="Please enable internet connection.";
				// Offline also counts as completed (2), so the message is returned and the screen
				// closes.
				sendFlag=2;
				showSentMessage();
			}
		}
	}
	
	private void saveLoginData(String pass, String cDateTime) 
	{
		String query = "SELECT password FROM login_master LIMIT 1";
		final SQLiteDatabase  db = DatabaseHandler.getInstance(this);
		
		// A null result from getDetails is taken to mean there is no login row yet, which leads to
		// an insert; otherwise the UPDATE has no WHERE clause and so changes every row.
		ArrayList<List<String>> values = DatabaseHandler.getDetails(db, query);
		if(values == null) //insert
		{
			query = "INSERT INTO login_master (password,login_status) VALUES( '"+
						DBUtil.getDBFormat(Util.getPasswordHash(pass))+"','TEMPORARY')";
			db.execSQL(query);
		}
		else
		{
			query = "UPDATE login_master SET password='"+
						DBUtil.getDBFormat(Util.getPasswordHash(pass))+"',login_status='TEMPORARY'";
			db.execSQL(query);
		}
		
	}
	
	private void saveLicenceData(String licence, String clientID, String client, String cDateTime) {
		final SQLiteDatabase  db = DatabaseHandler.getInstance(this);
		// The table is emptied first, so after the insert it holds only this licence.
		String query = "DELETE FROM license_master";
		db.execSQL(query);
		query = "INSERT INTO " +
				"license_master (license_no,client_id,client_name,date_time) "
				+"VALUES ('"+DBUtil.getDBFormat(licence)+"','"+DBUtil.getDBFormat(clientID)+"'," +
						"'"+DBUtil.getDBFormat(client)+"','"+cDateTime+"')";
		db.execSQL(query);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		return super.onCreateOptionsMenu(menu);
	}
}

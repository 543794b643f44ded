/*
 * Runs one promotional-material request behind a progress dialog and reports how it ended. An
 * intent extra picks the mode: a sync posts the device id and the last stored sync date, and an
 * add sends a new material passed as a parcelable. Progress is kept in the static sendFlag and
 * sentMsg, so a screen recreated while the request runs still sees it, and onResume shows the
 * message once sendFlag reaches 2. The message appears in an alert, and in add mode closing the
 * alert returns msg and flag to the caller under KEY_NEW_PROMOTIONAL_MATERIAL_RES.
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
import com.bellebex.smss.entity.PromotionalMaterialsEntity;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.HashMap;

public class PromotionalMaterialAsync extends BaseActivity
{
	private String module;
	TransactionAsynk tAsynk = null;

	PromotionalMaterialsEntity entity;
	AsyncProgressDialog asyncProgressDialog = null;
	
	String syncMaterial;
	/**
	 * Stays -1 unless a non-null server response arrives, which sets it to 1; it is handed back to
	 * the caller only in add mode.
	 */
	int flag = -1;
	
	public static final int KEY_NEW_PROMOTIONAL_MATERIAL_RES=3;
	public static final String KEY_PROMOTIONAL_MATERIAL_SYNC="KEY_PROMOTIONAL_MATERIAL_SYNC";
	public static final String KEY_PROMOTIONAL_MATERIAL_ADDING="KEY_PROMOTIONAL_MATERIAL_ADDING";
	
	SQLiteDatabase db;
	static String sentMsg = null;
	/**
	 * The live screen, set in onCreate and cleared by clearFlags; showSentMessage shows its alert
	 * on this instance.
	 */
	static PromotionalMaterialAsync activity;
    // 0 = ready to send, 1 = sending, 2 = completed
    static int sendFlag=0;
	
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        activity=this;
        db = DatabaseHandler.getInstance(this);
        asyncProgressDialog = new AsyncProgressDialog(this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);
        
        Intent intent=getIntent();
     
        System.out.println("ok..............1");
		if(intent.hasExtra(KEY_PROMOTIONAL_MATERIAL_SYNC)) 
		{
			module = "sync";
			syncMaterial = intent.getStringExtra(KEY_PROMOTIONAL_MATERIAL_SYNC);
			 
			// Read here only to log it; syncMaterialdata reads the date again itself.
			String lastMaterialDate = DBUtil.getInstance().getPromotionalMaterialLastSyncDate(db);
			System.out.println("Last Materials Date: " + lastMaterialDate);
			
			syncMaterialdata();
		} 
		else if(intent.hasExtra(KEY_PROMOTIONAL_MATERIAL_ADDING))
		{
			System.out.println("ok..............2");
			 
			module = "add";
			entity = (PromotionalMaterialsEntity) intent.getParcelableExtra(PromotionalMaterialAsync.KEY_PROMOTIONAL_MATERIAL_ADDING);
			
			savePromotionalMaterialData();
			
		}else
		{
			System.out.println("ok..............3");
			// Neither extra is present, so there is nothing to send and the screen closes at once.
			finish();
		}
	}
	 
    private void showSentMessage()
    {
		// When clearFlags has already run, no screen is left to show the alert on, so only the
		// shared state is reset.
		if(activity == null)
			clearFlags();
		else if(sentMsg!=null&&sentMsg.length()>0) 
		{
			activity.showAlertDialog1(new OnClickAlertListener(sentMsg) {
				
				@Override
				public void doProcess()
				{
					// module is set only in onCreate; closing the alert in sync mode just closes
					// the screen, while add mode first hands the message and flag back.
					if(module.equalsIgnoreCase("sync"))
					{
						closeIntent();
					}
					else if(module.equalsIgnoreCase("add"))
					{
						Intent intent=new Intent();
						intent.putExtra("msg", sentMsg);
						intent.putExtra("flag", flag);
						setResult(KEY_NEW_PROMOTIONAL_MATERIAL_RES, intent);
						
						closeIntent();
					}
				}
			});
		}
	}
    
    private void closeIntent()
    {
    	// Resets before finish so the next launch starts at sendFlag 0 with no leftover message.
    	clearFlags();
    	finish();
    }
    
    public void clearFlags()
    {
    	sendFlag = 0;
		sentMsg = null;
		activity=null;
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
		// A request that finished while this screen was paused or being recreated left sendFlag at
		// 2, so its message is shown now.
		if(sendFlag==2) {
			if(asyncProgressDialog!=null) asyncProgressDialog.closeProgressDialog();
			showSentMessage();
		}
		
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Backing out clears activity, so a request that completes later finds it null in
		// showSentMessage and only resets the flags.
		clearFlags();
		super.onBackPressed();
	}
	
	public void syncMaterialdata()
	{
		HashMap<String, String> map = new HashMap<String, String>();
        String IMEI = Util.getIMEINumber(this);
        String lastMaterialDate = DBUtil.getInstance().getPromotionalMaterialLastSyncDate(db);
        
        System.out.println("LastMaterialDate: " + lastMaterialDate);
        // When no last sync date is stored, device_datetime is left out and only device_id is
        // sent.
        if(lastMaterialDate!=null)
        map.put("device_datetime", lastMaterialDate);

        map.put("device_id", IMEI);
        // The guard stops a second call from starting another request while one is running or its
        // result is still waiting to be shown.
        if(sendFlag==0) {
			sendFlag = 1;
			if(isNetworkAvailable())
			{
				tAsynk = new TransactionAsynk(this, false, SMSSConstants.PROMOTIONAL_MATERIALS.SYNC_DATA, map) {
					
					@Override
					protected void onPostExecute(String response)
					{
										
						super.onPostExecute(response);
						
						closeDialog();
						
						// A null response is reported as no data; any non-null response counts as
						// success and sets flag to 1.
						if(response==null)
						{
							sentMsg = "No Promotional Material data found, Please try again";
						}
						else {
							flag = 1;
							sentMsg = "Promotional Materials synced successfully";
						}
						
						closeDialog();
						
						if(asyncProgressDialog!=null)
						asyncProgressDialog.closeProgressDialog();
						
						// Completion is marked before the message is shown, so onResume can show
						// it again if this screen is not in front now.
						sendFlag = 2;
						showSentMessage();
					}
				};
				
				asyncProgressDialog.showProgressDialog();
				tAsynk.execute("");
			}
			else{
				sentMsg = "No internet connection, please try again";
				// With no network sendFlag goes back to 0 rather than 2, so onResume will not show
				// this message again.
				sendFlag = 0;
				showSentMessage();
			}
        }
	}

	public void savePromotionalMaterialData()
	{
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		
		if(sendFlag==0) {
			sendFlag = 1;
			
			if(isNetworkAvailable())
			{
				tAsynk = new TransactionAsynk(this, false, SMSSConstants.PROMOTIONAL_MATERIALS.NEW_PROMOTIONAL_MATERIAL, entity) {
					
					@Override
					protected void onPostExecute(String response)
					{
						super.onPostExecute(response);
						
						closeDialog();
						
						// In add mode a null response stores the entity in the local database; a
						// non-null response sets flag to 1 and only reports success.
						if(response==null) {
							sentMsg = "";

							DBUtil.getInstance().saveNewPromotionalMaterial(db, (PromotionalMaterialsEntity) entity);
							sentMsg = "Promotional Material has been created successfully.";
						}
						else {
							flag = 1;
							sentMsg = "Promotional Material Added successfully.";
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
				// Offline, the entity is stored locally when present and the user is told to
				// enable the connection.
				sentMsg = "Promotional Material has been created successfully.\nPlease Enable internet connection";
				if(entity!=null)
				{
					if(entity instanceof PromotionalMaterialsEntity)
					DBUtil.getInstance().saveNewPromotionalMaterial(db, entity);	
				}
				
				sendFlag = 0;
				showSentMessage();
			}
		}
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
        setTitle("Promotional Materials Sync");
         return super.onCreateOptionsMenu(menu);
	}
}

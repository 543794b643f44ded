/*
 * Runs one server transaction off the UI thread and returns its response string. The int index
 * given at construction picks, in doInBackground, a helper that builds a TransactionAsyncWorker
 * for that index and returns its doWork result. The two constructors differ only in payload: one
 * stores a key-value map and the other an entity, and the unused one stays null. The caller must
 * therefore pick the constructor that matches the index: a map for login, registration, password,
 * license and the sync indexes, and an entity for transactions, new records, location tracking and
 * flush. An optional ProgressDialog is shown before the work starts, and callers override
 * onPostExecute to act on the result.
 */
package com.bellebex.smss.asynk;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.entity.BaseEntity;

import java.util.HashMap;

public class TransactionAsynk extends AsyncTask<String, Void, String> 
{
	Context activity;
	public boolean RESULT;
	public int asynkIndex 					= 	-1;
	String data 							= 	"";
	/**
	 * This field is static, so a message set through setAlertMsg or setMessage is seen by every
	 * instance.
	 */
	static String msg 						= 	"";
	/**
	 * The dialog is created only when the constructor gets a non-null context and loadingFlag is
	 * true. Otherwise it stays null, and onPreExecute and closeDialog skip it.
	 */
	public ProgressDialog Dialog1 			= 	null;
	HashMap<String, String> map;
	BaseEntity entity;
	
	public TransactionAsynk(Context activity,boolean loadingFlag, int asynkIndex,BaseEntity entity)
	{
		this.activity		=	activity;
		this.asynkIndex		=	asynkIndex;
		this.entity			=	entity;
		if(activity != null && loadingFlag)
			this.Dialog1 = new ProgressDialog(activity);
	}

	public TransactionAsynk(Context activity,boolean loadingFlag, int asynkIndex,HashMap<String, String> map)
	{
		this.activity		=	activity;
		this.asynkIndex		=	asynkIndex;
		this.map			=	map;
		if(activity != null && loadingFlag)
			this.Dialog1 = new ProgressDialog(activity);
	}

	//Shows the loading dialog when one was requested
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		if(activity != null && Dialog1 != null)
		{
			// Because it is not cancelable, the dialog stays on screen until closeDialog dismisses
			// it.
			Dialog1.setCancelable(false);
			Dialog1.setMessage("Loading.........");
			Dialog1.show();
		}
	}

	public void setAlertMsg(String msg)
	{
		TransactionAsynk.msg = msg;
	}
	
	public String getMessage(){
		return msg;
	}

	private void setMessage(String msg){
		TransactionAsynk.msg = msg;
	}
	public ProgressDialog getDialog(){
		return Dialog1;
	}

	public void closeDialog()
	{
		if(Dialog1 != null)
		{
			Log.d("progress", "Loading...........");
			Dialog1.dismiss();
			// Nulling the field turns later calls into no-ops, so callers may close more than
			// once, as the shown onPostExecute overrides do.
			Dialog1 = null;
		}
	}

	//This method is mainly used to check Internet connectivity.
	public boolean isNetworkAvailable()
	{
		// Returns true as soon as any network reports CONNECTED. A null context, a missing
		// connectivity service or a null info array all give false.
		if(activity != null)
		{
			ConnectivityManager connectivity = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

			if(connectivity != null)
			{
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if(info != null)
				{
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	protected String doInBackground(String... params) 
	{
		// This local variable shadows the field data. The entity-based public helpers also write
		// the field, but only this return value reaches onPostExecute.
		String data = null;
		System.out.println("MINDEX: " + asynkIndex);
		// An index with no matching case leaves data null, so onPostExecute receives null.
		switch(asynkIndex)
		{
			case SMSSConstants.LOCATION_TRACKER.LOCATION_TRACKING:
				data	=	getLocationTrackingResponse(params);
				break;
			case SMSSConstants.MATERIAL.SYNC_DATA:
				System.out.println("Transaction Async");
				data	=	syncMaterialData(params);
				break;
			case SMSSConstants.INDENT.INDENT_TXN:
				data	=	getIndentTxnData(params);
				break;
			case SMSSConstants.SHOP.SYNC_DATA:
				data	=	shopDataSync(params);
				break;
			case SMSSConstants.UNIT.SYNC_DATA:
				data	=	unitsDataSync(params);
				break;
			case SMSSConstants.APPLICATION.LOGIN:
				data = getLoginResponse(params);
				break;
			// This literal index is passed on unchanged to the worker in getLicenseResponse.
			case 32:
				data = getLicenseResponse(params);
				break;
			case SMSSConstants.APPLICATION.FORGOT_PASSWORD:
				data = getForgotPasswordResponse(params);
				break;
			case SMSSConstants.APPLICATION.CHANGE_PASSWORD:
				data = getChangePasswordResponse(params);
				break;
			case SMSSConstants.SALES.SALES_TXN:
				data = getSalesTxnData(params);
				break;
			case SMSSConstants.SHOP.NEW_SHOP:
				data = getNewShopData(params);
				break;
			case SMSSConstants.MATERIAL.NEW_MATERIAL:
				data = getNewMaterialData(params);
				break;
			case SMSSConstants.UNIT.NEW_UNIT:
				data = getNewUnitData(params);
				break;
			case SMSSConstants.APPLICATION.REGISTRATION:
				data = getRegistrationResponse(params);
				break;
			case SMSSConstants.LOCATION_TRACKER.FLUSH_DATA:
				data = flushLocationTransactionData(params);
				break;
			case SMSSConstants.PROMOTIONAL_MATERIALS.NEW_PROMOTIONAL_MATERIAL:
				data = getNewPromotionalMaterialData(params);
				break;
			case SMSSConstants.PROMOTIONAL_MATERIALS.SYNC_DATA:
				data = syncPromotionalMaterialData(params);
				break;
		}
		return data;
	}
	
	/**
	 * Each map-based helper hands the worker map, which is null if the entity constructor was
	 * used.
	 */
	private String getChangePasswordResponse(String... params)
	{
		TransactionAsyncWorker aUtil 	= new TransactionAsyncWorker(activity, SMSSConstants.APPLICATION.CHANGE_PASSWORD, map, params);
		return aUtil.doWork();
	}

	private String getLicenseResponse(String... params)
	{
		TransactionAsyncWorker aUtil = new TransactionAsyncWorker(activity, 32, map, params);
		return aUtil.doWork();
	}

	private String getForgotPasswordResponse(String... params)
	{
		TransactionAsyncWorker aUtil = new TransactionAsyncWorker(activity, SMSSConstants.APPLICATION.FORGOT_PASSWORD, map, params);
		return aUtil.doWork();
	}

	private String getLoginResponse(String... params)
	{
		TransactionAsyncWorker aUtil = new TransactionAsyncWorker(activity, SMSSConstants.APPLICATION.LOGIN,map,params);
		return aUtil.doWork();
	}

	private String getRegistrationResponse(String... params)
	{
		TransactionAsyncWorker aUtil = new TransactionAsyncWorker(activity, SMSSConstants.APPLICATION.REGISTRATION,map,params);
		return aUtil.doWork();
	}
	
	private String syncMaterialData(String... params)
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, SMSSConstants.MATERIAL.SYNC_DATA, map, params);
		return						 	aUtil.doWork();
	}
	
	private String syncPromotionalMaterialData(String... params)
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, SMSSConstants.PROMOTIONAL_MATERIALS.SYNC_DATA, map, params);
		return						 	aUtil.doWork();
	}
	
	private String shopDataSync(String... params) 
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, SMSSConstants.SHOP.SYNC_DATA ,map, params);
		return						 	aUtil.doWork();
	}
	
	/**
	 * Entity-based helpers hand the worker entity instead, which is null if the map constructor
	 * was used.
	 */
	private String getIndentTxnData(String... params) 
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity,SMSSConstants.INDENT.INDENT_TXN,entity,params);        
		return						 	aUtil.doWork();
	}
	
	private String getSalesTxnData(String... params) 
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity,SMSSConstants.SALES.SALES_TXN,entity,params);        
		return						 	aUtil.doWork();
	}
	
	private String unitsDataSync(String... params) 
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, SMSSConstants.UNIT.SYNC_DATA ,map, params);
		return						 	aUtil.doWork();
	}

	private String flushLocationTransactionData(String... params)
	{
		TransactionAsyncWorker aUtil	= 	new TransactionAsyncWorker(activity, SMSSConstants.LOCATION_TRACKER.FLUSH_DATA,entity,params);
		return						 	aUtil.doWork();
	}

	public String getLocationTrackingResponse(String... params)
	{		
		// The result is also kept in the field data, and each call to one of these public helpers
		// overwrites it.
		data = null;
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, SMSSConstants.LOCATION_TRACKER.LOCATION_TRACKING,entity, params);        
		return data 					= 	aUtil.doWork();
	}
	
	public String getNewShopData(String... params)
	{		
		data = null;
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, SMSSConstants.SHOP.NEW_SHOP,entity, params);        
		return data 					= 	aUtil.doWork();
	}
	
	public String getNewMaterialData(String... params)
	{		
		data = null;
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, SMSSConstants.MATERIAL.NEW_MATERIAL,entity, params);        
		return data 					= 	aUtil.doWork();
	}
	
	public String getNewUnitData(String... params)
	{		
		data = null;
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, SMSSConstants.UNIT.NEW_UNIT,entity, params);        
		return data 					= 	aUtil.doWork();
	}
	
	public String getNewPromotionalMaterialData(String... params)
	{		
		data = null;
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, SMSSConstants.PROMOTIONAL_MATERIALS.NEW_PROMOTIONAL_MATERIAL,entity, params);        
		return data 					= 	aUtil.doWork();
	}
}

package com.bellebex.smss.asynk;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.bellebex.smss.entity.BaseEntity;

import java.util.HashMap;

public class TransactionAsynk extends AsyncTask<String, Void, String> 
{
	Context activity;
	public boolean RESULT;
	public int asynkIndex 					= 	-1;
	String data 							= 	"";
	static String msg 						= 	"";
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
			Dialog1 = null;
		}
	}

	//This method is mainly used to check Internet connectivity.
	public boolean isNetworkAvailable()
	{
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
		String data = null;
		System.out.println("MINDEX: " + asynkIndex);
		switch(asynkIndex)
		{
			case 9:
				data	=	getLocationTrackingResponse(params);
				break;
			case 12:
				System.out.println("Transaction Async");
				data	=	syncMaterialData(params);
				break;
			case 18:
				data	=	getIndentTxnData(params);
				break;
			case 16:
				data	=	shopDataSync(params);
				break;
			case 26:
				data	=	unitsDataSync(params);
				break;
			case 31:
				data = getLoginResponse(params);
				break;
			case 32:
				data = getLicenseResponse(params);
				break;
			case 33:
				data = getForgotPasswordResponse(params);
				break;
			case 34:
				data = getChangePasswordResponse(params);
				break;
			case 21:
				data = getSalesTxnData(params);
				break;
			case 15:
				data = getNewShopData(params);
				break;
			case 30:
				data = getNewMaterialData(params);
				break;
			case 27:
				data = getNewUnitData(params);
				break;
			case 35:
				data = getRegistrationResponse(params);
				break;
			case 7:
				data = flushLocationTransactionData(params);
				break;
			case 29:
				data = getNewPromotionalMaterialData(params);
				break;
			case 24:
				data = syncPromotionalMaterialData(params);
				break;
		}
		return data;
	}
	
	private String getChangePasswordResponse(String... params)
	{
		TransactionAsyncWorker aUtil 	= new TransactionAsyncWorker(activity, 34, map, params);
		return aUtil.doWork();
	}

	private String getLicenseResponse(String... params)
	{
		TransactionAsyncWorker aUtil = new TransactionAsyncWorker(activity, 32, map, params);
		return aUtil.doWork();
	}

	private String getForgotPasswordResponse(String... params)
	{
		TransactionAsyncWorker aUtil = new TransactionAsyncWorker(activity, 33, map, params);
		return aUtil.doWork();
	}

	private String getLoginResponse(String... params)
	{
		TransactionAsyncWorker aUtil = new TransactionAsyncWorker(activity, 31,map,params);
		return aUtil.doWork();
	}

	private String getRegistrationResponse(String... params)
	{
		TransactionAsyncWorker aUtil = new TransactionAsyncWorker(activity, 35,map,params);
		return aUtil.doWork();
	}
	
	private String syncMaterialData(String... params)
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, 12, map, params);
		return						 	aUtil.doWork();
	}
	
	private String syncPromotionalMaterialData(String... params)
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, 24, map, params);
		return						 	aUtil.doWork();
	}
	
	private String shopDataSync(String... params) 
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, 16 ,map, params);
		return						 	aUtil.doWork();
	}
	
	private String getIndentTxnData(String... params) 
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity,18,entity,params);        
		return						 	aUtil.doWork();
	}
	
	private String getSalesTxnData(String... params) 
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity,21,entity,params);        
		return						 	aUtil.doWork();
	}
	
	private String unitsDataSync(String... params) 
	{
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, 26 ,map, params);
		return						 	aUtil.doWork();
	}

	private String flushLocationTransactionData(String... params)
	{
		TransactionAsyncWorker aUtil	= 	new TransactionAsyncWorker(activity, 7,entity,params);
		return						 	aUtil.doWork();
	}

	public String getLocationTrackingResponse(String... params)
	{		
		data = null;
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, 9,entity, params);        
		return data 					= 	aUtil.doWork();
	}
	
	public String getNewShopData(String... params)
	{		
		data = null;
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, 15,entity, params);        
		return data 					= 	aUtil.doWork();
	}
	
	public String getNewMaterialData(String... params)
	{		
		data = null;
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, 30,entity, params);        
		return data 					= 	aUtil.doWork();
	}
	
	public String getNewUnitData(String... params)
	{		
		data = null;
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, 27,entity, params);        
		return data 					= 	aUtil.doWork();
	}
	
	public String getNewPromotionalMaterialData(String... params)
	{		
		data = null;
		TransactionAsyncWorker aUtil 	= 	new TransactionAsyncWorker(activity, 29,entity, params);        
		return data 					= 	aUtil.doWork();
	}
}

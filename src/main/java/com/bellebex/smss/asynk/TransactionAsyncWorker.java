/*
 * Runs one server exchange chosen by the index given to the constructor. doWork dispatches to a
 * handler that either posts form fields or a JSON body to a web-service endpoint, or, for the
 * flush cases, reads rows marked send_status='no' from local SQLite tables and posts each one in
 * turn. Every request method follows the same steps: check connectivity, post, turn a null reply
 * or a 101/102 code into a null result with a message in msg, and otherwise set RESULT to true.
 * Wrapper methods then either store the server-issued ID from the reply or pass the reply, the
 * request map and params to DecodeUtil. doWork runs synchronously, so the caller decides which
 * thread it runs on.
 */
package com.bellebex.smss.asynk;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bellebex.base.util.Util;
import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.entity.BaseEntity;
import com.bellebex.smss.entity.IndentTxnEntity;
import com.bellebex.smss.entity.LocationTrackingEntity;
import com.bellebex.smss.entity.MaterialMasterEntity;
import com.bellebex.smss.entity.PromotionalMaterialsEntity;
import com.bellebex.smss.entity.SalesTXNEntity;
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.entity.UnitsMasterEntity;
import com.bellebex.smss.util.DecodeUtil;
import com.bellebex.webservice.HttpConnection;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one transaction. Which constructor is used decides whether entity or map is
 * filled, and the handler chosen by index reads only one of them.
 */
public class TransactionAsyncWorker {
	/**
	 * Holds the last status text. Each request method writes it on failure:
	 * NO_INTERNET_CONNECTION, NETWORK_BUSY, "No response" or "no response". A later call
	 * overwrites it.
	 */
	String msg;
	/**
	 * Supplies the connectivity service, the database handle and the device ID. When it is null,
	 * isNetworkAvailable returns false, so every request ends with NO_INTERNET_CONNECTION and a
	 * null result.
	 */
	Context activity;		
	BaseEntity entity;
	/**
	 * Holds the request fields for login, password, registration, license and sync calls. A
	 * handler that needs it returns null with msg "no response" when the entity constructor was
	 * used.
	 */
	HashMap<String, String> map;
	public static final String NO_INTERNET_CONNECTION="No Internet Connection Available. please try again";
	public static String NETWORK_BUSY="Network connection failed, Please try again";
	/**
	 * This is a code from SMSSConstants or the literal 32. The indent, sales and flush handlers
	 * also forward it to DecodeUtil.decode, so the decoder sees the same code that chose the
	 * route.
	 */
	int index;
	/**
	 * Each request method resets this to false at entry and sets it to true only when the reply
	 * passes every check. After a flush loop it reflects only the last row posted.
	 */
	boolean RESULT;
	/**
	 * These varargs are passed unchanged to every handler and from there to DecodeUtil.decode.
	 */
	String[] params;
	/**
	 * Used for entity-based transactions: new shop, material, unit or promotional material,
	 * indent, sales and location. map stays null.
	 */
	public TransactionAsyncWorker(Context activity,int index,BaseEntity entity,String... params){
		this.activity=activity;
		this.entity=entity;
		this.params=params;
		this.index=index;
	}
	/**
	 * Used for map-based transactions: login, password, registration, license and the sync calls.
	 * entity stays null, so entity-based handlers return null with msg "no response".
	 */
	public TransactionAsyncWorker(Context activity,int index,HashMap<String, String> map,String... params){
		this.activity=activity;
		this.map=map;	
		this.params=params;
		this.index=index;
	}
	/**
	 * Returns whatever the selected handler returns. The result is null when the index matches no
	 * case or when the handler's request failed. Flush handlers return "yes" after walking all
	 * stored rows.
	 */
	public String doWork() {
		String data = null;
			// index selects the kind of transaction to run
			switch(index){
					// Ignores entity and re-sends every stored location row that is not yet sent.
					case SMSSConstants.LOCATION_TRACKER.FLUSH_DATA:{
						data=flushLocationTransactionData(params);
						break;
					}
					// Posts the single LocationTrackingEntity from the constructor. The result is
					// the raw reply, "103", or null.
					case SMSSConstants.LOCATION_TRACKER.LOCATION_TRACKING:{
						data=getLocationTrackerResponse(entity,params);
						break;
					}
					case SMSSConstants.SHOP.FLUSH_DATA:{
						data=flushShopsData(params);
						break;
					}
					// The new-shop path stores the shop locally with the server-issued ID when the
					// post succeeds.
					case SMSSConstants.SHOP.NEW_SHOP:{
						data=newShopData(entity,params);
						break;
					}
					// The shop sync needs map for device_id and, optionally, device_datetime. Its
					// reply is decoded into the database.
					case SMSSConstants.SHOP.SYNC_DATA:{
						System.out.println(100);
						data=syncShopdata(params);
						break;
					}
					case SMSSConstants.INDENT.INDENT_TXN:{
						data=getIndentTxnData(entity,params);
						break;
					}
					case SMSSConstants.INDENT.FLUSH_INDENT_DATA:{
						data=flushIndentTransactionData(params);
						break;
					}
					case SMSSConstants.SALES.SALES_TXN:{
						data=getSalesTxnData(entity,params);
						break;
					}
					case SMSSConstants.SALES.FLUSH_SALES_DATA:{
						data=flushSalesTxnData(params);
						break;
					}
					case SMSSConstants.MATERIAL.SYNC_DATA:{
						System.out.println("Transaction AsyncWorker");
						data=syncMaterialData(params);
						break;
					}
					case SMSSConstants.MATERIAL.NEW_MATERIAL:{
						data=newMaterialData(entity,params);
						break;
					}
					case SMSSConstants.PROMOTIONAL_MATERIALS.SYNC_DATA:{
						data=syncPromotionalMaterialData(params);
						break;
					}
					case SMSSConstants.PROMOTIONAL_MATERIALS.NEW_PROMOTIONAL_MATERIAL:{
						data=newPromotionalMaterialData(entity,params);
						break;
					}
					case SMSSConstants.UNIT.SYNC_DATA:{
						data=syncUnitData(params);
						break;
					}
					case SMSSConstants.UNIT.NEW_UNIT:{
						data=newUnitData(entity,params);
						break;
					}
					case SMSSConstants.APPLICATION.LOGIN:{
						data=getLoginResponse(params);
						break;
					}
					// The literal 32 routes to the license verification request.
					case 32:{
						data=getLicenseResponse(params);
						break;
					}
					case SMSSConstants.APPLICATION.FORGOT_PASSWORD:{
						data=getForgotPasswordResponse(params);
						break;
					}
					case SMSSConstants.APPLICATION.CHANGE_PASSWORD:{
						data=getChangePasswordResponse(params);
						break;
					}
					case SMSSConstants.APPLICATION.REGISTRATION:{
						data=getRegistrationResponse(params);
						break;
					}
				}		
		return data;	
	}
	
	private void setMessage(String msg) {
		this.msg = msg;
	}
	/**
	 * Loops over every network the ConnectivityManager reports and returns true at the first one
	 * in the CONNECTED state. It returns false when activity, the service, or the network array is
	 * null, or when nothing is connected.
	 */
	public boolean isNetworkAvailable() {
		if(activity!=null){
		ConnectivityManager conMgr = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr != null) {
			NetworkInfo[] info = conMgr.getAllNetworkInfo();
			if (info != null) {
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
	/**
	 * Posts the map keys oldPassword, newPassword, dateTime and deviceID. For example, a reply of
	 * "101" or "\"101\"" gives null with msg "No response". equalsIgnoreCase makes the match work
	 * with or without the JSON-style quotes. Any other non-null reply is returned unchanged with
	 * RESULT true.
	 */
	private String getChangePasswordResponse(String... strings) {
		String RESPONSE = null;
		RESULT = false;		
		if(map!=null){
			String urlstring="http://api.example/sales/web-services/changePassword.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			entryList.add(getEntry("old_password", map.get("oldPassword")));
			entryList.add(getEntry("new_password", map.get("newPassword")));
			entryList.add(getEntry("device_datetime", map.get("dateTime")));
			entryList.add(getEntry("device_id", map.get("deviceID")));
			entryList.add(getEntry("app_info", "android"));
			// Wraps the post and the reply checks so that any exception becomes a null result with
			// NETWORK_BUSY.
			try{
			Log.d("URL", urlstring);			
			// With no connected network, no request is sent and the result is null.
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
				Log.d("DATA ",RESPONSE+"");
				System.out.println("DATA "+RESPONSE);
				if(RESPONSE == null){
					msg=NETWORK_BUSY;					
					RESPONSE=null;				
				}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
					msg="No response";
					RESPONSE=null;
				}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
					msg="No response";
					RESPONSE=null;
				}else{
					RESULT=true;
				}
			}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	/**
	 * Sends only dateTime, deviceID and the fixed app_info field, so the device ID is the only
	 * value that tells requests apart. The reply handling matches getChangePasswordResponse.
	 */
	private String getForgotPasswordResponse(String... strings) {
		String RESPONSE = null;
		RESULT = false;		
		if(map!=null){
			String urlstring="http://api.example/sales/web-services/forgotPassword.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();			
			entryList.add(getEntry("device_datetime", map.get("dateTime")));
			entryList.add(getEntry("device_id", map.get("deviceID")));
			entryList.add(getEntry("app_info", "android"));
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
				Log.d("DATA ",RESPONSE+"");
				System.out.println("DATA "+RESPONSE);
				if(RESPONSE == null){
					msg=NETWORK_BUSY;					
					RESPONSE=null;				
				}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
					msg="No response";
					RESPONSE=null;
				}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
					msg="No response";
					RESPONSE=null;
				}else{
					RESULT=true;
				}
			}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	
	/**
	 * Posts the licenseNo map value as license_key, plus the device time and device ID. A 101 or
	 * 102 reply becomes null; anything else is returned with RESULT true.
	 */
	private String getLicenseResponse(String... strings) {
		String RESPONSE = null;
		RESULT = false;		
		if(map!=null){
			String urlstring="http://api.example/sales/web-services/varifyLicence.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			entryList.add(getEntry("license_key", map.get("licenseNo")));
			entryList.add(getEntry("device_datetime", map.get("dateTime")));
			entryList.add(getEntry("device_id", map.get("deviceID")));
			entryList.add(getEntry("app_info", "android"));
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
				Log.d("DATA ",RESPONSE+"");
				System.out.println("DATA "+RESPONSE);
				if(RESPONSE == null){
					msg=NETWORK_BUSY;					
					RESPONSE=null;				
				}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
					msg="No response";
					RESPONSE=null;
				}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
					msg="No response";
					RESPONSE=null;
				}else{
					RESULT=true;
				}
			}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	
	/**
	 * Unlike the other request methods, only 102 is filtered here. A "101" reply is returned as a
	 * success and RESULT becomes true.
	 */
	private String getLoginResponse(String... strings) {
		String RESPONSE = null;
		RESULT = false;		
		if(map!=null){
			String urlstring="http://api.example/sales/web-services/loginCredential.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			entryList.add(getEntry("password", map.get("password")));
			entryList.add(getEntry("device_datetime", map.get("dateTime")));
			entryList.add(getEntry("device_id", map.get("deviceID")));
			entryList.add(getEntry("app_info", "android"));
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
				Log.d("DATA ",RESPONSE+"");	
				System.out.println("DATA "+RESPONSE);				
				if(RESPONSE == null){
					msg=NETWORK_BUSY;					
					RESPONSE=null;				
				}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
					msg="No response";
					RESPONSE=null;
				}else{
					RESULT=true;
				}
			}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	/**
	 * Posts the map keys name, mobileNo, emailID, company and address along with the device
	 * fields. getEntry turns a missing key into an empty value instead of dropping the field.
	 */
	private String getRegistrationResponse(String... strings) {
		String RESPONSE = null;
		RESULT = false;		
		if(map!=null){
			String urlstring="http://api.example/sales/web-services/registration.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			entryList.add(getEntry("name", map.get("name")));
			entryList.add(getEntry("mobile_no", map.get("mobileNo")));
			entryList.add(getEntry("email_id", map.get("emailID")));
			entryList.add(getEntry("company_name", map.get("company")));
			entryList.add(getEntry("address", map.get("address")));
			entryList.add(getEntry("device_datetime", map.get("dateTime")));
			entryList.add(getEntry("device_id", map.get("deviceID")));
			entryList.add(getEntry("app_info", "android"));
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
				Log.d("DATA ",RESPONSE+"");	
				System.out.println("DATA "+RESPONSE);				
				if(RESPONSE == null){
					msg=NETWORK_BUSY;
					RESPONSE=null;
				}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
					msg="No response";
					RESPONSE=null;
				}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
					msg="No response";
					RESPONSE=null;
				}else{
					RESULT=true;
				}
			}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	/**
	 * Posts the entity argument but then reads the entity field. doWork passes the same object for
	 * both. On a non-null reply the ID after the first ';' is stored on the entity, and the entity
	 * is saved through DBUtil.
	 */
	private String newPromotionalMaterialData(BaseEntity entity,
			String... params) {
		SQLiteDatabase db=DatabaseHandler.getInstance(activity);	
		String response=getNewPromotionalMaterialResponse(entity,params);
		System.out.println("Matrial Response : "+response);
		if(response!=null){
			System.out.println("ok..........in async worker");
			if(this.entity!=null){
				if(this.entity instanceof PromotionalMaterialsEntity){
					// For a reply such as "x;57", split(";")[1] is "57". A non-null reply with no
					// ';' makes index 1 throw ArrayIndexOutOfBoundsException, and that exception
					// propagates out of doWork.
					String materialID=response.split(";")[1];
					((PromotionalMaterialsEntity)this.entity).setMaterialID(materialID);
					DBUtil.getInstance().saveNewPromotionalMaterial(db, (PromotionalMaterialsEntity)this.entity);
				}
			}
		}
		return response;
	}
	/**
	 * Sends material_id only when the entity already has one, so the same call covers both first
	 * sends and re-sends. device_id comes from Util.getIMEINumber rather than from map.
	 */
	private String getNewPromotionalMaterialResponse(BaseEntity baseBean,
			String... params) {
		String RESPONSE = null;
		RESULT = false;	
		System.out.println("3:"+(baseBean==null?"NULL":baseBean.getClass()));
		// instanceof is false for null as well, so any other entity type skips the request and
		// returns null with msg "no response".
		if((baseBean!=null) && (baseBean instanceof PromotionalMaterialsEntity)){
			PromotionalMaterialsEntity bean=(PromotionalMaterialsEntity)baseBean;			
			String deviceID=Util.getIMEINumber(activity);
			String urlstring="http://api.example/sales/web-services/receivePromotionalMaterial.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			if(bean.getMaterialID()!=null){
			entryList.add(getEntry("material_id", bean.getMaterialID()));
			}
			entryList.add(getEntry("material_name", bean.getMaterialName()));
			entryList.add(getEntry("category", bean.getMaterialCategory()));									
			entryList.add(getEntry("device_id",deviceID));
			entryList.add(getEntry("app_info", "android"));			
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
			Log.d("DATA ",RESPONSE+"");	
			System.out.println("DATA "+RESPONSE);
			if(RESPONSE == null){
				msg=NETWORK_BUSY;
				RESPONSE=null;				
			}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
				msg="No response";
				RESPONSE=null;
			}else{
				RESULT=true;
			}
		}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		
		return RESPONSE;
	}
	/**
	 * Any non-null reply, including the pass-through "103", goes to DecodeUtil with the SHOP sync
	 * code and map. The decoder's return value replaces the response.
	 */
	private String syncShopdata(String... params) {
		String response=getSyncShopResponse(params);
		if(response!=null){
			SQLiteDatabase db=DatabaseHandler.getInstance(activity);
			DecodeUtil dUtil=DecodeUtil.getInstance(db);
			response=dUtil.decode(activity, SMSSConstants.SHOP.SYNC_DATA, response,null,map, params);
		}
		return response;
	}
	/**
	 * device_datetime is sent only when map holds that key, which lets a caller ask with or
	 * without a last-sync time. device_id is always sent, as an empty string when it is missing.
	 */
	private String getSyncShopResponse(String... params) {
		String RESPONSE = null;
		RESULT = false;
		
		if(map!=null){
			String urlstring="http://api.example/sales/web-services/getShopDetails.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			if(map.containsKey("device_datetime")){
				System.out.println("With last date and device-Id");
				entryList.add(getEntry("device_datetime", map.get("device_datetime")));
			}
			entryList.add(getEntry("device_id",map.get("device_id")));
			entryList.add(getEntry("app_info", "android"));			
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
			Log.d("DATA ",RESPONSE+"");	
			System.out.println("DATA "+RESPONSE);
			if(RESPONSE == null){
				msg=NETWORK_BUSY;				
				RESPONSE=null;				
			}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"103\"") || RESPONSE.equalsIgnoreCase("103")){
				msg="No response";
				RESPONSE="103";
			}else{
				RESULT=true;
			}
		}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	/**
	 * Same flow as syncShopdata, but with the material endpoint and the MATERIAL sync code passed
	 * to the decoder.
	 */
	private String syncMaterialData(String... params) {
		String response=getMaterialMasterResponse(params);
		if(response!=null){
			SQLiteDatabase db=DatabaseHandler.getInstance(activity);
			DecodeUtil decodeUtil=DecodeUtil.getInstance(db);
			response=decodeUtil.decode(activity, SMSSConstants.MATERIAL.SYNC_DATA, response,null,map, params);
		}
		return response;
	}
	/**
	 * Follows the pattern of getSyncShopResponse: optional device_datetime, always device_id, and
	 * "103" passed through as a non-null result.
	 */
	private String getMaterialMasterResponse(String... params) {
		String RESPONSE = null;
		RESULT = false;
		
		if(map!=null){
			String urlstring="http://api.example/sales/web-services/getMaterialDetails.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			System.out.println(1);
			if(map.containsKey("device_datetime")){
				System.out.println(2);
				System.out.println("With last date and device-Id");
				entryList.add(getEntry("device_datetime", map.get("device_datetime")));
			}
			System.out.println(3);
			entryList.add(getEntry("device_id",map.get("device_id")));
			entryList.add(getEntry("app_info", "android"));			
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
			Log.d("DATA ",RESPONSE+"");	
			System.out.println("DATA "+RESPONSE);
			if(RESPONSE == null){
				msg=NETWORK_BUSY;
				RESPONSE=null;				
			}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"103\"") || RESPONSE.equalsIgnoreCase("103")){
				msg="No response";
				RESPONSE="103";
			}else{
				RESULT=true;
			}
		}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	
	/**
	 * Decodes the promotional-material reply with the PROMOTIONAL_MATERIALS sync code. A null
	 * reply skips decoding.
	 */
	private String syncPromotionalMaterialData(String... params) {
		String response=getPromotionalMaterialMasterResponse(params);
		if(response!=null){
			SQLiteDatabase db=DatabaseHandler.getInstance(activity);
			DecodeUtil decodeUtil=DecodeUtil.getInstance(db);
			response=decodeUtil.decode(activity, SMSSConstants.PROMOTIONAL_MATERIALS.SYNC_DATA, response,null,map, params);
		}
		return response;
	}
	/**
	 * Uses the same field rules and reply codes as the material sync, including the "103"
	 * pass-through.
	 */
	private String getPromotionalMaterialMasterResponse(String... params) {
		String RESPONSE = null;
		RESULT = false;
		
		if(map!=null){
			String urlstring="http://api.example/sales/web-services/getPromotionalMaterial.php?";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			System.out.println(1);
			if(map.containsKey("device_datetime")){
				System.out.println(2);
				System.out.println("With last date and device-Id");
				entryList.add(getEntry("device_datetime", map.get("device_datetime")));
			}
			System.out.println(3);
			entryList.add(getEntry("device_id",map.get("device_id")));
			entryList.add(getEntry("app_info", "android"));			
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
			Log.d("DATA ",RESPONSE+"");	
			System.out.println("DATA "+RESPONSE);
			if(RESPONSE == null){
				msg=NETWORK_BUSY;				
				RESPONSE=null;				
			}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"103\"") || RESPONSE.equalsIgnoreCase("103")){
				msg="No response";
				RESPONSE="103";
			}else{
				RESULT=true;
			}
		}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	
	/**
	 * cdt is taken before the request, so the stored server date-time is the moment the send
	 * started. The reply is split before the type check, so any non-null reply must contain ';'.
	 * The material is then marked sent ("yes" for status and send status) and saved with the
	 * server ID.
	 */
	private String newMaterialData(BaseEntity baseBean, String... params) {
		SQLiteDatabase db=DatabaseHandler.getInstance(activity);
		String cdt= Util.getDatabaseDTFormat(new Date());
		String response=getNewMaterialResponse(baseBean,params);
		System.out.println("Matrial Response"+response);
		if(response!=null){
			String materialID=response.split(";")[1];
			System.out.println("Material ID::::"+materialID);
			if((baseBean!=null) && (baseBean instanceof MaterialMasterEntity)){
				MaterialMasterEntity bean=(MaterialMasterEntity)baseBean;
				bean.setMaterialID(materialID);
				bean.setServerDateTime(cdt);
				bean.setMaterialStatus("yes");
				bean.setSendStatus("yes");
				DBUtil.getInstance().saveMaterialDetails(db, bean);
			}
			
		}
		return response;
	}
	
	/**
	 * Besides the name and category, it sends the entity's unit list flattened into one "units"
	 * field. material_id is sent only when the entity already has one.
	 */
	private String getNewMaterialResponse(BaseEntity baseBean,String... params) {
		String RESPONSE = null;
		RESULT = false;
		System.out.println("3:"+(baseBean==null?"NULL":baseBean.getClass()));
		if((baseBean!=null) && (baseBean instanceof MaterialMasterEntity)){
			MaterialMasterEntity bean=(MaterialMasterEntity)baseBean;			
			String deviceID=Util.getIMEINumber(activity);
			String urlstring="http://api.example/sales/web-services/receiveMaterial.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			if(bean.getMaterialID()!=null){
			entryList.add(getEntry("material_id", bean.getMaterialID()));
			}
			entryList.add(getEntry("material_name", bean.getMaterialName()));
			entryList.add(getEntry("category", bean.getMaterialCategory()));
			ArrayList<UnitsMasterEntity> mList=bean.getUnitsList();
			// units are sent as "id,name,price" entries separated by ';'
			String units="";
			if(mList!=null){
			for(int i=0;i<mList.size();i++){
				UnitsMasterEntity uBean=mList.get(i);
				units=units+uBean.getUnitID()+","+uBean.getUnits()+","+uBean.getPricePerUnit();
				if(i!=mList.size()-1){
					units=units+";";
				}
			}
			}
			entryList.add(getEntry("units", units));						
			entryList.add(getEntry("device_id",deviceID));
			entryList.add(getEntry("app_info", "android"));			
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
			Log.d("DATA ",RESPONSE+"");	
			System.out.println("DATA "+RESPONSE);
			if(RESPONSE == null){
				msg=NETWORK_BUSY;				
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
				msg="No response";
				RESPONSE=null;
			}else{
				RESULT=true;
			}
		}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		
		return RESPONSE;
	}
	/**
	 * On a non-null reply, the shop ID is read from after the first ';' (for example "x;12" gives
	 * "12"). A ShopMasterEntity is then marked "yes" for status and send status and saved through
	 * DBUtil.
	 */
	private String newShopData(BaseEntity baseBean, String... params) {
		SQLiteDatabase db=DatabaseHandler.getInstance(activity);
		String response=getNewShopResponse(baseBean,params);
		System.out.println("Shop Response"+response);
		if(response!=null){
			String shopID=response.split(";")[1];
			if((baseBean!=null) && (baseBean instanceof ShopMasterEntity)){
				ShopMasterEntity bean=(ShopMasterEntity)baseBean;
				bean.setShopID(shopID);
				bean.setStatus("yes");
				bean.setSendStatus("yes");
				DBUtil.getInstance().saveShopDetails(db, bean);
			}
			
		}
		return response;
	}
	
	/**
	 * Latitude and longitude are turned into strings by concatenating them with "". shop_id is
	 * sent only when the entity has one, which flushShopsData relies on when it re-sends stored
	 * shops.
	 */
	private String getNewShopResponse(BaseEntity baseBean, String... params){
		String RESPONSE = null;
		RESULT = false;
		System.out.println("3:"+(baseBean==null?"NULL":baseBean.getClass()));
		if((baseBean!=null) && (baseBean instanceof ShopMasterEntity)){
			ShopMasterEntity bean=(ShopMasterEntity)baseBean;			
			String deviceID=Util.getIMEINumber(activity);
			String urlstring="http://api.example/sales/web-services/receiveShopDetails.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			if(bean.getShopID()!=null){
			entryList.add(getEntry("shop_id", bean.getShopID()));
			}
			entryList.add(getEntry("shop_name", bean.getShopName()));
			entryList.add(getEntry("owner_name", bean.getOwnerName()));
			entryList.add(getEntry("contact_no", bean.getContactNo()));
							
			entryList.add(getEntry("address", bean.getAddress()));
			entryList.add(getEntry("landmark", bean.getLandMark()));
			entryList.add(getEntry("latitude", bean.getLatitude()+""));
			entryList.add(getEntry("longitude", bean.getLongitude()+""));	
			entryList.add(getEntry("remarks", bean.getRemarks()));
			
			entryList.add(getEntry("device_id",deviceID));
			entryList.add(getEntry("app_info", "android"));			
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
			Log.d("DATA ",RESPONSE+"");	
			System.out.println("DATA "+RESPONSE);
			if(RESPONSE == null){
				msg=NETWORK_BUSY;
				RESPONSE=null;				
			}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
				msg="No response";
				RESPONSE=null;
			}else{
				RESULT=true;
			}
		}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	/**
	 * Stores the unit with the server-issued ID from after the first ';'. It sets only status to
	 * "yes"; unlike the shop and material paths, no send status is set.
	 */
	private String newUnitData(BaseEntity baseBean, String... params) {
		SQLiteDatabase db=DatabaseHandler.getInstance(activity);
		String response=getNewUnitResponse(baseBean,params);
		System.out.println("Unit Response:::"+response);
		if(response!=null){
			String unitID=response.split(";")[1];
			if((baseBean!=null) && (baseBean instanceof UnitsMasterEntity)){
				UnitsMasterEntity bean=(UnitsMasterEntity)baseBean;
				bean.setUnitID(unitID);
				bean.setStatus("yes");
				DBUtil.getInstance().saveUnitDetails(db, bean);
			}
		}
		return response;
	}
	
	/**
	 * Posts unit_name, and unit_id when one exists, along with the device fields. Reply handling
	 * follows the common pattern, without the 103 case.
	 */
	private String getNewUnitResponse(BaseEntity baseBean,String... params) {
		String RESPONSE = null;
		RESULT = false;
		System.out.println("3:"+(baseBean==null?"NULL":baseBean.getClass()));
		if((baseBean!=null) && (baseBean instanceof UnitsMasterEntity)){
			UnitsMasterEntity bean=(UnitsMasterEntity)baseBean;			
			String deviceID=Util.getIMEINumber(activity);
			String urlstring="http://api.example/sales/web-services/receiveUnit.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			if(bean.getUnitID()!=null){
			entryList.add(getEntry("unit_id", bean.getUnitID()));
			}
			entryList.add(getEntry("unit_name", bean.getUnits()));
			entryList.add(getEntry("device_id",deviceID));
			entryList.add(getEntry("app_info", "android"));			
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
			Log.d("DATA ",RESPONSE+"");	
			System.out.println("DATA "+RESPONSE);
			if(RESPONSE == null){
				msg=NETWORK_BUSY;				
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
				msg="No response";
				RESPONSE=null;
			}else{
				RESULT=true;
			}
		}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	
	/**
	 * A non-null reply is only possible when getIndentTxnResponse received an IndentTxnEntity, so
	 * the type check passes whenever decoding is reached. The entity is marked sent before
	 * DecodeUtil receives it together with index and map.
	 */
	private String getIndentTxnData(BaseEntity entity, String... params) {
		String response=getIndentTxnResponse(entity, params);
		if(response!=null){
			SQLiteDatabase db=DatabaseHandler.getInstance(activity);
			if((entity!=null) && (entity instanceof IndentTxnEntity)){
				((IndentTxnEntity)entity).setSendStatus("yes");
				DecodeUtil dUtil=DecodeUtil.getInstance(db);
				response=dUtil.decode(activity, index, response,entity,map, params);
				
			}
		}
		
		return response;
	}
	/**
	 * Instead of form fields, it sends a JSON array with one indent object. Its materials array
	 * holds one object per MaterialBean, giving for example
	 * [{"shop_id":…,"status":…,"materials":[{"material_id":…,"quantity":…}]}]. For a key not yet
	 * present, accumulate stores the value just as put does.
	 */
	private String getIndentTxnResponse(BaseEntity baseBean,String... params) {
		String RESPONSE = null;
		RESULT = false;
		System.out.println("3:"+(baseBean==null?"NULL":baseBean.getClass()));
		if((baseBean!=null) && (baseBean instanceof IndentTxnEntity)){
			IndentTxnEntity bean=(IndentTxnEntity)baseBean;	
			String urlstring="http://api.example/sales/web-services/receiveIndentTransaction.php";
			String IMEI = Util.getIMEINumber(activity);
			StringEntity se = null;
			try {
				JSONObject indentJObj=new JSONObject();
				// indent_id is included only when the entity already has one.
				if(bean.getIndentID()!=null){
					indentJObj.accumulate("indent_id", bean.getIndentID());
					}
					indentJObj.accumulate("shop_id", bean.getShopID());
					indentJObj.accumulate("sales_man_id", IMEI);
					indentJObj.accumulate("device_id",IMEI);
					indentJObj.accumulate("device_datetime", bean.getDateTime());
					indentJObj.accumulate("status",bean.getStatus());
					indentJObj.accumulate("app_info", "android");			

					JSONArray materialsJArray=new JSONArray();
					ArrayList<MaterialBean> mList = bean.getMaterialsList();
					if(mList!=null){
						for(int i=0;i<mList.size();i++){
					MaterialBean mBean=mList.get(i);
					JSONObject materialObj=new JSONObject();
					materialObj.accumulate("material_id",mBean.getMaterialID());
					materialObj.accumulate("material_name", mBean.getMaterialName());
					materialObj.accumulate("material_category",mBean.getMaterialCategory());
					materialObj.accumulate("units", mBean.getUnits());
					materialObj.accumulate("quantity",mBean.getQuantity());
					
					materialsJArray.put(materialObj);
					}
					}
					indentJObj.put("materials", materialsJArray);
					JSONArray rootArray=new JSONArray();
					rootArray.put(indentJObj);
					String req=rootArray.toString();
					System.out.println("JSON: "+req);
					se= new StringEntity(req);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				// Here the body is the JSON entity rather than a name/value list. The reply checks
				// that follow are the same 101/102 checks used by the form posts.
				RESPONSE=HttpConnection.getInstance().makeJsonRequest(urlstring,se);
			Log.d("DATA",RESPONSE+"");	
			if(RESPONSE == null){
				msg=NETWORK_BUSY;				
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
				msg="No response";
				RESPONSE=null;
			}else{
				RESULT=true;
			}
		}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		}
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	
	/**
	 * On a non-null reply, the entity field is marked sent and saved through
	 * saveSalesDetailsResponse. The reply is then decoded with the entity argument, so decoding
	 * runs even when the field holds some other type.
	 */
	private String getSalesTxnData(BaseEntity entity, String... params) {
		String response=getSalesTxnResponse(entity, params);
		if(response!=null){
			SQLiteDatabase db=DatabaseHandler.getInstance(activity);
			if((this.entity!=null) && (this.entity instanceof SalesTXNEntity)){
				((SalesTXNEntity)this.entity).setSendStatus("yes");
				DBUtil.getInstance().saveSalesDetailsResponse(db, (SalesTXNEntity)this.entity);
			}
			DecodeUtil dUtil=DecodeUtil.getInstance(db);
			response=dUtil.decode(activity, index, response,entity,map, params);
			
		}
		
		return response;
	}
	
	/**
	 * Builds the same one-element JSON array shape as the indent request, but always includes
	 * indent_id. Both sales_man_id and device_id carry the device ID from Util.getIMEINumber.
	 */
	private String getSalesTxnResponse(BaseEntity baseBean,String... params) {
		String RESPONSE = null;
		SQLiteDatabase db = DatabaseHandler.getInstance(activity);
		RESULT = false;
		System.out.println("3:"+(baseBean==null?"NULL":baseBean.getClass()));
		if((baseBean!=null) && (baseBean instanceof SalesTXNEntity)){
			SalesTXNEntity bean=(SalesTXNEntity)baseBean;
			String urlstring="http://api.example/sales/web-services/receiveSalesTransaction.php";
			String IMEI = Util.getIMEINumber(activity);
			StringEntity se = null;
			try {
				JSONObject salesJObj=new JSONObject();
				salesJObj.accumulate("indent_id", bean.getIndentID());
				salesJObj.accumulate("shop_id", bean.getShopID());
				salesJObj.accumulate("sales_man_id", IMEI);
				salesJObj.accumulate("device_id", IMEI);
				salesJObj.accumulate("device_datetime", bean.getDateTime());
				salesJObj.accumulate("status", bean.getStatus());
				salesJObj.accumulate("app_info", "android");
				JSONArray materialsJArray=new JSONArray();
				ArrayList<MaterialBean> mList = bean.getMaterialsList();
				if(mList!=null){
					for(int i=0;i<mList.size();i++){
						MaterialBean mBean=mList.get(i);
						JSONObject materialObj=new JSONObject();
						materialObj.accumulate("material_id",mBean.getMaterialID());
						materialObj.accumulate("material_name", mBean.getMaterialName());
						materialObj.accumulate("material_category",mBean.getMaterialCategory());
						materialObj.accumulate("units", mBean.getUnits());
						materialObj.accumulate("quantity",mBean.getQuantity());
						
						materialsJArray.put(materialObj);
					}
				}
				salesJObj.put("materials", materialsJArray);
				
				JSONArray rootArray=new JSONArray();
				rootArray.put(salesJObj);
				String req=rootArray.toString();
				System.out.println("JSON: "+req);
				se= new StringEntity(req);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().makeJsonRequest(urlstring,se);
			Log.d("DATA",RESPONSE+"");	
			if(RESPONSE == null){
				msg=NETWORK_BUSY;				
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
				msg="No response";
				RESPONSE=null;
			}else{
				// The local indent is marked through updateIndentStatus before RESULT is set.
				// Because this call sits inside the try, an exception from it makes the method
				// return null with NETWORK_BUSY even after the server has replied.
				DBUtil.getInstance().updateIndentStatus(db, bean.getIndentID(),bean.getShopID());
				RESULT=true;
			}
		}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		}
		}else{
			msg="no response";
		}
		
		return RESPONSE;
	}
	
	/**
	 * Loads every location row with send_status='no', rebuilds a LocationTrackingEntity from the
	 * fixed SELECT column order, and posts each row. A row is marked through
	 * updateLocationTrackingStatus only when its reply is non-null, and "103" counts as non-null.
	 * Losing the network mid-loop returns null at once and leaves the remaining rows for the next
	 * flush. Otherwise it returns "yes", even if some posts failed, and null when the query result
	 * is null.
	 */
	private String flushLocationTransactionData(String... params) {
				String query="SELECT latitude,longitude,speed,date_time,no_of_satellites,gps_date_time,provider,gps_enable,send_status FROM location_tracking_master WHERE send_status='no'";				
				SQLiteDatabase db=DatabaseHandler.getInstance(activity);
				ArrayList<List<String>> result=DatabaseHandler.getDetails(db, query);
				
				System.out.println(query);
				System.out.println(result!=null);
				
				if(result!=null){
					for(int i=0;i<result.size();i++){
						List<String> row=result.get(i);
						
						LocationTrackingEntity bean=new LocationTrackingEntity();
						bean.setLatitude(row.get(0));
						bean.setLongitude(row.get(1));
						bean.setSpeed(row.get(2));
						bean.setDateTime(row.get(3));
						bean.setNoOfSatellites(row.get(4));
						bean.setGpsDateTime(row.get(5));
						bean.setProvider(row.get(6));
						bean.setGpsEnable(row.get(7));
						bean.setSendStatus(row.get(8));					
						
						if(isNetworkAvailable()){
							String response=getLocationTrackerResponse(bean,params);
							if(response!=null){
								DBUtil.getInstance().updateLocationTrackingStatus(db, bean);
							}
						}else{
							return null;
						}
					}
					return "yes";
				}
				return null;
			}
	/**
	 * Replaces a null name or value with an empty string so each request field is still sent. For
	 * example, a missing map key becomes an empty value.
	 */
	private BasicNameValuePair getEntry(String name, String value){				
		if(name==null){
			name="";
		}
		if(value==null){
			value="";
		}
	    BasicNameValuePair entry = new BasicNameValuePair(name,value);
	    return entry;
	  }
	
	/**
	 * All fields come straight from the entity as strings, so a null getter still sends an empty
	 * field. Like the sync requests, a 103 reply returns "103" instead of null.
	 */
	private String getLocationTrackerResponse(BaseEntity baseBean,String... params) {
		String RESPONSE = null;
		RESULT = false;
		System.out.println("3:"+(baseBean==null?"NULL":baseBean.getClass()));
		if((baseBean!=null) && (baseBean instanceof LocationTrackingEntity)){
			LocationTrackingEntity bean=(LocationTrackingEntity)baseBean;
			String deviceID=Util.getIMEINumber(activity);
			String urlstring="http://api.example/geotag/application/web-services/LocationTrack.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			entryList.add(getEntry("latitude", bean.getLatitude()));
			entryList.add(getEntry("longitude", bean.getLongitude()));
			entryList.add(getEntry("speed", bean.getSpeed()));
			entryList.add(getEntry("loc_provider", bean.getProvider()));
			entryList.add(getEntry("device_datetime", bean.getDateTime()));
			entryList.add(getEntry("gps_time", bean.getGpsDateTime()));
			entryList.add(getEntry("gps_enable", bean.getGpsEnable()));
			entryList.add(getEntry("no_of_satellites", bean.getNoOfSatellites()));
			entryList.add(getEntry("device_id",deviceID));
			entryList.add(getEntry("app_info", "android"));			
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
			Log.d("DATA",RESPONSE+"");	
			if(RESPONSE == null){
				msg=NETWORK_BUSY;					
				RESPONSE=null;				
			}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"103\"") || RESPONSE.equalsIgnoreCase("103")){
				msg="No response";
				RESPONSE="103";
			}else{
				RESULT=true;
			}
		}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
	
	/**
	 * For each unsent indent row, a second query loads its material lines, then the indent is
	 * posted as JSON. A non-null reply marks the entity's status and send status "yes" and hands
	 * it to DecodeUtil with this worker's index, which here is the flush code. A lost network
	 * returns null mid-loop; a finished loop returns "yes".
	 */
	private String flushIndentTransactionData(String... params) {
		String query="SELECT shop_id,indent_id,status,generated_date_time,date_time,send_status FROM indent_transaction_table WHERE send_status='no'";				
		
		System.out.println(query);
		SQLiteDatabase db=DatabaseHandler.getInstance(activity);
		
		ArrayList<List<String>> result=DatabaseHandler.getDetails(db, query);
		System.out.println(result);
		System.out.println(result!=null);			
		if(result!=null){
			for(int i=0;i<result.size();i++){
				List<String> row=result.get(i);
				IndentTxnEntity bean=new IndentTxnEntity();
				bean.setShopID(row.get(0));
				bean.setIndentID(row.get(1));
				bean.setStatus(row.get(2));
				bean.setGeneratedDateTime(row.get(3));
				bean.setDateTime(row.get(4));					
				bean.setSendStatus(row.get(5));
				
				ArrayList<MaterialBean> iMbean=new ArrayList<MaterialBean>();
				
				// sqlEscapeString quotes the indent ID. A null ID becomes String.valueOf(null),
				// which is "null", and so it is matched as the quoted text 'null'.
				ArrayList<List<String>> result1=DatabaseHandler.getDetails(db, "SELECT material_id "+
						",material_name "+
						",material_category "+
						",units,quantity,price_per_unit,booking_status,material_status,saved_server_in_status FROM "+
						"indent_material_link_table WHERE indent_id="+DatabaseUtils.sqlEscapeString(String.valueOf(bean.getIndentID())));
					if(result1!=null){
						for(int j=0;j<result1.size();j++){
							List<String> row1=result1.get(j);
							MaterialBean mBean=new MaterialBean();
							mBean.setMaterialID(row1.get(0));
							mBean.setMaterialName(row1.get(1));
							mBean.setMaterialCategory(row1.get(2));
							mBean.setUnits(row1.get(3));
							// A null quantity column throws NullPointerException and a non-numeric
							// one throws NumberFormatException. Either exception leaves this
							// method and doWork uncaught. Column 5, price_per_unit, is selected
							// but not copied into the bean.
							mBean.setQuantity(Double.parseDouble(row1.get(4)));
							mBean.setBookingStatus(row1.get(6));
							mBean.setMaterialStatus(row1.get(7));
							mBean.setSavedStatusInServer(row1.get(8));
							
							iMbean.add(mBean);
						}
						// The list is set only when the material query returned a result.
						// Otherwise the entity keeps whatever materials list it was created with.
						bean.setMaterialsList(iMbean);
					}
				
				if(isNetworkAvailable()){
					String response=getIndentTxnResponse(bean,params);
					if(response!=null){
						bean.setStatus("yes");
						bean.setSendStatus("yes");
						DecodeUtil dUtil=DecodeUtil.getInstance(db);
						response=dUtil.decode(activity, index, response,bean,map, params);
					}
				}else{
					return null;
				}
				
			}
			return "yes";
		}
		return null;
	}
	/**
	 * Mirrors flushIndentTransactionData for the sales tables. Each unsent sales row and its
	 * material lines from sales_material_link_table are posted through getSalesTxnResponse, which
	 * also updates the indent status on success. The stored salesman ID is set on the entity,
	 * while the request itself sends the device ID as sales_man_id.
	 */
	private String flushSalesTxnData(String... params) {
		String query="SELECT shop_id,indent_id,status,closed_date_time,date_time,send_status,sales_man_id FROM sales_transaction_table WHERE send_status='no'";				
		SQLiteDatabase db=DatabaseHandler.getInstance(activity);
		ArrayList<List<String>> result=DatabaseHandler.getDetails(db, query);
		System.out.println(query);
		System.out.println(result!=null);		
		if(result!=null){
			for(int i=0;i<result.size();i++){
				List<String> row=result.get(i);
				SalesTXNEntity bean=new SalesTXNEntity();
				bean.setShopID(row.get(0));
				bean.setIndentID(row.get(1));
				bean.setStatus(row.get(2));
				bean.setCompletedDateTime(row.get(3));
				bean.setDateTime(row.get(4));					
				bean.setSendStatus(row.get(5));
				bean.setSalesmanID(row.get(6));
				ArrayList<MaterialBean> sMbean=new ArrayList<MaterialBean>();
				
				ArrayList<List<String>> result1=DatabaseHandler.getDetails(db, "SELECT material_id "+
						",material_name "+
						",material_category "+
						",units,quantity,price_per_unit,booking_status,material_status,saved_server_in_status FROM "+
						"sales_material_link_table WHERE indent_id="+DatabaseUtils.sqlEscapeString(String.valueOf(bean.getIndentID())));
				
				if(result1!=null){
					for(int j=0;j<result1.size();j++){
						List<String> row1=result1.get(j);
							MaterialBean mBean=new MaterialBean();
							mBean.setMaterialID(row1.get(0));
							mBean.setMaterialName(row1.get(1));
							mBean.setMaterialCategory(row1.get(2));
							mBean.setUnits(row1.get(3));
							// As in the indent flush, quantity is parsed with Double.parseDouble,
							// so a null or non-numeric column throws out of the loop. Rows already
							// posted keep their updates.
							mBean.setQuantity(Double.parseDouble(row1.get(4)));
							mBean.setBookingStatus(row1.get(6));
							mBean.setMaterialStatus(row1.get(7));
							mBean.setSavedStatusInServer(row1.get(8));
							sMbean.add(mBean);
						}
					bean.setMaterialsList(sMbean);
					}
				if(isNetworkAvailable()){
					String response=getSalesTxnResponse(bean,params);
					if(response!=null){
						bean.setStatus("yes");
						bean.setSendStatus("yes");
						DecodeUtil dUtil=DecodeUtil.getInstance(db);
						response=dUtil.decode(activity, index, response,bean,map, params);
					}
				}else{
					return null;
				}
			}
			return "yes";
		}
		return null;
	}
	/**
	 * Rebuilds each unsent shop from the fixed SELECT column order and re-sends it through
	 * getNewShopResponse, which includes shop_id when the stored row has one. On a non-null reply
	 * the shop is marked "yes" and updateShopDetails receives the whole reply string. Latitude and
	 * longitude go through Double.parseDouble, so a null or non-numeric column throws.
	 */
	private String flushShopsData(String... params){
		String query="SELECT shop_id,shop_name,owner_name,contact_no,address,land_mark,latitude,longitude,status,remarks,send_status,date_time,server_date_time FROM shop_master WHERE send_status='no'";
		SQLiteDatabase db=DatabaseHandler.getInstance(activity);
		ArrayList<List<String>> result=DatabaseHandler.getDetails(db, query);
		System.out.println(query);
		System.out.println(result!=null);
		if(result!=null){
			for(int i=0;i<result.size();i++){
				ShopMasterEntity bean=new ShopMasterEntity();
							List<String> row=result.get(i);
							bean.setShopID(row.get(0));
							bean.setShopName(row.get(1));
							bean.setOwnerName(row.get(2));
							bean.setContactNo(row.get(3));
							bean.setAddress(row.get(4));
							bean.setLandMark(row.get(5));
							bean.setLatitude(Double.parseDouble(row.get(6)));
							bean.setLongitude(Double.parseDouble(row.get(7)));
							bean.setStatus(row.get(8));
							bean.setRemarks(row.get(9));
							bean.setSendStatus(row.get(10));
							bean.setDateTime(row.get(11));
							bean.setServerDateTime(row.get(12));
					if(isNetworkAvailable()){
						String response=getNewShopResponse(bean,params);
						if(response!=null){
							bean.setStatus("yes");
							bean.setSendStatus("yes");
							DBUtil.getInstance().updateShopDetails(db, bean,response);
						}
					}else{
						// The first row that finds no network ends the flush with null. Rows
						// already sent in this loop stay updated.
						return null;
					}
				}
				return "yes";
			}
			return null;
		}
	/**
	 * Decodes the unit list reply with the UNIT sync code. A null reply is returned without
	 * decoding.
	 */
	private String syncUnitData(String... params) {
		String response=getSyncUnitResponse(params);
		if(response!=null){
			SQLiteDatabase db=DatabaseHandler.getInstance(activity);
			DecodeUtil dUtil=DecodeUtil.getInstance(db);
			response=dUtil.decode(activity, SMSSConstants.UNIT.SYNC_DATA, response,null,map, params);
		}
		return response;
	}
	/**
	 * Sends only device_id and app_info; unlike the shop and material syncs it has no
	 * device_datetime option. A 103 reply is passed on as "103", which syncUnitData still decodes.
	 */
	private String getSyncUnitResponse(String... params) {
		String RESPONSE = null;
		RESULT = false;
		
		if(map!=null){
			String urlstring="http://api.example/sales/web-services/getUnitDetails.php";
			List<NameValuePair> entryList = new ArrayList<NameValuePair>();
			entryList.add(getEntry("device_id",map.get("device_id")));
			entryList.add(getEntry("app_info", "android"));			
			try{
			Log.d("URL", urlstring);			
			if(isNetworkAvailable()){
				RESPONSE=HttpConnection.getInstance().getPostResponse(urlstring,entryList);
			Log.d("DATA ",RESPONSE+"");	
			System.out.println("DATA "+RESPONSE);
			if(RESPONSE == null){
				msg=NETWORK_BUSY;				
				RESPONSE=null;				
			}else if(RESPONSE.equalsIgnoreCase("101") || RESPONSE.equalsIgnoreCase("\"101\"")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"102\"") || RESPONSE.equalsIgnoreCase("102")){
				msg="No response";
				RESPONSE=null;
			}else if(RESPONSE.equalsIgnoreCase("\"103\"") || RESPONSE.equalsIgnoreCase("103")){
				msg="No response";
				RESPONSE="103";
			}else{
				RESULT=true;
			}
		}else{
				msg = NO_INTERNET_CONNECTION;
				setMessage(msg);
				RESPONSE=null;
			}
		}catch (Exception e) {
			msg=NETWORK_BUSY;
			RESPONSE=null;
		} 
		}else{
			msg="no response";
		}
		return RESPONSE;
	}
}

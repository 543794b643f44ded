/*
 * Verifies a licence number with the server as a short-lived activity. It reads "licenseNo" from
 * the intent, sends it with the device ID through TransactionAsynk, and maps the reply code to a
 * message. When the licence is accepted, it replaces the stored licence in license_master with the
 * new number and the client name. The outcome goes back through setResult under "sentMsg", "flag"
 * and "response", then the activity finishes. The request state and message are static and shared,
 * while the reply and flag are kept per instance.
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
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.Date;
import java.util.HashMap;

public class LicenseUpdateAsync extends BaseActivity {

	/**
	 * When this is null or empty, no result is set.
	 */
	static String sentMsg = null;

	public static int RES_LICENCE_UPDATE = 2;
	
	String licenseNo;
	/**
	 * Raw server reply, set on the instance that sent the request.
	 */
	String response;
	
	/**
	 * Set to 1 only when the reply starts with "100;" or "105;", even if the reply then fails the
	 * three-part check.
	 */
	int flag = -1;

	/**
	 * 0 means nothing sent, 1 in flight, 2 reply ready; a send happens only at 0.
	 */
	static int sendFlag = 0;
	TransactionAsynk asynk = null;
	AsyncProgressDialog asyncProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		asyncProgressDialog = new AsyncProgressDialog(LicenseUpdateAsync.this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);

		Intent i = getIntent();
		if (i.hasExtra("licenseNo"))
			licenseNo = i.getStringExtra("licenseNo");

		// The licence number is required; without it the activity ends with no result.
		if (licenseNo == null)
			finish();
		else
			sendTransaction();
	}

	private void showSentMessage() {
		if (sentMsg != null && sentMsg.length() > 0) {
			Intent i = new Intent();
			i.putExtra("sentMsg", sentMsg);
			i.putExtra("flag", flag);
			i.putExtra("response", response);

			setResult(RES_LICENCE_UPDATE, i);
		}
		clearFlags();
		finish();
	}

	public void clearFlags() {
		sendFlag = 0;
		sentMsg = null;
	}

	@Override
	public void onPause() {
		if (asyncProgressDialog != null) {
			asyncProgressDialog.closeProgressDialog();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (sendFlag == 2) {
			if (asyncProgressDialog != null) {
				asyncProgressDialog.closeProgressDialog();
			}
			showSentMessage();
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		clearFlags();
		super.onBackPressed();
	}

	/**
	 * This method is used to send request to server for licence verification
	 */
	private void sendTransaction() {
		if (sendFlag == 0) {
			sendFlag = 1;
			HashMap<String, String> map = new HashMap<String, String>();
			String IMEI = Util.getIMEINumber(this);
			if(licenseNo != null)
				map.put("licenseNo", licenseNo);

			map.put("deviceID", IMEI);


			if (isNetworkAvailable()) {
				asynk = new TransactionAsynk(LicenseUpdateAsync.this, false,
						32, map) {
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						closeDialog();
						response = result;

						// Exact codes are tested before prefixes. A reply of "105" alone gives the
						// expired message, while "105;a;Name" fails the equality test and reaches
						// the accepted branch.
						if (result == null) {
							sentMsg = "Unable to process request.\nPlease try again.";
						} else if (result.equals("103")) { 
							// user limit exceeded
							sentMsg = "The number of users limit is exeeded";
						} else if (result.equals("104")) { 
							// invalid license key has been entered.
							sentMsg = "invalid licence key.\nPlease enter valid licence key";
						} else if (result.equals("105")) { 
							// license expired
							sentMsg = "Licence has expired for your licence key.\n" +
									"Please contact your administrator for valid licence key";
						} else if (result.equals("106")) { 
							sentMsg = "Licence has expired for your licence key.\n" +
									"Please contact your administrator for valid licence key";
						} else if (result.startsWith("100;") || result.startsWith("105;")) {
							// licence verified
							flag = 1;
							// An accepted reply must split on ";" into exactly three parts, the
							// third being the client name: "100;7;Name" gives ["100","7","Name"].
							// split drops trailing empty parts, so "100;7;" yields two parts and
							// the failure message.
							String dataArr[] = result.split(";");
							if (dataArr != null && dataArr.length == 3) {
								
								String clientName = dataArr[2];
								String cDateTime = Util.getDatabaseDTFormat(new Date());
								// The client ID is stored empty; the middle part of the reply is
								// not kept.
								saveLicenceData(licenseNo,"",clientName,cDateTime);
								
								sentMsg = "Licence verified successfully, to apply new changes please login again.";
							} else {
								sentMsg = "Unable to process your request, please try again.";
							}
						} else {
							// Any unrecognised reply gets the generic failure message.
							sentMsg = "Unable to process your request, please try again.";
						}
						closeDialog();
						if (asyncProgressDialog != null) {
							asyncProgressDialog.closeProgressDialog();
						}
						sendFlag = 2;
						// Called on the instance that started the request, which sets the result
						// and finishes.
						showSentMessage();
					}
				};
				asyncProgressDialog.showProgressDialog();
				asynk.execute("");
			} else {
				sentMsg = "Please enable internet connection.";

				sendFlag = 2;
				showSentMessage();
			}
		}
	}

	/**
	 * This method is used to save updated license in local database
	 * 
	 * @param license
	 * @param clientID
	 * @param clientName
	 * @param cDateTime
	 */
	private void saveLicenceData(String license, String clientID, String clientName, String cDateTime) {

		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		// Deleting all rows first means only the newly inserted licence row remains.
		String query = "DELETE FROM license_master";
		db.execSQL(query);

		query = "INSERT INTO license_master (license_no,client_id,client_name,date_time) VALUES ('" + DBUtil.getDBFormat(license) + "','"
		+ DBUtil.getDBFormat(clientID) + "','" + DBUtil.getDBFormat(clientName) + "','"
		+ cDateTime + "')";

		db.execSQL(query);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// used to change this Activity title bar background
		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		return super.onCreateOptionsMenu(menu);
	};
}

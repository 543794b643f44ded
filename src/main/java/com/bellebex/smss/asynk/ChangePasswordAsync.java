/*
 * Runs a password change as a short-lived activity. It reads the old and new password from the
 * launching intent and sends them, with the device ID and a timestamp, through TransactionAsynk.
 * It turns the server reply into a message and, on success, stores the new password's hash in
 * login_master marked TEMPORARY. The outcome goes back through setResult as "sentMsg", "flag" and
 * "response" extras, then the activity finishes. Request state lives in static fields shared by
 * every instance, so a screen recreated mid-request neither resends nor loses the reply.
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

/**
 * This class is used to change user password
 */
public class ChangePasswordAsync extends BaseActivity {

	/**
	 * Message returned to the caller. When it is null or empty no result is set, so the caller
	 * gets the platform default result with no data.
	 */
	static String sentMsg = null;

	public static int RES_CHANGE_PASSWORD = 2;

	String oldPassword;
	String newPassword;
	// static, with the screen that shows the result, so a screen made anew (on rotation) gets the answer
	static String response;
	/**
	 * Set to 1 once the server accepts the change, otherwise -1; clearFlags restores -1.
	 */
	static int flag = -1;
	/**
	 * Most recently created instance. The callback reports through it rather than through the
	 * instance that sent the request.
	 */
	static ChangePasswordAsync activity;

	/**
	 * Shared request state: 0 means nothing sent, 1 a request in flight, 2 a reply ready.
	 * sendTransaction sends only at 0, so a recreated instance does not send again.
	 */
	static int sendFlag = 0;
	TransactionAsynk asynk = null;
	AsyncProgressDialog asyncProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		asyncProgressDialog = new AsyncProgressDialog(ChangePasswordAsync.this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);

		Intent i = getIntent();
		if (i.hasExtra("oldPassword"))
			oldPassword = i.getStringExtra("oldPassword");
		if (i.hasExtra("newPassword"))
			newPassword = i.getStringExtra("newPassword");

		// Both extras are required; if either is missing the activity ends with no result.
		if (oldPassword == null || newPassword == null)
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

			setResult(RES_CHANGE_PASSWORD, i);
		}
		// Resetting the shared state before finishing lets the next launch start at 0 and send a
		// new request.
		clearFlags();
		finish();
	}

	public void clearFlags() {
		sendFlag = 0;
		sentMsg = null;
		flag = -1;
		response = null;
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
		// Delivers a reply that arrived while this screen was paused or being recreated.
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
		// Leaving with back resets the shared state, so the next launch sends again.
		clearFlags();
		super.onBackPressed();
	}

	/**
	 * This method is used to send request to server for change password
	 */
	private void sendTransaction() {
		if (sendFlag == 0) {
			sendFlag = 1;
			String cdt;
			HashMap<String, String> map = new HashMap<String, String>();
			String IMEI = Util.getIMEINumber(this);
			cdt = Util.getDatabaseDTFormat(new Date());

			map.put("oldPassword", oldPassword);
			map.put("newPassword", newPassword);
			map.put("deviceID", IMEI);
			map.put("dateTime", cdt);

			if (isNetworkAvailable()) {
				asynk = new TransactionAsynk(ChangePasswordAsync.this, false,
						SMSSConstants.APPLICATION.CHANGE_PASSWORD, map) {
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						closeDialog();
						response = result;

						// Null gives the failure message and exactly "103" the mismatch message.
						// Any other string counts as success, so a reply of "100" sets flag to 1
						// and saves the hash.
						if (result == null) {
							sentMsg = "Unable to process request, please try again.";
						} else if (result.equals("103")) { 
							// old password did not match
							sentMsg = "Old password and new password did not match, please try again.";
						} else { 
							// password changed successfully
							flag = 1;
							// The local hash is replaced only after the server reports success.
							saveLoginData(newPassword,cdt);
							sentMsg = "Password has changed successfully.";
						}
						closeDialog();
						if (asyncProgressDialog != null) {
							asyncProgressDialog.closeProgressDialog();
						}
						// Marks the reply as ready; showSentMessage then clears the state back to
						// 0 as it finishes.
						sendFlag = 2;
						// Goes through the static reference so the result reaches the current
						// instance if the screen was recreated.
						ChangePasswordAsync.activity.showSentMessage();
					}
				};
				asyncProgressDialog.showProgressDialog();
				asynk.execute("");
			} else {
				// With no network no request is made, and the result is returned at once.
				sentMsg = "Please enable internet connection.";

				sendFlag = 2;
				showSentMessage();
			}
		}
	}

	/**
	 * This method is used to save updated password's hash in local database
	 * 
	 * @param password
	 * @param cDateTime
	 */
	private void saveLoginData(String password, String cDateTime) {

		String query = "SELECT password FROM login_master LIMIT 1";
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		// A null result from getDetails is taken to mean no stored row, so one is inserted;
		// otherwise the stored row is updated.
		if (result == null) {
			query = "INSERT INTO login_master (password,login_status) VALUES( '"
					+ DBUtil.getDBFormat(Util.getPasswordHash(password))
					+ "','TEMPORARY')";
			db.execSQL(query);
		} else {
			// With no WHERE clause, every row in login_master gets the new hash and status.
			query = "UPDATE login_master SET password='"
					+ DBUtil.getDBFormat(Util.getPasswordHash(password))
					+ "',login_status='TEMPORARY'";
			db.execSQL(query);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// used to change this Activity title bar background
		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		return super.onCreateOptionsMenu(menu);
	};
}

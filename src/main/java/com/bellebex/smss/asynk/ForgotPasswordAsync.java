/*
 * Requests a forgotten-password reset as a short-lived activity that needs no intent extras. It
 * sends the device ID and a timestamp through TransactionAsynk and turns the reply into a message.
 * That message goes back through setResult with "sentMsg", "flag" and "response" extras before the
 * activity finishes. Static fields share request state and the current instance, so a recreated
 * screen neither resends nor loses the reply; onResume delivers a reply that came in while the
 * screen was paused.
 */
package com.bellebex.smss.asynk;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.smss.R;
import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.Date;
import java.util.HashMap;

/**
 * This class is used to forgot user password
 */
public class ForgotPasswordAsync extends BaseActivity {

	/**
	 * When this is null or empty, showSentMessage sets no result.
	 */
	static String sentMsg = null;

	public static int RES_FORGOT_PASSWORD = 2;
	// static, with the screen that shows the result, so a screen made anew (on rotation) gets the answer
	static String response;
	/**
	 * Set to 1 after any non-null reply, otherwise -1.
	 */
	static int flag = -1;
	static ForgotPasswordAsync activity;

	/**
	 * 0 means nothing sent, 1 in flight, 2 reply ready; a send happens only at 0.
	 */
	static int sendFlag = 0;
	TransactionAsynk asynk = null;
	AsyncProgressDialog asyncProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		asyncProgressDialog = new AsyncProgressDialog(ForgotPasswordAsync.this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);

		// No input is needed, so every create with the state at 0 starts a request.
		sendTransaction();
	}

	private void showSentMessage() {
		if (sentMsg != null && sentMsg.length() > 0) {
			Intent i = new Intent();
			i.putExtra("sentMsg", sentMsg);
			i.putExtra("flag", flag);
			i.putExtra("response", response);

			setResult(RES_FORGOT_PASSWORD, i);
		}
		// Resetting before finishing lets the next launch send again.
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
		// Delivers a reply that arrived while the screen was paused or being recreated.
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
	 * This method is used to send request to server for forgotten password
	 */
	private void sendTransaction() {
		if (sendFlag == 0) {
			sendFlag = 1;
			String cdt;
			HashMap<String, String> map = new HashMap<String, String>();
			String IMEI = Util.getIMEINumber(this);
			cdt = Util.getDatabaseDTFormat(new Date()); 

			map.put("deviceID", IMEI);
			map.put("dateTime", cdt);

			if (isNetworkAvailable()) {
				asynk = new TransactionAsynk(ForgotPasswordAsync.this, false, SMSSConstants.APPLICATION.FORGOT_PASSWORD, map) {
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						closeDialog();
						response = result;

						// Any non-null reply, whatever its content, is treated as success and sets
						// flag to 1.
						if (result == null) {
							sentMsg = "Unable to process request.\nPlease try again.";
						} else {
							flag = 1;
							sentMsg = "Password will be send to your email address.";
						}
						closeDialog();
						if (asyncProgressDialog != null) {
							asyncProgressDialog.closeProgressDialog();
						}
						sendFlag = 2;
						// Uses the static reference so a recreated instance returns the result.
						ForgotPasswordAsync.activity.showSentMessage();
					}
				};
				asyncProgressDialog.showProgressDialog();
				asynk.execute("");
			} else {
				// Offline, no request is made and the result is returned at once.
				sentMsg = "Please enable internet connection.";

				sendFlag = 2;
				showSentMessage();
			}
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

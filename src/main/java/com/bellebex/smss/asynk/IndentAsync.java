/*
 * Sends an indent record to the server as a short-lived activity and reports back to its caller.
 * The record arrives as a parcelable entity under KEY_BASE_ENTITY. If the server gives no reply or
 * there is no network, an IndentTxnEntity is marked with send status "no" and saved locally
 * through DBUtil. Either way a message and a flag go back through setResult under "msg" and
 * "flag", and the activity finishes. Only the request state and the message are static; the flag
 * is kept per instance.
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
import com.bellebex.smss.entity.IndentTxnEntity;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.HashMap;

public class IndentAsync extends BaseActivity {

	public static final String KEY_ASYNC_INDEX = "KEY_ASYNC_INDEX";
	public static final String KEY_BASE_ENTITY = "KEY_BASE_ENTITY";
	public static final String KEY_MAP = "KEY_MAP";

	/**
	 * When this is null or empty, no result is set.
	 */
	static String sentMsg = null;

	public static final int RES_INDENT_TXN = 2;
	BaseEntity entity;
	String ticketID;
	HashMap<String, String> map;

	/**
	 * Set to 1 by the callback on the instance that sent the request, which is also the instance
	 * that returns the result.
	 */
	int flag = -1;

	/**
	 * 0 means nothing sent, 1 in flight, 2 reply ready; sending happens only at 0.
	 */
	static int sendFlag = 0;
	TransactionAsynk asynk = null;
	AsyncProgressDialog asyncProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		asyncProgressDialog = new AsyncProgressDialog(IndentAsync.this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);

		Intent i = getIntent();
		
		if (i.hasExtra(KEY_BASE_ENTITY))
			entity = i.getParcelableExtra(KEY_BASE_ENTITY);

		// Without an entity there is nothing to send, so the activity ends with no result.
		if (entity == null) {
			finish();
		} else {
			sendTransaction();
		}

	}

	private void showSentMessage() {
		if (sentMsg != null && sentMsg.length() > 0) {
			Intent i = new Intent();
			i.putExtra("msg", sentMsg);
			i.putExtra("flag", flag);

			setResult(RES_INDENT_TXN, i);
		}
		clearFlags();
		finish();
	}

	/**
	 * Only the shared state and the message are reset here; flag belongs to the instance.
	 */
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

	private void sendTransaction() {

		// Fetched before the guard and captured by the callback, which needs it to save the entity
		// when no reply comes back.
		SQLiteDatabase db = DatabaseHandler.getInstance(IndentAsync.this);
		if (sendFlag == 0) {
			sendFlag = 1;
			if (isNetworkAvailable()) {
				asynk = new TransactionAsynk(IndentAsync.this, false, SMSSConstants.INDENT.INDENT_TXN,
						entity) {

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						System.out.println(result);
						closeDialog();

						// A null reply still reports the indent as created. An IndentTxnEntity is
						// then stored with send status "no", as the message says it will be sent
						// in the background.
						if (result == null) {
							sentMsg = "Indent has created successfully.\nWill send in background";
							if (entity != null
									&& entity instanceof IndentTxnEntity) {
								((IndentTxnEntity) entity)
										.setSendStatus("no");
								DBUtil.getInstance().saveIndentResponseDetails(
										db, (IndentTxnEntity) entity);
							}
						} else {
							// Any non-null reply counts as delivered to the server.
							flag = 1;
							sentMsg = "Indent has created successfully.\nSend to server successfully";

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
				sentMsg = "Indent has been created successfully.\nPlease enable internet connection.";
				// Offline follows the same local save as a null reply, but no request is made.
				if (entity != null && entity instanceof IndentTxnEntity) {
					System.out.println("Indent entity : " + entity);
					((IndentTxnEntity) entity)
							.setSendStatus("no");
					DBUtil.getInstance().saveIndentResponseDetails(db,
							(IndentTxnEntity) entity);
				}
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

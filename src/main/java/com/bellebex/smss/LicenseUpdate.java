/*
 * Takes a license number, hands it to LicenseUpdateAsync, and shows the message that comes back in
 * a dialog. The outcome (sentMsg, response, flag) is copied from the result intent into fields and
 * saved across recreation, so onResume can show the same dialog again. When flag is 1, confirming
 * the dialog returns RES_LICENSE_UPDATE with flag 1 to the caller and closes the screen. Any other
 * flag clears the fields once the dialog is confirmed.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.asynk.LicenseUpdateAsync;

public class LicenseUpdate extends BaseActivity {
	EditText licenseET;
	String sentMsg,response;
	int flag;
	/**
	 * Request code for LicenseUpdateAsync, while RES_LICENSE_UPDATE is the result code this screen
	 * reports back, which MainMenu checks.
	 */
	private final static int REQ_LICENCE_UPDATE=2;
	public final static int RES_LICENSE_UPDATE=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license_update);
		getSavedInstateState(savedInstanceState);
		licenseET = (EditText)findViewById(R.id.licenseET);
	}
	
	private void getSavedInstateState(Bundle savedInstanceState) {		
		if(savedInstanceState!=null)
		{
			if(savedInstanceState.containsKey("sentMsg"))
			{
				sentMsg = savedInstanceState.getString("sentMsg");
			}
			if(savedInstanceState.containsKey("response"))
			{
				response = savedInstanceState.getString("response");
			}
			if(savedInstanceState.containsKey("flag"))
			{
				flag = savedInstanceState.getInt("flag", -1);
			}
		}
		
	}

	public void onButtonClicked(View v)
	{
		String licenseNo = licenseET.getText().toString();
		// An EditText's text converts to a non-null string, so the length check is what rejects an
		// empty field.
		if(licenseNo!=null && licenseNo.length()>=1)
		{
			Intent intent = new Intent(this,LicenseUpdateAsync.class);
			intent.putExtra("licenseNo", licenseNo);
			startActivityForResult(intent, REQ_LICENCE_UPDATE);
		}
		else
			showAlertDialog("Please enter valid license number");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQ_LICENCE_UPDATE)
		{
			if(resultCode == LicenseUpdateAsync.RES_LICENCE_UPDATE)
			{
				// All three extras must be present; otherwise the result is ignored and no dialog
				// appears.
				if(data.hasExtra("sentMsg") && data.hasExtra("flag") && data.hasExtra("response"))
				{
					sentMsg = data.getStringExtra("sentMsg");
					flag = data.getIntExtra("flag", -1);
					response = data.getStringExtra("response");
					if(flag==1)
					{
						// On success a null message gets a default, so showResult, which needs a
						// non-empty sentMsg, still shows the confirmation.
						sentMsg = sentMsg==null?"License has been updated successfully.":sentMsg;
						showResult();
					}
					else if(sentMsg!=null && sentMsg.length()>0)
					{
						showResult();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable background = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(background);
		getSupportActionBar().setSubtitle("Update License");
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("sentMsg", sentMsg);		
		outState.putString("response", response);
		outState.putInt("flag", flag);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResume() {
		closeAlertDialog();
		// Re-shows a pending result after recreation, because onCreate restored the fields.
		showResult();
		super.onResume();
	}

	private void showResult()
	{
		if(sentMsg!=null && sentMsg.length()>0)
		{
			if(flag==1)
			{
				showAlertDialog1(new OnClickAlertListener(sentMsg)
				{
					@Override
					public void doProcess() {
						Intent intent = new Intent();
						intent.putExtra("flag", 1);
						setResult(RES_LICENSE_UPDATE, intent);
						finish();	
					}
				});
			}
			else
			{
				showAlertDialog1(new OnClickAlertListener(sentMsg)
				{
					@Override
					public void doProcess() {
						// Clearing sentMsg stops later onResume calls from showing this failure
						// dialog again.
						sentMsg = null;
						flag = -1;
						response = null;
					}
				});
			}
		}
	}
}

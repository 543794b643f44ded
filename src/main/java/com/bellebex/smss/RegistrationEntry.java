/*
 * Collects registration fields and validates them, but first checks the local database. When a
 * registration row exists, the user is sent to MainMenu if the stored login status is set and not
 * TEMPORARY, and to Login otherwise. Valid input is passed to RegistrationDetails for a result.
 * When that screen returns result code 2 after a successful registration, this activity finishes
 * too.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.base.util.ViewUtil;
import com.bellebex.smss.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>Category:</b>- Activity 
 * <p><b>Purpose:</b>- Validation of Name and Mobile Number */
public class RegistrationEntry extends BaseActivity{

	EditText nameET,mobileNoET,emailIDET,companyNameET,addressET;
	String name,mobileNo,emailID,company,address;
	private final int REQ_CLOSE_ME = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_entry);

		nameET = (EditText)findViewById(R.id.nameET);
		mobileNoET = (EditText)findViewById(R.id.mobileNoET);
		emailIDET = (EditText)findViewById(R.id.emailIDET);
		companyNameET = (EditText)findViewById(R.id.companyNameET);
		addressET = (EditText)findViewById(R.id.addressET);
		
		// Runs after the views are bound; when goToMainmenu starts another screen it finishes this
		// one, so the form stays in use only when no registration row is found.
		setMandatory();
		goToMainmenu();
	}

	private void goToMainmenu(){
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		String query = "SELECT * FROM registration_master LIMIT 1";
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		// A null result leaves the form on screen for a first registration.
		if (result != null) {
			query = "SELECT login_status FROM login_master LIMIT 1";
			result = DatabaseHandler.getDetails(db, query);
			if (result != null) {
				// Reads only the first row's login_status.
				String loginStatus = result.get(0).get(0);
				if (loginStatus != null && !loginStatus.equals(SMSSConstants.APPLICATION.TEMPORARY)) {
					/**
					 * IF LOGIN STATUS IS SET AND NOT "TEMPORARY"
					 * THEN GO TO MAIN MENU
					 */
					Intent intent = new Intent(this, MainMenu.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else  {
					/**
					 * ELSE GO TO LOGIN ACTIVITY
					 */
					Intent intent = new Intent(this, Login.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}else{
				Intent intent = new Intent(this, Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
	}
	private void setMandatory(){
		ViewUtil vu = ViewUtil.getInstance();
		// Only name and mobile number are marked mandatory; email, company and address are
		// optional.
		vu.setMandatory(this, R.id.nameL);
		vu.setMandatory(this, R.id.mobileL);
	}
	
	/**
     * Checks the entered name, mobile number and email address and, if valid,
     * opens the registration details screen; otherwise shows an alert.
     * @param
     *     view - clicked button
     * */
	
	public void onButtonClicked(View v) {
		name = nameET.getText().toString();
		mobileNo = mobileNoET.getText().toString();
		emailID = emailIDET.getText().toString();
		company = companyNameET.getText().toString();
		address = addressET.getText().toString();
		
		// Checks run in order and only the first failure is shown. Example: mobile 98765 has
		// length 5, below 10, so the mobile alert appears even if the email is also wrong.
		if (name == null || name.length()< 1) {
			showAlertDialog("Please enter valid name");
		} else if (mobileNo == null || mobileNo.length() < 1) {
			showAlertDialog("Please enter valid mobile number");
		} else if(mobileNo.length()<10){	
			showAlertDialog("Please enter valid mobile number");
		}else if(emailID != null&& emailID.length()>0 && !Util.isValidEmail(emailID)){	
			showAlertDialog("Please enter valid email address");
		} else {
			Intent intent = new Intent(this, RegistrationDetails.class);
			intent.putExtra("name", name);
			intent.putExtra("mobileNo", mobileNo);
			intent.putExtra("emailID", emailID);
			intent.putExtra("company", company);
			intent.putExtra("address", address);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, REQ_CLOSE_ME);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 2; RegistrationDetails returns 2 only after response 100, so other
		// outcomes leave this screen open.
		if (requestCode == REQ_CLOSE_ME && resultCode == REQ_CLOSE_ME) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
     * To set the ActionBar background, title and subtitle.
     * */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable d = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(d);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		getSupportActionBar().setSubtitle("Registration");
		return super.onCreateOptionsMenu(menu);
	}
}

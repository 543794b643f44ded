/*
 * Shows the registration fields passed in by the entry screen and, on the button press, hands them
 * to RegistrationAsync for a result. The reply's message, flag and response code are kept in
 * fields and in the saved state. showResult acts on them both when the reply arrives and on
 * resume. A flag of 1 with response 100 opens RegistrationStatus and returns result 2 so the entry
 * screen closes too. A response starting with 103; or ending with 104 goes back to entry, and any
 * other reply shows the message in a dialog.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.asynk.RegistrationAsync;

/**
 * <p><b>Category:</b>- Activity 
 * <p><b>Purpose:</b>- Shows the entered registration details and submits them */
public class RegistrationDetails extends BaseActivity{

	TextView nameTV,addressTV,mobileNoTV,emailIDTV,companynameTV;
	String name,mobileNo,emailID,company,address,sentMsg,response;
	private final int REQ_REGISTRATION = 2;
	/**
	 * Same value as the request code RegistrationEntry uses; it checks both request and result
	 * against 2 before finishing itself.
	 */
	public static final int REQ_CLOSE_ME = 2;
	int flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_details);
		
		// Restores any earlier reply before the views are set up, so onResume can act on it after
		// the activity is recreated.
		getSavedInstateState(savedInstanceState);
		
		nameTV = (TextView)findViewById(R.id.nameTV);
		mobileNoTV = (TextView)findViewById(R.id.mobileNoTV);
		emailIDTV = (TextView)findViewById(R.id.emailIDTV);
		companynameTV = (TextView)findViewById(R.id.companyNameTV);
		addressTV = (TextView)findViewById(R.id.addressTV);
	
		Intent intent = getIntent();
		if (intent.hasExtra("name")) {
			name = intent.getStringExtra("name");
		}
		if (intent.hasExtra("mobileNo")) {
			mobileNo = intent.getStringExtra("mobileNo");
		}
		if (intent.hasExtra("emailID")) {
			emailID = intent.getStringExtra("emailID");
		}
		if (intent.hasExtra("company")) {
			company = intent.getStringExtra("company");
		}
		if (intent.hasExtra("address")) {
			address = intent.getStringExtra("address");
		}
		
		// Name and mobile number are required; without either the screen closes. Missing optional
		// fields are shown as empty text.
		if (name == null || mobileNo == null) {
			finish();
		} else {
			emailID = (emailID == null) ? "" : emailID;
			company = (company == null) ? "" : company;
			address = (address == null) ? "" : address;
			showDetails();
		}
	}
	
	/**
     * To show the entered registration details.
     * */
	private void showDetails(){
		nameTV.setText(name);
		mobileNoTV.setText(mobileNo);
		emailIDTV.setText(emailID);
		companynameTV.setText(company);
		addressTV.setText(address);
	}

	
	private void getSavedInstateState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("sentMsg")) {
				sentMsg = savedInstanceState.getString("sentMsg");
			}
			if (savedInstanceState.containsKey("response")) {
				response = savedInstanceState.getString("response");
			}
			if (savedInstanceState.containsKey("flag")) {
				flag = savedInstanceState.getInt("flag", -1);
			}
		}
	}
	
	public void onButtonClicked(View v) {
		Intent intent = new Intent(this, RegistrationAsync.class);
		intent.putExtra("name", name);
		intent.putExtra("mobileNo", mobileNo);
		intent.putExtra("emailID", emailID);
		intent.putExtra("company", company);
		intent.putExtra("address", address);
		startActivityForResult(intent, REQ_REGISTRATION);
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
		// Re-runs showResult only while the inherited alertDialog field is null, so a restored
		// reply is acted on without stacking a second dialog.
		if (alertDialog == null)
			showResult();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_REGISTRATION && resultCode == RegistrationAsync.RES_REGISTRATION) {
			// All three extras must be present; otherwise the reply is ignored and the fields keep
			// their previous values.
			if (data.hasExtra("sentMsg") && data.hasExtra("flag") && data.hasExtra("response")) {
				sentMsg = data.getStringExtra("sentMsg");
				response = data.getStringExtra("response");
				flag = data.getIntExtra("flag", -1);
				showResult();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showResult() {
		// A null or empty message means there is nothing to act on, which is also the state after
		// the failure dialog is answered.
		if (sentMsg != null && sentMsg.length() > 0) {
			if (flag == 1) {
				/**
				 * ON RESPONSE "100" GO TO REGISTRATION STATUS
				 */
				if (response.equals("100")) {
					Intent intent = new Intent(this, RegistrationStatus.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					Intent intent2 = new Intent();
					// Result code 2 makes RegistrationEntry finish as well.
					setResult(REQ_CLOSE_ME, intent2);
					finish();
				} else if(response.startsWith("103;")||response.endsWith("104")){
					Intent intent = new Intent(this, RegistrationEntry.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else{
					showFailure();
				}
			} else {
				showFailure();
			}
		}
	}
	
	// the message is shown until it is answered, not again on every resume
	private void showFailure() {
		showAlertDialog1(new OnClickAlertListener(sentMsg) {
			@Override
			public void doProcess() {
				sentMsg = null;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable d = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(d);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		getSupportActionBar().setSubtitle("Registration Details");
		return super.onCreateOptionsMenu(menu);
	}
}

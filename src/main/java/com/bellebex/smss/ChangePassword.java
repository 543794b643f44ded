/*
 * Lets the user change the password by entering the old, new and confirmed new value. A button
 * click checks the inputs and, if they pass, starts ChangePasswordAsync for a result with the old
 * and new password. Its reply (message, flag, response) is kept in fields, saved across recreation
 * and shown in a dialog from onActivityResult or again from onResume.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.base.util.ViewUtil;
import com.bellebex.smss.asynk.ChangePasswordAsync;
import com.bellebex.smss.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class ChangePassword extends BaseActivity {


	private final int REQ_CHANGE_PASSWORD = 2;
	TextView oldPasswordTV,newPassWordTV,conformPassWordTV;
	EditText oldPasswordET,newPassWordET,conformPassWordET;
	String oldPassword,newPassword,confirmPassword;
	
	String sentMsg,response;
	int flag;
	
    
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		
		// Restores a pending reply before the views are set up, so onResume can show it again
		// after recreation.
		getSavedInstateState(savedInstanceState);
		
		
		oldPasswordET = (EditText) findViewById(R.id.oldPasswordET);
		newPassWordET = (EditText) findViewById(R.id.newPassWordET);
		conformPassWordET = (EditText) findViewById(R.id.conformPassWordET);
		
		oldPasswordTV = (TextView) findViewById(R.id.oldPasswordTV);
		newPassWordTV = (TextView) findViewById(R.id.newPassWordTV);
		conformPassWordTV = (TextView) findViewById(R.id.conformPassWordTV);
		
		ViewUtil.getInstance().setMandatory(oldPasswordTV);
		ViewUtil.getInstance().setMandatory(newPassWordTV);
		ViewUtil.getInstance().setMandatory(conformPassWordTV);
	}
	
	private void getSavedInstateState(Bundle savedInstanceState){
		if(savedInstanceState!=null){
			if(savedInstanceState.containsKey("sentMsg")){
				sentMsg = savedInstanceState.getString("sentMsg");
			}
			if(savedInstanceState.containsKey("response")){
				response = savedInstanceState.getString("response");
			}
			if(savedInstanceState.containsKey("flag")){
				flag = savedInstanceState.getInt("flag", -1);
			}
		}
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
		// The pending reply is shown only when alertDialog is null.
		if(alertDialog==null)
			showResult();
		super.onResume();
	}
	
	public void onButtonClicked(View view){
		if(view!=null && view instanceof Button){
			
			oldPassword = oldPasswordET.getText().toString();
			newPassword = newPassWordET.getText().toString();
			confirmPassword = conformPassWordET.getText().toString();

			
			// Each field must be non-empty, checked in order old, new, confirm, and the first
			// failure picks the message. With "a", "b", "c" all three pass but the mismatch gives
			// "Please re-enter correct password".
			if(oldPassword!=null && (oldPassword==null || oldPassword.length()>0 )){									
					if(newPassword!=null && (newPassword==null || newPassword.length()>0)){
						if(confirmPassword!=null && (confirmPassword==null || confirmPassword.length()>0)){
							if(newPassword.equals(confirmPassword)){

								// The old and new passwords travel as intent extras, and the reply
								// arrives in onActivityResult under REQ_CHANGE_PASSWORD.
								Intent intent = new Intent(this, ChangePasswordAsync.class);
								intent.putExtra("oldPassword", oldPassword);
								intent.putExtra("newPassword", newPassword);
								startActivityForResult(intent, REQ_CHANGE_PASSWORD);
								
							}else{
								showAlertDialog("Please re-enter correct password");
							}
						}else{
							showAlertDialog("Please re-enter new password");
						}
					}else{
						showAlertDialog("Please enter valid new password");
					}
			}else{
				showAlertDialog("Please enter valid oldPwd");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reply is taken only for this request with result code RES_CHANGE_PASSWORD and all
		// three extras present; the flag defaults to -1.
		if(requestCode==REQ_CHANGE_PASSWORD && resultCode==ChangePasswordAsync.RES_CHANGE_PASSWORD && data.hasExtra("sentMsg") && data.hasExtra("flag") && data.hasExtra("response")){
			this.sentMsg = data.getStringExtra("sentMsg");
			this.response = data.getStringExtra("response");
			this.flag = data.getIntExtra("flag", -1);
			showResult();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private void showResult(){
		
		// Nothing is shown while sentMsg is null or empty, as on a first launch.
		if(sentMsg!=null && sentMsg.length()>0){
		// flag 1 means the password was changed; close the screen after the message
		if (flag == 1) {
			showAlertDialog1(new OnClickAlertListener(sentMsg) {

				@Override
				public void doProcess() {
					ChangePassword.this.finish();
				}
			});
		} else {
			showAlertDialog1(new OnClickAlertListener(sentMsg) {

				@Override
				public void doProcess() {
					// Clearing the message keeps onResume from showing the same reply again.
					sentMsg = null;
				}
			});
		}
		}
	}
	
	private boolean checkOldPassword(String password){
		
		// Compares against the hash from Util.getPasswordHash, not the raw input, and returns true
		// whenever getDetails gives a non-null result.
		String query = "SELECT password FROM login_master WHERE password='"+Util.getPasswordHash(password)+"'LIMIT 1";
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		ArrayList<List<String>> resultSet = DatabaseHandler.getDetails(db,query);
		return resultSet!=null; 
	}

	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// The action bar background and title are set when the options menu is created.
			BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.actionbar_background);
			getSupportActionBar().setBackgroundDrawable(bg);
			setTitle("Change Password");
			return super.onCreateOptionsMenu(menu);
		}
	
}

/*
 * Asks for a password, hands it to LoginAsync and, on success, asks whether to remember it before
 * opening MainMenu. The forgot-password link goes through ForgotPasswordAsync, and its message is
 * only displayed. The login outcome and the entered password are kept in fields and saved across
 * recreation, so onResume can show the pending result again. Saving writes the password hash with
 * a PERMANENT or TEMPORARY status into login_master, inserting a row when the table is empty and
 * updating it otherwise.
 */
package com.bellebex.smss;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.smss.asynk.ForgotPasswordAsync;
import com.bellebex.smss.asynk.LoginAsync;
import com.bellebex.smss.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Login extends BaseActivity {	
	EditText passwordET;
	String sentMsg,response,password;
	int flag;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
	 * two async screens apart.
	 */
	public static int REQ_LOGIN = 2,REQ_FORGOT_PASSWORD=3;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSavedInstateState(savedInstanceState);
		
		passwordET = (EditText)findViewById(R.id.passwordET);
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
			if(savedInstanceState.containsKey("password"))
			{
				password = savedInstanceState.getString("password");
			}
		}
		
	}
	
	public void onButtonClicked(View v)
	{
		int id = v.getId();
		Intent intent;
		switch(id)
		{
		case R.id.submitB:
			// The password is kept in a field because showConfirmMessage needs it after LoginAsync
			// returns, possibly after recreation.
			password = passwordET.getText().toString();
			intent = new Intent(this,LoginAsync.class);
			intent.putExtra("password", password);		
			startActivityForResult(intent, REQ_LOGIN);
			break;
		case R.id.forgetPasswordTV:
			intent = new Intent(this,ForgotPasswordAsync.class);
			startActivityForResult(intent, REQ_FORGOT_PASSWORD);
			break;
		}
	}
	

	
	public void onPause()
	{
		closeAlertDialog();
		super.onPause();
	}
	
	protected void onResume() {
		// The null check keeps an existing dialog, such as the save prompt, from being replaced;
		// onPause calls closeAlertDialog before the screen leaves the front.
		if(alertDialog==null)
			showResult();
		super.onResume();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println(requestCode+":"+resultCode);
		if(requestCode == REQ_LOGIN)
		{
			if(resultCode == LoginAsync.RES_LOGIN)
			{
				if(data.hasExtra("sentMsg") && data.hasExtra("flag") && data.hasExtra("response"))
				{
					sentMsg = data.getStringExtra("sentMsg");
					response = data.getStringExtra("response");
					flag = data.getIntExtra("flag", -1);
					// The login result goes to showResult whatever the flag is, and showResult
					// itself ignores an empty message.
					showResult();
				}
			}

		}

		else if(requestCode == REQ_FORGOT_PASSWORD)
		{
			if(resultCode == ForgotPasswordAsync.RES_FORGOT_PASSWORD)
			{
				if(data.hasExtra("sentMsg") && data.hasExtra("flag") && data.hasExtra("response"))
				{
					// Forgot-password messages are shown directly and not stored in fields, so
					// they are not restored after recreation.
					String msg = data.getStringExtra("sentMsg");
					if(msg!=null && msg.length()>0)
					{
						showAlertDialog(msg);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("sentMsg", sentMsg);		
		outState.putString("response", response);
		outState.putInt("flag", flag);
		outState.putString("password", password);
		super.onSaveInstanceState(outState);
	}
		
	private void showResult()
	{
		if(sentMsg!=null && sentMsg.length()>0)
		{
			if(flag==1)
			{
				// Success leads to the save prompt instead of a plain message dialog.
				showConfirmMessage(password);
			}
			else
				showAlertDialog1(new OnClickAlertListener(sentMsg)
				{
					@Override
					public void doProcess() {
						// Clearing sentMsg stops onResume from showing the failure again.
						sentMsg = null;
					}
				});
		}
	}
	private void showConfirmMessage(final String password)
	{
		// cdt is taken once, when the dialog is built, and both buttons pass the same value.
		final String cdt = Util.getDatabaseDTFormat(new Date());
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so one of the two buttons must be chosen, and both
		// continue to MainMenu.
		builder.setCancelable(false);
		builder.setMessage("Do you want to save your password parmanent?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveLoginData(password,SMSSConstants.APPLICATION.PERMANENT,cdt);
				passToMainMenu();
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveLoginData(password,SMSSConstants.APPLICATION.TEMPORARY,cdt);
				passToMainMenu();
			}
		});
		// The new dialog is kept in alertDialog, which is the field onResume checks.
		closeAlertDialog();
		alertDialog = builder.create();
		alertDialog.show();
	}
	
	private void passToMainMenu()
	{
		Intent i = new Intent(this,MainMenu.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		// Finishing removes Login, so going back from MainMenu does not return to this screen.
		finish();
	}
	
	private void saveLoginData(String password, String loginStatus,String cDateTime)
	{
		String query = "SELECT password FROM login_master LIMIT 1";
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		// getDetails returning null is taken as an empty table, so the first save inserts a row.
		if(result==null)//Data is not present.
		{
			query = "INSERT INTO login_master (password,login_status) VALUES( ?,?)";		
			// Only the hash from Util.getPasswordHash is written, never the plain password.
			db.execSQL(query, new Object[]{Util.getPasswordHash(password), loginStatus});
		}
		else//Data is present.
		{
			// With no WHERE clause every row gets the new hash and status.
			query = "UPDATE login_master SET password=?,login_status=?";
			db.execSQL(query, new Object[]{Util.getPasswordHash(password), loginStatus});
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable background = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(background);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		getSupportActionBar().setSubtitle("Login");
		return super.onCreateOptionsMenu(menu);
	}
}

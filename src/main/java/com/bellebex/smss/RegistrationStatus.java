/*
 * Shows a fixed registration status screen, opened by RegistrationDetails after response 100; its
 * button reopens RegistrationEntry with CLEAR_TOP and finishes this one.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;

/**
 * <p><b>Category:</b>- Activity 
 * <p><b>Purpose:</b>- Display the status of Registration */
public class RegistrationStatus extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_status);
	}
	
	public void onButtonClicked(View v) {
		// RegistrationEntry checks the database in onCreate, so once a registration row is stored
		// it forwards straight to Login or MainMenu.
		Intent intent = new Intent(this, RegistrationEntry.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable d = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(d);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		getSupportActionBar().setSubtitle("Registration Status");
		return super.onCreateOptionsMenu(menu);
	}
}

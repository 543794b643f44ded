/*
 * Shows a static information screen: onCreate fills one text view with HTML-formatted welcome,
 * description and contact text, and onCreateOptionsMenu gives the action bar its background image
 * and a version subtitle.
 */
package com.bellebex.smss;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;

public class About extends BaseActivity {
	ImageButton homeBtn;
	/**
	 * Holds the menu passed to onCreateOptionsMenu. It stays null until the action bar builds its
	 * menu.
	 */
	Menu menu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView info = (TextView)findViewById(R.id.info);
		// Html.fromHtml turns the markup into styled text, so the emsp entities indent the
		// paragraphs and the font and u tags colour and underline the contact lines. Plain setText
		// would show the raw tags.
		info.setText(Html.fromHtml("<b>&emsp;&emsp;Welcome to SMS(Sales Managment System) app.</b><br/>"
				+"<b>&emsp;&emsp;This Sales Management System is a tool that helps sales people get organized, "
                +"manage their contacts better, track their sales deals more efficiently and save them time. "
                +"In short - a tool that helps sales people sell more.</b><br/><br/>"
                +"&emsp;&emsp;This App is designed and developed by Appmaker Labs.<br/><br/>"
                +"Contact:<br/><b>E-Mail: <u><font color='#0101DF'>contact@appmaker.example</font></u> <br/>Website:  <u><font color='#0101DF'>http://www.appmaker.example</font></u></b><br/>"
                + "<b>Tel: 000-00000000</b><br/><br/><br/>"));
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		this.menu = menu;
		// The cast assumes the action bar background resource is a bitmap drawable; any other
		// drawable type would fail this cast.
		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		getSupportActionBar().setSubtitle("version : 1.0");
		return super.onCreateOptionsMenu(menu);
	}

}

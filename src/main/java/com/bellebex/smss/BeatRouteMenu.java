/*
 * Offers two buttons in the beat route section: one opens BeatRouteGeneration and the other opens
 * BeatRouteList. Each is launched with CLEAR_TOP, so activities above an existing copy in the task
 * are cleared instead of another copy being stacked.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;

public class BeatRouteMenu extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beat_route_menu);
		
		Button createBeatRouteBT=(Button) findViewById(R.id.createBeatRoute);
		createBeatRouteBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(BeatRouteMenu.this,BeatRouteGeneration.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(i);
			}
		});
		Button viewBeatRouteBT=(Button) findViewById(R.id.viewBeatRoute);
		viewBeatRouteBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(BeatRouteMenu.this,BeatRouteList.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(i);
			}
		});
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable res = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(res);
		setTitle("Beat Route Menu");
		return super.onCreateOptionsMenu(menu);
	}
}

/*
 * Settings menu: getSettingsData builds the entries, SettingsAdapter draws them, and a tap on a
 * row opens the screen matched to its list position. There is one entry, whose tap opens
 * ServiceSettings with CLEAR_TOP.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;

import java.util.ArrayList;

public class Settings extends BaseActivity {

	ListView settingsLV;
	
	ArrayList<SettingsListItem> settingsData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		settingsLV = (ListView)findViewById(R.id.settingsLV);
		
		settingsData = getSettingsData();
		
		settingsLV.setAdapter(new SettingsAdapter(this, R.layout.settings_list_item, settingsData));
		
		settingsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Cases are matched by list index, so any entry added to getSettingsData needs a
				// case at its position; an unmatched position does nothing.
				switch(position){
					case 0:
						// Service Settings
						Intent intent = new Intent(Settings.this, ServiceSettings.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						break;
				}
			}
		});
	}
	
	/**
	 * The order of additions here sets the positions the click switch relies on.
	 */
	private ArrayList<SettingsListItem> getSettingsData() {
		ArrayList<SettingsListItem> settings = new ArrayList<Settings.SettingsListItem>();
		SettingsListItem setting = new SettingsListItem();
		setting.setTitle("Service Settings");
		setting.setSummary("Location tracking service, flushing service");
		settings.add( setting );
		return settings;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable drawable=this.getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(drawable);
		setTitle("Settings");
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Backs the list with the items passed in; settingsData keeps that same list reference.
	 */
	class SettingsAdapter extends ArrayAdapter<SettingsListItem> {

		ArrayList<SettingsListItem> settingsData;
		public SettingsAdapter( Context context, int textViewResourceId, ArrayList<SettingsListItem> objects ) {
			super(context, textViewResourceId, objects);
			settingsData = objects;
		}
		
		@Override
		public SettingsListItem getItem(int position) {
			return super.getItem(position);
		}
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			// A new row is inflated on every call, without reusing convertView, then filled with
			// the item's title and summary.
			View view = getLayoutInflater().inflate(R.layout.settings_list_item, parent, false);
			
			TextView titleTV = (TextView) view.findViewById(R.id.titleTV);
			TextView summaryTV = (TextView) view.findViewById(R.id.summaryTV);
			
			SettingsListItem setting = getItem(position);
			
			titleTV.setText(setting.getTitle());
			summaryTV.setText(setting.getSummary());
			
			return view;
		}
		
	}
	
	
	/**
	 * Plain holder for one row's text; both fields stay null until their setters are called.
	 */
	class SettingsListItem {
		String title;
		String summary;
		
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getSummary() {
			return summary;
		}
		public void setSummary(String summary) {
			this.summary = summary;
		}
	}
	
}

/*
 * Shows an expandable list with two groups of report choices and opens an activity based on the
 * tapped group and child. In group 0, child 0 opens IndentSummary; in any other group, child 0
 * opens TotalDetailedReport. Child 1 in any group opens ShopSelection with a group-specific extra.
 * prepareListData must run before the adapter is built, because the adapter is given the header
 * list and child map it fills.
 */
package com.bellebex.smss.reports;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.R;
import com.bellebex.smss.ShopSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportsMenu extends BaseActivity {
	ExpandableListView expListView;
	ExpandableListAdapter listAdapter;
	List<String> listDataHeader;
	HashMap<String, ArrayList<String>> listDataChild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports_menu);
		expListView = (ExpandableListView) findViewById(R.id.expReportsMenu);
		prepareListData();
		listAdapter = new ExpandableListAdapter(this, listDataHeader,
				listDataChild,0,1);
		expListView.setAdapter(listAdapter);
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				 System.out.println(100);
				  // Group positions match the order in which prepareListData adds headers: 0 is
				  // "Summary Reports" and 1 is "Detailed Reports".
				  if(groupPosition==0){
					  if(childPosition==0){
						  
						 Intent intent = new Intent(ReportsMenu.this, IndentSummary.class);
                         // CLEAR_TOP: if the target activity is already in the task, the
                         // activities above it are finished and it is brought to the front.
                         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                         startActivity(intent);
					 }
				  }
				  else if(childPosition==0){
					  
					  Intent intent = new Intent(ReportsMenu.this, TotalDetailedReport.class);
        	          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	          startActivity(intent);
				 }
				  // Handled for either group. The group chooses both the extra key and its value:
				  // group 0 sends KEY_SHOP_SUMMARY with "Summary", any other group sends
				  // KEY_SHOP_DETAILED_SUMMARY with "DetailedSummary".
				  if(childPosition==1){
					  Intent intent = new Intent(ReportsMenu.this, ShopSelection.class);
					  intent.putExtra(groupPosition==0?ShopSelection.KEY_SHOP_SUMMARY:ShopSelection.KEY_SHOP_DETAILED_SUMMARY, groupPosition==0?"Summary":"DetailedSummary");
					  startActivity(intent);
				  }
				// Returning false reports the click as not consumed.
				return false;
			}
		});
	}

	/**
	 * Children are keyed by header text, so each group's child list is found through its header
	 * string.
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, ArrayList<String>>();
		// Adding header and child data
		listDataHeader.add("Summary Reports");
		listDataHeader.add("Detailed Reports");
		ArrayList<String> summarry_reports = new ArrayList<String>();
		summarry_reports.add("Sales Summary");
		summarry_reports.add("Shop wise Summary");
		listDataChild.put(listDataHeader.get(0), summarry_reports);
		ArrayList<String> detailed_reports = new ArrayList<String>();
		detailed_reports.add("Toatal Detailed Report");
		detailed_reports.add("Shop wise Detailed Report");
		listDataChild.put(listDataHeader.get(1), detailed_reports);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable bg = getResources().getDrawable(
				R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Reports Menu");
		return super.onCreateOptionsMenu(menu);
	}
}

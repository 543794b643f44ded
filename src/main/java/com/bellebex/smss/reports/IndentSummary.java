/*
 * Shows how many indents were recorded on one chosen day: the total, the open ones, and the closed
 * ones, which are total minus open. Tapping the date icon calls showDateDialog, which gets a
 * DatePickerDialog from onCreateDialog that starts at today and stops the user from moving past
 * it. When a date is set, DateSetListener stores it in sDate, writes the display form to the
 * EditText and calls showReportDetails. That method runs getIndentDataFromDB, which reads sDate,
 * so sDate must be set before the report is drawn. The file also has a query for shops with open
 * indents and ReportAdapter, which draws ShopMasterEntity rows.
 */
package com.bellebex.smss.reports;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.smss.R;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.ShopMasterEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IndentSummary extends BaseActivity  {
	
	private TextView infoTV;
	private TextView indentCountTV;
	private TextView shopNameTV;
	private TextView AddressTV;
	private TextView closedCountTV;
	private TextView openIndentCountTV;
	private LinearLayout innerLL;
	private EditText sDateET;
	private ImageView sDateIV;
	/**
	 * Request codes passed to showDateDialog and onCreateDialog to pick which picker to build, and
	 * given to DateSetListener to pick its branch in onDateSet.
	 */
	public  static final int FROM_DATE_PICKER_REQUEST = 5;
	public static final int TO_DATE_PICKER_REQUEST = 6;
	/**
	 * The selected day in database format, set only by the from-date branch of DateSetListener;
	 * both count queries in getIndentDataFromDB insert it into their date range.
	 */
	String sDate;
	
	
	private ReportAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indent_summary);
		
		infoTV = (TextView)findViewById(R.id.infoTV);
		indentCountTV = (TextView)findViewById(R.id.indentCountTV);
		closedCountTV = (TextView)findViewById(R.id.closedIndentCountTV);
		openIndentCountTV = (TextView)findViewById(R.id.openIndentCountTV);
		sDateET = (EditText)findViewById(R.id.sFromDateET);
		innerLL = (LinearLayout)findViewById(R.id.innerLL);
		sDateIV = (ImageView)findViewById(R.id.sFromDateIV);
		sDateIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDateDialog(FROM_DATE_PICKER_REQUEST);
				
			}
		});
	}
	/**
	 * Expects getIndentDataFromDB to return the total count at index 0 and the open count at index
	 * 1. A null or empty list shows infoTV and hides the counts panel.
	 */
	public void showReportDetails(){
		System.out.println(200);
		ArrayList<String> itemsList = getIndentDataFromDB();
		System.out.println(itemsList+":::::ItemsList");
		if((itemsList!=null)&&(itemsList.size()>0)){
		
				
				infoTV.setVisibility(View.GONE);
				innerLL.setVisibility(View.VISIBLE);
				
					indentCountTV.setText(itemsList.get(0));
					int totalIndents = Integer.parseInt(itemsList.get(0));
					int openIndentsCount = Integer.parseInt(itemsList.get(1));
				
					openIndentCountTV.setText(openIndentsCount+"");
					// Closed count is derived rather than queried, e.g. 10 total with 3 open gives
					// 7 closed.
					closedCountTV.setText((totalIndents-openIndentsCount)+"");
					System.out.println(openIndentsCount+"::::::::");
					if(openIndentsCount>0){
						System.out.println(100);
					}
				
		}
			else{
				infoTV.setVisibility(View.VISIBLE);
				innerLL.setVisibility(View.GONE);
		}
	}
	/**
	 * One listener per request code, so onCreateDialog can attach the matching one to each picker.
	 */
	private DatePickerDialog.OnDateSetListener fromDateSetListener = 
			new DateSetListener(FROM_DATE_PICKER_REQUEST);
	
	private DatePickerDialog.OnDateSetListener toDateSetListener = 
			new DateSetListener(TO_DATE_PICKER_REQUEST);
	
	/**
	 * Remembers the request code it was built with, so a single class can handle results from both
	 * pickers.
	 */
	class DateSetListener implements DatePickerDialog.OnDateSetListener{
		int request;
		public DateSetListener(int request){
			this.request = request;

		}
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Acts only when the picker view is non-null and currently shown on screen.
			if ((view != null) && (view.isShown())) {
				int currentYear = Calendar.getInstance().get(Calendar.YEAR);
				switch (request) {
				case FROM_DATE_PICKER_REQUEST:
					 // Only the year is compared here; a later month or day in the current year is
					 // held back by the onDateChanged override in onCreateDialog.
					 if(currentYear<year){
						 showAlertDialog("Please select a valid date");
					} else {
						// sDate keeps the database format for the queries, and the EditText gets
						// the UI format of the same day.
						sDate = Util.getDatabaseDFormat(dayOfMonth,
								monthOfYear, year);
                        sDateET.setText(Util.getUIDFormat(dayOfMonth,monthOfYear,year));
						showReportDetails();
					}
					break;
				// The to-date branch only checks the year and stores nothing.
				case TO_DATE_PICKER_REQUEST:
					if(currentYear<year){
						showAlertDialog("Please select a valid date");
					} break;
				default:
					break;
				}
			}
			
		}
		

		
		
	}
	/**
	 * Runs two count queries for the day in sDate, skipping indent ids that contain TEMP_INDENT,
	 * and returns a list holding the total count followed by the open count. The first column of
	 * each row is appended, so each single-row count query adds one element. A null result from
	 * either query adds nothing for that query.
	 */
	public ArrayList<String> getIndentDataFromDB() {
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		Date date = new Date();
		String dateStr = Util.getDatabaseDFormat(date);
		// BETWEEN covers the whole day from 00:00:00 to 23:59:59 by comparing text, so this only
		// works while date_time is stored starting with the same date format as sDate.
		String query = "SELECT count(indent_id) FROM indent_transaction_table WHERE indent_id NOT LIKE '%TEMP_INDENT%' AND date_time BETWEEN '"
				+ sDate
				+ " 00:00:00" + "' AND '" + sDate + " 23:59:59'";
		System.out.println(query);
		ArrayList<List<String>> result1 = DatabaseHandler.getDetails(db, query);
		System.out.println(result1+"::Result 1");
		ArrayList<String> countList = new ArrayList<String>();
		if (result1 != null) {
			
			for (int i = 0; i < result1.size(); i++) {
				
				List<String> row1 = result1.get(i);

			String runningCount = row1.get(0);
			countList.add(runningCount);
			}
		}
		//open indent Count
		
		
		String query2 = "SELECT count(indent_id) FROM indent_transaction_table WHERE indent_id NOT LIKE '%TEMP_INDENT%' AND status='open' AND date_time BETWEEN'"+sDate+" 00:00:00"+"' AND '"+sDate+" 23:59:59'";
		System.out.println(query2);
		ArrayList<List<String>> result2 = DatabaseHandler.getDetails(db, query2);
		System.out.println(result2+"::Result 2");
		if (result2 != null) {
			
			for (int i = 0; i < result2.size(); i++) {
				List<String> row2 = result2.get(i);
			String openindentCount = row2.get(0);
			countList.add(openindentCount);
			}
			return countList;
		}
		
		return countList;
	
	}
	/**
	 * Joins indents to shops on shop_id for every open indent, with no date filter, and maps the
	 * columns in order to name, owner, contact and landmark. With no DISTINCT, a shop with several
	 * open indents appears once per indent. It returns null when the query result is null, or an
	 * empty list when there are no rows.
	 */
	public ArrayList<ShopMasterEntity> getopenIndentDataFromDB() {
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		Date date = new Date();
		String dateStr = Util.getDatabaseDFormat(date);
		String query = "SELECT s.shop_name,s.owner_name,s.contact_no,s.land_mark FROM indent_transaction_table AS i,shop_master AS s WHERE i.shop_id=s.shop_id AND i.status='open' ";
		System.out.println(query+"::::open Indents Shops query");
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(result+"::open Indents Shops Result");
		ArrayList<ShopMasterEntity> shopsList = null;

		if (result != null) {
			shopsList = new ArrayList<ShopMasterEntity>();
			for (int i = 0; i < result.size(); i++) {
				List<String> row = result.get(i);
				ShopMasterEntity entity = new ShopMasterEntity();
				// Concatenating with "" always yields a String, and a null cell becomes the text
				// "null".
				entity.setShopName(row.get(0) + "");
				entity.setOwnerName(row.get(1) + "");
				entity.setContactNo(row.get(2) + "");
				entity.setLandMark(row.get(3) + "");
				shopsList.add(entity);
			}
		}
		return shopsList;
	}

	/**
	 * Calls onCreateDialog directly instead of going through showDialog, so each tap builds a new
	 * dialog preset to today.
	 */
	public void showDateDialog(int type) {
		
		Dialog dp = onCreateDialog(type);
		dp.show();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null;
		Calendar c = Calendar.getInstance();
		final int cyear = c.get(Calendar.YEAR);
		final int cmonth = c.get(Calendar.MONTH);
		final int cday = c.get(Calendar.DAY_OF_MONTH);
		
		switch (id) {
		case FROM_DATE_PICKER_REQUEST: 
			 dialog = new DatePickerDialog(this, fromDateSetListener, cyear, cmonth, cday) {
				
				@Override
				public void onDateChanged(DatePicker view, int year, int month, int day) {
					boolean dateUpdateFlag = false;
					// Checks the year first, then the month, then the day, and moves back only the
					// first field found ahead of today. For example, if today is day 15 of the
					// current month and the user picks day 17, updateDate is called with day 16.
					if(year>cyear){
						dateUpdateFlag =true;
						year--;
					} else if(year == cyear){
						
						if(month>cmonth){
							dateUpdateFlag = true;
							month--;
						} else if((month == cmonth)&&(day>cday)){
							dateUpdateFlag = true;
							day--;
						}
					}
					if(dateUpdateFlag){
						view.updateDate(year, month, day);
					}
				}
			};
			break;
		case TO_DATE_PICKER_REQUEST:
			 // Same future-date check as the from-date picker, but wired to toDateSetListener.
			 dialog = new DatePickerDialog(this, toDateSetListener, cyear, cmonth, cday) {
				
				@Override
				public void onDateChanged(DatePicker view, int year, int month, int day) {
					boolean dateUpdateFlag = false;
					if(year>cyear){
						dateUpdateFlag =true;
						year--;
					} else if(year == cyear){
						
						if(month>cmonth){
							dateUpdateFlag = true;
							month--;
						} else if((month == cmonth)&&(day>cday)){
							dateUpdateFlag = true;
							day--;
						}
					}
					if(dateUpdateFlag){
						view.updateDate(year, month, day);
					}
				}
			};
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Sets the action bar background and the screen title each time the options menu is
		// created.
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Sales Summary");
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Adapter over a list of shops. A null list counts as zero rows, and getItem returns null for
	 * a position past the end.
	 */
	class ReportAdapter extends BaseAdapter {

		Context mContext;
		LayoutInflater inflater;
		private List<ShopMasterEntity> indentlist = null;

		public ReportAdapter(Context context, List<ShopMasterEntity> v_list) {
			this.mContext = context;
			this.indentlist = v_list;
			inflater = LayoutInflater.from(mContext);
			System.out.println("indentList:::"+indentlist);
		}

		@Override
		public int getCount() {
			return (indentlist == null?0:indentlist.size());
		}

		@Override
		public ShopMasterEntity getItem(int position) {
			if((indentlist != null)&&(position<indentlist.size())){
				return indentlist.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// View holder pattern: the row is inflated and its children looked up only when no
			// recycled view is given, and the holder travels in the view's tag for reuse.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.shops_list_item, parent, false);
				holder = new ViewHolder();
				holder.snoTV = (TextView) view.findViewById(R.id.snoTV);
				holder.shopNameTV = (TextView) view.findViewById(R.id.shopNameTV);
				holder.ownerNameTV = (TextView) view.findViewById(R.id.ownerNameTV);
				holder.contactNoTV = (TextView) view.findViewById(R.id.contactNoTV);
				holder.landMarkTV = (TextView) view.findViewById(R.id.landMarkTV);
				holder.itemLL = (LinearLayout) view.findViewById(R.id.itemLL);
				holder.rootLL = (LinearLayout) view.findViewById(R.id.rootLL);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			ShopMasterEntity shop = getItem(position);
			
			// When getItem returns null, the shop fields are not written, but the serial number
			// and background are still set.
			if (shop != null) {
				holder.shopNameTV.setText(shop.getShopName());
				holder.ownerNameTV.setText(shop.getOwnerName());
				holder.contactNoTV.setText(shop.getContactNo());
				holder.landMarkTV.setText(shop.getLandMark());				
			}
			// Serial numbers are 1-based, so position 0 shows "1".
			holder.snoTV.setText((position+1) + "");
			// Rows at even and odd positions alternate between two fixed ARGB colours.
			holder.itemLL.setBackgroundColor((position%2==0)?Color.parseColor("#aabbb0d0") :Color.parseColor("#aa00ffb0"));
			
			return view;
		}
	}

	/**
	 * Caches the child views of one shops_list_item row so they are found once per inflated view.
	 */
	class ViewHolder {
		TextView snoTV;
		TextView shopNameTV;
		TextView ownerNameTV;
		TextView contactNoTV;
		TextView landMarkTV;
		LinearLayout itemLL;
		LinearLayout rootLL;
	}
	
	
}

/*
 * Shows a per-shop summary report for a chosen date range. The shop comes from a parcelable intent
 * extra, and the two dates come from date-picker dialogs that stop at today. When Show is pressed
 * with valid dates, prepareListData queries SQLite and fills the header list and child map. These
 * feed an ExpandableListAdapter with one group per closed indent, and each group's child is a
 * comma-joined string of four booking-status counts. getIndnentDataFromDB and showReportDetails
 * form a second path that puts four aggregate counts into text views. Every query embeds its
 * values through quote().
 */
package com.bellebex.smss.reports;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.smss.R;
import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.ShopMasterEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SummarySelection extends BaseActivity{
	
	
	/**
	 * These request codes double as dialog ids: showDateDialog passes them to onCreateDialog,
	 * which picks the matching picker and listener.
	 */
	public static final int FROM_DATE_PICKER_REQUEST = 5,TO_DATE_PICKER_REQUEST = 6;
	public static final String SUMMARY_SHOP_ENTITY = "SUMMARY_SHOP_ENTITY";
	/**
	 * fromDate and toDate are shared between the date listeners and the Show handler. The
	 * listeners store a database-format string, but the Show handler overwrites both with the
	 * edit-field text, so the queries reformat them with Util.getDatabaseDFormat.
	 */
	String shopID,fromDate,toDate,Month,Year;
	TextView  shopNameTV, AddressTV,infoTV;
	EditText fromDateET,toDateET;
	Button btnCancel, btnShow;
	ShopMasterEntity shopEntity;
	ImageView fromDateIV, toDateIV;
	ListView indentLV;
	LinearLayout innerLL;
	ExpandableListView expShopSummaryReports;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sumary_selection);
		
		shopNameTV = (TextView) findViewById(R.id.shopNameTV);
		AddressTV  = (TextView) findViewById(R.id.AddressTV);
		fromDateET = (EditText) findViewById(R.id.fromDateET);
		toDateET = (EditText) findViewById(R.id.toDateET);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnShow = (Button) findViewById(R.id.btnShow);
		fromDateIV = (ImageView) findViewById(R.id.fromDateIV);
		toDateIV = (ImageView) findViewById(R.id.toDateIV);
		infoTV = (TextView) findViewById(R.id.infoTV);
		innerLL = (LinearLayout) findViewById(R.id.innerLL);
		expShopSummaryReports = (ExpandableListView) findViewById(R.id.expShopSummaryReports);
		
		
		
		Intent intent = getIntent();
		// Without this extra, shopEntity and shopID stay null; quote() then sends the text null as
		// a quoted literal, so no shop rows match.
		if(intent.hasExtra(SUMMARY_SHOP_ENTITY)) {
			shopEntity = (ShopMasterEntity) intent.getParcelableExtra(SUMMARY_SHOP_ENTITY);
			
			shopNameTV.setText(shopEntity.getShopName());
			AddressTV.setText(shopEntity.getAddress());
			shopID = shopEntity.getShopID();
		}
		
		fromDateIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showDateDialog(FROM_DATE_PICKER_REQUEST);
			}
		});
		
		toDateIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showDateDialog(TO_DATE_PICKER_REQUEST);
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
				
			}
		});
		
		btnShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				fromDate = fromDateET.getText().toString();
				toDate = toDateET.getText().toString();
				
				System.out.println(fromDate+"::::::::::");
				System.out.println(toDate+"::::::::::");
				
				// The checks run in order and stop at the first failure. Equal texts (compared
				// ignoring case) are refused, so a range of a single day cannot be shown.
				if (fromDate == null || fromDate.length() < 1) 
				{
					showAlertDialog("Please select From Date");
				}
				else if (toDate == null|| toDate.length() < 1) 
				{
					showAlertDialog("Please select To Date");
				}
				
				else if (toDate.equalsIgnoreCase(fromDate)) 
				{
					showAlertDialog("Your From date And To date are same");
				}
				
				else 
				{
					System.out.println(100);
					
					// Each press rebuilds listDataHeader and listDataChild from scratch and
					// attaches a new adapter, so earlier results are dropped.
					prepareListData();
					System.out.println(listDataChild);
					listAdapter = new ExpandableListAdapter(SummarySelection.this, listDataHeader, listDataChild,1,2);
					// setting list adapter
					expShopSummaryReports.setAdapter(listAdapter);

				}
			}
		});
		
	}
	TextView runningIndentCountTV,indentCountTV,closedCountTV,rejectedCountTV,returnedCountTV;
	ExpandableListAdapter listAdapter;
	List<String> listDataHeader;
	/**
	 * Keyed by the header text. If two indents share a generated_date_time, the header appears
	 * twice but the later put replaces the earlier child list.
	 */
	HashMap<String, ArrayList<String>> listDataChild;
	
	/**
	 * Fills the count views from getIndnentDataFromDB. Indices 0 to 3 are total indents, sales
	 * transactions, closed-and-sent transactions and zero-quantity material lines, in that order.
	 */
	public void showReportDetails()
	{
		
		System.out.println(200);
		ArrayList<String> itemsList = getIndnentDataFromDB();
		
		System.out.println(itemsList+":::::ItemsList");
		
		if (itemsList.contains('0')) 
		{
			infoTV.setVisibility(View.VISIBLE);
			innerLL.setVisibility(View.GONE);
		}
		
		// This reads indices 0 to 3, so it relies on all four count queries having added a row; an
		// empty list shows the info text instead.
		if(itemsList != null && itemsList.size() > 0)
		{
			infoTV.setVisibility(View.GONE);
			innerLL.setVisibility(View.VISIBLE);
			
		
			runningIndentCountTV.setText(itemsList.get(0));
			indentCountTV.setText(itemsList.get(1));
			closedCountTV.setText(itemsList.get(2));
			rejectedCountTV.setText(itemsList.get(3));
			
		}
		else
		{
			infoTV.setVisibility(View.VISIBLE);
			innerLL.setVisibility(View.GONE);
		}
		
		
	}

	
	/**
	 * Builds one group per closed indent of this shop in the range. For each indent it runs four
	 * count queries on sales_material_link_table and joins the results into one child string.
	 */
	private void prepareListData() 
	{
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, ArrayList<String>>();
		
		// Adding child data
		ArrayList<String> indent_list = null;

		String data = "";
		final String dbFromDate = Util.getDatabaseDFormat(fromDate);
		final String dbToDate = Util.getDatabaseDFormat(toDate);
		
		SQLiteDatabase db = DatabaseHandler.getInstance(SummarySelection.this);
		
		// The bounds cover whole days, from 00:00:00 of the from-date to 23:59:59 of the to-date,
		// and each bound is escaped through quote().
		String query = "SELECT generated_date_time,indent_id FROM indent_transaction_table WHERE date_time between " + quote(dbFromDate + " 00:00:00") + " and " + quote(dbToDate + " 23:59:59") + " AND status='closed' AND shop_id="+ quote(shopID);
		System.out.println(query);

		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(result + "::Result");
		
		indent_list = new ArrayList<String>();
				
		// The no-data branch runs only when getDetails returns null; an empty result leaves both
		// the header list and the child map empty.
		if (result != null) 
		{
			for (int i = 0; i < result.size(); i++) 
			{
				List<String> row = result.get(i);
				//*************Indent ID List**************
				final String generatedDateTime = row.get(0);
				
				// indent_list grows by one entry per row, so indent_list.get(i) below is always
				// this row's indent id.
				indent_list.add(row.get(1));
				//*************Parent list **********
				listDataHeader.add(generatedDateTime);
				
				//*************Child list**************
				ArrayList<String> countlist = new ArrayList<String>();
				
				//************Check no changes from DB*******************
				String query1 = "SELECT count(booking_status) FROM sales_material_link_table WHERE indent_id=" + quote(indent_list.get(i)) + " AND booking_status='" + SMSSConstants.INDENT.BOOKING_NOCHANGES + "' ";
				System.out.println(query1);

				// A count query without GROUP BY returns a single row, so each of the four loops
				// below normally runs once.
				ArrayList<List<String>> result1 = DatabaseHandler.getDetails(db, query1);
				System.out.println(result1 + "::Result 1");
				
				if (result1 != null) 
				{
					for (int j = 0; j < result1.size(); j++) 
					{
						List<String> row1 = result1.get(j);
						final String noChangesCount = row1.get(0);
					
						// Plain assignment resets data for each indent; the later steps append
						// ",count". For example, 3 unchanged, 1 edited, 0 new and 2 returned gives
						// "3,1,0,2".
						data = noChangesCount;
					}
				}
				else
				{
					// A null result falls back to "0", so the string still has four
					// comma-separated fields.
					data = "0";
				}
				
				
				//************Check Edit Values from DB*******************
				String query2 = "SELECT count(booking_status) FROM sales_material_link_table WHERE indent_id=" + quote(indent_list.get(i)) + " AND booking_status='" + SMSSConstants.INDENT.BOOKING_EDIT + "'";
				System.out.println(query2);

				ArrayList<List<String>> result2 = DatabaseHandler.getDetails(db, query2);
				System.out.println(result2 + "::Result 2");

				if (result2 != null) {
					for (int k = 0; k < result2.size(); k++) {
						List<String> row2 = result2.get(k);
						final String editCount = row2.get(0);
					
						data = data + "," + editCount;
					}
				}
				else
				{
					data = data + "," + "0";
				}
				
				
				//************Check Add Values from DB*******************
				String query3 = "SELECT count(booking_status) FROM sales_material_link_table WHERE indent_id="+ quote(indent_list.get(i)) + " AND booking_status='" + SMSSConstants.INDENT.BOOKING_NEW + "'";
				System.out.println(query2);

				ArrayList<List<String>> result3 = DatabaseHandler.getDetails(db, query3);
				System.out.println(result3 + "::Result 3");

				if (result3 != null) {
					for (int l = 0; l < result3.size(); l++) {
						List<String> row3 = result3.get(l);
						final String addCount = row3.get(0);
					
						data = data + "," + addCount;
					}
				}
				else
				{
					data = data + "," + "0";
				}
				
				
				//************Check Return Values from DB*******************
				String query4 = "SELECT count(booking_status) FROM sales_material_link_table WHERE indent_id="+ quote(indent_list.get(i)) + " AND booking_status='" + SMSSConstants.INDENT.BOOKING_RETURN + "'";
				System.out.println(query2);

				ArrayList<List<String>> result4 = DatabaseHandler.getDetails(db, query4);
				System.out.println(result4 + "::Result 4");

				if (result4 != null) 
				{
					for (int l = 0; l < result4.size(); l++) 
					{
						List<String> row4 = result4.get(l);
						final String returnCount = row4.get(0);
					
						data = data + "," + returnCount;
					}
				}
				else
				{
					data = data + "," + "0";
				}
				
				// Adding child data
				countlist.add(data);
				
				listDataChild.put(generatedDateTime, countlist); // Header, Child data
			}
		}
		else
		{
			// Adding child data
			listDataHeader.add("Data Between " + dbFromDate + " To "+ dbToDate);

			indent_list.add("No Data Found...");
			
			listDataChild.put(listDataHeader.get(0), indent_list);
		}
		
	}
	
	/**
	 * Returns up to four counts in a fixed order. A query that returns null adds nothing, which
	 * shifts the later counts to lower indices.
	 */
	public ArrayList<String> getIndnentDataFromDB() 
	{
		final String dbFromDate = Util.getDatabaseDFormat(fromDate);
		final String dbToDate = Util.getDatabaseDFormat(toDate);
		
		System.out.println("date: " + dbFromDate);
		System.out.println("date: " + dbToDate);
	
			
			SQLiteDatabase db = DatabaseHandler.getInstance(SummarySelection.this);
			
			
			//************Check Total Indent from DB*******************
			String query1 = "SELECT count(indent_id) FROM indent_transaction_table WHERE date_time between "+ quote(dbFromDate+ " 00:00:00") + " and " + quote(dbToDate + " 23:59:59")+ "  AND indent_id NOT LIKE '%" + SMSSConstants.INDENT.TEMP + "%' AND shop_id =" + quote(shopID);
			System.out.println(query1);

			ArrayList<List<String>> result1 = DatabaseHandler.getDetails(db, query1);
			System.out.println(result1 + "::Result 1");
			
			ArrayList<String> countList = new ArrayList<String>();

			if (result1 != null) 
			{
				for (int i = 0; i < result1.size(); i++) 
				{
					List<String> row1 = result1.get(i);
					final String runningCount = row1.get(0);
					
					countList.add(runningCount);
				}
			}
			
			//************Check All Indent with new,add,return edited from DB*******************
			String query2 = "SELECT count(indent_id) FROM sales_transaction_table WHERE date_time between "+ quote(dbFromDate+ " 00:00:00") + " and " + quote(dbToDate + " 23:59:59")+ "  AND indent_id NOT LIKE '%" + SMSSConstants.INDENT.TEMP + "%' AND shop_id =" + quote(shopID);
			// This has the same filters as the first query but counts rows in
			// sales_transaction_table instead of indent_transaction_table.
			System.out.println(query2);

			ArrayList<List<String>> result2 = DatabaseHandler.getDetails(db, query2);
			System.out.println(result2 + "::Result 2");



			if (result2 != null) 
			{
				for (int j = 0; j < result2.size(); j++) 
				{
					List<String> row2 = result2.get(j);
					final String totalCount = row2.get(0);
					
					countList.add(totalCount);
				}
			}
			
			
			//************Check Closed Indent from DB*******************
			
			String query3 = "SELECT count(indent_id) FROM sales_transaction_table WHERE date_time between "+ quote(dbFromDate+ " 00:00:00") + " and " + quote(dbToDate + " 23:59:59")+ "  AND indent_id NOT LIKE '%" + SMSSConstants.INDENT.TEMP + "%' AND shop_id =" + quote(shopID) + " AND status='closed' AND send_status='yes'";
			System.out.println(query3);

			ArrayList<List<String>> result3 = DatabaseHandler.getDetails(db, query3);
			System.out.println(result3 + "::Result 3");

			if (result3 != null) {
				for (int k = 0; k < result3.size(); k++) {
					List<String> row3 = result3.get(k);
					final String closedCount = row3.get(0);
					
					countList.add(closedCount);
				}
			}
			
			
			//************Check Rejected Indent from DB*******************
			

			String query4 = "SELECT count(m.quantity) FROM sales_transaction_table AS s,sales_material_link_table AS m WHERE s.date_time between "+ quote(dbFromDate+ " 00:00:00") + " and " + quote(dbToDate + " 23:59:59")+ " AND m.quantity='0' AND m.indent_id=s.indent_id AND s.shop_id =" + quote(shopID);
			System.out.println(query4);

			ArrayList<List<String>> result4 = DatabaseHandler.getDetails(db, query4);
			System.out.println(result4 + "::Result 4");

			if (result4 != null) {

				for (int l = 0; l < result4.size(); l++) {
					List<String> row4 = result4.get(l);
					final String rejectedCount = row4.get(0);
					
					countList.add(rejectedCount);
				}
				// Both branches return the same list, which holds whatever counts were collected.
				return countList;
			} else {
				return countList;
			}
			
	}
	
	

	/**
	 * String.valueOf turns null into "null". sqlEscapeString wraps the value in single quotes and
	 * doubles any inner quote, so O'Neil becomes 'O''Neil'.
	 */
	private static String quote(String value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Builds a fresh dialog on every call instead of reusing one. Only the two request codes
	 * produce a dialog.
	 */
	public void showDateDialog(int type)
	{
		final Dialog dp = onCreateDialog(type);
		dp.show();
	}
	
/**
 * The isShown() check ignores callbacks that arrive when the picker is not on screen. Only the
 * year is checked here; later months and days are held back by the onDateChanged clamp.
 */
private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			
			if(view != null && view.isShown()) {
								
				Calendar c = Calendar.getInstance();
				int cyear  = c.get(Calendar.YEAR);
				
				if(cyear < year){
					showAlertDialog("Please select a valid date");
				} else {
				
					// The database-format value is kept only until Show is pressed, which replaces
					// it with the edit-field text.
					fromDate =  Util.getDatabaseDFormat(dayOfMonth, monthOfYear, year);
					fromDateET.setText(Util.getUIDFormat(dayOfMonth, monthOfYear, year));
				}
			}
		}
	};
	
	private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			
			if(view != null && view.isShown()) {
							
				Calendar c = Calendar.getInstance();
				int cyear  = c.get(Calendar.YEAR);
				
				if(cyear < year){
					showAlertDialog("Please select a valid date");
				} else {
				
							
					toDate =  Util.getDatabaseDFormat(dayOfMonth, monthOfYear, year);
					toDateET.setText(Util.getUIDFormat(dayOfMonth, monthOfYear, year));
				}
			}
		}
	};
	 
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Today's date is read once, when the dialog is built. It is both the starting date and
		// the upper limit for the clamp below.
		Calendar c = Calendar.getInstance();
		final int cyear  = c.get(Calendar.YEAR);
		final int cmonth = c.get(Calendar.MONTH);
		final int cday    = c.get(Calendar.DAY_OF_MONTH);
		
		DatePickerDialog dialog = null;
		
		switch (id) {
		
			case FROM_DATE_PICKER_REQUEST:
			{
				dialog = new DatePickerDialog(this,fromDateSetListener,cyear,cmonth,cday)
					{
						@Override
						public void onDateChanged(DatePicker view, int year,int month, int day)
						{
							boolean dateUpdateFlag = false;
							
							// The clamp steps back by one unit each time. For example, if today is
							// month 5 (zero-based) of the current year and the user moves to month
							// 6, month becomes 5 and the picker is updated. A day past today in
							// the current month drops by one day.
							if(year > cyear) {
								
								dateUpdateFlag = true;
								year -= 1;
								
							} else if(year == cyear) {
								
								if(month > cmonth) {
									dateUpdateFlag = true;
									month -= 1;
									
								} else if(month == cmonth) {
									
									if(day > cday) {
										
										dateUpdateFlag = true;
										day -= 1;
									}
								}
							}
							
							if(dateUpdateFlag) {
								
								view.updateDate(year, month, day);
							}
						}
					};
			}
			break;
			
		case TO_DATE_PICKER_REQUEST:
			{
				// The to-date picker uses the same today-based clamp as the from-date picker, but
				// reports through toDateSetListener.
				dialog = new DatePickerDialog(this, toDateSetListener, cyear, cmonth,cday)
				{
					@Override
					public void onDateChanged(DatePicker view, int year,int month, int day)
					{
						boolean dateUpdateFlag = false;
						
						if(year > cyear) {
							
							dateUpdateFlag = true;
							year -= 1;
							
						} else if(year == cyear) {
							
							if(month > cmonth) {
								
								dateUpdateFlag = true;
								month -= 1;
								
							} else if(month == cmonth) {
								
								if(day > cday) {
									
									dateUpdateFlag = true;
									day -= 1;
								}
							}
						}
						
						if(dateUpdateFlag) {
							
							view.updateDate(year, month, day);
						}
					}
				};
			}
			break;
		
		default:
			break;
		}
		
		return dialog;
	}

	class ViewHolder 
	{
		LinearLayout innerLL;
		TextView indentCountTV,closedCountTV,rejectedCountTV,returnedCountTV;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Runs each time the menu is created: it sets the action-bar background and the title,
		// then defers to the base class.
		Drawable bg = this.getResources().getDrawable(R.drawable.actionbar_background);
		this.getSupportActionBar().setBackgroundDrawable(bg);
		
		setTitle("Shop wise Summary");
		return super.onCreateOptionsMenu(menu);
	}
}

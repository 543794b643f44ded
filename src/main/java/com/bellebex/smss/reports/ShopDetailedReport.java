/*
 * Shows, for one shop, every material line of the sales transactions in a chosen date range as a
 * table, and can export the same rows to a tab-separated file and offer to share it. onCreate
 * takes the shop from the launching intent and wires the date pickers, which fill fromDate, toDate
 * and the two text boxes. Submit checks the dates, then processSubmit runs getAdapterData off the
 * UI thread and hands the result to showHeader and ReportAdapter. The result list starts with an
 * empty placeholder bean that supplies the column headers, and the adapter skips it. The static
 * obj field holds this activity so the static adapter and the task can build views and dialogs.
 */
package com.bellebex.smss.reports;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.bellebex.smss.util.SMSSUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity screen for a shop's detailed report; all state is held in instance fields, except obj,
 * which is static.
 */
public class ShopDetailedReport extends BaseActivity {

	/**
	 * Intent extra key under which the caller passes a ShopMasterEntity; onCreate reads the shop
	 * name and shopID from it.
	 */
	public static final String DETAILED_SUMMARY_SHOP_ENTITY = "DETAILED_SUMMARY_SHOP_ENTITY";
	/**
	 * Request id passed to showDateDialog and switched on in onCreateDialog, so the from-date
	 * listener is used.
	 */
	public static final int FROM_DATE_PICKER_REQUEST = 5;
	/**
	 * Request id that makes onCreateDialog attach the to-date listener.
	 */
	public static final int TO_DATE_PICKER_REQUEST = 6;
	ImageView fromDateIV, toDateIV;
	EditText fromDateET, toDateET;
	Button btnSubmit, btnExport;
	LinearLayout headerLL;
	ListView listView;
	/**
	 * fromDate and toDate are set by the date listeners in database format, then replaced on
	 * submit by the displayed text; both query builders pass them through Util.getDatabaseDFormat.
	 * shopID stays null when the intent lacks the shop extra.
	 */
	String fromDate, toDate, Month, Year, shopID;
	TextView shopNameTV, AddressTV, infoTV;
	/**
	 * Static so that the static ReportAdapter can use it as a Context; it holds whichever instance
	 * ran onCreate last.
	 */
	static ShopDetailedReport obj;
	ShopMasterEntity shopEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detailed_summary_report);
		
		shopNameTV = (TextView) findViewById(R.id.shopNameTV);
		fromDateET=(EditText)findViewById(R.id.fromDateET);
		toDateET=(EditText)findViewById(R.id.toDateET);
		fromDateIV=(ImageView)findViewById(R.id.fromDateIV);
		toDateIV=(ImageView)findViewById(R.id.toDateIV);
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		btnExport=(Button) findViewById(R.id.btnExport);
		infoTV=(TextView)findViewById(R.id.infoTV);
		headerLL = (LinearLayout)findViewById(R.id.headerLL);
		listView = (ListView)findViewById(R.id.report_list_view);
		// Must be set before processSubmit or getView run, because both build dialogs and views
		// with obj as their context.
		obj = ShopDetailedReport.this;
		Intent intent = getIntent();
		// Without this extra, shopID stays null and escapeSql passes it through, so the query
		// compares shop_id with the text null.
		if (intent.hasExtra(DETAILED_SUMMARY_SHOP_ENTITY)) {
			shopEntity = (ShopMasterEntity) intent.getParcelableExtra(DETAILED_SUMMARY_SHOP_ENTITY);
			shopNameTV.setText(shopEntity.getShopName());
			shopID=shopEntity.getShopID();
		}
		
		fromDateIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog(FROM_DATE_PICKER_REQUEST);
			}
		});
		
		toDateIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog(TO_DATE_PICKER_REQUEST);
			}
		});
		
		btnExport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				exportToCSV();
			}
		});

		
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the displayed text, not the value the picker listener stored, so from here
				// on the fields hold the UI-format string.
				fromDate=fromDateET.getText().toString();
				toDate=toDateET.getText().toString();
				System.out.println(fromDate+"::::::::::");
				System.out.println(toDate+"::::::::::");
				// Checks run in order: empty from date, empty to date, then identical texts
				// (compared ignoring case). Any failure shows an alert and skips the query. A from
				// date later than the to date is not rejected here.
				if(fromDate==null || fromDate.length()<1){
					showAlertDialog("Please select From Date");
					return;
				}if(toDate==null || toDate.length()<1){
					showAlertDialog("Please select To Date");
					return;
				}else if(toDate.equalsIgnoreCase(fromDate)){
					showAlertDialog("Your From date And To date are same");
					return;
				}
				processSubmit();
			}
		});
	}
	
	public void processSubmit(){
		// The database read runs in doInBackground. onPostExecute runs on the UI thread and builds
		// the header and the list. The non-cancelable progress dialog blocks input until the list
		// is set.
		new AsyncTask<Void, Void, Void>(){
			ProgressDialog dialog;
			   ArrayList<? extends BaseReports> adapterData;
	            @Override
	            protected void onPreExecute() {
	                dialog = new ProgressDialog(obj);
	                dialog.setCancelable(false);
	                dialog.setMessage("Loading...");
	                dialog.show();
	            }

				@Override
				protected Void doInBackground(Void... params) {
					// May be null when DatabaseHandler.getDetails returns null; showHeader then
					// shows the no-transactions text and the adapter reports zero rows.
					adapterData=getAdapterData();
					System.out.println("Adapter Data:::" + adapterData);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					showHeader(adapterData);
					ReportAdapter adapter = new ReportAdapter(ShopDetailedReport.this, android.R.layout.simple_list_item_1, adapterData);
					listView.setAdapter(adapter);
					dialog.dismiss();
					dialog = null;
				}
	        }.execute();
	}
	
	/**
	 * Rebuilds the header strip on each submit. With data, it makes one bold cell per column from
	 * the first bean's getHeader, each sized to getWidth(i) through getDensityWidth and followed
	 * by a 1-unit grey divider. Without data, it shows a red message naming the range.
	 */
	private void showHeader(ArrayList<? extends BaseReports> adapterData){
		headerLL.removeAllViews();
		LinearLayout lLayout = new LinearLayout(obj);
		lLayout.setOrientation(LinearLayout.HORIZONTAL);
		lLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.getInstance().getDensityWidth(this, 60)));
		lLayout.setBackgroundResource(R.drawable.report_linear_layour_bg);
		// A non-null but empty query result still gives size 1 (only the placeholder), so the
		// column headers show over an empty list; the red message appears only when the result
		// list is null.
		if (adapterData != null && adapterData.size() > 0) {
			BaseReports baseBean = adapterData.get(0);
			String[] columns = baseBean.getHeader();
			// If getHeader returns null, nothing is added and headerLL stays empty, because
			// lLayout is attached only inside this branch.
			if (columns != null) {
				for (int i = 0; i < columns.length; i++) {
					LinearLayout hlLayout = new LinearLayout(this);
					hlLayout.setOrientation(LinearLayout.HORIZONTAL);
					hlLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					TextView tv = new TextView(this);
					// Uses the same getWidth(i) as the data cells in getView, so the header cells
					// line up with the row cells.
					tv.setLayoutParams(new LinearLayout.LayoutParams(Util.getInstance().getDensityWidth(this, baseBean.getWidth(i)), LayoutParams.MATCH_PARENT));
					tv.setText(baseBean.getHeaderValue(i));
					int padWidth = Util.getInstance().getDensityWidth(this, 5);
					tv.setPadding(padWidth, padWidth, padWidth, padWidth);
					tv.setGravity(Gravity.CENTER);
					tv.setTypeface(null, Typeface.BOLD);

					View view = new View(this);
					view.setLayoutParams(new LinearLayout.LayoutParams(Util.getInstance().getDensityWidth(this, 1), LayoutParams.MATCH_PARENT));
					view.setBackgroundColor(Color.parseColor("#808080"));

					hlLayout.addView(tv);
					hlLayout.addView(view);
					lLayout.addView(hlLayout);
				}
				headerLL.addView(lLayout);
			}
		} else {
			// After submit, fromDate and toDate hold the displayed text; they are converted to
			// database format and back to UI format for the message.
			String dbFromDate = Util.getDatabaseDFormat(fromDate);
			String dbToDate = Util.getDatabaseDFormat(toDate);
			
			TextView tv = new TextView(obj);
			tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tv.setText("No transactions found between"+"\n"+"(" + Util.getUIDFormat(dbFromDate) + ") AND (" + Util.getUIDFormat(dbToDate) + ")");

			int padWidth = Util.getInstance().getDensityWidth(obj, 5);
			tv.setPadding(padWidth, padWidth, padWidth, padWidth);
			tv.setGravity(Gravity.CENTER);
			tv.setTypeface(null, Typeface.BOLD);
			tv.setTextColor(Color.RED);
			lLayout.addView(tv);
			headerLL.addView(lLayout);
		}
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		// For example, O'Neil becomes O''Neil; a null input returns null, and string concatenation
		// then inserts the word null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Joins sales transactions with their material links for this shop and date range, and maps
	 * each row to a ShopDetailedBean. It runs on the calling thread, here doInBackground. It
	 * returns null when getDetails returns null.
	 */
	public ArrayList<? extends BaseReports> getAdapterData() {
		ArrayList<BaseReports> adapterData = null;
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		String dbFromDate = Util.getDatabaseDFormat(fromDate);
		String dbToDate = Util.getDatabaseDFormat(toDate);

		// Covers whole days: dates D1 and D2 give the bounds 'D1 00:00:00' and 'D2 23:59:59'. The
		// eight selected columns are read below by index 0 to 7, and exportToCSV uses the same
		// query, so any change in column order must be made in both places.
		String query = "SELECT sm.indent_id,"
				+ "sm.material_id,sm.material_name,"
				+ "sm.material_category,sm."
				+ "units,sm.quantity,st.closed_date_time,"
				+ "sm.booking_status "
				+ "FROM sales_transaction_table AS st,"
				+ "sales_material_link_table AS sm "
				+ "WHERE st.date_time between '" + escapeSql(dbFromDate) + " 00:00:00' and '"+ escapeSql(dbToDate) + " 23:59:59' " 
				+ "AND st.shop_id='"+escapeSql(shopID)+"' AND sm.indent_id=st.indent_id" ;

		System.out.println(query);
		
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(result+"::Result");
		if (result != null) {
			adapterData = new ArrayList<BaseReports>();
			// This placeholder at index 0 is where showHeader reads the header and where getCount
			// and getView skip by one; without it, the first real row would be hidden.
			adapterData.add(new ShopDetailedBean());
			for (int i = 0; i < result.size(); i++) {
				ShopDetailedBean bean = new ShopDetailedBean();
				List<String> row = result.get(i);
				bean.indentId  = row.get(0);
				bean.materialId = row.get(1);
				bean.materialName = row.get(2);
				bean.materialCategory = row.get(3);
			    bean.units = row.get(4);
				bean.deliveredQuanitity = row.get(5);
				bean.closedDateTime = row.get(6);
				// The raw status is kept when it matches none of the constants below; each
				// comparison ignores case and calls row.get(7) directly, so a null status would
				// throw.
				bean.bookingStatus=row.get(7);
				
				if(row.get(7).equalsIgnoreCase(SMSSConstants.INDENT.BOOKING_NOCHANGES)){
					 bean.bookingStatus="100% Delivered";
				}else if(row.get(7).equalsIgnoreCase(SMSSConstants.INDENT.BOOKING_EDIT)){
					 bean.bookingStatus="Updated Materials";
				}else if(row.get(7).equalsIgnoreCase(SMSSConstants.INDENT.BOOKING_REMOVE)){
					bean.bookingStatus="Removed Materials";
				}else if(row.get(7).equalsIgnoreCase(SMSSConstants.INDENT.BOOKING_NEW)){
					bean.bookingStatus="New Materials";
				}else if(row.get(7).equalsIgnoreCase(SMSSConstants.INDENT.BOOKING_RETURN)){
					bean.bookingStatus="Returned Materials";
				}
				
				adapterData.add(bean);
			}
			return adapterData;
		}
		return adapterData;
	}
	
	 /**
	  * Runs the same query on the UI thread and writes a tab-separated file with a .csv extension
	  * under the SMSS directory's Reports folder, then offers to share it. It does not reuse the
	  * list shown on screen.
	  */
	 public void exportToCSV(){
	
		 // Checked before any query runs; unmounted storage is reported with the
		 // insufficient-space message.
		 if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				showAlertDialog("The report file is not created due to insufficient space");
				return;
			}
		 SQLiteDatabase db = DatabaseHandler.getInstance(this);
		 String dbFromDate=Util.getDatabaseDFormat(fromDate);
		 String dbToDate=Util.getDatabaseDFormat(toDate);
		 
         ArrayList<List<String>> result = null;
         String title="Shop Detailed Report";

         String[] header = null;
         // header stays null and headerIndex stays 0, so the column line always comes from this
         // fresh bean's getHeader.
         BaseReports baseBean = new ShopDetailedBean();
         int headerIndex = 0;
         
			String query = "SELECT sm.indent_id,"
					+ "sm.material_id,sm.material_name,"
					+ "sm.material_category,sm."
					+ "units,sm.quantity,st.closed_date_time,"
					+ "sm.booking_status "
					+ "FROM sales_transaction_table AS st,"
					+ "sales_material_link_table AS sm "
					+ "WHERE st.date_time between '" + escapeSql(dbFromDate) + " 00:00:00' and '"+ escapeSql(dbToDate) + " 23:59:59' " 
					+ "AND st.shop_id='"+escapeSql(shopID)+"' AND sm.indent_id=st.indent_id" ;
		 System.out.println(query);
		 result = DatabaseHandler.getDetails(db, query);
		 System.out.println(result+"::Result");
         if (result != null) {
        	 
             String extStorageDirectory = SMSSUtil.getInstance().getSMSSDirectoryPath();
          
             extStorageDirectory = extStorageDirectory + "/Reports";

             // The timestamp follows yyyyMMddHHmmss, so two exports from one device in the same
             // second get the same name, and the later write replaces the earlier file.
             String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
             String IMEINo = Util.getIMEINumber(this);
             String filename = "SMSS_Shop_Report_"+IMEINo+"_"+ timeStamp;
             File dir = new File(extStorageDirectory);
             // mkdir creates only the last path level; if Reports still does not exist, the method
             // returns with no alert.
             if (!dir.exists()) {
                 dir.mkdir();
             }

             if (!dir.exists()) {
                 return;
             }
             String filePath = extStorageDirectory + "/" + filename + ".csv";
             File file = new File(filePath);
             FileWriter fileWriter = null;

             try {
                 if (file.exists()) {
                     file.createNewFile();
                 }
                 try {
                     // FileWriter creates or truncates the file. An open failure is swallowed and
                     // leaves fileWriter null, so nothing is written and the length check below
                     // chooses the message.
                     fileWriter = new FileWriter(file);
                 } catch (IOException e) {

                 }

                 if (fileWriter != null) {
                     BufferedWriter out = new BufferedWriter(fileWriter);

                     out.write(title);

                     out.write("\n");

                     if (baseBean != null) {
                         String[] columns;
                         // headerIndex is 0 here, so the else branch runs.
                         if (headerIndex != 0) {
                             columns = header;
                         } else {
                             columns = baseBean.getHeader();
                         }
                         if (columns != null) {
                             for (int i = 0; i < columns.length; i++) {
                                 out.write(columns[i] + "\t");
                             }
                         }
                     }
                     out.write("\n");

                     // Each data line starts with a 1-based serial number, then the eight query
                     // columns, each followed by a tab, in the same order as the SELECT list.
                     for (int i = 0; i < result.size(); i++) {
                         List<String> row = result.get(i);
                         out.write((i + 1) + "\t");
                         for (int j = 0; j < row.size(); j++) {
                             out.write(row.get(j) + "\t");
                         }
                         out.write("\n");
                     }
                     // Closing the BufferedWriter flushes it and closes the FileWriter under it;
                     // the finally block closes the FileWriter again.
                     out.close();
                 }
                 // A missing or zero-length file gets the insufficient-space alert; a non-empty
                 // file leads to the share prompt.
                 if (file != null && file.length() > 0) {

                     shareFile(file);
                 } else {
                	 showAlertDialog("The report file is not created due to insufficient space");
                 }
             } catch (FileNotFoundException e) {
                 e.printStackTrace();
             } catch (IOException e) {
                 e.printStackTrace();
             } finally {
                 if (fileWriter != null) {
                     try {
                         fileWriter.close();
                     } catch (IOException e) {
                     }
                 }
             }
         }else {
        	 // Reached only when getDetails returns null; an empty result still writes a file with
        	 // the title and header lines.
        	 showAlertDialog("No transactions found between (" + Util.getUIDFormat(dbFromDate) + ") TO ("
						+ Util.getUIDFormat(dbToDate) + ")");
        	return;
         }
    }
	

	
	/**
	 * Shows the file path in a confirmation dialog. OK checks again that storage is mounted and
	 * the file exists, then opens a chooser for an ACTION_SEND intent that carries the file URI
	 * with a wildcard type. Cancel just closes the dialog.
	 */
	public void shareFile(final File file) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   builder.setMessage("Data exported to Excel file.\n\nFile Path: \"" + file.getAbsolutePath() + "\"\n\n Do you want to Share the data?")
		   .setCancelable(false)
		   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
                  
                   if (Environment.getExternalStorageState().equals(
                           Environment.MEDIA_MOUNTED)) {
                       boolean exists = file.exists();
                       if (exists) {
                           Intent emailIntent = new Intent(Intent.ACTION_SEND);
                           emailIntent.setType("*/*");
                           emailIntent.putExtra(Intent.EXTRA_STREAM,
                                   Uri.fromFile(file));
                           startActivity(Intent.createChooser(emailIntent,
                                   "Share File"));
                       } else {
                           showAlertDialog("The report file is not created due to sdcard is removed");
                       }
                   } else {
                       showAlertDialog("The report file is not created due to sdcard is removed");
                   }
               }
		   })
		   .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int whichButton) {
		            dialog.cancel();
		       }
		   });
		   AlertDialog alert = builder.create();
		   alert.show();
    }
	
	
	 /**
	  * Calls onCreateDialog directly, so each tap builds a new picker opened at today's date.
	  */
	 public void showDateDialog(int type) {
		 Dialog dp = onCreateDialog(type);
		 dp.show();
  }
	 
	  /**
	   * Ignores callbacks while the picker is not shown. It rejects only a year after the current
	   * one, because onDateChanged already holds the picker at today or earlier. It stores the
	   * database format in the field and the UI format in the text box.
	   */
	  private OnDateSetListener fromDateSetListener = new OnDateSetListener() {

	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	        Calendar c = Calendar.getInstance();
	        int cyear = c.get(Calendar.YEAR);
	        if (view != null && view.isShown()) {
	            if (cyear < year) {
	            	showAlertDialog("Please select a valid date");
	            } else {
	            	fromDate = Util.getDatabaseDFormat(dayOfMonth, monthOfYear, year);
	            	fromDateET.setText(Util.getUIDFormat(dayOfMonth, monthOfYear, year));
	            }
	        }
	    }
	};
	
	/**
	 * Same rules as the from-date listener, but it writes toDate and toDateET.
	 */
	private OnDateSetListener toDateSetListener = new OnDateSetListener() {

		    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		        Calendar c = Calendar.getInstance();
		        int cyear = c.get(Calendar.YEAR);
		        if (view != null && view.isShown()) {
		            if (cyear < year) {
		            	showAlertDialog("Please select a valid date");
		            } else {
		            	toDate = Util.getDatabaseDFormat(dayOfMonth, monthOfYear, year);
		            	toDateET.setText(Util.getUIDFormat(dayOfMonth, monthOfYear, year));
		            }
		        }
		    }
		};
		

	 
	 
 /**
  * Only the two request ids build a picker with a listener; any other id returns null.
  */
 @Override
 protected Dialog onCreateDialog(int id) {
     Dialog dialog = null;
     Calendar c = Calendar.getInstance();
     final int cyear = c.get(Calendar.YEAR);
     final int cmonth = c.get(Calendar.MONTH);
     final int cday = c.get(Calendar.DAY_OF_MONTH);

     switch (id) {
         case FROM_DATE_PICKER_REQUEST:
             dialog = new DatePickerDialog(this, fromDateSetListener, cyear, cmonth, cday) {

                 @Override
                 public void onDateChanged(DatePicker view, int year, int month, int day) {
                     // When the shown date passes today, this lowers only the largest field that
                     // is ahead by one. For example, with the current month index at 3 and a
                     // scroll to month 4 of this year, the picker is reset to month 3 with the
                     // same day. The day is compared only when year and month both match today.
                     boolean dateUpdateFlag = false;
                     if (year > cyear) {
                         dateUpdateFlag = true;
                         year = year - 1;
                     } else if (year == cyear) {
                         if (month > cmonth) {
                             dateUpdateFlag = true;
                             month = month - 1;
                         } else if (month == cmonth) {
                             if (day > cday) {
                                 dateUpdateFlag = true;
                                 day = day - 1;
                             }
                         }
                     }
                     if (dateUpdateFlag) {
                         view.updateDate(year, month, day);
                     }


                 }
             };
             break;
         case TO_DATE_PICKER_REQUEST:
             // Same clamp as the from-date picker, paired with toDateSetListener.
             dialog = new DatePickerDialog(this, toDateSetListener, cyear, cmonth, cday) {

                 @Override
                 public void onDateChanged(DatePicker view, int year, int month, int day) {
                     boolean dateUpdateFlag = false;
                     if (year > cyear) {
                         dateUpdateFlag = true;
                         year = year - 1;
                     } else if (year == cyear) {
                         if (month > cmonth) {
                             dateUpdateFlag = true;
                             month = month - 1;
                         } else if (month == cmonth) {
                             if (day > cday) {
                                 dateUpdateFlag = true;
                                 day = day - 1;
                             }
                         }
                     }
                     if (dateUpdateFlag) {
                         view.updateDate(year, month, day);
                     }


                 }
             };
             break;
     }
     return dialog;
 }
	
	
	/**
	 * Builds every row in code and ignores convertView, so each getView call makes new views; it
	 * uses the static obj as its context.
	 */
	private static class ReportAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ArrayList<? extends BaseReports> adapterData;

		public ReportAdapter(Context context, int resource, ArrayList<? extends BaseReports> adapterData) {
			mInflater = LayoutInflater.from(context);
			this.adapterData = adapterData;
		}

		@Override
		public BaseReports getItem(int position) {
			// Returns null past the end of the list, and getView then returns an empty row.
			return adapterData != null && adapterData.size() > position ? adapterData.get(position) : null;
		}

		@Override
		public int getCount() {
			// Minus one hides the header placeholder; a list that holds only the placeholder gives
			// 0 rows.
			return adapterData == null ? 0 : adapterData.size()-1;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Offset by one to skip the placeholder: list position 0 shows adapterData index 1.
			BaseReports baseBean = getItem(position+1);

			LinearLayout lLayout = new LinearLayout(obj);
			lLayout.setOrientation(LinearLayout.HORIZONTAL);
			lLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			lLayout.setBackgroundResource(R.drawable.report_linear_layour_bg);

			if (baseBean != null) {
				for (int i = 0; i < baseBean.getHeaderSize(); i++) {
					LinearLayout hlLayout = new LinearLayout(obj);
					hlLayout.setOrientation(LinearLayout.HORIZONTAL);
					hlLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
					TextView tv = new TextView(obj);
					tv.setLayoutParams(new LayoutParams(Util.getInstance().getDensityWidth(obj, baseBean.getWidth(i)), LayoutParams.MATCH_PARENT));
					// Cell 0 is the 1-based serial number, so the bean values shift by one: cell i
					// shows getValue(i - 1).
					tv.setText(i == 0 ? String.valueOf((position + 1)) : baseBean.getValue(i - 1));

					int padWidth = Util.getInstance().getDensityWidth(obj, 5);
					tv.setPadding(padWidth, padWidth, padWidth, padWidth);
					tv.setGravity(Gravity.CENTER);

					View view = new View(obj);
					view.setLayoutParams(new LayoutParams(Util.getInstance().getDensityWidth(obj, 1), LayoutParams.MATCH_PARENT));
					view.setBackgroundColor(Color.parseColor("#808080"));

					hlLayout.addView(tv);
					hlLayout.addView(view);
					lLayout.addView(hlLayout);
				}
			}
			return lLayout;
		}
	}

	
	/**
	 * Sets the action bar background and the screen title each time the options menu is created.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Shop wise Detailed Report");
        return super.onCreateOptionsMenu(menu);
    }

	
}

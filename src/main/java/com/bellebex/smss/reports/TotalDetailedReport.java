/*
 * An Android screen that reports sales material rows for a chosen date range, shown as an
 * on-screen table or exported to a file. The two date pickers store the chosen dates in the
 * fromDate and toDate fields and show them in the edit texts. Submit runs the query through
 * processSubmit on a background task, then showHeader and ReportAdapter draw the header and rows
 * on the UI thread. Export runs the same query itself and writes a tab-separated file that
 * shareFile offers to send. The static obj field is the Context for most views built at runtime,
 * so onCreate must set it before any of these run.
 */
package com.bellebex.smss.reports;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class TotalDetailedReport extends BaseActivity {

	/**
	 * Set in onCreate and used as the Context for the progress dialog, the header views and every
	 * row built by the static ReportAdapter, so rows are always built against the most recently
	 * created activity instance.
	 */
	static TotalDetailedReport obj;

	ListView listView;

	EditText fromDateET, toDateET;
	ImageView fromDateIV, toDateIV;
	Button btnSubmit, btnExport;
	TextView infoTV;

	LinearLayout headerLL;

	String shopID;
	TextView shopNameTV;
	TextView AddressTV;

	/**
	 * Passed by the date icons to showDateDialog, where onCreateDialog uses them to choose which
	 * picker and listener to build.
	 */
	public static final int FROM_DATE_PICKER_REQUEST = 5;
	public static final int TO_DATE_PICKER_REQUEST = 6;

	/**
	 * The pickers store a database-format string here, while Submit overwrites fromDate with the
	 * edit text's display text; every query passes both through Util.getDatabaseDFormat first, and
	 * a null toDate makes the query cover the from day only.
	 */
	String fromDate, toDate;

	/**
	 * Acts only when the picker view is non-null and shown; a year after the current one is
	 * refused with an alert, otherwise the date is stored in database format and shown in display
	 * format.
	 */
	private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			if (view != null && view.isShown()) {
				Calendar c = Calendar.getInstance();
				int cyear = c.get(Calendar.YEAR);

				if (cyear < year) {
					showAlertDialog("Please select a valid date");
				} else {
					fromDate = Util.getDatabaseDFormat(dayOfMonth,
							monthOfYear, year);
					fromDateET.setText(Util.getUIDFormat(dayOfMonth,
							monthOfYear, year));
				}

			}
		}
	};

	/**
	 * Same checks as the from listener, but writes toDate and the to edit text and leaves fromDate
	 * untouched.
	 */
	private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			if (view != null && view.isShown()) {
				Calendar c = Calendar.getInstance();
				int cyear = c.get(Calendar.YEAR);

				if (cyear < year) {
					showAlertDialog("Please select a valid date");
				} else {
					toDate = Util.getDatabaseDFormat(dayOfMonth, monthOfYear,
							year);
					toDateET.setText(Util.getUIDFormat(dayOfMonth, monthOfYear,
							year));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_detailed_report);

		fromDateET = (EditText) findViewById(R.id.fromDateET);
		toDateET = (EditText) findViewById(R.id.toDateET);
		fromDateIV = (ImageView) findViewById(R.id.fromDateIV);
		toDateIV = (ImageView) findViewById(R.id.toDateIV);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnExport = (Button) findViewById(R.id.btnExport);
		infoTV = (TextView) findViewById(R.id.infoTV);
		headerLL = (LinearLayout) findViewById(R.id.headerLL);
		listView = (ListView) findViewById(R.id.total_report_LV);
		// Must be set before any listener fires, because the dialogs, header views and adapter
		// rows all take obj as their Context.
		obj = this;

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

		btnExport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exportToCSV();
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the edit text rather than the value stored by the picker, so an empty
				// field means no from date was picked; a to date is not required.
				fromDate = fromDateET.getText().toString();
				System.out.println(fromDate + "::::::::::");

				if (fromDate == null || fromDate.length() < 1) {
					showAlertDialog("Please select Date...");
				} else {
					processSubmit();
				}
			}
		});
	}

	/**
	 * onPreExecute shows a non-cancelable progress dialog, doInBackground runs the query off the
	 * UI thread, and onPostExecute builds the header and adapter before dismissing the dialog.
	 * adapterData is null when the query returns null.
	 */
	public void processSubmit() {

		new AsyncTask<Void, Void, Void>() {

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
				adapterData = getAdapterData();
				System.out.println("Adapter Data:::" + adapterData);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				showHeader(adapterData);
				ReportAdapter adapter = new ReportAdapter(
						TotalDetailedReport.this, android.R.layout.simple_list_item_1,
								adapterData);
				listView.setAdapter(adapter);
				dialog.dismiss();
				dialog = null;
			}

		}.execute();
	}

	/**
	 * Clears headerLL first so that repeated submits replace the header instead of stacking.
	 * Column cells use the width from getWidth(i) passed through getDensityWidth, each followed by
	 * a 1-wide grey divider.
	 */
	private void showHeader(ArrayList<? extends BaseReports> adapterData) {

		headerLL.removeAllViews();

		LinearLayout lLayout = new LinearLayout(obj);
		lLayout.setOrientation(LinearLayout.HORIZONTAL);
		lLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Util.getInstance()
						.getDensityWidth(this, 60)));
		lLayout.setBackgroundResource(R.drawable.report_linear_layour_bg);

		// A non-null list always holds at least the header-only bean, so an empty query result
		// still draws the column header with no rows; the red message appears only when
		// getAdapterData returned null.
		if (adapterData != null && adapterData.size() > 0) {

			// Element 0 is the header-only bean added by getAdapterData, so it works even when no
			// data rows follow.
			BaseReports baseBean = adapterData.get(0);

			String[] columns = baseBean.getHeader();

			if (columns != null) {
				for (int i = 0; i < columns.length; i++) {

					LinearLayout hlLayout = new LinearLayout(this);
					hlLayout.setOrientation(LinearLayout.HORIZONTAL);
					hlLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					TextView tv = new TextView(this);
					tv.setLayoutParams(new LinearLayout.LayoutParams(Util
							.getInstance().getDensityWidth(this,
									baseBean.getWidth(i)),
							LinearLayout.LayoutParams.MATCH_PARENT));
					tv.setText(baseBean.getHeaderValue(i));
					int padWidth = Util.getInstance().getDensityWidth(this, 5);
					tv.setPadding(padWidth, padWidth, padWidth, padWidth);
					tv.setGravity(Gravity.CENTER);
					tv.setTypeface(null, Typeface.BOLD);

					View view = new View(this);
					view.setLayoutParams(new LinearLayout.LayoutParams(Util
							.getInstance().getDensityWidth(this, 1),
							LinearLayout.LayoutParams.MATCH_PARENT));
					view.setBackgroundColor(Color.parseColor("#808080"));

					hlLayout.addView(tv);
					hlLayout.addView(view);

					lLayout.addView(hlLayout);
				}
				headerLL.addView(lLayout);
			}
		}else{
			
			// Reached only when the query result was null; the message shows both dates converted
			// to display format.
			String dbFromDate = Util.getDatabaseDFormat(fromDate);
			String dbToDate = Util.getDatabaseDFormat(toDate);
			
			TextView tv = new TextView(obj);
			tv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setText("No transactions found between\n("+ Util.getUIDFormat(dbFromDate) + ") AND ("+ Util.getUIDFormat(dbToDate) + ")");
			int padWidth = Util.getInstance().getDensityWidth(obj, 5);
			tv.setPadding(padWidth, padWidth, padWidth, padWidth);
			tv.setGravity(Gravity.CENTER);
			tv.setTypeface(null, Typeface.BOLD);
			tv.setTextColor(Color.RED);
			lLayout.addView(tv);
			headerLL.addView(lLayout);
		
		}
	}

	/**
	 * Runs inside doInBackground. The dates are concatenated into the SQL text, and the range runs
	 * from 00:00:00 on the from day to 23:59:59 on the to day. For a from day D with no to date,
	 * the range is 'D 00:00:00' to 'D 23:59:59'. Transactions, material links and shops are joined
	 * on shop_id and indent_id.
	 */
	public ArrayList<? extends BaseReports> getAdapterData() {

		ArrayList<BaseReports> adapterData = null;

		SQLiteDatabase db = DatabaseHandler.getInstance(this);

		final String dbFromDate = Util.getDatabaseDFormat(fromDate);
		final String dbToDate = Util.getDatabaseDFormat(toDate);

		String query = "SELECT sh.shop_name,sh.address,sm.material_name,sm.material_category,sm.units,sm.quantity,st.closed_date_time,sm.booking_status" +
				" FROM sales_transaction_table AS st,sales_material_link_table AS sm," +
				"shop_master AS sh " +
						"WHERE st.date_time between '"+dbFromDate+" 00:00:00' and '"+(toDate == null ? dbFromDate : dbToDate)+" 23:59:59' " +
						"AND st.shop_id=sh.shop_id AND sm.indent_id=st.indent_id";

		System.out.println(query);

		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);

		System.out.println(result + "::Result");

		// Null result is passed on as a null list, which showHeader turns into the no-transactions
		// message.
		if (result == null) {
			return adapterData;
		}

		adapterData = new ArrayList<BaseReports>();

		// The first entry only supplies the header; data rows follow it
		TotalDetailedBean bean = new TotalDetailedBean();

		adapterData.add(bean);

		for (int i = 0; i < result.size(); i++) {

			TotalDetailedBean rowBean = new TotalDetailedBean();

			List<String> row = result.get(i);

			// Column indexes follow the SELECT list order, so adding or reordering selected
			// columns requires changing these indexes too.
			rowBean.shopName = row.get(0);
			rowBean.address = row.get(1);
			rowBean.materialName = row.get(2);
			rowBean.materialCategory = row.get(3);
			rowBean.units = row.get(4);
			rowBean.deliveredQuanitity = row.get(5);
			rowBean.closedDateTime = row.get(6);
			rowBean.bookingStatus = row.get(7);
			// Known booking codes are matched ignoring case and replaced with readable labels; any
			// other code is kept as the raw value stored above.
			if(row.get(7).equalsIgnoreCase(SMSSConstants.INDENT.BOOKING_NOCHANGES)){
				rowBean.bookingStatus = "100% Delivered";
			}else if(row.get(7).equalsIgnoreCase(SMSSConstants.INDENT.BOOKING_EDIT)){
				rowBean.bookingStatus = "Updated Materials";
			}else if(row.get(7).equalsIgnoreCase(SMSSConstants.INDENT.BOOKING_REMOVE)){
				rowBean.bookingStatus = "Removed Materials";
			}else if(row.get(7).equalsIgnoreCase(SMSSConstants.INDENT.BOOKING_NEW)){
				rowBean.bookingStatus = "New Materials";
			}else if(row.get(7).equalsIgnoreCase(SMSSConstants.INDENT.BOOKING_RETURN)){
				rowBean.bookingStatus = "Returned Materials";
			}
			
			adapterData.add(rowBean);
		}

		return adapterData;
	}

	/**
	 * Called directly from the export button listener, so the query and the file writing run on
	 * the UI thread. It runs the query again itself instead of reusing the on-screen list.
	 */
	public void exportToCSV() {

		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			showAlertDialog("The report file is not created due to insufficient space");
		} else {

			SQLiteDatabase db = DatabaseHandler.getInstance(this);

			String dbFromDate = Util.getDatabaseDFormat(fromDate);
			String dbToDate = Util.getDatabaseDFormat(toDate);

			String title = "Total Detailed Report";
			// A fresh bean is used only to supply the header line written to the file.
			BaseReports baseBean = new TotalDetailedBean();
			String[] header = null;
			boolean headerFlag = false;

			String query = "SELECT sh.shop_name,sh.address,sm.material_name,sm.material_category,sm.units,sm.quantity,st.closed_date_time,sm.booking_status" +
			" FROM sales_transaction_table AS st,sales_material_link_table AS sm," +
			"shop_master AS sh " +
					"WHERE st.date_time between '"+dbFromDate+" 00:00:00' and '"+(toDate == null ? dbFromDate : dbToDate)+" 23:59:59' " +
					"AND st.shop_id=sh.shop_id AND sm.indent_id=st.indent_id";

			System.out.println(query);

			ArrayList<List<String>> result = DatabaseHandler
					.getDetails(db, query);
			System.out.println(result + "::Result");
			if (result != null) {
				FileWriter fileWriter = null;
				// Files go under the app's SMSS directory in a Reports folder, named with the
				// device IMEI and a timestamp down to the second, so each export gets its own file
				// unless two exports fall in the same second.
				String extStorageDirectory = SMSSUtil.getInstance()
						.getSMSSDirectoryPath()
						+ "/Reports";
				String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(new Date());
				String iMEINo = Util.getIMEINumber(this);

				String filename = "SMSS_Total_Detailed_Report_" + iMEINo + "_"
						+ timeStamp;

				BufferedWriter out;
				File dir = new File(extStorageDirectory);
				// mkdir creates only the last folder level, so the SMSS parent directory must
				// already exist; if the folder is still missing afterwards, nothing is written and
				// no alert is shown.
				if (!dir.exists()) {
					dir.mkdir();
				}

				if (dir.exists()) {
					String filePath = extStorageDirectory + "/" + filename
							+ ".csv";
					File file = new File(filePath);

					try {

						if (file.exists()) {
							file.createNewFile();
						}

						int i;
						// A failure to open the writer is swallowed and leaves fileWriter null, so
						// nothing is written and the empty-file check below shows the alert.
						try {
							fileWriter = new FileWriter(file);
						} catch (IOException e) {}

						if (fileWriter != null) {
							out = new BufferedWriter(fileWriter);
							// Output is a title line, a tab-separated header line, then one line
							// per row that starts with a 1-based serial number. Values are written
							// raw, so booking codes are not turned into the labels shown in the
							// list. Example row: "1\t" followed by each column value and a tab.
							out.write(title);
							out.write("\n");

							if (baseBean != null) {
								String[] columns;
								if (headerFlag) {
									columns = header;
								} else {
									columns = baseBean.getHeader();
								}

								if (columns != null) {
									for (i = 0; i < columns.length; i++) {
										out.write(columns[i] + "\t");
									}
								}
							}
							out.write("\n");

							for (i = 0; i < result.size(); i++) {
								List<String> row = result.get(i);

								out.write((i + 1) + "\t");
								for (int j = 0; j < row.size(); j++) {
									out.write(row.get(j) + "\t");
								}
								out.write("\n");
							}
							out.close();
						}

						// Sharing is offered only if something was written; a missing or
						// zero-length file shows the alert instead.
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
				}
			} else {
				// Shown only when the query result is null; the message names only the from date.
				showAlertDialog("No transactions found on ("+Util.getUIDFormat(dbFromDate)+")");
			}

		}
	}

	public void shareFile(final File file) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Data exported to Excel file." + "\n\n" + "File Path: \""
						+ file.getAbsolutePath() + "\"\n\n"
						+ " Do you want to Share the data?")
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								if (Environment
										.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {

									boolean exists = file.exists();
									if (exists) {

										Intent emailIntent = new Intent(
												android.content.Intent.ACTION_SEND);
										emailIntent.setType("*/*");
										emailIntent
												.putExtra(
														android.content.Intent.EXTRA_STREAM,
														Uri.fromFile(file));
										startActivity(Intent
												.createChooser(emailIntent,
														"Share File"));

									} else {
										showAlertDialog("The report file is not created due to sdcard is removed");
									}

								} else {
									showAlertDialog("The report file is not created due to sdcard is removed");
								}

							}

						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Calls onCreateDialog directly, so each tap builds and shows a new dialog. Only the two
	 * request constants are passed here, since any other id makes onCreateDialog return null.
	 */
	public void showDateDialog(int type) {
		Dialog dp = null;
		dp = onCreateDialog(type);
		dp.show();
	}

	/**
	 * Both pickers open on today's date. Each onDateChanged override moves a future date back by
	 * one in the field that went past today: a later year is cut by one year, otherwise a later
	 * month in this year by one month, otherwise a later day in this month by one day. For
	 * example, scrolling to the day after today sets the day back to today.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		final Calendar c = Calendar.getInstance();
		final int cyear = c.get(Calendar.YEAR);
		final int cmonth = c.get(Calendar.MONTH);
		final int cday = c.get(Calendar.DAY_OF_MONTH);

		Dialog dialog = null;

		switch (id) {
		case FROM_DATE_PICKER_REQUEST:
			dialog = new DatePickerDialog(this, fromDateSetListener, cyear,
					cmonth, cday) {
				@Override
				public void onDateChanged(DatePicker view, int year, int month,
						int day) {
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
			dialog = new DatePickerDialog(this, toDateSetListener, cyear,
					cmonth, cday) {
				@Override
				public void onDateChanged(DatePicker view, int year, int month,
						int day) {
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
	 * Sets the action bar background and screen title each time the options menu is created, then
	 * leaves menu creation to the base class.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Detailed Report");

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Expects a list whose element 0 is the header-only bean and whose later elements are data
	 * rows.
	 */
	private static class ReportAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		ArrayList<? extends BaseReports> adapterData;

		public ReportAdapter(Context context, int textViewResourceId,
				ArrayList<? extends BaseReports> adapterData) {
			Log.d("reports", "adapter ok..........");
			mInflater = LayoutInflater.from(context);
			this.adapterData = adapterData;
		}

		/**
		 * Returns null for a null list or a position at or beyond the list size, instead of
		 * throwing.
		 */
		public BaseReports getItem(int position) {
			return (adapterData == null || adapterData.size() <= position) ? null
					: adapterData.get(position);
		}

		/**
		 * A null list gives 0, and a list holding only the header bean also gives 0.
		 */
		@Override
		public int getCount() {
			// The first entry is the header bean, not a data row
			return adapterData == null ? 0 : adapterData.size() - 1;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Ignores convertView and builds a new row view on every call. Position p reads bean p+1
		 * to skip the header bean. Cell 0 shows the 1-based serial and cell i shows getValue(i-1),
		 * so position 0 shows "1" followed by the first row's values. Cells are sized with
		 * getWidth(i) just like the header cells in showHeader, which keeps each column lined up
		 * with its header.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			BaseReports baseBean = getItem(position + 1);

			LinearLayout lLayout = new LinearLayout(obj);
			lLayout.setOrientation(LinearLayout.HORIZONTAL);
			lLayout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			lLayout.setBackgroundResource(R.drawable.report_linear_layour_bg);
			Log.d("detailed report", "ok...........0");

			if (baseBean != null) {
				Log.d("detailed report", "ok...........1");

				for (int i = 0; i < baseBean.getHeaderSize(); i++) {

					Log.d("detailed report", "ok...........2");
					LinearLayout hlLayout = new LinearLayout(obj);
					hlLayout.setOrientation(LinearLayout.HORIZONTAL);
					hlLayout.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

					TextView tv = new TextView(obj);
					tv.setLayoutParams(new ViewGroup.LayoutParams(
							Util.getInstance().getDensityWidth(obj,
									baseBean.getWidth(i)),
							ViewGroup.LayoutParams.MATCH_PARENT));
					tv.setText(i == 0 ? (position + 1) + "" : baseBean
							.getValue(i - 1));
					int padWidth = Util.getInstance().getDensityWidth(obj, 5);
					tv.setPadding(padWidth, padWidth, padWidth, padWidth);
					tv.setGravity(Gravity.CENTER);
					View view = new View(obj);
					view.setLayoutParams(new ViewGroup.LayoutParams(
							Util.getInstance().getDensityWidth(obj, 1),
							ViewGroup.LayoutParams.MATCH_PARENT));
					view.setBackgroundColor(Color.parseColor("#808080"));

					hlLayout.addView(tv);
					hlLayout.addView(view);
					lLayout.addView(hlLayout);
				}
			} else {
				Log.d("detailed report", "null");
			}

			return lLayout;
		}
	}
}

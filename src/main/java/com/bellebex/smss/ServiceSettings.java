/*
 * Shows and edits two service configurations kept in SQLite tables, location tracking and
 * flushing, and lists counts of data still waiting to be flushed. onCreate seeds the flush table
 * when it has no rows, then copies the first row of each table into the screen's text views and
 * builds the flushing list. Tapping either settings icon reads the current running state and opens
 * an interval dialog. The dialog either flips the stored status or saves a new interval, and
 * updateSettingsStatus then refreshes the matching row on screen and restarts or signals the
 * background services. Every read uses only the first row, and every UPDATE has no WHERE clause,
 * so it rewrites all rows of its table.
 */
package com.bellebex.smss;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.LocationUtil;
import com.bellebex.base.util.Util;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.service.controller.AllAlarmReceiver;
import com.bellebex.smss.util.FlushingUtil;
import com.bellebex.smss.util.SMSSUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ServiceSettings extends BaseActivity {

	ImageView locationIntervalSettings,unsentIntervalSettings;
	/**
	 * Views for the location tracking row: last update time, interval and status.
	 */
	TextView locationUpdateDateTime,locationUpdateInterval,updateStatus;
	/**
	 * Views for the flush row; the "unsent" names are filled from location_tracking_flush_master.
	 */
	TextView unsentUpdateInterval,unsentUpdateDateTime,unsentUpdateStatus;
	String locationDatetime,locationInterval,locationStatus;
	String unsentDatetime,unsentInterval,unsentStatus;
	ImageView updateNow;
	
	/**
	 * Container that showFlushingStatus empties and refills with one row per pending data type.
	 */
	LinearLayout flushingLL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_settings);
		
		flushingLL = (LinearLayout)findViewById(R.id.flushingLL);
		
		locationUpdateDateTime = (TextView)findViewById(R.id.locationUpdateDateTime);
		locationUpdateInterval = (TextView)findViewById(R.id.locationUpdateInterval);
		updateStatus = (TextView)findViewById(R.id.updateStatus);
		unsentUpdateDateTime = (TextView)findViewById(R.id.unsentUpdateDateTime);
		unsentUpdateInterval = (TextView)findViewById(R.id.unsentUpdateInterval);
		unsentUpdateStatus = (TextView)findViewById(R.id.unsentUpdateStatus);
		
		// Seeding runs before the flush row is read, so on first launch showFlushSettingsDetails
		// finds the default row instead of showing blanks.
		fillFlushMaster();
		showLocationSettingsDetails();
		showFlushSettingsDetails();
		showFlushingStatus();
	}
	
	/**
	 * Inserts a default flush row (current time, "5 minutes", "running") only when getDetails
	 * returns null for the table; an existing row is left untouched.
	 */
	private void fillFlushMaster() {
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		String queryString = "SELECT last_updated_datetime,interval,status FROM location_tracking_flush_master";
		System.out.println("Fill Flush Master: "+queryString);
		ArrayList<List<String>> res = DatabaseHandler.getDetails(db,queryString);
		System.out.println("Fill Flush Master: "+res);
		
		if(res==null) {
		
            //Initial Flush Master Data
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date=sdf.format(new Date());
            
            String interval="5 minutes";
            String status="running";
            
            String finalQuery="INSERT INTO location_tracking_flush_master (last_updated_datetime,interval,status) VALUES " +
	            		"('"+date+"','"+interval+"','"+status+"')";
            System.out.println("Fill Flush Master result null : "+finalQuery);
            db.execSQL(finalQuery);
            
		}
	}
	
	
	
	/**
	 * Copies date-time, interval and status from the first settings row into the three location
	 * views, using empty strings for any missing value.
	 */
	private void showLocationSettingsDetails() {
		String[] val = new String[3];
		// Pre-filling with "" means the views get empty text, never null, when the table returns
		// nothing or the first row is null.
		Arrays.fill(val, "");
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		String query = "SELECT last_updated_datetime,interval,status FROM location_tracking_settings_master";
		System.out.println("Show Location Setting Details Query: "+query);
		ArrayList<List<String>> res = DatabaseHandler.getDetails(db,query);
		System.out.println("Location Settings Details: "+res);
		
		if( res != null ){
			List<String> l1 = res.get(0);
			if ( l1 != null ){
				String datetime = l1.get(0);
				if( datetime == null ) datetime = "";
				
				// Only the date-time is reformatted; interval and status are shown as stored, for
				// example "5 minutes" and "running".
				datetime = Util.getUIDTFormat(datetime);
				
				val[0] = datetime;
				
				String interval = l1.get(1);
				if( interval == null ) interval = "";
				val[1] = interval;
				String status = l1.get(2);
				if( status == null ) status = "";
				val[2] = status;
			}
		}
		System.out.println( val[0] +":::::::");
		System.out.println( val[1] +":::::::");
		
		locationUpdateDateTime.setText(val[0]);
		locationUpdateInterval.setText(val[1]);
		updateStatus.setText(val[2]);
	}
	
	/**
	 * Same steps as showLocationSettingsDetails, but it reads the flush table and fills the
	 * "unsent" views.
	 */
	private void showFlushSettingsDetails(){
		String[] val = new String[3];
		Arrays.fill(val, "");
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		String query = "SELECT last_updated_datetime,interval,status FROM location_tracking_flush_master";
		ArrayList<List<String>> res = DatabaseHandler.getDetails(db,query);
		if( res != null ){
			List<String> l1 = res.get(0);
			if ( l1 != null ){
				String datetime = l1.get(0);
				if( datetime == null ) datetime = "";
				
				datetime = Util.getUIDTFormat(datetime);
				
				val[0] = datetime;
				
				String interval = l1.get(1);
				if( interval == null ) interval = "";
				val[1] = interval;
				String status = l1.get(2);
				if( status == null ) status = "";
				val[2] = status;
			}
		}
		
		unsentUpdateDateTime.setText(val[0]);
		unsentUpdateInterval.setText(val[1]);
		unsentUpdateStatus.setText(val[2]);
	}
	
	
	
	/**
	 * Builds the dialog for one service, with two paths. The switch button closes the dialog and
	 * flips the stored status. The change-interval button reveals the interval inputs and the
	 * APPLY button, which validates and saves. isServiceRunning sets the switch label and chooses
	 * the direction of the flip; settingsType chooses which table is changed.
	 */
	private void showIntervalSettingsDialog(final boolean isServiceRunning, final String settingsType) {
		View v = getLayoutInflater().inflate(R.layout.service_interval_settings, null ,false);
		
		final Button serviceSwitchB = (Button) v.findViewById(R.id.serviceSwitchB);
		final LinearLayout changeIntervalBLL = (LinearLayout)v.findViewById(R.id.changerIntervalBLL);
		final LinearLayout intervalLL = (LinearLayout)v.findViewById(R.id.intervalLL);
		final Button changeIntervalB = (Button) v.findViewById(R.id.changeIntervalB);
		final TextView intervalInfoTV = (TextView) v.findViewById(R.id.intervalInfoTV);
		
		// The label names the opposite of the current state, because pressing it toggles that
		// state.
		if(isServiceRunning) {
			System.out.println(100);
			serviceSwitchB.setText("STOP SERVICE");
		} else {
			System.out.println(200);
			serviceSwitchB.setText("START SERVICE");
		}
		
		final TextView infoTV = (TextView) v.findViewById(R.id.infoTV);
		final EditText intervalET = (EditText) v.findViewById(R.id.intervalET);
		final Spinner intervalSP = (Spinner) v.findViewById(R.id.intervalSP);
		
		changeIntervalB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the button row and shows the APPLY button that onShow hid. A stopped
				// service gets a note that the interval takes effect on start; a running one keeps
				// the layout's own info text.
				changeIntervalBLL.setVisibility(View.GONE);
				
				// alertDialog is created and shown before any click can reach here, so it is set
				// by the time this runs.
				Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setVisibility(View.VISIBLE);
				intervalLL.setVisibility(View.VISIBLE);
				if(isServiceRunning) {
					intervalInfoTV.setVisibility(View.VISIBLE);
				} else {
					intervalInfoTV.setText("** The new interval will apply when service start" );
					intervalInfoTV.setVisibility(View.VISIBLE);
				}
			}
		});
		
		serviceSwitchB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				boolean serviceRunningStatus = false;
				SQLiteDatabase db = DatabaseHandler.getInstance(ServiceSettings.this);
				// Stopping writes the stopped state to the table named by settingsType.
				if(isServiceRunning){
					if(settingsType.equals(SMSSConstants.LOCATION_TRACKER.LOCATION_TRACKING_SETTINGS)){
						System.out.println("Location Service Button Clicked:");
						updateLocationTrackingStatus("stopped");
					} else if(settingsType.equals(SMSSConstants.FLUSH_SETTINGS)){
						DBUtil.getInstance().updateFlushStatus(db,false);
					}
					serviceRunningStatus = false;
				} else {
					// Starting the flush service is written whatever the GPS state. Location
					// tracking is set to running only when GPS is on; otherwise the GPS settings
					// prompt opens instead. On this branch serviceRunningStatus becomes true in
					// every case.
					boolean gpsStatusOn = LocationUtil.isGPSEnabled(ServiceSettings.this);
					
					if(settingsType.equals(SMSSConstants.FLUSH_SETTINGS)) {
						DBUtil.getInstance().updateFlushStatus(db,true);
					} else {
						if(gpsStatusOn) {
							if(settingsType.equals(SMSSConstants.LOCATION_TRACKER.LOCATION_TRACKING_SETTINGS)){
								updateLocationTrackingStatus("running");			
							} else if(settingsType.equals(SMSSConstants.FLUSH_SETTINGS)){
								DBUtil.getInstance().updateFlushStatus(db,true);
							}
						} else {
							SMSSUtil.getInstance().showGpsSettingsAlert(ServiceSettings.this);
						}
					}
					serviceRunningStatus = true;
				} 
				// Reloads the row on screen and drives the services from the new state.
				updateSettingsStatus(settingsType,serviceRunningStatus);
			}
		});
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Interval Settings");
		alertDialogBuilder.setView( v );
		// A null listener keeps the button's default handling out; its real handler is attached in
		// onShow, because getButton returns the button only once the dialog is shown.
		alertDialogBuilder.setPositiveButton("APPLY", null);

		// create an alert dialog
		alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dialog) {
				Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				// APPLY stays hidden until the change-interval button is pressed.
				b.setVisibility(View.GONE);
				b.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// Empty input shows infoTV and leaves the dialog open for another try.
						if( intervalET == null || intervalET.getText() == null 
							|| intervalET.getText().toString() == null
							|| intervalET.getText().toString().length() <= 0 ) {
							infoTV.setVisibility(View.VISIBLE);
						} else {
							// Text that does not parse, such as "abc" or a number past int range,
							// leaves 0. updateIntervalSettings rejects 0 with an alert.
							int intervalValue = 0;
							try {
								intervalValue = Integer.parseInt(intervalET.getText().toString());
							} catch (NumberFormatException e) { }
							alertDialog.dismiss();
							updateIntervalSettings(settingsType,intervalValue,intervalSP.getSelectedItemPosition());
							// The running state is passed unchanged, since only the interval was
							// edited.
							updateSettingsStatus(settingsType,isServiceRunning);
						}
					}
				});
			}
		});


		alertDialog.show();
	}

	/**
	 * For location settings, refreshes the row and starts the location tracking service. For flush
	 * settings, it does the same and then broadcasts to the alarms. A stop is always broadcast; a
	 * start is broadcast only when isNetworkAvailable returns true. A null type does nothing.
	 */
	private void updateSettingsStatus(String settingsType, boolean serviceRunningStatus) {
		if(settingsType != null) {
			if(settingsType.equals(SMSSConstants.LOCATION_TRACKER.LOCATION_TRACKING_SETTINGS)) { 
				System.out.println("LOCATION");
				showLocationSettingsDetails();			// Update UI with Location Settings
				SMSSUtil.getInstance().startLocationTrackingService(ServiceSettings.this);		// Start location tracking service
			} else if(settingsType.equals(SMSSConstants.FLUSH_SETTINGS)) {
				System.out.println("FLUSH");
				showFlushSettingsDetails();				// Update UI with Flush Settings
				SMSSUtil.getInstance().startLocationTrackingService(ServiceSettings.this);		// Start location tracking service
				if(serviceRunningStatus){
					if(isNetworkAvailable()) {
						handleAlarmServices(serviceRunningStatus);
					}
				} else {
					handleAlarmServices(serviceRunningStatus);
				}
			}
		}
	}
	
	/**
	 * Sends one broadcast to AllAlarmReceiver with both extras set to the same value, so location
	 * tracking and all flushing alarms get the same on or off state.
	 */
	private void handleAlarmServices(boolean serviceStatus) {
		Intent intent = new Intent(ServiceSettings.this, AllAlarmReceiver.class);
		intent.putExtra("LOCATION_TRACKING_SERVICE", serviceStatus);
		intent.putExtra("ALL_FLUSHING_SERVICES", serviceStatus);
       
        sendBroadcast(intent);
	}

	/**
	 * Writes the status text into every row of the settings table. A null status does nothing, and
	 * any database exception is caught, leaving the old value in place.
	 */
	private void updateLocationTrackingStatus(String status) {
		if(status != null) {
			try {
				//update status in local db
				String statusQuery="UPDATE location_tracking_settings_master SET status='"+status+"'";
				System.out.println(statusQuery);
				SQLiteDatabase db = DatabaseHandler.getInstance(this);
				db.execSQL(statusQuery);
			} catch (Exception e){}
		}	
	}

	/**
	 * Same as updateLocationTrackingStatus, but for the flush table.
	 */
	private void updateFlushStatus(String status) {
		if(status != null) {
			try {
				//update status in local db
				String statusQuery="UPDATE location_tracking_flush_master SET status='"+status+"'";
				System.out.println(statusQuery);
				SQLiteDatabase db = DatabaseHandler.getInstance(this);
				db.execSQL(statusQuery);
			} catch (Exception e){}
		}
	}

	/**
	 * Turns the number and the spinner choice into text of the form "N unit". Position 0 gives
	 * seconds, 1 minutes and 2 hours, with a plural "s" from 2 upward: 3 at position 1 gives "3
	 * minutes", and 1 at position 2 gives "1 hour". Any other position leaves "", which the update
	 * methods skip.
	 */
	private void updateIntervalSettings(String serviceName, int intervalValue, int selectedItemPosition) {
		
		String timeSegment = "";
		String timeValue = "";
		
		// Zero and negatives, including unparseable input mapped to 0, only show an alert and
		// store nothing.
		if( intervalValue <=0 ) {
			showAlertDialog("Please enter valid interval");
		} else {
			
			Log.d("POSO",selectedItemPosition+":"+intervalValue);
			
			if( selectedItemPosition == 0) {
				timeSegment = "second";
				
				if(intervalValue < 2) {
					timeValue = intervalValue+" "+timeSegment;
				} else {
					timeValue = intervalValue+" "+timeSegment+"s";
				}
			} else if( selectedItemPosition == 1) {
				timeSegment = "minute";
				
				if(intervalValue < 2) {
					timeValue = intervalValue+" "+timeSegment;
				} else {
					timeValue = intervalValue+" "+timeSegment+"s";
				}
			} else if( selectedItemPosition == 2) {
				timeSegment = "hour";
				
				if(intervalValue < 2) {
					timeValue = intervalValue+" "+timeSegment;
				} else {
					timeValue = intervalValue+" "+timeSegment+"s";
				}
			}
			
			if(serviceName.equals(SMSSConstants.LOCATION_TRACKER.LOCATION_TRACKING_SETTINGS)) { 
				updateLocationTrackingInterval(timeValue);
				
			} else if(serviceName.equals(SMSSConstants.FLUSH_SETTINGS)){
				updateFlushInterval(timeValue);
			}
		}
		
	}
	
	/**
	 * Stores the value only if it splits into exactly two words, such as "5 minutes". An empty
	 * string splits into one part and is skipped; exceptions are caught.
	 */
	private void updateLocationTrackingInterval(String value) {
		
		try{
			if( value != null && value.split(" ").length == 2 ) {
				//update interval in local db
				String intervalQuery="UPDATE location_tracking_settings_master SET interval='"+value+"'";
				SQLiteDatabase db = DatabaseHandler.getInstance(this);
				db.execSQL(intervalQuery);
			}
		} catch (Exception e){}
	}

	/**
	 * Same rule as updateLocationTrackingInterval, applied to the flush table.
	 */
	private void updateFlushInterval(String value) {
		
		try{
			if( value != null && value.split(" ").length == 2 ) {
				//update interval in local db
				String intervalQuery="UPDATE location_tracking_flush_master SET interval='"+value+"'";
				System.out.println(intervalQuery);
				SQLiteDatabase db = DatabaseHandler.getInstance(this);
				db.execSQL(intervalQuery);
			}
		} catch (Exception e){}
	}

	/**
	 * Acts only when the clicked view is an ImageView; a null view or any other type does nothing.
	 */
	public void onLocationSettingsClicked( View v ){
		if (  v == null ) {
			
		} else if ( v != null && !(v instanceof ImageView ) ) {
			
		} else {
			boolean status = getLocationSettingsStatus();
			showIntervalSettingsDialog( status, SMSSConstants.LOCATION_TRACKER.LOCATION_TRACKING_SETTINGS );
		}
	}
	
	/**
	 * Same guard as onLocationSettingsClicked; the running state comes from DBUtil instead of a
	 * local query.
	 */
	public void onFlushSettingsClicked( View v ){
		if (  v == null ) {
			
		} else if ( v != null && !(v instanceof ImageView ) ) {
			
		} else {
			SQLiteDatabase db = DatabaseHandler.getInstance(this);
			boolean status = DBUtil.getInstance().getFlushSettingsStatus(db);
			showIntervalSettingsDialog( status, SMSSConstants.FLUSH_SETTINGS );
		}
	}
	
	/**
	 * Returns true only when the first row's status equals "running", ignoring case. An empty
	 * table, a null row or any other text gives false.
	 */
	private boolean getLocationSettingsStatus() {
		boolean isServiceRunning = false;
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		String query = "SELECT status FROM location_tracking_settings_master";
		ArrayList<List<String>> res = DatabaseHandler.getDetails(db,query);
		System.out.println( query );
		System.out.println( "" + res );
		if( res != null ){
			List<String> l1 = res.get(0);
			if ( l1 != null ) {
				String data = l1.get(0);
				if( data == null ) data = "";
				if( data.equalsIgnoreCase("running") )
					isServiceRunning = true;
				else
					isServiceRunning = false;
			}
		}
		return isServiceRunning;
	}
	
	/**
	 * Rebuilds the list from FlushingUtil's map, whose insertion order sets the row order. Entries
	 * with null values are skipped and numbering counts only shown rows. When the map is null, the
	 * rows already on screen are kept.
	 */
	public void showFlushingStatus() {
		LinkedHashMap<String, String> lMap = FlushingUtil.getInstance(this).getFlushingDetails();
		if( lMap != null ) {
			Set<String> keys=  lMap.keySet();
			flushingLL.removeAllViews();
			int sno = 0;
			for ( String string : keys ) {
				if( lMap.get( string ) != null ) {
					View view = getLayoutInflater().inflate( R.layout.flushing_status_item, null, false );
					TextView flushingContentL = (TextView)view.findViewById(R.id.flushing_contentL);
					TextView flushingCountTV = (TextView)view.findViewById(R.id.flushingCountTV);
					sno ++;
					flushingContentL.setText( sno +") "+string );
					flushingCountTV.setText( lMap.get( string ) );
					// The tag is the zero-based count of rows added so far; for example, the third
					// row added gets 2, which onClick maps to indent data.
					view.setTag( Integer.valueOf( sno - 1 ) );
					view.setOnClickListener( new View.OnClickListener() {
						
						@Override
						public void onClick( View v ) {
							int tag = (Integer)v.getTag();
							
							// Each row opens the matching list of unflushed data
							switch ( tag ) {
								
								case 0:
									
									Intent intent = new Intent( ServiceSettings.this, UnFlushedDataDetails.class );
									intent.putExtra( "dataType", SMSSConstants.LOCATION_TRACKER.FLUSH_LOCATION_TRACKING );
									intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
									startActivity( intent );
									
									break;
									
								case 1:
									intent = new Intent( ServiceSettings.this, UnFlushedDataDetails.class );
									intent.putExtra( "dataType", SMSSConstants.SHOP.FLUSH_DATA );
									intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
									startActivity( intent );
									
									break;
									
								case 2:
									intent = new Intent( ServiceSettings.this, UnFlushedDataDetails.class );
									intent.putExtra( "dataType", SMSSConstants.INDENT.FLUSH_INDENT_DATA );
									intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
									startActivity( intent );
									
									break;
									
								case 3:
									intent = new Intent( ServiceSettings.this, UnFlushedDataDetails.class );
									intent.putExtra( "dataType", SMSSConstants.SALES.FLUSH_SALES_DATA );
									intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
									startActivity( intent );
									
									break;
									
								default:
									break;
							}
						}
					});
					
					flushingLL.addView( view );
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable drawable=this.getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(drawable);
		setTitle("Service Settings");
		return super.onCreateOptionsMenu(menu);
	}
}

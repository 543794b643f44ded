/*
 * Builds the home grid of modules and routes taps to each module's screen, with an overflow menu
 * for license update, password change and logout. onCreate opens the shared database, binds the
 * grid, writes the default flushing settings, broadcasts to AllAlarmReceiver and seeds
 * units_master when it is empty. That order matters because the broadcast reads the settings
 * written just before it. The location tracking service is started on each resume and stopped on
 * each pause. Logout and a successful license update both mark the stored password TEMPORARY and
 * return to Login.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.reports.ReportsMenu;
import com.bellebex.smss.service.LocationTrackingService;
import com.bellebex.smss.service.controller.AllAlarmReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainMenu extends BaseActivity {	
	GridView menuGV;
	
	SQLiteDatabase db;
	/**
	 * icons, colors and names are parallel arrays indexed by grid position. They must stay the
	 * same length, because getCount uses names.length, and their order must match the cases in
	 * onButtonClicked.
	 */
	int icons[] = {R.drawable.indent,R.drawable.sales_icon,R.drawable.beat_route,R.drawable.reports,R.drawable.settings,R.drawable.masters,R.drawable.about};
	String colors[] = {"#008B008B","#00800000","#00ffffff","#004D4D4D","#00ffffff","#00ffffff","#00ffffff"};
	String names[] = {"Indent","Sales","Beat Route","Reports","Settings","Masters","About"};
	private final int REQ_LICENSE_UPDATE=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainmenu);
		// db must be set before the calls below, all of which use it.
		db = DatabaseHandler.getInstance(this);
		
		menuGV = (GridView)findViewById(R.id.menuGV);
		
		setGridAdapter();
		// Settings are written before startBackendServices reads the location tracker's flushing
		// status from them.
		setDefaultSettings();
		startBackendServices();
		
		fillMasters();
	}
	
	private void fillMasters() {
		
		// Seeding runs only when units_master has no row, so a new database is filled once and
		// later launches skip it.
		String query = "SELECT * FROM units_master LIMIT 1";
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		if(result==null)//Data is not present.
		{			
			fillUnitsMaster("UNT00002","Packet","2015-11-13 10:56:00");
			fillUnitsMaster("UNT00003","Kg","2015-11-13 10:56:00");
			fillUnitsMaster("UNT00004","Ltrs","2015-11-13 10:56:00");
			fillUnitsMaster("UNT00005","Gram","2015-11-13 10:56:00");
			fillUnitsMaster("UNT00006","1/2Ltr Packets","2015-11-23 05:26:00");
			fillUnitsMaster("UNT00007","1Ltr Packets","2015-11-23 05:26:00");
			fillUnitsMaster("UNT00008","15Ltr Cartons","2015-11-23 05:27:00");
			fillUnitsMaster("UNT00009","30Ltr Cartons","2015-11-23 05:27:00");
			fillUnitsMaster("UNT00010","1Kg Packets","2015-11-23 05:55:00");
			fillUnitsMaster("UNT00011","1Kg Packets","2015-11-24 11:55:00");
			fillUnitsMaster("UNT00012","1/2Kg Packets","2015-11-24 11:57:00");
			fillUnitsMaster("UNT00013","5Kgs Packets","2015-11-25 04:47:00");
			fillUnitsMaster("UNT00014","30Kgs Cartons","2015-11-25 04:47:00");
			fillUnitsMaster("UNT00015","30Ltr Cartons","2015-11-25 04:48:00");
			fillUnitsMaster("UNT00016","15Ltr Cartons","2015-11-25 04:48:00");
			
			fillUnitsMaster("UNT00020","500g","2015-12-21 11:06:18");
			fillUnitsMaster("UNT00022", "500 ml packet", "2015-12-23 10:25:30");
			fillUnitsMaster("UNT00023", "500 ml bottle", "2015-12-23 10:36:57");
			fillUnitsMaster("UNT00024", "100 ml packet", "2015-12-23 10:40:03");
			fillUnitsMaster("UNT00025", "100 ml bottle", "2015-12-23 10:40:41");
			fillUnitsMaster("UNT00026", "50ml packet", "2015-12-23 10:45:40");
			fillUnitsMaster("UNT00027", "10mg packet", "2015-12-24 10:24:43");
			fillUnitsMaster("UNT00028", "100mg packets", "2015-12-24 10:36:16");
			fillUnitsMaster("UNT00029", "200mg packets", "2015-12-24 10:36:47");
			fillUnitsMaster("UNT00030", "250mg packets", "2015-12-24 10:38:41");
			fillUnitsMaster("UNT00031", "500mg packets", "2015-12-24 10:39:10");
		}
		
	}

	/**
	 * Values are wrapped in single quotes and joined into one INSERT, with send_status fixed to
	 * 'yes'; the current timestamp used for date_time is returned.
	 */
	private String fillMaterialMaster(String materialID,String name, String category, String materialStatus, String units, String uStatus, String price) {
		String query = "INSERT INTO material_master_new (material_id,material_name,material_category,material_status,units,units_status,price_per_unit,send_status,date_time) VALUES (";
		String cdt = Util.getDatabaseDTFormat(new Date());
		String eq = "'"+materialID+"','"+name+"','"+category+"','"+materialStatus+"','"+units+"','"+uStatus+"','"+price+"','yes','"+cdt+"')";
		query+=eq;
		System.out.println(query);
		db.execSQL(query);
		return cdt;
		
	}
	/**
	 * Each unit is stored with status 'yes' and the timestamp given by the caller.
	 */
	private void fillUnitsMaster(String unitID, String units, String cdt) {
		String query = "INSERT INTO units_master (unit_id,units,status,date_time) VALUES (";
		String eq = "'"+unitID+"','"+units+"','yes','"+cdt+"')";
		query+=eq;
		System.out.println(query);
		db.execSQL(query);
	}
	
	/**
	 * date_time is the current time and send_status is fixed to 'yes'.
	 */
	private void fillShopMaster(String shopID,String name,String owner,String contact,String addr,String landMark,String latitude,String longitude,String status)
	{
		String cdt = Util.getDatabaseDTFormat(new Date());
		String query = "INSERT INTO shop_master (shop_id,shop_name,owner_name,contact_no,address,land_mark,latitude,longitude,status,send_status,date_time) VALUES (";
		String eq = "'"+shopID+"','"+name+"','"+owner+"','"+contact+"','"+addr+"','"+landMark+"','"+latitude+"','"+longitude+"','"+status+"','yes','"+cdt+"')";
		query+=eq;
		System.out.println(query);
		db.execSQL(query);	
	}
	
	private void startLocationTrackingService()
	{
		Intent service = new Intent(this,LocationTrackingService.class);
		startService(service);
	}
	
	private void stopLocationTrackingService()
	{
		Intent service = new Intent(this,LocationTrackingService.class);
		stopService(service);
	}
	
	@Override
	protected void onResume() {
		// This screen starts tracking when it comes to the front and stops it in onPause when it
		// leaves.
		startLocationTrackingService();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		stopLocationTrackingService();
		super.onPause();
	}
	
	private void startBackendServices() {
		Intent intent = new Intent(this,AllAlarmReceiver.class);
		
		// With a network, the receiver gets the location tracker's flushing status; without one it
		// gets ALL_FLUSHING_SERVICES set to false.
		if(isNetworkAvailable())
		{
			intent.putExtra("LOCATION_TRACKING_SERVICE", DBUtil.getInstance().getFlushingStatus(db,SMSSConstants.LOCATION_TRACKER.MODULE_CODE));
			sendBroadcast(intent);
		}
		else
		{
			intent.putExtra("ALL_FLUSHING_SERVICES", false);
			sendBroadcast(intent);
		}
	}
	
	private void setDefaultSettings() {
		DatabaseHandler.getInstance(this);
		// Location tracker flushing is set to 'yes' with the default interval on every create,
		// before the two master tables are filled.
		DBUtil.getInstance().setFlushingSettings(db, SMSSConstants.LOCATION_TRACKER.MODULE_CODE, "yes", Util.DEFAULT_INTERVAL);
		DBUtil.getInstance().fillLocationTrackingMaster(db);
		DBUtil.getInstance().fillFlushMaster(db);
	}
	
	private void setGridAdapter() {
		menuGV.setAdapter(new ImageAdapter(this));
		
	}
	
	/**
	 * index is the grid position from ImageAdapter, so cases 0 to 6 follow the order of names; the
	 * default case only runs for a position outside that range.
	 */
	public void onButtonClicked(final int index)
	{		
		Intent intent;
		switch (index) {
		case 0:
			intent = new Intent(this,ShopSelection.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Indent and Sales both open ShopSelection, and MODULE_LINK tells it which module to
			// continue with.
			intent.putExtra("MODULE_LINK", SMSSConstants.INDENT.MODULE_CODE);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(this,ShopSelection.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("MODULE_LINK", SMSSConstants.SALES.MODULE_CODE);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(this,BeatRouteMenu.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this,ReportsMenu.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(this,Settings.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(this,MastersMainMenu.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 6:
			// The database file is copied before the About screen opens.
			exportDatabse("smss_cremica");
			intent = new Intent(this,About.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			showAlertDialog("This module is under development");
			break;
		}
	}

	/**
	 * getItem and getItemId return fixed placeholders; taps are handled by listeners set in
	 * getView instead of item lookups.
	 */
	class ImageAdapter extends BaseAdapter {
	    
	    public ImageAdapter(Context c) {		
	    }

	    @Override
	    public int getCount() {
	        return names.length;
	    }

	    @Override
	    public Object getItem(int position) {
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }
	    
	    
	    @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;	        
	        View v = convertView;
	        // A row is inflated only when no view is recycled, and the ViewHolder stored as its
	        // tag saves repeated findViewById calls.
	        if (v == null) {	            
	            v = getLayoutInflater().inflate(R.layout.main_menu_grid_image_item, parent, false);	            
	            // well set up the ViewHolder
	            holder = new ViewHolder();
	            holder.textTV = (TextView) v.findViewById(R.id.text);
	            holder.pictureIV = (ImageView) v.findViewById(R.id.picture);
	            
	            v.setPadding(1, 1, 1, 1);
	            // store the holder with the view.
	            v.setTag(holder);
	        } else {	            
	            holder = (ViewHolder) v.getTag();
	        }	       
	        // Color.parseColor reads each string as #RRGGBB or #AARRGGBB.
	        holder.pictureIV.setBackgroundColor(Color.parseColor(colors[position]));	        
	        
	        holder.pictureIV.setImageResource(icons[position]);	        
	        holder.textTV.setText(names[position]);
	        
	        // The listener is set on every bind, so a recycled view reports its current position
	        // and not the one it was created for.
	        v.setOnClickListener(new View.OnClickListener() {					
							@Override
							public void onClick(View v) {
								onButtonClicked(position);
							}

						});

	        return v;
	    }

	  
	}
	static class ViewHolder {
		ImageView pictureIV;
		TextView textTV;
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	    	
	    	Drawable background = getResources().getDrawable(R.drawable.actionbar_background);
			getSupportActionBar().setBackgroundDrawable(background);
	    	return super.onCreateOptionsMenu(menu);
	    }
	
	 /**
	  * Copies the named database file byte for byte to smss.db in the app's external files
	  * directory, overwriting any earlier copy.
	  */
	 public void exportDatabse(String databaseName) {
		 Log.d("db", "db......................");
		    try {
		        File sd = getExternalFilesDir(null);
		        File data = Environment.getDataDirectory();

		        // Nothing is copied when the directory is not writable or the database file does
		        // not exist, and any exception is caught here so the caller continues.
		        if (sd.canWrite()) {
		        	Log.d("db", "db......................");
		            String currentDBPath = "//data//" + getPackageName() + "//databases//"+ databaseName;
		            String backupDBPath = "smss.db";
		            File currentDB = getDatabasePath(databaseName);
		            File backupDB = new File(sd, backupDBPath);

		            if (currentDB.exists()) {
		                FileChannel src = new FileInputStream(currentDB).getChannel();
		                FileChannel dst = new FileOutputStream(backupDB).getChannel();
		                // transferFrom writes src.size() bytes starting at position 0 of the
		                // destination.
		                dst.transferFrom(src, 0, src.size());
		                src.close();
		                dst.close();
		            }
		        }
		    } catch (Exception e) {

		    }
		}
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Reached when LicenseUpdate's success dialog returns RES_LICENSE_UPDATE with flag 1.
		if(requestCode==REQ_LICENSE_UPDATE)
		{
			if(resultCode==LicenseUpdate.RES_LICENSE_UPDATE)
			{	
				if(data!=null)
				{
					if(data.hasExtra("flag"))
					{
						int flag = data.getIntExtra("flag", -1);
						if(flag==1)
						{
							SQLiteDatabase db = DatabaseHandler.getInstance(this);
							// Marks the stored password TEMPORARY and reopens Login, the same
							// steps Logout takes.
							DBUtil.getInstance().updatePasswordStatus(db, "TEMPORARY");
							Intent intent = new Intent(this,Login.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();	
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// Clearing first keeps the submenu from gaining duplicate items each time the menu is
		// prepared.
		menu.clear();
		prepareOptionsMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}
	private void prepareOptionsMenu(Menu menu) {
		// The submenu has an empty title and always appears on the action bar as the dots icon.
		SubMenu sMenu = menu.addSubMenu("");
		sMenu.add("Update License");
		sMenu.add("Change Password");
		sMenu.add("Logout");
		MenuItem subMenuItem = sMenu.getItem();
		subMenuItem.setIcon(R.drawable.dots);		
		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
	}
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// Items are matched by title, so these strings must equal the ones added in
		// prepareOptionsMenu.
		String title = item.getTitle().toString();
		if(title.equals("Update License"))
		{
			Intent intent = new Intent(this,LicenseUpdate.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			// Started for a result so that onActivityResult can act on a successful update.
			startActivityForResult(intent, REQ_LICENSE_UPDATE);
		}
		else if(title.equals("Change Password"))
		{
			Intent intent = new Intent(this,ChangePassword.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			startActivity(intent);
		}
		else if(title.equals("Logout"))
		{
			SQLiteDatabase db = DatabaseHandler.getInstance(this);
			DBUtil.getInstance().updatePasswordStatus(db, SMSSConstants.APPLICATION.TEMPORARY);
			Intent intent = new Intent(this,Login.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
}

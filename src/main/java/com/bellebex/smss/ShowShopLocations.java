/*
 * Shows one shop, received as a parcelable extra under KEY_SHOP_LOCATION, as a titled marker on a
 * Google map, with a toggle between the normal and satellite map types. onCreate reads the shop,
 * builds markerLatLng and fetches the map from the fragment, and onResume redraws the marker each
 * time the screen comes back. The chosen map type is kept in mapType, so initilizeMap and
 * onSwitchClicked agree on it.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.Menu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bellebex.base.BaseFragmentActivity;
import com.bellebex.base.util.LocationUtil;
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.util.AsyncProgressDialog;

public class ShowShopLocations extends BaseFragmentActivity {
	public static final String KEY_SHOP_LOCATION = "KEY_SHOP_LOCATION";
	private GoogleMap googleMap;
	/**
	 * -1 means no type has been chosen yet; initilizeMap turns it into MAP_TYPE_NORMAL, and
	 * onSwitchClicked overwrites it with the toggled type.
	 */
	int mapType = -1;
	boolean switchType=false;
	AsyncProgressDialog asyncProgressDialog = null;
	ToggleButton switchTB;
	ShopMasterEntity entity;
	/**
	 * Static, so the value outlives this activity instance and reaches the progress dialog on each
	 * onCreate; clearFlags resets it together with sentMsg.
	 */
	static int sendFlag=0;
	static String sentMsg=null;
	LatLng markerLatLng=null;
	boolean firstTimeResume=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_locations_on_map);
		asyncProgressDialog = new AsyncProgressDialog(this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);
		Intent intent=getIntent();
		// Without the parcelled shop there is nothing to show, so the activity finishes and
		// returns before markerLatLng is built.
		if(intent.hasExtra(KEY_SHOP_LOCATION)){
			entity = (ShopMasterEntity) intent.getParcelableExtra(KEY_SHOP_LOCATION);
			System.out.println("shop name: "+entity.getShopName());
			System.out.println("owner name: "+entity.getOwnerName());
			System.out.println("Landmark: "+entity.getLandMark());
			System.out.println("address: "+entity.getAddress());
			System.out.println("latitude: "+entity.getLatitude());
			System.out.println("longitude: "+entity.getLongitude());
			System.out.println("contact number: "+entity.getContactNo());
			System.out.println();
		}else{
			finish();
			return;
		}	
		markerLatLng = new LatLng(entity.getLatitude(), entity.getLongitude());
		// googleMap is still null here, so this call draws nothing; onResume, which runs after
		// onCreate, draws the marker once initilizeMap has set the map.
		showPlaceDetailsMarker(markerLatLng);
		initilizeMap();	
	}
	/**
	 * Goes back to ShopMasterEntry, whose CLEAR_TOP flag drops the activities stacked above an
	 * existing instance, and resets the static flags before this activity finishes.
	 */
	private void closeIntent(){
		Intent in = new Intent(this,ShopMasterEntry.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		clearFlags();
		finish();
	}
	 public void clearFlags() {
		sendFlag=0;
		sentMsg=null;
	}
	@Override
	public void onPause() {
		asyncProgressDialog.closeProgressDialog();			
		super.onPause();
	}
	@Override
	protected void onResume() {
		showPlaceDetailsMarker(markerLatLng);
		LocationUtil.isGPSEnabled(this);
		super.onResume();
	}

	private void showPlaceDetailsMarker(LatLng markerlatLng) {
		System.out.println("5:"+markerlatLng);
		// Skipped until both the map and a position exist; clear() removes any earlier marker, so
		// repeated calls leave exactly one.
		if(googleMap!=null&&markerlatLng!=null){
			googleMap.clear();
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(markerlatLng);
			Marker marker=googleMap.addMarker(markerOptions);
			if(entity!=null&&entity.getAddress()!=null)
				marker.setTitle(entity.getAddress());
			marker.showInfoWindow();
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerlatLng, 14));
		}
		
	}
		
	@Override
	public void switchToFragment(int section_no) {		
	}
	private void initilizeMap() {
		System.out.println(1);
		// The map type, zoom controls and my-location layer are set only when Play services report
		// SUCCESS and the fragment returns a map.
		if (googleMap == null) {
			String status=GooglePlayServicesUtil.getErrorString(GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(ShowShopLocations.this));
			Log.d("Status", status);
			int errno = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(this);
			System.out.println(2);
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			System.out.println(3);
			if (errno == ConnectionResult.SUCCESS&&googleMap!=null) {
				System.out.println(4);
				// Keeps a type chosen earlier through the toggle; only the initial -1 falls back
				// to normal.
				mapType= mapType==-1?GoogleMap.MAP_TYPE_NORMAL:mapType;
				googleMap.setMapType(mapType);
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.setMyLocationEnabled(true);		
			}
		}
	}
	public void onSwitchClicked(View view) {
		// Checked means satellite and unchecked means normal, and the choice is stored in mapType
		// as well as applied to the map.
		if(view!=null&&view instanceof ToggleButton){
			ToggleButton sw = (ToggleButton) view;
			if (sw.isChecked()) {
				if (googleMap != null){
					mapType=GoogleMap.MAP_TYPE_SATELLITE;
					googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				}
			} else {
				if (googleMap != null){
					mapType=GoogleMap.MAP_TYPE_NORMAL;
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				}
			}
		}
	}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {

			Drawable background = this.getResources().getDrawable(
					R.drawable.actionbar_background);
			getSupportActionBar().setBackgroundDrawable(background);
			setTitle("Shop location on map");	    
			return super.onCreateOptionsMenu(menu);
		}
}

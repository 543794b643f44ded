/*
 * Runs the shop entry screen, used both to create a new shop and to edit one passed in through the
 * VAL_UPDATE_VAL_SHOP extra, whose fields are copied into the form. Tapping the map icon opens
 * ShopCaptureLocation for a result, and onActivityResult copies the returned coordinates into the
 * latitude and longitude fields and drops a marker on the embedded Google map. onPreviewClicked
 * checks the required fields, builds a fresh ShopMasterEntity from the form and hands it to
 * ShopEntryDetails; nothing is saved here. A toggle switches the map between normal and satellite
 * views.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ShopMasterEntry extends BaseFragmentActivity{
	EditText shopNameET;  
	EditText ownerNameET; 
	EditText contactNoET; 
	EditText addressET; 
	EditText landmarkET;
	EditText latitudeET;
	EditText longitudeET; 
	EditText remarksET; 
	String shopName;
	String ownerName;
	String contactNo;
	String address;
	String landmark;
	String latitude;
	String longitude;
	String remarks;
	ShopMasterEntity entity;
	public static final String KEY_SHOP_MODULE = "KEY_SHOP_MODULE";
	public static final String VAL_UPDATE_VAL_SHOP = "VAL_UPDATE_VAL_SHOP";
	Double latitudeF;
	/**
	 * The value 2 serves both as the request code sent to ShopCaptureLocation and as the result
	 * code expected back.
	 */
	Double longitudeF;private static final int REQ_SHOP_LOCATION = 2;
	String shopId;
	ImageView mapsIV;

	/**
	 * Stays null until a location comes back, so onResume draws no marker before then.
	 */
	LatLng markerLatLng = null;
	/**
	 * -1 means no type chosen yet; initilizeMap turns it into MAP_TYPE_NORMAL.
	 */
	int mapType = -1;
	boolean switchType = false;
	ToggleButton switchTB;
	/**
	 * Static, so the value is shared by every instance of this screen and passed to the progress
	 * dialog when it is created; clearFlags resets it with sentMsg.
	 */
	static int sendFlag = 0;
	static String sentMsg = null;
	AsyncProgressDialog asyncProgressDialog = null;
	private GoogleMap googleMap;
	boolean firstTimeResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_entry);
		
		asyncProgressDialog = new AsyncProgressDialog(this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);			
		System.out.println(400);
		shopNameET = (EditText) findViewById(R.id.shopName_ET);
		ownerNameET = (EditText) findViewById(R.id.ownerName_ET);
		contactNoET = (EditText) findViewById(R.id.contactNo_ET);
		addressET = (EditText) findViewById(R.id.address_ET);
		landmarkET = (EditText) findViewById(R.id.landmark_ET);
		latitudeET = (EditText) findViewById(R.id.latitude_ET);
		longitudeET = (EditText) findViewById(R.id.longitude_ET);
		remarksET = (EditText) findViewById(R.id.remarks_ET);
		mapsIV =  (ImageView) findViewById(R.id.mapsIV);
		Intent intent = getIntent();
		// The presence of this extra is what puts the screen in edit mode; for a new entry, entity
		// stays null and shopId stays null.
		if(intent.hasExtra(VAL_UPDATE_VAL_SHOP)) {
			System.out.println(500);
			entity = (ShopMasterEntity) intent.getParcelableExtra(VAL_UPDATE_VAL_SHOP);
			shopNameET.setText(entity.getShopName());
			ownerNameET.setText(entity.getOwnerName());
			contactNoET.setText(entity.getContactNo());
			addressET.setText(entity.getAddress());
			landmarkET.setText(entity.getLandMark());
			// The empty-string prefix turns the numeric coordinate into text for the field.
			latitudeET.setText(""+entity.getLatitude());
			longitudeET.setText(""+entity.getLongitude());
			remarksET.setText(entity.getRemarks());
			// Kept so the preview entity carries the same ID when an existing shop is edited.
			shopId = entity.getShopID();
			System.out.println(shopId+":::: SHOP_ID");
		}
		if(entity==null){
			System.out.println(600);
		}
		mapsIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopMasterEntry.this, ShopCaptureLocation.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The reply is handled in onActivityResult, matched on REQ_SHOP_LOCATION.
				startActivityForResult(intent, REQ_SHOP_LOCATION);
			}
		});
		initilizeMap();
	}


	public void onPreviewClicked(View view) {
			shopName = shopNameET.getText().toString();
			ownerName = ownerNameET.getText().toString();
			contactNo = contactNoET.getText().toString();
			address = addressET.getText().toString();
			landmark = landmarkET.getText().toString();
			latitude = latitudeET.getText().toString();
			longitude = longitudeET.getText().toString();
			remarks = remarksET.getText().toString();
			System.out.println(remarks+":::::::::::::::::::::::REMARKS:::::::::::::");
			System.out.println(remarks+":::::::::::::::::::::::REMARKS:::::::::::::");
			System.out.println(remarks+":::::::::::::::::::::::REMARKS:::::::::::::");
			System.out.println(remarks+":::::::::::::::::::::::REMARKS:::::::::::::");
			// Checks run in form order, and only the first empty field gets a message: with shop
			// name filled but owner blank, "Please enter Owner name" is shown and the rest are not
			// checked. Text made only of spaces has length of at least 1 and passes.
			if(shopName!=null&&shopName.length()>=1) {
				if(ownerName!=null&&ownerName.length()>=1) {
					if(contactNo!=null&&contactNo.length()>=1) {
						if(address!=null&&address.length()>=1) {
							if(landmark!=null&&landmark.length()>=1) {
											ShopMasterEntity entity = new ShopMasterEntity();
											entity.setShopID(shopId);
											entity.setShopName(shopName);
											entity.setOwnerName(ownerName);
											entity.setContactNo(contactNo);
											entity.setAddress(address);
											entity.setLandMark(landmark);
											// An empty coordinate is stored as 0; text that is not
											// a number makes Double.parseDouble throw
											// NumberFormatException.
											if(latitude!=null&&latitude.length()>=1) {
											double latD = Double.parseDouble(latitude);
											entity.setLatitude(latD);
											}else {
												double latD = 0;
												entity.setLatitude(latD);
											}
											if(longitude!=null&&longitude.length()>=1) {
											double lonD = Double.parseDouble(longitude);
											entity.setLongitude(lonD);
											}else {
												double lonD = 0;
												entity.setLongitude(lonD);
											}
											// Blank remarks are stored as "N.A" rather than an
											// empty string.
											if(remarks!=null&&remarks.length()>=1) {
												entity.setRemarks(remarks);
											}else {
												entity.setRemarks("N.A");
											}
											
											// The entity travels as an intent extra, so
											// ShopMasterEntity must be Parcelable, matching how
											// onCreate reads it back.
											Intent intent = new Intent(ShopMasterEntry.this, ShopEntryDetails.class);
											intent.putExtra(ShopEntryDetails.VAL_SHOP_ENTITY, entity);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
							}else { 
								showAlertDialog("Please enter landmark detials");
							}
						}else {
							showAlertDialog("Please enter address");
						}
					}else {
						showAlertDialog("Please enter valid contact number");
					}
				}else {
					showAlertDialog("Please enter Owner name");
				}
			}else {
				showAlertDialog("Please enter Shop name");
			}
		
	}

	public void clearFlags(){
		sendFlag = 0;
		sentMsg = null;
	}

	@Override
	public void onPause() {
		// Closes the dialog before the screen leaves the foreground so it is not left attached to
		// a paused activity.
		asyncProgressDialog.closeProgressDialog();
		super.onPause();
	}

	@Override
	public void switchToFragment(int index) {
		
	}
	@Override
	protected void onResume() {
		// Redraws the last captured location each time the screen returns; on the first resume
		// markerLatLng is null and nothing is drawn.
		showPlaceDetailsMarker(markerLatLng);
		LocationUtil.isGPSEnabled(this);
		super.onResume();
	}

	private void showPlaceDetailsMarker(LatLng markerlatLng) {
		System.out.println("5:"+markerlatLng);
		// Clearing first leaves only one marker on the map; its title is the shop address only
		// when editing an existing shop.
		if (googleMap != null && markerlatLng != null) {
			googleMap.clear();
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(markerlatLng);
			Marker marker = googleMap.addMarker(markerOptions);
			if (entity != null && entity.getAddress() != null) {
				marker.setTitle(entity.getAddress());
			}
			marker.showInfoWindow();
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerlatLng, 14));
		}
	}

	private void initilizeMap() {
		System.out.println(1);
		// Only runs while no map is held, so later calls after a successful setup do nothing.
		if (googleMap == null) {
			int status = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(this);
			Log.d("Status", GooglePlayServicesUtil.getErrorString(status));
			int result = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(this);
			System.out.println(2);
			googleMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			System.out.println(3);
			// Type, zoom controls, my-location and the starting camera (zoom 5) are applied only
			// when Play Services reports SUCCESS and the map fragment returned a map.
			if (result == ConnectionResult.SUCCESS && googleMap != null) {
				System.out.println(4);
				// Keeps a type already chosen through the toggle; otherwise -1 becomes
				// MAP_TYPE_NORMAL.
				mapType = (mapType == -1) ? GoogleMap.MAP_TYPE_NORMAL : mapType;
				googleMap.setMapType(mapType);
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.setMyLocationEnabled(true);
				// sets the inital camera position on google map
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(23.2599333, 77.412615), 5));
			}
		}
	}
	public void onSwitchClicked(View view) {
		// Checked means satellite and unchecked means normal; mapType records the choice so a
		// later initilizeMap keeps it.
		if (view != null && view instanceof ToggleButton) {
			ToggleButton sw = (ToggleButton) view;
			boolean on = sw.isChecked();

			if (on) {
				if (googleMap != null) {
					mapType = GoogleMap.MAP_TYPE_SATELLITE;
					googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				}
			} else {
				if(googleMap != null) {
					mapType = GoogleMap.MAP_TYPE_NORMAL;
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {		
		// Both codes must equal 2; any other request or result, such as a cancelled capture,
		// leaves the form untouched.
		if (requestCode == REQ_SHOP_LOCATION
				&& resultCode == REQ_SHOP_LOCATION) {
			
			if(intent.hasExtra("latitude")){
				latitudeF = Double.parseDouble(intent.getStringExtra("latitude"));
				latitudeET.setText(""+latitudeF);
			}
			if(intent.hasExtra("longitude")){
				longitudeF = Double.parseDouble(intent.getStringExtra("longitude"));
				longitudeET.setText(""+longitudeF);
			}
			// Needs both latitudeF and longitudeF set, from this result or an earlier one; an
			// extra missing here leaves its earlier value in use.
			markerLatLng = new LatLng(latitudeF, longitudeF);
			showPlaceDetailsMarker(markerLatLng);
			// Only creates the map if none exists yet; an existing map keeps its marker and type.
			initilizeMap();

		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		// Uses the same extra test as onCreate, so the title matches the edit or new-entry mode.
		if(getIntent().hasExtra(VAL_UPDATE_VAL_SHOP)) {
			this.setTitle("Shop Master - Edit Shop");
		}else {
			this.setTitle("Shop Master - New Entry");
		}
		return super.onCreateOptionsMenu(menu);
	}

}

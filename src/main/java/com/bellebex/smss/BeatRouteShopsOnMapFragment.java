/*
 * Shows the shops of one beat route as markers on a Google map, with a toggle between normal and
 * satellite imagery. onCreate reads the route from the fragment arguments, and onCreateView
 * inflates the layout, wires the toggle and fills in the route name and description. onResume gets
 * the map the first time, then, if a route ID was given, installs a one-shot camera listener and a
 * custom info window and adds one marker per open shop of the route from the local database. Each
 * shop position also goes into the shared bounds builder, which the camera listener uses to fit
 * the view. The chosen map type is held in mapType and saved across recreation.
 */
package com.bellebex.smss;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bellebex.smss.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class BeatRouteShopsOnMapFragment extends Fragment {

	private GoogleMap googleMap;
	private ToggleButton switchTB ;
	private LinearLayout beatRouteInfoLL;
	private TextView beatRouteNameTV,beatRouteDescriptionTV;
	
	/**
	 * Current map type, shared by the toggle handler, the save and restore code and initilizeMap,
	 * which applies it when the map is first obtained.
	 */
	private int mapType=GoogleMap.MAP_TYPE_NORMAL;
	private boolean switchType=false;
	View view;
	
	private String beatRouteCreatedDateTime,beatRouteID,beatRouteName,beatRouteDescription;
	
	/**
	 * Collects every shop position added by showShopLocation. Nothing resets it, so repeated
	 * onResume calls keep adding to the same bounds.
	 */
	final LatLngBounds.Builder builder = new LatLngBounds.Builder();

	public BeatRouteShopsOnMapFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		// The creation time is read on its own, but the three route fields are set only when all
		// three keys exist; otherwise beatRouteID stays null and onResume adds no shop markers.
		if(bundle.containsKey("beatRouteCreatedDateTime")){
			beatRouteCreatedDateTime = bundle.getString("beatRouteCreatedDateTime");
		}
		
		if(bundle.containsKey("beatRouteID")&&bundle.containsKey("beatRouteName")&&bundle.containsKey("beatRouteDescription")){
			beatRouteID = bundle.getString("beatRouteID");
			beatRouteName = bundle.getString("beatRouteName");
			beatRouteDescription = bundle.getString("beatRouteDescription");
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A view kept from an earlier onCreateView is detached from its old parent before the
		// field is replaced by a fresh inflation.
		if(view!=null){
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent!=null){
				parent.removeView(view);
			}
		}

		try {
			view = getActivity().getLayoutInflater().inflate(R.layout.beat_route_shops_onmap, container, false);
			
			switchTB = (ToggleButton) view.findViewById(R.id.switchTB);
			beatRouteInfoLL = (LinearLayout) view.findViewById(R.id.beatRouteInfoLL);
			
			switchTB.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onSwitchClicked(v);
				}
			});
			
			beatRouteInfoLL.setVisibility(View.VISIBLE);
			beatRouteNameTV = (TextView) view.findViewById(R.id.beatRouteNameTV);
			beatRouteDescriptionTV = (TextView) view.findViewById(R.id.beatRouteDescriptionTV);
			
			// Appending an empty string turns a null name or description into the text "null"
			// instead of passing null to setText.
			beatRouteNameTV.setText(beatRouteName+"");
			beatRouteDescriptionTV.setText(beatRouteDescription+"");
			
		} catch (InflateException e) {
		
		} 
		return view;
	}
	
	@Override
	public void onResume() {
		// The map is set up first because the shop display works on googleMap.
		initilizeMap();
		if(beatRouteID!=null){
			showBeatRouteShops();
		}
		super.onResume();
	}
	
	private void showBeatRouteShops() {
		// The listener is registered before markers are added, so the camera change that
		// showShopLocation triggers can fit the view to the collected bounds.
		addCameraChangeListener();
		googleMap.setInfoWindowAdapter(new InfoWindowAdapterTest());
		showShopLocation();
	}



private class InfoWindowAdapterTest implements GoogleMap.InfoWindowAdapter {
          
      public InfoWindowAdapterTest() {
          
      }

      @Override
      public View getInfoContents(Marker arg0) {
          // With getInfoWindow supplying the whole window, this returns null; when both return
          // null the Maps library draws its default window.
          return null;
      }

      @Override
      public View getInfoWindow(Marker marker) {

          View v = null;
          
          // The title carries the shop ID set in showShopLocation. The fixed marker from
          // initilizeMap has no title, so it gets a null view and the default window.
          String shopID = marker.getTitle();
		if (shopID != null) {
			String query = "SELECT s.shop_name,s.owner_name,s.contact_no,s.address FROM shop_master AS s WHERE s.shop_id='"+shopID+"'";
			SQLiteDatabase dbObj = DatabaseHandler.getInstance(getActivity());
			ArrayList<List<String>> result = DatabaseHandler.getDetails(dbObj,query);
			if(result!=null){
				// Only the first row is used, with columns in the SELECT order: name, owner,
				// contact, address.
				List<String> row = result.get(0);
				 v = View.inflate(getActivity(), R.layout.beat_route_marker_info_window, null);
				TextView shopNameTV = (TextView) v.findViewById(R.id.brShopNameTV);
				shopNameTV.setText(row.get(0));
				
				TextView ownerNameTV = (TextView) v.findViewById(R.id.brOwnerNameTV);
				ownerNameTV.setText(row.get(1));
				
				TextView contactTV = (TextView) v.findViewById(R.id.brContactTV);
				contactTV.setText(row.get(2));
				
				TextView addressTV = (TextView) v.findViewById(R.id.brAddressTV);
				addressTV.setText(row.get(3));
				
			}
		}
          return v;
          
          
      }

  }
	
	
	private void initilizeMap() {
		
		// Runs its setup only while googleMap is null. The map fragment with id map is looked up
		// in the activity's fragment manager, and a null result from getMap leaves the field null
		// so a later resume tries again.
		if (googleMap == null) {
			Log.d("ok..........", "ok..............");
			SupportMapFragment mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager()
					.findFragmentById(R.id.map);
			googleMap = mapFragment.getMap();
			Log.d("ok..........1", "ok..............1");
			if (googleMap != null) {
				googleMap.setMapType(mapType);
				googleMap.setMyLocationEnabled(true);
				googleMap.getUiSettings().setZoomGesturesEnabled(true);
				googleMap.getUiSettings().setCompassEnabled(true);
				googleMap.getUiSettings().setAllGesturesEnabled(true);
				googleMap.getUiSettings().setZoomControlsEnabled(true);

				// latitude and longitude
				double latitude = 23.2599333;
				double longitude = 77.412615;

				// create marker
				MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude));

				// Changing marker icon
				marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

				// adding marker
				googleMap.addMarker(marker);

				// Centers on the fixed marker at zoom level 5.
				CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 5);
				googleMap.animateCamera(center);
			}

		}
	}
	
	
	private void addCameraChangeListener(){
		if(googleMap!=null){
			googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				
				@Override
				public void onCameraChange(CameraPosition arg0) {
					try{
						// Fits all collected shops with 10 px padding, then unregisters the
						// listener. builder.build() throws IllegalStateException when no point was
						// included, and the catch skips the unregister, so a later camera change
						// tries again.
						googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
						googleMap.setOnCameraChangeListener(null);
					}catch (IllegalStateException e) {}
				}
			});
		}
	}

	
	
	private void changeMapCamera(){
		if(googleMap!=null){
			// Moving to the current zoom leaves the view unchanged but fires a camera change,
			// which runs the fitting listener.
			googleMap.moveCamera(CameraUpdateFactory.zoomTo(googleMap.getCameraPosition().zoom));
		}
	}

	
	public void showShopLocation(){
		// Selects ID, latitude and longitude of this route's shops whose link status is open,
		// excluding shop IDs starting with TEMP_SHOP.
		String query = "SELECT s.shop_id,s.latitude,s.longitude FROM shop_master AS s , beat_route_shops AS b"
				+ " WHERE" + " s.shop_id NOT LIKE 'TEMP_SHOP%' " + " AND s.shop_id=b.shop_id" + " AND b.beat_route_id='"+beatRouteID+"'"
				+ " AND b.status='open' ";
		
		
		SQLiteDatabase dbObj = DatabaseHandler.getInstance(getActivity());
		ArrayList<List<String>> result = DatabaseHandler.getDetails(dbObj, query);
		
		boolean flag = true;
		
		if (googleMap != null) {
			// Removes every marker, including the fixed one from initilizeMap and those from an
			// earlier call.
			googleMap.clear();
			if (result != null) {
			
				for(int j=0 ; j<result.size() ; j++){
					List<String> row = result.get(j);
					try{							
					// A row whose coordinates don't parse is skipped by the catch. flag is cleared
					// only after a marker is added, so with rows ("S1","abc","77") and
					// ("S2","23.1","77.2") the camera nudge happens on S2.
					double lat = Double.parseDouble(row.get(1));
					double lng = Double.parseDouble(row.get(2));
					
					LatLng ll = new LatLng(lat, lng);
					builder.include(ll);
					// create marker
					MarkerOptions marker = new MarkerOptions().position(ll).title(row.get(0));
					// Changing marker icon
					marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
					googleMap.addMarker(marker);
					
					if(flag){
						changeMapCamera();
						flag = false;
					}
					}catch (Exception e) {
						
					}
				}
			}

		}
		

	}
	
	private void showSwtichOption(){
		// Keeps the toggle's checked state in line with mapType, checked meaning satellite.
		if(mapType==GoogleMap.MAP_TYPE_SATELLITE){
			switchTB.setChecked(true);
		}else{
			switchTB.setChecked(false);
		}
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mapView",mapType);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		if(savedInstanceState!=null){
			if(savedInstanceState.containsKey("mapView")){
				// On a recreated fragment googleMap is still null here, so showMapType does
				// nothing and the restored type takes effect when initilizeMap applies mapType.
				mapType = savedInstanceState.getInt("mapView");
				showSwtichOption();
				showMapType();
			}
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	private void showMapType(){
		if(googleMap!=null){
			googleMap.setMapType(mapType);
		}
	}
	
	public void onSwitchClicked(View view) {
		if (view != null && view instanceof ToggleButton) {
			
			ToggleButton sw = (ToggleButton) view;
			
			if (sw.isChecked()) {
				
				// mapType changes only along with the map, so nothing is recorded while no map
				// exists.
				if (googleMap != null) {
					mapType=GoogleMap.MAP_TYPE_SATELLITE;
					googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				}
			}else{
				if (googleMap != null) {
					mapType=GoogleMap.MAP_TYPE_NORMAL;
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				}
			}
		}
	}

}

/*
 * Lists every row of the shop_master table as numbered rows that toggle a shop's checked flag when
 * tapped, and returns the selected shop IDs to the calling activity when it closes. onCreate loads
 * rows through getShopsDataFromDB, and addShopsAdapter either binds them to BeatRouteShopsAdapter
 * or shows a message when there are none. finish then collects the IDs from the adapter. The
 * checked state lives on the ShopMasterEntity objects themselves, and editFlag, set by the row
 * click listener, decides whether any result is returned.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.ShopMasterEntity;

import java.util.ArrayList;
import java.util.List;

public class CreateBeatRoute extends BaseActivity  {
	
	ListView usersLV;
	TextView infoTV;
	
	ArrayList<String> shopIDList ;
	static CreateBeatRoute activity;
	
	public static final String DELETE_USERS = "DELETE_USERS";
	public static final String SELECT_USERS = "SELECT_USERS";
	public static final String ADD_USERS ="ADD_USERS";
	
	public static final int SHOPS_LIST_RESULT = 3;
	 
	/**
	 * Chooses the empty-list message and whether finish returns checked or unchecked IDs; onCreate
	 * falls back to SELECT_USERS when nothing set it earlier.
	 */
	String selectionType = null;
	
	BeatRouteShopsAdapter adapter;
	
	/**
	 * Stays false until a row is tapped; while false, finish sets no result, so the caller gets
	 * the default RESULT_CANCELED with no data.
	 */
	boolean editFlag = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_beat_route);

		activity = CreateBeatRoute.this;
		
		infoTV = (TextView)findViewById(R.id.infoTV);
		usersLV = (ListView)findViewById(R.id.usersLV);
		selectionType = selectionType == null?SELECT_USERS:selectionType;

		addShopsAdapter();
	}



	

	public void addShopsAdapter() {
		ArrayList<ShopMasterEntity> dataList = getShopsDataFromDB();
		
		
		
		// A null list from getDetails and an empty one get the same treatment; SELECT_USERS falls
		// into the last message branch.
		if(dataList == null || dataList.size() < 1) {
			infoTV.setVisibility(View.VISIBLE);
			usersLV.setVisibility(View.GONE);
			if(selectionType.equals(ADD_USERS)) {
			infoTV.setText("Please sync Shops from Masters");
			}else if(selectionType.equals(DELETE_USERS)){
				infoTV.setText("No shop left to delete");
			}
			else {
			infoTV.setText("No Indents has been created");
			}
			
		}
		else {
			infoTV.setVisibility(View.GONE);
			usersLV.setVisibility(View.VISIBLE);
			
		}
		
		// The adapter is set even for a null or empty list; its getCount returns 0 for null, so
		// the hidden ListView simply has no rows.
		adapter = new BeatRouteShopsAdapter(this, R.layout.beat_route_shops_list, dataList);
		usersLV.setAdapter(adapter);
	}



	@Override
	public void finish() {
		
		// In DELETE_USERS mode the IDs of unchecked shops are returned, otherwise the checked
		// ones; e.g. with three shops and only the second checked, SELECT_USERS yields [second ID]
		// and DELETE_USERS yields [first ID, third ID].
		if(editFlag) {
			ArrayList<String> shopsList = null;
			if(adapter!=null) {
				if(selectionType.equals(DELETE_USERS)) {
					shopsList = adapter.getShopsList(false);
					}
					else{
					shopsList = adapter.getShopsList(true);
				}
				
			}
			System.out.println("shops list : "+shopsList);
			// getShopsList returns null when nothing matches, so an empty list is put in its place
			// and the extra is never null.
			if(shopsList == null) {
				shopsList = new ArrayList<String>();
			}
		
		Intent intent = new Intent();
		intent.putExtra("shopIDList", shopsList);
		setResult(SHOPS_LIST_RESULT, intent);
		
		}

		super.finish();
	}





	/**
	 * Maps each row by column position in the SELECT order: 0 shop_id, 1 shop_name, 2 owner_name,
	 * 3 contact_no, 4 address; later columns are not copied and null cells become empty strings.
	 * Returns null when getDetails returns null and an empty list when there are no rows.
	 */
	public ArrayList<ShopMasterEntity> getShopsDataFromDB() {
		ArrayList<ShopMasterEntity> list = null;
		String query = "SELECT s.shop_id,s.shop_name,s.owner_name,s.contact_no," +
				"s.address,s.land_mark,s.latitude,s.longitude,s.status,s.send_status," +
				"s.date_time FROM shop_master AS s ";
		
		 
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
	    
	    System.out.println(query);
	    ArrayList<List<String>> returnList = DatabaseHandler.getDetails(db, query);
	    System.out.println(returnList);
	    if(returnList != null){ 
	    	list = new ArrayList<ShopMasterEntity>();
			for(int i=0;i<returnList.size();i++){
				List<String> innerList = returnList.get(i);
				ShopMasterEntity pojo = new ShopMasterEntity();
				String name = innerList.get(1);
				name = name != null ?name:"";
				pojo.setShopName(name);
				
				String shopID = innerList.get(0);
				shopID = shopID != null ?shopID:"";
				pojo.setShopID(shopID);
				
				String ownerName = innerList.get(2);
				ownerName = ownerName != null ?ownerName:"";
				pojo.setOwnerName(ownerName);
				
				String contactNo = innerList.get(3);
				contactNo = contactNo != null ?contactNo:"";
				pojo.setContactNo(contactNo);
				
				String address = innerList.get(4);
				address = address != null ?address:"";
				pojo.setAddress(address);
				
				list.add(pojo);
			}
			
	    }
	    
		
		return list;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable background = getResources().getDrawable(R.drawable.actionbar_background);
		
		
		
		getSupportActionBar().setBackgroundDrawable(background);
		this.setTitle("Beat Route Shops Selection");
		return super.onCreateOptionsMenu(menu);
	}	
	
	/**
	 * Caches a row's child views in its tag so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView snoTV;
		TextView shopNameTV;
		TextView shopOwnerTV;
		TextView mobileNoTV;
		TextView addressTV;
		LinearLayout innerLL;
		ImageView checkIV;
	}

	 /**
	  * Keeps the list it was given, so flags toggled in rows are set on the same entities that
	  * getShopsList later reads.
	  */
	 class BeatRouteShopsAdapter extends ArrayAdapter<ShopMasterEntity> {
		ArrayList<ShopMasterEntity> shopsList;
		public BeatRouteShopsAdapter(Context context, int resource,
				ArrayList<ShopMasterEntity> objects) {
			super(context, resource, objects);
			shopsList = objects;
		}
		
		public ArrayList<ShopMasterEntity> getData() {
			return shopsList;
		}
		
		public ShopMasterEntity getItem(int position) {
			return shopsList == null?null:shopsList.get(position);
		}
		
		public int getCount() {
			return shopsList == null?0:shopsList.size();
		}
		
		/**
		 * Keeps the IDs whose checked flag matches checkedFlag; returns null both when there is no
		 * list and when nothing matches, never an empty list.
		 */
		public ArrayList<String> getShopsList(boolean checkedFlag) {
			if(shopsList!=null) {
				ArrayList<String> shopIDList = new ArrayList<String>();
				for(int i=0;i<shopsList.size();i++) {
					ShopMasterEntity pojo = shopsList.get(i);
					boolean status = false;
					if(checkedFlag) {
					status = pojo.isCheckedStatus();
					}else{
						status = !pojo.isCheckedStatus();
					}
					if(status) {
						
					shopIDList.add(pojo.getShopID());
					}
					}
				if(shopIDList.size() > 0) {
				return shopIDList;
				}
			}
			return null;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {

				convertView = getLayoutInflater().inflate(R.layout.beat_route_shops_list, parent,
						false);
				holder = new ViewHolder();
				holder.innerLL = (LinearLayout)convertView.findViewById(R.id.innerLL);
				holder.snoTV = (TextView) convertView.findViewById(R.id.snoTV);
				holder.shopNameTV = (TextView) convertView.findViewById(R.id.nameTV);
				holder.shopOwnerTV = (TextView) convertView.findViewById(R.id.shopOwnerTV);
				holder.mobileNoTV = (TextView) convertView.findViewById(R.id.mobileNoTV);
				holder.addressTV = (TextView) convertView.findViewById(R.id.addressTV);
				holder.checkIV = (ImageView)convertView.findViewById(R.id.checkIV);
				
				
				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ShopMasterEntity pojo = getItem(position);

			if (pojo != null) {
				holder.shopNameTV.setText(pojo.getShopName());
				holder.shopOwnerTV.setText(pojo.getOwnerName());
				holder.mobileNoTV.setText(pojo.getContactNo());
				holder.addressTV.setText(pojo.getAddress());
				if(pojo.isCheckedStatus()) {
				holder.checkIV.setImageResource(R.drawable.green_checked);
				}else{
					holder.checkIV.setImageResource(R.drawable.green_unchecked);
				}
				final ViewHolder holder1 = holder;
				
				
				// Even and odd positions get different backgrounds so adjacent rows alternate.
				holder.innerLL.setBackgroundColor((position % 2 == 0) ? Color
						.parseColor("#aabbb0d0") : Color
						.parseColor("#aa00ffb0"));
				// Position 0 shows "1"; the number is built as a String because setText(int) would
				// be read as a string resource ID.
				holder.snoTV.setText("" + (position + 1));
				
				// Each bind replaces the listener left from the row's previous item, so a tap acts
				// on the item currently shown.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						
						// Setting editFlag here is what makes finish return a result; the flag is
						// flipped on the entity and the icon is updated in place, without
						// notifying the adapter.
						editFlag = true;
						boolean status = pojo.isCheckedStatus();
						pojo.setCheckedStatus(!status);
						if(pojo.isCheckedStatus()) {
							holder1.checkIV.setImageResource(R.drawable.green_checked);
							}else{
								holder1.checkIV.setImageResource(R.drawable.green_unchecked);
							}
						}
				});
			}
			return convertView;
		}
	}


	
}

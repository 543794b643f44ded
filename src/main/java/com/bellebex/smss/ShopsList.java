/*
 * Shows every row of shop_master either for viewing or for choosing one to edit, depending on
 * which intent extra started the activity. onCreate stores the mode in listShop and loads the list
 * only for the values "view" or "edit", finishing at once when neither extra is present.
 * showShopsList turns rows from getShopList into entities for ShopListAdapter. Both click handlers
 * in the adapter read listShop, so row taps act only in edit mode and the location icon only in
 * view mode.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ShopsList extends BaseActivity {
	public static final String KEY_SHOP_LIST = "KEY_SHOP_LIST";
	public static final String KEY_UPDATE_SHOP_LIST = "KEY_UPDATE_SHOP_LIST";
	/**
	 * Mode string shared with the click handlers; an extra carrying any value other than "view" or
	 * "edit" leaves the activity open with no list loaded.
	 */
	String listShop;
	ShopListAdapter adapter;
	TextView infoTV;
	ListView shopLV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shops_list);
		shopLV = (ListView) findViewById(R.id.shopLV);
		infoTV = (TextView) findViewById(R.id.infoTV);
		// Set up front so the message is ready if showShopsList finds no shops.
		infoTV.setText(" No data found. Please sync from \"Sync Shops\"");

		Intent intent = getIntent();
		// KEY_SHOP_LIST is checked first, so when both extras are present only it is read.
		if (intent.hasExtra(KEY_SHOP_LIST)) {
			listShop = intent.getStringExtra(KEY_SHOP_LIST);
			if (listShop != null && listShop.equals("view")) {
				showShopsList();
			}
		} else if (intent.hasExtra(KEY_UPDATE_SHOP_LIST)) {

			listShop = intent.getStringExtra(KEY_UPDATE_SHOP_LIST);
			if (listShop != null && listShop.equals("edit")) {
				showShopsList();
			}
		} else {
			finish();
		}
	}

	/**
	 * Reads shop_master with no TEMP_SHOP filter and returns a list that may be empty; a null
	 * result from getDetails also yields an empty list. A null or non-numeric latitude or
	 * longitude makes Double.parseDouble throw, ending the whole load.
	 */
	public ArrayList<ShopMasterEntity> getShopList() {
		ArrayList<ShopMasterEntity> sList = new ArrayList<ShopMasterEntity>();
		// The column order here fixes the row indices read below, from shop_name at 0 through
		// shop_id at 8.
		String query = "SELECT shop_name,land_mark,address,owner_name,contact_no,latitude,longitude,remarks,shop_id FROM shop_master";
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(query);
		System.out.println(result);
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				List<String> row = result.get(i);
				ShopMasterEntity entity = new ShopMasterEntity();
				entity.setShopName(row.get(0));
				entity.setLandMark(row.get(1));
				entity.setAddress(row.get(2));
				entity.setOwnerName(row.get(3));
				entity.setContactNo(row.get(4));
				double lat = Double.parseDouble(row.get(5));
				double lon = Double.parseDouble(row.get(6));
				entity.setLatitude(lat);
				entity.setLongitude(lon);
				entity.setRemarks(row.get(7));
				entity.setShopID(row.get(8));

				sList.add(entity);

			}

			return sList;
		}
		return sList;

	}

	public void showShopsList() {

		ArrayList<ShopMasterEntity> itemsList = getShopList();
		System.out.println(itemsList + ": LIST");
		// With shops present, infoTV is hidden and shopLV keeps the visibility set by the layout;
		// with none, the list is hidden and the message shown.
		if (itemsList != null && itemsList.size() > 0) {
			System.out.println("ADAPTER HAS SETTED");
			infoTV.setVisibility(View.GONE);
			adapter = new ShopListAdapter(ShopsList.this, itemsList);
			shopLV.setAdapter(adapter);
		} else {
			infoTV.setVisibility(View.VISIBLE);
			shopLV.setVisibility(View.GONE);
		}

	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu){
    	Drawable actionbarDrawable=getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(actionbarDrawable);		
		setTitle("Shops Details");	
    	return super.onCreateOptionsMenu(menu);
    }

	/**
	 * Binds each shop to a row showing its name, landmark and labelled owner, address and contact
	 * lines.
	 */
	class ShopListAdapter extends BaseAdapter {
		private List<ShopMasterEntity> shoplist = null;
		Context mContext;
		LayoutInflater inflater;

		public ShopListAdapter(Context context, List<ShopMasterEntity> s_list) {
			mContext = context;
			shoplist = s_list;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return shoplist != null ? shoplist.size() : 0;
		}

		@Override
		public ShopMasterEntity getItem(int position) {
			return shoplist != null ? shoplist.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reads the item through the activity's adapter field, which showShopsList sets to
			// this adapter before handing it to the list.
			final ShopMasterEntity entity = adapter.getItem(position);
			final ViewHolder holder;
			System.out.println(100);
			if (convertView == null) {
				System.out.println(200);
				convertView = getLayoutInflater().inflate(
						R.layout.activity_shop_list_item, parent, false);
				holder = new ViewHolder();
				holder.snoTV = (TextView) convertView.findViewById(R.id.snoTV);
				holder.innerLL = (LinearLayout) convertView
						.findViewById(R.id.innerLL);
				holder.shopNameTV = (TextView) convertView
						.findViewById(R.id.shopNameTV);
				holder.landmarkTV = (TextView) convertView
						.findViewById(R.id.landMarkTV);
				holder.addressTV = (TextView) convertView
						.findViewById(R.id.addressTV);
				holder.locationIV = (ImageView) convertView
						.findViewById(R.id.locationIV);
				holder.ownerNameTV = (TextView) convertView
						.findViewById(R.id.ownerNameTV);
				holder.contactNoTV = (TextView) convertView
						.findViewById(R.id.contactNoTV);
				convertView.setTag(holder);
			} else {
				System.out.println(300);
				holder = (ViewHolder) convertView.getTag();
			}

			int i = position;
			// Same alternating colour scheme as the shop selection rows: even positions get the
			// first colour.
			holder.innerLL
					.setBackgroundColor(i % 2 == 0 ? Color.parseColor("#aabbb0d0")
							: Color.parseColor("#aa00ffb0"));
			holder.snoTV.setText((i + 1) + " .");

			if (holder != null) {
				// Each label is built as HTML so Html.fromHtml renders the shop value in bold
				// after plain label text.
				String ownername = " Owner Name: <b>" + entity.getOwnerName()
						+ "</b>";
				String address = " Address:  <b>" + entity.getAddress()+"</b>";
				String contactNumber = " Contact Number: <b>"
						+ entity.getContactNo() + "</b>";
				holder.shopNameTV.setText(entity.getShopName());
				holder.landmarkTV.setText(entity.getLandMark());
				holder.addressTV.setText(Html.fromHtml(address));
				holder.ownerNameTV.setText(Html.fromHtml(ownername));
				holder.contactNoTV.setText(Html.fromHtml(contactNumber));
				System.out.println("shop name: " + entity.getShopName());
				System.out.println("owner name: " + entity.getOwnerName());
				System.out.println("Landmark: " + entity.getLandMark());
				System.out.println("address: " + entity.getAddress());
				System.out.println("contact number: " + entity.getContactNo());

			}
			// Acts only in edit mode: opens ShopMasterEntry with the tapped shop and finishes this
			// activity, so going back from the edit screen does not return to this list.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listShop.equalsIgnoreCase("edit")) {
						Intent intent = new Intent(ShopsList.this,
								ShopMasterEntry.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra(ShopMasterEntry.VAL_UPDATE_VAL_SHOP, entity);
						startActivity(intent);
						ShopsList.this.finish();
					}
				}
			});

			// Acts only in view mode: opens ShowShopLocations with the shop and keeps this list
			// open underneath.
			holder.locationIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (listShop.equals("view")) {
						Intent intent = new Intent(ShopsList.this,
								ShowShopLocations.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra(ShowShopLocations.KEY_SHOP_LOCATION, entity);
						startActivity(intent);
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Caches a row's child views so getView finds them once per inflated row.
	 */
	class ViewHolder {
		TextView snoTV, shopNameTV, addressTV, landmarkTV, ownerNameTV,
				contactNoTV;
		ImageView locationIV;
		LinearLayout innerLL;
	}

}

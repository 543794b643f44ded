/*
 * Lets the user pick a shop from the local shop_master table, filtered live by shop name, owner
 * name or contact number, and then opens the screen for the module named in the launching intent.
 * onCreate stores that module code in module_link and loads an unfiltered contact-number search;
 * onPostCreate wires each search field to setAdapter with its own search index. setAdapter asks
 * getShopsData for rows, which builds its SQL from module_link and the index, then shows either
 * the list or the info text. Row clicks in the adapter read module_link again to choose the target
 * activity.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.reports.ShopDetailedReport;
import com.bellebex.smss.reports.SummarySelection;

import java.util.ArrayList;
import java.util.List;

public class ShopSelection extends BaseActivity {
	public static final String KEY_SHOP_SUMMARY = "KEY_SHOP_SUMMARY";
	public static final String KEY_SHOP_DETAILED_SUMMARY = "KEY_SHOP_DETAILED_SUMMARY";
    TextView infoTV;
    ListView shopsLV;
    LinearLayout shopNameSearchLL, ownerNameSearchLL, contactSearchLL;
    EditText searchByShopNameET,searchByOwnerNameET, searchByContactET ;
    RadioButton searchByShopNameRB ,searchByOwnerNameRB, searchByContactRB;
    /**
     * Module code taken from the first present of three intent extras; it stays empty when none is
     * present, so queries take the plain shop_master branch and row clicks fall through to indent
     * entry.
     */
    String module_link;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_selection);
		
		// Starting from an empty string gives the later equalsIgnoreCase calls a non-null receiver
		// when the intent carries none of the extras.
		module_link="";
		// The extras are checked in order: MODULE_LINK wins over KEY_SHOP_SUMMARY, which wins over
		// KEY_SHOP_DETAILED_SUMMARY, and only the first one found is read.
		if(getIntent().hasExtra("MODULE_LINK")){
			module_link = getIntent().getStringExtra("MODULE_LINK");
		}else if(getIntent().hasExtra(KEY_SHOP_SUMMARY)){
			module_link = getIntent().getStringExtra(KEY_SHOP_SUMMARY);
		}else if(getIntent().hasExtra(KEY_SHOP_DETAILED_SUMMARY)){
			module_link = getIntent().getStringExtra(KEY_SHOP_DETAILED_SUMMARY);
		}
		
		infoTV = (TextView) findViewById(R.id.infoTV);
		shopsLV = (ListView) findViewById(R.id.shopsLV);
		
		shopNameSearchLL = (LinearLayout) findViewById(R.id.shopNameSearchLL);
		ownerNameSearchLL = (LinearLayout) findViewById(R.id.ownerNameSearchLL);
		contactSearchLL= (LinearLayout) findViewById(R.id.contactSearchLL);
		
		searchByShopNameET = (EditText) findViewById(R.id.search_by_shopNameET);
		searchByOwnerNameET = (EditText) findViewById(R.id.search_by_ownerNameET);
		searchByContactET = (EditText) findViewById(R.id.search_by_contactET);
		
		searchByShopNameRB = (RadioButton) findViewById(R.id.search_by_NameRB);	
		searchByOwnerNameRB = (RadioButton) findViewById(R.id.search_by_ownerNameRB);
		searchByContactRB = (RadioButton) findViewById(R.id.search_by_mobileRB);
		
		// Index 2 filters on contact_no, and an empty value gives the pattern '%%', which matches
		// every non-null contact number, so the screen opens with the module's full shop list.
		setAdapter(2, "");

	}
	
	/**
	 * The watchers are attached here, after Android has restored any saved EditText text, so
	 * restoring state does not by itself fire a search.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);		
		searchByShopNameET.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}			
			@Override
			public void afterTextChanged(Editable s) {
				setAdapter(0, s.toString());				
			}
		});	
		
		searchByOwnerNameET.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}			
			@Override
			public void afterTextChanged(Editable s) {
				setAdapter(1, s.toString());				
			}
		});	
		
		searchByContactET.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}			
			@Override
			public void afterTextChanged(Editable s) {
				setAdapter(2, s.toString());				
			}
		});	
	}
			
	/**
	 * For each of the three search radio buttons, shows only the matching search field, focuses it
	 * and unchecks the other two buttons by hand. Switching mode does not rerun the query, so the
	 * list keeps the last result until the newly shown field's text changes.
	 */
	public void onRadioButtonClicked(View view) {
	    
	    if(view != null && view instanceof RadioButton){
	        switch(view.getId()) {
	            case R.id.search_by_NameRB:
	            	shopNameSearchLL.setVisibility(View.VISIBLE);
	            	ownerNameSearchLL.setVisibility(View.GONE);
	            	contactSearchLL.setVisibility(View.GONE);	            	
	            	searchByShopNameET.requestFocus();
	            	
	            	searchByOwnerNameRB.setChecked(false);	            	
	            	searchByContactRB.setChecked(false);	            	
	                break;
	            case R.id.search_by_ownerNameRB:
	            	shopNameSearchLL.setVisibility(View.GONE);
	            	ownerNameSearchLL.setVisibility(View.VISIBLE);
	            	contactSearchLL.setVisibility(View.GONE);
	            	searchByOwnerNameET.requestFocus();
	            	
	            	searchByShopNameRB.setChecked(false);	            	
	            	searchByContactRB.setChecked(false);
	                break;
	                
	            case R.id.search_by_mobileRB:
	            	shopNameSearchLL.setVisibility(View.GONE);
	            	ownerNameSearchLL.setVisibility(View.GONE);
	            	contactSearchLL.setVisibility(View.VISIBLE);
	            	searchByContactET.requestFocus();
	            	
	            	searchByShopNameRB.setChecked(false);	            	
	            	searchByOwnerNameRB.setChecked(false);
	                break;
	        }
	    }
	}
	
	/**
	 * Builds a fresh adapter on each call; a null or empty result hides the list and shows infoTV
	 * instead, so the previous adapter stays attached but is not visible.
	 */
	private void setAdapter(int serachIndex,String searchValue){
		ArrayList<ShopMasterEntity> list = getShopsData(serachIndex,searchValue);
		if(list != null && list.size()>=1){			
			infoTV.setVisibility(View.GONE);
			shopsLV.setVisibility(View.VISIBLE);
			shopsLV.setAdapter(new ShopMasterAdapter(ShopSelection.this, R.layout.shops_list_item, list));
			
		}else{
			infoTV.setVisibility(View.VISIBLE);
			shopsLV.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns null only when DatabaseHandler.getDetails returns null, otherwise a list that may be
	 * empty. serachIndex 0 filters shop_name, 1 filters owner_name and any other value filters
	 * contact_no, and each query excludes shop ids starting with TEMP_SHOP.
	 */
	private ArrayList<ShopMasterEntity> getShopsData(int serachIndex,String searchValue){		
		ArrayList<ShopMasterEntity> list = null;
		// escape single quotes so the typed text stays inside the SQL string literal
		if(searchValue != null)
			searchValue = searchValue.replace("'", "''");
		String query="";		
		// For sales, shop_master is joined with indent_transaction_table so that only shops with
		// at least one open indent whose id does not contain TEMP_INDENT are listed; DISTINCT
		// turns a shop with three such open indents into a single row.
		if(module_link.equalsIgnoreCase(SMSSConstants.SALES.MODULE_CODE))	{
			if(serachIndex == 0){
				query = "SELECT DISTINCT s.shop_id,s.shop_name,s.owner_name,s.contact_no,s.address,s.land_mark,s.latitude,s.longitude,s.status,s.send_status,s.date_time FROM shop_master AS s , indent_transaction_table AS i " +
						"WHERE s.shop_id NOT LIKE 'TEMP_SHOP%' AND i.indent_id NOT LIKE '%TEMP_INDENT%'  AND s.shop_id=i.shop_id AND i.status='open' " +
						"AND s.shop_name LIKE '%"+searchValue+"%'";
			}else if(serachIndex == 1){
				query = "SELECT DISTINCT s.shop_id,s.shop_name,s.owner_name,s.contact_no,s.address,s.land_mark,s.latitude,s.longitude,s.status,s.send_status,s.date_time FROM shop_master AS s , indent_transaction_table AS i " +
						"WHERE s.shop_id NOT LIKE 'TEMP_SHOP%' AND i.indent_id NOT LIKE '%TEMP_INDENT%'  AND s.shop_id=i.shop_id AND i.status='open' " +
						"AND s.owner_name LIKE '%"+searchValue+"%'";
			}else{
				// This else also catches any index other than 0 and 1, not just 2.
				query = "SELECT DISTINCT s.shop_id,s.shop_name,s.owner_name,s.contact_no,s.address,s.land_mark,s.latitude,s.longitude,s.status,s.send_status,s.date_time FROM shop_master AS s , indent_transaction_table AS i " +
						"WHERE s.shop_id NOT LIKE 'TEMP_SHOP%' AND i.indent_id NOT LIKE '%TEMP_INDENT%'  AND s.shop_id=i.shop_id AND i.status='open' " +
						"AND s.contact_no LIKE '%"+searchValue+"%'";
			} 
		}else{
			if(serachIndex == 0){
				query = "SELECT shop_id,shop_name,owner_name,contact_no,address,land_mark,latitude,longitude,status,send_status,date_time FROM shop_master " +
						"WHERE shop_id NOT LIKE 'TEMP_SHOP%' AND shop_name LIKE '%"+searchValue+"%'";
			}else if(serachIndex == 1){
				query = "SELECT shop_id,shop_name,owner_name,contact_no,address,land_mark,latitude,longitude,status,send_status,date_time FROM shop_master " +
						"WHERE shop_id NOT LIKE 'TEMP_SHOP%' AND owner_name LIKE '%"+searchValue+"%'";
			}else{
				query = "SELECT shop_id,shop_name,owner_name,contact_no,address,land_mark,latitude,longitude,status,send_status,date_time FROM shop_master " +
						"WHERE shop_id NOT LIKE 'TEMP_SHOP%' AND contact_no LIKE '%"+searchValue+"%'";
			}
		}		
		
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		// Each row is a list of strings in SELECT column order, so the indices below depend on
		// both queries keeping shop_id through land_mark as their first six columns; later columns
		// are selected but not copied here.
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		if (result != null) {
			list = new ArrayList<ShopMasterEntity>();
			for (int i = 0; i < result.size(); i++) {
				List<String> row = result.get(i);			
				ShopMasterEntity entity = new ShopMasterEntity();
				// String.valueOf turns a null cell into the text "null" rather than a null field.
				entity.setShopID(String.valueOf(row.get(0)));
				entity.setShopName(String.valueOf(row.get(1)));
				entity.setOwnerName(String.valueOf(row.get(2)));
				entity.setContactNo(String.valueOf(row.get(3)));
				entity.setAddress(String.valueOf(row.get(4)));
				entity.setLandMark(String.valueOf(row.get(5)));
				list.add(entity);
			}
		}
		return list;
	}
	
	/**
	 * Sets the title only for the indent and sales modules; the summary modules keep the
	 * activity's default title.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu){
    	Drawable actionbarDrawable=getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(actionbarDrawable);
		if(module_link.equalsIgnoreCase(SMSSConstants.INDENT.MODULE_CODE))
			setTitle("Shop Selection - Indent Creation");
		if(module_link.equalsIgnoreCase(SMSSConstants.SALES.MODULE_CODE))
			setTitle("Shop Selection - Sales Entry");		
    	return super.onCreateOptionsMenu(menu);
    }
	
	/**
	 * Keeps its own reference to the result list, and getCount and getItem read that reference
	 * rather than the ArrayAdapter's storage.
	 */
	private class ShopMasterAdapter extends ArrayAdapter<ShopMasterEntity>{
    	
    	ArrayList<ShopMasterEntity> list;
    	/**
    	 * Computed once per adapter and used as the gap around each row in getView.
    	 */
    	int padding = getDensityWidth(1);
    	public ShopMasterAdapter(Context context, int resource, ArrayList<ShopMasterEntity> objects) {
			super(context, resource, objects);
			list = objects;
		}
    	
    	@Override
    	public int getCount() {
    		return list == null ? 0 : list.size();
    	}
    	@Override
    	public ShopMasterEntity getItem(int position) {    		
    			// Returns null for an out-of-range position instead of throwing, and getView then
    			// leaves the row's text fields unset.
    			return list != null && position<list.size() ? list.get(position) : null;			
    	}
    	
    	@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			final ViewHolder viewHolder; 
			// Inflates and looks up child views only for a new row; a recycled row reuses the
			// holder stored in its tag.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.shops_list_item, parent,false);
				viewHolder = new ViewHolder();
				viewHolder.snoTV = (TextView) convertView.findViewById(R.id.snoTV);
				viewHolder.shopNameTV = (TextView) convertView.findViewById(R.id.shopNameTV);
				viewHolder.ownerNameTV = (TextView) convertView.findViewById(R.id.ownerNameTV);
				viewHolder.contactNoTV = (TextView) convertView.findViewById(R.id.contactNoTV);
				viewHolder.landMarkTV = (TextView) convertView.findViewById(R.id.landMarkTV);
				
				viewHolder.itemLL = (LinearLayout) convertView.findViewById(R.id.itemLL);
				viewHolder.rootLL = (LinearLayout) convertView.findViewById(R.id.rootLL);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final ShopMasterEntity entity = getItem(position);
			if(entity != null){
				viewHolder.shopNameTV.setText(entity.getShopName());
				viewHolder.ownerNameTV.setText(entity.getOwnerName());
				viewHolder.contactNoTV.setText(entity.getContactNo());
				viewHolder.landMarkTV.setText(entity.getLandMark());
			}	
			viewHolder.snoTV.setText(String.valueOf(position+1));
			// Alternates the row colour by position, so the first, third and fifth rows share one
			// colour.
			viewHolder.itemLL.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#aabbb0d0") : Color.parseColor("#aa00ffb0"));
			// Every row pads its top and sides, but only the last row also pads its bottom, so
			// adjacent rows are separated by one gap; with three shops, position 2 is last because
			// 2+1 equals getCount().
			if((position+1) == getCount())
				viewHolder.rootLL.setPadding(padding, padding, padding, padding);
			else
				viewHolder.rootLL.setPadding(padding, padding, padding, 0);
			// A new listener is set on every bind so it captures this position's entity, not the
			// one a recycled view showed before.
			convertView.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {					
					// INDENT and any unrecognised module both open IndentEntry1 with the shop; the
					// sales branch passes the shop under the literal key "KEY_SHOP_ENTITY".
					if(module_link.equalsIgnoreCase(SMSSConstants.INDENT.MODULE_CODE)){
						Intent intent = new Intent(ShopSelection.this,IndentEntry1.class);
						intent.putExtra(IndentEntry1.KEY_SHOP_ENTITY, entity);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);	
					}else if(module_link.equalsIgnoreCase(SMSSConstants.SALES.MODULE_CODE)){
						Intent intent = new Intent(ShopSelection.this,SalesEntry.class);
						intent.putExtra("KEY_SHOP_ENTITY", entity);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else if(module_link.equalsIgnoreCase("Summary")){
						Intent intent = new Intent(ShopSelection.this,SummarySelection.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra(SummarySelection.SUMMARY_SHOP_ENTITY, entity);						
						startActivity(intent);
					}else if(module_link.equalsIgnoreCase("DetailedSummary")){
						Intent intent = new Intent(ShopSelection.this,ShopDetailedReport.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra(ShopDetailedReport.DETAILED_SUMMARY_SHOP_ENTITY, entity);						
						startActivity(intent);
					}else{
						Intent intent = new Intent(ShopSelection.this,IndentEntry1.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra(IndentEntry1.KEY_SHOP_ENTITY, entity);
						startActivity(intent);	
					}					 	
				}
			});
			return convertView;
		}
    }
	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder{
		TextView snoTV;
		TextView shopNameTV;
		TextView ownerNameTV;
		TextView contactNoTV;
		TextView landMarkTV;
		
		LinearLayout itemLL;
		LinearLayout rootLL;
	}
}

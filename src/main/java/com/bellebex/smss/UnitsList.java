/*
 * Shows every row of units_master in a list, opened either to view it (KEY_UNIT_LIST = "view") or
 * to edit it (KEY_UPDATE_UNIT_LIST = "edit"). Both modes go through showUnitsList, which loads the
 * units with getUnitList and either binds them to UnitListAdapter or shows a no-data message. The
 * mode string kept in listUnit is read again when a row is clicked, and only edit mode opens
 * AddingNewUnit with the clicked entity.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.UnitsMasterEntity;

import java.util.ArrayList;
import java.util.List;

public class UnitsList  extends BaseActivity{	
	public static final String KEY_UNIT_LIST="KEY_UNIT_LIST";
	public static final String KEY_UPDATE_UNIT_LIST="KEY_UPDATE_UNIT_LIST";
	SQLiteDatabase db;
	TextView infoTV;
	ListView unitLV;
	LinearLayout listViewLL;
	UnitListAdapter adapter;
	UnitsMasterEntity entity;
	String listUnit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_units_list);
		db=DatabaseHandler.getInstance(this);
		unitLV=(ListView)findViewById(R.id.unitsLV);
		infoTV=(TextView)findViewById(R.id.infoTV);
		listViewLL=(LinearLayout)findViewById(R.id.listViewLL);
		// The message stays hidden until showUnitsList finds no units.
		infoTV.setText(" No data found. Please sync from \"Sync Units\"");
		Intent intent = getIntent();
		// KEY_UNIT_LIST is checked first, so view mode wins if both extras are present; with
		// neither extra the activity finishes.
		if(intent.hasExtra(KEY_UNIT_LIST)){
			listUnit=intent.getStringExtra(KEY_UNIT_LIST);
			if(listUnit!=null&&listUnit.equals("view")){
				showUnitsList();
			}
			
		}else if(intent.hasExtra(KEY_UPDATE_UNIT_LIST)){
			listUnit=intent.getStringExtra(KEY_UPDATE_UNIT_LIST);
			if(listUnit!=null && listUnit.equals("edit")){
				showUnitsList();
			}
			
		}else{
			finish();
		}
		
	}
	public void showUnitsList(){
		ArrayList<UnitsMasterEntity> itemsList= getUnitList();
		System.out.println(itemsList+": LIST");
		// An empty list is handled like null: the info text replaces the list container.
		if(itemsList!=null&&itemsList.size()>0){
			System.out.println("ADAPTER HAS SETTED");
			infoTV.setVisibility(View.GONE);
			listViewLL.setVisibility(View.VISIBLE);
			adapter=new UnitListAdapter(UnitsList.this, itemsList);
			unitLV.setAdapter(adapter);
		}else{
			infoTV.setVisibility(View.VISIBLE);
			listViewLL.setVisibility(View.GONE);
		}
	}
	public ArrayList<UnitsMasterEntity> getUnitList(){
		UnitsMasterEntity entity;
		// Never null: a null query result yields an empty list, so callers only need the size
		// check.
		ArrayList<UnitsMasterEntity> unitList=new ArrayList<UnitsMasterEntity>();
		String query = "SELECT unit_id,units FROM units_master";
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(query);
		System.out.println(result);
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				List<String> row = result.get(i);
				entity = new UnitsMasterEntity();
				// Column 0 is unit_id and column 1 is units, in SELECT order.
				entity.setUnitID(row.get(0));
				entity.setUnits(row.get(1));	
				unitList.add(entity);
			}
		}
		return unitList;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable background = this.getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(background);
		setTitle("Units List");	    
		return super.onCreateOptionsMenu(menu);
	}

	class UnitListAdapter extends BaseAdapter{
		private List<UnitsMasterEntity> unitlist=null;
		Context mContext;
		LayoutInflater inflater;
		public UnitListAdapter(Context context, List<UnitsMasterEntity> u_list) {
			mContext = context;
			unitlist =u_list;
			inflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			return unitlist!=null?unitlist.size():0;
		}

		@Override
		public UnitsMasterEntity getItem(int position) {
			return unitlist!=null?unitlist.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		
			// Reads the item through the activity's adapter field, which holds this adapter once
			// showUnitsList has set it.
			final UnitsMasterEntity entity = adapter.getItem(position);
			ViewHolder holder = null;
			System.out.println(100);
			// A view is inflated only when the list offers no recycled row; recycled rows reuse
			// the TextViews stored in their tag.
			if(convertView==null){
				System.out.println(200);
				convertView = getLayoutInflater().inflate(R.layout.unit_list_item, parent,false);
				holder = new ViewHolder();
				holder.unitIdTV = (TextView) convertView.findViewById(R.id.unitIdTV);
				holder.unitNameTV = (TextView) convertView.findViewById(R.id.unitNameTV);
				convertView.setTag(holder);
			}else{
				System.out.println(300);
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder != null) {
				holder.unitIdTV.setText(entity.getUnitID());
				holder.unitNameTV.setText(entity.getUnits());
				System.out.println("Unit Id:: "+ entity.getUnitID());
				System.out.println("Unit Name:: "+entity.getUnits());
			}	
			
			// A new listener is set on every bind, so a recycled row always opens the entity for
			// its current position.
			convertView.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					// only the edit mode opens the unit for updating
					if(listUnit.equalsIgnoreCase("edit")){
						
						Intent intent = new Intent(UnitsList.this, AddingNewUnit.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra(AddingNewUnit.UPDATE_UNIT_LIST, entity);
						startActivity(intent);
					}
					
				}
			});
			
			return convertView;
		}
		
	}
		
	/**
	 * Caches a row's two TextViews so that recycled views skip findViewById.
	 */
	class ViewHolder{
		TextView unitIdTV,unitNameTV;
	}
}

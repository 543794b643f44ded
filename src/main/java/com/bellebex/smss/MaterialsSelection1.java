/*
 * Lets the user enter quantities for materials from the local SQLite table material_master_new,
 * shown in groups by material id and category, and hands the chosen materials back to the calling
 * screen. onCreate reads any earlier selection map and the module code from the intent, then
 * showMaterials builds the screen as one header row per group followed by one entry row per
 * material. The map field is the shared state: typing in an entry row writes the quantity into
 * that row's bean and adds it to map, the reset icon removes it, and database loading reads map to
 * restore earlier quantities and booking status. The save handler returns map with a result code
 * chosen by the module and finishes.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.util.BeanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MaterialsSelection1 extends BaseActivity{
	ScrollView materialSV;
	LinearLayout materialSVLL;
	/**
	 * Selection state. Each key is a header bean, a clone of a group's first material with the
	 * header view type. Its list holds the beans chosen in that group. Groups are found by
	 * scanning with BeanUtil.equalsIdCat, not by key lookup.
	 */
	HashMap<MaterialBean, ArrayList<MaterialBean>> map;
	public static final String KEY_MATERIALS_LIST = "KEY_MATERIALS_LIST";
	TextView headerSnoTV, materialHeaderTV;
	TextView infoTV;
	LinearLayout listViewLL;
	MaterialsAdapter adapter;
	SQLiteDatabase db;
	String module;
	/**
	 * Result codes passed to setResult by the save handler, one per module.
	 */
	public static final int RES_INDENT_MATERIAL_SELECTION = 2;
	public static final int RES_SALES_MATERIAL_SELECTION = 3;
	/**
	 * View types read by MaterialsAdapter; getViewTypeCount reports TYPE_MAX_COUNT, so the valid
	 * types are 0 and 1.
	 */
	static final int TYPE_MAX_COUNT = 2;
	static final int TYPE_ITEM_ENTRY = 1;
	static final int TYPE_HEADER_ITEM = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_materials_selection1);
		// Shared database handle used by every query in this activity.
		db = DatabaseHandler.getInstance(this);
		Intent intent = getIntent();
		if (intent.hasExtra(KEY_MATERIALS_LIST)) {
			// The extra must be the same HashMap type that the save handler puts into its result
			// intent; without it map stays null until the fallback below.
			map = (HashMap<MaterialBean, ArrayList<MaterialBean>>) intent.getSerializableExtra(KEY_MATERIALS_LIST);
		}
		if(intent.hasExtra("MODULE")){
			module = intent.getStringExtra("MODULE");
		}
		Log.d("module", module);
		// An empty map lets the add, remove and lookup loops iterate without null checks when no
		// earlier selection was passed.
		map = (map == null) ? new HashMap<MaterialBean, ArrayList<MaterialBean>>() : map;
		materialSV = (ScrollView) findViewById(R.id.materialSV);
		infoTV = (TextView) findViewById(R.id.infoTV);
		headerSnoTV = (TextView) findViewById(R.id.headerSnoTV);
		materialHeaderTV = (TextView) findViewById(R.id.materialHeaderTV);
		listViewLL = (LinearLayout) findViewById(R.id.listViewLL);
		materialSVLL = (LinearLayout) findViewById(R.id.materialSVLL);
		// Must run after the views are bound, because it fills materialSVLL and toggles infoTV and
		// listViewLL.
		showMaterials();
	}
	
	public void onMaterialSaveButtonClicked(View v){
		// The module is compared ignoring case; a module matching neither code leaves the activity
		// open with no result set.
		if(module.equalsIgnoreCase(SMSSConstants.INDENT.MODULE_CODE) ){
			Intent resultIntent = new Intent();
			// The whole map is returned, including groups whose lists were emptied by the reset
			// icon.
			resultIntent.putExtra(MaterialsSelection1.KEY_MATERIALS_LIST, map);
			setResult(RES_INDENT_MATERIAL_SELECTION, resultIntent);
			finish();
		}else if(module.equalsIgnoreCase(SMSSConstants.SALES.MODULE_CODE)){
			Intent resultIntent = new Intent();
			resultIntent.putExtra(MaterialsSelection1.KEY_MATERIALS_LIST, map);
			setResult(RES_SALES_MATERIAL_SELECTION, resultIntent);
			finish();
		}
	}
	
	
	/**
	 * Shows the serial number and name of the adapter item at firstVisibleItem in the fixed
	 * header. Nothing changes when the adapter is unset, the position is past the end, or the item
	 * is a header row other than the first. Example: an entry row at position 4 shows "5 ) " and
	 * its name.
	 */
	private void displayHeaderData(int firstVisibleItem) {
		if (adapter != null) {
			MaterialBean bean = adapter.getItem(firstVisibleItem);
			if (bean != null) {
				if (firstVisibleItem == 0 || bean.getViewType() != TYPE_HEADER_ITEM) {
					headerSnoTV.setText(firstVisibleItem + 1 + " ) ");
					materialHeaderTV.setText(bean.getMaterialName());
				}
			}
		}
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(String value) {
		return (value == null) ? null : value.replace("'", "''");
	}
	
	/**
	 * Loads in two passes. The first query gives one row per (material_id, material_category) pair
	 * in name order. For each pair a second query fetches all its rows. The LinkedHashMap keeps
	 * groups in that name order.
	 */
	private Map<MaterialBean, ArrayList<MaterialBean>> getMaterialsDataFromDB() {
		Map<MaterialBean, ArrayList<MaterialBean>> map = new LinkedHashMap<MaterialBean, ArrayList<MaterialBean>>();
		String query = "SELECT material_id,material_name,material_category,material_status,units,units_status,price_per_unit,date_time" 
				+ " FROM material_master_new"
                + " GROUP BY material_id,material_category"
				+ " ORDER BY material_name";
		// Each row lists column strings in select order: 0 id, 1 name, 2 category, 3 status, 4
		// units, 5 units status, 6 price, 7 date_time.
		ArrayList<List<String>> result1 = DatabaseHandler.getDetails(db, query);
		System.out.println(query);
		System.out.println(result1);
		String mID, mCat;
		List<String> row1, row2;
		
		if (result1 != null) {
			for (int i = 0; i < result1.size(); i++) {
				row1 = result1.get(i);
				mID = row1.get(0);
				mCat = row1.get(2);
				// The id and category are put inside quoted SQL literals, so they pass through
				// escapeSql first.
				query = "SELECT material_id,material_name,material_category,material_status,units,units_status,price_per_unit,date_time FROM " 
						+ "material_master_new" 
						+ " WHERE material_id='" + escapeSql(mID) + "'" 
						+ " AND material_category='" + escapeSql(mCat) + "'" 
						+ " ORDER BY material_name";
				System.out.println(query);
				ArrayList<List<String>> result2 = DatabaseHandler.getDetails(db, query);
				System.out.println(i + ":" + result2);
				if (result2 != null) {
					MaterialBean keyBean = null, valueBeanElement;
					ArrayList<MaterialBean> mList = new ArrayList<MaterialBean>();
					double value;
					for (int j = 0; j < result2.size(); j++) {
						row2 = result2.get(j);

						valueBeanElement = new MaterialBean();
						valueBeanElement.setMaterialID(row2.get(0));
						valueBeanElement.setMaterialName(row2.get(1));
						valueBeanElement.setMaterialCategory(row2.get(2));
						valueBeanElement.setMaterialStatus(row2.get(3));
						valueBeanElement.setUnits(row2.get(4));
						valueBeanElement.setUnitsStatus(row2.get(5));
						// A freshly loaded material starts as a new booking that is not yet saved
						// on the server.
						valueBeanElement.setBookingStatus(SMSSConstants.INDENT.BOOKING_NEW);
						valueBeanElement.setSavedStatusInServer("no");
						valueBeanElement.setViewType(TYPE_ITEM_ENTRY);
						// A price that fails to parse (null, blank or non-numeric) stays 0; for
						// example "12.5" gives 12.5 and "" gives 0.
						value = 0;
						try {
							value = Double.parseDouble(row2.get(6));
						} catch (Exception e) {

						}
						valueBeanElement.setPricePerUnit(value);

						
						// When the incoming selection already holds an equal bean in the same
						// id/category group, its quantity and booking status are copied onto the
						// fresh bean so earlier entries show again.
						if (isMaterialExists(valueBeanElement)) {
							valueBeanElement.setViewType(TYPE_ITEM_ENTRY);
							MaterialBean selectedBean = getMaterialBean(valueBeanElement);
							if (selectedBean != null) {
								valueBeanElement.setQuantity(selectedBean.getQuantity());
								valueBeanElement.setBookingStatus(selectedBean.getBookingStatus());
							}
						}

						mList.add(valueBeanElement);

						// The group's first row becomes the map key. It is cloned so that setting
						// the header view type does not change the entry bean. If clone returns
						// null, a minimal header bean is built from id, category and name.
						if (j == 0) {
							keyBean = valueBeanElement.clone();
							if (keyBean == null) {
								keyBean = new MaterialBean();
								keyBean.setMaterialID(valueBeanElement.getMaterialID());
								keyBean.setMaterialCategory(valueBeanElement.getMaterialCategory());
								keyBean.setMaterialName(valueBeanElement.getMaterialName());
								keyBean.setBookingStatus(SMSSConstants.INDENT.BOOKING_NEW);
								keyBean.setViewType(TYPE_HEADER_ITEM);
							} else {
								keyBean.setViewType(TYPE_HEADER_ITEM);
							}
						}

						// The group is stored once, after its last row, so it enters the map with
						// its full list; a pair whose second query returns no rows is never added.
						if ((j + 1) == result2.size()) {
							map.put(keyBean, mList);
						}

					}
				}
			}
		}
		// An empty result becomes null, which showMaterials treats as nothing to show.
		map = (map.size() > 0) ? map : null;
		return map;
	}

	/**
	 * Builds the rows by hand inside materialSVLL instead of through MaterialsAdapter.
	 * removeAllViews keeps a repeat call from duplicating rows. The counter i numbers groups from
	 * 1 for the header serial.
	 */
	private void showMaterials() {
		Map<MaterialBean, ArrayList<MaterialBean>> map = getMaterialsDataFromDB();
		if (map == null) {
			infoTV.setVisibility(View.VISIBLE);
			listViewLL.setVisibility(View.GONE);
		} else {
			infoTV.setVisibility(View.GONE);
			listViewLL.setVisibility(View.VISIBLE);
			
			materialSVLL.removeAllViews();
			int i = 0;
		    for(Entry<MaterialBean, ArrayList<MaterialBean>> entry : map.entrySet()) {
		    	++i;
		        MaterialBean keyBean = entry.getKey();
		        materialSVLL.addView(getAdapterHeaderView(keyBean,i));
		        ArrayList<MaterialBean> mList = entry.getValue();
		        System.out.println(mList);
		        for(MaterialBean valueBean : mList){
		        	System.out.println(i);
		        	materialSVLL.addView(getAdapterItemView(valueBean));
		        }
		    }
		}
	}
	
	private View getAdapterHeaderView(MaterialBean bean, int index){
		// Inflated against materialSV for layout parameters but not attached; the caller adds it
		// to materialSVLL.
		View view = getLayoutInflater().inflate(R.layout.material_group_item, materialSV, false);
		TextView snoTV = (TextView) view.findViewById(R.id.snoTV);
		TextView materialHeaderTV = (TextView) view.findViewById(R.id.materialHeaderTV);
		snoTV.setText(index + "");
		materialHeaderTV.setText(bean.getMaterialName());
		return view;
	}
	
	/**
	 * The listeners close over this row's own bean, so edits go straight to the bean shown in the
	 * row.
	 */
	private View getAdapterItemView(final MaterialBean bean) {
		System.out.println(bean+" BBB");
		View view = getLayoutInflater().inflate(R.layout.material_item_entry1, materialSV, false);
		TextView unitsTV = (TextView) view.findViewById(R.id.unitsTV);
		final EditText quantityET = (EditText) view.findViewById(R.id.quantityET);
		final ImageView resetIV = (ImageView) view.findViewById(R.id.resetIV);
		unitsTV.setText(bean.getUnits());

		// A quantity of 0 or less shows an empty field. A positive one shows the double's text,
		// for example 3 becomes "3.0".
		if (bean.getQuantity() > 0) {
			quantityET.setText(bean.getQuantity() + "");
		} else {
			quantityET.setText("");
		}
		
		// The reset icon is visible only while the quantity field has focus.
		quantityET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean focus) {
				if(focus){
					resetIV.setVisibility(View.VISIBLE);
				}else{
					resetIV.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		quantityET.addTextChangedListener(new TextWatcher() { 
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) { 
				// Each edit parses the whole text. Empty or unparseable text gives 0, and the bean
				// is still passed to addMaterial; for example "2.5" stores 2.5 and "abc" stores 0.
				String s = arg0.toString();
				double value = 0;
				try{
					value = Double.parseDouble(s);
				}catch(Exception e){
				}
				bean.setQuantity(value);
				
				addMaterial(bean);
			}
		}); 
		
		resetIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing the text fires afterTextChanged first, which sets the quantity to 0 and
				// re-adds the bean. Only then does removeMaterial take it out of the selection.
				if(quantityET.length() > 0){
					quantityET.setText(null);
				}
				
				removeMaterial(bean);
			}
		});
		
		return view;
	}
	
	/**
	 * Finds the group whose key matches the bean's id and category and appends the bean unless an
	 * equal one is already there. isAdded is set even when the bean is already present, so no
	 * second group is made. With no matching group, a new one is keyed by a clone of the bean. If
	 * clone returns null, nothing is recorded.
	 */
	private void addMaterial(MaterialBean bean) {
		if (bean != null) {
    		boolean isAdded = false;
    		for(Entry<MaterialBean, ArrayList<MaterialBean>> entry : map.entrySet()) {
    			MaterialBean keyBean = entry.getKey();
    			if (BeanUtil.equalsIdCat(keyBean, bean)) {
    				isAdded = true;
    				ArrayList<MaterialBean> mList = entry.getValue();
    				if (!mList.contains(bean)) {
						mList.add(bean);
						break;
					}
    			}
    		}
    		
			if (!isAdded) {
				MaterialBean keyBean = bean.clone();
				if (keyBean != null) {
					keyBean.setViewType(TYPE_HEADER_ITEM);
					ArrayList<MaterialBean> mList = new ArrayList<MaterialBean>();
					mList.add(bean);
					map.put(keyBean, mList);
				}
			}
		}
	}

	/**
	 * Removes the first equal bean from its id/category group. The group key and its possibly
	 * empty list stay in map.
	 */
	private void removeMaterial(MaterialBean bean) {
		if (bean != null) {
    		for(Entry<MaterialBean, ArrayList<MaterialBean>> entry : map.entrySet()) {
    			MaterialBean keyBean = entry.getKey();
    			if (BeanUtil.equalsIdCat(keyBean, bean)) {
    				ArrayList<MaterialBean> mList = entry.getValue();
    				int index = mList.indexOf(bean);
    				if (index >= 0) {
    					mList.remove(index);
						break;
					}
    			}
    		}
		}
	}
	
	/**
	 * Returns the bean's index within its id/category group, or -1 when no group matches or the
	 * group lacks it. Only the first matching group is checked.
	 */
	private int isKeyExists(MaterialBean entity) {
		if (entity != null) {
			for(Entry<MaterialBean, ArrayList<MaterialBean>> obj : map.entrySet()) {
				MaterialBean bean = obj.getKey();
				if (BeanUtil.equalsIdCat(bean, entity)) {
					ArrayList<MaterialBean> mList = obj.getValue();
					return mList.indexOf(entity);
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the instance stored in the selection, not the argument, so callers read the quantity
	 * the user entered.
	 */
	private MaterialBean getMaterialBean(MaterialBean bean) {
		if (bean != null) {
    		for(Entry<MaterialBean, ArrayList<MaterialBean>> entry : map.entrySet()) {
    			MaterialBean keyBean = entry.getKey();
    			if (BeanUtil.equalsIdCat(keyBean, bean)) {
    				ArrayList<MaterialBean> mList = entry.getValue();
    				int index = mList.indexOf(bean);
    				if (index >= 0) {
    					return mList.get(index);
					}
    			}
    		}
		}
		return null;
	}
	
	/**
	 * Stops at the first group matching id and category and answers from that group alone.
	 */
	private boolean isMaterialExists(MaterialBean entity) {
		if (entity != null) {
			for(Entry<MaterialBean, ArrayList<MaterialBean>> obj : map.entrySet()) {
				MaterialBean bean = obj.getKey();
				if (BeanUtil.equalsIdCat(bean, entity)) {
					ArrayList<MaterialBean> mList = obj.getValue();
					return mList.contains(entity);
				}
			}
		}
		return false;
	}
	
	/**
	 * Builds a flat list for MaterialsAdapter from active materials only, with material_status and
	 * units_status both 'yes'. The list mixes a header bean, added when a new key first appears,
	 * with one entry bean per row. It returns null when the query gives no result.
	 */
	private ArrayList<MaterialBean> getMaterialsData() {
		String query = "SELECT material_id,material_name,material_category,material_status,units,units_status,price_per_unit,date_time" 
				+ " FROM material_master_new" 
				+ " WHERE material_status='yes' AND units_status='yes'" 
				+ " ORDER BY material_id||material_category";
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(query);
		System.out.println(result);
		
		// This local map shadows the selection field. It is keyed by the text of columns 0 and 1
		// joined, and only tracks which groups already have a header.
		HashMap<String, IdCategory> map = new HashMap<String, IdCategory>();
		if (result != null) {
			ArrayList<MaterialBean> data = new ArrayList<MaterialBean>();
			List<String> row;
			for (int i = 0; i < result.size(); i++) {
				row = result.get(i);
				if (row != null) {
					String mID = row.get(0);
					String mCategory = row.get(1);
					if (!map.containsKey(mID + mCategory)) {
						IdCategory obj = new IdCategory();
						obj.mID = mID;
						obj.mCategory = mCategory;
						map.put(mID + mCategory, obj);
						MaterialBean bean = new MaterialBean();
						bean.setMaterialID(mID);
						bean.setMaterialName(row.get(1));
						bean.setMaterialCategory(mCategory);
						bean.setViewType(TYPE_HEADER_ITEM);
						data.add(bean);
					}

					if (row.get(0) == null || row.get(1) == null) {

					} else if (mID == null && mCategory == null) {
						mID = row.get(0);
						mCategory = row.get(1);
					} else if (mID.equalsIgnoreCase(row.get(0)) && mCategory.equals(row.get(1))) {

					} else {
						mID = row.get(0);
						mCategory = row.get(1);
					}

					MaterialBean bean = new MaterialBean();
					bean.setMaterialID(row.get(0));
					bean.setMaterialName(row.get(1));
					bean.setMaterialCategory(row.get(2));
					bean.setMaterialStatus(row.get(3));
					bean.setUnits(row.get(4));
					bean.setUnitsStatus(row.get(5));
					double value = 0;
					try {
						value = Double.parseDouble(row.get(6));
					} catch (Exception e) {

					}
					// Entry beans start at quantity 0 as new bookings and are restored from the
					// selection as in the database loader.
					bean.setQuantity(0);
					bean.setBookingStatus(SMSSConstants.INDENT.BOOKING_NEW);
					bean.setPricePerUnit(value);
					bean.setViewType(TYPE_ITEM_ENTRY);

					if (isMaterialExists(bean)) {
						bean.setViewType(TYPE_ITEM_ENTRY);
						MaterialBean selectedBean = getMaterialBean(bean);
						if (selectedBean != null) {
							bean.setQuantity(selectedBean.getQuantity());
							bean.setBookingStatus(selectedBean.getBookingStatus());
						}
					}

					data.add(bean);
				}
			}

			return data;
		}
		return null;
	}

	/**
	 * Holds an id and category pair. equals defers to Object, so instances are only stored as map
	 * values and looked up by the string key.
	 */
	class IdCategory{
		String mID, mCategory;
		@Override
		public boolean equals(Object o) {
			return super.equals(o);
		}
	}
	
	/**
	 * Cached views of an entry row. Its MutableWatcher is attached once at inflation, so a
	 * recycled row reuses one watcher instead of stacking new ones.
	 */
	class Entry1ViewHolder{
		TextView unitsTV;
		EditText quantityET;
		ImageView resetIV;
		MutableWatcher mWatcher;
	}
	
	class EntryViewHolder {
		TextView unitsTV;
		EditText quantityET;
		Button saveB;
	}

	class UpdateViewHolder {
		TextView unitsTV;
		EditText quantityET;
		Button saveB, editB;
		ImageView resetIV;
	}

	/**
	 * Cached serial and name views of a header row, stored as the row view's tag.
	 */
	class HeaderViewHolder {
		TextView snoTV, materialHeaderTV;
	}

	class HeaderViewData {
		String sno, mID, mName, mCategory;
	}

	/**
	 * ArrayAdapter over a flat list mixing header and entry beans. Count, item and view type are
	 * read straight from list.
	 */
	class MaterialsAdapter extends ArrayAdapter<MaterialBean> {
		ArrayList<MaterialBean> list;
		/**
		 * Counts notifyDataSetChanged calls and is only printed in getView's log line.
		 */
		int ind = 0;
		int focusIndex = -1;
		/**
		 * Position of the entry row that last gained focus, or -1 when none; the delayed focus
		 * request checks it.
		 */
		private int lastFocussedPosition = -1;
		private Handler handler = new Handler();

		public MaterialsAdapter(Context context, int resource, ArrayList<MaterialBean> objects) {
			super(context, resource, objects);
			System.out.println("Adapter constructor");
			list = objects;
		}

		@Override
		public int getCount() {
	           return (list == null) ? 0 : list.size();
		}

		@Override
		public MaterialBean getItem(int position) {
			// Only the upper bound is checked, so positions at or past the end return null rather
			// than throwing.
			return (list != null && position < list.size()) ? list.get(position) : null;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			MaterialBean entity = getItem(position);
			// A missing item is reported as a header row.
			return (entity != null) ? entity.getViewType() : TYPE_HEADER_ITEM;
		}

		@Override
		public void add(MaterialBean object) {
			if (list != null) {
				list.add(object);
			}
		}

		public void remove(int index) {
			if (list != null) {
				list.remove(index);
				notifyDataSetChanged();
			}
		}

		private void setFocusIndex(int index) {
			// Targets the row after index, clamped to 0 through count minus 1. Example with count
			// 10: index 3 gives 4 and index 9 gives 9. With count 0 the result is -1.
			focusIndex = (index + 1 < 0) ? 0 : index + 1;
			focusIndex = (focusIndex >= getCount()) ? getCount() - 1 : focusIndex;
		}

		private int getFocusIndex() {
			return focusIndex;
		}

		private void resetFocusIndex() {
			focusIndex = -1;
		}

		@Override
		public void notifyDataSetChanged() {
			++ind;
			
			super.notifyDataSetChanged();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MaterialBean bean = getItem(position);
			int type = TYPE_HEADER_ITEM;
			System.out.println("V: " + ind + ":" + position+":"+bean.hashCode()+":"+bean.getUnits()+":"+bean.getQuantity());
			if (bean != null) {
				type = bean.getViewType();
			}
			// A recycled convertView is reused through its tag holder. Because getViewTypeCount is
			// 2, the list only hands back views of the same type.
			if (type == TYPE_HEADER_ITEM) {
				HeaderViewHolder headerViewHolder;
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.material_group_item, parent, false);
					headerViewHolder = new HeaderViewHolder();
					
					headerViewHolder.snoTV = (TextView) convertView.findViewById(R.id.snoTV);
					headerViewHolder.materialHeaderTV = (TextView) convertView.findViewById(R.id.materialHeaderTV);
					convertView.setTag(headerViewHolder);
				} else {
					headerViewHolder = (HeaderViewHolder) convertView.getTag();
				}
				if (headerViewHolder != null) {
					headerViewHolder.snoTV.setText((position + 1) + "");
					headerViewHolder.materialHeaderTV.setText(bean.getMaterialName());
				}
			}else if (type == TYPE_ITEM_ENTRY) {
				Entry1ViewHolder entry1ViewHolder;
					if (convertView == null) {
						convertView = getLayoutInflater().inflate(R.layout.material_item_entry1, parent, false);
						entry1ViewHolder = new Entry1ViewHolder();
						entry1ViewHolder.unitsTV = (TextView) convertView.findViewById(R.id.unitsTV);
						entry1ViewHolder.quantityET = (EditText) convertView.findViewById(R.id.quantityET);
						entry1ViewHolder.mWatcher = new MutableWatcher();
						entry1ViewHolder.quantityET.addTextChangedListener(entry1ViewHolder.mWatcher);
						entry1ViewHolder.resetIV = (ImageView) convertView.findViewById(R.id.resetIV);
						convertView.setTag(entry1ViewHolder);
					} else {
						entry1ViewHolder = (Entry1ViewHolder) convertView.getTag();
					}
					
					if (entry1ViewHolder != null) {
						entry1ViewHolder.unitsTV.setText(bean.getUnits());
						final Entry1ViewHolder holder = entry1ViewHolder;
						double qty = bean.getQuantity();
						if (qty <= 0) {
							
						} else {
							String s = qty + "";
							// The watcher is switched off around setText so that filling in a
							// stored quantity is not read back as user input. It is then bound to
							// this position.
							entry1ViewHolder.mWatcher.setActive(false);
							holder.quantityET.setText(s);
							holder.mWatcher.setPosition(position);
							holder.mWatcher.setActive(true);
						}

						entry1ViewHolder.quantityET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								// On focus gain, a runnable is posted 200 ms later. It refocuses
								// this field only if no row is recorded or this row is the
								// recorded one. Losing focus clears the record.
								if (hasFocus) {
									// Request focus again after a short delay, only for the last focused row
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (lastFocussedPosition == -1 || lastFocussedPosition == position) {
												lastFocussedPosition = position;
												holder.quantityET.requestFocus();
											}
										}
									}, 200);
								} else {
									lastFocussedPosition = -1;
								}
							}
						});
					}

					entry1ViewHolder.quantityET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
							if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
								System.out.println(position + ":" + bean.hashCode() + ":" + bean.getUnits() + ":"
										+ bean.getQuantity());
							}
							// Returning false leaves the action unconsumed, so the keyboard's
							// default next or done handling still runs after the log line.
							return false;
						}
					});
			}
			return convertView;
		}

	}
	
	/**
	 * One per entry row view. While active, it writes the parsed quantity into the adapter item at
	 * mPosition.
	 */
	class MutableWatcher implements TextWatcher { 
		private boolean mActive;
		private int mPosition;
		
		void setPosition(int position) {
			mPosition = position;
		}
		
		void setActive(boolean active) {
			mActive = active;
		}
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
		
		@Override
		public synchronized void afterTextChanged(Editable s) {
			if (mActive) { // changes made while inactive are ignored
				
				String text = s.toString();
				double value = 0;
				try{
                  value = Double.parseDouble(text);
                }catch(Exception e){
              
                }
				// Only positive values are stored; for example "4" stores 4.0, while clearing the
				// field or typing 0 keeps the previous quantity.
				if(value > 0){
				if (adapter != null ) {
					MaterialBean bean = adapter.getItem(mPosition);
					bean.setQuantity(value);
					System.out.println("tc:"+bean.hashCode()+":"+value);
		            }
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable bg = null;
		bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		getSupportActionBar().setSubtitle("Material Selection");
		return super.onCreateOptionsMenu(menu);
	}

}

/*
 * Lets the user browse materials and filter them by name or units text, optionally narrowed by a
 * category picked from an autocomplete filled with the table's distinct categories. The launching
 * intent may pass previously selected beans under KEY_MATERIALS_LIST. getMaterialsData copies
 * quantity and booking status from any equal bean in that list into the freshly queried rows, and
 * onButtonClicked returns materialsList with result code RES_INDENT_MATERIAL_SELECTION. Every
 * filter change goes through setAdapter, which reruns the query and replaces the adapter. The
 * listeners are attached in onPostCreate, after onCreate has already shown the unfiltered list.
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
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class MaterialsSelection extends BaseActivity {

	/**
	 * Passed to setResult as the result code together with materialsList.
	 */
	public static final int RES_INDENT_MATERIAL_SELECTION = 2;
	public static final String KEY_MATERIALS_LIST = "KEY_MATERIALS_LIST";

	private ListView materialLV;
	private TextView infoTV;
	private LinearLayout listViewLL;

	// search filter LAYOUTs
	private LinearLayout materialNameSearchLL;
	private LinearLayout unitsSearchLL;

	// search filter EDITTEXTs
	private EditText searchByMaterialNameET;
	private EditText searchByunitsET;

	// search filter RADIOBUTTONs
	private RadioButton searchByMaterialNameRB;
	private RadioButton searchByUnitsRB;

	private MaterialsAdapter adapter;

	private SQLiteDatabase db;
	/**
	 * Category picked from the autocomplete. While it is empty, the name and units searches use
	 * LIKE '%%', which still drops rows whose category is NULL.
	 */
	private String mCategory = "";
	private AutoCompleteTextView materialCategoryATV;
	private ArrayAdapter<String> adapterATV;

	private ArrayList<MaterialBean> materialsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_materials_selection);

		db = DatabaseHandler.getInstance(this);

		Intent intent = getIntent();
		if (intent.hasExtra(KEY_MATERIALS_LIST)) {
			materialsList = intent
					.getParcelableArrayListExtra(KEY_MATERIALS_LIST);
		}

		// From here on the list is never null, so getMaterialsData can call contains and indexOf
		// on it without checks.
		materialsList = materialsList == null ? new ArrayList<MaterialBean>()
				: materialsList;

		materialLV = (ListView) findViewById(R.id.materialLV);
		infoTV = (TextView) findViewById(R.id.infoTV);
		listViewLL = (LinearLayout) findViewById(R.id.listViewLL);

		materialNameSearchLL = (LinearLayout) findViewById(R.id.materialNameSearchLL);
		unitsSearchLL = (LinearLayout) findViewById(R.id.materialIDSearchLL);

		searchByMaterialNameET = (EditText) findViewById(R.id.search_by_materialNameET);
		searchByunitsET = (EditText) findViewById(R.id.search_by_unitsET);

		searchByMaterialNameRB = (RadioButton) findViewById(R.id.search_by_materialNameRB);
		searchByUnitsRB = (RadioButton) findViewById(R.id.search_by_unitsRB);

		materialCategoryATV = (AutoCompleteTextView) findViewById(R.id.materialCatagoriesATV);
		fillMaterialCategories();

		// Index 3 matches none of the filter branches in getMaterialsData, so the first list shows
		// every row unfiltered.
		setAdapter(3, "");
	}

	/**
	 * Fills the category suggestions once. With a null result the autocomplete gets no adapter and
	 * offers nothing.
	 */
	private void fillMaterialCategories() {
		// prepare the query
		String query = "SELECT material_category FROM material_master_new GROUP BY material_category ";

		// fetch all material categories from database
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);

		if (result != null) {

			// fill the elements in the list
			String[] mCategories = new String[result.size()];
			for (int i = 0; i < result.size(); i++) {
				mCategories[i] = result.get(i).get(0);
			}

			adapterATV = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, mCategories);
			materialCategoryATV.setAdapter(adapterATV);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Only picking a suggestion updates mCategory; free typing in the field does not. The pick
		// shows every row of that category and ignores text already in the search fields until
		// that text changes again.
		materialCategoryATV
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mCategory = parent.getItemAtPosition(position)
								.toString();
						setAdapter(2, mCategory);
					}
				});

		// Each edit requeries and rebuilds the adapter, matching names within mCategory.
		searchByMaterialNameET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setAdapter(0, s.toString());
			}
		});

		// Each edit requeries by units within mCategory.
		searchByunitsET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setAdapter(1, s.toString());
			}
		});
	}

	/**
	 * Swaps which search field is visible and focused, and sets both buttons so that exactly one
	 * stays checked. The hidden field keeps its text and nothing is requeried, so the list stays
	 * filtered by the last edit until the newly shown field changes.
	 */
	public void onRadioButtonClicked(View view) {
		// only radio buttons are handled
		if (view == null || (!(view instanceof RadioButton))) {
			return;
		}

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.search_by_materialNameRB:
			materialNameSearchLL.setVisibility(View.VISIBLE);
			unitsSearchLL.setVisibility(View.GONE);
			
			searchByMaterialNameET.requestFocus();

			searchByMaterialNameRB.setChecked(true);
			searchByUnitsRB.setChecked(false);
			
			break;
		case R.id.search_by_unitsRB:
			materialNameSearchLL.setVisibility(View.GONE);
			unitsSearchLL.setVisibility(View.VISIBLE);
			
			searchByunitsET.requestFocus();
			
			searchByMaterialNameRB.setChecked(false);
			searchByUnitsRB.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns materialsList under KEY_MATERIALS_LIST whatever view was clicked, then closes.
	 */
	public void onButtonClicked(View view) {
		Intent intent = new Intent();

		intent.putExtra(KEY_MATERIALS_LIST, materialsList);
		setResult(RES_INDENT_MATERIAL_SELECTION, intent);
		this.finish();
	}

	/**
	 * A new adapter on each call discards the previous rows. A null or empty result shows infoTV
	 * and hides the container, leaving the old adapter attached but unseen.
	 */
	private void setAdapter(int searchIndex, String searchVal) {
		ArrayList<MaterialBean> list = getMaterialsData(searchIndex, searchVal);

		System.out.println("List: "+list);
		if (list != null && list.size() >= 1) {
			infoTV.setVisibility(View.GONE);
			listViewLL.setVisibility(View.VISIBLE);

			// set the adapter
			adapter = new MaterialsAdapter(this, R.layout.material_item_entry,
					list);

			materialLV.setItemsCanFocus(true);
			materialLV.setAdapter(adapter);

		} else {
			infoTV.setVisibility(View.VISIBLE);
			listViewLL.setVisibility(View.GONE);
		}
	}

	// doubles single quotes so the value can be placed inside a SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * searchIndex 0 filters material_name, 1 filters units, 2 filters category using searchValue
	 * rather than mCategory, and any other value returns all rows. Values are matched as
	 * substrings; only quotes are escaped, so % or _ typed by the user act as LIKE wildcards.
	 * Sorting compares ID and category joined as text, so ID "10" with category "A" ("10A")
	 * precedes ID "2" with "A" ("2A"). Returns null when the query result is null.
	 */
	private ArrayList<MaterialBean> getMaterialsData(int searchIndex,
			String searchValue) {
		// prepare the query
		String query = "SELECT material_id,material_name,material_category,material_status,units,units_status,price_per_unit,date_time FROM material_master_new ORDER BY material_id||material_category";

		if (searchIndex == 0) {
			query = "SELECT material_id,material_name,material_category,material_status,units,units_status,price_per_unit,date_time FROM material_master_new WHERE material_name LIKE '%"
					+ escapeSql(searchValue)
					+ "%' AND material_category LIKE '%"
					+ escapeSql(mCategory)
					+ "%' ORDER BY material_id||material_category";

		} else if (searchIndex == 1) {
			query = "SELECT material_id,material_name,material_category,material_status,units,units_status,price_per_unit,date_time FROM material_master_new WHERE units LIKE '%"
					+ escapeSql(searchValue)
					+ "%' AND material_category LIKE '%"
					+ escapeSql(mCategory)
					+ "%' ORDER BY material_id||material_category";

		} else if (searchIndex == 2) {
			query = "SELECT material_id,material_name,material_category,material_status,units,units_status,price_per_unit,date_time FROM material_master_new WHERE material_category LIKE '%"
					+ escapeSql(searchValue) + "%' ORDER BY material_id||material_category";
		}

		// fetch the matching materials from database
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(query);
		System.out.println(result);
		if (result != null) {
			ArrayList<MaterialBean> list = new ArrayList<MaterialBean>();
			MaterialBean bean;
			List<String> row;
			double price;

			// fill the elements in the list
			for (int i = 0; i < result.size(); i++) {
				row = result.get(i);
				bean = new MaterialBean();
				bean.setMaterialID(row.get(0));
				bean.setMaterialName(row.get(1));
				bean.setMaterialCategory(row.get(2));
				bean.setMaterialStatus(row.get(3));
				bean.setUnits(row.get(4));
				bean.setUnitsStatus(row.get(5));

				// Each row starts with zero quantity and BOOKING_NEW, and a missing or unparsable
				// price falls back to 0.0.
				price = 0.0;
				try {
					price = Double.parseDouble(row.get(6));
				} catch (Exception e) {
				}

				bean.setQuantity(0.0);
				bean.setBookingStatus(SMSSConstants.INDENT.BOOKING_NEW);
				bean.setPricePerUnit(price);

				// The match relies on MaterialBean.equals; a found bean carries its earlier
				// quantity and booking status into this freshly built one.
				if (materialsList.contains(bean)) {
					int index = materialsList.indexOf(bean);

					if (index >= 0) {
						MaterialBean selectedBean = materialsList.get(index);
						if (selectedBean != null) {
							bean.setQuantity(selectedBean.getQuantity());
							bean.setBookingStatus(selectedBean
									.getBookingStatus());
						}
					}
				}

				list.add(bean);
			}
			return list;
		}

		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable bg = getResources().getDrawable(
				R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Material Master - View");

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Adapter for the selectable rows. It works on the list it is given: add changes that list
	 * without notifying the ListView, while remove notifies at once.
	 */
	class MaterialsAdapter extends ArrayAdapter<MaterialBean> {

		ArrayList<MaterialBean> list;
		int padding = 0;
		int ind = 0;

		private SparseArray<View> sarray;

		public MaterialsAdapter(Context context, int resource,
				ArrayList<MaterialBean> objects) {
			super(context, resource, objects);
			sarray = new SparseArray<View>();
			// Padding applied around each row in getView, computed once per adapter.
			padding = getDensityWidth(5);
			list = objects;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public MaterialBean getItem(int position) {
			return list == null ? null : position < list.size() ? list
					.get(position) : null;
		}

		@Override
		public int getItemViewType(int position) {
			MaterialBean entity = getItem(position);
			return entity != null ? entity.getViewType() : 0;
		}

		public void add(MaterialBean object) {
			if (list != null) {
				list.add(object);
			}
		}

		public void remove(int index) {
			if (list != null) {
				list.remove(index);
				this.notifyDataSetChanged();
			}
		}

		public void notifyDataSetChanged() {
			ind++;
			super.notifyDataSetChanged();
		}

		public View getView(int position) {
			return sarray.get(position);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MaterialBean bean = getItem(position);
			ViewHolder viewHolder;

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.material_item_entry, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.materialIDTV = (TextView) convertView
						.findViewById(R.id.materialIDTV);
				viewHolder.materialNameTV = (TextView) convertView
						.findViewById(R.id.materialNameTV);
				viewHolder.categoryTV = (TextView) convertView
						.findViewById(R.id.materialCategoryTV);
				viewHolder.unitsTV = (TextView) convertView
						.findViewById(R.id.unitsTV);
				
				viewHolder.itemLL = (LinearLayout) convertView
						.findViewById(R.id.itemLL);
				
				viewHolder.rootLL = (LinearLayout) convertView
						.findViewById(R.id.rootLL);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A null bean leaves the recycled row's previous texts in place.
			if (bean != null) {
				viewHolder.materialIDTV.setText(bean.getMaterialID());
				viewHolder.materialNameTV.setText(bean.getMaterialName());
				viewHolder.categoryTV.setText(bean.getMaterialCategory());
				viewHolder.unitsTV.setText(bean.getUnits());
			}

			// background colour code based on even odd
			viewHolder.itemLL
					.setBackgroundColor(position % 2 != 0 ? Color.parseColor("#aa00ffb0")
							: Color.parseColor("#aabbb0d0"));
			
			// the last item also gets bottom padding
			if(position+1 == this.getCount()){
				viewHolder.rootLL.setPadding(padding, padding, padding, padding);
			}else{
				// Resetting the bottom padding here matters because convertView may be a former
				// last row that still carries it.
				viewHolder.rootLL.setPadding(padding, padding, padding, 0);
			}

			return convertView;
		}
	}

	/**
	 * Holds a row's views in its tag: itemLL takes the alternating background and rootLL takes the
	 * padding.
	 */
	class ViewHolder {
		TextView materialIDTV;
		TextView materialNameTV;
		TextView categoryTV;
		TextView unitsTV;
		
		LinearLayout itemLL;
		LinearLayout rootLL;
	}

}

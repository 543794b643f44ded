/*
 * Lists every unit from the units_master table with a price field and a checkmark, and returns the
 * priced units as the "unitslist" result. The shared state is checkList, seeded from the
 * KEY_UNITS_SELECTION extra. Each row's price watcher adds, replaces or removes that row's unit in
 * checkList, and the Save handler returns checkList as it stands. Rows are not shown in a
 * ListView: getView is called once per database row and each view is appended to a LinearLayout
 * inside a ScrollView, so every row is built once and stays attached. Tapping a checkmark toggles
 * the unit's flag, and unticking also clears its price.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.UnitsMasterEntity;
import com.bellebex.smss.util.BeanUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialUnitsSelection extends BaseActivity {

	/**
	 * Result code the entry screen checks before reading "unitslist".
	 */
	public static final int RES_MATERIAL_SELECTION = 2;
	/**
	 * Extra key carrying the units already chosen on the entry screen.
	 */
	public static final String KEY_UNITS_SELECTION = "KEY_UNITS_SELECTION";

	ListView listView;
	ListViewAdapter adapter;
	Button saveB;
	LinearLayout unitsSVLL;
	ScrollView unitsSV;
	ArrayList<UnitsMasterEntity> checkList;
	String materialName;
	String price;
	boolean editFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_units_selection);

		Intent intent = getIntent();
		unitsSVLL = (LinearLayout) findViewById(R.id.unitsSVLL);
		unitsSV = (ScrollView) findViewById(R.id.unitsSV);

		saveB = (Button) findViewById(R.id.saveB);
		if (intent.hasExtra(KEY_UNITS_SELECTION)) {
			checkList = intent.getParcelableArrayListExtra(KEY_UNITS_SELECTION);
			System.out.println("checkList:::"+checkList);
		}
		// A missing extra leaves checkList as an empty list, so the contains, add and remove calls
		// below need no null checks.
		checkList = checkList == null ? new ArrayList<UnitsMasterEntity>() : checkList;
		setListViewAdapter();

	}
	public void onButtonClicked(View view) {
		System.out.println(100);

		// The adapter stays null when the table has no units, so Save then does nothing and the
		// screen stays open. Otherwise checkList is returned even if it is empty.
		if (adapter != null && adapter.getCount() > 0) {
			System.out.println(200);
			System.out.println(checkList.toString() + " Checked data");

			Intent intent = new Intent();
			intent.putExtra("unitslist", checkList);
			setResult(RES_MATERIAL_SELECTION, intent);
			finish();

		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Material Master - Unit Selection");

		return super.onCreateOptionsMenu(menu);
	}

	private void setListViewAdapter() {
		ArrayList<UnitsMasterEntity>  list = getUnitsDetailsFromDB();
		// With a null or empty query result no adapter is created and the layout keeps its
		// existing children.
		if (list == null || list.size() < 1) {
			return;
		} else {
			unitsSVLL.removeAllViews();
			adapter = new ListViewAdapter(this, list);
			// Rows are added directly to the scroll view's layout instead of a ListView
			for (int i = 0; i < list.size(); i++) {
				// Passing a null convertView makes getView inflate a fresh row for each index; a
				// null parent means the inflater takes no layout parameters from a parent.
				View view = adapter.getView(i, null, null);
				unitsSVLL.addView(view);
			}
		}
	}
	
	public ArrayList<UnitsMasterEntity> getUnitsDetailsFromDB() {
		ArrayList<UnitsMasterEntity> list = null;
		// The column order matters: row.get(0) is read as the unit id and row.get(1) as the unit
		// name.
		String query =  "SELECT unit_id,units FROM units_master";
		System.out.println(query);
		SQLiteDatabase db = DatabaseHandler.getInstance(this);
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println("Result: " + result);
		// A null result gives a null list. Each row otherwise becomes an entity with only its id
		// and name set.
		if (result != null) {
			list = new ArrayList<UnitsMasterEntity>();
			for (int i = 0; i < result.size(); i++) {
				List<String> row = result.get(i);
				UnitsMasterEntity entity = new UnitsMasterEntity();
				entity.setUnitID(row.get(0));
				entity.setUnits(row.get(1));
				list.add(entity);
			}

		}
		return list;
	}

	class ViewHolder {
		TextView unitNameTV;
		EditText price_per_unitET;
		ImageView checkBox;
	}
	class ListViewAdapter extends BaseAdapter {

		Context mContext;
		LayoutInflater inflater;
		private List<UnitsMasterEntity> unitlist = null;


		public ListViewAdapter(Context context, List<UnitsMasterEntity> c_list) {
			mContext = context;
			unitlist = c_list;
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Collects the non-null entries whose checked flag is set, in list order; a null backing
		 * list gives null.
		 */
		public ArrayList<UnitsMasterEntity> getCheckedData() {
			if (unitlist == null) {
				return null;
			}
			ArrayList<UnitsMasterEntity> list = new ArrayList<UnitsMasterEntity>();
			for (int i = 0; i < unitlist.size(); i++) {
				UnitsMasterEntity entity = unitlist.get(i);
				if (entity != null && entity.isCheckedFlag()) {
					list.add(entity);
				}
			}
			return list;
		}

		@Override
		public int getCount() {
			return unitlist == null ? 0 : unitlist.size();
		}

		@Override
		public Object getItem(int position) {

			return unitlist != null ? unitlist.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public void add(UnitsMasterEntity entity) {
			if (unitlist != null && entity != null) {
				unitlist.add(entity);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.units_list_item, parent, false);
				holder = new ViewHolder();
				holder.unitNameTV = (TextView) convertView.findViewById(R.id.unitNameTV);
				holder.price_per_unitET = (EditText) convertView.findViewById(R.id.price_per_unitET);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.CB);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ViewHolder finalHolder = holder;
			final UnitsMasterEntity entity = unitlist.get(position);
			// The initial tick comes from checkList.contains, which uses UnitsMasterEntity's
			// equals; the entity's own checked flag is not read here.
			if (checkList.contains(entity)) {
				System.out.println("Contains Entity");
				holder.checkBox.setImageResource(R.drawable.green_checked);
			} else {
				System.out.println("NOT Contains Entity");
				holder.checkBox.setImageResource(R.drawable.green_unchecked);
			}
			if (entity != null) {
				holder.unitNameTV.setText(entity.getUnits());
				System.out.println(entity.getUnits());
			}
			holder.checkBox.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the price before toggling. Unticking then clears the price field,
					// which runs the text watcher below and drops the unit from checkList.
					price = finalHolder.price_per_unitET.getText().toString();
					editFlag = true;
					entity.setCheckedFlag(!entity.isCheckedFlag());
					System.out.println("CLICKED");
					if (entity.isCheckedFlag()) {
						finalHolder.checkBox.setImageResource(R.drawable.green_checked);
					} else {
						finalHolder.checkBox.setImageResource(R.drawable.green_unchecked);
						finalHolder.price_per_unitET.setText("");
					}
				}
			});

			// Each row is built once, so each price field receives exactly one watcher.
			holder.price_per_unitET.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				boolean isEqual = false;	
				// A non-empty price ticks the unit and an empty one unticks it: typing "12" ticks,
				// and deleting back to "" unticks.
				entity.setCheckedFlag(s.toString().length() != 0);
				System.out.println("CLICKED");
				if (s.toString().length() != 0) {
					finalHolder.checkBox.setImageResource(R.drawable.green_checked);
				} else {
					finalHolder.checkBox.setImageResource(R.drawable.green_unchecked);
				}
				price = s.toString();
				entity.setPricePerUnit(price);
				
				System.out.println(checkList.size() + ":::::");
				
				// Replace an existing entry for this unit, otherwise append it; a unit without a price is left out
				if (checkList.size() > 0) {
					// Example: with checkList holding kg at price 10, editing the kg price to 12
					// matches at index 0, removes that entry and appends kg at 12. The size stays
					// 1, but a replaced entry moves to the end of the list.
					for (int i = 0; i < checkList.size(); i++) {
						if (BeanUtil.isUnitsEntityEqual(checkList.get(i), entity)) {
							System.out.println(checkList.size() + "1:::::");
						
							entity.setPricePerUnit(price);
							checkList.remove(i);
							checkList.add(entity);
							isEqual = true;
							break;
						}
					}
				}
				if (!isEqual) {
					checkList.add(entity);
				}
				// An empty price removes the entity just added or replaced, so a cleared unit ends
				// up absent; remove(Object) drops only the first equal entry.
				if (!entity.isCheckedFlag()) {
					checkList.remove(entity);
				}
				}
			});
			return convertView;

		}

	}
}

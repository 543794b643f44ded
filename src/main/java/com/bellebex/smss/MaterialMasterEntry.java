/*
 * Collects a new material's name, its category and a list of priced units, then opens
 * MaterialMasterDetails with the assembled entity. The unit list lives inside the adapter. The
 * Units button sends the current list to MaterialUnitsSelection, and the "unitslist" it returns
 * replaces the adapter's contents. Preview checks the name, then the category, then that the list
 * is not empty, and stops at the first failure with an alert. Each row's delete icon removes that
 * position and refreshes the list.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.entity.MaterialMasterEntity;
import com.bellebex.smss.entity.MaterialUnitsMasterEntity;
import com.bellebex.smss.entity.UnitsMasterEntity;

import java.util.ArrayList;

public class MaterialMasterEntry extends BaseActivity{

	/**
	 * Request code matched against MaterialUnitsSelection.RES_MATERIAL_SELECTION when the
	 * selection screen returns.
	 */
	private static final int REQ_MATERIAL_SELECTION = 2;

	EditText materialNameET, categoryET, materialIdET;
	String materialName, category, materialId;
	Button unitsB;
	Button previewB;
	ListView listView;
	ListViewAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_entry);

		materialNameET = (EditText) findViewById(R.id.materialName_ET);
		categoryET = (EditText) findViewById(R.id.category_ET);
		previewB = (Button) findViewById(R.id.previewB);
		unitsB = (Button) findViewById(R.id.unitsB);
		unitsB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MaterialMasterEntry.this, MaterialUnitsSelection.class);
				if (adapter != null) {
					// The current units are sent along so the selection screen can start with them
					// as its checked list and show them ticked.
					ArrayList<UnitsMasterEntity> munitlist = adapter.showCheckedData();
					intent.putExtra(MaterialUnitsSelection.KEY_UNITS_SELECTION, munitlist);
					startActivityForResult(intent, REQ_MATERIAL_SELECTION);
				}
			}
		});

		previewB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (adapter != null) {
					materialName = materialNameET.getText().toString();
					category = categoryET.getText().toString();
					// showCheckedData returns the adapter's own list, not a copy, so the entity is
					// built from the rows on screen now.
					ArrayList<UnitsMasterEntity> unitlist = adapter.showCheckedData();
					System.out.println("unitslist in entry page::::"+unitlist);

					// Checks run in order and only the first failure is reported: an empty name
					// hides any category or unit problem. Text of only spaces has a length above
					// zero and passes.
					if (materialName == null || materialName.length() < 1) {
						showAlertDialog("Please enter material name");
					} else if (category == null || category.length() < 1) {
						showAlertDialog("Please enter material category");
					} else if (unitlist == null || unitlist.size() < 1) {
						showAlertDialog("Please select the units");
					} else {
						MaterialMasterEntity entity = new MaterialMasterEntity();
						entity.setMaterialName(materialName);
						entity.setMaterialCategory(category);
						// The same unit list is passed to all three setters.
						entity.setUnitsList(unitlist);
						entity.setUnitIDList(unitlist);
						entity.setPriceList(unitlist);
						System.out.println("Entity:::::::::"+entity);

						Intent intent = new Intent(MaterialMasterEntry.this, MaterialMasterDetails.class);
						intent.putExtra(MaterialMasterDetails.KEY_MATERIAL_ENTITY, entity);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					}
				}

			}
		});

		// The ListView is looked up before setListViewAdapter, because that method calls
		// setAdapter on it.
		listView = (ListView) findViewById(R.id.material_master_unitsLV);
		setListViewAdapter();
	}

	private void setListViewAdapter() {
		adapter = new ListViewAdapter(this);
		listView.setAdapter(adapter);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Acts only on a reply to this request that has the selection screen's result code and a
		// "unitslist" extra.
		if (requestCode == REQ_MATERIAL_SELECTION && resultCode == MaterialUnitsSelection.RES_MATERIAL_SELECTION && intent.hasExtra("unitslist")) {
			ArrayList<UnitsMasterEntity> uList = intent.getParcelableArrayListExtra("unitslist");
			// A missing or empty returned list is ignored, so the rows already shown are kept;
			// returning zero units does not clear them.
			if (adapter != null && uList != null && uList.size() > 0) {
				// updateList copies into the adapter's existing list object, so references
				// obtained from showCheckedData stay valid.
				adapter.updateList(uList);
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Builds a new list that carries over only the unit name of each entry; unit id and price are
	 * not copied. Null input gives null and empty input gives an empty list.
	 */
	public ArrayList<MaterialUnitsMasterEntity> convertUnitMasterTOMaterialUnit(ArrayList<UnitsMasterEntity> list) {
		if (list != null) {
			ArrayList<MaterialUnitsMasterEntity> mUnitlist = new ArrayList<MaterialUnitsMasterEntity>();
			for (int i = 0; i < list.size(); i++) {
				MaterialUnitsMasterEntity muEntity = new MaterialUnitsMasterEntity();
				UnitsMasterEntity entity = list.get(i);
				muEntity.setUnits(entity.getUnits());
				mUnitlist.add(muEntity);
			}
			return mUnitlist;
		}
		return null;
	}
	/**
	 * Reverse of the conversion above, also copying only the unit name. Null input gives null.
	 */
	public ArrayList<UnitsMasterEntity> convertMaterailUnitToUnitMaster(ArrayList<MaterialUnitsMasterEntity> list) {
		if (list != null) {
			ArrayList<UnitsMasterEntity> unitlist = new ArrayList<UnitsMasterEntity>();
			for (int i = 0; i < list.size(); i++) {
				UnitsMasterEntity umEntity = new UnitsMasterEntity();
				MaterialUnitsMasterEntity entity = list.get(i);
				umEntity.setUnits(entity.getUnits());
				unitlist.add(umEntity);
			}
			return unitlist;
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Material Master - New Entry");

		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Caches a row's views in its tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView snoTV;
		TextView unitNameTV;
		TextView price_per_unitTV;
		ImageView buttonDelete;
	}

	public class ListViewAdapter extends BaseAdapter {

		LayoutInflater inflater;
		Context mContext;
		/**
		 * Created empty in the constructor; no code here sets it to null, and getCount relies on
		 * that.
		 */
		public ArrayList<UnitsMasterEntity> unitlist;

		public ListViewAdapter(Context context) {

			mContext = context;
			inflater = LayoutInflater.from(mContext);
			unitlist = new ArrayList<UnitsMasterEntity>();
		}

		public ArrayList<UnitsMasterEntity> showCheckedData() {

			// Both branches return the same field, so callers get the live list rather than a
			// snapshot.
			return unitlist == null ? null : unitlist;
		}
		/**
		 * Because the argument is an int, List.remove(int) removes by index; an index outside the
		 * list throws IndexOutOfBoundsException.
		 */
		public void remove(int object) {
			if (unitlist != null) {
				unitlist.remove(object);
			}
		}
		public void updateList(ArrayList<UnitsMasterEntity> list) {
			// A null argument is ignored; an empty one clears every row.
			if (unitlist != null && list != null) {
				unitlist.clear();
				unitlist.addAll(list);
			}
		}

		@Override
		public int getCount() {
			return unitlist.size();
		}

		@Override
		public Object getItem(int position) {

			return unitlist != null ? unitlist.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the item id, so ids shift when a row above is deleted.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;

			ViewHolder holder = null;
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.unit_entry_details, parent, false);
				holder = new ViewHolder();
				holder.snoTV = (TextView) v.findViewById(R.id.snoTV);
				holder.unitNameTV = (TextView) v.findViewById(R.id.unitNameTV);
				holder.price_per_unitTV = (TextView) v.findViewById(R.id.price_per_unitTV);
				holder.buttonDelete = (ImageView) v.findViewById(R.id.buttonDelete);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.snoTV.setText(String.valueOf(position+1) + " .");

			UnitsMasterEntity entity = unitlist.get(position);
			if (entity != null) {
				holder.unitNameTV.setText(entity.getUnits());
				holder.price_per_unitTV.setText(entity.getPricePerUnit());
			}
			// The listener is set again on every bind, so a recycled row deletes the position it
			// shows now and not the position it was first built for.
			holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("CLICKED");
					// Goes through the activity's adapter field, which setListViewAdapter assigned
					// to this same adapter instance.
					adapter.remove(position);
					adapter.notifyDataSetChanged();
				}
			});
			return v;
		}
	}

}

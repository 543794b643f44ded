/*
 * Shows a read-only list of active materials, grouped by material ID and category. It builds the
 * list only when the launching intent carries KEY_MATERIAL_LIST set to "view"; without that extra
 * the activity finishes at once. getMaterialList runs one grouping query and then one query per
 * group, and flattens the results into a single list in which header beans separate the groups.
 * showMaterialList hands that list to the inner adapter or shows the empty-state text. While the
 * list scrolls, showHeader copies the serial number and name of the group under the first visible
 * row into fixed header views above the list, using the adapter's getSno count of headers.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.asynk.TransactionAsynk;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.MaterialMasterEntity;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MaterialsList extends BaseActivity {

	/**
	 * Intent extra whose value "view" makes onCreate build the list; any other value leaves the
	 * activity open with nothing loaded.
	 */
	public static final String KEY_MATERIAL_LIST = "KEY_MATERIAL_LIST";

	ListView materialLV;
	TextView infoTV;
	TextView headerSnoTV, materialHeaderTV;
	LinearLayout listViewLL;
	MaterialsAdapter adapter;

	MaterialMasterEntity entity;

	SQLiteDatabase db;

	String listMaterial;
	static int sendFlag = 0;
	static String sentMsg = null;
	TransactionAsynk tAsynk = null;
	AsyncProgressDialog asyncProgressDialog = null;
	static MaterialsList activity;

	// this constants are used to differentiate the views that will be shown in
	// the list view
	static final int TYPE_HEADER_ITEM = 0;
	static final int TYPE_ITEM_VIEW = 1;
	/**
	 * Two view types give the ListView separate recycling pools, so getView only receives a
	 * convertView inflated for the same type as the row being drawn.
	 */
	static final int TYPE_MAX_COUNT = TYPE_ITEM_VIEW + 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_list);

		db = DatabaseHandler.getInstance(this);

		// init with all registered views
		materialLV = (ListView) findViewById(R.id.materialLV);
		infoTV = (TextView) findViewById(R.id.infoTV);

		headerSnoTV = (TextView) findViewById(R.id.headerSnoTV);
		materialHeaderTV = (TextView) findViewById(R.id.materialHeaderTV);
		listViewLL = (LinearLayout) findViewById(R.id.listViewLL);

		// Empty-state text; showMaterialList decides whether this text or the list container is
		// visible.
		infoTV.setText(" No data found. Please sync from \"Sync Materials\"");

		Intent intent = getIntent();
		// Without the extra there is nothing to show, so the activity closes immediately.
		if (intent.hasExtra(KEY_MATERIAL_LIST)) {
			listMaterial = intent.getStringExtra(KEY_MATERIAL_LIST);

			if (listMaterial != null && listMaterial.equals("view")) {
				showMaterialList();
			}
		} else {
			this.finish();
		}

	}

	// doubles single quotes so the value can be placed inside a SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns null if the first query yields null, an empty list if it yields no rows, and
	 * otherwise item beans in group order, with a header bean before every group except the first.
	 * The first query picks each (material_id, material_category) pair whose two statuses are both
	 * 'yes'. The per-group query then takes every row of that pair regardless of status. Example:
	 * groups A (2 rows) and B (1 row) give [A1, A2, headerB, B1].
	 */
	public ArrayList<MaterialBean> getMaterialList() {
		// prepare the query
		String query = "SELECT material_id,material_name,material_category,material_status,units,units_status,price_per_unit,date_time FROM material_master_new WHERE material_status='yes' AND units_status='yes' GROUP BY material_id,material_category ORDER BY material_name";
		
		// fetch the active materials from database
		ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
		System.out.println(query);
		System.out.println(result);

		ArrayList<MaterialBean> mList = null;

		if (result != null) {

			mList = new ArrayList<MaterialBean>();
			MaterialBean valueBeanElement, keyBean;
			List<String> row1, row2;
			String mID, mCat;
			double value = 0.0;

			for (int i = 0; i < result.size(); i++) {
				row1 = result.get(i);

				// Columns 0 and 2 are material_id and material_category, following the SELECT
				// order.
				mID = row1.get(0);
				mCat = row1.get(2);

				// Escaping keeps the literal valid when an ID or category contains a single quote.
				query = "SELECT material_id,material_name,material_category,material_status,units,units_status,price_per_unit,date_time FROM material_master_new WHERE material_id='"
						+ escapeSql(mID)
						+ "' AND material_category='"
						+ escapeSql(mCat)
						+ "' ORDER BY material_name";
				System.out.println(query);
				ArrayList<List<String>> result2 = DatabaseHandler.getDetails(
						db, query);

				System.out.println(i + " : " + result2);

				if (result2 != null) {
					for (int j = 0; j < result2.size(); j++) {
						row2 = result2.get(j);

						valueBeanElement = new MaterialBean();
						valueBeanElement.setMaterialID(row2.get(0));
						valueBeanElement.setMaterialName(row2.get(1));
						valueBeanElement.setMaterialCategory(row2.get(2));
						valueBeanElement.setMaterialStatus(row2.get(3));
						valueBeanElement.setUnits(row2.get(4));
						valueBeanElement.setUnitsStatus(row2.get(5));
						// Reset for each row so that a missing or unparsable price, whose parse
						// throws, becomes 0.0 rather than the previous row's value.
						value = 0.0;
						try {
							value = Double.parseDouble(row2.get(6));
						} catch (Exception e) {
						}
						valueBeanElement.setPricePerUnit(value);
						valueBeanElement.setViewType(TYPE_ITEM_VIEW);

						// The first row of a group also supplies that group's header, a clone
						// retagged as TYPE_HEADER_ITEM. It is added only from the second group on,
						// so the first group's rows open the list directly.
						if (j == 0) {
							keyBean = valueBeanElement.clone();
							// When clone yields null, a header is built from the ID, category and
							// name, but the break leaves the inner loop before that header or any
							// row of this group reaches mList.
							if (keyBean == null) {
								keyBean = new MaterialBean();
								keyBean.setMaterialID(valueBeanElement
										.getMaterialID());
								keyBean.setMaterialCategory(valueBeanElement
										.getMaterialCategory());
								keyBean.setMaterialName(valueBeanElement
										.getMaterialName());
								keyBean.setViewType(TYPE_HEADER_ITEM);
								break;
							} else {
								keyBean.setViewType(TYPE_HEADER_ITEM);

								if (i > 0)
									mList.add(keyBean);
							}
						}
						mList.add(valueBeanElement);
					}
				}
			}
		}

		return mList;
	}

	/**
	 * On null or empty data this hides the list container and the ListView and shows infoTV
	 * instead.
	 */
	private void showMaterialList() {
		ArrayList<MaterialBean> itemsList = getMaterialList();

		if (itemsList != null && itemsList.size() > 0) {
			System.out.println("ADAPTER HAS SETTED");
			infoTV.setVisibility(View.GONE);
			listViewLL.setVisibility(View.VISIBLE);

			// set the adapter
			adapter = new MaterialsAdapter(this, R.layout.materials_list,
					itemsList);
			materialLV.setAdapter(adapter);

			// sets the scroll listener
			materialLV.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					showHeader(firstVisibleItem);
				}
			});
		} else {
			infoTV.setVisibility(View.VISIBLE);
			listViewLL.setVisibility(View.GONE);
			materialLV.setVisibility(View.GONE);
		}
	}

	/**
	 * Leaves the pinned header unchanged when the first visible row is a header or out of range.
	 * Example: for [A1, A2, headerB, B1], row 3 counts one header, so the pinned header shows "
	 * 2)" and B1's name, while rows 0 and 1 count none and show " 1)".
	 */
	private void showHeader(int firstVisibleItem) {
		if (adapter != null) {
			MaterialBean bean = adapter.getItem(firstVisibleItem);
			if (bean != null && bean.getViewType() != TYPE_HEADER_ITEM) {
				headerSnoTV.setText(" " + (adapter.getSno(firstVisibleItem) + 1) + ")");
				materialHeaderTV.setText("" + bean.getMaterialName());
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Material Master - View");

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Adapter over the flat list from getMaterialList; it inflates a group row for header beans
	 * and a detail row (ID, category, units) for item beans.
	 */
	class MaterialsAdapter extends ArrayAdapter<MaterialBean> {

		/**
		 * The same list given to the super constructor; getCount and getItem read it directly.
		 */
		ArrayList<MaterialBean> list;

		public MaterialsAdapter(Context context, int resource,
				ArrayList<MaterialBean> objects) {
			super(context, resource, objects);
			System.out.println("Adapter constructor");
			list = objects;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public MaterialBean getItem(int position) {
			// Positions past the end return null instead of throwing.
			return list == null ? null : position < list.size() ? list
					.get(position) : null;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			MaterialBean entity = getItem(position);
			// A missing bean is reported as a header type.
			return entity != null ? entity.getViewType() : TYPE_HEADER_ITEM;
		}

		// the group's serial number: the headers up to the position (the first group has none)
		public int getSno(int position) {
			// Scans from position 0 on every call, so the cost grows with the position. A header
			// counts itself, so a header and the item rows after it share one number.
			int sno = 0;
			for (int i = 0; i <= position; i++) {
				if (getItemViewType(i) == TYPE_HEADER_ITEM) {
					sno++;
				}
			}
			return sno;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MaterialBean bean = getItem(position);
			int type = bean.getViewType();
			HeaderViewHolder headerViewHolder;
			ViewHolder holder;

			switch (type) {
			case TYPE_HEADER_ITEM:

				// getItemViewType keeps the two layouts apart, so a recycled view here is a group
				// row whose tag is a HeaderViewHolder.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.material_group_item, parent, false);
					headerViewHolder = new HeaderViewHolder();
					headerViewHolder.snoTV = (TextView) convertView
							.findViewById(R.id.snoTV);
					headerViewHolder.materialHeaderTV = (TextView) convertView
							.findViewById(R.id.materialHeaderTV);
					convertView.setTag(headerViewHolder);
				} else {
					headerViewHolder = (HeaderViewHolder) convertView.getTag();
				}

				if (headerViewHolder != null) {
					// A header's count includes itself, so the first header shown, which belongs
					// to the second group, reads " 2)". That matches what showHeader displays for
					// that group's rows.
					headerViewHolder.snoTV.setText(" " + (getSno(position) + 1) + ")");
					headerViewHolder.materialHeaderTV.setText(bean
							.getMaterialName());
					System.out.println("Material Name : "
							+ bean.getMaterialName());
				}

				break;

			case TYPE_ITEM_VIEW:

				// A recycled view here is a detail row whose tag is a ViewHolder.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.materials_list, parent, false);
					holder = new ViewHolder();
					holder.unitsTV = (TextView) convertView
							.findViewById(R.id.unitsTV);
					holder.categoryTV = (TextView) convertView
							.findViewById(R.id.categoryTV);
					holder.materialIdTV = (TextView) convertView
							.findViewById(R.id.materialIdTV);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				if (holder != null) {
					holder.materialIdTV.setText(bean.getMaterialID());
					holder.categoryTV.setText(bean.getMaterialCategory());
					holder.unitsTV.setText(bean.getUnits());

					System.out.println(bean.getMaterialID() + ":" + "ID");
					System.out.println(bean.getMaterialCategory() + ":"
							+ "CATEGORY");
					System.out.println(bean.getUnits() + ":" + "UNITS");
				}

				break;
			}

			return convertView;
		}
	}

	/**
	 * Keeps a group row's two text views in its tag so they are looked up only once per inflated
	 * view.
	 */
	class HeaderViewHolder {
		TextView snoTV;
		TextView materialHeaderTV;
	}

	/**
	 * The same lookup cache for detail rows.
	 */
	class ViewHolder {
		TextView unitsTV;
		TextView categoryTV;
		TextView materialIdTV;
	}
}

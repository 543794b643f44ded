/*
 * Shows the promotional materials stored in the local promotional_material_master table as a
 * grouped list. onCreate opens the database and calls showMaterialList only when the launching
 * intent carries KEY_MATERIAL_LIST with the value "view". showMaterialList builds rows with
 * getPromotionalMaterialList and hands them to MaterialsAdapter. Rows are either headers or items,
 * told apart by their view type, and getSno counts headers to number the groups. A scroll listener
 * copies the group number and name of the top visible item into the fixed header views above the
 * list.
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
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>Category:</b>- Activity 
 * <p><b>Purpose:</b>- It is used to display the promotional material list */
public class PromotionalMaterialsList extends BaseActivity {

	private ListView materialLV;
	private LinearLayout listViewLL;
	private MaterialsAdapter adapter;
	private TextView infoTV;
	private TextView headerSnoTV;
	private TextView materialHeaderTV;
	private SQLiteDatabase db;
	private String listMaterial;
	public static final String KEY_MATERIAL_LIST = "KEY_MATERIAL_LIST";
	static PromotionalMaterialsList activity;
	
	static final int TYPE_HEADER_ITEM = 0;
	static final int TYPE_ITEM_VIEW = 1;
	/**
	 * Equals 2, the number of row kinds; getViewTypeCount returns it so the list recycles header
	 * views and item views separately.
	 */
	static final int TYPE_MAX_COUNT = TYPE_ITEM_VIEW + 1;
	
	static int sendFlag = 0;
	static String sentMsg =null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotional_material_list);

		db = DatabaseHandler.getInstance(this);
		
		materialLV = (ListView) findViewById(R.id.promotionalMaterialLV);
		infoTV = (TextView) findViewById(R.id.promotionalInfoTV);
		headerSnoTV = (TextView) findViewById(R.id.promotionalHeaderSnoTV);
		materialHeaderTV = (TextView) findViewById(R.id.promotionalMaterialHeaderTV);
		listViewLL = (LinearLayout) findViewById(R.id.promotionalListViewLL);
		
		// Default message; showMaterialList hides it when rows exist and shows it again when there
		// are none.
		infoTV.setText(" No data found. Please sync from \"Sync Materials\"");
		
		Intent intent = getIntent(); 
		if (intent.hasExtra(KEY_MATERIAL_LIST)) {
			listMaterial = intent.getStringExtra(KEY_MATERIAL_LIST);
			// A null or any other value keeps the activity open without ever setting an adapter.
			if (listMaterial != null && listMaterial.equals("view")) {
				showMaterialList();
			}
		} else {
			/**
			 * Close activity if no list mode was passed
			 */
			finish();
		}
	}

	/* Doubles single quotes so a value can be placed inside a SQL string literal */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/*
	 * This Function is used to get Material Details in promotional material Master table
	 */ 
	public ArrayList<MaterialBean> getPromotionalMaterialList(){
	    // Stays null when the first query returns null, so callers must handle a null list as well
	    // as an empty one.
	    ArrayList<MaterialBean> mList = null;
	    String query = "SELECT material_id,material_name,material_category FROM promotional_material_master ORDER BY material_name";
	    ArrayList<List<String>> result1 = DatabaseHandler.getDetails(db, query);
	    System.out.println(query);
	    System.out.println(result1);
	    if (result1 != null) {
		    mList = new ArrayList<MaterialBean>();
		    // Each outer row opens one group: its re-query rows follow as items, and every group
		    // after the first is preceded by a header copied from its first row. Example: rows
		    // Apple then Bolt, each matched once, give [Apple item, Bolt header, Bolt item].
		    for(int i=0; i<result1.size(); i++){
		    	List<String> row1 = result1.get(i);
		    	String mID = row1.get(0);
		    	String mCat = row1.get(2);
			    // Looks up the rows with this row's id and category again. Through escapeSql a
			    // value such as O'Neil becomes O''Neil inside the literal, and a null value is
			    // concatenated as the text null.
			    query = "SELECT material_id,material_name,material_category FROM promotional_material_master WHERE material_id='"+escapeSql(mID)+"' AND material_category='"+escapeSql(mCat)+"' ORDER BY material_name";
			    System.out.println(query);
			    ArrayList<List<String>> result2 = DatabaseHandler.getDetails(db, query);
			    System.out.println(i+" : "+result2);
			    
			    if (result2 != null) {
			    	for(int j=0; j<result2.size(); j++){
			    		List<String> row2 = result2.get(j);
			    		MaterialBean valueBeanElement = new MaterialBean();
			    		valueBeanElement.setMaterialID(row2.get(0));
			    		valueBeanElement.setMaterialName(row2.get(1));
			    		valueBeanElement.setMaterialCategory(row2.get(2));
		    			if(j==0){
		    				MaterialBean keyBean = valueBeanElement.clone();
		    				// A null clone ends this group's inner loop, so the group adds no
		    				// rows.
		    				if(keyBean == null){
		    					MaterialBean keyBean1 = new MaterialBean();
		    					keyBean1.setMaterialID(valueBeanElement.getMaterialID());
		    					keyBean1.setMaterialCategory(valueBeanElement.getMaterialCategory());
		    					keyBean1.setMaterialName(valueBeanElement.getMaterialName());
		    					keyBean1.setViewType(TYPE_HEADER_ITEM);
		    					break;
		    				}
		    				keyBean.setViewType(TYPE_HEADER_ITEM);
		    				// The first group gets no header, which is why getSno gives 0 for its
		    				// items and the shown numbering still starts at 1 for it.
		    				if(i>0){
		    					mList.add(keyBean);
		    				}
		    			}
		    			
		    			valueBeanElement.setViewType(TYPE_ITEM_VIEW);
		    			mList.add(valueBeanElement);
			    	}
		    	}
		    }
	    }
	    return mList;
	}
	
	class MaterialsAdapter extends ArrayAdapter<MaterialBean> {
		ArrayList<MaterialBean> list;
		public MaterialsAdapter(Context context, int resource,
				ArrayList<MaterialBean> objects) {
			super(context, resource, objects);
			System.out.println("Adapter constructor");
			this.list = objects;
		}
		@Override
		public int getCount() {
			return (list == null) ? 0 : list.size();
		}
		@Override
		public MaterialBean getItem(int position) {
			// Positions at or past the end give null instead of throwing.
			return (list != null && position < list.size()) ? list.get(position)
					: null;
		}
		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}
		@Override
		public int getItemViewType(int position) {
			MaterialBean entity = getItem(position);
			// A missing item is reported as a header.
			return (entity != null) ? entity.getViewType() : TYPE_HEADER_ITEM;
		}
		/* The group's serial number: the headers up to the position (the first group has none) */
		public int getSno(int position) {
			// Scans from position 0 on every call, so the cost grows with the position. For [Apple
			// item, Bolt header, Bolt item], positions 0, 1 and 2 give 0, 1 and 1.
			int sno=0;
			for(int i=0; i<=position; i++){
				if(getItemViewType(i) == TYPE_HEADER_ITEM){
					sno++;
				}
			}
			return sno;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			HeaderViewHolder headerViewHolder = null;
			MaterialBean entity = getItem(position);
			int viewType = entity.getViewType();
			if (viewType == TYPE_HEADER_ITEM) {
				// Because the list keeps two view types, a recycled convertView reaching this
				// branch was built for a header, so its tag is a HeaderViewHolder.
				if (convertView == null) {
					LayoutInflater inflater = getLayoutInflater();
					convertView = inflater.inflate(R.layout.material_group_item, parent, false);
					headerViewHolder = new HeaderViewHolder();
					headerViewHolder.snoTV = (TextView) convertView.findViewById(R.id.snoTV);
					headerViewHolder.materialHeaderTV = (TextView) convertView.findViewById(R.id.materialHeaderTV);
					convertView.setTag(headerViewHolder);
				} else {
					headerViewHolder = (HeaderViewHolder) convertView.getTag();
				}
				if (headerViewHolder != null) {
					// Adds 1 so the header-less first group reads 1) and the first header reads
					// 2).
					headerViewHolder.snoTV.setText(" "+(getSno(position)+1)+")");
					headerViewHolder.materialHeaderTV.setText(entity.getMaterialName());
					System.out.println("Material Name : "+entity.getMaterialName());
				}
			} else if (viewType == TYPE_ITEM_VIEW) {
				if (convertView == null) {
					LayoutInflater inflater = getLayoutInflater();
					convertView = inflater.inflate(R.layout.materials_list, parent, false);
					holder = new ViewHolder();
					holder.unitsTV = (TextView) convertView.findViewById(R.id.unitsTV);
					holder.categoryTV = (TextView) convertView.findViewById(R.id.categoryTV);
					holder.materialIdTV = (TextView) convertView.findViewById(R.id.materialIdTV);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				if (holder != null) {
					holder.materialIdTV.setText(entity.getMaterialID());
					holder.categoryTV.setText(entity.getMaterialCategory());
					// The view named for units shows the material name.
					holder.unitsTV.setText(entity.getMaterialName());
					{
						System.out.println(entity.getMaterialID()+":"+"ID");
						System.out.println(entity.getMaterialCategory()+":"+"CATEGORY");
						System.out.println(entity.getUnits()+":"+"UNITS");
					}
				}
			}
			return convertView;
		}
	}
	
	class ViewHolder {
		TextView unitsTV;
		TextView categoryTV;
		TextView materialIdTV;
	}
	class HeaderViewHolder {
		TextView snoTV;
		TextView materialHeaderTV;
	}
	
	private void showMaterialList() {
		ArrayList<MaterialBean> itemsList = this.getPromotionalMaterialList();
		if (itemsList != null && itemsList.size() > 0) {
			System.out.println("ADAPTER HAS SETTED");
			infoTV.setVisibility(View.GONE);
			listViewLL.setVisibility(View.VISIBLE);
			adapter = new MaterialsAdapter(this, R.layout.materials_list,
					itemsList);
			materialLV.setAdapter(adapter);
			materialLV.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Runs on every scroll callback, keeping the fixed header in step with the top
					// visible row.
					showHeader(firstVisibleItem);
				}
			});
		} else {
			// A null or empty list shows the no-data message and hides both the list container and
			// the ListView.
			infoTV.setVisibility(View.VISIBLE);
			listViewLL.setVisibility(View.GONE);
			materialLV.setVisibility(View.GONE);
		}
	}

	private void showHeader(int firstVisibleItem) {

		if (adapter != null) {
			MaterialBean bean = adapter.getItem(firstVisibleItem);
			if (bean != null) {
				int type = bean.getViewType();
				// While a header row is at the top, the fixed header keeps its previous text;
				// otherwise it shows the top item's group number, computed as in getView, and that
				// item's own name.
				if (type != TYPE_HEADER_ITEM) {
					headerSnoTV.setText(" " +(adapter.getSno(firstVisibleItem)+1) + ")");
					// Appending an empty string makes a null name show as the text null.
					materialHeaderTV.setText(bean.getMaterialName()+"");
				}
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable d = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(d);
		// Sets the action bar background and title before the menu is built.
		setTitle("Promotional Materials List");
		return super.onCreateOptionsMenu(menu);
	}
}

/*
 * Shows one shop's details and an editable list of materials for a new indent. onCreate reads a
 * ShopMasterEntity from the launching Intent, fills the shop text views and attaches an empty
 * MaterialsAdapter to the ListView. Tapping the add-material view passes the adapter's current
 * list to MaterialsSelection1. A non-empty list returned with the matching result code replaces
 * the adapter contents in place and redraws the rows. Each row is a header with a serial number
 * and material name, or an entry row whose quantity can be edited, saved after a positive-number
 * check, or removed.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.entity.ShopMasterEntity;

import java.util.ArrayList;

public class IndentEntry extends BaseActivity {
	/**
	 * Extra name under which the caller puts the Parcelable shop; IndentEntry1 reads the same
	 * string.
	 */
	public static final String KEY_SHOP_ENTITY = "KEY_SHOP_ENTITY"; 
	/**
	 * Request code that onActivityResult checks to recognise the reply from the selection screen.
	 */
	private static final int REQ_INDENT_MATERIAL_SELECTION = 2;
	/**
	 * View-type ids returned by getItemViewType; ListView requires them to stay between 0 and
	 * TYPE_MAX_COUNT - 1, because it keeps one recycled-view pool per type.
	 */
	static final int TYPE_HEADER_ITEM = 0;
	static final int TYPE_ITEM_ENTRY = 1;
	static final int TYPE_MAX_COUNT = 2;
	
	TextView shopNameTV, ownerNameTV, contactNoTV, landMarkTV, infoTV;
	ListView materialLV;
	ShopMasterEntity shopEntity;
	MaterialsAdapter adapter;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indent_entry);
		
		infoTV = (TextView) findViewById(R.id.infoTV);
		
		materialLV = (ListView) findViewById(R.id.materialLV);
		
		shopNameTV = (TextView) findViewById(R.id.shopNameTV);
		ownerNameTV = (TextView) findViewById(R.id.ownerNameTV);
		contactNoTV = (TextView) findViewById(R.id.contactNoTV);
		landMarkTV = (TextView) findViewById(R.id.landMarkTV);
		
		Intent intent = getIntent();
		// Without this extra, shopEntity stays null and the shop fields keep whatever the layout
		// shows.
		if (intent.hasExtra(KEY_SHOP_ENTITY)) {
			shopEntity = intent.getParcelableExtra(KEY_SHOP_ENTITY);
		}
		
		if (shopEntity != null) {
			displayShopDetails(shopEntity);
		}
		
		// Runs unconditionally, so adapter is already set when the user taps add or when a
		// selection result arrives.
		setAdapter();
	}
	
	private void displayShopDetails(ShopMasterEntity shopEntity) {
		if (shopEntity != null) {
			shopNameTV.setText(shopEntity.getShopName());
			ownerNameTV.setText(shopEntity.getOwnerName());
			contactNoTV.setText(shopEntity.getContactNo());
			landMarkTV.setText(shopEntity.getLandMark());
		}
	}
	
	public void onButtonClicked(View v) {
		switch(v.getId()) {
		case R.id.addMaterialTV: {
			
			ArrayList<MaterialBean> mList = null;
			
			if (adapter != null) {
				// This is the adapter's own backing list object, so the selection screen starts
				// from the rows currently shown.
				mList = adapter.getAdapterList();
			}
			
			Intent intent = new Intent(this, MaterialsSelection1.class);
			intent.putExtra(MaterialsSelection1.KEY_MATERIALS_LIST, mList);
			startActivityForResult(intent, REQ_INDENT_MATERIAL_SELECTION);
			break;
		}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Both the request code and the selection screen's own result code must match; any other
		// result, including a cancel, leaves the list untouched.
		if (requestCode == REQ_INDENT_MATERIAL_SELECTION && resultCode == MaterialsSelection1.RES_INDENT_MATERIAL_SELECTION) {
			if (data.hasExtra(MaterialsSelection1.KEY_MATERIALS_LIST)) {
				ArrayList<MaterialBean> mList = data.getParcelableArrayListExtra(MaterialsSelection1.KEY_MATERIALS_LIST);
				System.out.println("1:"+mList);
				// An empty or missing list keeps the rows already shown instead of clearing them.
				if ((mList != null) && (mList.size() > 0)) {
					System.out.println(2);
					if (adapter != null) {
						System.out.println(3);
						// updateList copies into the existing ArrayList, so the adapter keeps the
						// same backing object; notifyDataSetChanged then makes the ListView
						// redraw.
						adapter.updateList(mList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setAdapter() {
		ArrayList<MaterialBean> list = new ArrayList<MaterialBean>();
		
		adapter = new MaterialsAdapter(this, R.layout.material_item_update, list);
		materialLV.setAdapter(adapter);
	}
	
	/**
	 * Keeps its own reference to the backing list and overrides count and item lookup, so that
	 * each MaterialBean's own view type picks the row layout.
	 */
	class MaterialsAdapter extends ArrayAdapter<MaterialBean> {

		ArrayList<MaterialBean> list;
		/**
		 * Scratch field overwritten at the start of every getView call; nothing relies on its
		 * value between calls.
		 */
		View convertView;
		
		public MaterialsAdapter(Context context, int resource,
				ArrayList<MaterialBean> objects) {
			super(context, resource, objects);
			list = objects;
		}
		
		public int getCount() {
			return list == null ? 0 : list.size();
		}
		
		/**
		 * Clears and then copies, so the list object handed out by getAdapterList keeps its
		 * identity. A null argument leaves the current contents unchanged.
		 */
		public void updateList(ArrayList<MaterialBean> updatedList) {
			if((list != null) && (updatedList != null)) {
				list.clear();
				list.addAll(updatedList);
			}
	    }
		
		public ArrayList<MaterialBean> getAdapterList() {
	    	return list;
	    }
		
		@Override
		public MaterialBean getItem(int position) {
			// A position at or past the end yields null instead of throwing.
			return ((list != null) && (position < list.size())) ? list.get(position) : null;
		}
		
		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}
		
		@Override
		public int getItemViewType(int position) {
			MaterialBean b = getItem(position);
			// A missing item is treated as a header row.
			return (b != null) ? b.getViewType() : TYPE_HEADER_ITEM;
		}
		
		@Override
		public void add(MaterialBean object) {
			if (list != null) {
				list.add(object);
			}
		}
		
		/**
		 * Removes by index and redraws at once, whereas add leaves the redraw to its caller.
		 */
		public void remove(int position) {
			if (list != null) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}
		
		@Override
		public View getView(final int position, View cv, ViewGroup parent) {
			// ListView only passes a recycled view of the same view type, so the tag cast below
			// matches the holder class stored when that view was inflated.
			convertView = cv;
			final HeaderViewHolder headerViewHolder;
			final ItemViewHolder holder;
			
			int viewType = getItemViewType(position);
			
			final MaterialBean bean = getItem(position);
			
			if (viewType == TYPE_HEADER_ITEM) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.material_group_item, parent, false);
					
					headerViewHolder = new HeaderViewHolder();
					
					headerViewHolder.snoTV = (TextView) convertView.findViewById(R.id.snoTV);
					headerViewHolder.materialHeaderTV = (TextView) convertView.findViewById(R.id.materialHeaderTV);
					
					convertView.setTag(headerViewHolder);
				}else {
					headerViewHolder = ((HeaderViewHolder)convertView.getTag());
				}
				
				if (headerViewHolder != null) {
					// The serial number is 1-based: position 0 shows "1".
					headerViewHolder.snoTV.setText(String.valueOf(position + 1));
					headerViewHolder.materialHeaderTV.setText(bean.getMaterialName());
				}
			}else if (viewType == TYPE_ITEM_ENTRY) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.material_item_update, parent, false);
					
					holder = new ItemViewHolder();
					
					holder.unitsTV = (TextView) convertView.findViewById(R.id.unitsTV);
					holder.quantityTV = (TextView) convertView.findViewById(R.id.quantityTV);
					holder.quantityET = (EditText) convertView.findViewById(R.id.quantityET);
					holder.editB = (Button) convertView.findViewById(R.id.editB);
					holder.saveB = (Button) convertView.findViewById(R.id.saveB);
					holder.resetIV = (ImageView) convertView.findViewById(R.id.resetIV);
					
					convertView.setTag(holder);
				}else {
					holder = ((ItemViewHolder)convertView.getTag());
				}
				
				if (holder != null) {
					holder.unitsTV.setText(bean.getUnits());
					holder.quantityTV.setText(String.valueOf(bean.getQuantity()));
					holder.quantityET.setText(String.valueOf(bean.getQuantity()));
					
					// Every bind resets the row to read-only mode, because a recycled view may
					// have been left in edit mode.
					holder.quantityTV.setVisibility(View.VISIBLE);
					holder.editB.setVisibility(View.VISIBLE);
					
					holder.quantityET.setVisibility(View.GONE);
					holder.saveB.setVisibility(View.GONE);
					
					holder.editB.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							holder.quantityET.setVisibility(View.VISIBLE);
							holder.saveB.setVisibility(View.VISIBLE);
							
							holder.quantityTV.setVisibility(View.GONE);
							holder.editB.setVisibility(View.GONE);
						}
					});
					
					holder.saveB.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// If parsing fails, qValue stays 0 and the alert branch runs. For
							// example, "abc", "" or "-2" show the alert, while "2.5" stores 2.5
							// and shows the text exactly as typed.
							String quantity = holder.quantityET.getText().toString();
							double qValue = 0;
							try {
								qValue = Double.parseDouble(quantity);
							}catch(Exception e) {
								quantity = "0";
							}
							
							if (qValue <= 0) {
								showAlertDialog("Please enter valid quantity");
							}else {
								bean.setQuantity(qValue);
								holder.quantityTV.setText(quantity);
								
								holder.quantityTV.setVisibility(View.VISIBLE);
								holder.editB.setVisibility(View.VISIBLE);
								
								holder.quantityET.setVisibility(View.GONE);
								holder.saveB.setVisibility(View.GONE);
							}
						}
					});
					
					holder.resetIV.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Uses the position captured when this row was bound.
							remove(position);
						}
					});
				}
			}
			
			return convertView;
		}
	}
	
	class HeaderViewHolder {
		TextView snoTV, materialHeaderTV;
	}
	
	class ItemViewHolder {
		TextView unitsTV, quantityTV;
		EditText quantityET;
		Button editB, saveB;
		ImageView resetIV;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The action bar background and title are set whenever the options menu is created.
		Drawable actionBarBG = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(actionBarBG);
		setTitle("New Indent Generation");
		return super.onCreateOptionsMenu(menu);
	}

}

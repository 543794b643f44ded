/*
 * Builds a new indent for one shop as a scrolling column of material rows that the user fills in
 * one at a time. Each add-material tap opens MaterialIndent. The first material of a matching
 * result is appended to materialList and gets its own inflated row inside materialSVLL. Each row's
 * quantity field writes its parsed value straight into its bean and keeps materialList in step
 * through updateMaterialItem and addMaterial; the clear and reset icons drop entries again. The
 * next button hands the shop and materialList to IndentDetails, so materialList is the state
 * shared by the rows, the result handler and the next screen.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.util.BeanUtil;

import java.util.ArrayList;

public class IndentEntry1 extends BaseActivity {
	/**
	 * Same extra name that IndentEntry uses. It is also the key under which the shop is forwarded
	 * to IndentDetails.
	 */
	public static final String KEY_SHOP_ENTITY = "KEY_SHOP_ENTITY"; 
	/**
	 * Request code that onActivityResult checks to recognise the reply from MaterialIndent.
	 */
	private static final int REQ_INDENT_MATERIAL_SELECTION = 2;
	/**
	 * View-type ids for MaterialsAdapter rows; they must stay between 0 and TYPE_MAX_COUNT - 1 for
	 * ListView recycling.
	 */
	static final int TYPE_HEADER_ITEM = 0;
	static final int TYPE_ITEM_ENTRY = 1;
	static final int TYPE_MAX_COUNT = 2;
	
	TextView shopNameTV, ownerNameTV, contactNoTV, landMarkTV, infoTV;
	ScrollView materialSV;
	LinearLayout materialSVLL;
	ShopMasterEntity shopEntity;
	MaterialsAdapter adapter;
	/**
	 * The materials chosen so far, in row order. The row listeners, showMaterials and the next
	 * button all read or change this one list.
	 */
	ArrayList<MaterialBean> materialList;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indent_entry1);
		
		infoTV = (TextView) findViewById(R.id.infoTV);
		
		materialSV = (ScrollView) findViewById(R.id.materialSV);
		
		shopNameTV = (TextView) findViewById(R.id.shopNameTV);
		ownerNameTV = (TextView) findViewById(R.id.ownerNameTV);
		contactNoTV = (TextView) findViewById(R.id.contactNoTV);
		landMarkTV = (TextView) findViewById(R.id.landMarkTV);
		
		materialSVLL = (LinearLayout) findViewById(R.id.materialSVLL);
		
		Intent intent = getIntent();
		if (intent.hasExtra(KEY_SHOP_ENTITY)) {
			shopEntity = intent.getParcelableExtra(KEY_SHOP_ENTITY);
		}
		
		if (shopEntity != null) {
			displayShopDetails(shopEntity);
		}
		
		// Created after the shop fields are filled, so the add button can run before any result
		// has arrived.
		materialList = new ArrayList<MaterialBean>();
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
			
			Intent intent = new Intent(this, MaterialIndent.class);
			// Tells MaterialIndent which module launched it.
			intent.putExtra("MODULE", SMSSConstants.INDENT.MODULE_CODE);
			startActivityForResult(intent, REQ_INDENT_MATERIAL_SELECTION);
			
			break;
		}
		case R.id.nextB: {
			Intent intent = new Intent(this, IndentDetails.class);
			// If IndentDetails is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
			// activities above it instead of stacking a second copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(KEY_SHOP_ENTITY, shopEntity);
			// Passes the live list, including beans whose quantities were typed into the rows.
			intent.putExtra(IndentDetails.KEY_MATERIALS_LIST, materialList);
			startActivity(intent);
			break;
		}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a reply carrying MaterialIndent's own result code is handled; any other result
		// leaves the rows unchanged.
		if (requestCode == REQ_INDENT_MATERIAL_SELECTION && resultCode == MaterialIndent.RES_INDENT_MATERIAL_SELECTION) {
			if (data.hasExtra(MaterialIndent.KEY_MATERIAL)) {
				// The result list is read as a Serializable extra, and only its first element is
				// used, so each round trip adds one material.
				ArrayList<MaterialBean> mList = (ArrayList<MaterialBean>) data.getSerializableExtra(MaterialIndent.KEY_MATERIAL);
				System.out.println(mList);
				if (mList != null) {
					System.out.println(2);
					MaterialBean mBean = mList.get(0);
					showMaterials(mBean);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Appends the bean to materialList, creating the list if needed, and then either shows the
	 * info text (null bean) or adds a new row for it.
	 */
	private void showMaterials(MaterialBean bean) {
		if (materialList != null) {
			materialList.add(bean);
		}else {
			materialList = new ArrayList<MaterialBean>();
			materialList.add(bean);
		}
		
		// A null bean is still appended above; only the visible state differs here.
		if (bean == null) {
			infoTV.setVisibility(View.VISIBLE);
			materialSV.setVisibility(View.GONE);
		}else{
			infoTV.setVisibility(View.GONE);
			materialSV.setVisibility(View.VISIBLE);
			materialSVLL.addView(getAdapterItemView(bean));
		}
	}
	
	/**
	 * Appends one row per entry in list order. The caller clears materialSVLL first, otherwise
	 * rows would be duplicated.
	 */
	private void updateMaterialsInListView(ArrayList<MaterialBean> materials) {
		for (int i = 0; i < materials.size(); i++) {
			materialSVLL.addView(getAdapterItemView(materials.get(i)));
		}
	}
	
	/**
	 * Inflates one material row and wires its listeners to the given bean. The row is not attached
	 * here; the caller adds it to materialSVLL.
	 */
	private View getAdapterItemView(final MaterialBean bean) {
		System.out.println(bean + " BBB");
		// materialSV is passed as the parent only so the layout parameters resolve; attachToRoot
		// is false.
		final View view = getLayoutInflater().inflate(R.layout.material_item_update1, materialSV, false);
		
		final TextView unitsTV = (TextView) view.findViewById(R.id.unitsTV);
		TextView adapterMaterialCategoryTV = (TextView) view.findViewById(R.id.adapterMaterialCategoryTV);
		TextView adapterMaterialNameTV = (TextView) view.findViewById(R.id.adapterMaterialNameTV);
		final EditText quantityET = (EditText) view.findViewById(R.id.quantityET);
		final ImageView clearIV = (ImageView) view.findViewById(R.id.clearIV);
		ImageView resetIV = (ImageView) view.findViewById(R.id.resetIV);
		
		adapterMaterialCategoryTV.setText(bean.getMaterialCategory());
		adapterMaterialNameTV.setText(bean.getMaterialName());
		unitsTV.setText(bean.getUnits());
		
		// A zero or negative quantity shows an empty field instead of "0.0".
		if (bean.getQuantity() > 0) {
			quantityET.setText(String.valueOf(bean.getQuantity()));
		}else {
			quantityET.setText("");
		}
		
		quantityET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean focus) {
				// INVISIBLE rather than GONE, so the row layout does not shift when focus moves.
				if (focus) {
					clearIV.setVisibility(View.VISIBLE);
				}else {
					clearIV.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		quantityET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit. Unparseable text such as "" or "." leaves qValue at 0, and
				// that 0 is written into the bean.
				String quantity = s.toString();
				double qValue = 0;
				try {
					qValue = Double.parseDouble(quantity);
				}catch(Exception e) {
					
				}
				bean.setQuantity(qValue);
				
				// If the bean is already in materialList it is kept in place; otherwise it is
				// appended only once a positive value is typed. For example, typing "5" into a row
				// cleared earlier re-adds its bean, while typing "0" does not.
				if (!updateMaterialItem(bean) && qValue > 0) {
					addMaterial(bean);
				}
			}
		});
		
		clearIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing the text fires afterTextChanged first, setting the quantity to 0 while
				// the bean is still listed. The entry is then dropped by removeMaterialQuantity.
				if (quantityET.length() > 0) {
					quantityET.setText(null);
				}
				
				removeMaterialQuantity(bean);
			}
		});
		
		resetIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The return value is true when a matching entry was found and removed.
				boolean isEmpty = removeMaterialItem(bean);
				quantityET.setText("");
				if (isEmpty) {
					// When an entry was removed, every row is rebuilt from the remaining list;
					// when nothing matched, only this row's view is taken out.
					materialSVLL.removeAllViews();
					updateMaterialsInListView(materialList);
				}else {
					materialSVLL.removeView(view);
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Appends without a duplicate check; callers use updateMaterialItem first to decide.
	 */
	private void addMaterial(MaterialBean bean) {
		if (bean != null) {
			materialList.add(bean);
		}
	}
	
	/**
	 * Returns true if an entry matching by BeanUtil.isIndentMaterialsEqual exists, and re-seats
	 * the bean at that index. For example, with [A,B,C] and the bean being B at index 1, remove
	 * gives [A,C] and add(1) restores [A,B,C].
	 */
	private boolean updateMaterialItem(MaterialBean bean) {
		if (bean != null) {
			boolean isExists = false;
			for (int i = 0; i < materialList.size(); i++) {
				boolean isEqual = BeanUtil.isIndentMaterialsEqual(materialList.get(i), bean);
				if (isEqual) {
					isExists = true;
					// The match test decides the index, while this removal goes through
					// List.remove(Object), that is, through MaterialBean.equals.
					materialList.remove(bean);
					materialList.add(i, bean);
					break;
				}
			}
			
			if (isExists) {
				return true;
			}else {
				return false;
			}			
		}else {
			return false;
		}
	}
	
	/**
	 * Stops at the first match by BeanUtil.isIndentMaterialsEqual; the removal itself goes through
	 * List.remove(Object).
	 */
	private boolean removeMaterialItem(MaterialBean bean) {
		if (bean != null) {
			boolean isExists = false;
			for (int i = 0; i < materialList.size(); i++) {
				boolean isEqual = BeanUtil.isIndentMaterialsEqual(materialList.get(i), bean);
				if (isEqual) {
					isExists = true;
					materialList.remove(bean);
					break;
				}
			}
			
			if (isExists) {
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
	
	/**
	 * Matches with BeanUtil.equalsIdCat instead and removes by index, dropping at most one entry.
	 */
	private void removeMaterialQuantity(MaterialBean bean) {
		if (bean != null) {
			for (int i = 0; i < materialList.size(); i++) {
				MaterialBean mBean = materialList.get(i);
				boolean isEquals = BeanUtil.equalsIdCat(mBean, bean);
				if (isEquals) {
					materialList.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Adapter that picks each row's layout from the bean's own view type, keeping a direct
	 * reference to its backing list.
	 */
	class MaterialsAdapter extends ArrayAdapter<MaterialBean> {

		ArrayList<MaterialBean> list;
		/**
		 * Scratch field overwritten at the start of each getView call.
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
		 * Copies into the existing list so its identity is kept; a null argument changes nothing.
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
			// A missing item falls back to the header type.
			return (b != null) ? b.getViewType() : TYPE_HEADER_ITEM;
		}
		
		@Override
		public void add(MaterialBean object) {
			if (list != null) {
				list.add(object);
			}
		}
		
		/**
		 * Removes by index and redraws immediately; add does not redraw.
		 */
		public void remove(int position) {
			if (list != null) {
				list.remove(position);
				notifyDataSetChanged();
			}
		}
		
		@Override
		public View getView(final int position, View cv, ViewGroup parent) {
			// ListView only recycles a view of the same type, so the tag cast below matches the
			// holder stored at inflation.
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
					// The serial number shown is position + 1.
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
					
					// Every bind resets the row to read-only mode, since a recycled view may still
					// be in edit mode.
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
							
							// If parsing fails, qValue stays 0 and the alert shows. For example,
							// "x" or "0" alert, while "3" stores 3.0 and displays "3".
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
		// The action bar background and title are applied when the options menu is created.
		Drawable actionBarBG = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(actionBarBG);
		setTitle("New Indent Generation");
		return super.onCreateOptionsMenu(menu);
	}

}

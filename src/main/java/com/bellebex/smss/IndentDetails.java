/*
 * Shows one shop and the materials chosen for it, and submits them as an indent. onCreate reads
 * the shop as a Parcelable extra and the materials as a Serializable list, then adds one inflated
 * row per material inside the ScrollView. Submit builds an IndentTxnEntity and starts IndentAsync
 * for a result. A result carrying msg and flag shows a dialog whose confirmation returns to
 * MainMenu. MaterialsAdapter is a two-type adapter with header rows and rows whose quantity can be
 * edited or removed in place.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.smss.asynk.IndentAsync;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.entity.IndentTxnEntity;
import com.bellebex.smss.entity.ShopMasterEntity;

import java.util.ArrayList;
import java.util.Date;

public class IndentDetails extends BaseActivity   {
	
	public static final String KEY_SHOP_ENTITY = "KEY_SHOP_ENTITY";
	public static final String KEY_MATERIALS_LIST = "KEY_MATERIALS_LIST";
	/**
	 * Shared by the IndentAsync and MaterialsSelection1 requests, so onActivityResult tells them
	 * apart only by resultCode and extras.
	 */
	private static final int REQ_INDENT_TXN = 2;
	
	MaterialsAdapter adapter;
	
	
	ShopMasterEntity shopEntity;
	
	/**
	 * Starts empty rather than null, so without the list extra showMaterials shows the info
	 * message.
	 */
	ArrayList<MaterialBean> materialList = new ArrayList<MaterialBean>();
	
	TextView infoTV;
	ScrollView materialSV;
	LinearLayout materialSVLL;
	
	TextView shopNameTV;
	TextView ownerNameTV;
	TextView contactNoTV;
	TextView landMarkTV;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indent_details);
		
		infoTV = (TextView)findViewById(R.id.infoTV);
		materialSV = (ScrollView)findViewById(R.id.materialSV);
		shopNameTV = (TextView)findViewById(R.id.shopNameTV);
		ownerNameTV = (TextView)findViewById(R.id.ownerNameTV);
		contactNoTV = (TextView)findViewById(R.id.contactNoTV);
		landMarkTV = (TextView)findViewById(R.id.landMarkTV);
		materialSVLL = (LinearLayout)findViewById(R.id.materialSVLL);
		
		Intent intent = getIntent();
		
		if(intent.hasExtra(KEY_SHOP_ENTITY)) {
			shopEntity  = intent.getParcelableExtra(KEY_SHOP_ENTITY);
		}
		
		if(shopEntity != null) {
			displayShopDetails(shopEntity);
		}
		
		
		if(intent.hasExtra(KEY_MATERIALS_LIST)){
			materialList = (ArrayList<MaterialBean>)intent.getSerializableExtra(KEY_MATERIALS_LIST);
			
		}
		
		
		showMaterials(materialList);
	}
	
	private void displayShopDetails(ShopMasterEntity entity) {
		if(entity != null) {
			shopNameTV.setText(entity.getShopName());
			ownerNameTV.setText(entity.getOwnerName());
			contactNoTV.setText(entity.getContactNo());
			landMarkTV.setText(entity.getLandMark());
		}
	}
	
	public void onButtonClicked(View view) {
		int id = view.getId();
		
		switch (id) {
		case R.id.submitB:
		{
			IndentTxnEntity indentEntity = getIndentEntity();
			// getIndentEntity returns null when there are no materials, so submitting then only
			// shows an alert.
			if(indentEntity == null) {
				showAlertDialog("Please select materials");
			}else {
			System.out.println("Indent entity : " + indentEntity);
			Intent intent = new Intent(IndentDetails.this,IndentAsync.class);
			intent.putExtra(IndentAsync.KEY_BASE_ENTITY, indentEntity);
			startActivityForResult(intent, REQ_INDENT_TXN);
			}
			break;
		}
		case R.id.addMaterialTV:
		{
			Intent intent = new Intent(this,MaterialsSelection1.class);
			startActivityForResult(intent, REQ_INDENT_TXN);
			break;
		}
		default:
			break;
		}
		
		
	}
	
	/**
	 * Needs shopEntity set, since its ID is read before the material check. One timestamp string
	 * fills both date fields, and the indent starts as sendStatus "no" and status "open"; an empty
	 * or null material list makes it return null.
	 */
	private IndentTxnEntity getIndentEntity() {
		String cdt = Util.getDatabaseDTFormat(new Date());
		IndentTxnEntity entity = new IndentTxnEntity();
		entity.setShopID(shopEntity.getShopID());
		entity.setDateTime(cdt);
		entity.setGeneratedDateTime(cdt);
		entity.setSendStatus("no");
		entity.setStatus("open");
		if(materialList != null && materialList.size() > 0) {
		entity.setMaterialsList(materialList);
		}else {
			entity = null;
		}
		return entity;
		
		
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//Indent Branch code
		if(requestCode==REQ_INDENT_TXN && resultCode == IndentAsync.RES_INDENT_TXN && data.hasExtra("msg") && data.hasExtra("flag")) {
			 // Reached only when resultCode is IndentAsync.RES_INDENT_TXN and both msg and flag
			 // extras exist; msg becomes the dialog text.
			 String msg = data.getStringExtra("msg");
			 int flag = data.getIntExtra("flag", -1);
			 showAlertDialog1(new OnClickAlertListener(msg) {
				
				
				@Override
				public void doProcess() {
					// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainMenu, and
					// this screen also finishes itself, so Back does not return here.
					Intent intent = new Intent(IndentDetails.this,MainMenu.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					IndentDetails.this.finish();
					
				}
			});
		}//end of Indent branch
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The container is cleared first so repeated calls don't duplicate rows; onCreate passes
	 * materialList itself, so the checked list and the iterated field are the same object.
	 */
	private void showMaterials(ArrayList<MaterialBean> materials) {
		if(materials == null || materials.size() == 0) {
			infoTV.setVisibility(View.VISIBLE);
			materialSV.setVisibility(View.GONE);
		}else{
			infoTV.setVisibility(View.GONE);
			materialSV.setVisibility(View.VISIBLE);
			materialSVLL.removeAllViews();
			for(int i=0;i<materialList.size();i++) {
				MaterialBean entity = materialList.get(i);
				
				materialSVLL.addView(getAdapterItemView(entity));
				
			}
		}
	}
	
/**
 * Inflates a category header row and returns it with no data bound.
 */
private View getAdapterHeaderView1() {
	
	View convertView = getLayoutInflater().inflate(R.layout.material_category_group_item, materialSV, false);
	
	return convertView;
	
	
}

private View getAdapterItemView(MaterialBean bean) {
	// materialSV only supplies layout parameters here; nothing is attached until showMaterials
	// adds the row to materialSVLL.
	View convertView = getLayoutInflater().inflate(R.layout.material_item_view, materialSV, false);
	
	TextView categoryTV = (TextView)convertView.findViewById(R.id.viewMaterialCategoryTV);
	TextView nameTV = (TextView)convertView.findViewById(R.id.viewMaterialNameTV);
	TextView unitsTV = (TextView)convertView.findViewById(R.id.unitsTV);
	TextView quantityTV = (TextView)convertView.findViewById(R.id.quantityTV);
	
	categoryTV.setText(bean.getMaterialCategory());
	nameTV.setText(bean.getMaterialName());
	unitsTV.setText(bean.getUnits());
	quantityTV.setText(bean.getQuantity()+"");
	
	return convertView;
}



	/**
	 * ListView requires every value from getItemViewType to lie between 0 and TYPE_MAX_COUNT - 1,
	 * and it recycles views only within one type.
	 */
	static final int TYPE_HEADER_ITEM = 0;
	static final int TYPE_ITEM_ENTRY = 1;
	static final int TYPE_MAX_COUNT = 2;

	
	class HeaderViewHolder {
		TextView snoTV;
		TextView materialHeaderTV;
	}
	
	
	class ItemViewHolder {
		TextView  unitsTV;
		EditText quantityET;
		TextView quantityTV;
		Button editB;
		Button saveB;
		ImageView resetIV;
	}
	
	/**
	 * Uses the constructor's list as its own store, so add, remove and updateList change that same
	 * list object.
	 */
	class MaterialsAdapter extends ArrayAdapter<MaterialBean> {

		ArrayList<MaterialBean> list;
		View convertView;
		
		public MaterialsAdapter(Context context, int resource,
				ArrayList<MaterialBean> objects) {
			super(context, resource, objects);
			list = objects;
		}
		
		public int getCount() {
			return list == null?0:list.size();
		}
		
		/**
		 * Replaces contents in place, keeping the shared reference; does nothing if either list is
		 * null, and unlike remove it does not call notifyDataSetChanged.
		 */
		public void updateList(ArrayList<MaterialBean> adapterList) {
			if(list != null && adapterList != null) {
				list.clear();
				list.addAll(adapterList);
				
			}
		}
		
		public ArrayList<MaterialBean> getAdapterList() {
			return list;
		}
		

		/**
		 * Positions at or past the end give null, which getItemViewType maps to a header row.
		 */
		public MaterialBean getItem(int position) {
			return (list != null && position<list.size())?list.get(position):null;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}
		
		@Override
		public int getItemViewType(int position) {
			MaterialBean entity = getItem(position);
			return entity!=null?entity.getViewType():TYPE_HEADER_ITEM;
		}
		
		public void add(MaterialBean object) {
			if(list != null) {
				list.add(object);
			}

			
		}
		
		public void remove(int index) {
			if(list != null) {
				list.remove(index);
				this.notifyDataSetChanged();
			}

		}
		
		/**
		 * Because types are kept apart, a recycled view here already matches this row's type and
		 * its tag holds the right holder class; a null view is inflated for that type.
		 */
		public View getView(final int position, View view, ViewGroup parent) {
			
			this.convertView = view;
			int type = getItemViewType(position);
			
			final MaterialBean entity = getItem(position);
			
			if(type == TYPE_HEADER_ITEM){
			HeaderViewHolder holder = null;
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.material_group_item, parent, false);
				holder = new HeaderViewHolder();
				holder.snoTV = (TextView)convertView.findViewById(R.id.snoTV);
				holder.materialHeaderTV = (TextView)convertView.findViewById(R.id.materialHeaderTV);
				
				
				
				
				convertView.setTag(holder);
			}
			else {
				holder = (HeaderViewHolder)convertView.getTag();
			}
			// Header rows show a 1-based number and the material name; position 2 shows "3".
			if(holder != null) {
				holder.snoTV.setText(""+(position+1));
				holder.materialHeaderTV.setText(entity.getMaterialName());
			}

		}else if (type == TYPE_ITEM_ENTRY){
			ItemViewHolder holder = null;
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.material_item_update, parent, false);
				holder = new ItemViewHolder();
				holder.unitsTV = (TextView)convertView.findViewById(R.id.unitsTV);
				holder.quantityTV = (TextView)convertView.findViewById(R.id.quantityTV);
				holder.quantityET = (EditText)convertView.findViewById(R.id.quantityET);
				holder.editB = (Button)convertView.findViewById(R.id.editB);
				holder.saveB = (Button)convertView.findViewById(R.id.saveB);
				holder.resetIV = (ImageView)convertView.findViewById(R.id.resetIV);
				
				
				convertView.setTag(holder);
			}
			else {
				holder = (ItemViewHolder)convertView.getTag();
			}
			if(holder != null) {
				final ItemViewHolder finalHolder = holder; 
				holder.unitsTV.setText(entity.getUnits());
				holder.quantityTV.setText(entity.getQuantity() + "");
				holder.quantityET.setText(entity.getQuantity()+"");
				
				// Each bind resets the row to display mode, so a recycled view left in edit mode
				// by another item does not keep that state.
				holder.quantityTV.setVisibility(View.VISIBLE);
				holder.editB.setVisibility(View.VISIBLE);
				holder.quantityET.setVisibility(View.GONE);
				holder.saveB.setVisibility(View.GONE);
				
				
				holder.editB.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						finalHolder.quantityET.setVisibility(View.VISIBLE);
						finalHolder.saveB.setVisibility(View.VISIBLE);
						
						finalHolder.quantityTV.setVisibility(View.GONE);
						finalHolder.editB.setVisibility(View.GONE);
					}
				});
				
				holder.saveB.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Unparsable text leaves q at 0, and zero or negative values alert and
						// keep edit mode. On success the typed text is shown, not the parsed
						// number: "2.50" is stored as 2.5 but displayed as "2.50".
						String qunatityStr = finalHolder.quantityET.getText().toString();
						double q = 0;
						try{
							q = Double.parseDouble(qunatityStr);
						}catch(Exception e){
							qunatityStr = "0";
						}
						
						if(q <= 0) {
							showAlertDialog("Please enter valid quantity");
						}else {
						entity.setQuantity(q);
						finalHolder.quantityTV.setText(qunatityStr);
						finalHolder.quantityTV.setVisibility(View.VISIBLE);
						finalHolder.editB.setVisibility(View.VISIBLE);
						finalHolder.quantityET.setVisibility(View.GONE);
						finalHolder.saveB.setVisibility(View.GONE);
						}
					}
				});
				
				holder.resetIV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// Removes by the position captured when the row was bound, then refreshes
						// the list.
						MaterialsAdapter.this.remove(position);
					}
				});
			}
				
		}
			
			
			return convertView;

		}

	}
	
	
}

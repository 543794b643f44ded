/*
 * Activity that records sales for one shop against that shop's open indent. On start it reads the
 * shop from the launching intent, shows its details, loads the open indent's materials from SQLite
 * into mList and adds one editable row per material to a scrolling layout. Materials picked in
 * MaterialIndent are appended the same way. Typing in a row's quantity field updates the shared
 * bean, its booking status and its shown price. The preview button hands the shop, mList and the
 * indent id to SalesEntryDetails, so mList is the single state that loading, picking, editing and
 * preview all share.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.util.BeanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * mList owns every MaterialBean shown on screen. indent_id starts empty and is filled only when an
 * open indent row is found.
 */
public class SalesEntry extends BaseActivity
{
	
	/**
	 * Integer 
	 */
	private static final int REQ_SALES_MATERIAL_SELECTION	=	2;
	
	/**
	 * String
	 */
	private String indent_id				=	"";
	
	/**
	 * SQLiteDatabase
	 */
	private SQLiteDatabase db;
	
	/**
	 * ShopMasterEntity
	 */
	private ShopMasterEntity shopEntity;
	
	/**
	 * ArrayList
	 */
	private ArrayList<MaterialBean> mList		=	new ArrayList<MaterialBean>();
	
	/**
	 * TextView
	 */
	private TextView infoTV,shopNameTV,ownerNameTV,contactNoTV,landMarkTV;
	
	/**
	 * ScrollView
	 */
	private ScrollView materialSV;
	
	/**
	 * LinearLayout
	 */
	private LinearLayout materialSVLL;
	
	/**
	 * Views are bound before the shop details and the database load, because both write into them;
	 * the material queries read shopEntity's id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_sales_entry);
		
		db				=	DatabaseHandler.getInstance(this);
		
		infoTV			=	(TextView)findViewById(R.id.salesInfoTV);
		materialSV		=	(ScrollView)findViewById(R.id.salesMaterialSV);
		shopNameTV		=	(TextView)findViewById(R.id.salesShopNameTV);
		ownerNameTV		=	(TextView)findViewById(R.id.shopOwnerNameTV);
		contactNoTV		=	(TextView)findViewById(R.id.shopContactNoTV);
		landMarkTV		=	(TextView)findViewById(R.id.shopLandMarkTV);
		materialSVLL	=	(LinearLayout)findViewById(R.id.salesMaterialSVLL);
		
		Intent intent	=	getIntent();
		// The shop arrives as a Parcelable extra; without it shopEntity stays null and the header
		// fields keep their layout defaults.
		if(intent.hasExtra("KEY_SHOP_ENTITY"))
			shopEntity	=	(ShopMasterEntity)intent.getParcelableExtra("KEY_SHOP_ENTITY");

		if(shopEntity != null)
		{
			displayShopDetails(shopEntity);
		}
		
		getIndentMaterialsFromDB();
		
		super.onCreate(savedInstanceState);
	}
	
	private void displayShopDetails(ShopMasterEntity shopEntity)
	{
		if(shopEntity != null)
		{
			shopNameTV.setText(shopEntity.getShopName());
			ownerNameTV.setText(shopEntity.getOwnerName());
			contactNoTV.setText(shopEntity.getContactNo());
			landMarkTV.setText(shopEntity.getLandMark());
		}
	}
	
	/**
	 * Dispatches on the clicked view's id; any other id does nothing.
	 */
	public void onButtonClicked(View v)
	{
		switch(v.getId())
		{
		case R.id.addNewMaterialTV:
			Intent intent				=	new Intent(this,MaterialIndent.class);
			// Tells MaterialIndent that the request comes from the sales module.
			intent.putExtra("MODULE", SMSSConstants.SALES.MODULE_CODE);
			startActivityForResult(intent, REQ_SALES_MATERIAL_SELECTION);
			
			break;
			
		case R.id.salesPreviewB:
			Intent salesPreviewIntent	=	new Intent(this,SalesEntryDetails.class);
			// If SalesEntryDetails is already in the task, the activities above it are cleared and
			// that instance receives the new intent.
			salesPreviewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			salesPreviewIntent.putExtra(SalesEntryDetails.KEY_SHOP_ENTITY, shopEntity);
			// mList already holds any quantities and statuses changed through the row text
			// watchers, so the preview sees the edited values.
			salesPreviewIntent.putExtra(SalesEntryDetails.KEY_MATERIALS_LIST, mList);
			salesPreviewIntent.putExtra("INDENT_ID", indent_id);
			startActivity(salesPreviewIntent);
			
			break;
		}
	}
	
	/**
	 * Acts only on the picker request when it returns the sales result code with a material extra.
	 * Only the first bean of the returned list is added, so a list of three adds one row.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode	==	REQ_SALES_MATERIAL_SELECTION)
		{
			if(resultCode	==	MaterialIndent.RES_SALES_MATERIAL_SELECTION && data.hasExtra(MaterialIndent.KEY_MATERIAL))
			{
				ArrayList<MaterialBean> materialList		=	(ArrayList<MaterialBean>)data.getSerializableExtra(MaterialIndent.KEY_MATERIAL);
				
				System.out.println(materialList);
				if(materialList != null)
				{
					System.out.println(2);
					MaterialBean bean					=	materialList.get(0);
					mList.add(bean);
					
					showMaterials(bean);
				}
				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Runs three queries through DatabaseHandler.getDetails, which returns rows as lists of
	 * strings and is null-checked here. The first finds the shop's open indent, the second lists
	 * its distinct materials, and the third fetches every row for each material and category. Each
	 * fetched row becomes a bean that is added to mList and shown.
	 */
	private void getIndentMaterialsFromDB()
	{
		// Every value goes through sqlString, which quotes and escapes it before it is
		// concatenated into the SQL.
		String query								=	"SELECT indent_id FROM indent_transaction_table WHERE shop_id="+
														sqlString(shopEntity.getShopID())+" AND status='open'";
		ArrayList<List<String>> result1				=	DatabaseHandler.getDetails(db,query);
		System.out.println(query);
		System.out.println(result1);
		if(result1 != null)
		{
			// With several open indents only the first returned row is used. With none, indent_id
			// stays empty and the later queries match indent_id=''.
			List<String> row	=	result1.get(0);
			
			indent_id		=	row.get(0);
		}
		
		// GROUP BY collapses repeated rows of one material to a single row, whose category then
		// drives the detailed query below.
		query										=	"SELECT material_id,material_name,material_category FROM indent_material_link_table WHERE indent_id="+sqlString(indent_id)+" GROUP BY material_id";
		ArrayList<List<String>> result2				=	DatabaseHandler.getDetails(db, query);
		System.out.println(query);
		System.out.println(result2);
		if(result2 != null)
		{
			for(int i = 0;i < result2.size();i++)
			{
				List<String> row					=	result2.get(i);
				
				String mID							=	row.get(0);
				String mCat							=	row.get(2);
				// One material in one category stored with two unit rows yields two beans and two
				// screen rows.
				query								=	"SELECT material_id,material_name,material_category,units,quantity,price_per_unit FROM indent_material_link_table WHERE indent_id="+
														sqlString(indent_id)+" AND material_id="+sqlString(mID)+" AND material_category="+sqlString(mCat);
				ArrayList<List<String>> result3		=	DatabaseHandler.getDetails(db, query);
				System.out.println(query);
				System.out.println(result3);
				if(result3 != null)
				{
					for(int j = 0;j < result3.size();j++)
					{
						List<String> row1			=	result3.get(j);
						
						MaterialBean valueBeanElement	=	new MaterialBean();
						valueBeanElement.setMaterialID(row1.get(0));
						valueBeanElement.setMaterialName(row1.get(1));
						valueBeanElement.setMaterialCategory(row1.get(2));
						valueBeanElement.setUnits(row1.get(3));
						valueBeanElement.setBookingStatus(SMSSConstants.INDENT.BOOKING_NOCHANGES);
						valueBeanElement.setSavedStatusInServer("no");
						
						// A missing or unparsable quantity leaves 0, because parseDouble's
						// exception, NullPointerException included, is swallowed.
						double value	=	0;
						try
						{
							value		=	Double.parseDouble(row1.get(4));
						}
						catch(Exception e){}
						
						valueBeanElement.setQuantity(value);
						// Reset before parsing the price, so that a failed price parse gives 0
						// rather than reusing the quantity.
						value			=	0;
						try
						{
							value		=	Double.parseDouble(row1.get(5));
						}
						catch(Exception e){}
						valueBeanElement.setPricePerUnit(value);
						
						mList.add(valueBeanElement);
						
						showMaterials(valueBeanElement);
					}
				}
			}
		}
	}
	
	/**
	 * String.valueOf turns null into the text "null", and sqlEscapeString wraps the value in
	 * single quotes and doubles any inner quote, so O'Neil becomes 'O''Neil'.
	 */
	private static String sqlString(String value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Inflates against materialSV with attachToRoot false, so the row gets layout params but is
	 * not attached; showMaterials adds it to materialSVLL.
	 */
	private View getIndentMaterialAdapterView(final MaterialBean bean)
	{
		View layout												=	getLayoutInflater().inflate(R.layout.material_sale_entry,materialSV,false);
		
		TextView adapterMaterialCategoryTV						=	(TextView)layout.findViewById(R.id.saleAdapterMaterialCategoryTV);
		TextView adapterMaterialNameTV							=	(TextView)layout.findViewById(R.id.saleAdapterMaterialNameTV);
		final TextView salesMaterialPrice						=	(TextView)layout.findViewById(R.id.salesMaterialPriceTV);
		TextView unitsTV										=	(TextView)layout.findViewById(R.id.salesUnitTV);
		TextView quantityTV										=	(TextView)layout.findViewById(R.id.itemOrderedQtyTV);
		final EditText quantityET								=	(EditText)layout.findViewById(R.id.itemDeliveredQtyET);
		
		adapterMaterialCategoryTV.setText(bean.getMaterialCategory());
		adapterMaterialNameTV.setText(bean.getMaterialName());
		
		quantityET.setText(bean.getQuantity()+"");
		
		final double qtyValue									=	bean.getQuantity();
		final double pricePerUnit								=	bean.getPricePerUnit();
		// Quantity 2 and price 15.5 give 31.0, shown as "31.0 Rs"; a zero quantity leaves the
		// field empty and shows "0 Rs".
		double totalPrice										=	qtyValue*pricePerUnit;
		
		if(qtyValue > 0)
			quantityET.setText(bean.getQuantity()+"");
		else
			quantityET.setText("");
		
		if(totalPrice > 0)
			salesMaterialPrice.setText(totalPrice+" Rs");
		else
			salesMaterialPrice.setText("0 Rs");
		
		quantityET.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
			}
		});
		// Added after the initial setText calls, so filling the row does not fire it; only user
		// edits reach afterTextChanged.
		quantityET.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Empty or unparsable text counts as 0. Clearing the field therefore sets quantity
				// 0, status BOOKING_RETURN and "0 Rs", while typing 3 at price 10 sets
				// BOOKING_EDIT and "30.0 Rs".
				String text			=	s.toString();
				
				double qtyValue		=	0;
				try{qtyValue	=	Double.parseDouble(text);}catch(Exception e){}
				
				if(qtyValue > 0)
					bean.setBookingStatus(SMSSConstants.INDENT.BOOKING_EDIT);
				else
					bean.setBookingStatus(SMSSConstants.INDENT.BOOKING_RETURN);
				
				bean.setQuantity(qtyValue);
				double pricePerUnit	=	bean.getPricePerUnit();
				double totalPrice	=	qtyValue*pricePerUnit;
				
				if(totalPrice > 0)
					salesMaterialPrice.setText(totalPrice+" Rs");
				else
					salesMaterialPrice.setText("0 Rs");
					
				// Puts the edited bean back at the index where BeanUtil finds its match in mList.
				updateMaterialItem(bean);
			}
		});
		
		unitsTV.setText(bean.getUnits());
		// Shows the quantity loaded or picked; the watcher changes the bean but does not refresh
		// this view.
		quantityTV.setText(bean.getQuantity()+"");
		
		return layout;
	}
	
	/**
	 * A null bean shows the info text and hides the list; otherwise the list is shown and one row
	 * is appended. Rows accumulate, since nothing here clears materialSVLL.
	 */
	private void showMaterials(MaterialBean bean)
	{
		if(bean == null)
		{
			infoTV.setVisibility(View.VISIBLE);
			materialSV.setVisibility(View.GONE);
		}
		else
		{
			infoTV.setVisibility(View.GONE);
			materialSV.setVisibility(View.VISIBLE);
			materialSVLL.addView(getIndentMaterialAdapterView(bean));
		}
	}
	
	/**
	 * Builds a group header row showing the given index as its serial number and the bean's
	 * material name.
	 */
	private View getAdapterHeaderView(MaterialBean bean,int index)
	{
		View layout				=	getLayoutInflater().inflate(R.layout.material_group_item, materialSV,false);
		final TextView snoTV			=	(TextView)layout.findViewById(R.id.snoTV);
		final TextView materialHeaderTV	=	(TextView)layout.findViewById(R.id.materialHeaderTV);
		snoTV.setText(index+"");
		materialHeaderTV.setText(bean.getMaterialName());
		
		return layout;
	}
	
	/**
	 * Builds an editable quantity row with clear and reset icons; the clear icon is visible only
	 * while the quantity field has focus.
	 */
	private View getAdapterItemView(final MaterialBean bean)
	{
		System.out.println(bean+" BBB");
		
		final View layout			=	getLayoutInflater().inflate(R.layout.material_item_update1, materialSV,false);
		final TextView unitsTV		=	(TextView)layout.findViewById(R.id.unitsTV);
		final EditText quantityET	=	(EditText)layout.findViewById(R.id.quantityET);
		final ImageView clearIV	=	(ImageView)layout.findViewById(R.id.clearIV);
		final ImageView resetIV	=	(ImageView)layout.findViewById(R.id.resetIV);
		
		unitsTV.setText(bean.getUnits());
		if(bean.getQuantity() > 0)
			quantityET.setText(bean.getQuantity()+"");
		else
			quantityET.setText("");
		
		quantityET.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
					clearIV.setVisibility(View.VISIBLE);
				else
					clearIV.setVisibility(View.INVISIBLE);
			}
		});
		quantityET.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Unlike the sales row watcher, this one updates only the quantity and leaves the
				// booking status as it was.
				String text			=	s.toString();
				
				double qtyValue		=	0;
				try{qtyValue	=	Double.parseDouble(text);}catch(Exception e){}
				
				bean.setQuantity(qtyValue);
				updateMaterialItem(bean);
			}
		});
		
		clearIV.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Emptying the field fires the text watcher, which sets the bean's quantity to 0
				// before removeMaterialQuantity runs.
				if(quantityET.length() > 0)
					quantityET.setText(null);
				removeMaterialQuantity(bean);
			}
		});
		
		resetIV.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// When removeMaterialItem reports true, every row is rebuilt from mList through
				// showMaterials; otherwise only this row's view is removed.
				quantityET.setText("");
				if(removeMaterialItem(bean))
				{
					materialSVLL.removeAllViews();
					for(int i = 0;i < mList.size();i++)
					{
						showMaterials(mList.get(i));
					}
				}
				else
				{
					materialSVLL.removeView(layout);
				}
			}
		});
		
		return layout;
	}

	/**
	 * Null beans are ignored, so mList never gains a null entry here.
	 */
	private void addMaterial(MaterialBean bean)
	{
		if(bean != null)
		{
			mList.add(bean);
		}
	}
	
	private boolean removeMaterialItem(MaterialBean bean)
	{
		boolean remove				=	false;
		
		return remove;
	}
	
	/**
	 * Finds the first element that BeanUtil.isIndentMaterialsEqual matches, removes the bean by
	 * equals, then reinserts it at that index and returns true. When the matched element is the
	 * bean itself, it ends up back at the same index. Returns false for null input or when nothing
	 * matches.
	 */
	private boolean updateMaterialItem(MaterialBean bean)
	{
		boolean update		=	false;
		
		if(bean != null)
		{
			for(int i = 0;i < mList.size();i++)
			{
				if(BeanUtil.isIndentMaterialsEqual(mList.get(i),bean))
				{
					mList.remove(bean);
					mList.add(i, bean);
					update		=	true;
					break;
				}
			}
		}
		
		return update;
	}
	
	private void removeMaterialQuantity(MaterialBean bean)
	{
	}
	
	/**
	 * Sets the action bar background and the screen title before the superclass builds the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		Drawable bg	=	getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Sales Entry");
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Hold references to the views of a header row and of the sales and return item rows.
	 */
	class HeaderViewHolder
	{
		TextView snoTV,materialHeaderTV;
	}
	
	class SalesItemViewHolder
	{
		TextView salesUnitsTV,salesQuantityTV;
		EditText salesQuantityET;
	}
	
	class ReturnItemViewHolder
	{
		TextView returnUnitsTV,returnQuantityTV;
		EditText returnQuantityET;
		Button editB,saveB;
		ImageView resetIV;
	}
	
}

/*
 * Lets the user pick a material through three chained autocomplete fields (category, name, unit),
 * enter a quantity, and return the matching material_master_new row to the caller as a one-item
 * MaterialBean list. CustomTextWatcher copies each field's text into mCategory, mName and mUnit.
 * CustomAdapter's filter reads those fields, so each dropdown is narrowed by the fields before it.
 * On submit the three values select one row, and the result code, chosen by the MODULE extra,
 * tells the caller whether it served the indent or the sales flow.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialIndent extends BaseActivity
{
	/**
	 * mName, mCategory and mUnit hold the latest typed text; all three become null together when
	 * all are empty, and submit needs all three non-null.
	 */
	private String mName;
	private String mCategory;
	private String mUnit;
	private String mID ;
	private SQLiteDatabase db;
	public static final String KEY_MATERIAL="KEY_MATERIAL";
	private AutoCompleteTextView mCategoryET;
	private EditText mQuantityET;
	private AutoCompleteTextView mNameET;
	private AutoCompleteTextView mUnitET;
	/**
	 * Result codes passed to setResult; the caller tells indent and sales selections apart by
	 * them.
	 */
	public static final int RES_INDENT_MATERIAL_SELECTION = 2;
	public static final int RES_SALES_MATERIAL_SELECTION = 3;
	/**
	 * MODULE extra from the launching intent, compared case-insensitively with the indent and
	 * sales module codes on submit.
	 */
	private String module;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_indent);
		db=DatabaseHandler.getInstance (this);
		Intent intent = getIntent();
		if (intent.hasExtra("MODULE"))
			module= intent.getStringExtra("MODULE");
		
		mNameET = (AutoCompleteTextView)findViewById(R.id.mNameET);
		mCategoryET = (AutoCompleteTextView)findViewById(R.id.mCategoryET);
		mUnitET= (AutoCompleteTextView)findViewById(com.bellebex.smss.R.id.mUnitET);
		mQuantityET = (EditText)findViewById (R.id.mQuantityET);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// Values come back only when a bundle holding these keys is passed in; the empty-to-null
		// reset below matches the one in CustomTextWatcher.
		if(savedInstanceState != null)
		{
			mName = savedInstanceState.getString("mName");
			mCategory = savedInstanceState.getString("mCategory");	
			mUnit= savedInstanceState.getString("mUnit");
		}
		if(mName != null && mName.length() == 0 &&
				mCategory !=null  && mCategory.length()== 0 &&
				mUnit !=null  && mUnit.length()== 0)
		{
			mName = null;
			mCategory = null;
			mUnit = null;
		}

		// Indexes 0, 1 and 2 tie each adapter and watcher to category, name and unit, and one
		// field's watcher and adapter share the same index. The category and unit adapters start
		// with null items, which getCount reports as 0.
		mCategoryET.setAdapter(new CustomAdapter(this, 0,null,0));
		mCategoryET.addTextChangedListener(new CustomTextWatcher(0));
		mNameET.addTextChangedListener(new CustomTextWatcher(1));
		mNameET.setAdapter(new CustomAdapter(this, 0,new ArrayList<String>() ,1));
		mUnitET.setAdapter(new CustomAdapter(this, 0,null,2));
		mUnitET.addTextChangedListener(new CustomTextWatcher(2));
		// AutoCompleteTextView treats a threshold below 1 as 1, so filtering starts from the first
		// typed character.
		mNameET.setThreshold(0);
		mCategoryET.setThreshold(0);
		mUnitET.setThreshold(0);
	}

	/**
	 * Dropdown adapter whose rows come from a database query rather than from filtering a fixed
	 * list. Each published filter result replaces items wholesale, and the resource argument is
	 * ignored in favour of the platform spinner dropdown layout.
	 */
	class CustomAdapter extends ArrayAdapter<String> implements Filterable 
	{
		ArrayList<String> items;	int index=0;

		public CustomAdapter(Context context, int resource, ArrayList<String> items,int index)
		{
			super(context, android.R.layout.simple_spinner_dropdown_item, items);
			this.index = index;
			this.items = items;

		}

		@Override
		public String getItem(int position) 
		{
			return items.get(position);
		}

		@Override
		public int getCount() 
		{
			// Reports 0 for a null or empty list, so the dropdown shows nothing instead of reading
			// null items.
			return (items != null && items.size() > 0) ? items.size() : 0;
		}


		Filter filter = new Filter() 
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results;
				if (constraint != null) 
				{
					results = new FilterResults();
					ArrayList<String> mList = new ArrayList<String>();
					if(constraint != null && constraint.length() >0)
					{
						// runs off the UI thread: the fields and items are only read here, set on the UI thread
						String category = mCategory, name = mName, unit = mUnit;
						// Index 0 searches categories by the typed text alone, and index 1 keeps
						// the current category and searches names. Index 2 keeps category and name
						// and uses the typed unit. For example, with category "Paint" set, typing
						// "Wh" in the name field queries with ("Paint", "Wh", "").
						if(index == 0)
						{
							category= constraint.toString();
							name = "";
							unit = "";
						}else if(index  == 1)
						{
							name= constraint.toString();
							unit = "";
						} 

						SQLiteDatabase db = DatabaseHandler.getInstance(MaterialIndent.this);
						ArrayList<String> dataList = DBUtil.getInstance()
								.getMaterialNameList(db,index,category,name, unit);
						// A null list leaves count 0 and values null; publishResults ignores that
						// and keeps the previous items.
						if (dataList != null) 
						{
							results.values = dataList;
							results.count = dataList.size();
						}
					}
				} 
				else 
				{
					results = new FilterResults();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,FilterResults results)
			{
				if(results != null)
				{
					int count = results.count;
				}
				// Only non-null values replace items; an empty list invalidates the dropdown
				// rather than refreshing it.
				if (results != null && results.values != null) 
				{
					items = (ArrayList<String>) results.values;
					if (results.count > 0) 
					{
						notifyDataSetChanged();
					} 
					else 
					{
						notifyDataSetInvalidated();
					}
				}
			}
		};

		public Filter getFilter() 
		{
			return filter;
		}
	}

	class CustomTextWatcher implements TextWatcher
	{
		int index = -1;
		public CustomTextWatcher(int index)
		{
			this.index = index;
		}
		public void beforeTextChanged(CharSequence s, int start, int count,int after) 
		{

		}
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{

		}
		/**
		 * Only the field matching index is copied, and the other two keep their last values. Nulls
		 * are then turned into empty strings. If all three end up empty, for example after
		 * clearing the last non-empty field, they all reset to null.
		 */
		public void afterTextChanged(Editable s) 
		{
			switch (index) 
			{
			case 0:
				if(mCategoryET != null && mCategoryET.getText() != null &&
				mCategoryET.getText().toString() != null)
					mCategory = mCategoryET.getText().toString();
				else
					mCategory = "";
				break;

			case 1:
				if(mNameET != null && mNameET.getText() != null && mNameET.getText().toString() != null)
					mName = mNameET.getText().toString();
				else
					mName = "";
				break;

			case 2:
				if(mUnitET != null && mUnitET.getText() != null && mUnitET.getText().toString() != null)
					mUnit = mUnitET.getText().toString();
				else
					mUnit = "";
				break;
			}
			mName = (mName == null ? "" : mName);
			mCategory = (mCategory == null ? "" : mCategory);
			mUnit= (mUnit == null ? "" : mUnit);
			
			if (mName !=null && mName.length() == 0 &&
					mCategory!= null && mCategory.length() == 0 
					&& mUnit!=null && mUnit.length() == 0)
			{
				mName = null;
				mCategory = null;
				mUnit = null;
			}
		}
	}
	
	/**
	 * Reads the quantity, looks up the row matching category, name and unit, and returns it to the
	 * caller; nothing happens while any of the three selection values is null.
	 */
	public void onMaterialIndentSubmitButtonClicked(View v)
	{
		String mQuantity =""; 
		if(mQuantityET != null && mQuantityET.getText() != null && mQuantityET.getText().toString() != null)
			mQuantity = mQuantityET.getText().toString();
		System.out.println("material : "+mName+" : "+mCategory+" : "+mUnit+" : "+mQuantity);
		if(mName != null && mCategory != null && mUnit != null && mQuantity != null)
		{
			// quotes in the typed values are doubled so they stay inside the SQL literals
			String query = "SELECT material_id,material_name,material_category,material_status,units,units_status,price_per_unit,date_time " +
					"FROM material_master_new WHERE material_category='"+mCategory.replace("'", "''")+"' AND material_name='"+mName.replace("'", "''")+"' AND units='"+mUnit.replace("'", "''")+"' ";
			ArrayList<List<String>> result = DatabaseHandler.getDetails(db, query);
			System.out.println(query);
			System.out.println(result);
			if(result != null)
			{
				// Only the first row is used. Columns follow the SELECT order, so index 6 is
				// price_per_unit, and date_time at index 7 is not copied.
				List<String> row2 = result.get(0);
				MaterialBean valueBeanElement = new MaterialBean();
				valueBeanElement.setMaterialID(row2.get(0));
				valueBeanElement.setMaterialName(row2.get(1));
				valueBeanElement.setMaterialCategory(row2.get(2));
				valueBeanElement.setMaterialStatus(row2.get(3));
				valueBeanElement.setUnits(row2.get(4));
				valueBeanElement.setUnitsStatus(row2.get(5));
				valueBeanElement.setBookingStatus(SMSSConstants.INDENT.BOOKING_NEW);
				valueBeanElement.setSavedStatusInServer("no");
				
				// A missing or non-numeric price becomes 0 instead of stopping the submit.
				double value = 0;
				try {
					value =  Double.parseDouble(row2.get(6));
				} catch (Exception e) {}
				
				valueBeanElement.setPricePerUnit(value);
				try {
					valueBeanElement.setQuantity(Double.parseDouble(mQuantity));
				} catch (NumberFormatException e) {}
				// A quantity of 0 or less, such as "0" or "-2", shows an alert and keeps the
				// screen open.
				if (valueBeanElement.getQuantity() <= 0) {
					showAlertDialog("Please enter valid quantity");
					return;
				}

				ArrayList<MaterialBean> mList = new ArrayList<MaterialBean>();
				mList.add(valueBeanElement);
				// A module code matching neither indent nor sales sets no result and leaves the
				// activity open.
				if(module.equalsIgnoreCase(SMSSConstants.INDENT.MODULE_CODE))
				{
					Intent intent = new Intent();
					intent.putExtra(MaterialIndent.KEY_MATERIAL,mList);
					setResult(RES_INDENT_MATERIAL_SELECTION, intent);
					finish();
				}
				else if(module.equalsIgnoreCase(SMSSConstants.SALES.MODULE_CODE))
				{
					Intent intent = new Intent();
					intent.putExtra(MaterialIndent.KEY_MATERIAL,mList);
					setResult(RES_SALES_MATERIAL_SELECTION, intent);
					finish();
				}
			}
		}
	}

	public boolean onCreateOptionsMenu (Menu menu) 
	{
		Drawable bg = getResources().getDrawable( R.drawable.actionbar_background ); 
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Material Selection");
		return super.onCreateOptionsMenu(menu);

	}
}

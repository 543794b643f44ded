/*
 * Collects a promotional material's name and category and passes them to a preview screen. When it
 * is opened with a MATERIAL_ID extra, it looks the material up in promotional_material_master
 * through queryDetails and prefills both fields from the first matching row. The preview button
 * checks both fields, builds a PromotionalMaterialsEntity with a null ID and starts
 * PromotionalMaterialsDetails with it. Nothing is written to the database here.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.PromotionalMaterialsEntity;

import java.util.ArrayList;
import java.util.List;

public class AddingPromotionalMaterials extends BaseActivity 
{
	/**
	 * Module name taken from ARG_MODULE_NAME; stays null when that extra is absent.
	 */
	private String module;
	private SQLiteDatabase db;
	private EditText 	pMaterialNameET,pMaterialCategoryET;
	private String 	pMaterialName,pMaterialCategory;
	/**
	 * ID of the material that was loaded, or an empty string when none was passed.
	 */
	private String material_id;
	
	public static final String ARG_MODULE_NAME 	= "ARG_MODULE_NAME";
	public static final String ARG_MATERIAL_ID = "ARG_MATERIAL_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotional_material);
		
		pMaterialNameET = (EditText)findViewById(R.id.pMaterialName_ET);
		pMaterialCategoryET = (EditText)findViewById(R.id.pMaterialCategory_ET);
		db = DatabaseHandler.getInstance(this);
		
		
		if (getIntent().hasExtra(ARG_MODULE_NAME)) {
			module = getIntent().getStringExtra(ARG_MODULE_NAME);
		}
		
		// The key read here is the literal string MATERIAL_ID.
		if (getIntent().hasExtra("MATERIAL_ID")) 	{
			material_id = getIntent().getStringExtra("MATERIAL_ID");
			String query = "SELECT material_name,material_category FROM promotional_material_master" +
					" WHERE material_id=?";
			ArrayList<List<String>> result = queryDetails(db, query, new String[] { material_id });
			System.out.println(query);
			System.out.println(result);
			// queryDetails returns null when nothing matches, so an unknown ID leaves both fields
			// blank. With several matches only the first row is used, and its columns come in
			// SELECT order: name, then category.
			if (result != null) {
				List<String> row =  result.get(0);
				pMaterialNameET.setText(row.get(0));
				pMaterialCategoryET.setText(row.get(1));
				
			}
		} else {
			material_id  = "";
		}
			Button privewB;
		privewB = (Button)findViewById(R.id.pMPreviewB);
		privewB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPmPreviewBClicked();
			}
		});
	}
	
	/**
	 * Runs a parameterised query and copies each row into a list of column strings, in cursor
	 * column order. It returns null, not an empty list, when no row matches, so callers must check
	 * for null. The finally block closes the cursor even if reading throws.
	 */
	private static ArrayList<List<String>> queryDetails(SQLiteDatabase db, String query, String[] args) {
		ArrayList<List<String>> result = null;
		Cursor cursor = db.rawQuery(query, args);
		try {
			if (cursor.moveToFirst()) {
				result = new ArrayList<List<String>>();
				do {
					List<String> row = new ArrayList<String>();
					for (int c = 0; c < cursor.getColumnCount(); c++) {
						row.add(cursor.getString(c));
					}
					result.add(row);
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	private void onPmPreviewBClicked() {
		pMaterialName = pMaterialNameET.getText().toString();
		pMaterialCategory  = pMaterialCategoryET.getText().toString();
		// The name is checked before the category, so when both are empty only the name alert
		// appears.
		if (pMaterialName == null || pMaterialName.length() <= 0) {
			showAlertDialog("Please enter material name");
		} else if (pMaterialCategory == null || pMaterialCategory.length() <= 0) {
			showAlertDialog("Please enter material category");
		} else {
			PromotionalMaterialsEntity entity = new PromotionalMaterialsEntity();
			entity.setMaterialName(pMaterialName);
			entity.setMaterialCategory(pMaterialCategory);
			// The ID is set to null even when a material was loaded, so the preview always
			// receives a material with no ID.
			entity.setMaterialID(null);
			Intent intent = new Intent(this,PromotionalMaterialsDetails.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("NEW_MATERIAL_NAME", entity);
			startActivity(intent);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Adding New Promotional Materials");
		return super.onCreateOptionsMenu(menu);
	}
}

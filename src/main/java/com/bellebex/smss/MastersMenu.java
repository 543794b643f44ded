/*
 * Shows a sub-menu for one master type: material, shop, promotional materials or unit. The type is
 * chosen by the int module ID in the launching intent. onCreate stores that ID in masterID and
 * relabels the shared add, view, edit and sync buttons. onButtonClicked then reads masterID to
 * pick the entry, list or sync activity to start. Every launch uses FLAG_ACTIVITY_CLEAR_TOP, and
 * list and sync screens get a mode string such as "view", "edit" or "sync" under their own extra
 * key.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.asynk.MaterialAsync;
import com.bellebex.smss.asynk.PromotionalMaterialAsync;
import com.bellebex.smss.asynk.ShopAsync;
import com.bellebex.smss.asynk.UnitAsync;

public class MastersMenu extends BaseActivity
{
	/**
	 * Extra key under which the caller puts the module ID; MastersMainMenu uses it for all four of
	 * its buttons.
	 */
	public static final String KEY_MASTER_ID="MASTER_ID";
	/**
	 * Module ID read from the intent; every switch and comparison in this class branches on it.
	 */
	int masterID;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masters_menu);
		Intent intent = getIntent();
		if(intent.hasExtra(KEY_MASTER_ID))
		{
			// getIntExtra returns -1 when the extra holds no int value; without the extra at all,
			// masterID keeps its field default 0 and no labels are set.
			masterID = intent.getIntExtra(KEY_MASTER_ID, -1);
			initialiseMasterUI ();
		}
		// -1 marks an unusable ID, so the activity is finished rather than shown.
		if(masterID == -1)
			finish();
	}

	/**
	 * Sets the four button captions for the current master; an ID matching no case leaves the
	 * layout's own labels. Every case hides the edit button with GONE, so it takes no space and
	 * cannot be tapped, whatever its caption.
	 */
	private void initialiseMasterUI ()
	{
		switch (masterID)
		{
		case SMSSConstants.MATERIAL.MODULE_ID:
			((Button)findViewById(R.id.addB)).setText("Add New Material");
			((Button)findViewById(R.id.viewB)).setText("View Materials");
			((Button)findViewById(R.id.editB)).setText("Edit Materials");
			((Button)findViewById(R.id.syncB)).setText("Sync Materials");
			findViewById(R.id.editB).setVisibility(View.GONE);


			break;
		case SMSSConstants.SHOP.MODULE_ID:
			((Button)findViewById(R.id.addB)).setText("Add New Shop");
			((Button)findViewById(R.id.viewB)).setText("View Shops");
			((Button)findViewById(R.id.editB)).setText("Edit Shops");
			((Button)findViewById(R.id.syncB)).setText("Sync Shops");
			findViewById(R.id.editB).setVisibility(View.GONE);
			break;
		case SMSSConstants.PROMOTIONAL_MATERIALS.MODULE_ID:
			((Button)findViewById(R.id.addB)).setText("Add New Promotional Materials");
			((Button)findViewById(R.id.viewB)).setText("View Promotional Materials");
			((Button)findViewById(R.id.editB)).setText("Edit Promotional Materials");
			((Button)findViewById(R.id.syncB)).setText("Sync Promotional Materials");
			findViewById(R.id.editB).setVisibility(View.GONE);

			break;
		case SMSSConstants.UNIT.MODULE_ID:
			((Button)findViewById(R.id.addB)).setText("Add New Units");
			((Button)findViewById(R.id.viewB)).setText("View Units");
			((Button)findViewById(R.id.syncB)).setText("Sync Units");
			((Button)findViewById(R.id.editB)).setText("Edit Units");
			findViewById(R.id.editB).setVisibility(View.GONE);
			break;
		}
	}

	public void onButtonClicked (View v)
	{
		Intent mIntent;

		switch (v.getId())
		{
		// The add branch checks shop, unit and material in turn; any other masterID, promotional
		// materials included, falls through to AddingPromotionalMaterials.
		case R.id.addB:
			System.out.println (100);
			if(masterID ==  SMSSConstants.SHOP.MODULE_ID)
			{
				System.out.println (200);
				mIntent = new Intent(MastersMenu.this, ShopMasterEntry.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				System.out.println (300);
				startActivity(mIntent);
			}
			else if(masterID ==  SMSSConstants.UNIT.MODULE_ID)
			{
				mIntent = new Intent(MastersMenu.this, AddingNewUnit.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
			else if(masterID ==  SMSSConstants.MATERIAL.MODULE_ID)
			{
				mIntent = new Intent(MastersMenu.this, MaterialMasterEntry.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
			else
			{
				mIntent = new Intent(MastersMenu.this, AddingPromotionalMaterials.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
			break;

		// The view branch passes "view" to the unit, shop and promotional lists, each under that
		// list's own key; MaterialsSelection gets no mode extra.
		case R.id.viewB:
			if(masterID ==  SMSSConstants.MATERIAL.MODULE_ID)
			{
				mIntent = new Intent(MastersMenu.this, MaterialsSelection.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);;
				startActivity(mIntent);
			}
			else if(masterID ==  SMSSConstants.UNIT.MODULE_ID)
			{
				mIntent = new Intent(MastersMenu.this, UnitsList.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra(UnitsList.KEY_UNIT_LIST, "view");
				startActivity(mIntent);
			}
			else if(masterID ==  SMSSConstants.SHOP.MODULE_ID)
			{
				mIntent = new Intent(MastersMenu.this, ShopsList.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra(ShopsList.KEY_SHOP_LIST, "view");
				startActivity(mIntent);
			}
			else
			{
				mIntent = new Intent(MastersMenu.this, PromotionalMaterialsList.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra(PromotionalMaterialsList.KEY_MATERIAL_LIST, "view");
				startActivity(mIntent);
			}
			break;
		// Material shows a dialog. Unit opens UnitsList with "edit" under KEY_UPDATE_UNIT_LIST,
		// and every other ID, shop or promotional, opens ShopsList with "edit" under
		// KEY_UPDATE_SHOP_LIST.
		case R.id.editB:
			if(masterID ==  SMSSConstants.MATERIAL.MODULE_ID)
				showAlertDialog("This module is under Development");
			else if(masterID ==  SMSSConstants.UNIT.MODULE_ID)
			{
				mIntent = new Intent(MastersMenu.this, UnitsList.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra(UnitsList.KEY_UPDATE_UNIT_LIST, "edit");
				startActivity(mIntent);
			}
			else
			{
				mIntent = new Intent(MastersMenu.this, ShopsList.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra(ShopsList.KEY_UPDATE_SHOP_LIST, "edit");
				startActivity(mIntent);
			}
			break;
		// Each sync class is started as an activity with "sync" under its own key; promotional
		// materials and any unmatched ID take the final else.
		case R.id.syncB:
			if(masterID ==  SMSSConstants.MATERIAL.MODULE_ID)
			{
				mIntent = new Intent(MastersMenu.this, MaterialAsync.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra(MaterialAsync.KEY_MATERIAL_SYNC, "sync");
				startActivity(mIntent);
			}
			else if(masterID ==  SMSSConstants.UNIT.MODULE_ID)
			{
				mIntent = new Intent(MastersMenu.this, UnitAsync.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra(UnitAsync.KEY_UNIT_SYNC, "sync");
				startActivity(mIntent);
			}
			else if(masterID ==  SMSSConstants.SHOP.MODULE_ID)
			{
				mIntent = new Intent(MastersMenu.this, ShopAsync.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra(ShopAsync.KEY_SHOP_SYNC, "sync");
				startActivity(mIntent);
			}
			else
			{
				mIntent = new Intent(MastersMenu.this, PromotionalMaterialAsync.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra(PromotionalMaterialAsync.KEY_PROMOTIONAL_MATERIAL_SYNC, "sync");
				startActivity(mIntent);
			}
			break;
		}	
	}

	/**
	 * Colours the action bar from the drawable resource and sets one fixed title, the same for
	 * every master.
	 */
	public boolean onCreateOptionsMenu (Menu menu) 
	{
		Drawable bg = getResources().getDrawable( R.drawable.actionbar_background ); 
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Masters Sub Menu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Builds a per-master title, defaulting to "Master menu" for promotional materials or an
	 * unknown ID, and writes it straight to the support action bar.
	 */
	private void setTitle ()
	{
		String title = "Master menu"; 
		switch (masterID)
		{
		case SMSSConstants.MATERIAL.MODULE_ID:
			title = "Material Master";
			break;
		case SMSSConstants.SHOP.MODULE_ID:
			title = "Shop Master";
			break;
		case SMSSConstants.UNIT.MODULE_ID:
			title = "Unit Master";
			break;
		}
		getSupportActionBar().setTitle(title);
	}
	
	private void setTitle1 ()
	{
	}
}

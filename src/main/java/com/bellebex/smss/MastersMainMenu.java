/*
 * Shows the top-level masters menu. Tapping a master button opens MastersMenu and passes that
 * master's module ID under MastersMenu.KEY_MASTER_ID, so the sub-menu can label its buttons and
 * route its actions. The options-menu hook styles the action bar.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;

public class MastersMainMenu extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masters_main_menu);
	}

	/**
	 * Click handler bound from the layout. Each of the four button IDs maps to one SMSSConstants
	 * module ID, and any other view ID does nothing. With FLAG_ACTIVITY_CLEAR_TOP, if a
	 * MastersMenu is already in the task, the activities above it are closed instead of a second
	 * copy being stacked.
	 */
	public void onButtonClicked (View v)
	{
		Intent mIntent ;
		switch (v.getId())
		{
		case R.id.materialMasterB:
			mIntent = new Intent(MastersMainMenu.this, MastersMenu.class);
			mIntent.putExtra (MastersMenu.KEY_MASTER_ID, SMSSConstants.MATERIAL.MODULE_ID);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
			break;
		case R.id.shopMasterB:
			mIntent = new Intent(MastersMainMenu.this, MastersMenu.class);
			mIntent.putExtra (MastersMenu.KEY_MASTER_ID, SMSSConstants.SHOP.MODULE_ID);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
			break;

		case R.id.promotionalMaterialsMasterB:
			mIntent = new Intent(MastersMainMenu.this, MastersMenu.class);
			mIntent.putExtra (MastersMenu.KEY_MASTER_ID, SMSSConstants.PROMOTIONAL_MATERIALS.MODULE_ID);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
			break;

		case R.id.unitMasterB:
			mIntent = new Intent(MastersMainMenu.this, MastersMenu.class);
			mIntent.putExtra (MastersMenu.KEY_MASTER_ID, SMSSConstants.UNIT.MODULE_ID);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
			break;
		}
	}


	public boolean onCreateOptionsMenu (Menu menu) 
	{
		Drawable bg = getResources().getDrawable( R.drawable.actionbar_background ); 
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Masters Menu");
		return super.onCreateOptionsMenu(menu);
	}
}

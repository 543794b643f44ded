/*
 * Shows a shop's details and a list of materials received through the launching intent, then
 * builds a sales transaction from them and starts SalesAsync for a result when the next button is
 * pressed. onCreate reads the shop entity, the material list and an indent id from the intent and
 * renders them. onButtonClicked turns the same shopEntity, materialList and indent_id fields into
 * a transaction through getSalesTXNEntity. onActivityResult then either returns to MainMenu or
 * shows the returned message.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.smss.asynk.SalesAsync;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.entity.SalesTXNEntity;
import com.bellebex.smss.entity.ShopMasterEntity;

import java.util.ArrayList;
import java.util.Date;

public class SalesEntryDetails extends BaseActivity 
{
	/**
	 * Extra keys that a launching intent must use for the shop entity and the material list.
	 */
	public static final String KEY_SHOP_ENTITY="KEY_SHOP_ENTITY";
	public static final String KEY_MATERIALS_LIST="KEY_MATERIALS_LIST";	
	
	ShopMasterEntity shopEntity;
 	IndentDetails.MaterialsAdapter adapter;
	private TextView infoTV; 
	private ScrollView materialSV;
	private TextView shopNameTV,ownerNameTV,contactNoTV,landMarkTV;
	private ArrayList<MaterialBean> materialList=new ArrayList<MaterialBean>();
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int REQ_SALES_TXN=2;
	private String indent_id;
	private LinearLayout materialSVLL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_sales_entry_details);
		super.onCreate(savedInstanceState);
		
		infoTV=(TextView)findViewById(R.id.salesDetailsInfoTV);
		materialSV=(ScrollView)findViewById(R.id.salesDetailsMaterialSV);		
		
		shopNameTV=(TextView)findViewById(R.id.salesDetailsShopNameTV);
		ownerNameTV=(TextView)findViewById(R.id.salesDetailsOwnerNameTV);
		contactNoTV=(TextView)findViewById(R.id.salesDetailsContactNoTV);
		landMarkTV=(TextView)findViewById(R.id.salesDetailsLandMarkTV);	
		materialSVLL=(LinearLayout)findViewById(R.id.salesDetailsMaterialSVLL);
		
		Intent intent=getIntent();
		if(intent.hasExtra(KEY_SHOP_ENTITY))
		{
			shopEntity=intent.getParcelableExtra(KEY_SHOP_ENTITY);
		}
		// shopEntity stays null when the extra is absent, and the shop fields then keep their
		// layout text.
		if(shopEntity!=null)
		{
			displayShopDetails(shopEntity);
		}
		// Without this extra, the empty default list is shown, so the scroll view appears with no
		// rows; the info text appears only when the extra holds a null list.
		if(intent.hasExtra(KEY_MATERIALS_LIST))
		{
			materialList=intent.getParcelableArrayListExtra(KEY_MATERIALS_LIST);
		}
		// The indent id may stay null; it is copied into the transaction unchanged.
		if(intent.hasExtra("INDENT_ID"))
		{
			indent_id=intent.getStringExtra("INDENT_ID");
		}
		
		showMaterials(materialList);
	}
	
	private void displayShopDetails(ShopMasterEntity shopDetails)
	{
		if(shopDetails!=null)
		{
			shopNameTV.setText(shopDetails.getShopName());
			ownerNameTV.setText(shopDetails.getOwnerName());
			contactNoTV.setText(shopDetails.getContactNo());
			landMarkTV.setText(shopDetails.getLandMark());
		}
		
	}
	/**
	 * Only the next button is handled; any other view id falls through to the default case.
	 */
	public void onButtonClicked(View view) 
	{
		int clickedID=view.getId();
		
		switch (clickedID)
		{
			case R.id.salesDetailsNextB:
				SalesTXNEntity salesTXNEntity=getSalesTXNEntity();
				// A null result means there were no materials, so an alert is shown and SalesAsync
				// is not started.
				if(salesTXNEntity==null)
				{
					showAlertDialog("Please select materials");
				}
				else
				{
					Intent intent = new Intent(SalesEntryDetails.this, SalesAsync.class);
					intent.putExtra(SalesAsync.KEY_BASE_ENTITY, salesTXNEntity);
					startActivityForResult(intent, REQ_SALES_TXN);
				}
				break;

			default:
				break;
		}
	}
	private SalesTXNEntity getSalesTXNEntity()
	{
		// One timestamp is used for both the start and the completed time of the transaction.
		String cdt=Util.getDatabaseDTFormat(new Date());
		SalesTXNEntity salesTXNEntity=new SalesTXNEntity();
		// Requires shopEntity to have been set from the intent in onCreate.
		salesTXNEntity.setShopID(shopEntity.getShopID());
		salesTXNEntity.setIndentID(this.indent_id);
		salesTXNEntity.setDateTime(cdt);		
		salesTXNEntity.setCompletedDateTime(cdt);
		// A new transaction starts as unsent and open.
		salesTXNEntity.setSendStatus("no");
		salesTXNEntity.setStatus("open");
		// A null or empty material list discards the entity and returns null.
		if(materialList!=null && materialList.size()>0)
		{
			salesTXNEntity.setMaterialsList(materialList);
		}
		else
		{
			salesTXNEntity=null;
		}
		return salesTXNEntity;
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only results for REQ_SALES_TXN with code RES_SALES_TXN and both the msg and flag extras
		// are handled; anything else shows nothing.
		if(requestCode==REQ_SALES_TXN)
		{
			if(resultCode==SalesAsync.RES_SALES_TXN)
			{
				if(data.hasExtra("msg") && data.hasExtra("flag"))
				{
					final String msg=data.getStringExtra("msg");					
					int flag=data.getIntExtra("flag", -1);
					// Flag 1 leads to a dialog that returns to MainMenu; any other value,
					// including the -1 default, only shows the message.
					if(flag==1)
					{
						showAlertDialog1(new OnClickAlertListener(msg)
						{
							@Override
							public void doProcess() 
							{
								Intent intent = new Intent(SalesEntryDetails.this, MainMenu.class);
			                    // CLEAR_TOP removes the activities above an existing MainMenu, and
			                    // finish ends this screen as well.
			                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			                    startActivity(intent);
			                    finish();
							}
						});
					}
					else
					{
						showAlertDialog(msg);
					}
				}			
			}		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void showMaterials(ArrayList<MaterialBean> materials)
	{
		if(materials==null)
		{
			infoTV.setVisibility(View.VISIBLE);
			materialSV.setVisibility(View.GONE);
		}
		else
		{
			infoTV.setVisibility(View.GONE);
			materialSV.setVisibility(View.VISIBLE);
			
			// The loop reads the materialList field; onCreate passes that same list as materials.
			for(int i=0;i<materialList.size();i++)
			{
				View itemView = getAdapterItemView(materialList.get(i));
				materialSVLL.addView(itemView);
				
			}
			
		}
	}
	
	private View getAdapterHeaderView1()
	{
		View viewH=getLayoutInflater().inflate(R.layout.material_category_group_item, materialSV,false);
		return viewH;
	}
	
	private View getAdapterHeaderView(MaterialBean currentItem,int sno)
	{
		View viewH=getLayoutInflater().inflate(R.layout.material_group_item, materialSV,false);		
		
		TextView snoTV = (TextView) viewH.findViewById(R.id.snoTV);
		TextView materialHeaderTV = (TextView) viewH.findViewById(R.id.materialHeaderTV);
		
		snoTV.setText(""+sno);
		materialHeaderTV.setText(currentItem.getMaterialName());		
		return viewH;
	}
	
	/**
	 * Builds one row per material. The price shown is quantity times price per unit, so 3 × 12.5
	 * gives "37.5 Rs"; a zero or negative product shows "0 Rs".
	 */
	private View getAdapterItemView(MaterialBean currentItem)
	{
		// attachToRoot is false, so the row comes back unattached, and showMaterials adds it to
		// materialSVLL.
		View viewH=getLayoutInflater().inflate(R.layout.sales_material_item_view, materialSV,false);
		
		TextView adapterMaterialCategoryTV = (TextView) viewH.findViewById(R.id.viewMaterialCategoryTV);
		TextView adapterMaterialNameTV = (TextView) viewH.findViewById(R.id.viewMaterialNameTV);
		TextView salesMaterialPrice = (TextView) viewH.findViewById(R.id.salesMaterialPriceTV);
		TextView unitsTV = (TextView) viewH.findViewById(R.id.unitsTV);
		TextView quantityTV = (TextView) viewH.findViewById(R.id.quantityTV);
		
		adapterMaterialCategoryTV.setText(currentItem.getMaterialCategory());
		adapterMaterialNameTV.setText(currentItem.getMaterialName());
		unitsTV.setText(currentItem.getUnits());
		quantityTV.setText(currentItem.getQuantity()+"");
		double qtyValue = currentItem.getQuantity();
		double pricePerUnit = currentItem.getPricePerUnit();
		double totalPrice = (qtyValue * pricePerUnit);
		if (totalPrice > 0)
		{
			salesMaterialPrice.setText(totalPrice+" Rs");
		}
		else
		{
			salesMaterialPrice.setText("0 Rs");
		}		
		return viewH;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The action bar background and title are set each time the options menu is created.
		Drawable actionBarDrawable = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(actionBarDrawable);
		setTitle("Sales Details");
		return super.onCreateOptionsMenu(menu);
	}
	
}

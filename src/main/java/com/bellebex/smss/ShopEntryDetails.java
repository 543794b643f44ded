/*
 * Read-only review of a new shop entry passed in as a Parcelable ShopMasterEntity. Submitting
 * hands the entity to NewShopAsync as an activity for result. When that result carries a message
 * and a flag, the message is shown, and dismissing it returns to MainMenu and closes this screen.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.asynk.NewShopAsync;
import com.bellebex.smss.entity.ShopMasterEntity;

public class ShopEntryDetails extends BaseActivity {

	/**
	 * Request code sent with the NewShopAsync launch and checked in onActivityResult.
	 */
	public static final int REQ_NEW_SHOP_TXN = 2;
	public static final String VAL_SHOP_ENTITY ="VAL_SHOP_ENTITY";
	TextView shopNameTV,ownerNameTV,contactNoTV,addressTV,landmarkTV;
	TextView latitudeTV,longitudeTV,remarksTV;
	ShopMasterEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_details);

		shopNameTV = (TextView) findViewById(R.id.shopNameTV);
		ownerNameTV = (TextView) findViewById(R.id.ownerNameTV);
		contactNoTV = (TextView) findViewById(R.id.contactNoTV);
		addressTV = (TextView) findViewById(R.id.AddressTV);
		landmarkTV = (TextView) findViewById(R.id.landMarkTV);
		latitudeTV = (TextView) findViewById(R.id.latitudeTV);
		longitudeTV = (TextView) findViewById(R.id.longitudeTV);
		remarksTV = (TextView) findViewById(R.id.remarksTV);

		Intent intent = getIntent();

		// Without this extra, entity stays null and the check below finishes the activity at once.
		if( intent.hasExtra( VAL_SHOP_ENTITY ) ) {
			entity = (ShopMasterEntity) intent.getParcelableExtra( VAL_SHOP_ENTITY );
			System.out.println("FinalEntity::::"+entity);
			System.out.println("::::::GET REMARKS::::"+entity.getRemarks());
			shopNameTV.setText( entity.getShopName() );
			ownerNameTV.setText( entity.getOwnerName() );
			contactNoTV.setText( entity.getContactNo() );
			addressTV.setText( entity.getAddress() );
			landmarkTV.setText( entity.getLandMark() );
			// Appending to "" turns the coordinate values into text for the views.
			latitudeTV.setText(entity.getLatitude()+"");
			longitudeTV.setText(entity.getLongitude()+"");
			remarksTV.setText( entity.getRemarks() );
		}

		if ( entity == null ) {
			finish();
		}
	}

	public void onSubmitClicked( View v ) {
		Intent intent = new Intent( ShopEntryDetails.this, NewShopAsync.class );
		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		// The entity received in onCreate is passed on unchanged under NewShopAsync's key.
		intent.putExtra(NewShopAsync.KEY_NEW_SHOP_ENTITY, entity);
		startActivityForResult( intent, REQ_NEW_SHOP_TXN );
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		// Only this request code combined with NewShopAsync's result code is handled, and only
		// when both "msg" and "flag" are present. "flag" is checked for presence only; its value
		// is not read.
		if( requestCode == REQ_NEW_SHOP_TXN && resultCode == NewShopAsync.RES_NEW_SHOP_TXN ) {
			if( data.hasExtra("msg") && data.hasExtra("flag") ) {
				String msg = data.getStringExtra("msg");
				
				showAlertDialog1( new OnClickAlertListener( msg ) {
					// Runs the navigation from the alert: opens MainMenu with CLEAR_TOP, which
					// closes activities above an existing MainMenu, then finishes this screen.
					public void doProcess() {
						Intent intent = new Intent( ShopEntryDetails.this, MainMenu.class );
						intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
						startActivity( intent );
						finish();
					}
				});
				
			}
		}
		// The superclass is called on every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable drawable=this.getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(drawable);
		setTitle("Shop Master - Details");
		return super.onCreateOptionsMenu(menu);
	}
}

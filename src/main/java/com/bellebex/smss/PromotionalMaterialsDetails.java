package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.asynk.PromotionalMaterialAsync;
import com.bellebex.smss.entity.PromotionalMaterialsEntity;

/**
 * <p><b>Category:</b>- Activity 
 * <p><b>Purpose:</b>- It is used to get flag value for send 
 * promotional material, displayFlag value determine the AlertDialog should be displayed or not 
 * and showMsg is the message which should be displayed in AlertDialog  
 * */
public class PromotionalMaterialsDetails extends BaseActivity{
	
	/**
	 * Both static fields are shared by every instance of this screen; showMessage() and
	 * clearFlags() are the only code here that resets them.
	 */
	private static final int REQ_PROMOTIONAL_MATERIAL_TXN = 2;
	private TextView pMaterialNameTV,pMaterialCategoryTV;
	static int sendFlag = 0;
	static String showMsg=null;
	static boolean displayFlag = false; 
	/**
	 * Defaults to an empty entity so the views and the save request still get an entity when the
	 * intent carries none.
	 */
	PromotionalMaterialsEntity entity = new PromotionalMaterialsEntity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotional_material_details);
		
		// When present, the parceled entity replaces the default and is what the save button sends
		// on.
		if(getIntent().hasExtra("NEW_MATERIAL_NAME")){
			entity = getIntent().getParcelableExtra("NEW_MATERIAL_NAME");
		}
		
		pMaterialNameTV = (TextView) findViewById(R.id.pViewMaterialNameTV);
		pMaterialNameTV.setText(entity.getMaterialName());

		pMaterialCategoryTV = (TextView) findViewById(R.id.pViewMaterialCategoryTV);
		pMaterialCategoryTV.setText(entity.getMaterialCategory());
		
		Button save = (Button)findViewById(R.id.pMSaveB);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				/** Starts the PromotionalMaterialAsync activity to send the promotional material */
				Intent intent = new Intent(PromotionalMaterialsDetails.this, PromotionalMaterialAsync.class); 
				// If PromotionalMaterialAsync is already in the task, the activities above it are
				// closed instead of a second copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(PromotionalMaterialAsync.KEY_PROMOTIONAL_MATERIAL_ADDING, entity);
				startActivityForResult(intent,REQ_PROMOTIONAL_MATERIAL_TXN );
			}
		});
		
	}
	
        /**
	 * <b>Contract</b>
	 * <p>- To handle the result from PromotionalMaterialAsync Activity 
	 * @param
	 *         requestCode - code to indicate who called for which activity
	 *         resultCode - result code from the called activity
	 *         data - containing the flag and msg */	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_PROMOTIONAL_MATERIAL_TXN && resultCode == PromotionalMaterialAsync.KEY_NEW_PROMOTIONAL_MATERIAL_RES) {
			// Both extras must be present, but only "msg" is read; the flag value does not change
			// what happens.
			if(data.hasExtra("msg")&&data.hasExtra("flag")){
				String msg = data.getStringExtra("msg");
				showAlertDialog1(new OnClickAlertListener(msg) {

					@Override
					public void doProcess() {
						// Confirming the dialog returns to MainMenu, closing the screens above it,
						// and ends this one.
						Intent intent = new Intent(PromotionalMaterialsDetails.this, MainMenu.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();					}
				});
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shown only for a non-empty message; confirming sets it to "" and finishes, so it is not
	 * shown again.
	 */
	public void showMessage(){
		if (showMsg != null && showMsg.length() > 0) {
			showAlertDialog1(new OnClickAlertListener(showMsg) {
				@Override
				public void doProcess() {
					displayFlag=false;
					showMsg = "";
					closeIntent();
				}
			});
		}
	}
	public void closeIntent(){
		finish();
	}
	/**
	 * Null and "" both stop showMessage from showing anything.
	 */
	public void clearFlags(){
		displayFlag=false;
		showMsg=null;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Drawable d = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(d);
		setTitle("Promotional Material Details");
		return super.onCreateOptionsMenu(menu);
	}
}

/*
 * Creates or edits a material unit on a dialog-style screen. When it is launched with a
 * UnitsMasterEntity under UPDATE_UNIT_LIST, the text box is prefilled and that entity's ID is
 * copied onto the entity being saved. Save hands the entity to NewUnitAsync through
 * startActivityForResult. When NewUnitAsync answers with RES_NEW_UNIT_TXN plus msg and flag
 * extras, an alert shows the message, and confirming it returns to MainMenu.
 */
package com.bellebex.smss;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.asynk.NewUnitAsync;
import com.bellebex.smss.entity.UnitsMasterEntity;

public class AddingNewUnit extends BaseActivity {
	/**
	 * Extra key for the entity being edited; its presence switches the screen into edit mode.
	 */
	public static final String UPDATE_UNIT_LIST = "UPDATE_UNIT_LIST";
	/**
	 * Request code that ties the NewUnitAsync result back to onActivityResult.
	 */
	public static final int REQ_NEW_UNIT_TXN = 2;
	EditText unitsET;
	TextView infoTV;
	Button saveB, cancelB;
	UnitsMasterEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		unitsET = (EditText) findViewById(R.id.units_ET);
		infoTV = (TextView) findViewById(R.id.infoTV);
		saveB = (Button) findViewById(R.id.saveB);
		cancelB = (Button) findViewById(R.id.cancelB);
		Intent intent = getIntent();
		if (intent.hasExtra(UPDATE_UNIT_LIST)) {
			System.out.println(500);
			entity = (UnitsMasterEntity) intent.getParcelableExtra(UPDATE_UNIT_LIST);
			unitsET.setText(entity.getUnits());
		}
		cancelB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		saveB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String units = unitsET.getText().toString();
				// Only the length check guards the input. An empty box shows the warning in infoTV
				// and does not start the save.
				if (units != null && units.length() >= 1) {
					UnitsMasterEntity entity = new UnitsMasterEntity();
					entity.setUnits(units);
					// Copying the loaded entity's ID is the only thing that links this save to the
					// unit being edited. In create mode no ID is set here.
					if (AddingNewUnit.this.entity != null)
						entity.setUnitID(AddingNewUnit.this.entity.getUnitID());
					Intent intent = new Intent(AddingNewUnit.this,
							NewUnitAsync.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(NewUnitAsync.KEY_NEW_UNIT, entity);
					startActivityForResult(intent, REQ_NEW_UNIT_TXN);
				} else {
					infoTV.setText("Please Enter Material Units");
					infoTV.setVisibility(View.VISIBLE);
					System.out.println(100);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_NEW_UNIT_TXN
				&& resultCode == NewUnitAsync.RES_NEW_UNIT_TXN) {
			// Both extras must be present for the dialog to appear, but only msg is read; flag is
			// only tested for presence.
			if (data.hasExtra("msg")
					&& data.hasExtra("flag")) {
				String msg = data
						.getStringExtra("msg");
				showAlertDialog1(new OnClickAlertListener(msg) {
					@Override
					public void doProcess() {
						Intent intent = new Intent(AddingNewUnit.this,
								MainMenu.class);
						// CLEAR_TOP closes the activities above MainMenu if it is already on the
						// stack, and finish() also closes this screen.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Adding New Units");
		return super.onCreateOptionsMenu(menu);
	}
}

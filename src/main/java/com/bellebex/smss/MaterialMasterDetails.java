/*
 * Shows a read-only preview of a material record taken from the launching intent: its name, its
 * category and a numbered list of units with their prices. Submitting sends the same record to
 * NewMaterialAsync, which is started as an activity for result. When it replies with its result
 * code and both a "msg" and a "flag" extra, the message is shown in a dialog. Confirming that
 * dialog returns to MainMenu and closes this screen. If the intent carries no record, the screen
 * finishes straight away.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bellebex.base.BaseActivity;
import com.bellebex.smss.asynk.NewMaterialAsync;
import com.bellebex.smss.asynk.TransactionAsynk;
import com.bellebex.smss.entity.MaterialMasterEntity;
import com.bellebex.smss.entity.UnitsMasterEntity;

import java.util.ArrayList;
import java.util.List;

public class MaterialMasterDetails extends BaseActivity {

	/**
	 * Extra key under which the entry screen puts the parcelable MaterialMasterEntity before
	 * starting this activity.
	 */
	public static final String KEY_MATERIAL_ENTITY = "KEY_MATERIAL_ENTITY";
	/**
	 * Request code that onActivityResult uses to recognise the reply from NewMaterialAsync.
	 */
	public static final int REQ_NEW_MATERIAL_TXN = 2;
	static int sendFlag =0;
	static String showMsg = null;
	static boolean displayFlag = false;
	MaterialMasterEntity entity;
	TextView nameTV, categoryTV;
	String name, category;
	ListView listView;
	ListViewAdapter adapter;
	ArrayList<UnitsMasterEntity> finalcheckList;
	Button submitB;
	TransactionAsynk tAsynk = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_details);

		nameTV = (TextView) findViewById(R.id.nameTV);
		categoryTV = (TextView) findViewById(R.id.categoryTV);
		listView = (ListView) findViewById(R.id.selected_units_LV);
		submitB = (Button) findViewById(R.id.submitB);

		Intent intent = getIntent();
		if (intent.hasExtra(KEY_MATERIAL_ENTITY)) {
			entity = intent.getParcelableExtra(KEY_MATERIAL_ENTITY);
			System.out.println("FinalEntity::::"+entity);
			System.out.println("Entity OF UnitList:::"+entity.getUnitsList());
		}
		// The entity stays null when the extra is absent, so the screen closes instead of filling
		// its views from a missing record.
		if (entity == null) {
			finish();
		} else {
			nameTV.setText(entity.getMaterialName());
			categoryTV.setText(entity.getMaterialCategory());
			// The adapter is built over the list returned by getUnitsList, so the rows show
			// exactly those units in that order.
			finalcheckList = entity.getUnitsList();
			setListViewAdapter();
		}

	}
	private void setListViewAdapter() {
		adapter = new ListViewAdapter(this, finalcheckList);
		System.out.println("Final Check List:::" +finalcheckList);
		listView.setAdapter(adapter);

	}

	public void onSubmitClicked(View view) {

		Intent intent = new Intent(this, NewMaterialAsync.class);
		// With CLEAR_TOP, an instance of NewMaterialAsync already in the task is brought forward
		// and the activities above it are removed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(NewMaterialAsync.KEY_NEW_MATERIAL_ENTITY, entity);
		startActivityForResult(intent, REQ_NEW_MATERIAL_TXN);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and NewMaterialAsync's result code must match; any other reply
		// only reaches the superclass.
		if (requestCode == REQ_NEW_MATERIAL_TXN && resultCode == NewMaterialAsync.RES_NEW_MATERIAL_TXN) {
			// Both extras must be present, but only "msg" is read; "flag" only gates whether the
			// dialog appears.
			if (data.hasExtra("msg") && data.hasExtra("flag")) {
				String msg = data.getStringExtra("msg");
				showAlertDialog1(new OnClickAlertListener(msg) {
					
					@Override
					public void doProcess() {
						// Returns to MainMenu with CLEAR_TOP so the entry and preview screens
						// above it leave the back stack, then finishes this one.
						Intent intent = new Intent(MaterialMasterDetails.this, MainMenu.class);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		// Runs each time the options menu is built, restyling the action bar and resetting the
		// title.
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Material Master - Details");

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Holds a row's three text views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView snoTV;
		TextView unitsTV;
		TextView priceTV;
	}
	public class ListViewAdapter extends BaseAdapter {

		LayoutInflater inflater;
		Context mContext;
		private List<UnitsMasterEntity> unitslistfinal = null;

		public ListViewAdapter(Context context, List<UnitsMasterEntity> c_list) {
			mContext = context;
			unitslistfinal = c_list;
			inflater = LayoutInflater.from(mContext);

		}

		@Override
		public int getCount() {
			// A null list is shown as an empty list rather than failing.
			return unitslistfinal == null ? 0 : unitslistfinal.size();
		}

		@Override
		public UnitsMasterEntity getItem(int position) {
			return unitslistfinal == null ? null : unitslistfinal.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the rows have no distinct ids.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			System.out.println(100);
			ViewHolder holder = null;
			// A new row is inflated only when the ListView offers no recycled view; its holder is
			// kept in the view's tag for later reuse.
			if (convertView == null) {

				System.out.println(200);
				convertView = getLayoutInflater().inflate(
						R.layout.final_units_list_item, parent, false);
				holder = new ViewHolder();
				holder.snoTV = (TextView) convertView.findViewById(R.id.snoTV);
				holder.unitsTV = (TextView) convertView.findViewById(R.id.unitsTV);
				holder.priceTV = (TextView) convertView.findViewById(R.id.priceTV);

				convertView.setTag(holder);
			} else {
				System.out.println(300);
				holder = (ViewHolder) convertView.getTag();
			}


			// Serial numbers are one-based: position 0 shows "1 .", position 4 shows "5 .".
			holder.snoTV.setText(String.valueOf(position+1) + " .");

			final UnitsMasterEntity entity = unitslistfinal.get(position);
			System.out.println("ListEntity:::::"+entity);
			// A null entry leaves the unit and price views as they were, and only the serial
			// number is updated.
			if (entity != null) {
				System.out.println(400);
				System.out.println(entity.getUnits());
				holder.unitsTV.setText(entity.getUnits());
				holder.priceTV.setText(entity.getPricePerUnit());
			}

			return convertView;
		}
	}
}

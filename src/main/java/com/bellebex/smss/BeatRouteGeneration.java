/*
 * Builds a new beat route from a name, a description and the shops picked in CreateBeatRoute.
 * Picked shop IDs return through onActivityResult, and addShops queries shop_master for each one
 * and inflates a numbered row for it. A long press on a row offers to delete it. Submitting checks
 * the input, inserts one beat_routes row plus one detail row per shop, and shows a success alert
 * that leads to MainMenu. The static sendFlag and sentMsg keep that pending alert alive across
 * pause and resume.
 */
package com.bellebex.smss;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bellebex.base.BaseActivity;
import com.bellebex.base.util.Util;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.util.AsyncProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BeatRouteGeneration extends BaseActivity 
{
	private EditText 	brNameET,brDescET;
	private LinearLayout shopsLL;
	private FrameLayout shopsSelectionFL;
	/**
	 * Shop IDs in the same order as the rows in shopsLL. Deleting uses one index for both, so the
	 * two must stay aligned.
	 */
	private ArrayList<String> shopIDList;
	public static final int SHOPS_LIST = 2;
	/**
	 * Static so it outlives the activity instance. The value 2 means a route was saved and its
	 * success alert is still pending; 0 means nothing is pending.
	 */
	static  int sendFlag = 0;
	static String sentMsg = null;
	AsyncProgressDialog asyncProgressDialog = null;
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	static BeatRouteGeneration activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beat_route_generation);
		activity = this;
		asyncProgressDialog = new AsyncProgressDialog(this);
		asyncProgressDialog.initilizeProgressDialog(sendFlag);
		shopIDList = new ArrayList<String>();
		shopsSelectionFL = (FrameLayout)findViewById(R.id.shopsSelectionFL);
		shopsLL = (LinearLayout)findViewById(R.id.shopsLL);
		brNameET = (EditText)findViewById(R.id.beatRouteNameET);
		brDescET = (EditText)findViewById(R.id.beatRouteDescET);
	}

	/**
	 * Dispatches on the clicked view's ID: the shop picker image opens CreateBeatRoute, submit
	 * runs validate, and any other ID is ignored.
	 */
	public void onButtonClicked(View view)
	{
		int id = view.getId();

		if (id == R.id.shopsSelectionIV) 
		{
			Intent intent = new Intent(this,CreateBeatRoute.class);
			startActivityForResult(intent, SHOPS_LIST);
		}  
		else if (id == R.id.submitB) 
		{
			validate();
		}
	}

	private void validate() 
	{
		// Shops are checked first, then the name, then the description, so only the first missing
		// item is reported.
		if (shopIDList == null || shopIDList.size() < 1 ) {
			showAlertDialog("Please add Shops");
		} else {
			// Name and description are trimmed, so input made only of spaces counts as empty.
			String brName = brNameET.getEditableText().toString().trim();
			String brDesc = brDescET.getEditableText().toString().trim();

			if (brName == null || brName.length() <= 0) {
				showAlertDialog("Please enter Beat Route Name");
			} else if (brDesc == null || brDesc.length() <= 0) {
				showAlertDialog("Please enter Beat Route Description");
			} else {
				// One timestamp is shared by the route row and every detail row, so they all carry
				// the same date_time.
				String cdt = Util.getDatabaseDTFormat(new Date());
				SQLiteDatabase db = DatabaseHandler.getInstance(this);
				String beatRouteID = DBUtil.getInstance().generateBeatRouteID(db);
				String query = "INSERT INTO beat_routes (beat_route_id,beat_route_name,beat_route_description,date_time)" +
						"VALUES(?,?,?,?)";
				System.out.println(query); 
				db.execSQL(query, new Object[] { beatRouteID, brName, brDesc, cdt }); 
				// Each detail row is the list [route ID, shop ID, timestamp, "open"] in that
				// order, saved once per picked shop. For example, three shops give three rows
				// under one route ID.
				for(int i=0;i<shopIDList.size();i++)
				{
					ArrayList<String> r_details = new ArrayList<String>();
					r_details.add(beatRouteID);
					r_details.add(shopIDList.get(i));
					r_details.add(cdt);
					r_details.add("open");
					DBUtil.getInstance().saveBeatRouteDetails(db, r_details);
				}
				// Setting sendFlag and sentMsg before showing the alert lets onResume show the
				// alert again if the screen pauses before the user confirms it.
				sendFlag = 2;
				sentMsg = "Beat Route Created Successfully";
				showSentMessage();
			}
		}
	}


	/**
	 * Does nothing when no message is pending. Confirming the alert opens MainMenu, clears the
	 * static flags and closes this screen.
	 */
	private void showSentMessage() {
		if (sentMsg != null && sentMsg.length() > 0) {
			showAlertDialog1(new OnClickAlertListener(sentMsg) {
				@Override
				public void doProcess() {
					Intent intent = new Intent(BeatRouteGeneration.this, MainMenu.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					clearFlags();
					finish();
				}
			});
		}
	}
	/**
	 * Resets the pending success state. It is called on confirm and on back, so an old message
	 * does not reappear on a later visit.
	 */
	public void clearFlags() {
		sendFlag = 0;
		sentMsg = null;
	}

	@Override
	public void onPause() {
		if (asyncProgressDialog != null) {
			asyncProgressDialog.closeProgressDialog();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		// A pending save (sendFlag 2) shows the success alert again when the screen returns to the
		// foreground.
		if (sendFlag == 2) {
			if (asyncProgressDialog != null) {
				asyncProgressDialog.closeProgressDialog();
			}
			showSentMessage();
		}
		super.onResume();
	}
	@Override
	public void onBackPressed() {
		// Back discards the pending success state before leaving.
		clearFlags();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		System.out.println(requestCode+":"+resultCode);
		// Only a result from CreateBeatRoute with its SHOPS_LIST_RESULT code is used; any other
		// result keeps the current selection.
		if (requestCode == SHOPS_LIST  && resultCode == CreateBeatRoute.SHOPS_LIST_RESULT) 
		{
			if (intent.hasExtra("shopIDList")) {
				// The returned list replaces the previous selection instead of merging with it. A
				// null list clears the rows and leaves shopIDList null, which validate treats as
				// no shops.
				shopIDList = intent.getStringArrayListExtra("shopIDList");
				if (shopIDList != null) 
				{
					addShops(shopIDList);
				} else {
					shopsLL.removeAllViews();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public void addShops(ArrayList<String> shopIDs) 
	{
		if (shopsLL != null && shopIDs != null) 
		{
			// Rows are rebuilt from scratch on each call, so the serial numbers and alternating
			// colours start again from the first row.
			shopsLL.removeAllViews();
			View view;
			TextView nameTV,ownerNameTV,addressTV,mobileNoTV,snoTV;
			for(int i=0;i<shopIDs.size();i++)
			{
				String shopName = null,ownerName=null,address=null,mobileNo=null;
				String query = "SELECT s.shop_id,s.shop_name,s.owner_name," +
						"s.contact_no,s.address,s.land_mark,s.latitude,s.longitude,s.status," +
						"s.send_status,s.date_time" +
						" FROM shop_master AS s WHERE s.shop_id=?";
				ArrayList<List<String>> result = queryDetails(
						DatabaseHandler.getInstance(this), query, new String[] { shopIDs.get(i) });
				// An ID with no shop_master row produces no row, so fewer rows than IDs can be
				// shown.
				if (result != null) {
					List<String> row =  result.get(0);
					// Columns are read by their SELECT position: 1 name, 2 owner, 3 contact
					// number, 4 address. The other selected columns are not used here.
					shopName  = row.get(1);
					ownerName = row.get(2);
					mobileNo = row.get(3);
					address  = row.get(4);
					view = getLayoutInflater().inflate(R.layout.shops_list_item, null,
							false);
					snoTV = (TextView) view.findViewById(R.id.snoTV);
					nameTV = (TextView) view.findViewById(R.id.shopNameTV);
					ownerNameTV = (TextView) view.findViewById(R.id.ownerNameTV);
					mobileNoTV = (TextView) view.findViewById(R.id.contactNoTV);
					addressTV = (TextView) view.findViewById(R.id.landMarkTV);
					LinearLayout innerLL = (LinearLayout) view.findViewById(R.id.itemLL);
					// The serial number and the background both come from the child count before
					// this row is added. The first row gets 1 and the even-count colour, the
					// second gets 2 and the odd-count colour, and so on alternately.
					snoTV.setText((shopsLL.getChildCount() + 1)+"");
					nameTV.setText(shopName);
					ownerNameTV.setText(ownerName);
					mobileNoTV.setText(mobileNo);
					addressTV.setText(address);
					innerLL.setBackgroundColor((((shopsLL
							.getChildCount() % 2) == 0) ? Color.parseColor("#aabbb0d0")
							: Color.parseColor("#aa00ffb0")));
					view.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(100);
							String id = (String)view.getTag();
							// The position is looked up when the press happens, so it takes
							// earlier deletions into account.
							int position = shopsLL.indexOfChild(view);
							startActionMode(new BeatRouteGeneration.AnActionModeOfEpicProportions(position,id));
							return false;
						}
					});
					shopsLL.addView(view);
					// The selected-shops frame is shown once the first row is added.
					if (shopsSelectionFL.getVisibility() == View.GONE) {
						shopsSelectionFL.setVisibility(View.VISIBLE);
					}
				}
			}

		}
	}
	/**
	 * Returns every matching row as a list of column strings, or null when nothing matches. The
	 * cursor is closed in finally.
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

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		Drawable bg = getResources().getDrawable(R.drawable.actionbar_background);
		getSupportActionBar().setBackgroundDrawable(bg);
		setTitle("Beat Route Generation");
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Contextual action bar for one shop row. It holds the row's index at the time of the long
	 * press and the value read from the row view's tag.
	 */
	private final class AnActionModeOfEpicProportions implements ActionMode.Callback
	{

		int rowIndex;
		String shopID;
		public AnActionModeOfEpicProportions(int rowIndex,String shopID) {
			this.rowIndex = rowIndex;
			this.shopID = shopID;
		}
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			menu.add("Delete").setIcon(R.drawable.delete_white_icon)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}

		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false leaves the menu built in onCreateActionMode unchanged.
			return false;
		}

		public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
			// The item is matched by its title, so this text must equal the title added in
			// onCreateActionMode.
			if (item.getTitle().toString().equals("Delete")) {
				showAlertDialog1(new OnClickAlertListener("Do you want delete selected Picture") {

					@Override
					public void doProcess() {
						// The bounds check skips removal if the rows have shrunk since the action
						// mode opened. The same index removes both the view and the ID, keeping
						// the two lists aligned. The action mode ends whether or not anything was
						// removed.
						if (shopsLL.getChildCount() > rowIndex) {
							shopsLL.removeViewAt(rowIndex);
							shopIDList.remove(rowIndex);
						}
						mode.finish();
					}
				});
			}
			return true;
		}

		public void onDestroyActionMode(ActionMode mode) {
		}
	}
}

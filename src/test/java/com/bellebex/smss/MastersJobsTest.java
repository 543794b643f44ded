/*
 * Walks each master reached from MainMenu's Masters tile: units, materials, shops and promotional
 * materials. It adds records, lists and searches them, syncs them from the server and checks the
 * app's own validation, reading the database back through DatabaseHandler. Within one test, the
 * navigation helpers share one MainMenu kept in a field. Adding goes through open(), which presses
 * a master's button, then send(), which runs the screen started for a result by hand and returns
 * the alert that follows. Syncing goes through sync(), or leaveSync(), which backs out before the
 * background answer arrives. The list helpers build rows straight from adapters, so rows off
 * screen are read too.
 */
package com.bellebex.smss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.MaterialUnitsMasterEntity;
import com.bellebex.smss.test.Screen;
import com.bellebex.smss.test.Session;
import com.bellebex.smss.test.StandInRule;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J8-J11: the units, materials, shops and promotional materials masters, from MainMenu -> Masters. */
@RunWith(RobolectricTestRunner.class)
public class MastersJobsTest {
	@Rule
	public StandInRule standIn = new StandInRule();

	/**
	 * Created on the first master() call and reused after it. JUnit makes a new test instance per
	 * test, so it starts null in each test.
	 */
	private Activity menu;

	private static String rows(String query) {
		// The result of getDetails is turned into a string. A query with no rows prints "null",
		// which the last test relies on.
		return String.valueOf(DatabaseHandler.getDetails(DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()), query));
	}

	private static void sql(String statement) {
		// Runs raw SQL on the app's database. Tests use it to empty a table so that a later sync
		// has to refill it.
		DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).execSQL(statement);
	}

	/** MainMenu's Masters tile, then the master's button: the MastersMenu of that master. */
	private Activity master(String name) throws Exception {
		if(menu == null) {
			menu = Session.mainMenu();
		}
		// Runs pending main-looper tasks so MainMenu's grid has laid out its children. Child 5 is
		// then clicked as the Masters tile.
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) menu.findViewById(R.id.menuGV)).getChildAt(5).performClick();
		Activity masters = Screen.next(menu);
		Screen.press(masters, name);
		return Screen.next(masters);
	}

	private Activity open(String master, String button) throws Exception {
		Activity masters = master(master);
		Screen.press(masters, button);
		return Screen.next(masters);
	}

	/** Waits for the screen's alert (not its "Loading" progress), answers it with OK and returns its message. */
	private static String confirm() throws Exception {
		// Polls at most 500 times, 10 ms apart (about 5 seconds), while no alert is shown or the
		// one shown says "Loading". Whatever shows when the loop ends is returned.
		for(int i = 0; i < 500 && (Screen.alert() == null || Screen.alert().equals("Loading")); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		String message = Screen.alert();
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		return message;
	}

	/** Runs the sending screen that `from` started for a result (confirming its own alert, if it shows one), hands the result back and confirms the alert `from` then shows. */
	private static String send(Activity from) throws Exception {
		// The started-for-result intent is taken first. The same start is then popped from the
		// plain started queue so a later Screen.next does not return it.
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		Activity sending = Screen.start(asked.intent);
		// Loops until the sending screen finishes, at most 500 rounds of 10 ms, answering any
		// alert it raises with OK so it can finish.
		for(int i = 0; i < 500 && !sending.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			if(Screen.alert() != null) {
				Screen.answer(AlertDialog.BUTTON_POSITIVE);
			}
		}
		// The sending screen's result code and intent are delivered to `from`, which then shows
		// its own alert for confirm() to read.
		shadowOf(from).receiveResult(asked.intent, shadowOf(sending).getResultCode(), shadowOf(sending).getResultIntent());
		return confirm();
	}

	/** A master's sync button: the sync screen's message, confirmed (which closes it). */
	private String sync(String master, String button) throws Exception {
		// The sync screen starts its request on opening, so confirm() only has to wait out its
		// Loading dialog.
		Activity syncing = open(master, button);
		String message = confirm();
		// Confirming the sync message must also close the sync screen.
		assertTrue(syncing.isFinishing());
		return message;
	}

	/** Opens the master's sync and goes back before the server answers; the answer then comes to no screen. */
	private void leaveSync(String master, String button) throws Exception {
		// A paused executor holds the AsyncTasks started while the sync screen opens, so the
		// request has not run when back is pressed.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Activity syncing = open(master, button);
		// The override is cleared at once so later syncs run on the normal executor.
		ShadowPausedAsyncTask.overrideExecutor(null);
		syncing.onBackPressed();
		// Running the held tasks delivers the answer after the screen has gone. Idling the looper
		// then runs their main-thread completion.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the view `textId` in each row the list's adapter gives, as the rows show when scrolled through. */
	private static List<String> column(Activity screen, int listId, int textId) {
		ListView list = (ListView) screen.findViewById(listId);
		List<String> texts = new ArrayList<String>();
		// getView with a null convertView builds a fresh row for each position, including rows not
		// on screen. Rows without textId are skipped, so the result can be shorter than the
		// adapter.
		for(int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(textId);
			if(text != null) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	private static View row(Activity screen, int listId, int textId, String text) {
		ListView list = (ListView) screen.findViewById(listId);
		for(int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Unlike column(), a row lacking textId fails here with a NullPointerException. If no
			// row matches, the AssertionError names the missing text.
			if(text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private void addUnit(String name) throws Exception {
		Activity adding = open("Unit Master", "Add New Units");
		Screen.type(adding, R.id.units_ET, name);
		Screen.press(adding, "Save");
		// send() returns the alert shown once the unit screen gets its result back.
		assertEquals("Units Synced successfully.", send(adding));
	}

	/** MaterialMasterEntry's Units button: the MaterialUnitsSelection it opens, its units passed through a parcel. */
	private static Activity unitsSelection(Activity entry) throws Exception {
		Screen.press(entry, "Units");
		ShadowActivity.IntentForResult asked = shadowOf(entry).getNextStartedActivityForResult();
		shadowOf(entry).getNextStartedActivity();
		// The request intent is parceled before the selection screen starts, so the units it
		// carries must survive a parcel round-trip.
		return Screen.start(Screen.parceled(asked.intent));
	}

	/** MaterialUnitsSelection's Save: its chosen units go back to MaterialMasterEntry through a parcel. */
	private static void saveUnits(Activity entry, Activity selection) {
		Screen.press(selection, "Save");
		// The selection's own intent serves as the request, and its result intent is parceled
		// before MaterialMasterEntry receives it.
		shadowOf(entry).receiveResult(selection.getIntent(), shadowOf(selection).getResultCode(), Screen.parceled(shadowOf(selection).getResultIntent()));
	}

	/** MaterialMasterEntry's Units button: types a price for each named unit in MaterialUnitsSelection and saves. */
	private static void chooseUnits(Activity entry, String... unitsAndPrices) throws Exception {
		Activity selection = unitsSelection(entry);
		LinearLayout rows = (LinearLayout) selection.findViewById(R.id.unitsSVLL);
		// Each row's unit name is matched against every even index of unitsAndPrices, and the
		// entry after it is typed as that row's price. Units not named are left untouched.
		for(int i = 0; i < rows.getChildCount(); i++) {
			for(int j = 0; j < unitsAndPrices.length; j += 2) {
				if(unitsAndPrices[j].equals(((TextView) rows.getChildAt(i).findViewById(R.id.unitNameTV)).getText().toString())) {
					((TextView) rows.getChildAt(i).findViewById(R.id.price_per_unitET)).setText(unitsAndPrices[j + 1]);
				}
			}
		}
		saveUnits(entry, selection);
	}

	private void addMaterial(String name, String category, String... unitsAndPrices) throws Exception {
		Activity entry = open("Material Master", "Add New Material");
		Screen.type(entry, R.id.materialName_ET, name);
		Screen.type(entry, R.id.category_ET, category);
		chooseUnits(entry, unitsAndPrices);
		Screen.press(entry, "Preview");
		Activity details = Screen.next(entry);
		Screen.press(details, "Submit");
		assertEquals("Transaction saved and sent successfully.", send(details));
	}

	/** Fills ShopMasterEntry; its position comes from ShopCaptureLocation, fed with a GPS fix. */
	private static void fillShop(Activity entry, String name, String owner, double latitude, double longitude) throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// The fix is set as GPS's last known location before the map icon is tapped, so
		// ShopCaptureLocation can return it at once.
		shadowOf((LocationManager) entry.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Screen.click(entry, R.id.mapsIV);
		// forResult runs ShopCaptureLocation and hands its position back, which fills the entry's
		// latitude and longitude fields.
		Screen.forResult(entry);
		Screen.type(entry, R.id.shopName_ET, name);
		Screen.type(entry, R.id.ownerName_ET, owner);
		Screen.type(entry, R.id.contactNo_ET, "9876543210");
		// The address is the shop name plus " Road", which the map marker later shows as its
		// title. Every shop gets the same contact number and landmark.
		Screen.type(entry, R.id.address_ET, name + " Road");
		Screen.type(entry, R.id.landmark_ET, "Bus stand");
	}

	/** Preview -> ShopEntryDetails -> Submit: the shop is sent. */
	private static void submitShop(Activity entry) throws Exception {
		Screen.press(entry, "Preview");
		Activity details = Screen.next(entry);
		Screen.press(details, "Submit");
		assertEquals("Transaction saved and sent successfully.", send(details));
	}

	private void addPromotional(String name, String category) throws Exception {
		Activity adding = open("Promotional Materials Master", "Add New Promotional Materials");
		Screen.type(adding, R.id.pMaterialName_ET, name);
		Screen.type(adding, R.id.pMaterialCategory_ET, category);
		Screen.press(adding, "Preview");
		Activity details = Screen.next(adding);
		Screen.press(details, "Save");
		assertEquals("Promotional Material Added successfully.", send(details));
	}

	@Test
	public void unitsAreAddedListedAndSynced() throws Exception {
		// Edit is hidden on the unit master menu, and the end of this test clicks it anyway.
		assertEquals(View.GONE, master("Unit Master").findViewById(R.id.editB).getVisibility());
		addUnit("Box");
		addUnit("Tray");
		// New units get ids 1 and 2, while the seeded units have ids that start with UNT.
		assertEquals("[[1, Box, yes], [2, Tray, yes]]", rows("SELECT unit_id,units,status FROM units_master WHERE unit_id IN ('1','2')"));
		List<String> listed = column(open("Unit Master", "View Units"), R.id.unitsLV, R.id.unitNameTV);
		// 28 rows: the 26 seeded units, then the two added ones at the end.
		assertEquals(28, listed.size());
		assertEquals("[Box, Tray]", listed.subList(26, 28).toString());

		// Deleting both rows means only a successful sync can bring back ids 1 and 2 with their
		// names.
		sql("DELETE FROM units_master WHERE unit_id IN ('1','2')");
		// A sync abandoned before its answer must not stop the next sync from succeeding.
		leaveSync("Unit Master", "Sync Units");
		assertEquals("Units Synced successfully.", sync("Unit Master", "Sync Units"));
		assertEquals("[[1, Box, yes], [2, Tray, yes]]", rows("SELECT unit_id,units,status FROM units_master WHERE unit_id IN ('1','2')"));

		// Edit stays hidden, as in the first commit; its handler's edit keeps the unit's id
		Activity masters = master("Unit Master");
		Screen.click(masters, R.id.editB);
		Activity units = Screen.next(masters);
		// Tapping the Box row opens the add screen filled for editing.
		row(units, R.id.unitsLV, R.id.unitNameTV, "Box").performClick();
		Activity adding = Screen.next(units);
		Screen.type(adding, R.id.units_ET, "Crate");
		Screen.press(adding, "Save");
		assertEquals("Units Synced successfully.", send(adding));
		// Box becomes Crate under the same id 1, so the edit updates the row instead of adding
		// one.
		assertEquals("[[1, Crate], [2, Tray]]", rows("SELECT unit_id,units FROM units_master WHERE unit_id NOT LIKE 'UNT%'"));
	}

	@Test
	public void materialsAreAddedListedByCategoryAndSynced() throws Exception {
		// Milk takes two units with their own prices, Packet at 20 and Ltrs at 45.5, which makes
		// two rows that share material id 1.
		addMaterial("Milk", "Dairy", "Packet", "20", "Ltrs", "45.5");
		addMaterial("Soap", "Toiletries", "Gram", "12");
		assertEquals("[[1, Milk, Dairy, Packet, 20], [1, Milk, Dairy, Ltrs, 45.5], [2, Soap, Toiletries, Gram, 12]]",
				rows("SELECT material_id,material_name,material_category,units,price_per_unit FROM material_master_new ORDER BY sno"));

		Activity view = open("Material Master", "View Materials");
		// The list has one row per material unit, so Milk shows twice.
		assertEquals("[Milk, Milk, Soap]", column(view, R.id.materialLV, R.id.materialNameTV).toString());
		// with no category chosen, the name and unit searches look through every category
		Screen.type(view, R.id.search_by_materialNameET, "oa");
		// "oa" appears only inside "Soap", so the name search matches any part of a name.
		assertEquals("[Soap]", column(view, R.id.materialLV, R.id.materialNameTV).toString());
		// After switching to the units search, "Ltr" matches only Milk's Ltrs row.
		Screen.click(view, R.id.search_by_unitsRB);
		Screen.type(view, R.id.search_by_unitsET, "Ltr");
		assertEquals("[Milk]", column(view, R.id.materialLV, R.id.materialNameTV).toString());
		AutoCompleteTextView categories = (AutoCompleteTextView) view.findViewById(R.id.materialCatagoriesATV);
		categories.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		// The first suggestion is selected and completed as a tap would, and it is Dairy.
		categories.setListSelection(0);
		categories.performCompletion();
		assertEquals("Dairy", categories.getText().toString());
		// A chosen category narrows the list to Dairy's rows, Milk's Packet and Ltrs.
		assertEquals("[Packet, Ltrs]", column(view, R.id.materialLV, R.id.unitsTV).toString());

		sql("DELETE FROM material_master_new");
		assertEquals("Materials synced successfully", sync("Material Master", "Sync Materials"));
		// Synced rows carry the master unit ids for Packet, Ltrs and Gram, and keep the sno order
		// Milk, Milk, Soap.
		assertEquals("[[1, Milk, Dairy, UNT00002, Packet], [1, Milk, Dairy, UNT00004, Ltrs], [2, Soap, Toiletries, UNT00005, Gram]]",
				rows("SELECT material_id,material_name,material_category,unit_id,units FROM material_master_new ORDER BY sno"));
		// the next sync asks only for what came after the last one, and is sent again after one left unanswered
		leaveSync("Material Master", "Sync Materials");
		// Nothing came after the last full sync, so no materials arrive and the app shows its
		// no-data message.
		assertEquals("No Material data found, Please try again", sync("Material Master", "Sync Materials"));
	}

	@Test
	public void unitsUncheckedOrWithTheirPriceClearedAreLeftOut() throws Exception {
		Activity entry = open("Material Master", "Add New Material");
		// Ltrs and Gram are chosen first, with prices 45 and 12.
		chooseUnits(entry, "Ltrs", "45", "Gram", "12");
		// the Units button again: a price typed a key at a time and unchecked, a price cleared, a chosen unit checked and unchecked
		Activity selection = unitsSelection(entry);
		LinearLayout rows = (LinearLayout) selection.findViewById(R.id.unitsSVLL);
		for(int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			String unit = ((TextView) row.findViewById(R.id.unitNameTV)).getText().toString();
			TextView price = (TextView) row.findViewById(R.id.price_per_unitET);
			// Packet and Kg get "20" typed one key at a time.
			if(unit.matches("Packet|Kg")) {
				price.append("2");
				price.append("0");
			}
			// Packet and Ltrs are clicked once here. Ltrs gets a second click in the branch below.
			if(unit.matches("Packet|Ltrs")) {
				row.findViewById(R.id.CB).performClick();
			}
			// Kg's freshly typed price is emptied again.
			if(unit.equals("Kg")) {
				price.setText("");
			} else if(unit.equals("Ltrs")) {
				row.findViewById(R.id.CB).performClick();
			}
		}
		saveUnits(entry, selection);
		// Only Gram, chosen first and never touched again, remains. Packet, Kg and Ltrs are all
		// left out.
		assertEquals("[Gram]", column(entry, R.id.material_master_unitsLV, R.id.unitNameTV).toString());
	}

	@Test
	public void shopsAreAddedWithTheirPositionListedMappedAndSynced() throws Exception {
		assertEquals(View.GONE, master("Shop Master").findViewById(R.id.editB).getVisibility());
		Activity entry = open("Shop Master", "Add New Shop");
		// leaving the position screen before a fix stops its GPS updates
		Screen.click(entry, R.id.mapsIV);
		LocationManager locations = (LocationManager) entry.getSystemService(Context.LOCATION_SERVICE);
		// The capture intent is taken and the plain start popped, so the capture screen can be
		// built by hand.
		Intent capture = shadowOf(entry).getNextStartedActivityForResult().intent;
		shadowOf(entry).getNextStartedActivity();
		// ShopCaptureLocation goes through its whole lifecycle without a fix, and must leave no
		// location listener registered.
		Robolectric.buildActivity(ShopCaptureLocation.class, capture).setup().pause().stop().destroy();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		fillShop(entry, "Ravi Stores", "Ravi", 17.385, 78.4867);
		// The entry shows the fix's latitude, 17.385.
		assertEquals("17.385", Screen.text(entry, R.id.latitude_ET));
		submitShop(entry);
		entry = open("Shop Master", "Add New Shop");
		fillShop(entry, "Sita Mart", "Sita", 12.9716, 77.5946);
		submitShop(entry);
		// Both shops keep their own coordinates, and send_status "yes" marks each one as sent.
		assertEquals("[[1, Ravi Stores, Ravi, 17.385, 78.4867, yes], [2, Sita Mart, Sita, 12.9716, 77.5946, yes]]",
				rows("SELECT shop_id,shop_name,owner_name,latitude,longitude,send_status FROM shop_master ORDER BY sno"));

		Activity list = open("Shop Master", "View Shops");
		assertEquals("[Ravi Stores, Sita Mart]", column(list, R.id.shopLV, R.id.shopNameTV).toString());
		// Sita Mart's location icon opens a map for that shop alone.
		row(list, R.id.shopLV, R.id.shopNameTV, "Sita Mart").findViewById(R.id.locationIV).performClick();
		FragmentActivity map = (FragmentActivity) Screen.next(list);
		GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		Marker marker = googleMap.getMarkers().get(0);
		// The map holds exactly one marker, at the shop's latitude and titled with its address.
		assertEquals(1, googleMap.getMarkers().size());
		assertEquals(12.9716, marker.getPosition().latitude, 1e-9);
		assertEquals("Sita Mart Road", marker.getTitle());

		sql("DELETE FROM shop_master");
		assertEquals("Shops Synced successfully.", sync("Shop Master", "Sync Shops"));
		// fillShop never types remarks, and after the sync each shop's remarks column holds "N.A".
		assertEquals("[[1, Ravi Stores, Ravi, Ravi Stores Road, Bus stand, 17.385, N.A], [2, Sita Mart, Sita, Sita Mart Road, Bus stand, 12.9716, N.A]]",
				rows("SELECT shop_id,shop_name,owner_name,address,land_mark,latitude,remarks FROM shop_master ORDER BY shop_id"));
		leaveSync("Shop Master", "Sync Shops");
		// With a full sync and an abandoned one behind it, the next sync finds nothing new.
		assertEquals("Your Shop records are up to date.", sync("Shop Master", "Sync Shops"));

		// Edit stays hidden, as in the first commit; its handler's edit keeps the shop's id
		Activity masters = master("Shop Master");
		Screen.click(masters, R.id.editB);
		Activity shops = Screen.next(masters);
		// Tapping Ravi Stores on the edit list opens the shop entry filled for editing.
		row(shops, R.id.shopLV, R.id.shopNameTV, "Ravi Stores").performClick();
		entry = Screen.next(shops);
		Screen.type(entry, R.id.ownerName_ET, "Ravi Kumar");
		submitShop(entry);
		// Only the owner changed, under the same shop id 1, and the other shop is untouched.
		assertEquals("[[1, Ravi Kumar], [2, Sita]]", rows("SELECT shop_id,owner_name FROM shop_master ORDER BY shop_id"));
	}

	@Test
	public void anUncaughtExceptionOnTheShopEntryIsWrittenToTheSMSSFolder() throws Exception {
		// External storage is marked mounted so the crash log can be written there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Opening the shop entry here ends in an uncaught exception, which the app writes out.
		open("Shop Master", "Add New Shop");
		List<String> logs = AccountJobsTest.crashLogs("shop entry crash");
		// The written log must contain a trace that passes through BaseFragmentActivity.
		assertTrue(logs.toString(), logs.toString().contains("com.bellebex.base.BaseFragmentActivity"));
	}

	@Test
	public void aMaterialUnitKeepsItsQuantityThroughAParcel() {
		MaterialUnitsMasterEntity unit = new MaterialUnitsMasterEntity();
		unit.setUnits("Kg");
		unit.setQuantity(2.5);
		Intent passed = Screen.parceled(new Intent().putExtra("unit", unit));
		// The quantity 2.5 must come back through the parcel as the same Double.
		assertEquals(Double.valueOf(2.5), ((MaterialUnitsMasterEntity) passed.getParcelableExtra("unit")).getQuantity());
	}

	@Test
	public void promotionalMaterialsAreAddedListedAndSynced() throws Exception {
		addPromotional("Poster", "Print");
		addPromotional("Cap", "Apparel");
		// The two materials get ids 1 and 2 in the order they were added.
		assertEquals("[[1, Poster, Print], [2, Cap, Apparel]]", rows("SELECT material_id,material_name,material_category FROM promotional_material_master ORDER BY sno"));
		Activity list = open("Promotional Materials Master", "View Promotional Materials");
		// The list shows Cap before Poster, the reverse of the order they were added.
		assertEquals("[Cap, Poster]", column(list, R.id.promotionalMaterialLV, R.id.unitsTV).toString());
		// Poster's group is the second, however often its header is bound; the top header follows the first row shown
		assertEquals("[ 2)]", column(list, R.id.promotionalMaterialLV, R.id.snoTV).toString());
		// A second read rebinds Poster's header, and its number must still read " 2)".
		assertEquals("[ 2)]", column(list, R.id.promotionalMaterialLV, R.id.snoTV).toString());
		ListView materials = (ListView) list.findViewById(R.id.promotionalMaterialLV);
		// With first visible position 2, Poster's row is at the top, so the pinned header shows "
		// 2) Poster".
		shadowOf(materials).getOnScrollListener().onScroll(materials, 2, 1, 3);
		assertEquals(" 2) Poster", Screen.text(list, R.id.promotionalHeaderSnoTV) + " " + Screen.text(list, R.id.promotionalMaterialHeaderTV));
		// Back at position 0, the pinned header follows Cap, group 1.
		shadowOf(materials).getOnScrollListener().onScroll(materials, 0, 3, 3);
		assertEquals(" 1) Cap", Screen.text(list, R.id.promotionalHeaderSnoTV) + " " + Screen.text(list, R.id.promotionalMaterialHeaderTV));

		sql("DELETE FROM promotional_material_master");
		// The emptied table is refilled with both materials under their old ids.
		assertEquals("Promotional Materials synced successfully", sync("Promotional Materials Master", "Sync Promotional Materials"));
		assertEquals("[[1, Poster, Print], [2, Cap, Apparel]]", rows("SELECT material_id,material_name,material_category FROM promotional_material_master ORDER BY sno"));
		// the next sync fetches only what came after the last one, so Poster is not fetched again
		leaveSync("Promotional Materials Master", "Sync Promotional Materials");
		// Poster is renamed locally, so a later sync that fetched it again would put its old name
		// back.
		sql("UPDATE promotional_material_master SET material_name='Banner' WHERE material_id='1'");
		sync("Promotional Materials Master", "Sync Promotional Materials");
		assertEquals("[[1, Banner]]", rows("SELECT material_id,material_name FROM promotional_material_master WHERE material_id='1'"));
	}

	@Test
	public void missingFieldsGetTheAppsOwnChecksAndNothingIsSent() throws Exception {
		Activity unit = open("Unit Master", "Add New Units");
		// The unit screen reports the missing name in its info text, not in an alert.
		Screen.press(unit, "Save");
		assertEquals("Please Enter Material Units", Screen.text(unit, R.id.infoTV));
		assertNull(Screen.next(unit));

		Activity material = open("Material Master", "Add New Material");
		Screen.press(material, "Preview");
		assertEquals("Please enter material name", Screen.alert());
		Screen.type(material, R.id.materialName_ET, "Milk");
		Screen.press(material, "Preview");
		assertEquals("Please enter material category", Screen.alert());
		Screen.type(material, R.id.category_ET, "Dairy");
		Screen.press(material, "Preview");
		// The checks run in order, name, then category, then units, and each failing one stops
		// Preview.
		assertEquals("Please select the units", Screen.alert());
		assertNull(Screen.next(material));

		Activity shop = open("Shop Master", "Add New Shop");
		fillShop(shop, "Ravi Stores", "Ravi", 17.385, 78.4867);
		// The contact number is emptied after fillShop so that only that check fails.
		Screen.type(shop, R.id.contactNo_ET, "");
		Screen.press(shop, "Preview");
		assertEquals("Please enter valid contact number", Screen.alert());
		Screen.type(shop, R.id.contactNo_ET, "9876543210");
		Screen.type(shop, R.id.landmark_ET, "");
		Screen.press(shop, "Preview");
		// The message text, typo included, must match the app's own string.
		assertEquals("Please enter landmark detials", Screen.alert());
		assertNull(Screen.next(shop));

		Activity promotional = open("Promotional Materials Master", "Add New Promotional Materials");
		Screen.type(promotional, R.id.pMaterialName_ET, "Poster");
		Screen.press(promotional, "Preview");
		assertEquals("Please enter material category", Screen.alert());
		assertNull(Screen.next(promotional));
		// The UNION ALL covers all four masters, with seeded units left out by the UNT prefix. No
		// rows comes back as "null", so nothing was saved.
		assertEquals("null", rows("SELECT sno FROM shop_master UNION ALL SELECT sno FROM material_master_new UNION ALL SELECT sno FROM promotional_material_master UNION ALL SELECT sno FROM units_master WHERE unit_id NOT LIKE 'UNT%'"));
	}
}

/*
 * Robolectric tests drive beat-route creation and the reports screens from the main menu, then
 * check what the screens show and what the exported report files contain. Helpers build the data
 * first: shops go through NewShopAsync, while indents and sales are written straight into the
 * app's database with DBUtil. Navigation helpers then tap grid items, report list children and
 * date dialogs. Texts and rows flatten the resulting views into "|"-joined strings so that
 * assertions can compare them. Tests that export set external storage to mounted before pressing
 * Export.
 */
package com.bellebex.smss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellebex.smss.asynk.NewShopAsync;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.db.util.DBUtil;
import com.bellebex.smss.entity.IndentTxnEntity;
import com.bellebex.smss.entity.SalesTXNEntity;
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.reports.IndentSummary;
import com.bellebex.smss.reports.ShopDetailedReport;
import com.bellebex.smss.reports.SummarySelection;
import com.bellebex.smss.reports.TotalDetailedReport;
import com.bellebex.smss.test.Screen;
import com.bellebex.smss.test.Session;
import com.bellebex.smss.test.StandInRule;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J14-J15: beat routes and reports. */
@RunWith(RobolectricTestRunner.class)
public class RoutesReportsJobsTest {
	/**
	 * JUnit applies this rule around every test in the class.
	 */
	@Rule
	public StandInRule standIn = new StandInRule();

	/** Sends a new shop through the app's own new-shop transaction (NewShopAsync), which stores it with the server's id. */
	static void newShop(String name, double latitude, double longitude) throws Exception {
		ShopMasterEntity shop = new ShopMasterEntity();
		shop.setShopName(name);
		shop.setOwnerName("Owner of " + name);
		shop.setContactNo("9000000001");
		shop.setAddress(name + " Road");
		shop.setLandMark("");
		shop.setRemarks("");
		shop.setLatitude(latitude);
		shop.setLongitude(longitude);
		// NewShopAsync is started as a screen, and the shop entity is passed to it as an intent
		// extra.
		Activity screen = Screen.start(new Intent(RuntimeEnvironment.getApplication(), NewShopAsync.class).putExtra(NewShopAsync.KEY_NEW_SHOP_ENTITY, shop));
		// Polls at most 500 times with 10 ms sleeps, so it waits roughly 5 seconds for the screen
		// to finish. If the screen never finishes, the loop just ends and the test goes on without
		// failing here.
		for(int i = 0; i < 500 && !screen.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * The booking status decides the report label: in the assertions below, "No Changes" rows show
	 * "100% Delivered" and "Edit" rows show "Updated Materials".
	 */
	static MaterialBean material(String id, String name, double quantity, String booking) {
		MaterialBean bean = new MaterialBean();
		bean.setMaterialID(id);
		bean.setMaterialName(name);
		bean.setMaterialCategory("Dairy");
		bean.setUnits("1Ltr Packets");
		bean.setQuantity(quantity);
		bean.setBookingStatus(booking);
		return bean;
	}

	/** An indent of the shop as the indent screens store it, then its sale as the sales screens store it (closing it when sent). */
	static void indentAndSale(String shopID, String indentID, boolean sent, MaterialBean... sold) {
		// Uses the same database instance the app gets from DatabaseHandler, so the screens opened
		// later read these rows.
		SQLiteDatabase db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
		// The same material list is handed to both the indent and the sale. List.of throws if any
		// element is null.
		ArrayList<MaterialBean> materials = new ArrayList<MaterialBean>(List.of(sold));
		IndentTxnEntity indent = new IndentTxnEntity();
		indent.setShopID(shopID);
		indent.setIndentID(indentID);
		indent.setStatus("open");
		indent.setSendStatus("yes");
		indent.setMaterialsList(materials);
		// The indent is stored before its sale, matching the order the app's screens produce.
		DBUtil.getInstance().saveIndentResponseDetails(db, indent);
		SalesTXNEntity sale = new SalesTXNEntity();
		sale.setShopID(shopID);
		sale.setIndentID(indentID);
		sale.setStatus("open");
		sale.setSendStatus(sent ? "yes" : "no");
		sale.setMaterialsList(materials);
		DBUtil.getInstance().saveSalesDetailsResponse(db, sale);
		// Only a sent sale closes its indent. In menuWithSales this leaves indent 101 closed and
		// 102 open, which is why the summary reads "2 1 1".
		if(sent) {
			DBUtil.getInstance().updateIndentStatus(db, indentID, shopID);
		}
	}

	/** Two shops; shop 1's indent 101 sold (milk as booked, curd edited) and closed, shop 2's indent 102 sold, still open. */
	static Activity menuWithSales() throws Exception {
		// The ids "1" and "2" used below rely on the shops being stored in this order; the map
		// test's marker titles 1 and 2 show the same numbering.
		Activity menu = Session.mainMenu();
		newShop("Anand Stores", 17.38, 78.48);
		newShop("Balaji Mart", 17.44, 78.50);
		indentAndSale("1", "101", true, material("M1", "Milk", 10, "No Changes"), material("M2", "Curd", 4, "Edit"));
		indentAndSale("2", "102", false, material("M3", "Butter", 3, "No Changes"));
		return menu;
	}

	/** Taps the main menu's grid item; returns the screen it opens. */
	static Activity open(Activity menu, int position) throws Exception {
		GridView grid = (GridView) menu.findViewById(R.id.menuGV);
		// Builds a fresh item view from the adapter and clicks it, so it does not depend on the
		// grid having laid out its children. Position 2 opens beat routes and position 3 opens
		// reports.
		grid.getAdapter().getView(position, null, grid).performClick();
		return Screen.next(menu);
	}

	/** Main menu -> Reports -> the report of the group and child; returns the screen it opens. */
	static Activity report(Activity menu, int group, int child) throws Exception {
		Activity reports = open(menu, 3);
		ExpandableListView list = (ExpandableListView) reports.findViewById(R.id.expReportsMenu);
		list.expandGroup(group);
		// The group must be expanded before the packed child position is turned into a flat list
		// position. For example, group 1, child 1 is the per-shop detailed report.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return Screen.next(reports);
	}

	static void tap(ListView list, int position) {
		// Clicks a freshly built row view, so this reaches the row's own click listener rather
		// than the list's item click.
		list.getAdapter().getView(position, null, list).performClick();
	}

	/** Opens the shop choice of BeatRouteGeneration (CreateBeatRoute), ticks the shops and goes back with them. */
	static void chooseShops(Activity create, int... positions) throws Exception {
		Screen.click(create, R.id.shopsSelectionIV);
		// Takes the intent CreateBeatRoute started for a result, then runs that screen directly.
		ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
		Activity shops = Screen.start(started.intent);
		for(int position : positions) {
			tap((ListView) shops.findViewById(R.id.usersLV), position);
		}
		shops.finish(); // back
		// Finishing the chooser and passing its result code and intent back through receiveResult
		// returns the ticked shops to the create screen.
		shadowOf(create).receiveResult(started.intent, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
	}

	/** Picks the date (days back from today) in the date dialog the image opens. */
	static void pickDate(Activity screen, int imageID, int daysBack) {
		Screen.click(screen, imageID);
		Calendar day = Calendar.getInstance();
		// Example: daysBack 0 keeps today and daysBack 1 gives yesterday. Calendar months are
		// zero-based, the same as DatePickerDialog.updateDate expects.
		day.add(Calendar.DAY_OF_MONTH, -daysBack);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's date listener run before the caller presses
		// Submit.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a view shows, separated by "|". */
	static String texts(View view) {
		// Buttons are TextViews too, so their labels appear in the result.
		if(view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		String out = "";
		// Views that are neither TextViews nor ViewGroups add nothing to the result.
		for(int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			// Empty texts are skipped without an extra separator. For example, children "1 .", ""
			// and "North" give "1 .|North".
			out += out.isEmpty() || text.isEmpty() ? text : "|" + text;
		}
		return out;
	}

	/** The rows the report's list shows, without their serial number and time, sorted. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for(int i = 0; i < list.getAdapter().getCount(); i++) {
			// The first replacement drops the leading serial number and its "|", so "1|101|M1|..."
			// becomes "101|M1|...". The second replaces each yyyy-MM-dd HH:mm:ss time with "*".
			// Sorting afterwards makes the comparison independent of row order.
			rows.add(texts(list.getAdapter().getView(i, null, list)).replaceAll("^\\d+\\|", "").replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "*"));
		}
		Collections.sort(rows);
		return rows;
	}

	/** Presses Export and returns the report file the alert names, its lines joined by "/". */
	static String export(Activity screen) throws Exception {
		Screen.press(screen, "Export");
		// (?s) lets .* cross line breaks in the alert text. If the pattern does not match, the
		// whole message is returned and the startsWith assertion below fails with it as the
		// message.
		String path = Screen.alert().replaceAll("(?s).*File Path: \"([^\"]*)\".*", "$1");
		assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SMSS/Reports/"));
		// Lines are joined by "/", so split("/") counts them. The total report gives 5 (title,
		// header and three rows) and the shop report gives 4.
		return String.join("/", Files.readAllLines(new File(path).toPath()));
	}

	@Test
	public void beatRouteIsCreatedAndShownWithItsShopsOnTheMap() throws Exception {
		Activity menu = Session.mainMenu();
		newShop("Anand Stores", 17.38, 78.48);
		newShop("Balaji Mart", 17.44, 78.50);
		Activity beatRoutes = open(menu, 2);
		Screen.press(beatRoutes, "Create Beat Route");
		Activity create = Screen.next(beatRoutes);
		Screen.type(create, R.id.beatRouteNameET, "North");
		Screen.type(create, R.id.beatRouteDescET, "Monday round");
		chooseShops(create, 0, 1);
		Screen.press(create, "Submit");
		assertEquals("Beat Route Created Successfully", Screen.alert());
		Screen.answer(AlertDialog.BUTTON_POSITIVE);

		beatRoutes = open(menu, 2);
		Screen.press(beatRoutes, "View Beat Routes");
		Activity list = Screen.next(beatRoutes);
		// The trailing regex strips the route's creation time, which follows the last "|".
		assertEquals("1 .|North|Monday round", texts(((ListView) list.findViewById(R.id.beatRouteLV)).getAdapter().getView(0, null, null)).replaceAll("\\|[-0-9: ]+$", ""));
		tap((ListView) list.findViewById(R.id.beatRouteLV), 0);
		Activity details = Screen.next(list);
		Screen.settle();
		assertTrue(Screen.dump(details), Screen.dump(details).contains("\"Anand Stores\"") && Screen.dump(details).contains("\"Balaji Mart\""));
		GoogleMap map = ((SupportMapFragment) ((BeatRouteDetails) details).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		List<String> markers = new ArrayList<String>();
		for(Marker marker : map.getMarkers()) {
			markers.add(marker.getTitle() + "@" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
		}
		// Each marker is titled with the shop id. Double.toString prints 78.50 as 78.5.
		assertEquals("[1@17.38,78.48, 2@17.44,78.5]", markers.toString());
		// Tapping the switch changes the map to satellite view.
		Screen.click(details, R.id.switchTB);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
	}

	@Test
	public void beatRouteNeedsShopsANameAndADescription() throws Exception {
		Activity menu = Session.mainMenu();
		newShop("Anand Stores", 17.38, 78.48);
		Activity beatRoutes = open(menu, 2);
		Screen.press(beatRoutes, "Create Beat Route");
		Activity create = Screen.next(beatRoutes);
		// The checks run in a fixed order: shops first, then name, then description.
		Screen.press(create, "Submit");
		assertEquals("Please add Shops", Screen.alert());
		chooseShops(create, 0);
		Screen.press(create, "Submit");
		assertEquals("Please enter Beat Route Name", Screen.alert());
		Screen.type(create, R.id.beatRouteNameET, "North");
		Screen.press(create, "Submit");
		assertEquals("Please enter Beat Route Description", Screen.alert());
		// Expects null from AccountJobsTest.rows, because no route row was stored.
		assertNull(AccountJobsTest.rows("SELECT * FROM beat_routes"));
	}

	@Test
	public void reportsShowTheDaysIndentsAndSalesAndWriteTheirFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity menu = menuWithSales();

		Activity summary = report(menu, 0, 0);
		assertTrue(summary instanceof IndentSummary);
		// Only the from date is picked, set to today, before the counts are read.
		pickDate(summary, R.id.sFromDateIV, 0);
		// Reads total, open and closed indents: 101 is closed and 102 is open.
		assertEquals("2 1 1", Screen.text(summary, R.id.indentCountTV) + " " + Screen.text(summary, R.id.openIndentCountTV) + " " + Screen.text(summary, R.id.closedIndentCountTV));

		Activity total = report(menu, 1, 0);
		assertTrue(total instanceof TotalDetailedReport);
		pickDate(total, R.id.fromDateIV, 0);
		Screen.press(total, "Submit");
		Screen.settle();
		assertEquals("[Anand Stores|Anand Stores Road|Curd|Dairy|1Ltr Packets|4.0|*|Updated Materials, "
				+ "Anand Stores|Anand Stores Road|Milk|Dairy|1Ltr Packets|10.0|*|100% Delivered, "
				+ "Balaji Mart|Balaji Mart Road|Butter|Dairy|1Ltr Packets|3.0|*|100% Delivered]", rows((ListView) total.findViewById(R.id.total_report_LV)).toString());
		String file = export(total);
		assertTrue(file, file.startsWith("Total Detailed Report/SNO\tShop Name\t") && file.contains("\tAnand Stores Road\tMilk\tDairy\t1Ltr Packets\t10.0\t")
				&& file.split("/").length == 5);

		Activity shops = report(menu, 1, 1);
		tap((ListView) shops.findViewById(R.id.shopsLV), 0);
		Activity detailed = Screen.next(shops);
		assertTrue(detailed instanceof ShopDetailedReport);
		// The range runs from yesterday to today, so today's sales fall inside it.
		pickDate(detailed, R.id.fromDateIV, 1);
		pickDate(detailed, R.id.toDateIV, 0);
		Screen.press(detailed, "Submit");
		Screen.settle();
		assertEquals("[101|M1|Milk|Dairy|1Ltr Packets|10.0|*|100% Delivered, 101|M2|Curd|Dairy|1Ltr Packets|4.0|*|Updated Materials]",
				rows((ListView) detailed.findViewById(R.id.report_list_view)).toString());
		file = export(detailed);
		assertTrue(file, file.startsWith("Shop Detailed Report/SNO\tIndent-ID\t") && file.contains("\t101\tM2\tCurd\t") && file.split("/").length == 4);

		shops = report(menu, 0, 1);
		tap((ListView) shops.findViewById(R.id.shopsLV), 0);
		Activity shopSummary = Screen.next(shops);
		assertTrue(shopSummary instanceof SummarySelection);
		pickDate(shopSummary, R.id.fromDateIV, 1);
		pickDate(shopSummary, R.id.toDateIV, 0);
		Screen.press(shopSummary, "Show");
		ExpandableListView counts = (ExpandableListView) shopSummary.findViewById(R.id.expShopSummaryReports);
		// A single group, whose child view lists the per-status counts.
		assertEquals(1, counts.getExpandableListAdapter().getGroupCount());
		assertEquals("100% Delivered: 1\nUpdated Materials: 1\nNew Materials: 0\nReturned Materials: 0", texts(counts.getExpandableListAdapter().getChildView(0, 0, true, null, counts)));
	}

	@Test
	public void totalReportCoversEachDayFromItsFromDateToItsToDate() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity menu = menuWithSales();
		// Shifts shop 2's sale one day back, so only a yesterday-to-today range covers both sales.
		// Three rows in total means the earlier day is included too.
		DatabaseHandler.getInstance(menu).execSQL("UPDATE sales_transaction_table SET date_time=datetime(date_time,'-1 day') WHERE indent_id='102'");
		Activity total = report(menu, 1, 0);
		pickDate(total, R.id.fromDateIV, 1);
		pickDate(total, R.id.toDateIV, 0);
		Screen.press(total, "Submit");
		Screen.settle();
		assertEquals(3, rows((ListView) total.findViewById(R.id.total_report_LV)).size());
		String file = export(total);
		assertTrue(file, file.contains("\tMilk\t") && file.contains("\tButter\t"));
	}

	@Test
	public void reportDatesAreCheckedAndARangeWithNothingSaysSo() throws Exception {
		Activity menu = menuWithSales();
		Activity total = report(menu, 1, 0);
		// Submit with no date picked raises an alert.
		Screen.press(total, "Submit");
		assertEquals("Please select Date...", Screen.alert());

		Activity shops = report(menu, 1, 1);
		tap((ListView) shops.findViewById(R.id.shopsLV), 0);
		Activity detailed = Screen.next(shops);
		Screen.press(detailed, "Submit");
		assertEquals("Please select From Date", Screen.alert());
		// A range 30 to 29 days back has no sales in it, so the screen reports that nothing was
		// found.
		pickDate(detailed, R.id.fromDateIV, 30);
		Screen.press(detailed, "Submit");
		assertEquals("Please select To Date", Screen.alert());
		pickDate(detailed, R.id.toDateIV, 30);
		Screen.press(detailed, "Submit");
		assertEquals("Your From date And To date are same", Screen.alert());
		pickDate(detailed, R.id.toDateIV, 29);
		Screen.press(detailed, "Submit");
		Screen.settle();
		assertTrue(Screen.dump(detailed), Screen.dump(detailed).contains("No transactions found between"));
	}
}

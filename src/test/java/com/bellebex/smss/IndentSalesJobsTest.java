/*
 * Drives the indent and sales screens end to end, then reads the app's database to see what was
 * saved and whether it was sent. Each flow test reaches MainMenu through Session and seeds
 * masters(). It then uses shop() to open a screen for the first listed shop, and choose() with
 * suggest() to add materials through the picker. indent() takes and submits a whole indent, and
 * the sales tests rely on it because a sale starts from the shop's indent. Two tests need no
 * screen: one round-trips an entity through a parcel, the other checks hash-set equality.
 */
package com.bellebex.smss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.bellebex.smss.asynk.TransactionAsyncWorker;
import com.bellebex.smss.entity.IndentMaterialEntity;
import com.bellebex.smss.entity.MaterialMasterEntity;
import com.bellebex.smss.entity.SalesTXNEntity;
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.entity.UnitsMasterEntity;
import com.bellebex.smss.test.Screen;
import com.bellebex.smss.test.Session;
import com.bellebex.smss.test.StandInRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** J12-J13: take an indent at a shop, record a sale against it. */
@RunWith(RobolectricTestRunner.class)
public class IndentSalesJobsTest {
	@Rule
	public StandInRule standIn = new StandInRule();

	/**
	 * Delegates to AccountJobsTest.rows and turns its result into one string, so a whole query
	 * result is compared at once, for example "[[1, 1, open, yes]]".
	 */
	static String rows(String query) {
		return String.valueOf(AccountJobsTest.rows(query));
	}

	// A shop and three materials (Butter 40 a Packet, Cheese 300 a Kg, Ghee 500 a Ltrs), through the app's own new-shop and new-material transactions
	static void masters() {
		Context app = RuntimeEnvironment.getApplication();
		ShopMasterEntity shop = new ShopMasterEntity();
		shop.setShopName("Lakshmi Stores");
		shop.setOwnerName("Lakshmi");
		shop.setContactNo("9123456780");
		shop.setAddress("MG Road");
		shop.setLandMark("Bus stand");
		shop.setRemarks("");
		// Only a non-null result is checked for each transaction. The shop is created first and is
		// the only shop, so shop() picking row 0 always lands on it.
		assertNotNull(new TransactionAsyncWorker(app, SMSSConstants.SHOP.NEW_SHOP, shop).doWork());
		// Each material gets its own unit id and price. The indent and sale tests later see these
		// prices: Butter 40, Cheese 300, Ghee 500.
		assertNotNull(new TransactionAsyncWorker(app, SMSSConstants.MATERIAL.NEW_MATERIAL, material("Butter", "UNT00002", "Packet", "40")).doWork());
		assertNotNull(new TransactionAsyncWorker(app, SMSSConstants.MATERIAL.NEW_MATERIAL, material("Cheese", "UNT00003", "Kg", "300")).doWork());
		assertNotNull(new TransactionAsyncWorker(app, SMSSConstants.MATERIAL.NEW_MATERIAL, material("Ghee", "UNT00004", "Ltrs", "500")).doWork());
	}

	static MaterialMasterEntity material(String name, String unitID, String unit, String price) {
		UnitsMasterEntity units = new UnitsMasterEntity();
		units.setUnitID(unitID);
		units.setUnits(unit);
		units.setPricePerUnit(price);
		units.setStatus("yes");
		MaterialMasterEntity material = new MaterialMasterEntity();
		material.setMaterialName(name);
		material.setMaterialCategory("Dairy");
		// The fixed-size list from Arrays.asList is copied into a new ArrayList, so the entity
		// holds a list that can grow.
		material.setUnitsList(new ArrayList<UnitsMasterEntity>(Arrays.asList(units)));
		return material;
	}

	// MainMenu's grid item (0 Indent, 1 Sales), then the first shop listed: the screen it opens
	static Activity shop(Activity menu, int item) throws Exception {
		// Item 0 opens the indent entry and item 1 the sales entry for the shop tapped next.
		// Screen.next gives the screen each tap started.
		Screen.tapItem(menu, R.id.menuGV, item);
		Activity shops = Screen.next(menu);
		// Only row 0 is tapped, so these tests depend on masters() having created exactly one
		// shop.
		Screen.tapItem(shops, R.id.shopsLV, 0);
		return Screen.next(shops);
	}

	// Adds a material on MaterialIndent as a user types it, picking each field from its suggestions
	static Activity choose(Activity entry, int addID, String name, String unit, String quantity) throws Exception {
		// The add link starts the picker for a result, so it is fetched with startedForResult
		// rather than next.
		Screen.click(entry, addID);
		Activity picker = Screen.startedForResult(entry);
		// Category is filled first, then name, then unit, the order a user takes.
		// aMaterialPickedNameFirstKeepsItsName covers name first.
		suggest(picker, R.id.mCategoryET, "Dairy");
		suggest(picker, R.id.mNameET, name);
		suggest(picker, R.id.mUnitET, unit);
		Screen.type(picker, R.id.mQuantityET, quantity);
		Screen.press(picker, "Submit");
		// Only a picker that accepted its input finishes, and only then is its result handed back
		// to the entry. A rejected picker stays open and is returned so the caller can check it.
		if(picker.isFinishing()) {
			Screen.giveBack(entry, picker);
		}
		return picker;
	}

	// Types into a suggestion field and waits for its suggestions, which are looked up in the background
	static void suggest(Activity screen, int id, String text) throws Exception {
		AutoCompleteTextView field = (AutoCompleteTextView) screen.findViewById(id);
		field.setText(text);
		// Polls at most 300 times with 10 ms sleeps, about 3 seconds, and stops as soon as the
		// adapter holds any suggestion. If none arrive it returns without failing, and the later
		// steps show the problem.
		for(int i = 0; i < 300 && field.getAdapter().getCount() == 0; i++) {
			// Idling the paused main looper runs any task the background lookup queued for the UI
			// thread.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	// Takes an indent of 3 Packets of Butter and 2 Kg of Cheese at the shop; returns IndentDetails after its send
	static Activity indent(Activity menu) throws Exception {
		Activity entry = shop(menu, 0);
		choose(entry, R.id.addMaterialTV, "Butter", "Packet", "3");
		choose(entry, R.id.addMaterialTV, "Cheese", "Kg", "2");
		// Next opens IndentDetails. It has no add link, and it shows quantities as decimals, so 2
		// reads "2.0".
		Screen.click(entry, R.id.nextB);
		Activity details = Screen.next(entry);
		assertNull(details.findViewById(R.id.addMaterialTV));
		// The dump's indented lines prove that Cheese, its unit and its quantity sit in one row.
		// The dump is also the failure message.
		assertTrue(Screen.dump(details), Screen.dump(details).contains("\"Cheese\"\n    TextView #unitsTV \"Kg\"\n    TextView #quantityTV \"2.0\""));
		// Submit starts a screen for a result, which Screen.forResult settles before the caller
		// reads the alert.
		Screen.click(details, R.id.submitB);
		Screen.forResult(details);
		return details;
	}

	@Test
	public void indentIsTakenAtAShopAndSent() throws Exception {
		Activity menu = Session.mainMenu();
		masters();
		Activity details = indent(menu);
		// The two-line alert reports the local save on its first line and the send on its second.
		assertEquals("Indent has created successfully.\nSend to server successfully", Screen.alert());
		// the stand-in's indent id and its prices per unit come back with the answer
		assertEquals("[[1, 1, open, yes]]", rows("SELECT indent_id,shop_id,status,send_status FROM indent_transaction_table"));
		// ORDER BY material_name fixes the row order for the string comparison. Quantity 3 is
		// stored as 3.0, and the prices 40.0 and 300.0 sit beside each material.
		assertEquals("[[1, Butter, Packet, 3.0, 40.0, yes], [1, Cheese, Kg, 2.0, 300.0, yes]]",
				rows("SELECT indent_id,material_name,units,quantity,price_per_unit,saved_server_in_status FROM indent_material_link_table ORDER BY material_name"));
		// OK on the success alert is what takes IndentDetails back to MainMenu.
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Screen.next(details) instanceof MainMenu);
	}

	@Test
	public void saleIsRecordedAgainstTheShopsIndentAndSent() throws Exception {
		Activity menu = Session.mainMenu();
		masters();
		indent(menu);
		// Item 1 opens sales for the same shop. It lists the indent's Butter and Cheese, and Ghee
		// is added after them, which makes three rows.
		Activity sales = shop(menu, 1);
		choose(sales, R.id.addNewMaterialTV, "Ghee", "Ltrs", "1");
		ViewGroup materials = (ViewGroup) sales.findViewById(R.id.salesMaterialSVLL);
		assertEquals(3, materials.getChildCount());
		((TextView) materials.getChildAt(0).findViewById(R.id.itemDeliveredQtyET)).setText("2");
		((TextView) materials.getChildAt(1).findViewById(R.id.itemDeliveredQtyET)).setText("1.5");
		// each material's total is its delivered quantity at the price per unit the indent's answer brought
		assertEquals("80.0 Rs", ((TextView) materials.getChildAt(0).findViewById(R.id.salesMaterialPriceTV)).getText().toString());
		// Butter: 2 delivered × 40 = 80.0. Cheese: 1.5 × 300 = 450.0.
		assertEquals("450.0 Rs", ((TextView) materials.getChildAt(1).findViewById(R.id.salesMaterialPriceTV)).getText().toString());
		// Ghee has no delivered quantity typed, so its 500.0 is the picker's quantity of 1 Ltr at
		// 500.
		assertEquals("500.0 Rs", ((TextView) materials.getChildAt(2).findViewById(R.id.salesMaterialPriceTV)).getText().toString());
		Screen.click(sales, R.id.salesPreviewB);
		Activity details = Screen.next(sales);
		// The preview keeps Cheese's fractional 1.5 and its total 450.0 in the same row.
		assertTrue(Screen.dump(details), Screen.dump(details).contains("\"1.5\"\n    TextView #salesMaterialPriceTV \"450.0 Rs\""));
		Screen.click(details, R.id.salesDetailsNextB);
		Screen.forResult(details);
		assertEquals("Sales has done successfully.\nSend to server successfully", Screen.alert());
		// The sale carries indent id 1 and shop id 1 from the indent it was made against.
		assertEquals("[[1, 1, open, yes]]", rows("SELECT indent_id,shop_id,status,send_status FROM sales_transaction_table"));
		assertEquals("[[Butter, Packet, 2.0, yes], [Cheese, Kg, 1.5, yes], [Ghee, Ltrs, 1.0, yes]]",
				rows("SELECT material_name,units,quantity,saved_server_in_status FROM sales_material_link_table ORDER BY material_name"));
		// Sending the sale closes the indent it was made against.
		assertEquals("[[closed]]", rows("SELECT status FROM indent_transaction_table"));
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Screen.next(details) instanceof MainMenu);
	}

	@Test
	public void noMaterialsOrABadQuantityGetTheAppsAlerts() throws Exception {
		Activity menu = Session.mainMenu();
		masters();
		Activity entry = shop(menu, 0);
		// An empty quantity is rejected, so choose() leaves the picker open and hands nothing
		// back.
		Activity picker = choose(entry, R.id.addMaterialTV, "Butter", "Packet", "");
		assertEquals("Please enter valid quantity", Screen.alert());
		assertFalse(picker.isFinishing());
		// Next still opens IndentDetails with no materials; only its Submit checks for them.
		Screen.click(entry, R.id.nextB);
		Activity details = Screen.next(entry);
		Screen.click(details, R.id.submitB);
		assertEquals("Please select materials", Screen.alert());
		assertNull(Screen.next(details));
		// a sale is previewed from the shop's indent, so only a preview that lost its materials has none
		Activity sale = Screen.start(new Intent(menu, SalesEntryDetails.class).putExtra("KEY_SHOP_ENTITY", (ShopMasterEntity) details.getIntent().getParcelableExtra("KEY_SHOP_ENTITY")));
		Screen.click(sale, R.id.salesDetailsNextB);
		assertEquals("Please select materials", Screen.alert());
		assertNull(Screen.next(sale));
	}

	@Test
	public void aSaleKeepsItsSalesmanThroughAParcel() {
		SalesTXNEntity sale = new SalesTXNEntity();
		sale.setSalesmanID("SM7");
		sale.setCompletedDateTime("2024-05-01 10:00:00");
		// Screen.parceled sends the intent through a parcel, so the salesman id and completion
		// time come back only if the entity writes them out.
		SalesTXNEntity passed = Screen.parceled(new Intent().putExtra("KEY_BASE_ENTITY", sale)).getParcelableExtra("KEY_BASE_ENTITY");
		assertEquals("SM7 2024-05-01 10:00:00", passed.getSalesmanID() + " " + passed.getCompletedDateTime());
	}

	@Test
	public void equalIndentItemsAreOneInAHashSet() {
		// Two items built separately with the same material id and units count once only if equals
		// and hashCode treat them as equal.
		Set<IndentMaterialEntity> items = new HashSet<IndentMaterialEntity>();
		for(int i = 0; i < 2; i++) {
			IndentMaterialEntity item = new IndentMaterialEntity();
			item.setMaterialID("M1");
			item.setUnits("Kg");
			items.add(item);
		}
		assertEquals(1, items.size());
	}

	@Test
	public void aRowDeletedOrAQuantityClearedAndTypedAgainIsTakenAsShown() throws Exception {
		Activity menu = Session.mainMenu();
		masters();
		Activity entry = shop(menu, 0);
		choose(entry, R.id.addMaterialTV, "Butter", "Packet", "3");
		choose(entry, R.id.addMaterialTV, "Cheese", "Kg", "2");
		// Cheese's row deleted; Butter's quantity emptied with its clear icon and typed again
		ViewGroup rows = (ViewGroup) entry.findViewById(R.id.materialSVLL);
		// resetIV on the second row deletes the Cheese row.
		rows.getChildAt(1).findViewById(R.id.resetIV).performClick();
		TextView quantity = (TextView) rows.getChildAt(0).findViewById(R.id.quantityET);
		// The quantity field takes focus before its clear icon is tapped, as it would for a user.
		quantity.requestFocus();
		rows.getChildAt(0).findViewById(R.id.clearIV).performClick();
		quantity.setText("5");
		Screen.click(entry, R.id.nextB);
		String shown = Screen.dump(Screen.next(entry));
		// The 5 typed after clearing shows as 5.0. So IndentDetails reads each row's current text,
		// not the 3 first chosen.
		assertTrue(shown, shown.contains("\"Butter\"\n    TextView #unitsTV \"Packet\"\n    TextView #quantityTV \"5.0\""));
		assertFalse(shown, shown.contains("Cheese"));
	}

	@Test
	public void aMaterialPickedNameFirstKeepsItsName() throws Exception {
		Activity menu = Session.mainMenu();
		masters();
		Activity entry = shop(menu, 0);
		Screen.click(entry, R.id.addMaterialTV);
		Activity picker = Screen.startedForResult(entry);
		// Name comes before category here, and the picker must still accept the entry and finish.
		suggest(picker, R.id.mNameET, "Butter");
		suggest(picker, R.id.mCategoryET, "Dairy");
		suggest(picker, R.id.mUnitET, "Packet");
		Screen.type(picker, R.id.mQuantityET, "3");
		Screen.press(picker, "Submit");
		assertTrue(picker.isFinishing());
	}

	@Test
	public void whatCouldNotBeSentIsKeptUnsent() throws Exception {
		Activity menu = Session.mainMenu();
		masters();
		indent(menu);
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		ConnectivityManager network = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the sale is saved but not sent.
		shadowOf(network).setDefaultNetworkActive(false);
		Activity sales = shop(menu, 1);
		Screen.click(sales, R.id.salesPreviewB);
		Activity details = Screen.next(sales);
		Screen.click(details, R.id.salesDetailsNextB);
		Screen.forResult(details);
		assertEquals("Sales has done successfully.\nPlease enable internet connection.", Screen.alert());
		// send_status "no" marks the unsent sale, and its indent 1 stays open.
		assertEquals("[[1, open, no]]", rows("SELECT indent_id,status,send_status FROM sales_transaction_table"));
		// the indent stays open until its sale is sent; one taken offline keeps a temporary id
		indent(menu);
		assertEquals("Indent has been created successfully.\nPlease enable internet connection.", Screen.alert());
		// The LIKE test gives 0 for the sent indent "1" and 1 for the offline one's temporary id.
		// ORDER BY puts "1" before "TEMP…", which gives [[0, open, yes], [1, open, no]].
		assertEquals("[[0, open, yes], [1, open, no]]",
				rows("SELECT indent_id LIKE 'TEMP_INDENT%',status,send_status FROM indent_transaction_table ORDER BY indent_id"));
		// nor is a sale sent while the server cannot be reached: it waits, and so does its indent
		standIn.server().stop();
		// The network is back on but the server is stopped, so the app reaches the send step and
		// gets no answer.
		shadowOf(network).setDefaultNetworkActive(true);
		sales = shop(menu, 1);
		Screen.click(sales, R.id.salesPreviewB);
		details = Screen.next(sales);
		Screen.click(details, R.id.salesDetailsNextB);
		Screen.forResult(details);
		// This alert differs from the offline one: with a network but no answer, the app promises
		// a later background send.
		assertEquals("Sales has done successfully.\nWill send in background", Screen.alert());
		// Both sales point to the sent indent 1, and neither has been sent.
		assertEquals("[[1, open, no], [1, open, no]]", rows("SELECT indent_id,status,send_status FROM sales_transaction_table"));
		assertEquals("[[open]]", rows("SELECT status FROM indent_transaction_table WHERE indent_id='1'"));
	}
}

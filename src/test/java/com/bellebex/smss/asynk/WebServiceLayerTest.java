package com.bellebex.smss.asynk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.bellebex.base.util.Util;
import com.bellebex.smss.SMSSConstants;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.BaseEntity;
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.entity.UnitsMasterEntity;
import com.bellebex.smss.test.StandInRule;

import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebServiceLayerTest {
	@Rule
	public StandInRule standIn = new StandInRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The index picks the transaction from SMSSConstants; the entity or map is what gets sent.
	 */
	private String run(int index, BaseEntity entity) throws Exception {
		return finish(new TransactionAsynk(app, false, index, entity));
	}

	private String run(int index, HashMap<String, String> map) throws Exception {
		return finish(new TransactionAsynk(app, false, index, map));
	}

	private String finish(TransactionAsynk task) throws Exception {
		// get() blocks the test thread until the task's background work returns its string; idling
		// the main looper afterwards runs what it posted to the main thread.
		String result = task.execute("").get();
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private List<List<String>> rows(String query) {
		return DatabaseHandler.getDetails(DatabaseHandler.getInstance(app), query);
	}

	private HashMap<String, String> device() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("device_id", Util.getIMEINumber(app));
		return map;
	}

	@Test
	public void newShopIsSentStoredWithServerIdAndSyncedBack() throws Exception {
		ShopMasterEntity shop = new ShopMasterEntity();
		shop.setShopName("Ravi Stores");
		shop.setOwnerName("Ravi");
		shop.setContactNo("9876543210");
		shop.setAddress("MG Road");
		shop.setLandMark("Bus stand");
		shop.setLatitude(17.385);
		shop.setLongitude(78.4867);
		shop.setRemarks("new");
		String answer = run(SMSSConstants.SHOP.NEW_SHOP, shop);
		String shopID = answer.split(";")[1];
		assertEquals(shopID, rows("SELECT shop_id FROM shop_master WHERE shop_name='Ravi Stores' AND send_status='yes'").get(0).get(0));

		SQLiteDatabase db = DatabaseHandler.getInstance(app);
		// Emptying the local table means the rows checked below must come from the sync answer.
		db.execSQL("DELETE FROM shop_master");
		assertTrue(run(SMSSConstants.SHOP.SYNC_DATA, device()) != null);
		List<String> row = rows("SELECT shop_id,owner_name,latitude,land_mark FROM shop_master").get(0);
		assertEquals(shopID, row.get(0));
		assertEquals("Ravi", row.get(1));
		// Latitude travels as text and is sent back as a number, so it is compared with a
		// tolerance rather than as a string.
		assertEquals(17.385, Double.parseDouble(row.get(2)), 1e-6);
		assertEquals("Bus stand", row.get(3));
	}

	@Test
	public void unitIsAddedAndSynced() throws Exception {
		UnitsMasterEntity unit = new UnitsMasterEntity();
		unit.setUnits("5kg bags");
		String unitID = run(SMSSConstants.UNIT.NEW_UNIT, unit).split(";")[1];
		assertEquals(unitID, rows("SELECT unit_id FROM units_master WHERE units='5kg bags'").get(0).get(0));

		DatabaseHandler.getInstance(app).execSQL("DELETE FROM units_master");
		assertTrue(run(SMSSConstants.UNIT.SYNC_DATA, device()) != null);
		assertEquals(unitID, rows("SELECT unit_id FROM units_master WHERE units='5kg bags'").get(0).get(0));
	}

	@Test
	public void wrongPasswordIsRefusedAndAnyLicenceKeyIsRefused() throws Exception {
		HashMap<String, String> login = new HashMap<String, String>();
		login.put("password", "not-" + StandInRule.PASSWORD);
		login.put("deviceID", Util.getIMEINumber(app));
		assertEquals("101", run(SMSSConstants.APPLICATION.LOGIN, login));
		login.put("password", StandInRule.PASSWORD);
		assertEquals("100", run(SMSSConstants.APPLICATION.LOGIN, login));

		HashMap<String, String> licence = new HashMap<String, String>();
		licence.put("licenseNo", "ABCD-1234");
		licence.put("deviceID", Util.getIMEINumber(app));
		assertEquals("104", run(32, licence));
		// The test expects getDetails to give null, not an empty list, when the query finds no
		// rows.
		assertNull(rows("SELECT license_no FROM license_master"));
	}
}

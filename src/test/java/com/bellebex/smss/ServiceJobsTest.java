/*
 * Robolectric tests cover the Service Settings screen, the location tracking service, the flushing
 * alarm run by AllAlarmReceiver, and the About screen. Track starts the tracking service from the
 * intent the app queued and feeds it GPS fixes. Network switches the shadow connectivity so that
 * async screens store shops, indents and sales as unsent. FireFlushAlarm fires the scheduled alarm
 * and waits for the receiver's threads. Counts reads the four unsent totals from the settings
 * screen, and tests check the database rows through AccountJobsTest.rows.
 */
package com.bellebex.smss;

import static com.bellebex.smss.AccountJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellebex.smss.asynk.IndentAsync;
import com.bellebex.smss.asynk.NewShopAsync;
import com.bellebex.smss.beans.MaterialBean;
import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.entity.IndentTxnEntity;
import com.bellebex.smss.entity.ShopMasterEntity;
import com.bellebex.smss.service.LocationTrackingService;
import com.bellebex.smss.service.controller.AllAlarmReceiver;
import com.bellebex.smss.test.Screen;
import com.bellebex.smss.test.Session;
import com.bellebex.smss.test.StandInRule;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** J16-J18: service settings, background tracking and flushing, About. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
	/**
	 * JUnit applies this rule to every test; one test reaches its server through standIn.server()
	 * to stop it.
	 */
	@Rule
	public StandInRule standIn = new StandInRule();

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Taps a MainMenu grid item and returns the screen it opens. */
	static Activity open(Activity menu, int item) throws Exception {
		((GridView) menu.findViewById(R.id.menuGV)).getChildAt(item).performClick();
		return Screen.next(menu);
	}

	/** MainMenu -> Settings -> Service Settings. */
	static Activity serviceSettings(Activity menu) throws Exception {
		Activity settings = open(menu, 4);
		ListView list = (ListView) settings.findViewById(R.id.settingsLV);
		// The first settings row opens Service Settings.
		list.performItemClick(list.getChildAt(0), 0, 0);
		return Screen.next(settings);
	}

	/** The unsent counts that Service Settings shows, in its order: locations, shops, indents, sales. */
	static String counts(Activity serviceSettings) {
		ViewGroup flushing = (ViewGroup) serviceSettings.findViewById(R.id.flushingLL);
		StringBuilder out = new StringBuilder();
		for(int i = 0; i < flushing.getChildCount(); i++) {
			// Each row of flushingLL carries its own flushingCountTV. The texts are joined with ",
			// ", giving for example "1 Records, 0 Records, 0 Records, 0 Records".
			out.append(i == 0 ? "" : ", ").append(((TextView) flushing.getChildAt(i).findViewById(R.id.flushingCountTV)).getText());
		}
		return out.toString();
	}

	/** Runs the tracking service as the app started it and lets the location manager report fixes a minute apart. */
	static void track(double... latitudes) {
		// Consumes the next service start from the application's shadow queue and checks it is the
		// tracking service before building that service with the same intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocationTrackingService.class.getName(), started.getComponent().getClassName());
		LocationTrackingService service = Robolectric.buildService(LocationTrackingService.class, started).create().startCommand(0, 1).get();
		LocationManager locations = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
		for(int i = 0; i < latitudes.length; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(latitudes[i]);
			fix.setLongitude(78.48);
			// Fix i is i minutes later on both clocks: 60,000 ms of wall time and 60,000,000,000
			// ns of elapsed realtime.
			fix.setTime(System.currentTimeMillis() + i * 60000L);
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + i * 60000000000L);
			shadowOf(locations).simulateLocation(fix);
		}
		// Idling delivers the simulated fixes to the service's listeners on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The flushing alarm that AllAlarmReceiver scheduled; null when none. */
	static ShadowAlarmManager.ScheduledAlarm flushAlarm() {
		// Peeks without removing, so the same alarm can be fired later. It takes whichever alarm
		// comes next, which these tests treat as the flushing one.
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	/** Fires the flushing alarm and waits for the receiver's background run to end. */
	static void fireFlushAlarm() throws Exception {
		shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).fireAlarm(flushAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		// Threads whose class name starts with AllAlarmReceiver's name are its own or its nested
		// classes, for example AllAlarmReceiver$1. Each is joined for up to 60 s so that the
		// database is read only after they finish.
		for(Thread thread : Thread.getAllStackTraces().keySet()) {
			if(thread.getClass().getName().startsWith(AllAlarmReceiver.class.getName())) {
				thread.join(60000);
			}
		}
	}

	static void network(boolean connected) {
		// Changes the state of the current active network in place, so it relies on an active
		// network being present.
		NetworkInfo active = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		shadowOf(active).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	/** A shop entered while offline: NewShopAsync keeps it unsent. */
	static void unsentShop() throws Exception {
		ShopMasterEntity shop = new ShopMasterEntity();
		shop.setShopName("Laxmi Stores");
		shop.setOwnerName("Laxmi");
		shop.setContactNo("9876543210");
		shop.setLatitude(17.4);
		shop.setLongitude(78.5);
		network(false);
		// Connectivity is off only while the screen starts, so later steps see a connected network
		// again.
		Screen.start(new Intent(app(), NewShopAsync.class).putExtra(NewShopAsync.KEY_NEW_SHOP_ENTITY, shop));
		network(true);
	}

	/** Opens the flushing or tracking settings dialog and presses one of its buttons. */
	static AlertDialog settingsDialog(Activity serviceSettings, int settingsIcon, int button) {
		Screen.click(serviceSettings, settingsIcon);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The button is found by id inside the dialog's custom layout and clicked, then the looper
		// is idled to run its handler.
		dialog.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	static void applyInterval(AlertDialog dialog, String value, int unit) {
		((TextView) dialog.findViewById(R.id.intervalET)).setText(value);
		((Spinner) dialog.findViewById(R.id.intervalSP)).setSelection(unit);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void serviceSettingsShowsTheServicesAndTheUnsentLocationsAndStopsAndStartsTracking() throws Exception {
		Activity menu = Session.mainMenu();
		// One fix is tracked before the screen opens, which is why the location count reads 1.
		track(17.385);
		Activity settings = serviceSettings(menu);
		assertEquals("30 seconds running 5 minutes running", Screen.text(settings, R.id.locationUpdateInterval) + " " + Screen.text(settings, R.id.updateStatus)
				+ " " + Screen.text(settings, R.id.unsentUpdateInterval) + " " + Screen.text(settings, R.id.unsentUpdateStatus));
		assertEquals("1 Records, 0 Records, 0 Records, 0 Records", counts(settings));

		((ViewGroup) settings.findViewById(R.id.flushingLL)).getChildAt(0).performClick();
		Activity details = Screen.next(settings);
		String table = Screen.dump(details);
		assertTrue(table, table.contains("\"Latitide\"") && table.contains("\"17.385\"") && table.contains("\"78.48\""));

		// The switch stops tracking, stores "stopped" in the settings table and stops the service.
		settingsDialog(settings, R.id.locationIntervalSettings, R.id.serviceSwitchB);
		assertEquals("stopped", Screen.text(settings, R.id.updateStatus));
		assertEquals("stopped", rows("SELECT status FROM location_tracking_settings_master").get(0).get(0));
		assertEquals(LocationTrackingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// Clearing started services means the next check can only see the restart.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		settingsDialog(settings, R.id.locationIntervalSettings, R.id.serviceSwitchB);
		assertEquals("running", Screen.text(settings, R.id.updateStatus));
		assertEquals(LocationTrackingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void theFlushingIntervalIsCheckedThenStoredInTheUnitPickedAndReschedulesTheAlarm() throws Exception {
		Activity settings = serviceSettings(Session.mainMenu());
		// The default is 5 minutes, which is 300,000 ms.
		assertEquals(5 * 60 * 1000L, flushAlarm().interval);

		AlertDialog dialog = settingsDialog(settings, R.id.unsentIntervalSettings, R.id.changeIntervalB);
		// An empty value shows the info text instead of raising an alert.
		applyInterval(dialog, "", 1);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.infoTV).getVisibility());
		applyInterval(dialog, "0", 1);
		assertEquals("Please enter valid interval", Screen.alert());
		// 99,999,999,999 is larger than int's 2,147,483,647. It is rejected like zero, and the
		// stored interval stays "5 minutes".
		applyInterval(settingsDialog(settings, R.id.unsentIntervalSettings, R.id.changeIntervalB), "99999999999", 1);
		assertEquals("Please enter valid interval", Screen.alert());
		assertEquals("5 minutes", rows("SELECT interval FROM location_tracking_flush_master").get(0).get(0));

		applyInterval(settingsDialog(settings, R.id.unsentIntervalSettings, R.id.changeIntervalB), "1", 2);
		assertEquals("1 hour", Screen.text(settings, R.id.unsentUpdateInterval));
		// 1 hour is 3,600,000 ms, and the alarm is rescheduled with that interval.
		assertEquals(60 * 60 * 1000L, flushAlarm().interval);
		applyInterval(settingsDialog(settings, R.id.unsentIntervalSettings, R.id.changeIntervalB), "45", 0);
		assertEquals("45 seconds", rows("SELECT interval FROM location_tracking_flush_master").get(0).get(0));
		assertEquals(45 * 1000L, flushAlarm().interval);
	}

	@Test
	public void trackedLocationsAndUnsentShopsIndentsAndSalesAreSentWhenTheFlushingAlarmFires() throws Exception {
		Activity menu = Session.mainMenu();
		IndentSalesJobsTest.masters();
		// Two fixes give two unsent locations.
		track(17.385, 17.386);
		unsentShop();
		// no server time yet: kept empty, not as the text null that sorts above every real time
		assertEquals("[[]]", rows("SELECT server_date_time FROM shop_master WHERE shop_name='Laxmi Stores'").toString());
		MaterialBean material = new MaterialBean();
		material.setMaterialID("1");
		material.setMaterialName("Butter");
		material.setMaterialCategory("Dairy");
		material.setUnits("Packet");
		material.setQuantity(2);
		ArrayList<MaterialBean> materials = new ArrayList<MaterialBean>();
		materials.add(material);
		IndentTxnEntity indent = new IndentTxnEntity();
		indent.setShopID("1");
		indent.setStatus("open");
		indent.setMaterialsList(materials);
		// The indent is taken offline, so IndentAsync keeps it unsent.
		network(false);
		Screen.start(new Intent(app(), IndentAsync.class).putExtra(IndentAsync.KEY_BASE_ENTITY, indent));
		network(true);
		assertEquals("2 Records, 1 Records, 1 Records, 0 Records", counts(serviceSettings(menu)));

		// After flushing, all counts drop to zero, both shops are marked "yes" and the indent is
		// marked sent.
		fireFlushAlarm();
		assertEquals("0 Records, 0 Records, 0 Records, 0 Records", counts(serviceSettings(menu)));
		assertEquals("[[1, yes], [2, yes]]", rows("SELECT shop_id,status FROM shop_master ORDER BY shop_id").toString());
		assertEquals("[[1, open, yes]]", rows("SELECT indent_id,status,send_status FROM indent_transaction_table").toString());

		// the flushed indent is offered for a sale; a sale taken offline is sent by the next flushing
		Activity sale = IndentSalesJobsTest.shop(menu, 1);
		network(false);
		Screen.click(sale, R.id.salesPreviewB);
		Activity details = Screen.next(sale);
		Screen.click(details, R.id.salesDetailsNextB);
		Screen.forResult(details);
		network(true);
		Activity settings = serviceSettings(menu);
		assertEquals("0 Records, 0 Records, 0 Records, 1 Records", counts(settings));
		((ViewGroup) settings.findViewById(R.id.flushingLL)).getChildAt(3).performClick();
		assertTrue(Screen.dump(Screen.next(settings)).contains("\"open\""));
		fireFlushAlarm();
		assertEquals("0 Records, 0 Records, 0 Records, 0 Records", counts(serviceSettings(menu)));
	}

	@Test
	public void nothingIsMarkedSentWhileTheServerCannotBeReachedAndStoppedFlushingCancelsTheAlarm() throws Exception {
		Activity menu = Session.mainMenu();
		track(17.385);
		unsentShop();
		// With the server stopped, the flush leaves both the location and the shop counted as
		// unsent.
		standIn.server().stop();
		fireFlushAlarm();
		Activity settings = serviceSettings(menu);
		assertEquals("1 Records, 1 Records, 0 Records, 0 Records", counts(settings));
		// an unsent shop with no position is listed, not a crash
		DatabaseHandler.getInstance(app()).execSQL("UPDATE shop_master SET latitude=NULL, longitude='' WHERE send_status='no'");
		((ViewGroup) settings.findViewById(R.id.flushingLL)).getChildAt(1).performClick();
		assertTrue(Screen.dump(Screen.next(settings)).contains("\"Laxmi Stores\""));

		// Stopping flushing marks it "stopped" and removes the scheduled alarm.
		settingsDialog(settings, R.id.unsentIntervalSettings, R.id.serviceSwitchB);
		assertEquals("stopped", Screen.text(settings, R.id.unsentUpdateStatus));
		assertNull(flushAlarm());
	}

	@Test
	public void aboutShowsTheAppTextAndCopiesTheDatabaseToTheAppsOwnExternalFolder() throws Exception {
		Activity menu = Session.mainMenu();
		Activity about = open(menu, 6);
		assertTrue(Screen.text(about, R.id.info).contains("Welcome to SMS(Sales Managment System) app."));
		// The copy is not written to the shared external root. It goes to the app's own external
		// files folder and has the same byte length as the smss_cremica database.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "smss.db").exists());
		File copy = new File(app().getExternalFilesDir(null), "smss.db");
		assertTrue(copy.exists());
		assertEquals(menu.getDatabasePath("smss_cremica").length(), copy.length());
	}
}

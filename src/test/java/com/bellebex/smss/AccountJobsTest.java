/*
 * Drives the account screens end to end and checks both what they show and what they store. The
 * tests run in Robolectric and use the Screen and Session helpers to type, press, move between
 * screens and read alerts. They then query the tables through rows. Each test starts from the
 * state set up by the standIn rule, and several check that a dialog already shown is not shown a
 * second time when its screen resumes.
 */
package com.bellebex.smss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;

import com.bellebex.smss.reports.ReportsMenu;

import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.test.Screen;
import com.bellebex.smss.test.Session;
import com.bellebex.smss.test.StandInRule;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J1-J7: register, log in, forgot and change password, licence, log out, main menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	@Rule
	public StandInRule standIn = new StandInRule();

	/**
	 * Returns the rows of the query on the application's database, one list of column strings per
	 * row.
	 */
	static List<List<String>> rows(String query) {
		SQLiteDatabase db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
		return DatabaseHandler.getDetails(db, query);
	}

	/** Lets a background thread die of an uncaught exception; returns the names of the crash logs in the SMSS folder that hold its message. */
	static List<String> crashLogs(String message) throws Exception {
		// The exception is left uncaught so that the process-wide handler deals with it; join
		// waits until that handler has finished.
		Thread thread = new Thread(() -> { throw new IllegalStateException(message); });
		thread.start();
		thread.join();
		List<String> logs = new ArrayList<String>();
		// Every file in the folder is read whole, so a log counts once however often the message
		// appears in it.
		for(File file : new File(Environment.getExternalStorageDirectory(), "SMSS").listFiles()) {
			if(new String(Files.readAllBytes(file.toPath())).contains(message)) {
				logs.add(file.getName());
			}
		}
		return logs;
	}

	@Test
	public void registrationIsSentAndTheLauncherThenSendsOnToLogin() throws Exception {
		assertTrue(Session.register() instanceof RegistrationStatus);
		assertEquals("[Ravi Kumar, 9876543210, ravi@example.com]", rows("SELECT name,mobile_no,email_id FROM registration_master").get(0).toString());
		// Launching again after registration must skip registration and open Login.
		Activity next = Screen.next(Screen.launch());
		assertTrue(next instanceof Login);
	}

	@Test
	public void registrationFieldsAreCheckedBeforeAnythingIsSent() throws Exception {
		Activity entry = Screen.launch();
		Screen.type(entry, R.id.nameET, "Ravi");
		Screen.type(entry, R.id.mobileNoET, "98765");
		Screen.press(entry, "Next");
		assertEquals("Please enter valid mobile number", Screen.alert());
		Screen.type(entry, R.id.mobileNoET, "9876543210");
		Screen.type(entry, R.id.emailIDET, "ravi@");
		Screen.press(entry, "Next");
		assertEquals("Please enter valid email address", Screen.alert());
		assertNull(Screen.next(entry));

		Screen.type(entry, R.id.emailIDET, "ravi@example.com");
		Screen.press(entry, "Next");
		Activity details = Screen.next(entry);
		// Stopping the rule's server makes the registration request fail, so the error alert is
		// expected.
		standIn.server().stop();
		Screen.press(details, "Register");
		Screen.forResultTurned(details);
		assertEquals("Unable to process request.\nPlease try again.", Screen.alert());
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Resuming must not raise a second copy of the dialog; once it is answered, resuming shows
		// nothing.
		Screen.resume(details);
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		Screen.resume(details);
		assertNull(Screen.alert());
	}

	@Test
	public void loginKeptPermanentGoesStraightToTheMainMenuNextTime() throws Exception {
		Session.register();
		// Passing true keeps the login, stored as PERMANENT, so the next launch opens the main
		// menu directly.
		assertTrue(Session.login(StandInRule.PASSWORD, true) instanceof MainMenu);
		assertEquals("PERMANENT", rows("SELECT login_status FROM login_master").get(0).get(0));
		assertTrue(Screen.next(Screen.launch()) instanceof MainMenu);
	}

	@Test
	public void loginScreenRecreatedBeforeTheAnswerStillKeepsThePassword() throws Exception {
		Session.register();
		Activity login = Screen.next(Screen.launch());
		Screen.type(login, R.id.passwordET, StandInRule.PASSWORD);
		Screen.click(login, R.id.submitB);
		Screen.forResultTurned(login);
		// The state is saved while the answer is still pending. A new Login is then built from the
		// same intent and that state, and the answer is delivered to it.
		Bundle state = new Bundle();
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(login, state);
		Activity again = Robolectric.buildActivity(Login.class, login.getIntent()).setup(state).get();
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Screen.next(again) instanceof MainMenu);
		// The password column holds a 64-character hex digest, the form Util.getPasswordHash
		// produces, not the typed text.
		assertEquals("[2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b, PERMANENT]", rows("SELECT password,login_status FROM login_master").get(0).toString());
	}

	@Test
	public void forgotPasswordSendsTheRequestAndShowsTheAnswer() throws Exception {
		Session.register();
		Activity login = Screen.next(Screen.launch());
		Screen.press(login, "Forgot Password?");
		Screen.forResultTurned(login);
		assertEquals("Password will be send to your email address.", Screen.alert());
	}

	@Test
	public void changePasswordChecksItsFieldsThenSendsTheChange() throws Exception {
		Activity menu = Session.mainMenu();
		Screen.choose(menu, "Change Password");
		Activity change = Screen.next(menu);
		Screen.press(change, "Change Password");
		// An empty old password is refused first; a confirmation that differs from the new
		// password is refused next.
		assertEquals("Please enter valid oldPwd", Screen.alert());
		Screen.type(change, R.id.oldPasswordET, StandInRule.PASSWORD);
		Screen.type(change, R.id.newPassWordET, "fresh");
		Screen.type(change, R.id.conformPassWordET, "other");
		Screen.press(change, "Change Password");
		assertEquals("Please re-enter correct password", Screen.alert());
		Screen.type(change, R.id.conformPassWordET, "fresh");
		Screen.press(change, "Change Password");
		Screen.forResultTurned(change);
		assertEquals("Password has changed successfully.", Screen.alert());
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		Screen.resume(change);
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		// After a change the stored status is TEMPORARY, even for a session that began as a kept
		// login.
		assertEquals("[d098ab5e44b9aabb755f76d806598f43573c662b35e4a2eab1e312ec9ad195e2, TEMPORARY]", rows("SELECT password,login_status FROM login_master").get(0).toString());
	}

	@Test
	public void everyLicenceKeyIsRefusedAndNoneIsStored() throws Exception {
		Activity menu = Session.mainMenu();
		Screen.choose(menu, "Update License");
		Activity licence = Screen.next(menu);
		Screen.press(licence, "Update");
		assertEquals("Please enter valid license number", Screen.alert());
		Screen.type(licence, R.id.licenseET, "ABCD-1234-EFGH");
		Screen.press(licence, "Update");
		Screen.forResult(licence);
		assertEquals("invalid licence key.\nPlease enter valid licence key", Screen.alert());
		// The key is refused and license_master must still have no rows, which rows reports as
		// null.
		assertNull(rows("SELECT * FROM license_master"));
	}

	@Test
	public void logoutReturnsToLoginAndForgetsThePermanentLogin() throws Exception {
		Activity menu = Session.mainMenu();
		Screen.choose(menu, "Logout");
		assertTrue(Screen.next(menu) instanceof Login);
		assertEquals("TEMPORARY", rows("SELECT login_status FROM login_master").get(0).get(0));
		assertTrue(Screen.next(Screen.launch()) instanceof Login);
	}

	@Test
	public void mainMenuFillsItsDefaultsAndEachItemOpensItsModule() throws Exception {
		Activity menu = Session.mainMenu();
		// Opening the main menu fills the defaults: 26 units, and location tracking on at the "2
		// minutes" interval.
		assertEquals("26", rows("SELECT count(*) FROM units_master").get(0).get(0));
		assertEquals("[yes, 2 minutes]", rows("SELECT status,interval FROM service_settings_master WHERE module='LOCATION_TRACKER'").get(0).toString());
		GridView grid = (GridView) menu.findViewById(R.id.menuGV);
		// Grid positions in order; the first two both open ShopSelection.
		Class<?>[] modules = { ShopSelection.class, ShopSelection.class, BeatRouteMenu.class, ReportsMenu.class, Settings.class, MastersMainMenu.class, About.class };
		for(int i = 0; i < modules.length; i++) {
			grid.getChildAt(i).performClick();
			assertEquals(modules[i], Screen.next(menu).getClass());
		}
	}

	@Test
	public void anUncaughtExceptionIsWrittenToTheSMSSFolder() throws Exception {
		// The crash log is written only when external storage reports itself mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Screen.launch();
		assertEquals(1, crashLogs("registration screen crash").size());
	}

	@Test
	public void aClosedScreenIsNotKeptAliveByTheCrashLogWriter() throws Exception {
		Screen.launch();
		ActivityController<RegistrationEntry> first = Robolectric.buildActivity(RegistrationEntry.class).setup();
		WeakReference<Activity> closed = new WeakReference<Activity>(first.get());
		// Destroying the screen and dropping the controller leaves the weak reference as the only
		// link to it.
		first.pause().stop().destroy();
		first = null;
		Screen.launch();
		// Up to 50 collections 20 ms apart, about one second in all, give the collector time to
		// clear the reference.
		for(int i = 0; i < 50 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(closed.get());
	}

	@Test
	public void loginWithTheWrongPasswordStaysOnLogin() throws Exception {
		Session.register();
		Activity login = Session.login("wrong", true);
		assertEquals("Wrong password has been entered, please try again.", Screen.alert());
		// A refused password raises an alert and opens no next screen.
		assertNull(Screen.next(login));
	}
}

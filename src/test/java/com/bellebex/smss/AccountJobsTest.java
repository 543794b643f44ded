package com.bellebex.smss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.bellebex.smss.db.DatabaseHandler;
import com.bellebex.smss.test.Screen;
import com.bellebex.smss.test.Session;
import com.bellebex.smss.test.StandInRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1-J7: register, log in, forgot and change password, licence, log out, main menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	@Rule
	public StandInRule standIn = new StandInRule();

	static List<List<String>> rows(String query) {
		SQLiteDatabase db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
		return DatabaseHandler.getDetails(db, query);
	}

	@Test
	public void registrationIsSentAndTheLauncherThenSendsOnToLogin() throws Exception {
		assertTrue(Session.register() instanceof RegistrationStatus);
		assertEquals("[Ravi Kumar, 9876543210, ravi@example.com]", rows("SELECT name,mobile_no,email_id FROM registration_master").get(0).toString());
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
	}

	@Test
	public void loginKeptPermanentGoesStraightToTheMainMenuNextTime() throws Exception {
		Session.register();
		assertTrue(Session.login(StandInRule.PASSWORD, true) instanceof MainMenu);
		assertEquals("PERMANENT", rows("SELECT login_status FROM login_master").get(0).get(0));
		assertTrue(Screen.next(Screen.launch()) instanceof MainMenu);
	}

	@Test
	public void loginWithTheWrongPasswordStaysOnLogin() throws Exception {
		Session.register();
		Activity login = Session.login("wrong", true);
		assertEquals("Wrong password has been entered, please try again.", Screen.alert());
		assertNull(Screen.next(login));
	}
}

package com.bellebex.smss.test;

import android.app.Activity;
import android.app.AlertDialog;

import com.bellebex.smss.R;

/** A salesman's way in: registration from the launcher, then the login with the stand-in's password. */
public class Session {

	/** Registers the device from the launcher; returns the screen shown after it (RegistrationStatus). */
	public static Activity register() throws Exception {
		Activity entry = Screen.launch();
		Screen.type(entry, R.id.nameET, "Ravi Kumar");
		Screen.type(entry, R.id.mobileNoET, "9876543210");
		Screen.type(entry, R.id.emailIDET, "ravi@example.com");
		// Pressed by label, so a renamed button fails here with a dump of the screen.
		Screen.press(entry, "Next");
		Activity details = Screen.next(entry);
		Screen.press(details, "Register");
		// Registration waits for the server's answer before the screen moves on.
		Screen.forResult(details);
		return Screen.next(details);
	}

	/** Logs in from the launcher with the password; returns Login (its alert shown) or the screen it opened. */
	public static Activity login(String password, boolean permanent) throws Exception {
		// Once registered, the launcher screen goes straight on to Login.
		Activity login = Screen.next(Screen.launch());
		Screen.type(login, R.id.passwordET, password);
		Screen.click(login, R.id.submitB);
		Screen.forResult(login);
		if(StandInRule.PASSWORD.equals(password)) {
			// Only the right password brings up this alert. The positive button is the one that
			// keeps the login for good.
			Screen.answer(permanent ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
			return Screen.next(login);
		}
		return login;
	}

	/** Registers, logs in for good, and returns the main menu: where the other jobs start. */
	public static Activity mainMenu() throws Exception {
		register();
		return login(StandInRule.PASSWORD, true);
	}
}

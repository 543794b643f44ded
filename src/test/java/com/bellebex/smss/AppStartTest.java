/*
 * Launches the app's first screen, prints its view dump, and checks that it is the registration
 * form with a required name label. It then presses Next with only a mobile number typed, and
 * expects the name alert and no further screen.
 */
package com.bellebex.smss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bellebex.smss.test.Screen;
import com.bellebex.smss.test.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher on a fresh install. README's start command runs this and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Rule
	public StandInRule standIn = new StandInRule();

	@Test
	public void launcherShowsTheRegistrationFormAndChecksTheName() throws Exception {
		Activity screen = Screen.launch();
		System.out.println(Screen.dump(screen));
		assertTrue(screen instanceof RegistrationEntry);
		assertEquals("Name *", Screen.text(screen, R.id.nameL));

		Screen.type(screen, R.id.mobileNoET, "9876543210");
		Screen.press(screen, "Next");
		assertEquals("Please enter valid name", Screen.alert());
		// A null next screen shows that the failed name check kept the user on the form.
		assertNull(Screen.next(screen));
	}
}

package com.bellebex.smss.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the app's screens the way a user does: the launcher, what the screens start, their alerts. */
public class Screen {

	/** Starts the activity that the manifest names MAIN/LAUNCHER. */
	public static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	public static Activity start(Intent intent) throws Exception {
		// The intent must name its component; an implicit intent has none, and this fails.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and makes the window visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that the given one asked for last; null when it asked for none. */
	public static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent, so a second call gives null unless the screen
		// starts another.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/**
	 * Runs the screen that the given one started for a result until it finishes (its transaction with
	 * the server done), then hands its result back, as Android does on returning. Returns that screen.
	 */
	public static Activity forResult(Activity from) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// A start for a result is also listed among plain starts. It is drained so a later next()
		// does not start the same screen again.
		shadowOf(from).getNextStartedActivity();
		Activity screen = start(started.intent);
		// Polls at most 500 × 10 ms, about 5 s. If the screen still has not finished, whatever
		// result it set so far is handed back.
		for(int i = 0; i < 500 && !screen.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	/** As forResult, with the screen turned (made anew, as on rotation) before the server's answer comes. */
	public static Activity forResultTurned(Activity from) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		// Background tasks are held until the screen has been created and recreated, so the
		// server's answer reaches the new instance.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Class<? extends Activity> screen = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> turned = Robolectric.buildActivity(screen, started.intent).setup().recreate();
		// The executor is reset before the held tasks run, so later tasks are not paused.
		ShadowPausedAsyncTask.overrideExecutor(null);
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// The result is read from the recreated instance, since it is the one that finished.
		shadowOf(from).receiveResult(started.intent, shadowOf(turned.get()).getResultCode(), shadowOf(turned.get()).getResultIntent());
		return turned.get();
	}

	/** Resumes the screen, as Android does right after handing it a result and whenever the user comes back to it. */
	public static void resume(Activity screen) {
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Chooses the options menu item with the title, as built by the screen's own menu code. */
	public static void choose(Activity screen, String title) {
		// The menu is built and prepared through the panel callbacks, so items the screen hides or
		// shows in preparation count.
		MenuBuilder menu = new MenuBuilder(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		MenuItem item = find(menu, title);
		if(item == null) {
			throw new AssertionError("no menu item " + title);
		}
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}

	private static MenuItem find(Menu menu, String title) {
		for(int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// contentEquals takes any CharSequence title. Submenus are searched depth-first, and
			// the first match wins.
			MenuItem found = title.contentEquals(item.getTitle()) ? item : item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
			if(found != null) {
				return found;
			}
		}
		return null;
	}

	/** Presses the button of the alert shown last: AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
	public static void answer(int button) {
		// An alert must have been shown, or this fails on a null dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the background work and the main thread run until both are quiet. */
	public static void settle() throws Exception {
		// This is a fixed 100 rounds of about 20 ms each. Work taking longer than about 2 s is not
		// waited for.
		for(int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The message of the alert shown last, null when none. */
	public static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	public static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		// performClick is false when the view has no click listener, so a dead button fails here.
		if(!view.performClick()) {
			throw new AssertionError("nothing handles the click on " + screen.getResources().getResourceEntryName(id));
		}
	}

	/** Clicks the shown view whose text is the label, as a user taps a button. */
	public static void press(Activity screen, String label) {
		View view = find(screen.getWindow().getDecorView(), label);
		if(view == null || !view.performClick()) {
			throw new AssertionError("no button \"" + label + "\" on " + dump(screen));
		}
	}

	private static View find(View view, String label) {
		// A hidden view hides its whole subtree, so no text inside it can be pressed or dumped.
		if(view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if(view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for(int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if(found != null) {
				return found;
			}
		}
		return null;
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** What the screen shows: its title and each shown view with an id or a text. */
	public static String dump(Activity screen) {
		StringBuilder out = new StringBuilder(screen.getClass().getSimpleName() + ": " + screen.getTitle() + "\n");
		dump(screen.getWindow().getDecorView(), out, "");
		return out.toString();
	}

	private static void dump(View view, StringBuilder out, String indent) {
		if(view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f, the app's own resources, are named; framework and
		// generated ids are left out.
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
		if(view instanceof TextView || id != null) {
			out.append(indent).append(view.getClass().getSimpleName()).append(id == null ? "" : " #" + id);
			if(view instanceof TextView) {
				out.append(" \"").append(((TextView) view).getText()).append('"');
			}
			out.append('\n');
			// Children of a listed view are indented two more spaces.
			indent += "  ";
		}
		if(view instanceof ViewGroup) {
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), out, indent);
			}
		}
	}

	/** A copy of the intent as Android hands it to another activity: through a Parcel (no shared extras). */
	public static Intent parceled(Intent intent) {
		android.os.Parcel parcel = android.os.Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			// The parcel is recycled even when unparceling throws.
			parcel.recycle();
		}
	}

	/** Starts the screen that the given one started for a result last, for the user to work in (hand back with giveBack). */
	public static Activity startedForResult(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		// The plain start is drained for the same reason as in forResult.
		shadowOf(from).getNextStartedActivity();
		return start(intent);
	}

	/** Hands the result of a screen started with startedForResult back to the one that started it, as Android does. */
	public static void giveBack(Activity from, Activity screen) {
		// The result is matched to the request by the screen's own intent.
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Taps the shown item at the position of a list or grid, as a user does. */
	public static void tapItem(Activity screen, int id, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
		// getChildAt counts from the first visible item. An item scrolled out gives null and
		// fails.
		View item = list.getChildAt(position - list.getFirstVisiblePosition());
		// The item's own click listener is tried first, then the list's item click.
		if(item == null || !(item.performClick() || list.performItemClick(item, position, list.getItemIdAtPosition(position)))) {
			throw new AssertionError("no item " + position + " to tap on " + dump(screen));
		}
	}
}

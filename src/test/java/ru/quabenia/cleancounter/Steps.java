/*
 * Test helpers that Robolectric tests combine: they store a start date in the preferences, launch
 * MainActivity as the launcher would, drive the paused main looper, and work the settings' dialogs
 * the way a user does. Set the start date before a launch or an update so that the code under test
 * reads it. A settings flow goes openPref, then pickDate, then ok or press, and both openPref and
 * press run the main looper so that posted work is done before anything is asserted.
 */
package ru.quabenia.cleancounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.DialogPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps the tests share: the start date, a launch as the launcher makes it, the main looper, the settings' dialogs. */
final class Steps {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores the start date as DatePickerPreference does, with the zero-based month. */
	static void setStart(Calendar c) {
		// The value is day.month.year hour:minute with no zero padding. For example, day 5 of the
		// third month at 9:07 gives "5.2.<year> 9:7". commit writes synchronously, so the value is
		// already saved when the next line runs.
		Utils.prefs(app()).edit().putString("date", c.get(Calendar.DAY_OF_MONTH) + "." + c.get(Calendar.MONTH) + "."
				+ c.get(Calendar.YEAR) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE)).commit();
		Utils.dateIsChanged();
	}

	/** Midnight of the day the given number of days before today (negative: after). */
	static Calendar daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		// A negative argument moves the date forward, so daysAgo(-5) is five days after today.
		// Seconds and milliseconds are not cleared and keep the current time's values.
		c.add(Calendar.DAY_OF_MONTH, -days);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		return c;
	}

	static ActivityController<MainActivity> launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), MainActivity.class);
		// setup() takes the activity through creation to resumed and visible, so its views can be
		// read straight away.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static void idle() {
		// Runs only the tasks already due on the main looper and leaves the clock where it is.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tick(int seconds) {
		// Moves the looper clock forward and runs every task that falls due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the preference in the settings' list, as the user does, and returns its dialog. */
	static Dialog openPref(Prefs prefs, String key) {
		DialogPreference pref = (DialogPreference) prefs.findPreference(key);
		ListAdapter adapter = prefs.getPreferenceScreen().getRootAdapter();
		// Clicking the list row at the preference's position goes through the same handler as a
		// real tap. Items are matched by identity, and the position is passed as both the position
		// and the id.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == pref) prefs.getListView().performItemClick(null, i, i);
		}
		// Running the looper here lets the click's dialog be created before getDialog reads it.
		idle();
		return pref.getDialog();
	}

	/** Picks the day of the given date in the date preference's dialog. */
	static void pickDate(Dialog dialog, Calendar c) {
		// Uses the first DatePicker found in a depth-first walk. The month is zero-based, as it is
		// in Calendar.
		find(dialog.getWindow().getDecorView(), DatePicker.class).get(0)
				.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	static void press(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		// Runs listeners posted by the click, such as the preference saving its value.
		idle();
	}

	static void ok(Dialog dialog) {
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Pre-order walk that lists the root first and then each child subtree in index order.
	 */
	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}
}

/*
 * Exercises Prefs and its effect on MainActivity: opening settings from the gear and the menu, the
 * sex choice swapping gendered list entries, the trimmed name, the date and time dialog, and the
 * password that gates the counter. Preference dialogs are opened with openPref and confirmed with
 * ok or press from Steps. Most saves are reported by a toast that the tests read back.
 */
package ru.quabenia.cleancounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quabenia.cleancounter.Steps.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: the settings and the password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static Prefs openPrefs() {
		// setup runs create, start and resume, so the preferences can be found and their dialogs
		// opened.
		return Robolectric.buildActivity(Prefs.class).setup().get();
	}

	@Test
	public void gearAndMenuOpenSettings() {
		Utils.setVisited(app());
		MainActivity a = launch().get();
		a.findViewById(R.id.imageButtonPrefs).performClick();
		assertEquals(Prefs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		shadowOf(a).clickMenuItem(R.id.menu_settings);
		assertEquals(Prefs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sexSwapsGenderedEntriesAndNameIsTrimmedOnTheCounter() {
		Utils.setVisited(app());
		Utils.prefs(app()).edit().putString("addict", "1").commit();
		Prefs p = openPrefs();
		Preference addict = p.findPreference("addict");
		assertEquals("алкоголик", addict.getSummary().toString());

		// Item 0 of the sex list is the female entry. The addict summary and the clean entries
		// change at once, without reopening the screen.
		shadowOf((AlertDialog) openPref(p, "sex")).clickOnItem(0);
		idle();
		assertEquals("Сохранено: Женский", ShadowToast.getTextOfLatestToast());
		assertEquals("алкоголичка", addict.getSummary().toString());
		assertEquals("трезва", ((ListPreference) p.findPreference("clean")).getEntry().toString());

		Dialog name = openPref(p, "name");
		// Spaces around the name are dropped both in the saved toast and on the counter.
		find(name.getWindow().getDecorView(), EditText.class).get(0).setText("  Маша ");
		ok(name);
		assertEquals("Сохранено: Маша", ShadowToast.getTextOfLatestToast());
		MainActivity a = launch().get();
		assertEquals("Привет, Маша!", text(a, R.id.helloDisplay));
		assertEquals("Ты трезва", text(a, R.id.cleanDisplay));
		assertEquals("Маша", Utils.getName(app()));
	}

	@Test
	public void dateDialogSavesPickedDateAndCounterFollows() {
		Utils.setVisited(app());
		Prefs p = openPrefs();
		Calendar start = daysAgo(9);
		Dialog dialog = openPref(p, "date");
		pickDate(dialog, start);
		TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class).get(0);
		time.setCurrentHour(0);
		time.setCurrentMinute(5);
		ok(dialog);

		// The date is stored as day.month.year hour:minute, with the zero-based Calendar month and
		// no zero padding, so a start at 00:05 ends in "0:5".
		assertEquals(start.get(Calendar.DAY_OF_MONTH) + "." + start.get(Calendar.MONTH) + "." + start.get(Calendar.YEAR) + " 0:5",
				Utils.prefs(app()).getString("date", null));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Сохранено: "));
		assertEquals(Utils.getHumanDateTimeString(app()), p.findPreference("date").getSummary().toString());
		// Nine days ago is shown as day 10.
		assertEquals("сегодня\n10-й день", text(launch().get(), R.id.periodDisplay));
	}

	/** Sets the password through PasswordPreference: the fields are the old one (when set) and the new one. */
	private static void setPassword(Dialog dialog, String... fields) {
		List<EditText> edits = find(dialog.getWindow().getDecorView(), EditText.class);
		assertEquals(fields.length, edits.size());
		for (int i = 0; i < fields.length; i++) {
			// Masking with TYPE_MASK_CLASS keeps only the class bits, so a password variation
			// still counts as a text field.
			assertEquals("the keyboard gets a text field", InputType.TYPE_CLASS_TEXT, edits.get(i).getInputType() & InputType.TYPE_MASK_CLASS);
			edits.get(i).setText(fields[i]);
		}
		ok(dialog);
	}

	private static void enterPassword(String password) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editTextPassword)).setText(password);
		// The gate dialog is answered by typing into editTextPassword and pressing its positive
		// button.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void passwordGatesTheCounter() {
		Utils.setVisited(app());
		setPassword(openPref(openPrefs(), "password"), "123");
		assertEquals("123", Utils.getPasswordString(app()));

		ActivityController<MainActivity> controller = launch();
		MainActivity a = controller.get();
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(asked.isShowing());
		// Behind the gate the counter texts stay empty and no timer runs, even after ticks.
		assertEquals("", text(a, R.id.helloDisplay));
		tick(2);
		assertEquals("no timer behind the password", "", text(a, R.id.time));

		enterPassword("12");
		assertEquals("Введён неверный пароль", ShadowToast.getTextOfLatestToast());
		// A wrong password brings up a new gate dialog rather than keeping the old one open.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != asked && ShadowAlertDialog.getLatestAlertDialog().isShowing());

		enterPassword("123");
		assertEquals("Привет!", text(a, R.id.helloDisplay));
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		// recreate stands for a configuration change such as rotation; the passed check carries
		// over to the new instance.
		a = controller.recreate().get();
		assertEquals("a rotation does not ask again", last, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Привет!", text(a, R.id.helloDisplay));

		// A second launch while the first activity is still alive asks for the password again.
		MainActivity killed = launch().get();
		assertTrue("a fresh launch without onDestroy asks again", ShadowAlertDialog.getLatestAlertDialog() != last);
		assertEquals("", text(killed, R.id.helloDisplay));

		// Once the first activity is destroyed, the next launch asks again, and its negative
		// button finishes that activity.
		controller.pause().stop().destroy();
		MainActivity again = launch().get();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(again.isFinishing());
	}

	@Test
	public void passwordChangeNeedsTheOldOneAndEmptyClears() {
		Utils.prefs(app()).edit().putString("password", "123").commit();
		Prefs p = openPrefs();
		// With a password stored the dialog has two fields, old and new. A wrong old password
		// keeps the stored one and leaves the dialog open.
		setPassword(openPref(p, "password"), "999", "456");
		assertEquals("Старый пароль введён неверно", ShadowToast.getTextOfLatestToast());
		assertEquals("123", Utils.getPasswordString(app()));
		Dialog again = ((DialogPreference) p.findPreference("password")).getDialog();
		assertTrue(again.isShowing());

		// The right old password with an empty new one clears the stored password.
		setPassword(again, "123", "");
		assertEquals("", Utils.getPasswordString(app()));
		assertEquals("пароль не задан", p.findPreference("password").getSummary().toString());
	}
}

/*
 * Checks MainActivity's counter screen under Robolectric. It covers the texts derived from a start
 * date set through Steps, the per-second timer advanced with tick, the screens the arrows cycle
 * through, and the welcome dialog on a first launch. Start dates are relative to now through
 * daysAgo, so the expected periods hold on any day the tests run.
 */
package ru.quabenia.cleancounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quabenia.cleancounter.Steps.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;

import java.text.DateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 3: the counter screen, switching screens, the first launch. */
@RunWith(RobolectricTestRunner.class)
public class CounterTest {

	private static int seconds(MainActivity a) {
		// The sec view holds a bare number that wraps at 60.
		return Integer.parseInt(text(a, R.id.sec));
	}

	@Test
	public void counterShowsGreetingCleanPhraseStartDateAndPeriodAndTicks() {
		Utils.setVisited(app());
		Utils.prefs(app()).edit().putString("name", "Вася").commit();
		Calendar start = daysAgo(4);
		setStart(start);
		MainActivity a = launch().get();

		assertEquals("Привет, Вася!", text(a, R.id.helloDisplay));
		assertEquals("Ты трезв", text(a, R.id.cleanDisplay));
		assertEquals("Начало: " + DateFormat.getDateInstance(DateFormat.LONG).format(start.getTime()), text(a, R.id.dateDisplay));
		// Four days ago is the fifth day, because the start day counts as day 1.
		assertEquals("сегодня\n5-й день", text(a, R.id.periodDisplay));
		assertEquals(View.GONE, a.findViewById(R.id.yubDisplay).getVisibility());
		assertTrue(text(a, R.id.time).matches("\\d\\d:\\d\\d"));
		int sec = seconds(a);
		tick(1);
		// Taking modulo 60 covers a tick that crosses a minute boundary.
		assertEquals((sec + 1) % 60, seconds(a));
	}

	@Test
	public void wholeYearsShowAnniversaryAndMonths() {
		Utils.setVisited(app());
		Calendar start = daysAgo(0);
		// Exactly two whole years leave no days or months over, so the anniversary line shows and
		// the period gives years plus the total in months.
		start.add(Calendar.YEAR, -2);
		setStart(start);
		MainActivity a = launch().get();

		assertEquals("С юбилеем!", text(a, R.id.yubDisplay));
		assertEquals("2 года\nили 24 месяца", text(a, R.id.periodDisplay));
	}

	@Test
	public void futureStartDateShowsWillUseAndCountsDown() {
		Utils.setVisited(app());
		setStart(daysAgo(-3));
		MainActivity a = launch().get();

		assertEquals("До начала осталось", text(a, R.id.cleanDisplay));
		int sec = seconds(a);
		tick(1);
		// Adding 59 modulo 60 is minus one second with wrap, which shows the counter runs down
		// toward a future start.
		assertEquals((sec + 59) % 60, seconds(a));
	}

	@Test
	public void arrowsCycleScreens() {
		Utils.setVisited(app());
		Utils.prefs(app()).edit().putString("name", "Вася").putString("addict", "1").putString("slogan", "Шаг за шагом").commit();
		setStart(daysAgo(4));
		MainActivity a = launch().get();

		// From the default screen, next leads to the stats screen, where periodDisplay is hidden.
		a.findViewById(R.id.imageViewNext).performClick();
		idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.statsLinLay).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.periodDisplay).getVisibility());
		assertEquals("4 дня", text(a, R.id.dayVal));
		assertTrue(text(a, R.id.hourVal).matches("\\d+ час(а|ов)?"));

		a.findViewById(R.id.imageViewNext).performClick();
		assertEquals("Привет!\nМеня зовут Вася\nЯ алкоголик!", text(a, R.id.helloDisplay));
		assertEquals("Я трезв", text(a, R.id.cleanDisplay));
		assertEquals("Шаг за шагом", text(a, R.id.sloganDisplay));
		assertEquals(View.GONE, a.findViewById(R.id.time).getVisibility());
		String stats = text(a, R.id.secVal);
		tick(2);
		assertEquals("the timer stops on screen 0", stats, text(a, R.id.secVal));

		a.findViewById(R.id.imageViewNext).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.time).getVisibility());
		assertEquals("Ты трезв", text(a, R.id.cleanDisplay));

		a.findViewById(R.id.imageViewPrev).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.sloganDisplay).getVisibility());
		a.findViewById(R.id.imageViewPrev).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.statsLinLay).getVisibility());

		// Under a full day the stats show the first day instead of "0 days".
		a.setStatsText(Message.obtain(null, 3, 3600L));
		assertEquals("первый день", text(a, R.id.dayVal));
		assertEquals("1 час", text(a, R.id.hourVal));
	}

	@Test
	public void firstLaunchWelcomesOnceAndOkOpensSettings() {
		MainActivity a = launch().get();
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(welcome.isShowing());
		assertEquals("Добро пожаловать", shadowOf(welcome).getTitle().toString());

		welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the welcome dialog starts Prefs.
		assertEquals(Prefs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		launch();
		// A second launch shows no further dialog once the first welcome has been answered.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(welcome.isShowing());
	}
}

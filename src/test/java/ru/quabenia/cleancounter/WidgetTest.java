/*
 * Checks the home-screen widget end to end: the provider starts an update service, the test runs
 * that service by hand, and ShadowAppWidgetManager then returns the rendered views. A start two
 * days back must show the third day and a running chronometer, and tapping the widget must open
 * MainActivity. Moving the date five days ahead through the settings dialog must make the next
 * update show a countdown instead.
 */
package ru.quabenia.cleancounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.quabenia.cleancounter.Steps.*;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Job 8: the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = (Application) app();
	private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));

	/** Runs the update service that the provider started, as the system does. */
	private View runUpdate(int widgetId) {
		// Each call takes the oldest service start that has not yet been taken. The second call
		// therefore needs a fresh start, which comes from the date change.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CcWidgetUpdateService.class.getName(), started.getComponent().getClassName());
		// The flags are 0 and the start id is 1.
		Robolectric.buildService(CcWidgetUpdateService.class, started).create().startCommand(0, 1);
		return home.getViewFor(widgetId);
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void placedWidgetShowsPeriodOpensCounterAndFollowsNewDate() {
		setStart(daysAgo(2));
		int id = home.createWidget(CcWidgetProvider.class, R.layout.cc_widget_layout);
		View widget = runUpdate(id);
		// The start was midnight two days ago, so that day counts as day 1 and today is day 3.
		assertEquals("сегодня\n3-й день", text(widget, R.id.period));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.chronometer1).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.celebr).getVisibility());

		widget.findViewById(R.id.ll).performClick();
		idle();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		Prefs p = Robolectric.buildActivity(Prefs.class).setup().get();
		// A date five days ahead means the period has not begun yet.
		Calendar start = daysAgo(-5);
		Dialog dialog = openPref(p, "date");
		pickDate(dialog, start);
		ok(dialog);
		widget = runUpdate(id);
		assertEquals("До начала осталось", text(widget, R.id.celebr));
		assertEquals(View.GONE, widget.findViewById(R.id.chronometer1).getVisibility());
	}
}

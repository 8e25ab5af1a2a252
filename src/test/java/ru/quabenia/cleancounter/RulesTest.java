/*
 * Tests the pieces the counter screen is built from: CalDiffer's calendar difference, Padezh's
 * word forms for numbers, Utils' period text and anniversary rule, and the messages CountTimer
 * posts. Dates are built in UTC with every field cleared, so no time zone or daylight change can
 * shift a day.
 */
package ru.quabenia.cleancounter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static ru.quabenia.cleancounter.Steps.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the counter rests on: period arithmetic, word forms, period text, anniversaries, the timer. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private static Calendar at(int year, int month, int day, int hour) {
		// clear() zeros the milliseconds too, so two calls with equal arguments give equal
		// instants.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(year, month, day, hour, 0, 0);
		return c;
	}

	/** {passed?, days, months, years} */
	private static int[] ymd(Calendar from, Calendar to) {
		// getPeriodArr returns more than four entries, as the midnight test shows; only the flag,
		// days, months and years are compared here.
		return Arrays.copyOf(new CalDiffer(from, to).getPeriodArr(), 4);
	}

	@Test
	public void calDifferBorrowsDaysMonthsAndYears() {
		// Jan 15 + 1 month + 23 days = Mar 10
		assertArrayEquals(new int[]{0, 23, 1, 0}, ymd(at(2025, 0, 15, 10), at(2025, 2, 10, 12)));
		// Nov 20 2023 + 1 year + 2 months + 16 days = Feb 5 2025
		assertArrayEquals(new int[]{0, 16, 2, 1}, ymd(at(2023, 10, 20, 0), at(2025, 1, 5, 0)));
		// a time of day past the later one: the last day is not full, a month and a year are borrowed
		assertArrayEquals(new int[]{0, 30, 0, 0}, ymd(at(2025, 0, 10, 23), at(2025, 1, 10, 1)));
		// Trace: from 23:00 on 2024-01-10, the end time 01:00 on 2025-01-10 falls before 23:00, so
		// the last day is not full. That leaves 11 months to 2024-12-10 and 30 days plus two hours
		// from there.
		assertArrayEquals(new int[]{0, 30, 11, 0}, ymd(at(2024, 0, 10, 23), at(2025, 0, 10, 1)));
		// the later date first: not yet passed, the same span
		assertArrayEquals(new int[]{1, 23, 1, 0}, ymd(at(2025, 2, 10, 12), at(2025, 0, 15, 10)));
	}

	@Test
	public void calDifferCountsTheTimeAcrossMidnight() {
		int[] per = new CalDiffer(at(2025, 0, 1, 22), at(2025, 0, 3, 1)).getPeriodArr();
		// From 22:00 on Jan 1 to 01:00 on Jan 3 is 27 hours: 1 day, 3 hours, 97200 = 27 × 3600
		// seconds in all, and 10800 = 3 × 3600 seconds past the whole day.
		assertArrayEquals(new int[]{0, 1, 0, 0, 3, 0, 0, 97200, 1, 10800}, per);
	}

	@Test
	public void padezhRuleOnePicksFormsByLastDigits() {
		Padezh padezh = new Padezh(app());
		String[] expected = {"дней", "день", "дня", "дней", "дней", "дней", "день", "дня", "дней", "дней", "день"};
		// 11 and 14 take the plural form although they end in 1 and 4, and so do 111 and 112. 101
		// ends in 01 and takes the singular.
		int[] nums = {0, 1, 2, 5, 11, 14, 21, 22, 111, 112, 101};
		for (int i = 0; i < nums.length; i++) {
			assertEquals("day " + nums[i], expected[i], padezh.get("day", nums[i]));
		}
		assertEquals("18 месяцев", padezh.getStr("mon", 18));
		assertEquals("3 года", padezh.getStr("year", 3));
	}

	@Test
	public void periodTextJoinsPartsAndNamesTheDayInTheFirstMonth() {
		// Within the first month the shown day number is days passed plus one, so 0 gives day 1
		// and 22 gives day 23.
		assertEquals("сегодня\n1-й день", Utils.getPeriodStrFromArr(app(), new int[]{0, 0, 0, 0}));
		assertEquals("сегодня\n12-й день", Utils.getPeriodStrFromArr(app(), new int[]{0, 11, 0, 0}));
		assertEquals("сегодня\n23-й день", Utils.getPeriodStrFromArr(app(), new int[]{0, 22, 0, 0}));
		assertEquals("1 год\nи 3 месяца", Utils.getPeriodStrFromArr(app(), new int[]{0, 0, 3, 1}));
		assertEquals("2 года\nи 5 дней", Utils.getPeriodStrFromArr(app(), new int[]{0, 5, 0, 2}));
		assertEquals("1 год\n3 месяца\nи 5 дней", Utils.getPeriodStrFromArr(app(), new int[]{0, 5, 3, 1}));
		assertEquals("2 месяца\nи 1 день", Utils.getPeriodStrFromArr(app(), new int[]{0, 1, 2, 0}));
	}

	@Test
	public void anniversaryOnlyOnWholeMonthsPassed() {
		// One year and three months gives 15 months. Leftover days, the not-yet-passed flag or
		// zero months each give 0.
		assertEquals(15, Utils.checkForAnniversary(new int[]{0, 0, 3, 1}));
		assertEquals(3, Utils.checkForAnniversary(new int[]{0, 0, 3, 0}));
		assertEquals(0, Utils.checkForAnniversary(new int[]{0, 1, 3, 0}));
		assertEquals(0, Utils.checkForAnniversary(new int[]{1, 0, 3, 0}));
		assertEquals(0, Utils.checkForAnniversary(new int[]{0, 0, 0, 0}));
	}

	@Test
	public void countTimerWrapsAtTheDayEndBothWays() {
		final List<String> got = new ArrayList<>();
		CountTimer timer = new CountTimer(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got.add(m.what + ":" + m.arg1 + ":" + m.arg2 + (m.obj == null ? "" : ":" + m.obj));
			}
		});
		// Each calculate moves one second in the given direction and posts what it read. From
		// 86399, one second before a day ends, the next second wraps the clock to 0:00:00.
		timer.setTimer(86399, false, 0);
		timer.calculate();
		// idle delivers the messages the timer posted to the main looper.
		idle();
		assertEquals(Arrays.asList("0:0:0", "1:0:0", "2:0:0"), got);

		got.clear();
		timer.setTimer(0, true, 0);
		timer.calculate();
		idle();
		// Counting down from 0 wraps back to 86399, which is shown as 23:59 and 59 seconds.
		assertEquals(Arrays.asList("0:0:0", "1:23:59", "2:59:86399"), got);

		got.clear();
		timer.setTimer(90061, false, 0);
		timer.calculate();
		idle();
		// 90061 is 1 day, 1 hour, 1 minute and 1 second. One step gives 90062, reported as 1:01
		// and 2 seconds with 3662 seconds into the day, and no what 0 message because nothing
		// wrapped.
		assertEquals("whole days are dropped from the time of day", Arrays.asList("1:1:1", "2:2:3662"), got);

		got.clear();
		timer.setTimer(90061, false, 1);
		timer.calculate();
		idle();
		// The third argument set to 1 switches the output to a single what 3 message carrying the
		// new total, 90062, in obj.
		assertEquals(Arrays.asList("3:0:0:90062"), got);
	}
}

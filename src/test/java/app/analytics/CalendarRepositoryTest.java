/*
 * Checks that CalendarRepository expands stored weekly collection rules into dated items within a
 * range. The setup stores the individual collect type and three trash types, then closes the
 * database before any repository query. Each test queries a range and checks each item's id, date
 * and time. The at helper here takes Calendar's zero-based month constants.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.ScheduleItem;
import app.model.TrashDatabase;

import java.util.ArrayList;
import java.util.Calendar;

/** The schedule, read through CalendarRepository from a database holding a few trash types. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Weekday flags as the setting screen stores them: the last character is Sunday. */
    private static final String MONDAY = "0000010";
    /**
     * Read from the end: Sunday is last and Monday second from last, so Thursday is fifth from
     * last.
     */
    private static final String THURSDAY = "0010000";
    /** Week flags: the last character means "every week". */
    private static final String EVERY_WEEK = "0000001";

    @Before
    public void storeThreeTrashTypes() {
        Preferences settings = new Preferences(context);
        // Every test runs with the individual collect type stored.
        settings.putInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE, Constants.CollectChoice.INDIVIDUAL.getCode());
        TrashDatabase database = new TrashDatabase(context);
        database.insertTrash(weekly(1, "Burnable", "0830", MONDAY));
        database.insertTrash(weekly(2, "Plastic", "0900", THURSDAY));
        // No collection rule (kind NON): never a collection day.
        database.insertTrash(new ScheduleItem(3, "Bulky", "", "0800", 1, 0, 0, 0, 1, 0, 0, 0,
                Constants.CollectKind.NON.code, Constants.RepeatKind.WEEK.getCode(), 0, null,
                Constants.MonthInterval.EVERY_MONTH.getCode(), Constants.WeekPattern.TYPE1.getCode(),
                "0000000", "0000000", 0, 0, 1, 1, 1, 1, Constants.CollectMode.VALID.getCode()));
        // Closed here, before any test builds a CalendarRepository over the same database.
        database.closeDatabase();
    }

    /**
     * Builds a valid NORMAL rule that repeats every week on the given weekday flags at the given
     * HHmm time; every other field is the same for each item.
     */
    private static ScheduleItem weekly(int id, String title, String time, String weekday) {
        return new ScheduleItem(id, title, "", time, 1, 0, 0, 0, 1, 0, 0, 0,
                Constants.CollectKind.NORMAL.code, Constants.RepeatKind.WEEK.getCode(), 0, null,
                Constants.MonthInterval.EVERY_MONTH.getCode(), Constants.WeekPattern.TYPE1.getCode(),
                EVERY_WEEK, weekday, 0, 0, 1, 1, 1, 1, Constants.CollectMode.VALID.getCode());
    }

    @Test
    public void twoWeeksHoldEveryMondayAndThursdayInDateOrder() {
        // Monday 2030-03-04 00:00 to Sunday 2030-03-17 23:59.
        Calendar start = at(2030, Calendar.MARCH, 4, 0, 0);
        Calendar end = at(2030, Calendar.MARCH, 17, 23, 59);
        // Raw ArrayList, so each element is cast to ScheduleItem when checked.
        ArrayList alerts = new CalendarRepository(context).getAllAlertsInRange(start, end);

        // Items without a collection rule sort last; only the four collections come first.
        assertTrue(alerts.size() >= 4);
        // Anything past the four collections must be a non-repeating item, such as the rule-less
        // Bulky row.
        for (int i = 4; i < alerts.size(); i++) {
            assertFalse(((ScheduleItem) alerts.get(i)).isRepeating());
        }
        // Two weeks give Mondays the 4th and 11th and Thursdays the 7th and 14th, interleaved by
        // date: 4, 7, 11, 14.
        assertAlert(alerts.get(0), 1, at(2030, Calendar.MARCH, 4, 8, 30));
        assertAlert(alerts.get(1), 2, at(2030, Calendar.MARCH, 7, 9, 0));
        assertAlert(alerts.get(2), 1, at(2030, Calendar.MARCH, 11, 8, 30));
        assertAlert(alerts.get(3), 2, at(2030, Calendar.MARCH, 14, 9, 0));
    }

    @Test
    public void oneTrashTypeByItsId() {
        // Starting on Tuesday the 5th skips Monday the 4th; id 2 is Thursday only, so the 7th and
        // 14th fall in range and the 21st falls after the end.
        Calendar start = at(2030, Calendar.MARCH, 5, 0, 0);
        Calendar end = at(2030, Calendar.MARCH, 20, 23, 59);
        ArrayList alerts = new CalendarRepository(context).getAlertsForId(2, start, end);

        assertEquals(2, alerts.size());
        assertAlert(alerts.get(0), 2, at(2030, Calendar.MARCH, 7, 9, 0));
        assertAlert(alerts.get(1), 2, at(2030, Calendar.MARCH, 14, 9, 0));
    }

    @Test
    public void weekCountRuleTakesTheWeekHoldingThe1stAsWeek1InAnyLocale() {
        // The Saturday flag is the first character, the far end from Sunday.
        ScheduleItem glass = weekly(4, "Glass", "0830", "1000000"); // Saturday
        // COMPLEX with TYPE2 and the day data below turns this into a first-week rule instead of
        // an every-week rule.
        glass.setCollectType(Constants.CollectKind.COMPLEX.code);
        glass.setCalendarWeekType(Constants.WeekPattern.TYPE2.getCode());
        glass.setDayCalendarData("0000001"); // the 1st week
        TrashDatabase database = new TrashDatabase(context);
        database.insertTrash(glass);
        database.closeDatabase();
        // A phone set to the UK counts weeks from Monday, the first needing four days; March 2030 starts on a Friday.
        Calendar start = at(2030, Calendar.MARCH, 1, 0, 0);
        // Under these settings the Calendar's own week 1 of March starts Monday the 4th, so its
        // Saturday would be the 9th; the expected 2nd shows that the week holding the 1st counts
        // as week 1.
        start.setFirstDayOfWeek(Calendar.MONDAY);
        start.setMinimalDaysInFirstWeek(4);
        ArrayList alerts = new CalendarRepository(context).getAlertsForId(4, start, at(2030, Calendar.MARCH, 31, 23, 59));

        // Only one Saturday of March falls in that first week.
        assertEquals(1, alerts.size());
        assertAlert(alerts.get(0), 4, at(2030, Calendar.MARCH, 2, 8, 30));
    }

    /**
     * Compares only year, day of year, hour and minute, so the seconds and milliseconds of the
     * item's date don't matter.
     */
    private static void assertAlert(Object alert, int id, Calendar expected) {
        ScheduleItem item = (ScheduleItem) alert;
        assertEquals(id, item.getRecordId());
        // Checked first, so a missing date fails here rather than with a NullPointerException on
        // the next line.
        assertNotNull(item.getStartDate());
        assertEquals(expected.get(Calendar.YEAR), item.getStartDate().get(Calendar.YEAR));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), item.getStartDate().get(Calendar.DAY_OF_YEAR));
        assertEquals(expected.get(Calendar.HOUR_OF_DAY), item.getStartDate().get(Calendar.HOUR_OF_DAY));
        assertEquals(expected.get(Calendar.MINUTE), item.getStartDate().get(Calendar.MINUTE));
    }

    /**
     * Takes Calendar's zero-based month constants such as Calendar.MARCH directly; clear() zeroes
     * the seconds and milliseconds.
     */
    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar;
    }
}

/*
 * Checks AppHelper's conversions between stored strings, numbers and Calendars, its comparisons,
 * its month-end arithmetic, its remaining-time text, its TimePicker shifting and its weekday-flag
 * decoding. Every fixed moment comes from the at helper, so millisecond comparisons are exact.
 * Robolectric supplies the Android runtime that the TimePicker needs.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The app's stored time ("HHmm") and date ("yyyyMMdd", "yyyyMMddHHmm") strings and the calendar arithmetic on them. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperDateTimeTest {
    private final AppHelper helper = new AppHelper();

    /**
     * Takes a one-based month and subtracts one for Calendar's zero-based field, so at(2024, 2,
     * 29, 0, 0) is 29 February 2024.
     */
    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // set does not touch seconds or milliseconds, so without clear() the current time's
        // leftovers would make getTimeInMillis comparisons fail.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar;
    }

    @Test
    public void timesAreStoredAsHHmmAndReadBack() {
        // Both parts are zero-padded to two digits: 7 and 0 become 0700.
        assertEquals("2105", helper.formatTime(21, 5));
        assertEquals("0700", helper.formatTime(7, 0));
        assertEquals(21, helper.getHour("2105"));
        assertEquals(5, helper.getMinute("2105"));
        // parseHour/parseMinute read the same strings the time picker returns.
        assertEquals(7, helper.parseHour(helper.formatTime(7, 45)));
        assertEquals(45, helper.parseMinute(helper.formatTime(7, 45)));
        // The comparison is strict: equal times and one minute earlier both give false.
        assertTrue(helper.isLaterTimeOfDay("1830", "0800"));
        assertFalse(helper.isLaterTimeOfDay("0800", "0800"));
        assertFalse(helper.isLaterTimeOfDay("0759", "0800"));
    }

    @Test
    public void datesAreStoredAsYyyyMMddWithOneBasedMonths() {
        // formatDateString takes a one-based month and pads it, so month 1 gives 01, joined with
        // dashes.
        assertEquals("2021-01-05", helper.formatDateString(2021, 1, 5));
        assertEquals("2021-12-05", helper.formatDateString(2021, 12, 5));
        // The parsers read an eight-digit string and return the month one-based: 20211205 gives
        // 12, not 11.
        assertEquals(2021, helper.parseYear("20211205"));
        assertEquals(12, helper.parseMonth("20211205"));
        assertEquals(5, helper.parseDay("20211205"));
        // The date inputs show "yyyy/MM/dd"; the parsers read it back.
        CharSequence shown = helper.formatCalendarDate(at(2024, 2, 29, 0, 0));
        assertEquals("2024/02/29", shown.toString());
        assertEquals(2, helper.parseMonth(shown.toString()));
    }

    @Test
    public void dateTimeKeysRoundTrip() {
        Calendar start = at(2024, 3, 9, 6, 30);
        String key = helper.formatDateTimeKey(start);
        // The fields are concatenated and padded: 2024, 03, 09, 06, 30 gives 202403090630.
        assertEquals("202403090630", key);
        assertEquals(start.getTimeInMillis(), helper.parseCalendar(key).getTimeInMillis());
        // An eight-digit key with no time part parses to midnight of that day.
        assertEquals(at(2024, 3, 9, 0, 0).getTimeInMillis(), helper.parseCalendar("20240309").getTimeInMillis());
        // Null and empty keys give null rather than throwing.
        assertNull(helper.parseCalendar(null));
        assertNull(helper.parseCalendar(""));
    }

    @Test
    public void comparisonsGiveMinusOneZeroOrOne() {
        Calendar morning = at(2024, 5, 10, 8, 0);
        Calendar evening = at(2024, 5, 10, 20, 0);
        Calendar nextDay = at(2024, 5, 11, 1, 0);
        // compareYearMonthDay ignores the time, so 08:00 and 20:00 on the same day compare as 0.
        assertEquals(0, helper.compareYearMonthDay(morning, evening));
        assertEquals(-1, helper.compareYearMonthDay(evening, nextDay));
        // The first argument is compared against the second: 11 May against 10 May gives 1.
        assertEquals(1, helper.compareDay(nextDay, morning));
        assertEquals(0, helper.compareYearMonth(morning, at(2024, 5, 31, 0, 0)));
        // The year decides before the month, so January 2025 is after December 2024.
        assertEquals(1, helper.compareYearMonth(at(2025, 1, 1, 0, 0), at(2024, 12, 31, 0, 0)));
        // compareCalendar compares whole instants, so twelve hours earlier gives -1 and a clone
        // gives 0.
        assertEquals(-1, helper.compareCalendar(morning, evening));
        assertEquals(0, helper.compareCalendar(morning, (Calendar) morning.clone()));
    }

    @Test
    public void monthEnds() {
        // Leap years count: February 2024 ends on the 29th, February 2023 on the 28th.
        assertEquals(29, helper.getLastDayOfMonth(at(2024, 2, 10, 0, 0)));
        assertEquals(28, helper.getLastDayOfMonth(at(2023, 2, 10, 0, 0)));
        assertEquals(31, helper.getMonthEnd(at(2024, 1, 15, 9, 0)).get(Calendar.DAY_OF_MONTH));
        // From January 31 the end of the next month is February 29 (leap year), not March.
        Calendar next = helper.setToEndOfNextMonth(at(2024, 1, 31, 0, 0));
        assertEquals(Calendar.FEBRUARY, next.get(Calendar.MONTH));
        assertEquals(29, next.get(Calendar.DAY_OF_MONTH));
        // From December the next month is in the following year: 5 December 2024 gives 31 January
        // 2025.
        Calendar yearEnd = helper.setToEndOfNextMonth(at(2024, 12, 5, 0, 0));
        assertEquals(2025, yearEnd.get(Calendar.YEAR));
        assertEquals(31, yearEnd.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void remainingTimeText() {
        Calendar now = at(2024, 5, 10, 8, 0);
        // Durations are in milliseconds: 90 minutes is 5,400,000.
        long ninetyMinutes = 90 * 60000L;
        Calendar today = at(2024, 5, 10, 9, 30);
        // With a null context the default unit words shown here are used; a duration over an hour
        // splits into hours and minutes.
        assertEquals("1 h 30 min", helper.formatRemainingTime(ninetyMinutes, false, false, false, today, now, null));
        // The second flag switches to the h:mm form.
        assertEquals("1:30", helper.formatRemainingTime(ninetyMinutes, false, true, false, today, now, null));
        // The third flag wraps the number in bold markup; under an hour only the minutes show.
        assertEquals("<b>45</b> min", helper.formatRemainingTime(45 * 60000L, false, false, true, today, now, null));
        // With the first flag set and nothing left, the text is now.
        assertEquals("now", helper.formatRemainingTime(0L, true, false, false, today, now, null));
        // Twenty hours ahead but on the next calendar date reads tomorrow, so the dates decide,
        // not the duration.
        assertEquals("tomorrow", helper.formatRemainingTime(20 * 3600000L, false, false, false, at(2024, 5, 11, 4, 0), now, null));
        // Three dates ahead reads 3 days even with a zero duration.
        assertEquals("3 days", helper.formatRemainingTime(0L, false, false, false, at(2024, 5, 13, 7, 0), now, null));
        // Due within a window: in progress, or starting within the window's minutes.
        assertTrue(helper.isDueWithin(0L, true, 10));
        // The window is inclusive: exactly 10 minutes counts, 11 does not.
        assertTrue(helper.isDueWithin(10 * 60000L, false, 10));
        assertFalse(helper.isDueWithin(11 * 60000L, false, 10));
    }

    @Test
    public void pickerShiftsWrapAroundTheClock() {
        TimePicker picker = new TimePicker(RuntimeEnvironment.getApplication());
        // setHour returns the picker, so the calls chain to set 23:50.
        helper.setMinute(helper.setHour(picker, 23), 50);
        // Fifteen minutes past 23:50 carries into the hour and wraps past midnight to 00:05.
        helper.shiftMinute(picker, 15);
        assertEquals(0, helper.getPickerHour(picker));
        assertEquals(5, helper.getPickerMinute(picker));
        // One hour back from 00:05 wraps to 23:05 and leaves the minute unchanged.
        helper.shiftHour(picker, -1);
        assertEquals(23, helper.getPickerHour(picker));
        assertEquals(5, helper.getPickerMinute(picker));
    }

    @Test
    public void weekdayFlagsAreReadFromTheEnd() {
        String[] names = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        // The last character is the flag of names[0].
        assertEquals("Sun, Tue", helper.joinSelectedNames(names, "0000101"));
        // Only the first character is set, and it maps to names[6], Saturday.
        assertEquals("Sat", helper.selectBitsToNames(names, "1000000").toString());
        // No flags set gives an empty string, not null.
        assertEquals("", helper.joinSelectedNames(names, "0000000"));
    }
}

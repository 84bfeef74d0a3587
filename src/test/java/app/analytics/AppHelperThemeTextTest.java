/*
 * Checks AppHelper text built from theme attributes and string resources in the app theme, and
 * stored HHmm times shown in 24- or 12-hour form. Expected values are read from the same
 * resources, so the tests hold whatever the string values are.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.evretor.trashmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Theme text: an attribute resolves through the theme, a string resource directly; times show in the chosen format. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperThemeTextTest {
    /**
     * The theme wrapper is what lets the R.attr ids below resolve to text.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Trash);
    private final AppHelper helper = new AppHelper();

    @Test
    public void attributesAndStringsGiveTheirText() {
        // getThemeString accepts an attribute id or a string id and gives the resolved text either
        // way.
        assertEquals(context.getString(R.string.am_label), helper.getThemeString(context.getTheme(), R.attr.am_label));
        assertEquals(context.getString(R.string.pm_label), helper.getThemeString(context.getTheme(), R.string.pm_label));
        // Patterns take their arguments in order.
        assertEquals(String.format(context.getString(R.string.dateFormat), "5", "10", "Fri"),
                helper.formatThemeArgs(context.getTheme(), R.attr.dateFormat, "5", "10", "Fri"));
    }

    @Test
    public void remainingTimeUsesTheThemeUnits() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // With a context the units come from the resources: 90 minutes is the hours pattern with
        // 1, then a space, then the minutes pattern with 30.
        assertEquals(String.format(context.getString(R.string.remainingHoursFormat), "1") + " "
                        + String.format(context.getString(R.string.minute_format), "30"),
                helper.formatRemainingTime(90 * 60000L, false, false, false, now, now, context));
    }

    @Test
    public void timesShowIn24Or12HourFormat() {
        assertEquals("21:05", helper.formatTimeStringWithFormat("2105", context, Constants.TimeFormat.ALL));
        // In 12-hour form 21:05 becomes 9:05 with the pm label, and the hour is not padded.
        assertEquals("9:05 " + context.getString(R.string.pm_label),
                helper.formatTimeStringWithFormat("2105", context, Constants.TimeFormat.HALF));
        // Midnight shows as 12, not 0, with the am label.
        assertEquals("12:00 " + context.getString(R.string.am_label),
                helper.formatTimeStringWithFormat("0000", context, Constants.TimeFormat.HALF));
        // A null time gives an empty string, not an exception.
        assertEquals("", helper.formatTimeStringWithFormat(null, context, Constants.TimeFormat.ALL));
    }
}

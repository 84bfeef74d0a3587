/*
 * For each snooze option with a positive minute count, asks AlarmScheduler for the snooze time and
 * checks both the returned time and the alarm that Robolectric records. Clock readings taken
 * before and after the call bound the expected time, so the test needs no control over the clock.
 */
package app.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.analytics.Constants;

import java.util.Calendar;

/** Snoozing an alert sets its alarm the chosen number of minutes from now. */
@RunWith(RobolectricTestRunner.class)
public class SnoozeTimeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theSnoozeAlarmRingsTheChosenMinutesLater() {
        // Robolectric's shadow of this service records the alarms that are set, so the test can
        // read them back.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (Constants.SnoozeOption option : Constants.SnoozeOption.values()) {
            if (option.getMinutes() <= 0) continue; // "choose a time" asks first
            long before = System.currentTimeMillis();
            // Every option uses the same alert arguments, so only the option changes the result.
            Calendar snooze = new AlarmScheduler(context).calculateSnoozeTime(13, new int[] {1, 2}, option);
            long after = System.currentTimeMillis();

            // The long literal makes the multiplication happen in long arithmetic; 10 minutes, for
            // example, gives 600000 ms.
            long minutes = option.getMinutes() * 60_000L;
            // The result must fall between the two clock readings shifted by the snooze length,
            // which allows for time spent inside the call.
            assertTrue(option.name(), snooze.getTimeInMillis() >= before + minutes);
            assertTrue(option.name(), snooze.getTimeInMillis() <= after + minutes);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
            assertNotNull(option.name(), alarm);
            // The registered alarm fires at exactly the returned time, not merely near it.
            assertEquals(option.name(), snooze.getTimeInMillis(), alarm.getTriggerAtMs());
        }
    }
}

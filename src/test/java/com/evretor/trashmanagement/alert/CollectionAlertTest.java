/*
 * Drives the collection alerts through Robolectric's alarm, broadcast and notification shadows,
 * starting every test from AlertFixture's daily "Burnable" item with both alerts on. Alarms are
 * picked out by request code, 11 for the evening-before alert and 21 for the morning one, and are
 * fired or re-broadcast on the main looper, which has to be idled before the receiver's
 * notification can be read. Each alarm check goes through assertAlarmAt, which ties the alarm to
 * the item's id and to a whole hour within the coming day.
 */
package com.evretor.trashmanagement.alert;

import static com.evretor.trashmanagement.alert.AlertFixture.alarm;
import static com.evretor.trashmanagement.alert.AlertFixture.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;
import com.evretor.trashmanagement.display.push_alert.AlertDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.analytics.Constants;
import app.analytics.Preferences;

import java.util.Calendar;

/** Collection alerts in the background: alarms set, fired into notifications, re-armed after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class CollectionAlertTest {
    /**
     * The application Robolectric creates for the test, so preferences and the database hold only
     * what setUp stores.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records posted notifications by id, which the tests read back.
     */
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Kept from setUp so a test can change the alert type or the reminder flag after the item is
     * stored.
     */
    private Preferences settings;

    @Before
    public void setUp() {
        // The item and the alert flags must be stored before any activity or broadcast runs, since
        // the alarms are built from them.
        settings = AlertFixture.storeDailyCollection(context);
    }

    /** Leaving the main menu sets the evening-before (19:00) and the morning (07:00) alarms. */
    @Test
    public void leavingTheMainMenuSetsTheBeforeAndAfterAlarms() {
        // The test relies on both alarms being scheduled by the time the activity has been paused
        // and stopped.
        Robolectric.buildActivity(MainMenuActivity.class).setup().pause().stop();

        // Request code 11 carries the before alarm, due at 19:00; request code 21 carries the
        // after alarm, due at 07:00.
        assertAlarmAt(alarm(context, 11), 19);
        assertAlarmAt(alarm(context, 21), 7);
    }

    /** The alarm posts the reminder: a plain one opening the main menu, or one opening the alert screen. */
    @Test
    public void theAlarmPostsTheReminderNotification() throws Exception {
        Robolectric.buildActivity(MainMenuActivity.class).setup().pause().stop();
        // The intent is saved before firing so the same alarm can be delivered again as a
        // broadcast after the alert type changes.
        Intent alarmIntent = shadowOf(alarm(context, 11).operation).getSavedIntent();
        // send idles the main looper, so the receiver has posted its notification when this
        // returns.
        send(alarm(context, 11).operation);

        // The notification id is the alarm's request code, 11.
        Notification plain = shadowOf(notifications).getNotification(11);
        assertNotNull(plain);
        assertEquals(AlertFixture.ITEM_TITLE, plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainMenuActivity.class.getName(), shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());

        // Changing the alert type changes only what the next delivery builds; the scheduled alarm
        // itself is untouched.
        settings.putInt(Preferences.PrefKey.BEFORE_ALERT_TYPE, Constants.AlertTypeOption.DIALOG_TAB.code);
        // A plain broadcast of the saved intent reaches the same receiver without sending the
        // pending intent a second time.
        context.sendBroadcast(alarmIntent);
        shadowOf(Looper.getMainLooper()).idle();

        // Id 11 now holds the replaced notification, whose tap opens the alert screen with the
        // item ids to show.
        Intent screen = shadowOf(shadowOf(notifications).getNotification(11).contentIntent).getSavedIntent();
        assertEquals(AlertDialogActivity.class.getName(), screen.getComponent().getClassName());
        assertArrayEquals(new int[] {AlertFixture.ITEM_ID}, screen.getIntArrayExtra("DATA_INTENT_NAME"));
    }

    /** A reboot or a clock change sets the alarms again; after a reboot a pending reminder is announced. */
    @Test
    public void rebootAndTimeChangeSetTheAlarmsAgain() {
        // With the reminder flag still off, a clock change only schedules the alarms again; the
        // zero count below shows nothing is posted.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertAlarmAt(alarm(context, 11), 19);
        assertEquals(0, shadowOf(notifications).size());

        // Turning the reminder flag on makes the boot broadcast also post a notice on the stop
        // channel.
        settings.putBoolean(Preferences.PrefKey.BEFORE_ALERT_REMINDER_SET_FLG, true);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertAlarmAt(alarm(context, 11), 19);
        assertAlarmAt(alarm(context, 21), 7);
        // The list was empty after the clock change, so its first entry is the notice posted on
        // boot.
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("NOTIFICATION_STOP_CHANNEL_ID", notice.getChannelId());
        assertEquals(MainMenuActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** An alarm for the item, due at the given hour within the next day. */
    private void assertAlarmAt(ShadowAlarmManager.ScheduledAlarm alarm, int hour) {
        assertNotNull(alarm);
        assertArrayEquals(new int[] {AlertFixture.ITEM_ID}, shadowOf(alarm.operation).getSavedIntent().getIntArrayExtra("DATA_INTENT_NAME"));
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, due.get(Calendar.MINUTE));
        // Worked case: at 20:30 the 19:00 alarm must fall on the next day, 22.5 hours ahead; a
        // 19:00 already past today, or one more than 24 hours away, fails.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 24 * 3600_000L);
    }
}

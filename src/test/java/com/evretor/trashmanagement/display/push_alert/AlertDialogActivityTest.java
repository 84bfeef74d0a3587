/*
 * Exercises the alert screen reached from the day-before notification. setUp stores a daily
 * collection through AlertFixture and makes the dialog tab the before-alert type. openAlert
 * broadcasts a time change and fires alarm 11, which must exist by then. It takes the intent saved
 * in notification 11's content intent, builds AlertDialogActivity from it, and polls until the
 * item title shows. Tests then check the shown texts and buttons, closing from Close or the
 * banner, snooze through alarm and notification 13, and a reminder rule through notification 16,
 * pending job 1 and alarm 16. Any setting a test writes must be stored before openAlert, because
 * the screen reads it when it opens.
 */
package com.evretor.trashmanagement.display.push_alert;

import static com.evretor.trashmanagement.alert.AlertFixture.alarm;
import static com.evretor.trashmanagement.alert.AlertFixture.send;
import static com.evretor.trashmanagement.alert.AlertFixture.texts;
import static com.evretor.trashmanagement.UserSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.alert.AlertFixture;
import com.evretor.trashmanagement.alert.ReminderJob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.ReminderRule;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;

import java.util.ArrayList;
import java.util.List;

/** The alert screen opened from the evening-before notification: the collection, close, snooze, reminder. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read through its shadow, it exposes posted notifications by id, so each test can check which
     * of 11, 13 and 16 are present.
     */
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private Preferences settings;

    @Before
    public void setUp() {
        settings = AlertFixture.storeDailyCollection(context);
        settings.putInt(Preferences.PrefKey.BEFORE_ALERT_TYPE, Constants.AlertTypeOption.DIALOG_TAB.code);
    }

    /** The before alarm rings, and the user taps its notification. */
    private AlertDialogActivity openAlert() throws Exception {
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        send(alarm(context, 11).operation);
        // The saved intent is exactly what a tap on the notification would deliver, so the screen
        // is built from the real notification rather than a hand-made intent.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(11).contentIntent).getSavedIntent();
        AlertDialogActivity screen = Robolectric.buildActivity(AlertDialogActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls at most 100 times, 20 ms apart, so about 2 s, and stops as soon as the title
        // appears. If it never appears, the screen is still returned and the caller's assertion
        // reports the failure.
        for (int i = 0; i < 100 && !texts(screen.getWindow().getDecorView()).contains(AlertFixture.ITEM_TITLE); i++) {
            Thread.sleep(20); // the collection list loads on a worker thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void theScreenShowsTheCollectionAndCloses() throws Exception {
        AlertDialogActivity screen = openAlert();
        assertTrue(texts(screen.getWindow().getDecorView()).contains(AlertFixture.ITEM_TITLE));
        // Notification 11 has been removed by the time the screen is open.
        assertNull(shadowOf(notifications).getNotification(11));
        click(screen.findViewById(ResourceIds2.closeButton));
        assertTrue(screen.isFinishing());

        // Easy mode shows the collection as well.
        settings.putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.EASY.getCode());
        // A second openAlert in the same test fires alarm 11 again and builds a fresh screen, this
        // time reading the easy mode setting.
        assertTrue(texts(openAlert().getWindow().getDecorView()).contains(AlertFixture.ITEM_TITLE));
    }

    @Test
    public void aTapOnTheBannerClosesTheAlert() throws Exception {
        AlertDialogActivity screen = openAlert();
        UserSteps.click(((ViewGroup) screen.findViewById(ResourceIds2.adContainer)).getChildAt(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void snoozeRingsAgainUnlessStoppedFromItsNotification() throws Exception {
        settings.putInt(Preferences.PrefKey.DIALOG_ALERT_SNOOZE, Constants.SnoozeOption.TIME5.code);
        // Taken before the snooze click so the measured delay includes the time spent opening the
        // screen. With TIME5, a trigger at now + 300,000 ms plus that time falls in the window of
        // 5 to under 6 minutes.
        long now = System.currentTimeMillis();
        // The only button group: it sits in the row with Close.
        click(openAlert().findViewById(ResourceIds2.snoozeSubButton));

        long due = alarm(context, 13).getTriggerAtMs() - now;
        assertTrue(due >= 5 * 60_000L && due < 6 * 60_000L);
        // The first action is the stop action. Sending it must both cancel alarm 13 and remove
        // notification 13.
        send(shadowOf(notifications).getNotification(13).actions[0].actionIntent); // "stop"
        assertNull(alarm(context, 13));
        assertNull(shadowOf(notifications).getNotification(13));
    }

    @Test
    public void aReminderWaitsForItsSwitchThenAlertsAgain() throws Exception {
        // Rule 1: remind again once the phone is switched to silent.
        new TrashDatabase(context).insertReminder(new ReminderRule(1, "Silent phone",
                Constants.QuickSwitch.MANNERS_SWITCH.code, Constants.ReminderType.CONNECT.code, 0, "", ""));
        settings.putInt(Preferences.PrefKey.BEFORE_ALERT_REMINDER, Constants.ReminderOption.SELECT.code);
        AlertDialogActivity screen = openAlert();
        click(screen.findViewById(ResourceIds2.reminderSubButton)); // the list of rules
        // The screen shows the rule list as a DialogFragment under this tag. Rule 1, inserted
        // above, is item 0.
        DialogFragment rules = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SHOW_DIALOG_TAG");
        shadowOf((ListView) rules.getDialog().findViewById(ResourceIds2.choiceList)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing a rule posts notification 16 and leaves job 1 pending with JobScheduler,
        // targeting ReminderJob.
        assertNotNull(shadowOf(notifications).getNotification(16));
        JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(ReminderJob.class.getName(), job.getService().getClassName());
        // While the ringer is still in its normal mode, running the job must not set alarm 16.
        runJob(job);
        assertNull("the phone still rings", alarm(context, 16));

        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Once the ringer is silent, the job sets alarm 16 and clears notification 16. Firing that
        // alarm then posts notification 16 again with the extra title.
        runJob(job);
        assertNotNull(alarm(context, 16));
        assertNull(shadowOf(notifications).getNotification(16));
        send(alarm(context, 16).operation);
        assertEquals("Tomorrow's collection (extra): tap to open the alert",
                shadowOf(shadowOf(notifications).getNotification(16)).getContentTitle().toString());
    }

    @Test
    public void everyButtonShowsItsLabel() throws Exception {
        settings.putInt(Preferences.PrefKey.BEFORE_ALERT_SHARE_USE, Constants.ShareOption.USE.code);
        // With only the share group, Share sits in the main row ahead of Close. Main-row labels
        // come first in buttonRows, so the list reads Share then Close.
        assertEquals("[Share, Close]", buttonRows(openAlert()));

        // With two groups (share and the list of reminder rules) the groups get a row of their own.
        new TrashDatabase(context).insertReminder(new ReminderRule(1, "Silent phone",
                Constants.QuickSwitch.MANNERS_SWITCH.code, Constants.ReminderType.CONNECT.code, 0, "", ""));
        settings.putInt(Preferences.PrefKey.BEFORE_ALERT_REMINDER, Constants.ReminderOption.SELECT.code);
        // Here Close is the only main-row label, and Reminder and Share follow from the sub row.
        assertEquals("[Close, Reminder, Share]", buttonRows(openAlert()));
    }

    /** The labels of the buttons shown in the screen's button rows. */
    private static String buttonRows(AlertDialogActivity screen) {
        List<String> labels = shownButtons(screen.findViewById(ResourceIds2.mainButtonLayout), new ArrayList<>());
        return shownButtons(screen.findViewById(ResourceIds2.subButtonLayout), labels).toString();
    }

    private static List<String> shownButtons(View view, List<String> labels) {
        // Walks the tree depth first, parent before children. isShown is false if the button or
        // any ancestor is not visible, so hidden buttons drop out.
        if (view instanceof Button && view.isShown()) labels.add(((Button) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shownButtons(((ViewGroup) view).getChildAt(i), labels);
        return labels;
    }

    /** Runs the job as JobScheduler would, and waits for it. */
    private void runJob(JobInfo job) throws InterruptedException {
        ReminderJob service = Robolectric.setupService(ReminderJob.class);
        // Only the job's id and an empty extras bundle are filled in; the remaining constructor
        // arguments are left null, zero or false.
        service.onStartJob(new JobParameters(null, null, job.getId(), new PersistableBundle(), null, null, 0,
                false, false, false, null, null, null));
        // Waits up to 200 × 10 ms, about 2 s, for the service to report the job finished. It then
        // idles the main looper so work the job posted runs before the assertions.
        for (int i = 0; i < 200 && !shadowOf(service).getIsJobFinished(); i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

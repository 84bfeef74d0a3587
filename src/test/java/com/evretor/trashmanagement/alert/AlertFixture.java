package com.evretor.trashmanagement.alert;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.ScheduleItem;
import app.model.TrashDatabase;

/** What set-up leaves for the alert tests: one trash kind collected every day, alerts on. */
public final class AlertFixture {
    public static final int ITEM_ID = 1;
    public static final String ITEM_TITLE = "Burnable";

    private AlertFixture() {}

    /** Started app, before (19:00) and after (07:00) alerts on, and "Burnable" collected daily. */
    public static Preferences storeDailyCollection(Context context) {
        Preferences settings = new Preferences(context);
        settings.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        settings.putBoolean(Preferences.PrefKey.BEFORE_ALERT_USE, true);
        settings.putBoolean(Preferences.PrefKey.AFTER_ALERT_USE, true);
        TrashDatabase database = new TrashDatabase(context);
        // Weekday flags "1111111": every day; main, widget, before and after alerts on (1).
        database.insertTrash(new ScheduleItem(ITEM_ID, ITEM_TITLE, "", "0830", 1, 0, 0, 0, 1, 0, 0, 0,
                Constants.CollectKind.NORMAL.code, Constants.RepeatKind.WEEK.getCode(), 0, null,
                Constants.MonthInterval.EVERY_MONTH.getCode(), Constants.WeekPattern.TYPE1.getCode(),
                "0000001", "1111111", 0, 0, 1, 1, 1, 1, Constants.CollectMode.VALID.getCode()));
        database.closeDatabase();
        // The alert screen rings the default alarm tone; Robolectric's player must know it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo());
        // A locked phone, as when an alarm rings (Robolectric's unlocked keyguard cannot take the
        // screen's null dismiss callback).
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        return settings;
    }

    /** The pending alarm that AlarmManager would deliver to AlertReceiver with this request code. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(Context context, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra("REQUEST_AM_SET_CODE_NAME", 0) == requestCode) return alarm;
        }
        return null;
    }

    /** Fires a PendingIntent as the system would (alarm, notification tap or action). */
    public static void send(PendingIntent pendingIntent) throws PendingIntent.CanceledException {
        pendingIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under a view. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}

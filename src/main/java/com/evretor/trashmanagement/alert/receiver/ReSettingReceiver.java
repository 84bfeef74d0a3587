/*
 * Rebuilds the reminder alarms after a package restart, data clear, clock change or boot. After a
 * boot it also posts a notice saying what was restarted. Package and time events are ignored while
 * the user is still locked. Boot events choose a title and message pair from whether any reminder
 * and any snooze are enabled. Once those checks pass, all alarms are cancelled and then refreshed,
 * including for any other action, which shows no notice.
 */
package com.evretor.trashmanagement.alert.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserManager;

import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;

import app.resources.AppStringId;

import app.reminder.ReminderNotifier;
import app.reminder.AlarmScheduler;

import app.base.LocaleContextWrapper;

import app.analytics.DebugLog;

public class ReSettingReceiver extends BroadcastReceiver
{
    /*
     * ----------------------------------------------------------------------------------------------------------------------------------------
     *   Method - Receive
     * ----------------------------------------------------------------------------------------------------------------------------------------
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        DebugLog.logMethod();

        if (intent == null)
            return;

        Context newContext = LocaleContextWrapper.wrapDefault(context);

        AlarmScheduler appSettings = new AlarmScheduler(newContext);

        int primaryResourceId = 0;
        int secondaryResourceId = 0;

        String action = intent.getAction();

        switch (action)
        {
            case Intent.ACTION_PACKAGE_RESTARTED:
            case Intent.ACTION_PACKAGE_DATA_CLEARED:
            case Intent.ACTION_TIME_CHANGED:

                UserManager userManager = (UserManager) newContext.getSystemService(Context.USER_SERVICE);
                // isUserUnlocked is false while the user has not yet unlocked the device after a
                // boot, so the rebuild is left for later.
                boolean deviceProtected = userManager.isUserUnlocked();
                if (deviceProtected == false)
                {
                    return;
                }
                break;

            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_LOCKED_BOOT_COMPLETED:
                // For example, reminders on with snooze off selects the restartReminder pair. With
                // neither on, both ids stay 0 and no notice is shown.
                if ((appSettings.isAnyReminderEnabled() == true) &&
                        (appSettings.isAnySnoozeEnabled() == true))
                {
                    primaryResourceId = AppStringId.restartBothTitle;
                    secondaryResourceId = AppStringId.restartBothMessage;
                }
                else if (appSettings.isAnyReminderEnabled() == true)
                {
                    primaryResourceId = AppStringId.restartReminderTitle;
                    secondaryResourceId = AppStringId.restartReminderMessage;
                }
                else if (appSettings.isAnySnoozeEnabled() == true)
                {
                    primaryResourceId = AppStringId.restartSnoozeTitle;
                    secondaryResourceId = AppStringId.restartSnoozeMessage;
                }
                break;

        }

        // Cancelling first means refreshAlerts starts from no pending alarms.
        appSettings.cancelAllAlarms();
        appSettings.refreshAlerts();

        // Both ids must be set, which only happens on the boot actions.
        if ((primaryResourceId != 0) &&
                (secondaryResourceId != 0))
        {
            String primaryLabel = newContext.getString(primaryResourceId);
            String secondaryLabel = newContext.getString(secondaryResourceId);
            showStopNotification(primaryLabel, secondaryLabel, newContext);
        }
    }


    /*
     * ----------------------------------------------------------------------------------------------------------------------------------------
     *   Methods - Show notification
     * ----------------------------------------------------------------------------------------------------------------------------------------
     */
    private void showStopNotification(String title, String message, Context context)
    {
        DebugLog.logMethod();

        // The notifier is built from the context alone, because there is no reminder intent here
        // to read.
        ReminderNotifier notifier = new ReminderNotifier(context);

        Intent mainIntent = new Intent(context, MainMenuActivity.class);
        // The fixed request code 30 keeps this tap target apart from the offset-based codes the
        // alert receiver uses.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 30,
                mainIntent, notifier.getPendingIntentFlags());

        // The message is a single line posted on the stop channel. Both boolean flags are false
        // here, while the alert receiver passes true for both.
        notifier.showNotification(title, new String[]{message}, false, false,
                notifier.getRequestType(),
                "NOTIFICATION_STOP_CHANNEL_ID", contentIntent);

    }

}

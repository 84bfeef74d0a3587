/*
 * Handles a reminder alarm broadcast and turns it into an alert. It reads the items, display type
 * and request code from the intent through ReminderNotifier. It then clears the matching snooze
 * and notification slots and logs a row of analytics events. Next it picks one of three display
 * paths: a heads-up notification that opens AlertDialogActivity, a full-screen notification, or a
 * plain notification that opens the main menu. Last, it records the alert and hands the request
 * type back to AlarmScheduler.onReminderAlarm so the next alarm can follow.
 */
package com.evretor.trashmanagement.alert.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;
import com.evretor.trashmanagement.display.push_alert.AlertDialogActivity;

import app.resources.AppStringId;

import app.reminder.ReminderNotifier;
import app.reminder.AlarmScheduler;

import app.base.LocaleContextWrapper;

import app.model.ScheduleItem;

import app.analytics.AnalyticsLogger;
import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.Preferences;
import app.analytics.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlertReceiver extends BroadcastReceiver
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

        // Any early return in this method also skips onReminderAlarm at the end, so nothing is
        // rescheduled from this broadcast.
        if (context == null)
        {
            return;
        }
        if (intent == null)
        {
            return;
        }

        // All later work uses this wrapped context. The one exception is the full-screen
        // permission check, which is passed the original context.
        Context newContext = LocaleContextWrapper.wrapDefault(context);

        Preferences preferences = new Preferences(newContext);
        if (preferences.getBoolean(Preferences.PrefKey.STARTED_APP) == false)
        {
            // Exit alert if it is first launch
            return;
        }

        ReminderNotifier notifier = new ReminderNotifier(newContext, intent);
        ArrayList<ScheduleItem> dataItems = notifier.getDataItems();
        if (dataItems == null)
        {
            return;
        }
        Constants.AlertTypeOption alertType = notifier.getDisplayType();
        if (alertType == null)
        {
            return;
        }
        // A request code of 0 means the intent carried no usable code, so the alert stops here.
        int requestCategory = notifier.getRequestType();
        if (requestCategory == 0)
        {
            return;
        }

        // 1. Reset trigger flags
        int categoryAlarm = 0;
        AlarmScheduler scheduler = new AlarmScheduler(newContext);
        NotificationManager systemManager = (NotificationManager) newContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Codes 11, 13 and 16 form group 0, and 21, 23 and 26 form group 1. The group index picks
        // the column of alertStartEvents used for logging. Each group resets its snooze slot,
        // clears its base slot (11 or 21) and cancels notification ids 11–17 or 21–27, so a new
        // alert replaces any earlier one still shown. Any other code leaves categoryAlarm at 0 and
        // cancels nothing.
        switch (requestCategory)
        {
            case 11:
            case 13:
            case 16:
                categoryAlarm = 0;
                scheduler.resetSnoozeSlot(0);
                scheduler.clearSlot(11);
                systemManager.cancel(11);
                systemManager.cancel(13);
                systemManager.cancel(14);
                systemManager.cancel(16);
                systemManager.cancel(17);
                break;
            case 21:
            case 23:
            case 26:
                categoryAlarm = 1;
                scheduler.resetSnoozeSlot(1);
                scheduler.clearSlot(21);
                systemManager.cancel(21);
                systemManager.cancel(23);
                systemManager.cancel(24);
                systemManager.cancel(26);
                systemManager.cancel(27);
                break;
        }

        // 2. Logging
        AnalyticsLogger logger = new AnalyticsLogger(newContext);
        AppHelper helper = new AppHelper();
        AnalyticsLogger.LogEvent[][] alertStartEvents = AnalyticsLogger.alertStartEvents;
        Calendar currentDate = Calendar.getInstance();
        Calendar weekdateDate = helper.parseCalendar(preferences.getString(Preferences.PrefKey.LAST_APP_START_DATE));
        // This is a bucketed count of days between now and the stored last app start. It is logged
        // on row 5 of the event table.
        int value = logger.getElapsedDaysBucket(currentDate, weekdateDate);
        logger.logEvent(alertStartEvents[5][categoryAlarm], value);
        value = 0;
        // Row 0 is logged twice per alert: first with 0 here, then with 1, 2 or 3 in the switch
        // below.
        logger.logEvent(alertStartEvents[0][categoryAlarm], value);
        logger.logEvent(alertStartEvents[1][categoryAlarm], alertType.getAnalyticsValue());
        // Row 1 carries the display type's analytics value and row 4 the stored overall app mode.
        logger.logEvent(alertStartEvents[4][categoryAlarm], preferences.getInt(Preferences.PrefKey.OVERALL_APP_MODE));
        // For example, code 23 gave categoryAlarm 1 above, so it logs 2 on alertStartEvents[0][1].
        switch (requestCategory)
        {
            case 11:
            case 21:
                logger.logEvent(alertStartEvents[0][categoryAlarm], 1);
                break;
            case 13:
            case 23:
                logger.logEvent(alertStartEvents[0][categoryAlarm], 2);
                break;
            case 16:
            case 26:
                logger.logEvent(alertStartEvents[0][categoryAlarm], 3);
                break;
        }

        // 3. Display
        List<String> labelList = notifier.getItemLabels(dataItems);
        // Labels are read just above, before display, because the fallback notification path
        // inserts a header item at the front of dataItems. fullScreenUsed is later passed to
        // saveAlerts.
        boolean fullScreenUsed = false;
        // Both dialog types try for an alert. Row 2 logs the path taken: 2 if the screen is on, 0
        // for full screen, 3 for the fallback and 1 for a plain notification.
        if ((alertType == Constants.AlertTypeOption.DIALOG_TAB) ||
                (alertType == Constants.AlertTypeOption.DIALOG_LIST))
        {
            // Alert
            PowerManager powerManager = (PowerManager) newContext.getSystemService(Context.POWER_SERVICE);
            boolean interactive = powerManager.isInteractive();
            // With the screen on, a heads-up notification is shown instead. Tapping it opens the
            // dialog activity in silent mode.
            if (interactive == true)
            {
                // In case screen is On
                logger.logEvent(alertStartEvents[2][categoryAlarm], 2);
                showAlertNotification(requestCategory, newContext, dataItems, intent, false);
            }
            else if (systemManager != null)
            {
                // If the full-screen channel is missing, the channels are created and looked up
                // once more. A failure is only printed, which leaves the channel null and leads to
                // the fallback.
                NotificationChannel notificationChannel = systemManager.getNotificationChannel("NOTIFICATION_FULL_SCREEN_CHANNEL_ID");
                if (notificationChannel == null)
                {
                    try
                    {
                        notifier.createNotificationChannels();
                        notificationChannel = systemManager.getNotificationChannel("NOTIFICATION_FULL_SCREEN_CHANNEL_ID");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                boolean isFullScreenAllowed = false;
                if (notificationChannel != null)
                {
                    // Only HIGH or MAX importance counts, since a lower channel importance would
                    // not let the notification take over the screen.
                    boolean isHighPriority = (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_HIGH) ||
                            (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_MAX);
                    isFullScreenAllowed = isHighPriority;
                }

                // Both the USE_FULL_SCREEN_INTENT permission and a high-importance channel are
                // needed. If either is missing, the plain notification is used.
                if ((helper.hasPermission(context, Constants.PermissionType.USE_FULL_SCREEN_INTENT)) &&
                        (isFullScreenAllowed))
                {
                    fullScreenUsed = true;
                    // In case full screen intent is allowed
                    logger.logEvent(alertStartEvents[2][categoryAlarm], 0);
                    // Vibration follows the dialog vibration preference, not a per-alert value.
                    showFullScreenNotification(requestCategory,
                            preferences.getBoolean(Preferences.PrefKey.DIALOG_VIBRATION_SETTING),
                            notifier, newContext);
                }
                else
                {
                    // In case full screen intent cannot be used
                    logger.logEvent(alertStartEvents[2][categoryAlarm], 3);
                    // Passing before as true prepends the fallback header message to the listed
                    // items.
                    showNormalNotification(newContext, dataItems, intent, true);
                }
            }
            else
            {
                // In case notification manager cannot be used
                logger.logEvent(alertStartEvents[2][categoryAlarm], 3);
                showNormalNotification(newContext, dataItems, intent, true);
            }
        }
        else
        {
            // Notification
            logger.logEvent(alertStartEvents[2][categoryAlarm], 1);
            showNormalNotification(newContext, dataItems, intent, false);
        }

        // 4. Save event record
        if ((requestCategory == 11) ||
                (requestCategory == 21))
        {
            // Only codes 11 and 21 are recorded, and sample alerts are skipped. The review alert
            // count is raised before saving, whether or not the save then succeeds; row 3 logs 1
            // for success and 0 for failure.
            if (notifier.isSample() == false)
            {
                int reviewAlertCount = preferences.getInt(Preferences.PrefKey.REVIEW_DIALOG_ALERT_COUNT);
                preferences.putInt(Preferences.PrefKey.REVIEW_DIALOG_ALERT_COUNT, reviewAlertCount + 1);

                boolean recordResult = notifier.saveAlerts(labelList, fullScreenUsed);

                if (recordResult == true)
                {
                    logger.logEvent(alertStartEvents[3][categoryAlarm], 1);
                }
                else
                {
                    logger.logEvent(alertStartEvents[3][categoryAlarm], 0);
                }
            }
        }

        // This is reached on every display path once the early checks pass.
        scheduler.onReminderAlarm(notifier.getRequestType());

    }


    /*
     * ----------------------------------------------------------------------------------------------------------------------------------------
     *   Method - Show alert dialog
     * ----------------------------------------------------------------------------------------------------------------------------------------
     */
    private Intent createAlertIntent(int requestCategory, boolean silent,
                                     ReminderNotifier notifier,
                                     Context context)
    {
        DebugLog.logMethod();

        // The returned category is not used here. The call comes before the notifier's data ids
        // and sample flag are read into extras.
        notifier.toRequestCategory(requestCategory);

        Intent alertIntent = new Intent(context, AlertDialogActivity.class);
        alertIntent.putExtra("DATA_INTENT_NAME", notifier.getDataIds());
        alertIntent.putExtra("REQUEST_AM_SET_CODE_NAME", requestCategory);
        alertIntent.putExtra("SAMPLE_FLG_NAME", notifier.isSample());
        // A launch from outside an activity needs NEW_TASK. MULTIPLE_TASK lets each alert start in
        // a separate task.
        alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        alertIntent.putExtra("SILENT_FLG_NAME", silent);

        return alertIntent;
    }
    /**
     * Builds one message line per item. When before is true it first inserts a fallback header
     * item into the caller's own list, so the list and the array both grow by one. For type 21, an
     * item with a selected day uses the day-selected format. For types 11 and 21, an item flagged
     * full on the matching before or after side is then wrapped in the full-alert format. For
     * example, a type 21 item with both flags gets the day format first and the full format around
     * that.
     */
    private String [] buildMessages(Context context,
                                    ArrayList<ScheduleItem> dataItems, boolean before, int requestType)
    {
        DebugLog.logMethod();

        if (before == true)
        {
            ScheduleItem scheduleItem = new ScheduleItem();
            scheduleItem.setTitle(context.getString(AppStringId.fallbackHeaderMessage));
            dataItems.add(0,scheduleItem);
        }

        String [] messageArray = new String [dataItems.size()];
        for (int i = 0; i < dataItems.size(); i++)
        {
            if ((dataItems.get(i).isDaySelected() == true) &&
                    (requestType == 21))
            {
                messageArray[i] = context.getString(AppStringId.daySelectedTitleFormat, dataItems.get(i).getTitle());
            }
            else
            {
                messageArray[i] = dataItems.get(i).getTitle();
            }
            switch (requestType)
            {
                case 11:
                    if (dataItems.get(i).isBeforeAlertFull() == true)
                    {
                        messageArray[i] = context.getString(AppStringId.alertFullTitleFormat, messageArray[i]);
                    }
                    break;
                case 21:
                    if (dataItems.get(i).isAfterAlertFull() == true)
                    {
                        messageArray[i] = context.getString(AppStringId.alertFullTitleFormat, messageArray[i]);
                    }
                    break;
            }
        }
        return messageArray;
    }

    /*
     * ----------------------------------------------------------------------------------------------------------------------------------------
     *   Method - Show notification
     * ----------------------------------------------------------------------------------------------------------------------------------------
     */
    private void showNormalNotification(Context context, ArrayList<ScheduleItem> dataItems,
                                        Intent intent, boolean before)
    {
        DebugLog.logMethod();

        ReminderNotifier notifier = new ReminderNotifier(context, intent);
        AppHelper helper = new AppHelper();

        Intent mainIntent = new Intent(context, MainMenuActivity.class);
        mainIntent.putExtra("MAIN_MENU_SPLASH_FLG", false);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code from getPrimaryOffset is part of the PendingIntent's identity, so this
        // tap target is not merged with others built from the same activity intent.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, notifier.getPrimaryOffset(),
                mainIntent, helper.getPendingIntentFlags());

        // Unlike the alert variant, this uses getTitle(false), and a tap leads to the main menu
        // rather than the dialog.
        notifier.showNotification(notifier.getTitle(false),
                buildMessages(context, dataItems, before, notifier.getRequestCategory()),true,
                true, notifier.getRequestType(),
                "NOTIFICATION_NORMAL_CHANNEL_ID", contentIntent);
    }
    /**
     * Same as showNormalNotification except for two things: the title comes from getTitle(true),
     * and the tap target is AlertDialogActivity built with silent set to true. requestType is used
     * only to build that dialog intent.
     */
    private void showAlertNotification(int requestType, Context context, ArrayList<ScheduleItem> dataItems,
                                       Intent intent, boolean before)
    {
        DebugLog.logMethod();

        ReminderNotifier notifier = new ReminderNotifier(context, intent);
        AppHelper helper = new AppHelper();

        Intent alertIntent = createAlertIntent(requestType, true, notifier, context);
        final PendingIntent contentIntent = PendingIntent.getActivity(context, notifier.getPrimaryOffset(),
                alertIntent, helper.getPendingIntentFlags());
        notifier.showNotification(notifier.getTitle(true),
                buildMessages(context, dataItems, before, notifier.getRequestCategory()),true,
                true, notifier.getRequestType(),
                "NOTIFICATION_NORMAL_CHANNEL_ID", contentIntent);
    }
    /**
     * Posts on the full-screen channel with two PendingIntents to the dialog activity, one not
     * silent and one silent. Extras are ignored when PendingIntents are matched, so the two use
     * different request codes (getRequestType and getTertiaryOffset) to stay distinct. Messages
     * are built from notifier.getDataItems() with no header inserted, using the category that
     * toRequestCategory returns.
     */
    private void showFullScreenNotification(int requestType, boolean vibrationFlg,
                                            ReminderNotifier notifier,
                                            Context context)
    {
        DebugLog.logMethod();

        final int requestedSet = notifier.toRequestCategory(requestType);

        Intent [] alertIntent =
                new Intent[]{ createAlertIntent(requestType, false, notifier, context),
                        createAlertIntent(requestType, true, notifier, context)};

        PendingIntent [] pendingIntents =
                new PendingIntent [] {
                        PendingIntent.getActivity(context, notifier.getRequestType(),
                                alertIntent[0], notifier.getPendingIntentFlags()),
                        PendingIntent.getActivity(context, notifier.getTertiaryOffset(),
                                alertIntent[1], notifier.getPendingIntentFlags())};

        notifier.postNotification(
                notifier.getTitleForType(requestType, true),
                buildMessages(context, notifier.getDataItems(), false, requestedSet),
                vibrationFlg, true, requestedSet,
                "NOTIFICATION_FULL_SCREEN_CHANNEL_ID", pendingIntents,
                null, true, true);
    }

}

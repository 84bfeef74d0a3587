/*
 * Builds and posts reminder notifications and reads the Intent that triggered them. Most getters
 * read the integer extra REQUEST_AM_SET_CODE_NAME and turn it into a request type, category,
 * subtype or offset. With no intent they return 0, null or false. Titles, holiday date text,
 * display type and the records to reset all come from that request type, with easy mode and sample
 * mode checked through AppHelper. Every show* method fills in defaults and passes down to
 * postNotification, which builds the notification and posts it. createNotificationChannels
 * registers four channels that callers select by id.
 */
package app.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import app.R;
import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.HolidayCalendar;
import app.analytics.Preferences;
import app.analytics.CalendarRepository;
import app.model.ScheduleItem;
import app.model.TrashDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReminderNotifier {
    private final Context context;
    /**
     * Source of every request code, id array and flag read below; it is null when the one-argument
     * constructor is used.
     */
    private final Intent intent;
    private final AppHelper helper;

    // Constructor
    public ReminderNotifier(Context context) {
        DebugLog.logMethodIf(false);
        this.context = context;
        // With no intent, the intent-based getters return 0, null or false, and getDisplayType
        // returns null.
        this.intent = null;
        this.helper = new AppHelper();
    }

    // Constructor
    public ReminderNotifier(Context context, Intent intent) {
        DebugLog.logMethodIf(false);
        this.context = context;
        this.intent = intent;
        this.helper = new AppHelper();
    }

    // Show a reminder notification
    public void showReminder(String title, String message, String dismissText, PendingIntent dismissIntent, PendingIntent contentIntent, int requestCode) {
        DebugLog.logMethodIf(false);
        // Reminders go through showNotificationWithAction with vibrate and sound off, one message
        // line and isFullScreen false, so they are not auto-cancelled and carry the ongoing flag.
        NotificationCompat.Action dismissAction = new NotificationCompat.Action(android.R.drawable.ic_delete, dismissText, dismissIntent);
        showNotificationWithAction(
                title,
                new String[]{message},
                false,
                false,
                requestCode,
                "NOTIFICATION_REMINDER_CHANNEL_ID",
                contentIntent,
                dismissAction,
                false);
    }

    // Create notification channels
    public void createNotificationChannels() {
        DebugLog.logMethodIf(false);
        // Registers four channels whose names and descriptions come from theme attributes. The ids
        // are the strings that callers pass as channelId. Sound, vibration and lights are set per
        // channel here, because from Android 8 the channel settings control these, not the
        // builder.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel reminderChannel = new NotificationChannel("NOTIFICATION_REMINDER_CHANNEL_ID",
                helper.getThemeString(context.getTheme(), R.attr.NOTIFICATION_CHANNEL_REMINDER_MAIN),
                NotificationManager.IMPORTANCE_LOW);
        reminderChannel.setDescription(helper.getThemeString(context.getTheme(), R.attr.NOTIFICATION_CHANNEL_REMINDER_DESCRIPTION));
        reminderChannel.enableVibration(false);
        reminderChannel.enableLights(false);
        reminderChannel.setSound(null, null);
        reminderChannel.setShowBadge(true);
        reminderChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(reminderChannel);

        // Same as the reminder channel, except that lights are on in red; it is the only
        // low-importance channel with lights.
        NotificationChannel stopChannel = new NotificationChannel("NOTIFICATION_STOP_CHANNEL_ID",
                helper.getThemeString(context.getTheme(), R.attr.NOTIFICATION_CHANNEL_STOP_MAIN),
                NotificationManager.IMPORTANCE_LOW);
        stopChannel.setDescription(helper.getThemeString(context.getTheme(), R.attr.NOTIFICATION_CHANNEL_STOP_DESCRIPTION));
        stopChannel.enableVibration(false);
        stopChannel.enableLights(true);
        stopChannel.setLightColor(Color.RED);
        stopChannel.setSound(null, null);
        stopChannel.setShowBadge(true);
        stopChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(stopChannel);

        NotificationChannel defaultChannel = new NotificationChannel("NOTIFICATION_NORMAL_CHANNEL_ID",
                helper.getThemeString(context.getTheme(), R.attr.NOTIFICATION_CHANNEL_DEFAULT_MAIN),
                NotificationManager.IMPORTANCE_DEFAULT);
        defaultChannel.setDescription(helper.getThemeString(context.getTheme(), R.attr.NOTIFICATION_CHANNEL_DEFAULT_DESCRIPTION));
        defaultChannel.enableVibration(true);
        defaultChannel.enableLights(true);
        defaultChannel.setLightColor(Color.RED);
        defaultChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
        defaultChannel.setShowBadge(true);
        defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(defaultChannel);

        // Highest importance of the four channels, with the default notification sound, vibration
        // and red lights.
        NotificationChannel fullScreenChannel = new NotificationChannel("NOTIFICATION_FULL_SCREEN_CHANNEL_ID",
                helper.getThemeString(context.getTheme(), R.attr.NOTIFICATION_CHANNEL_FULL_SCREEN_MAIN),
                NotificationManager.IMPORTANCE_HIGH);
        fullScreenChannel.setDescription(helper.getThemeString(context.getTheme(), R.attr.NOTIFICATION_CHANNEL_FULL_SCREEN_DESCRIPTION));
        fullScreenChannel.enableVibration(true);
        fullScreenChannel.enableLights(true);
        fullScreenChannel.setLightColor(Color.RED);
        fullScreenChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
        fullScreenChannel.setShowBadge(true);
        fullScreenChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(fullScreenChannel);
    }

    // Retrieve data items from the intent
    public ArrayList getDataItems() {
        DebugLog.logMethodIf(false);
        // Never returns an empty list: a missing intent, missing or empty ids, or no matching
        // alerts all give null, so callers must check for null.
        if (intent == null) {
            return null;
        }
        CalendarRepository reminderScheduler = new CalendarRepository(context);
        int[] dataIds = getDataIds();
        if (dataIds == null || dataIds.length == 0) {
            return null;
        }
        ArrayList items = reminderScheduler.getAlertsByIdsDefault(dataIds);
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items;
    }

    // Get the title for a specific reminder type
    public String getTitleForType(int reminderType, boolean showBulletPoints) {
        DebugLog.logMethodIf(false);
        String title = "";
        boolean includeBullet = false;
        // Cases 16 and 26 set includeBullet and then fall through to the shared title lookup. For
        // example, type 16 outside easy mode with showBulletPoints true gives MAIN_NAME_BEFORE +
        // MAIN_NAME_ADDITIONAL + MAIN_NAME_BULLET. Type 13 in easy mode with false gives only
        // EASY_NAME_BEFORE.
        switch (reminderType) {
            case 16:
                includeBullet = true;
            case 11:
            case 13:
                if (helper.isEasyMode(context)) {
                    title += context.getString(R.string.TEXT_REMINDER_ALERT_EASY_NAME_BEFORE);
                } else {
                    title += context.getString(R.string.TEXT_REMINDER_ALERT_MAIN_NAME_BEFORE);
                }
                break;
            case 26:
                includeBullet = true;
            case 21:
            case 23:
                if (helper.isEasyMode(context)) {
                    title += context.getString(R.string.TEXT_REMINDER_ALERT_EASY_NAME_AFTER);
                } else {
                    title += context.getString(R.string.TEXT_REMINDER_ALERT_MAIN_NAME_AFTER);
                }
                break;
            default:
                // Unknown types return an empty string, not null, and skip both suffixes.
                return "";
        }
        if (includeBullet) {
            title += context.getString(R.string.TEXT_REMINDER_ALERT_MAIN_NAME_ADDITIONAL);
        }
        if (showBulletPoints) {
            title += context.getString(R.string.TEXT_REMINDER_ALERT_MAIN_NAME_BULLET);
        }
        return title;
    }

    // Get the title based on the current request type
    public String getTitle(boolean showBulletPoints) {
        DebugLog.logMethodIf(false);
        int requestType = getRequestType();
        // Null here stands for a missing or unrecognized request code; getTitleForType would
        // return "" instead.
        if (requestType == 0) {
            return null;
        }
        return getTitleForType(requestType, showBulletPoints);
    }

    // Collect the record ids of the items whose alert matches the current request type
    public List getItemLabels(ArrayList itemList) {
        DebugLog.logMethodIf(false);
        // In easy mode this returns null, not an empty list; saveAlerts also does nothing in easy
        // mode.
        if (helper.isEasyMode(context)) {
            return null;
        }
        ArrayList labels = new ArrayList();
        int requestType = getRequestType();
        // Unchecked cast, so every element must be a ScheduleItem. Only types 11 and 21 collect
        // ids, as strings to match the String[] that saveAlerts builds. Types 13, 16, 23, 26 and 0
        // give an empty list.
        for (ScheduleItem item : (ArrayList<ScheduleItem>) itemList) {
            switch (requestType) {
                case 11:
                    if (item.isBeforeAlertFull()) {
                        labels.add(String.valueOf(item.getRecordId()));
                    }
                    break;
                case 21:
                    if (item.isAfterAlertFull()) {
                        labels.add(String.valueOf(item.getRecordId()));
                    }
                    break;
            }
        }
        return labels;
    }

    // Retrieve data IDs from the intent
    public int[] getDataIds() {
        DebugLog.logMethodIf(false);
        if (intent == null) {
            return null;
        }
        // Null when the extra is absent; getDataItems treats that the same as an empty array.
        return intent.getIntArrayExtra("DATA_INTENT_NAME");
    }

    // Format the date for display in the notification
    public String formatDate(Constants.DateStyle dateStyle) {
        DebugLog.logMethodIf(false);
        int requestType = getRequestType();
        int textStyle = R.attr.TEXT_BODY_ALERT_GENERAL;
        Calendar calendar = Calendar.getInstance();

        // Before-alert types look up tomorrow's date with the before-alert text style. After-alert
        // types and unrecognized types look up today with the general style.
        switch (requestType) {
            case 11:
            case 13:
            case 16:
                textStyle = R.attr.TEXT_BODY_ALERT_BEFORE;
                calendar.add(Calendar.DATE, 1); // Add one day for before-alert
                break;
            case 21:
            case 23:
            case 26:
                textStyle = R.attr.TEXT_BODY_ALERT_GENERAL;
                break;
        }

        HolidayCalendar holidayCalendar = new HolidayCalendar(context);
        // Only a holiday produces text; on an ordinary day this method returns null.
        String holidayName = holidayCalendar.findHoliday(calendar, dateStyle);
        if (holidayName != null) {
            return helper.formatThemeText(context.getTheme(), textStyle, holidayName);
        }
        return null;
    }

    public int getPendingIntentFlags() {
        DebugLog.logMethodIf(false);
        return helper.getPendingIntentFlags();
    }

    // Get the primary offset based on the request type
    public int getPrimaryOffset() {
        DebugLog.logMethodIf(false);
        if (intent == null) {
            return 0;
        }
        // Uses the raw extra, not getRequestType. A paired code such as 12 or 17 therefore gives 0
        // here, even though getRequestType maps it to 11 or 16.
        return toPrimaryOffset(intent.getIntExtra("REQUEST_AM_SET_CODE_NAME", 0));
    }

    // Convert request type to primary offset value
    public int toPrimaryOffset(int requestCode) {
        DebugLog.logMethodIf(false);
        int offset = 0;
        // Codes 11, 13 and 16 give 10; codes 21, 23 and 26 give 20; any other code gives 0.
        switch (requestCode) {
            case 11:
            case 13:
            case 16:
                offset = 10;
                break;
            case 21:
            case 23:
            case 26:
                offset = 20;
                break;
            default:
                break;
        }
        return offset;
    }

    // Get the secondary offset based on the request type
    public int getSecondaryOffset() {
        DebugLog.logMethodIf(false);
        if (intent == null) {
            return 0;
        }
        return toSecondaryOffset(intent.getIntExtra("REQUEST_AM_SET_CODE_NAME", 0));
    }

    // Convert request type to secondary offset value
    public int toSecondaryOffset(int requestCode) {
        DebugLog.logMethodIf(false);
        int offset = 0;
        // Same grouping as toPrimaryOffset, giving 18 or 28.
        switch (requestCode) {
            case 11:
            case 13:
            case 16:
                offset = 18;
                break;
            case 21:
            case 23:
            case 26:
                offset = 28;
                break;
        }
        return offset;
    }

    // Get the request type from the intent
    public int getRequestType() {
        DebugLog.logMethodIf(false);
        if (intent == null) {
            return 0;
        }
        // Folds each pair of codes onto its lower member, for example 17 to 16 and 24 to 23. A
        // missing extra or any other code gives 0.
        switch (intent.getIntExtra("REQUEST_AM_SET_CODE_NAME", 0)) {
            case 11:
            case 12:
                return 11;
            case 13:
            case 14:
                return 13;
            case 16:
            case 17:
                return 16;
            case 21:
            case 22:
                return 21;
            case 23:
            case 24:
                return 23;
            case 26:
            case 27:
                return 26;
            default:
                return 0;
        }
    }

    // Get the request subtype based on the request type
    public int getRequestSubtype() {
        DebugLog.logMethodIf(false);
        if (intent == null) {
            return 0;
        }
        // toRequestCategory only yields 11, 21 or 0. So raw codes 11, 13 and 16 give 12, codes 21,
        // 23 and 26 give 22, and anything else, including 12, gives 0. For example, raw 16 becomes
        // category 11 and then 12.
        switch (toRequestCategory(intent.getIntExtra("REQUEST_AM_SET_CODE_NAME", 0))) {
            case 11:
                return 12;
            case 13:
                return 14;
            case 16:
                return 17;
            case 21:
                return 22;
            case 23:
                return 24;
            case 26:
                return 27;
            default:
                return 0;
        }
    }

    // Get the request category based on the request type
    public int getRequestCategory() {
        DebugLog.logMethodIf(false);
        if (intent == null) {
            return 0;
        }
        // Takes the raw extra, so paired codes such as 12 give category 0.
        return toRequestCategory(intent.getIntExtra("REQUEST_AM_SET_CODE_NAME", 0));
    }

    // Convert request type to category
    public int toRequestCategory(int requestCode) {
        DebugLog.logMethodIf(false);
        switch (requestCode) {
            case 11:
            case 13:
            case 16:
                return 11;
            case 21:
            case 23:
            case 26:
                return 21;
            default:
                return 0;
        }
    }

    // Check if this is a sample notification
    public boolean isSample() {
        DebugLog.logMethodIf(false);
        if (intent == null) {
            return false;
        }
        // False when the extra is absent.
        return intent.getBooleanExtra("SAMPLE_FLG_NAME", false);
    }

    // Check if this is a silent notification
    public boolean isSilent() {
        DebugLog.logMethodIf(false);
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("SILENT_FLG_NAME", false);
    }

    // Get the tertiary offset based on the request type
    public int getTertiaryOffset() {
        DebugLog.logMethodIf(false);
        if (intent == null) {
            return 0;
        }
        return toTertiaryOffset(intent.getIntExtra("REQUEST_AM_SET_CODE_NAME", 0));
    }

    // Convert request type to tertiary offset value
    public int toTertiaryOffset(int requestCode) {
        DebugLog.logMethodIf(false);
        int offset = 0;
        // Same grouping as the other offsets, giving 15 or 25.
        switch (requestCode) {
            case 11:
            case 13:
            case 16:
                offset = 15;
                break;
            case 21:
            case 23:
            case 26:
                offset = 25;
                break;
        }
        return offset;
    }

    // Get the type of alert display based on the request type
    public Constants.AlertTypeOption getDisplayType() {
        DebugLog.logMethodIf(false);
        if (intent == null) {
            return null;
        }
        Preferences prefs = new Preferences(context);
        // Sample mode fixes type 11 to DIALOG_LIST and type 21 to DIALOG_TAB. For 13/16 and 23/26,
        // a stored PUSH preference becomes DIALOG_TAB and other stored values are returned as they
        // are. The preference lookup receives the easy-mode flag.
        switch (getRequestType()) {
            case 11:
                if (helper.isSampleMode(context)) {
                    return Constants.AlertTypeOption.DIALOG_LIST;
                } else {
                    return Constants.AlertTypeOption.fromValue(prefs.getValue(Preferences.PrefKey.BEFORE_ALERT_TYPE, helper.isEasyMode(context)));
                }
            case 13:
            case 16:
                Preferences.PrefKey key = Preferences.PrefKey.BEFORE_ALERT_TYPE;
                if (Constants.AlertTypeOption.fromValue(prefs.getValue(key, helper.isEasyMode(context))) == Constants.AlertTypeOption.PUSH) {
                    return Constants.AlertTypeOption.DIALOG_TAB;
                } else {
                    return Constants.AlertTypeOption.fromValue(prefs.getValue(key, helper.isEasyMode(context)));
                }
            case 21:
                if (helper.isSampleMode(context)) {
                    return Constants.AlertTypeOption.DIALOG_TAB;
                } else {
                    return Constants.AlertTypeOption.fromValue(prefs.getValue(Preferences.PrefKey.AFTER_ALERT_TYPE, helper.isEasyMode(context)));
                }
            case 23:
            case 26:
                Preferences.PrefKey afterKey = Preferences.PrefKey.AFTER_ALERT_TYPE;
                if (Constants.AlertTypeOption.fromValue(prefs.getValue(afterKey, helper.isEasyMode(context))) == Constants.AlertTypeOption.PUSH) {
                    return Constants.AlertTypeOption.DIALOG_TAB;
                } else {
                    return Constants.AlertTypeOption.fromValue(prefs.getValue(afterKey, helper.isEasyMode(context)));
                }
            // Also reached when the extra is missing, so an intent without a code still gives
            // DIALOG_TAB.
            default:
                return Constants.AlertTypeOption.DIALOG_TAB;
        }
    }

    // Show a notification with specified parameters
    public void showNotification(String title, String[] message, boolean vibrate, boolean playSound, int notificationId, String channelId, PendingIntent pendingIntent) {
        DebugLog.logMethodIf(false);
        // Plain notifications have no action button and pass isFullScreen true, so they
        // auto-cancel and do not get the ongoing flag.
        showNotificationWithAction(title, message, vibrate, playSound, notificationId, channelId, pendingIntent, null, true);
    }

    // Show a notification with action parameters
    public void showNotificationWithAction(String title, String[] message, boolean vibrate, boolean playSound, int notificationId, String channelId, PendingIntent pendingIntent, NotificationCompat.Action action, boolean isFullScreen) {
        DebugLog.logMethodIf(false);
        showNotificationWithIntent(title, message, vibrate, playSound, notificationId, channelId, pendingIntent, action, isFullScreen, false);
    }

    // Show a notification with additional intent parameters
    public void showNotificationWithIntent(String title, String[] message, boolean vibrate, boolean playSound, int notificationId, String channelId, PendingIntent contentIntent, NotificationCompat.Action action, boolean isFullScreen, boolean isOnGoing) {
        DebugLog.logMethodIf(false);
        // Wraps the single content intent in an array. On the ongoing path, postNotification then
        // uses that one intent as both the full-screen intent and the content intent.
        postNotification(
                title,
                message,
                vibrate,
                playSound,
                notificationId,
                channelId,
                new PendingIntent[]{contentIntent},
                action,
                isFullScreen,
                isOnGoing);
    }

    // Post a notification with a predefined layout
    public void postNotification(String title, String[] message, boolean vibrate, boolean playSound, int notificationId, String channelId, PendingIntent[] contentIntent, NotificationCompat.Action action, boolean isFullScreen, boolean isOnGoing) {
        DebugLog.logMethodIf(false);
        // isFullScreen only drives auto-cancel and whether the ongoing flag is set after build.
        // The full-screen intent itself depends on isOnGoing.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setAutoCancel(isFullScreen)
                .setSmallIcon(R.drawable.smallIcon);
        // Chooses one of three default masks from the two flags. Vibrate without sound gets the
        // same mask as neither flag.
        if (vibrate && playSound) {
            builder.setDefaults(7);
        } else if (playSound) {
            builder.setDefaults(5);
        } else {
            builder.setDefaults(4);
        }
        if (action != null) {
            builder.addAction(action);
        }
        // Ongoing notifications use contentIntent[0] as the full-screen intent. The content intent
        // is index 1 when a second entry exists, otherwise index 0. Non-ongoing notifications only
        // use index 0, so the array must have at least one element.
        if (isOnGoing) {
            builder.setPriority(1);
            builder.setCategory("call");
            builder.setFullScreenIntent(contentIntent[0], true);
            if (contentIntent.length == 1) {
                builder.setContentIntent(contentIntent[0]);
            } else {
                builder.setContentIntent(contentIntent[1]);
            }
        } else {
            builder.setContentIntent(contentIntent[0]);
        }
        // Exactly one message is shown as plain content text. Zero or several messages use the
        // inbox style instead, and an empty array gives an inbox with no lines.
        if (message.length == 1) {
            builder.setContentText(message[0]);
            Notification notification = builder.build();
            if (!isFullScreen) {
                notification.flags = Notification.FLAG_ONGOING_EVENT;
            }
            androidx.core.app.NotificationManagerCompat.from(context).notify(notificationId, notification);
        } else {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle(builder);
            // Adds lines in order and stops after index 6, the seventh line. It then appends one
            // extra line formatted with message.length - 6, so with 10 messages the extra line is
            // built from "4".
            for (int i = 0; i < message.length; i++) {
                inboxStyle.addLine(message[i]);
                if (i == 6) {
                    String extraText = helper.formatThemeText(context.getTheme(), R.attr.TEXT_NOTIFICATION_LIST_EXCESS, String.valueOf(message.length - 6));
                    inboxStyle.addLine(extraText);
                    break;
                }
            }
            Notification notification = inboxStyle.build();
            if (!isFullScreen) {
                notification.flags = Notification.FLAG_ONGOING_EVENT;
            }
            androidx.core.app.NotificationManagerCompat.from(context).notify(notificationId, notification);
        }
    }

    // Save alerts and optionally show a toast
    public boolean saveAlerts(List alerts, boolean showToast) {
        DebugLog.logMethodIf(false);
        if (helper.isEasyMode(context)) {
            return false;
        }
        int requestType = getRequestType();
        // Checked after the easy-mode test, so easy mode returns false even when the list has
        // entries.
        if (alerts == null || alerts.isEmpty()) {
            return false;
        }
        TrashDatabase trashDb = new TrashDatabase(context);
        // Before-alert types reset the before_alert column and after-alert types reset after_alert
        // for the given ids. For type 0, no column is reset, yet the database is still opened and
        // closed, the toast can show, and true is returned.
        switch (requestType) {
            case 11:
            case 13:
            case 16:
                trashDb.resetTrashColumn("before_alert",
                        (String[]) alerts.toArray(new String[0]));
                break;
            case 21:
            case 23:
            case 26:
                trashDb.resetTrashColumn("after_alert",
                        (String[]) alerts.toArray(new String[0]));
                break;
        }
        // Closed on every path that opened it.
        trashDb.closeDatabase();
        if (showToast) {
            helper.showToast(context.getString(R.string.TEXT_COMPLETE_ECHO_ONE), 1, context);
        }
        return true;
    }
}

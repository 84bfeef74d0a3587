/*
 * Keeps the alert alarms for today's schedule items in step with stored preferences, using
 * AlarmManager broadcasts to AlertReceiver, JobScheduler jobs and notifications. refreshAlerts
 * cancels the before (11) and after (21) alarms, sets them again through scheduleReminders, then
 * sets a widget refresh two seconds ahead. Each PendingIntent is told apart by its request code:
 * 11/21 main alerts, 13/23 snoozes, 16/26 reminder broadcasts, 40–47 widget refreshes. Slot 0 maps
 * to the before codes and slot 1 to the after codes. Reminder state lives in preferences under
 * reminderKeys and snoozeKeys, and refreshSlot reads it back to check a rule's device-state
 * condition before sending the reminder broadcast.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.evretor.trashmanagement.alert.ReminderJob;
import com.evretor.trashmanagement.alert.receiver.AlertReceiver;
import com.evretor.trashmanagement.display.push_alert.AlertDialogActivity;

import app.model.ReminderRule;
import app.model.ScheduleItem;
import app.model.TrashDatabase;

import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.analytics.CalendarRepository;
import app.analytics.SystemStateProvider;
import app.analytics.WifiController;

import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.Calendar;

import xml.EasyAppWidgetProvider;
import xml.NormalDoubleAppWidgetProvider;
import xml.NormalSingleAppWidgetProvider;
import xml.NormalTripleAppWidgetProvider;
import xml.NormalTripleVerticalAppWidgetProvider;
import xml.SimpleDoubleAppWidgetProvider;
import xml.SimpleSingleAppWidgetProvider;
import xml.SimpleTripleAppWidgetProvider;

/**
 * Schedules and manages all reminder and snooze alarms.
 */
public class AlarmScheduler {

  // ── Preference keys ───────────────────────────────────────────────────────────
  private static final Preferences.PrefKey[][] reminderKeys = {
    {
      Preferences.PrefKey.BEFORE_ALERT_REMINDER_SET_FLG,
      Preferences.PrefKey.BEFORE_ALERT_REMINDER_SET_DATA,
      Preferences.PrefKey.BEFORE_ALERT_REMINDER_TARGET_ID,
      Preferences.PrefKey.BEFORE_ALERT_REMINDER_START_DATE
    },
    {
      Preferences.PrefKey.AFTER_ALERT_REMINDER_SET_FLG,
      Preferences.PrefKey.AFTER_ALERT_REMINDER_SET_DATA,
      Preferences.PrefKey.AFTER_ALERT_REMINDER_TARGET_ID,
      Preferences.PrefKey.AFTER_ALERT_REMINDER_START_DATE
    }
  };

  /**
   * Row 0 is the before side and row 1 the after side, as in reminderKeys; column 0 is the enable
   * flag and column 1 the stored time.
   */
  private static final Preferences.PrefKey[][] snoozeKeys = {
    { Preferences.PrefKey.BEFORE_ALERT_SNOOZE_SET_FLG, Preferences.PrefKey.BEFORE_ALERT_SNOOZE_SET_TIME },
    { Preferences.PrefKey.AFTER_ALERT_SNOOZE_SET_FLG,  Preferences.PrefKey.AFTER_ALERT_SNOOZE_SET_TIME  }
  };

  // ── Members ───────────────────────────────────────────────────────────────────
  private final Context context;
  /**
   * Supplies PendingIntent flags, alarm scheduling by alarm type, calendar parsing, permission
   * checks and toasts for every method here.
   */
  private final AppHelper alarmHelper;
  private final SystemStateProvider systemState;
  private final Preferences prefs;

  // ── Constructor ───────────────────────────────────────────────────────────────
  public AlarmScheduler(Context ctx) {
    DebugLog.logMethod(false);
    // Every later getSystemService call and PendingIntent uses this stored context.
    context = ctx;
    alarmHelper = new AppHelper();
    systemState = new SystemStateProvider(ctx);
    prefs = new Preferences(ctx);
  }

  // ── Internal: schedule ────────────────────────────────────────────────────────
  private void scheduleAlarm(Calendar cal, int requestCode, int[] ids, Constants.AlarmType alarmType) {
    DebugLog.logMethod(false);
    // Passes sample=false, so AlertReceiver gets a real alert; startClockAlarm is the only caller
    // that sets true.
    setAlarm(cal, requestCode, ids, alarmType, false);
  }

  private void setAlarm(Calendar cal, int requestCode, int[] ids, Constants.AlarmType alarmType, boolean sample) {
    DebugLog.logMethod(false);

    // Every alert intent targets the same receiver, and extras are not part of PendingIntent
    // matching, so the request code is what keeps the alarms apart.
    Intent intent = new Intent(context, AlertReceiver.class);
    intent.putExtra("DATA_INTENT_NAME", ids);
    intent.putExtra("REQUEST_AM_SET_CODE_NAME", requestCode);
    intent.putExtra("SAMPLE_FLG_NAME", sample);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    for (int id : ids) {}

    PendingIntent pIntent = PendingIntent.getBroadcast(
      context, requestCode, intent, alarmHelper.getPendingIntentFlags()
    );

    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // The alarm type decides how AppHelper sets the alarm, for example CLOCK for manual tests or
    // the stored precision for main alerts.
    alarmHelper.scheduleAlarm(cal.getTimeInMillis(), am, pIntent, requestCode, alarmType, context);
  }

  // ── Widget update ─────────────────────────────────────────────────────────────
  private void scheduleWidgetRefresh() {
    DebugLog.logMethod(false);
    Calendar cal = Calendar.getInstance();
    // The refresh is set two seconds from now rather than at the current instant.
    cal.add(Calendar.SECOND, 2);
    updateWidgets(cal);
  }

  private void updateWidgets(Calendar cal) {
    DebugLog.logMethod(false);
    try {
      Context appContext = context.getApplicationContext();
      AppWidgetManager manager = AppWidgetManager.getInstance(context);

      // widgetClasses and requestCodes are parallel arrays: index i of one pairs with index i of
      // the other, so adding a provider needs a matching code at the same index.
      Class[] widgetClasses = {
        EasyAppWidgetProvider.class,
        SimpleSingleAppWidgetProvider.class,
        NormalSingleAppWidgetProvider.class,
        SimpleDoubleAppWidgetProvider.class,
        NormalDoubleAppWidgetProvider.class,
        SimpleTripleAppWidgetProvider.class,
        NormalTripleAppWidgetProvider.class,
        NormalTripleVerticalAppWidgetProvider.class
      };

      // Alarm request codes of the widget providers, in the order above
      int[] requestCodes = {
        40,
        41,
        42,
        43,
        44,
        45,
        46,
        47
      };

      for (int i = 0; i < widgetClasses.length; i++) {
        // The old refresh for each provider is cancelled first, so there is at most one pending
        // refresh per provider; scheduleWidgetAlarm then sets nothing for providers with no placed
        // widgets.
        cancelPendingIntent(requestCodes[i], new Intent(appContext, widgetClasses[i]));
        scheduleWidgetAlarm(cal, requestCodes[i], new Intent(appContext, widgetClasses[i]),
          manager.getAppWidgetIds(new ComponentName(context, widgetClasses[i])));
      }

    } catch (Exception e) {
      // A failure is only printed; the loop stops at the failing provider, and the providers after
      // it keep their cancelled state without a new alarm.
      e.printStackTrace();
    }
  }

  // ── Reminder helpers ──────────────────────────────────────────────────────────
  private void refreshSlot(int slot, Calendar now) {
    DebugLog.logMethod(false);
    // Reads the slot's row in order: enable flag, int-array data, target rule id and start date
    // text.
    boolean on  = prefs.getBoolean(reminderKeys[slot][0]);
    int[] data  = prefs.getIntArray(reminderKeys[slot][1]);
    int target  = prefs.getInt(reminderKeys[slot][2]);
    String raw  = prefs.getString(reminderKeys[slot][3]);
    // A null start passes the start-time check in tryFireReminder, so it puts no limit on when the
    // reminder may fire.
    Calendar start = alarmHelper.parseCalendar(raw);
    tryFireReminder(slot, on, data, target, start, now);
  }

  private boolean tryFireReminder(int slot, boolean on, int[] data, int target, Calendar start, Calendar now) {
    DebugLog.logMethod(false);
    // The cheap checks run before canFireReminder's database query. Example: start 10:00, now 9:59
    // gives compareTo > 0, so the method returns false and sends nothing.
    if (!on) return false;
    if (start != null && start.compareTo(now) > 0) return false;
    if (!canFireReminder(target, slot, data)) return false;
    // refreshSlot ignores the returned flag.
    sendSnoozeAlarm(slot, data);
    return true;
  }

  private void cancelAlarms() {
    DebugLog.logMethod(false);
    Intent intent = new Intent(context, AlertReceiver.class);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    // Rebuilds the PendingIntents for codes 11 and 21 and cancels both the intent and its
    // AlarmManager entry; the snooze codes 13 and 23 are left alone.
    PendingIntent before = PendingIntent.getBroadcast(context, 11, intent, alarmHelper.getPendingIntentFlags());
    before.cancel();
    am.cancel(before);

    PendingIntent after = PendingIntent.getBroadcast(context, 21, intent, alarmHelper.getPendingIntentFlags());
    after.cancel();
    am.cancel(after);
  }

  private void cancelAlarm(int requestCode) {
    DebugLog.logMethod(false);
    cancelAlarmFor(requestCode, null);
  }

  private void cancelAlarmFor(int slot, int[] data) {
    DebugLog.logMethod(false);
    // Only codes 11 and 21 are acted on; startClockAlarm passes its own code, so any other code
    // cancels nothing.
    if (slot != 11 && slot != 21) return;

    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pIntent = PendingIntent.getBroadcast(
      context, slot, new Intent(context, AlertReceiver.class), alarmHelper.getPendingIntentFlags()
    );
    pIntent.cancel();
    am.cancel(pIntent);
  }

  // ── Condition checkers ────────────────────────────────────────────────────────
  private boolean isAirplaneOn(ReminderRule r) {
    DebugLog.logMethod(false);
    // Each checker delegates to SystemStateProvider and returns true when the device state matches
    // what the rule expects.
    return systemState.matchesAirplaneToggle(r);
  }

  private boolean isPowerOn(ReminderRule r) {
    DebugLog.logMethod(false);
    return systemState.matchesBatteryToggle(r);
  }

  private boolean isBluetoothOn(ReminderRule r) {
    DebugLog.logMethod(false);
    return systemState.matchesBluetoothToggle(r);
  }

  private boolean isGpsOn(ReminderRule r) {
    DebugLog.logMethod(false);
    return systemState.matchesGpsToggle(r);
  }

  private boolean isLockOn(ReminderRule r) {
    DebugLog.logMethod(false);
    return systemState.matchesKeyguardToggle(r);
  }

  private boolean isMannersOn(ReminderRule r) {
    DebugLog.logMethod(false);
    return systemState.matchesRingerToggle(r);
  }

  private boolean isNfcOn(ReminderRule r) {
    DebugLog.logMethod(false);
    return systemState.matchesNfcToggle(r);
  }

  private boolean isWifiNetworkConnected(ReminderRule r) {
    DebugLog.logMethod(false);
    return systemState.matchesWifiToggle(r);
  }

  private boolean isWifiOn(ReminderRule r) {
    DebugLog.logMethod(false);
    // The Wi‑Fi switch check uses a new WifiController for each call instead of
    // SystemStateProvider.
    return new WifiController(context).matches(r);
  }

  // ── Data loaders ──────────────────────────────────────────────────────────────
  private ArrayList loadReminders(int targetId) {
    DebugLog.logMethod(false);
    TrashDatabase helper = new TrashDatabase(context);
    // Looks up reminderDetail rows by _id; callers act only when exactly one row comes back.
    Cursor c = helper.queryByIntValue(
      "reminderDetail", "_id", targetId
    );
    ArrayList list = ReminderRule.fromCursor(c);
    // The cursor is closed before the database.
    c.close();
    helper.closeDatabase();
    return list;
  }

  private int[] toIdArray(ArrayList list) {
    DebugLog.logMethod(false);
    // Every element must be a ScheduleItem, or the cast throws ClassCastException; an empty list
    // gives an empty array.
    int[] arr = new int[list.size()];
    for (int i = 0; i < list.size(); i++) {
      arr[i] = ((ScheduleItem) list.get(i)).getRecordId();
    }
    return arr;
  }

  // ── Public queries ────────────────────────────────────────────────────────────
  public boolean isAnyReminderEnabled() {
    DebugLog.logMethod(false);
    return prefs.getBoolean(reminderKeys[0][0]) || prefs.getBoolean(reminderKeys[1][0]);
  }

  public boolean isSlotEnabled(int slot) {
    DebugLog.logMethod(false);
    // slot must be 0 or 1; any other value indexes past reminderKeys and throws
    // ArrayIndexOutOfBoundsException.
    return prefs.getBoolean(reminderKeys[slot][0]);
  }

  public boolean isAnySnoozeEnabled() {
    DebugLog.logMethod(false);
    return prefs.getBoolean(snoozeKeys[0][0]) || prefs.getBoolean(snoozeKeys[1][0]);
  }

  // ── Public actions ────────────────────────────────────────────────────────────
  public void showAlertDialog(int slot) {
    DebugLog.logMethod(false);
    CalendarRepository scheduler = new CalendarRepository(context);
    ArrayList schedules = scheduler.getTodayAlerts();

    // Keeps only repeating items, walking backward so a removal does not shift indexes that are
    // still to be visited. Example: [A rep, B once, C rep] keeps C at i=2, removes B at i=1, keeps
    // A at i=0, giving [A, C].
    if (schedules != null && !schedules.isEmpty()) {
      for (int i = schedules.size() - 1; i >= 0; i--) {
        if (!((ScheduleItem) schedules.get(i)).isRepeating()) {
          schedules.remove(i);
        }
      }
    }

    Intent intent = new Intent(context, AlertDialogActivity.class);
    // A null list is sent as an empty id array.
    intent.putExtra("DATA_INTENT_NAME", schedules == null ? new int[0] : toIdArray(schedules));
    intent.putExtra("REQUEST_AM_SET_CODE_NAME", slot);
    // The sample flag marks a preview; NEW_TASK with MULTIPLE_TASK lets each call open a new task,
    // even from a non-activity context.
    intent.putExtra("SAMPLE_FLG_NAME", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    intent.putExtra("SILENT_FLG_NAME", false);
    context.startActivity(intent);
  }

  public void startClockAlarm(int requestCode) {
    DebugLog.logMethod(false);
    // Without the alarm permission it shows a toast and returns before anything is cancelled.
    if (!alarmHelper.hasPermission(context, Constants.PermissionType.ACCESS_ALARM)) {
      alarmHelper.showShortToast(
        alarmHelper.getThemeString(context.getTheme(), ResourceIds.alarmPermissionRequired), context
      );
      return;
    }

    // Takes effect only when requestCode is 11 or 21.
    cancelAlarm(requestCode);
    CalendarRepository scheduler = new CalendarRepository(context);
    ArrayList schedules = scheduler.getTodayAlerts();

    if (schedules != null && !schedules.isEmpty()) {
      for (int i = schedules.size() - 1; i >= 0; i--) {
        if (!((ScheduleItem) schedules.get(i)).isRepeating()) {
          schedules.remove(i);
        }
      }
    }

    // If no repeating item is left, a toast is shown and no alarm is set.
    if (schedules == null || schedules.isEmpty()) {
      alarmHelper.showShortToast(
        alarmHelper.getThemeString(context.getTheme(), ResourceIds.noAlertTarget), context
      );
    } else {
      Calendar cal = Calendar.getInstance();
      // Fires one second from now as a sample CLOCK alarm carrying the ids of the repeating items.
      cal.add(Calendar.SECOND, 1);
      setAlarm(cal, requestCode, toIdArray(schedules), Constants.AlarmType.CLOCK, true);
    }
  }

  public void cancelAllAlarms() {
    DebugLog.logMethod(false);
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Clears the preferences of both reminder and snooze slots; clearSlot(16/26) also cancels
    // notifications 16/26 and jobs 1/2, and cancelSlotAlarm(13/23) cancels the snooze alarms.
    resetReminderSlot(0);
    resetReminderSlot(1);
    resetSnoozeSlot(0);
    resetSnoozeSlot(1);
    clearSlot(16);
    clearSlot(26);
    cancelSlotAlarm(13);
    cancelSlotAlarm(23);

    // Notification ids here equal the request codes, so each code's notification is removed.
    nm.cancel(11);
    nm.cancel(21);
    nm.cancel(16);
    nm.cancel(26);
    nm.cancel(13);
    nm.cancel(23);
  }

  // ── Slot resets ───────────────────────────────────────────────────────────────
  public void resetReminderSlot(int slot) {
    DebugLog.logMethod(false);
    prefs.remove(reminderKeys[slot][0]);
    prefs.remove(reminderKeys[slot][1]);
    prefs.remove(reminderKeys[slot][2]);
    prefs.remove(reminderKeys[slot][3]);
  }

  public void resetSnoozeSlot(int slot) {
    DebugLog.logMethod(false);
    prefs.remove(snoozeKeys[slot][0]);
    prefs.remove(snoozeKeys[slot][1]);
  }

  // ── Main lifecycle ────────────────────────────────────────────────────────────
  public void refreshAlerts() {
    DebugLog.logMethod(false);
    // scheduleReminders only sets alarms 11/21 and never cancels them, so cancelling first keeps
    // an old alarm from staying once no alert is due.
    cancelAlarms();
    scheduleReminders(true, true);
    // scheduleReminders may already have set a widget refresh on an early return; updateWidgets
    // cancels before it sets, so this still leaves one refresh per provider.
    scheduleWidgetRefresh();
  }

  public void onReminderAlarm(int requestCode) {
    DebugLog.logMethod(false);
    // When a main alarm fires, only its own side is set again: 11 sets the before alarm, 21 the
    // after alarm; any other code does nothing.
    if (requestCode == 11) {
      scheduleReminders(true, false);
    } else if (requestCode == 21) {
      scheduleReminders(false, true);
    }
  }

  public void scheduleReminders(boolean useBefore, boolean useAfter) {
    DebugLog.logMethod(false);
    // With the main switch off or in sample mode, snoozes are cancelled, widgets refreshed and no
    // main alarm is set.
    if (!prefs.getBoolean(Preferences.PrefKey.MAIN_ALERT_USE) || alarmHelper.isSampleMode(context)) {
      cancelSnoozeAlerts();
      scheduleWidgetRefresh();
      return;
    }

    CalendarRepository scheduler = new CalendarRepository(context);
    ArrayList schedules = scheduler.getTodayAlerts();

    if (schedules == null || schedules.isEmpty()) {
      cancelSnoozeAlerts();
      scheduleWidgetRefresh();
      return;
    }

    if (useBefore && prefs.getBoolean(Preferences.PrefKey.BEFORE_ALERT_USE)) {
      // Each side filters its own shallow clone, so a filter that changes its argument does not
      // change the list the after pass starts from.
      ArrayList filtered = scheduler.filterByEndDate((ArrayList) schedules.clone());
      if (filtered != null && !filtered.isEmpty()) {
        // The before alarm fires at the first filtered item's period start and carries the ids of
        // all filtered items.
        Calendar trigger = ((ScheduleItem) filtered.get(0)).getPeriodStart();
        scheduleAlarm(trigger, 11, toIdArray(filtered),
          alarmHelper.getAlarmPrecision(Preferences.PrefKey.ALERT_PRECISION, prefs, context));
      }
    }

    if (useAfter && prefs.getBoolean(Preferences.PrefKey.AFTER_ALERT_USE)) {
      ArrayList filtered = scheduler.filterByStartDate((ArrayList) schedules.clone());
      if (filtered != null && !filtered.isEmpty()) {
        // The after alarm fires at the first filtered item's period end.
        Calendar trigger = ((ScheduleItem) filtered.get(0)).getPeriodEnd();
        scheduleAlarm(trigger, 21, toIdArray(filtered),
          alarmHelper.getAlarmPrecision(Preferences.PrefKey.ALERT_PRECISION, prefs, context));
      }
    }
  }

  public Calendar scheduleMinutesFromNow(int requestCode, int[] ids, int minutes) {
    DebugLog.logMethod(false);
    Calendar cal = Calendar.getInstance();
    // Example: minutes=10 at 8:55 gives 9:05; the Calendar is returned so the caller knows the set
    // time.
    cal.add(Calendar.MINUTE, minutes);
    scheduleAlarm(cal, requestCode, ids, Constants.AlarmType.CLOCK);
    return cal;
  }

  /**
   * Sets the snooze alarm (request code 13 or 23) the option's minutes from now and returns its
   * time.
   */
  public Calendar calculateSnoozeTime(int requestCode, int[] ids, Constants.SnoozeOption option) {
    DebugLog.logMethod(false);
    // The request code is passed on as given.
    return scheduleMinutesFromNow(requestCode, ids, option.getMinutes());
  }

  public void scheduleWidgetAlarm(Calendar cal, int requestCode, Intent intent, int[] appWidgetIds) {
    DebugLog.logMethod(false);
    // With no placed widgets for the provider, no alarm is set.
    if (appWidgetIds.length == 0) return;

    PendingIntent pIntent = PendingIntent.getBroadcast(
      context.getApplicationContext(), requestCode, intent, alarmHelper.getPendingIntentFlags()
    );
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    AppHelper helper = new AppHelper();
    // Uses the application context and the widget precision preference instead of the alert
    // precision.
    helper.scheduleAlarm(
      cal.getTimeInMillis(), am, pIntent, requestCode,
      helper.getAlarmPrecision(Preferences.PrefKey.WIDGET_PRECISION, prefs, context),
      context.getApplicationContext()
    );
  }

  public void sendSnoozeAlarm(int slot, int[] ids) {
    DebugLog.logMethod(false);
    // Sends nothing unless the reminder flag of the slot is set.
    if (!isSlotEnabled(slot)) return;

    int requestCode = 0;
    // Slot 0 maps to code 16 and slot 1 to code 26.
    switch (slot) {
      case 0: requestCode = 16; break;
      case 1: requestCode = 26; break;
    }

    Intent intent = new Intent(context, AlertReceiver.class);
    intent.putExtra("DATA_INTENT_NAME", ids);
    intent.putExtra("REQUEST_AM_SET_CODE_NAME", requestCode);
    intent.putExtra("SAMPLE_FLG_NAME", false);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    Calendar cal = Calendar.getInstance();
    // Fires half a second from now.
    cal.add(Calendar.MILLISECOND, 500);

    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    alarmHelper.scheduleAlarm(
      cal.getTimeInMillis(), am,
      PendingIntent.getBroadcast(context, requestCode, intent, alarmHelper.getPendingIntentFlags()),
      requestCode, Constants.AlarmType.CLOCK, context
    );
    // Resets the slot's reminder after scheduling. Example: slot 0 gives code 16, so clearSlot
    // runs resetReminderSlot(0), nm.cancel(16) and js.cancel(1), and the stored reminder fires
    // once.
    clearSlot(requestCode);
  }

  public void scheduleJob(int requestCode) {
    DebugLog.logMethod(false);
    JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // The job id is the request code; clearSlot and clearTarget cancel job ids 1 and 2 only.
    JobInfo.Builder job = new JobInfo.Builder(requestCode,
      new ComponentName(context, ReminderJob.class)
    );
    job.setRequiresDeviceIdle(false);
    job.setPersisted(false);
    job.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
    // Repeats at the platform's minimum period and flex, needs no network and is not kept across
    // reboots.
    job.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis());
    js.schedule(job.build());
  }

  public void clearSlot(int slot) {
    DebugLog.logMethod(false);
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    // All codes of one side share one cleanup; any other code does nothing.
    switch (slot) {
      case 11:
      case 13:
      case 16:
        resetReminderSlot(0);
        nm.cancel(16);
        js.cancel(1);
        break;
      case 21:
      case 23:
      case 26:
        resetReminderSlot(1);
        nm.cancel(26);
        js.cancel(2);
        break;
    }
  }

  public boolean clearTarget(int targetId) {
    DebugLog.logMethod(false);
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    boolean found = false;

    // The two slots are checked on their own, so a target stored in both resets both and still
    // returns true; this path cancels notifications 11/21, while clearSlot cancels 16/26.
    if (prefs.getInt(Preferences.PrefKey.BEFORE_ALERT_REMINDER_TARGET_ID) == targetId) {
      resetReminderSlot(0);
      nm.cancel(11);
      js.cancel(1);
      found = true;
    }

    if (prefs.getInt(Preferences.PrefKey.AFTER_ALERT_REMINDER_TARGET_ID) == targetId) {
      resetReminderSlot(1);
      nm.cancel(21);
      js.cancel(2);
      found = true;
    }
    return found;
  }

  public void cancelSnoozeAlerts() {
    DebugLog.logMethod(false);
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Cancels the snooze notifications and alarms 13 and 23 but leaves the snoozeKeys preferences
    // in place, unlike cancelSlotAlarm.
    nm.cancel(13);
    nm.cancel(23);

    Intent intent = new Intent(context, AlertReceiver.class);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    PendingIntent before = PendingIntent.getBroadcast(context, 13, intent, alarmHelper.getPendingIntentFlags());
    before.cancel();
    am.cancel(before);

    PendingIntent after = PendingIntent.getBroadcast(context, 23, intent, alarmHelper.getPendingIntentFlags());
    after.cancel();
    am.cancel(after);
  }

  public void cancelSlotAlarm(int slot) {
    DebugLog.logMethod(false);
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    PendingIntent pIntent = null;
    // Code 13 clears snooze slot 0 and 23 clears slot 1; any other code does nothing.
    if (slot == 13) {
      resetSnoozeSlot(0);
      pIntent = PendingIntent.getBroadcast(context, 13, new Intent(context, AlertReceiver.class), alarmHelper.getPendingIntentFlags());
    } else if (slot == 23) {
      resetSnoozeSlot(1);
      pIntent = PendingIntent.getBroadcast(context, 23, new Intent(context, AlertReceiver.class), alarmHelper.getPendingIntentFlags());
    }

    if (pIntent != null) {
      pIntent.cancel();
      am.cancel(pIntent);
      nm.cancel(slot);
    }
  }

  public void cancelPendingIntent(int requestCode, Intent intent) {
    DebugLog.logMethod(false);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pIntent = PendingIntent.getBroadcast(
      context, requestCode, intent, alarmHelper.getPendingIntentFlags()
    );
    // The intent must match the one used when scheduling, same component and request code, for
    // this cancel to reach that alarm.
    pIntent.cancel();
    am.cancel(pIntent);
  }

  public void triggerSnooze(int quickActionId) {
    DebugLog.logMethod(false);
    // Quick action 1 refreshes the before side through code 16 and 2 the after side through 26;
    // other ids do nothing.
    switch (quickActionId) {
      case 1: refreshSlotAt(16); break;
      case 2: refreshSlotAt(26); break;
    }
  }

  // ── Condition checkers ────────────────────────────────────────────────────────
  public boolean canFireReminder(int targetId, int slot, int[] data) {
    DebugLog.logMethod(false);
    ArrayList list = loadReminders(targetId);
    // Exactly one matching rule is required; zero or several rows give false.
    if (list != null && list.size() == 1) {
      return checkCondition((ReminderRule) list.get(0), slot, data);
    }
    return false;
  }

  public boolean canFire(ReminderRule r) {
    DebugLog.logMethod(false);
    // checkCondition reads only the rule, so slot 0 and null data do not change the result.
    return checkCondition(r, 0, null);
  }

  public boolean checkCondition(ReminderRule rule, int slot, int[] data) {
    DebugLog.logMethod(false);
    // Each known switch type returns false when its checker fails and otherwise falls through to
    // true; any other type returns false.
    switch (Constants.QuickSwitch.fromValue(rule.getType())) {
      case WIFI_NETWORK_CONNECT: if (!isWifiNetworkConnected(rule)) return false; break;
      case POWER_SWITCH:         if (!isPowerOn(rule))              return false; break;
      case WIFI_SWITCH:          if (!isWifiOn(rule))               return false; break;
      case AIRPLANE_SWITCH:      if (!isAirplaneOn(rule))           return false; break;
      case BLUETOOTH_SWITCH:     if (!isBluetoothOn(rule))          return false; break;
      case GPS_SWITCH:           if (!isGpsOn(rule))                return false; break;
      case NFC_SWITCH:           if (!isNfcOn(rule))                return false; break;
      case MANNERS_SWITCH:       if (!isMannersOn(rule))            return false; break;
      case LOCK_SWITCH:          if (!isLockOn(rule))               return false; break;
      default:                   return false;
    }
    return true;
  }

  public void refreshSlotAt(int slotId) {
    DebugLog.logMethod(false);
    Calendar now = Calendar.getInstance();
    // Codes of the before side refresh slot 0 and those of the after side slot 1, both checked
    // against the same current time.
    switch (slotId) {
      case 11:
      case 13:
      case 16:
        refreshSlot(0, now);
        break;
      case 21:
      case 23:
      case 26:
        refreshSlot(1, now);
        break;
    }
  }

  public Constants.ReminderType getAlertType(int targetId) {
    DebugLog.logMethod(false);
    ArrayList list = loadReminders(targetId);
    // Returns null unless exactly one rule row matches the target id.
    if (list != null && list.size() == 1) {
      return Constants.ReminderType.fromValue(((ReminderRule) list.get(0)).getConnect());
    }
    return null;
  }

  public Constants.QuickSwitch getSwitchType(int targetId) {
    DebugLog.logMethod(false);
    ArrayList list = loadReminders(targetId);
    // Same single-row rule as getAlertType, but it maps the rule's type field instead of its
    // connect field.
    if (list != null && list.size() == 1) {
      return Constants.QuickSwitch.fromValue(((ReminderRule) list.get(0)).getType());
    }
    return null;
  }
}

/*
 * Runs the full-screen alarm screen for a schedule reminder: onCreate builds a ReminderNotifier
 * from the launching intent, reads the items, display type, request code and sample/silent flags,
 * clears the group's notifications and calls setupView(true). setupView inflates the tab or list
 * layout with its fragment, loads the per-group settings through loadSettings, decides which
 * reminder, snooze and share buttons appear, and prepares the looping alarm sound and vibration
 * that resumeAlarm starts in onResume. onPause and onStop pause the sound and post a notification
 * that relaunches the screen silently, while onResume cancels it again. Button taps and dialog
 * results lead to executeSwitchAction, setSnoozeTime, shareAlert or closeAlert, which stops the
 * alarm, marks the screen dismissed and finishes. Request codes 11, 13 and 16 form the
 * before-alert group and 21, 23 and 26 the after-alert group in every switch here.
 */
package com.evretor.trashmanagement.display.push_alert;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evretor.trashmanagement.alert.receiver.ReminderStopReceiver;
import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;

import app.analytics.AnalyticsLogger;
import app.analytics.Constants;
import app.analytics.Constants.AlertTypeOption;
import app.analytics.Constants.ButtonFormatOption;
import app.analytics.Constants.CollectChoice;
import app.analytics.Constants.MusicOption;
import app.analytics.Constants.QuickSwitch;
import app.analytics.Constants.ReminderOption;
import app.analytics.Constants.ReminderType;
import app.analytics.Constants.ShareOption;
import app.analytics.Constants.SnoozeOption;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.analytics.WifiController;
import app.base.BaseActivity;
import app.choicedialog.ChoiceDialog;
import app.display.trash.TrashInfoPagerFragment;
import app.display.trash.TrashListFragment;
import app.model.ReminderRule;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.reminder.AlarmScheduler;
import app.reminder.ReminderNotifier;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import dialogs.ReviewDialog;
import dialogs.TextDialog;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * AlertDialogActivity
 * Core screen dedicated to the reminder of schedules.
 */
public class AlertDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read by showStopNotification: closeAlert sets it before finishing, so the onStop that
     * follows posts no relaunch notification.
     */
    private boolean dismissed = false; // 画面を閉じる処理を行った場合はtrue
    /**
     * Loaded in onCreate from DIALOG_VIBRATION_SETTING and checked with hasVibrator and silent
     * before every vibration start.
     */
    private boolean vibrationEnabled = false;
    /**
     * Mirrors whether FLAG_KEEP_SCREEN_ON is currently set, so enableKeepScreenOn and
     * disableKeepScreenOn only touch the window when the state really changes.
     */
    private boolean keepScreenOn;
    /**
     * Per-alert sample flag from the intent; when true, onResume and onStop skip notification
     * handling, close and share skip clearing repeat alarms, dialog results close without acting,
     * and the background is tinted.
     */
    private boolean sample;
    /**
     * When true, resumeAlarm never starts playback or vibration, and pauseAlarm and stopAlarm
     * return right after clearing the screen flag. The stop notification's relaunch intent sets
     * SILENT_FLG_NAME to true.
     */
    private boolean silent;

    /**
     * Alert request type from the intent; its group selects preference keys, notification ids and
     * alarm slots, and it is also the request code of the broadcast PendingIntents.
     */
    private int requestCode;
    /**
     * Snooze setting: 0 hides the snooze buttons, the TIME_SELECT value opens a choice dialog, any
     * other value snoozes at once with that option.
     */
    private int snoozeType = 0;
    /**
     * Compared with ShareOption.USE to decide whether the three share buttons appear.
     */
    private int shareUse;
    /**
     * Reminder setting: NOT_USE hides the reminder buttons, SELECT opens the reminder list, any
     * other value is used as the rule id for executeSwitchAction.
     */
    private int primaryButtonType;
    /**
     * MusicOption value that scheduleAutoStop turns into seconds; a result of 0 seconds posts no
     * automatic stop.
     */
    private int musicTime;
    /**
     * Ids of the alerted schedule items, passed on in fragment arguments, notification intents and
     * the stored reminder data.
     */
    private int[] dataIds;

    /**
     * Chooses the tab or list layout in setupView; onCreate finishes at once when it is null or
     * PUSH.
     */
    private Constants.AlertTypeOption dialogType;
    /**
     * Switch and action derived from primaryButtonType in loadSettings; setupView checks them to
     * enable the reminder buttons and executeSwitchAction uses them when okDialog is false.
     */
    private Constants.QuickSwitch switchType;
    private Constants.ReminderType switchAction;

    /**
     * Created in startAlarm; stopAlarm releases the player and sets it to null, after which
     * resumeAlarm does nothing.
     */
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * Handler and runnable for the 1.5 second playback check posted by startAlarm; stopAlarm
     * removes that pending check.
     */
    private Handler handler;
    private Runnable playbackRunnable;

    /**
     * Schedule items from alertHelper; onCreate finishes when this is null.
     */
    private ArrayList itemList;
    /**
     * Share text template whose placeholders shareAlert replaces with titles, time, weekdays and
     * memos.
     */
    private String shareMessage;
    /**
     * Taken once in onCreate; shareAlert derives today's and tomorrow's weekday from it.
     */
    private Calendar currentDate;
    /**
     * Built from the launching intent in onCreate; supplies items, ids, titles, dates and the
     * notification display calls.
     */
    private ReminderNotifier alertHelper;

    /**
     * With repeat index 0 the waveform runs 1000 ms at default strength, then 200 ms off, and
     * loops that 1.2 s cycle until vibrator.cancel() is called.
     */
    private static final long[] vibrationTimings = {1000L, 200L}; // 振動ON・OFFの時間（ミリ秒）
    private static final int[] vibrationAmplitudes = {-1, 0}; // -1=既定の振幅、0=振動OFF


    // [DISPLAY]

    private void loadSettings(int requestCode, ArrayList itemList) {

        AlarmScheduler alertTimer = new AlarmScheduler(this);

        // Reads the group's reminder, snooze, music time, share use and share message settings;
        // codes outside both groups leave the fields as they were.
        switch (requestCode) {

            case 11:
            case 13:
            case 16:
                primaryButtonType = settingsStore.getInt(Preferences.PrefKey.BEFORE_ALERT_REMINDER);
                switchType = alertTimer.getSwitchType(primaryButtonType);
                switchAction = alertTimer.getAlertType(primaryButtonType);
                snoozeType = settingsStore.getInt(Preferences.PrefKey.DIALOG_ALERT_SNOOZE);
                musicTime = settingsStore.getInt(Preferences.PrefKey.DIALOG_ALERT_MUSIC_TIME);
                shareUse = settingsStore.getIntByMode(Preferences.PrefKey.BEFORE_ALERT_SHARE_USE, navigator.isEasyMode(this));
                shareMessage = settingsStore.getStringByTheme(Preferences.PrefKey.BEFORE_ALERT_SHARE_MESSAGE, this.getTheme());
                break;
            case 21:
            case 23:
            case 26:
                primaryButtonType = settingsStore.getInt(Preferences.PrefKey.AFTER_ALERT_REMINDER);
                switchType = alertTimer.getSwitchType(primaryButtonType);
                switchAction = alertTimer.getAlertType(primaryButtonType);
                snoozeType = settingsStore.getInt(Preferences.PrefKey.DIALOG_ALERT_SNOOZE);
                musicTime = settingsStore.getInt(Preferences.PrefKey.DIALOG_ALERT_MUSIC_TIME);
                shareUse = settingsStore.getIntByMode(Preferences.PrefKey.AFTER_ALERT_SHARE_USE, navigator.isEasyMode(this));
                shareMessage = settingsStore.getStringByTheme(Preferences.PrefKey.AFTER_ALERT_SHARE_MESSAGE, this.getTheme());
                break;
        }

        // Follow-up codes 13, 16, 23 and 26 never show the reminder button; the other codes show
        // it only while the reminderDetail table has rows, and the database is closed in either
        // case.
        switch (requestCode) {

            case 13:
            case 16:
            case 23:
            case 26:
                primaryButtonType = ReminderOption.NOT_USE.getValue(); // 機能連動ボタンを使わない
                break;
            default:
                TrashDatabase dataHelper = new TrashDatabase(this);
                if(!dataHelper.hasRows("reminderDetail")){
                    primaryButtonType = ReminderOption.NOT_USE.getValue(); // リマインダーデータがない場合は使わない
                }
                dataHelper.closeDatabase();
                break;
        }

        // Applied last so sample mode overrides both switches: the list button and the
        // time-selection snooze are always shown for a sample check.
        if (navigator.isSampleMode(this)) {
            primaryButtonType = ReminderOption.SELECT.getValue(); // サンプル確認時はリマインダーリストの呼び出しボタン表示状態にする
            snoozeType = SnoozeOption.TIME_SELECT.getValue(); // サンプル確認時は「時間を選択」表示状態にする
        }
    }

    /**
     * Returns whether the reminder's switch is in a usable state. Example: WIFI_SWITCH with action
     * CONNECT while Wi-Fi is on gives trigger true, inverted to false, so the reminder is refused
     * and, with okDialog true, a toast appears. A null switch or an unlisted case returns false
     * and LOCK_SWITCH returns true without any check.
     */
    private boolean checkSwitchState(int id, Constants.QuickSwitch switchType, Constants.ReminderType action, boolean okDialog) {

        DebugLog.logMethod();

        boolean trigger;

        if (switchType == null) {
            return false;
        }

        switch (switchType) {

            case NFC_SWITCH:
                trigger = systemState.isNfcEnabled();
                break;
            case GPS_SWITCH:
                trigger = systemState.isLocationEnabled();
                break;
            case WIFI_SWITCH:
                trigger = new WifiController(this).isWifiEnabled();
                break;
            case AIRPLANE_SWITCH:
                trigger = systemState.isAirplaneModeOn();
                break;
            case POWER_SWITCH:
                trigger = systemState.isBatteryCharging();
                break;
            case WIFI_NETWORK_CONNECT:
                trigger = systemState.isWifiConnected();
                break;
            case MANNERS_SWITCH:
                trigger = systemState.isRingerSilent();
                break;
            case BLUETOOTH_SWITCH:
                trigger = systemState.isBluetoothEnabled();
                break;
            case LOCK_SWITCH:
                return true; // デバイスロック処理は禁止できない
            default:
                return false;
        }

        // For CONNECT the reminder is usable only while the switch is currently off, so the raw
        // state is inverted.
        if (action == ReminderType.CONNECT) {
            trigger = !trigger;
        }

        // The toast appears only when okDialog is true; setupView passes false so the initial
        // enable check stays quiet.
        if (!trigger && okDialog) {
            navigator.showShortToast(navigator.getThemeString(getTheme(), ResourceIds.switchUnavailableMessage), this);
        }

        return trigger;
    }

    /**
     * Builds the notification text: for two or more items a count with its suffix comes first,
     * then each title followed by the separator. Example: items A and B give the count 2, the
     * suffix, A, separator, B, separator, and the last character is then cut.
     */
    private String buildItemSummary(ArrayList items) {

        StringBuilder itemText = new StringBuilder();

        if (items.size() >= 2) {
            itemText.append(items.size())
                    .append(navigator.getThemeString(getTheme(), ResourceIds.itemCountSuffix));
        }

        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            ScheduleItem scheduleItem = (ScheduleItem) iterator.next();
            itemText.append(scheduleItem.getTitle())
                    .append(navigator.getThemeString(getTheme(), ResourceIds.itemSeparator));
        }

        // Cuts exactly one trailing character, which removes the final separator when that
        // separator is one character long.
        itemText = new StringBuilder(itemText.substring(0, itemText.length() - 1));

        return itemText.toString();
    }

    /**
     * アラーム音と振動を準備する
     */
    private void startAlarm() {

        DebugLog.logMethod();

        try {
            // Returns when a player is already playing and the alert is not silent, so a second
            // call does not start a second player.
            if (mediaPlayer != null && mediaPlayer.isPlaying() && !silent) {
                return;
            }
            mediaPlayer = new MediaPlayer();

            // From Android S the default vibrator comes from VibratorManager; older versions use
            // the vibrator service directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                VibratorManager vibratorManager = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                vibrator = vibratorManager.getDefaultVibrator();
            } else {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            }

            if (vibrator.hasVibrator() && vibrationEnabled && !silent) {
                VibrationEffect vibrationEffect = VibrationEffect.createWaveform(vibrationTimings, // 振動を繰り返すパターン
                        vibrationAmplitudes, // インデックス0の値（0=振動OFF、-1=既定値）が存在すること
                        0); // リピートを開始する振動パターンの配列インデックス（0=最初から）
                vibrator.vibrate(vibrationEffect);
            }
            // USAGE_ALARM routes the sound as an alarm rather than media.
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN).setUsage(AudioAttributes.USAGE_ALARM).build());
            // When the ringer is silent the player still prepares and runs, only at zero volume.
            if (systemState.isRingerSilent()) {
                mediaPlayer.setVolume(0, 0);
            }
            // Uses the default alarm ringtone, loops it and prepares synchronously; start() is not
            // called here, so sound begins only when resumeAlarm runs in onResume.
            mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            // After 1.5 seconds restartPlaybackIfStopped checks the player and schedules the
            // automatic stop if it is not playing.
            playbackRunnable = AlertDialogActivity.this::restartPlaybackIfStopped;

            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(playbackRunnable, 1500); // 1.5秒後に再生状態を確認
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * アラーム音を一時停止
     */
    private void pauseAlarm() {

        DebugLog.logMethod();

        // The screen flag is cleared before the silent check, so silent alerts also stop keeping
        // the screen on.
        disableKeepScreenOn();

        if (silent) return;

        // pause() keeps the prepared player so resumeAlarm can start it again in onResume.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        if (vibrator != null) {
            vibrator.cancel(); // 振動もOFFにする
        }
    }

    /**
     * アラーム音を再開
     */
    private void resumeAlarm() {

        DebugLog.logMethod();

        // Only acts on a prepared player that is not playing; after stopAlarm the player is null,
        // so the alarm cannot restart.
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && !silent) {
            enableKeepScreenOn();
            mediaPlayer.start();
            // Each resume posts its own automatic stop timer.
            scheduleAutoStop();

            if (vibrator.hasVibrator() && vibrationEnabled && !silent) {
                VibrationEffect vibrationEffect = VibrationEffect.createWaveform(vibrationTimings, // 振動を繰り返すパターン
                        vibrationAmplitudes, // インデックス0の値（0=振動OFF、-1=既定値）が存在すること
                        0); // リピートを開始する振動パターンの配列インデックス（0=最初から）
                vibrator.vibrate(vibrationEffect);
            }
        }
    }

    /**
     * アラーム音停止
     */
    private void stopAlarm() {

        DebugLog.logMethod();

        disableKeepScreenOn();

        if (silent) return;

        // Releasing and nulling the player makes repeated calls harmless and keeps resumeAlarm
        // from restarting it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(vibrator != null) {
            vibrator.cancel();
        }

        // Removes only the pending 1.5 second check; stops posted by scheduleAutoStop run on their
        // own Handler and find a null player when they fire.
        if (handler != null && playbackRunnable != null) {
            handler.removeCallbacks(playbackRunnable);
        }
    }

    /**
     * Keep the screen on, no matter how long
     */
    private void enableKeepScreenOn() {

        DebugLog.logMethod();

        // Skips the window call when the flag is already set.
        if (!keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            keepScreenOn = true;
        }
    }

    /**
     * Disable keep screen on
     */
    private void disableKeepScreenOn() {

        DebugLog.logMethod();

        if (keepScreenOn) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            keepScreenOn = false;
        }
    }

    /**
     * 通知を閉じる
     */
    private void cancelNotification() {

        DebugLog.logMethod();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification whose id equals the alert's request type, which is the id
        // showStopNotification posts with.
        notificationManager.cancel(alertHelper.getRequestType());
    }

    /**
     * アラートの種別（事前・事後）に応じた通知をすべて消す
     */
    private void cancelNotificationsForType() {

        DebugLog.logMethod();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancels every notification id of the group; for example requestCode 13 cancels 11, 12,
        // 13, 14, 16 and 17. Codes outside both groups cancel nothing.
        switch (requestCode) {

            case 11:
            case 13:
            case 16:
                notificationManager.cancel(11);
                notificationManager.cancel(12);
                notificationManager.cancel(13);
                notificationManager.cancel(14);
                notificationManager.cancel(16);
                notificationManager.cancel(17);
                break;
            case 21:
            case 23:
            case 26:
                notificationManager.cancel(21);
                notificationManager.cancel(22);
                notificationManager.cancel(23);
                notificationManager.cancel(24);
                notificationManager.cancel(26);
                notificationManager.cancel(27);
                break;
        }
    }

    /**
     * 画面閉じる
     */
    private void closeActivity() {

        DebugLog.logMethod();

        // Single exit point used by onCreate's early returns, closeAlert and onDestroy.
        finish();
    }

    private void showReminderNotification(int requestType) {

        DebugLog.logMethod();

        // Shows nothing unless the reminder notification setting is VISIBLE.
        int notifyMode = settingsStore.getIntByMode(Preferences.PrefKey.DIALOG_ALERT_REMINDER_NOTIFICATION, navigator.isEasyMode(this));
        if (notifyMode != Constants.NotifyOption.VISIBLE.getValue()) {
            return;
        }

        // Tapping the body broadcasts to ReminderStopReceiver with the request type and data ids;
        // the second intent opens the main menu without its splash and clears the activities above
        // it.
        Intent intent = new Intent(AlertDialogActivity.this, ReminderStopReceiver.class);
        intent.putExtra("REQUEST_AM_SET_CODE_NAME", requestType);
        intent.putExtra("DATA_INTENT_NAME", dataIds);

        Intent activityIntent = new Intent(AlertDialogActivity.this, MainMenuActivity.class);
        activityIntent.putExtra("MAIN_MENU_SPLASH_FLG", false);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String titleId = alertHelper.getTitle(false) + navigator.getThemeString(this.getTheme(), ResourceIds.reminderNotificationTitleSuffix);
        String message = buildItemSummary(alertHelper.getDataItems());
        String tickerText = navigator.getThemeString(this.getTheme(), ResourceIds.reminderNotificationTicker);

        // The broadcast uses this alert's request code, while the activity intent uses
        // alertHelper.getSecondaryOffset() as its request code.
        PendingIntent contentIntent = PendingIntent.getBroadcast(AlertDialogActivity.this, this.requestCode, intent, navigator.getPendingIntentFlags());
        PendingIntent addIntent = PendingIntent.getActivity(AlertDialogActivity.this, alertHelper.getSecondaryOffset(), activityIntent, navigator.getPendingIntentFlags());

        alertHelper.showReminder(titleId, message, tickerText, contentIntent, addIntent, requestType);
    }

    private void showStopNotification() {

        DebugLog.logMethod();

        // Nothing is posted once the alert was dismissed, because closeAlert finishing the screen
        // also triggers onStop.
        if (dismissed) {
            return;
        }

        // The relaunch intent carries the same ids, request type and sample flag, plus
        // SILENT_FLG_NAME true, so the reopened screen shows the items without sounding again.
        Intent intent = new Intent(AlertDialogActivity.this, AlertDialogActivity.class);
        intent.putExtra("DATA_INTENT_NAME", alertHelper.getDataIds());
        intent.putExtra("REQUEST_AM_SET_CODE_NAME", alertHelper.getRequestType());
        intent.putExtra("SAMPLE_FLG_NAME", alertHelper.isSample());
        intent.putExtra("SILENT_FLG_NAME", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(AlertDialogActivity.this, alertHelper.getRequestType(), intent, navigator.getPendingIntentFlags());

        ArrayList itemList = alertHelper.getDataItems();
        // One line per item title, in list order.
        String[] message = new String[itemList.size()];

        for (int i = 0; i < itemList.size(); i++) {
            message[i] = ((ScheduleItem) itemList.get(i)).getTitle();
        }

        // Passes the request type as the id argument; cancelNotification in onResume cancels the
        // same number when the screen comes back.
        alertHelper.showNotification(alertHelper.getTitle(true), message, false, false, alertHelper.getRequestType(), "NOTIFICATION_STOP_CHANNEL_ID", contentIntent);
    }

    /**
     * Same flow as showReminderNotification, with snooze texts and getTertiaryOffset; the
     * parameter is 13 or 23 from setSnoozeTime and hides the field, but the broadcast
     * PendingIntent still uses the field this.requestCode.
     */
    private void showSnoozeNotification(int requestCode) {

        DebugLog.logMethod();

        int notifyMode = settingsStore.getIntByMode(Preferences.PrefKey.DIALOG_ALERT_REMINDER_NOTIFICATION, navigator.isEasyMode(this));
        if (notifyMode != Constants.NotifyOption.VISIBLE.getValue()) {
            return;
        }

        Intent intent = new Intent(AlertDialogActivity.this, ReminderStopReceiver.class);
        intent.putExtra("REQUEST_AM_SET_CODE_NAME", requestCode);
        intent.putExtra("DATA_INTENT_NAME", dataIds);

        Intent activityIntent = new Intent(AlertDialogActivity.this, MainMenuActivity.class);
        activityIntent.putExtra("MAIN_MENU_SPLASH_FLG", false);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Builds the same count prefix and separated title list as buildItemSummary and cuts the
        // last character the same way.
        StringBuilder itemText = new StringBuilder();

        ArrayList itemList = alertHelper.getDataItems();
        if (itemList.size() >= 2) {
            itemText.append(itemList.size())
                    .append(navigator.getThemeString(getTheme(), ResourceIds.itemCountSuffix));
        }

        for (Iterator iterator = itemList.iterator(); iterator.hasNext(); ) {
            ScheduleItem scheduleItem = (ScheduleItem) iterator.next();
            itemText.append(scheduleItem.getTitle())
                    .append(navigator.getThemeString(getTheme(), ResourceIds.itemSeparator));
        }

        itemText = new StringBuilder(itemText.substring(0, itemText.length() - 1));

        String titleId = alertHelper.getTitle(false) + navigator.getThemeString(this.getTheme(), ResourceIds.snoozeNotificationTitleSuffix);
        String tickerText = navigator.getThemeString(this.getTheme(), ResourceIds.snoozeNotificationTicker);

        PendingIntent contentIntent = PendingIntent.getBroadcast(AlertDialogActivity.this, this.requestCode, intent, navigator.getPendingIntentFlags());
        PendingIntent addIntent = PendingIntent.getActivity(AlertDialogActivity.this, alertHelper.getTertiaryOffset(), activityIntent, navigator.getPendingIntentFlags());

        alertHelper.showReminder(titleId, itemText.toString(), tickerText, contentIntent, addIntent, requestCode);
    }
    // [/DISPLAY]

    // [BACKGROUND]

    private void setupView(boolean playAudio) {

        DebugLog.logMethod();

        // From O_MR1 the activity methods show it over the lock screen and turn the screen on;
        // older versions use the equivalent window flags.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {

            setShowWhenLocked(true);
            setTurnScreenOn(true);

            // The keyguard dismissal is requested only when isProVersion returns false.
            if (!navigator.isProVersion(this)) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                keyguardManager.requestDismissKeyguard(this, null);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        Fragment trashInfoPagerFragment;

        // Fragment arguments: DAY_HIT_GONE is true only for request category 21, COLLECT_TIME_GONE
        // only when isNoneCollect is true.
        bundle.putBoolean("MAIN_MENU_SPLASH_FLG", false);
        bundle.putBoolean("EDIT_FLG_NAME", false);
        bundle.putBoolean("SAMPLE_FLG_NAME", sample);
        bundle.putInt("REQUEST_CODE_NAME", requestCode);
        if (alertHelper.getRequestCategory() == 21) {
            bundle.putBoolean("DAY_HIT_GONE_FLG_NAME", true);
        } else {
            bundle.putBoolean("DAY_HIT_GONE_FLG_NAME", false);
        }
        if (navigator.isNoneCollect(this)) {
            bundle.putBoolean("COLLECT_TIME_GONE_FLG_NAME", true);
        } else {
            bundle.putBoolean("COLLECT_TIME_GONE_FLG_NAME", false);
        }
        bundle.putIntArray("DATA_INTENT_NAME", dataIds);

        // Only TAB and LIST set a content view and fragment; other types leave the layout
        // untouched.
        switch (dialogType) {

            case DIALOG_TAB:
                setContentView(LayoutIds.activityAlertDialogTab);
                trashInfoPagerFragment = new TrashInfoPagerFragment();
                trashInfoPagerFragment.setArguments(bundle);
                transaction.replace(ResourceIds2.fragmentContainer, trashInfoPagerFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case DIALOG_LIST:
                setContentView(LayoutIds.activityAlertDialogList);
                Fragment trashListFragment = new TrashListFragment();
                trashListFragment.setArguments(bundle);
                transaction.replace(ResourceIds2.fragmentContainer, trashListFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            default:
                break;
        }

        loadAds();
        setBottomPanel((LinearLayout) findViewTyped(ResourceIds2.bottomPanelLayout, LinearLayout.class));

        // Each action has a main button, a sub button and an icon button, all handled by onClick.
        ImageButton buttonPrimaryIcon = findViewById(ResourceIds2.reminderIconButton);
        CustomButton buttonPrimaryEvent = findViewById(ResourceIds2.reminderButton);
        CustomButton buttonPrimaryDismiss = findViewById(ResourceIds2.reminderSubButton);
        buttonPrimaryIcon.setOnClickListener(this);
        buttonPrimaryEvent.setOnClickListener(this);
        buttonPrimaryDismiss.setOnClickListener(this);

        ImageButton buttonSnoozeIcon = findViewById(ResourceIds2.snoozeIconButton);
        CustomButton buttonSnoozeEvent = findViewById(ResourceIds2.snoozeButton);
        CustomButton buttonSnoozeDismiss = findViewById(ResourceIds2.snoozeSubButton);
        buttonSnoozeIcon.setOnClickListener(this);
        buttonSnoozeEvent.setOnClickListener(this);
        buttonSnoozeDismiss.setOnClickListener(this);

        ImageButton buttonActionIcon = findViewById(ResourceIds2.shareIconButton);
        CustomButton buttonEventAction = findViewById(ResourceIds2.shareButton);
        CustomButton buttonActionDismiss = findViewById(ResourceIds2.shareSubButton);
        buttonActionIcon.setOnClickListener(this);
        buttonEventAction.setOnClickListener(this);
        buttonActionDismiss.setOnClickListener(this);

        CustomButton buttonClose = findViewById(ResourceIds2.closeButton);
        buttonClose.setOnClickListener(this);

        ImageButton buttonCloseIcon = findViewById(ResourceIds2.closeIconButton);
        buttonCloseIcon.setOnClickListener(this);

        // Must run before the visibility logic below, which reads primaryButtonType, snoozeType
        // and shareUse; running it on every setupView also reloads the settings after a
        // configuration change.
        loadSettings(requestCode, itemList);

        ((CustomTextView) findViewTyped(ResourceIds2.alertTitleText, CustomTextView.class)).setText(alertHelper.getTitle(false));

        // The date line is shown and faded in only when formatDate returns a string for the
        // configured date style.
        String dateString = alertHelper.formatDate(Constants.DateStyle.fromValue(settingsStore.getInt(Preferences.PrefKey.OVERALL_HOLIDAY_TYPE)));
        if (dateString != null) {
            ((CustomTextView) findViewTyped(ResourceIds2.alertDateText, CustomTextView.class)).setVisibility(View.VISIBLE);
            ((CustomTextView) findViewTyped(ResourceIds2.alertDateText, CustomTextView.class)).setHtmlText(dateString);
            ((CustomTextView) findViewTyped(ResourceIds2.alertDateText, CustomTextView.class)).fadeInSlow();
        } else {
            ((CustomTextView) findViewTyped(ResourceIds2.alertDateText, CustomTextView.class)).setVisibility(View.GONE);
        }

        // Counts the visible action groups (reminder, snooze, share), 0 to 3, to choose the button
        // layout.
        int buttonCount = 0;

        if (primaryButtonType == ReminderOption.NOT_USE.getValue()) {
            buttonPrimaryEvent.setVisibility(View.GONE);
            buttonPrimaryDismiss.setVisibility(View.GONE);
            buttonPrimaryIcon.setVisibility(View.GONE);
        } else {

            // SELECT is always enabled because it only opens the list; a direct rule is enabled
            // only while its switch is usable. A disabled reminder button still counts.
            if (primaryButtonType == ReminderOption.SELECT.getValue() || checkSwitchState(primaryButtonType, switchType, switchAction, false)) {
                buttonPrimaryEvent.setEnabled(true);
                buttonPrimaryDismiss.setEnabled(true);
                buttonPrimaryIcon.setEnabled(true);
            } else {
                buttonPrimaryEvent.setEnabled(false);
                buttonPrimaryDismiss.setEnabled(false);
                buttonPrimaryIcon.setEnabled(false);
            }

            buttonCount += 1;
        }

        if (snoozeType != 0) {

            String snoozePhrase;

            // A fixed option puts its label into the snooze format; TIME_SELECT uses the generic
            // selection label.
            if (snoozeType != SnoozeOption.TIME_SELECT.getValue()) {
                snoozePhrase = navigator.formatThemeArgs(getTheme(), ResourceIds.snoozeButtonFormat,
                        new String[] { navigator.getThemeString(getTheme(), SnoozeOption.getLabelResId(snoozeType)) });
            } else {
                snoozePhrase = navigator.getThemeString(getTheme(), ResourceIds.snoozeSelectLabel);
            }

            buttonSnoozeEvent.setText(snoozePhrase);
            buttonSnoozeDismiss.setText(snoozePhrase);
            buttonCount += 1;
            buttonSnoozeEvent.setVisibility(View.VISIBLE);
            buttonSnoozeDismiss.setVisibility(View.VISIBLE);
            buttonSnoozeIcon.setVisibility(View.VISIBLE);
        } else {
            buttonSnoozeEvent.setVisibility(View.GONE);
            buttonSnoozeDismiss.setVisibility(View.GONE);
            buttonSnoozeIcon.setVisibility(View.GONE);
        }

        if (shareUse == ShareOption.USE.getValue()) {
            buttonCount += 1;
            buttonEventAction.setVisibility(View.VISIBLE);
            buttonActionDismiss.setVisibility(View.VISIBLE);
            buttonActionIcon.setVisibility(View.VISIBLE);
        } else {
            buttonEventAction.setVisibility(View.GONE);
            buttonActionDismiss.setVisibility(View.GONE);
            buttonActionIcon.setVisibility(View.GONE);
        }

        // Multi-window on a non-tablet layout forces the icon row whatever the button format
        // setting is.
        if (isInMultiWindowMode() && !systemState.isTabletLayout()) {
            findViewById(ResourceIds2.iconButtonLayout).setVisibility(View.VISIBLE);
            findViewById(ResourceIds2.subButtonLayout).setVisibility(View.GONE);
            findViewById(ResourceIds2.mainButtonLayout).setVisibility(View.GONE);
        } else {

            int buttonFormat = settingsStore.getIntByMode(Preferences.PrefKey.DIALOG_BUTTON_FORMAT, navigator.isEasyMode(this));
            if (buttonFormat == ButtonFormatOption.NORMAL.getValue()) {
                findViewById(ResourceIds2.iconButtonLayout).setVisibility(View.GONE);
                findViewById(ResourceIds2.mainButtonLayout).setVisibility(View.VISIBLE);

                // Normal format outside easy mode, or on a tablet: with two or more actions the
                // sub layout appears and the dismiss variants hide. Example: three actions on a
                // phone also switch the main buttons to their short labels.
                if (!navigator.isEasyMode(this) || systemState.isTabletLayout()) {
                    if (buttonCount > 1) {
                        findViewById(ResourceIds2.subButtonLayout).setVisibility(View.VISIBLE);
                        buttonPrimaryDismiss.setVisibility(View.GONE);
                        buttonSnoozeDismiss.setVisibility(View.GONE);
                        buttonActionDismiss.setVisibility(View.GONE);

                        if (buttonCount > 2 && !systemState.isTabletLayout()) {
                            buttonPrimaryEvent.setText(navigator.getThemeString(getTheme(), ResourceIds.reminderButtonLabel));
                            buttonEventAction.setText(navigator.getThemeString(getTheme(), ResourceIds.shareButtonLabel));
                            buttonSnoozeEvent.setText(navigator.getThemeString(getTheme(), ResourceIds.snoozeSelectLabel));
                        }
                    } else {
                        findViewById(ResourceIds2.subButtonLayout).setVisibility(View.GONE);
                    }
                } else {
                    // Easy mode on a phone hides the sub layout and gives the dismiss variants and
                    // the close button their standard labels whenever any action is shown.
                    findViewById(ResourceIds2.subButtonLayout).setVisibility(View.GONE);

                    if (buttonCount > 0) {
                        buttonPrimaryDismiss.setText(navigator.getThemeString(getTheme(), ResourceIds.reminderButtonLabel));
                        buttonActionDismiss.setText(navigator.getThemeString(getTheme(), ResourceIds.shareButtonLabel));
                        buttonSnoozeDismiss.setText(navigator.getThemeString(getTheme(), ResourceIds.snoozeSelectLabel));
                        buttonClose.setText(navigator.getThemeString(getTheme(), ResourceIds.closeButtonLabel));
                    }
                }
            } else {
                findViewById(ResourceIds2.iconButtonLayout).setVisibility(View.VISIBLE);
                findViewById(ResourceIds2.subButtonLayout).setVisibility(View.GONE);
                findViewById(ResourceIds2.mainButtonLayout).setVisibility(View.GONE);
            }
        }

        LinearLayout bottomPanel = findViewById(ResourceIds2.alertBackgroundLayout);
        // Sample alerts get a distinct background color.
        if (sample && bottomPanel != null) {
            bottomPanel.setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorIds.sampleBackground, getTheme()));
        }

        enableKeepScreenOn();

        // setupView(false) from onConfigurationChanged skips this, so a layout rebuild keeps the
        // existing player.
        if (playAudio) {
            startAlarm();
        }

        // Logs 1 for a compact layout and 0 otherwise.
        if (systemState.isCompactLayout()) {
            analytics.logEvent(AnalyticsLogger.LogEvent.ALERT_ORIENTATION_14, 1);
        } else {
            analytics.logEvent(AnalyticsLogger.LogEvent.ALERT_ORIENTATION_14, 0);
        }
    }

    /**
     * ダイアログの結果を処理
     */
    @Override
    public void onFragmentResult(String fragmentTag, Bundle dataBundle) {

        DebugLog.logMethod();

        super.onFragmentResult(fragmentTag, dataBundle);

        if (dataBundle == null) {
            return;
        }

        // Missing button and data ids default to 0.
        int buttonId = dataBundle.getInt("RETURN_BTN_ID", 0);
        int dataId = dataBundle.getInt("RETURN_PRIMARY_DATA_ID", 0);
        int eventType = dataBundle.getInt("RETURN_RESULT_ID");

        // Only results with RETURN_RESULT_ID -1 are handled, except review dialog results, which
        // are always handled.
        if (eventType != -1 && !fragmentTag.equals("REVIEW_DIALOG_REQUEST_KEY")) {
            return;
        }

        switch (fragmentTag) {

            case "CHOICE_DIALOG_REQUEST_KEY":

                // Button id 3 is the reminder list from showReminderList and 2 the snooze choice
                // from onSnoozeClick; dataId is the chosen rule id or snooze option.
                if (buttonId == 3) {

                    if (sample) {
                        dismissAlert();
                    } else {
                        // okDialog true makes executeSwitchAction look up the chosen rule's switch
                        // and action in the scheduler.
                        if (executeSwitchAction(dataId, true, false, true)) {
                            dismissAlert();
                        }
                    }
                } else if (buttonId == 2) {
                    if (sample) {
                        dismissAlert();
                    } else {
                        // Clears the repeat alarm, snoozes with the chosen option and closes with
                        // false, so cancelNotification is skipped and the notification with the
                        // current request type stays.
                        clearRepeatAlarm();
                        setSnoozeTime(dataId);
                        closeAlert(false);
                    }
                }
                break;
            case "TEXT_DIALOG_REQUEST_KEY":

                if (buttonId == 4) {
                    // Runs the switch action for dataId with the switch looked up from the
                    // scheduler and without the error dialog.
                    if (executeSwitchAction(dataId, true, false, false)) {
                        dismissAlert();
                    }
                }

                break;
            case "REVIEW_DIALOG_REQUEST_KEY":

                // Closes the alert whatever the review dialog returned.
                dismissAlert();
                break;
            default:

                break;
        }
    }

    /**
     * 画面の向きや表示サイズが変わった場合は画面を作り直す
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        DebugLog.logMethod();

        super.onConfigurationChanged(newConfig);

        // The view is rebuilt only when the compact or tablet state differs from isCompact or
        // isTablet; false keeps the alarm from being prepared again.
        if ((systemState.isCompactLayout() != isCompact) || (systemState.isTabletLayout() != isTablet)) {
            setupView(false);
        }

        loadPreferenceFlags();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        DebugLog.logMethod();

        super.onCreate(savedInstanceState);

        // All alert data comes from the launching intent through this helper.
        alertHelper = new ReminderNotifier(this, getIntent());

        currentDate = Calendar.getInstance();
        itemList = alertHelper.getDataItems();
        // The return after closeActivity stops setup from running on a finishing screen.
        if (itemList == null) {
            closeActivity();
            return;
        }

        dialogType = alertHelper.getDisplayType();
        if (dialogType == null || dialogType == AlertTypeOption.PUSH) {
            closeActivity();
            return;
        }

        requestCode = alertHelper.getRequestType();
        sample = alertHelper.isSample();
        silent = alertHelper.isSilent();
        dataIds = alertHelper.getDataIds();
        // Vibration preference depends on easy mode and is read once per launch.
        vibrationEnabled = settingsStore.getBooleanByMode(Preferences.PrefKey.DIALOG_VIBRATION_SETTING, navigator.isEasyMode(this));

        // Removes the group's pending notifications before the screen appears.
        cancelNotificationsForType();

        // true prepares the alarm; playback starts in onResume.
        setupView(true);

        // Any exception from the consent or review call is ignored so the alert stays usable.
        try {
            if (!navigator.applyAnalyticsConsent(this)) {
                navigator.launchReviewFlow(this, this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 画面を閉じてアラーム音を止める
     */
    @Override
    public void onDestroy() {

        DebugLog.logMethod();

        super.onDestroy();

        // finish() is called again here; calling it on an activity that is already finishing does
        // no harm.
        closeActivity();

        // 永遠に鳴動し続けないための念のための処理
        stopAlarm();
    }

    @Override
    protected void onPause() {

        DebugLog.logMethod();

        super.onPause();

        // Sound and vibration pause whenever the screen leaves the foreground and resume in
        // onResume unless stopAlarm ran.
        pauseAlarm();
    }

    @Override
    protected void onResume() {

        DebugLog.logMethod();

        super.onResume();

        // Cancels the stop notification posted in onStop now that the screen is visible again;
        // sample alerts post none.
        if (!sample) {
            cancelNotification();
        }

        resumeAlarm();
    }

    @Override
    protected void onStart() {

        DebugLog.logMethod();

        super.onStart();
    }

    /**
     * 画面が隠れた時に停止用の通知を表示する
     */
    @Override
    protected void onStop() {

        DebugLog.logMethod();

        super.onStop();

        // Posts the notification that can reopen this screen silently; showStopNotification itself
        // skips it after a dismissal.
        if (!sample) {
            showStopNotification();
        }

    }

    /**
     * ボタンクリックのイベントを処理
     */
    @Override
    public void onClick(View view) {

        DebugLog.logMethod();
        DebugLog.logViewEvent(view, this);

        int id = view.getId();

        // The alarm stops before the reminder action so any dialog that follows is silent.
        if (id == ResourceIds2.reminderButton || id == ResourceIds2.reminderSubButton || id == ResourceIds2.reminderIconButton) {

            stopAlarm();
            onPrimaryButtonClick();

            return;
        }

        // The alarm stops before snoozing or opening the snooze choice dialog.
        if (id == ResourceIds2.snoozeButton || id == ResourceIds2.snoozeSubButton || id == ResourceIds2.snoozeIconButton) {

            stopAlarm();
            onSnoozeClick();

            return;
        }

        if (id == ResourceIds2.shareButton || id == ResourceIds2.shareSubButton || id == ResourceIds2.shareIconButton) {

            // Sharing does not return: after the chooser it falls through to dismissAlert at the
            // end.
            shareAlert();

            if (!sample) {
                clearRepeatAlarm();
            }

        } else if ((id == ResourceIds2.closeButton || id == ResourceIds2.closeIconButton) && !sample) {

            analytics.logEvent(AnalyticsLogger.LogEvent.ALERT_BUTTON_13, 0);

            clearRepeatAlarm();

            // Since && binds tighter, the review prompt is considered for request 11, or for 21
            // when the before-alert is not in use.
            if (requestCode == 11 ||
                requestCode == 21 && !settingsStore.getBoolean(Preferences.PrefKey.BEFORE_ALERT_USE)) {

                try {
                    // Easy mode shows the in-app dialog, whose result closes the alert through
                    // REVIEW_DIALOG_REQUEST_KEY; otherwise the Play review flow runs and
                    // onRequestCompleted closes it. Both return so the screen stays open
                    // meanwhile.
                    if (ReviewDialog.shouldShow(this)) {
                        ReviewDialog.recordShown(this);

                        if (navigator.isEasyMode(this)) {
                            analytics.logEvent(AnalyticsLogger.LogEvent.ALERT_BUTTON_13, 5);
                            ReviewDialog.newInstance().showWithInput(getSupportFragmentManager(), true);
                            return;
                        }

                        analytics.logEvent(AnalyticsLogger.LogEvent.ALERT_BUTTON_13, 4);
                        ReviewDialog.prepare(this);
                        ReviewManager reviewManager = ReviewManagerFactory.create(this);
                        reviewManager.requestReviewFlow().addOnCompleteListener(task1 -> onRequestCompleted(reviewManager, task1));
                        return;
                    }
                } catch (Exception e) {
                    // Any failure falls through to the immediate dismissAlert below.
                    e.printStackTrace();
                }
            }
        }

        dismissAlert();
    }

    /**
     * Processes the events generated when the primary action button in the
     * alert dialog is tapped.
     */
    private void onPrimaryButtonClick() {

        DebugLog.logMethod();

        // A fixed rule runs with okDialog false, using the preloaded switchType and switchAction,
        // and displayError true, so a failure disables the reminder buttons and shows a dialog.
        // The alert closes only on success.
        if (primaryButtonType != ReminderOption.SELECT.getValue()) {
            if (executeSwitchAction(primaryButtonType, false, true, true)) {
                dismissAlert();
            }
        } else {
            showReminderList();
        }
    }

    /**
     * Shares the contents of an alert via application installed on the device.
     */
    private void shareAlert() {

        DebugLog.logMethod();

        analytics.logEvent(AnalyticsLogger.LogEvent.ALERT_BUTTON_13, 3);

        ArrayList shareItems = alertHelper.getDataItems();
        StringBuilder titleText = new StringBuilder();
        StringBuilder memoText = new StringBuilder();

        // Titles and memos are each joined with the katakana middle dot U+30FB and lose one
        // trailing character, which is that dot.
        for (int i = 0; i < shareItems.size(); i++) {
            titleText.append(((ScheduleItem) shareItems.get(i)).getTitle()).append("\u30FB");
            memoText.append(((ScheduleItem) shareItems.get(i)).getMemo()).append("\u30FB");
        }
        titleText = new StringBuilder(titleText.substring(0, titleText.length() - 1));
        memoText = new StringBuilder(memoText.substring(0, memoText.length() - 1));

        // Cloned so currentDate keeps today's date.
        Calendar nextDay = (Calendar) currentDate.clone();
        nextDay.add(Calendar.DATE, 1);
        String timeText = "";

        // A collection time is added only when collection times are used, and it is taken from the
        // first item.
        if (!navigator.isNoneCollect(this)) {
            CollectChoice overallCollectType = CollectChoice.fromValue(settingsStore.getIntByMode(Preferences.PrefKey.OVERALL_COLLECT_TYPE, navigator.isEasyMode(this)));
            String overallCollectTime = settingsStore.getString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME);
            ScheduleItem dataItem = (ScheduleItem) shareItems.get(0);

            timeText = navigator.formatTimeString(dataItem.resolveDisplayTime(overallCollectType, overallCollectTime), this);
        }

        // replaceAllPairs gets the share labels and these five values in the same order: titles,
        // time, today's weekday, tomorrow's weekday, memos.
        String[] replacements = new String[5];

        replacements[0] = titleText.toString();
        replacements[1] = timeText;
        replacements[2] = navigator.formatThemeArgs(this.getTheme(), ResourceIds.dayOfWeekFormat, new String[] { navigator.getWeekdayName(currentDate.get(Calendar.DAY_OF_WEEK), this) });
        replacements[3] = navigator.formatThemeArgs(this.getTheme(), ResourceIds.dayOfWeekFormat, new String[] { navigator.getWeekdayName(nextDay.get(Calendar.DAY_OF_WEEK), this) });
        replacements[4] = memoText.toString();

        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The same replacement is computed twice, once for the shared text and once for the
        // preview toast.
        shareIntent.putExtra(Intent.EXTRA_TEXT, navigator.replaceAllPairs(shareMessage, Constants.getLabels(Constants.shareLabelIds, this), replacements));

        String previewText = navigator.replaceAllPairs(shareMessage, Constants.getLabels(Constants.shareLabelIds, this), replacements);
        String toastMessage = navigator.formatThemeArgs(this.getTheme(), ResourceIds.sharePreviewFormat, new String[] { previewText });

        navigator.showToast(toastMessage, Toast.LENGTH_LONG, this);

        String shareTitle = navigator.getThemeString(this.getTheme(), ResourceIds.shareChooserTitle);
        // Opens the share chooser with its title; the name startChooserOrToast suggests a toast
        // fallback, but that code is not shown.
        navigator.startChooserOrToast(shareIntent, shareTitle, this);
    }

    /**
     * Handles the events generated when the Snooze button is tapped.
     */
    private void onSnoozeClick() {

        DebugLog.logMethod();

        // A fixed option snoozes and closes at once; TIME_SELECT opens a choice dialog with id 2,
        // and onFragmentResult handles the selection.
        if (snoozeType != SnoozeOption.TIME_SELECT.getValue()) {
            setSnoozeTime(snoozeType);
            closeAlert(false);
        } else {

            ChoiceDialog snoozeSelectionDialog = ChoiceDialog.newInstance();
            ChoiceDialog onChoiceDialog = snoozeSelectionDialog
                    .newChoiceDialog(snoozeSelectionDialog, 2, navigator
                                    .getThemeString(getTheme(), ResourceIds.snoozeSelectTitle),
                            SnoozeOption.getIds(),
                            Constants.getLabels(SnoozeOption.getLabelIds(), this)
                    );

            onChoiceDialog.showWithInput(getSupportFragmentManager(), true);
        }
    }

    /**
     * Closes the alert dialog and cancels its notification.
     */
    public void dismissAlert() {

        DebugLog.logMethod();

        closeAlert(true);
    }

    /**
     * Stops the alarm and closes the alert dialog.
     * @param showDisplayNotice true to also cancel the notification of this alert
     */
    public void closeAlert(boolean showDisplayNotice) {

        DebugLog.logMethod();

        // Global sample mode and a per-alert sample each show their own closing toast.
        if (navigator.isSampleMode(this)) {
            navigator.showShortToast(navigator.getThemeString(getTheme(), ResourceIds.sampleModeCloseMessage), this);
        } else if (sample) {
            navigator.showShortToast(navigator.getThemeString(getTheme(), ResourceIds.sampleCloseMessage), this);
        }

        stopAlarm();

        // Set before finishing so the onStop that follows posts no stop notification.
        dismissed = true;

        // false keeps the current notification, as the snooze paths need.
        if (showDisplayNotice) {
            cancelNotification();
        }

        disableKeepScreenOn();

        closeActivity();
    }

    /**
     * Clears the repeat alarm of the current alert type.
     */
    public void clearRepeatAlarm() {

        DebugLog.logMethod();

        AlarmScheduler alertTimer = new AlarmScheduler(this);

        // Each group clears one alarm slot, 11 for before-alerts and 21 for after-alerts; other
        // codes clear none.
        switch (requestCode) {
            case 11:
            case 13:
            case 16:
                alertTimer.clearSlot(11);
                break;
            case 21:
            case 23:
            case 26:
                alertTimer.clearSlot(21);
                break;
            default:
                break;
        }
    }


    // [/BACKGROUND]

    private void showReminderList()
    {
        DebugLog.logMethod();

        TrashDatabase helper = new TrashDatabase(this);
        // The cursor and database are closed before the arrays are built, since
        // ReminderRule.fromCursor has already copied the rows into a list.
        Cursor cursor = helper.queryAll("reminderDetail");
        ArrayList dataArrayList = ReminderRule.fromCursor(cursor);
        int[] iDs;
        String[] titles;
        String[] actions;
        int[] typeIds;

        cursor.close();
        helper.closeDatabase();

        // Without rules no dialog opens; onClick has already stopped the alarm, so the screen
        // stays open and silent.
        if (dataArrayList.isEmpty()) {
            return;
        }

        iDs = new int[dataArrayList.size()];
        titles = new String[dataArrayList.size()];
        actions = new String[dataArrayList.size()];
        typeIds = new int[dataArrayList.size()];

        // The four arrays run in parallel: index i holds rule i's id, title, action label and
        // icon.
        for (int buff = 0; buff < dataArrayList.size(); buff++) {

            iDs[buff] = ((ReminderRule) dataArrayList.get(buff)).getId();
            titles[buff] = ((ReminderRule) dataArrayList.get(buff)).getReminderTitle();
            actions[buff] = navigator.getThemeString(this.getTheme(), QuickSwitch.getLabelResId(((ReminderRule) dataArrayList.get(buff)).getType()));
            typeIds[buff] = QuickSwitch.getIconResId((((ReminderRule) dataArrayList.get(buff)).getType()));
        }

        ChoiceDialog reminderDialog = ChoiceDialog.newInstance();

        // Dialog id 3 is what onFragmentResult matches; the selected id returns as
        // RETURN_PRIMARY_DATA_ID and becomes ruleId.
        reminderDialog.newChoiceDialogWithImages(reminderDialog, 3, navigator.getThemeString(this.getTheme(), ResourceIds.reminderSelectTitle), iDs, titles, actions, typeIds)
                .showWithInput(getSupportFragmentManager(), true);
    }

    @Override
    protected void onResumeFragments() {

        DebugLog.logMethod();
        super.onResumeFragments();
    }

    /**
     * Executes the switch-related action associated with a main reminder rule.
     * @param ruleId id of the reminder rule
     * @param okDialog true to read the switch type and action of the rule from the scheduler
     * @param displayError true to disable the reminder buttons and show a dialog when the switch is not ready
     * @param clearnupAlarms not used
     * @return true if the reminder was registered
     */
    private boolean executeSwitchAction(int ruleId, boolean okDialog, boolean displayError,
    boolean clearnupAlarms) {

        DebugLog.logMethod();

        QuickSwitch deviceQuickSwitch;
        ReminderType switchActionType;
        boolean isSwitchActionSuccessful = false;

        // okDialog true means ruleId came from a dialog, so its switch is looked up; false reuses
        // the switch loaded for primaryButtonType.
        if (okDialog) {
            final AlarmScheduler scheduler = new AlarmScheduler(this);
            deviceQuickSwitch = scheduler.getSwitchType(ruleId);
            switchActionType = scheduler.getAlertType(ruleId);
        } else {
            deviceQuickSwitch = switchType;
            switchActionType = switchAction;
        }

        // An unknown rule shows a toast and returns false, so callers keep the alert open.
        if (deviceQuickSwitch == null) {
            navigator.showShortToast(navigator.getThemeString(this.getTheme(), ResourceIds.reminderNotFoundMessage), this);
            return isSwitchActionSuccessful;
        }

        // checkSwitchState with okDialog true also shows a toast when the switch is unusable.
        if(!checkSwitchState(ruleId, deviceQuickSwitch, switchActionType, true)){

            // All three reminder buttons are disabled so the same failing action cannot be retried
            // from this screen.
            if (displayError) {
                findViewById(ResourceIds2.reminderButton).setEnabled(false);
                findViewById(ResourceIds2.reminderSubButton).setEnabled(false);
                findViewById(ResourceIds2.reminderIconButton).setEnabled(false);

                Bundle dialogData = new Bundle();
                final TextDialog infoDialog = TextDialog.newInstance();

                dialogData.putString("TITLE_NAME",
                        navigator.getThemeString(this.getTheme(), ResourceIds.switchUnavailableTitle));
                dialogData.putString("MESSAGE_NAME",
                        navigator.getThemeString(this.getTheme(), ResourceIds.switchUnavailableMessage));
                dialogData.putInt("INPUT_BTN_ID", 1);

                infoDialog.setArguments(dialogData);
                infoDialog.showWithInput(getSupportFragmentManager(), true);
            }

            return isSwitchActionSuccessful;
        }

        AlarmScheduler timerService = new AlarmScheduler(this);

        // Example: requestCode 21 writes the AFTER keys, keeps jobType 2 and posts notification
        // 26; 11 writes the BEFORE keys with jobType 1 and notification 16. Codes 16 and 26 write
        // nothing and use jobType 1 with notification 16.
        int jobType = 2;

        // 端末ロックは2分後を開始日時とする
        Calendar triggerTime;
        if (deviceQuickSwitch == QuickSwitch.LOCK_SWITCH) {
            triggerTime = Calendar.getInstance();
            triggerTime.add(Calendar.MINUTE, 2);
        } else {
            triggerTime = null;
        }

        int actionRequestCode = 16;

        switch (requestCode) {
            case 11:
            case 13:
                settingsStore.putBoolean(Preferences.PrefKey.BEFORE_ALERT_REMINDER_SET_FLG, true);
                settingsStore.putIntArray(Preferences.PrefKey.BEFORE_ALERT_REMINDER_SET_DATA, dataIds);
                settingsStore.putInt(Preferences.PrefKey.BEFORE_ALERT_REMINDER_TARGET_ID, ruleId);
                // A lock rule stores its start time as now plus two minutes; any other rule
                // removes a stored start time.
                if (triggerTime != null) {
                    settingsStore.putString(Preferences.PrefKey.BEFORE_ALERT_REMINDER_START_DATE,
                            navigator.formatDateTimeKey(triggerTime));
                } else {
                    settingsStore.remove(Preferences.PrefKey.BEFORE_ALERT_REMINDER_START_DATE);
                }
                jobType = 1;
                break;
            case 21:
            case 23:
                settingsStore.putBoolean(Preferences.PrefKey.AFTER_ALERT_REMINDER_SET_FLG, true);
                settingsStore.putIntArray(Preferences.PrefKey.AFTER_ALERT_REMINDER_SET_DATA, dataIds);
                settingsStore.putInt(Preferences.PrefKey.AFTER_ALERT_REMINDER_TARGET_ID, ruleId);
                if (triggerTime != null) {
                    settingsStore.putString(Preferences.PrefKey.AFTER_ALERT_REMINDER_START_DATE,
                            navigator.formatDateTimeKey(triggerTime));
                } else {
                    settingsStore.remove(Preferences.PrefKey.AFTER_ALERT_REMINDER_START_DATE);
                }
                actionRequestCode = 26;
                break;
            default:
                jobType = 1;
                break;
        }

        // The notification is shown first, then the scheduler job for jobType, then the
        // confirmation toast and the analytics event.
        showReminderNotification(actionRequestCode);

        timerService.scheduleJob(jobType);

        navigator.showShortToast(navigator.getThemeString(this.getTheme(), ResourceIds.reminderSetMessage), this);

        analytics.logEvent(AnalyticsLogger.LogEvent.ALERT_BUTTON_13, 1);

        isSwitchActionSuccessful = true;

        return isSwitchActionSuccessful;
    }

    /**
     * Registers the snooze alarm.
     * @param snoozeValue snooze option value
     */
    private void setSnoozeTime(int snoozeValue) {

        DebugLog.logMethod();

        analytics.logEvent(AnalyticsLogger.LogEvent.ALERT_BUTTON_13, 2);

        // Defaults to the before-alert key and code 13; the after group switches to its key and
        // code 23, and other codes keep the defaults without setting a flag.
        Preferences.PrefKey dataName = Preferences.PrefKey.BEFORE_ALERT_SNOOZE_SET_TIME;
        AlarmScheduler scheduler = new AlarmScheduler(this);
        Calendar snoozeTime;

        int requestCodeAlert = 13;

        switch (requestCode) {
            case 11:
            case 13:
            case 16:
                settingsStore.putBoolean(Preferences.PrefKey.BEFORE_ALERT_SNOOZE_SET_FLG, true);
                break;
            case 21:
            case 23:
            case 26:
                settingsStore.putBoolean(Preferences.PrefKey.AFTER_ALERT_SNOOZE_SET_FLG, true);
                dataName = Preferences.PrefKey.AFTER_ALERT_SNOOZE_SET_TIME;
                requestCodeAlert = 23;
                break;
            default:
                break;
        }

        showSnoozeNotification(requestCodeAlert);

        // The scheduler computes the snooze moment for the code, ids and option, and only its hour
        // and minute are stored.
        snoozeTime = scheduler.calculateSnoozeTime(requestCodeAlert, dataIds, Constants.SnoozeOption.fromValue(snoozeValue));

        settingsStore.putString(dataName, navigator.formatTime(snoozeTime.get(Calendar.HOUR_OF_DAY), snoozeTime.get(Calendar.MINUTE)));

        // Confirms with the chosen option's label in the snooze format.
        navigator.showShortToast(navigator.formatThemeArgs(this.getTheme(), ResourceIds.snoozeSetMessageFormat, new String[] { navigator.getThemeString(this.getTheme(), SnoozeOption.getLabelResId(snoozeValue)) }), this);
    }

    /**
     * Runs 1.5 seconds after startAlarm; when the player still is not playing, only the automatic
     * stop is scheduled, since a started player already got one from resumeAlarm.
     */
    private void restartPlaybackIfStopped() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            scheduleAutoStop();
        }
    }

    private void scheduleAutoStop() {

        DebugLog.logMethod();

        Handler handler = new Handler(Looper.getMainLooper());

        // Example: if getSeconds returns 30, stopAlarm is posted for 31000 ms later. A result of 0
        // posts nothing, so the alarm loops until a button or lifecycle event stops it.
        int second = MusicOption.getSeconds(musicTime);
        if (second != 0) {
            handler.postDelayed(this::stopAlarm, (second * 1000) + 1000);
        }
    }

    private void onRequestCompleted(ReviewManager reviewManager, Task<ReviewInfo> task) {
        // A failed review request closes the alert at once.
        if (!task.isSuccessful()) {
            dismissAlert();
            return;
        }

        // onAlertResult closes the alert once the review flow finishes, whatever its outcome.
        reviewManager.launchReviewFlow(this, task.getResult())
                .addOnCompleteListener(newTask -> onAlertResult(newTask));
    }

    /**
     * The task result is ignored; finishing the review flow always closes the alert.
     */
    private void onAlertResult(Task<Void> task) {
        dismissAlert();
    }
}

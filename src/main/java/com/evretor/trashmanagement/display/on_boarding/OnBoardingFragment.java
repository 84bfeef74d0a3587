/*
 * Runs a multi-page setup wizard inside one fragment, where currentPage moves from 0 to 8 and each
 * page is built by hiding the shared views in moveToPage and then showing that page's views in
 * updatePageView. Forward steps go through onNextStep, which validates, saves settings and skips
 * pages by mode; goBack steps backwards and refuses once page 5 is reached. Every dialog reports
 * back through a fragment result listener registered in onCreate. A handler that needs a follow-up
 * dialog stores a key in the inherited titleKey and stateCode fields and calls onResume, which
 * opens that dialog and clears both fields. The wizard ends in finishSetup, which either loads
 * sample data into TrashDatabase and opens the main screen, or shows a final info dialog whose
 * result does the same without samples.
 */
package com.evretor.trashmanagement.display.on_boarding;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.trash.TrashSettingFragment;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomSwitch;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.custom_view.CustomToggleButton;

import app.resources.AppStringId;
import app.resources.BoolRes;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import resources.ViewIds;

import app.base.BaseFragment;

import app.model.CallRecord;
import app.model.DayRecord;
import app.model.DeleteMode;
import app.model.FileRecord;
import app.model.ReminderRule;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.model.UrlBookmark;

import app.analytics.AnalyticsLogger;
import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;

import app.reminder.ReminderNotifier;

import widget.ButtonGroup;

import dialogs.BackupDialogFragment;
import dialogs.HelpDialog;
import dialogs.PermissionDialog;
import dialogs.ReminderEditDialog;
import dialogs.TextDialog;
import dialogs.TextInputDialog;
import dialogs.TimePickerDialog;

import app.choicedialog.ChoiceDialog;

import app.radio.RadioDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class OnBoardingFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Containers and widgets found once in bindViews. Many of them are hidden by moveToPage at
     * every page change and shown again by updatePageView for the page being entered, so
     * visibility set anywhere else lasts only until the next page change.
     */
    private LinearLayout mainLayout, selectLayout, beforeAlertLayout, afterAlertLayout, modeOptionLayoutA, modeOptionLayoutB, infoLayout, animationLayout, warningLayout;
    private CustomTextView titleText, messageText, subText, modeLabelText;
    private CustomToggleButton normalModeToggle, easyModeToggle;
    private ImageView modeImage;
    private CustomSwitch beforeAlertSwitch, afterAlertSwitch;
    private CustomButton nextButton, startButton, helpButton, backButton, confirmButton;
    private EditText beforeAlertTimeEdit, beforeAlertTypeEdit, afterAlertTimeEdit, afterAlertTypeEdit;
    /**
     * Titles rebuilt by initPageTitles on each updatePageView call. There are eight entries,
     * indices 0 to 7, so pages 7 and 8 both read index 7; index 8 would be out of bounds.
     */
    private String[] pageTitles;
    /**
     * currentPage is the current page, from 0 to 8. tapCount is the position in the hidden debug
     * gesture sequence, from 0 to 9. selectedReminder is 0 until a reminder has been picked, and 0
     * means "nothing to save".
     */
    private int currentPage = 0, tapCount = 0, selectedReminder;
    /**
     * Raw time strings, in the form stored in preferences and returned by the time picker under
     * RETURN_TIME_DATA. They are shown only after formatTimeString, and they are written back to
     * preferences only when the matching switch is on.
     */
    private String beforeAlertTime, afterAlertTime;
    /**
     * The DIALOG_TAB defaults hold only until bindViews loads the stored types. After that they
     * change only through radio dialog results 11 and 12.
     */
    private int beforeAlertType = Constants.AlertTypeOption.DIALOG_TAB.getValue(), afterAlertType = Constants.AlertTypeOption.DIALOG_TAB.getValue();
    /**
     * Two button pairs that bindViews fills in opposite orders: the before group gets next then
     * back, and the after group gets back then next. onClick treats both after buttons the same
     * way, so either order leads to onNextStep(true).
     */
    private final ButtonGroup beforeAlertGroup = new ButtonGroup(), afterAlertGroup = new ButtonGroup();

    /**
     * Applies an alert type chosen in the radio dialog. Request id 11 is the before-alert type and
     * 12 is the after-alert type. A cancelled result or any other id leaves both fields unchanged.
     */
    private void onRadioDialogResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            return;
        }
        String selectedText = result.getString("RETURN_DATA_TEXT");
        // A missing button id reads as 0, which matches neither branch, so the result is ignored.
        int inputDataId = result.getInt("RETURN_BTN_ID", 0), selectedPrimary = result.getInt("RETURN_PRIMARY_DATA_ID", 0);
        if (inputDataId == 11) {
            beforeAlertType = selectedPrimary;
            // The stored type and the text shown are set together, so the field and the edit box
            // stay in step.
            beforeAlertTypeEdit.setText(selectedText);
        } else if (inputDataId == 12) {
            afterAlertType = selectedPrimary;
            afterAlertTypeEdit.setText(selectedText);
        }
    }

    /**
     * Handles the code entered in the debug input dialog, request id 19. Only an OK result with
     * that id and text equal to the app's debug_unlock_code string flips the ads flag; any other
     * input is dropped without a message.
     */
    private void onTextInputDialogResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            return;
        }
        // Missing text is read as the empty string, so the comparison runs without a null check.
        if (result.getInt("RETURN_BTN_ID", 0) != 19 || !result.getString("RETURN_DATA_TEXT", "").equals(getString(AppStringId.debug_unlock_code))) {
            return;
        }
        // The flag is inverted rather than set. onLongClick opens this dialog only while the flag
        // is false, so on that path the flag becomes true.
        settings.putBoolean(Preferences.PrefKey.DEBUG_REMOVE_ADS_FLG, !settings.getBoolean(Preferences.PrefKey.DEBUG_REMOVE_ADS_FLG));
        appHelper.showShortToast(getString(AppStringId.debug_mode_changed), getActivity());
    }

    /**
     * Advances the wizard by one page and applies the skips. When checked_valid is true,
     * validatePage can stop the step. onResume passes false once the permission dialog closes, so
     * the step goes ahead whether or not the permission was granted.
     */
    private void onNextStep(Boolean checked_valid) {
        DebugLog.logMethod();
        if (checked_valid && !validatePage(currentPage)) {
            return;
        }
        // Example: from page 4 the index becomes 5, settings are saved, and the wizard jumps to 6
        // in easy mode or to 7 in normal mode, so page 5 is never shown on this path.
        currentPage++;
        if (currentPage == 5) {
            saveAlertSettings();
            if (easyModeToggle.isChecked()) {
                currentPage = 6;
            } else {
                currentPage = 7;
            }
        }
        // Entering page 2 in easy mode first shows an info dialog and does not show the page.
        // currentPage is already 2, and the dialog result with id 1 calls showPage(2).
        if (easyModeToggle.isChecked() && currentPage == 2) {
            Bundle args;
            TextDialog messageDialog = TextDialog.newInstance();
            args = new Bundle();
            args.putString("TITLE_NAME", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.easyModeInfoTitle));
            args.putString("MESSAGE_NAME", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.easyModeInfoMessage));
            args.putString("INFO_TEXT_NAME", appHelper.getThemeAttrString(getActivity().getTheme(), ResourceIds.easyModeInfoText));
            args.putInt("INFO_MODE_NAME", TextDialog.MessageMode.INFO.code);
            args.putBoolean("CANCEL_FLG_NAME", false);
            // Request id 1 is matched in onTextDialogResult, which calls showPage(2).
            args.putInt("INPUT_BTN_ID", 1);
            messageDialog.setArguments(args);
            messageDialog.show(getChildFragmentManager());
        } else if (easyModeToggle.isChecked() && currentPage == 7) {
            currentPage++;
            showPage(currentPage);
        } else {
            showPage(currentPage);
        }
    }

    /**
     * Sends one analytics event per stored onboarding setting. It reads the trash row count and
     * the reminder rules first and closes the database before logging anything. Disabled or unused
     * settings are logged as 0.
     */
    private void reportSettings() {
        DebugLog.logMethod();
        TrashDatabase localDb = new TrashDatabase(getContext());
        // The count is narrowed to int and later capped at 11 for BOARDING_SETTING_13, so 15 rows
        // are logged as 11 and 4 rows as 4.
        int trashTotal = (int) localDb.countRows("trashDetail");
        ArrayList<ReminderRule> rules = ReminderRule.fromCursor(localDb.queryAll("reminderDetail"));
        localDb.closeDatabase();
        analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_3, settings.getInt(Preferences.PrefKey.OVERALL_APP_MODE));
        analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_4, appHelper.booleanToInt(settings.getBoolean(Preferences.PrefKey.BEFORE_ALERT_USE)));
        analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_5, appHelper.booleanToInt(settings.getBoolean(Preferences.PrefKey.AFTER_ALERT_USE)));
        if (settings.getBoolean(Preferences.PrefKey.BEFORE_ALERT_USE)) {
            // The time index is shifted by one so that 0 can mean the alert is off. For example,
            // index 0 is logged as 1.
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_6, appHelper.getTimeIndex(settings.getString(Preferences.PrefKey.BEFORE_ALERT_TIME)) + 1);
        } else {
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_6, 0);
        }
        if (settings.getBoolean(Preferences.PrefKey.AFTER_ALERT_USE)) {
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_7, appHelper.getTimeIndex(settings.getString(Preferences.PrefKey.AFTER_ALERT_TIME)) + 1);
        } else {
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_7, 0);
        }
        analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_8, settings.getInt(Preferences.PrefKey.BEFORE_ALERT_TYPE));
        analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_9, settings.getInt(Preferences.PrefKey.AFTER_ALERT_TYPE));
        if (settings.getInt(Preferences.PrefKey.BEFORE_ALERT_REMINDER) == Constants.ReminderOption.NOT_USE.getValue()) {
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_10, 0);
        } else {
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_10, 1);
        }
        if (settings.getInt(Preferences.PrefKey.AFTER_ALERT_REMINDER) == Constants.ReminderOption.NOT_USE.getValue()) {
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_11, 0);
        } else {
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_11, 1);
        }
        // One BOARDING_SETTING_12 event is sent per reminder rule, carrying its connect value. A
        // null or empty list sends a single 0.
        if (rules != null && !rules.isEmpty()) {
            for (ReminderRule rule : rules) {
                analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_12, rule.getConnect());
            }
        } else {
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_12, 0);
        }
        analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_13, Math.min(trashTotal, 11));
        // BOARDING_SETTING_14 is sent only when the collect time flag is set; otherwise no event
        // is logged for it.
        if (settings.getBoolean(Preferences.PrefKey.COLLECT_TIME_SETTING_FLG)) {
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_14, settings.getInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE));
        }
        // The logged value is the inverse of the boolean resource: true is logged as 0 and false
        // as 1.
        if (getResources().getBoolean(BoolRes.setting_flag)) {
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_15, 0);
        } else {
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_15, 1);
        }
        analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SETTING_16, settings.getInt(Preferences.PrefKey.OVERALL_HOLIDAY_SKIP));
    }

    /**
     * Opens the permission dialog for one permission type and cannot be cancelled. requestId comes
     * back as RETURN_BTN_ID in onPermissionResult: validatePage uses 17 and the onResume case 18
     * uses 16. fullCheck is passed on as the full screen check flag.
     */
    private void showInputFragment(Constants.PermissionType permission, int requestId, boolean fullCheck) {
        DebugLog.logMethod();
        Bundle args = new Bundle();
        PermissionDialog inputFragment = PermissionDialog.newInstance();
        args.putInt("INPUT_BTN_ID", requestId);
        args.putBoolean("CANCEL_FLG_NAME", false);
        args.putInt("INPUT_PRIMARY_DATA", permission.getValue());
        args.putBoolean("INPUT_FULL_SCREEN_CHECK_FLG", fullCheck);
        inputFragment.setArguments(args);
        inputFragment.show(getChildFragmentManager());
    }

    /**
     * Replaces the contents of the trash, date, URL, file, contact and reminder tables with fixed
     * sample rows. Only finishSetup(true) calls it. It opens its own TrashDatabase and closes it
     * at the end, so it shares no connection with reportSettings.
     */
    private void insertDefaultData() {
        DebugLog.logMethod();
        FragmentActivity appContext = getActivity();
        TrashDatabase localDb = new TrashDatabase(appContext);
        // Each table is cleared before its inserts, so the fixed ids below start from an empty
        // table.
        localDb.clearTable("trashDetail");
        List<ScheduleItem> scheduleItems = new ArrayList<>(Arrays.asList(
                new ScheduleItem(1, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleTrashName1), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleTrashNote1), "0930", 1, 0, 0, 0, 3, 0,
                        0, 0, Constants.CollectKind.NORMAL.value, Constants.RepeatKind.WEEK.value, 0, null, 0, 0, "0000001", "1010101", 2, 1, 1, 1, 1,
                        1, Constants.CollectMode.VALID.value),
                new ScheduleItem(2, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleTrashName2), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleTrashNote2), "0800", 2, 5, 0, 0, 1, 5,
                        0, 0, Constants.CollectKind.COMPLEX.value, Constants.RepeatKind.DAY_AUTO.value, 0, new ArrayList<>(Arrays.asList("01", "4", "8", "14", "19", "23", "28")), 0, 0, "1000000", "0000000", 3, 1, 1, 1, 1,
                        0, Constants.CollectMode.INVALID.value),
                new ScheduleItem(3, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleTrashName3), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleTrashNote3), "0730", 3, 4, 0, 0, 4, 1,
                        0, 0, Constants.CollectKind.COMPLEX.value, Constants.RepeatKind.WEEK.value, 0, null, 0, 0, "0101010", "0001001", 4, 1, 1, 1, 1,
                        0, Constants.CollectMode.VALID.value),
                new ScheduleItem(4, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleTrashName4), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleTrashNote4), "0815", 10, 11, 6, 0, 5, 2, 4,
                        0, Constants.CollectKind.COMPLEX.value, Constants.RepeatKind.WEEK.value, 2, null, 0, 0, "1010101", "0001001", 5, 1, 1, 1, 1,
                        0, Constants.CollectMode.INVALID.value),
                new ScheduleItem(5, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleTrashName5), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleTrashNote5), "0800", 14, 0, 0, 0, 9, 0,
                        0, 0, Constants.CollectKind.NON.value, 0, 1, null, 0, 0, "0000000", "0000000", 6, 1, 0, 0, 0,
                        0, Constants.CollectMode.INVALID.value)
        ));
        // Rows are inserted in list order through the database's insertTrash, one call per item.
        scheduleItems.forEach(localDb::insertTrash);
        localDb.clearTable("dateDetail");
        // Ids start at 1, so the 36 records below, the 5th of every month over three years, get
        // ids 1 to 36 (total + 35 = 36).
        int total = 1;
        List<DayRecord> recordDates = new ArrayList<>(Arrays.asList(
                new DayRecord(total, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 1, 5)),
                new DayRecord(total + 1, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 2, 5)),
                new DayRecord(total + 2, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 3, 5)),
                new DayRecord(total + 3, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 4, 5)),
                new DayRecord(total + 4, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 5, 5)),
                new DayRecord(total + 5, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 6, 5)),
                new DayRecord(total + 6, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 7, 5)),
                new DayRecord(total + 7, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 8, 5)),
                new DayRecord(total + 8, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 9, 5)),
                new DayRecord(total + 9, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 10, 5)),
                new DayRecord(total + 10, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 11, 5)),
                new DayRecord(total + 11, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2021, 12, 5)),
                new DayRecord(total + 12, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 1, 5)),
                new DayRecord(total + 13, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 2, 5)),
                new DayRecord(total + 14, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 3, 5)),
                new DayRecord(total + 15, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 4, 5)),
                new DayRecord(total + 16, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 5, 5)),
                new DayRecord(total + 17, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 6, 5)),
                new DayRecord(total + 18, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 7, 5)),
                new DayRecord(total + 19, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 8, 5)),
                new DayRecord(total + 20, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 9, 5)),
                new DayRecord(total + 21, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 10, 5)),
                new DayRecord(total + 22, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 11, 5)),
                new DayRecord(total + 23, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2022, 12, 5)),
                new DayRecord(total + 24, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 1, 5)),
                new DayRecord(total + 25, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 2, 5)),
                new DayRecord(total + 26, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 3, 5)),
                new DayRecord(total + 27, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 4, 5)),
                new DayRecord(total + 28, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 5, 5)),
                new DayRecord(total + 29, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 6, 5)),
                new DayRecord(total + 30, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 7, 5)),
                new DayRecord(total + 31, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 8, 5)),
                new DayRecord(total + 32, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 9, 5)),
                new DayRecord(total + 33, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 10, 5)),
                new DayRecord(total + 34, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 11, 5)),
                new DayRecord(total + 35, 0, DeleteMode.EXCEPTION.value, appHelper.formatDateString(2023, 12, 5))
        ));
        // Each date record goes through insertDate in list order.
        recordDates.forEach(localDb::insertDate);
        localDb.clearTable("urlDetail");
        List<UrlBookmark> urlBookmarks;
        urlBookmarks = new ArrayList<>(Arrays.asList(
                new UrlBookmark(1, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrlName1), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrl1)),
                new UrlBookmark(2, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrlName2), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrl2)),
                new UrlBookmark(3, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrlName3), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrl3)),
                new UrlBookmark(4, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrlName4), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrl4)),
                new UrlBookmark(5, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrlName5), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrl5)),
                new UrlBookmark(6, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrlName6), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleUrl6))));
        // Six bookmarks with ids 1 to 6, their names and links taken from theme strings.
        urlBookmarks.forEach(localDb::insertUrl);
        localDb.clearTable("fileDetail");
        List<FileRecord> fileRecords = new ArrayList<>(Arrays.asList(
                new FileRecord(1, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleFileName), appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleFileNote), 1)));
        fileRecords.forEach(localDb::insertFile);
        localDb.clearTable("contactDetail");
        int callTotal = 1;
        List<CallRecord> callDetails = new ArrayList<>(Arrays.asList(
                new CallRecord(callTotal, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleContactName1), "000-000-0000", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleContactNote1)),
                new CallRecord(callTotal + 1, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleContactName2), "000-000-0000", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleContactNote2))));
        // Both sample contacts use the same placeholder number and take consecutive ids from
        // callTotal, here 1 and 2.
        callDetails.forEach(localDb::insertContact);
        localDb.clearTable("reminderDetail");
        int reminderTotal = 1;
        // Three sample rules with ids 1 to 3: two of CONNECT type and one of DISCONNECT type. Each
        // has empty strings in its last two fields.
        List<ReminderRule> reminders = new ArrayList<>(Arrays.asList(
                new ReminderRule(reminderTotal, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleReminderName1), Constants.QuickSwitch.WIFI_NETWORK_CONNECT.getValue(),
                        Constants.ReminderType.CONNECT.getValue(), Constants.ReminderDefault.DEFAULT.getValue(), "", ""),
                new ReminderRule(reminderTotal + 1, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleReminderName2), Constants.QuickSwitch.POWER_SWITCH.getValue(),
                        Constants.ReminderType.CONNECT.getValue(), Constants.ReminderDefault.DEFAULT.getValue(), "", ""),
                new ReminderRule(reminderTotal + 2, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleReminderName3), Constants.QuickSwitch.MANNERS_SWITCH.getValue(),
                        Constants.ReminderType.DISCONNECT.getValue(), Constants.ReminderDefault.DEFAULT.getValue(), "", "")));
        reminders.forEach(localDb::insertReminder);
        // The database is closed only after every table has been refilled; an exception in an
        // earlier step would skip this call.
        localDb.closeDatabase();
    }

    /**
     * Writes the wizard's choices to preferences: app mode from the easy toggle, both alert
     * switches, and each alert's time and type only when its switch is on. A switched-off alert
     * keeps whatever time and type were stored before.
     */
    private void saveAlertSettings() {
        DebugLog.logMethod();
        if (easyModeToggle.isChecked()) {
            settings.putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.EASY.getValue());
        } else {
            settings.putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.NORMAL.getValue());
        }
        settings.putBoolean(Preferences.PrefKey.BEFORE_ALERT_USE, beforeAlertSwitch.isChecked());
        settings.putBoolean(Preferences.PrefKey.AFTER_ALERT_USE, afterAlertSwitch.isChecked());
        if (beforeAlertSwitch.isChecked()) {
            settings.putString(Preferences.PrefKey.BEFORE_ALERT_TIME, beforeAlertTime);
            settings.putInt(Preferences.PrefKey.BEFORE_ALERT_TYPE, beforeAlertType);
        }
        if (afterAlertSwitch.isChecked()) {
            settings.putString(Preferences.PrefKey.AFTER_ALERT_TIME, afterAlertTime);
            settings.putInt(Preferences.PrefKey.AFTER_ALERT_TYPE, afterAlertType);
        }
        // selectedReminder is 0 until a reminder dialog returns one. The same id is stored for
        // both before and after alerts, and a 0 leaves the stored reminders unchanged.
        if (selectedReminder != 0) {
            settings.putInt(Preferences.PrefKey.BEFORE_ALERT_REMINDER, selectedReminder);
            settings.putInt(Preferences.PrefKey.AFTER_ALERT_REMINDER, selectedReminder);
        }
    }

    /**
     * Binds every dialog result key to its handler, with this fragment as the lifecycle owner.
     * Several dialogs share one key, for example every TextDialog result arrives in
     * onTextDialogResult, so handlers tell them apart by RETURN_BTN_ID.
     */
    private void registerResultListeners() {
        DebugLog.logMethod();
        getChildFragmentManager().setFragmentResultListener("PERMISSION_DIALOG_REQUEST_KEY", this, (key, result) -> onPermissionResult(key, result));
        getChildFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this, (key, result) -> onTextDialogResult(key, result));
        getChildFragmentManager().setFragmentResultListener("CHOICE_DIALOG_REQUEST_KEY", this, (key, result) -> onChoiceDialogResult(key, result));
        getChildFragmentManager().setFragmentResultListener("FILE_ENTRY_REMINDER_DIALOG_REQUEST_KEY", this, (key, result) -> onReminderDialogResult(key, result));
        getChildFragmentManager().setFragmentResultListener("TIME_PICKER_DIALOG_REQUEST_KEY", this, (key, result) -> onTimePickerResult(key, result));
        getChildFragmentManager().setFragmentResultListener("BACK_UP_DIALOG_REQUEST_KEY", this, (key, result) -> onBackupDialogResult(key, result));
        getChildFragmentManager().setFragmentResultListener("RADIO_DIALOG_REQUEST_KEY", this, (key, result) -> onRadioDialogResult(key, result));
        getChildFragmentManager().setFragmentResultListener("TEXT_INPUT_DIALOG_REQUEST_KEY", this, (key, result) -> onTextInputDialogResult(key, result));
    }

    /**
     * Sets the mode label and image from the normal toggle and then starts the image's animation
     * when it can play. It runs after every handled click and every switch change, not only when
     * the mode changes.
     */
    private void updateModeView() {
        DebugLog.logMethod();
        if (normalModeToggle.isChecked()) {
            modeLabelText.setText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.normalModeLabel));
            modeImage.setImageResource(appHelper.resolveThemeAttrResourceId(getActivity().getTheme(), ResourceIds.normalModeImage));
        } else {
            modeLabelText.setText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.easyModeLabel));
            modeImage.setImageResource(appHelper.resolveThemeAttrResourceId(getActivity().getTheme(), ResourceIds.easyModeImage));
        }
        // The animation starts only on page 1 while the animation container is visible. On other
        // pages a new drawable is set but stays still.
        if (modeImage.getDrawable() instanceof AnimationDrawable && currentPage == 1 && animationLayout.getVisibility() == View.VISIBLE) {
            AnimationDrawable animation = ((AnimationDrawable) modeImage.getDrawable());
            // Start the animation only once the image has been laid out
            modeImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    animation.start();
                    // The listener removes itself after its first layout pass, so each call starts
                    // the animation once. Repeated calls on page 1 each add a listener of their
                    // own.
                    modeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Finds every view, loads the alert fields and switches from preferences, attaches listeners
     * and hides the page-specific containers. pageTitles must already be built, because the title
     * is set from pageTitles[0]; onViewCreated calls initPageTitles first for that reason.
     */
    private void bindViews(View rootView) {
        DebugLog.logMethod();
        mainLayout = rootView.findViewById(ViewIds.main_layout);
        selectLayout = (LinearLayout) rootView.findViewById(ViewIds.select_layout);
        beforeAlertLayout = (LinearLayout) rootView.findViewById(ViewIds.before_alert_layout);
        afterAlertLayout = (LinearLayout) rootView.findViewById(ViewIds.after_alert_layout);
        modeOptionLayoutA = (LinearLayout) rootView.findViewById(ViewIds.mode_option_layout_A);
        modeOptionLayoutB = (LinearLayout) rootView.findViewById(ViewIds.mode_option_layout_B);
        infoLayout = (LinearLayout) rootView.findViewById(ViewIds.info_layout);
        warningLayout = (LinearLayout) rootView.findViewById(ViewIds.warning_layout);
        animationLayout = (LinearLayout) rootView.findViewById(ViewIds.animation_layout);
        titleText = rootView.findViewById(ViewIds.title_text);
        messageText = (CustomTextView) rootView.findViewById(ViewIds.message_text);
        subText = (CustomTextView) rootView.findViewById(ViewIds.sub_text);
        modeLabelText = (CustomTextView) rootView.findViewById(ViewIds.mode_label_text);
        nextButton = rootView.findViewById(ViewIds.next_button);
        startButton = (CustomButton) rootView.findViewById(ViewIds.start_button);
        helpButton = (CustomButton) rootView.findViewById(ViewIds.help_button);
        beforeAlertGroup.setButtons(((CustomButton) rootView.findViewById(ViewIds.before_alert_next_button)), ((CustomButton) rootView.findViewById(ViewIds.before_alert_back_button)));
        backButton = (CustomButton) rootView.findViewById(ViewIds.back_button);
        confirmButton = (CustomButton) rootView.findViewById(ViewIds.confirm_button);
        afterAlertGroup.setButtons(((CustomButton) rootView.findViewById(ViewIds.after_alert_back_button)), ((CustomButton) rootView.findViewById(ViewIds.after_alert_next_button)));
        normalModeToggle = rootView.findViewById(ViewIds.normal_mode_toggle);
        easyModeToggle = (CustomToggleButton) rootView.findViewById(ViewIds.easy_mode_toggle);
        modeImage = rootView.findViewById(ViewIds.mode_image);
        beforeAlertSwitch = rootView.findViewById(ViewIds.before_alert_switch);
        afterAlertSwitch = (CustomSwitch) rootView.findViewById(ViewIds.after_alert_switch);
        beforeAlertTimeEdit = rootView.findViewById(ViewIds.before_alert_time_edit);
        afterAlertTimeEdit = (EditText) rootView.findViewById(ViewIds.after_alert_time_edit);
        beforeAlertTypeEdit = (EditText) rootView.findViewById(ViewIds.before_alert_type_edit);
        afterAlertTypeEdit = (EditText) rootView.findViewById(ViewIds.after_alert_type_edit);
        // The fields are filled from stored values, so a wizard that is reopened shows the
        // previously saved times and types.
        beforeAlertTime = settings.getString(Preferences.PrefKey.BEFORE_ALERT_TIME);
        beforeAlertTimeEdit.setText(appHelper.formatTimeString(beforeAlertTime, getActivity()));
        afterAlertTime = settings.getString(Preferences.PrefKey.AFTER_ALERT_TIME);
        afterAlertTimeEdit.setText(appHelper.formatTimeString(afterAlertTime, getActivity()));
        beforeAlertType = settings.getInt(Preferences.PrefKey.BEFORE_ALERT_TYPE);
        beforeAlertTypeEdit.setText(appHelper.getThemeString(OnBoardingFragment.this, Constants.AlertTypeOption.getNameResId(beforeAlertType)));
        afterAlertType = settings.getInt(Preferences.PrefKey.AFTER_ALERT_TYPE);
        afterAlertTypeEdit.setText(appHelper.getThemeString(OnBoardingFragment.this, Constants.AlertTypeOption.getNameResId(afterAlertType)));
        // Both switches are set before their change listener is attached further down, so
        // onCheckedChanged does not run here. The layout visibility below is therefore set by
        // hand.
        beforeAlertSwitch.setChecked(settings.getBoolean(Preferences.PrefKey.BEFORE_ALERT_USE));
        afterAlertSwitch.setChecked(settings.getBoolean(Preferences.PrefKey.AFTER_ALERT_USE));
        if (beforeAlertSwitch.isChecked()) {
            beforeAlertLayout.setVisibility(View.VISIBLE);
        } else {
            beforeAlertLayout.setVisibility(View.GONE);
        }
        if (afterAlertSwitch.isChecked()) {
            afterAlertLayout.setVisibility(View.VISIBLE);
        } else {
            afterAlertLayout.setVisibility(View.GONE);
        }
        // When appHelper reports easy mode, the type and reminder rows of the before alert are
        // hidden.
        if (appHelper.isEasyMode(getActivity())) {
            rootView.findViewById(ViewIds.before_alert_type_layout).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.before_alert_reminder_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(ViewIds.before_alert_type_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(ViewIds.before_alert_reminder_layout).setVisibility(View.VISIBLE);
        }
        ((CustomTextView) findView(rootView, ViewIds.help_message_text1, CustomTextView.class)).setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.helpMessage1));
        ((CustomTextView) findView(rootView, ViewIds.help_message_text2, CustomTextView.class)).setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.helpMessage2));
        ((CustomTextView) findView(rootView, ViewIds.help_message_text3, CustomTextView.class)).setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.helpMessage3));
        ((CustomTextView) findView(rootView, ViewIds.help_message_text4, CustomTextView.class)).setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.helpMessage4));
        ((CustomTextView) findView(rootView, ViewIds.help_message_text5, CustomTextView.class)).setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.helpMessage5));
        ((CustomTextView) findView(rootView, ViewIds.help_message_text6, CustomTextView.class)).setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.helpMessage6));
        // Shows the page 0 title before any page has been displayed.
        titleText.setHtmlText(pageTitles[0]);
        updateModeView();
        rootView.findViewById(ViewIds.before_alert_time_row).setOnClickListener(this);
        rootView.findViewById(ViewIds.after_alert_time_row).setOnClickListener(this);
        rootView.findViewById(ViewIds.before_alert_type_row).setOnClickListener(this);
        rootView.findViewById(ViewIds.after_alert_type_row).setOnClickListener(this);
        titleText.setOnClickListener(this);
        titleText.setOnLongClickListener(this);
        subText.setOnClickListener(this);
        subText.setOnLongClickListener(this);
        nextButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        helpButton.setOnLongClickListener(this);
        beforeAlertGroup.setOnClickListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        afterAlertGroup.setOnClickListener(this);
        // Both mode toggles get click and long-click listeners. Their click turns one on and the
        // other off in onClick.
        normalModeToggle.setOnClickListener(this);
        normalModeToggle.setOnLongClickListener(this);
        easyModeToggle.setOnClickListener(this);
        easyModeToggle.setOnLongClickListener(this);
        beforeAlertSwitch.setOnCheckedChangeListener(this);
        afterAlertSwitch.setOnCheckedChangeListener(this);
        // Everything page-specific starts hidden. On a fresh, non-recall creation nothing is shown
        // until resetPage or restartWithImport calls showPage(0).
        messageText.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        animationLayout.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);
        // Passes the two pane containers to the base class, which updatePanesAt(0) later uses.
        setPanes((LinearLayout) rootView.findViewById(ViewIds.pane_one), (LinearLayout) rootView.findViewById(ViewIds.pane_two));
        beforeAlertGroup.setFirstText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.reminderButtonText));
        afterAlertGroup.setFirstText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.nextButtonText));
    }

    /**
     * Fills in the page named by currentPage after moveToPage has reset the shared views. Titles
     * are rebuilt and the group button texts are restored to their defaults first, so a text set
     * by an earlier page does not carry over.
     */
    private void updatePageView() {
        DebugLog.logMethod();
        initPageTitles();
        afterAlertGroup.setSecondText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.nextButtonText));
        beforeAlertGroup.setFirstText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.reminderButtonText));
        switch (currentPage) {
            case 0:
                titleText.setHtmlText(pageTitles[currentPage]);
                messageText.setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.startMessage));
                subText.setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.startMessage));
                infoLayout.setVisibility(View.VISIBLE);
                startButton.setText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.startButtonText));
                startButton.setVisibility(View.VISIBLE);
                helpButton.setText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleButtonText));
                helpButton.setVisibility(View.VISIBLE);
                // Page 0 replaces the after group's first button text with the start text.
                afterAlertGroup.setFirstText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.startNextText));
                break;
            case 1:
                titleText.setHtmlText(pageTitles[currentPage]);
                messageText.setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.modeSelectMessage));
                animationLayout.setVisibility(View.VISIBLE);
                updateModeView();
                break;
            case 2:
                titleText.setHtmlText(pageTitles[currentPage]);
                messageText.setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.alertSelectMessage));
                selectLayout.setVisibility(View.VISIBLE);
                // The two option containers get their click listeners only here, when page 2 is
                // built, and not in bindViews.
                modeOptionLayoutA.setOnClickListener(this);
                modeOptionLayoutB.setOnClickListener(this);
                break;
            case 3:
                titleText.setHtmlText(pageTitles[currentPage]);
                subText.setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.reminderSettingMessage));
                infoLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                afterAlertGroup.setFirstText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.reminderSkipText));
                // Page 3 hides the before group and shows the confirm and back buttons instead;
                // the after group's first button reads as skip.
                beforeAlertGroup.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                titleText.setHtmlText(pageTitles[currentPage]);
                subText.setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.trashSettingMessage));
                infoLayout.setVisibility(View.VISIBLE);
                beforeAlertGroup.setVisibility(View.VISIBLE);
                // Page 4 swaps the groups: the before group is shown with the set text, and the
                // after group is hidden.
                beforeAlertGroup.setFirstText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.reminderSetText));
                nextButton.setVisibility(View.VISIBLE);
                afterAlertGroup.setVisibility(View.GONE);
                break;
            case 5:
                // Page 5 only sets its title; moveToPage shows TrashSettingFragment for this step.
                titleText.setHtmlText(pageTitles[currentPage]);
                break;
            case 6:
                titleText.setHtmlText(pageTitles[currentPage]);
                subText.setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.trashListMessage));
                infoLayout.setVisibility(View.VISIBLE);
                // Page 6 refreshes pane 0 again, and in easy mode the after group's second button
                // reads as finish.
                updatePanesAt(0);
                if (easyModeToggle.isChecked()) {
                    afterAlertGroup.setSecondText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.finishButtonText));
                }
                break;
            case 7:
            case 8:
                // Pages 7 and 8 share title index 7 and the completion layout, and both label the
                // second button as finish.
                titleText.setHtmlText(pageTitles[7]);
                messageText.setHtmlText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.completeMessage));
                warningLayout.setVisibility(View.VISIBLE);
                afterAlertGroup.setSecondText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.finishButtonText));
                break;
            default:
                break;
        }
    }

    /**
     * Shows a page with its transition enabled, which matters only for page 2, where it restarts
     * the activity.
     */
    private void showPage(int targetPage) {
        DebugLog.logMethod();
        moveToPage(targetPage, true);
    }

    /**
     * Switches to a page. Targets above 8 are ignored. Page 2 with a transition restarts the
     * activity in the chosen mode. When currentPage is 5, the trash setting fragment is shown.
     * Page 8 reports the settings and finishes. Any other page resets the shared views and
     * rebuilds them for that page.
     */
    private void moveToPage(int targetPage, boolean hasTransition) {
        DebugLog.logMethod();
        if (targetPage > 8) {
            return;
        }
        // The app mode is saved, then the activity is replaced by a new one built with
        // createEasyRecallIntent and finished with no animation. goBack and onViewCreated pass
        // false, so returning to page 2 from there stays in place and does not restart again.
        if (targetPage == 2 && hasTransition) {
            FragmentActivity appContext;

            if (easyModeToggle.isChecked()) {
                settings.putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.EASY.getValue());
            } else {
                settings.putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.NORMAL.getValue());
            }
            appContext = getActivity();
            OnBoardingActivity contextActivity = (OnBoardingActivity) appContext;
            startActivity(contextActivity.createEasyRecallIntent(easyModeToggle.isChecked()));
            contextActivity.finish();
            contextActivity.overridePendingTransition(0, 0);
        } else if (targetPage != 2 && currentPage == 5) {
            saveAlertSettings();
            appHelper.showFragment(ViewIds.fragment_container, new TrashSettingFragment(), getActivity());
        } else {
            // The base class update runs first; this class's updatePanes override runs later, once
            // visibility has been reset.
            super.updatePanes();
            if (targetPage == 8) {
                // Completion value 3 marks the normal end of the wizard; the other paths log 0, 1
                // or 2.
                analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SUCCESS_2, 3);
                reportSettings();
                // The week count plan type is computed from the current state before
                // finishOnboarding.
                settings.putInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE, appHelper.getWeekCountPlanType(getActivity()).getValue());
                finishOnboarding();
            } else {
                // Resets the shared views to one baseline state: main layout shown, every optional
                // container and button hidden, after group shown with next as its second text.
                // updatePageView then shows what the target page needs.
                mainLayout.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                selectLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                warningLayout.setVisibility(View.GONE);
                animationLayout.setVisibility(View.GONE);
                afterAlertGroup.setSecondText(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.nextButtonText));
                afterAlertGroup.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.GONE);
                beforeAlertGroup.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                switch (targetPage) {
                    case 1:
                        messageText.setVisibility(View.VISIBLE);
                        // Entering page 1 or page 3 saves the alert switches and, for switches
                        // that are on, their time and type. The app mode and reminder are not
                        // saved here.
                        settings.putBoolean(Preferences.PrefKey.BEFORE_ALERT_USE, beforeAlertSwitch.isChecked());
                        settings.putBoolean(Preferences.PrefKey.AFTER_ALERT_USE, afterAlertSwitch.isChecked());
                        if (beforeAlertSwitch.isChecked()) {
                            settings.putString(Preferences.PrefKey.BEFORE_ALERT_TIME, beforeAlertTime);
                            settings.putInt(Preferences.PrefKey.BEFORE_ALERT_TYPE, beforeAlertType);
                        }
                        if (afterAlertSwitch.isChecked()) {
                            settings.putString(Preferences.PrefKey.AFTER_ALERT_TIME, afterAlertTime);
                            settings.putInt(Preferences.PrefKey.AFTER_ALERT_TYPE, afterAlertType);
                        }
                        break;
                    case 2:
                        messageText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        settings.putBoolean(Preferences.PrefKey.BEFORE_ALERT_USE, beforeAlertSwitch.isChecked());
                        settings.putBoolean(Preferences.PrefKey.AFTER_ALERT_USE, afterAlertSwitch.isChecked());
                        if (beforeAlertSwitch.isChecked()) {
                            settings.putString(Preferences.PrefKey.BEFORE_ALERT_TIME, beforeAlertTime);
                            settings.putInt(Preferences.PrefKey.BEFORE_ALERT_TYPE, beforeAlertType);
                        }
                        if (afterAlertSwitch.isChecked()) {
                            settings.putString(Preferences.PrefKey.AFTER_ALERT_TIME, afterAlertTime);
                            settings.putInt(Preferences.PrefKey.AFTER_ALERT_TYPE, afterAlertType);
                        }
                        break;
                    case 5:
                        if (normalModeToggle.isChecked()) {
                            settings.putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.NORMAL.getValue());
                        } else {
                            settings.putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.EASY.getValue());
                        }
                        if (selectedReminder != 0) {
                            settings.putInt(Preferences.PrefKey.BEFORE_ALERT_REMINDER, selectedReminder);
                            settings.putInt(Preferences.PrefKey.AFTER_ALERT_REMINDER, selectedReminder);
                        }
                        appHelper.showFragment(ViewIds.fragment_container, new TrashSettingFragment(), getActivity());
                        break;
                }
                // Calls the override, which refreshes pane 0 and fills the page through
                // updatePageView.
                updatePanes();
                // The sub text is made scrollable after its text has been set for the page.
                subText.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }
    }

    /**
     * Builds eight titles from theme strings. Pages 4 and 5 share the trash title, and index 7
     * serves both pages 7 and 8.
     */
    private void initPageTitles() {
        DebugLog.logMethod();
        pageTitles = new String[]{
                appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.titleStart),
                appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.titleMode),
                appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.titleAlert),
                appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.titleReminder),
                appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.titleTrash),
                appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.titleTrash),
                appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.titleTrashList),
                appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.titleComplete)
        };
    }

    /**
     * Opens the import dialog with no starting path.
     */
    private void showImportDialog() {
        DebugLog.logMethod();
        showImportFragment(null);
    }

    /**
     * Opens the backup dialog in import mode with the onboarding flag set. Its OK result comes
     * back with id 5 to onBackupDialogResult, which finishes the wizard. pathBundleName may be
     * null.
     */
    private void showImportFragment(String pathBundleName) {
        DebugLog.logMethod();
        BackupDialogFragment importFragment;
        Bundle args = new Bundle();
        importFragment = BackupDialogFragment.newInstance();
        args.putInt("INPUT_BTN_ID", 5);
        args.putBoolean("EXPORT_FLG", false);
        args.putBoolean("ON_BOARDING_FLG", true);
        args.putString("INIT_IMPORT_PATH", pathBundleName);
        importFragment.setArguments(args);
        importFragment.show(getChildFragmentManager());
    }

    /**
     * Opens a text input that cannot be cancelled, allows empty input and takes at most 10
     * characters. Its result, id 19, is checked in onTextInputDialogResult.
     */
    private void showDebugInputDialog() {
        DebugLog.logMethod();
        TextInputDialog addFragment;
        Bundle args = new Bundle();
        addFragment = TextInputDialog.newInstance();
        args.putInt("MAX_TEXT_LENGTH", 10);
        args.putBoolean("EMPTY_CHECK_FLG", false);
        args.putInt("INPUT_BTN_ID", 19);
        args.putBoolean("CANCEL_FLG_NAME", false);
        addFragment.setArguments(args);
        addFragment.show(getChildFragmentManager());
    }

    /**
     * Opens the reminder list dialog. fileEntry selects the easy entry variant. Whatever id it
     * returns, the result goes to onReminderDialogResult, which reads only the chosen reminder.
     */
    private void showReminderList(boolean fileEntry) {
        DebugLog.logMethod();
        Bundle args = new Bundle();
        args.putInt("SETTING_MODE_BUNDLE_NAME", 0);
        args.putInt("INPUT_BTN_ID", 7);
        args.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.REMINDER_LIST_MODE);
        args.putBoolean("SETTING_BUTTON_BUNDLE_NAME", true);
        args.putBoolean("EASY_ENTRY_FLG_BUNDLE_NAME", fileEntry);
        ReminderEditDialog reminderEntry = ReminderEditDialog.newInstance();
        reminderEntry.setArguments(args);
        reminderEntry.show(getChildFragmentManager());
    }

    /**
     * Offers backup or skip under request id 13; onChoiceDialogResult turns the choice into a
     * queued follow-up.
     */
    private void showBackupDialog() {
        DebugLog.logMethod();
        ChoiceDialog backupDialog = ChoiceDialog.newInstance();
        backupDialog.newChoiceDialogWithSubNames(backupDialog, 13, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.backupChoiceTitle), Constants.BackupMode.getIds(),
                Constants.resolveStrings(Constants.BackupMode.getNameResIds(), getActivity()), Constants.resolveStrings(Constants.BackupMode.getDetailResIds(), getActivity()));
        backupDialog.show(getChildFragmentManager());
    }

    /**
     * Returns a warning for the alert setup, or null when there is none. Both switches off gives
     * the no-alert message. Outside easy mode, a setup whose only active alerts are push alerts
     * gives the push-only message. For example, before on with push and after off warns, but
     * before on with push and after on with dialog returns null.
     */
    private String getAlertValidationMessage() {
        DebugLog.logMethod();
        String info = null;
        if (!beforeAlertSwitch.isChecked() && !afterAlertSwitch.isChecked()) {
            info = appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.noAlertMessage);
        } else if (!appHelper.isEasyMode(getActivity())) {
            if (!beforeAlertSwitch.isChecked() && afterAlertSwitch.isChecked() && afterAlertType == Constants.AlertTypeOption.PUSH.getValue()) {
                info = appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.pushOnlyMessage);
            } else if (!afterAlertSwitch.isChecked() && beforeAlertSwitch.isChecked() && beforeAlertType == Constants.AlertTypeOption.PUSH.getValue()) {
                info = appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.pushOnlyMessage);
            } else if (afterAlertSwitch.isChecked() && afterAlertType == Constants.AlertTypeOption.PUSH.getValue() && beforeAlertSwitch.isChecked() && beforeAlertType == Constants.AlertTypeOption.PUSH.getValue()) {
                info = appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.pushOnlyMessage);
            }
        }
        return info;
    }

    /**
     * Checks whether the step from pageIndex may go ahead; only page 2 has rules. Returning false
     * stops onNextStep. The step then goes ahead only from a dialog result: id 4 for no alerts, or
     * the permission dialog with id 17.
     */
    private boolean validatePage(int pageIndex) {
        DebugLog.logMethod();
        if (pageIndex == 2) {
            if (!beforeAlertSwitch.isChecked() && !afterAlertSwitch.isChecked()) {
                String info = getAlertValidationMessage();
                if (info == null) {
                    return true;
                }
                Bundle args;
                TextDialog infoDialog = TextDialog.newInstance();
                args = new Bundle();
                args.putString("TITLE_NAME", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.alertCheckTitle));
                args.putString("MESSAGE_NAME", info);
                args.putBoolean("CANCEL_FLG_NAME", true);
                // Confirming this dialog with id 4 adds 2 to currentPage, so page 2 goes to 4 and
                // skips the reminder page 3.
                args.putInt("INPUT_BTN_ID", 4);
                infoDialog.setArguments(args);
                infoDialog.show(getChildFragmentManager());
            } else {
                // Full access is needed when an enabled before alert is not push, when easy mode
                // is on, or when an enabled after alert is not push. For example, in normal mode
                // with only the before alert on and set to push, the flag is false.
                boolean requireFullAccess = (beforeAlertSwitch.isChecked() == true && beforeAlertType != Constants.AlertTypeOption.PUSH.getValue())
                        || easyModeToggle.isChecked() || (afterAlertSwitch.isChecked() == true && (afterAlertType != Constants.AlertTypeOption.PUSH.getValue()
                        || easyModeToggle.isChecked()));
                // A null result is treated as nothing missing, and the step goes ahead at once.
                Constants.PermissionType missing = appHelper.findMissingPermission(requireFullAccess, getContext());
                if (missing == null) {
                    return true;
                }
                // When its dialog closes, onPermissionResult queues onNextStep(false), so the step
                // continues without checking again.
                showInputFragment(missing, 17, requireFullAccess);
            }
            return false;
        }
        return true;
    }

    /**
     * Handles both permission requests. A refusal only shows a toast; the queued follow-up still
     * runs, so setup continues whether or not the permission was granted. Id 17 resumes the page
     * step and id 16 opens the backup choice.
     */
    private void onPermissionResult(String requestKey, Bundle result) {
        int requestId = result.getInt("RETURN_BTN_ID", 0);
        if (requestId == 17) {
            if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
                appHelper.showShortToast(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.permissionDeniedMessage), getContext());
            }
            // Follow-up work is queued in the pending fields and run through onResume, instead of
            // opening the next dialog inside this callback.
            titleKey = "PERMISSION_DIALOG_REQUEST_KEY";
            // onResume is called directly so the queued step runs now; super.onResume runs with
            // it. Other request ids queue nothing.
            onResume();
        } else if (requestId == 16) {
            if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
                appHelper.showShortToast(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.permissionDeniedMessage), getContext());
            }
            titleKey = "CHOICE_DIALOG_REQUEST_KEY";
            onResume();
        }
    }

    /**
     * Routes confirmed text dialogs by id. 18 is the permission explanation, 1 the easy mode info,
     * 4 the no-alert warning, 10 the final info, 14 the sample offer and 15 the skip-backup
     * confirmation. A cancelled dialog does nothing.
     */
    private void onTextDialogResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            return;
        }
        int requestId = result.getInt("RETURN_BTN_ID", 0);
        if (requestId == 18) {
            // When a permission is still missing, the permission dialog is opened through the
            // queue, as stateCode 18 in onResume; otherwise the backup choice opens at once.
            if (appHelper.findMissingPermission(true, getContext()) != null) {
                titleKey = "TEXT_DIALOG_REQUEST_KEY";
                stateCode = 18;
                onResume();
            } else {
                showBackupDialog();
            }
        } else if (requestId == 1) {
            showPage(2);
        } else if (requestId == 4) {
            currentPage += 2;
            showPage(currentPage);
        } else if (requestId == 10) {
            // Confirming the final info opens the main screen from IntentFactory and closes the
            // onboarding activity.
            AppHelper.IntentFactory factory = appHelper.new IntentFactory(getActivity());
            getActivity().startActivity(factory.createIntent());
            getActivity().finish();
        } else if (requestId == 14) {
            // The activity is already finishing when this event is logged; completion value 2
            // marks a start with sample data.
            finishSetup(true);
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SUCCESS_2, 2);
        } else if (requestId == 15) {
            // Value 1 marks skipping backup; the event is logged before finishOnboarding.
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SUCCESS_2, 1);
            finishOnboarding();
        }
    }

    /**
     * Id 6 is the entry mode choice, which opens the reminder list: id 9 for the easy variant and
     * id 8 for the normal one. Id 13 is the backup choice. A value matching no case still runs onResume
     * with nothing new queued.
     */
    private void onChoiceDialogResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            return;
        }
        int requestId = result.getInt("RETURN_BTN_ID", 0);
        int checkedData = result.getInt("RETURN_PRIMARY_DATA_ID", 0);
        if (requestId == 6) {
            switch (Constants.ReminderEntryType.fromValue(checkedData)) {
                case EASY:
                    // Both entry types queue the same key and differ only in stateCode, which
                    // onResume turns into the easy or normal reminder list.
                    titleKey = "FILE_ENTRY_REMINDER_DIALOG_REQUEST_KEY";
                    stateCode = 9;
                    break;
                case NORMAL:
                    titleKey = "FILE_ENTRY_REMINDER_DIALOG_REQUEST_KEY";
                    stateCode = 8;
                    break;
                default:
                    break;
            }
            onResume();
        } else if (requestId == 13) {
            switch (Constants.BackupMode.fromValue(checkedData)) {
                case BACK_UP:
                    // Backup queues the import dialog, and skip queues the skip confirmation,
                    // whose id 15 is handled in onTextDialogResult.
                    titleKey = "BACK_UP_DIALOG_REQUEST_KEY";
                    stateCode = 5;
                    break;
                case SKIP:
                    titleKey = "TEXT_DIALOG_REQUEST_KEY";
                    stateCode = 15;
                    break;
                default:
                    break;
            }
            onResume();
        }
    }

    /**
     * Stores the chosen reminder and continues as if an after-group button had been tapped.
     * onClick sends both after buttons to onNextStep(true), so page 3 moves on to 4. A missing
     * value stores 0, which saveAlertSettings treats as nothing chosen.
     */
    private void onReminderDialogResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            return;
        }
        selectedReminder = result.getInt("RETURN_PRIMARY_DATA_ID", 0);
        onClick(afterAlertGroup.getButton());
    }

    /**
     * Applies a picked time: id 2 for the before alert and id 3 for the after alert. Only the
     * after time is also written right away, as the last collect setting time; the before time
     * waits for a save step.
     */
    private void onTimePickerResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            return;
        }
        int requestId = result.getInt("RETURN_BTN_ID", 0);
        if (requestId == 2) {
            beforeAlertTime = result.getString("RETURN_TIME_DATA");
            beforeAlertTimeEdit.setText(appHelper.formatTimeString(beforeAlertTime, getActivity()));
        } else if (requestId == 3) {
            afterAlertTime = result.getString("RETURN_TIME_DATA");
            afterAlertTimeEdit.setText(appHelper.formatTimeString(afterAlertTime, getActivity()));
            settings.putString(Preferences.PrefKey.LAST_COLLECT_SETTING_TIME, afterAlertTime);
        }
    }

    /**
     * An OK result from the import dialog, id 5, finishes onboarding without samples and logs
     * completion value 0.
     */
    private void onBackupDialogResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            return;
        }
        int requestId = result.getInt("RETURN_BTN_ID", 0);
        if (requestId == 5) {
            finishOnboarding();
            analytics.logEvent(AnalyticsLogger.LogEvent.BOARDING_SUCCESS_2, 0);
        }
    }

    /**
     * The result listeners are registered in onCreate once the superclass call has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        registerResultListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without being attached; the fragment framework adds the returned
        // view to the container.
        return inflater.inflate(LayoutIds.fragment_on_boarding, container, false);
    }

    /**
     * Shows page 0 with a transition; this and restartWithImport are the calls in this class that
     * show the first page after a plain creation.
     */
    void resetPage() {
        DebugLog.logMethod();
        showPage(0);
    }

    /**
     * Shows page 0 and then opens the import dialog on the given path.
     */
    void restartWithImport(String pathBundleName) {
        DebugLog.logMethod();
        showPage(0);
        showImportFragment(pathBundleName);
    }

    /**
     * Runs the follow-up queued in titleKey and stateCode, then clears the queue. Handlers call it
     * directly after setting the fields, and the same code also runs on a real resume, when
     * usually nothing is queued.
     */
    @Override
    public void onResume() {
        DebugLog.logMethod();
        super.onResume();
        // Each key is matched together with stateCode where the key is shared. An id with
        // no case is dropped without error.
        if (titleKey != null) {
            switch (titleKey) {
                case "PERMISSION_DIALOG_REQUEST_KEY":
                    // The permission dialog closed, so the page step continues without validation.
                    onNextStep(false);
                    break;
                case "TEXT_DIALOG_REQUEST_KEY":
                    switch (stateCode) {
                        case 18:
                            Constants.PermissionType missing = appHelper.findMissingPermission(true, getContext());
                            if (missing != null) {
                                // Request id 16 brings the result back to onPermissionResult,
                                // which queues the backup choice.
                                showInputFragment(missing, 16, true);
                            } else {
                                showBackupDialog();
                            }
                            break;
                        case 10:
                            // The final info dialog uses id 10, whose confirmation in
                            // onTextDialogResult opens the main screen.
                            appHelper.buildInfoDialog(OnBoardingFragment.this, 10, systemState.isEnabled()).show(getChildFragmentManager());
                            break;
                        case 15:
                            TextDialog moreCustomDialog;
                            Bundle args1;
                            moreCustomDialog = TextDialog.newInstance();
                            args1 = new Bundle();
                            args1.putString("TITLE_NAME", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.skipBackupTitle));
                            args1.putString("MESSAGE_NAME", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.skipBackupMessage));
                            args1.putBoolean("CANCEL_FLG_NAME", true);
                            args1.putInt("INPUT_BTN_ID", 15);
                            moreCustomDialog.setArguments(args1);
                            moreCustomDialog.show(getChildFragmentManager());
                            break;
                    }
                    break;
                case "CHOICE_DIALOG_REQUEST_KEY":
                    // Reached after permission request 16 closes.
                    showBackupDialog();
                    break;
                case "BACK_UP_DIALOG_REQUEST_KEY":
                    showImportDialog();
                    break;
                case "FILE_ENTRY_REMINDER_DIALOG_REQUEST_KEY":
                    switch (stateCode) {
                        case 8:
                            showReminderList(false);
                            break;
                        case 9:
                            showReminderList(true);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // The fields are reset after every run, so each queued request fires only once even if
        // onResume runs again.
        titleKey = null;
        stateCode = 0;
        launchIntent = null;
    }

    /**
     * Builds the titles before bindViews, because bindViews reads pageTitles[0]. Only a recall
     * bundle from a restarted activity selects a mode and shows a page here.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(rootView, savedInstanceState);
        initPageTitles();
        bindViews(rootView);
        Bundle recallArgs = getArguments();
        if (recallArgs != null && recallArgs.getBoolean("ACTIVITY_RECALL_BUNDLE_NAME")) {
            // A missing easy flag counts as true, so the easy toggle is selected.
            if (recallArgs.getBoolean("ACTIVITY_RECALL_EASY_FLG_BUNDLE_NAME", true)) {
                normalModeToggle.setChecked(false);
                easyModeToggle.setChecked(true);
            } else {
                normalModeToggle.setChecked(true);
                easyModeToggle.setChecked(false);
            }
            updateModeView();
            // A non-zero start page is entered without a transition, so a start page of 2 does not
            // restart the activity again. Otherwise currentPage, 0 on a new instance, is shown
            // with a transition.
            if (recallArgs.getInt("START_SET_PAGE_COUNT_BUNDLE_NAME", 0) != 0) {
                currentPage = recallArgs.getInt("START_SET_PAGE_COUNT_BUNDLE_NAME");
                moveToPage(currentPage, false);
            } else {
                showPage(currentPage);
            }
        }
    }

    /**
     * Refreshes pane 0 and then fills in the current page; moveToPage calls this after its
     * visibility reset.
     */
    @Override
    public void updatePanes() {
        DebugLog.logMethod();
        updatePanesAt(0);
        updatePageView();
    }

    /**
     * Shows or hides the detail layout for whichever alert switch changed. It also runs when
     * onClick flips a switch through the option layouts, because the listener is attached to both
     * switches.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        DebugLog.logMethod();
        int visibility;
        if (isChecked) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        button.setChecked(isChecked);
        int id = button.getId();
        if (id == ViewIds.before_alert_switch) {
            beforeAlertLayout.setVisibility(visibility);
        } else if (id == ViewIds.after_alert_switch) {
            afterAlertLayout.setVisibility(visibility);
        }
        updateModeView();
    }

    @Override
    public void onClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, getActivity());
        // One bundle serves whichever dialog this click opens; each branch adds its own keys.
        Bundle args = new Bundle();
        // Taps on the title and sub text advance a hidden debug sequence
        if (v.getId() == ViewIds.title_text) {
            // Hidden sequence: title at positions 0, 1, 2, 5 and 6, sub text at 3, 4 and 7, a long
            // press on help at 8, then a long press on the title at 9. Example: title three times
            // (count 3), sub twice (5), title twice (7), sub once (8). Any out-of-order tap resets
            // the count to 0.
            if (tapCount == 0 || tapCount == 1 || tapCount == 2 || tapCount == 5 || tapCount == 6) {
                tapCount++;
            } else {
                tapCount = 0;
            }
            appHelper.showDebugMessage(String.valueOf(tapCount), getContext());
            return;
        } else if (v.getId() == ViewIds.sub_text) {
            if (tapCount == 3 || tapCount == 4 || tapCount == 7) {
                tapCount++;
            } else {
                tapCount = 0;
            }
            appHelper.showDebugMessage(String.valueOf(tapCount), getContext());
            return;
        } else if (v.getId() == ViewIds.help_button && tapCount == 9) {
            return;
        } else {
            // Any other view breaks the sequence.
            tapCount = 0;
        }
        // The toggles act as a pair: selecting one clears the other, and updateModeView at the end
        // updates the label and image.
        if (v.getId() == ViewIds.normal_mode_toggle) {
            normalModeToggle.setChecked(true);
            easyModeToggle.setChecked(false);
        } else if (v.getId() == ViewIds.easy_mode_toggle) {
            easyModeToggle.setChecked(true);
            normalModeToggle.setChecked(false);
        } else if (v.getId() == ViewIds.mode_option_layout_A) {
            beforeAlertSwitch.setChecked(!beforeAlertSwitch.isChecked());
            // These returns skip updateModeView, but flipping the switch already runs
            // onCheckedChanged, which calls it.
            return;
        } else if (v.getId() == ViewIds.mode_option_layout_B) {
            afterAlertSwitch.setChecked(!afterAlertSwitch.isChecked());
            return;
        } else if (v.getId() == ViewIds.help_button) {
            TextDialog infoDialog = TextDialog.newInstance();
            args.putString("TITLE_NAME", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleDialogTitle));
            args.putBoolean("CANCEL_FLG_NAME", true);
            // Confirming this sample offer, id 14, runs finishSetup(true).
            args.putInt("INPUT_BTN_ID", 14);
            args.putString("MESSAGE_NAME", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.sampleDialogMessage));
            infoDialog.setArguments(args);
            infoDialog.show(getChildFragmentManager());
        } else if (v.getId() == ViewIds.start_button) {
            // With a permission missing, an explanation dialog (id 18) opens first; otherwise the
            // backup choice opens at once.
            Constants.PermissionType missing = appHelper.findMissingPermission(true, getContext());
            if (missing != null) {
                TextDialog permissionDialog;
                Bundle args1;
                permissionDialog = TextDialog.newInstance();
                args1 = new Bundle();
                args1.putString("TITLE_NAME", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.permissionRequestTitle));
                args1.putBoolean("CANCEL_FLG_NAME", false);
                args1.putInt("INPUT_BTN_ID", 18);
                args1.putString("MESSAGE_NAME", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.permissionRequestMessage));
                permissionDialog.setArguments(args1);
                permissionDialog.show(getChildFragmentManager());
            } else {
                showBackupDialog();
            }
        } else if (v.getId() == ViewIds.next_button || v.getId() == ViewIds.after_alert_back_button || v.getId() == ViewIds.after_alert_next_button) {
            // The next button and both after-group buttons all advance with validation.
            onNextStep(true);
            return;
        } else if (v.getId() == ViewIds.back_button) {
            // This button opens the onboarding reminder help dialog and does not change the page.
            HelpDialog helpDialog = new HelpDialog();
            args.putInt("INPUT_PRIMARY_DATA", HelpDialog.helpOnBoardingReminder);
            helpDialog.setArguments(args);
            helpDialog.show(getChildFragmentManager());
        } else if (v.getId() == ViewIds.before_alert_next_button || v.getId() == ViewIds.before_alert_back_button || v.getId() == ViewIds.confirm_button) {
            // On page 3 these buttons pick a reminder: easy mode opens the list directly, and
            // normal mode first asks for the entry type under request id 6. On any other page they
            // set page 5, which moveToPage handles by saving and showing TrashSettingFragment.
            if (currentPage == 3) {
                if (easyModeToggle.isChecked()) {
                    showReminderList(true);
                } else {
                    ChoiceDialog entryDialog = ChoiceDialog.newInstance();
                    entryDialog.newChoiceDialogWithSubNames(entryDialog, 6, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.entryModeTitle), Constants.ReminderEntryType.defaultValues(), Constants.resolveStrings(Constants.ReminderEntryType.primaryNames(), getActivity()),
                            Constants.resolveStrings(Constants.ReminderEntryType.secondaryNames(), getActivity()));
                    entryDialog.show(getChildFragmentManager());
                }
            } else {
                currentPage = 5;
                showPage(5);
            }
        } else if (v.getId() == ViewIds.before_alert_time_row) {
            // The picker starts from the current before time; its result comes back with id 2.
            TimePickerDialog timeDialog = TimePickerDialog.newInstance();
            args.putInt("INPUT_BTN_ID", 2);
            args.putString("TITLE_NAME", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.timePickerTitle));
            args.putString("INPUT_TIME_DATA", beforeAlertTime);
            args.putBoolean("INPUT_EASY_FLG", easyModeToggle.isChecked());
            timeDialog.setArguments(args);
            timeDialog.show(getChildFragmentManager());
        } else if (v.getId() == ViewIds.before_alert_type_row) {
            RadioDialog beforeDialog = RadioDialog.newInstance();
            // The radio dialog opens with the current type selected and returns with id 11.
            beforeDialog.configureWithImageSize(beforeDialog, 11, beforeAlertType, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.alertTypeTitle), Constants.AlertTypeOption.getIds(),
                            Constants.resolveStrings(Constants.AlertTypeOption.getNameResIds(), getActivity()), Constants.resolveStrings(Constants.AlertTypeOption.getDetailResIds(), getActivity()), Constants.AlertTypeOption.getIconResIds(), false,
                            appHelper.getThemeString(OnBoardingFragment.this, Constants.AlertTypeOption.noteResId), RadioDialog.ImageSize.LARGE)
                    .show(getChildFragmentManager());
        } else if (v.getId() == ViewIds.after_alert_time_row) {
            TimePickerDialog timeDialog = TimePickerDialog.newInstance();
            args.putInt("INPUT_BTN_ID", 3);
            args.putString("TITLE_NAME", appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.timePickerTitle));
            args.putString("INPUT_TIME_DATA", afterAlertTime);
            args.putBoolean("INPUT_EASY_FLG", easyModeToggle.isChecked());
            // The after picker gets an extra check flag that the before picker does not, and
            // returns with id 3.
            args.putBoolean("INPUT_AFTER_ALERT_TIME_CHECK_FLG", true);
            timeDialog.setArguments(args);
            timeDialog.show(getChildFragmentManager());
        } else if (v.getId() == ViewIds.after_alert_type_row) {
            RadioDialog afterDialog = RadioDialog.newInstance();
            afterDialog.configureWithImageSize(afterDialog, 12, afterAlertType, appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.alertTypeTitle), Constants.AlertTypeOption.getIds(),
                            Constants.resolveStrings(Constants.AlertTypeOption.getNameResIds(), getActivity()), Constants.resolveStrings(Constants.AlertTypeOption.getDetailResIds(), getActivity()), Constants.AlertTypeOption.getIconResIds(), false,
                            appHelper.getThemeString(OnBoardingFragment.this, Constants.AlertTypeOption.noteResId), RadioDialog.ImageSize.LARGE)
                    .show(getChildFragmentManager());
        }
        // Every click that did not return early refreshes the mode label and image.
        updateModeView();
    }

    /**
     * Handles the long-press steps of the debug sequence. It always returns false, so Android also
     * delivers the normal click after the press.
     */
    @Override
    public boolean onLongClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, getActivity());
        if (v.getId() == ViewIds.help_button) {
            // A help long press moves the count from 8 to 9 and returns before the reset at the
            // end.
            if (tapCount == 8) {
                tapCount++;
            }
            appHelper.showDebugMessage(String.valueOf(tapCount), getContext());
            return false;
        } else if (v.getId() == ViewIds.title_text && tapCount == 9) {
            // The debug toggle is only reachable with USB debugging enabled
            if (Settings.Secure.getInt(getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1) {
                // Turning the flag on requires the code dialog; turning it off happens at once,
                // with no code.
                if (!settings.getBoolean(Preferences.PrefKey.DEBUG_REMOVE_ADS_FLG)) {
                    showDebugInputDialog();
                } else {
                    settings.putBoolean(Preferences.PrefKey.DEBUG_REMOVE_ADS_FLG, false);
                    appHelper.showShortToast(getString(AppStringId.debug_mode_changed), getActivity());
                }
            }
        }
        // Every other long press, including the final title step, resets the sequence.
        tapCount = 0;
        return false;
    }

    /**
     * Steps back one page without a transition, so returning to page 2 does not restart the
     * activity. Stepping back from page 0 makes the index -1, which falls to the default case and
     * leaves onboarding.
     */
    public void goBack() {
        DebugLog.logMethod();
        currentPage--;
        switch (currentPage) {
            case 0:
            case 1:
            case 2:
            case 4:
                break;
            // Going back into page 3 also skips it, to 2, when both alerts are off. This matches
            // the forward jump from 2 to 4.
            case 3:
                if (!beforeAlertSwitch.isChecked() && !afterAlertSwitch.isChecked()) {
                    currentPage--;
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                // Pages 5 to 8 cannot be left backwards: the index is restored and a toast is
                // shown.
                currentPage++;
                appHelper.showShortToast(appHelper.getThemeString(OnBoardingFragment.this, ResourceIds.cannotGoBackMessage), getContext());
                return;
            default: {
                // The completion language flag is cleared before the activity closes.
                settings.putBoolean(Preferences.PrefKey.SET_COMPLETION_LANGUAGE, false);
                getActivity().finish();
                return;
            }
        }
        moveToPage(currentPage, false);
    }

    /**
     * Drops the queued follow-up request, so that no dialog opens once setup has finished.
     */
    private void confirmDiscard() {
        DebugLog.logMethod();
        titleKey = null;
        stateCode = 0;
        launchIntent = null;
    }

    /**
     * Ends onboarding without sample data.
     */
    void finishOnboarding() {
        DebugLog.logMethod();
        finishSetup(false);
    }

    /**
     * Marks the app as started, sets the review dialog date, creates the notification channels and
     * records whether sample mode is on. The sample path seeds data and opens the main screen at
     * once; the other path queues the final info dialog.
     */
    void finishSetup(boolean useDefaultSamples) {
        DebugLog.logMethod();
        Calendar calendar = Calendar.getInstance();
        // The review date is today plus the configured number of days; for example, with 7 it
        // falls one week from now.
        calendar.add(Calendar.DATE, getActivity().getResources().getInteger(DimenIds.review_dialog_days));
        settings.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        settings.putString(Preferences.PrefKey.REVIEW_DIALOG_DATE, appHelper.formatDateTimeKey(calendar));
        ReminderNotifier notificationHelper = new ReminderNotifier(getActivity());
        notificationHelper.createNotificationChannels();
        settings.putBoolean(Preferences.PrefKey.STARTED_MAIN_MENU, false);
        settings.putBoolean(Preferences.PrefKey.SAMPLE_MODE_APP, useDefaultSamples);
        if (useDefaultSamples) {
            // Any queued follow-up is dropped first, so no dialog opens while the activity is
            // switching.
            confirmDiscard();
            // The sample setup always uses normal mode and the individual holiday skip setting,
            // whatever was chosen in the wizard.
            settings.putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.NORMAL.getValue());
            settings.putInt(Preferences.PrefKey.OVERALL_HOLIDAY_SKIP, Constants.CollectMode.INDIVIDUAL.getValue());
            insertDefaultData();
            AppHelper.IntentFactory factory = appHelper.new IntentFactory(getActivity());
            getActivity().startActivity(factory.createIntent());
            getActivity().finish();
        } else {
            // The final info dialog goes through the pending request path. Its id, 10, matches
            // both the onResume case and onTextDialogResult.
            titleKey = "TEXT_DIALOG_REQUEST_KEY";
            stateCode = 10;
            onResume();
        }
    }
}

/*
 * Runs a two-step dialog that copies repeating trash-collection schedules into a device calendar
 * as events. On creation it loads the available calendars and time zones, then the stored trash
 * items, and builds one checkbox per repeating item. The first step picks items and the target
 * calendar. The second step sets the date range, title and memo rules, the time of day and an
 * optional reminder. Event building and saving each run on a worker thread. Results from the text,
 * radio and time-picker child dialogs come back through fragment-result listeners, which update
 * the shared fields that the build and save steps then read.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.content.res.ResourcesCompat;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomScrollView;
import com.evretor.trashmanagement.custom_view.CustomSettingLinearLayout;
import com.evretor.trashmanagement.custom_view.CustomSwitch;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.AnalyticsLogger;
import app.analytics.CalendarHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.InputValidator;
import app.analytics.Preferences;
import app.analytics.CalendarRepository;

import app.base.BaseActivity;
import app.base.InputDialogFragment;

import app.model.ScheduleItem;
import app.model.TrashDatabase;

import app.radio.RadioDialog;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CalendarLinkDialog extends InputDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnKeyListener {
    /**
     * View references filled once by bindViews; all later methods assume it has run.
     */
    private CustomScrollView scrollView;
    private LinearLayout inputPanel;
    private LinearLayout textOptionPanel;
    private LinearLayout reminderPanel;
    private LinearLayout timeOfDayPanel;
    private LinearLayout checkboxContainer;
    private CustomButton nextButton;
    private CustomButton confirmButton;
    private CustomButton backButton;
    private CustomButton cancelButton;
    /**
     * One entry per repeating trash item, built in showResults; each box's view id is set to the
     * item's record id, so the checked ids double as database keys.
     */
    private CheckBox[]  checkBoxes;
    private CustomTextView calendarErrorText;
    private CustomTextView checkboxErrorText;
    private CustomTextView startDateLabel;
    private CustomTextView endDateLabel;
    private CustomSettingLinearLayout calendarSetting;
    private CustomSettingLinearLayout startDateSetting;
    private CustomSettingLinearLayout endDateSetting;
    private EditText textInput;
    private EditText memoInput;
    private EditText startDateInput;
    private EditText endDateInput;
    private EditText timeInput;
    private EditText accountInput;
    private EditText timeZoneInput;
    private EditText collectTypeInput;
    private EditText alertTypeInput;
    private CheckBox allTextCheckBox;
    private CheckBox allMemoCheckBox;
    private RadioGroup matchRadioGroup;
    private CustomSwitch reminderSwitch;
    /**
     * calendarIds, calendarIndexes and calendarNames are parallel arrays: position i in the
     * account picker maps to calendarIds[i] in onRadioDialogResult.
     */
    private long[] calendarIds;
    private int[] calendarIndexes;
    private String[] calendarNames;
    /**
     * Parallel arrays over TimeZone.getAvailableIDs(), filled in loadCalendarOptions; the picker's
     * selected position indexes all three.
     */
    private int[] timeZoneIndexes;
    private String[] timeZoneIds;
    private String[] timeZoneNames;
    /**
     * Time zone used for the date range and for every saved event; starts as the device default.
     */
    private String timeZoneId;
    /**
     * Time of day handed to the time picker and parsed into hour and minute in buildEvents; it
     * gets a default only when the time panel stays visible.
     */
    private String timeData;
    /**
     * Stays 0 in sample mode, because only the real-calendar branch of loadCalendarOptions assigns
     * it.
     */
    private long calendarId=0;
    private int calendarIndex=0;
    private int timeZoneIndex=0;
    private int collectType=0;
    private int alertType=Constants.AlertType.METHOD_ALERT.getValue();
    /**
     * Target state for the next toggle-all press; toggleAllCheckboxes flips it after each use.
     */
    private boolean allChecked=true;
    /**
     * ScheduleItem list produced by buildEvents on the build thread and read by
     * buildSummaryMessage and saveEvents.
     */
    private ArrayList events;

    /**
     * Saves the built events off the main thread; the Handler is bound to the main looper so
     * hideLoading runs on the UI thread once saving ends.
     */
    private class SaveEventsThread extends Thread {
        public void run() {
            DebugLog.logMethod();
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    hideLoading();
                }
            };
            saveEvents();
            // Sent only after saveEvents returns, so the spinner stays up for the whole insert.
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * Turns each built ScheduleItem into event ContentValues for the chosen calendar and time
     * zone, then inserts them all in one call together with optional reminder values.
     */
    private void saveEvents() {
        DebugLog.logMethod();
        CalendarHelper calendarHelper = new CalendarHelper(requireContext());
        ArrayList<ContentValues> eventList = new ArrayList<>();
        ContentValues reminderValues = null;
        // When the reminder switch is off, reminderValues stays null and insertEvents receives
        // null for the reminder.
        if (reminderSwitch.isChecked()) {
            reminderValues = calendarHelper.buildReminderValues(
                    Constants.CollectType.valueAt(collectType),
                    Constants.AlertType.valueAt(alertType));
        }
        // events holds ScheduleItem objects, so the raw list is cast for iteration.
        for (ScheduleItem item : (ArrayList<ScheduleItem>) events) {
            eventList.add(calendarHelper.buildEventValues(calendarId, item.getTitle(), item.getMemo(), TimeZone.getTimeZone(timeZoneId), item.getStartDate()));
        }
        // Success uses request id 8, whose result dismisses this dialog; failure uses 9, which
        // onTextDialogResult ignores, so the user stays on the form and can retry.
        if (calendarHelper.insertEvents(eventList, reminderValues)) {
            showAlert(
                    navigator.getThemeString(requireContext().getTheme(), ResourceIds.saveSuccessTitle),
                    navigator.getThemeString(requireContext().getTheme(), ResourceIds.saveSuccessMessage),
                    8);
        } else {
            showAlert(
                    navigator.getThemeString(requireContext().getTheme(), ResourceIds.saveFailedTitle),
                    navigator.getThemeString(requireContext().getTheme(), ResourceIds.saveFailedMessage),
                    9);
        }
    }
    /**
     * Builds the event list off the main thread, then shows an error or the summary; each branch
     * sends the message that hides the spinner.
     */
    private class BuildEventsThread extends Thread {
        public void run() {
            DebugLog.logMethod();
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    hideLoading();
                }
            };
            Bundle dialogBundle=new Bundle();
            buildEvents();
            // An empty result, for example when no dates in the range match, ends with an error
            // dialog and no summary.
            if (events == null || events.isEmpty()) {
                TextDialog messageDialog = TextDialog.newInstance();
                dialogBundle.putString("TITLE_NAME", navigator.getThemeString(requireContext().getTheme(), ResourceIds.errorTitle));
                dialogBundle.putString("MESSAGE_NAME", navigator.getThemeString(requireContext().getTheme(), ResourceIds.noEventsMessage));
                dialogBundle.putBoolean("CANCEL_FLG_NAME", false);
                messageDialog.setArguments(dialogBundle);
                messageDialog.show(getParentFragmentManager());
                handler.sendEmptyMessage(0);
            } else if (events.size() > 400) {
                TextDialog messageDialog = TextDialog.newInstance();
                dialogBundle.putString("TITLE_NAME", navigator.getThemeString(requireContext().getTheme(), ResourceIds.errorTitle));
                dialogBundle.putString("MESSAGE_NAME", navigator.formatThemeArgs(requireContext().getTheme(), ResourceIds.tooManyEventsMessage,
                        new String[]{String.valueOf(events.size()), String.valueOf(400)}));
                dialogBundle.putBoolean("CANCEL_FLG_NAME", false);
                messageDialog.setArguments(dialogBundle);
                messageDialog.show(getParentFragmentManager());
                handler.sendEmptyMessage(0);
            } else {
                // Only this path shows the summary, whose OK result starts SaveEventsThread.
                buildSummaryMessage();
                handler.sendEmptyMessage(0);
            }
        }
    }
    /**
     * Reads every row of the "trashDetail" table into ScheduleItem objects and closes the cursor
     * and database before returning.
     */
    private ArrayList loadTrashItems() {
        DebugLog.logMethod();
        ArrayList items;
        TrashDatabase trashDatabase = new TrashDatabase(requireContext());
        Cursor cursor = trashDatabase.queryAll("trashDetail");
        items = ScheduleItem.listFromCursor(cursor);
        cursor.close();
        trashDatabase.closeDatabase();
        return items;
    }
    /**
     * Builds the range start at 00:00:00 on the entered date in the selected zone. The month is
     * reduced by one because Calendar months are zero-based: a parsed month of 3 becomes index 2
     * (MARCH). The date fields are set last; Calendar.set(year, month, day) leaves the hour,
     * minute and second already set.
     */
    private Calendar getStartDate() {
        DebugLog.logMethod();
        Calendar timeCal = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        int year = navigator.parseYear(startDateInput.getText().toString());
        int month = navigator.parseMonth(startDateInput.getText().toString())-1;
        int day = navigator.parseDay(startDateInput.getText().toString());
        timeCal.set(Calendar.HOUR_OF_DAY, 0);
        timeCal.set(Calendar.MINUTE, 0);
        timeCal.set(Calendar.SECOND, 0);
        timeCal.set(year, month, day);
        return timeCal;
    }
    /**
     * Same as getStartDate, but the time is set to 23:59:59 so the end date counts as a whole day.
     */
    private Calendar getEndDate() {
        DebugLog.logMethod();
        Calendar timeCal = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        int year = navigator.parseYear(endDateInput.getText().toString());
        int month = navigator.parseMonth(endDateInput.getText().toString())-1;
        int day = navigator.parseDay(endDateInput.getText().toString());
        timeCal.set(Calendar.HOUR_OF_DAY, 23);
        timeCal.set(Calendar.MINUTE, 59);
        timeCal.set(Calendar.SECOND, 59);
        timeCal.set(year, month, day);
        return timeCal;
    }
    /**
     * Collects the ids of the checked boxes in display order, using two passes: one to size the
     * array exactly, one to fill it. With five boxes where only the second and fourth are checked,
     * the result has length 2 and holds their record ids. With nothing checked, it is an empty
     * array.
     */
    private int[] getCheckedTrashIds() {
        DebugLog.logMethod();
        int itemId=0;
        int checkCount=0;
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                checkCount++;
            }
        }
        int[] trashIds = new int[checkCount];
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                trashIds[itemId]=checkBox.getId();
                itemId++;
            }
        }
        return trashIds;
    }
    /**
     * Handles results of every TextDialog this class opens, dispatched on the request id that
     * showDialog stored.
     */
    private void onTextDialogResult(String fragmentTag, Bundle dialogBundle) {
        // 7 and 8 close this dialog, 6 is the confirmed summary; other buttons need no action
        int buttonId = dialogBundle.getInt("RETURN_BTN_ID");
        if (buttonId == 7) {
            dismiss();
        } else if (buttonId == 8) {
            dismiss();
        } else if (buttonId == 6) {
            // Saving starts only on RESULT_OK. In sample mode a toast replaces the save, so no
            // calendar is written.
            if (dialogBundle.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
                if (navigator.isSampleMode(requireContext())) {
                    navigator.showShortToast(navigator.getThemeString(requireContext().getTheme(), ResourceIds.sampleModeNotice), requireContext());
                } else {
                    super.showSpinner();
                    (new CalendarLinkDialog.SaveEventsThread()).start();
                }
            }
        }
    }
    /**
     * Routes a picker result by the request id set in onClick (2 account, 3 time zone, 4 collect
     * type, 5 alert type); a cancelled picker changes nothing.
     */
    private void onRadioDialogResult(String fragmentTag, Bundle dialogBundle) {
        if (dialogBundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        int buttonId = dialogBundle.getInt("RETURN_BTN_ID");
        // Defaults to 0 if the bundle lacks the key, which selects the first calendar or zone.
        int selectedIndex = dialogBundle.getInt("RETURN_PRIMARY_DATA_ID", 0);
        String displayName = dialogBundle.getString("RETURN_DATA_TEXT");
        if (buttonId == 2) {
            calendarIndex=selectedIndex;
            calendarId = calendarIds[selectedIndex];
            accountInput.setText(displayName);
        } else if (buttonId == 3) {
            timeZoneIndex=selectedIndex;
            timeZoneId=timeZoneIds[selectedIndex];
            timeZoneInput.setText(displayName);
        } else if (buttonId == 4) {
            // The returned value is kept as-is and later passed to Constants.CollectType.valueAt
            // and AlertType.valueAt in saveEvents.
            collectType=selectedIndex;
            collectTypeInput.setText(displayName);
        } else if (buttonId == 5) {
            alertType=selectedIndex;
            alertTypeInput.setText(displayName);
        }
    }
    /**
     * Stores the picked time both as raw data for buildEvents and as display text; the request id
     * is not checked because only one time picker is opened.
     */
    private void onTimeDialogResult(String fragmentTag, Bundle dialogBundle) {
        if (dialogBundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        timeData = dialogBundle.getString("RETURN_TIME_DATA");
        timeInput.setText(dialogBundle.getString("RETURN_DATA_TEXT"));
    }
    public static CalendarLinkDialog newInstance() {
        DebugLog.logMethod();
        return new CalendarLinkDialog();
    }
    /**
     * Registers this fragment as lifecycle owner on the parent manager, so results from the child
     * dialogs reach the handlers below while this dialog is alive.
     */
    private void registerResultListeners() {
        DebugLog.logMethod();
        getParentFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY",
                this, (fragmentTag, dialogBundle) ->
                        onTextDialogResult(fragmentTag, dialogBundle));
        getParentFragmentManager().setFragmentResultListener("RADIO_DIALOG_REQUEST_KEY",
                this, (fragmentTag, dialogBundle) ->
                        onRadioDialogResult(fragmentTag, dialogBundle));
        getParentFragmentManager().setFragmentResultListener("TIME_PICKER_DIALOG_REQUEST_KEY",
                this, (fragmentTag, dialogBundle) ->
                        onTimeDialogResult(fragmentTag, dialogBundle));
    }
    /**
     * Checks every box when none are checked, clears every box when all are checked, and otherwise
     * applies the stored allChecked target, then flips it. Trace from the initial state (all
     * unchecked, allChecked true): every box becomes checked and allChecked becomes false. The
     * next press sees all checked, so it sets false, clears every box and leaves allChecked true.
     */
    private void toggleAllCheckboxes() {
        DebugLog.logMethod();
        boolean allSelected=true;
        boolean allUnselected=true;
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                allUnselected=false;
            } else {
                allSelected=false;
            }
        }
        if (allSelected) {
            allChecked=false;
        } else if (allUnselected) {
            allChecked=true;
        }
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(allChecked);
        }
        allChecked=!allChecked;
    }
    /**
     * Resets the form to its first step and builds the item checkboxes. It returns false when no
     * repeating item exists, after showing an alert whose result dismisses the dialog.
     */
    private boolean showResults(ArrayList trashItems) {
        DebugLog.logMethod();
        calendarSetting.setVisibility(View.VISIBLE);
        inputPanel.setVisibility(View.GONE);
        reminderPanel.setVisibility(View.GONE);
        allTextCheckBox.setChecked(true);
        textOptionPanel.setVisibility(View.GONE);
        memoInput.setVisibility(View.GONE);
        allMemoCheckBox.setChecked(true);
        nextButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        // Removes non-repeating items from the caller's list in place. It walks backwards so that
        // a removal does not shift the indexes still to be visited.
        if (trashItems != null && !trashItems.isEmpty()) {
            for (int i = trashItems.size() - 1; i >= 0; i--) {
                if (!((ScheduleItem) trashItems.get(i)).isRepeating()) {
                    trashItems.remove(i);
                }
            }
        }
        if (trashItems == null || trashItems.size() < 1) {
            calendarErrorText.setVisibility(View.VISIBLE);
            showAlert(
                    navigator.getThemeString(requireContext().getTheme(), ResourceIds.errorTitle),
                    navigator.getThemeString(requireContext().getTheme(), ResourceIds.noTrashMessage),
                    7);
            return false;
        }
        calendarErrorText.setVisibility(View.GONE);
        // Both date fields start at today's date, so the default range is a single day.
        Calendar nearAlertDate= Calendar.getInstance();
        startDateInput.setText(navigator.formatCalendarDate(nearAlertDate));
        endDateInput.setText(navigator.formatCalendarDate(nearAlertDate));
        int collectChoice=settings.getInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE);
        // When an overall collect type is configured, the time panel is hidden. buildEvents and
        // buildSummaryMessage test that visibility to decide whether to override event times.
        if (collectChoice != Constants.CollectChoice.NONE.getValue()) {
            timeOfDayPanel.setVisibility(View.GONE);
        } else {
            timeData = "0800";
            timeInput.setText(navigator.formatTimeString(timeData, requireContext()));
        }
        // Requires loadCalendarOptions to have filled the name arrays; onCreateDialog's
        // short-circuit && keeps that order.
        accountInput.setText(calendarNames[calendarIndex]);
        timeZoneInput.setText(timeZoneNames[timeZoneIndex]);
        collectTypeInput.setText(navigator.getThemeString(requireContext().getTheme(), Constants.CollectType.labelResId(collectType)));
        alertTypeInput.setText(navigator.getThemeString(requireContext().getTheme(), Constants.AlertType.labelResId(alertType)));
        checkBoxes=new CheckBox[trashItems.size()];
        for (int i=0; i<trashItems.size(); i++) {
            checkBoxes[i]=new CheckBox(requireContext(),null);
            checkBoxes[i].setId(((ScheduleItem)trashItems.get(i)).getRecordId());
            checkBoxes[i].setText(((ScheduleItem)trashItems.get(i)).getTitle());
            checkBoxes[i].setChecked(false);
            // Enlarges the default text by 20%: a 40 px size becomes 48 px.
            checkBoxes[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (checkBoxes[i].getTextSize() * 1.2));
            checkBoxes[i].setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.checkBoxText, requireContext().getTheme()));
        }
        // One LayoutParams instance is shared by all boxes; setMargins takes pixels, so the margin
        // is 4 px on each side.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(4, 4, 4, 4);
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setLayoutParams(p);
            checkboxContainer.addView(checkBox);
        }
        return true;
    }
    /**
     * Asks CalendarRepository for the occurrences of the checked items between the start and end
     * dates. It then applies, in order, the title rule, the fixed time of day and the memo
     * override to each returned item.
     */
    private void buildEvents() {
        DebugLog.logMethod();
        CalendarRepository reminderScheduler=new CalendarRepository(requireContext());
        events=reminderScheduler.getAlertsForIds(getCheckedTrashIds(), getStartDate(), getEndDate());
        if (!allTextCheckBox.isChecked()) {
            for (ScheduleItem item : (ArrayList<ScheduleItem>) events) {
                // The checked radio id is read on every pass but is the same for all items. If no
                // option is selected, titles stay unchanged.
                int selectedId = matchRadioGroup.getCheckedRadioButtonId();
                if (selectedId == ResourceIds2.replaceTitleRadio) {
                    item.setTitle(textInput.getText().toString());
                } else if (selectedId == ResourceIds2.appendTitleRadio) {
                    item.setTitle(item.getTitle() + textInput.getText().toString());
                } else if (selectedId == ResourceIds2.prependTitleRadio) {
                    item.setTitle(textInput.getText().toString() + item.getTitle());
                }
            }
        }
        // Overrides only the hour, minute and second of each occurrence's start; the date from the
        // repository is kept.
        if (timeOfDayPanel.getVisibility()==View.VISIBLE) {
            for (ScheduleItem item : (ArrayList<ScheduleItem>) events) {
                Calendar cal = item.getStartDate();
                cal.set(Calendar.HOUR_OF_DAY, navigator.parseHour(timeData));
                cal.set(Calendar.MINUTE, navigator.parseMinute(timeData));
                cal.set(Calendar.SECOND, 0);
                item.setStartDate(cal);
            }
        }
        if (!allMemoCheckBox.isChecked()) {
            for (ScheduleItem item : (ArrayList<ScheduleItem>) events) {
                item.setMemo(memoInput.getText().toString());
            }
        }
    }
    /**
     * Builds the confirmation text by appending sections in a fixed order: header, title rule,
     * memo, start and end dates, time if shown, account, time zone, reminder settings and event
     * count. selectedTimezoneName first holds the title text and later the message built up to the
     * time-zone section.
     */
    private void buildSummaryMessage() {
        DebugLog.logMethod();
        int selectedId;
        String selectedTimezoneName;
        String alertSummaryTitle = navigator.getThemeString(requireContext().getTheme(), ResourceIds.summaryHeader);
        // In sample mode a prefix is placed before the header.
        if (navigator.isSampleMode(requireContext())) alertSummaryTitle=navigator.getThemeString(requireContext().getTheme(), ResourceIds.summarySamplePrefix)+alertSummaryTitle;
        String alertSummaryText;
        if (allTextCheckBox.isChecked()) {
            alertSummaryText = alertSummaryTitle + navigator.getThemeString(requireContext().getTheme(), ResourceIds.summaryTitleUnchanged);
        } else {
            selectedTimezoneName = textInput.getText().toString();
            // An empty title text is replaced by a placeholder string so the summary never shows a
            // blank value.
            if (selectedTimezoneName == null || selectedTimezoneName.isEmpty()) {
                selectedTimezoneName = navigator.getThemeString(requireContext().getTheme(), ResourceIds.summaryEmptyText);
            }
            selectedId = matchRadioGroup.getCheckedRadioButtonId();
            if (selectedId == ResourceIds2.replaceTitleRadio) {
                alertSummaryText = alertSummaryTitle + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryTitleReplaced, selectedTimezoneName);
            } else if (selectedId == ResourceIds2.appendTitleRadio) {
                alertSummaryText = alertSummaryTitle + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryTitleAppended, selectedTimezoneName);
            } else if (selectedId == ResourceIds2.prependTitleRadio) {
                alertSummaryText = alertSummaryTitle + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryTitlePrepended, selectedTimezoneName);
            } else {
                alertSummaryText = alertSummaryTitle;
            }
        }
        String alertMemoText;
        if (allMemoCheckBox.isChecked()) {
            alertMemoText = alertSummaryText + navigator.getThemeString(requireContext().getTheme(), ResourceIds.summaryMemoUnchanged);
        } else {
            alertMemoText = memoInput.getText().toString();
            // An empty memo is likewise shown as a placeholder string, although buildEvents still
            // writes the empty memo to every event.
            if (alertMemoText == null || alertMemoText.isEmpty()) {
                alertMemoText = navigator.getThemeString(requireContext().getTheme(), ResourceIds.summaryEmptyMemo);
            }
            alertMemoText = alertSummaryText + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryMemo, alertMemoText);
        }
        String alertStartDateText = alertMemoText + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryStartDate, startDateInput.getText().toString());
        String alertEndDateText = alertStartDateText + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryEndDate, endDateInput.getText().toString());
        String alertTimeText;
        // Mirrors buildEvents: the time line appears only when the time override was applied.
        if (timeOfDayPanel.getVisibility() == View.VISIBLE) {
            alertTimeText = alertEndDateText + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryTime, timeInput.getText().toString());
        } else {
            alertTimeText = alertEndDateText;
        }
        String alertAccountText = alertTimeText + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryAccount, accountInput.getText().toString());
        selectedTimezoneName = alertAccountText + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryTimeZone, timeZoneInput.getText().toString());
        String alertReminderText;
        // With the reminder on, the collect type and alert type labels shown in their inputs are
        // added; with it off, only a single off line is added.
        if (reminderSwitch.isChecked()) {
            alertReminderText = selectedTimezoneName + navigator.getThemeString(requireContext().getTheme(), ResourceIds.summaryReminderOn);
            alertReminderText = alertReminderText + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryCollectType, collectTypeInput.getText().toString());
            alertReminderText = alertReminderText + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryAlertType, alertTypeInput.getText().toString());
        } else {
            alertReminderText = selectedTimezoneName + navigator.getThemeString(requireContext().getTheme(), ResourceIds.summaryReminderOff);
        }
        String alertCountMessage = alertReminderText + navigator.formatThemeText(requireContext().getTheme(), ResourceIds.summaryCount, String.valueOf(events.size()));
        // Request id 6 with the HTML flag set; an OK result in onTextDialogResult starts the save.
        showDialog(
                navigator.getThemeString(requireContext().getTheme(), ResourceIds.summaryTitle),
                alertCountMessage,
                6,
                true, true);
    }
    /**
     * Looks up every view from the dialog's content and wires the listeners. The sample-mode label
     * is shown only in sample mode.
     */
    private void bindViews(Dialog dialog) {
        DebugLog.logMethod();
        if (navigator.isSampleMode(requireContext())) {
            dialog.findViewById(ResourceIds2.sampleModeLabel).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(ResourceIds2.sampleModeLabel).setVisibility(View.GONE);
        }
        scrollView = dialog.findViewById(ResourceIds2.scrollView);
        startDateSetting = dialog.findViewById(ResourceIds2.startDateSetting);
        endDateSetting = dialog.findViewById(ResourceIds2.endDateSetting);
        timeOfDayPanel = dialog.findViewById(ResourceIds2.timeOfDayPanel);
        calendarErrorText = dialog.findViewById(ResourceIds2.calendarErrorText);
        checkboxErrorText = dialog.findViewById(ResourceIds2.checkboxErrorText);
        startDateLabel = dialog.findViewById(ResourceIds2.startDateLabel);
        endDateLabel = dialog.findViewById(ResourceIds2.endDateLabel);
        textInput = dialog.findViewById(ResourceIds2.textInput);
        // Key listeners let onKey close the keyboard on Enter in the two free-text fields.
        textInput.setOnKeyListener(this);
        memoInput = dialog.findViewById(ResourceIds2.memoInput);
        memoInput.setOnKeyListener(this);
        startDateInput = dialog.findViewById(ResourceIds2.startDateInput);
        endDateInput = dialog.findViewById(ResourceIds2.endDateInput);
        timeInput = dialog.findViewById(ResourceIds2.timeInput);
        accountInput = dialog.findViewById(ResourceIds2.accountInput);
        timeZoneInput = dialog.findViewById(ResourceIds2.timeZoneInput);
        collectTypeInput = dialog.findViewById(ResourceIds2.collectTypeInput);
        alertTypeInput = dialog.findViewById(ResourceIds2.alertTypeInput);
        calendarSetting = dialog.findViewById(ResourceIds2.calendarSetting);
        checkboxContainer = dialog.findViewById(ResourceIds2.checkboxContainer);
        inputPanel = dialog.findViewById(ResourceIds2.inputPanel);
        textOptionPanel = dialog.findViewById(ResourceIds2.textOptionPanel);
        reminderPanel = dialog.findViewById(ResourceIds2.reminderPanel);
        allTextCheckBox = dialog.findViewById(ResourceIds2.allTextCheckBox);
        allMemoCheckBox = dialog.findViewById(ResourceIds2.allMemoCheckBox);
        matchRadioGroup = dialog.findViewById(ResourceIds2.matchRadioGroup);
        reminderSwitch = dialog.findViewById(ResourceIds2.reminderSwitch);
        nextButton = dialog.findViewById(ResourceIds2.nextButton);
        backButton = dialog.findViewById(ResourceIds2.backButton);
        confirmButton = dialog.findViewById(ResourceIds2.confirmButton);
        cancelButton = dialog.findViewById(ResourceIds2.cancelButton);
        dialog.findViewById(ResourceIds2.reminderRow).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.startDateRow).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.endDateRow).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.timeRow).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.accountRow).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.timeZoneRow).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.collectTypeRow).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.alertTypeRow).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.toggleAllButton).setOnClickListener(this);
        allTextCheckBox.setOnCheckedChangeListener(this);
        allMemoCheckBox.setOnCheckedChangeListener(this);
        reminderSwitch.setOnCheckedChangeListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    /**
     * Fills the calendar and time zone choice arrays. It returns false after showing a closing
     * alert when the device reports no calendars.
     */
    private boolean loadCalendarOptions() {
        DebugLog.logMethod();
        int i;
        if (!navigator.isSampleMode(requireContext())) {
            CalendarHelper calendarHelper = new CalendarHelper(requireContext());
            List<Map<String, Object>> calendars = calendarHelper.queryCalendars();
            if (calendars == null || calendars.size()<1) {
                showAlert(
                        navigator.getThemeString(requireContext().getTheme(), ResourceIds.errorTitle),
                        navigator.getThemeString(requireContext().getTheme(), ResourceIds.noCalendarMessage),
                        7);
                return false;
            }
            calendarIndexes = new int[calendars.size()];
            calendarIds = new long[calendars.size()];
            calendarNames = new String[calendars.size()];
            for (i=0; i<calendars.size(); i++) {
                calendarIndexes[i]=i;
                // Each map's "KEY_NAME_ID" value is cast to Long. The display name joins the
                // account and calendar names with "/".
                calendarIds[i]=(Long) calendars.get(i).get("KEY_NAME_ID");
                calendarNames[i]=calendars.get(i).get("KEY_NAME_ACCOUNT_NAME")+"/"+calendars.get(i).get("KEY_NAME_CALENDAR_NAME");
            }
            // The first listed calendar is the default target, matching calendarIndex 0.
            calendarId=calendarIds[0];
        } else {
            // Sample mode uses four fixed entries with ids 0 to 3 and queries no calendars.
            calendarIndexes = new int[4];
            calendarIds = new long[4];
            calendarNames = new String[4];
            calendarIndexes[0]=0;
            calendarIds[0]=0;
            calendarNames[0]=navigator.getThemeString(requireContext().getTheme(), ResourceIds.sampleCalendar1);
            calendarIndexes[1]=1;
            calendarIds[1]=1;
            calendarNames[1]=navigator.getThemeString(requireContext().getTheme(), ResourceIds.sampleCalendar2);
            calendarIndexes[2]=2;
            calendarIds[2]=2;
            calendarNames[2]=navigator.getThemeString(requireContext().getTheme(), ResourceIds.sampleCalendar3);
            calendarIndexes[3]=3;
            calendarIds[3]=3;
            calendarNames[3]=navigator.getThemeString(requireContext().getTheme(), ResourceIds.sampleCalendar4);
        }
        // Selects the device's default zone. If its ID is missing from getAvailableIDs,
        // timeZoneIndex keeps its old value while timeZoneId still holds the default.
        timeZoneId=TimeZone.getDefault().getID();
        String[] timeZoneIdArray=TimeZone.getAvailableIDs();
        timeZoneIndexes = new int[timeZoneIdArray.length];
        timeZoneIds = new String[timeZoneIdArray.length];
        timeZoneNames = new String[timeZoneIdArray.length];
        for (i=0; i<timeZoneIdArray.length; i++) {
            TimeZone timeZone=TimeZone.getTimeZone(timeZoneIdArray[i]);
            timeZoneIndexes[i]=i;
            timeZoneIds[i]=timeZone.getID();
            timeZoneNames[i]=timeZone.getDisplayName();
            if (timeZone.getID().equals(timeZoneId)) {
                timeZoneIndex=i;
            }
        }
        return true;
    }
    /**
     * Returns true when validation fails, which is the reverse of a success flag. Callers go on
     * only when it returns false. The validator marks the error text and calendar panel and shows
     * the first error.
     */
    private boolean validateCheckboxes() {
        DebugLog.logMethod();
        boolean hasError = false;
        ArrayList errorList = new ArrayList();
        InputValidator validator=new InputValidator(getContext());
        errorList.add(validator.checkCheckboxes(checkBoxes, checkboxErrorText, calendarSetting));
        validator.applyValidation(errorList);
        // Each error entry is a map whose "ERROR_FLG" Boolean marks a failed check; one flagged
        // entry is enough to fail.
        for (HashMap error : (ArrayList<HashMap>) errorList) {
            if ((Boolean) error.get("ERROR_FLG")) {
                hasError = true;
                break;
            }
        }
        if (hasError) {
            validator.showFirstError(errorList, 11, this);
            return true;
        }
        return false;
    }
    /**
     * Returns true on failure, like validateCheckboxes. It checks the range built by getStartDate
     * and getEndDate and highlights both date labels and settings.
     */
    private boolean validateDates() {
        DebugLog.logMethod();
        boolean hasError = false;
        ArrayList errorList = new ArrayList();
        InputValidator validator=new InputValidator(getContext());
        CustomTextView[] datePanelLabels = {startDateLabel, endDateLabel};
        CustomSettingLinearLayout[] datePanelSettings = {startDateSetting, endDateSetting};
        errorList.add(validator.checkDateRange(getStartDate(), getEndDate(), datePanelLabels, datePanelSettings));
        validator.applyValidation(errorList);
        for (HashMap error : (ArrayList<HashMap>) errorList) {
            if ((Boolean) error.get("ERROR_FLG")) {
                hasError = true;
                break;
            }
        }
        if (hasError) {
            validator.showFirstError(errorList, 11, this);
            return true;
        }
        return false;
    }
    /**
     * Shows the intro text once loading succeeds; its wording depends on sample mode, and both use
     * request id 10.
     */
    private void showConfirmDialog() {
        DebugLog.logMethod();
        if (navigator.isSampleMode(requireContext())) {
            showDialog(
                    navigator.getThemeString(requireContext().getTheme(), ResourceIds.sampleIntroTitle),
                    navigator.getThemeString(requireContext().getTheme(), ResourceIds.sampleIntroMessage),
                    10,
                    false, true);
        } else {
            showDialog(
                    navigator.getThemeString(requireContext().getTheme(), ResourceIds.introTitle),
                    navigator.getThemeString(requireContext().getTheme(), ResourceIds.introMessage),
                    10,
                    false, true);
        }
    }
    /**
     * Shows a plain-text alert that cannot be cancelled.
     */
    private void showAlert( String title, String message, int requestId) {
        DebugLog.logMethod();
        showAlertWithCancel(title, message, requestId, false);
    }
    private void showAlertWithCancel(String title, String message, int requestId, boolean cancelable) {
        DebugLog.logMethod();
        showDialog(title, message, requestId, cancelable, false);
    }
    /**
     * Every text dialog of this class goes through here. requestId is stored as "INPUT_BTN_ID" and
     * comes back as "RETURN_BTN_ID" to onTextDialogResult.
     */
    private void showDialog(String title, String message, int requestId, boolean cancelable, boolean sendHtml) {
        DebugLog.logMethod();
        Bundle dialogBundle = new Bundle();
        TextDialog messageDialog = TextDialog.newInstance();
        dialogBundle.putString("TITLE_NAME", title);
        dialogBundle.putString("MESSAGE_NAME", message);
        dialogBundle.putBoolean("CANCEL_FLG_NAME", cancelable);
        dialogBundle.putInt("INPUT_BTN_ID", requestId);
        dialogBundle.putBoolean("HTML_FLG_NAME", sendHtml);
        messageDialog.setArguments(dialogBundle);
        messageDialog.show(getParentFragmentManager());
    }

    @Override
    public void onStop() {
        DebugLog.logMethod();
        super.onStop();
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Dialog contentDialog = super.bindButtons(super.setContentLayout(LayoutIds.calendarLinkDialog, dialog, "CALENDAR_LINK_DIALOG_REQUEST_KEY"));
        Dialog titledDialog = super.setTitleAndReturn(navigator.getThemeString(requireContext().getTheme(), ResourceIds.calendarLinkTitle), contentDialog);
        super.showActionButton(HelpDialog.helpDialogLink);
        super.setLayoutVisible(false);
        bindViews(titledDialog);
        registerResultListeners();
        if (loadCalendarOptions() && showResults(loadTrashItems())) {
            super.setLayoutVisible(true);
            showConfirmDialog();
        }
        // Logged with value 0 whether or not loading succeeded; value 1 marks the start of event
        // building in onClick.
        analytics.logEvent(AnalyticsLogger.LogEvent.CALENDAR_LINK_DIALOG_1, 0);
        return titledDialog;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(buttonView, getContext());
        if (buttonView.getId() == ResourceIds2.allTextCheckBox) {
            if (buttonView.isChecked()) {
                textOptionPanel.setVisibility(View.GONE);
            } else {
                textOptionPanel.setVisibility(View.VISIBLE);
            }
        } else if (buttonView.getId() == ResourceIds2.allMemoCheckBox) {
            if (buttonView.isChecked()) {
                memoInput.setVisibility(View.GONE);
            } else {
                memoInput.setVisibility(View.VISIBLE);
            }
        } else if (buttonView.getId() == ResourceIds2.reminderSwitch) {
            if (buttonView.isChecked()) {
                reminderPanel.setVisibility(View.VISIBLE);
                navigator.scheduleScrollToBottom(scrollView);
            } else {
                reminderPanel.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getContext());
        if (view.getId() == ResourceIds2.toggleAllButton) {
            toggleAllCheckboxes();
        } else if (view.getId() == ResourceIds2.reminderRow) {
            super.applyDefaultTransition();
            // Tapping the whole reminder row toggles the switch, which fires onCheckedChanged to
            // show or hide the panel.
            reminderSwitch.setChecked(!reminderSwitch.isChecked());
        } else if (view.getId() == ResourceIds2.startDateRow) {
            navigator.showDatePicker(requireContext(), startDateInput);
        } else if (view.getId() == ResourceIds2.endDateRow) {
            navigator.showDatePicker(requireContext(), endDateInput);
        } else if (view.getId() == ResourceIds2.timeRow) {
            TimePickerDialog timePicker = TimePickerDialog.newInstance();
            Bundle dialogBundle = new Bundle();
            dialogBundle.putString("TITLE_NAME",
                    navigator.getThemeString(requireContext().getTheme(), ResourceIds.timePickerTitle));
            dialogBundle.putString("INPUT_TIME_DATA", timeData);
            // Request id 1 for the time picker; its result arrives through the time-picker
            // listener registered in registerResultListeners.
            dialogBundle.putInt("INPUT_BTN_ID", 1);
            dialogBundle.putBoolean("INPUT_EASY_FLG", navigator.isEasyMode(getContext()));
            dialogBundle.putBoolean("INPUT_AFTER_ALERT_COLLECT_CHECK_FLG", false);
            timePicker.setArguments(dialogBundle);
            timePicker.show(getParentFragmentManager());
        } else if (view.getId() == ResourceIds2.backButton) {
            calendarSetting.setVisibility(View.VISIBLE);
            inputPanel.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            navigator.scheduleScrollToTop(scrollView);
        } else if (view.getId() == ResourceIds2.accountRow) {
            RadioDialog radioDialog = RadioDialog.newInstance();
            // Each picker is opened with its current selection and a request id that
            // onRadioDialogResult maps back to a field.
            radioDialog.configureWithHeader(radioDialog,
                    2, calendarIndex, navigator.getThemeString(requireContext().getTheme(), ResourceIds.accountPickerTitle), calendarIndexes, calendarNames, null, null, true, navigator.getThemeString(requireContext().getTheme(), ResourceIds.accountPickerHeader))
                    .show(getParentFragmentManager());
        } else if (view.getId() == ResourceIds2.timeZoneRow) {
            RadioDialog radioDialog = RadioDialog.newInstance();
            radioDialog.configureSimple(radioDialog,
                    3, timeZoneIndex, navigator.getThemeString(requireContext().getTheme(), ResourceIds.timeZonePickerTitle), timeZoneIndexes, timeZoneNames)
                    .show(getParentFragmentManager());
        } else if (view.getId() == ResourceIds2.collectTypeRow) {
            RadioDialog radioDialog = RadioDialog.newInstance();
            radioDialog.configureSimple(radioDialog,
                    4, collectType, navigator.getThemeString(requireContext().getTheme(), ResourceIds.collectTypePickerTitle), Constants.CollectType.ids(), Constants.labelsFor(Constants.CollectType.nameResIds(), requireContext()))
                    .show(getParentFragmentManager());
        } else if (view.getId() == ResourceIds2.alertTypeRow) {
            RadioDialog radioDialog = RadioDialog.newInstance();
            radioDialog.configureWithSubText(radioDialog,
                    5, alertType, navigator.getThemeString(requireContext().getTheme(), ResourceIds.alertTypePickerTitle), Constants.AlertType.ids(), Constants.labelsFor(Constants.AlertType.nameResIds(), requireContext()), Constants.labelsFor(Constants.AlertType.subTextResIds(), requireContext()))
                    .show(getParentFragmentManager());
        } else if (view.getId() == ResourceIds2.confirmButton) {
            // Goes to the second step only when at least the checkbox validation passes, swapping
            // which buttons and panels are shown.
            if (!validateCheckboxes()) {
                nextButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                calendarSetting.setVisibility(View.GONE);
                inputPanel.setVisibility(View.VISIBLE);
                navigator.scheduleScrollToTop(scrollView);
            }
        } else if (view.getId() == ResourceIds2.cancelButton) {
            // After the dates pass validation, BuildEventsThread builds the events; the spinner is
            // hidden by that thread's handler.
            if (validateDates()) {
                return;
            }
            analytics.logEvent(AnalyticsLogger.LogEvent.CALENDAR_LINK_DIALOG_1, 1);
            super.showSpinner();
            (new CalendarLinkDialog.BuildEventsThread()).start();
        } else {
            super.onClick(view);
        }
    }
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getContext());
        if (event == null) return false;
        if (view.getId() == ResourceIds2.textInput || view.getId() == ResourceIds2.memoInput) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                ((BaseActivity) requireContext()).hideKeyboard();
            }
        }
        return false;
    }

    @Override
    public void hideLoading() {
        DebugLog.logMethod();
        super.hideLoading();
    }
}

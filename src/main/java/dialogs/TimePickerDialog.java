/*
 * Lets the user choose a time of day and hands the chosen time back to whoever opened the dialog.
 * The user works either in a TimePicker editor or on a summary view with hour, minute and meridiem
 * texts and step buttons. onCreateDialog reads the arguments and settings, binds the views, loads
 * the starting time and registers a listener for a child confirmation dialog. On OK, argument
 * flags may first show a TextDialog warning. Its OK result with button id 1 comes back through
 * onResultReceived into returnTimeResult, which posts the time to the host activity or the parent
 * fragment manager and then dismisses.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomScrollView;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;

public class TimePickerDialog extends InputDialogFragment implements View.OnClickListener {

    /**
     * REQUEST_KEY tags the result this dialog posts and is also passed to setContentLayout.
     * RESULT_KEY is the only key the child listener reacts to, so a confirmation result posted
     * under any other key is ignored.
     */
    private static final String REQUEST_KEY = "TIME_PICKER_DIALOG_REQUEST_KEY";
    private static final String RESULT_KEY = "TEXT_DIALOG_REQUEST_KEY";
    private LinearLayout summaryLayout;
    private CustomScrollView scrollView;
    private CustomTextView hourText;
    private CustomTextView minuteText;
    private CustomTextView meridiemText;
    private TimePicker timePicker;
    private CustomButton easyDecreaseButton;
    private CustomButton decreaseButton;
    private CustomButton easyIncreaseButton;
    private CustomButton increaseButton;
    /**
     * Both fields are set once in onCreateDialog, before bindViews and loadInputTime.
     * updateTimeTexts reads timeFormat and showEditor reads easyMode.
     */
    private Constants.TimeFormat timeFormat;
    private boolean easyMode;

    /**
     * Loads every row of "trashDetail" and resolves each item's display time from the overall
     * collect type and time settings. It keeps each item for which navigator.isLaterTimeOfDay is
     * true, with the alert time as the first argument and the item's time as the second. Each kept
     * title is appended as one themed line. It returns null when the list is null or nothing
     * matched, and onClick treats that null as "no conflict".
     */
    private String buildCollectedItemsText(String alertTime) {
        DebugLog.logMethod();
        TrashDatabase database = new TrashDatabase(getActivity());
        Cursor cursor = database.queryAll("trashDetail");
        ArrayList<ScheduleItem> items = ScheduleItem.listFromCursor(cursor);
        // The cursor and database are closed before the loop, so the items must not depend on the
        // cursor after listFromCursor returns.
        cursor.close();
        database.closeDatabase();
        if (items != null) {
            StringBuilder builder = new StringBuilder();
            for (ScheduleItem item : items) {
                if (navigator.isLaterTimeOfDay(alertTime, item.resolveDisplayTime(
                        Constants.CollectChoice.fromValue(settings.getInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE)),
                        settings.getString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME)))) {
                    builder.append(navigator.formatThemeText(getActivity().getTheme(), ResourceIds.collect_item_line, item.getTitle()));
                }
            }
            // An empty builder gives null rather than an empty string.
            if (builder.length() != 0) {
                return builder.toString();
            }
        }
        return null;
    }

    /**
     * The hour and minute are read from the picker at call time, so the result includes any step
     * clicks. RETURN_TIME_DATA uses the same formatTime form that onClick compares against
     * settings, and RETURN_DATA_TEXT holds the display label. INPUT_BTN_ID is echoed back, and
     * getInt gives 0 when it is missing.
     */
    private void returnTimeResult() {
        DebugLog.logMethod();
        BaseBundle inputArgs = getInputArgs();
        Bundle result = new Bundle();
        result.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
        result.putInt("RETURN_BTN_ID", inputArgs.getInt("INPUT_BTN_ID"));
        result.putString("RETURN_TIME_DATA", navigator.formatTime(navigator.getPickerHour(timePicker), navigator.getPickerMinute(timePicker)));
        result.putString("RETURN_DATA_TEXT", navigator.formatTimeLabel(navigator.getPickerHour(timePicker), navigator.getPickerMinute(timePicker), getActivity()));
        // If the flag is absent, the result goes through getParentFragmentManager(). When the flag is set, the host
        // activity must be a BaseActivity, or the cast fails.
        if (inputArgs.getBoolean("INPUT_ACTIVITY_FLG", false)) {
            ((BaseActivity) getActivity()).onFragmentResult(REQUEST_KEY, result);
        } else {
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
        }
        // The dialog is dismissed only after the result has been posted.
        dismiss();
    }

    /**
     * A result other than RESULT_OK, such as a cancelled confirmation, leaves this dialog open so
     * the user can pick again. Button id 1 matches the INPUT_BTN_ID that onClick gives both
     * confirmation dialogs.
     */
    private void onResultReceived(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            return;
        }
        if (result.getInt("RETURN_BTN_ID", 0) == 1) {
            returnTimeResult();
        }
    }

    /**
     * Sets no arguments, so the caller must call setArguments before showing. onCreateDialog reads
     * TITLE_NAME from getArguments(), and loadInputTime calls length() on INPUT_TIME_DATA, so that
     * value must be present.
     */
    public static TimePickerDialog newInstance() {
        DebugLog.logMethod();
        TimePickerDialog dialog = new TimePickerDialog();
        return dialog;
    }

    /**
     * Registered on the child fragment manager because onClick shows the confirmation dialog
     * there. Passing this as the lifecycle owner means results are delivered only while this
     * fragment is at least started.
     */
    private void registerResultListener() {
        DebugLog.logMethod();
        TimePickerDialog self = this;
        getChildFragmentManager().setFragmentResultListener(RESULT_KEY, this, (requestKey, result) -> self.onResultReceived(requestKey, result));
    }

    /**
     * In ALL format the hour is shown as given and the meridiem label is hidden. Otherwise
     * navigator.isAm picks the label, and a PM hour is shown minus 12, so hour 15 appears as 3
     * with the pm label. The minute is always formatted with minute_format.
     */
    private void updateTimeTexts(int hour, int minute) {
        DebugLog.logMethod();
        if (timeFormat == Constants.TimeFormat.ALL) {
            hourText.setText(navigator.formatThemeInt(getActivity().getTheme(), ResourceIds.hour_format, hour));
            meridiemText.setVisibility(View.GONE);
        } else {
            meridiemText.setVisibility(View.VISIBLE);
            if (navigator.isAm(hour)) {
                meridiemText.setText(navigator.getThemeString(getActivity().getTheme(), ResourceIds.am_label));
                hourText.setText(navigator.formatThemeInt(getActivity().getTheme(), ResourceIds.hour_format, hour));
            } else {
                meridiemText.setText(navigator.getThemeString(getActivity().getTheme(), ResourceIds.pm_label));
                hourText.setText(navigator.formatThemeInt(getActivity().getTheme(), ResourceIds.hour_format, hour - 12));
            }
        }
        minuteText.setText(navigator.formatThemeInt(getActivity().getTheme(), ResourceIds.minute_format, minute));
    }

    /**
     * Only a 4-character INPUT_TIME_DATA is applied to the picker; any other length leaves the
     * picker as it is. All four step buttons are hidden first, then showEditor shows the right one
     * again in easy mode. Easy mode starts on the summary view, and normal mode starts on the
     * picker editor.
     */
    private void loadInputTime() {
        DebugLog.logMethod();
        String timeValue = getArguments().getString("INPUT_TIME_DATA");
        if (timeValue.length() == 4) {
            setPickerTime(navigator.parseHour(timeValue), navigator.parseMinute(timeValue));
            updateTimeTexts(navigator.getPickerHour(timePicker), navigator.getPickerMinute(timePicker));
        }
        easyDecreaseButton.setVisibility(View.GONE);
        decreaseButton.setVisibility(View.GONE);
        easyIncreaseButton.setVisibility(View.GONE);
        increaseButton.setVisibility(View.GONE);
        showEditor(!easyMode);
    }

    /**
     * The navigator setters return a picker, so the field is reassigned from each call.
     */
    private void setPickerTime(int hour, int minute) {
        DebugLog.logMethod();
        timePicker = navigator.setHour(timePicker, hour);
        timePicker = navigator.setMinute(timePicker, minute);
    }

    /**
     * Must run before loadInputTime, which uses these fields. The hour and minute step buttons and
     * OK are only wired to onClick, not kept as fields. Every listener set here goes to this
     * class's onClick.
     */
    private void bindViews(Dialog dialog) {
        DebugLog.logMethod();
        summaryLayout = dialog.findViewById(ResourceIds2.summary_layout);
        scrollView = dialog.findViewById(ResourceIds2.picker_scroll_view);
        hourText = dialog.findViewById(ResourceIds2.hour_text);
        minuteText = dialog.findViewById(ResourceIds2.minute_text);
        meridiemText = dialog.findViewById(ResourceIds2.meridiem_text);
        timePicker = (TimePicker) dialog.findViewById(ResourceIds2.time_picker);
        easyDecreaseButton = dialog.findViewById(ResourceIds2.easy_decrease_button);
        decreaseButton = dialog.findViewById(ResourceIds2.decrease_button);
        easyIncreaseButton = dialog.findViewById(ResourceIds2.easy_increase_button);
        increaseButton = dialog.findViewById(ResourceIds2.increase_button);
        dialog.findViewById(ResourceIds2.hour_up_button).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.hour_down_button).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.minute_up_button).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.minute_down_button).setOnClickListener(this);
        easyDecreaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        easyIncreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        dialog.findViewById(ResourceIds2.ok_button).setOnClickListener(this);
    }

    /**
     * true shows the scroll view holding the picker and hides the summary. false does the reverse
     * and refreshes the summary texts from the picker. In easy mode, compact layouts use the
     * decrease and increase pair and others use the easy pair. In each pair one button is shown
     * and one hidden, depending on which view is active.
     */
    private void showEditor(boolean showEditor) {
        DebugLog.logMethod();
        if (showEditor) {
            scrollView.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.GONE);
            if (easyMode) {
                if (systemState.isCompactLayout()) {
                    decreaseButton.setVisibility(View.GONE);
                    increaseButton.setVisibility(View.VISIBLE);
                } else {
                    easyDecreaseButton.setVisibility(View.GONE);
                    easyIncreaseButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            scrollView.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);
            updateTimeTexts(navigator.getPickerHour(timePicker), navigator.getPickerMinute(timePicker));
            if (easyMode) {
                if (systemState.isCompactLayout()) {
                    decreaseButton.setVisibility(View.VISIBLE);
                    increaseButton.setVisibility(View.GONE);
                } else {
                    easyDecreaseButton.setVisibility(View.VISIBLE);
                    easyIncreaseButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The base layout, buttons and title are set up before timeFormat and easyMode are read. Those
     * two fields must be set before bindViews and loadInputTime, because loadInputTime calls
     * showEditor and updateTimeTexts.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog = super.setContentLayout(LayoutIds.time_picker_dialog, dialog, REQUEST_KEY);
        dialog = super.bindButtons(dialog);
        dialog = super.setTitleAndReturn(getArguments().getString("TITLE_NAME"), dialog);
        timeFormat = Constants.TimeFormat.fromValue(settings.getInt(Preferences.PrefKey.OVERALL_TIME_FORMAT));
        easyMode = getArguments().getBoolean("INPUT_EASY_FLG", false);
        bindViews(dialog);
        loadInputTime();
        registerResultListener();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getContext());
        final int viewId = view.getId();
        if (viewId == ResourceIds2.hour_up_button) {
            timePicker = navigator.shiftHour(timePicker, 1);
            updateTimeTexts(navigator.getPickerHour(timePicker), navigator.getPickerMinute(timePicker));
        } else if (viewId == ResourceIds2.hour_down_button) {
            timePicker = navigator.shiftHour(timePicker, -1);
            updateTimeTexts(navigator.getPickerHour(timePicker), navigator.getPickerMinute(timePicker));
        } else if (viewId == ResourceIds2.minute_up_button) {
            timePicker = navigator.shiftMinute(timePicker, 15);
            updateTimeTexts(navigator.getPickerHour(timePicker), navigator.getPickerMinute(timePicker));
        } else if (viewId == ResourceIds2.minute_down_button) {
            timePicker = navigator.shiftMinute(timePicker, -15);
            updateTimeTexts(navigator.getPickerHour(timePicker), navigator.getPickerMinute(timePicker));
        } else if (viewId == ResourceIds2.easy_decrease_button || viewId == ResourceIds2.decrease_button) {
            showEditor(true);
        } else if (viewId == ResourceIds2.easy_increase_button || viewId == ResourceIds2.increase_button) {
            showEditor(false);
        } else if (viewId == ResourceIds2.ok_button) {
            // Ask for confirmation first when the chosen time conflicts with the alert settings
            if (!navigator.isEasyMode(getActivity())) {
                // The time check takes precedence, and the collect check runs only when the
                // time-check flag is false. If buildCollectedItemsText returns null, the result is
                // returned at once without asking.
                if (getArguments().getBoolean("INPUT_AFTER_ALERT_TIME_CHECK_FLG", false)) {
                    String timeText = buildCollectedItemsText(navigator.formatTime(navigator.getPickerHour(timePicker), navigator.getPickerMinute(timePicker)));
                    if (timeText != null) {
                        TextDialog dialog = TextDialog.newInstance();
                        Bundle args = new Bundle();
                        args.putString("TITLE_NAME", navigator.getThemeString(getActivity().getTheme(), ResourceIds.after_alert_check_title));
                        args.putString("MESSAGE_NAME", navigator.formatThemeText(getActivity().getTheme(), ResourceIds.after_alert_time_check_message, timeText));
                        args.putInt("INPUT_BTN_ID", 1);
                        args.putBoolean("HTML_FLG_NAME", true);
                        args.putBoolean("CANCEL_FLG_NAME", true);
                        dialog.setArguments(args);
                        dialog.show(getChildFragmentManager());
                        // Returning here keeps the dialog open. The time is sent only after the
                        // confirmation reaches onResultReceived.
                        return;
                    }
                } else if (getArguments().getBoolean("INPUT_AFTER_ALERT_COLLECT_CHECK_FLG", false)) {
                    // Compares the stored AFTER_ALERT_TIME setting, as the first argument, with
                    // the picked time in formatTime form.
                    if (navigator.isLaterTimeOfDay(settings.getString(Preferences.PrefKey.AFTER_ALERT_TIME),
                            navigator.formatTime(navigator.getPickerHour(timePicker),
                                    navigator.getPickerMinute(timePicker)))) {
                        TextDialog dialog = TextDialog.newInstance();
                        Bundle args = new Bundle();
                        args.putString("TITLE_NAME", navigator.getThemeString(getActivity().getTheme(), ResourceIds.after_alert_check_title));
                        args.putString("MESSAGE_NAME", navigator.formatThemeText(getActivity().getTheme(), ResourceIds.after_alert_collect_check_message,
                                navigator.formatTimeString(getArguments().getString("INPUT_AFTER_TIME", null), getActivity())));
                        args.putInt("INPUT_BTN_ID", 1);
                        args.putBoolean("HTML_FLG_NAME", true);
                        args.putBoolean("CANCEL_FLG_NAME", true);
                        dialog.setArguments(args);
                        dialog.show(getChildFragmentManager());
                        return;
                    }
                }
            }
            returnTimeResult();
        } else {
            // Other ids, such as buttons bound by bindButtons, are handled by the base class.
            super.onClick(view);
        }
    }

}

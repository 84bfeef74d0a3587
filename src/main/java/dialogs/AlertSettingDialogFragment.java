/*
 * Shows a dialog for editing the alert flags of one trash-detail record, looked up by the id
 * passed as INPUT_PRIMARY_DATA. onCreateDialog loads the record into settingList, binds the
 * switches and checkboxes, and copies the record's flags into them; switch changes then show or
 * hide the matching sub-layouts. On confirm, if an enabled before or after alert is blocked by a
 * disabled preference, a child TextDialog warns first, and its OK answer (button id 1) leads back
 * to the same save path. That path writes the record, refreshes alarms when a flag changed, posts
 * a result bundle and dismisses the dialog.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.analytics.AnalyticsLogger;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.reminder.AlarmScheduler;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import com.evretor.trashmanagement.custom_view.CustomSwitch;

import java.util.ArrayList;

public class AlertSettingDialogFragment extends InputDialogFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Key under which the result bundle is delivered; it is also handed to setContentLayout in
     * onCreateDialog.
     */
    private static final String REQUEST_KEY = "ALERT_SETTING_DIALOG_REQUEST_KEY";
    /**
     * Results posted to the child fragment manager under this key are routed to
     * onTextDialogResult.
     */
    private static final String TEXT_DIALOG_REQUEST_KEY = "TEXT_DIALOG_REQUEST_KEY";

    private CustomSwitch mainAlertSwitch;
    private CustomSwitch beforeAlertSwitch;
    private CustomSwitch afterAlertSwitch;
    private CustomSwitch repeatSwitch;
    private LinearLayout beforeLayout;
    private LinearLayout afterLayout;
    private CheckBox beforeCheckBox;
    private CheckBox afterCheckBox;
    private LinearLayout mainLayout;

    /**
     * Raw list filled in onCreateDialog; element 0 is the record being edited, and
     * saveSettingsIfChanged reads it without checking that the list is non-empty.
     */
    private ArrayList settingList;

    public static AlertSettingDialogFragment newInstance() {
        DebugLog.logMethod();
        return new AlertSettingDialogFragment();
    }

    /**
     * Builds the result bundle with RESULT_OK, RETURN_BTN_ID copied from INPUT_BTN_ID, and
     * RETURN_RE_SETTING_FLG holding whether anything was saved as changed.
     */
    private void sendAlertSettingResult() {
        DebugLog.logMethod();
        BaseBundle inputArgs = getInputArgs();
        Bundle resultData = new Bundle();

        boolean changed = false;

        resultData.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);

        // In sample mode nothing is written and changed stays false, so the caller always receives
        // RETURN_RE_SETTING_FLG false.
        if (navigator.isSampleMode(getActivity())) {
            navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(), ResourceIds.sampleModeNotice), getContext());
        } else {

            changed = saveSettingsIfChanged();

            // Alarms are rescheduled only when one of the four compared flags differs from the
            // loaded record.
            if (changed) {
                analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_ALERT_DIALOG_SETTING_2, 0);

                AlarmScheduler scheduler = new AlarmScheduler(getActivity());
                scheduler.refreshAlerts();

            }

            // The INPUT_PRIMARY_TEXT toast appears whenever a before or after alert is on with its
            // checkbox ticked, even if nothing changed.
            if ((beforeAlertSwitch.isChecked() && beforeCheckBox.isChecked())
                    || (afterAlertSwitch.isChecked() && afterCheckBox.isChecked())) {
                navigator.showToast(inputArgs.getString("INPUT_PRIMARY_TEXT"), Toast.LENGTH_LONG, getActivity());
            }
        }

        resultData.putInt("RETURN_BTN_ID", inputArgs.getInt("INPUT_BTN_ID"));
        resultData.putBoolean("RETURN_RE_SETTING_FLG", changed);
        // Callers opened from an activity set INPUT_ACTIVITY_FLG so the result reaches
        // BaseActivity.onFragmentResult; otherwise it goes through the parent fragment manager.
        if (inputArgs.getBoolean("INPUT_ACTIVITY_FLG", false)) {
            ((BaseActivity) getActivity()).onFragmentResult(REQUEST_KEY, resultData);
        } else {
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, resultData);
        }

        dismiss();
    }

    /**
     * Only an OK result whose button id is 1, the id onClick gives the warning dialog, continues
     * to saving; any other result leaves this dialog open.
     */
    private void onTextDialogResult(String key, Bundle bundle) {
        int result = bundle.getInt("RETURN_RESULT_ID");
        if (result == Activity.RESULT_OK) {
            int btnId = bundle.getInt("RETURN_BTN_ID", 0);
            if (btnId == 1) {
                sendAlertSettingResult();
            }
        }
    }

    private void registerResultListener() {
        DebugLog.logMethod();
        getChildFragmentManager().setFragmentResultListener(TEXT_DIALOG_REQUEST_KEY, this, (key, bundle) -> {
            onTextDialogResult(key, bundle);
        });
    }

    /**
     * Works on a clone so the original in settingList stays available for comparison. For example,
     * if only the repeat switch differs from the stored widget alert, changed is true.
     */
    private boolean saveSettingsIfChanged() {
        DebugLog.logMethod();
        ScheduleItem item = ((ScheduleItem) settingList.get(0)).clone();

        item.setMainAlert(navigator.booleanToInt(mainAlertSwitch.isChecked()));
        item.setWidgetAlert(navigator.booleanToInt(repeatSwitch.isChecked()));
        item.setBeforeAlertFlags(beforeAlertSwitch.isChecked(), beforeCheckBox.isChecked());
        item.setAfterAlertFlags(afterAlertSwitch.isChecked(), afterCheckBox.isChecked());

        boolean changed = item.getMainAlert() != ((ScheduleItem) settingList.get(0)).getMainAlert()
                || item.getWidgetAlert() != ((ScheduleItem) settingList.get(0)).getWidgetAlert()
                || item.getBeforeAlert() != ((ScheduleItem) settingList.get(0)).getBeforeAlert()
                || item.getAfterAlert() != ((ScheduleItem) settingList.get(0)).getAfterAlert();

        // The record is written even when changed is false, so an unchanged save still costs one
        // database update.
        TrashDatabase database = new TrashDatabase(getActivity());
        database.updateTrash(item);
        database.closeDatabase();

        return changed;
    }

    /**
     * Reads rows of the trashDetail table whose _ID equals input; the cursor is closed before the
     * database.
     */
    private ArrayList loadTrashDetails(int input) {
        DebugLog.logMethod();
        TrashDatabase database = new TrashDatabase(getActivity());
        Cursor cursor = database.queryByIntValue("trashDetail", BaseColumns._ID, input);

        ArrayList items = ScheduleItem.listFromCursor(cursor);

        cursor.close();
        database.closeDatabase();
        return items;
    }

    private void bindSettings() {
        DebugLog.logMethod();
        // With no loaded record the views keep their layout defaults.
        if (settingList != null && !settingList.isEmpty()) {
            ScheduleItem item = (ScheduleItem) settingList.get(0);

            mainAlertSwitch.setChecked(item.isMainAlertOn());
            beforeAlertSwitch.setChecked(item.isBeforeAlertOn());
            afterAlertSwitch.setChecked(item.isAfterAlertOn());
            repeatSwitch.setChecked(item.isWidgetAlertOn());
            beforeCheckBox.setChecked(item.isBeforeAlertFull());
            afterCheckBox.setChecked(item.isAfterAlertFull());
        }
    }

    /**
     * Only the three alert switches get change listeners; the repeat switch and both checkboxes
     * are read only when saving. Tapping the main alert row toggles the main switch through
     * onClick.
     */
    private void bindViews(Dialog dialog) {
        DebugLog.logMethod();
        mainAlertSwitch = dialog.findViewById(ResourceIds2.mainAlertSwitchId);
        beforeAlertSwitch = dialog.findViewById(ResourceIds2.beforeAlertSwitchId);
        afterAlertSwitch = dialog.findViewById(ResourceIds2.afterAlertSwitchId);
        repeatSwitch = dialog.findViewById(ResourceIds2.repeatSwitchId);
        beforeLayout = dialog.findViewById(ResourceIds2.beforeLayoutId);
        afterLayout = dialog.findViewById(ResourceIds2.afterLayoutId);
        beforeCheckBox = dialog.findViewById(ResourceIds2.beforeCheckBoxId);
        afterCheckBox = dialog.findViewById(ResourceIds2.afterCheckBoxId);
        mainLayout = dialog.findViewById(ResourceIds2.mainLayoutId);

        View confirmButton = dialog.findViewById(ResourceIds2.confirmButtonId);

        View mainAlertRow = dialog.findViewById(ResourceIds2.mainAlertRowId);

        confirmButton.setOnClickListener(this);

        mainAlertSwitch.setOnCheckedChangeListener(this);
        beforeAlertSwitch.setOnCheckedChangeListener(this);
        afterAlertSwitch.setOnCheckedChangeListener(this);

        mainAlertRow.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        // Each helper returns the dialog to pass to the next step, and dialog3 is the one
        // returned.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Dialog dialog2 = super.setContentLayout(LayoutIds.alertSettingDialog, dialog, REQUEST_KEY);
        Dialog dialog3 = super.setTitleAndReturn(navigator.getThemeString(getActivity().getTheme(), ResourceIds.alertSettingTitle), dialog2);
        super.showActionButton(HelpDialog.helpDialogTrashAlertSetting);

        Bundle inputArgs = this.getArguments();
        int inputData = inputArgs.getInt("INPUT_PRIMARY_DATA");
        // The record must be loaded before bindSettings copies its flags into the views.
        settingList = loadTrashDetails(inputData);

        // Listeners are attached before bindSettings, so checking a switch there can run
        // onCheckedChanged and update the sub-layout visibility to match the stored flags.
        bindViews(dialog3);
        bindSettings();
        registerResultListener();
        analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_ALERT_DIALOG_START_1, 0);
        return dialog3;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(buttonView, getContext());
        // Sub-layouts default to GONE; the transition is applied only when a layout is about to
        // become visible.
        int visibility = View.GONE;
        if (isChecked) {
            super.applyDefaultTransition();
            visibility = View.VISIBLE;
        }
        buttonView.setChecked(isChecked);
        int viewId = buttonView.getId();
        // Each switch controls one layout: main switch to mainLayout, before switch to
        // beforeLayout, after switch to afterLayout.
        if (viewId == ResourceIds2.mainAlertSwitchId) {
            mainLayout.setVisibility(visibility);
        } else if (viewId == ResourceIds2.beforeAlertSwitchId) {
            beforeLayout.setVisibility(visibility);
        } else if (viewId == ResourceIds2.afterAlertSwitchId) {
            afterLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, getContext());
        int viewId = v.getId();
        if (viewId == ResourceIds2.mainAlertRowId) {
            // Flipping the switch fires onCheckedChanged, which shows or hides mainLayout.
            mainAlertSwitch.setChecked(!mainAlertSwitch.isChecked());
        } else if (viewId == ResourceIds2.confirmButtonId) {
            StringBuilder alertMessage = new StringBuilder();
            // Warnings are collected only while the main alert is on; with it off, confirm saves
            // directly.
            if (mainAlertSwitch.isChecked()) {
                // A line is appended when the switch is on but either its own preference or
                // MAIN_ALERT_USE is disabled. For example, with BEFORE_ALERT_USE enabled and
                // MAIN_ALERT_USE disabled, the before alert line is still added.
                if (beforeAlertSwitch.isChecked() && (!settings.isEnabled(Preferences.PrefKey.BEFORE_ALERT_USE) || !settings.isEnabled(Preferences.PrefKey.MAIN_ALERT_USE))) {
                    alertMessage.append(navigator.formatThemeText(getActivity().getTheme(), ResourceIds.alertDisabledFormat, navigator.getThemeString(getActivity().getTheme(), ResourceIds.beforeAlertName)));
                }
                if (afterAlertSwitch.isChecked() && (!settings.isEnabled(Preferences.PrefKey.AFTER_ALERT_USE) || !settings.isEnabled(Preferences.PrefKey.MAIN_ALERT_USE))) {
                    alertMessage.append(navigator.formatThemeText(getActivity().getTheme(), ResourceIds.alertDisabledFormat, navigator.getThemeString(getActivity().getTheme(), ResourceIds.afterAlertName)));
                }
            }
            if (alertMessage.length() != 0) {
                // The header goes in front of the collected lines; the message is flagged as HTML
                // and cancellable, and button id 1 lets onTextDialogResult recognise the OK
                // answer.
                alertMessage.insert(0, navigator.getThemeString(getActivity().getTheme(), ResourceIds.alertDisabledHeader));
                TextDialog dialog = TextDialog.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE_NAME", navigator.getThemeString(getActivity().getTheme(), ResourceIds.alertDisabledTitle));
                bundle.putString("MESSAGE_NAME", alertMessage.toString());
                bundle.putInt("INPUT_BTN_ID", 1);
                bundle.putBoolean("HTML_FLG_NAME", true);
                bundle.putBoolean("CANCEL_FLG_NAME", true);
                dialog.setArguments(bundle);
                dialog.show(getChildFragmentManager());
            } else {
                sendAlertSettingResult();
            }
        } else {
            // Views not handled here, such as the action button set up in onCreateDialog, fall
            // through to the base class handler.
            super.onClick(v);
        }
    }
}

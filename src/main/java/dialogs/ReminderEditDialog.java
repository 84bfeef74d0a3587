/*
 * Runs a dialog that creates or edits one reminder rule, made of a trigger type (eventType), memo
 * text and a connect or disconnect direction, and stores it through TrashDatabase. onCreateDialog
 * binds the views and reads the arguments: settingMode 0 starts a new entry and any other value
 * loads row INPUT_PRIMARY_DATA. It then always shows an info TextDialog and registers listeners
 * for the child dialogs' results. Saving goes from onClick through validateInput and
 * showConfirmDialog, sometimes by way of a confirm dialog and onResume, to saveReminder.
 * saveReminder writes the row and then either finishes at once or asks which alert slots to
 * assign, ending in onAlertSelectResult. resultTag and stateCode carry a pending step from a child
 * dialog into onResume, which runs it once and clears both.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomSettingLinearLayout;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.on_boarding.OnBoardingActivity;

import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.analytics.Constants;
import app.analytics.Constants.QuickSwitch;
import app.analytics.Constants.ReminderType;
import app.analytics.DebugLog;
import app.analytics.InputValidator;
import app.analytics.Preferences;
import app.model.ReminderRule;
import app.model.TrashDatabase;
import app.radio.RadioDialog;
import app.reminder.AlarmScheduler;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;
import java.util.HashMap;

public class ReminderEditDialog extends InputDialogFragment implements View.OnClickListener, View.OnKeyListener {

    private final int firstChoice = 1;
    private final int secondChoice = 2;
    /**
     * Read from SETTING_MODE_BUNDLE_NAME in onCreateDialog; getReminderId uses it to choose
     * between insert and update, and saveReminder uses it to choose the slot-clearing branch.
     */
    private int settingMode = 0; // 0:登録 それ以外:修正
    /**
     * Honoured only when settingMode is 0; it opens the preset list and hides the entry layout.
     */
    private boolean easyEntryFlag = false; // 簡単登録フラグ
    private CustomTextView titleView4;
    private CustomTextView descriptionView;
    private EditText memoEdit;
    /**
     * Set to WIFI_NETWORK_CONNECT in onCreateDialog, then replaced by a loaded row, a preset or
     * the type list; it drives the labels, whether a confirm step is shown and the stored type
     * value.
     */
    private Constants.QuickSwitch eventType;
    private EditText nameEdit;
    private RadioButton connectRadio;
    private RadioButton disconnectRadio;
    private RadioGroup radioGroup;
    private CustomSettingLinearLayout settingLayout;
    private CustomButton saveButton;
    /**
     * Copied from the INPUT_BTN_ID argument and sent back as RETURN_BTN_ID, so the caller can
     * match the result to its request.
     */
    private int inputButtonId = 0;

    /**
     * コンストラクタ
     */
    public ReminderEditDialog() {
    }

    /**
     * The result code is always RESULT_OK; the caller can tell success from failure only by the
     * id, which is 0 when saving failed. The long id is narrowed to int for the bundle.
     */
    private void finishWithResult(final long computedId) {
        DebugLog.logMethod();

        final Bundle args = new Bundle();
        args.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
        args.putInt("RETURN_BTN_ID", inputButtonId);
        args.putInt("RETURN_PRIMARY_DATA_ID", (int) computedId);
        // INPUT_ACTIVITY_FLG decides the route: when it is set, the hosting BaseActivity is called
        // directly; otherwise the fragment result API of the parent fragment manager is used, with
        // the same request key on both routes.
        if (getInputArgs().getBoolean("INPUT_ACTIVITY_FLG", false)) {
            ((BaseActivity) getActivity()).onFragmentResult("FILE_ENTRY_REMINDER_DIALOG_REQUEST_KEY", args);
        } else {
            getParentFragmentManager().setFragmentResult("FILE_ENTRY_REMINDER_DIALOG_REQUEST_KEY", args);
        }
        dismiss();
    }

    /**
     * ダイアログ インスタンス生成
     *
     * @return 情報エントリーインスタンス
     */
    public static ReminderEditDialog newInstance() {
        DebugLog.logMethod();
        // Takes no arguments here; if no argument bundle is ever set, onCreateDialog keeps
        // settingMode 0 and getReminderId later returns 0 without writing anything.
        return new ReminderEditDialog();
    }

    /**
     * リマインダー 登録
     * <p>
     * 入力パラメータをDBに追加または更新する。
     */
    private long getReminderId() {
        DebugLog.logMethod();
        TrashDatabase trashDatabase = null;
        long id = 0L;

        // The rule is built from the current view state before the database opens; the row id is
        // only set further down, and only for an update.
        final ReminderRule reminder = collectReminder();

        trashDatabase = new TrashDatabase(getActivity());

        // Even an insert needs the argument bundle: when it is null, the database is opened and
        // closed with no write, and 0 is returned.
        final Bundle args = getArguments();
        if (args != null) {
            if (settingMode == 0) {
                // 通知を登録する
                id = trashDatabase.insertReminder(reminder);
                trashDatabase.closeDatabase();
            } else {
                // Updates key on the same INPUT_PRIMARY_DATA id that onCreateDialog loaded the
                // fields from.
                reminder.setId(args.getInt("INPUT_PRIMARY_DATA"));

                // Update reminder
                if (trashDatabase.updateReminder(reminder)== true) {
                    trashDatabase.closeDatabase();
                    // On success the caller gets the existing row id, for example 7 for row 7, so
                    // the alert slots and alarm target can be matched to it.
                    id = args.getInt("INPUT_PRIMARY_DATA");
                } else {
                    trashDatabase.closeDatabase();
                    id = 0L;
                }
            }
        } else {
            trashDatabase.closeDatabase();
            id = 0L;
        }
        return id;
    }

    /**
     * Child dialogs are shown through getChildFragmentManager, so their results arrive here by
     * request key with this fragment as lifecycle owner. Called last in onCreateDialog, after the
     * info dialog has been requested.
     */
    private void registerDialogListeners() {
        DebugLog.logMethod();
        final ReminderEditDialog self = this;

        getChildFragmentManager().setFragmentResultListener(
                "RADIO_DIALOG_REQUEST_KEY",
                this,
                (requestKey, bundle) -> self.onRadioDialogResult(requestKey, bundle)
        );

        getChildFragmentManager().setFragmentResultListener(
                "ALERT_SELECT_DIALOG_REQUEST_KEY",
                this,
                (requestKey, bundle) -> self.onAlertSelectResult(requestKey, bundle)
        );

        getChildFragmentManager().setFragmentResultListener(
                "TEXT_DIALOG_REQUEST_KEY",
                this,
                (requestKey, bundle) -> self.onTextDialogResult(requestKey, bundle)
        );

        getChildFragmentManager().setFragmentResultListener(
                "VOICE_INPUT_DIALOG_REQUEST_KEY",
                this,
                (requestKey, bundle) -> self.onVoiceInputResult(requestKey, bundle)
        );
    }

    private void updateLabels() {
        DebugLog.logMethod();
        // Overwrites nameEdit with the type's title resource each time, including right after the
        // type list sets a title.
        nameEdit.setText(navigator.getThemeString(getActivity().getTheme(), eventType.getTitleResId()));
        descriptionView.setText(navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderDescription));

        String connectLabel = null;
        String disconnectLabel = null;
        // The type's label string is inserted into both direction templates.
        final String formattedTitle = navigator.getThemeString(getActivity().getTheme(), eventType.getLabelResId());
        // Types fall into four families of templates: power, network, lock and a shared toggle
        // family; for example, LOCK_SWITCH formats CONNECT.getLockTextRes() and
        // DISCONNECT.getLockTextRes() with the label.
        switch (eventType) {
            case POWER_SWITCH:
                connectLabel = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.CONNECT.getPowerTextRes(), formattedTitle);
                disconnectLabel = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.DISCONNECT.getPowerTextRes(), formattedTitle);
                break;
            case WIFI_NETWORK_CONNECT:
                connectLabel = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.CONNECT.getNetworkTextRes(), formattedTitle);
                disconnectLabel = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.DISCONNECT.getNetworkTextRes(), formattedTitle);
                break;
            case LOCK_SWITCH:
                connectLabel = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.CONNECT.getLockTextRes(), formattedTitle);
                disconnectLabel = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.DISCONNECT.getLockTextRes(), formattedTitle);
                break;
            case WIFI_SWITCH:
            case AIRPLANE_SWITCH:
            case BLUETOOTH_SWITCH:
            case GPS_SWITCH:
            case NFC_SWITCH:
            case MANNERS_SWITCH:
                connectLabel = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.CONNECT.getToggleTextRes(), formattedTitle);
                disconnectLabel = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.DISCONNECT.getToggleTextRes(), formattedTitle);
                break;
        }
        // buildColoredHtml turns each formatted label into the radio button text.
        connectRadio.setText(navigator.buildColoredHtml(getActivity(), connectLabel));
        disconnectRadio.setText(navigator.buildColoredHtml(getActivity(), disconnectLabel));
    }

    /**
     * planListId is a preset id chosen in the list from showHelpDialog. The preset sets the
     * provider, memo text and connect direction. The tag and state code 1 are then consumed by onResume,
     * which opens the confirmation step.
     */
    private void loadReminder(int planListId) {
        DebugLog.logMethod();

        // The preset supplies the provider, the memo text resource and the direction; any type
        // other than CONNECT checks the disconnect button.
        final Constants.ReminderPreset preset = Constants.ReminderPreset.fromId(planListId);
        eventType = preset.getProvider();
        final String reminderText = navigator.getThemeString(getActivity().getTheme(), preset.getTextResId());
        memoEdit.setText(reminderText);
        if (preset.getType() == ReminderType.CONNECT) {
            connectRadio.setChecked(true);
        } else {
            disconnectRadio.setChecked(true);
        }

        // Calling onResume directly makes stateCode 1 run showConfirmDialog now, and onResume then
        // clears both values.
        resultTag = "TEXT_DIALOG_REQUEST_KEY";
        stateCode = 1;
        onResume();
    }

    private void saveReminder() {
        DebugLog.logMethod();
        // A computedId of 0 is the failure value from getReminderId, from a missing bundle or a
        // failed update.
        final long computedId = getReminderId();

        String toastMessage;
        // On failure the caller is still finished with id 0 after the error toast, so the dialog
        // closes either way.
        if (computedId == 0L) {
            toastMessage = navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderSaveFailed);
            navigator.showShortToast(toastMessage, getContext());
            finishWithResult(computedId);
            return;
        }

        toastMessage = navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderSaved);
        // In onboarding or when editing, the saved id is removed from any alert slot that holds it
        // and its scheduled target is cleared, instead of being assigned to slots.
        if ((getActivity() instanceof OnBoardingActivity) || settingMode != 0) {
            toastMessage = navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderSaved);
            final AlarmScheduler scheduler = new AlarmScheduler(getContext());
            final Preferences prefs = settings;
            final Preferences.PrefKey beforeReminderKey = Preferences.PrefKey.BEFORE_ALERT_REMINDER;
            // For example, if BEFORE_ALERT_REMINDER holds 7 and the saved id is 7, the slot is
            // cleared; if it holds 3, it is left alone.
            if (prefs.getReminderValue(beforeReminderKey) == computedId) {
                settings.clearReminderValue(beforeReminderKey);
            }
            final Preferences.PrefKey afterReminderKey = Preferences.PrefKey.AFTER_ALERT_REMINDER;
            if (settings.getReminderValue(afterReminderKey) == computedId) {
                settings.clearReminderValue(afterReminderKey);
            }
            // The toast switches to the alarm-cleared text only when clearTarget reports true.
            if (scheduler.clearTarget((int) computedId)) {
                toastMessage = navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderAlarmCleared);
            }
            finishWithResult(computedId);
            navigator.showShortToast(toastMessage, getContext());
            return;
        }

        // Outside easy mode the user picks the slots in AlertSelectDialog; this dialog stays open
        // until onAlertSelectResult finishes it.
        if (!navigator.isEasyMode(getContext())) {
            showRemovalDialog((int) computedId);
            navigator.showShortToast(toastMessage, getContext());
            return;
        }

        // In easy mode, if either slot already holds a reminder, the user is also asked rather
        // than having the slot overwritten.
        if (settings.getReminderValue(Preferences.PrefKey.BEFORE_ALERT_REMINDER) != 0
                || settings.getReminderValue(Preferences.PrefKey.AFTER_ALERT_REMINDER) != 0) {
            showRemovalDialog((int) computedId);
            navigator.showShortToast(toastMessage, getContext());
            return;
        }

        // Easy mode with both slots at 0: a saved id of 12 is put into both slots and the dialog
        // finishes straight away.
        settings.putReminderValue(Preferences.PrefKey.BEFORE_ALERT_REMINDER, (int) computedId);
        settings.putReminderValue(Preferences.PrefKey.AFTER_ALERT_REMINDER, (int) computedId);
        toastMessage = navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderSavedWithAlert);
        finishWithResult(computedId);
        navigator.showShortToast(toastMessage, getContext());
    }

    private void showConfirmDialog() {
        DebugLog.logMethod();
        final Bundle args = new Bundle();
        int messageResId = ResourceIds.networkReminderConfirmMessage;
        // Starts true, so WIFI_NETWORK_CONNECT and any type not listed in the switch get a confirm
        // step; the listed switch types save directly.
        boolean confirmRequired = true;
        switch (eventType) {
            case WIFI_NETWORK_CONNECT:
                break;
            case POWER_SWITCH:
            case WIFI_SWITCH:
            case AIRPLANE_SWITCH:
            case BLUETOOTH_SWITCH:
            case GPS_SWITCH:
            case NFC_SWITCH:
            case MANNERS_SWITCH:
            case LOCK_SWITCH:
                confirmRequired = false;
                break;
        }

        if (confirmRequired) {
            final TextDialog dialog = TextDialog.newInstance();
            args.putString("TITLE_NAME", navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderConfirmTitle));
            args.putString("MESSAGE_NAME", navigator.getThemeString(getActivity().getTheme(), messageResId));
            args.putBoolean("CANCEL_FLG_NAME", false);
            args.putBoolean("HTML_FLG_NAME", true);
            // Button id 1 routes the confirm dialog's OK to onTextDialogResult, which sets
            // stateCode 2 so that onResume calls saveReminder.
            args.putInt("INPUT_BTN_ID", 1);

            dialog.setArguments(args);
            dialog.show(getChildFragmentManager());
            return;
        }
        saveReminder();
    }

    private boolean loadExistingReminder(int argPlanId) {
        DebugLog.logMethod();
        TrashDatabase trashDatabase = null;
        ReminderRule reminder;
        boolean recoveryRequired = false;

        trashDatabase = new TrashDatabase(getActivity());
        // Looks up the reminderDetail row whose _id equals argPlanId.
        final Cursor cursor = trashDatabase.queryByIntValue("reminderDetail", "_id", argPlanId);

        ArrayList<ReminderRule> planList = ReminderRule.fromCursor(cursor);

        // The list is built before the cursor and database are closed, and only the list is used
        // after that.
        cursor.close();
        trashDatabase.closeDatabase();

        // Only a result of exactly one row is applied; zero rows, several rows or a null list
        // leave the default type and empty fields.
        if (planList != null && planList.size() == 1) {
            reminder = planList.get(0);

            // １件のみ
            eventType = Constants.QuickSwitch.fromId(reminder.getType());
            // A stored type id unknown to QuickSwitch.fromId falls back to WIFI_NETWORK_CONNECT,
            // and the true return makes onCreateDialog show the recovery message.
            if ( eventType == null) {
                eventType = QuickSwitch.WIFI_NETWORK_CONNECT;
                recoveryRequired = true;
            }

            fillFields(reminder.getReminderTitle(), reminder.getConnect());
            // updateLabels changes only texts, so the memo and the checked direction from
            // fillFields are kept.
            updateLabels();
        }

        return recoveryRequired;
    }

    private void onRadioDialogResult(String requestKey, Bundle resultBundle) {
        final int buttonId = resultBundle.getInt("RETURN_BTN_ID", 0);
        final int selectedId = resultBundle.getInt("RETURN_PRIMARY_DATA_ID", 0);
        final String selectedTitle = resultBundle.getString("RETURN_DATA_TEXT");
        // Button id 2 is the type list opened from onClick. Button id 5 is the preset list from
        // showHelpDialog. Cancelling the preset list ends this dialog through dismiss().
        if (buttonId == 2) {
            if (resultBundle.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
                // selectedId is one of the QuickSwitch value ids given to the list in onClick,
                // mapped back to the enum here.
                eventType = Constants.QuickSwitch.fromId(selectedId);
                nameEdit.setText(selectedTitle);
                updateLabels();
            }
        } else if (buttonId == 5) {
            if (resultBundle.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
                loadReminder(selectedId);
            } else {
                dismiss();
            }
        }
    }

    private void onAlertSelectResult(String requestKey, Bundle resultBundle) {
        // Read before the result code is checked, so a cancel also finishes with this id.
        final int reminderId = resultBundle.getInt("RETURN_PRIMARY_DATA_ID", 0);
        if (resultBundle.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
            // Index 0 selects the before-alert slot and index 1 the after-alert slot; either, both
            // or neither may be set.
            final boolean[] selectedTargets = resultBundle.getBooleanArray("RETURN_PRIMARY_DATA_LIST_ID");
            if (selectedTargets[0] == true) {
                settings.putReminderValue(Preferences.PrefKey.BEFORE_ALERT_REMINDER, reminderId);
            }
            if (selectedTargets[1] == true) {
                settings.putReminderValue(Preferences.PrefKey.AFTER_ALERT_REMINDER, reminderId);
            }
            navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(), ResourceIds.alertReminderSet), getContext());
        }
        // Runs whether or not the user confirmed, so this dialog always closes after the slot
        // choice.
        finishWithResult(reminderId);
    }

    private void onTextDialogResult(String requestKey, Bundle resultBundle) {
        final int buttonId = resultBundle.getInt("RETURN_BTN_ID", 0);
        // Button id 6 is the info dialog shown on creation; its close needs no action.
        if (buttonId == 6) {
            return;
        }
        // Button id 8 comes from the validator's error dialog in validateFields and is ignored;
        // only button id 1, the confirm dialog, goes on to save.
        if (resultBundle.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK && buttonId != 8) {
            if (buttonId == 1) {
                resultTag = "TEXT_DIALOG_REQUEST_KEY";
                stateCode = 2;
                onResume();
            }
        }
    }

    private void onVoiceInputResult(String requestKey, Bundle resultBundle) {
        // Only results of voice input button id 4 count, and the text replaces the whole memo.
        if (resultBundle.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK && resultBundle.getInt("RETURN_BTN_ID", 0) == 4) {
            final String text = resultBundle.getString("RETURN_DATA_TEXT");
            memoEdit.setText(text);
        }
    }

    /**
     * ダイアログ クリック処理
     *
     * @param view クリックView
     */
    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getContext());

        // The keyboard is hidden before any child dialog opens or any toast shows.
        super.hideKeyboard();

        final Bundle args = new Bundle();

        if (view.getId() == ResourceIds2.voiceInputButton) {
            // 音声入力
            final VoiceInputDialog dialog = VoiceInputDialog.newInstance();

            // レイアウト設定
            args.putInt("INPUT_BTN_ID", 4);
            dialog.setArguments(args);

            // ダイアログ 開く
            dialog.show(getChildFragmentManager());
        } else if (view.getId() == ResourceIds2.reminderTypeSelect) {
            // Reminder lookup
            final RadioDialog dialog = RadioDialog.newInstance();

            // ダイアログ 設定
            final String itemTitle = navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderTypeTitle);
            // Button id 2 routes the choice to onRadioDialogResult, and the current eventType
            // value is preselected.
            dialog.configureWithHelp(
                    dialog,
                    2,
                    eventType.getValue(),
                    0,
                    itemTitle,
                    QuickSwitch.getValueIds(getActivity()),
                    Constants.resolveLabels(QuickSwitch.getLabelIds(getActivity()), getActivity()),
                    Constants.resolveLabels(QuickSwitch.getSubLabelIds(getActivity()), getActivity()),
                    QuickSwitch.getIconIds(getActivity()),
                    true,
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderTypeFooter),
                    HelpDialog.helpDialogReminderType
            );

            // ダイアログ 開く
            dialog.show(getChildFragmentManager());
        } else if (view.getId() == ResourceIds2.reminderTestButton) {
            // A true return means errors were found, which stops the test.
            if (validateWith(false)) {
                return;
            }
            // Lock reminders cannot be tested; other types check canFire against a rule built from
            // the unsaved fields, and nothing is stored.
            if (eventType == QuickSwitch.LOCK_SWITCH) {
                navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(), ResourceIds.lockTestUnavailable), getActivity());
            } else {
                String toastMessage;
                if (new AlarmScheduler(getActivity()).canFire(collectReminder())) {
                    toastMessage = navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderTestSucceeded);
                } else {
                    toastMessage = navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderTestFailed);
                }
                navigator.showShortToast(toastMessage, getActivity());
            }
        } else if (view.getId() == ResourceIds2.okButton || view.getId() == ResourceIds2.saveButton) {
            // The ok and save buttons share this path, so both need valid memo text before
            // confirmation or saving.
            if (validateInput()) {
                return;
            }
            showConfirmDialog();
        } else {
            // Views not handled here go to the base dialog's click handling.
            super.onClick(view);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, getContext());

        // Without an event there is nothing to inspect, so the key is left unhandled.
        if (event == null) {
            return false;
        }
        if (v.getId() == ResourceIds2.memoEditText) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Enter pressed down in the memo hides the keyboard, and false is still returned,
                // so the event is not consumed and normal handling goes on.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    super.hideKeyboard();
                }
            }
        }
        return false;
    }

    /**
     * Must run before anything reads the view fields; onCreateDialog calls it before loading data
     * or setting labels.
     */
    private void bindViews(final Dialog dialog) {
        DebugLog.logMethod();
        dialog.findViewById(ResourceIds2.voiceInputButton).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.reminderTypeSelect).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.reminderTestButton).setOnClickListener(this);
        this.titleView4 = dialog.findViewById(ResourceIds2.memoTitleText);
        this.descriptionView = dialog.findViewById(ResourceIds2.descriptionText);
        this.memoEdit = dialog.findViewById(ResourceIds2.memoEditText);
        this.memoEdit.setOnKeyListener(this);
        this.nameEdit = dialog.findViewById(ResourceIds2.reminderTypeEditText);
        this.connectRadio = dialog.findViewById(ResourceIds2.connectRadioButton);
        this.disconnectRadio = dialog.findViewById(ResourceIds2.disconnectRadioButton);
        this.radioGroup = dialog.findViewById(ResourceIds2.connectRadioGroup);
        this.settingLayout = dialog.findViewById(ResourceIds2.memoSettingLayout);
        this.saveButton = dialog.findViewById(ResourceIds2.saveButton);
        this.saveButton.setOnClickListener(this);
    }

    /**
     * Builds a fresh rule from the views without an id; getReminderId adds the id for updates.
     */
    private ReminderRule collectReminder() {
        DebugLog.logMethod();
        final ReminderRule reminder = new ReminderRule();

        reminder.setReminderTitle( memoEdit.getText().toString() );
        reminder.setType( eventType.getValue() );
        // The interval is always DEFAULT and both conditions are empty strings; the dialog offers
        // no input for them.
        reminder.setReminderInterval( Constants.ReminderInterval.DEFAULT.getValue() );
        reminder.setConditionFirst("");
        reminder.setConditionSecond("");

        // Any checked id other than the connect button, including no selection, is stored as
        // DISCONNECT.
        if ( radioGroup.getCheckedRadioButtonId() == ResourceIds2.connectRadioButton ) {
            reminder.setConnect(ReminderType.CONNECT.getValue());
        } else {
            reminder.setConnect(ReminderType.DISCONNECT.getValue());
        }

        return reminder;
    }

    /**
     * actionMode carries the just-saved reminder id as INPUT_PRIMARY_DATA; button id 3 with the
     * ALERT_SELECT listener routes the answer to onAlertSelectResult.
     */
    private void showRemovalDialog(final int actionMode) {
        DebugLog.logMethod();
        final Bundle args = new Bundle();

        final AlertSelectDialog dialog = AlertSelectDialog.newInstance();

        args.putInt("INPUT_BTN_ID", 3);
        args.putInt("INPUT_PRIMARY_DATA", actionMode);
        args.putBoolean("CANCEL_FLG_NAME", true);

        dialog.setArguments(args);
        dialog.show(getChildFragmentManager());
    }

    private void fillFields(final String fillResult, final int fillMode) {
        DebugLog.logMethod();
        this.memoEdit.setText(fillResult);

        // Only the CONNECT value checks the connect button; every other stored value checks
        // disconnect.
        if (fillMode == ReminderType.CONNECT.getValue()) {
            this.connectRadio.setChecked(true);
        } else {
            this.disconnectRadio.setChecked(true);
        }
    }

    private void showHelpDialog() {
        DebugLog.logMethod();
        final RadioDialog dialog = RadioDialog.newInstance();

        String easyModeText = null;
        // The footer is left out only when easy mode is on and the host is OnBoardingActivity; in
        // every other combination it is shown.
        if (!navigator.isEasyMode(getContext()) || !(getActivity() instanceof OnBoardingActivity)) {
            easyModeText = navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderPresetFooter);
        }

        // ダイアログ 設定
        final String itemTitle = navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderPresetTitle);
        // Button id 5 sends the preset choice to onRadioDialogResult, which calls loadReminder on
        // OK and dismisses this dialog on cancel.
        dialog.configureWithHeader(
                dialog,
                5,
                Constants.ReminderPreset.getSelectedValue(),
                itemTitle,
                Constants.ReminderPreset.getValueIds(),
                Constants.resolveLabels(Constants.ReminderPreset.getLabelIds(), getActivity()),
                null,
                Constants.ReminderPreset.getIconIds(),
                true,
                easyModeText
        );

        // ダイアログ 開く
        dialog.show(getChildFragmentManager());
    }

    private boolean validateInput() {
        DebugLog.logMethod();
        return validateWith(true);
    }

    private boolean validateWith(final boolean dialogMode) {
        DebugLog.logMethod();
        return validateFields(dialogMode, true);
    }

    /**
     * eventTypeRequired decides whether the memo text is checked, and includeTypeCheck decides
     * whether errors are shown with button id 8. It returns true when any result has ERROR_FLG
     * set, and false for an empty list.
     */
    private boolean validateFields(final boolean eventTypeRequired, final boolean includeTypeCheck) {
        DebugLog.logMethod();
        final ArrayList<HashMap<String, Object>> validationResults = new ArrayList<>();

        final InputValidator validator = new InputValidator(getContext());
        if (eventTypeRequired) {
            validationResults.add(validator.validateText(memoEdit.getText().toString(), titleView4, settingLayout));
        }

        validator.prepareErrors(validationResults);
        for (final HashMap<String, Object> validationResult : validationResults) {
            if ((Boolean) validationResult.get("ERROR_FLG")) {
                if (includeTypeCheck) {
                    validator.showErrors(validationResults, 8, this);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        DebugLog.logMethod();
        // Besides the lifecycle, loadReminder and onTextDialogResult call this method directly to
        // run a pending step.
        super.onResume();

        final Bundle args = new Bundle();
        if (resultTag != null) {
            switch (resultTag) {
                // Shows a long toast and then requests alarm permission from the activity.
                case "PLAY_SERVICE_DIALOG_REQUEST_KEY":
                    navigator.showToast(navigator.getThemeString(getActivity().getTheme(), ResourceIds.playServiceRequired), Toast.LENGTH_LONG, getContext());
                    navigator.requestAlarmPermission(getActivity());
                    break;
                case "TEXT_DIALOG_REQUEST_KEY":
                    // stateCode 1 comes from a chosen preset and opens confirmation; stateCode 2
                    // comes from a confirmed dialog and saves; other codes do nothing.
                    if (stateCode == 1) {
                        showConfirmDialog();
                        break;
                    } else if (stateCode == 2) {
                        saveReminder();
                        break;
                    } else {
                        break;
                    }
            }
        }
        // Both values are cleared every time, so a later lifecycle resume does not repeat a
        // confirm or a save.
        resultTag = null;
        stateCode = 0;
    }

    /**
     * ダイアログ 作成
     *
     * @param savedInstanceState インスタンス状態
     * @return ダイアログ
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        int planId = 0;
        boolean recoveryRequired = false;

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The layout is registered under the same request key that finishWithResult uses.
        dialog = super.setContentLayout(LayoutIds.reminderEntryDialog, dialog, "FILE_ENTRY_REMINDER_DIALOG_REQUEST_KEY");
        final String dialogTitle = navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderEntryTitle);
        dialog = super.setTitleAndReturn(dialogTitle, dialog);
        dialog = super.bindButtons(dialog);
        super.showActionButton(HelpDialog.helpDialogReminderSetting);

        // Set before bindViews and updateLabels, because updateLabels reads eventType and must not
        // see null.
        eventType = Constants.QuickSwitch.WIFI_NETWORK_CONNECT;

        bindViews(dialog);

        final Bundle args = getArguments();
        if (args != null) {
            settingMode = args.getInt("SETTING_MODE_BUNDLE_NAME");
            inputButtonId = args.getInt("INPUT_BTN_ID");
            easyEntryFlag = args.getBoolean("EASY_ENTRY_FLG_BUNDLE_NAME");

            // Edit mode fills the fields from the stored row and labels the button for update; new
            // mode only sets labels for the default type.
            if (settingMode != 0) {
                planId = args.getInt("INPUT_PRIMARY_DATA");

                // 既存からのデータ取込み
                recoveryRequired = loadExistingReminder(planId);

                this.saveButton.setText(navigator.getThemeString(getActivity().getTheme(), ResourceIds.updateButton));
            } else {
                this.saveButton.setText(navigator.getThemeString(getActivity().getTheme(), ResourceIds.registerButton));
                updateLabels();
            }
        }
        // Quick entry of a new reminder opens the preset list and hides the form, so the preset
        // flow leads straight to confirmation and saving.
        if (settingMode == 0 && easyEntryFlag) {
            showHelpDialog();

            // ダイアログ 非表示
            super.setLayoutVisible(false);
        }

        final Bundle infoArgs = new Bundle();
        final TextDialog infoDialog = TextDialog.newInstance();
        // The info dialog is always shown; it carries the recovery warning when the stored type
        // could not be restored, and otherwise the first-launch or the regular message.
        if (recoveryRequired) {
            infoArgs.putString("TITLE_NAME", navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderInfoTitle));
            infoArgs.putString("INFO_TEXT_NAME", navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderRecoveryInfo));
            infoArgs.putInt("INFO_MODE_NAME", TextDialog.MessageMode.WARNING.code);
            infoArgs.putString("MESSAGE_NAME", navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderRecoveryMessage));
        } else {
            infoArgs.putString("TITLE_NAME", navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderInfoTitle));
            infoArgs.putString("INFO_TEXT_NAME", navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderInfoText));
            infoArgs.putInt("INFO_MODE_NAME", TextDialog.MessageMode.WARNING.code);
            if (systemState.isFirstLaunch()) {
                infoArgs.putString("MESSAGE_NAME", navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderFirstLaunchMessage));
            } else {
                infoArgs.putString("MESSAGE_NAME", navigator.getThemeString(getActivity().getTheme(), ResourceIds.reminderInfoMessage));
            }
        }
        infoArgs.putBoolean("HTML_FLG_NAME", true);
        // Button id 6 makes onTextDialogResult ignore the close of this info dialog.
        infoArgs.putInt("INPUT_BTN_ID", 6);
        infoArgs.putBoolean("CANCEL_FLG_NAME", false);

        infoDialog.setArguments(infoArgs);
        infoDialog.show(getChildFragmentManager());
        // Listeners are registered before the dialog is returned, so results from the info, preset
        // and later child dialogs reach this fragment.
        registerDialogListeners();
        return dialog;
    }
}

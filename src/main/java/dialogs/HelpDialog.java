/*
 * Shows help content for a topic whose int value arrives under "INPUT_PRIMARY_DATA", with 0 used
 * when the key is absent, and lets the user switch between three pages using three toggles that
 * behave like one radio group. onCreateDialog builds the base dialog, creates the
 * HelpContentLoader and binds the views. It then shows the topic's content and logs an analytics
 * event carrying the topic value. onCheckedChanged keeps exactly one toggle checked and asks the
 * loader for page 0, 1 or 2 to match it.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.analytics.AnalyticsLogger;
import app.analytics.DebugLog;
import app.analytics.HelpContentLoader;
import app.analytics.HelpContentLoader.HelpTopic;
import app.base.InputDialogFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import com.evretor.trashmanagement.custom_view.CustomToggleButton;

public class HelpDialog extends InputDialogFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Each constant exposes one HelpTopic's int value; onCreateDialog turns such an int back into
     * a topic with HelpTopic.fromValue.
     */
    public static final int helpMainMenu = HelpTopic.HELP_MAIN_MENU.getValue();
    public static final int helpTrashSettingList = HelpTopic.HELP_TRASH_SETTING_LIST.getValue();
    public static final int helpTrashSettingDetail = HelpTopic.HELP_TRASH_SETTING_DETAIL.getValue();
    public static final int helpTrashSettingTogetherSelect = HelpTopic.HELP_TRASH_SETTING_TOGETHER_SELECT.getValue();
    public static final int helpTrashSettingTogetherCommit = HelpTopic.HELP_TRASH_SETTING_TOGETHER_COMMIT.getValue();
    public static final int helpTrashSettingModel = HelpTopic.HELP_TRASH_SETTING_MODEL.getValue();
    public static final int helpCalendar = HelpTopic.HELP_CALENDAR.getValue();
    public static final int helpBrowser = HelpTopic.HELP_BROWSER.getValue();
    public static final int helpImage = HelpTopic.HELP_IMAGE.getValue();
    public static final int helpContact = HelpTopic.HELP_CONTACT.getValue();
    public static final int helpSettingList = HelpTopic.HELP_SETTING_LIST.getValue();
    public static final int helpSettingApp = HelpTopic.HELP_SETTING_APP.getValue();
    public static final int helpSettingAlert = HelpTopic.HELP_SETTING_ALERT.getValue();
    public static final int helpSettingWidget = HelpTopic.HELP_SETTING_WIDGET.getValue();
    public static final int helpSettingHp = HelpTopic.HELP_SETTING_HP.getValue();
    public static final int helpSettingFile = HelpTopic.HELP_SETTING_FILE.getValue();
    public static final int helpSettingContact = HelpTopic.HELP_SETTING_CONTACT.getValue();
    public static final int helpSettingReminder = HelpTopic.HELP_SETTING_REMINDER.getValue();
    public static final int helpHelp = HelpTopic.HELP_HELP.getValue();
    public static final int helpEtc = HelpTopic.HELP_ETC.getValue();
    public static final int helpCalendarWeekType = HelpTopic.HELP_CALENDAR_WEEK_TYPE.getValue();
    public static final int helpCalendarWeekCount = HelpTopic.HELP_CALENDAR_WEEK_COUNT.getValue();
    public static final int helpPrecisionCount = HelpTopic.HELP_PRECISION_COUNT.getValue();
    public static final int helpDialogTrashInfo = HelpTopic.HELP_DIALOG_TRASH_INFO.getValue();
    public static final int helpDialogTrashAlertSetting = HelpTopic.HELP_DIALOG_TRASH_ALERT_SETTING.getValue();
    public static final int helpDialogIconSelectPrimary = HelpTopic.HELP_DIALOG_ICON_SELECT_PRIMARY.getValue();
    public static final int helpDialogLink = HelpTopic.HELP_DIALOG_LINK.getValue();
    public static final int helpDialogHpSetting = HelpTopic.HELP_DIALOG_HP_SETTING_DIALOG.getValue();
    public static final int helpDialogContactSetting = HelpTopic.HELP_DIALOG_CONTACT_SETTING_DIALOG.getValue();
    public static final int helpDialogFileSetting = HelpTopic.HELP_DIALOG_FILE_SETTING_DIALOG.getValue();
    public static final int helpDialogReminderSetting = HelpTopic.HELP_DIALOG_REMINDER_SETTING_DIALOG.getValue();
    public static final int helpDialogReminderType = HelpTopic.HELP_DIALOG_REMINDER_TYPE.getValue();
    public static final int helpDialogBackup = HelpTopic.HELP_DIALOG_BACKUP.getValue();
    public static final int helpOnBoardingReminder = HelpTopic.HELP_ON_BOARDING_REMINDER.getValue();
    /**
     * Stays null until onCreateDialog creates it, and onCheckedChanged calls it, so it must exist
     * before any toggle changes state.
     */
    private HelpContentLoader helpManager;
    private LinearLayout container;
    /**
     * The first, second and third toggles select pages 0, 1 and 2 of the loaded help content.
     */
    private CustomToggleButton firstToggle;
    private CustomToggleButton secondToggle;
    private CustomToggleButton thirdToggle;

    /**
     * Callers must set arguments before showing the dialog, because onCreateDialog calls
     * getArguments().getInt with no null check.
     */
    public static HelpDialog newInstance() {
        DebugLog.logMethod();
        return new HelpDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog = super.setContentLayout(LayoutIds.helpDialog, dialog, "HELP_DIALOG_REQUEST_KEY");
        dialog = super.bindButtons(dialog);
        dialog = super.setTitleAndReturn(navigator
                .getThemeString(getContext().getTheme(), ResourceIds.helpTitle), dialog);
        // Created before bindViews because bindViews checks the second toggle, which can fire
        // onCheckedChanged and its showPage call.
        helpManager = new HelpContentLoader(getContext());
        bindViews(dialog);
        // A missing "INPUT_PRIMARY_DATA" key yields 0, which is passed to HelpTopic.fromValue like
        // any other value.
        HelpTopic topicType = HelpTopic.fromValue(getArguments().getInt("INPUT_PRIMARY_DATA", 0));
        // Runs after bindViews so that container is already bound when the loader fills it.
        helpManager.showContent(container, topicType, getActivity());
        analytics.logEvent(AnalyticsLogger.LogEvent.HELP_DIALOG_BUTTON_1,
                topicType.getValue());
        return dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(buttonView, getContext());
        if (isChecked) {
            // Detaches all listeners so the setChecked calls below do not re-enter this method;
            // they are reattached once the state is settled.
            firstToggle.setOnCheckedChangeListener(null);
            secondToggle.setOnCheckedChangeListener(null);
            thirdToggle.setOnCheckedChangeListener(null);
            int id = buttonView.getId();
            // For example, tapping the third toggle clears the first and second and calls showPage
            // with index 2. An id that matches no toggle changes nothing.
            if (id == ResourceIds2.helpToggleFirst) {
                firstToggle.setChecked(true);
                secondToggle.setChecked(false);
                thirdToggle.setChecked(false);
                helpManager.showPage(container, 0);
            } else if (id == ResourceIds2.helpToggleSecond) {
                firstToggle.setChecked(false);
                secondToggle.setChecked(true);
                thirdToggle.setChecked(false);
                helpManager.showPage(container, 1);
            } else if (id == ResourceIds2.helpToggleThird) {
                firstToggle.setChecked(false);
                secondToggle.setChecked(false);
                thirdToggle.setChecked(true);
                helpManager.showPage(container, 2);
            }
            firstToggle.setOnCheckedChangeListener(this);
            secondToggle.setOnCheckedChangeListener(this);
            thirdToggle.setOnCheckedChangeListener(this);
        } else {
            // One toggle always stays selected
            buttonView.setChecked(true);
        }
    }

    /**
     * Binds the container and the three toggles and registers this dialog as their listener before
     * setting the initial selection.
     */
    private void bindViews(Dialog dialog) {
        DebugLog.logMethod();
        container = dialog.findViewById(ResourceIds2.helpContainer);
        firstToggle = dialog.findViewById(ResourceIds2.helpToggleFirst);
        secondToggle = dialog.findViewById(ResourceIds2.helpToggleSecond);
        thirdToggle = dialog.findViewById(ResourceIds2.helpToggleThird);
        firstToggle.setOnCheckedChangeListener(this);
        secondToggle.setOnCheckedChangeListener(this);
        thirdToggle.setOnCheckedChangeListener(this);
        // Starts on the middle page, index 1, not the first.
        secondToggle.setChecked(true);
    }
}

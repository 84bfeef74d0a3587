/*
 * Backs a settings screen that copies stored preference values into int fields and their text
 * labels when the view is created, lets each settings row open a dialog on the child fragment
 * manager, and writes every field back to preferences when the fragment pauses, followed by an
 * alert refresh. Dialog replies come back through four result listeners registered in onCreate,
 * and each handler picks its branch from the RETURN_BTN_ID that the row put into the dialog. A
 * handler that needs a second dialog stores a request key in titleKey, and where needed a code in
 * stateCode, then calls onResume, which opens that dialog and clears both fields. Changing some
 * values restarts the option screen instead of only updating a label. Two toggle buttons switch
 * the visible rows between a simple and a full layout.
 */
package app.options;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evretor.trashmanagement.common.base.BaseApplication;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.custom_view.CustomToggleButton;
import com.evretor.trashmanagement.display.option.OptionActivity;

import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.model.DayRecord;
import app.model.DeleteMode;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.radio.RadioDialog;
import app.reminder.AlarmScheduler;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import dialogs.HelpDialog;
import dialogs.TextDialog;
import dialogs.TimePickerDialog;

import schedule.DaySettingDialog;

import java.util.ArrayList;

import static app.analytics.Preferences.PrefKey.*;

/**
 * Acts as the click listener for every settings row and as the checked-change listener for both
 * mode toggles, so onClick and onCheckedChanged dispatch on view ids rather than on separate
 * listener objects.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Stored collection time string. It is null until loadSettings reads it, only an OK reply from
     * the time picker replaces it, and buildCollectTypeLabel formats it into the collect-type
     * label.
     */
    private String collectTimeData;
    /**
     * Decides which rows updateLayoutVisibility shows. The toggles set it to the simple or full
     * mode, and loadSettings sets easy mode when appHelper reports it. saveSettings never writes
     * it, so it is worked out again each time the view is created.
     */
    private Constants.DisplayMode layoutMode = Constants.DisplayMode.NORMAL_SIMPLE_MODE;
    /**
     * Each int field below holds the code of a Constants value. The initializers only hold until
     * loadSettings overwrites every one of them from preferences, and saveSettings writes each one
     * back under its own key.
     */
    private int alertPrecision = Constants.AlertPrecision.HIGH.getCode();
    private int weekCountPlanType = Constants.WeekCountPlan.NORMAL.getCode();
    private int language = Constants.Language.JAPAN.getCode();
    private int appMode = Constants.AppModeValue.NORMAL.getCode();
    private int nightMode = Constants.ThemeMode.AUTO.getCode();
    private int collectType = Constants.CollectChoice.ALL.getCode();
    private int topLayoutType = Constants.TopLayout.TAB.getCode();
    private int topCalendarType = Constants.CalendarType.SINGLE.getCode();
    private int topWeekCountType = Constants.WeekCountType.NONE.getCode();
    private int sideMenuLayoutType = Constants.SideMenuLayout.ICON.getCode();
    private int tabFormat = Constants.TabFormat.TEXT.getCode();
    private int browserScript = Constants.ToggleState.USE.getCode();
    private int browserDefault = Constants.BrowserDefault.DOMESTIC.getCode();
    private int imageDefault = Constants.ImageDefault.DOMESTIC.getCode();
    private int timeFormat = Constants.TimeFormat.ALL.getCode();
    private int textSize = Constants.TextSize.NORMAL.getCode();
    private int holidayType = Constants.DateStyle.JAPAN.getCode();
    private int holidaySkip = Constants.CollectMode.VALID.getCode();
    private int backButton = Constants.BackButtonValue.USE.getCode();
    /**
     * Date strings of the exception days. loadSettings always leaves a non-null list built from
     * the database, but an OK reply from the day dialog may replace it with null, and onClick
     * copes with that by leaving the list out of the dialog arguments.
     */
    private ArrayList dayList;
    /**
     * Row containers whose visibility is set by updateLayoutVisibility, updateDayListVisibility
     * and the week-plan branches of onRadioDialogResult. bindViews must bind all of them before
     * any of those methods runs.
     */
    private LinearLayout appModeLayout, nightModeLayout, browserLayout, collectTypeLayout, timeLayout,
            weekCountPlanLayout, batteryLayout, topLayout, dayListLayout, alertLayout, topCalendarLayout,
            languageLayout, holidayLayout, backButtonLayout, easyModeLayout;
    /**
     * Label fields that show the text of the chosen option. loadSettings sets them from enum label
     * resources, and dialog replies set them from RETURN_DATA_TEXT.
     */
    private EditText appModeText, nightModeText, collectTypeText, dayListText, alertPrecisionText,
            topLayoutText, topCalendarText, topWeekCountText, weekCountPlanText,
            sideMenuText, tabFormatText, browserScriptText, browserDefaultText, imageDefaultText,
            timeFormatText, textSizeText, languageText, holidayTypeText, holidaySkipText, backButtonText;
    /**
     * Only one of this view and languageText stays visible: loadSettings hides this one below
     * Android 13 and hides languageText from Android 13 on.
     */
    private CustomTextView legacyLanguageView;

    /**
     * These ids serve twice: as RETURN_BTN_ID for the first three radio dialogs, and as stateCode
     * values for the text dialog in onResume.
     */
    private final int radioDialogKindOne = 1;
    /**
     * In onResume, stateCode 3 builds the low-precision warning, while 1 and 2 choose the message
     * of the warning shown after a week-count plan change.
     */
    private final int radioDialogKindTwo = 2;
    private final int radioDialogKindThree = 3;

    /**
     * Index 0 is the simple-mode toggle and index 1 the full-mode toggle. setToggleListeners walks
     * both entries, so bindViews must fill them before it is called.
     */
    private final CustomToggleButton[] toggleButtons = new CustomToggleButton[2];

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. This one
     * only logs.
     */
    public SettingsFragment() {
        DebugLog.logMethod();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        // The result listeners are registered before any view exists. Their request keys match the
        // keys of the dialogs opened in onClick and onResume.
        registerResultListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.settingsFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first, because loadSettings writes into the bound labels, checks
        // toggleButtons[0] and calls updateLayoutVisibility, and all of these need the views found
        // there.
        bindViews(view);
        loadSettings();
    }

    @Override
    public void onPause() {
        DebugLog.logMethod();
        super.onPause();
        // Every field is written before the host's alert menu item is hidden and before alerts are
        // refreshed. Changes therefore reach preferences on any exit from the screen, including
        // the restart path that finishes the activity. The host is cast to BaseActivity, so it
        // must be one.
        saveSettings();
        ((BaseActivity) getActivity()).hideAlertMenuItem();
        // A new AlarmScheduler is made on each pause, and refreshAlerts runs only after the save
        // above.
        new AlarmScheduler(getActivity()).refreshAlerts();
    }

    // Shows the dialog queued in titleKey/stateCode, then clears the queue.
    @Override
    public void onResume() {
        DebugLog.logMethod();
        super.onResume();
        // A null titleKey is the normal lifecycle resume and opens nothing. The result handlers
        // set titleKey, and stateCode where needed, and then call this method directly to open a
        // follow-up dialog.
        if (titleKey != null) {
            switch (titleKey) {
                case "TEXT_DIALOG_REQUEST_KEY": {
                    Bundle bundle = new Bundle();
                    TextDialog dialog = TextDialog.newInstance();
                    // stateCode 3 gives the low-precision warning with a cancel option and button
                    // 23, which onTextDialogResult turns into LOW or HIGH. Any other code gives
                    // the week-plan warning without cancel and with button 21. Codes 1 and 2
                    // choose its message, and a code of 0 would show only the title. Example:
                    // choosing ANOTHER while only TYPE1 items exist sets stateCode 1, so the
                    // message is weekPlanAnotherWarning.
                    if (stateCode == radioDialogKindThree) {
                        bundle.putString("TITLE_NAME", appHelper.getThemeString(getActivity().getTheme(), ResourceIds.lowPrecisionTitle));
                        bundle.putString("INFO_TEXT_NAME", appHelper.getThemeString(getActivity().getTheme(), ResourceIds.lowPrecisionInfo));
                        bundle.putInt("INFO_MODE_NAME", TextDialog.MessageMode.WARNING.code);
                        bundle.putString("MESSAGE_NAME", appHelper.getThemeString(getActivity().getTheme(), ResourceIds.lowPrecisionMessage));
                        bundle.putInt("INPUT_BTN_ID", 23);
                        bundle.putBoolean("CANCEL_FLG_NAME", true);
                    } else {
                        if (stateCode == radioDialogKindOne) {
                            bundle.putString("MESSAGE_NAME", appHelper.getString(this, ResourceIds.weekPlanAnotherWarning));
                        } else if (stateCode == radioDialogKindTwo) {
                            bundle.putString("MESSAGE_NAME", appHelper.getString(this, ResourceIds.weekPlanNormalWarning));
                        }
                        bundle.putString("TITLE_NAME", appHelper.getString(this, ResourceIds.weekPlanWarningTitle));
                        // onTextDialogResult acts only on button 23, so a reply carrying 21 leaves
                        // every field as it is, and the newly chosen plan stays in place.
                        bundle.putInt("INPUT_BTN_ID", 21);
                        bundle.putInt("INPUT_PRIMARY_DATA", weekCountPlanType);
                        bundle.putBoolean("CANCEL_FLG_NAME", false);
                    }
                    dialog.setArguments(bundle);
                    dialog.show(getChildFragmentManager());
                    break;
                }
                case "TIME_PICKER_DIALOG_REQUEST_KEY": {
                    Bundle bundle = new Bundle();
                    TimePickerDialog dialog = TimePickerDialog.newInstance();
                    bundle.putString("TITLE_NAME", appHelper.getString(this, ResourceIds.collectTimeTitle));
                    // The current time string is the starting value of the picker. It may be null
                    // when no time was stored.
                    bundle.putString("INPUT_TIME_DATA", collectTimeData);
                    bundle.putInt("INPUT_BTN_ID", 5);
                    bundle.putBoolean("INPUT_EASY_FLG", false);
                    bundle.putBoolean("INPUT_AFTER_ALERT_COLLECT_CHECK_FLG", false);
                    bundle.putString("INPUT_AFTER_TIME", null);
                    dialog.setArguments(bundle);
                    dialog.show(getChildFragmentManager());
                    break;
                }
            }
        }
        // Clearing after each run stops a later lifecycle resume from reopening the same dialog.
        // launchIntent is reset along with the queue.
        titleKey = null;
        stateCode = 0;
        launchIntent = null;
    }

    /**
     * Makes the two toggles act as a pair where exactly one stays checked. Listeners are removed
     * first so the setChecked calls on either toggle do not re-enter this method, and they are
     * restored at the end. Example: with full checked, tapping simple gives isChecked true, so
     * full is unchecked and layoutMode becomes simple. Tapping the already checked simple toggle
     * gives isChecked false, so it is checked again and the mode stays simple.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(buttonView, getActivity());
        super.applyDefaultTransition();
        setToggleListeners(false);
        // Applies the new state while listeners are off. The branches below may override it to
        // keep one toggle checked.
        buttonView.setChecked(isChecked);
        int viewId = buttonView.getId();

        if (viewId == ResourceIds2.simpleModeToggle) {
            if (isChecked) {
                toggleButtons[1].setChecked(false);
            } else {
                buttonView.setChecked(true);
            }
            layoutMode = Constants.DisplayMode.NORMAL_SIMPLE_MODE;
            updateLayoutVisibility();
        } else if (viewId == ResourceIds2.fullModeToggle) {
            if (isChecked) {
                toggleButtons[0].setChecked(false);
            } else {
                buttonView.setChecked(true);
            }
            layoutMode = Constants.DisplayMode.NORMAL_FULL_MODE;
            updateLayoutVisibility();
            // Full mode is the only mode in which the day-list row can show.
            // updateLayoutVisibility has just made it visible, so its own rule is applied again
            // here and may hide it.
            updateDayListVisibility();
        }
        setToggleListeners(true);
    }

    /**
     * Opens the dialog for the clicked row. Each dialog gets the field's current value as its
     * preselection and a button id that comes back as RETURN_BTN_ID: 1 to 3, 6 to 20 and 22 lead
     * to onRadioDialogResult, and 4 leads to onDayListResult. The header back button and back text
     * hand control to the host through showFragmentForOption(0), which needs an OptionActivity
     * host.
     */
    @Override
    public void onClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, getActivity());
        int viewId = v.getId();

        if (viewId == ResourceIds2.appModeRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            // radioDialogKindOne doubles as the button id, so the app-mode reply lands in the
            // dialogResultId == 1 branch.
            dialog.configureWithSubText(dialog, radioDialogKindOne,
                    appMode, appHelper.getString(this, ResourceIds.appModeTitle), Constants.AppModeValue.getValues(), Constants.resolveLabels(Constants.AppModeValue.getLabelIds(), getActivity()), Constants.resolveLabels(Constants.AppModeValue.getSubLabelIds(), getActivity())).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.nightModeRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithHeader(dialog, radioDialogKindTwo,
                    nightMode, appHelper.getString(this, ResourceIds.nightModeTitle), Constants.ThemeMode.getValues(), Constants.resolveLabels(Constants.ThemeMode.getLabelIds(), getActivity()), Constants.resolveLabels(Constants.ThemeMode.getSubLabelIds(), getActivity()), Constants.ThemeMode.getIconIds(), true, appHelper.getString(this, ResourceIds.nightModeHeader)).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.collectTypeRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            // Button 3 sends the reply to the collect-type branch, which opens the time picker
            // when ALL is chosen.
            dialog.configureWithSubText(dialog, radioDialogKindThree,
                    collectType, appHelper.getString(this, ResourceIds.collectTypeTitle), Constants.CollectChoice.getValues(), Constants.resolveLabels(Constants.CollectChoice.getLabelIds(), getActivity()), Constants.resolveLabels(Constants.CollectChoice.getSubLabelIds(), getActivity())).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.dayListRow) {
            // The day dialog is not a radio dialog. Its reply goes to onDayListResult, which
            // checks for button 4 and writes the dates straight to the database.
            Bundle bundle = new Bundle();
            DaySettingDialog dialog = DaySettingDialog.newInstance();
            bundle.putBoolean("EDIT_FLG_NAME", true);
            bundle.putInt("INPUT_BTN_ID", 4);
            // The current week-count plan is passed along with the dates.
            bundle.putInt("WEEK_PLAN_NAME", weekCountPlanType);
            bundle.putString("INPUT_HEADER_TEXT", appHelper.getString(this, ResourceIds.exceptionDayHeader));
            // The dialog gets a copy of the list, so it never holds the field's own list. When
            // dayList is null the list key is left out.
            if (dayList != null)
                bundle.putStringArrayList("INPUT_PRIMARY_DATA_LIST", (ArrayList<String>) dayList.clone());
            bundle.putBoolean("CANCEL_FLG_NAME", true);
            bundle.putBoolean("PERIOD_ADD_FLG_NAME", true);
            dialog.setArguments(bundle);
            dialog.show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.alertPrecisionRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            // Button 22 is the id that the alert-precision branch checks. Picking LOW there opens
            // a warning instead of storing the value.
            dialog.configureWithHelp(dialog, 22, alertPrecision, 0, appHelper.getString(this, ResourceIds.alertPrecisionTitle), Constants.AlertPrecision.getValues(), Constants.resolveLabels(Constants.AlertPrecision.getLabelIds(), getActivity()), Constants.resolveLabels(Constants.AlertPrecision.getSubLabelIds(), getActivity()), null, false, appHelper.getString(this, Constants.AlertPrecision.helpResId), HelpDialog.helpPrecisionCount).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.topLayoutRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithImages(dialog, 6, topLayoutType, appHelper.getString(this, ResourceIds.topLayoutTitle), Constants.TopLayout.getValues(), Constants.resolveLabels(Constants.TopLayout.getLabelIds(), getActivity()), Constants.resolveLabels(Constants.TopLayout.getSubLabelIds(), getActivity()), Constants.TopLayout.getIconIds()).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.topCalendarRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithImageSize(dialog, 7, topCalendarType, appHelper.getString(this, ResourceIds.topCalendarTitle), Constants.CalendarType.getValues(), Constants.resolveLabels(Constants.CalendarType.getLabelIds(), getActivity()), Constants.resolveLabels(Constants.CalendarType.getSubLabelIds(), getActivity()), Constants.CalendarType.getIconIds(), false, appHelper.getThemeString(getActivity().getTheme(), ResourceIds.topCalendarHeader), RadioDialog.ImageSize.LARGE).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.topWeekCountRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            // This dialog gets no sub labels and no header, only icons at the large size.
            dialog.configureWithImageSize(dialog, 8, topWeekCountType, appHelper.getString(this, ResourceIds.topWeekCountTitle), Constants.WeekCountType.getValues(), Constants.resolveLabels(Constants.WeekCountType.getLabelIds(), getActivity()), null, Constants.WeekCountType.getIconIds(), false, null, RadioDialog.ImageSize.LARGE).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.sideMenuRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithSubText(dialog, 9, sideMenuLayoutType, appHelper.getString(this, ResourceIds.sideMenuTitle), Constants.SideMenuLayout.getValues(), Constants.resolveLabels(Constants.SideMenuLayout.getLabelIds(), getActivity()), Constants.resolveLabels(Constants.SideMenuLayout.getSubLabelIds(), getActivity())).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.tabFormatRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithImages(dialog, 10, tabFormat, appHelper.getString(this, ResourceIds.tabFormatTitle), Constants.TabFormat.getValues(), Constants.resolveLabels(Constants.TabFormat.getLabelIds(), getActivity()), null, Constants.TabFormat.getIconIds()).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.browserScriptRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithHeader(dialog, 11,
                    browserScript, appHelper.getString(this, ResourceIds.browserScriptTitle), Constants.ToggleState.getValues(), Constants.resolveLabels(Constants.ToggleState.getLabelIds(), getActivity()), null, null, false, appHelper.getString(this, Constants.ToggleState.helpResId)).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.browserDefaultRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithSubText(dialog, 12,
                    browserDefault, appHelper.getString(this, ResourceIds.browserDefaultTitle), Constants.BrowserDefault.getValues(), Constants.resolveLabels(Constants.BrowserDefault.getLabelIds(), getActivity()), Constants.resolveLabels(Constants.BrowserDefault.getSubLabelIds(), getActivity())).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.imageDefaultRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithSubText(dialog, 13,
                    imageDefault, appHelper.getString(this, ResourceIds.imageDefaultTitle), Constants.ImageDefault.getValues(), Constants.resolveLabels(Constants.ImageDefault.getLabelIds(), getActivity()), Constants.resolveLabels(Constants.ImageDefault.getSubLabelIds(), getActivity())).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.timeFormatRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithSubText(dialog, 14,
                    timeFormat, appHelper.getString(this, ResourceIds.timeFormatTitle), Constants.TimeFormat.getValues(), Constants.resolveLabels(Constants.TimeFormat.getLabelIds(), getActivity()), Constants.resolveLabels(Constants.TimeFormat.getSubLabelIds(), getActivity())).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.textSizeRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithHeader(dialog, 15,
                    textSize, appHelper.getString(this, ResourceIds.textSizeTitle), Constants.TextSize.getValues(), Constants.resolveLabels(Constants.TextSize.getLabelIds(), getActivity()), null, null, false, appHelper.getString(this, Constants.TextSize.helpResId)).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.weekCountPlanRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            // Button 16 leads to the week-count plan branch, which also scans stored items for a
            // pattern conflict.
            dialog.configureWithHelp(dialog, 16, weekCountPlanType, 0, appHelper.getString(this, ResourceIds.weekCountPlanTitle), Constants.WeekCountPlan.getValues(), Constants.resolveLabels(Constants.WeekCountPlan.getLabelIds(), getActivity()), Constants.resolveLabels(Constants.WeekCountPlan.getSubLabelIds(), getActivity()), null, false, appHelper.getString(this, ResourceIds.weekCountPlanHelp), HelpDialog.helpCalendarWeekCount).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.languageRow) {
            // From Android 13 the row starts the activity from getAppDetailsIntent instead of a
            // dialog. No reply with button 17 arrives then, so the language field changes only on
            // older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                startActivity(appHelper.new IntentFactory(getActivity()).getAppDetailsIntent());
            } else {
                RadioDialog dialog = RadioDialog.newInstance();
                // Below Android 13 the row opens a radio dialog with button 17, and that branch
                // restarts the screen when the value changes.
                dialog.configureWithHeader(dialog, 17,
                        language, appHelper.getString(this, ResourceIds.languageTitle), Constants.Language.getValues(), Constants.resolveLabels(Constants.Language.getLabelIds(), getActivity()), null, null, false, appHelper.getString(this, Constants.Language.helpResId)).show(getChildFragmentManager());
            }
        } else if (viewId == ResourceIds2.holidayTypeRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithHeader(dialog, 18,
                    holidayType, appHelper.getString(this, ResourceIds.holidayTypeTitle), Constants.DateStyle.getValues(), Constants.resolveLabels(Constants.DateStyle.getLabelIds(), getActivity()), null, null, false, appHelper.getString(this, Constants.DateStyle.helpResId)).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.holidaySkipRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            dialog.configureWithHeader(dialog, 19,
                    holidaySkip, appHelper.getString(this, ResourceIds.holidaySkipTitle), Constants.CollectMode.getValues(true), Constants.resolveLabels(Constants.CollectMode.getLabelIds(true), getActivity()), null, null, false, appHelper.getString(this, Constants.CollectMode.helpResId)).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.backButtonRow) {
            RadioDialog dialog = RadioDialog.newInstance();
            // Button 20 leads to the back-button branch, which restarts the option screen when the
            // value changes.
            dialog.configureWithHeader(dialog, 20,
                    backButton, appHelper.getString(this, ResourceIds.backButtonTitle), Constants.BackButtonValue.getValues(), Constants.resolveLabels(Constants.BackButtonValue.getLabelIds(), getActivity()), null, null, false, appHelper.getString(this, Constants.BackButtonValue.helpResId)).show(getChildFragmentManager());
        } else if (viewId == ResourceIds2.headerBackButton || viewId == ResourceIds2.headerBackText) {
            ((OptionActivity) getActivity()).showFragmentForOption(0);
        }
    }

    /**
     * Hides every row, then shows the set for the current mode, so the result never depends on
     * earlier visibility. The week-count plan row needs both a plan and a calendar type other than
     * NONE; for example, full mode with plan NONE leaves it hidden. Easy mode shows the easy-mode,
     * alert, language, top layout and back button rows, and never the week-count plan row.
     */
    private void updateLayoutVisibility() {
        DebugLog.logMethod();
        appModeLayout.setVisibility(View.GONE);
        nightModeLayout.setVisibility(View.GONE);
        browserLayout.setVisibility(View.GONE);
        collectTypeLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        weekCountPlanLayout.setVisibility(View.GONE);
        batteryLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        dayListLayout.setVisibility(View.GONE);
        alertLayout.setVisibility(View.GONE);
        topCalendarLayout.setVisibility(View.GONE);
        languageLayout.setVisibility(View.GONE);
        holidayLayout.setVisibility(View.GONE);
        backButtonLayout.setVisibility(View.GONE);
        easyModeLayout.setVisibility(View.GONE);

        switch (layoutMode) {
            case NORMAL_FULL_MODE:
                appModeLayout.setVisibility(View.VISIBLE);
                nightModeLayout.setVisibility(View.VISIBLE);
                browserLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                collectTypeLayout.setVisibility(View.VISIBLE);
                batteryLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                dayListLayout.setVisibility(View.VISIBLE);
                alertLayout.setVisibility(View.VISIBLE);
                topCalendarLayout.setVisibility(View.VISIBLE);
                languageLayout.setVisibility(View.VISIBLE);
                holidayLayout.setVisibility(View.VISIBLE);
                backButtonLayout.setVisibility(View.VISIBLE);
                if (weekCountPlanType != Constants.WeekCountPlan.NONE.getCode() && topCalendarType != Constants.CalendarType.NONE.getCode()) {
                    weekCountPlanLayout.setVisibility(View.VISIBLE);
                }
                break;
            case NORMAL_SIMPLE_MODE:
                collectTypeLayout.setVisibility(View.VISIBLE);
                browserLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                languageLayout.setVisibility(View.VISIBLE);
                if (weekCountPlanType != Constants.WeekCountPlan.NONE.getCode() && topCalendarType != Constants.CalendarType.NONE.getCode()) {
                    weekCountPlanLayout.setVisibility(View.VISIBLE);
                }
                break;
            case EASY_SIMPLE_MODE:
                easyModeLayout.setVisibility(View.VISIBLE);
                alertLayout.setVisibility(View.VISIBLE);
                languageLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                backButtonLayout.setVisibility(View.VISIBLE);
                break;
        }
        // This check runs after the switch, so when isOemDevice is false it hides the battery row
        // even in full mode.
        if (!systemState.isOemDevice()) {
            batteryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a long toast when holiday skipping is set to anything other than VALID while the
     * holiday type is NONE. It runs after either of the two holiday fields changes.
     */
    private void showHolidayWarning() {
        DebugLog.logMethod();
        if (holidaySkip != Constants.CollectMode.VALID.code && holidayType == Constants.DateStyle.NONE.getCode()) {
            appHelper.showToast(appHelper.getString(this, ResourceIds.holidaySkipWarning), Toast.LENGTH_LONG, getContext());
        }
    }

    /**
     * Uses the default formatting path of buildCollectTypeLabel, with no explicit time format.
     */
    private String collectTypeLabel() {
        DebugLog.logMethod();
        return buildCollectTypeLabel(null);
    }

    /**
     * For ALL, the label is the choice text, a slash and the formatted time; for example, label
     * text L and a time shown as T give L/T. Other choices give the label alone. A non-null format
     * is passed after a time-format change, so the label shows the new format before anything is
     * saved.
     */
    private String buildCollectTypeLabel(Constants.TimeFormat format) {
        DebugLog.logMethod();
        Constants.CollectChoice choice = Constants.CollectChoice.fromCode(collectType);
        switch (choice) {
            case ALL:
                String time;
                if (format != null) {
                    time = appHelper.formatTimeStringWithFormat(collectTimeData, getActivity(), format);
                } else {
                    time = appHelper.formatTimeString(collectTimeData, getActivity());
                }
                return appHelper.getString(this, Constants.CollectChoice.getLabelResId(collectType)) + "/" + time;
            default:
                return appHelper.getString(this, Constants.CollectChoice.getLabelResId(collectType));
        }
    }

    private void onRadioDialogResult(String requestKey, Bundle result) {
        int primaryData;
        // Only a RETURN_RESULT_ID of RESULT_OK is handled. Any other result drops the selection, and
        // every field and label keeps its previous value.
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        // The button id tells which row opened the dialog. It falls back to 0 when missing, and 0
        // matches no branch.
        int dialogResultId = result.getInt("RETURN_BTN_ID", 0);
        primaryData = result.getInt("RETURN_PRIMARY_DATA_ID", 0);
        String textData = result.getString("RETURN_DATA_TEXT");
        AppHelper.IntentFactory factory = this.appHelper.new IntentFactory(getActivity());
        // App mode, night mode, side menu, text size, language and back button share one pattern.
        // A changed value shows the restart notice and restarts the option screen through
        // optionIntent(1) and finish. An unchanged value only rewrites the label.
        if (dialogResultId == 1) {
            if (appMode != primaryData) {
                // Moving to EASY clears the database before the restart. Choosing any other new
                // mode keeps the data.
                if (primaryData == Constants.AppModeValue.EASY.getCode()) {
                    // Database reset
                    TrashDatabase trashDatabase = new TrashDatabase(getActivity());
                    trashDatabase.clearAll();
                    trashDatabase.closeDatabase();
                }
                this.appHelper.showShortToast(this.appHelper.getString(this, ResourceIds.restartNotice), getActivity());
                // The new value lives only in this field. saveSettings in onPause is the only place it
                // is written to preferences.
                appMode = primaryData;
                startActivity(factory.optionIntent(1));
                getActivity().finish();
            } else {
                appMode = primaryData;
                appModeText.setText(textData);
            }
        } else if (dialogResultId == 2) {
            if (nightMode != primaryData) {
                // The new theme code is handed to the application's applyNightMode before the
                // screen restarts.
                nightMode = primaryData;
                appHelper.showShortToast(appHelper.getString(this, ResourceIds.restartNotice), getActivity());
                ((BaseApplication) getActivity().getApplication()).applyNightMode(Constants.ThemeMode.fromCode(nightMode));
                startActivity(factory.optionIntent(1));
                getActivity().finish();
            } else {
                nightMode = primaryData;
                nightModeText.setText(textData);
            }
        } else if (dialogResultId == 3) {
            // ALL is not stored yet. It queues the time picker, and onTimePickerResult sets
            // collectType to ALL only when a time is confirmed; if the picker is cancelled,
            // collectType and its label keep their previous values. INDIVIDUAL and NONE are stored
            // at once.
            switch (Constants.CollectChoice.fromCode(primaryData)) {
                case ALL:
                    titleKey = "TIME_PICKER_DIALOG_REQUEST_KEY";
                    onResume();
                    break;
                case INDIVIDUAL:
                case NONE:
                    collectType = primaryData;
                    collectTypeText.setText(textData);
                    break;
            }
        } else if (dialogResultId == 22) {
            // LOW is not stored here; it opens the warning dialog with stateCode 3.
            // onTextDialogResult then sets LOW on OK and HIGH on any other reply, so cancelling
            // the warning gives HIGH whatever the previous value was.
            if (primaryData == Constants.AlertPrecision.LOW.getCode()) {
                titleKey = "TEXT_DIALOG_REQUEST_KEY";
                stateCode = radioDialogKindThree;
                onResume();
            } else {
                alertPrecision = primaryData;
                alertPrecisionText.setText(textData);
            }
        } else if (dialogResultId == 6) {
            // The top layout decides whether the day-list row shows, so that row's visibility is
            // worked out again.
            topLayoutType = primaryData;
            topLayoutText.setText(textData);
            updateDayListVisibility();
        } else if (dialogResultId == 7) {
            topCalendarType = primaryData;
            topCalendarText.setText(textData);
            // The week-count plan row shows only when both the plan and the new calendar type
            // differ from NONE.
            if (weekCountPlanType != Constants.WeekCountPlan.NONE.getCode() && topCalendarType != Constants.CalendarType.NONE.getCode()) {
                weekCountPlanLayout.setVisibility(View.VISIBLE);
            } else {
                weekCountPlanLayout.setVisibility(View.GONE);
            }
        } else if (dialogResultId == 8) {
            topWeekCountType = primaryData;
            topWeekCountText.setText(textData);
        } else if (dialogResultId == 9) {
            if (sideMenuLayoutType != primaryData) {
                appHelper.showShortToast(appHelper.getString(this, ResourceIds.restartNotice), getActivity());
                sideMenuLayoutType = primaryData;
                startActivity(factory.optionIntent(1));
                getActivity().finish();
            } else {
                sideMenuLayoutType = primaryData;
                sideMenuText.setText(textData);
            }
        } else if (dialogResultId == 10) {
            tabFormat = primaryData;
            tabFormatText.setText(textData);
        } else if (dialogResultId == 11) {
            browserScript = primaryData;
            browserScriptText.setText(textData);
        } else if (dialogResultId == 12) {
            browserDefault = primaryData;
            browserDefaultText.setText(textData);
        } else if (dialogResultId == 13) {
            imageDefault = primaryData;
            imageDefaultText.setText(textData);
        } else if (dialogResultId == 15) {
            if (textSize != primaryData) {
                appHelper.showShortToast(appHelper.getString(this, ResourceIds.restartNotice), getActivity());
                textSize = primaryData;
                startActivity(factory.optionIntent(1));
                getActivity().finish();
            } else {
                textSize = primaryData;
                textSizeText.setText(textData);
            }
        } else if (dialogResultId == 17) {
            if (language != primaryData) {
                appHelper.showShortToast(appHelper.getString(this, ResourceIds.restartNotice), getActivity());
                language = primaryData;
                startActivity(factory.optionIntent(1));
                getActivity().finish();
            } else {
                language = primaryData;
                languageText.setText(textData);
            }
        } else if (dialogResultId == 18) {
            holidayType = primaryData;
            holidayTypeText.setText(textData);
            showHolidayWarning();
        } else if (dialogResultId == 19) {
            holidaySkip = primaryData;
            holidaySkipText.setText(textData);
            showHolidayWarning();
        } else if (dialogResultId == 20) {
            if (backButton != primaryData) {
                appHelper.showShortToast(appHelper.getString(this, ResourceIds.restartNotice), getActivity());
                backButton = primaryData;
                startActivity(factory.optionIntent(1));
                getActivity().finish();
            } else {
                backButton = primaryData;
                backButtonText.setText(textData);
            }
        } else if (dialogResultId == 14) {
            // The collect-type label includes the collection time, so it is rebuilt with the new
            // format right away.
            timeFormat = primaryData;
            timeFormatText.setText(result.getString("RETURN_DATA_TEXT"));
            collectTypeText.setText(buildCollectTypeLabel(Constants.TimeFormat.fromCode(timeFormat)));
        } else if (dialogResultId == 16) {
            // The old plan is kept to detect a change from NONE to a plan, which shows an extra
            // notice.
            int weekCountPlanBefore = weekCountPlanType;
            weekCountPlanType = primaryData;

            weekCountPlanText.setText(result.getString("RETURN_DATA_TEXT"));
            Constants.WeekCountPlan planType = Constants.WeekCountPlan.NONE;
            // The row shows only outside easy mode, and only when both the plan and the calendar
            // type differ from NONE. Example: going from NONE to a plan with a calendar set shows
            // the row and the enabled notice. Going back to NONE hides the row without a notice.
            if (weekCountPlanType != planType.getCode()
                    && topCalendarType != Constants.CalendarType.NONE.getCode()
                    && layoutMode != Constants.DisplayMode.EASY_SIMPLE_MODE) {
                weekCountPlanLayout.setVisibility(View.VISIBLE);
                if (weekCountPlanBefore == planType.getCode()) {
                    appHelper.showShortToast(appHelper.getString(this, ResourceIds.weekCountPlanEnabledNotice), getActivity());
                }
            } else {
                weekCountPlanLayout.setVisibility(View.GONE);
            }
            // All stored trashDetail items are read to find which week patterns the existing
            // weekly complex schedules use. The cursor and database are closed before the loop.
            TrashDatabase database = new TrashDatabase(getActivity());
            Cursor cursor = database.queryAll("trashDetail");
            ArrayList<ScheduleItem> items = ScheduleItem.listFromCursor(cursor);
            cursor.close();
            database.closeDatabase();
            boolean hasType1 = false;
            boolean hasType2 = false;
            // listFromCursor may return null. Both flags then stay false and no warning follows.
            if (items != null) {
                for (ScheduleItem item : items) {
                    // Only COMPLEX items repeating by WEEK are counted. Other items never set
                    // either flag.
                    if (item.getCollectType() == Constants.CollectKind.COMPLEX.code && item.getDayType() == Constants.RepeatKind.WEEK.getCode()) {
                        if (item.getCalendarWeekType() == Constants.WeekPattern.TYPE1.getCode()) {
                            hasType1 = true;
                        } else if (item.getCalendarWeekType() == Constants.WeekPattern.TYPE2.getCode()) {
                            hasType2 = true;
                        }
                    }
                }
            }
            // A warning appears only when the stored items use just one pattern: only TYPE1 items
            // with plan ANOTHER give stateCode 1, and only TYPE2 items with plan NORMAL give
            // stateCode 2. Items with both patterns, or with neither, give no warning. Either way
            // the plan has already been applied above.
            if (hasType1 && !hasType2 && primaryData == Constants.WeekCountPlan.ANOTHER.getCode()) {
                titleKey = "TEXT_DIALOG_REQUEST_KEY";
                stateCode = radioDialogKindOne;
                onResume();
            } else if (!hasType1 && hasType2 && primaryData == Constants.WeekCountPlan.NORMAL.getCode()) {
                titleKey = "TEXT_DIALOG_REQUEST_KEY";
                stateCode = radioDialogKindTwo;
                onResume();
            }
        }
    }

    /**
     * Handles the low-precision warning, the only text dialog with button 23. OK confirms LOW and
     * any other result gives HIGH; the label is set from that value's label resource. Replies with
     * other ids, such as 21 from the week-plan warning, change nothing.
     */
    private void onTextDialogResult(String requestKey, Bundle result) {
        Constants.AlertPrecision alertPrecision;
        int btnId = result.getInt("RETURN_BTN_ID", 0);
        if (btnId == 23) {
            alertPrecision = Constants.AlertPrecision.HIGH;
            if (result.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
                alertPrecision = Constants.AlertPrecision.LOW;
            }
            this.alertPrecision = alertPrecision.getCode();
            alertPrecisionText.setText(appHelper.getString(this, alertPrecision.labelResId()));
        }
    }

    private void onTimePickerResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
            int dialogResultData = result.getInt("RETURN_BTN_ID", 0);
            // Button 5 matches the id given to the time picker in onResume.
            if (dialogResultData == 5) {
                // Confirming a time is what finally stores the ALL choice queued by the
                // collect-type branch. The label then shows the choice and the new time.
                collectType = Constants.CollectChoice.ALL.getCode();
                collectTimeData = result.getString("RETURN_TIME_DATA");
                collectTypeText.setText(collectTypeLabel());
            }
        }
    }

    /**
     * Handles the exception-day dialog. The other settings wait for saveSettings, but these dates
     * are written to the database here at once.
     */
    private void onDayListResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
            int dialogData = result.getInt("RETURN_BTN_ID", 0);
            if (dialogData == 4) {
                // The returned list may be null or empty, and both cases show the not-set label.
                dayList = result.getStringArrayList("RETURN_PRIMARY_DATA_LIST_ID");
                if (dayList != null && !dayList.isEmpty()) {
                    dayListText.setText(appHelper.getString(this, ResourceIds.dayListSet));
                } else {
                    dayListText.setText(appHelper.getString(this, ResourceIds.dayListNotSet));
                }
                // Each date becomes a DayRecord of EXCEPTION type with trash id 0; for example,
                // three returned dates give three records. With no dates, the array passed below
                // is empty.
                ArrayList<DayRecord> rows = new ArrayList<>();
                if (dayList != null && !dayList.isEmpty()) {
                    for (String date : (ArrayList<String>) dayList) {
                        DayRecord row = new DayRecord();
                        row.setDayDate(date);
                        row.setDateType(DeleteMode.EXCEPTION.value);
                        row.setTrashId(0);
                        rows.add(row);
                    }
                }
                TrashDatabase database = new TrashDatabase(getActivity());
                database.replaceExceptionDates(rows.toArray(new DayRecord[0]));
                database.closeDatabase();
            }
        }
    }

    /**
     * Copies every setting field into preferences and calls apply once at the end. alertPrecision
     * is stored under both ALERT_PRECISION and WIDGET_PRECISION. layoutMode and dayList are not
     * written here; the day list goes to the database in onDayListResult.
     */
    private void saveSettings() {
        DebugLog.logMethod();
        settings.putInt(OVERALL_APP_MODE, appMode);
        settings.putInt(OVERALL_NIGHT_MODE, nightMode);
        settings.putString(OVERALL_COLLECT_SETTING_TIME, collectTimeData);
        settings.putInt(OVERALL_COLLECT_TYPE, collectType);
        settings.putInt(ALERT_PRECISION, alertPrecision);
        settings.putInt(WIDGET_PRECISION, alertPrecision);
        settings.putInt(OVERALL_TOP_LAYOUT_TYPE, topLayoutType);
        settings.putInt(OVERALL_TOP_CALENDAR_TYPE, topCalendarType);
        settings.putInt(OVERALL_TOP_WEEK_COUNT_TYPE, topWeekCountType);
        settings.putInt(OVERALL_SIDE_MENU_LAYOUT_TYPE, sideMenuLayoutType);
        settings.putInt(OVERALL_TAB_FORMAT, tabFormat);
        settings.putInt(OVERALL_BROWSER_SCRIPT, browserScript);
        settings.putInt(OVERALL_BROWSER_DEFAULT, browserDefault);
        settings.putInt(OVERALL_IMAGE_DEFAULT, imageDefault);
        settings.putInt(OVERALL_TIME_FORMAT, timeFormat);
        settings.putInt(OVERALL_TEXT_SIZE, textSize);
        settings.putInt(OVERALL_WEEK_COUNT_PLAN_TYPE, weekCountPlanType);
        settings.putInt(OVERALL_LANGUAGE, language);
        settings.putInt(OVERALL_HOLIDAY_TYPE, holidayType);
        settings.putInt(OVERALL_HOLIDAY_SKIP, holidaySkip);
        settings.putInt(OVERALL_BACK_BUTTON, backButton);
        settings.apply();
    }

    /**
     * Registers one listener per request key on the child fragment manager, which is also where
     * the dialogs from onClick and onResume are shown. With this fragment as lifecycle owner, a
     * result is delivered only once the fragment is at least started, and the listeners are
     * removed when it is destroyed.
     */
    private void registerResultListeners() {
        SettingsFragment fragment = this;
        DebugLog.logMethod();
        getChildFragmentManager().setFragmentResultListener("RADIO_DIALOG_REQUEST_KEY", this,
                (requestKey, bundle) -> fragment.onRadioDialogResult(requestKey, bundle));
        getChildFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this,
                (requestKey, bundle) -> fragment.onTextDialogResult(requestKey, bundle));
        getChildFragmentManager().setFragmentResultListener("TIME_PICKER_DIALOG_REQUEST_KEY", this,
                (requestKey, bundle) -> fragment.onTimePickerResult(requestKey, bundle));
        getChildFragmentManager().setFragmentResultListener("DAY_SETTING_DIALOG_REQUEST_KEY", this,
                (requestKey, bundle) -> fragment.onDayListResult(requestKey, bundle));
    }

    /**
     * Reads each setting from preferences into its field and sets its label from the enum's label
     * resource, then loads the exception days from the database and decides which rows show. The
     * order at the end matters: the simple toggle is checked first, the easy-mode check may then
     * override layoutMode, and only after that do the visibility methods run with the final mode.
     */
    private void loadSettings() {
        DebugLog.logMethod();
        appMode = settings.getInt(OVERALL_APP_MODE);
        appModeText.setText(appHelper.getString(this, Constants.AppModeValue.getLabelResId(appMode)));
        nightMode = settings.getInt(OVERALL_NIGHT_MODE);
        nightModeText.setText(appHelper.getString(this, Constants.ThemeMode.getLabelResId(nightMode)));
        // collectTimeData must be read before collectTypeLabel, which formats it into the label.
        collectTimeData = settings.getString(OVERALL_COLLECT_SETTING_TIME);
        collectType = settings.getInt(OVERALL_COLLECT_TYPE);
        collectTypeText.setText(collectTypeLabel());
        alertPrecision = settings.getInt(ALERT_PRECISION);
        alertPrecisionText.setText(appHelper.getString(this, Constants.AlertPrecision.getLabelResId(alertPrecision)));
        topLayoutType = settings.getInt(OVERALL_TOP_LAYOUT_TYPE);
        topLayoutText.setText(appHelper.getString(this, Constants.TopLayout.getLabelResId(topLayoutType)));
        topCalendarType = settings.getInt(OVERALL_TOP_CALENDAR_TYPE);
        topCalendarText.setText(appHelper.getString(this, Constants.CalendarType.getLabelResId(topCalendarType)));
        topWeekCountType = settings.getInt(OVERALL_TOP_WEEK_COUNT_TYPE);
        topWeekCountText.setText(appHelper.getString(this, Constants.WeekCountType.getLabelResId(topWeekCountType)));
        sideMenuLayoutType = settings.getInt(OVERALL_SIDE_MENU_LAYOUT_TYPE);
        sideMenuText.setText(appHelper.getString(this, Constants.SideMenuLayout.getLabelResId(sideMenuLayoutType)));
        tabFormat = settings.getInt(OVERALL_TAB_FORMAT);
        tabFormatText.setText(appHelper.getString(this, Constants.TabFormat.getLabelResId(tabFormat)));
        browserScript = settings.getInt(OVERALL_BROWSER_SCRIPT);
        browserScriptText.setText(appHelper.getString(this, Constants.ToggleState.getLabelResId(browserScript)));
        browserDefault = settings.getInt(OVERALL_BROWSER_DEFAULT);
        browserDefaultText.setText(appHelper.getString(this, Constants.BrowserDefault.getLabelResId(browserDefault)));
        imageDefault = settings.getInt(OVERALL_IMAGE_DEFAULT);
        imageDefaultText.setText(appHelper.getString(this, Constants.ImageDefault.getLabelResId(imageDefault)));
        timeFormat = settings.getInt(OVERALL_TIME_FORMAT);
        timeFormatText.setText(appHelper.getString(this, Constants.TimeFormat.getLabelResId(timeFormat)));
        textSize = settings.getInt(OVERALL_TEXT_SIZE);
        textSizeText.setText(appHelper.getString(this, Constants.TextSize.getLabelResId(textSize)));
        weekCountPlanType = settings.getInt(OVERALL_WEEK_COUNT_PLAN_TYPE);
        weekCountPlanText.setText(appHelper.getString(this, Constants.WeekCountPlan.getLabelResId(weekCountPlanType)));
        language = settings.getInt(OVERALL_LANGUAGE);
        languageText.setText(appHelper.getString(this, Constants.Language.getLabelResId(language)));
        holidayType = settings.getInt(OVERALL_HOLIDAY_TYPE);
        holidayTypeText.setText(appHelper.getString(this, Constants.DateStyle.getLabelResId(holidayType)));
        holidaySkip = settings.getInt(OVERALL_HOLIDAY_SKIP);
        holidaySkipText.setText(appHelper.getString(this, Constants.CollectMode.getLabelResId(holidaySkip)));
        backButton = settings.getInt(OVERALL_BACK_BUTTON);
        backButtonText.setText(appHelper.getString(this, Constants.BackButtonValue.getLabelResId(backButton)));
        toggleButtons[0].setLabel(appHelper.getString(this, ResourceIds.simpleModeLabel), false);
        toggleButtons[1].setLabel(appHelper.getString(this, ResourceIds.fullModeLabel), false);
        toggleButtons[0].setChecked(true);
        TrashDatabase database = new TrashDatabase(getActivity());
        // Only dateDetail rows whose date_type is EXCEPTION are read. Their dates fill a fresh
        // dayList, so dayList is never null after loading.
        Cursor cursor = database.queryByIntValue("dateDetail", "date_type", DeleteMode.EXCEPTION.value);
        ArrayList<DayRecord> rows = DayRecord.fromCursor(cursor);
        cursor.close();
        database.closeDatabase();
        this.dayList = new ArrayList<>();
        if (rows != null && !rows.isEmpty()) {
            for (DayRecord row : rows) {
                dayList.add(row.getDayDate());
            }
            dayListText.setText(appHelper.getString(this, ResourceIds.dayListSet));
        } else {
            dayListText.setText(appHelper.getString(this, ResourceIds.dayListNotSet));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            languageText.setVisibility(View.GONE);
        } else {
            legacyLanguageView.setVisibility(View.GONE);
        }
        // Easy mode overrides the mode set by the toggles, so the easy rows show even though the
        // simple toggle is checked.
        if (appHelper.isEasyMode(getActivity())) {
            layoutMode = Constants.DisplayMode.EASY_SIMPLE_MODE;
        }
        updateLayoutVisibility();
        updateDayListVisibility();
    }

    /**
     * Finds every label, toggle and row container, makes this fragment the click listener of the
     * twenty settings rows and the change listener of both toggles, and sets up the panes. In easy
     * mode the panes are made visible and the mode-switch row is hidden.
     */
    private void bindViews(View view) {
        DebugLog.logMethod();
        appModeText = view.findViewById(ResourceIds2.appModeText);
        nightModeText = view.findViewById(ResourceIds2.nightModeText);
        collectTypeText = view.findViewById(ResourceIds2.collectTypeText);
        dayListText = view.findViewById(ResourceIds2.dayListText);
        alertPrecisionText = view.findViewById(ResourceIds2.alertPrecisionText);
        topLayoutText = view.findViewById(ResourceIds2.topLayoutText);
        topCalendarText = view.findViewById(ResourceIds2.topCalendarText);
        topWeekCountText = view.findViewById(ResourceIds2.topWeekCountText);
        sideMenuText = view.findViewById(ResourceIds2.sideMenuText);
        tabFormatText = view.findViewById(ResourceIds2.tabFormatText);
        browserScriptText = view.findViewById(ResourceIds2.browserScriptText);
        browserDefaultText = view.findViewById(ResourceIds2.browserDefaultText);
        imageDefaultText = view.findViewById(ResourceIds2.imageDefaultText);
        timeFormatText = view.findViewById(ResourceIds2.timeFormatText);
        textSizeText = view.findViewById(ResourceIds2.textSizeText);
        weekCountPlanText = view.findViewById(ResourceIds2.weekCountPlanText);
        languageText = view.findViewById(ResourceIds2.languageText);
        legacyLanguageView = view.findViewById(ResourceIds2.legacyLanguageView);
        holidayTypeText = view.findViewById(ResourceIds2.holidayTypeText);
        holidaySkipText = view.findViewById(ResourceIds2.holidaySkipText);
        backButtonText = view.findViewById(ResourceIds2.backButtonText);
        toggleButtons[0] = view.findViewById(ResourceIds2.simpleModeToggle);
        toggleButtons[1] = view.findViewById(ResourceIds2.fullModeToggle);
        appModeLayout = view.findViewById(ResourceIds2.appModeLayout);
        holidayLayout = view.findViewById(ResourceIds2.holidayLayout);
        collectTypeLayout = view.findViewById(ResourceIds2.collectTypeLayout);
        browserLayout = view.findViewById(ResourceIds2.browserLayout);
        timeLayout = view.findViewById(ResourceIds2.timeLayout);
        weekCountPlanLayout = view.findViewById(ResourceIds2.weekCountPlanLayout);
        batteryLayout = view.findViewById(ResourceIds2.batteryLayout);
        alertLayout = view.findViewById(ResourceIds2.alertLayout);
        dayListLayout = view.findViewById(ResourceIds2.dayListLayout);
        nightModeLayout = view.findViewById(ResourceIds2.nightModeLayout);
        topCalendarLayout = view.findViewById(ResourceIds2.topCalendarLayout);
        languageLayout = view.findViewById(ResourceIds2.languageLayout);
        topLayout = view.findViewById(ResourceIds2.topLayout);
        backButtonLayout = view.findViewById(ResourceIds2.backButtonLayout);
        easyModeLayout = view.findViewById(ResourceIds2.easyModeLayout);

        view.findViewById(ResourceIds2.appModeRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.nightModeRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.collectTypeRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.dayListRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.alertPrecisionRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.topLayoutRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.topCalendarRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.topWeekCountRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.sideMenuRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.tabFormatRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.browserScriptRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.browserDefaultRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.imageDefaultRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.timeFormatRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.textSizeRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.weekCountPlanRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.languageRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.holidayTypeRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.holidaySkipRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.backButtonRow).setOnClickListener(this);
        // Runs only after both toggleButtons entries are bound above.
        setToggleListeners(true);
        // The two panes are handed to setPanes before updatePanesAt sets their visibility.
        LinearLayout larger = view.findViewById(ResourceIds2.largePane), smaller = view.findViewById(ResourceIds2.smallPane);
        this.setPanes(larger, smaller);
        if (appHelper.isEasyMode(getActivity())) {
            updatePanesAt(View.VISIBLE);
            view.findViewById(ResourceIds2.modeSwitchLayout).setVisibility(View.GONE);
        } else {
            updatePanesAt(View.GONE);
        }
    }

    /**
     * Shows the day-list row only in full mode, and there only when the top layout is TAB or the
     * before- or after-alert type is DIALOG_TAB. Example: full mode with a non-TAB top layout and
     * a before-alert type of DIALOG_TAB shows the row. The same setup with neither alert type set
     * to DIALOG_TAB hides it.
     */
    private void updateDayListVisibility() {
        DebugLog.logMethod();
        super.applyDefaultTransition();

        if (layoutMode != Constants.DisplayMode.NORMAL_FULL_MODE) {
            dayListLayout.setVisibility(View.GONE);
            return;
        }

        boolean shouldShow = topLayoutType == Constants.TopLayout.TAB.getCode();
        if (!shouldShow) {
            // The alert types are read from preferences, because this screen keeps no fields for
            // them.
            int beforeType = settings.getInt(Preferences.PrefKey.BEFORE_ALERT_TYPE);
            int afterType = settings.getInt(Preferences.PrefKey.AFTER_ALERT_TYPE);
            Constants.AlertTypeOption tabDialog = Constants.AlertTypeOption.DIALOG_TAB;
            shouldShow = beforeType == tabDialog.getCode() || afterType == tabDialog.getCode();
        }
        dayListLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * true attaches this fragment to both toggles and false detaches it. Every entry in
     * toggleButtons must be non-null when this is called.
     */
    private void setToggleListeners(boolean enable) {
        DebugLog.logMethod();
        CompoundButton.OnCheckedChangeListener listener = enable ? this : null;
        for (CustomToggleButton button : toggleButtons) {
            button.setOnCheckedChangeListener(listener);
        }
    }
}

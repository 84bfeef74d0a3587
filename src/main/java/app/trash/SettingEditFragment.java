/*
 * Edits ScheduleItem entries in one of several modes chosen by the SETTING_MODE_BUNDLE_NAME
 * argument: a blank add form, a stored record that is either copied as a new insert or updated, or
 * a batch passed in arguments that the user steps through and then reviews as a list.
 * onViewCreated builds the views through bindViews and fills them from resetForm, the database or
 * settingList. User input goes through onClick and onCheckedChanged, which open dialogs whose
 * answers come back through the fragment-result listeners registered in onCreate.
 * updateRepeatMode, updateDayMode and updateNotifyMode keep the toggle groups and panels
 * consistent. buildSettingsFromViews reads everything back into a ScheduleItem, encoding button
 * groups as bit strings that setAllToggles decodes in the reverse direction. A save runs
 * validation, adds any warning from buildAlertMessage, asks for confirmation in a TextDialog, and
 * then calls saveSettings and reschedules alarms.
 */
package app.trash;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.res.ResourcesCompat;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomIconImageView;
import com.evretor.trashmanagement.custom_view.CustomScrollView;
import com.evretor.trashmanagement.custom_view.CustomSettingLinearLayout;
import com.evretor.trashmanagement.custom_view.CustomSwitch;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.custom_view.CustomToggleButton;
import com.evretor.trashmanagement.display.on_boarding.OnBoardingActivity;
import com.evretor.trashmanagement.display.trash_setting.TrashSettingActivity;

import app.analytics.AnalyticsLogger;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.InputValidator;
import app.analytics.Preferences;
import app.base.BaseActivity;
import app.base.BaseFragment;
import widget.ButtonGroup;
import app.choicedialog.ChoiceDialog;
import app.model.FileRecord;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.model.UrlBookmark;
import app.radio.RadioDialog;
import app.reminder.AlarmScheduler;
import app.resources.AnimIds;
import app.resources.DimenIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.ui.icons.IconPickerDialogFragment;
import dialogs.HelpDialog;
import dialogs.ImageDialog;
import dialogs.TextDialog;
import dialogs.TimePickerDialog;
import dialogs.VoiceInputDialog;
import schedule.DaySettingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingEditFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnKeyListener {
    /**
     * Read from arguments in onViewCreated. Value 1 starts a blank form, using the easy step pages
     * when easy mode is on. Value 3 loads a record and saves it as a new insert. Value 4 works on
     * the batch held in settingList. Any other value loads a record and updates it in place under
     * settingTargetId. saveSettings, buildAlertMessage, onClick and finishActivity all branch on
     * this value.
     */
    private int settingMode;
    /**
     * Database _id of the record loaded by loadTrashDetails, and the record id written back by
     * saveSettings when a record is updated in place.
     */
    private int settingTargetId;
    /**
     * True only in mode 1 when the app is in easy mode. It turns on the step-by-step pages in
     * showStepPage, onClick and handleBack.
     */
    private boolean easyMode = false;
    /**
     * Index of the easy-mode step page, from 0 to 3. onClick raises it after
     * validateStep(stepIndex) passes, and handleBack lowers it. At 0, back asks to close instead.
     */
    private int stepIndex = 0;
    /**
     * True when the host activity is an OnBoardingActivity. It switches off the ViewFlipper
     * layout, hides the link and file rows, shows the alert-mode row, and caps the batch list at
     * 30 entries.
     */
    private boolean onBoardingMode = false;
    /**
     * Set on the first alert-mode switch change that happens while the fragment is visible. As a
     * result, the warning ImageDialog for turning alert mode off can appear only once per fragment
     * instance.
     */
    private boolean confirmShown = false;
    /**
     * Position in settingList of the batch item shown in the detail form. The next, back, edit and
     * delete paths move it, and settingList.set(currentIndex, ...) writes the form back to this
     * slot.
     */
    private int currentIndex = 0;
    /**
     * App-wide easy mode, read in onViewCreated before bindViews. Unlike easyMode, it applies in
     * every setting mode and mainly changes which panels exist or show.
     */
    private boolean easyFlag = false;
    /**
     * Becomes true once a batch item has been committed back to the list view. After that, back
     * and next return to the list instead of walking the items, and showEditState shows the title
     * and icon panels.
     */
    private boolean editingNew = false;
    /**
     * Set when addItemButton appends a fresh item. If the user backs out of that item before
     * committing it, handleBack removes it from settingList. Committing clears the flag.
     */
    private boolean deleteOnCancel = false;
    /**
     * Raw list of ScheduleItem objects for batch mode, read from the
     * SETTING_INIT_TOGETHER_DATA_BUNDLE_NAME argument. Each use casts its elements.
     */
    private ArrayList settingList;
    /**
     * Raw collect-time string saved into each built item. It is seeded from the
     * LAST_COLLECT_SETTING_TIME preference or from the item itself, and is replaced by the time
     * dialog, which also stores it in the preference.
     */
    private String lastCollectTime;

    /**
     * Maximum characters kept when a title is truncated for headers and dialog messages.
     * onViewCreated replaces the default with a resource integer before any view uses it.
     */
    private int titleTextSize = 6;

    private CustomTextView headerText;
    private LinearLayout headerLayout;
    private CustomScrollView settingScroll;
    private CustomScrollView secondScroll;
    private ViewFlipper viewFlipper;
    private LinearLayout flipperRoot;
    private LinearLayout editLayout;
    private LinearLayout firstPage;
    private LinearLayout secondPage;
    private LinearLayout listLayout;
    private FrameLayout emptyStateLayout;
    private LinearLayout listContainer;
    private LinearLayout addButtonLayout;

    private CustomSettingLinearLayout titlePanel;
    private LinearLayout memoPanel;
    private LinearLayout urlRow;
    private LinearLayout fileRow;
    private LinearLayout collectTimeRow;
    private CustomSettingLinearLayout iconPanel;
    private LinearLayout detailLayout;
    private LinearLayout dayTypeLayout;
    private CustomSettingLinearLayout monthPanel;
    private CustomSettingLinearLayout dayAutoPanel;
    private CustomSettingLinearLayout dayDatePanel;
    private CustomSettingLinearLayout holidayPanel;
    private CustomSettingLinearLayout weekPanel;
    private LinearLayout complexRowA;
    private LinearLayout complexRowB;
    private LinearLayout complexRowC;
    private LinearLayout weekType1Layout;
    private LinearLayout weekType2Layout;
    private CustomSettingLinearLayout weekType3Panel;
    private CustomSettingLinearLayout weekdayPanel;
    private CustomSettingLinearLayout repeatPanel;
    private LinearLayout alertModeRow;
    private LinearLayout optionsLayout;
    private LinearLayout mainAlertRow;
    private LinearLayout mainAlertDetail;
    private LinearLayout beforeAlertRow;
    private LinearLayout afterAlertRow;
    private LinearLayout beforeAlertDetail;
    private LinearLayout afterAlertDetail;

    private EditText titleEdit;
    private CustomTextView titleError;
    private EditText memoEdit;
    private EditText timeEdit;
    private CustomTextView repeatLabel;
    private CustomTextView repeatSubLabel;
    private CustomTextView iconError;
    private CustomTextView weekError;
    private CustomTextView extraError;
    private CustomTextView typeDesc;
    private CustomTextView dayError;

    /**
     * Four icon slots. Slot 0 is drawn with the large background and the others with the small
     * one. A resource id of 0 means the slot is empty, and validateStep checks exactly that.
     */
    private final CustomIconImageView[] iconViews = new CustomIconImageView[4];
    /**
     * Two page toggles. In flipper mode they act as a radio pair that switches the ViewFlipper
     * between the first and second settings page.
     */
    private final CustomToggleButton[] collectTypeButtons = new CustomToggleButton[2];
    /**
     * Index 0 builds CollectKind NORMAL, index 1 COMPLEX and index 2 NON. fillFormFromSetting
     * indexes this array by the stored collect type, so those codes must stay within 0 to 2.
     */
    private final CustomToggleButton[] repeatButtons = new CustomToggleButton[3];
    /**
     * Month interval choices, read in the order EVERY_MONTH, EVERY_HALF_1_MONTH and
     * EVERY_HALF_2_MONTH. When neither of the first two is checked, the last one is what gets
     * saved.
     */
    private final CustomToggleButton[] monthButtons = new CustomToggleButton[3];
    /**
     * Day-type choices for complex repeats: WEEK, DAY_AUTO and DAY_MANUAL, in index order.
     */
    private final CustomToggleButton[] dayModeButtons = new CustomToggleButton[3];
    /**
     * Week pattern choices TYPE1, TYPE2 and TYPE3. Each one shows its own button layout below.
     */
    private final CustomToggleButton[] typeButtons = new CustomToggleButton[3];
    /**
     * Seven day toggles used for TYPE1 and for NORMAL repeats. onCheckedChanged treats index 0 as
     * an exclusive choice: it is on exactly when none of the others is.
     */
    private final CustomToggleButton[] weekButtons1 = new CustomToggleButton[7];
    /**
     * Seven toggles saved as the day bit string for TYPE2. onCheckedChanged applies no rule to
     * them, so any combination can be picked.
     */
    private final CustomToggleButton[] weekButtons2 = new CustomToggleButton[7];
    /**
     * Five single-select toggles that form the first five characters of the TYPE3 bit string.
     * weekButtons4 supplies the remaining four.
     */
    private final CustomToggleButton[] weekButtons3 = new CustomToggleButton[5];
    private final CustomToggleButton[] weekButtons4 = new CustomToggleButton[4];
    /**
     * Seven toggles saved as the separate dayWeek bit string for NORMAL repeats and for complex
     * WEEK repeats. They get no checked-change listener, so they toggle freely.
     */
    private final CustomToggleButton[] extraButtons = new CustomToggleButton[7];
    /**
     * Indexes 0 to 30 stand for days 1 to 31 and are saved as two-digit strings. Index 31 is saved
     * as "00".
     */
    private final CustomToggleButton[] dayButtons = new CustomToggleButton[32];

    /**
     * These edit fields only display the current choice. The values actually saved live in
     * dayDataList and the four *ChoiceValue fields below, and are updated by the dialog result
     * handlers.
     */
    private EditText dayEdit;
    private EditText radioEdit;
    private EditText choiceEdit;
    private EditText countEdit;
    private EditText fileCountEdit;

    /**
     * Two-digit day strings saved for DAY_AUTO repeats. buildSettingsFromViews rebuilds it from
     * dayButtons on every call.
     */
    private ArrayList dayValues;
    /**
     * Day list returned by DaySettingDialog and saved as the item's dayDate for complex repeats.
     * It may be null after a dialog result, so the code checks for null before each use.
     */
    private ArrayList dayDataList;

    /**
     * Ids chosen in radio dialogs, saved as the holiday option, day option, browser id and image
     * id. For the link and file choices, 0 means nothing is selected, matching the blank first row
     * in showListDialog.
     */
    private int weekPlanChoiceValue = 0;
    private int dayChoiceValue = 0;
    private int urlChoiceValue = 0;
    private int fileChoiceValue = 0;

    /**
     * switchOne is alert mode, switchTwo the main alert, switchThree the widget alert, switchFour
     * the before alert and switchFive the after alert. checkOne and checkTwo are the extra flags
     * passed with the before and after alerts.
     */
    private CustomSwitch switchOne;
    private CustomSwitch switchTwo;
    private CustomSwitch switchThree;
    private CustomSwitch switchFour;
    private CheckBox checkOne;
    private CustomSwitch switchFive;
    private CheckBox checkTwo;

    // ButtonGroup 4개로 닫기/편집 버튼 관리
    private final ButtonGroup topButtonBar = new ButtonGroup();
    /**
     * topButtonBar acts like back. middleButtonBar and bottomButtonBar share one onClick branch
     * for next, step and save. lastButtonBar commits the current batch item to the list.
     */
    private final ButtonGroup middleButtonBar = new ButtonGroup();
    private final ButtonGroup bottomButtonBar = new ButtonGroup();
    private final ButtonGroup lastButtonBar = new ButtonGroup();

    /**
     * Sends one analytics event per saved field. Column 0 of each trashInfoEditCommits row is used
     * for items whose record id is 0 and column 1 for the others. Attachments are logged only as
     * present (1) or absent (0).
     */
    private void logTrashDetailInsert(ScheduleItem trashDetail) {
        DebugLog.logMethod();
        int type;
        if ( trashDetail.getRecordId() == 0 ) {
            type = 0;
        } else {
            type = 1;
        }
        analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[0][type], trashDetail.getCollectType()); // 回収タイプ
        // Day-type details are logged only for complex repeats. Month option and day-date presence
        // are skipped for DAY_MANUAL, and the week pattern is logged only for WEEK.
        if ( trashDetail.getCollectType() == Constants.CollectKind.COMPLEX.code ) {
            analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[1][type], trashDetail.getDayType());
            if ( trashDetail.getDayType() != Constants.RepeatKind.DAY_MANUAL.getCode() ) {
                analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[2][type], trashDetail.getMonthOption());
                if ( trashDetail.getDayDate() != null && !trashDetail.getDayDate().isEmpty() ) {
                    analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[4][type], 1);
                } else {
                    analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[4][type], 0);
                }
            }
            if ( trashDetail.getDayType() == Constants.RepeatKind.WEEK.getCode() ) {
                analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[3][type], trashDetail.getCalendarWeekType());
            }
        }
        if ( trashDetail.getBrowserId() != 0 ) { // 説明ページ
            analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[5][type], 1);
        } else {
            analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[5][type], 0);
        }
        if ( trashDetail.getImageId() != 0 ) { // 添付ファイル
            analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[6][type], 1);
        } else {
            analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[6][type], 0);
        }
        analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[7][type], trashDetail.getMainAlert());
        analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[8][type], trashDetail.getWidgetAlert());
        analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[9][type], trashDetail.getBeforeAlert());
        analytics.logEvent(AnalyticsLogger.trashInfoEditCommits[10][type], trashDetail.getAfterAlert());
    }

    /**
     * Queries the trashDetail table by _id and converts every returned row. It closes both the
     * cursor and the database before returning, so the returned list does not depend on them.
     * Callers use the result only when it holds exactly one item.
     */
    private ArrayList loadTrashDetails(int trashId) {
        DebugLog.logMethod();
        TrashDatabase helper = new TrashDatabase(requireActivity());
        Cursor cursor = helper.queryByIntValue("trashDetail", "_id", trashId);
        ArrayList items = ScheduleItem.listFromCursor(cursor);
        cursor.close();
        helper.closeDatabase();
        return items;
    }

    /**
     * The alert-mode row shows only in onboarding when not in easy mode, and only if the caller
     * asks for it. Every other combination hides it, which is how updateRepeatMode hides it for
     * non-repeating items.
     */
    private void setAlertLayoutVisible(boolean visible) {
        DebugLog.logMethod();
        if (onBoardingMode && !easyFlag && visible) {
            alertModeRow.setVisibility(View.VISIBLE);
        } else {
            alertModeRow.setVisibility(View.GONE);
        }
    }

    /**
     * These four scroll helpers are run through settingScroll.post from different callers, so the
     * scroll happens after the views changed just before have been laid out.
     */
    private void scrollToTopFromSwitch() {
        settingScroll.smoothScrollTo(0, 0);
    }

    private void scrollToTopFromTimer() {
        settingScroll.smoothScrollTo(0, 0);
    }

    private void scrollToTopFromAdd() {
        settingScroll.smoothScrollTo(0, 0);
    }

    private void scrollToTop() {
        settingScroll.smoothScrollTo(0, 0);
    }

    /**
     * An icon id of 0 clears both the icon and its background, leaving the slot empty, which
     * validateStep then reports. Slot 0 uses setIconAndUpdate with the large background, and the
     * other slots use setIconWithDescription with the small one.
     */
    private void setIconAt(int index, int iconId, int colorId) {
        DebugLog.logMethod();
        if ( iconId != 0 ) {
            if ( index == 0 ) {
                iconViews[index].setIconAndUpdate(iconId, colorId, true, true);
                iconViews[index].setBackground(ResourcesCompat.getDrawable(getResources(), DrawableRes.iconBackgroundLarge, requireActivity().getTheme()));
            } else {
                iconViews[index].setIconWithDescription(iconId, colorId, true);
                iconViews[index].setBackground(ResourcesCompat.getDrawable(getResources(), DrawableRes.iconBackgroundSmall, requireActivity().getTheme()));
            }
        } else {
            iconViews[index].setIcon(0, 0);
            iconViews[index].setBackground(null);
        }
        iconViews[index].invalidate();
    }

    /**
     * Button id 4 comes from the title voice button and 5 from the memo voice button in onClick.
     * The recognised text replaces the field's content. Any result other than RESULT_OK is
     * ignored.
     */
    private void handleVoiceInputResult(String requestKey, Bundle result) {
        if ( result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK ) return;
        int btnId = result.getInt("RETURN_BTN_ID", 0);
        String returnText = result.getString("RETURN_DATA_TEXT");
        if ( btnId == 4 ) {
            titleEdit.setText(returnText);
        } else if ( btnId == 5 ){
            memoEdit.setText(returnText);
        }
    }

    /**
     * Handles every TextDialog answer by RETURN_BTN_ID. 1 is the save confirmation from onClick. 2
     * and 3 come from the close confirmation in showInputDialog; 3 carries the destination handed
     * to handleBack and navigates to it. 14 deletes a list row. 15 and 16 are the batch
     * confirmations that appear when buildAlertMessage returns a warning.
     */
    private void handleTextDialogResult(String requestKey, Bundle result) {
        if ( result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK ) return;
        int btnId = result.getInt("RETURN_BTN_ID", 0);
        int primaryDataId = result.getInt("RETURN_PRIMARY_DATA_ID", 0);
        // saveAndFinish only shows a toast in sample mode, but the fragment closes and reopens its
        // parent either way.
        if ( btnId == 1 ) {
            // 設定保存
            saveAndFinish();
            finishWithResult(true);
        } else if ( btnId == 3 ){
            ((BaseActivity) requireActivity()).navigateTo(primaryDataId);
        } else if ( btnId == 14 ){
            // 編集削除
            settingList.remove(primaryDataId);
            // Rows are rebuilt after the removal, so the index tags on the remaining delete and
            // edit buttons are renumbered to match the shorter list. An emptied list closes with
            // resetSetting true, which hands back a null list.
            if ( !settingList.isEmpty() ) {
                refreshList();
            } else {
                finishActivity(false, true);
            }
        } else if ( btnId == 15 ){
            // 次へ
            settingList.set(currentIndex, buildSettingsFromViews() );
            currentIndex++;
            showDetail((ScheduleItem)settingList.get(currentIndex), false);
            ((ScheduleItem)settingList.get(currentIndex)).setVibrateEnabled(true);
        } else if ( btnId == 16 ){
            // Same steps as the lastButtonBar path in onClick, taken after the warning: commit the
            // form, return to the list, and mark that list review has begun.
            settingList.set(currentIndex, buildSettingsFromViews() );
            refreshList();
            editingNew = true;
            deleteOnCancel = false;
        } else if ( btnId == 2 ){
            // Closes without reopening the parent screen.
            finishWithResult(false);
        }
    }

    /**
     * The raw time goes into lastCollectTime and the preference, so the next blank form in
     * resetForm starts from it. The edit field shows the formatted text the dialog returned.
     */
    private void handleTimeDialogResult(String requestKey, Bundle result) {
        if ( result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK ) return;
        lastCollectTime = result.getString("RETURN_TIME_DATA");
        settings.putString(Preferences.PrefKey.LAST_COLLECT_SETTING_TIME, lastCollectTime);
        timeEdit.setText(result.getString("RETURN_DATA_TEXT"));
    }

    private void handleIconDialogResult(String requestKey, Bundle result) {
        if ( result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK ) return;
        int[] icons = result.getIntArray("RETURN_ICON_RESOURCES_LIST");
        int[] colors = result.getIntArray("RETURN_ICON_COLOR_LIST");
        // Slots are filled in returned order, using the color at the same index as each icon.
        if ( icons != null ){
            for ( int i = 0 ; i < icons.length ; i ++ ) {
                setIconAt(i, icons[i], colors[i]);
            }
        }
        // In the easy-mode step flow, picking icons advances the step at once, the same as
        // pressing the first bottom button.
        if ( appHelper.isEasyMode(requireActivity()) && easyMode && !onBoardingMode ) {
            onClick(bottomButtonBar.getFirstButton());
        }
    }


    /**
     * Only button id 9, from the day-date picker, is handled. The returned list replaces
     * dayDataList outright, even when it is null or empty, and the field then reads as set or
     * none.
     */
    private void handleDayDialogResult(String requestKey, Bundle result) {
        if ( result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK ) return;
        int btnId = result.getInt("RETURN_BTN_ID", 0);
        if ( btnId == 9 ) { // 曜日指定
            dayDataList = result.getStringArrayList("RETURN_PRIMARY_DATA_LIST_ID");
            if ( dayDataList != null && !dayDataList.isEmpty() ) {
                dayEdit.setText(appHelper.getThemeString(this, ResourceIds.textSet));
            } else {
                dayEdit.setText(appHelper.getThemeString(this, ResourceIds.textNone));
            }
        }
    }

    /**
     * Ids 6, 7, 8 and 10 match the shift, holiday, link and file pickers opened from onClick and
     * showListDialog. The selected id is stored for saving and the label is shown.
     */
    private void handleRadioDialogResult(String requestKey, Bundle result) {
        if ( result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK ) return;
        int btnId = result.getInt("RETURN_BTN_ID", 0);
        int selectedId = result.getInt("RETURN_PRIMARY_DATA_ID", 0);
        String selectedText = result.getString("RETURN_DATA_TEXT");
        if ( btnId == 6 ) {
            dayChoiceValue = selectedId;
            choiceEdit.setText(selectedText);
        } else if ( btnId == 7 ){
            weekPlanChoiceValue = selectedId;
            radioEdit.setText(selectedText);
        } else if ( btnId == 8 ){
            urlChoiceValue = selectedId;
            countEdit.setText(selectedText);
        } else if ( btnId == 10 ){
            fileChoiceValue = selectedId;
            fileCountEdit.setText(selectedText);
        }
    }

    /**
     * Applies a preset pattern from the ChoiceDialog (button id 20) by driving the same update
     * methods a user tap would, then checking the specific toggles. updateRepeatMode runs first
     * because it resets the month buttons and, for NORMAL, the day mode and week pattern. The
     * panels involved are highlighted, and the scroll waits for layout before moving to the focus
     * panel.
     */
    private void handleChoiceDialogResult(String requestKey, Bundle result) {
        if ( result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK ) return;
        boolean showMessage = false;
        int btnId = result.getInt("RETURN_BTN_ID", 0);
        int choiceId = result.getInt("RETURN_PRIMARY_DATA_ID", 0);
        if ( btnId == 20 ) {
            // Errors are cleared so the highlights left by the preset are the only marks on the
            // form.
            clearErrors();
            CustomSettingLinearLayout focusPanel = repeatPanel;
            // P1 and P2 pick a NORMAL repeat with weekButtons1 index 0 or 1. P3, P4 and P5 pick a
            // complex WEEK repeat with patterns TYPE2, TYPE3 and TYPE1. P6 picks DAY_AUTO, P7
            // DAY_MANUAL and P8 no repeat. Every case except P8 shows the applied toast.
            switch (Constants.PatternChoice.fromCode(choiceId)) {
                case P1:
                    weekdayPanel.highlight();
                    updateRepeatMode(repeatButtons[0].getId(), true);
                    weekButtons1[0].setChecked(true);
                    focusPanel = weekPanel;
                    showMessage = true;
                    break;
                case P2:
                    weekdayPanel.highlight();
                    weekPanel.highlight();
                    updateRepeatMode(repeatButtons[0].getId(), true);
                    weekButtons1[1].setChecked(true);
                    focusPanel = weekPanel;
                    showMessage = true;
                    break;
                // TYPE2 and TYPE3 differ only in the pattern button. Under TYPE3, updateNotifyMode
                // also locks the month choice to its first button.
                case P3:
                    weekdayPanel.highlight();
                    weekPanel.highlight();
                    updateRepeatMode(repeatButtons[1].getId(), true);
                    updateDayMode(dayModeButtons[0].getId(), true);
                    updateNotifyMode(typeButtons[1].getId(), true);
                    weekButtons3[0].setChecked(true);
                    weekButtons4[0].setChecked(true);
                    monthButtons[0].setChecked(true);
                    weekButtons1[1].setChecked(true);
                    focusPanel = weekPanel;
                    showMessage = true;
                    break;
                case P4:
                    weekdayPanel.highlight();
                    weekType3Panel.highlight();
                    updateRepeatMode(repeatButtons[1].getId(), true);
                    updateDayMode(dayModeButtons[0].getId(), true);
                    updateNotifyMode(typeButtons[2].getId(), true);
                    weekButtons3[0].setChecked(true);
                    weekButtons4[0].setChecked(true);
                    monthButtons[0].setChecked(true);
                    weekButtons1[1].setChecked(true);
                    focusPanel = weekPanel;
                    showMessage = true;
                    break;
                // Same as P3 but with TYPE1 and the second month button, so the month panel
                // becomes the focus.
                case P5:
                    weekdayPanel.highlight();
                    monthPanel.highlight();
                    weekPanel.highlight();
                    updateRepeatMode(repeatButtons[1].getId(), true);
                    updateDayMode(dayModeButtons[0].getId(), true);
                    updateNotifyMode(typeButtons[0].getId(), true);
                    weekButtons3[0].setChecked(true);
                    weekButtons4[0].setChecked(true);
                    monthButtons[1].setChecked(true);
                    weekButtons1[0].setChecked(true);
                    focusPanel = monthPanel;
                    showMessage = true;
                    break;
                case P6:
                    dayAutoPanel.highlight();
                    updateRepeatMode(repeatButtons[1].getId(), true);
                    updateDayMode(dayModeButtons[1].getId(), true);
                    monthButtons[0].setChecked(true);
                    focusPanel = monthPanel;
                    showMessage = true;
                    break;
                case P7:
                    dayDatePanel.highlight();
                    updateRepeatMode(repeatButtons[1].getId(), true);
                    updateDayMode(dayModeButtons[2].getId(), true);
                    focusPanel = dayDatePanel;
                    showMessage = true;
                    break;
                case P8:
                    updateRepeatMode(repeatButtons[2].getId(), true);
                    focusPanel = repeatPanel;
                    break;
                default:
                    showMessage = true;
                    break;
            }
            if (showMessage) {
                appHelper.showToast(
                        appHelper.getThemeString(this, ResourceIds.patternAppliedMessage),
                        Toast.LENGTH_LONG, requireActivity()
                );
            }
            // The scroll waits for layout because the preset has just changed which panels are
            // shown. The last argument is the fragment's visibility flag.
            settingScroll.scrollToViewAfterLayoutIf(focusPanel, firstPage, visibleFlag);
        }
    }

    /**
     * Registers on the parent fragment manager because every dialog here is shown with
     * getParentFragmentManager. Using this fragment as lifecycle owner removes the listeners when
     * it is destroyed. Running this in onCreate makes them exist before any pending result is
     * delivered.
     */
    private void registerResultListeners() {
        DebugLog.logMethod();
        getParentFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this,
                (requestKey, result) -> handleTextDialogResult(requestKey, result));
        getParentFragmentManager().setFragmentResultListener("TIME_PICKER_DIALOG_REQUEST_KEY", this,
                (requestKey, result) -> handleTimeDialogResult(requestKey, result));
        getParentFragmentManager().setFragmentResultListener("ICON_DIALOG_REQUEST_KEY", this,
                (requestKey, result) -> handleIconDialogResult(requestKey, result));
        getParentFragmentManager().setFragmentResultListener("DAY_SETTING_DIALOG_REQUEST_KEY", this,
                (requestKey, result) -> handleDayDialogResult(requestKey, result));
        getParentFragmentManager().setFragmentResultListener("RADIO_DIALOG_REQUEST_KEY", this,
                (requestKey, result) -> handleRadioDialogResult(requestKey, result));
        getParentFragmentManager().setFragmentResultListener("CHOICE_DIALOG_REQUEST_KEY", this,
                (requestKey, result) -> handleChoiceDialogResult(requestKey, result));
        getParentFragmentManager().setFragmentResultListener("VOICE_INPUT_DIALOG_REQUEST_KEY", this,
                (requestKey, result) -> handleVoiceInputResult(requestKey, result));
    }

    /**
     * Used to clear all 32 day buttons before a stored item refills them.
     */
    private void setToggleStates(CustomToggleButton[] buttons, boolean state) {
        DebugLog.logMethod();
        for (CustomToggleButton b : buttons) b.setChecked(state);
    }

    /**
     * Inverse of buildBitString: character i from the right drives button i. For seven buttons and
     * "0000101", i=0 reads "1" and checks button 0, i=1 reads "0", and i=2 reads "1" and checks
     * button 2. A string whose length differs from the group size leaves the group unchanged.
     */
    private void setAllToggles(CustomToggleButton[] group, String binaryCode) {
        DebugLog.logMethod();
        if (group.length != binaryCode.length()) return;

        // ビット列は末尾から順にボタンへ対応する
        for (int i = 0; i < binaryCode.length(); i++) {
            int pos = binaryCode.length() - i;
            String temp = binaryCode.substring(pos - 1, pos);
            if ("1".equals(temp)) {
                group[i].setChecked(true);
            } else {
                group[i].setChecked(false);
            }
        }
    }

    /**
     * Defaults for a new entry: the time from the preference, NORMAL repeat with WEEK days and
     * TYPE1, all five alert switches on, both extra check boxes off, and all icons empty.
     * updateRepeatMode(repeatOne) also resets the month buttons and calls the other two update
     * methods, so the later calls only restate the same choice.
     */
    private void resetForm() {
        DebugLog.logMethod();
        lastCollectTime = settings.getString(Preferences.PrefKey.LAST_COLLECT_SETTING_TIME);
        timeEdit.setText(appHelper.formatTimeString(lastCollectTime, requireActivity()));
        dayEdit.setText(appHelper.getThemeString(this, ResourceIds.textNone));
        radioEdit.setText(appHelper.getThemeString(this, Constants.CollectMode.getNameResId(Constants.CollectMode.VALID.code)));
        choiceEdit.setText(appHelper.getThemeString(this, Constants.ShiftDirection.getNameResId(Constants.ShiftDirection.NONE.code)));
        countEdit.setText(appHelper.getThemeString(this, ResourceIds.textNone));
        fileCountEdit.setText(appHelper.getThemeString(this, ResourceIds.textNone));
        collectTypeButtons[0].setChecked(true);
        switchTwo.setChecked(true);
        switchOne.setChecked(true);
        switchFour.setChecked(true);
        switchThree.setChecked(true);
        switchFive.setChecked(true);
        checkOne.setChecked(false);
        checkTwo.setChecked(false);

        monthButtons[0].setChecked(true);
        dayModeButtons[0].setChecked(true);

        updateRepeatMode(repeatButtons[0].getId(), true);
        updateDayMode(dayModeButtons[0].getId(), true);
        updateNotifyMode(typeButtons[0].getId(), true);
        weekButtons1[0].setChecked(true);
        weekButtons3[0].setChecked(true);
        weekButtons4[0].setChecked(true);
        setIconAt(0, 0, 0);
        setIconAt(1, 0, 0);
        setIconAt(2, 0, 0);
        setIconAt(3, 0, 0);
    }

    /**
     * Loads one item into every view. Stored codes are used directly as array indexes (collect
     * type, day type, month option and week pattern), so each must be 0 to 2. All day lists and
     * day buttons are reset first, so nothing carries over from the item shown before.
     */
    private void fillFormFromSetting(ScheduleItem item) {
        DebugLog.logMethod();
        titleEdit.setText(item.getTitle());
        memoEdit.setText(item.getMemo());
        // An item marked by setVibrateEnabled(true) keeps its own time. Otherwise the last time
        // the user picked is shown and later saved.
        if ( item.isVibrateEnabled() ) {
            lastCollectTime = item.getCollectTime();
        } else {
            lastCollectTime = settings.getString(Preferences.PrefKey.LAST_COLLECT_SETTING_TIME);
        }
        timeEdit.setText(appHelper.formatTimeString(lastCollectTime, requireActivity()));
        setIconAt(0, item.getIconResource1(), item.getIconColor1());
        setIconAt(1, item.getIconResource2(), item.getIconColor2());
        setIconAt(2, item.getIconResource3(), item.getIconColor3());
        setIconAt(3, item.getIconResource4(), item.getIconColor4());
        collectTypeButtons[0].setChecked(true);
        // Checks only the stored month and pattern buttons, and relies on onCheckedChanged and the
        // update methods to uncheck the others.
        monthButtons[item.getMonthOption()].setChecked(true);
        typeButtons[item.getCalendarWeekType()].setChecked(true);

        updateRepeatMode(repeatButtons[item.getCollectType()].getId(), true);
        updateDayMode(dayModeButtons[item.getDayType()].getId(), true);
        updateNotifyMode(typeButtons[item.getCalendarWeekType()].getId(), true);

        dayEdit.setText(appHelper.getThemeString(this, ResourceIds.textNone));
        radioEdit.setText(appHelper.getThemeString(this, Constants.CollectMode.getNameResId(item.getHolidayOption())));
        weekPlanChoiceValue = item.getHolidayOption();
        dayChoiceValue = item.getDayOption();
        choiceEdit.setText(appHelper.getThemeString(this, Constants.ShiftDirection.getNameResId(dayChoiceValue)));
        // Fresh lists, so a previous item's day data cannot leak into this one when the item has
        // none.
        dayValues = new ArrayList();
        dayDataList = new ArrayList();
        setToggleStates(dayButtons, false);
        // Seeds the toggle groups that the stored bit strings below do not cover, so that every
        // single-select group has a checked button.
        switch (Constants.CollectKind.fromCode(item.getCollectType())) {
            case NORMAL: // 一般的な繰り返し
                weekButtons3[0].setChecked(true);
                weekButtons4[0].setChecked(true);
                break;
            case COMPLEX: // 複雑な繰り返し
                updateDayMode(dayModeButtons[item.getDayType()].getId(), true);
                weekButtons1[0].setChecked(true);
                dayDataList = item.getDayDate();
                if ( dayDataList != null && !dayDataList.isEmpty() ) {
                    dayEdit.setText(appHelper.getThemeString(this, ResourceIds.textSet));
                }
                break;
            case NON:
                weekButtons1[0].setChecked(true);
                break;
            default:
                break;
        }
        // Bit strings are decoded only for WEEK items. For TYPE3 the first five characters go to
        // weekButtons3 and the rest to weekButtons4, mirroring how buildSettingsFromViews appends
        // the two groups.
        if ( item.getDayType() == Constants.RepeatKind.WEEK.code ) {
            switch (Constants.WeekPattern.fromCode(item.getCalendarWeekType())) {
                case TYPE1:
                    setAllToggles(weekButtons1, item.getDayCalendarData());
                    weekButtons3[0].setChecked(true);
                    weekButtons4[0].setChecked(true);
                    break;
                case TYPE2:
                    setAllToggles(weekButtons2, item.getDayCalendarData());
                    weekButtons1[0].setChecked(true);
                    weekButtons3[0].setChecked(true);
                    weekButtons4[0].setChecked(true);
                    break;
                case TYPE3:
                    setAllToggles(weekButtons3, item.getDayCalendarData().substring(0, 5));
                    setAllToggles(weekButtons4, item.getDayCalendarData().substring(5));
                    weekButtons1[0].setChecked(true);
                    break;
                default:
                    break;
            }
            setAllToggles(extraButtons, item.getDayWeek());
        } else if ( item.getDayType() == Constants.RepeatKind.DAY_AUTO.code ) {
            // Each stored string selects a day button: "05" checks index 4, and "00" checks the
            // last button.
            dayValues = item.getDayAutoDate();
            if ( dayValues != null && !dayValues.isEmpty() ) {
                for ( Object day : dayValues ) {
                    String temp = (String)day;
                    if ( !"00".equals(temp) ) {
                        dayButtons[Integer.parseInt(temp) - 1].setChecked(true);
                    } else {
                        // "00" は末日
                        dayButtons[31].setChecked(true);
                    }
                }
            }
        } else if ( item.getDayType() == Constants.RepeatKind.DAY_MANUAL.code ) {
        }
        // A link or file counts as chosen only when isValidSchedule accepts both its id and title.
        // Otherwise the choice falls back to 0 and the field shows none, so a later save stores no
        // link.
        urlChoiceValue = item.getBrowserId();
        if ( appHelper.isValidSchedule(item.getBrowserId(), item.getUrlTitle()) ) {
            countEdit.setText(item.getUrlTitle());
        } else {
            urlChoiceValue = 0;
            countEdit.setText(appHelper.getThemeString(this, ResourceIds.textNone));
        }
        fileChoiceValue = item.getImageId();
        if ( appHelper.isValidSchedule(item.getImageId(), item.getFileTitle()) ) {
            fileCountEdit.setText(item.getFileTitle());
        } else {
            fileChoiceValue = 0;
            fileCountEdit.setText(appHelper.getThemeString(this, ResourceIds.textNone));
        }
        // Switch mapping matches buildSettingsFromViews, so filling and then rebuilding keeps each
        // alert flag unchanged.
        switchTwo.setChecked(item.isMainAlertOn());
        switchOne.setChecked(item.isAlertModeOn());
        switchFour.setChecked(item.isBeforeAlertOn());
        switchThree.setChecked(item.isWidgetAlertOn());
        switchFive.setChecked(item.isAfterAlertOn());
        checkOne.setChecked(item.isBeforeAlertFull());
        checkTwo.setChecked(item.isAfterAlertFull());
    }

    /**
     * Returns true only for exactly one loaded item. It marks that item before filling so the form
     * shows the item's own collect time. Zero or several items return false and the caller shows
     * the empty state.
     */
    private boolean loadSingleAndFill(ArrayList items) {
        DebugLog.logMethod();
        if (items != null && items.size() == 1) {
            ((ScheduleItem)items.get(0)).setVibrateEnabled(true);
            fillFormFromSetting((ScheduleItem)items.get(0));
            return true;
        }
        return false;
    }

    /**
     * Builds the settings layout, then binds every field, listener and initial visibility. Must
     * run after easyFlag and onBoardingMode are set, because it branches on them, and before any
     * other method that touches the view fields.
     */
    private void bindViews(View view) {
        DebugLog.logMethod();
        LinearLayout settingContainer = view.findViewById(ResourceIds2.settingContainer);
        flipperRoot = view.findViewById(ResourceIds2.flipperRoot);
        // In flipper mode both pages are children of one ViewFlipper and collectTypeButtons switch
        // between them. In the other modes both pages are stacked in the container.
        if ( !easyFlag && !onBoardingMode ) { // フリップありならViewFlipperを追加する
            viewFlipper = new ViewFlipper(requireContext());
            // With measureAllChildren off, the flipper's height follows the page being shown
            // instead of the taller of the two.
            viewFlipper.setMeasureAllChildren(false);
            LinearLayout.LayoutParams vfParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            settingContainer.addView(viewFlipper, vfParams);
            viewFlipper.addView(getLayoutInflater().inflate(LayoutIds.settingPageA, null),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            );
            viewFlipper.addView(getLayoutInflater().inflate(LayoutIds.settingPageB, null),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            );
        } else { // フリップがない場合、そのまま設定画面を追加する（縦並び）
            flipperRoot.setVisibility(View.GONE);
            settingContainer.addView(getLayoutInflater().inflate(LayoutIds.settingPageA, null),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            );
            settingContainer.addView(getLayoutInflater().inflate(LayoutIds.settingPageB, null),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            );
        }
        settingScroll = view.findViewById(ResourceIds2.settingScroll);
        secondScroll = view.findViewById(ResourceIds2.secondScroll);

        headerText = view.findViewById(ResourceIds2.headerText);
        headerLayout = view.findViewById(ResourceIds2.headerLayout);
        editLayout = view.findViewById(ResourceIds2.editLayout);
        firstPage = view.findViewById(ResourceIds2.firstPage);
        secondPage = view.findViewById(ResourceIds2.secondPage);
        listLayout = view.findViewById(ResourceIds2.listLayout);
        emptyStateLayout = view.findViewById(ResourceIds2.emptyStateLayout);
        addButtonLayout = view.findViewById(ResourceIds2.addButtonLayout);
        listContainer = view.findViewById(ResourceIds2.listContainer);
        titlePanel = view.findViewById(ResourceIds2.titlePanel);
        titleEdit = view.findViewById(ResourceIds2.titleEdit);
        titleError = view.findViewById(ResourceIds2.titleError);
        memoPanel = view.findViewById(ResourceIds2.memoPanel);
        memoEdit = view.findViewById(ResourceIds2.memoEdit);
        collectTimeRow = view.findViewById(ResourceIds2.collectTimeRow);
        timeEdit = view.findViewById(ResourceIds2.timeEdit);
        iconPanel = view.findViewById(ResourceIds2.iconPanel);
        iconError = view.findViewById(ResourceIds2.iconError);
        repeatLabel = view.findViewById(ResourceIds2.repeatLabel);
        repeatSubLabel = view.findViewById(ResourceIds2.repeatSubLabel);
        // Slot order matters: index 0 is the large primary icon used in the header and list rows.
        iconViews[0] = (CustomIconImageView) view.findViewById(ResourceIds2.iconView1);
        iconViews[1] = (CustomIconImageView) view.findViewById(ResourceIds2.iconView2);
        iconViews[2] = (CustomIconImageView) view.findViewById(ResourceIds2.iconView3);
        iconViews[3] = (CustomIconImageView) view.findViewById(ResourceIds2.iconView4);
        detailLayout = view.findViewById(ResourceIds2.detailLayout);
        dayTypeLayout = view.findViewById(ResourceIds2.dayTypeLayout);
        monthPanel = view.findViewById(ResourceIds2.monthPanel);
        dayAutoPanel = view.findViewById(ResourceIds2.dayAutoPanel);
        dayDatePanel = view.findViewById(ResourceIds2.dayDatePanel);
        holidayPanel = view.findViewById(ResourceIds2.holidayPanel);
        collectTypeButtons[0] = (CustomToggleButton) view.findViewById(ResourceIds2.pageOneButton);
        collectTypeButtons[1] = (CustomToggleButton) view.findViewById(ResourceIds2.pageTwoButton);
        repeatButtons[0] = (CustomToggleButton) view.findViewById(ResourceIds2.repeatOneButton);
        repeatButtons[1] = (CustomToggleButton) view.findViewById(ResourceIds2.repeatTwoButton);
        repeatButtons[2] = (CustomToggleButton) view.findViewById(ResourceIds2.repeatThreeButton);
        monthButtons[0] = (CustomToggleButton) view.findViewById(ResourceIds2.monthOneButton);
        monthButtons[1] = (CustomToggleButton) view.findViewById(ResourceIds2.monthTwoButton);
        monthButtons[2] = (CustomToggleButton) view.findViewById(ResourceIds2.monthThreeButton);
        dayModeButtons[0] = (CustomToggleButton) view.findViewById(ResourceIds2.dayModeOne);
        dayModeButtons[1] = (CustomToggleButton) view.findViewById(ResourceIds2.dayModeTwo);
        dayModeButtons[2] = (CustomToggleButton) view.findViewById(ResourceIds2.dayModeThree);
        weekPanel = view.findViewById(ResourceIds2.weekPanel);
        complexRowA = view.findViewById(ResourceIds2.complexRowA);
        complexRowB = view.findViewById(ResourceIds2.complexRowB);
        complexRowC = view.findViewById(ResourceIds2.complexRowC);
        weekType1Layout = view.findViewById(ResourceIds2.weekType1Layout);
        weekType2Layout = view.findViewById(ResourceIds2.weekType2Layout);
        weekType3Panel = view.findViewById(ResourceIds2.weekType3Panel);
        weekError = view.findViewById(ResourceIds2.weekError);
        typeButtons[0] = (CustomToggleButton) view.findViewById(ResourceIds2.typeOne);
        typeButtons[1] = (CustomToggleButton) view.findViewById(ResourceIds2.typeTwo);
        typeButtons[2] = (CustomToggleButton) view.findViewById(ResourceIds2.typeThree);
        weekButtons1[0] = (CustomToggleButton) view.findViewById(ResourceIds2.week1Button1);
        weekButtons1[1] = (CustomToggleButton) view.findViewById(ResourceIds2.week1Button2);
        weekButtons1[2] = (CustomToggleButton) view.findViewById(ResourceIds2.week1Button3);
        weekButtons1[3] = (CustomToggleButton) view.findViewById(ResourceIds2.week1Button4);
        weekButtons1[4] = (CustomToggleButton) view.findViewById(ResourceIds2.week1Button5);
        weekButtons1[5] = (CustomToggleButton) view.findViewById(ResourceIds2.week1Button6);
        weekButtons1[6] = (CustomToggleButton) view.findViewById(ResourceIds2.week1Button7);
        weekButtons2[0] = (CustomToggleButton) view.findViewById(ResourceIds2.week2Button1);
        weekButtons2[1] = (CustomToggleButton) view.findViewById(ResourceIds2.week2Button2);
        weekButtons2[2] = (CustomToggleButton) view.findViewById(ResourceIds2.week2Button3);
        weekButtons2[3] = (CustomToggleButton) view.findViewById(ResourceIds2.week2Button4);
        weekButtons2[4] = (CustomToggleButton) view.findViewById(ResourceIds2.week2Button5);
        weekButtons2[5] = (CustomToggleButton) view.findViewById(ResourceIds2.week2Button6);
        weekButtons2[6] = (CustomToggleButton) view.findViewById(ResourceIds2.week2Button7);
        weekButtons3[0] = (CustomToggleButton) view.findViewById(ResourceIds2.week3Button1);
        weekButtons3[1] = (CustomToggleButton) view.findViewById(ResourceIds2.week3Button2);
        weekButtons3[2] = (CustomToggleButton) view.findViewById(ResourceIds2.week3Button3);
        weekButtons3[3] = (CustomToggleButton) view.findViewById(ResourceIds2.week3Button4);
        weekButtons3[4] = (CustomToggleButton) view.findViewById(ResourceIds2.week3Button5);
        weekButtons4[0] = (CustomToggleButton) view.findViewById(ResourceIds2.week4Button1);
        weekButtons4[1] = (CustomToggleButton) view.findViewById(ResourceIds2.week4Button2);
        weekButtons4[2] = (CustomToggleButton) view.findViewById(ResourceIds2.week4Button3);
        weekButtons4[3] = (CustomToggleButton) view.findViewById(ResourceIds2.week4Button4);
        weekdayPanel = view.findViewById(ResourceIds2.weekdayPanel);
        repeatPanel = view.findViewById(ResourceIds2.repeatPanel);
        extraError = view.findViewById(ResourceIds2.weekdayError);
        typeDesc = view.findViewById(ResourceIds2.weekTypeDescription);
        extraButtons[0] = (CustomToggleButton) view.findViewById(ResourceIds2.weekdayButton1);
        extraButtons[1] = (CustomToggleButton) view.findViewById(ResourceIds2.weekdayButton2);
        extraButtons[2] = (CustomToggleButton) view.findViewById(ResourceIds2.weekdayButton3);
        extraButtons[3] = (CustomToggleButton) view.findViewById(ResourceIds2.weekdayButton4);
        extraButtons[4] = (CustomToggleButton) view.findViewById(ResourceIds2.weekdayButton5);
        extraButtons[5] = (CustomToggleButton) view.findViewById(ResourceIds2.weekdayButton6);
        extraButtons[6] = (CustomToggleButton) view.findViewById(ResourceIds2.weekdayButton7);
        dayButtons[0] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton1);
        dayButtons[1] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton2);
        dayButtons[2] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton3);
        dayButtons[3] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton4);
        dayButtons[4] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton5);
        dayButtons[5] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton6);
        dayButtons[6] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton7);
        dayButtons[7] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton8);
        dayButtons[8] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton9);
        dayButtons[9] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton10);
        dayButtons[10] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton11);
        dayButtons[11] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton12);
        dayButtons[12] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton13);
        dayButtons[13] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton14);
        dayButtons[14] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton15);
        dayButtons[15] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton16);
        dayButtons[16] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton17);
        dayButtons[17] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton18);
        dayButtons[18] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton19);
        dayButtons[19] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton20);
        dayButtons[20] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton21);
        dayButtons[21] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton22);
        dayButtons[22] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton23);
        dayButtons[23] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton24);
        dayButtons[24] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton25);
        dayButtons[25] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton26);
        dayButtons[26] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton27);
        dayButtons[27] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton28);
        dayButtons[28] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton29);
        dayButtons[29] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton30);
        dayButtons[30] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton31);
        dayButtons[31] = (CustomToggleButton) view.findViewById(ResourceIds2.dayButton32);
        dayEdit = view.findViewById(ResourceIds2.dayDateEdit);
        radioEdit = view.findViewById(ResourceIds2.holidayEdit);
        choiceEdit = view.findViewById(ResourceIds2.shiftEdit);
        dayError = view.findViewById(ResourceIds2.dayError);
        urlRow = view.findViewById(ResourceIds2.urlRow);
        countEdit = view.findViewById(ResourceIds2.urlEdit);
        fileRow = view.findViewById(ResourceIds2.fileRow);
        fileCountEdit = view.findViewById(ResourceIds2.fileEdit);
        optionsLayout = view.findViewById(ResourceIds2.optionsLayout);
        alertModeRow = view.findViewById(ResourceIds2.alertModeRow);
        mainAlertRow = view.findViewById(ResourceIds2.mainAlertRow);
        beforeAlertRow = view.findViewById(ResourceIds2.beforeAlertRow);
        afterAlertRow = view.findViewById(ResourceIds2.afterAlertRow);
        beforeAlertDetail = view.findViewById(ResourceIds2.beforeAlertDetail);
        afterAlertDetail = view.findViewById(ResourceIds2.afterAlertDetail);
        // Field names do not follow the view ids, so this block defines the switch mapping noted
        // on the fields.
        switchOne = view.findViewById(ResourceIds2.alertModeSwitch);
        switchTwo = view.findViewById(ResourceIds2.mainAlertSwitch);
        mainAlertDetail = view.findViewById(ResourceIds2.mainAlertDetail);
        switchThree = view.findViewById(ResourceIds2.widgetAlertSwitch);
        switchFour = view.findViewById(ResourceIds2.beforeAlertSwitch);
        switchFive = view.findViewById(ResourceIds2.afterAlertSwitch);
        checkOne = view.findViewById(ResourceIds2.beforeAlertCheck);
        checkTwo = view.findViewById(ResourceIds2.afterAlertCheck);
        // ButtonGroup 4개 바인드
        topButtonBar.bind((CustomButton) view.findViewById(ResourceIds2.topButtonA), (CustomButton) view.findViewById(ResourceIds2.topButtonB));
        middleButtonBar.bind((CustomButton) view.findViewById(ResourceIds2.middleButtonA), (CustomButton) view.findViewById(ResourceIds2.middleButtonB));
        bottomButtonBar.bind((CustomButton) view.findViewById(ResourceIds2.bottomButtonA), (CustomButton) view.findViewById(ResourceIds2.bottomButtonB));
        lastButtonBar.bind((CustomButton) view.findViewById(ResourceIds2.lastButtonA), (CustomButton) view.findViewById(ResourceIds2.lastButtonB));

        // Every clickable view sends its clicks to onClick, which tells them apart by view id.
        view.findViewById(ResourceIds2.patternChoiceButton1).setOnClickListener(this);
        view.findViewById(ResourceIds2.patternChoiceButton2).setOnClickListener(this);
        view.findViewById(ResourceIds2.helpButton1).setOnClickListener(this);
        view.findViewById(ResourceIds2.helpButton2).setOnClickListener(this);
        view.findViewById(ResourceIds2.widgetAlertRow).setOnClickListener(this);
        view.findViewById(ResourceIds2.titleVoiceButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.memoVoiceButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.timePickButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.iconPickButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.shiftPickButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.dayDatePickButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.holidayPickButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.urlPickButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.filePickButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.addItemButton).setOnClickListener(this);
        mainAlertRow.setOnClickListener(this);
        alertModeRow.setOnClickListener(this);
        beforeAlertRow.setOnClickListener(this);
        afterAlertRow.setOnClickListener(this);

        // onKey uses this to act on Enter in the title field.
        titleEdit.setOnKeyListener(this);
        memoEdit.setOnKeyListener(this);

        // switchThree has no checked-change listener. Clicking its row in onClick only flips its
        // state.
        switchTwo.setOnCheckedChangeListener(this);
        switchOne.setOnCheckedChangeListener(this);
        switchFour.setOnCheckedChangeListener(this);
        switchFive.setOnCheckedChangeListener(this);
        checkOne.setOnCheckedChangeListener(this);
        checkTwo.setOnCheckedChangeListener(this);

        // Toggle groups use setToggleListeners so that onCheckedChanged and validateStep can
        // detach them while changing states in code.
        setToggleListeners(true); // リスナを付ける
        topButtonBar.setListener(this);
        bottomButtonBar.setListener(this);
        middleButtonBar.setListener(this);
        lastButtonBar.setListener(this);

        // Flipper mode starts on page one, with the bottom bar hidden. Easy and onboarding modes
        // drop the options, time, link, file and main-alert detail rows, and label the middle bar
        // as add.
        if ( !easyFlag && !onBoardingMode ) {
            bottomButtonBar.setVisibility(View.GONE);
            secondPage.setVisibility(View.GONE);
        } else {
            optionsLayout.setVisibility(View.GONE);
            collectTimeRow.setVisibility(View.GONE);
            urlRow.setVisibility(View.GONE);
            fileRow.setVisibility(View.GONE);
            mainAlertDetail.setVisibility(View.GONE);
            middleButtonBar.setLabels(
                    appHelper.getThemeString(this, ResourceIds.addLabel),
                    appHelper.getThemeString(this, ResourceIds.addSubLabel)
            );
        }
        // The time row shows only when collect times are set per item. showEditState applies the
        // same rule again.
        if (!appHelper.isIndividualCollect(requireActivity())) collectTimeRow.setVisibility(View.GONE);
        if (!onBoardingMode) view.findViewById(ResourceIds2.pageBackground).setBackground(null);
        if (appHelper.isSampleMode(requireActivity())) view.findViewById(ResourceIds2.sampleBanner).setVisibility(View.VISIBLE);
        else view.findViewById(ResourceIds2.sampleBanner).setVisibility(View.GONE);
        // Passing true lets setAlertLayoutVisible decide visibility from the onboarding and easy
        // flags alone.
        setAlertLayoutVisible(true);
        for ( int i = 0 ; i < dayButtons.length - 1 ; i ++ ) { // 末日(最後のボタン)を除いて日付の番号を振る
            dayButtons[i].setLabel(String.valueOf(i + 1), false);
        }
        // Labels the two page toggles from theme strings.
        collectTypeButtons[0].setLabel(appHelper.getThemeString(this, ResourceIds.pageOneLabel), false);
        collectTypeButtons[1].setLabel(appHelper.getThemeString(this, ResourceIds.pageTwoLabel), false);
        setPanes((LinearLayout) view.findViewById(ResourceIds2.paneLayoutA), (LinearLayout) view.findViewById(ResourceIds2.paneLayoutB));
        updatePanes();

    }

    /**
     * In easy mode for settingMode 1 or 4, hides every panel and reveals the one for stepIndex,
     * with the header naming the truncated title. Steps 0 to 2 use the bottom bar and step 3
     * switches to the middle bar. In all other cases it hides the header and shows the whole edit
     * layout.
     */
    private void showStepPage() {
        DebugLog.logMethod();
        if ( easyMode ) {
            if ( settingMode == 1 || settingMode == 4 ) {
                super.applyDefaultTransition();
                middleButtonBar.setVisibility(View.GONE);
                bottomButtonBar.setVisibility(View.VISIBLE);
                lastButtonBar.setVisibility(View.GONE);
                titlePanel.setVisibility(View.GONE);
                memoPanel.setVisibility(View.GONE);
                repeatPanel.setVisibility(View.GONE);
                collectTimeRow.setVisibility(View.GONE);
                iconPanel.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                dayTypeLayout.setVisibility(View.GONE);
                dayAutoPanel.setVisibility(View.GONE);
                dayDatePanel.setVisibility(View.GONE);
                holidayPanel.setVisibility(View.GONE);
                monthPanel.setVisibility(View.GONE);
                weekPanel.setVisibility(View.GONE);
                weekdayPanel.setVisibility(View.GONE);
                mainAlertRow.setVisibility(View.GONE);
                mainAlertDetail.setVisibility(View.GONE);
                switch (stepIndex) {
                    case 0: // タイトルの入力
                        titlePanel.setVisibility(View.VISIBLE);
                        headerText.setText(appHelper.getThemeString(this, ResourceIds.stepNameTitle));
                        break;
                    case 1: // アイコンの入力
                        iconPanel.setVisibility(View.VISIBLE);
                        headerText.setText(appHelper.formatFragmentText(this, ResourceIds.stepIconTitle,
                                appHelper.truncateText(titleEdit.getText().toString(), titleTextSize)));
                        break;
                    case 2: // メモの入力
                        headerText.setText(appHelper.formatFragmentText(this, ResourceIds.stepMemoTitle,
                                appHelper.truncateText(titleEdit.getText().toString(), titleTextSize)));
                        memoPanel.setVisibility(View.VISIBLE);
                        break;
                    case 3: // 詳細設定
                        detailLayout.setVisibility(View.VISIBLE);
                        repeatPanel.setVisibility(View.VISIBLE);
                        headerText.setText(appHelper.formatFragmentText(this, ResourceIds.stepDetailTitle,
                                appHelper.truncateText(titleEdit.getText().toString(), titleTextSize)));
                        // The panels hidden above are shown again by rerunning the update method
                        // for the button already checked in each group. For example, a complex
                        // WEEK item with TYPE3 calls updateRepeatMode, then updateDayMode, then
                        // updateNotifyMode.
                        if (repeatButtons[0].isChecked()) {
                            updateRepeatMode(repeatButtons[0].getId(), true);
                        } else if (repeatButtons[1].isChecked()) {
                            updateRepeatMode(repeatButtons[1].getId(), true);
                            if (dayModeButtons[0].isChecked()) {
                                updateDayMode(dayModeButtons[0].getId(), true);
                                if (typeButtons[0].isChecked()) {
                                    updateNotifyMode(typeButtons[0].getId(), true);
                                } else if (typeButtons[1].isChecked()) {
                                    updateNotifyMode(typeButtons[1].getId(), true);
                                } else {
                                    updateNotifyMode(typeButtons[2].getId(), true);
                                }
                            } else if (dayModeButtons[1].isChecked()) {
                                updateDayMode(dayModeButtons[1].getId(), true);
                            } else {
                                updateDayMode(dayModeButtons[2].getId(), true);
                            }
                        } else {
                            updateRepeatMode(repeatButtons[2].getId(), true);
                        }
                        middleButtonBar.setVisibility(View.VISIBLE);
                        bottomButtonBar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return;
            }
        }
        headerLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Appends one character per button: "1" when checked, "0" otherwise.
     */
    private StringBuilder appendToggleBit(StringBuilder sb, CustomToggleButton button) {
        DebugLog.logMethod();
        if (button.isChecked()) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        return sb;
    }

    /**
     * Walks buttons from the last index down, so the last button becomes the leftmost character.
     * Three buttons with only index 0 checked give "001".
     */
    private StringBuilder appendToggleBits(StringBuilder sb, CustomToggleButton[] buttons) {
        DebugLog.logMethod();
        for (int i = buttons.length - 1; i >= 0; i--) {
            sb = appendToggleBit(sb, buttons[i]);
        }
        return sb;
    }

    /**
     * Starts a new bit string for one group. Callers continue it with appendToggleBits when two
     * groups share one string.
     */
    private StringBuilder buildBitString(CustomToggleButton[] buttons) {
        DebugLog.logMethod();
        return appendToggleBits(new StringBuilder(), buttons);
    }

    /**
     * Modes 1 and 3 insert the form as a new record. Mode 4 inserts the whole settingList, which
     * by then holds every committed item. Other modes update the record under settingTargetId.
     * Each saved item is logged, and the database is closed afterwards.
     */
    private void saveSettings() {
        DebugLog.logMethod();
        ScheduleItem item;
        TrashDatabase helper = new TrashDatabase(requireActivity());
        if ( settingMode == 1 || settingMode == 3 ) {
            item = buildSettingsFromViews();
            helper.insertTrash(item);
            logTrashDetailInsert(item);
        } else if ( settingMode == 4 ) {
            helper.insertTrashes(settingList);
            for ( ScheduleItem temp : (ArrayList<ScheduleItem>)settingList) {
                logTrashDetailInsert(temp);
            }
        } else {
            item = buildSettingsFromViews();
            item.setRecordId(settingTargetId);
            helper.updateTrash(item);
            logTrashDetailInsert(item);
        }
        helper.closeDatabase();
    }

    /**
     * Builds a new item from the current views. clearFields runs first so that fields unused by
     * the chosen repeat kind keep their cleared defaults. Only the fields for the checked repeat
     * button are filled.
     */
    private ScheduleItem buildSettingsFromViews() {
        DebugLog.logMethod();
        ScheduleItem item = new ScheduleItem();
        item.clearFields();
        item.setTitle(titleEdit.getText().toString());
        item.setMemo(memoEdit.getText().toString());
        item.setCollectTime(lastCollectTime);
        item.setIconResource1(iconViews[0].getResourcesId());
        item.setIconResource2(iconViews[1].getResourcesId());
        item.setIconResource3(iconViews[2].getResourcesId());
        item.setIconResource4(iconViews[3].getResourcesId());
        item.setIconColor1(iconViews[0].getColorId());
        item.setIconColor2(iconViews[1].getColorId());
        item.setIconColor3(iconViews[2].getColorId());
        item.setIconColor4(iconViews[3].getColorId());
        if ( repeatButtons[1].isChecked() ) {
            // 複雑なくりかえし
            item.setCollectType(Constants.CollectKind.COMPLEX.code);
            item.setDayDate(dayDataList);
            if ( dayModeButtons[0].isChecked() ) {
                item.setDayType(Constants.RepeatKind.WEEK.code); // 週単位
                // The chains fall through to the last choice, so if the first two buttons are
                // unchecked the third option is saved even when its button is unchecked too.
                if (monthButtons[0].isChecked()) {
                    item.setMonthOption(Constants.MonthInterval.EVERY_MONTH.getCode());
                } else if (monthButtons[1].isChecked()) {
                    item.setMonthOption(Constants.MonthInterval.EVERY_HALF_1_MONTH.getCode());
                } else {
                    item.setMonthOption(Constants.MonthInterval.EVERY_HALF_2_MONTH.getCode());
                }
                if (typeButtons[0].isChecked()) {
                    item.setCalendarWeekType(Constants.WeekPattern.TYPE1.getCode());
                } else if (typeButtons[1].isChecked()) {
                    item.setCalendarWeekType(Constants.WeekPattern.TYPE2.getCode());
                } else {
                    item.setCalendarWeekType(Constants.WeekPattern.TYPE3.getCode());
                }
                // A TYPE3 string is nine characters: weekButtons3 reversed, then weekButtons4
                // reversed. With weekButtons3 index 0 and weekButtons4 index 1 checked, the result
                // is "00001" + "0010" = "000010010".
                if (typeButtons[0].isChecked()) {
                    item.setDayCalendarData(new String(buildBitString(weekButtons1)));
                } else if (typeButtons[1].isChecked()) {
                    item.setDayCalendarData(new String(buildBitString(weekButtons2)));
                } else if ( typeButtons[2].isChecked() ){
                    StringBuilder sb = buildBitString(weekButtons3);
                    item.setDayCalendarData(new String(appendToggleBits(sb, weekButtons4)));
                }
                item.setDayWeek(new String(buildBitString(extraButtons)));
            } else if ( dayModeButtons[1].isChecked() ) {
                item.setDayType(Constants.RepeatKind.DAY_AUTO.code); // 日単位
                if ( monthButtons[0].isChecked() ) {
                    item.setMonthOption(Constants.MonthInterval.EVERY_MONTH.getCode());
                } else if ( monthButtons[1].isChecked() ) {
                    item.setMonthOption(Constants.MonthInterval.EVERY_HALF_1_MONTH.getCode());
                } else {
                    item.setMonthOption(Constants.MonthInterval.EVERY_HALF_2_MONTH.getCode());
                }
                // Days are collected in button order. Checking day 1, day 15 and the last button
                // gives ["01", "15", "00"].
                dayValues = new ArrayList();
                for ( int i = 0 ; i < dayButtons.length ; i ++ ) {
                    // 最後のボタンは末日として"00"で格納する
                    if ( dayButtons[i].isChecked() ) {
                        if (i != dayButtons.length - 1) {
                            dayValues.add(String.format("%02d", i + 1));
                        } else {
                            dayValues.add("00");
                        }
                    }
                }
                item.setDayAutoDate(dayValues);
                item.setDayOption(dayChoiceValue);
            } else {
                // DAY_MANUAL relies on the dayDataList already set above and stores no month
                // option.
                item.setDayType(Constants.RepeatKind.DAY_MANUAL.code); // 個別指定
            }
        } else if ( repeatButtons[0].isChecked() ) {
            // 一般的なくりかえし
            item.setCollectType(Constants.CollectKind.NORMAL.code);
            // NORMAL repeats always save EVERY_MONTH and TYPE1, and only weekButtons1 and
            // extraButtons supply data.
            item.setMonthOption(Constants.MonthInterval.EVERY_MONTH.getCode());
            item.setCalendarWeekType(Constants.WeekPattern.TYPE1.getCode());
            item.setDayCalendarData(new String(buildBitString(weekButtons1)));
            item.setDayWeek(new String(buildBitString(extraButtons)));
        } else {
            // 繰り返しなし
            item.setCollectType(Constants.CollectKind.NON.code);
        }
        // The holiday, link and file choices are saved for every repeat kind, including no repeat.
        item.setHolidayOption(weekPlanChoiceValue);
        item.setBrowserId(urlChoiceValue);
        item.setImageId(fileChoiceValue);
        // booleanToInt turns each switch into the int flag stored on the item.
        item.setMainAlert(appHelper.booleanToInt(switchTwo.isChecked()));
        item.setAlertMode(appHelper.booleanToInt(switchOne.isChecked()));
        // In onboarding outside easy mode, turning alert mode off forces the widget, before and
        // after alerts off, whatever their switches show.
        if ( onBoardingMode && !easyFlag && !switchOne.isChecked() ) {
            item.setWidgetAlert(0);
            item.setBeforeAlertFlags(false, false);
            item.setAfterAlertFlags(false, false);
        } else {
            item.setWidgetAlert(appHelper.booleanToInt(switchThree.isChecked()));
            item.setBeforeAlertFlags(switchFour.isChecked(), checkOne.isChecked());
            item.setAfterAlertFlags(switchFive.isChecked(), checkTwo.isChecked());
        }
        // Marks the built item so that a later fillFormFromSetting keeps its own collect time.
        item.setVibrateEnabled(true);
        return item;
    }

    /**
     * Attaches or detaches this fragment as the checked-change listener of every toggle group
     * except extraButtons. The alert switches and check boxes keep their listeners throughout.
     */
    private void setToggleListeners(boolean enable) {
        DebugLog.logMethod();
        CompoundButton.OnCheckedChangeListener listener = enable ? this : null;
        for (CustomToggleButton tb : collectTypeButtons) tb.setOnCheckedChangeListener(listener);
        for (CustomToggleButton tb : repeatButtons) tb.setOnCheckedChangeListener(listener);
        for (CustomToggleButton tb : typeButtons) tb.setOnCheckedChangeListener(listener);
        for (CustomToggleButton tb : monthButtons) tb.setOnCheckedChangeListener(listener);
        for (CustomToggleButton tb : dayModeButtons) tb.setOnCheckedChangeListener(listener);
        for (CustomToggleButton tb : weekButtons1) tb.setOnCheckedChangeListener(listener);
        for (CustomToggleButton tb : weekButtons2) tb.setOnCheckedChangeListener(listener);
        for (CustomToggleButton tb : weekButtons3) tb.setOnCheckedChangeListener(listener);
        for (CustomToggleButton tb : weekButtons4) tb.setOnCheckedChangeListener(listener);
        for (CustomToggleButton tb : dayButtons) tb.setOnCheckedChangeListener(listener);
    }

    /**
     * Shows the layout for the chosen week pattern and its description. When showDesc is false,
     * meaning the tapped button was just unchecked, only that button is checked again, so the
     * group can never be empty. TYPE3 also fixes the month to the first option and disables the
     * other two.
     */
    private void updateNotifyMode(int selectId, boolean showDesc) {
        DebugLog.logMethod();
        if (selectId == ResourceIds2.typeOne) {
            typeButtons[0].setChecked(true);
            if (showDesc) { typeButtons[1].setChecked(false); typeButtons[2].setChecked(false); }
            weekType1Layout.setVisibility(View.VISIBLE);
            weekType2Layout.setVisibility(View.GONE);
            weekType3Panel.setVisibility(View.GONE);
            typeDesc.setHtmlText(appHelper.getThemeString(this, ResourceIds.weekType1Description));
            monthButtons[1].setEnabled(true);
            monthButtons[2].setEnabled(true);
        } else if (selectId == ResourceIds2.typeTwo) {
            typeButtons[1].setChecked(true);
            if (showDesc) { typeButtons[0].setChecked(false); typeButtons[2].setChecked(false); }
            weekType1Layout.setVisibility(View.GONE);
            weekType2Layout.setVisibility(View.VISIBLE);
            weekType3Panel.setVisibility(View.GONE);
            typeDesc.setHtmlText(appHelper.getThemeString(this, ResourceIds.weekType2Description));
            monthButtons[1].setEnabled(true);
            monthButtons[2].setEnabled(true);
        } else if (selectId == ResourceIds2.typeThree) {
            typeButtons[2].setChecked(true);
            if (showDesc) { typeButtons[0].setChecked(false); typeButtons[1].setChecked(false); }
            weekType1Layout.setVisibility(View.GONE);
            weekType2Layout.setVisibility(View.GONE);
            weekType3Panel.setVisibility(View.VISIBLE);
            typeDesc.setHtmlText(appHelper.getThemeString(this, ResourceIds.weekType3Description));
            // Forcing the first month button keeps buildSettingsFromViews from saving a half-month
            // interval for TYPE3.
            monthButtons[0].setChecked(true);
            monthButtons[1].setChecked(false);
            monthButtons[2].setChecked(false);
            monthButtons[1].setEnabled(false);
            monthButtons[2].setEnabled(false);
        }
    }

    /**
     * Radio logic for the repeat group. A false showPanel re-checks the tapped button without
     * touching the others. NORMAL hides every complex panel and resets month, day mode and pattern
     * to their first choices. COMPLEX shows those panels and keeps the earlier day and pattern
     * choices. NON hides the detail, options, holiday and alert-mode rows.
     */
    private void updateRepeatMode(int selectId, boolean showPanel) {
        DebugLog.logMethod();
        if (selectId == ResourceIds2.repeatOneButton) {
            repeatButtons[0].setChecked(true);
            if (showPanel) { repeatButtons[1].setChecked(false); repeatButtons[2].setChecked(false); }
            monthButtons[0].setChecked(true);
            monthButtons[1].setChecked(false);
            monthButtons[2].setChecked(false);
            repeatLabel.setVisibility(View.GONE);
            dayTypeLayout.setVisibility(View.GONE);
            dayAutoPanel.setVisibility(View.GONE);
            dayDatePanel.setVisibility(View.GONE);
            monthPanel.setVisibility(View.GONE);
            complexRowA.setVisibility(View.GONE);
            complexRowB.setVisibility(View.GONE);
            complexRowC.setVisibility(View.GONE);
            repeatSubLabel.setVisibility(View.GONE);
            // NORMAL repeats are saved with TYPE1 and weekday bits, so the complex choices are
            // reset to match what will be stored.
            updateNotifyMode(ResourceIds2.typeOne, true);
            updateDayMode(ResourceIds2.dayModeOne, true);
            setAlertLayoutVisible(true);
            detailLayout.setVisibility(View.VISIBLE);
            if ( !easyFlag && !onBoardingMode ) {
                optionsLayout.setVisibility(View.VISIBLE);
            }
            // The holiday panel shows only when the app's holiday mode is CollectMode.INDIVIDUAL.
            // NON always hides it.
            if ( appHelper.getHolidayMode(requireContext()) == Constants.CollectMode.INDIVIDUAL ){
                holidayPanel.setVisibility(View.VISIBLE);
            } else {
                holidayPanel.setVisibility(View.GONE);
            }
        }else if (selectId == ResourceIds2.repeatTwoButton) {
            repeatButtons[1].setChecked(true);
            if (showPanel) { repeatButtons[0].setChecked(false); repeatButtons[2].setChecked(false); }
            repeatLabel.setVisibility(View.GONE);
            complexRowA.setVisibility(View.VISIBLE);
            complexRowB.setVisibility(View.VISIBLE);
            complexRowC.setVisibility(View.VISIBLE);
            repeatSubLabel.setVisibility(View.VISIBLE);
            dayTypeLayout.setVisibility(View.VISIBLE);
            dayDatePanel.setVisibility(View.VISIBLE);
            monthPanel.setVisibility(View.VISIBLE);
            setAlertLayoutVisible(true);
            detailLayout.setVisibility(View.VISIBLE);
            if ( !easyFlag && !onBoardingMode ) {
                optionsLayout.setVisibility(View.VISIBLE);
            }
            if ( appHelper.getHolidayMode(requireContext()) == Constants.CollectMode.INDIVIDUAL ){
                holidayPanel.setVisibility(View.VISIBLE);
            } else {
                holidayPanel.setVisibility(View.GONE);
            }
        } else if (selectId == ResourceIds2.repeatThreeButton) {
            repeatButtons[2].setChecked(true);
            if (showPanel) { repeatButtons[0].setChecked(false); repeatButtons[1].setChecked(false); }
            repeatLabel.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);
            dayTypeLayout.setVisibility(View.GONE);
            dayDatePanel.setVisibility(View.GONE);
            holidayPanel.setVisibility(View.GONE);
            monthPanel.setVisibility(View.GONE);
            // Passing false hides the alert-mode row even in onboarding.
            setAlertLayoutVisible(false);
        }
    }

    /**
     * Radio logic for the day-type group, with the same re-check rule when showDesc is false. WEEK
     * shows the week panels, and shows the month and day-date panels only for complex repeats.
     * DAY_AUTO shows the month, day-auto and day-date panels with every month option enabled.
     * DAY_MANUAL leaves only the day-date panel.
     */
    private void updateDayMode(int selectId, boolean showDesc) {
        DebugLog.logMethod();
        if (selectId == ResourceIds2.dayModeOne) {
            dayModeButtons[0].setChecked(true);
            if (showDesc) { dayModeButtons[1].setChecked(false); dayModeButtons[2].setChecked(false); }
            weekPanel.setVisibility(View.VISIBLE);
            weekdayPanel.setVisibility(View.VISIBLE);
            dayAutoPanel.setVisibility(View.GONE);
            // updateDayMode reads the repeat buttons here, so preset and step code call
            // updateRepeatMode before it.
            if (repeatButtons[0].isChecked()) {
                dayDatePanel.setVisibility(View.GONE);
                monthPanel.setVisibility(View.GONE);
            } else {
                dayDatePanel.setVisibility(View.VISIBLE);
                monthPanel.setVisibility(View.VISIBLE);
            }
            // The month lock for TYPE3 is applied here too, because a day-mode change would
            // otherwise leave the other month options enabled.
            if (typeButtons[2].isChecked()) {
                monthButtons[0].setChecked(true);
                monthButtons[1].setChecked(false);
                monthButtons[2].setChecked(false);
                monthButtons[1].setEnabled(false);
                monthButtons[2].setEnabled(false);
            } else {
                monthButtons[1].setEnabled(true);
                monthButtons[2].setEnabled(true);
            }
        } else if (selectId == ResourceIds2.dayModeTwo) {
            dayModeButtons[1].setChecked(true);
            if (showDesc) { dayModeButtons[0].setChecked(false); dayModeButtons[2].setChecked(false); }
            monthPanel.setVisibility(View.VISIBLE);
            monthButtons[1].setEnabled(true);
            monthButtons[2].setEnabled(true);
            weekPanel.setVisibility(View.GONE);
            weekdayPanel.setVisibility(View.GONE);
            dayAutoPanel.setVisibility(View.VISIBLE);
            dayDatePanel.setVisibility(View.VISIBLE);
            dayAutoPanel.setVisibility(View.VISIBLE);
        } else if (selectId == ResourceIds2.dayModeThree) {
            dayModeButtons[2].setChecked(true);
            if (showDesc) { dayModeButtons[0].setChecked(false); dayModeButtons[1].setChecked(false); }
            monthPanel.setVisibility(View.GONE);
            weekPanel.setVisibility(View.GONE);
            weekdayPanel.setVisibility(View.GONE);
            dayAutoPanel.setVisibility(View.GONE);
            dayDatePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds parallel arrays (ids, titles, sub-titles and icons) for a RadioDialog listing stored
     * links or files. A blank entry with id 0, labelled none, is put first. For example, two
     * stored links give arrays of length 3. The cursor and database are closed before the dialog
     * opens.
     */
    private void showListDialog(Constants.ListMode mode, int selectedId, int buttonId) {
        DebugLog.logMethod();
        String title;
        int[] ids;
        String[] names;
        String[] sub_names;
        int[] resIds;
        Cursor cursor = null;
        String errorMessage = null;
        TrashDatabase helper = new TrashDatabase(requireActivity());
        switch (mode) {
            case URL_LIST_MODE: { // 説明ページ
                title = appHelper.getThemeString(this, ResourceIds.urlDialogTitle);
                cursor = helper.queryAll("urlDetail");
                ArrayList urlList = UrlBookmark.listFromCursor(cursor);
                // 未選択項目
                UrlBookmark blankUrl = new UrlBookmark();
                blankUrl.setBookmarkId(0);
                blankUrl.setUrlTitle(appHelper.getStringByTheme(requireActivity().getTheme(), ResourceIds.textNone));
                blankUrl.setUrl(null);
                // Because the blank entry sits at position 0, picking it returns id 0, the same
                // value the form treats as nothing selected.
                urlList.add(0, blankUrl);
                ids = new int[urlList.size()];
                names = new String[urlList.size()];
                sub_names = new String[urlList.size()];
                resIds = new int[urlList.size()];
                for (int i = 0; i < urlList.size(); i++) {
                    ids[i] = ((UrlBookmark)urlList.get(i)).getBookmarkId();
                    names[i] = ((UrlBookmark)urlList.get(i)).getUrlTitle();
                    if (i == 0) {
                        sub_names[i] = null;
                        resIds[i] = DrawableRes.listNoneIcon;
                    } else {
                        sub_names[i] = ((UrlBookmark)urlList.get(i)).getUrl();
                        resIds[i] = DrawableRes.urlIcon;
                    }
                }
                // A list holding only the blank entry means nothing is stored, so the dialog gets
                // the empty message.
                if (urlList.size() == 1) {
                    errorMessage = appHelper.getThemeString(this, ResourceIds.urlEmptyMessage);
                }
                break;
            }
            case FILE_LIST_MODE: { // 添付ファイル
                title = appHelper.getThemeString(this, ResourceIds.fileDialogTitle);
                cursor = helper.queryAll("fileDetail");
                ArrayList fileList = FileRecord.fromCursor(cursor);
                // 未選択項目
                FileRecord blankFile = new FileRecord();
                blankFile.setId(0);
                blankFile.setTitle(appHelper.getStringByTheme(requireActivity().getTheme(), ResourceIds.textNone));
                blankFile.setPath(null);
                fileList.add(0, blankFile);
                ids = new int[fileList.size()];
                names = new String[fileList.size()];
                sub_names = new String[fileList.size()];
                resIds = new int[fileList.size()];
                for (int i = 0; i < fileList.size(); i++) {
                    ids[i] = ((FileRecord)fileList.get(i)).getId();
                    names[i] = ((FileRecord)fileList.get(i)).getTitle();
                    if (i == 0) {
                        sub_names[i] = null;
                        resIds[i] = DrawableRes.listNoneIcon;
                    } else {
                        resIds[i] = DrawableRes.fileIcon;
                    }
                }
                if (fileList.size() == 1) {
                    errorMessage = appHelper.getThemeString(this, ResourceIds.fileEmptyMessage);
                }
                break;
            }
            default:
                title = null;
                ids = null;
                names = null;
                sub_names = null;
                resIds = null;
                errorMessage = null;
                break;
        }
        if (cursor != null) cursor.close();

        helper.closeDatabase();
        RadioDialog radio = RadioDialog.newInstance();
        // The button id (8 for links, 10 for files) comes back as RETURN_BTN_ID and selects the
        // matching branch in handleRadioDialogResult.
        radio.configureWithHeader(radio, buttonId, selectedId, title, ids, names, sub_names, resIds, true, errorMessage)
                .show(getParentFragmentManager());
    }

    /**
     * Step -1 checks every rule at once and is used before any save or commit.
     */
    private boolean hasValidationErrors() {
        DebugLog.logMethod();
        return validateStep(-1);
    }

    /**
     * Runs the checks for one easy-mode step, or all of them when step is -1: title for step 0,
     * icons for step 1, week, weekday and day rules for step 3. Step 2 has no rules. On the first
     * failing result it shows the errors, returns to page one if needed, scrolls to the failing
     * view and returns true. Otherwise it returns false.
     */
    private boolean validateStep(int step) {
        DebugLog.logMethod();
        ArrayList itemList = new ArrayList();
        InputValidator validator = new InputValidator(requireContext());
        if (step == -1 || step == 0) {
            itemList.add(validator.validateText(titleEdit.getText().toString(), titleError, titlePanel));
        }
        if (step == -1 || step == 1) {
            itemList.add(validator.validateIcons(new int[]{
                    iconViews[0].getResourcesId(), iconViews[1].getResourcesId(),
                    iconViews[2].getResourcesId(), iconViews[3].getResourcesId()}, iconError, iconPanel));
        }
        // Week rules apply only to repeating items on the WEEK day type. TYPE3 only passes its
        // error views to validateViews.
        if (!repeatButtons[2].isChecked() && dayModeButtons[0].isChecked() && (step == -1 || step == 3)) {
            if (typeButtons[0].isChecked()) {
                itemList.add(validator.validateToggles(weekButtons1, weekError, weekPanel));
            } else if (typeButtons[1].isChecked()) {
                itemList.add(validator.validateToggles(weekButtons2, weekError, weekPanel));
            } else if (typeButtons[2].isChecked()) {
                itemList.add(validator.validateViews(new CustomTextView[]{weekError}, new CustomSettingLinearLayout[]{weekPanel}));
            }
        }
        if (!repeatButtons[2].isChecked() && dayModeButtons[0].isChecked() && (step == -1 || step == 3)) {
            HashMap result = validator.validateToggles(extraButtons, extraError, weekdayPanel);
            itemList.add(result);
            // Extra rule for TYPE2: when weekButtons2 index 5 is the only button checked and
            // extraButtons 0 and 1 are both off, the weekday-conflict error is added even though
            // the weekday group passed its own check.
            if (!(Boolean) result.get("ERROR_FLG") && typeButtons[1].isChecked() && weekButtons2[5].isChecked()
                    && !extraButtons[0].isChecked() && !extraButtons[1].isChecked()) {
                int checkedCount = 0;
                for (CustomToggleButton temp : weekButtons2) {
                    if ( temp.isChecked() ) {
                        checkedCount++;
                    }
                }
                if ( checkedCount == 1 ) {
                    itemList.add(validator.validateWithMessage(
                            appHelper.getThemeString(this, ResourceIds.weekdayConflictError),
                            new CustomTextView[]{extraError},
                            new CustomSettingLinearLayout[]{weekdayPanel}));
                }
            }
        }
        // DAY_AUTO requires at least the check done by validateToggles on the 32 day buttons.
        if (!repeatButtons[2].isChecked() && dayModeButtons[1].isChecked() && (step == -1 || step == 3)) {
            itemList.add(validator.validateToggles(dayButtons, dayError, dayAutoPanel));
        }

        // Earlier marks are cleared before prepareErrors so that only this run's failures are
        // shown.
        clearErrors();
        validator.prepareErrors(itemList);
        for (HashMap temp : (ArrayList<HashMap>) itemList) {
            if ((Boolean) temp.get("ERROR_FLG")) {
                validator.showError(itemList, 19, this);
                // The failing field is on page one, so a flipper layout showing page two is
                // switched back with the listeners detached. Otherwise onCheckedChanged would
                // react to the programmatic page change.
                if (flipperRoot.getVisibility() == View.VISIBLE && !collectTypeButtons[0].isChecked()) {
                    // エラー箇所のある1画面目へ戻す
                    setToggleListeners(false);
                    collectTypeButtons[0].setChecked(true);
                    collectTypeButtons[1].setChecked(false);
                    if (visibleFlag) {
                        viewFlipper.setAnimation(AnimationUtils.loadAnimation(requireActivity(), AnimIds.slideInFromLeft));
                        viewFlipper.showPrevious();
                    }
                    firstPage.setVisibility(View.VISIBLE);
                    secondPage.setVisibility(View.GONE);
                    setToggleListeners(true);
                }
                // Scrolls to the first panel linked to the error, or to the error text when the
                // result has no panel.
                if (temp.get("ERROR_LINEAR_VIEW") != null) {
                    settingScroll.scrollToView(((View[]) temp.get("ERROR_LINEAR_VIEW"))[0]);
                } else {
                    settingScroll.scrollToView(((View[]) temp.get("ERROR_TEXT_VIEW"))[0]);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a cancellable HTML TextDialog. idx comes back as RETURN_BTN_ID and selects the action
     * in handleTextDialogResult. An alarm notice is appended when AlarmScheduler reports any
     * reminder or snooze enabled.
     */
    private void showConfirmDialog(String title, String message, int idx) {
        DebugLog.logMethod();
        AlarmScheduler scheduler = new AlarmScheduler(requireActivity());
        if (scheduler.isAnyReminderEnabled() || scheduler.isAnySnoozeEnabled()) {
            message += appHelper.getThemeString(this, ResourceIds.alarmNotice);
        }
        TextDialog input = TextDialog.newInstance();
        Bundle result = new Bundle();
        result.putString("TITLE_NAME", title);
        result.putString("MESSAGE_NAME", message);
        result.putInt("INPUT_BTN_ID", idx);
        result.putBoolean("HTML_FLG_NAME", true);
        result.putBoolean("CANCEL_FLG_NAME", true);
        input.setArguments(result);
        input.show(getParentFragmentManager());
    }

    /**
     * Collects HTML warnings shown before saving, or returns null when there are none. Alert
     * warnings cover before and after alerts that are on for the item while the matching global
     * preference or the main-alert preference is off. A week-plan warning is put ahead of them
     * when the week counting preference conflicts with the chosen repeat.
     */
    private String buildAlertMessage() {
        DebugLog.logMethod();
        StringBuilder alertNameStr = new StringBuilder();
        // Alert warnings apply only outside onboarding and easy mode, for repeating items whose
        // main alert is on.
        if ( !onBoardingMode && !easyFlag && !repeatButtons[2].isChecked() && switchTwo.isChecked() ) {
            if (switchFour.isChecked() && (!settings.getBoolean(Preferences.PrefKey.BEFORE_ALERT_USE) || !settings.getBoolean(Preferences.PrefKey.MAIN_ALERT_USE))) {
                alertNameStr.append(appHelper.formatFragmentText(this, ResourceIds.listItemFormat, appHelper.getThemeString(this, ResourceIds.beforeAlertName)));
            }
            if (switchFive.isChecked() && (!settings.getBoolean(Preferences.PrefKey.AFTER_ALERT_USE) || !settings.getBoolean(Preferences.PrefKey.MAIN_ALERT_USE))) {
                alertNameStr.append(appHelper.formatFragmentText(this, ResourceIds.listItemFormat, appHelper.getThemeString(this, ResourceIds.afterAlertName)));
            }
            // Outside mode 4 the warning is appended to another message, so it gets a line-break
            // and marker prefix. In mode 4 it is the whole dialog message.
            if (alertNameStr.length() != 0) {
                alertNameStr.insert(0, appHelper.getThemeString(this, ResourceIds.alertWarningHeader));
                if (settingMode != 4) {
                    alertNameStr.insert(0, "<br/><br/>\u203B");
                }
            }
        }
        // The global week-count plan is read once and compared below with the repeat and pattern
        // choices.
        Constants.WeekCountPlan plan = Constants.WeekCountPlan.fromCode(settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE));
        // NORMAL repeats warn under the ANOTHER plan. Complex WEEK repeats warn for TYPE1 under
        // ANOTHER or TYPE2 under NORMAL. Because the warning is inserted at the front, it comes
        // before any alert names.
        if ( !onBoardingMode && repeatButtons[0].isChecked() ) {
            if ( plan == Constants.WeekCountPlan.ANOTHER ) {
                alertNameStr.insert(0, appHelper.getThemeString(this, ResourceIds.weekPlanWarning));
                if (settingMode != 4) {
                    alertNameStr.insert(0, "<br/><br/>\u203B");
                }
            }
        } else if ( !onBoardingMode && repeatButtons[1].isChecked() && dayModeButtons[0].isChecked()
                && plan != Constants.WeekCountPlan.NONE ) {
            if (typeButtons[0].isChecked() && plan == Constants.WeekCountPlan.ANOTHER) {
                alertNameStr.insert(0, appHelper.getThemeString(this, ResourceIds.weekPlanWarning));
                if (settingMode != 4) {
                    alertNameStr.insert(0, "<br/><br/>\u203B");
                }
            } else if (typeButtons[1].isChecked() && plan == Constants.WeekCountPlan.NORMAL) {
                alertNameStr.insert(0, appHelper.getThemeString(this, ResourceIds.weekPlanWarning));
                if (settingMode != 4) {
                    alertNameStr.insert(0, "<br/><br/>\u203B");
                }
            }
        }
        // An empty builder means no warning, and callers test for null.
        if ( alertNameStr.length() != 0 ) {
            return alertNameStr.toString();
        }
        return null;
    }

    /**
     * Rebuilds the batch list view from settingList and switches the screen from the detail form
     * to the list, leaving only the middle bar. Each row's delete and edit buttons carry the row
     * index as a tag, which onClick reads back.
     */
    private void refreshList() {
        DebugLog.logMethod();
        if ( deleteOnCancel ) {
            deleteOnCancel = false;
        }
        listContainer.removeAllViews();
        for ( int i = 0 ; i < settingList.size() ; i ++ ) {
            ScheduleItem item = (ScheduleItem) settingList.get(i);
            View row = ((LayoutInflater) requireActivity().getSystemService("layout_inflater"))
                    .inflate(LayoutIds.settingListItem, null);
            // Tags hold the index at build time, so every change to settingList must be followed
            // by this rebuild to keep them valid.
            row.findViewById(ResourceIds2.itemDeleteButton).setTag(Integer.valueOf(i));
            row.findViewById(ResourceIds2.itemDeleteButton).setOnClickListener(this);
            row.findViewById(ResourceIds2.itemEditButton).setTag(Integer.valueOf(i));
            row.findViewById(ResourceIds2.itemEditButton).setOnClickListener(this);
            ((CustomTextView) row.findViewById(ResourceIds2.itemTitle)).setText(item.getTitle());
            ((CustomTextView) row.findViewById(ResourceIds2.itemMemo)).setText(item.getMemo());
            ((CustomTextView) row.findViewById(ResourceIds2.itemCollectTime)).setText(appHelper.formatTimeString(
                    item.resolveDisplayTime(
                            Constants.CollectChoice.fromCode(settings.getInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE)),
                            settings.getString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME)),
                    requireActivity()));
            ((CustomTextView) row.findViewById(ResourceIds2.itemUrl)).setText(appHelper.getLinkStateText(item.getBrowserId(), requireContext()));
            ((CustomTextView) row.findViewById(ResourceIds2.itemFile)).setText(appHelper.getLinkStateText(item.getImageId(), requireContext()));
            // With the main alert off, the three alert labels read off whatever their own flags
            // hold.
            if ( item.isMainAlertOn() ) {
                ((CustomTextView) row.findViewById(ResourceIds2.itemWidgetAlert))
                        .setText(appHelper.getOnOffText(Boolean.valueOf(item.isWidgetAlertOn()), requireContext()));
                ((CustomTextView) row.findViewById(ResourceIds2.itemBeforeAlert))
                        .setText(appHelper.getOnOffText(Boolean.valueOf(item.isBeforeAlertOn()), requireContext()));
                ((CustomTextView) row.findViewById(ResourceIds2.itemAfterAlert))
                        .setText(appHelper.getOnOffText(Boolean.valueOf(item.isAfterAlertOn()), requireContext()));
            } else {
                Boolean off = Boolean.FALSE;
                ((CustomTextView) row.findViewById(ResourceIds2.itemWidgetAlert)).setText(appHelper.getOnOffText(off, requireContext()));
                ((CustomTextView) row.findViewById(ResourceIds2.itemBeforeAlert)).setText(appHelper.getOnOffText(off, requireContext()));
                ((CustomTextView) row.findViewById(ResourceIds2.itemAfterAlert)).setText(appHelper.getOnOffText(off, requireContext()));
            }
            ((CustomTextView) row.findViewById(ResourceIds2.itemHoliday))
                    .setText(appHelper.getThemeString(this, Constants.CollectMode.getNameResId(item.getHolidayOption())));
            // The holiday row shows only when the app's holiday mode is CollectMode.INDIVIDUAL,
            // the same rule updateRepeatMode uses for the form.
            if ( appHelper.getHolidayMode(requireContext()) == Constants.CollectMode.INDIVIDUAL ) {
                row.findViewById(ResourceIds2.itemHolidayRow).setVisibility(View.VISIBLE);
            } else {
                row.findViewById(ResourceIds2.itemHolidayRow).setVisibility(View.GONE);
            }
            row.findViewById(ResourceIds2.itemIcon1).setBackground(
                    ResourcesCompat.getDrawable(requireActivity().getResources(), DrawableRes.iconBackgroundLarge, requireActivity().getTheme()));
            ((CustomIconImageView) row.findViewById(ResourceIds2.itemIcon1))
                    .setIconAndUpdate(item.getIconResource1(), item.getIconColor1(), true, true);
            ((CustomIconImageView) row.findViewById(ResourceIds2.itemIcon2))
                    .setIconWithDescription(item.getIconResource2(), item.getIconColor2(), true);
            ((CustomIconImageView) row.findViewById(ResourceIds2.itemIcon3))
                    .setIconWithDescription(item.getIconResource3(), item.getIconColor3(), true);
            ((CustomIconImageView) row.findViewById(ResourceIds2.itemIcon4))
                    .setIconWithDescription(item.getIconResource4(), item.getIconColor4(), true);
            StringBuilder builder = new StringBuilder();
            // Builds the repeat summary from the month interval name and the selected names
            // decoded from the stored bit strings. NORMAL and WEEK items also add the dayWeek
            // names after a slash, and items with no repeat hide the repeat and detail rows.
            switch (Constants.CollectKind.fromCode(item.getCollectType())) {
                case NORMAL:
                    builder.append(appHelper.getThemeString(this, Constants.MonthInterval.fromCode(item.getMonthOption()).getNameResId()))
                            .append("/")
                            .append(appHelper.joinSelectedNames(Constants.resolveNames(Constants.WeekdayNames.getNameResIds(), requireActivity()), item.getDayCalendarData()))
                            .append("/")
                            .append(appHelper.joinSelectedNames(Constants.resolveNames(Constants.WeekNumberNames.getNameResIds(), requireActivity()), item.getDayWeek()));
                    ((CustomTextView) row.findViewById(ResourceIds2.itemRepeatText)).setText(builder);
                    break;
                case COMPLEX:
                    switch (Constants.RepeatKind.fromCode(item.getDayType())) {
                        case WEEK:
                            switch (Constants.WeekPattern.fromCode(item.getCalendarWeekType())) {
                                case TYPE1:
                                    builder.append(appHelper.getThemeString(this, Constants.MonthInterval.fromCode(item.getMonthOption()).getNameResId()));
                                    builder.append("/");
                                    builder.append(appHelper.joinSelectedNames(Constants.resolveNames(Constants.WeekdayNames.getNameResIds(), requireActivity()), item.getDayCalendarData()));
                                    break;
                                case TYPE2:
                                    builder.append(appHelper.getThemeString(this, Constants.MonthInterval.fromCode(item.getMonthOption()).getNameResId()));
                                    builder.append("/");
                                    builder.append(appHelper.joinSelectedNames(Constants.resolveNames(Constants.ShiftWeekdayNames.getNameResIds(), requireActivity()), item.getDayCalendarData()));
                                    break;
                                // The TYPE3 summary formats only the part after the first five
                                // characters, which is the weekButtons4 portion written by
                                // buildSettingsFromViews.
                                case TYPE3:
                                    builder.append(appHelper.formatThemeText(requireActivity().getTheme(), ResourceIds.type3WeekFormat,
                                            appHelper.joinSelectedNames(Constants.resolveNames(Constants.PairWeekdayNames.getNameResIds(), requireActivity()),
                                                    item.getDayCalendarData().substring(5))));
                                    break;
                                default:
                                    break;
                            }
                            builder.append("/");
                            builder.append(appHelper.joinSelectedNames(Constants.resolveNames(Constants.WeekNumberNames.getNameResIds(), requireActivity()), item.getDayWeek()));
                            break;
                        case DAY_AUTO:
                            builder.append(appHelper.getThemeString(this, Constants.MonthInterval.fromCode(item.getMonthOption()).getNameResId()));
                            builder.append("/");
                            builder.append(appHelper.formatDayList(item.getDayAutoDate(), Constants.RepeatKind.fromCode(item.getDayType()), requireActivity()));
                            break;
                        // DAY_MANUAL items show only whether manual day data exists.
                        case DAY_MANUAL:
                            if ( item.hasDayDate() ) {
                                builder.append(appHelper.getStringByTheme(requireActivity().getTheme(), ResourceIds.textSet));
                            } else {
                                builder.append(appHelper.getStringByTheme(requireActivity().getTheme(), ResourceIds.textNone));
                            }
                            break;
                        default:
                            break;
                    }
                    ((CustomTextView) row.findViewById(ResourceIds2.itemRepeatText)).setText(builder);
                    break;
                case NON:
                    row.findViewById(ResourceIds2.itemRepeatRow).setVisibility(View.GONE);
                    row.findViewById(ResourceIds2.itemRepeatTextRow).setVisibility(View.GONE);
                    row.findViewById(ResourceIds2.itemDetailRowA).setVisibility(View.GONE);
                    row.findViewById(ResourceIds2.itemDetailRowB).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            row.findViewById(ResourceIds2.itemRepeatRow).setSelected(true);
            // Settings that hide the collect day also hide the repeat row.
            if ( appHelper.isCollectDayHidden(requireActivity()) ) {
                row.findViewById(ResourceIds2.itemRepeatRow).setVisibility(View.GONE);
            }
            if ( onBoardingMode ) {
                row.findViewById(ResourceIds2.itemExtraRow).setVisibility(View.GONE);
            }
            // The alert-mode row appears only in onboarding outside easy mode, and only for
            // repeating items, matching when the form offers the switch.
            if ( onBoardingMode && !easyFlag && Constants.CollectKind.fromCode(item.getCollectType()) != Constants.CollectKind.NON ) {
                row.findViewById(ResourceIds2.itemAlertModeRow).setVisibility(View.VISIBLE);
                ((CustomTextView) row.findViewById(ResourceIds2.itemAlertMode))
                        .setText(appHelper.getOnOffText(Boolean.valueOf(item.isAlertModeOn()), requireContext()));
            } else {
                row.findViewById(ResourceIds2.itemAlertModeRow).setVisibility(View.GONE);
            }
            listContainer.addView(row);
        }
        editLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        topButtonBar.setVisibility(View.GONE);
        bottomButtonBar.setVisibility(View.GONE);
        middleButtonBar.setVisibility(View.VISIBLE);
        lastButtonBar.setVisibility(View.GONE);
        // In onboarding the add button disappears once the list holds 30 entries.
        if ( onBoardingMode ) {
            // 登録件数が上限に達したら追加ボタンを隠す
            if ( settingList.size() >= 30 ) {
                addButtonLayout.setVisibility(View.GONE);
            } else {
                addButtonLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets the error text and highlight on the title, icon, weekday and day panels before new
     * validation or a preset marks them again.
     */
    private void clearErrors() {
        DebugLog.logMethod();
        titleError.setError(null);
        titlePanel.clearError();
        iconError.setError(null);
        iconPanel.clearError();
        extraError.setError(null);
        weekdayPanel.clearError();
        weekPanel.clearError();
        monthPanel.clearError();
        weekType3Panel.clearError();
        dayDatePanel.clearError();
        dayAutoPanel.clearError();
    }

    /**
     * In sample mode nothing is saved and only a toast appears. Otherwise it saves, cancels every
     * alarm and rebuilds them from the stored data, and hides the host's alert menu item when the
     * host is a TrashSettingActivity.
     */
    private void saveAndFinish() {
        DebugLog.logMethod();
        if ( appHelper.isSampleMode(requireActivity()) ) {
            appHelper.showShortToast(
                appHelper.getThemeString(this, ResourceIds.sampleModeMessage),
                requireContext()
            );
        } else {
            saveSettings();
            AlarmScheduler scheduler = new AlarmScheduler(requireActivity());
            scheduler.cancelAllAlarms();
            scheduler.refreshAlerts();
            if ( requireActivity() instanceof TrashSettingActivity ) ((TrashSettingActivity)requireActivity()).hideAlertMenuItem();
            // Mode 2 shows the updated toast. Every other mode shows the added toast.
            if (settingMode == 2) {
                appHelper.showShortToast(
                    appHelper.getThemeString(this, ResourceIds.updatedMessage),
                    requireContext()
                );
            } else {
                appHelper.showShortToast(
                    appHelper.getThemeString(this, ResourceIds.addedMessage),
                    requireContext()
                );
            }
        }
    }

    // ================= Lifecycle =================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        // Listeners are registered here rather than in onViewCreated, so they already exist when a
        // dialog result is delivered to a recreated fragment.
        registerResultListeners();
    }


    /**
     * -1 marks an ordinary back press with no destination.
     */
    public void onBackPressedAction() {
        DebugLog.logMethod();
        handleBack(-1);
    }

    /**
     * Decides what back does. The empty state closes at once. A destination type asks for
     * confirmation and then navigates. Batch mode walks back through the items or the list. Easy
     * mode steps back through pages. Everything else asks whether to close.
     */
    public void handleBack( int type ) {
        DebugLog.logMethod();
        if ( emptyStateLayout.getVisibility() == View.VISIBLE ) {
            finishWithResult(false);
            return;
        }
        // The type travels as the dialog's primary data and returns through button id 3 to
        // navigateTo.
        if ( type != -1 ) {
            showInputDialog(3, type);
            return;
        }
        // In batch mode the list view asks to close, and the detail form returns to the list after
        // list review. Before list review it moves to the previous item, and at index 0 it asks to
        // close.
        if ( settingMode == 4 ) { // 複数編集モード
            if ( listLayout.getVisibility() == View.VISIBLE ) {
                showInputDialog(2, 0);
            } else if ( editingNew ) {
                // A just-added item that was never committed is dropped. One committed before
                // stays in the list.
                if ( deleteOnCancel ) {
                    settingList.remove(currentIndex);
                    appHelper.showShortToast(
                            appHelper.getThemeString(this, ResourceIds.discardedMessage),
                            requireContext()
                    );
                } else {
                    appHelper.showShortToast(
                            appHelper.getThemeString(this, ResourceIds.keptMessage),
                            requireContext()
                    );
                }
                refreshList();
            } else {
                // The form is saved into the current slot before moving back, so edits are kept.
                if ( currentIndex != 0 ) {
                    settingList.set(currentIndex, buildSettingsFromViews());
                    currentIndex--;
                    showDetail((ScheduleItem) settingList.get(currentIndex),false);
                    ((ScheduleItem) settingList.get(currentIndex)).setVibrateEnabled(true);
                } else {
                    showInputDialog(2, 0);
                }
            }
        } else if ( easyMode ) {
            // Easy steps go back one page. Only step 0 asks to close.
            if ( stepIndex != 0 ) {
                stepIndex--;
                showStepPage();
            } else {
                showInputDialog(2, 0);
            }
        } else {
            showInputDialog(2, 0);
        }
    }

    /**
     * Inflates only the shell layout. onViewCreated adds the settings pages inside it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(LayoutIds.settingFragment, container, false);
    }

    /**
     * Reads the mode flags, builds the views, then fills the form according to settingMode.
     * Without arguments the views stay bound but unfilled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        // The title length limit has to come from resources before any header or dialog text is
        // truncated.
        titleTextSize = requireContext().getResources().getInteger(DimenIds.titleMaxLength);
        easyFlag = appHelper.isEasyMode(requireActivity());
        onBoardingMode = requireActivity() instanceof OnBoardingActivity;
        bindViews(view);
        Bundle args = getArguments();
        if (args != null) {
            settingMode = args.getInt("SETTING_MODE_BUNDLE_NAME");
            settingTargetId = args.getInt("SETTING_TARGET_ID_BUNDLE_NAME");
            // Mode 1: easy steps follow the app setting, the form starts from defaults, and easy
            // mode opens a non-cancellable intro dialog.
            if (settingMode == 1) {
                easyMode = easyFlag;
                middleButtonBar.setLabels(
                        appHelper.getThemeString(this, ResourceIds.addLabel),
                        appHelper.getThemeString(this, ResourceIds.addSubLabel)
                );
                lastButtonBar.setVisibility(View.GONE);
                resetForm();
                showStepPage();
                if ( easyMode ) {
                    TextDialog input = TextDialog.newInstance();
                    Bundle result = new Bundle();
                    result.putString("TITLE_NAME", appHelper.getThemeString(this, ResourceIds.easyStartTitle));
                    result.putString("MESSAGE_NAME", appHelper.getThemeString(this, ResourceIds.easyStartMessage));
                    result.putInt("INPUT_BTN_ID", 12);
                    result.putBoolean("CANCEL_FLG_NAME", false);
                    input.setArguments(result);
                    input.show(getParentFragmentManager());
                }
            } else if (settingMode == 4) {
                // Mode 4 shows the first batch item in the detail form without the add buttons.
                middleButtonBar.setLabels(
                        appHelper.getThemeString(this, ResourceIds.bulkLabel),
                        appHelper.getThemeString(this, ResourceIds.bulkSubLabel)
                );
                showEditState();
                settingList = (ArrayList) args.getSerializable("SETTING_INIT_TOGETHER_DATA_BUNDLE_NAME");
                showDetail((ScheduleItem)settingList.get(0), false);
                ((ScheduleItem)settingList.get(0)).setVibrateEnabled(true);
            } else if (settingMode == 3) {
                // Mode 3 keeps the add labels because saveSettings inserts the loaded record as a
                // new entry.
                if (loadSingleAndFill(loadTrashDetails(settingTargetId))) {
                    middleButtonBar.setLabels(
                            appHelper.getThemeString(this, ResourceIds.addLabel),
                            appHelper.getThemeString(this, ResourceIds.addSubLabel)
                    );
                    bottomButtonBar.setVisibility(View.GONE);
                    lastButtonBar.setVisibility(View.GONE);
                    showStepPage();
                } else {
                    showEmptyState();
                }
            } else {
                // Any other mode edits the loaded record in place, so the middle bar gets the
                // update labels.
                if (loadSingleAndFill(loadTrashDetails(settingTargetId))) {
                    showStepPage();
                    middleButtonBar.setLabels(
                            appHelper.getThemeString(this, ResourceIds.updateLabel),
                            appHelper.getThemeString(this, ResourceIds.updateSubLabel)
                    );
                    bottomButtonBar.setVisibility(View.GONE);
                    lastButtonBar.setVisibility(View.GONE);
                } else {
                    showEmptyState();
                }
            }
        }
    }

    /**
     * Handles every toggle and alert switch change. Toggle listeners are reattached on each exit,
     * including the early returns. Visibility of detail rows follows isChecked through val.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(buttonView, requireActivity());
        super.applyDefaultTransition();
        int val = isChecked ? View.VISIBLE : View.GONE;
        // リスナーの連鎖呼び出しを防ぐため一旦外す
        setToggleListeners(false);
        // buttonView keeps the state it was just given. The handlers below adjust the other
        // buttons in its group.
        buttonView.setChecked(isChecked);
        int id = buttonView.getId();
        // The two page buttons form a radio pair: unchecking the current page re-checks it and
        // returns. Only flipper mode, not easy mode, switches pages.
        if (id == ResourceIds2.pageOneButton) {
            if ( !easyFlag ) {
                if (isChecked) {
                    collectTypeButtons[1].setChecked(false);
                } else {
                    buttonView.setChecked(true);
                    setToggleListeners(true);
                    return;
                }
                // With two children, showPrevious wraps around, so both page buttons can use it to
                // flip. The animation runs only while the fragment is visible.
                if (visibleFlag) {
                    viewFlipper.setAnimation(AnimationUtils.loadAnimation(requireActivity(), AnimIds.slideInFromLeft));
                    viewFlipper.showPrevious();
                }
                firstPage.setVisibility(View.VISIBLE);
                if ( !onBoardingMode ) {
                    secondPage.setVisibility(View.GONE);
                }
                settingScroll.post(this::scrollToTopFromSwitch);
            }
        } else if (id == ResourceIds2.pageTwoButton) {
            if ( !easyFlag ) {
                if (isChecked) {
                    collectTypeButtons[0].setChecked(false);
                } else {
                    buttonView.setChecked(true);
                    setToggleListeners(true);
                    return;
                }
                if (visibleFlag) {
                    viewFlipper.setAnimation(AnimationUtils.loadAnimation(requireActivity(), AnimIds.slideInFromRight));
                    viewFlipper.showPrevious();
                }
                secondPage.setVisibility(View.VISIBLE);
                firstPage.setVisibility(View.GONE);
                secondPage.setVisibility(View.VISIBLE);
                settingScroll.post(this::scrollToTopFromTimer);
            }
        } else if ( id == ResourceIds2.repeatOneButton
                || id == ResourceIds2.repeatTwoButton
                || id == ResourceIds2.repeatThreeButton) {
            // The update methods receive the new checked state so they can tell a selection from
            // an attempt to uncheck.
            updateRepeatMode(buttonView.getId(), buttonView.isChecked());
        } else if ( id == ResourceIds2.dayModeOne
                || id == ResourceIds2.dayModeTwo
                || id == ResourceIds2.dayModeThree) {
            updateDayMode(buttonView.getId(), buttonView.isChecked());
        } else if (id == ResourceIds2.monthOneButton) {
            // Month buttons act as a radio group: checking one clears the others, and unchecking
            // the checked one restores it.
            if (isChecked) {
                monthButtons[1].setChecked(false);
                monthButtons[2].setChecked(false);
            } else {
                buttonView.setChecked(true);
            }
        } else if (id == ResourceIds2.monthTwoButton) {
            if (isChecked) {
                monthButtons[0].setChecked(false);
                monthButtons[2].setChecked(false);
            } else {
                buttonView.setChecked(true);
            }
        } else if (id == ResourceIds2.monthThreeButton) {
            if (isChecked) {
                monthButtons[0].setChecked(false);
                monthButtons[1].setChecked(false);
            } else {
                buttonView.setChecked(true);
            }
        } else if ( id == ResourceIds2.typeOne
                || id == ResourceIds2.typeTwo
                || id == ResourceIds2.typeThree) {
            updateNotifyMode(buttonView.getId(), buttonView.isChecked());
        } else if (id == ResourceIds2.week1Button1) {
            // Checking index 0 clears the other six and leaves only index 0 on. Tapping it while
            // it is on leaves it on.
            if (isChecked) {
                for (CustomToggleButton temp : weekButtons1) {
                    temp.setChecked(false);
                }
            }
            buttonView.setChecked(true);
        } else if ( id == ResourceIds2.week1Button2
                || id == ResourceIds2.week1Button3
                || id == ResourceIds2.week1Button4
                || id == ResourceIds2.week1Button5
                || id == ResourceIds2.week1Button6
                || id == ResourceIds2.week1Button7) {
            // Checking any other day clears index 0. Unchecking the last checked day turns index 0
            // back on, so the group is never empty.
            if (isChecked) {
                weekButtons1[0].setChecked(false);
            } else {
                boolean checkFlg = false;
                for (CustomToggleButton temp : weekButtons1) {
                    if ( temp.isChecked() ) {
                        checkFlg = true;
                    }
                }
                if ( !checkFlg ) {
                    weekButtons1[0].setChecked(true);
                }
            }
        } else if ( id == ResourceIds2.week2Button1
                || id == ResourceIds2.week2Button2
                || id == ResourceIds2.week2Button3
                || id == ResourceIds2.week2Button4
                || id == ResourceIds2.week2Button5
                || id == ResourceIds2.week2Button6) {
        } else if ( id == ResourceIds2.week3Button1
                || id == ResourceIds2.week3Button2
                || id == ResourceIds2.week3Button3
                || id == ResourceIds2.week3Button4
                || id == ResourceIds2.week3Button5) {
            // weekButtons2 falls into the empty branch above and toggles freely. weekButtons3 and
            // weekButtons4 are single-select groups: a tap clears the group and checks only the
            // tapped button.
            if (isChecked) {
                for (CustomToggleButton temp : weekButtons3) {
                    temp.setChecked(false);
                }
            }
            buttonView.setChecked(true);
        } else if ( id == ResourceIds2.week4Button1
                || id == ResourceIds2.week4Button2
                || id == ResourceIds2.week4Button3
                || id == ResourceIds2.week4Button4) {
            if (isChecked) {
                for (CustomToggleButton temp : weekButtons4) {
                    temp.setChecked(false);
                }
            }
            buttonView.setChecked(true);
        } else if (id == ResourceIds2.mainAlertSwitch) { // メイン通知
            // The main-alert detail row is shown only outside easy mode, but the scroll runs in
            // either case.
            if ( !easyFlag ) {
                mainAlertDetail.setVisibility(val);
            }
            settingScroll.scrollToViewAfterLayoutIf(mainAlertRow, mainAlertDetail, visibleFlag);
        } else if (id == ResourceIds2.alertModeSwitch) {
            if ( visibleFlag ) {
                // The warning image dialog is offered only when alert mode is turned off, in
                // onboarding outside easy mode, and before confirmShown is set.
                if ( !confirmShown && !isChecked && onBoardingMode && !easyFlag ) {
                    ImageDialog warn = ImageDialog.newInstance2();
                    Bundle args = new Bundle();
                    args.putString("TITLE_NAME", appHelper.getThemeString(this, ResourceIds.alertModeOffTitle));
                    args.putString("MESSAGE_NAME", appHelper.getThemeString(this, ResourceIds.alertModeOffMessage));
                    args.putInt("IMAGE_RESOURCES_ID", DrawableRes.alertModeOffImage);
                    args.putInt("INPUT_BTN_ID", 18);
                    warn.setArguments(args);
                    warn.show(getParentFragmentManager());
                }
                confirmShown = true;
            }
        } else if (id == ResourceIds2.beforeAlertSwitch) {
            // Before and after alert detail rows exist only outside onboarding. The scroll follows
            // only when a row opens.
            if ( !onBoardingMode ) {
                beforeAlertDetail.setVisibility(val);
                if (val == View.VISIBLE) settingScroll.scrollToViewAfterLayoutIf(beforeAlertRow, beforeAlertDetail, visibleFlag);
            }
        } else if (id == ResourceIds2.afterAlertSwitch && !onBoardingMode) {
            afterAlertDetail.setVisibility(val);
            if (val == View.VISIBLE) settingScroll.scrollToViewAfterLayoutIf(afterAlertRow, afterAlertDetail, visibleFlag);
        }
        setToggleListeners(true);
    }

    /**
     * Dispatches every click by view id. Row clicks flip their switch, which onCheckedChanged then
     * handles. Picker buttons open dialogs whose results return through the listeners from
     * registerResultListeners. The bars drive saving and batch navigation.
     */
    @Override
    public void onClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, requireActivity());
        Bundle result = new Bundle();
        // The lastButtonBar clicks skip the default transition.
        if (v.getId() != ResourceIds2.lastButtonA && v.getId() != ResourceIds2.lastButtonB) {
            super.applyDefaultTransition();
        }
        // The keyboard is hidden on every click before any dialog or page change.
        super.hideKeyboard();
        int id = v.getId();
        if ( id == ResourceIds2.mainAlertRow ) {
            switchTwo.setChecked(!switchTwo.isChecked());
        } else if ( id == ResourceIds2.alertModeRow ) {
            switchOne.setChecked(!switchOne.isChecked());
        } else if ( id == ResourceIds2.widgetAlertRow ) {
            switchThree.setChecked(!switchThree.isChecked());
        } else if ( id == ResourceIds2.beforeAlertRow ) {
            switchFour.setChecked(!switchFour.isChecked());
        } else if ( id == ResourceIds2.afterAlertRow ) {
            switchFive.setChecked(!switchFive.isChecked());
        } else if ( id == ResourceIds2.timePickButton ) { // 時間の選択
            // Button id 17 comes back with the time. The after-alert time and the easy flag let
            // the picker check the chosen time against the after alert.
            TimePickerDialog dialog = TimePickerDialog.newInstance();
            result.putString("TITLE_NAME", appHelper.getThemeString(this, ResourceIds.timePickerTitle));
            result.putString("INPUT_TIME_DATA", lastCollectTime);
            result.putInt("INPUT_BTN_ID", 17);
            result.putBoolean("INPUT_EASY_FLG", easyFlag);
            result.putBoolean("INPUT_AFTER_ALERT_COLLECT_CHECK_FLG", true);
            result.putString("INPUT_AFTER_TIME", settings.getString(Preferences.PrefKey.AFTER_ALERT_TIME));
            dialog.setArguments(result);
            dialog.show(getParentFragmentManager());
        } else if ( id == ResourceIds2.titleVoiceButton ) { // 音声入力
            VoiceInputDialog dialog = VoiceInputDialog.newInstance();
            result.putInt("INPUT_BTN_ID", 4);
            dialog.setArguments(result);
            dialog.show(getParentFragmentManager());
        } else if ( id == ResourceIds2.memoVoiceButton ) { // 音声入力
            VoiceInputDialog dialog = VoiceInputDialog.newInstance();
            result.putInt("INPUT_BTN_ID", 5);
            dialog.setArguments(result);
            dialog.show(getParentFragmentManager());
        } else if ( id == ResourceIds2.iconPickButton) {
            // The picker opens with the current four icons and colors, and returns a full
            // replacement list to handleIconDialogResult.
            int[] resIds = {iconViews[0].getResourcesId(), iconViews[1].getResourcesId(), iconViews[2].getResourcesId(), iconViews[3].getResourcesId()};
            int[] colorIds = {iconViews[0].getColorId(), iconViews[1].getColorId(), iconViews[2].getColorId(), iconViews[3].getColorId()};
            IconPickerDialogFragment iconPicker = IconPickerDialogFragment.newInstance();
            result.putIntArray("SELECT_ICONS_RESOURCES_NAME", resIds);
            result.putIntArray("SELECT_ICONS_COLOR_NAME", colorIds);
            iconPicker.setArguments(result);
            iconPicker.show(getParentFragmentManager());
        } else if ( id == ResourceIds2.patternChoiceButton1 || id == ResourceIds2.patternChoiceButton2) {
            // Button id 20 routes the chosen preset to handleChoiceDialogResult.
            ChoiceDialog dialog = ChoiceDialog.newInstance();
            dialog.newChoiceDialogWithHeader(
                    dialog,
                    20,
                    appHelper.getStringByTheme(requireActivity().getTheme(), ResourceIds.patternDialogTitle),
                    Constants.PatternChoice.getChoiceCodes(),
                    Constants.resolveNames(Constants.PatternChoice.getChoiceNames(), requireActivity()),
                    Constants.resolveNames(Constants.PatternChoice.getChoiceSubNames(), requireActivity()),
                    null,
                    appHelper.getStringByTheme(requireActivity().getTheme(), ResourceIds.patternDialogFooter)
            );
            dialog.setHtmlEnabled(Boolean.TRUE);
            dialog.show(getParentFragmentManager());
        } else if ( id == ResourceIds2.helpButton1 || id == ResourceIds2.helpButton2) { // ヘルプボタン
            HelpDialog dialog = HelpDialog.newInstance();
            result.putInt("INPUT_PRIMARY_DATA", HelpDialog.helpCalendarWeekType);
            dialog.setArguments(result);
            dialog.show(getParentFragmentManager());
        } else if ( id == ResourceIds2.dayDatePickButton) {
            // Passes a clone so that edits inside the dialog cannot change dayDataList. Only the
            // result handler replaces it.
            DaySettingDialog dialog = DaySettingDialog.newInstance();
            result.putBoolean("EDIT_FLG_NAME", true);
            result.putInt("INPUT_BTN_ID", 9);
            result.putInt("WEEK_PLAN_NAME", settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE));
            result.putString("INPUT_HEADER_TEXT", appHelper.getThemeString(this, ResourceIds.dayDateHeader));
            if ( dayDataList != null ) {
                result.putStringArrayList("INPUT_PRIMARY_DATA_LIST", (ArrayList) dayDataList.clone());
            }
            result.putBoolean("CANCEL_FLG_NAME", true);
            dialog.setArguments(result);
            dialog.show(getParentFragmentManager());
        } else if ( id == ResourceIds2.holidayPickButton) { // 祝日選択ボタン
            // The holiday and shift pickers open preselected on the stored choice value.
            RadioDialog radio = RadioDialog.newInstance();
            radio.configureSimple(
                    radio,
                    7,
                    weekPlanChoiceValue,
                    appHelper.getThemeString(this, ResourceIds.holidayDialogTitle),
                    Constants.CollectMode.getChoices(false),
                    Constants.resolveNames(Constants.CollectMode.getChoiceNames(false), requireActivity())
            ).show(getParentFragmentManager());
        } else if ( id == ResourceIds2.shiftPickButton) {
            RadioDialog radio = RadioDialog.newInstance();
            radio.configureSimple(
                    radio,
                    6,
                    dayChoiceValue,
                    appHelper.getThemeString(this, ResourceIds.shiftDialogTitle),
                    Constants.ShiftDirection.getChoices(),
                    Constants.resolveNames(Constants.ShiftDirection.getChoiceNames(), requireActivity())
            ).show(getParentFragmentManager());
        } else if ( id == ResourceIds2.urlPickButton ) {
            // The current link or file id preselects its row, and 0 selects the blank row.
            showListDialog(Constants.ListMode.URL_LIST_MODE, urlChoiceValue, 8);
        } else if ( id == ResourceIds2.filePickButton ) {
            showListDialog(Constants.ListMode.FILE_LIST_MODE, fileChoiceValue, 10);
        } else if ( id == ResourceIds2.itemDeleteButton ) { // 複数編集リスト上における削除ボタン
            // The row index travels as primary data with button id 14, so handleTextDialogResult
            // removes the right item after confirmation.
            TextDialog input = TextDialog.newInstance();
            result.putString("TITLE_NAME", appHelper.getThemeString(this, ResourceIds.deleteItemTitle));
            result.putString("MESSAGE_NAME", appHelper.formatFragmentText(this, ResourceIds.deleteItemMessage, appHelper.truncateText(((ScheduleItem)settingList.get((Integer)v.getTag())).getTitle(), titleTextSize)));
            result.putInt("INPUT_PRIMARY_DATA", (Integer)v.getTag());
            result.putInt("INPUT_BTN_ID", 14);
            result.putBoolean("CANCEL_FLG_NAME", true);
            input.setArguments(result);
            input.show(getParentFragmentManager());
        } else if ( id == ResourceIds2.itemEditButton ) { // 複数編集リスト上における編集ボタン
            // An edit from the list shows the item with the add-style buttons, so finishing
            // returns to the list through lastButtonBar.
            currentIndex = (Integer)v.getTag();
            showDetail((ScheduleItem)settingList.get(currentIndex), true);
            ((ScheduleItem)settingList.get(currentIndex)).setVibrateEnabled(true);
        } else if ( id == ResourceIds2.topButtonA || id == ResourceIds2.topButtonB ) {
            // 閉じるボタン
            onBackPressedAction();
        } else if ( id == ResourceIds2.lastButtonA || id == ResourceIds2.lastButtonB ) {
            // In batch mode the item is validated and, when buildAlertMessage returns text, the
            // user confirms through button id 16. Otherwise the form is committed and the list
            // shown straight away.
            if ( settingMode == 4 ) {
                if ( hasValidationErrors() ) return;
                String alertMessage = buildAlertMessage();
                if (alertMessage != null) {
                    showConfirmDialog(
                        appHelper.getThemeString(this, ResourceIds.confirmTitle),
                        alertMessage, 16
                    );
                    return;
                }
                settingList.set(currentIndex, buildSettingsFromViews());
                refreshList();
                editingNew = true;
                deleteOnCancel = false;
            }
        } else if ( id == ResourceIds2.addItemButton ) { // 複数編集の追加ボタン
            // A new item gets applyDefaults and is shown for editing. deleteOnCancel lets
            // handleBack drop it if the user leaves without committing.
            ScheduleItem newList = new ScheduleItem();
            newList.applyDefaults();
            settingList.add(newList);
            currentIndex = settingList.size() - 1;
            showDetail((ScheduleItem)settingList.get(currentIndex),true);
            ((ScheduleItem)settingList.get(currentIndex)).setVibrateEnabled(true);
            deleteOnCancel = true;
            settingScroll.post(this::scrollToTopFromAdd);
            appHelper.showShortToast(
                appHelper.getThemeString(this, ResourceIds.itemAddedMessage),
                requireContext()
            );
        } else if ( id == ResourceIds2.bottomButtonA || id == ResourceIds2.bottomButtonB
                || id == ResourceIds2.middleButtonA || id == ResourceIds2.middleButtonB) {
            // In batch mode, before the last item and before list review, this validates, then
            // either asks to confirm a warning (button id 15) or saves the form and advances. From
            // the last item, or after list review, it saves the whole batch and closes with no
            // confirmation dialog.
            if ( settingMode == 4 ) {
                if ( currentIndex != settingList.size() - 1 && !editingNew ) {
                    if ( hasValidationErrors() ) return;
                    String alertMessage = buildAlertMessage();
                    if (alertMessage != null) {
                        showConfirmDialog(
                                appHelper.getThemeString(this, ResourceIds.confirmTitle),
                                alertMessage, 15
                        );
                        return;
                    }
                    settingList.set(currentIndex, buildSettingsFromViews());
                    currentIndex++;
                    showDetail((ScheduleItem)settingList.get(currentIndex), false);
                    ((ScheduleItem)settingList.get(currentIndex)).setVibrateEnabled(true);
                } else {
                    saveAndFinish();
                    finishWithResult(true);
                }
                return;
            }
            // Easy steps 0 to 2 validate only their own field and move to the next page. Step 3
            // goes on to the full save below.
            if ( easyMode ) {
                switch (stepIndex) { // easyモード上の処理
                    case 0: // タイトル
                    case 1: // アイコン
                    case 2: // メモ
                        if ( validateStep(stepIndex) ) return;
                        stepIndex++;
                        showStepPage();
                        return;
                    default:
                        break;
                }
            }
            // A full save confirmation names the truncated title, or lists every batch title. Any
            // warning is appended, and button id 1 triggers saveAndFinish.
            if ( hasValidationErrors() ) return;
            String title, message;
            if (settingMode == 2) {
                title = appHelper.getThemeString(this, ResourceIds.updateConfirmTitle);
                message = appHelper.formatFragmentText(this, ResourceIds.updateConfirmMessage, appHelper.truncateText(titleEdit.getText().toString(), 20));
            } else if (settingMode == 4) {
                title = appHelper.getThemeString(this, ResourceIds.addConfirmTitle);
                StringBuilder nameList = new StringBuilder();
                for (ScheduleItem scheduleItem : (ArrayList<ScheduleItem>) settingList) {
                    nameList.append(appHelper.formatFragmentText(this, ResourceIds.listItemFormat, scheduleItem.getTitle()));
                    nameList.append("<br/>");
                }
                message = appHelper.formatFragmentText(this, ResourceIds.addConfirmMessage, nameList.toString());
            } else {
                title = appHelper.getThemeString(this, ResourceIds.addConfirmTitle);
                message = appHelper.formatFragmentText(this, ResourceIds.addConfirmMessage, appHelper.truncateText(titleEdit.getText().toString(), 20));
            }
            String alertMessage = buildAlertMessage();
            if ( alertMessage != null ) {
                showConfirmDialog(title, message + alertMessage, 1);
            } else {
                showConfirmDialog(title, message, 1);
            }
        }
    }

    /**
     * Enter pressed down in the title field hides the keyboard. In the easy step flow it also
     * advances as if the first bottom button had been pressed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        DebugLog.logMethod();
        if ( event == null ) {
            return false;
        }
        // タイトル入力でEnterが押された場合
        if (v.getId() == ResourceIds2.titleEdit && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            super.hideKeyboard();
            if ( appHelper.isEasyMode(requireActivity()) && easyMode ) {
                onClick(bottomButtonBar.getFirstButton());
            }
        }
        // Returning false lets the EditText still receive the key.
        return false;
    }

    /**
     * Closes while keeping the batch list from the arguments, so the host receives it.
     */
    public void finishWithResult(boolean reopenParent) {
        DebugLog.logMethod();
        finishActivity(reopenParent, false);
    }

    /**
     * Closes the editor through the host activity. Non-batch modes only finish a
     * TrashSettingActivity. Batch mode either reopens the parent or hands back the
     * SETTING_INIT_TOGETHER ids with the list from the arguments, which is null when resetSetting
     * is true. Any batch host that is not a TrashSettingActivity is cast to OnBoardingActivity.
     */
    public void finishActivity(boolean reopenParent, boolean resetSetting) {
        DebugLog.logMethod();
        BaseActivity activity = ((BaseActivity)requireActivity());
        if ( settingMode != 4 ) {
            if ( activity instanceof TrashSettingActivity )
                ((TrashSettingActivity) activity).finishSetting();
        } else {
            ArrayList settings = null;
            if ( !resetSetting ) {
                settings = (ArrayList)getArguments().getSerializable("SETTING_INIT_TOGETHER_DATA_BUNDLE_NAME");
            }
            if ( activity instanceof TrashSettingActivity ) {
                if (reopenParent) {
                    ((TrashSettingActivity) activity).finishSetting();
                } else {
                    ((TrashSettingActivity) activity).finishSettingWithList(getArguments().getIntArray("SETTING_INIT_TOGETHER_ID_BUNDLE_NAME"), settings);
                }
            } else {
                if (reopenParent) {
                    ((OnBoardingActivity) activity).showDefaultStartFragment();
                } else {
                    ((OnBoardingActivity) activity).showSettingCollectTime(getArguments().getIntArray("SETTING_INIT_TOGETHER_ID_BUNDLE_NAME"), settings);
                }
            }
        }
    }

    /**
     * Lets the host check whether the batch list, rather than the detail form, is showing.
     */
    public boolean isListVisible() {
        DebugLog.logMethod();
        return listLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Used when the target record could not be loaded. handleBack checks this layout's visibility
     * and closes without asking.
     */
    private void showEmptyState() {
        DebugLog.logMethod();
        updatePanesAt(View.GONE);
        editLayout.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.VISIBLE);
        appHelper.showShortToast(
                appHelper.getThemeString(this, ResourceIds.dataNotFoundMessage),
                requireActivity()
        );
    }

    /**
     * Shows one item in the detail form. The header holds the truncated title with the first icon,
     * layered over a background and drawn at both ends. The form is then filled and both scroll
     * views return to the top. add_flg chooses the buttons: true shows lastButtonBar, and false
     * shows an editing notice plus the bottom bar, or lastButtonBar on the final item.
     */
    private void showDetail(ScheduleItem detail, boolean add_flg) {
        DebugLog.logMethod();
        showEditState();
        if (detail.getTitle() != null) {
            headerText.setHtmlText(appHelper.formatFragmentText(this, ResourceIds.editingHeader, appHelper.truncateText(detail.getTitle(), titleTextSize)));
            Drawable icon = ResourcesCompat.getDrawable(getResources(), Constants.IconType.fromCode(detail.getIconResource1()).getDrawableId(), requireActivity().getTheme());
            // ダークテーマでは黒が見えないためグレーで表示する
            if ( systemState.isDarkMode() && Constants.IconColor.fromCode(detail.getIconColor1()).equals(Constants.IconColor.BLACK) ) {
                // Black icons are tinted gray in dark mode. Every other color uses its own
                // resource, and SRC_IN keeps the icon's shape while replacing its color.
                icon.setTint(ResourcesCompat.getColor(getResources(), Constants.IconColor.GRAY.getResId(), requireActivity().getTheme()));
            } else {
                icon.setTint(ResourcesCompat.getColor(getResources(), Constants.IconColor.colorIdOf(detail.getIconColor1()), requireActivity().getTheme()));
            }
            icon.setTintMode(PorterDuff.Mode.SRC_IN);
            Drawable[] layers = {ResourcesCompat.getDrawable(getResources(), DrawableRes.headerIconBackground, requireActivity().getTheme()), icon};
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            headerText.setCompoundDrawablesWithIntrinsicBounds(layerDrawable, null, layerDrawable, null);
        } else {
            headerText.setText(appHelper.getThemeString(this, ResourceIds.editingHeaderUntitled));
        }
        // Fills after the header is set. The callers mark the item afterwards, so this fill still
        // reads the item's earlier time flag.
        fillFormFromSetting(detail);
        settingScroll.post(this::scrollToTop);
        secondScroll.smoothScrollTo(0, 0);
        editLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        // ボタンの表示切替
        if ( add_flg ) {
            bottomButtonBar.setVisibility(View.GONE);
            middleButtonBar.setVisibility(View.GONE);
            lastButtonBar.setVisibility(View.VISIBLE);
        } else {
            // Easy mode announces the item in a non-cancellable dialog (button id 13). Other modes
            // use a long toast.
            if ( appHelper.isEasyMode(requireActivity()) ) {
                TextDialog input = TextDialog.newInstance();
                Bundle result = new Bundle();
                result.putString("TITLE_NAME", appHelper.getThemeString(this, ResourceIds.confirmTitle));
                result.putString("MESSAGE_NAME", appHelper.formatFragmentText(this, ResourceIds.editingItemMessage, appHelper.truncateText(detail.getTitle(), titleTextSize)));
                result.putInt("INPUT_BTN_ID", 13);
                result.putBoolean("CANCEL_FLG_NAME", false);
                input.setArguments(result);
                input.show(getParentFragmentManager());
            } else {
                appHelper.showToast(
                        appHelper.formatFragmentText(this, ResourceIds.editingItemMessage, appHelper.truncateText(detail.getTitle(), titleTextSize)),
                        Toast.LENGTH_LONG,
                        requireActivity()
                );
            }
            if ( currentIndex != settingList.size() - 1 ) {
                bottomButtonBar.setVisibility(View.VISIBLE);
                lastButtonBar.setVisibility(View.GONE);
            } else {
                bottomButtonBar.setVisibility(View.GONE);
                lastButtonBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Close confirmation. type becomes the button id (2 just closes, 3 navigates), and
     * activityType is carried as primary data for navigation.
     */
    private void showInputDialog(int type, int activityType) {
        DebugLog.logMethod();
        TextDialog input = TextDialog.newInstance();
        Bundle result = new Bundle();
        result.putString("TITLE_NAME", appHelper.getThemeString(this, ResourceIds.closeConfirmTitle));
        result.putString("MESSAGE_NAME", appHelper.getThemeString(this, ResourceIds.closeConfirmMessage));
        result.putInt("INPUT_BTN_ID", type);
        result.putInt("INPUT_PRIMARY_DATA", activityType);
        result.putBoolean("CANCEL_FLG_NAME", true);
        input.setArguments(result);
        input.show(getParentFragmentManager());
    }

    /**
     * Sets the base visibility for the batch detail form. The title and icon panels appear only
     * after list review has begun. Onboarding hides the link, file and main-alert rows. Outside
     * onboarding the add button is hidden.
     */
    private void showEditState() {
        DebugLog.logMethod();
        super.applyDefaultTransition();
        clearErrors();
        middleButtonBar.setVisibility(View.GONE);
        bottomButtonBar.setVisibility(View.VISIBLE);
        collectTimeRow.setVisibility(View.VISIBLE);
        dayTypeLayout.setVisibility(View.GONE);
        monthPanel.setVisibility(View.VISIBLE);
        weekPanel.setVisibility(View.VISIBLE);
        weekdayPanel.setVisibility(View.VISIBLE);

        // Easy mode hides the title, icon, time and main-alert rows first. The editingNew check
        // below can show the title and icon panels again.
        if ( appHelper.isEasyMode(requireContext()) ) {
            titlePanel.setVisibility(View.GONE);
            iconPanel.setVisibility(View.GONE);
            collectTimeRow.setVisibility(View.GONE);
            mainAlertRow.setVisibility(View.GONE);
            mainAlertDetail.setVisibility(View.GONE);
        }

        if (editingNew) {
            titlePanel.setVisibility(View.VISIBLE);
            iconPanel.setVisibility(View.VISIBLE);
        } else {
            titlePanel.setVisibility(View.GONE);
            iconPanel.setVisibility(View.GONE);
        }
        if (onBoardingMode ) {
            urlRow.setVisibility(View.GONE);
            fileRow.setVisibility(View.GONE);
            mainAlertRow.setVisibility(View.GONE);
            mainAlertDetail.setVisibility(View.GONE);
        } else {
            addButtonLayout.setVisibility(View.GONE);
        }
        // The time row is hidden again when collect times are not set per item, overriding the
        // earlier rules.
        if ( !appHelper.isIndividualCollect(requireActivity()) ) {
            collectTimeRow.setVisibility(View.GONE);
        }
    }

}

/*
 * Shows one trash-collection entry, picked by the int argument "INPUT_PRIMARY_DATA", in a dialog.
 * onCreateDialog binds the views, registers for the alert-setting result, shows a spinner and
 * starts a background thread. run loads the entry's detail rows from TrashDatabase and, for
 * repeating entries, its collection dates for the coming year from CalendarRepository; it then
 * posts to the main looper so handleLoadMessage fills the views and hides the loading state.
 * Buttons switch between an info pane and a delete pane, open a link or file, edit alerts or dates
 * through child dialogs, or leave for the setting screen. trashRecords, hasWeekPlan and
 * wasRepeating are written by the loader thread and read by the UI code and sendResult.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import app.analytics.AnalyticsLogger;
import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.analytics.CalendarRepository;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.base.MapListAdapter;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import activity.contract.PassThroughContract;

import schedule.DaySettingDialog;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomIconImageView;
import com.evretor.trashmanagement.custom_view.CustomRecyclerView;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.calendar.CalendarActivity;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;
import com.evretor.trashmanagement.display.push_alert.AlertDialogActivity;
import com.evretor.trashmanagement.display.trash_setting.TrashSettingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click listener for every button wired in bindViews, and its own Runnable
 * for each loader thread it starts.
 */
public class TrashInfoDialogFragment extends InputDialogFragment implements View.OnClickListener, Runnable {

    private ImageButton btnOpenName, btnOpenPlan, btnAddPlan, btnEditPlan;
    private FrameLayout frameInfo;
    private LinearLayout layoutButtons, layoutEditActions;
    private CustomRecyclerView recyclerWeekPlan;
    private TableLayout tableWeekPlan;
    private CustomButton btnShowInfo, btnShowDelete, btnShowEdit;
    private CustomTextView textName, textCollectType, textCollectTime, textTypeDetail, textDayAuto, textWeekOption,
            textSchedule1, textSchedule2, textIndividual, textNameLink, textPlanLink, textDetail1, textDetail2, textDetail3, textDetail4;
    private TableRow rowDetail1, rowDetail2, rowDetail3, rowDetail4, rowWeekOption, rowDayManual, rowIndividual,
            rowTrashInfoHeader, rowTrashInfoFooter;
    /**
     * A new Thread is created for each load, in onCreateDialog and after an accepted alert-setting
     * result; this field holds only the latest one.
     */
    private Thread loaderThread;
    /**
     * hasWeekPlan is true only while trashRecords holds the year's dates rather than the detail
     * rows. wasRepeating is set only on the first load, and only when the entry has a full
     * before-alert or after-alert; nothing here resets it to false.
     */
    private boolean hasWeekPlan = false, wasRepeating = false;
    /**
     * Raw list of ScheduleItem: either the detail rows for the id, or the year's dates when the
     * entry repeats. Both cases read element 0 as the entry to show; null or empty means nothing
     * was found.
     */
    private ArrayList trashRecords;
    /**
     * Filled in bindViews in the order iconImage1..4, matching icon resource and color 1..4 of the
     * item in bindTrashInfo.
     */
    private final CustomIconImageView[] iconsCategory = new CustomIconImageView[4];

    /**
     * Opens its own TrashDatabase, reads the "trashDetail" rows whose "_id" equals trashId, and
     * converts them to ScheduleItem before closing. The list has to be built before
     * cursor.close(), because a closed cursor cannot be read.
     */
    private ArrayList queryTrashDetails(int trashId) {
        DebugLog.logMethod();

        TrashDatabase trashDatabase = new TrashDatabase(getActivity());
        Cursor cursor = trashDatabase.queryByIntValue("trashDetail",
                "_id",
                trashId
        );
        ArrayList<ScheduleItem> result = ScheduleItem.listFromCursor(cursor);
        cursor.close();
        trashDatabase.closeDatabase();
        return result;
    }

    /**
     * Runs on the loader thread from run(). isFirstLoad is taken before trashRecords is
     * overwritten, so a reload after the alert setting keeps the wasRepeating value from the first
     * load, which sendResult then compares against.
     */
    private void loadTrashData() {
        DebugLog.logMethod();

        int trashItemId = getArguments().getInt("INPUT_PRIMARY_DATA");
        boolean isFirstLoad = (trashRecords == null || trashRecords.isEmpty());

        trashRecords = queryTrashDetails(trashItemId);
        if (trashRecords != null && !trashRecords.isEmpty()) {

            // Example: on first load, item 0 has isBeforeAlertFull() true, so wasRepeating becomes
            // true. On a later reload the same check is skipped, even if the flags have changed.
            if (isFirstLoad && (((ScheduleItem) trashRecords.get(0)).isBeforeAlertFull() ||
                    ((ScheduleItem) trashRecords.get(0)).isAfterAlertFull())) {
                wasRepeating = true;
            }

            // A repeating entry replaces the detail rows with its dates for the year, so later
            // code reads the first date's item as the entry. If there are no dates, the detail
            // rows stay and the grid gets an empty list. A non-repeating entry leaves hasWeekPlan
            // as it was.
            if (((ScheduleItem) trashRecords.get(0)).isRepeating()) {
                ArrayList weekPlan = queryYearSchedule(trashItemId);
                if (weekPlan != null && !weekPlan.isEmpty()) {
                    trashRecords = weekPlan;
                    hasWeekPlan = true;
                } else {
                    hasWeekPlan = false;
                }
            }
        }
    }

    /**
     * The window runs from now to one year later. Example: called at 10:00 on day D, the end is D
     * plus one year at 23:59:59, with milliseconds kept from now. endCal is a clone, so startCal
     * still holds the current time.
     */
    private ArrayList queryYearSchedule(int alertKey) {
        DebugLog.logMethod();

        // 1年先までの回収予定日を取得する

        CalendarRepository alertManager = new CalendarRepository(getActivity());

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = (Calendar) startCal.clone();
        endCal.add(Calendar.YEAR, 1);
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);

        return alertManager.getAlertsForId(alertKey, startCal, endCal);
    }

    /**
     * Both launchers are registered as field initializers, which happens before the fragment is
     * created, as registerForActivityResult requires. onClick passes them to navigator.openUrl and
     * navigator.shareFileById; their callbacks do nothing with the result.
     */
    final ActivityResultLauncher launcherOpenName = registerForActivityResult(
            new PassThroughContract(),
            TrashInfoDialogFragment::onOpenNameResult
    );

    private static void onOpenNameResult(ActivityResult result) {
    }

    final ActivityResultLauncher launcherOpenPlan = registerForActivityResult(
            new PassThroughContract(),
            TrashInfoDialogFragment::onOpenPlanResult
    );

    private static void onOpenPlanResult(ActivityResult result) {
    }

    /**
     * Runs on the main looper after run() has loaded data. When getActivity() is null the fragment
     * is no longer attached, so the views are left untouched. Returning true marks the message as
     * handled.
     */
    private boolean handleLoadMessage(Message msg) {
        if (getActivity() != null) {
            bindTrashInfo();
            hideLoading();
        }
        return true;
    }

    /**
     * Acts only on RESULT_OK with returned button id 1. A missing "RETURN_RE_SETTING_FLG" counts
     * as true. Example: {RESULT_OK, RETURN_BTN_ID 1, no flag} starts a new loader thread, which
     * reloads the entry and rebinds the views just as onCreateDialog does.
     */
    private void onAlertSettingResult(String requestKey, Bundle bundle) {
        if (bundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        switch (bundle.getInt("RETURN_BTN_ID", 0)) {
            case 1:
                if(bundle.getBoolean("RETURN_RE_SETTING_FLG", true)) {
                    super.showSpinner();
                    loaderThread = new Thread(this);
                    loaderThread.start();
                }
                break;
            default:
        }
    }

    /**
     * Formats the start date of each record with the week-count plan type from settings and shows
     * the dates in a grid whose column count comes from navigator.getDefaultCount. Without a week
     * plan the adapter gets an empty list, so the grid is empty.
     */
    private void showWeekPlanGrid() {
        DebugLog.logMethod();

        final int getPlanType = settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE);
        final Constants.WeekCountPlan planType = Constants.WeekCountPlan.fromValue(getPlanType);
        // 表示する予定日は最大20件
        final int maxItems = 20;
        final List<Map<String, String>> mapList = new ArrayList<>();

        if (trashRecords != null && hasWeekPlan) {
            // Example: 35 upcoming dates give limit 20; 7 dates give limit 7.
            int limit = maxItems <= trashRecords.size() ? maxItems : trashRecords.size();
            Map<String, String> map;

            for (int i = 0; i < limit; i++) {
                map = new HashMap<>();
                map.put("KEY_NAME_TEXT_1", navigator.formatDateShort(((ScheduleItem)trashRecords.get(i)).getStartDate(), planType, StringIds.formatPlanDate, getContext()));
                mapList.add(map);
            }
        }

        recyclerWeekPlan.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), navigator.getDefaultCount(getContext()));
        MapListAdapter adapter = new MapListAdapter(mapList, LayoutIds.itemWeekPlan, getContext());

        recyclerWeekPlan.setLayoutManager(layoutManager);
        recyclerWeekPlan.setAdapter(adapter);
    }

    /**
     * Sets no arguments. The caller must set "INPUT_PRIMARY_DATA", and may set "EDIT_FLG_NAME",
     * before showing, because bindViews and loadTrashData read getArguments() without a null
     * check.
     */
    public static TrashInfoDialogFragment newInstance() {
        DebugLog.logMethod();

        return new TrashInfoDialogFragment();
    }

    /**
     * Passing this as the lifecycle owner ties the listener to the fragment's lifecycle. The key
     * must match the one the alert-setting dialog sets its result under.
     */
    private void registerResultListener() {
        DebugLog.logMethod();

        getParentFragmentManager().setFragmentResultListener("ALERT_SETTING_DIALOG_REQUEST_KEY", this, this::onAlertSettingResult);
    }

    /**
     * With no records it hides the content and edit controls and shows a no-data toast. Otherwise
     * it fills the views from item 0 in this order: collect kind, link rows, alert details, then
     * easy-mode overrides. A later step can therefore hide a row an earlier one showed. Most rows
     * are only ever hidden here, so a row hidden in one bind stays hidden when a reload binds
     * again.
     */
    private void bindTrashInfo() {
        DebugLog.logMethod();

        if (trashRecords == null || trashRecords.isEmpty()) {
            frameInfo.setVisibility(View.GONE);
            btnShowDelete.setVisibility(View.GONE);
            btnShowInfo.setVisibility(View.GONE);
            btnEditPlan.setVisibility(View.GONE);
            btnShowEdit.setVisibility(View.GONE);

            navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(), StringIds.messageNoData), getActivity());

        } else {
            ScheduleItem item = (ScheduleItem)trashRecords.get(0);

            textName.setText(item.getTitle());
            textCollectType.setText(item.getMemo());

            // Only the first icon gets the background drawable and the update call; the other
            // three only get an icon with its description.
            iconsCategory[0].setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), DrawableRes.iconBackground, getActivity().getTheme()));
            iconsCategory[0].setIconAndUpdate(item.getIconResource1(), item.getIconColor1(), true, true);
            iconsCategory[1].setIconWithDescription(item.getIconResource2(), item.getIconColor2(), true);
            iconsCategory[2].setIconWithDescription(item.getIconResource3(), item.getIconColor3(), true);
            iconsCategory[3].setIconWithDescription(item.getIconResource4(), item.getIconColor4(), true);

            switch (Constants.CollectKind.fromValue(item.getCollectType())) {
                case NORMAL:
                    rowWeekOption.setVisibility(View.GONE);
                    rowDayManual.setVisibility(View.GONE);

                    // The displayed time combines the item with the global collect choice and the
                    // time stored in settings.
                    textCollectTime.setText(navigator.formatTimeString(item.resolveDisplayTime(Constants.CollectChoice.fromValue(settings.getInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE)), settings.getString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME)), getActivity()));
                    textTypeDetail.setText(navigator.getThemeString(getActivity().getTheme(), Constants.MonthInterval.fromValue(item.getMonthOption()).getResId()));

                    // Each line turns a selection string into names: weekday names for the
                    // calendar data, week-number names for the week data.
                    textSchedule1.setText(navigator.selectBitsToNames(Constants.resolveNames(Constants.WeekdayNames.getNames(), getActivity()), item.getDayCalendarData()));
                    textSchedule2.setText(navigator.selectBitsToNames(Constants.resolveNames(Constants.WeekNumberNames.getNames(), getActivity()), item.getDayWeek()));

                    // The per-entry holiday option is shown only when the app-wide holiday mode is
                    // INDIVIDUAL.
                    if(navigator.getHolidayMode(getContext()) == Constants.CollectMode.INDIVIDUAL) {
                        rowIndividual.setVisibility(View.VISIBLE);
                        textIndividual.setText(navigator.getThemeString(getActivity().getTheme(), Constants.CollectMode.fromValue(item.getHolidayOption())));
                    } else {
                        rowIndividual.setVisibility(View.GONE);
                    }

                    break;

                case COMPLEX:
                    textCollectTime.setText(navigator.formatTimeString(item.resolveDisplayTime(Constants.CollectChoice.fromValue(settings.getInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE)), settings.getString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME)), getActivity()));
                    textTypeDetail.setText(navigator.getThemeString(getActivity().getTheme(), Constants.MonthInterval.fromValue(item.getMonthOption()).getResId()));
                    textSchedule2.setText(navigator.selectBitsToNames(Constants.resolveNames(Constants.WeekNumberNames.getNames(), getActivity()), item.getDayWeek()));

                    if(navigator.getHolidayMode(getContext()) == Constants.CollectMode.INDIVIDUAL) {
                        rowIndividual.setVisibility(View.VISIBLE);
                        textIndividual.setText(navigator.getThemeString(getActivity().getTheme(), Constants.CollectMode.fromValue(item.getHolidayOption())));
                    } else {
                        rowIndividual.setVisibility(View.GONE);
                    }

                    // Complex collection branches on how the days are set: weekly pattern,
                    // automatic dates or manual dates.
                    switch (Constants.RepeatKind.fromValue(item.getDayType())) {
                        case WEEK: // カレンダー設定
                            rowWeekOption.setVisibility(View.GONE);
                            if (item.hasDayDate()) {
                                textWeekOption.setText(navigator.getThemeString(getActivity().getTheme(), StringIds.textDaySet));
                            } else {
                                rowDayManual.setVisibility(View.GONE);
                            }
                            switch (Constants.WeekPattern.fromValue(item.getCalendarWeekType())) {
                                case TYPE1:
                                    textSchedule1.setText(navigator.selectBitsToNames(Constants.resolveNames(Constants.WeekdayNames.getNames(), getActivity()), item.getDayCalendarData()));
                                    break;

                                case TYPE2:
                                    textSchedule1.setText(navigator.selectBitsToNames(Constants.resolveNames(Constants.ShiftWeekdayNames.getNames(), getActivity()), item.getDayCalendarData()));
                                    break;

                                // The pair-weekday names are matched against only the part of the
                                // calendar data after its first five characters, and rowDetail2 is
                                // hidden for this pattern.
                                case TYPE3:
                                    rowDetail2.setVisibility(View.GONE);
                                    textSchedule1.setText(navigator.formatThemeText(getActivity().getTheme(), StringIds.formatWeekList,
                                            navigator.selectBitsToNames(Constants.resolveNames(Constants.PairWeekdayNames.getNames(), getActivity()), item.getDayCalendarData().substring(5))));
                                    break;

                            }
                            break;

                        // The automatic dates are joined into one text by navigator.joinWeekList,
                        // using the same day type.
                        case DAY_AUTO: // 日にち設定（自動）
                            textDayAuto.setText(navigator.joinWeekList(item.getDayAutoDate(), Constants.RepeatKind.fromValue(item.getDayType()), getActivity()));
                            rowWeekOption.setVisibility(View.VISIBLE);
                            if (item.hasDayDate()) {
                                textWeekOption.setText(navigator.getThemeString(getActivity().getTheme(), StringIds.textDaySet));
                            } else {
                                rowDayManual.setVisibility(View.GONE);
                            }
                            rowDetail3.setVisibility(View.GONE);
                            rowDetail4.setVisibility(View.GONE);
                            break;

                        // Without manual dates the option reads "not set" and the add button is
                        // hidden. btnAddPlan's click copies this date list.
                        case DAY_MANUAL: // 日にち設定（手動）
                            rowWeekOption.setVisibility(View.GONE);
                            rowDayManual.setVisibility(View.VISIBLE);
                            if (item.hasDayDate()) {
                                textWeekOption.setText(navigator.getThemeString(getActivity().getTheme(), StringIds.textDaySet));
                            } else {
                                textWeekOption.setText(navigator.getThemeString(getActivity().getTheme(), StringIds.textNotSet));
                                btnAddPlan.setVisibility(View.GONE);
                            }
                            rowDetail2.setVisibility(View.GONE);
                            rowDetail3.setVisibility(View.GONE);
                            rowDetail4.setVisibility(View.GONE);
                            break;

                    }

                    break;

                // Entries with no collect kind only hide the holiday row; the other rows keep
                // their layout state.
                case NON:
                    rowIndividual.setVisibility(View.GONE);
                    break;

            }

            // The link row is shown only when navigator.isValidSchedule accepts the id and title.
            // The URL is kept in the button's tag and read back as a String in onClick.
            if (navigator.isValidSchedule(item.getBrowserId(), item.getUrlTitle())) {
                textNameLink.setText(item.getUrlTitle());
                btnOpenName.setVisibility(View.VISIBLE);
                btnOpenName.setTag(item.getUrl());
            } else {
                textNameLink.setText(navigator.getThemeString(getActivity().getTheme(), StringIds.textNotSet));
                btnOpenName.setVisibility(View.GONE);
            }

            // The tag holds the image id, which onClick casts back to Integer.
            if (navigator.isValidSchedule(item.getImageId(), item.getFileTitle())) {
                textPlanLink.setText(item.getFileTitle());
                btnOpenPlan.setVisibility(View.VISIBLE);
                btnOpenPlan.setTag(item.getImageId());
            } else {
                textPlanLink.setText(navigator.getThemeString(getActivity().getTheme(), StringIds.textNotSet));
                btnOpenPlan.setVisibility(View.GONE);
            }

            // Repeating entries show four alert labels, or "alert off" in all four when the main
            // alert is off. Non-repeating entries hide the delete button, the plan table, the edit
            // actions and all detail rows.
            if (item.isRepeating()) {
                if (item.isMainAlertOn()) {
                    textDetail1.setText(item.getMainAlertLabel(getActivity()));
                    textDetail2.setText(item.getWidgetAlertLabel(getActivity()));
                    textDetail3.setText(item.getBeforeAlertLabel(getActivity()));
                    textDetail4.setText(item.getAfterAlertLabel(getActivity()));
                } else {
                    textDetail1.setText(navigator.getThemeString(getActivity().getTheme(), StringIds.textAlertOff));
                    textDetail2.setText(navigator.getThemeString(getActivity().getTheme(), StringIds.textAlertOff));
                    textDetail3.setText(navigator.getThemeString(getActivity().getTheme(), StringIds.textAlertOff));
                    textDetail4.setText(navigator.getThemeString(getActivity().getTheme(), StringIds.textAlertOff));
                }

                if (navigator.isNoneCollect(getActivity())) {
                    rowDetail1.setVisibility(View.GONE);
                }
            } else {
                btnShowDelete.setVisibility(View.GONE);

                tableWeekPlan.setVisibility(View.GONE);
                layoutEditActions.setVisibility(View.GONE);
                btnEditPlan.setVisibility(View.GONE);

                rowDetail1.setVisibility(View.GONE);

                rowWeekOption.setVisibility(View.GONE);
                rowDayManual.setVisibility(View.GONE);

                rowDetail2.setVisibility(View.GONE);
                rowDetail3.setVisibility(View.GONE);
                rowDetail4.setVisibility(View.GONE);
            }

            // Easy mode hides the header, footer, plan table and first detail row whatever the
            // earlier steps set.
            if (navigator.isEasyMode(getActivity())) {
                rowTrashInfoHeader.setVisibility(View.GONE);
                rowTrashInfoFooter.setVisibility(View.GONE);

                tableWeekPlan.setVisibility(View.GONE);

                rowDetail1.setVisibility(View.GONE);
            }

            // The grid is built on every bind, including for non-repeating entries, where its list
            // is empty.
            showWeekPlanGrid();
        }
    }

    /**
     * Must run before the loader thread binds data, because bindTrashInfo uses every field set
     * here; onCreateDialog keeps this order. Edit controls appear only when the "EDIT_FLG_NAME"
     * argument is true, and easy mode hides them even then. The dialog opens on the info pane,
     * with the delete pane's buttons hidden.
     */
    private void bindViews(Dialog dialog) {
        DebugLog.logMethod();

        btnOpenName = dialog.findViewById(ViewIds.btnOpenName);
        btnOpenPlan = dialog.findViewById(ViewIds.btnOpenPlan);
        btnShowEdit = dialog.findViewById(ViewIds.btnShowEdit);
        btnShowInfo = dialog.findViewById(ViewIds.btnShowInfo);
        btnShowDelete = dialog.findViewById(ViewIds.btnShowDelete);
        frameInfo = dialog.findViewById(ViewIds.frameInfo);
        layoutButtons = dialog.findViewById(ViewIds.layoutButtons);
        recyclerWeekPlan = dialog.findViewById(ViewIds.recWeekPlan);
        textName = dialog.findViewById(ViewIds.textName);
        textCollectType = dialog.findViewById(ViewIds.textCollectType);
        textCollectTime = dialog.findViewById(ViewIds.textCollectTime);
        iconsCategory[0] = dialog.findViewById(ViewIds.iconImage1);
        iconsCategory[1] = dialog.findViewById(ViewIds.iconImage2);
        iconsCategory[2] = dialog.findViewById(ViewIds.iconImage3);
        iconsCategory[3] = dialog.findViewById(ViewIds.iconImage4);
        textTypeDetail = dialog.findViewById(ViewIds.textTypeDetail);
        textDayAuto = dialog.findViewById(ViewIds.textDayAuto);
        textWeekOption = dialog.findViewById(ViewIds.textWeekOption);
        textSchedule1 = dialog.findViewById(ViewIds.textSchedule1);
        textSchedule2 = dialog.findViewById(ViewIds.textSchedule2);
        textIndividual = dialog.findViewById(ViewIds.textIndividual);
        textNameLink = dialog.findViewById(ViewIds.textNameLink);
        textPlanLink = dialog.findViewById(ViewIds.textPlanLink);
        rowDetail1 = dialog.findViewById(ViewIds.rowDetail1);
        rowWeekOption = dialog.findViewById(ViewIds.rowWeekOption);
        rowDayManual = dialog.findViewById(ViewIds.rowDayManual);
        rowIndividual = dialog.findViewById(ViewIds.rowIndividual);
        rowDetail2 = dialog.findViewById(ViewIds.rowDetail2);
        rowDetail3 = dialog.findViewById(ViewIds.rowDetail3);
        rowDetail4 = dialog.findViewById(ViewIds.rowDetail4);
        rowTrashInfoHeader = dialog.findViewById(ViewIds.rowTrashInfoHeader);
        rowTrashInfoFooter = dialog.findViewById(ViewIds.rowTrashInfoFooter);
        textDetail1 = dialog.findViewById(ViewIds.textDetail1);
        textDetail2 = dialog.findViewById(ViewIds.textDetail2);
        textDetail3 = dialog.findViewById(ViewIds.textDetail3);
        textDetail4 = dialog.findViewById(ViewIds.textDetail4);
        tableWeekPlan = dialog.findViewById(ViewIds.tableWeekPlan);
        btnEditPlan = dialog.findViewById(ViewIds.btnEditPlan);
        layoutEditActions = dialog.findViewById(ViewIds.layoutEditActions);
        btnAddPlan = dialog.findViewById(ViewIds.btnAddPlan);

        btnAddPlan.setOnClickListener(this);
        btnOpenName.setOnClickListener(this);
        btnOpenPlan.setOnClickListener(this);
        btnShowInfo.setOnClickListener(this);
        btnShowDelete.setOnClickListener(this);
        btnEditPlan.setOnClickListener(this);
        btnShowEdit.setOnClickListener(this);
        // The confirm-delete button is not kept in a field; it is only wired to onClick.
        dialog.findViewById(ViewIds.btnConfirmDelete).setOnClickListener(this);

        if(getArguments().getBoolean("EDIT_FLG_NAME", false)) {
            dialog.findViewById(ViewIds.btnShowEdit).setVisibility(View.VISIBLE);
            btnEditPlan.setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(ViewIds.btnShowEdit).setVisibility(View.GONE);
            layoutEditActions.setVisibility(View.GONE);
            btnEditPlan.setVisibility(View.GONE);
        }

        if (navigator.isEasyMode(getContext())) {
            layoutEditActions.setVisibility(View.GONE);
            btnEditPlan.setVisibility(View.GONE);
        }

        frameInfo.setVisibility(View.VISIBLE);
        btnShowInfo.setVisibility(View.GONE);
        layoutButtons.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The content layout is set with "TRASH_INFO_DIALOG_REQUEST_KEY", the same key onClick uses
     * for the delete result. Views are bound and the result listener registered before the loader
     * thread starts, so the posted bind finds its fields set. The loading flag set here is cleared
     * in hideLoading.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog = super.setContentLayout(LayoutIds.dialogTrashInfo, dialog, "TRASH_INFO_DIALOG_REQUEST_KEY");
        dialog = super.bindButtons(dialog);
        dialog = super.setTitleAndReturn(navigator.getThemeString(getActivity().getTheme(), StringIds.titleTrashInfo), dialog);
        super.setLoading(true);
        // Inside the alert screen no action buttons are shown; elsewhere a help button opens the
        // trash-info help.
        if (getActivity() instanceof AlertDialogActivity) {
            super.hideActionButtons();
        } else {
            super.showActionButton(HelpDialog.helpDialogTrashInfo);
        }
        bindViews(dialog);
        registerResultListener();
        analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_INFO_DIALOG_START_1, 0);
        super.showSpinner();
        loaderThread = new Thread(this);
        loaderThread.start();
        return dialog;
    }

    /**
     * Derives the caller's screen id from the host activity: TOP for the main menu, the alert
     * screen and any other host; TRASH_LIST for the setting screen; CALENDAR for the calendar. One
     * bundle serves as the child dialog's arguments or as the delete result, depending on the
     * button.
     */
    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getContext());

        Intent intent = new Intent();

        Activity parentActivity = getActivity();
        Constants.ActivityType currentActivityId = Constants.ActivityType.TOP;

        if (parentActivity instanceof MainMenuActivity) {
            intent.putExtra("INTENT_BEFORE_DISPLAY_ID", currentActivityId);
        } else if (parentActivity instanceof AlertDialogActivity) {
        } else if (parentActivity instanceof TrashSettingActivity) {
            currentActivityId = Constants.ActivityType.TRASH_LIST;
        } else if (parentActivity instanceof CalendarActivity) {
            currentActivityId = Constants.ActivityType.CALENDAR;
        }

        AppHelper.IntentFactory intentFactory = navigator.new IntentFactory(getActivity());

        Bundle bundle = new Bundle();

        int resourceId = view.getId();

        // Passes a shallow copy of item 0's date list, so the day-setting dialog does not change
        // the loaded list. This assumes trashRecords is loaded and non-empty.
        if(resourceId == ViewIds.btnAddPlan) {
            DaySettingDialog dialog = DaySettingDialog.newInstance();
            bundle.putBoolean("EDIT_FLG_NAME", false);
            bundle.putInt("WEEK_PLAN_NAME", settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE));
            bundle.putStringArrayList("INPUT_PRIMARY_DATA_LIST", (ArrayList) ((ScheduleItem) trashRecords.get(0)).getDayDate().clone());
            dialog.setArguments(bundle);
            dialog.show(getParentFragmentManager());

        } else if (resourceId == ViewIds.btnOpenName) {
            try {
                // openUrl runs only when isBrowserNotDomestic is true. If either returns false,
                // the URL is opened through a browser intent and the host is closed: the alert
                // screen is dismissed, any other activity finished. Any exception, including a
                // failed cast of the tag, shows the info dialog instead.
                if (navigator.isBrowserNotDomestic(getContext()) && navigator.openUrl((String)btnOpenName.getTag(), this, launcherOpenName, getContext())) {
                    if (parentActivity instanceof AlertDialogActivity) {
                        ((AlertDialogActivity)parentActivity).dismissAlert();
                    }
                } else {
                    intent = intentFactory.browserIntentWithUrl((String)btnOpenName.getTag());
                    intent.putExtra("INTENT_BEFORE_DISPLAY_ID", currentActivityId);
                    startActivity(intent);
                    if (parentActivity instanceof AlertDialogActivity) {
                        ((AlertDialogActivity)parentActivity).dismissAlert();
                    } else {
                        parentActivity.finish();
                    }
                }

            } catch (Exception e) {
                navigator.showInfoDialog(getActivity(), this);
            }
        } else if (resourceId == ViewIds.btnOpenPlan) {
            try {
                // Same flow as the link button, using the image id from the tag with shareFileById
                // or an image-viewer intent.
                if (navigator.isImageNotDomestic(getContext()) && navigator.shareFileById((Integer)btnOpenPlan.getTag(), this, launcherOpenPlan, getContext())) {
                    if (parentActivity instanceof AlertDialogActivity) {
                        ((AlertDialogActivity)parentActivity).dismissAlert();
                    }
                } else {
                    intent = intentFactory.imageViewerIntentWithId((Integer)btnOpenPlan.getTag());
                    intent.putExtra("INTENT_BEFORE_DISPLAY_ID", currentActivityId);
                    startActivity(intent);
                    if (parentActivity instanceof AlertDialogActivity) {
                        ((AlertDialogActivity) parentActivity).dismissAlert();
                    } else {
                        parentActivity.finish();
                    }
                }

            } catch (Exception e) {
                navigator.showInfoDialog(getActivity(), this);
            }
        } else if (resourceId == ViewIds.btnEditPlan) {
            // Analytics indices 0 to 3 mark the info, delete, edit and edit-plan buttons.
            analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_INFO_DIALOG_BUTTON_2, 3);
            AlertSettingDialogFragment dialog = AlertSettingDialogFragment.newInstance();
            bundle.putInt("INPUT_PRIMARY_DATA", getArguments().getInt("INPUT_PRIMARY_DATA"));

            // With a week plan, the first upcoming date is passed as text. onAlertSettingResult
            // reloads only when the returned button id is 1.
            if (trashRecords != null && hasWeekPlan) {
                bundle.putString("INPUT_PRIMARY_TEXT", navigator.formatThemeText(getActivity().getTheme(),
                        StringIds.formatPlanText, navigator.formatDateShort(((ScheduleItem)trashRecords.get(0)).getStartDate(), Constants.WeekCountPlan.fromValue(settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE)), StringIds.formatPlanDate, getContext())));
            }
            bundle.putInt("INPUT_BTN_ID", 1);
            dialog.setArguments(bundle);
            dialog.show(getParentFragmentManager());

        } else if (resourceId == ViewIds.btnShowInfo) {
            analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_INFO_DIALOG_BUTTON_2, 0);
            // Returns to the info pane: the title goes back, the delete-pane buttons are hidden
            // and the delete button shown again.
            super.setTitle(navigator.getThemeString(getActivity().getTheme(), StringIds.titleTrashInfo));
            btnShowInfo.setVisibility(View.GONE);
            btnShowDelete.setVisibility(View.VISIBLE);
            frameInfo.setVisibility(View.VISIBLE);
            layoutButtons.setVisibility(View.GONE);

        } else if (resourceId == ViewIds.btnShowDelete) {
            analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_INFO_DIALOG_BUTTON_2, 1);
            // Switches to the delete pane: the title changes, the info frame is hidden and the
            // confirm buttons shown.
            super.setTitle(navigator.getThemeString(getActivity().getTheme(), StringIds.titleTrashDelete));
            btnShowInfo.setVisibility(View.VISIBLE);
            btnShowDelete.setVisibility(View.GONE);
            frameInfo.setVisibility(View.GONE);
            layoutButtons.setVisibility(View.VISIBLE);

        } else if (resourceId == ViewIds.btnConfirmDelete) {
            // The entry is deleted as the trash list's own delete does. The trash list then
            // reloads on this result, the main menu and the calendar open again without the
            // entry, and the alert screen closes.
            ((BaseActivity) parentActivity).deleteTrash(getArguments().getInt("INPUT_PRIMARY_DATA"));
            // Nothing is put into the bundle on this path, so the result carries only its key.
            getParentFragmentManager().setFragmentResult("TRASH_INFO_DIALOG_REQUEST_KEY", bundle);
            dismiss();
            if (parentActivity instanceof AlertDialogActivity) {
                ((AlertDialogActivity) parentActivity).dismissAlert();
            } else if (!(parentActivity instanceof TrashSettingActivity)) {
                ((BaseActivity) parentActivity).navigateTo(currentActivityId.code);
            }

        } else if (resourceId == ViewIds.btnShowEdit) {
            analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_INFO_DIALOG_BUTTON_2, 2);

            // Opens the setting screen for this id with mode 2 and finishes the host, including
            // when the host is the alert screen.
            intent = intentFactory.trashSettingIntent(getArguments().getInt("INPUT_PRIMARY_DATA"), 2);
            intent.putExtra("INTENT_BEFORE_DISPLAY_ID", currentActivityId);
            startActivity(intent);
            parentActivity.finish();
        } else {
            // Other ids, such as buttons bound by the base dialog, go to the base class handler.
            super.onClick(view);
        }
    }

    /**
     * Compares the first-load alert state with the current item 0. Example: on first load both
     * full flags are false, so wasRepeating is false; the user turns on the before-alert and the
     * entry reloads; item 0 now reads true. The values differ, so a main-menu host restarts and
     * the base result is skipped. Other hosts always get the base result.
     */
    @Override
    protected void sendResult() {
        DebugLog.logMethod();

        if (trashRecords != null && !trashRecords.isEmpty()) {
            if (wasRepeating != (((ScheduleItem) trashRecords.get(0)).isBeforeAlertFull() ||
                    ((ScheduleItem) trashRecords.get(0)).isAfterAlertFull())) {
                if (getActivity() instanceof MainMenuActivity) {
                    ((MainMenuActivity) getActivity()).restartActivity();
                    return;
                }
            }
        }
        super.sendResult();
    }

    @Override
    public void hideLoading() {
        DebugLog.logMethod();

        super.hideLoading();
        super.setLoading(false);
    }

    @Override
    public void run() {
        DebugLog.logMethod();

        final Handler handler = new Handler(Looper.getMainLooper(), this::handleLoadMessage);
        loadTrashData();
        handler.sendEmptyMessage(0);
    }

}

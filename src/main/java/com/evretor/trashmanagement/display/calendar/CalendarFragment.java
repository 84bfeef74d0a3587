/*
 * Shows a calendar of days and their scheduled items in one of three forms: a full month grid, a
 * short strip of weeks on the main menu (one or two calendars), or a scrolling list. It reloads
 * whenever the month or the filter changes. updateView() picks the visible container, shows the
 * loading state and starts a worker thread running run(). That thread computes the range with
 * getStartDate()/getEndDate(), builds and marks the day items, and posts a message to a
 * main-thread handler. The handler rebuilds the rows with addWeekRow() or a list adapter, scrolls
 * to the current date after layout, and ends loading through hideLoading(), with a 3-second
 * fallback. Mode flags come from settings in onViewCreated() or from the filter dialog result, and
 * must be set before a reload starts, because the worker and the handler read them.
 */
package com.evretor.trashmanagement.display.calendar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ViewFlipper;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.base.BaseListAdapter;

import com.evretor.trashmanagement.R;
import com.evretor.trashmanagement.custom_view.CustomIconImageView;
import com.evretor.trashmanagement.custom_view.CustomRecyclerView;
import com.evretor.trashmanagement.custom_view.CustomScrollView;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;

import app.analytics.AnalyticsLogger;
import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.HolidayCalendar;
import app.analytics.Preferences;

import dialogs.CalendarFilterDialog;
import dialogs.CalendarLinkDialog;
import dialogs.PermissionDialog;
import dialogs.TrashGridDialog;
import dialogs.TrashInfoDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarFragment extends CalendarFragment2 implements Runnable, BaseListAdapter.OnButtonClickListener {

    /**
     * Set in onViewCreated() from the host activity. When true, the handler draws the short week
     * strip instead of the month grid, and getStartDate()/getEndDate() use a range around today
     * instead of a whole month.
     */
    private boolean isMainMenu;
    /**
     * Chooses the recycler-view list over the grid. It comes from settings or the filter dialog
     * and selects both the range rules and the handler branch.
     */
    private boolean isListMode;
    /**
     * Read only in list mode: when true, the handler drops days whose item list is null or empty
     * before building the adapter.
     */
    private boolean isScheduleOnly;
    /**
     * True only on the main menu, when the setting asks for two calendars and the activity is not
     * in multi-window mode. It makes the handler add two rows to one table with no wait for
     * layout.
     */
    private boolean isDoubleCalendar;
    private CalendarFragment calendarFragment;
    /**
     * The view passed to onViewCreated(). It must be set before updateView() runs, since the
     * handler and addWeekRow() look up every child through it.
     */
    private View rootView;
    /**
     * Animated by the previous and next buttons in onClick() just before the month changes.
     */
    private ViewFlipper viewFlipper;
    /**
     * Exactly one of calendarLayout and listLayout is visible at a time; updateView() switches
     * them from isListMode.
     */
    private LinearLayout calendarLayout;
    private LinearLayout listLayout;
    /**
     * Receives a new one-column GridLayoutManager and CalendarAdapter on each list-mode reload
     * that has days to show.
     */
    private CustomRecyclerView recyclerView;
    // 週ごとの行レイアウトに付けるID
    private final int[] dayLayoutIds = {1000, 1001, 1002, 1003, 1004, 1005, 1006};
    // WeekのIDを配列化
    private final int[] weekRowIds = {R.id.L3, R.id.M3, R.id.N3, R.id.O3,
            R.id.P3, R.id.Q3, R.id.R3};
    // 各週の曜日表示部分のセルのIDを配列化
    private final int[] weekdayCellIds = {R.id.jg, R.id.kg,
            R.id.lg, R.id.mg, R.id.ng, R.id.og, R.id.pg};
    // 各週の日ごとのテキストIDを配列化
    private final int[] dayTextIds = {R.id.qg, R.id.rg,
            R.id.sg, R.id.tg, R.id.ug, R.id.vg, R.id.wg};
    /**
     * Weekday name strings by column, read by addWeekRow() for the main-menu header when week
     * numbers are off. Column 0 must match the weekday the range starts on; getStartDate() steps
     * back to DAY_OF_WEEK 1.
     */
    private final int[] weekdayNameIds = {R.attr.en, R.attr.si, R.attr.sp,
            R.attr.Jp, R.attr.fn, R.attr.xb, R.attr.cn};
    /**
     * Guards the 3-second fallback in the handler against calling hideLoading() after layout has
     * already done so.
     */
    boolean isLayoutReady = false;
    /**
     * Draws every icon of each item across two icon rows instead of one icon per item. It is
     * forced true on the main menu and otherwise read from settings or the filter dialog.
     */
    private boolean showAllIcons = false;

    /**
     * 現在の月の前月表示に変更する
     * <p>
     * 2020年1月1日の設定の場合
     * <p>
     * 表示:2019年12月
     */
    private void moveToPreviousMonth() {
        DebugLog.logMethod();
        // Ignored while the loading state is visible, so a tap during a reload does not start a
        // second load or move today ahead of what is drawn.
        if (!super.isLoadingVisible()) {
            // today is the anchor month for the next reload, not necessarily the current date.
            // Calendar.add rolls the year, so January steps back to December of the previous year.
            today.add(Calendar.MONTH, -1);
            updateView();
            CustomScrollView customScrollView;
            customScrollView = findView(rootView, R.id.Wf, CustomScrollView.class);
            // Once the reload has started, the scroll view is sent back to the top for the new
            // month.
            this.appHelper.scheduleScrollToTop(customScrollView);
        }
    }

    /**
     * 現在の月の次月表示に変更する
     * <p>
     * 2020年1月1日の設定の場合
     * <p>
     * 表示:2020年2月
     */
    private void moveToNextMonth() {
        DebugLog.logMethod();
        if (!super.isLoadingVisible()) {
            // Adding one month to December gives January of the next year.
            // updateNavigationButtons() disables the next buttons at the last month the code
            // allows.
            today.add(Calendar.MONTH, +1);
            updateView();
            CustomScrollView customScrollView;
            customScrollView = findView(rootView, R.id.Wf, CustomScrollView.class);
            this.appHelper.scheduleScrollToTop(customScrollView);
        }
    }

    /**
     * Builds a handler bound to the main looper. run() creates it on the worker thread, but
     * handleMessage() runs on the UI thread, where views may be changed. It reads events, rangeEnd
     * and today as run() left them. The branches end the loading state with hideLoading(), either
     * at once, after layout, or from a 3-second fallback.
     */
    private Handler createUpdateHandler() {

        return new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                DebugLog.logMethod();
                // The fragment may have been detached while the worker thread ran. With no
                // activity, the view lookups and resources below cannot be used, so the message is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                if (!isListMode) {
                    TableLayout tableLayout1;
                    if (!isMainMenu) {
                        // Full month grid, used on screens other than the main menu.
                        tableLayout1 = rootView.findViewById(R.id.Vf);
                        rootView.findViewById(R.id.Vf).findViewById(R.id.v5).setVisibility(View.GONE);
                        rootView.findViewById(R.id.Vf).findViewById(R.id.xg).setVisibility(View.GONE);
                        // Old week rows are removed by the fixed ids addWeekRow() gave them (1000
                        // to 1006) before new ones are added. Without this, each reload would
                        // stack another set of rows under the old ones.
                        for (int dayLayoutId : dayLayoutIds) {
                            LinearLayout weekLayout;
                            weekLayout = rootView.findViewById(dayLayoutId);
                            if (weekLayout != null) {
                                tableLayout1.removeView(weekLayout);
                            }
                        }
                        // Rows 0 to 3 are always built, from events indices 0 to 27. addWeekRow()
                        // reads seven consecutive entries from the start index it is given.
                        addWeekRow(tableLayout1, 0, events, 0);
                        addWeekRow(tableLayout1, 1, events, 7);
                        addWeekRow(tableLayout1, 2, events, 14);
                        addWeekRow(tableLayout1, 3, events, 21);
                        // Rows 4 and 5 depend on the length of events. With 35 entries, five rows
                        // are drawn (indices 28 to 34) and the sixth is skipped.
                        if (events.size() > 28) {
                            addWeekRow(tableLayout1, 4, events, 28);
                        }
                        if (events.size() > 35) {
                            addWeekRow(tableLayout1, 5, events, 35);
                        }
                        // Buttons and title are refreshed on the UI thread after the rows exist.
                        // The title compares today with rangeEnd, which run() set.
                        updateNavigationButtons();
                        updateTitle(today);
                        // Cleared before waiting for layout. It goes back to true once the
                        // listener has run. The 3-second fallback checks it so that hideLoading()
                        // is not called a second time when layout has already finished.
                        isLayoutReady = false;
                        try {
                            // Bound to the main looper and used only for the delayed fallback
                            // below.
                            Handler handler = new Handler(Looper.getMainLooper());
                            ScrollView scrollView;
                            scrollView = rootView.findViewById(R.id.Wf);
                            // The listener waits for the new rows to be measured, because a row
                            // has no position to scroll to before layout.
                            scrollView
                                    .getViewTreeObserver()
                                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            DebugLog.logMethod();
                                            try {
                                                // The jump to the current week happens only when the
                                                // shown month is the month of rangeEnd, the moment
                                                // run() captured. For other months the grid stays at
                                                // the top.
                                                if (appHelper.compareYearMonth(rangeEnd,
                                                        today) == 0) {
                                                    if (events != null && !events.isEmpty()) {
                                                        for (int i = 0; i < events.size(); i++) {
                                                            if (appHelper.compareYearMonthDay
                                                                    (rangeEnd, events.get
                                                                            (i).getDate()) == 0) {
                                                                CustomScrollView dayScrollView;
                                                                TableLayout dayTable;
                                                                dayScrollView = rootView.findViewById(R.id.Wf);
                                                                dayTable = rootView.findViewById(R.id.Vf);
                                                                // The row is found from the matching day's week:
                                                                // dayLayoutIds[w] - 1 equals dayLayoutIds[w - 1].
                                                                // For example, WEEK_OF_MONTH 3 gives 1003 - 1 =
                                                                // 1002, the third row (index 2). The 1 is subtracted
                                                                // from the id, not the index, so week numbers 1 to 6
                                                                // stay inside the seven-entry array.
                                                                dayScrollView.scrollToView(
                                                                        dayTable.findViewById(dayLayoutIds[events.get(i).getDate()
                                                                                .get(Calendar.WEEK_OF_MONTH)] - 1)
                                                                );
                                                            }
                                                        }
                                                    }
                                                }
                                                // The listener removes itself so later layout
                                                // passes, such as scrolling, do not repeat the jump.
                                                // isLayoutReady is set before hideLoading() so that
                                                // the fallback skips its own call.
                                                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                isLayoutReady = true;
                                                calendarFragment.hideLoading();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // A failed scroll still marks layout as done and
                                                // calls hideLoading(), so the waiting state ends
                                                // either way.
                                                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                isLayoutReady = true;
                                                calendarFragment.hideLoading();
                                            }
                                        }
                                    });
                            // Fallback for a layout pass that never arrives. After 3000 ms
                            // hideLoading() is still called, so the caller is never left waiting.
                            handler.postDelayed(() -> {
                                // isLayoutReady is read on the main thread, the same thread the
                                // listener runs on. So it reflects any layout pass that finished
                                // before the 3000 ms ran out.
                                if (!isLayoutReady) {
                                    calendarFragment.hideLoading();
                                }
                            }, 3000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Main-menu branch. With week numbers on (planLoaded), the xg views of the
                        // grid, of the first strip's dayTextIds cells and of the two other strips
                        // are hidden, and P7 is redrawn.
                        if (planLoaded) {
                            rootView.findViewById(R.id.Vf).findViewById(R.id.xg).setVisibility(View.GONE);
                            for (int i : dayTextIds) {
                                rootView.findViewById(R.id.M7).findViewById(R.id.xg).findViewById(i).setVisibility(View.GONE);
                            }
                            rootView.findViewById(R.id.N7).findViewById(R.id.xg).setVisibility(View.GONE);
                            rootView.findViewById(R.id.O7).findViewById(R.id.xg).setVisibility(View.GONE);
                            rootView.findViewById(R.id.P7).invalidate();
                        }
                        // tableLayout1 is used only by the double-calendar path below; the single
                        // strip writes into M7, N7 and O7 instead.
                        tableLayout1 = rootView.findViewById(R.id.Vf);
                        rootView.findViewById(R.id.Uf).findViewById(R.id.Xf).setVisibility(View.GONE);
                        rootView.findViewById(R.id.Vf).findViewById(R.id.v5).setVisibility(View.GONE);
                        if (!isDoubleCalendar) {
                            // Single strip: three week tables filled from offsets 0, 7 and 14.
                            // This matches the main-menu range, which runs from the Sunday of this
                            // week to the Sunday three weeks later.
                            addWeekRow((TableLayout) rootView.findViewById(R.id.M7), 0, events, 0);
                            addWeekRow((TableLayout) rootView.findViewById(R.id.N7), 1, events, 7);
                            addWeekRow((TableLayout) rootView.findViewById(R.id.O7), 2, events, 14);
                            // Cleared as in the month grid, so the fallback can tell whether the
                            // width adjustment finished.
                            isLayoutReady = false;
                            try {
                                Handler handler = new Handler(Looper.getMainLooper());
                                ScrollView scrollView;
                                scrollView = rootView.findViewById(R.id.Wf);
                                scrollView
                                        .getViewTreeObserver()
                                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            public void onGlobalLayout() {
                                                DebugLog.logMethod();
                                                int width = rootView.findViewById(R.id.Wf).getWidth();
                                                // count is how many week tables fit across the
                                                // scroll view. When the resource asks for two or
                                                // more, multi-window mode forces it down to one.
                                                int count = getActivity().getResources().getInteger(R.integer.q);
                                                if (count >= 2) {
                                                    if (((BaseActivity) getActivity()).isInMultiWindowMode()) {
                                                        count = 1;
                                                    }
                                                }
                                                // A width of 0 means the scroll view has not been
                                                // measured yet. Nothing changes, and the listener
                                                // waits for the next pass.
                                                if (width != 0) {
                                                    ViewGroup.LayoutParams layoutParams;
                                                    layoutParams = rootView.findViewById(R.id.M7).getLayoutParams();
                                                    // Example: a 1080 px scroll view with count 3 gives
                                                    // each week table 360 px. The same LayoutParams
                                                    // object is set on all three tables, so they share
                                                    // that width.
                                                    layoutParams.width = width / count;
                                                    rootView.findViewById(R.id.M7).setLayoutParams(layoutParams);
                                                    rootView.findViewById(R.id.N7).setLayoutParams(layoutParams);
                                                    rootView.findViewById(R.id.O7).setLayoutParams(layoutParams);
                                                    rootView.findViewById(R.id.P7).setVisibility(View.VISIBLE);
                                                    rootView.findViewById(R.id.Uf).setVisibility(View.GONE);
                                                    rootView.findViewById(R.id.P7).invalidate();
                                                    rootView.findViewById(R.id.Wf).invalidate();
                                                    // The horizontal scroll runs only once the new width
                                                    // shows in M7's measured width. Until then the
                                                    // listener stays registered and retries on each
                                                    // layout pass, and the 3-second fallback ends the
                                                    // loading state if the widths never match.
                                                    if (rootView.findViewById(R.id.Wf).getWidth() / count == rootView.findViewById(R.id.M7).getWidth()) {
                                                        int offset = 0;
                                                        // Sums the widths of the weekday cells before the
                                                        // current weekday and scrolls the strip by that
                                                        // amount. Example: on a Wednesday (DAY_OF_WEEK 4),
                                                        // cells 0, 1 and 2 are summed.
                                                        for (int i = 0; i < rangeEnd.get(Calendar.DAY_OF_WEEK) - 1; i++) {
                                                            offset += rootView.findViewById(R.id.P7).findViewById(weekdayCellIds[i]).getWidth();
                                                        }
                                                        rootView.findViewById(R.id.P7).scrollBy(offset, 0);
                                                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                        if (planLoaded) {
                                                            rootView.findViewById(R.id.M7).findViewById(R.id.xg).setVisibility(View.GONE);
                                                        }
                                                        rootView.findViewById(R.id.P7).invalidate();
                                                        rootView.findViewById(R.id.Wf).invalidate();
                                                        isLayoutReady = true;
                                                        calendarFragment.hideLoading();
                                                    }
                                                }
                                            }
                                        });

                                handler.postDelayed(() -> {
                                    // The fallback hides M7's xg view again when planLoaded,
                                    // whether or not the listener finished.
                                    if (planLoaded) {
                                        rootView.findViewById(R.id.M7).findViewById(R.id.xg).setVisibility(View.GONE);
                                    }
                                    if (!isLayoutReady) {
                                        calendarFragment.hideLoading();
                                    }
                                }, 3000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The double calendar uses a plain two-row table with no width or
                            // scroll adjustment, so hideLoading() is called at once instead of
                            // after layout.
                            addWeekRow(tableLayout1, 0, events, 0);
                            // Two rows, from offsets 0 and 7, go into the same table, so only the
                            // first 14 entries of events are drawn.
                            addWeekRow(tableLayout1, 1, events, 7);
                            calendarFragment.hideLoading();
                        }
                    }
                } else {
                    // List mode. With schedule-only set, empty days are removed in place. Walking
                    // from the end keeps the indices of entries not yet checked unchanged as
                    // others are removed.
                    if (isScheduleOnly) {
                        for (int i = events.size() - 1; i >= 0; i--) {
                            if (events.get(i).getItems() == null || events.get(i).getItems().isEmpty()) {
                                events.remove(i);
                            }
                        }
                    }
                    GridLayoutManager layoutManager;
                    BaseListAdapter adapter;
                    // A non-empty list gets a fresh one-column layout manager and adapter on each
                    // reload; T5 is shown only when no days remain.
                    if (events != null && !events.isEmpty()) {
                        layoutManager = new GridLayoutManager(getContext(), 1);
                        adapter = new CalendarAdapter(
                                events,
                                systemState.isDarkMode(),
                                planLoaded,
                                weekCountPlan,
                                rangeEnd,
                                getContext(),
                                R.layout.t0
                        );
                        recyclerView.setLayoutManager(layoutManager);
                        // This fragment receives the adapter's button clicks through
                        // onButtonClick().
                        adapter.setOnButtonClickListener(calendarFragment);
                        recyclerView.setAdapter(adapter);
                        rootView.findViewById(R.id.T5).setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.T5).setVisibility(View.VISIBLE);
                    }
                    updateTitle(today);
                    updateNavigationButtons();
                    int i;
                    try {
                        // Only in the month of rangeEnd, the list scrolls so the first day equal
                        // to the current date, or the first day whose comparison returns -1, is at
                        // the top. The cast holds because GridLayoutManager extends
                        // LinearLayoutManager.
                        if (appHelper.compareYearMonth(rangeEnd, today) == 0) {
                            if (events != null && !events.isEmpty()) {
                                for (i = 0; i < events.size(); i++) {
                                    if (appHelper.compareYearMonthDay
                                            (rangeEnd, events.get(i).getDate()) == 0) {
                                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                                        break;
                                    } else if (appHelper.compareYearMonthDay
                                            (rangeEnd, events.get(i).getDate()) == -1) {
                                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // List mode has no wait for layout, so loading ends right after the adapter is
                    // set.
                    calendarFragment.hideLoading();
                }
            }
        };
    }

    /**
     * 表示期間の終了日を求める
     */
    private Calendar getEndDate(Calendar today) {
        DebugLog.logMethod();
        Calendar endDate = (Calendar) today.clone();
        // Grid modes end on the Sunday after the week that holds the computed end day: 1 day plus
        // 7 - DAY_OF_WEEK. Example: a Wednesday (4) moves 1 + 3 = 4 days, a Saturday (7) moves 1
        // day, and a Sunday (1) moves 7 days.
        if (!isListMode) {
            if (!isMainMenu) {
                // The month grid first passes the end through appHelper.setToEndOfNextMonth(); the
                // main-menu strip uses today plus 14 days instead.
                endDate = appHelper.setToEndOfNextMonth(endDate);
            } else {
                endDate.add(Calendar.DAY_OF_MONTH, 14);
            }
            int weekDayCount;
            weekDayCount = endDate.get(Calendar.DAY_OF_WEEK);
            endDate.add(Calendar.DAY_OF_MONTH, 1);
            endDate.add(Calendar.DAY_OF_MONTH, 7 - weekDayCount);
        } else {
            // List mode ends on day 1 of the month after today's month: any day in March gives
            // April 1, paired with getStartDate()'s March 1.
            endDate.add(Calendar.MONTH, 1);
            endDate.set(Calendar.DAY_OF_MONTH, 1);
        }
        return endDate;
    }

    /**
     * 表示期間の開始日を求める
     */
    private Calendar getStartDate(Calendar today) {
        DebugLog.logMethod();
        Calendar startDate = (Calendar) today.clone();
        // Hours, minutes and seconds are cleared so the start compares as the beginning of its
        // day.
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        if (!isListMode) {
            int weekDayCount;
            if (!isMainMenu) {
                // The month grid starts from day 1 of today's month; the main menu keeps today
                // itself.
                startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), 1);
            }
            // Steps back DAY_OF_WEEK - 1 days to reach Sunday. Example: if the 1st is a Wednesday
            // (4), the loop runs for i = 1, 2, 3 and the start becomes the Sunday three days
            // earlier. If it is already a Sunday, nothing changes.
            weekDayCount = startDate.get(Calendar.DAY_OF_WEEK);
            for (int i = 1; i < weekDayCount; i++) {
                startDate.add(Calendar.DAY_OF_MONTH, -1);
            }
        } else {
            // List mode starts at day 1 of today's month, with no weekday padding.
            startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), 1);
        }
        return startDate;
    }

    /**
     * カレンダービューを更新する
     */
    private void updateView() {
        DebugLog.logMethod();
        if (isListMode) {
            calendarLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        } else {
            calendarLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
        // weekCountPlan is read again on every reload, so a settings change shows on the next
        // month change or filter result. addWeekRow() and the adapter both use it.
        weekCountPlan = Constants.WeekCountPlan.fromValue(settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE));
        // The startup step or showLoading() is issued before the background load begins.
        if (getActivity() instanceof MainMenuActivity) {
            ((MainMenuActivity) getActivity()).beginStartupStep(0);
        } else {
            super.showLoading();
        }
        // Each call starts a new worker thread running run(). The month buttons call this only
        // while no loading state is visible.
        new Thread(this).start();
    }

    /**
     * ダイアログからの戻り処理
     * カレンダーからのアクセス許可
     */
    private void onPermissionDialogResult(String requestKey, Bundle bundle) {
        int i;
        i = bundle.getInt("RETURN_RESULT_ID");
        // Any result other than -1 ends here without opening anything.
        if (i != -1) {
            return;
        }
        // The request key is stored in titleKey and onStop() is called directly. onStop() reads
        // the key, opens the calendar link dialog, and sets titleKey back to null.
        titleKey = "CALENDAR_LINK_DIALOG_REQUEST_KEY";
        onStop();
    }

    /**
     * フィルターダイアログからの戻り処理
     */
    private void onFilterDialogResult(String requestKey, Bundle bundle) {
        int i;
        i = bundle.getInt("RETURN_RESULT_ID");
        if (i != -1) {
            return;
        }
        // The flag array has the order onClick() sends: index 0 list mode, 1 schedule only, 2 all
        // icons, 3 week numbers. Indices 4 and 5 are not read back.
        boolean[] selected_array;
        selected_array = bundle.getBooleanArray("RETURN_SECONDARY_DATA_LIST_ID");
        isListMode = selected_array[0];
        planLoaded = selected_array[3];
        // Only the flag for the chosen mode is taken: schedule-only in list mode, all icons in
        // grid mode. The other flag keeps its previous value.
        if (isListMode) {
            isScheduleOnly = selected_array[1];
        } else {
            showAllIcons = selected_array[2];
        }
        // A non-null selection is saved as an int array. A null one resets the preference to its
        // default, written as a string.
        excludedDays = bundle.getIntArray("RETURN_PRIMARY_DATA_LIST_ID");
        if (excludedDays != null) {
            settings.putIntArray(Preferences.PrefKey.CALENDAR_NOT_SELECT_DATA_ID, excludedDays);
        } else {
            settings.putString(Preferences.PrefKey.CALENDAR_NOT_SELECT_DATA_ID, (String) (Preferences.PrefKey.CALENDAR_NOT_SELECT_DATA_ID.getDefault()));
        }
        // In easy mode the choices change only this fragment's fields and are not written to
        // settings.
        if (!appHelper.isEasyMode(getActivity())) {
            settings.putBoolean(Preferences.PrefKey.CALENDAR_LIST_FLG, isListMode);
            settings.putBoolean(Preferences.PrefKey.CALENDAR_SCHEDULE_ONLY_FLG, isScheduleOnly);
            settings.putBoolean(Preferences.PrefKey.CALENDAR_WEEK_COUNT_FLG, planLoaded);
            settings.putBoolean(Preferences.PrefKey.CALENDAR_ALL_ICON_FLG, showAllIcons);
        }
        // Reloads with the new flags and scrolls back to the top.
        updateView();
        CustomScrollView customScrollView;
        customScrollView = findView(rootView, R.id.Wf, CustomScrollView.class);
        appHelper.scheduleScrollToTop(customScrollView);
    }

    /**
     * 予定編集ダイアログを表示する
     */
    private void openEditSchedule(int id, View v) {
        // Opens the item dialog in edit mode for one record id; onButtonClick() builds the same
        // bundle keys for list-mode clicks.
        Bundle bundle = new Bundle();
        TrashInfoDialogFragment dialog = TrashInfoDialogFragment.newInstance();
        bundle.putInt("INPUT_PRIMARY_DATA", id);
        bundle.putBoolean("EDIT_FLG_NAME", true);
        dialog.setArguments(bundle);
        dialog.show(getParentFragmentManager());
    }

    private void openScheduleList(String text, int[] idList, View v) {
        DebugLog.logMethod();
        // Passes the day's formatted label and every record id of that day to the grid dialog.
        Bundle bundle = new Bundle();
        TrashGridDialog dialog = TrashGridDialog.newInstance();
        bundle.putString("TITLE_NAME", text);
        bundle.putIntArray("INPUT_PRIMARY_DATA_LIST", idList);
        dialog.setArguments(bundle);
        dialog.show(getParentFragmentManager());
    }

    private void openAccessDialog(Constants.PermissionType type) {
        DebugLog.logMethod();
        Bundle bundle = new Bundle();
        PermissionDialog dialog = PermissionDialog.newInstance();
        // The dialog gets CANCEL_FLG_NAME false and the permission type's value. Its answer comes
        // back through the PERMISSION_DIALOG_REQUEST_KEY listener registered below.
        bundle.putBoolean("CANCEL_FLG_NAME", false);
        bundle.putInt("INPUT_PRIMARY_DATA", type.value());
        dialog.setArguments(bundle);
        dialog.show(getParentFragmentManager());
    }

    private void registerResultListeners() {
        DebugLog.logMethod();
        // Results are registered on the parent fragment manager, the same one the dialogs are
        // shown with, and tied to this fragment's lifecycle. onCreate() calls this so the
        // listeners exist before any dialog can answer.
        getParentFragmentManager().setFragmentResultListener("PERMISSION_DIALOG_REQUEST_KEY", this,
                (requestKey, bundle) -> onPermissionDialogResult(requestKey, bundle));
        getParentFragmentManager().setFragmentResultListener("CALENDAR_FILTER_DIALOG_REQUEST_KEY", this,
                (requestKey, bundle) -> onFilterDialogResult(requestKey, bundle));
    }

    /**
     * Builds one week of seven day cells from events, starting at dayIndex, and adds it to
     * weekTable with the id dayLayoutIds[weekIndex]; events must hold at least dayIndex + 7
     * entries. A first pass sizes the row so every cell gets the same number of icon slots. A
     * second pass inflates each cell, colors it, adds icons and placeholders, and wires clicks,
     * using rangeEnd, planLoaded, weekCountPlan and the mode flags.
     */
    private void addWeekRow(TableLayout weekTable, int weekIndex, ArrayList<CalendarFragment2.DayItem> events, int dayIndex) {
        DebugLog.logMethod();
        int viewCount;
        boolean holidayFlg = false;
        // viewCount is the icon slot count shared by all seven cells, with a floor of 4 when every
        // icon is drawn and 1 otherwise.
        if (showAllIcons) {
            viewCount = 4;
        } else {
            viewCount = 1;
        }
        for (int i = dayIndex; i < dayIndex + 7; i++) {
            // With all icons on, a day needs one slot per nonzero icon resource across all its
            // items. Example: two items with 3 and 2 icons need 5 slots, so viewCount becomes 5
            // for the whole row.
            if (showAllIcons) {
                if (!events.get(i).getItems().isEmpty()) {
                    int sub_count = 0;
                    for (int j = 0; j < events.get(i).getItems().size(); j++) {
                        if (events.get(i).getItems().get(j).getIconResource1() != 0) {
                            sub_count++;
                        }
                        if (events.get(i).getItems().get(j).getIconResource2() != 0) {
                            sub_count++;
                        }
                        if (events.get(i).getItems().get(j).getIconResource3() != 0) {
                            sub_count++;
                        }
                        if (events.get(i).getItems().get(j).getIconResource4() != 0) {
                            sub_count++;
                        }
                    }
                    if (viewCount < sub_count) {
                        viewCount = sub_count;
                    }
                }
            } else {
                // Otherwise a day needs one slot per item. A day with 3 items raises viewCount to
                // 3, and later the other days are padded with placeholders up to 3.
                if (viewCount < events.get(i).getItems().size()) {
                    viewCount = events.get(i).getItems().size();
                }
            }
            // If any day in the week has a holiday name or trash, days without a label keep it
            // INVISIBLE instead of GONE, so the label space, and with it the cell height, stays
            // the same across the row.
            if (events.get(i).getHolidayName() != null
                    || events.get(i).hasTrash()) {
                holidayFlg = true;
            }
        }

        LayoutInflater layoutInflater;
        layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout weekLayout;
        weekLayout = (LinearLayout) layoutInflater.inflate(R.layout.m, null);
        TableRow tableRow;
        tableRow = weekLayout.findViewById(R.id.z1);

        // i is the column (0 to 6), while dayIndex advances with it. So column i shows the entry
        // at the starting dayIndex plus i.
        for (int i = 0; i < 7; i++) {
            LinearLayout dayLayout1;
            dayLayout1 = (LinearLayout) layoutInflater.inflate(R.layout.l, null);

            LinearLayout iconLayout1, iconLayout2, mark_day;
            iconLayout1 = dayLayout1.findViewById(R.id.M8);
            iconLayout2 = dayLayout1.findViewById(R.id.P8);

            boolean pastDay = false;
            // pastDay is set when comparing rangeEnd, the moment captured in run(), with this day
            // returns 1 or more. Such days get the z backgrounds further down.
            if (appHelper.compareYearMonthDay(rangeEnd, events.get(dayIndex).getDate()) >= 1) {
                pastDay = true;
            }

            CustomTextView dayPlan;
            dayPlan = dayLayout1.findViewById(R.id.cg);
            CustomTextView dayDate;
            dayDate = dayLayout1.findViewById(R.id.B3);

            CustomTextView holiday;
            holiday = dayLayout1.findViewById(R.id.H7);
            LinearLayout left;
            left = dayLayout1.findViewById(R.id.D4);
            LinearLayout center;
            center = dayLayout1.findViewById(R.id.O8);
            LinearLayout under_line;
            under_line = dayLayout1.findViewById(R.id.zf);
            dayDate.setText(String.valueOf(events.get(dayIndex).getDate().get(Calendar.DAY_OF_MONTH)));
            dayDate.setContentDescription(appHelper.formatFragmentArgs(this, R.attr.p1, new String[]{String.valueOf(events.get(dayIndex).getDate().get(Calendar.MONTH) + 1), String.valueOf(events.get(dayIndex).getDate().get(Calendar.DAY_OF_MONTH)), appHelper.getWeekdayName(events.get(dayIndex).getDate().get(Calendar.DAY_OF_WEEK), getActivity())}));
            // With week numbers on, the main menu shows an HTML label built from weekday,
            // weekday-in-month and week-of-month. Other screens show one number: WEEK_OF_MONTH for
            // the ANOTHER plan and DAY_OF_WEEK_IN_MONTH otherwise.
            if (planLoaded) {
                if (isMainMenu) {
                    dayPlan.setHtmlText(appHelper.formatDayPart(events.get(dayIndex).getDate().get(Calendar.DAY_OF_WEEK), events.get(dayIndex).getDate().get(Calendar.DAY_OF_WEEK_IN_MONTH), events.get(dayIndex).getDate().get(Calendar.WEEK_OF_MONTH), getContext(), weekCountPlan, AppHelper.DateFormatStyle.HTML));
                } else {
                    if (weekCountPlan == Constants.WeekCountPlan.ANOTHER) {
                        dayPlan.setText(appHelper.formatThemeInt(getActivity().getTheme(), R.attr.e1, events.get(dayIndex).getDate().get(Calendar.WEEK_OF_MONTH)));
                    } else {
                        dayPlan.setText(appHelper.formatThemeInt(getActivity().getTheme(), R.attr.f1, events.get(dayIndex).getDate().get(Calendar.DAY_OF_WEEK_IN_MONTH)));

                    }
                }
                // The label background alternates by week parity in the current month: 2 and 4 get
                // R, 1, 3 and 5 get Q, and any other number keeps the default. Previous-month days
                // get z.
                switch (events.get(dayIndex).getMonthType()) {
                    case BACK_MONTH:
                        dayPlan.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.z, getActivity().getTheme()));
                        break;
                    case NOW_MONTH:
                        // Example: the third Tuesday has DAY_OF_WEEK_IN_MONTH 3 and gets Q. Under
                        // the ANOTHER plan WEEK_OF_MONTH is used instead, so the same day may
                        // count as week 4 and get R.
                        int week = events.get(dayIndex).getDate().get(Calendar.DAY_OF_WEEK_IN_MONTH);
                        if (weekCountPlan == Constants.WeekCountPlan.ANOTHER) {
                            week = events.get(dayIndex).getDate().get(Calendar.WEEK_OF_MONTH);
                        }
                        switch (week) {
                            case 2:
                            case 4:

                                dayPlan.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.R, getActivity().getTheme()));
                                break;
                            case 1:
                            case 3:
                            case 5:

                                dayPlan.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.Q, getActivity().getTheme()));
                                break;
                            default:
                        }
                        break;
                    case NEXT_MONTH:
                        // On the main menu, next-month days carry the parity across the month
                        // change. arg2 is 0 or 1, from the week number of the date the helper
                        // derives from one month earlier, and the sum picks the color. Example:
                        // arg1 1 and arg2 1 give 2, so the day gets R like an even week; with arg2
                        // 0 it gets Q.
                        if (isMainMenu) {
                            Calendar temp;
                            temp = (Calendar) events.get(dayIndex).getDate().clone();
                            temp.add(Calendar.MONTH, -1);
                            temp = appHelper.setToEndOfNextMonth(temp);
                            int arg1 = 0;
                            int arg2 = 0;
                            if (weekCountPlan == Constants.WeekCountPlan.ANOTHER) {
                                arg1 = events.get(dayIndex).getDate().get(Calendar.WEEK_OF_MONTH);
                                arg2 = temp.get(Calendar.WEEK_OF_MONTH) % 2;
                            } else {
                                arg1 = events.get(dayIndex).getDate().get(Calendar.DAY_OF_WEEK_IN_MONTH);
                                arg2 = temp.get(Calendar.DAY_OF_WEEK_IN_MONTH) % 2;
                            }
                            switch (arg1 + arg2) {
                                case 2:
                                case 4:
                                case 6:

                                    dayPlan.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.R, getActivity().getTheme()));
                                    break;
                                case 1:
                                case 3:
                                case 5:

                                    dayPlan.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.Q, getActivity().getTheme()));
                                    break;
                                default:
                            }
                        } else {
                            // Outside the main menu, next-month days get z, like previous-month
                            // days.
                            dayPlan.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources
                                    (), R.color.z, getActivity().getTheme()));
                        }
                        break;
                    default:
                }
                // The ANOTHER plan shrinks the label to 90 % of its current size. On a compact
                // non-tablet main menu it shrinks again below, to 81 % when both apply.
                if (weekCountPlan == Constants.WeekCountPlan.ANOTHER) {
                    dayPlan.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (dayPlan.getTextSize() * 0.9));
                }
            } else {
                dayPlan.setVisibility(View.GONE);
            }
            // Compact phone layouts on the main menu get 90 % week labels and 80 % date numbers.
            // Each cell is newly inflated, so these factors do not compound across reloads.
            if (!systemState.isTabletLayout()) {
                if (systemState.isCompactLayout()) {
                    if (getActivity() instanceof MainMenuActivity) {
                        dayPlan.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (dayPlan.getTextSize() * 0.9));
                        dayDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (dayDate.getTextSize() * 0.8));
                    }
                }
            }

            // Order matters for the date color: month type first, then column, then the holiday
            // and trash overrides further down. Each later setTextColor replaces the earlier one.
            switch (events.get(dayIndex).getMonthType()) {
                case BACK_MONTH:
                    dayDate.setTextColor(ResourcesCompat.getColor
                            (requireContext().getResources(), R.color.y, getActivity().getTheme()));
                    break;
                case NEXT_MONTH:
                    dayDate.setTextColor(ResourcesCompat.getColor
                            (requireContext().getResources(), R.color.C, getActivity().getTheme()));
                    break;
                case NOW_MONTH:
                    break;
                default:
            }
            // Column 0 gets getDayBorderColor(). Since i only runs from 0 to 6 and 0 is caught
            // first, i % 6 == 0 matches only column 6, which gets getDayBackgroundColor().
            if (i % 7 == 0) {
                dayDate.setTextColor(getDayBorderColor(pastDay, events.get(dayIndex).getMonthType()));
            } else if (i % 6 == 0) {
                dayDate.setTextColor(getDayBackgroundColor(pastDay, events.get(dayIndex).getMonthType()));
            }
            // The main menu hides the holiday label. Other screens show the holiday name, the name
            // plus "/" and the R.string.Y text when the day also has trash, or that text alone.
            if (isMainMenu) {
                holiday.setVisibility(View.GONE);
            } else {
                if (events.get(dayIndex).getHolidayName() != null) {
                    String title;
                    title = events.get(dayIndex).getHolidayName();
                    holiday.setVisibility(View.VISIBLE);
                    if (events.get(dayIndex).hasTrash()) {
                        title += "/" + getActivity().getString(R.string.Y);
                    }
                    holiday.setText(title);
                    if (events.get(dayIndex).hasTrash()) {
                        dayDate.setTextColor(getDayTextColor(pastDay, events.get(dayIndex).getMonthType()));
                    } else {
                        dayDate.setTextColor(getDayBorderColor(pastDay, events.get(dayIndex).getMonthType()));
                    }
                } else if (events.get(dayIndex).hasTrash()) {
                    holiday.setVisibility(View.VISIBLE);
                    holiday.setText(getActivity().getString(R.string.Y));
                } else {
                    if (holidayFlg) {
                        holiday.setVisibility(View.INVISIBLE);
                    } else {
                        holiday.setVisibility(View.GONE);
                    }
                }
            }
            // Runs on every screen, including the main menu, after the holiday branch: trash takes
            // getDayTextColor(), and a holiday alone takes getDayBorderColor().
            if (events.get(dayIndex).hasTrash()) {
                dayDate.setTextColor(getDayTextColor(pastDay, events.get(dayIndex).getMonthType()));
            } else if (events.get(dayIndex).getHolidayName() != null) {
                dayDate.setTextColor(getDayBorderColor(pastDay, events.get(dayIndex).getMonthType()));
            }
            // Days of the current month get the O background on every part of the cell and on the
            // row slot. Past days then overwrite it with z, so a past day of the current month
            // ends up z.
            if (events.get(dayIndex).isCurrentMonth()) {
                left.setBackgroundColor(
                        ResourcesCompat.getColor
                                (requireContext().getResources(), R.color.O, getActivity().getTheme()));
                center.setBackgroundColor(ResourcesCompat.getColor
                        (requireContext().getResources(), R.color.O, getActivity().getTheme()));
                dayDate.setBackgroundColor(
                        ResourcesCompat.getColor
                                (requireContext().getResources(), R.color.O, getActivity().getTheme()));
                iconLayout1.setBackgroundColor(
                        ResourcesCompat.getColor
                                (requireContext().getResources(), R.color.O, getActivity().getTheme()));
                iconLayout2.setBackgroundColor(
                        ResourcesCompat.getColor
                                (requireContext().getResources(), R.color.O, getActivity().getTheme()));
                tableRow.findViewById(weekRowIds[i]).setBackgroundColor(
                        ResourcesCompat.getColor
                                (requireContext().getResources(), R.color.O, getActivity().getTheme()));
            }
            if (pastDay) {
                left.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.z, getActivity().getTheme()));
                center.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.z, getActivity().getTheme()));
                dayDate.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.z, getActivity().getTheme()));
                iconLayout1.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.z, getActivity().getTheme()));
                iconLayout2.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.z, getActivity().getTheme()));
                tableRow.findViewById(weekRowIds[i]).setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.z, getActivity().getTheme()));
            }

            // Main-menu single strip only: the week table's header cell for column i shows the
            // date. With week numbers off, it also shows the weekday name from weekdayNameIds, as
            // the day number, "/" and the name.
            if (isMainMenu && !isDoubleCalendar) {
                CustomTextView headerDate;
                headerDate = (CustomTextView) weekTable.findViewById(dayTextIds[i]);
                if (planLoaded && weekCountPlan != Constants.WeekCountPlan.NONE) {
                    headerDate.setText(String.valueOf(events.get(dayIndex).getDate().get(Calendar.DAY_OF_MONTH)));
                } else {
                    headerDate.setText(events.get(dayIndex).getDate().get(Calendar.DAY_OF_MONTH) + "/" + appHelper.getFragmentString(this, weekdayNameIds[i]));

                }
                headerDate.setContentDescription(appHelper.formatFragmentArgs(this, R.attr.p1, new String[]{String.valueOf(events.get(dayIndex).getDate().get(Calendar.MONTH) + 1), String.valueOf(events.get(dayIndex).getDate().get(Calendar.DAY_OF_MONTH)), appHelper.getWeekdayName(events.get(dayIndex).getDate().get(Calendar.DAY_OF_WEEK), getActivity())}));
                // Background priority is trash f, then a holiday not on Saturday K, then Sunday K,
                // Saturday H, and T for other days. So a holiday that falls on a Saturday shows
                // the Saturday color.
                if (events.get(dayIndex).hasTrash()) {
                    headerDate.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.f, getActivity().getTheme()));
                } else if (events.get(dayIndex).getHolidayName() != null
                        && events.get(dayIndex).getDate().get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                    headerDate.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.K, getActivity().getTheme()));
                } else if (events.get(dayIndex).getDate().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {

                    headerDate.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.K, getActivity().getTheme()));
                } else if (events.get(dayIndex).getDate().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                    headerDate.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.H, getActivity().getTheme()));
                } else {
                    headerDate.setBackgroundColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.T, getActivity().getTheme()));
                }
                // The header text color is set only when the same comparison as pastDay gives 0 or
                // less: next-month days get C, others N.
                if (appHelper.compareYearMonthDay(rangeEnd, events.get(dayIndex).getDate()) <= 0) {
                    switch (events.get(dayIndex).getMonthType()) {
                        case NEXT_MONTH:
                            headerDate.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.C, getActivity().getTheme()));
                            break;
                        default:

                            headerDate.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.N, getActivity().getTheme()));
                            break;
                    }
                }
            }
            List<Integer> event_list;
            event_list = new ArrayList<>();
            CustomIconImageView imageView;
            LinearLayout.LayoutParams layoutParams;
            // One weight-1 LayoutParams is shared by every icon and placeholder in this cell, so
            // they split the icon rows equally. The margin set in one-icon mode stays on it for
            // the placeholders added later.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            int view_count_row1 = 0;
            boolean single_icon = false;

            boolean add_over_image = false;
            // icon_count walks the day's items, and each branch below decides when to stop by
            // clearing next_icon.
            if (!events.get(dayIndex).getItems().isEmpty()) {
                boolean next_icon = true;
                int icon_count = 0;
                while (next_icon) {
                    imageView = new CustomIconImageView(getActivity());
                    imageView.setContentDescription(events.get(dayIndex).getItems().get(icon_count).getTitle());
                    // Single icons outside the main menu open the edit dialog for their own
                    // record. With all icons on, or on the main menu, the whole cell opens the
                    // list dialog instead, wired further down.
                    if (!isMainMenu && !showAllIcons) {
                        int data_id = events.get(dayIndex).getItems().get(icon_count).getRecordId();
                        imageView.setOnClickListener((view) -> {
                            openEditSchedule(data_id, view);
                        });

                    }
                    // Outside the main menu every item is visited, and the loop stops after the
                    // last one.
                    if (!isMainMenu) {
                        int maxIconPerDay = 4;
                        if (icon_count >= events.get(dayIndex).getItems().size() - 1) {
                            next_icon = false;
                        }
                        if (showAllIcons) {
                            int icon_id = 0;
                            int icon_color = 0;
                            // Takes up to four icons per item, in order 1 to 4, stopping at the
                            // first slot whose resource or color is 0. Placement alternates by the
                            // running count, even to iconLayout1 and odd to iconLayout2, so 5
                            // icons end as 3 on top and 2 below.
                            for (int k = 0; k < maxIconPerDay; k++) {
                                switch (k) {
                                    case 0:
                                        icon_id = events.get(dayIndex).getItems().get(icon_count).getIconResource1();
                                        icon_color = events.get(dayIndex).getItems().get(icon_count).getIconColor1();
                                        break;
                                    case 1:
                                        icon_id = events.get(dayIndex).getItems().get(icon_count).getIconResource2();
                                        icon_color = events.get(dayIndex).getItems().get(icon_count).getIconColor2();
                                        break;
                                    case 2:
                                        icon_id = events.get(dayIndex).getItems().get(icon_count).getIconResource3();
                                        icon_color = events.get(dayIndex).getItems().get(icon_count).getIconColor3();
                                        break;
                                    case 3:
                                        icon_id = events.get(dayIndex).getItems().get(icon_count).getIconResource4();
                                        icon_color = events.get(dayIndex).getItems().get(icon_count).getIconColor4();
                                        break;
                                    default:
                                }
                                if (icon_id == 0 || icon_color == 0) {
                                    break;
                                } else {
                                    imageView = new CustomIconImageView(getActivity());
                                    imageView.setIcon(icon_id, icon_color);
                                    imageView.setContentDescription(events.get(dayIndex).getItems().get(icon_count).getTitle());
                                    // In dark mode a black icon gets the J1 background drawable;
                                    // the main-menu path does the same.
                                    if (systemState.isDarkMode()) {
                                        if (icon_color == Constants.IconColor.BLACK.value()) {
                                            imageView.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.J1, getActivity().getTheme()));
                                        }
                                    }
                                    if (view_count_row1 % 2 == 0) {
                                        iconLayout1.addView(imageView, layoutParams);
                                    } else {
                                        iconLayout2.addView(imageView, layoutParams);
                                    }
                                    view_count_row1++;
                                }
                            }

                        } else {
                            // One icon per item goes in iconLayout1, with a P1 background on past
                            // days and O1 otherwise.
                            layoutParams.setMargins(1, 1, 1, 1);
                            imageView.setIcon(
                                    events.get(dayIndex).getItems().get(icon_count).getIconResource1(),
                                    events.get(dayIndex).getItems().get(icon_count).getIconColor1()
                            );
                            if (pastDay) {
                                imageView.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.P1, getActivity().getTheme()));
                            } else {
                                imageView.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.O1, getActivity().getTheme()));
                            }
                            iconLayout1.addView(imageView, layoutParams);
                            view_count_row1++;
                        }
                    } else {
                        // Main menu: at most four places, in a 2 by 2 grid.
                        imageView.setIcon(events.get(dayIndex).getItems().get(icon_count).getIconResource1(),
                                events.get(dayIndex).getItems().get(icon_count).getIconColor1()
                        );
                        if (systemState.isDarkMode()) {
                            if (events.get(dayIndex).getItems().get(icon_count).getIconColor1() == Constants.IconColor.BLACK.value()) {
                                imageView.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.J1, getActivity().getTheme()));
                            }
                        }
                        // A day with one item draws it alone in the top row and sets the count to
                        // 4. As a result no placeholders are added, and the bottom row is hidden.
                        if ((icon_count == 0) && (events.get(dayIndex).getItems().size() == 1)) {
                            single_icon = true;
                            iconLayout1.addView(imageView, layoutParams);
                            next_icon = false;
                            view_count_row1 = 4;
                        } else {
                            // Otherwise the loop stops after the fourth item or the last one.
                            // Items 0 and 1 go on top and items 2 and 3 below, except that with
                            // more than four items the fourth place shows the OVER icon. Example:
                            // six items give items 0 and 1 on top, item 2 and OVER below.
                            if (icon_count >= 3 || icon_count >= events.get(dayIndex).getItems().size() - 1) {
                                next_icon = false;
                            }
                            if (icon_count <= 1) {
                                iconLayout1.addView(imageView, layoutParams);
                                view_count_row1++;
                            } else {
                                if ((icon_count >= 3) && (events.get(dayIndex).getItems().size() > 4)) {
                                    add_over_image = true;
                                } else {
                                    iconLayout2.addView(imageView, layoutParams);
                                    view_count_row1++;
                                }
                            }
                        }
                    }
                    icon_count++;
                }

            }
            // Padding gives every cell the same slot count. Outside the main menu it fills up to
            // viewCount: alternating rows with all icons on, otherwise the top row only, with the
            // bottom row hidden.
            if (!isMainMenu) {
                if (showAllIcons) {
                    while (view_count_row1 < viewCount) {
                        if (view_count_row1 % 2 == 0) {
                            iconLayout1.addView(createDayView(), layoutParams);
                        } else {
                            iconLayout2.addView(createDayView(), layoutParams);
                        }
                        view_count_row1++;
                    }
                } else {
                    iconLayout2.setVisibility(View.GONE);
                    while (view_count_row1 < viewCount) {
                        iconLayout1.addView(createDayView(), layoutParams);
                        view_count_row1++;
                    }
                }
            } else {
                if (single_icon) {
                    iconLayout2.setVisibility(View.GONE);
                } else {
                    if (add_over_image) {
                        imageView = new CustomIconImageView(getActivity());
                        imageView.setImageResource(Constants.IconType.OVER.drawableResId());
                        imageView.setContentDescription(getString(Constants.IconType.OVER.descriptionResId()));
                        iconLayout2.addView(imageView, layoutParams);
                    } else {
                        // On the main menu, the number of placed icons decides how to fill the 2
                        // by 2 grid. 3 adds one below, 2 adds two below, 1 adds one on top and two
                        // below, and 0 adds two to each row.
                        switch (view_count_row1) {
                            case 4:
                                break;
                            case 3:
                                iconLayout2.addView(createDayView(), layoutParams);
                                break;
                            case 2:
                                iconLayout2.addView(createDayView(), layoutParams);
                                iconLayout2.addView(createDayView(), layoutParams);
                                break;
                            case 1:
                                iconLayout1.addView(createDayView(), layoutParams);
                                iconLayout2.addView(createDayView(), layoutParams);
                                iconLayout2.addView(createDayView(), layoutParams);

                                break;
                            default:
                                iconLayout1.addView(createDayView(), layoutParams);
                                iconLayout1.addView(createDayView(), layoutParams);
                                iconLayout2.addView(createDayView(), layoutParams);
                                iconLayout2.addView(createDayView(), layoutParams);
                        }
                    }
                }
            }
            // Record ids of all the day's items, collected for the list dialog.
            for (int k = 0; k < events.get(dayIndex).getItems().size(); k++) {
                event_list.add(events.get(dayIndex).getItems().get(k).getRecordId());
            }
            // The inflated cell goes into the row's slot for column i, weekRowIds[i], which is
            // also the view that receives the cell click.
            mark_day = tableRow.findViewById(weekRowIds[i]);
            mark_day.addView(dayLayout1);

            // With all icons on, or on the main menu, the whole cell is clickable when the day has
            // items, and the underline marks it. A day with no items keeps the underline's space
            // but hides it.
            if (isMainMenu || showAllIcons) {
                if (!event_list.isEmpty()) {
                    String input = appHelper.formatDateShort(events.get(dayIndex).getDate(), weekCountPlan, R.attr.p1, getContext());
                    // The ids are copied into an int array for Bundle.putIntArray(). input and
                    // array are captured by this cell's listener.
                    int[] array = new int[event_list.size()];
                    for (int j = 0; j < event_list.size(); j++) {
                        array[j] = event_list.get(j);
                    }
                    mark_day.setOnClickListener((view) -> {
                        openScheduleList(input, array, view);
                    });
                    under_line.setVisibility(View.VISIBLE);
                } else {
                    under_line.setVisibility(View.INVISIBLE);
                }
            }
            // On the single main-menu strip without week numbers, the header cell carries the
            // date, so the cell's own date is hidden. On the double calendar with week numbers,
            // the date shrinks to 70 %.
            if (isMainMenu && !isDoubleCalendar && !planLoaded) {
                dayDate.setVisibility(View.GONE);
            } else if (isMainMenu && isDoubleCalendar && planLoaded) {
                dayDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (dayDate.getTextSize() * 0.7));
            } else {
                if (!showAllIcons) {
                    under_line.setVisibility(View.INVISIBLE);
                }
            }
            ++dayIndex;
        }
        // The fixed id lets the month grid find and remove this row on the next reload; weekIndex
        // must be 0 to 6.
        weekLayout.setId(dayLayoutIds[weekIndex]);
        weekTable.addView(weekLayout, new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 戻る/次へボタンの表示を制御する
     */
    private void updateNavigationButtons() {
        DebugLog.logMethod();
        int year;
        int month;
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        // At the earliest month allowed, both previous buttons are disabled, and at the latest,
        // both next buttons. Any other month re-enables all four. MONTH is zero-based, so 0 is
        // January and 11 is December.
        if (year == 2020 && month == 0) {
            rootView.findViewById(R.id.v0).setEnabled(false);
            rootView.findViewById(R.id.s0).setEnabled(false);
        } else if (year == 2025 && month == 11) {
            rootView.findViewById(R.id.Oa).setEnabled(false);
            rootView.findViewById(R.id.Na).setEnabled(false);
        } else {
            rootView.findViewById(R.id.v0).setEnabled(true);
            rootView.findViewById(R.id.s0).setEnabled(true);
            rootView.findViewById(R.id.Oa).setEnabled(true);
            rootView.findViewById(R.id.Na).setEnabled(true);
        }
        HolidayCalendar holiday;
        holiday = new HolidayCalendar(getContext());
        // When a holiday type is configured and the shown month is outside the range
        // HolidayCalendar covers, a short toast with the theme's c1 text appears. This happens on
        // every reload of such a month.
        if (settings.getInt(Preferences.PrefKey.OVERALL_HOLIDAY_TYPE) != Constants.DateStyle.NONE.value()) {
            if (!holiday.isWithinHolidayRange(today)) {
                appHelper.showShortToast
                        (
                                appHelper.getThemeString(getActivity().getTheme(), R.attr.c1),
                                getActivity()
                        );
            }
        }
    }

    /**
     * タイトルを更新する
     */
    private void updateTitle(Calendar today) {
        DebugLog.logMethod();
        String result;
        // The bool resource a picks either a numeric month (MONTH + 1, so 0 shows as 1) or the
        // full English month name through the %tB conversion.
        if (getContext().getResources().getBoolean(R.bool.a)) {
            result = String.valueOf(today.get(Calendar.MONTH) + 1);
        } else {
            result = String.format(Locale.ENGLISH, "%1$tB", today);

        }
        // The year is added only when the shown year differs from rangeEnd's year. Example: a
        // month of next year uses the y1 pattern with year and month, while the same year uses q1
        // with the month alone.
        if (rangeEnd.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            result = appHelper.formatFragmentArgs(this, R.attr.y1,
                    new String[]{String.valueOf(today.get(Calendar.YEAR)), result});
        } else {
            result = appHelper.formatFragmentText(this, R.attr.q1, result);
        }
        ((BaseActivity) getActivity()).setBottomText(result);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        // Kept so the handler and inner listeners can reach hideLoading() and pass this fragment
        // as the adapter's button listener.
        calendarFragment = this;
        registerResultListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logMethod();
        // The view returned by super is not used. Layout X is inflated without being attached,
        // which is left to the fragment manager.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.X, container, false);
    }

    @Override
    public void onStart() {
        DebugLog.logMethod();
        super.onStart();
    }

    @Override
    public void onStop() {
        DebugLog.logMethod();
        super.onStop();
        // titleKey is a one-shot request. onPermissionDialogResult() sets it and calls this
        // method, the link dialog opens once, and the key is cleared on every stop, so later stops
        // do nothing.
        if (titleKey != null) {
            switch (titleKey) {
                case "CALENDAR_LINK_DIALOG_REQUEST_KEY":
                    CalendarLinkDialog calendarlink = CalendarLinkDialog.newInstance();
                    calendarlink.show(getParentFragmentManager());
                    break;
                default:
            }
        }
        titleKey = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        // All flags are settled before updateView() further down, because the worker thread and
        // the handler read them.
        if (getActivity() instanceof MainMenuActivity) {
            this.isMainMenu = true;
            // Week numbers on the main menu need both the overall plan type and the top-screen
            // type to be other than NONE.
            if ((settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE) != Constants.WeekCountPlan.NONE.value())
                    &&
                    (settings.getInt(Preferences.PrefKey.OVERALL_TOP_WEEK_COUNT_TYPE) != Constants.WeekCountType.NONE.value())) {
                planLoaded = true;
            } else {
                planLoaded = false;
            }
            // The main menu sets showAllIcons and clears excludedDays regardless of the stored
            // settings.
            showAllIcons = true;
            excludedDays = null;
            // A compact layout that is not a tablet's forces the single strip.
            if (!systemState.isTabletLayout()) {
                if (systemState.isCompactLayout()) {
                    isDoubleCalendar = false;
                } else {
                    // The calendar type setting decides, with easy mode passed in for the default.
                    // DOUBLE falls back to single in multi-window mode, and tablets follow the
                    // same rule below.
                    switch (Constants.CalendarType.fromValue(settings.getIntOr(Preferences.PrefKey.OVERALL_TOP_CALENDAR_TYPE, appHelper.isEasyMode(getActivity())))) {
                        case SINGLE:
                            isDoubleCalendar = false;
                            break;
                        case DOUBLE:
                            if (((BaseActivity) getActivity()).isInMultiWindowMode()) {
                                isDoubleCalendar = false;
                            } else {
                                isDoubleCalendar = true;
                            }
                            break;
                        default:
                    }
                }
            } else {
                switch (Constants.CalendarType.fromValue(settings.getIntOr(Preferences.PrefKey.OVERALL_TOP_CALENDAR_TYPE, appHelper.isEasyMode(getActivity())))) {
                    case SINGLE:
                        isDoubleCalendar = false;
                        break;
                    case DOUBLE:
                        if (((BaseActivity) getActivity()).isInMultiWindowMode()) {
                            isDoubleCalendar = false;
                        } else {
                            isDoubleCalendar = true;
                        }
                        break;
                    default:
                }
            }
        } else {
            this.isMainMenu = false;
            this.isDoubleCalendar = false;
            // Other screens load each flag from settings, with easy mode as the default value.
            showAllIcons = settings.getBoolean(Preferences.PrefKey.CALENDAR_ALL_ICON_FLG, appHelper.isEasyMode(getActivity()));
            excludedDays = settings.getIntArray(Preferences.PrefKey.CALENDAR_NOT_SELECT_DATA_ID);
            isListMode = settings.getBoolean(Preferences.PrefKey.CALENDAR_LIST_FLG, appHelper.isEasyMode(getActivity()));
            isScheduleOnly = settings.getBoolean(Preferences.PrefKey.CALENDAR_SCHEDULE_ONLY_FLG, appHelper.isEasyMode(getActivity()));
            planLoaded = settings.getBoolean(Preferences.PrefKey.CALENDAR_WEEK_COUNT_FLG, appHelper.isEasyMode(getActivity()));
            // Without a week-count plan, week numbers are forced off and the stored flag is reset,
            // so the filter dialog starts from false.
            if (settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE) == Constants.WeekCountPlan.NONE.value()) {
                settings.putBoolean(Preferences.PrefKey.CALENDAR_WEEK_COUNT_FLG, false);
                planLoaded = false;
            }
        }
        // rootView is set before updateView(), since the handler finds every view through it.
        rootView = view;
        // Each navigation or dialog action has two ids, and both of each pair are routed to
        // onClick().
        rootView.findViewById(R.id.r9).setOnClickListener(this);
        rootView.findViewById(R.id.q9).setOnClickListener(this);
        rootView.findViewById(R.id.t6).setOnClickListener(this);
        rootView.findViewById(R.id.s6).setOnClickListener(this);
        rootView.findViewById(R.id.v0).setOnClickListener(this);
        rootView.findViewById(R.id.s0).setOnClickListener(this);
        rootView.findViewById(R.id.Oa).setOnClickListener(this);
        rootView.findViewById(R.id.Na).setOnClickListener(this);
        // The strip container P7 starts hidden; the main-menu layout listener shows it once the
        // widths are set.
        rootView.findViewById(R.id.P7).setVisibility(View.GONE);
        viewFlipper = rootView.findViewById(R.id.C1);
        calendarLayout = rootView.findViewById(R.id.A1);
        listLayout = rootView.findViewById(R.id.y1);
        recyclerView = rootView.findViewById(R.id.x1);
        recyclerView.addDivider();
        // Starts the first load; the rest of this method runs while the worker thread builds the
        // days.
        updateView();
        setPanes
                (rootView.findViewById(R.id.B6),
                        rootView.findViewById(R.id.A6));
        if (isMainMenu) {
            updatePanesAt(View.GONE);
            rootView.findViewById(R.id.P7).findViewById(R.id.M7).findViewById(R.id.v5).setVisibility(View.GONE);
            rootView.findViewById(R.id.P7).findViewById(R.id.N7).findViewById(R.id.v5).setVisibility(View.GONE);
            rootView.findViewById(R.id.P7).findViewById(R.id.O7).findViewById(R.id.v5).setVisibility(View.GONE);
        } else {
            updatePanes();
            rootView.findViewById(R.id.Vf).findViewById(R.id.v5).setVisibility(View.GONE);

            // These values come from the stored settings, not from the fields. The third event
            // logs the inverse of the all-icons flag, so it is 1 when that flag is off.
            analytics.logEvent(AnalyticsLogger.LogEvent.CALENDAR_DISPLAY_1, appHelper.booleanToInt(settings.getBoolean(Preferences.PrefKey.CALENDAR_LIST_FLG, appHelper.isEasyMode(getActivity()))));
            analytics.logEvent(AnalyticsLogger.LogEvent.CALENDAR_DISPLAY_2, appHelper.booleanToInt(settings.getBoolean(Preferences.PrefKey.CALENDAR_WEEK_COUNT_FLG, appHelper.isEasyMode(getActivity()))));
            analytics.logEvent(AnalyticsLogger.LogEvent.CALENDAR_DISPLAY_3, appHelper.booleanToInt(!settings.getBoolean(Preferences.PrefKey.CALENDAR_ALL_ICON_FLG, appHelper.isEasyMode(getActivity()))));
        }
    }

    @Override
    public void onButtonClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, getActivity());
        // Only the list adapter's Cf button is handled. Its tag must hold the record id as an
        // Integer, which the cast unboxes.
        if (v.getId() == R.id.Cf) {
            int data_id = (int) v.getTag();
            Bundle bundle = new Bundle();
            TrashInfoDialogFragment dialog = TrashInfoDialogFragment.newInstance();
            bundle.putInt("INPUT_PRIMARY_DATA", data_id);
            bundle.putBoolean("EDIT_FLG_NAME", true);
            dialog.setArguments(bundle);
            dialog.show(getParentFragmentManager());
        }
    }

    @Override
    public void onClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, getActivity());
        int Id;
        Id = v.getId();
        // Calendar link: outside sample mode, a missing calendar permission opens the permission
        // dialog instead. The link dialog then opens from onPermissionDialogResult() when that
        // result is -1.
        if ((Id == R.id.r9) || (Id == R.id.q9)) {
            boolean showDialog = true;
            if (!appHelper.isSampleMode(getActivity())) {
                if (!appHelper.hasPermission(getContext(), Constants.PermissionType.ACCESS_CALENDAR)) {
                    showDialog = false;
                    openAccessDialog(Constants.PermissionType.ACCESS_CALENDAR);
                }
            }
            if (!showDialog) {
                return;
            }
            CalendarLinkDialog calendar_list = CalendarLinkDialog.newInstance();
            calendar_list.show(getParentFragmentManager());
        } else if ((Id == R.id.t6) || (Id == R.id.s6)) {
            Bundle bundle = new Bundle();
            CalendarFilterDialog filter = CalendarFilterDialog.newInstance();
            // The filter dialog gets trashDays and noTrashDays from the superclass, plus six flags
            // in the order onFilterDialogResult() reads back.
            bundle.putIntArray("INPUT_PRIMARY_DATA_LIST", trashDays);
            boolean[] calendarBools = new boolean[]
                    {
                            isListMode,
                            isScheduleOnly,
                            showAllIcons,
                            planLoaded,
                            false,
                            false
                    };
            // Indices 4 and 5 follow the week-count plan. With a plan both are true; without one,
            // index 4 is false and index 5 is the inverse of easy mode (true ^ x equals !x).
            if (settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE) != Constants.WeekCountPlan.NONE.value()) {
                calendarBools[4] = true;
                calendarBools[5] = true;
            } else {
                calendarBools[4] = false;
                calendarBools[5] = true ^ appHelper.isEasyMode(getActivity());
            }

            bundle.putBooleanArray("INPUT_SECONDARY_DATA_LIST", calendarBools);
            bundle.putBoolean("INPUT_ALL_NOT_SELECT_FLG", noTrashDays);
            filter.setArguments(bundle);
            filter.show(getParentFragmentManager());
        } else if ((Id == R.id.v0) || (Id == R.id.s0)) {
            // The flipper animation starts first. moveToPreviousMonth() then reloads only when no
            // loading state is visible, and the next-month branch works the same way.
            viewFlipper.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.a));
            viewFlipper.showPrevious();
            moveToPreviousMonth();
        } else if ((Id == R.id.Oa) || (Id == R.id.Na)) {
            viewFlipper.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.b));
            viewFlipper.showNext();
            moveToNextMonth();
        } else {
            // Any other id goes to the superclass handler.
            super.onClick(v);
        }
    }

    /**
     * Runs on the worker thread started by updateView(). It computes the range from today, sets
     * rangeEnd to the current moment, builds and marks the day list, and only then sends a message
     * to the main-thread handler that draws it.
     */
    @Override
    public void run() {
        DebugLog.logMethod();
        Calendar startDate, endDate;
        startDate = getStartDate(today);
        endDate = getEndDate(today);
        // rangeEnd is captured on each load, so past-day shading and the scroll to today follow
        // the time of the latest reload.
        rangeEnd = Calendar.getInstance();
        events = buildDays(startDate, endDate, rangeEnd, today);
        // markTrashDays() receives the list buildDays() returned, and its result replaces events
        // before the handler is created, so handleMessage() sees the final list.
        events = markTrashDays(events);
        Handler handler;
        handler = createUpdateHandler();
        handler.sendEmptyMessage(0);
    }
}

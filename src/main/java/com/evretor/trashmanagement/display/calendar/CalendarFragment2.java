package com.evretor.trashmanagement.display.calendar;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.evretor.trashmanagement.custom_view.CustomIconImageView;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;

import app.analytics.CalendarRepository;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.HolidayCalendar;
import app.analytics.Preferences;
import app.base.BaseFragment;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.ColorIds;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Base of the calendar fragments: the month grid and list (CalendarFragment) and the two-day strip
 * of the main menu (CalendarFragment3). It builds the list of days that a subclass draws, fills
 * each day with the collections the schedule gives for it, the holiday name and the exception-day
 * mark, and picks the date colours. Subclasses build the days on a worker thread (buildDays, then
 * markTrashDays) and draw them on the main thread.
 * <p>
 * On the main menu each calendar is startup step 0: a subclass calls
 * MainMenuActivity.beginStartupStep(0) before loading and hideLoading() when drawn, which ends
 * the step here.
 */
public abstract class CalendarFragment2 extends BaseFragment {

    /**
     * Where a day lies against the shown month.
     */
    public enum MonthType {
        /** A day of a month before the shown one (leading days of the grid). */
        BACK_MONTH,
        /** A day of the shown month. */
        NOW_MONTH,
        /** A day of a month after the shown one (trailing days of the grid). */
        NEXT_MONTH
    }

    /**
     * One day of the calendar: its date, where it lies against the shown month, the holiday name
     * (null on ordinary days), whether it is an exception day (a day the user marked, shown with
     * the memo label), and the collections that fall on it.
     */
    public static class DayItem {
        private final Calendar date;
        private final MonthType monthType;
        private final String holidayName;
        private boolean trash;
        private final ArrayList<ScheduleItem> items = new ArrayList<>();

        public DayItem(Calendar date, MonthType monthType, String holidayName) {
            this.date = date;
            this.monthType = monthType;
            this.holidayName = holidayName;
        }

        public Calendar getDate() {
            return date;
        }

        public MonthType getMonthType() {
            return monthType;
        }

        /** True for the days of the shown month. */
        public boolean isCurrentMonth() {
            return monthType == MonthType.NOW_MONTH;
        }

        public String getHolidayName() {
            return holidayName;
        }

        /** True when the day is one of the exception days kept in the settings. */
        public boolean hasTrash() {
            return trash;
        }

        void setTrash(boolean trash) {
            this.trash = trash;
        }

        /** The collections on this day; never null, empty when there are none. */
        public ArrayList<ScheduleItem> getItems() {
            return items;
        }
    }

    /** The days to draw, in date order; filled by buildDays and markTrashDays. */
    protected ArrayList<DayItem> events = new ArrayList<>();
    /** A day of the shown month. Moving to another month moves this date. */
    protected Calendar today = Calendar.getInstance();
    /** The moment the days were built: days before it are past, and its day is today. */
    protected Calendar rangeEnd = Calendar.getInstance();
    /** True when the week count line is shown under the dates. */
    protected boolean planLoaded = false;
    /** How weeks are counted in the week count line. */
    protected Constants.WeekCountPlan weekCountPlan = Constants.WeekCountPlan.NONE;
    /** Record ids that the calendar filter hides; null shows every item. */
    protected int[] excludedDays;
    /** Record ids that the calendar shows, handed to the filter dialog as the checked items. */
    protected int[] trashDays;
    /** True when items exist but the filter hides them all, so the filter starts all unchecked. */
    protected boolean noTrashDays = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        weekCountPlan = Constants.WeekCountPlan.fromValue(
                settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE));
    }

    /**
     * Ends the loading that the subclass started: on the main menu it completes startup step 0,
     * which lets the splash go; elsewhere the base hides the loading panel.
     */
    @Override
    protected void hideLoading() {
        DebugLog.logMethod();
        if (getActivity() instanceof MainMenuActivity) {
            ((MainMenuActivity) getActivity()).onStartupStepDone(0);
        } else {
            super.hideLoading();
        }
    }

    /**
     * Builds one entry per day from start up to, not including, the day of end. Each day gets its
     * place against the month of shownMonth and its holiday name under the holiday setting.
     *
     * @param start      first day (its time of day is ignored)
     * @param end        the day after the last one
     * @param now        the current moment; kept as rangeEnd
     * @param shownMonth a day of the month being shown
     */
    protected ArrayList<DayItem> buildDays(Calendar start, Calendar end, Calendar now, Calendar shownMonth) {
        DebugLog.logMethod();
        rangeEnd = now;
        ArrayList<DayItem> days = new ArrayList<>();
        if (start == null || end == null) {
            return days;
        }
        HolidayCalendar holidayCalendar = new HolidayCalendar(getContext());
        Constants.DateStyle holidayStyle = Constants.DateStyle.fromCode(
                settings.getInt(Preferences.PrefKey.OVERALL_HOLIDAY_TYPE));

        Calendar day = (Calendar) start.clone();
        day.setFirstDayOfWeek(Calendar.SUNDAY);
        day.setMinimalDaysInFirstWeek(1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (compareDay(day, end) < 0) {
            Calendar date = (Calendar) day.clone();
            days.add(new DayItem(date, monthTypeOf(date, shownMonth),
                    holidayCalendar.findHoliday(date, holidayStyle)));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * Fills the days with the collections the schedule gives for them, leaving out the items the
     * filter hides, and marks the exception days. Also records which items the calendar shows
     * (trashDays, noTrashDays) for the filter dialog.
     */
    protected ArrayList<DayItem> markTrashDays(ArrayList<DayItem> days) {
        DebugLog.logMethod();
        if (days == null) {
            return new ArrayList<>();
        }
        // The load may end after the fragment left its screen; there is nothing to fill then.
        if (getContext() == null) {
            return days;
        }
        updateShownItems();
        if (days.isEmpty()) {
            return days;
        }

        CalendarRepository repository = new CalendarRepository(getContext());
        Calendar rangeStart = (Calendar) days.get(0).getDate().clone();
        Calendar rangeStop = (Calendar) days.get(days.size() - 1).getDate().clone();
        rangeStop.add(Calendar.DAY_OF_MONTH, 1);

        ArrayList occurrences = repository.getAllAlertsInRange(rangeStart, rangeStop);
        if (occurrences != null) {
            for (Object occurrence : occurrences) {
                ScheduleItem item = (ScheduleItem) occurrence;
                if (item.getStartDate() == null || isExcluded(item.getRecordId())) {
                    continue;
                }
                for (DayItem day : days) {
                    if (compareDay(day.getDate(), item.getStartDate()) == 0) {
                        day.getItems().add(item);
                        break;
                    }
                }
            }
        }

        ArrayList exceptionDates = repository.loadExceptionDates();
        for (DayItem day : days) {
            day.setTrash(repository.isExceptionDate(exceptionDates, day.getDate()));
        }
        return days;
    }

    /**
     * Colour of the date of an exception day: muted for past days and days of other months.
     */
    protected int getDayTextColor(boolean past, MonthType monthType) {
        return color(isMuted(past, monthType) ? ColorIds.colorTrashPast : ColorIds.colorTrashFuture);
    }

    /**
     * Colour of the date of a holiday or a Sunday: muted for past days and days of other months.
     */
    protected int getDayBorderColor(boolean past, MonthType monthType) {
        return color(isMuted(past, monthType) ? ColorIds.colorHolidayPast : ColorIds.colorHolidayFuture);
    }

    /**
     * Colour of the date of a Saturday: muted for past days and days of other months.
     */
    protected int getDayBackgroundColor(boolean past, MonthType monthType) {
        return color(isMuted(past, monthType) ? ColorIds.colorSundayPast : ColorIds.colorSundayFuture);
    }

    /**
     * An empty icon slot, used to pad a day cell so that every cell of a row has as many slots.
     */
    protected View createDayView() {
        CustomIconImageView view = new CustomIconImageView(requireActivity());
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return view;
    }

    private int color(int colorId) {
        return ResourcesCompat.getColor(requireContext().getResources(), colorId,
                requireActivity().getTheme());
    }

    private static boolean isMuted(boolean past, MonthType monthType) {
        return past || monthType != MonthType.NOW_MONTH;
    }

    private static MonthType monthTypeOf(Calendar date, Calendar shownMonth) {
        int dateMonths = date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH);
        int shownMonths = shownMonth.get(Calendar.YEAR) * 12 + shownMonth.get(Calendar.MONTH);
        if (dateMonths < shownMonths) {
            return MonthType.BACK_MONTH;
        } else if (dateMonths > shownMonths) {
            return MonthType.NEXT_MONTH;
        }
        return MonthType.NOW_MONTH;
    }

    /** Compares the calendar days of two moments: below 0 when a is the earlier day. */
    private static int compareDay(Calendar a, Calendar b) {
        int dayA = a.get(Calendar.YEAR) * 1000 + a.get(Calendar.DAY_OF_YEAR);
        int dayB = b.get(Calendar.YEAR) * 1000 + b.get(Calendar.DAY_OF_YEAR);
        return Integer.compare(dayA, dayB);
    }

    private boolean isExcluded(int recordId) {
        if (excludedDays == null) {
            return false;
        }
        for (int id : excludedDays) {
            if (id == recordId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The registered items the filter leaves shown. When the filter hides them all, trashDays is
     * empty and noTrashDays tells the filter dialog to start with nothing checked.
     */
    private void updateShownItems() {
        ArrayList<Integer> shown = new ArrayList<>();
        int registered = 0;
        TrashDatabase database = new TrashDatabase(getContext());
        try {
            Cursor cursor = database.queryAll("trashDetail");
            ArrayList records = null;
            if (cursor != null) {
                records = ScheduleItem.listFromCursor(cursor);
                cursor.close();
            }
            if (records != null) {
                for (Object record : records) {
                    int id = ((ScheduleItem) record).getRecordId();
                    registered++;
                    if (!isExcluded(id)) {
                        shown.add(id);
                    }
                }
            }
        } finally {
            database.closeDatabase();
        }
        int[] ids = new int[shown.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = shown.get(i);
        }
        trashDays = ids;
        noTrashDays = registered > 0 && ids.length == 0;
    }
}

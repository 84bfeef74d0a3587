/*
 * Works out upcoming collection dates and alert times for the schedule records stored in the
 * trashDetail table. Records are loaded through TrashDatabase, then buildAlerts finds one next
 * occurrence per record within five years, or buildRange collects every occurrence up to a range
 * end. Both hand each record to scheduleNext, which steps day by day through nextDate and
 * computeNextDate, fills start, end and reminder dates, and lets finalizeAlerts set the period
 * alert times and millisecond offsets. Exception dates, a Preferences object and the holiday
 * calendar are created once per build and passed down the chain, while the context and the
 * AppHelper instance serve every method. The resulting lists are ordered by the inner comparators,
 * and public helpers pick visible alerts, fill sample times or keep the items sharing the earliest
 * period date.
 */
package app.analytics;

import android.content.Context;
import android.database.Cursor;

import app.model.DayRecord;
import app.model.DeleteMode;
import app.model.ScheduleItem;
import app.model.TrashDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Keeps no results between calls: each public method that returns alerts reloads the records and
 * exception dates from the database and computes everything again.
 */
public class CalendarRepository {

    /**
     * Source for the preferences, holiday calendar, database and easy-mode checks, each of which
     * is created from it when needed.
     */
    private final Context context;
    /**
     * One helper instance does the time-string parsing, day comparisons, month ends and
     * collect-mode lookups for every method here.
     */
    private final AppHelper timeUtils;
    private final int defaultLimit = 5;


    /**
     * Only stores the context and creates the helper; no database access happens until an alert
     * method runs.
     */
    public CalendarRepository(Context context) {
        DebugLog.logMethodIf(false);
        this.context = context;
        this.timeUtils = new AppHelper();
    }


    // build a sorted alert list from trash details
    private ArrayList buildSortedAlerts(java.util.Calendar today, boolean includeHidden) {
        // Loads every record and keeps one next alert per record, ordered by start date, collect
        // kind and record id. Callers that sort again with another comparator keep this order for
        // their ties, because Collections.sort is stable.
        DebugLog.logMethodIf(false);
        ArrayList details = loadTrashDetails();
        ArrayList result = buildAlerts(details, today, includeHidden);
        Collections.sort(result, new DateComparator());
        return result;
    }


    // build a sorted alert list for specific trash detail IDs
    private ArrayList buildSortedAlertsByIds(int[] detailIds, java.util.Calendar today, boolean includeHidden) {
        // Same flow as buildSortedAlerts, limited to the records whose _id appears in detailIds.
        DebugLog.logMethodIf(false);
        ArrayList details = loadTrashDetailsByIds(detailIds);
        ArrayList result = buildAlerts(details, today, includeHidden);
        Collections.sort(result, new DateComparator());
        return result;
    }


    // set default dates on a schedule item
    private ScheduleItem setDefaults(ScheduleItem item, java.util.Calendar date, java.util.Calendar baseDate) {
        // Both callers pass (baseDate, rangeEnd), so the start, end and reminder dates all become
        // separate clones of the range end, and startTime is the gap from baseDate to it. With the
        // five-year range started now, that gap is five years in milliseconds. The item is marked
        // as shown on the widget, with day selection and notification off.
        DebugLog.logMethodIf(false);
        item.setShownOnWidget(true);
        item.setStartDate((Calendar) baseDate.clone());
        item.setEndDate((Calendar) baseDate.clone());
        item.setReminderDate((Calendar) baseDate.clone());
        item.setStartTime(item.getStartDate().getTimeInMillis() - date.getTimeInMillis());
        item.setDaySelected(false);
        item.setNotifyEnabled(false);
        return item;
    }


    // find the next scheduled date for a schedule item
    private ScheduleItem scheduleNext(ScheduleItem scheduleItem, java.util.Calendar today,
            java.util.Calendar baseDate, java.util.Calendar rangeEnd,
            boolean allowDefaults, ArrayList exceptionDates, Preferences preferences,
            HolidayCalendar holidayCalendar) {
        // Walks forward from baseDate one candidate at a time and treats a null from nextDate as
        // "this day is a collection day". It fills up to three slots in order: start date, end
        // date, reminder date. A slot that cannot be filled because the walk passed rangeEnd still
        // counts, so the loop ends after three slots either way. It returns null, or a defaulted
        // item, when the walk passes rangeEnd while the item still has no start date. Otherwise it
        // returns the item completed by finalizeAlerts.
        DebugLog.logMethodIf(false);

        // Every candidate keeps baseDate's day but carries the resolved collect hour and minute
        // with second 0. Milliseconds stay as baseDate has them, and the build methods have
        // already set those to 0.
        Calendar nextDate = (Calendar) baseDate.clone();
        // First collection day the walk meets; finalizeAlerts bases the after-alert time on it.
        Calendar lastCandidate = null;
        String collectTime = preferences.getString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME);
        Constants.CollectChoice collectType = Constants.CollectChoice.fromCode(
                preferences.getInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE, timeUtils.isEasyMode(context)));
        // resolveDisplayTime turns the item, the overall collect type and the overall time into
        // the time string whose hour and minute every candidate carries.
        String collectSetting = scheduleItem.resolveDisplayTime(collectType, collectTime);
        nextDate.set(java.util.Calendar.HOUR_OF_DAY, timeUtils.getHour(collectSetting));
        nextDate.set(java.util.Calendar.MINUTE, timeUtils.getMinute(collectSetting));
        nextDate.set(java.util.Calendar.SECOND, 0);

        Constants.CollectKind kind = Constants.CollectKind.fromCode(scheduleItem.getCollectType());
        int monthInterval = scheduleItem.getMonthOption();
        Constants.WeekPattern weekPattern = Constants.WeekPattern.fromCode(scheduleItem.getCalendarWeekType());
        // Both day strings are read last character first, see parseDayFlags. In the WEEK rules,
        // weekDays (from getDayCalendarData) holds the week flags, and monthDays (from getDayWeek)
        // holds the weekday flags indexed by DAY_OF_WEEK - 1.
        boolean[] weekDays = parseDayFlags(scheduleItem.getDayCalendarData());
        boolean[] monthDays = parseDayFlags(scheduleItem.getDayWeek());
        Constants.RepeatKind repeatKind = Constants.RepeatKind.fromCode(scheduleItem.getDayType());
        ArrayList autoDays = scheduleItem.getDayAutoDate();
        ArrayList rawExDates = scheduleItem.getDayDate();
        Constants.ShiftDirection shiftDirection = Constants.ShiftDirection.fromCode(scheduleItem.getDayOption());
        Constants.CollectMode globalCollectMode = timeUtils.getCollectMode(context);
        // In INDIVIDUAL mode each item's own holiday option decides how holidays are treated;
        // otherwise the global mode applies.
        Constants.CollectMode baseCollectMode = globalCollectMode;
        if (globalCollectMode == Constants.CollectMode.INDIVIDUAL) {
            baseCollectMode = Constants.CollectMode.fromCode(scheduleItem.getHolidayOption());
        }

        // For a manual schedule with defaults allowed, this can end the search before any stepping
        // and return the item filled by setDefaults.
        ScheduleItem fixedResult = checkManualDays(
                scheduleItem, today, baseDate, rangeEnd, allowDefaults, repeatKind,
                rawExDates, exceptionDates);
        if (fixedResult != null) {
            return fixedResult;
        }

        // foundStart turns true whenever a collection day not after baseDate is met. foundEnd
        // turns true only when that day is today and baseDate sits exactly at the collect minute.
        // finalizeAlerts stores them as daySelected and notifyEnabled.
        boolean foundStart = false;
        boolean foundEnd = false;
        // Number of slots filled or given up: at 0 the start date is searched, at 1 the end date,
        // at 2 the reminder date.
        int setCount = 0;

        while (setCount < 3) {
            // if we exceed the max range, try defaults or exit
            if (rangeEnd != null && nextDate.compareTo(rangeEnd) > 0) {
                // Nothing was found before the range end. A manual schedule with defaults allowed
                // gets the setDefaults dates; anything else yields null, which ends buildRange's
                // loop for the item and is dropped by buildAlerts.
                if (scheduleItem.getStartDate() == null) {
                    if (allowDefaults && repeatKind == Constants.RepeatKind.DAY_MANUAL) {
                        return setDefaults(scheduleItem, baseDate, rangeEnd);
                    }
                    return null;
                }
                // A start date is already known, so the slot being searched is given up; three
                // such steps end the loop.
                setCount++;
            }

            if (setCount >= 3) {
                break;
            }

            // rangeEnd is passed in nextDate's today position. computeNextDate's manual branch
            // clones it and adds a day, which puts the walk past rangeEnd once no manual date is
            // left.
            Calendar candidate = nextDate(nextDate, rangeEnd, kind, monthInterval, weekDays,
                    monthDays, weekPattern, repeatKind, autoDays, rawExDates,
                    exceptionDates, shiftDirection, baseCollectMode, holidayCalendar);
            // A non-null candidate is the next date to test, not a match; the walk moves to it and
            // tests again.
            if (candidate != null) {
                nextDate = (Calendar) candidate.clone();
            } else {
                if (lastCandidate == null) {
                    lastCandidate = (Calendar) nextDate.clone();
                }
            }

            // A null candidate means nextDate is a collection day. A non-repeating item instead
            // takes whichever date the step produced.
            if (candidate == null || !scheduleItem.isRepeating()) {
                // This is a strict, millisecond comparison; a day not after baseDate goes to the
                // exact-time branch below.
                if (nextDate.compareTo(baseDate) > 0) {
                    // next date is in future
                    if (setCount == 0) {
                        scheduleItem.setStartDate((Calendar) nextDate.clone());
                        // Step past the recorded day so the next pass finds the following
                        // occurrence. The reminder slot needs no step because the loop ends right
                        // after it.
                        nextDate.add(java.util.Calendar.DATE, 1);
                    } else if (setCount == 1) {
                        scheduleItem.setEndDate((Calendar) nextDate.clone());
                        nextDate.add(java.util.Calendar.DATE, 1);
                    } else {
                        scheduleItem.setReminderDate((Calendar) nextDate.clone());
                    }
                    setCount++;
                    continue;
                } else {
                    // next date is not after the base date, check time before setting
                    int hour = baseDate.get(java.util.Calendar.HOUR_OF_DAY);
                    int minute = baseDate.get(java.util.Calendar.MINUTE);
                    String collectTime1 = preferences.getString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME);
                    Constants.CollectChoice collectType1 = Constants.CollectChoice.fromCode(
                            preferences.getInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE, timeUtils.isEasyMode(context)));
                    String collectSetting1 = scheduleItem.resolveDisplayTime(collectType1, collectTime1);
                    int collectHour1 = timeUtils.getHour(collectSetting1);
                    int collectMinute1 = timeUtils.getMinute(collectSetting1);

                    if (hour != collectHour1 || minute != collectMinute1) {
                        // base time is not the collection time, skip this day
                        nextDate.add(java.util.Calendar.DATE, 1);
                    } else {
                        int dateResult = timeUtils.compareDay(today, nextDate);
                        if (dateResult != 0) {
                            nextDate.add(java.util.Calendar.DATE, 1);
                        } else {
                            if (setCount == 0) {
                                scheduleItem.setStartDate((Calendar) nextDate.clone());
                                nextDate.add(java.util.Calendar.DATE, 1);
                            } else if (setCount == 1) {
                                scheduleItem.setEndDate((Calendar) nextDate.clone());
                                nextDate.add(java.util.Calendar.DATE, 1);
                            } else {
                                scheduleItem.setReminderDate((Calendar) nextDate.clone());
                            }
                            // setCount is not raised on this path, so the next collection day
                            // found after it is written to the same slot.
                            foundEnd = true;
                            foundStart = true;
                        }
                    }
                }
                foundStart = true;
            }
        }

        // baseDate is passed as finalizeAlerts' today, so alert times and offsets are measured
        // from baseDate.
        return finalizeAlerts(scheduleItem, baseDate, lastCandidate, foundStart, foundEnd);
    }


    // find the next scheduled date within five years from today
    private ScheduleItem scheduleNextFiveYears(ScheduleItem scheduleItem, java.util.Calendar today,
            java.util.Calendar baseDate, boolean allowDefaults, ArrayList exceptionDates, Preferences preferences,
            HolidayCalendar holidayCalendar) {
        DebugLog.logMethodIf(false);
        // The range end is five years after today at the same time of day; scheduleNext stops
        // stepping once a candidate passes it.
        Calendar rangeEnd = (Calendar) today.clone();
        rangeEnd.add(java.util.Calendar.YEAR, 5);
        return scheduleNext(scheduleItem, today, baseDate, rangeEnd, allowDefaults,
                exceptionDates, preferences, holidayCalendar);
    }


    // build all alerts in a date range and add each to the result list
    private ArrayList buildRange(ArrayList items, java.util.Calendar today, java.util.Calendar baseDate) {
        // Collects every occurrence of each item from today up to baseDate, which serves as the
        // range end. After each alert, the next search starts one minute after that alert's start
        // date, so the same occurrence is not found twice. The inner loop ends only when
        // scheduleNext returns null.
        DebugLog.logMethodIf(false);
        ArrayList result = new ArrayList();
        ArrayList exceptionDates = loadExceptionDates();
        Preferences preferences = new Preferences(context);
        HolidayCalendar holidayCalendar = new HolidayCalendar(context);

        // These sets change the caller's Calendar object itself. Second 59 places today after any
        // candidate in its own minute, since candidates carry second 0, so such a day is handled
        // by scheduleNext's exact-time branch.
        today.set(java.util.Calendar.SECOND, 59);
        today.set(java.util.Calendar.MILLISECOND, 0);

        Iterator<ScheduleItem> itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            ScheduleItem item = itemIterator.next();
            Calendar current = (Calendar) today.clone();
            boolean allDone = false;
            while (!allDone) {
                // allowDefaults is false here, so a manual schedule with no date in range ends the
                // loop instead of producing a defaulted item.
                ScheduleItem alert = scheduleNext(item.clone(), today, current, baseDate, false,
                        exceptionDates, preferences, holidayCalendar);
                if (alert != null) {
                    result.add(alert);
                    // Example: an alert starting Monday 08:00:00 makes the next search begin
                    // Monday 08:01. Monday's candidate is then 08:00, and because the minutes
                    // differ the walk skips to Tuesday.
                    Calendar next = (Calendar) alert.getStartDate().clone();
                    next.add(java.util.Calendar.MINUTE, 1);
                    current = next;
                } else {
                    allDone = true;
                }
            }
        }
        return result;
    }


    // build all alerts from items and add each to the result list
    private ArrayList buildAlerts(ArrayList items, java.util.Calendar today, boolean allowDefaults) {
        // Finds one next alert per item within five years, with today as both the reference day
        // and the base of every search. Items that yield null are left out.
        DebugLog.logMethodIf(false);
        ArrayList result = new ArrayList();
        ArrayList exceptionDates = loadExceptionDates();
        Preferences preferences = new Preferences(context);
        HolidayCalendar holidayCalendar = new HolidayCalendar(context);

        // Same in-place change of the caller's Calendar as in buildRange.
        today.set(java.util.Calendar.SECOND, 59);
        today.set(java.util.Calendar.MILLISECOND, 0);

        Iterator<ScheduleItem> itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            ScheduleItem item = scheduleNextFiveYears(
                    itemIterator.next(), today, today, allowDefaults, exceptionDates,
                    preferences, holidayCalendar);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }


    // set period start/end notifications and finalize the alert
    private ScheduleItem finalizeAlerts(ScheduleItem scheduleItem, java.util.Calendar today,
            java.util.Calendar lastCandidate, boolean foundStart, boolean foundEnd) {
        // today here is scheduleNext's baseDate. Period alerts are only set for repeating items
        // with the main alert on, or in easy mode; other items keep whatever period values they
        // already had.
        DebugLog.logMethodIf(false);
        boolean easyMode = timeUtils.isEasyMode(context);
        if (scheduleItem.isRepeating() && (scheduleItem.isMainAlertOn() || easyMode)) {
            Preferences preferences = new Preferences(context);
            String beforeDefaultTime = preferences.getString(Preferences.PrefKey.BEFORE_ALERT_TIME);
            String afterDefaultTime = preferences.getString(Preferences.PrefKey.AFTER_ALERT_TIME);

            // With the before alert off outside easy mode, the item gets no period start.
            if (!scheduleItem.isBeforeAlertOn() && !easyMode) {
                scheduleItem.setPeriodStart(null);
            } else {
                // period start dates are always one day before the scheduled date
                java.util.Calendar startDate1 = (Calendar) scheduleItem.getStartDate().clone();
                startDate1.add(java.util.Calendar.DATE, -1);
                startDate1.set(java.util.Calendar.HOUR_OF_DAY, timeUtils.getHour(beforeDefaultTime));
                startDate1.set(java.util.Calendar.MINUTE, timeUtils.getMinute(beforeDefaultTime));

                Calendar startDate2 = null;
                if (scheduleItem.getEndDate() != null) {
                    startDate2 = (Calendar) scheduleItem.getEndDate().clone();
                    startDate2.add(java.util.Calendar.DATE, -1);
                    startDate2.set(java.util.Calendar.HOUR_OF_DAY, timeUtils.getHour(beforeDefaultTime));
                    startDate2.set(java.util.Calendar.MINUTE, timeUtils.getMinute(beforeDefaultTime));
                }

                // The first candidate strictly after today wins, tried in this order: the day
                // before the start date at the before-alert time, then the day before the end
                // date. Example: start Tuesday, end Wednesday, before time 20:00 and today Monday
                // 21:00 give Tuesday 20:00, because Monday 20:00 has passed.
                if (startDate1.compareTo(today) > 0) {
                    scheduleItem.setPeriodStart(startDate1);
                } else if (startDate2 != null && startDate2.compareTo(today) > 0) {
                    scheduleItem.setPeriodStart(startDate2);
                } else {
                    // Neither day-before time is still ahead, so the same times on the scheduled
                    // days themselves are tried; if both have passed, there is no period start.
                    startDate1.add(java.util.Calendar.DATE, 1);
                    if (scheduleItem.getEndDate() != null) {
                        startDate2.add(java.util.Calendar.DATE, 1);
                    }
                    if (startDate1.compareTo(today) > 0) {
                        scheduleItem.setPeriodStart(startDate1);
                    } else if (startDate2 != null && startDate2.compareTo(today) > 0) {
                        scheduleItem.setPeriodStart(startDate2);
                    } else {
                        scheduleItem.setPeriodStart(null);
                    }
                }
            }

            // With the after alert off outside easy mode, the item gets no period end.
            if (!scheduleItem.isAfterAlertOn() && !easyMode) {
                scheduleItem.setPeriodEnd(null);
            } else {
                // lastCandidate, the first collection day the walk met, is tried first at the
                // after-alert time; the object is changed in place and stored as the period end.
                lastCandidate.set(java.util.Calendar.HOUR_OF_DAY, timeUtils.getHour(afterDefaultTime));
                lastCandidate.set(java.util.Calendar.MINUTE, timeUtils.getMinute(afterDefaultTime));

                if (lastCandidate.compareTo(today) > 0) {
                    scheduleItem.setPeriodEnd(lastCandidate);
                } else {
                    // Fallbacks are the start date and then the end date at the after-alert time;
                    // the first strictly after today wins, else null.
                    java.util.Calendar endDate1 = (Calendar) scheduleItem.getStartDate().clone();
                    endDate1.set(java.util.Calendar.HOUR_OF_DAY, timeUtils.getHour(afterDefaultTime));
                    endDate1.set(java.util.Calendar.MINUTE, timeUtils.getMinute(afterDefaultTime));

                    Calendar endDate2 = null;
                    if (scheduleItem.getEndDate() != null) {
                        endDate2 = (Calendar) scheduleItem.getEndDate().clone();
                        endDate2.set(java.util.Calendar.HOUR_OF_DAY, timeUtils.getHour(afterDefaultTime));
                        endDate2.set(java.util.Calendar.MINUTE, timeUtils.getMinute(afterDefaultTime));
                    }

                    if (endDate1.compareTo(today) > 0) {
                        scheduleItem.setPeriodEnd(endDate1);
                    } else if (endDate2 != null && endDate2.compareTo(today) > 0) {
                        scheduleItem.setPeriodEnd(endDate2);
                    } else {
                        scheduleItem.setPeriodEnd(null);
                    }
                }
            }
        }

        scheduleItem.setDaySelected(foundStart);
        // Offsets are milliseconds from today, that is baseDate. A start exactly one day after it
        // gives 86400000.
        scheduleItem.setStartTime(scheduleItem.getStartDate().getTimeInMillis() - today.getTimeInMillis());
        if (scheduleItem.getEndDate() != null) {
            scheduleItem.setEndTime(scheduleItem.getEndDate().getTimeInMillis() - today.getTimeInMillis());
        }
        scheduleItem.setNotifyEnabled(foundEnd);
        return scheduleItem;
    }


    // advance to the next day matching any active day flag
    private Calendar nextMatchingDay(Calendar current, boolean[] dayFlags) {
        // Always moves at least one day and never reports a match. If current's own weekday is
        // flagged, it returns just the next day, stepping off that day. Otherwise it returns the
        // first flagged weekday after current, or current plus 8 days when no flag is set. Index 0
        // is Sunday, because DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        DebugLog.logMethodIf(false);
        Calendar next = (Calendar) current.clone();
        next.add(java.util.Calendar.DATE, 1);
        int startDow = current.get(java.util.Calendar.DAY_OF_WEEK);
        if (dayFlags[startDow - 1]) {
            return next;
        }
        int count = 0;
        while (count < 7) {
            int nextDow = next.get(java.util.Calendar.DAY_OF_WEEK);
            if (dayFlags[nextDow - 1]) {
                return next;
            }
            next.add(java.util.Calendar.DATE, 1);
            count++;
        }
        return next;
    }


    // apply defaults for manual repeat days when no usable manual date lies in range
    private ScheduleItem checkManualDays(ScheduleItem scheduleItem, java.util.Calendar today,
            java.util.Calendar baseDate, java.util.Calendar rangeEnd, boolean allowDefaults,
            Constants.RepeatKind repeatKind, ArrayList manualDates, ArrayList exceptionDates) {
        // Returns null to let scheduleNext walk normally, or the item filled by setDefaults when
        // defaults are allowed for a manual schedule and no listed date qualifies.
        DebugLog.logMethodIf(false);
        if (!allowDefaults || repeatKind != Constants.RepeatKind.DAY_MANUAL) {
            return null;
        }
        if (!scheduleItem.hasDayDate()) {
            return setDefaults(scheduleItem, baseDate, rangeEnd);
        }
        // look for a manual date between today and the range end that is not an exception date
        boolean rangesOk = false;
        // A listed date qualifies when it is not an exception date, compareDay of it against today
        // gives 0 or 1, and compareDay of rangeEnd against it gives 0 or 1. Dates are
        // year-month-day strings split on hyphens, with the month made zero-based for Calendar.
        Iterator<String> dateIterator = manualDates.iterator();
        while (dateIterator.hasNext()) {
            // getInstance brings the current time of day; set replaces only year, month and day.
            Calendar date = Calendar.getInstance();
            String[] parts = dateIterator.next().split("-");
            date.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            if (isExceptionDate(exceptionDates, date)) {
                continue;
            }
            int startDiff = timeUtils.compareDay(date, today);
            if (startDiff == 0 || startDiff == 1) {
                int endDiff = timeUtils.compareDay(rangeEnd, date);
                if (endDiff == 0 || endDiff == 1) {
                    rangesOk = true;
                }
            }
        }
        if (!rangesOk) {
            return setDefaults(scheduleItem, baseDate, rangeEnd);
        }
        return null;
    }


    // on the first of a month, return null when a collection day lay beyond the end of the previous month
    private Calendar adjustForMonthEnd(Calendar today, int monthInterval, Constants.RepeatKind repeatKind,
                                        ArrayList autoDays, Constants.ShiftDirection shiftDirection) {
        // Callers use only whether the result is null; otherwise the date comes back unchanged.
        // Null means the 1st of the month is a collection day, because an auto day number did not
        // fit into the previous month and the interval collects in that month.
        DebugLog.logMethodIf(false);
        if (repeatKind != Constants.RepeatKind.DAY_AUTO || shiftDirection != Constants.ShiftDirection.BACKWARD) {
            return today;
        }
        if (today.get(java.util.Calendar.DATE) == 1) {
            Calendar lastMonth = (Calendar) today.clone();
            lastMonth.add(java.util.Calendar.MONTH, -1);
            Calendar prevMonthEnd = timeUtils.getMonthEnd(lastMonth);
            // Example, EVERY_HALF_2_MONTH on 1 March: February is MONTH 1, which is odd. If
            // getMonthEnd gives the 28th, an auto day of 30 makes 1 March a collection day.
            int every2 = Constants.MonthInterval.EVERY_HALF_2_MONTH.code;
            int every1 = Constants.MonthInterval.EVERY_HALF_1_MONTH.code;
            if (monthInterval == Constants.MonthInterval.EVERY_MONTH.code
                    || (monthInterval == every2 && prevMonthEnd.get(java.util.Calendar.MONTH) % 2 != 0)
                    || (monthInterval == every1 && prevMonthEnd.get(java.util.Calendar.MONTH) % 2 == 0)) {
                Iterator<String> dayIterator = autoDays.iterator();
                while (dayIterator.hasNext()) {
                    if (Integer.parseInt(dayIterator.next()) > prevMonthEnd.get(java.util.Calendar.DATE)) {
                        return null;
                    }
                }
            }
        }
        return today;
    }


    // compute the next candidate date for the collect kind
    private Calendar nextDate(Calendar date, Calendar today, Constants.CollectKind collectKind,
            int monthInterval, boolean[] weekDays, boolean[] monthDays,
            Constants.WeekPattern weekPattern, Constants.RepeatKind repeatKind,
            ArrayList autoDays, ArrayList manualDates, ArrayList exceptionDates,
            Constants.ShiftDirection shiftDirection, Constants.CollectMode collectMode,
            HolidayCalendar holidayCalendar) {
        // Returns null when date is a collection day, otherwise the next date to test. NORMAL
        // items, manual schedules and items without manual dates use their repeat rule alone.
        // Other kinds combine the repeat rule with the manual list: a day matching either rule
        // counts, and otherwise the auto date is taken only when compareCalendar gives -1, else
        // the manual one.
        DebugLog.logMethodIf(false);
        if (collectKind == Constants.CollectKind.NORMAL) {
            return computeNextDate(date, today, monthInterval, weekDays, monthDays, weekPattern,
                    repeatKind, autoDays, manualDates, exceptionDates, shiftDirection, collectMode, holidayCalendar);
        }

        if (repeatKind == Constants.RepeatKind.DAY_MANUAL) {
            return computeNextDate(date, today, monthInterval, weekDays, monthDays, weekPattern,
                    repeatKind, autoDays, manualDates, exceptionDates, shiftDirection, collectMode, holidayCalendar);
        }
        if (manualDates == null || manualDates.isEmpty()) {
            return computeNextDate(date, today, monthInterval, weekDays, monthDays, weekPattern,
                    repeatKind, autoDays, manualDates, exceptionDates, shiftDirection, collectMode, holidayCalendar);
        }

        // compute both auto and manual candidates, compare, return the earlier one
        Calendar autoDate = computeNextDate(date, today, monthInterval, weekDays, monthDays, weekPattern,
                repeatKind, autoDays, manualDates, exceptionDates, shiftDirection, collectMode, holidayCalendar);
        if (autoDate == null) {
            return null;
        }
        Calendar manualDate = computeNextDate(date, today, monthInterval, weekDays, monthDays, weekPattern,
                Constants.RepeatKind.DAY_MANUAL, autoDays, manualDates, exceptionDates, shiftDirection, collectMode, holidayCalendar);
        if (manualDate == null) {
            return null;
        }
        if (timeUtils.compareCalendar(autoDate, manualDate) == -1) {
            return autoDate;
        }
        return manualDate;
    }


    // compute a single candidate next date without collect kind branching
    private Calendar computeNextDate(Calendar date, Calendar today, int monthInterval,
            boolean[] weekDays, boolean[] monthDays, Constants.WeekPattern weekPattern,
            Constants.RepeatKind repeatKind, ArrayList autoDays, ArrayList manualDates,
            ArrayList exceptionDates, Constants.ShiftDirection shiftDirection,
            Constants.CollectMode collectMode, HolidayCalendar holidayCalendar) {
        // Uses the same null-means-match convention. Exception dates, and holidays in INVALID
        // collect mode, only step one day; these checks run before any repeat rule, so they
        // override it.
        DebugLog.logMethodIf(false);
        Calendar result = (Calendar) date.clone();

        if (isExceptionDate(exceptionDates, date)) {
            result.add(java.util.Calendar.DATE, 1);
            return result;
        }

        if (collectMode == Constants.CollectMode.INVALID && holidayCalendar.isHoliday(date)) {
            result.add(java.util.Calendar.DATE, 1);
            return result;
        }

        // For the two alternate-month intervals, a day in a skipped month jumps straight to the
        // 1st of the next month. EVERY_HALF_1_MONTH skips odd MONTH values (February, April, and
        // so on) and EVERY_HALF_2_MONTH skips even ones (January, March, and so on), since
        // Calendar months are zero-based. The 1st of a skipped month can still match through
        // adjustForMonthEnd.
        if (repeatKind != Constants.RepeatKind.DAY_MANUAL) {
            int every1 = Constants.MonthInterval.EVERY_HALF_1_MONTH.code;
            int every2 = Constants.MonthInterval.EVERY_HALF_2_MONTH.code;
            if ((monthInterval == every1 && date.get(java.util.Calendar.MONTH) % 2 != 0)
                    || (monthInterval == every2 && date.get(java.util.Calendar.MONTH) % 2 == 0)) {
                Calendar adjusted = adjustForMonthEnd(date, monthInterval, repeatKind, autoDays, shiftDirection);
                if (adjusted == null) {
                    return null;
                }
                result.add(java.util.Calendar.MONTH, 1);
                result.set(java.util.Calendar.DATE, 1);
                return result;
            }
        }

        switch (repeatKind) {
            case WEEK:
                // A week that qualifies hands over to nextWeekdayFrom, which matches on flagged
                // weekdays. A week that does not qualify goes to nextMatchingDay, which never
                // matches.
                switch (weekPattern) {
                    case TYPE1:
                        // weekDays[0] means every week. Otherwise index n stands for the n-th
                        // occurrence of this weekday in the month (DAY_OF_WEEK_IN_MONTH: days 1 to
                        // 7 give 1, days 8 to 14 give 2), and index 6 for its last occurrence,
                        // found when the same weekday a week later lies in another month. Example:
                        // the 29th of a 31-day month is occurrence 5 and also the last one.
                        if (weekDays[0]) {
                            return nextWeekdayFrom(date, monthDays);
                        } else {
                            if (weekDays[date.get(java.util.Calendar.DAY_OF_WEEK_IN_MONTH)]) {
                                return nextWeekdayFrom(date, monthDays);
                            } else {
                                if (weekDays[6]) {
                                    Calendar nextWeekDate = (Calendar) date.clone();
                                    nextWeekDate.add(java.util.Calendar.DATE, 7);
                                    if (date.get(java.util.Calendar.MONTH) != nextWeekDate.get(java.util.Calendar.MONTH)) {
                                        return nextWeekdayFrom(date, monthDays);
                                    }
                                }
                                return nextMatchingDay(date, monthDays);
                            }
                        }
                    case TYPE2:
                        // Weeks run Sunday to Saturday and the week holding the 1st is week 1,
                        // as in the calendar's rows, whatever the locale's week settings. Index
                        // 6 marks the final week: adding 8 - DAY_OF_WEEK days reaches the
                        // following Sunday (a Wednesday, 4, moves 4 days). If that Sunday is in
                        // another month, the date is in the month's last week.
                        if (weekDays[AppHelper.weekCount(date, Constants.WeekCountPlan.ANOTHER) - 1]) {
                            return nextWeekdayFrom(date, monthDays);
                        } else {
                            if (weekDays[6]) {
                                Calendar nextWeekDate = (Calendar) date.clone();
                                int weekDifference = nextWeekDate.get(java.util.Calendar.MONTH);
                                nextWeekDate.add(java.util.Calendar.DATE, 8 - date.get(java.util.Calendar.DAY_OF_WEEK));
                                if (weekDifference != nextWeekDate.get(java.util.Calendar.MONTH)) {
                                    return nextWeekdayFrom(date, monthDays);
                                }
                            }
                            return nextMatchingDay(date, monthDays);
                        }
                    case TYPE3:
                        int intervalWeek;
                        int startWeek;
                        // The highest set flag among indices 5 to 8 gives the first qualifying
                        // week of the year (2 to 5, default 1), and the highest among indices 1 to
                        // 3 gives the spacing (3 to 5 weeks, default 2). Example: start 1 and
                        // spacing 2 let weeks 1, 3 and 5 through, while week 4 gives (4 - 1) % 2 =
                        // 1 and is skipped.
                        if (weekDays[8]) {
                            startWeek = 5;
                        } else if (weekDays[7]) {
                            startWeek = 4;
                        } else if (weekDays[6]) {
                            startWeek = 3;
                        } else if (weekDays[5]) {
                            startWeek = 2;
                        } else {
                            startWeek = 1;
                        }
                        if (weekDays[3]) {
                            intervalWeek = 5;
                        } else if (weekDays[2]) {
                            intervalWeek = 4;
                        } else if (weekDays[1]) {
                            intervalWeek = 3;
                        } else {
                            intervalWeek = 2;
                        }

                        int currentWeek = date.get(java.util.Calendar.WEEK_OF_YEAR);
                        // WEEK_OF_YEAR can already report week 1 for the last days of December.
                        // When the following Sunday falls in January, the week number is taken
                        // from seven days earlier plus one, so the count keeps rising to the
                        // year's end.
                        if (date.get(java.util.Calendar.MONTH) == 11) {
                            Calendar nextDecDate = (Calendar) date.clone();
                            int yearDifference = nextDecDate.get(java.util.Calendar.MONTH);
                            nextDecDate.add(java.util.Calendar.DATE, 8 - date.get(java.util.Calendar.DAY_OF_WEEK));
                            if (yearDifference != nextDecDate.get(java.util.Calendar.MONTH)) {
                                nextDecDate = (Calendar) date.clone();
                                nextDecDate.add(java.util.Calendar.DATE, -7);
                                currentWeek = nextDecDate.get(java.util.Calendar.WEEK_OF_YEAR) + 1;
                            }
                        }
                        if (currentWeek < startWeek) {
                            return nextMatchingDay(date, monthDays);
                        }
                        if (currentWeek == startWeek) {
                            return nextWeekdayFrom(date, monthDays);
                        }
                        if ((currentWeek - startWeek) % intervalWeek == 0) {
                            return nextWeekdayFrom(date, monthDays);
                        }
                        return nextMatchingDay(date, monthDays);
                    default:
                        return nextWeekdayFrom(date, monthDays);
                }
            case DAY_AUTO:
                // autoDays holds day-of-month strings; a date whose day equals any of them is a
                // match.
                Iterator<String> autoIterator = autoDays.iterator();
                while (autoIterator.hasNext()) {
                    if (Integer.parseInt(autoIterator.next()) == date.get(java.util.Calendar.DATE)) {
                        return null;
                    }
                }
                // A final entry of "00" marks the month's last day; parseInt turns it into 0,
                // which the loop above never matches.
                if (date.get(java.util.Calendar.DATE) == timeUtils.getLastDayOfMonth(date)
                        && "00".equals(autoDays.get(autoDays.size() - 1))) {
                    return null;
                }

                switch (shiftDirection) {
                    case FORWARD:
                        // On the last day of the month, any listed day larger than it, such as 31
                        // in a 30-day month, is collected that same day.
                        if (date.get(java.util.Calendar.DATE) == timeUtils.getLastDayOfMonth(date)) {
                            Iterator<String> dayIterator = autoDays.iterator();
                            while (dayIterator.hasNext()) {
                                if (Integer.parseInt(dayIterator.next()) > date.get(java.util.Calendar.DATE)) {
                                    return null;
                                }
                            }
                        }
                        break;
                    case BACKWARD:
                        // Such a day is collected on the 1st of the following month instead,
                        // through adjustForMonthEnd.
                        Calendar adjusted = adjustForMonthEnd(date, monthInterval, repeatKind, autoDays, shiftDirection);
                        if (adjusted == null) {
                            return null;
                        }
                        break;
                    default:
                        break;
                }
                // No match, so the next day is tested.
                result.add(java.util.Calendar.DATE, 1);
                return result;
            case DAY_MANUAL:
                // With no manual dates, rangeEnd (passed as today) plus one day is returned, which
                // puts scheduleNext past its range and ends the walk.
                if (manualDates == null || manualDates.isEmpty()) {
                    result = (Calendar) today.clone();
                } else {
                    Iterator<String> manualIterator = manualDates.iterator();
                    String[] parts;
                    Calendar target;
                    java.util.Calendar matchedDate = null;
                    // Entries are scanned in stored order. The first one for which
                    // compareDay(date, target) gives -1 is returned as the next date to test,
                    // keeping date's time of day. A 0 means date itself is listed, which is a
                    // match.
                    while (manualIterator.hasNext()) {
                        target = Calendar.getInstance();
                        parts = manualIterator.next().split("-");
                        target.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
                                Integer.parseInt(parts[2]));

                        int diff = timeUtils.compareDay(date, target);
                        if (diff == -1) {
                            matchedDate = (Calendar) date.clone();
                            matchedDate.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
                                    Integer.parseInt(parts[2]));
                            break;
                        } else if (diff == 0) {
                            return null;
                        }
                    }
                    if (matchedDate != null) {
                        return matchedDate;
                    }

                    // No entry matched. If date already lies beyond the final entry (compareDay
                    // gives 1), the walk jumps past rangeEnd as above; otherwise it steps one day.
                    parts = ((String) manualDates.get(manualDates.size() - 1)).split("-");
                    java.util.Calendar manualDate = Calendar.getInstance();
                    manualDate.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
                            Integer.parseInt(parts[2]));

                    if (timeUtils.compareDay(date, manualDate) == 1) {
                        result = (Calendar) today.clone();
                    }
                }
                result.add(java.util.Calendar.DATE, 1);
                return result;
            default:
                result.add(java.util.Calendar.DATE, 1);
                return result;
        }
    }


    // return null when the date itself matches, else the next matching weekday
    private Calendar nextWeekdayFrom(Calendar date, boolean[] weekDays) {
        // Returns null when date's own weekday is flagged. Otherwise it scans from date, which is
        // known not to match, for up to seven days and returns the first flagged weekday, or date
        // plus 7 days when no flag is set. The returned day then matches as null on the next pass.
        DebugLog.logMethodIf(false);
        int startDow = date.get(java.util.Calendar.DAY_OF_WEEK);
        if (weekDays[startDow - 1]) {
            return null;
        }
        Calendar next = (Calendar) date.clone();
        for (int i = 0; i < 7; i++) {
            int dow = next.get(java.util.Calendar.DAY_OF_WEEK);
            if (weekDays[dow - 1]) {
                return next;
            }
            next.add(java.util.Calendar.DATE, 1);
        }
        return next;
    }


    // Compare two sort index values
    private int compareOrdinals(int kindX, int kindY) {
        // Orders by record id ascending. The compare helpers pass 0 for both values when no id
        // tiebreak is wanted, which yields 0.
        DebugLog.logMethodIf(false);
        if (kindX == 0 && kindY == 0) {
            return 0;
        }
        return Integer.compare(kindX, kindY);
    }


    // Compare two items by date and collect kind without index tiebreak
    private int compareDates(Calendar first, Calendar second, int kindX, int kindY) {
        // With zero indices, equal dates compare as 0, so a stable sort keeps such items in their
        // earlier order.
        DebugLog.logMethodIf(false);
        return compareWithIndex(first, second, kindX, kindY, 0, 0);
    }


    // Compare two items by date with index-based tiebreak
    private int compareWithIndex(Calendar firstDate, Calendar secondDate, int kindX, int kindY,
                                  int indexX, int indexY) {
        // Compares dates to the millisecond through Calendar.compareTo, with record id as the
        // tiebreak.
        DebugLog.logMethodIf(false);
        return compareWithOrder(firstDate, secondDate, kindX, kindY, indexX, indexY, true);
    }


    // Core: compare two items by full time or by the helper's date comparison
    private int compareWithOrder(Calendar firstDate, Calendar secondDate, int kindX, int kindY,
                                  int indexX, int indexY, boolean ordinalLess) {
        // Items of collect kind NON sort last, then items with null dates, then by date, then by
        // sort index. With ordinalLess true, dates compare to the millisecond via
        // Calendar.compareTo; with false, timeUtils.compareCalendar decides. The result is reduced
        // to -1, 0 or 1.
        DebugLog.logMethodIf(false);
        int noneEnum = Constants.CollectKind.NON.code;
        if (kindX == noneEnum && kindY == noneEnum) {
            return compareOrdinals(indexX, indexY);
        }
        if (kindX == noneEnum) return 1;
        if (kindY == noneEnum) return -1;
        if (firstDate == null && secondDate == null) {
            return compareOrdinals(indexX, indexY);
        }
        if (firstDate == null) return 1;
        if (secondDate == null) return -1;
        int ret = ordinalLess ? firstDate.compareTo(secondDate) : timeUtils.compareCalendar(firstDate, secondDate);
        if (ret == 0) {
            return compareOrdinals(indexX, indexY);
        }
        return Integer.compare(ret, 0);
    }


    // Compare two items across ALL categories
    private int compareAlerts(Calendar startDate, Calendar endDate,
                               boolean startReminder, boolean endReminder,
                               Long reminderFlag, Long endReminderFlag,
                               int kindX, int kindY) {
        // Ranking used by OverallComparator. NON kind goes last; items with the start reminder
        // flag (notifyEnabled) go first; items whose reminderFlag is null go ahead of those that
        // have one; only then are the two start dates compared to the millisecond. Equal keys
        // return 0, so a stable sort keeps the earlier order.
        DebugLog.logMethodIf(false);
        int noneEnum = Constants.CollectKind.NON.code;
        if (kindX == noneEnum && kindY == noneEnum) {
            return 0;
        }
        if (kindX == noneEnum) return 1;
        if (kindY == noneEnum) return -1;
        if (startReminder && endReminder) return 0;
        if (startReminder) return -1;
        if (endReminder) return 1;
        if (reminderFlag == null && endReminderFlag == null) {
            return 0;
        }
        if (reminderFlag == null) return -1;
        if (endReminderFlag == null) return 1;
        return compareDates(startDate, endDate, kindX, kindY);
    }


    // Check whether a specific day flag is set within a day string
    private boolean isDayFlagSet(String dayString, int position) {
        DebugLog.logMethodIf(false);
        // Only the character '1' sets the flag; position must lie inside the string.
        return "1".equals(dayString.substring(position, position + 1));
    }


    // Parse a day string into a boolean array, last character first
    private boolean[] parseDayFlags(String dayString) {
        // The array is as long as the string. Example: "0000011" sets indices 0 and 1, which the
        // weekday rules read as Sunday and Monday.
        DebugLog.logMethodIf(false);
        boolean[] flags = new boolean[dayString.length()];
        int index = 0;
        int position = dayString.length();
        while (position > 0) {
            flags[index] = isDayFlagSet(dayString, position - 1);
            index++;
            position--;
        }
        return flags;
    }


    // Load all trash details from the database
    private ArrayList loadTrashDetails() {
        // Reads every trashDetail row through ScheduleItem.listFromCursor, then closes the cursor
        // and then the database.
        DebugLog.logMethodIf(false);
        TrashDatabase database = new TrashDatabase(context);
        Cursor cursor = database.queryAll("trashDetail");
        ArrayList details = ScheduleItem.listFromCursor(cursor);
        cursor.close();
        database.closeDatabase();
        return details;
    }


    // Load trash details for specific IDs from the database
    private ArrayList loadTrashDetailsByIds(int[] detailIds) {
        // Ids are turned into strings for queryByColumns on the _id column; the matching rows come
        // back as ScheduleItem objects.
        DebugLog.logMethodIf(false);
        String[] columnValues = new String[detailIds.length];
        for (int i = 0; i < detailIds.length; i++) {
            columnValues[i] = String.valueOf(detailIds[i]);
        }
        TrashDatabase database = new TrashDatabase(context);
        Cursor cursor = database.queryByColumns("trashDetail", "_id", columnValues);
        ArrayList details = ScheduleItem.listFromCursor(cursor);
        cursor.close();
        database.closeDatabase();
        return details;
    }


    // Comparator for sorting items by date, collect kind and sort index
    private class DateComparator implements Comparator {
        /**
         * Orders by start date to the millisecond, then by record id, with NON kind and missing
         * start dates last.
         */
        public int compareItems(ScheduleItem a, ScheduleItem b) {
            DebugLog.logMethodIf(false);
            return compareWithIndex(a.getStartDate(), b.getStartDate(), a.getCollectType(), b.getCollectType(),
                    a.getRecordId(), b.getRecordId());
        }

        @Override
        public int compare(Object a, Object b) {
            // Raw Comparator: both arguments are cast to ScheduleItem, so the sorted lists must
            // hold only those.
            return compareItems((ScheduleItem) a, (ScheduleItem) b);
        }
    }


    // Comparator for sorting range alerts by the helper's date comparison and sort index
    private class RangeComparator implements Comparator {
        public int compareItems(ScheduleItem a, ScheduleItem b) {
            // Like DateComparator, but timeUtils.compareCalendar decides the date order; only
            // getVisibleAlerts uses it.
            DebugLog.logMethodIf(false);
            return compareWithOrder(a.getStartDate(), b.getStartDate(), a.getCollectType(), b.getCollectType(),
                    a.getRecordId(), b.getRecordId(), false);
        }

        @Override
        public int compare(Object a, Object b) {
            return compareItems((ScheduleItem) a, (ScheduleItem) b);
        }
    }


    // Comparator for ranking schedule items by their primary calendar date
    private class PrimaryDateComparator implements Comparator {
        public int compareItems(ScheduleItem a, ScheduleItem b) {
            // Orders by period start, the before-alert time set in finalizeAlerts. Items without
            // one go after those that have one, and equal times compare as 0.
            DebugLog.logMethodIf(false);
            return compareDates(a.getPeriodStart(), b.getPeriodStart(), a.getCollectType(), b.getCollectType());
        }

        @Override
        public int compare(Object a, Object b) {
            return compareItems((ScheduleItem) a, (ScheduleItem) b);
        }
    }


    // Comparator for ranking schedule items by their key date field
    private class KeyDateComparator implements Comparator {
        public int compareItems(ScheduleItem a, ScheduleItem b) {
            // Orders by period end, the after-alert time, with the same null and tie rules as the
            // period-start ordering.
            DebugLog.logMethodIf(false);
            return compareDates(a.getPeriodEnd(), b.getPeriodEnd(), a.getCollectType(), b.getCollectType());
        }

        @Override
        public int compare(Object a, Object b) {
            return compareItems((ScheduleItem) a, (ScheduleItem) b);
        }
    }


    // Comparator for unified ordering across all alert categories
    private class OverallComparator implements Comparator {
        public int compareItems(ScheduleItem a, ScheduleItem b) {
            // notifyEnabled feeds the start reminder flag, and getEndTime feeds the end reminder
            // value.
            DebugLog.logMethodIf(false);
            return compareAlerts(a.getStartDate(), b.getStartDate(), a.isNotifyEnabled(), b.isNotifyEnabled(),
                    a.getEndTime(), b.getEndTime(), a.getCollectType(), b.getCollectType());
        }

        @Override
        public int compare(Object a, Object b) {
            return compareItems((ScheduleItem) a, (ScheduleItem) b);
        }
    }


    // get the full list of sorted alerts for the given time
    private ArrayList getSortedAlerts(java.util.Calendar today) {
        DebugLog.logMethodIf(false);
        // Defaults are never allowed on this path.
        return buildSortedAlerts(today, false);
    }

    
    public ArrayList getAlertsForIds(int[] detailIds, java.util.Calendar today, java.util.Calendar baseDate) {
        // Returns every occurrence of the given records from today up to baseDate, the range end,
        // sorted by start date and record id. today is changed in place to second 59.
        DebugLog.logMethodIf(false);
        ArrayList result = buildRange(loadTrashDetailsByIds(detailIds), today, baseDate);
        Collections.sort(result, new DateComparator());
        return result;
    }

    public ArrayList getAllAlerts(boolean allowDefaults) {
        // Gives one next alert per record, computed from now. The DateComparator order from
        // buildSortedAlerts stays as the tiebreak, because Collections.sort is stable.
        DebugLog.logMethodIf(false);
        ArrayList result = buildSortedAlerts(Calendar.getInstance(), allowDefaults);
        Collections.sort(result, new OverallComparator());
        return result;
    }

    public ArrayList getAlertsByIdsDefault(int[] detailIds) {
        DebugLog.logMethodIf(false);
        // Same as getAlertsByIdsSorted, with defaults not allowed.
        return getAlertsByIdsSorted(detailIds, false);
    }

    public ArrayList getAlertsByIdsSorted(int[] detailIds, boolean allowDefaults) {
        DebugLog.logMethodIf(false);
        ArrayList result = buildSortedAlertsByIds(detailIds, Calendar.getInstance(), allowDefaults);
        Collections.sort(result, new OverallComparator());
        return result;
    }


    // Extract the visible alert list from sorted alerts
    public ArrayList getVisibleAlerts(ArrayList rawAlerts, Calendar today) {
        // Each qualifying item with notifyEnabled whose start date is not today yields two
        // entries: a copy with notification off, and a copy whose start date is today. Returns
        // null, not an empty list, when nothing qualifies; otherwise the list is sorted with
        // RangeComparator.
        DebugLog.logMethodIf(false);
        ArrayList result = new ArrayList();
        boolean easyMode = timeUtils.isEasyMode(context);
        for (int i = 0; i < rawAlerts.size(); i++) {
            // && binds the first two terms, so easy mode waives only the main and widget alert
            // checks, not isRepeating.
            if (((ScheduleItem) rawAlerts.get(i)).isRepeating()
                    && ((((ScheduleItem) rawAlerts.get(i)).isMainAlertOn() && ((ScheduleItem) rawAlerts.get(i)).isWidgetAlertOn())
                    || easyMode)) {

                ScheduleItem startAlert = ((ScheduleItem) rawAlerts.get(i)).clone();
                if (startAlert.isNotifyEnabled()) {
                    if (timeUtils.compareDay(startAlert.getStartDate(), today) == 0) {
                        result.add(startAlert);
                    } else {
                        startAlert.setNotifyEnabled(false);
                        result.add(startAlert);
                        ScheduleItem endAlert = ((ScheduleItem) rawAlerts.get(i)).clone();
                        endAlert.setStartDate(today);
                        result.add(endAlert);
                    }
                } else {
                    result.add(startAlert);
                }
            }
        }
        if (result.isEmpty()) {
            return null;
        }
        Collections.sort(result, new RangeComparator());
        return result;
    }


    // Fill sample start and end dates into the given alerts
    public ArrayList fillSampleTimes(ArrayList emptyAlerts, int overallAlertTime) {
        // Gives the supplied items made-up times for display. The start is tomorrow at HOUR 9 when
        // overallAlertTime is 11, otherwise 30 minutes from now. End dates start two days out and
        // move one more day per index, so items 0 and 1 end in 2 and 3 days at HOUR 9.
        DebugLog.logMethodIf(false);
        java.util.Calendar now = Calendar.getInstance();
        java.util.Calendar startDate = Calendar.getInstance();
        java.util.Calendar endDate = Calendar.getInstance();
        if (overallAlertTime == 11) {
            startDate.add(java.util.Calendar.DAY_OF_MONTH, 1);
            // HOUR is the 12-hour field, so AM_PM of the current time is kept and the result is 9
            // in the morning or the evening; minutes and seconds stay as they are now.
            startDate.set(java.util.Calendar.HOUR, 9);
        } else {
            startDate.add(java.util.Calendar.MINUTE, 30);
        }
        endDate.add(java.util.Calendar.DATE, 2);
        endDate.set(java.util.Calendar.HOUR, 9);
        // The same startDate Calendar is passed to every item, while each end date is a fresh
        // clone.
        for (int i = 0; i < emptyAlerts.size(); i++) {
            ((ScheduleItem) emptyAlerts.get(i)).setStartDate(startDate);
            ((ScheduleItem) emptyAlerts.get(i)).setStartTime(startDate.getTimeInMillis() - now.getTimeInMillis());
            java.util.Calendar sampleEnd = (Calendar) endDate.clone();
            sampleEnd.add(java.util.Calendar.DATE, i);
            ((ScheduleItem) emptyAlerts.get(i)).setEndDate(sampleEnd);
        }
        return emptyAlerts;
    }


    // Check whether the date is in the list of exception date strings
    public boolean isExceptionDate(ArrayList exceptionDates, Calendar targetDate) {
        // Null or empty lists never match. Entries are parsed as year-month-day on every call,
        // which happens once for each candidate date during a walk, and an entry matches when
        // compareDay gives 0.
        DebugLog.logMethodIf(false);
        if (exceptionDates == null || exceptionDates.isEmpty()) {
            return false;
        }
        Iterator<String> dateIterator = exceptionDates.iterator();
        while (dateIterator.hasNext()) {
            Calendar exceptionDate = Calendar.getInstance();
            String[] parts = dateIterator.next().split("-");
            exceptionDate.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
                    Integer.parseInt(parts[2]));
            if (timeUtils.compareDay(exceptionDate, targetDate) == 0) {
                return true;
            }
        }
        return false;
    }


    // Load exception date records from the database
    public ArrayList loadExceptionDates() {
        DebugLog.logMethodIf(false);
        TrashDatabase database = new TrashDatabase(context);
        // Only dateDetail rows whose date_type equals DeleteMode.EXCEPTION.value. The result is
        // never null; it is an empty list when there are no such rows.
        Cursor cursor = database.queryByIntValue("dateDetail", "date_type", DeleteMode.EXCEPTION.value);
        ArrayList records = DayRecord.fromCursor(cursor);
        cursor.close();
        database.closeDatabase();
        // Only the day date string of each record is kept; these strings feed isExceptionDate
        // through the build methods.
        ArrayList result = new ArrayList();
        if (records != null && !records.isEmpty()) {
            Iterator<DayRecord> recordIterator = records.iterator();
            while (recordIterator.hasNext()) {
                DayRecord record = recordIterator.next();
                result.add(record.getDayDate());
            }
        }
        return result;
    }


    // Keep the alerts that share the earliest key date
    public ArrayList filterByStartDate(ArrayList items) {
        // Sorts the caller's list in place by period end, then returns every item whose period end
        // equals the first item's to the millisecond, without checking collect kind. Returns null
        // when the list is empty or the first item after sorting has no period end.
        DebugLog.logMethodIf(false);
        Collections.sort(items, new KeyDateComparator());
        if (items != null && !items.isEmpty() && ((ScheduleItem) items.get(0)).getPeriodEnd() != null) {
            ArrayList result = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                if (((ScheduleItem) items.get(i)).getPeriodEnd() == null
                        || ((ScheduleItem) items.get(i)).getPeriodEnd() == null) {
                    continue;
                }
                int cmp = ((ScheduleItem) items.get(0)).getPeriodEnd().compareTo(((ScheduleItem) items.get(i)).getPeriodEnd());
                if (cmp == 0) {
                    result.add((ScheduleItem) items.get(i));
                }
            }
            return result;
        }
        return null;
    }


    // Keep the alerts that share the earliest primary date
    public ArrayList filterByEndDate(ArrayList items) {
        // Sorts the caller's list in place by period start, then returns every item whose period
        // start equals the first item's to the millisecond. Returns null when the list is empty or
        // the first item after sorting has no period start.
        DebugLog.logMethodIf(false);
        Collections.sort(items, new PrimaryDateComparator());
        if (items != null && !items.isEmpty() && ((ScheduleItem) items.get(0)).getPeriodStart() != null) {
            ArrayList result = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                if (((ScheduleItem) items.get(i)).getPeriodStart() == null) {
                    continue;
                }
                int cmp = ((ScheduleItem) items.get(0)).getPeriodStart().compareTo(((ScheduleItem) items.get(i)).getPeriodStart());
                if (cmp == 0) {
                    result.add((ScheduleItem) items.get(i));
                }
            }
            return result;
        }
        return null;
    }


    // get sorted alerts computed from now
    public ArrayList getTodayAlerts() {
        DebugLog.logMethodIf(false);
        // Gives one next alert per record from now, ordered by start date and record id, without
        // defaults.
        return getSortedAlerts(Calendar.getInstance());
    }


    // get alerts for a specific trash detail ID
    public ArrayList getAlertsForId(int detailId, java.util.Calendar today, java.util.Calendar baseDate) {
        DebugLog.logMethodIf(false);
        // Single-id form of getAlertsForIds, with the same range and in-place change to today.
        return getAlertsForIds(new int[]{detailId}, today, baseDate);
    }


    // get all alerts that occur within a date range (start to end)
    public ArrayList getAllAlertsInRange(java.util.Calendar startDate, java.util.Calendar endDate) {
        DebugLog.logMethodIf(false);
        // startDate acts as today and endDate as the range end in buildRange; startDate is changed
        // in place to second 59.
        ArrayList details = loadTrashDetails();
        ArrayList result = buildRange(details, startDate, endDate);
        Collections.sort(result, new DateComparator());
        return result;
    }
}

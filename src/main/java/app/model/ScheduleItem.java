/*
 * Holds one stored schedule entry: text, four icon and colour slots, repeat and day settings, four
 * alert levels, URL and file data, plus date, time and flag fields that neither the constructor
 * nor listFromCursor sets. listFromCursor matches column names to setters and parses numeric
 * columns as integers. The main, widget, before and after alerts share a 0/1/2 scale: the On
 * checks accept 1 or 2, the Full checks only 2, the label getters map each level to a theme
 * string, and the Flags setters derive a level from two booleans. clearFields blanks most fields,
 * applyDefaults calls it and then raises the alert levels, and clone copies fields shallowly.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;

import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Data model for a stored schedule item.
 *
 * <p>Holds title, memo, icons, icon colors, alert settings (main / before /
 * after / widget), collection type, day settings, month option, linked URL
 * and file data.</p>
 *
 * <h3>Cursor-based list factory</h3>
 * <p>{@link #listFromCursor(Cursor)} deserialises a query result set into an
 * {@code ArrayList<ScheduleItem>} by iterating every column in the cursor and
 * mapping it into the corresponding field.</p>
 *
 * <h3>Thread-safety</h3>
 * <p>This class is a plain data holder; it is <em>not</em> thread-safe.</p>
 */
public class ScheduleItem implements Cloneable, Serializable{
    private String title = null;
    private String memo = null;
    private int imageId = 0;
    private int iconResource1 = 0;
    private int iconResource2 = 0;
    private int iconResource3 = 0;
    private int iconResource4 = 0;
    private int iconColor1 = 0;
    private int iconColor2 = 0;
    private int iconColor3 = 0;
    private int iconColor4 = 0;
    private int browserId = 0;
    private int recordId = 0;
    /**
     * Stored in the day_option column; the constructor fills it from its calendarWeekIn parameter,
     * while calendarWeekTypeIn goes to calendarWeekType instead.
     */
    private int dayOption = 0;
    private int collectType = 0;
    private int monthOption = 0;
    /**
     * Four-digit time text; clearFields sets it to "0000", and resolveDisplayTime returns it when
     * the INDIVIDUAL choice is passed.
     */
    private String collectTime = null;
    private int dayType = 0;
    private int calendarWeekType = 0;
    /**
     * Raw list whose elements must be Strings, because getDayAutoDateText casts each one;
     * listFromCursor fills it from day_auto_date in stored order, and the constructor stores the
     * caller's list itself rather than a copy.
     */
    private ArrayList dayAutoDate = null;
    /**
     * Raw list filled from day_date after helper.sortedCopy; the constructor never sets it, so a
     * constructed item keeps null here until setDayDate is called.
     */
    private ArrayList dayDate = null;
    private int holidayOption = 0;
    /**
     * Seven-character flag text: clearFields writes "0000000" and applyDefaults "0000001";
     * listFromCursor copies the day_calendar_data column unchanged.
     */
    private String dayCalendarData = null;

    /**
     * Seven-character text; clearFields writes "0000000", applyDefaults keeps that value, and the
     * constructor fills it from its weekFlags parameter.
     */
    private String dayWeek = null;
    /**
     * urlTitle and url, like fileTitle and filePath below, have private setters and no constructor
     * parameter, so outside this class they are filled only by listFromCursor; clearFields leaves
     * all four unchanged.
     */
    private String urlTitle = null;
    private String url = null;
    /**
     * mainAlert, widgetAlert, beforeAlert and afterAlert share one scale: 0 maps to the off label,
     * 1 to the on label and 2 to the full label; the On checks accept 1 or 2 and the Full checks
     * (before and after only) accept only 2, so afterAlert 1 counts as on but not full.
     */
    private int mainAlert = 0;
    /**
     * Starts at 0 here, but clearFields and applyDefaults both set 1; no cursor column or
     * constructor parameter fills it, and isAlertModeOn reads it with the same 1-or-2 rule.
     */
    private int alertMode = 0;
    private int widgetAlert = 0;
    private int beforeAlert = 0;
    private int afterAlert = 0;
    /**
     * The Calendar and Long fields from here down to endTime are set only through their setters;
     * the constructor, listFromCursor and clearFields leave them untouched, so clearing an item
     * keeps them.
     */
    private Calendar startDate = null;
    private Calendar endDate = null;
    private Calendar reminderDate = null;
    private Calendar periodStart = null;
    private Calendar periodEnd = null;
    private Long startTime = null;
    private Long endTime = null;
    /**
     * notifyEnabled, vibrateEnabled, daySelected and shownOnWidget start false and change only
     * through their setters; neither clearFields nor applyDefaults resets them.
     */
    private boolean notifyEnabled = false;
    private boolean vibrateEnabled = false;
    private String alarmTone = null;
    private String alarmMessage = null;
    private String note = null;
    private String label = null;
    private String fileTitle = null;
    private String filePath = null;
    /**
     * Parsed from file_original; unlike the file text fields it has a public setter, and
     * clearFields leaves it unchanged.
     */
    private int fileOriginal = 0;
    private boolean daySelected = false;
    private boolean shownOnWidget = false;

    public ScheduleItem() {
        DebugLog.logMethodIf(false);
    }

    /**
     * Assigns each argument to one field without copying objects; several parameter names differ
     * from their fields: timeIn goes to collectTime, calendarTypeIn to dayType, calendarWeekIn to
     * dayOption, dateIn to dayAutoDate, calendarWeekTypeIn to calendarWeekType and weekFlags to
     * dayWeek. dayDate, alertMode, the URL and file fields, and the date, time and flag fields
     * keep their declared defaults.
     */
    public ScheduleItem(final int id, final String titleIn, final String memoIn,
                        final String timeIn, final int icon1, final int icon2, final int icon3, final int icon4,
                        final int color1, final int color2, final int color3, final int color4,
                        final int collect, final int calendarTypeIn, final int calendarWeekIn,
                        final ArrayList dateIn, final int monthOptionIn, final int calendarWeekTypeIn,
                        final String calData, final String weekFlags, final int browserIdIn,
                        final int imageIdIn, final int mainAlertIn, final int widgetAlertIn,
                        final int beforeIn, final int afterIn, final int holidayIn) {
        DebugLog.logMethodIf(false);

        recordId        = id;
        title           = titleIn;
        memo            = memoIn;
        collectTime     = timeIn;
        iconResource1   = icon1;
        iconResource2   = icon2;
        iconResource3   = icon3;
        iconResource4   = icon4;
        iconColor1      = color1;
        iconColor2      = color2;
        iconColor3      = color3;
        iconColor4      = color4;
        collectType     = collect;
        dayType      = calendarTypeIn;
        dayOption    = calendarWeekIn;
        dayAutoDate  = dateIn;
        monthOption  = monthOptionIn;
        calendarWeekType = calendarWeekTypeIn;
        dayCalendarData  = calData;
        dayWeek      = weekFlags;
        browserId       = browserIdIn;
        imageId         = imageIdIn;
        mainAlert       = mainAlertIn;
        widgetAlert     = widgetAlertIn;
        beforeAlert     = beforeIn;
        afterAlert      = afterIn;
        holidayOption   = holidayIn;
    }

    /**
     * Restores a list of ScheduleItem records from the given cursor.
     *
     * @param cursor the database query result containing schedule rows
     * @return the assembled list of schedule data objects
     */
    public static ArrayList listFromCursor(final Cursor cursor) {
        DebugLog.logMethodIf(false);

        final ArrayList list = new ArrayList();
        // Created once per call and used only to make the sorted copy for day_date.
        final AppHelper helper = new AppHelper();

        // An empty cursor skips everything and returns an empty list, never null.
        if (cursor.moveToFirst()) {
            // Checks only the first row: if the _id column is absent or null there, no row is read
            // and the list comes back empty, even if later rows hold data. Later rows are not
            // checked again.
            if (
                    cursor.getColumnIndex("_id") != -1
                            && cursor.getString(cursor.getColumnIndex("_id")) != null
                        ) {
                do {
                    final ScheduleItem item = new ScheduleItem();

                    final String[] columnNames = cursor.getColumnNames();
                    for (int i = 0, n = columnNames.length; i < n; i++) {
                        // Every column is read as text; numeric columns below go through
                        // Integer.parseInt, which throws NumberFormatException on null or
                        // non-integer text, so one such value aborts the whole call and no list is
                        // returned.
                        final String columnValue = cursor.getString(i);

                        // Columns are matched by exact name rather than position, so the query's
                        // column order does not matter; columns with no case here are ignored.
                        switch (columnNames[i]) {
                            // 固有処理：カレンダー選択日付データ
                            case "day_date":
                                // A null column leaves dayDate as it was, which for a new item is
                                // null.
                                if (columnValue != null) {
                                    // Splitting on commas turns "b,a" into two elements; Java's
                                    // split drops trailing empty strings, so "b,a," gives the same
                                    // two.
                                    final String[] dateArray = columnValue.split(",");
                                    // The split array is copied into a new ArrayList before
                                    // helper.sortedCopy, whose result becomes dayDate.
                                    item.setDayDate(helper.sortedCopy(new ArrayList(Arrays.asList(dateArray))));
                                }
                                break;
                            // 固有処理：日付CheckBox選択日付データ
                            case "day_auto_date":
                                if (columnValue != null) {
                                    final String[] dateArray = columnValue.split(",");
                                    // Unlike day_date, this list keeps the stored order;
                                    // getDayAutoDateText joins it back with commas, so "x,y" reads
                                    // back as "x,y".
                                    item.setDayAutoDate(new ArrayList(Arrays.asList(dateArray)));
                                }
                                break;
                            case "mon":
                                item.setMonthOption(Integer.parseInt(columnValue));
                                break;
                            case "day_week":
                                item.setDayWeek(columnValue);
                                break;
                            case "day_calendar_data": {
                                item.setDayCalendarData(columnValue);
                                break;
                            }
                            case "collect_time":
                                item.setCollectTime(columnValue);  // HHmm形式
                                break;
                            case "memo":
                                item.setMemo(columnValue);
                                break;
                            case "icon_resources_1":
                                item.setIconResource1(Integer.parseInt(columnValue));
                                break;
                            case "icon_resources_2":
                                item.setIconResource2(Integer.parseInt(columnValue));
                                break;
                            case "icon_resources_3":
                                item.setIconResource3(Integer.parseInt(columnValue));
                                break;
                            case "icon_resources_4":
                                item.setIconResource4(Integer.parseInt(columnValue));
                                break;
                            case "icon_color_1":
                                item.setIconColor1(Integer.parseInt(columnValue));
                                break;
                            case "icon_color_2":
                                item.setIconColor2(Integer.parseInt(columnValue));
                                break;
                            case "icon_color_3":
                                item.setIconColor3(Integer.parseInt(columnValue));
                                break;
                            case "icon_color_4":
                                item.setIconColor4(Integer.parseInt(columnValue));
                                break;
                            case "url_title":
                                item.setUrlTitle(columnValue);
                                break;
                            case "url":
                                item.setUrl(columnValue);
                                break;
                            case "main_alert":
                                item.setMainAlert(Integer.parseInt(columnValue));
                                break;
                            case "holiday_option":
                                item.setHolidayOption(Integer.parseInt(columnValue));
                                break;
                            case "after_alert":
                                item.setAfterAlert(Integer.parseInt(columnValue));
                                break;
                            case "before_alert":
                                item.setBeforeAlert(Integer.parseInt(columnValue));
                                break;
                            case "widget_alert":
                                item.setWidgetAlert(Integer.parseInt(columnValue));
                                break;
                            case "day_type":
                                item.setDayType(Integer.parseInt(columnValue));
                                break;
                            case "image_id":
                                item.setImageId(Integer.parseInt(columnValue));
                                break;
                            case "title":
                                item.setTitle(columnValue);
                                break;
                            case "day_option":
                                item.setDayOption(Integer.parseInt(columnValue));
                                break;
                            case "collect_type":
                                item.setCollectType(Integer.parseInt(columnValue));
                                break;
                            case "browser_id":
                                item.setBrowserId(Integer.parseInt(columnValue));
                                break;
                            // The guard above checked _id only on the first row; on later rows a
                            // null _id reaches parseInt here and throws.
                            case "_id":
                                item.setRecordId(Integer.parseInt(columnValue));
                                break;
                            case "calendar_week_type":
                                item.setCalendarWeekType(Integer.parseInt(columnValue));
                                break;
                            case "file_title":
                                item.setFileTitle(columnValue);
                                break;
                            case "file_path":
                                item.setFilePath(columnValue);
                                break;
                            case "file_original":
                                item.setFileOriginal(Integer.parseInt(columnValue));
                                break;
                        }
                    }
                    // Each row yields one item even when few columns matched; fields with no
                    // matching column keep the declared defaults of 0, null and false, not the
                    // values clearFields would set.
                    list.add(item);
                } while (cursor.moveToNext());
            }
        }
        // The cursor is left after its last row and is not closed here, so the caller still owns
        // it.
        return list;
    }

    /**
     * This and the next three private setters are called only from listFromCursor.
     */
    private void setUrl(final String val) {
        DebugLog.logMethodIf(false);
        url = val;
    }

    private void setUrlTitle(final String val) {
        DebugLog.logMethodIf(false);
        urlTitle = val;
    }

    private void setFilePath(final String val) {
        DebugLog.logMethodIf(false);
        filePath = val;
    }

    private void setFileTitle(final String val) {
        DebugLog.logMethodIf(false);
        fileTitle = val;
    }

    /**
     * The full test behind isBeforeAlertFull and isAfterAlertFull: only level 2 passes.
     */
    private boolean isTypeTwo(final int type) {
        DebugLog.logMethodIf(false);
        return type == 2;
    }

    /**
     * The on test shared by the main, widget, before, after and mode checks: 1 and 2 pass, 0 and
     * any other value fail.
     */
    private boolean isTypeOneOrTwo(final int type) {
        DebugLog.logMethodIf(false);
        return type == 1 || type == 2;
    }

    /**
     * 2 つのフラグから alert 値を返す
     * 両方 true → 2、isMaster のみ true → 1、それ以外 → 0
     */
    private int combineAlertFlags(final boolean isMaster, final boolean isSlave) {
        // isSlave counts only together with isMaster: (false, true) gives 0, the same as (false,
        // false).
        DebugLog.logMethodIf(false);
        if (isMaster && isSlave) return 2;
        if (isMaster)            return 1;
        return 0;
    }

    private String resolveAlertLabel(final int type, final Context context) {
        DebugLog.logMethodIf(false);

        // A new helper is made on each call and the label text is read from the context's theme,
        // so context must not be null.
        final AppHelper helper = new AppHelper();
        if (type == 0) {
            return helper.getThemeString(context.getTheme(), app.resources.ResourceIds.alertOffLabel);
        } else if (type == 1) {
            return helper.getThemeString(context.getTheme(), app.resources.ResourceIds.alertOnLabel);
        } else if (type == 2) {
            return helper.getThemeString(context.getTheme(), app.resources.ResourceIds.alertFullLabel);
        }
        // Levels outside 0 to 2, such as 3 or -1, get null, so every label getter can return null.
        return null;
    }

    // ===========================================-
    public String getDayCalendarData() {
        DebugLog.logMethodIf(false);
        return dayCalendarData;
    }

    // ===========================================-
    public void setPeriodEnd(final Calendar val) {
        DebugLog.logMethodIf(false);
        periodEnd = val;
    }

    // ===========================================-
    public void setNote(final String val) {
        DebugLog.logMethodIf(false);
        note = val;
    }

    // ===========================================-
    public int getCalendarWeekType() {
        DebugLog.logMethodIf(false);
        return calendarWeekType;
    }

    // ===========================================-
    public void setBeforeAlert(final int val) {
        DebugLog.logMethodIf(false);
        beforeAlert = val;
    }

    // ===========================================-
    public void setLabel(final String val) {
        DebugLog.logMethodIf(false);
        label = val;
    }

    // ===========================================-
    public String getCollectTime() {
        DebugLog.logMethodIf(false);
        return collectTime;
    }

    // ===========================================-
    public void setBeforeAlertFlags(final boolean isMaster, final boolean isSlave) {
        DebugLog.logMethodIf(false);
        beforeAlert = combineAlertFlags(isMaster, isSlave);
    }

    /**
     * Picks the time text to show: the caller's weekTimeValue for ALL, this item's collectTime for
     * INDIVIDUAL, and the fixed "2359" for any other choice. A null choice makes the enum switch
     * throw NullPointerException.
     */
    public String resolveDisplayTime(final Constants.CollectChoice checkBox4Value,
                                     final String weekTimeValue) {
        DebugLog.logMethodIf(false);
        switch (checkBox4Value) {
            case ALL:
                return weekTimeValue;
            case INDIVIDUAL:
                return collectTime;
            default:
                return "2359";
        }
    }

    // ===========================================-
    public void setPeriodStart(final Calendar val) {
        DebugLog.logMethodIf(false);
        periodStart = val;
    }

    // ===========================================-
    public int getCollectType() {
        DebugLog.logMethodIf(false);
        return collectType;
    }

    // ===========================================-
    public void setBrowserId(final int val) {
        DebugLog.logMethodIf(false);
        browserId = val;
    }

    // ===========================================-
    // dayAutoDate をカンマ区切りの文字列で返す
    // ===========================================-
    public String getDayAutoDateText() {
        // Each element is cast to String, so a non-String element throws ClassCastException; a
        // null or empty list yields an empty string.
        DebugLog.logMethodIf(false);
        final StringBuilder builder = new StringBuilder();
        if (dayAutoDate != null && !dayAutoDate.isEmpty()) {
            for (int i = 0; i < dayAutoDate.size(); i++) {
                builder.append((String) dayAutoDate.get(i))
                        .append(",");
            }
            // Every element was followed by a comma, so the last one is removed: [x, y] builds
            // "x,y," and returns "x,y". The emptiness check above keeps this from running on an
            // empty builder.
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    // ===========================================-
    public ArrayList getDayAutoDate() {
        // Returns the stored list itself, so changes made by the caller change this item.
        DebugLog.logMethodIf(false);
        return dayAutoDate;
    }

    /**
     * The raw field is returned as ArrayList<String> without checking its elements.
     */
    public ArrayList<String> getDayDate() {
        DebugLog.logMethodIf(false);
        return dayDate;
    }

    // ===========================================-
    public void setDayCalendarData(final String val) {
        DebugLog.logMethodIf(false);
        dayCalendarData = val;
    }

    // ===========================================-
    public int getDayOption() {
        DebugLog.logMethodIf(false);
        return dayOption;
    }

    // ===========================================-
    public void setCalendarWeekType(final int val) {
        DebugLog.logMethodIf(false);
        calendarWeekType = val;
    }

    // ===========================================-
    public int getDayType() {
        DebugLog.logMethodIf(false);
        return dayType;
    }

    // ===========================================-
    public void setCollectTime(final String val) {
        DebugLog.logMethodIf(false);
        collectTime = val;
    }

    // ===========================================-
    public String getDayWeek() {
        DebugLog.logMethodIf(false);
        return dayWeek;
    }

    // ===========================================-
    public void setCollectType(final int val) {
        DebugLog.logMethodIf(false);
        collectType = val;
    }

    // ===========================================-
    public int getAlertMode() {
        DebugLog.logMethodIf(false);
        return alertMode;
    }

    // ===========================================-
    public void setDayAutoDate(final ArrayList val) {
        DebugLog.logMethodIf(false);
        dayAutoDate = val;
    }

    // ===========================================-
    public boolean isAlertModeOn() {
        DebugLog.logMethodIf(false);
        // alertMode is 1 after clearFields or applyDefaults, so this is true on either path until
        // setAlertMode changes it.
        return isTypeOneOrTwo(getAlertMode());
    }

    // ===========================================-
    public void setDaySelected(final boolean val) {
        DebugLog.logMethodIf(false);
        daySelected = val;
    }

    // ===========================================-
    public int getHolidayOption() { return holidayOption; }
    /**
     * holidayOption is filled from holiday_option and the constructor's holidayIn; clearFields and
     * applyDefaults leave it unchanged.
     */
    public void setHolidayOption(final int val) { holidayOption = val; }

    public void setDayDate(final ArrayList val) {
        DebugLog.logMethodIf(false);
        dayDate = val;
    }

    // ===========================================-
    public int getIconColor1() {
        DebugLog.logMethodIf(false);
        return iconColor1;
    }

    // ===========================================-
    public void setDayOption(final int val) {
        DebugLog.logMethodIf(false);
        dayOption = val;
    }

    // ===========================================-
    public int getIconColor2() {
        DebugLog.logMethodIf(false);
        return iconColor2;
    }

    // ===========================================-
    public void setDayType(final int val) {
        DebugLog.logMethodIf(false);
        dayType = val;
    }

    // ===========================================-
    public int getIconColor3() {
        DebugLog.logMethodIf(false);
        return iconColor3;
    }

    // ===========================================-
    public void setDayWeek(final String val) {
        DebugLog.logMethodIf(false);
        dayWeek = val;
    }

    // ===========================================-
    public int getIconColor4() {
        DebugLog.logMethodIf(false);
        return iconColor4;
    }

    // ===========================================-
    // clear, then set the default day data and turn the alerts on
    // ===========================================-
    public void applyDefaults() {
        // clearFields must run first, because the setters after it override its values; moving it
        // later would undo the defaults. Compared with a cleared item, only dayCalendarData and
        // the main, widget, before and after levels end up different; alertMode stays 1, dayWeek
        // "0000000" and collectTime "0000".
        DebugLog.logMethodIf(false);
        clearFields();
        setCollectType(0);
        setDayType(0);
        setDayOption(0);
        setDayAutoDate(null);
        setDayDate(null);
        setMonthOption(0);
        setCalendarWeekType(0);
        setDayCalendarData("0000001");
        // Level 1 makes each On check true but each Full check false, so isActiveAlert is false
        // for a defaulted item.
        setMainAlert(1);
        setAlertMode(1);
        setWidgetAlert(1);
        setBeforeAlert(1);
        setAfterAlert(1);
    }

    // ===========================================-
    public int[] getIconColors() {
        // Builds a new array on each call in slot order 1 to 4; writing to it does not change the
        // item.
        DebugLog.logMethodIf(false);
        return new int[]{
                iconColor1,
                iconColor2,
                iconColor3,
                iconColor4
        };
    }

    // ===========================================-
    public int getIconResource1() {
        DebugLog.logMethodIf(false);
        return iconResource1;
    }

    // ===========================================-
    public void setAlertMode(final int val) {
        DebugLog.logMethodIf(false);
        alertMode = val;
    }

    // ===========================================-
    public int getIconResource2() {
        DebugLog.logMethodIf(false);
        return iconResource2;
    }

    // ===========================================-
    public void setIconColor1(final int val) {
        DebugLog.logMethodIf(false);
        iconColor1 = val;
    }

    // ===========================================-
    public int getIconResource3() {
        DebugLog.logMethodIf(false);
        return iconResource3;
    }

    // ===========================================-
    public void setIconColor2(final int val) {
        DebugLog.logMethodIf(false);
        iconColor2 = val;
    }

    // ===========================================-
    public int getIconResource4() {
        DebugLog.logMethodIf(false);
        return iconResource4;
    }

    // ===========================================-
    public int[] getIconResources() {
        // Same layout as getIconColors: a new array of the four icon resources, slot 1 first.
        DebugLog.logMethodIf(false);
        return new int[]{
                iconResource1,
                iconResource2,
                iconResource3,
                iconResource4
        };
    }

    // ===========================================-
    public void setIconColor3(final int val) {
        DebugLog.logMethodIf(false);
        iconColor3 = val;
    }

    // ===========================================-
    public int getRecordId() {
        DebugLog.logMethodIf(false);
        return recordId;
    }

    // ===========================================-
    public void setIconColor4(final int val) {
        DebugLog.logMethodIf(false);
        iconColor4 = val;
    }

    // ===========================================-
    public int getImageId() {
        DebugLog.logMethodIf(false);
        return imageId;
    }

    // ===========================================-
    public void setIconColors(final int[] val) {
        // Reads only indexes 0 to 3: a shorter array throws ArrayIndexOutOfBoundsException after
        // the earlier slots are already overwritten, extra elements are ignored, and null throws
        // NullPointerException.
        DebugLog.logMethodIf(false);
        iconColor1 = val[0];
        iconColor2 = val[1];
        iconColor3 = val[2];
        iconColor4 = val[3];
    }

    // ===========================================-
    public String getFilePath() {
        DebugLog.logMethodIf(false);
        return filePath;
    }

    // ===========================================-
    public void setIconResource1(final int val) {
        DebugLog.logMethodIf(false);
        iconResource1 = val;
    }

    // ===========================================-
    public boolean isActiveAlert() {
        // True only when the main alert is on (1 or 2) and the before or after alert is full (2).
        // For example main 1, before 2, after 0 gives true, while main 2, before 1, after 1 gives
        // false.
        DebugLog.logMethodIf(false);
        return isMainAlertOn() && (isBeforeAlertFull() || isAfterAlertFull());
    }

    // ===========================================-
    public String getFileTitle() {
        DebugLog.logMethodIf(false);
        return fileTitle;
    }

    // ===========================================-
    public void setIconResource2(final int val) {
        DebugLog.logMethodIf(false);
        iconResource2 = val;
    }

    // ===========================================-
    public int getMainAlert() {
        DebugLog.logMethodIf(false);
        return mainAlert;
    }

    // ===========================================-
    public void setIconResource3(final int val) {
        DebugLog.logMethodIf(false);
        iconResource3 = val;
    }

    // ===========================================-
    public boolean isMainAlertOn() {
        DebugLog.logMethodIf(false);
        return isTypeOneOrTwo(getMainAlert());
    }

    // ===========================================-
    public void setIconResource4(final int val) {
        DebugLog.logMethodIf(false);
        iconResource4 = val;
    }

    // ===========================================-
    public boolean isRepeating() {
        DebugLog.logMethodIf(false);
        // Any collectType other than Constants.CollectKind.NON.value counts as repeating.
        return getCollectType() != Constants.CollectKind.NON.value;
    }

    // ===========================================-
    public String getMainAlertLabel(final Context context) {
        DebugLog.logMethodIf(false);
        // May return null when mainAlert is outside 0 to 2; see resolveAlertLabel.
        return resolveAlertLabel(getMainAlert(), context);
    }

    // ===========================================-
    public void setIconResources(final int[] val) {
        // Same contract as setIconColors: indexes 0 to 3 are read in order, so a short array
        // leaves the earlier slots already overwritten before it throws.
        DebugLog.logMethodIf(false);
        iconResource1 = val[0];
        iconResource2 = val[1];
        iconResource3 = val[2];
        iconResource4 = val[3];
    }

    @Override
    public ScheduleItem clone() {
        // The blank item is returned only if super.clone throws; because this class implements
        // Cloneable, Object.clone does not throw CloneNotSupportedException here. Any exception is
        // printed and swallowed, so callers get an item rather than an exception.
        DebugLog.logMethodIf(false);
        ScheduleItem item = new ScheduleItem();
        try {
            // Object.clone copies fields one by one, so the clone shares the same Calendar objects
            // and date lists with the original; changing one of those objects through either item
            // affects both.
            item = (ScheduleItem) super.clone();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    // ===========================================-
    public Calendar getStartDate() {
        DebugLog.logMethodIf(false);
        return startDate;
    }

    // ===========================================-
    public void setRecordId(final int val) {
        DebugLog.logMethodIf(false);
        recordId = val;
    }

    // ===========================================-
    public int getAfterAlert() {
        DebugLog.logMethodIf(false);
        return afterAlert;
    }

    // ===========================================-
    public Calendar getEndDate() {
        DebugLog.logMethodIf(false);
        return endDate;
    }

    // ===========================================-
    public void setImageId(final int val) {
        DebugLog.logMethodIf(false);
        imageId = val;
    }

    // ===========================================-
    public String getMemo() {
        DebugLog.logMethodIf(false);
        return memo;
    }

    // ===========================================-
    public boolean isAfterAlertFull() {
        DebugLog.logMethodIf(false);
        return isTypeTwo(getAfterAlert());
    }

    // ===========================================-
    public int getMonthOption() {
        DebugLog.logMethodIf(false);
        return monthOption;
    }

    // ===========================================-
    public void setFileOriginal(final int val) {
        DebugLog.logMethodIf(false);
        fileOriginal = val;
    }

    // ===========================================-
    public boolean isAfterAlertOn() {
        DebugLog.logMethodIf(false);
        return isTypeOneOrTwo(getAfterAlert());
    }

    // ===========================================-
    public Long getEndTime() {
        DebugLog.logMethodIf(false);
        return endTime;
    }

    // ===========================================-
    public Calendar getPeriodEnd() {
        DebugLog.logMethodIf(false);
        return periodEnd;
    }

    // ===========================================-
    public Long getStartTime() {
        DebugLog.logMethodIf(false);
        return startTime;
    }

    // ===========================================-
    public void clearFields() {
        // Fields not named here keep their values: the URL and file fields, holidayOption, the
        // Calendar and Long fields and the four boolean flags. Each setter writes a separate
        // field, so their order does not matter.
        DebugLog.logMethodIf(false);
        setTitle(null);
        setRecordId(0);
        setCollectType(0);
        setDayType(0);
        setDayOption(0);
        setDayAutoDate(null);
        setDayDate(null);
        setMonthOption(0);
        setCalendarWeekType(0);
        // Both seven-character strings become all zeros and collectTime becomes "0000", so right
        // after clearing these three are non-null.
        setDayCalendarData("0000000");
        setDayWeek("0000000");
        setCollectTime("0000");
        setMemo(null);
        setBrowserId(0);
        setImageId(0);
        setMainAlert(0);    // アラーム   「なし」
        // alertMode is the one alert field reset to 1, not 0, so isAlertModeOn is true after
        // clearing while every other On check is false.
        setAlertMode(1);
        setWidgetAlert(0);  // ウィジェット   「なし」
        setBeforeAlert(0);  // 事前アラーム   「なし」
        setAfterAlert(0);   // 事後アラーム   「なし」
        setIconResource1(0);
        setIconResource2(0);
        setIconResource3(0);
        setIconResource4(0);
        setIconColor1(0);
        setIconColor2(0);
        setIconColor3(0);
        setIconColor4(0);
        setAlarmTone(null);
        setAlarmMessage(null);
        setNote(null);
        setLabel(null);
    }

    // ===========================================-
    public String getAfterAlertLabel(final Context context) {
        DebugLog.logMethodIf(false);
        return resolveAlertLabel(getAfterAlert(), context);
    }

    // ===========================================-
    public String getTitle() {
        DebugLog.logMethodIf(false);
        return title;
    }

    // ===========================================-
    public void setMainAlert(final int val) {
        DebugLog.logMethodIf(false);
        mainAlert = val;
    }

    // ===========================================-
    public int getWidgetAlert() {
        DebugLog.logMethodIf(false);
        return widgetAlert;
    }

    // ===========================================-
    public void setStartDate(final Calendar val) {
        DebugLog.logMethodIf(false);
        startDate = val;
    }

    // ===========================================-
    public boolean isWidgetAlertOn() {
        DebugLog.logMethodIf(false);
        return isTypeOneOrTwo(getWidgetAlert());
    }

    // ===========================================-
    public void setEndDate(final Calendar val) {
        DebugLog.logMethodIf(false);
        endDate = val;
    }

    // ===========================================-
    public String getWidgetAlertLabel(final Context context) {
        DebugLog.logMethodIf(false);
        return resolveAlertLabel(getWidgetAlert(), context);
    }

    // ===========================================-
    public void setReminderDate(final Calendar val) {
        DebugLog.logMethodIf(false);
        reminderDate = val;
    }

    // ===========================================-
    public String getAlarmTone() {
        DebugLog.logMethodIf(false);
        return alarmTone;
    }

    // ===========================================-
    public void setMemo(final String val) {
        DebugLog.logMethodIf(false);
        memo = val;
    }

    // ===========================================-
    public int getBeforeAlert() {
        DebugLog.logMethodIf(false);
        return beforeAlert;
    }

    // ===========================================-
    public String getAlarmMessage() {
        DebugLog.logMethodIf(false);
        return alarmMessage;
    }

    // ===========================================-
    public void setMonthOption(final int val) {
        DebugLog.logMethodIf(false);
        monthOption = val;
    }

    // ===========================================-
    public boolean isBeforeAlertFull() {
        DebugLog.logMethodIf(false);
        return isTypeTwo(getBeforeAlert());
    }

    // ===========================================-
    public String getNote() {
        DebugLog.logMethodIf(false);
        return note;
    }

    // ===========================================-
    public void setShownOnWidget(final boolean val) {
        DebugLog.logMethodIf(false);
        shownOnWidget = val;
    }

    // ===========================================-
    public boolean isBeforeAlertOn() {
        DebugLog.logMethodIf(false);
        return isTypeOneOrTwo(getBeforeAlert());
    }

    // ===========================================-
    public String getLabel() {
        DebugLog.logMethodIf(false);
        return label;
    }

    // ===========================================-
    public void setEndTime(final Long val) {
        DebugLog.logMethodIf(false);
        endTime = val;
    }

    // ===========================================-
    public boolean isDaySelected() {
        DebugLog.logMethodIf(false);
        return daySelected;
    }

    // ===========================================-
    public void setStartTime(final Long val) {
        DebugLog.logMethodIf(false);
        startTime = val;
    }

    // ===========================================-
    public boolean hasDayDate() {
        DebugLog.logMethodIf(false);
        // True only for a non-null, non-empty list; listFromCursor leaves dayDate null when the
        // day_date column is null or absent.
        return dayDate != null && !dayDate.isEmpty();
    }

    public void setNotifyEnabled(final boolean val) {
        DebugLog.logMethodIf(false);
        notifyEnabled = val;
    }

    // ===========================================-
    public Calendar getPeriodStart() {
        DebugLog.logMethodIf(false);
        return periodStart;
    }

    // ===========================================-
    public boolean isShownOnWidget() {
        DebugLog.logMethodIf(false);
        return shownOnWidget;
    }

    // ===========================================-
    public void setTitle(final String val) {
        DebugLog.logMethodIf(false);
        title = val;
    }

    // ===========================================-
    public String getBeforeAlertLabel(final Context context) {
        DebugLog.logMethodIf(false);
        // Each label getter passes its own level to resolveAlertLabel, so before and after use the
        // same three labels as main and widget.
        return resolveAlertLabel(getBeforeAlert(), context);
    }

    public boolean isNotifyEnabled() {
        DebugLog.logMethodIf(false);
        return notifyEnabled;
    }

    // ===========================================-
    public void setVibrateEnabled(final boolean val) {
        DebugLog.logMethodIf(false);
        vibrateEnabled = val;
    }

    // ===========================================-
    public int getBrowserId() {
        DebugLog.logMethodIf(false);
        return browserId;
    }

    // ===========================================-
    public boolean isVibrateEnabled() {
        DebugLog.logMethodIf(false);
        return vibrateEnabled;
    }

    // ===========================================-
    public void setWidgetAlert(final int val) {
        DebugLog.logMethodIf(false);
        widgetAlert = val;
    }

    // ===========================================-
    public String getUrl() {
        DebugLog.logMethodIf(false);
        return url;
    }

    // ===========================================-
    public void setAfterAlert(final int val) {
        DebugLog.logMethodIf(false);
        afterAlert = val;
    }

    // ===========================================-
    public void setAlarmTone(final String val) {
        DebugLog.logMethodIf(false);
        alarmTone = val;
    }

    // ===========================================-
    public String getUrlTitle() {
        DebugLog.logMethodIf(false);
        return urlTitle;
    }

    // ===========================================-
    public void setAfterAlertFlags(final boolean isMaster, final boolean isSlave) {
        DebugLog.logMethodIf(false);
        // Same mapping as setBeforeAlertFlags: (true, true) stores 2, which makes isAfterAlertFull
        // true and can satisfy isActiveAlert.
        afterAlert = combineAlertFlags(isMaster, isSlave);
    }

    // ===========================================-
    public void setAlarmMessage(final String val) {
        DebugLog.logMethodIf(false);
        alarmMessage = val;
    }
}

/*
 * Builds and pushes the RemoteViews for a family of home-screen widgets that show scheduled items
 * for today and the next two days. updateWidget is the entry point for each refresh. It creates a
 * fresh RemoteViews from the given layout, loads the visible items from now until midnight three
 * days ahead, and routes to updateEmptyWidget or updateWithEvents. Those fill the per-day cells
 * through fillEventTexts or fillEasyEvents and then hand off to updateViews, which schedules the
 * next refresh alarm, sets the tap action, backgrounds, font sizes, date texts and colors, and
 * pushes the views to every widget id. The remoteViews and appHelper fields are shared by all
 * these steps, so updateWidget must run first in a refresh, and instanceof checks on the concrete
 * subclass choose layout variants.
 */
package xml;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.res.ResourcesCompat;

import com.evretor.trashmanagement.display.calendar.CalendarActivity;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;

import app.analytics.AppHelper;
import app.analytics.AppHelper.WidgetViewHelper;
import app.analytics.SystemStateProvider;
import app.analytics.Constants.CollectChoice;
import app.analytics.Constants.ColorStyle;
import app.analytics.Constants.DataType;
import app.analytics.Constants.DateStyle;
import app.analytics.Constants.DateType;
import app.analytics.Constants.DesignType;
import app.analytics.Constants.IconKind;
import app.analytics.Constants.IconColor;
import app.analytics.Constants.IconType;
import app.analytics.Constants.NearTimeType;
import app.analytics.Constants.WeekCountPlan;
import app.analytics.Constants.TouchType;
import app.analytics.DebugLog;
import app.analytics.CalendarRepository;
import app.analytics.Preferences;
import app.analytics.AnalyticsLogger;
import app.model.ScheduleItem;
import app.reminder.AlarmScheduler;
import app.resources.AppStringId;
import resources.DimenIds;
import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractWidgetProvider extends AppWidgetProvider {
    /**
     * Header cells, one per shown day; updateViews gives each a background whose cut style comes
     * from getCutStyle with the cell's index.
     */
    private static final int[] headerTextIds = {ResourceIds.resIdTextWeek1, ResourceIds.resIdTextWeek2, ResourceIds.resIdTextWeek3};
    /**
     * As updateViews uses these three pairs, dateTextIds, weekTextIds and holidayTextIds belong to
     * the first, second and third shown day, filled from columns 0, 1 and 2 of the date table and
     * colored from calendars[0], [1] and [2].
     */
    private static final int[] dateTextIds = {ResourceIds.resIdTextDate1, ResourceIds.resIdTextDate2};
    private static final int[] weekTextIds = {ResourceIds.resIdTextWeekName1, ResourceIds.resIdTextWeekName2};
    private static final int[] holidayTextIds = {ResourceIds.resIdTextHoliday1, ResourceIds.resIdTextHoliday2};
    /**
     * Passed as the summary ids to fillEasyEvents; updateWidget hides them on every provider
     * except the easy one.
     */
    private static final int[] eventTextIds = {ResourceIds.resIdTextIcon1, ResourceIds.resIdTextIcon2, ResourceIds.resIdTextIcon3, ResourceIds.resIdTextIcon4};

    /**
     * Passed as the text ids to fillEasyEvents, and sized with the header font in updateViews.
     */
    private static final int[] smallTextIds = {ResourceIds.resIdTextEvent11, ResourceIds.resIdTextEvent12, ResourceIds.resIdTextEvent13, ResourceIds.resIdTextEvent14};
    /**
     * Passed as the alternate ids to fillEasyEvents; hidden on non-easy providers like
     * eventTextIds.
     */
    private static final int[] lunarTextIds = {ResourceIds.resIdTextEvent21, ResourceIds.resIdTextEvent22, ResourceIds.resIdTextEvent23, ResourceIds.resIdTextEvent24};

    /**
     * One row per shown day. Every entry gets the image background in updateViews; entry 4 is the
     * day text whose font grows to the highlight size when that day has a matching item.
     */
    private static final int[][] cellTextIds = {
            {ResourceIds.resIdText11, ResourceIds.resIdText12, ResourceIds.resIdText13, ResourceIds.resIdText14, ResourceIds.resIdTextDay1},
            {ResourceIds.resIdText21, ResourceIds.resIdText22, ResourceIds.resIdText23, ResourceIds.resIdText24, ResourceIds.resIdTextDay2},
            {ResourceIds.resIdText31, ResourceIds.resIdText32, ResourceIds.resIdText33, ResourceIds.resIdText34, ResourceIds.resIdTextDay3}
    };

    /**
     * Background view ids for each day row, passed as bgIds to the view helper together with the
     * matching row of cellTextIds.
     */
    private static final int[][] cellBackgroundIds = {
            {ResourceIds.resIdBg11, ResourceIds.resIdBgIcon1},
            {ResourceIds.resIdBg21, ResourceIds.resIdBgIcon2},
            {ResourceIds.resIdBg31, ResourceIds.resIdBgIcon3}
    };

    /**
     * Created lazily in updateWidget or onEnabled; the drawing methods dereference it without a
     * null check, so they rely on one of those having run on this instance.
     */
    private AppHelper appHelper;
    /**
     * Created lazily by each lifecycle callback so it exists whichever callback arrives first.
     */
    protected AnalyticsLogger analytics;
    /**
     * Replaced in every updateWidget; the fill methods reassign it to whatever the view helper
     * returns, so updateViews must read the field only after the fills finish.
     */
    private RemoteViews remoteViews;
    /** The configuration change receiver registered for each provider class while it has widgets. */
    private static final Map<Class<?>, WidgetReceiver> receivers = new HashMap<>();

    /**
     * True only when this is none of the three Simple providers and the app is neither in easy
     * mode nor in no-collect mode; it decides whether the first day's cell shows the time line.
     */
    private boolean isPlainProvider(Context context) {
        DebugLog.logMethod();
        return !(this instanceof SimpleSingleAppWidgetProvider) && !(this instanceof SimpleDoubleAppWidgetProvider) && !(this instanceof SimpleTripleAppWidgetProvider) && !this.appHelper.isEasyMode(context) && !this.appHelper.isNoneCollect(context);
    }

    /**
     * Used by the empty path, so the all-false flags give every day text the header font size
     * rather than the highlight size.
     */
    private void drawWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, Calendar currentTime, Calendar[] calendars, Intent intent,
                            int requestCode, boolean hasNearEvents, boolean hasCollectable, String[] headerTexts) {
        DebugLog.logMethod();
        updateViews(context, appWidgetManager, appWidgetIds, currentTime, calendars, intent, requestCode, hasNearEvents, hasCollectable, headerTexts, new boolean[]{false, false, false});
    }

    /**
     * Finishes a refresh after the fill methods: currentTime here is the next refresh time
     * computed by the caller, not the present moment, and calendars holds the three shown days.
     */
    private void updateViews(Context context, AppWidgetManager widgetManager, int[] widgetIds, Calendar currentTime,
                             Calendar[] calendars, Intent intent, int requestCode, boolean hasNearEvents,
                             boolean hasCollectable, String[] headerTexts, boolean[] hasEvents) {
        DebugLog.logMethod();

        // Cancelling before scheduling keeps a single pending refresh alarm per request code, even
        // when updates arrive repeatedly.
        AlarmScheduler alarmScheduler = new AlarmScheduler(context);
        alarmScheduler.cancelPendingIntent(requestCode, intent);
        alarmScheduler.scheduleWidgetAlarm(currentTime, requestCode, intent, widgetIds);

        Intent launchIntent;
        Preferences prefs = new Preferences(context);
        // The touch preference picks the activity the whole widget panel opens: the main menu,
        // with its splash flag off, or the calendar.
        if (TouchType.fromCode(prefs.getIntForMode(Preferences.PrefKey.WIDGET_TOUCH, appHelper.isEasyMode(context))) == TouchType.TOP) {
            launchIntent = new Intent(context, MainMenuActivity.class);
            launchIntent.putExtra("MAIN_MENU_SPLASH_FLG", false);
        } else {
            launchIntent = new Intent(context, CalendarActivity.class);
        }
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // PendingIntent.getActivity hands back the same token for equal intents under the same
        // request code, so the mapped code keeps each widget kind's tap action apart; unmapped
        // codes all share 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, mapIconId(requestCode), launchIntent, appHelper.getPendingIntentFlags());
        remoteViews.setOnClickPendingIntent(ResourceIds.resIdPanelWidget, pendingIntent);

        // Default panel backgrounds, indexed by cut style; the simple design replaces them below.
        int[] transparentBgs = ColorStyle.bgDrawables(ColorStyle.TRANSPARENT_ON_BORDER.getValue(), false);
        int headerColor, saturdayColor, sundayColor;
        int imageResId, cellBorderStyle;
        int imageColorId, backgroundColorId;
        boolean isTransparent;

        // The near palette is used while an item is inside the near window, otherwise the normal
        // palette. In the normal branch the two border flags are read per mode, while the near
        // branch reads them plainly.
        if (hasNearEvents) {
            backgroundColorId = prefs.getInt(Preferences.PrefKey.WIDGET_NEAR_TEXT_COLOR);
            headerColor = ResourcesCompat.getColor(context.getResources(), ColorStyle.resIdOf(backgroundColorId), null);
            saturdayColor = ResourcesCompat.getColor(context.getResources(), ColorStyle.resIdOf(prefs.getInt(Preferences.PrefKey.WIDGET_NEAR_SATURDAY_TEXT_COLOR)), null);
            sundayColor = ResourcesCompat.getColor(context.getResources(), ColorStyle.resIdOf(prefs.getInt(Preferences.PrefKey.WIDGET_NEAR_SUNDAY_TEXT_COLOR)), null);
            imageResId = ColorStyle.imageBgResId(prefs.getInt(Preferences.PrefKey.WIDGET_NEAR_IMAGE_BG_COLOR), prefs.getBoolean(Preferences.PrefKey.WIDGET_NEAR_IMAGE_BG_BORDER));
            imageColorId = prefs.getInt(Preferences.PrefKey.WIDGET_NEAR_BG_COLOR);
            isTransparent = prefs.getBoolean(Preferences.PrefKey.WIDGET_NEAR_BG_BORDER);
        } else {
            backgroundColorId = prefs.getInt(Preferences.PrefKey.WIDGET_NORMAL_TEXT_COLOR);
            headerColor = ResourcesCompat.getColor(context.getResources(), ColorStyle.resIdOf(backgroundColorId), null);
            saturdayColor = ResourcesCompat.getColor(context.getResources(), ColorStyle.resIdOf(prefs.getInt(Preferences.PrefKey.WIDGET_NORMAL_SATURDAY_TEXT_COLOR)), null);
            sundayColor = ResourcesCompat.getColor(context.getResources(), ColorStyle.resIdOf(prefs.getInt(Preferences.PrefKey.WIDGET_NORMAL_SUNDAY_TEXT_COLOR)), null);
            imageResId = ColorStyle.imageBgResId(prefs.getInt(Preferences.PrefKey.WIDGET_NORMAL_IMAGE_BG_COLOR), prefs.getBooleanForMode(Preferences.PrefKey.WIDGET_NORMAL_IMAGE_BG_BORDER, appHelper.isEasyMode(context)));
            imageColorId = prefs.getInt(Preferences.PrefKey.WIDGET_NORMAL_BG_COLOR);
            isTransparent = prefs.getBooleanForMode(Preferences.PrefKey.WIDGET_NORMAL_BG_BORDER, appHelper.isEasyMode(context));
        }

        // Cell backgrounds for the chosen background color and border flag, indexed by cut style
        // as returned from getCutStyle.
        int[] cellBackgrounds = ColorStyle.bgDrawables(imageColorId, isTransparent);

        // Easy mode overrides the palette. The image background becomes transparent-on-border,
        // with its border flag set only below Android 12. imageColorId flips to green when it was
        // yellow and to yellow otherwise; it is used only for the weekend override below, since
        // cellBackgrounds was already built. Weekends reset to blue and red, but when the text
        // color equals one of them, that weekend day takes the imageColorId color, so a red text
        // color with a yellow background gives green Sundays.
        if (appHelper.isEasyMode(context)) {
            imageResId = ColorStyle.imageBgResId(ColorStyle.TRANSPARENT_ON_BORDER.getValue(), Build.VERSION.SDK_INT < Build.VERSION_CODES.S);
            if (imageColorId == ColorStyle.YELLOW.getValue()) {
                imageColorId = ColorStyle.GREEN.getValue();
            } else {
                imageColorId = ColorStyle.YELLOW.getValue();
            }
            saturdayColor = ResourcesCompat.getColor(context.getResources(), ColorStyle.BLUE.getResId(), null);
            sundayColor = ResourcesCompat.getColor(context.getResources(), ColorStyle.RED.getResId(), null);
            if (backgroundColorId == ColorStyle.RED.getValue()) {
                sundayColor = ResourcesCompat.getColor(context.getResources(), ColorStyle.resIdOf(imageColorId), null);
            } else if (backgroundColorId == ColorStyle.BLUE.getValue()) {
                saturdayColor = ResourcesCompat.getColor(context.getResources(), ColorStyle.resIdOf(imageColorId), null);
            }
        } else {
            // The simple design drops the image background to transparent-on-border and swaps
            // roles: the panel gets the colored cell set and the header cells get the transparent
            // set.
            int designType = prefs.getIntForMode(Preferences.PrefKey.WIDGET_DESIGN_TYPE, appHelper.isEasyMode(context));
            if (designType == DesignType.SIMPLE.getValue()) {
                imageResId = ColorStyle.imageBgResId(ColorStyle.TRANSPARENT_ON_BORDER.getValue(), false);
                int[] simpleBgs = ColorStyle.bgDrawables(ColorStyle.TRANSPARENT_ON_BORDER.getValue(), false);
                // The simple design swaps the panel and cell backgrounds
                transparentBgs = cellBackgrounds;
                cellBackgrounds = simpleBgs;
            }
        }

        // A transparent panel uses the normal cut style and an opaque one the uncut style.
        if (isTransparent) {
            remoteViews.setInt(ResourceIds.resIdPanelWidget, "setBackgroundResource", transparentBgs[ColorStyle.CutStyle.NORMAL.getValue()]);
        } else {
            remoteViews.setInt(ResourceIds.resIdPanelWidget, "setBackgroundResource", transparentBgs[ColorStyle.CutStyle.NOT_CUT.getValue()]);
        }

        // Each header cell's cut depends on its position and the provider shape; for a triple
        // provider on Android 12 or later that gives left, none and right cuts.
        for (int i = 0; i < headerTextIds.length; i++) {
            cellBorderStyle = getCutStyle(i, isTransparent);
            remoteViews.setInt(headerTextIds[i], "setBackgroundResource", cellBackgrounds[cellBorderStyle]);
        }

        // The same image background goes behind the event-time row and behind every cell text,
        // including the day texts.
        remoteViews.setInt(ResourceIds.resIdBgEventTime, "setBackgroundResource", imageResId);
        for (int[] rowIds : cellTextIds) {
            for (int id : rowIds) {
                remoteViews.setInt(id, "setBackgroundResource", imageResId);
            }
        }

        // Easy widgets use their own dimension set. In the setTextViewTextSize calls below, unit 2
        // is TypedValue.COMPLEX_UNIT_SP.
        int baseFontSize, headerFontSize, eventFontSize;
        if (this instanceof EasyAppWidgetProvider) {
            baseFontSize = appHelper.getWidgetTextSize(context, DimenIds.easyDateTextSize);
            headerFontSize = appHelper.getWidgetTextSize(context, DimenIds.easyDetailTextSize);
            eventFontSize = appHelper.getWidgetTextSize(context, DimenIds.easyHighlightTextSize);
        } else {
            baseFontSize = appHelper.getWidgetTextSize(context, DimenIds.normalDateTextSize);
            headerFontSize = appHelper.getWidgetTextSize(context, DimenIds.normalDetailTextSize);
            eventFontSize = appHelper.getWidgetTextSize(context, DimenIds.normalHighlightTextSize);
        }

        remoteViews.setTextViewTextSize(dateTextIds[0], 2, (float) baseFontSize);
        remoteViews.setTextViewTextSize(dateTextIds[1], 2, (float) baseFontSize);
        remoteViews.setTextViewTextSize(weekTextIds[0], 2, (float) baseFontSize);
        remoteViews.setTextViewTextSize(weekTextIds[1], 2, (float) baseFontSize);
        remoteViews.setTextViewTextSize(holidayTextIds[0], 2, (float) baseFontSize);
        remoteViews.setTextViewTextSize(holidayTextIds[1], 2, (float) baseFontSize);
        remoteViews.setTextViewTextSize(smallTextIds[0], 2, (float) headerFontSize);
        remoteViews.setTextViewTextSize(smallTextIds[1], 2, (float) headerFontSize);
        remoteViews.setTextViewTextSize(smallTextIds[2], 2, (float) headerFontSize);
        remoteViews.setTextViewTextSize(smallTextIds[3], 2, (float) headerFontSize);
        remoteViews.setTextViewTextSize(ResourceIds.resIdTextEventTime1, 2, (float) headerFontSize);
        remoteViews.setTextViewTextSize(ResourceIds.resIdTextEventTime2, 2, (float) headerFontSize);

        // A day with a matching item gets the larger highlight size on its day text, so it stands
        // out from empty days.
        if (hasEvents[0]) {
            remoteViews.setTextViewTextSize(cellTextIds[0][4], 2, (float) eventFontSize);
        } else {
            remoteViews.setTextViewTextSize(cellTextIds[0][4], 2, (float) headerFontSize);
        }
        if (hasEvents[1]) {
            remoteViews.setTextViewTextSize(cellTextIds[1][4], 2, (float) eventFontSize);
        } else {
            remoteViews.setTextViewTextSize(cellTextIds[1][4], 2, (float) headerFontSize);
        }
        if (hasEvents[2]) {
            remoteViews.setTextViewTextSize(cellTextIds[2][4], 2, (float) eventFontSize);
        } else {
            remoteViews.setTextViewTextSize(cellTextIds[2][4], 2, (float) headerFontSize);
        }

        // Row 0 and row 1 of the date table hold the two visible texts per day, a non-null entry
        // in row 2 marks that day as a holiday, and row 3 holds the accessibility text for each
        // day.
        DateType dateType = DateType.fromCode(prefs.getInt(Preferences.PrefKey.WIDGET_DATE_TYPE));
        WeekCountPlan weekCountPlan = WeekCountPlan.fromCode(prefs.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE));
        DateStyle holidayStyle = DateStyle.fromCode(prefs.getInt(Preferences.PrefKey.OVERALL_HOLIDAY_TYPE));
        String[][] dateTable = appHelper.buildDateTable(dateType, weekCountPlan, holidayStyle, context, calendars);

        // Easy widgets show the week-date view, hide both event-time lines, and replace the first
        // day's date pair with the header labels from updateWithEvents; the other widgets take
        // that pair from the date table.
        if (this instanceof EasyAppWidgetProvider) {
            remoteViews.setViewVisibility(ResourceIds.resIdTextWeekDate, View.VISIBLE);
            remoteViews.setViewVisibility(ResourceIds.resIdTextEventTime1, View.GONE);
            remoteViews.setViewVisibility(ResourceIds.resIdTextEventTime2, View.GONE);
            remoteViews.setTextViewText(dateTextIds[0], appHelper.buildColoredHtml(context, headerTexts[0]));
            remoteViews.setTextViewText(dateTextIds[1], appHelper.buildColoredHtml(context, headerTexts[1]));
        } else {
            remoteViews.setViewVisibility(ResourceIds.resIdTextWeekDate, View.GONE);
            remoteViews.setTextViewText(dateTextIds[0], appHelper.buildColoredHtml(context, dateTable[0][0]));
            remoteViews.setTextViewText(dateTextIds[1], appHelper.buildColoredHtml(context, dateTable[1][0]));
        }
        remoteViews.setTextViewText(weekTextIds[0], appHelper.buildColoredHtml(context, dateTable[0][1]));
        remoteViews.setTextViewText(weekTextIds[1], appHelper.buildColoredHtml(context, dateTable[1][1]));
        remoteViews.setTextViewText(holidayTextIds[0], appHelper.buildColoredHtml(context, dateTable[0][2]));
        remoteViews.setTextViewText(holidayTextIds[1], appHelper.buildColoredHtml(context, dateTable[1][2]));

        // Both views of a day share one content description from row 3, so screen readers announce
        // each day once per view with the same text.
        remoteViews.setContentDescription(dateTextIds[0], dateTable[3][0]);
        remoteViews.setContentDescription(dateTextIds[1], dateTable[3][0]);
        remoteViews.setContentDescription(weekTextIds[0], dateTable[3][1]);
        remoteViews.setContentDescription(weekTextIds[1], dateTable[3][1]);
        remoteViews.setContentDescription(holidayTextIds[0], dateTable[3][2]);
        remoteViews.setContentDescription(holidayTextIds[1], dateTable[3][2]);

        // Sets the first event-time line; the second line is written by fillEventTexts when the
        // first day is shown with times.
        if (hasCollectable) {
            remoteViews.setTextViewText(ResourceIds.resIdTextEventTime1, context.getResources().getText(AppStringId.collectableLabel));
        } else {
            remoteViews.setTextViewText(ResourceIds.resIdTextEventTime1, context.getResources().getText(AppStringId.notCollectableLabel));
        }

        // Every text starts in the header color; non-easy widgets then recolor weekends and
        // holidays per day.
        remoteViews.setTextColor(dateTextIds[0], headerColor);
        remoteViews.setTextColor(dateTextIds[1], headerColor);
        remoteViews.setTextColor(weekTextIds[0], headerColor);
        remoteViews.setTextColor(weekTextIds[1], headerColor);
        remoteViews.setTextColor(holidayTextIds[0], headerColor);
        remoteViews.setTextColor(holidayTextIds[1], headerColor);
        remoteViews.setTextColor(ResourceIds.resIdTextEventTime1, headerColor);
        remoteViews.setTextColor(ResourceIds.resIdTextEventTime2, headerColor);
        remoteViews.setTextColor(smallTextIds[0], headerColor);
        remoteViews.setTextColor(smallTextIds[1], headerColor);
        remoteViews.setTextColor(smallTextIds[2], headerColor);
        remoteViews.setTextColor(smallTextIds[3], headerColor);
        remoteViews.setTextColor(cellTextIds[0][4], headerColor);
        remoteViews.setTextColor(cellTextIds[1][4], headerColor);
        remoteViews.setTextColor(cellTextIds[2][4], headerColor);

        // Easy widgets skip this, so all their day texts keep the header color.
        if (!(this instanceof EasyAppWidgetProvider)) {
            // The Sunday or holiday test comes first, so a holiday on a Saturday takes the Sunday
            // color.
            if (calendars[0].get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || dateTable[2][0] != null) {
                remoteViews.setTextColor(dateTextIds[0], sundayColor);
                remoteViews.setTextColor(dateTextIds[1], sundayColor);
            } else if (calendars[0].get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                remoteViews.setTextColor(dateTextIds[0], saturdayColor);
                remoteViews.setTextColor(dateTextIds[1], saturdayColor);
            }
            if (calendars[1].get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || dateTable[2][1] != null) {
                remoteViews.setTextColor(weekTextIds[0], sundayColor);
                remoteViews.setTextColor(weekTextIds[1], sundayColor);
            } else if (calendars[1].get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                remoteViews.setTextColor(weekTextIds[0], saturdayColor);
                remoteViews.setTextColor(weekTextIds[1], saturdayColor);
            }
            if (calendars[2].get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || dateTable[2][2] != null) {
                remoteViews.setTextColor(holidayTextIds[0], sundayColor);
                remoteViews.setTextColor(holidayTextIds[1], sundayColor);
            } else if (calendars[2].get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                remoteViews.setTextColor(holidayTextIds[0], saturdayColor);
                remoteViews.setTextColor(holidayTextIds[1], saturdayColor);
            }
        }

        // One RemoteViews object is pushed to every id of this provider, so all of its widgets
        // look identical.
        for (int widgetId : widgetIds) {
            widgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Expects a non-empty list, since the first display entry is read without a check, ordered so
     * that items sharing a day sit next to each other; only adjacent same-day items are merged.
     */
    private void updateWithEvents(Context context, AppWidgetManager appWidgetManager, int[] widgetIds,
                                  ArrayList<ScheduleItem> events, Calendar currentTime, Intent intent, int requestCode) {
        DebugLog.logMethod();

        Preferences prefs = new Preferences(context);
        ArrayList<ScheduleItem> displayEvents = new ArrayList<>();
        ScheduleItem mergedEvent = new ScheduleItem();
        mergedEvent.clearFields();

        // A single item is shown alone after icon styling; its title is copied into the alarm-tone
        // slot, which the fill methods read as the first message.
        if (events.size() == 1) {
            ScheduleItem event = applyIconStyle(context, events.get(0).clone());
            event.setAlarmTone(event.getTitle());
            displayEvents.add(event);
        } else {
            // Items on the same day are merged into one entry with up to four icons
            int eventCount = 0;
            // Walk-through for days [A, A, A, B]: at i=0 item 0 is cloned and item 1 goes into
            // icon slot 2; at i=1 item 2 goes into slot 3; at i=2 the next day differs, so the
            // merged entry is added and reset; at i=3, the last item, with the count at zero, is
            // added alone. The result has two entries.
            for (int i = 0; i < events.size(); i++) {
                if (mergedEvent == null) {
                    mergedEvent = new ScheduleItem();
                    mergedEvent.clearFields();
                }
                // When the count is not zero the last item was already folded into the running
                // merged entry, so it is skipped here and the merged entry is added after the
                // loop.
                if (i == events.size() - 1) {
                    if (eventCount != 0) {
                        continue;
                    }
                    ScheduleItem event = applyIconStyle(context, events.get(i).clone());
                    event.setAlarmTone(event.getTitle());
                    displayEvents.add(event);
                } else {
                    // A new group starts from a clone, so the repository's items are never
                    // modified.
                    if (eventCount == 0) {
                        mergedEvent = events.get(i).clone();
                        mergedEvent.setAlarmTone(mergedEvent.getTitle());
                    }
                    // The icon-2 to icon-4 slots are cleared once per group, and each later
                    // same-day item adds its first icon and title into the next slot. A fifth or
                    // later item turns the fourth slot into the overflow marker with the "more
                    // items" label.
                    if (appHelper.compareYearMonthDay(events.get(i).getStartDate(), events.get(i + 1).getStartDate()) == 0) {
                        if (eventCount == 0) {
                            mergedEvent.setIconResource2(0);
                            mergedEvent.setIconResource3(0);
                            mergedEvent.setIconResource4(0);
                            mergedEvent.setIconColor2(0);
                            mergedEvent.setIconColor3(0);
                            mergedEvent.setIconColor4(0);
                        }
                        eventCount++;
                        if (eventCount == 1) {
                            mergedEvent.setIconResource2(events.get(i + 1).getIconResource1());
                            mergedEvent.setIconColor2(events.get(i + 1).getIconColor1());
                            mergedEvent.setAlarmMessage(events.get(i + 1).getTitle());
                        } else if (eventCount == 2) {
                            mergedEvent.setIconResource3(events.get(i + 1).getIconResource1());
                            mergedEvent.setIconColor3(events.get(i + 1).getIconColor1());
                            mergedEvent.setNote(events.get(i + 1).getTitle());
                        } else if (eventCount == 3) {
                            mergedEvent.setIconResource4(events.get(i + 1).getIconResource1());
                            mergedEvent.setIconColor4(events.get(i + 1).getIconColor1());
                            mergedEvent.setLabel(events.get(i + 1).getTitle());
                        } else {
                            mergedEvent.setLabel(context.getResources().getString(AppStringId.moreItemsLabel));
                            mergedEvent.setIconResource4(IconType.OVER.getValue());
                        }
                        continue;
                    }
                    // Icon styling is applied only to ungrouped entries, so a merged group keeps
                    // all of its collected icons.
                    if (eventCount == 0) {
                        mergedEvent = applyIconStyle(context, mergedEvent);
                        mergedEvent.setAlarmTone(mergedEvent.getTitle());
                    }
                    displayEvents.add(mergedEvent);
                }
                // Clearing both lets the next pass start a fresh group; a continue above skips
                // this reset so a group can grow.
                eventCount = 0;
                mergedEvent = null;
            }
            if (mergedEvent != null) {
                displayEvents.add(mergedEvent);
            }
        }

        // The three shown days keep the current time of day; only the date moves ahead by zero,
        // one and two days.
        Calendar[] dayCalendars = new Calendar[]{(Calendar) currentTime.clone(), (Calendar) currentTime.clone(), (Calendar) currentTime.clone()};
        dayCalendars[1].add(Calendar.DAY_OF_MONTH, 1);
        dayCalendars[2].add(Calendar.DAY_OF_MONTH, 2);

        boolean[] hasEvents = new boolean[]{false, false, false};
        String[] headerLabels = new String[2];
        boolean isNear = false;
        boolean hasCollectable;

        // Near styling needs three things: the first entry due within the preferred window, the
        // near-use preference on for the current mode, and collection not switched off.
        if (appHelper.isDueWithin(displayEvents.get(0).getStartTime(), displayEvents.get(0).isNotifyEnabled(),
                NearTimeType.windowMinutes(prefs.getInt(Preferences.PrefKey.WIDGET_NEAR_TIME)))
                && prefs.getBooleanForMode(Preferences.PrefKey.WIDGET_NEAR_USE, appHelper.isEasyMode(context)) && !appHelper.isNoneCollect(context)) {
            isNear = true;
        }

        hasCollectable = appHelper.isCollectable(DataType.fromCode(prefs.getInt(Preferences.PrefKey.WIDGET_DATA_TYPE)),
                displayEvents.get(0).getStartTime());

        // Easy widgets show a single day: today if it has an item, else tomorrow, with header
        // labels to match. The third day is never checked, so its flag stays false.
        if (this instanceof EasyAppWidgetProvider) {
            hasEvents[0] = fillEasyEvents(context, displayEvents, smallTextIds, lunarTextIds, eventTextIds, dayCalendars[0], true);
            if (!hasEvents[0]) {
                hasEvents[1] = fillEasyEvents(context, displayEvents, smallTextIds, lunarTextIds, eventTextIds, dayCalendars[1], false);
                if (!hasEvents[1]) {
                    headerLabels[0] = context.getResources().getText(AppStringId.noEventHeaderTop).toString();
                    headerLabels[1] = context.getResources().getText(AppStringId.noEventHeaderBottom).toString();
                } else {
                    headerLabels[0] = context.getResources().getText(AppStringId.tomorrowHeaderTop).toString();
                    headerLabels[1] = context.getResources().getText(AppStringId.tomorrowHeaderBottom).toString();
                }
            } else {
                headerLabels[0] = context.getResources().getText(AppStringId.todayHeaderTop).toString();
                headerLabels[1] = context.getResources().getText(AppStringId.todayHeaderBottom).toString();
            }
        } else {
            // Icons are tinted orange when the image background is black, or is transparent over a
            // black background, so that they stay visible on the dark surface.
            int bgColorId, imageColorId;
            IconColor tint = IconColor.BLACK;
            if (isNear) {
                bgColorId = prefs.getInt(Preferences.PrefKey.WIDGET_NEAR_BG_COLOR);
                imageColorId = prefs.getInt(Preferences.PrefKey.WIDGET_NEAR_IMAGE_BG_COLOR);
            } else {
                bgColorId = prefs.getInt(Preferences.PrefKey.WIDGET_NORMAL_BG_COLOR);
                imageColorId = prefs.getInt(Preferences.PrefKey.WIDGET_NORMAL_IMAGE_BG_COLOR);
            }
            if (imageColorId == ColorStyle.BLACK.getValue() || (imageColorId == ColorStyle.TRANSPARENT_ON_BORDER.getValue() && bgColorId == ColorStyle.BLACK.getValue())) {
                tint = IconColor.ORANGE;
            }
            // Only the first day gets the time line and the event-time header, and only it
            // receives the collectable flag.
            hasEvents[0] = fillEventTexts(context, displayEvents, cellTextIds[0], cellBackgroundIds[0], dayCalendars[0], isPlainProvider(context), true, hasCollectable, tint);
            hasEvents[1] = fillEventTexts(context, displayEvents, cellTextIds[1], cellBackgroundIds[1], dayCalendars[1], false, false, false, tint);
            hasEvents[2] = fillEventTexts(context, displayEvents, cellTextIds[2], cellBackgroundIds[2], dayCalendars[2], false, false, false, tint);
        }

        Calendar nextAlarmTime;
        // With notifications on, the widget refreshes at the next whole minute, so 10:15:42
        // becomes 10:16:00; milliseconds are left as they are.
        if (displayEvents.get(0).isNotifyEnabled()) {
            nextAlarmTime = (Calendar) currentTime.clone();
            nextAlarmTime.add(Calendar.MINUTE, 1);
            nextAlarmTime.set(Calendar.SECOND, 0);
        } else {
            nextAlarmTime = appHelper.computeNextAlarmTime(displayEvents.get(0).getStartTime(), displayEvents.get(0).isNotifyEnabled(),
                    currentTime, DataType.fromCode(prefs.getInt(Preferences.PrefKey.WIDGET_DATA_TYPE)) == DataType.NEAR,
                    NearTimeType.fromCode(prefs.getInt(Preferences.PrefKey.WIDGET_NEAR_TIME)),
                    prefs.getBooleanForMode(Preferences.PrefKey.WIDGET_NEAR_USE, appHelper.isEasyMode(context)), hasEvents[0]);
        }
        // The computed refresh time goes in as the currentTime argument, which updateViews uses to
        // schedule the next alarm.
        updateViews(context, appWidgetManager, widgetIds, nextAlarmTime, dayCalendars, intent, requestCode, isNear, hasCollectable, headerLabels, hasEvents);
    }

    /**
     * Returns an index into a background set. Below Android 12 it is always the normal cut, and
     * opaque backgrounds are never cut. Otherwise the cut follows the provider shape: doubles cut
     * index 0 left and every later index right, triples cut left, none and right, and the vertical
     * triple cuts top, left-bottom and right-bottom.
     */
    private int getCutStyle(int index, boolean isTransparent) {
        DebugLog.logMethod();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return ColorStyle.CutStyle.NORMAL.getValue();
        }

        if (!isTransparent) {
            return ColorStyle.CutStyle.NOT_CUT.getValue();
        }
        if (this instanceof SimpleSingleAppWidgetProvider || this instanceof NormalSingleAppWidgetProvider) {
            return ColorStyle.CutStyle.NORMAL.getValue();
        }
        if (this instanceof SimpleDoubleAppWidgetProvider || this instanceof NormalDoubleAppWidgetProvider) {
            if (index == 0) {
                return ColorStyle.CutStyle.LEFT_CUT.getValue();
            } else {
                return ColorStyle.CutStyle.RIGHT_CUT.getValue();
            }
        }
        if (this instanceof SimpleTripleAppWidgetProvider || this instanceof NormalTripleAppWidgetProvider) {
            if (index == 0) {
                return ColorStyle.CutStyle.LEFT_CUT.getValue();
            } else if (index == 1) {
                return ColorStyle.CutStyle.NOT_CUT.getValue();
            } else {
                return ColorStyle.CutStyle.RIGHT_CUT.getValue();
            }
        }
        if ((this instanceof NormalTripleVerticalAppWidgetProvider)) {
            if (index == 0) {
                return ColorStyle.CutStyle.TOP_CUT.getValue();
            } else if (index == 1) {
                return ColorStyle.CutStyle.LEFT_BOTTOM_CUT.getValue();
            } else {
                return ColorStyle.CutStyle.RIGHT_BOTTOM_CUT.getValue();
            }
        }
        return ColorStyle.CutStyle.NORMAL.getValue();
    }

    // Request code of the launch PendingIntent for each widget request code
    private int mapIconId(int requestCode) {
        // Each handled code maps to itself plus ten, so 43 gives 0x35, which is 53.
        DebugLog.logMethod();
        switch (requestCode) {
            case 40:
                return 0x32;
            case 41:
                return 0x33;


            case 42:
                return 0x34;
            case 43:
                return 0x35;
            case 44:
                return 0x36;
            case 45:
                return 0x37;
            case 46:
                return 0x38;
            case 47:
                return 0x39;
        }
        return 0;
    }

    /**
     * Convenience form for the empty path, with no collectable line and the default black tint.
     */
    private boolean fillEventText(Context context, ArrayList<ScheduleItem> events, int[] textIds, int[] bgIds, Calendar date, boolean showTimes, boolean showHeader) {
        DebugLog.logMethod();
        return fillEventTexts(context, events, textIds, bgIds, date, showTimes, showHeader, false, IconColor.BLACK);
    }

    /**
     * Fills one day's cells from the first entry whose start date falls on the given day; any
     * later entries for that day are ignored because of the break. It returns whether a match was
     * found, which updateWithEvents uses for font sizing and refresh timing.
     */
    private boolean fillEventTexts(Context context, ArrayList<ScheduleItem> events, int[] textIds, int[] bgIds,
                                   Calendar date, boolean showTimes, boolean showHeader, boolean hasCollectable, IconColor tint) {
        DebugLog.logMethod();

        Preferences prefs = new Preferences(context);
        WidgetViewHelper viewHelper = appHelper.new WidgetViewHelper();

        int[] iconResources = new int[4];
        int[] iconColors = new int[4];
        String[] messages = new String[4];
        boolean hasEvents = false;

        if (events != null && !events.isEmpty()) {
            for (int i = 0; i < events.size(); i++) {
                if (appHelper.compareYearMonthDay(date, events.get(i).getStartDate()) == 0) {
                    ScheduleItem event = events.get(i);
                    // The four message slots mirror what updateWithEvents stored: the first title
                    // in the alarm tone, then the alarm message, the note and the label.
                    iconResources[0] = event.getIconResource1();
                    iconResources[1] = event.getIconResource2();
                    iconResources[2] = event.getIconResource3();
                    iconResources[3] = event.getIconResource4();
                    iconColors[0] = event.getIconColor1();
                    iconColors[1] = event.getIconColor2();
                    iconColors[2] = event.getIconColor3();
                    iconColors[3] = event.getIconColor4();
                    messages[0] = event.getAlarmTone();
                    messages[1] = event.getAlarmMessage();
                    messages[2] = event.getNote();
                    messages[3] = event.getLabel();
                    hasEvents = true;
                    // When the entry is collectable, the second time line shows either the notify
                    // label or the remaining time. Otherwise it shows a time resolved from the
                    // overall collect settings, formatted for display.
                    if (showTimes) {
                        if (hasCollectable) {
                            if (event.isNotifyEnabled()) {
                                remoteViews.setTextViewText(ResourceIds.resIdTextEventTime2, context.getResources().getText(AppStringId.notifyEnabledLabel));
                            } else {
                                String remainingTime = appHelper.formatRemainingTime(event.getStartTime(),
                                        event.isNotifyEnabled(), true, false, event.getStartDate(), date, context);
                                remoteViews.setTextViewText(ResourceIds.resIdTextEventTime2, remainingTime);
                            }
                        } else {
                            String displayTime = event.resolveDisplayTime(CollectChoice.fromCode(prefs.getInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE)),
                                    prefs.getString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME));
                            displayTime = appHelper.formatTimeString(displayTime, context);
                            remoteViews.setTextViewText(ResourceIds.resIdTextEventTime2, displayTime);
                        }
                    }
                    break;
                }
            }
        }

        // With no match, the first three icons are cleared and the fourth slot carries the nothing
        // marker, so the helper draws an explicit empty state.
        if (!hasEvents) {
            iconResources[0] = 0;
            iconResources[1] = 0;
            iconResources[2] = 0;
            iconResources[3] = IconType.NOTHING.getValue();
        }

        // Only the header day controls the event-time background, which is visible only when that
        // day shows times and has a match.
        if (showHeader) {
            if (showTimes) {
                if (hasEvents) {
                    remoteViews.setViewVisibility(ResourceIds.resIdBgEventTime, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(ResourceIds.resIdBgEventTime, View.GONE);
                }
            } else {
                remoteViews.setViewVisibility(ResourceIds.resIdBgEventTime, View.GONE);
            }
        }

        // The helper's return value replaces the shared field, so later steps build on the views
        // it produced.
        remoteViews = viewHelper.setupRemoteViews(remoteViews, textIds, bgIds, iconResources, iconColors, messages, tint, context);
        return hasEvents;
    }

    /**
     * Works like fillEventTexts but writes no time line. It always hides the week-name view,
     * always shows the event-time background, and chooses the helper variant from the secondary
     * config flag; the extra variant also receives the tomorrow-message view id.
     */
    private boolean fillEasyEvents(Context context, ArrayList<ScheduleItem> events, int[] textIds, int[] alterIds,
                                   int[] summaryIds, Calendar date, boolean showTimes) {
        DebugLog.logMethod();

        Preferences prefs = new Preferences(context);
        WidgetViewHelper viewHelper = appHelper.new WidgetViewHelper();

        int[] iconResources = new int[4];
        int[] iconColors = new int[4];
        String[] messages = new String[4];
        boolean hasEvents = false;

        if (events != null && !events.isEmpty()) {
            for (int i = 0; i < events.size(); i++) {
                if (appHelper.compareYearMonthDay(date, events.get(i).getStartDate()) == 0) {
                    ScheduleItem event = events.get(i);
                    iconResources[0] = event.getIconResource1();
                    iconResources[1] = event.getIconResource2();
                    iconResources[2] = event.getIconResource3();
                    iconResources[3] = event.getIconResource4();
                    iconColors[0] = event.getIconColor1();
                    iconColors[1] = event.getIconColor2();
                    iconColors[2] = event.getIconColor3();
                    iconColors[3] = event.getIconColor4();
                    messages[0] = event.getAlarmTone();
                    messages[1] = event.getAlarmMessage();
                    messages[2] = event.getNote();
                    messages[3] = event.getLabel();
                    hasEvents = true;
                    break;
                }
            }
        }

        if (!hasEvents) {
            iconResources[0] = 0;
            iconResources[1] = 0;
            iconResources[2] = 0;
            iconResources[3] = IconType.NOTHING.getValue();
        }

        remoteViews.setViewVisibility(ResourceIds.resIdTextWeekName, View.GONE);
        remoteViews.setViewVisibility(ResourceIds.resIdBgEventTime, View.VISIBLE);

        if (new SystemStateProvider(context).isSecondaryConfigFlag()) {
            remoteViews = viewHelper.buildRemoteViewsWithExtra(remoteViews, textIds, alterIds, summaryIds, iconResources, iconColors, messages, context, ResourceIds.resIdTextTomorrowMsg);
        } else {
            remoteViews = viewHelper.buildRemoteViews(remoteViews, textIds, alterIds, summaryIds, iconResources, iconColors, messages, context);
        }
        return hasEvents;
    }

    /**
     * Easy providers, and widgets whose icon-kind preference matches the primary mode, keep only
     * the first icon. The item is changed in place and returned, and callers pass clones.
     */
    private ScheduleItem applyIconStyle(Context context, ScheduleItem event) {
        DebugLog.logMethod();

        Preferences prefs = new Preferences(context);

        if ((this instanceof EasyAppWidgetProvider)
                || Objects.equals(IconKind.fromCode(prefs.getIntForMode(Preferences.PrefKey.WIDGET_ICON_TYPE, appHelper.isEasyMode(context))), IconKind.PRIMARY.getMode())) {
            event.setIconResource1(event.getIconResource1());
            event.setIconResource2(0);
            event.setIconResource3(0);
            event.setIconResource4(0);
        }

        return event;
    }

    /**
     * A null list makes every day fall into the no-match branch. The next refresh is the same time
     * one day later with seconds zeroed, so 10:15:42 becomes 10:15:00 on the following day.
     */
    protected void updateEmptyWidget(Context context, AppWidgetManager widgetManager,
                                     int[] widgetIds, Calendar currentTime, Intent intent, int requestCode) {
        DebugLog.logMethod();

        Calendar[] dayCalendars = new Calendar[]{(Calendar) currentTime.clone(), (Calendar) currentTime.clone(), (Calendar) currentTime.clone()};
        dayCalendars[1].add(Calendar.DAY_OF_MONTH, 1);
        dayCalendars[2].add(Calendar.DAY_OF_MONTH, 2);

        if (this instanceof EasyAppWidgetProvider) {
            fillEasyEvents(context, null, smallTextIds, lunarTextIds, eventTextIds, dayCalendars[0], true);
        } else {
            fillEventText(context, null, cellTextIds[0], cellBackgroundIds[0], dayCalendars[0], isPlainProvider(context), true);
            fillEventText(context, null, cellTextIds[1], cellBackgroundIds[1], dayCalendars[1], false, false);
            fillEventText(context, null, cellTextIds[2], cellBackgroundIds[2], dayCalendars[2], false, false);
        }

        Calendar nextAlarmTime = (Calendar) currentTime.clone();
        nextAlarmTime.add(Calendar.DAY_OF_MONTH, 1);
        nextAlarmTime.add(Calendar.HOUR_OF_DAY, 0);
        nextAlarmTime.add(Calendar.MINUTE, 0);
        nextAlarmTime.set(Calendar.SECOND, 0);

        String[] headerLabels = new String[2];
        headerLabels[0] = context.getResources().getText(AppStringId.noEventHeaderTop).toString();
        headerLabels[1] = context.getResources().getText(AppStringId.noEventHeaderBottom).toString();

        drawWidget(context, widgetManager, widgetIds, nextAlarmTime, dayCalendars, intent, requestCode, false, false, headerLabels);
    }

    /**
     * Starts each refresh from a new RemoteViews built from layoutId, so actions left over from an
     * earlier refresh are not carried over. It hides the progress view and shows the today view.
     */
    protected void updateWidget(Context context, AppWidgetManager widgetManager, int[] widgetIds, int layoutId, Intent intent, int requestCode) {
        DebugLog.logMethod();
        remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        if (appHelper == null) {
            appHelper = new AppHelper();
        }

        remoteViews.setViewVisibility(ResourceIds.resIdProgressWidget, View.GONE);
        remoteViews.setViewVisibility(ResourceIds.resIdTodayWidget, View.VISIBLE);
        // The easy provider shares the single layout, and only it fills these rows.
        if (!(this instanceof EasyAppWidgetProvider)) {
            for (int[] rowIds : new int[][]{eventTextIds, smallTextIds, lunarTextIds}) {
                for (int id : rowIds) {
                    remoteViews.setViewVisibility(id, View.GONE);
                }
            }
        }

        // The range ends at midnight three days ahead, so an update at 18:30 on day D covers items
        // up to 00:00:00 on day D+3, which spans the three shown days.
        CalendarRepository reminderHelper = new CalendarRepository(context);
        Calendar currentTime = Calendar.getInstance();
        Calendar lookAheadTime = (Calendar) currentTime.clone();
        lookAheadTime.add(Calendar.DAY_OF_MONTH, 3);
        lookAheadTime.set(Calendar.HOUR_OF_DAY, 0);
        lookAheadTime.set(Calendar.MINUTE, 0);
        lookAheadTime.set(Calendar.SECOND, 0);

        ArrayList<ScheduleItem> allEvents = reminderHelper.getAllAlertsInRange(currentTime, lookAheadTime);
        allEvents = reminderHelper.getVisibleAlerts(allEvents, currentTime);

        // A null or empty list after filtering takes the empty path, which also keeps
        // updateWithEvents from reading an empty list.
        if (allEvents == null || allEvents.isEmpty()) {
            updateEmptyWidget(context, widgetManager, widgetIds, currentTime, intent, requestCode);
        } else {
            updateWithEvents(context, widgetManager, widgetIds, allEvents, currentTime, intent, requestCode);
        }
    }

    @Override
    public void onDeleted(Context context, int[] widgetIds) {
        DebugLog.logMethod();
        if (analytics == null) {
            analytics = new AnalyticsLogger(context);
        }
    }

    @Override
    public void onDisabled(Context context) {
        DebugLog.logMethod();
        if (analytics == null) {
            analytics = new AnalyticsLogger(context);
        }
        // Removing the entry before unregistering lets a later registerConfigReceiver for this
        // class register a new receiver. Unregistering on the application context matches the
        // context used for registration.
        WidgetReceiver receiver = receivers.remove(getClass());
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
    }

    /**
     * Registers the configuration change receiver on the application context, because a broadcast
     * receiver's own context may not register receivers. One receiver is kept per provider class
     * until onDisabled; while one is registered, later calls leave it in place.
     */
    protected void registerConfigReceiver(Context context, WidgetReceiver configReceiver) {
        if (receivers.putIfAbsent(getClass(), configReceiver) == null) {
            context.getApplicationContext().registerReceiver(configReceiver,
                    new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        }
    }

    @Override
    public void onEnabled(Context context) {
        DebugLog.logMethod();
        if (context != null) {
            if (appHelper == null) {
                appHelper = new AppHelper();
            }
            if (analytics == null) {
                analytics = new AnalyticsLogger(context);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logMethod();
        // AppWidgetProvider.onReceive dispatches the widget broadcasts to onUpdate, onDeleted,
        // onEnabled and onDisabled, so those callbacks run inside this call.
        super.onReceive(context, intent);
        if (analytics == null) {
            analytics = new AnalyticsLogger(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        DebugLog.logMethod();
        if (analytics == null) {
            analytics = new AnalyticsLogger(context);
        }
    }

    /**
     * Inner, so each instance holds a reference to the provider that created it. It is the type
     * that registerConfigReceiver stores per provider class and listens for configuration changes
     * with.
     */
    abstract class WidgetReceiver extends BroadcastReceiver {
    }
}

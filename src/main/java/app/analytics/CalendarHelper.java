/*
 * Reads from and writes to the Android Calendar provider. queryCalendars lists Google-account
 * calendars the user can at least contribute to, as maps keyed by KEY_NAME_ID and similar names.
 * buildEventValues and buildReminderValues prepare ContentValues that insertEvents then inserts. A
 * caller would pass a calendar's KEY_NAME_ID to buildEventValues as its calendar id.
 */
package app.analytics;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CalendarHelper {
    private final Context context;
    /**
     * queryCalendars reads columns by position, so the numbers shown must match the order of this
     * array.
     */
    private static final String[] CALENDAR_PROJECTION = new String[]{
            CalendarContract.Calendars._ID, // 0
            CalendarContract.Calendars.NAME,// 1
            CalendarContract.Calendars.ACCOUNT_NAME,// 2
            CalendarContract.Calendars.ACCOUNT_TYPE,// 3
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL // 4
    };
    private static final String[] COLOR_PROJECTION = new String[]{
            CalendarContract.Colors._ID,// 0
            CalendarContract.Colors.COLOR,// 1
            CalendarContract.Colors.COLOR_KEY,// 2
            CalendarContract.Colors.COLOR_TYPE,// 3
            CalendarContract.Colors.ACCOUNT_NAME,// 4
            CalendarContract.Colors.ACCOUNT_TYPE // 5
    };

    public CalendarHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns false without inserting anything unless both calendar permissions are granted. It
     * stops at the first failed insert and returns false, and events already inserted stay. The
     * same reminderValue object is reused for every event, and its EVENT_ID is overwritten each
     * time.
     */
    public boolean insertEvents(ArrayList<ContentValues> eventValues, @Nullable ContentValues reminderValue) {
        DebugLog.logMethodIf(false);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        ContentResolver cr = context.getContentResolver();
        long eventID;
        Uri uri;
        for (ContentValues tempValue : eventValues) {
            uri = cr.insert(CalendarContract.Events.CONTENT_URI, tempValue);
            if (uri == null) {
                return false;
            }
            // The provider returns a URI whose last segment is the new row's id. That id links the
            // reminder to the event.
            eventID = Long.parseLong(uri.getLastPathSegment());
            if (reminderValue != null) {
                reminderValue.put(CalendarContract.Reminders.EVENT_ID, eventID);
                uri = cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValue);
                if (uri == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns null if either permission is missing. Otherwise it returns one map per matching
     * calendar, skipping calendars whose NAME is null. The list is empty if no calendar matches.
     */
    public List queryCalendars() {
        DebugLog.logMethodIf(false);
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        String selection = "((" + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?) AND (" + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?))";
        // The values are bound to the two "?" placeholders in order. Access level is compared
        // numerically against CAL_ACCESS_CONTRIBUTOR, so contributor level and above pass.
        String[] selectionArgs = new String[]{"com.google", Integer.toString(CalendarContract.CalendarEntity.CAL_ACCESS_CONTRIBUTOR)};
        ContentResolver cr = context.getContentResolver();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Cursor cur = cr.query(uri, CALENDAR_PROJECTION, selection, selectionArgs, null);
        List list = new ArrayList<Map<String, Object>>();
        // Use the cursor to step through the returned records
        while (cur.moveToNext()) {
            // Get the field values
            long calID = cur.getLong(0);
            String displayName = cur.getString(1);
            String accountName = cur.getString(2);
            String ownerName = cur.getString(3);
            int accessLevel = cur.getInt(4);
            if (cur.getString(1) != null) {
                Map<String, Object> calendarItem = new HashMap<>();
                calendarItem.put("KEY_NAME_ID", cur.getLong(0));
                calendarItem.put("KEY_NAME_CALENDAR_NAME", cur.getString(1));
                calendarItem.put("KEY_NAME_ACCOUNT_NAME", cur.getString(2));
                calendarItem.put("KEY_NAME_ACCOUNT_TYPE", cur.getString(3));
                calendarItem.put("KEY_NAME_ACCESS_LEVEL", cur.getInt(4));
                list.add(calendarItem);
            }
        }
        cur.close();
        return list;
    }

    /**
     * DTSTART and DTEND are equal, so the event is zero-length at beginTime. For example, a
     * beginTime of 09:00 gives an event that starts and ends at 09:00. Both time-zone fields take
     * the same zone ID.
     */
    public ContentValues buildEventValues(long defaultCalendar, String taskEventSummary, String taskEventDesc, TimeZone timeZone, Calendar beginTime) {
        DebugLog.logMethodIf(false);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, defaultCalendar);
        values.put(CalendarContract.Events.TITLE, taskEventSummary);
        values.put(CalendarContract.Events.DESCRIPTION, taskEventDesc);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        values.put(CalendarContract.Events.EVENT_END_TIMEZONE, timeZone.getID());
        values.put(CalendarContract.Events.DTSTART, beginTime.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, beginTime.getTimeInMillis());
        return values;
    }

    /**
     * MINUTES is how long before the event the reminder fires. EVENT_ID is not set here, and
     * insertEvents adds it for each event.
     */
    public ContentValues buildReminderValues(int minutes, int reminderMethod) {
        DebugLog.logMethodIf(false);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.MINUTES, minutes);
        values.put(CalendarContract.Reminders.METHOD, reminderMethod);
        return values;
    }
}

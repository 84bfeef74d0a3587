/*
 * Holds one reminder rule: an id, a title, three integer settings and two condition strings, which
 * are stored as given and not interpreted here. fromCursor builds a list of rules by matching
 * column names to setters. Every constructor and accessor first calls DebugLog.logMethodIf(false).
 */
package app.model;

import android.database.Cursor;

import app.analytics.DebugLog;

import java.util.ArrayList;

public class ReminderRule {

    private int id = 0;
    private String reminderTitle = null;
    private int type = 0;
    private int connect = 0;
    /**
     * Read and written through getReminderInterval and setReminderInterval, and filled from the
     * reminder_interval column.
     */
    private int interval = 0;
    private String conditionFirst = null;
    private String conditionSecond = null;

    public ReminderRule () {

        DebugLog.logMethodIf(false);
    }

    /**
     * Parameters follow the field order: id, title, type, connect, interval, first and second
     * condition; the three adjacent int arguments share a type, so swapping them still compiles.
     */
    public ReminderRule (int mId, String mTitle, int mType, int mConnect, int mInterval, String mFirst, String mSecond) {

        DebugLog.logMethodIf(false);

        id = mId;
        reminderTitle = mTitle;
        type = mType;
        connect = mConnect;
        interval = mInterval;
        conditionFirst = mFirst;
        conditionSecond = mSecond;
    }

    /**
     * Rewinds to the first row and returns one rule per row, leaving the cursor open and past its
     * last row; an empty cursor gives an empty list.
     */
    public static ArrayList fromCursor (Cursor mCursor) {

        DebugLog.logMethodIf(false);

        ArrayList mReminderList = new ArrayList();

        if (mCursor.moveToFirst()) {

            do {
                ReminderRule mReminder = new ReminderRule();

                String[] mColumns = mCursor.getColumnNames();
                int mLength = mColumns.length;
                String mData, mColumn;
                for (int i = 0; i < mLength; i++) {

                    mData = mCursor.getString(i);
                    mColumn = mColumns[i];

                    // Columns are matched by name, so their order in the query is free and
                    // unmatched ones are ignored; the interval comes from reminder_interval, not
                    // from a column called interval.
                    switch (mColumn) {
                        case "_id": mReminder.setId(Integer.parseInt(mData));
                            break;

                        case "reminder_title": mReminder.setReminderTitle(mData);
                            break;

                        // _id, type, connect and reminder_interval are parsed with
                        // Integer.parseInt, so a null or non-numeric value in any of them throws
                        // and no list is returned; a row with type "3" and connect "1" yields
                        // getType 3 and getConnect 1.
                        case "type": mReminder.setType(Integer.parseInt(mData));
                            break;

                        case "connect": mReminder.setConnect(Integer.parseInt(mData));
                            break;

                        case "reminder_interval": mReminder.setReminderInterval(Integer.parseInt(mData));
                            break;

                        case "condition_first": mReminder.setConditionFirst(mData);
                            break;

                        case "condition_second": mReminder.setConditionSecond(mData);
                            break;
                    }
                }

                mReminderList.add(mReminder);

            } while (mCursor.moveToNext());
        }

        return mReminderList;
    }

    public String getConditionFirst () {

        DebugLog.logMethodIf(false);

        return conditionFirst;
    }

    public String getConditionSecond () {

        DebugLog.logMethodIf(false);

        return conditionSecond;
    }

    public int getConnect () {

        DebugLog.logMethodIf(false);

        return connect;
    }

    public int getId () {

        DebugLog.logMethodIf(false);

        return id;
    }

    public int getReminderInterval () {

        DebugLog.logMethodIf(false);

        return interval;
    }

    public String getReminderTitle () {

        DebugLog.logMethodIf(false);

        return reminderTitle;
    }

    public int getType () {

        DebugLog.logMethodIf(false);

        return type;
    }

    public void setConditionFirst (String mCondition) {

        DebugLog.logMethodIf(false);

        conditionFirst = mCondition;
    }

    public void setConditionSecond (String mCondition) {

        DebugLog.logMethodIf(false);

        conditionSecond = mCondition;
    }

    public void setConnect (int mConnect) {

        DebugLog.logMethodIf(false);

        connect = mConnect;
    }

    public void setId (int mId) {

        DebugLog.logMethodIf(false);

        id = mId;
    }

    public void setReminderInterval (int mInterval) {

        DebugLog.logMethodIf(false);

        interval = mInterval;
    }

    public void setReminderTitle (String mTitle) {

        DebugLog.logMethodIf(false);

        reminderTitle = mTitle;
    }

    public void setType (int mType) {

        DebugLog.logMethodIf(false);

        type = mType;
    }
}

/*
 * Holds one day entry with its id, trash id, date type and date text, and builds a list of them
 * from query rows through fromCursor. Only the constructors, fromCursor, getId and setId call
 * DebugLog.logMethodIf(false); the other accessors just read or write their field.
 */
package app.model;

import android.database.Cursor;

import app.analytics.DebugLog;

import java.util.ArrayList;

public class DayRecord {

    private int id = 0;
    private int trashId = 0;
    private int dateType = 0;
    private String dayDate = null;

    public DayRecord () {

        DebugLog.logMethodIf(false);
    }

    public DayRecord (int mId, int mTrashId, int mType, String mDate) {

        DebugLog.logMethodIf(false);

        id = mId;
        trashId = mTrashId;
        dateType = mType;
        dayDate = mDate;
    }

    /**
     * Walks every row from the first, leaving the cursor open and past its end; a cursor with no
     * rows gives an empty list.
     */
    public static ArrayList fromCursor (Cursor mCursor) {

        DebugLog.logMethodIf(false);

        ArrayList mDayList = new ArrayList();

        if (mCursor.moveToFirst()) {

            do {
                DayRecord mDay = new DayRecord();

                String[] mColumns = mCursor.getColumnNames();
                int mLength = mColumns.length;
                String mData, mColumn;
                for (int i = 0; i < mLength; i++) {

                    mData = mCursor.getString(i);
                    mColumn = mColumns[i];

                    // Three columns go through Integer.parseInt, so a null or non-numeric _id,
                    // trash_id or date_type throws; day_date stays as text, so a row of only _id
                    // "2" and trash_id "5" gives id 2, trashId 5 and a null date.
                    switch (mColumn) {
                        case "_id": mDay.setId(Integer.parseInt(mData));
                            break;

                        case "trash_id": mDay.setTrashId(Integer.parseInt(mData));
                            break;

                        case "day_date": mDay.setDayDate(mData);
                            break;

                        case "date_type": mDay.setDateType(Integer.parseInt(mData));
                            break;
                    }
                }

                mDayList.add(mDay);

            } while (mCursor.moveToNext());
        }

        return mDayList;
    }

    public String getDayDate () {

        return dayDate;
    }

    public int getDateType () {

        return dateType;
    }

    public int getId () {

        DebugLog.logMethodIf(false);

        return id;
    }

    public int getTrashId () {

        return trashId;
    }

    public void setDayDate (String mDate) {

        dayDate = mDate;
    }

    public void setDateType (int mType) {

        dateType = mType;
    }

    public void setId (int mId) {

        DebugLog.logMethodIf(false);

        id = mId;
    }

    public void setTrashId (int mId) {

        trashId = mId;
    }
}

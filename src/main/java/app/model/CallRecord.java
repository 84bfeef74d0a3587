/*
 * Holds one call entry's id, contact title, number and memo, and turns query rows into instances
 * through fromCursor, which fills fields by column name using the setters. Every constructor and
 * accessor first calls DebugLog.logMethodIf(false).
 */
package app.model;

import android.database.Cursor;

import app.analytics.DebugLog;

import java.util.ArrayList;

public class CallRecord {

    /**
     * Stays 0 unless a constructor or an _id column sets it.
     */
    private int id = 0;
    private String contactTitle = null;
    private String number = null;
    private String memo = null;

    public CallRecord () {

        DebugLog.logMethodIf(false);
    }

    public CallRecord (int mId, String mContactName, String mNumber, String mMemo) {

        DebugLog.logMethodIf(false);

        id = mId;
        contactTitle = mContactName;
        number = mNumber;
        memo = mMemo;
    }

    /**
     * Rewinds to the first row and builds one record per row until moveToNext fails, leaving the
     * cursor open and past its end; an empty cursor gives an empty raw ArrayList.
     */
    public static ArrayList fromCursor (Cursor mCursor) {

        DebugLog.logMethodIf(false);

        ArrayList mCallList = new ArrayList();

        if (mCursor.moveToFirst()) {

            do {
                CallRecord mCall = new CallRecord();

                String[] mColumns = mCursor.getColumnNames();
                int mLength = mColumns.length;
                String mData, mColumn;
                // Reads each value as a string and matches on the column name, so column order
                // does not matter and unknown columns are skipped; a row with _id "4", number
                // "100" and an extra column gives id 4, number "100", and null title and memo.
                for (int i = 0; i < mLength; i++) {

                    mData = mCursor.getString(i);
                    mColumn = mColumns[i];

                    switch (mColumn) {
                        case "contact_title": mCall.setContactTitle(mData);
                            break;

                        case "number": mCall.setNumber(mData);
                            break;

                        case "memo": mCall.setMemo(mData);
                            break;

                        // Integer.parseInt throws NumberFormatException on a null or non-numeric
                        // _id, so no list is returned.
                        case "_id": mCall.setId(Integer.parseInt(mData));
                            break;
                    }
                }

                mCallList.add(mCall);

            } while (mCursor.moveToNext());
        }

        return mCallList;
    }

    public int getId () {

        DebugLog.logMethodIf(false);

        return id;
    }

    public String getMemo () {

        DebugLog.logMethodIf(false);

        return memo;
    }

    public String getNumber () {

        DebugLog.logMethodIf(false);

        return number;
    }

    public String getContactTitle () {

        DebugLog.logMethodIf(false);

        return contactTitle;
    }

    public void setId (int mId) {

        DebugLog.logMethodIf(false);

        id = mId;
    }

    public void setMemo (String mMemo) {

        DebugLog.logMethodIf(false);

        memo = mMemo;
    }

    public void setNumber (String mNumber) {

        DebugLog.logMethodIf(false);

        number = mNumber;
    }

    public void setContactTitle (String mContactName) {

        DebugLog.logMethodIf(false);

        contactTitle = mContactName;
    }
}

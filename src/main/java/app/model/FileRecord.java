/*
 * Holds one file entry's id, title, path and an integer original flag, and fills a list of them
 * from query rows via fromCursor. The flag can be read and written either as the raw int or as a
 * boolean. Every constructor and accessor first calls DebugLog.logMethodIf(false).
 */
package app.model;

import android.database.Cursor;

import app.analytics.DebugLog;

import java.util.ArrayList;

public class FileRecord {

    private int id = 0;
    private String title = null;
    private String path = null;
    /**
     * Treated as a flag where only 1 means original; any other stored value reads as false.
     */
    private int original = 0;

    public FileRecord () {

        DebugLog.logMethodIf(false);
    }

    public FileRecord (int mId, String mTitle, String mPath, int mOriginal) {

        DebugLog.logMethodIf(false);

        id = mId;
        title = mTitle;
        path = mPath;
        original = mOriginal;
    }

    /**
     * Starts at the first row and adds one record per row until the cursor runs out, leaving it
     * open after the last row; with no rows the list is empty.
     */
    public static ArrayList fromCursor (Cursor mCursor) {

        DebugLog.logMethodIf(false);

        ArrayList mFileList = new ArrayList();

        if (mCursor.moveToFirst()) {

            do {
                FileRecord mFile = new FileRecord();

                String[] mColumns = mCursor.getColumnNames();
                int mLength = mColumns.length;
                String mData, mColumn;
                for (int i = 0; i < mLength; i++) {

                    mData = mCursor.getString(i);
                    mColumn = mColumns[i];

                    switch (mColumn) {
                        case "_id": mFile.setId(Integer.parseInt(mData));
                            break;

                        case "file_title": mFile.setTitle(mData);
                            break;

                        case "file_path": mFile.setPath(mData);
                            break;

                        // _id and file_original go through Integer.parseInt, so a null or
                        // non-numeric value in either throws NumberFormatException; a
                        // file_original of "1" makes isOriginal true.
                        case "file_original": mFile.setOriginal(Integer.parseInt(mData));
                            break;
                    }
                }

                mFileList.add(mFile);

            } while (mCursor.moveToNext());
        }

        return mFileList;
    }

    public int getId () {

        DebugLog.logMethodIf(false);

        return id;
    }

    public int getOriginal () {

        DebugLog.logMethodIf(false);

        return original;
    }

    public boolean isOriginal () {

        DebugLog.logMethodIf(false);

        if (original == 1) return true;
        else return false;
    }

    public String getPath () {

        DebugLog.logMethodIf(false);

        return path;
    }

    public String getTitle () {

        DebugLog.logMethodIf(false);

        return title;
    }

    public void setId (int mId) {

        DebugLog.logMethodIf(false);

        id = mId;
    }

    public void setOriginal (int mOriginal) {

        DebugLog.logMethodIf(false);

        original = mOriginal;
    }

    /**
     * Only ever stores 0 or 1, unlike setOriginal(int), which keeps any value; after
     * setOriginal(2), isOriginal returns false.
     */
    public void setOriginal (boolean mIsOriginal) {

        DebugLog.logMethodIf(false);

        if (mIsOriginal) original = 1;
        else original = 0;
    }

    public void setPath (String mPath) {

        DebugLog.logMethodIf(false);

        path = mPath;
    }

    public void setTitle (String mTitle) {

        DebugLog.logMethodIf(false);

        title = mTitle;
    }
}

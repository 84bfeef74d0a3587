/*
 * Carries one bookmark's row id, title and URL; listFromCursor fills one instance per cursor row
 * by column name, and the getters and setters read and write the three fields directly.
 */
package app.model;

import android.database.Cursor;

import app.analytics.DebugLog;

import java.util.ArrayList;

/**
 * Lightweight value object for a URL bookmark entry.
 *
 * <p>Represents a single URL with an associated title, read from
 * database cursor rows.</p>
 */
public class UrlBookmark {
    /** Database row ID for this bookmark (0 by default). */
    private int bookmarkId=0;
    /** Title shown for the URL. */
    private String urlTitle=null;
    /** The URL string. */
    private String url=null;

    public UrlBookmark(){
        DebugLog.logMethodIf(false);
    }

    /**
     * Stores the given title and URL references as they are.
     */
    public UrlBookmark(final int id, final String titleIn, final String urlIn) {
        DebugLog.logMethodIf(false);
        bookmarkId = id;
        urlTitle   = titleIn;
        url        = urlIn;
    }

    // ===========================================-
    public static ArrayList listFromCursor(final Cursor cursor){
        DebugLog.logMethodIf(false);
        final ArrayList list = new ArrayList();
        if(cursor.moveToFirst()){
            do{
                final UrlBookmark item = new UrlBookmark();
                final String[] columnNames = cursor.getColumnNames();
                for (int i = 0, n = columnNames.length; i < n; i++) {
                    final String databaseItem = cursor.getString(i);
                    switch (columnNames[i]) {
                        case "url_title":
                            item.setUrlTitle(databaseItem);
                            break;
                        case "_id" :
                            // parseInt throws NumberFormatException on a null or non-integer _id,
                            // aborting the whole list.
                            item.setBookmarkId(Integer.parseInt(databaseItem));
                            break;
                        case "url":
                            item.setUrl(databaseItem);
                            break;
                        default:
                            break;
                    }
                }   // end of for(int i=0, n=columnNames.length; i < n; i++)
                // A row lacking some columns still produces a bookmark whose missing fields stay 0
                // or null.
                list.add(item);
            }while (cursor.moveToNext());
        }

        // The cursor is left past its last row and is not closed here.
        return list;
    }

    public int getBookmarkId(){
        DebugLog.logMethodIf(false);
        return bookmarkId;
    }

    public String getUrlTitle(){
        DebugLog.logMethodIf(false);
        return urlTitle;
    }

    public String getUrl(){
        DebugLog.logMethodIf(false);
        return url;
    }

    public void setBookmarkId(final int val){
        DebugLog.logMethodIf(false);
        bookmarkId = val;
    }

    public void setUrlTitle(final String val){
        DebugLog.logMethodIf(false);
        urlTitle = val;
    }

    public void setUrl(final String val){
        DebugLog.logMethodIf(false);
        url = val;
    }
}

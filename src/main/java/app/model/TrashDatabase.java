/*
 * Stores trash records, their dates, URL bookmarks, files, contacts and reminder rules in one
 * SQLite database, and reads them back. The constructor opens a single writable connection, and
 * every other method works on that connection until closeDatabase clears it. Trash rows point at
 * other tables through browser_id, image_id and dateDetail.trash_id, so deletes and updates keep
 * those links in step, mostly inside one transaction each. Reads return raw Cursors, and the trash
 * query joins the linked tables. The build*InsertSql methods only build SQL text and never run it.
 */
package app.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.analytics.Constants;
import app.analytics.DebugLog;

import java.util.ArrayList;

/**
 * Low-level access to the trash database.
 */

public class TrashDatabase {

    /**
     * Creates the six tables on a fresh install and adds the later columns and the date table to
     * older files. Both paths use createDateTable, so a new install and an upgraded one end up
     * with the same dateDetail layout.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // The schema version is 3. Raising it makes the framework call onUpgrade with the old
            // number on the next open, so any schema change here needs a matching step there.
            super(context, "trashManagement.db", null, 3);
            DebugLog.logMethodIf(false);
        }

        /**
         * Returns the same db it was given, so callers can write the result back to their local
         * variable without changing which connection they use.
         */
        private SQLiteDatabase createDateTable(SQLiteDatabase db) {
            DebugLog.logMethodIf(false);
            db.execSQL("CREATE TABLE dateDetail (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "trash_id INTEGER NOT NULL," +
                    "date_type INTEGER NOT NULL," +
                    "day_date TEXT NOT NULL" +
                    ");"
            );
            return db;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DebugLog.logMethodIf(false);
            // The column order here matters to buildTrashInsertSql, whose INSERT has no column
            // list. The last four columns (day_type, day_option, day_auto_date, holiday_option)
            // are the ones onUpgrade appends, and in the same order, so created and upgraded
            // tables line up column for column.
            db.execSQL("CREATE TABLE trashDetail (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "title TEXT NOT NULL," +
                    "memo TEXT NOT NULL," +
                    "collect_time TEXT NOT NULL," +
                    "icon_resources_1 INTEGER NOT NULL," +
                    "icon_resources_2 INTEGER NOT NULL," +
                    "icon_resources_3 INTEGER NOT NULL," +
                    "icon_resources_4 INTEGER NOT NULL," +
                    "icon_color_1 INTEGER NOT NULL," +
                    "icon_color_2 INTEGER NOT NULL," +
                    "icon_color_3 INTEGER NOT NULL," +
                    "icon_color_4 INTEGER NOT NULL," +
                    "collect_type INTEGER NOT NULL," +
                    "mon INTEGER NOT NULL," +
                    "calendar_week_type INTEGER NOT NULL," +
                    "day_calendar_data TEXT NOT NULL," +
                    "day_week TEXT NOT NULL," +
                    "browser_id INTEGER NOT NULL," +
                    "image_id INTEGER NOT NULL," +
                    "main_alert INTEGER NOT NULL," +
                    "widget_alert INTEGER NOT NULL," +
                    "before_alert INTEGER NOT NULL," +
                    "after_alert INTEGER NOT NULL," +
                    "day_type INTEGER NOT NULL," +
                    "day_option INTEGER NOT NULL," +
                    "day_auto_date TEXT NOT NULL," +
                    "holiday_option TEXT NOT NULL" +
                    ");"
            );
            // The date table is created right after trashDetail, as onUpgrade does for version 1,
            // so both paths have it.
            db = createDateTable(db);
            db.execSQL("CREATE TABLE urlDetail (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "url_title TEXT NOT NULL," +
                    "url TEXT NOT NULL" +
                    ");"
            );
            db.execSQL("CREATE TABLE fileDetail (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "file_title TEXT NOT NULL," +
                    "file_path TEXT NOT NULL," +
                    "file_original INTEGER NOT NULL" +
                    ");"
            );
            db.execSQL("CREATE TABLE contactDetail (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "contact_title TEXT NOT NULL," +
                    "number TEXT NOT NULL," +
                    "memo TEXT NOT NULL" +
                    ");"
            );
            db.execSQL("CREATE TABLE reminderDetail (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "reminder_title TEXT NOT NULL," +
                    "type INTEGER NOT NULL," +
                    "connect INTEGER NOT NULL," +
                    "reminder_interval INTEGER NOT NULL," +
                    "condition_first TEXT NOT NULL," +
                    "condition_second TEXT NOT NULL" +
                    ");"
            );
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DebugLog.logMethodIf(false);
            // Version 1 files have no date table and no day columns. The defaults 0 and '' fill
            // existing rows so the NOT NULL rule holds.
            if (oldVersion <= 1) {
                db = createDateTable(db);
                db.execSQL("ALTER TABLE trashDetail ADD COLUMN day_type INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE trashDetail ADD COLUMN day_option INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE trashDetail ADD COLUMN day_auto_date TEXT NOT NULL DEFAULT '';");
            }
            // Version 2 files have everything except holiday_option.
            if (oldVersion <= 2) {
                db.execSQL("ALTER TABLE trashDetail ADD COLUMN holiday_option INTEGER NOT NULL DEFAULT 0;");
            }
        }
    }

    /**
     * The one connection every method uses. It becomes null after closeDatabase, so any later call
     * on this object throws NullPointerException.
     */
    private SQLiteDatabase db;

    public TrashDatabase(Context context) {
        DebugLog.logMethodIf(false);
        // The database file lives in device-protected storage, so it can be opened before the user
        // unlocks the device.
        context = context.createDeviceProtectedStorageContext();
        // The first call here runs onCreate or onUpgrade when needed. This object keeps the one
        // writable connection for its lifetime. Opening is done one thread at a time, so that
        // threads opening a fresh database together create it once.
        synchronized (TrashDatabase.class) {
            db = new DatabaseHelper(context).getWritableDatabase();
        }
    }

    /**
     * Deletes every dateDetail row for the trash id, whatever its date_type. An error is only
     * printed, so a caller inside a transaction still commits its other changes.
     */
    private void deleteDatesForTrash(String id) {
        DebugLog.logMethodIf(false);
        try {
            db.delete("dateDetail", "trash_id" + "=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each id to its own placeholder in an OR chain. For example, ids {"3","8"} give "_id =
     * ? or _id = ?", and only those two trash rows get the new browser_id.
     */
    private void setBrowserIdForTrashIds(int bid, String[] ids) {
        DebugLog.logMethodIf(false);
        try {
            ContentValues c = new ContentValues();
            c.put("browser_id", bid);
            StringBuilder id_builder = new StringBuilder();
            for (int i = 0; i < ids.length; i += 1) {
                if (i != 0) id_builder.append(" or ");
                id_builder.append("_id = ?");
            }
            String table = "trashDetail";
            db.update(table, c, id_builder.toString(), ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as setBrowserIdForTrashIds, but writes image_id.
     */
    private void setImageIdForTrashIds(int iid, String[] ids) {
        DebugLog.logMethodIf(false);
        try {
            ContentValues c = new ContentValues();
            c.put("image_id", iid);
            StringBuilder id_builder = new StringBuilder();
            for (int i = 0; i < ids.length; i += 1) {
                if (i != 0) id_builder.append(" or ");
                id_builder.append("_id = ?");
            }
            String table = "trashDetail";
            db.update(table, c, id_builder.toString(), ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row with the given id from the given table and clears
     * the records that refer to it.
     *
     * @param table the table containing the row to be deleted
     * @param id the row id associated with the given table
     */
    public int deleteById(String table, String id) {
        int rowsDeleted = 0;
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        try {
            switch (table) {
                case "trashDetail":
                    // After a trash row is deleted, its dateDetail rows are removed so no dates
                    // are left pointing at a missing trash id.
                    rowsDeleted = db.delete(table, "_id" + "=?", new String[]{id});
                    deleteDatesForTrash(id);
                    break;
                case "urlDetail":
                    rowsDeleted = db.delete(table, "_id" + "=?", new String[]{id});
                    // Trash rows that used this bookmark get browser_id set back to 0. They are
                    // kept, not deleted.
                    clearTrashBrowserId(id);
                    break;
                case "fileDetail":
                    rowsDeleted = db.delete(table, "_id" + "=?", new String[]{id});
                    // Trash rows that used this file get image_id set back to 0. They are kept,
                    // not deleted.
                    clearTrashImageId(id);
                    break;
                case "contactDetail":
                // Contacts and reminders have no links from other tables, so only the row itself
                // goes.
                case "reminderDetail":
                    rowsDeleted = db.delete(table, "_id" + "=?", new String[]{id});
                    break;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
        return rowsDeleted;
    }

    /**
     * The row is rewritten from the record, and then its date list is rebuilt from scratch. Old
     * dates are removed first, so a record that is no longer COMPLEX, or has no dates, ends with
     * none. Everything happens in one transaction. Exceptions are printed, and the transaction
     * rolls back.
     */
    public void updateTrash(ScheduleItem trashRecord) {
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        try {
            ContentValues c = new ContentValues();
            c.put("_id", trashRecord.getRecordId());
            c.put("title", trashRecord.getTitle());
            c.put("memo", trashRecord.getMemo());
            c.put("collect_time", trashRecord.getCollectTime());
            c.put("icon_resources_1", trashRecord.getIconResource1());
            c.put("icon_resources_2", trashRecord.getIconResource2());
            c.put("icon_resources_3", trashRecord.getIconResource3());
            c.put("icon_resources_4", trashRecord.getIconResource4());
            c.put("icon_color_1", trashRecord.getIconColor1());
            c.put("icon_color_2", trashRecord.getIconColor2());
            c.put("icon_color_3", trashRecord.getIconColor3());
            c.put("icon_color_4", trashRecord.getIconColor4());
            c.put("collect_type", trashRecord.getCollectType());
            c.put("day_type", trashRecord.getDayType());
            c.put("day_option", trashRecord.getDayOption());
            c.put("day_auto_date", trashRecord.getDayAutoDateText());
            c.put("holiday_option", trashRecord.getHolidayOption());
            c.put("mon", trashRecord.getMonthOption());
            c.put("calendar_week_type", trashRecord.getCalendarWeekType());
            c.put("day_calendar_data", trashRecord.getDayCalendarData());
            c.put("day_week", trashRecord.getDayWeek());
            c.put("browser_id", trashRecord.getBrowserId());
            c.put("image_id", trashRecord.getImageId());
            c.put("main_alert", trashRecord.getMainAlert());
            c.put("widget_alert", trashRecord.getWidgetAlert());
            c.put("before_alert", trashRecord.getBeforeAlert());
            c.put("after_alert", trashRecord.getAfterAlert());
            // The record id is written into the WHERE text itself, and _id is also in the values,
            // so the row keeps its key. If no row has that id, nothing changes and no error is
            // raised.
            db.update("trashDetail", c, "_id" + " = " + trashRecord.getRecordId(), null);
            deleteDatesForTrash(String.valueOf(trashRecord.getRecordId()));
            // New dates are added only for the COMPLEX collect kind. They are tagged with the
            // TRASH date type so replaceExceptionDates, which deletes only the EXCEPTION type,
            // leaves them alone.
            if (trashRecord.getCollectType() == Constants.CollectKind.COMPLEX.code && trashRecord.hasDayDate()) {
                ArrayList<DayRecord> dayRecords = new ArrayList<>();
                for (String date : trashRecord.getDayDate()) {
                    DayRecord record = new DayRecord();
                    record.setTrashId(trashRecord.getRecordId());
                    record.setDateType(DeleteMode.TRASH.value);
                    record.setDayDate(date);
                    dayRecords.add(record);
                }
                // insertDates opens no transaction of its own, so these inserts join this method's
                // transaction and roll back with it.
                insertDates(dayRecords.toArray(new DayRecord[0]));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns false only when an exception is thrown, and the finally block then ends the
     * transaction without commit. An update that matches no row still returns true.
     */
    public boolean updateContact(CallRecord contact) {
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        try {
            ContentValues c = new ContentValues();
            c.put("_id", contact.getId());
            c.put("contact_title", contact.getContactTitle());
            c.put("number", contact.getNumber());
            c.put("memo", contact.getMemo());
            db.update("contactDetail", c, "_id" + " = " + contact.getId(), null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            db.endTransaction();
        }
        return true;
   }

    /**
     * Uses the same pattern as updateContact: one row is rewritten by id, and the result is false
     * only if an exception occurs.
     */
    public boolean updateFile(FileRecord file) {
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        try {
            ContentValues c = new ContentValues();
            c.put("_id", file.getId());
            c.put("file_title", file.getTitle());
            c.put("file_path", file.getPath());
            c.put("file_original", file.getOriginal());
            db.update("fileDetail", c, "_id" + " = " + file.getId(), null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            db.endTransaction();
        }
        return true;
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean updateReminder(ReminderRule reminder) {
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        try {
            ContentValues c = new ContentValues();
            c.put("_id", reminder.getId());
            c.put("reminder_title", reminder.getReminderTitle());
            c.put("type", reminder.getType());
            c.put("connect", reminder.getConnect());
            c.put("reminder_interval", reminder.getReminderInterval());
            c.put("condition_first", reminder.getConditionFirst());
            c.put("condition_second", reminder.getConditionSecond());
            db.update("reminderDetail", c, "_id" + " = " + reminder.getId(), null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Uses the same pattern as updateContact on urlDetail. The key comes from getBookmarkId.
     */
    public boolean updateUrl(UrlBookmark url) {
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        try {
            ContentValues c = new ContentValues();
            c.put("_id", url.getBookmarkId());
            c.put("url_title", url.getUrlTitle());
            c.put("url", url.getUrl());
            db.update("urlDetail", c, "_id" + " = " + url.getBookmarkId(), null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Sets the named column to 0 on the listed trash rows only. The column name goes into the
     * values map as given, so it must be a real trashDetail column, or the update fails and the
     * error is printed.
     */
    public void resetTrashColumn(String db_column, String[] ids) {
        DebugLog.logMethodIf(false);
        try {
            ContentValues c = new ContentValues();
            c.put(db_column, 0);
            StringBuilder id_builder = new StringBuilder();
            for (int i = 0; i < ids.length; i += 1) {
                if (i != 0) id_builder.append(" or ");
                id_builder.append("_id = ?");
            }
            db.update("trashDetail", c, id_builder.toString(), ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the int ids to strings because the update binds its placeholders as strings. For
     * example, {4,9} becomes {"4","9"}.
     */
    public void setTrashBrowserIds(int bid, int[] tids) {
        DebugLog.logMethodIf(false);
        String[] ids = new String[tids.length];
        for (int i = 0; i < tids.length; i += 1) ids[i] = String.valueOf(tids[i]);
        setBrowserIdForTrashIds(bid, ids);
 }

    /**
     * Replaces all exception dates with the given records.
     */
    public void replaceExceptionDates(DayRecord[] items) {
        // The delete and the inserts share one transaction, so readers never see the exception
        // dates half replaced. Rows of other date types are kept. Each item is inserted with the
        // date_type it already carries, so items are expected to be tagged EXCEPTION.
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        try {
            db.delete("dateDetail", "date_type" + "=?", new String[]{String.valueOf(DeleteMode.EXCEPTION.value)});
            insertDates(items);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Converts the int ids the same way as setTrashBrowserIds, then writes image_id on those rows.
     */
    public void setTrashImageIds(int iid, int[] tids) {
        DebugLog.logMethodIf(false);
        String[] ids = new String[tids.length];
        for (int i = 0; i < tids.length; i += 1) ids[i] = String.valueOf(tids[i]);
        setImageIdForTrashIds(iid, ids);
    }

    /**
     * A null WHERE clause means every trash row. Icon slots 2 to 4 and their colors become 0, and
     * slot 1 is kept.
     */
    public void resetTrashIconColumns() {
        DebugLog.logMethodIf(false);
        try {
            ContentValues c = new ContentValues();
            c.put("icon_resources_2", 0);
            c.put("icon_resources_3", 0);
            c.put("icon_resources_4", 0);
            c.put("icon_color_2", 0);
            c.put("icon_color_3", 0);
            c.put("icon_color_4", 0);
            db.update("trashDetail", c, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each table is emptied by its own clearTable call, in its own transaction, so a failure
     * partway leaves the earlier tables already empty.
     */
    public void clearAll() {
        DebugLog.logMethodIf(false);
        clearTable("trashDetail");
        clearTable("dateDetail");
        clearTable("urlDetail");
        clearTable("fileDetail");
        clearTable("contactDetail");
        clearTable("reminderDetail");
    }

    /**
     * Matches trash rows by their browser_id, not their _id. The id text is joined straight into
     * the WHERE clause.
     */
    private void clearTrashBrowserId(String id) {
        DebugLog.logMethodIf(false);
        try {
            ContentValues c = new ContentValues();
            c.put("browser_id", 0);
            String whereClause = "browser_id = " + id;
            db.update("trashDetail", c, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches trash rows by their image_id and sets it to 0, in the same way clearTrashBrowserId
     * handles browser_id.
     */
    private void clearTrashImageId(String id) {
        DebugLog.logMethodIf(false);
        try {
            ContentValues c = new ContentValues();
            c.put("image_id", 0);
            String whereClause = "image_id = " + id;
            db.update("trashDetail", c, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the six known table names lead to a delete. Any other name keeps tableKey at -1, so
     * nothing is deleted and an empty transaction is committed.
     */
    public void clearTable(String table) {
        DebugLog.logMethodIf(false);
        int tableKey = -1;
        db.beginTransaction();
        try {
            switch (table) {
                case "trashDetail":
                    tableKey = 0;
                    break;
                case "dateDetail":
                    tableKey = 1;
                    break;
                case "urlDetail":
                    tableKey = 2;
                    break;
                case "fileDetail":
                    tableKey = 3;
                    break;
                case "contactDetail":
                    tableKey = 4;
                    break;
                case "reminderDetail":
                    tableKey = 5;
                    break;
            }
            switch (tableKey) {
                case 0: // trashDetail
                case 1: // dateDetail
                case 2: // urlDetail
            case 3: // fileDetail
            case 4: // contactDetail
            case 5: // reminderDetail
                // A null WHERE clause removes every row in the table.
                db.delete(table, null, null);
                break;}
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * True when the table holds at least 100 rows: 99 gives false and 100 gives true. If the count
     * fails, it stays 0 and the result is false.
     */
    public boolean isTableLarge(String table) {
        DebugLog.logMethodIf(false);
        long count = 0;
        db.beginTransaction();
        try {
            count = DatabaseUtils.queryNumEntries(db, table);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
        return count >= 100;
    }

    public void closeDatabase() {
        DebugLog.logMethodIf(false);
        // After this, db is null, so the object cannot be reused. A new TrashDatabase must be made
        // to open the file again.
        db.close();
        db = null;
    }

    /**
     * Runs the text as one statement outside any transaction started here. Unlike most methods in
     * this class, it lets exceptions reach the caller.
     */
    public void execSql(String text) {
        DebugLog.logMethodIf(false);
        db.execSQL(text);
    }

    /**
     * Returns the row count, or 0 if the count throws. An unknown table name therefore reads as
     * empty.
     */
    public long countRows(String table) {
        DebugLog.logMethodIf(false);
        long count = 0;
        db.beginTransaction();
        try {
            count = DatabaseUtils.queryNumEntries(db, table);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Builds one multi-row INSERT without running it, and returns "" for null or empty input. For
     * example, a contact with id 7, title A's, an empty number and a null memo gives "insert into
     * contactDetail values(7,'A''s','','');". The values follow the table's column order, since no
     * column list is written.
     */
    public String buildContactInsertSql(ArrayList<CallRecord> contactRecords) {
        DebugLog.logMethodIf(false);
        if (null == contactRecords || contactRecords.isEmpty()) return "";
        StringBuilder b = new StringBuilder();
        b.append("insert into contactDetail values");
        for (CallRecord contactRecord : contactRecords) {
            b = appendInt(b.append("("), contactRecord.getId());
            b = appendQuoted(b, contactRecord.getContactTitle());
            b = appendQuoted(b, contactRecord.getNumber());
            b = appendQuoted(b, contactRecord.getMemo());
            // Drops the comma left by the last value before the row is closed.
            b = trimTrailingComma(b);
            b.append("),");
        }
        // Removes the comma after the last ")" so the statement ends with ";" instead.
        b = new StringBuilder(b.substring(0, b.length() - 1));
        b.append(";");
        return b.toString();
    }

    /**
     * Follows the same steps as buildContactInsertSql. Each row is id, trash_id, date_type,
     * day_date. The given id is written as is, so an id of 0 is stored as 0 and not assigned
     * automatically.
     */
    public String buildDateInsertSql(ArrayList<DayRecord> dayRecords) {
        DebugLog.logMethodIf(false);
        if (null == dayRecords || dayRecords.isEmpty()) return "";
        StringBuilder b = new StringBuilder();
        b.append("insert into dateDetail values");
        for (DayRecord dayRecord : dayRecords) {
            b = appendInt(b.append("("), dayRecord.getId());
            b = appendInt(b, dayRecord.getTrashId());
            b = appendInt(b, dayRecord.getDateType());
            b = appendQuoted(b, dayRecord.getDayDate());
            b = trimTrailingComma(b);
            b.append("),");
        }
        b = new StringBuilder(b.substring(0, b.length() - 1));
        b.append(";");
        return b.toString();
    }

    /**
     * Follows the same steps as buildContactInsertSql, with file_original written as a number, not
     * quoted text.
     */
    public String buildFileInsertSql(ArrayList<FileRecord> fileRecords) {
        DebugLog.logMethodIf(false);
        if (null == fileRecords || fileRecords.isEmpty()) return "";
        StringBuilder b = new StringBuilder();
        b.append("insert into fileDetail values");
        for (FileRecord fileRecord : fileRecords) {
            b = appendInt(b.append("("), fileRecord.getId());
            b = appendQuoted(b, fileRecord.getTitle());
            b = appendQuoted(b, fileRecord.getPath());
            b = appendInt(b, fileRecord.getOriginal());
            b = trimTrailingComma(b);
            b.append("),");
        }
        b = new StringBuilder(b.substring(0, b.length() - 1));
        b.append(";");
        return b.toString();
    }

    /**
     * Follows the same steps as buildContactInsertSql, writing the seven reminderDetail columns in
     * table order.
     */
    public String buildReminderInsertSql(ArrayList<ReminderRule> reminderRecords) {
        DebugLog.logMethodIf(false);
        if (null == reminderRecords || reminderRecords.isEmpty()) return "";
        StringBuilder b = new StringBuilder();
        b.append("insert into reminderDetail values");
        for (ReminderRule reminderRecord : reminderRecords) {
            b = appendInt(b.append("("), reminderRecord.getId());
            b = appendQuoted(b, reminderRecord.getReminderTitle());
            b = appendInt(b, reminderRecord.getType());
            b = appendInt(b, reminderRecord.getConnect());
            b = appendInt(b, reminderRecord.getReminderInterval());
            b = appendQuoted(b, reminderRecord.getConditionFirst());
            b = appendQuoted(b, reminderRecord.getConditionSecond());
            b = trimTrailingComma(b);
            b.append("),");
        }
        b = new StringBuilder(b.substring(0, b.length() - 1));
        b.append(";");
        return b.toString();
    }

    /**
     * Writes all 27 trashDetail columns in table order, with the four columns added by onUpgrade
     * last. No dateDetail rows are written here; buildDateInsertSql covers them.
     */
    public String buildTrashInsertSql(ArrayList<ScheduleItem> trashRecords) {
        DebugLog.logMethodIf(false);
        if (null == trashRecords || trashRecords.isEmpty()) return "";
        StringBuilder b = new StringBuilder();
        b.append("insert into trashDetail values");
        for (ScheduleItem trashRecord : trashRecords) {
            b = appendInt(b.append("("), trashRecord.getRecordId());
            b = appendQuoted(b, trashRecord.getTitle());
            b = appendQuoted(b, trashRecord.getMemo());
            b = appendQuoted(b, trashRecord.getCollectTime());
            b = appendInt(b, trashRecord.getIconResource1());
            b = appendInt(b, trashRecord.getIconResource2());
            b = appendInt(b, trashRecord.getIconResource3());
            b = appendInt(b, trashRecord.getIconResource4());
            b = appendInt(b, trashRecord.getIconColor1());
            b = appendInt(b, trashRecord.getIconColor2());
            b = appendInt(b, trashRecord.getIconColor3());
            b = appendInt(b, trashRecord.getIconColor4());
            b = appendInt(b, trashRecord.getCollectType());
            b = appendInt(b, trashRecord.getMonthOption());
            b = appendInt(b, trashRecord.getCalendarWeekType());
            b = appendQuoted(b, trashRecord.getDayCalendarData());
            b = appendQuoted(b, trashRecord.getDayWeek());
            b = appendInt(b, trashRecord.getBrowserId());
            b = appendInt(b, trashRecord.getImageId());
            b = appendInt(b, trashRecord.getMainAlert());
            b = appendInt(b, trashRecord.getWidgetAlert());
            b = appendInt(b, trashRecord.getBeforeAlert());
            b = appendInt(b, trashRecord.getAfterAlert());
            b = appendInt(b, trashRecord.getDayType());
            b = appendInt(b, trashRecord.getDayOption());
            b = appendQuoted(b, trashRecord.getDayAutoDateText());
            b = appendInt(b, trashRecord.getHolidayOption());
            b = trimTrailingComma(b);
            b.append("),");
        }
        b = new StringBuilder(b.substring(0, b.length() - 1));
        b.append(";");
        return b.toString();
    }

    /**
     * Follows the same steps as buildContactInsertSql for the three urlDetail columns.
     */
    public String buildUrlInsertSql(ArrayList<UrlBookmark> urlRecords) {
        DebugLog.logMethodIf(false);
        if (null == urlRecords || urlRecords.isEmpty()) return "";
        StringBuilder b = new StringBuilder();
        b.append("insert into urlDetail values");
        for (UrlBookmark urlRecord : urlRecords) {
            b = appendInt(b.append("("), urlRecord.getBookmarkId());
            b = appendQuoted(b, urlRecord.getUrlTitle());
            b = appendQuoted(b, urlRecord.getUrl());
            b = trimTrailingComma(b);
            b.append("),");
        }
        b = new StringBuilder(b.substring(0, b.length() - 1));
        b.append(";");
        return b.toString();
    }

    /**
     * Each value ends with a comma, and trimTrailingComma takes off the last one per row.
     */
    private StringBuilder appendInt(StringBuilder b, int i) {
        DebugLog.logMethodIf(false);
        b.append(i);
        b.append(",");
        return b;
    }

    /**
     * A null or empty string is written as '', which keeps NOT NULL text columns satisfied.
     */
    private StringBuilder appendQuoted(StringBuilder b, String s) {
        DebugLog.logMethodIf(false);
        if (null != s && !s.isEmpty()) {
            b.append("'");
            // single quotes are doubled so the value stays one SQL literal
            b.append(s.replace("'", "''"));
            b.append("',");
        }
        else b.append("'',");
        return b;
    }

    /**
     * Builds a new builder one character shorter, which is why the callers reassign b with the
     * result.
     */
    private StringBuilder trimTrailingComma(StringBuilder b) {
        DebugLog.logMethodIf(false);
        return new StringBuilder(b.substring(0, b.length() - 1));
    }

    /**
     * Every table name, including unknown ones, ends in the same call: all rows ordered by _id,
     * with no WHERE clause because values is null.
     */
    public Cursor queryAll(String table) {
        DebugLog.logMethodIf(false);
        int tableKey = -1;
        switch (table) {
            case "trashDetail":
                tableKey = 4;
                break;
            case "dateDetail":
                tableKey = 2;
                break;
            case "urlDetail":
                tableKey = 0;
                break;
            case "fileDetail":
                tableKey = 5;
                break;
            case "contactDetail":
                tableKey = 3;
                break;
            case "reminderDetail":
                tableKey = 1;
                break;
        }
        switch (tableKey) {
            case 0: // urlDetail
                return queryByColumns(table, "_id", null);
            case 1: // reminderDetail
                return queryByColumns(table, "_id", null);
            case 2: // dateDetail
                return queryByColumns(table, "_id", null);
            case 3: // contactDetail
                return queryByColumns(table, "_id", null);
            case 4: // trashDetail
                return queryByColumns(table, "_id", null);
            case 5: // fileDetail
                return queryByColumns(table, "_id", null);
            default:
                return queryByColumns(table, "_id", null);
        }
    }

    /**
     * The int is turned into text and becomes the one value compared against the column.
     */
    public Cursor queryByIntValue(String table, String column, int value) {
        DebugLog.logMethodIf(false);
        return queryByColumns(table, column, new String[]{String.valueOf(value)});
    }

    /**
     * The caller owns the returned Cursor and must close it. Values are written into the SQL as
     * plain text, not bound, so numbers work as they are. For example, values {"3","5"} on
     * urlDetail with column _id give "SELECT * FROM urlDetail WHERE urlDetail._id = 3 or
     * urlDetail._id = 5 ORDER BY urlDetail._id". The column is also the sort key, so it must not
     * be null.
     */
    public Cursor queryByColumns(String table, String column, String[] values) {
        DebugLog.logMethodIf(false);
        StringBuilder constraints;
        switch (table) {
            case "trashDetail":
                String TRASH_TABLE_SELECT_ALL =
                        "SELECT trashDetail._id," +
                                "trashDetail.title," +
                                "trashDetail.mon," +
                                "trashDetail.calendar_week_type," +
                                "trashDetail.day_calendar_data," +
                                "trashDetail.day_week," +
                                "trashDetail.collect_time," +
                                "trashDetail.collect_type," +
                                "trashDetail.day_type," +
                                "trashDetail.day_option," +
                                "trashDetail.day_auto_date," +
                                "trashDetail.holiday_option," +
                                "trashDetail.memo," +
                                "trashDetail.browser_id," +
                                "trashDetail.image_id," +
                                "trashDetail.main_alert," +
                                "trashDetail.widget_alert," +
                                "trashDetail.before_alert," +
                                "trashDetail.after_alert," +
                                "trashDetail.icon_resources_1," +
                                "trashDetail.icon_resources_2," +
                                "trashDetail.icon_resources_3," +
                                "trashDetail.icon_resources_4," +
                                "trashDetail.icon_color_1," +
                                "trashDetail.icon_color_2," +
                                "trashDetail.icon_color_3," +
                                "trashDetail.icon_color_4," +
                                "urlDetail.url_title," +
                                "urlDetail.url," +
                                "fileDetail.file_title," +
                                "fileDetail.file_path," +
                                "GROUP_CONCAT(dateDetail.day_date) AS day_date" +
                                " FROM " + table;
                // Outer joins keep trash rows that have no bookmark, file or dates. Their url,
                // file and day_date columns come back null.
                String LEFT_OUTER_JOIN_URL = " LEFT OUTER JOIN urlDetail on trashDetail.browser_id = urlDetail._id";
                String LEFT_OUTER_JOIN_FILE = " LEFT OUTER JOIN fileDetail on trashDetail.image_id = fileDetail._id";
                // The date join gives one row per date. GROUP_CONCAT with the GROUP BY below folds
                // them back into one row per trash id. For example, dates d1 and d2 become
                // day_date "d1,d2".
                String LEFT_OUTER_JOIN_DATE = " LEFT OUTER JOIN dateDetail on trashDetail._id = dateDetail.trash_id";
                constraints = new StringBuilder(TRASH_TABLE_SELECT_ALL + LEFT_OUTER_JOIN_URL + LEFT_OUTER_JOIN_FILE + LEFT_OUTER_JOIN_DATE);
                break;
            case "urlDetail":
            case "fileDetail":
            case "contactDetail":
            case "reminderDetail":
            case "dateDetail":
                String SELECT_ALL = "SELECT * FROM " + table;
                constraints = new StringBuilder(SELECT_ALL);
                break;
            default:
                // For an unknown table, the query text starts empty, so the statement is not a
                // valid SELECT and rawQuery fails.
                constraints = new StringBuilder();
                break;
        }
        // No WHERE clause is added when column or values is null. An empty values array adds "
        // WHERE " with no condition after it.
        if (null != column && null != values) {
            constraints.append(" WHERE ");
            for (int i = 0; i < values.length; i += 1) {
                if (i != 0) constraints.append(" or ");
                constraints.append(table);
                constraints.append(".");
                constraints.append(column);
                constraints.append(" = ");
                constraints.append(values[i]);
            }
        }
        // The GROUP BY must come after the WHERE and before the ORDER BY, because the date join
        // can give several rows per trash id.
        if (table.equals("trashDetail")) {
            constraints.append(" GROUP BY ");
            constraints.append("trashDetail");
            constraints.append(".");
            constraints.append("_id");
        }
        constraints.append(" ORDER BY ");
        constraints.append(table);
        constraints.append(".");
        constraints.append(column);
        return db.rawQuery(constraints.toString(), null);
    }

    /**
     * An id of 0 lets AUTOINCREMENT pick the key. Any other id is stored as given, and a clash
     * with an existing key makes insert return -1, so this method returns 0.
     */
    public long insertContact(CallRecord item) {
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        long i = 0;
        try {
            ContentValues c = new ContentValues();
            c.put("contact_title", item.getContactTitle());
            c.put("number", item.getNumber());
            c.put("memo", item.getMemo());
            if (item.getId() != 0) c.put("_id", item.getId());
            long rowId = db.insert("contactDetail", null, c);
            // Reads the id on the same connection inside the transaction, so it is the rowid this
            // insert created. The method returns 0 when the insert fails or an exception occurs.
            Cursor cursor = db.rawQuery("SELECT LAST_INSERT_ROWID()", null);
            if (rowId != -1 && null != cursor && cursor.moveToFirst()) i = cursor.getLong(0);
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /**
     * Works like insertContact on fileDetail: it returns the new rowid, or 0 on failure.
     */
    public long insertFile(FileRecord item) {
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        long i = 0;
        try {
            ContentValues c = new ContentValues();
            c.put("file_title", item.getTitle());
            c.put("file_path", item.getPath());
            c.put("file_original", item.getOriginal());
            if (item.getId() != 0) c.put("_id", item.getId());
            long rowId = db.insert("fileDetail", null, c);
            Cursor cursor = db.rawQuery("SELECT LAST_INSERT_ROWID()", null);
            if (rowId != -1 && null != cursor && cursor.moveToFirst()) i = cursor.getLong(0);
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /**
     * Works like insertContact on reminderDetail: it returns the new rowid, or 0 on failure.
     */
    public long insertReminder(ReminderRule item) {
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        long i = 0;
        try {
            ContentValues c = new ContentValues();
            c.put("reminder_title", item.getReminderTitle());
            c.put("type", item.getType());
            c.put("connect", item.getConnect());
            c.put("reminder_interval", item.getReminderInterval());
            c.put("condition_first", item.getConditionFirst());
            c.put("condition_second", item.getConditionSecond());
            if (item.getId() != 0) c.put("_id", item.getId());
            long rowId = db.insert("reminderDetail", null, c);
            Cursor cursor = db.rawQuery("SELECT LAST_INSERT_ROWID()", null);
            if (rowId != -1 && null != cursor && cursor.moveToFirst()) i = cursor.getLong(0);
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /**
     * Works like insertContact on urlDetail, using getBookmarkId as the optional forced key.
     */
    public long insertUrl(UrlBookmark item) {
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        long i = 0;
        try {
            ContentValues c = new ContentValues();
            c.put("url_title", item.getUrlTitle());
            c.put("url", item.getUrl());
            if (item.getBookmarkId() != 0) c.put("_id", item.getBookmarkId());
            long rowId = db.insert("urlDetail", null, c);
            Cursor cursor = db.rawQuery("SELECT LAST_INSERT_ROWID()", null);
            if (rowId != -1 && null != cursor && cursor.moveToFirst()) i = cursor.getLong(0);
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return i;
    }

    /**
     * Wraps the record in a one-element array. No transaction is opened, so the insert commits on
     * its own.
     */
    public void insertDate(DayRecord dayRecord) {
        DebugLog.logMethodIf(false);
        insertDates(new DayRecord[]{dayRecord});
    }

    /**
     * Goes through insertTrashArray so a single record gets the same date handling and
     * transaction.
     */
    public void insertTrash(ScheduleItem item) {
        DebugLog.logMethodIf(false);
        insertTrashArray(new ScheduleItem[]{item});
    }

    /**
     * Copies the list into an array; an empty list inserts nothing.
     */
    public void insertTrashes(ArrayList<ScheduleItem> items) {
        DebugLog.logMethodIf(false);
        insertTrashArray(items.toArray(new ScheduleItem[0]));
    }

    /**
     * Opens no transaction, so it joins the caller's transaction when there is one. If an
     * exception occurs, the loop stops at that item and rows already inserted stay in place. A
     * failed insert that returns -1 is skipped silently.
     */
    public void insertDates(DayRecord[] items) {
        DebugLog.logMethodIf(false);
        try {
            for (DayRecord item : items) {
                ContentValues c = new ContentValues();
                c.put("trash_id", item.getTrashId());
                c.put("date_type", item.getDateType());
                c.put("day_date", item.getDayDate());
                if (item.getId() != 0) c.put("_id", item.getId());
                db.insert("dateDetail", null, c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All items share one transaction, so an exception rolls back the whole batch. A plain insert
     * failure returns -1 without throwing, so only that item is skipped.
     */
    public void insertTrashArray(ScheduleItem[] items) {
        DebugLog.logMethodIf(false);
        db.beginTransaction();
        try {
            for (ScheduleItem item : items) {
                ContentValues c = new ContentValues();
                c.put("title", item.getTitle());
                c.put("memo", item.getMemo());
                c.put("collect_time", item.getCollectTime());
                c.put("icon_resources_1", item.getIconResource1());
                c.put("icon_resources_2", item.getIconResource2());
                c.put("icon_resources_3", item.getIconResource3());
                c.put("icon_resources_4", item.getIconResource4());
                c.put("icon_color_1", item.getIconColor1());
                c.put("icon_color_2", item.getIconColor2());
                c.put("icon_color_3", item.getIconColor3());
                c.put("icon_color_4", item.getIconColor4());
                c.put("collect_type", item.getCollectType());
                c.put("day_type", item.getDayType());
                c.put("day_option", item.getDayOption());
                c.put("day_auto_date", item.getDayAutoDateText());
                c.put("holiday_option", item.getHolidayOption());
                c.put("mon", item.getMonthOption());
                c.put("calendar_week_type", item.getCalendarWeekType());
                c.put("day_calendar_data", item.getDayCalendarData());
                c.put("day_week", item.getDayWeek());
                c.put("browser_id", item.getBrowserId());
                c.put("image_id", item.getImageId());
                c.put("main_alert", item.getMainAlert());
                c.put("widget_alert", item.getWidgetAlert());
                c.put("before_alert", item.getBeforeAlert());
                c.put("after_alert", item.getAfterAlert());
                // A non-zero record id forces that key, which keeps ids when records are restored.
                // An id of 0 lets AUTOINCREMENT pick one.
                if (item.getRecordId() != 0) c.put("_id", item.getRecordId());
                long rowId = db.insert("trashDetail", null, c);
                // Dates are stored only when the insert succeeded, the record is COMPLEX and it
                // has dates. Other records get no dateDetail rows.
                if (rowId != -1 && item.getCollectType() == Constants.CollectKind.COMPLEX.code && item.hasDayDate()) {
                    // The new rowid becomes the trash_id of each date. It is cast to int to fit
                    // DayRecord.
                    Cursor cursor = db.rawQuery("SELECT LAST_INSERT_ROWID()", null);
                    long i = 0;
                    if (null != cursor && cursor.moveToFirst()) i = cursor.getLong(0);
                    cursor.close();
                    ArrayList<DayRecord> dayRecords = new ArrayList<>();
                    for (String date : item.getDayDate()) {
                        DayRecord record = new DayRecord();
                        record.setTrashId((int) i);
                        record.setDayDate(date);
                        record.setDateType(DeleteMode.TRASH.value);
                        dayRecords.add(record);
                    }
                    // Removes any dateDetail rows already carrying this id, for example when a
                    // forced key is reused, so the new list is the only one for this trash record.
                    deleteDatesForTrash(String.valueOf(i));
                    insertDates(dayRecords.toArray(new DayRecord[0]));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when the table has at least one row. Because countRows returns 0 on error, a failed
     * count reads as false.
     */
    public boolean hasRows(String table) {
        DebugLog.logMethodIf(false);
        return countRows(table) >= 1;
    }
}

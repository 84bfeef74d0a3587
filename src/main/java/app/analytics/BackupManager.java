/*
 * Writes a zip backup and restores from one. The backup holds three encrypted text payloads: m.txt
 * has device info, s.txt has SQL insert statements for six database tables, and p.txt has exported
 * preferences. It also holds every file whose path is stored in fileDetail. AppBackUp writes the
 * three payloads into the files directory, zips them with the stored files, and then deletes the
 * payloads. restore checks the zip's entry names, empties the files directory, and extracts the
 * entries there. It then reads the payloads in order: m gives the backup version, s replays the
 * SQL, and p imports the preferences. Finally it prunes reminder rows.
 */
package app.analytics;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Nullable;

import app.resources.AppStringId;

import dalvik.system.ZipPathValidator;

import app.model.ScheduleItem;
import app.model.UrlBookmark;
import app.model.TrashDatabase;
import app.model.DayRecord;
import app.model.CallRecord;
import app.model.FileRecord;
import app.model.ReminderRule;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BackupManager {
    /**
     * Used during restore for name and category checks and for clearing directories.
     */
    private final AppHelper fileUtils;
    private final Context context;
    /**
     * restoreFromStorage searches these public directories in this order, Downloads first.
     */
    private final String[] folders = {Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOCUMENTS};

    public BackupManager(Context context) {
        DebugLog.logMethodIf(false);
        this.context = context;
        fileUtils = new AppHelper();
    }

    /**
     * Uses either a directory path or an open stream. When fileOutputStream is non-null, path is
     * ignored and an empty string is returned on success. Otherwise the zip is written to
     * path/trashManagementBackup.zip and that full path is returned. It returns null if the
     * directory cannot be created, the zip cannot be opened, or any entry fails to copy.
     */
    private String AppBackUp(@Nullable String path, @Nullable FileOutputStream fileOutputStream) {
        DebugLog.logMethodIf(false);
        if (fileOutputStream == null) {
            File directory = new File(path);
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    return null;
                }
            }
            path = path + File.separator + "trashManagementBackup.zip";
        }
        AesCipher cipher = new AesCipher(context);
        final SystemStateProvider deviceInfo = new SystemStateProvider(context);
        // Each payload is one line of Base64 text. restore reads only the first line of each file,
        // so the NO_WRAP encoding keeps a whole payload on that line.
        String output = cipher.encrypt(deviceInfo.getDeviceInfoText()); // m.txt
        try {
            File log = new File(context.getFilesDir() + File.separator + "m.txt");
            FileOutputStream fos = new FileOutputStream(log);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(output);
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        TrashDatabase db = new TrashDatabase(context);
        String bigOutput = "";
        // The statements from each table are joined into one string. restore splits this string on
        // ';' and runs each piece, so the statements are replayed in this table order.
        bigOutput = bigOutput + db.buildTrashInsertSql(ScheduleItem.listFromCursor(db.queryAll("trashDetail")));
        bigOutput = bigOutput + db.buildDateInsertSql(DayRecord.fromCursor(db.queryAll("dateDetail")));
        bigOutput = bigOutput + db.buildUrlInsertSql(UrlBookmark.listFromCursor(db.queryAll("urlDetail")));
        bigOutput = bigOutput + db.buildFileInsertSql(FileRecord.fromCursor(db.queryAll("fileDetail")));
        bigOutput = bigOutput + db.buildContactInsertSql(CallRecord.fromCursor(db.queryAll("contactDetail")));
        Cursor cursor = db.queryAll("reminderDetail");
        bigOutput = bigOutput + db.buildReminderInsertSql(ReminderRule.fromCursor(cursor));
        cursor.close();
        // An empty string is written as is. On restore, readLine on the empty file returns null,
        // decrypt returns null, and the tables are cleared without any inserts.
        output = (bigOutput == null || bigOutput.isEmpty()) ? bigOutput : cipher.encrypt(bigOutput); // s.txt
        try {
            File log = new File(context.getFilesDir() + File.separator + "s.txt");
            FileOutputStream fos = new FileOutputStream(log);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(output);
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final Preferences pref = new Preferences(context);
        output = cipher.encrypt(pref.exportPrefs()); // p.txt
        try {
            File log = new File(context.getFilesDir() + File.separator + "p.txt");
            FileOutputStream fos = new FileOutputStream(log);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(output);
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The first three slots hold the m/s/p files, the rest the stored files
        String[] backUpObjFileUris;
        // fileDetail is queried a second time here. The stored paths fill slots 3 and up, after
        // the three payload slots.
        ArrayList<FileRecord> fileDetailList = FileRecord.fromCursor(db.queryAll("fileDetail"));
        if (fileDetailList != null) {
            backUpObjFileUris = new String[3 + fileDetailList.size()];
            int i = 3;
            for (FileRecord fileDetail : fileDetailList) {
                backUpObjFileUris[i] = fileDetail.getPath();
                i++;
            }
        } else {
            backUpObjFileUris = new String[3];
        }
        db.closeDatabase();

        backUpObjFileUris[0] = context.getFilesDir() + File.separator + "m.txt";
        backUpObjFileUris[1] = context.getFilesDir() + File.separator + "s.txt";
        backUpObjFileUris[2] = context.getFilesDir() + File.separator + "p.txt";

        final int BUFFER = 1024;
        byte[] buffer = new byte[BUFFER];
        ZipOutputStream out = null;
        try {
            if (fileOutputStream != null) {
                out = new ZipOutputStream(fileOutputStream);
                // The stream has no path of its own, so a successful stream backup returns ""
                // rather than null.
                path = "";
            } else {
                out = new ZipOutputStream(new FileOutputStream(path));
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        try {
            for (String name : backUpObjFileUris) {
                Path p = Paths.get(name);
                // A stored file that is missing or unreadable throws IOException. That aborts the
                // whole backup and returns null, and the temporary payloads stay in the files
                // directory.
                try (InputStream inStream = Files.newInputStream(p)) {
                    // The entry name is the full absolute path. restore keeps only its last
                    // component, so every entry is extracted flat into the files directory.
                    out.putNextEntry(new ZipEntry(name));
                    int c;
                    while ((c = inStream.read(buffer)) != -1) {
                        out.write(buffer, 0, c);
                    }
                }
                out.closeEntry();
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                out.close();
            } catch (IOException ignored) {
            }
            return null;
        }

        // The payload files are deleted only after the zip is written without error.
        File del = new File(backUpObjFileUris[0]);
        if (del.isFile()) {
            del.delete();
        }
        del = new File(backUpObjFileUris[1]);
        if (del.isFile()) {
            del.delete();
        }
        del = new File(backUpObjFileUris[2]);
        if (del.isFile()) {
            del.delete();
        }
        return path;
    }

    /**
     * Searches depth-first and returns the first file whose name contains the backup name, in
     * listFiles order. A name such as "trashManagementBackup.zip (1)" also matches. listFiles
     * gives null for a non-directory or an unreadable directory, and that branch returns null.
     */
    private String findBackupFile(File parentDir) {
        DebugLog.logMethodIf(false);
        File[] files = parentDir.listFiles();
        if (files == null) {
            return null;
        }
        for (File inFile: files) {
            if (inFile.exists()) {
                if (inFile.isDirectory()) {
                    String fileLink = findBackupFile(inFile);
                    if (fileLink != null) {
                        return fileLink;
                    }
                } else if (inFile.isFile()) {
                    if (inFile.getName().contains("trashManagementBackup.zip")) {
                        return inFile.getPath();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes the backup to the app's internal files directory. The returned value is the zip path,
     * or null on failure.
     */
    public String backup() {
        DebugLog.logMethodIf(false);
        return AppBackUp(context.getFilesDir().getPath(), null);
    }

    public String backupToStream(FileOutputStream output) {
        DebugLog.logMethodIf(false);
        return AppBackUp(null, output);
    }

    /**
     * Restores from the first backup found in Downloads, then Documents. It returns false if
     * neither directory has one.
     */
    public boolean restoreFromStorage() {
        DebugLog.logMethodIf(false);
        String fileLink = null;
        for (String dirLink : folders) {
            File dir = Environment.getExternalStoragePublicDirectory(dirLink);
            fileLink = findBackupFile(dir);
            if (fileLink != null) {
                break;
            }
        }
        if (fileLink != null) {
            return restore(fileLink);
        }
        return false;
    }

    /**
     * Runs the work in phases. A failure while validating or extracting the zip returns false at
     * once. After that, the m, s and p phases and the reminder pruning each run even if an earlier
     * one failed, and a failure in any of them makes the result false.
     */
    public boolean restore(String path) {
        DebugLog.logMethodIf(false);
        AesCipher cipher = new AesCipher(context);
        int backupVersion = 1;
        boolean success = false;
        File file;
        FileInputStream fis;
        InputStreamReader isr;
        BufferedReader bufferedReader;
        String receiveStrFinal;
        String fileObjFileNameM;
        String fileObjFileNameS;
        String fileObjFileNameP;
        try {
            success = true;
            fileObjFileNameM = "m.txt";
            fileObjFileNameS = "s.txt";
            fileObjFileNameP = "p.txt";
            // On API 34 and later, the platform's default zip path check throws for entry names
            // that are absolute or contain "..". The entries written by AppBackUp are absolute
            // paths, so the check is cleared before reading.
            if (Build.VERSION.SDK_INT >= 34) {
                ZipPathValidator.clearCallback();
            }
            Path p = Paths.get(path);
            InputStream inStream = Files.newInputStream(p);
            ZipInputStream zis = new ZipInputStream(inStream);
            ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {
                String compListFileName = zipEntry.getName();
                // An entry passes if its base name is one of the three payload names or AppHelper
                // gives it a nonzero category. Any other entry marks the archive invalid.
                if (!fileUtils.getFileName(compListFileName).equals(fileObjFileNameM)
                        && !fileUtils.getFileName(compListFileName).equals(fileObjFileNameS)
                        && !fileUtils.getFileName(compListFileName).equals(fileObjFileNameP)
                        && fileUtils.getFileCategory(compListFileName, context) == 0) {
                    success = false;
                }
                zis.closeEntry();
            }
            zis.close();
            // Fall back to the alternative entry names
            if (!success) {
                success = true;
                // The payload names chosen here also decide which extracted files the later phases
                // open.
                fileObjFileNameM = "sqlM.txt";
                fileObjFileNameS = "sqlS.txt";
                fileObjFileNameP = "sqlP.txt";
                inStream = Files.newInputStream(p);
                zis = new ZipInputStream(inStream);
                ZipEntry zipEntry1;
                while ((zipEntry1 = zis.getNextEntry()) != null) {
                    String compListFileName = zipEntry1.getName();
                    if (!fileUtils.getFileName(compListFileName).equals(fileObjFileNameM)
                            && !fileUtils.getFileName(compListFileName).equals(fileObjFileNameS)
                            && !fileUtils.getFileName(compListFileName).equals(fileObjFileNameP)
                            && fileUtils.getFileCategory(compListFileName, context) == 0) {
                        success = false;
                    }
                    zis.closeEntry();
                }
                zis.close();
            }
            if (!success) {
                throw new Exception("BackUpFileError");
            }
            // Empties the files directory, keeping the backup zip when it is stored there, before
            // extraction begins.
            fileUtils.deleteFilesExcept(context.getFilesDir(), path);
            inStream = Files.newInputStream(p);
            zis = new ZipInputStream(inStream);
            BufferedOutputStream bufferedOutputStream;
            while ((zipEntry = zis.getNextEntry()) != null) {
                // Directory parts are removed from each entry name. If two entries share a base
                // name, the later one overwrites the earlier.
                String unzippedFileName = new File(zipEntry.getName()).getName();
                String unzippedFileFullName = context.getFilesDir() + File.separator + unzippedFileName;
                File fileDelete = new File(unzippedFileFullName);
                if (fileDelete.isFile()) {
                    fileDelete.delete();
                }
                bufferedOutputStream = new BufferedOutputStream(Files.newOutputStream(Paths.get(unzippedFileFullName)));
                final int BUFFER = 1024;
                int bytesRead;
                byte[] buffer = new byte[BUFFER];
                while ((bytesRead = zis.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, bytesRead);
                }
                zis.closeEntry();
                bufferedOutputStream.close();
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            success = true;
            file = new File(context.getFilesDir() + File.separator + fileObjFileNameM);
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            bufferedReader = new BufferedReader(isr);
            try {
                // Only the first line is read, which matches the single-line Base64 the backup
                // writes.
                receiveStrFinal = bufferedReader.readLine();
            } finally {
                fis.close();
            }
            receiveStrFinal = cipher.decrypt(receiveStrFinal);
            if (file.isFile()) {
                file.delete();
            }
            if (receiveStrFinal != null && !receiveStrFinal.isEmpty()) {
                // Segments are separated by ';'. A segment containing the version label is read as
                // label:N and sets backupVersion to N. If no such segment exists, backupVersion
                // stays 1. A parse failure is caught below and only sets success to false.
                String[] sqlRestoreStrArray = receiveStrFinal.split(";");
                for (String sqlRestoreStrArray2 : sqlRestoreStrArray) {
                    if (sqlRestoreStrArray2.isEmpty() || sqlRestoreStrArray2.contains(context.getResources().getString(AppStringId.backupIgnoreLabel))) {
                        continue;
                    }
                    if (sqlRestoreStrArray2.contains(context.getResources().getString(AppStringId.backupVersionLabel))) {
                        backupVersion = Integer.parseInt(sqlRestoreStrArray2.split(":")[1]);
                    }
                }
            } else {
                throw new Exception("BackUpFileError");
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }

        TrashDatabase restoreDb = null;
        try {
            file = new File(context.getFilesDir() + File.separator + fileObjFileNameS);
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            bufferedReader = new BufferedReader(isr);
            try {
                receiveStrFinal = bufferedReader.readLine();
            } finally {
                fis.close();
            }
            receiveStrFinal = cipher.decrypt(receiveStrFinal);
            if (file.isFile()) {
                file.delete();
            }

            TrashDatabase db = new TrashDatabase(context);
            restoreDb = db;
            // All tables are cleared only after the s payload has been decrypted, so a decrypt
            // failure leaves the current data in place.
            db.clearAll();

            if (receiveStrFinal != null && !receiveStrFinal.isEmpty()) {
                String[] sqlRestoreStrArray = receiveStrFinal.split(";");
                for (String dbRestoreStr : sqlRestoreStrArray) {
                    // Older backups lack later trashDetail columns; append default values to each row
                    if (backupVersion <= 1) {
                        if (dbRestoreStr.contains("insert into trashDetail")) {
                            String[] temp = dbRestoreStr.split("\\),");
                            for (int i = 0; i < temp.length; i++) {
                                if (i == (temp.length - 1)) {
                                    // This drops the last row's closing parenthesis. It assumes
                                    // every statement segment ends with ")".
                                    temp[i] = temp[i].substring(0, temp[i].length() - 1);
                                    temp[i] = temp[i] + ",0,0,'')";
                                } else {
                                    temp[i] = temp[i] + ",0,0,''),";
                                }
                            }
                            dbRestoreStr = String.join("", temp);
                        }
                    }
                    if (backupVersion <= 2) {
                        if (dbRestoreStr.contains("insert into trashDetail")) {
                            String[] temp = dbRestoreStr.split("\\),");
                            for (int i = 0; i < temp.length; i++) {
                                if (i == (temp.length - 1)) {
                                    temp[i] = temp[i].substring(0, temp[i].length() - 1);
                                    temp[i] = temp[i] + ",0)";
                                } else {
                                    temp[i] = temp[i] + ",0),";
                                }
                            }
                            dbRestoreStr = String.join("", temp);
                        }
                    }
                    db.execSql(dbRestoreStr);
                }
            }
            db.closeDatabase();
        } catch (Exception e) {
            success = false;
            if (restoreDb != null) {
                restoreDb.closeDatabase();
            }
            e.printStackTrace();
        }

        try {
            file = new File(context.getFilesDir() + File.separator + fileObjFileNameP);
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            bufferedReader = new BufferedReader(isr);
            try {
                receiveStrFinal = bufferedReader.readLine();
            } finally {
                fis.close();
            }
            receiveStrFinal = cipher.decrypt(receiveStrFinal);
            if (file.isFile()) {
                file.delete();
            }
            // Gets the decrypted p payload, which is null if its file was empty.
            new Preferences(context).importPrefs(receiveStrFinal);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        try {
            fileUtils.clearDirectory(context.getCacheDir());

            // Keeps only reminder rows whose type matches one of the current QuickSwitch ids.
            // Every other row is deleted by its id.
            new SystemStateProvider(context).pushSwitchReminders();
            // Drop reminders whose type is not one of the current quick switches
            int[] quickSwitches = Constants.QuickSwitch.getIds(context);
            TrashDatabase db = new TrashDatabase(context);
            Cursor cur = db.queryAll("reminderDetail");
            ArrayList<ReminderRule> reminderArrList = ReminderRule.fromCursor(cur);
            if (reminderArrList != null && !reminderArrList.isEmpty()) {
                for (ReminderRule reminderDetail : reminderArrList) {
                    boolean set = false;
                    for (int quickSwitch : quickSwitches) {
                        if (reminderDetail.getType() == quickSwitch) {
                            set = true;
                        }
                    }
                    if (!set) {
                        db.deleteById("reminderDetail", String.valueOf(reminderDetail.getId()));
                    }
                }
            }
            cur.close();
            db.closeDatabase();

            // This is true only when the m, s and p phases all succeeded.
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

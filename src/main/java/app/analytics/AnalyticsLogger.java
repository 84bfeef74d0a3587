/*
 * Turns app events into Firebase Analytics records. Each LogEvent pairs a Screen with a per-screen
 * index, and logEventDetail flattens the screen number, index and a caller-supplied item into one
 * "LOG_" content-type string. The grouped arrays let callers pick a LogEvent by position instead
 * of by name. A preference read once in the constructor decides whether every record goes out
 * under the standard select-content event or under a separate debug event name.
 * getElapsedDaysBucket turns the gap between two calendars into a small bucket index that callers
 * can pass as the item.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

public class AnalyticsLogger {

    /**
     * Eleven rows of two: the event at [r][c] has index 2r + c + 1, so [0][0] is commit 1 and
     * [10][1] is commit 22; any other position throws ArrayIndexOutOfBoundsException.
     */
    public static final LogEvent[][] trashInfoEditCommits = {
            { LogEvent.TRASH_INFO_EDIT_COMMIT_1, LogEvent.TRASH_INFO_EDIT_COMMIT_2},
            { LogEvent.TRASH_INFO_EDIT_COMMIT_3, LogEvent.TRASH_INFO_EDIT_COMMIT_4},
            { LogEvent.TRASH_INFO_EDIT_COMMIT_5, LogEvent.TRASH_INFO_EDIT_COMMIT_6},
            { LogEvent.TRASH_INFO_EDIT_COMMIT_7, LogEvent.TRASH_INFO_EDIT_COMMIT_8},
            { LogEvent.TRASH_INFO_EDIT_COMMIT_9, LogEvent.TRASH_INFO_EDIT_COMMIT_10},
            { LogEvent.TRASH_INFO_EDIT_COMMIT_11, LogEvent.TRASH_INFO_EDIT_COMMIT_12},
            { LogEvent.TRASH_INFO_EDIT_COMMIT_13, LogEvent.TRASH_INFO_EDIT_COMMIT_14},
            { LogEvent.TRASH_INFO_EDIT_COMMIT_15, LogEvent.TRASH_INFO_EDIT_COMMIT_16},
            { LogEvent.TRASH_INFO_EDIT_COMMIT_17, LogEvent.TRASH_INFO_EDIT_COMMIT_18},
            { LogEvent.TRASH_INFO_EDIT_COMMIT_19, LogEvent.TRASH_INFO_EDIT_COMMIT_20},
            { LogEvent.TRASH_INFO_EDIT_COMMIT_21, LogEvent.TRASH_INFO_EDIT_COMMIT_22},
    };

    /**
     * Same layout as trashInfoEditCommits with six rows, so [r][c] holds ALERT_START with index 2r
     * + c + 1, from 1 at [0][0] to 12 at [5][1].
     */
    public static final LogEvent[][] alertStartEvents = {
        { LogEvent.ALERT_START_1, LogEvent.ALERT_START_2},
        { LogEvent.ALERT_START_3, LogEvent.ALERT_START_4},
        { LogEvent.ALERT_START_5, LogEvent.ALERT_START_6},
        { LogEvent.ALERT_START_7, LogEvent.ALERT_START_8},
        { LogEvent.ALERT_START_9, LogEvent.ALERT_START_10},
        { LogEvent.ALERT_START_11, LogEvent.ALERT_START_12},
    };

    /**
     * Position i holds the widget event whose index is i + 1.
     */
    public static final LogEvent[] widgetEvents = {
            LogEvent.WIDGET_START_1,
            LogEvent.WIDGET_UPDATE_2,
            LogEvent.WIDGET_DELETE_3,
    };

    /**
     * Obtained once per logger and used for every record this instance sends.
     */
    private final FirebaseAnalytics firebaseAnalytics;
    /**
     * Fixed at construction; a preference change later has no effect on an existing logger.
     */
    private boolean debugLogging;

    public AnalyticsLogger(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        try {
            // Any failure while reading the preference is swallowed, so construction goes on and
            // records use the standard event name.
            debugLogging = new Preferences(context).getBoolean(Preferences.PrefKey.DEBUG_REMOVE_ADS_FLG);
        } catch (Exception ignore) {
            debugLogging = false;
        }
    }

    /**
     * Only converts the int with String.valueOf, so item 7 arrives at logEventDetail as "7".
     */
    public void logEvent(LogEvent logEvent, int item) {
        DebugLog.traceMethod(false);
        logEventDetail(logEvent, String.valueOf(item));
    }

    /**
     * A null logEvent throws inside the try and is printed rather than thrown to the caller; a
     * null item becomes the text "null" in the string.
     */
    public void logEventDetail(LogEvent logEvent, String item) {
        DebugLog.traceMethod(false);

        try {
            Bundle params = new Bundle();
            // Everything that identifies the record sits in this one string, e.g. TOP_BUTTON_4
            // with item "3" gives "LOG_2_4_3" (screen 2, index 4, item 3).
            params.putString(
                FirebaseAnalytics.Param.CONTENT_TYPE,
                "LOG_" + logEvent.screen.number + "_" + logEvent.index + "_" + item
            );
            // The item name and item id are always the constant "NONE", so the content type is the
            // only field that tells records apart.
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "NONE");
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "NONE");
           // A true debug flag sends the same params under "release_debug_log", keeping those
           // records apart from the standard select-content events.
           if (!debugLogging) {
               firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
           } else {
               firebaseAnalytics.logEvent("release_debug_log", params);
           }
        } catch (Exception e) {
            // Failures are only printed to standard error; the caller gets no signal that the
            // record was dropped.
            e.printStackTrace();
        }
    }

    // Maps the whole-day difference between the two calendars to a bucket index (0-11).
    public int getElapsedDaysBucket(Calendar targetCal, Calendar nowCal) {
        DebugLog.traceMethod(false);

        // Stays 0 when either calendar is null, so null input falls in the same bucket as a
        // same-day gap.
        int day = 0;
        if (targetCal != null && nowCal != null) {
            // Positive when targetCal is later than nowCal; the order of the arguments sets the
            // sign.
            long elapsedForward = targetCal.getTimeInMillis() - nowCal.getTimeInMillis();
            // Integer division truncates toward zero, so 10.9 days gives 10 and -0.5 days gives 0;
            // the cast to int assumes the day count fits.
            int elapsedDays = (int) (elapsedForward / (24 * 60 * 60 * 1000L));
            // Each branch below takes the first upper bound the count does not exceed: 10 days
            // gives bucket 4, 45 gives 10 and 51 or more gives 11.
            if (elapsedDays == 0) {
                day = 0;
            } else if (elapsedDays <= 3) {
                // Negative counts also land here because they are at most 3, so a target five days
                // in the past gives bucket 1.
                day = 1;
            } else if (elapsedDays <= 6) {
                day = 2;
            } else if (elapsedDays <= 9) {
                day = 3;
            } else if (elapsedDays <= 12) {
                day = 4;
            } else if (elapsedDays <= 15) {
                day = 5;
            } else if (elapsedDays <= 20) {
                day = 6;
            } else if (elapsedDays <= 25) {
                day = 7;
            } else if (elapsedDays <= 30) {
                day = 8;
            } else if (elapsedDays <= 40) {
                day = 9;
            } else if (elapsedDays <= 50) {
                day = 10;
            } else {
                day = 11;
            }
        }
        // Result is always between 0 and 11.
        return day;
    }

    /**
     * The number is the first field of every content-type string; the 22 constants use the values
     * 1 to 22 without repeats.
     */
    public enum Screen {

        ON_BOARDING(1, "オンボーディング画面"),
        TOP(2, "トップ画面"),
        TRASH_INFO_DIALOG(3, "分別情報詳細ダイアログ"),
        TRASH_ALERT_DIALOG(4, "分別通知詳細ダイアログ"),
        TRASH_INFO_DATA(5, "分別情報詳細(タブ・リスト)"),
        TRASH_INFO_EDIT(6, "分別情報登録"),
        TRASH_INFO_MODEL(7, "分別情報登録(まとめて登録)"),
        CALENDAR(8, "カレンダー"),
        CALENDAR_LINK_DIALOG(9, "カレンダー連携ダイアログ"),
        BROWSER(10, "ブラウザ"),
        IMAGE(11, "ブラウザ"),
        CONTACT(12, "問い合わせ"),
        SETTING(13, "設定"),
        BACKUP_DIALOG(14, "バックアップダイアログ"),
        HELP(15, "ヘルプ"),
        HELP_DIALOG(16, "ヘルプダイアログ"),
        ETC(17, "その他"),
        PERMISSION(18, "権限画面"),
        ALERT(19, "通知"),
        REVIEW(20, "レビュー"),
        SAMPLE_DIALOG(21, "お試しモードダイアログ"),
        WIDGET(22, "ウィジェット"),
        ;

        /**
         * Read directly from logEventDetail, which the enclosing class may do even though the
         * field is private.
         */
        private final int number;
        private final String description;

        Screen(int number, String description) {
            this.number = number;
            this.description = description;
        }

    }

    /**
     * Within each screen the indexes in this list start at 1 and do not repeat, so screen number
     * plus index names one constant.
     */
    public enum LogEvent {

        BOARDING_START_1(Screen.ON_BOARDING, 1, "利用規約"),
        BOARDING_SUCCESS_2(Screen.ON_BOARDING, 2, "完了方法"),
        BOARDING_SETTING_3(Screen.ON_BOARDING, 3, "初回設定使用"),
        BOARDING_SETTING_4(Screen.ON_BOARDING, 4, "初回設定使用"),
        BOARDING_SETTING_5(Screen.ON_BOARDING, 5, "初回設定使用"),
        BOARDING_SETTING_6(Screen.ON_BOARDING, 6, "初回設定使用"),
        BOARDING_SETTING_7(Screen.ON_BOARDING, 7, "初回設定使用"),
        BOARDING_SETTING_8(Screen.ON_BOARDING, 8, "初回設定使用"),
        BOARDING_SETTING_9(Screen.ON_BOARDING, 9, "初回設定使用"),
        BOARDING_SETTING_10(Screen.ON_BOARDING, 10, "初回設定使用"),
        BOARDING_SETTING_11(Screen.ON_BOARDING, 11, "初回設定使用"),
        BOARDING_SETTING_12(Screen.ON_BOARDING, 12, "初回設定使用"),
        BOARDING_SETTING_13(Screen.ON_BOARDING, 13, "初回設定使用"),
        BOARDING_SETTING_14(Screen.ON_BOARDING, 14, "初回設定使用"),
        BOARDING_SETTING_15(Screen.ON_BOARDING, 15, "初回設定使用"),
        BOARDING_SETTING_16(Screen.ON_BOARDING, 16, "初回設定使用"),

        TOP_START_1(Screen.TOP, 1, "起動時"),
        TOP_START_2(Screen.TOP, 2, "起動時"),
        TOP_START_3(Screen.TOP, 3, "起動時"),
        TOP_BUTTON_4(Screen.TOP, 4, "ボタン"),
        TOP_ORIENTATION_5(Screen.TOP, 5, "画面向き"),

        TRASH_INFO_DIALOG_START_1(Screen.TRASH_INFO_DIALOG, 1, "呼び出し回数"),
        TRASH_INFO_DIALOG_BUTTON_2(Screen.TRASH_INFO_DIALOG, 2, "ボタン"),

        TRASH_ALERT_DIALOG_START_1(Screen.TRASH_ALERT_DIALOG, 1, "呼び出し回数"),
        TRASH_ALERT_DIALOG_SETTING_2(Screen.TRASH_ALERT_DIALOG, 2, "設定内容"),

        TRASH_INFO_DATA_BUTTON_1(Screen.TRASH_INFO_DATA, 1, "ボタン"),

        TRASH_INFO_EDIT_COMMIT_1(Screen.TRASH_INFO_EDIT, 1, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_2(Screen.TRASH_INFO_EDIT, 2, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_3(Screen.TRASH_INFO_EDIT, 3, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_4(Screen.TRASH_INFO_EDIT, 4, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_5(Screen.TRASH_INFO_EDIT, 5, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_6(Screen.TRASH_INFO_EDIT, 6, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_7(Screen.TRASH_INFO_EDIT, 7, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_8(Screen.TRASH_INFO_EDIT, 8, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_9(Screen.TRASH_INFO_EDIT, 9, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_10(Screen.TRASH_INFO_EDIT, 10, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_11(Screen.TRASH_INFO_EDIT, 11, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_12(Screen.TRASH_INFO_EDIT, 12, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_13(Screen.TRASH_INFO_EDIT, 13, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_14(Screen.TRASH_INFO_EDIT, 14, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_15(Screen.TRASH_INFO_EDIT, 15, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_16(Screen.TRASH_INFO_EDIT, 16, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_17(Screen.TRASH_INFO_EDIT, 17, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_18(Screen.TRASH_INFO_EDIT, 18, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_19(Screen.TRASH_INFO_EDIT, 19, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_20(Screen.TRASH_INFO_EDIT, 20, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_21(Screen.TRASH_INFO_EDIT, 21, "登録内容"),
        TRASH_INFO_EDIT_COMMIT_22(Screen.TRASH_INFO_EDIT, 22, "登録内容"),

        TRASH_INFO_MODEL_1(Screen.TRASH_INFO_MODEL, 1, "登録件数"),

        CALENDAR_DISPLAY_1(Screen.CALENDAR, 1, "表示内容"),
        CALENDAR_DISPLAY_2(Screen.CALENDAR, 2, "表示内容"),
        CALENDAR_DISPLAY_3(Screen.CALENDAR, 3, "表示内容"),
        CALENDAR_LINK_DIALOG_1(Screen.CALENDAR_LINK_DIALOG, 1, "連携"),

        BROWSER_BUTTON_1(Screen.BROWSER, 1, "ボタン"),
        IMAGE_BUTTON_1(Screen.IMAGE, 1, "ボタン"),

        CONTACT_BUTTON_1(Screen.CONTACT, 1, "ボタン"),

        SETTING_INFO_1(Screen.SETTING, 1, "呼び出し"),

        BACKUP_DIALOG_1(Screen.BACKUP_DIALOG, 1, "バックアップ"),

        HELP_BUTTON_1(Screen.HELP, 1, "ボタン"),

        HELP_DIALOG_BUTTON_1(Screen.HELP_DIALOG, 1, "ボタン"),

        ETC_BUTTON_1(Screen.ETC, 1, "ボタン"),

        PERMISSION_BUTTON_1(Screen.PERMISSION, 1, "ボタン"),
        PERMISSION_BUTTON_2(Screen.PERMISSION, 2, "ボタン"),
        PERMISSION_BUTTON_3(Screen.PERMISSION, 3, "ボタン"),
        PERMISSION_BUTTON_4(Screen.PERMISSION, 4, "ボタン"),
        PERMISSION_BUTTON_5(Screen.PERMISSION, 5, "ボタン"),
        PERMISSION_BUTTON_6(Screen.PERMISSION, 6, "ボタン"),
        PERMISSION_BUTTON_7(Screen.PERMISSION, 7, "ボタン"),
        PERMISSION_BUTTON_8(Screen.PERMISSION, 8, "ボタン"),

        ALERT_START_1(Screen.ALERT, 1, "起動時"),
        ALERT_START_2(Screen.ALERT, 2, "起動時"),
        ALERT_START_3(Screen.ALERT, 3, "起動時"),
        ALERT_START_4(Screen.ALERT, 4, "起動時"),
        ALERT_START_5(Screen.ALERT, 5, "起動時"),
        ALERT_START_6(Screen.ALERT, 6, "起動時"),
        ALERT_START_7(Screen.ALERT, 7, "起動時"),
        ALERT_START_8(Screen.ALERT, 8, "起動時"),
        ALERT_START_9(Screen.ALERT, 9, "起動時"),
        ALERT_START_10(Screen.ALERT, 10, "起動時"),
        ALERT_START_11(Screen.ALERT, 11, "起動時"),
        ALERT_START_12(Screen.ALERT, 12, "起動時"),
        ALERT_BUTTON_13(Screen.ALERT, 13, "ボタン"),
        ALERT_ORIENTATION_14(Screen.ALERT, 14, "画面向き"),

        REVIEW_START_1(Screen.REVIEW, 1, "起動時"),
        REVIEW_BUTTON_2(Screen.REVIEW, 2, "ボタン"),

        SAMPLE_DIALOG_START_1(Screen.SAMPLE_DIALOG, 1, "起動時"),
        SAMPLE_DIALOG_BUTTON_2(Screen.SAMPLE_DIALOG, 2, "ボタン"),

        WIDGET_START_1(Screen.WIDGET, 1, "起動時"),
        WIDGET_UPDATE_2(Screen.WIDGET, 2, "更新時"),
        WIDGET_DELETE_3(Screen.WIDGET, 3, "削除時"),
        ;

        /**
         * Supplies screen.number, the first number in the logged string.
         */
        private final Screen screen;
        /**
         * Second number in the logged string; it counts only within its own screen, so TOP_START_1
         * and ALERT_START_1 both carry 1.
         */
        private final int index;

        /**
         * Only screen and index are stored; categories is not kept on the constant.
         */
        LogEvent(Screen screen, int index, String categories) {
            this.screen = screen;
            this.index = index;
        }

    }
}

package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's settings, kept in one SharedPreferences file. Every value is stored as a String under
 * its key's name, so a key can be read as an int, a boolean, a String or an int array, and the
 * whole file can be written to one line by {@link #exportPrefs()} and read back by
 * {@link #importPrefs(String)}.
 * <p>
 * A key with no stored value reads as its default. Keys whose value depends on the app mode have
 * a second, easy-mode default: the readers that take an {@code easyMode} argument pick it when
 * that argument is true. A stored value always wins over either default.
 * <p>
 * Writes are applied at once; {@link #save()} only waits until they are on disk.
 */
public class Preferences {

    /** Name of the SharedPreferences file. */
    public static final String FILE_NAME = "settings";

    /** Separator of the values of an int array. */
    private static final String ARRAY_SEPARATOR = ",";

    /**
     * Every setting, with its default and, where the app mode changes it, its easy-mode default.
     * Times are "HHmm" strings, dates are the strings the callers write, int arrays are stored
     * comma-separated, and codes are those of the {@link Constants} enums that read them.
     */
    public enum PrefKey {
        // App state
        STARTED_APP(false),
        STARTED_MAIN_MENU(false),
        SAMPLE_MODE_APP(false),
        INSTANT_MODE_APP(false),
        LAST_VERSION_CODE(0),
        LAST_APP_START_DATE(""),
        UPDATE_START_DATE(""),
        RELEASE_NOTES_DISPLAY_FLG(false),
        REVIEW_DIALOG_STARTED(false),
        REVIEW_DIALOG_DATE(""),
        REVIEW_DIALOG_ALERT_COUNT(0),
        DEBUG_REMOVE_ADS_FLG(false),
        // Screen notices dismissed (Constants.ActivityType.widgetKey())
        NOTICE_TOP_FLG(false),
        NOTICE_TRASH_LIST_FLG(false),
        NOTICE_CALENDAR_FLG(false),
        NOTICE_BROWSER_FLG(false),
        NOTICE_IMAGE_FLG(false),
        NOTICE_CONTACT_FLG(false),
        // Year of the last December notice that next year's holidays are not known yet
        NOTICE_DECEMBER_YEAR(0),
        REMINDER_TYPE_ENABLED(""),
        COLLECT_TIME_SETTING_FLG(false),
        LAST_COLLECT_SETTING_TIME("0800"),
        // Language
        OVERALL_LANGUAGE(Constants.Language.JAPAN.code),
        SET_COMPLETION_LANGUAGE(false),
        GETS_DEVICE_INIT_LANGUAGE(Constants.Language.JAPAN.code),
        GET_COMPLETION_DEVICE_INIT_LANGUAGE(false),
        // Overall settings (SettingsFragment)
        OVERALL_APP_MODE(Constants.AppModeValue.NORMAL.code),
        OVERALL_NIGHT_MODE(Constants.ThemeMode.AUTO.code, Constants.ThemeMode.LIGHT.code),
        OVERALL_COLLECT_SETTING_TIME("0800"),
        OVERALL_COLLECT_TYPE(Constants.CollectChoice.ALL.code, Constants.CollectChoice.NONE.code),
        OVERALL_TOP_LAYOUT_TYPE(Constants.TopLayout.TAB.code),
        OVERALL_TOP_CALENDAR_TYPE(Constants.CalendarType.SINGLE.code, Constants.CalendarType.SIMPLE.code),
        OVERALL_TOP_WEEK_COUNT_TYPE(Constants.WeekCountType.NONE.code),
        OVERALL_SIDE_MENU_LAYOUT_TYPE(Constants.SideMenuLayout.ICON.code),
        OVERALL_TAB_FORMAT(Constants.TabFormat.TEXT.code, Constants.TabFormat.DOUBLE.code),
        OVERALL_BROWSER_SCRIPT(Constants.ToggleState.USE.code),
        OVERALL_BROWSER_DEFAULT(Constants.BrowserDefault.DOMESTIC.code),
        OVERALL_IMAGE_DEFAULT(Constants.ImageDefault.DOMESTIC.code),
        OVERALL_TIME_FORMAT(Constants.TimeFormat.ALL.code),
        OVERALL_TEXT_SIZE(Constants.TextSize.NORMAL.code),
        OVERALL_WEEK_COUNT_PLAN_TYPE(Constants.WeekCountPlan.NONE.code),
        OVERALL_HOLIDAY_TYPE(Constants.DateStyle.JAPAN.code),
        OVERALL_HOLIDAY_SKIP(Constants.CollectMode.VALID.code),
        OVERALL_BACK_BUTTON(Constants.BackButtonValue.USE.code),
        ALERT_PRECISION(Constants.AlertPrecision.HIGH.code),
        WIDGET_PRECISION(Constants.AlertPrecision.HIGH.code),
        // Calendar screen
        CALENDAR_LIST_FLG(false, false),
        CALENDAR_SCHEDULE_ONLY_FLG(false, true),
        CALENDAR_WEEK_COUNT_FLG(false, false),
        CALENDAR_ALL_ICON_FLG(true, true),
        CALENDAR_NOT_SELECT_DATA_ID(""),
        // Alerts
        MAIN_ALERT_USE(true),
        BEFORE_ALERT_USE(false, true),
        BEFORE_ALERT_TIME("1900"),
        BEFORE_ALERT_TYPE(Constants.AlertTypeOption.PUSH.code, Constants.AlertTypeOption.DIALOG_TAB.code),
        BEFORE_ALERT_REMINDER(Constants.ReminderOption.NOT_USE.code),
        BEFORE_ALERT_SHARE_USE(Constants.ShareOption.NOT.code),
        BEFORE_ALERT_SHARE_MESSAGE("", "", com.evretor.trashmanagement.R.string.before_alert_share_message),
        BEFORE_ALERT_REMINDER_SET_FLG(false),
        BEFORE_ALERT_REMINDER_SET_DATA(""),
        BEFORE_ALERT_REMINDER_TARGET_ID(0),
        BEFORE_ALERT_REMINDER_START_DATE(""),
        BEFORE_ALERT_SNOOZE_SET_FLG(false),
        BEFORE_ALERT_SNOOZE_SET_TIME(""),
        AFTER_ALERT_USE(false, true),
        AFTER_ALERT_TIME("0700"),
        AFTER_ALERT_TYPE(Constants.AlertTypeOption.PUSH.code, Constants.AlertTypeOption.DIALOG_TAB.code),
        AFTER_ALERT_REMINDER(Constants.ReminderOption.NOT_USE.code),
        AFTER_ALERT_SHARE_USE(Constants.ShareOption.NOT.code),
        AFTER_ALERT_SHARE_MESSAGE("", "", com.evretor.trashmanagement.R.string.after_alert_share_message),
        AFTER_ALERT_REMINDER_SET_FLG(false),
        AFTER_ALERT_REMINDER_SET_DATA(""),
        AFTER_ALERT_REMINDER_TARGET_ID(0),
        AFTER_ALERT_REMINDER_START_DATE(""),
        AFTER_ALERT_SNOOZE_SET_FLG(false),
        AFTER_ALERT_SNOOZE_SET_TIME(""),
        // Alert screen (ReminderSettingsFragment)
        DIALOG_ALERT_MUSIC_TIME(Constants.MusicOption.TIME2.code),
        DIALOG_ALERT_SNOOZE(Constants.SnoozeOption.TIME0.code),
        DIALOG_ALERT_REMINDER_NOTIFICATION(Constants.NotifyOption.VISIBLE.code, Constants.NotifyOption.INVISIBLE.code),
        DIALOG_BUTTON_FORMAT(Constants.ButtonFormatOption.NORMAL.code, Constants.ButtonFormatOption.LARGE.code),
        DIALOG_VIBRATION_SETTING(true, true),
        // Widgets (WidgetSettingsFragment)
        WIDGET_TOUCH(Constants.TouchType.TOP.code),
        WIDGET_DESIGN_TYPE(Constants.DesignType.NORMAL.code, Constants.DesignType.SIMPLE.code),
        WIDGET_DATA_TYPE(Constants.DataType.NEAR.code),
        WIDGET_DATE_TYPE(Constants.DateType.NAME.code),
        WIDGET_ICON_TYPE(Constants.IconKind.PRIMARY.code),
        WIDGET_TEXT_SIZE(Constants.TextSize.NORMAL.code),
        WIDGET_NORMAL_BG_COLOR(Constants.ColorStyle.WHITE.code),
        WIDGET_NORMAL_IMAGE_BG_COLOR(Constants.ColorStyle.WHITE.code),
        WIDGET_NORMAL_TEXT_COLOR(Constants.ColorStyle.BLACK.code),
        WIDGET_NORMAL_SATURDAY_TEXT_COLOR(Constants.ColorStyle.BLUE.code),
        WIDGET_NORMAL_SUNDAY_TEXT_COLOR(Constants.ColorStyle.RED.code),
        WIDGET_NORMAL_BG_BORDER(false, true),
        WIDGET_NORMAL_IMAGE_BG_BORDER(false, true),
        WIDGET_NEAR_USE(true, false),
        WIDGET_NEAR_TIME(Constants.NearTimeType.TIME6.code),
        WIDGET_NEAR_BG_COLOR(Constants.ColorStyle.BLUE.code),
        WIDGET_NEAR_IMAGE_BG_COLOR(Constants.ColorStyle.BLUE.code),
        WIDGET_NEAR_TEXT_COLOR(Constants.ColorStyle.RED.code),
        WIDGET_NEAR_SATURDAY_TEXT_COLOR(Constants.ColorStyle.BLUE.code),
        WIDGET_NEAR_SUNDAY_TEXT_COLOR(Constants.ColorStyle.RED.code),
        WIDGET_NEAR_BG_BORDER(false, true),
        WIDGET_NEAR_IMAGE_BG_BORDER(false, true);

        private final String normalDefault;
        private final String easyDefault;
        /** A string resource (or theme attribute) whose text is the default, or 0. */
        private final int textRes;

        PrefKey(Object normalDefault, Object easyDefault, int textRes) {
            this.normalDefault = String.valueOf(normalDefault);
            this.easyDefault = String.valueOf(easyDefault);
            this.textRes = textRes;
        }

        PrefKey(Object normalDefault, Object easyDefault) {
            this(normalDefault, easyDefault, 0);
        }

        PrefKey(Object normalDefault) {
            this(normalDefault, normalDefault, 0);
        }

        /** The default outside easy mode, as stored. */
        public String getDefault() {
            return normalDefault;
        }

        /** The default for the given app mode, as stored. */
        public String getDefault(boolean easyMode) {
            return easyMode ? easyDefault : normalDefault;
        }
    }

    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // ---- Reading -------------------------------------------------------------------------------

    /** The stored value, or the default of the given mode. */
    public String getString(PrefKey key, boolean easyMode) {
        return prefs.getString(key.name(), key.getDefault(easyMode));
    }

    public String getString(PrefKey key) {
        return getString(key, false);
    }

    /**
     * The stored text, or, when none is stored, the key's default text resolved through the
     * theme (a theme attribute) or its resources (a string resource).
     */
    public String getString(PrefKey key, Resources.Theme theme) {
        if (prefs.contains(key.name()) || key.textRes == 0) {
            return getString(key);
        }
        return Constants.resolveText(theme, key.textRes);
    }

    /** The stored int, or the mode's default; a stored value that is not a number reads as the default. */
    public int getInt(PrefKey key, boolean easyMode) {
        try {
            return Integer.parseInt(getString(key, easyMode).trim());
        } catch (NumberFormatException e) {
            try {
                return Integer.parseInt(key.getDefault(easyMode));
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public int getInt(PrefKey key) {
        return getInt(key, false);
    }

    public boolean getBoolean(PrefKey key, boolean easyMode) {
        return Boolean.parseBoolean(getString(key, easyMode).trim());
    }

    public boolean getBoolean(PrefKey key) {
        return getBoolean(key, false);
    }

    /** The stored int array; an empty value reads as an empty array, unreadable items are skipped. */
    public int[] getIntArray(PrefKey key) {
        String value = getString(key);
        if (value.trim().isEmpty()) {
            return new int[0];
        }
        String[] items = value.split(ARRAY_SEPARATOR);
        int[] result = new int[items.length];
        int count = 0;
        for (String item : items) {
            try {
                result[count] = Integer.parseInt(item.trim());
                count++;
            } catch (NumberFormatException ignored) {
                // skipped
            }
        }
        return java.util.Arrays.copyOf(result, count);
    }

    // Other spellings the callers use for the readers above.
    public int getValue(PrefKey key, boolean easyMode) { return getInt(key, easyMode); }
    public int getValue(PrefKey key) { return getInt(key); }
    public int getIntByMode(PrefKey key, boolean easyMode) { return getInt(key, easyMode); }
    public int getIntForMode(PrefKey key, boolean easyMode) { return getInt(key, easyMode); }
    public int getIntOr(PrefKey key, boolean easyMode) { return getInt(key, easyMode); }
    public int getModeInt(PrefKey key, boolean easyMode) { return getInt(key, easyMode); }
    public int getReminderValue(PrefKey key) { return getInt(key); }
    public boolean getBooleanByMode(PrefKey key, boolean easyMode) { return getBoolean(key, easyMode); }
    public boolean getBooleanForMode(PrefKey key, boolean easyMode) { return getBoolean(key, easyMode); }
    public boolean getBooleanOr(PrefKey key, boolean easyMode) { return getBoolean(key, easyMode); }
    public boolean getFlag(PrefKey key) { return getBoolean(key); }
    public boolean isEnabled(PrefKey key) { return getBoolean(key); }
    public boolean isFlagged(PrefKey key) { return getBoolean(key); }
    public boolean isSet(PrefKey key) { return getBoolean(key); }
    public String getSetting(PrefKey key) { return getString(key); }
    public String getTime(PrefKey key) { return getString(key); }
    public String getStringByTheme(PrefKey key, Resources.Theme theme) { return getString(key, theme); }
    public String getThemedString(PrefKey key, Resources.Theme theme) { return getString(key, theme); }

    // ---- Writing -------------------------------------------------------------------------------

    /** Stores a value (String, int, boolean, ...) as its String form; null removes the value. */
    public void putString(PrefKey key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            prefs.edit().putString(key.name(), String.valueOf(value)).apply();
        }
    }

    public void putIntArray(PrefKey key, int[] values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; values != null && i < values.length; i++) {
            builder.append(i == 0 ? "" : ARRAY_SEPARATOR).append(values[i]);
        }
        putString(key, builder.toString());
    }

    /** Removes the stored value, so that the key reads as its default again. */
    public void remove(PrefKey key) {
        prefs.edit().remove(key.name()).apply();
    }

    /** Stores the language code (a {@link Constants.Language} code, as int or String). */
    public void setLanguage(Object languageCode) {
        putString(PrefKey.OVERALL_LANGUAGE, languageCode);
    }

    // Other spellings the callers use for the writers above.
    public void putInt(PrefKey key, int value) { putString(key, value); }
    public void setInt(PrefKey key, int value) { putString(key, value); }
    public void putReminderValue(PrefKey key, int value) { putString(key, value); }
    public void putBoolean(PrefKey key, boolean value) { putString(key, value); }
    public void setBoolean(PrefKey key, boolean value) { putString(key, value); }
    public void putFlag(PrefKey key, boolean value) { putString(key, value); }
    public void setFlag(PrefKey key, boolean value) { putString(key, value); }
    public void setString(PrefKey key, String value) { putString(key, value); }
    public void clearReminderValue(PrefKey key) { remove(key); }

    /** Waits until every write so far is on disk. */
    public void save() {
        prefs.edit().commit();
    }

    public void apply() { save(); }

    /** Removes every stored value, so that every key reads as its default. */
    public void reset() {
        prefs.edit().clear().commit();
    }

    // ---- Backup (p.txt) ------------------------------------------------------------------------

    /** Every stored value of a known key, as one line of JSON (key name to stored String). */
    public String exportPrefs() {
        JSONObject json = new JSONObject();
        for (PrefKey key : PrefKey.values()) {
            if (prefs.contains(key.name())) {
                try {
                    json.put(key.name(), prefs.getString(key.name(), key.getDefault()));
                } catch (JSONException | ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }

    /**
     * Replaces the settings with those of an {@link #exportPrefs()} text: keys missing from the
     * text read as their defaults afterwards, and names that are no key are ignored.
     *
     * @throws JSONException when the text is not an export
     */
    public void importPrefs(String exported) throws JSONException {
        JSONObject json = new JSONObject(exported);
        SharedPreferences.Editor editor = prefs.edit().clear();
        Iterator<String> names = json.keys();
        while (names.hasNext()) {
            String name = names.next();
            for (PrefKey key : PrefKey.values()) {
                if (key.name().equals(name)) {
                    editor.putString(name, json.getString(name));
                }
            }
        }
        editor.commit();
    }
}

package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings: one SharedPreferences file, read and written through typed keys with defaults. */
public class Preferences {
    public enum PrefKey {
        SAMPLE_MODE_APP("false"),
        STARTED_APP("false"),
        OVERALL_APP_MODE(String.valueOf(Constants.AppModeValue.NORMAL.getCode())),
        OVERALL_NIGHT_MODE(String.valueOf(Constants.ThemeMode.AUTO.getCode()));

        private final String defaultValue;

        PrefKey(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public String getDefault() {
            return defaultValue;
        }
    }

    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(PrefKey key) {
        return prefs.getBoolean(key.name(), Boolean.parseBoolean(key.getDefault()));
    }

    public boolean isSet(PrefKey key) {
        return getBoolean(key);
    }

    public int getInt(PrefKey key) {
        return prefs.getInt(key.name(), Integer.parseInt(key.getDefault()));
    }

    public int getValue(PrefKey key, boolean easyMode) {
        return getInt(key);
    }

    public void putBoolean(PrefKey key, boolean value) {
        prefs.edit().putBoolean(key.name(), value).apply();
    }

    public void putInt(PrefKey key, int value) {
        prefs.edit().putInt(key.name(), value).apply();
    }
}

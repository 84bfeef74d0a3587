/*
 * Sets the app-wide AppCompat night mode once, at process start, from stored preferences. onCreate
 * picks a theme mode by checking the demo-mode flag first and then the started flag.
 * applyNightMode maps that mode to an AppCompat constant and pushes it only when it differs from
 * the current default.
 */
package com.evretor.trashmanagement.common.base;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;

public class BaseApplication extends Application {
    public boolean nightModeEnabled = false;

    public void applyNightMode(Constants.ThemeMode mode) {
        DebugLog.logMethodIf(false);

        try {
            int nightMode;
            switch (mode) {
                case NIGHT:
                    nightMode = AppCompatDelegate.MODE_NIGHT_YES;
                    break;
                case LIGHT:
                    nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                    break;
                // Any ThemeMode other than NIGHT or LIGHT follows the system setting. A null mode
                // makes the switch throw; the catch below only logs it and leaves the mode
                // unchanged.
                default:
                    nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                    break;
            }
            // The mode is only set when the value differs, so applying the same mode twice changes
            // nothing.
            if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
                AppCompatDelegate.setDefaultNightMode(nightMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        DebugLog.logMethodIf(false);
        final Preferences prefs = new Preferences(this);
        final AppHelper appHelper = new AppHelper();

        // デモモード
        if (prefs.isSet(Preferences.PrefKey.SAMPLE_MODE_APP)) {
            applyNightMode(Constants.ThemeMode.LIGHT);
        // 稼働開始済み
        } else if (prefs.isSet(Preferences.PrefKey.STARTED_APP)) {
            // After start-up, the stored overall night-mode value is read, with
            // AppHelper.isEasyMode's result as its default, and converted through
            // ThemeMode.fromValue.
            applyNightMode(Constants.ThemeMode.fromValue(prefs.getValue(Preferences.PrefKey.OVERALL_NIGHT_MODE, appHelper.isEasyMode(this))));
        // 稼働開始前
        } else {
            applyNightMode(Constants.ThemeMode.LIGHT);
        }


        // The night mode is chosen before super.onCreate, so it is already set when the base
        // Application setup runs.
        super.onCreate();
    }
}

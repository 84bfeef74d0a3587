package com.evretor.trashmanagement.common.base;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatDelegate;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics.Constants;
import app.analytics.Preferences;

/** The app starts with the night mode of its settings: the Application from the manifest sets it. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(app);

    @Test
    public void nightModeFollowsTheStoredSettings() {
        // Fresh install: Robolectric created the Application from the manifest.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // Not started yet, whatever the night mode says.
        prefs.putInt(Preferences.PrefKey.OVERALL_NIGHT_MODE, Constants.ThemeMode.NIGHT.getCode());
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        prefs.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        prefs.putBoolean(Preferences.PrefKey.SAMPLE_MODE_APP, true);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}

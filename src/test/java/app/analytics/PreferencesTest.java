package app.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.Preferences.PrefKey;

/** The rules of the settings store that screens, alerts and the backup rest on. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());

    @Test
    public void aMissingSettingReadsAsTheDefaultOfTheAppMode() {
        // Easy mode hides the border toggles, so the widget sees its easy-mode default until a
        // value is stored; a stored value wins in both modes.
        assertTrue(prefs.getBooleanOr(PrefKey.WIDGET_NORMAL_BG_BORDER, true));
        assertFalse(prefs.getBooleanOr(PrefKey.WIDGET_NORMAL_BG_BORDER, false));
        assertEquals(Constants.CollectChoice.NONE,
                Constants.CollectChoice.fromValue(prefs.getIntByMode(PrefKey.OVERALL_COLLECT_TYPE, true)));
        assertEquals(Constants.CollectChoice.ALL,
                Constants.CollectChoice.fromValue(prefs.getIntByMode(PrefKey.OVERALL_COLLECT_TYPE, false)));

        // Keys without a mode-specific default read the same in both modes.
        assertEquals(Constants.TextSize.NORMAL, Constants.TextSize.fromCode(prefs.getInt(PrefKey.OVERALL_TEXT_SIZE)));
        // A text default comes from its resource until a text is stored.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.evretor.trashmanagement.R.string.before_alert_share_message),
                prefs.getStringByTheme(PrefKey.BEFORE_ALERT_SHARE_MESSAGE, RuntimeEnvironment.getApplication().getTheme()));

        prefs.setBoolean(PrefKey.WIDGET_NORMAL_BG_BORDER, false);
        assertFalse(prefs.getBooleanForMode(PrefKey.WIDGET_NORMAL_BG_BORDER, true));
        prefs.putInt(PrefKey.OVERALL_COLLECT_TYPE, Constants.CollectChoice.INDIVIDUAL.getCode());
        assertEquals(Constants.CollectChoice.INDIVIDUAL.getCode(), prefs.getModeInt(PrefKey.OVERALL_COLLECT_TYPE, true));
    }

    @Test
    public void anUnknownStoredCodeFallsBack() {
        prefs.putInt(PrefKey.OVERALL_TEXT_SIZE, 99);
        assertEquals(Constants.TextSize.NORMAL, Constants.TextSize.fromCode(prefs.getInt(PrefKey.OVERALL_TEXT_SIZE)));
        // A value that is no number reads as the key's default.
        prefs.putString(PrefKey.OVERALL_NIGHT_MODE, "dark");
        assertEquals(Constants.ThemeMode.AUTO, Constants.ThemeMode.fromValue(prefs.getValue(PrefKey.OVERALL_NIGHT_MODE, false)));
        // Reminder rules of an unknown type match no switch; the callers test for null.
        assertNull(Constants.QuickSwitch.fromValue(99));
    }

    @Test
    public void exportResetImportGivesTheSettingsBack() throws Exception {
        prefs.putBoolean(PrefKey.STARTED_APP, true);
        prefs.putInt(PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.EASY.getCode());
        prefs.putString(PrefKey.BEFORE_ALERT_SHARE_MESSAGE, "Put out the \"paper\" tonight,\nplease");
        prefs.putIntArray(PrefKey.CALENDAR_NOT_SELECT_DATA_ID, new int[]{3, 1, 4});
        String exported = prefs.exportPrefs();
        assertFalse(exported.contains("\n"));   // the backup file is read back with readLine

        prefs.reset();
        assertFalse(prefs.getBoolean(PrefKey.STARTED_APP));
        assertEquals(0, prefs.getIntArray(PrefKey.CALENDAR_NOT_SELECT_DATA_ID).length);

        prefs.importPrefs(exported);
        assertTrue(prefs.getBoolean(PrefKey.STARTED_APP));
        assertEquals(Constants.AppModeValue.EASY, Constants.AppModeValue.fromCode(prefs.getInt(PrefKey.OVERALL_APP_MODE)));
        assertEquals("Put out the \"paper\" tonight,\nplease", prefs.getString(PrefKey.BEFORE_ALERT_SHARE_MESSAGE));
        assertArrayEquals(new int[]{3, 1, 4}, prefs.getIntArray(PrefKey.CALENDAR_NOT_SELECT_DATA_ID));
        assertEquals(exported, prefs.exportPrefs());
    }
}

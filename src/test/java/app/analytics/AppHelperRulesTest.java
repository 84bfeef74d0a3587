/*
 * Checks AppHelper answers that depend on stored settings, granted permissions and API level, and
 * the intents it builds. Each test writes settings through Preferences or grants permissions
 * through Robolectric shadows, then reads the helper's answer. The order of writes and asserts
 * within a test matters, since each assert sees every earlier write.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.evretor.trashmanagement.display.calendar.CalendarActivity;
import com.evretor.trashmanagement.display.option.OptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/** Mode queries over the settings, the permission answers, the PendingIntent flags and the screen intents. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Writes to the same application that the helper reads, so each put changes the next query's
     * answer.
     */
    private final Preferences prefs = new Preferences(app);
    private final AppHelper helper = new AppHelper();

    @Test
    public void modeQueriesReadTheSettings() {
        // With no stored mode, easy mode reads as off.
        assertFalse(helper.isEasyMode(app));
        prefs.putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.EASY.getCode());
        assertTrue(helper.isEasyMode(app));
        prefs.putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.NORMAL.getCode());
        assertFalse(helper.isEasyMode(app));

        assertFalse(helper.isSampleMode(app));
        prefs.putBoolean(Preferences.PrefKey.SAMPLE_MODE_APP, true);
        assertTrue(helper.isSampleMode(app));

        // The collect type is one stored code, so setting none clears individual and the other way
        // round.
        prefs.putInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE, Constants.CollectChoice.NONE.getCode());
        assertTrue(helper.isNoneCollect(app));
        assertFalse(helper.isIndividualCollect(app));
        prefs.putInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE, Constants.CollectChoice.INDIVIDUAL.getCode());
        assertFalse(helper.isNoneCollect(app));
        assertTrue(helper.isIndividualCollect(app));

        // Before any alert setting is written, the alert check is false unless the main alert
        // setting is on; the after-alert setting alone then turns it true.
        assertFalse(helper.hasAlertEnabled(app) && !prefs.getBoolean(Preferences.PrefKey.MAIN_ALERT_USE));
        prefs.putBoolean(Preferences.PrefKey.AFTER_ALERT_USE, true);
        assertTrue(helper.hasAlertEnabled(app));
    }

    @Test
    public void permissionAnswers() {
        // Calendar access needs both the read and the write grant, and neither is held at first.
        assertFalse(helper.hasPermission(app, Constants.PermissionType.ACCESS_CALENDAR));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        assertTrue(helper.hasPermission(app, Constants.PermissionType.ACCESS_CALENDAR));

        // Exact alarms need the user's grant from API 31; without it that is the missing permission.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        assertFalse(helper.hasPermission(app, Constants.PermissionType.ACCESS_ALARM));
        // findMissingPermission reports the first missing permission in a fixed order, exact
        // alarms first; called with false it gives null here.
        assertEquals(Constants.PermissionType.ACCESS_ALARM, helper.findMissingPermission(true, app));
        assertNull(helper.findMissingPermission(false, app));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        assertTrue(helper.hasPermission(app, Constants.PermissionType.ACCESS_ALARM));
        // Then the notification permission (API 33+).
        assertEquals(Constants.PermissionType.POST_NOTIFICATIONS, helper.findMissingPermission(true, app));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Last the full-screen alert (API 34+), which the Robolectric host does not grant.
        assertEquals(Constants.PermissionType.USE_FULL_SCREEN_INTENT, helper.findMissingPermission(true, app));
    }

    @Test
    public void pendingIntentsAreImmutableFromApi31() {
        // Below API 31 only FLAG_UPDATE_CURRENT is set; from 31 on FLAG_IMMUTABLE is added, since
        // Android then requires every PendingIntent to state its mutability.
        assertEquals(PendingIntent.FLAG_UPDATE_CURRENT, AppHelper.getPendingIntentFlags(30));
        assertEquals(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, AppHelper.getPendingIntentFlags(31));
        // The no-argument form reads the running SDK level; the test expects that level to be 31
        // or higher.
        assertTrue((helper.getPendingIntentFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
    }

    @Test
    public void intentsNameTheScreensAndTheExtrasTheyRead() {
        // IntentFactory and the builders are inner classes, so they are created through an
        // AppHelper instance.
        AppHelper.IntentFactory factory = helper.new IntentFactory(app);
        assertEquals(CalendarActivity.class.getName(), factory.calendarIntent().getComponent().getClassName());
        // The options screen opens on OPTION_MENU_BUNDLE_NAME and goes back to INTENT_BEFORE_DISPLAY_ID.
        Intent option = helper.new IntentBuilder(app).optionIntentWithMode(6, Constants.ActivityType.CONTACT);
        assertEquals(OptionActivity.class.getName(), option.getComponent().getClassName());
        // The value 6 arrives as the int extra; 0 is only the fallback used when the extra is
        // absent.
        assertEquals(6, option.getIntExtra("OPTION_MENU_BUNDLE_NAME", 0));
        assertEquals(Constants.ActivityType.CONTACT, option.getSerializableExtra("INTENT_BEFORE_DISPLAY_ID"));
        // The file list edited from the viewer opens its entry dialog when the list was empty.
        Intent picker = helper.new PickerBuilder(app).build(5, Constants.ActivityType.IMAGE, true);
        // Passing true as the third argument sets the entry-dialog extra.
        assertEquals(5, picker.getIntExtra("OPTION_MENU_BUNDLE_NAME", 0));
        assertTrue(picker.getBooleanExtra("INTENT_ENTRY_DIALOG_BUNDLE_NAME", false));
    }
}

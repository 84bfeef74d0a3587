/*
 * Drives the widget configure activity under Robolectric the way the home screen would.
 * configure() stores STARTED_APP as true and builds and closes a TrashDatabase. It then launches
 * the activity with the configure action and a widget id, and drains the main looper. Each test
 * presses one of the help screen's buttons, and assertReturnsWidgetId checks that the activity
 * finished with RESULT_OK and an intent carrying the same id. Before returning, the settings
 * button must also start OptionActivity.
 */
package com.evretor.trashmanagement.display.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.analytics.Preferences;
import app.model.TrashDatabase;
import app.resources.ResourceIds;

/** The widget configure step: the home screen starts it for a new widget and gets the widget id back. */
@RunWith(RobolectricTestRunner.class)
public class OptionWidgetHelpActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity configure(int widgetId) {
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        new TrashDatabase(context).closeDatabase();
        // As the widget XMLs' android:configure names it.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(context, OptionWidgetHelpActivity.class.getName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup() runs the activity through create, start and resume. Idling the main looper
        // afterwards runs any posted work, so the buttons found by the tests belong to a settled
        // screen.
        Activity activity = Robolectric.buildActivity(OptionWidgetHelpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertReturnsWidgetId(Activity activity, int widgetId) {
        ShadowActivity shadow = shadowOf(activity);
        // The result code and intent only reach the caller once the activity finishes, so the
        // finish is checked before they are read.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The -1 default means a missing extra shows up as -1 in the failure message rather than
        // as a plausible id.
        assertEquals(widgetId, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void closingTheHelpReturnsTheWidgetId() {
        Activity help = configure(7);
        help.findViewById(ResourceIds.closeButton).performClick();
        assertReturnsWidgetId(help, 7);
    }

    @Test
    public void widgetSettingsOpenTheOptionsAndReturnTheWidgetId() {
        Activity help = configure(8);
        help.findViewById(ResourceIds.widgetSettingButton).performClick();
        // getNextStartedActivity returns the first started intent not yet consumed. So
        // OptionActivity must be the first activity the button starts.
        assertEquals(OptionActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertReturnsWidgetId(help, 8);
    }
}

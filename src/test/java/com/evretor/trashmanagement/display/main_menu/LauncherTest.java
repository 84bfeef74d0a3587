/*
 * Robolectric test of app start-up from the manifest's launcher entry. launch() resolves the
 * launcher class by name, sets it up, and waits while its splash view is still visible. One test
 * leaves the preferences empty and expects the menu to hand off to onboarding and finish without
 * building its calendar. The other stores the started flag and database first, and expects the
 * full menu with its calendar and banner fragments and the splash hidden.
 */
package com.evretor.trashmanagement.display.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evretor.trashmanagement.display.on_boarding.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.analytics.Preferences;
import app.banner.BannerFragment;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;

/** The app starts from the manifest's launcher: onboarding on a fresh install, else the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Waits up to 250 rounds of a 20 ms sleep plus a main-looper idle. It stops once the splash
     * view is missing or no longer visible, and returns the controller either way.
     */
    private ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        for (int i = 0; i < 250 && controller.get().findViewById(ResourceIds2.splashView) != null
                && controller.get().findViewById(ResourceIds2.splashView).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    @Test
    public void freshInstallGoesToOnboarding() throws Exception {
        // Nothing is stored before launch, so the app sees a fresh install.
        Activity launcher = launch().get();

        assertTrue(launcher instanceof MainMenuActivity);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        // The menu must finish itself after starting onboarding.
        assertTrue(launcher.isFinishing());
        // The finishing menu builds none of its screen (no calendar loading the database).
        assertNull(((FragmentActivity) launcher).getSupportFragmentManager().findFragmentById(ResourceIds2.calendarContainer));
    }

    @Test
    public void startedAppShowsTheMainMenu() throws Exception {
        // What set-up leaves behind: the started flag and the schedule database.
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        // Creating and closing the database leaves the schedule file behind, as set-up would.
        new TrashDatabase(context).closeDatabase();

        FragmentActivity menu = (FragmentActivity) launch().get();

        assertFalse(menu.isFinishing());
        assertNotNull(menu.findViewById(ResourceIds2.sideMenuFrame));
        Fragment calendar = menu.getSupportFragmentManager().findFragmentById(ResourceIds2.calendarContainer);
        assertNotNull(calendar);
        Fragment banner = menu.getSupportFragmentManager().findFragmentById(ResourceIds2.bannerContainer);
        assertTrue(banner instanceof BannerFragment);
        // The banner fragment must have built at least one child fragment.
        assertFalse(banner.getChildFragmentManager().getFragments().isEmpty());
        // The splash must end up GONE, not just invisible.
        assertEquals(View.GONE, menu.findViewById(ResourceIds2.splashView).getVisibility());
    }
}

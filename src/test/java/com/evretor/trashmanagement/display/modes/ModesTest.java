package com.evretor.trashmanagement.display.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.image.ImageViewerActivity;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;
import com.evretor.trashmanagement.display.on_boarding.OnBoardingActivity;
import com.evretor.trashmanagement.display.trash_setting.TrashSettingActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.TrashDatabase;
import app.resources.R;
import app.resources.ResourceIds2;
import resources.ViewIds;

/** A fresh install started in sample mode or set up in easy mode, as the onboarding offers them. */
@RunWith(RobolectricTestRunner.class)
public class ModesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps user = new UserSteps();

    @Test
    public void sampleStartShowsTheSampleScheduleAndLeavingItGoesBackToOnboarding() {
        user.start(new Intent(context, OnBoardingActivity.class));
        user.ok(); // language: English
        user.ok(); // confirm the language
        user.tap(ViewIds.help_button); // try with sample data
        user.ok();
        assertTrue(new Preferences(context).getBoolean(Preferences.PrefKey.SAMPLE_MODE_APP));
        user.follow();
        assertTrue(user.activity instanceof MainMenuActivity);
        TabLayout tabs = user.activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < 200 && tabs.getTabCount() == 0; i++) { // the schedule is read on threads
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            UserSteps.idle();
        }
        assertEquals(5, tabs.getTabCount());
        assertEquals(context.getString(R.string.sampleTrashName1), tabs.getTabAt(0).getText().toString());

        // Leaving sample mode from the trash list's restart button: the onboarding starts again on
        // its mode page with the samples gone.
        ArrayList<View> menuIcon = new ArrayList<>();
        user.activity.findViewById(ResourceIds2.toolbar).findViewsWithText(menuIcon,
                context.getString(R.string.drawerOpenDescription), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        UserSteps.click(menuIcon.get(0));
        user.frames(); // the side menu slides open
        user.tap(ResourceIds2.trash_list_layout);
        user.follow();
        assertTrue(user.activity instanceof TrashSettingActivity);
        user.tap(ViewIds.restartButton);
        user.follow();
        assertTrue(user.activity instanceof OnBoardingActivity);
        TrashDatabase db = new TrashDatabase(context);
        assertEquals(0, db.queryAll("trashDetail").getCount());
        db.closeDatabase();
        assertTrue(user.activity.findViewById(ViewIds.easy_mode_toggle).isShown());
    }

    @Test
    public void easySetUpShowsTheEasyMainMenu() {
        user.start(new Intent(context, OnBoardingActivity.class));
        user.ok(); // language: English
        user.ok(); // confirm the language
        user.tap(ViewIds.after_alert_next_button); // page 0 -> mode
        user.tap(ViewIds.easy_mode_toggle);
        user.tap(ViewIds.after_alert_next_button);
        user.ok(); // about easy mode (onboarding restarts itself)
        user.follow();
        user.tap(ViewIds.after_alert_next_button); // no alerts
        user.ok();
        user.tap(ViewIds.next_button); // no trash kinds yet
        user.tap(ViewIds.after_alert_next_button);
        user.ok(); // set-up complete
        user.follow();
        assertTrue(user.activity instanceof MainMenuActivity);
        assertEquals(Constants.AppModeValue.EASY.getValue(), new Preferences(context).getInt(Preferences.PrefKey.OVERALL_APP_MODE));
        // The easy main menu: the text "Menu" button for the drawer and the two-day calendar.
        assertEquals(View.VISIBLE, user.activity.findViewById(ResourceIds2.navigationButton).getVisibility());
        assertTrue(((TextView) user.activity.findViewById(ResourceIds2.dayTitle0Id)).getText().length() > 0);

        // The image viewer is not offered in easy mode: a toast, and back to the main menu.
        user.start(new Intent(context, ImageViewerActivity.class));
        assertEquals(context.getString(R.string.unavailableInEasyModeMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(user.activity.isFinishing());
        user.follow();
        assertTrue(user.activity instanceof MainMenuActivity);
    }
}

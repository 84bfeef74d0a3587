package com.evretor.trashmanagement.display.on_boarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Preferences;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.R;
import app.resources.ResourceIds2;
import resources.ViewIds;

/** A fresh install set up through the onboarding screens ends on the main menu with the chosen trash kinds. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps user = new UserSteps();

    @Test
    public void setUpTrashKindsDaysAndAlertThenMainMenu() {
        user.start(new Intent(context, OnBoardingActivity.class));
        user.ok(); // language: English
        user.ok(); // confirm the language
        user.tap(ViewIds.after_alert_next_button); // page 0 -> mode
        user.tap(ViewIds.after_alert_next_button); // normal mode -> alerts (onboarding restarts itself)
        user.follow();
        user.tap(ViewIds.mode_option_layout_A); // alert the day before
        user.tap(ViewIds.after_alert_next_button);
        user.tap(ViewIds.after_alert_back_button); // skip the switch reminders
        user.tap(ViewIds.before_alert_next_button); // register the trash kinds
        user.tapInDialog(ResourceIds2.confirmButton);
        user.choose(1); // a collection time per kind
        user.ok();
        user.choose(0); // collected on holidays as usual
        user.ok();
        UserSteps.withTag(user.activity.findViewById(R.id.setting_linear_layout_icon_select_bk), 1).performClick(); // burnable
        UserSteps.withTag(user.activity.findViewById(R.id.setting_linear_layout_icon_select_bk), 8).performClick(); // cans
        user.tap(R.id.button_top);
        user.ok();
        user.tap(R.id.button_top); // save the two kinds
        user.ok();
        user.tap(ResourceIds2.weekdayButton2); // burnable: Mondays
        user.tap(ResourceIds2.bottomButtonA);
        user.tap(ResourceIds2.weekdayButton5); // cans: Thursdays
        user.tap(ResourceIds2.lastButtonA);
        user.tap(ResourceIds2.middleButtonA); // done with the list
        user.tap(ViewIds.after_alert_next_button);
        user.tap(ViewIds.after_alert_next_button);
        user.ok(); // set-up complete

        assertTrue(new Preferences(context).getBoolean(Preferences.PrefKey.STARTED_APP));
        assertTrue(new Preferences(context).getBoolean(Preferences.PrefKey.BEFORE_ALERT_USE));
        TrashDatabase db = new TrashDatabase(context);
        List<String> rows = new ArrayList<>();
        for (Object item : ScheduleItem.listFromCursor(db.queryAll("trashDetail"))) {
            rows.add(((ScheduleItem) item).getTitle() + " " + ((ScheduleItem) item).getDayWeek());
        }
        db.closeDatabase();
        assertEquals(List.of("Burnable 0000010", "Cans 0010000"), rows);

        user.follow();
        assertTrue(user.activity instanceof MainMenuActivity);
        assertFalse(user.activity.isFinishing());
    }
}

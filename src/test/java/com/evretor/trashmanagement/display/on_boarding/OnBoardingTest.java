/*
 * Drives a fresh install through the onboarding screens with one shared UserSteps, tap by tap and
 * dialog by dialog. It then checks what was stored: preferences, the rows in the trashDetail
 * table, and a text field filled by a faked speech result. The helpers startOnboarding and
 * startOnboardingAtTheAlerts replay the shared opening steps, shown asserts visibility, and
 * enterDebugCode replays the hidden tap sequence on the start page.
 */
package com.evretor.trashmanagement.display.on_boarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Preferences;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.R;
import app.resources.ResourceIds2;
import resources.ViewIds;

/** A fresh install set up through the onboarding screens: its pages, choices and hidden debug code. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every step goes through this one UserSteps, and the assertions read its activity field after
     * each follow().
     */
    private final UserSteps user = new UserSteps();

    @Test
    public void setUpTrashKindsDaysAndAlertThenMainMenu() {
        user.start(new Intent(context, OnBoardingActivity.class));
        user.ok(); // language: English
        user.ok(); // confirm the language
        user.tap(ViewIds.after_alert_next_button); // page 0 -> mode
        // Checks that the mode page offers normal mode before the test moves past it.
        assertEquals(context.getString(R.string.normalModeLabel), ((TextView) user.activity.findViewById(ViewIds.mode_label_text)).getText().toString());
        user.tap(ViewIds.after_alert_next_button); // normal mode -> alerts (onboarding restarts itself)
        user.follow();
        user.tap(ViewIds.mode_option_layout_A); // alert the day before
        user.tap(ViewIds.after_alert_next_button);
        user.tap(ViewIds.after_alert_next_button); // skip the switch reminders
        user.tap(ViewIds.before_alert_next_button); // register the trash kinds
        user.tapInDialog(ResourceIds2.confirmButton);
        user.choose(1); // a collection time per kind
        user.ok();
        user.choose(0); // collected on holidays as usual
        user.ok();
        // The icon picker is searched for a child by tag: 1 selects burnable and 8 selects cans.
        UserSteps.withTag(user.activity.findViewById(R.id.setting_linear_layout_icon_select_bk), 1).performClick(); // burnable
        UserSteps.withTag(user.activity.findViewById(R.id.setting_linear_layout_icon_select_bk), 8).performClick(); // cans
        // Two rounds of button_top and ok follow: the first round confirms the icon choice, and
        // the second saves the two new kinds.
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
        // listFromCursor yields plain Objects, so each item is cast to ScheduleItem before its
        // title and weekday flags are read.
        for (Object item : ScheduleItem.listFromCursor(db.queryAll("trashDetail"))) {
            rows.add(((ScheduleItem) item).getTitle() + " " + ((ScheduleItem) item).getDayWeek());
        }
        db.closeDatabase();
        // The order follows the cursor. Monday is stored at index 5 ("0000010") and Thursday at
        // index 2 ("0010000"), using the same Saturday-first, backward flag layout as the
        // list-form test.
        assertEquals(List.of("Burnable 0000010", "Cans 0010000"), rows);

        user.follow();
        assertTrue(user.activity instanceof MainMenuActivity);
        // The main menu must stay open after set-up and not finish right away.
        assertFalse(user.activity.isFinishing());
    }

    @Test
    public void voiceInputAfterDeletingARowFillsTheRowTapped() {
        startOnboardingAtTheAlerts();
        user.tap(ViewIds.mode_option_layout_A);
        user.tap(ViewIds.after_alert_next_button);
        user.tap(ViewIds.after_alert_next_button);
        user.tap(ViewIds.before_alert_next_button); // register the trash kinds
        user.tapInDialog(ResourceIds2.confirmButton);
        user.choose(1);
        user.ok();
        user.choose(0);
        user.ok();
        UserSteps.withTag(user.activity.findViewById(R.id.setting_linear_layout_icon_select_bk), 1).performClick(); // burnable
        UserSteps.withTag(user.activity.findViewById(R.id.setting_linear_layout_icon_select_bk), 8).performClick(); // cans
        user.tap(R.id.button_top);
        user.ok();
        // Deleting the first row leaves Cans as the only row, so the voice button tapped next
        // belongs to that row.
        user.tap(R.id.setting_button_delete_bk); // the first row, Burnable
        user.ok();
        user.tap(R.id.setting_button_voice_bk); // the row left, Cans
        // The recognizer launch is captured here instead of running, and the test answers it with
        // a result list holding one phrase.
        ShadowActivity.IntentForResult speech = shadowOf(user.activity).getNextStartedActivityForResult();
        shadowOf(user.activity).receiveResult(speech.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("Bottles"))));
        // Idling lets the activity handle the result before the field is read.
        UserSteps.idle();
        // findViewById returns the first matching row, which after the delete is the Cans row. The
        // text must land there and not in the deleted row.
        assertEquals("Bottles", ((EditText) user.activity.findViewById(R.id.setting_edit_text_bk)).getText().toString());
    }

    /** Normal mode chosen: the alerts page, after onboarding restarts itself. */
    private void startOnboardingAtTheAlerts() {
        startOnboarding();
        user.tap(ViewIds.after_alert_next_button); // page 0 -> mode
        user.tap(ViewIds.after_alert_next_button); // normal mode -> alerts (onboarding restarts itself)
        user.follow();
    }

    private void startOnboarding() {
        user.start(new Intent(context, OnBoardingActivity.class));
        user.ok(); // language: English
        user.ok(); // confirm the language
    }

    private boolean shown(int id) {
        // isShown also needs every ancestor to be visible, so controls on a hidden page count as
        // not shown.
        return user.activity.findViewById(id).isShown();
    }

    @Test
    public void startPageShowsOnlyItsOwnControls() {
        startOnboarding();
        // Only these three controls may be visible on the start page, and the loop below checks
        // that each of the others is hidden.
        for (int id : new int[]{ViewIds.start_button, ViewIds.help_button, ViewIds.after_alert_next_button}) {
            assertTrue(shown(id));
        }
        for (int id : new int[]{ViewIds.after_alert_back_button, ViewIds.before_alert_switch, ViewIds.after_alert_switch,
                ViewIds.before_alert_time_row, ViewIds.before_alert_type_row, ViewIds.normal_mode_toggle, ViewIds.next_button}) {
            assertFalse(shown(id));
        }
    }

    @Test
    public void reminderPageOffersTheWaysToEnterAReminder() {
        startOnboardingAtTheAlerts();
        user.tap(ViewIds.mode_option_layout_A); // alert the day before
        user.tap(ViewIds.after_alert_next_button);
        assertFalse(shown(ViewIds.before_alert_time_row)); // the alert rows stay on their own page
        assertFalse(shown(ViewIds.before_alert_type_row));
        // Confirming opens the dialog that lists the ways to enter a reminder.
        user.tap(ViewIds.confirm_button);

        AdapterView<?> rows = user.dialog().getDialog().findViewById(ResourceIds2.choiceList);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // getView inflates each row straight from the adapter, so the labels can be read
            // without laying out the list.
            labels.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(ResourceIds2.choiceItemText)).getText().toString());
        }
        // Exactly two entries are expected, easy first and then normal.
        assertEquals(List.of(context.getString(R.string.reminder_entry_easy), context.getString(R.string.reminder_entry_normal)), labels);
    }

    /** The hidden sequence on the start page: title x3, sub text x2, title x2, sub text, then hold help and the title. */
    private void enterDebugCode(String code) {
        // Eight taps in this exact order, then the two long presses, open the code dialog.
        for (int id : new int[]{ViewIds.title_text, ViewIds.title_text, ViewIds.title_text, ViewIds.sub_text, ViewIds.sub_text,
                ViewIds.title_text, ViewIds.title_text, ViewIds.sub_text}) {
            user.tap(id);
        }
        user.longPress(ViewIds.help_button);
        user.longPress(ViewIds.title_text);
        ((EditText) user.dialog().getDialog().findViewById(ResourceIds2.inputEditText)).setText(code);
        // ok submits whatever text the dialog holds.
        user.ok();
    }

    @Test
    public void debugCodeSwitchesTheDebugFlagOnlyWhenItMatches() {
        // The debug entry is exercised with ADB_ENABLED set to 1.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1); // USB debugging on
        startOnboarding();
        // A wrong code must leave the flag off. The whole sequence then runs again on the same
        // page, so it has to be repeatable.
        enterDebugCode("wrong");
        assertFalse(new Preferences(context).getBoolean(Preferences.PrefKey.DEBUG_REMOVE_ADS_FLG));
        // The matching code is read from the app's own string resource.
        enterDebugCode(context.getString(R.string.debug_unlock_code));
        assertTrue(new Preferences(context).getBoolean(Preferences.PrefKey.DEBUG_REMOVE_ADS_FLG));
    }
}

/*
 * Robolectric test of the main menu's info dialog for the nearest collection. mainMenu() stores
 * two weekly kinds and starts the app. Each test then opens the first page's edit button and
 * either deletes the kind or changes its alert settings. Results are checked both on screen and in
 * the "trashDetail" rows read back from TrashDatabase. settle() repeats idle and real-time sleeps,
 * so worker-thread loads have finished before each check.
 */
package com.evretor.trashmanagement.display.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evretor.trashmanagement.R;
import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.alert.AlertFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.analytics.Preferences;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;
import app.resources.ViewIds;
import dialogs.TextDialog;

/** The main menu's coming collections, Plastic and Glass: Plastic's info dialog deletes it, or sets its alerts. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogDeleteTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps user = new UserSteps();

    @Test
    public void infoDialogDeleteRemovesTheKind() throws InterruptedException {
        mainMenu();

        UserSteps.click(user.activity.findViewById(R.id.editButton)); // the first page, the nearest collection
        settle();
        // Plastic is collected every day, so it is always the nearest and is shown on the first
        // page.
        assertEquals("Plastic", ((TextView) user.dialog().getDialog().findViewById(ViewIds.textName)).getText().toString());
        // Delete takes two steps: first show the delete option, then confirm it.
        user.tapInDialog(ViewIds.btnShowDelete);
        user.tapInDialog(ViewIds.btnConfirmDelete);
        user.follow(); // the main menu opens again
        settle();

        // The whole window's text must still show Glass and no longer show Plastic.
        String shown = AlertFixture.texts(user.activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Glass"));
        assertFalse(shown, shown.contains("Plastic"));
        TrashDatabase database = new TrashDatabase(context);
        // After the delete, exactly one row is left in the table, and it is Glass.
        ArrayList<ScheduleItem> left = ScheduleItem.listFromCursor(database.queryAll("trashDetail"));
        database.closeDatabase();
        assertEquals(1, left.size());
        assertEquals("Glass", left.get(0).getTitle());
    }

    @Test
    public void switchesTurnedOffCanBeTurnedOnAgainAndTheFullScreenDayBeforeAlertIsStored() throws InterruptedException {
        mainMenu();
        UserSteps.click(user.activity.findViewById(R.id.editButton)); // Plastic, the nearest collection
        settle();
        user.tapInDialog(ViewIds.btnEditPlan); // alert settings

        Dialog alerts = user.dialog().getDialog();
        CompoundButton main = alerts.findViewById(ResourceIds2.mainAlertSwitchId);
        CompoundButton before = alerts.findViewById(ResourceIds2.beforeAlertSwitchId);
        // Each switch is turned off if it is on, then on again, so the test passes whatever state
        // the dialog opens with.
        for (CompoundButton toggle : new CompoundButton[]{main, before}) {
            if (toggle.isChecked()) UserSteps.click(toggle);
            assertFalse(toggle.isChecked());
            assertTrue(toggle.isShown()); // off, and still there to turn on again
            UserSteps.click(toggle);
            assertTrue(toggle.isChecked());
        }
        UserSteps.click(alerts.findViewById(ResourceIds2.beforeCheckBoxId)); // full screen, shown with the alert
        UserSteps.click(alerts.findViewById(ResourceIds2.confirmButtonId));
        // The warning dialog may or may not appear, so it is only confirmed when it is a
        // TextDialog.
        if (user.dialog() instanceof TextDialog) user.ok(); // a warning that the alert is off in the settings

        TrashDatabase database = new TrashDatabase(context);
        ArrayList<ScheduleItem> kinds = ScheduleItem.listFromCursor(database.queryAll("trashDetail"));
        database.closeDatabase();
        // Plastic is expected as the first row read back, being the first one inserted.
        assertEquals("Plastic", kinds.get(0).getTitle());
        assertTrue(kinds.get(0).isMainAlertOn());
        assertTrue(kinds.get(0).isBeforeAlertFull());
    }

    /** The main menu of a household with Plastic (every day) and Glass (Sundays; flags run Saturday..Sunday). */
    private void mainMenu() throws InterruptedException {
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        TrashDatabase database = new TrashDatabase(context);
        database.insertTrash(UserSteps.weeklyKind(1, "Plastic", "1111111"));
        // Glass has only index 6 set, which is Sunday in the Saturday-first flag order.
        database.insertTrash(UserSteps.weeklyKind(2, "Glass", "0000001"));
        database.closeDatabase();
        user.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        settle();
    }

    private static void settle() throws InterruptedException {
        // 60 rounds of idle plus a 25 ms sleep give about 1.5 seconds of real time for background
        // loads.
        for (int i = 0; i < 60; i++) { UserSteps.idle(); Thread.sleep(25); } // worker-thread loads
    }
}

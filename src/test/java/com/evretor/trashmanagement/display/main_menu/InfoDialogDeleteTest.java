package com.evretor.trashmanagement.display.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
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
import app.resources.ViewIds;

/** The main menu's coming collections, Plastic and Glass: Plastic deleted from its info dialog. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogDeleteTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps user = new UserSteps();

    @Test
    public void infoDialogDeleteRemovesTheKind() throws InterruptedException {
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        TrashDatabase database = new TrashDatabase(context);
        // Plastic every day, Glass on Sundays only (flags run Saturday..Sunday).
        database.insertTrash(UserSteps.weeklyKind(1, "Plastic", "1111111"));
        database.insertTrash(UserSteps.weeklyKind(2, "Glass", "0000001"));
        database.closeDatabase();
        user.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        settle();

        UserSteps.click(user.activity.findViewById(R.id.editButton)); // the first page, the nearest collection
        settle();
        assertEquals("Plastic", ((TextView) user.dialog().getDialog().findViewById(ViewIds.textName)).getText().toString());
        user.tapInDialog(ViewIds.btnShowDelete);
        user.tapInDialog(ViewIds.btnConfirmDelete);
        user.follow(); // the main menu opens again
        settle();

        String shown = AlertFixture.texts(user.activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Glass"));
        assertFalse(shown, shown.contains("Plastic"));
        database = new TrashDatabase(context);
        ArrayList<ScheduleItem> left = ScheduleItem.listFromCursor(database.queryAll("trashDetail"));
        database.closeDatabase();
        assertEquals(1, left.size());
        assertEquals("Glass", left.get(0).getTitle());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) { UserSteps.idle(); Thread.sleep(25); } // worker-thread loads
    }
}

/*
 * Checks that the main menu's list form shows a collection's remaining time as plain text. The
 * test marks the app as started with the menu layout and stores one glass collection falling three
 * days from today. It then launches the app and waits for the remaining-time view to appear before
 * it compares the text.
 */
package com.evretor.trashmanagement.display.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evretor.trashmanagement.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;

/** The main menu with its coming collections in the list form. */
@RunWith(RobolectricTestRunner.class)
public class ListFormTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void remainingTimeShowsNoMarkup() throws InterruptedException {
        Preferences settings = new Preferences(context);
        settings.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        settings.putInt(Preferences.PrefKey.OVERALL_TOP_LAYOUT_TYPE, Constants.TopLayout.MENU.getCode());
        // One kind collected on the weekday three days from now (flags run Saturday..Sunday).
        char[] weekday = "0000000".toCharArray();
        // The flags are indexed backward from Saturday at 0 to Sunday at 6, and this line picks
        // the slot three days ahead. Example: Monday has DAY_OF_WEEK 2, so (2+2)%7=4 and 6-4=2,
        // which is Thursday. Saturday has 7, so 9%7=2 and 6-2=4, which is Tuesday.
        weekday[6 - (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 2) % 7] = '1';
        TrashDatabase database = new TrashDatabase(context);
        database.insertTrash(UserSteps.weeklyKind(1, "Glass", new String(weekday)));
        database.closeDatabase();
        UserSteps user = new UserSteps().start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        TextView remaining = null;
        // The loop polls at most 250 times at 20 ms each, about five seconds. It idles the main
        // looper each time so that results posted from the worker thread reach the views.
        for (int i = 0; i < 250 && (remaining == null || !remaining.isShown()); i++) { // the list loads on a worker thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            remaining = user.activity.findViewById(ResourceIds2.remainingTimeText);
        }
        String text = remaining.getText().toString();
        assertEquals("3 days", text);
        assertTrue(remaining.isShown());
    }
}

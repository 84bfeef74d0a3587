package com.evretor.trashmanagement.display.trash_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;

import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.calendar.CalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;
import resources.ViewIds;

/** A trash kind added on the trash list with a weekly day is stored and marked on that weekday in the calendar. */
@RunWith(RobolectricTestRunner.class)
public class TrashSettingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps user = new UserSteps();

    @Test
    public void addWeeklyTrashThenCalendarMarksItsWeekday() throws InterruptedException {
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        new TrashDatabase(context).closeDatabase();

        user.start(new Intent(context, TrashSettingActivity.class));
        user.tapInDialog(ResourceIds2.nextButton); // the screen's guide
        user.tap(ViewIds.addButton);
        user.ok(); // first add: collection settings
        user.choose(1); // a time per kind
        user.ok();
        user.choose(0); // collected on holidays
        user.choose(0); // one kind at a time
        ((EditText) user.activity.findViewById(ResourceIds2.titleEdit)).setText("Plastic");
        user.tap(ResourceIds2.iconPickButton);
        user.chooseIn(ResourceIds2.colorGrid, 9); // the plastic icon
        user.chooseIn(ResourceIds2.iconGrid, 0); // in black
        user.tapInDialog(ResourceIds2.confirmButton);
        user.tap(ResourceIds2.pageTwoButton);
        user.tap(ResourceIds2.weekdayButton3); // every Tuesday
        user.tap(ResourceIds2.middleButtonA);
        user.ok();

        TrashDatabase db = new TrashDatabase(context);
        ArrayList<?> rows = ScheduleItem.listFromCursor(db.queryAll("trashDetail"));
        db.closeDatabase();
        assertEquals(1, rows.size());
        ScheduleItem saved = (ScheduleItem) rows.get(0);
        assertEquals("Plastic", saved.getTitle());
        assertEquals(Constants.IconType.PLASTIC.getCode(), saved.getIconResource1());

        user.start(new Intent(context, CalendarActivity.class));
        for (int i = 0; i < 40; i++) { // the calendar loads its days on a worker thread
            UserSteps.idle();
            Thread.sleep(25);
        }
        List<Integer> columns = new ArrayList<>();
        markedColumns(user.activity.findViewById(android.R.id.content), columns);
        assertTrue("marked days: " + columns, columns.size() >= 4);
        for (int column : columns) {
            assertEquals(2, column); // Sunday is column 0
        }
    }

    /** The week column of every shown icon described as the new trash kind. */
    private static void markedColumns(View view, List<Integer> columns) {
        if (!view.isShown()) return;
        if ("Plastic".contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            View cell = view;
            while (!(cell.getParent() instanceof TableRow)) cell = (View) cell.getParent();
            columns.add(((ViewGroup) cell.getParent()).indexOfChild(cell));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) markedColumns(((ViewGroup) view).getChildAt(i), columns);
        }
    }
}

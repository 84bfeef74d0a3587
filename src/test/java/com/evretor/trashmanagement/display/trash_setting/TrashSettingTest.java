package com.evretor.trashmanagement.display.trash_setting;

import static com.evretor.trashmanagement.UserSteps.collect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.evretor.trashmanagement.R;
import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.alert.AlertFixture;
import com.evretor.trashmanagement.display.Rows;
import com.evretor.trashmanagement.display.calendar.CalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;
import resources.ViewIds;

/** A trash kind added on the trash list under each repeat rule is stored and marked on its days in the calendar. */
@RunWith(RobolectricTestRunner.class)
public class TrashSettingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps user = new UserSteps();

    @Test
    public void addWeeklyTrashThenCalendarMarksItsWeekdayInTheChosenWeeks() throws InterruptedException {
        addKindUpToItsDays();
        assertFalse(user.activity.findViewById(ResourceIds2.typeTwo).isShown()); // week types are for custom rules
        user.tap(ResourceIds2.week1Button2); // the 1st
        user.tap(ResourceIds2.week1Button4); // and 3rd
        user.tap(ResourceIds2.weekdayButton3); // Tuesday
        ScheduleItem saved = save();
        assertEquals("Plastic", saved.getTitle());
        assertEquals(Constants.IconType.PLASTIC.getCode(), saved.getIconResource1());
        assertEquals("0001010", saved.getDayCalendarData());

        List<Integer> cells = markedCells();
        List<String> days = dayNumbers();
        assertTrue("marked days: " + cells, cells.size() >= 2);
        for (int cell : cells) {
            assertEquals(2, cell % 7); // Sunday is column 0
            int day = Integer.parseInt(days.get(cell));
            assertTrue("marked day " + day, day <= 7 || day >= 15 && day <= 21);
        }
    }

    @Test
    public void addDaysOfTheMonthTrashThenCalendarMarksThoseDays() throws InterruptedException {
        addKindUpToItsDays();
        user.tap(ResourceIds2.repeatTwoButton); // custom
        user.tap(ResourceIds2.dayModeTwo); // days of the month
        user.tap(ResourceIds2.dayButton5);
        user.tap(ResourceIds2.dayButton20);
        ScheduleItem saved = save();
        assertEquals(Constants.RepeatKind.DAY_AUTO.getCode(), saved.getDayType());
        assertEquals("[05, 20]", saved.getDayAutoDate().toString());

        TreeSet<String> days = new TreeSet<>();
        for (int cell : markedCells()) days.add(dayNumbers().get(cell));
        assertEquals("[20, 5]", days.toString());

        // One of those days opens the day's info, and its row the kind's info: its days, its alerts by name.
        List<View> icons = new ArrayList<>();
        collect(user.activity.findViewById(R.id.Vf), v -> "Plastic".contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription()), icons);
        View day = icons.get(0);
        while (!(day.getParent() instanceof TableRow)) day = (View) day.getParent();
        UserSteps.click(day);
        Rows.tap(user.dialog().getDialog().findViewById(ResourceIds2.dayInfoRecyclerView), 0);
        for (int i = 0; i < 40; i++) { // the info loads the kind on a worker thread
            UserSteps.idle();
            Thread.sleep(25);
        }
        String info = AlertFixture.texts(user.dialog().getDialog().getWindow().getDecorView());
        assertTrue(info, info.contains("5, 20\n") && info.contains("Collection alert\nAlert on\n"));
    }

    @Test
    public void addNthWeekTrashThenCalendarMarksTheWednesdaysOfThoseWeeks() throws InterruptedException {
        addKindUpToItsDays();
        user.tap(ResourceIds2.repeatTwoButton); // custom, by weekday
        user.tap(ResourceIds2.typeTwo); // the n-th week of the month
        user.tap(ResourceIds2.week2Button2);
        user.tap(ResourceIds2.week2Button4);
        user.tap(ResourceIds2.weekdayButton4); // Wednesday
        ScheduleItem saved = save();
        assertEquals(Constants.WeekPattern.TYPE2.getCode(), saved.getCalendarWeekType());
        assertEquals("0001010", saved.getDayCalendarData());

        TreeSet<Integer> weeks = new TreeSet<>();
        for (int cell : markedCells()) {
            assertEquals(3, cell % 7);
            weeks.add(cell / 7);
        }
        // Rows 1 and 3 are always the month's 2nd and 4th weeks; row 5 may hold the next month's 2nd.
        assertTrue("marked weeks: " + weeks, weeks.contains(1) && weeks.contains(3));
        assertTrue("marked weeks: " + weeks, !weeks.contains(0) && !weeks.contains(2) && !weeks.contains(4));
    }

    @Test
    public void cancellingTheCollectTimeAsksTheCollectTypeOnce() {
        startFirstAdd();
        user.choose(0); // one time for all kinds
        user.tapInDialog(ResourceIds2.negativeButton); // cancel the time
        long open = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
        assertEquals(1, open); // the collect-type choice, once
    }

    @Test
    public void tappingTheShownPageButtonKeepsItsPage() {
        addKindUpToItsDays();
        user.tap(ResourceIds2.pageTwoButton); // already the page shown
        assertTrue(((CompoundButton) user.activity.findViewById(ResourceIds2.pageTwoButton)).isChecked());
        assertTrue(user.activity.findViewById(ResourceIds2.weekdayButton3).isShown());
    }

    /** On a set-up app's trash list: the first add, which asks the collection settings first. */
    private void startFirstAdd() {
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        new TrashDatabase(context).closeDatabase();

        user.start(new Intent(context, TrashSettingActivity.class));
        user.tapInDialog(ResourceIds2.nextButton); // the screen's guide
        user.tap(ViewIds.addButton);
        user.ok(); // first add: collection settings
    }

    /** On the trash list: first add with its set-up questions, the title and icon, then the editor's second page. */
    private void addKindUpToItsDays() {
        startFirstAdd();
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
    }

    /** Saves the editor, confirms, and returns the one stored kind; then opens the calendar on this month. */
    private ScheduleItem save() throws InterruptedException {
        user.tap(ResourceIds2.middleButtonA);
        user.ok();
        TrashDatabase db = new TrashDatabase(context);
        ArrayList<?> rows = ScheduleItem.listFromCursor(db.queryAll("trashDetail"));
        db.closeDatabase();
        assertEquals(1, rows.size());

        user.start(new Intent(context, CalendarActivity.class));
        for (int i = 0; i < 40; i++) { // the calendar loads its days on a worker thread
            UserSteps.idle();
            Thread.sleep(25);
        }
        return (ScheduleItem) rows.get(0);
    }

    /** The month grid's day numbers, Sunday of the first week first. */
    private List<String> dayNumbers() {
        List<View> dates = new ArrayList<>();
        collect(user.activity.findViewById(R.id.Vf), v -> v.getId() == R.id.B3, dates);
        List<String> numbers = new ArrayList<>();
        for (View date : dates) numbers.add(((TextView) date).getText().toString());
        return numbers;
    }

    /** Grid positions (week row * 7 + weekday column) of the shown day cells that hold the new kind's icon. */
    private List<Integer> markedCells() {
        List<View> dates = new ArrayList<>();
        collect(user.activity.findViewById(R.id.Vf), v -> v.getId() == R.id.B3, dates);
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            View cell = dates.get(i);
            while (!(cell.getParent() instanceof TableRow)) cell = (View) cell.getParent();
            List<View> icons = new ArrayList<>();
            collect(cell, v -> "Plastic".contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription()), icons);
            if (!icons.isEmpty()) cells.add(i);
        }
        return cells;
    }
}

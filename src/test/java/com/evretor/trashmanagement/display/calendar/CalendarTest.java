/*
 * Drives CalendarActivity through UserSteps with one weekly "Plastic" kind stored before the
 * screen opens. The screen loads on worker threads, so each step that changes what it shows is
 * followed by settle, which alternates main-looper idles with short sleeps. Dialog steps go
 * through shown and tapShown, which first assert that the view is visible in the top dialog. The
 * device-calendar tests register DeviceCalendar as the calendar provider; it answers every query
 * with one calendar row and keeps the events and reminders written.
 */
package com.evretor.trashmanagement.display.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.evretor.trashmanagement.UserSteps.collect;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.R;
import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.alert.AlertFixture;
import com.evretor.trashmanagement.display.Rows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.analytics.Preferences;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;

/** The calendar screen with one trash kind, "Plastic", collected every Tuesday. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps user = new UserSteps();

    @Before
    public void openCalendarWithWeeklyCollection() throws InterruptedException {
        // Marking the app as started before the screen opens.
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        TrashDatabase database = new TrashDatabase(context);
        // Weekday flags run Saturday..Sunday: "0000100" is Tuesday.
        database.insertTrash(UserSteps.weeklyKind(1, "Plastic", "0000100"));
        database.closeDatabase();
        // Each test begins on the current month, loaded by the settle that follows.
        user.start(new Intent(context, CalendarActivity.class));
        settle();
    }

    @Test
    public void monthShowsTuesdaysTodayAndMovesByMonth() throws InterruptedException {
        Calendar month = Calendar.getInstance();
        // %tB with Locale.ENGLISH gives the full month name, such as "March", which the title must
        // equal.
        assertEquals(String.format(Locale.ENGLISH, "%tB", month), title());
        List<View> dates = new ArrayList<>();
        // Collects, in layout order, every view with id R.id.B3 under R.id.Vf; the test reads them
        // as the month grid's date cells.
        collect(user.activity.findViewById(R.id.Vf), v -> v.getId() == R.id.B3, dates);
        Calendar first = (Calendar) month.clone(); // the grid starts on the Sunday up to the 1st
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Worked case: if the 1st is a Wednesday (DAY_OF_WEEK 4) and today is the 10th, today's
        // index is 4 - 1 + 10 - 1 = 12, after three leading cells for Sunday to Tuesday.
        int today = first.get(Calendar.DAY_OF_WEEK) - 1 + month.get(Calendar.DAY_OF_MONTH) - 1;
        assertEquals(String.valueOf(month.get(Calendar.DAY_OF_MONTH)), ((TextView) dates.get(today)).getText().toString());
        // Every cell before today must carry the R.color.z background, and today's cell a
        // different one.
        int past = context.getColor(R.color.z);
        for (int i = 0; i < today; i++) assertEquals(past, ((ColorDrawable) dates.get(i).getBackground()).getColor());
        assertNotEquals(past, ((ColorDrawable) dates.get(today).getBackground()).getColor());

        month.add(Calendar.MONTH, 1);
        // After tapping R.id.Oa the title must start with next month's name.
        tapAndLoad(R.id.Oa);
        assertTrue(title(), title().startsWith(String.format(Locale.ENGLISH, "%tB", month)));
        // One month back from next month is last month, reached by tapping R.id.v0 twice.
        month.add(Calendar.MONTH, -2);
        tapAndLoad(R.id.v0);
        tapAndLoad(R.id.v0);
        assertTrue(title(), title().startsWith(String.format(Locale.ENGLISH, "%tB", month)));
        List<View> cells = plasticCells();
        // Every month has at least four Tuesdays, and each marked cell must sit at index 2 of its
        // week row.
        assertTrue("marked days: " + cells.size(), cells.size() >= 4);
        for (View cell : cells) assertEquals(2, ((ViewGroup) cell.getParent()).indexOfChild(cell)); // Sunday is 0
    }

    @Test
    public void dayOpensItsInfoAndTheTrashInfo() throws InterruptedException {
        // The first Plastic cell opens the day dialog, whose first row then opens the trash info
        // naming the weekday.
        plasticCells().get(0).performClick();
        assertTrue(AlertFixture.texts(user.dialog().getDialog().getWindow().getDecorView()).contains("Plastic"));
        Rows.tap(user.dialog().getDialog().findViewById(ResourceIds2.dayInfoRecyclerView), 0);
        settle();
        String info = AlertFixture.texts(user.dialog().getDialog().getWindow().getDecorView());
        assertTrue(info, info.contains("Plastic") && info.contains("Tue"));
    }

    @Test
    public void linkWritesTheTuesdaysIntoTheDeviceCalendar() throws InterruptedException {
        // setupContentProvider returns the registered instance, so its events and reminders lists
        // can be read after the link.
        DeviceCalendar provider = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        user.tap(R.id.r9); // the link button asks for the calendar permission first
        user.ok();
        String[] asked = shadowOf(user.activity).getLastRequestedPermission().requestedPermissions;
        // The permissions are granted in the shadow application before the result arrives, so any
        // recheck by the screen succeeds too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The result holds two grants, matching the two permissions the screen is expected to
        // request.
        user.activity.onRequestPermissionsResult(shadowOf(user.activity).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        user.ok(); // the link's guide
        tapShown(1); // the Plastic box (its id is the record id)
        tapShown(ResourceIds2.confirmButton);
        // The account text is built from the provider's single row.
        assertEquals("me@example.com/Home", this.<TextView>shown(ResourceIds2.accountInput).getText().toString());
        tapShown(ResourceIds2.endDateRow);
        Calendar end = Calendar.getInstance();
        // The end date is set one month ahead, so the link covers at least four Tuesdays.
        end.add(Calendar.MONTH, 1);
        // The date picker is the latest dialog shown; its positive button applies the date.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tapShown(ResourceIds2.reminderRow); // with a reminder
        tapShown(ResourceIds2.cancelButton); // builds the events
        settle();
        String summary = AlertFixture.texts(user.dialog().getDialog().getWindow().getDecorView());
        // The summary dialog lists title and memo as unchanged before the start date.
        assertTrue(summary, summary.contains("Title: unchanged\nMemo: unchanged\nStart date: "));
        user.ok(); // the summary
        settle();

        // At least four events, each with exactly one reminder because the reminder row was
        // chosen.
        assertTrue(provider.events.size() >= 4);
        assertEquals(provider.events.size(), provider.reminders.size());
        for (ContentValues event : provider.events) {
            assertEquals("Plastic", event.getAsString(CalendarContract.Events.TITLE));
            // Calendar id 7 comes from the provider's only row, the one calendar offered.
            assertEquals(7L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
            assertEquals(TimeZone.getDefault().getID(), event.getAsString(CalendarContract.Events.EVENT_TIMEZONE));
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(event.getAsLong(CalendarContract.Events.DTSTART));
            // Every event starts on a Tuesday in the default time zone.
            assertEquals(Calendar.TUESDAY, start.get(Calendar.DAY_OF_WEEK));
        }
    }

    @Test
    public void calendarAccessGivenInTheAppSettingsAfterARefusalOpensTheLink() throws InterruptedException {
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        // The controller is kept so the activity can be paused and resumed around the permission
        // answer.
        ActivityController<CalendarActivity> calendar = Robolectric.buildActivity(CalendarActivity.class).setup();
        user.activity = calendar.get();
        settle();
        user.tap(R.id.r9); // the link button asks for the calendar permission first
        user.ok();
        // Paused the way the activity is while the system's permission question covers it.
        calendar.pause(); // behind the system's question
        String[] asked = shadowOf(user.activity).getLastRequestedPermission().requestedPermissions;
        user.activity.onRequestPermissionsResult(shadowOf(user.activity).getLastRequestedPermission().requestCode,
                asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}); // refused for good
        // On resume after the refusal, the screen starts the app-settings screen for a result.
        calendar.resume();
        ShadowActivity.IntentForResult appSettings = shadowOf(user.activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked); // given there
        // The result code is CANCELED, so the guide appearing shows the screen checks the
        // permission itself rather than the code.
        shadowOf(user.activity).receiveResult(appSettings.intent, Activity.RESULT_CANCELED, null);
        settle();

        assertTrue(AlertFixture.texts(user.dialog().getDialog().getWindow().getDecorView())
                .contains(context.getString(R.string.introMessage))); // the link's guide
    }

    @Test
    public void filterTurnsTheMonthIntoAListOfDays() throws InterruptedException {
        user.tap(R.id.t6);
        String filter = AlertFixture.texts(user.dialog().getDialog().getWindow().getDecorView());
        // The filter dialog offers the list form, all icons per day and week numbers.
        assertTrue(filter, filter.contains("Show as a list\n") && filter.contains("All icons of each day\n") && filter.contains("Week numbers\n"));
        tapShown(ResourceIds2.firstRow); // list instead of grid
        tapShown(ResourceIds2.applyButton);
        settle();
        RecyclerView list = user.activity.findViewById(R.id.x1);
        list.scrollToPosition(0);
        // A list 8000 pixels tall lays out every day of the month at once, so each row can be
        // checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Adapter position p stands for day p + 1 of the current month; position 0 is the 1st.
            day.set(Calendar.DAY_OF_MONTH, list.getChildAdapterPosition(list.getChildAt(i)) + 1);
            String row = AlertFixture.texts(list.getChildAt(i)).replace("\n", "");
            // %te/%ta gives day and short weekday without a leading zero, such as "3/Tue", which
            // each row must start with.
            assertTrue(row, row.startsWith(String.format(Locale.ENGLISH, "%te/%ta", day, day)));
            // Plastic appears in a row exactly when its day is a Tuesday.
            assertEquals(row, day.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY, row.contains("Plastic"));
        }
        // At least 28 rows, the length of the shortest month.
        assertTrue(list.isShown() && list.getChildCount() >= 28);
        List<View> chips = new ArrayList<>();
        collect(list, v -> v.getId() == ResourceIds2.chipContainerId, chips);
        chips.get(0).performClick(); // a collection in the list opens its trash info
        settle();
        assertTrue(AlertFixture.texts(user.dialog().getDialog().getWindow().getDecorView()).contains("Tue"));
    }

    @Test
    public void filterWithNoCollectionsStillOffersTheListForm() throws InterruptedException {
        TrashDatabase database = new TrashDatabase(context);
        // Deleting record 1 leaves no collections; a fresh screen is started on the empty data.
        database.deleteById("trashDetail", "1");
        database.closeDatabase();
        user.start(new Intent(context, CalendarActivity.class));
        settle();
        user.tap(R.id.t6);
        tapShown(ResourceIds2.firstRow); // list instead of grid
        tapShown(ResourceIds2.applyButton);
        settle();
        assertTrue(user.activity.findViewById(R.id.x1).isShown());
    }

    /** The device's calendar provider with one Google calendar (id 7); keeps the events written. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Filled by insert and read directly by the tests.
         */
        final List<ContentValues> events = new ArrayList<>();
        final List<ContentValues> reminders = new ArrayList<>();

        /**
         * The uri, selection and order are ignored; MatrixCursor.addRow throws unless the
         * projection has exactly five columns, one per value in the row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor calendars = new MatrixCursor(projection);
            calendars.addRow(new Object[]{7L, "Home", "me@example.com", "com.google", 700});
            return calendars;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Events go to their own list; any other uri is counted as a reminder.
            List<ContentValues> rows = uri.equals(CalendarContract.Events.CONTENT_URI) ? events : reminders;
            // A copy is kept, so later changes to the caller's values do not reach the stored row.
            rows.add(new ContentValues(values));
            // The new id is the list size, so the first event gets 1, the second 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    private void tapAndLoad(int id) throws InterruptedException {
        user.tap(id);
        settle();
    }

    private static void settle() throws InterruptedException {
        // Forty rounds of idling and 25 ms sleeps give worker threads about one second to post
        // their results.
        for (int i = 0; i < 40; i++) { UserSteps.idle(); Thread.sleep(25); } // worker-thread loads
    }

    private String title() {
        return ((TextView) user.activity.findViewById(ResourceIds2.subtitleText)).getText().toString();
    }

    /** A view of the dialog on top that the user can see. */
    private <T extends View> T shown(int id) {
        // Only the dialog on top is searched; a view of a dialog below is not found here.
        T view = user.dialog().getDialog().findViewById(id);
        assertTrue("not shown: " + view, view.isShown());
        return view;
    }

    private void tapShown(int id) {
        // The visibility check runs first, so a hidden view fails the test instead of being
        // tapped.
        shown(id);
        user.tapInDialog(id);
    }

    /** The shown day cells (children of a week's TableRow) that hold the Plastic icon. */
    private List<View> plasticCells() {
        List<View> icons = new ArrayList<>();
        // Icons are found by their content description, "Plastic", anywhere in the screen's
        // content.
        collect(user.activity.findViewById(android.R.id.content), v -> "Plastic".equals(String.valueOf(v.getContentDescription())), icons);
        List<View> cells = new ArrayList<>();
        for (View cell : icons) {
            while (!(cell.getParent() instanceof TableRow)) cell = (View) cell.getParent();
            cells.add(cell);
        }
        return cells;
    }
}

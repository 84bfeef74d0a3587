/*
 * Drives the app's home-screen widget providers under Robolectric against one stored trash kind
 * collected every day, then checks what each drawn widget shows. Before each test, the preferences
 * and that database row are written. Each test finds the providers by asking the package manager
 * for receivers of APPWIDGET_UPDATE. It binds and updates them through place, then reads the
 * result with shownTexts, which collects only what is visible on screen. The tests cover how many
 * days each provider shows, a second kind on the third day, the column headings, the click into
 * the main menu and the redraw when the refresh alarms fire.
 */
package xml;

import static com.evretor.trashmanagement.UserSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.ResourceIds;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The manifest's eight widget providers, placed and updated as the system does, show the coming days' trash. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, so the laid-out widget is measured as on a phone
@RunWith(RobolectricTestRunner.class)
public class WidgetProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Widget id for the next place call, incremented there so two placements in one test never
     * share an id; JUnit builds a new instance for each test, so it restarts at every test.
     */
    private int nextId = 100;

    /**
     * Runs before every test, so each test starts from the same settings and the one stored kind.
     */
    @Before
    public void storeTrashCollectedEveryDay() {
        Preferences settings = new Preferences(context);
        settings.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        settings.putInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE, Constants.CollectChoice.INDIVIDUAL.getCode());
        // Every day at 23:59 (weekday flags "1111111").
        TrashDatabase database = new TrashDatabase(context);
        database.insertTrash(new ScheduleItem(1, "Plastic", "", "2359", 1, 0, 0, 0, 1, 0, 0, 0,
                Constants.CollectKind.NORMAL.code, Constants.RepeatKind.WEEK.getCode(), 0, null,
                Constants.MonthInterval.EVERY_MONTH.getCode(), Constants.WeekPattern.TYPE1.getCode(),
                "0000001", "1111111", 0, 0, 1, 1, 1, 1, Constants.CollectMode.VALID.getCode()));
        database.closeDatabase();
    }

    /**
     * Providers are found through the intent filter rather than a fixed class list, so a provider
     * added to or dropped from the manifest breaks the size check instead of going untested.
     */
    private List<ComponentName> manifestProviders() {
        List<ComponentName> providers = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName()), 0)) {
            providers.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        assertEquals(8, providers.size());
        return providers;
    }

    /**
     * Binds a widget of the provider, sends it APPWIDGET_UPDATE as the home screen would, and lays it
     * out on a home screen at a phone's 4x1 cells (276x102 dp), the vertical widget at 2x4 cells (167x333 dp).
     */
    private View place(ComponentName provider) {
        int id = nextId++;
        // Registers the id with the provider in the shadow manager; without this, getViewFor below
        // has no view to return.
        shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(id, provider);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Runs the queued broadcast, so the provider has handled the update and its views exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View view = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
        assertNotNull(provider.getClassName(), view);
        boolean vertical = provider.getClassName().contains("Vertical");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Cell sizes are in dp and are turned into pixels with the display density; at density 2
        // the 4x1 frame is 552x204 px.
        float dp = home.getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(home);
        frame.addView(view, new FrameLayout.LayoutParams(Math.round((vertical ? 167 : 276) * dp), Math.round((vertical ? 333 : 102) * dp)));
        home.setContentView(frame);
        // Lets the layout pass run, so sizes and visible rectangles are set before shownTexts
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** The texts on screen, uncut for at least a line, each icon (a TextView's top drawable with an area) shown as "[icon]". */
    private static List<String> shownTexts(View view, List<String> out) {
        // A view and its whole subtree are skipped when the view is hidden, off screen, or visible
        // for less than one text line. For other views the threshold is 1 px, so a TextView with
        // 40 px lines cut to 30 px is not counted.
        Rect shown = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown)
                || shown.height() < (view instanceof TextView ? ((TextView) view).getLineHeight() : 1)) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        // Index 1 of getCompoundDrawables is the top drawable; empty bounds mean it has no area on
        // screen.
        if (view instanceof TextView && ((TextView) view).getCompoundDrawables()[1] != null
                && !((TextView) view).getCompoundDrawables()[1].getBounds().isEmpty()) out.add("[icon]");
        // Recurses depth first in child order, appending to the same list, which is returned so
        // callers can pass a fresh list inline.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    @Test
    public void eachProviderShowsTheTrashOfEachOfItsDays() {
        for (ComponentName provider : manifestProviders()) {
            List<String> texts = shownTexts(place(provider), new ArrayList<>());
            String name = provider.getClassName();
            // Names with Single or Easy expect one day, Double two, any other three. The kind is
            // collected daily, so Plastic appears once per day; NormalTripleAppWidgetProvider
            // expects 3.
            int days = name.contains("Single") || name.contains("Easy") ? 1 : name.contains("Double") ? 2 : 3;
            assertEquals(name + " " + texts, days, Collections.frequency(texts, "Plastic"));
            // At least one icon must be visible anywhere in the widget.
            assertTrue(name + " " + texts, texts.contains("[icon]"));
        }
    }

    @Test
    public void theVerticalWidgetShowsBothKindsOfItsThirdDay() {
        TrashDatabase database = new TrashDatabase(context);
        // A second kind with the same every-day weekday string, so the third day has two kinds to
        // show.
        database.insertTrash(UserSteps.weeklyKind(2, "Burnable", "1111111"));
        database.closeDatabase();
        View widget = place(new ComponentName(context, NormalTripleVerticalAppWidgetProvider.class));
        // Only the third day's container is searched, so both names must fit there uncut.
        List<String> thirdDay = shownTexts(widget.findViewById(ResourceIds.resIdTextWeek3), new ArrayList<>());
        assertTrue(thirdDay.toString(), thirdDay.contains("Plastic") && thirdDay.contains("Burnable"));
    }

    @Test
    public void eachDayHeadsItsColumnWithItsDateAndWeekday() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        View widget = place(new ComponentName(context, NormalTripleAppWidgetProvider.class));
        // Each row pairs two views of one column; the first is checked as the upper one, the
        // second as the one beneath it.
        int[][] days = {{ResourceIds.resIdTextDate1, ResourceIds.resIdTextDate2},
                {ResourceIds.resIdTextWeekName1, ResourceIds.resIdTextWeekName2},
                {ResourceIds.resIdTextHoliday1, ResourceIds.resIdTextHoliday2}};
        int[] previousDate = null;
        for (int[] day : days) {
            int[] date = new int[2], weekday = new int[2];
            widget.findViewById(day[0]).getLocationInWindow(date);
            widget.findViewById(day[1]).getLocationInWindow(weekday);
            // The weekday sits under the date, and each day's column right of the one before.
            assertEquals(date[0], weekday[0]);
            // The lower view starts at or below the upper view's bottom edge, so the two do not
            // overlap.
            assertTrue(weekday[1] >= date[1] + widget.findViewById(day[0]).getHeight());
            // Columns run left to right: each row's first view lies right of the previous row's.
            assertTrue(previousDate == null || date[0] > previousDate[0]);
            previousDate = date;
        }
        // On the last day of a 31-day month, tomorrow is the 1st, so this text must end in "/1".
        assertTrue(shownTexts(widget.findViewById(ResourceIds.resIdTextWeekName1), new ArrayList<>()).get(0)
                .endsWith("/" + tomorrow.get(Calendar.DAY_OF_MONTH)));
        // Formatted in English, so the expected text is an abbreviation such as "Mon".
        assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(tomorrow.getTime()),
                shownTexts(widget.findViewById(ResourceIds.resIdTextWeekName2), new ArrayList<>()).get(0));
    }

    @Test
    public void touchingAWidgetOpensTheMainMenu() {
        for (ComponentName provider : manifestProviders()) {
            click(place(provider).findViewById(ResourceIds.resIdPanelWidget));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the activity its own click started.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(provider.getClassName(), started);
            assertEquals(MainMenuActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theRefreshAlarmRedrawsTheWidget() throws Exception {
        List<View> widgets = new ArrayList<>();
        for (ComponentName provider : manifestProviders()) widgets.add(place(provider));
        // The trash is gone by the time the alarms fire: each redrawn widget no longer shows it.
        TrashDatabase database = new TrashDatabase(context);
        // The table is cleared only after every widget was drawn with Plastic, so its absence
        // later can only come from the redraw.
        database.clearTable("trashDetail");
        database.closeDatabase();
        List<ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // The count must match the eight providers placed above.
        assertEquals(8, alarms.size());
        // Each alarm's PendingIntent is sent directly instead of advancing the clock; the idle
        // below runs the resulting broadcasts.
        for (ScheduledAlarm alarm : alarms) alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The views kept from place are checked, so the test passes only if the redraw reaches
        // those same views.
        for (View widget : widgets) assertFalse(shownTexts(widget, new ArrayList<>()).contains("Plastic"));
    }
}

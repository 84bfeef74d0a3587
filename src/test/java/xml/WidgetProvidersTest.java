package xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.ResourceIds;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The manifest's eight widget providers, placed and updated as the system does, show today's trash. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private int nextId = 100;

    @Before
    public void storeTrashCollectedToday() {
        Preferences settings = new Preferences(context);
        settings.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        settings.putInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE, Constants.CollectChoice.INDIVIDUAL.getCode());
        // Every week on today's weekday at 23:59 (weekday flags: the last one is Sunday).
        char[] weekday = "0000000".toCharArray();
        weekday[7 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK)] = '1';
        TrashDatabase database = new TrashDatabase(context);
        database.insertTrash(new ScheduleItem(1, "Plastic", "", "2359", 1, 0, 0, 0, 1, 0, 0, 0,
                Constants.AlertKind2.NORMAL.code, Constants.RepeatKind.WEEK.getCode(), 0, null,
                Constants.MonthInterval.EVERY_MONTH.getCode(), Constants.WeekPattern.TYPE1.getCode(),
                new String(weekday), "0000001", 0, 0, 1, 1, 1, 1, Constants.CollectMode.VALID.getCode()));
        database.closeDatabase();
    }

    private List<ComponentName> manifestProviders() {
        List<ComponentName> providers = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName()), 0)) {
            providers.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        assertEquals(8, providers.size());
        return providers;
    }

    /** Binds a widget of the provider and sends it APPWIDGET_UPDATE as the home screen would. */
    private View place(ComponentName provider) {
        int id = nextId++;
        shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(id, provider);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        shadowOf(Looper.getMainLooper()).idle();
        View view = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
        assertNotNull(provider.getClassName(), view);
        return view;
    }

    /** The texts shown, each icon (a TextView's top drawable) shown as "[icon]". */
    private static List<String> shownTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof TextView && ((TextView) view).getCompoundDrawables()[1] != null) out.add("[icon]");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    @Test
    public void eachProviderShowsTodaysTrashAndTomorrowsDate() {
        for (ComponentName provider : manifestProviders()) {
            View widget = place(provider);
            List<String> texts = shownTexts(widget, new ArrayList<>());
            assertTrue(provider.getClassName() + " " + texts, texts.contains("Plastic") && texts.contains("[icon]"));
            // Tomorrow's date heads the second day in every layout.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            String dayOne = ((TextView) widget.findViewById(ResourceIds.resIdTextWeekName1)).getText().toString();
            assertTrue(provider.getClassName() + " " + dayOne, dayOne.endsWith("/" + tomorrow.get(Calendar.DAY_OF_MONTH)));
        }
    }

    @Test
    public void touchingAWidgetOpensTheMainMenu() {
        for (ComponentName provider : manifestProviders()) {
            place(provider).findViewById(ResourceIds.resIdPanelWidget).performClick();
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
        database.clearTable("trashDetail");
        database.closeDatabase();
        List<ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(8, alarms.size());
        for (ScheduledAlarm alarm : alarms) alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        for (View widget : widgets) assertFalse(shownTexts(widget, new ArrayList<>()).contains("Plastic"));
    }
}

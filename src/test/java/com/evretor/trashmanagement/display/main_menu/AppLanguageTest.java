/*
 * Robolectric test that the app's screens follow the locale set with
 * RuntimeEnvironment.setQualifiers. Each case sets the language and writes preferences and
 * database rows, then starts the app or its settings. The calendar and the coming collections load
 * on a worker thread, so the test polls with settle(), which advances the main looper and sleeps
 * in real time. It then compares the shown texts with the expected ones for that language.
 */
package com.evretor.trashmanagement.display.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.Rows;
import com.evretor.trashmanagement.display.option.OptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;

/** On API 33+ Android applies the per-app language itself: the main menu, its side menu, its guide and the calendar read in it. */
@RunWith(RobolectricTestRunner.class)
public class AppLanguageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theMainMenuReadsInTheAppLanguage() {
        // The expected month comes from today. In Japanese it is the month number plus "月", and
        // MONTH is zero-based, so March gives 2 + 1 = "3月". In English it is the full name from
        // %tB, such as "March".
        Calendar today = Calendar.getInstance();
        mainMenuReads("+ja", "ゴミの日", "メインメニュー", "次へ", "メニューを開く", "ゴミの一覧", "カレンダー", "設定",
                (today.get(Calendar.MONTH) + 1) + "月");
        // This second run in the same test switches the qualifiers to "+en" and stores the same
        // preferences again.
        mainMenuReads("+en", "Trash days", "The main menu", "Next", "Open the menu", "Trash list", "Calendar", "Settings",
                String.format(Locale.ENGLISH, "%tB", today));
    }

    /** The main menu's coming collections give their remaining time in the app language. */
    @Test
    public void remainingTimeReadsInTheAppLanguage() {
        RuntimeEnvironment.setQualifiers("+ja");
        Preferences settings = new Preferences(context);
        settings.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        // The top layout is set to the menu type, so the remaining-time views are the ones on
        // screen.
        settings.putInt(Preferences.PrefKey.OVERALL_TOP_LAYOUT_TYPE, Constants.TopLayout.MENU.getCode());
        TrashDatabase database = new TrashDatabase(context);
        // The kinds fall one and two days ahead, so the expected texts are "明日" and "2日後".
        database.insertTrash(UserSteps.weeklyKind(1, "Cans", weekdayFromNow(1)));
        database.insertTrash(UserSteps.weeklyKind(2, "Burnable", weekdayFromNow(2)));
        database.closeDatabase();
        UserSteps user = new UserSteps().start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        List<View> rows = new ArrayList<>();
        // The loop polls up to 250 times and stops once two remaining-time views are found. The
        // list is cleared on each pass so views are not counted twice.
        for (int i = 0; i < 250 && rows.size() < 2; i++) { // the list loads on a worker thread
            settle();
            rows.clear();
            UserSteps.collect(user.activity.getWindow().getDecorView(), v -> v.getId() == ResourceIds2.remainingTimeText, rows);
        }
        List<String> shown = new ArrayList<>();
        for (View row : rows) shown.add(((TextView) row).getText().toString());
        // Sorting removes any dependence on display order. "2日後" sorts before "明日" because the
        // digit comes first.
        Collections.sort(shown);
        assertEquals(List.of("2日後", "明日"), shown);
    }

    /** Weekday flags (Saturday..Sunday) of the day the given number of days from now. */
    private static String weekdayFromNow(int days) {
        char[] weekday = "0000000".toCharArray();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (dow - 1 + days) % 7 gives 0 for
        // Sunday through 6 for Saturday. 6 minus that puts Saturday at index 0 and Sunday at 6.
        // Example: on Friday (6) with days = 1, (5 + 1) % 7 = 6, so index 0, Saturday, gets the
        // '1'.
        weekday[6 - (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 + days) % 7] = '1';
        return new String(weekday);
    }

    /** The settings' language row shows its name and opens the app's system page, where Android offers the app's languages. */
    @Test
    public void theLanguageRowOpensTheAppsSystemPage() {
        RuntimeEnvironment.setQualifiers("+ja");
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        new TrashDatabase(context).closeDatabase();
        // The settings screen is started directly with a menu extra of 0, not through the main
        // menu.
        UserSteps user = new UserSteps().start(new Intent(context, OptionActivity.class).putExtra("OPTION_MENU_BUNDLE_NAME", 0));
        Rows.tap(user.activity.findViewById(ResourceIds2.option_recycler_view), 0); // the app's settings
        // The full-mode toggle is tapped before the language row is looked up, and the row's label
        // must then be visible.
        user.tap(ResourceIds2.fullModeToggle);
        // The label is taken as the row's first child.
        TextView label = (TextView) ((ViewGroup) user.activity.findViewById(ResourceIds2.languageRow)).getChildAt(0);
        assertTrue(label.isShown());
        assertEquals("言語", label.getText().toString());
        user.tap(ResourceIds2.languageRow);
        // The row starts the system app-details page for this package, not a language picker of
        // its own.
        Intent page = shadowOf(user.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:" + context.getPackageName(), page.getDataString());
    }

    /**
     * Runs one language's whole walk: the main menu's title, its two-page guide, the side menu's
     * three labels, and the calendar's month subtitle. It fails at the first mismatch.
     */
    private void mainMenuReads(String language, String title, String guideTitle, String next, String openMenu,
                               String trashList, String calendar, String settings, String month) {
        RuntimeEnvironment.setQualifiers(language);
        Preferences preferences = new Preferences(context);
        preferences.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        preferences.putBoolean(Preferences.PrefKey.NOTICE_TOP_FLG, false); // the main menu's guide not yet seen
        new TrashDatabase(context).closeDatabase();
        UserSteps user = new UserSteps();
        user.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // The guide dialog appears asynchronously, so the loop waits for it for at most 100 settle
        // rounds.
        for (int i = 0; i < 100 && user.dialog() == null; i++) settle();

        assertEquals(title, ((TextView) user.activity.findViewById(ResourceIds2.titleText)).getText().toString());
        assertEquals(guideTitle, ((TextView) user.dialog().getDialog().findViewById(ResourceIds2.titleText)).getText().toString());
        assertEquals(next, ((TextView) user.dialog().getDialog().findViewById(ResourceIds2.nextButton)).getText().toString());
        // The first tap moves to the second page. If the guide gains a page, the null check below
        // fails.
        user.tapInDialog(ResourceIds2.nextButton);
        user.tapInDialog(ResourceIds2.nextButton); // the guide's last page: it closes
        assertNull(user.dialog());

        ArrayList<View> found = new ArrayList<>();
        // The open-menu control is found by its content description in the current language, and
        // exactly one match is required.
        user.activity.getWindow().getDecorView().findViewsWithText(found, openMenu, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        UserSteps.click(found.get(0));
        user.frames();
        assertLabel(user, ResourceIds2.trash_list_label, trashList);
        assertLabel(user, ResourceIds2.calendar_label, calendar);
        assertLabel(user, ResourceIds2.setting_list_label, settings);

        user.tap(ResourceIds2.calendar_layout);
        user.follow();
        // Ten settle rounds give about one second of looper time for the month to load.
        for (int i = 0; i < 10; i++) settle(); // the calendar loads its month on a worker thread
        assertEquals(month, ((TextView) user.activity.findViewById(ResourceIds2.subtitleText)).getText().toString());
    }

    /**
     * isShown() makes the check fail if the side menu did not open, even when the label text is
     * right.
     */
    private static void assertLabel(UserSteps user, int id, String text) {
        TextView label = user.activity.findViewById(id);
        assertTrue(label.isShown());
        assertEquals(text, label.getText().toString());
    }

    /**
     * Runs main-looper tasks due within 100 ms, then sleeps 20 ms in real time so worker threads
     * can post their results. An interrupt becomes a test failure.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
}

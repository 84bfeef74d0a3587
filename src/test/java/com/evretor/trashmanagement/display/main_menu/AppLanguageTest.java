package com.evretor.trashmanagement.display.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evretor.trashmanagement.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import app.analytics.Preferences;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;

/** On API 33+ Android applies the per-app language itself: the main menu, its side menu and its guide read in it. */
@RunWith(RobolectricTestRunner.class)
public class AppLanguageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theMainMenuReadsInTheAppLanguage() {
        mainMenuReads("+ja", "ゴミの日", "メインメニュー", "次へ", "メニューを開く", "ゴミの一覧", "カレンダー", "設定");
        mainMenuReads("+en", "Trash days", "The main menu", "Next", "Open the menu", "Trash list", "Calendar", "Settings");
    }

    private void mainMenuReads(String language, String title, String guideTitle, String next, String openMenu,
                               String trashList, String calendar, String settings) {
        RuntimeEnvironment.setQualifiers(language);
        Preferences preferences = new Preferences(context);
        preferences.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        preferences.putBoolean(Preferences.PrefKey.NOTICE_TOP_FLG, false); // the main menu's guide not yet seen
        new TrashDatabase(context).closeDatabase();
        UserSteps user = new UserSteps();
        user.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        for (int i = 0; i < 100 && user.dialog() == null; i++) settle();

        assertEquals(title, ((TextView) user.activity.findViewById(ResourceIds2.titleText)).getText().toString());
        assertEquals(guideTitle, ((TextView) user.dialog().getDialog().findViewById(ResourceIds2.titleText)).getText().toString());
        assertEquals(next, ((TextView) user.dialog().getDialog().findViewById(ResourceIds2.nextButton)).getText().toString());
        user.tapInDialog(ResourceIds2.nextButton);
        user.tapInDialog(ResourceIds2.nextButton); // the guide's last page: it closes
        assertNull(user.dialog());

        ArrayList<View> found = new ArrayList<>();
        user.activity.getWindow().getDecorView().findViewsWithText(found, openMenu, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        UserSteps.click(found.get(0));
        user.frames();
        assertLabel(user, ResourceIds2.trash_list_label, trashList);
        assertLabel(user, ResourceIds2.calendar_label, calendar);
        assertLabel(user, ResourceIds2.setting_list_label, settings);
    }

    private static void assertLabel(UserSteps user, int id, String text) {
        TextView label = user.activity.findViewById(id);
        assertTrue(label.isShown());
        assertEquals(text, label.getText().toString());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
}

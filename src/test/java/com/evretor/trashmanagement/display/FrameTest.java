/*
 * Exercises the frame the screens share through UserSteps, opening the main menu from the launcher
 * intent once the app is marked as started and the database file exists. Toolbar views are found
 * by content description, the one link between a menu item's title and the view the toolbar draws
 * for it, so toolbar, inToolbar and menuItem build on each other. Native graphics and a fixed
 * phone-sized configuration give a real layout and real pixels, which the banner-position and
 * bell-contrast tests read. The last test races two threads opening a freshly deleted database,
 * repeated over twenty rounds.
 */
package com.evretor.trashmanagement.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.help.HelpActivity;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import dialogs.HelpDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.ReminderRule;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;

/** The frame every screen shares: side menu, toolbar, banner, help tabs, loading panel, first start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FrameTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the current activity and top dialog across steps; after follow() its activity field is
     * the newly started screen.
     */
    private final UserSteps user = new UserSteps();
    private final Preferences settings = new Preferences(context);

    @Before
    public void startedApp() {
        // Each test starts as a returning user: the started flag is set, and opening then closing
        // TrashDatabase creates its file before any screen opens.
        settings.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        new TrashDatabase(context).closeDatabase();
    }

    private void openMainMenu() {
        // The launch intent the package manager gives for this package; the tests count on it
        // opening the main menu.
        user.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    private Toolbar toolbar() {
        return user.activity.findViewById(ResourceIds2.toolbar);
    }

    /** The toolbar's view for its menu item, or its drawer button, found by what it reads. */
    private View inToolbar(CharSequence description) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose content description contains the text, which is how both the drawer
        // button and action-bar items are reached; get(0) below throws IndexOutOfBoundsException
        // when nothing matches.
        toolbar().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    private View menuItem(int id) {
        // A menu item id is turned into its title, and the title into the toolbar view described
        // by it; the tests use id 0 for help, 1 for the bell and 2 for hiding the toolbar.
        return inToolbar(toolbar().getMenu().findItem(id).getTitle());
    }

    /** Taps the toolbar's drawer button and lets the drawer slide open, drawing each frame as the screen does. */
    private void openDrawer() {
        UserSteps.click(inToolbar(toolbar().getNavigationContentDescription()));
        // Drawing frames lets the drawer animation finish, so its rows are shown when the test
        // reads them.
        user.frames();
    }

    @Test
    public void drawerRowsShowTheirScreensNames() {
        openMainMenu();
        openDrawer();
        // Every row but the current screen's, whose label the menu hides to mark it.
        int[] labels = {ResourceIds2.trash_list_label, ResourceIds2.calendar_label, ResourceIds2.browser_label,
                ResourceIds2.image_label, ResourceIds2.contact_label, ResourceIds2.setting_list_label,
                ResourceIds2.help_label, ResourceIds2.etc_label};
        // Same order as labels, checked pair by pair: labels[0] must read "Trash list", labels[7]
        // "More".
        String[] names = {"Trash list", "Calendar", "Web pages", "Files", "Contacts", "Settings", "Help", "More"};
        for (int i = 0; i < labels.length; i++) {
            TextView label = user.activity.findViewById(labels[i]);
            assertTrue(names[i], label.isShown());
            assertEquals(names[i], label.getText().toString());
        }
        // The icon must have a drawable loaded, not just an empty image view.
        assertNotNull(((ImageView) user.activity.findViewById(ResourceIds2.trash_list_icon)).getDrawable());
    }

    @Test
    public void theEasyMenuButtonSaysWhatItDoes() {
        // Easy mode shows the text menu button whose caption the test follows.
        settings.putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.EASY.getCode());
        openMainMenu();
        TextView button = user.activity.findViewById(ResourceIds2.navigationButton);
        user.tap(ResourceIds2.navigationButton);
        user.frames();
        assertEquals("Close", button.getText().toString());
        // Back is sent as a down and up pair, the way a key press arrives; frames then lets the
        // drawer slide shut before the caption is read.
        user.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        user.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); // the drawer hides the button
        user.frames();
        assertEquals("Menu", button.getText().toString());
    }

    @Test
    public void theBellStandsOutAgainstTheToolbarInTheLightTheme() {
        // The bell is looked up only after these three flags are set; the test needs it visible to
        // sample its pixels.
        settings.putBoolean(Preferences.PrefKey.MAIN_ALERT_USE, true);
        settings.putBoolean(Preferences.PrefKey.BEFORE_ALERT_USE, true);
        settings.putBoolean(Preferences.PrefKey.BEFORE_ALERT_REMINDER_SET_FLG, true);
        openMainMenu();
        View bell = menuItem(1);
        assertTrue(bell.isShown());

        View root = user.activity.getWindow().getDecorView();
        // The whole decor view is drawn into a bitmap the size of the configured screen.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        bell.getLocationInWindow(at);
        // The centre pixel is taken as the icon and the pixel one in from the top-left corner as
        // the toolbar; luminance runs 0 to 1, so an icon of 0.9 on a background of 0.3 passes with
        // 0.6.
        int icon = screen.getPixel(at[0] + bell.getWidth() / 2, at[1] + bell.getHeight() / 2);
        int background = screen.getPixel(at[0] + 1, at[1] + 1);
        assertTrue(Integer.toHexString(icon) + " on " + Integer.toHexString(background),
                Math.abs(Color.luminance(icon) - Color.luminance(background)) > 0.5f);
    }

    @Test
    public void theAlertInfoShowsBothTheReminderAndTheSnoozeOfAnAlert() {
        // Reminder rule id 1, which BEFORE_ALERT_REMINDER_TARGET_ID points at below.
        new TrashDatabase(context).insertReminder(new ReminderRule(1, "Silent phone",
                Constants.QuickSwitch.MANNERS_SWITCH.code, Constants.ReminderType.CONNECT.code, 0, "", ""));
        settings.putBoolean(Preferences.PrefKey.MAIN_ALERT_USE, true);
        settings.putBoolean(Preferences.PrefKey.BEFORE_ALERT_USE, true);
        settings.putBoolean(Preferences.PrefKey.BEFORE_ALERT_REMINDER_SET_FLG, true);
        settings.putInt(Preferences.PrefKey.BEFORE_ALERT_REMINDER_TARGET_ID, 1);
        settings.putBoolean(Preferences.PrefKey.BEFORE_ALERT_SNOOZE_SET_FLG, true);
        settings.putString(Preferences.PrefKey.BEFORE_ALERT_SNOOZE_SET_TIME, "0730");
        openMainMenu();
        UserSteps.click(menuItem(1)); // the bell: alert info
        // The before-alert text must begin with the reminder and carry the snooze on a later line.
        String before = ((TextView) user.dialog().getDialog().findViewById(ResourceIds2.beforeAlertText)).getText().toString();
        assertTrue(before, before.startsWith("Reminder: ") && before.contains("\nSnooze: "));
    }

    @Test
    public void theHiddenToolbarCanBeBroughtBack() {
        openMainMenu();
        shadowOf(user.activity).setInMultiWindowMode(true);
        // setInMultiWindowMode only changes what the activity reports; calling the callback
        // delivers the change to the screen, and idle lets it relayout.
        user.activity.onMultiWindowModeChanged(true, user.activity.getResources().getConfiguration());
        UserSteps.idle();

        // The toggle brings the toolbar back; hiding it again through item 2 must leave the toggle
        // visible so it can be undone.
        user.tap(ResourceIds2.toolbarToggleButton);
        assertTrue(toolbar().isShown());
        UserSteps.click(menuItem(2)); // hide the toolbar
        assertFalse(toolbar().isShown());
        assertTrue(user.activity.findViewById(ResourceIds2.toolbarToggleButton).isShown());
    }

    @Test
    public void theMainMenuLoadsABannerOnScreen() {
        openMainMenu();
        ViewGroup banner = user.activity.findViewById(ResourceIds2.adContainer);
        // The ad view must be the container's first child.
        assertTrue(banner.getChildAt(0) instanceof AdManagerAdView);
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // A non-zero height whose bottom edge lies within the window, so the banner is fully on
        // screen vertically.
        assertTrue(banner.getHeight() > 0 && at[1] + banner.getHeight() <= user.activity.getWindow().getDecorView().getHeight());
    }

    @Test
    public void theHelpTabsReadTheirNames() {
        openMainMenu();
        // Help reached through the toolbar's item 0, where the next test uses the separate help
        // button.
        UserSteps.click(menuItem(0)); // help on this screen
        assertEquals("About", ((TextView) user.dialog().getDialog().findViewById(ResourceIds2.helpToggleFirst)).getText().toString());
        assertEquals("How to use", ((TextView) user.dialog().getDialog().findViewById(ResourceIds2.helpToggleSecond)).getText().toString());
        assertEquals("Tips", ((TextView) user.dialog().getDialog().findViewById(ResourceIds2.helpToggleThird)).getText().toString());
    }

    @Test
    public void theToolbarsHelpButtonOpensHelp() {
        openMainMenu();
        user.tap(ResourceIds2.helpButton);
        assertTrue(user.dialog() instanceof HelpDialog);
    }

    @Test
    public void noLoadingTextOnceTheHelpScreenHasLoaded() {
        openMainMenu();
        openDrawer();
        user.tap(ResourceIds2.help_layout);
        // follow moves user.activity to the screen the tap started, here HelpActivity.
        user.follow();

        assertTrue(user.activity instanceof HelpActivity);
        assertFalse(user.activity.findViewById(ResourceIds2.bottomPanel).isShown());
    }

    @Test
    public void twoThreadsOpeningAFreshDatabaseBothSucceed() throws InterruptedException {
        // Shared by both threads, so additions are synchronized on it.
        ArrayList<Throwable> failures = new ArrayList<>();
        for (int round = 0; round < 20; round++) {
            // Deleting the file in device-protected storage makes each round start with no
            // database, so both threads race to create it.
            context.createDeviceProtectedStorageContext().deleteDatabase("trashManagement.db");
            // One latch releases both waiting threads at once, so their opens overlap as much as
            // possible.
            CountDownLatch start = new CountDownLatch(1);
            Thread[] threads = new Thread[2];
            for (int i = 0; i < threads.length; i++) {
                threads[i] = new Thread(() -> {
                    try {
                        start.await();
                        new TrashDatabase(context).closeDatabase();
                    } catch (Throwable e) {
                        synchronized (failures) {
                            failures.add(e);
                        }
                    }
                });
                threads[i].start();
            }
            start.countDown();
            // Both threads end before the next round deletes the file again.
            for (Thread thread : threads) thread.join();
        }
        // Comparing the printed list with "[]" puts every caught failure into the assertion
        // message.
        assertEquals("[]", failures.toString());
    }
}

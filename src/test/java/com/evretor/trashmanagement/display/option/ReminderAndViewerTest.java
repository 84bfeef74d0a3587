package com.evretor.trashmanagement.display.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.alert.AlertFixture;
import com.evretor.trashmanagement.display.Rows;
import com.evretor.trashmanagement.display.image.ImageViewerActivity;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.FileRecord;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.R;
import app.resources.ResourceIds2;
import res.ViewIds;

/** The settings' reminder page stores a changed alert and re-arms it; a linked picture opens in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAndViewerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps user = new UserSteps();

    @Test
    public void beforeAlertTimeAndTypeChangedAreStoredAndTheAlarmMoves() {
        AlertFixture.storeDailyCollection(context);
        new Preferences(context).putBoolean(Preferences.PrefKey.AFTER_ALERT_USE, false);
        ActivityController<OptionActivity> options = Robolectric.buildActivity(OptionActivity.class,
                new Intent(context, OptionActivity.class).putExtra("OPTION_MENU_BUNDLE_NAME", 0)).setup();
        user.activity = options.get();
        UserSteps.idle();
        Rows.tap(user.activity.findViewById(ResourceIds2.option_recycler_view), 1); // "Alerts"
        assertTrue(user.activity.findViewById(R.id.options_page_reminder_after_alert_enable_switch).isShown());
        assertFalse(user.activity.findViewById(R.id.options_page_reminder_share_layout).isShown()); // the day's alert is off

        user.tap(R.id.options_page_reminder_link_reminder_option_to_before_type); // push, the default
        user.chooseIn(ResourceIds2.radioListView, 1);
        user.tapInDialog(ResourceIds2.dialogOkButton);
        user.tap(R.id.reminder_settings_mode_full_button); // the full view shows the day-before time
        user.tap(R.id.options_page_reminder_link_reminder_option_to_time); // 19:00
        user.tapInDialog(ResourceIds2.hour_up_button);
        user.tapInDialog(ResourceIds2.ok_button);
        options.pause(); // leaving the page stores the settings and re-arms the alerts

        Preferences settings = new Preferences(context);
        assertEquals("2000", settings.getString(Preferences.PrefKey.BEFORE_ALERT_TIME));
        assertEquals(Constants.AlertTypeOption.DIALOG_TAB.getValue(), settings.getInt(Preferences.PrefKey.BEFORE_ALERT_TYPE));
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(AlertFixture.alarm(context, 11).getTriggerAtMs()); // the day-before alarm
        assertEquals(20, due.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void theAfterAlertSwitchRowTurnsOnOnlyTheAfterAlertShare() {
        AlertFixture.storeDailyCollection(context);
        ActivityController<OptionActivity> options = Robolectric.buildActivity(OptionActivity.class,
                new Intent(context, OptionActivity.class).putExtra("OPTION_MENU_BUNDLE_NAME", 0)).setup();
        user.activity = options.get();
        UserSteps.idle();
        Rows.tap(user.activity.findViewById(ResourceIds2.option_recycler_view), 1); // "Alerts"
        user.tap(R.id.reminder_settings_mode_full_button); // the full view shows the share row
        user.tap(R.id.reminder_alert_share_message_edit_layout); // not shared, the default
        user.chooseIn(ResourceIds2.radioListView, 1); // share
        user.tapInDialog(ResourceIds2.dialogOkButton);
        // The message dialog: the after-alert section's row turns its own switch on.
        UserSteps.click(user.dialog().getDialog().findViewById(ResourceIds2.afterAlertSection).findViewById(ResourceIds2.switchRow));
        user.ok();

        Preferences settings = new Preferences(context);
        assertEquals(Constants.ShareOption.NOT.getValue(), settings.getInt(Preferences.PrefKey.BEFORE_ALERT_SHARE_USE));
        assertEquals(Constants.ShareOption.USE.getValue(), settings.getInt(Preferences.PrefKey.AFTER_ALERT_SHARE_USE));
    }

    @Test
    public void aLinkedPictureOpensInTheViewerAndZooms() throws Exception {
        openTheLinkedPictureInTheViewer();
        ImageView image = user.activity.findViewById(ResourceIds2.viewerImage);
        assertNotNull(image.getDrawable());
        // One picture, one page: no paging; the zoom buttons work the picture's scale.
        assertFalse(user.activity.findViewById(ResourceIds2.prevButton).isEnabled());
        assertFalse(user.activity.findViewById(ResourceIds2.nextButton).isEnabled());
        user.tap(ResourceIds2.zoomInButton);
        float zoomed = drawnScale(image);
        user.tap(ResourceIds2.zoomOutButton);
        float fitted = drawnScale(image);
        assertTrue(zoomed > fitted);
        assertEquals(image.getHeight(), image.getDrawable().getIntrinsicHeight() * fitted, 1f); // fitted to the view
    }

    @Test
    public void aDamagedPdfPickedAfterAPictureLeavesNothingToZoom() throws Exception {
        File pdf = new File(context.getFilesDir(), "damaged.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(new byte[]{1, 2, 3});
        }
        TrashDatabase database = new TrashDatabase(context);
        database.insertFile(new FileRecord(4, "Damaged", pdf.getPath(), 1));
        database.closeDatabase();
        openTheLinkedPictureInTheViewer();
        user.tap(ResourceIds2.fileListButton);
        user.chooseIn(ResourceIds2.fileListView, 1);
        Thread.sleep(200); // the PDF is read on a thread of its own, and yields no page
        UserSteps.idle();

        assertNull(((ImageView) user.activity.findViewById(ResourceIds2.viewerImage)).getDrawable());
        assertFalse(user.activity.findViewById(ResourceIds2.zoomInButton).isEnabled());
        assertFalse(user.activity.findViewById(ResourceIds2.zoomOutButton).isEnabled());
    }

    /** The main menu's picture button opens the viewer on the leaflet linked to a daily trash kind. */
    private void openTheLinkedPictureInTheViewer() throws Exception {
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        new Preferences(context).putBoolean(Constants.ActivityType.IMAGE.widgetKey(), true); // its guide was read
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(context.getFilesDir(), "leaflet.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TrashDatabase database = new TrashDatabase(context);
        database.insertFile(new FileRecord(3, "Leaflet", picture.getPath(), 1));
        // Burnable, collected daily, with the leaflet (file 3) linked as its picture.
        database.insertTrash(new ScheduleItem(1, "Burnable", "", "0830", 1, 0, 0, 0, 1, 0, 0, 0,
                Constants.CollectKind.NORMAL.code, Constants.RepeatKind.WEEK.getCode(), 0, null,
                Constants.MonthInterval.EVERY_MONTH.getCode(), Constants.WeekPattern.TYPE1.getCode(),
                "0000001", "1111111", 0, 3, 1, 1, 1, 1, Constants.CollectMode.VALID.getCode()));
        database.closeDatabase();

        // The trash item's picture button on the main menu opens the viewer on the linked file.
        user.start(new Intent(context, MainMenuActivity.class));
        for (int i = 0; i < 200 && user.activity.findViewById(ViewIds.fileButton) == null; i++) {
            Thread.sleep(20); // the banner reads the schedule on a thread of its own
            UserSteps.idle();
        }
        user.tap(ViewIds.fileButton);
        user.follow();

        assertTrue(user.activity instanceof ImageViewerActivity);
    }

    /** The image's scale as the view draws it (it hands its matrix over when drawn). */
    private static float drawnScale(ImageView image) {
        image.draw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }
}

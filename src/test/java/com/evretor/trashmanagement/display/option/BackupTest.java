/*
 * Runs a full backup round trip through the settings screen. The test seeds one schedule row and a
 * reminder time, exports them through the Backup dialog, and checks the zip's entries and the
 * share intent. It then wipes and changes the data, and feeds the same zip back through the picker
 * result to see both restored. A second test answers the save-as request with no data and expects
 * the export error message; tapOption and settle carry the list layout and the thread waiting that
 * both tests need.
 */
package com.evretor.trashmanagement.display.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.R;
import com.evretor.trashmanagement.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;

/** Settings > Backup: the export writes the zip into the app's files, and importing it brings the data back. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(context);
    private final UserSteps user = new UserSteps();

    @Test
    public void exportThenImportRestoresTrashAndSettings() throws Exception {
        prefs.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        prefs.putString(Preferences.PrefKey.BEFORE_ALERT_TIME, "1845");
        TrashDatabase db = new TrashDatabase(context);
        // A single weekly row titled Burnable, so the restore can be checked by row count and
        // title alone.
        db.insertTrash(new ScheduleItem(1, "Burnable", "", "0830", 1, 0, 0, 0, 3, 0, 0, 0,
                Constants.CollectKind.NORMAL.code, Constants.RepeatKind.WEEK.getCode(), 0, null,
                0, 0, "0000001", "0000010", 0, 0, 1, 1, 1, 1, 0));
        db.closeDatabase();

        // The extra value 0 opens the settings list itself instead of one of its pages.
        user.start(new Intent(context, OptionActivity.class).putExtra("OPTION_MENU_BUNDLE_NAME", 0));
        // The enum ordinal serves as the list position, so this relies on the rows following
        // OptionKey's order.
        tapOption(Constants.OptionKey.BACK_UP.ordinal());
        user.tapInDialog(ResourceIds2.exportButton);
        // Choice 1 sends the backup to another app, which the ACTION_SEND check below confirms.
        user.choose(1); // send the backup to another app
        settle();

        File zip = new File(context.getFilesDir(), "trashManagementBackup.zip");
        List<String> entries = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            // Folder parts are stripped from each entry, so only the base names and their order
            // inside the zip are compared.
            file.stream().forEach(entry -> entries.add(new File(entry.getName()).getName()));
        }
        assertEquals(List.of("m.txt", "s.txt", "p.txt"), entries);
        assertEquals(Intent.ACTION_SEND, shadowOf(user.activity).getNextStartedActivity().getAction());

        // Later the data is gone or changed; the user imports the backup file again.
        db = new TrashDatabase(context);
        // Clearing the table and moving the time to 0600 means the asserts can pass only if the
        // import really brought back "1845" and the row.
        db.clearAll();
        db.closeDatabase();
        prefs.putString(Preferences.PrefKey.BEFORE_ALERT_TIME, "0600");
        // The authority must be the package name plus ".provider". FileProvider throws for an
        // unknown authority or a file outside its configured paths.
        Uri picked = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", zip);

        tapOption(Constants.OptionKey.BACK_UP.ordinal());
        user.tapInDialog(ResourceIds2.importButton);
        // The replace confirmation comes before the picker launch that is captured next.
        user.ok(); // replace the current data
        ShadowActivity.IntentForResult picker = shadowOf(user.activity).getNextStartedActivityForResult();
        shadowOf(user.activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        settle();

        db = new TrashDatabase(context);
        ArrayList<?> rows = ScheduleItem.listFromCursor(db.queryAll("trashDetail"));
        db.closeDatabase();
        assertEquals(1, rows.size());
        assertEquals("Burnable", ((ScheduleItem) rows.get(0)).getTitle());
        // Preferences are restored along with the table, not only the schedule rows.
        assertEquals("1845", prefs.getString(Preferences.PrefKey.BEFORE_ALERT_TIME));
        assertTrue(prefs.getBoolean(Preferences.PrefKey.STARTED_APP));
    }

    @Test
    public void aSaveLocationThatComesBackEmptyShowsTheExportError() throws Exception {
        prefs.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        new TrashDatabase(context).closeDatabase();
        user.start(new Intent(context, OptionActivity.class).putExtra("OPTION_MENU_BUNDLE_NAME", 0));
        tapOption(Constants.OptionKey.BACK_UP.ordinal());
        user.tapInDialog(ResourceIds2.exportButton);
        user.choose(0); // save the backup as a file
        settle();
        ShadowActivity.IntentForResult saveAs = shadowOf(user.activity).getNextStartedActivityForResult();
        // The picker comes back with RESULT_OK but no data Intent, which is the empty save
        // location.
        shadowOf(user.activity).receiveResult(saveAs.intent, Activity.RESULT_OK, null);

        // The error appears in a dialog's message text and not in a toast.
        assertEquals(context.getString(R.string.exportFailedMessage),
                ((TextView) user.dialog().getDialog().findViewById(ResourceIds2.messageText)).getText().toString());
    }

    /** Scrolls the option list to a row and taps it. */
    private void tapOption(int position) {
        RecyclerView list = user.activity.findViewById(ResourceIds2.option_recycler_view);
        list.scrollToPosition(position);
        // The list is measured and laid out at a fixed 1080x2400 so that a view holder exists for
        // the position. Without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        UserSteps.idle();
    }

    /** Export and import run on worker threads that report to the main thread. */
    private static void settle() throws InterruptedException {
        // There is no exit condition: it always spends 40 rounds of idle plus 25 ms, about one
        // second, for the worker threads to post back.
        for (int i = 0; i < 40; i++) {
            UserSteps.idle();
            Thread.sleep(25);
        }
    }
}

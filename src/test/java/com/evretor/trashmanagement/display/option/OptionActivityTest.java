/*
 * Exercises the settings screen's pages and its share targets. Before each test the app is marked
 * started and the database is opened once and closed. openPage keeps the ActivityController so a
 * test can pause or destroy the activity, which is the point where changed settings are written to
 * Preferences. The share tests send ACTION_SEND intents with text, a file URI or a content URI,
 * then check which ItemListFragment list mode opens and what the EntryEditDialog's path field
 * holds. FolderNamedFileProvider acts as a sharing app whose display name carries a folder prefix.
 */
package com.evretor.trashmanagement.display.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.R;
import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.Rows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.analytics.Constants;
import app.analytics.Preferences;
import app.model.TrashDatabase;
import app.options.ItemListFragment;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import dialogs.EntryEditDialog;
import resources.ViewIds;

/** The settings screen stores a changed setting; a shared text reaches the screen the code sends it to. */
@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps steps = new UserSteps();

    @Before
    public void started() {
        // STARTED_APP is set before any activity is built in each test.
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        new TrashDatabase(context).closeDatabase();
    }

    /** Opens the settings list and on it the page of the given row. */
    private ActivityController<OptionActivity> openPage(int row) {
        // setup() runs create, start and resume. The controller is returned so tests can drive
        // pause, stop and destroy themselves.
        ActivityController<OptionActivity> options = Robolectric.buildActivity(OptionActivity.class,
                new Intent(context, OptionActivity.class).putExtra("OPTION_MENU_BUNDLE_NAME", 0)).setup();
        // Pointing steps at this activity lets the tap and dialog helpers act on it.
        steps.activity = options.get();
        UserSteps.idle();
        // Positions used below: 0 is App, 2 is Widgets, 3 is Web pages.
        Rows.tap((RecyclerView) steps.activity.findViewById(ResourceIds2.option_recycler_view), row);
        return options;
    }

    @Test
    public void textSizeChosenOnTheAppSettingsIsStoredAndGrowsTheValues() {
        ActivityController<OptionActivity> options = openPage(0); // "App"
        // The size is captured before the change, for the comparison after the restart.
        float normalSize = ((TextView) steps.activity.findViewById(ResourceIds2.textSizeText)).getTextSize();
        steps.tap(ResourceIds2.textSizeRow);
        // The code of LARGE doubles as its radio position, so the list order must match the codes.
        steps.chooseIn(ResourceIds2.radioListView, Constants.TextSize.LARGE.getCode());
        steps.tapInDialog(ResourceIds2.dialogOkButton);

        // The screen restarts on its app page; leaving it stores the settings.
        assertTrue(steps.activity.isFinishing());
        // The restart intent is taken before the old activity is destroyed, and is started later
        // as the new screen.
        Intent restart = shadowOf(steps.activity).getNextStartedActivity();
        // The stored value is checked only after the full teardown, because leaving the screen
        // writes it.
        options.pause().stop().destroy();
        assertEquals(Constants.TextSize.LARGE.getCode(), new Preferences(context).getInt(Preferences.PrefKey.OVERALL_TEXT_SIZE));
        // The restarted screen must show the LARGE label and a larger font than before.
        steps.start(restart);
        TextView value = steps.activity.findViewById(ResourceIds2.textSizeText);
        assertEquals(context.getString(Constants.TextSize.getLabelResId(Constants.TextSize.LARGE.getCode())), value.getText().toString());
        assertTrue(value.getTextSize() > normalSize); // the values grow with the labels
    }

    @Test
    public void theSettingsOpenedWithoutAPageShowTheSettingsList() {
        // With no page extra, the screen falls back to the settings list.
        steps.start(new Intent(context, OptionActivity.class));
        assertTrue(steps.activity.findViewById(ResourceIds2.option_recycler_view).isShown());
    }

    @Test
    public void theOnScreenBackButtonLeavesAPageForTheSettingsList() {
        openPage(0); // "App"
        // The floating button on a page returns to the list, which must then be visible.
        steps.tap(ResourceIds2.floatingButton);
        assertTrue(steps.activity.findViewById(ResourceIds2.option_recycler_view).isShown());
    }

    @Test
    public void aWidgetSettingChangedOnTheNormalModePageIsStored() {
        ActivityController<OptionActivity> options = openPage(2); // "Widgets"
        steps.tap(R.id.full); // the full view adds the tap-action row
        steps.tap(R.id.touchTypeArea);
        steps.chooseIn(ResourceIds2.radioListView, Constants.TouchType.CALENDAR.getCode());
        steps.tapInDialog(ResourceIds2.dialogOkButton);
        // Pausing alone is enough here to write WIDGET_TOUCH.
        options.pause(); // leaving the page stores the settings

        assertEquals(Constants.TouchType.CALENDAR.getCode(), new Preferences(context).getInt(Preferences.PrefKey.WIDGET_TOUCH));
    }

    @Test
    public void theNextCollectionTimeChangedOnTheEasyModeWidgetPageIsStored() {
        // Easy mode and the ALL collect type are stored before the page is built, so the widget
        // page shows the time row.
        new Preferences(context).putInt(Preferences.PrefKey.OVERALL_APP_MODE, Constants.AppModeValue.EASY.getCode());
        new Preferences(context).putInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE, Constants.CollectChoice.ALL.getCode());
        ActivityController<OptionActivity> options = openPage(2); // "Widgets"
        steps.tap(R.id.timeArea); // easy mode shows the next-collection time row
        // Position 0 corresponds to NearTimeType.TIME1, as the assert below expects.
        steps.chooseIn(ResourceIds2.radioListView, 0); // 1 hour before
        steps.tapInDialog(ResourceIds2.dialogOkButton);
        options.pause();

        assertEquals(Constants.NearTimeType.TIME1.getCode(), new Preferences(context).getInt(Preferences.PrefKey.WIDGET_NEAR_TIME));
    }

    @Test
    public void aWebPageAddedOnItsSettingsPageIsListedAndStored() {
        openPage(3); // "Web pages"
        // The add button is reachable while the list is empty.
        steps.tap(ResourceIds2.addButton); // floats over the empty list
        steps.choose(1); // type it in (search is the other way)
        EntryEditDialog editor = (EntryEditDialog) steps.dialog();
        ((TextView) editor.getDialog().findViewById(ViewIds.entryFileTitleEdit)).setText("Town waste guide");
        ((TextView) editor.getDialog().findViewById(ViewIds.entryPathEdit)).setText("https://example.com/waste");
        // Saving adds the entry to the list and to the urlDetail table, and both are checked
        // below.
        steps.tapInDialog(ViewIds.dialogSave);

        RecyclerView list = steps.activity.findViewById(ResourceIds2.recyclerView);
        // Layout at 1080x1920 binds the rows, so findViewsWithText can see the new title. Exactly
        // one row must match.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ArrayList<View> rows = new ArrayList<>();
        list.findViewsWithText(rows, "Town waste guide", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).isShown());
        // The stored URL is read straight from the urlDetail table, by column name.
        Cursor stored = new TrashDatabase(context).queryAll("urlDetail");
        assertTrue(stored.moveToFirst());
        assertEquals("https://example.com/waste", stored.getString(stored.getColumnIndexOrThrow("url")));
        stored.close();
    }

    @Test
    public void sharedTextOpensTheContactEditor() {
        // OptionSecondaryActivity takes every shared text for a phone number.
        steps.start(new Intent(Intent.ACTION_SEND).setClassName(context, OptionSecondaryActivity.class.getName())
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.com/0312345678"));
        // The secondary activity finishes at once, and follow moves on to the activity it started.
        assertTrue(steps.activity.isFinishing());
        steps.follow();

        FragmentActivity options = steps.activity;
        assertTrue(options instanceof OptionActivity);
        ItemListFragment list = (ItemListFragment) options.getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);
        assertEquals(Constants.ListMode.CONTACT_LIST_MODE, list.requireArguments().getSerializable("LIST_MODE_BUNDLE_NAME"));
        EntryEditDialog editor = (EntryEditDialog) steps.dialog();
        assertEquals("0312345678", ((TextView) editor.getDialog().findViewById(ViewIds.entryPathEdit)).getText().toString());
    }

    @Test
    public void urlSharedStraightToTheOptionsOpensTheBookmarkEditor() {
        // Sent straight to OptionActivity, the same kind of text opens the URL list, and the
        // editor keeps the URL whole.
        steps.start(new Intent(Intent.ACTION_SEND).setClassName(context, OptionActivity.class.getName())
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.com/x"));

        ItemListFragment list = (ItemListFragment) steps.activity.getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);
        assertEquals(Constants.ListMode.URL_LIST_MODE, list.requireArguments().getSerializable("LIST_MODE_BUNDLE_NAME"));
        EntryEditDialog editor = (EntryEditDialog) steps.dialog();
        assertEquals("https://example.com/x", ((TextView) editor.getDialog().findViewById(ViewIds.entryPathEdit)).getText().toString());
    }

    @Test
    public void anImageSharedFromAnotherAppOpensTheFileEditor() throws Exception {
        // The file holds three bytes; the tests check routing, not the content.
        File picture = new File(context.getFilesDir(), "leaflet.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));

        // The system offers the app as a target of the share, and starts it.
        List<ResolveInfo> targets = context.getPackageManager().queryIntentActivities(share, 0);
        assertEquals(1, targets.size());
        steps.start(share.setClassName(context, targets.get(0).activityInfo.name));

        ItemListFragment list = (ItemListFragment) steps.activity.getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);
        // The shared image opens the file list mode.
        assertEquals(Constants.ListMode.FILE_LIST_MODE, list.requireArguments().getSerializable("LIST_MODE_BUNDLE_NAME"));
        EntryEditDialog editor = (EntryEditDialog) steps.dialog();
        assertEquals(context.getString(R.string.fileSelectedText), // the shared file is the one chosen
                ((TextView) editor.getDialog().findViewById(ViewIds.entryPathEdit)).getText().toString());
    }

    @Test
    public void anImageSharedUnderANameWithItsFolderOpensTheFileEditor() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "march.png"))) {
            out.write(new byte[]{1, 2, 3});
        }
        Robolectric.setupContentProvider(FolderNamedFileProvider.class, "leaflets");
        steps.start(new Intent(Intent.ACTION_SEND).setClassName(context, OptionActivity.class.getName())
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://leaflets/march")));

        EntryEditDialog editor = (EntryEditDialog) steps.dialog();
        assertEquals(context.getString(R.string.fileSelectedText),
                ((TextView) editor.getDialog().findViewById(ViewIds.entryPathEdit)).getText().toString());
    }

    /** A sharing app that names the file it serves with its folder, "Leaflets/march.png". */
    public static class FolderNamedFileProvider extends ContentProvider {
        /**
         * Every query returns one row whatever the URI, and its display name contains a slash; the
         * test expects the editor to handle that name. openFile always serves march.png read-only,
         * getType always answers image/png, and the write methods do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"Leaflets/march.png"});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Reads from the same files directory that the test wrote march.png into.
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), "march.png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}

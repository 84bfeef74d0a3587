/*
 * Before each test, stores STARTED_APP as true, adds one weekly kind "Plastic", opens
 * TrashSettingActivity and dismisses its guide dialog. tapInPopup taps the only row and clicks a
 * pop-up item after checking its label. Tests then delete the kind from the pop-up or from its
 * info dialog, or open the editor from that dialog. assertDeleted checks that the trashDetail
 * table is empty and that the list has been replaced by the empty text.
 */
package com.evretor.trashmanagement.display.trash_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.Rows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.Preferences;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;
import app.resources.ViewIds;

/** The trash list with one kind, "Plastic": its pop-up and its info dialog. */
@RunWith(RobolectricTestRunner.class)
public class TrashListTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps user = new UserSteps();

    @Before
    public void openTrashListWithOneKind() {
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        TrashDatabase database = new TrashDatabase(context);
        database.insertTrash(UserSteps.weeklyKind(1, "Plastic", "0000100"));
        database.closeDatabase();
        user.start(new Intent(context, TrashSettingActivity.class));
        user.tapInDialog(ResourceIds2.nextButton); // the screen's guide
    }

    @Test
    public void popupDeleteRemovesTheKind() {
        // The pop-up's confirm item reads "Delete", and the dialog it opens carries the same
        // title. user.ok() accepts that dialog.
        tapInPopup(resources.ViewIds.menuConfirm, "Delete");
        assertEquals("Delete", ((TextView) user.dialog().getDialog().findViewById(ResourceIds2.titleText)).getText().toString());
        user.ok();
        assertDeleted();
    }

    @Test
    public void infoDialogEditOpensTheEditorOnTheKind() throws InterruptedException {
        openInfoDialog();
        user.tapInDialog(ViewIds.btnShowEdit);
        // After following the started activity, user.activity is the editor, so its title field
        // must hold the kind's name.
        user.follow();
        assertEquals("Plastic", ((EditText) user.activity.findViewById(ResourceIds2.titleEdit)).getText().toString());
    }

    @Test
    public void infoDialogDeleteRemovesTheKind() throws InterruptedException {
        openInfoDialog();
        user.tapInDialog(ViewIds.btnShowDelete);
        user.tapInDialog(ViewIds.btnConfirmDelete);
        assertDeleted();
    }

    /** Taps the one row, then the pop-up's item that reads the given word. */
    private void tapInPopup(int id, String label) {
        Rows.tap(user.activity.findViewById(resources.ViewIds.trashList), 0);
        // The pop-up is not part of the activity's views, so it is read from the latest pop-up
        // window the application showed.
        View item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
        assertEquals(label, ((TextView) item).getText().toString());
        UserSteps.click(item);
    }

    private void openInfoDialog() throws InterruptedException {
        tapInPopup(resources.ViewIds.menuEdit, "Details");
        // A fixed wait of 40 rounds of 25 ms, about 1 s, with no early exit, because nothing here
        // signals when loading is done.
        for (int i = 0; i < 40; i++) { // the dialog loads the kind on a worker thread
            UserSteps.idle();
            Thread.sleep(25);
        }
    }

    private void assertDeleted() {
        TrashDatabase db = new TrashDatabase(context);
        assertEquals(0, ScheduleItem.listFromCursor(db.queryAll("trashDetail")).size());
        db.closeDatabase();
        assertTrue(user.activity.findViewById(resources.ViewIds.emptyText).isShown());
        // The list must be GONE, not just empty, while the empty text is shown in its place.
        assertEquals(View.GONE, ((RecyclerView) user.activity.findViewById(resources.ViewIds.trashList)).getVisibility());
    }
}

/*
 * Robolectric test of the contact screen. It stores the started flags and one contact, then starts
 * the screen through UserSteps. It checks the row count and the row's title, confirms the tap's
 * dialog, and reads the dial intent from the intent the activity started. All seeding happens and
 * the database is closed before the screen starts, so the screen sees that state when it opens.
 */
package com.evretor.trashmanagement.display.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.Preferences;
import app.model.CallRecord;
import app.model.TrashDatabase;
import resources.ViewIds;

/** The contact screen lists the saved numbers; a confirmed tap hands the number to the dialer. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps steps = new UserSteps();

    @Test
    public void aSavedNumberIsListedAndDialled() {
        Preferences preferences = new Preferences(context);
        preferences.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        preferences.putBoolean(Preferences.PrefKey.NOTICE_CONTACT_FLG, true);
        TrashDatabase database = new TrashDatabase(context);
        // The single stored contact is why the adapter must report exactly one row below.
        database.insertContact(new CallRecord(0, "Town office", "0312345678", "weekdays"));
        database.closeDatabase();

        steps.start(new Intent().setClassName(context, ContactActivity.class.getName()));
        RecyclerView list = steps.activity.findViewById(ViewIds.contactRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the row does not dial by itself; the intent is only checked after steps.ok()
        // confirms.
        Rows.tap(list, 0);
        assertEquals("Town office", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.contactTitleText)).getText().toString());
        steps.ok();

        // The started intent is a wrapper, and the dial intent is read from its EXTRA_INTENT.
        Intent dial = shadowOf(steps.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The URI is "tel:" followed by the stored number unchanged, for example "tel:0312345678".
        assertEquals("tel:0312345678", dial.getDataString());
    }
}

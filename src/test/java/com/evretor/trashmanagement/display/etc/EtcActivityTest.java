/*
 * Robolectric test of the "more" screen. Before each test it marks the app as started, creates and
 * closes the database, starts EtcActivity and keeps its RecyclerView in a field. Each test then
 * taps a row by its EtcItem ordinal and checks the dialog choice, the started chooser or the
 * licences screen that follows.
 */
package com.evretor.trashmanagement.display.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.Rows;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.Constants.EtcItem;
import app.analytics.Preferences;
import app.model.TrashDatabase;
import resources.ViewIds;

/** The "more" screen lists its items; a row opens its dialog or its screen. */
@RunWith(RobolectricTestRunner.class)
public class EtcActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps steps = new UserSteps();
    /**
     * This field is assigned in openEtc, so it is only valid inside a test method.
     */
    private RecyclerView list;

    @Before
    public void openEtc() {
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        // Opening and closing a TrashDatabase before start leaves the schedule database in place
        // for the screen.
        new TrashDatabase(context).closeDatabase();
        steps.start(new Intent().setClassName(context, EtcActivity.class.getName()));
        list = steps.activity.findViewById(ViewIds.etcRecyclerView);
    }

    @Test
    public void rowsAreListedWithoutTheConsentRowWhenNoConsentIsNeeded() {
        // With N EtcItem values, N - 1 rows are expected because the consent row is left out.
        // Adding an enum value without a row changes this count.
        assertEquals(EtcItem.values().length - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void contactUsOffersTheFormAndMail() {
        // The row position is taken from the enum ordinal, so this relies on rows following
        // EtcItem order at least up to CONTACT.
        Rows.tap(list, EtcItem.CONTACT.ordinal());
        steps.choose(0); // the contact form

        // The started intent is a chooser whose EXTRA_INTENT holds a VIEW intent for the form.
        Intent chooser = shadowOf(steps.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_VIEW, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void licenceRowOpensTheLicencesScreenListingTheLibraries() {
        Rows.tap(list, EtcItem.LICENCE.ordinal());
        // follow() moves steps.activity to the activity the tap started, so the next assertion
        // checks the licences screen.
        steps.follow();

        assertEquals(OssLicensesMenuActivity.class, steps.activity.getClass());
        // The licences list is taken as the first child of the content frame, not by an id.
        ListView libraries = (ListView) ((ViewGroup) steps.activity.findViewById(android.R.id.content)).getChildAt(0);
        // This count follows the app's declared dependencies and must change whenever one is added
        // or removed.
        assertEquals(14, libraries.getCount()); // pom.xml's dependencies, test and provided ones aside
        View first = libraries.getChildAt(0);
        // isShown() also fails if any ancestor is hidden, so it proves the first row is really
        // visible.
        assertTrue(first.isShown());
        // text1 holds the library name with its coordinates and version, and text2 holds its
        // licence.
        assertEquals("AndroidX AppCompat (androidx.appcompat:appcompat 1.6.1)", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("The Apache Software License, Version 2.0", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
    }
}

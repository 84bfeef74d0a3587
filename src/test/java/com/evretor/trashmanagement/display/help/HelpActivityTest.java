/*
 * Robolectric test of the help screen. Before each test it marks the app as started, creates the
 * database and starts HelpActivity. One test walks from category to topic to page. The other types
 * a query into the search field and opens a result. shownPage() turns the detail view into one
 * string, so the assertions can search it and print it on failure.
 */
package com.evretor.trashmanagement.display.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.R;
import com.evretor.trashmanagement.UserSteps;
import com.evretor.trashmanagement.display.Rows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.Preferences;
import app.model.TrashDatabase;
import app.resources.ResourceIds2;

/** The help screen: its categories lead to topics and a topic's page; the search box finds topics. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps steps = new UserSteps();

    @Before
    public void openHelp() {
        new Preferences(context).putBoolean(Preferences.PrefKey.STARTED_APP, true);
        new TrashDatabase(context).closeDatabase();
        steps.start(new Intent().setClassName(context, HelpActivity.class.getName()));
    }

    /**
     * Only direct TextView children of the detail container are read, each followed by a newline.
     * Nested or non-text views are skipped.
     */
    private String shownPage() {
        ViewGroup content = steps.activity.findViewById(ResourceIds2.helpDetailContent);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) text.append(((TextView) content.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void aCategoryLeadsToItsTopicsAndATopicToItsPage() {
        RecyclerView list = steps.activity.findViewById(ResourceIds2.recyclerViewId);
        // The top level lists four categories.
        assertEquals(4, list.getAdapter().getItemCount());

        Rows.tap(list, 0); // "Screens": the main menu, the calendar, ...
        // The same RecyclerView is reused: after the tap it holds the category's nine topics
        // instead of the four categories.
        assertEquals(9, list.getAdapter().getItemCount());
        Rows.tap(list, 1); // the calendar

        String[] pages = context.getResources().getStringArray(R.array.help_pages_calendar);
        // The page only has to contain the second entry of the calendar pages array. The page text
        // doubles as the failure message.
        assertTrue(shownPage(), shownPage().contains(pages[1]));
        // The tab labels are checked in English, the default locale here.
        assertEquals("About", ((TextView) steps.activity.findViewById(ResourceIds2.helpTabFirst)).getText().toString());
        assertEquals("How to use", ((TextView) steps.activity.findViewById(ResourceIds2.helpTabSecond)).getText().toString());
        assertEquals("Tips", ((TextView) steps.activity.findViewById(ResourceIds2.helpTabThird)).getText().toString());
    }

    @Test
    public void searchFindsTopicsAndOpensOne() {
        ((TextView) steps.activity.findViewById(ResourceIds2.searchFieldId)).setText("calendar");
        steps.tap(ResourceIds2.searchButtonId);

        RecyclerView list = steps.activity.findViewById(ResourceIds2.recyclerViewId);
        // The query "calendar" is expected to match exactly three topics, and the first one is
        // opened.
        assertEquals(3, list.getAdapter().getItemCount());
        Rows.tap(list, 0);

        assertTrue(shownPage(), shownPage().contains(context.getString(R.string.help_topic_calendar)));
    }
}

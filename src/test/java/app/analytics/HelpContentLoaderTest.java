package app.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretor.trashmanagement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.HelpContentLoader.HelpCategory;
import app.analytics.HelpContentLoader.HelpTopic;

/** The help pages: their menu model, their search, and how a page is drawn. */
@RunWith(RobolectricTestRunner.class)
public class HelpContentLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HelpContentLoader loader = new HelpContentLoader(context);

    @Test
    public void searchFindsTopicsHoldingEveryWordIgnoringCase() {
        int[] calendar = loader.search("CALENDAR");
        assertTrue(contains(calendar, HelpTopic.HELP_CALENDAR.getId()));
        assertTrue(contains(calendar, HelpTopic.HELP_DIALOG_LINK.getId()));
        for (HelpTopic topic : HelpTopic.fromIds(calendar)) {
            assertTrue(text(topic).contains("calendar"));
        }
        // Both words must occur; order in the text does not matter.
        int[] link = loader.search("period calendar");
        assertArrayEquals(new int[] {HelpTopic.HELP_DIALOG_LINK.getId()}, link);
        // Blank queries and words found nowhere give nothing.
        assertEquals(0, loader.search("   ").length);
        assertEquals(0, loader.search(null).length);
        assertEquals(0, loader.search("zebra").length);
    }

    @Test
    public void topicsHangUnderTheirCategories() {
        assertEquals(34, HelpTopic.values().length);
        int listed = 0;
        for (HelpCategory category : HelpCategory.all()) {
            HelpTopic[] children = HelpTopic.childrenOf(new int[] {category.getId()});
            listed += children.length;
            // The first topic of a category carries the category's id and is every topic's parent,
            // so the detail screen's way back lands on this category's menu.
            assertEquals(category.getId(), children[0].getId());
            for (HelpTopic child : children) {
                assertSame(children[0], child.getParent());
                assertSame(category, HelpCategory.byId(child.getParent().getId()));
            }
        }
        assertEquals(34, listed);
        // Values (help dialog) and ids (help menu) lead back to the same topic.
        for (HelpTopic topic : HelpTopic.values()) {
            assertSame(topic, HelpTopic.fromValue(topic.getValue()));
            assertSame(topic, HelpTopic.fromId(topic.getId()));
        }
        // A missing dialog argument (0) opens the page on using help.
        assertSame(HelpTopic.HELP_HELP, HelpTopic.fromValue(0));
    }

    @Test
    public void titlesAreSetInTheAppTheme() {
        Context themed = new ContextThemeWrapper(context, R.style.Theme_Trash);
        for (HelpTopic topic : HelpTopic.values()) {
            TypedValue value = new TypedValue();
            assertTrue(topic.name(), themed.getTheme().resolveAttribute(topic.getTextKey(), value, true));
            assertEquals(loader.getTitle(topic), value.coerceToString().toString());
        }
        for (HelpCategory category : HelpCategory.all()) {
            assertTrue(themed.getTheme().resolveAttribute(category.getTitleKey(), new TypedValue(), true));
        }
    }

    @Test
    public void theChosenTabOfTheTopicIsDrawn() {
        LinearLayout container = new LinearLayout(context);
        // The dialog picks its tab before it knows the topic: nothing is drawn yet.
        loader.showPage(container, 0);
        assertEquals(0, container.getChildCount());

        loader.showContent(container, HelpTopic.HELP_CALENDAR, context);
        String[] pages = loader.getPages(HelpTopic.HELP_CALENDAR);
        assertEquals(3, pages.length);
        assertEquals("Calendar", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(pages[0], ((TextView) container.getChildAt(1)).getText().toString());

        loader.switchTab(container, 2);
        assertEquals(2, container.getChildCount());
        assertEquals(pages[2], ((TextView) container.getChildAt(1)).getText().toString());

        // A fresh screen starts on the second tab.
        HelpContentLoader fresh = new HelpContentLoader(context);
        fresh.showContent(container, HelpTopic.HELP_MAIN_MENU, context);
        assertEquals(loader.getPages(HelpTopic.HELP_MAIN_MENU)[1],
                ((TextView) container.getChildAt(1)).getText().toString());
    }

    private String text(HelpTopic topic) {
        return (loader.getTitle(topic) + " " + String.join(" ", loader.getPages(topic))).toLowerCase();
    }

    private static boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) return true;
        }
        return false;
    }
}

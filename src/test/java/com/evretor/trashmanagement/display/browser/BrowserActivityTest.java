/*
 * open marks the app as started with the browser notice flag set, creates the database, and starts
 * BrowserActivity with the URL in its extra, returning the screen's WebView. After each load the
 * screen asks for, engineLoads must run before the URL box or the back and next buttons are
 * checked, because the screen updates them from its WebViewClient callbacks. The bookmark test
 * then reads the saved row straight from the database.
 */
package com.evretor.trashmanagement.display.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.TextView;

import com.evretor.trashmanagement.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.analytics.Preferences;
import app.model.TrashDatabase;
import app.model.UrlBookmark;
import app.resources.ResourceIds2;
import resources.ViewIds;

import java.util.List;

/**
 * The in-app browser opened with a URL. Robolectric's WebView loads nothing, so the test plays the
 * engine's part (history entry, page started/finished) for each URL the screen hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserSteps steps = new UserSteps();

    private void engineLoads(WebView web) {
        // The shadow records the URL the screen last asked to load, which this step takes as the
        // page to finish.
        ShadowWebView engine = shadowOf(web);
        String url = engine.getLastLoadedUrl();
        // The history entry goes in before the callbacks, so back and forward state already counts
        // the new page when the screen refreshes its buttons.
        engine.pushEntryToHistory(url);
        engine.getWebViewClient().onPageStarted(web, url, null);
        engine.getWebViewClient().onPageFinished(web, url);
    }

    private boolean enabled(int id) {
        return steps.activity.findViewById(id).isEnabled();
    }

    private WebView open(String url) {
        Preferences preferences = new Preferences(context);
        preferences.putBoolean(Preferences.PrefKey.STARTED_APP, true);
        preferences.putBoolean(Preferences.PrefKey.NOTICE_BROWSER_FLG, true);
        new TrashDatabase(context).closeDatabase();
        steps.start(new Intent().setClassName(context, BrowserActivity.class.getName())
                .putExtra("INPUT_URL_BUNDLE_NAME", url));
        return steps.activity.findViewById(ResourceIds2.webView);
    }

    @Test
    public void opensTheUrlAndFollowsTheHistory() {
        WebView web = open("https://example.com/a");
        TextView urlBox = steps.activity.findViewById(ResourceIds2.urlBox);

        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
        engineLoads(web);
        assertEquals("https://example.com/a", urlBox.getText().toString());
        // With one page in history there is nothing behind or ahead, so both buttons start
        // disabled.
        assertFalse(enabled(ResourceIds2.backButton));
        assertFalse(enabled(ResourceIds2.nextButton));

        // A second address typed into the URL dialog.
        steps.tap(ResourceIds2.urlInputButton);
        ((TextView) steps.dialog().getDialog().findViewById(ResourceIds2.inputEditText)).setText("https://example.org/b");
        // Confirming the dialog makes the screen load the typed address, which engineLoads then
        // completes.
        steps.ok();
        engineLoads(web);
        assertTrue(urlBox.getText().toString().contains("example.org/b"));
        assertTrue(enabled(ResourceIds2.backButton));
        assertFalse(enabled(ResourceIds2.nextButton));

        // Back goes through the WebView's history, returning to the first URL and enabling next.
        steps.tap(ResourceIds2.backButton);
        assertEquals("https://example.com/a", web.getUrl());
        assertFalse(enabled(ResourceIds2.backButton));
        assertTrue(enabled(ResourceIds2.nextButton));
    }

    @Test
    public void theShownPageIsSavedAsABookmark() {
        WebView web = open("https://example.com/town");
        engineLoads(web);

        steps.tap(ResourceIds2.urlDetailButton);
        // The save button of the URL detail dialog stores the page currently shown.
        steps.tapInDialog(ViewIds.dialogSave);

        TrashDatabase database = new TrashDatabase(context);
        // The bookmark rows are read from the urlDetail table; the cursor is closed before the
        // database.
        Cursor rows = database.queryAll("urlDetail");
        List<UrlBookmark> bookmarks = UrlBookmark.listFromCursor(rows);
        rows.close();
        database.closeDatabase();
        // Exactly one row, so opening the page added no bookmark of its own.
        assertEquals(1, bookmarks.size());
        assertEquals("https://example.com/town", bookmarks.get(0).getUrl());
    }
}

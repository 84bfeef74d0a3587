package com.evretor.trashmanagement.display.browser;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.browser.BrowserFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

/**
 * In-app browser screen: BrowserFragment in the screen's content, with the URL box above it. The
 * URL to open comes in the INPUT_URL_BUNDLE_NAME extra; without one the fragment opens the
 * bookmark list. Easy mode does not offer this screen (BaseActivity sends it to the main menu),
 * and it shows no ads.
 */
public class BrowserActivity extends BaseActivity {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.logMethod();
        super.onConfigurationChanged(newConfig);
        // The browser shows its first or second pane by the new configuration.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds2.fragmentContainer);
        if (fragment instanceof BrowserFragment && fragment.getView() != null) {
            ((BrowserFragment) fragment).updatePanes();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        this.setContentLayout(LayoutIds.activityBrowser);
        this.setHeader(Constants.ActivityType.BROWSER);
        // A screen leaving at once (easy mode, first start) does not load a page.
        if (savedInstanceState == null && !launchingNext) {
            Bundle args = new Bundle();
            args.putString("INPUT_URL_BUNDLE_NAME", getIntent().getStringExtra("INPUT_URL_BUNDLE_NAME"));
            BrowserFragment fragment = new BrowserFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(ResourceIds2.fragmentContainer, fragment)
                    .commit();
        }
        this.checkNotice(this);
    }
}

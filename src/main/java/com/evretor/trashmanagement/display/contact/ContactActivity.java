/*
 * Hosts the contact screen. onCreate installs the contact layout and header and runs the notice
 * check. Each configuration change is passed on to the ContactFragment, which recomputes its
 * panes, button label and grid span for the new screen shape.
 */
package com.evretor.trashmanagement.display.contact;

import android.content.res.Configuration;
import android.os.Bundle;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.resources.LayoutIds;
import resources.ViewIds;

public class ContactActivity extends BaseActivity {

    /**
     * The order matters here. The panes are laid out first, then onReady sets the main button text
     * again. Last, refreshIfSpanChanged rebuilds the list, but only if the span count now differs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.logMethod();
        super.onConfigurationChanged(newConfig);
        ((ContactFragment) getSupportFragmentManager().findFragmentById(ViewIds.contactFragment)).updatePanes();
        ((ContactFragment) getSupportFragmentManager().findFragmentById(ViewIds.contactFragment)).onReady();
        ((ContactFragment) getSupportFragmentManager().findFragmentById(ViewIds.contactFragment)).refreshIfSpanChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        this.setContentLayout(LayoutIds.activityContact);
        this.setHeader(Constants.ActivityType.CONTACT);
        this.checkNotice(this);
    }
}

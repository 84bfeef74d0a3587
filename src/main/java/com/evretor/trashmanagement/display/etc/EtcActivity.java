/*
 * Hosts the list of miscellaneous items. On a configuration change, EtcListFragment redoes its
 * panes and rebuilds its grid if the span count changed.
 */
package com.evretor.trashmanagement.display.etc;

import android.content.res.Configuration;
import android.os.Bundle;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.resources.LayoutIds;
import resources.ViewIds;

public class EtcActivity extends BaseActivity {

    /**
     * The panes are updated before the span check. Unlike ContactActivity, no onReady call is made
     * here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.logMethod();
        super.onConfigurationChanged(newConfig);
        ((EtcListFragment) getSupportFragmentManager().findFragmentById(ViewIds.etcFragment)).updatePanes();
        ((EtcListFragment) getSupportFragmentManager().findFragmentById(ViewIds.etcFragment)).refreshIfSpanChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        this.setContentLayout(LayoutIds.activityEtc);
        this.setHeader(Constants.ActivityType.ETC);
    }
}

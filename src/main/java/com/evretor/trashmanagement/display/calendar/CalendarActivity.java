package com.evretor.trashmanagement.display.calendar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

/**
 * Calendar screen: the month calendar (CalendarFragment) in the screen's content. Opened from the
 * side menu, from back navigation, and by tapping a widget whose touch setting is not TOP.
 */
public class CalendarActivity extends BaseActivity {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.logMethod();
        super.onConfigurationChanged(newConfig);
        // The calendar shows its first or second pane by the new configuration.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds2.fragmentContainer);
        if (fragment instanceof CalendarFragment && fragment.getView() != null) {
            ((CalendarFragment) fragment).updatePanes();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        // The content layout is set right after super, before the header and notice steps.
        super.onCreate(savedInstanceState);
        this.setContentLayout(LayoutIds.activityCalendar);
        this.setHeader(Constants.ActivityType.CALENDAR);
        // A recreated screen gets its fragment back from the saved state, and a screen leaving at
        // once (first start) loads nothing.
        if (savedInstanceState == null && !launchingNext) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ResourceIds2.fragmentContainer, new CalendarFragment())
                    .commit();
        }
        this.checkNotice(this);
    }
}

/*
 * Hosts one fragment container and swaps it among a collection list (CollectSettingFragment), a
 * TrashSettingFragment and a SettingEditFragment, choosing the first screen from launch intent
 * extras. Each change builds a new fragment, puts its arguments in a Bundle and hands it to
 * navigator.showFragment. The back key and configuration changes look up the container's current
 * fragment by class and forward to it. finishSetting either starts another activity and finishes
 * this one, or falls back to the list.
 */
package com.evretor.trashmanagement.display.trash_setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.trash.CollectSettingFragment;
import app.trash.SettingEditFragment;
import app.trash.TrashSettingFragment;

import resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;

import app.base.BaseActivity;

import app.analytics.Constants.ActivityType;
import app.analytics.DebugLog;
import app.analytics.AppHelper;

import java.util.ArrayList;

public class TrashSettingActivity extends BaseActivity {

    // Entry Dialog boolean bundle name
    static final String ENTRY_DIALOG_BUNDLE_NAME = "ENTRY_DIALOG_BUNDLE_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);

        super.setContentLayout(LayoutIds.trash_setting);

        super.setHeader(ActivityType.TRASH_LIST);

        // Read once here; the entry dialog is requested only when this is true and the intent's
        // entry flag is also set.
        boolean shouldShowEntryDialog = super.hasPendingNotice();

        // Mode 2 with a non-zero id opens the editor for that id and returns early, so checkNotice
        // is not called on that path. A missing id reads as the default 0, and with mode 2 and id
        // 0 none of the branches below run, so onCreate places no fragment.
        if( getIntent().getIntExtra("INTENT_MODE_FLG", 0) == 2 ) {
            if( getIntent().getIntExtra("INTENT_ID_DATA", 0) != 0 ) {
                openSetting(2, getIntent().getIntExtra("INTENT_ID_DATA", 0));
                return;
            }
        }
        else if( getIntent().getBooleanExtra("INTENT_ENTRY_DIALOG_BUNDLE_NAME", false) && shouldShowEntryDialog) {
            showTrashListFragment(true);
        }
        else {
            showTrashListFragment(false);
        }

        super.checkNotice(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        DebugLog.logMethod();
        // Back is handled innermost first: an open drawer closes, else an edit fragment runs its
        // own back action, else a TrashSettingFragment returns to the list. Each of these returns
        // false without passing the event to the base class. Only from the list does back reach
        // BaseActivity.onKeyUp, and then true is returned whatever that call reports.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (super.isDrawerOpen()) {
                    super.closeDrawer();
                    return false;
                } else if (isEditFragmentShown()) {
                    ((SettingEditFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer)).onBackPressedAction();
                    return false;
                } else if (isTrashSettingShown()) {
                    showDefaultTrashList();
                    return false;
                }
                super.onKeyUp(keyCode, event);
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.logMethod();
        super.onConfigurationChanged(newConfig);
        // The three checks exclude each other because they test the class of the same fragment, so
        // only the current one refreshes its panes; a CollectSettingFragment also dismisses its
        // popup and then reloads if its span changed.
        if (isEditFragmentShown()) {
            ((SettingEditFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer)).updatePanes();
        }
        else if (isTrashSettingShown()) {
            ((TrashSettingFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer)).updatePanes();
            ((TrashSettingFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer)).onReady();
        } else if (isCollectFragmentShown()) {
            ((CollectSettingFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer)).updatePanes();
            ((CollectSettingFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer)).dismissPopup();
            ((CollectSettingFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer)).reloadIfSpanChanged();
        }
    }

    /**
     * The three isXShown checks share one pattern: fetch the fragment in
     * ResourceIds.fragmentContainer and test its class, giving false when the container is empty.
     */
    private boolean isTrashSettingShown() {
        DebugLog.logMethod();
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);
        if (fragment == null) {
            return false;
        }
        return fragment instanceof TrashSettingFragment;
    }

    public boolean isEditFragmentShown() {
        DebugLog.logMethod();
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);
        if (fragment == null) {
            return false;
        }
        return fragment instanceof SettingEditFragment;
    }

    public boolean isCollectFragmentShown() {
        DebugLog.logMethod();
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);
        if (fragment == null) {
            return false;
        }
        return fragment instanceof CollectSettingFragment;
    }

    /**
     * Chooses where to go when editing ends, from the screen recorded in INTENT_BEFORE_DISPLAY_ID.
     * TOP starts the onboarding intent and CALENDAR the calendar intent, each finishing this
     * activity. Any other value, or no extra at all, stays here and shows the plain list.
     */
    public void finishSetting() {
        DebugLog.logMethod();

        AppHelper.IntentFactory factory = navigator.new IntentFactory(this);
        Intent intent = null;

        // The extra has to have been put as an ActivityType; any other Serializable type makes
        // this cast throw ClassCastException.
        ActivityType type = (ActivityType)getIntent().getSerializableExtra("INTENT_BEFORE_DISPLAY_ID");

        if(type != null) {

            switch (type) {

                case TOP:

                    intent = factory.onBoardingIntent();
                    startActivity(intent);
                    finish();

                    break;

                case CALENDAR:

                    intent = factory.calendarIntent();
                    startActivity(intent);
                    finish();

                    break;

                default:

                    showDefaultTrashList();
                    return;
            }
        }
        else {
            showDefaultTrashList();
        }
    }

    /**
     * Returns to a TrashSettingFragment seeded with the id and name lists, under the same keys
     * that showSettingMode passes to the editor.
     */
    public void finishSettingWithList(int[] idData, ArrayList nameData ) {
        DebugLog.logMethod();
        Fragment trashSettingFragment = new TrashSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray( "SETTING_INIT_TOGETHER_ID_BUNDLE_NAME", idData );
        bundle.putSerializable( "SETTING_INIT_TOGETHER_DATA_BUNDLE_NAME", nameData);
        trashSettingFragment.setArguments(bundle);
        navigator.showFragment(ResourceIds.fragmentContainer, trashSettingFragment, this);
    }

    /**
     * Picks the header title by mode: trash_detail_title for 1, detail_label_edit for 2,
     * detail_label_add for 3, home_label_edit for 4. It then opens the editor with the mode and
     * target id, except for mode 4, which shows a TrashSettingFragment with no arguments. Any
     * other mode value leaves the header unchanged but still opens the editor with that mode.
     */
    public void openSetting(int mode, int targetId) {
        DebugLog.logMethod();
        if( mode == 1 ) {
            super.setHeaderAndText(ActivityType.TRASH_DETAIL, navigator.getThemeString(getTheme(), AttrIds.trash_detail_title));
        }
        else if( mode == 4 ) {
            super.setHeaderAndText(ActivityType.TRASH_DETAIL, navigator.getThemeString(getTheme(), AttrIds.home_label_edit));
        }
        else if( mode == 2 ) {
            super.setHeaderAndText(ActivityType.TRASH_DETAIL, navigator.getThemeString(getTheme(), AttrIds.detail_label_edit));
        }
        else if( mode == 3 ) {
            super.setHeaderAndText(ActivityType.TRASH_DETAIL, navigator.getThemeString(getTheme(), AttrIds.detail_label_add));
        }

        if( mode != 4 ) {
            Fragment editFragment = new SettingEditFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("SETTING_MODE_BUNDLE_NAME", mode);
            bundle.putInt("SETTING_TARGET_ID_BUNDLE_NAME", targetId);
            editFragment.setArguments(bundle);
            navigator.showFragment(ResourceIds.fragmentContainer, editFragment, this);
        }
        else {
            navigator.showFragment(ResourceIds.fragmentContainer, new TrashSettingFragment(), this);
        }
    }

    /**
     * Opens the editor in mode 4 with target id 0 and the id and name lists; openSetting's mode 4
     * never reaches the editor. The header is not changed here.
     */
    public void showSettingMode( int[] idData, ArrayList nameData ) {
        DebugLog.logMethod();
        Fragment editFragment = new SettingEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt( "SETTING_MODE_BUNDLE_NAME", 4 );
        bundle.putInt( "SETTING_TARGET_ID_BUNDLE_NAME", 0 );
        bundle.putIntArray( "SETTING_INIT_TOGETHER_ID_BUNDLE_NAME", idData );
        bundle.putSerializable( "SETTING_INIT_TOGETHER_DATA_BUNDLE_NAME", nameData );
        editFragment.setArguments(bundle);
        navigator.showFragment(ResourceIds.fragmentContainer, editFragment, this);
    }

    public void showDefaultTrashList() {
        DebugLog.logMethod();
        showTrashListFragment(false);
    }

    public void showTrashListFragment(boolean isEntry) {
        DebugLog.logMethod();
        // Resets the header to TRASH_LIST, since openSetting switches it to TRASH_DETAIL; a fresh
        // CollectSettingFragment is created on every call.
        super.setHeader(ActivityType.TRASH_LIST);
        Fragment collectFragment = new CollectSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ENTRY_DIALOG_BUNDLE_NAME, isEntry);
        collectFragment.setArguments(bundle);
        navigator.showFragment(ResourceIds.fragmentContainer, collectFragment, this);
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle data) {
        DebugLog.logMethod();
        super.onFragmentResult(requestKey, data);

        if (data == null) {
            return;
        }

        switch (requestKey) {
            case "ON_BOARDING_DIALOG_REQUEST_KEY":
                if (getIntent().getBooleanExtra("INTENT_ENTRY_DIALOG_BUNDLE_NAME", false)) {
                    showTrashListFragment(true);
                }
                break;
            default:
                break;
        }
    }

}

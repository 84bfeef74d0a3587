package app.banner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.base.BaseFragment;
import app.display.trash.TrashInfoPagerFragment;
import app.display.trash.TrashListFragment;
import app.resources.ResourceIds2;

/**
 * The main menu's banner: the coming collections, under the calendar. The top-layout setting
 * (OVERALL_TOP_LAYOUT_TYPE) picks their form, TAB for TrashInfoPagerFragment's tabs (the default)
 * or LIST for TrashListFragment's list, the same two forms the alert screen shows. Every item is
 * listed, editable, including those with no coming collection; the shown fragment reports to the
 * main menu's startup step 1, which ends its splash together with the calendar's step 0.
 */
public class BannerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(ResourceIds2.fragmentContainer);
        content.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        // A restored banner gets its form back from the saved state.
        if (getChildFragmentManager().findFragmentById(ResourceIds2.fragmentContainer) != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putBoolean("EDIT_FLG_NAME", true);
        args.putBoolean("DAY_HIT_GONE_FLG_NAME", false);
        args.putBoolean("SAMPLE_FLG_NAME", false);
        args.putInt("REQUEST_CODE_NAME", 0);
        args.putBoolean("NOT_HIT_VISIBLE_FLG_NAME", true);
        args.putBoolean("COLLECT_TIME_GONE_FLG_NAME", appHelper.isNoneCollect(requireActivity()));

        Fragment form;
        if (settings.getInt(Preferences.PrefKey.OVERALL_TOP_LAYOUT_TYPE) == Constants.TopLayout.TAB.getCode()) {
            form = new TrashInfoPagerFragment();
        } else {
            form = new TrashListFragment();
        }
        form.setArguments(args);
        getChildFragmentManager().beginTransaction()
                .replace(ResourceIds2.fragmentContainer, form)
                .commit();
    }
}

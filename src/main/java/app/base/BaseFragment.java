package app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.transition.Transition;

import app.analytics.AnalyticsLogger;
import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.analytics.SystemStateProvider;
import app.resources.ResourceIds2;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;
import com.evretor.trashmanagement.display.push_alert.AlertDialogActivity;

/**
 * Base fragment. It creates the preference and analytics helpers on attach and shows the easy-mode
 * back buttons. Loading-panel, keyboard and transition requests go to a BaseActivity host.
 */
public class BaseFragment extends Fragment implements View.OnClickListener
{
    //Members
    protected SystemStateProvider systemState;
    protected Preferences settings;
    protected AnalyticsLogger analytics;
    protected Intent launchIntent;
    /**
     * This field is final, so it is created in the constructor rather than on attach.
     */
    protected final AppHelper appHelper;
    //Info flags
    protected Boolean visibleFlag = false;
    protected int stateCode = 0;
    protected int pageIndex;
    protected String titleKey;
    //UI reference
    protected final CustomButton[] buttons = new CustomButton[2];
    //Layout
    private LinearLayout firstPane;
    private LinearLayout secondPane;

    public BaseFragment()
    {
        DebugLog.logMethod();
        appHelper = new AppHelper();
    }//end constructor

    @Override
    public void onPause() {
        DebugLog.logMethod();
        super.onPause();
        visibleFlag = false;
    }//end function

    @Override
    public void onResume() {
        DebugLog.logMethod();
        super.onResume();
        visibleFlag = true;
    }//end function

    /**
     * Request hiding of bottom panel of the base activity if present.
     */
    protected void hideLoading()
    {
        DebugLog.logMethod();

        // Ignored when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideBottomPanel();
        }
    }//end function

    /**
     * Request the base activity to hide the keyboard.
     */
    protected void hideKeyboard()
    {
        // Unlike the other loading-panel and transition helpers, this casts without a check, so
        // the host must be a BaseActivity.
        DebugLog.logMethod();
        ((BaseActivity) getActivity()).hideKeyboard();
    }//end function

    /**
     * Set panes.
     *
     * @param first     Pointer to 1st pane.
     * @param second    Pointer to 2nd pane.
     */
    protected void setPanes(LinearLayout first, LinearLayout second)
    {
        DebugLog.logMethod();

        // This must be called before updatePanes or updatePanesAt, which dereference both panes.
        firstPane = first;
        secondPane = second;
    }//end function

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);

        //Init navigation buttons
        buttons[0] = view.findViewById(ResourceIds2.backButton1);
        buttons[1] = view.findViewById(ResourceIds2.backButton2);
        LinearLayout[] layouts = new LinearLayout[] {
                (LinearLayout) view.findViewById(ResourceIds2.backButtonLayout1),
                (LinearLayout) view.findViewById(ResourceIds2.backButtonLayout2)
        };
        // Both back buttons and their layouts are optional, and missing ones are skipped. A button
        // is shown only when the back-button preference is USE, the app mode is EASY, and the host
        // is neither AlertDialogActivity nor MainMenuActivity. settings is set in onAttach, which
        // runs before this.
        for (int i = 0; i < 2 ; i++) {
            if (buttons[i] != null) {
                //Set visible if back button is enabled, in easy mode and if not in alerts or menu
                if ((Constants.BackButtonValue.fromValue(settings.getValue(Preferences.PrefKey.OVERALL_BACK_BUTTON))
                        == Constants.BackButtonValue.USE)
                        && (Constants.AppModeValue.fromValue(settings.getValue(
                                Preferences.PrefKey.OVERALL_APP_MODE)) == Constants.AppModeValue.EASY)
                        && !(getActivity() instanceof AlertDialogActivity)
                        && !(getActivity() instanceof MainMenuActivity)) {
                    buttons[i].setVisibility(View.VISIBLE);
                    // Only buttons that are shown get the click listener.
                    buttons[i].setOnClickListener(this);
                    if (layouts[i] != null) {
                        layouts[i].setVisibility(View.VISIBLE);
                    }
                } else {
                    buttons[i].setVisibility(View.GONE);
                    if (layouts[i] != null) {
                        layouts[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }//end function

    /**
     * Update panes visibility based on app mode.
     */
    public void updatePanes()
    {
        DebugLog.logMethod();

        // With the secondary config flag the second pane is shown, otherwise the first.
        if (systemState.isSecondaryConfigFlag()) {
            firstPane.setVisibility(View.GONE);
            secondPane.setVisibility(View.VISIBLE);
        } else {
            firstPane.setVisibility(View.VISIBLE);
            secondPane.setVisibility(View.GONE);
        }
    }//end function

    /**
     * Update panes visibility based on given index.
     *
     * @param position  Position to set.
     */
    public void updatePanesAt(int position)
    {
        DebugLog.logMethod();

        // Position 0 shows the pane for the current mode, and any other position hides both.
        if (systemState.isSecondaryConfigFlag()) {
            if (position == 0) {
                firstPane.setVisibility(View.GONE);
                secondPane.setVisibility(View.VISIBLE);
            } else {
                firstPane.setVisibility(View.GONE);
                secondPane.setVisibility(View.GONE);
            }
        } else {
            if (position == 0) {
                firstPane.setVisibility(View.VISIBLE);
            } else {
                firstPane.setVisibility(View.GONE);
            }
            secondPane.setVisibility(View.GONE);
        }
    }//end function

    /**
     * Callback for actions to be performed only after view has been created.
     */
    public void onReady()
    {
        // Empty hook for subclasses.
        DebugLog.logMethod();
    }//end function

    /**
     * Request the base activity to animate the coming layout changes, if present.
     */
    public void applyDefaultTransition()
    {
        DebugLog.logMethod();

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).beginDefaultTransition();
        }
    }//end function

    /**
     * Request the base activity to apply a transition.
     *
     * @param transition  Transition to apply.
     */
    public void requestTransition(Transition transition)
    {
        DebugLog.logMethod();

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).beginTransition(transition);
        }
    }//end function

    /**
     * Ask the base activity, if it is the host, to show its loading (bottom) panel.
     */
    protected void showLoading()
    {
        DebugLog.logMethod();

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showBottomPanel();
        }
    }//end function

    /**
     * Return whether the base activity's loading (bottom) panel shows; false when the host is
     * not a BaseActivity.
     */
    protected boolean isLoadingVisible()
    {
        DebugLog.logMethod();

        // Returns false when the host is not a BaseActivity or its bottom panel is hidden.
        if (getActivity() instanceof BaseActivity) {
            if (((BaseActivity) getActivity()).isBottomPanelVisible()) {
                return true;
            }
        }

        return false;
    }//end function

    /**
     * Call layout find view method on the given view.
     *
     * @param parentView    The parent view to search.
     * @param viewId        The id of the view.
     * @param viewRef       The reference class of the view.
     */
    final protected <T> T findView(View parentView, int viewId, Class<T> viewRef)
    {
        DebugLog.logMethod();

        // The result is an Object, so the caller casts it to the view class it expects.
        return (T) parentView.findViewById(viewId);
    }//end function

    @Override
    public void onClick(View view)
    {
        DebugLog.logMethod();

        /* LOG IMPLEMENTATION */
        DebugLog.logViewEvent(view, getContext());
        /**********************/

        int id = view.getId();
        if (id == ResourceIds2.backButton1 || id == ResourceIds2.backButton2) {
            // The main menu is started unless it is already the host. The current activity
            // finishes in both cases.
            if (!(getActivity() instanceof MainMenuActivity)) {
                AppHelper.IntentFactory factory = appHelper.new IntentFactory(getActivity());
                getActivity().startActivity(factory.mainMenuIntent());
            }
            getActivity().finish();
        }
    }//end function

    @Override
    public void onAttach(Context context) {
        DebugLog.logMethod();
        super.onAttach(context);

        // These helpers stay null until attach, so anything using them earlier fails.
        systemState = new SystemStateProvider(context);
        settings = new Preferences(context);
        analytics = new AnalyticsLogger(context);
    }//end function
}//end class

package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.analytics.AnalyticsLogger;
import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.analytics.SystemStateProvider;
import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomScrollView;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import dialogs.HelpDialog;

/**
 * Base dialog. It builds its own Dialog from the dialogBase layout and hosts a loading panel, an
 * optional title and the action buttons. Touches hide the keyboard, and a result is dispatched
 * under resultKey on the negative button, the back key and cancel.
 */
public class InputDialogFragment extends DialogFragment implements View.OnTouchListener, View.OnClickListener
{
    //Lookup objects
    protected AppHelper navigator;
    protected SystemStateProvider systemState;
    protected Preferences settings;
    protected AnalyticsLogger analytics;
    //UI reference
    private FrameLayout rootLayout;
    private InputMethodManager inputManager;
    private CustomTextView titleView;
    private LinearLayout loadingPanel;
    private ImageButton primaryImageButton;
    private ImageButton secondaryImageButton;
    private CustomButton primaryButton;
    private CustomButton secondaryButton;
    //Info flags
    protected String resultTag=null;
    protected int stateCode=0;
    /**
     * Both flags start false, because the chained assignment sets visibleFlag while initialising
     * resumed. onResume sets both true but onPause clears only resumed, so visibleFlag stays true once set.
     */
    protected Boolean visibleFlag, resumed = visibleFlag = false;
    /**
     * This is the key under which sendResult dispatches. It stays null until setContentLayout is
     * called.
     */
    private String resultKey = null;
    //Layout
    private LinearLayout firstPane;
    private LinearLayout secondPane;

    /**
     * Dismiss dialog and dispatch result.
     * @param view      Caller view.
     */
    private void onNegativeClicked(View view)
    {
        // This is the same sequence the back key runs when no loading panel is shown.
        sendResult();
        dismiss();
    }//end function

    /**
     * Listener for key events.
     * @param dialog    Caller dialog.
     * @param keyCode   Key code.
     * @param event     Event.
     */
    private boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Only the back key on ACTION_UP is handled here. Any other key or action returns
        // false and keeps its default handling.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            // While loading, back never closes the dialog. It goes to the cancel button when that
            // row is shown and is otherwise consumed with no effect.
            if(isLoadingVisible()) {
                if (isCancellableVisible()) {
                    // performClick runs the button's own click listener, so back and a tap on
                    // cancel take the same path.
                    loadingPanel.findViewById(ResourceIds2.loadingCancelButton).performClick();
                } else {
                    return true;
                }
            } else {
                sendResult();
                dismiss();
            }
            return true;
        }
        return false;
    }//end function

    /**
     * Set title view.
     *
     * @param title     Title to set.
     * @param dialog    Caller dialog.
     */
    protected Dialog setTitleAndReturn(String title, Dialog dialog) {
        DebugLog.logMethod();

        // A null or empty title clears the text and hides the title view. With no title view
        // nothing happens, and the given dialog is returned unchanged for chaining.
        if ((title != null) && !"".equals(title) && (titleView != null)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            if (titleView != null) {
                titleView.setText("");
                titleView.setVisibility(View.GONE);
            }
        }

        return dialog;
    }//end function

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        //obtain references
        navigator = new AppHelper();
        systemState = new SystemStateProvider(getContext());
        settings = new Preferences(getContext());
        analytics = new AnalyticsLogger(getContext());
        // hideKeyboard checks inputManager for null, but onTouch does not.
        inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        setRetainInstance(true);
    }//end function

    /**
     * Set title view.
     *
     * @param title     Title to set.
     */
    protected void setTitle(String title)
    {
        DebugLog.logMethod();

        // The rules are the same as in setTitleAndReturn, without returning the dialog.
        if ((title != null) && !"".equals(title) && (titleView != null)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            if (titleView != null) {
                titleView.setText("");
                titleView.setVisibility(View.GONE);
            }
        }
    }//end function

    /**
     * Apply a default transition.
     */
    public void applyDefaultTransition()
    {
        DebugLog.logMethod();
        applyTransition(new androidx.transition.AutoTransition());
    }//end function

    /**
     * Apply a transition.
     *
     * @param transition    Transition to set.
     */
    public void applyTransition(Transition transition)
    {
        DebugLog.logMethod();
        // This is skipped until onCreateDialog sets rootLayout. It animates the next layout
        // changes under rootLayout, so call it before changing visibilities.
        if (rootLayout != null) {
            TransitionManager.beginDelayedTransition(rootLayout, transition);
        }
    }//end function

    /**
     * Hide all action buttons.
     */
    protected void hideActionButtons()
    {
        DebugLog.logMethod();
        // -1 is the value that hides all four action buttons.
        showActionButton(-1);
    }//end function

    /**
     * Show action buttons and set id.
     *
     * @param id    Id to set.
     */
    protected void showActionButton(int id)
    {
        DebugLog.logMethod();
        // This does nothing until onCreateDialog has found the buttons. The secondary buttons are
        // assumed present whenever the primary ones are.
        if ((primaryImageButton != null) && (primaryButton != null)) {
            if(id != -1) {
                // Easy mode uses the text button, otherwise the image button. The secondary goes
                // INVISIBLE rather than GONE so it keeps its space. The id stored in the tag is
                // read back as an int in onClick.
                if(navigator.isEasyMode(getContext())) {
                    primaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setVisibility(View.INVISIBLE);
                    primaryButton.setTag(id);
                } else {
                    primaryImageButton.setVisibility(View.VISIBLE);
                    secondaryImageButton.setVisibility(View.INVISIBLE);
                    primaryImageButton.setTag(id);
                }
            } else {
                // Hiding leaves the tags as they were.
                primaryImageButton.setVisibility(View.GONE);
                secondaryImageButton.setVisibility(View.GONE);
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
            }
        }
    }//end function

    @Override
    public void onDestroy()
    {
        DebugLog.logMethod();
        super.onDestroy();
        hideLoading();
    }//end function

    /**
     * Make visible loading panel.
     *
     * @param visible   True if visible.
     */
    public void setLoading(boolean visible)
    {
        DebugLog.logMethod();
        // The panel is shown without the cancel row.
        setLoadingCancellable(visible, false);
    }//end function

    /**
     * Make visible/invisible loading panel and cancellable confirmation panel.
     *
     * @param visible       True if visible.
     * @param cancellable   True if cancellable.
     */
    public void setLoadingCancellable(boolean visible, boolean cancellable)
    {
        DebugLog.logMethod();
        // This does nothing until loadingPanel has been found in onCreateDialog. The message text
        // is reset from the theme on every call.
        if (loadingPanel != null) {
            //Set text
            ((CustomTextView) loadingPanel.findViewById(ResourceIds2.loadingText)).
                    setText(navigator.getThemeString(getActivity().getTheme(), AttrIds.loadingMessage));
            //Get animation
            ImageView imageView = loadingPanel.findViewById(ResourceIds2.loadingImage);
            // The loading image's drawable must be an AnimationDrawable, or this cast throws.
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
            ViewTreeObserver observer = imageView.getViewTreeObserver();
            //Bind listeners
            if (visible) {
                //Show panel and start animation
                loadingPanel.setVisibility(View.VISIBLE);
                // The cancel button reports to this fragment's onClick, which in this class acts
                // only on the primary buttons.
                if (cancellable) {
                    loadingPanel.findViewById(ResourceIds2.loadingCancelLayout).setVisibility(View.VISIBLE);
                    loadingPanel.findViewById(ResourceIds2.loadingCancelButton).setOnClickListener(this);
                } else {
                    loadingPanel.findViewById(ResourceIds2.loadingCancelLayout).setVisibility(View.GONE);
                }
                // The animation starts on the next layout pass, after the panel is visible. The
                // listener removes itself so it runs once, and each visible call adds one such
                // listener.
                observer.addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout()
                            {
                                frameAnimation.start();
                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }//end listener definition
                );//end adding listener to observer
            } else {//!visible
                // Hiding the panel does not stop the animation.
                loadingPanel.setVisibility(View.GONE);
            }
        }
    }//end function

    /**
     * Make visible/invisible layout.
     *
     * @param visible   True if visible.
     */
    protected void setLayoutVisible(boolean visible)
    {
        DebugLog.logMethod();

        // rootLayout must already be set by onCreateDialog.
        if (visible) {
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }//end function

    /**
     * Show dialog.
     *
     * @param fm        Instance of fragment manager.
     */
    public void show(FragmentManager fm)
    {
        DebugLog.logMethod();

        //Show dialog
        super.setCancelable(false);
        // Both show methods use the same fragment tag, "SHOW_DIALOG_TAG".
        super.show(fm, "SHOW_DIALOG_TAG");
    }//end function

    /**
     * Show dialog with bundle args.
     *
     * @param fm            Instance of fragment manager.
     * @param inputActivity True if invoked from an activity.
     */
    public void showWithInput(FragmentManager fm, boolean inputActivity)
    {
        DebugLog.logMethod();

        //Show dialog
        Bundle args = getInputArgs();
        // sendResult reads this flag to choose between activity and fragment dispatch. Existing
        // arguments are kept and the flag is added to them.
        args.putBoolean("INPUT_ACTIVITY_FLG", inputActivity);
        setArguments(args);
        super.setCancelable(false);
        super.show(fm, "SHOW_DIALOG_TAG");
    }//end function

    /**
     * Show a spinner covering the whole screen and without cancel button.
     */
    public void showSpinner()
    {
        DebugLog.logMethod();
        showSpinnerWith(false);
    }//end function

    /**
     * Show a spinner covering the whole screen.
     *
     * @param cancelButton  True if show also cancel button.
     */
    public void showSpinnerWith(boolean cancelButton)
    {
        DebugLog.logMethod();
        // The spinner covers this dialog by way of its own loading panel.
        showSpinnerWithFragment(cancelButton, this);
    }//end function

    /**
     * Show a spinner covering the fragment of this dialog.
     *
     * @param cancelButton  True if show also cancel button.
     * @param fragment      Caller fragment.
     */
    public void showSpinnerWithFragment(boolean cancelButton, Fragment fragment)
    {
        DebugLog.logMethod();
        setLoadingCancellable(true, cancelButton);
    }//end function

    /**
     * Return true if loading panel is visible.
     */
    public boolean isLoadingVisible()
    {
        DebugLog.logMethod();

        // Returns false before the loading panel has been found.
        if ((loadingPanel != null) && (loadingPanel.getVisibility() == View.VISIBLE)) {
            return true;
        } else {
            return false;
        }
    }//end function

    /**
     * Return true if loading panel and confirmation panel are both visible.
     */
    public boolean isCancellableVisible()
    {
        DebugLog.logMethod();

        // loadingCancelLayout must exist inside the loading panel whenever the panel is visible.
        if ((loadingPanel != null) && (loadingPanel.getVisibility() == View.VISIBLE)
                && (loadingPanel.findViewById(ResourceIds2.loadingCancelLayout).getVisibility() == View.VISIBLE)) {
            return true;
        } else {
            return false;
        }
    }//end function

    /**
     * Call layout find view method on the given view.
     *
     * @param dialog        The views to search.
     * @param viewId        The id of the view.
     * @param viewRef       The class of the view.
     */
    final protected <T> T findView(Dialog dialog, int viewId, Class<T> viewRef)
    {
        DebugLog.logMethod();

        // The result is an Object, so the caller casts it to the view class it expects.
        return (T) dialog.findViewById(viewId);
    }//end function

    @Override
    public void onPause() {
        DebugLog.logMethod();
        super.onPause();
        resumed = false;
    }//end function

    @Override
    public void onResume() {
        DebugLog.logMethod();
        super.onResume();
        visibleFlag = resumed = true;
    }//end function

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        DebugLog.logMethod();

        // The dialog returned is the plain Dialog built below, with no title bar.
        super.onCreateDialog(savedInstanceState);
        //Inflate and create the dialog
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(ColorIds.dialogBackground);
        dialog.setContentView(LayoutIds.dialogBase);
        //Set flag
        WindowManager.LayoutParams layoutAttrs = dialog.getWindow().getAttributes();
        // dimAmount runs from 0 (no dim) to 1 (fully dark), so 0.9 leaves the screen behind barely
        // visible.
        layoutAttrs.dimAmount = 0.9f;
        dialog.getWindow().setAttributes(layoutAttrs);
        //Init view
        dialog.findViewById(ResourceIds2.titleText).setVisibility(View.INVISIBLE);
        // rootLayout takes touches so that tapping outside an input hides the keyboard.
        rootLayout = (FrameLayout) dialog.findViewById(ResourceIds2.rootLayout);
        rootLayout.setOnTouchListener(this);
        //Set button
        Drawable action = ContextCompat.getDrawable(getActivity(), DrawableRes.primaryButtonIcon);
        // The icon is tinted white with SRC_IN, so only its opaque pixels take the colour.
        action.setTint(ContextCompat.getColor(getActivity(), Constants.ColorStyle.WHITE.getColorId()));
        action.setTintMode(PorterDuff.Mode.SRC_IN);
        primaryButton = dialog.findViewById(ResourceIds2.primaryButton);
        secondaryButton = dialog.findViewById(ResourceIds2.secondaryButton);
        primaryButton.setOnClickListener(this);
        primaryImageButton = dialog.findViewById(ResourceIds2.primaryImageButton);
        secondaryImageButton = dialog.findViewById(ResourceIds2.secondaryImageButton);
        primaryImageButton.setImageDrawable(action);
        primaryImageButton.setOnClickListener(this);
        // This must follow the lookups of all four buttons, since hiding sets each of them.
        hideActionButtons();
        //Set references for title and loading
        if (dialog.findViewById(ResourceIds2.titleText) != null) {
            // The title and loading panel are optional in the layout. Their fields stay null when
            // absent, and the methods using them check for that. The title starts INVISIBLE until
            // setTitle runs.
            titleView = (CustomTextView) dialog.findViewById(ResourceIds2.titleText);
        }
        if (dialog.findViewById(ResourceIds2.loadingLayout) != null) {
            loadingPanel = dialog.findViewById(ResourceIds2.loadingLayout);
        }

        return dialog;
    }//end function

    @Override
    public void onCancel(DialogInterface dialog)
    {
        DebugLog.logMethod();
        super.onCancel(dialog);
        // Cancelling dispatches a result, just as the negative button and back key do.
        sendResult();
    }//end function

    @Override
    public void onClick(View view)
    {
        DebugLog.logMethod();

        /* LOG IMPLEMENTATION */
        DebugLog.logViewEvent(view, getContext());
        /**********************/

        int id = view.getId();
        // The tag must hold the Integer set by showActionButton, since a null tag fails when
        // unboxed.
        if (id == ResourceIds2.primaryButton || id == ResourceIds2.primaryImageButton) {
            //Show help dialog
            Bundle params = new Bundle();
            HelpDialog dialogHelp = new HelpDialog();
            // The help dialog receives the id stored in the pressed button's tag.
            params.putInt("INPUT_PRIMARY_DATA", (int) view.getTag());
            dialogHelp.setArguments(params);
            dialogHelp.show(getChildFragmentManager());
        }
    }//end function

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        DebugLog.logMethod();

        // This runs for every touch on rootLayout and on the content scroll view. Moving focus to
        // the root takes it away from any edit field.
        inputManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        rootLayout.requestFocus();

        // Returning false lets the touch reach the view's normal handling, so scrolling still
        // works.
        return false;
    }//end function

    /**
     * Dispatch the result to the caller fragment.
     */
    protected void sendResult()
    {
        DebugLog.logMethod();

        //Pass result to the caller fragment
        Bundle result = new Bundle();
        // Bundle.getInt gives 0 when INPUT_BTN_ID was not passed. With no arguments at all, the
        // key is left out.
        if (getArguments() != null) result.putInt("RETURN_BTN_ID", getArguments().getInt("INPUT_BTN_ID"));
        // The result id is always RESULT_CANCELED.
        result.putInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);
        //Check if called from an activity and dispatch to activity
        Bundle args = getInputArgs();
        // When the flag is set, the host must be a BaseActivity or this cast throws.
        if (args.getBoolean("INPUT_ACTIVITY_FLG", false)) {
            ((BaseActivity) getActivity()).onFragmentResult(resultKey, result);
        } else {
            getParentFragmentManager().setFragmentResult(resultKey, result);
        }
    }//end function

    /**
     * Close loading panel.
     */
    public void hideLoading()
    {
        DebugLog.logMethod();
        setLoading(false);
    }//end function

    /**
     * Return input bundle.
     */
    protected Bundle getInputArgs() {
        DebugLog.logMethod();
        //Read arguments from input dialog
        Bundle args = getArguments();
        // Never returns null. A new bundle made here is not kept as the arguments, so values put
        // in it are lost unless handed on, as showWithInput does.
        if (args == null) {
            args = new Bundle();
        }
        return args;
    }//end function

    /**
     * Hide the on screen keyboard.
     */
    public void hideKeyboard()
    {
        DebugLog.logMethod();

        // rootLayout is assumed set whenever inputManager is.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(rootLayout.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            rootLayout.requestFocus();
        }
    }//end function

    /**
     * Set new layout.
     *
     * @param layoutId      Id of the new layout.
     * @param dialog        Caller dialog.
     * @param resultKey     The result key to be used when dispatching result to caller.
     */
    protected Dialog setContentLayout(int layoutId, Dialog dialog, String resultKey)
    {
        DebugLog.logMethod();

        //Set result key
        this.resultKey = resultKey;
        //Clean old views
        ViewGroup layout = (LinearLayout) dialog.findViewById(ResourceIds2.contentLayout);
        // Earlier content is removed, so only one content layout is shown at a time.
        layout.removeAllViews();
        //Insert new layout
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The view is inflated with no parent, so the layout params of its XML root are dropped.
        // Full width and content height are set below instead.
        View view = inflater.inflate(layoutId, null);
        layout.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        //Add listener
        CustomScrollView scrollView = dialog.findViewById(ResourceIds2.scrollView);
        // The scroll view gets the same touch handling, so touches there also hide the keyboard.
        if (scrollView != null) scrollView.setOnTouchListener(this);

        return dialog;
    }//end function

    /**
     * Bind listeners.
     *
     * @param dialog    Caller dialog.
     */
    protected Dialog bindButtons(Dialog dialog)
    {
        DebugLog.logMethod();

        /* Negative and Cancel button bind */
        if (dialog.findViewById(ResourceIds2.negativeButton) != null
                && dialog.findViewById(ResourceIds2.negativeButton).getVisibility() == View.VISIBLE) {
            // The negative button and back key are bound only if the negative button exists and is
            // VISIBLE when this runs, so set its visibility first. Otherwise back keeps its
            // default handling.
            dialog.findViewById(ResourceIds2.negativeButton).setOnClickListener(view -> {
                onNegativeClicked(view);
            });//end Action Listener

            /* Back hardware button */
            dialog.setOnKeyListener((dialogInterface, button, keyEvent) -> {
                return onBackKey(dialogInterface, button, keyEvent);
            });//end listener definition
        }//end if check view visible

        return dialog;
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

        if (systemState.isSecondaryConfigFlag()) {
            // Position 0 shows the pane for the current mode, and any other position hides both.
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
}//end class

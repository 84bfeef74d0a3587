package app.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.custom_view.CustomWebView;

import app.analytics.AnalyticsLogger;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.BaseFragment;
import widget.ButtonGroup;
import app.choicedialog.ChoiceDialog;
import app.model.TrashDatabase;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import dialogs.EntryEditDialog;
import dialogs.ListPickerDialog;
import dialogs.PermissionDialog;
import dialogs.TextInputDialog;
import activity.contract.PassThroughContract;

/**
 * Shows web pages in an embedded {@link CustomWebView}.
 * <p>
 * Binds the back/forward buttons, opens the URL list, URL input and URL detail dialogs,
 * and reacts to the results of those dialogs.
 *
 * @see app.base.BaseFragment
 */
public class BrowserFragment extends BaseFragment implements View.OnClickListener {
    /** Custom WebView used to display pages. */
    private CustomWebView webView;

    /** Placeholder label hidden once a page has been loaded. */
    private CustomTextView placeholderText;

    /** Buttons that are enabled once a page has been loaded. */
    private final ButtonGroup navButtons = new ButtonGroup();

    private final int firstRequestCode = 1;

    private final int secondRequestCode = 2;

    /** Launcher handed to the helper when a URL is opened. */
    final ActivityResultLauncher permissionLauncher =
            registerForActivityResult(
                    new PassThroughContract(),
                    result -> {
                        handlePermissionResult(result);
                    });


    // SECTION 0: LIFECYCLE
    /**
     * Registers the dialog result listeners.
     *
     * @param savedInstanceState Saved state, if any
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        DebugLog.logMethod();

        super.onCreate(savedInstanceState);
        registerDialogListeners();
    }

    /**
     * Inflates the browser layout for this fragment.
     *
     * @return The fragment's root view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        DebugLog.logMethod();

        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The result of super.onCreateView above is not used.
        return inflater.inflate(LayoutIds.browserFragment, container, false);
    }

    /**
     * Registers all fragment-result listeners for reacting to results
     * of the dialogs opened by this fragment.
     * <ul>
     *     <li>Choice dialogs</li>
     *     <li>URL list dialogs</li>
     *     <li>Text entry dialogs</li>
     *     <li>Permission request dialogs</li>
     * </ul>
     */
    private void registerDialogListeners() {
        DebugLog.logMethod();

        // Each listener is tied to this fragment's lifecycle. The request keys must match the ones
        // the dialogs send, or their results are never delivered.
        getParentFragmentManager().setFragmentResultListener
                ("CHOICE_DIALOG_REQUEST_KEY", this,
                        this::onChoiceResult);

        getParentFragmentManager().setFragmentResultListener
                ("FILE_LIST_DIALOG_REQUEST_KEY", this,
                        this::onFileListResult);

        getParentFragmentManager().setFragmentResultListener
                ("TEXT_INPUT_DIALOG_REQUEST_KEY", this,
                        this::onTextInputResult);

        getParentFragmentManager().setFragmentResultListener
                ("PERMISSION_DIALOG_REQUEST_KEY", this,
                        this::onPermissionDialogResult);
    }

    /**
     * Binds the WebView, the navigation buttons and the panes, then loads the initial URL.
     *
     * @param view The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        DebugLog.logMethod();

        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(ResourceIds2.webView);

        webView.setProgressBar(findView(view, ResourceIds2.progressBar, ProgressBar.class));

        BaseActivity activity = (BaseActivity) requireActivity();

        // The URL box is looked up in the host activity, not in this fragment's view. The cast
        // above throws if the host is not a BaseActivity.
        webView.setUrLBox(activity.findViewById(ResourceIds2.urlBox));

        webView.setBackButton(new CustomButton[]{
                findView(view, ResourceIds2.backButton, CustomButton.class),
                findView(view, ResourceIds2.backButtonAlt, CustomButton.class),
        });

        webView.setNextButton(new CustomButton[]{
                findView(view, ResourceIds2.nextButton, CustomButton.class),
                findView(view, ResourceIds2.nextButtonAlt, CustomButton.class),
        });

        webView.setParentFragment(this);

        navButtons.setButtons(view.findViewById(ResourceIds2.urlDetailButton), view.findViewById(ResourceIds2.urlDetailButtonAlt));

        placeholderText = view.findViewById(ResourceIds2.placeholderText);

        view.findViewById(ResourceIds2.backButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.backButtonAlt).setOnClickListener(this);
        view.findViewById(ResourceIds2.nextButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.nextButtonAlt).setOnClickListener(this);
        view.findViewById(ResourceIds2.urlListButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.urlListButtonAlt).setOnClickListener(this);

        // Back and next start disabled. The same buttons were handed to webView above.
        view.findViewById(ResourceIds2.backButton).setEnabled(false);
        view.findViewById(ResourceIds2.backButtonAlt).setEnabled(false);
        view.findViewById(ResourceIds2.nextButton).setEnabled(false);
        view.findViewById(ResourceIds2.nextButtonAlt).setEnabled(false);

        view.findViewById(ResourceIds2.urlInputButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.urlInputButtonAlt).setOnClickListener(this);

        navButtons.setClickListener(this);
        // The detail buttons stay disabled until showWebView enables them. This keeps
        // showUrlDetail from reading the title and URL of a WebView that has loaded nothing.
        navButtons.setEnabled(false);
        setPanes((LinearLayout) view.findViewById(ResourceIds2.primaryPane), (LinearLayout) view.findViewById(ResourceIds2.secondaryPane));

        // setPanes must come before this call so the panes exist when they are updated.
        updatePanes();

        // Must run last, since openUrl uses webView, placeholderText and navButtons, which are all
        // bound above.
        loadInitialUrl();
    }

    /**
     * Handles a pending request stored in {@code titleKey}, then clears the pending state.
     */
    @Override
    public void onResume() {

        DebugLog.logMethod();

        super.onResume();

        // The pending request in titleKey, stateCode and launchIntent is run here, so it happens
        // on a real resume or straight away when a result handler calls this method directly. Both
        // result handlers set all three fields before calling in.
        if (titleKey != null) {
            switch (titleKey) {
                case "FILE_ENTRY_DIALOG_REQUEST_KEY":
                    // The contact list opens only when stateCode is 2, which only onChoiceResult
                    // sets, together with launchIntent. Any other code drops the request.
                    if (stateCode == 2) {
                        showContactList(launchIntent.getStringExtra("RETURN_PRIMARY_TEXT"));
                    }
                    break;
                case "TEXT_INPUT_DIALOG_REQUEST_KEY":
                    showTextInputDialog();
                    break;
            }
        }

        // The pending fields are cleared whether or not a branch ran, so each request is handled
        // at most once and a later resume does not repeat it.
        titleKey = null;

        stateCode = 0;

        launchIntent = null;
    }

    /**
     * Handles a click on one of the fragment's buttons.
     * <ul>
     *     <li>Back buttons - {@link CustomWebView#goBack()}.</li>
     *     <li>Next buttons - {@link CustomWebView#goForward()}.</li>
     *     <li>URL list buttons - opens the URL list.</li>
     *     <li>URL input buttons - opens the URL input dialog.</li>
     *     <li>URL detail buttons - opens the URL detail dialog, unless in sample mode.</li>
     * </ul>
     * Other views are passed to the parent's onClick.
     *
     * @param view Clicked {@link View}.
     */
    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, requireActivity());

        final int viewId = view.getId();

        if (viewId == ResourceIds2.backButton || viewId == ResourceIds2.backButtonAlt) {

            webView.goBack();

        } else if (viewId == ResourceIds2.nextButton || viewId == ResourceIds2.nextButtonAlt) {

            webView.goForward();

        } else if (viewId == ResourceIds2.urlListButton || viewId == ResourceIds2.urlListButtonAlt) {

            showUrlListFragment(false);

        } else if (viewId == ResourceIds2.urlInputButton || viewId == ResourceIds2.urlInputButtonAlt) {

            showTextInputDialog();

        } else if (viewId == ResourceIds2.urlDetailButton || viewId == ResourceIds2.urlDetailButtonAlt) {

            // In sample mode the detail dialog is never opened, and only the sample-mode toast is
            // shown.
            if (appHelper.isSampleMode(requireActivity())) {
                appHelper.showShortToast(appHelper.getThemeString(this, ResourceIds.sampleModeMessage),
                        requireActivity());
            } else {
                showUrlDetail();
            }
        } else {
            super.onClick(view);
        }
    }

    // SECTION 1a: FILE INTENT RESULTS

    /**
     * Handles the result of the URL list dialog.
     * <ol>
     *     <li>Edit mode - passes a browser result on and finishes the activity.</li>
     *     <li>Empty list - opens the URL input dialog.</li>
     *     <li>Otherwise - opens the chosen URL.</li>
     * </ol>
     * @param fileListDialogResult Request key of the result
     * @param b Result bundle
     */
    private void onFileListResult(String fileListDialogResult, Bundle b) {
        // A missing RETURN_RESULT_ID reads as 0. Only RESULT_OK is acted on, and every other value is
        // ignored.
        int resultId = b.getInt("RETURN_RESULT_ID");

        switch (resultId) {
            case Activity.RESULT_OK:
                // The edit flag is tested before the empty flag, so in edit mode an empty list
                // still finishes the activity rather than opening the URL input.
                if (b.getBoolean("RETURN_EDIT_FLG", false)) {
                    // Opens page 4 of the option screen (its entry dialog when the list is empty)
                    // and finishes. Nothing after this in the fragment runs for this result.
                    startActivity(appHelper.new ResultIntentBuilder(requireActivity()).buildResult(
                            4,
                            Constants.ActivityType.BROWSER,
                            b.getBoolean("RETURN_EMPTY_FLG", false)
                    ));
                    requireActivity().finish();
                } else if (b.getBoolean("RETURN_EMPTY_FLG", false)) {
                    titleKey = "TEXT_INPUT_DIALOG_REQUEST_KEY";
                    // Runs the pending request at once through onResume, which opens the URL input
                    // dialog and then clears titleKey.
                    onResume();
                } else {
                    openUrl(b.getString("RETURN_DATA_PATH"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the URL entered in the text input dialog.
     */
    private void onTextInputResult(String str, Bundle b) {
        if (b.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {

            // Logs with 1 here, and openUrl then logs again with 0.
            analytics.logEvent(AnalyticsLogger.LogEvent.BROWSER_BUTTON_1,
                    1);
            // The entered text is passed through the urlFormat resource before it is opened, so
            // the raw input is not the loaded URL.
            openUrl(appHelper.formatFragmentText(this,
                    ResourceIds.urlFormat, b.getString("RETURN_DATA_TEXT")));
        }
    }

    // SECTION 1b: WEBVIEW RESULTS
    /**
     * Handles the result of the choice dialog.
     * <ul>
     *     <li>{@code ENTRY} - unless in sample mode, opens the entry dialog for the chosen text.</li>
     *     <li>{@code TELL} - opens the dialer for the chosen text.</li>
     * </ul>
     */
    private void onChoiceResult(String str1, Bundle b) {
        int resultId = b.getInt("RETURN_RESULT_ID");

        switch (resultId) {
            case Activity.RESULT_OK:
                // A missing RETURN_PRIMARY_DATA_ID reads as 0 before it is mapped by fromCode.
                // Values outside ENTRY and TELL fall to default and are ignored.
                switch (Constants.ReturnType.fromCode
                        (b.getInt("RETURN_PRIMARY_DATA_ID", 0))) {
                    case ENTRY:
                        // Sample mode returns before any pending state is set, so onResume has
                        // nothing to run.
                        if (appHelper.isSampleMode(requireActivity())) {
                            appHelper.showShortToast(
                                    appHelper.getThemeString(this, ResourceIds.sampleModeMessage),
                                    requireActivity()
                            );
                            return;
                        }
                        titleKey = "FILE_ENTRY_DIALOG_REQUEST_KEY";
                        stateCode = 2;
                        Intent text = new Intent();
                        text.putExtra("RETURN_PRIMARY_TEXT", b.getString("RETURN_PRIMARY_TEXT"));
                        launchIntent = text;
                        // Runs the entry request at once. The text travels in launchIntent under
                        // RETURN_PRIMARY_TEXT, which is the extra onResume reads back.
                        onResume();
                        break;
                    case TELL:
                        // The chosen text is parsed as the dial URI as it stands, with nothing
                        // added to it.
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(b.getString("RETURN_PRIMARY_TEXT")));
                        appHelper.startChooserOrToast(
                                phoneIntent,
                                appHelper.getThemeString(this, ResourceIds.dialChooserTitle),
                                requireActivity()
                        );
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignores the result delivered to {@link #permissionLauncher}.
     *
     * @param result Result of the launched activity
     */
    private static void handlePermissionResult(ActivityResult result) {

    }

    /**
     * Callback when the user completes the permission dialog.
     * <p>
     * Registered by {@link #registerDialogListeners()}.
     * Shows a toast when the dialog returns a positive result.
     */
    private void onPermissionDialogResult(String str, Bundle b) {
        int resultId = b.getInt("RETURN_RESULT_ID");

        switch (resultId) {
            case Activity.RESULT_OK:
                appHelper.showShortToast(appHelper.getThemeString(this, ResourceIds.permissionResultMessage), requireContext());
                break;
            default:
                break;
        }
    }


    // SECTION 2: DIALOG
    /**
     * Opens the {@link ListPickerDialog} in URL list mode.
     *
     * @param emlpyBox Whether the dialog returns automatically when the list is empty
     */
    private void showUrlListFragment(boolean emlpyBox) {
        // Debug method call
        DebugLog.logMethod();

        // Create a new fragment instance
        Bundle bundle = new Bundle();
        ListPickerDialog thisDialog = ListPickerDialog.newInstance();

        // Put data in Bundle
        bundle.putBoolean("AUTO_EMPTY_RETURN_FLG", emlpyBox);
        // The mode is stored as a Serializable, so the dialog must read it back with the same key
        // and type.
        bundle.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.URL_LIST_MODE);

        thisDialog.setArguments(bundle);

        thisDialog.show(getParentFragmentManager());
    }

    /**
     * Displays the URL input dialog with a maximum text length of 50
     * that does not accept an empty string.
     * <ol>
     * <li>Gets the texts from the theme string resources.</li>
     * <li>Shows the {@link TextInputDialog}.</li>
     * </ol>
     */
    private void showTextInputDialog() {
        // Debug method call
        DebugLog.logMethod();

        // Create a new fragment instance
        Bundle bundle = new Bundle();
        TextInputDialog inputDialog = TextInputDialog.newInstance();

        // Put data in Bundle
        bundle.putString("TITLE_NAME", appHelper.getThemeString(requireActivity().getTheme(),
                ResourceIds.urlInputTitle));
        bundle.putString("MESSAGE_NAME", appHelper.getThemeString(requireActivity().getTheme(),
                ResourceIds.urlInputMessage));
        bundle.putString("INPUT_TITLE_TEXT", appHelper.getThemeString(requireActivity().getTheme(),
                ResourceIds.urlInputLabel));
        bundle.putString("INPUT_HELP_TEXT", appHelper.getThemeString(requireActivity().getTheme(),
                ResourceIds.urlInputHelp));
        bundle.putString("SET_OK_BUTTON_TEXT", appHelper.getThemeString(requireActivity().getTheme(),
                ResourceIds.okButton));
        // Input is capped at 50 characters, empty text is rejected, and the input button id is 1.
        bundle.putInt("MAX_TEXT_LENGTH", 50);
        bundle.putBoolean("EMPTY_CHECK_FLG", true);
        bundle.putInt("INPUT_BTN_ID", 1);
        bundle.putBoolean("CANCEL_FLG_NAME", true);

        inputDialog.setArguments(bundle);

        inputDialog.show(getParentFragmentManager());
    }

    /**
     * Opens the {@link EntryEditDialog} in contact list mode for the given text.
     */
    private void showContactList(String filePath) {
        // Debug method call
        DebugLog.logMethod();

        // Create a new fragment instance
        EntryEditDialog dialog = EntryEditDialog.newInstance();
        Bundle bundle = new Bundle();
        // Put data in Bundle
        bundle.putInt("SETTING_MODE_BUNDLE_NAME", 0);
        bundle.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.CONTACT_LIST_MODE);
        bundle.putString("PATH_NAME", filePath);
        bundle.putBoolean("SETTING_BUTTON_BUNDLE_NAME", false);

        dialog.setArguments(bundle);

        dialog.show(getParentFragmentManager());
    }

    /**
     * Opens the {@link EntryEditDialog} in URL list mode for the current page,
     * or shows a toast when the URL table has reached its limit of 100.
     */
    private void showUrlDetail() {
        // Debug method call
        DebugLog.logMethod();

        TrashDatabase trashDatabase = new TrashDatabase(requireActivity());

        // The URL detail dialog opens only while the urlDetail table is not large. Otherwise the
        // limit message is shown with the number 100 filled in.
        if (!trashDatabase.isTableLarge("urlDetail")) {

            // Create a new fragment instance
            EntryEditDialog dialog = EntryEditDialog.newInstance();
            Bundle bundle = new Bundle();
            // Put data in Bundle
            bundle.putInt("SETTING_MODE_BUNDLE_NAME", 0);
            bundle.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.URL_LIST_MODE);
            bundle.putString("TITLE_NAME", webView.getTitle());
            bundle.putString("PATH_NAME", webView.getUrl());
            bundle.putBoolean("SETTING_BUTTON_BUNDLE_NAME", false);

            dialog.setArguments(bundle);

            dialog.show(getParentFragmentManager());

        } else {
            appHelper.showToast(
                    appHelper.formatFragmentArgs(this,
                            ResourceIds.urlLimitMessage, new String[]{String.valueOf(100)}),
                    1,
                    requireActivity()
            );
        }

        // Closed after both branches, so the database is released whether or not the dialog was
        // shown.
        trashDatabase.closeDatabase();
    }

    /**
     * Shows a {@link ChoiceDialog} with the return type options for the given text.
     */
    public void showFileChooser(String actionString) {
        // Debug method call
        DebugLog.logMethod();

        // Create a new fragment instance
        ChoiceDialog dialog = ChoiceDialog.newInstance();

        dialog.newChoiceDialogWithPrimaryText(
                dialog, 2,
                appHelper.getThemeString(requireActivity().getTheme(), ResourceIds.choiceDialogTitle),
                Constants.ReturnType.getOptionIds(),
                Constants.toLabels(Constants.ReturnType.getOptionLabelIds(),
                        requireContext()),
                null,
                Constants.ReturnType.getOptionValues(),
                null,
                actionString
        );

        dialog.show(getParentFragmentManager());
    }

    /**
     * Passes the given URL to the helper's e-mail action.
     */
    public void shareUrl(String url) {
        // Debug method call
        DebugLog.logMethod();

        appHelper.sendEmail(
                url,
                null,
                null,
                this,
                requireContext()
        );
    }

    // SECTION 3: STORAGE PERMISSIONS
    /**
     * Request source - Utility method to check storage permission state.
     * <ul>
     *     <li>Check if storage permission is not granted.</li>
     *     <li>Show dedicated dialog for requesting access.</li>
     * </ul>
     *
     * @return Boolean result of whether we have permission already.
     */
    public boolean checkStoragePermission() {
        // Debug method call
        DebugLog.logMethod();

        // Returns false after showing the dialog. The permission dialog result only shows a toast,
        // so the caller must try again itself.
        if (!appHelper.hasPermission(requireContext(), Constants.PermissionType.WRITE_EXTERNAL_STORAGE)) {
            // Prompt-user to enable those permissions using dialog
            showPermissionDialog(Constants.PermissionType.WRITE_EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the {@link PermissionDialog} for the given permission type.
     *
     * @param permissionType Permission to request
     */
    private void showPermissionDialog(Constants.PermissionType permissionType) {
        // Debug method call
        DebugLog.logMethod();

        Bundle bundle = new Bundle();
        PermissionDialog dialog = PermissionDialog.newInstance();

        // The permission dialog gets false here, while the URL input dialog gets true for the same
        // key.
        bundle.putBoolean("CANCEL_FLG_NAME", false);
        bundle.putInt("INPUT_PRIMARY_DATA", permissionType.getValue());

        dialog.setArguments(bundle);

        dialog.show(getParentFragmentManager());
    }

    // SECTION 4: HELPERS
    /**
     * Goes back in the WebView history if possible.
     *
     * @return {@code true} if the WebView went back
     */
    public boolean goBack() {
        // Debug method call
        DebugLog.logMethod();

        // Returns false when there is no history, so the caller can handle back itself.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Loads the URL passed in the arguments.
     * <p>
     * If no URL is provided, opens the URL list, returning automatically
     * when the list is empty.
     */
    private void loadInitialUrl() {
        // Debug method call
        DebugLog.logMethod();

        // Get URL from arguments
        String userSetUrl = requireArguments().getString("INPUT_URL_BUNDLE_NAME", null);

        // Null and "" are treated alike. The list opens with automatic empty return, and its empty
        // result comes back through onFileListResult with RETURN_EMPTY_FLG to open the URL input
        // dialog.
        if (userSetUrl == null || "".equals(userSetUrl)) {
            // Open the URL list for user selection
            showUrlListFragment(true);
        } else {
            openUrl(userSetUrl);
        }
    }

    /**
     * Logs the event and opens a URL through the helper, falling back
     * to the WebView when the helper does not open it.
     *
     * @param url Actual url contained as a string to be loaded in the WebView
     */
    private void openUrl(String url) {
        // Debug method call
        DebugLog.logMethod();

        // Every open logs BROWSER_BUTTON_1 with 0. A URL typed into the input dialog has already
        // logged the same event with 1, so that path records two events.
        analytics.logEvent(AnalyticsLogger.LogEvent.BROWSER_BUTTON_1, 0);

        // When isBrowserNotDomestic is false the WebView is used directly. Otherwise the helper
        // gets the URL first, and the WebView is the fallback only when the helper returns false.
        if (!appHelper.isBrowserNotDomestic(requireContext())) {
            showWebView(url);
        } else {
            if (!appHelper.openUrl(url, this, permissionLauncher, requireContext())) {
                showWebView(url);
            }
        }
    }

    /**
     * Loads the URL in the WebView and shows it in place of the placeholder.
     *
     * @param url {@link String} the URL to load.
     */
    private void showWebView(String url) {
        // Debug method call
        DebugLog.logMethod();

        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
        // The placeholder is hidden only after the load has started and the WebView has been made
        // visible.
        placeholderText.setVisibility(View.GONE);
        navButtons.setEnabled(true);
    }
}

/*
 * Hosts the option screens in one fragment container and routes the intent that opened it. Shared
 * plain text is read as a phone number when the tell flag is set and as a URL otherwise. A shared
 * stream is read as a file, a zip path as a backup import, and an entry-dialog request as an empty
 * new entry. Each route picks a page with showFragmentForOption and then opens an EntryEditDialog
 * or BackupDialogFragment over it. Before that, the STARTED_APP preference is checked: if it is
 * not set, onboarding is launched and this activity finishes. Back goes from a sub page to the
 * option list, or to the activity named by the before-display extra, and from the list to the main
 * menu.
 */
package com.evretor.trashmanagement.display.option;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.model.TrashDatabase;
import app.options.ItemListFragment;
import app.options.OptionListFragment;
import app.options.ReminderSettingsFragment;
import app.options.SettingsFragment;
import app.options.WidgetSettingsFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import resources.ThemeAttrs;
import dialogs.BackupDialogFragment;
import dialogs.EntryEditDialog;
import dialogs.TextDialog;

public class OptionActivity extends BaseActivity {

    /**
     * Returns true when STARTED_APP is not set, after launching onboarding with the import path
     * and error flag as extras and finishing this activity. Callers must stop on true because the
     * activity is already finishing. When the flag is set it does nothing and returns false.
     */
    private boolean redirectImportIfNotStarted(String importPath, boolean isImportError) {
        DebugLog.logMethod();

        if (!settingsStore.isFlagged(Preferences.PrefKey.STARTED_APP)) {
            Intent intent = navigator.new IntentFactory(this).onBoardingIntent();

            intent.putExtra("INTENT_IMPORT_ERROR_FLG_BUNDLE_NAME", isImportError);
            intent.putExtra("INTENT_IMPORT_PATH_BUNDLE_NAME", importPath);

            startActivity(intent);

            finish();

            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Same started-app check with no path. The import-error branch calls it with true, and
     * redirectIfNotStarted calls it with false.
     */
    private boolean redirectImportError(boolean isImportError) {
        DebugLog.logMethod();

        return redirectImportIfNotStarted(null, isImportError);
    }

    /**
     * Used by both the on-screen back button and the hardware back key. On a sub page it closes an
     * open drawer, otherwise leaves through openBeforeDisplay, otherwise returns to the option
     * list (option 0). On the option list, or with an empty container, it opens the main menu and
     * finishes.
     */
    private void handleBack() {
        DebugLog.logMethod();

        // The keyboard is hidden first so it does not stay up over the next page or screen.
        hideKeyboard();

        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);

        if (fragment != null && !(fragment instanceof OptionListFragment)) {
            if (super.isDrawerOpen()) {
                super.closeDrawer();
            }
            else if (!openBeforeDisplay()) {
                showFragmentForOption(0);
            }
        }
        else {
            Intent intent = navigator.new IntentFactory(this).mainMenuIntent();

            startActivity(intent);

            finish();
        }
    }

    /**
     * Shows a TextDialog that cannot be cancelled, with the themed message title. requestCode is
     * passed in as INPUT_BTN_ID.
     */
    private void showMessageDialog(int requestCode, String message) {
        DebugLog.logMethod();

        Bundle bundle = new Bundle();
        TextDialog dialog = TextDialog.newInstance();

        bundle.putString("TITLE_NAME", navigator.getThemeString(getTheme(), ThemeAttrs.messageTitle));
        bundle.putString("MESSAGE_NAME", message);
        bundle.putInt("INPUT_BTN_ID", requestCode);
        bundle.putBoolean("CANCEL_FLG_NAME", false);

        dialog.setArguments(bundle);
        dialog.showWithInput(getSupportFragmentManager(), true);
    }

    /**
     * Opens the add-entry dialog in file-list mode, prefilled with path (null gives an empty
     * entry). If the app is not started, redirectIfNotStarted has already launched onboarding and
     * finished, so only a toast follows.
     */
    private void showFileDetail(String path) {
        DebugLog.logMethod();

        if (redirectIfNotStarted()) {
            navigator.showShortToast(navigator.getThemeString(getTheme(), ThemeAttrs.appNotStarted), this);
        }
        else {
            TrashDatabase database = new TrashDatabase(this);

            // When TrashDatabase reports the fileDetail table as large, a toast with 100 inserted
            // into the themed limit text is shown instead of the dialog.
            if (database.isTableLarge("fileDetail")) {
                navigator.showToast(navigator.formatThemeArgs(getTheme(), ThemeAttrs.listLimitReached, new String[]{String.valueOf(100)}),
                        1, this);
            }
            else {
                Bundle bundle = new Bundle();
                EntryEditDialog dialog = EntryEditDialog.newInstance();

                bundle.putInt("SETTING_MODE_BUNDLE_NAME", 0);
                bundle.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.FILE_LIST_MODE);
                bundle.putString("PATH_NAME", path);

                dialog.setArguments(bundle);
                dialog.showWithInput(getSupportFragmentManager(), true);
            }

        }
    }

    /**
     * Same flow as showFileDetail, but for the contactDetail table in contact-list mode. The
     * number goes under PATH_NAME and the dialog's setting-button flag is false.
     */
    private void showContactDetail(String number) {
        DebugLog.logMethod();

        if (redirectIfNotStarted()) {
            navigator.showShortToast(navigator.getThemeString(getTheme(), ThemeAttrs.appNotStarted), this);
        }
        else {
            TrashDatabase database = new TrashDatabase(this);

            if (database.isTableLarge("contactDetail")) {
                navigator.showToast(navigator.formatThemeArgs(getTheme(), ThemeAttrs.listLimitReached, new String[]{String.valueOf(100)}),
                        1, this);
            }
            else {
                Bundle bundle = new Bundle();
                EntryEditDialog dialog = EntryEditDialog.newInstance();

                bundle.putInt("SETTING_MODE_BUNDLE_NAME", 0);
                bundle.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.CONTACT_LIST_MODE);
                bundle.putString("PATH_NAME", number);
                bundle.putBoolean("SETTING_BUTTON_BUNDLE_NAME", false);

                dialog.setArguments(bundle);
                dialog.showWithInput(getSupportFragmentManager(), true);
            }
        }
    }

    /**
     * Same flow again for the urlDetail table in URL-list mode, with the dialog's setting-button
     * flag false.
     */
    private void showUrlDetail(String url) {
        DebugLog.logMethod();

        if (redirectIfNotStarted()) {
            navigator.showShortToast(navigator.getThemeString(getTheme(), ThemeAttrs.appNotStarted), this);
        }
        else {
            TrashDatabase database = new TrashDatabase(this);

            if (database.isTableLarge("urlDetail")) {
                navigator.showToast(navigator.formatThemeArgs(getTheme(), ThemeAttrs.listLimitReached, new String[]{String.valueOf(100)}),
                        1, this);
            }
            else {
                Bundle bundle = new Bundle();
                EntryEditDialog dialog = EntryEditDialog.newInstance();

                bundle.putInt("SETTING_MODE_BUNDLE_NAME", 0);
                bundle.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.URL_LIST_MODE);
                bundle.putString("PATH_NAME", url);
                bundle.putBoolean("SETTING_BUTTON_BUNDLE_NAME", false);

                dialog.setArguments(bundle);
                dialog.showWithInput(getSupportFragmentManager(), true);
            }
        }
    }

    /**
     * Shows the page named by the intent's OPTION_MENU_BUNDLE_NAME extra (0, the option list, when
     * it is absent), then runs checkNotice. It shows nothing when the app is not started, because
     * the redirect has already finished this activity.
     */
    private void showDefaultOption() {
        DebugLog.logMethod();

        if (redirectIfNotStarted()) {
            return;
        }

        showFragmentForOption(getIntent().getIntExtra("OPTION_MENU_BUNDLE_NAME", 0));

        checkNotice(this);
    }

    /**
     * Started-app check with no import data. A true result means onboarding was launched and this
     * activity is finishing.
     */
    private boolean redirectIfNotStarted() {
        DebugLog.logMethod();

        return redirectImportError(false);
    }

    /**
     * Swaps in an ItemListFragment for listMode without changing the header or the floating
     * button, which only showFragmentForOption sets.
     */
    public void showListFragment(Constants.ListMode listMode) {
        DebugLog.logMethod();

        Fragment fragment = new ItemListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("LIST_MODE_BUNDLE_NAME", listMode);
        fragment.setArguments(bundle);

        navigator.showFragment(ResourceIds.fragmentContainer, fragment, this);
    }

    /**
     * Dismisses the dialog shown over this screen under the dialogs' common tag, if one is there.
     */
    public void closeCurrentFragment() {
        DebugLog.logMethod();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SHOW_DIALOG_TAG");
        // The instanceof test also fails on null, so nothing happens when no fragment has that
        // tag.
        if (fragment instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) fragment).dismiss();
        }
    }

    /**
     * Reads INTENT_BEFORE_DISPLAY_ID to decide where back leads. BROWSER, IMAGE or CONTACT start
     * the matching activity and finish, and NONE only finishes. It returns true whenever the extra
     * is present, which makes handleBack skip the option list, and false when it is absent.
     */
    public boolean openBeforeDisplay() {
        DebugLog.logMethod();

        AppHelper.IntentFactory factory = navigator.new IntentFactory(this);
        Intent intent = null;
        Constants.ActivityType actId = (Constants.ActivityType) getIntent().getSerializableExtra("INTENT_BEFORE_DISPLAY_ID");

        if (actId != null) {
            switch (actId) {
                case BROWSER:
                    intent = factory.browserIntent();

                    break;
                case IMAGE:
                    intent = factory.imageViewerIntent();

                    break;
                case CONTACT:
                    intent = factory.contactIntent();

                    break;
                case NONE:
                    finish();

                    return true;
                default:
                    // Do nothing
            }

            startActivity(intent);

            finish();

            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Opens url in the browser activity built by the intent factory, then finishes so this screen
     * is not left behind it.
     */
    public void openPath(String url) {
        DebugLog.logMethod();

        AppHelper.IntentFactory factory = navigator.new IntentFactory(this);

        Intent intent = factory.browserIntentWithUrl(url);

        startActivity(intent);

        finish();
    }

    /**
     * Maps an option id to a page and a header type: 1 is settings, 2 reminder settings, 3 widget
     * settings, and 4 to 7 an ItemListFragment in URL, file, contact or reminder list mode. Any
     * other value, including 0, gives the option list with the SETTING_LIST header.
     */
    public void showFragmentForOption(int optionId) {
        DebugLog.logMethod();

        Constants.ActivityType actId;
        Fragment fragment;
        Bundle args = new Bundle();
        // The floating button needs a non-zero id, easy mode off and the primary config flag
        // unset. For example, optionId 4 with easy mode off and the flag unset gives true, while
        // optionId 0 always gives false.
        boolean showFab = !navigator.isEasyMode(this) && optionId != 0 && !systemState.isPrimaryConfigFlag();

        switch (optionId) {
            case 1:
                actId = Constants.ActivityType.SETTING_APP;
                fragment =  new SettingsFragment();

                break;
            case 2:
                actId = Constants.ActivityType.SETTING_ALERT;
                fragment =  new ReminderSettingsFragment();

                break;
            case 3:
                actId = Constants.ActivityType.SETTING_WIDGET;
                fragment =  new WidgetSettingsFragment();

                // Widget settings get the help flag only when the before-display extra is NONE;
                // any other or missing value leaves the fragment with no arguments.
                if ((Constants.ActivityType) getIntent().getSerializableExtra("INTENT_BEFORE_DISPLAY_ID") == Constants.ActivityType.NONE) {
                    args.putBoolean("WIDGET_HELP_FLG_BUNDLE_NAME", true);

                    fragment.setArguments(args);
                }

                break;
            case 4:
                actId = Constants.ActivityType.SETTING_HP;
                fragment = new ItemListFragment();
                args.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.URL_LIST_MODE);

                fragment.setArguments(args);

                break;
            case 5:
                actId = Constants.ActivityType.SETTING_FILE;
                fragment = new ItemListFragment();
                args.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.FILE_LIST_MODE);

                fragment.setArguments(args);

                break;
            case 6:
                actId = Constants.ActivityType.SETTING_CONTACT;
                fragment = new ItemListFragment();
                args.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.CONTACT_LIST_MODE);

                fragment.setArguments(args);

                break;
            case 7:
                actId = Constants.ActivityType.SETTING_REMINDER;
                fragment = new ItemListFragment();
                args.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.REMINDER_LIST_MODE);

                fragment.setArguments(args);

                break;
            default:
                actId = Constants.ActivityType.SETTING_LIST;
                fragment =  new OptionListFragment();

                break;

        }

        super.setFloatingButtonVisible(showFab);
        super.setHeader(actId);

        // The button visibility and header above are set before the page is swapped in.
        navigator.showFragmentAnimated(ResourceIds.fragmentContainer, fragment, this, false);
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, this);

        int id = view.getId();

        // Only the back button is handled here; every other click goes to BaseActivity.
        if (id == ResourceIds.backButton) {
            handleBack();
        }
        else {
            super.onClick(view);
        }
    }

    /**
     * Tells the current container fragment to show its panes in easy mode and hide them otherwise.
     * It then refreshes the option list if its span changed or, for an item list, dismisses its
     * popup and reloads it from settings.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.logMethod();

        super.onConfigurationChanged(newConfig);

        int action = navigator.isEasyMode(this) ? View.VISIBLE : View.GONE;
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer);

        if (fragment != null) {
            fragment.updatePanesAt(action);
        }

        if (getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer) instanceof OptionListFragment) {
            ((OptionListFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer)).refreshIfSpanChanged();
        }
        else if (getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer) instanceof ItemListFragment) {
            ((ItemListFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer)).dismissPopup();
            ((ItemListFragment) getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer)).refreshOnSettingsChange();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();

        super.onCreate(savedInstanceState);

        super.setContentLayout(LayoutIds.activityOption);
        super.setHeader(Constants.ActivityType.SETTING_LIST);

        // In sample mode the option screens never open: a toast is shown, the main menu is
        // started, and onCreate stops.
        if (navigator.isSampleMode(this)) {
            navigator.showToast(navigator.getThemeString(getTheme(), ThemeAttrs.sampleModeRestricted),
                    1, this);

            Intent intent = navigator.new IntentFactory(this).mainMenuIntent();

            startActivity(intent);

            finish();

            return;
        }

        Intent intent = getIntent();
        Bundle extra = intent.getExtras();

        if (extra != null) {
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                String intentType = intent.getType();

                // A missing or empty type falls through to showDefaultOption at the end.
                if (intentType == null || "".equals(intentType)) {
                    // Do nothing
                }
                else if ("text/plain".equals(intentType)) {
                    // The tell flag marks the text as a phone number; without it the text is taken
                    // from EXTRA_TEXT as a URL.
                    if (intent.getBooleanExtra("INTENT_TELL_FLG_BUNDLE_NAME", false)) {
                        String number = intent.getStringExtra("INTENT_TELL_BUNDLE_NAME");

                        if (number == null || "".equals(number)) {
                            // Do nothing
                        } else {
                            // The contact list page is shown first so the entry dialog opens over
                            // it. An empty number falls through to the default page.
                            showFragmentForOption(6);
                            showContactDetail(number);

                            return;
                        }
                    }
                    else {
                        // URL sharing is refused in easy mode with a toast, and the default page
                        // is shown instead.
                        if (navigator.isEasyMode(this)) {
                            navigator.showShortToast(navigator.getThemeString(getTheme(), ThemeAttrs.easyModeRestricted), this);

                            showDefaultOption();

                            return;
                        }

                        String url = extra.getString(Intent.EXTRA_TEXT);

                        if (url == null || "".equals(url)) {
                            // Do nothing
                        }
                        else {
                            showFragmentForOption(4);
                            showUrlDetail(url);

                            return;
                        }
                    }
                }
                else if (intent.getBooleanExtra("INTENT_IMPORT_FLG_BUNDLE_NAME", false)) {
                    String importPath = intent.getStringExtra("INTENT_IMPORT_PATH_BUNDLE_NAME");

                    // A missing path, or one whose extension does not contain zip, is an import
                    // error: an extension of zip passes, while txt or a null path fails. Before
                    // the app is started, the error goes to onboarding; otherwise an error dialog
                    // opens and the default page is shown.
                    if (importPath == null || importPath.isEmpty()
                            || !navigator.getFileExtension(importPath).contains("zip")) {
                        if (redirectImportError(true)) {
                            return;
                        }

                        showMessageDialog(1,
                                navigator.getThemeString(getTheme(), ThemeAttrs.importFileError));

                        showDefaultOption();
                    }
                    else {
                        // A valid path before the app is started is handed to onboarding with the
                        // error flag false.
                        if (redirectImportIfNotStarted(importPath, false)) {
                            return;
                        }

                        // The default page is shown first so the backup dialog, given EXPORT_FLG
                        // true and the import path, sits on top of it.
                        showDefaultOption();

                        BackupDialogFragment backupDialog = BackupDialogFragment.newInstance();

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("EXPORT_FLG", true);
                        bundle.putString("INIT_IMPORT_PATH", importPath);
                        backupDialog.setArguments(bundle);
                        backupDialog.showWithInput(getSupportFragmentManager(), true);

                        return;
                    }
                }
                else {
                    // Any other shared type is treated as a file stream: option 5 is shown, the
                    // URI is resolved to a path, and the file entry dialog is opened.
                    Uri uri = extra.getParcelable(Intent.EXTRA_STREAM);

                    if (uri == null || "".equals(uri.toString())) {
                        // Do nothing
                    }
                    else {
                        showFragmentForOption(5);

                        String path = navigator.getFilePathFromUri(uri, this);

                        // An unresolvable URI replaces the file list with the page named by
                        // OPTION_MENU_BUNDLE_NAME, or the option list if that extra is absent.
                        if (path == null) {
                            showDefaultOption();
                        }
                        else {
                            if (navigator.isEasyMode(this)) {
                                navigator.showShortToast(navigator.getThemeString(getTheme(), ThemeAttrs.easyModeRestricted), this);

                                showDefaultOption();

                                return;
                            }

                            showFileDetail(path);
                        }

                        return;
                    }
                }
            }
            else if (extra.getBoolean("INTENT_ENTRY_DIALOG_BUNDLE_NAME", false)) {
                int optionMenu = extra.getInt("OPTION_MENU_BUNDLE_NAME", 0);

                if (optionMenu == 4) {
                    showFragmentForOption(4);
                    showUrlDetail(null);

                    return;
                }
                else if (optionMenu == 5) {
                    showFragmentForOption(5);
                    showFileDetail(null);

                    return;
                }
                else if (optionMenu == 6) {
                    showFragmentForOption(6);
                    showContactDetail(null);

                    return;
                }
            }
        }

        // Reached when no branch returned: no extras, an empty share, a missing type, or an
        // unhandled entry-dialog id.
        showDefaultOption();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        DebugLog.logMethod();

        // Back is consumed on key up and sent through handleBack, so the default back behaviour
        // does not run. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();

            return true;
        }
        else {
            return super.onKeyUp(keyCode, keyEvent);
        }
    }

}

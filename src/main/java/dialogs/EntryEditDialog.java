/*
 * Lets the user create or edit one saved entry (a file, a URL or a phone contact), chosen by the
 * list mode in the fragment arguments, and writes it to TrashDatabase. onCreateDialog binds the
 * views, loads an existing record when the setting mode is nonzero, shapes the form for the mode
 * and may open an input-method choice at once. Follow-up dialogs (choices, text input, voice
 * input, permissions, trash selection) report back through fragment-result listeners, and the two
 * activity-result launchers return picked or captured files. Many steps are staged in the
 * inherited resultTag and stateCode and then run by calling onResume, which shows the matching
 * dialog or error and clears both. A successful save may chain to a trash-selection dialog before
 * finishWithResult closes the dialog and notifies the host.
 */
package dialogs;

import android.view.Gravity;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import activity.contract.PassThroughContract;

import app.base.BaseActivity;
import app.base.InputDialogFragment;

import app.choicedialog.ChoiceDialog;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.InputValidator;

import app.model.CallRecord;
import app.model.FileRecord;
import app.model.TrashDatabase;
import app.model.UrlBookmark;

import app.resources.AppStringId;
import app.resources.LayoutIds;
import resources.StringResIds;
import resources.ViewIds;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomSettingLinearLayout;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.option.OptionActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click and key listener for the form's icons, buttons and edit fields; any click
 * it does not handle is passed to InputDialogFragment.onClick.
 */
public class EntryEditDialog extends InputDialogFragment implements View.OnClickListener, View.OnKeyListener {
    /**
     * Path of the file the entry will point to, or null when nothing usable is picked. In edit
     * mode it starts as the stored path; after a pick it is the path resolved from the returned
     * Uri. validateInputs and saveFileEntry both read it.
     */
    private String selectedPath;
    /**
     * Stored path of the record being edited, set only by loadFileEntry; saveFileEntry deletes
     * this file after a new pick has been copied.
     */
    private String pendingPath;
    /**
     * Read from the LIST_MODE_BUNDLE_NAME argument; it selects the layout, validation, save target
     * and every per-mode switch below.
     */
    private Constants.ListMode listMode;
    /**
     * The codeSlot values are stored in stateCode and read back by number in
     * onResume.
     */
    private final int codeSlot1 = 1;
    private final int codeSlot2 = 2;
    private final int codeSlot3 = 3;
    private final int codeSlot4 = 4;
    private final int codeSlot5 = 5;
    private final int codeSlot6 = 6;
    private final int codeSlot7 = 7;
    private final int codeSlot8 = 8;
    private final int codeSlot9 = 9;
    private final int codeSlot10 = 10;
    private final int codeSlot11 = 11;
    /**
     * Serves both the GET_CONTENT document picker and the camera capture intent, so
     * onFileChooserResult tells the two apart by whether the result carries data.
     */
    final ActivityResultLauncher fileChooserLauncher;
    /**
     * Serves only the PICK_IMAGES picker reached from the image/PDF choice.
     */
    final ActivityResultLauncher imagePickerLauncher;
    private CustomTextView titleLabel;
    private CustomTextView messageView;
    private CustomTextView contactLabelView;
    private CustomTextView extraLabelView;
    private EditText titleEdit;
    private EditText valueEdit;
    private EditText extraEdit;
    private CheckBox includeCheckBox;
    private CustomSettingLinearLayout titleLayout;
    private CustomSettingLinearLayout valueLayout;
    private CustomSettingLinearLayout extraLayout;
    private LinearLayout pickLayout;
    private CustomButton actionButton;
    private CustomButton saveButton;
    /**
     * MediaStore row that launchCamera creates as the capture target; onFileChooserResult falls
     * back to it when the result intent has no data string.
     */
    private Uri cameraUri;
    /**
     * Set when a new entry starts from an accepted PATH_NAME, or when either launcher returns
     * RESULT_OK. In edit mode it decides whether saveFileEntry copies selectedPath anew or keeps
     * the stored path.
     */
    private boolean pathVerified = false;
    /**
     * 0 means a new entry. Any other value means edit mode, where INPUT_PRIMARY_DATA holds the id
     * of the record to load and update.
     */
    private int settingMode = 0;

    /**
     * Both launchers are registered in the constructor because AndroidX requires
     * registerForActivityResult before the fragment reaches the created state. Each callback casts
     * the contract's output to ActivityResult.
     */
    public EntryEditDialog() {
        this.fileChooserLauncher = this.registerForActivityResult(new PassThroughContract(), result -> this.onFileChooserResult((ActivityResult)result));
        this.imagePickerLauncher = this.registerForActivityResult(new PassThroughContract(), result -> this.onImagePickerResult((ActivityResult)result));
    }

    /**
     * Sets no arguments. The caller must supply them with setArguments before showing, because
     * onCreateDialog reads LIST_MODE_BUNDLE_NAME from getArguments without a null check.
     */
    public static EntryEditDialog newInstance() {
        DebugLog.logMethod();
        return new EntryEditDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        // The base dialog is wrapped in the entry layout, registered under
        // FILE_ENTRY_DIALOG_REQUEST_KEY, and given its shared buttons before any view here is
        // looked up.
        Dialog d = super.onCreateDialog(savedInstanceState);
        d = super.bindButtons(super.setContentLayout(LayoutIds.fileEntryDialog, d, "FILE_ENTRY_DIALOG_REQUEST_KEY"));
        // The argument must hold a ListMode; a missing value would make the switch below throw on
        // null.
        this.listMode = (Constants.ListMode)this.getArguments().get("LIST_MODE_BUNDLE_NAME");
        switch (this.listMode) {
            case FILE_LIST_MODE: {
                super.showActionButton(HelpDialog.helpDialogFileSetting);
                break;
            }
            case URL_LIST_MODE: {
                super.showActionButton(HelpDialog.helpDialogHpSetting);
                break;
            }
            case CONTACT_LIST_MODE: {
                super.showActionButton(HelpDialog.helpDialogContactSetting);
            }
        }
        // Views must be bound before the load methods below, which write into titleEdit,
        // valueEdit, extraEdit and the checkbox.
        this.bindViews(d);
        BaseBundle args = this.getArguments();
        if (args != null) {
            this.settingMode = args.getInt("SETTING_MODE_BUNDLE_NAME");
            // Mode 0 is a new entry and only relabels the save button. Any other mode loads the
            // record whose id is INPUT_PRIMARY_DATA and labels the button as an update.
            if (this.settingMode == 0) {
                this.saveButton.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.registerButton));
            } else {
                switch (this.listMode) {
                    case FILE_LIST_MODE: {
                        this.loadFileEntry(args.getInt("INPUT_PRIMARY_DATA"));
                        break;
                    }
                    case URL_LIST_MODE: {
                        super.showActionButton(HelpDialog.helpDialogHpSetting);
                        this.loadUrlEntry(args.getInt("INPUT_PRIMARY_DATA"));
                        break;
                    }
                    case CONTACT_LIST_MODE: {
                        this.loadContactEntry(args.getInt("INPUT_PRIMARY_DATA"));
                        break;
                    }
                }
                this.saveButton.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.updateButton));
            }
        }
        // configureMode runs after loading and after settingMode is set, because it reads
        // settingMode for the URL texts. In edit mode each of its cases stops before the new-entry
        // prefill, so the loaded values stay.
        d = this.configureMode(d);
        // Outside easy mode, a new URL or contact entry opens the input-method choice at once
        // unless SETTING_BUTTON_BUNDLE_NAME is false. The ids 8 and 6 mark this opening choice:
        // cancelling it makes onChoiceResult dismiss the whole dialog. File mode opens nothing
        // here.
        if (!this.navigator.isEasyMode(this.getActivity())) {
            if (this.settingMode == 0 && args.getBoolean("SETTING_BUTTON_BUNDLE_NAME", true)) {
                ChoiceDialog dialog;
                switch (this.listMode) {
                    case CONTACT_LIST_MODE: {
                        dialog = ChoiceDialog.newInstance();
                        String title = this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactInputChoiceTitle);
                        boolean easyMode = this.navigator.isEasyMode(this.getContext());
                        Constants.ContactInputType inputType = Constants.ContactInputType.PASTE;
                        // The opening contact choice passes false and PASTE to the
                        // ContactInputType lookups, while the action button's choice passes true
                        // and DIRECT, so the two lists can differ.
                        dialog.newChoiceDialogWithImages(dialog, 8, title, Constants.ContactInputType.getItemIds(easyMode, false, inputType), Constants.toTexts(Constants.ContactInputType.getLabelIds(this.navigator.isEasyMode(this.getContext()), false, inputType), this.getActivity()), Constants.toTexts(Constants.ContactInputType.getDescriptionIds(this.navigator.isEasyMode(this.getContext()), false, inputType), this.getActivity()), Constants.ContactInputType.getIconIds(this.navigator.isEasyMode(this.getContext()), false, inputType));
                        dialog.show(this.getChildFragmentManager());
                        break;
                    }
                    case URL_LIST_MODE: {
                        dialog = ChoiceDialog.newInstance();
                        dialog.newChoiceDialogWithImages(dialog, 6, this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlInputChoiceTitle), Constants.UrlInputType.getItemIds(Constants.UrlInputType.PASTE), Constants.toTexts(Constants.UrlInputType.getLabelIds(Constants.UrlInputType.PASTE), this.getActivity()), Constants.toTexts(Constants.UrlInputType.getDescriptionIds(Constants.UrlInputType.PASTE), this.getActivity()), Constants.UrlInputType.getIconIds(Constants.UrlInputType.PASTE));
                        dialog.show(this.getChildFragmentManager());
                    }
                }
            }
        }
        // Listeners are registered on the child fragment manager, where every follow-up dialog is
        // shown, with this fragment as lifecycle owner.
        this.registerResultListeners();
        return d;
    }

    /**
     * Looks up each view of the entry layout. It attaches this fragment as click listener to the
     * two voice icons, the pick row, the action button and the save button, and as key listener to
     * the three edit fields.
     */
    private void bindViews(Dialog dialog) {
        DebugLog.logMethod();
        this.titleLabel = dialog.findViewById(ViewIds.dialogEntryTitle);
        dialog.findViewById(ViewIds.entryFileTitleIcon).setOnClickListener(this);
        dialog.findViewById(ViewIds.entryFileMessage2Icon).setOnClickListener(this);
        this.messageView = dialog.findViewById(ViewIds.entryFileMessage);
        this.titleEdit = dialog.findViewById(ViewIds.entryFileTitleEdit);
        this.titleEdit.setOnKeyListener(this);
        this.contactLabelView = dialog.findViewById(ViewIds.entryValueLabel);
        this.valueEdit = dialog.findViewById(ViewIds.entryPathEdit);
        this.valueEdit.setOnKeyListener(this);
        this.extraLabelView = dialog.findViewById(ViewIds.entryMemoLabel);
        this.extraEdit = dialog.findViewById(ViewIds.entryMemoEdit);
        this.extraEdit.setOnKeyListener(this);
        this.includeCheckBox = dialog.findViewById(ViewIds.entryIncludeCheckBox);
        this.titleLayout = dialog.findViewById(ViewIds.entryTitleLayout);
        this.valueLayout = dialog.findViewById(ViewIds.entryPathLayout);
        this.extraLayout = dialog.findViewById(ViewIds.entryMemoLayout);
        this.pickLayout = dialog.findViewById(ViewIds.entryPickLayout);
        this.pickLayout.setOnClickListener(this);
        this.actionButton = dialog.findViewById(ViewIds.dialogEntryAction);
        this.actionButton.setOnClickListener(this);
        this.saveButton = dialog.findViewById(ViewIds.dialogSave);
        this.saveButton.setOnClickListener(this);
    }

    /**
     * Applies the per-mode labels, hints, input limits and visibility, then prefills a new entry
     * (setting mode 0) from the TITLE_NAME and PATH_NAME arguments. The contact label and the
     * action button are hidden first, so each case only turns on what it uses.
     */
    private Dialog configureMode(Dialog dialog) {
        DebugLog.logMethod();
        BaseBundle args = this.getArguments();
        this.titleLabel.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.entryTitleLabel));
        this.contactLabelView.setVisibility(View.GONE);
        this.actionButton.setVisibility(View.GONE);
        switch (this.listMode) {
            case FILE_LIST_MODE: {
                super.setTitleAndReturn(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileEntryDialogTitle), dialog);
                this.titleEdit.setHint(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileTitleHint));
                this.messageView.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileValueLabel));
                // In file mode the value field only shows a selected or not-selected label; the
                // real path lives in selectedPath, so typing in the field is disabled.
                this.valueEdit.setEnabled(false);
                this.valueEdit.setGravity(Gravity.CENTER);
                this.pickLayout.setVisibility(View.VISIBLE);
                this.extraLayout.setVisibility(View.GONE);
                this.actionButton.setVisibility(View.VISIBLE);
                this.actionButton.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileSelectButton));
                // Edit mode ends here, since the loaded record has already filled the fields.
                if (args.getInt("SETTING_MODE_BUNDLE_NAME") != 0) break;
                // A PATH_NAME argument lets a new file entry start with a file; an empty or
                // missing path leaves nothing selected.
                String path = args.getString("PATH_NAME", "");
                if (path == null || "".equals(path)) {
                    this.valueEdit.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileNotSelectedText));
                    this.selectedPath = null;
                    break;
                }
                // A path counts only if isReadableFile accepts it. A rejected path stages code 1,
                // which the first lifecycle call of onResume after dialog creation then shows as
                // the file-type error.
                if (this.isReadableFile(path, this.getActivity())) {
                    this.valueEdit.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileSelectedText));
                    this.selectedPath = path;
                    // Marks the starting file as a fresh pick, although saveFileEntry reads this
                    // flag only in edit mode.
                    this.pathVerified = true;
                    break;
                }
                this.valueEdit.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileNotSelectedText));
                this.selectedPath = null;
                break;
            }
            case URL_LIST_MODE: {
                super.setTitleAndReturn(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlEntryDialogTitle), dialog);
                this.titleEdit.setHint(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlTitleHint));
                this.messageView.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlValueLabel));
                // Caps typed or pasted URLs at 2050 characters.
                this.valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2050)});
                this.pickLayout.setVisibility(View.GONE);
                this.extraLayout.setVisibility(View.GONE);
                this.actionButton.setVisibility(View.VISIBLE);
                if (args.getBoolean("SETTING_BUTTON_BUNDLE_NAME", true)) {
                    this.actionButton.setVisibility(View.VISIBLE);
                } else {
                    this.actionButton.setVisibility(View.GONE);
                }
                // A new URL gets the input-method button text and hint, and an edited one gets the
                // paste button text. This matches onClick, which opens the choice for new entries
                // and the paste dialog otherwise.
                if (this.settingMode == 0) {
                    this.actionButton.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlInputButton));
                    this.valueEdit.setHint(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlValueHint));
                } else {
                    this.actionButton.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlPasteButton));
                    this.valueEdit.setHint(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlValueEditHint));
                }
                if (args.getInt("SETTING_MODE_BUNDLE_NAME") != 0) break;
                // A new URL entry may be prefilled from TITLE_NAME and PATH_NAME; each field is
                // set only when its argument is non-empty.
                String title = args.getString("TITLE_NAME", "");
                String url = args.getString("PATH_NAME", "");
                if (title != null && !"".equals(title)) {
                    this.titleEdit.setText(title);
                }
                if (url == null || "".equals(url)) break;
                this.valueEdit.setText(url);
                break;
            }
            case CONTACT_LIST_MODE: {
                super.setTitleAndReturn(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactEntryDialogTitle), dialog);
                this.titleEdit.setHint(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactTitleHint));
                this.contactLabelView.setVisibility(View.VISIBLE);
                this.messageView.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactValueLabel));
                // Input type 3 is InputType.TYPE_CLASS_PHONE. The 15-character LengthFilter also
                // applies to text set from code, so a longer paste is cut to 15 characters.
                this.valueEdit.setMaxEms(15);
                this.valueEdit.setInputType(3);
                this.valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                this.extraLayout.setVisibility(View.VISIBLE);
                this.extraLabelView.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactMemoLabel));
                this.extraEdit.setHint(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactMemoHint));
                this.pickLayout.setVisibility(View.GONE);
                this.actionButton.setVisibility(View.VISIBLE);
                // In easy mode the action button keeps the text from the layout.
                if (!this.navigator.isEasyMode(this.getActivity())) {
                    this.actionButton.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactInputButton));
                }
                // Without the setting button, the number hint is cleared as well.
                if (args.getBoolean("SETTING_BUTTON_BUNDLE_NAME", true)) {
                    this.actionButton.setVisibility(View.VISIBLE);
                    this.valueEdit.setHint(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactValueHint));
                } else {
                    this.actionButton.setVisibility(View.GONE);
                    this.valueEdit.setHint(null);
                }
                if (args.getInt("SETTING_MODE_BUNDLE_NAME") != 0) break;
                String title = args.getString("TITLE_NAME", "");
                String tel = args.getString("PATH_NAME", "");
                if (title != null && !"".equals(title)) {
                    this.titleEdit.setText(title);
                }
                if (tel == null || "".equals(tel)) break;
                // A prefilled number is reduced to digits, e.g. "12-34-56" becomes "123456".
                this.valueEdit.setText(this.digitsOnly(tel));
            }
        }
        return dialog;
    }

    /**
     * Routes clicks by view id; ids not handled here go to the base class, which owns the buttons
     * bound in onCreateDialog.
     */
    @Override
    public void onClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, this.getContext());
        Bundle args = new Bundle();
        int id = v.getId();
        // Tapping anywhere on the pick row toggles the include checkbox.
        if (id == ViewIds.entryPickLayout) {
            this.includeCheckBox.setChecked(!this.includeCheckBox.isChecked());
        } else if (id == ViewIds.entryFileTitleIcon) {
            // Voice input ids 14 and 16 tell onVoiceResult to fill the title field or the memo
            // field.
            VoiceInputDialog dialog = VoiceInputDialog.newInstance();
            args.putInt("INPUT_BTN_ID", 14);
            dialog.setArguments(args);
            dialog.show(this.getChildFragmentManager());
        } else if (id == ViewIds.entryFileMessage2Icon) {
            VoiceInputDialog dialog = VoiceInputDialog.newInstance();
            args.putInt("INPUT_BTN_ID", 16);
            dialog.setArguments(args);
            dialog.show(this.getChildFragmentManager());
        } else if (id == ViewIds.dialogEntryAction) {
            switch (this.listMode) {
                case FILE_LIST_MODE: {
                    // File picking needs the storage permission. Without it a PermissionDialog is
                    // shown with id 17, and a grant continues through onPermissionResult to
                    // showSourceChoice.
                    if (this.navigator.hasPermission(this.getContext(), Constants.PermissionType.WRITE_EXTERNAL_STORAGE)) {
                        this.showSourceChoice();
                        break;
                    }
                    this.requestPermission(Constants.PermissionType.WRITE_EXTERNAL_STORAGE, 17);
                    break;
                }
                case URL_LIST_MODE: {
                    // New URL entries get the input-method choice with id 7. Edited ones go
                    // straight to the paste confirmation, whose id 1 makes onTextResult paste the
                    // clipboard.
                    if (this.settingMode == 0) {
                        ChoiceDialog dialog = ChoiceDialog.newInstance();
                        dialog.newChoiceDialogWithImages(dialog, 7, this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlInputChoiceTitle), Constants.UrlInputType.getItemIds(Constants.UrlInputType.DIRECT), Constants.toTexts(Constants.UrlInputType.getLabelIds(Constants.UrlInputType.DIRECT), this.getActivity()), Constants.toTexts(Constants.UrlInputType.getDescriptionIds(Constants.UrlInputType.DIRECT), this.getActivity()), Constants.UrlInputType.getIconIds(Constants.UrlInputType.DIRECT));
                        dialog.show(this.getChildFragmentManager());
                        break;
                    }
                    TextDialog dialog = TextDialog.newInstance();
                    args.putString("TITLE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlPasteTitle));
                    args.putString("MESSAGE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlPasteMessage));
                    args.putInt("INPUT_BTN_ID", 1);
                    args.putBoolean("CANCEL_FLG_NAME", true);
                    dialog.setArguments(args);
                    dialog.show(this.getChildFragmentManager());
                    break;
                }
                case CONTACT_LIST_MODE: {
                    // Contacts get the choice with id 9 when the entry is new or easy mode is on;
                    // otherwise they get the same paste confirmation as URLs.
                    if (this.settingMode == 0 || this.navigator.isEasyMode(this.getContext())) {
                        ChoiceDialog dialog = ChoiceDialog.newInstance();
                        String title = this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactInputChoiceTitle);
                        boolean easyMode = this.navigator.isEasyMode(this.getContext());
                        Constants.ContactInputType inputType = Constants.ContactInputType.DIRECT;
                        dialog.newChoiceDialogWithImages(dialog, 9, title, Constants.ContactInputType.getItemIds(easyMode, true, inputType), Constants.toTexts(Constants.ContactInputType.getLabelIds(this.navigator.isEasyMode(this.getContext()), true, inputType), this.getActivity()), Constants.toTexts(Constants.ContactInputType.getDescriptionIds(this.navigator.isEasyMode(this.getContext()), true, inputType), this.getActivity()), Constants.ContactInputType.getIconIds(this.navigator.isEasyMode(this.getContext()), true, inputType));
                        dialog.show(this.getChildFragmentManager());
                        break;
                    }
                    TextDialog dialog = TextDialog.newInstance();
                    args.putString("TITLE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactPasteTitle));
                    args.putString("MESSAGE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactPasteMessage));
                    args.putInt("INPUT_BTN_ID", 1);
                    args.putBoolean("CANCEL_FLG_NAME", true);
                    dialog.setArguments(args);
                    dialog.show(this.getChildFragmentManager());
                }
            }
        } else if (id == ViewIds.dialogSave) {
            // validateInputs returns true when any field failed, so saving runs only when every
            // check passed. File saves also need the storage permission, and id 18 makes a later
            // grant call saveEntry.
            if (!this.validateInputs()) {
                switch (this.listMode) {
                    case FILE_LIST_MODE: {
                        if (this.navigator.hasPermission(this.getContext(), Constants.PermissionType.WRITE_EXTERNAL_STORAGE)) {
                            this.saveEntry();
                            break;
                        }
                        this.requestPermission(Constants.PermissionType.WRITE_EXTERNAL_STORAGE, 18);
                        break;
                    }
                    case URL_LIST_MODE:
                    case CONTACT_LIST_MODE: {
                        this.saveEntry();
                    }
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, this.getContext());
        if (event == null) {
            return false;
        }
        int id = v.getId();
        // The memo field is left out, so Enter there does not hide the keyboard.
        if ((id == ViewIds.entryFileTitleEdit || id == ViewIds.entryPathEdit) && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            super.hideKeyboard();
        }
        return false;
    }

    /**
     * Checks each visible field and marks every field's label and layout through applyResults. It
     * returns true when at least one result has ERROR_FLG set, after showing the first error; a
     * false return means the entry may be saved.
     */
    private boolean validateInputs() {
        DebugLog.logMethod();
        ArrayList<HashMap<String, Object>> resultList = new ArrayList<HashMap<String, Object>>();
        InputValidator validator = new InputValidator(this.getContext());
        if (this.titleLayout.getVisibility() == View.VISIBLE) {
            resultList.add(validator.validateRequired(this.titleEdit.getText().toString(), this.titleLabel, this.titleLayout));
        }
        if (this.valueLayout.getVisibility() == View.VISIBLE) {
            // For URLs and contacts, the format check runs only when the required check passed, so
            // an empty field reports the required error rather than a format error. Either way one
            // result is added per field.
            if (this.listMode == Constants.ListMode.URL_LIST_MODE) {
                HashMap<String, Object> rMap = validator.validateRequired(this.valueEdit.getText().toString(), this.messageView, this.valueLayout);
                if (!((Boolean)rMap.get("ERROR_FLG")).booleanValue()) {
                    rMap = validator.validateUrl(this.valueEdit.getText().toString(), this.messageView, this.valueLayout);
                }
                resultList.add(rMap);
            } else if (this.listMode == Constants.ListMode.FILE_LIST_MODE) {
                // For files only the flag from validateFileSelected is used; its message is
                // replaced by the file-required text, and the result is rebuilt around messageView
                // and valueLayout.
                HashMap<String, Object> rMap = validator.validateFileSelected(this.selectedPath, this.messageView);
                if (((Boolean)rMap.get("ERROR_FLG")).booleanValue()) {
                    resultList.add(validator.createErrorResult(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileRequiredError), new CustomTextView[]{this.messageView}, new CustomSettingLinearLayout[]{this.valueLayout}));
                } else {
                    resultList.add(validator.createSuccessResult(new CustomTextView[]{this.messageView}, new CustomSettingLinearLayout[]{this.valueLayout}));
                }
            } else if (this.listMode == Constants.ListMode.CONTACT_LIST_MODE) {
                HashMap<String, Object> rMap = validator.validateRequired(this.valueEdit.getText().toString(), this.messageView, this.valueLayout);
                if (!((Boolean)rMap.get("ERROR_FLG")).booleanValue()) {
                    rMap = validator.validatePhoneNumber(this.valueEdit.getText().toString(), this.messageView, this.valueLayout);
                }
                resultList.add(rMap);
            } else {
                resultList.add(validator.validateRequired(this.valueEdit.getText().toString(), this.messageView, this.valueLayout));
            }
        }
        // Results are applied before the scan, so every field shows its state, not only the first
        // failing one.
        validator.applyResults(resultList);
        for (HashMap<String, Object> hashMap : resultList) {
            if (!((Boolean)hashMap.get("ERROR_FLG")).booleanValue()) continue;
            validator.showFirstError(resultList, 21, this);
            return true;
        }
        return false;
    }

    /**
     * Handles both the document picker and the camera capture; a cancelled or failed activity
     * leaves the current selection untouched.
     */
    private void onFileChooserResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        boolean needCategoryCheck = true;
        Uri uri = null;
        // pathVerified is set before the Uri is examined, so it stays true even when
        // handlePickedUri rejects the file and clears selectedPath.
        this.pathVerified = true;
        // A result with a data string is a document pick. One without is treated as the camera
        // capture when cameraUri exists; with neither, the Uri stays null and handlePickedUri
        // clears the selection.
        if (result.getData() != null && result.getData().getDataString() != null) {
            uri = result.getData().getData();
        } else if (this.cameraUri != null) {
            uri = this.cameraUri;
            // The camera always produces a JPEG, so the PDF-category test is skipped for it.
            needCategoryCheck = false;
        }
        // The category check runs only on API 33 and later. There, the picker for non-image files
        // is reached through the image/PDF choice, so a pick through this launcher is still tested
        // for category 2 (PDF).
        this.handlePickedUri(uri, Build.VERSION.SDK_INT >= 33 && needCategoryCheck);
    }

    /**
     * Image picks skip the category check, so any file that isReadableFile accepts is taken.
     */
    private void onImagePickerResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        this.pathVerified = true;
        Uri uri = null;
        if (result.getData() != null && result.getData().getDataString() != null) {
            uri = result.getData().getData();
        }
        this.handlePickedUri(uri, false);
    }

    /**
     * Resolves the Uri to a file path and either accepts it into selectedPath, showing the value
     * field as valid, or clears the selection and calls onResume to show the staged error. A null
     * Uri just clears the selection without any message.
     */
    private void handlePickedUri(Uri uri, boolean verifyImage) {
        DebugLog.logMethod();
        if (uri != null) {
            String path = this.navigator.getFilePathFromUri(uri, this.getActivity());
            // A Uri that resolves to no path stages code 2, the read error, and shows it at once
            // through onResume.
            if (path == null) {
                this.valueEdit.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileNotSelectedText));
                this.selectedPath = null;
                this.resultTag = "TEXT_DIALOG_REQUEST_KEY";
                this.stateCode = this.codeSlot2;
                this.onResume();
                return;
            }
            // Under verifyImage, any category other than 2 is rejected here with code 2, so the
            // user sees the read-error message rather than the file-type list.
            if (verifyImage && this.navigator.getFileCategory(path, this.getContext()) != 2) {
                this.valueEdit.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileNotSelectedText));
                this.selectedPath = null;
                this.resultTag = "TEXT_DIALOG_REQUEST_KEY";
                this.stateCode = this.codeSlot2;
                this.onResume();
                return;
            }
            // The category test just above has already rejected any non-PDF under verifyImage,
            // so this branch is reached when isReadableFile fails. That call has already set the
            // tag and code 1, so the dispatch shows the allowed-types error rather than the read
            // error.
            if (verifyImage && this.navigator.getFileCategory(path, this.getContext()) != 2 || !this.isReadableFile(path, this.getActivity())) {
                this.valueEdit.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileNotSelectedText));
                this.selectedPath = null;
                this.onResume();
                return;
            }
            // Reaching here means the file passed; the success result is applied to messageView
            // and valueLayout so that an earlier error shown on them is replaced.
            ArrayList<HashMap<String, Object>> resultList = new ArrayList<HashMap<String, Object>>();
            InputValidator validator = new InputValidator(this.getContext());
            HashMap<String, Object> resObj = validator.createSuccessResult(new CustomTextView[]{this.messageView}, new CustomSettingLinearLayout[]{this.valueLayout});
            validator.applyResult(resObj);
            this.valueEdit.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileSelectedText));
            this.selectedPath = path;
        } else {
            this.valueEdit.setText(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileNotSelectedText));
            this.selectedPath = null;
        }
    }

    /**
     * Receives the trash-selection dialog opened after a new file or URL save. On RESULT_OK, id 12
     * passes the saved entry's id and the selected ids to setTrashImageIds and id 13 passes them
     * to setTrashBrowserIds, each followed by a toast. The dialog then closes through
     * finishWithResult whether or not the selection was confirmed, using the returned id, or 0
     * when none came back.
     */
    private void onTrashSelectResult(String requestKey, Bundle bundle) {
        int id = bundle.getInt("RETURN_PRIMARY_DATA_ID", 0);
        if (bundle.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
            int buttonId = bundle.getInt("RETURN_BTN_ID", 0);
            int[] ids = bundle.getIntArray("RETURN_PRIMARY_DATA_LIST_ID");
            TrashDatabase database = new TrashDatabase(this.getActivity());
            if (buttonId == 12) {
                database.setTrashImageIds(id, ids);
                this.navigator.showShortToast(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileLinkedMessage), this.getContext());
            } else if (buttonId == 13) {
                database.setTrashBrowserIds(id, ids);
                this.navigator.showShortToast(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlLinkedMessage), this.getContext());
            }
            database.closeDatabase();
        }
        this.finishWithResult(id);
    }

    /**
     * Only a granted request continues: id 17 stages FILE_ENTRY_DIALOG_REQUEST_KEY so that
     * onResume opens the source choice, and id 18 saves. A refusal leaves the dialog open with
     * nothing changed.
     */
    private void onPermissionResult(String requestKey, Bundle bundle) {
        int buttonId = bundle.getInt("RETURN_BTN_ID", 0);
        if (bundle.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
            switch (buttonId) {
                case 17: {
                    this.resultTag = "FILE_ENTRY_DIALOG_REQUEST_KEY";
                    this.onResume();
                    break;
                }
                case 18: {
                    this.saveEntry();
                }
            }
        }
    }

    /**
     * Handles the search text dialogs. Cancelling id 2 or 4, the searches reached from the opening
     * choice, closes this dialog too. A non-empty search text goes to OptionActivity.openPath,
     * formatted with the URL search format for ids 2 and 3 and with the contact search format
     * otherwise; other hosts ignore it.
     */
    private void onTextInputResult(String requestKey, Bundle bundle) {
        int buttonId = bundle.getInt("RETURN_BTN_ID", 0);
        if (bundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK && (buttonId == 2 || buttonId == 4)) {
            this.dismiss();
        }
        String value = bundle.getString("RETURN_DATA_TEXT");
        if (value != null && !"".equals(value) && this.getActivity() instanceof OptionActivity) {
            OptionActivity fmActivity = (OptionActivity)this.getActivity();
            if (buttonId == 2 || buttonId == 3) {
                fmActivity.openPath(this.navigator.formatThemeText(this.getActivity().getTheme(), AppStringId.urlSearchFormat, value));
            } else {
                fmActivity.openPath(this.navigator.formatThemeText(this.getActivity().getTheme(), AppStringId.contactSearchFormat, value));
            }
        }
    }

    /**
     * Handles the message dialogs shown under TEXT_DIALOG_REQUEST_KEY. Only the paste confirmation
     * (id 1) acts: on OK the clipboard text replaces the value field, reduced to digits for
     * contacts, and a null clipboard changes nothing. Other ids, such as 20 for the camera error,
     * need no follow-up.
     */
    private void onTextResult(String requestKey, Bundle bundle) {
        String text;
        int buttonId = bundle.getInt("RETURN_BTN_ID", 0);
        if (bundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            return;
        }
        if (buttonId == 1 && (text = this.navigator.getClipboardText(this.getActivity())) != null) {
            if (this.listMode == Constants.ListMode.CONTACT_LIST_MODE) {
                this.valueEdit.setText(this.digitsOnly(text));
            } else {
                this.valueEdit.setText(text);
            }
        }
    }

    /**
     * Dispatches choice dialogs by their id. Cancelling the opening choice (6 or 8) closes this
     * dialog, and any other cancel just returns. The source choice 10 and the pick-type choice 11
     * launch pickers or the camera directly, while the URL (6, 7) and contact (8, 9) choices stage
     * resultTag and stateCode and call onResume to open the next dialog.
     */
    private void onChoiceResult(String requestKey, Bundle bundle) {
        int buttonId = bundle.getInt("RETURN_BTN_ID", 0);
        if (bundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            if (buttonId == 6 || buttonId == 8) {
                this.dismiss();
            }
            return;
        }
        if (buttonId == 10) {
            switch (Constants.FileSourceType.fromId(bundle.getInt("RETURN_PRIMARY_DATA_ID", 0))) {
                case EXPLORER: {
                    // On API 33 and later the explorer source first asks for image or PDF through
                    // the pick-type choice; older versions open GET_CONTENT with the file MIME
                    // type at once.
                    if (Build.VERSION.SDK_INT >= 33) {
                        this.resultTag = "RADIO_DIALOG_REQUEST_KEY";
                        this.onResume();
                        break;
                    }
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType(this.getString(StringResIds.fileMimeType));
                    this.fileChooserLauncher.launch(Intent.createChooser(intent, this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.chooserTitle)));
                    break;
                }
                case CAMERA: {
                    // If launchCamera cannot create a capture target, code 4 shows the camera
                    // error message.
                    if (this.launchCamera()) break;
                    this.resultTag = "TEXT_DIALOG_REQUEST_KEY";
                    this.stateCode = this.codeSlot4;
                    this.onResume();
                }
            }
        } else if (buttonId == 11) {
            switch (Constants.PickFileType.fromId(bundle.getInt("RETURN_PRIMARY_DATA_ID", 0))) {
                // Image picks return through imagePickerLauncher and skip the category test. PDF
                // picks return through fileChooserLauncher, where category 2 is required on API 33
                // and later.
                case IMAGE: {
                    Intent intent = new Intent("android.provider.action.PICK_IMAGES");
                    intent.setType(this.getString(StringResIds.imageMimeType));
                    this.imagePickerLauncher.launch(Intent.createChooser(intent, this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.chooserTitle)));
                    break;
                }
                case PDF: {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType(this.getString(StringResIds.fileMimeType));
                    this.fileChooserLauncher.launch(Intent.createChooser(intent, this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.chooserTitle)));
                }
            }
        } else if (buttonId == 6 || buttonId == 7) {
            // Paste maps to code 3 for both lists. Search maps to code 5 or 6 for URLs and 7 or 8
            // for contacts, depending on whether the choice was the opening one; e.g. button 7
            // with SEARCH gives code 6, which opens the text input with INPUT_BTN_ID 3.
            switch (Constants.UrlInputType.fromId(bundle.getInt("RETURN_PRIMARY_DATA_ID", 0))) {
                case PASTE: {
                    this.resultTag = "TEXT_DIALOG_REQUEST_KEY";
                    this.stateCode = this.codeSlot3;
                    break;
                }
                case SEARCH: {
                    this.resultTag = "TEXT_INPUT_DIALOG_REQUEST_KEY";
                    if (buttonId == 6) {
                        this.stateCode = this.codeSlot5;
                    } else {
                        this.stateCode = this.codeSlot6;
                    }
                }
            }
            this.onResume();
        } else if (buttonId == 8 || buttonId == 9) {
            switch (Constants.ContactInputType.fromId(bundle.getInt("RETURN_PRIMARY_DATA_ID", 0))) {
                case PASTE: {
                    this.resultTag = "TEXT_DIALOG_REQUEST_KEY";
                    this.stateCode = this.codeSlot3;
                    break;
                }
                case SEARCH: {
                    this.resultTag = "TEXT_INPUT_DIALOG_REQUEST_KEY";
                    if (buttonId == 8) {
                        this.stateCode = this.codeSlot7;
                    } else {
                        this.stateCode = this.codeSlot8;
                    }
                    break;
                }
                // Voice input is offered only for contacts. Code 10 makes onResume open the voice
                // dialog with id 15, which targets the number field.
                case VOICE: {
                    this.resultTag = "VOICE_INPUT_DIALOG_REQUEST_KEY";
                    this.stateCode = this.codeSlot10;
                }
            }
            this.onResume();
        }
    }

    /**
     * Writes recognised text to the field that asked for it: 14 for the title, 15 for the value,
     * 16 for the memo. A null text leaves all fields as they are, and the result code is not
     * consulted.
     */
    private void onVoiceResult(String requestKey, Bundle bundle) {
        String text = bundle.getString("RETURN_DATA_TEXT");
        if (text != null) {
            int buttonId = bundle.getInt("RETURN_BTN_ID", 0);
            if (buttonId == 14) {
                this.titleEdit.setText(text);
            } else if (buttonId == 15) {
                // Contact numbers keep only digits, e.g. "12 34 56" becomes "123456"; an empty
                // text is set as it is.
                if (this.listMode == Constants.ListMode.CONTACT_LIST_MODE && !text.isEmpty()) {
                    text = this.digitsOnly(text);
                }
                this.valueEdit.setText(text);
            } else if (buttonId == 16) {
                this.extraEdit.setText(text);
            }
        }
    }

    /**
     * Runs both as the lifecycle callback and as a dispatcher called directly after resultTag and
     * stateCode are staged. It shows the staged dialog or error, then resets both so that a later
     * resume does not repeat it. For the voice and message tags, a stateCode outside their cases
     * shows nothing.
     */
    @Override
    public void onResume() {
        DebugLog.logMethod();
        super.onResume();
        Bundle bundle = new Bundle();
        InputValidator validator = new InputValidator(this.getContext());
        if (this.resultTag != null) {
            switch (this.resultTag) {
                // Staged after a storage permission grant; opens the file source choice again.
                case "FILE_ENTRY_DIALOG_REQUEST_KEY": {
                    this.showSourceChoice();
                    break;
                }
                case "VOICE_INPUT_DIALOG_REQUEST_KEY": {
                    // Only code 10 opens the voice dialog, and its id 15 targets the value field.
                    if (this.stateCode != 10) break;
                    VoiceInputDialog dialogInput = VoiceInputDialog.newInstance();
                    bundle.putInt("INPUT_BTN_ID", 15);
                    dialogInput.setArguments(bundle);
                    dialogInput.show(this.getChildFragmentManager());
                    break;
                }
                // Codes 1 and 2 put error messages on the value field, 3 is the paste confirmation
                // and 4 is the camera failure notice.
                case "TEXT_DIALOG_REQUEST_KEY": {
                    switch (this.stateCode) {
                        case 1: {
                            // Unsupported file type: list the allowed types in the error
                            StringBuilder error = new StringBuilder(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileTypeError));
                            // For example, with two allowed types the message is the fileTypeError
                            // text followed by two allowedTypeFormat segments, one per type.
                            for (String allowType : Constants.toTexts(Constants.allowedFileTypes, this.getActivity())) {
                                error.append(this.navigator.formatThemeText(this.getActivity().getTheme(), AppStringId.allowedTypeFormat, allowType));
                            }
                            validator.showError(validator.createErrorResult(error.toString(), new CustomTextView[]{this.messageView}, new CustomSettingLinearLayout[]{this.valueLayout}), 21, this, Boolean.FALSE);
                            break;
                        }
                        case 2: {
                            validator.showError(validator.createErrorResult(new StringBuilder(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileReadError)).toString(), new CustomTextView[]{this.messageView}, new CustomSettingLinearLayout[]{this.valueLayout}), 21, this, Boolean.FALSE);
                            break;
                        }
                        case 3: {
                            TextDialog dialogMessage = TextDialog.newInstance();
                            bundle.putString("TITLE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlPasteTitle));
                            bundle.putString("MESSAGE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlPasteMessage));
                            bundle.putInt("INPUT_BTN_ID", 1);
                            bundle.putBoolean("CANCEL_FLG_NAME", true);
                            dialogMessage.setArguments(bundle);
                            dialogMessage.show(this.getChildFragmentManager());
                            break;
                        }
                        case 4: {
                            TextDialog dialogMessage = TextDialog.newInstance();
                            bundle.putString("TITLE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.cameraErrorTitle));
                            bundle.putString("MESSAGE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.cameraErrorMessage));
                            bundle.putInt("INPUT_BTN_ID", 20);
                            bundle.putBoolean("CANCEL_FLG_NAME", false);
                            dialogMessage.setArguments(bundle);
                            dialogMessage.show(this.getChildFragmentManager());
                            break;
                        }
                    }
                    break;
                }
                // Pick-type choice (id 11) between image and PDF, staged only on API 33 and later.
                case "RADIO_DIALOG_REQUEST_KEY": {
                    ChoiceDialog dialogChoice = ChoiceDialog.newInstance();
                    dialogChoice.newChoiceDialogWithImages(dialogChoice, 11, this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.pickTypeChoiceTitle), Constants.PickFileType.getItemIds(), Constants.toTexts(Constants.PickFileType.getLabelIds(), this.getActivity()), null, Constants.PickFileType.getIconIds());
                    dialogChoice.show(this.getChildFragmentManager());
                    break;
                }
                // Codes 5 and 6 build the URL search dialog with ids 2 and 3, and codes 7 and 8
                // build the contact one with ids 4 and 5. The opening-choice variants (5, 7) and
                // the direct variants (6, 8) differ only in their message and id.
                case "TEXT_INPUT_DIALOG_REQUEST_KEY": {
                    TextInputDialog textInputDialog = TextInputDialog.newInstance();
                    switch (this.stateCode) {
                        case 5: {
                            bundle.putString("TITLE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlSearchTitle));
                            bundle.putString("MESSAGE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlSearchMessage));
                            bundle.putString("INPUT_TITLE_TEXT", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlSearchInputTitle));
                            bundle.putString("INPUT_HELP_TEXT", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlSearchHelp));
                            bundle.putString("SET_OK_BUTTON_TEXT", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.searchButton));
                            bundle.putInt("INPUT_BTN_ID", 2);
                            break;
                        }
                        case 6: {
                            bundle.putString("TITLE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlSearchTitle));
                            bundle.putString("MESSAGE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlDirectSearchMessage));
                            bundle.putString("INPUT_TITLE_TEXT", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlSearchInputTitle));
                            bundle.putString("INPUT_HELP_TEXT", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.urlSearchHelp));
                            bundle.putString("SET_OK_BUTTON_TEXT", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.searchButton));
                            bundle.putInt("INPUT_BTN_ID", 3);
                            break;
                        }
                        case 7: {
                            bundle.putString("TITLE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactSearchTitle));
                            bundle.putString("MESSAGE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactSearchMessage));
                            bundle.putString("INPUT_TITLE_TEXT", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactSearchInputTitle));
                            bundle.putString("SET_OK_BUTTON_TEXT", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.searchButton));
                            bundle.putInt("INPUT_BTN_ID", 4);
                            break;
                        }
                        case 8: {
                            bundle.putString("TITLE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactSearchTitle));
                            bundle.putString("MESSAGE_NAME", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactDirectSearchMessage));
                            bundle.putString("INPUT_TITLE_TEXT", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.contactSearchInputTitle));
                            bundle.putString("SET_OK_BUTTON_TEXT", this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.searchButton));
                            bundle.putInt("INPUT_BTN_ID", 5);
                        }
                    }
                    // Every search dialog caps input at 50 characters, rejects empty text and can
                    // be cancelled.
                    bundle.putInt("MAX_TEXT_LENGTH", 50);
                    bundle.putBoolean("EMPTY_CHECK_FLG", true);
                    bundle.putBoolean("CANCEL_FLG_NAME", true);
                    textInputDialog.setArguments(bundle);
                    textInputDialog.show(this.getChildFragmentManager());
                    break;
                }
            }
        }
        // Clearing after dispatch makes each staged request run only once.
        this.resultTag = null;
        this.stateCode = 0;
    }

    /**
     * Returns true for any nonzero file category without staging anything; the file itself is not
     * opened here.
     */
    private boolean isReadableFile(String path, Context context) {
        DebugLog.logMethod();
        // Category 0 is the only rejected category. Category 2 (PDF) is the one the file chooser's
        // check on API 33 and later requires.
        if (this.navigator.getFileCategory(path, context) != 0) {
            return true;
        }
        this.resultTag = "TEXT_DIALOG_REQUEST_KEY";
        // Failing this check also stages the unsupported-type error (code 1). Nothing is shown
        // until onResume runs, and a caller that dispatches no request leaves it
        // staged.
        this.stateCode = this.codeSlot1;
        return false;
    }

    /**
     * Creates a MediaStore image row as the capture target and starts the camera through
     * fileChooserLauncher. The row is named by the current millisecond count plus ".jpg"; the
     * external image collection is tried first, and the internal one only if that insert throws.
     * Returns false, without launching, when both inserts throw or the insert yields no Uri.
     */
    private boolean launchCamera() {
        DebugLog.logMethod();
        String fileName = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put("title", fileName);
        values.put("mime_type", "image/jpeg");
        try {
            this.cameraUri = this.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        catch (Exception e) {
            try {
                this.cameraUri = this.getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            }
            catch (Exception e2) {
                return false;
            }
        }
        if (this.cameraUri == null) {
            return false;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The "output" extra is MediaStore.EXTRA_OUTPUT, so the camera writes into cameraUri and
        // the result may carry no data; onFileChooserResult then falls back to cameraUri.
        intent.putExtra("output", this.cameraUri);
        this.fileChooserLauncher.launch(Intent.createChooser(intent, this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.chooserTitle)));
        return true;
    }

    /**
     * Saves through the mode's save method, where 0 means failure and any other value is the
     * record id. Failure shows a toast and finishes with 0. Success shows a toast and, for a new
     * file or URL entry while trashDetail has rows, opens TrashSelectDialog with id 12 or 13 and
     * the new id, leaving onTrashSelectResult to finish. Every other success finishes at once,
     * e.g. an edited contact with id 7 finishes with 7.
     */
    private void saveEntry() {
        DebugLog.logMethod();
        long result;
        switch (this.listMode) {
            case FILE_LIST_MODE: {
                result = this.saveFileEntry();
                break;
            }
            case URL_LIST_MODE: {
                result = this.saveUrlEntry();
                break;
            }
            case CONTACT_LIST_MODE: {
                result = this.saveContactEntry();
                break;
            }
            default: {
                result = 0L;
            }
        }
        if (result == 0L) {
            this.navigator.showShortToast(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.saveFailedMessage), this.getContext());
            // The failure path still closes the dialog, reporting 0.
            this.finishWithResult(result);
        } else {
            this.navigator.showShortToast(this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.saveSucceededMessage), this.getContext());
            if (this.listMode == Constants.ListMode.FILE_LIST_MODE && this.getArguments().getInt("SETTING_MODE_BUNDLE_NAME") == 0 && this.hasTrashRecords()) {
                TrashSelectDialog dialog = TrashSelectDialog.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("INPUT_BTN_ID", 12);
                bundle.putInt("INPUT_PRIMARY_DATA", (int)result);
                bundle.putBoolean("CANCEL_FLG_NAME", true);
                dialog.setArguments(bundle);
                dialog.show(this.getChildFragmentManager());
            } else if (this.listMode == Constants.ListMode.URL_LIST_MODE && this.getArguments().getInt("SETTING_MODE_BUNDLE_NAME") == 0 && this.hasTrashRecords()) {
                TrashSelectDialog dialog = TrashSelectDialog.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("INPUT_BTN_ID", 13);
                bundle.putInt("INPUT_PRIMARY_DATA", (int)result);
                bundle.putBoolean("CANCEL_FLG_NAME", true);
                dialog.setArguments(bundle);
                dialog.show(this.getChildFragmentManager());
            } else {
                this.finishWithResult(result);
            }
        }
    }

    /**
     * Inside OptionActivity the dialog swaps back to the list fragment for the current mode.
     * Otherwise it reports RESULT_OK, the caller's INPUT_BTN_ID and the id under
     * FILE_ENTRY_DIALOG_REQUEST_KEY, to the activity directly when INPUT_ACTIVITY_FLG is set or
     * else to the parent fragment manager. RESULT_OK is sent even when the id is 0, so a receiver
     * has to check the id. The dialog is dismissed in every case.
     */
    private void finishWithResult(long result) {
        DebugLog.logMethod();
        if (this.getActivity() instanceof OptionActivity) {
            OptionActivity activity = (OptionActivity)this.getActivity();
            activity.closeCurrentFragment();
            activity.showListFragment(this.listMode);
        } else {
            BaseBundle args = this.getInputArgs();
            Bundle bundle = new Bundle();
            bundle.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
            bundle.putInt("RETURN_BTN_ID", args.getInt("INPUT_BTN_ID"));
            bundle.putInt("RETURN_PRIMARY_DATA_ID", (int)result);
            if (args.getBoolean("INPUT_ACTIVITY_FLG", false)) {
                ((BaseActivity)this.getActivity()).onFragmentResult("FILE_ENTRY_DIALOG_REQUEST_KEY", bundle);
            } else {
                this.getParentFragmentManager().setFragmentResult("FILE_ENTRY_DIALOG_REQUEST_KEY", bundle);
            }
        }
        this.dismiss();
    }

    /**
     * Removes every non-digit character, e.g. "(12) 34-56" becomes "123456"; a null value would
     * throw, so callers pass only non-null text.
     */
    private String digitsOnly(String value) {
        DebugLog.logMethod();
        return value.replaceAll("[^0-9]", "");
    }

    /**
     * Builds a CallRecord from the three fields. For setting mode 0 it inserts the record and
     * returns insertContact's result; otherwise it updates the record with id INPUT_PRIMARY_DATA
     * and returns that id on success or 0 on failure. Without arguments it returns 0, and the
     * database is closed on every return path.
     */
    private long saveContactEntry() {
        DebugLog.logMethod();
        TrashDatabase database = new TrashDatabase(this.getActivity());
        CallRecord contact = new CallRecord();
        contact.setContactTitle(this.titleEdit.getText().toString());
        contact.setNumber(this.valueEdit.getText().toString());
        contact.setMemo(this.extraEdit.getText().toString());
        BaseBundle args = this.getArguments();
        if (args != null) {
            if (args.getInt("SETTING_MODE_BUNDLE_NAME") == 0) {
                long result = database.insertContact(contact);
                database.closeDatabase();
                return result;
            }
            contact.setId(args.getInt("INPUT_PRIMARY_DATA"));
            if (database.updateContact(contact)) {
                database.closeDatabase();
                return args.getInt("INPUT_PRIMARY_DATA");
            }
            database.closeDatabase();
            return 0L;
        }
        database.closeDatabase();
        return 0L;
    }

    private void loadContactEntry(int id) {
        DebugLog.logMethod();
        TrashDatabase database = new TrashDatabase(this.getActivity());
        // The form is filled only when the _id query on contactDetail yields exactly one record;
        // otherwise the fields stay as they are. The cursor and database are closed before any
        // view is touched.
        Cursor cursor = database.queryByIntValue("contactDetail", "_id", id);
        ArrayList<CallRecord> list = CallRecord.fromCursor(cursor);
        cursor.close();
        database.closeDatabase();
        if (list != null && list.size() == 1) {
            // The number goes through String.valueOf before it is shown in the value field.
            this.fillContactFields(list.get(0).getContactTitle(), String.valueOf(list.get(0).getNumber()), list.get(0).getMemo());
        }
    }

    /**
     * Contacts pass true for the include checkbox, whose pick row is hidden outside file mode.
     */
    private void fillContactFields(String title, String tel, String memo) {
        DebugLog.logMethod();
        this.fillFields(title, tel, memo, true);
    }

    /**
     * Follows the same insert-or-update flow and return values as saveContactEntry, on a
     * UrlBookmark built from the title and value fields.
     */
    private long saveUrlEntry() {
        DebugLog.logMethod();
        TrashDatabase database = new TrashDatabase(this.getActivity());
        UrlBookmark entry = new UrlBookmark();
        entry.setUrlTitle(this.titleEdit.getText().toString());
        entry.setUrl(this.valueEdit.getText().toString());
        BaseBundle args = this.getArguments();
        if (args != null) {
            if (args.getInt("SETTING_MODE_BUNDLE_NAME") == 0) {
                long result = database.insertUrl(entry);
                database.closeDatabase();
                return result;
            }
            entry.setBookmarkId(args.getInt("INPUT_PRIMARY_DATA"));
            if (database.updateUrl(entry)) {
                database.closeDatabase();
                return args.getInt("INPUT_PRIMARY_DATA");
            }
            database.closeDatabase();
            return 0L;
        }
        database.closeDatabase();
        return 0L;
    }

    /**
     * Uses the same single-record lookup as loadContactEntry, on urlDetail.
     */
    private void loadUrlEntry(int id) {
        DebugLog.logMethod();
        TrashDatabase database = new TrashDatabase(this.getActivity());
        Cursor cursor = database.queryByIntValue("urlDetail", "_id", id);
        ArrayList<UrlBookmark> list = UrlBookmark.listFromCursor(cursor);
        cursor.close();
        database.closeDatabase();
        if (list != null && list.size() == 1) {
            this.fillUrlFields(list.get(0).getUrlTitle(), list.get(0).getUrl());
        }
    }

    /**
     * URLs have no memo, so the memo field is cleared with null.
     */
    private void fillUrlFields(String title, String url) {
        DebugLog.logMethod();
        this.fillFields(title, url, null, true);
    }

    /**
     * Works out the path to store, then inserts or updates a FileRecord with the title, that path
     * and the include checkbox. When no path results, for example because the copy returned null,
     * it returns 0 without opening the database.
     */
    private long saveFileEntry() {
        DebugLog.logMethod();
        BaseBundle args = this.getArguments();
        if (args != null) {
            String copyPath;
            String path;
            if (args.getInt("SETTING_MODE_BUNDLE_NAME") == 0) {
                // A new entry always stores the path of the copy made by copyFileToCache, never
                // the picked path itself.
                path = this.navigator.copyFileToCache(this.selectedPath, this.getActivity());
            } else {
                if (this.pathVerified) {
                    // In edit mode a confirmed new pick replaces the stored copy: the old file at
                    // pendingPath is deleted once the new one is copied. Without a new pick, the
                    // existing stored path is saved unchanged.
                    copyPath = this.navigator.copyFileToCache(this.selectedPath, this.getActivity());
                    if (copyPath != null) {
                        this.navigator.deleteFile(this.pendingPath);
                    }
                } else {
                    copyPath = this.selectedPath;
                }
                path = copyPath;
            }
            if (path != null) {
                TrashDatabase database = new TrashDatabase(this.getActivity());
                FileRecord entry = new FileRecord();
                entry.setTitle(this.titleEdit.getText().toString());
                entry.setPath(path);
                // The include checkbox is saved as the record's original flag and restored from it
                // by loadFileEntry.
                entry.setOriginal(this.includeCheckBox.isChecked());
                if (args.getInt("SETTING_MODE_BUNDLE_NAME") == 0) {
                    long result = database.insertFile(entry);
                    database.closeDatabase();
                    return result;
                }
                entry.setId(args.getInt("INPUT_PRIMARY_DATA"));
                if (database.updateFile(entry)) {
                    database.closeDatabase();
                    return args.getInt("INPUT_PRIMARY_DATA");
                }
                database.closeDatabase();
                return 0L;
            }
            return 0L;
        }
        return 0L;
    }

    /**
     * Loads the stored record and keeps its path in both selectedPath and pendingPath, so an
     * unchanged edit keeps that path and a new pick can delete the old file. The value field shows
     * the file-selected label, not the path.
     */
    private void loadFileEntry(int id) {
        DebugLog.logMethod();
        TrashDatabase database = new TrashDatabase(this.getActivity());
        Cursor cursor = database.queryByIntValue("fileDetail", "_id", id);
        ArrayList<FileRecord> list = FileRecord.fromCursor(cursor);
        cursor.close();
        database.closeDatabase();
        if (list != null && list.size() == 1) {
            this.selectedPath = list.get(0).getPath();
            this.pendingPath = this.selectedPath;
            this.fillFileFields(list.get(0).getTitle(), this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.fileSelectedText), list.get(0).isOriginal());
        }
    }

    private void fillFileFields(String title, String path, boolean original) {
        DebugLog.logMethod();
        this.fillFields(title, path, null, original);
    }

    /**
     * Shared by all three modes; a null memo clears the memo field, and isOriginal sets the
     * include checkbox.
     */
    private void fillFields(String title, String path, String memo, boolean isOriginal) {
        DebugLog.logMethod();
        this.titleEdit.setText(title);
        this.valueEdit.setText(path);
        this.extraEdit.setText(memo);
        this.includeCheckBox.setChecked(isOriginal);
    }

    /**
     * Opens the file source choice (id 10) with the FileSourceType items and no descriptions;
     * onChoiceResult handles the selection.
     */
    private void showSourceChoice() {
        DebugLog.logMethod();
        ChoiceDialog dialog = ChoiceDialog.newInstance();
        dialog.newChoiceDialogWithImages(dialog, 10, this.navigator.getThemeString(this.getActivity().getTheme(), AppStringId.chooserTitle), Constants.FileSourceType.getItemIds(), Constants.toTexts(Constants.FileSourceType.getLabelIds(), this.getActivity()), null, Constants.FileSourceType.getIconIds());
        dialog.show(this.getChildFragmentManager());
    }

    /**
     * Shows a PermissionDialog that cannot be cancelled, carrying the request id (17 or 18) and
     * the permission type id; the answer comes back in onPermissionResult.
     */
    private void requestPermission(Constants.PermissionType permissionType, int requestBtnId) {
        DebugLog.logMethod();
        Bundle bundle = new Bundle();
        PermissionDialog dialogPermission = PermissionDialog.newInstance();
        bundle.putBoolean("CANCEL_FLG_NAME", false);
        bundle.putInt("INPUT_BTN_ID", requestBtnId);
        bundle.putInt("INPUT_PRIMARY_DATA", permissionType.getId());
        dialogPermission.setArguments(bundle);
        dialogPermission.show(this.getChildFragmentManager());
    }

    /**
     * True only when trashDetail returns a cursor with at least one row, and a null cursor counts
     * as none. saveEntry uses it to decide whether to offer the trash-selection step.
     */
    private boolean hasTrashRecords() {
        DebugLog.logMethod();
        TrashDatabase database = new TrashDatabase(this.getActivity());
        Cursor cursor = database.queryAll("trashDetail");
        boolean hasRecords = cursor != null && cursor.getCount() != 0;
        if (cursor != null) {
            cursor.close();
        }
        database.closeDatabase();
        return hasRecords;
    }

    /**
     * Maps each child dialog's request key to its handler. Registering again for a key replaces
     * the earlier listener, so repeated calls keep one handler per key.
     */
    private void registerResultListeners() {
        DebugLog.logMethod();
        this.getChildFragmentManager().setFragmentResultListener("TRASH_SELECT_DIALOG_REQUEST_KEY", this, (requestKey, bundle) -> this.onTrashSelectResult(requestKey, bundle));
        this.getChildFragmentManager().setFragmentResultListener("PERMISSION_DIALOG_REQUEST_KEY", this, (requestKey, bundle) -> this.onPermissionResult(requestKey, bundle));
        this.getChildFragmentManager().setFragmentResultListener("TEXT_INPUT_DIALOG_REQUEST_KEY", this, (requestKey, bundle) -> this.onTextInputResult(requestKey, bundle));
        this.getChildFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this, (requestKey, bundle) -> this.onTextResult(requestKey, bundle));
        this.getChildFragmentManager().setFragmentResultListener("CHOICE_DIALOG_REQUEST_KEY", this, (requestKey, bundle) -> this.onChoiceResult(requestKey, bundle));
        this.getChildFragmentManager().setFragmentResultListener("VOICE_INPUT_DIALOG_REQUEST_KEY", this, (requestKey, bundle) -> this.onVoiceResult(requestKey, bundle));
    }
}

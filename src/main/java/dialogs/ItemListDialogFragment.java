/*
 * Shows a read-only detail dialog for one stored record, chosen by a list mode argument: a file,
 * URL, contact or reminder. onCreateDialog binds the views, reads the record whose id is in the
 * arguments from the matching database table, fills up to five subject/content rows and, on
 * success, adapts the title, headers and buttons to the mode. The loaders also keep the URL, phone
 * number or reminder rule in fields that onClick later uses to open the file or URL, ask before
 * dialing, or check whether the reminder can fire. Dialing goes through a confirmation TextDialog
 * whose answer comes back through a child fragment result listener.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import com.evretor.trashmanagement.R;
import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import activity.contract.PassThroughContract;

import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.base.InputDialogFragment;
import app.model.CallRecord;
import app.model.FileRecord;
import app.model.ReminderRule;
import app.model.TrashDatabase;
import app.model.UrlBookmark;
import app.reminder.AlarmScheduler;

import java.util.ArrayList;

/**
 * Dialog showing the details of a file, URL, contact or reminder entry.
 */
public class ItemListDialogFragment extends InputDialogFragment {

    // region Member Variables

    private CustomTextView[] subjectTextViews;
    /**
     * Five content cells, indexed by the slot constants, that receive the record's values; rows
     * beyond those a mode uses are set to null text.
     */
    private CustomTextView[] contentTextViews;
    /**
     * Hidden by showData when no single record could be read.
     */
    private LinearLayout progressLayout;
    /**
     * Action button for file, URL and contact modes; findViews routes its clicks to onClick.
     */
    private CustomButton doButton;
    /**
     * Made visible only in reminder mode by setModePattern; its click runs the alarm check.
     */
    private CustomButton showButton;
    /**
     * Row containers that setModePattern hides when a mode shows fewer than five values.
     */
    private LinearLayout[] subjectLayouts;

    /**
     * Array indexes 0 to 4 for the five rows; findViews maps the layout ids ending in _1 through
     * _5 to these slots, so each array has exactly five entries.
     */
    private final int slot_0 = 0;
    private final int slot_1 = 1;
    private final int slot_2 = 2;
    private final int slot_3 = 3;
    private final int slow_4 = 4;

    /**
     * Read from the arguments in onCreateDialog and used by the loader choice, setModePattern and
     * both button handlers; it is not changed afterwards.
     */
    private Constants.ListMode listMode;
    /**
     * Set by loadReminder as soon as exactly one row is found, even when its type is unknown; read
     * by the reminder show button.
     */
    private ReminderRule reminderItem;
    /**
     * Filled by loadUrl on success and used as the target when the URL is opened.
     */
    private String urlValue;
    /**
     * Filled by loadContact, passed to the confirmation dialog as its primary text and returned
     * from it to build the tel: URI.
     */
    private String number;

    /**
     * The launchers are registered in field initializers so they exist before the fragment is
     * created, as the AndroidX result API requires; each is handed to navigator for the
     * outside-app path, and their callbacks discard the result.
     */
    final ActivityResultLauncher<Intent> launchUrl = registerForActivityResult(new PassThroughContract(), result -> sharedResult(result));
    final ActivityResultLauncher<Intent> launchFile = registerForActivityResult(new PassThroughContract(), result -> stuff_2(result));
    final ActivityResultLauncher<Intent> launchContact = registerForActivityResult(new PassThroughContract(), result -> stuff_3(result));

    /**
     * method - ignores the activity result
     */
    private static void sharedResult(ActivityResult letItBe) {
    }

    /**
     * method - ignores the activity result
     */
    private static void stuff_2(ActivityResult letItBe) {
    }

    /**
     * method - ignores the activity result
     */
    private static void stuff_3(ActivityResult letItBe) {
    }

    // endregion

    // region Overrides

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the base dialog, applies the read-list layout under the given request key and
        // lets the base class bind its buttons before this layout's views are looked up.
        DebugLog.logMethod();
        Dialog dialog;
        Dialog baseDialog = super.onCreateDialog(savedInstanceState);
        dialog = super.setContentLayout(R.layout.dialog_read_list, baseDialog, "FILE_INFO_DIALOG_REQUEST_KEY");
        dialog = super.bindButtons(dialog);

        Bundle bundle;
        boolean isHalfTrash;
        // The mode decides which table is read and how the dialog is laid out; callers must supply
        // it under this key.
        listMode = (Constants.ListMode) getArguments().get("LIST_MODE_BUNDLE_NAME");

        // findViews must run before any loader, because the loaders and setModePattern write into
        // the arrays and buttons it fills.
        dialog = findViews(dialog);
        bundle = getArguments();
        if (bundle != null) {
            // Every mode reads the record id from INPUT_PRIMARY_DATA; each loader shows the values
            // itself and returns true only for exactly one match. For example, an id with no row
            // gives an empty list, so the loader calls showData and returns false.
            switch (listMode) {
                case FILE_LIST_MODE:
                    isHalfTrash = loadFile(bundle.getInt("INPUT_PRIMARY_DATA"));
                    break;
                case URL_LIST_MODE:
                    isHalfTrash = loadUrl(bundle.getInt("INPUT_PRIMARY_DATA"));
                    break;
                case CONTACT_LIST_MODE:
                    isHalfTrash = loadContact(bundle.getInt("INPUT_PRIMARY_DATA"));
                    break;
                case REMINDER_LIST_MODE:
                    isHalfTrash = loadReminder(bundle.getInt("INPUT_PRIMARY_DATA"));
                    break;
                default:
                    isHalfTrash = false;
            }
            // Titles, headers and button visibility are adjusted only after a successful load; on
            // failure the inflated defaults stay, apart from what showData hid.
            if (isHalfTrash) {
                setModePattern();
            }
        }
        // Registered on every dialog creation so the dial confirmation's answer reaches
        // onResultForOutputDialog.
        registerTextDialogListener();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getContext());
        Activity activity = getActivity();
        // IntentFactory is an inner class of the navigator's type, so it is created through that
        // instance.
        AppHelper.IntentFactory intentFactory = navigator.new IntentFactory(getActivity());
        Bundle bundle = getArguments();
        Intent intent;
        int i = view.getId();
        // The update text view opens the edit screen for this record id and then finishes the host
        // activity.
        if (i == com.evretor.trashmanagement.R.id.text_view_dialog_update) {
            intent = intentFactory.editTrashIntent(getArguments().getInt("INPUT_PRIMARY_DATA"), 2);
            startActivity(intent);
            getActivity().finish();
        } else if (i == com.evretor.trashmanagement.R.id.button_read_do) {
            // The do button acts on the value loaded for the current mode; reminder mode has no
            // case here, and setModePattern hides the do button in that mode.
            switch (listMode) {
                case FILE_LIST_MODE:
                    // When navigator reports that images are not handled in-app and it manages to
                    // share the file through launchFile, nothing else happens; otherwise the
                    // in-app image viewer opens with the record id and the host activity finishes.
                    if (navigator.isImageNotDomestic(getContext())
                            && navigator.shareFileById(bundle.getInt("INPUT_PRIMARY_DATA"), this, launchFile, getContext())) {
                        return;
                    }
                    intent = intentFactory.imageViewerIntentWithId(bundle.getInt("INPUT_PRIMARY_DATA"));
                    intent.putExtra("INTENT_BEFORE_DISPLAY_ID", Constants.ActivityType.SETTING_FILE);
                    startActivity(intent);
                    activity.finish();
                    break;
                case URL_LIST_MODE:
                    // Same two-step choice for URLs: an outside browser through launchUrl when
                    // navigator allows it and succeeds, otherwise the in-app browser intent with
                    // urlValue.
                    if (navigator.isBrowserNotDomestic(getContext())
                            && navigator.openUrl(urlValue, this, launchUrl, getContext())) {
                        return;
                    }
                    intent = intentFactory.browserIntentWithUrl(urlValue);
                    intent.putExtra("INTENT_BEFORE_DISPLAY_ID", Constants.ActivityType.SETTING_HP);
                    startActivity(intent);
                    activity.finish();
                    break;
                case CONTACT_LIST_MODE:
                    // Dialing is not started here; a cancellable confirmation dialog carries the
                    // number as primary text and button id 1, which onResultForOutputDialog checks
                    // when the answer comes back.
                    Bundle bundle2 = new Bundle();
                    TextDialog messageDialog = TextDialog.newInstance();
                    bundle2.putString("TITLE_NAME", navigator.getThemeString(getActivity().getTheme(), R.attr.dialConfirmTitle));
                    bundle2.putString("MESSAGE_NAME", navigator.getThemeString(getActivity().getTheme(), R.attr.dialConfirmMessage));
                    bundle2.putBoolean("CANCEL_FLG_NAME", true);
                    bundle2.putString("INPUT_PRIMARY_TEXT", number);
                    bundle2.putInt("INPUT_BTN_ID", 1);
                    messageDialog.setArguments(bundle2);
                    // Shown on the child fragment manager, the same one registerTextDialogListener
                    // listens on.
                    messageDialog.show(getChildFragmentManager());
                    break;
                default:
                    break;
            }
        } else if (i == com.evretor.trashmanagement.R.id.button_reminder_show) {
            switch (listMode) {
                case REMINDER_LIST_MODE:
                    // Lock reminders only get an unsupported toast; every other type asks
                    // AlarmScheduler whether this rule can fire and reports the outcome as a
                    // toast.
                    if (reminderItem.getType() == Constants.QuickSwitch.LOCK_SWITCH.getValue()) {
                        navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(), R.attr.reminderLockUnsupported), getActivity());
                        break;
                    }
                    AlarmScheduler alarmScheduler = new AlarmScheduler(getActivity());
                    if (alarmScheduler.canFire(reminderItem)) {
                        navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(), R.attr.reminderScheduled), getActivity());
                    } else {
                        navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(), R.attr.reminderScheduleFailed), getActivity());
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Any other view keeps the base class handling.
            super.onClick(view);
        }
    }

    // endregion

    // region Private Methods

    /**
     * Loads the file entry and shows its title and extension.
     * @param i record id
     * @return true if exactly one record was found
     */
    private boolean loadFile(int i) {
        // Opens the database, reads the fileDetail rows whose _id equals the id, converts them to
        // records, then closes the cursor and the database before any view is touched, so only the
        // converted list is used afterwards.
        DebugLog.logMethod();
        TrashDatabase trashDatabase;
        ArrayList<FileRecord> fileDetailList;
        Cursor cursor;
        trashDatabase = new TrashDatabase(getActivity());
        cursor = trashDatabase.queryByIntValue("fileDetail", "_id", i);
        fileDetailList = FileRecord.fromCursor(cursor);
        cursor.close();
        trashDatabase.closeDatabase();
        boolean z = false;
        // Zero rows or more than one count as failure, and showData hides the progress area and
        // buttons and shows a read error toast. On success row 1 gets the title and row 2 the
        // extension taken from the stored path.
        if (fileDetailList != null && fileDetailList.size() == 1) {
            showTwoTextsInList(
                    navigator.buildColoredHtml(getActivity(), fileDetailList.get(0).getTitle()),
                    navigator.buildColoredHtml(getActivity(), navigator.getFileExtension(fileDetailList.get(0).getPath())));
            z = true;
        } else {
            showData();
        }
        return z;
    }

    /**
     * Loads the URL entry and shows its title and address.
     * @param i record id
     * @return true if exactly one record was found
     */
    private boolean loadUrl(int i) {
        // Same read-then-close steps as loadFile, on the urlDetail table.
        DebugLog.logMethod();
        TrashDatabase trashDatabase;
        ArrayList<UrlBookmark> urlList;
        Cursor cursor;
        trashDatabase = new TrashDatabase(getActivity());
        cursor = trashDatabase.queryByIntValue("urlDetail", "_id", i);
        urlList = UrlBookmark.listFromCursor(cursor);
        cursor.close();
        trashDatabase.closeDatabase();
        boolean z = false;
        if (urlList != null && urlList.size() == 1) {
            showTwoTextsInList(
                    navigator.buildColoredHtml(getActivity(), urlList.get(0).getUrlTitle()),
                    navigator.buildColoredHtml(getActivity(), urlList.get(0).getUrl()));
            // Kept for onClick, which opens this address.
            urlValue = urlList.get(0).getUrl();
            z = true;
        } else {
            showData();
        }
        return z;
    }

    /**
     * Loads the contact entry and shows its title, number and memo.
     * @param i record id
     * @return true if exactly one record was found
     */
    private boolean loadContact(int i) {
        // Same pattern on contactDetail; on success three rows are filled: title, number and memo.
        DebugLog.logMethod();
        TrashDatabase trashDatabase;
        ArrayList<CallRecord> callDetailList;
        Cursor cursor;
        trashDatabase = new TrashDatabase(getActivity());
        cursor = trashDatabase.queryByIntValue("contactDetail", "_id", i);
        callDetailList = CallRecord.fromCursor(cursor);
        cursor.close();
        trashDatabase.closeDatabase();
        boolean z = false;
        if (callDetailList != null && callDetailList.size() == 1) {
            showThreeTextsInList(
                    navigator.buildColoredHtml(getActivity(), callDetailList.get(0).getContactTitle()),
                    navigator.buildColoredHtml(getActivity(), String.valueOf(callDetailList.get(0).getNumber())),
                    navigator.buildColoredHtml(getActivity(), callDetailList.get(0).getMemo()));
            // The stored number is kept as it is for the dial confirmation; the displayed copy
            // went through String.valueOf, which shows a null number as the text null.
            number = callDetailList.get(0).getNumber();
            z = true;
        } else {
            showData();
        }
        return z;
    }

    /**
     * Loads the reminder entry and shows its title and condition.
     * @param i record id
     * @return true if exactly one record with a known switch type was found
     */
    private boolean loadReminder(int i) {
        // Same pattern on reminderDetail, with an extra check that the stored type maps to a known
        // switch.
        DebugLog.logMethod();
        TrashDatabase trashDatabase;
        ArrayList<ReminderRule> reminderList;
        Cursor cursor;
        trashDatabase = new TrashDatabase(getActivity());
        cursor = trashDatabase.queryByIntValue("reminderDetail", "_id", i);
        reminderList = ReminderRule.fromCursor(cursor);
        cursor.close();
        trashDatabase.closeDatabase();
        boolean z = false;
        if (reminderList != null && reminderList.size() == 1) {
            // Stored before the type check, so the field holds this rule even if the method then
            // returns false.
            reminderItem = reminderList.get(0);
            Constants.QuickSwitch quickSwitch = Constants.QuickSwitch.fromValue(reminderItem.getType());
            // An unknown type value makes fromValue yield null, which is treated like a failed
            // read.
            if (quickSwitch == null) {
                showData();
                return false;
            }
            String conditionText;
            // The format string is picked by switch group, using the rule's connect value to
            // choose the variant, and the switch's themed name is inserted into it. Wi-Fi,
            // airplane, NFC, Bluetooth, GPS and manners share the switch format, lock and power
            // have their own, and any other known type uses the default format.
            switch (quickSwitch) {
                case WIFI_SWITCH:
                case AIRPLANE_SWITCH:
                case NFC_SWITCH:
                case BLUETOOTH_SWITCH:
                case GPS_SWITCH:
                case MANNERS_SWITCH:
                    conditionText = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.getSwitchFormat(reminderList.get(0).getConnect()),
                            navigator.getThemeString(getActivity().getTheme(), quickSwitch.getNameResId()));
                    break;
                case LOCK_SWITCH:
                    conditionText = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.getLockFormat(reminderList.get(0).getConnect()),
                            navigator.getThemeString(getActivity().getTheme(), quickSwitch.getNameResId()));
                    break;
                case POWER_SWITCH:
                    conditionText = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.getPowerFormat(reminderList.get(0).getConnect()),
                            navigator.getThemeString(getActivity().getTheme(), quickSwitch.getNameResId()));
                    break;
                default:
                    conditionText = navigator.formatThemeText(getActivity().getTheme(), Constants.ReminderType.getDefaultFormat(reminderList.get(0).getConnect()),
                            navigator.getThemeString(getActivity().getTheme(), quickSwitch.getNameResId()));
                    break;
            }
            // Row 1 shows the reminder title and row 2 the built condition text.
            showTwoTextsInList(
                    navigator.buildColoredHtml(getActivity(), reminderItem.getReminderTitle()), navigator.buildColoredHtml(getActivity(), conditionText));
            z = true;
        } else {
            showData();
        }
        return z;
    }

    /**
     * Handles the confirmation dialog's answer; requestKey is not checked because the listener is
     * bound to a single key.
     */
    private void onResultForOutputDialog(String requestKey, Bundle result) {
        Intent intent;
        int returnResultId = result.getInt("RETURN_RESULT_ID");
        // Only a result id of -1, the value of Activity.RESULT_OK, goes on; any other result ends
        // here.
        if (returnResultId != -1) {
            return;
        }
        int returnBtnId = result.getInt("RETURN_BTN_ID", 0);
        // Button id 1 matches the INPUT_BTN_ID set for the dial request; a missing id reads as 0
        // and is ignored.
        if (returnBtnId != 1) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call; the
        // intent goes through navigator with a themed chooser title.
        intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + result.getString("RETURN_PRIMARY_TEXT")));
        navigator.startChooserOrToast(intent, navigator.getThemeString(getActivity().getTheme(), R.attr.dialChooserTitle), getActivity());
    }

    public static ItemListDialogFragment newInstance() {
        // No arguments are set here; the caller must add LIST_MODE_BUNDLE_NAME and
        // INPUT_PRIMARY_DATA before the dialog is shown, because onCreateDialog reads both.
        DebugLog.logMethod();
        return new ItemListDialogFragment();
    }

    /**
     * method - listens for the result of the text dialog
     */
    private void registerTextDialogListener() {
        DebugLog.logMethod();
        // Uses this fragment as the lifecycle owner, so results are delivered only while it is at
        // least started and the listener is removed when it is destroyed.
        super.getChildFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this, (requestKey, bundle2) -> onResultForOutputDialog(requestKey, bundle2));
    }

    /**
     * method -  2Lsの表示
     *
     * @param param1
     * @param param2
     */
    private void showTwoTextsInList(Spanned param1, Spanned param2) {
        DebugLog.logMethod();
        // Each narrower variant pads with null and delegates, so all five content cells are
        // written on every call; for two values, cells 3 to 5 receive null.
        showThreeTextsInList(param1, param2, null);
    }

    /**
     * method -   3Lsの表示
     *
     * @param param1
     * @param param2
     * @param param3
     */
    private void showThreeTextsInList(Spanned param1, Spanned param2, Spanned param3) {
        DebugLog.logMethod();
        showFourTextsInList(param1, param2, param3, null);
    }

    /**
     * method -   4Lsの表示
     *
     * @param param1
     * @param param2
     * @param param3
     * @param param4
     */
    private void showFourTextsInList(Spanned param1, Spanned param2, Spanned param3, Spanned param4) {
        DebugLog.logMethod();
        showFiveTextsInList(param1, param2, param3, param4, null);
    }

    /**
     * method -   5Lsの表示
     *
     * @param param1
     * @param param2
     * @param param3
     * @param param4
     * @param param5
     */
    private void showFiveTextsInList(Spanned param1, Spanned param2, Spanned param3, Spanned param4, Spanned param5) {
        DebugLog.logMethod();
        // Writes each slot in order, so the caller's values land in rows 1 to n and the remaining
        // rows receive null.
        contentTextViews[slot_0].setText(param1);
        contentTextViews[slot_1].setText(param2);
        contentTextViews[slot_2].setText(param3);
        contentTextViews[slot_3].setText(param4);
        contentTextViews[slow_4].setText(param5);
    }

    /**
     * method -  情報が読めないときに表示
     */
    private void showData() {
        DebugLog.logMethod();
        // Failure view: the progress layout and both buttons are hidden so nothing can act on a
        // record that was not loaded, and a themed read error toast is shown.
        progressLayout.setVisibility(View.GONE);
        doButton.setVisibility(View.GONE);
        showButton.setVisibility(View.GONE);
        navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(), R.attr.readErrorMessage), getActivity());
    }

    /**
     * method - initialize Titles and Buttons
     */
    private void setModePattern() {
        DebugLog.logMethod();
        // Row 1 always gets the title header; the remaining headers, the dialog title and which of
        // the two buttons is visible depend on the mode.
        subjectTextViews[slot_0].setText(navigator.getThemeString(getActivity().getTheme(), R.attr.readSubjectTitle));
        switch (listMode) {
            // Reminder mode uses only two rows and shows the show button instead of the do button.
            case REMINDER_LIST_MODE:
                super.setTitle(navigator.getThemeString(getActivity().getTheme(), R.attr.reminderInfoTitle));
                doButton.setVisibility(View.GONE);
                showButton.setVisibility(View.VISIBLE);
                subjectTextViews[slot_1].setText(navigator.getThemeString(getActivity().getTheme(), R.attr.reminderSubjectCondition));
                subjectLayouts[slot_2].setVisibility(View.GONE);
                subjectLayouts[slot_3].setVisibility(View.GONE);
                subjectLayouts[slow_4].setVisibility(View.GONE);
                break;
            // Contact mode uses three rows (title, number, memo), so only rows 4 and 5 are hidden.
            case CONTACT_LIST_MODE:
                super.setTitle(navigator.getThemeString(getActivity().getTheme(), R.attr.contactInfoTitle));
                doButton.setVisibility(View.VISIBLE);
                showButton.setVisibility(View.GONE);
                doButton.setText(navigator.getThemeString(getActivity().getTheme(), R.attr.contactCallButton));
                subjectTextViews[slot_1].setText(navigator.getThemeString(getActivity().getTheme(), R.attr.contactSubjectNumber));
                subjectTextViews[slot_2].setText(navigator.getThemeString(getActivity().getTheme(), R.attr.contactSubjectMemo));
                subjectLayouts[slot_3].setVisibility(View.GONE);
                subjectLayouts[slow_4].setVisibility(View.GONE);
                break;
            // URL and file modes use two rows and the do button, each with its own label.
            case URL_LIST_MODE:
                super.setTitle(navigator.getThemeString(getActivity().getTheme(), R.attr.urlInfoTitle));
                doButton.setVisibility(View.VISIBLE);
                showButton.setVisibility(View.GONE);
                doButton.setText(navigator.getThemeString(getActivity().getTheme(), R.attr.urlOpenButton));
                subjectTextViews[slot_1].setText(navigator.getThemeString(getActivity().getTheme(), R.attr.urlSubjectAddress));
                subjectLayouts[slot_2].setVisibility(View.GONE);
                subjectLayouts[slot_3].setVisibility(View.GONE);
                subjectLayouts[slow_4].setVisibility(View.GONE);
                break;
            case FILE_LIST_MODE:
                super.setTitle(navigator.getThemeString(getActivity().getTheme(), R.attr.fileInfoTitle));
                doButton.setVisibility(View.VISIBLE);
                showButton.setVisibility(View.GONE);
                doButton.setText(navigator.getThemeString(getActivity().getTheme(), R.attr.fileOpenButton));
                subjectTextViews[slot_1].setText(navigator.getThemeString(getActivity().getTheme(), R.attr.fileSubjectExtension));
                subjectLayouts[slot_2].setVisibility(View.GONE);
                subjectLayouts[slot_3].setVisibility(View.GONE);
                subjectLayouts[slow_4].setVisibility(View.GONE);
                break;
            // Any other mode leaves the layout as inflated, apart from the row 1 header.
            default:
                break;
        }
    }

    /**
     * method - find the views of the dialog and set the click listeners
     *
     * @param dialog
     * @return
     */
    private Dialog findViews(Dialog dialog) {
        DebugLog.logMethod();

        // Each array holds five entries, one per slot.
        subjectTextViews = new CustomTextView[5];
        contentTextViews = new CustomTextView[5];
        subjectLayouts = new LinearLayout[5];

        progressLayout = dialog.findViewById(com.evretor.trashmanagement.R.id.progressBar_read);

        subjectTextViews[slot_0] = (CustomTextView) dialog.findViewById(com.evretor.trashmanagement.R.id.text_view_read_subject_1);
        subjectTextViews[slot_1] = (CustomTextView) dialog.findViewById(com.evretor.trashmanagement.R.id.text_view_read_subject_2);
        subjectTextViews[slot_2] = (CustomTextView) dialog.findViewById(com.evretor.trashmanagement.R.id.text_view_read_subject_3);
        subjectTextViews[slot_3] = (CustomTextView) dialog.findViewById(com.evretor.trashmanagement.R.id.text_view_read_subject_4);
        subjectTextViews[slow_4] = (CustomTextView) dialog.findViewById(com.evretor.trashmanagement.R.id.text_view_read_subject_5);

        contentTextViews[slot_0] = (CustomTextView) dialog.findViewById(com.evretor.trashmanagement.R.id.text_view_read_content_1);
        contentTextViews[slot_1] = (CustomTextView) dialog.findViewById(com.evretor.trashmanagement.R.id.text_view_read_content_2);
        contentTextViews[slot_2] = (CustomTextView) dialog.findViewById(com.evretor.trashmanagement.R.id.text_view_read_content_3);
        contentTextViews[slot_3] = (CustomTextView) dialog.findViewById(com.evretor.trashmanagement.R.id.text_view_read_content_4);
        contentTextViews[slow_4] = (CustomTextView) dialog.findViewById(com.evretor.trashmanagement.R.id.text_view_read_content_5);

        subjectLayouts[slot_0] = (LinearLayout) dialog.findViewById(com.evretor.trashmanagement.R.id.list_item_read_1);
        subjectLayouts[slot_1] = (LinearLayout) dialog.findViewById(com.evretor.trashmanagement.R.id.list_item_read_2);
        subjectLayouts[slot_2] = (LinearLayout) dialog.findViewById(com.evretor.trashmanagement.R.id.list_item_read_3);
        subjectLayouts[slot_3] = (LinearLayout) dialog.findViewById(com.evretor.trashmanagement.R.id.list_item_read_4);
        subjectLayouts[slow_4] = (LinearLayout) dialog.findViewById(com.evretor.trashmanagement.R.id.list_item_read_5);

        doButton = dialog.findViewById(com.evretor.trashmanagement.R.id.button_read_do);
        showButton = dialog.findViewById(com.evretor.trashmanagement.R.id.button_reminder_show);
        // Both buttons report to this fragment's onClick, which dispatches on the view id.
        doButton.setOnClickListener(this);
        showButton.setOnClickListener(this);

        // Returns the same dialog so onCreateDialog can keep using it.
        return dialog;
    }

    // endregion
}

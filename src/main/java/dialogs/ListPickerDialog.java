/*
 * Lists URL bookmarks, files or reminder rules read from TrashDatabase, chosen by the ListMode
 * under "LIST_MODE_BUNDLE_NAME", and returns the tapped row under "FILE_LIST_DIALOG_REQUEST_KEY".
 * onCreateDialog reads the mode first, because bindViews, withTitle and loadItems each switch on
 * it. loadItems fills listData with one map per row using KEY_NAME_* keys; the SimpleAdapter
 * displays those maps, and sendResult reads the same list by position to build the reply.
 * "INPUT_ACTIVITY_FLG" chooses whether the reply goes to BaseActivity.onFragmentResult or to the
 * parent fragment manager. In URL and file modes an edit button sends a reply with the edit flag
 * set instead.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.analytics.Constants.ListMode;
import app.analytics.Constants.QuickSwitch;
import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.model.TrashDatabase;
import app.model.FileRecord;
import app.model.ReminderRule;
import app.model.UrlBookmark;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListPickerDialog extends InputDialogFragment implements View.OnClickListener {
    /**
     * Null until onCreateDialog sets it; every switch below depends on it.
     */
    private ListMode mode;
    private ListView listView;
    /**
     * Shared by the adapter and sendResult, so a list position is also an index into this list.
     */
    private final List<Map<String, Object>> listData = new ArrayList<>();

    public static ListPickerDialog newInstance() {
        DebugLog.logMethod();
        return new ListPickerDialog();
    }

    @Override
    public void onDestroy() {
        DebugLog.logMethod();
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog = super.setContentLayout(LayoutIds.fileListDialog, dialog, "FILE_LIST_DIALOG_REQUEST_KEY");
        dialog = super.bindButtons(dialog);
        // Must be read before bindViews, withTitle and loadItems, which all branch on it.
        mode = (ListMode) getArguments().get("LIST_MODE_BUNDLE_NAME");
        bindViews(dialog);
        dialog = withTitle(dialog);
        // In URL mode this may send an empty result and dismiss the dialog before it has shown any
        // rows.
        loadItems();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getContext());
        int id = view.getId();
        // Only URL and file modes make this button visible and register this listener on it.
        if (id == ResourceIds2.editListButton) {
            // In sample mode only a toast appears; no result is sent and the dialog stays open.
            if (navigator.isSampleMode(getActivity())) {
                navigator.showShortToast(navigator.getThemeString(getActivity()
                        .getTheme(), ResourceIds.sampleModeMessage), getActivity());
            } else {
                BaseBundle inputArgs = getInputArgs();
                Bundle responseArgs = new Bundle();
                responseArgs.putInt("RETURN_RESULT_ID", DialogInterface.BUTTON_POSITIVE);
                responseArgs.putInt("RETURN_BTN_ID", inputArgs.getInt("INPUT_BTN_ID"));
                responseArgs.putBoolean("RETURN_EDIT_FLG", true);
                // The edit reply carries no row data; RETURN_EMPTY_FLG only reports whether
                // listData had any rows.
                responseArgs.putBoolean("RETURN_EMPTY_FLG", listData.isEmpty());
                responseArgs.putBoolean("RETURN_ADD_FLG", false);
                // "INPUT_ACTIVITY_FLG" selects delivery: directly to
                // BaseActivity.onFragmentResult, or through setFragmentResult on what getParentFragmentManager() returns.
                if (inputArgs.getBoolean("INPUT_ACTIVITY_FLG", false)) {
                    ((BaseActivity) getActivity()).onFragmentResult("FILE_LIST_DIALOG_REQUEST_KEY", responseArgs);
                } else {
                    getParentFragmentManager().setFragmentResult("FILE_LIST_DIALOG_REQUEST_KEY", responseArgs);
                }
                dismiss();
            }
        } else {
            // Clicks on any other view fall through to InputDialogFragment.onClick.
            super.onClick(view);
        }
    }

    private void bindViews(Dialog dialog) {
        DebugLog.logMethod();
        listView = dialog.findViewById(ResourceIds2.fileListView);
        listView.setEmptyView(dialog.findViewById(ResourceIds2.emptyText));
        // Reminder mode hides the edit button and never registers a click listener on it.
        switch (mode) {
            case URL_LIST_MODE:
                dialog.findViewById(ResourceIds2.editListButton).setVisibility(View.VISIBLE);
                dialog.findViewById(ResourceIds2.editListButton).setOnClickListener(this);
                // label is declared in the URL case, but the whole switch body is one scope, so
                // the later cases reassign it without declaring it.
                CustomTextView label = findView(dialog, ResourceIds2.emptyText, CustomTextView.class);
                label.setText(navigator.getThemeString(getActivity().getTheme(),
                        ResourceIds.urlEmptyText));
                break;
            case FILE_LIST_MODE:
                dialog.findViewById(ResourceIds2.editListButton).setVisibility(View.VISIBLE);
                dialog.findViewById(ResourceIds2.editListButton).setOnClickListener(this);
                label = findView(dialog, ResourceIds2.emptyText, CustomTextView.class);
                label.setText(navigator.getThemeString(getActivity().getTheme(),
                        ResourceIds.fileEmptyText));
                break;
            case REMINDER_LIST_MODE:
                dialog.findViewById(ResourceIds2.editListButton).setVisibility(View.GONE);
                label = findView(dialog, ResourceIds2.emptyText,
                        CustomTextView.class);
                label.setText(navigator.getThemeString(getActivity().getTheme(),
                        ResourceIds.reminderEmptyText));
                break;
        }
    }

    private Dialog withTitle(Dialog dialog) {
        DebugLog.logMethod();
        // Starts as the file title so that it has a value even if mode matches none of the cases.
        int titleRes = ResourceIds.fileListTitle;
        switch (mode) {
            case URL_LIST_MODE:
                titleRes = ResourceIds.urlListTitle;
                break;
            case FILE_LIST_MODE:
                titleRes = ResourceIds.fileListTitle;
                break;
            case REMINDER_LIST_MODE:
                titleRes = ResourceIds.reminderListTitle;
                break;
        }
        return super.setTitleAndReturn(navigator.getThemeString(getActivity()
                .getTheme(), titleRes), dialog);
    }

    private void loadItems() {
        DebugLog.logMethod();
        // Cleared first so that a repeated call does not duplicate rows.
        listData.clear();
        TrashDatabase db = new TrashDatabase(getActivity());
        Cursor cursor = null;
        switch (mode) {
            case URL_LIST_MODE:
                cursor = db.queryAll("urlDetail");
                ArrayList<UrlBookmark> urlList = UrlBookmark.listFromCursor(cursor);
                if (urlList == null || urlList.isEmpty()) {
                    // Only URL mode auto-returns on empty input. sendResult(INVALID_POSITION)
                    // sends RETURN_EMPTY_FLG true with no row data, and then the dialog dismisses
                    // itself. An empty file list just shows the empty view.
                    if (getArguments().getBoolean("AUTO_EMPTY_RETURN_FLG", false)) {
                        sendResult(ListView.INVALID_POSITION);
                        dismiss();
                    }
                } else {
                    for (UrlBookmark bookmark : urlList) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("KEY_NAME_ID", bookmark.getBookmarkId());
                        map.put("KEY_NAME_TITLE", bookmark.getUrlTitle());
                        map.put("KEY_NAME_SUB", bookmark.getUrl());
                        // A bookmark's URL serves both as the subtitle and as the path returned to
                        // the caller.
                        map.put("KEY_NAME_PATH", bookmark.getUrl());
                        map.put("KEY_NAME_IMAGE", DrawableRes.urlIcon);
                        listData.add(map);
                    }
                }
                break;
            case FILE_LIST_MODE:
                cursor = db.queryAll("fileDetail");
                ArrayList<FileRecord> fileList = FileRecord.fromCursor(cursor);
                if (fileList != null) {
                    for (FileRecord file : fileList) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("KEY_NAME_ID", file.getId());
                        map.put("KEY_NAME_TITLE", file.getTitle());
                        // The subtitle is the file's extension put into the fileTypeFormat text,
                        // not the full path.
                        map.put("KEY_NAME_SUB", navigator.formatThemeText(getActivity().getTheme(),
                                ResourceIds.fileTypeFormat, navigator.getFileExtension(file.getPath())));
                        map.put("KEY_NAME_PATH", file.getPath());
                        // A category of exactly 1 selects the primary icon; every other value
                        // selects the other-file icon.
                        if (navigator.getFileCategory(file.getPath(), getActivity()) == 1) {
                            map.put("KEY_NAME_IMAGE", DrawableRes.primaryFileIcon);
                        } else {
                            map.put("KEY_NAME_IMAGE", DrawableRes.otherFileIcon);
                        }
                        listData.add(map);
                    }
                }
                break;
            case REMINDER_LIST_MODE:
                cursor = db.queryAll("reminderDetail");
                ArrayList<ReminderRule> reminderList = ReminderRule.fromCursor(cursor);
                // Entry with id 0 always heads the list
                ReminderRule defaultRule = new ReminderRule();
                defaultRule.setId(0);
                defaultRule.setReminderTitle(navigator.getThemeString(getActivity()
                        .getTheme(), ResourceIds.defaultReminderTitle));
                // The default entry's first condition is empty when real rules exist. When there
                // are none, it carries the empty-list text, and the list then has that single row.
                if (reminderList != null && !reminderList.isEmpty()) {
                    defaultRule.setConditionFirst("");
                } else {
                    defaultRule.setConditionFirst(navigator.getThemeString(getActivity()
                            .getTheme(), ResourceIds.reminderEmptyText));
                }
                if (reminderList == null) {
                    reminderList = new ArrayList<>();
                }
                // Inserting at index 0 makes position 0 always the default rule with id 0. Real
                // rules follow from position 1.
                reminderList.add(0, defaultRule);
                if (!reminderList.isEmpty()) {
                    for (ReminderRule rule : reminderList) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("KEY_NAME_ID", rule.getId());
                        map.put("KEY_NAME_TITLE", rule.getReminderTitle());
                        // SUB and PATH both hold the display name of the rule's type, so the
                        // caller gets that name back as RETURN_DATA_PATH.
                        map.put("KEY_NAME_SUB", navigator.getThemeString(getActivity().getTheme(),
                                QuickSwitch.getTypeNameAttr(rule.getType())));
                        map.put("KEY_NAME_PATH", navigator.getThemeString(getActivity().getTheme(),
                                QuickSwitch.getTypeNameAttr(rule.getType())));
                        map.put("KEY_NAME_IMAGE", DrawableRes.reminderIcon);
                        listData.add(map);
                    }
                }
                break;
        }
        // cursor is still null only if mode matched no case.
        if (cursor != null) {
            cursor.close();
        }
        db.closeDatabase();
        // Only the title, subtitle and image keys are shown; the ID and PATH values stay in the
        // maps for sendResult.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), listData, LayoutIds.fileListItem,
                new String[]{"KEY_NAME_TITLE", "KEY_NAME_SUB", "KEY_NAME_IMAGE"},
                new int[]{ResourceIds2.itemTitle, ResourceIds2.itemSubtitle, ResourceIds2.itemImage});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id)
                -> onListItemClick(parent, view, position, id));
    }

    /**
     * position indexes listData directly, because the adapter was built from that same list.
     */
    private void onListItemClick(AdapterView parent, View view, int position, long id) {
        sendResult(position);
        dismiss();
    }

    /**
     * Builds the positive-button reply. For a real row it copies the title, the path and the
     * parsed id; for INVALID_POSITION it only sets the empty flag.
     */
    private void sendResult(int position) {
        DebugLog.logMethod();
        BaseBundle inputArgs = getInputArgs();
        Bundle responseArgs = new Bundle();
        responseArgs.putInt("RETURN_RESULT_ID", DialogInterface.BUTTON_POSITIVE);
        responseArgs.putInt("RETURN_BTN_ID", inputArgs.getInt("INPUT_BTN_ID"));
        responseArgs.putBoolean("RETURN_EDIT_FLG", false);
        if (position == ListView.INVALID_POSITION) {
            responseArgs.putBoolean("RETURN_EMPTY_FLG", true);
        } else {
            responseArgs.putString("RETURN_DATA_TEXT", listData.get(position).get("KEY_NAME_TITLE").toString());
            responseArgs.putString("RETURN_DATA_PATH", listData.get(position).get("KEY_NAME_PATH").toString());
            // The id is read back through toString and parsed, so an id of 5 in the map becomes
            // "5" and then 5. The default reminder row yields 0.
            responseArgs.putInt("RETURN_PRIMARY_DATA_ID", Integer.parseInt(listData.get(position).get("KEY_NAME_ID").toString()));
            responseArgs.putBoolean("RETURN_EMPTY_FLG", false);
        }
        // Uses the same delivery choice as the edit button, so a caller receives both kinds of
        // reply under one request key.
        if (inputArgs.getBoolean("INPUT_ACTIVITY_FLG", false)) {
            ((BaseActivity) getActivity()).onFragmentResult("FILE_LIST_DIALOG_REQUEST_KEY", responseArgs);
        } else {
            getParentFragmentManager().setFragmentResult("FILE_LIST_DIALOG_REQUEST_KEY", responseArgs);
        }
    }
}

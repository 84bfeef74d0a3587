/*
 * Shows the registered reminder rules as one block of text in the shared text dialog.
 * onCreateDialog hides the parts this list doesn't use, leaves OK as the only button and fills the
 * message from buildReminderList, which reads the "reminderDetail" table. OK answers RESULT_OK and
 * closes the dialog, while sendResult, the base class's own close path, answers RESULT_CANCELED.
 * Both answers go through postResult, which sends them to the host activity or the parent fragment
 * manager.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.model.ReminderRule;
import app.model.TrashDatabase;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;

/**
 * リマインダー一覧ダイアログクラス
 * <p>
 * Opened from the toolbar's reminder item: lists the registered switch reminders (the rules an
 * alert can set, such as "when Wi-Fi goes off"), one line each with its title and the switch it
 * watches, or says that there are none. OK closes it; the answer goes out under
 * REMINDER_DIALOG_REQUEST_KEY.
 */
public class ReminderFragment extends InputDialogFragment implements View.OnClickListener {

    private static final String REQUEST_KEY = "REMINDER_DIALOG_REQUEST_KEY";

    public static ReminderFragment newInstance() {
        DebugLog.logMethod();
        return new ReminderFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog = super.setContentLayout(LayoutIds.textDialog, dialog, REQUEST_KEY);
        dialog = super.setTitleAndReturn(
                navigator.getThemeString(requireActivity().getTheme(), ResourceIds.reminderListTitle), dialog);
        // The text layout is shared with other dialogs; this list has no info line and no cancel
        // choice, so the cancel button also gets no listener.
        dialog.findViewById(ResourceIds2.infoArea).setVisibility(View.GONE);
        dialog.findViewById(ResourceIds2.cancelButton).setVisibility(View.GONE);
        dialog.findViewById(ResourceIds2.okButton).setOnClickListener(this);
        ((CustomTextView) findView(dialog, ResourceIds2.messageText, CustomTextView.class))
                .setText(buildReminderList());
        return dialog;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, requireContext());
        if (view.getId() == ResourceIds2.okButton) {
            // The result is posted before dismissing, while the fragment is still attached and
            // getParentFragmentManager can be reached.
            postResult(Activity.RESULT_OK);
            dismissAllowingStateLoss();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void sendResult() {
        DebugLog.logMethod();
        postResult(Activity.RESULT_CANCELED);
    }

    /** One line per reminder rule: "title: switch". */
    private String buildReminderList() {
        // A fresh database is opened on each build; the finally closes it even when queryAll or
        // fromCursor throws.
        TrashDatabase database = new TrashDatabase(requireContext());
        // A null cursor leaves rules null, and that is treated the same as an empty table.
        ArrayList rules = null;
        try {
            Cursor cursor = database.queryAll("reminderDetail");
            if (cursor != null) {
                rules = ReminderRule.fromCursor(cursor);
                cursor.close();
            }
        } finally {
            database.closeDatabase();
        }
        if (rules == null || rules.isEmpty()) {
            return navigator.getThemeString(requireActivity().getTheme(), ResourceIds.reminderEmptyText);
        }
        StringBuilder text = new StringBuilder();
        for (Object item : rules) {
            // rules is a raw list, so each item is cast; an element of another type would throw
            // ClassCastException.
            ReminderRule rule = (ReminderRule) item;
            // A newline goes only before the second and later lines, so two rules give "A: x\nB:
            // y" with no trailing break.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(rule.getReminderTitle());
            int switchLabel = Constants.QuickSwitch.getLabelResId(rule.getType());
            // A label id of 0 means the rule's type has no switch label, and the line is then just
            // the title.
            if (switchLabel != 0) {
                text.append(": ").append(navigator.getThemeString(requireActivity().getTheme(), switchLabel));
            }
        }
        return text.toString();
    }

    private void postResult(int resultId) {
        Bundle args = getInputArgs();
        Bundle result = new Bundle();
        result.putInt("RETURN_RESULT_ID", resultId);
        result.putInt("RETURN_BTN_ID", args.getInt("INPUT_BTN_ID"));
        // Activity hosts get the result directly only when the caller asked for it and the host is
        // a BaseActivity; otherwise the result goes to the parent fragment manager under the same
        // key.
        if (args.getBoolean("INPUT_ACTIVITY_FLG", false) && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onFragmentResult(REQUEST_KEY, result);
        } else {
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
        }
    }
}

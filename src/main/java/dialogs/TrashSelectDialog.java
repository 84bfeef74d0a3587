/*
 * Lets the user pick from every "trashDetail" schedule item, shown as one checkbox per row, and
 * keeps the confirm button enabled only while at least one box is checked. Confirm returns
 * RESULT_OK with the checked IDs and all IDs. The cancel button, a back-key release and a dialog
 * cancel each call sendResult, which returns RESULT_CANCELED. Both results go under
 * TRASH_SELECT_DIALOG_REQUEST_KEY, to the hosting BaseActivity or the parent fragment manager
 * depending on INPUT_ACTIVITY_FLG.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.evretor.trashmanagement.custom_view.CustomButton;

import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;

public class TrashSelectDialog extends InputDialogFragment implements View.OnClickListener {


    private LinearLayout listLayout;
    private CustomButton confirmButton;
    /**
     * Starts as an empty array, so the ID helpers and toggleAll work on zero boxes when
     * buildCheckBoxes returns early.
     */
    private CheckBox[] checkBoxes = new CheckBox[0];

    /**
     * Starting at true means a first press in a mixed state checks every box.
     */
    private boolean allChecked = true; // 次回の全切替で全チェックボックスに設定する値


    /**
     * Every row is loaded; unlike the calendar filter, non-repeating items are kept.
     */
    private ArrayList loadTrashItems() {
        DebugLog.logMethod();

        TrashDatabase db = new TrashDatabase(requireActivity());
        Cursor cursor = db.queryAll("trashDetail");

        ArrayList trashList = ScheduleItem.listFromCursor(cursor);

        cursor.close();
        db.closeDatabase();

        return trashList;
    }

    /**
     * Returns the IDs of all boxes in display order, or an empty array when there are none.
     */
    private int[] getAllCheckBoxIds() {
        DebugLog.logMethod();

        int[] p = new int[checkBoxes.length];

        for (int i = 0; i < checkBoxes.length; i++) {
            p[i] = checkBoxes[i].getId();
        }

        return p;
    }

    /**
     * Counts first to size the array exactly, then fills it in display order. It never returns
     * null: with no box checked the result is an empty array. For example, boxes 3, 4 and 8 with 4
     * and 8 checked give [4, 8].
     */
    private int[] getCheckedIds() {
        DebugLog.logMethod();

        int checkCount = 0;
        for(CheckBox c : checkBoxes) {
            if(c.isChecked()) {
                checkCount++;
            }
        }

        int[] p = new int[checkCount];

        int m = 0;
        for(CheckBox c : checkBoxes) {
            if(c.isChecked()) {
                p[m] = c.getId();
                m++;
            }
        }

        return p;
    }


    private boolean handleBackKey(DialogInterface d, int keyCode, KeyEvent event) {
        // Only the key-up event is consumed. It sends the cancel result directly instead of
        // leaving back handling to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            sendResult();
            return true;
        }

        return false;
    }


    /**
     * Scans every box instead of using the changed box's new value, so the button reflects the
     * whole list after any change.
     */
    private void updateConfirmEnabled(CompoundButton v, boolean newValue) {

        boolean anyChecked = false;
        for (CheckBox cb : checkBoxes) {
            if (cb.isChecked()) {
                anyChecked = true;
            }
        }

        if (anyChecked) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }


    public static TrashSelectDialog newInstance() {
        DebugLog.logMethod();

        return new TrashSelectDialog();
    }


    /**
     * Sets every box to one value. If all are checked they are cleared, if none are checked they
     * are all set, and a mixed state uses the stored field, which then flips. Each setChecked
     * fires updateConfirmEnabled through the per-box listener.
     */
    private void toggleAll() {
        DebugLog.logMethod();

        boolean allChecked = true;
        boolean allUnchecked = true;

        for (CheckBox cb : checkBoxes) {
            if (cb.isChecked()) {
                allUnchecked = false; // 1つでもOnがあればunchecked全選択ではない
            } else {
                allChecked = false;
            }
        }

        if (allChecked) {
            this.allChecked = false;
        } else if (allUnchecked) {
            this.allChecked = true;
        }

        for (CheckBox cb : checkBoxes) {
            cb.setChecked(this.allChecked);
        }

        this.allChecked = !this.allChecked;
    }


    private boolean buildCheckBoxes(ArrayList trashList) {
        DebugLog.logMethod();

        // With no rows, checkBoxes stays empty and the confirm button stays disabled.
        if (trashList == null || trashList.size() < 1) {
            return false;
        }

        if (!trashList.isEmpty()) {
            checkBoxes = new CheckBox[trashList.size()];
            for (int i = 0; i < trashList.size(); i++) {
                checkBoxes[i] = new CheckBox(requireActivity(), null);
                // The view ID is the record ID, so both returned ID arrays carry record IDs.
                checkBoxes[i].setId(((ScheduleItem) trashList.get(i)).getRecordId());
                checkBoxes[i].setText(((ScheduleItem) trashList.get(i)).getTitle());
                checkBoxes[i].setChecked(false);
                checkBoxes[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (1.2 * checkBoxes[i].getTextSize()));

                // Every box reports changes, so the confirm button follows the checked count.
                checkBoxes[i].setOnCheckedChangeListener((v, newValue) -> updateConfirmEnabled(v, newValue));
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(4, 4, 4, 4);

            for (CheckBox cb : checkBoxes) {
                cb.setLayoutParams(layoutParams);
                listLayout.addView(cb);
            }
        }

        return true;
    }


    private void bindViews(Dialog dialog) {
        DebugLog.logMethod();

        listLayout = dialog.findViewById(ResourceIds2.listLayout);
        confirmButton = dialog.findViewById(ResourceIds2.confirmButton);
        // Boxes start unchecked, so confirm starts disabled until one is checked.
        confirmButton.setEnabled(false);

        dialog.findViewById(ResourceIds2.toggleAllButton).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.confirmButton).setOnClickListener(this);
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();

        Dialog dialog1 = super.onCreateDialog(savedInstanceState);

        dialog1 = super.setContentLayout(LayoutIds.trashSelectLayout, dialog1, "TRASH_SELECT_DIALOG_REQUEST_KEY");
        // This calls this class's override, which wires cancel and the back key instead of the
        // base buttons.
        dialog1 = bindButtons(dialog1);

        dialog1 = super.setTitleAndReturn(navigator.getThemeString(requireActivity().getTheme(), ResourceIds.trashSelectTitle),dialog1 );

        bindViews(dialog1);

        ArrayList trashList = loadTrashItems();
        buildCheckBoxes(trashList);

        return dialog1;
    }

    @Override
    protected void sendResult() {
        DebugLog.logMethod();

        Bundle args = getInputArgs();

        Bundle result = new Bundle();
        result.putInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);
        int btnId = args.getInt("INPUT_BTN_ID");
        result.putInt("RETURN_BTN_ID", btnId);
        // INPUT_PRIMARY_DATA defaults to 0 when the caller did not set it.
        int primaryDataId = args.getInt("INPUT_PRIMARY_DATA");
        result.putInt("RETURN_PRIMARY_DATA_ID", primaryDataId);

        if(args.getBoolean("INPUT_ACTIVITY_FLG", false)) {
            ((BaseActivity) requireActivity()).onFragmentResult("TRASH_SELECT_DIALOG_REQUEST_KEY", result);
        } else {
            getParentFragmentManager().setFragmentResult("TRASH_SELECT_DIALOG_REQUEST_KEY", result);
        }
        dismiss();
    }

    @Override
    protected Dialog bindButtons(Dialog dialog) {
        DebugLog.logMethod();

        dialog.findViewById(ResourceIds2.cancelButton).setOnClickListener(this);
        // The key listener routes the back key to handleBackKey.
        dialog.setOnKeyListener((d, keyCode, event) -> handleBackKey(d, keyCode, event));

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DebugLog.logMethod();

        // A cancel that does not come from the cancel button or the back key still reports a
        // cancel result here, after the base handling.
        super.onCancel(dialog);

        sendResult();
    }

    @Override
    public void onClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, requireContext());

        int id = v.getId();
        if (id == ResourceIds2.toggleAllButton) {
            toggleAll();
        } else if (id == ResourceIds2.confirmButton) {

            Bundle res = getInputArgs();
            Bundle result = new Bundle();

            result.putInt("RETURN_RESULT_ID", Activity.RESULT_OK); // success
            result.putInt("RETURN_BTN_ID", res.getInt("INPUT_BTN_ID"));
            // The caller's primary data is echoed back unchanged alongside the selections.
            result.putInt("RETURN_PRIMARY_DATA_ID", res.getInt("INPUT_PRIMARY_DATA"));
            result.putIntArray("RETURN_PRIMARY_DATA_LIST_ID", getCheckedIds());
            result.putIntArray("RETURN_SECONDARY_DATA_LIST_ID", getAllCheckBoxIds());

            if (res.getBoolean("INPUT_ACTIVITY_FLG", false)) {
                ((BaseActivity) requireActivity()).onFragmentResult("TRASH_SELECT_DIALOG_REQUEST_KEY", result);
            } else {
                getParentFragmentManager().setFragmentResult("TRASH_SELECT_DIALOG_REQUEST_KEY", result);
            }
            dismiss();
        } else if (id == ResourceIds2.cancelButton) {
            sendResult();
        } else {
            super.onClick(v);
        }
    }
}

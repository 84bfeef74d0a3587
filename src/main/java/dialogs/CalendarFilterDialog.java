/*
 * Shows a calendar filter that combines four switches with one checkbox for each repeating
 * schedule item read from the "trashDetail" table. onCreateDialog binds the views and attaches
 * their listeners first, then loads the rows, and bindSettings restores switch and checkbox states
 * from the input arguments. Changes to the switches swap which of two panels is visible, and the
 * premium switch can be locked so that toggling it shows a notice dialog. The apply button packs
 * the switch states and the IDs of unchecked items into a result under
 * CALENDAR_FILTER_DIALOG_REQUEST_KEY. It sends that result either to the hosting BaseActivity or
 * through the parent fragment manager.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.evretor.trashmanagement.custom_view.CustomSettingLinearLayout;
import com.evretor.trashmanagement.custom_view.CustomSwitch;

import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.model.ScheduleItem;
import app.model.TrashDatabase;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;

public class CalendarFilterDialog extends InputDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CustomSwitch firstSwitch;
    private CustomSwitch secondSwitch;
    private CustomSwitch premiumSwitch;
    private LinearLayout otherPanel;
    private LinearLayout switchedOnPanel;
    private CustomSettingLinearLayout listContainer;
    private LinearLayout extraPanel;
    private CustomSwitch fourthSwitch;

    /**
     * One box per repeating item, built in bindSettings. It is never assigned when no repeating
     * item exists; getUncheckedIds relies on listContainer being GONE in that case, so it skips
     * the array.
     */
    private CheckBox[] checkBoxes;

    private boolean allChecked = false; // 次回の全切替で全チェックボックスに設定する値


    public static CalendarFilterDialog newInstance() {
        DebugLog.logMethod();

        return new CalendarFilterDialog();
    }

    /**
     * Only results with RETURN_RESULT_ID RESULT_OK get past the early return.
     */
    private static void onTextResult(String requestKey, Bundle result) {

        // Receives the result of the premium notice TextDialog shown from onCheckedChanged,
        // through the listener added in registerResultListener.
        int resultId = result.getInt("RETURN_RESULT_ID");

        if (resultId != Activity.RESULT_OK) return;

        int nextActId = result.getInt("RETURN_BTN_ID", 0);

    }


    /**
     * The list is fully built from the cursor before the cursor and then the database are closed,
     * so the returned items do not depend on either staying open.
     */
    private ArrayList loadTrashItems() {
        DebugLog.logMethod();

        TrashDatabase db = new TrashDatabase(requireActivity());
        Cursor c = db.queryAll("trashDetail");
        ArrayList trashList = ScheduleItem.listFromCursor(c);
        c.close();
        db.closeDatabase();

        return trashList;
    }

    /**
     * Uses two passes: the first counts unchecked boxes so the array is sized exactly, and the
     * second fills their IDs in display order. For boxes with IDs 5, 7 and 9 where only 7 is
     * unchecked, the count is 1 and the result is [7]. Null means no item is excluded: either the
     * list is hidden or every box is checked.
     */
    private int[] getUncheckedIds() {
        DebugLog.logMethod();

        // bindSettings hides the list only when no repeating items remain.
        if (listContainer.getVisibility() == View.GONE) {
            return null;
        }

        int unCheckedCount = 0;

        for (CheckBox cb : checkBoxes) {
            if (!cb.isChecked()) {
                unCheckedCount++;
            }
        }

        if (unCheckedCount == 0) {
            return null;
        }

        int[] p = new int[unCheckedCount];
        int m = 0;

        for (CheckBox cb : checkBoxes) {
            if (!cb.isChecked()) {
                p[m] = cb.getId();
                m++;
            }
        }

        return p;
    }

    private void registerResultListener() {
        DebugLog.logMethod();

        // Registered on the child fragment manager, the same manager the notice TextDialog is
        // shown on. Passing this as the lifecycle owner ties the listener to this fragment.
        getChildFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this,
                (requestKey, result) -> {
                    onTextResult(requestKey, result);
                });
    }

    /**
     * Sets every box to one value. If all boxes are checked they are all cleared, if none are
     * checked they are all set, and in a mixed state the stored field decides. The field then
     * flips. For example, with [on, off, off] and the field false, every box ends up off and the
     * field becomes true, so the next press checks all of them.
     */
    private void toggleAll() {
        DebugLog.logMethod();

        // These locals shadow the field, which is reached only through this.
        boolean allChecked = true;
        boolean allUnchecked = true;

        // 全てのチェックボックスが呼び出された時点でのチェック状態を確認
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

    /**
     * INPUT_SECONDARY_DATA_LIST must hold at least six flags. Indices 0 to 3 are the states of
     * firstSwitch, secondSwitch, fourthSwitch and premiumSwitch, the same order as the array
     * onClick returns. Indices 4 and 5 decide how the premium panel behaves. The method returns
     * false when no repeating item exists.
     */
    private boolean bindSettings(ArrayList trashList) {
        DebugLog.logMethod();

        boolean notSelected = getInputArgs().getBoolean("INPUT_ALL_NOT_SELECT_FLG", false);
        boolean[] firstSwitchFlgs = getInputArgs().getBooleanArray("INPUT_SECONDARY_DATA_LIST");

        // Listeners are already attached by bindViews, so these calls can fire onCheckedChanged.
        // The premium state is restored before setManualEnabledFlg is applied, so restoring a
        // checked state cannot pop up the notice.
        fourthSwitch.setChecked(firstSwitchFlgs[2]);

        firstSwitch.setChecked(firstSwitchFlgs[0]);
        secondSwitch.setChecked(firstSwitchFlgs[1]);
        premiumSwitch.setChecked(firstSwitchFlgs[3]);

        // When flag 4 is false, flag 5 chooses between locking the premium switch behind the
        // notice and hiding the whole extra panel. When flag 4 is true, neither happens.
        if (!firstSwitchFlgs[4]) {
            if (firstSwitchFlgs[5]) {
                premiumSwitch.setManualEnabledFlg(true);
            } else {
                extraPanel.setVisibility(View.GONE);
            }
        }

        // Set explicitly because onCheckedChanged fires only on an actual change, and an unchanged
        // firstSwitch would leave the panels untouched.
        if (firstSwitch.isChecked()) {
            switchedOnPanel.setVisibility(View.VISIBLE);
            otherPanel.setVisibility(View.GONE);
        } else {
            switchedOnPanel.setVisibility(View.GONE);
            otherPanel.setVisibility(View.VISIBLE);
        }

        int[] selectedIds = getInputArgs().getIntArray("INPUT_PRIMARY_DATA_LIST");

        // Walks backwards so that removing index i does not shift the items not yet visited. For
        // example, [repeating, single, repeating] becomes two items.
        if (trashList != null && !trashList.isEmpty()) {
            for (int i = trashList.size() - 1; i >= 0; i--) {
                if (!((ScheduleItem) trashList.get(i)).isRepeating()) {
                    trashList.remove(i);
                }
            }
        }

        if (trashList == null || trashList.size() < 1) {
            otherPanel.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            return false;
        }

        // The view ID is set to the record ID so that getUncheckedIds reports record IDs.
        if (!trashList.isEmpty()) {
            checkBoxes = new CheckBox[trashList.size()];
            for (int i = 0; i < trashList.size(); i++) {
                checkBoxes[i] = new CheckBox(requireActivity());
                checkBoxes[i].setId(((ScheduleItem) trashList.get(i)).getRecordId());
                checkBoxes[i].setText(((ScheduleItem) trashList.get(i)).getTitle());
                checkBoxes[i].setChecked(false);
                checkBoxes[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (1.2 * checkBoxes[i].getTextSize()));
                // With a non-empty selection, only the matching IDs are checked. Without one,
                // every box is checked unless INPUT_ALL_NOT_SELECT_FLG is set.
                if (selectedIds != null && selectedIds.length != 0) {
                    for (int id : selectedIds) {
                        if (checkBoxes[i].getId() == id) {
                            checkBoxes[i].setChecked(true);
                        }
                    }
                } else {
                    if (notSelected) {
                        checkBoxes[i].setChecked(false);
                    } else {
                        checkBoxes[i].setChecked(true);
                    }
                }
            }

            // One LayoutParams object is shared by all boxes. setMargins takes pixels, so 4 is 4px
            // on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(4, 4, 4, 4);

            for (CheckBox cb : checkBoxes) {
                cb.setLayoutParams(layoutParams);
                listContainer.addView(cb);
            }
        }

        return true;
    }


    private void bindViews(Dialog dialog) {
        DebugLog.logMethod();

        firstSwitch = dialog.findViewById(ResourceIds2.firstSwitch);
        secondSwitch = dialog.findViewById(ResourceIds2.secondSwitch);
        fourthSwitch = dialog.findViewById(ResourceIds2.fourthSwitch);
        extraPanel = dialog.findViewById(ResourceIds2.extraPanel);
        otherPanel = dialog.findViewById(ResourceIds2.otherPanel);
        // The panel shown while firstSwitch is on is the secondRow view.
        switchedOnPanel = dialog.findViewById(ResourceIds2.secondRow);
        premiumSwitch = dialog.findViewById(ResourceIds2.premiumSwitch);
        listContainer = dialog.findViewById(ResourceIds2.listLayout);

        dialog.findViewById(ResourceIds2.applyButton).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.toggleAllButton).setOnClickListener(this);
        // Tapping a row toggles its switch through onClick, which in turn fires onCheckedChanged.
        dialog.findViewById(ResourceIds2.firstRow).setOnClickListener(this);
        extraPanel.setOnClickListener(this);
        otherPanel.setOnClickListener(this);

        premiumSwitch.setOnCheckedChangeListener(this);
        secondSwitch.setOnCheckedChangeListener(this);
        firstSwitch.setOnCheckedChangeListener(this);

        if (navigator.isEasyMode(requireContext())) {
            dialog.findViewById(ResourceIds2.firstRow).setVisibility(View.GONE);
            switchedOnPanel.setVisibility(View.GONE);
            otherPanel.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        DebugLog.logMethod();

        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();

        // Order matters: the base layout and buttons come first, then views and listeners, then
        // the data-driven state, so bindSettings writes into bound views.
        Dialog dialog1 = super.onCreateDialog(savedInstanceState);

        // Results from onClick are sent under this same request key.
        dialog1 = super.setContentLayout(LayoutIds.calendarFilterLayout, dialog1, "CALENDAR_FILTER_DIALOG_REQUEST_KEY");
        dialog1 = super.bindButtons(dialog1);

        dialog1 = super.setTitleAndReturn(navigator.getThemeString(requireActivity().getTheme(), ResourceIds.calendarFilterTitle),dialog1);

        bindViews(dialog1);

        ArrayList trashList = loadTrashItems();
        bindSettings(trashList);
        registerResultListener();

        return dialog1;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(buttonView, requireContext());
        super.applyDefaultTransition();

        int id = buttonView.getId();
        if (id == ResourceIds2.firstSwitch) {
            if (buttonView.isChecked()) {
                switchedOnPanel.setVisibility(View.VISIBLE);
                otherPanel.setVisibility(View.GONE);
            } else {
                switchedOnPanel.setVisibility(View.GONE);
                // otherPanel returns only while the list is shown, so it stays hidden when
                // bindSettings found no repeating items.
                if (listContainer.getVisibility() == View.VISIBLE) {
                    otherPanel.setVisibility(View.VISIBLE);
                }

            }
        } else if (id == ResourceIds2.premiumSwitch) {
            // A locked premium switch is forced back off and the notice is shown instead.
            if (premiumSwitch.getManualEnabledFlg()) {
                // The listener is detached while reverting, so that setChecked(false) does not
                // re-enter this method and open a second notice.
                premiumSwitch.setOnCheckedChangeListener(null);
                premiumSwitch.setChecked(false);
                premiumSwitch.setOnCheckedChangeListener(this);

                Bundle info = new Bundle();
                TextDialog textDialog = TextDialog.newInstance();

                info.putString("TITLE_NAME", navigator.getThemeString(requireActivity().getTheme(), ResourceIds.premiumNoticeTitle));
                info.putString("MESSAGE_NAME", navigator.getThemeString(requireActivity().getTheme(), ResourceIds.premiumNoticeMessage));
                info.putBoolean("HTML_FLG_NAME", false);
                info.putInt("INPUT_BTN_ID", 1);
                info.putBoolean("CANCEL_FLG_NAME", false);

                textDialog.setArguments(info);
                // Shown on the child manager so that its result reaches the listener from
                // registerResultListener.
                textDialog.show(getChildFragmentManager());
            }
        }

    }

    @Override
    public void onClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, requireContext());

        int id = v.getId();
        if (id == ResourceIds2.toggleAllButton) {
            toggleAll();
        } else if (id == ResourceIds2.firstRow) {
            firstSwitch.setChecked(!firstSwitch.isChecked());
        } else if (id == ResourceIds2.secondRow) {
            secondSwitch.setChecked(!secondSwitch.isChecked());
        } else if (id == ResourceIds2.otherPanel) {
            fourthSwitch.setChecked(!fourthSwitch.isChecked());
        } else if (id == ResourceIds2.extraPanel) {
            premiumSwitch.setChecked(!premiumSwitch.isChecked());
        } else if (id == ResourceIds2.applyButton) {
            Bundle res = getInputArgs();
            Bundle result = new Bundle();

            result.putInt("RETURN_RESULT_ID", Activity.RESULT_OK); // success
            result.putInt("RETURN_BTN_ID", res.getInt("INPUT_BTN_ID"));

            // Switch states in the same order as the first four input flags.
            boolean[] items = new boolean[]{firstSwitch.isChecked(), secondSwitch.isChecked(), fourthSwitch.isChecked(), premiumSwitch.isChecked()};
            result.putBoolean("RETURN_PRIMARY_DATA_ID", fourthSwitch.isChecked());
            result.putBoolean("RETURN_SECONDARY_DATA_ID", firstSwitch.isChecked());

            // This may be null, which means no item is filtered out.
            result.putIntArray("RETURN_PRIMARY_DATA_LIST_ID", getUncheckedIds());
            result.putBooleanArray("RETURN_SECONDARY_DATA_LIST_ID", items);

            // INPUT_ACTIVITY_FLG selects delivery to the hosting activity instead of the parent
            // fragment manager.
            if (res.getBoolean("INPUT_ACTIVITY_FLG", false)) {
                ((BaseActivity) requireActivity()).onFragmentResult("CALENDAR_FILTER_DIALOG_REQUEST_KEY", result);
            } else {
                getParentFragmentManager().setFragmentResult("CALENDAR_FILTER_DIALOG_REQUEST_KEY", result);
            }
            dismiss();
        } else {
            // Any other ID is left to InputDialogFragment's handling.
            super.onClick(v);
        }
    }
}

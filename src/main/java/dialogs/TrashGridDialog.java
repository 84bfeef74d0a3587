/*
 * Shows the trash schedule items whose ids arrive under "INPUT_PRIMARY_DATA_LIST" as a grid, with
 * the title taken from "TITLE_NAME". onCreateDialog binds the recycler view before setupRecycler,
 * which configures it. loadTrashItems queries the rows by id, and setupRecycler turns each item
 * into a map for TrashListAdapter. The edit button on a row, and outside easy mode a tap on the
 * row itself, opens TrashInfoDialogFragment in edit mode for that item's id.
 */
package dialogs;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.analytics.DebugLog;
import app.base.BaseListAdapter;
import app.base.InputDialogFragment;
import app.model.TrashDatabase;
import app.model.ScheduleItem;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.trash.TrashListAdapter;

import com.evretor.trashmanagement.custom_view.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrashGridDialog extends InputDialogFragment implements BaseListAdapter.OnButtonClickListener {
    private CustomRecyclerView recyclerView;
    /**
     * Filled by setupRecycler and read by position in onItemClicked, so it must match the
     * adapter's order.
     */
    private final List<Map<String, Object>> listData = new ArrayList<>();

    public static TrashGridDialog newInstance() {
        DebugLog.logMethod();
        return new TrashGridDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog = super.setContentLayout(LayoutIds.calendarDayInfoDialog, dialog, "CALENDAR_DAY_INFO_DIALOG_REQUEST_KEY");
        dialog = super.bindButtons(dialog);
        dialog = super.setTitleAndReturn(getArguments().getString("TITLE_NAME"), dialog);
        // Must run before setupRecycler, which uses recyclerView without a null check.
        dialog = bindViews(dialog);
        setupRecycler();
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
    }

    private Dialog bindViews(Dialog dialog) {
        DebugLog.logMethod();
        recyclerView = dialog.findViewById(ResourceIds2.dayInfoRecyclerView);
        return dialog;
    }

    @Override
    public void onButtonClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getContext());
        int id = view.getId();
        // The edit button's tag must hold an Integer id; the cast to int unboxes it.
        if (id == ResourceIds2.trashEditButton) {
            openEditDialog((int) view.getTag());
        }
    }

    /**
     * Reads the id from the row's map through toString and parses it back to an int.
     */
    private void onItemClicked(View view, int position) {
        openEditDialog(Integer.parseInt(listData.get(position).get("KEY_NAME_ID").toString()));
    }

    /**
     * Opens the editor as a child of this dialog, passing the id as "INPUT_PRIMARY_DATA" and
     * setting the edit flag to true.
     */
    private void openEditDialog(int id) {
        DebugLog.logMethod();
        Bundle fragmentArgs = new Bundle();
        TrashInfoDialogFragment fragment = TrashInfoDialogFragment.newInstance();
        fragmentArgs.putInt("INPUT_PRIMARY_DATA", id);
        fragmentArgs.putBoolean("EDIT_FLG_NAME", true);
        fragment.setArguments(fragmentArgs);
        fragment.show(getChildFragmentManager());
    }

    private void setupRecycler() {
        DebugLog.logMethod();
        // Read once, then copied into every row map under KEY_NAME_EASY_FLG.
        boolean easyFlg = navigator.isEasyMode(getContext());
        listData.clear();
        int[] idList = getArguments().getIntArray("INPUT_PRIMARY_DATA_LIST");
        ArrayList<ScheduleItem> itemList = loadTrashItems(idList);
        if (itemList != null) {
            for (ScheduleItem item : itemList) {
                Map<String, Object> map = new HashMap<>();
                map.put("KEY_NAME_ID", item.getRecordId());
                map.put("KEY_NAME_TITLE", item.getTitle());
                // Each row starts with its edit flag set to false.
                map.put("KEY_NAME_EDIT_FLG", false);
                map.put("KEY_NAME_ICON_RESOURCES_1", item.getIconResource1());
                map.put("KEY_NAME_ICON_RESOURCES_2", item.getIconResource2());
                map.put("KEY_NAME_ICON_RESOURCES_3", item.getIconResource3());
                map.put("KEY_NAME_ICON_RESOURCES_4", item.getIconResource4());
                map.put("KEY_NAME_ICON_COLOR_1", item.getIconColor1());
                map.put("KEY_NAME_ICON_COLOR_2", item.getIconColor2());
                map.put("KEY_NAME_ICON_COLOR_3", item.getIconColor3());
                map.put("KEY_NAME_ICON_COLOR_4", item.getIconColor4());
                map.put("KEY_NAME_EASY_FLG", easyFlg);
                listData.add(map);
            }
        }
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager;
        // A single item fills the whole row
        if (itemList != null && itemList.size() == 1) {
            layoutManager = new GridLayoutManager(getContext(), 1);
        } else {
            // Used for zero items, for several items, or when loading returned null; for example
            // three items get navigator.getDefaultCount columns.
            layoutManager = new GridLayoutManager(getContext(), navigator.getDefaultCount(getContext()));
        }
        BaseListAdapter adapter = new TrashListAdapter(listData, getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnButtonClickListener(this);
        recyclerView.setAdapter(adapter);
        // Row taps open the editor only outside easy mode; the edit button listener above is
        // registered in both modes.
        if (!navigator.isEasyMode(getContext())) {
            adapter.setOnItemClickListener((view, position)
                    -> onItemClicked(view, position));
        }
    }

    /**
     * Converts the ids into strings for the "_id" query, so {3, 7} becomes {"3", "7"}. The id
     * array must not be null, because its length is read first.
     */
    private ArrayList<ScheduleItem> loadTrashItems(int[] idList) {
        DebugLog.logMethod();
        TrashDatabase trashDb = new TrashDatabase(getActivity());
        String[] paramStrings = new String[idList.length];
        for (int i = 0; i < idList.length; i++) {
            paramStrings[i] = String.valueOf(idList[i]);
        }
        Cursor cursor = trashDb.queryByColumns("trashDetail", "_id", paramStrings);
        ArrayList<ScheduleItem> itemList = ScheduleItem.listFromCursor(cursor);
        // Closed only after listFromCursor has read it, and the database is closed right after.
        cursor.close();
        trashDb.closeDatabase();
        return itemList;
    }
}

package app.ui.icons;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks which of the chosen icons is the main one. IconPickerDialogFragment opens it when more than
 * one icon is selected, with the icons in SELECT_ICONS_RESOURCES_NAME and their colours in
 * SELECT_ICONS_COLOR_NAME (unused trailing entries are 0). A tap on an icon answers under
 * ICON_PRIMARY_DIALOG_REQUEST_KEY with RETURN_RESULT_ID RESULT_OK, the icon and colour in
 * RETURN_ICON_RESOURCES_PRIMARY and RETURN_ICON_COLOR_PRIMARY, and INPUT_PRIMARY_DATA handed back
 * as RETURN_PRIMARY_DATA_ID. Back closes it with RETURN_RESULT_ID 0, leaving the selection open.
 */
public class IconPickerDialog extends BaseIconDialogFragment implements View.OnClickListener {

    private static final String REQUEST_KEY = "ICON_PRIMARY_DIALOG_REQUEST_KEY";

    /** One entry per chosen icon, keyed as IconGridAdapter reads them. */
    private final List<Map<String, Object>> items = new ArrayList<>();

    public static IconPickerDialog newInstance() {
        DebugLog.logMethod();
        return new IconPickerDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        DebugLog.logMethod();
        Dialog dialog = super.createIconDialog(savedState, REQUEST_KEY);
        dialog = super.setTitleAndReturn(
                navigator.getThemeString(requireActivity().getTheme(), ResourceIds.iconPrimaryTitle), dialog);

        // Only the grid of chosen icons is shown: no type grid, no confirm button, no preview panes.
        dialog.findViewById(ResourceIds2.colorGrid).setVisibility(View.GONE);
        dialog.findViewById(ResourceIds2.confirmButton).setVisibility(View.GONE);
        super.updatePanesAt(8);
        dialog.findViewById(ResourceIds2.backButton).setOnClickListener(this);

        loadItems();
        GridView grid = dialog.findViewById(ResourceIds2.iconGrid);
        grid.setVisibility(View.VISIBLE);
        grid.setAdapter(new IconGridAdapter(requireActivity(), items, LayoutIds.iconGridItem,
                new String[]{"ICON_RESOURCES_KEY_NAME", "ICON_COLOR_KEY_NAME", "KEY_NAME_SELECT"}, new int[]{0}));
        grid.setOnItemClickListener((parent, itemView, position, id) -> onIconChosen(position));
        return dialog;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, requireContext());
        if (view.getId() == ResourceIds2.backButton) {
            super.sendResult();
            dismissAllowingStateLoss();
        } else {
            super.onClick(view);
        }
    }

    /** The chosen icons, in the order given, skipping empty slots. The first starts marked. */
    private void loadItems() {
        items.clear();
        Bundle args = getInputArgs();
        int[] icons = args.getIntArray("SELECT_ICONS_RESOURCES_NAME");
        int[] colors = args.getIntArray("SELECT_ICONS_COLOR_NAME");
        if (icons == null || colors == null) {
            return;
        }
        for (int i = 0; i < icons.length && i < colors.length; i++) {
            if (icons[i] == 0) {
                continue;
            }
            Map<String, Object> item = new HashMap<>();
            item.put("ICON_RESOURCES_KEY_NAME", icons[i]);
            item.put("ICON_COLOR_KEY_NAME", colors[i]);
            item.put("KEY_NAME_SELECT", items.isEmpty() ? 1 : 0);
            items.add(item);
        }
    }

    private void onIconChosen(int position) {
        DebugLog.logMethod();
        Map<String, Object> item = items.get(position);
        Bundle args = getInputArgs();
        Bundle result = new Bundle();
        result.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
        result.putInt("RETURN_ICON_RESOURCES_PRIMARY", (Integer) item.get("ICON_RESOURCES_KEY_NAME"));
        result.putInt("RETURN_ICON_COLOR_PRIMARY", (Integer) item.get("ICON_COLOR_KEY_NAME"));
        result.putInt("RETURN_PRIMARY_DATA_ID", args.getInt("INPUT_PRIMARY_DATA"));
        if (args.getBoolean("INPUT_ACTIVITY_FLG", false) && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onFragmentResult(REQUEST_KEY, result);
        } else {
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
        }
        dismissAllowingStateLoss();
    }
}

/*
 * Lists the options for the current mode in a RecyclerView and routes taps: most options log an
 * analytics value and ask the hosting OptionActivity to show a numbered fragment. Backup opens an
 * export dialog, or a permission dialog when write-storage permission is missing. The permission
 * answer returns through a listener registered in onCreate; an OK sets titleKey and calls
 * onResume, which opens the export dialog and clears the flag. pageIndex keeps the column count of
 * the last build, so refreshIfSpanChanged rebuilds only when that count differs.
 */
package app.options;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evretor.trashmanagement.custom_view.CustomRecyclerView;
import com.evretor.trashmanagement.display.option.OptionActivity;

import app.base.BaseFragment;
import app.base.MapListAdapter;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.analytics.AnalyticsLogger.LogEvent;
import app.analytics.Constants;
import app.analytics.Constants.OptionKey;
import app.analytics.DebugLog;

import dialogs.BackupDialogFragment;
import dialogs.PermissionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionListFragment extends BaseFragment
{
    private CustomRecyclerView recyclerView;
    /**
     * Maps the tapped key to a fragment number and logs that number minus one, e.g. ALERT gives
     * target 2 and logged value 1; index points into the keyArray captured when the list was
     * built, so it matches the shown rows.
     */
    private void onOptionClicked(Constants.OptionKey[] optionKeyArray, View view, int index)
    {
        final int target;
        switch (optionKeyArray[index])
        {
            case OVERALL:
                target = 1;
                analytics.logEvent(LogEvent.SETTING_INFO_1, 0);
                break;
            case ALERT:
                target = 2;
                analytics.logEvent(LogEvent.SETTING_INFO_1, 1);
                break;
            case WIDGET:
                target = 3;
                analytics.logEvent(LogEvent.SETTING_INFO_1, 2);
                break;
            case URL:
                target = 4;
                analytics.logEvent(LogEvent.SETTING_INFO_1, 3);
                break;
            case FILE:
                target = 5;
                analytics.logEvent(LogEvent.SETTING_INFO_1, 4);
                break;
            case CONTACT:
                target = 6;
                analytics.logEvent(LogEvent.SETTING_INFO_1, 5);
                break;
            case REMINDER:
                target = 7;
                analytics.logEvent(LogEvent.SETTING_INFO_1, 6);
                break;
            case BACK_UP:
                // Backup never reaches showFragmentForOption, and it logs value 7 only when the
                // permission is already held.
                if (appHelper.hasPermission(getContext(), Constants.PermissionType.WRITE_EXTERNAL_STORAGE))
                {
                    analytics.logEvent(LogEvent.SETTING_INFO_1, 7);
                    showExportDialog();
                    return;
                } else {
                    showPermissionDialog(Constants.PermissionType.WRITE_EXTERNAL_STORAGE);
                    return;
                }
            // Any key not listed above opens fragment 1 without logging.
            default:
                target = 1;
                break;
        }
        ((OptionActivity) getActivity()).showFragmentForOption(target);
    }
    private void onPermissionResult(String requestKey, Bundle result)
    {
        // Any result other than RESULT_OK, such as a denial or dismissal, leaves the flag unset
        // and shows nothing.
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK)
        {
            return;
        }
        // Sets the flag that onResume checks, so the call below opens the export dialog once and then
        // clears it.
        titleKey = "BACK_UP_DIALOG_REQUEST_KEY";
        onResume();
    }
    private void populateOptions()
    {
        DebugLog.logMethod();
        // The mode decides which keys appear, and the click lambda below captures this same array.
        OptionKey[] keyArray = OptionKey.forMode(appHelper.isEasyMode(getContext()));
        List<Map<String, Object>> listItemProperties = new ArrayList<>();
        for (OptionKey optionKey : keyArray)
        {
            // Each row is a map holding the key itself, its theme-resolved text and its image id.
            Map<String, Object> item = new HashMap<>();
            item.put("ID_KEY_NAME", optionKey);
            item.put("KEY_NAME_TEXT_1", appHelper.getThemeString(this, optionKey.getTextId()));
            item.put("KEY_NAME_IMAGE", optionKey.getImageId());
            listItemProperties.add(item);
        }
        recyclerView.setHasFixedSize(true);
        // Stores the span count for later comparison; GridLayoutManager rejects values below 1.
        // For example, 3 gives three columns of grid_item views, while 1 gives a single column of
        // list_item views.
        pageIndex = appHelper.getSnoozeCount(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), pageIndex);
        MapListAdapter mapListAdapter;
        if (pageIndex > 1)
            mapListAdapter = new MapListAdapter(listItemProperties, LayoutIds.grid_item, getContext());
        else
            mapListAdapter = new MapListAdapter(listItemProperties, LayoutIds.list_item, getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mapListAdapter);
        // Each rebuild installs a fresh adapter and listener, so clicks always index the newest
        // key array.
        mapListAdapter.setItemClickListener(
                (itemView, index) -> onOptionClicked(keyArray, itemView, index));
    }
    private void showPermissionDialog(Constants.PermissionType permissionType)
    {
        DebugLog.logMethod();
        Bundle args = new Bundle();
        PermissionDialog dialog = PermissionDialog.newInstance();
        args.putBoolean("CANCEL_FLG_NAME", false);
        // The requested permission travels as its int value.
        args.putInt("INPUT_PRIMARY_DATA", permissionType.getValue());
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager());
    }
    private void registerResultListener()
    {
        DebugLog.logMethod();
        // Listens on the child fragment manager, where the dialogs are shown; registering in
        // onCreate restores the listener after recreation, and results arrive once the fragment is
        // started.
        getChildFragmentManager().setFragmentResultListener("PERMISSION_DIALOG_REQUEST_KEY",
                this,
                (requestKey, result) -> onPermissionResult(requestKey, result));
    }
    private void showExportDialog()
    {
        BackupDialogFragment dialogFragment = BackupDialogFragment.newInstance();
        Bundle parcel = new Bundle();
        parcel.putBoolean("EXPORT_FLG", true);
        dialogFragment.setArguments(parcel);
        dialogFragment.show(getChildFragmentManager());
    }
    @Override
    public void onCreate(Bundle bundle)
    {
        DebugLog.logMethod();
        super.onCreate(bundle);
        registerResultListener();
    }
    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup vGroup,
            Bundle bundle)
    {
        DebugLog.logMethod();
        super.onCreateView(layoutInflater, vGroup, bundle);
        return layoutInflater.inflate(LayoutIds.fragment_option_list, vGroup, false);
    }
    @Override
    public void onResume()
    {
        DebugLog.logMethod();
        super.onResume();
        // Clearing titleKey after every resume makes the export dialog appear once per OK result
        // and never on ordinary resumes.
        if (titleKey != null && titleKey.equals("BACK_UP_DIALOG_REQUEST_KEY"))
        {
            showExportDialog();
        }
        titleKey = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        DebugLog.logMethod();
        super.onViewCreated(view, bundle);
        recyclerView = view.findViewById(ResourceIds2.option_recycler_view);
        setPanes(view.findViewById(ResourceIds2.first_pane_layout), view.findViewById(ResourceIds2.second_pane_layout));
        // Both panes show only in easy mode and are gone otherwise.
        if (appHelper.isEasyMode(getActivity()))
            updatePanesAt(LinearLayout.VISIBLE);
        else
            updatePanesAt(LinearLayout.GONE);
        // Must run after recyclerView is assigned above, since populateOptions configures it.
        populateOptions();
    }

    public void refreshIfSpanChanged()
    {
        DebugLog.logMethod();
        // An unchanged count keeps the current adapter; a change rebuilds rows, layout manager and
        // adapter.
        if (pageIndex == appHelper.getSnoozeCount(getContext()))
            return;
        populateOptions();
    }
}

package app.display.trash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;
import com.evretor.trashmanagement.display.push_alert.AlertDialogActivity;

import activity.contract.PassThroughContract;

import app.analytics.AppHelper;
import app.analytics.CalendarRepository;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.base.BaseFragment;
import app.base.BaseListAdapter;
import app.model.ScheduleItem;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.trash.TrashListAdapter;

import dialogs.TrashInfoDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一覧フラグメントクラス
 * <p>
 * The list form of the coming collections, beside TrashInfoPagerFragment's tab form: one row per
 * item with its icons, title, remaining time or state, collection day and time, memo and link
 * buttons, through app.trash.TrashListAdapter. It takes the pager's arguments: DATA_INTENT_NAME
 * (the alarm's item ids; all items without it), EDIT_FLG_NAME, DAY_HIT_GONE_FLG_NAME,
 * SAMPLE_FLG_NAME with REQUEST_CODE_NAME, NOT_HIT_VISIBLE_FLG_NAME and COLLECT_TIME_GONE_FLG_NAME.
 * Items load off the main thread; the host shows its loading state meanwhile (the main menu's
 * startup step 1, the alert screen's bottom panel).
 */
public class TrashListFragment extends BaseFragment implements Runnable, BaseListAdapter.OnButtonClickListener {

    private RecyclerView listView;
    private View emptyView;
    /** Filled on the worker thread in run and read on the main thread after the post. */
    private ArrayList items;
    /** The rows shown, index for index with items. */
    private final List<Map<String, Object>> rows = new ArrayList<>();

    /** Launchers handed to the helper when a link opens in another app; their results are not used. */
    final ActivityResultLauncher urlLauncher = registerForActivityResult(new PassThroughContract(), TrashListFragment::ignoreResult);
    final ActivityResultLauncher fileLauncher = registerForActivityResult(new PassThroughContract(), TrashListFragment::ignoreResult);

    private static void ignoreResult(ActivityResult result) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(LayoutIds.trashInfoList, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(ResourceIds2.recyclerView);
        emptyView = view.findViewById(ResourceIds2.emptyView);
        View addButton = view.findViewById(ResourceIds2.addButton);
        if (addButton != null) {
            addButton.setOnClickListener(this);
        }
        listView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The loading state starts before the worker thread, and hideLoading ends it.
        if (getActivity() instanceof MainMenuActivity) {
            ((MainMenuActivity) getActivity()).beginStartupStep(1);
        } else if (getActivity() instanceof AlertDialogActivity) {
            ((AlertDialogActivity) getActivity()).setBottomPanelVisible(true);
        }
        new Thread(this).start();
    }

    /**
     * Ends the loading state that onViewCreated started for the matching host.
     */
    @Override
    protected void hideLoading() {
        DebugLog.logMethod();
        if (getActivity() instanceof MainMenuActivity) {
            ((MainMenuActivity) getActivity()).onStartupStepDone(1);
        } else if (getActivity() instanceof AlertDialogActivity) {
            ((AlertDialogActivity) getActivity()).setBottomPanelVisible(false);
        } else {
            super.hideLoading();
        }
    }

    @Override
    public void run() {
        DebugLog.logMethod();
        ArrayList loaded = null;
        try {
            Bundle args = requireArguments();
            CalendarRepository repository = new CalendarRepository(requireContext());
            int[] ids = args.getIntArray("DATA_INTENT_NAME");
            boolean notHitVisible = args.getBoolean("NOT_HIT_VISIBLE_FLG_NAME");
            loaded = ids != null
                    ? repository.getAlertsByIdsSorted(ids, notHitVisible)
                    : repository.getAllAlerts(notHitVisible);
            if (loaded != null && !loaded.isEmpty() && args.getBoolean("SAMPLE_FLG_NAME")) {
                loaded = repository.fillSampleTimes(loaded, args.getInt("REQUEST_CODE_NAME"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ArrayList result = loaded;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Nothing to draw into once the screen is gone.
            if (getActivity() == null || getView() == null) {
                return;
            }
            items = result != null ? result : new ArrayList();
            showItems();
            hideLoading();
        });
    }

    private void showItems() {
        DebugLog.logMethod();
        Bundle args = requireArguments();
        boolean editMode = args.getBoolean("EDIT_FLG_NAME");
        boolean dayHitGone = args.getBoolean("DAY_HIT_GONE_FLG_NAME");
        boolean collectTimeGone = args.getBoolean("COLLECT_TIME_GONE_FLG_NAME");
        boolean easyMode = appHelper.isEasyMode(requireActivity());
        Constants.WeekCountPlan weekCountPlan = Constants.WeekCountPlan.fromValue(
                settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE));
        Calendar now = Calendar.getInstance();

        rows.clear();
        for (Object object : items) {
            rows.add(buildRow((ScheduleItem) object, editMode, dayHitGone, collectTimeGone, easyMode, weekCountPlan, now));
        }

        if (rows.isEmpty()) {
            listView.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        listView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        TrashListAdapter adapter = new TrashListAdapter(rows, requireContext(), LayoutIds.trashInfoListItem);
        adapter.setOnButtonClickListener(this);
        adapter.setOnItemClickListener((view, position) -> openItem(position));
        listView.setAdapter(adapter);
    }

    /**
     * One row, with the texts TrashInfoFragment shows on its page: for a repeating item the
     * remaining time (emphasised when near), the collection day and the collection time; for any
     * other item its state and memo.
     */
    private Map<String, Object> buildRow(ScheduleItem item, boolean editMode, boolean dayHitGone,
                                         boolean collectTimeGone, boolean easyMode,
                                         Constants.WeekCountPlan weekCountPlan, Calendar now) {
        Map<String, Object> row = new HashMap<>();
        row.put("KEY_NAME_ID", item.getRecordId());
        row.put("KEY_NAME_TITLE", item.getTitle());
        row.put("KEY_NAME_EASY_FLG", easyMode);
        row.put("KEY_NAME_EDIT_FLG", editMode);
        row.put("KEY_NAME_ICON_RESOURCES_1", item.getIconResource1());
        row.put("KEY_NAME_ICON_RESOURCES_2", item.getIconResource2());
        row.put("KEY_NAME_ICON_RESOURCES_3", item.getIconResource3());
        row.put("KEY_NAME_ICON_RESOURCES_4", item.getIconResource4());
        row.put("KEY_NAME_ICON_COLOR_1", item.getIconColor1());
        row.put("KEY_NAME_ICON_COLOR_2", item.getIconColor2());
        row.put("KEY_NAME_ICON_COLOR_3", item.getIconColor3());
        row.put("KEY_NAME_ICON_COLOR_4", item.getIconColor4());
        // Link buttons show only for a valid link, and never in easy mode.
        row.put("KEY_NAME_BROWSER_ID", !easyMode && appHelper.isValidSchedule(item.getBrowserId(), item.getUrlTitle())
                ? item.getBrowserId() : 0);
        row.put("KEY_NAME_IMAGE_ID", !easyMode && appHelper.isValidSchedule(item.getImageId(), item.getFileTitle())
                ? item.getImageId() : 0);

        if (item.isRepeating() && !item.isShownOnWidget()) {
            String remaining;
            if (dayHitGone && item.isDaySelected()) {
                remaining = appHelper.getThemeString(this, ResourceIds.hitDayStatus);
            } else {
                remaining = appHelper.formatRemainingTime(item.getStartTime(), item.isNotifyEnabled(),
                        false, true, item.getStartDate(), now, requireContext());
            }
            boolean near = appHelper.isDueWithin(item.getStartTime(), item.isNotifyEnabled(),
                    Constants.NearTimeType.TIME6.getValue())
                    || (item.getStartDate() != null && appHelper.compareYearMonthDay(item.getStartDate(), now) == 0);
            row.put("KEY_NAME_REMAINING_TIME_FLG", true);
            row.put("KEY_NAME_REMAINING_TIME", remaining);
            row.put("KEY_NAME_REMAINING_TIME_NEAR_FLG", near);
            row.put("KEY_NAME_MATCH_DATE", item.getStartDate() != null
                    ? appHelper.formatDateShort(item.getStartDate(), weekCountPlan, ResourceIds.dateFormat, requireContext())
                    : appHelper.getThemeString(this, ResourceIds.unsetText));
            boolean showCollectTime = !collectTimeGone && !appHelper.isNoneCollect(requireActivity());
            row.put("KEY_NAME_COLLECT_TIME_FLG", showCollectTime);
            if (showCollectTime) {
                row.put("KEY_NAME_COLLECT_TIME", appHelper.formatTimeString(
                        item.resolveDisplayTime(
                                Constants.CollectChoice.fromValue(settings.getModeInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE,
                                        appHelper.isEasyMode(requireActivity()))),
                                settings.getSetting(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME)),
                        requireActivity()));
            }
            row.put("KEY_NAME_MEMO_FLG", false);
        } else {
            // Items that do not repeat, and widget items, show their state and memo.
            row.put("KEY_NAME_REMAINING_TIME_FLG", false);
            row.put("KEY_NAME_COLLECT_TIME_FLG", false);
            row.put("KEY_NAME_MATCH_DATE", appHelper.getThemeString(this,
                    item.isShownOnWidget() ? ResourceIds.unsetText : ResourceIds.inactiveStatus));
            String memo = item.getMemo();
            row.put("KEY_NAME_MEMO_FLG", memo != null && !memo.isEmpty());
            row.put("KEY_NAME_MEMO", memo);
        }
        return row;
    }

    /** A row tap opens the item's info dialog, editable when this list is. */
    private void openItem(int position) {
        DebugLog.logMethod();
        if (position < 0 || position >= items.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        TrashInfoDialogFragment dialog = TrashInfoDialogFragment.newInstance();
        bundle.putInt("INPUT_PRIMARY_DATA", ((ScheduleItem) items.get(position)).getRecordId());
        bundle.putInt("INPUT_BTN_ID", 1);
        bundle.putBoolean("EDIT_FLG_NAME", requireArguments().getBoolean("EDIT_FLG_NAME"));
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager());
    }

    /**
     * The link buttons open the item's web page or file as the info page does: in the in-app
     * browser or viewer, which then comes back to the main menu.
     */
    @Override
    public void onButtonClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, requireActivity());
        Object tag = view.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        // The easy-mode row buttons carry the record id; they open the item as a row tap does.
        int id = view.getId();
        if (id == ResourceIds2.rowButton1 || id == ResourceIds2.rowButton2 || id == ResourceIds2.rowButton3) {
            for (int i = 0; i < items.size(); i++) {
                if (((ScheduleItem) items.get(i)).getRecordId() == (Integer) tag) {
                    openItem(i);
                    break;
                }
            }
            return;
        }
        // The link buttons carry the row position.
        if ((Integer) tag >= items.size()) {
            return;
        }
        ScheduleItem item = (ScheduleItem) items.get((Integer) tag);
        AppHelper.IntentFactory factory = appHelper.new IntentFactory(requireActivity());
        Intent intent = null;
        try {
            // Another app opens the link when the browser or image setting says so and it can;
            // otherwise the in-app screen does, which returns to the main menu.
            if (id == ResourceIds2.browserButton) {
                if (!(appHelper.isBrowserNotDomestic(requireContext())
                        && appHelper.openUrl(item.getUrl(), this, urlLauncher, requireContext()))) {
                    intent = factory.browserIntentWithUrl(item.getUrl());
                }
            } else if (id == ResourceIds2.imageButton) {
                if (!(appHelper.isImageNotDomestic(requireContext())
                        && appHelper.shareFile(item.getFilePath(), item.getFileTitle(), this, fileLauncher, requireContext()))) {
                    intent = factory.imageViewerIntentWithId(item.getImageId());
                }
            } else {
                return;
            }
        } catch (Exception e) {
            appHelper.showSimpleDialog(requireActivity());
            return;
        }
        if (intent != null) {
            intent.putExtra("INTENT_BEFORE_DISPLAY_ID", Constants.ActivityType.TOP);
            startActivity(intent);
            requireActivity().finish();
        }
        if (getActivity() instanceof AlertDialogActivity) {
            ((AlertDialogActivity) getActivity()).dismissAlert();
        }
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        if (view.getId() == ResourceIds2.addButton) {
            // The empty list's button opens the trash settings, as the pager's empty page does.
            startActivity(appHelper.new IntentFactory(requireActivity()).trashSettingIntentWithFlag(true));
            requireActivity().finish();
        } else {
            super.onClick(view);
        }
    }
}

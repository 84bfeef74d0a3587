/*
 * Loads the schedule items chosen by the fragment arguments on a background thread, then shows
 * each one as its own detail page in a ViewPager2 with matching tabs. onViewCreated binds the
 * views, starts a loading state suited to the host activity and starts run. run reads the items
 * through CalendarRepository into trashItems, then messages a main-looper Handler that calls
 * setupPages and hideLoading. setupPages builds every page fragment up front, links the pager and
 * tabs with TabLayoutMediator, and styles each tab by tabFormat. Its tab listener keeps the
 * previous and next buttons in step with the selected tab.
 */
package app.display.trash;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.analytics.CalendarRepository;
import app.base.BaseFragment;
import app.model.ScheduleItem;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import res.ViewIds;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;
import com.evretor.trashmanagement.display.push_alert.AlertDialogActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 複数ページフラグメントクラス
 */
public class TrashInfoPagerFragment extends BaseFragment implements Runnable, View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private LinearLayout tabContainer;
    private RelativeLayout emptyContainer;
    private CustomButton previousButton;
    private CustomButton nextButton;
    /**
     * Read in onCreate, so it is fixed before setupPages runs.
     */
    private Constants.TabFormat tabFormat;

    /**
     * Written on the worker thread in run, and read on the main thread only after the Handler
     * message is sent.
     */
    private ArrayList trashItems;
    /**
     * Built in setupPages; the adapter and the tab-text callbacks index it by position, so it
     * holds one fragment per item.
     */
    private TrashInfoFragment[] pageFragments;

    /**
     * Used for icon-only tabs, so no title text is shown.
     */
    private static void clearTabText(TabLayout.Tab tab, int position) {
        tab.setText(null);
    }

    private void setDoubleTabText(TabLayout.Tab tab, int position) {
        tab.setText(pageFragments[position].getTitle());
    }

    private void setPageTabText(TabLayout.Tab tab, int position) {
        tab.setText(pageFragments[position].getTitle());
    }

    /**
     * 各Viewの取得
     */
    private void findViews(View rootView) {
        DebugLog.logMethod();
        emptyContainer = rootView.findViewById(ViewIds.pagerEmptyArea);
        tabLayout = rootView.findViewById(ViewIds.tabLayout);
        viewPager = rootView.findViewById(ViewIds.viewPager);
        tabContainer = rootView.findViewById(ViewIds.pagerButtonArea);
        previousButton = rootView.findViewById(ViewIds.previousButton);
        nextButton = rootView.findViewById(ViewIds.nextButton);

        // リスナー登録
        rootView.findViewById(ViewIds.emptyButton).setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * アイテム毎画面の初期化
     */
    private void setupPages(
            ArrayList items, boolean editMode, boolean dayHitGone, boolean sampleMode, Constants.WeekCountPlan weekCountPlan) {
        DebugLog.logMethod();
        // Sized before the empty check, so an empty list gives an empty array and an adapter with
        // no pages or tabs.
        pageFragments = new TrashInfoFragment[items.size()];

        if (items.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        }

        // One Calendar is shared by all pages, so every page measures remaining time from the same
        // moment.
        Calendar calendar = Calendar.getInstance();
        // 各ページのフラグメントを生成し、アイテム設定を完了させる
        for (int i = 0; i < items.size(); i++) {
            pageFragments[i] = TrashInfoFragment.newInstance(this);
            // 詳細画面
            if (items.size() == 1 || appHelper.isEasyMode(getActivity())) {
                // A single item or easy mode highlights each page, hides the tabs and starts
                // navigation on the first page (previous off, next on). With one item the button
                // area is hidden too. Otherwise pages are not highlighted, and the tabs replace
                // the buttons.
                pageFragments[i].setData((ScheduleItem) items.get(i), editMode, calendar,
                        true, dayHitGone, weekCountPlan);
                tabLayout.setVisibility(View.GONE);
                previousButton.setEnabled(false);
                nextButton.setEnabled(true);
                if (items.size() == 1) {
                    tabContainer.setVisibility(View.GONE);
                }
            } else { // リスト画面
                pageFragments[i].setData((ScheduleItem) items.get(i), editMode, calendar,
                        false, dayHitGone, weekCountPlan);
                tabContainer.setVisibility(View.GONE);
            }
        }

        // ViewPagerとページフラグメントを関連付け
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instances from pageFragments instead of creating new ones.
                return pageFragments[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);

        // TabLayoutとViewPagerを関連付け
        TabLayoutMediator tabMediator;
        // 最大文字数を取得
        int maxEms = getResources().getInteger(DimenIds.tabMaxEms);
        // アイコンの場合タイトルを非表示
        if (tabFormat == Constants.TabFormat.ICON) {
            tabMediator = new TabLayoutMediator(tabLayout, viewPager,
                    (tab, position) -> clearTabText(tab, position));
        }
        // 2行の場合は最大文字数を変更
        else if (tabFormat == Constants.TabFormat.DOUBLE) {
            // Only the two-line format swaps in its own maximum width; the other formats keep
            // tabMaxEms.
            maxEms = getResources().getInteger(DimenIds.doubleTabMaxEms);

            tabMediator = new TabLayoutMediator(tabLayout, viewPager,
                    (tab, position) -> setDoubleTabText(tab, position));
        }
        else {
            tabMediator = new TabLayoutMediator(tabLayout, viewPager,
                    (tab, position) -> setPageTabText(tab, position));
        }
        // attach creates one tab per adapter item and runs the chosen callback; the loop below
        // depends on this, because getTabAt finds tabs only once they exist.
        tabMediator.attach();

        // 最大文字数、アイコンを設定
        for (int i = 0; i < items.size(); i++) {
            // The custom view replaces the tab content, so the width limit and icon are set on its
            // text1 and tabIcon children.
            tabLayout.getTabAt(i).setCustomView(LayoutIds.tabItem);
            ((CustomTextView)tabLayout.getTabAt(i).getCustomView().findViewById(android.R.id.text1)).setMaxEms(maxEms);
            // テキストのみの場合
            if (tabFormat == Constants.TabFormat.TEXT) {
                tabLayout.getTabAt(i).getCustomView().findViewById(ViewIds.tabIcon).setVisibility(View.GONE);
            } else {
                // Non-text formats show the item's first icon, tinted with its first icon colour.
                Drawable icon = DrawableCompat.wrap(
                        ContextCompat.getDrawable(getActivity(),
                                Constants.IconType.getDrawableId(((ScheduleItem) items.get(i)).getIconResource1())));
                ((ImageView) tabLayout.getTabAt(i).getCustomView().findViewById(ViewIds.tabIcon)).setImageDrawable(icon);
                ((ImageView) tabLayout.getTabAt(i).getCustomView().findViewById(ViewIds.tabIcon)).setColorFilter(
                        ResourcesCompat.getColor(getActivity().getResources(),
                                Constants.IconColor.getColorId(((ScheduleItem) items.get(i)).getIconColor1()),
                                getActivity().getTheme()));
                icon.setCallback(null);
                tabLayout.getTabAt(i).getCustomView().findViewById(ViewIds.tabIcon).setVisibility(View.VISIBLE);
            }

            // アイコンの場合タイトルを消す
            if (tabFormat == Constants.TabFormat.ICON) {
                tabLayout.getTabAt(i).getCustomView().findViewById(android.R.id.text1).setVisibility(View.GONE);
                // -1 is MATCH_PARENT for both width and height, so the icon fills the tab.
                tabLayout.getTabAt(i).getCustomView().findViewById(ViewIds.tabIcon).setLayoutParams(
                        new LinearLayout.LayoutParams(-1, -1));
            }
        }

        // 先頭タブのインジケータを隠す
        if (tabLayout.getTabCount() >= 1) {
            // The first tab starts selected; the listener below hides the indicator on the
            // selected tab and shows it on the others, so this matches that rule.
            tabLayout.getTabAt(0).getCustomView().findViewById(ViewIds.tabIndicator).setVisibility(View.INVISIBLE);
        }

        // ViewPagerとTabLayoutを更新
        viewPager.invalidate();
        tabLayout.invalidate();

        // タブ選択時の処理を追加
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                DebugLog.logMethod();
                // 処理なし
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                DebugLog.logMethod();
                tab.getCustomView().findViewById(ViewIds.tabIndicator).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                DebugLog.logMethod();
                tab.getCustomView().findViewById(ViewIds.tabIndicator).setVisibility(View.INVISIBLE);

                // With three tabs, position 0 disables previous and position 2 (count minus 1)
                // disables next, while position 1 enables both. A single tab takes the first case.
                if (tab.getPosition() == 0) {
                    previousButton.setEnabled(false);
                    nextButton.setEnabled(true);
                } else if (tab.getPosition() == tabLayout.getTabCount() - 1) {
                    previousButton.setEnabled(true);
                    nextButton.setEnabled(false);
                } else {
                    previousButton.setEnabled(true);
                    nextButton.setEnabled(true);
                }
            }
        });
    }


    // ==========================実装用メソッド==========================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        // Read from the global tab-format setting for the current easy-mode state.
        tabFormat = Constants.TabFormat.fromValue(settings.getModeInt(Preferences.PrefKey.OVERALL_TAB_FORMAT,appHelper.isEasyMode(getActivity())));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container,savedInstanceState);
        View content = inflater.inflate(LayoutIds.trashInfoPager, container,false);
        return content;
    }

    @Override
    public void onDestroy() {
        DebugLog.logMethod();
        super.onDestroy();
    }

    /**
     * 戻る動作の依存メソッド
     */
    @Override
    protected void hideLoading(){
        DebugLog.logMethod();
        // Ends the loading step that matches the host: startup step 1 on the main menu, the bottom
        // panel on the alert host, or the base indicator otherwise.
        if(getActivity() instanceof MainMenuActivity) {
                ((MainMenuActivity) getActivity()).onStartupStepDone(1);
        }else if(getActivity() instanceof AlertDialogActivity){
                ((AlertDialogActivity) getActivity()).setBottomPanelVisible(false);
        }else{
            super.hideLoading();
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        // Loading state starts before the worker thread, and hideLoading ends it after setupPages.
        if(getActivity() instanceof MainMenuActivity){
            ((MainMenuActivity) getActivity()).beginStartupStep(1);
        }else if(getActivity() instanceof AlertDialogActivity){
            ((AlertDialogActivity) getActivity()).setBottomPanelVisible(true);
        }else{
            super.showLoading();
        }
        // The data load runs off the main thread; its result comes back through the Handler built
        // in run.
        Thread t = new Thread(this);
        t.start();
    }


    // ==========================依存メソッド==========================

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getActivity());

        // 戻る
        int viewId = view.getId();
        if (viewId == ViewIds.previousButton) {
            // The bounds checks make previous on the first tab and next on the last tab do
            // nothing.
            if (tabLayout.getSelectedTabPosition() != 0) {
                tabLayout.getTabAt(tabLayout.getSelectedTabPosition() - 1).select();
            }
        } else if (viewId == ViewIds.nextButton) {
            if (tabLayout.getSelectedTabPosition() != tabLayout.getTabCount() - 1) {
                tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1).select();
            }
        }else if (viewId == ViewIds.emptyButton) {

            // The empty-state button opens the setting screen with the flag set, then finishes the
            // host activity.
            startActivity(appHelper.new IntentFactory(getActivity()).trashSettingIntentWithFlag(true));
            getActivity().finish();
        }else{
            // Other ids go to the base fragment.
            super.onClick(view);
        }
    }

    // 別スレッドでアイテムを取得
    public void run() {
        DebugLog.logMethod();
        try {
            // Bound to the main looper, so handleMessage and therefore setupPages run on the UI
            // thread even though the handler is created here.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    DebugLog.logMethod();
                    // 終了時Activityがない場合スキップ
                    if(getActivity()==null){
                        // The fragment may be detached by the time loading finishes; in that case
                        // nothing is set up or hidden.
                        return ;
                    }

                    setupPages(trashItems,
                            getArguments().getBoolean("EDIT_FLG_NAME"),
                            getArguments().getBoolean("DAY_HIT_GONE_FLG_NAME"),
                            getArguments().getBoolean("SAMPLE_FLG_NAME"),
                            Constants.WeekCountPlan.fromValue(settings.getInt(Preferences.PrefKey.OVERALL_WEEK_COUNT_PLAN_TYPE)));

                    hideLoading();
                }
            };
            CalendarRepository alarmScheduler = new CalendarRepository(getActivity());
            int[] alarmIds;

            // With an id list only those alerts are loaded, sorted; without one, all alerts are
            // loaded. The NOT_HIT_VISIBLE flag goes to both calls.
            alarmIds = getArguments().getIntArray("DATA_INTENT_NAME");
            if (alarmIds != null) {
                trashItems = alarmScheduler.getAlertsByIdsSorted(
                        alarmIds, getArguments().getBoolean("NOT_HIT_VISIBLE_FLG_NAME"));
            } else {
                trashItems = alarmScheduler.getAllAlerts(getArguments().getBoolean("NOT_HIT_VISIBLE_FLG_NAME"));
            }

            // Sample times are filled only for a non-empty list in sample mode, keyed by the
            // REQUEST_CODE_NAME argument.
            if (trashItems != null
                    && !trashItems.isEmpty() && getArguments().getBoolean("SAMPLE_FLG_NAME")) {
                trashItems = alarmScheduler.fillSampleTimes(trashItems, getArguments().getInt("REQUEST_CODE_NAME"));
            }

            // When no loading indicator is visible, the thread waits loadDelay milliseconds before
            // posting.
            if(!super.isLoadingVisible()) {
                // 表示を遅らせる
                try {
                    Thread.sleep(getResources().getInteger(DimenIds.loadDelay));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
                // The message content is not read; its arrival alone triggers setup.
                handler.sendEmptyMessage(0);

        } catch (Exception e) {
            // 読み込み状態を終了する
            e.printStackTrace();
            // Any failure in the load still ends the loading state on the main thread if the
            // fragment is attached, but no pages are set up.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getActivity() != null) {
                    hideLoading();
                }
            });
        }
    }

}

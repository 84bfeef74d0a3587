/*
 * Shows one collection schedule item as a detail page and handles the taps on its buttons. The
 * caller passes the item and display options to setData before the view exists. onViewCreated then
 * binds the views in findViews and fills them in populateViews, but only if an item was set.
 * findViews applies the easy-mode and alert-host layout first. populateViews mostly fills views
 * and sets their visibility on top of that. onClick opens the edit dialog through the child
 * fragment manager, or starts a browser or image viewer for the item's link or file.
 */
package app.display.trash;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsLogger;
import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.base.BaseFragment;
import app.model.ScheduleItem;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import res.ViewIds;

import activity.contract.PassThroughContract;

import com.evretor.trashmanagement.custom_view.CustomIconImageView;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.push_alert.AlertDialogActivity;

import dialogs.TextDialog;
import dialogs.TrashInfoDialogFragment;

import java.util.Calendar;

/**
 * 詳細フラグメントクラス
 */
public class TrashInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The item being shown. It stays null until setData is called, and while it is null
     * onViewCreated binds and fills nothing.
     */
    private ScheduleItem trashInfo;
    private CustomTextView statusView;
    private CustomTextView detailHtmlView;
    private CustomTextView secondaryDetailView;
    private CustomTextView alertView;
    private CustomTextView titleView;
    private CustomTextView detailView;
    private CustomTextView messageView;
    private CustomTextView scheduleView;

    /**
     * Four icon slots, bound in layout order by findViews; populateViews decides which slot shows
     * which of the item's icons.
     */
    private final CustomIconImageView[] iconViews = new CustomIconImageView[4];
    /**
     * Two icon rows; only the second row (index 1) is ever hidden, when the item has one or two
     * icons.
     */
    private final LinearLayout[] iconLayouts = new LinearLayout[2];
    private LinearLayout containerLayout;
    private LinearLayout actionLayout;
    private LinearLayout infoLayout;
    private LinearLayout emptyLayout;
    private ImageButton leftButton;
    private ImageButton rightButton;
    /**
     * These flags, the calendar and collectMode are set together by setData. editMode is forwarded
     * to the edit dialog, and highlighted swaps the container background. dayHitGone lets a
     * selected day show the hit-day status, and calendar is the moment that every remaining-time
     * and same-day check compares against.
     */
    private boolean editMode = false;
    private boolean highlighted = false;
    private boolean dayHitGone = false;
    private Calendar calendar;
    private Constants.WeekCountPlan collectMode = Constants.WeekCountPlan.NONE;

    /**
     * Both launchers are registered as field initialisers, so they exist before the fragment is
     * created, as AndroidX requires; onClick hands them to the helper's openUrl and shareFile.
     */
    final ActivityResultLauncher mainLauncher = registerForActivityResult(new PassThroughContract(), TrashInfoFragment::onPrimaryResult);
    final ActivityResultLauncher secondaryLauncher = registerForActivityResult(new PassThroughContract(), TrashInfoFragment::onSecondaryResult);

    private static void onPrimaryResult(ActivityResult result) {
    }

    private static void onSecondaryResult(ActivityResult result) {
    }

    /**
     * インスタンス生成
     */
    public static TrashInfoFragment newInstance(Fragment parentFragment) {
        DebugLog.logMethod();
        // The fragment starts with no item; setData must be called before its view is created, or
        // the page stays as the layout defines it.
        TrashInfoFragment fragment = new TrashInfoFragment();
        return fragment;
    }

    /**
     * 画面用データ反映
     */
    private void populateViews(){
        DebugLog.logMethod();

        // TITLE
        titleView.setText(trashInfo.getTitle());

        // STATUS
        if (trashInfo.isRepeating() && !trashInfo.isShownOnWidget()) {
            emptyLayout.setVisibility(View.GONE);

            boolean visibleHtmlText = false;

            // A selected hit day takes precedence over every time display, and this path also
            // skips the emphasis colouring below.
            if (dayHitGone && trashInfo.isDaySelected()) {
                statusView.setText(appHelper.getThemeString(this, ResourceIds.hitDayStatus));
            } else {
                // With notification enabled, the status reads as today and the detail line shows
                // the remaining time until the start.
                if (trashInfo.isNotifyEnabled()) {
                    statusView.setHtmlText(appHelper.getThemeString(this, ResourceIds.todayStatus));
                    String formattedTime = appHelper.formatRemainingTime(trashInfo.getStartTime(), trashInfo.isNotifyEnabled(), false, true, trashInfo.getStartDate(), calendar, getContext());
                    detailHtmlView.setHtmlText(formattedTime);
                    detailHtmlView.setVisibility(View.VISIBLE);

                } else if (appHelper.compareYearMonthDay(trashInfo.getStartDate(), calendar) == 0) {
                    // Reached when the start date is the same calendar day as the reference moment
                    // (comparison result 0). The status reads today, and visibleHtmlText forces
                    // emphasis. The time detail is shown only when the helper reports a collection
                    // mode other than none.
                    statusView.setHtmlText(appHelper.getThemeString(this, ResourceIds.todayStatus));
                    visibleHtmlText = true;
                    if (!appHelper.isNoneCollect(getActivity())) {
                        detailHtmlView.setHtmlText(
                                appHelper.formatFragmentText(this, ResourceIds.todayTimeFormat,
                                        appHelper.formatRemainingTime(trashInfo.getStartTime(), trashInfo.isNotifyEnabled(), false, false, trashInfo.getStartDate(), calendar, getContext())));
                        detailHtmlView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Otherwise the status carries the remaining time and the detail line the
                    // short start date, formatted for collectMode.
                    statusView.setHtmlText(appHelper.formatRemainingTime(trashInfo.getStartTime(), false, false, true, trashInfo.getStartDate(), calendar, getContext()));
                    detailHtmlView.setHtmlText(appHelper.formatDateShort(trashInfo.getStartDate(), collectMode, ResourceIds.dateFormat, getContext()));
                    detailHtmlView.setVisibility(View.VISIBLE);
                }
                // 詳細表示を特定時間以内の場合
                if (appHelper.isDueWithin(trashInfo.getStartTime(), trashInfo.isNotifyEnabled(),
                        Constants.NearTimeType.TIME6.getValue())||visibleHtmlText) {
                    // Emphasis applies when the start falls within the TIME6 window or is today;
                    // both status views get the same theme colour.
                    statusView.setTextColor(
                            ResourcesCompat.getColor(getResources(), ColorIds.emphasisText,
                                    getActivity().getTheme()));
                    detailHtmlView.setTextColor(
                            ResourcesCompat.getColor(getResources(), ColorIds.emphasisText,
                                    getActivity().getTheme()));
                }
            }

            // 収集終了日
            if (trashInfo.getEndDate() != null) {
                // With an end date, one view shows the remaining time to the end and the other the
                // short end date, which is then made visible.
                detailView.setHtmlText(
                        appHelper.formatRemainingTime(trashInfo.getEndTime(),
                                false, false, true, trashInfo.getEndDate(), calendar,getContext()));
                secondaryDetailView.setHtmlText(
                        appHelper.formatDateShort(trashInfo.getEndDate(), collectMode, ResourceIds.dateFormat, getContext()));
                secondaryDetailView.setVisibility(View.VISIBLE);
            } else {
                // Without an end date only detailView is set; secondaryDetailView keeps the
                // visibility the layout gives it.
                detailView.setHtmlText(appHelper.getThemeString(this, ResourceIds.unsetText));
            }

            // SCHEDULE
            scheduleView.setText(appHelper.formatTimeString(
                    trashInfo.resolveDisplayTime(
                            Constants.CollectChoice.fromValue(settings.getModeInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE,appHelper.isEasyMode(getActivity()))),
                            settings.getSetting(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME)),
                    getActivity()));
        } else {
            // Items shown on the widget read as unset; other items reaching this branch read as
            // inactive.
            if (trashInfo.isShownOnWidget()) {
                statusView.setText(appHelper.getThemeString(this, ResourceIds.unsetText));
            } else {
                statusView.setText(appHelper.getThemeString(this, ResourceIds.inactiveStatus));
            }

            emptyLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);

            // MESSAGE
            messageView.setText(trashInfo.getMemo());
        }

        // ICONS
        int iconCount = 0;
        // Only the number of non-zero icon resources is used; the icons themselves are then read
        // from the first resource onward. For example, resources 1 and 2 set gives a count of 2
        // and fills slots 0 and 1.
        if (trashInfo.getIconResource1() != 0) {
            iconCount ++;
        }
        if (trashInfo.getIconResource2() != 0) {
            iconCount ++;
        }
        if (trashInfo.getIconResource3() != 0) {
            iconCount ++;
        }
        if (trashInfo.getIconResource4() != 0) {
            iconCount ++;
        }
        // One icon leaves only slot 0 and drops the second row; two fill slots 0 and 1 and drop
        // the second row. Three put the first icon in slot 0, hide slot 1 and place the next two
        // in slots 2 and 3; four fill every slot. A count of 0 changes nothing. Only slot 0 uses
        // setIconAndUpdate.
        switch (iconCount) {
            case 1:
                iconViews[0].setIconAndUpdate(
                        trashInfo.getIconResource1(),
                        trashInfo.getIconColor1(), true,true);
                iconViews[1].setVisibility(View.GONE);
                iconViews[2].setVisibility(View.GONE);
                iconViews[3].setVisibility(View.GONE);
                iconLayouts[1].setVisibility(View.GONE);
                break;
            case 4:
                iconViews[0].setIconAndUpdate(
                        trashInfo.getIconResource1(),
                        trashInfo.getIconColor1(), true,true);
                iconViews[1].setIconWithDescription(
                        trashInfo.getIconResource2(),
                        trashInfo.getIconColor2(), true);
                iconViews[2].setIconWithDescription(
                        trashInfo.getIconResource3(),
                        trashInfo.getIconColor3(), true);
                iconViews[3].setIconWithDescription(
                        trashInfo.getIconResource4(),
                        trashInfo.getIconColor4(), true);
                break;
            case 3:
                iconViews[0].setIconAndUpdate(
                        trashInfo.getIconResource1(),
                        trashInfo.getIconColor1(), true,true);
                iconViews[2].setIconWithDescription(
                        trashInfo.getIconResource2(),
                        trashInfo.getIconColor2(), true);
                iconViews[3].setIconWithDescription(
                        trashInfo.getIconResource3(),
                        trashInfo.getIconColor3(), true);
                iconViews[1].setVisibility(View.GONE);
                break;
            case 2:
                iconViews[0].setIconAndUpdate(
                        trashInfo.getIconResource1(),
                        trashInfo.getIconColor1(), true,true);
                iconViews[1].setIconWithDescription(
                        trashInfo.getIconResource2(),
                        trashInfo.getIconColor2(), true);
                iconViews[2].setVisibility(View.GONE);
                iconViews[3].setVisibility(View.GONE);
                iconLayouts[1].setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // 色反映
        if (highlighted) {
            // The background is only replaced, never reset, when highlighted is false.
            containerLayout.setBackgroundResource(DrawableRes.highlightBackground);
        }

        // ボタン反映
        if (trashInfo.isRepeating() && !trashInfo.isShownOnWidget()) {
            // Same condition as the status branch, so the action area appears only together with
            // the full schedule view.
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.GONE);
        }
        // A button whose link or file passes isValidSchedule gets the click listener; otherwise it
        // is hidden. Setting a listener does not re-show a button that findViews hid in easy mode.
        if (appHelper.isValidSchedule(trashInfo.getBrowserId(),trashInfo.getUrlTitle())) {
            leftButton.setOnClickListener(this);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        if (appHelper.isValidSchedule(trashInfo.getImageId(),trashInfo.getFileTitle())) {
            rightButton.setOnClickListener(this);
        } else{
            rightButton.setVisibility(View.GONE);
        }
        // アラート表示
        if (!(getActivity() instanceof AlertDialogActivity) &&
                trashInfo.isActiveAlert() && !appHelper.isEasyMode(getContext())
            ) {
            // The alert banner shows only outside AlertDialogActivity, for an active alert, and
            // outside easy mode; findViews already hides it in the other two cases.
            alertView.setVisibility(View.VISIBLE);
            alertView.fadeInLong();
        } else {
            alertView.setVisibility(View.GONE);
        }
    }

    /**
     * 各Viewの取得
     */
    private void findViews(View rootView) {
        DebugLog.logMethod();

        // VIEWS
        titleView = rootView.findViewById(ViewIds.title);
        statusView = rootView.findViewById(ViewIds.status);
        detailHtmlView = rootView.findViewById(ViewIds.statusDetail);
        secondaryDetailView = rootView.findViewById(ViewIds.endDetail);
        alertView = rootView.findViewById(ViewIds.alert);

        detailView = rootView.findViewById(ViewIds.endDate);
        scheduleView = rootView.findViewById(ViewIds.schedule);
        messageView = rootView.findViewById(ViewIds.memo);
        iconViews[0] = rootView.findViewById(ViewIds.icon1);
        iconViews[1] = rootView.findViewById(ViewIds.icon2);
        iconViews[2] = rootView.findViewById(ViewIds.icon3);
        iconViews[3] = rootView.findViewById(ViewIds.icon4);
        iconLayouts[0] = rootView.findViewById(ViewIds.iconRow1);
        iconLayouts[1] = rootView.findViewById(ViewIds.iconRow2);
        actionLayout = rootView.findViewById(ViewIds.actionArea);
        infoLayout = rootView.findViewById(ViewIds.infoArea);
        emptyLayout = rootView.findViewById(ViewIds.emptyArea);
        // The no-image area is only looked up locally and null-checked, because it is touched just
        // for an alert host in none-collect mode.
        LinearLayout noImageContainer = rootView.findViewById(ViewIds.noImageArea);
        containerLayout = rootView.findViewById(ViewIds.container);
        leftButton = rootView.findViewById(ViewIds.urlButton);
        rightButton = rootView.findViewById(ViewIds.fileButton);

        // 簡略表示の場合
        if(appHelper.isEasyMode( getContext())){
            // テキストサイズを大きく
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(titleView.getTextSize() * 1.3));
            // Easy mode first scales the title from its current pixel size (20px becomes 26px),
            // since getTextSize returns pixels and COMPLEX_UNIT_PX keeps the unit. It then wires
            // only easyEditButton and hides the memo, edit, link and file buttons, the info area
            // and the alert.
            rootView.findViewById(ViewIds.memoButton).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.easyEditButton).setOnClickListener(this);
            rootView.findViewById(ViewIds.editButton).setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            alertView.setVisibility(View.GONE);
        } else{
            // Normal mode wires the regular edit button instead of the easy one.
            rootView.findViewById(ViewIds.editButton).setOnClickListener(this);
            rootView.findViewById(ViewIds.easyEditButton).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.memoButton).setVisibility(View.GONE);
            // In none-collect mode the info area is hidden, and inside the alert host the no-image
            // area is hidden too.
            if(appHelper.isNoneCollect(getActivity())){
                infoLayout.setVisibility(View.GONE);
                if(getActivity() instanceof AlertDialogActivity){
                    // レイアウトを隠す
                    if(noImageContainer != null){
                        noImageContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Inside the alert host the alert banner is hidden whatever the mode; populateViews keeps
        // it hidden there as well.
        if(getActivity() instanceof AlertDialogActivity){
            alertView.setVisibility(View.GONE);

        }

        // 非表示
        rootView.findViewById(ViewIds.extraArea).setVisibility(View.GONE);

    }


    // ==========================実装用メソッド==========================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container,savedInstanceState);
        // Inflated with attachToRoot false, because the fragment system attaches the returned view
        // itself.
        View content = inflater.inflate(LayoutIds.trashInfo, container,false);
        return content;
    }

    @Override
    public void onViewCreated(final View view,final Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        // Without setData, no views are bound and none of the listeners are registered.
        if (trashInfo != null) {
            findViews(view);
            populateViews();
        }
    }


    // ==========================依存メソッド==========================

    /**
     * タイトル取得
     */
    public String getTitle(){
        DebugLog.logMethod();
        // Requires setData first, because trashInfo is dereferenced directly.
        return trashInfo.getTitle();
    }

    /**
     * データ設定
     */
    protected void setData(
            ScheduleItem item, boolean editMode, Calendar calendar,
            boolean highlighted, boolean dayHitGone, Constants.WeekCountPlan collectMode) {
        DebugLog.logMethod();
        // Only stores values and refreshes no views, so a call after onViewCreated has no visible
        // effect until the view is created again.
        trashInfo = item;
        this.editMode = editMode;
        this.calendar = calendar;
        this.highlighted = highlighted;
        this.dayHitGone = dayHitGone;
        this.collectMode = collectMode;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getActivity());
        // One bundle serves whichever dialog this tap opens.
        Bundle bundle = new Bundle();
        TrashInfoDialogFragment trashDialogFragment;
        TextDialog messageDialogFragment;
        int viewId = view.getId();
        // Both edit buttons open the same dialog, with the record id, button id 1 and the edit
        // flag in its arguments.
        if(viewId == ViewIds.easyEditButton ||viewId == ViewIds.editButton){
            analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_INFO_DATA_BUTTON_1, 0);
            trashDialogFragment = TrashInfoDialogFragment.newInstance();

            bundle.putInt("INPUT_PRIMARY_DATA", trashInfo.getRecordId());
            bundle.putInt("INPUT_BTN_ID", 1);
            bundle.putBoolean("EDIT_FLG_NAME", editMode);
            trashDialogFragment.setArguments(bundle);
            trashDialogFragment.show(getChildFragmentManager());
        }else if(viewId == ViewIds.memoButton){
            analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_INFO_DATA_BUTTON_1, 1);
            messageDialogFragment = TextDialog.newInstance();

            bundle.putString("TITLE_NAME",appHelper.getThemeString(this,ResourceIds.memoTitle));
            bundle.putString("MESSAGE_NAME",trashInfo.getMemo());
            bundle.putBoolean("CANCEL_FLG_NAME",false);
            messageDialogFragment.setArguments(bundle);
            messageDialogFragment.show(getChildFragmentManager());
        }else {
            // Every id other than the dialog buttons ends here. After a link or file launch, or
            // for an unmatched id, the alert host is dismissed below.
            AppHelper.IntentFactory internalIntentFactory = appHelper.new IntentFactory(getActivity());
            int clickedId = view.getId();
            if (clickedId == ViewIds.urlButton) {
                analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_INFO_DATA_BUTTON_1, 1);
                // ブラウザ起動
                try {
                    // openUrl is tried only when isBrowserNotDomestic is true. If that check is
                    // false or openUrl returns false, the in-app browser intent is started, tagged
                    // with TOP as the previous screen, and the host activity finishes.
                    if(!(appHelper.isBrowserNotDomestic(getContext()) && appHelper.openUrl(trashInfo.getUrl(), this, mainLauncher,getContext()))) {
                        Intent intent = internalIntentFactory.browserIntentWithUrl(trashInfo.getUrl());
                        intent.putExtra("INTENT_BEFORE_DISPLAY_ID", Constants.ActivityType.TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    // インテント生成エラー
                    appHelper.showSimpleDialog(getActivity());
                    // After the error dialog, returning skips the alert dismissal below.
                    return;
                }
            } else if (clickedId == ViewIds.fileButton) {
                analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_INFO_DATA_BUTTON_1, 2);
                    // 画像ビューア起動
                    try {
                        // Same pattern as the link button: shareFile is tried only when
                        // isImageNotDomestic is true, and the image viewer intent for the item's
                        // image id is the fallback.
                        if(!(appHelper.isImageNotDomestic(getContext()) && appHelper.shareFile(trashInfo.getFilePath(), trashInfo.getFileTitle(), this, secondaryLauncher,getContext()))) {
                            Intent intent = internalIntentFactory.imageViewerIntentWithId(trashInfo.getImageId());
                            intent.putExtra("INTENT_BEFORE_DISPLAY_ID", Constants.ActivityType.TOP);
                            startActivity(intent);
                            getActivity().finish();
                        }
                } catch (Exception e) {
                    // インテント生成エラー
                    appHelper.showSimpleDialog(getActivity());
                    // As with the link button, a failure shows the dialog and skips the dismissal.
                    return;
                }
            }
            // Reached after a launch without error, including when the host activity has just been
            // finished.
            FragmentActivity parentActivity = getActivity();
            if (parentActivity instanceof AlertDialogActivity) {
                ((AlertDialogActivity) parentActivity).dismissAlert();
            }
        }
    }


}

/*
 * Shows a grid or list of miscellaneous items and runs each item's action. loadItems turns
 * EtcItem.getAll into row maps and stores the span count from getSnoozeCount in pageIndex. A click
 * either acts at once (licence screen, share chooser, review calls) or opens a dialog. Two
 * listeners registered in onCreate handle the dialog answers: onChoiceResult for the contact
 * choice, and onTextResult for the text dialogs, keyed on the button id each item put in its
 * arguments. refreshIfSpanChanged rebuilds the list only when the span count changes.
 */
package com.evretor.trashmanagement.display.etc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evretor.trashmanagement.custom_view.CustomRecyclerView;

import app.analytics.AnalyticsLogger.LogEvent;
import app.analytics.AppHelper.IntentBuilder;
import app.analytics.Constants;
import app.analytics.Constants.ChoiceType;
import app.analytics.Constants.EtcItem;
import app.analytics.DebugLog;
import app.analytics.Preferences.PrefKey;
import app.base.BaseFragment;
import app.base.MapListAdapter;
import app.choicedialog.ChoiceDialog;
import app.resources.AppStringId;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import resources.ViewIds;

import dialogs.TextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.ump.UserMessagingPlatform;

public class EtcListFragment extends BaseFragment {

    /**
     * Assigned in onViewCreated before loadItems configures it.
     */
    private CustomRecyclerView recyclerView;

    /**
     * position indexes the items array captured by loadItems. This holds because loadItems only
     * stops early and never skips an item in the middle, so list row i is always items[i].
     */
    private void onItemClick(EtcItem[] items, Fragment fragment, View view, int position) {
        DebugLog.logMethod();
        analytics.logEvent(LogEvent.ETC_BUTTON_1, items[position].getEventId());
        Bundle args = new Bundle();
        TextDialog dialog = TextDialog.newInstance();
        args.putString("TITLE_NAME", appHelper.getThemeString(fragment.getActivity().getTheme(),
                items[position].getTitleResId()));
        args.putString("MESSAGE_NAME", appHelper.getThemeString(fragment.getActivity().getTheme(),
                items[position].getMessageResId()));
        // Arguments are filled for every item, but only items that reach the end show the
        // TextDialog. CONTACT, LICENCE, SHARE and GDPR return before that point.
        args.putInt("INPUT_PRIMARY_DATA", position);

        EtcItem clicked = items[position];
        if (clicked == EtcItem.CONTACT) {
            // Contact opens a choice dialog instead of a text dialog
            ChoiceDialog choiceDialog = ChoiceDialog.newInstance();
            // The choice dialog gets its ids, labels, values and a header message from ChoiceType.
            // Its answer arrives in onChoiceResult under the choice-dialog request key.
            choiceDialog.newChoiceDialogWithHeader(choiceDialog, 1,
                    appHelper.getThemeString(this.getActivity().getTheme(), ResourceIds.contactChoiceTitle),
                    ChoiceType.getIds(),
                    Constants.labelsFor(ChoiceType.getLabelResIds(), this.getActivity()),
                    Constants.labelsFor(ChoiceType.getValueResIds(), this.getActivity()),
                    ChoiceType.getValues(),
                    appHelper.getThemeString(this.getActivity().getTheme(), EtcItem.CONTACT.getMessageResId()));
            choiceDialog.show(getParentFragmentManager());
            return;
        }
        // Each button id set here is matched in onTextResult: 2 opens the store page, 4 the
        // privacy page and 7 the app settings. 3 and 5 have no case there, so their OK result
        // triggers nothing further.
        if (clicked == EtcItem.HISTORY) {
            args.putInt("INPUT_BTN_ID", 5);
            args.putBoolean("HTML_FLG_NAME", true);
            args.putBoolean("CANCEL_FLG_NAME", false);
        } else if (clicked == EtcItem.GOOGLE_PLAY) {
            args.putInt("INPUT_BTN_ID", 2);
            args.putBoolean("CANCEL_FLG_NAME", true);
        } else if (clicked == EtcItem.MANAGEMENT) {
            args.putInt("INPUT_BTN_ID", 7);
            args.putBoolean("CANCEL_FLG_NAME", true);
        } else if (clicked == EtcItem.RULE) {
            args.putInt("INPUT_BTN_ID", 3);
            args.putBoolean("HTML_FLG_NAME", true);
            args.putBoolean("CANCEL_FLG_NAME", false);
        } else if (clicked == EtcItem.PRIVACY) {
            args.putInt("INPUT_BTN_ID", 4);
            args.putBoolean("CANCEL_FLG_NAME", true);
        } else if (clicked == EtcItem.LICENCE) {
            IntentBuilder builder = this.appHelper.new IntentBuilder(getActivity());
            Intent intent = builder.licenseIntent();
            getActivity().startActivity(intent);
            return;
        } else if (clicked == EtcItem.SHARE) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            // The share text is a themed format string filled with the app name and a store URL
            // built from this package's name. It is sent as plain text through a chooser.
            intent.putExtra("android.intent.extra.TEXT",
                    appHelper.formatThemeArgs(getActivity().getTheme(), EtcItem.SHARE.getUrlResId(),
                            new String[]{
                                    getActivity().getString(AppStringId.appName),
                                    getActivity().getString(AppStringId.storeUrl, getActivity().getPackageName())
                            }));
            appHelper.startChooserOrToast(intent,
                    appHelper.getThemeString(getActivity().getTheme(), ResourceIds.shareChooserTitle),
                    getActivity());
            return;
        } else if (clicked == EtcItem.GDPR) {
            // Statuses 0 through 2 call launchReviewFlow and status 3 calls requestReview. Any
            // other value does nothing, and this branch never shows a dialog.
            int consentStatus = UserMessagingPlatform.getConsentInformation(getContext()).getConsentStatus();
            switch (consentStatus) {
                case 0:
                case 1:
                case 2:
                    appHelper.launchReviewFlow(getContext(), getActivity());
                    break;
                case 3:
                    appHelper.requestReview(getActivity());
                    break;
            }
            return;
        }
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager());
    }

    private void onChoiceResult(String requestKey, Bundle bundle) {
        // Non-OK results are ignored. A missing button or choice id reads as 0.
        if (bundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        if (bundle.getInt("RETURN_BTN_ID", 0) == 1) {
            int choiceId = bundle.getInt("RETURN_PRIMARY_DATA_ID", 0);
            // FORM opens the contact form URL through a browser chooser. MAIL sends an email to
            // the address in CONTACT's URL resource, with the mail subject and the device info
            // text. Any other choice type does nothing.
            switch (ChoiceType.fromId(choiceId)) {
                case FORM: {
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    intent1.setData(Uri.parse(getActivity().getString(AppStringId.contactFormUrl)));
                    appHelper.startChooserOrToast(intent1,
                            appHelper.getFragmentString(this, ResourceIds.browserChooserTitle),
                            getActivity());
                    break;
                }
                case MAIL:
                    appHelper.sendEmail(
                            appHelper.getFragmentString(this, EtcItem.CONTACT.getUrlResId()),
                            appHelper.getFragmentString(this, ResourceIds.contactMailSubject),
                            systemState.getDeviceInfoText(), this, getContext());
                    break;
            }
        }
    }

    private void onTextResult(String requestKey, Bundle bundle) {
        if (bundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        Intent intent = new Intent();
        switch (bundle.getInt("RETURN_BTN_ID", 0)) {
            case 2:
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(getActivity().getString(AppStringId.storeUrl, getActivity().getPackageName())));
                // startChooserOrToast returns a boolean. When it is true, the case ends after this
                // first attempt, which has no chooser title. When it is false, the same store URL
                // is sent again with the store chooser title.
                if (appHelper.startChooserOrToast(intent, null, getActivity())) break;
                intent.setData(Uri.parse(getActivity().getString(AppStringId.storeUrl, getActivity().getPackageName())));
                appHelper.startChooserOrToast(intent,
                        appHelper.getFragmentString(this, ResourceIds.storeChooserTitle),
                        getActivity());
                break;
            case 4:
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(appHelper.getFragmentString(this, EtcItem.PRIVACY.getUrlResId())));
                appHelper.startChooserOrToast(intent,
                        appHelper.getFragmentString(this, ResourceIds.browserChooserTitle),
                        getActivity());
                break;
            case 7:
                // Opens this app's system details page. The URI is the package prefix string
                // followed by the package name.
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                settingsIntent.setData(Uri.parse(getActivity().getString(AppStringId.packageUriPrefix) + getActivity().getPackageName()));
                this.startActivity(settingsIntent);
                break;
        }
    }

    private void loadItems() {
        DebugLog.logMethod();
        EtcItem[] items = EtcItem.getAll();
        List list = new ArrayList();
        for (EtcItem item : items) {
            // GDPR is added only when the consent check passes and a network is active. Otherwise
            // break ends the loop, so GDPR and every item after it are left out.
            if (item == EtcItem.GDPR) {
                if (!appHelper.checkConsentStatus(getContext()) || !systemState.hasActiveNetwork()) break;
            }
            Map map = new HashMap();
            map.put("ID_KEY_NAME", item);
            map.put("KEY_NAME_TEXT_1", appHelper.getFragmentString(this, item.getTitleResId()));
            map.put("KEY_NAME_IMAGE", item.getImageResId());
            list.add(map);
        }
        recyclerView.setHasFixedSize(true);
        // The span count goes into pageIndex for refreshIfSpanChanged. A count above 1 uses the
        // grid row layout; 1 or less uses the list row layout.
        this.pageIndex = appHelper.getSnoozeCount(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), this.pageIndex);
        MapListAdapter adapter;
        if (this.pageIndex > 1) {
            adapter = new MapListAdapter(list, LayoutIds.rowEtcGrid, getContext());
        } else {
            adapter = new MapListAdapter(list, LayoutIds.rowEtcList, getContext());
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        final EtcListFragment self = this;
        adapter.setItemClickListener((view, pos) -> self.onItemClick(items, self, view, pos));
    }

    private void registerResultListeners() {
        DebugLog.logMethod();
        // Registered in onCreate with this fragment as the owner, so both listeners exist before
        // any dialog opens. The choice and text dialogs report under separate keys.
        getParentFragmentManager().setFragmentResultListener("CHOICE_DIALOG_REQUEST_KEY", this,
                (requestKey, bundle) -> this.onChoiceResult(requestKey, bundle));
        getParentFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this,
                (requestKey, bundle) -> this.onTextResult(requestKey, bundle));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        this.registerResultListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(LayoutIds.fragmentEtc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(ViewIds.etcRecyclerView);
        // Set again each time the view is created, so a change to the preference shows up the next
        // time the view is built.
        if (this.settings.isEnabled(PrefKey.DEBUG_REMOVE_ADS_FLG)) {
            view.findViewById(ViewIds.debugRemoveAdsView).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(ViewIds.debugRemoveAdsView).setVisibility(View.GONE);
        }
        this.loadItems();
        this.setPanes((LinearLayout) view.findViewById(ViewIds.etcPaneMain), (LinearLayout) view.findViewById(ViewIds.etcPaneSub));
        if (appHelper.isEasyMode(getActivity())) {
            this.updatePanesAt(0);
        } else {
            this.updatePanesAt(8);
        }
    }

    public void refreshIfSpanChanged() {
        DebugLog.logMethod();
        // For example, if the grid was built with 2 columns and getSnoozeCount now returns 1,
        // loadItems rebuilds it with the list row layout. If the counts are equal, the current
        // adapter stays.
        if (this.pageIndex != appHelper.getSnoozeCount(getContext())) {
            this.loadItems();
        }
    }
}

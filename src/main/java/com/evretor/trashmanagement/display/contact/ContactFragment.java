/*
 * Shows the saved contacts as a grid and lets the user dial one. loadContacts reads every
 * contactDetail record into maps and shows either the list or the empty text. It also stores the
 * grid's span count in pageIndex, which refreshIfSpanChanged checks later. In standard mode a
 * tapped row opens a TextDialog carrying the number; in easy mode the row's call button does. The
 * result listener registered in onCreate turns an OK on button 1 into a dial intent.
 */
package com.evretor.trashmanagement.display.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomRecyclerView;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.AnalyticsLogger.LogEvent;
import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.base.BaseFragment;
import app.base.BaseListAdapter;
import app.model.CallRecord;
import app.model.TrashDatabase;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import resources.ViewIds;

import dialogs.TextDialog;

import widget.ButtonGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactFragment extends BaseFragment implements View.OnClickListener, BaseListAdapter.OnButtonClickListener {

    /**
     * Both views are looked up in onViewCreated. loadContacts toggles their visibility, so it must
     * not run before that.
     */
    private CustomRecyclerView recyclerView;
    private CustomTextView emptyView;
    
    private final ButtonGroup buttonBar = new ButtonGroup();
    /**
     * List of Maps shared with ContactAdapter. loadContacts clears and refills it, and
     * onContactItemClick indexes it by adapter position.
     */
    private final List contactList = new ArrayList();

    /**
     * The number goes on the clicked view as its tag because showCallDialog takes the number only
     * from the view's tag.
     */
    private void onContactItemClick(View v, int position) {
        DebugLog.logMethod();
        v.setTag(((Map) contactList.get(position)).get("KEY_NAME_NUMBER").toString());
        this.showCallDialog(v);
    }

    private void onDialogResult(String requestKey, Bundle bundle) {
        // Any result other than RESULT_OK is ignored. A missing RETURN_BTN_ID reads as 0 and does
        // nothing.
        if (bundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        if (bundle.getInt("RETURN_BTN_ID", 0) == 1) {
            analytics.logEvent(LogEvent.CONTACT_BUTTON_1, 0);
            // The dial URI is built from the returned text, so "12345" becomes tel:12345. The dial
            // action opens the dialer with the number filled in rather than placing the call.
            appHelper.startChooserOrToast(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + bundle.getString("RETURN_PRIMARY_TEXT"))),
                    appHelper.getThemeString(getActivity().getTheme(), ResourceIds.dialChooserTitle), getActivity());
        }
    }

    private void loadContacts() {
        DebugLog.logMethod();
        contactList.clear();
        // Read once and copied into every row map. The adapter uses it to choose between the easy
        // and standard layouts.
        boolean isEasy = appHelper.isEasyMode(getContext());

        TrashDatabase db = new TrashDatabase(getActivity());
        Cursor cursor = db.queryAll("contactDetail");
        // The cursor is only needed by CallRecord.fromCursor, so it and the database are closed
        // right after. A null record list leaves contactList empty, and the empty text is shown
        // instead.
        ArrayList records = CallRecord.fromCursor(cursor);

        if (records != null) {
            for (CallRecord rec : (ArrayList<CallRecord>) records) {
                Map item = new HashMap();
                item.put("KEY_NAME_TITLE", rec.getContactTitle());
                item.put("KEY_NAME_NUMBER", String.valueOf(rec.getNumber()));
                item.put("KEY_NAME_ID", rec.getId());
                item.put("KEY_NAME_MEMO", rec.getMemo());
                item.put("KEY_NAME_EASY_FLG", isEasy);
                contactList.add(item);
            }
        }
        if (cursor != null) cursor.close();
        db.closeDatabase();

        if (contactList == null || contactList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        recyclerView.setHasFixedSize(true);
        // The span count is kept in pageIndex so refreshIfSpanChanged can tell whether the grid
        // must be rebuilt. A new adapter and layout manager are made on every load.
        pageIndex = appHelper.getDefaultCount(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), this.pageIndex);
        ContactAdapter adapter = new ContactAdapter(contactList, getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnButtonClickListener(this);
        recyclerView.setAdapter(adapter);
        // Row taps are wired only outside easy mode. In easy mode, calls go through the row's
        // buttons and onButtonClick instead.
        if (!appHelper.isEasyMode(getContext())) {
            adapter.setOnItemClickListener((view, pos) -> this.onContactItemClick(view, pos));
        }
    }

    private void registerResultListener() {
        DebugLog.logMethod();
        // Registered in onCreate with this fragment as the lifecycle owner. That way the listener
        // exists before any dialog can open, and it is removed when the fragment is destroyed.
        getParentFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this,
                (requestKey, bundle) -> this.onDialogResult(requestKey, bundle));
    }

    private void showCallDialog(View v) {
        DebugLog.logMethod();
        Bundle args = new Bundle();
        TextDialog dialog = TextDialog.newInstance();
        args.putString("TITLE_NAME", appHelper.getFragmentString(this, ResourceIds.callDialogTitle));
        args.putString("MESSAGE_NAME", appHelper.getFragmentString(this, ResourceIds.callDialogMessage));
        args.putBoolean("CANCEL_FLG_NAME", true);
        // The view's tag must be a String holding the number. Button id 1 is the value
        // onDialogResult checks before dialing.
        args.putString("INPUT_PRIMARY_TEXT", (String) v.getTag());
        args.putInt("INPUT_BTN_ID", 1);
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        this.registerResultListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(LayoutIds.fragmentContact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (CustomRecyclerView) view.findViewById(ViewIds.contactRecyclerView);
        emptyView = view.findViewById(ViewIds.contactEmptyText);

        buttonBar.setButtons((CustomButton) view.findViewById(ViewIds.contactButtonMain), (CustomButton) view.findViewById(ViewIds.contactButtonSub));
        this.buttonBar.setClickListener(this);
        this.loadContacts();
        this.setPanes((LinearLayout) view.findViewById(ViewIds.contactPaneMain), (LinearLayout) view.findViewById(ViewIds.contactPaneSub));
        this.updatePanesAt(0);
    }

    @Override
    public void onReady() {
        DebugLog.logMethod();
        this.buttonBar.setPrimaryText(appHelper.getFragmentString(this, ResourceIds.contactButtonText));
    }

    @Override
    public void onButtonClick(View v) {
        DebugLog.logMethod();
        if (v.getId() == ViewIds.contactCallButton) this.showCallDialog(v);
    }

    public void refreshIfSpanChanged() {
        DebugLog.logMethod();
        // For example, if pageIndex holds 1 and getDefaultCount now returns 2, the contacts reload
        // into a two-column grid. If the counts are equal, the current list is kept.
        if (this.pageIndex != appHelper.getDefaultCount(getContext())) this.loadContacts();
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getActivity());
        int id = view.getId();
        if (id == ViewIds.contactButtonMain || id == ViewIds.contactButtonSub) {
            // In sample mode the buttons only show a toast. Otherwise the option screen opens and
            // this activity finishes, so it is not left beneath that screen.
            if (appHelper.isSampleMode(getActivity())) {
                appHelper.showShortToast(appHelper.getFragmentString(this, ResourceIds.sampleModeMessage), getActivity());
            } else {
                AppHelper.IntentBuilder builder = this.appHelper.new IntentBuilder(getActivity());
                Intent intent = builder.optionIntentWithMode(6, Constants.ActivityType.CONTACT);
                startActivity(intent);
                getActivity().finish();
            }
        } else {
            super.onClick(view);
        }
    }
}

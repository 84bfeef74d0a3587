/*
 * Turns the contact maps built by ContactFragment into grid rows. onCreateViewHolder inflates a
 * row and caches its views in a ContactViewHolder. bindItem then reads the map at the row's
 * position and fills in the title, number and memo. It also hands the number to the easy-layout
 * buttons and shows either the easy or the standard layout, depending on the map's easy flag.
 */
package com.evretor.trashmanagement.display.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.DebugLog;
import app.base.BaseListAdapter;
import app.resources.LayoutIds;
import resources.ViewIds;

import java.util.List;
import java.util.Map;

class ContactAdapter extends BaseListAdapter {

    /**
     * Stores the list in the base-class field items. Each element must be a Map that holds the
     * KEY_NAME_ keys read in bindItem.
     */
    ContactAdapter(List items, Context context) {
        DebugLog.logMethodIf(false);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ContactViewHolder) holder, position);
    }

    public void bindItem(ContactViewHolder holder, int position) {
        DebugLog.logMethodIf(false);
        // Passes the row's number string, together with the easy layout, to bindButtonsWithTag.
        // showCallDialog later reads the clicked view's tag as the number to dial.
        super.bindRowClick(holder, position);
        super.bindButtonsWithTag(holder.easyLayout, (String) ((Map) this.items.get(position)).get("KEY_NAME_NUMBER"));
        holder.titleView.setText((String) ((Map) this.items.get(position)).get("KEY_NAME_TITLE"));
        holder.numberView.setText((String) ((Map) this.items.get(position)).get("KEY_NAME_NUMBER"));
        holder.memoView.setText((String) ((Map) this.items.get(position)).get("KEY_NAME_MEMO"));

        // The toggle runs only when the inflated row has both layouts. A missing or false easy
        // flag falls back to the standard layout; true shows only the easy layout.
        if (holder.easyLayout != null && holder.standardLayout != null) {
            if (((Map) this.items.get(position)).get("KEY_NAME_EASY_FLG") == null || !((Boolean) ((Map) this.items.get(position)).get("KEY_NAME_EASY_FLG"))) {
                holder.easyLayout.setVisibility(View.GONE);
                holder.standardLayout.setVisibility(View.VISIBLE);
            } else {
                holder.easyLayout.setVisibility(View.VISIBLE);
                holder.standardLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLog.logMethodIf(false);
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout parameters resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.rowContact, parent, false);
        return new ContactViewHolder(view);
    }

    static class ContactViewHolder extends BaseViewHolder {
        final LinearLayout standardLayout;
        final LinearLayout secondaryLayout;
        final LinearLayout easyLayout;
        final CustomTextView titleView;
        final CustomTextView numberView;
        final CustomTextView memoView;

        /**
         * Looks up each child view once per inflated row, so binding does not search the view tree
         * again on every scroll.
         */
        ContactViewHolder(View itemView) {
            super(itemView);
            DebugLog.logMethodIf(false);
            this.standardLayout = itemView.findViewById(ViewIds.contactStandardLayout);
            this.secondaryLayout = itemView.findViewById(ViewIds.contactSecondaryLayout);
            this.easyLayout = itemView.findViewById(ViewIds.contactEasyLayout);
            this.titleView = itemView.findViewById(ViewIds.contactTitleText);
            this.numberView = itemView.findViewById(ViewIds.contactNumberText);
            this.memoView = itemView.findViewById(ViewIds.contactMemoText);
        }
    }
}

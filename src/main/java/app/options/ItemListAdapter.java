/*
 * Binds list rows whose items are untyped Maps keyed by string constants such as KEY_NAME_TITLE,
 * KEY_NAME_ID and KEY_NAME_EASY_FLG. onCreateViewHolder inflates one row layout and wraps it in a
 * ViewHolder that looks up each child view once. onBindViewHolder casts the holder and hands off
 * to bindItem. bindItem leaves click and button wiring to the base adapter, then fills the text
 * and icon and switches between the easy and normal layouts from the item's map.
 */
package app.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.DebugLog;
import app.base.BaseListAdapter;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import java.util.List;
import java.util.Map;

// リスト表示に使う

class ItemListAdapter extends BaseListAdapter {

	/* アダプタ*/
    ItemListAdapter(List items, Context context) {
		DebugLog.logMethod();

		this.items = items;
    }

	// ViewHolder
	static class ViewHolder extends BaseListAdapter.BaseViewHolder {
		final LinearLayout containerLayout;
		final LinearLayout easyLayout;
		final LinearLayout normalLayout;
		final ImageView actionLayout;
		final LinearLayout secondaryLayout;
		final ImageView iconView;
		final CustomTextView titleView;
        final CustomTextView subtitleView;

		/**
		 * Lookups run once per inflated row. findViewById returns null for an id the row layout
		 * lacks, which is why bindItem checks the three layout views before toggling them.
		 */
		ViewHolder(View view) {
			super(view);
			DebugLog.logMethod();

			containerLayout= view.findViewById(ResourceIds2.containerLayout);
			easyLayout= view.findViewById(ResourceIds2.easyLayout);
			normalLayout= view.findViewById(ResourceIds2.normalLayout);
			actionLayout= view.findViewById(ResourceIds2.actionLayout);

			secondaryLayout = view.findViewById(ResourceIds2.secondaryLayout);
			iconView = view.findViewById(ResourceIds2.iconView);
			titleView = view.findViewById(ResourceIds2.titleView);
	   		subtitleView = view.findViewById(ResourceIds2.subtitleView);
       }
    }

    // holderとpositionを紐づける
 	public void bindItem(final ItemListAdapter.ViewHolder holder, final int position) {
		// Base-class wiring runs first. Each item map must hold a non-null Integer under
		// KEY_NAME_ID, because it is unboxed to int for bindButtons on the easy layout.
		DebugLog.logMethod();

        // 共通処理
        super.bindRowClick(holder, position);

        // ボタン紐づけ
		super.bindButtons(holder.easyLayout, (int) ((Map) items.get(position)).get("KEY_NAME_ID"));

		holder.titleView.setText((String) ((Map) items.get(position)).get("KEY_NAME_TITLE"));
        holder.subtitleView.setText((String) ((Map) items.get(position)).get("KEY_NAME_SUB"));

        // The icon and mode switch run only when all three layouts were found; otherwise the row
        // keeps whatever visibility it already had.
        if (holder.easyLayout != null && holder.normalLayout != null && holder.actionLayout != null) {

        	// KEY_NAME_IMAGE must be present. Zero means no icon, so the view is removed from the
        	// layout instead of being left blank.
        	if ((Integer) ((Map) items.get(position)).get("KEY_NAME_IMAGE")  != 0) {
                holder.iconView.setImageResource((Integer) ((Map) items.get(position)).get("KEY_NAME_IMAGE"));
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            // A missing flag counts as false and gives the normal layout. For example, a map with
            // KEY_NAME_EASY_FLG=true hides the subtitle, normal and action views and shows only
            // easyLayout.
            if (((Map) items.get(position)).get("KEY_NAME_EASY_FLG") != null
					&& (boolean) ((Map) items.get(position)).get("KEY_NAME_EASY_FLG")) {
                holder.subtitleView.setVisibility(View.GONE);
                holder.easyLayout.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.easyLayout.setVisibility(View.GONE);
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.actionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

	// 1行単位のViewを生成して設定するメソッドを内部実装
    @Override
    public ItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is ignored, so every row uses the same layout. attachToRoot is false because
		// RecyclerView adds the row itself.
		DebugLog.logMethod();

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(LayoutIds.itemLayout, parent, false);
        return new ItemListAdapter.ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemListAdapter.ViewHolder
        // instances.
        bindItem((ItemListAdapter.ViewHolder) holder, position);
    }

}

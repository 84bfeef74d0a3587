/*
 * Adapter for a RecyclerView list whose items are untyped Maps keyed by KEY_NAME_* strings.
 * onCreateViewHolder inflates the configured layout and looks up all views once, and bindItem
 * reads flags and values from the item map to set text, visibility and colors. A layout may lack
 * some views, so most steps check for null before using them. The holder saves the initial
 * remaining-time colors so that a recycled row can lose an earlier highlight.
 */
package app.trash;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import app.base.BaseListAdapter;

import app.analytics.DebugLog;
import app.analytics.AppHelper;

import java.util.List;
import java.util.Map;

public class TrashListAdapter extends BaseListAdapter {

	/**
	 * Layout inflated for every row; the two-argument constructor uses LayoutIds.trashListItem.
	 */
	private final int layoutResId;

	private final Context context;

	/**
	 * Built from the helper instance; bindItem uses it last to fill the icon row.
	 */
	private final AppHelper.ViewBuilder iconBinder
        = helper.new ViewBuilder();

	static class TrashItemViewHolder extends BaseListAdapter.BaseViewHolder {

		final LinearLayout topLayout;
		final LinearLayout backgroundLayout;
		final LinearLayout iconLayout;        // Container for the 4 dynamic icons

		final ImageButton browserButton;
		final ImageButton imageButton;

		final CustomTextView titleView;
		final CustomTextView remainingTimeView;
		final CustomTextView collectTimeView;
		final CustomTextView matchDateView;
		final CustomTextView memoView;

		final LinearLayout easyLayout;
		final LinearLayout normalLayout;
		final ImageView editIcon;
		final ImageView backgroundIcon;
		final CustomButton editButton;
		final CustomButton deleteButton;
		final CustomButton statusButton;
		final ColorStateList remainingTimeDefaultColors;

		TrashItemViewHolder(View itemView) {
			super(itemView);
            DebugLog.logMethodIf(false);

			topLayout = itemView.findViewById(ResourceIds2.topLayout);
			backgroundLayout = itemView.findViewById(ResourceIds2.backgroundLayout);
			iconLayout = itemView.findViewById(ResourceIds2.iconLayout);

			titleView = itemView.findViewById(ResourceIds2.titleText);
			remainingTimeView = itemView.findViewById(ResourceIds2.remainingTimeText);
			collectTimeView = itemView.findViewById(ResourceIds2.collectTimeText);
			matchDateView = itemView.findViewById(ResourceIds2.matchDateText);
			memoView = itemView.findViewById(ResourceIds2.memoText);
			browserButton = itemView.findViewById(ResourceIds2.browserButton);
			imageButton = itemView.findViewById(ResourceIds2.imageButton);
			
			easyLayout = itemView.findViewById(ResourceIds2.easyLayout);
			normalLayout = itemView.findViewById(ResourceIds2.normalLayout);
			editIcon = itemView.findViewById(ResourceIds2.editIcon);
			backgroundIcon = itemView.findViewById(ResourceIds2.backgroundIcon);
			editButton = itemView.findViewById(ResourceIds2.editButton);
			deleteButton = itemView.findViewById(ResourceIds2.deleteButton);
			statusButton = itemView.findViewById(ResourceIds2.statusButton);
			// Read before any binding changes the color, so it holds the layout's own colors; null
			// when the layout has no remaining-time view.
			remainingTimeDefaultColors = remainingTimeView != null ? remainingTimeView.getTextColors() : null;
		}
	}

	public TrashListAdapter(List items, Context context){
		this(items, context, LayoutIds.trashListItem);
		DebugLog.logMethodIf(false);
	}

	public TrashListAdapter(List items, Context context, int layoutResId){
		DebugLog.logMethodIf(false);

		// items is inherited from BaseListAdapter; each element must be a Map, since bindItem
		// casts every element.
		this.items = items;
		this.context = context;
		this.layoutResId = layoutResId;

	}

	@Override
	public TrashItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		DebugLog.logMethodIf(false);

		// attachToRoot is false because RecyclerView adds the row view to the parent itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		return new TrashItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
		// The cast holds because onCreateViewHolder only creates TrashItemViewHolder instances.
		bindItem((TrashItemViewHolder) rawHolder, position);
	}

	public void bindItem(TrashItemViewHolder holder, int position) {
        DebugLog.logMethodIf(false);

		bindRowClick(holder, position);

		if (holder.easyLayout != null) {
			// KEY_NAME_ID must map to an Integer, which is passed with the easy layout to
			// bindButtons.
			bindButtons(holder.easyLayout, (Integer) ((Map)items.get(position)).get("KEY_NAME_ID"));
		}

		// These record whether each view's own flag hid it, so that the memo branch below only
		// restores views that were meant to show.
		boolean visibleRemainingTime = true;
		boolean visibleCollectedTime = true;

		if (holder.titleView != null) {
			// The flags are checked with containsKey and then unboxed, so a key that is present
			// with a null value throws instead of counting as false.
			if (((Map)items.get(position)).containsKey("KEY_NAME_AUTO_FLG")
					&& (boolean)((Map)items.get(position)).get("KEY_NAME_AUTO_FLG")) {
				// Auto-titled items get a theme string appended and are set as HTML, so the suffix
				// may carry markup.
				String htmlTitle = ((Map)items.get(position)).get("KEY_NAME_TITLE")
						+ helper.getThemeString(
								context.getTheme(),
								ResourceIds.autoTitleSuffix);

				holder.titleView.setHtmlText(htmlTitle);
			} else {
				holder.titleView.setText((String)((Map)items.get(position)).get("KEY_NAME_TITLE"));
			}
		}

		if (holder.remainingTimeView != null) {
			if (((Map)items.get(position)).containsKey("KEY_NAME_REMAINING_TIME_FLG")
					&& (boolean)((Map)items.get(position)).get("KEY_NAME_REMAINING_TIME_FLG")) {
				holder.remainingTimeView.setHtmlText((String)((Map)items.get(position)).get("KEY_NAME_REMAINING_TIME"));
				holder.remainingTimeView.setVisibility(View.VISIBLE);
			} else {
				holder.remainingTimeView.setVisibility(View.GONE);
				visibleRemainingTime = false;
			}

			// Unlike the other flags, this one uses get() != null, so a missing key and a null
			// value both mean the row is not near.
			if (((Map)items.get(position)).get("KEY_NAME_REMAINING_TIME_NEAR_FLG") != null
					&& (boolean)((Map)items.get(position)).get("KEY_NAME_REMAINING_TIME_NEAR_FLG")) {
				// The else branch restores the saved colors; without it a recycled holder would
				// keep the near color from its previous row.
				holder.remainingTimeView.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds.colorRemainingNear, context.getTheme()));
			} else {
				holder.remainingTimeView.setTextColor(holder.remainingTimeDefaultColors);
			}
		}

		if (holder.collectTimeView != null) {
			if (((Map)items.get(position)).containsKey("KEY_NAME_COLLECT_TIME_FLG")
					&& (boolean)((Map)items.get(position)).get("KEY_NAME_COLLECT_TIME_FLG")) {
				holder.collectTimeView.setText((String)((Map)items.get(position)).get("KEY_NAME_COLLECT_TIME"));
				holder.collectTimeView.setVisibility(View.VISIBLE);
			} else {
				holder.collectTimeView.setVisibility(View.GONE);
				visibleCollectedTime = false;
			}
		}

		if (holder.matchDateView != null) {
			// Shown whenever the view exists; the memo branch below may hide it again.
			holder.matchDateView.setHtmlText((String)((Map)items.get(position)).get("KEY_NAME_MATCH_DATE"));
			holder.matchDateView.setVisibility(View.VISIBLE);
		}

		if (holder.memoView != null) {
			// A memo takes over the row by hiding the remaining, collect and match-date lines.
			// Otherwise they are restored, but only where their own flags allowed it: for example,
			// with REMAINING_TIME_FLG false and MEMO_FLG false, visibleRemainingTime is false, so
			// remaining time stays GONE while the match date shows.
			if (((Map)items.get(position)).containsKey("KEY_NAME_MEMO_FLG")
					&& (boolean)((Map)items.get(position)).get("KEY_NAME_MEMO_FLG")) {
				holder.memoView.setText((String)((Map)items.get(position)).get("KEY_NAME_MEMO"));
				holder.memoView.setVisibility(View.VISIBLE);
				if (holder.remainingTimeView != null) {
					holder.remainingTimeView.setVisibility(View.GONE);
				}
				if (holder.collectTimeView != null) {
					holder.collectTimeView.setVisibility(View.GONE);
				}
				if (holder.matchDateView != null) {
					holder.matchDateView.setVisibility(View.GONE);
				}
			} else {
				holder.memoView.setVisibility(View.GONE);
				if (holder.remainingTimeView != null
						&& visibleRemainingTime) {
					holder.remainingTimeView.setVisibility(View.VISIBLE);
				}
				if (holder.collectTimeView != null
						&& visibleCollectedTime) {
					holder.collectTimeView.setVisibility(View.VISIBLE);
				}
				if (holder.matchDateView != null) {
					holder.matchDateView.setVisibility(View.VISIBLE);
				}
			}
		}

		if (holder.browserButton != null) {
			// KEY_NAME_BROWSER_ID must hold an Integer, and 0 hides the button. The tag stores the
			// bound position so that this adapter, as the click listener, can find the row.
			if (((Integer)((Map)items.get(position)).get("KEY_NAME_BROWSER_ID")) != 0) {
				holder.browserButton.setTag(position);
				holder.browserButton.setOnClickListener(this);
				holder.browserButton.setVisibility(View.VISIBLE);
			} else {
				holder.browserButton.setVisibility(View.GONE);
			}
		}

		if (holder.imageButton != null) {
			if (((Integer)((Map)items.get(position)).get("KEY_NAME_IMAGE_ID")) != 0) {
				holder.imageButton.setTag(position);
				holder.imageButton.setOnClickListener(this);
				holder.imageButton.setVisibility(View.VISIBLE);
			} else {
				holder.imageButton.setVisibility(View.GONE);
			}
		}

		if (holder.backgroundLayout != null) {
			// backgroundIcon is used without a null check, so a layout that has backgroundLayout
			// must also have backgroundIcon.
			holder.backgroundLayout.setBackgroundResource(DrawableRes.backgroundDrawable);
			holder.backgroundIcon.setBackgroundResource(DrawableRes.backgroundIconDrawable);
		}
		
		// Only an explicit false hides edit and delete and relabels the status button; a missing
		// or null flag leaves them as they are. All three buttons are used without null checks.
		if (((Map)items.get(position)).get("KEY_NAME_EDIT_FLG") != null
				&& !(boolean)((Map)items.get(position)).get("KEY_NAME_EDIT_FLG")) {
			
				holder.editButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.statusButton.setText(helper.getThemeString(
					context.getTheme(),
					ResourceIds.notEditableLabel));
		}
		
		// Easy mode shows easyLayout and hides the normal layout and edit icon. Normal mode shows
		// the edit icon unless KEY_NAME_EDIT_FLG is explicitly false, the same test as above.
		if (((Map)items.get(position)).get("KEY_NAME_EASY_FLG") != null
				&& (boolean)((Map)items.get(position)).get("KEY_NAME_EASY_FLG")) {
		
				if (holder.easyLayout != null) {
					holder.easyLayout.setVisibility(View.VISIBLE);
				}
				if (holder.normalLayout != null) {
					holder.normalLayout.setVisibility(View.GONE);
				}
				if (holder.editIcon != null) {
					holder.editIcon.setVisibility(View.GONE);
				}
				
			} else {
				
				if (holder.easyLayout != null) {
					holder.easyLayout.setVisibility(View.GONE);
				}
				if (holder.normalLayout != null) {
					holder.normalLayout.setVisibility(View.VISIBLE);
				}
				if (holder.editIcon != null) {
					if (((Map)items.get(position)).get("KEY_NAME_EDIT_FLG") != null
							&& !(boolean)((Map)items.get(position)).get("KEY_NAME_EDIT_FLG")) {
				
						holder.editIcon.setVisibility(View.GONE);
					} else {
						holder.editIcon.setVisibility(View.VISIBLE);
					}
				}
				
			}

		// All eight icon keys must map to Integers. Resources and colors are paired by index, so
		// slot 1 of each array describes the first icon in iconLayout.
		int[] resources = new int[] {
			(Integer) ((Map) items.get(position)).get("KEY_NAME_ICON_RESOURCES_1"),
			(Integer) ((Map) items.get(position)).get("KEY_NAME_ICON_RESOURCES_2"),
			(Integer) ((Map) items.get(position)).get("KEY_NAME_ICON_RESOURCES_3"),
			(Integer) ((Map) items.get(position)).get("KEY_NAME_ICON_RESOURCES_4")
		};

		int[] colors = new int[] {
			(Integer) ((Map) items.get(position)).get("KEY_NAME_ICON_COLOR_1"),
			(Integer) ((Map) items.get(position)).get("KEY_NAME_ICON_COLOR_2"),
			(Integer) ((Map) items.get(position)).get("KEY_NAME_ICON_COLOR_3"),
			(Integer) ((Map) items.get(position)).get("KEY_NAME_ICON_COLOR_4")
		};

		iconBinder.setupIconRowView(holder.iconLayout, resources, colors);
		
	}

}

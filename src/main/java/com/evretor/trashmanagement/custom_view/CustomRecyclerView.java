/*
 * RecyclerView that can drive a scroll button's visibility from the scroll position and can add a
 * themed divider between items. bindScrollButton registers a listener that shows the button at the
 * top, hides it at the bottom and brings it back in between. Before hiding or re-showing it, the
 * listener asks the fragment for a transition.
 */
package com.evretor.trashmanagement.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;

import app.analytics.DebugLog;
import app.base.BaseFragment;
import app.resources.DrawableRes;

/**
 * リサイクラビュークラス
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLog.logMethodIf(false);
    }


    /**
     * Each call adds another listener, so binding twice makes both run on every scroll.
     */
    public void bindScrollButton(ImageButton scrollButton, BaseFragment baseFragment) {
        DebugLog.logMethodIf(false);

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                DebugLog.logMethodIf(false);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                DebugLog.logMethodIf(false);
                super.onScrolled(recyclerView, dx, dy);
                //上部
                if (!recyclerView.canScrollVertically(-1)) {
                    scrollButton.setVisibility(VISIBLE);
                //下部
                } else if (!recyclerView.canScrollVertically(1)) {
                    // The transition is requested before the visibility change so the change can
                    // be animated; at the top no transition is requested.
                    baseFragment.requestTransition(new AutoTransition());
                    scrollButton.setVisibility(GONE);
                //中部
                } else {
                    // Acts only when the button is hidden, so ordinary scrolling mid-list does not
                    // request a transition on every callback.
                    if (scrollButton.getVisibility() == GONE) {
                        baseFragment.requestTransition(new AutoTransition());
                        scrollButton.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Each call adds one more decoration drawn with the divider drawable. Its orientation comes
     * from a new LinearLayoutManager, whose default is vertical, and not from this view's own
     * layout manager.
     */
    public void addDivider() {
        DebugLog.logMethodIf(false);
        // The value from getOrientation is passed as the DividerItemDecoration orientation.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), new LinearLayoutManager(getContext()).getOrientation());
        dividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(getContext(), DrawableRes.drawableDivider));
        addItemDecoration(dividerItemDecoration);
    }
}

/*
 * ScrollView that can scroll a child view to its top edge, optionally waiting for a layout pass
 * first. It also toggles a scroll button as it reaches its top or bottom. Every touch seen by
 * onInterceptTouchEvent is forwarded to the hosting activity as well. setScrollButton sets the
 * button and the fragment that animates its changes together; onOverScrolled does nothing until a
 * button and a transition host are present.
 */
package com.evretor.trashmanagement.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.AutoTransition;

import app.analytics.DebugLog;
import app.base.BaseFragment;
import app.base.InputDialogFragment;

/**
 * スクロールビュークラス
 */
public class CustomScrollView extends ScrollView {

    ImageButton scrollButton;
    BaseFragment transitionTarget;
    /**
     * Alternative transition host that onOverScrolled uses when transitionTarget is null.
     */
    InputDialogFragment fragmentTransitionHost;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLog.logMethodIf(false);
    }

    /**
     * With a layoutView, the scroll waits for that view's next global layout so positions are read
     * after layout; without one it scrolls immediately.
     */
    private void scrollToViewAfterLayout(final View target, final View layoutView) {
        DebugLog.logMethodIf(false);
        if (layoutView != null) {
            layoutView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new  ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            scrollToView(target);
                            target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        } else {
            scrollToView(target);
        }

    }

    public void scrollToView(View target) {
        DebugLog.logMethodIf(false);
        final int scrollViewLocation[] = new int[2];
        final int postEditLocation[] = new int[2];
        getLocationInWindow(scrollViewLocation);
        target.getLocationInWindow(postEditLocation);
        // Scrolls by the target's window y minus this view's window y, less 2, so the target lands
        // 2 px below the top edge. Example: this view at 200 and the target at 650 scroll by 448.
        scrollBy(0, postEditLocation[1] - scrollViewLocation[1] - 2);
    }

    public void scrollToViewAfterLayoutIf(View target, final View layoutView, boolean flg) {
        DebugLog.logMethodIf(false);
        if (flg) {
            scrollToViewAfterLayout(target, layoutView);
        }
    }

    public void scrollToViewIf(View target, boolean flg) {
        DebugLog.logMethodIf(false);
        if (flg) {
            // Passing null skips the wait for layout, so the scroll happens at once when flg is
            // true.
            scrollToViewAfterLayout(target, null);
        }
    }


    public void setScrollButton(ImageButton button, BaseFragment baseFragment) {
        DebugLog.logMethodIf(false);
        scrollButton = button;
        transitionTarget = baseFragment;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        DebugLog.logMethodIf(false);
        ((AppCompatActivity) this.getContext()).onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        DebugLog.logMethodIf(false);
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // Nothing happens until setScrollButton supplies a button and one of the two transition
        // hosts is set.
        if (scrollButton == null) return;
        if (transitionTarget == null && fragmentTransitionHost == null) return;

        //ページ上端
        if (!canScrollVertically(-1)) {
            // The top is checked first, so content too short to scroll still shows the button.
            scrollButton.setVisibility(VISIBLE);
            //ページ下端
        } else if (!canScrollVertically(1)) {
            // transitionTarget takes precedence when both hosts are set.
            if (transitionTarget != null) {
                transitionTarget.requestTransition(new AutoTransition());
            } else {
                fragmentTransitionHost.applyTransition(new AutoTransition());
            }
            scrollButton.setVisibility(GONE);
            //中部
        } else {
            // Only a hidden button triggers a transition, so mid-page scrolling does not request
            // one repeatedly.
            if (scrollButton.getVisibility() == GONE) {
                if (transitionTarget != null) {
                    transitionTarget.requestTransition(new AutoTransition());
                } else {
                    fragmentTransitionHost.applyTransition(new AutoTransition());
                }
                scrollButton.setVisibility(VISIBLE);
            }
        }
    }

}

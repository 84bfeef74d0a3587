/*
 * Taps one row of a RecyclerView: it scrolls to the row, forces a 1080 by 1920 pixel measure and
 * layout so the row's view holder exists, clicks it, then idles the main looper.
 */
package com.evretor.trashmanagement.display;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.UserSteps;

/** Taps a row of a screen's list (RecyclerView) as the user does. */
public final class Rows {
    private Rows() {
    }

    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        UserSteps.idle();
    }
}

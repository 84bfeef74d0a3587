/*
 * Settings row layout that switches its background between a normal state and a highlighted state.
 * Which drawables it uses depends on a showBackground attribute, read once from XML in the
 * constructor.
 */
package com.evretor.trashmanagement.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import app.analytics.DebugLog;
import app.resources.DrawableRes;
import app.resources.ResourceIds3;

/**
 * 設定カスタムリニアレイアウトクラス
 */
public class CustomSettingLinearLayout extends LinearLayout {
    private final Context context;

    /**
     * Defaults to true when the attribute is absent and does not change after construction.
     */
    private boolean showBackground;

    public CustomSettingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLog.logMethodIf(false);
        this.context = context;

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                ResourceIds3.customSettingLinearLayout,
                0, 0);

        try {
            showBackground = a.getBoolean(ResourceIds3.customSettingLinearLayoutShowBackground, true);
        } finally {
            a.recycle();
        }
    }

    /**
     * With showBackground false, the normal state has no background, while highlight still sets a
     * drawable, so the highlight shows in both modes.
     */
    public void clearError() {
        DebugLog.logMethodIf(false);
        if (showBackground) {
            setBackground(ResourcesCompat.getDrawable(context.getResources(), DrawableRes.drawableBackground, context.getTheme()));
        } else {
            setBackground(null);
        }
    }
    public void highlight() {
        DebugLog.logMethodIf(false);
        if (showBackground) {
            setBackground(ResourcesCompat.getDrawable(context.getResources(), DrawableRes.drawableBackgroundShown, context.getTheme()));
        } else {
            setBackground(ResourcesCompat.getDrawable(context.getResources(), DrawableRes.drawableBackgroundHidden, context.getTheme()));
        }
    }
}

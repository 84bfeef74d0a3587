/*
 * Material button that reads a selected flag and a description string from its XML attributes. It
 * applies the flag and turns the description into a formatted content description. It also offers
 * an endless shrink-and-grow pulse and a way to set its label from HTML-like text through
 * AppHelper.
 */
package com.evretor.trashmanagement.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.google.android.material.button.MaterialButton;

import app.analytics.AppHelper;
import app.analytics.DebugLog;
import app.resources.ResourceIds;
import app.resources.ResourceIds3;

/**
 * 汎用ボタン
 */
public class CustomButton extends MaterialButton {

    final Context context;

    String descriptionText;

    boolean selected = false;


    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLog.logMethodIf(false);
        this.context = context;

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                ResourceIds3.customButton,
                0, 0);
        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        try {
            selected = a.getBoolean(ResourceIds3.customButtonSelected, false);
            descriptionText = a.getString(ResourceIds3.customButtonDescription);
        } finally {
            a.recycle();
        }
        // The superclass setter receives the attribute value directly, which defaults to not
        // selected when the attribute is absent.
        super.setSelected(selected);
        setLocalizedDescription(context, descriptionText);
    }

    public void setLocalizedDescription(Context c, CharSequence description) {
        DebugLog.logMethodIf(false);
        // A null description, as when the XML attribute is missing, leaves the current content
        // description untouched.
        if (description != null) {
            final AppHelper appHelper = new AppHelper();
            super.setContentDescription(appHelper.formatThemeText(c.getTheme(), ResourceIds.buttonDescriptionFormat, description.toString()));
        }
    }

    public void startPulse() {
        DebugLog.logMethodIf(false);
        // Scales from full size to 80% around the view's centre, using a pivot of 0.5 of its own
        // width and height. With REVERSE and INFINITE repeats it shrinks and grows back every 1.5
        // seconds until the view's animation is cleared or replaced.
        final Animation translateAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        translateAnimation.setDuration(1500L);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation(translateAnimation);
    }

    public void setHtmlText(String text) {
        DebugLog.logMethodIf(false);
        final AppHelper appHelper = new AppHelper();
        // Uses the context captured in the constructor.
        setText(appHelper.buildColoredHtml(context, text));
    }
}

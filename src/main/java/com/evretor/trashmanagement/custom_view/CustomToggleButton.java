package com.evretor.trashmanagement.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatToggleButton;

import app.analytics.DebugLog;

/**
 * トグルボタンクラス
 * <p>
 * A toggle button whose label does not change with its checked state: the label is shown both
 * on and off, and the checked state is shown by the button's background and drawables only.
 * Easy mode passes large = true, which shows the label 1.3 times larger, as the easy-mode title of
 * the trash info page does.
 */
public class CustomToggleButton extends AppCompatToggleButton {

    /** Easy-mode labels are this many times the layout's text size. */
    private static final float LARGE_TEXT_SCALE = 1.3f;

    /** The layout's text size in pixels, kept so that repeated calls do not scale twice. */
    private final float baseTextSize;

    public CustomToggleButton(Context context) {
        this(context, null);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLog.logMethodIf(false);
        baseTextSize = getTextSize();

        // A label written in the layout (android:text) is kept for both states, instead of the
        // platform's default on/off texts replacing it.
        CharSequence layoutText = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            try {
                layoutText = a.getText(0);
            } finally {
                a.recycle();
            }
        }
        if (layoutText != null) {
            applyLabel(layoutText);
        }
    }

    /**
     * Sets the label shown in both states.
     *
     * @param label the label
     * @param large true shows the label enlarged (easy mode)
     */
    public void setLabel(String label, boolean large) {
        DebugLog.logMethodIf(false);
        setLabelWithStyle(label, large, Typeface.NORMAL, 0);
    }

    /**
     * Sets the label shown in both states, with a text style and colour.
     *
     * @param label     the label
     * @param large     true shows the label enlarged (easy mode)
     * @param textStyle a {@link Typeface} style (BOLD, ITALIC, BOLD_ITALIC); NORMAL (0) keeps the layout's
     * @param textColor a colour int; 0 keeps the colour from the layout and theme
     */
    public void setLabelWithStyle(String label, boolean large, int textStyle, int textColor) {
        DebugLog.logMethodIf(false);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, large ? baseTextSize * LARGE_TEXT_SCALE : baseTextSize);
        if (textStyle != Typeface.NORMAL) {
            setTypeface(getTypeface(), textStyle);
        }
        if (textColor != 0) {
            setTextColor(textColor);
        }
        applyLabel(label);
    }

    private void applyLabel(CharSequence label) {
        setTextOn(label);
        setTextOff(label);
        // setTextOn/Off only take effect on the next state change, so the text is set now too.
        setText(label);
    }
}

/*
 * Text view that can take HTML-like text from an XML attribute and can start a marquee after a
 * delay when its marquee attribute is set. It also offers endless alpha pulse animations. Text
 * from the attribute or from setHtmlText is built by AppHelper.buildColoredHtml using the stored
 * context.
 */
package com.evretor.trashmanagement.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatTextView;

import app.analytics.AppHelper;
import app.analytics.DebugLog;
import app.resources.DimenIds;
import app.resources.ResourceIds3;

/**
 * テキストビュークラス
 */
public class CustomTextView extends AppCompatTextView {

    Context context;

    /**
     * Marquee flag read from XML; beginMarquee also passes it to setSelected.
     */
    boolean animated = false;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLog.logMethodIf(false);
        this.context = context;

        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                ResourceIds3.customTextView,
                0, 0);

        try {
            String text = ta.getString(ResourceIds3.customTextViewHtmlText);

            animated = ta.getBoolean(ResourceIds3.customTextViewMarqueeEnabled, false);

            // A null attribute string leaves the text as it is.
            if (text != null) setHtmlText(text);
        } finally {
            ta.recycle();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        if (animated) {
            try {
                // Ellipsizing is cleared first, and MARQUEE is set only after the delay from
                // resources, so the text starts still and then begins to scroll.
                setEllipsize(null);
                handler.postDelayed(this::beginMarquee, getResources().getInteger(DimenIds.marqueeDelay));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void beginMarquee() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A TextView marquee scrolls only while the view is selected or focused, so selecting it
        // here starts the scrolling.
        super.setSelected(animated);
    }

    public void fadeInSlow() {
        DebugLog.logMethodIf(false);
        // Pulses between 30% and full opacity, taking one second each way, without end; fadeInLong
        // does the same over two seconds.
        animateAlpha(0.3f, 1.0f, 1000);
    }

    public void fadeInLong() {
        DebugLog.logMethodIf(false);
        animateAlpha(0.3f, 1.0f, 2000);
    }

    /**
     * With REVERSE and INFINITE repeats, the alpha swings from start to end and back until the
     * view's animation is cleared or replaced.
     */
    public void animateAlpha(float start, float end, long duration) {
        DebugLog.logMethodIf(false);

        AppHelper appHelper = new AppHelper();

        final Animation alphaAnimation = new AlphaAnimation(start, end);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation(alphaAnimation);
    }

    public void setHtmlText(String text) {
        DebugLog.logMethodIf(false);
        AppHelper h = new AppHelper();
        setText(h.buildColoredHtml(context, text));
    }

}

/*
 * A clickable text span that forwards taps to an accessibility node: onClick puts its span id into
 * a Bundle under a fixed key and asks the stored node to perform the stored action with those
 * arguments.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibleClickableSpan extends ClickableSpan {

    private final int spanId;
    private final AccessibilityNodeInfoCompat handler;
    private final int action;

    public AccessibleClickableSpan(int spanId, AccessibilityNodeInfoCompat handler, int action) {
        this.spanId = spanId;
        this.handler = handler;
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        handler.performAction(action, arguments);
    }
}

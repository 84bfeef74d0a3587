package app.widgets;

import android.view.View;

/**
 * The icon picker's reset button, present once in each pane. It is offered only while something
 * is selected.
 */
public class NavButtons {

    private final View primary;
    private final View secondary;

    public NavButtons(View primary, View secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /** Enables both copies when there is something to act on. */
    public void setAvailable(boolean available) {
        if (primary != null) {
            primary.setEnabled(available);
        }
        if (secondary != null) {
            secondary.setEnabled(available);
        }
    }

    public void setListener(View.OnClickListener listener) {
        if (primary != null) {
            primary.setOnClickListener(listener);
        }
        if (secondary != null) {
            secondary.setOnClickListener(listener);
        }
    }
}

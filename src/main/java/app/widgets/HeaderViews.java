package app.widgets;

import android.view.View;
import android.widget.TextView;

/**
 * The icon picker's header text, present once in each pane. It is bound after the dialog's views
 * exist; until then every call does nothing.
 */
public class HeaderViews {

    private View primary;
    private View secondary;

    public HeaderViews() {
    }

    public void bind(View primary, View secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public void setText(String text) {
        if (primary instanceof TextView) {
            ((TextView) primary).setText(text);
        }
        if (secondary instanceof TextView) {
            ((TextView) secondary).setText(text);
        }
    }

    public void setVisibility(int visibility) {
        if (primary != null) {
            primary.setVisibility(visibility);
        }
        if (secondary != null) {
            secondary.setVisibility(visibility);
        }
    }
}

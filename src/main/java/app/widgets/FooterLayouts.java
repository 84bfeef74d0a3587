package app.widgets;

import android.view.View;

/**
 * The icon picker's two footer panes (preview and reset buttons), one per layout variant. Which
 * pane shows is left to the dialog's pane handling; this only hides or shows both together.
 */
public class FooterLayouts {

    private View primary;
    private View secondary;

    public FooterLayouts() {
    }

    public void bind(View primary, View secondary) {
        this.primary = primary;
        this.secondary = secondary;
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

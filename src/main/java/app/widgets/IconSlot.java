package app.widgets;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evretor.trashmanagement.custom_view.CustomIconImageView;

/**
 * One preview slot of the icon picker. The slot exists twice, once in each pane (previewIconN and
 * previewIconSubN), and every call applies to both copies; a copy absent from the layout is
 * skipped.
 */
public class IconSlot {

    private final View[] views;

    public IconSlot(View icon, View subIcon) {
        this.views = new View[]{icon, subIcon};
    }

    /** Shows the icon type in the color, with its content description when asked. */
    public void applyIcon(Integer iconId, Integer colorId, boolean description) {
        for (View view : views) {
            if (view instanceof CustomIconImageView) {
                ((CustomIconImageView) view).setIconWithDescription(
                        iconId == null ? 0 : iconId, colorId == null ? 0 : colorId, description);
            }
        }
    }

    public void setBackground(Drawable background) {
        for (View view : views) {
            if (view != null) {
                // Each copy gets its own drawable state, so one copy's bounds do not move the other.
                view.setBackground(background == null || view == views[0]
                        ? background : background.getConstantState() == null
                        ? background : background.getConstantState().newDrawable());
            }
        }
    }

    public void setVisibility(int visibility) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /** Redraws both copies after their icon or background changed. */
    public void refresh() {
        for (View view : views) {
            if (view != null) {
                view.invalidate();
            }
        }
    }
}

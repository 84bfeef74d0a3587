package widget;

import android.view.View;

import com.evretor.trashmanagement.custom_view.CustomButton;

/**
 * Holds the two copies of one button: the first and the second (alternate) layout show the same
 * action, and only the copy in the visible pane is seen. Each setter applies to both copies unless
 * its name says first or second. A copy that is absent from the layout (null) is skipped.
 */
public class ButtonGroup {

    private CustomButton first;
    private CustomButton second;

    public ButtonGroup() {
    }

    public ButtonGroup(View first, View second) {
        setButtons(first, second);
    }

    /**
     * Takes the two copies of the button. Views that are not CustomButtons are kept out, so every
     * setter stays a no-op for them.
     */
    public void setButtons(View first, View second) {
        this.first = first instanceof CustomButton ? (CustomButton) first : null;
        this.second = second instanceof CustomButton ? (CustomButton) second : null;
    }

    public void bind(CustomButton first, CustomButton second) {
        setButtons(first, second);
    }

    /** The first copy, for callers that replay a tap through their own onClick. */
    public CustomButton getFirstButton() {
        return first;
    }

    public View getButton() {
        return first;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        if (first != null) {
            first.setOnClickListener(listener);
        }
        if (second != null) {
            second.setOnClickListener(listener);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setEnabled(boolean enabled) {
        if (first != null) {
            first.setEnabled(enabled);
        }
        if (second != null) {
            second.setEnabled(enabled);
        }
    }

    public void setVisibility(int visibility) {
        if (first != null) {
            first.setVisibility(visibility);
        }
        if (second != null) {
            second.setVisibility(visibility);
        }
    }

    /** The same label on both copies. */
    public void setText(String text) {
        setFirstText(text);
        setSecondText(text);
    }

    public void setPrimaryText(String text) {
        setText(text);
    }

    /** The first copy's label and the second copy's (usually shorter) label. */
    public void setLabels(String firstText, String secondText) {
        setFirstText(firstText);
        setSecondText(secondText);
    }

    public void setFirstText(String text) {
        if (first != null) {
            first.setText(text);
        }
    }

    public void setSecondText(String text) {
        if (second != null) {
            second.setText(text);
        }
    }
}

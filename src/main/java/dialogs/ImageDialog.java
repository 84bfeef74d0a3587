/*
 * Builds an image dialog on TextDialog: onCreateDialog applies the image layout and the title from
 * TITLE_NAME, wires the confirm button, then fills the message, annotation and image from the
 * input arguments. Confirm sends its result under IMAGE_DIALOG_REQUEST_KEY, to the hosting
 * BaseActivity when INPUT_ACTIVITY_FLG is set and otherwise through the parent fragment manager,
 * then dismisses.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

/**
 * Shows a title, message, optional annotation and one image. Only confirm is wired, and it reports
 * RETURN_RESULT_ID RESULT_OK.
 */
public class ImageDialog extends TextDialog implements View.OnClickListener {


    /**
     * IMAGE_RESOURCES_ID must hold a drawable resource ID, because it is passed straight to
     * ContextCompat.getDrawable.
     */
    private void bindContent(Dialog dialog) {
        DebugLog.logMethod();

        Bundle info = getInputArgs();

        // HTML_FLG_NAME chooses between rendering the message as HTML and as plain text.
        if (info.getBoolean("HTML_FLG_NAME", false)) {
            ((CustomTextView) findView(dialog, ResourceIds2.messageText, CustomTextView.class)).setHtmlText(info.getString("MESSAGE_NAME"));
        } else {
            ((CustomTextView) findView(dialog, ResourceIds2.messageText, CustomTextView.class)).setText(info.getString("MESSAGE_NAME"));
        }

        // The annotation view collapses with GONE when no annotation is given. Otherwise it is
        // filled and made visible explicitly.
        if (info.getString("ANNOTATION_NAME") == null) {
            ((CustomTextView) findView(dialog, ResourceIds2.annotationText, CustomTextView.class)).setVisibility(View.GONE);
        } else {
            ((CustomTextView) findView(dialog, ResourceIds2.annotationText, CustomTextView.class)).setText(info.getString("ANNOTATION_NAME"));
            ((CustomTextView) findView(dialog, ResourceIds2.annotationText, CustomTextView.class)).setVisibility(View.VISIBLE);
        }

        ((ImageView) findView(dialog, ResourceIds2.imageView, ImageView.class)).setImageDrawable(ContextCompat.getDrawable(requireActivity(), info.getInt("IMAGE_RESOURCES_ID")));
    }

    private void bindButtons2(Dialog dialog) {
        DebugLog.logMethod();

        dialog.findViewById(ResourceIds2.confirmButton).setOnClickListener(this);
    }

    public static ImageDialog newInstance2() {
        DebugLog.logMethod();

        return new ImageDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();

        // The base bindButtons is not called here; bindButtons2 wires only the confirm button.
        Dialog dialog1 = super.onCreateDialog(savedInstanceState);

        dialog1= super.setContentLayout(LayoutIds.imageLayout, dialog1, "IMAGE_DIALOG_REQUEST_KEY");
        dialog1 = super.setTitleAndReturn(getInputArgs().getString("TITLE_NAME"), dialog1);
        bindButtons2(dialog1);
        bindContent(dialog1);

        return dialog1;
    }

    @Override
    public void onClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, requireContext());

        if (v.getId() == ResourceIds2.confirmButton) {
            Bundle res = getInputArgs();
            Bundle result = new Bundle();
            result.putInt("RETURN_RESULT_ID", Activity.RESULT_OK); // success
            // The caller's INPUT_BTN_ID is echoed back so the receiver can tell which request this
            // answers.
            result.putInt("RETURN_BTN_ID",res.getInt("INPUT_BTN_ID"));

            if(res.getBoolean("INPUT_ACTIVITY_FLG",false)) {
                ((BaseActivity)requireActivity()).onFragmentResult("IMAGE_DIALOG_REQUEST_KEY", result);
            } else {
                getParentFragmentManager().setFragmentResult("IMAGE_DIALOG_REQUEST_KEY", result);
            }

            dismiss();
        }
    }
}

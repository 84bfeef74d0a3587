/*
 * Shows an animated help screen for the home widget, then finishes with RESULT_OK and the widget
 * id from the launching intent, as Android expects from a widget configuration screen. When the
 * app has not been started, it finishes at once through the same path. Otherwise, if the alarm
 * permission is missing outside sample mode, a TextDialog explains it. Pressing that dialog's
 * button 1 sets subtitle, and onResume then opens the PermissionDialog and clears the field. The
 * settings button opens option page 3 in OptionActivity with the NONE mode, then finishes.
 */
package com.evretor.trashmanagement.display.option;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.base.BaseActivity;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import resources.ThemeAttrs;
import dialogs.PermissionDialog;
import dialogs.TextDialog;

public class OptionWidgetHelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fills the header and body from theme strings. The image's frame animation starts only after
     * the first layout pass, and the listener then removes itself so the animation starts once. A
     * drawable that is not an AnimationDrawable is left still.
     */
    private void showWidgetHelpText() {
        DebugLog.logMethod();

        CustomTextView topText = findViewTyped(ResourceIds.widgetHelpHeader, CustomTextView.class);
        topText.setText(navigator.getThemeString(getTheme(), ThemeAttrs.widgetHelpHeader));

        CustomTextView bottomText = findViewTyped(ResourceIds.widgetHelpBody, CustomTextView.class);
        bottomText.setText(navigator.getThemeString(getTheme(), ThemeAttrs.widgetHelpBody));

        ImageView imageView = findViewTyped(ResourceIds.widgetHelpImage, ImageView.class);

        if (imageView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();

            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    animation.start();

                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void setClickListeners() {
        DebugLog.logMethod();

        findViewById(ResourceIds.closeButton).setOnClickListener(this);
        findViewById(ResourceIds.widgetSettingButton).setOnClickListener(this);
    }

    /**
     * Returns the widget id with RESULT_OK, or INVALID_APPWIDGET_ID when the id extra is missing.
     * When the intent has no extras at all, no result is set and the activity stays open.
     */
    private void finishWithWidgetId() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent resultValue = new Intent();

            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);

            finish();
        }
    }

    /**
     * Button 1 of the text dialog moves on to the permission dialog; any other result from either
     * dialog closes the screen. A null result is ignored after the base handler runs.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        DebugLog.logMethod();

        super.onFragmentResult(requestKey, result);

        if (result == null) {
            return;
        }

        int resultCode = result.getInt("RETURN_BTN_ID", 0);

        switch (requestKey) {
            case "TEXT_DIALOG_REQUEST_KEY":
                switch (resultCode) {
                    case 1:
                        // Ask for the permission once the activity resumes
                        subtitle = "PERMISSION_DIALOG_REQUEST_KEY";
                        // onResume is called directly so the permission dialog opens now, rather
                        // than at the next real resume.
                        onResume();

                        break;
                    default:
                        finish();

                        break;
                }

                break;
            case "PERMISSION_DIALOG_REQUEST_KEY":
                switch (resultCode) {
                    default:
                        finish();

                        break;
                }

                break;
            default:
                // Already passed to the base handler at the top of this method.
                break;
        }
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, this);

        int id = view.getId();

        if (id == ResourceIds.closeButton) {
            finishWithWidgetId();
        }
        else if (id == ResourceIds.widgetSettingButton) {
            // In sample mode the settings button only shows a toast, and the help screen stays
            // open.
            if (navigator.isSampleMode(this)) {
                navigator.showToast(navigator.getThemeString(getTheme(), ThemeAttrs.sampleModeRestricted),
                        1, this);

                return;
            }

            // Option 3 is the widget settings page in OptionActivity.
            Intent intent = navigator.new IntentFactory(this)
                    .optionIntentWithMode(3, Constants.ActivityType.NONE);

            startActivity(intent);

            finishWithWidgetId();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();

        super.onCreate(savedInstanceState);

        // The layout and click listeners are set only for a started app; otherwise the activity
        // finishes at once with the widget id.
        if (settingsStore.isFlagged(Preferences.PrefKey.STARTED_APP)) {
            setContentView(LayoutIds.activityWidgetHelp);

            showWidgetHelpText();
            setClickListeners();

            if (!navigator.isSampleMode(this) && !navigator.hasPermission(this, Constants.PermissionType.ACCESS_ALARM)) {
                Bundle bundle = new Bundle();
                TextDialog dialog = TextDialog.newInstance();

                bundle.putString("TITLE_NAME", navigator.getThemeString(getTheme(), ThemeAttrs.alarmPermissionTitle));
                bundle.putString("MESSAGE_NAME", navigator.getThemeString(getTheme(), ThemeAttrs.alarmPermissionMessage));
                bundle.putString("INFO_TEXT_NAME", navigator.getThemeString(getTheme(), ThemeAttrs.alarmPermissionInfo));
                bundle.putInt("INFO_MODE_NAME", TextDialog.MessageMode.WARNING.code);
                bundle.putInt("INPUT_BTN_ID", 1);
                bundle.putBoolean("HTML_FLG_NAME", true);
                bundle.putBoolean("CANCEL_FLG_NAME", false);

                dialog.setArguments(bundle);
                dialog.showWithInput(getSupportFragmentManager(), true);
            }
        }
        else {
            finishWithWidgetId();
        }
    }

    @Override
    public void onDestroy() {
        DebugLog.logMethod();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        DebugLog.logMethod();

        super.onPause();
    }

    @Override
    protected void onResume() {
        DebugLog.logMethod();

        super.onResume();

        // subtitle is non-null only after button 1 of the text dialog, so ordinary resumes open
        // nothing. It is cleared on every resume, so each request opens the permission dialog
        // once.
        if (subtitle != null) {
            switch (subtitle) {
                case "PERMISSION_DIALOG_REQUEST_KEY":
                    Bundle bundle = new Bundle();
                    PermissionDialog dialog = PermissionDialog.newInstance();

                    bundle.putBoolean("CANCEL_FLG_NAME", false);
                    bundle.putInt("INPUT_PRIMARY_DATA", Constants.PermissionType.ACCESS_ALARM.getValue());

                    dialog.setArguments(bundle);
                    dialog.showWithInput(getSupportFragmentManager(), true);

                    break;
                default:
                    // Do nothing
            }
        }

        subtitle = null;
    }

    @Override
    protected void onStart() {
        DebugLog.logMethod();

        super.onStart();
    }

    @Override
    protected void onStop() {
        DebugLog.logMethod();

        super.onStop();
    }

}

package dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.Map;

/**
 * アクセス許可ダイアログクラス
 * <p>
 * Explains why the app needs the permission whose {@link Constants.PermissionType} code comes in
 * INPUT_PRIMARY_DATA, and on OK asks for it: runtime permissions through the system request,
 * special access (exact alarms, full-screen alerts) through the system settings screen, and a
 * runtime permission the user has refused for good through the app's settings page. When
 * INPUT_FULL_SCREEN_CHECK_FLG is set, a further missing permission of the alert set is asked for
 * next in the same dialog.
 * <p>
 * The answer goes out under PERMISSION_DIALOG_REQUEST_KEY: RETURN_RESULT_ID RESULT_OK when the permission
 * is granted and 0 when it is not, RETURN_BTN_ID from INPUT_BTN_ID and RETURN_PRIMARY_DATA_ID the
 * permission code. With CANCEL_FLG_NAME false (what every caller passes) the dialog can only be
 * left through OK.
 */
public class PermissionDialog extends InputDialogFragment implements View.OnClickListener {

    private static final String REQUEST_KEY = "PERMISSION_DIALOG_REQUEST_KEY";

    /** The permission being asked for; it moves on when the full-screen check finds another. */
    private Constants.PermissionType permissionType;
    private boolean cancelable = false;
    /** True while the user is in a settings screen opened by this dialog. */
    private boolean waitingForSettings = false;
    /** True once the fragment has paused after a settings screen was launched. */
    private boolean pausedForSettings = false;
    private Dialog dialog;

    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

    private final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> onSettingsClosed());

    public static PermissionDialog newInstance() {
        DebugLog.logMethod();
        return new PermissionDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        dialog = super.onCreateDialog(savedInstanceState);
        dialog = super.setContentLayout(LayoutIds.textDialog, dialog, REQUEST_KEY);
        dialog = super.setTitleAndReturn(
                navigator.getThemeString(requireActivity().getTheme(), ResourceIds.permissionDialogTitle), dialog);

        Bundle args = getInputArgs();
        cancelable = args.getBoolean("CANCEL_FLG_NAME", false);
        setCancelable(cancelable);
        permissionType = typeOf(args.getInt("INPUT_PRIMARY_DATA"));

        dialog.findViewById(ResourceIds2.okButton).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.cancelButton).setOnClickListener(this);
        if (!cancelable) {
            dialog.findViewById(ResourceIds2.cancelButton).setVisibility(View.GONE);
            dialog.findViewById(ResourceIds2.cancelButton).setEnabled(false);
        }
        bindMessage();
        return dialog;
    }

    @Override
    public void onResume() {
        DebugLog.logMethod();
        super.onResume();
        // Coming back from a settings screen without a result callback (some devices return
        // through the task instead of the launcher) still settles the request.
        if (waitingForSettings && pausedForSettings) {
            onSettingsClosed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (waitingForSettings) {
            pausedForSettings = true;
        }
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, requireContext());
        int id = view.getId();
        if (id == ResourceIds2.okButton) {
            requestPermission();
        } else if (id == ResourceIds2.cancelButton) {
            finish(false);
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void sendResult() {
        DebugLog.logMethod();
        postResult(isGranted(permissionType));
    }

    /** Shows the explanation of the permission being asked for. */
    private void bindMessage() {
        CustomTextView message = (CustomTextView) findView(dialog, ResourceIds2.messageText, CustomTextView.class);
        // Each permission type says itself why the app needs it.
        message.setText(permissionType != null ? getString(permissionType.getMessageResId()) : "");
        // Special access is granted in the settings screen, which the info line says.
        if (usesSettingsScreen(permissionType)) {
            dialog.findViewById(ResourceIds2.infoArea).setVisibility(View.VISIBLE);
            dialog.findViewById(ResourceIds2.infoIcon).setVisibility(View.VISIBLE);
            dialog.findViewById(ResourceIds2.warningIcon).setVisibility(View.GONE);
            CustomTextView info = (CustomTextView) findView(dialog, ResourceIds2.infoText, CustomTextView.class);
            info.setText(navigator.getThemeString(requireActivity().getTheme(), ResourceIds.permissionSettingsInfo));
        } else {
            dialog.findViewById(ResourceIds2.infoArea).setVisibility(View.GONE);
        }
    }

    private void requestPermission() {
        DebugLog.logMethod();
        if (permissionType == null || isGranted(permissionType)) {
            onGranted();
            return;
        }
        String[] runtime = runtimePermissionsOf(permissionType);
        if (runtime.length > 0) {
            permissionLauncher.launch(runtime);
        } else {
            openSettings(settingsIntentOf(permissionType));
        }
    }

    private void onPermissionsResult(Map<String, Boolean> grants) {
        DebugLog.logMethod();
        if (isGranted(permissionType)) {
            onGranted();
            return;
        }
        // Refused for good: the system no longer asks, so the app's settings page is the way.
        boolean canAskAgain = false;
        for (String permission : runtimePermissionsOf(permissionType)) {
            if (shouldShowRequestPermissionRationale(permission)) {
                canAskAgain = true;
            }
        }
        if (!canAskAgain) {
            openSettings(appDetailsIntent());
        } else {
            finish(false);
        }
    }

    private void openSettings(Intent intent) {
        try {
            waitingForSettings = true;
            pausedForSettings = false;
            settingsLauncher.launch(intent);
        } catch (Exception e) {
            // No screen for this setting: the app's settings page is the fallback.
            try {
                settingsLauncher.launch(appDetailsIntent());
            } catch (Exception second) {
                waitingForSettings = false;
                finish(false);
            }
        }
    }

    private void onSettingsClosed() {
        DebugLog.logMethod();
        if (!waitingForSettings) {
            return;
        }
        waitingForSettings = false;
        if (isGranted(permissionType)) {
            onGranted();
        } else {
            finish(false);
        }
    }

    /**
     * The permission is there. With the full-screen check, the next missing permission of the
     * alert set is asked for in turn; otherwise the dialog answers OK.
     */
    private void onGranted() {
        if (getInputArgs().getBoolean("INPUT_FULL_SCREEN_CHECK_FLG", false)) {
            Constants.PermissionType next = navigator.findMissingPermission(true, requireContext());
            if (next != null && next != permissionType) {
                permissionType = next;
                bindMessage();
                return;
            }
        }
        finish(true);
    }

    private void finish(boolean granted) {
        postResult(granted);
        dismissAllowingStateLoss();
    }

    private void postResult(boolean granted) {
        Bundle args = getInputArgs();
        Bundle result = new Bundle();
        result.putInt("RETURN_RESULT_ID", granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        result.putInt("RETURN_BTN_ID", args.getInt("INPUT_BTN_ID"));
        result.putInt("RETURN_PRIMARY_DATA_ID", args.getInt("INPUT_PRIMARY_DATA"));
        if (args.getBoolean("INPUT_ACTIVITY_FLG", false) && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onFragmentResult(REQUEST_KEY, result);
        } else {
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
        }
    }

    private boolean isGranted(Constants.PermissionType type) {
        if (type == null || getContext() == null) {
            return true;
        }
        return navigator.hasPermission(requireContext(), type);
    }

    private static Constants.PermissionType typeOf(int code) {
        return Constants.PermissionType.fromCode(code);
    }

    /** Runtime permissions asked through the system dialog; empty for special access. */
    private static String[] runtimePermissionsOf(Constants.PermissionType type) {
        if (type == Constants.PermissionType.ACCESS_CALENDAR) {
            return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        }
        if (type == Constants.PermissionType.WRITE_EXTERNAL_STORAGE
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        if (type == Constants.PermissionType.POST_NOTIFICATIONS
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.POST_NOTIFICATIONS};
        }
        return new String[0];
    }

    private static boolean usesSettingsScreen(Constants.PermissionType type) {
        return type == Constants.PermissionType.ACCESS_ALARM
                || type == Constants.PermissionType.USE_FULL_SCREEN_INTENT;
    }

    private Intent settingsIntentOf(Constants.PermissionType type) {
        Uri packageUri = Uri.parse("package:" + requireContext().getPackageName());
        if (type == Constants.PermissionType.ACCESS_ALARM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, packageUri);
        }
        if (type == Constants.PermissionType.USE_FULL_SCREEN_INTENT
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, packageUri);
        }
        if (type == Constants.PermissionType.POST_NOTIFICATIONS) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
        }
        return appDetailsIntent();
    }

    private Intent appDetailsIntent() {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + requireContext().getPackageName()));
    }

}

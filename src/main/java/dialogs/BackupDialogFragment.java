/*
 * Runs a backup dialog that exports the app's data to a zip file and imports it back. Export goes
 * through a choice dialog, then ExportThread calls BackupManager off the UI thread and posts its
 * outcome to a main-looper Handler. That handler either opens a share sheet, asks where to save
 * and writes through a stream, or just reports success. Import goes through a confirmation, an
 * import choice or the system file picker, then ImportThread restores and the flow ends in a
 * permission check and a restart prompt. Child dialogs answer through fragment result keys, and
 * many handlers queue their next step in the shared stateCode and resultTag fields and call
 * onResume, which dispatches on them.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.evretor.trashmanagement.common.base.BaseApplication;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.on_boarding.OnBoardingActivity;

import activity.contract.PassThroughContract;

import app.analytics.AnalyticsLogger;
import app.analytics.AppHelper;
import app.analytics.BackupManager;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;

import app.base.BaseActivity;
import app.base.InputDialogFragment;

import app.choicedialog.ChoiceDialog;

import app.resources.AppStringId;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * stateCode, resultTag, visibleFlag, navigator, settings and analytics are inherited, not declared
 * here; stateCode and resultTag act as a one-shot mailbox that onResume reads and then clears.
 */
public class BackupDialogFragment extends InputDialogFragment implements View.OnClickListener{

    // カスタムリクエストID
    final static private String CHOICE_DIALOG_REQUEST_KEY = "CHOICE_DIALOG_REQUEST_KEY";

    // 名前
    final static private String TITLE_NAME = "TITLE_NAME";
    /**
     * Bundle keys for TextDialog and PermissionDialog arguments; the same strings must be used by
     * those dialogs to read title, message and the cancel flag.
     */
    final static private String MESSAGE_NAME = "MESSAGE_NAME";
    final static private String CANCEL_FLG_NAME = "CANCEL_FLG_NAME";
    /**
     * Read only by startRestore; a non-null value there means the dialog was opened with a file to
     * import, which skips the import choice and goes to the name check.
     */
    final private static String INIT_IMPORT_PATH = "INIT_IMPORT_PATH";

    // ActivityResult設定
    final ActivityResultLauncher<Intent> createFileLauncher = registerForActivityResult(
            new PassThroughContract(),
            result -> onCreateDocumentResult(result));
    /**
     * Receives the answer from the create-document screen opened after the preliminary backup;
     * cancelling only shows a toast and leaves this dialog open.
     */
    private void onCreateDocumentResult(ActivityResult result){
        if (result.getResultCode() != Activity.RESULT_OK) {
            navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(),ResourceIds.exportCanceledToast), getContext());
            return;
        }
        if(result.getData() == null){
            // Routed through onResume() with stateCode 3, which shows the export-failed error dialog
            // with id 10.
            stateCode = 3;
            resultTag = "TEXT_DIALOG_REQUEST_KEY";
            onResume();
            return;
        }
        Uri uri = result.getData().getData();
        FileOutputStream outputStream = null;
        try {
            // The stream for the user-chosen URI is handed to ExportThread, whose stream branch
            // writes the backup into it, so it is opened here on the main thread before the worker
            // starts.
            outputStream = (FileOutputStream) getActivity().getContentResolver().openOutputStream(uri);
            // The spinner is hidden again by hideLoading in ExportThread's handler, whatever the
            // outcome.
            super.showSpinner();
            BackupDialogFragment.ExportThread backupThread = new BackupDialogFragment.ExportThread(outputStream);
            backupThread.start();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Error id 5 is a no-op in onTextDialogResult, so after this message the backup dialog
            // stays open for another try.
            showTextDialog(5, navigator.getThemeString(getActivity().getTheme(),ResourceIds.exportFailedMessage), navigator.getThemeString(getActivity().getTheme(),ResourceIds.errorTitle),false);
        }
    }

    /**
     * Result of the system file picker started by launchFilePicker.
     */
    final ActivityResultLauncher<Intent> pickFileLauncher = registerForActivityResult(
            new PassThroughContract(),
            result -> onPickFileResult(result));
    /**
     * Cancelling the picker closes the whole dialog with a cancel result only in the onboarding
     * flow; elsewhere the user returns to the backup dialog.
     */
    private void onPickFileResult(ActivityResult result){
        if (result.getResultCode() != Activity.RESULT_OK) {
            if(getArguments().getBoolean("ON_BOARDING_FLG",false)){
                sendResult();
                dismiss();
            }
            return;
        }
        if(result.getData() != null && result.getData().getData() != null){
            Uri uri = result.getData().getData();
            // BackupManager.restore works with a filesystem path string, so the content URI is
            // converted first; a null path is treated the same as a picker result with no data.
            String filePath = navigator.getFilePathFromUri(uri,getActivity());
            if(filePath == null){
                // stateCode 2 makes onResume show the import-file error dialog with id 10.
                stateCode = 2;
                resultTag = "TEXT_DIALOG_REQUEST_KEY";
                onResume();
                return;
            }
            super.showSpinner();
            BackupDialogFragment.ImportThread importThread = new BackupDialogFragment.ImportThread(filePath);
            importThread.start();
        }else{
            // Picker returned OK but without a URI; routed to the same import-file error as an
            // unresolvable path.
            stateCode = 2;
            resultTag = "TEXT_DIALOG_REQUEST_KEY";
            onResume();
        }
    }

    /**
     * 権限要求ダイアログ表示
     *
     * @param permissionType パーミッション種類
     * @param buttonId       リターンボタンID
     * @param alertFlg       全画面表示チェックフラグ
     */
    private void showPermissionDialog(Constants.PermissionType permissionType, int buttonId, boolean alertFlg) {
        DebugLog.logMethod();
        Bundle bundle = new Bundle();
        PermissionDialog permissionDialog = PermissionDialog.newInstance();
        // onPermissionResult branches on RETURN_BTN_ID, so the buttonId stored here (12 for
        // restore on open, 13 after import, or 2 and 3 for the export and import buttons) decides
        // what happens after the answer.
        bundle.putBoolean(CANCEL_FLG_NAME,false);
        bundle.putInt("INPUT_BTN_ID", buttonId);
        bundle.putInt("INPUT_PRIMARY_DATA", permissionType.getCode());
        bundle.putBoolean("INPUT_FULL_SCREEN_CHECK_FLG", alertFlg);
        permissionDialog.setArguments(bundle);
        permissionDialog.show(getParentFragmentManager());
    }

    /**
     * Listens on the parent fragment manager because every child dialog in this class is shown on
     * it; passing this as lifecycle owner ties the listeners to this fragment.
     */
    private void registerResultListeners() {
        DebugLog.logMethod();
        getParentFragmentManager().setFragmentResultListener("PERMISSION_DIALOG_REQUEST_KEY", this, (requestKey, bundle) -> {
            onPermissionResult(requestKey, bundle);
        });
        getParentFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this, (requestKey, bundle) -> {
            onTextDialogResult(requestKey, bundle);
        });
        getParentFragmentManager().setFragmentResultListener(CHOICE_DIALOG_REQUEST_KEY, this, (requestKey, bundle) -> {
            onChoiceDialogResult(requestKey, bundle);
        });
    }
    /**
     * Fills the info text with the fixed backup file name and adapts the layout to the caller's
     * arguments.
     */
    private void populateDialogViews(Dialog dialog) {
        DebugLog.logMethod();
        CustomTextView backupPathInformationView = (CustomTextView) findView(dialog,ResourceIds2.backupFileInfoText,CustomTextView.class);
        String resolvedText = navigator.formatThemeText(getActivity().getTheme(),ResourceIds.backupFileInfoFormat,"trashManagementBackup.zip");
        backupPathInformationView.setText(resolvedText);

        BaseBundle bundle = getArguments();
        // EXPORT_FLG defaults to true; a caller passing false gets an import-only dialog with the
        // export section removed from layout (GONE, not just invisible).
        if(bundle.getBoolean("EXPORT_FLG",true)){
            dialog.findViewById(ResourceIds2.exportLayout).setVisibility(View.VISIBLE);
            dialog.findViewById(ResourceIds2.exportDescription).setVisibility(View.VISIBLE);
        }else{
            dialog.findViewById(ResourceIds2.exportLayout).setVisibility(View.GONE);
            dialog.findViewById(ResourceIds2.exportDescription).setVisibility(View.GONE);
        }
        // In onboarding the dialog's own layout is hidden, so the user only sees the child dialogs
        // that startRestore opens.
        if(getArguments().getBoolean("ON_BOARDING_FLG",false)){
            super.setLayoutVisible(false);
        }
    }
    /**
     * All five buttons share onClick, which tells them apart by view id.
     */
    private void setDialogClickListeners(Dialog dialog) {
        DebugLog.logMethod();
        dialog.findViewById(ResourceIds2.exportButton).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.importButton).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.copyFileNameButton).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.copyShareTextButton).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.closeButton).setOnClickListener(this);
    }
    /**
     * Entry point both for a direct button click and for the retry after the storage permission is
     * granted, so it carries no path.
     */
    private void onButtonClicked(int buttonId){
        DebugLog.logMethod();
        showActionDialog(buttonId, null);
    }
    /**
     * buttonId 2 opens the backup choice; 3 asks to confirm an import and later leads to the
     * import choice; 4 asks to confirm importing a known path, which TextDialog returns as
     * RETURN_PRIMARY_TEXT. Other ids do nothing.
     */
    private void showActionDialog(int buttonId, String path) {
        DebugLog.logMethod();
        if (buttonId == 2) {
            showChoiceDialog(1);
        } else if (buttonId == 3) {
            Bundle bundle = new Bundle();
            TextDialog textDialog = TextDialog.newInstance();
            bundle.putString(TITLE_NAME, navigator.getThemeString(getActivity().getTheme(),ResourceIds.backupTitle));
            bundle.putString(MESSAGE_NAME, navigator.getThemeString(getActivity().getTheme(),ResourceIds.importConfirmMessage));
            bundle.putInt("INPUT_BTN_ID", 3);
            bundle.putBoolean(CANCEL_FLG_NAME, true);
            textDialog.setArguments(bundle);
            textDialog.show(getParentFragmentManager());
        } else if (buttonId == 4) {
            Bundle bundle = new Bundle();
            TextDialog textDialog = TextDialog.newInstance();
            bundle.putString(TITLE_NAME, navigator.getThemeString(getActivity().getTheme(),ResourceIds.backupTitle));
            bundle.putString(MESSAGE_NAME, navigator.getThemeString(getActivity().getTheme(),ResourceIds.importConfirmMessage));
            bundle.putString("INPUT_PRIMARY_TEXT",path);
            bundle.putInt("INPUT_BTN_ID", 4);
            bundle.putBoolean(CANCEL_FLG_NAME, true);
            textDialog.setArguments(bundle);
            textDialog.show(getParentFragmentManager());
        }
    }
    /**
     * Counterpart of sendResult with RESULT_OK; INPUT_ACTIVITY_FLG in the input arguments chooses
     * between calling the hosting BaseActivity directly and posting on the fragment manager.
     */
    private void sendOkResult(){
        DebugLog.logMethod();
        BaseBundle bundle = getInputArgs();
        Bundle result_bundle = new Bundle();
        result_bundle.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
        result_bundle.putInt("RETURN_BTN_ID", bundle.getInt("INPUT_BTN_ID"));
        if(bundle.getBoolean("INPUT_ACTIVITY_FLG",false)){
            ((BaseActivity)getActivity()).onFragmentResult("BACK_UP_DIALOG_REQUEST_KEY", result_bundle);
        }else{
            getFragmentManager().setFragmentResult("BACK_UP_DIALOG_REQUEST_KEY", result_bundle);
        }
    }
    /**
     * dialogId is also the ChoiceDialog's button id, so 1 and 9 come back in onChoiceDialogResult
     * as the backup and import branches.
     */
    private void showChoiceDialog(int dialogId){
        DebugLog.logMethod();
        ChoiceDialog choiceDialog = ChoiceDialog.newInstance();
        if(dialogId == 1) {
            choiceDialog.newChoiceDialogWithImages(choiceDialog, 1, navigator.getThemeString(getActivity().getTheme(),ResourceIds.backupChoiceTitle), Constants.BackupChoice.getIds(),Constants.resolveStrings(Constants.BackupChoice.getLabels(), getActivity()), Constants.resolveStrings(Constants.BackupChoice.getDescriptions(), getActivity()), Constants.BackupChoice.getImages());
            choiceDialog.show(getParentFragmentManager());
        }else if(dialogId == 9){
            // On API 30 (Android 11) and later, import skips the AUTO/MANUAL choice and goes
            // straight to the file picker.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                launchFilePicker();
            }else {
                choiceDialog.newChoiceDialogWithImages(choiceDialog, 9, navigator.getThemeString(getActivity().getTheme(),ResourceIds.importChoiceTitle), Constants.ImportChoice.getIds(), Constants.resolveStrings(Constants.ImportChoice.getLabels(), getActivity()), Constants.resolveStrings(Constants.ImportChoice.getDescriptions(), getActivity()), Constants.ImportChoice.getImages());
                choiceDialog.show(getParentFragmentManager());
            }
        }
    }
    /**
     * ACTION_GET_CONTENT filtered by the backup MIME type and wrapped in a chooser; the answer
     * arrives in onPickFileResult.
     */
    private void launchFilePicker(){
        DebugLog.logMethod();
        navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(),ResourceIds.selectFileToast), getContext());
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(getString(AppStringId.backupMimeType));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        pickFileLauncher.launch(Intent.createChooser(intent, navigator.getThemeString(getActivity().getTheme(),ResourceIds.backupTitle)));
    }
    /**
     * dialogId travels as INPUT_BTN_ID and returns as RETURN_BTN_ID, which onTextDialogResult uses
     * to tell the messages apart; cancelFlg is passed as false for the error and restart messages.
     */
    private void showTextDialog(int dialogId, String message, String title, boolean cancelFlg) {
        DebugLog.logMethod();
        Bundle bundle = new Bundle();
        TextDialog textDialog = TextDialog.newInstance();
        bundle.putString(TITLE_NAME, title);
        bundle.putString(MESSAGE_NAME, message);
        bundle.putInt("INPUT_BTN_ID", dialogId);
        bundle.putBoolean(CANCEL_FLG_NAME, cancelFlg);
        textDialog.setArguments(bundle);
        textDialog.show(getParentFragmentManager());
    }
    /**
     * Called after a successful import. With restartFlg true and some permission missing,
     * PermissionDialog id 13 is shown; its answer sets stateCode 4 and calls back with false,
     * which goes straight to restart dialog id 7. So the permission prompt appears at most once
     * before the restart.
     */
    private void checkStoragePermission(boolean restartFlg){
        boolean res = navigator.hasAlertEnabled(getContext());
        // A null type means nothing is missing, so even with restartFlg true the restart dialog is
        // shown at once.
        Constants.PermissionType type = navigator.findMissingPermission(res,getContext());
        if(!restartFlg || type == null){
            showTextDialog(7, navigator.getThemeString(getActivity().getTheme(),ResourceIds.restartMessage), navigator.getThemeString(getActivity().getTheme(),ResourceIds.backupTitle),false);
            return;
        }
        showPermissionDialog(type, 13,res);
    }
    /**
     * Id 13 continues to the restart prompt whether or not permission was granted; for the other
     * ids a denial stops the action, and a grant either starts the restore (12) or repeats the
     * export or import click (2 or 3).
     */
    private void onPermissionResult(String requestKey, Bundle bundle){
        int buttonId = bundle.getInt("RETURN_BTN_ID",0);
        if(buttonId == 13){
            if (bundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) { // 許可されなかった場合
                navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(),ResourceIds.alertPermissionDeniedToast), getContext());
            }
            // stateCode 4 makes onResume call checkStoragePermission(false), which shows the
            // restart dialog instead of asking again.
            stateCode = 4;
            resultTag = "TEXT_DIALOG_REQUEST_KEY";
            onResume();
        }else if (bundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) { // 許可されなかった場合
            navigator.showShortToast(
                    navigator.getThemeString(getActivity().getTheme(),ResourceIds.permissionDeniedToast),
                    getActivity());
            // Id 12 comes from the restore on open; without the permission there is nothing left
            // for the dialog to do, so it closes.
            if(buttonId == 12){
                dismiss();
            }
        }else { // 許可された場合
            if(buttonId == 12){
                startRestore();
            }else {
                onButtonClicked(buttonId);
            }
        }
    }
    /**
     * Ids 6, 7 and 8 are handled before the RESULT_OK check, so they act on any answer; the
     * remaining ids need a positive answer.
     */
    private void onTextDialogResult(String requestKey, Bundle bundle) {
        int buttonId = bundle.getInt("RETURN_BTN_ID",0);
        if(buttonId == 6){
            sendOkResult();
            dismiss();
            return;
        }
        if(buttonId == 7 || buttonId == 8) {
            // プレイサービスの確認
            if(buttonId == 8) {
                if (!navigator.isPlayServicesAvailable(getContext())) {
                    navigator.showPlayServicesError(this.getActivity());
                }
            }
            // Outside onboarding, the stored night mode is applied, the main menu is started and
            // the current activity finished; inside onboarding the caller is told OK instead.
            if (!(getActivity() instanceof OnBoardingActivity)) {
                AppHelper.IntentFactory intentFactory = navigator.new IntentFactory(getActivity());
                ((BaseApplication)getActivity().getApplication()).applyNightMode(Constants.ThemeMode.fromValue(settings.getInt(Preferences.PrefKey.OVERALL_NIGHT_MODE)));
                startActivity(intentFactory.mainMenuIntent());
                getActivity().finish();
            }else{
                sendOkResult();
            }
            // In both restart branches this dialog closes after the restart or the result.
            dismiss();
            return;
        }
        if (bundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) { // 許可されなかった場合
            return;
        }
        // stateCode 1 with CHOICE_DIALOG_REQUEST_KEY makes onResume call showChoiceDialog(9),
        // which shows the import choice or, on API 30+, the file picker.
        if(buttonId == 3) { // インポート確認
            stateCode = 1;
            resultTag = CHOICE_DIALOG_REQUEST_KEY;
            onResume();
        }else if(buttonId == 4){
            // Confirmation for a known file: the path stored by showActionDialog(4) comes back as
            // RETURN_PRIMARY_TEXT and is imported directly.
            super.showSpinner();
            String path = bundle.getString("RETURN_PRIMARY_TEXT");
            ImportThread importThread = new ImportThread(path);
            importThread.start();
        }else if(buttonId == 5){

        }else if(buttonId == 10) {
            // Error dialogs 10 and 11 close the whole backup dialog only in onboarding; elsewhere
            // it stays open.
            if (getArguments().getBoolean("ON_BOARDING_FLG", false)) {
                dismiss();
                return;
            }
        }else if(buttonId == 11) {
            if (getArguments().getBoolean("ON_BOARDING_FLG", false)) {
                dismiss();
                return;
            }
        }
    }
    /**
     * A cancelled choice closes the dialog with a cancel result only in onboarding, mirroring the
     * picker cancel.
     */
    private void onChoiceDialogResult(String requestKey, Bundle bundle) {
        if (bundle.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) { // 許可されなかった場合
            if(getArguments().getBoolean("ON_BOARDING_FLG",false)){
                sendResult();
                dismiss();
            }
            return;
        }
        int buttonId = bundle.getInt("RETURN_BTN_ID",0);
        int resultId = bundle.getInt("RETURN_PRIMARY_DATA_ID",0);
        // buttonId 1 is the backup choice from showChoiceDialog(1); the analytics value 0 or 1
        // records which option was picked.
        if(buttonId == 1){
            // バックアップ選択
            switch (Constants.BackupChoice.fromId(resultId)) {
                case MANUAL:
                    analytics.logEvent(AnalyticsLogger.LogEvent.BACKUP_DIALOG_1, 0);
                    super.showSpinner();
                    // Only the fact that filePath is non-null matters in ExportThread.run: it
                    // picks the branch that makes a backup first and then asks where to save it.
                    BackupDialogFragment.ExportThread backupToStorage = new BackupDialogFragment.ExportThread(getContext().getFilesDir().getPath());
                    backupToStorage.start();
                    break;
                case SHARE:
                    analytics.logEvent(AnalyticsLogger.LogEvent.BACKUP_DIALOG_1, 1);
                    super.showSpinner();
                    // No-argument thread takes the share branch: backup, then an ACTION_SEND share
                    // sheet.
                    BackupDialogFragment.ExportThread backupThread = new BackupDialogFragment.ExportThread();
                    backupThread.start();
                    break;
                default:
                    break;
            }
        }else if(buttonId == 9){
            // インポート選択
            switch (Constants.ImportChoice.fromId(resultId)) {
                case AUTO:
                    super.showSpinner();
                    ImportThread importThread = new ImportThread();
                    importThread.start();
                    break;
                case MANUAL:
                    launchFilePicker();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * インスタンス生成
     *
     * @return インスタンス
     */
    public static BackupDialogFragment newInstance() {
        // Callers set arguments afterwards; EXPORT_FLG, ON_BOARDING_FLG, INIT_IMPORT_PATH and the
        // INPUT_* keys are read from them throughout this class.
        DebugLog.logMethod();
        return new BackupDialogFragment();
    }

    /**
     * Runs a restore off the UI thread; as an inner class it can call the fragment's dialog
     * methods from its handler. Which constructor was used picks the mode: no path restores from
     * storage, a path restores that file.
     */
    class ImportThread extends Thread{
        /**
         * Message codes understood only by this thread's own handler.
         */
        private final int msgSuccess = 0;
        private final int msgNoFile = 1;
        private final int msgError = 2;
        private final String importPath;

        ImportThread(){
            importPath = null;
        }
        ImportThread(String path){
            importPath = path;
        }
        /**
         * The handler is bound to the main looper so its dialogs are shown on the UI thread; it
         * hides the spinner first, then success goes on to checkStoragePermission(true) and both
         * failures show error dialog id 11.
         */
        private Handler createHandler(){
            DebugLog.logMethod();
            Handler handler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    hideLoading();
                    switch (msg.what) {
                        case msgSuccess:
                            checkStoragePermission(true);
                            break;
                        case msgNoFile:
                            showTextDialog(11, navigator.getThemeString(getActivity().getTheme(),ResourceIds.importFileErrorMessage), navigator.getThemeString(getActivity().getTheme(),ResourceIds.errorTitle),false);
                            break;
                        case msgError:
                            showTextDialog(11, navigator.getThemeString(getActivity().getTheme(),ResourceIds.importFailedMessage), navigator.getThemeString(getActivity().getTheme(),ResourceIds.errorTitle),false);
                            break;
                    }
                }
            };
            return handler;
        }
        @Override
        public void run() {
            DebugLog.logMethod();
            // メッセージID
            Message msg = Message.obtain();
            BackupManager backUpManager = new BackupManager(getContext());
            // Success in either mode leads to the same permission and restart flow; only the
            // failure message differs, with msgNoFile for the storage mode and msgError for a
            // given path.
            if(importPath != null){
                if(backUpManager.restore(importPath)){
                    msg.what = msgSuccess;
                }else{
                    msg.what = msgError;
                }
            }else {
                if (backUpManager.restoreFromStorage()) {
                    msg.what = msgSuccess;
                } else {
                    msg.what = msgNoFile;
                }
            }
            // A new handler is created here on the worker thread, but because it uses the main
            // looper, handleMessage still runs on the UI thread.
            createHandler().sendMessage(msg);
        }
    }

    /**
     * Creates a backup off the UI thread in one of three modes chosen by constructor: write to a
     * given stream, make a backup and then ask where to save it (filePath set), or make a backup
     * and share it (no argument).
     */
    class ExportThread extends Thread{
        // メッセージID
        private final int msgSuccess = 0;
        private final int msgFailure = 1;
        // バックアップファイル保存パス
        private String filePath;
        /**
         * Keys of the bundle passed from run to the handler: pathKey holds the produced file path,
         * shareKey and preKey carry the mode.
         */
        private final String pathKey =  "PATH_NAME";
        private final String shareKey =  "SHARE_FLG_NAME";
        private final String preKey =  "PRE_FLG_NAME";
        /**
         * A non-null stream wins over filePath in run, so the stream constructor always takes the
         * stream branch.
         */
        private FileOutputStream outputStream = null;

        ExportThread(FileOutputStream outputStream){
            this.outputStream = outputStream;
        }
        ExportThread(String filePath){
            super();
            this.filePath = filePath;
        }
        ExportThread(){
            super();
        }
        @Override
        public void run() {
            DebugLog.logMethod();
            // Built at the start of run so the worker can post to it; its code runs later on the
            // main thread, after the backup finished.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    hideLoading();
                    switch (msg.what) {
                        case msgSuccess:
                            // Share mode: the produced file is exposed through FileProvider with
                            // authority packageName + ".provider", sent with ACTION_SEND, and the
                            // dialog closes with an OK result.
                            if(msg.getData().getBoolean(shareKey)) {
                                navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(),ResourceIds.exportSuccessToast), getContext());
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_SUBJECT,navigator.getThemeString(getActivity().getTheme(),ResourceIds.shareSubject));
                                intent.putExtra(Intent.EXTRA_TEXT, navigator.formatThemeText(getActivity().getTheme(),ResourceIds.shareTextFormat, getActivity().getString(AppStringId.appLinkFormat, getActivity().getPackageName())));
                                intent.setType(getString(AppStringId.backupMimeType));
                                Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", new File(msg.getData().getString(pathKey)));
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(intent);
                                sendOkResult();
                                dismiss();
                            }else if(msg.getData().getBoolean(preKey)) {
                                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                                intent.putExtra(Intent.EXTRA_TITLE, "trashManagementBackup.zip");
                                intent.setType(getString(AppStringId.backupMimeType));
                                createFileLauncher.launch(intent);
                            }else{
                                navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(),ResourceIds.exportSuccessToast), getContext());
                                sendOkResult();
                                dismiss();
                            }
                            break;
                        case msgFailure:
                            // Failure in any mode shows error id 5 and leaves the dialog open.
                            showTextDialog(5, navigator.getThemeString(getActivity().getTheme(),ResourceIds.exportFailedMessage), navigator.getThemeString(getActivity().getTheme(),ResourceIds.errorTitle),false);
                            break;
                    }
                }
            };

            Message msg = Message.obtain();
            Bundle bundle =  new Bundle();
            BackupManager backUpManager = new BackupManager(getContext());
            String path = null;

            // Example, share option: outputStream and filePath are both null, so the last branch
            // runs, shareKey becomes true, and a returned path P reaches the handler as pathKey P.
            if(outputStream != null){
                // 選択されたファイルへ書き込み
                path = backUpManager.backupToStream(outputStream);
                bundle.putBoolean(shareKey, false);
                bundle.putBoolean(preKey, false);
            }else if(filePath != null){
                // 保存先選択前のバックアップ
                path = backUpManager.backup();
                bundle.putBoolean(shareKey, false);
                bundle.putBoolean(preKey, true);
            }else{
                path = backUpManager.backup();
                bundle.putBoolean(shareKey, true);
                bundle.putBoolean(preKey, false);
            }
            // A null path means failure; the bundle is attached only on success, and the failure
            // branch of the handler reads no data.
            if (path != null) {
                msg.what = msgSuccess;
                bundle.putString(pathKey, path);
                msg.setData(bundle);
            } else {
                msg.what = msgFailure;
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Reached from onResume when visibility changed and permission is held, or after permission id
     * 12 is granted; with no arguments nothing happens.
     */
    private void startRestore(){
        BaseBundle bundle = getArguments();
        if(bundle != null){
            String importFilePath = bundle.getString(INIT_IMPORT_PATH);
            boolean exportFlg = bundle.getBoolean("EXPORT_FLG",true);
            boolean onBoardingFlg = bundle.getBoolean("ON_BOARDING_FLG",false);
            BackupManager backUpManager = new BackupManager(getContext());
            // Onboarding without a given file: the user chooses how to import.
            if(onBoardingFlg && importFilePath == null) {
                showChoiceDialog(9);
                return;
            }
            // A given file, or an import-only dialog, must have a name containing the fixed backup
            // file name, otherwise error dialog 10 is shown.
            if(importFilePath != null || !exportFlg){
                String fileName = navigator.getFileName(importFilePath);
                if(!fileName.contains("trashManagementBackup.zip")){
                    showTextDialog(10, navigator.getThemeString(getActivity().getTheme(),ResourceIds.importFileErrorMessage), navigator.getThemeString(getActivity().getTheme(),ResourceIds.errorTitle),false);
                    return;
                }
                // In the onboarding activity the import starts without asking; elsewhere a
                // confirmation with id 4 carries the path.
                if(getActivity() instanceof OnBoardingActivity){
                    super.showSpinner();
                    BackupDialogFragment.ImportThread importThread = new BackupDialogFragment.ImportThread(importFilePath);
                    importThread.start();
                    return;
                }
                showActionDialog(4,importFilePath);
            }
        }
    }

    /**
     * Serves two roles: reacting to a change of visibleFlag across super.onResume, and running the
     * step queued by handlers that set resultTag and stateCode and then call this method.
     */
    @Override
    public void onResume() {
        DebugLog.logMethod();
        // Read before super.onResume because the superclass may change visibleFlag; comparing
        // before and after detects that change.
        boolean savedVisibleFlag = visibleFlag;
        super.onResume();
        // 表示状態が変わった場合は権限確認後に復元を開始
        if(savedVisibleFlag != visibleFlag){
            if(!navigator.hasPermission(getContext(), Constants.PermissionType.WRITE_EXTERNAL_STORAGE)){
                requestPermission(Constants.PermissionType.WRITE_EXTERNAL_STORAGE,12);
            }else{
                startRestore();
            }
            // Returning here skips the reset at the end, so a queued resultTag and stateCode are
            // kept for the next call.
            return;
        }
        if(resultTag != null){
            switch (resultTag){
                case "TEXT_DIALOG_REQUEST_KEY":
                    Bundle bundle = new Bundle();
                    // stateCode table: 5 and 4 run checkStoragePermission with true and false; 3
                    // shows the export-failed error and 2 the import-file error, both with id 10.
                    switch (stateCode){
                        case 5:
                            checkStoragePermission(true);
                            break;
                        case 4:
                            checkStoragePermission(false);
                            break;
                        case 3:
                            TextDialog textDialog = TextDialog.newInstance();
                            bundle.putString(TITLE_NAME, navigator.getThemeString(getActivity().getTheme(),ResourceIds.errorTitle));
                            bundle.putString(MESSAGE_NAME, navigator.getThemeString(getActivity().getTheme(),ResourceIds.exportFailedMessage));
                            bundle.putInt("INPUT_BTN_ID", 10);
                            bundle.putBoolean(CANCEL_FLG_NAME, false);
                            textDialog.setArguments(bundle);
                            textDialog.show(getParentFragmentManager());
                            break;
                        case 2:
                            textDialog = TextDialog.newInstance();
                            bundle.putString(TITLE_NAME, navigator.getThemeString(getActivity().getTheme(),ResourceIds.errorTitle));
                            bundle.putString(MESSAGE_NAME, navigator.getThemeString(getActivity().getTheme(),ResourceIds.importFileErrorMessage));
                            bundle.putInt("INPUT_BTN_ID", 10);
                            bundle.putBoolean(CANCEL_FLG_NAME, false);
                            textDialog.setArguments(bundle);
                            textDialog.show(getParentFragmentManager());
                            break;
                    }
                    break;
                case CHOICE_DIALOG_REQUEST_KEY:
                    // stateCode 1 is queued by the import confirmation (button 3).
                    if(stateCode == 1){
                        showChoiceDialog(9);
                    }
                    break;
                case "PERMISSION_DIALOG_REQUEST_KEY":
                    // stateCode 12 reruns startRestore.
                    if(stateCode == 12){
                        startRestore();
                    }
                    break;
            }
        }
        // Clearing both makes each queued step run once, since a later ordinary onResume then
        // finds no tag.
        resultTag = null;
        stateCode = 0;
    }

    /**
     * Always asks without the full-screen alert check; buttonId selects the follow-up in
     * onPermissionResult.
     */
    private void requestPermission(Constants.PermissionType type, int buttonId){
        showPermissionDialog(type, buttonId,false);
    }

    /**
     * The base dialog is built first, then given the layout, result key, title, help button and
     * bound buttons, and only then are this class's click listeners, views and result listeners
     * set on the finished dialog.
     */
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog = super.setContentLayout(LayoutIds.backupDialog, dialog,
                "BACK_UP_DIALOG_REQUEST_KEY");
        final Dialog finalDialog = setTitleAndReturn(navigator.getThemeString(getActivity().getTheme(),ResourceIds.backupTitle),
                dialog);
        // タイトル付近のアクションボタン設定
        super.showActionButton(HelpDialog.helpDialogBackup);
        // ボタンのセット
        final Dialog finalDialog1 = super.bindButtons(finalDialog);

        // View登録
        setDialogClickListeners(finalDialog1);
        populateDialogViews(finalDialog1);
        // Done on each dialog creation; re-registering replaces the earlier listener for the same
        // key.
        registerResultListeners();
        return finalDialog1;
    }
    /**
     * Back press or tap outside reports RESULT_CANCELED to the caller.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        DebugLog.logMethod();
        // キャンセル結果を返す
        sendResult();
    }
    @Override
    public void onClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v,getContext());
        // Close reports a cancel result before dismissing, the same as onCancel.
        if (v.getId() == ResourceIds2.closeButton) { // 閉じる
            sendResult();
            dismiss();
        } else if (v.getId() == ResourceIds2.exportButton) { // エクスポート
            int buttonId = 2;
            // Without the storage permission the click is turned into a permission request with
            // the same id (2 or 3), and onPermissionResult repeats it through onButtonClicked once
            // granted.
            if(!navigator.hasPermission(getContext(), Constants.PermissionType.WRITE_EXTERNAL_STORAGE)){
                requestPermission(Constants.PermissionType.WRITE_EXTERNAL_STORAGE, buttonId);
                return;
            }
            onButtonClicked(buttonId);
        } else if (v.getId() == ResourceIds2.importButton) { // インポート
            int buttonId = 3;
            if(!navigator.hasPermission(getContext(), Constants.PermissionType.WRITE_EXTERNAL_STORAGE)){
                requestPermission(Constants.PermissionType.WRITE_EXTERNAL_STORAGE, buttonId);
                return;
            }
            onButtonClicked(buttonId);
        } else if (v.getId() == ResourceIds2.copyFileNameButton) { // コピー
            // Copies the fixed backup file name, the same name suggested in the create-document
            // screen and checked in startRestore.
            navigator.copyToClipboard(getActivity(), "trashManagementBackup.zip", "trashManagementBackup.zip");
        } else if (v.getId() == ResourceIds2.copyShareTextButton) { // コピー
            // Builds the same share text as the share intent, filling the app link format with
            // this package name.
            String resolvedText = navigator.formatThemeText(getActivity().getTheme(),ResourceIds.shareTextFormat, getActivity().getString(AppStringId.appLinkFormat, getActivity().getPackageName()));
            navigator.copyToClipboard(getActivity(), resolvedText, navigator.getThemeString(getActivity().getTheme(),ResourceIds.shareTextLabel));
        } else {
            // Any other view, including buttons bound by the superclass, is handled there.
            super.onClick(v);
        }
    }
    /**
     * Reports RESULT_CANCELED with the caller's INPUT_BTN_ID echoed as RETURN_BTN_ID, delivered
     * the same way as sendOkResult.
     */
    @Override
    protected void sendResult() {
        DebugLog.logMethod();
        BaseBundle bundle = getInputArgs();
        Bundle result_bundle = new Bundle();
        result_bundle.putInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);
        result_bundle.putInt("RETURN_BTN_ID", bundle.getInt("INPUT_BTN_ID"));
        if(bundle.getBoolean("INPUT_ACTIVITY_FLG",false)){
            ((BaseActivity)getActivity()).onFragmentResult("BACK_UP_DIALOG_REQUEST_KEY", result_bundle);
        }else{
            getFragmentManager().setFragmentResult("BACK_UP_DIALOG_REQUEST_KEY", result_bundle);
        }
    }

}

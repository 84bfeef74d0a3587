/*
 * Runs the first-start onboarding screen. onCreate picks one starting path and then always places
 * an OnBoardingFragment in the fragment container. The paths are, in this order: a setup-complete
 * dialog for the pro version, a data reset in sample mode, a relaunch that carries recall extras,
 * or a fresh start that asks for a language. Each TextDialog built here carries an INPUT_BTN_ID,
 * and onFragmentResult uses that id to tell the answers apart, so the ids set here and the
 * branches there must stay in step. Several paths relaunch this same activity with recall extras
 * and finish the current instance, and the new onCreate reads those extras. The back key and
 * configuration changes are handled according to whichever fragment is in the container at that
 * moment.
 */
package com.evretor.trashmanagement.display.on_boarding;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import app.trash.SettingEditFragment;
import app.trash.TrashSettingFragment;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import resources.ViewIds;

import app.base.BaseActivity;
import app.base.BaseFragment;

import app.analytics.AnalyticsLogger.LogEvent;
import app.analytics.Constants;
import app.analytics.Constants.Language;
import app.analytics.DebugLog;
import app.analytics.Preferences.PrefKey;

import app.model.TrashDatabase;

import java.util.ArrayList;
import java.util.Locale;

import dialogs.TextDialog;
import dialogs.TextDialog.MessageMode;

public class OnBoardingActivity extends BaseActivity {
    /**
     * This is registered in a field initializer so it exists before the activity starts, which the
     * Activity Result API requires. Its results go to onPermissionResult, which is reached from
     * the Android 13+ language path.
     */
    final ActivityResultLauncher
        //アプリ詳細設定画面を開く準備
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onPermissionResult);

    /*----------------*
     * アクティビティ状態確認
    *----------------*/
    private boolean isCollectTimeShown() {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();

        // Returns false when the container is empty and true only when it holds a
        // TrashSettingFragment.
        var fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        if (fragment == null) { return false; }

        return fragment instanceof TrashSettingFragment;
    }

    /*----------------*
     * ショートメッセージ表示
    *----------------*/
    private void showMessageDialog(final int inputBtnId, final String message) {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();

        // The dialog cannot be cancelled, so the user must answer it. The answer comes back to
        // onFragmentResult carrying inputBtnId. The import-error path passes 5, and that answer
        // finishes the activity.
        var bundle = new Bundle();
        var pickerDialog = TextDialog.newInstance();

        bundle.putString("TITLE_NAME", navigator
            .getThemeString(getTheme(), ResourceIds.messageTitle));
        bundle.putString("MESSAGE_NAME", message);
        bundle.putInt("INPUT_BTN_ID", inputBtnId);
        bundle.putBoolean("CANCEL_FLG_NAME", false);
        pickerDialog.setArguments(bundle);

        pickerDialog.showWithInput(getSupportFragmentManager(), true);
    }

    /*---------------*
     * 設定アプリから戻ってきたタイミングで呼ばれる
     *---------------*/
    private void onPermissionResult(final ActivityResult result) {
        //オンボーディングアクティビティにインテントしなおす
        var intent = navigator.new IntentFactory(this).onBoardingIntent();
        // The result code is ignored. Onboarding always restarts from a fresh intent, and finish
        // leaves only the new instance running.
        startActivity(intent);
        finish();
    }

    /*---------------*
     * 開始ページ表示
     *---------------*/
    private void showStartFragment(final int startPageCount) {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();

        Fragment startFragment = new OnBoardingFragment();
        var bundle = new Bundle();
        // The recall flag and the current easy mode go to the fragment with a page number. For
        // example, showDefaultStartFragment passes 6, and the back key on the collect-time list
        // passes 4.
        bundle.putBoolean("ACTIVITY_RECALL_BUNDLE_NAME", true);
        bundle.putBoolean("ACTIVITY_RECALL_EASY_FLG_BUNDLE_NAME", navigator
            .isEasyMode(this));
        bundle.putInt("START_SET_PAGE_COUNT_BUNDLE_NAME", startPageCount);
        startFragment.setArguments(bundle);

        navigator.showFragment(ViewIds.fragmentContainer, startFragment, this);
    }

    /*---------------*
     * 設定言語更新と確認ダイアログ
     * @param language apply language
     *---------------*/
    private void applyLanguageAndShowDialog(final Language language) {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();

        // The language and its completion flag are saved before the dialog appears. If the user
        // then declines, onFragmentResult sets the flag back to false and finishes.
        settingsStore.setLanguage(language.getCode());
        settingsStore.putBoolean(PrefKey.SET_COMPLETION_LANGUAGE, true);
        settingsStore.save();

        var bundle = new Bundle();
        var pickerDialog = TextDialog.newInstance();

        // Id 1 sends the answer to the language-confirmation branch of onFragmentResult.
        bundle.putInt("INPUT_BTN_ID", 1);
        bundle.putString("TITLE_NAME", navigator.getThemeString(getTheme(), ResourceIds.languageConfirmTitle));
        bundle.putString("MESSAGE_NAME", navigator.getThemeString(getTheme(), ResourceIds.languageConfirmMessage));
        bundle.putBoolean("HTML_FLG_NAME", true);
        // Unlike showMessageDialog, this dialog can be cancelled. A cancel comes back as a result
        // other than RESULT_OK and is handled as a decline.
        bundle.putBoolean("CANCEL_FLG_NAME", true);
        pickerDialog.setArguments(bundle);

        pickerDialog.showWithInput(getSupportFragmentManager(), true);
    }

    /*----------------*
     * 設定モード表示確認
    *----------------*/
    public boolean isSettingModeShown() {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();

        // Returns false for an empty container and true only when a SettingEditFragment is shown.
        var fragment = getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        if (fragment == null) { return false; }

        return fragment instanceof SettingEditFragment;
    }

    /*---------------*
     * ゴミ持ち出し設定画面表示
     * @param togetherItems sub items id
     * @param subItems      sub items data
     *---------------*/
    public void showSettingCollectTime(final int[] togetherItems, final ArrayList
        subItems) {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();

        Fragment startFragment = new TrashSettingFragment();
        var bundle = new Bundle();
        // subItems is passed as a Serializable, so its elements must be serializable for the
        // Bundle to be saved.
        bundle.putBoolean("SETTING_COLLECT_TIME_BUNDLE_NAME", false);
        bundle.putIntArray("SETTING_INIT_TOGETHER_ID_BUNDLE_NAME", togetherItems);
        bundle.putSerializable("SETTING_INIT_TOGETHER_DATA_BUNDLE_NAME", subItems);
        startFragment.setArguments(bundle);

        navigator.showFragment(ViewIds.fragmentContainer, startFragment, this);
    }

    /*---------------*
     * 設定変更画面表示
     * @param togetherItems sub items id
     * @param subItems      sub items data
     *---------------*/
    public void showSettingMode(final int[] togetherItems, final ArrayList
        subItems) {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();

        Fragment editFragment = new SettingEditFragment();
        var bundle = new Bundle();
        // These fixed mode and target values are passed to SettingEditFragment as they stand.
        bundle.putInt("SETTING_MODE_BUNDLE_NAME", 4);
        bundle.putInt("SETTING_TARGET_ID_BUNDLE_NAME", 0);
        bundle.putIntArray("SETTING_INIT_TOGETHER_ID_BUNDLE_NAME", togetherItems);
        bundle.putSerializable("SETTING_INIT_TOGETHER_DATA_BUNDLE_NAME", subItems);
        editFragment.setArguments(bundle);

        navigator.showFragment(ViewIds.fragmentContainer, editFragment, this);
    }

    /*---------------*
     * 言語を日本語にする時の自己呼出
     * @return Intent
     *---------------*/
    public Intent createLanguageRecallIntent() {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();

        var intent = navigator.new IntentFactory(this).onBoardingIntent();
        // With both flags set, the new instance's onCreate takes the recall branch and shows the
        // Japanese confirmation dialog instead of restoring a page.
        intent.putExtra("ACTIVITY_RECALL_BUNDLE_NAME", true);
        intent.putExtra("ACTIVITY_RECALL_LANGUAGE_BUNDLE_NAME", true);
        return intent;
    }

    /*---------------*
     * かんたんモードへ切り替え
     * @param easyFlg true:easy / false:normal
     *---------------*/
    public Intent createEasyRecallIntent(final boolean easyFlg) {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();

        var intent = navigator.new IntentFactory(this).onBoardingIntent();
        // Without the language flag, the new onCreate restores a page: it reopens the start
        // fragment at page 2 with the given easy flag.
        intent.putExtra("ACTIVITY_RECALL_BUNDLE_NAME", true);
        intent.putExtra("ACTIVITY_RECALL_EASY_FLG_BUNDLE_NAME", easyFlg);
        intent.putExtra("START_SET_PAGE_COUNT_BUNDLE_NAME", 2);
        return intent;

    }

    /*---------------*
     * 開始ページ（6ページ目）の表示
     *---------------*/
    public void showDefaultStartFragment() {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();

        // Opens the start fragment at page 6 using the current easy-mode setting.
        showStartFragment(6);
    }

    /*---------------*
     * fragment result コールバック
     * @param requestKey TEXT_DIALOG_REQUEST_KEY=テキストダイアログ回答時
     *---------------*/
    @Override
    public void onFragmentResult(
        final String requestKey,
        final Bundle bundle) {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();
        // super runs first, so the base class also sees every result before this switch handles
        // it.
        super.onFragmentResult(requestKey, bundle);

        // With no bundle, inputBtnId stays 0 and matches no branch, so nothing happens. The result
        // defaults to RESULT_CANCELED, so a missing result counts as a negative answer.
        int inputBtnId = 0;
        int result = 0;
        if (bundle != null) {
            inputBtnId = bundle.getInt("RETURN_BTN_ID", 0);
            result = bundle.getInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);
        }

        // Only the text dialog key is handled here. Any other key reaches only the super call
        // above.
        switch (requestKey) {
            /*-----テキストダイアログからの回答-----*/
            case "TEXT_DIALOG_REQUEST_KEY" -> {
                if (inputBtnId == 1) {
                    //言語確認ダイアログからの回答
                    if (result == Activity.RESULT_OK) {
                        // When the language is confirmed, stored trash data is cleared and the
                        // database closed. The stored overall language is then applied and marked
                        // complete before the onboarding pages start.
                        analytics.logEvent(LogEvent.BOARDING_START_1, 1);
                        var trashDB = new TrashDatabase(this);
                        trashDB.clearAll();
                        trashDB.closeDatabase();
                        settingsStore.setLanguage(settingsStore.getString(PrefKey.OVERALL_LANGUAGE));
                        settingsStore.putFlag(PrefKey.SET_COMPLETION_LANGUAGE, true);

                        var startBundle = getIntent().getExtras();
                        var display = systemState;
                        display.pushSwitchReminders();

                        // This cast requires an OnBoardingFragment in the container. That holds
                        // when the dialog came from onCreate, which always shows that fragment
                        // after opening the dialog.
                        var startPage = (OnBoardingFragment) getSupportFragmentManager()
                            .findFragmentById(ViewIds.fragmentContainer);
                        //表示を開始する
                        if (startBundle == null) {
                            // With no launch extras, the pages simply start again from the
                            // beginning.
                            startPage.resetPage();
                        } else if (startBundle.getBoolean("INTENT_IMPORT_ERROR_FLG_BUNDLE_NAME", false)) {
                            //インポートエラー時はメッセージを表示する
                            startPage.resetPage();

                            var message = navigator.getThemeString(getTheme(), ResourceIds.importErrorMessage);
                            // After a failed import the pages are reset and a message with id 5
                            // appears; answering it closes the activity.
                            showMessageDialog(5, message);
                        } else if (startBundle
                            .getString("INTENT_IMPORT_PATH_BUNDLE_NAME", null) != null) {
                            // When an import path was passed in, onboarding restarts and imports
                            // from that path instead of resetting.
                            startPage.restartWithImport(startBundle
                                .getString("INTENT_IMPORT_PATH_BUNDLE_NAME", null));

                        } else {
                            startPage.resetPage();
                        }

                    } else {
                        // A declined confirmation clears the completion flag, saves it and leaves
                        // onboarding.
                        settingsStore.putBoolean(PrefKey.SET_COMPLETION_LANGUAGE, false);
                        settingsStore.save();
                        analytics.logEvent(LogEvent.BOARDING_START_1, 0);
                        finish();
                    }
                } else if (inputBtnId == 2) {
                    //言語選択ダイアログからの回答
                    if (result != Activity.RESULT_OK) {
                        //設定アプリを開く
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            //Android13
                            var factory = navigator.new IntentFactory(this);
                            // On Android 13 and later the app details screen opens. Coming back
                            // from it triggers onPermissionResult, which restarts onboarding.
                            permissionLauncher.launch(factory.getAppDetailsIntent());
                        } else {
                            // On older versions Japanese is stored directly. The activity then
                            // restarts with the language-recall intent, which shows the Japanese
                            // confirmation dialog.
                            settingsStore.putBoolean(PrefKey.SET_COMPLETION_LANGUAGE, true);
                            settingsStore.putString(PrefKey.OVERALL_LANGUAGE, Language.JAPAN
                                .getCode());
                            settingsStore.save();

                            startActivity(createLanguageRecallIntent());
                            finish();
                            // Setting no transition animation makes the restart of the same screen
                            // happen without a visible switch.
                            overridePendingTransition(0, 0);
                        }

                    } else {
                        //英語を設定して確認ダイアログを表示
                        applyLanguageAndShowDialog(Language.ENGLISH);

                    }
                } else if (inputBtnId == 3) {
                    //セットアップを完了する
                    analytics.logEvent(LogEvent.BOARDING_SUCCESS_2, 4);
                    // Id 3 comes from the pro-version dialog in onCreate. The same container
                    // guarantee makes this cast hold.
                    var startPage = (OnBoardingFragment) getSupportFragmentManager()
                        .findFragmentById(ViewIds.fragmentContainer);

                    startPage.finishSetup(true);

                } else if (inputBtnId == 4) {
                    if (result == Activity.RESULT_OK) {
                        // Only an OK answer closes the edit fragment; any other answer leaves it
                        // open.
                        var target = (SettingEditFragment) (BaseFragment) getSupportFragmentManager()
                            .findFragmentById(ViewIds.fragmentContainer);

                        target.finishWithResult(false);

                    }
                } else if (inputBtnId == 5) {
                    //インポートエラーダイアログ
                    finish();
                }
            }
        }
    }

    /*---------------*
     * ディスプレイの向きを変更した時に呼び出される
     * @param newConfig The new device configuration.
     *---------------*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();
        super.onConfigurationChanged(newConfig);

        // The fragment on screen recalculates its panes for the new configuration. For the
        // collect-time screen, updatePanes, onReady and saveItems run in that order.
        if (isSettingModeShown()) {
            var target = (SettingEditFragment) getSupportFragmentManager()
                .findFragmentById(ViewIds.fragmentContainer);

            target.updatePanes();
        } else if (isCollectTimeShown()) {
            ((TrashSettingFragment) getSupportFragmentManager()
                .findFragmentById(ViewIds.fragmentContainer)).updatePanes();
            ((TrashSettingFragment) getSupportFragmentManager()
                .findFragmentById(ViewIds.fragmentContainer)).onReady();
            ((TrashSettingFragment) getSupportFragmentManager()
                .findFragmentById(ViewIds.fragmentContainer)).saveItems();
        } else {
            // Anything other than the two settings screens is assumed to be the onboarding
            // fragment. An empty container or another type would fail at this cast or the call
            // after it.
            var startPage = (OnBoardingFragment) getSupportFragmentManager()
                .findFragmentById(ViewIds.fragmentContainer);
            //パネルサイズを調整する
            startPage.updatePanes();
        }


    }

    /*----------------*
    * アクティビティ開始
    * オープニング画面の表示
     *----------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        super.setContentLayout(LayoutIds.activityOnBoarding);
        super.setHeader(Constants.ActivityType.ON_BOARDING);
        // The navigation drawer is locked so onboarding cannot be left through it.
        super.lockDrawer();
        //スタート画面をセットする
        Fragment startFragment = new OnBoardingFragment();
        var startBundle = getIntent().getExtras();
        var bundle = new Bundle();

        // Branch priority is pro version, then sample mode, then recall extras, then a normal
        // start. The start fragment gets arguments only in the sample-mode and page-recall
        // branches; elsewhere the bundle is used as dialog arguments.
        if (navigator.isProVersion(this)) {
            var pickerDialog = TextDialog.newInstance();

            bundle.putInt("INPUT_BTN_ID", 3);
            bundle.putString("TITLE_NAME", navigator
                .getThemeString(getTheme(), ResourceIds.setupCompleteTitle));
            bundle.putString("MESSAGE_NAME", navigator
                .getThemeString(getTheme(), ResourceIds.setupCompleteMessage));
            bundle.putBoolean("HTML_FLG_NAME", false);
            bundle.putBoolean("CANCEL_FLG_NAME", false);
            pickerDialog.setArguments(bundle);

            pickerDialog.showWithInput(getSupportFragmentManager(), true);
            // The review flow is requested here and on a normal start, but not in the sample-mode
            // or recall branches.
            navigator.launchReviewFlow(this, this);

        } else if (settingsStore.getBoolean(PrefKey.SAMPLE_MODE_APP)) {
            // Sample mode resets the same way as an accepted language confirmation, then begins at
            // page 1 with easy mode off.
            var trashDB = new TrashDatabase(this);
            trashDB.clearAll();
            trashDB.closeDatabase();
            settingsStore.setLanguage(settingsStore.getString(PrefKey.OVERALL_LANGUAGE));
            settingsStore.putBoolean(PrefKey.SET_COMPLETION_LANGUAGE, true);
            settingsStore.save();
            var display = systemState;
            display.pushSwitchReminders();

            bundle.putBoolean("ACTIVITY_RECALL_BUNDLE_NAME", true);
            bundle.putBoolean("ACTIVITY_RECALL_EASY_FLG_BUNDLE_NAME", false);
            bundle.putInt("START_SET_PAGE_COUNT_BUNDLE_NAME", 1);
            startFragment.setArguments(bundle);

        } else if (startBundle != null && (startBundle
            .getBoolean("ACTIVITY_RECALL_BUNDLE_NAME", false))) {
            //2回目以降の呼び出し時
            if (startBundle.getBoolean("ACTIVITY_RECALL_LANGUAGE_BUNDLE_NAME", false)) {
                //日本語確認ダイアログを表示する
                applyLanguageAndShowDialog(Language.JAPAN);

            } else {
                //指定されたページから表示しなおす
                bundle.putBoolean("ACTIVITY_RECALL_BUNDLE_NAME", true);
                // The easy flag and page number come from the relaunch extras. They default to
                // false and 0 when absent.
                bundle.putBoolean("ACTIVITY_RECALL_EASY_FLG_BUNDLE_NAME", startBundle
                    .getBoolean("ACTIVITY_RECALL_EASY_FLG_BUNDLE_NAME", false));
                bundle.putInt("START_SET_PAGE_COUNT_BUNDLE_NAME", startBundle
                    .getInt("START_SET_PAGE_COUNT_BUNDLE_NAME", 0));
                startFragment.setArguments(bundle);

            }
        } else {
            //普通に起動
            //端末の言語が日本語の場合は日本語確認ダイアログを表示
            if (Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage())) {
                applyLanguageAndShowDialog(Language.JAPAN);

            } else {
                var pickerDialog = TextDialog.newInstance();

                bundle.putInt("INPUT_BTN_ID", 2);
                bundle.putString("TITLE_NAME", navigator
                    .getThemeString(getTheme(), ResourceIds.languageSelectTitle));
                bundle.putString("MESSAGE_NAME", navigator
                    .getThemeString(getTheme(), ResourceIds.languageSelectMessage));
                bundle.putString("INFO_TEXT_NAME", navigator
                    .getThemeString(getTheme(), ResourceIds.languageSelectInfo));
                bundle.putInt("INFO_MODE_NAME", MessageMode.WARNING.code);
                bundle.putBoolean("HTML_FLG_NAME", true);
                bundle.putBoolean("CANCEL_FLG_NAME", true);
                pickerDialog.setArguments(bundle);

                pickerDialog.showWithInput(getSupportFragmentManager(), true);

            }
            navigator.launchReviewFlow(this, this);

        }

        //スタート画面を表示する
        navigator.showFragment(ViewIds.fragmentContainer, startFragment, this);

    }

    /*---------------*
     * 戻るボタンが押された時
     * @param keyCode KEYCODE_BACK is called
     * @param event key dispatch event
     *---------------*/
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        //デバッグモード時は情報をログに書き込む
        DebugLog.logMethod();

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than back keep the default handling.
            return super.onKeyUp(keyCode, event);
        }

        // Each known fragment type handles back in its own way. An empty container matches no
        // instanceof test and falls through to the toast.
        var navFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);

        //最初のオンボーディング画面の場合
        if (navFragment instanceof OnBoardingFragment) {
            ((OnBoardingFragment) navFragment).goBack();

            //ゴミ設定画面の場合
        } else if (navFragment instanceof SettingEditFragment) {
            ((SettingEditFragment) navFragment).onBackPressedAction();

        } else if (navFragment instanceof TrashSettingFragment) {
            var collectTime = (TrashSettingFragment) navFragment;
            // While the registered list is visible, back returns to the start fragment at page 4.
            // Otherwise the user is asked whether to discard the entry being edited.
            if (collectTime.isListVisible()) {
                //登録一覧表示時は初期設定フラグメントに戻る
                showStartFragment(4);
            } else {
                //編集中の予定は破棄するか？ダイアログを表示する
                collectTime.confirmDiscard();
            }
        } else {
            // On any other screen, back shows only a short message and does not leave the
            // activity.
            navigator.showShortToast(navigator.getThemeString(getTheme(), ResourceIds.backKeyMessage), this);


        }

        // Back-key handling always ends by returning false, whichever branch ran.
        return false;
    }

}

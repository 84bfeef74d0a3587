/*
 * Edits two share-message settings: index 0 is for before the alert and index 1 for after it. Each
 * has an on/off switch, a message field, code-insert buttons, a preview button and a sample-share
 * button. bindViews fills parallel two-slot arrays and tags each per-section view with its index,
 * so onClick and the listeners find the section through getTag. onCreateDialog runs bindViews
 * before bindListeners, because listeners are attached to the array entries. OK validates, then
 * returns the switch states, an overall use value and both messages under
 * MESSAGE_SHARE_ENTRY_DIALOG_REQUEST_KEY. The cancel button and the back key send RESULT_CANCELED
 * through sendResult. The unlockStep counter tracks a fixed order of code-button taps; together
 * with a matching message, it lets OK flip a debug preference instead of saving.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomScrollView;
import com.evretor.trashmanagement.custom_view.CustomSettingLinearLayout;
import com.evretor.trashmanagement.custom_view.CustomSwitch;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.InputValidator;
import app.analytics.Preferences;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.resources.AppStringId;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * メッセージ共有設定ダイアログクラス
 */
public class ShareMessageDialog extends InputDialogFragment
        implements OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each per-section array has two slots, 0 for the before-alert section and 1 for the
     * after-alert section, matching the tags set in bindViews.
     */
    private final CustomTextView[] titleViews = new CustomTextView[2];                    //タイトル表示
    private final CustomSettingLinearLayout[] settingRows = new CustomSettingLinearLayout[2];  //共有する設定行
    private final LinearLayout[] switchRows = new LinearLayout[2];
    /**
     * Visible only while the matching switch is on.
     */
    private final LinearLayout[] detailRows = new LinearLayout[2];              //共有設定ON時に表示する設定行
    private final CustomSwitch[] switches = new CustomSwitch[2];                          //共有ある/なしスイッチ
    private final CustomButton[] code0Buttons = new CustomButton[2];              //挿入コードボタン
    private final CustomButton[] code1Buttons = new CustomButton[2];
    private final CustomButton[] code2Buttons = new CustomButton[2];
    private final CustomButton[] code3Buttons = new CustomButton[2];
    /**
     * Bound to the insertCode4Button view, so its taps reach the onClick branch that restarts the
     * unlock sequence.
     */
    private final CustomButton[] resetButtons = new CustomButton[2];
    /**
     * Bound to the previewButton view, so its taps reach the preview branch of onClick.
     */
    private final CustomButton[] helpButtons = new CustomButton[2];
    private final EditText[] messageFields = new EditText[2];                              //メッセージ入力フィールド
    private final CustomButton[] shareButtons = new CustomButton[2];              //メッセージ共有ボタン
    private CustomButton toggleButton;                                              //表示切替ボタン
    private LinearLayout container;                                                   //表示切替対象のレイアウト
    private CustomScrollView scrollView;                                    //スクロールビュー
    private Dialog dialog;
    /**
     * 0 means no progress. Tapping insert-code buttons 4, 3, 2, 1, 0 in that order moves it
     * through 1 to 5, and any out-of-order code tap resets it to 0.
     */
    private int unlockStep = 0;                                                     //解除シーケンスのステップ

    /**
     * コードを所定の順序で挿入し、入力内容が一致した場合に広告非表示デバッグフラグを切り替える
     */
    private boolean verifyDebugCode() {
        DebugLog.logMethod();

        boolean isUnlocked = false;
        try {
            // Unlocking needs both the full sequence (step 5) and after-alert text exactly equal
            // to the debugUnlockMessage string. On success the DEBUG_REMOVE_ADS_FLG preference is
            // inverted and a toast is shown.
            if (unlockStep == 5 &&
                    getString(AppStringId.debugUnlockMessage).equals(messageFields[1].getText().toString())) {

                settings.putBoolean(Preferences.PrefKey.DEBUG_REMOVE_ADS_FLG,
                        !settings.getBoolean(Preferences.PrefKey.DEBUG_REMOVE_ADS_FLG));
                navigator.showShortToast(getString(AppStringId.debugFlagToggled), getActivity());
                isUnlocked = true;
            }
        } catch (Exception e) {
            isUnlocked = false;
        } finally {
            // The counter is reset in finally, so every OK press starts the sequence over, whether
            // it matched or not.
            unlockStep = 0;
        }

        return isUnlocked;
    }

    /**
     * 入力欄のフォーカス時にスクロールさせる自動スクロール処理
     */
    private void onFieldFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // The tag is the section index set in bindViews, so a focused field scrolls its own
            // section's field into view, passing the inherited resumed flag.
            int index = (Integer) v.getTag();
            scrollView.scrollToViewIf(messageFields[index], resumed);
        }
    }

    /**
     * ダイアログ生成
     */
    public static ShareMessageDialog newInstance() {
        DebugLog.logMethod();

        return new ShareMessageDialog();
    }

    /**
     * ビュー取得処理
     */
    private void bindViews(Dialog d) {
        DebugLog.logMethod();

        CustomTextView warningTitleView = (CustomTextView) findView(d, ResourceIds2.shareGuideText,
                CustomTextView.class);

        warningTitleView.setHtmlText(navigator.getThemeString(getActivity().getTheme(),
                ResourceIds.shareGuideHtml));

        CustomTextView allDoneTitleView = (CustomTextView) findView(d, ResourceIds2.shareNoteText,
                CustomTextView.class);

        allDoneTitleView.setHtmlText(navigator.getThemeString(getActivity().getTheme(), ResourceIds.shareNoteHtml));
        scrollView = d.findViewById(ResourceIds2.shareScrollView);
        toggleButton = d.findViewById(ResourceIds2.optionsToggleButton);
        container = d.findViewById(ResourceIds2.optionsContainer);
        // Both sections reuse the same child ids, so each lookup is scoped to its section view
        // rather than to the whole dialog.
        View[] sections = new View[2];
        sections[0] = d.findViewById(ResourceIds2.beforeAlertSection);
        sections[1] = d.findViewById(ResourceIds2.afterAlertSection);
        for (int i = 0; i < 2; i++) {
            View s = sections[i];
            titleViews[i] = (CustomTextView) s.findViewById(ResourceIds2.sectionTitle);
            messageFields[i] = (EditText) s.findViewById(ResourceIds2.messageEdit);
            settingRows[i] = (CustomSettingLinearLayout) s.findViewById(ResourceIds2.settingRow);
            switchRows[i] = (LinearLayout) s.findViewById(ResourceIds2.switchRow);
            detailRows[i] = (LinearLayout) s.findViewById(ResourceIds2.detailRow);
            switches[i] = (CustomSwitch) s.findViewById(ResourceIds2.shareSwitch);
            code0Buttons[i] = (CustomButton) s.findViewById(ResourceIds2.insertCode0Button);
            code1Buttons[i] = (CustomButton) s.findViewById(ResourceIds2.insertCode1Button);
            code2Buttons[i] = (CustomButton) s.findViewById(ResourceIds2.insertCode2Button);
            code3Buttons[i] = (CustomButton) s.findViewById(ResourceIds2.insertCode3Button);
            resetButtons[i] = (CustomButton) s.findViewById(ResourceIds2.insertCode4Button);
            helpButtons[i] = (CustomButton) s.findViewById(ResourceIds2.previewButton);
            shareButtons[i] = (CustomButton) s.findViewById(ResourceIds2.shareSampleButton);
            // Tags carry the section index. onClick, onCheckedChanged and the focus handler cast
            // them back to Integer, so every per-section view handled there needs one.
            switches[i].setTag(i);
            switchRows[i].setTag(i);
            messageFields[i].setTag(i);
            code0Buttons[i].setTag(i);
            code1Buttons[i].setTag(i);
            code2Buttons[i].setTag(i);
            code3Buttons[i].setTag(i);
            resetButtons[i].setTag(i);
            helpButtons[i].setTag(i);
            shareButtons[i].setTag(i);
        }

        messageFields[0].setText(settings.getString(Preferences.PrefKey.BEFORE_ALERT_SHARE_MESSAGE,
                getActivity().getTheme()));

        messageFields[1].setText(settings.getString(Preferences.PrefKey.AFTER_ALERT_SHARE_MESSAGE,
                getActivity().getTheme()));

        // A section's switch and detail row start on only when the stored value equals
        // ShareOption.USE. Any other value leaves the switch off and the details hidden. No
        // checked-change listener is attached yet, so these setChecked calls trigger no callback.
        if (settings.getInt(Preferences.PrefKey.BEFORE_ALERT_SHARE_USE) ==
                Constants.ShareOption.USE.getValue()) {

            switches[0].setChecked(true);
            detailRows[0].setVisibility(View.VISIBLE);
        } else {
            switches[0].setChecked(false);
            detailRows[0].setVisibility(View.GONE);
        }

        if (settings.getInt(Preferences.PrefKey.AFTER_ALERT_SHARE_USE) ==
                Constants.ShareOption.USE.getValue()) {

            switches[1].setChecked(true);
            detailRows[1].setVisibility(View.VISIBLE);
        } else {
            switches[1].setChecked(false);
            detailRows[1].setVisibility(View.GONE);
        }

        titleViews[0].setText(navigator.getThemeString(getActivity().getTheme(), ResourceIds.beforeAlertShareTitle));
        titleViews[1].setText(navigator.getThemeString(getActivity().getTheme(), ResourceIds.afterAlertShareTitle));
    }

    /**
     * リスナー登録処理
     */
    private void bindListeners(Dialog d) {
        DebugLog.logMethod();

        for (int i = 0; i < 2; i++) {
            settingRows[i].setOnClickListener(this);
            switchRows[i].setOnClickListener(this);
            switches[i].setOnCheckedChangeListener(this);
            code0Buttons[i].setOnClickListener(this);
            code1Buttons[i].setOnClickListener(this);
            code2Buttons[i].setOnClickListener(this);
            code3Buttons[i].setOnClickListener(this);
            resetButtons[i].setOnClickListener(this);
            helpButtons[i].setOnClickListener(this);
            shareButtons[i].setOnClickListener(this);
            // Focus changes are routed to onFieldFocusChanged, which reads the field's tag.
            messageFields[i].setOnFocusChangeListener((v, hasFocus) -> {
                onFieldFocusChanged(v, hasFocus);
            });
        }

        // The toggle, OK and cancel buttons have no tag, so onClick falls back to section 0 for
        // them.
        d.findViewById(ResourceIds2.optionsToggleButton).setOnClickListener(this);
        d.findViewById(ResourceIds2.okButton).setOnClickListener(this);
        d.findViewById(ResourceIds2.cancelButton).setOnClickListener(this);
        // The options container starts collapsed, matching the GONE check in the toggle branch of
        // onClick.
        container.setVisibility(View.GONE);
    }

    /**
     * 全入力項目のバリデーション
     */
    private boolean validateAll() {
        DebugLog.logMethod();

        // Returns true when either section has an error, so callers abort on true.
        return validateIndices(new int[] {0, 1});
    }

    /**
     * 指定項目（呼び出し側が指定）のバリデーション
     */
    private boolean validateField(final int kind) {
        DebugLog.logMethod();

        // Used by the preview and share buttons with their own section tag, so only that section
        // is checked.
        return validateIndices(new int[] {kind});
    }

    /**
     * バリデーションチェック
     */
    private boolean validateIndices(final int[] indices) {
        DebugLog.logMethod();

        // Despite the name, true here means at least one listed section failed validation.
        boolean isOver = false;

        InputValidator validator = new InputValidator(getContext());
        ArrayList<HashMap<String, Object>> diffList = new ArrayList<HashMap<String, Object>>();

        for (int index : indices) {
            HashMap<String, Object> diffMap;
            // An enabled section has its message text checked, while a disabled one goes through
            // checkDisabled with only its title and setting row.
            if (switches[index].isChecked()) {
                diffMap = validator.checkMessage(messageFields[index].getText().toString(), titleViews[index],
                        settingRows[index]);
            } else {
                diffMap = validator.checkDisabled(
                        new CustomTextView[] {titleViews[index]},
                        new CustomSettingLinearLayout[] {settingRows[index]});
            }

            diffList.add(diffMap);
        }

        // Every listed section's map is collected first, so applyResults and showErrors receive
        // the full list even when the first one already failed.
        validator.applyResults(diffList);

        for (HashMap<String, Object> diffMap : diffList) {
            // Each map must hold a Boolean under ERROR_FLG; a missing entry would fail the
            // unboxing. The scan stops at the first true.
            if ((Boolean) diffMap.get("ERROR_FLG")) {
                isOver = true;
                break;
            }
        }

        if (isOver) {
            validator.showErrors(diffList, 1, this);
        }

        return isOver;
    }

    /**
     * 共通初期化処理（ダイアログ用）
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();

        dialog = super.onCreateDialog(savedInstanceState);
        // This request key must match the one used by the OK branch and sendResult.
        dialog = super.setContentLayout(LayoutIds.dialogShareMessage, dialog,
                "MESSAGE_SHARE_ENTRY_DIALOG_REQUEST_KEY");

        dialog = super.setTitleAndReturn(
                navigator.getThemeString(getActivity().getTheme(), ResourceIds.shareDialogTitle),
                dialog);

        // bindViews must run before bindListeners, since listeners attach to the arrays bindViews
        // fills and to the container it looks up.
        dialog = super.bindButtons(dialog);
        bindViews(dialog);
        bindListeners(dialog);

        return dialog;
    }

    /**
     * 取消処理
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        DebugLog.logMethod();

        // Back-key cancellation reports the same cancelled result as the cancel button.
        sendResult();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugLog.logMethod();

        DebugLog.logViewEvent(buttonView, getContext());

        int visibility;
        if (isChecked) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        // Only the share switch is handled. Its tag picks the section whose detail row follows the
        // checked state.
        if (buttonView.getId() == ResourceIds2.shareSwitch) {  //「共有する」スイッチ
            detailRows[(Integer) buttonView.getTag()].setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                // When a switch turns on, the view scrolls to that section's setting row after
                // layout, so the newly shown details come into view.
                scrollView.scrollToViewAfterLayoutIf(settingRows[(Integer) buttonView.getTag()],
                        scrollView, resumed);
            }
        }
    }

    /**
     * タップ処理
     */
    @Override
    public void onClick(View btn) {
        DebugLog.logMethod();

        DebugLog.logViewEvent(btn, getContext());

        // Untagged views (toggle, OK, cancel) keep section 0 and cursor position 0. Tagged views
        // pick their own section and insert at the end of the field's selection.
        CustomSwitch currentSwitch = switches[0];
        EditText currentEditText = messageFields[0];
        int position = 0;
        if (btn.getTag() != null) {
            currentSwitch = switches[(Integer) btn.getTag()];
            currentEditText = messageFields[(Integer) btn.getTag()];
            position = currentEditText.getSelectionEnd();
            // getSelectionEnd returns -1 when the field has no cursor, so the value is clamped to
            // 0 to keep replace in range.
            if (position < 0) {
                position = 0;
            }
        }

        int id = btn.getId();
        // Tapping the whole row flips the switch, which then runs onCheckedChanged to show or hide
        // the details.
        if (id == ResourceIds2.switchRow) {  //「共有する」行
            currentSwitch.setChecked(!currentSwitch.isChecked());
        } else if (id == ResourceIds2.insertCode0Button) {  //コードを挿入
            // This is the last step and counts only right after step 4. For example, taps on codes
            // 4, 3, 2, 1, 0 give steps 1, 2, 3, 4, 5.
            if (unlockStep == 4) {
                unlockStep = 5;
            } else {
                unlockStep = 0;
            }

            String codeText = getString(Constants.insertCodeIds[0]);

            // Start and end are the same position, so the code text is inserted at the cursor and
            // nothing is replaced.
            currentEditText.getText().replace(position, position, codeText);

            navigator.showShortToast(
                    navigator.formatThemeArgs(getActivity().getTheme(), ResourceIds.codeInsertedToast,
                            new String[] {codeText}),
                    getActivity());
        } else if (id == ResourceIds2.insertCode1Button) {  //コードを挿入
            // Counts only right after step 3; any other state resets the sequence.
            if (unlockStep == 3) {
                unlockStep++;
            } else {
                unlockStep = 0;
            }

            String codeText = getString(Constants.insertCodeIds[1]);

            currentEditText.getText().replace(position, position, codeText);

            navigator.showShortToast(
                    navigator.formatThemeArgs(getActivity().getTheme(), ResourceIds.codeInsertedToast,
                            new String[] {codeText}),
                    getActivity());
        } else if (id == ResourceIds2.insertCode2Button) {  //コードを挿入
            if (unlockStep == 2) {
                unlockStep++;
            } else {
                unlockStep = 0;
            }

            String codeText = getString(Constants.insertCodeIds[2]);

            currentEditText.getText().replace(position, position, codeText);

            navigator.showShortToast(
                    navigator.formatThemeArgs(getActivity().getTheme(), ResourceIds.codeInsertedToast,
                            new String[] {codeText}),
                    getActivity());
        } else if (id == ResourceIds2.insertCode3Button) {  //コードを挿入
            if (unlockStep == 1) {
                unlockStep++;
            } else {
                unlockStep = 0;
            }

            String codeText = getString(Constants.insertCodeIds[3]);

            currentEditText.getText().replace(position, position, codeText);

            navigator.showShortToast(
                    navigator.formatThemeArgs(getActivity().getTheme(), ResourceIds.codeInsertedToast,
                            new String[] {codeText}),
                    getActivity());
        } else if (id == ResourceIds2.insertCode4Button) {  //コードを挿入（解除シーケンスの開始）
            // Always restarts the sequence at 1, whatever the previous step was.
            unlockStep = 1;

            String codeText = getString(Constants.insertCodeIds[4]);

            currentEditText.getText().replace(position, position, codeText);

            navigator.showShortToast(
                    navigator.formatThemeArgs(getActivity().getTheme(), ResourceIds.codeInsertedToast,
                            new String[] {codeText}),
                    getActivity());
        } else if (id == ResourceIds2.previewButton) {  //プレビュー表示
            // The preview is skipped when this section fails validation.
            if (validateField((Integer) btn.getTag())) {
                return;
            }

            // The five preview values line up by index with Constants.insertCodeIds, so code i in
            // the message is shown as preview value i.
            String[] changeStrings = new String[5];
            changeStrings[0] =
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.previewCodeValue0);

            changeStrings[1] =
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.previewCodeValue1);

            changeStrings[2] =
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.previewCodeValue2);

            changeStrings[3] =
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.previewCodeValue3);

            changeStrings[4] =
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.previewCodeValue4);

            TextDialog dialog = TextDialog.newInstance();

            Bundle params = new Bundle();
            String message =
                    navigator.formatThemeArgs(getActivity().getTheme(), ResourceIds.previewMessageFormat,
                            new String[] {
                                    navigator.replaceAllPairs(
                                            currentEditText.getText().toString(),
                                            Constants.toStrings(
                                                    Constants.insertCodeIds, getActivity()),
                                            changeStrings)});

            // Line breaks become <br> because the text dialog is told to render HTML.
            String lineSeparator = System.getProperty("line.separator");
            if (lineSeparator != null) {
                message = message.replace(lineSeparator, "<br>");
            }

            params.putString("TITLE_NAME",
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.previewTitle));
            params.putString("MESSAGE_NAME", message);
            params.putBoolean("HTML_FLG_NAME", true);
            params.putBoolean("CANCEL_FLG_NAME", false);
            dialog.setArguments(params);
            dialog.show(getChildFragmentManager());
        } else if (id == ResourceIds2.shareSampleButton) {  //サンプルを共有
            // Same single-section validation guard as the preview branch.
            if (validateField((Integer) btn.getTag())) {
                return;
            }

            String[] codeStrings = new String[5];
            codeStrings[0] =
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.sampleCodeValue0);

            codeStrings[1] =
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.sampleCodeValue1);

            codeStrings[2] =
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.sampleCodeValue2);

            codeStrings[3] =
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.sampleCodeValue3);

            codeStrings[4] =
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.sampleCodeValue4);

            // Each inserted code is replaced with its sample value, and the result is sent as
            // plain text with ACTION_SEND.
            String sampleText = navigator.replaceAllPairs(currentEditText.getText().toString(),
                    Constants.toStrings(Constants.insertCodeIds, getActivity()), codeStrings);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, sampleText);
            navigator.startChooserOrToast(intent,
                    navigator.getThemeString(getActivity().getTheme(), ResourceIds.shareChooserTitle), getActivity());
        } else if (id == ResourceIds2.optionsToggleButton) {  //表示切替ボタン
            // The button shows the collapse label while the container is open and the expand label
            // while it is hidden.
            if (container.getVisibility() == View.GONE) {
                container.setVisibility(View.VISIBLE);
                toggleButton.setText(
                        navigator.getThemeString(getActivity().getTheme(), ResourceIds.collapseLabel));
            } else {
                container.setVisibility(View.GONE);
                toggleButton.setText(
                        navigator.getThemeString(getActivity().getTheme(), ResourceIds.expandLabel));
            }
        } else if (id == ResourceIds2.okButton) {//OKボタン
            // A completed unlock sequence consumes the OK press: the debug flag flips and the
            // dialog stays open without saving.
            if (verifyDebugCode()) {
                return;
            }

            // Both sections are validated, and any error keeps the dialog open.
            if (validateAll()) {
                return;
            }

            BaseBundle inputParams = getInputArgs();

            Bundle params = new Bundle();
            params.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);

            // The overall value is USE if either switch is on and NOT otherwise. For example,
            // before off and after on gives the list {NOT, USE} with overall USE.
            int primaryData = Constants.ShareOption.NOT.getValue();
            int[] switchPrimaryDataList = new int[2];
            if (switches[0].isChecked()) {
                switchPrimaryDataList[0] = Constants.ShareOption.USE.getValue();
                primaryData = Constants.ShareOption.USE.getValue();
            } else {
                switchPrimaryDataList[0] = Constants.ShareOption.NOT.getValue();
            }

            if (switches[1].isChecked()) {
                switchPrimaryDataList[1] = Constants.ShareOption.USE.getValue();
                primaryData = Constants.ShareOption.USE.getValue();
            } else {
                switchPrimaryDataList[1] = Constants.ShareOption.NOT.getValue();
            }

            // Both messages are returned even when a section's switch is off.
            String[] messageList = {
                    messageFields[0].getText().toString(),
                    messageFields[1].getText().toString()};

            // The caller's INPUT_BTN_ID is echoed back as RETURN_BTN_ID.
            params.putInt("RETURN_BTN_ID",
                    inputParams.getInt("INPUT_BTN_ID"));
            params.putInt("RETURN_PRIMARY_DATA_ID",
                    primaryData);
            params.putIntArray("RETURN_PRIMARY_DATA_LIST_ID",
                    switchPrimaryDataList);
            // The returned text is the themed label for the overall value.
            params.putString("RETURN_DATA_TEXT",
                    navigator.getThemeString(getActivity().getTheme(), Constants.ShareOption.textAttrId(primaryData)));
            params.putStringArray("RETURN_SET_MESSAGE_LIST", messageList);

            // Results go to the host activity when INPUT_ACTIVITY_FLG is set; otherwise they go
            // through getParentFragmentManager().setFragmentResult under the same request key.
            if (inputParams.getBoolean("INPUT_ACTIVITY_FLG", false)) {
                ((BaseActivity) getActivity()).onFragmentResult(
                        "MESSAGE_SHARE_ENTRY_DIALOG_REQUEST_KEY", params);
            } else {
                getParentFragmentManager().setFragmentResult("MESSAGE_SHARE_ENTRY_DIALOG_REQUEST_KEY", params);
            }

            // The dialog is dismissed only after the result has been delivered.
            dismiss();
        } else if (id == ResourceIds2.cancelButton) {  //キャンセルボタン
            // The cancel button sends the cancelled result and then closes the dialog. The back
            // key reaches sendResult through onCancel instead.
            sendResult();
            dismiss();
        }
    }

    /**
     * バックキー・キャンセルボタン押下時の処理
     */
    @Override
    protected void sendResult() {
        DebugLog.logMethod();

        BaseBundle inputParams = getInputArgs();

        Bundle params = new Bundle();
        params.putInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);
        // Echoes INPUT_BTN_ID in the same way as the OK branch, but without switch states or
        // messages.
        params.putInt("RETURN_BTN_ID", inputParams.getInt("INPUT_BTN_ID"));

        // Delivery follows the same INPUT_ACTIVITY_FLG rule and request key as OK, so both
        // outcomes reach the same receiver.
        if (inputParams.getBoolean("INPUT_ACTIVITY_FLG", false)) {
            ((BaseActivity) getActivity()).onFragmentResult(
                    "MESSAGE_SHARE_ENTRY_DIALOG_REQUEST_KEY", params);
        } else {
            getParentFragmentManager().setFragmentResult("MESSAGE_SHARE_ENTRY_DIALOG_REQUEST_KEY", params);
        }
    }
}

/*
 * Collects one line of text, with an optional title, length limit, custom OK label and voice
 * input, and returns it as a result. onCreateDialog lays out and titles the dialog and looks up
 * the title and input views in bindViews. It then applies the arguments in bindInputState and
 * listens for results from dialogs shown on its child fragment manager. OK, the Enter key and an
 * accepted voice result all go through submitInput, which can run an empty-text check first.
 * Cancel sends RESULT_CANCELED through sendResult, and results go to the hosting BaseActivity when
 * INPUT_ACTIVITY_FLG is set, otherwise to the parent fragment manager under
 * TEXT_INPUT_DIALOG_REQUEST_KEY.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.DebugLog;
import app.analytics.InputValidator;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * テキスト入力ダイアログクラス
 */
public class TextInputDialog extends InputDialogFragment
    implements View.OnClickListener, View.OnKeyListener {

  /**
   * Both fields are set in bindViews and read by bindInputState and submitInput, so bindViews must
   * run first.
   */
  private CustomTextView titleView3;
  private EditText inputField;

  /**
   * コンテンストタイトル設定メソッド
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    DebugLog.logMethod();

    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog = super.setContentLayout(LayoutIds.textInputDialog, dialog,
        "TEXT_INPUT_DIALOG_REQUEST_KEY");
    // The base class's bindButtons is called directly, since this class does not override it.
    dialog = super.bindButtons(
        super.setTitleAndReturn(getArguments().getString("TITLE_NAME"), dialog));
    bindViews(dialog);
    bindInputState(dialog);
    // Registered after the views exist, because onPickerResult writes into inputField.
    registerResultListener();

    return dialog;
  }

  /**
   * インスタンス生成メソッド
   */
  public static TextInputDialog newInstance() {
    DebugLog.logMethod();
    TextInputDialog dlg = new TextInputDialog();
    return dlg;
  }

  /**
   * ビュー間連携メソッド
   * @param dialog
   */
  private void bindViews(Dialog dialog) {
    DebugLog.logMethod();

    titleView3 = dialog.findViewById(ResourceIds2.inputTitleText);
    inputField = dialog.findViewById(ResourceIds2.inputEditText);
    dialog.findViewById(ResourceIds2.voiceInputButton).setOnClickListener(this);
    dialog.findViewById(ResourceIds2.okButton).setOnClickListener(this);
    dialog.findViewById(ResourceIds2.cancelButton).setOnClickListener(this);
    inputField.setOnKeyListener(this);
  }

  /**
   * ビュー状態セットメソッド
   * @param dialog
   */
  private void bindInputState(Dialog dialog) {
    DebugLog.logMethod();

    BaseBundle args = getArguments();
    if (args != null) {
      ((CustomTextView) findView(
          dialog, ResourceIds2.messageText, CustomTextView.class
      )).setText(args.getString("MESSAGE_NAME"));
      // INPUT_TEXT_DATA_LIST supplies the field's initial text.
      inputField.setText(args.getString("INPUT_TEXT_DATA_LIST"));

      // An absent or empty INPUT_TITLE_TEXT hides the title view instead of showing blank text.
      if (!args.getString("INPUT_TITLE_TEXT", "").isEmpty()) {
        titleView3.setText(args.getString("INPUT_TITLE_TEXT"));
      } else {
        titleView3.setVisibility(View.GONE);
      }

      // A missing or 0 MAX_TEXT_LENGTH leaves the field unlimited; a value of 20 installs a
      // LengthFilter that stops input past 20 characters and replaces any filters the field had.
      if (args.getInt("MAX_TEXT_LENGTH") != 0) {
        InputFilter[] filters = {
            new InputFilter.LengthFilter(
                args.getInt("MAX_TEXT_LENGTH"))};
        inputField.setFilters(filters);
      }
      // Cancel is hidden and disabled unless CANCEL_FLG_NAME is true.
      if (!args.getBoolean("CANCEL_FLG_NAME", false)) {
        dialog.findViewById(ResourceIds2.cancelButton).setVisibility(View.GONE);
        dialog.findViewById(ResourceIds2.cancelButton).setEnabled(false);
      }
      if (args.getString("SET_OK_BUTTON_TEXT", null) != null) {
        ((CustomButton) findView(
            dialog, ResourceIds2.okButton, CustomButton.class
        )).setText(args.getString("SET_OK_BUTTON_TEXT", null));
      }
    }
  }

  /**
   * 結果リスナー登録メソッド
   */
  private void registerResultListener() {
    DebugLog.logMethod();

    // Results set on the child fragment manager under TEXT_DIALOG_REQUEST_KEY reach
    // onPickerResult, delivered according to this fragment's lifecycle.
    getChildFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this,
        (key, result) -> onPickerResult(key, result));
  }

  /**
   * 結果受信メソッド
   * @param requestKey
   * @param result
   */
  private void onPickerResult(final String requestKey, final Bundle result) {
    // Cancelled and other non-OK results are ignored, and the field is left unchanged.
    if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
      return;
    }

    switch (result.getInt("RETURN_BTN_ID", 0)) {
      // Button id 1 matches the INPUT_BTN_ID given to VoiceInputDialog in onClick; its
      // RETURN_DATA_TEXT replaces the field and is submitted at once, with no OK press.
      case 1 :
        inputField.setText(result.getString("RETURN_DATA_TEXT"));
        submitInput();
        break;
      default:
        break;
    }
  }

  /**
   * ボタンアクションリスナーメソッド
   * @param view
   */
  @Override
  public void onClick(View view) {
    DebugLog.logMethod();
    DebugLog.logViewEvent(view, getContext());

    int viewId = view.getId();
    if (viewId == ResourceIds2.voiceInputButton) {
      Bundle args = new Bundle();
      VoiceInputDialog dlg = VoiceInputDialog.newInstance();
      // The id 1 is how onPickerResult recognizes returned text as voice input, and showing the
      // dialog on the child manager routes its result to the listener registered there.
      args.putInt("INPUT_BTN_ID", 1);
      dlg.setArguments(args);
      dlg.show(getChildFragmentManager());
    } else if (viewId == ResourceIds2.okButton) {
      submitInput();
    } else if (viewId == ResourceIds2.cancelButton) {
      sendResult();
      dismiss();
    }
  }

  /**
   * キーイベントリスナーメソッド
   * @param view
   * @param keyCode {@link KeyEvent#KEYCODE_ENTER}
   * @param event {@link KeyEvent#getAction()}
   * @return
   */
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    DebugLog.logMethod();
    DebugLog.logViewEvent(view, getContext());

    // A null event is not handled and is passed on.
    if (event == null) {
      return false;
    }

    if (view.getId() == ResourceIds2.inputEditText) {
      // Only the down event submits, so one Enter press submits once rather than again on release.
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        switch (keyCode) {
          case KeyEvent.KEYCODE_ENTER:
            super.hideKeyboard();
            // 確定キーが押されたときのみ入力を確定する
            submitInput();
            break;
          default:
            break;
        }
      }
    }

    // Always false, so the EditText still gets its default key handling after a submit.
    return false;
  }

  /**
   * 結果送信メソッド
   */
  @Override
  protected void sendResult() {
    DebugLog.logMethod();

    BaseBundle args = getInputArgs();
    Bundle result = new Bundle();
    // Cancel returns no text, only the result code and the echoed INPUT_BTN_ID and
    // INPUT_PRIMARY_DATA.
    result.putInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);
    result.putInt("RETURN_BTN_ID", args.getInt("INPUT_BTN_ID"));
    result.putInt("RETURN_PRIMARY_DATA_ID",
        args.getInt("INPUT_PRIMARY_DATA"));
    if (args.getBoolean("INPUT_ACTIVITY_FLG", false)) {
      ((BaseActivity)getActivity()).onFragmentResult(
          "TEXT_INPUT_DIALOG_REQUEST_KEY", result);
    } else {
      getParentFragmentManager().setFragmentResult("TEXT_INPUT_DIALOG_REQUEST_KEY", result);
    }
  }

  /**
   * ボタンアクション処理メソッド
   */
  private void submitInput() {
    DebugLog.logMethod();

    boolean flg = true;
    BaseBundle args = getInputArgs();
    // Without EMPTY_CHECK_FLG the text is sent as it is, even when empty.
    if (args.getBoolean("EMPTY_CHECK_FLG", false)) {
      InputValidator validator = new InputValidator(getContext());
      ArrayList<HashMap<String, Object>> inputList = new ArrayList<>();

      // The list holds a single check result, for the field's text paired with the title view.
      inputList.add(
          validator.checkEmpty(
              inputField.getText().toString(), titleView3));
      validator.applyErrorState(
          inputList);

      // Any entry with ERROR_FLG true shows the errors and blocks sending; with one entry this is
      // just the empty check.
      for (HashMap<String, Object> check : inputList) {
        if ((Boolean)check.get("ERROR_FLG")) {
          validator.showErrors(
              inputList, 2, this);

          flg = false;
          break;
        }
      }
    }

    if (flg) {
      Bundle result = new Bundle();
      result.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
      result.putInt("RETURN_BTN_ID", args.getInt("INPUT_BTN_ID"));
      result.putInt("RETURN_PRIMARY_DATA_ID",
          args.getInt("INPUT_PRIMARY_DATA"));
      // RETURN_DATA_TEXT carries the field's content at the moment of submit.
      result.putString("RETURN_DATA_TEXT",
          inputField.getText().toString());
      if (args.getBoolean("INPUT_ACTIVITY_FLG", false)) {
        ((BaseActivity)getActivity()).onFragmentResult(
            "TEXT_INPUT_DIALOG_REQUEST_KEY", result);
      } else {
        getParentFragmentManager().setFragmentResult("TEXT_INPUT_DIALOG_REQUEST_KEY", result);
      }
      // dismiss() runs only after a confirmed result is sent. When the check fails, the dialog stays
      // open.
      dismiss();
    }
  }

}

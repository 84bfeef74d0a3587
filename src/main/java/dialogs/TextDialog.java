/*
 * Shows a message, plain or HTML, with an optional info or warning banner, an OK button and an
 * optional cancel button, all driven by the fragment arguments. onCreateDialog reads the title and
 * the cancelable flag first, wires OK, cancel and the back key, and then bindContent fills the
 * banner and message. OK sends RESULT_OK echoing the caller's button id, two ints and an optional
 * text, while cancel, back and onCancel send RESULT_CANCELED through sendResult. Results go to the
 * hosting BaseActivity when INPUT_ACTIVITY_FLG is set in the input args, otherwise to the parent
 * fragment manager under TEXT_DIALOG_REQUEST_KEY.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

/**
 * テキストダイアログクラス
 */
public class TextDialog extends InputDialogFragment
    implements View.OnClickListener {

  /**
   * メッセージ種別
   */
  public enum MessageMode {
    /**
     * Callers put the code values under INFO_MODE_NAME, and bindContent compares against those
     * codes, not the constants.
     */
    NORMAL(0),
    INFO(1),
    WARNING(2);

    public final int code;
    private MessageMode(final int code) {
      this.code = code;
    }
  }

  /**
   * Read from CANCEL_FLG_NAME in onCreateDialog and used by bindContent and handleBackKey; it is
   * false when the argument is absent.
   */
  private boolean cancelable = false;

  // ダイアログ生成
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    DebugLog.logMethod();

    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog = super.setContentLayout(LayoutIds.textDialog, dialog,
        "TEXT_DIALOG_REQUEST_KEY");
    dialog = super.setTitleAndReturn(getArguments().getString("TITLE_NAME"), dialog);
    // Must be set before bindContent, which hides the cancel button when this is false.
    cancelable = getArguments().getBoolean("CANCEL_FLG_NAME", false);
    dialog = bindButtons(dialog);
    // bindButtons2 adds the OK listener and sets the cancel listener a second time, which only
    // replaces the same listener.
    bindButtons2(dialog);
    bindContent(dialog);

    return dialog;
  }

  /**
   * インスタンス生成メソッド
   */
  public static TextDialog newInstance() {
    DebugLog.logMethod();
    TextDialog dlg = new TextDialog();
    return dlg;
  }

  /**
   * メッセージ内容セットメソッド
   * @param dialog
   */
  private void bindContent(Dialog dialog) {
    DebugLog.logMethod();

    BaseBundle arg = getArguments();
    // Any code other than NORMAL shows the banner, and a missing INFO_MODE_NAME counts as NORMAL
    // and hides it.
    if (arg.getInt("INFO_MODE_NAME", MessageMode.NORMAL.code)
        != MessageMode.NORMAL.code) {
      dialog.findViewById(ResourceIds2.infoArea).setVisibility(View.VISIBLE);
      CustomTextView view = (CustomTextView) findView(
          dialog, ResourceIds2.infoText, CustomTextView.class);
      view.setText(arg.getString("INFO_TEXT_NAME"));
      // INFO shows the info icon, while WARNING or any other non-NORMAL code shows the warning
      // icon.
      if (arg.getInt("INFO_MODE_NAME", MessageMode.NORMAL.code)
          == MessageMode.INFO.code) {
        dialog.findViewById(ResourceIds2.infoIcon).setVisibility(View.VISIBLE);
        dialog.findViewById(ResourceIds2.warningIcon).setVisibility(View.GONE);
      } else {
        dialog.findViewById(ResourceIds2.infoIcon).setVisibility(View.GONE);
        dialog.findViewById(ResourceIds2.warningIcon).setVisibility(View.VISIBLE);
      }
    } else {
      dialog.findViewById(ResourceIds2.infoArea).setVisibility(View.GONE);
    }

    // HTML_FLG_NAME chooses setHtmlText over plain setText for the same MESSAGE_NAME string.
    if (arg.getBoolean("HTML_FLG_NAME", false)) {
      CustomTextView view = (CustomTextView) findView(
          dialog, ResourceIds2.messageText, CustomTextView.class);
      view.setHtmlText(arg.getString("MESSAGE_NAME"));
    } else {
      CustomTextView view = (CustomTextView) findView(
          dialog, ResourceIds2.messageText, CustomTextView.class);
      view.setText(arg.getString("MESSAGE_NAME"));
    }

    // When not cancelable the cancel button is both hidden and disabled, and handleBackKey leaves
    // back presses unconsumed.
    if (!cancelable) {
      dialog.findViewById(ResourceIds2.cancelButton).setVisibility(View.GONE);
      dialog.findViewById(ResourceIds2.cancelButton).setEnabled(false);
    }
  }

  /**
   * ボタンバインドメソッド
   * @param dialog
   */
  private void bindButtons2(Dialog dialog) {
    DebugLog.logMethod();

    dialog.findViewById(ResourceIds2.okButton).setOnClickListener(this);
    dialog.findViewById(ResourceIds2.cancelButton).setOnClickListener(this);
  }

  /**
   * ボタンバインドメソッド
   * @param dialog
   */
  @Override
  protected Dialog bindButtons(Dialog dialog) {
    DebugLog.logMethod();

    dialog.findViewById(ResourceIds2.cancelButton).setOnClickListener(this);

    dialog.setOnKeyListener((DialogInterface dialog2, int keyCode, KeyEvent event) -> {
      return handleBackKey(dialog2, keyCode, event);
    });

    return dialog;
  }

  /**
   * バックキーイベントハンドラー
   * @param dialog
   * @param keyCode {@link KeyEvent#KEYCODE_BACK}
   * @param event キーイベント
   */
  private boolean handleBackKey(DialogInterface dialog,
      int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        // When not cancelable the up event falls through to return false, leaving the dialog's
        // default back handling in place.
        if (cancelable) {
          // back key が押されたときの処理を記述
          sendResult();
          dismiss();

          return true;
        }
      }
    }

    return false;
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
    // Unlike cancel, OK also returns INPUT_PRIMARY_TEXT as RETURN_PRIMARY_TEXT, which is null when
    // it was not supplied.
    if (viewId == ResourceIds2.okButton) {
      BaseBundle args = getInputArgs();
      Bundle result = new Bundle();
      result.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
      result.putInt("RETURN_BTN_ID", args.getInt("INPUT_BTN_ID"));
      result.putInt("RETURN_PRIMARY_DATA_ID",
          args.getInt("INPUT_PRIMARY_DATA"));
      result.putInt("RETURN_SECONDARY_DATA_ID",
          args.getInt("INPUT_SECONDARY_DATA"));
      result.putString("RETURN_PRIMARY_TEXT",
          args.getString("INPUT_PRIMARY_TEXT", null));
      if (args.getBoolean("INPUT_ACTIVITY_FLG", false)) {
        ((BaseActivity)getActivity()).onFragmentResult(
            "TEXT_DIALOG_REQUEST_KEY", result);
      } else {
        getParentFragmentManager().setFragmentResult("TEXT_DIALOG_REQUEST_KEY", result);
      }

      dismiss();
    } else if (viewId == ResourceIds2.cancelButton) {
      sendResult();
      // sendResult does not dismiss in this class, so cancel and the back key call dismiss after
      // it.
      dismiss();
    }
  }

  /**
   * 結果送信メソッド
   */
  @Override
  protected void sendResult() {
    DebugLog.logMethod();
    BaseBundle args = getInputArgs();
    Bundle result = new Bundle();
    result.putInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);
    result.putInt("RETURN_BTN_ID", args.getInt("INPUT_BTN_ID"));
    result.putInt("RETURN_PRIMARY_DATA_ID",
        args.getInt("INPUT_PRIMARY_DATA"));
    result.putInt("RETURN_SECONDARY_DATA_ID",
        args.getInt("INPUT_SECONDARY_DATA"));
    if (args.getBoolean("INPUT_ACTIVITY_FLG", false)) {
      ((BaseActivity)getActivity()).onFragmentResult(
          "TEXT_DIALOG_REQUEST_KEY", result);
    } else {
      getParentFragmentManager().setFragmentResult("TEXT_DIALOG_REQUEST_KEY", result);
    }
  }

  /**
   * キャンセル時に結果を送信する
   * @param di
   */
  @Override
  public void onCancel(final DialogInterface di) {
    DebugLog.logMethod();

    // sendResult alone is enough here because the dialog is already being cancelled.
    sendResult();
  }
}

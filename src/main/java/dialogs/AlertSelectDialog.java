/*
 * Lets the user choose the before alert, the after alert or both with two check boxes, and returns
 * the choice as a result. onCreateDialog builds the dialog through the base class and binds cancel
 * and back-key handling. bindViews then wires the check boxes and starts the OK button disabled,
 * and onCheckedChanged keeps OK enabled only while at least one box is checked. OK sends RESULT_OK
 * with a two-element boolean array, while cancel, back and onCancel send RESULT_CANCELED through
 * sendResult. Results go to the hosting BaseActivity when INPUT_ACTIVITY_FLG is set, otherwise to
 * the parent fragment manager under ALERT_SELECT_DIALOG_REQUEST_KEY.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evretor.trashmanagement.custom_view.CustomButton;

import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

/**
 * アラート選択ダイアログクラス
 */
public class AlertSelectDialog extends InputDialogFragment
    implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

  /**
   * Both check boxes and okButton are null until bindViews runs at the end of onCreateDialog, and
   * onClick and onCheckedChanged read them.
   */
  private CheckBox beforeAlertCheck;
  private CheckBox afterAlertCheck;
  private CustomButton okButton;

  // ダイアログ生成
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    DebugLog.logMethod();

    Dialog dialog = super.onCreateDialog(savedInstanceState);

    dialog = bindButtons(super.setContentLayout(LayoutIds.alertSelectDialog, dialog,
        "ALERT_SELECT_DIALOG_REQUEST_KEY"));
    dialog = super.setTitleAndReturn(navigator.getThemeString(
        getActivity().getTheme(), ResourceIds.alertSelectTitle), dialog);

    // bindViews runs last, so the check boxes and the OK button are looked up on the final dialog.
    bindViews(dialog);

    return dialog;
  }

  /**
   * インスタンス生成メソッド
   */
  public static AlertSelectDialog newInstance() {
    DebugLog.logMethod();
    AlertSelectDialog dlg = new AlertSelectDialog();
    return dlg;
  }

  /**
   * ボタンバインドメソッド
   * @param dialog
   */
  @Override
  protected Dialog bindButtons(Dialog dialog) {
    DebugLog.logMethod();

    dialog.findViewById(ResourceIds2.cancelButton).setOnClickListener(this);
    // handleBackKey consumes only the back key's up event and routes it to sendResult.
    dialog.setOnKeyListener((DialogInterface dialog2, int keyCode, KeyEvent event) -> {
      return handleBackKey(dialog2, keyCode, event);
    });

    return dialog;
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
    if (viewId == ResourceIds2.okButton) {
      BaseBundle args = getInputArgs();
      // Index 0 is the before alert (beforeAlertCheck) and index 1 the after alert (afterAlertCheck).
      boolean[] checked = {false, false};
      if (beforeAlertCheck.isChecked()) {
        checked[0] = true;
      }
      if (afterAlertCheck.isChecked()) {
        checked[1] = true;
      }

      Bundle result = new Bundle();
      // The result echoes the caller's INPUT_BTN_ID and INPUT_PRIMARY_DATA so the receiver can
      // match it to its request; a missing int reads as 0.
      result.putInt("RETURN_RESULT_ID", Activity.RESULT_OK);
      result.putInt("RETURN_BTN_ID", args.getInt("INPUT_BTN_ID"));
      result.putInt("RETURN_PRIMARY_DATA_ID",
          args.getInt("INPUT_PRIMARY_DATA"));
      // Example: only the after box checked gives {false, true}. {false, false} is not sent,
      // because onCheckedChanged keeps OK disabled while both are clear.
      result.putBooleanArray("RETURN_PRIMARY_DATA_LIST_ID", checked);

      if (args.getBoolean("INPUT_ACTIVITY_FLG", false)) {
        ((BaseActivity)getActivity()).onFragmentResult(
            "ALERT_SELECT_DIALOG_REQUEST_KEY", result);
      } else {
        getParentFragmentManager().setFragmentResult("ALERT_SELECT_DIALOG_REQUEST_KEY", result);
      }

      // The OK path builds its own result instead of going through sendResult, so it must dismiss
      // here itself.
      dismiss();
    } else if (viewId == ResourceIds2.cancelButton) {
      // sendResult itself calls dismiss(), so nothing more is needed here.
      sendResult();
    } else {
      // Clicks on any other view go to the base class's handler.
      super.onClick(view);
    }
  }

  /**
   * ボタンチェンジリスナーメソッド
   * @param button
   * @param isChecked
   */
  @Override
  public void onCheckedChanged(CompoundButton button,
      boolean isChecked) {
    DebugLog.logMethod();
    DebugLog.logViewEvent(button, getContext());

    int viewId = button.getId();
    // A change to either box re-checks both: OK is enabled if either is checked and disabled when
    // both are clear. For example, checking before enables OK, and unchecking it again while after
    // is clear disables OK.
    if (viewId == ResourceIds2.beforeAlertCheck
        || viewId == ResourceIds2.afterAlertCheck) {
      if (beforeAlertCheck.isChecked()) {
        okButton.setEnabled(true);
      } else if (afterAlertCheck.isChecked()) {
        okButton.setEnabled(true);
      } else {
        okButton.setEnabled(false);
      }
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
    // The cancelled result carries the result code and the two echoed ints, but no boolean array.
    result.putInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);
    result.putInt("RETURN_BTN_ID", args.getInt("INPUT_BTN_ID"));
    result.putInt("RETURN_PRIMARY_DATA_ID",
        args.getInt("INPUT_PRIMARY_DATA"));
    if (args.getBoolean("INPUT_ACTIVITY_FLG", false)) {
      ((BaseActivity)getActivity()).onFragmentResult(
          "ALERT_SELECT_DIALOG_REQUEST_KEY", result);
    } else {
      getParentFragmentManager().setFragmentResult("ALERT_SELECT_DIALOG_REQUEST_KEY", result);
    }

    // Cancel, back key and onCancel all rely on this call to dismiss(), because none of them calls it
    // separately.
    dismiss();
  }

  /**
   * キャンセル時に結果を送信する
   * @param di
   */
  @Override
  public void onCancel(final DialogInterface di) {
    DebugLog.logMethod();

    sendResult();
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
      // Consuming the up event keeps the dialog's own back handling from also cancelling it, which
      // would call onCancel and send a second result.
      if (event.getAction() == KeyEvent.ACTION_UP) {
        // back key が押されたときの処理を記述
        sendResult();

        return true;
      }
    }

    return false;
  }

  /**
   * ビュー間連携メソッド
   * @param dialog
   */
 private void bindViews(Dialog dialog) {
   DebugLog.logMethod();

   beforeAlertCheck = dialog.findViewById(ResourceIds2.beforeAlertCheck);
   afterAlertCheck = dialog.findViewById(ResourceIds2.afterAlertCheck);
   beforeAlertCheck.setOnCheckedChangeListener(this);
   afterAlertCheck.setOnCheckedChangeListener(this);

   okButton = dialog.findViewById(ResourceIds2.okButton);
   okButton.setOnClickListener(this);
   // OK starts disabled until a check box change enables it.
   okButton.setEnabled(false);
 }

}

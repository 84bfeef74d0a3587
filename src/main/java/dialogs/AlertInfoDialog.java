/*
 * Shows a read-only summary of the before and after alert settings, and offers a reset button that
 * cancels all alarms and then refreshes them. onCreateDialog builds the dialog through the base
 * class and attaches cancel and back-key handling. It then binds the reset button before
 * bindAlertState fills the two alert text views and decides which option areas, message area and
 * reset button are visible. The reset button, the cancel button and the back key each call
 * sendResult and then dismiss.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.DebugLog;
import app.analytics.Preferences.PrefKey;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.reminder.AlarmScheduler;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

/**
 * 目覚まし詳細ダイアログクラス
 */
public class AlertInfoDialog extends InputDialogFragment
    implements View.OnClickListener {

  /**
   * Assigned in bindOkButton, then read by bindAlertState to show or hide it and by onClick as a
   * click source, so it is null until bindOkButton runs.
   */
  private CustomButton resetButton;

  /**
   * コンテンストタイトル設定メソッド
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    DebugLog.logMethod();

    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // bindButtons runs on the dialog returned by setContentLayout and again on the one returned by
    // setTitleAndReturn, so the cancel and back-key listeners end up on the final Dialog; the
    // second call replaces the listeners set by the first.
    dialog = bindButtons(super.setContentLayout(LayoutIds.alertInfoDialog, dialog,
        "ALERT_INFO_DIALOG_REQUEST_KEY"));
    dialog = bindButtons(super.setTitleAndReturn(navigator.getThemeString(
        getActivity().getTheme(), ResourceIds.alertInfoTitle), dialog));
    // bindOkButton must run before bindAlertState, which calls setVisibility on resetButton; in
    // the other order that field would still be null.
    bindOkButton(dialog);
    bindAlertState(dialog);

    return dialog;
  }

  /**
   * インスタンス生成メソッド
   */
  public static AlertInfoDialog newInstance() {
    DebugLog.logMethod();
    AlertInfoDialog dlg = new AlertInfoDialog();
    return dlg;
  }

  /**
   * ボタンバインドメソッド
   * @param dialog
   */
  @Override
  protected Dialog bindButtons(Dialog dialog) {
    DebugLog.logMethod();

    // Only the cancel button is bound here; the reset button is bound separately in bindOkButton.
    dialog.findViewById(ResourceIds2.cancelButton).setOnClickListener(this);
    dialog.setOnKeyListener((DialogInterface dialog2, int keyCode, KeyEvent event) -> {
      return handleBackKey(dialog2, keyCode, event);
    });

    return dialog;
  }

  /**
   * OKボタンバインドメソッド
   * @param dialog
   */
  private void bindOkButton(Dialog dialog) {
    DebugLog.logMethod();

    resetButton = dialog.findViewById(ResourceIds2.alertResetButton);
    // bindAlertState sets this same listener again when options exist, which changes nothing.
    resetButton.setOnClickListener(this);
  }

  /**
   * 目覚まし情報表示メソッド
   * @param dialog
   */
  private void bindAlertState(Dialog dialog) {
    DebugLog.logMethod();

    View entryView = dialog.findViewById(ResourceIds2.alertInfoContent);
    // These values index both prefKeyArray and textViewArray: 0 is the before alert and 1 the
    // after alert.
    int[] prefKeySet = {0, 1};
    // Both rows keep the same column order, and this method reads column 0 (use flag), 2 (reminder
    // flag), 4 (reminder target id), 5 (snooze flag) and 6 (snooze time).
    PrefKey[][] prefKeyArray = {
        {
            PrefKey.BEFORE_ALERT_USE,
            PrefKey.BEFORE_ALERT_TIME,
            PrefKey.BEFORE_ALERT_REMINDER_SET_FLG,
            PrefKey.BEFORE_ALERT_REMINDER_SET_DATA,
            PrefKey.BEFORE_ALERT_REMINDER_TARGET_ID,
            PrefKey.BEFORE_ALERT_SNOOZE_SET_FLG,
            PrefKey.BEFORE_ALERT_SNOOZE_SET_TIME
        },

        {
            PrefKey.AFTER_ALERT_USE,
            PrefKey.AFTER_ALERT_TIME,
            PrefKey.AFTER_ALERT_REMINDER_SET_FLG,
            PrefKey.AFTER_ALERT_REMINDER_SET_DATA,
            PrefKey.AFTER_ALERT_REMINDER_TARGET_ID,
            PrefKey.AFTER_ALERT_SNOOZE_SET_FLG,
            PrefKey.AFTER_ALERT_SNOOZE_SET_TIME
        }
    };

    CustomTextView[] textViewArray = {
        (CustomTextView) entryView.findViewById(ResourceIds2.beforeAlertText),
        (CustomTextView) entryView.findViewById(ResourceIds2.afterAlertText)
    };

    // hiddenFlg[i] becomes true when alert i has a reminder or a snooze option, and a true value
    // makes that alert's option area VISIBLE, not hidden.
    boolean[] hiddenFlg = {false, false};

    AlarmScheduler alarm = new AlarmScheduler(getContext());

    // flg records whether at least one of the two alerts is in use, and chooses between the
    // detailed layout and the not-set message below.
    boolean flg = false;
    // With the main alert off the loop is skipped, flg stays false and only the not-set block at
    // the end runs.
    if (settings.getBoolean(PrefKey.MAIN_ALERT_USE)) {
      for (int i : prefKeySet) {
        if (settings.getBoolean(prefKeyArray[i][0], navigator.isEasyMode(getContext()))) {
          StringBuilder builder = new StringBuilder();
          // A reminder option replaces the empty builder with the formatted reminder line, built
          // from the name resource of the switch type stored under the target id key.
          if (settings.getBoolean(prefKeyArray[i][2])) {
            hiddenFlg[i] = true;
            int number = settings.getInt(prefKeyArray[i][4]);
            int index = alarm.getSwitchType(number).getNameResId();
            String text = navigator.getThemeString(
                getActivity().getTheme(), index);
            builder = new StringBuilder(navigator.formatThemeArgs(getActivity().getTheme(),
                ResourceIds.reminderInfoFormat, new String[]{text}));
          }

          // The snooze line follows the reminder line, with a newline only when a reminder line
          // already exists; both on gives "reminder\nsnooze", snooze only gives "snooze" with no
          // leading newline.
          if (settings.getBoolean(prefKeyArray[i][5])) {
            hiddenFlg[i] = true;
            if (builder.length() > 0) {
              builder.append('\n');
            }
            builder.append(
                navigator.formatThemeArgs(getActivity().getTheme(),
                ResourceIds.snoozeInfoFormat,
                    new String[]{navigator.formatTimeString(
                        settings.getTime(prefKeyArray[i][6]), getContext())}));
          }

          // With neither option the text view is left as it is, and stripTrailingBr is applied
          // only to non-empty text.
          if (!"".equals(builder.toString())) {
            textViewArray[i].setText(
                navigator.stripTrailingBr(builder.toString())
            );
          }
          // Set for any alert whose use flag is on, even one with no options.
          flg = true;
        } else {
          // アラートを使用しない場合
          textViewArray[i].setText(
              navigator.getThemeString(
                  getActivity().getTheme(), ResourceIds.alertUnusedText));
        }
      }
      // フレグが成立（目覚まし情報がセットされていた場合）
      if (flg) {
        // Example: the before alert has a snooze and the after alert has nothing, so the before
        // area becomes VISIBLE and the after area GONE.
        if (hiddenFlg[0]) {
          // 前アラート
          entryView.findViewById(ResourceIds2.beforeAlertOptionArea).setVisibility(View.VISIBLE);
        } else {
          entryView.findViewById(ResourceIds2.beforeAlertOptionArea).setVisibility(View.GONE);
        }

        if (hiddenFlg[1]) {
          // 後アラート
          entryView.findViewById(ResourceIds2.afterAlertOptionArea).setVisibility(View.VISIBLE);
        } else {
          entryView.findViewById(ResourceIds2.afterAlertOptionArea).setVisibility(View.GONE);
        }

        // The reset button appears only when at least one alert has an option; otherwise the
        // noAlertOptionText message is shown and the button hidden.
        if (hiddenFlg[0] || hiddenFlg[1]) {
          entryView.findViewById(ResourceIds2.alertMessageArea).setVisibility(View.GONE);
          resetButton.setVisibility(View.VISIBLE);
          resetButton.setOnClickListener(this);
        } else {
          // 付随する目覚まし情報が無かった場合
          entryView.findViewById(ResourceIds2.alertMessageArea).setVisibility(View.VISIBLE);
          CustomTextView textView
              = (CustomTextView) entryView.findViewById(ResourceIds2.alertMessageText);
          String text = navigator.getThemeString(
              getActivity().getTheme(), ResourceIds.noAlertOptionText);
          textView.setText(text);
          resetButton.setVisibility(View.GONE);
        }

        // Returning here keeps the not-set block below from running in the detailed case.
        return;
      }
    }

    // Reached when the main alert is off or neither alert is in use; it shows alertNotSetText and
    // hides both option areas and the reset button.
    if (!flg) {
      entryView.findViewById(ResourceIds2.alertMessageArea).setVisibility(View.VISIBLE);
      CustomTextView textView
          = (CustomTextView) entryView.findViewById(ResourceIds2.alertMessageText);
      String text = navigator.getThemeString(
          getActivity().getTheme(), ResourceIds.alertNotSetText);
      textView.setText(text);
      entryView.findViewById(ResourceIds2.beforeAlertOptionArea).setVisibility(View.GONE);
      entryView.findViewById(ResourceIds2.afterAlertOptionArea).setVisibility(View.GONE);
      resetButton.setVisibility(View.GONE);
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
    // Reset calls cancelAllAlarms before refreshAlerts, shows a short toast, then sends the result
    // and closes as cancel does.
    if (viewId == ResourceIds2.alertResetButton) {
      AlarmScheduler scheduler = new AlarmScheduler(getContext());
      scheduler.cancelAllAlarms();
      scheduler.refreshAlerts();
      navigator.showShortToast(navigator.getThemeString(getActivity().getTheme(), ResourceIds.alertResetMessage), getContext());

      sendResult();
      dismiss();
    } else if (viewId == ResourceIds2.cancelButton) {
      sendResult();
      dismiss();
    }
  }

  /**
   * 結果送信メソッド
   */
  @Override
  protected void sendResult() {
    DebugLog.logMethod();
    Bundle result = new Bundle();
    // RESULT_CANCELED is the only result this dialog returns, whether from reset, cancel or back.
    result.putInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);
    // With INPUT_ACTIVITY_FLG set, the result goes to the hosting activity's onFragmentResult.
    // Otherwise it goes through getParentFragmentManager().setFragmentResult under the same request key.
    if (getInputArgs().getBoolean("INPUT_ACTIVITY_FLG", false)) {
      ((BaseActivity)getActivity()).onFragmentResult(
          "ALERT_INFO_DIALOG_REQUEST_KEY", result);
    } else {
      getParentFragmentManager().setFragmentResult("ALERT_INFO_DIALOG_REQUEST_KEY", result);
    }
  }

  /**
   * バックキーイベントハンドラー
   * @param dialog
   * @param keyCode {@link KeyEvent#KEYCODE_BACK}
   * @param event キーイベント
   */
  private boolean handleBackKey(DialogInterface dialog,
      int keyCode, KeyEvent event) {
    // Only the back key's up event is consumed; consuming it keeps the dialog's own back handling
    // from cancelling as well, so each press sends one result.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        // back key が押されたときの処理を記述
        sendResult();
        dismiss();

        return true;
      }
    }

    // The down event and any other key are left to the dialog's default handling.
    return false;
  }
}

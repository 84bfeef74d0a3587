/*
 * Shows a paged onboarding dialog whose title, messages and optional images come from
 * Constants.OnBoardingPages, chosen by the integer argument "INPUT_PRIMARY_DATA" and by whether
 * the navigator reports sample mode. onCreateDialog binds the views, loads both id arrays and
 * shows page 0. Each next-button tap advances pageIndex and calls showPage again. Once the index
 * runs past the last message, showPage stores true under the preference key passed as
 * "INPUT_SAVE_PREFERENCE", sends the result and dismisses the dialog.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

/**
 * オンボーディングダイアログクラス
 */
public class OnBoardingDialog extends InputDialogFragment implements OnClickListener {

    private CustomTextView messageText;     //メッセージテキスト
    private ImageView imageView;            //画像
    private CustomButton nextButton;        //次へボタン
    /**
     * Current page. It starts at 0 and only grows, by one step per next-button tap.
     */
    private int pageIndex = 0;              //オンボーディング表示状態
    /**
     * Indexed in step with messageIds. The array may be null, and an entry of 0 means that page
     * shows no image.
     */
    private int[] imageIds;                 //リソースID：画像
    private int[] messageIds;               //リソースID：メッセージ

    /**
     * ダイアログ生成
     */
    public static OnBoardingDialog newInstance() {
        DebugLog.logMethod();

        return new OnBoardingDialog();
    }

    /**
     * ビューを取得する
     */
    private void bindViews(Dialog d) {
        DebugLog.logMethod();

        messageText = d.findViewById(ResourceIds2.onBoardingMessage);
        imageView = d.findViewById(ResourceIds2.onBoardingImage);
        nextButton = d.findViewById(ResourceIds2.nextButton);
        // The dialog itself is the listener, so onClick must check the view id before acting.
        nextButton.setOnClickListener(this);
    }

    /**
     * オンボーディング対象画面表示処理
     */
    private void showPage(final int index) {
        DebugLog.logMethod();

        // messageIds.length sets the page count. For example, with 3 messages, indices 0 to 2 show
        // pages and index 3 finishes the onboarding.
        if (index < messageIds.length) {                //オンボーディング表示
            messageText.setText(navigator.getThemeString(getActivity().getTheme(),
                    messageIds[index]));

            // imageIds is read with the same index, so when it is non-null it must be at least as
            // long as messageIds.
            if (imageIds != null && imageIds[index] != 0) {
                imageView.setVisibility(View.VISIBLE);
                // imageIds holds theme attribute ids, which are resolved against the activity
                // theme into a drawable resource.
                imageView.setImageResource(
                        navigator.resolveThemeAttrResourceId(getActivity().getTheme(), imageIds[index]));

                if (imageView.getDrawable() instanceof AnimationDrawable) {
                    final AnimationDrawable animation =
                            (AnimationDrawable) imageView.getDrawable();

                    // The animation is started from a one-shot global-layout listener so that it
                    // begins once the view is laid out. The listener removes itself so later
                    // layouts do not start it again.
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {

                                @Override
                                public void onGlobalLayout() {
                                    animation.start();

                                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                }
            } else {
                imageView.setVisibility(View.GONE);
            }

            // On the last page the button shows the finish label. The next tap then lands in the
            // else branch.
            if (index == messageIds.length - 1) {
                nextButton.setText(navigator.getThemeString(getActivity().getTheme(),
                        ResourceIds.finishButtonText));
            }
        } else {                                        //オンボーディング表示完了後
            // Completion is recorded under the key supplied by the caller, before the result is
            // sent and the dialog is dismissed.
            settings.putBoolean(
                    (Preferences.PrefKey) getArguments().getSerializable("INPUT_SAVE_PREFERENCE"),
                    true);

            sendResult();
            dismiss();
        }
    }

    /**
     * ダイアログ初期化処理
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();

        Dialog d = super.onCreateDialog(savedInstanceState);
        // This request key must match the one sendResult uses.
        d = super.setContentLayout(LayoutIds.dialogOnBoarding, d, "ON_BOARDING_DIALOG_REQUEST_KEY");

        d = super.setTitleAndReturn(navigator.getThemeString(getActivity().getTheme(),
                Constants.OnBoardingPages.titleAttrId(
                        getArguments().getInt("INPUT_PRIMARY_DATA"))), d);

        bindViews(d);

        // Loaded after bindViews and before showPage, because showPage reads both arrays.
        messageIds =
                Constants.OnBoardingPages.messageAttrIds(
                        getArguments().getInt("INPUT_PRIMARY_DATA"),
                        navigator.isSampleMode(getActivity()));

        imageIds =
                Constants.OnBoardingPages.imageAttrIds(
                        getArguments().getInt("INPUT_PRIMARY_DATA"),
                        navigator.isSampleMode(getActivity()));

        // pageIndex is 0 at creation, so the first page is shown.
        showPage(pageIndex);

        return d;
    }

    /**
     * ボタン押下処理
     */
    @Override
    public void onClick(View btn) {
        DebugLog.logMethod();

        DebugLog.logViewEvent(btn, getContext());

        if (btn.getId() == ResourceIds2.nextButton) {  //次へボタン
            pageIndex++;
            showPage(pageIndex);
        }
    }

    /**
     * 結果送信処理
     */
    @Override
    protected void sendResult() {
        DebugLog.logMethod();

        Bundle params = new Bundle();
        // The bundle carries only RESULT_CANCELED as its result id.
        params.putInt("RETURN_RESULT_ID", Activity.RESULT_CANCELED);

        BaseBundle inputParams = getInputArgs();

        // When the caller set INPUT_ACTIVITY_FLG, the result goes straight to
        // BaseActivity.onFragmentResult. Otherwise it goes through the parent fragment manager,
        // under the same request key in both cases.
        if (inputParams.getBoolean("INPUT_ACTIVITY_FLG", false)
                == true) {

            ((BaseActivity) getActivity()).onFragmentResult(
                    "ON_BOARDING_DIALOG_REQUEST_KEY", params);
        } else {
            getParentFragmentManager().setFragmentResult(
                    "ON_BOARDING_DIALOG_REQUEST_KEY", params);
        }
    }
}

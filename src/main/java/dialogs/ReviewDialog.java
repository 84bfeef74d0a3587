package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.analytics.AnalyticsLogger;
import app.analytics.AppHelper;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.base.BaseActivity;
import app.base.InputDialogFragment;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.Calendar;

/**
 * レビュー依頼ダイアログクラス
 * <p>
 * The easy-mode prompt that asks the user to rate the app; OK starts Google Play's in-app review,
 * and the answer goes out under REVIEW_DIALOG_REQUEST_KEY once the review flow has ended (the
 * alert screen closes on it). Normal mode skips this dialog and starts the review flow at once.
 * <p>
 * The static helpers keep when to ask, over three preferences: REVIEW_DIALOG_DATE, the day from
 * which the prompt is due (set at the end of onboarding and moved on each time it is shown);
 * REVIEW_DIALOG_ALERT_COUNT, the alerts received since it was last shown; and
 * REVIEW_DIALOG_STARTED, set once the review flow was requested, after which it is not asked again.
 */
public class ReviewDialog extends InputDialogFragment implements View.OnClickListener {

    private static final String REQUEST_KEY = "REVIEW_DIALOG_REQUEST_KEY";

    /** Alerts the user has received before the alert screen asks for a review. */
    private static final int ALERTS_BEFORE_REVIEW = 3;

    public static ReviewDialog newInstance() {
        DebugLog.logMethod();
        return new ReviewDialog();
    }

    /**
     * True when the main menu should ask: the review has not been requested and its day has come.
     */
    public static boolean isReviewDue(Context context) {
        DebugLog.logMethod();
        Preferences preferences = new Preferences(context);
        return !preferences.getBoolean(Preferences.PrefKey.REVIEW_DIALOG_STARTED) && isDateReached(preferences);
    }

    /**
     * True when the alert screen should ask: as {@link #isReviewDue}, once enough alerts came in.
     */
    public static boolean shouldShow(Context context) {
        DebugLog.logMethod();
        Preferences preferences = new Preferences(context);
        return isReviewDue(context)
                && preferences.getInt(Preferences.PrefKey.REVIEW_DIALOG_ALERT_COUNT) >= ALERTS_BEFORE_REVIEW;
    }

    /** The main menu asked: the next prompt is due the configured number of days from today. */
    public static void updateLastShown(Context context) {
        DebugLog.logMethod();
        postpone(context);
    }

    /** The alert screen asked: as {@link #updateLastShown}, and the alert count starts again. */
    public static void recordShown(Context context) {
        DebugLog.logMethod();
        postpone(context);
        new Preferences(context).putInt(Preferences.PrefKey.REVIEW_DIALOG_ALERT_COUNT, 0);
    }

    /** The review flow is being started from the main menu; it is not asked for again. */
    public static void markRequested(Context context) {
        DebugLog.logMethod();
        new Preferences(context).putBoolean(Preferences.PrefKey.REVIEW_DIALOG_STARTED, true);
    }

    /** The review flow is being started from the alert screen; it is not asked for again. */
    public static void prepare(Context context) {
        DebugLog.logMethod();
        markRequested(context);
    }

    /**
     * Starts Google Play's in-app review over the given screen (normal mode) and records that it
     * was requested. A failed request is dropped.
     */
    public static void show(Activity activity) {
        DebugLog.logMethod();
        markRequested(activity);
        try {
            ReviewManager manager = ReviewManagerFactory.create(activity);
            manager.requestReviewFlow().addOnCompleteListener(task -> {
                if (task.isSuccessful() && !activity.isFinishing()) {
                    manager.launchReviewFlow(activity, task.getResult());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DebugLog.logMethod();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog = super.setContentLayout(LayoutIds.textDialog, dialog, REQUEST_KEY);
        dialog = super.setTitleAndReturn(
                navigator.getThemeString(requireActivity().getTheme(), ResourceIds.reviewDialogTitle), dialog);
        ((CustomTextView) findView(dialog, ResourceIds2.messageText, CustomTextView.class))
                .setText(navigator.getThemeString(requireActivity().getTheme(), ResourceIds.reviewDialogMessage));
        dialog.findViewById(ResourceIds2.infoArea).setVisibility(View.GONE);
        dialog.findViewById(ResourceIds2.okButton).setOnClickListener(this);
        dialog.findViewById(ResourceIds2.cancelButton).setOnClickListener(this);
        analytics.logEvent(AnalyticsLogger.LogEvent.REVIEW_START_1, 0);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, requireContext());
        int id = view.getId();
        if (id == ResourceIds2.okButton) {
            analytics.logEvent(AnalyticsLogger.LogEvent.REVIEW_BUTTON_2, 1);
            startReview();
        } else if (id == ResourceIds2.cancelButton) {
            analytics.logEvent(AnalyticsLogger.LogEvent.REVIEW_BUTTON_2, 0);
            postResult(Activity.RESULT_CANCELED);
            dismissAllowingStateLoss();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void sendResult() {
        DebugLog.logMethod();
        postResult(Activity.RESULT_CANCELED);
    }

    /**
     * Runs the review flow over the host screen, then answers OK and closes, whether or not Play
     * could show its review card.
     */
    private void startReview() {
        final Activity activity = requireActivity();
        markRequested(activity);
        getDialog().findViewById(ResourceIds2.okButton).setEnabled(false);
        try {
            ReviewManager manager = ReviewManagerFactory.create(activity);
            manager.requestReviewFlow().addOnCompleteListener(task -> {
                if (task.isSuccessful() && !activity.isFinishing()) {
                    ReviewInfo info = task.getResult();
                    manager.launchReviewFlow(activity, info).addOnCompleteListener(flow -> finishReview());
                } else {
                    finishReview();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finishReview();
        }
    }

    private void finishReview() {
        if (!isAdded()) {
            return;
        }
        postResult(Activity.RESULT_OK);
        dismissAllowingStateLoss();
    }

    private void postResult(int resultId) {
        Bundle args = getInputArgs();
        Bundle result = new Bundle();
        result.putInt("RETURN_RESULT_ID", resultId);
        result.putInt("RETURN_BTN_ID", args.getInt("INPUT_BTN_ID"));
        if (args.getBoolean("INPUT_ACTIVITY_FLG", false) && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onFragmentResult(REQUEST_KEY, result);
        } else {
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
        }
    }

    private static boolean isDateReached(Preferences preferences) {
        String date = preferences.getString(Preferences.PrefKey.REVIEW_DIALOG_DATE);
        if (date == null || date.isEmpty()) {
            return false;
        }
        Calendar due = new AppHelper().parseCalendar(date);
        return due != null && !Calendar.getInstance().before(due);
    }

    private static void postpone(Context context) {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, context.getResources().getInteger(DimenIds.review_dialog_days));
        new Preferences(context).putString(Preferences.PrefKey.REVIEW_DIALOG_DATE,
                new AppHelper().formatDateTimeKey(next));
    }
}

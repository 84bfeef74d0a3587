/*
 * Runs the top screen: it lays out the calendar and banner fragments, logs start-up analytics,
 * records the start date and holds a splash view until start-up work finishes. Callers mark that
 * work with beginStartupStep and onStartupStepDone, which share the two-entry pendingLoads array.
 * When both entries are clear, the splash goes away and, on a first launch, at most one follow-up
 * is offered: an alarm permission dialog, a notice dialog or a review prompt. A change of layout
 * class, or leaving multi-window mode, restarts the activity through a fresh intent.
 */
package com.evretor.trashmanagement.display.main_menu;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evretor.trashmanagement.display.calendar.CalendarFragment;
import com.evretor.trashmanagement.display.calendar.CalendarFragment3;

import app.analytics.AnalyticsLogger;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.banner.BannerFragment;
import app.base.BaseActivity;
import app.reminder.AlarmScheduler;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import dialogs.PermissionDialog;
import dialogs.ReviewDialog;
import dialogs.TextDialog;

import com.google.android.gms.tasks.Task;

import java.util.Calendar;

/**
 * トップ画面-Activity
 */
public class MainMenuActivity extends BaseActivity {

	private boolean isStopped = false;
	/**
	 * Set in onCreate from checkNotice. hasStartupFlag comes from showReleaseNotes and, when true,
	 * suppresses the follow-up dialogs.
	 */
	private boolean isFirstLaunch = false;
	private boolean hasStartupFlag = false;
	/**
	 * Holds one flag per start-up step, at index 0 or 1; a flag is true while that step is still
	 * loading.
	 */
	private final boolean[] pendingLoads = {false, false};

	/**
	 * Completion listener for the review flow that ignores its task.
	 */
	private static void discardResult(final Task inResultInfo) {
		/* ignore */
	}

	private void handlePendingResult(final com.google.android.play.core.review.ReviewManager inReviewManager,
			final Task inTask) {
		// The review step runs only when isSuccessful() is true, and the result of the flow task is
		// dropped through discardResult.
		if (inTask.isSuccessful()) {

			// 審査実行
			final com.google.android.play.core.review.ReviewInfo reviewInfo = (com.google.android.play.core.review.ReviewInfo) inTask.getResult();

			final Task flow = inReviewManager.launchReviewFlow(this, reviewInfo);

			flow.addOnCompleteListener(MainMenuActivity::discardResult);
		}
	}

	public void onStartupStepDone(final int inStep) {

		DebugLog.logMethod();

		// inStep must be 0 or 1. For example, after beginStartupStep(0) and beginStartupStep(1),
		// onStartupStepDone(0) leaves index 1 pending and does nothing more; a later
		// onStartupStepDone(1) clears both flags and hides the splash.
		this.pendingLoads[inStep] = false;

		if (!this.pendingLoads[0] && !this.pendingLoads[1]) {

			this.setSplashVisible(false);
			super.hideBottomPanel();
			super.setBottomPanelVisible(false);
			super.animateMenuItem();

			if (!this.hasStartupFlag && this.isFirstLaunch) {

				// The checks run in order and only the first match applies. The permission dialog
				// needs a non-sample mode, a missing alarm permission and alerts turned on. The
				// notice dialog needs a non-sample, non-easy mode and checkAndResetDecemberYear
				// returning true. Otherwise the review prompt is tried.
				if (!this.navigator.isSampleMode(this)
						&& !this.navigator.hasPermission(this,
						Constants.PermissionType.ACCESS_ALARM)
						&& this.settingsStore.getBoolean(Preferences.PrefKey.MAIN_ALERT_USE)) {
					final Bundle args = new Bundle();
					final PermissionDialog dialog = PermissionDialog.newInstance();
					{
						args.putBoolean("CANCEL_FLG_NAME", false);
						args.putInt("INPUT_PRIMARY_DATA", Constants.PermissionType.ACCESS_ALARM.getCode());
						dialog.setArguments(args);

						dialog.showWithInput(this.getSupportFragmentManager(), true);
					}
				} else if (!this.navigator.isSampleMode(this)
						&& !this.navigator.isEasyMode(this)
						&& this.navigator.checkAndResetDecemberYear(this)) {
					final Bundle args = new Bundle();
					final TextDialog dialog = TextDialog.newInstance();
					{
						args.putString("TITLE_NAME",
								this.navigator.getThemeString(this.getTheme(),
										ResourceIds.noticeTitle));
						args.putString("MESSAGE_NAME",
								this.navigator.getThemeString(this.getTheme(),
										ResourceIds.noticeMessage));
						args.putString("INFO_TEXT_NAME",
								this.navigator.getThemeString(this.getTheme(),
										ResourceIds.noticeInfo));
						args.putInt("INFO_MODE_NAME", TextDialog.MessageMode.INFO.code);

						args.putInt("INPUT_BTN_ID", 1);
						args.putBoolean("HTML_FLG_NAME", true);

						args.putBoolean("CANCEL_FLG_NAME", false);

						dialog.setArguments(args);
						dialog.showWithInput(this.getSupportFragmentManager(), true);
					}
				} else {
					try {
						// Any exception from the review path is printed and swallowed, so start-up
						// continues.
						if (ReviewDialog.isReviewDue(this)) {
							ReviewDialog.updateLastShown(this);

							// Easy mode logs 2 and shows ReviewDialog; other modes log 1 and start
							// the review flow instead.
							if (this.navigator.isEasyMode(this)) {
								this.analytics.logEvent(AnalyticsLogger.LogEvent.TOP_BUTTON_4, 2);
								ReviewDialog.newInstance().showWithInput(this.getSupportFragmentManager(), true);
							} else {
								this.analytics.logEvent(AnalyticsLogger.LogEvent.TOP_BUTTON_4, 1);
								ReviewDialog.markRequested(this);

								final com.google.android.play.core.review.ReviewManager reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(this);

								final Task task = reviewManager.requestReviewFlow();
								task.addOnCompleteListener(inTask -> this.handlePendingResult(reviewManager, inTask));
							}
						}
					}catch (Exception inException){
						inException.printStackTrace();
					}
				}

			}
		}
	}

	public void restartActivity() {

		DebugLog.logMethod();

		this.startActivity(this.navigator.new IntentBuilder(this) //
				.build());
		this.finish();
	}

	public void setSplashVisible(final boolean inVisible) {

		DebugLog.logMethod();

		if (inVisible) {
			this.findViewById(ResourceIds2.splashView).setVisibility(View.VISIBLE);
		} else {
			// Hiding the splash animates it out through an AutoTransition, while showing it is
			// immediate; the root is invalidated afterwards in both cases.
			super.beginTransition(new androidx.transition.AutoTransition());
			this.findViewById(ResourceIds2.splashView).setVisibility(View.GONE);
		}

		this.findViewById(ResourceIds2.mainMenuRoot).invalidate();
	}

	public void beginStartupStep(final int inStep) {

		DebugLog.logMethod();

		this.pendingLoads[inStep] = true;

		// The splash shows unless the intent sets MAIN_MENU_SPLASH_FLG to false; in that case the
		// bottom panel is shown instead.
		if (this.getIntent().getBooleanExtra("MAIN_MENU_SPLASH_FLG", true)) {
			this.setSplashVisible(true);
		} else {
			super.showBottomPanel();
			super.setBottomPanelVisible(true);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration inNewConfig) {

		DebugLog.logMethod();

		super.onConfigurationChanged(inNewConfig);

		// isCompact and isTablet hold the layout class the screen was built for. If either no
		// longer matches, the activity rebuilds itself with a new intent rather than adapting in
		// place.
		if (this.systemState.isCompactLayout() != this.isCompact
				|| this.systemState.isTabletLayout() != this.isTablet) {
			this.startActivity(this.navigator.new IntentBuilder(this) //
					.build());
			this.finish();
		}
	}

	@Override
	protected void onCreate(final Bundle inSavedInstanceState) {

		DebugLog.logMethod();

		super.onCreate(inSavedInstanceState);

		// A not-started app has already gone on to onboarding, and this screen is finishing.
		if (this.launchingNext) {
			return;
		}

		super.setContentLayout(LayoutIds.activityMainMenu);
		super.setHeader(Constants.ActivityType.TOP);

		this.isFirstLaunch = super.checkNotice(this);
		if (this.isFirstLaunch) {
			this.hasStartupFlag = super.showReleaseNotes(3);
		}

		// Calendar placement applies only when the layout has a calendar area, and start-up step 0
		// is cleared here.
		if (this.findViewById(ResourceIds2.calendarArea) != null) {

			this.pendingLoads[0] = false;

			// In multi-window mode on a non-tablet layout, only the DOUBLE type shows a calendar,
			// and NONE, SINGLE and SIMPLE clear the area. Otherwise NONE clears the area, SIMPLE
			// uses CalendarFragment3, and SINGLE and DOUBLE use CalendarFragment. The type is read
			// per mode, so easy mode has its own setting.
			if (!this.systemState.isTabletLayout() && this
					.isInMultiWindowMode()) {
				final Constants.CalendarType calendarType = Constants.CalendarType
						.fromCode(this.settingsStore.getIntForMode(Preferences.PrefKey.OVERALL_TOP_CALENDAR_TYPE,
								this.navigator.isEasyMode(this)));

				switch (calendarType) {
					case NONE:
					case SINGLE:
					case SIMPLE:
						((LinearLayout) this.findViewTyped(ResourceIds2.calendarArea, LinearLayout.class)).removeAllViews();
						break;

					case DOUBLE:
						this.navigator.showFragment(ResourceIds2.calendarContainer,
								new CalendarFragment(), this);
						break;

					default:
						break;
				}
			} else {
				final Constants.CalendarType calendarType = Constants.CalendarType
						.fromCode(this.settingsStore.getIntForMode(Preferences.PrefKey.OVERALL_TOP_CALENDAR_TYPE,
								this.navigator.isEasyMode(this)));

				switch (calendarType) {
					case NONE:
						((LinearLayout) this.findViewTyped(ResourceIds2.calendarArea, LinearLayout.class)).removeAllViews();
						break;

					case SIMPLE:
						this.navigator.showFragment(ResourceIds2.calendarContainer,
								new CalendarFragment3(), this);
						break;

					case SINGLE:
					case DOUBLE:
						this.navigator.showFragment(ResourceIds2.calendarContainer,
								new CalendarFragment(), this);
						break;

					default:
						break;
				}
			}
		}

		this.navigator.showFragment(ResourceIds2.bannerContainer, new BannerFragment(), this);

		// The previous start date is read before it is overwritten below, so TOP_START_1 logs the
		// days elapsed since the last launch.
		final Calendar lastStartDate = this.navigator.parseCalendar(
				this.settingsStore.getString(Preferences.PrefKey.LAST_APP_START_DATE));

		this.analytics.logEvent(AnalyticsLogger.LogEvent.TOP_START_1,
				this.analytics.getElapsedDaysBucket(Calendar.getInstance(),
						lastStartDate));

		this.analytics.logEvent(AnalyticsLogger.LogEvent.TOP_START_2,
				this.settingsStore.getInt(Preferences.PrefKey.OVERALL_APP_MODE));

		this.analytics.logEvent(AnalyticsLogger.LogEvent.TOP_START_3,
				this.settingsStore.getInt(Preferences.PrefKey.OVERALL_TOP_LAYOUT_TYPE));

		this.settingsStore.putString(Preferences.PrefKey.LAST_APP_START_DATE,
				this.navigator.formatDateTimeKey(Calendar.getInstance()));

		// Logs 1 for a compact layout and 0 otherwise.
		if (this.systemState.isCompactLayout()) {
			this.analytics.logEvent(AnalyticsLogger.LogEvent.TOP_ORIENTATION_5, 1);
		} else {
			this.analytics.logEvent(AnalyticsLogger.LogEvent.TOP_ORIENTATION_5, 0);
		}

		// The review flow is launched only when applyAnalyticsConsent returns false and no other
		// screen is being launched.
		if (!this.navigator.applyAnalyticsConsent(this) && !this.launchingNext) {
			this.navigator.launchReviewFlow(this, this);
		}
	}

	@Override
	public void onMultiWindowModeChanged(final boolean inIsInMultiWindowMode) {

		super.onMultiWindowModeChanged(inIsInMultiWindowMode);

		// Leaving multi-window mode restarts the screen, so onCreate runs again and picks the
		// calendar for the full window.
		if (!inIsInMultiWindowMode) {
			this.startActivity(this.navigator.new IntentBuilder(this) //
					.build());
			this.finish();
		}
	}

	@Override
	protected void onPause() {

		DebugLog.logMethod();

		super.onPause();
	}

	@Override
	protected void onResume() {

		DebugLog.logMethod();

		super.onResume();

		if (this.isStopped) {
			this.isStopped = false;
		}
	}

	@Override
	protected void onStop() {

		DebugLog.logMethod();

		super.onStop();

		this.isStopped = true;

		// Alerts are rescheduled each time the screen stops, and any failure is rethrown as an
		// unchecked exception.
		try {
			final AlarmScheduler broaderReceiver = new AlarmScheduler(this);
			broaderReceiver.refreshAlerts();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean inHasFocus) {

		DebugLog.logMethod();

		super.onWindowFocusChanged(inHasFocus);
	}
}

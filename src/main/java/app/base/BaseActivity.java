/*
 * Abstract base for the app's screens. It builds the shared frame: toolbar, navigation drawer or
 * tablet side menu, bottom loading panel and ad slot. Navigation, back presses, help pages and ad
 * units are chosen by testing the concrete subclass with instanceof. onCreate runs in a fixed
 * order: it upgrades stored preferences, picks a theme from app mode and text size before
 * super.onCreate, inflates the base layout, then wires the menu for easy mode, tablet layout and
 * the side-menu preference. Subclasses add their own view through setContentLayout, which also
 * starts the ad load. AlertDialogActivity and OptionWidgetHelpActivity skip the shared frame, so
 * view fields stay null for them, while toolbar state is mirrored into
 * BaseApplication.nightModeEnabled.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.analytics.AppHelper;
import app.analytics.AnalyticsLogger;
import app.analytics.Constants.ActivityType;
import app.analytics.Constants.AppModeValue;
import app.analytics.Constants.GuideType;
import app.analytics.Constants.SideMenuLayout;
import app.analytics.Constants.TextSize;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.analytics.SystemStateProvider;

import app.resources.AppStringId;
import app.resources.ColorIds;
import app.resources.DimenId;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import app.model.TrashDatabase;
import app.reminder.AlarmScheduler;
import app.trash.CollectSettingFragment;
import app.trash.SettingEditFragment;
import app.trash.TrashSettingFragment;

import app.trash.menu.HomeMenuFragment;

import app.options.ItemListFragment;
import app.options.OptionListFragment;
import app.options.ReminderSettingsFragment;
import app.options.SettingsFragment;
import app.options.WidgetSettingsFragment;

import com.evretor.trashmanagement.common.base.BaseApplication;
import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.browser.BrowserActivity;
import com.evretor.trashmanagement.display.calendar.CalendarActivity;
import com.evretor.trashmanagement.display.contact.ContactActivity;
import com.evretor.trashmanagement.display.etc.EtcActivity;
import com.evretor.trashmanagement.display.help.HelpActivity;
import com.evretor.trashmanagement.display.image.ImageViewerActivity;
import com.evretor.trashmanagement.display.main_menu.MainMenuActivity;
import com.evretor.trashmanagement.display.on_boarding.OnBoardingActivity;
import com.evretor.trashmanagement.display.option.OptionActivity;
import com.evretor.trashmanagement.display.option.OptionSecondaryActivity;
import com.evretor.trashmanagement.display.option.OptionWidgetHelpActivity;
import com.evretor.trashmanagement.display.push_alert.AlertDialogActivity;
import com.evretor.trashmanagement.display.trash_setting.TrashSettingActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.instantapps.InstantApps;

import dialogs.AlertInfoDialog;
import dialogs.HelpDialog;
import dialogs.OnBoardingDialog;
import dialogs.ReminderFragment;
import dialogs.ReviewDialog;
import dialogs.TextDialog;

import java.util.Calendar;

public abstract class BaseActivity extends AppCompatActivity
		implements View.OnClickListener {

	/** アプリ基本機能クラスのインタフェース */
	protected AppHelper navigator;
	/** アプリ基本設定クラスのインタフェース */
	protected Preferences settingsStore;
	/** 端末情報・言語情報クラスのインタフェース */
	protected SystemStateProvider systemState;
	/** Analytics機能クラスのインタフェース */
	protected AnalyticsLogger analytics;

	/** UI操作用インタフェース */
	private CustomButton menuButton;
	/**
	 * Hidden right after lookup in onCreate; only the easy-mode branch of onCreateOptionsMenu
	 * shows it, and only while isAlertEnabled is true.
	 */
	private CustomButton infoButton;
	private CustomButton toolbarToggleButton;
	/**
	 * The one view whose click listener is registered before the easy-mode branch;
	 * setFloatingButtonVisible toggles it together with the drawer indicator.
	 */
	private ImageButton floatingButton;

	/** システム操作用インタフェース */
	private Toolbar toolbar;
	/**
	 * Menu item with id 3, created hidden in onCreateOptionsMenu; animateMenuItem does nothing
	 * unless it exists and is visible.
	 */
	private MenuItem blinkingMenuItem;
	/**
	 * Stays null when the tablet side menu is used instead of a drawer, and for the two screens
	 * that return early from onCreate; setFloatingButtonVisible checks for null before use.
	 */
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Assigned only near the end of onCreate, so hideKeyboard guards against null for calls made
	 * earlier or on the early-returning screens.
	 */
	private InputMethodManager inputMethodManager;
	/**
	 * Null for AlertDialogActivity and OptionWidgetHelpActivity, which never inflate the base
	 * layout; isDrawerOpen, closeDrawer and lockDrawer dereference it without a check.
	 */
	private DrawerLayout drawerLayout;

	/** 画面共通設定値 */
	protected String subtitle;
	/**
	 * Read from systemState in onCreate and again by loadPreferenceFlags.
	 */
	protected boolean isCompact = false;
	protected boolean isTablet = false;

	/** 画面遷移待ち状態 */
	protected boolean launchingNext = false;
	protected int pendingLayoutId = 0;

	/** 画面レイアウト関連 */
	private LinearLayout bottomPanel;
	/**
	 * Looked up on each loadAds call and read later by loadAd from a global layout callback, so it
	 * must keep pointing at the container that registered the listener.
	 */
	private LinearLayout adContainer;

	/**
	 * Locale wrapping must happen here, before any resource is resolved, so the Preferences
	 * instance is built from the raw incoming context. Only the onboarding screen on a first run,
	 * before a language is chosen, gets the default wrapper; every other case uses wrapForLocale
	 * with FALSE.
	 */
	@Override
	protected void attachBaseContext(Context context) {
		Preferences preferences = new Preferences(context);
		// Example: a fresh install opening OnBoardingActivity has both flags false and gets
		// wrapDefault. After SET_COMPLETION_LANGUAGE is stored, the same screen takes the
		// wrapForLocale path.
		Context wrapped = this instanceof OnBoardingActivity
				&& !preferences.getBoolean(Preferences.PrefKey.STARTED_APP)
				&& !preferences.getBoolean(Preferences.PrefKey.SET_COMPLETION_LANGUAGE)
				? LocaleContextWrapper.wrapDefault(context)
				: LocaleContextWrapper.wrapForLocale(context, Boolean.FALSE);
		super.attachBaseContext(wrapped);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DebugLog.logMethod();
		super.onConfigurationChanged(newConfig);
		// The toolbar and toggle state is restored from the application-wide flag. Ads are
		// reloaded because loadAd sizes the ad from the container's measured size, which a
		// configuration change can alter.
		updateToolbarVisibility(((BaseApplication) getApplication()).nightModeEnabled);
		loadAds();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.logMethod();
		analytics = new AnalyticsLogger(this);
		settingsStore = new Preferences(this);

		navigator = new AppHelper();
		// The stored-preference upgrade runs only for users past onboarding and never on the
		// onboarding screen itself.
		boolean started = settingsStore.getBoolean(Preferences.PrefKey.STARTED_APP);
		boolean onBoarding = this instanceof OnBoardingActivity;
		if (started && !onBoarding) {
			int defaultSetValue = settingsStore.getInt(Preferences.PrefKey.LAST_VERSION_CODE);
			// A stored 0 skips every upgrade step and only records 35, so none of the one-time
			// flags below are set on that path.
			if (defaultSetValue == 0) {
				settingsStore.putInt(Preferences.PrefKey.LAST_VERSION_CODE, 35);
			} else if (defaultSetValue < 35) {
				try {
					if (defaultSetValue <= 9) {
						settingsStore.putBoolean(Preferences.PrefKey.COLLECT_TIME_SETTING_FLG, true);
					}

					if (defaultSetValue <= 17
							&& settingsStore.getBoolean(Preferences.PrefKey.REVIEW_DIALOG_STARTED)
							&& !navigator.isEasyMode(this)) {
						settingsStore.putBoolean(Preferences.PrefKey.REVIEW_DIALOG_STARTED, false);
						ReviewDialog.show(this);
					}
					if (defaultSetValue <= 19) {
						settingsStore.putBoolean(Preferences.PrefKey.SET_COMPLETION_LANGUAGE, true);
					}

					// Storing 35 ends the upgrade for later launches. Raising
					// RELEASE_NOTES_DISPLAY_FLG makes the next showReleaseNotes call show its
					// dialog once.
					settingsStore.putInt(Preferences.PrefKey.LAST_VERSION_CODE, 35);
					settingsStore.putBoolean(Preferences.PrefKey.RELEASE_NOTES_DISPLAY_FLG, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The theme must be applied before super.onCreate and setContentView so that inflated
		// views pick up its text sizes and styles.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);

		systemState = new SystemStateProvider(this);
		isCompact = systemState.isCompactLayout();
		isTablet = systemState.isTabletLayout();

		// These two screens return here without the base layout. Every view field and drawerLayout
		// stays null for them, and later methods guard or skip them by type.
		boolean specialScreen = this instanceof AlertDialogActivity
				|| this instanceof OptionWidgetHelpActivity;
		if (specialScreen) {
			return;
		}

		setContentView(LayoutIds.baseLayout);
		floatingButton = findViewById(ResourceIds2.floatingButton);
		floatingButton.setOnClickListener(this);
		menuButton = findViewById(ResourceIds2.helpButton);
		infoButton = findViewById(ResourceIds2.alertInfoButton);
		toolbarToggleButton = findViewById(ResourceIds2.toolbarToggleButton);
		infoButton.setVisibility(View.GONE);
		// Delayed transitions on the root animate the visibility changes made just below, such as
		// the toolbar setup.
		TransitionManager.beginDelayedTransition(
				findViewById(ResourceIds2.rootLayout),
				new androidx.transition.AutoTransition());
		toolbar = findViewById(ResourceIds2.toolbar);
		setSupportActionBar(toolbar);
		updateToolbarVisibility(((BaseApplication) getApplication()).nightModeEnabled);

		drawerLayout = findViewById(ResourceIds2.drawerLayout);
		CustomButton navigationButton = findViewById(ResourceIds2.navigationButton);
		HomeMenuFragment menuFragment = new HomeMenuFragment();
		Bundle args = new Bundle();
		// The menu fragment receives this screen's index from getNavigationIndex under
		// "INPUT_ENABLED_ID".
		args.putInt("INPUT_ENABLED_ID", getNavigationIndex());

		// Three layouts are possible. Easy mode uses the drawer driven by the custom navigation
		// button. Standard mode on a tablet with a non-NORMAL side-menu type shows a fixed side
		// menu with the drawer locked. Anything else uses the drawer with a toolbar hamburger
		// icon.
		if (navigator.isEasyMode(this)) {
			navigationButton.setOnClickListener(this);
			menuButton.setOnClickListener(this);
			infoButton.setOnClickListener(this);
			args.putBoolean("INPUT_TEXT_FLG", true);
			menuFragment.setArguments(args);
			navigator.showFragment(ResourceIds2.drawerMenuContainer, menuFragment, this);
			findViewById(ResourceIds2.sideMenuContainer).setVisibility(View.GONE);
			if (systemState.isTabletLayout()) {
				findViewById(ResourceIds2.sideMenuFrame).setVisibility(View.GONE);
			}

			// This toggle is built without the toolbar, so it draws no toolbar icon. Instead, the
			// open and close callbacks swap the navigation button's text between two theme
			// strings.
			drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
					AppStringId.drawerOpenDescription, AppStringId.drawerCloseDescription) {
				@Override
				public void onDrawerOpened(View view) {
					DebugLog.logMethod();
					super.onDrawerOpened(view);
					hideKeyboard();
					CustomButton navigation = findViewTyped(ResourceIds2.navigationButton, CustomButton.class);
					navigation.setText(navigator.getThemeString(getTheme(), ResourceIds.drawerClosedButtonText));
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					DebugLog.logMethod();
					super.onDrawerClosed(drawerView);
					hideKeyboard();
					CustomButton navigation = findViewTyped(ResourceIds2.navigationButton, CustomButton.class);
					navigation.setText(navigator.getThemeString(getTheme(), ResourceIds.drawerOpenedButtonText));
				}
			};
			drawerLayout.addDrawerListener(drawerToggle);
		} else {
			navigationButton.setVisibility(View.GONE);
			toolbarToggleButton.setOnClickListener(this);
			menuButton.setOnClickListener(this);
			SideMenuLayout layoutType = SideMenuLayout.fromCode(
					settingsStore.getInt(Preferences.PrefKey.OVERALL_SIDE_MENU_LAYOUT_TYPE));

			// "INPUT_TEXT_FLG" is true only for the TEXT side-menu type and false for any other
			// non-NORMAL type.
			if (systemState.isTabletLayout() && layoutType != SideMenuLayout.NORMAL) {
				if (layoutType == SideMenuLayout.TEXT) {
					args.putBoolean("INPUT_TEXT_FLG", true);
				} else {
					args.putBoolean("INPUT_TEXT_FLG", false);
				}
				menuFragment.setArguments(args);
				navigator.showFragment(ResourceIds2.sideMenuContainer, menuFragment, this);
				findViewById(ResourceIds2.drawerMenuContainer).setVisibility(View.GONE);
				// Locking the drawer closed stops it being swiped open while the fixed side menu
				// shows the same fragment.
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			} else {
				args.putBoolean("INPUT_TEXT_FLG", true);
				menuFragment.setArguments(args);
				navigator.showFragment(ResourceIds2.drawerMenuContainer, menuFragment, this);
				findViewById(ResourceIds2.sideMenuContainer).setVisibility(View.GONE);
				if (systemState.isTabletLayout()) {
					findViewById(ResourceIds2.sideMenuFrame).setVisibility(View.GONE);
				}
				navigationButton.setOnClickListener(this);
				// Title and up arrow are hidden so the toolbar's navigation slot holds only the
				// drawer toggle icon.
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);

				drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
						toolbar, AppStringId.drawerOpenDescription, AppStringId.drawerCloseDescription) {
					@Override
					public void onDrawerStateChanged(int newState) {
						DebugLog.logMethod();
					}

					@Override
					public void onDrawerSlide(View drawerView, float slideOffset) {
						DebugLog.logMethod();
						super.onDrawerSlide(drawerView, slideOffset);
					}

					@Override
					public void onDrawerOpened(View view) {
						DebugLog.logMethod();
						super.onDrawerOpened(view);
						hideKeyboard();
					}

					@Override
					public void onDrawerClosed(View drawerView) {
						DebugLog.logMethod();
						super.onDrawerClosed(drawerView);
						hideKeyboard();
					}
				};

				// The arrow icon gets the same menuIconColor tint with SRC_IN that
				// onCreateOptionsMenu applies to the toolbar action icons.
				androidx.appcompat.graphics.drawable.DrawerArrowDrawable arrowDrawable = new androidx.appcompat.graphics.drawable.DrawerArrowDrawable(this);
				int color = ResourcesCompat.getColor(
						getResources(), ColorIds.menuIconColor, getTheme());
				arrowDrawable.setTint(color);
				arrowDrawable.setTintMode(PorterDuff.Mode.SRC_IN);
				drawerToggle.setDrawerArrowDrawable(arrowDrawable);
				drawerToggle.setDrawerIndicatorEnabled(true);
				drawerLayout.addDrawerListener(drawerToggle);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				// syncState matches the indicator to the drawer's current open or closed state
				// after the listener is attached.
				drawerToggle.syncState();
			}
		}

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// setBottomPanel ignores null, so a layout without bottomPanel leaves the field unchanged.
		setBottomPanel(findViewTyped(ResourceIds2.bottomPanel, LinearLayout.class));
		// When isProVersion is true, the help and info buttons are hidden, a pulsing install
		// button is shown, and INSTANT_MODE_APP is stored as true.
		if (navigator.isProVersion(this)) {
			menuButton.setVisibility(View.GONE);
			infoButton.setVisibility(View.GONE);
			CustomButton pulseButton = findViewById(ResourceIds2.installButton);
			pulseButton.setVisibility(View.VISIBLE);
			pulseButton.setOnClickListener(this);
			pulseButton.startPulse();
			settingsStore.putBoolean(Preferences.PrefKey.INSTANT_MODE_APP, true);
		}
		// Any screen except onboarding and the two option screens is redirected to onboarding when
		// the app has not started or shouldShowInstantMode is true; in the latter case all
		// preferences are reset first. finish only schedules the close, so the checks below still
		// run in this call.
		if (!onBoarding
				&& !(this instanceof OptionActivity)
				&& !(this instanceof OptionSecondaryActivity)
				&& (!settingsStore.getBoolean(Preferences.PrefKey.STARTED_APP)
					|| navigator.shouldShowInstantMode(this))) {
			if (navigator.shouldShowInstantMode(this)) {
				settingsStore.reset();
			}
			AppHelper.IntentFactory intentFactory = navigator.new IntentFactory(this);
			launchingNext = true;
			startActivity(intentFactory.onBoardingIntent());
			finish();
		}
		// Browser and image viewer are refused in easy mode. The user gets a toast and is sent to
		// the main menu.
		boolean subScreen = this instanceof BrowserActivity
				|| this instanceof ImageViewerActivity;
		if (subScreen && navigator.isEasyMode(this)) {
			navigator.showShortToast(navigator.getThemeString(getTheme(), ResourceIds.unavailableInEasyModeMessage), this);
			AppHelper.IntentFactory intentFactory = navigator.new IntentFactory(this);
			launchingNext = true;
			startActivity(intentFactory.mainMenuIntent());
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		DebugLog.logMethod();
		// When isProVersion is true, the toolbar gets no action items at all, and item lookups by
		// id elsewhere find nothing.
		if (navigator.isProVersion(this)) {
			return true;
		}
		// Easy mode adds no toolbar items; only the info button's visibility is updated from
		// isAlertEnabled.
		if (navigator.isEasyMode(this)) {
			if (isAlertEnabled()) {
				infoButton.setVisibility(View.VISIBLE);
			} else {
				infoButton.setVisibility(View.GONE);
			}
		} else {
			infoButton.setVisibility(View.GONE);

			// Item ids 1, 2, 3 and 0 are what onOptionsItemSelected switches on. hideAlertMenuItem
			// removes id 1, and updateToolbarVisibility looks up id 2.
			MenuItem alertNotice = menu.add(0, 1, Menu.NONE,
					navigator.getThemeString(getTheme(), ResourceIds.alertInfoMenuTitle));
			Drawable notice = ContextCompat.getDrawable(this, DrawableRes.alertIcon);
			int color = ResourcesCompat.getColor(getResources(), ColorIds.menuIconColor, getTheme());
			notice.setTint(color);
			PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
			notice.setTintMode(mode);
			alertNotice.setIcon(notice);
			alertNotice.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			// The alert item is kept but hidden when no alert is set up or on onboarding, so
			// hideAlertMenuItem can still remove it by id.
			if (!isAlertEnabled() || this instanceof OnBoardingActivity) {
				alertNotice.setVisible(false);
			}

			MenuItem trash = menu.add(0, 2, Menu.NONE,
					navigator.getThemeString(getTheme(), ResourceIds.hideToolbarMenuTitle));
			Drawable trashIcon = ContextCompat.getDrawable(this, DrawableRes.hideToolbarIcon);
			trashIcon.setTint(color);
			trashIcon.setTintMode(mode);
			trash.setIcon(trashIcon);
			trash.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			blinkingMenuItem = menu.add(0, 3, Menu.NONE,
					navigator.getThemeString(getTheme(), ResourceIds.reminderMenuTitle));
			Drawable voice = ContextCompat.getDrawable(this, DrawableRes.reminderIcon);
			voice.setTint(color);
			voice.setTintMode(mode);
			blinkingMenuItem.setIcon(voice);
			blinkingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			// The reminder item is created hidden.
			blinkingMenuItem.setVisible(false);

			MenuItem help = menu.add(0, 0, Menu.NONE,
					navigator.getThemeString(getTheme(), ResourceIds.helpMenuTitle));
			Drawable helpIcon = ContextCompat.getDrawable(this, DrawableRes.helpIcon);
			helpIcon.setTint(color);
			helpIcon.setTintMode(mode);
			help.setIcon(helpIcon);
			help.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (this instanceof OnBoardingActivity) {
				help.setVisible(false);
				menuButton.setVisibility(View.GONE);
				infoButton.setVisibility(View.GONE);
			}

			// This runs again after the items exist, so item 2 follows the multi-window state;
			// updateToolbarVisibility only touches item 2 once the menu has at least two items.
			updateToolbarVisibility(((BaseApplication) getApplication()).nightModeEnabled);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		DebugLog.logMethod();
		super.onDestroy();
		// Hiding the bottom panel here leaves it gone if the view is reused while the activity is
		// torn down.
		hideBottomPanel();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		DebugLog.logMethod();
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is handled on key up; handleBackPress always returns false, so the event is
				// also passed on as not handled.
				return handleBackPress();
			default:
				return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		DebugLog.logMethod();
		super.onMultiWindowModeChanged(isInMultiWindowMode);
		// The new multi-window state is passed as useCompactLayout. Entering multi-window hides
		// the toolbar and shows the toggle; leaving it shows the toolbar again.
		updateToolbarVisibility(isInMultiWindowMode);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		DebugLog.logMethod();
		switch (item.getItemId()) {
			case 0:
				showPrimaryFragment();
				break;
			case 1:
				AlertInfoDialog.newInstance().showWithInput(getSupportFragmentManager(), true);
				break;
			case 2:
				// Example: outside multi-window, updateToolbarVisibility(true) falls into its last
				// branch and shows the toolbar again right after this line hid it. In multi-window
				// it stays hidden and the toggle button appears.
				toolbar.setVisibility(View.GONE);
				navigator.showToast(
						navigator.getThemeString(getTheme(), ResourceIds.toolbarHiddenMessage),
						1,
						this);
				updateToolbarVisibility(true);
				break;
			case 3:
				// Opening the reminder dialog is logged as TOP_BUTTON_4 with value 0; the install
				// button logs the same event with value 3.
				analytics.logEvent(AnalyticsLogger.LogEvent.TOP_BUTTON_4, 0);
				ReminderFragment.newInstance().showWithInput(getSupportFragmentManager(), true);
				break;
		}
		return true;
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
	}

	@Override
	protected void onStart() {
		DebugLog.logMethod();
		super.onStart();
	}

	/**
	 * Touches that no view consumed close the keyboard on the normal screens. The result is always
	 * false, whatever super returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DebugLog.logMethod();
		super.onTouchEvent(event);
		boolean handledByAlert = this instanceof AlertDialogActivity
				|| this instanceof OptionWidgetHelpActivity;
		if (handledByAlert) {
			return false;
		}
		hideKeyboard();
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		DebugLog.logMethod();
		super.onWindowFocusChanged(hasFocus);
	}

	protected void setFloatingButtonVisible(boolean visible) {
		DebugLog.logMethod();
		if (visible) {
			// beginDelayedTransition records the state at the time of the call. When showing, the
			// transition starts before the change; when hiding, it starts after it.
			beginTransition(new androidx.transition.AutoTransition());
			floatingButton.setVisibility(View.VISIBLE);
		} else {
			floatingButton.setVisibility(View.GONE);
			beginTransition(new androidx.transition.AutoTransition());
		}
		floatingButton.invalidate();

		// The drawer indicator is disabled while the floating button is shown and enabled again
		// when it is hidden; syncState then redraws it.
		if (drawerToggle != null) {
			if (visible) {
				drawerToggle.setDrawerIndicatorEnabled(false);
			} else {
				drawerToggle.setDrawerIndicatorEnabled(true);
			}
			drawerToggle.syncState();
		}

		// The title layout is always forced visible, whichever way the button changed.
		findViewById(ResourceIds2.titleLayout).invalidate();
		findViewById(ResourceIds2.titleLayout).setVisibility(View.VISIBLE);
	}

	/**
	 * The result is true only when MAIN_ALERT_USE is on and at least one of the before or after
	 * sides has its USE flag on plus either its reminder or its snooze flag. Only columns 0, 2 and
	 * 5 of each key row are read. Example: main on, before-USE on with only the snooze flag set,
	 * after-USE off gives flags {true, false} and enabled true, so the result is true.
	 */
	private boolean isAlertEnabled() {
		boolean shouldShowAlert = false;
		DebugLog.logMethod();
		Preferences.PrefKey[][] keys = {
				{
						Preferences.PrefKey.BEFORE_ALERT_USE,
						Preferences.PrefKey.BEFORE_ALERT_TIME,
						Preferences.PrefKey.BEFORE_ALERT_REMINDER_SET_FLG,
						Preferences.PrefKey.BEFORE_ALERT_REMINDER_SET_DATA,
						Preferences.PrefKey.BEFORE_ALERT_REMINDER_TARGET_ID,
						Preferences.PrefKey.BEFORE_ALERT_SNOOZE_SET_FLG,
						Preferences.PrefKey.BEFORE_ALERT_SNOOZE_SET_TIME
				},
				{
						Preferences.PrefKey.AFTER_ALERT_USE,
						Preferences.PrefKey.AFTER_ALERT_TIME,
						Preferences.PrefKey.AFTER_ALERT_REMINDER_SET_FLG,
						Preferences.PrefKey.AFTER_ALERT_REMINDER_SET_DATA,
						Preferences.PrefKey.AFTER_ALERT_REMINDER_TARGET_ID,
						Preferences.PrefKey.AFTER_ALERT_SNOOZE_SET_FLG,
						Preferences.PrefKey.AFTER_ALERT_SNOOZE_SET_TIME
				}
		};
		boolean[] flags = {false, false};
		if (settingsStore.getBoolean(Preferences.PrefKey.MAIN_ALERT_USE)) {
			boolean enabled = false;
			for (int i = 0; i < 2; i++) {
				// The USE flag defaults to the easy-mode state, so a missing key counts as on in
				// easy mode.
				if (settingsStore.getBoolean(keys[i][0], navigator.isEasyMode(this))) {
					if (settingsStore.getBoolean(keys[i][2])) {
						flags[i] = true;
					}
					if (settingsStore.getBoolean(keys[i][5])) {
						flags[i] = true;
					}
					enabled = true;
				}
			}
			if (enabled && (flags[0] || flags[1])) {
				shouldShowAlert = true;
			}
		}
		return shouldShowAlert;
	}

	/**
	 * The steps run in priority order. A visible bottom panel without its cancel row swallows
	 * back. With the cancel row, it clicks cancel and carries on. Then the two dialog-style
	 * screens do nothing, onboarding and the main menu finish, and an open drawer just closes.
	 * Otherwise the screen named by "INTENT_BEFORE_DISPLAY_ID" is opened, or the main menu, and
	 * this one finishes.
	 */
	private boolean handleBackPress() {
		DebugLog.logMethod();
		if (isBottomPanelVisible()) {
			if (!isBottomPanelAdVisible()) {
				return false;
			}
			bottomPanel.findViewById(ResourceIds2.bottomPanelCancelButton).performClick();
		}
		if (this instanceof AlertDialogActivity || this instanceof OptionWidgetHelpActivity) {
			return false;
		}
		if (this instanceof OnBoardingActivity) {
			finish();
			return false;
		}
		if (isDrawerOpen()) {
			closeDrawer();
			return false;
		}
		if (this instanceof MainMenuActivity) {
			finish();
			return false;
		}

		AppHelper.IntentFactory intentFactory = navigator.new IntentFactory(this);
		Intent intent;
		// The extra holds an ActivityType written by whichever screen launched this one; when it
		// is absent, the type checks below decide the target.
		ActivityType previous = (ActivityType) getIntent().getSerializableExtra("INTENT_BEFORE_DISPLAY_ID");
		if (previous != null) {
			switch (previous) {
				case TOP:
					intent = intentFactory.mainMenuIntent();
					break;
				case TRASH_LIST:
					intent = intentFactory.trashSettingIntentDefault();
					break;
				case CALENDAR:
					intent = intentFactory.calendarIntent();
					break;
				case CONTACT:
					intent = intentFactory.contactIntent();
					break;
				case SETTING_HP:
					// The option screen is reopened in mode 4 for SETTING_HP and mode 5 for
					// SETTING_FILE, with no extra data.
					intent = intentFactory.optionIntentWithMode(4, null);
					break;
				case SETTING_FILE:
					intent = intentFactory.optionIntentWithMode(5, null);
					break;
				default:
					intent = intentFactory.mainMenuIntent();
			}
		} else if (this instanceof TrashSettingActivity) {
			intent = intentFactory.mainMenuIntent();
		} else if (this instanceof CalendarActivity) {
			intent = intentFactory.mainMenuIntent();
		} else if (this instanceof BrowserActivity) {
			intent = intentFactory.mainMenuIntent();
		} else if (this instanceof ImageViewerActivity) {
			intent = intentFactory.mainMenuIntent();
		} else if (this instanceof OptionActivity) {
			intent = intentFactory.mainMenuIntent();
		} else {
			intent = intentFactory.mainMenuIntent();
		}

		startActivity(intent);
		finish();
		return false;
	}

	/**
	 * The help page comes from the screen type and, for trash settings and options, from the
	 * fragment currently in the container. helpPage starts at 0, and 0 is what is sent when an
	 * options fragment or list mode matches no case.
	 */
	private void showPrimaryFragment() {
		DebugLog.logMethod();
		int helpPage = 0;
		if (this instanceof MainMenuActivity) {
			helpPage = HelpDialog.helpMainMenu;
		} else if (this instanceof TrashSettingActivity) {
			if (getSupportFragmentManager().findFragmentById(ResourceIds2.trashSettingFragmentContainer) instanceof CollectSettingFragment) {
				helpPage = HelpDialog.helpTrashSettingList;
			} else if (getSupportFragmentManager().findFragmentById(ResourceIds2.trashSettingFragmentContainer) instanceof TrashSettingFragment) {
				helpPage = HelpDialog.helpTrashSettingTogetherSelect;
			} else if (((SettingEditFragment) getSupportFragmentManager().findFragmentById(ResourceIds2.trashSettingFragmentContainer)).isListVisible()) {
				helpPage = HelpDialog.helpTrashSettingTogetherCommit;
			} else {
				helpPage = HelpDialog.helpTrashSettingDetail;
			}
		} else if (this instanceof CalendarActivity) {
			helpPage = HelpDialog.helpCalendar;
		} else if (this instanceof BrowserActivity) {
			helpPage = HelpDialog.helpBrowser;
		} else if (this instanceof ImageViewerActivity) {
			helpPage = HelpDialog.helpImage;
		} else if (this instanceof ContactActivity) {
			helpPage = HelpDialog.helpContact;
		} else if (this instanceof OptionActivity) {
			if (getSupportFragmentManager().findFragmentById(ResourceIds2.optionFragmentContainer) instanceof OptionListFragment) {
				helpPage = HelpDialog.helpSettingList;
			} else if (getSupportFragmentManager().findFragmentById(ResourceIds2.optionFragmentContainer) instanceof SettingsFragment) {
				helpPage = HelpDialog.helpSettingApp;
			} else if (getSupportFragmentManager().findFragmentById(ResourceIds2.optionFragmentContainer) instanceof ReminderSettingsFragment) {
				helpPage = HelpDialog.helpSettingAlert;
			} else if (getSupportFragmentManager().findFragmentById(ResourceIds2.optionFragmentContainer) instanceof WidgetSettingsFragment) {
				helpPage = HelpDialog.helpSettingWidget;
			} else if (getSupportFragmentManager().findFragmentById(ResourceIds2.optionFragmentContainer) instanceof ItemListFragment) {
				switch (((ItemListFragment) getSupportFragmentManager().findFragmentById(ResourceIds2.optionFragmentContainer)).getListMode()) {
					case URL_LIST_MODE:
						helpPage = HelpDialog.helpSettingHp;
						break;
					case FILE_LIST_MODE:
						helpPage = HelpDialog.helpSettingFile;
						break;
					case CONTACT_LIST_MODE:
						helpPage = HelpDialog.helpSettingContact;
						break;
					case REMINDER_LIST_MODE:
						helpPage = HelpDialog.helpSettingReminder;
						break;
				}
			}
		} else if (this instanceof HelpActivity) {
			helpPage = HelpDialog.helpHelp;
		} else if (this instanceof EtcActivity) {
			helpPage = HelpDialog.helpEtc;
		} else {
			helpPage = HelpDialog.helpMainMenu;
		}

		Bundle args = new Bundle();
		HelpDialog dialog = HelpDialog.newInstance();
		// The chosen page travels to HelpDialog under "INPUT_PRIMARY_DATA", the same key
		// checkAndShowNotice uses for OnBoardingDialog.
		args.putInt("INPUT_PRIMARY_DATA", helpPage);
		dialog.setArguments(args);
		dialog.showWithInput(getSupportFragmentManager(), true);
	}

	/** 画面ごとの広告ユニットIDを取得 */
	private String getAdUnitId() {
		// Option, help, etc and any unlisted screen all share adUnitIdOther; AlertDialogActivity
		// has its own unit.
		DebugLog.logMethod();
		if (this instanceof MainMenuActivity) {
			return getString(AppStringId.adUnitIdMainMenu);
		}
		if (this instanceof TrashSettingActivity) {
			return getString(AppStringId.adUnitIdTrashSetting);
		}
		if (this instanceof CalendarActivity) {
			return getString(AppStringId.adUnitIdCalendar);
		}
		if (this instanceof BrowserActivity) {
			return getString(AppStringId.adUnitIdBrowser);
		}
		if (this instanceof ImageViewerActivity) {
			return getString(AppStringId.adUnitIdImageViewer);
		}
		if (this instanceof ContactActivity) {
			return getString(AppStringId.adUnitIdContact);
		}
		if (this instanceof AlertDialogActivity) {
			return getString(AppStringId.adUnitIdAlertDialog);
		}
		if (this instanceof OptionActivity) {
			return getString(AppStringId.adUnitIdOther);
		}
		if (this instanceof HelpActivity) {
			return getString(AppStringId.adUnitIdOther);
		}
		if (this instanceof EtcActivity) {
			return getString(AppStringId.adUnitIdOther);
		}
		return getString(AppStringId.adUnitIdOther);
	}

	protected void closeDrawer() {
		DebugLog.logMethod();
		// The drawer closes only when isDrawerOpen reports it open, so calling this with the
		// drawer closed does nothing.
		if (isDrawerOpen()) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
	}

	public void hideBottomPanel() {
		DebugLog.logMethod();
		setBottomPanelVisible(false);
	}

	public void hideKeyboard() {
		DebugLog.logMethod();
		// The manager is null before onCreate assigns it and on the two early-returning screens;
		// the method then does nothing.
		if (inputMethodManager != null) {
			View contentView = findViewById(ResourceIds2.rootLayout);
			// When a WebView holds focus, the keyboard is left alone. Otherwise it is hidden and
			// focus moves to the root, so no text field keeps it.
			if (!(contentView.findFocus() instanceof WebView)) {
				inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				contentView.requestFocus();
			}
		}
	}

	/**
	 * Subclasses call this after onCreate to add their layout at index 0 of contentLayout, filling
	 * it, and to start the ad load. It needs the base layout, so the two dialog-style screens
	 * cannot use it.
	 */
	protected void setContentLayout(int layoutId) {
		DebugLog.logMethod();
		((LinearLayout) findViewById(ResourceIds2.contentLayout)).addView(
				getLayoutInflater().inflate(layoutId, null),
				0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// navigator is replaced with a new AppHelper here, so any state held by the earlier
		// instance is dropped.
		navigator = new AppHelper();
		loadAds();
	}

	protected boolean hasPendingNotice() {
		DebugLog.logMethod();
		// This runs the same check as checkNotice without showing the dialog. False means the
		// current screen's notice has not been dismissed yet.
		return checkAndShowNotice(this, false);
	}

	protected boolean isDrawerOpen() {
		DebugLog.logMethod();
		return drawerLayout.isDrawerOpen(Gravity.START);
	}

	public void onFragmentResult(String requestKey, Bundle result) {
		DebugLog.logMethod();
		switch (requestKey) {
			case "REVIEW_DIALOG_REQUEST_KEY":
				break;
			case "ALERT_INFO_DIALOG_REQUEST_KEY":
				// A closed alert-info dialog triggers removal of the alert item if alerts are now
				// off; review results are ignored.
				hideAlertMenuItem();
				break;
			default:
		}
	}

	public void navigateTo(int destinationId) {
		DebugLog.logMethod();
		Intent intent = new Intent();
		AppHelper.IntentFactory intentFactory = navigator.new IntentFactory(this);
		boolean finishCurrent = false;
		// The code comes from the menu fragment and is mapped through ActivityType.fromCode. Each
		// case builds the target intent and finishes this screen, except LICENCE, which opens on
		// top of it.
		ActivityType type = ActivityType.fromCode(destinationId);
		switch (type) {
			case TOP:
				intent = intentFactory.mainMenuIntent();
				finishCurrent = true;
				break;
			case TRASH_LIST:
				intent = intentFactory.trashSettingIntentDefault();
				finishCurrent = true;
				break;
			case CALENDAR:
				intent = intentFactory.calendarIntent();
				finishCurrent = true;
				break;
			case CONTACT:
				intent = intentFactory.contactIntent();
				finishCurrent = true;
				break;
			case BROWSER:
				intent = intentFactory.browserIntent();
				finishCurrent = true;
				break;
			case IMAGE:
				intent = intentFactory.imageViewerIntent();
				finishCurrent = true;
				break;
			case SETTING_LIST:
				intent = intentFactory.optionIntent(0);
				finishCurrent = true;
				break;
			case HELP:
				intent = intentFactory.helpIntent();
				finishCurrent = true;
				break;
			case ETC:
				intent = intentFactory.etcIntent();
				finishCurrent = true;
				break;
			case LICENCE:
				intent = intentFactory.licenseIntent();
				break;
			default:
				finishCurrent = true;
		}
		// The drawer closes before leaving, so a kept screen such as the one under the licence
		// screen is not left with it open.
		closeDrawer();
		startActivity(intent);
		if (finishCurrent) {
			finish();
		}
	}

	protected void loadPreferenceFlags() {
		DebugLog.logMethod();
		// Layout flags are re-read from systemState for subclasses that need them refreshed after
		// a change.
		isCompact = systemState.isCompactLayout();
		isTablet = systemState.isTabletLayout();
	}

	/**
	 * The drawer is locked closed and both menu containers are hidden, leaving the screen without
	 * navigation menus.
	 */
	protected void lockDrawer() {
		DebugLog.logMethod();
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		closeDrawer();
		findViewById(ResourceIds2.sideMenuContainer).setVisibility(View.GONE);
		findViewById(ResourceIds2.drawerMenuContainer).setVisibility(View.GONE);
		if (systemState.isTabletLayout()) {
			findViewById(ResourceIds2.sideMenuFrame).setVisibility(View.GONE);
		}
	}

	protected void hideAdContainer() {
		DebugLog.logMethod();
		findViewById(ResourceIds2.adContainer).setVisibility(View.GONE);
	}

	public void setBottomPanel(LinearLayout bottom) {
		DebugLog.logMethod();
		// A null argument keeps the current panel, so the loading-panel methods keep working on
		// the last one set.
		if (bottom != null) {
			bottomPanel = bottom;
		}
	}

	protected void loadAds() {
		DebugLog.logMethod();
		// Onboarding and the browser never show ads; their container is simply hidden.
		if (this instanceof OnBoardingActivity || this instanceof BrowserActivity) {
			hideAdContainer();
		} else {
			adContainer = findViewById(ResourceIds2.adContainer);
			// Ads load only after the user has unlocked the device and while a network is active.
			// Otherwise nothing is registered and the slot stays empty.
			if (((UserManager) getSystemService(Context.USER_SERVICE)).isUserUnlocked()) {
				if (adContainer != null && systemState.hasActiveNetwork()) {
					// Loading waits for layout because loadAd sizes the ad from the container. The
					// listener removes itself only once loadAd returns true, so it retries on each
					// layout pass. Each call to loadAds adds another listener.
					adContainer.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									if (loadAd()) {
										adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
									}
								}
							});
				}
			}
		}
	}

	public void hideAlertMenuItem() {
		DebugLog.logMethod();
		// Item 1 and the info button are dropped only when isAlertEnabled is now false.
		if (!isAlertEnabled()) {
			toolbar.getMenu().removeItem(1);
			infoButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Deletes a trash entry, for the trash list and for every screen whose trash info dialog
	 * deletes one. Alarms are cancelled before the row is deleted, and refreshAlerts runs after
	 * it, so alerts are rebuilt from the remaining records.
	 */
	public void deleteTrash(int id) {
		DebugLog.logMethod();
		AlarmScheduler alarms = new AlarmScheduler(this);
		// All alarms are cancelled only when some reminder or snooze is set, and the alert menu
		// item is updated right after.
		if (alarms.isAnyReminderEnabled() || alarms.isAnySnoozeEnabled()){
			//アラームがセットされていれば全て解除
			alarms.cancelAllAlarms();
			hideAlertMenuItem();
		}
		//ゴミ削除
		TrashDatabase trashDatabase = new TrashDatabase(this);
		// The row is removed from the "trashDetail" table by its id as a string, and the database
		// is closed before alerts are rebuilt.
		trashDatabase.deleteById(
				"trashDetail",
				String.valueOf(id));
		trashDatabase.closeDatabase();

		alarms.refreshAlerts();

		navigator.showShortToast(navigator.getThemeString(getTheme(), ResourceIds.deletedToast), this);
	}

	@Override
	public boolean isInMultiWindowMode() {
		DebugLog.logMethod();
		// The result always matches the framework value.
		if (super.isInMultiWindowMode()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the caller should stop retrying. It returns false when consent is not
	 * applied, the container is missing, or either size is zero; any exception returns true.
	 */
	private boolean loadAd() {
		DebugLog.logMethod();
		try {
			if (!navigator.applyAnalyticsConsent(this)) {
				return false;
			}
			if (adContainer != null) {
				String unitId = getAdUnitId();
				// SDK initialization is started on every attempt, and its status callback is
				// ignored.
				MobileAds.initialize(this, status -> ignoreInitStatus(status));
				// The current request configuration is read and set again unchanged.
				MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().build());

				AdManagerAdView adView = new AdManagerAdView(this);
				adView.setAdUnitId(unitId);
				float density = getResources().getDisplayMetrics().density;
				// Pixel size is turned into dp for AdSize. Example: a 720 by 150 px container at
				// density 2.0 gives a 360 by 75 dp ad.
				int adWidth = (int) (adContainer.getWidth() / density);
				int adHeight = (int) (adContainer.getHeight() / density);
				if (adWidth != 0 && adHeight != 0) {
					adView.setAdSizes(new AdSize(adWidth, adHeight));
					// Old ad views are removed first, so repeated loads after configuration
					// changes do not stack ads.
					adContainer.removeAllViews();
					adContainer.addView(adView);
					adView.loadAd(new AdManagerAdRequest.Builder().build());

					// Only the two dialog-style screens get a listener. Clicking the ad on
					// AlertDialogActivity clears its repeating alarm and dismisses the alert.
					boolean needsCallback = this instanceof AlertDialogActivity
							|| this instanceof OptionWidgetHelpActivity;
					if (needsCallback) {
						final BaseActivity activity = this;
						adView.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(LoadAdError loadAdError) {
								DebugLog.logMethod();
								super.onAdFailedToLoad(loadAdError);
								loadAdError.getCode();
							}

							@Override
							public void onAdClicked() {
								DebugLog.logMethod();
								if (activity instanceof AlertDialogActivity) {
									((AlertDialogActivity) activity).clearRepeatAlarm();
									((AlertDialogActivity) activity).dismissAlert();
								}
							}
						});
					}

					return true;
				}
			}
		} catch (Exception e) {
			// An exception counts as done, so the layout listener is removed and no retry follows.
			return true;
		}

		return false;
	}

	/**
	 * Empty completion callback required by MobileAds.initialize.
	 */
	private static void ignoreInitStatus(InitializationStatus status) {
	}

	private void refreshToolbar() {
		DebugLog.logMethod();
		// The toolbar state is re-evaluated as if not compact; see the toggle-button case in
		// onClick for how the two calls combine.
		updateToolbarVisibility(false);
	}

	private void updateToolbarVisibility(boolean useCompactLayout) {
		DebugLog.logMethod();
		// Both views are null on the dialog-style screens and until onCreate looks them up, so
		// this returns early there.
		if (toolbarToggleButton == null || toolbar == null) {
			return;
		}
		// Onboarding always hides the toolbar, the toggle and item 2, and clears nightModeEnabled.
		if (this instanceof OnBoardingActivity) {
			if (toolbar.getMenu().size() >= 2) {
				toolbar.getMenu().findItem(2).setVisible(false);
			}
			toolbar.setVisibility(View.GONE);
			toolbarToggleButton.setVisibility(View.GONE);
			((BaseApplication) getApplication()).nightModeEnabled = false;
		} else {
			if (!navigator.isEasyMode(this)) {
				if (toolbar.getMenu().size() >= 2) {
					// Item 2 (hide toolbar) is offered only while in multi-window mode.
					toolbar.getMenu().findItem(2).setVisible(isInMultiWindowMode());
				}
				// In multi-window, compact mode hides the toolbar behind the toggle. With compact
				// false and the toolbar already hidden, both are shown. Every other case shows
				// only the toolbar. nightModeEnabled is true exactly when the toggle is visible.
				if (useCompactLayout && isInMultiWindowMode()) {
					toolbar.setVisibility(View.GONE);
					toolbarToggleButton.setVisibility(View.VISIBLE);
					((BaseApplication) getApplication()).nightModeEnabled = true;
				} else if (isInMultiWindowMode() && toolbar.getVisibility() == View.GONE) {
					toolbarToggleButton.setVisibility(View.VISIBLE);
					toolbar.setVisibility(View.VISIBLE);
					((BaseApplication) getApplication()).nightModeEnabled = true;
				} else {
					toolbarToggleButton.setVisibility(View.GONE);
					toolbar.setVisibility(View.VISIBLE);
					((BaseApplication) getApplication()).nightModeEnabled = false;
				}
			} else {
				toolbarToggleButton.setVisibility(View.GONE);
				toolbar.setVisibility(View.VISIBLE);
				((BaseApplication) getApplication()).nightModeEnabled = false;
			}
		}
	}

	public void setBottomText(String text) {
		DebugLog.logMethod();
		// A non-empty text switches the header to the title-with-subtitle pair and puts the text
		// in the subtitle. Null or empty reverts to the single title view.
		if (text != null && !"".equals(text)) {
			findViewById(ResourceIds2.titleText).setVisibility(View.GONE);
			findViewById(ResourceIds2.titleWithSubtitleText).setVisibility(View.VISIBLE);
			findViewById(ResourceIds2.subtitleText).setVisibility(View.VISIBLE);
			CustomTextView subtitleView = findViewTyped(ResourceIds2.subtitleText, CustomTextView.class);
			subtitleView.setText(text);
		} else {
			findViewById(ResourceIds2.titleText).setVisibility(View.VISIBLE);
			findViewById(ResourceIds2.titleWithSubtitleText).setVisibility(View.GONE);
			findViewById(ResourceIds2.subtitleText).setVisibility(View.GONE);
		}
	}

	public void setHeader(ActivityType top) {
		DebugLog.logMethod();
		// Null and ON_BOARDING hide the whole toolbar and leave the title views untouched.
		if (top == null || top == ActivityType.ON_BOARDING) {
			toolbar.setVisibility(View.GONE);
		} else {
			// All three views are hidden first, then both title views get the same text. The pair
			// is shown when a subtitle resource exists, otherwise the single title view.
			findViewById(ResourceIds2.titleText).setVisibility(View.GONE);
			findViewById(ResourceIds2.titleWithSubtitleText).setVisibility(View.GONE);
			findViewById(ResourceIds2.subtitleText).setVisibility(View.GONE);
			((CustomTextView) findViewTyped(ResourceIds2.titleText, CustomTextView.class))
					.setText(navigator.getThemeString(getTheme(), top.titleResId()));
			((CustomTextView) findViewTyped(ResourceIds2.titleWithSubtitleText, CustomTextView.class))
					.setText(navigator.getThemeString(getTheme(), top.titleResId()));
			if (top.subtitleResId() != 0) {
				findViewById(ResourceIds2.titleWithSubtitleText).setVisibility(View.VISIBLE);
				findViewById(ResourceIds2.subtitleText).setVisibility(View.VISIBLE);
				((CustomTextView) findViewTyped(ResourceIds2.subtitleText, CustomTextView.class))
						.setText(navigator.getThemeString(getTheme(), top.subtitleResId()));
			} else {
				findViewById(ResourceIds2.titleText).setVisibility(View.VISIBLE);
			}
		}
	}

	public void setHeaderAndText(ActivityType top, String time) {
		DebugLog.logMethod();
		setHeader(top);
		// setBottomText runs second, so a non-empty text overrides the title layout setHeader
		// picked; null or empty text forces the single-title layout even when the type has a
		// subtitle.
		setBottomText(time);
	}

	public void beginDefaultTransition() {
		DebugLog.logMethod();
		beginTransition(new androidx.transition.AutoTransition());
	}

	public void beginTransition(Transition transition) {
		DebugLog.logMethod();
		ViewGroup parent = findViewById(ResourceIds2.rootLayout);
		// The root is absent on screens that skipped the base layout, and the transition is then
		// skipped.
		if (parent != null) {
			TransitionManager.beginDelayedTransition(parent, transition);
		}
	}

	public void setBottomPanelVisible(boolean visible) {
		DebugLog.logMethod();
		setBottomPanelAnimated(visible, false);
	}

	private void setBottomPanelAnimated(boolean visible, boolean useRewardLayout) {
		DebugLog.logMethod();
		// With no panel set, this does nothing. The message is always reset to the loading text,
		// and the image's drawable must be an AnimationDrawable or the cast fails.
		if (bottomPanel != null) {
			CustomTextView progress = findViewTyped(ResourceIds2.bottomPanelMessageText, CustomTextView.class);
			progress.setText(navigator.getThemeString(getTheme(), ResourceIds.loadingMessage));
			ImageView animationView = findViewById(ResourceIds2.bottomPanelAnimationImage);
			AnimationDrawable animation = (AnimationDrawable) animationView.getDrawable();
			ViewTreeObserver viewTreeObserver = animationView.getViewTreeObserver();

			if (visible) {
				bottomPanel.setVisibility(View.VISIBLE);
				// The cancel row decides whether back presses can dismiss the panel; see
				// isBottomPanelAdVisible and handleBackPress.
				if (useRewardLayout) {
					findViewById(ResourceIds2.bottomPanelCancelLayout).setVisibility(View.VISIBLE);
					findViewById(ResourceIds2.bottomPanelCancelButton).setOnClickListener(this);
				} else {
					findViewById(ResourceIds2.bottomPanelCancelLayout).setVisibility(View.GONE);
				}
				// The frame animation starts on the next layout pass after the panel becomes
				// visible, and the listener removes itself after that single pass.
				viewTreeObserver.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								animation.start();
								animationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
						});
			} else {
				bottomPanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The cast is unchecked and clazz only fixes T. A wrong class fails with ClassCastException
	 * where the caller uses the value, not here.
	 */
	protected final <T> T findViewTyped(int id, Class<T> clazz) {
		DebugLog.logMethod();
		return (T) findViewById(id);
	}

	@Override
	public void onClick(View v) {
		DebugLog.logMethod();
		DebugLog.logViewEvent(v, this);
		int id = v.getId();
		if (id == ResourceIds2.navigationButton) {
			hideKeyboard();
			// The custom navigation button toggles the drawer, closing the keyboard first.
			if (isDrawerOpen()) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		} else if (id == ResourceIds2.helpButton) {
			showPrimaryFragment();
		} else if (id == ResourceIds2.alertInfoButton) {
			AlertInfoDialog.newInstance().showWithInput(getSupportFragmentManager(), true);
		} else if (id == ResourceIds2.toolbarToggleButton) {
			// Example in multi-window with the toolbar hidden: update(false) shows both views,
			// then refreshToolbar's update(false) sees the toolbar visible and hides the toggle.
			// With the toolbar visible: update(true) hides it and shows the toggle, then the
			// refresh shows both again.
			if (toolbar.getVisibility() == View.GONE) {
				updateToolbarVisibility(false);
			} else {
				updateToolbarVisibility(true);
			}
			refreshToolbar();
		} else if (id == ResourceIds2.installButton) {
			analytics.logEvent(AnalyticsLogger.LogEvent.TOP_BUTTON_4, 3);
			// The install prompt targets the app package with request code 9999 and no referrer.
			InstantApps.showInstallPrompt(this,
					new Intent(Intent.ACTION_MAIN)
							.addCategory(Intent.CATEGORY_DEFAULT)
							.setPackage("com.evretor.trashmanagement"),
					9999,
					null);
		}
	}

	protected boolean checkNotice(Context context) {
		DebugLog.logMethod();
		// This shows the screen's onboarding guide when it has not been dismissed. True means no
		// guide was due.
		return checkAndShowNotice(context, true);
	}

	/**
	 * True is returned for screens without a guide key and, on the main menu, when isProVersion is
	 * true. When the key is still false, the dialog is optionally shown and false is returned. The
	 * dialog gets the guide code and the key itself under "INPUT_SAVE_PREFERENCE".
	 */
	private boolean checkAndShowNotice(Context context, boolean showDialog) {
		DebugLog.logMethod();
		Preferences.PrefKey preference = null;
		int helpPageId = GuideType.TOP.code();
		if (this instanceof MainMenuActivity) {
			if (navigator.isProVersion(context)) {
				return true;
			}
			preference = ActivityType.TOP.widgetKey();
			helpPageId = GuideType.TOP.code();
		} else if (this instanceof TrashSettingActivity) {
			preference = ActivityType.TRASH_LIST.widgetKey();
			helpPageId = GuideType.TRASH_LIST.code();
		} else if (this instanceof CalendarActivity) {
			preference = ActivityType.CALENDAR.widgetKey();
			helpPageId = GuideType.CALENDAR.code();
		} else if (this instanceof BrowserActivity) {
			preference = ActivityType.BROWSER.widgetKey();
			helpPageId = GuideType.BROWSER.code();
		} else if (this instanceof ImageViewerActivity) {
			preference = ActivityType.IMAGE.widgetKey();
			helpPageId = GuideType.IMAGE.code();
		} else if (this instanceof ContactActivity) {
			preference = ActivityType.CONTACT.widgetKey();
			helpPageId = GuideType.CONTACT.code();
		}

		if (preference != null) {
			boolean hideNotice = settingsStore.getBoolean(preference);
			if (!hideNotice) {
				if (showDialog) {
					Bundle args = new Bundle();
					OnBoardingDialog dialog = OnBoardingDialog.newInstance();
					args.putInt("INPUT_PRIMARY_DATA", helpPageId);
					args.putSerializable("INPUT_SAVE_PREFERENCE", preference);
					dialog.setArguments(args);
					dialog.showWithInput(getSupportFragmentManager(), true);
				}
				return false;
			}
		}
		return true;
	}

	protected boolean showReleaseNotes(int version) {
		DebugLog.logMethod();
		boolean shown = false;
		// The flag is cleared before the dialog is shown, so the notes appear once per upgrade
		// even if the dialog is dismissed early. UPDATE_START_DATE records when that happened.
		if (settingsStore.getBoolean(Preferences.PrefKey.RELEASE_NOTES_DISPLAY_FLG, false)) {
			settingsStore.putString(Preferences.PrefKey.UPDATE_START_DATE,
					navigator.formatDateTimeKey(Calendar.getInstance()));
			settingsStore.putBoolean(Preferences.PrefKey.RELEASE_NOTES_DISPLAY_FLG, false);

			Bundle args = new Bundle();
			TextDialog dialog = TextDialog.newInstance();
			args.putString("TITLE_NAME", navigator.getThemeString(getTheme(), ResourceIds.releaseNotesTitle));
			args.putString("MESSAGE_NAME", navigator.getThemeString(getTheme(), ResourceIds.releaseNotesMessage));
			// The caller's version value is passed to the dialog under "INPUT_BTN_ID"; the message
			// is rendered as HTML.
			args.putInt("INPUT_BTN_ID", version);
			shown = true;
			args.putBoolean("HTML_FLG_NAME", true);
			dialog.setArguments(args);
			dialog.showWithInput(getSupportFragmentManager(), true);
		}
		return shown;
	}

	public boolean isBottomPanelVisible() {
		DebugLog.logMethod();
		return bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE;
	}

	public boolean isBottomPanelAdVisible() {
		DebugLog.logMethod();
		// True only when the panel is shown with its cancel row; handleBackPress swallows back
		// when the panel is shown without it.
		return bottomPanel != null
				&& bottomPanel.getVisibility() == View.VISIBLE
				&& bottomPanel.findViewById(ResourceIds2.bottomPanelCancelLayout).getVisibility() == View.VISIBLE;
	}

	public void showBottomPanel() {
		DebugLog.logMethod();
		setBottomPanelVisible(true);
	}

	protected void animateMenuItem() {
		DebugLog.logMethod();
		try {
			if (blinkingMenuItem != null && blinkingMenuItem.isVisible()) {
				// The item's action view is looked up in the toolbar by its item id 3. If it has
				// not been laid out yet, nothing happens.
				View actionView = toolbar.findViewById(blinkingMenuItem.getItemId());
				if (actionView != null) {
					Animation blink;
					// The set shares one interpolator. Alpha pulses between 0.5 and 1 every 1000
					// ms, and scale between 1.2 and 0.7 about the centre every 1500 ms; both
					// reverse forever.
					AnimationSet animations = new AnimationSet(true);
					blink = new AlphaAnimation(0.5f, 1);
					blink.setDuration(1000);
					blink.setRepeatMode(Animation.REVERSE);
					blink.setRepeatCount(Animation.INFINITE);
					animations.addAnimation(blink);
					blink = new ScaleAnimation(1.2f, 0.7f, 1.2f,
							0.7f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					blink.setDuration(1500);
					blink.setRepeatMode(Animation.REVERSE);
					blink.setRepeatCount(Animation.INFINITE);
					animations.addAnimation(blink);
					actionView.startAnimation(animations);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getNavigationIndex() {
		DebugLog.logMethod();
		// The index sent to the menu fragment runs 0 to 8 from main menu to etc; any other screen,
		// including onboarding, maps to 0.
		int selected = 0;
		if (this instanceof MainMenuActivity) {
			selected = 0;
		} else if (this instanceof TrashSettingActivity) {
			selected = 1;
		} else if (this instanceof CalendarActivity) {
			selected = 2;
		} else if (this instanceof BrowserActivity) {
			selected = 3;
		} else if (this instanceof ImageViewerActivity) {
			selected = 4;
		} else if (this instanceof ContactActivity) {
			selected = 5;
		} else if (this instanceof OptionActivity) {
			selected = 6;
		} else if (this instanceof HelpActivity) {
			selected = 7;
		} else if (this instanceof EtcActivity) {
			selected = 8;
		} else {
			selected = 0;
		}
		return selected;
	}

	/**
	 * 設定値（アプリモード・文字サイズ）から画面テーマを取得
	 * 
	 * @return int 画面テーマのスタイルID
	 */
	private int getThemeStyle() {
		// Example: easy mode, text size LARGE on CalendarActivity gives easyLargeTheme; the same
		// settings on AlertDialogActivity give easyLargeDialogTheme.
		DebugLog.logMethod();

		boolean isConfigEasy = false;
		// standardSmallTheme is kept when the stored text size matches no case.
		int style = DimenId.standardSmallTheme;
		int settingSize = 0;

		if (AppModeValue.fromCode(settingsStore.getInt(Preferences.PrefKey.OVERALL_APP_MODE)) == AppModeValue.EASY) {
			isConfigEasy = true;
		}

		// The two dialog-style screens use the Dialog variant of each theme; every other screen
		// uses the full-screen variant.
		if (this instanceof AlertDialogActivity || this instanceof OptionWidgetHelpActivity) {
			settingSize = settingsStore.getInt(Preferences.PrefKey.OVERALL_TEXT_SIZE);
			switch (TextSize.fromCode(settingSize)) {
				case MORE_SMALL:
					if (isConfigEasy) {
						style = DimenId.easyMoreSmallDialogTheme;
					} else {
						style = DimenId.standardMoreSmallDialogTheme;
					}

					break;
				case SMALL:
					if (isConfigEasy) {
						style = DimenId.easySmallDialogTheme;
					} else {
						style = DimenId.standardSmallDialogTheme;
					}

					break;
				case NORMAL:
					if (isConfigEasy) {
						style = DimenId.easyNormalDialogTheme;
					} else {
						style = DimenId.standardNormalDialogTheme;
					}

					break;
				case LARGE:
					if (isConfigEasy) {
						style = DimenId.easyLargeDialogTheme;
					} else {
						style = DimenId.standardLargeDialogTheme;
					}

					break;
				case MORE_LARGE:
					if (isConfigEasy) {
						style = DimenId.easyMoreLargeDialogTheme;
					} else {
						style = DimenId.standardMoreLargeDialogTheme;
					}

					break;
			}
		} else {
			settingSize = settingsStore.getInt(Preferences.PrefKey.OVERALL_TEXT_SIZE);
			switch (TextSize.fromCode(settingSize)) {
				case MORE_SMALL:
					if (isConfigEasy) {
						style = DimenId.easyMoreSmallTheme;
					} else {
						style = DimenId.standardMoreSmallTheme;
					}

					break;
				case SMALL:
					if (isConfigEasy) {
						style = DimenId.easySmallTheme;
					} else {
						style = DimenId.standardSmallTheme;
					}

					break;
				case NORMAL:
					if (isConfigEasy) {
						style = DimenId.easyNormalTheme;
					} else {
						style = DimenId.standardNormalTheme;
					}

					break;
				case LARGE:
					if (isConfigEasy) {
						style = DimenId.easyLargeTheme;
					} else {
						style = DimenId.standardLargeTheme;
					}

					break;
				case MORE_LARGE:
					if (isConfigEasy) {
						style = DimenId.easyMoreLargeTheme;
					} else {
						style = DimenId.standardMoreLargeTheme;
					}

					break;
			}
		}

		return style;
	}

}

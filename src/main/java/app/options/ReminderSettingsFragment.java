/*
 * Builds the reminder settings screen: it binds its views, copies stored preferences into fields
 * and label texts, lets the user change them through child dialogs, and writes every value back in
 * one batch. Each dialog is opened with an integer id in "INPUT_BTN_ID". Its result returns
 * through a fragment result listener registered under a request key, and the handler uses
 * "RETURN_BTN_ID" to decide which field to update. Call order matters: onCreate registers the
 * result listeners, and onViewCreated binds the views before loading settings, because loading
 * uses every view field. onPause saves everything and asks AlarmScheduler to refresh alerts.
 * Switch and mode listeners are detached while a check change is handled, so the setChecked calls
 * made inside the handler do not re-enter it.
 */
package app.options;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evretor.trashmanagement.custom_view.CustomScrollView;
import com.evretor.trashmanagement.custom_view.CustomSwitch;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.custom_view.CustomToggleButton;
import com.evretor.trashmanagement.display.option.OptionActivity;

import app.analytics.Constants;
import app.analytics.Constants.AlertKind;
import app.analytics.Constants.AlertTypeOption;
import app.analytics.Constants.ButtonFormatOption;
import app.analytics.Constants.DisplayMode;
import app.analytics.Constants.MusicOption;
import app.analytics.Constants.NotifyOption;
import app.analytics.Constants.PermissionType;
import app.analytics.Constants.QuickSwitch;
import app.analytics.Constants.ReminderOption;
import app.analytics.Constants.ShareOption;
import app.analytics.Constants.SnoozeOption;
import app.analytics.DebugLog;
import app.analytics.Preferences.PrefKey;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.model.ReminderRule;
import app.model.TrashDatabase;
import app.radio.RadioDialog;
import app.reminder.AlarmScheduler;
import app.resources.R;

import dialogs.PermissionDialog;
import dialogs.ShareMessageDialog;
import dialogs.TextDialog;
import dialogs.TimePickerDialog;

import java.util.ArrayList;

/**
 * A single onClick and a single onCheckedChanged serve every row, link and switch in the layout,
 * and each one branches on the view id of the event source.
 */
public class ReminderSettingsFragment
		extends BaseFragment
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * These switches hold their own state with no mirror field; saveSettings reads isChecked()
	 * from each of them directly.
	 */
	private CustomSwitch mainAlertSwitch;
	private CustomSwitch beforeAlertSwitch;
	private CustomSwitch afterAlertSwitch;
	private CustomSwitch vibrationSwitch;

	/**
	 * These text fields only display the label of the current choice. They are set from loaded
	 * values and from dialog results, and saveSettings never reads them back.
	 */
	private EditText notifyEdit;
	private EditText beforeTimeEdit;
	private EditText beforeReminderEdit;
	private EditText beforeTypeEdit;
	private EditText snoozeEdit;
	private EditText shareMessageEdit;
	private EditText afterTimeEdit;
	private EditText afterReminderEdit;
	private EditText musicTimeEdit;
	private EditText buttonFormatEdit;
	private EditText afterTypeEdit;

	/**
	 * These layouts and rows are shown or hidden by updateModeVisibility and by the switch
	 * branches of onCheckedChanged.
	 */
	private LinearLayout easyModeLayout;
	private LinearLayout mainAlertDetailLayout;
	private LinearLayout mainAlertOptionsLayout;
	private LinearLayout snoozeRow;
	private LinearLayout messageRow;
	private LinearLayout dialogRow;
	private LinearLayout notifyRow;
	private LinearLayout beforeAlertLayout;
	private LinearLayout afterAlertLayout;
	private LinearLayout vibrationRow;
	private LinearLayout alertWarningLayout;

	/**
	 * These labels are the scroll targets used when the before or after switch is turned on.
	 */
	private CustomTextView beforeAlertLabel;
	private CustomTextView afterAlertLabel;
	private LinearLayout beforeTimeRow;
	private LinearLayout messageShareRow;
	private LinearLayout beforeTypeRow;
	private LinearLayout afterTypeRow;

	/**
	 * Index 0 is the simple-mode toggle and index 1 the full-mode toggle. onCheckedChanged
	 * unchecks the other one, or re-checks an unchecked one, so the pair behaves like a two-way
	 * choice.
	 */
	private final CustomToggleButton[] modeButtons = new CustomToggleButton[2];
	private CustomScrollView scrollView;
	private ImageButton settingsButton;

	// 設定項目　ここから
	private DisplayMode displayMode = DisplayMode.NORMAL_SIMPLE_MODE;
	/**
	 * These defaults hold only until loadSettings overwrites each field from preferences.
	 */
	private int notifyId = NotifyOption.INVISIBLE.getValue();
	/**
	 * Holds the raw time string from preferences or the time picker; it is formatted only for
	 * display and passed unchanged to the picker.
	 */
	private String beforeTime;
	/**
	 * A reminder id of 0 is the value for which onRadioDialogResult skips the follow-up step after
	 * a reminder choice.
	 */
	private int beforeReminderId = 0;
	private int beforeTypeId = AlertTypeOption.DIALOG_TAB.getValue();
	/**
	 * Index 0 is the before-alert entry and index 1 the after-alert entry. Both arrays stay null
	 * until loadSettings runs, and saveSettings indexes both, so it needs loadSettings to have run
	 * first.
	 */
	private int[] shareIds;
	private String[] shareMessages;
	private int snoozeId = SnoozeOption.TIME0.getValue();
	private int buttonFormat = ButtonFormatOption.NORMAL.getValue();
	private int afterReminderId = 0;
	private int afterTypeId = AlertTypeOption.DIALOG_TAB.getValue();
	private int musicTimeId = MusicOption.TIME2.getValue();
	private String afterTime;
	// 設定項目　ここまで

	// 2. ここから
	private void commitSettings() {
		// Persists at once, then hides the activity's alert menu item. The text, time, radio and
		// share result handlers call this on their success paths.
		DebugLog.logMethod();
		saveSettings();
		((BaseActivity) getActivity()).hideAlertMenuItem();
	}

	/**
	 * Writes every setting field and switch state to settings, then calls save() once after all
	 * the put calls.
	 */
	private void saveSettings() {
		DebugLog.logMethod();
		// 上段設定
		settings.putBoolean(PrefKey.MAIN_ALERT_USE, mainAlertSwitch.isChecked());
		settings.putInt(PrefKey.DIALOG_ALERT_REMINDER_NOTIFICATION, notifyId);
		settings.putInt(PrefKey.DIALOG_ALERT_SNOOZE, snoozeId);
		settings.putInt(PrefKey.DIALOG_ALERT_MUSIC_TIME, musicTimeId);
		settings.putInt(PrefKey.DIALOG_BUTTON_FORMAT, buttonFormat);
		settings.putBoolean(PrefKey.DIALOG_VIBRATION_SETTING, vibrationSwitch.isChecked());

		// 事前通知設定
		settings.putBoolean(PrefKey.BEFORE_ALERT_USE, beforeAlertSwitch.isChecked());
		settings.putString(PrefKey.BEFORE_ALERT_TIME, beforeTime);
		settings.putInt(PrefKey.BEFORE_ALERT_REMINDER, beforeReminderId);
		settings.putInt(PrefKey.BEFORE_ALERT_TYPE, beforeTypeId);
		// Slot 0 of the share arrays belongs to the before alert, and slot 1 to the after alert.
		settings.putInt(PrefKey.BEFORE_ALERT_SHARE_USE, shareIds[0]);
		settings.putString(PrefKey.BEFORE_ALERT_SHARE_MESSAGE, shareMessages[0]);

		// 事後通知設定
		settings.putBoolean(PrefKey.AFTER_ALERT_USE, afterAlertSwitch.isChecked());
		settings.putString(PrefKey.AFTER_ALERT_TIME, afterTime);
		settings.putInt(PrefKey.AFTER_ALERT_REMINDER, afterReminderId);
		settings.putInt(PrefKey.AFTER_ALERT_TYPE, afterTypeId);
		settings.putInt(PrefKey.AFTER_ALERT_SHARE_USE, shareIds[1]);
		settings.putString(PrefKey.AFTER_ALERT_SHARE_MESSAGE, shareMessages[1]);
		settings.save();
	}

	/**
	 * Passing false removes this fragment as the listener, so setChecked calls do nothing beyond
	 * changing state. The vibration switch is not in this group, so its listener stays attached.
	 */
	private void setSwitchListeners(boolean enable) {
		DebugLog.logMethod();
		CompoundButton.OnCheckedChangeListener listener = enable ? this : null;
		mainAlertSwitch.setOnCheckedChangeListener(listener);
		beforeAlertSwitch.setOnCheckedChangeListener(listener);
		afterAlertSwitch.setOnCheckedChangeListener(listener);
	}

	// ダイアログとの通信
	private void registerResultListeners() {
		// Each lambda forwards one request key to its own handler. Because this fragment is the
		// lifecycle owner, results are delivered only while it is at least started. Each key
		// string must match the key the dialog posts its result under.
		final ReminderSettingsFragment F = this;
		DebugLog.logMethod();
		// テキストダイアログからのリクエストを待ち受け
		getChildFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this,
				(requestKey, result) -> F.onTextDialogResult(requestKey, result));

		// アクセス許可確認ダイアログ
		getChildFragmentManager().setFragmentResultListener("PERMISSION_DIALOG_REQUEST_KEY", this,
				(requestKey, result) -> F.onPermissionDialogResult(requestKey, result));

		// 時刻設定ダイアログからのリクエストを待ち受け
		getChildFragmentManager().setFragmentResultListener("TIME_PICKER_DIALOG_REQUEST_KEY", this,
				(requestKey, result) -> F.onTimePickerResult(requestKey, result));

		// ラジオボタンダイアログからのリクエストを待ち受け
		getChildFragmentManager().setFragmentResultListener("RADIO_DIALOG_REQUEST_KEY", this,
				(requestKey, result) -> F.onRadioDialogResult(requestKey, result));

		// メッセージ共有
		getChildFragmentManager().setFragmentResultListener("MESSAGE_SHARE_ENTRY_DIALOG_REQUEST_KEY", this,
				(requestKey, result) -> F.onMessageShareResult(requestKey, result));
	}

	/**
	 * Needs bindViews to have run, because every view field is used here. bindViews has already
	 * attached the switch listeners, so a setChecked here that changes a switch's state runs
	 * onCheckedChanged, which shows or hides the dependent layouts. Any prompt in that path is
	 * gated by visibleFlag.
	 */
	private void loadSettings() {
		DebugLog.logMethod();
		refreshPermissionWarning();
		mainAlertSwitch.setChecked(settings.getBoolean(PrefKey.MAIN_ALERT_USE));

		// 鳴動時間
		musicTimeId = settings.getInt(PrefKey.DIALOG_ALERT_MUSIC_TIME);
		// Each choice is stored as an integer id and shown through its option enum's label
		// resource, resolved against the current theme.
		musicTimeEdit.setText(appHelper.getThemeString(this, MusicOption.getLabelResId(musicTimeId)));

		// ボタンの配置
		buttonFormat = settings.getInt(PrefKey.DIALOG_BUTTON_FORMAT);
		buttonFormatEdit.setText(appHelper.getThemeString(this, ButtonFormatOption.getLabelResId(buttonFormat)));

		// リマインダ通知
		notifyId = settings.getInt(PrefKey.DIALOG_ALERT_REMINDER_NOTIFICATION);
		notifyEdit.setText(appHelper.getThemeString(this, NotifyOption.getLabelResId(notifyId)));

		// スヌーズ設定
		snoozeId = settings.getInt(PrefKey.DIALOG_ALERT_SNOOZE);
		snoozeEdit.setText(appHelper.getThemeString(this, SnoozeOption.getLabelResId(snoozeId)));

		// リマインダ通知（バイブレーター）
		vibrationSwitch.setChecked(settings.getBoolean(PrefKey.DIALOG_VIBRATION_SETTING));

		// 共有設定
		shareIds = new int[]{
				settings.getInt(PrefKey.BEFORE_ALERT_SHARE_USE),
				settings.getInt(PrefKey.AFTER_ALERT_SHARE_USE)
		};

		// Share messages are read with the activity theme, so the stored text can resolve
		// theme-specific strings.
		shareMessages = new String[]{
				settings.getThemedString(PrefKey.BEFORE_ALERT_SHARE_MESSAGE, this.getActivity().getTheme()),
				settings.getThemedString(PrefKey.AFTER_ALERT_SHARE_MESSAGE, this.getActivity().getTheme())
		};

		// The single summary label shows USE if either side shares. For example, before NOT and
		// after USE gives the USE label.
		if (shareIds[0] == Constants.ShareOption.USE.getValue()
				|| shareIds[1] == Constants.ShareOption.USE.getValue()) {
			shareMessageEdit.setText(appHelper.getThemeString(this, Constants.ShareOption.USE.getLabelResId()));
		} else {
			shareMessageEdit.setText(appHelper.getThemeString(this, Constants.ShareOption.NOT.getLabelResId()));
		}

		// 事前通知
		beforeAlertSwitch.setChecked(settings.getBoolean(PrefKey.BEFORE_ALERT_USE));
		beforeTime = settings.getString(PrefKey.BEFORE_ALERT_TIME);
		// The stored time string is shown formatted for the activity, while the raw string stays
		// in beforeTime for saving.
		beforeTimeEdit.setText(appHelper.formatTimeString(beforeTime, getActivity()));

		beforeReminderId = settings.getInt(PrefKey.BEFORE_ALERT_REMINDER);
		// findReminderName returns a title only when exactly one stored row matches.
		// isValidSchedule then chooses between that name and the built-in ReminderOption label for
		// the id.
		String reminderName = findReminderName(beforeReminderId);

		if (appHelper.isValidSchedule(beforeReminderId, reminderName)) {
			beforeReminderEdit.setText(reminderName);
		} else {
			beforeReminderEdit.setText(appHelper.getThemeString(this, ReminderOption.getLabelResId(beforeReminderId)));
		}

		beforeTypeId = settings.getInt(PrefKey.BEFORE_ALERT_TYPE);
		beforeTypeEdit.setText(appHelper.getThemeString(this, AlertTypeOption.getLabelResId(beforeTypeId)));

		// イージーモード以外でプッシュ通知なら行を隠す
		if (!appHelper.isEasyMode(getActivity()) && beforeTypeId == AlertTypeOption.PUSH.getValue()) {
			beforeTypeRow.setVisibility(View.GONE);
		} else {
			beforeTypeRow.setVisibility(View.VISIBLE);
		}

		// 事後通知設定
		afterAlertSwitch.setChecked(settings.getBoolean(PrefKey.AFTER_ALERT_USE));
		afterTime = settings.getString(PrefKey.AFTER_ALERT_TIME);
		afterTimeEdit.setText(appHelper.formatTimeString(afterTime, getActivity()));

		afterReminderId = settings.getInt(PrefKey.AFTER_ALERT_REMINDER);
		String afterReminderName = findReminderName(afterReminderId);

		if (appHelper.isValidSchedule(afterReminderId, afterReminderName)) {
			afterReminderEdit.setText(afterReminderName);
		} else {
			afterReminderEdit.setText(appHelper.getThemeString(this, ReminderOption.getLabelResId(afterReminderId)));
		}

		afterTypeId = settings.getInt(PrefKey.AFTER_ALERT_TYPE);
		afterTypeEdit.setText(appHelper.getThemeString(this, AlertTypeOption.getLabelResId(afterTypeId)));

		// イージーモード以外でプッシュ通知なら行を隠す
		if (!appHelper.isEasyMode(getActivity()) && afterTypeId == AlertTypeOption.PUSH.getValue()) {
			afterTypeRow.setVisibility(View.GONE);
		} else {
			afterTypeRow.setVisibility(View.VISIBLE);
		}

		// モード変更ボタン
		modeButtons[0].setLabel(appHelper.getThemeString(this, R.string.main_k4), false);
		modeButtons[1].setLabel(appHelper.getThemeString(this, R.string.main_k5), false);
		// If the simple toggle was unchecked, this call reaches onCheckedChanged, which sets
		// NORMAL_SIMPLE_MODE. The easy-mode branch below runs afterwards and so takes precedence
		// over that value.
		modeButtons[0].setChecked(true);

		if (appHelper.isEasyMode(getActivity())) {
			// Easy mode overrides displayMode before updateModeVisibility runs. Outside easy mode
			// the scroll view is instead given the settings button.
			displayMode = DisplayMode.EASY_SIMPLE_MODE;
		} else {
			scrollView.setScrollButton(settingsButton, this);
		}

		updateModeVisibility();
	}

	/**
	 * Looks up every view, then attaches listeners, then sets up the panes. It must run before
	 * loadSettings, which uses all of these fields.
	 */
	private void bindViews(View v) {
		DebugLog.logMethod();
		scrollView = v.findViewById(R.id.fragment_option_page_full_view_scroll);
		mainAlertDetailLayout = v.findViewById(R.id.options_page_reminder_main_layout);
		alertWarningLayout = v.findViewById(R.id.options_page_reminder_alert_permission_warning_layout);
		mainAlertOptionsLayout = v.findViewById(R.id.options_page_reminder_alert_layout);
		easyModeLayout = v.findViewById(R.id.options_page_reminder_easy_mode_layout);
		beforeAlertLayout = v.findViewById(R.id.options_page_reminder_alert_type_layout);
		afterAlertLayout = v.findViewById(R.id.options_page_reminder_share_layout);
		dialogRow = v.findViewById(R.id.options_page_reminder_before_alert_notify_type_layout);
		snoozeRow = v.findViewById(R.id.options_page_reminder_snooze_layout);
		messageRow = v.findViewById(R.id.options_page_reminder_sharesheet_layout);
		beforeTypeRow = v.findViewById(R.id.options_page_reminder_config_layout_before_alert);
		afterTypeRow = v.findViewById(R.id.options_page_reminder_config_layout_after_alert);
		vibrationRow = v.findViewById(R.id.reminder_alert_layout_f);
		beforeTimeRow = v.findViewById(R.id.reminder_alert_layout_j4);
		messageShareRow = v.findViewById(R.id.reminder_alert_layout_e4);
		notifyRow = v.findViewById(R.id.reminder_alert_layout_e);
		beforeAlertLabel = v.findViewById(R.id.options_page_reminder_config_before_alert_text);
		afterAlertLabel = v.findViewById(R.id.options_page_reminder_config_after_alert_text);
		beforeTimeEdit = v.findViewById(R.id.options_page_reminder_before_time_edit);
		notifyEdit = v.findViewById(R.id.reminder_alert_notification_edit);
		snoozeEdit = v.findViewById(R.id.reminder_alert_snooze_edit);
		shareMessageEdit = v.findViewById(R.id.reminder_alert_share_message_edit);
		beforeReminderEdit = v.findViewById(R.id.options_page_reminder_before_reminder_edit);
		beforeTypeEdit = v.findViewById(R.id.options_page_reminder_before_alert_type_edit);
		musicTimeEdit = v.findViewById(R.id.reminder_alert_music_time_edit);
		buttonFormatEdit = v.findViewById(R.id.reminder_alert_button_format_edit);
		afterTimeEdit = v.findViewById(R.id.options_page_reminder_after_time_edit);
		afterReminderEdit = v.findViewById(R.id.options_page_reminder_after_reminder_edit);
		afterTypeEdit = v.findViewById(R.id.options_page_reminder_after_alert_type_edit);
		mainAlertSwitch = v.findViewById(R.id.options_page_reminder_alert_switch);
		beforeAlertSwitch = v.findViewById(R.id.options_page_reminder_before_alert_enable_switch);
		afterAlertSwitch = v.findViewById(R.id.options_page_reminder_after_alert_enable_switch);
		vibrationSwitch = v.findViewById(R.id.reminder_alert_vibration_setting_switch);
		settingsButton = v.findViewById(R.id.fragment_reminder_settings_change_option_mode_button);

		modeButtons[0] = v.findViewById(R.id.reminder_settings_mode_simple_button);
		modeButtons[1] = v.findViewById(R.id.reminder_settings_mode_full_button);

		// The vibration switch gets its listener here directly, separately from
		// setSwitchListeners, so the temporary detach in onCheckedChanged never covers it.
		vibrationRow.setOnClickListener(this);
		vibrationSwitch.setOnCheckedChangeListener(this);
		settingsButton.setOnClickListener(this);

		// リンクボタン
		v.findViewById(R.id.fragment_reminder_settings_link_quick_reminder_to_general).setOnClickListener(this);
		v.findViewById(R.id.options_page_reminder_alert_switch_layout).setOnClickListener(this);
		v.findViewById(R.id.options_page_reminder_before_alert_enable_layout).setOnClickListener(this);
		v.findViewById(R.id.options_page_reminder_after_alert_enable_layout).setOnClickListener(this);
		v.findViewById(R.id.reminder_alert_snooze_edit_layout).setOnClickListener(this);
		v.findViewById(R.id.reminder_alert_notify_edit_layout).setOnClickListener(this);
		v.findViewById(R.id.reminder_alert_share_message_edit_layout).setOnClickListener(this);
		v.findViewById(R.id.reminder_alert_button_format_edit_layout).setOnClickListener(this);
		v.findViewById(R.id.reminder_alert_music_time_edit_layout).setOnClickListener(this);
		v.findViewById(R.id.reminder_alert_permission_settings).setOnClickListener(this);
		v.findViewById(R.id.options_page_reminder_configure_restrictions).setOnClickListener(this);
		v.findViewById(R.id.options_page_reminder_link_reminder_option_to_time).setOnClickListener(this);
		v.findViewById(R.id.options_page_reminder_link_reminder_option_to_before_reminder).setOnClickListener(this);
		v.findViewById(R.id.options_page_reminder_link_reminder_option_to_before_type).setOnClickListener(this);
		v.findViewById(R.id.options_page_reminder_link_reminder_option_to_after_alert_time).setOnClickListener(this);
		v.findViewById(R.id.options_page_reminder_link_reminder_option_to_after_reminder).setOnClickListener(this);
		v.findViewById(R.id.options_page_reminder_link_reminder_option_to_after_type).setOnClickListener(this);

		// ここまで

		setSwitchListeners(true);
		setModeListeners(true);

		setPanes(v.findViewById(R.id.options_page_reminder_config_pane0),
				v.findViewById(R.id.options_page_reminder_config_pane1));

		// モードをセット
		if (appHelper.isEasyMode(getActivity())) {
			// イージーモード
			updatePanesAt(0);
			// In easy mode the left scroll layout is removed from the layout entirely.
			v.findViewById(R.id.fragment_option_page_left_scroll_layout).setVisibility(View.GONE);
		} else {
			updatePanesAt(View.GONE);
		}
	}

	/**
	 * Shows the warning layout when findMissingPermission returns a type and hides it when that
	 * returns null. The null check on the layout lets callers run this without bound views. A
	 * thrown exception is printed and leaves the previous visibility in place.
	 */
	private void refreshPermissionWarning() {
		DebugLog.logMethod();
		Constants.PermissionType permissionType;

		try {
			if (alertWarningLayout != null) {
				// アラート権限の確認
				permissionType = appHelper.findMissingPermission(
						this.isPermissionNeeded(), this.getContext());

				if (permissionType != null) {
					alertWarningLayout.setVisibility(View.VISIBLE);
				} else {
					alertWarningLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same attach and detach pattern as setSwitchListeners, applied to both mode toggles.
	 */
	private void setModeListeners(boolean enable) {
		DebugLog.logMethod();
		CompoundButton.OnCheckedChangeListener l = enable ? this : null;

		for (CustomToggleButton customToggleButton : modeButtons) {
			customToggleButton.setOnCheckedChangeListener(l);
		}
	}

	/**
	 * Builds a single list with the built-in ReminderOption entries first, in enum order, followed
	 * by every stored reminder. For example, three option values and two stored rules give five
	 * rows: positions 0–2 for the options and 3–4 for the rules. dialogButtonId is what
	 * onRadioDialogResult matches: 13 for before and 23 for after.
	 */
	private void showReminderPicker(int currentReminderId, int dialogButtonId) {
		DebugLog.logMethod();
		// DBからすべてのリマインダ情報を取得
		TrashDatabase db = new TrashDatabase(this.getActivity());
		Cursor cursor = db.queryAll("reminderDetail");
		ArrayList<ReminderRule> rules = ReminderRule.fromCursor(cursor);
		// The rows are read into the list before the cursor and the database are closed.
		cursor.close();
		db.closeDatabase();

		// 既定の選択肢を先頭に追加
		int[] ids = Constants.ReminderOption.getValues();
		String[] defaultTitles = Constants.getStrings(Constants.ReminderOption.getLabelResIds(), this.getContext());
		String[] defaultRules = Constants.getStrings(Constants.ReminderOption.getDescriptionResIds(), this.getContext());

		for (int n = 0; n < ids.length; n++) {
			ReminderRule rule = new ReminderRule();
			rule.setId(ids[n]);
			rule.setReminderTitle(defaultTitles[n]);
			rule.setConditionFirst(defaultRules[n]);
			// Inserting at index n keeps the built-in entries in their own order, ahead of every
			// stored rule.
			rules.add(n, rule);
		}

		int[] reminderIds = new int[rules.size()];
		String[] reminderTitles = new String[rules.size()];
		String[] reminderSummaries = new String[rules.size()];
		int[] depIds = new int[rules.size()];

		for (int n = 0; n < rules.size(); n++) {
			reminderIds[n] = rules.get(n).getId();
			reminderTitles[n] = rules.get(n).getReminderTitle();

			// NOT_USE and SELECT take their summary from the built-in description. Every other
			// entry uses the QuickSwitch label for its rule type.
			if (reminderIds[n] == ReminderOption.NOT_USE.getValue()
					|| reminderIds[n] == ReminderOption.SELECT.getValue()) {
				reminderSummaries[n] = rules.get(n).getConditionFirst();
			} else {
				reminderSummaries[n] = appHelper.getStringForTheme(this.getActivity().getTheme(),
						QuickSwitch.getLabelResId(rules.get(n).getType()));
			}

			// Icons follow the same split: a ReminderOption icon for NOT_USE and SELECT, and a
			// QuickSwitch icon by rule type for the rest.
			if (reminderIds[n] == ReminderOption.NOT_USE.getValue()
					|| reminderIds[n] == ReminderOption.SELECT.getValue()) {
				depIds[n] = ReminderOption.getIconResId(rules.get(n).getId());
			} else {
				depIds[n] = QuickSwitch.getIconResId(rules.get(n).getType());
			}
		}

		// リマインダ選択画面を作成
		String descriptionText = null;
		// The note is shown only when the list holds no stored reminders.
		if (rules.size() == ids.length) {
			descriptionText = appHelper.getThemeString(this, R.string.main_t20);
		}

		// The dialog is preselected with currentReminderId and titled with the reminder-selection
		// string.
		RadioDialog dialog = RadioDialog.newInstance();

		dialog.configureWithHeader(dialog, dialogButtonId, currentReminderId,
						appHelper.getThemeString(this, R.string.main_t14),
						reminderIds,
						reminderTitles,
						reminderSummaries,
						depIds,
						true,
						descriptionText)
				.show(getChildFragmentManager());
	}

	/**
	 * Opens a cancelable TextDialog. buttonId chooses the branch in onTextDialogResult: 1 for the
	 * main switch, 2 for the vibration channel, 11 for before and 21 for after.
	 */
	private void showConfirmDialog(String title, String message, int buttonId) {
		DebugLog.logMethod();
		Bundle args;
		TextDialog dialog = TextDialog.newInstance();
		args = new Bundle();
		args.putString("TITLE_NAME", title);
		args.putString("MESSAGE_NAME", message);
		args.putInt("INPUT_BTN_ID", buttonId);
		args.putBoolean("CANCEL_FLG_NAME", true);
		dialog.setArguments(args);
		dialog.show(getChildFragmentManager());
	}

	/**
	 * All nine rows are hidden first, then the current mode shows its own set, so a mode switch
	 * leaves no stale rows visible. For example, NORMAL_SIMPLE_MODE ends with only the settings
	 * button, snooze row and message row visible.
	 */
	private void updateModeVisibility() {
		DebugLog.logMethod();
		easyModeLayout.setVisibility(View.GONE);
		settingsButton.setVisibility(View.GONE);
		vibrationRow.setVisibility(View.GONE);
		notifyRow.setVisibility(View.GONE);
		beforeTimeRow.setVisibility(View.GONE);
		messageShareRow.setVisibility(View.GONE);
		dialogRow.setVisibility(View.GONE);
		snoozeRow.setVisibility(View.GONE);
		messageRow.setVisibility(View.GONE);

		switch (displayMode) {
			case EASY_SIMPLE_MODE:
				easyModeLayout.setVisibility(View.VISIBLE);
				break;
			case NORMAL_SIMPLE_MODE:
				settingsButton.setVisibility(View.VISIBLE);
				snoozeRow.setVisibility(View.VISIBLE);
				messageRow.setVisibility(View.VISIBLE);
				break;
			case NORMAL_FULL_MODE:
				settingsButton.setVisibility(View.VISIBLE);
				easyModeLayout.setVisibility(View.VISIBLE);
				vibrationRow.setVisibility(View.VISIBLE);
				notifyRow.setVisibility(View.VISIBLE);
				beforeTimeRow.setVisibility(View.VISIBLE);
				messageShareRow.setVisibility(View.VISIBLE);
				dialogRow.setVisibility(View.VISIBLE);
				snoozeRow.setVisibility(View.VISIBLE);
				messageRow.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true only when the after switch is on and the after type is not PUSH.
	 */
	private boolean isAfterPermissionNeeded() {
		if (afterAlertSwitch.isChecked()
				&& afterTypeId != AlertTypeOption.PUSH.getValue()) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isPermissionNeeded() {
		// For example, with before off and after on using DIALOG_TAB, the after check returns
		// true, so this returns true.
		return this.isBeforePermissionNeeded() || this.isAfterPermissionNeeded();
	}

	/**
	 * Mirrors isAfterPermissionNeeded for the before switch and beforeTypeId.
	 */
	private boolean isBeforePermissionNeeded() {
		if (beforeAlertSwitch.isChecked()
				&& beforeTypeId != AlertTypeOption.PUSH.getValue()) {
			return true;
		}

		return false;
	}

	/**
	 * Queries reminderDetail by _id. It returns the title only when exactly one row comes back,
	 * and null when the list is null, empty or holds more than one row.
	 */
	private String findReminderName(int reminderId) {
		DebugLog.logMethod();
		TrashDatabase db = new TrashDatabase(this.getContext());
		Cursor cursor = db.queryByIntValue("reminderDetail", "_id", reminderId);
		ArrayList<ReminderRule> reminders = ReminderRule.fromCursor(cursor);
		cursor.close();
		db.closeDatabase();
		return (reminders != null && reminders.size() == 1)
				? reminders.get(0).getReminderTitle()
				: null;
	}

	private void onTextDialogResult(String t, Bundle r) {
		// For a disable confirmation, RESULT_OK leaves the switch off, and any other result
		// re-checks it to undo the toggle. Because the switch listeners are attached when this
		// result arrives, re-checking runs onCheckedChanged again.
		int result = r.getInt("RETURN_RESULT_ID");
		// A missing id reads as 0, which matches no branch, but the settings are still committed.
		int buttonId = r.getInt("RETURN_BTN_ID", 0);

		if (buttonId == 1) {
			if (result == Activity.RESULT_OK) {
				mainAlertSwitch.setChecked(false);
			} else {
				mainAlertSwitch.setChecked(true);
			}
		} else if (buttonId == 2) {
			if (result == Activity.RESULT_OK) {
				// チャンネル設定
				startActivity(appHelper.new IntentBuilder(getActivity())
						.channelSettings("NOTIFICATION_FULL_SCREEN_CHANNEL_ID"));
			}
		} else if (buttonId == 11) {
			// 事前通知
			if (result == Activity.RESULT_OK) {
				beforeAlertSwitch.setChecked(false);
			} else {
				beforeAlertSwitch.setChecked(true);
			}
		} else if (buttonId == 21) {
			// 事後通知
			if (result == Activity.RESULT_OK) {
				afterAlertSwitch.setChecked(false);
			} else {
				afterAlertSwitch.setChecked(true);
			}
		}

		commitSettings();
	}

	// アラート権限設定
	private void onPermissionDialogResult(String t, Bundle r) {
		// The warning is refreshed whatever the result, since the user may have granted permission
		// in the dialog. A toast appears only when the result is not OK.
		String message;
		int result = r.getInt("RETURN_RESULT_ID");
		refreshPermissionWarning();

		if (result != Activity.RESULT_OK) {
			message = appHelper.getStringForTheme(getActivity().getTheme(), R.string.package_reminder_receiver_t9);
			appHelper.showShortToast(message, this.getContext());
		}
	}

	private void onTimePickerResult(String t, Bundle r) {
		int result = r.getInt("RETURN_RESULT_ID");
		// A cancelled picker returns before commitSettings, so nothing is saved.
		if (result != Activity.RESULT_OK) {
			return;
		}

		int buttonId = r.getInt("RETURN_BTN_ID", 0);

		// 事前通知
		if (buttonId == 12) {
			// The raw time string from the picker is stored for saving and also formatted for the
			// label.
			beforeTime = r.getString("RETURN_TIME_DATA");
			beforeTimeEdit.setText(appHelper.formatTimeString(beforeTime, getActivity()));

			// 事後通知
		} else if (buttonId == 22) {
			afterTime = r.getString("RETURN_TIME_DATA");
			afterTimeEdit.setText(appHelper.formatTimeString(afterTime, getActivity()));
		}

		commitSettings();
	}

	private void onRadioDialogResult(String t, Bundle r) {
		// A result that is not OK returns before any field changes or commit. Otherwise buttonId
		// identifies which dialog answered, and selectedId and selectedItem give the chosen
		// option's id and label.
		int result = r.getInt("RETURN_RESULT_ID");
		if (result != Activity.RESULT_OK) {
			return;
		}

		// ラジオボタンのコールバック
		int buttonId = r.getInt("RETURN_BTN_ID", 0);
		int selectedId = r.getInt("RETURN_PRIMARY_DATA_ID", 0);
		String selectedItem = r.getString("RETURN_DATA_TEXT");

		if (buttonId == 4) {
			notifyId = selectedId;
			notifyEdit.setText(selectedItem);
		} else if (buttonId == 5) {
			snoozeId = selectedId;
			snoozeEdit.setText(selectedItem);
			// 鳴動時間
		} else if (buttonId == 6) {
			musicTimeId = selectedId;
			musicTimeEdit.setText(selectedItem);
			// リマインダ共有
		} else if (buttonId == 7) {
			// Choosing NOT turns off every share flag at once. Any other choice opens the share
			// editor instead: titleKey is set and onResume shows ShareMessageDialog with the
			// current arrays, then clears titleKey and stateCode.
			if (selectedId == Constants.ShareOption.NOT.getValue()) {
				shareIds = new int[]{
						Constants.ShareOption.NOT.getValue(),
						Constants.ShareOption.NOT.getValue(),
						Constants.ShareOption.NOT.getValue()
				};
				shareMessageEdit.setText(selectedItem);
			} else {
				titleKey = "MESSAGE_SHARE_ENTRY_DIALOG_REQUEST_KEY";
				stateCode = buttonId;
				onResume();
			}
		} else if (buttonId == 8) {
			buttonFormat = selectedId;
			buttonFormatEdit.setText(selectedItem);
			// 事前通知
		} else if (buttonId == 14) {
			beforeTypeId = selectedId;
			beforeTypeEdit.setText(selectedItem);
			// プッシュ通知なら行を隠す
			if (beforeTypeId != AlertTypeOption.PUSH.getValue()) {
				beforeTypeRow.setVisibility(View.VISIBLE);
			} else {
				beforeTypeRow.setVisibility(View.GONE);
			}
			// アラート権限チェック
			this.refreshPermissionWarning();
		} else if (buttonId == 13) {
			beforeReminderId = selectedId;
			beforeReminderEdit.setText(selectedItem);

			if (selectedId != 0) {
				titleKey = "TEXT_DIALOG_REQUEST_KEY";
				onResume();
			}

			// 事後通知
		} else if (buttonId == 24) {
			afterTypeId = selectedId;
			afterTypeEdit.setText(selectedItem);

			// プッシュ通知なら行を隠す
			if (afterTypeId != AlertTypeOption.PUSH.getValue()) {
				afterTypeRow.setVisibility(View.VISIBLE);
			} else {
				afterTypeRow.setVisibility(View.GONE);
			}

			// アラート権限チェック
			this.refreshPermissionWarning();
		} else if (buttonId == 23) {
			afterReminderId = selectedId;
			afterReminderEdit.setText(selectedItem);

			if (selectedId != 0) {
				titleKey = "TEXT_DIALOG_REQUEST_KEY";
				onResume();
			}

			// リマインダ設定の各選択肢クリック時
		} else if (buttonId == 3) {
			// Id 3 is the menu opened from the settings button, and selectedId is an AlertKind
			// value.
			showAlertTypeMenu(selectedId);
		}

		// Reached by every OK branch, including id 3 and any unmatched id.
		commitSettings();
	}

	private void onMessageShareResult(String t, Bundle r) {
		int result = r.getInt("RETURN_RESULT_ID");
		if (result != Activity.RESULT_OK) {
			return;
		}

		// Both arrays are replaced as a whole with what the dialog returns, so their lengths come
		// from the dialog.
		shareIds = r.getIntArray("RETURN_PRIMARY_DATA_LIST_ID");
		shareMessages = r.getStringArray("RETURN_SET_MESSAGE_LIST");

		// プレビュー更新
		shareMessageEdit.setText(r.getString("RETURN_DATA_TEXT"));

		commitSettings();
	}

	/**
	 * BEFORE_ALERT starts the clock alarm with 11 and AFTER_ALERT with 21. Any other kind does
	 * nothing.
	 */
	private void showAlertTypeMenu(int preferenceKey) {
		AlarmScheduler scheduler = new AlarmScheduler(this.getActivity());

		// リマインダ設定の各選択肢クリック時
		switch (AlertKind.fromValue(preferenceKey)) {
			case BEFORE_ALERT:
				scheduler.startClockAlarm(11);
				break;
			case AFTER_ALERT:
				scheduler.startClockAlarm(21);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens a PermissionDialog that cannot be cancelled. It carries the missing permission's value
	 * and the full-screen flag, and its result reaches onPermissionDialogResult.
	 */
	private void showInputDialog(PermissionType permissionType, int buttonId, boolean needFullScreen) {
		DebugLog.logMethod();
		Bundle args = new Bundle();
		PermissionDialog dialog = PermissionDialog.newInstance();
		args.putBoolean("CANCEL_FLG_NAME", false);
		args.putInt("INPUT_BTN_ID", buttonId);
		args.putInt("INPUT_PRIMARY_DATA", permissionType.getValue());
		args.putBoolean("INPUT_FULL_SCREEN_CHECK_FLG", needFullScreen);
		dialog.setArguments(args);
		dialog.show(getChildFragmentManager());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.logMethod();
		// Registering in onCreate rather than onViewCreated means the listeners are set up once
		// per fragment instance, not each time a view is created.
		super.onCreate(savedInstanceState);
		// ダイアログからのリクエストを受けあう設定の紐づけ
		registerResultListeners();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.logMethod();
		super.onCreateView(inflater, container, savedInstanceState);
		// Passing false for attach leaves adding the view to the container to the fragment
		// framework.
		return inflater.inflate(R.layout.fragment_reminder_settings, container, false);
	}

	@Override
	public void onPause() {
		DebugLog.logMethod();
		super.onPause();
		// Values held only in fields or switches, such as a vibration toggle whose confirmation
		// was never answered, are persisted here. Alarms are then rescheduled from the saved
		// state.
		saveSettings();
		((BaseActivity) this.getActivity()).hideAlertMenuItem();
		AlarmScheduler scheduler = new AlarmScheduler(this.getActivity());
		// アラームの鳴動を再設定
		scheduler.refreshAlerts();
	}

	@Override
	public void onResume() {
		DebugLog.logMethod();
		super.onResume();

		// 権限設定状態
		refreshPermissionWarning();

		// 個々の引数付きのダイアログを表示
		if (this.titleKey != null) {
			// titleKey works as a one-shot request. Only the share key opens a dialog here, and
			// both titleKey and stateCode are cleared afterwards so it does not open again.
			switch (this.titleKey) {
				case "MESSAGE_SHARE_ENTRY_DIALOG_REQUEST_KEY":
					// メッセージ共有
					Bundle args = new Bundle();
					ShareMessageDialog dialog = ShareMessageDialog.newInstance();
					args.putInt("INPUT_BTN_ID", 7);
					args.putIntArray("INPUT_PRIMARY_DATA_LIST", shareIds);
					args.putStringArray("INPUT_TEXT_DATA_LIST", shareMessages);
					dialog.setArguments(args);
					dialog.show(getChildFragmentManager());
					break;
			}
		}

		this.titleKey = null;
		this.stateCode = 0;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		DebugLog.logMethod();
		super.onViewCreated(v, savedInstanceState);
		// ビューを各フィールドに紐づけ
		bindViews(v);

		// 全ての設定値を読み込み
		loadSettings();
	}

	// 2. ここまで

	// 3. ここから
	@Override
	public void onCheckedChanged(CompoundButton b, boolean checked) {
		// Both listener groups are detached before any setChecked below, so those calls cannot
		// re-enter this method, and they are reattached at the end. visibility mirrors checked:
		// VISIBLE when on, GONE when off.
		DebugLog.logMethod();
		DebugLog.logViewEvent(b, getContext());
		super.applyDefaultTransition();
		int visibility = checked ? View.VISIBLE : View.GONE;
		setSwitchListeners(false);
		setModeListeners(false);

		// Tapping full while simple is checked delivers full=true, which unchecks simple and sets
		// NORMAL_FULL_MODE. Unchecking the checked toggle just re-checks it, so one toggle stays
		// on.
		if (b.getId() == R.id.reminder_settings_mode_simple_button) {
			if (checked) {
				modeButtons[1].setChecked(false);
			} else {
				b.setChecked(true);
			}

			displayMode = DisplayMode.NORMAL_SIMPLE_MODE;
			updateModeVisibility();
		} else if (b.getId() == R.id.reminder_settings_mode_full_button) {
			if (checked) {
				modeButtons[0].setChecked(false);
			} else {
				b.setChecked(true);
			}

			displayMode = DisplayMode.NORMAL_FULL_MODE;
			updateModeVisibility();
		} else if (b.getId() == R.id.options_page_reminder_alert_switch) {
			// When turned off with visibleFlag set, a confirmation with id 1 is shown and the save
			// waits for its answer. When turned on, settings are committed at once and the
			// permission prompt (id 9) opens if a permission is missing.
			mainAlertDetailLayout.setVisibility(visibility);
			mainAlertOptionsLayout.setVisibility(visibility);

			if (visibility == View.GONE && visibleFlag) {
				String title = appHelper.getThemeString(this, R.string.main_uk);
				String descriptionText = appHelper.formatThemeString(this, R.string.main_tk,
						new String[]{appHelper.getThemeString(this, R.string.main_M)});
				showConfirmDialog(title, descriptionText, 1);
			} else if (visibleFlag) {
				commitSettings();
				boolean permissionNeeded = this.isPermissionNeeded();
				// アクセス許可確認
				Constants.PermissionType permissionType = appHelper.findMissingPermission(
						this.isPermissionNeeded(), this.getContext());

				if (visibility == View.VISIBLE && permissionType != null) {
					showInputDialog(permissionType, 9, permissionNeeded);
				}
			}

			this.refreshPermissionWarning();

			// Outside easy mode, the settings button follows the main switch's visibility.
			if (!appHelper.isEasyMode(this.getContext())) {
				settingsButton.setVisibility(visibility);
			}
		} else if (b.getId() == R.id.options_page_reminder_before_alert_enable_switch) {
			// Same flow as the main switch, using id 11. When turned on it also scrolls to the
			// before label once layout completes.
			beforeAlertLayout.setVisibility(visibility);
			if (visibility == View.GONE && visibleFlag) {
				String title = appHelper.getThemeString(this, R.string.main_uk);
				String descriptionText = appHelper.formatThemeString(this, R.string.main_tk,
						new String[]{appHelper.getThemeString(this, R.string.main_b)});
				showConfirmDialog(title, descriptionText, 11);
			} else if (visibleFlag) {
				commitSettings();
				this.scrollView.scrollToViewAfterLayoutIf(beforeAlertLabel, beforeAlertLayout, visibleFlag);
				boolean permissionNeeded = this.isBeforePermissionNeeded();

				// アクセス許可確認
				Constants.PermissionType permissionType = appHelper.findMissingPermission(
						permissionNeeded, this.getContext());

				if (visibility == View.VISIBLE && permissionType != null) {
					showInputDialog(permissionType, 9, permissionNeeded);
				}

				this.refreshPermissionWarning();
			}
		} else if (b.getId() == R.id.options_page_reminder_after_alert_enable_switch) {
			// Same flow as the before switch, using id 21 and the after label.
			afterAlertLayout.setVisibility(visibility);

			if (visibility == View.GONE && visibleFlag) {
				String title = appHelper.getThemeString(this, R.string.main_uk);
				String descriptionText = appHelper.formatThemeString(this, R.string.main_tk,
						new String[]{appHelper.getThemeString(this, R.string.main_a)});
				showConfirmDialog(title, descriptionText, 21);
			} else if (visibleFlag) {
				commitSettings();
				this.scrollView.scrollToViewAfterLayoutIf(afterAlertLabel, afterAlertLayout, visibleFlag);
				boolean permissionNeeded = this.isAfterPermissionNeeded();

				// アクセス許可確認
				Constants.PermissionType permissionType = appHelper.findMissingPermission(
						permissionNeeded, this.getContext());

				if (visibility == View.VISIBLE && permissionType != null) {
					showInputDialog(permissionType, 9, permissionNeeded);
				}

				this.refreshPermissionWarning();
			}
		} else if (b.getId() == R.id.reminder_alert_vibration_setting_switch) {
			// Nothing is saved here. The confirmation uses id 2, and on OK onTextDialogResult
			// opens the full-screen notification channel settings and commits.
			if (visibleFlag) {
				// 確認後に通知チャンネル設定を開く
				showConfirmDialog(appHelper.getThemeString(this, R.string.main_wk),
						appHelper.getThemeString(this, R.string.main_vk),
						2);
			}
		}

		setSwitchListeners(true);
		setModeListeners(true);
	}

	// 3. ここまで

	// 4.ここから
	@Override
	public void onClick(View v) {
		// Tapping a switch row flips its switch, which runs onCheckedChanged. The picker rows open
		// dialogs with these ids: 4 notify, 5 snooze, 6 music time, 7 share, 8 button format,
		// 12/22 time, 13/23 reminder, 14/24 type, and 3 for the mode menu.
		DebugLog.logMethod();
		DebugLog.logViewEvent(v, getContext());
		Bundle args = new Bundle();
		super.applyDefaultTransition();

		/* リンクボタン用 */
		if (v.getId() == R.id.fragment_reminder_settings_link_quick_reminder_to_general) {
			startActivity(appHelper.new IntentBuilder(this.getActivity()).generalSettings());
		} else if (v.getId() == R.id.options_page_reminder_alert_switch_layout) {
			mainAlertSwitch.setChecked(!mainAlertSwitch.isChecked());
		} else if (v.getId() == R.id.reminder_alert_layout_f) {
			vibrationSwitch.setChecked(!vibrationSwitch.isChecked());
		} else if (v.getId() == R.id.options_page_reminder_before_alert_enable_layout) {
			beforeAlertSwitch.setChecked(!beforeAlertSwitch.isChecked());
		} else if (v.getId() == R.id.options_page_reminder_after_alert_enable_layout) {
			afterAlertSwitch.setChecked(!afterAlertSwitch.isChecked());
		} else if (v.getId() == R.id.reminder_alert_notify_edit_layout) {
			RadioDialog dialog = RadioDialog.newInstance();
			dialog.configureSimple(dialog, 4, notifyId,
							appHelper.getThemeString(this, R.string.main_E),
							NotifyOption.getValues(),
							Constants.getStrings(NotifyOption.getLabelResIds(), this.getActivity()))
					.show(getChildFragmentManager());
		} else if (v.getId() == R.id.reminder_alert_snooze_edit_layout) {
			RadioDialog dialog = RadioDialog.newInstance();
			dialog.configureSimple(dialog, 5, snoozeId,
							appHelper.getThemeString(this, R.string.main_K),
							SnoozeOption.getValues(),
							Constants.getStrings(SnoozeOption.getLabelResIds(), this.getActivity()))
					.show(getChildFragmentManager());
			// 鳴動時間
		} else if (v.getId() == R.id.reminder_alert_music_time_edit_layout) {
			RadioDialog dialog = RadioDialog.newInstance();
			dialog.configureSimple(dialog, 6, musicTimeId,
							appHelper.getThemeString(this, R.string.main_C),
							MusicOption.getValues(),
							Constants.getStrings(MusicOption.getLabelResIds(), this.getActivity()))
					.show(getChildFragmentManager());
			// リマインダ共有
		} else if (v.getId() == R.id.reminder_alert_share_message_edit_layout) {
			RadioDialog dialog = RadioDialog.newInstance();
			int chechedId;

			// The share dialog is preselected with USE if either side shares, the same rule
			// loadSettings uses for the label.
			if (shareIds[0] == Constants.ShareOption.USE.getValue()
					|| shareIds[1] == Constants.ShareOption.USE.getValue()) {
				chechedId = Constants.ShareOption.USE.getValue();
			} else {
				chechedId = Constants.ShareOption.NOT.getValue();
			}

			dialog.configureWithHeader(dialog, 7, chechedId, appHelper.getThemeString(this, R.string.main_J),
					Constants.ShareOption.getValues(),
					Constants.getStrings(Constants.ShareOption.getLabelResIds(),
							this.getActivity()),
					Constants.getStrings(Constants.ShareOption.getDescriptionResIds(),
							this.getActivity()), null,
					false,
					appHelper.getThemeString(this, R.string.main_D8)).show(getChildFragmentManager());
		} else if (v.getId() == R.id.reminder_alert_button_format_edit_layout) {
			RadioDialog dialog = RadioDialog.newInstance();
			dialog.configureWithImageLeft(dialog, 8, buttonFormat,
							appHelper.getThemeString(this, R.string.main_d),
							Constants.ButtonFormatOption.getValues(),
							Constants.getStrings(Constants.ButtonFormatOption.getLabelResIds(),
									this.getActivity()),
							Constants.getStrings(Constants.ButtonFormatOption.getDescriptionResIds(),
									this.getActivity()),
							Constants.ButtonFormatOption.getIconResIds(),
							true)
					.show(getChildFragmentManager());
			// 事前通知の時刻
		} else if (v.getId() == R.id.options_page_reminder_link_reminder_option_to_time) {
			// The picker receives the current raw time and the easy-mode flag. The after-time
			// picker also passes "INPUT_AFTER_ALERT_TIME_CHECK_FLG".
			TimePickerDialog dialog = TimePickerDialog.newInstance();
			args.putInt("INPUT_BTN_ID", 12);
			args.putString("TITLE_NAME", appHelper.getThemeString(this, R.string.main_L));
			args.putString("INPUT_TIME_DATA", beforeTime);
			args.putBoolean("INPUT_EASY_FLG", appHelper.isEasyMode(getContext()));
			dialog.setArguments(args);
			dialog.show(getChildFragmentManager());
			// 事前通知のリマインダ
		} else if (v.getId() == R.id.options_page_reminder_link_reminder_option_to_before_reminder) {
			showReminderPicker(beforeReminderId, 13);
			// 事前通知の通知の手段
		} else if (v.getId() == R.id.options_page_reminder_link_reminder_option_to_before_type) {
			RadioDialog dialog = RadioDialog.newInstance();
			dialog.configureWithHeader(dialog, 14, beforeTypeId, appHelper.getThemeString(this, R.string.main_c),
					Constants.AlertTypeOption.getValues(),
					Constants.getStrings(AlertTypeOption.getLabelResIds(), this.getActivity()),
					Constants.getStrings(AlertTypeOption.getDescriptionResIds(), this.getActivity()),
					AlertTypeOption.getIconResIds(), false,
					appHelper.getThemeString(this, AlertTypeOption.NOTE_RES_ID)).show(getChildFragmentManager());
			// 事後通知の時刻
		} else if (v.getId() == R.id.options_page_reminder_link_reminder_option_to_after_alert_time) {
			TimePickerDialog dialog = TimePickerDialog.newInstance();
			args.putInt("INPUT_BTN_ID", 22);
			args.putString("TITLE_NAME", appHelper.getThemeString(this, R.string.main_L));
			args.putString("INPUT_TIME_DATA", afterTime);
			args.putBoolean("INPUT_EASY_FLG", appHelper.isEasyMode(this.getContext()));
			args.putBoolean("INPUT_AFTER_ALERT_TIME_CHECK_FLG", true);
			dialog.setArguments(args);
			dialog.show(getChildFragmentManager());
			// 事後通知のリマインダ
		} else if (v.getId() == R.id.options_page_reminder_link_reminder_option_to_after_reminder) {
			showReminderPicker(afterReminderId, 23);
			// 事後通知の通知の手段
		} else if (v.getId() == R.id.options_page_reminder_link_reminder_option_to_after_type) {
			RadioDialog dialog = RadioDialog.newInstance();
			dialog.configureWithHeader(dialog, 24, afterTypeId,
							appHelper.getThemeString(this, R.string.main_c),
							Constants.AlertTypeOption.getValues(),
							Constants.getStrings(AlertTypeOption.getLabelResIds(),
									this.getActivity()),
							Constants.getStrings(AlertTypeOption.getDescriptionResIds(),
									this.getActivity()),
							AlertTypeOption.getIconResIds(),
							false,
							appHelper.getThemeString(this, AlertTypeOption.NOTE_RES_ID))
					.show(getChildFragmentManager());
		} else if (v.getId() == R.id.reminder_alert_permission_settings) {
			startActivity(appHelper.new IntentBuilder(this.getActivity()).permissionSettings());
		} else if (v.getId() == R.id.options_page_reminder_configure_restrictions) {
			startActivity(appHelper.new IntentBuilder(this.getActivity()).restrictionSettings());
		} else if (v.getId() == R.id.fragment_reminder_settings_change_option_mode_button) {
			// Current values are saved before the menu opens. The menu's answer comes back with id
			// 3 and is passed to showAlertTypeMenu.
			saveSettings();
			RadioDialog dialog = RadioDialog.newInstance();
			dialog.configureWithHeader(dialog, 3, 0,
							appHelper.getThemeString(this, R.string.main_xk),
							AlertKind.getValues(),
							Constants.getStrings(AlertKind.getLabelResIds(),
									this.getActivity()),
							Constants.getStrings(AlertKind.getDescriptionResIds(),
									this.getActivity()),
							null, false,
							appHelper.getThemeString(this, AlertKind.NOTE_RES_ID))
					.show(getChildFragmentManager());
		} else if (v.getId() == R.id.fragment_reminder_settings_link_option_to_your_option
				|| v.getId() == R.id.fragment_reminder_settings_link_option_to_your_option2) {
			((OptionActivity) this.getActivity()).showFragmentForOption(0);
		} else {
			// Any id not handled above is passed on to the base fragment's onClick.
			super.onClick(v);
		}
	}
}

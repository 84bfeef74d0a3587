/*
 * Lists the registered trash schedule items in a grid and runs the chain of child dialogs used to
 * add, edit, confirm or delete them. Dialog results come back through fragment result listeners
 * keyed by request key. Each handler records the next dialog in stateCode and titleKey, or sets
 * showEntryDialog, and then calls onResume, which shows that pending dialog and clears titleKey.
 * loadTrashList reads every row of the "trashDetail" table into maps for the adapter and records
 * whether the 100-item limit is reached. Item taps open a popup menu, and its buttons and the
 * adapter's buttons lead to the same delete, confirm, setting and edit actions.
 */
package app.trash;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evretor.trashmanagement.custom_view.CustomRecyclerView;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.trash_setting.TrashSettingActivity;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import resources.ViewIds;

import app.base.BaseFragment;
import app.base.BaseListAdapter;

import app.model.ScheduleItem;
import app.model.TrashDatabase;

import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;

import dialogs.TextDialog;
import dialogs.TimePickerDialog;
import dialogs.TrashInfoDialogFragment;

import app.choicedialog.ChoiceDialog;

import widget.ButtonGroup;

import app.reminder.AlarmScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own views and popup, and as the button listener for the list
 * adapter.
 */
public class CollectSettingFragment extends BaseFragment
		implements View.OnClickListener, BaseListAdapter.OnButtonClickListener {
	private CustomRecyclerView recyclerView;
	/**
	 * Holds this same instance; it is handed to the popup menu buttons and to bindScrollButton as
	 * their click listener.
	 */
	private CollectSettingFragment listener;
	/**
	 * Only the most recent popup is kept; each call to showPopupMenu replaces it, and onClick and
	 * dismissPopup use it to close the menu.
	 */
	private PopupWindow popupWindow;
	/**
	 * Shown behind an open popup menu and hidden again when the popup is dismissed.
	 */
	private View overlayView;
	private CustomTextView emptyView;
	private ImageButton addButton;
	/**
	 * A pending request to show the entry dialog; onResume consumes it before it looks at
	 * titleKey.
	 */
	private boolean showEntryDialog = false;
	/**
	 * Recomputed by every loadTrashList and read by showCollectDialog to choose the limit dialog
	 * instead of the type choice.
	 */
	private boolean listFull = false;  // 上限100件



	@Override
	public void onCreate(@Nullable Bundle savedInstanceState){
		DebugLog.logMethod();

		super.onCreate(savedInstanceState);
		// Caches this fragment so the popup buttons and the scroll button can share one listener.
		listener = CollectSettingFragment.this;


		// ResultListenerの登録
		registerResultListeners();
	}

	//ResultListenerを登録
	private void registerResultListeners() {
		// Listeners are registered with this fragment as lifecycle owner, so results are delivered
		// only while it is at least started.
		DebugLog.logMethod();

		// ChoiceDialog から結果を受け取る
		getChildFragmentManager().setFragmentResultListener(
				"CHOICE_DIALOG_REQUEST_KEY",
				this,
				(requestKey, bundle) -> handleChoiceResult(requestKey, bundle)
		);

		// TextDialog から結果を受け取る
		getChildFragmentManager().setFragmentResultListener(
				"TEXT_DIALOG_REQUEST_KEY",
				this,
				(requestKey, bundle) -> handleTextResult(requestKey, bundle)
		);

		// TrashInfoDialogFragment で削除したゴミを一覧から消す
		getChildFragmentManager().setFragmentResultListener(
				"TRASH_INFO_DIALOG_REQUEST_KEY",
				this,
				(requestKey, bundle) -> loadTrashList()
		);

		// TimePickerDialog から結果を受け取る
		getChildFragmentManager().setFragmentResultListener(
				"TIME_PICKER_DIALOG_REQUEST_KEY",
				this,
				(requestKey, bundle) -> handleTimeResult(requestKey, bundle)
		);
	}

	/**
	 * ダイアログ表示結果の取得
	 */
	private void handleChoiceResult(@NonNull String requestKey, @NonNull Bundle bundle) {
		// A missing key reads as 0, which matches none of the button ids below, so such a bundle
		// is ignored.
		int returnBtnId = bundle.getInt("RETURN_BTN_ID", 0);
		int returnPrimaryDataId = bundle.getInt("RETURN_PRIMARY_DATA_ID", 0);

		// Button id 1 comes from the trash type choice shown by showCollectDialog.
		if (returnBtnId == 1) {
			//ゴミ種別の選択肢の場合
			int result = bundle.getInt("RETURN_RESULT_ID");
			// RESULT_OK is -1 and a missing result reads as 0, so only an explicit OK opens a
			// setting screen.
			if (result == Activity.RESULT_OK) {
				TrashSettingActivity tsa = (TrashSettingActivity) getActivity();
				// The host activity must be a TrashSettingActivity or the cast above throws;
				// SINGLE opens setting mode 1 and TOGETHER opens mode 4, both with record id 0.
				switch (Constants.TrashChoice.fromValue(returnPrimaryDataId)) {
					case SINGLE:
						//ゴミ登録
						tsa.openSetting(1, 0);
						break;
					case TOGETHER:
						tsa.openSetting(4, 0);
						break;
				}
			}
		} else if (returnBtnId == 6) {
			//まとめ設定の選択肢の場合
			settings.putInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE, returnPrimaryDataId);
			// ALL goes on to the time picker. INDIVIDUAL and NONE skip the time and go straight to
			// the stateCode 8 alert dialog.
			switch (Constants.CollectChoice.fromValue(returnPrimaryDataId)) {
				case ALL:
					//一括設定の場合、時間設定ダイアログを表示
					titleKey = "TIME_PICKER_DIALOG_REQUEST_KEY";
					onResume();
					break;
				case INDIVIDUAL:
				case NONE:
					//無効もしくは個別設定の場合、確認ダイアログを表示
					stateCode = 8;
					titleKey = "TEXT_DIALOG_REQUEST_KEY";
					onResume();
					break;
			}
		} else if (returnBtnId == 9) {
			// Once the holiday-skip step is answered, the collect setting counts as done, so later
			// add taps go straight to the entry dialog.
			settings.putBoolean(Preferences.PrefKey.COLLECT_TIME_SETTING_FLG, true);

			//休日スキップの選択肢の場合
			settings.putInt(Preferences.PrefKey.OVERALL_HOLIDAY_SKIP, returnPrimaryDataId);
			// INVALID first shows an info dialog with button id 10, whose result then requests the
			// entry dialog. VALID and INDIVIDUAL request the entry dialog directly.
			switch (Constants.CollectMode.fromValue(returnPrimaryDataId)) {
				case INVALID:
					//無効の場合、案内ダイアログを表示
					stateCode = 10;
					titleKey = "TEXT_DIALOG_REQUEST_KEY";
					break;
				case VALID:
				case INDIVIDUAL:
					//有効もしくは個別設定の場合、登録ダイアログを表示
					showEntryDialog = true;
					break;
			}
			// Called for every branch so the stored request is shown at once rather than on the
			// next real resume.
			onResume();
		}

	}

	/**
	 * ダイアログ表示結果の取得
	 */
	private void handleTextResult(@NonNull String requestKey, @NonNull Bundle bundle) {
		// Handles the results of TextDialogs created here, keyed by the INPUT_BTN_ID each one was
		// given.
		int returnBtnId = bundle.getInt("RETURN_BTN_ID", 0);
		int returnPrimaryDataId = bundle.getInt("RETURN_PRIMARY_DATA_ID", 0);

		// Id 2 is the id showConfirmDialog assigns; on OK the record is removed through the
		// activity and the list is rebuilt from the database.
		if (returnBtnId == 2) {
			int result = bundle.getInt("RETURN_RESULT_ID");
			if (result == Activity.RESULT_OK) {
				//ゴミ削除
				TrashSettingActivity tsa = (TrashSettingActivity) getActivity();
				tsa.deleteTrash(bundle.getInt("RETURN_PRIMARY_DATA_ID", 0));

				loadTrashList();
			}
		} else if (returnBtnId == 3) {
			// Id 3 is the id showDeleteDialog assigns; on OK the record id is passed to
			// openSetting with mode 3.
			int result = bundle.getInt("RETURN_RESULT_ID");
			if (result == Activity.RESULT_OK) {
				TrashSettingActivity tsa = (TrashSettingActivity) getActivity();
				tsa.openSetting(3, bundle.getInt("RETURN_PRIMARY_DATA_ID", 0));
			}
		}else if (returnBtnId == 5) {
			//まとめ設定ダイアログを表示

			stateCode = 6;
			// Id 5 is the "collect setting not set" notice; it leads to the collect type choice
			// (stateCode 6).
			titleKey = "CHOICE_DIALOG_REQUEST_KEY";
			onResume();

		}else if (returnBtnId == 8) {
			// 休日スキップ設定ダイアログ表示

			stateCode = 9;
			// Id 8 is the alert setting notice; it leads to the holiday-skip choice (stateCode 9).
			titleKey = "CHOICE_DIALOG_REQUEST_KEY";
			onResume();

		}else if (returnBtnId == 10) {
			//登録ダイアログを表示
			showEntryDialog = true;
			onResume();
		}
	}

	/**
	 * Handles the collect time picker; only button id 7 is acted on.
	 */
	private void handleTimeResult(@NonNull String requestKey, @NonNull Bundle bundle) {
		int returnBtnId = bundle.getInt("RETURN_BTN_ID", 0);
		int returnPrimaryDataId = bundle.getInt("RETURN_PRIMARY_DATA_ID", 0);

		if (returnBtnId == 7) {
			//まとめ時刻設定の時刻の場合
			int result = bundle.getInt("RETURN_RESULT_ID");
			//まとめ時刻初期表示時刻を設定
			if (result == Activity.RESULT_OK) {
				// The chosen time is stored under both keys. OVERALL_COLLECT_SETTING_TIME is also
				// the initial value onResume passes to the next time picker.
				settings.putString(Preferences.PrefKey.LAST_COLLECT_SETTING_TIME,
						bundle.getString("RETURN_TIME_DATA"));
				settings.putString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME,
						bundle.getString("RETURN_TIME_DATA"));

				// After a time is confirmed, the flow moves on to the alert dialog. On cancel it
				// goes back to the collect type choice (stateCode 6), so the user can pick again.
				stateCode = 8;
				titleKey = "TEXT_DIALOG_REQUEST_KEY";
			} else {
				stateCode = 6;
				titleKey = "CHOICE_DIALOG_REQUEST_KEY";
			}
			// Shows whichever dialog was just recorded.
			onResume();
		}
	}


	@NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		DebugLog.logMethod();

		// The base result is discarded; the view comes only from the inflated layout below.
		super.onCreateView(inflater, container, savedInstanceState);
    	// attachToRoot is false because the fragment manager adds the returned view to the
    	// container itself.
    	return inflater.inflate(LayoutIds.fragmentCollectSetting, container,false);
    }


	/**
	 * 保留中のダイアログを表示
	 */
	@Override
	public void onResume() {
		// Runs both on a real resume and when called directly by the result handlers, so a request
		// recorded while paused is shown on the next resume.
		DebugLog.logMethod();
		super.onResume();

		// The entry request takes priority; when it is set, any titleKey is not shown and is still
		// cleared below.
		if (showEntryDialog) {
			// 登録ダイアログの表示要求がある場合
			showCollectDialog();
			showEntryDialog = false;
		} else if (titleKey != null) {

			// titleKey picks the dialog class and stateCode picks its content.
			switch (titleKey) {
				case "CHOICE_DIALOG_REQUEST_KEY": {
					ChoiceDialog choiceDialog = ChoiceDialog.newInstance();
					// Id 6 offers the collect types with a note. Id 9 offers the holiday-skip
					// modes built with the true flag and no note. Both ids come back to
					// handleChoiceResult.
					if (stateCode == 6) {
						choiceDialog.newChoiceDialogWithCancelFlag(
								choiceDialog, 6,
								appHelper.resolveThemeString(
										getActivity().getTheme(), ResourceIds.collectTypeChoiceTitle),
								Constants.CollectChoice.ids(),
								Constants.resolveStrings(Constants.CollectChoice.names(), getActivity()),
								Constants.resolveStrings(Constants.CollectChoice.subNames(), getActivity()),
								null, appHelper.getThemeString(this, Constants.CollectChoice.noteResId),
								null, false);
					} else if (stateCode == 9) {
						choiceDialog.newChoiceDialogWithCancelFlag(
								choiceDialog, 9,
								appHelper.resolveThemeString(
										getActivity().getTheme(), ResourceIds.holidaySkipChoiceTitle),
								Constants.CollectMode.ids(true),
								Constants.resolveStrings(Constants.CollectMode.names(true), getActivity()),
								Constants.resolveStrings(Constants.CollectMode.subNames(true), getActivity()),
								null, null, null, false);
					}
					// Shown even when stateCode is neither 6 nor 9.
					choiceDialog.show(getChildFragmentManager());
					break;
				}
				case "TEXT_DIALOG_REQUEST_KEY": {
					// Id 8 is the alert setting notice and id 10 is the holiday-skip-invalid info.
					// Neither can be cancelled, so the flow continues through handleTextResult.
					if (stateCode == 8) {
						Bundle bundle = new Bundle();
						TextDialog textDialog = TextDialog.newInstance();
						bundle.putString("TITLE_NAME"
								, appHelper.getThemeString(this, ResourceIds.alertSettingTitle));
						bundle.putString("MESSAGE_NAME"
								, appHelper.getThemeString(this, ResourceIds.alertSettingMessage));
						bundle.putBoolean("CANCEL_FLG_NAME", false);
						bundle.putInt("INPUT_BTN_ID", 8);
						textDialog.setArguments(bundle);
						textDialog.show(getChildFragmentManager());
					} else if (stateCode == 10) {
						Bundle bundle = new Bundle();
						TextDialog textDialog = TextDialog.newInstance();
						bundle.putString("TITLE_NAME"
								, appHelper.getThemeString(this, ResourceIds.holidaySkipInvalidTitle));
						bundle.putString("MESSAGE_NAME"
								, appHelper.getThemeString(this, ResourceIds.holidaySkipInvalidMessage));
						bundle.putString("INFO_TEXT_NAME"
								, appHelper.getThemeString(this, ResourceIds.holidaySkipInvalidInfo));
						// The INFO message mode is set only for the id 10 dialog, which also
						// carries an info text.
						bundle.putInt("INFO_MODE_NAME", TextDialog.MessageMode.INFO.code);
						bundle.putBoolean("CANCEL_FLG_NAME", false);
						bundle.putInt("INPUT_BTN_ID", 10);
						textDialog.setArguments(bundle);
						textDialog.show(getChildFragmentManager());
					}
					break;
				}
				case "TIME_PICKER_DIALOG_REQUEST_KEY": {
					//まとめ時刻設定
					Bundle bundle = new Bundle();
					// The time picker ignores stateCode and always opens with button id 7.
					TimePickerDialog timePickerDialog = TimePickerDialog.newInstance();
					bundle.putString("TITLE_NAME"
							, appHelper.getThemeString(this, ResourceIds.collectTimeTitle));
					// Starts from the last saved collect time.
					bundle.putString("INPUT_TIME_DATA"
							, settings.getString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME));
					bundle.putInt("INPUT_BTN_ID", 7);
					bundle.putBoolean("INPUT_EASY_FLG", false);
					bundle.putBoolean("INPUT_AFTER_ALERT_COLLECT_CHECK_FLG", false);
					// Every other title key is ignored, and titleKey is cleared below either way.
					bundle.putString("INPUT_AFTER_TIME", null);

					timePickerDialog.setArguments(bundle);
					timePickerDialog.show(getChildFragmentManager());
					break;
				}

			}
		}
		// ダイアログを表示後にクリア
		titleKey = null;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState){
		DebugLog.logMethod();
		super.onViewCreated(v, savedInstanceState);

		// The views are looked up before loadTrashList runs, since it uses recyclerView, emptyView
		// and addButton.
		this.recyclerView = v.findViewById(ViewIds.trashList);
		emptyView = v.findViewById(ViewIds.emptyText);
		addButton = v.findViewById(ViewIds.addButton);

		overlayView = v.findViewById(ViewIds.overlay);
    	// The overlay starts hidden; showPopupMenu makes it visible.
    	overlayView.setVisibility(View.GONE);

		//基底クラスのメソッドを呼び出す
		setPanes(
				v.findViewById(ViewIds.primaryPane),
				v.findViewById(ViewIds.secondaryPane)
		);


		// In sample mode, the restart buttons start onboarding again and finish this activity (see
		// onClick).
		if (appHelper.isSampleMode(getContext())) {
			// サンプルモードを終えて初期設定をやり直すボタン
			ButtonGroup restartGroup = new ButtonGroup(
					v.findViewById(ViewIds.restartButton),
					v.findViewById(ViewIds.restartButtonSub)
			);
			restartGroup.setOnClickListener(this);
			restartGroup.setVisibility(View.VISIBLE);
		}

		// In easy mode, the two easy add buttons replace addButton and the panes are shown.
		// Otherwise addButton is used and the panes are hidden.
		if (appHelper.isEasyMode(getContext())) {
			// 追加ボタン
			new ButtonGroup(
					v.findViewById(ViewIds.easyAddButton),
					v.findViewById(ViewIds.easyAddButtonSub)
			).setOnClickListener(this);

			addButton.setVisibility(View.GONE);
			updatePanesAt(View.VISIBLE);
		}else{
			addButton.setOnClickListener(this);
			updatePanesAt(View.GONE);
		}

		// Builds the list each time the view is created.
		loadTrashList();

		// Runs before onResume, so an entry request passed in the arguments is shown on the first
		// resume.
		Bundle bundle = getArguments();
        if(bundle != null) {
			// The flag is consumed and reset the next time onResume runs.
			showEntryDialog = bundle.getBoolean("ENTRY_DIALOG_BUNDLE_NAME");
        }

	}

    @Override
	public void updatePanes(){
    	// Re-applies the pane visibility for the current mode, with the same rule as in
    	// onViewCreated.
    	DebugLog.logMethod();

		if (appHelper.isEasyMode(getContext())) {
			updatePanesAt(View.VISIBLE);
		}else{
			updatePanesAt(View.GONE);
		}
	}



	/**
	 * Delete action for the record id held in the view's tag.
	 */
	private void showDeleteDialog(View v){
		DebugLog.logMethod();

		// Sample mode shows a toast instead of a dialog, and systemState.onDialogShown is then not
		// called.
		if (appHelper.isSampleMode(getActivity())) {
			appHelper.showShortToast(
					appHelper.getThemeString(
							this, ResourceIds.sampleModeToast), getActivity());
		}else{
			// This dialog can be cancelled and returns button id 3 together with the record id as
			// primary data.
			Bundle bundle = new Bundle();
			TextDialog textDialog = TextDialog.newInstance();
			bundle.putString("TITLE_NAME"
					, appHelper.getThemeString(this, ResourceIds.deleteDialogTitle));
			bundle.putString("MESSAGE_NAME"
					, appHelper.getThemeString(this, ResourceIds.deleteDialogMessage));
			bundle.putBoolean("CANCEL_FLG_NAME", true);
			// The tag must be an Integer record id; a missing tag fails the unboxing.
			bundle.putInt("INPUT_PRIMARY_DATA", (int) v.getTag());
			bundle.putInt("INPUT_BTN_ID", 3);
			textDialog.setArguments(bundle);
			textDialog.show(getChildFragmentManager());
			// The vibration follows the dialog only on this branch.
			systemState.vibrate();
		}
	}

	/**
	 * Opens the trash info dialog in edit mode; when it reports a result, the
	 * "TRASH_INFO_DIALOG_REQUEST_KEY" listener reloads the list.
	 */
	private void showEditDialog(View v){
		DebugLog.logMethod();

		Bundle bundle = new Bundle();
		TrashInfoDialogFragment trashInfoDialogFragment = TrashInfoDialogFragment.newInstance();
		bundle.putInt("INPUT_PRIMARY_DATA", (int) v.getTag());
		bundle.putBoolean("EDIT_FLG_NAME", true);
		trashInfoDialogFragment.setArguments(bundle);
		trashInfoDialogFragment.show(getChildFragmentManager());
	}

	private void openTrashSetting(View v){
		DebugLog.logMethod();

		// Mode 2 with the record id taken from the tag.
		TrashSettingActivity tsa = (TrashSettingActivity) getActivity();
		tsa.openSetting(2, (int) v.getTag());
	}

	private void showConfirmDialog(View v){
		DebugLog.logMethod();

		// As with delete, sample mode only shows a toast.
		if (appHelper.isSampleMode(getActivity())) {
			appHelper.showShortToast(
					appHelper.getThemeString(
							this, ResourceIds.sampleModeToast), getActivity());
		}else{
			Bundle bundle = new Bundle();
			TextDialog textDialog = TextDialog.newInstance();

			String messageText =
					appHelper.getThemeString(this, ResourceIds.confirmDialogMessage);
			//アラートが存在するか確認
			AlarmScheduler alarms = new AlarmScheduler(getActivity());
			// When any reminder or snooze is enabled, a notice about alarm cancellation is
			// appended to the message.
			if (alarms.isAnyReminderEnabled() || alarms.isAnySnoozeEnabled()){
				messageText = messageText + appHelper.getThemeString(this, ResourceIds.alarmCancelNotice);
			}


			bundle.putString("TITLE_NAME"
					, appHelper.getThemeString(this, ResourceIds.confirmDialogTitle));
			bundle.putString("MESSAGE_NAME"
					, messageText);
			bundle.putBoolean("CANCEL_FLG_NAME", true);
			// The record id and button id 2 come back to handleTextResult, where an OK deletes the
			// record.
			bundle.putInt("INPUT_PRIMARY_DATA", (int) v.getTag());
			bundle.putInt("INPUT_BTN_ID", 2);
			textDialog.setArguments(bundle);
			textDialog.show(getChildFragmentManager());
			systemState.vibrate();
		}
	}

	/**
	 * Rebuilds the whole list and a new adapter from the database each time it is called.
	 */
	private void loadTrashList(){
		DebugLog.logMethod();

		String title;
		int resIcon1;
		int resIcon2;
		int resIcon3;
		int resIcon4;
		int resColor1;
		int resColor2;
		int resColor3;
		int resColor4;

		int keyId = 0;
    	List<Map<String, Object>> listItems = new ArrayList<>();

		TrashDatabase trashDatabase = new TrashDatabase(getActivity());
		// Both the cursor and the database are closed as soon as the items are copied out.
		Cursor cursor =  trashDatabase.queryAll("trashDetail");
		ArrayList<ScheduleItem> scheduleItems = ScheduleItem.listFromCursor(cursor);
		cursor.close();

		trashDatabase.closeDatabase();

		// Easy mode is stored in every item map so the adapter can read it per row.
		boolean easyFlg = appHelper.isEasyMode(getContext());

		// A null result is treated as an empty list: the empty view is shown and listFull stays
		// false.
		if (scheduleItems != null) {
			for (ScheduleItem item : scheduleItems) {
				Map<String, Object> item2 = new HashMap<>();

				// KEY_NAME_ID holds the record id as an Integer; showPopupMenu reads it back
				// through toString.
				keyId = item.getRecordId();
				title = item.getTitle();
				resIcon1 = item.getIconResource1();
				resIcon2 = item.getIconResource2();
				resIcon3 = item.getIconResource3();
				resIcon4 = item.getIconResource4();
				resColor1 = item.getIconColor1();
				resColor2 = item.getIconColor2();
				resColor3 = item.getIconColor3();
				resColor4 = item.getIconColor4();

				item2.put("KEY_NAME_ID", keyId);
				item2.put("KEY_NAME_TITLE", title);
				item2.put("KEY_NAME_EASY_FLG", easyFlg);
				item2.put("KEY_NAME_ICON_RESOURCES_1", resIcon1);
				item2.put("KEY_NAME_ICON_RESOURCES_2", resIcon2);
				item2.put("KEY_NAME_ICON_RESOURCES_3", resIcon3);
				item2.put("KEY_NAME_ICON_RESOURCES_4", resIcon4);
				item2.put("KEY_NAME_ICON_COLOR_1", resColor1);
				item2.put("KEY_NAME_ICON_COLOR_2", resColor2);
				item2.put("KEY_NAME_ICON_COLOR_3", resColor3);
				item2.put("KEY_NAME_ICON_COLOR_4", resColor4);

				listItems.add(item2);
			}
			// 一覧が最大数以上か判断
			listFull = scheduleItems.size() >= 100;
		} else {
			// For example, 99 stored items give false and 100 give true, which makes the add flow
			// show the limit dialog.
			listFull = false;
		}


		// Either the grid or the empty-state text is visible, never both.
		if (listItems.isEmpty()){
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else {
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
        recyclerView.setHasFixedSize(true);

    	// The column count is kept in pageIndex so reloadIfSpanChanged can tell when the setting
    	// changes.
    	pageIndex = appHelper.getDefaultCount(getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), pageIndex);
		// The button listener is set on every new adapter; the item listener only outside easy
		// mode.
		BaseListAdapter adapter = new TrashListAdapter(listItems, getContext());

		recyclerView.setLayoutManager(gridLayoutManager);

		//ボタンクリックイベント
		adapter.setOnButtonClickListener(this);
		recyclerView.setAdapter(adapter);


        // The popup menu and the scroll-bound add button are wired only outside easy mode; easy
        // mode uses the easy add buttons instead.
        if(!appHelper.isEasyMode(getContext())){
			//アイテムクリックイベント
			adapter.setOnItemClickListener((view, position) -> {
                showPopupMenu(listItems, view, position);
            });

			recyclerView.bindScrollButton(addButton, listener);
		}

	}


	/**
	 * Buttons inside list rows lead to the same four actions as the popup menu, and each carries
	 * its record id in its tag.
	 */
	@Override
	public void onButtonClick(View v) {
		DebugLog.logMethod();

		final int resId = v.getId();

		// deleteButton is also the delete item's id in the popup, so onClick checks for the same
		// id.
		if (resId == ViewIds.deleteButton) {
			showDeleteDialog(v);

		} else if (resId == ViewIds.confirmButton) {
			showConfirmDialog(v);

		} else if (resId == ViewIds.settingButton) {
			openTrashSetting(v);

		} else if (resId == ViewIds.editButton) {
			//編集
			showEditDialog(v);
		}
	}




	/**
	 * 選択された項目のポップアップメニューを表示
	 */
	private void showPopupMenu(List<Map<String, Object>> listItems, View v, int position) {
	    // The four menu views all get the tapped item's record id as a tag, and this fragment as
	    // their click listener.
	    DebugLog.logMethod();

		//ポップアップウインドウを用意
		popupWindow = new PopupWindow(getContext());

		//ポップアップにメニュー項目用のレイアウトを指定
		final View popView = LayoutInflater.from(getContext())
				.inflate(LayoutIds.popupTrashMenu, null);

    	// The stored Integer becomes a string and back, so the tag is always an Integer.
    	popView.findViewById(ViewIds.menuConfirm).setTag(
				Integer.valueOf(
						listItems.get(position)
								.get("KEY_NAME_ID").toString()));
    	popView.findViewById(ViewIds.deleteButton).setTag(
				Integer.valueOf(
						listItems.get(position)
								.get("KEY_NAME_ID").toString()));
    	popView.findViewById(ViewIds.menuSetting).setTag(
				Integer.valueOf(
						listItems.get(position)
								.get("KEY_NAME_ID").toString()));
		popView.findViewById(ViewIds.menuEdit).setTag(
				Integer.valueOf(
						listItems.get(position)
								.get("KEY_NAME_ID").toString()));

		popView.findViewById(ViewIds.menuConfirm).setOnClickListener(listener);
		popView.findViewById(ViewIds.deleteButton).setOnClickListener(listener);
		popView.findViewById(ViewIds.menuSetting).setOnClickListener(listener);
		popView.findViewById(ViewIds.menuEdit).setOnClickListener(listener);


		//ポップアップにメニュー項目用のレイアウトを設定
		popupWindow.setContentView(popView);

		//ポップアップウィンドウのサイズ設定をする
		popupWindow.setWidth(v.getWidth());
		// The popup takes the size of the tapped item.
		popupWindow.setHeight(v.getHeight());

		//キャンセルイベントがある場合は設定する
		popupWindow.setOutsideTouchable(true);
		// With focus and outside touches enabled, a tap outside or Back closes the popup and fires
		// the dismiss listener.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);

		//背景を指定
		popupWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources()
				.getColor(ColorIds.popupBackground, getContext().getTheme())));


		//YがBottom基準のため、項目の高さ分上に表示
		popupWindow.showAsDropDown(v, 0, -v.getHeight());
		// The overlay appears together with the popup and is hidden by hideOverlay once the popup
		// is dismissed.
		overlayView.setVisibility(View.VISIBLE);

		// 閉じたときオーバーレイを非表示
		popupWindow.setOnDismissListener(this::hideOverlay);


	}

	/**
	 * In easy mode the overlay is left as it is.
	 */
	private void hideOverlay() {
		if (!appHelper.isEasyMode(getContext())) {
			overlayView.setVisibility(View.GONE);
		}
	}


	/**
	 * Handles the popup items, the add buttons and the restart buttons; any other id goes to the
	 * base class.
	 */
	@Override
	public void onClick(View v) {
		DebugLog.logMethod();
		DebugLog.logViewEvent(v, getActivity());

		//ポップアップメニューを閉じる
		if(popupWindow != null &&popupWindow.isShowing()){
			// The menu closes before any dialog opens, and its dismiss listener hides the overlay.
			popupWindow.dismiss();
		}

		final int resId = v.getId();

		if (resId == ViewIds.deleteButton) {
			showDeleteDialog(v);

		} else if (resId == ViewIds.menuConfirm) {
			showConfirmDialog(v);

		} else if (resId == ViewIds.menuSetting) {
			openTrashSetting(v);

		} else if (resId == ViewIds.menuEdit) {
			//編集
			showEditDialog(v);

		} else if (resId == ViewIds.easyAddButton || resId == ViewIds.easyAddButtonSub || resId == ViewIds.addButton) {
			// 登録ダイアログを表示
			showCollectDialog();


		}else if(resId == ViewIds.restartButton || resId == ViewIds.restartButtonSub){
			// Starts onboarding, then finishes this activity so back navigation does not return
			// here.
			AppHelper.IntentFactory intentFactory = this.appHelper.new IntentFactory(getActivity());
			getActivity().startActivity(
					intentFactory.onBoardingIntent()
			);
			getActivity().finish();
			super.onClick(v);

		} else {
			// Ids not handled here go to the base class.
			super.onClick(v);
		}
	}

	public void dismissPopup() {
		DebugLog.logMethod();

		// Hides the overlay directly as well, in addition to the dismiss listener.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			overlayView.setVisibility(View.GONE);
		}
	}


	/**
	 * 登録ダイアログを表示
	 */
	private void showCollectDialog() {
		// Entry point of the add flow, used by the add buttons and by pending entry requests in
		// onResume.
		DebugLog.logMethod();


		//まとめ設定の状態を確認し、ダイアログを選択する
		if (settings.getBoolean(Preferences.PrefKey.COLLECT_TIME_SETTING_FLG)
				|| appHelper.isSampleMode(getContext())) {
			// At 100 or more items, a notice with button id 4 is shown; handleTextResult has no
			// branch for id 4.
			if(listFull){
				//100件登録済のエラー
				Bundle bundle = new Bundle();
				TextDialog textDialog = TextDialog.newInstance();
				bundle.putString("TITLE_NAME"
						, appHelper.getThemeString(this, ResourceIds.listLimitTitle));
				bundle.putString("MESSAGE_NAME"
						, appHelper.formatFragmentArgs(
								this, ResourceIds.listLimitMessage, new String[]{String.valueOf(100)}));
				bundle.putBoolean("CANCEL_FLG_NAME", false);
				bundle.putInt("INPUT_BTN_ID", 4);
				textDialog.setArguments(bundle);
				textDialog.show(getChildFragmentManager());
			}else{
				// ゴミ種別の選択ダイアログ
				ChoiceDialog choiceDialog = ChoiceDialog.newInstance();
				// Button id 1 returns to handleChoiceResult, which opens the matching setting
				// screen.
				choiceDialog.newChoiceDialogWithSubNames(
						choiceDialog, 1,
						appHelper.getThemeString(this, ResourceIds.trashTypeChoiceTitle),
						Constants.TrashChoice.ids(),
						Constants.resolveStrings(Constants.TrashChoice.names(), getActivity()),
						Constants.resolveStrings(Constants.TrashChoice.subNames(), getActivity()));

				choiceDialog.show(getChildFragmentManager());
			}
		} else {
			// まとめ時刻が未設定の場合
			Bundle bundle = new Bundle();
			TextDialog textDialog = TextDialog.newInstance();
			// Outside easy mode, the notice (id 5) starts the full setup at the collect type
			// choice. Easy mode skips that and the time, showing the alert notice (id 8) that
			// leads to the holiday-skip choice.
			if (!appHelper.isEasyMode(getContext())) {
				bundle.putString("TITLE_NAME"
						, appHelper.getThemeString(this, ResourceIds.collectSettingTitle));
				bundle.putString("MESSAGE_NAME"
						, appHelper.getThemeString(this, ResourceIds.collectSettingMessage));
				bundle.putBoolean("CANCEL_FLG_NAME", false);
				bundle.putInt("INPUT_BTN_ID", 5);
			} else {
				bundle.putString("TITLE_NAME"
						, appHelper.getThemeString(this, ResourceIds.alertSettingTitle));
				bundle.putString("MESSAGE_NAME"
						, appHelper.getThemeString(this, ResourceIds.alertSettingMessage));
				bundle.putBoolean("CANCEL_FLG_NAME", false);
				bundle.putInt("INPUT_BTN_ID", 8);
			}
			textDialog.setArguments(bundle);
			textDialog.show(getChildFragmentManager());
		}
	}

	/**
	 * ListViewのスパン数を設定に変更したとき、リストを再読込する
	 */
	public void reloadIfSpanChanged() {
		DebugLog.logMethod();

		// For example, if the list was built with 2 columns and the setting is now 3, the list is
		// rebuilt with 3 columns.
		if (pageIndex != appHelper.getDefaultCount(getContext())){
			loadTrashList();
		}
	}

}

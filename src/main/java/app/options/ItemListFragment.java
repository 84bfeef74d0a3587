/*
 * Shows one of four record lists (files, URLs, contacts or reminders), chosen by the
 * LIST_MODE_BUNDLE_NAME argument, loaded from TrashDatabase into Map items and shown in a grid
 * through ItemListAdapter. Row buttons and, in normal mode, a per-row popup send delete, settings
 * and edit actions to dialogs that carry the record id. Dialog results return through listeners
 * registered in onCreate, and most of them reload the list. A reminder-type choice is parked in
 * titleKey and stateCode and then consumed by onResume. reloadList also sets hasMoreItems, which
 * blocks adding at 100 records.
 */
package app.options;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evretor.trashmanagement.custom_view.CustomRecyclerView;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.option.OptionActivity;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.Preferences;
import app.base.BaseFragment;
import app.base.BaseListAdapter;
import app.choicedialog.ChoiceDialog;
import app.model.CallRecord;
import app.model.FileRecord;
import app.model.ReminderRule;
import app.model.TrashDatabase;
import app.model.UrlBookmark;
import app.reminder.AlarmScheduler;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StringRes;
import dialogs.EntryEditDialog;
import dialogs.ItemListDialogFragment;
import dialogs.TextDialog;
import dialogs.ReminderEditDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 一覧フラグメント

public class ItemListFragment extends BaseFragment implements
		View.OnClickListener,
		BaseListAdapter.OnButtonClickListener {

	//////////////////////////////////////////////////////

	// 内部変数
	private Constants.ListMode listMode;
	/**
	 * Set by reloadList when the loaded table holds 100 or more rows. While it is true, the add
	 * buttons show a limit dialog instead of an entry dialog.
	 */
	private boolean hasMoreItems = false;

	// View変数
	private CustomRecyclerView recyclerView;
	private CustomTextView emptyView;
	private ImageButton addButton;
	private View dimView;

	/**
	 * Holds only the most recent row popup. It is replaced on each showItemPopup call and closed
	 * by any onClick or by dismissPopup.
	 */
	private PopupWindow popupWindow;

	//////////////////////////////////////////////////////

	// リスト
	private final List items = new ArrayList<>();

	//////////////////////////////////////////////////////

	// ダイアログ結果の受取設定
	private void registerResultListeners() {
		// Runs from onCreate, before the view exists. The listeners are tied to this fragment's
		// lifecycle, so results arrive only while it is at least started. Each request key has
		// exactly one handler.
		DebugLog.logMethod();

		getParentFragmentManager().setFragmentResultListener("CHOICE_DIALOG_REQUEST_KEY", this,
				(requestKey, bundle) -> onChoiceDialogResult(requestKey,bundle));

		getParentFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this,
				(requestKey, bundle) -> onTextDialogResult(requestKey,bundle));

		getParentFragmentManager().setFragmentResultListener("FILE_ENTRY_DIALOG_REQUEST_KEY", this,
				(requestKey, bundle) -> onFileEntryDialogResult(requestKey,bundle));

		getParentFragmentManager().setFragmentResultListener("FILE_ENTRY_REMINDER_DIALOG_REQUEST_KEY", this,
				(requestKey, bundle) -> onReminderDialogResult(requestKey,bundle));
	}
	
	// 設定フラグメントの表示
	private void openSettings(Constants.ListMode mode, int settingMode) {
		DebugLog.logMethod();
		// Opens a new-entry dialog: settingMode 0 with index 0.
		openSettingsWithIndex(mode,settingMode,0);
	}
	private void openSettingsWithIndex(Constants.ListMode mode, int settingMode, int index) {
		DebugLog.logMethod();
		// proc is always false on this path; only onResume passes true, for the easy reminder
		// type.
		openSettingsFragment(mode, settingMode, index, false);
	}
	private void openSettingsFragment(Constants.ListMode mode, int settingMode, int index, boolean proc) {
		DebugLog.logMethod();

		// INPUT_BTN_ID 4 matches the RETURN_BTN_ID that onFileEntryDialogResult and
		// onReminderDialogResult react to by reloading.
		Bundle args2 = new Bundle();
		args2.putInt("SETTING_MODE_BUNDLE_NAME", settingMode);
		args2.putInt("INPUT_BTN_ID", 4);
		args2.putSerializable("LIST_MODE_BUNDLE_NAME", mode);
		args2.putBoolean("SETTING_BUTTON_BUNDLE_NAME", true);

		// The branch tests the field listMode while the bundle carries the mode parameter. Every
		// caller passes listMode, so the two agree.
		if (listMode == Constants.ListMode.REMINDER_LIST_MODE) {
			ReminderEditDialog fragSettings;
			fragSettings = ReminderEditDialog.newInstance();
			// settingMode 0 creates a new reminder and passes the easy/normal choice as
			// EASY_ENTRY_FLG_BUNDLE_NAME. Any other mode edits the record whose id is index.
			if (settingMode == 0) {
				// フラグを保持
				args2.putBoolean("EASY_ENTRY_FLG_BUNDLE_NAME", proc);
			} else {
				args2.putInt("INPUT_PRIMARY_DATA", index);
			}
			fragSettings.setArguments(args2);
			fragSettings.show(getParentFragmentManager());
		} else {
			EntryEditDialog fragSettings;
			fragSettings = EntryEditDialog.newInstance();
			if (settingMode == 0) {
				// New file, URL or contact entries start with an empty PATH_NAME; edits pass the
				// record id instead.
				args2.putString("PATH_NAME", "");
			} else {
				args2.putInt("INPUT_PRIMARY_DATA", index);
			}
			fragSettings.setArguments(args2);
			fragSettings.show(getParentFragmentManager());
		}
	}

	//////////////////////////////////////////////////////

	// フラグメント表示
	private void showConfirmDialog(View v) {
		// The view's tag must be an Integer record id, or the cast below throws. showItemPopup
		// sets it on popup buttons, and row buttons must carry one too.
		DebugLog.logMethod();

		Bundle args2 = new Bundle();
		TextDialog fragEntry;
		fragEntry = TextDialog.newInstance();
		switch (listMode) {
			case FILE_LIST_MODE:
			case URL_LIST_MODE:
			case CONTACT_LIST_MODE:
				// File, URL and contact deletes share one message; reminders get their own text.
				args2.putString("MESSAGE_NAME", appHelper.getThemeString(this, StringRes.message_delete_confirm));
				break;
			case REMINDER_LIST_MODE:
				args2.putString("MESSAGE_NAME", appHelper.getThemeString(this,StringRes.message_delete_reminder_confirm));
				break;
		}
		args2.putString("TITLE_NAME", appHelper.getThemeString(this,StringRes.title_delete_confirm));
		args2.putBoolean("CANCEL_FLG_NAME", true);
		args2.putInt("INPUT_PRIMARY_DATA", (int) v.getTag());
		// onTextDialogResult deletes only when RETURN_BTN_ID is 2, and it takes the record id from
		// RETURN_PRIMARY_DATA_ID.
		args2.putInt("INPUT_BTN_ID", 2);
		fragEntry.setArguments(args2);
		fragEntry.show(getParentFragmentManager());
	
		v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
	}
	
	private void showEditDialog(View v) {
		DebugLog.logMethod();

		Bundle args2 = new Bundle();
		ItemListDialogFragment fragItemModify;
		fragItemModify = ItemListDialogFragment.newInstance();
		// Unlike the delete and entry dialogs, this one gets no INPUT_BTN_ID, and none of the
		// registered result handlers reload after it.
		args2.putInt("INPUT_PRIMARY_DATA", (int) v.getTag());
		args2.putSerializable("LIST_MODE_BUNDLE_NAME", listMode);
		fragItemModify.setArguments(args2);
		fragItemModify.show(getParentFragmentManager());
	}

	private void openSettingsForItem(View v) {
		DebugLog.logMethod();
		// settingMode 1 opens the entry dialog on the existing record whose id is the view's tag.
		openSettingsWithIndex(listMode, 1, (int) v.getTag());
	}

	//////////////////////////////////////////////////////

	// ダイアログ復帰
	// 選択ダイアログ復帰
	private void onChoiceDialogResult(String requestKey, Bundle bundle) {

		// Only OK with button 1, the value onClick passes to the choice dialog, is handled. The
		// chosen value is mapped to a ReminderEntryType: EASY stores state 6 and NORMAL stores
		// state 5 under the reminder request key. The direct onResume call then opens the reminder
		// dialog with the easy flag true or false, and clears the pair so a later real resume does
		// not open it again.
		switch (bundle.getInt("RETURN_RESULT_ID")) {
			case Activity.RESULT_OK:
				// ボタン押下分岐
				switch (bundle.getInt("RETURN_BTN_ID", 0)) {
					case 1:
						// 選択結果を読み取る
						switch (Constants.ReminderEntryType.fromValue(bundle.getInt("RETURN_PRIMARY_DATA_ID",0))) {
							case EASY:
								// 保留情報更新
								titleKey = "FILE_ENTRY_REMINDER_DIALOG_REQUEST_KEY";
								// maintain general 5 normal 6 easy
								stateCode = 6;
								break;
							case NORMAL:
								// 保留情報更新
								titleKey = "FILE_ENTRY_REMINDER_DIALOG_REQUEST_KEY";
								// maintain general 5 normal 6 easy
								stateCode = 5;
								break;
						}
						// 保留情報の処理
						onResume();
						break;
				}
				break;
		}
	}

	// メッセージダイアログ復帰
	private void onTextDialogResult(String requestKey, Bundle bundle) {
		// 結果取得
		switch (bundle.getInt("RETURN_RESULT_ID")) {

			// Deletion runs in a fixed order. It resolves the table from listMode, reads a file's
			// path before its row is gone, deletes the row, and cleans up dependents only when
			// deleteById reports a removed row.
			case Activity.RESULT_OK:

				String fileName = null;
				String targetItem = "";

				switch (bundle.getInt("RETURN_BTN_ID", 0)) {
					case 2:

						// 対象IDを取り出し
						int id = bundle.getInt("RETURN_PRIMARY_DATA_ID");

						// 対象テーブル
						switch (listMode) {
							case FILE_LIST_MODE:
								targetItem = "fileDetail";
								break;
							case URL_LIST_MODE:
								targetItem = "urlDetail";
								break;
							case CONTACT_LIST_MODE:
								targetItem = "contactDetail";
								break;
							case REMINDER_LIST_MODE:
								targetItem = "reminderDetail";
								break;
						}

						TrashDatabase trashDb = new TrashDatabase(getActivity());

						// ファイルを削除の場合はファイルパスを取得しておく
						if (listMode == Constants.ListMode.FILE_LIST_MODE) {
							// The stored record is where the path comes from, so it is read first.
							// The file itself is deleted only after the database is closed.
							Cursor cur = trashDb.queryByIntValue("fileDetail",
									"_id",
									id);
							List<FileRecord> fileArray = FileRecord.fromCursor(cur);
							fileName = fileArray.get(0).getPath();
							cur.close();
						}

						// usage is the number of rows removed. With 0, for example an id already
						// deleted, the alarm, preference and file cleanup are skipped, but the
						// list still reloads and the toast still shows.
						int usage = trashDb.deleteById(targetItem, String.valueOf(id));

						// A reminder id may also be stored as the before-alert or after-alert
						// preference. Each preference equal to the deleted id is removed, so no
						// setting keeps pointing at a missing row, and that id's scheduled alarm
						// is cleared.
						if (listMode == Constants.ListMode.REMINDER_LIST_MODE && usage >= 1) {

							// 設定ファイル設定値が消える場合は処理
							if (settings.getInt(Preferences.PrefKey.BEFORE_ALERT_REMINDER)
									== bundle.getInt("RETURN_PRIMARY_DATA_ID")) {
								settings.remove(Preferences.PrefKey.BEFORE_ALERT_REMINDER);
							}
							if (settings.getInt(Preferences.PrefKey.AFTER_ALERT_REMINDER)
									== bundle.getInt("RETURN_PRIMARY_DATA_ID")) {
								settings.remove(Preferences.PrefKey.AFTER_ALERT_REMINDER);
							}
							// 予約を削除
							AlarmScheduler alarmAlarm = new AlarmScheduler(getActivity());
							alarmAlarm.clearTarget(id);
						}

						trashDb.closeDatabase();

						// fileName was set above in the same FILE_LIST_MODE branch, before the row
						// was deleted.
						if (listMode == Constants.ListMode.FILE_LIST_MODE && usage >= 1) {
							// ファイル削除
							appHelper.deleteFile(fileName);
						}

						// Reloading rebuilds items and the adapter. With fewer rows, it can also
						// clear hasMoreItems and allow adding again.
						reloadList();

						// アクションバーを更新
						((OptionActivity) getActivity()).hideAlertMenuItem();

						// 削除完了を通知
						appHelper.showShortToast(appHelper.getThemeString(this, StringRes.toast_deleted), getActivity());

						break;
				}
		}
	}

	// ファイル登録ダイアログ復帰
	private void onFileEntryDialogResult(String requestKey, Bundle bundle) {

		// Only OK with button 4, the id openSettingsFragment sends, reloads the list. Cancel or
		// other buttons leave the list as it is.
		switch (bundle.getInt("RETURN_RESULT_ID")) {
			case Activity.RESULT_OK:
				switch (bundle.getInt("RETURN_BTN_ID", 0)) {
					case 4:
						// 再表示
						reloadList();
						break;
				}
		}
	}

	// リマインダ登録ダイアログ復帰
	private void onReminderDialogResult(String requestKey, Bundle bundle) {

		// Same rule as the file entry result: OK plus button 4 reloads.
		switch (bundle.getInt("RETURN_RESULT_ID")) {
			case Activity.RESULT_OK:
				switch (bundle.getInt("RETURN_BTN_ID", 0)) {
					case 4:
						// 再表示
						reloadList();
						break;
				}
		}
	}

	//////////////////////////////////////////////////////

	// DBから読み込み
	// このフラグメントのonCreateView以降で実行
	private void reloadList() {
		// Must run after onViewCreated, since it uses recyclerView, emptyView and addButton. Each
		// call rebuilds items from the mode's table and installs a new layout manager and adapter
		// instead of notifying the old adapter.
		DebugLog.logMethod();

		// listMode is read again on every reload, so it stays null until the first reload.
		listMode = (Constants.ListMode) getArguments().get("LIST_MODE_BUNDLE_NAME");

		items.clear();
		// Read once and stored in every row as KEY_NAME_EASY_FLG, which picks the row layout in
		// ItemListAdapter.
		boolean easyFlg = appHelper.isEasyMode(getContext());

		TrashDatabase trashDb = new TrashDatabase(getActivity());

		Cursor cur = null;
		switch (listMode) {
			case FILE_LIST_MODE:
				cur  = trashDb.queryAll("fileDetail");
				ArrayList<FileRecord> fileArray = FileRecord.fromCursor(cur);
				if (fileArray != null) {
					for (FileRecord fileRecord : fileArray) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("KEY_NAME_TITLE", fileRecord.getTitle());
						// The subtitle is a themed label followed by the path's extension.
						item.put("KEY_NAME_SUB", appHelper.getStringForTheme(getActivity().getTheme(),StringRes.label_file_type) + appHelper.getFileExtension(fileRecord.getPath()));
						item.put("KEY_NAME_ID", fileRecord.getId());

						int fileCata = appHelper.getFileCategory(fileRecord.getPath(), getActivity());
						// Category 1 gets the category icon; every other category gets the generic
						// file icon.
						if (fileCata == 1) {
							item.put("KEY_NAME_IMAGE", DrawableRes.ic_cat_image_24);
						} else {
							item.put("KEY_NAME_IMAGE", DrawableRes.ic_file_image_24);
						}

						item.put("KEY_NAME_EASY_FLG", easyFlg);

						items.add(item);
					}
					// 100 is the entry limit. For example, 99 files still allow adding, while 100
					// set hasMoreItems and make onClick show the limit dialog. A null list from
					// the cursor counts as room to add.
					if (fileArray.size() >= 100) {
						hasMoreItems = true;
					} else {
						hasMoreItems = false;
					}
				} else {
					hasMoreItems = false;
				}
				break;
			case URL_LIST_MODE:
				cur = trashDb.queryAll("urlDetail");

				ArrayList<UrlBookmark> urlArray = UrlBookmark.listFromCursor(cur);
				if (urlArray != null) {
					for ( UrlBookmark urlRecord : urlArray) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("KEY_NAME_TITLE", urlRecord.getUrlTitle());
						item.put("KEY_NAME_SUB", urlRecord.getUrl());
						item.put("KEY_NAME_ID", urlRecord.getBookmarkId());
						item.put("KEY_NAME_IMAGE", DrawableRes.ic_url_image_24);
						item.put("KEY_NAME_EASY_FLG", easyFlg);
						items.add(item);
					}
					if (urlArray.size() >= 100) {
						hasMoreItems = true;
					} else {
						hasMoreItems = false;
					}
				} else {
					hasMoreItems = false;
				}
				break;
			case CONTACT_LIST_MODE:
				cur = trashDb.queryAll("contactDetail");
				ArrayList<CallRecord> contactArray = CallRecord.fromCursor(cur);
				if (contactArray != null) {
					for (CallRecord contactRecord : contactArray) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("KEY_NAME_TITLE", contactRecord.getContactTitle());
						// Converted with String.valueOf because the adapter casts every subtitle
						// to String.
						item.put("KEY_NAME_SUB", String.valueOf(contactRecord.getNumber()));
						item.put("KEY_NAME_ID", contactRecord.getId());
						item.put("KEY_NAME_IMAGE", DrawableRes.ic_contact_image_24);
						item.put("KEY_NAME_EASY_FLG", easyFlg);
						items.add(item);
					}
					if (contactArray.size() >= 100) {
						hasMoreItems = true;
					} else {
						hasMoreItems = false;
					}
				} else {
					hasMoreItems = false;
				}
				break;
			case REMINDER_LIST_MODE:
				cur = trashDb.queryAll("reminderDetail");
				ArrayList<ReminderRule> reminderArray = ReminderRule.fromCursor(cur);
				if (reminderArray != null) {
					for (ReminderRule reminderRecord : reminderArray) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("KEY_NAME_TITLE", reminderRecord.getReminderTitle());
						item.put("KEY_NAME_ID", reminderRecord.getId());
						item.put("KEY_NAME_EASY_FLG", easyFlg);

						// Reminder types that QuickSwitch recognises get their own label, type
						// value and icon. Unknown types fall back to type 0 and the default
						// reminder text and icon.
						Constants.QuickSwitch quick = Constants.QuickSwitch.fromValue(reminderRecord.getType());

						if (quick != null) {
							item.put("KEY_NAME_SUB", appHelper.getThemeString(this, quick.labelResId()));
							item.put("KEY_NAME_TYPE", quick.typeValue());
							item.put("KEY_NAME_IMAGE", Constants.QuickSwitch.iconFor(reminderRecord.getType()));
						} else {
							item.put("KEY_NAME_SUB", appHelper.getThemeString(this, StringRes.label_reminder_type_default));
							item.put("KEY_NAME_TYPE", 0);
							item.put("KEY_NAME_IMAGE", DrawableRes.ic_reminder_image_24);
						}

						items.add(item);
					}
					if (reminderArray.size() >= 100) {
						hasMoreItems = true;
					} else {
						hasMoreItems = false;
					}
				} else {
					hasMoreItems = false;
				}
				break;
		}

		// cur stays null only if listMode matched none of the four cases.
		if (cur != null) {
			cur.close();
		}
		trashDb.closeDatabase();

		// An empty result shows emptyView instead of the grid.
		if (items != null && (!items.isEmpty()) ) {
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		// adapterの新規作成
		recyclerView.setHasFixedSize(true);
		// pageIndex records the column count this grid was built with, so refreshOnSettingsChange
		// can tell when the setting has changed.
		pageIndex = appHelper.getDefaultCount(getContext());
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), pageIndex);
		BaseListAdapter mAdapter = new ItemListAdapter(items, getContext());
		recyclerView.setLayoutManager(layoutManager);

		mAdapter.setOnButtonClickListener(this);
		recyclerView.setAdapter(mAdapter);

		// 通常モードのみポップアップを使う
		if (!appHelper.isEasyMode(getContext())) {
			// Only normal mode opens the popup for a tapped row; easy-mode rows rely on their
			// inline buttons, so no item listener is set.
			mAdapter.setOnItemClickListener( (v,position) -> showItemPopup(this,v, position));

			// Done only in normal mode, matching onViewCreated, where addButton is hidden in easy
			// mode.
			recyclerView.bindScrollButton(addButton, this);
		}
	}

	// 外部から再表示
	public void refreshOnSettingsChange() {
		DebugLog.logMethod();
		// Reloads only when the configured column count differs from the one used at the last
		// reload. For example, a change from 2 to 3 columns rebuilds the grid, while an unchanged
		// 2 does nothing.
		if (pageIndex != appHelper.getDefaultCount(getContext())) {
			reloadList();
		}
	}
	
	//////////////////////////////////////////////////////

	// フラグメントオーバーライド
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.logMethod();
		// Registering here means the listeners exist before any dialog opened from this fragment
		// can return.
		super.onCreate(savedInstanceState);

		// 通知受取
		registerResultListeners();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.logMethod();
		super.onCreateView(inflater, container, savedInstanceState);

		// レイアウト設定
		return inflater.inflate(LayoutIds.fragmentLayout, container, false);
	}

	@Override
	public void onResume(){
		// Consumes a pending choice left by onChoiceDialogResult. State 6 opens a new reminder
		// entry with the easy flag set, and state 5 opens one without it. The pair is cleared on
		// every call, even when nothing was pending, so each choice is acted on once.
		DebugLog.logMethod();
		super.onResume();

		// Dialog保留中の処理
		if (titleKey != null) {
			switch (titleKey) {
				case "FILE_ENTRY_REMINDER_DIALOG_REQUEST_KEY":
					// maintain general 5 normal 6 easy
					switch (stateCode) {
						case 6:
							// 設定画面表示
							openSettingsFragment(listMode, 0, 0, true);
							break;
						case 5:
							// 設定画面表示
							openSettingsFragment(listMode, 0, 0, false);
							break;
					}
					break;
			}
		}
		// VALをクリア
		titleKey = null;
		stateCode = 0;
	}

	// リスト表示・AdapterView設定
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// These references must be set before reloadList at the end, which uses them. dimView
		// starts hidden and is shown only while a popup is open.
		DebugLog.logMethod();
		super.onViewCreated(view, savedInstanceState);

		// コンスタントにアクセスするViewを設定
		recyclerView = view.findViewById(ResourceIds2.recyclerView);
		emptyView = view.findViewById(ResourceIds2.emptyView);
		addButton = view.findViewById(ResourceIds2.addButton);
		dimView = view.findViewById(ResourceIds2.dimView);
		dimView.setVisibility(View.GONE);

		// ペインの保持
		setPanes(view.findViewById(ResourceIds2.primaryPane), view.findViewById(ResourceIds2.secondaryPane));

		// Easy mode uses the two inline add buttons and shows the panes; normal mode uses
		// addButton and hides them. All three add buttons lead to the same branch in onClick.
		if (appHelper.isEasyMode(getContext())) {
			View easyAddButton = view.findViewById(ResourceIds2.easyAddButton);
			View easyReminderButton = view.findViewById(ResourceIds2.easyAddReminder);

			easyAddButton.setOnClickListener(this);
			easyReminderButton.setOnClickListener(this);
			addButton.setVisibility(View.GONE);

			updatePanesAt(View.VISIBLE);
		} else {
			addButton.setOnClickListener(this);
			updatePanesAt(View.GONE);
		}

		// リスト再表示
		reloadList();
	}

	public void onClick(View v) {
		// Any click first closes an open popup, then is routed by view id to the popup actions,
		// the add buttons or the option buttons.
		DebugLog.logMethod();
		DebugLog.logViewEvent(v, getActivity());

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		int id = v.getId();
		if (id == ResourceIds2.popupDelete) {
			showConfirmDialog(v);
		} else if (id == ResourceIds2.popupSettings) {
			openSettingsForItem(v);
		} else if (id == ResourceIds2.popupEdit) {
			showEditDialog(v);
		} else if (id == ResourceIds2.easyAddButton
				|| id == ResourceIds2.easyAddReminder
				|| id == ResourceIds2.addButton) {
			// 上限チェック
			if (!hasMoreItems) {
				// File, URL and contact modes open the entry dialog directly. Reminders first ask
				// for an entry type, whose answer comes back to onChoiceDialogResult.
				switch (listMode) {
					case FILE_LIST_MODE:
					case URL_LIST_MODE:
					case CONTACT_LIST_MODE:
						openSettings(listMode, 0);
						break;
					case REMINDER_LIST_MODE:
						// 種別選択ダイアログ
						ChoiceDialog frag = ChoiceDialog.newInstance();
						// The 1 passed here matches the RETURN_BTN_ID value onChoiceDialogResult
						// checks for.
						frag.newChoiceDialogWithSubNames(frag, 1,
								appHelper.getThemeString(this, StringRes.title_reminder_type_choice),
								Constants.ReminderEntryType.defaultValues(),
								Constants.resolveStrings(Constants.ReminderEntryType.primaryNames(), getActivity()),
								Constants.resolveStrings(Constants.ReminderEntryType.secondaryNames(), getActivity())
						);
						frag.show(getParentFragmentManager());

						break;
				}
			} else {
				// 上限表示
				Bundle args = new Bundle();
				// The limit dialog cannot be cancelled and states the same 100 used in reloadList.
				// Its button id 3 has no case in onTextDialogResult, so closing it changes
				// nothing.
				TextDialog fragEntryMax = TextDialog.newInstance();
				args.putString("TITLE_NAME", appHelper.getThemeString(this, StringRes.title_entry_limit));
				args.putString("MESSAGE_NAME", appHelper.formatFragmentArgs(this, StringRes.message_entry_limit, new String[]{String.valueOf(100)}));
				args.putBoolean("CANCEL_FLG_NAME", false);
				args.putInt("INPUT_BTN_ID", 3);
				fragEntryMax.setArguments(args);

				fragEntryMax.show(getParentFragmentManager());
			}
		} else if (id == ResourceIds2.optionButtonA || id == ResourceIds2.optionButtonB) {
			OptionActivity activity = (OptionActivity) getActivity();
			// The option 0 fragment opens only when openBeforeDisplay returns false.
			if (!activity.openBeforeDisplay()) {
				activity.showFragmentForOption(0);
			}
		}
	}

	//////////////////////////////////////////////////////
	// リスト操作

	public void dismissPopup() {
		DebugLog.logMethod();
		// dimView is hidden here directly, and also by the dismiss listener set in showItemPopup.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			dimView.setVisibility(View.GONE);
		}
	}


	/* ポップアップ表示 */
	private void showItemPopup(ItemListFragment fragment, View v, int position) {
		// インスタンス生成

		// ポップアップで表示するViewのインスタンスを生成

		popupWindow = new PopupWindow(getActivity());
		// A new popup is built on every row tap. Its delete, settings and edit buttons are tagged
		// with the row's KEY_NAME_ID, so onClick sends them to the same handlers as the row
		// buttons.
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View contentView = inflater.inflate(LayoutIds.popupLayout, null);

		// TagにレコードIDを指定
		contentView.findViewById(ResourceIds2.popupDelete).setTag(Integer.valueOf(((Map) items.get(position)).get("KEY_NAME_ID").toString()));
		contentView.findViewById(ResourceIds2.popupSettings).setTag(Integer.valueOf(((Map) items.get(position)).get("KEY_NAME_ID").toString()));
		contentView.findViewById(ResourceIds2.popupEdit).setTag(Integer.valueOf(((Map) items.get(position)).get("KEY_NAME_ID").toString()));

		// クリックイベントリスナ設定
		contentView.findViewById(ResourceIds2.popupDelete).setOnClickListener(fragment);
		contentView.findViewById(ResourceIds2.popupSettings).setOnClickListener(fragment);
		contentView.findViewById(ResourceIds2.popupEdit).setOnClickListener(fragment);

		// The extra popup action is not offered in this list.
		contentView.findViewById(ResourceIds2.popupExtra).setVisibility(View.GONE);

		// 登録
		popupWindow.setContentView(contentView);

		// The popup takes the tapped row's size, and the negative y offset in showAsDropDown draws
		// it over the row rather than below it.
		popupWindow.setWidth(v.getWidth());
		popupWindow.setHeight(v.getHeight());

		// viewの外側をタッチしたらdismiss
		popupWindow.setOutsideTouchable(true);
		// Outside-touchable plus focusable lets a tap outside the popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);

		popupWindow.setBackgroundDrawable(
				new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent, getContext().getTheme()))
		);
		popupWindow.showAsDropDown(v, 0, 0 - v.getHeight());
		// dimView stays visible while the popup is up; the dismiss listener below hides it again.
		dimView.setVisibility(View.VISIBLE);

		popupWindow.setOnDismissListener(fragment::hideDimView);
	}

	// Adapter
	public void onButtonClick(View v) {
		// Inline row buttons share the popup's handlers, so each one must carry the record id as
		// an Integer tag.
		DebugLog.logMethod();
		DebugLog.logViewEvent(v, getActivity());

		int id = v.getId();
		if (id == ResourceIds2.rowDelete) {
			showConfirmDialog(v);
		} else if (id == ResourceIds2.rowSettings) {
			openSettingsForItem(v);
		} else if (id == ResourceIds2.rowEdit) {
			showEditDialog(v);
		}
	}

	// ポップアップ終了時にdimViewを隠す
	private void hideDimView() {
		// dimView is hidden on dismiss only in normal mode; in easy mode its visibility is left as
		// it is.
		if (!appHelper.isEasyMode(getContext())) {
			dimView.setVisibility(View.GONE);
		}
	}

	//////////////////////////////////////////////////////

	// 内部変数アクセス
	public Constants.ListMode getListMode() {
		// Null until the first reloadList.
		DebugLog.logMethod();
		return listMode;
	}
}

/*
 * Runs a two-step setup screen for item types. The first step is a grid of toggle buttons that
 * picks icon types. The second is an editable list of ScheduleItem rows, each with a title field,
 * icons, delete, icon-edit and voice buttons. Row state lives in four parallel lists (items,
 * rowLayouts, titleViews, inputFields) that share one index, and each row's buttons carry that
 * index as their tag. Dialog results come back through fragment result listeners. Each handler
 * queues the next dialog by setting the titleKey and stateCode fields and then calling onResume,
 * which shows it and clears titleKey.
 */
package app.trash;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.evretor.trashmanagement.custom_view.CustomButton;
import com.evretor.trashmanagement.custom_view.CustomScrollView;
import com.evretor.trashmanagement.custom_view.CustomSettingLinearLayout;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.custom_view.CustomToggleButton;
import com.evretor.trashmanagement.display.on_boarding.OnBoardingActivity;
import com.evretor.trashmanagement.display.trash_setting.TrashSettingActivity;

import app.analytics.AnalyticsLogger;
import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.InputValidator;
import app.analytics.Preferences;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.choicedialog.ChoiceDialog;
import app.model.ScheduleItem;
import app.resources.AppStringId;
import app.resources.DimenIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.R;
import app.resources.ResourceIds;
import app.ui.icons.IconPickerDialogFragment;
import widget.ButtonGroup;

import dialogs.HelpDialog;
import dialogs.ImageDialog;
import dialogs.TextDialog;
import dialogs.TimePickerDialog;
import dialogs.VoiceInputDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every button and the key listener for every row's EditText, and
 * routes events by view id inside onClick and onKey.
 */
public class TrashSettingFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {
    /**
     * The selection grid's container. Its visibility alone decides isListVisible, so it must be
     * hidden whenever the item list is shown.
     */
    private LinearLayout introLayout;
    private LinearLayout listLayout;
    /**
     * Holds one inflated row per entry of items, in the same order, so a row's child index equals
     * its index in the four parallel lists.
     */
    private LinearLayout itemContainer;
    private LinearLayout iconContainer;

    /**
     * One button per icon type, rebuilt on every populateIconSelection call. Each button's tag
     * holds its type id, which onClick reads back to build selectedIds.
     */
    private CustomToggleButton[] iconButtons;

    /**
     * These four lists must always have equal size and matching order. displayItems, addItem and
     * removeItem each update all four together with the container views.
     */
    private ArrayList items;
    private ArrayList rowLayouts;
    private ArrayList titleViews;
    private ArrayList inputFields;

    /**
     * Type ids chosen on the selection screen. It stays null until a non-empty selection is made
     * or arguments provide an item list. It is used to restore checks in showEmptyState and in the
     * analytics count on save.
     */
    private int[] selectedIds;
    private CustomScrollView scrollView;

    private final ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Set by checkDefaultNames. onClick re-evaluates it only while it is false, so once set it
     * stays true until handleDebugCode finds a mismatch and clears it.
     */
    private boolean defaultNamesFlg = false;

    /**
     * Handles the icon picker opened from a row's edit button. The returned primary data is the
     * row index onClick sent as INPUT_PRIMARY_DATA, defaulting to 0. A null icon list is ignored,
     * while the color list is stored as returned. Only the affected row's icon area is redrawn.
     */
    private void onIconDialogResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        final int[] iconResList = result.getIntArray("RETURN_ICON_RESOURCES_LIST");
        final int[] iconColList = result.getIntArray("RETURN_ICON_COLOR_LIST");
        if (iconResList == null) return;
        int m = result.getInt("RETURN_PRIMARY_DATA_ID", 0);
        ((ScheduleItem) items.get(m)).setIconResources(iconResList);
        ((ScheduleItem) items.get(m)).setIconColors(iconColList);
        appHelper.new ViewBuilder().setupIconRowView(((CustomSettingLinearLayout) rowLayouts.get(m)).findViewById(R.id.setting_linear_layout_iconbk), iconResList, iconColList);
    }

    /**
     * Only button id 13, the id onClick gives the voice dialog, is acted on. The text replaces the
     * row's EditText content, but not the ScheduleItem title, which is copied from the fields
     * later on save.
     */
    private void onVoiceInputResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        int id = result.getInt("RETURN_BTN_ID", 0);
        int m = result.getInt("RETURN_PRIMARY_DATA_ID", 0);
        if (id == 13) {
            ((EditText) inputFields.get(m)).setText(result.getString("RETURN_DATA_TEXT"));
        }
    }

    /**
     * Pre-checks types from the arguments' id array. Without arguments, no button starts checked.
     * This path does not set the selectedIds field.
     */
    private void applyInitialSelection() {
        Bundle args = getArguments();
        if (args != null) {
            populateIconSelection(args.getIntArray("SETTING_INIT_TOGETHER_ID_BUNDLE_NAME"));
        } else {
            populateIconSelection(null);
        }
    }

    /**
     * Builds one map per icon type (id, title, icon and whether its id appears in selectedIds),
     * then lays the buttons out two per inflated row. The tint is gray in dark mode and black
     * otherwise.
     */
    private void populateIconSelection(int[] selectedIds) {
        DebugLog.logMethod();
        final int color;
        if (systemState.isDarkMode()) {
            color = ResourcesCompat.getColor(getActivity().getResources(), Constants.IconColor.GRAY.getColorRes(), getActivity().getTheme());
        } else {
            color = ResourcesCompat.getColor(getActivity().getResources(), Constants.IconColor.BLACK.getColorRes(), getActivity().getTheme());
        }
        List list = new ArrayList();
        for (Constants.IconType iconType : Constants.IconType.all()) {
            Map map = new HashMap();
            map.put("KEY_NAME_ID", iconType.getId());
            map.put("KEY_NAME_TITLE", appHelper.getThemeString(this, iconType.getTitleAttr()));
            map.put("KEY_NAME_ICON", iconType.getIcon().getDrawableRes());
            boolean selected = false;
            // A null array leaves every type unselected. The inner loop stops at the first
            // matching id, so duplicate ids do nothing extra.
            if (selectedIds != null) {
                for (int id : selectedIds) {
                    if (id == iconType.getId()) {
                        selected = true;
                        break;
                    }
                }
            }
            map.put("KEY_NAME_SELECT", selected);
            list.add(map);
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        iconContainer.removeAllViews();
        boolean isEasyMode = appHelper.isEasyMode(getActivity());
        boolean isLeft = false;
        // The array size equals the number of icon types, and i advances once per type, so every
        // slot is filled exactly once.
        iconButtons = new CustomToggleButton[list.size()];
        int i = 0;
        LinearLayout row = null;
        // Even positions take a new row's left button and odd positions take the same row's right
        // button. With five types, 0 and 1 share row A, 2 and 3 share row B, and 4 sits alone in
        // row C.
        for (Map map : (List<Map>) list) {
            Drawable icon = ContextCompat.getDrawable(getActivity(), (int) map.get("KEY_NAME_ICON"));
            icon = DrawableCompat.wrap(icon);
            DrawableCompat.setTint(icon, color);
            DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_ATOP);
            // Two toggle buttons share one inflated row
            if (!isLeft) {
                row = (LinearLayout) inflater.inflate(LayoutIds.iconSelectRow, null);
                iconButtons[i] = (CustomToggleButton) row.findViewById(R.id.icon_select_layout_left);
            } else {
                iconButtons[i] = (CustomToggleButton) row.findViewById(R.id.icon_select_layout_right);
            }
            iconButtons[i].setTag(map.get("KEY_NAME_ID"));
            iconButtons[i].setLabelWithStyle((String) map.get("KEY_NAME_TITLE"), isEasyMode, 0, 0);
            iconButtons[i].setCompoundDrawablesWithIntrinsicBounds(null, icon.mutate(), null, null);
            iconButtons[i].setVisibility(View.VISIBLE);
            // Only checked is ever set. Unselected buttons keep the state of the freshly inflated
            // layout because every row is newly inflated here.
            if ((boolean) map.get("KEY_NAME_SELECT")) {
                iconButtons[i].setChecked(true);
            }
            // A row is attached once its right slot is filled, or on the left slot when that is
            // the last type. This way an odd count still adds the final half-filled row, and no
            // row is added twice.
            if (!isLeft) {
                if (i == list.size() - 1) {
                    iconContainer.addView(row);
                }
            } else {
                iconContainer.addView(row);
            }
            i = i + 1;
            isLeft = !isLeft;
        }
    }

    /**
     * Removes one row from the model, the container and all three view lists at the same index.
     * The index must be valid for every list, since no bounds check is made.
     */
    private void removeItem(int index) {
        DebugLog.logMethod();
        items.remove(index);
        itemContainer.removeViewAt(index);
        rowLayouts.remove(index);
        titleViews.remove(index);
        inputFields.remove(index);
        // Rows after the removed one shift down by one, so their delete, edit and voice tags are
        // rewritten. Removing index 1 of 4 retags the old rows 2 and 3 as 1 and 2.
        for (int i = index; i < rowLayouts.size(); i++) {
            ((CustomSettingLinearLayout) rowLayouts.get(i)).findViewById(R.id.setting_button_delete_bk).setTag(i);
            ((CustomSettingLinearLayout) rowLayouts.get(i)).findViewById(R.id.setting_button_edit_bk).setTag(i);
            ((CustomSettingLinearLayout) rowLayouts.get(i)).findViewById(R.id.setting_button_voice_bk).setTag(i);
        }
        appHelper.showShortToast(appHelper.getThemeString(this, ResourceIds.removeItemMessage), getActivity());
        super.applyDefaultTransition();
    }

    /**
     * Registers one handler per request key with this fragment as the lifecycle owner, so results
     * are delivered only while it is at least started. Calling this from onCreate means the
     * handlers exist before any dialog is shown.
     */
    private void registerDialogListeners() {
        DebugLog.logMethod();
        getParentFragmentManager().setFragmentResultListener("IMAGE_DIALOG_REQUEST_KEY", this, (k, r) -> onImageDialogResult(k, r));
        getParentFragmentManager().setFragmentResultListener("TEXT_DIALOG_REQUEST_KEY", this, (k, r) -> onTextDialogResult(k, r));
        getParentFragmentManager().setFragmentResultListener("CHOICE_DIALOG_REQUEST_KEY", this, (k, r) -> onChoiceDialogResult(k, r));
        getParentFragmentManager().setFragmentResultListener("TIME_PICKER_DIALOG_REQUEST_KEY", this, (k, r) -> onTimeDialogResult(k, r));
        getParentFragmentManager().setFragmentResultListener("ICON_DIALOG_REQUEST_KEY", this, (k, r) -> onIconDialogResult(k, r));
        getParentFragmentManager().setFragmentResultListener("VOICE_INPUT_DIALOG_REQUEST_KEY", this, (k, r) -> onVoiceInputResult(k, r));
    }

    /**
     * Switches to list mode and rebuilds every row from itemList. itemList itself becomes items,
     * the same object rather than a copy. With showDefaults, it shows a notice whose button id 11
     * onTextDialogResult deliberately ignores.
     */
    private void displayItems(ArrayList itemList, boolean showDefaults) {
        DebugLog.logMethod();
        AppHelper.ViewBuilder builder = appHelper.new ViewBuilder();
        introLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps rows from doubling when this is called again, for example from
        // saveItems with the same list.
        itemContainer.removeAllViews();
        buttonGroup.setText(appHelper.getThemeString(this, ResourceIds.listModeButtonText));
        // New view lists are created here, so entries from an earlier display never stay paired
        // with the wrong item.
        rowLayouts = new ArrayList(itemList.size());
        titleViews = new ArrayList(itemList.size());
        inputFields = new ArrayList(itemList.size());
        items = itemList;
        for (int i = 0; i < itemList.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout row = (LinearLayout) inflater.inflate(LayoutIds.settingItemRow, null);
            // The tag is the row index that onClick reads as pos to find the item and field for
            // each button.
            row.findViewById(R.id.setting_button_delete_bk).setTag(i);
            row.findViewById(R.id.setting_button_delete_bk).setOnClickListener(this);
            row.findViewById(R.id.setting_button_edit_bk).setTag(i);
            row.findViewById(R.id.setting_button_edit_bk).setOnClickListener(this);
            row.findViewById(R.id.setting_button_voice_bk).setTag(i);
            row.findViewById(R.id.setting_button_voice_bk).setOnClickListener(this);
            ((EditText) row.findViewById(R.id.setting_edit_text_bk)).setText(((ScheduleItem) itemList.get(i)).getTitle());
            row.findViewById(R.id.setting_edit_text_bk).setOnKeyListener(this);
            builder.setupIconRowView(row.findViewById(R.id.setting_linear_layout_iconbk), ((ScheduleItem) itemList.get(i)).getIconResources(), ((ScheduleItem) itemList.get(i)).getIconColors());
            rowLayouts.add((CustomSettingLinearLayout) row.findViewById(R.id.setting_linear_layout_bk));
            titleViews.add((CustomTextView) row.findViewById(R.id.setting_text_view_title));
            inputFields.add((EditText) row.findViewById(R.id.setting_edit_text_bk));
            itemContainer.addView(row, i);
        }
        super.applyDefaultTransition();
        listLayout.setVisibility(View.VISIBLE);
        if (showDefaults) {
            showMessageDialog(appHelper.getThemeString(this, ResourceIds.defaultItemsTitle), appHelper.getThemeString(this, ResourceIds.defaultItemsMessage), 11, false);
        }
    }

    /**
     * Returns to the selection grid and rebuilds it with the saved selectedIds checked. The items
     * list is kept as it is.
     */
    private void showEmptyState() {
        DebugLog.logMethod();
        introLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        buttonGroup.setText(appHelper.getThemeString(this, ResourceIds.selectModeButtonText));
        populateIconSelection(selectedIds);
    }

    /**
     * Shows a TextDialog. onTextDialogResult branches on the button id, and for id 9 uses the
     * primary data as the row to remove, which is why the delete button passes its row index here.
     */
    private void showInputDialog(String title, String message, int primaryData, int btnId, boolean showCancel) {
        DebugLog.logMethod();
        Bundle arg = new Bundle();
        TextDialog dialog = TextDialog.newInstance();
        arg.putString("TITLE_NAME", title);
        arg.putString("MESSAGE_NAME", message);
        arg.putInt("INPUT_PRIMARY_DATA", primaryData);
        arg.putInt("INPUT_BTN_ID", btnId);
        arg.putBoolean("CANCEL_FLG_NAME", showCancel);
        dialog.setArguments(arg);
        dialog.show(getParentFragmentManager());
    }

    /**
     * A plain notice that needs no row index, so the primary data is fixed at 0.
     */
    private void showMessageDialog(String title, String message, int btnId, boolean showCancel) {
        DebugLog.logMethod();
        showInputDialog(title, message, 0, btnId, showCancel);
    }

    /**
     * Returns true when any row fails, after marking errors and scrolling to the first one. Each
     * row adds two maps, title then icons, so three rows produce six entries in row order.
     */
    private boolean validateInputs() {
        DebugLog.logMethod();
        ArrayList errors = new ArrayList();
        InputValidator validator = new InputValidator(getContext());
        String titleError = appHelper.getThemeString(this, ResourceIds.titleErrorMessage);
        String iconError = appHelper.getThemeString(this, ResourceIds.iconErrorMessage);
        // Index 0 tracks whether a title error was already seen, and index 1 does the same for an
        // icon error.
        boolean[] flags = new boolean[2];
        for (int i = 0; i < inputFields.size(); i++) {
            HashMap check = validator.checkTitle(((EditText) inputFields.get(i)).getText().toString(), (CustomTextView) titleViews.get(i), (CustomSettingLinearLayout) rowLayouts.get(i), titleError);
            if ((boolean) check.get("ERROR_FLG")) {
                // Only the first title error keeps its message. If rows 0 and 2 both have bad
                // titles, row 2's map still has its flag set but its message cleared.
                if (flags[0]) check.put("ERROR_MESSAGE", null);
                flags[0] = true;
            }
            errors.add(check);
            check = validator.checkMemo(((ScheduleItem) items.get(i)).getIconResources(), (CustomTextView) titleViews.get(i), (CustomSettingLinearLayout) rowLayouts.get(i), iconError);
            if ((boolean) check.get("ERROR_FLG")) {
                if (flags[1]) check.put("ERROR_MESSAGE", null);
                flags[1] = true;
            }
            errors.add(check);
        }
        validator.markErrors(errors);
        // The first flagged entry wins, so a title error in row 0 comes before an icon error in
        // row 0, which comes before anything in row 1. Button id 14 is ignored on return.
        for (HashMap error : (ArrayList<HashMap>) errors) {
            if ((boolean) error.get("ERROR_FLG")) {
                validator.showFirstError(errors, 14, this);
                // Scrolls to the first view of the linear-view array when present, and otherwise
                // to the first view of the text-view array.
                if (error.get("ERROR_LINEAR_VIEW") != null) {
                    this.scrollView.scrollToView(((View[]) error.get("ERROR_LINEAR_VIEW"))[0]);
                } else {
                    this.scrollView.scrollToView(((View[]) error.get("ERROR_TEXT_VIEW"))[0]);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Appends one default item, unless the count has reached the integer resource limit, in which
     * case a toast shows the limit. The new row is built like the rows in displayItems, but its
     * icon area is hidden and its tags use the new last index. The list must already exist, which
     * is why the button-1 path calls displayItems first.
     */
    private void addItem() {
        DebugLog.logMethod();
        if (items.size() >= getActivity().getResources().getInteger(DimenIds.maxItemCount)) {
            String msg = appHelper.formatFragmentInt(this, ResourceIds.itemLimitMessage, getActivity().getResources().getInteger(DimenIds.maxItemCount));
            appHelper.showShortToast(msg, getActivity());
        } else {
            AppHelper.ViewBuilder builder = appHelper.new ViewBuilder();
            ScheduleItem def = new ScheduleItem();
            def.applyDefaults();
            items.add(def);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout row = (LinearLayout) inflater.inflate(LayoutIds.settingItemRow, null);
            row.findViewById(R.id.setting_button_delete_bk).setTag(items.size() - 1);
            row.findViewById(R.id.setting_button_delete_bk).setOnClickListener(this);
            row.findViewById(R.id.setting_button_edit_bk).setTag(items.size() - 1);
            row.findViewById(R.id.setting_button_edit_bk).setOnClickListener(this);
            row.findViewById(R.id.setting_button_voice_bk).setTag(items.size() - 1);
            row.findViewById(R.id.setting_button_voice_bk).setOnClickListener(this);
            ((EditText) row.findViewById(R.id.setting_edit_text_bk)).setText(def.getTitle());
            row.findViewById(R.id.setting_edit_text_bk).setOnKeyListener(this);
            builder.hideIconViews(row.findViewById(R.id.setting_linear_layout_iconbk));
            rowLayouts.add((CustomSettingLinearLayout) row.findViewById(R.id.setting_linear_layout_bk));
            titleViews.add((CustomTextView) row.findViewById(R.id.setting_text_view_title));
            inputFields.add((EditText) row.findViewById(R.id.setting_edit_text_bk));
            itemContainer.addView(row, items.size() - 1);
            super.applyDefaultTransition();
            // Scrolls after the next layout pass, when the new row has been measured. The listener
            // removes itself, so the scroll happens only once per add.
            itemContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    itemContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Casts to TrashSettingActivity. It is reached only from the back buttons, which onViewCreated
     * hides when hosted by OnBoardingActivity.
     */
    private void finishSetting() {
        DebugLog.logMethod();
        ((TrashSettingActivity) getActivity()).finishSetting();
    }

    /**
     * Matches exactly three fields whose first and third text equal the debugCode string and whose
     * second is empty. It sets the flag and returns true on a match. Any mismatch or exception
     * clears the flag and returns false.
     */
    private boolean checkDefaultNames() {
        DebugLog.logMethod();
        try {
            if (inputFields.size() == 3
                    && getString(AppStringId.debugCode).equals(((EditText) inputFields.get(0)).getText().toString())
                    && "".equals(((EditText) inputFields.get(1)).getText().toString())
                    && getString(AppStringId.debugCode).equals(((EditText) inputFields.get(2)).getText().toString())) {
                defaultNamesFlg = true;
            } else {
                defaultNamesFlg = false;
                return false;
            }
        } catch (Exception e) {
            defaultNamesFlg = false;
            return false;
        }
        return true;
    }

    /**
     * Matches exactly two fields that both equal the debugCode string. On a match it flips the
     * DEBUG_REMOVE_ADS_FLG preference, shows a toast and returns true, and onClick then skips the
     * save confirmation. Because the flag persists, this can follow an earlier three-row match
     * once a row has been removed.
     */
    private boolean handleDebugCode() {
        DebugLog.logMethod();
        try {
            if (inputFields.size() == 2
                    && getString(AppStringId.debugCode).equals(((EditText) inputFields.get(0)).getText().toString())
                    && getString(AppStringId.debugCode).equals(((EditText) inputFields.get(1)).getText().toString())) {
                settings.setFlag(Preferences.PrefKey.DEBUG_REMOVE_ADS_FLG, !settings.getFlag(Preferences.PrefKey.DEBUG_REMOVE_ADS_FLG));
                appHelper.showShortToast(getString(AppStringId.debugModeToggled), getActivity());
            } else {
                defaultNamesFlg = false;
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Button 2 belongs to the start image dialog shown by onResume. It queues the collect-type
     * choice (stateCode 3), which starts the settings chain.
     */
    private void onImageDialogResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        int btnId = result.getInt("RETURN_BTN_ID", 0);
        if (btnId == 2) {
            titleKey = "CHOICE_DIALOG_REQUEST_KEY";
            stateCode = 3;
            onResume();
        }
    }

    /**
     * Dispatches on the button id each caller gave its dialog. Id 1 comes from the no-selection
     * notice, 9 from delete, 10 from discard, 12 from save, and 5 and 7 from chain notices. Ids 8,
     * 11 and 14 end with no action.
     */
    private void onTextDialogResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        int btnId = result.getInt("RETURN_BTN_ID", 0);
        int m = result.getInt("RETURN_PRIMARY_DATA_ID", 0);
        if (btnId == 1) {
            // Opens an empty list first so that items and the view lists exist, then adds a single
            // default row.
            displayItems(new ArrayList(), true);
            addItem();
        } else if (btnId == 11) {
            // intentionally empty
        } else if (btnId == 9) {
            // m is the row index passed by the delete button. Removing the last row returns to the
            // selection grid.
            removeItem(m);
            if (items.isEmpty()) {
                showEmptyState();
            }
        } else if (btnId == 10) {
            showEmptyState();
        } else if (btnId == 14) {
            // intentionally empty
        } else if (btnId == 12) {
            if (selectedIds != null) {
                // Logs how many rows exceed the selected types, capped at 11. Three selected types
                // with two added rows gives 5 - 3 = 2.
                analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_INFO_MODEL_1, Math.min(items.size() - selectedIds.length, 11));
            } else {
                analytics.logEvent(AnalyticsLogger.LogEvent.TRASH_INFO_MODEL_1, Math.min(items.size(), 11));
            }
            // Hands the chosen ids and edited items to whichever host activity type is present.
            // Titles were already copied into items before the confirmation was shown.
            BaseActivity act = (BaseActivity) getActivity();
            if (act instanceof TrashSettingActivity) {
                ((TrashSettingActivity) act).showSettingMode(selectedIds, items);
            } else if (act instanceof OnBoardingActivity) {
                ((OnBoardingActivity) act).showSettingMode(selectedIds, items);
            }
        } else if (btnId == 5) {
            titleKey = "CHOICE_DIALOG_REQUEST_KEY";
            stateCode = 6;
            onResume();
        } else if (btnId == 7) {
            titleKey = "TEXT_DIALOG_REQUEST_KEY";
            stateCode = 8;
            onResume();
        }
    }

    /**
     * Id 3 stores the collect type. ALL opens the time picker and leaves stateCode at 3, which
     * onTimeDialogResult relies on to reopen this choice on cancel. Id 6 stores holiday skip and
     * marks the time setting done. INVALID then shows the holiday notice (7), while the other
     * modes go straight to the completion notice (8).
     */
    private void onChoiceDialogResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) return;
        int btnId = result.getInt("RETURN_BTN_ID", 0);
        int m = result.getInt("RETURN_PRIMARY_DATA_ID", 0);
        if (btnId == 3) {
            settings.setInt(Preferences.PrefKey.OVERALL_COLLECT_TYPE, m);
            switch (Constants.CollectChoice.fromValue(m)) {
                case ALL: { // Change Time
                    titleKey = "TIME_PICKER_DIALOG_REQUEST_KEY";
                    break;
                }
                case INDIVIDUAL:
                case NONE: { // Show Notice
                    titleKey = "TEXT_DIALOG_REQUEST_KEY";
                    stateCode = 5;
                    break;
                }
            }
            onResume();
        } else if (btnId == 6) {
            settings.setFlag(Preferences.PrefKey.COLLECT_TIME_SETTING_FLG, true);
            settings.setInt(Preferences.PrefKey.OVERALL_HOLIDAY_SKIP, m);
            titleKey = "TEXT_DIALOG_REQUEST_KEY";
            switch (Constants.CollectMode.fromValue(m)) {
                case INVALID: { // Show Holiday Notice
                    stateCode = 7;
                    break;
                }
                case VALID:
                case INDIVIDUAL: { // Show Notice
                    stateCode = 8;
                    break;
                }
            }
            onResume();
        }
    }

    /**
     * A cancelled picker reopens the choice dialog with the current stateCode, which is 3 along
     * the only path that opens the picker. A confirmed picker stores the time for button 4. Either
     * outcome then continues to the stateCode 5 notice, which leads to the holiday choice.
     */
    private void onTimeDialogResult(String requestKey, Bundle result) {
        if (result.getInt("RETURN_RESULT_ID") != Activity.RESULT_OK) {
            titleKey = "CHOICE_DIALOG_REQUEST_KEY";
            onResume();
        } else {
            int btnId = result.getInt("RETURN_BTN_ID", 0);
            if (btnId == 4) {
                settings.setString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME, result.getString("RETURN_TIME_DATA"));
            }
            titleKey = "TEXT_DIALOG_REQUEST_KEY";
            stateCode = 5;
            onResume();
        }
    }

    /**
     * titleKey starts as the image key, so the first onResume offers the start dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        titleKey = "IMAGE_DIALOG_REQUEST_KEY";
        registerDialogListeners();
    }

    /**
     * Public hook that works only while the item list is shown. It copies each field's text into
     * its item, then rebuilds all rows from that same list.
     */
    public void saveItems() {
        DebugLog.logMethod();
        if (!isListVisible()) {
            // Push edited text back into items before redrawing the list.
            for (int i = 0; i < items.size(); i++) {
                ((ScheduleItem) items.get(i)).setTitle(((EditText) inputFields.get(i)).getText().toString());
            }
            displayItems(items, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(LayoutIds.trashSettingFragment, container, false);
    }

    /**
     * Shows the dialog queued in titleKey. It runs both from the lifecycle and as a direct call
     * from result handlers, so the chain proceeds by setting fields and calling here.
     */
    @Override
    public void onResume() {
        DebugLog.logMethod();
        super.onResume();
        Bundle arg = new Bundle();
        String key = titleKey;
        if (key != null) {
            switch (key) {
                // Shown only inside OnBoardingActivity when the time flag is true, which is the
                // default when arguments are missing. Easy mode skips the image and collect-type
                // choice and goes straight to the notice with id 5.
                case "IMAGE_DIALOG_REQUEST_KEY": {
                    boolean settingTimeFlg = true;
                    if (getArguments() != null) {
                        settingTimeFlg = getArguments().getBoolean("SETTING_COLLECT_TIME_BUNDLE_NAME", true);
                    }
                    if (getActivity() instanceof OnBoardingActivity && settingTimeFlg) {
                        if (!appHelper.isEasyMode(getContext())) {
                            ImageDialog dialog = ImageDialog.newInstance2();
                            Bundle args = new Bundle();
                            args.putString("TITLE_NAME", appHelper.getThemeString(this, ResourceIds.settingStartTitle));
                            args.putString("MESSAGE_NAME", appHelper.getThemeString(this, ResourceIds.settingStartMessage));
                            args.putInt("IMAGE_RESOURCES_ID", DrawableRes.settingStartImage);
                            args.putInt("INPUT_BTN_ID", 2);
                            dialog.setArguments(args);
                            dialog.show(getParentFragmentManager());
                        } else {
                            showMessageDialog(appHelper.getThemeString(this, ResourceIds.collectTimeTitle), appHelper.getThemeString(this, ResourceIds.collectTimeMessage), 5, false);
                        }
                    }
                    break;
                }
                case "TEXT_DIALOG_REQUEST_KEY":
                    switch (stateCode) {
                        case 5:
                            showMessageDialog(appHelper.getThemeString(this, ResourceIds.collectTimeTitle), appHelper.getThemeString(this, ResourceIds.collectTimeMessage), 5, false);
                            break;
                        case 7: {
                            TextDialog dialog = TextDialog.newInstance();
                            arg.putString("TITLE_NAME", appHelper.getThemeString(this, ResourceIds.holidayNoticeTitle));
                            arg.putString("MESSAGE_NAME", appHelper.getThemeString(this, ResourceIds.holidayNoticeMessage));
                            arg.putString("INFO_TEXT_NAME", appHelper.getThemeString(this, ResourceIds.holidayNoticeInfo));
                            arg.putInt("INFO_MODE_NAME", TextDialog.MessageMode.INFO.code);
                            arg.putBoolean("CANCEL_FLG_NAME", false);
                            arg.putInt("INPUT_BTN_ID", 7);
                            dialog.setArguments(arg);
                            dialog.show(getParentFragmentManager());
                            break;
                        }
                        case 8:
                            showMessageDialog(appHelper.getThemeString(this, ResourceIds.settingCompleteTitle), appHelper.getThemeString(this, ResourceIds.settingCompleteMessage), 8, false);
                            break;
                    }
                    break;
                // Prefills the picker with the stored collect time. Button id 4 is the one
                // onTimeDialogResult saves.
                case "TIME_PICKER_DIALOG_REQUEST_KEY": {
                    TimePickerDialog dialog = TimePickerDialog.newInstance();
                    arg.putString("TITLE_NAME", appHelper.getThemeString(this, ResourceIds.collectTimePickerTitle));
                    arg.putString("INPUT_TIME_DATA", settings.getString(Preferences.PrefKey.OVERALL_COLLECT_SETTING_TIME));
                    arg.putInt("INPUT_BTN_ID", 4);
                    arg.putBoolean("INPUT_EASY_FLG", false);
                    arg.putBoolean("INPUT_AFTER_ALERT_COLLECT_CHECK_FLG", false);
                    arg.putString("INPUT_AFTER_TIME", null);
                    dialog.setArguments(arg);
                    dialog.show(getParentFragmentManager());
                    break;
                }
                // stateCode selects which choice is built: 3 for collect type and 6 for holiday
                // skip. The id passed to the builder comes back as RETURN_BTN_ID in
                // onChoiceDialogResult.
                case "CHOICE_DIALOG_REQUEST_KEY": {
                    ChoiceDialog dialog = ChoiceDialog.newInstance();
                    switch (stateCode) {
                        case 3: {
                            dialog.newChoiceDialogWithCancelFlag(dialog, 3,
                                    appHelper.getThemeStringFromTheme(getActivity().getTheme(), ResourceIds.collectTypeChoiceTitle),
                                    Constants.CollectChoice.ids(),
                                    Constants.resolveLabels(Constants.CollectChoice.labelIds(), getActivity()),
                                    Constants.resolveLabels(Constants.CollectChoice.iconIds(), getActivity()),
                                    null, appHelper.getThemeString(this, Constants.CollectChoice.helpTextRes), null, false);
                            break;
                        }
                        case 6: {
                            dialog.newChoiceDialogWithCancelFlag(dialog, 6,
                                    appHelper.getThemeStringFromTheme(getActivity().getTheme(), ResourceIds.holidaySkipChoiceTitle),
                                    Constants.CollectMode.ids(true),
                                    Constants.resolveLabels(Constants.CollectMode.labelIds(true), getActivity()),
                                    Constants.resolveLabels(Constants.CollectMode.iconIds(true), getActivity()),
                                    null, appHelper.getThemeString(this, Constants.CollectMode.helpResId), null, false);
                            break;
                        }
                    }
                    dialog.show(getParentFragmentManager());
                    break;
                }
            }
        }
        // Cleared after every call so a pending dialog is shown only once. Callers set titleKey,
        // and stateCode where it is used, before calling onResume.
        titleKey = null; // pending dialog handled
    }

    /**
     * Binds all views before choosing a mode. A serialized item list in the arguments opens list
     * mode directly with the given ids. Otherwise the selection grid opens, with checks taken from
     * the arguments.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        buttonGroup.bind((CustomButton) view.findViewById(R.id.button_top), (CustomButton) view.findViewById(R.id.button_bottom));
        buttonGroup.setText(appHelper.getThemeString(this, ResourceIds.selectModeButtonText));
        buttonGroup.setClickListener(this);
        view.findViewById(R.id.setting_button_add).setOnClickListener(this);
        view.findViewById(R.id.help_button).setOnClickListener(this);
        view.findViewById(R.id.back_button_trash_setting).setOnClickListener(this);
        view.findViewById(R.id.back_button_time_setting).setOnClickListener(this);
        scrollView = view.findViewById(R.id.setting_scroll_view_bk);
        introLayout = view.findViewById(R.id.setting_linear_layout_l_bk);
        listLayout = view.findViewById(R.id.setting_linear_layout_r_bk);
        itemContainer = view.findViewById(R.id.setting_linear_layout_r_1_bk);
        iconContainer = view.findViewById(R.id.setting_linear_layout_icon_select_bk);
        if (getArguments() != null && getArguments().getSerializable("SETTING_INIT_TOGETHER_DATA_BUNDLE_NAME") != null) {
            selectedIds = getArguments().getIntArray("SETTING_INIT_TOGETHER_ID_BUNDLE_NAME");
            displayItems((ArrayList) getArguments().getSerializable("SETTING_INIT_TOGETHER_DATA_BUNDLE_NAME"), false);
        } else {
            applyInitialSelection();
        }
        // Inside onboarding, the back buttons are hidden. Elsewhere, two layout backgrounds are
        // cleared.
        if (getActivity() instanceof OnBoardingActivity) {
            view.findViewById(R.id.back_button_trash_setting).setVisibility(View.GONE);
            view.findViewById(R.id.back_button_time_setting).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.top_linear_layout).setBackground(null);
            view.findViewById(R.id.h_linear_layout_setting_bk).setBackground(null);
        }
        setPanes((LinearLayout) view.findViewById(R.id.setting_l), (LinearLayout) view.findViewById(R.id.setting_r));
        updatePanes();
    }

    @Override
    public void onReady() {
        DebugLog.logMethod();
        buttonGroup.setText(appHelper.getThemeString(this, ResourceIds.selectModeButtonText));
    }

    /**
     * pos is the row index stored in the view's tag, or 0 for untagged views. The shared top and
     * bottom buttons act as "next" on the selection grid and as "save" on the list.
     */
    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getActivity());
        Bundle arg = new Bundle();
        int pos = 0;
        if (view.getTag() != null) {
            pos = (int) view.getTag();
        }
        int id = view.getId();
        if (id == R.id.button_top || id == R.id.button_bottom) {
            if (isListVisible()) {
                BaseActivity activity = (BaseActivity) getActivity();
                int selectedCount = 0;
                for (CustomToggleButton b : iconButtons) {
                    if (b.isChecked()) selectedCount++;
                }
                // With no types checked, this shows a cancelable notice. Confirming it (id 1)
                // opens an empty list with one default row.
                if (selectedCount == 0) {
                    showMessageDialog(appHelper.getThemeString(this, ResourceIds.noSelectionTitle), appHelper.getThemeString(this, ResourceIds.noSelectionMessage), 1, true);
                } else {
                    // Collects ids in button order. Buttons tagged 4, 7 and 9, with 7 and 9
                    // checked, give selectedIds {7, 9}.
                    selectedIds = new int[selectedCount];
                    int idx = 0;
                    for (CustomToggleButton b : iconButtons) {
                        if (b.isChecked()) {
                            selectedIds[idx] = (int) b.getTag();
                            idx++;
                        }
                    }
                    displayItems(Constants.IconType.selectedOf(selectedIds, getContext()), true);
                }
            } else {
                // validateInputs returns true on error, so saving continues only when it is false.
                // If the debug sequence handles the press, the save confirmation is skipped.
                if (!defaultNamesFlg) checkDefaultNames();
                if (!validateInputs()) {
                    if (!defaultNamesFlg || !handleDebugCode()) {
                        for (int i = 0; i < items.size(); i++) {
                            ((ScheduleItem) items.get(i)).setTitle(((EditText) inputFields.get(i)).getText().toString());
                        }
                        showMessageDialog(appHelper.getThemeString(this, ResourceIds.saveConfirmTitle), appHelper.getThemeString(this, ResourceIds.saveConfirmMessage), 12, false);
                    }
                }
            }
        } else if (id == R.id.setting_button_delete_bk) {
            // A row with text asks for confirmation (id 9, carrying pos). An empty row is removed
            // at once and returns to the grid if it was the last one.
            if (!(((EditText) inputFields.get(pos)).getText() == null) && !((EditText) inputFields.get(pos)).getText().toString().isEmpty()) {
                String title = appHelper.getThemeString(this, ResourceIds.deleteConfirmTitle);
                // The title shown in the confirmation is shortened to a length taken from an
                // integer resource.
                String message = appHelper.formatFragmentText(this, ResourceIds.deleteConfirmMessage, appHelper.truncateText(((EditText) inputFields.get(pos)).getText().toString(), getActivity().getResources().getInteger(DimenIds.deleteTitleMaxLength)));
                showInputDialog(title, message, pos, 9, true);
            } else {
                removeItem(pos);
                if (items.isEmpty()) {
                    showEmptyState();
                }
            }
        } else if (id == R.id.setting_button_edit_bk) {
            // Sends the row's current icons, colors and index. onIconDialogResult writes the
            // picked icons back to that same row.
            IconPickerDialogFragment dialog = IconPickerDialogFragment.newInstance();
            arg.putIntArray("SELECT_ICONS_RESOURCES_NAME", ((ScheduleItem) items.get(pos)).getIconResources());
            arg.putIntArray("SELECT_ICONS_COLOR_NAME", ((ScheduleItem) items.get(pos)).getIconColors());
            arg.putInt("INPUT_PRIMARY_DATA", pos);
            dialog.setArguments(arg);
            dialog.show(getParentFragmentManager());
        } else if (id == R.id.setting_button_voice_bk) {
            VoiceInputDialog dialog = VoiceInputDialog.newInstance();
            arg.putInt("INPUT_BTN_ID", 13);
            arg.putInt("INPUT_PRIMARY_DATA", pos);
            dialog.setArguments(arg);
            dialog.show(getParentFragmentManager());
        } else if (id == R.id.setting_button_add) {
            addItem();
        } else if (id == R.id.help_button) {
            HelpDialog dialog = new HelpDialog();
            arg.putInt("INPUT_PRIMARY_DATA", HelpDialog.helpTrashSettingModel);
            dialog.setArguments(arg);
            dialog.show(getParentFragmentManager());
        } else if (id == R.id.back_button_trash_setting || id == R.id.back_button_time_setting) {
            // From the selection grid, back leaves the setting. From the list, it asks first, and
            // the confirmation (id 10) returns to the grid.
            if (isListVisible()) {
                finishSetting();
            } else {
                confirmDiscard();
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * Enter on a row field hides the keyboard. Returning false leaves every key event unconsumed,
     * so the EditText still gets its default handling.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        DebugLog.logMethod();
        if (event == null) {
            return false;
        }
        int id = view.getId();
        if (id == R.id.setting_edit_text_bk) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    super.hideKeyboard();
                }
            }
        }
        return false;
    }

    /**
     * Cancelable notice with button id 10. Confirming it returns to the selection grid.
     */
    public void confirmDiscard() {
        DebugLog.logMethod();
        showMessageDialog(appHelper.getThemeString(this, ResourceIds.discardConfirmTitle), appHelper.getThemeString(this, ResourceIds.discardConfirmMessage), 10, true);
    }

    /**
     * Returns true while the selection grid is shown and false while the item list is shown.
     * saveItems, onClick and the back button all branch on it in that sense.
     */
    public boolean isListVisible() {
        DebugLog.logMethod();
        return introLayout.getVisibility() == View.VISIBLE;
    }
}

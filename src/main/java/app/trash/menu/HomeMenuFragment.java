/*
 * Builds a nine-entry side menu and ten footer buttons from the inflated layout, marks one entry
 * as the current screen, and turns taps into screen navigation. onViewCreated fills three parallel
 * arrays (icon, label, layout) in the same order, so index i names the same entry in each, and
 * updateMenuItem and setLabelsVisible only work after that. The arguments keys "INPUT_TEXT_FLG"
 * and "INPUT_ENABLED_ID" choose whether labels show and which entry is highlighted. onClick maps
 * the tapped view id to an ActivityType and either passes its index to the edit fragment's back
 * handling or asks the hosting BaseActivity to navigate.
 */
package app.trash.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.trash_setting.TrashSettingActivity;

import app.analytics.Constants.ActivityType;
import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.trash.SettingEditFragment;

/** メニューの表示と画面遷移の処理 */
public class HomeMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Indexed 0 to 8 in the same order as menuLabels and menuLayouts: 0 top, 1 trash list, 2
     * calendar, 3 browser, 4 image, 5 contact, 6 setting list, 7 help, 8 etc.
     */
    private ImageView[] menuIcons;
    private CustomTextView[] menuLabels;
    private LinearLayout[] menuLayouts;
    private CustomTextView[] footerLabels;
    /**
     * Set only from the arguments bundle; with no bundle it keeps its default of false, which
     * changes the highlight style chosen in updateMenuItem.
     */
    private boolean inputTextEnabled;

    /**
     * 現在のメニュー項目を選択不可にして強調表示する
     * @param  menuId 現在のメニュー項目の番号
     */
    private void updateMenuItem(int menuId) {
        DebugLog.logMethod();
        // Disabling the entry and dropping its listener means a tap on the current screen's entry
        // never reaches onClick; menuId outside 0 to 8 throws ArrayIndexOutOfBoundsException.
        menuLayouts[menuId].setEnabled(false);
        menuIcons[menuId].setEnabled(false);
        menuLayouts[menuId].setOnClickListener(null);
        // Three highlight styles: easy mode colours only the icon background; otherwise a frame
        // drawable is used when both the tertiary flag and inputTextEnabled are true; in every
        // other case the label is hidden and the whole row is coloured.
        if (appHelper.isEasyMode(getActivity())) {
            menuIcons[menuId].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorIds.current_menu_background, getActivity().getTheme()));
        } else {
            if (systemState.isTertiaryConfigFlag() && inputTextEnabled) {
                menuLayouts[menuId].setBackground(ResourcesCompat.getDrawable(getResources(), DrawableRes.current_menu_frame, getActivity().getTheme()));
            } else {
                menuLabels[menuId].setVisibility(View.GONE);
                menuLayouts[menuId].setBackgroundColor(ResourcesCompat.getColor(getResources(), ColorIds.current_menu_background, getActivity().getTheme()));
            }
        }
    }

    /**
     * ラベルの文字表示を設定する
     * @param  visibility 表示状態
     */
    private void setLabelsVisible(int visibility) {
        DebugLog.logMethod();
        // Needs the arrays filled by onViewCreated, otherwise the loops hit a null array; footer
        // labels are switched together with the menu labels.
        for (CustomTextView label : menuLabels) {
            label.setVisibility(visibility);
        }
        for (CustomTextView label : footerLabels) {
            label.setVisibility(visibility);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        // The fixed order here is what makes menuId from the arguments and the indexes 6 to 8 used
        // for sample mode refer to the right entries.
        menuIcons = new ImageView[9];
        menuIcons[0] = view.findViewById(ResourceIds2.top_icon);
        menuIcons[1] = view.findViewById(ResourceIds2.trash_list_icon);
        menuIcons[2] = view.findViewById(ResourceIds2.calendar_icon);
        menuIcons[3] = view.findViewById(ResourceIds2.browser_icon);
        menuIcons[4] = view.findViewById(ResourceIds2.image_icon);
        menuIcons[5] = view.findViewById(ResourceIds2.contact_icon);
        menuIcons[6] = view.findViewById(ResourceIds2.setting_list_icon);
        menuIcons[7] = view.findViewById(ResourceIds2.help_icon);
        menuIcons[8] = view.findViewById(ResourceIds2.etc_icon);
        menuLabels = new CustomTextView[9];
        menuLabels[0] = view.findViewById(ResourceIds2.top_label);
        menuLabels[1] = view.findViewById(ResourceIds2.trash_list_label);
        menuLabels[2] = view.findViewById(ResourceIds2.calendar_label);
        menuLabels[3] = view.findViewById(ResourceIds2.browser_label);
        menuLabels[4] = view.findViewById(ResourceIds2.image_label);
        menuLabels[5] = view.findViewById(ResourceIds2.contact_label);
        menuLabels[6] = view.findViewById(ResourceIds2.setting_list_label);
        menuLabels[7] = view.findViewById(ResourceIds2.help_label);
        menuLabels[8] = view.findViewById(ResourceIds2.etc_label);
        menuLayouts = new LinearLayout[9];
        menuLayouts[0] = view.findViewById(ResourceIds2.top_layout);
        menuLayouts[1] = view.findViewById(ResourceIds2.trash_list_layout);
        menuLayouts[2] = view.findViewById(ResourceIds2.calendar_layout);
        menuLayouts[3] = view.findViewById(ResourceIds2.browser_layout);
        menuLayouts[4] = view.findViewById(ResourceIds2.image_layout);
        menuLayouts[5] = view.findViewById(ResourceIds2.contact_layout);
        menuLayouts[6] = view.findViewById(ResourceIds2.setting_list_layout);
        menuLayouts[7] = view.findViewById(ResourceIds2.help_layout);
        menuLayouts[8] = view.findViewById(ResourceIds2.etc_layout);
        // Every entry shares this fragment as listener, and onClick tells them apart by view id.
        menuLayouts[0].setOnClickListener(this);
        menuLayouts[1].setOnClickListener(this);
        menuLayouts[2].setOnClickListener(this);
        menuLayouts[3].setOnClickListener(this);
        menuLayouts[4].setOnClickListener(this);
        menuLayouts[5].setOnClickListener(this);
        menuLayouts[6].setOnClickListener(this);
        menuLayouts[7].setOnClickListener(this);
        menuLayouts[8].setOnClickListener(this);
        footerLabels = new CustomTextView[10];
        footerLabels[0] = view.findViewById(ResourceIds2.footer_label_0);
        footerLabels[1] = view.findViewById(ResourceIds2.footer_label_1);
        footerLabels[2] = view.findViewById(ResourceIds2.footer_label_2);
        footerLabels[3] = view.findViewById(ResourceIds2.footer_label_3);
        footerLabels[4] = view.findViewById(ResourceIds2.footer_label_4);
        footerLabels[5] = view.findViewById(ResourceIds2.footer_label_5);
        footerLabels[6] = view.findViewById(ResourceIds2.footer_label_6);
        footerLabels[7] = view.findViewById(ResourceIds2.footer_label_7);
        footerLabels[8] = view.findViewById(ResourceIds2.footer_label_8);
        footerLabels[9] = view.findViewById(ResourceIds2.footer_label_9);
        // Listeners are attached first and the buttons hidden right after, so the footer stays
        // registered but cannot be tapped while GONE.
        view.findViewById(ResourceIds2.footer_button_0).setOnClickListener(this);
        view.findViewById(ResourceIds2.footer_button_1).setOnClickListener(this);
        view.findViewById(ResourceIds2.footer_button_2).setOnClickListener(this);
        view.findViewById(ResourceIds2.footer_button_3).setOnClickListener(this);
        view.findViewById(ResourceIds2.footer_button_4).setOnClickListener(this);
        view.findViewById(ResourceIds2.footer_button_5).setOnClickListener(this);
        view.findViewById(ResourceIds2.footer_button_6).setOnClickListener(this);
        view.findViewById(ResourceIds2.footer_button_7).setOnClickListener(this);
        view.findViewById(ResourceIds2.footer_button_8).setOnClickListener(this);
        view.findViewById(ResourceIds2.footer_button_9).setOnClickListener(this);
        view.findViewById(ResourceIds2.footer_button_0).setVisibility(View.GONE);
        view.findViewById(ResourceIds2.footer_button_1).setVisibility(View.GONE);
        view.findViewById(ResourceIds2.footer_button_2).setVisibility(View.GONE);
        view.findViewById(ResourceIds2.footer_button_3).setVisibility(View.GONE);
        view.findViewById(ResourceIds2.footer_button_4).setVisibility(View.GONE);
        view.findViewById(ResourceIds2.footer_button_5).setVisibility(View.GONE);
        view.findViewById(ResourceIds2.footer_button_6).setVisibility(View.GONE);
        view.findViewById(ResourceIds2.footer_button_7).setVisibility(View.GONE);
        view.findViewById(ResourceIds2.footer_button_8).setVisibility(View.GONE);
        view.findViewById(ResourceIds2.footer_button_9).setVisibility(View.GONE);
        // Only the look of setting list, help and etc changes here; the actual block on those
        // entries is done in onClick.
        if (appHelper.isSampleMode(getActivity())) {
            menuLayouts[6].setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), DrawableRes.disabled_menu_background, getActivity().getTheme()));
            menuLayouts[7].setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), DrawableRes.disabled_menu_background, getActivity().getTheme()));
            menuLayouts[8].setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), DrawableRes.disabled_menu_background, getActivity().getTheme()));
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default true applies only when a bundle exists but lacks the key, e.g. arguments
            // holding just INPUT_ENABLED_ID = 2 show all labels and highlight the calendar entry.
            inputTextEnabled = bundle.getBoolean("INPUT_TEXT_FLG", true);
            if (inputTextEnabled) {
                setLabelsVisible(View.VISIBLE);
            } else {
                setLabelsVisible(View.GONE);
            }
            // A missing id falls back to 0, the top entry.
            updateMenuItem(bundle.getInt("INPUT_ENABLED_ID", 0));
        } else {
            // With no arguments the labels keep their layout visibility and inputTextEnabled stays
            // false, so outside easy mode the top entry's label is hidden and its row coloured.
            updateMenuItem(0);
        }
    }

    @Override
    public void onClick(View view) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(view, getActivity());
        // Checked before the id mapping so a restricted tap only shows the toast and causes no
        // navigation.
        if (appHelper.isSampleMode(getActivity())) {
            // サンプルモード中は設定一覧・ヘルプ・その他へは遷移させない
            int id = view.getId();
            if (id == ResourceIds2.setting_list_layout || id == ResourceIds2.help_layout || id == ResourceIds2.etc_layout) {
                appHelper.showShortToast(appHelper.getThemeString(this, ResourceIds.sample_mode_restricted), getActivity());
                return;
            }
        }
        // Stays TOP for any id not matched below, such as the footer buttons.
        ActivityType type = ActivityType.TOP;
        int id = view.getId();
        if (id == ResourceIds2.top_layout) {
            type = ActivityType.TOP;
        } else if (id == ResourceIds2.trash_list_layout) {
            type = ActivityType.TRASH_LIST;
        } else if (id == ResourceIds2.calendar_layout) {
            type = ActivityType.CALENDAR;
        } else if (id == ResourceIds2.browser_layout) {
            type = ActivityType.BROWSER;
        } else if (id == ResourceIds2.image_layout) {
            type = ActivityType.IMAGE;
        } else if (id == ResourceIds2.contact_layout) {
            type = ActivityType.CONTACT;
        } else if (id == ResourceIds2.setting_list_layout) {
            type = ActivityType.SETTING_LIST;
        } else if (id == ResourceIds2.help_layout) {
            type = ActivityType.HELP;
        } else if (id == ResourceIds2.etc_layout) {
            type = ActivityType.ETC;
        }
        // When the setting screen is showing its edit fragment, the chosen target index goes to
        // handleBack so that fragment decides how to leave; the return keeps navigateTo from also
        // running.
        if (getActivity() instanceof TrashSettingActivity) {
            TrashSettingActivity settingActivity = (TrashSettingActivity)getActivity();
            if (settingActivity.isEditFragmentShown()) {
                SettingEditFragment editFragment= (SettingEditFragment) settingActivity.getSupportFragmentManager().findFragmentById(ResourceIds2.setting_edit_container);
                editFragment.handleBack(type.getIndex());
                return;
            }
        }
        ((BaseActivity)getActivity()).navigateTo(type.getIndex());
    }
}

/*
 * Holds view and layout ids in public static int fields that any code may reassign, so a new value
 * is seen by every later reader. Most fields copy an R.id value, and they are assigned in
 * declaration order when the class is first initialized. The viewA to viewS and itemA to itemZ
 * fields are int literals instead, so a regenerated R leaves them as they are.
 */
package resources;

/**
 * Abstract although it has no abstract members, so it cannot be created with new; it is used only
 * through its static fields.
 */
public abstract class ViewIds
{
    // View ids that the code reads from this holder by name, set from R; non-final like the fields below.
    public static int trashList = com.evretor.trashmanagement.R.id.trashList;
    public static int emptyText = com.evretor.trashmanagement.R.id.emptyText;
    public static int addButton = com.evretor.trashmanagement.R.id.addButton;
    public static int overlay = com.evretor.trashmanagement.R.id.overlay;
    public static int primaryPane = com.evretor.trashmanagement.R.id.primaryPane;
    public static int secondaryPane = com.evretor.trashmanagement.R.id.secondaryPane;
    public static int easyAddButton = com.evretor.trashmanagement.R.id.easyAddButton;
    public static int easyAddButtonSub = com.evretor.trashmanagement.R.id.easyAddButtonSub;
    public static int deleteButton = com.evretor.trashmanagement.R.id.deleteButton;
    public static int confirmButton = com.evretor.trashmanagement.R.id.confirmButton;
    public static int settingButton = com.evretor.trashmanagement.R.id.settingButton;
    public static int editButton = com.evretor.trashmanagement.R.id.editButton;
    public static int menuConfirm = com.evretor.trashmanagement.R.id.menuConfirm;
    public static int menuSetting = com.evretor.trashmanagement.R.id.menuSetting;
    public static int menuEdit = com.evretor.trashmanagement.R.id.menuEdit;
    public static int restartButton = com.evretor.trashmanagement.R.id.restartButton;
    public static int restartButtonSub = com.evretor.trashmanagement.R.id.restartButtonSub;
    public static int contactFragment = com.evretor.trashmanagement.R.id.contactFragment;
    public static int contactStandardLayout = com.evretor.trashmanagement.R.id.contactStandardLayout;
    public static int contactSecondaryLayout = com.evretor.trashmanagement.R.id.contactSecondaryLayout;
    public static int contactEasyLayout = com.evretor.trashmanagement.R.id.contactEasyLayout;
    public static int contactTitleText = com.evretor.trashmanagement.R.id.contactTitleText;
    public static int contactNumberText = com.evretor.trashmanagement.R.id.contactNumberText;
    public static int contactMemoText = com.evretor.trashmanagement.R.id.contactMemoText;
    public static int contactRecyclerView = com.evretor.trashmanagement.R.id.contactRecyclerView;
    public static int contactEmptyText = com.evretor.trashmanagement.R.id.contactEmptyText;
    public static int contactButtonMain = com.evretor.trashmanagement.R.id.contactButtonMain;
    public static int contactButtonSub = com.evretor.trashmanagement.R.id.contactButtonSub;
    public static int contactPaneMain = com.evretor.trashmanagement.R.id.contactPaneMain;
    public static int contactPaneSub = com.evretor.trashmanagement.R.id.contactPaneSub;
    public static int contactCallButton = com.evretor.trashmanagement.R.id.contactCallButton;
    public static int etcFragment = com.evretor.trashmanagement.R.id.etcFragment;
    public static int etcRecyclerView = com.evretor.trashmanagement.R.id.etcRecyclerView;
    public static int debugRemoveAdsView = com.evretor.trashmanagement.R.id.debugRemoveAdsView;
    public static int etcPaneMain = com.evretor.trashmanagement.R.id.etcPaneMain;
    public static int etcPaneSub = com.evretor.trashmanagement.R.id.etcPaneSub;
    /**
     * The same R.id value is copied again into fragment_container further down.
     */
    public static int fragmentContainer = com.evretor.trashmanagement.R.id.fragmentContainer;
    public static int main_layout = com.evretor.trashmanagement.R.id.main_layout;
    public static int select_layout = com.evretor.trashmanagement.R.id.select_layout;
    public static int before_alert_layout = com.evretor.trashmanagement.R.id.before_alert_layout;
    public static int after_alert_layout = com.evretor.trashmanagement.R.id.after_alert_layout;
    public static int mode_option_layout_A = com.evretor.trashmanagement.R.id.mode_option_layout_A;
    public static int mode_option_layout_B = com.evretor.trashmanagement.R.id.mode_option_layout_B;
    public static int info_layout = com.evretor.trashmanagement.R.id.info_layout;
    public static int warning_layout = com.evretor.trashmanagement.R.id.warning_layout;
    public static int animation_layout = com.evretor.trashmanagement.R.id.animation_layout;
    public static int title_text = com.evretor.trashmanagement.R.id.title_text;
    public static int message_text = com.evretor.trashmanagement.R.id.message_text;
    public static int sub_text = com.evretor.trashmanagement.R.id.sub_text;
    public static int mode_label_text = com.evretor.trashmanagement.R.id.mode_label_text;
    public static int next_button = com.evretor.trashmanagement.R.id.next_button;
    public static int start_button = com.evretor.trashmanagement.R.id.start_button;
    public static int help_button = com.evretor.trashmanagement.R.id.help_button;
    public static int before_alert_back_button = com.evretor.trashmanagement.R.id.before_alert_back_button;
    public static int before_alert_next_button = com.evretor.trashmanagement.R.id.before_alert_next_button;
    public static int back_button = com.evretor.trashmanagement.R.id.back_button;
    public static int confirm_button = com.evretor.trashmanagement.R.id.confirm_button;
    public static int after_alert_back_button = com.evretor.trashmanagement.R.id.after_alert_back_button;
    public static int after_alert_next_button = com.evretor.trashmanagement.R.id.after_alert_next_button;
    public static int normal_mode_toggle = com.evretor.trashmanagement.R.id.normal_mode_toggle;
    public static int easy_mode_toggle = com.evretor.trashmanagement.R.id.easy_mode_toggle;
    public static int mode_image = com.evretor.trashmanagement.R.id.mode_image;
    public static int before_alert_switch = com.evretor.trashmanagement.R.id.before_alert_switch;
    public static int after_alert_switch = com.evretor.trashmanagement.R.id.after_alert_switch;
    public static int before_alert_time_edit = com.evretor.trashmanagement.R.id.before_alert_time_edit;
    public static int after_alert_time_edit = com.evretor.trashmanagement.R.id.after_alert_time_edit;
    public static int before_alert_type_edit = com.evretor.trashmanagement.R.id.before_alert_type_edit;
    public static int after_alert_type_edit = com.evretor.trashmanagement.R.id.after_alert_type_edit;
    public static int before_alert_type_layout = com.evretor.trashmanagement.R.id.before_alert_type_layout;
    public static int before_alert_reminder_layout = com.evretor.trashmanagement.R.id.before_alert_reminder_layout;
    public static int help_message_text1 = com.evretor.trashmanagement.R.id.help_message_text1;
    public static int help_message_text2 = com.evretor.trashmanagement.R.id.help_message_text2;
    public static int help_message_text3 = com.evretor.trashmanagement.R.id.help_message_text3;
    public static int help_message_text4 = com.evretor.trashmanagement.R.id.help_message_text4;
    public static int help_message_text5 = com.evretor.trashmanagement.R.id.help_message_text5;
    public static int help_message_text6 = com.evretor.trashmanagement.R.id.help_message_text6;
    public static int before_alert_time_row = com.evretor.trashmanagement.R.id.before_alert_time_row;
    public static int after_alert_time_row = com.evretor.trashmanagement.R.id.after_alert_time_row;
    public static int before_alert_type_row = com.evretor.trashmanagement.R.id.before_alert_type_row;
    public static int after_alert_type_row = com.evretor.trashmanagement.R.id.after_alert_type_row;
    public static int pane_one = com.evretor.trashmanagement.R.id.pane_one;
    public static int pane_two = com.evretor.trashmanagement.R.id.pane_two;
    /**
     * Reads the same R.id.fragmentContainer as fragmentContainer, but it is a separate field, so
     * reassigning one leaves the other unchanged.
     */
    public static int fragment_container = com.evretor.trashmanagement.R.id.fragmentContainer;
    public static int dialogEntryTitle = com.evretor.trashmanagement.R.id.dialogEntryTitle;
    public static int entryFileTitleIcon = com.evretor.trashmanagement.R.id.entryFileTitleIcon;
    public static int entryFileMessage2Icon = com.evretor.trashmanagement.R.id.entryFileMessage2Icon;
    public static int entryFileMessage = com.evretor.trashmanagement.R.id.entryFileMessage;
    public static int entryFileTitleEdit = com.evretor.trashmanagement.R.id.entryFileTitleEdit;
    public static int entryValueLabel = com.evretor.trashmanagement.R.id.entryValueLabel;
    public static int entryPathEdit = com.evretor.trashmanagement.R.id.entryPathEdit;
    public static int entryMemoLabel = com.evretor.trashmanagement.R.id.entryMemoLabel;
    public static int entryMemoEdit = com.evretor.trashmanagement.R.id.entryMemoEdit;
    public static int entryIncludeCheckBox = com.evretor.trashmanagement.R.id.entryIncludeCheckBox;
    public static int entryTitleLayout = com.evretor.trashmanagement.R.id.entryTitleLayout;
    public static int entryPathLayout = com.evretor.trashmanagement.R.id.entryPathLayout;
    public static int entryMemoLayout = com.evretor.trashmanagement.R.id.entryMemoLayout;
    public static int entryPickLayout = com.evretor.trashmanagement.R.id.entryPickLayout;
    public static int dialogEntryAction = com.evretor.trashmanagement.R.id.dialogEntryAction;
    public static int dialogSave = com.evretor.trashmanagement.R.id.dialogSave;

    /**
     * From here on the values are fixed literals rather than R references. viewA to viewG are
     * seven consecutive values, and viewH to viewP are nine more.
     */
    public static int viewA = 2131230761;
    
    public static int viewB = 2131230762;
    
    public static int viewC = 2131230763;
    
    public static int viewD = 2131230764;
    
    public static int viewE = 2131230765;
    
    public static int viewF = 2131230766;
    
    public static int viewG = 2131230767;
    
    public static int viewH = 2131231921;
    
    public static int viewI = 2131231922;
    
    public static int viewJ = 2131231923;
    
    public static int viewK = 2131231924;
    
    public static int viewL = 2131231925;
    
    public static int viewM = 2131231926;
    
    public static int viewN = 2131231927;
    
    public static int viewO = 2131231928;
    
    public static int viewP = 2131231929;
    
    /**
     * viewQ to viewS are three consecutive values that start two above viewP, not one.
     */
    public static int viewQ = 2131231931;
    
    public static int viewR = 2131231932;
    
    public static int viewS = 2131231933;
    
    /**
     * itemA to itemZ are 26 consecutive literals, and itemZ is one below viewA; none of them
     * change when R is regenerated.
     */
    public static int itemA = 2131230735;
    
    public static int itemB = 2131230736;
    
    public static int itemC = 2131230737;
    
    public static int itemD = 2131230738;
    
    public static int itemE = 2131230739;
    
    public static int itemF = 2131230740;
    
    public static int itemG = 2131230741;
    
    public static int itemH = 2131230742;
    
    public static int itemI = 2131230743;
    
    public static int itemJ = 2131230744;
    
    public static int itemK = 2131230745;
    
    public static int itemL = 2131230746;
    
    public static int itemM = 2131230747;
    
    public static int itemN = 2131230748;
    
    public static int itemO = 2131230749;
    
    public static int itemP = 2131230750;
    
    public static int itemQ = 2131230751;
    
    public static int itemR = 2131230752;
    
    public static int itemS = 2131230753;
    
    public static int itemT = 2131230754;
    
    public static int itemU = 2131230755;
    
    public static int itemV = 2131230756;
    
    public static int itemW = 2131230757;
    
    public static int itemX = 2131230758;
    
    public static int itemY = 2131230759;
    
    public static int itemZ = 2131230760;
}

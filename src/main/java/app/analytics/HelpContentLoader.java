package app.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretor.trashmanagement.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The help pages: their topics and categories, their rendering into a help view and the text
 * search over them.
 *
 * <p>Every topic has a title and three pages (tabs 0, 1 and 2: what the screen is for, how to use
 * it, and tips). The titles are theme attributes, read by the callers through the theme; the pages
 * are string arrays of three items. A help view first gets its tab (showPage / switchTab) and then
 * its topic (showContent), or the other way round; the page is drawn once both are known.</p>
 */
public class HelpContentLoader {

    /** The tab shown until a caller picks another one: the second, "how to use" page. */
    private static final int DEFAULT_TAB = 1;

    /** One group of topics in the help menu. Its id is the id of its first topic. */
    public enum HelpCategory {
        SCREENS(100, R.attr.helpCategoryScreens),
        TRASH_SETTINGS(200, R.attr.helpCategoryTrashSettings),
        SETTINGS(300, R.attr.helpCategorySettings),
        DIALOGS(400, R.attr.helpCategoryDialogs);

        private final int id;
        private final int titleKey;

        HelpCategory(int id, int titleKey) {
            this.id = id;
            this.titleKey = titleKey;
        }

        public int getId() {
            return id;
        }

        /** Theme attribute of the category's title. */
        public int getTitleKey() {
            return titleKey;
        }

        public static HelpCategory[] all() {
            return values();
        }

        /** The category with the given id, or the first category for an unknown id. */
        public static HelpCategory byId(int id) {
            for (HelpCategory category : values()) {
                if (category.id == id) {
                    return category;
                }
            }
            return SCREENS;
        }
    }

    /**
     * One help page. The value is the number other screens pass to the help dialog, the id the
     * number the help menu uses; the id of a topic is its category's id plus its place there.
     */
    public enum HelpTopic {
        HELP_MAIN_MENU(1, 100, R.attr.helpTopicMainMenu, R.string.help_topic_main_menu, R.array.help_pages_main_menu),
        HELP_CALENDAR(2, 101, R.attr.helpTopicCalendar, R.string.help_topic_calendar, R.array.help_pages_calendar),
        HELP_CALENDAR_WEEK_TYPE(3, 102, R.attr.helpTopicCalendarWeekType, R.string.help_topic_calendar_week_type, R.array.help_pages_calendar_week_type),
        HELP_CALENDAR_WEEK_COUNT(4, 103, R.attr.helpTopicCalendarWeekCount, R.string.help_topic_calendar_week_count, R.array.help_pages_calendar_week_count),
        HELP_BROWSER(5, 104, R.attr.helpTopicBrowser, R.string.help_topic_browser, R.array.help_pages_browser),
        HELP_IMAGE(6, 105, R.attr.helpTopicImage, R.string.help_topic_image, R.array.help_pages_image),
        HELP_CONTACT(7, 106, R.attr.helpTopicContact, R.string.help_topic_contact, R.array.help_pages_contact),
        HELP_HELP(8, 107, R.attr.helpTopicHelp, R.string.help_topic_help, R.array.help_pages_help),
        HELP_ETC(9, 108, R.attr.helpTopicEtc, R.string.help_topic_etc, R.array.help_pages_etc),
        HELP_TRASH_SETTING_LIST(10, 200, R.attr.helpTopicTrashSettingList, R.string.help_topic_trash_setting_list, R.array.help_pages_trash_setting_list),
        HELP_TRASH_SETTING_DETAIL(11, 201, R.attr.helpTopicTrashSettingDetail, R.string.help_topic_trash_setting_detail, R.array.help_pages_trash_setting_detail),
        HELP_TRASH_SETTING_TOGETHER_SELECT(12, 202, R.attr.helpTopicTrashSettingTogetherSelect, R.string.help_topic_trash_setting_together_select, R.array.help_pages_trash_setting_together_select),
        HELP_TRASH_SETTING_TOGETHER_COMMIT(13, 203, R.attr.helpTopicTrashSettingTogetherCommit, R.string.help_topic_trash_setting_together_commit, R.array.help_pages_trash_setting_together_commit),
        HELP_TRASH_SETTING_MODEL(14, 204, R.attr.helpTopicTrashSettingModel, R.string.help_topic_trash_setting_model, R.array.help_pages_trash_setting_model),
        HELP_SETTING_LIST(15, 300, R.attr.helpTopicSettingList, R.string.help_topic_setting_list, R.array.help_pages_setting_list),
        HELP_SETTING_APP(16, 301, R.attr.helpTopicSettingApp, R.string.help_topic_setting_app, R.array.help_pages_setting_app),
        HELP_SETTING_ALERT(17, 302, R.attr.helpTopicSettingAlert, R.string.help_topic_setting_alert, R.array.help_pages_setting_alert),
        HELP_SETTING_WIDGET(18, 303, R.attr.helpTopicSettingWidget, R.string.help_topic_setting_widget, R.array.help_pages_setting_widget),
        HELP_SETTING_HP(19, 304, R.attr.helpTopicSettingHp, R.string.help_topic_setting_hp, R.array.help_pages_setting_hp),
        HELP_SETTING_FILE(20, 305, R.attr.helpTopicSettingFile, R.string.help_topic_setting_file, R.array.help_pages_setting_file),
        HELP_SETTING_CONTACT(21, 306, R.attr.helpTopicSettingContact, R.string.help_topic_setting_contact, R.array.help_pages_setting_contact),
        HELP_SETTING_REMINDER(22, 307, R.attr.helpTopicSettingReminder, R.string.help_topic_setting_reminder, R.array.help_pages_setting_reminder),
        HELP_PRECISION_COUNT(23, 308, R.attr.helpTopicPrecisionCount, R.string.help_topic_precision_count, R.array.help_pages_precision_count),
        HELP_DIALOG_TRASH_INFO(24, 400, R.attr.helpTopicDialogTrashInfo, R.string.help_topic_dialog_trash_info, R.array.help_pages_dialog_trash_info),
        HELP_DIALOG_TRASH_ALERT_SETTING(25, 401, R.attr.helpTopicDialogTrashAlertSetting, R.string.help_topic_dialog_trash_alert_setting, R.array.help_pages_dialog_trash_alert_setting),
        HELP_DIALOG_ICON_SELECT_PRIMARY(26, 402, R.attr.helpTopicDialogIconSelectPrimary, R.string.help_topic_dialog_icon_select_primary, R.array.help_pages_dialog_icon_select_primary),
        HELP_DIALOG_LINK(27, 403, R.attr.helpTopicDialogLink, R.string.help_topic_dialog_link, R.array.help_pages_dialog_link),
        HELP_DIALOG_HP_SETTING_DIALOG(28, 404, R.attr.helpTopicDialogHpSetting, R.string.help_topic_dialog_hp_setting, R.array.help_pages_dialog_hp_setting),
        HELP_DIALOG_CONTACT_SETTING_DIALOG(29, 405, R.attr.helpTopicDialogContactSetting, R.string.help_topic_dialog_contact_setting, R.array.help_pages_dialog_contact_setting),
        HELP_DIALOG_FILE_SETTING_DIALOG(30, 406, R.attr.helpTopicDialogFileSetting, R.string.help_topic_dialog_file_setting, R.array.help_pages_dialog_file_setting),
        HELP_DIALOG_REMINDER_SETTING_DIALOG(31, 407, R.attr.helpTopicDialogReminderSetting, R.string.help_topic_dialog_reminder_setting, R.array.help_pages_dialog_reminder_setting),
        HELP_DIALOG_REMINDER_TYPE(32, 408, R.attr.helpTopicDialogReminderType, R.string.help_topic_dialog_reminder_type, R.array.help_pages_dialog_reminder_type),
        HELP_DIALOG_BACKUP(33, 409, R.attr.helpTopicDialogBackup, R.string.help_topic_dialog_backup, R.array.help_pages_dialog_backup),
        HELP_ON_BOARDING_REMINDER(34, 410, R.attr.helpTopicOnBoardingReminder, R.string.help_topic_on_boarding_reminder, R.array.help_pages_on_boarding_reminder);

        private final int value;
        private final int id;
        private final int titleKey;
        private final int titleText;
        private final int pages;

        HelpTopic(int value, int id, int titleKey, int titleText, int pages) {
            this.value = value;
            this.id = id;
            this.titleKey = titleKey;
            this.titleText = titleText;
            this.pages = pages;
        }

        public int getValue() {
            return value;
        }

        public int getId() {
            return id;
        }

        /** Theme attribute of the topic's title, as the help menu lists it. */
        public int getTextKey() {
            return titleKey;
        }

        /** Theme attribute of the topic's title, as the help screen's bottom bar shows it. */
        public int getTitleResId() {
            return titleKey;
        }

        /** The id of the category this topic belongs to. */
        public int getCategoryId() {
            return id - id % 100;
        }

        /**
         * The first topic of this topic's category, whose id is the category's id; the first
         * topic is its own parent.
         */
        public HelpTopic getParent() {
            return fromId(getCategoryId());
        }

        /** The topic with the given id; an unknown id gives the page on using help. */
        public static HelpTopic fromId(int id) {
            for (HelpTopic topic : values()) {
                if (topic.id == id) {
                    return topic;
                }
            }
            return HELP_HELP;
        }

        /** The topic with the given value; an unknown value gives the page on using help. */
        public static HelpTopic fromValue(int value) {
            for (HelpTopic topic : values()) {
                if (topic.value == value) {
                    return topic;
                }
            }
            return HELP_HELP;
        }

        /** The topics with the given ids, in that order; unknown ids are left out. */
        public static HelpTopic[] fromIds(int[] ids) {
            ArrayList<HelpTopic> topics = new ArrayList<>();
            if (ids != null) {
                for (int id : ids) {
                    for (HelpTopic topic : values()) {
                        if (topic.id == id) {
                            topics.add(topic);
                        }
                    }
                }
            }
            return topics.toArray(new HelpTopic[0]);
        }

        /** The topics of the categories with the given ids, in menu order. */
        public static HelpTopic[] childrenOf(int[] categoryIds) {
            ArrayList<HelpTopic> topics = new ArrayList<>();
            if (categoryIds != null) {
                for (HelpTopic topic : values()) {
                    for (int categoryId : categoryIds) {
                        if (topic.getCategoryId() == categoryId) {
                            topics.add(topic);
                            break;
                        }
                    }
                }
            }
            return topics.toArray(new HelpTopic[0]);
        }
    }

    private final Context context;
    private HelpTopic currentTopic;
    private int currentTab = DEFAULT_TAB;

    public HelpContentLoader(Context context) {
        DebugLog.logMethodIf(false);
        this.context = context;
    }

    /** The topic's title in plain text. */
    public String getTitle(HelpTopic topic) {
        return context.getString(topic.titleText);
    }

    /** The topic's three pages, tab 0 first. */
    public String[] getPages(HelpTopic topic) {
        return context.getResources().getStringArray(topic.pages);
    }

    /**
     * Ids of the topics whose title or pages hold every word of the query, ignoring case, in menu
     * order. A blank query finds nothing.
     */
    public int[] search(String query) {
        DebugLog.logMethodIf(false);
        if (query == null || query.trim().isEmpty()) {
            return new int[0];
        }
        String[] words = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        ArrayList<Integer> found = new ArrayList<>();
        for (HelpTopic topic : HelpTopic.values()) {
            StringBuilder text = new StringBuilder(getTitle(topic));
            for (String page : getPages(topic)) {
                text.append('\n').append(page);
            }
            String haystack = text.toString().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                if (!haystack.contains(word)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                found.add(topic.id);
            }
        }
        int[] ids = new int[found.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = found.get(i);
        }
        return ids;
    }

    /** Shows the topic in the container, on the tab chosen last (the second one at first). */
    public void showContent(LinearLayout container, HelpTopic topic, Context uiContext) {
        DebugLog.logMethodIf(false);
        currentTopic = topic;
        render(container, uiContext);
    }

    /** Shows page 0, 1 or 2 of the current topic in the help dialog. */
    public void showPage(LinearLayout container, int tab) {
        DebugLog.logMethodIf(false);
        currentTab = tab;
        render(container, container.getContext());
    }

    /** Shows page 0, 1 or 2 of the current topic on the help detail screen. */
    public void switchTab(LinearLayout container, int tab) {
        showPage(container, tab);
    }

    /**
     * Replaces the container's views with the topic's title and the current page. Nothing is drawn
     * before a topic is known, or into a missing container.
     */
    private void render(LinearLayout container, Context uiContext) {
        if (container == null || currentTopic == null) {
            return;
        }
        Context viewContext = uiContext != null ? uiContext : container.getContext();
        String[] pages = getPages(currentTopic);
        int tab = Math.max(0, Math.min(currentTab, pages.length - 1));

        container.removeAllViews();
        TextView title = new TextView(viewContext);
        title.setText(getTitle(currentTopic));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        container.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView body = new TextView(viewContext);
        body.setText(pages[tab]);
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                Resources.getSystem().getDisplayMetrics());
        body.setPadding(0, padding, 0, padding);
        container.addView(body, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

/*
 * Holds the app's fixed choices as enums. Each constant keeps an int code together with the ids of
 * its label, sub-label, icon or other resources, all in final fields set by its constructor. The
 * shared helpers at the top do the work for every enum: find walks values() to turn a stored code
 * back into a constant, and ints and codes walk a constant array in declaration order to build
 * parallel arrays for the choice dialogs. resolveText and resolveLabels turn those ids into
 * display strings through the current theme. Most of the class only reads its own constants;
 * QuickSwitch also reads a stored int array through Preferences, and IconType builds new
 * ScheduleItem objects.
 */
package app.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.evretor.trashmanagement.R;

import java.util.ArrayList;
import java.util.function.ToIntFunction;

/**
 * The app's fixed choices: one enum per kind of choice, each constant with the int code that is
 * stored in the settings ({@link Preferences}) or the database, and the resources (label,
 * description, icon, colour) that the screens show for it.
 * <p>
 * Codes are what the callers store and compare; a lookup of an unknown code gives the enum's
 * fallback constant, or null where the callers test for null. Arrays of codes and of resource ids
 * are in the order of the constants, so that a choice dialog can show them side by side.
 * Text ids are string resources; {@link #resolveLabels(int[], Context)} also resolves theme
 * attributes, should an id be one.
 */
public final class Constants {

    /**
     * The private constructor stops instances; everything here is static or a nested type and is
     * reached as Constants.X.
     */
    private Constants() {
    }

    // ---- Shared helpers ------------------------------------------------------------------------

    /** An enum constant with an int code; the callers read the code under several names. */
    public interface Coded {
        /**
         * getCode is the one method an enum must implement; the three default readers below all
         * forward to it, so they can never disagree with it.
         */
        int getCode();

        /**
         * getValue, value and code exist only so that callers can read the same code under any of
         * these names.
         */
        default int getValue() {
            return getCode();
        }

        default int value() {
            return getCode();
        }

        default int code() {
            return getCode();
        }
    }

    /** The constant with the code, or the fallback (which may be null). */
    static <E extends Coded> E find(E[] all, int code, E fallback) {
        // A linear scan in declaration order that compares codes, not ordinals, and returns the
        // first match. If two constants ever shared a code, the earlier one would always win. For
        // ThemeMode, find(values(), 2, AUTO) returns NIGHT, and find(values(), 7, AUTO) runs off
        // the end and returns AUTO.
        for (E e : all) {
            if (e.getCode() == code) {
                return e;
            }
        }
        // The fallback is returned as given. Enums that pass null (ReminderType.fromValue,
        // QuickSwitch.fromValue, IconType.fromId, PermissionType.fromCode) can therefore hand null
        // to their callers.
        return fallback;
    }

    /** One int per constant, in order. */
    static <E> int[] ints(E[] all, ToIntFunction<E> f) {
        // The result has exactly one slot per input constant, and an empty input gives an empty
        // array.
        int[] result = new int[all.length];
        for (int i = 0; i < all.length; i++) {
            // Slot i always comes from all[i]. This is what keeps the code, label, sub-label and
            // icon arrays of one enum aligned: the same index means the same constant in each of
            // them.
            result[i] = f.applyAsInt(all[i]);
        }
        return result;
    }

    /** The codes of the constants, in order. */
    static <E extends Coded> int[] codes(E[] all) {
        // codes is ints with the code as the extractor. Its order is the order of the array passed
        // in, not ascending code order.
        return ints(all, Coded::getCode);
    }

    /** The text of a string resource or of a theme attribute that holds text. */
    public static String resolveText(Resources.Theme theme, int id) {
        // Id 0 is how the constants mark "no resource", as in AlertKind.NONE, ActivityType
        // subtitles and EtcItem urls. Answering "" here keeps 0 away from Resources, which throws
        // Resources.NotFoundException for an id it does not know.
        if (id == 0) {
            return "";
        }
        // The Resources come from the theme, so strings are read in the configuration the theme
        // was built for.
        Resources res = theme.getResources();
        // getResourceTypeName gives the type part of the id's name, such as "string" or "attr".
        // Only attribute ids go through the theme; every other id is handed straight to getString.
        if ("attr".equals(res.getResourceTypeName(id))) {
            TypedValue value = new TypedValue();
            // With resolveRefs true, resolveAttribute follows references until it reaches a final
            // value. When the theme does not define the attribute at all, the call returns false
            // and the text is empty.
            if (!theme.resolveAttribute(id, value, true)) {
                return "";
            }
            // Here the attribute held literal text rather than a reference to a string resource,
            // so the text comes from value.string and there is no id to look up.
            if (value.type == TypedValue.TYPE_STRING && value.resourceId == 0) {
                return String.valueOf(value.string);
            }
            // Otherwise the attribute resolved to a resource; its id replaces the attribute id and
            // is read as a string below.
            id = value.resourceId;
        }
        // Reached for plain string ids and for attributes that resolved to a resource id.
        // getString returns the text for the current locale, so labels follow the language of the
        // configuration.
        return res.getString(id);
    }

    /** The texts of string resources (or theme attributes), in order; null stays null. */
    public static String[] resolveLabels(int[] ids, Context context) {
        // A null array passes through as null instead of turning into an empty array, so callers
        // that test for null still see it.
        if (ids == null) {
            return null;
        }
        // One string per id, kept at the same index, so the result lines up with the code array
        // the ids were built next to.
        String[] result = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Each id is resolved on its own through the context's theme; an id of 0 in the array
            // becomes "" at its slot without affecting the others.
            result[i] = resolveText(context.getTheme(), ids[i]);
        }
        return result;
    }

    // Other spellings the callers use for resolveLabels.
    public static String[] getLabels(int[] ids, Context context) { return resolveLabels(ids, context); }
    /**
     * Each of these spellings returns exactly what resolveLabels returns for the same arguments,
     * null included, so a change to resolveLabels reaches all of them.
     */
    public static String[] getStrings(int[] ids, Context context) { return resolveLabels(ids, context); }
    public static String[] labelsFor(int[] ids, Context context) { return resolveLabels(ids, context); }
    public static String[] localizeLabels(int[] ids, Context context) { return resolveLabels(ids, context); }
    public static String[] resolveNames(int[] ids, Context context) { return resolveLabels(ids, context); }
    public static String[] resolveStrings(int[] ids, Context context) { return resolveLabels(ids, context); }
    public static String[] toLabels(int[] ids, Context context) { return resolveLabels(ids, context); }
    public static String[] toStrings(int[] ids, Context context) { return resolveLabels(ids, context); }
    public static String[] toTexts(int[] ids, Context context) { return resolveLabels(ids, context); }

    /**
     * The insertion codes of a share message, in the order of the values that replace them:
     * titles, collect time, today's weekday, tomorrow's weekday, memos.
     */
    public static final int[] insertCodeIds = {
            R.string.share_code_title, R.string.share_code_time, R.string.share_code_today,
            R.string.share_code_tomorrow, R.string.share_code_memo
    };
    /**
     * The same array object is reachable under a second name; nothing is copied, so a write
     * through either name is seen through the other.
     */
    public static final int[] shareLabelIds = insertCodeIds;

    /** MIME types that can be attached as files (strings, for the document picker). */
    public static final int[] allowedFileTypes = {R.string.mime_type_image, R.string.mime_type_pdf};

    // ---- Night mode ----------------------------------------------------------------------------

    /** Night mode (OVERALL_NIGHT_MODE). AUTO, the default, follows the system. */
    public enum ThemeMode implements Coded {
        /**
         * Codes 0 to 2 follow declaration order here, so index i of every array below is also code
         * i.
         */
        AUTO(0, R.string.theme_mode_auto, R.string.theme_mode_auto_sub, R.drawable.ic_theme_mode_auto),
        LIGHT(1, R.string.theme_mode_light, R.string.theme_mode_light_sub, R.drawable.ic_theme_mode_light),
        NIGHT(2, R.string.theme_mode_night, R.string.theme_mode_night_sub, R.drawable.ic_theme_mode_night);

        public final int code;
        /**
         * The resource ids are package-private; code outside the package reads them only through
         * the static array and lookup methods.
         */
        final int label, sub, icon;

        ThemeMode(int code, int label, int sub, int icon) {
            this.code = code; this.label = label; this.sub = sub; this.icon = icon;
        }

        public int getCode() { return code; }
        /**
         * Any code without a constant, such as a corrupted setting of 5, reads as AUTO, so a bad
         * stored value behaves like the default.
         */
        public static ThemeMode fromValue(int code) { return find(values(), code, AUTO); }
        public static ThemeMode fromCode(int code) { return fromValue(code); }
        /**
         * getValues, getLabelIds, getSubLabelIds and getIconIds are parallel arrays: index 2 of
         * each describes NIGHT (code 2).
         */
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getSubLabelIds() { return ints(values(), e -> e.sub); }
        public static int[] getIconIds() { return ints(values(), e -> e.icon); }
        /**
         * The label of a stored code goes through the same lookup, so an unknown code shows AUTO's
         * label.
         */
        public static int getLabelResId(int code) { return fromValue(code).label; }
    }

    // ---- Overall settings (SettingsFragment) ---------------------------------------------------

    /** App mode (OVERALL_APP_MODE). */
    public enum AppModeValue implements Coded {
        /**
         * NORMAL is both code 0 and the fallback, so a missing or unknown code gives the normal
         * app mode.
         */
        NORMAL(0, R.string.app_mode_normal, R.string.app_mode_normal_sub),
        EASY(1, R.string.app_mode_easy, R.string.app_mode_easy_sub);

        public final int code;
        final int label, sub;

        AppModeValue(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * fromCode and fromValue are the same lookup; both fall back to NORMAL.
         */
        public static AppModeValue fromCode(int code) { return find(values(), code, NORMAL); }
        public static AppModeValue fromValue(int code) { return fromCode(code); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getSubLabelIds() { return ints(values(), e -> e.sub); }
        /**
         * The label of the stored mode; an unknown code gives NORMAL's label.
         */
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Way of entering a reminder from the reminder list (easy form or full form). */
    public enum ReminderEntryType implements Coded {
        /**
         * Codes start at 1 here, so a stored 0 matches no constant and falls back to NORMAL.
         */
        EASY(1, R.string.reminder_entry_easy, R.string.reminder_entry_easy_sub),
        NORMAL(2, R.string.reminder_entry_normal, R.string.reminder_entry_normal_sub);

        public final int code;
        final int label, sub;

        ReminderEntryType(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * Unknown codes, 0 included, read as NORMAL. For example, fromValue(0) returns NORMAL and
         * fromValue(1) returns EASY.
         */
        public static ReminderEntryType fromValue(int code) { return find(values(), code, NORMAL); }
        /**
         * defaultValues, primaryNames and secondaryNames are the codes {1, 2} and their label and
         * sub-label ids, in the same order.
         */
        public static int[] defaultValues() { return codes(values()); }
        public static int[] primaryNames() { return ints(values(), e -> e.label); }
        public static int[] secondaryNames() { return ints(values(), e -> e.sub); }
    }

    /** Collection time (OVERALL_COLLECT_TYPE): one time for all, per item, or none. */
    public enum CollectChoice implements Coded {
        /**
         * ALL is code 0 and the fallback of fromCode.
         */
        ALL(0, R.string.collect_choice_all, R.string.collect_choice_all_sub),
        INDIVIDUAL(1, R.string.collect_choice_individual, R.string.collect_choice_individual_sub),
        NONE(2, R.string.collect_choice_none, R.string.collect_choice_none_sub);

        public final int code;
        final int label, sub;
        /**
         * Static resource ids on the enum itself, not per constant; helpTextRes and noteResId are
         * two different strings.
         */
        public static final int helpTextRes = R.string.collect_choice_help;
        public static final int noteResId = R.string.collect_choice_note;

        CollectChoice(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as ALL.
         */
        public static CollectChoice fromCode(int code) { return find(values(), code, ALL); }
        public static CollectChoice fromValue(int code) { return fromCode(code); }
        public static int[] getValues() { return codes(values()); }
        /**
         * ids, labelIds, names and subNames are other names for getValues, getLabelIds and
         * getSubLabelIds, with the same arrays in the same order.
         */
        public static int[] ids() { return getValues(); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] labelIds() { return getLabelIds(); }
        public static int[] names() { return getLabelIds(); }
        public static int[] getSubLabelIds() { return ints(values(), e -> e.sub); }
        public static int[] subNames() { return getSubLabelIds(); }
        /** The texts under the labels of the trash setting's choice dialog (read as texts there). */
        public static int[] iconIds() { return getSubLabelIds(); }
        /**
         * The label of a stored code, with ALL's label for an unknown one.
         */
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /**
     * Holiday handling (OVERALL_HOLIDAY_SKIP, and per item the holiday option): collect on
     * holidays too (VALID), skip holidays (INVALID), or decide per item (INDIVIDUAL, offered only
     * where {@code withIndividual} is true).
     */
    public enum CollectMode implements Coded {
        /**
         * value is set to the same number as code in the constructor, so the two public fields
         * always agree.
         */
        VALID(0, R.string.collect_mode_valid, R.string.collect_mode_valid_sub),
        INVALID(1, R.string.collect_mode_invalid, R.string.collect_mode_invalid_sub),
        INDIVIDUAL(2, R.string.collect_mode_individual, R.string.collect_mode_individual_sub);

        public final int code;
        public final int value;
        final int label, sub;
        /**
         * One help text for the whole enum, shared by every constant.
         */
        public static final int helpResId = R.string.collect_mode_help;

        CollectMode(int code, int label, int sub) { this.code = code; this.value = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * Lookups cover all three constants whatever withIndividual was, so fromCode(2) still
         * gives INDIVIDUAL.
         */
        public static CollectMode fromCode(int code) { return find(values(), code, VALID); }
        public static CollectMode fromValue(int code) { return fromCode(code); }
        /**
         * When withIndividual is false the dialog arrays have two entries, {0, 1}, and INDIVIDUAL
         * is not offered; when it is true they have three, {0, 1, 2}. The same flag must be passed
         * to every getter used for one dialog, or the arrays differ in length.
         */
        static CollectMode[] choices(boolean withIndividual) {
            return withIndividual ? values() : new CollectMode[]{VALID, INVALID};
        }
        /**
         * ids and getChoices below are further names for these codes; all three honour
         * withIndividual.
         */
        public static int[] getValues(boolean withIndividual) { return codes(choices(withIndividual)); }
        public static int[] ids(boolean withIndividual) { return getValues(withIndividual); }
        public static int[] getChoices(boolean withIndividual) { return getValues(withIndividual); }
        /**
         * labelIds, names and getChoiceNames return the same label array as this method.
         */
        public static int[] getLabelIds(boolean withIndividual) { return ints(choices(withIndividual), e -> e.label); }
        public static int[] labelIds(boolean withIndividual) { return getLabelIds(withIndividual); }
        public static int[] names(boolean withIndividual) { return getLabelIds(withIndividual); }
        public static int[] getChoiceNames(boolean withIndividual) { return getLabelIds(withIndividual); }
        public static int[] subNames(boolean withIndividual) { return ints(choices(withIndividual), e -> e.sub); }
        /** The texts under the labels of the trash setting's choice dialog (read as texts there). */
        public static int[] iconIds(boolean withIndividual) { return subNames(withIndividual); }
        /**
         * Works on any stored code, so an item whose holiday option is INDIVIDUAL still gets its
         * label even where that choice is not offered.
         */
        public static int getLabelResId(int code) { return fromCode(code).label; }
        public static int getNameResId(int code) { return getLabelResId(code); }
    }

    /** Alarm precision (ALERT_PRECISION, WIDGET_PRECISION): exact alarms or inexact ones. */
    public enum AlertPrecision implements Coded {
        /**
         * HIGH is code 0 and the fallback, so an unset or unknown precision reads as exact alarms.
         */
        HIGH(0, R.string.alert_precision_high, R.string.alert_precision_high_sub),
        LOW(1, R.string.alert_precision_low, R.string.alert_precision_low_sub);

        public final int code;
        final int label, sub;
        public static final int helpResId = R.string.alert_precision_help;

        AlertPrecision(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * This is the instance counterpart of the static getLabelResId(int) below and returns the
         * same id for the same constant.
         */
        public int labelResId() { return label; }
        /**
         * An unknown code reads as HIGH.
         */
        public static AlertPrecision fromCode(int code) { return find(values(), code, HIGH); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getSubLabelIds() { return ints(values(), e -> e.sub); }
        /**
         * The label of a stored precision; an unknown code gives HIGH's label.
         */
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Main menu layout (OVERALL_TOP_LAYOUT_TYPE). */
    public enum TopLayout implements Coded {
        /**
         * TAB is code 0 and the fallback of fromCode.
         */
        TAB(0, R.string.top_layout_tab, R.string.top_layout_tab_sub, R.drawable.ic_top_layout_tab),
        MENU(1, R.string.top_layout_menu, R.string.top_layout_menu_sub, R.drawable.ic_top_layout_menu);

        public final int code;
        final int label, sub, icon;

        TopLayout(int code, int label, int sub, int icon) { this.code = code; this.label = label; this.sub = sub; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as TAB.
         */
        public static TopLayout fromCode(int code) { return find(values(), code, TAB); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getSubLabelIds() { return ints(values(), e -> e.sub); }
        /**
         * Drawable ids in the same order as getValues, so index 1 is MENU's icon.
         */
        public static int[] getIconIds() { return ints(values(), e -> e.icon); }
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Calendar shown on the main menu (OVERALL_TOP_CALENDAR_TYPE). */
    public enum CalendarType implements Coded {
        /**
         * NONE has code 0, but the fallback of fromCode is SINGLE.
         */
        NONE(0, R.string.calendar_type_none, R.string.calendar_type_none_sub, R.drawable.ic_calendar_type_none),
        SINGLE(1, R.string.calendar_type_single, R.string.calendar_type_single_sub, R.drawable.ic_calendar_type_single),
        SIMPLE(2, R.string.calendar_type_simple, R.string.calendar_type_simple_sub, R.drawable.ic_calendar_type_simple),
        DOUBLE(3, R.string.calendar_type_double, R.string.calendar_type_double_sub, R.drawable.ic_calendar_type_double);

        public final int code;
        final int label, sub, icon;

        CalendarType(int code, int label, int sub, int icon) { this.code = code; this.label = label; this.sub = sub; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * Unknown codes such as 9 read as SINGLE (code 1), not as NONE, so a bad stored value
         * still shows a calendar.
         */
        public static CalendarType fromCode(int code) { return find(values(), code, SINGLE); }
        public static CalendarType fromValue(int code) { return fromCode(code); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getSubLabelIds() { return ints(values(), e -> e.sub); }
        public static int[] getIconIds() { return ints(values(), e -> e.icon); }
        /**
         * The label of a stored code; an unknown code gives SINGLE's label.
         */
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Week count shown on the main menu calendar (OVERALL_TOP_WEEK_COUNT_TYPE). */
    public enum WeekCountType implements Coded {
        /**
         * This enum has a label and an icon but no sub-label, so it offers no getSubLabelIds.
         */
        NONE(0, R.string.week_count_type_none, R.drawable.ic_week_count_type_none),
        SHOW(1, R.string.week_count_type_show, R.drawable.ic_week_count_type_show);

        public final int code;
        final int label, icon;

        WeekCountType(int code, int label, int icon) { this.code = code; this.label = label; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as NONE, which shows no week count.
         */
        public static WeekCountType fromCode(int code) { return find(values(), code, NONE); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getIconIds() { return ints(values(), e -> e.icon); }
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Side menu layout (OVERALL_SIDE_MENU_LAYOUT_TYPE). */
    public enum SideMenuLayout implements Coded {
        /**
         * ICON is code 0 and the fallback, even though the middle constant is named NORMAL.
         */
        ICON(0, R.string.side_menu_icon, R.string.side_menu_icon_sub),
        NORMAL(1, R.string.side_menu_normal, R.string.side_menu_normal_sub),
        TEXT(2, R.string.side_menu_text, R.string.side_menu_text_sub);

        public final int code;
        final int label, sub;

        SideMenuLayout(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as ICON.
         */
        public static SideMenuLayout fromCode(int code) { return find(values(), code, ICON); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getSubLabelIds() { return ints(values(), e -> e.sub); }
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Tabs of the trash information pages (OVERALL_TAB_FORMAT). */
    public enum TabFormat implements Coded {
        /**
         * TEXT is code 0 and the fallback of fromValue; this enum has no fromCode.
         */
        TEXT(0, R.string.tab_format_text, R.drawable.ic_tab_format_text),
        ICON(1, R.string.tab_format_icon, R.drawable.ic_tab_format_icon),
        DOUBLE(2, R.string.tab_format_double, R.drawable.ic_tab_format_double);

        public final int code;
        final int label, icon;

        TabFormat(int code, int label, int icon) { this.code = code; this.label = label; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as TEXT.
         */
        public static TabFormat fromValue(int code) { return find(values(), code, TEXT); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getIconIds() { return ints(values(), e -> e.icon); }
        /**
         * The label goes through fromValue, the only lookup this enum has.
         */
        public static int getLabelResId(int code) { return fromValue(code).label; }
    }

    /** JavaScript in the in-app browser (OVERALL_BROWSER_SCRIPT). */
    public enum ToggleState implements Coded {
        /**
         * Code 0 means USE here, so an unset value of 0 enables JavaScript.
         */
        USE(0, R.string.toggle_state_use),
        NOT_USE(1, R.string.toggle_state_not_use);

        public final int code;
        final int label;
        public static final int helpResId = R.string.toggle_state_help;

        ToggleState(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as USE.
         */
        public static ToggleState fromCode(int code) { return find(values(), code, USE); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Browser that opens links (OVERALL_BROWSER_DEFAULT): the in-app one or another app. */
    public enum BrowserDefault implements Coded {
        /**
         * DOMESTIC is code 0 and the fallback, so links open in the in-app browser unless EXTERNAL
         * (1) is stored.
         */
        DOMESTIC(0, R.string.browser_default_domestic, R.string.browser_default_domestic_sub),
        EXTERNAL(1, R.string.browser_default_external, R.string.browser_default_external_sub);

        public final int code;
        final int label, sub;

        BrowserDefault(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as DOMESTIC.
         */
        public static BrowserDefault fromCode(int code) { return find(values(), code, DOMESTIC); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getSubLabelIds() { return ints(values(), e -> e.sub); }
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Viewer that opens images and files (OVERALL_IMAGE_DEFAULT): the in-app one or another app. */
    public enum ImageDefault implements Coded {
        /**
         * The same layout as BrowserDefault, with its own strings; code 0 is the in-app viewer.
         */
        DOMESTIC(0, R.string.image_default_domestic, R.string.image_default_domestic_sub),
        EXTERNAL(1, R.string.image_default_external, R.string.image_default_external_sub);

        public final int code;
        final int label, sub;

        ImageDefault(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as DOMESTIC.
         */
        public static ImageDefault fromCode(int code) { return find(values(), code, DOMESTIC); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getSubLabelIds() { return ints(values(), e -> e.sub); }
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Clock format (OVERALL_TIME_FORMAT): 24-hour (ALL) or 12-hour with AM/PM (HALF). */
    public enum TimeFormat implements Coded {
        /**
         * ALL (code 0) is the fallback, so an unknown code reads as the 24-hour clock.
         */
        ALL(0, R.string.time_format_all, R.string.time_format_all_sub),
        HALF(1, R.string.time_format_half, R.string.time_format_half_sub);

        public final int code;
        final int label, sub;

        TimeFormat(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * fromCode and fromValue are the same lookup.
         */
        public static TimeFormat fromCode(int code) { return find(values(), code, ALL); }
        public static TimeFormat fromValue(int code) { return fromCode(code); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getSubLabelIds() { return ints(values(), e -> e.sub); }
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Text size of the screens (OVERALL_TEXT_SIZE) and of the widgets (WIDGET_TEXT_SIZE). */
    public enum TextSize implements Coded {
        /**
         * Codes 0 to 4 rise with the size, and NORMAL (2) sits in the middle.
         */
        MORE_SMALL(0, R.string.text_size_more_small),
        SMALL(1, R.string.text_size_small),
        NORMAL(2, R.string.text_size_normal),
        LARGE(3, R.string.text_size_large),
        MORE_LARGE(4, R.string.text_size_more_large);

        public final int code;
        final int label;
        /**
         * helpResId and helpTextRes are the same string id under two names.
         */
        public static final int helpResId = R.string.text_size_help;
        public static final int helpTextRes = R.string.text_size_help;

        TextSize(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as NORMAL (2), the middle size, not the smallest one.
         */
        public static TextSize fromCode(int code) { return find(values(), code, NORMAL); }
        /**
         * of and fromCode are the same lookup; likewise ids, nameIds and labelRes below return the
         * same results as getValues, getLabelIds and getLabelResId.
         */
        public static TextSize of(int code) { return fromCode(code); }
        public static int[] getValues() { return codes(values()); }
        public static int[] ids() { return getValues(); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] nameIds() { return getLabelIds(); }
        public static int getLabelResId(int code) { return fromCode(code).label; }
        public static int labelRes(int code) { return getLabelResId(code); }
    }

    /**
     * Week numbering plan (OVERALL_WEEK_COUNT_PLAN_TYPE): none, the n-th weekday of the month
     * (NORMAL), or the n-th week of the month (ANOTHER).
     */
    public enum WeekCountPlan implements Coded {
        /**
         * NONE is code 0 and the fallback, so an unknown plan counts no weeks.
         */
        NONE(0, R.string.week_count_plan_none, R.string.week_count_plan_none_sub),
        NORMAL(1, R.string.week_count_plan_normal, R.string.week_count_plan_normal_sub),
        ANOTHER(2, R.string.week_count_plan_another, R.string.week_count_plan_another_sub);

        public final int code;
        final int label, sub;

        WeekCountPlan(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * fromCode, fromValue and of all return the same constant for the same code.
         */
        public static WeekCountPlan fromCode(int code) { return find(values(), code, NONE); }
        public static WeekCountPlan fromValue(int code) { return fromCode(code); }
        public static WeekCountPlan of(int code) { return fromCode(code); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getSubLabelIds() { return ints(values(), e -> e.sub); }
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Language (OVERALL_LANGUAGE, GETS_DEVICE_INIT_LANGUAGE). */
    public enum Language implements Coded {
        /**
         * JAPAN is code 0 and the fallback of fromCode.
         */
        JAPAN(0, R.string.language_japan),
        ENGLISH(1, R.string.language_english);

        public final int code;
        final int label;
        public static final int helpResId = R.string.language_help;

        Language(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as JAPAN.
         */
        public static Language fromCode(int code) { return find(values(), code, JAPAN); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Holidays shown and skipped (OVERALL_HOLIDAY_TYPE): Japanese holidays or none. */
    public enum DateStyle implements Coded {
        /**
         * JAPAN (0) is both the default and the fallback; NONE is code 1.
         */
        JAPAN(0, R.string.date_style_japan),
        NONE(1, R.string.date_style_none);

        public final int code;
        final int label;
        public static final int helpResId = R.string.date_style_help;

        DateStyle(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * fromCode, fromValue and of give the same constant; an unknown code reads as JAPAN.
         */
        public static DateStyle fromCode(int code) { return find(values(), code, JAPAN); }
        public static DateStyle fromValue(int code) { return fromCode(code); }
        public static DateStyle of(int code) { return fromCode(code); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int getLabelResId(int code) { return fromCode(code).label; }
    }

    /** Back buttons in easy mode (OVERALL_BACK_BUTTON). */
    public enum BackButtonValue implements Coded {
        /**
         * Code 0 means USE, so an unset value of 0 shows the back buttons.
         */
        USE(0, R.string.back_button_use),
        NOT_USE(1, R.string.back_button_not_use);

        public final int code;
        final int label;
        public static final int helpResId = R.string.back_button_help;

        BackButtonValue(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as USE.
         */
        public static BackButtonValue fromValue(int code) { return find(values(), code, USE); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int getLabelResId(int code) { return fromValue(code).label; }
    }

    /** Rows shown by the settings screens: the easy set, or the simple or full normal set. */
    public enum DisplayMode {
        /**
         * These constants carry no code and no resources, so they are compared as constants and
         * never stored as ints through this class.
         */
        EASY_SIMPLE_MODE, NORMAL_SIMPLE_MODE, NORMAL_FULL_MODE
    }

    // ---- Alerts and reminders ------------------------------------------------------------------

    /** Kind of alarm that the scheduler sets. */
    public enum AlarmType {
        /**
         * Like DisplayMode, these have no code; they are passed around as enum constants.
         */
        CLOCK, WIDGET
    }

    /** Alert whose notification type is being chosen (the alert-kind dialog). */
    public enum AlertKind implements Coded {
        /**
         * The two real choices start at 1; NONE is code 0, has no label (resource id 0) and is
         * declared last.
         */
        BEFORE_ALERT(1, R.string.alert_kind_before, R.string.alert_kind_before_sub),
        AFTER_ALERT(2, R.string.alert_kind_after, R.string.alert_kind_after_sub),
        /**
         * A label id of 0 resolves to "" through resolveText, so NONE shows no text if it is ever
         * displayed.
         */
        NONE(0, 0, 0);

        /**
         * A static note for the whole dialog, not a per-constant resource.
         */
        public static final int NOTE_RES_ID = R.string.alert_kind_note;
        public final int code;
        final int label, sub;

        AlertKind(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * choices leaves NONE out, so the dialog arrays below have two entries: codes {1, 2} with
         * their labels and descriptions.
         */
        static AlertKind[] choices() { return new AlertKind[]{BEFORE_ALERT, AFTER_ALERT}; }
        /**
         * Unlike most lookups here, an unknown code gives the empty NONE rather than a real
         * choice; fromValue(5) returns NONE.
         */
        public static AlertKind fromValue(int code) { return find(values(), code, NONE); }
        public static int[] getValues() { return codes(choices()); }
        public static int[] getLabelResIds() { return ints(choices(), e -> e.label); }
        public static int[] getDescriptionResIds() { return ints(choices(), e -> e.sub); }
    }

    /**
     * How an alert is shown (BEFORE_ALERT_TYPE, AFTER_ALERT_TYPE): a notification only (PUSH), or
     * an alert screen with tabs (DIALOG_TAB) or with a list (DIALOG_LIST). An unknown code reads
     * as DIALOG_TAB.
     */
    public enum AlertTypeOption implements Coded {
        /**
         * Codes 0 to 2 follow declaration order, but the fallback is the middle constant,
         * DIALOG_TAB.
         */
        PUSH(0, R.string.alert_type_push, R.string.alert_type_push_sub, R.drawable.ic_alert_type_push),
        DIALOG_TAB(1, R.string.alert_type_dialog_tab, R.string.alert_type_dialog_tab_sub, R.drawable.ic_alert_type_dialog_tab),
        DIALOG_LIST(2, R.string.alert_type_dialog_list, R.string.alert_type_dialog_list_sub, R.drawable.ic_alert_type_dialog_list);

        public static final int NOTE_RES_ID = R.string.alert_type_note;
        /**
         * noteResId is NOTE_RES_ID under another name.
         */
        public static final int noteResId = NOTE_RES_ID;
        public final int code;
        final int label, sub, icon;

        AlertTypeOption(int code, int label, int sub, int icon) { this.code = code; this.label = label; this.sub = sub; this.icon = icon; }

        public int getCode() { return code; }
        /** The value logged to analytics for this type. */
        public int getAnalyticsValue() { return code; }
        /**
         * An unknown code, such as 7, reads as DIALOG_TAB (1), not as PUSH (0).
         */
        public static AlertTypeOption fromValue(int code) { return find(values(), code, DIALOG_TAB); }
        public static int[] getValues() { return codes(values()); }
        /**
         * getIds, getNameResIds and getDetailResIds repeat getValues, getLabelResIds and
         * getDescriptionResIds.
         */
        public static int[] getIds() { return getValues(); }
        public static int[] getLabelResIds() { return ints(values(), e -> e.label); }
        public static int[] getNameResIds() { return getLabelResIds(); }
        public static int[] getDescriptionResIds() { return ints(values(), e -> e.sub); }
        public static int[] getDetailResIds() { return getDescriptionResIds(); }
        public static int[] getIconResIds() { return ints(values(), e -> e.icon); }
        /**
         * The label of a stored type; an unknown code gives DIALOG_TAB's label.
         */
        public static int getLabelResId(int code) { return fromValue(code).label; }
        public static int getNameResId(int code) { return getLabelResId(code); }
    }

    /**
     * Reminder method of the events written to a calendar app by the calendar link dialog; the
     * code is the choice's position, the method is CalendarContract.Reminders' METHOD value.
     */
    public enum AlertType implements Coded {
        /**
         * code is the row in the dialog; method is the CalendarContract.Reminders METHOD value
         * written with the event, METHOD_ALERT being 1 and METHOD_EMAIL 2.
         */
        METHOD_ALERT(0, 1, R.string.alert_type_method_alert, R.string.alert_type_method_alert_sub),
        METHOD_EMAIL(1, 2, R.string.alert_type_method_email, R.string.alert_type_method_email_sub);

        public final int code;
        /**
         * method is package-private and read only through valueAt.
         */
        final int method, label, sub;

        AlertType(int code, int method, int label, int sub) { this.code = code; this.method = method; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * An unknown position reads as METHOD_ALERT, so valueAt(5) gives method 1.
         */
        public static AlertType fromValue(int code) { return find(values(), code, METHOD_ALERT); }
        /**
         * The positions {0, 1}, in the same order as nameResIds and subTextResIds.
         */
        public static int[] ids() { return codes(values()); }
        /** The reminder method of a choice. */
        public static int valueAt(int code) { return fromValue(code).method; }
        public static int[] nameResIds() { return ints(values(), e -> e.label); }
        public static int[] subTextResIds() { return ints(values(), e -> e.sub); }
        public static int labelResId(int code) { return fromValue(code).label; }
    }

    /**
     * When the events written to a calendar app by the calendar link dialog remind: the code is
     * the choice's position, the minutes are how long before the event.
     */
    public enum CollectType implements Coded {
        /**
         * minutes is the lead time before the event: 0 reminds at the event time, and HOURS_12
         * stores 720 because 12 × 60 = 720.
         */
        ON_TIME(0, 0, R.string.collect_type_on_time),
        MINUTES_30(1, 30, R.string.collect_type_30min),
        HOUR_1(2, 60, R.string.collect_type_1h),
        HOURS_12(3, 720, R.string.collect_type_12h);

        public final int code;
        final int minutes, label;

        CollectType(int code, int minutes, int label) { this.code = code; this.minutes = minutes; this.label = label; }

        public int getCode() { return code; }
        /**
         * An unknown position reads as ON_TIME, so valueAt(9) gives 0 minutes.
         */
        public static CollectType fromValue(int code) { return find(values(), code, ON_TIME); }
        /**
         * The positions {0, 1, 2, 3}, in the same order as nameResIds.
         */
        public static int[] ids() { return codes(values()); }
        /** Minutes before the event at which the calendar app reminds. */
        public static int valueAt(int code) { return fromValue(code).minutes; }
        public static int[] nameResIds() { return ints(values(), e -> e.label); }
        /**
         * The label of a stored position; an unknown one gives ON_TIME's label.
         */
        public static int labelResId(int code) { return fromValue(code).label; }
    }

    /** How long the alarm tone plays (DIALOG_ALERT_MUSIC_TIME); 0 seconds loops until answered. */
    public enum MusicOption implements Coded {
        /**
         * code is the stored choice and seconds the play time; the two differ, for example TIME3
         * is code 3 but plays for 60 seconds.
         */
        TIME0(0, 0, R.string.music_option_loop),
        TIME1(1, 10, R.string.music_option_10s),
        TIME2(2, 30, R.string.music_option_30s),
        TIME3(3, 60, R.string.music_option_60s),
        TIME4(4, 180, R.string.music_option_180s);

        public final int code;
        final int seconds, label;

        MusicOption(int code, int seconds, int label) { this.code = code; this.seconds = seconds; this.label = label; }

        public int getCode() { return code; }
        /**
         * The fallback is TIME2, so an unknown code plays for 30 seconds rather than looping.
         */
        public static MusicOption fromValue(int code) { return find(values(), code, TIME2); }
        /**
         * For example, getSeconds(4) returns 180 and getSeconds(8) returns 30 through the
         * fallback.
         */
        public static int getSeconds(int code) { return fromValue(code).seconds; }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelResIds() { return ints(values(), e -> e.label); }
        /**
         * The label of a stored code; an unknown code gives TIME2's label.
         */
        public static int getLabelResId(int code) { return fromValue(code).label; }
    }

    /**
     * Snooze of the alert screen (DIALOG_ALERT_SNOOZE): none, a fixed number of minutes (the
     * code), or chosen on the alert screen (TIME_SELECT).
     */
    public enum SnoozeOption implements Coded {
        /**
         * Here the code is the snooze length itself in minutes; TIME0 means no snooze, and
         * TIME_SELECT uses -1 so that it cannot clash with a length.
         */
        TIME0(0, R.string.snooze_option_none),
        TIME5(5, R.string.snooze_option_5min),
        TIME10(10, R.string.snooze_option_10min),
        TIME15(15, R.string.snooze_option_15min),
        TIME30(30, R.string.snooze_option_30min),
        TIME60(60, R.string.snooze_option_60min),
        TIME_SELECT(-1, R.string.snooze_option_select);

        public final int code;
        final int label;

        SnoozeOption(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /** The number of minutes to snooze, 0 for none or for TIME_SELECT. */
        public int getMinutes() { return Math.max(code, 0); }
        /**
         * The fixed lengths only, without TIME0 and TIME_SELECT, for the picker that the alert
         * screen offers.
         */
        static SnoozeOption[] times() { return new SnoozeOption[]{TIME5, TIME10, TIME15, TIME30, TIME60}; }
        /**
         * An unknown code reads as TIME0, which means no snooze.
         */
        public static SnoozeOption fromValue(int code) { return find(values(), code, TIME0); }
        /**
         * getValues lists all seven codes, including 0 and -1, in declaration order: {0, 5, 10,
         * 15, 30, 60, -1}.
         */
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelResIds() { return ints(values(), e -> e.label); }
        public static int getLabelResId(int code) { return fromValue(code).label; }
        /** The snooze times offered on the alert screen when the setting is TIME_SELECT. */
        public static int[] getIds() { return codes(times()); }
        /**
         * The labels of the five lengths, aligned with getIds.
         */
        public static int[] getLabelIds() { return ints(times(), e -> e.label); }
    }

    /** Notification left while the alert screen is shown (DIALOG_ALERT_REMINDER_NOTIFICATION). */
    public enum NotifyOption implements Coded {
        /**
         * Code 0 leaves the notification visible, and 0 is also the fallback.
         */
        VISIBLE(0, R.string.notify_option_visible),
        INVISIBLE(1, R.string.notify_option_invisible);

        public final int code;
        final int label;

        NotifyOption(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as VISIBLE.
         */
        public static NotifyOption fromValue(int code) { return find(values(), code, VISIBLE); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelResIds() { return ints(values(), e -> e.label); }
        public static int getLabelResId(int code) { return fromValue(code).label; }
    }

    /** Size of the buttons of the alert screen (DIALOG_BUTTON_FORMAT). */
    public enum ButtonFormatOption implements Coded {
        /**
         * NORMAL is code 0 and the fallback.
         */
        NORMAL(0, R.string.button_format_normal, R.string.button_format_normal_sub, R.drawable.ic_button_format_normal),
        LARGE(1, R.string.button_format_large, R.string.button_format_large_sub, R.drawable.ic_button_format_large);

        public final int code;
        final int label, sub, icon;

        ButtonFormatOption(int code, int label, int sub, int icon) { this.code = code; this.label = label; this.sub = sub; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as NORMAL.
         */
        public static ButtonFormatOption fromValue(int code) { return find(values(), code, NORMAL); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelResIds() { return ints(values(), e -> e.label); }
        public static int[] getDescriptionResIds() { return ints(values(), e -> e.sub); }
        public static int[] getIconResIds() { return ints(values(), e -> e.icon); }
        public static int getLabelResId(int code) { return fromValue(code).label; }
    }

    /**
     * Sharing from the alert screen (BEFORE_ALERT_SHARE_USE, AFTER_ALERT_SHARE_USE). The share
     * message itself is a text setting.
     */
    public enum ShareOption implements Coded {
        /**
         * NOT (0) is the fallback, so sharing is off unless USE (1) is stored.
         */
        NOT(0, R.string.share_option_not, R.string.share_option_not_sub),
        USE(1, R.string.share_option_use, R.string.share_option_use_sub);

        public final int code;
        final int label, sub;

        ShareOption(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * The instance form of the label; textAttrId below returns the same id from a code.
         */
        public int getLabelResId() { return label; }
        /**
         * An unknown code reads as NOT.
         */
        public static ShareOption fromValue(int code) { return find(values(), code, NOT); }
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelResIds() { return ints(values(), e -> e.label); }
        public static int[] getDescriptionResIds() { return ints(values(), e -> e.sub); }
        /** The label text of a share setting code. */
        public static int textAttrId(int code) { return fromValue(code).label; }
    }

    /**
     * Built-in entries of the reminder slot of an alert (BEFORE_ALERT_REMINDER,
     * AFTER_ALERT_REMINDER), shown before the stored reminders, whose ids are positive. NOT_USE
     * (0) is also the empty slot.
     */
    public enum ReminderOption implements Coded {
        /**
         * NOT_USE is 0 and SELECT is -1, so neither can collide with a stored reminder id, which
         * is positive.
         */
        NOT_USE(0, R.string.reminder_option_not_use, R.string.reminder_option_not_use_sub, R.drawable.ic_reminder_option_not_use),
        SELECT(-1, R.string.reminder_option_select, R.string.reminder_option_select_sub, R.drawable.ic_reminder_option_select);

        public final int code;
        final int label, sub, icon;

        ReminderOption(int code, int label, int sub, int icon) { this.code = code; this.label = label; this.sub = sub; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * The codes come back in declaration order, {0, -1}, and the built-in rows are listed
         * before the stored reminders.
         */
        public static int[] getValues() { return codes(values()); }
        public static int[] getLabelResIds() { return ints(values(), e -> e.label); }
        public static int[] getDescriptionResIds() { return ints(values(), e -> e.sub); }
        /** The label of a built-in entry; a stored reminder's id gives the SELECT label. */
        public static int getLabelResId(int code) { return find(values(), code, SELECT).label; }
        /**
         * Same fallback as the label: a stored reminder id such as 3 gives SELECT's icon, and 0
         * gives NOT_USE's.
         */
        public static int getIconResId(int code) { return find(values(), code, SELECT).icon; }
    }

    /** Condition of a reminder rule (ReminderRule connect): the state turned on, or off. */
    public enum ReminderType implements Coded {
        /**
         * CONNECT is code 1 and DISCONNECT code 0, so declaration order differs from code order:
         * values() and its arrays are {CONNECT, DISCONNECT}.
         */
        CONNECT(1, R.string.reminder_type_power_connect, R.string.reminder_type_network_connect,
                R.string.reminder_type_lock_connect, R.string.reminder_type_toggle_connect,
                R.string.reminder_format_switch_connect, R.string.reminder_format_lock_connect,
                R.string.reminder_format_power_connect, R.string.reminder_format_default_connect),
        DISCONNECT(0, R.string.reminder_type_power_disconnect, R.string.reminder_type_network_disconnect,
                R.string.reminder_type_lock_disconnect, R.string.reminder_type_toggle_disconnect,
                R.string.reminder_format_switch_disconnect, R.string.reminder_format_lock_disconnect,
                R.string.reminder_format_power_disconnect, R.string.reminder_format_default_disconnect);

        public final int code;
        /**
         * Four texts name the state for a kind of switch, and four format strings describe a whole
         * rule; which one applies depends on the switch the rule watches.
         */
        final int powerText, networkText, lockText, toggleText, switchFormat, lockFormat, powerFormat, defaultFormat;

        ReminderType(int code, int powerText, int networkText, int lockText, int toggleText,
                     int switchFormat, int lockFormat, int powerFormat, int defaultFormat) {
            this.code = code; this.powerText = powerText; this.networkText = networkText;
            this.lockText = lockText; this.toggleText = toggleText; this.switchFormat = switchFormat;
            this.lockFormat = lockFormat; this.powerFormat = powerFormat; this.defaultFormat = defaultFormat;
        }

        /**
         * No enum-level lookup of labels exists here; the texts are read from the constant through
         * the getters below.
         */
        public int getCode() { return code; }
        /** The type of a connect value; an unknown value gives null, which matches no state. */
        public static ReminderType fromValue(int code) { return find(values(), code, null); }
        public int getPowerTextRes() { return powerText; }
        public int getNetworkTextRes() { return networkText; }
        public int getLockTextRes() { return lockText; }
        public int getToggleTextRes() { return toggleText; }
        /**
         * Unlike fromValue, this never yields null: an unknown connect value such as 7 uses
         * CONNECT's strings, so the format getters always return an id.
         */
        static ReminderType orConnect(int code) { return find(values(), code, CONNECT); }
        /** Format strings ("%s" is the switch name) describing a rule of the given connect value. */
        public static int getSwitchFormat(int code) { return orConnect(code).switchFormat; }
        public static int getLockFormat(int code) { return orConnect(code).lockFormat; }
        public static int getPowerFormat(int code) { return orConnect(code).powerFormat; }
        public static int getDefaultFormat(int code) { return orConnect(code).defaultFormat; }
    }

    /**
     * The device states a reminder rule can watch (ReminderRule type). The types the device
     * supports are stored in REMINDER_TYPE_ENABLED; the Context readers list only those.
     */
    public enum QuickSwitch implements Coded {
        /**
         * Codes run from 1 to 9 in declaration order; 0 is no switch.
         */
        WIFI_NETWORK_CONNECT(1, R.string.quick_switch_wifi_network, R.string.quick_switch_wifi_network_sub, R.drawable.ic_quick_switch_wifi_network),
        WIFI_SWITCH(2, R.string.quick_switch_wifi, R.string.quick_switch_wifi_sub, R.drawable.ic_quick_switch_wifi),
        AIRPLANE_SWITCH(3, R.string.quick_switch_airplane, R.string.quick_switch_airplane_sub, R.drawable.ic_quick_switch_airplane),
        BLUETOOTH_SWITCH(4, R.string.quick_switch_bluetooth, R.string.quick_switch_bluetooth_sub, R.drawable.ic_quick_switch_bluetooth),
        GPS_SWITCH(5, R.string.quick_switch_gps, R.string.quick_switch_gps_sub, R.drawable.ic_quick_switch_gps),
        NFC_SWITCH(6, R.string.quick_switch_nfc, R.string.quick_switch_nfc_sub, R.drawable.ic_quick_switch_nfc),
        POWER_SWITCH(7, R.string.quick_switch_power, R.string.quick_switch_power_sub, R.drawable.ic_quick_switch_power),
        MANNERS_SWITCH(8, R.string.quick_switch_manners, R.string.quick_switch_manners_sub, R.drawable.ic_quick_switch_manners),
        LOCK_SWITCH(9, R.string.quick_switch_lock, R.string.quick_switch_lock_sub, R.drawable.ic_quick_switch_lock);

        public final int code;
        final int label, sub, icon;

        QuickSwitch(int code, int label, int sub, int icon) { this.code = code; this.label = label; this.sub = sub; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * getId, typeValue and code all return the rule type, and labelResId, getLabelResId,
         * getNameResId and getTitleResId all return the label id.
         */
        public int getId() { return code; }
        public int typeValue() { return code; }
        public int labelResId() { return label; }
        public int getLabelResId() { return label; }
        public int getNameResId() { return label; }
        public int getTitleResId() { return label; }
        /** The switch of a rule type, or null for an unknown type. */
        public static QuickSwitch fromValue(int code) { return find(values(), code, null); }
        public static QuickSwitch fromId(int code) { return fromValue(code); }
        /** The label of a rule type; an unknown type gives the default reminder label. */
        public static int getLabelResId(int code) {
            QuickSwitch type = fromValue(code);
            // A null from fromValue is caught here, so an unknown type gets a generic label
            // instead of throwing.
            return type == null ? R.string.quick_switch_unknown : type.label;
        }
        /**
         * The same id as getLabelResId, under another name.
         */
        public static int getTypeNameAttr(int code) { return getLabelResId(code); }
        public static int getIconResId(int code) {
            QuickSwitch type = fromValue(code);
            // Same pattern as the label: an unknown type gets the generic icon.
            return type == null ? R.drawable.ic_quick_switch_unknown : type.icon;
        }
        /**
         * iconFor gives the same result as getIconResId.
         */
        public static int iconFor(int code) { return getIconResId(code); }
        /** The rule type itself when known, 0 otherwise. */
        public static int toTypeValue(int code) { return fromValue(code) == null ? 0 : code; }
        /** The switches the device supports, in order (all of them before any is stored). */
        static QuickSwitch[] enabled(Context context) {
            // A new Preferences is built on each call, so every call reads the current stored
            // list.
            int[] stored = new Preferences(context).getIntArray(Preferences.PrefKey.REMINDER_TYPE_ENABLED);
            // An empty stored list means nothing has been saved yet, and all nine switches are
            // offered.
            if (stored.length == 0) {
                return values();
            }
            ArrayList<QuickSwitch> list = new ArrayList<>();
            // The stored order is kept, not declaration order, and duplicates are kept too. For
            // example, stored {7, 99, 1} gives {POWER_SWITCH, WIFI_NETWORK_CONNECT}, because 99
            // matches no switch and is skipped.
            for (int code : stored) {
                QuickSwitch type = fromValue(code);
                if (type != null) {
                    list.add(type);
                }
            }
            // When every stored code is unknown, the result is empty; the all-switches default
            // applies only when the stored list itself is empty.
            return list.toArray(new QuickSwitch[0]);
        }
        /**
         * Each getter reads the setting again through enabled, so the arrays for one dialog line
         * up only if REMINDER_TYPE_ENABLED is not changed between the calls.
         */
        public static int[] getIds(Context context) { return codes(enabled(context)); }
        public static int[] getValueIds(Context context) { return getIds(context); }
        public static int[] getLabelIds(Context context) { return ints(enabled(context), e -> e.label); }
        public static int[] getSubLabelIds(Context context) { return ints(enabled(context), e -> e.sub); }
        public static int[] getIconIds(Context context) { return ints(enabled(context), e -> e.icon); }
    }

    /** Ready-made reminders offered when a reminder is created: a switch and a condition. */
    public enum ReminderPreset implements Coded {
        /**
         * Each preset pairs a switch with a condition. The two Wi-Fi presets share a switch and
         * differ only in the condition.
         */
        WIFI_NETWORK_CONNECT(1, QuickSwitch.WIFI_NETWORK_CONNECT, ReminderType.CONNECT, R.string.reminder_preset_wifi_network_connect),
        WIFI_NETWORK_DISCONNECT(2, QuickSwitch.WIFI_NETWORK_CONNECT, ReminderType.DISCONNECT, R.string.reminder_preset_wifi_network_disconnect),
        POWER_CONNECT(3, QuickSwitch.POWER_SWITCH, ReminderType.CONNECT, R.string.reminder_preset_power_connect),
        POWER_DISCONNECT(4, QuickSwitch.POWER_SWITCH, ReminderType.DISCONNECT, R.string.reminder_preset_power_disconnect),
        LOCK_CONNECT(5, QuickSwitch.LOCK_SWITCH, ReminderType.CONNECT, R.string.reminder_preset_lock_connect),
        /**
         * CUSTOM is code 0, declared last, and is the fallback of fromId; its switch and condition
         * are the Wi-Fi network and CONNECT.
         */
        CUSTOM(0, QuickSwitch.WIFI_NETWORK_CONNECT, ReminderType.CONNECT, R.string.reminder_preset_custom);

        public final int code;
        final QuickSwitch provider;
        final ReminderType type;
        final int label;

        ReminderPreset(int code, QuickSwitch provider, ReminderType type, int label) { this.code = code; this.provider = provider; this.type = type; this.label = label; }

        public int getCode() { return code; }
        public QuickSwitch getProvider() { return provider; }
        public ReminderType getType() { return type; }
        public int getTextResId() { return label; }
        /**
         * An unknown id reads as CUSTOM.
         */
        public static ReminderPreset fromId(int code) { return find(values(), code, CUSTOM); }
        /** The preset selected when the dialog opens. */
        public static int getSelectedValue() { return WIFI_NETWORK_CONNECT.code; }
        /**
         * The ids in declaration order, {1, 2, 3, 4, 5, 0}, aligned with getLabelIds and
         * getIconIds.
         */
        public static int[] getValueIds() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        /**
         * Icons come from each preset's switch, not from the preset, so presets that share a
         * switch show the same icon; CUSTOM shows the Wi-Fi network icon.
         */
        public static int[] getIconIds() { return ints(values(), e -> e.provider.icon); }
    }

    /** Default connect value of the sample reminders. */
    public enum ReminderDefault implements Coded {
        /**
         * A single constant whose only use is its code, 0.
         */
        DEFAULT(0);

        public final int code;

        ReminderDefault(int code) { this.code = code; }

        public int getCode() { return code; }
    }

    /** Default interval of a new reminder. */
    public enum ReminderInterval implements Coded {
        /**
         * A single constant with code 0, read through getCode.
         */
        DEFAULT(0);

        public final int code;

        ReminderInterval(int code) { this.code = code; }

        public int getCode() { return code; }
    }

    // ---- Widgets (WidgetSettingsFragment, AbstractWidgetProvider) ------------------------------

    /** What a tap on a widget opens (WIDGET_TOUCH). */
    public enum TouchType implements Coded {
        /**
         * TOP (0) is the fallback, so an unknown tap setting opens the top screen.
         */
        TOP(0, R.string.touch_type_top),
        CALENDAR(1, R.string.touch_type_calendar);

        public final int code;
        final int label;

        TouchType(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as TOP.
         */
        public static TouchType fromCode(int code) { return find(values(), code, TOP); }
        public static int[] ids() { return codes(values()); }
        public static int[] nameIds() { return ints(values(), e -> e.label); }
        public static int labelRes(int code) { return fromCode(code).label; }
    }

    /** Widget design (WIDGET_DESIGN_TYPE): cells with their own backgrounds, or one card. */
    public enum DesignType implements Coded {
        /**
         * image is a drawable previewing the design, listed by imageIds in the same order as ids.
         */
        NORMAL(0, R.string.design_type_normal, R.string.design_type_normal_sub, R.drawable.ic_design_type_normal),
        SIMPLE(1, R.string.design_type_simple, R.string.design_type_simple_sub, R.drawable.ic_design_type_simple);

        public final int code;
        final int label, sub, image;

        DesignType(int code, int label, int sub, int image) { this.code = code; this.label = label; this.sub = sub; this.image = image; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as NORMAL.
         */
        public static DesignType fromCode(int code) { return find(values(), code, NORMAL); }
        public static int[] ids() { return codes(values()); }
        public static int[] nameIds() { return ints(values(), e -> e.label); }
        public static int[] helpIds() { return ints(values(), e -> e.sub); }
        public static int[] imageIds() { return ints(values(), e -> e.image); }
        public static int labelRes(int code) { return fromCode(code).label; }
    }

    /** What the widget header shows (WIDGET_DATA_TYPE): the next collection, or what is near. */
    public enum DataType implements Coded {
        /**
         * Besides the dialog resources, each constant has a text id that textRes returns for the
         * widget header.
         */
        COLLECT(0, R.string.data_type_collect, R.string.data_type_collect_sub, R.drawable.ic_data_type_collect, R.string.data_type_collect_text),
        NEAR(1, R.string.data_type_near, R.string.data_type_near_sub, R.drawable.ic_data_type_near, R.string.data_type_near_text);

        public final int code;
        final int label, sub, image, text;

        DataType(int code, int label, int sub, int image, int text) { this.code = code; this.label = label; this.sub = sub; this.image = image; this.text = text; }

        public int getCode() { return code; }
        public int textRes() { return text; }
        /**
         * An unknown code reads as COLLECT.
         */
        public static DataType fromCode(int code) { return find(values(), code, COLLECT); }
        public static int[] ids() { return codes(values()); }
        public static int[] nameIds() { return ints(values(), e -> e.label); }
        public static int[] helpIds() { return ints(values(), e -> e.sub); }
        public static int[] imageIds() { return ints(values(), e -> e.image); }
        public static int labelRes(int code) { return fromCode(code).label; }
    }

    /** How the widget names its days (WIDGET_DATE_TYPE): by name (today, tomorrow) or by date. */
    public enum DateType implements Coded {
        /**
         * NAME (0) is the fallback.
         */
        NAME(0, R.string.date_type_name, R.string.date_type_name_sub, R.drawable.ic_date_type_name),
        DATE(1, R.string.date_type_date, R.string.date_type_date_sub, R.drawable.ic_date_type_date);

        public final int code;
        final int label, sub, image;

        DateType(int code, int label, int sub, int image) { this.code = code; this.label = label; this.sub = sub; this.image = image; }

        public int getCode() { return code; }
        /**
         * fromCode and of return the same constant; an unknown code reads as NAME.
         */
        public static DateType fromCode(int code) { return find(values(), code, NAME); }
        public static DateType of(int code) { return fromCode(code); }
        public static int[] ids() { return codes(values()); }
        public static int[] nameIds() { return ints(values(), e -> e.label); }
        public static int[] helpIds() { return ints(values(), e -> e.sub); }
        public static int[] imageIds() { return ints(values(), e -> e.image); }
        public static int labelRes(int code) { return fromCode(code).label; }
    }

    /** Icons shown by the widget (WIDGET_ICON_TYPE): the first icon only, or all of them. */
    public enum IconKind implements Coded {
        /**
         * PRIMARY (0) is the fallback, so an unknown setting shows only the first icon.
         */
        PRIMARY(0, R.string.icon_kind_primary, R.string.icon_kind_primary_sub),
        ALL(1, R.string.icon_kind_all, R.string.icon_kind_all_sub);

        public final int code;
        final int label, sub;

        IconKind(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * Returns the constant itself, so a caller holding an IconKind can read its mode without a
         * lookup.
         */
        public IconKind getMode() { return this; }
        /**
         * An unknown code reads as PRIMARY.
         */
        public static IconKind fromCode(int code) { return find(values(), code, PRIMARY); }
        public static int[] ids() { return codes(values()); }
        public static int[] nameIds() { return ints(values(), e -> e.label); }
        public static int[] helpIds() { return ints(values(), e -> e.sub); }
        public static int labelRes(int code) { return fromCode(code).label; }
    }

    /** How long before a collection the widget shows it as near (WIDGET_NEAR_TIME); code = minutes. */
    public enum NearTimeType implements Coded {
        /**
         * The code is the window in minutes, from 60 up to 1440 (24 × 60), so the stored value can
         * be used directly as a duration.
         */
        TIME1(60, R.string.near_time_1h),
        TIME3(180, R.string.near_time_3h),
        TIME6(360, R.string.near_time_6h),
        TIME12(720, R.string.near_time_12h),
        TIME24(1440, R.string.near_time_24h);

        public final int code;
        final int label;
        public static final int helpTextRes = R.string.near_time_help;

        NearTimeType(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as TIME6, a 360-minute window.
         */
        public static NearTimeType fromCode(int code) { return find(values(), code, TIME6); }
        /**
         * A known code comes back unchanged, and anything else comes back as 360. For example,
         * windowMinutes(180) returns 180 and windowMinutes(90) returns 360.
         */
        public static int windowMinutes(int code) { return fromCode(code).code; }
        public static int[] ids() { return codes(values()); }
        public static int[] nameIds() { return ints(values(), e -> e.label); }
        public static int labelRes(int code) { return fromCode(code).label; }
    }

    /**
     * Widget colours (WIDGET_*_COLOR): text colours, backgrounds and image backgrounds. The
     * background drawables come in one array per colour, indexed by {@link CutStyle} code.
     */
    public enum ColorStyle implements Coded {
        /**
         * Each colour has a label, a colour resource, a swatch image, and a plain and a bordered
         * background drawable.
         */
        WHITE(0, R.string.color_white, R.color.widget_white, R.drawable.ic_color_white, R.drawable.bg_widget_white, R.drawable.bg_widget_white_border),
        BLACK(1, R.string.color_black, R.color.widget_black, R.drawable.ic_color_black, R.drawable.bg_widget_black, R.drawable.bg_widget_black_border),
        RED(2, R.string.color_red, R.color.widget_red, R.drawable.ic_color_red, R.drawable.bg_widget_red, R.drawable.bg_widget_red_border),
        BLUE(3, R.string.color_blue, R.color.widget_blue, R.drawable.ic_color_blue, R.drawable.bg_widget_blue, R.drawable.bg_widget_blue_border),
        GREEN(4, R.string.color_green, R.color.widget_green, R.drawable.ic_color_green, R.drawable.bg_widget_green, R.drawable.bg_widget_green_border),
        YELLOW(5, R.string.color_yellow, R.color.widget_yellow, R.drawable.ic_color_yellow, R.drawable.bg_widget_yellow, R.drawable.bg_widget_yellow_border),
        /**
         * TRANSPARENT_ON_BORDER is code 6 and is offered for backgrounds and image backgrounds,
         * but not as a text colour.
         */
        TRANSPARENT_ON_BORDER(6, R.string.color_transparent, R.color.widget_transparent, R.drawable.ic_color_transparent, R.drawable.bg_widget_transparent, R.drawable.bg_widget_transparent_border);

        public final int code;
        final int label, color, image, background, borderBackground;

        ColorStyle(int code, int label, int color, int image, int background, int borderBackground) {
            this.code = code; this.label = label; this.color = color; this.image = image;
            this.background = background; this.borderBackground = borderBackground;
        }

        /** Position of a widget cell, used as an index into the background arrays. */
        public enum CutStyle implements Coded {
            /**
             * Codes 0 to 6 equal the positions, and there are seven constants, so a CutStyle code
             * is a valid index into the seven-slot arrays that backgroundsFor builds.
             */
            NORMAL(0), NOT_CUT(1), LEFT_CUT(2), RIGHT_CUT(3), TOP_CUT(4), LEFT_BOTTOM_CUT(5), RIGHT_BOTTOM_CUT(6);

            public final int code;

            CutStyle(int code) { this.code = code; }

            public int getCode() { return code; }
        }

        public int getCode() { return code; }
        public int colorRes() { return color; }
        /**
         * colorRes(), getResId and getColorId all return the colour resource id.
         */
        public int getResId() { return color; }
        public int getColorId() { return color; }
        /**
         * An unknown code reads as WHITE.
         */
        public static ColorStyle fromCode(int code) { return find(values(), code, WHITE); }
        public static int colorRes(int code) { return fromCode(code).color; }
        /**
         * resIdOf is colorRes(int) under another name.
         */
        public static int resIdOf(int code) { return colorRes(code); }
        public static int labelRes(int code) { return fromCode(code).label; }
        /** The background of one colour, with or without a border. */
        public static int singleBackground(int code, boolean border) {
            // The plain and the bordered drawable are separate resources; an unknown code takes
            // WHITE's.
            return border ? fromCode(code).borderBackground : fromCode(code).background;
        }
        public static int imageBgResId(int code, boolean border) { return singleBackground(code, border); }
        /** The backgrounds of one colour for each {@link CutStyle}. */
        public static int[] backgroundsFor(int code, boolean border) {
            // The array has one slot per CutStyle, seven in all.
            int[] result = new int[CutStyle.values().length];
            // Every slot gets the same drawable, so any CutStyle index gives the colour's single
            // background, with or without the border.
            java.util.Arrays.fill(result, singleBackground(code, border));
            return result;
        }
        /**
         * bgDrawables returns the same array as backgroundsFor.
         */
        public static int[] bgDrawables(int code, boolean border) { return backgroundsFor(code, border); }
        /**
         * Text colours start with BLACK and leave out TRANSPARENT_ON_BORDER. The codes are
         * therefore {1, 0, 2, 3, 4, 5}, and a position in these arrays is not the colour's code;
         * it has to be matched through textColorIds.
         */
        static ColorStyle[] textColors() { return new ColorStyle[]{BLACK, WHITE, RED, BLUE, GREEN, YELLOW}; }
        public static int[] textColorIds() { return codes(textColors()); }
        public static int[] textColorNameIds() { return ints(textColors(), e -> e.label); }
        public static int[] textColorImageIds() { return ints(textColors(), e -> e.image); }
        /**
         * Background and image colours list all seven constants in declaration order, so their
         * positions do equal the codes 0 to 6.
         */
        public static int[] bgColorIds() { return codes(values()); }
        public static int[] bgColorNameIds() { return ints(values(), e -> e.label); }
        public static int[] bgColorImageIds() { return ints(values(), e -> e.image); }
        public static int[] imageColorIds() { return codes(values()); }
        public static int[] imageColorNameIds() { return ints(values(), e -> e.label); }
        public static int[] imageColorImageIds() { return ints(values(), e -> e.image); }
    }

    // ---- Trash icons -----------------------------------------------------------------------

    /**
     * Colours of the trash icons (icon_color_* in the database, ICON_COLOR_KEY_NAME). 0 is no
     * colour (an empty icon slot; the calendar stops at it); an unknown code reads as BLACK.
     */
    public enum IconColor implements Coded {
        /**
         * Codes start at 1 because 0 means no colour. 0 matches no constant, so fromCode(0) also
         * gives BLACK, and a caller that must tell an empty slot apart has to test for 0 before
         * the lookup.
         */
        BLACK(1, R.string.icon_color_black, R.color.icon_black),
        GRAY(2, R.string.icon_color_gray, R.color.icon_gray),
        RED(3, R.string.icon_color_red, R.color.icon_red),
        ORANGE(4, R.string.icon_color_orange, R.color.icon_orange),
        YELLOW(5, R.string.icon_color_yellow, R.color.icon_yellow),
        GREEN(6, R.string.icon_color_green, R.color.icon_green),
        LITE_BLUE(7, R.string.icon_color_lite_blue, R.color.icon_lite_blue),
        BLUE(8, R.string.icon_color_blue, R.color.icon_blue),
        PURPLE(9, R.string.icon_color_purple, R.color.icon_purple),
        PINK(10, R.string.icon_color_pink, R.color.icon_pink);

        public final int code;
        /**
         * color is a colour resource id, separate from the code stored in the database.
         */
        final int label, color;

        IconColor(int code, int label, int color) { this.code = code; this.label = label; this.color = color; }

        public int getCode() { return code; }
        /**
         * Despite its name this returns the stored code, not a colour; the resource id comes from
         * colorRes, getColorRes or getResId.
         */
        public int getColorValue() { return code; }
        public int colorRes() { return color; }
        public int getColorRes() { return color; }
        public int getResId() { return color; }
        public int getNameRes() { return label; }
        /**
         * An unknown code reads as BLACK; fromId is the same lookup.
         */
        public static IconColor fromCode(int code) { return find(values(), code, BLACK); }
        public static IconColor fromId(int code) { return fromCode(code); }
        /**
         * getColorId gives the same result as colorIdOf: the colour resource of a stored code,
         * with BLACK's for an unknown one.
         */
        public static int colorIdOf(int code) { return fromCode(code).color; }
        public static int getColorId(int code) { return colorIdOf(code); }
    }

    /**
     * Trash icons (icon_resource_* in the database, ICON_RESOURCES_KEY_NAME). NOTHING (0) is an
     * empty slot and OVER marks more icons than fit; neither can be picked.
     */
    public enum IconType implements Coded {
        /**
         * NOTHING must stay the first constant: all() drops values()[0] to leave only pickable
         * icons. Its drawable id is 0.
         */
        NOTHING(0, R.string.icon_type_nothing, 0, IconColor.BLACK),
        FIRE(1, R.string.icon_type_fire, R.drawable.ic_icon_type_fire, IconColor.RED),
        NOT_FIRE(2, R.string.icon_type_not_fire, R.drawable.ic_icon_type_not_fire, IconColor.LITE_BLUE),
        POT(3, R.string.icon_type_pot, R.drawable.ic_icon_type_pot, IconColor.GREEN),
        BOOK(4, R.string.icon_type_book, R.drawable.ic_icon_type_book, IconColor.ORANGE),
        TRAY(5, R.string.icon_type_tray, R.drawable.ic_icon_type_tray, IconColor.YELLOW),
        PAPER_BOX(6, R.string.icon_type_paper_box, R.drawable.ic_icon_type_paper_box, IconColor.GRAY),
        BOTTLE(7, R.string.icon_type_bottle, R.drawable.ic_icon_type_bottle, IconColor.GREEN),
        CAN(8, R.string.icon_type_can, R.drawable.ic_icon_type_can, IconColor.GRAY),
        PET_BOTTLE(9, R.string.icon_type_pet_bottle, R.drawable.ic_icon_type_pet_bottle, IconColor.LITE_BLUE),
        PLASTIC(10, R.string.icon_type_plastic, R.drawable.ic_icon_type_plastic, IconColor.BLUE),
        BATTERY(11, R.string.icon_type_battery, R.drawable.ic_icon_type_battery, IconColor.PURPLE),
        LARGE(12, R.string.icon_type_large, R.drawable.ic_icon_type_large, IconColor.BLACK),
        CLOTHES(13, R.string.icon_type_clothes, R.drawable.ic_icon_type_clothes, IconColor.PINK),
        PAPER(14, R.string.icon_type_paper, R.drawable.ic_icon_type_paper, IconColor.ORANGE),
        /**
         * OVER must stay the last constant, because all() drops the final entry of values(). Its
         * code, 99, is far from the others, so codes for new icons can go before it.
         */
        OVER(99, R.string.icon_type_over, R.drawable.ic_icon_type_over, IconColor.BLACK);

        public final int code;
        /**
         * label and drawable are resource ids; the int stored in the database is code.
         */
        final int label, drawable;
        /**
         * The colour a new item gets when the icon is picked through selectedOf.
         */
        final IconColor defaultColor;

        IconType(int code, int label, int drawable, IconColor defaultColor) {
            this.code = code; this.label = label; this.drawable = drawable; this.defaultColor = defaultColor;
        }

        public int getCode() { return code; }
        /**
         * getId and getResourceId return the stored code. The drawable comes from getDrawableId,
         * drawableResId, getDrawableRes or getIconRes.
         */
        public int getId() { return code; }
        public int getResourceId() { return code; }
        public int getDrawableId() { return drawable; }
        public int drawableResId() { return drawable; }
        public int getDrawableRes() { return drawable; }
        public int getIconRes() { return drawable; }
        /**
         * Returns the constant itself.
         */
        public IconType getIcon() { return this; }
        /**
         * getLabelRes, getTitleAttr, descriptionResId and textRes all return the label id.
         */
        public int getLabelRes() { return label; }
        public int getTitleAttr() { return label; }
        public int descriptionResId() { return label; }
        public int textRes() { return label; }
        /** The icon of a stored code, or null when the code is no icon. */
        public static IconType fromId(int code) { return find(values(), code, null); }
        /** The icon of a stored code; an unknown code reads as NOTHING. */
        public static IconType fromCode(int code) { return find(values(), code, NOTHING); }
        /**
         * A null Integer is read as an empty slot; any other value is unboxed and looked up, with
         * an unknown one also giving NOTHING.
         */
        public static IconType fromResourceId(Integer code) { return code == null ? NOTHING : fromCode(code); }
        /**
         * For example, getDrawableId(5) gives the tray drawable, while an unknown code gives
         * NOTHING's drawable, 0.
         */
        public static int getDrawableId(int code) { return fromCode(code).drawable; }
        /**
         * drawableRes gives the same result as getDrawableId.
         */
        public static int drawableRes(int code) { return getDrawableId(code); }
        /** The icons that can be picked, in order. */
        public static IconType[] all() { return java.util.Arrays.copyOfRange(values(), 1, values().length - 1); }

        /** New trash items, one per picked icon code, named after the icon and in its default colour. */
        public static ArrayList<app.model.ScheduleItem> selectedOf(int[] codes, Context context) {
            // A new list each call; the caller owns it.
            ArrayList<app.model.ScheduleItem> items = new ArrayList<>();
            // Items follow the order of codes, one per entry, so a code listed twice gives two
            // items; an unknown code gives an item built from NOTHING.
            for (int code : codes) {
                IconType type = fromCode(code);
                app.model.ScheduleItem item = new app.model.ScheduleItem();
                // Defaults are applied first, so the title, icon and colour set on the next lines
                // overwrite whatever the defaults put there.
                item.applyDefaults();
                // The title is the icon's label resolved through the context's theme, so it is in
                // the current language.
                item.setTitle(resolveText(context.getTheme(), type.label));
                // Only the first icon slot and its colour are filled. For example, code 1 gives
                // FIRE with colour RED (code 3).
                item.setIconResource1(type.code);
                item.setIconColor1(type.defaultColor.code);
                items.add(item);
            }
            return items;
        }
    }

    // ---- Trash items (ScheduleItem codes) ------------------------------------------------------

    /** Collect kind of a trash item (collect_type: normal, complex, none); the code indexes the three repeat buttons. */
    public enum CollectKind implements Coded {
        /**
         * The code also indexes the three repeat buttons: NORMAL 0, COMPLEX 1, NON 2. value always
         * equals code.
         */
        NORMAL(0), COMPLEX(1), NON(2);

        public final int code;
        public final int value;

        CollectKind(int code) { this.code = code; this.value = code; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as NORMAL; fromValue is the same lookup.
         */
        public static CollectKind fromCode(int code) { return find(values(), code, NORMAL); }
        public static CollectKind fromValue(int code) { return fromCode(code); }
    }

    /** Day type of a repeating item (day_type); the code indexes the three day-mode buttons. */
    public enum RepeatKind implements Coded {
        /**
         * As with CollectKind, code and value are equal and index the three day-mode buttons.
         */
        WEEK(0), DAY_AUTO(1), DAY_MANUAL(2);

        public final int code;
        public final int value;

        RepeatKind(int code) { this.code = code; this.value = code; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as WEEK.
         */
        public static RepeatKind fromCode(int code) { return find(values(), code, WEEK); }
        public static RepeatKind fromValue(int code) { return fromCode(code); }
    }

    /** Month interval of an item (month_option); the code indexes the three month buttons. */
    public enum MonthInterval implements Coded {
        /**
         * Codes 0 to 2 index the month buttons, and each constant has a label for that button.
         */
        EVERY_MONTH(0, R.string.month_interval_every),
        EVERY_HALF_1_MONTH(1, R.string.month_interval_half_1),
        EVERY_HALF_2_MONTH(2, R.string.month_interval_half_2);

        public final int code;
        final int label;

        MonthInterval(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * getNameResId and getResId return the same label id.
         */
        public int getNameResId() { return label; }
        public int getResId() { return label; }
        /**
         * An unknown code reads as EVERY_MONTH.
         */
        public static MonthInterval fromCode(int code) { return find(values(), code, EVERY_MONTH); }
        public static MonthInterval fromValue(int code) { return fromCode(code); }
    }

    /**
     * Weekday pattern of a weekly item (calendar_week_type); the code indexes the three type
     * buttons. TYPE1 and TYPE2 store seven weekday flags, TYPE3 five plus four pair flags.
     */
    public enum WeekPattern implements Coded {
        /**
         * The codes only index the three type buttons; these constants hold no resources.
         */
        TYPE1(0), TYPE2(1), TYPE3(2);

        public final int code;

        WeekPattern(int code) { this.code = code; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as TYPE1; fromValue is the same lookup.
         */
        public static WeekPattern fromCode(int code) { return find(values(), code, TYPE1); }
        public static WeekPattern fromValue(int code) { return fromCode(code); }
    }

    /** Where a collection that falls on a holiday moves to (day_option). */
    public enum ShiftDirection implements Coded {
        /**
         * NONE (0) leaves the collection where it is and is the fallback.
         */
        NONE(0, R.string.shift_direction_none),
        FORWARD(1, R.string.shift_direction_forward),
        BACKWARD(2, R.string.shift_direction_backward);

        public final int code;
        final int label;

        ShiftDirection(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as NONE.
         */
        public static ShiftDirection fromCode(int code) { return find(values(), code, NONE); }
        /**
         * getChoices and getChoiceNames are parallel arrays in declaration order: codes {0, 1, 2}
         * and their labels.
         */
        public static int[] getChoices() { return codes(values()); }
        public static int[] getChoiceNames() { return ints(values(), e -> e.label); }
        /**
         * The label of a stored direction; an unknown code gives NONE's label.
         */
        public static int getNameResId(int code) { return fromCode(code).label; }
    }

    /** Repeat patterns offered by the pattern dialog of the item editor. */
    public enum PatternChoice implements Coded {
        /**
         * Codes 1 to 8 follow declaration order; nothing uses 0.
         */
        P1(1, R.string.pattern_p1, R.string.pattern_p1_sub),
        P2(2, R.string.pattern_p2, R.string.pattern_p2_sub),
        P3(3, R.string.pattern_p3, R.string.pattern_p3_sub),
        P4(4, R.string.pattern_p4, R.string.pattern_p4_sub),
        P5(5, R.string.pattern_p5, R.string.pattern_p5_sub),
        P6(6, R.string.pattern_p6, R.string.pattern_p6_sub),
        P7(7, R.string.pattern_p7, R.string.pattern_p7_sub),
        P8(8, R.string.pattern_p8, R.string.pattern_p8_sub);

        public final int code;
        final int label, sub;

        PatternChoice(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * An unknown code, 0 included, reads as P1.
         */
        public static PatternChoice fromCode(int code) { return find(values(), code, P1); }
        /**
         * The codes, labels and sub-labels below are parallel arrays in declaration order.
         */
        public static int[] getChoiceCodes() { return codes(values()); }
        public static int[] getChoiceNames() { return ints(values(), e -> e.label); }
        public static int[] getChoiceSubNames() { return ints(values(), e -> e.sub); }
    }

    /** How new trash items are set up: one by one, or several together. */
    public enum TrashChoice implements Coded {
        /**
         * SINGLE (0) is the fallback.
         */
        SINGLE(0, R.string.trash_choice_single, R.string.trash_choice_single_sub),
        TOGETHER(1, R.string.trash_choice_together, R.string.trash_choice_together_sub);

        public final int code;
        final int label, sub;

        TrashChoice(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as SINGLE.
         */
        public static TrashChoice fromValue(int code) { return find(values(), code, SINGLE); }
        public static int[] ids() { return codes(values()); }
        public static int[] names() { return ints(values(), e -> e.label); }
        public static int[] subNames() { return ints(values(), e -> e.sub); }
    }

    /** Names of the week flags (dayCalendarData): every week, the first to fifth week of the month, the last week. */
    public enum WeekdayNames {
        /**
         * No codes here: the position in getNameResIds is the flag's index, EVERY at 0 through
         * LAST at 6, so the declaration order is the flag order.
         */
        EVERY(R.string.week_every), FIRST(R.string.week_number_1), SECOND(R.string.week_number_2),
        THIRD(R.string.week_number_3), FOURTH(R.string.week_number_4), FIFTH(R.string.week_number_5),
        LAST(R.string.week_last);

        final int label;

        WeekdayNames(int label) { this.label = label; }

        /**
         * Seven label ids; getNames returns the same array.
         */
        public static int[] getNameResIds() { return ints(values(), e -> e.label); }
        public static int[] getNames() { return getNameResIds(); }
    }

    /** Weekday names of the TYPE2 pattern (weekdays of counted weeks), in flag order. */
    public enum ShiftWeekdayNames {
        /**
         * Seven weekdays, Sunday first, so position i names flag i of the TYPE2 pattern.
         */
        SUNDAY(R.string.shift_weekday_sunday), MONDAY(R.string.shift_weekday_monday), TUESDAY(R.string.shift_weekday_tuesday),
        WEDNESDAY(R.string.shift_weekday_wednesday), THURSDAY(R.string.shift_weekday_thursday), FRIDAY(R.string.shift_weekday_friday),
        SATURDAY(R.string.shift_weekday_saturday);

        final int label;

        ShiftWeekdayNames(int label) { this.label = label; }

        /**
         * getNames returns the same array as getNameResIds.
         */
        public static int[] getNameResIds() { return ints(values(), e -> e.label); }
        public static int[] getNames() { return getNameResIds(); }
    }

    /** Names of the four pair flags of the TYPE3 pattern. */
    public enum PairWeekdayNames {
        /**
         * Four constants for the four pair flags; position is the flag index.
         */
        PAIR1(R.string.pair_weekday_1), PAIR2(R.string.pair_weekday_2), PAIR3(R.string.pair_weekday_3), PAIR4(R.string.pair_weekday_4);

        final int label;

        PairWeekdayNames(int label) { this.label = label; }

        /**
         * getNames returns the same array as getNameResIds.
         */
        public static int[] getNameResIds() { return ints(values(), e -> e.label); }
        public static int[] getNames() { return getNameResIds(); }
    }

    /** Names of the weekday flags (dayWeek), Sunday first, in flag order. */
    public enum WeekNumberNames {
        /**
         * Sunday is at position 0 and Saturday at 6, in the order of the dayWeek flags.
         */
        SUNDAY(R.string.weekday_sunday), MONDAY(R.string.weekday_monday), TUESDAY(R.string.weekday_tuesday),
        WEDNESDAY(R.string.weekday_wednesday), THURSDAY(R.string.weekday_thursday), FRIDAY(R.string.weekday_friday),
        SATURDAY(R.string.weekday_saturday);

        final int label;

        WeekNumberNames(int label) { this.label = label; }

        /**
         * getNames returns the same array as getNameResIds.
         */
        public static int[] getNameResIds() { return ints(values(), e -> e.label); }
        public static int[] getNames() { return getNameResIds(); }
    }

    /** Japanese public holidays; HolidayCalendar lists their dates. */
    public enum Holiday {
        /**
         * Eighteen constants. The only data is a name resource; there is no code and no lookup.
         */
        ITEM1(R.string.holiday_1), ITEM2(R.string.holiday_2), ITEM3(R.string.holiday_3), ITEM4(R.string.holiday_4),
        ITEM5(R.string.holiday_5), ITEM6(R.string.holiday_6), ITEM7(R.string.holiday_7), ITEM8(R.string.holiday_8),
        ITEM9(R.string.holiday_9), ITEM10(R.string.holiday_10), ITEM11(R.string.holiday_11), ITEM12(R.string.holiday_12),
        ITEM13(R.string.holiday_13), ITEM14(R.string.holiday_14), ITEM15(R.string.holiday_15), ITEM16(R.string.holiday_16),
        ITEM17(R.string.holiday_17), ITEM18(R.string.holiday_18);

        final int label;

        Holiday(int label) { this.label = label; }

        /**
         * The only accessor: the holiday's display name.
         */
        public int getNameResId() { return label; }
    }

    // ---- Screens -------------------------------------------------------------------------------

    /** Screens; the code is the navigation id (a side menu position), the key the notice flag. */
    public enum ActivityType implements Coded {
        /**
         * NONE has code 0, no title and no notice key.
         */
        NONE(0, 0, 0, null),
        TOP(1, R.string.activity_top, 0, Preferences.PrefKey.NOTICE_TOP_FLG),
        TRASH_LIST(2, R.string.activity_trash_list, 0, Preferences.PrefKey.NOTICE_TRASH_LIST_FLG),
        CALENDAR(3, R.string.activity_calendar, 0, Preferences.PrefKey.NOTICE_CALENDAR_FLG),
        BROWSER(4, R.string.activity_browser, 0, Preferences.PrefKey.NOTICE_BROWSER_FLG),
        IMAGE(5, R.string.activity_image, 0, Preferences.PrefKey.NOTICE_IMAGE_FLG),
        CONTACT(6, R.string.activity_contact, 0, Preferences.PrefKey.NOTICE_CONTACT_FLG),
        SETTING_LIST(7, R.string.activity_setting_list, 0, null),
        HELP(8, R.string.activity_help, 0, null),
        ETC(9, R.string.activity_etc, 0, null),
        LICENCE(10, R.string.activity_licence, 0, null),
        ON_BOARDING(11, R.string.activity_on_boarding, 0, null),
        TRASH_DETAIL(12, R.string.activity_trash_detail, 0, null),
        /**
         * The settings screens all share the settings-list title and differ only by their
         * subtitle.
         */
        SETTING_APP(13, R.string.activity_setting_list, R.string.activity_setting_app, null),
        SETTING_ALERT(14, R.string.activity_setting_list, R.string.activity_setting_alert, null),
        SETTING_WIDGET(15, R.string.activity_setting_list, R.string.activity_setting_widget, null),
        SETTING_HP(16, R.string.activity_setting_list, R.string.activity_setting_hp, null),
        SETTING_FILE(17, R.string.activity_setting_list, R.string.activity_setting_file, null),
        SETTING_CONTACT(18, R.string.activity_setting_list, R.string.activity_setting_contact, null),
        SETTING_REMINDER(19, R.string.activity_setting_list, R.string.activity_setting_reminder, null);

        public final int code;
        /**
         * title and subtitle are string ids, and a subtitle of 0 means none.
         */
        final int title, subtitle;
        /**
         * Only the six main screens, TOP to CONTACT, have a notice key; the others hold null.
         */
        final Preferences.PrefKey noticeKey;

        ActivityType(int code, int title, int subtitle, Preferences.PrefKey noticeKey) {
            this.code = code; this.title = title; this.subtitle = subtitle; this.noticeKey = noticeKey;
        }

        public int getCode() { return code; }
        /**
         * getIndex returns the code, which is the navigation id.
         */
        public int getIndex() { return code; }
        /**
         * The title id, which is never 0 except for NONE.
         */
        public int titleResId() { return title; }
        /** The subtitle, or 0 for none. */
        public int subtitleResId() { return subtitle; }
        /** The key that records that this screen's notice was dismissed, or null for none. */
        public Preferences.PrefKey widgetKey() { return noticeKey; }
        /**
         * Code 0 matches NONE, but any code without a constant, such as 25, reads as TOP.
         */
        public static ActivityType fromCode(int code) { return find(values(), code, TOP); }
    }

    /** Onboarding notice shown on a screen's first visit; the code is its page set. */
    public enum GuideType implements Coded {
        /**
         * Codes 0 to 5 are also positions in OnBoardingPages.values(), so the two enums must keep
         * the same order.
         */
        TOP(0), TRASH_LIST(1), CALENDAR(2), BROWSER(3), IMAGE(4), CONTACT(5);

        public final int code;

        GuideType(int code) { this.code = code; }

        public int getCode() { return code; }
    }

    /** Pages of the onboarding notices, per {@link GuideType} code. */
    public enum OnBoardingPages {
        /**
         * Each page set has a title plus parallel arrays of message ids and image ids; TOP has two
         * pages and the others one.
         */
        TOP(R.string.guide_top_title, new int[]{R.string.guide_top_1, R.string.guide_top_2},
                new int[]{R.drawable.ic_guide_top_1, R.drawable.ic_guide_top_2}),
        TRASH_LIST(R.string.guide_trash_list_title, new int[]{R.string.guide_trash_list_1},
                new int[]{R.drawable.ic_guide_trash_list_1}),
        CALENDAR(R.string.guide_calendar_title, new int[]{R.string.guide_calendar_1},
                new int[]{R.drawable.ic_guide_calendar_1}),
        BROWSER(R.string.guide_browser_title, new int[]{R.string.guide_browser_1},
                new int[]{R.drawable.ic_guide_browser_1}),
        IMAGE(R.string.guide_image_title, new int[]{R.string.guide_image_1},
                new int[]{R.drawable.ic_guide_image_1}),
        CONTACT(R.string.guide_contact_title, new int[]{R.string.guide_contact_1},
                new int[]{R.drawable.ic_guide_contact_1});

        final int title;
        /**
         * These arrays stay inside the enum; the getters hand out clones.
         */
        final int[] messages, images;

        OnBoardingPages(int title, int[] messages, int[] images) { this.title = title; this.messages = messages; this.images = images; }

        /**
         * The guide code is used as a position in values(), not matched against a code field.
         */
        static OnBoardingPages of(int guideCode) {
            OnBoardingPages[] all = values();
            // Out-of-range codes such as -1 or 6 give the TOP pages.
            return guideCode >= 0 && guideCode < all.length ? all[guideCode] : TOP;
        }
        /**
         * The title id of the page set chosen by the same positional lookup.
         */
        public static int titleAttrId(int guideCode) { return of(guideCode).title; }
        /** The page texts; sample mode shows the same pages. */
        public static int[] messageAttrIds(int guideCode, boolean sampleMode) { return of(guideCode).messages.clone(); }
        /**
         * Like messageAttrIds, this returns a clone, so a caller can change the array without
         * changing the enum's pages.
         */
        public static int[] imageAttrIds(int guideCode, boolean sampleMode) { return of(guideCode).images.clone(); }
    }

    /** Rows of the option list; the easy mode shows fewer. */
    public enum OptionKey {
        OVERALL(R.string.option_overall, R.drawable.ic_option_overall),
        ALERT(R.string.option_alert, R.drawable.ic_option_alert),
        WIDGET(R.string.option_widget, R.drawable.ic_option_widget),
        URL(R.string.option_url, R.drawable.ic_option_url),
        FILE(R.string.option_file, R.drawable.ic_option_file),
        CONTACT(R.string.option_contact, R.drawable.ic_option_contact),
        REMINDER(R.string.option_reminder, R.drawable.ic_option_reminder),
        BACK_UP(R.string.option_back_up, R.drawable.ic_option_back_up);

        /**
         * A string id and a drawable id for each row.
         */
        final int text, image;

        OptionKey(int text, int image) { this.text = text; this.image = image; }

        public int getTextId() { return text; }
        public int getImageId() { return image; }
        /**
         * Easy mode gets a new four-row array: OVERALL, ALERT, WIDGET, BACK_UP. Otherwise all
         * eight rows come back in declaration order. values() also returns a fresh copy each call,
         * so callers may change either result.
         */
        public static OptionKey[] forMode(boolean easyMode) {
            return easyMode ? new OptionKey[]{OVERALL, ALERT, WIDGET, BACK_UP} : values();
        }
    }

    /** Rows of the "etc" screen; GDPR, shown only when consent applies, stays last. */
    public enum EtcItem {
        /**
         * eventId runs from 1 to 9 in declaration order. A url of 0 marks a row without a link:
         * HISTORY, MANAGEMENT, LICENCE and GDPR.
         */
        CONTACT(1, R.string.etc_contact, R.string.etc_contact_message, R.string.etc_contact_url, R.drawable.ic_etc_contact),
        HISTORY(2, R.string.etc_history, R.string.etc_history_message, 0, R.drawable.ic_etc_history),
        GOOGLE_PLAY(3, R.string.etc_google_play, R.string.etc_google_play_message, R.string.etc_google_play_url, R.drawable.ic_etc_google_play),
        MANAGEMENT(4, R.string.etc_management, R.string.etc_management_message, 0, R.drawable.ic_etc_management),
        RULE(5, R.string.etc_rule, R.string.etc_rule_message, R.string.etc_rule_url, R.drawable.ic_etc_rule),
        PRIVACY(6, R.string.etc_privacy, R.string.etc_privacy_message, R.string.etc_privacy_url, R.drawable.ic_etc_privacy),
        LICENCE(7, R.string.etc_licence, R.string.etc_licence_message, 0, R.drawable.ic_etc_licence),
        SHARE(8, R.string.etc_share, R.string.etc_share_message, R.string.etc_share_url, R.drawable.ic_etc_share),
        GDPR(9, R.string.etc_gdpr, R.string.etc_gdpr_message, 0, R.drawable.ic_etc_gdpr);

        /**
         * All five values are resource ids except eventId, which is a plain number.
         */
        final int eventId, title, message, url, image;

        EtcItem(int eventId, int title, int message, int url, int image) {
            this.eventId = eventId; this.title = title; this.message = message; this.url = url; this.image = image;
        }

        public int getEventId() { return eventId; }
        public int getTitleResId() { return title; }
        public int getMessageResId() { return message; }
        /**
         * Returns 0 for rows without a link; resolveText turns 0 into "".
         */
        public int getUrlResId() { return url; }
        public int getImageResId() { return image; }
        /**
         * All nine rows, in declaration order, with GDPR last.
         */
        public static EtcItem[] getAll() { return values(); }
    }

    /** Ways of contacting the developer from the "etc" screen. */
    public enum ChoiceType implements Coded {
        /**
         * Codes start at 1; each choice has a label, a value text and an icon.
         */
        FORM(1, R.string.choice_type_form, R.string.choice_type_form_value, R.drawable.ic_choice_type_form),
        MAIL(2, R.string.choice_type_mail, R.string.choice_type_mail_value, R.drawable.ic_choice_type_mail);

        public final int code;
        final int label, valueText, icon;

        ChoiceType(int code, int label, int valueText, int icon) { this.code = code; this.label = label; this.valueText = valueText; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * An unknown id reads as FORM.
         */
        public static ChoiceType fromId(int code) { return find(values(), code, FORM); }
        public static int[] getIds() { return codes(values()); }
        /**
         * Despite the name, this returns the icon drawable ids, not codes; the codes come from
         * getIds.
         */
        public static int[] getValues() { return ints(values(), e -> e.icon); }
        public static int[] getLabelResIds() { return ints(values(), e -> e.label); }
        /**
         * The value texts, in the same order as getIds and getLabelResIds.
         */
        public static int[] getValueResIds() { return ints(values(), e -> e.valueText); }
    }

    /** Kinds of list managed by the item list and entry screens. */
    public enum ListMode {
        /**
         * No codes; the constants themselves tell the shared list screens which kind of entry they
         * handle.
         */
        URL_LIST_MODE, FILE_LIST_MODE, CONTACT_LIST_MODE, REMINDER_LIST_MODE
    }

    /** Runtime permissions the app asks for; the code travels to the permission dialog. */
    public enum PermissionType implements Coded {
        /**
         * The strings are Android manifest permission names; the message explains the request to
         * the user.
         */
        WRITE_EXTERNAL_STORAGE(1, "android.permission.WRITE_EXTERNAL_STORAGE", R.string.permission_storage),
        ACCESS_ALARM(2, "android.permission.SCHEDULE_EXACT_ALARM", R.string.permission_alarm),
        ACCESS_CALENDAR(3, "android.permission.WRITE_CALENDAR", R.string.permission_calendar),
        USE_FULL_SCREEN_INTENT(4, "android.permission.USE_FULL_SCREEN_INTENT", R.string.permission_full_screen),
        POST_NOTIFICATIONS(5, "android.permission.POST_NOTIFICATIONS", R.string.permission_notifications);

        public final int code;
        /**
         * The permission name as the platform expects it, returned by getPermission.
         */
        final String permission;
        final int message;

        PermissionType(int code, String permission, int message) { this.code = code; this.permission = permission; this.message = message; }

        public int getCode() { return code; }
        /**
         * getId returns the code, like getCode.
         */
        public int getId() { return code; }
        /** The Android permission name. */
        public String getPermission() { return permission; }
        /** Why the app needs the permission. */
        public int getMessageResId() { return message; }
        /**
         * An unknown code gives null, so a caller must handle a code that names no permission;
         * fromCode(0) is null.
         */
        public static PermissionType fromCode(int code) { return find(values(), code, null); }
    }

    // ---- Choice dialogs of the backup, entry and file screens ----------------------------------

    /** Where a backup goes. */
    public enum BackupChoice implements Coded {
        /**
         * Codes start at 1; MANUAL is the fallback.
         */
        MANUAL(1, R.string.backup_choice_manual, R.string.backup_choice_manual_sub, R.drawable.ic_backup_choice_manual),
        SHARE(2, R.string.backup_choice_share, R.string.backup_choice_share_sub, R.drawable.ic_backup_choice_share);

        public final int code;
        final int label, sub, image;

        BackupChoice(int code, int label, int sub, int image) { this.code = code; this.label = label; this.sub = sub; this.image = image; }

        public int getCode() { return code; }
        /**
         * An unknown id reads as MANUAL.
         */
        public static BackupChoice fromId(int code) { return find(values(), code, MANUAL); }
        /**
         * getIds, getLabels, getDescriptions and getImages are parallel arrays in declaration
         * order.
         */
        public static int[] getIds() { return codes(values()); }
        public static int[] getLabels() { return ints(values(), e -> e.label); }
        public static int[] getDescriptions() { return ints(values(), e -> e.sub); }
        public static int[] getImages() { return ints(values(), e -> e.image); }
    }

    /** Where a backup is read from. */
    public enum ImportChoice implements Coded {
        /**
         * Codes start at 1; AUTO is the fallback.
         */
        AUTO(1, R.string.import_choice_auto, R.string.import_choice_auto_sub, R.drawable.ic_import_choice_auto),
        MANUAL(2, R.string.import_choice_manual, R.string.import_choice_manual_sub, R.drawable.ic_import_choice_manual);

        public final int code;
        final int label, sub, image;

        ImportChoice(int code, int label, int sub, int image) { this.code = code; this.label = label; this.sub = sub; this.image = image; }

        public int getCode() { return code; }
        /**
         * An unknown id reads as AUTO.
         */
        public static ImportChoice fromId(int code) { return find(values(), code, AUTO); }
        public static int[] getIds() { return codes(values()); }
        public static int[] getLabels() { return ints(values(), e -> e.label); }
        public static int[] getDescriptions() { return ints(values(), e -> e.sub); }
        public static int[] getImages() { return ints(values(), e -> e.image); }
    }

    /** Onboarding choice: restore a backup first, or skip. */
    public enum BackupMode implements Coded {
        /**
         * Codes start at 1, and the fallback is SKIP, the second constant.
         */
        BACK_UP(1, R.string.backup_mode_back_up, R.string.backup_mode_back_up_sub),
        SKIP(2, R.string.backup_mode_skip, R.string.backup_mode_skip_sub);

        public final int code;
        final int label, sub;

        BackupMode(int code, int label, int sub) { this.code = code; this.label = label; this.sub = sub; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as SKIP, so the onboarding goes on without restoring.
         */
        public static BackupMode fromValue(int code) { return find(values(), code, SKIP); }
        public static int[] getIds() { return codes(values()); }
        public static int[] getNameResIds() { return ints(values(), e -> e.label); }
        public static int[] getDetailResIds() { return ints(values(), e -> e.sub); }
    }

    /** Exception days that the day list dialog clears. */
    public enum ClearMode implements Coded {
        /**
         * PAST (1) is the fallback.
         */
        PAST(1, R.string.clear_mode_past),
        ALL(2, R.string.clear_mode_all);

        public final int code;
        final int label;

        ClearMode(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * An unknown id reads as PAST.
         */
        public static ClearMode fromId(int code) { return find(values(), code, PAST); }
        public static int[] getIds() { return codes(values()); }
        public static int[] getLabels() { return ints(values(), e -> e.label); }
    }

    /** Ways of entering a contact; the dialog offers those other than the one just used. */
    public enum ContactInputType implements Coded {
        /**
         * Four input ways with codes 1 to 4; the drawables are shared with UrlInputType.
         */
        PASTE(1, R.string.contact_input_paste, R.string.contact_input_paste_sub, R.drawable.ic_input_paste),
        SEARCH(2, R.string.contact_input_search, R.string.contact_input_search_sub, R.drawable.ic_input_search),
        DIRECT(3, R.string.contact_input_direct, R.string.contact_input_direct_sub, R.drawable.ic_input_direct),
        VOICE(4, R.string.contact_input_voice, R.string.contact_input_voice_sub, R.drawable.ic_input_voice);

        public final int code;
        final int label, sub, icon;

        ContactInputType(int code, int label, int sub, int icon) { this.code = code; this.label = label; this.sub = sub; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * An unknown id reads as DIRECT.
         */
        public static ContactInputType fromId(int code) { return find(values(), code, DIRECT); }
        /** The types offered: all but {@code used}; easy mode leaves out voice input. */
        static ContactInputType[] offered(boolean easyMode, boolean fromButton, ContactInputType used) {
            // The list is rebuilt on every call from values(), so it keeps declaration order.
            ArrayList<ContactInputType> list = new ArrayList<>();
            for (ContactInputType t : values()) {
                // A type is dropped when it is the one just used, and VOICE is also dropped in
                // easy mode. For example, used SEARCH in easy mode gives {PASTE, DIRECT}; a null
                // used drops nothing on that count.
                if (t != used && !(easyMode && t == VOICE)) {
                    list.add(t);
                }
            }
            return list.toArray(new ContactInputType[0]);
        }
        /**
         * Each getter rebuilds the same list, so the four arrays stay aligned only when all four
         * get the same three arguments.
         */
        public static int[] getItemIds(boolean easyMode, boolean fromButton, ContactInputType used) { return codes(offered(easyMode, fromButton, used)); }
        public static int[] getLabelIds(boolean easyMode, boolean fromButton, ContactInputType used) { return ints(offered(easyMode, fromButton, used), e -> e.label); }
        public static int[] getDescriptionIds(boolean easyMode, boolean fromButton, ContactInputType used) { return ints(offered(easyMode, fromButton, used), e -> e.sub); }
        public static int[] getIconIds(boolean easyMode, boolean fromButton, ContactInputType used) { return ints(offered(easyMode, fromButton, used), e -> e.icon); }
    }

    /** Ways of entering a URL; the dialog offers those other than the one just used. */
    public enum UrlInputType implements Coded {
        /**
         * Codes 1 to 3, in the same order and with the same codes as ContactInputType's first
         * three.
         */
        PASTE(1, R.string.url_input_paste, R.string.url_input_paste_sub, R.drawable.ic_input_paste),
        SEARCH(2, R.string.url_input_search, R.string.url_input_search_sub, R.drawable.ic_input_search),
        DIRECT(3, R.string.url_input_direct, R.string.url_input_direct_sub, R.drawable.ic_input_direct);

        public final int code;
        final int label, sub, icon;

        UrlInputType(int code, int label, int sub, int icon) { this.code = code; this.label = label; this.sub = sub; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * An unknown id reads as DIRECT.
         */
        public static UrlInputType fromId(int code) { return find(values(), code, DIRECT); }
        static UrlInputType[] offered(UrlInputType used) {
            ArrayList<UrlInputType> list = new ArrayList<>();
            for (UrlInputType t : values()) {
                // Only the type just used is left out. For example, used DIRECT gives {PASTE,
                // SEARCH}, and a null used gives all three.
                if (t != used) {
                    list.add(t);
                }
            }
            return list.toArray(new UrlInputType[0]);
        }
        /**
         * As with ContactInputType, pass the same used to every getter for one dialog so that the
         * arrays line up.
         */
        public static int[] getItemIds(UrlInputType used) { return codes(offered(used)); }
        public static int[] getLabelIds(UrlInputType used) { return ints(offered(used), e -> e.label); }
        public static int[] getDescriptionIds(UrlInputType used) { return ints(offered(used), e -> e.sub); }
        public static int[] getIconIds(UrlInputType used) { return ints(offered(used), e -> e.icon); }
    }

    /** Kind of file picked for a file entry. */
    public enum PickFileType implements Coded {
        /**
         * Codes start at 1; IMAGE is the fallback.
         */
        IMAGE(1, R.string.pick_file_image, R.drawable.ic_pick_file_image),
        PDF(2, R.string.pick_file_pdf, R.drawable.ic_pick_file_pdf);

        public final int code;
        final int label, icon;

        PickFileType(int code, int label, int icon) { this.code = code; this.label = label; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * An unknown id reads as IMAGE.
         */
        public static PickFileType fromId(int code) { return find(values(), code, IMAGE); }
        /**
         * The item ids, labels and icons below are parallel arrays in declaration order.
         */
        public static int[] getItemIds() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getIconIds() { return ints(values(), e -> e.icon); }
    }

    /** Where a picked file comes from. */
    public enum FileSourceType implements Coded {
        /**
         * Codes start at 1; EXPLORER is the fallback.
         */
        EXPLORER(1, R.string.file_source_explorer, R.drawable.ic_file_source_explorer),
        CAMERA(2, R.string.file_source_camera, R.drawable.ic_file_source_camera);

        public final int code;
        final int label, icon;

        FileSourceType(int code, int label, int icon) { this.code = code; this.label = label; this.icon = icon; }

        public int getCode() { return code; }
        /**
         * An unknown id reads as EXPLORER.
         */
        public static FileSourceType fromId(int code) { return find(values(), code, EXPLORER); }
        public static int[] getItemIds() { return codes(values()); }
        public static int[] getLabelIds() { return ints(values(), e -> e.label); }
        public static int[] getIconIds() { return ints(values(), e -> e.icon); }
    }

    /** What the browser hands back: a page to register as an entry, or to share. */
    public enum ReturnType implements Coded {
        /**
         * ENTRY (1) is the fallback.
         */
        ENTRY(1, R.string.return_type_entry),
        TELL(2, R.string.return_type_tell);

        public final int code;
        final int label;

        ReturnType(int code, int label) { this.code = code; this.label = label; }

        public int getCode() { return code; }
        /**
         * An unknown code reads as ENTRY.
         */
        public static ReturnType fromCode(int code) { return find(values(), code, ENTRY); }
        /**
         * getOptionIds and getOptionValues return equal arrays of codes, {1, 2}, aligned with
         * getOptionLabelIds.
         */
        public static int[] getOptionIds() { return codes(values()); }
        public static int[] getOptionValues() { return codes(values()); }
        public static int[] getOptionLabelIds() { return ints(values(), e -> e.label); }
    }
}

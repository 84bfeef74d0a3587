/*
 * These entries are also R.attr theme attributes, so each one resolves to a text through the
 * current theme; the snake-case field names match the attribute names.
 */
package app.resources;

/** Theme text attributes. */
public abstract class StringRes {
    /**
     * The two delete-confirm messages sit beside a single title_delete_confirm below.
     */
    public static int message_delete_confirm = R.attr.message_delete_confirm;
    public static int message_delete_reminder_confirm = R.attr.message_delete_reminder_confirm;
    public static int title_delete_confirm = R.attr.title_delete_confirm;
    public static int toast_deleted = R.attr.toast_deleted;
    public static int label_file_type = R.attr.label_file_type;
    public static int label_reminder_type_default = R.attr.label_reminder_type_default;
    public static int title_reminder_type_choice = R.attr.title_reminder_type_choice;
    public static int title_entry_limit = R.attr.title_entry_limit;
    public static int message_entry_limit = R.attr.message_entry_limit;
}

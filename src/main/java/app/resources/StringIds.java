/*
 * Despite the class name these are theme attribute ids, not string ids, so the text comes from
 * resolving the attribute against the current theme, for example with Theme.resolveAttribute,
 * rather than from getString.
 */
package app.resources;

/** Theme text attributes. */
public abstract class StringIds {
    public static int radioDetailFormat = R.attr.radioDetailFormat;
    public static int formatPlanDate = R.attr.formatPlanDate;
    public static int messageNoData = R.attr.messageNoData;
    public static int textDaySet = R.attr.textDaySet;
    public static int formatWeekList = R.attr.formatWeekList;
    public static int textNotSet = R.attr.textNotSet;
    public static int textAlertOff = R.attr.textAlertOff;
    public static int titleTrashInfo = R.attr.titleTrashInfo;
    public static int formatPlanText = R.attr.formatPlanText;
    public static int titleTrashDelete = R.attr.titleTrashDelete;
}

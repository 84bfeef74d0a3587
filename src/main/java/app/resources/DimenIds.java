/*
 * Holds ids of integer resources; Resources.getInteger turns each into its value, which may differ
 * per configuration.
 */
package app.resources;

/** Integers. */
public abstract class DimenIds {
    public static int tabMaxEms = R.integer.tabMaxEms;
    public static int doubleTabMaxEms = R.integer.doubleTabMaxEms;
    public static int loadDelay = R.integer.loadDelay;
    public static int maxItemCount = R.integer.maxItemCount;
    public static int deleteTitleMaxLength = R.integer.deleteTitleMaxLength;
    public static int titleMaxLength = R.integer.titleMaxLength;
    public static int gridSpanCount = R.integer.gridSpanCount;
    public static int marqueeDelay = R.integer.marqueeDelay;
    /**
     * The field names keep the resource names exactly, including this one snake-case entry.
     */
    public static int review_dialog_days = R.integer.review_dialog_days;
    public static int maxEventsDefault = R.integer.maxEventsDefault;
    public static int maxEventsCompact = R.integer.maxEventsCompact;
}

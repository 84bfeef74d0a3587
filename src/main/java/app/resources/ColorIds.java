/*
 * Holds colour resource ids, not colour values, so a reader passes each one to Resources or
 * ContextCompat.getColor to get the ARGB int for the current configuration.
 */
package app.resources;

/** Colours. */
public abstract class ColorIds {
    public static int emphasisText = R.color.emphasisText;
    public static int dialogBackground = R.color.dialogBackground;
    public static int menuIconColor = R.color.menuIconColor;
    public static int popupBackground = R.color.popupBackground;
    public static int colorRemainingNear = R.color.colorRemainingNear;
    /**
     * The snake-case names here are the field names callers use, and each field name matches its
     * resource name exactly.
     */
    public static int current_menu_background = R.color.current_menu_background;
    public static int checkBoxText = R.color.checkBoxText;
    public static int sampleBackground = R.color.sampleBackground;
    public static int colorBandPrimary = R.color.colorBandPrimary;
    public static int colorBandSecondary = R.color.colorBandSecondary;
    public static int colorDayDefault = R.color.colorDayDefault;
    /**
     * Past and future variants come in pairs for trash, holiday and Sunday days, and the three
     * background entries below split the same way with an added today case.
     */
    public static int colorTrashPast = R.color.colorTrashPast;
    public static int colorTrashFuture = R.color.colorTrashFuture;
    public static int colorHolidayPast = R.color.colorHolidayPast;
    public static int colorHolidayFuture = R.color.colorHolidayFuture;
    public static int colorSundayPast = R.color.colorSundayPast;
    public static int colorSundayFuture = R.color.colorSundayFuture;
    public static int colorTodayBackground = R.color.colorTodayBackground;
    public static int colorPastBackground = R.color.colorPastBackground;
    public static int colorFutureBackground = R.color.colorFutureBackground;
}

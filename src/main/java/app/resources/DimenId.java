/*
 * Holds style resource ids for the app's themes; a theme takes effect when its id goes to setTheme
 * before views are inflated, so changing a field later affects only themes set afterwards.
 */
package app.resources;

/** The themes that BaseActivity.getThemeStyle() picks (styles, despite the name). */
public abstract class DimenId {
    /**
     * Twenty themes cover five sizes, MoreSmall, Small, Normal, Large and MoreLarge, each in an
     * easy and a standard form, with and without a Dialog variant; this standard Small entry sits
     * apart from its group.
     */
    public static int standardSmallTheme = R.style.Theme_Trash_Standard_Small;
    public static int easyMoreSmallDialogTheme = R.style.Theme_Trash_Easy_MoreSmall_Dialog;
    public static int standardMoreSmallDialogTheme = R.style.Theme_Trash_Standard_MoreSmall_Dialog;
    public static int easySmallDialogTheme = R.style.Theme_Trash_Easy_Small_Dialog;
    public static int standardSmallDialogTheme = R.style.Theme_Trash_Standard_Small_Dialog;
    public static int easyNormalDialogTheme = R.style.Theme_Trash_Easy_Normal_Dialog;
    public static int standardNormalDialogTheme = R.style.Theme_Trash_Standard_Normal_Dialog;
    public static int easyLargeDialogTheme = R.style.Theme_Trash_Easy_Large_Dialog;
    public static int standardLargeDialogTheme = R.style.Theme_Trash_Standard_Large_Dialog;
    public static int easyMoreLargeDialogTheme = R.style.Theme_Trash_Easy_MoreLarge_Dialog;
    public static int standardMoreLargeDialogTheme = R.style.Theme_Trash_Standard_MoreLarge_Dialog;
    /**
     * The full-screen forms follow the dialog forms, paired easy then standard for each size.
     */
    public static int easyMoreSmallTheme = R.style.Theme_Trash_Easy_MoreSmall;
    public static int standardMoreSmallTheme = R.style.Theme_Trash_Standard_MoreSmall;
    public static int easySmallTheme = R.style.Theme_Trash_Easy_Small;
    public static int easyNormalTheme = R.style.Theme_Trash_Easy_Normal;
    public static int standardNormalTheme = R.style.Theme_Trash_Standard_Normal;
    public static int easyLargeTheme = R.style.Theme_Trash_Easy_Large;
    public static int standardLargeTheme = R.style.Theme_Trash_Standard_Large;
    public static int easyMoreLargeTheme = R.style.Theme_Trash_Easy_MoreLarge;
    public static int standardMoreLargeTheme = R.style.Theme_Trash_Standard_MoreLarge;
}

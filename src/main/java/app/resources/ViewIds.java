/*
 * Holds view ids that code passes to findViewById or compares with View.getId; because the values
 * come from R at class initialisation rather than at compile time, comparisons must use if chains,
 * not switch cases.
 */
package app.resources;

/** View id names that the code reads from this holder, each set from R. Static, not final, like the other holders. */
public abstract class ViewIds
{
    /**
     * The button ids are two open buttons, three show buttons and a confirm button for delete.
     */
    public static int btnOpenName = R.id.btnOpenName;
    public static int btnOpenPlan = R.id.btnOpenPlan;
    public static int btnShowEdit = R.id.btnShowEdit;
    public static int btnShowInfo = R.id.btnShowInfo;
    public static int btnShowDelete = R.id.btnShowDelete;
    public static int btnConfirmDelete = R.id.btnConfirmDelete;
    public static int frameInfo = R.id.frameInfo;
    public static int layoutButtons = R.id.layoutButtons;
    public static int recWeekPlan = R.id.recWeekPlan;
    public static int textName = R.id.textName;
    public static int textCollectType = R.id.textCollectType;
    public static int textCollectTime = R.id.textCollectTime;
    /**
     * The four icon ids are numbered 1 to 4, but a caller looping over them must list each field,
     * because R gives no guarantee that the ids are consecutive.
     */
    public static int iconImage1 = R.id.iconImage1;
    public static int iconImage2 = R.id.iconImage2;
    public static int iconImage3 = R.id.iconImage3;
    public static int iconImage4 = R.id.iconImage4;
    public static int textTypeDetail = R.id.textTypeDetail;
    public static int textDayAuto = R.id.textDayAuto;
    public static int textWeekOption = R.id.textWeekOption;
    public static int textSchedule1 = R.id.textSchedule1;
    public static int textSchedule2 = R.id.textSchedule2;
    public static int textIndividual = R.id.textIndividual;
    public static int textNameLink = R.id.textNameLink;
    public static int textPlanLink = R.id.textPlanLink;
    /**
     * Three other row ids separate rowDetail1 from rowDetail2 to 4, and the textDetail ids below
     * use the same 1 to 4 numbering.
     */
    public static int rowDetail1 = R.id.rowDetail1;
    public static int rowWeekOption = R.id.rowWeekOption;
    public static int rowDayManual = R.id.rowDayManual;
    public static int rowIndividual = R.id.rowIndividual;
    public static int rowDetail2 = R.id.rowDetail2;
    public static int rowDetail3 = R.id.rowDetail3;
    public static int rowDetail4 = R.id.rowDetail4;
    public static int rowTrashInfoHeader = R.id.rowTrashInfoHeader;
    public static int rowTrashInfoFooter = R.id.rowTrashInfoFooter;
    public static int textDetail1 = R.id.textDetail1;
    public static int textDetail2 = R.id.textDetail2;
    public static int textDetail3 = R.id.textDetail3;
    public static int textDetail4 = R.id.textDetail4;
    public static int tableWeekPlan = R.id.tableWeekPlan;
    /**
     * Each field name matches its R name one for one, so renaming an id in a layout breaks its
     * line here at compile time.
     */
    public static int btnEditPlan = R.id.btnEditPlan;
    public static int layoutEditActions = R.id.layoutEditActions;
    public static int btnAddPlan = R.id.btnAddPlan;
}

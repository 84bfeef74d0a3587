/*
 * Keeps the app's generated view ids in one abstract holder, so layouts and adapters read them
 * through these names instead of through R. The values are copied once, when the class is
 * initialised. Because the fields are not final, they are not compile-time constants: they cannot
 * serve as switch case labels, and any assignment to one changes the id that every later reader
 * sees.
 */
package res;

/** View id names that the code reads from this holder, each set from R. Static, not final, like the other holders. */
public abstract class ViewIds
{
    public static int title = com.evretor.trashmanagement.R.id.title;
    public static int status = com.evretor.trashmanagement.R.id.status;
    public static int statusDetail = com.evretor.trashmanagement.R.id.statusDetail;
    public static int endDetail = com.evretor.trashmanagement.R.id.endDetail;
    public static int alert = com.evretor.trashmanagement.R.id.alert;
    public static int endDate = com.evretor.trashmanagement.R.id.endDate;
    public static int schedule = com.evretor.trashmanagement.R.id.schedule;
    public static int memo = com.evretor.trashmanagement.R.id.memo;
    /**
     * Four icon slots that are numbered in order, followed by the two rows that hold them.
     */
    public static int icon1 = com.evretor.trashmanagement.R.id.icon1;
    public static int icon2 = com.evretor.trashmanagement.R.id.icon2;
    public static int icon3 = com.evretor.trashmanagement.R.id.icon3;
    public static int icon4 = com.evretor.trashmanagement.R.id.icon4;
    public static int iconRow1 = com.evretor.trashmanagement.R.id.iconRow1;
    public static int iconRow2 = com.evretor.trashmanagement.R.id.iconRow2;
    public static int actionArea = com.evretor.trashmanagement.R.id.actionArea;
    /**
     * The container and empty-state areas below are shown or hidden as a whole, without touching
     * their children.
     */
    public static int infoArea = com.evretor.trashmanagement.R.id.infoArea;
    public static int emptyArea = com.evretor.trashmanagement.R.id.emptyArea;
    public static int noImageArea = com.evretor.trashmanagement.R.id.noImageArea;
    public static int container = com.evretor.trashmanagement.R.id.container;
    /**
     * These are the action buttons of an item.
     */
    public static int urlButton = com.evretor.trashmanagement.R.id.urlButton;
    public static int fileButton = com.evretor.trashmanagement.R.id.fileButton;
    public static int memoButton = com.evretor.trashmanagement.R.id.memoButton;
    public static int easyEditButton = com.evretor.trashmanagement.R.id.easyEditButton;
    public static int editButton = com.evretor.trashmanagement.R.id.editButton;
    public static int extraArea = com.evretor.trashmanagement.R.id.extraArea;
    public static int pagerEmptyArea = com.evretor.trashmanagement.R.id.pagerEmptyArea;
    /**
     * The tab strip, the pager, and the pager's previous and next buttons, looked up together for
     * the paged view.
     */
    public static int tabLayout = com.evretor.trashmanagement.R.id.tabLayout;
    public static int viewPager = com.evretor.trashmanagement.R.id.viewPager;
    public static int pagerButtonArea = com.evretor.trashmanagement.R.id.pagerButtonArea;
    public static int previousButton = com.evretor.trashmanagement.R.id.previousButton;
    public static int nextButton = com.evretor.trashmanagement.R.id.nextButton;
    public static int emptyButton = com.evretor.trashmanagement.R.id.emptyButton;
    public static int tabIcon = com.evretor.trashmanagement.R.id.tabIcon;
    public static int tabIndicator = com.evretor.trashmanagement.R.id.tabIndicator;
}

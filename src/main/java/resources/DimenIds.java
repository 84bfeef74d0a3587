/*
 * Copies the generated R.integer ids for the widget text sizes into static fields. Each field
 * holds a resource id, not a size, so a caller resolves it through Resources to get the sp value.
 */
package resources;

import com.evretor.trashmanagement.R;

/** Widget text sizes in sp (integers). */
public abstract class DimenIds {
    /**
     * The fields are not final, so an assignment anywhere changes what every later read returns.
     */
    public static int easyDateTextSize = R.integer.easyDateTextSize;
    public static int easyDetailTextSize = R.integer.easyDetailTextSize;
    public static int easyHighlightTextSize = R.integer.easyHighlightTextSize;
    public static int normalDateTextSize = R.integer.normalDateTextSize;
    public static int normalDetailTextSize = R.integer.normalDetailTextSize;
    public static int normalHighlightTextSize = R.integer.normalHighlightTextSize;
}

/*
 * Holds three mutable static integer resource identifiers with consecutive values.
 */
package resource.ids;

public abstract class ResourceIds {
    public static int firstResId = 2131099866;
    public static int secondResId = 2131099867;
    public static int thirdResId = 2131099868;
}

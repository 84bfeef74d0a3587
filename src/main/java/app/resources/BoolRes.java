/*
 * Holds ids of boolean resources; the true or false value itself has to be read through
 * Resources.getBoolean.
 */
package app.resources;

/** Booleans. */
public abstract class BoolRes {
    public static int primaryFlag = R.bool.primaryFlag;
    public static int secondaryFlag = R.bool.secondaryFlag;
    public static int tertiaryFlag = R.bool.tertiaryFlag;
    public static int setting_flag = R.bool.setting_flag;
}

/*
 * Holds one static, reassignable int resource identifier for a dialog layout.
 */
package app.resources2;

public abstract class DialogResourceIds {
    public static int dialogLayoutId = 2131755048;
}

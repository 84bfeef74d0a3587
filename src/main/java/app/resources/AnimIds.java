/*
 * Holds the slide-in animation resource ids as plain static ints.
 */
package app.resources;

/** View animations. */
public abstract class AnimIds {
    public static int slideInFromLeft = R.anim.slide_in_from_left;
    public static int slideInFromRight = R.anim.slide_in_from_right;
}

/*
 * Holds one integer resource id, read through Resources.getInteger.
 */
package app.resources;

/** Integers. */
public abstract class IntegerIds {
    public static int radioDetailMaxLength = R.integer.radioDetailMaxLength;
}

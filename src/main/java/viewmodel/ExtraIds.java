/*
 * Holds one fixed integer id in a mutable public static field.
 */
package viewmodel;

public abstract class ExtraIds
{
    public static int extraId = 2131232119;
}

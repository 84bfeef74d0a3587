/*
 * Holds two fixed integer ids in mutable public static fields.
 */
package resources;

public abstract class FlagIds
{
    public static int flagFirst = 2131099771;
    
    public static int flagSecond = 2131099772;
}

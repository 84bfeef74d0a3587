package resources;

/**
 * The fields are static but not final, so they are read at run time and can be reassigned.
 */
public abstract class AttrIds
{
    public static int idFirst = 2130903181;
    
    public static int idSecond = 2130904905;
    
    public static int idThird = 2130905222;
}

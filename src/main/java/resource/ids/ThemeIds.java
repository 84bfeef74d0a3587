/*
 * Holds one mutable static integer identifier, named as a theme resource.
 */
package resource.ids;

public abstract class ThemeIds {
    public static int themeResId = 2130905639;
}

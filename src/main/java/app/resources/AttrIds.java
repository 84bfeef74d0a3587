package app.resources;

/** Theme text attributes. */
public abstract class AttrIds {
    public static int loadingMessage = R.attr.loadingMessage;
}

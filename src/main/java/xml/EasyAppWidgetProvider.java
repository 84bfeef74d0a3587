package xml;

import app.resources.LayoutIds;

/**
 * Provider for the easy-mode widget, drawn in the one-cell layout (LayoutIds.SINGLE). Request code
 * 40 and event tag 0 identify it. AbstractWidgetProvider gives this provider the easy text sizes
 * and fills today's, or else tomorrow's, items with one icon each.
 */
public class EasyAppWidgetProvider extends LayoutWidgetProvider
{
    @Override
    protected int layout() { return LayoutIds.SINGLE; }

    @Override
    protected int requestCode() { return 40; }

    @Override
    protected int eventTag() { return 0; }
}

package xml;

import app.resources.LayoutIds;

/**
 * Provider for the three-cell normal widget. It uses the LayoutIds.TRIPLE layout and cut styles of
 * SimpleTripleAppWidgetProvider; as a plain provider its today cell also shows the times.
 * Request code 46 and event tag 6 identify it.
 */
public class NormalTripleAppWidgetProvider extends LayoutWidgetProvider
{
    @Override
    protected int layout() { return LayoutIds.TRIPLE; }

    @Override
    protected int requestCode() { return 46; }

    @Override
    protected int eventTag() { return 6; }
}

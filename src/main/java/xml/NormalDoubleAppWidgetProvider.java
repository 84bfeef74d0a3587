package xml;

import app.resources.LayoutIds;

/**
 * Provider for the two-cell normal widget. It uses the LayoutIds.DOUBLE layout and cut styles of
 * SimpleDoubleAppWidgetProvider; as a plain provider its today cell also shows the times.
 * Request code 44 and event tag 4 identify it.
 */
public class NormalDoubleAppWidgetProvider extends LayoutWidgetProvider
{
    @Override
    protected int layout() { return LayoutIds.DOUBLE; }

    @Override
    protected int requestCode() { return 44; }

    @Override
    protected int eventTag() { return 4; }
}

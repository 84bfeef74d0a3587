package xml;

import app.resources.LayoutIds;

/**
 * Provider for the one-cell normal widget. It uses the LayoutIds.SINGLE layout and cut style of
 * SimpleSingleAppWidgetProvider; as a plain provider its today cell also shows the times.
 * Request code 42 and event tag 2 identify it.
 */
public class NormalSingleAppWidgetProvider extends LayoutWidgetProvider
{
    @Override
    protected int layout() { return LayoutIds.SINGLE; }

    @Override
    protected int requestCode() { return 42; }

    @Override
    protected int eventTag() { return 2; }
}

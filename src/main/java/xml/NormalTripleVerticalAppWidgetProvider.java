package xml;

import app.resources.LayoutIds;

/**
 * Provider for the three-cell widget stacked vertically (LayoutIds.TRIPLE_VERTICAL): the first day
 * on top, the other two side by side below, with the TOP_CUT and LEFT/RIGHT_BOTTOM_CUT cut styles
 * AbstractWidgetProvider gives it. Request code 47 and event tag 7 identify it.
 */
public class NormalTripleVerticalAppWidgetProvider extends LayoutWidgetProvider
{
    @Override
    protected int layout() { return LayoutIds.TRIPLE_VERTICAL; }

    @Override
    protected int requestCode() { return 47; }

    @Override
    protected int eventTag() { return 7; }
}

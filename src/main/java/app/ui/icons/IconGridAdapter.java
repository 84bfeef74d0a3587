/*
 * Renders grid cells from a list of maps that each carry an icon resource, a color and a selection
 * flag. getView lets SimpleAdapter inflate or reuse the cell, then draws the icon in that color
 * and picks the selected or unselected background from the flag, so the flags in the list's maps
 * decide how every cell looks when it is next drawn.
 */
package app.ui.icons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import app.analytics.DebugLog;
import app.resources.DrawableRes;
import app.resources.ResourceIds2;

import com.evretor.trashmanagement.custom_view.CustomIconImageView;

import java.util.List;
import java.util.Map;

class IconGridAdapter extends SimpleAdapter {
   /**
    * Read by getView per position; every map must hold the icon, color and selection keys as
    * Integers, or the casts and unboxing fail.
    */
   private final List items;

   public IconGridAdapter(Context context, List items, int resource, String[] from, int[] to) {
      super(context, items, resource, from, to);
      DebugLog.logMethodIf(false);
      this.items = items;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      DebugLog.logMethodIf(false);
      convertView = super.getView(position, convertView, parent);
      CustomIconImageView iconView = convertView.findViewById(ResourceIds2.gridItemIcon);
      iconView.setIconWithDescription(
         (Integer)((Map)this.items.get(position)).get("ICON_RESOURCES_KEY_NAME"), (Integer)((Map)this.items.get(position)).get("ICON_COLOR_KEY_NAME"), true
      );
      // Flag 1 means selected; any other value, such as 0, gets the unselected background.
      if (((Integer)((Map)this.items.get(position)).get("KEY_NAME_SELECT")).intValue() == 1) {
         iconView.setBackgroundResource(DrawableRes.selectedBackground);
      } else {
         iconView.setBackgroundResource(DrawableRes.unselectedBackground);
      }

      return convertView;
   }
}

/*
 * Renders each row of the radio dialog's list from a list of maps keyed by fixed string names.
 * RadioDialog fills those maps, builds this adapter, sets the icon size and scale type, and then
 * hands the adapter to its ListView. For each position, getView reads that row's map and fills in
 * the title, the optional sub-text, a layout tag and an optional left or right icon, hiding the
 * views it does not use.
 */
package app.radio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.DebugLog;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import java.util.List;
import java.util.Map;

class RadioAdapter extends SimpleAdapter {
    /**
     * Starts at MIDDLE, which is 300 pixels, and caps both the height and width of an icon.
     */
    private int imageSize = RadioDialog.ImageSize.MIDDLE.getPixels();
    /**
     * Stays null unless setScaleType gets a non-null value; while it is null, getView leaves the
     * right icon's size and scaling as the layout defines them.
     */
    private ImageView.ScaleType scaleType = null;
    /**
     * Holds the same list instance that RadioDialog fills, so getView reads the current maps by
     * position.
     */
    private final List data;
    final LayoutInflater inflater;

    public RadioAdapter(Context ctx, List data, int resource, String[] from, int[] to) {
        super(ctx, data, resource, from, to);
        DebugLog.logMethodIf(false);
        this.data = data;
        this.inflater = (LayoutInflater)ctx.getSystemService("layout_inflater");
    }

    public void setImageSize(RadioDialog.ImageSize imageSize) {
        DebugLog.logMethodIf(false);
        if (imageSize != null) {
            // A null size falls back to MIDDLE (300 px), so imageSize always holds a usable pixel
            // count.
            this.imageSize = imageSize.pixels;
        } else {
            this.imageSize = RadioDialog.ImageSize.MIDDLE.getPixels();
        }

    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        DebugLog.logMethodIf(false);
        // A null argument is ignored and the previous value is kept, so this method can set a
        // scale type but cannot clear one.
        if (scaleType != null) {
            this.scaleType = scaleType;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLog.logMethodIf(false);
        // Inflates a new row on every call instead of reusing convertView, so every view in the
        // row is set from scratch each time.
        View row = this.inflater.inflate(LayoutIds.radioListItem, parent, false);
        ImageView leftIcon = row.findViewById(ResourceIds2.radioItemLeftIcon);
        LinearLayout itemLayout = row.findViewById(ResourceIds2.radioItemLayout);
        ImageView rightIcon = row.findViewById(ResourceIds2.radioItemRightIcon);
        TextView titleView = (CustomTextView)row.findViewById(ResourceIds2.radioItemTitle);
        TextView subTextView = (CustomTextView)row.findViewById(ResourceIds2.radioItemSubText);
        CheckedTextView checkView = row.findViewById(ResourceIds2.radioItemCheck);
        titleView.setText((String)((Map)this.data.get(position)).get("TITLE_TEXT_KEY_NAME"));
        // The sub-text is shown only when the value is neither null nor an empty string; otherwise
        // GONE removes the view so it takes no space.
        if (((Map)this.data.get(position)).get("SUB_TEXT_KEY_NAME") != null && !"".equals(((Map)this.data.get(position)).get("SUB_TEXT_KEY_NAME"))) {
            subTextView.setText((String)((Map)this.data.get(position)).get("SUB_TEXT_KEY_NAME"));
            subTextView.setVisibility(View.VISIBLE);
        } else {
            subTextView.setVisibility(View.GONE);
        }

        // Tags the item layout with the easy-mode Boolean that setupList stores in every row.
        itemLayout.setTag(((Map)this.data.get(position)).get("EASY_FLG_NAME"));
        // An icon value of 0 means no icon; setupList stores 0 whenever no image list was
        // supplied. A missing left flag counts as false, so the icon goes on the right.
        if (((Map)this.data.get(position)).get("ICON_KEY_NAME") != null && (Integer)((Map)this.data.get(position)).get("ICON_KEY_NAME") != 0) {
            if (((Map)this.data.get(position)).get("ICON_LEFT_FLG_KEY_NAME") != null && (Boolean)((Map)this.data.get(position)).get("ICON_LEFT_FLG_KEY_NAME")) {
                leftIcon.setImageResource((Integer)((Map)this.data.get(position)).get("ICON_KEY_NAME"));
                leftIcon.setMaxHeight(this.imageSize);
                leftIcon.setMaxWidth(this.imageSize);
                rightIcon.setVisibility(View.GONE);
            } else {
                rightIcon.setImageResource((Integer)((Map)this.data.get(position)).get("ICON_KEY_NAME"));
                leftIcon.setVisibility(View.GONE);
                // The right icon is capped to imageSize and rescaled only when a scale type has
                // been set; otherwise it keeps the layout's own settings.
                if (this.scaleType != null) {
                    rightIcon.setMaxHeight(this.imageSize);
                    rightIcon.setMaxWidth(this.imageSize);
                    rightIcon.setScaleType(this.scaleType);
                }
            }
        } else {
            leftIcon.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
        }

        return row;
    }
}

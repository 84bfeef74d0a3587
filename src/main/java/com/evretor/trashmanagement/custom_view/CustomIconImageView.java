/*
 * Image view that shows an icon picked by an icon id and a colour id, tints it and can set an
 * accessibility description. Each public setter stores both ids and then calls updateIcon, which
 * resolves them through Constants.IconType and IconColor. When no icon resource results, the image
 * and background are cleared instead.
 */
package com.evretor.trashmanagement.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.resources.ResourceIds;

/**
 * アイコンクラス
 */
public class CustomIconImageView extends AppCompatImageView {

    private final Context context;
    /**
     * Last icon id given to setIconAndUpdate; getResourcesId returns it.
     */
    private int resourcesId;
    private int colorId;

    public CustomIconImageView(Context context) {
        super(context);
        DebugLog.logMethodIf(false);
        this.context = context;

        setAdjustViewBounds(true);
    }

    public CustomIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLog.logMethodIf(false);
        this.context = context;

        setAdjustViewBounds(true);
    }

    /**
     * Rebuilds the drawable, tint and optional description from the stored ids, so resourcesId and
     * colorId must be set before this runs.
     */
    private void updateIcon(boolean description, boolean plural) {
        DebugLog.logMethodIf(false);
        final AppHelper appHelper = new AppHelper();

        Constants.IconType iconType = Constants.IconType.fromId(resourcesId);
        Constants.IconColor colorType = Constants.IconColor.fromId(colorId);

        int iconId = 0;
        // An id that IconType does not recognise leaves iconId at 0, which takes the empty branch
        // below.
        if (iconType != null) iconId = iconType.getIconRes();


        if (iconId != 0) {
            super.setImageResource(iconId);

            // The resolved colour is applied as a colour filter over the icon resource, tinting
            // it.
            setColorFilter(ResourcesCompat.getColor(getResources(), colorType.getColorRes(), null));

            if (description) {

                // The plural and singular forms use different format resources but the same two
                // arguments: the icon's label string and the colour's name string read from the
                // theme.
                if (plural) {
                    setContentDescription(appHelper.formatThemeArgs(context.getTheme(), ResourceIds.pluralIconDescriptionFormat,
                            new String[]{context.getString(iconType.getLabelRes()), appHelper.getThemeString(context.getTheme(), colorType.getNameRes())}));
                } else {
                    setContentDescription(appHelper.formatThemeArgs(context.getTheme(), ResourceIds.iconDescriptionFormat,
                            new String[]{context.getString(iconType.getLabelRes()), appHelper.getThemeString(context.getTheme(), colorType.getNameRes())}));
                }
            }
        } else {
            // Resource id 0 clears the image, and the background is removed as well.
            super.setImageResource(0);
            super.setBackground(null);

            if (description) {
                setContentDescription(appHelper.getThemeString(context.getTheme(), ResourceIds.noIconDescription));
            }
        }
    }

    /**
     * Passes description false, so the existing content description is left as it is.
     */
    public void setIcon(int iconId, int colorId) {
        DebugLog.logMethodIf(false);
        setIconAndUpdate(iconId, colorId, false, false);
    }

    public void setIconWithDescription(int iconId, int colorId, boolean description) {
        DebugLog.logMethodIf(false);
        setIconAndUpdate(iconId, colorId, description, false);
    }


    /**
     * Stores the ids first because updateIcon reads them from the fields.
     */
    public void setIconAndUpdate(int iconId, int colorId, boolean description, boolean plural) {
        DebugLog.logMethodIf(false);
        this.resourcesId = iconId;
        this.colorId = colorId;

        updateIcon(description, plural);
    }

    public int getColorId() {
        DebugLog.logMethodIf(false);
        return colorId;
    }

    public int getResourcesId() {
        DebugLog.logMethodIf(false);
        return resourcesId;
    }
}

/*
 * Holds drawable resource ids for icons and backgrounds; a caller loads the drawable with
 * ContextCompat.getDrawable or sets the id directly on a view, and since the fields are not final
 * they cannot serve as switch labels.
 */
package app.resources;

/** Drawables. */
public abstract class DrawableRes {
    /**
     * The ic_ image entries keep the resource's own snake-case name as the field name, and the 24
     * suffix is part of that name.
     */
    public static int ic_cat_image_24 = R.drawable.ic_cat_image_24;
    public static int ic_file_image_24 = R.drawable.ic_file_image_24;
    public static int ic_url_image_24 = R.drawable.ic_url_image_24;
    public static int ic_contact_image_24 = R.drawable.ic_contact_image_24;
    public static int ic_reminder_image_24 = R.drawable.ic_reminder_image_24;
    /**
     * From here most camelCase fields map to snake_case resources, so renaming a field leaves the
     * drawable's name unchanged, and a search for one name will not find the other.
     */
    public static int selectedBackground = R.drawable.selected_background;
    public static int unselectedBackground = R.drawable.unselected_background;
    public static int previewBackground = R.drawable.preview_background;
    public static int highlightBackground = R.drawable.highlight_background;
    public static int primaryButtonIcon = R.drawable.primary_button_icon;
    public static int alertIcon = R.drawable.alert_icon;
    public static int hideToolbarIcon = R.drawable.hide_toolbar_icon;
    public static int reminderIcon = R.drawable.reminder_icon;
    public static int helpIcon = R.drawable.help_icon;
    public static int settingStartImage = R.drawable.setting_start_image;
    public static int iconBackgroundLarge = R.drawable.icon_background_large;
    public static int iconBackgroundSmall = R.drawable.icon_background_small;
    public static int listNoneIcon = R.drawable.list_none_icon;
    public static int urlIcon = R.drawable.url_icon;
    public static int fileIcon = R.drawable.file_icon;
    public static int alertModeOffImage = R.drawable.alert_mode_off_image;
    public static int headerIconBackground = R.drawable.header_icon_background;
    public static int backgroundDrawable = R.drawable.background_drawable;
    public static int backgroundIconDrawable = R.drawable.background_icon_drawable;
    /**
     * These two keep snake case in both the field and the resource.
     */
    public static int current_menu_frame = R.drawable.current_menu_frame;
    public static int disabled_menu_background = R.drawable.disabled_menu_background;
    public static int primaryFileIcon = R.drawable.primary_file_icon;
    public static int otherFileIcon = R.drawable.other_file_icon;
    public static int iconBackground = R.drawable.icon_background;
    public static int drawableDivider = R.drawable.drawable_divider;
    public static int drawableBackground = R.drawable.drawable_background;
    /**
     * The shown and hidden forms are separate ids beside the plain drawableBackground, and a
     * caller switches between them by id.
     */
    public static int drawableBackgroundShown = R.drawable.drawable_background_shown;
    public static int drawableBackgroundHidden = R.drawable.drawable_background_hidden;
    public static int drawableIconDark = R.drawable.drawable_icon_dark;
    /**
     * The two chip entries pair today and past.
     */
    public static int drawableChipToday = R.drawable.drawable_chip_today;
    public static int drawableChipPast = R.drawable.drawable_chip_past;
    public static int drawableIconHighlight = R.drawable.drawable_icon_highlight;
}

/*
 * Copies generated R.attr ids for themed message texts into static fields. An attribute id gives
 * text only when it is resolved through a theme, so the reading code needs a themed context, such
 * as one wrapped in the app theme.
 */
package resources;

import com.evretor.trashmanagement.R;

/** Theme text attributes. */
public abstract class ThemeAttrs {
    public static int widgetHelpHeader = R.attr.widgetHelpHeader;
    public static int widgetHelpBody = R.attr.widgetHelpBody;
    public static int sampleModeRestricted = R.attr.sampleModeRestricted;
    public static int alarmPermissionTitle = R.attr.alarmPermissionTitle;
    public static int alarmPermissionMessage = R.attr.alarmPermissionMessage;
    public static int alarmPermissionInfo = R.attr.alarmPermissionInfo;
    public static int messageTitle = R.attr.messageTitle;
    public static int appNotStarted = R.attr.appNotStarted;
    public static int listLimitReached = R.attr.listLimitReached;
    public static int easyModeRestricted = R.attr.easyModeRestricted;
    public static int importFileError = R.attr.importFileError;
}

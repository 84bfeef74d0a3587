package xml;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.analytics.AnalyticsLogger;
import app.analytics.DebugLog;
import app.base.LocaleContextWrapper;
import app.reminder.AlarmScheduler;

/**
 * The easy and normal widget providers, shaped like SimpleSingleAppWidgetProvider: each subclass
 * names its layout, and the request code and event tag that identify it.
 */
public abstract class LayoutWidgetProvider extends AbstractWidgetProvider
{
    /** The widget layout (a LayoutIds field, read when drawn). */
    protected abstract int layout();

    /** The alarm request code, as AlarmScheduler gives it to this provider. */
    protected abstract int requestCode();

    /** The tag that this provider's widget events are logged with. */
    protected abstract int eventTag();

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        DebugLog.logMethod();
        super.onDeleted(context, appWidgetIds);
    }
    
    @Override
    public void onDisabled(Context context)
    {
        DebugLog.logMethod();
        super.onDisabled(context);
        
        AlarmScheduler alarmScheduler = new AlarmScheduler(context);
        // The request code and this provider intent must stay equal to those given to updateWidget below,
        // or this cancel will not match what was scheduled.
        alarmScheduler.cancelPendingIntent(requestCode(), new Intent(context, getClass()));
        
        // WIDGET_EVENTS index 2 records disabling, 0 enabling and 1 each broadcast.
        analytics.logEvent(AnalyticsLogger.widgetEvents[2], eventTag());
    }
    
    @Override
    public void onEnabled(Context context)
    {
        DebugLog.logMethod();
        super.onEnabled(context);
        
        analytics.logEvent(AnalyticsLogger.widgetEvents[0], eventTag());
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        DebugLog.logMethod();
        
        // Wrapped before super so that onUpdate and the other callbacks it dispatches get the
        // wrapped context.
        context = LocaleContextWrapper.wrapDefault(context);
        super.onReceive(context, intent);
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        
        int appWidgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                             getClass()));
                             
        // refresh all widgets of this provider on every broadcast except disabling
        if (!AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction()))
        {
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
        
        analytics.logEvent(AnalyticsLogger.widgetEvents[1], eventTag());
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        DebugLog.logMethod();
        
        context = LocaleContextWrapper.wrapDefault(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        
        // The ids passed in are discarded, so every instance of this provider is redrawn, even
        // when the update named only one.
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                       getClass()));
                       
        super.updateWidget(context,
                     appWidgetManager,
                     appWidgetIds,
                     layout(),
                     new Intent(context, getClass()),
                     requestCode());
                     
        // register receiver to receive configuration change
        registerConfigReceiver(context, new ConfigChangeReceiver());
    }
    
    /**
     * Inner, not static, so it can redraw through the enclosing provider with the same layout and
     * request code as onUpdate.
     */
    private class ConfigChangeReceiver extends WidgetReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            DebugLog.logMethod();
            
            context = LocaleContextWrapper.wrapDefault(context);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            
            int appWidgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                        LayoutWidgetProvider.this.getClass()));
                        
            LayoutWidgetProvider.this.updateWidget(context,
                         appWidgetManager,
                         appWidgetIds,
                         layout(),
                         new Intent(context, LayoutWidgetProvider.this.getClass()),
                         requestCode());
        }
    }
}

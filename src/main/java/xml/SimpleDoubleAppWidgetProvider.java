/*
 * Keeps every home-screen widget of this provider drawn with the DOUBLE layout. Each broadcast
 * passes through the base class with a wrapped context. Unless the broadcast is the disable
 * action, onUpdate then reads every widget id of this provider again and redraws them through
 * updateWidget with request code 43. It then gives the base class a new ConfigChangeReceiver,
 * which redraws the same way.
 */
package xml;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.analytics.AnalyticsLogger;
import app.analytics.DebugLog;
import app.base.LocaleContextWrapper;
import app.reminder.AlarmScheduler;
import app.resources.LayoutIds;

public class SimpleDoubleAppWidgetProvider extends AbstractWidgetProvider
{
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
        // Code 43 and this class's intent match the updateWidget calls in onUpdate and in
        // ConfigChangeReceiver; change all of them together.
        alarmScheduler.cancelPendingIntent(43, new Intent(context, SimpleDoubleAppWidgetProvider.class));
        
        analytics.logEvent(AnalyticsLogger.widgetEvents[2], 3);
    }
    
    @Override
    public void onEnabled(Context context)
    {
        DebugLog.logMethod();
        super.onEnabled(context);
        
        analytics.logEvent(AnalyticsLogger.widgetEvents[0], 3);
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        DebugLog.logMethod();
        
        // The wrapped context, not the one the system passed, goes to super and to every call
        // below.
        context = LocaleContextWrapper.wrapDefault(context);
        super.onReceive(context, intent);
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        
        int appWidgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                    SimpleDoubleAppWidgetProvider.class));
                    
        // refresh all widgets of this provider on every broadcast except disabling
        if (!AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction()))
        {
            // These ids reach only super.onUpdate, because onUpdate reads them again. Skipping the
            // disable action keeps a new config receiver from being registered after the last
            // widget is gone.
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
        
        analytics.logEvent(AnalyticsLogger.widgetEvents[1], 3);
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        DebugLog.logMethod();
        
        context = LocaleContextWrapper.wrapDefault(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        
        // Replaces the passed ids with every current id of this provider, so a broadcast that
        // names one widget still redraws all instances.
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                       SimpleDoubleAppWidgetProvider.class));
                       
        super.updateWidget(context,
                     appWidgetManager,
                     appWidgetIds,
                     LayoutIds.DOUBLE,
                     new Intent(context, SimpleDoubleAppWidgetProvider.class),
                     43);
                     
        // register receiver to receive configuration change
        registerConfigReceiver(context, new ConfigChangeReceiver());
    }
    
    /**
     * Non-static so that it can call this provider's updateWidget. It redraws like onUpdate but
     * skips super.onUpdate, registering a receiver again and analytics.
     */
    private class ConfigChangeReceiver extends WidgetReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            DebugLog.logMethod();
            
            context = LocaleContextWrapper.wrapDefault(context);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            
            // The ids are read on each broadcast, so widgets added after the receiver was
            // registered are included.
            int appWidgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                        SimpleDoubleAppWidgetProvider.class));
                        
            SimpleDoubleAppWidgetProvider.this.updateWidget(context,
                         appWidgetManager,
                         appWidgetIds,
                         LayoutIds.DOUBLE,
                         new Intent(context, SimpleDoubleAppWidgetProvider.class),
                         43);
        }
    }
}

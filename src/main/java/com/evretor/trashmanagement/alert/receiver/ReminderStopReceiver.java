/*
 * Stops a single reminder slot when its broadcast arrives. ReminderNotifier reads the request type
 * from the intent, and AlarmScheduler uses it to clear that slot and then cancel its alarm.
 */
package com.evretor.trashmanagement.alert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reminder.ReminderNotifier;
import app.reminder.AlarmScheduler;

import app.base.LocaleContextWrapper;

import app.analytics.DebugLog;

public class ReminderStopReceiver extends BroadcastReceiver
{
    /*
     * ----------------------------------------------------------------------------------------------------------------------------------------
     *   Method - Receive
     * ----------------------------------------------------------------------------------------------------------------------------------------
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        DebugLog.logMethod();

        // Without an intent there is no request type to read, so nothing is stopped.
        if (intent == null) {return;}

        Context newContext = LocaleContextWrapper.wrapDefault(context);

        ReminderNotifier notifier = new ReminderNotifier(newContext, intent);

        AlarmScheduler scheduler = new AlarmScheduler(newContext);
        // The same request type goes to both calls, so the slot that is cleared is the one whose
        // alarm is cancelled.
        scheduler.clearSlot(notifier.getRequestType());
        scheduler.cancelSlotAlarm(notifier.getRequestType());
    }

}

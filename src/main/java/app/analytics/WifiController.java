package app.analytics;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.model.ReminderRule;

/**
 * Reads the state of the Wi-Fi switch (the radio being on, whether or not a network is joined) and
 * tells whether a WIFI_SWITCH reminder rule holds.
 */
public class WifiController {

    private final Context context;

    public WifiController(Context context) {
        DebugLog.logMethodIf(false);
        this.context = context;
    }

    /**
     * True when the Wi-Fi radio is switched on. A device without Wi-Fi reports false.
     */
    public boolean isWifiEnabled() {
        DebugLog.logMethodIf(false);
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * A CONNECT rule holds while Wi-Fi is on, any other recognised rule while it is off. A connect
     * value that ReminderType does not know never holds.
     */
    public boolean matches(ReminderRule reminderRule) {
        DebugLog.logMethodIf(false);
        Constants.ReminderType reminderType = Constants.ReminderType.fromValue(reminderRule.getConnect());
        if (reminderType == null) return false;
        return reminderType == Constants.ReminderType.CONNECT ? isWifiEnabled() : !isWifiEnabled();
    }
}

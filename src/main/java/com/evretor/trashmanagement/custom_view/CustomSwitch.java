/*
 * SwitchCompat that carries one extra boolean, manualEnabledFlg, exposed through a getter and a
 * setter; nothing else in this class reads it.
 */
package com.evretor.trashmanagement.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import app.analytics.DebugLog;

/**
 * スイッチクラス
 */
public class CustomSwitch extends SwitchCompat {

    /**
     * Starts false and changes only through setManualEnabledFlg.
     */
    boolean manualEnabledFlg = false;


    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLog.logMethodIf(false);
    }

    public boolean getManualEnabledFlg() {
        DebugLog.logMethodIf(false);
        return manualEnabledFlg;
    }

    public void setManualEnabledFlg(boolean manualEnabledFlg) {
        DebugLog.logMethodIf(false);
        this.manualEnabledFlg = manualEnabledFlg;
    }
}

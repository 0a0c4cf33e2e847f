package com.base.deviceutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Hands every battery change on to BaseDevice.setBatterInfo.
 */
public class BatterReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        BaseDevice.setBatterInfo(
                String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)),
                String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)),
                String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)),
                String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)),
                intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
                String.valueOf(intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)));
    }
}

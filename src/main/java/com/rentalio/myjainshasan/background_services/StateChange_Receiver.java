/*
 * Broadcast receiver whose onReceive ignores every broadcast it gets and does no work.
 */
package com.rentalio.myjainshasan.background_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StateChange_Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

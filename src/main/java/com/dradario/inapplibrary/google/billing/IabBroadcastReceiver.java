/*
 * Broadcast receiver whose onReceive ignores every intent it receives.
 */
package com.dradario.inapplibrary.google.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}

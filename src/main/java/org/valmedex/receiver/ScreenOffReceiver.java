/*
 * Receives broadcasts and compares the action with the screen-off action, but the result is
 * discarded, so receiving one has no effect.
 */
package org.valmedex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 系统广播接收：检查ACTION_SCREEN_OFF，目前不做处理
public class ScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction().equals(Intent.ACTION_SCREEN_OFF);
    }
}

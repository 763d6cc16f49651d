package com.symbol.mxmf.csp.wirelessmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver does nothing when it receives a broadcast.
 */
public class StartWirelessMgrCSPService extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}

/*
 * Starts MxWirelessMgrCSPService for any broadcast this receiver gets, since onReceive never reads
 * the intent's action or extras.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts MxWirelessMgrCSPService when it receives its broadcast (BOOT_COMPLETED).
 */
public class StartWirelessMgrCSPService extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, MxWirelessMgrCSPService.class));
	}
}

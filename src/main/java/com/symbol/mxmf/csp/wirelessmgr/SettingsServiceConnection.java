/*
 * Keeps the owning MxWirelessMgrCSPService's mSettingsService field in step with the binding. On
 * connect the binder is wrapped through SettingsServiceStub.asInterface and stored; on disconnect
 * the field is set back to null.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.symbol.osx.proxyframework.SettingsServiceStub;

class SettingsServiceConnection implements ServiceConnection {
	final MxWirelessMgrCSPService service;

	SettingsServiceConnection(MxWirelessMgrCSPService service) {
		this.service = service;   
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder iservice) {
		service.mSettingsService = SettingsServiceStub.asInterface(iservice);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		service.mSettingsService = null;
	}
}

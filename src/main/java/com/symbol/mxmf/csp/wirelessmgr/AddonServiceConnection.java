/*
 * Mirrors the addon binding into the owning service's mAddonService field, so null checks on that
 * field show whether the addon service is connected.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.symbol.osx.mxaddonservice.MxAddonServiceManagerStub;

class AddonServiceConnection implements ServiceConnection {
    final MxWirelessMgrCSPService service;

    AddonServiceConnection(MxWirelessMgrCSPService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder localBinder) {
        // asInterface wraps the binder as the IMxAddonServiceManager that WWAN queries and sets
        // call.
        service.mAddonService = MxAddonServiceManagerStub.asInterface(localBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service.mAddonService = null;
    }

}

/*
 * Mirrors the Bluetooth binding into the owning service's mBluetoothService field; waitForServices
 * polls that field, and setParam refuses every parameter while it is null.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.symbol.osx.proxyframework.BluetoothModeChangeServiceStub;

class BluetoothServiceConnection implements ServiceConnection {
    final MxWirelessMgrCSPService service;

    BluetoothServiceConnection(MxWirelessMgrCSPService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder localBinder) {
        service.mBluetoothService = BluetoothModeChangeServiceStub.asInterface(localBinder);

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Null here makes later Bluetooth sets and queries report Binding Error, and makes
        // unbindServices skip this connection.
        service.mBluetoothService = null;
    }
}

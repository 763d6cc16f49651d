package com.symbol.osx.proxyframework;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the device's Bluetooth mode service stub: a local binder for the interface.
 */
public abstract class BluetoothModeChangeServiceStub extends Binder implements IBluetoothModeChangeService {
    private static final String DESCRIPTOR = IBluetoothModeChangeService.class.getName();

    public BluetoothModeChangeServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IBluetoothModeChangeService asInterface(IBinder binder) {
        return binder == null ? null : (IBluetoothModeChangeService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

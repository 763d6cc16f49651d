package com.symbol.osx.mxaddonservice;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the device's add-on service stub: a local binder for the interface.
 */
public abstract class MxAddonServiceManagerStub extends Binder implements IMxAddonServiceManager {
    private static final String DESCRIPTOR = IMxAddonServiceManager.class.getName();

    public MxAddonServiceManagerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IMxAddonServiceManager asInterface(IBinder binder) {
        return binder == null ? null : (IMxAddonServiceManager) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

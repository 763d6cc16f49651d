package com.symbol.osx.proxyframework;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the device's settings service stub: a local binder for the interface.
 */
public abstract class SettingsServiceStub extends Binder implements ISettingsService {
    private static final String DESCRIPTOR = ISettingsService.class.getName();

    public SettingsServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ISettingsService asInterface(IBinder binder) {
        return binder == null ? null : (ISettingsService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

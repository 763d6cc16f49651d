package com.symbol.osx.proxyframework;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the device's settings service interface: reads and switches a location provider.
 */
public interface ISettingsService extends IInterface {

    boolean isLocationProviderEnabled(String provider) throws RemoteException;

    boolean setLocationProviderEnabled(String provider, boolean enabled) throws RemoteException;
}

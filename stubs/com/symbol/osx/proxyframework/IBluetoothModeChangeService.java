package com.symbol.osx.proxyframework;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the device's Bluetooth mode service interface. getBluetoothStatus tells whether
 * Bluetooth is allowed; setBluetoothMode allows or forbids it and tells whether that worked.
 */
public interface IBluetoothModeChangeService extends IInterface {

    boolean getBluetoothStatus() throws RemoteException;

    boolean setBluetoothMode(boolean enabled) throws RemoteException;
}

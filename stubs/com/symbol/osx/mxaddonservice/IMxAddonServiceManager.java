package com.symbol.osx.mxaddonservice;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the device's add-on service interface: reads and switches the WWAN radio.
 */
public interface IMxAddonServiceManager extends IInterface {

    boolean getWWANStatus() throws RemoteException;

    boolean setWWANStatus(boolean enabled) throws RemoteException;
}

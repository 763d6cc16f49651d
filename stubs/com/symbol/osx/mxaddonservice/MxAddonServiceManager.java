package com.symbol.osx.mxaddonservice;

/**
 * Plain stand-in for the device's add-on service: it keeps whether the WWAN radio is on.
 */
public class MxAddonServiceManager extends MxAddonServiceManagerStub {
    private boolean wwanEnabled;

    @Override
    public boolean getWWANStatus() {
        return wwanEnabled;
    }

    @Override
    public boolean setWWANStatus(boolean enabled) {
        wwanEnabled = enabled;
        return true;
    }
}

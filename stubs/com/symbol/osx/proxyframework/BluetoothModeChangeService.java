package com.symbol.osx.proxyframework;

/**
 * Plain stand-in for the device's Bluetooth mode service: it keeps whether Bluetooth is allowed.
 */
public class BluetoothModeChangeService extends BluetoothModeChangeServiceStub {
    private boolean allowed;

    public BluetoothModeChangeService(boolean allowed) {
        this.allowed = allowed;
    }

    @Override
    public boolean getBluetoothStatus() {
        return allowed;
    }

    @Override
    public boolean setBluetoothMode(boolean enabled) {
        allowed = enabled;
        return true;
    }
}

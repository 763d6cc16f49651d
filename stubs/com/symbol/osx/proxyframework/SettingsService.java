package com.symbol.osx.proxyframework;

import java.util.HashSet;
import java.util.Set;

/**
 * Plain stand-in for the device's settings service: it keeps which location providers are on.
 */
public class SettingsService extends SettingsServiceStub {
    private final Set<String> enabledProviders = new HashSet<String>();

    @Override
    public boolean isLocationProviderEnabled(String provider) {
        return enabledProviders.contains(provider);
    }

    @Override
    public boolean setLocationProviderEnabled(String provider, boolean enabled) {
        if (enabled)
            enabledProviders.add(provider);
        else
            enabledProviders.remove(provider);
        return true;
    }
}

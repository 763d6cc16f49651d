package com.symbol.mxmf.csp.wirelessmgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.symbol.mxmf.CspServiceBinder;
import com.symbol.osx.mxaddonservice.MxAddonServiceManager;
import com.symbol.osx.proxyframework.BluetoothModeChangeService;
import com.symbol.osx.proxyframework.IBluetoothModeChangeService;
import com.symbol.osx.proxyframework.ISettingsService;
import com.symbol.osx.proxyframework.SettingsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The host's part, run inside a Robolectric test: the device (NFC, GPS and telephony, with the
 * stand-in device services from stubs/: Bluetooth allowed, GPS and WWAN off) and the MX framework,
 * which binds MxWirelessMgrCSPService and calls process on its binder.
 */
class MxFrameworkHost {
    final Application application = RuntimeEnvironment.getApplication();
    final BluetoothModeChangeService bluetoothService = new BluetoothModeChangeService(true);
    final SettingsService settingsService = new SettingsService();
    final MxAddonServiceManager addonService = new MxAddonServiceManager();
    final CspServiceBinder binder;

    MxFrameworkHost() {
        this(true, true);
    }

    /**
     * A device service left unbound answers its bind with a null binder.
     */
    MxFrameworkHost(boolean bindBluetoothAndSettings, boolean bindAddon) {
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        packageManager.setNameForUid(Binder.getCallingUid(), "com.symbol.mxmf");
        packageManager.setSystemFeature(PackageManager.FEATURE_NFC, true);
        packageManager.setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        packageManager.setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        if (bindBluetoothAndSettings) {
            register(IBluetoothModeChangeService.class.getName(), IBluetoothModeChangeService.class.getPackage().getName(), bluetoothService);
            register(ISettingsService.class.getName(), ISettingsService.class.getPackage().getName(), settingsService);
        }
        if (bindAddon)
            register("com.symbol.osx.proxyframework.IMxAddonServiceManager", "com.symbol.osx.proxyframework", addonService);
        binder = (CspServiceBinder) Robolectric.buildService(MxWirelessMgrCSPService.class).create().get().onBind(new Intent());
    }

    void register(String action, String packageName, IBinder service) {
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(packageName), new ComponentName(packageName, action), service);
    }

    /**
     * Calls process on a worker thread, as a binder thread would, and idles the main looper while
     * that thread waits, so that the service connections arrive. The service doesn't wait for the
     * add-on service, so idling between its binds would leave that one unconnected.
     */
    String process(String request) throws Exception {
        return onBinderThread(() -> binder.process(request));
    }

    String onBinderThread(Callable<String> binderCall) throws Exception {
        FutureTask<String> call = new FutureTask<String>(binderCall);
        Thread binderThread = new Thread(call);
        binderThread.start();
        while (!call.isDone()) {
            if (binderThread.getState() == Thread.State.TIMED_WAITING || binderThread.getState() == Thread.State.WAITING)
                shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return call.get();
    }
}

/*
 * Carries out WirelessMgr requests for the binder. processXml binds three helper services, waits
 * for the Bluetooth and settings ones, then builds a fresh WirelessMgrCharacteristic over
 * whichever interfaces are bound. The three connection objects write the interface fields from
 * binder callbacks while processXml polls them, and processXml is synchronized so requests run one
 * at a time. Each return in processXml unbinds first. isCallerAuthorized and isVersionSupported
 * are the checks the binder runs before handing a request over.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;

import com.symbol.mxmf.CspServiceBinder;
import com.symbol.osx.mxaddonservice.IMxAddonServiceManager;
import com.symbol.osx.proxyframework.IBluetoothModeChangeService;
import com.symbol.osx.proxyframework.ISettingsService;
import com.symbol.xml.XmlDocument;
import com.symbol.xml.XmlHelper;

public class MxWirelessMgrCSPService extends Service {

    private final CspServiceBinder binder = new MxWirelessMgrBinder(this);
    /**
     * Written only by the connection callbacks; null means not connected, which setParam,
     * queryParam and unbindServices test before using a service.
     */
    ISettingsService mSettingsService;
    IBluetoothModeChangeService mBluetoothService;
    IMxAddonServiceManager mAddonService;
    private ServiceConnection mBluetoothConnection = new BluetoothServiceConnection(this);
    private ServiceConnection mSettingsConnection = new SettingsServiceConnection(this);
    private ServiceConnection mAddonConnection = new AddonServiceConnection(this);
    private WirelessMgrCharacteristic oCharacteristic;

    /**
     * Handles one request end to end: binds the helper services, applies every set parameter in
     * document order, then answers every query parameter. The result is XML: the input with the
     * query answers, and with error entries added for each set that fails.
     */
    synchronized String processXml(String inputXml) {
        bindServices();
        // Processing goes on whatever the wait returns; a service still missing shows up later as
        // a Binding Error from setParam or queryParam.
        waitForServices();
        String outputXml = inputXml;
        XmlDocument xmlDocument = new XmlDocument(inputXml);
        String[] validComponents = XmlHelper.getCharacteristicTypes(xmlDocument);
        // A new characteristic per request, so state such as the Bluetooth wait limit lasts only
        // for this request.
        oCharacteristic = new WirelessMgrCharacteristic(this, mBluetoothService, mSettingsService, mAddonService);
        int i;
        // Only the first characteristic type is examined; if it is not WirelessMgr, no parameter
        // is set or queried.
        if ((validComponents[0]).trim().equalsIgnoreCase("WirelessMgr")) {
            //set
            String[] paramNames = XmlHelper.getSetParmNames(xmlDocument, "WirelessMgr");
            for (i = 0; i < paramNames.length; i++) {
                try {
                    String paramName = paramNames[i];
                    paramName = paramName.trim();
                    // The value is looked up with the untrimmed name, while setParam gets the
                    // trimmed one.
                    String paramValue = XmlHelper.getParmValue(xmlDocument, "WirelessMgr", paramNames[i]);
                    paramValue = paramValue.trim();
                    int parameterStatus = oCharacteristic.setParam(paramName, paramValue, xmlDocument);
                    // STATUS_OK keeps the answer as it is. STATUS_FAILED swaps the working
                    // document for the one carrying the error, so later errors and query results
                    // build on it. STATUS_ERROR ends the request with that error document.
                    if (WirelessMgrCharacteristic.STATUS_FAILED == parameterStatus) {
                        outputXml = oCharacteristic.getResult();
                        xmlDocument = new XmlDocument(outputXml);
                    } else if (WirelessMgrCharacteristic.STATUS_ERROR == parameterStatus) {
                        outputXml = oCharacteristic.getResult();
                        unbindServices();
                        return outputXml;
                    }

                } catch (Exception e) {
                    // Any exception out of setParam, such as a RemoteException from the
                    // BLUETOOTHSTATE or GPSSTATE branches, ends the request with its message as
                    // the parameter error; sets already applied are not undone.
                    xmlDocument = XmlHelper.addCharacteristicError(xmlDocument, "WirelessMgr", "exception");
                    outputXml = XmlHelper.addParmError(xmlDocument, "WirelessMgr", paramNames[i], paramNames[i], e.getMessage());
                    unbindServices();
                    return outputXml;
                }
            }
            //get
            String[] oGetParamNameArr = XmlHelper.getQueryParmNames(xmlDocument, "WirelessMgr");
            // Query names come from xmlDocument, which may by now carry errors from FAILED sets,
            // so those errors stay in the output; oGetParamValueArr[i] holds the answer for
            // oGetParamNameArr[i].
            String[] oGetParamValueArr = new String[oGetParamNameArr.length];
            if (oGetParamNameArr != null) {
                for (i = 0; i < oGetParamNameArr.length; i++) {
                    try {
                        int oParamStatus = oCharacteristic.queryParam(oGetParamNameArr[i].trim(), xmlDocument);
                        // An unknown name or a missing binding returns the error document at once,
                        // so answers gathered for earlier names are dropped.
                        if (WirelessMgrCharacteristic.STATUS_ERROR == oParamStatus) {
                            outputXml = oCharacteristic.getResult();
                            unbindServices();
                            return outputXml;
                        }
                        oGetParamValueArr[i] = oCharacteristic.getResult();
                    } catch (PackageManager.NameNotFoundException e) {
                        // Only the VERSION lookup throws this; that name gets an error, its answer
                        // slot stays null, and the loop goes on.
                        xmlDocument = XmlHelper.addCharacteristicError(xmlDocument, "WirelessMgr", "exception");
                        outputXml = XmlHelper.addParmError(xmlDocument, "WirelessMgr", oGetParamNameArr[i], oGetParamNameArr[i], "exception");
                        xmlDocument = new XmlDocument(outputXml);
                    }
                }
                if (oGetParamValueArr.length > 0) {
                    outputXml = XmlHelper.setQueryResults(xmlDocument, oGetParamNameArr, oGetParamValueArr);
                }
            }

        } else {
            // Example: a document whose first characteristic is another type gets an unsupported
            // error on that type plus a parameter error named after it.
            String oErrorType = "unsupported";
            xmlDocument = XmlHelper.addCharacteristicError(xmlDocument, validComponents[0], oErrorType);
            outputXml = XmlHelper.addParmError(xmlDocument, "WirelessMgr", validComponents[0], validComponents[0], oErrorType);
        }
        unbindServices();
        return outputXml;
    }

    boolean isVersionSupported(XmlDocument xmlDocument) {
        String strVersion = XmlHelper.getCharacteristicVersion(xmlDocument, "WirelessMgr");
        // A request with no version is accepted. Otherwise any version up to 6.1 passes: "6.0"
        // passes and "6.2" does not. A non-numeric version is not supported.
        if (strVersion == null) return true;
        Float fVersion;
        try {
            fVersion = Float.valueOf(strVersion);
        } catch (NumberFormatException e) {
            return false;
        }
        // Compared as floats, so "6.10" equals 6.1 and passes.
        if (fVersion <= Float.valueOf("6.1")) return true;
        return false;
    }

    /**
     * Binder.getCallingUid identifies the caller only while an incoming binder call is being
     * handled, as in process. The check passes only when that UID's package name equals
     * com.symbol.mxmf, ignoring case.
     */
    final boolean isCallerAuthorized() {
        final int callingUid = Binder.getCallingUid();
        final PackageManager pm = this.getPackageManager();
        final String callingPackageName = pm.getNameForUid(callingUid);
        return callingPackageName.equalsIgnoreCase("com.symbol.mxmf");
    }

    /**
     * Binds by action and package; the services connect later through the callbacks, hence the
     * wait in processXml. Returns true only when all three bindService calls returned true; a
     * SecurityException skips the binds after it and returns the value gathered so far.
     */
    private boolean bindServices() {
        boolean binds = false;
        try {
            Intent i = new Intent(IBluetoothModeChangeService.class.getName());
            i.setPackage(IBluetoothModeChangeService.class.getPackage().getName());
            binds = bindService(i, mBluetoothConnection, Context.BIND_AUTO_CREATE);

            Intent ii = new Intent(ISettingsService.class.getName());
            ii.setPackage(ISettingsService.class.getPackage().getName());
            binds &= bindService(ii, mSettingsConnection, Context.BIND_AUTO_CREATE);

            Intent iii = new Intent("com.symbol.osx.proxyframework.IMxAddonServiceManager");
            iii.setPackage("com.symbol.osx.proxyframework");
            binds &= bindService(iii, mAddonConnection, Context.BIND_AUTO_CREATE);

        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        return binds;
    }

    /**
     * Unbinds only connections whose interface field is set, that is, whose connected callback has
     * run without a disconnect since.
     */
    private void unbindServices() {
        if (mBluetoothService != null)
            unbindService(mBluetoothConnection);
        if (mSettingsService != null)
            unbindService(mSettingsConnection);
        if (mAddonService != null)
            unbindService(mAddonConnection);

    }


    // Polls up to 100 times, 30 ms apart, until the Bluetooth and settings services are connected
    public boolean waitForServices() {

        // 100 polls of 30 ms make a limit of about 3 seconds. The addon service is not waited for
        // and may still be null afterwards.
        int maxSeconds = 100;
        int counter = 0;
        long sleepTime = 30;
        boolean status = false;

        while ((mBluetoothService == null || mSettingsService == null) && (counter < maxSeconds)) {
            try {
                Thread.sleep(sleepTime);
                counter++;

            } catch (InterruptedException e) {
            }
        }

        if (mBluetoothService != null && mSettingsService != null)
            status = true;

        return status;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

}

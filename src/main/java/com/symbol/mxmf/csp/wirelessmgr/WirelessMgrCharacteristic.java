/*
 * Applies and reads single WirelessMgr parameters for processXml: Bluetooth status and radio, NFC,
 * GPS provider, WWAN, location mode, and a wait limit for enabling the radio. The constructor
 * fills the accepted name lists, and a name's position in its list chooses the switch case in
 * setParam or queryParam. Each call sets status and leaves resultMessage for getResult. That is a
 * query answer or ERR_SUCCESS on success, or an error document that setError builds from the
 * request document. The work goes through the Bluetooth, settings and addon service interfaces,
 * the Bluetooth and NFC adapters, WirelessMgrHelper and Settings.Secure.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.symbol.osx.mxaddonservice.IMxAddonServiceManager;
import com.symbol.osx.proxyframework.IBluetoothModeChangeService;
import com.symbol.osx.proxyframework.ISettingsService;
import com.symbol.xml.XmlDocument;
import com.symbol.xml.XmlHelper;

public class WirelessMgrCharacteristic extends WirelessMgrCharacteristicBase {

    /**
     * setParam can return all three statuses; queryParam returns only OK or ERROR.
     */
    public static int STATUS_OK = 0;
    public static int STATUS_ERROR = -1;
    public static int STATUS_FAILED = 1;
    /**
     * Default adapter, read once in the constructor; BLUETOOTHSTATE reads and toggles the radio
     * through it, while BLUETOOTH goes through mBluetoothService.
     */
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Status of the latest call; setParam and queryParam each set it on every path before
     * returning.
     */
    private int status = STATUS_OK;
    private Context mContext;
    private IBluetoothModeChangeService mBluetoothService;
    private ISettingsService mSettingsService;
    private IMxAddonServiceManager mAddonService;
    /**
     * Order matters: indexOf on this list is the case number in setParam, so BLUETOOTH is 0,
     * WWANSTATE 4, MAXWAITFORBLUETOOTHSTATEENABLE 6 and GPSLOCATIONMODE 10.
     */
    private String[] setAttributes = {"BLUETOOTH", "BLUETOOTHSTATE", "NFCSTATE", "GPSSTATE", "WWANSTATE",
            "MAXWAITFORBLUETOOTHENABLE", "MAXWAITFORBLUETOOTHSTATEENABLE", "MAXWAITFORNFCSTATEENABLE",
            "MAXWAITFORGPSSTATEENABLE", "MAXWAITFORWWANSTATEENABLE", "GPSLOCATIONMODE"};
    /**
     * Same rule for queryParam, from VERSION at 0 to GPSLOCATIONMODE at 6. Lookups upper-case the
     * name first, so bluetoothState matches.
     */
    private String[] queryAttributes = {"VERSION", "BLUETOOTH", "BLUETOOTHSTATE", "NFCSTATE", "GPSSTATE", "WWANSTATE",
            "GPSLOCATIONMODE"};
    /**
     * Upper bound in seconds for the BLUETOOTHSTATE enable wait; 0 keeps the 30-second default.
     * MAXWAITFORBLUETOOTHSTATEENABLE sets it, and it lives only as long as this object, which
     * processXml makes per request. So that parameter must come before BLUETOOTHSTATE in the same
     * request to count.
     */
    private int maxBluetoothWaitSeconds = 0;

    public WirelessMgrCharacteristic(Context context, IBluetoothModeChangeService bt,
                                     ISettingsService st,
                                     IMxAddonServiceManager ad) {
        super();
        // The lists must be filled here, before any call, since contains and indexOf drive both
        // validation and dispatch.
        addSetParams(setAttributes);
        addQueryParams(queryAttributes);

        mContext = context;
        mBluetoothService = bt;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mSettingsService = st;
        mAddonService = ad;
    }

    /**
     * Adds an errorType characteristic error and a parameter error carrying paramName, paramValue
     * and errorMsg to the request document. It keeps the XML in resultMessage, which processXml
     * reads through getResult. Queries pass the name as the value too.
     */
    private void setError(String paramName, String paramValue, XmlDocument inputXmlDocument, String errorType, String errorMsg) {
        inputXmlDocument = XmlHelper.addCharacteristicError(inputXmlDocument, "WirelessMgr", errorType);
        resultMessage = XmlHelper.addParmError(inputXmlDocument, "WirelessMgr", paramName, paramValue, errorMsg);
    }

    /**
     * Answers one query; processXml stores getResult in that name's answer slot only when the
     * status is OK.
     */
    @Override
    public int queryParam(String in_strParamName, XmlDocument in_oXMLParm) throws PackageManager.NameNotFoundException {
        // Reset first so an answer or error from an earlier call cannot leak into this one.
        resultMessage = "ERR_SUCCESS";
        status = STATUS_OK;

        // An unsupported query name is ERROR, so one bad name ends the whole request in
        // processXml.
        if (queryParams.contains(in_strParamName.toUpperCase()) != true) {
            status = STATUS_ERROR;
            setError(in_strParamName, in_strParamName, in_oXMLParm, "unsupported", "Param query is not supported");
            return status;
        }
        switch (queryParams.indexOf(in_strParamName.toUpperCase())) {

            case 0: //VERSION
                // Answers with this package's versionName; a NameNotFoundException is passed up to
                // processXml.
                resultMessage = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                status = STATUS_OK;
                break;
            case 1: //BLUETOOTH
                // A missing binding here is ERROR and ends the request; the GPSSTATE and WWANSTATE
                // queries do the same.
                if (mBluetoothService == null) {
                    status = STATUS_ERROR;
                    setError(in_strParamName, in_strParamName, in_oXMLParm, "exception", "Binding Error");
                    return status;
                }
                try {
                    // 1 when the Bluetooth service reports its status true, 2 otherwise; setParam
                    // refuses BLUETOOTHSTATE changes while it is false.
                    resultMessage = ((mBluetoothService.getBluetoothStatus()) ? "1" : "2");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    status = STATUS_ERROR;
                    setError(in_strParamName, in_strParamName, in_oXMLParm, "exception", "Exception: RemoteException");
                    return status;
                }
                status = STATUS_OK;
                break;
            case 2: //BLUETOOTHSTATE
                // Reads the radio straight from the adapter, with no service binding needed.
                resultMessage = ((mBluetoothAdapter.isEnabled()) ? "1" : "2");
                status = STATUS_OK;
                break;
            case 3: //NFCSTATE
                // Without NFC the answer is a text message with status OK, so it shows as the
                // query result rather than as an error; GPSSTATE, WWANSTATE and GPSLOCATIONMODE do
                // the same.
                if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
                    NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mContext);
                    resultMessage = (adapter.isEnabled() ? "1" : "2");
                } else
                    resultMessage = "NFC not supported by device";
                status = STATUS_OK;
                break;
            case 4: //GPSSTATE
                if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                    // The binding is checked only on a device with GPS; without GPS the text
                    // answer needs no service.
                    if (mSettingsService == null) {
                        status = STATUS_ERROR;
                        setError(in_strParamName, in_strParamName, in_oXMLParm, "exception", "Binding Error");
                        return status;
                    }
                    try {
                        resultMessage = (mSettingsService.isLocationProviderEnabled(LocationManager.GPS_PROVIDER) ? "1" : "2");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        status = STATUS_ERROR;
                        setError(in_strParamName, in_strParamName, in_oXMLParm, "exception", "Exception: RemoteException");
                        return status;
                    }
                } else
                    resultMessage = "GPS not supported by device";
                status = STATUS_OK;
                break;
            case 5: //WWANSTATE
                if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    // From KitKat on, the addon service is asked; earlier releases get a text
                    // answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (mAddonService == null) {
                            status = STATUS_ERROR;
                            setError(in_strParamName, in_strParamName, in_oXMLParm, "exception", "Binding Error");
                            return status;
                        }
                        try {
                            resultMessage = ((mAddonService.getWWANStatus()) ? "1" : "2");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            status = STATUS_ERROR;
                            setError(in_strParamName, in_strParamName, in_oXMLParm, "exception", "Exception: RemoteException");
                            return status;
                        }
                    } else
                        resultMessage = "WWAN query not supported";
                } else
                    resultMessage = "WWAN not supported by device";
                status = STATUS_OK;
                break;
            case 6: //GPSLOCATIONMODE
                if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                    String tmp;
                    try {

                        // LOCATION_MODE maps to 1 high accuracy, 2 battery saving, 3 sensors only.
                        // Any other mode, such as LOCATION_MODE_OFF, or a missing setting leaves
                        // ERR_SUCCESS from the reset as the answer.
                        tmp = Integer.toString(Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE));
                        Log.e("WirelessMgrCharacteristic", "tmp value =" + tmp);
                        if (Integer.parseInt(tmp) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
                            resultMessage = "1";
                        if (Integer.parseInt(tmp) == Settings.Secure.LOCATION_MODE_BATTERY_SAVING)
                            resultMessage = "2";
                        if (Integer.parseInt(tmp) == Settings.Secure.LOCATION_MODE_SENSORS_ONLY)
                            resultMessage = "3";
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                } else
                    resultMessage = "GPS not supported by device";
                status = STATUS_OK;
                break;

            default:
                status = STATUS_ERROR;
                setError(in_strParamName, in_strParamName, in_oXMLParm, "invalid", "Wrong value of param - query");
        }
        return status;
    }

    /**
     * Applies one set parameter; the request document is used only to build error XML.
     */
    @Override
    public int setParam(String in_strParamName, String in_strParamValue, XmlDocument in_oXMLParm) throws RemoteException {
        // Unknown names and null or empty values are ERROR, which ends the whole request.
        if (!setParams.contains(in_strParamName.toUpperCase())) {
            status = STATUS_ERROR;
            setError(in_strParamName, in_strParamValue, in_oXMLParm, "unknown", "Param type is not supported");
            return status;
        }
        if ((in_strParamValue == null) || (in_strParamValue.isEmpty())) {
            status = STATUS_ERROR;
            setError(in_strParamName, in_strParamValue, in_oXMLParm, "invalid", "Param value is null");
            return status;
        }
        status = STATUS_OK;
        // Reset after validation so a success reports ERR_SUCCESS, not the previous call's result.
        resultMessage = "ERR_SUCCESS";

        // Both bindings are required for every parameter, even NFCSTATE, GPSLOCATIONMODE or the
        // wait limit, which use neither service.
        if (mBluetoothService == null || mSettingsService == null) {
            status = STATUS_ERROR;
            setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Binding Error: mBluetoothService=" + mBluetoothService + ", mSettingsService=" + mSettingsService);
            return status;
        }
        switch (setParams.indexOf(in_strParamName.toUpperCase())) {

            case 0: //BLUETOOTH
                try {
                    if ((in_strParamValue.equalsIgnoreCase("0"))) // 0: no action
                    {

                    } else if (in_strParamValue.equalsIgnoreCase("1")) // 1: enable
                    {
                        // Short-circuit: setBluetoothMode(true) runs only when the status is
                        // false, and only its false return fails; asking to enable an already true
                        // status succeeds without a call.
                        if (((mBluetoothService.getBluetoothStatus()) != true) && (mBluetoothService.setBluetoothMode(true) != true)) {
                            status = STATUS_FAILED;
                            setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to enable bluetooth");
                        }
                    } else if (in_strParamValue.equalsIgnoreCase("2")) // 2: disable
                    {

                        // Disabling a status that is already false succeeds with no call.
                        if ((mBluetoothService.getBluetoothStatus()) == true) {
                            if (mBluetoothService.setBluetoothMode(false) != true) {
                                status = STATUS_FAILED;
                                setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to disable bluetooth");
                            }
                        }
                    } else {
                        // A value other than 0, 1 or 2 fails only this parameter, and later
                        // parameters still run; the other on/off cases below treat such values the
                        // same way.
                        status = STATUS_FAILED;
                        setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "unsupported");
                    }
                } catch (Exception e) {
                    // Any exception, RemoteException included, becomes FAILED naming its class,
                    // for example "Exception: RemoteException", so the request goes on.
                    e.printStackTrace();
                    status = STATUS_FAILED;
                    setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Exception: " + e.getClass().getSimpleName());
                }
                break;

            // Not inside a try: a RemoteException from getBluetoothStatus leaves setParam, and
            // processXml ends the request with it.
            case 1: //BLUETOOTHSTATE
                if ((in_strParamValue.equalsIgnoreCase("0"))) // 0: no action
                {

                } else if (in_strParamValue.equalsIgnoreCase("1")) // 1: enable
                {

                    // Both enabling and disabling the radio need the BLUETOOTH status to be true;
                    // otherwise the parameter fails as disabled by admin.
                    if ((mBluetoothService.getBluetoothStatus()) == true) {
                        // An adapter that is already on succeeds without waiting.
                        if (!mBluetoothAdapter.isEnabled()) {
                            if (true == mBluetoothAdapter.enable()) {
                                int count = 0;
                                int maxSeconds = 30; // Seconds wait max
                                // Only a limit from 1 to 29 replaces the default: 10 waits at most
                                // 10 seconds, while 0, -5 or 45 keep 30.
                                if (maxBluetoothWaitSeconds > 0 && maxBluetoothWaitSeconds < maxSeconds)
                                    maxSeconds = maxBluetoothWaitSeconds;
                                int sleepDurationMilli = 1000; // 1000 = 1 seconds
                                boolean isEnabled;
                                // The adapter is read in the condition, so isEnabled holds the
                                // last reading, and after the final sleep one more read happens
                                // before the loop ends. Example: radio seen on at the fourth read
                                // gives count 3 and success.
                                while ((isEnabled = mBluetoothAdapter.isEnabled()) != true && count < maxSeconds) {
                                    try {
                                        Thread.sleep(sleepDurationMilli);
                                    } catch (Exception e) {
                                    }
                                    count++;
                                }
                                // A radio not seen on within the limit is FAILED, not ERROR, so
                                // later parameters still run.
                                if (!isEnabled) {
                                    Log.i("WirelessMgrCharacteristic", "handleParameter: BLUETOOTHSTATE is Bluetooth enabled and ready for use? " + isEnabled + ", seconds waited: " + count);
                                    setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Have NOT seen Bluetooth enabled yet, after maximum seconds waited: " + maxSeconds);
                                    status = STATUS_FAILED;
                                } else {
                                    Log.i("WirelessMgrCharacteristic", "handleParameter: BLUETOOTHSTATE wait Bluetooth is currently enabled and ready for use: " + isEnabled + ", seconds waited: " + count);
                                }
                            } else {
                                // enable() returning false gets the same message as a false
                                // BLUETOOTH status.
                                status = STATUS_FAILED;
                                setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to Turn On. Bluetooth is disabled by admin");
                            }
                        }
                    } else {
                        status = STATUS_FAILED;
                        setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to Turn On. Bluetooth is disabled by admin");
                    }

                } else if (in_strParamValue.equalsIgnoreCase("2")) // 2: disable
                {
                    if ((mBluetoothService.getBluetoothStatus()) == true) {
                        // Only an enabled radio is turned off; disable() returning false is
                        // FAILED.
                        if ((mBluetoothAdapter.isEnabled())) {
                            if (!mBluetoothAdapter.disable()) {
                                status = STATUS_FAILED;
                                setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to Turn Off. Bluetooth is disabled by admin");
                            }
                        }
                    } else {
                        status = STATUS_FAILED;
                        setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to Turn Off. Bluetooth is disabled by admin");
                    }
                } else {
                    status = STATUS_FAILED;
                    setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "unsupported");
                }
                break;

            case 2: //NFCSTATE
                // The device feature is checked before the value, so without NFC every value, 0
                // included, is FAILED.
                if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
                    NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mContext);
                    // State is read from NfcAdapter but changed through WirelessMgrHelper.
                    WirelessMgrHelper nfcWwanController = new WirelessMgrHelper(mContext);
                    if (in_strParamValue.equalsIgnoreCase("0")) // 0: no action
                    {

                    } else if (in_strParamValue.equalsIgnoreCase("1")) // 1: enable
                    {
                        // As with BLUETOOTH, the helper runs only when NFC is off, and only its
                        // false return fails.
                        if (((adapter.isEnabled()) != true) && (nfcWwanController.enableNfcState() != true)) {
                            status = STATUS_FAILED;
                            setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to enable Nfc");
                        }
                    } else if (in_strParamValue.equalsIgnoreCase("2")) // 2: disable
                    {
                        // Disabling NFC that is already off succeeds with no call.
                        if ((adapter.isEnabled()) == true) {
                            if (nfcWwanController.disableNfcState() != true) {
                                status = STATUS_FAILED;
                                setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to disable Nfc");
                            }
                        }
                    } else {
                        status = STATUS_FAILED;
                        setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "unsupported");
                    }
                } else {
                    status = STATUS_FAILED;
                    setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "NFC is not supported by device");
                }
                break;

            case 3: //GPSSTATE
                // As with NFC, a device without GPS fails every value, 0 included.
                if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                    if (in_strParamValue.equalsIgnoreCase("0")) // 0: no action
                    {

                    } else if (in_strParamValue.equalsIgnoreCase("1")) // 1: enable
                    {
                        // Not inside a try: a RemoteException from the settings service leaves
                        // setParam, and processXml ends the request.
                        mSettingsService.setLocationProviderEnabled(LocationManager.GPS_PROVIDER, true);
                    } else if (in_strParamValue.equalsIgnoreCase("2")) // 2: disable
                    {
                        mSettingsService.setLocationProviderEnabled(LocationManager.GPS_PROVIDER, false);
                    } else {
                        status = STATUS_FAILED;
                        setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "unsupported");
                    }
                } else {
                    status = STATUS_FAILED;
                    setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "GPS is not supported by device");
                }
                break;

            case 4: //WWANSTATE
                try {
                    // KitKat and later go through the addon service. Earlier releases use
                    // WirelessMgrHelper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Here a missing addon binding is ERROR and ends the request, unlike a bad
                        // value, which is FAILED.
                        if (mAddonService != null) {
                            if (in_strParamValue.equals("0")) // 0: no action
                            {

                            } else if (in_strParamValue.equals("1")) // 1: enable
                            {
                                // Same short-circuit as BLUETOOTH: setWWANStatus(true) runs only
                                // when WWAN is off.
                                if (((mAddonService.getWWANStatus()) != true) && (mAddonService.setWWANStatus(true) != true)) {
                                    status = STATUS_FAILED;
                                    setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to Turn On WWAN");
                                }
                            } else if (in_strParamValue.equals("2")) // 2: disable
                            {
                                // Disabling WWAN that is already off succeeds with no call.
                                if ((mAddonService.getWWANStatus()) == true) {
                                    if (mAddonService.setWWANStatus(false) != true) {
                                        status = STATUS_FAILED;
                                        setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to Turn Off WWAN");
                                    }
                                }
                            } else {
                                status = STATUS_FAILED;
                                setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "unsupported");
                            }
                        } else {
                            status = STATUS_ERROR;
                            setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Binding Error");

                        }
                    } else {
                        Log.i("WirelessMgrCharacteristic", "Reflection API call for WWAN");
                        if (in_strParamValue.equals("0")) // 0: no action
                        {

                        } else if (in_strParamValue.equals("1")) // 1: enable
                        {
                            // Before KitKat the state is set without being read first, so 1 on an
                            // enabled radio still calls setWWANState(true).
                            WirelessMgrHelper nfcWwanController = new WirelessMgrHelper(mContext);
                            if (nfcWwanController.setWWANState(true) != true) {
                                status = STATUS_FAILED;
                                setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to Turn On WWAN");
                            }
                        } else if (in_strParamValue.equals("2")) // 2: disable
                        {

                            WirelessMgrHelper oTCPController = new WirelessMgrHelper(mContext);
                            if (oTCPController.setWWANState(false) != true) {
                                status = STATUS_FAILED;
                                setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to Turn Off WWAN");
                            }

                        } else {
                            status = STATUS_FAILED;
                            setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "unsupported");
                        }
                    }
                } catch (Exception e) {
                    // Any exception in either branch, RemoteException included, becomes FAILED
                    // with a not-supported message instead of the exception's own.
                    status = STATUS_FAILED;
                    setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "WWAN not supported for this device");
                }
                break;
            case 6: //MAXWAITFORBLUETOOTHSTATEENABLE
                try {
                    // Kept for a later BLUETOOTHSTATE in this request; for example, 10 caps that
                    // wait at 10 seconds. A non-number such as "abc" is FAILED and leaves the
                    // earlier limit in place.
                    maxBluetoothWaitSeconds = Integer.parseInt(in_strParamValue);
                    Log.i("WirelessMgrCharacteristic", "handleParameter: Max seconds wait for BT enable: " + maxBluetoothWaitSeconds);
                } catch (NumberFormatException e) {
                    status = STATUS_FAILED;
                    setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "Exception: NumberFormatException");
                }
                break;
            case 10: //GPSLOCATIONMODE
                // Writes Settings.Secure.LOCATION_MODE directly rather than through
                // mSettingsService, and a false return from putInt is FAILED. Values 1, 2 and 3
                // are the same codes queryParam reports for these modes.
                if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                    if (in_strParamValue.equalsIgnoreCase("0")) // 0: no action
                    {   status = STATUS_OK;

                    } else if (in_strParamValue.equalsIgnoreCase("1")) // 1: high accuracy
                    {

                        if (Settings.Secure.putInt(mContext.getContentResolver(),
                                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) == true) {
                            status = STATUS_OK;

                        } else {
                            status = STATUS_FAILED;
                            setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to Set GPS Location  to  High Accuracy mode");
                        }
                    } else if (in_strParamValue.equalsIgnoreCase("2")) // 2: battery saving
                    {

                        if (Settings.Secure.putInt(mContext.getContentResolver(),
                                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_BATTERY_SAVING) == true) {
                            status = STATUS_OK;
                        } else {
                            status = STATUS_FAILED;
                            setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to Set GPS Location  to  Battery Saving mode");
                        }
                    } else if (in_strParamValue.equalsIgnoreCase("3")) // 3: device only
                    {

                        if (Settings.Secure.putInt(mContext.getContentResolver(),
                                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_SENSORS_ONLY) == true) {
                            status = STATUS_OK;
                        } else {
                            status = STATUS_FAILED;
                            setError(in_strParamName, in_strParamValue, in_oXMLParm, "exception", "Failed to Set GPS Location  to Device only mode");
                        }
                    } else {
                        status = STATUS_FAILED;
                        setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "unsupported");
                    }
                } else {
                    status = STATUS_FAILED;
                    setError(in_strParamName, in_strParamValue, in_oXMLParm, "unsupported", "GPS is not supported by device");
                }
                break;
            default:
                // An index with no case here ends the request as ERROR with type unknown.
                status = STATUS_ERROR;
                setError(in_strParamName, in_strParamValue, in_oXMLParm, "unknown", "unknown");
        }
        return status;
    }

}

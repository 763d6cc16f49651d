/*
 * Applies and reports the state of the Bluetooth, NFC, GPS and WWAN radios for WirelessMgr
 * requests. The constructor puts the name arrays into the base lists, so a name's position selects
 * its switch case in set and query. Each call resets status and result and checks the name. It
 * then works through the Bluetooth mode service, the default BluetoothAdapter, the settings
 * service, the addon service, NfcAdapter or WirelessMgrHelper, depending on the parameter and the
 * device's features. Failures are written into the caller's XmlDocument, while a successful query
 * leaves the state in result. maxBluetoothWait carries a wait limit from one set call to later
 * BLUETOOTHSTATE enables.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.osx.mxaddonservice.IMxAddonServiceManager;
import com.symbol.osx.proxyframework.IBluetoothModeChangeService;
import com.symbol.osx.proxyframework.ISettingsService;
import com.symbol.xml.XmlDocument;
import com.symbol.xml.XmlHelper;

public class WirelessMgrParamHandler extends ParamHandler {
	/**
	 * Return codes: 0 for success, -1 when the request is rejected before or instead of acting
	 * (unknown name, empty value, missing binding), and 1 when an action or value was tried and
	 * failed.
	 */
	public static int RESULT_OK = 0;
	public static int RESULT_INVALID = -1;
	public static int RESULT_FAILED = 1;
	/**
	 * Overwritten at the start of each set or query, so no outcome carries over between calls on
	 * the same handler.
	 */
	private int status = RESULT_OK;
	/**
	 * Order is significant: set switches on the index in this list, so BLUETOOTH is case 0,
	 * BLUETOOTHSTATE is case 1 and so on; inserting a name shifts every later case.
	 */
	private String[] setParamNames = {"BLUETOOTH", "BLUETOOTHSTATE", "NFCSTATE", "GPSSTATE", "WWANSTATE", "MAXWAITFORBLUETOOTHENABLE", 
			"MAXWAITFORBLUETOOTHSTATEENABLE", "MAXWAITFORNFCSTATEENABLE", "MAXWAITFORGPSSTATEENABLE", "MAXWAITFORWWANSTATEENABLE"};
	/**
	 * Same rule for query: VERSION is case 0 through WWANSTATE as case 5.
	 */
	private String[] queryParamNames = {"VERSION", "BLUETOOTH", "BLUETOOTHSTATE", "NFCSTATE", "GPSSTATE", "WWANSTATE"};
	private Context context;
	private IBluetoothModeChangeService mBluetoothModeChangeService;
	/**
	 * Fetched once in the constructor and used for the BLUETOOTHSTATE read and the enable/disable
	 * calls.
	 */
	BluetoothAdapter mBluetoothAdapter;
	private ISettingsService mSettingsService;
	private IMxAddonServiceManager mAddonService;
	/**
	 * Wait limit in seconds for a BLUETOOTHSTATE enable; only values from 1 to 29 shorten the
	 * default 30-second limit, and 0 keeps the default.
	 */
	private int maxBluetoothWait = 0;

	/**
	 * The three service references are stored as given; each parameter checks for null only where
	 * it needs that service.
	 */
	public WirelessMgrParamHandler(Context context, IBluetoothModeChangeService bluetoothService, ISettingsService settingsService, IMxAddonServiceManager addonService)
	{
		super();
		addSetParams(setParamNames);
		addQueryParams(queryParamNames);
		this.context = context;
		mBluetoothModeChangeService = bluetoothService;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mSettingsService = settingsService;
		mAddonService = addonService;
	}

	/**
	 * Records a failure in doc under WirelessMgr: first a characteristic error with the exception
	 * label, then a parm error naming type and value with the message. The string addParmError
	 * returns replaces result.
	 */
	private void setErrorResult(String type, String value, XmlDocument doc, String exception, String message)
	{
		XmlDocument xmlDocException = XmlHelper.addCharacteristicError(doc, "WirelessMgr", exception);
		result = XmlHelper.addParmError(xmlDocException, "WirelessMgr", type,
				value, message);
	}

	@Override
	public int query(String xmlQuery, XmlDocument doc) throws PackageManager.NameNotFoundException {
		// Reset because the same handler serves many calls.
		status = RESULT_OK;
		result = "ERR_SUCCESS";

		// Matching is case-insensitive because the name is upper-cased before the lookup.
		if (!queryParams.contains(xmlQuery.toUpperCase())) {
			setErrorResult(xmlQuery, xmlQuery, doc, "unsupported", "Param query is not supported");
			return RESULT_INVALID;
		}

		switch(queryParams.indexOf(xmlQuery.toUpperCase()))
		{

		case 0:
			// Reports this app's own version name; a NameNotFoundException leaves query through
			// its throws clause.
			result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			status = RESULT_OK;
			break;

		case 1:

			// A null service means the binding was never made, reported as a binding error with
			// RESULT_INVALID.
			if (mBluetoothModeChangeService == null) {
				setErrorResult(xmlQuery, xmlQuery, doc, "exception", "Binding Error");
				return RESULT_INVALID;
			}
			try {
				// BLUETOOTH reports the mode service's view: true gives "1", false gives "2".
				if (mBluetoothModeChangeService.getBluetoothStatus())
				{
					result = "1";
				}
				else
				{
					result = "2";
				}

			} catch(RemoteException e)
			{
				e.printStackTrace();
				setErrorResult(xmlQuery, xmlQuery, doc, "exception", "Exception: RemoteException");
				return RESULT_INVALID;
			}

			status = RESULT_OK;
			break;

		case 2:
			// BLUETOOTHSTATE instead reads the adapter itself, so it can differ from BLUETOOTH.
			if (mBluetoothAdapter.isEnabled())
			{
				result = "1";
			}
			else
			{
				result = "2";
			}

			status = RESULT_OK;
			break;

		case 3:
			// Without the NFC feature the adapter is never touched, and the text in result is
			// returned with RESULT_OK rather than an error.
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
				NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
				if (mNfcAdapter.isEnabled())
				{
					result = "1";
				}
				else
				{
					result = "2";
				}
			}
			else
			{
				result = "NFC not supported by device";
			}

			status = RESULT_OK;
			break;

		case 4:
			// The settings service is checked only on devices with GPS; without GPS a text answer
			// is returned with RESULT_OK.
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
				if (mSettingsService == null) {
					setErrorResult(xmlQuery, xmlQuery, doc, "exception", "Binding Error");
					return RESULT_INVALID;
				}
				try {
					if(mSettingsService.isLocationProviderEnabled(LocationManager.GPS_PROVIDER))
					{
						result = "1";
					}
					else
					{
						result = "2";
					}

				} catch(RemoteException e)
				{
					e.printStackTrace();
					setErrorResult(xmlQuery, xmlQuery, doc, "exception", "Exception: RemoteException");
					return RESULT_INVALID;
				}
			}
			else
			{
				result = "GPS not supported by device";
			}

			status = RESULT_OK;
			break;

		case 5:
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				// From KitKat on, the addon service answers; below it, result gets a text note and
				// status stays RESULT_OK.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					if (mAddonService == null) {
						setErrorResult(xmlQuery, xmlQuery, doc, "exception", "Binding Error");
						return RESULT_INVALID;
					}
					try {
						  if(mAddonService.getWWANStatus())
						  {
							  result = "1";
						  }
						  else
						  {
							  result = "2";
						  }

					} catch(RemoteException e)
					{
						e.printStackTrace();
						setErrorResult(xmlQuery, xmlQuery, doc, "exception", "Exception: RemoteException");
						return RESULT_INVALID;
					}
				}
				else
				{
					result = "WWAN query not supported";
				}
			}
			else
			{
				result = "WWAN not supported by device";
			}
			status = RESULT_OK;
			break;

		// Reached only if queryParams holds a name beyond the six handled positions.
		default:
			setErrorResult(xmlQuery, xmlQuery, doc, "invalid", "Wrong value of param - query");
			status = RESULT_INVALID;
		}

		return status;
	}

	@Override		
	public int set(String type, String xmlValue, XmlDocument doc) throws RemoteException {
		// Reset because the same handler serves many calls.
		status = RESULT_OK;
		result = "ERR_SUCCESS";

		// The name is checked before the value, so an unknown name is reported as unknown even
		// when its value is empty.
		if (!setParams.contains(type.toUpperCase())) {
			setErrorResult(type, xmlValue, doc, "unknown", "Param type is not supported");
			return RESULT_INVALID;
		}

		if (xmlValue == null || xmlValue.isEmpty()) {
			setErrorResult(type, xmlValue, doc, "invalid", "Param value is null");
			return RESULT_INVALID;
		}

		// Both bindings are required for every set parameter, including NFC and the wait setting,
		// which use neither.
		if (mBluetoothModeChangeService == null || mSettingsService == null) {
			setErrorResult(type, xmlValue, doc, "exception", "Binding Error: mBluetoothService="+mBluetoothModeChangeService+", mSettingsService="+mSettingsService);
			return RESULT_INVALID;
		}

		switch(setParams.indexOf(type.toUpperCase()))
		{
		case 0:
			// Any exception here is reported as a failed set.
			try {
				// Value "0" leaves the radio as it is, "1" turns it on and "2" turns it off; the
				// mode change is called only when the current state differs, so repeating a
				// request succeeds without a call.
				if(xmlValue.equalsIgnoreCase("0")) {
					break;
				}else if(xmlValue.equalsIgnoreCase("1")) {
					if(!(mBluetoothModeChangeService.getBluetoothStatus())) {
						if (!mBluetoothModeChangeService.setBluetoothMode(true)) {
							setErrorResult(type, xmlValue, doc, "exception", "Failed to enable bluetooth");
							status = RESULT_FAILED;
						}
					}
					break;
				}else if(xmlValue.equalsIgnoreCase("2")) {
					if(mBluetoothModeChangeService.getBluetoothStatus()) {
						if (!mBluetoothModeChangeService.setBluetoothMode(false)) {
							setErrorResult(type, xmlValue, doc, "exception", "Failed to disable bluetooth");
							status = RESULT_FAILED;
						}
					}
					break;
				}else {
					// Any other value, for example "3", fails as unsupported.
					setErrorResult(type, xmlValue, doc, "unsupported", "unsupported");
					status = RESULT_FAILED;
				}
			}catch(Exception e) {
				e.printStackTrace();
				setErrorResult(type, xmlValue, doc, "exception", "Exception: " + e.getClass().getSimpleName());
				status = RESULT_FAILED;
			}
			break;

		case 1:
			// RemoteExceptions from the mode service in this case are not caught here and leave
			// set through its throws clause.
			if(xmlValue.equalsIgnoreCase("0")) {
				break;
			} else if(xmlValue.equalsIgnoreCase("1")) {
				// The adapter is switched only while the mode service reports Bluetooth as
				// allowed; otherwise the request fails as disabled by admin.
				if(mBluetoothModeChangeService.getBluetoothStatus()) {
					if(!(mBluetoothAdapter.isEnabled())) {
						// enable() only starts the switch-on, so the loop below polls until the
						// adapter reports enabled.
						if (true == mBluetoothAdapter.enable()) {
							// Example: maxBluetoothWait 10 gives a 10-second limit, while 0 or 45
							// leave it at 30.
							int maxSecsWait = 30; //Force not more than 30 secs
							if ((maxBluetoothWait > 0) && (maxBluetoothWait < 30))
								maxSecsWait = maxBluetoothWait;
							int secondsWaited = 0;
							boolean bToConfirmBTState;
							// Checks first, then sleeps one second. With a limit of 10 and an
							// adapter that never comes up, it checks 11 times, sleeps 10 times and
							// exits with secondsWaited at 10.
							while (true) {
								bToConfirmBTState = mBluetoothAdapter.isEnabled();
								if (bToConfirmBTState || secondsWaited >= maxSecsWait) {
									break;
								}
								try {
									// An interrupted sleep is ignored and the second is still
									// counted, so an interrupt shortens the real wait.
									Thread.sleep(1000);
								} catch (Exception ex) {														
								}
								secondsWaited++;																										
							}
							if (bToConfirmBTState) {
								//BT is available
								Log.i("WirelessMgrCharacteristic", "handleParameter: BLUETOOTHSTATE wait Bluetooth is currently enabled and ready for use: " + bToConfirmBTState + ", seconds waited: " + secondsWaited);
							} else {
								//show error:
								Log.i("WirelessMgrCharacteristic", "handleParameter: BLUETOOTHSTATE is Bluetooth enabled and ready for use? " + bToConfirmBTState + ", seconds waited: " + secondsWaited);
								setErrorResult(type, xmlValue, doc, "exception", "Have NOT seen Bluetooth enabled yet, after maximum seconds waited: " + maxSecsWait);
								status = RESULT_FAILED;
							}
						} else {
							setErrorResult(type, xmlValue, doc, "exception", "Failed to Turn On. Bluetooth is disabled by admin");
							status = RESULT_FAILED;
						}
					}
				} else 
				{
					setErrorResult(type, xmlValue, doc, "exception", "Failed to Turn On. Bluetooth is disabled by admin");
					status = RESULT_FAILED;
				}
				break;
			} else if (xmlValue.equalsIgnoreCase("2")) {
				// Turning off does not wait; success depends only on disable() accepting the
				// request.
				if(mBluetoothModeChangeService.getBluetoothStatus()) {
					if(mBluetoothAdapter.isEnabled()) {
						if (!mBluetoothAdapter.disable()) {
							setErrorResult(type, xmlValue, doc, "exception", "Failed to Turn Off. Bluetooth is disabled by admin");
							status = RESULT_FAILED;
						}
					}
				}
				else
				{
					setErrorResult(type, xmlValue, doc, "exception", "Failed to Turn Off. Bluetooth is disabled by admin");
					status = RESULT_FAILED;
				}
				break;
			}
			else
			{
				setErrorResult(type, xmlValue, doc, "unsupported", "unsupported");
				status = RESULT_FAILED;
			}
			break;

		case 2:
			// Changes go through WirelessMgrHelper, and the adapter only supplies the current
			// state, so no helper call is made when NFC is already in the requested state.
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
				NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
				WirelessMgrHelper mNfcHelper = new WirelessMgrHelper(context);
				if(xmlValue.equalsIgnoreCase("0")) {
					break;
				} else if(xmlValue.equalsIgnoreCase("1")) {
					if(!(mNfcAdapter.isEnabled())) {
						if (!(mNfcHelper.enableNfcState())) {
							setErrorResult(type, xmlValue, doc, "exception", "Failed to enable Nfc");
							status = RESULT_FAILED;
						}
					}
					break;
				} else if(xmlValue.equalsIgnoreCase("2")) {
					if(mNfcAdapter.isEnabled()) {
						if (!(mNfcHelper.disableNfcState())) {
							setErrorResult(type, xmlValue, doc, "exception", "Failed to disable Nfc");
							status = RESULT_FAILED;
						}
					}
					break;
				} else {
					setErrorResult(type, xmlValue, doc, "unsupported", "unsupported");
					status = RESULT_FAILED;
				}
			} else {
				// A device without NFC fails any value, even "0".
				setErrorResult(type, xmlValue, doc, "unsupported", "NFC is not supported by device");
				status = RESULT_FAILED;
			}
			break;

		case 3:

			// Both the on and off values call the settings service without reading the current
			// state; status stays RESULT_OK unless the call throws, and a RemoteException leaves
			// set.
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
				if(xmlValue.equalsIgnoreCase("0")) {
					break;
				} else if(xmlValue.equalsIgnoreCase("1")) {					
					mSettingsService.setLocationProviderEnabled(LocationManager.GPS_PROVIDER, true);
					break;					
				} else if(xmlValue.equalsIgnoreCase("2")) {
					mSettingsService.setLocationProviderEnabled(LocationManager.GPS_PROVIDER, false);
					break;				
				} else {
					setErrorResult(type, xmlValue, doc, "unsupported", "unsupported");
					status = RESULT_FAILED;
				} 
			} else {
				setErrorResult(type, xmlValue, doc, "unsupported", "GPS is not supported by device");
				status = RESULT_FAILED;					
			}
			break;

		case 4:
			// From KitKat on, WWAN is switched through the addon service after comparing with its
			// current state; older releases use WirelessMgrHelper.
			if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				int sdk = Build.VERSION.SDK_INT;
				if (sdk >= Build.VERSION_CODES.KITKAT) {
					// A missing addon service returns RESULT_INVALID, not RESULT_FAILED, matching
					// the other binding errors.
					if (mAddonService == null){
						setErrorResult(type, xmlValue, doc, "exception", "Binding Error");
						status = RESULT_INVALID;
					}else{

						if(xmlValue.equals("0")) {
							break;
						}else if(xmlValue.equals("1")) {
								if(!(mAddonService.getWWANStatus())) {
									if (!mAddonService.setWWANStatus(true)) {
										setErrorResult(type, xmlValue, doc, "exception", "Failed to Turn On WWAN");
										status = RESULT_FAILED;
									}
								}
							break;
						}else if(xmlValue.equals("2")) {
								if(mAddonService.getWWANStatus()) {
									if (!mAddonService.setWWANStatus(false)) {
										setErrorResult(type, xmlValue, doc, "exception", "Failed to Turn Off WWAN");
										status = RESULT_FAILED;
									}
								}
							break;
						}else {
							setErrorResult(type, xmlValue, doc, "unsupported", "unsupported");
							status = RESULT_FAILED;
						}
					}
				}  else {
					// Below KitKat the helper is called for each on or off value, without first
					// reading the current WWAN state.
					Log.i("WirelessMgrCharacteristic","Reflection API call for WWAN");
					if(xmlValue.equals("0")) {
						break;
					}else if(xmlValue.equals("1")) {
						if (!(new WirelessMgrHelper(context).setWWANState(true))) {
							setErrorResult(type, xmlValue, doc, "exception", "Failed to Turn On WWAN");
							status = RESULT_FAILED;
						}
						break;
					}else if(xmlValue.equals("2")) {
						if (!(new WirelessMgrHelper(context).setWWANState(false))) {
							setErrorResult(type, xmlValue, doc, "exception", "Failed to Turn Off WWAN");
							status = RESULT_FAILED;
						}
						break;
					}else {
						setErrorResult(type, xmlValue, doc, "unsupported", "unsupported");
						status = RESULT_FAILED;
					}
				}
			} else {
				setErrorResult(type, xmlValue, doc, "unsupported", "WWAN not supported for this device");
				status = RESULT_FAILED;
			}
			break;
		// Stores the wait used by later BLUETOOTHSTATE enables. For example, "15" gives a
		// 15-second limit. A value that doesn't parse, such as "abc", fails the call and keeps the
		// earlier limit.
		case 6:
			try {
				maxBluetoothWait = Integer.parseInt(xmlValue);
				Log.i("WirelessMgrCharacteristic", "handleParameter: Max seconds wait for BT enable: " +  maxBluetoothWait);	
			} catch (NumberFormatException e) {
				setErrorResult(type, xmlValue, doc, "unsupported", "Exception: NumberFormatException");
				status = RESULT_FAILED;
			} 
			break;
		// Reached by a listed name with no case of its own; it is reported as unknown with
		// RESULT_INVALID.
		default:
			setErrorResult(type, xmlValue, doc, "unknown", "unknown");
			status = RESULT_INVALID;
		}
		return status;
	}
}

/*
 * Every test writes a request with the static helpers and sends it through the host's binder on a
 * worker thread. It compares the returned XML text exactly, then checks the state left in the
 * bound services or the Android adapters. The helpers write attributes in the order that
 * XmlDocument's rendering uses: type, version, desc on the characteristic and name, value, desc on
 * the parm. Plain string equality works because of this. DeviceServicesAbsentTest imports the same
 * helpers.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Binder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import com.symbol.osx.proxyframework.BluetoothModeChangeServiceStub;
import com.symbol.osx.proxyframework.IBluetoothModeChangeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Each job of the plug-in, asked for through MxWirelessMgrBinder.process as the MX framework asks.
 */
@RunWith(RobolectricTestRunner.class)
public class MxWirelessMgrBinderTest {
    /**
     * JUnit creates a new instance for each test, so every test starts with a fresh host. That
     * host has all three services registered and its Bluetooth service constructed allowed.
     */
    private final MxFrameworkHost host = new MxFrameworkHost();

    /**
     * A null version leaves the attribute out. For example, request(null, "") gives a
     * characteristic with only type="WirelessMgr" and no children.
     */
    static String request(String version, String parms) {
        return "<wap-provisioningdoc><characteristic type=\"WirelessMgr\"" + (version == null ? "" : " version=\"" + version + "\"")
                + ">" + parms + "</characteristic></wap-provisioningdoc>";
    }

    /**
     * The desc comes after the version, as rendering writes it. A null version is omitted here
     * too, which matches an answer to a request that had none.
     */
    static String error(String version, String desc, String parms) {
        return "<wap-provisioningdoc><characteristic-error type=\"WirelessMgr\"" + (version == null ? "" : " version=\"" + version + "\"")
                + " desc=\"" + desc + "\">" + parms + "</characteristic-error></wap-provisioningdoc>";
    }

    static String set(String name, String value) {
        // Names and values are inserted as given, so they must hold none of & < > or a double
        // quote. Rendering escapes those characters, and the expected text would then differ from
        // the answer.
        return "<parm name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    static String query(String name) {
        return "<parm-query name=\"" + name + "\"/>";
    }

    static String parmError(String name, String value, String desc) {
        // A failed query is written with its own name as the value, for example parmError("Radio",
        // "Radio", ...).
        return "<parm-error name=\"" + name + "\" value=\"" + value + "\" desc=\"" + desc + "\"/>";
    }

    /** Sets name to value and checks that the answer is the request, stamped with version 6.1. */
    private void assertSet(String name, String value) throws Exception {
        // Success shows as the same plain parm under a characteristic with no error.
        assertEquals(request("6.1", set(name, value)), host.process(request("6.0", set(name, value))));
    }

    private void assertUnsupported(String name, String value, String desc) throws Exception {
        // The error also carries 6.1, so the version is stamped even when the set fails.
        assertEquals(error("6.1", "unsupported", parmError(name, value, desc)), host.process(request("6.0", set(name, value))));
    }

    private int locationMode() throws Exception {
        // Settings.Secure.getInt without a default throws when the setting is unset, hence the
        // throws clause.
        return Settings.Secure.getInt(host.application.getContentResolver(), Settings.Secure.LOCATION_MODE);
    }

    @Test
    public void refusesACallerOtherThanTheMxFramework() throws Exception {
        // Mapping the calling uid to another package makes the caller unauthorized.
        shadowOf(host.application.getPackageManager()).setNameForUid(Binder.getCallingUid(), "com.example.other");
        // The answer keeps version 6.0 and leaves the parm as a plain set, so the request was
        // refused before any parm ran.
        assertEquals(error("6.0", "Caller is Unauthorized", set("Bluetooth", "2")), host.process(request("6.0", set("Bluetooth", "2"))));
        // Bluetooth is still allowed, so the refused set of 2 changed nothing.
        assertTrue(host.bluetoothService.getBluetoothStatus());
    }

    @Test
    public void refusesAVersionAbove61AndStampsAProcessedAnswerWith61() throws Exception {
        // A version above 6.1 is refused with the sent version kept, and Bluetooth is left
        // allowed.
        assertEquals(error("6.2", "The DSD version is higher than current supported DSD 6.1", set("Bluetooth", "2")),
                host.process(request("6.2", set("Bluetooth", "2"))));
        assertTrue(host.bluetoothService.getBluetoothStatus());
        assertEquals(request("6.1", set("Bluetooth", "2")), host.process(request("6.1", set("Bluetooth", "2"))));
        // A request with no version is processed and stamped 6.1, the same as 6.1 itself.
        assertEquals(request("6.1", set("Bluetooth", "1")), host.process(request(null, set("Bluetooth", "1"))));
        assertTrue(host.bluetoothService.getBluetoothStatus());
    }

    @Test
    public void setsBluetooth() throws Exception {
        // Bluetooth 2 disallows and 0 leaves the state as it was (still false). Then 1 allows
        // again and 9 is unsupported.
        assertSet("Bluetooth", "2");
        assertFalse(host.bluetoothService.getBluetoothStatus());
        assertSet("Bluetooth", "0");
        assertFalse(host.bluetoothService.getBluetoothStatus());
        assertSet("Bluetooth", "1");
        assertTrue(host.bluetoothService.getBluetoothStatus());
        assertUnsupported("Bluetooth", "9", "unsupported");
    }

    @Test
    public void reportsAFailedBluetoothSetWhenTheBluetoothServiceThrows() throws Exception {
        // A throwing stub is registered under the same intent as the host's Bluetooth service. The
        // resulting desc names the exception by its simple class name.
        host.register(IBluetoothModeChangeService.class.getName(), IBluetoothModeChangeService.class.getPackage().getName(),
                new BluetoothModeChangeServiceStub() {
                    @Override
                    public boolean getBluetoothStatus() throws RemoteException {
                        throw new RemoteException();
                    }

                    @Override
                    public boolean setBluetoothMode(boolean enabled) throws RemoteException {
                        throw new RemoteException();
                    }
                });
        assertEquals(error("6.1", "exception", parmError("Bluetooth", "2", "Exception: RemoteException")),
                host.process(request("6.0", set("Bluetooth", "2"))));
    }

    @Test
    public void setsBluetoothStateOnlyWhileBluetoothIsAllowed() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // After BluetoothState 0 the default adapter reports off.
        assertSet("BluetoothState", "0");
        assertFalse(adapter.isEnabled());
        // The wait limit comes before BluetoothState in the same request, and both parms are
        // echoed back unchanged.
        assertEquals(request("6.1", set("MaxWaitForBluetoothStateEnable", "5") + set("BluetoothState", "1")),
                host.process(request("6.0", set("MaxWaitForBluetoothStateEnable", "5") + set("BluetoothState", "1"))));
        assertTrue(adapter.isEnabled());
        assertSet("BluetoothState", "2");
        assertFalse(adapter.isEnabled());
        assertUnsupported("BluetoothState", "9", "unsupported");
        // A non-numeric wait value is reported as unsupported, with the NumberFormatException
        // named in the desc.
        assertUnsupported("MaxWaitForBluetoothStateEnable", "x", "Exception: NumberFormatException");

        // Bluetooth 2 disallows first, so BluetoothState 1 later in the same request fails. The
        // earlier set stays a plain parm, which shows the parms run in order.
        assertEquals(error("6.1", "exception", set("Bluetooth", "2") + parmError("BluetoothState", "1", "Failed to Turn On. Bluetooth is disabled by admin")),
                host.process(request("6.0", set("Bluetooth", "2") + set("BluetoothState", "1"))));
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void setsNfcState() throws Exception {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(host.application);
        // NfcState 1 turns the adapter on, 0 leaves it as it is, and 2 turns it off.
        assertSet("NfcState", "1");
        assertTrue(adapter.isEnabled());
        assertSet("NfcState", "0");
        assertTrue(adapter.isEnabled());
        assertSet("NfcState", "2");
        assertFalse(adapter.isEnabled());
        assertUnsupported("NfcState", "9", "unsupported");
    }

    @Test
    public void refusesNfcStateWithoutNfc() throws Exception {
        // The NFC feature is removed after the host is built, yet the set is still refused.
        shadowOf(host.application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        assertUnsupported("NfcState", "1", "NFC is not supported by device");
    }

    @Test
    public void setsGpsState() throws Exception {
        // The GPS provider is read back from the host's settings service. 1 enables it, 0 keeps
        // it, and 2 disables it.
        assertSet("GpsState", "1");
        assertTrue(host.settingsService.isLocationProviderEnabled(LocationManager.GPS_PROVIDER));
        assertSet("GpsState", "0");
        assertTrue(host.settingsService.isLocationProviderEnabled(LocationManager.GPS_PROVIDER));
        assertSet("GpsState", "2");
        assertFalse(host.settingsService.isLocationProviderEnabled(LocationManager.GPS_PROVIDER));
        assertUnsupported("GpsState", "9", "unsupported");
    }

    @Test
    public void setsWwanState() throws Exception {
        // The add-on service follows the same 1, 0, 2 pattern for WWAN.
        assertSet("WwanState", "1");
        assertTrue(host.addonService.getWWANStatus());
        assertSet("WwanState", "0");
        assertTrue(host.addonService.getWWANStatus());
        assertSet("WwanState", "2");
        assertFalse(host.addonService.getWWANStatus());
        assertUnsupported("WwanState", "9", "unsupported");
    }

    @Test
    public void setsGpsLocationMode() throws Exception {
        // For the mode values, 1 gives high accuracy, 3 sensors only, 0 keeps the current mode
        // (still sensors only), and 2 battery saving.
        assertSet("GpsLocationMode", "1");
        assertEquals(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, locationMode());
        assertSet("GpsLocationMode", "3");
        assertEquals(Settings.Secure.LOCATION_MODE_SENSORS_ONLY, locationMode());
        assertSet("GpsLocationMode", "0");
        assertEquals(Settings.Secure.LOCATION_MODE_SENSORS_ONLY, locationMode());
        assertSet("GpsLocationMode", "2");
        assertEquals(Settings.Secure.LOCATION_MODE_BATTERY_SAVING, locationMode());
        assertUnsupported("GpsLocationMode", "9", "unsupported");
    }

    @Test
    public void answersEveryQuery() throws Exception {
        // WWAN is set directly on the service, so the WwanState query can answer 1 without a set
        // in the request.
        host.addonService.setWWANStatus(true);
        String queries = query("Version") + query("Bluetooth") + query("BluetoothState") + query("NfcState") + query("GpsState")
                + query("WwanState") + query("GpsLocationMode");
        String answers = set("Version", "6.1") + set("Bluetooth", "1") + set("BluetoothState", "1") + set("NfcState", "2")
                + set("GpsState", "1") + set("WwanState", "1") + set("GpsLocationMode", "3");
        String sets = set("BluetoothState", "1") + set("GpsState", "1") + set("GpsLocationMode", "3");
        // The sets run before the queries, so later queries read the state they left. Each
        // parm-query becomes a parm carrying its value, in query order, and Version is answered
        // with 6.1.
        assertEquals(request("6.1", sets + answers), host.process(request("6.0", sets + queries)));
    }

    @Test
    public void answersAnUnknownQueryWithAnError() throws Exception {
        // The unknown Radio query marks the characteristic unsupported. The earlier Bluetooth
        // query comes back still as a parm-query, not answered.
        assertEquals(error("6.1", "unsupported", query("Bluetooth") + parmError("Radio", "Radio", "Param query is not supported")),
                host.process(request("6.0", query("Bluetooth") + query("Radio"))));
    }

    @Test
    public void endsTheRequestOnAnUnknownNameOrAnEmptyValue() throws Exception {
        // An unknown parm name gives desc unknown. The GpsState set after it stays a plain parm,
        // and the check below shows GPS was never enabled.
        assertEquals(error("6.1", "unknown", parmError("Radio", "1", "Param type is not supported") + set("GpsState", "1")),
                host.process(request("6.0", set("Radio", "1") + set("GpsState", "1"))));
        // An empty value gives desc invalid. The missing version stays missing rather than being
        // stamped 6.1, and the later WwanState set does not run.
        assertEquals(error(null, "invalid", parmError("GpsState", "", "Param value is null") + set("WwanState", "1")),
                host.process(request(null, set("GpsState", "") + set("WwanState", "1"))));
        assertFalse(host.settingsService.isLocationProviderEnabled(LocationManager.GPS_PROVIDER));
        assertFalse(host.addonService.getWWANStatus());
    }

    @Test
    public void processWithExtrasAnswersAsProcess() throws Exception {
        // The overload that takes an extras map, given an empty map, answers and sets the same as
        // process alone.
        assertEquals(request("6.1", set("WwanState", "1")),
                host.onBinderThread(() -> host.binder.process(request("6.0", set("WwanState", "1")), Collections.emptyMap())));
        assertTrue(host.addonService.getWWANStatus());
    }

    @Test
    public void bootStartsTheService() {
        // Idling the main looper delivers the boot broadcast, and the service it starts is then
        // recorded by the shadow.
        host.application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MxWirelessMgrCSPService.class.getName(),
                shadowOf(host.application).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void marksAnUnsupportedCharacteristicType() throws Exception {
        // A characteristic of another type is marked unsupported. Its version 1.0 and its parms
        // are left as sent.
        assertEquals("<wap-provisioningdoc><characteristic-error type=\"Clock\" version=\"1.0\" desc=\"unsupported\">"
                        + set("TimeZone", "GMT") + "</characteristic-error></wap-provisioningdoc>",
                host.process("<wap-provisioningdoc><characteristic type=\"Clock\" version=\"1.0\">" + set("TimeZone", "GMT")
                        + "</characteristic></wap-provisioningdoc>"));
    }

    @Test
    public void keepsAFailedSetsErrorThroughALaterSet() throws Exception {
        // Unlike an unknown name, an unsupported value does not stop processing. GpsState after it
        // still runs, and the error desc is kept in the answer.
        assertEquals(error("6.1", "unsupported", parmError("Bluetooth", "9", "unsupported") + set("GpsState", "1")),
                host.process(request("6.0", set("Bluetooth", "9") + set("GpsState", "1"))));
        assertTrue(host.settingsService.isLocationProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void answersACharacteristicWithNoParms() throws Exception {
        // A characteristic with no children comes back self-closed, as XmlDocument writes an
        // element without element children, and still without a version.
        assertEquals(request(null, "").replace("></characteristic>", "/>"), host.process(request(null, "")));
    }

    @Test
    public void readsTheSetValueOfANameThatIsAlsoQueried() throws Exception {
        // When a set is followed by a query of the same name, the query is answered with the value
        // just set.
        assertEquals(request("6.1", set("BluetoothState", "1") + set("BluetoothState", "1")),
                host.process(request("6.0", set("BluetoothState", "1") + query("BluetoothState"))));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
}

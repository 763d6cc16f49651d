/*
 * Each test builds MxFrameworkHost with one or both binding flags false, so those device services
 * are never registered. A set or query that needs them then ends in a characteristic-error marked
 * exception, and its parm-error carries a Binding Error desc. The request and answer text comes
 * from MxWirelessMgrBinderTest's helpers, so the comparisons are exact string matches.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import static com.symbol.mxmf.csp.wirelessmgr.MxWirelessMgrBinderTest.error;
import static com.symbol.mxmf.csp.wirelessmgr.MxWirelessMgrBinderTest.parmError;
import static com.symbol.mxmf.csp.wirelessmgr.MxWirelessMgrBinderTest.query;
import static com.symbol.mxmf.csp.wirelessmgr.MxWirelessMgrBinderTest.request;
import static com.symbol.mxmf.csp.wirelessmgr.MxWirelessMgrBinderTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.symbol.xml.XmlDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sets and queries on a device whose services or NFC adapter are absent.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesAbsentTest {

    @Test
    public void endsASetWithABindingErrorWithoutTheBluetoothAndSettingsServices() throws Exception {
        // Without Bluetooth and Settings, the desc names both services as null. The request's
        // version 6.0 comes back as 6.1.
        assertEquals(error("6.1", "exception", parmError("GpsState", "1", "Binding Error: mBluetoothService=null, mSettingsService=null")),
                new MxFrameworkHost(false, false).process(request("6.0", set("GpsState", "1"))));
    }

    @Test
    public void endsAWwanSetWithABindingErrorWithoutTheAddonService() throws Exception {
        // Here Bluetooth and Settings are bound and only the add-on is missing, so the WwanState
        // set gets the shorter desc with no service details.
        assertEquals(error("6.1", "exception", parmError("WwanState", "1", "Binding Error")),
                new MxFrameworkHost(true, false).process(request("6.0", set("WwanState", "1"))));
    }

    @Test
    public void answersAQueryWithABindingErrorWithoutItsService() throws Exception {
        MxFrameworkHost host = new MxFrameworkHost(false, false);
        // A failed query puts the parm name in the value, so the Bluetooth query yields value
        // "Bluetooth".
        assertEquals(error("6.1", "exception", parmError("Bluetooth", "Bluetooth", "Binding Error")),
                host.process(request("6.0", query("Bluetooth"))));
        assertEquals(error("6.1", "exception", parmError("GpsState", "GpsState", "Binding Error")),
                host.process(request("6.0", query("GpsState"))));
        // WwanState needs its own host where only the add-on service is absent.
        assertEquals(error("6.1", "exception", parmError("WwanState", "WwanState", "Binding Error")),
                new MxFrameworkHost(true, false).process(request("6.0", query("WwanState"))));
    }

    @Test
    public void paramHandlerAnswersAQueryWithABindingErrorWithoutItsService() throws Exception {
        MxFrameworkHost host = new MxFrameworkHost(false, false);
        WirelessMgrParamHandler handler = new WirelessMgrParamHandler(host.application, null, null, null);
        for (String name : new String[] {"Bluetooth", "GpsState", "WwanState"}) {
            // Called directly rather than through the binder, the query returns RESULT_INVALID and
            // leaves the error document in getResult. Its version stays 6.0, with no 6.1 stamp.
            assertEquals(WirelessMgrParamHandler.RESULT_INVALID, handler.query(name, new XmlDocument(request("6.0", query(name)))));
            assertEquals(error("6.0", "exception", parmError(name, name, "Binding Error")), handler.getResult());
        }
    }

    @Test
    public void turnsNfcNeitherOnNorOffWithoutAnNfcAdapter() {
        // The NFC feature is turned off before the helper is built, and both the enable and
        // disable calls then report false.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        WirelessMgrHelper helper = new WirelessMgrHelper(RuntimeEnvironment.getApplication());
        assertFalse(helper.enableNfcState());
        assertFalse(helper.disableNfcState());
    }
}

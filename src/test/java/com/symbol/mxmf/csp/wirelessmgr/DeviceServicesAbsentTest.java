package com.symbol.mxmf.csp.wirelessmgr;

import static com.symbol.mxmf.csp.wirelessmgr.MxWirelessMgrBinderTest.error;
import static com.symbol.mxmf.csp.wirelessmgr.MxWirelessMgrBinderTest.parmError;
import static com.symbol.mxmf.csp.wirelessmgr.MxWirelessMgrBinderTest.request;
import static com.symbol.mxmf.csp.wirelessmgr.MxWirelessMgrBinderTest.set;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sets on a device whose services don't bind.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesAbsentTest {

    @Test
    public void endsASetWithABindingErrorWithoutTheBluetoothAndSettingsServices() throws Exception {
        assertEquals(error("6.1", "exception", parmError("GpsState", "1", "Binding Error: mBluetoothService=null, mSettingsService=null")),
                new MxFrameworkHost(false, false).process(request("6.0", set("GpsState", "1"))));
    }

    @Test
    public void endsAWwanSetWithABindingErrorWithoutTheAddonService() throws Exception {
        assertEquals(error("6.1", "exception", parmError("WwanState", "1", "Binding Error")),
                new MxFrameworkHost(true, false).process(request("6.0", set("WwanState", "1"))));
    }
}

/*
 * Checks XmlDocument and XmlHelper by parsing request strings, applying a helper and comparing the
 * written result with an exact expected string. Each test builds its documents afresh, so no state
 * passes between them.
 */
package com.symbol.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The round trip of a document through XmlDocument, Characteristic and Attribute.
 */
public class XmlDocumentTest {

    @Test
    public void writesARequestBackUnchanged() {
        // Has an XML declaration, indentation, attributes in version-then-type order, an escaped
        // value and an empty element with a separate end tag, all of which the written form is
        // expected to normalise.
        String request = "<?xml version=\"1.0\"?>\n<wap-provisioningdoc>\n"
                + "  <characteristic version=\"6.0\" type=\"WirelessMgr\">\n"
                + "    <parm value=\"a&amp;&quot;b\" name=\"BluetoothState\"/>\n"
                + "    <characteristic type=\"Sub\"><parm name=\"NoValue\"/></characteristic>\n"
                + "    <characteristic type=\"Empty\" version=\"1\"></characteristic>\n"
                + "    <parm-query name=\"NfcState\"/>\n"
                + "  </characteristic>\n</wap-provisioningdoc>";
        // Expected output has no declaration or whitespace, type before version and name before
        // value, entities still escaped, and the empty characteristic collapsed to a self-closing
        // tag.
        String written = "<wap-provisioningdoc><characteristic type=\"WirelessMgr\" version=\"6.0\">"
                + "<parm name=\"BluetoothState\" value=\"a&amp;&quot;b\"/>"
                + "<characteristic type=\"Sub\"><parm name=\"NoValue\"/></characteristic>"
                + "<characteristic type=\"Empty\" version=\"1\"/>"
                + "<parm-query name=\"NfcState\"/></characteristic></wap-provisioningdoc>";
        assertEquals(written, new XmlDocument(request).toString());
        // A characteristic type of Other matches nothing in the request, so the document is
        // expected to be written unchanged.
        assertEquals(written, XmlHelper.addCharacteristicError(new XmlDocument(request), "Other", "desc").toString());
    }

    @Test
    public void keepsEarlierErrorsWhenMarkingAnother() {
        XmlDocument answer = new XmlDocument("<wap-provisioningdoc><characteristic-error type=\"WirelessMgr\" desc=\"unsupported\">"
                + "<parm-error name=\"Bluetooth\" value=\"9\" desc=\"unsupported\"/><parm name=\"GpsState\" value=\"7\"/>"
                + "<parm-query name=\"gpsstate\"/></characteristic-error></wap-provisioningdoc>");
        // The parm and the lower-case parm-query both become parm-error with value 7 and desc bad,
        // so the name match ignores case, and the earlier Bluetooth error is kept.
        assertEquals("<wap-provisioningdoc><characteristic-error type=\"WirelessMgr\" desc=\"unsupported\">"
                + "<parm-error name=\"Bluetooth\" value=\"9\" desc=\"unsupported\"/><parm-error name=\"GpsState\" value=\"7\" desc=\"bad\"/>"
                + "<parm-error name=\"gpsstate\" value=\"7\" desc=\"bad\"/></characteristic-error></wap-provisioningdoc>",
                XmlHelper.addParmError(answer, "WirelessMgr", "GpsState", "7", "bad"));
    }

    @Test
    public void answersAQueryWithAValueTakenLiterally() {
        XmlDocument request = new XmlDocument("<wap-provisioningdoc><characteristic type=\"WirelessMgr\">"
                + "<parm-query name=\"Version\"/><parm-query name=\"NfcState\"/></characteristic></wap-provisioningdoc>");
        // In the value $1 <\" only the < and the quote are escaped; the dollar sign and backslash
        // stay literal, so the value is not read as a replacement pattern.
        assertEquals("<wap-provisioningdoc><characteristic type=\"WirelessMgr\"><parm name=\"Version\" value=\"$1 &lt;\\&quot;\"/>"
                + "<parm name=\"NfcState\" value=\"2\"/></characteristic></wap-provisioningdoc>",
                XmlHelper.setQueryResults(request, new String[] {"Version", "NfcState"}, new String[] {"$1 <\\\"", "2"}));
    }
}

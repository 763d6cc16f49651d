/*
 * Receives each XML request over the service binder and decides its answer. A caller whose package
 * is not the expected one, or a characteristic version the service does not accept, gets the
 * request back with a characteristic error. Anything else goes to processXml. The caller check
 * runs first, so an unauthorized caller gets that error whatever its version, and the output of
 * processXml is stamped with characteristic version 6.1.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.util.Log;

import com.symbol.mxmf.CspServiceBinder;
import com.symbol.xml.XmlDocument;
import com.symbol.xml.XmlHelper;

import java.util.Map;

class MxWirelessMgrBinder extends CspServiceBinder {
    final MxWirelessMgrCSPService service;

    MxWirelessMgrBinder(MxWirelessMgrCSPService svc) {
        this.service = svc;
    }

    @Override
    public String process(String inputMsgXml) {
        String responseXml;
        Log.i("MxWirelessMgrCSPService", "processXML: XmlParser version: " + XmlHelper.getVersion());
        XmlDocument document = new XmlDocument(inputMsgXml);
        //check calling package
        if (!service.isCallerAuthorized()) {
            String errorType = "Caller is Unauthorized";
            document = XmlHelper.addCharacteristicError(document, "WirelessMgr", errorType);
            responseXml = document.toString();
        } else if (!service.isVersionSupported(document)) {
            String errorType = "The DSD version is higher than current supported DSD 6.1";
            document = XmlHelper.addCharacteristicError(document, "WirelessMgr", errorType);
            responseXml = document.toString();
        } else {
            // The output of processXml is parsed again so the version can be set on it.
            String outputXml = service.processXml(inputMsgXml);
            XmlDocument responseDocument = new XmlDocument(outputXml);
            responseDocument = XmlHelper.setCharacteristicVersion(responseDocument, "WirelessMgr", "6.1");
            responseXml = responseDocument.toString();
        }
        return responseXml;
    }

    /**
     * The parameter map is not consulted, so both overloads give the same answer.
     */
    @Override
    public String process(String inputMsgXml, Map params) {
        return process(inputMsgXml);
    }

}

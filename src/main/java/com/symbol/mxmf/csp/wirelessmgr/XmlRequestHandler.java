/*
 * Serves WirelessMgr XML requests over the CSP binder. process parses the request and checks it.
 * An unauthorized caller or an unsupported document version gets back the same document with a
 * characteristic error added. Otherwise the raw XML goes to service.processXml, and the reply is
 * marked with characteristic version "4.4".
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.util.Log;

import com.symbol.mxmf.CspServiceBinder;
import com.symbol.xml.XmlDocument;
import com.symbol.xml.XmlHelper;

import java.util.Map;

class XmlRequestHandler extends CspServiceBinder {
	final MxWirelessMgrCSPService service;

	XmlRequestHandler(MxWirelessMgrCSPService service) {
		this.service = service;
	}

	@Override
	public String process(String param) {
		Log.i("MxWirelessMgrCSPService", "processXML: XmlParser version: " + XmlHelper.getVersion());
		// Parsed before the checks so that either rejection can attach its error to the caller's
		// own document.
		XmlDocument xmlDoc = new XmlDocument(param);
		String result = "";

		if (!service.isCallerAuthorized())
		{
			String exception = "Caller is Unauthorized"; 
			XmlDocument doc = XmlHelper.addCharacteristicError(xmlDoc, "WirelessMgr", exception);
			result = doc.toString();
		}
		else if (!service.isVersionSupported(xmlDoc))
		{
			String exception = "The DSD version is higher than current supported DSD 4.4"; 
			XmlDocument doc = XmlHelper.addCharacteristicError(xmlDoc, "WirelessMgr", exception);
			result = doc.toString();
		}
		else
		{
			String processedxml = service.processXml(param);
			// processXml returns a string, so its output is parsed again before the characteristic
			// version is set.
			result = XmlHelper.setCharacteristicVersion(new XmlDocument(processedxml), "WirelessMgr", "4.4").toString();
		}
		return result;
	}

	@Override
	public String process(String xmlString, Map arg1) {
		// Extras are ignored, so this behaves exactly like process(String).
		return process(xmlString);
	}


}

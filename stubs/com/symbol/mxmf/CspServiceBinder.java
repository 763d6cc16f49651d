package com.symbol.mxmf;

import android.os.Binder;

import java.util.Map;

/**
 * Stand-in for the MX framework's binder base: the binder a CSP plug-in returns from onBind, on
 * which the framework calls process with a request XML and reads the answer XML.
 */
public abstract class CspServiceBinder extends Binder {

    public abstract String process(String inputMsgXml);

    public abstract String process(String inputMsgXml, Map params);
}

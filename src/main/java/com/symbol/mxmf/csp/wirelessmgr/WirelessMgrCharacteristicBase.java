/*
 * Holds the accepted set and query names and the last result for a characteristic. Subclasses fill
 * the lists and override setParam and queryParam, whose defaults here return 0 without doing
 * anything.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.symbol.xml.XmlDocument;

import java.util.ArrayList;

public class WirelessMgrCharacteristicBase {

    /**
     * Raw lists kept in insertion order; a name's index is the case number subclasses switch on.
     */
    public ArrayList setParams = new ArrayList();
    public ArrayList queryParams = new ArrayList();
    public String resultMessage = "ERR_SUCCESS";

    public int queryParam(String in_strParamName, XmlDocument in_oXMLParm) throws PackageManager.NameNotFoundException {
        return 0;
    }

    public int setParam(String in_strParamName, String in_strParamValue, XmlDocument in_oXMLParm) throws RemoteException {
        return 0;
    }

    public String getResult() {
        return resultMessage;
    }

    public void addSetParams(String[] setParamsArray) {
        for (int i = 0; i < setParamsArray.length; i++)
            setParams.add(setParamsArray[i]);
    }

    public void addQueryParams(String[] queryParamsArray) {
        for (int i = 0; i < queryParamsArray.length; i++)
            queryParams.add(queryParamsArray[i]);
    }

}

/*
 * Holds the parameter names a handler accepts for set and for query in two lists, plus the result
 * string of the last call. Here set and query just return 0; a subclass overrides them, reads the
 * lists by position and leaves its outcome in result for getResult.
 */
package com.symbol.mxmf.csp.wirelessmgr;

import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.symbol.xml.XmlDocument;

import java.util.ArrayList;

public class ParamHandler {
	public ArrayList setParams;
	public ArrayList queryParams;
	public String result = "ERR_SUCCESS";

	public ParamHandler() {
		setParams = new ArrayList();
		queryParams = new ArrayList();
	}

	public int set(String type, String xmlValue, XmlDocument doc) throws RemoteException {
		return 0;
	}

	public int query(String xmlQuery, XmlDocument doc) throws PackageManager.NameNotFoundException {
		return 0;
	}

	public String getResult() {
		return result;
	}

	public void addSetParams(String[] setParamsStrArray) {
		for (int count = 0;count < setParamsStrArray.length; count++) {
			setParams.add(setParamsStrArray[count]);
		}
		return;
	}

	public void addQueryParams(String[] queryParamsStrArray) {
		for (int count = 0;count < queryParamsStrArray.length; count++) {
			queryParams.add(queryParamsStrArray[count]);
		}
		return;
	}
}

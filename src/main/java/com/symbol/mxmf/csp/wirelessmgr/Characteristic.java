package com.symbol.mxmf.csp.wirelessmgr;

import com.symbol.xml.XmlDocument;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Base class which all Characteristic tags are derived from
 * Used to check the validity of parameter names, query names and sub characteristic names
 */
class Characteristic
{

    static final String DSD_VERSION = "7.1";
    ArrayList<String> validParmNamesList = new ArrayList<String>();
    ArrayList<String> validQueryNamesList = new ArrayList<String>();
    /**
     * Derived handlers reset this to ERR_SUCCESS at the start of each request. handleQuery also
     * stores its answer here, so getLastError returns either an error or a queried value.
     */
    String lastError = "ERR_SUCCESS";

    /** Override this method (in the derived class) to handle parameters from a Set request.
     * Return value for this method is as follows
     *  0 - success
     * -1 - error
     */
    public int handleParameter(String parmName, String parmValue, XmlDocument responseXML)
    {
        return 0;
    }

    /** Override this method (in the derived class) to handle a Get request
     * Return value for this method is as follows
     *  0 - success
     * -1 - error
     */
    public int handleQuery(String queryName, XmlDocument responseXML)
    {
        return 0;
    }

    String getLastError()
    {
        return lastError;
    }

    /** Initializes the valid parameter names in ArrayList validParmNamesList.
     * If a paramName in the parm tag does NOT match one in validParmNamesList then an error is generated.
     */
    void initializeParameterNames(String[] validParmNames)
    {
        // Appends in array order, so each name's list position matches its array position, and
        // derived classes switch on that index. Names are matched after upper-casing, so entries
        // must be upper case.
        Collections.addAll(validParmNamesList, validParmNames);
    }

    /** same as above but for Get requests
     */
    void initializeQueryNames(String[] validQueryNames)
    {
        Collections.addAll(validQueryNamesList, validQueryNames);
    }

    /** if we have a subcharacteristic (tag) then we would create another class to handle that
     * sub Characteristic and return it via this method.
     * Not all characteristics have subcharacteristics, otherwise this method should be overridden.
     */
    public Characteristic createSubCharacteristic(String subCharType)
    {
        return null;
    }
}

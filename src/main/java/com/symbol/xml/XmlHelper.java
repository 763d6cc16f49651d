package com.symbol.xml;

import android.util.Log;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * Static entry points over XmlParser. Every method returns null when the document is null, fails
 * isValid(), or raises any exception, so callers cannot tell a missing element from an error.
 */
public class XmlHelper {
	public static String getVersion() {
		return "5.1.2";
	}
	
	/*
	 * getParmValue
	 * arg0 - The XmlDocument to search
	 * arg1 - Name of element to search for
	 * arg2 - Name of the parm whose value is returned
	 * Called on a previously loaded XmlDocument object to search the first element named "characteristicName" and return the value of its parm "parmName" as a String
	 */
	public static String getParmValue(XmlDocument xmlDocument, String characteristicName, String parmName) {
		// Both names are compared ignoring case. Returns the last matching parm value of the first
		// matching element. Returns "" if that element has no such parm, and null if no element
		// matches.
		String rv = null;
		
    	try {
    		if( (xmlDocument != null) && (xmlDocument.isValid()) ) {
    			XmlParser parser = new XmlParser(xmlDocument);
    			rv = parser.getParmValue(xmlDocument, characteristicName, parmName);
    		}
    	}
    	catch(Exception e) {
    		rv = null;
    	}

    	return rv;
	}  
	
	public static String addParmError( XmlDocument xmlDocument, String characteristicName, String parmName, String parmValue, String errorMessage ) {
		String rv = null;

		try {
			// Matching elements are rendered through renderMatch and all others unchanged. A
			// failed render also gives null.
			rv = ( ( ( xmlDocument != null ) && ( xmlDocument.isValid() ) )
				? new XmlParser( xmlDocument ).toXmlFiltered( xmlDocument, characteristicName, parmName, parmValue, errorMessage ) : null );
		}
		catch( Exception e ) {
			rv = null;
		}
		
		return rv;
	}

	public static String setQueryResults(XmlDocument xmlDocument, String[] parmNames, String[] parmValues) {
		String rv = null;

		try {
			// The result is the document text with each named parm rewritten in turn. Null when
			// the two arrays differ in length.
			if( (xmlDocument != null) && (xmlDocument.isValid()) ) {
				XmlParser parser = new XmlParser(xmlDocument);
				rv = parser.replaceParmsInText(parmNames, parmValues);
			}
		}
		catch(Exception e) {
			rv = null;
		}
		
		return rv;
	}
	
	/*
	 * getCharacteristicTypes
	 * arg0 - The xmlDocument to search for element query names 
	 * Returns all the element names in xmlDocument as a string array
	 */
	public static String[] getCharacteristicTypes(XmlDocument xmlDocument) {
    	XmlParser xmlParser = null;
    	String[] rv = null;
    	
    	try {
    		if( (xmlDocument != null) && (xmlDocument.isValid()) ) {
    			xmlParser = new XmlParser(xmlDocument);
    			// Names come back in visiting order, with duplicates kept. A document with no
    			// nodes gives null, not an empty array.
    			rv = xmlParser.getElementNames();
    		}
    	}
    	catch(Exception e) {
    		rv = null;
    	}

    	return rv;
	}  

	/*
	 * getQueryParmNames
	 * arg0 - The xmlDocument to search for parameter query options 
	 * arg1 - The name of the element whose parameter names are returned
	 * Returns all the parameter names for the element pointed to in xmlDocument as a string array
	 */
	public static String[] getQueryParmNames(XmlDocument xmlDocument, String characteristicName) {
    	XmlParser xmlParser = null;
    	String[] rv = null;
    	
    	try {
    		if( (xmlDocument != null) && (xmlDocument.isValid()) ) {
    			xmlParser = new XmlParser(xmlDocument);
    			// Only this method logs its exception. Null covers both "no such element" and
    			// failure, while a matching element with no parms gives an empty array.
    			rv = xmlParser.getParmQueries(xmlDocument, characteristicName);
    		}
    	}
    	catch(Exception e) {
    		Log.e("XmlHelper", "getQueryParmNames: Exception: " + e);
    		rv = null;
    	}
    	
    	return rv;
	}  

	/*
	 * addCharacteristicError
	 * arg0 - The XmlDocument to rebuild
	 * arg1 - Name of the element that gets the error
	 * arg2 - The error type
	 * Called on a previously loaded XmlDocument object to rebuild it with "errorType" applied to the elements named "characteristicName" and return it as a new XmlDocument
	 */
	public static XmlDocument addCharacteristicError(XmlDocument xmlDocument, String characteristicName, String errorType) {
		XmlDocument rv = null;
		
    	try {
    		if( (xmlDocument != null) && (xmlDocument.isValid()) ) {
    			XmlParser parser = new XmlParser(xmlDocument);
    			// The input document is only read here. The result is a separate XmlDocument built
    			// from rendered text.
    			rv = parser.toDocument(xmlDocument, characteristicName, errorType);
    		}
    	}
    	catch(Exception e) {
    		rv = null;
    	}

    	return rv;
	}  

	/*
	 * getSetParmNames
	 * arg0 - The XmlDocument to search
	 * arg1 - Name of the element whose set parameters are listed
	 * Called on a previously loaded XmlDocument object to search for the parameters being set
	 * returns an array of strings with the names of the <parm> children of the element
	 */
	public static String[] getSetParmNames(XmlDocument xmlDocument, String characteristicName) {
		String[] rv = null;
		
    	try {
            ArrayList<String> parmList = new ArrayList<String>();
            
    		Node node = null;

    		if( (xmlDocument != null) && (xmlDocument.isValid()) ) {
    			node = xmlDocument.getFirstNode(null);
    			// iterate through the nodes
    			while(node != null) {
    				// Element names match ignoring case, but the child's local name must be
    				// exactly "parm".
    				if (xmlDocument.getNodeName(node).equalsIgnoreCase(characteristicName)) {
    					Node childNode = xmlDocument.getFirstChild(node);
    					while (childNode != null) { 
        					if (( xmlDocument.isParm(childNode)) && (childNode.getLocalName().equals("parm")) ) {
        						parmList.add( xmlDocument.getParmName(childNode) );
        					}
    						childNode = xmlDocument.getNextChild(childNode);
    					}
    					// convert to list of select items
    					// and return to caller
    					rv = parmList.toArray(new String[parmList.size()]);
    					break;
    				}
    				// step onto next node
    				node = xmlDocument.getNextNode(node);
    			}  // end while processing nodes 
    		}
    		else {
    			rv = null;
    		}
    	}
    	catch(Exception e) {
    		rv = null;
    	}

    	return rv;
	}	
	
	public static XmlDocument setCharacteristicVersion(XmlDocument xmlDocument, String characteristicName, String version) {
		XmlDocument rv = null;
		
    	try {
    		if( (xmlDocument != null) && (xmlDocument.isValid()) ) {
    			XmlParser parser = new XmlParser(xmlDocument);
    			// Every visited element whose name matches ignoring case gets its text replaced,
    			// not just the first.
    			rv = parser.replaceAndBuild(characteristicName, version);
    		}
    	}
    	catch(Exception e) {
    		rv = null;
    	}
    	
    	return rv;
	}
	
	public static String getCharacteristicVersion(XmlDocument xmlDocument, String characteristicName) {
		String rv = null;
		
    	try {
    		if( (xmlDocument != null) && (xmlDocument.isValid()) ) {
    			XmlParser parser = new XmlParser(xmlDocument);
    			// Text of the first matching element only, as stored by Characteristic.
    			rv = parser.getElementText(characteristicName);
    		}
    	}
    	catch(Exception e) {
    		rv = null;
    	}
    	
    	return rv;
	}
	
}

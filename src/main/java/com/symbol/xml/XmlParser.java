/*
 * Runs queries and rebuilds over an XmlDocument by walking the nodes returned from
 * getFirstNode(null) and getNextNode. Lookups stop at the first node whose name matches
 * case-insensitively, while the rebuild methods wrap every visited node in a Characteristic and
 * join header, each node's rendering and footer, sometimes parsing the result into a new
 * XmlDocument. Characteristic reads node flags through this parser's document field, so methods
 * that also take an XmlDocument argument expect the same document the parser was built with. The
 * static debug flag switches on Characteristic's logging.
 */
package com.symbol.xml;

import android.util.Log;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class XmlParser {        
	static boolean debug = false;

	XmlDocument document;
    
    public XmlParser( XmlDocument xmlDocument ) {
    	try {
    		document = xmlDocument;
    	}
    	catch(Exception e) {
    		e.getMessage();
    	}
    }
    
    /**
     * Every node named parameterName, not just the first, gets parameterValue as its text before
     * rendering, and toXml(null, null) keeps the type-matching branches off. If building the new
     * document throws, the result is null.
     */
    public XmlDocument replaceAndBuild( String parameterName, String parameterValue ) {
    	XmlDocument rv = null;
		
    	try {
    		if( document != null ) {
    	    	StringBuilder builder = new StringBuilder();
    	    	builder.append(XmlDocument.header());
    	    	Node node = document.getFirstNode(null);
    			// iterate through the nodes
    			while(node != null) {
    				Characteristic characteristic = new Characteristic( this, node );
    				if (document.getNodeName(node).equalsIgnoreCase(parameterName)) {
    					characteristic.setText( parameterValue );
					}
    				builder.append(characteristic.toXml(null, null));
    				
    				node = document.getNextNode(node);
    			}
		        builder.append(XmlDocument.footer());
    			rv = new XmlDocument(builder.toString());

    		}
    	}
    	catch(Exception e) {
        	rv = null;
    	}
    	
    	return rv;
    }

	public String getParmValue(XmlDocument xmlDocument, String characteristicName, String parmName) {
		String rv = null;

		try {
			if( (xmlDocument != null) ) {
				Node node = xmlDocument.getFirstNode(null);
				// Stays "" when the element is found but has no matching parm, so the caller gets
				// an empty string there and null only when no element matches.
				String nodeValue = "";
				// iterate through the nodes
				while(node != null) {
					Node childNode = null;
					if (xmlDocument.getNodeName(node).equalsIgnoreCase(characteristicName)) {
						childNode = xmlDocument.getFirstChild(node);
						while (childNode != null) {
							// Only a <parm> carries a value to read. There is no break, so when
							// several parms share the name, the last one wins.
							if( "parm".equals(childNode.getLocalName()) && (xmlDocument.getParmName(childNode).equalsIgnoreCase(parmName)) ) 
								nodeValue = xmlDocument.getParmValue(childNode);
							childNode = xmlDocument.getNextChild(childNode);
						}
						// If getParmValue returned null for the matched parm, rv is left null.
						if( nodeValue != null ) // return value as String
							rv = nodeValue;
						// Only the first element with the requested name is searched.
						break;
					}
					node = xmlDocument.getNextNode(node);
				}
			}
		}
		catch(Exception e) {
			rv = null;
		}

		return rv;
	}  
	
	public String toXmlFiltered( XmlDocument xmlDocument, String parameterName, String parameterValue, String matchName, String matchValue ) {
		String rv = null;

		try {
			String result = XmlDocument.header();
			Node node = xmlDocument.getFirstNode(null);
			while( node != null ) {
				// Only nodes with the requested name go through renderMatch; all others are
				// written again with toXml(null, null). Any exception leaves the result null.
				if( xmlDocument.getNodeName(node).equalsIgnoreCase(parameterName) ) {
					Characteristic characteristic = new Characteristic( this, node );
					// The parameter value, match name and match value fill renderMatch's parmName,
					// parmValue and desc slots, in that order.
					result += characteristic.renderMatch( parameterValue, matchName, matchValue );
				}
				else {
					Characteristic characteristic = new Characteristic( this, node );
					result += characteristic.toXml(null, null);
				}
				node = xmlDocument.getNextNode(node);
			}
	        result += XmlDocument.footer();
	        
	        rv = result;
		}
		catch( Exception e ) {
			
		}
		
		return rv;
	}
	
	public String getElementText( String parameterName ) {
		String rv = null;

		try {
			Node node = document.getFirstNode(null);
			// iterate through the nodes
			while(node != null) {
				if( document.getNodeName(node).equalsIgnoreCase(parameterName) ) { // if this is the node we are looking for
					Characteristic characteristic = new Characteristic( this, node );
					// First match only; the result is the element's text, which is an empty string
					// rather than null when the constructor stopped early.
					rv = characteristic.getText();
					break;
				}
				node = document.getNextNode(node);
			}
		}
		catch(Exception e) {
			rv = null;
		}
		
		return rv;
	}

	/**
	 * Works on the document's string form, not the DOM. Pairs are applied in array order with
	 * regex replaceAll, so a later pattern also sees text produced by earlier replacements. Arrays
	 * of unequal length give null.
	 */
	public String replaceParmsInText( String[] parmNames, String[] parmValues ) {
		String rv = null;

		try {
			if( (document != null) && (parmNames.length == parmValues.length) ) {
				String result = document.toString();
				
				for( int i = 0; i < parmNames.length; i++ ) {
					result = result.replaceAll( XmlDocument.toPattern(parmNames[i]), XmlDocument.toReplacement(parmNames[i], parmValues[i]) );
				}
				
				rv = result;
			}
		}
		catch(Exception e) {
			rv = null;
		}
		
		return rv;
	}
	
	public String[] getElementNames() {
		String[] rv = null;

		try {
	        ArrayList<String> queryNames = new ArrayList<String>();
	        
			if( document == null ) {
				rv = null;
			}
			else {
				Node node = document.getFirstNode(null);
				// An empty document gives null rather than an empty array; duplicate names are
				// kept in visit order.
				if( node == null ) {
					rv = null;
				}
				else {
					while(node != null) {
						queryNames.add(document.getNodeName(node));
						node = document.getNextNode(node);
					}
					rv = queryNames.toArray(new String[queryNames.size()]);
				}
			}
		}
		catch(Exception e) {
			rv = null;
		}

		return rv;
	}
	
	/**
	 * Like getElementText, only the first element named parmString is inspected; null when none
	 * matches.
	 */
	public String[] getParmQueries( XmlDocument xmlDocument, String parmString ) {
		String[] rv = null;
		
    	try {
    		Node node = xmlDocument.getFirstNode(null);

			while( node != null ) {
				if( xmlDocument.getNodeName(node).equalsIgnoreCase( parmString ) ) {
					Characteristic characteristic = new Characteristic( this, node );
					rv = characteristic.getParmQueryNames();
					break;
				}
				node = xmlDocument.getNextNode( node );
			}
    	}
    	catch(Exception e) {
    		Log.e("XmlParser", "getParmQueries: Exception: " + e);
    		rv = null;
    	}
		
		return rv;
	}
	
	/*
	 * Document content
	 */

	public String toXmlDocument(XmlDocument xmlDocument, String parameterName, String parameterValue) {		
		// Every node is rendered with the same parameter pair, so each element of type
		// parameterName, at any depth, gets parameterValue through toXml.
		String rv = null;

		try {
			String result = XmlDocument.header();
			Node node = xmlDocument.getFirstNode(null);
			while( node != null ) {
				Characteristic characteristic = new Characteristic( this, node );
				result += characteristic.toXml( parameterName, parameterValue );
				node = xmlDocument.getNextNode(node);
			}
	        result += XmlDocument.footer();
	        
	        rv = result;
		}
		catch( Exception e ) {
			
		}
		
		return rv;
	}
	
	public XmlDocument toDocument(XmlDocument xmlDocument, String parmName, String parmValue) {
		XmlDocument rv = null;
		
		try {
			// addCharacteristicError reaches here with the element name and error type, so
			// matching elements are written carrying the error type as their value before the
			// string is parsed back into a document.
			String xmlString = toXmlDocument( xmlDocument, parmName, parmValue );
			rv = new XmlDocument(xmlString);
			
		}
		catch(Exception e) {
			rv = null;
		}
		
		return rv;
	}
	
}

/*
 * Mirrors one DOM element as a tree. The constructor reads the element's flags, description,
 * fallback and text through the parser's document, then recursively wraps each parm child as an
 * Attribute and each element child as a nested Characteristic. addAttribute and addChild stamp
 * every child with a position from one shared counter, and toXml and renderMatch walk those
 * positions in order to write the element back out through XmlDocument's tag builders. The
 * bracketed, described, empty and endTag flags together choose the opening and closing text; toXml
 * can also put a caller's value into elements of a given type, and renderMatch passes matching
 * parameters to each attribute's own renderMatch.
 */
package com.symbol.xml;

import android.util.Log;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class Characteristic {
	/**
	 * Its document field answers every node query in the constructor, and the same parser is
	 * handed to each nested Attribute and Characteristic.
	 */
	final XmlParser parser;
	private String description;
	private String fallbackText;
	private boolean endTag;
	private String text;
	/**
	 * Position among the parent's parms and children combined, assigned by the parent's addChild
	 * or addAttribute; stays 0 for a root element.
	 */
	private int index;
	private String type;
	private boolean bracketed;
	private boolean described;
	private boolean empty;
	/**
	 * Created only after the node is known to be an element; for non-element nodes both lists stay
	 * null.
	 */
	private ArrayList<Characteristic> children;
	private ArrayList<Attribute> parms;
	private int depth;

	public Characteristic( XmlParser xmlParser, Node characteristicNode ) {
		parser = xmlParser;
		
        description = "";
        fallbackText = "";
        endTag = false;
		text = "";
		index = 0;
		depth = 0;
		
		try {
			// For a non-element node the constructor stops here, leaving type, children and parms
			// null; toXml, renderMatch and toString then throw inside their try and return null.
			if( !parser.document.isElement( characteristicNode ) )
				return;

			type = parser.document.getNodeName( characteristicNode );
			bracketed = parser.document.isBracketed( characteristicNode );
			described = parser.document.isDescribed( characteristicNode );
			// A bracketed or described element must carry a desc attribute; if it is missing,
			// getNamedItem yields null, the call throws, and the catch leaves every later field at
			// its default with no children read.
			if( bracketed || described )
				description = characteristicNode.getAttributes().getNamedItem( "desc" ).getNodeValue();
			empty = parser.document.isEmpty( characteristicNode );
			fallbackText = parser.document.getFallbackText( characteristicNode );
			text = parser.document.getTextValue( characteristicNode );
			String nodeString = XmlDocument.nodeToString(characteristicNode);
			
            if (XmlParser.debug)
            	Log.d("XmlParser", "CharacteristicObject: nodeString: " + nodeString);

			// check whether the start tag is self-closing ("/>")
			char preceding = nodeString.charAt( nodeString.indexOf(">") - 1 );
			// Example: for "<beep/>" the first '>' is at 6 and the character before it is '/', so
			// endTag is true; for "<beep>on</beep>" that character is 'p', so endTag is false.
			if( preceding == '/') {
				endTag = true;
			}
			else {
				endTag = false;
			}
            if (XmlParser.debug)
            	Log.d("XmlParser", "CharacteristicObject: endTag: " + endTag);
			
			children = new ArrayList<Characteristic>();
		    parms = new ArrayList<Attribute>();

			// Children are visited in document order, so the indexes handed out by addAttribute
			// and addChild follow that order; nodes that are neither parms nor elements, such as
			// text, are skipped.
			Node node = parser.document.getFirstChild( characteristicNode );
			// iterate through the nodes
			while(node != null) {
				if( parser.document.isParm( node ) ) {
					Attribute attribute = new Attribute( parser, node );
					addAttribute( attribute );
				}
				else if( parser.document.isElement( node ) ) {
					Characteristic characteristic = new Characteristic( parser, node );
					addChild( characteristic );
				}
				// step onto next node
				node = parser.document.getNextChild( node );
			}  // end while processing child nodes 
		}
		catch(Exception e) {
	    	if (XmlParser.debug)
	    		Log.d("XmlParser", "CharacteristicObject: Exception: " + e);
			e.getMessage();
		}
	}

	/**
	 * Parms plus children added so far; serves as the next free position in addChild and
	 * addAttribute and as the loop bound when rendering.
	 */
	private int childCount() {
		return parms.size() + children.size();
	}
	
	public String getText() {
		String rv = null;
		
		try {
			rv = text;
		}
		catch(Exception e) {
			rv = null;
		}
		
		return rv;
	}

	/**
	 * A null parameterName, as the parser's rebuild methods pass, never equals type, so only the
	 * flag-driven branches apply. When type equals parameterName the element is written with
	 * parameterValue in place of its text or description, and the same pair is passed down to
	 * every nested element.
	 */
	public String toXml( String parameterName, String parameterValue ) {
		String rv = null;
		
		try {
	    	boolean bFormCharOpen = false;
	    	StringBuilder builder = new StringBuilder();
	        // Branches are tried in order and the first match wins: a matching non-empty element
	        // gets the caller's value, a bracketed one gets its description, and a matching empty
	        // one gets the value as a self-closed or open tag depending on endTag.
	        if( type.equals(parameterName) && !empty ) {
	        	builder.append( XmlDocument.openTagWithValue(type, text, parameterValue) );
	        }
	        else if( bracketed && !empty && !described ) {
	        	builder.append( XmlDocument.openTagWithValue(type, text, description) );
	        }
	        else if( type.equals(parameterName) && empty ) {
	        	if( endTag )
	        		builder.append( XmlDocument.emptyTagWithValue(type, parameterValue) );
	        	else
	        		builder.append( XmlDocument.openTagWithParam(type, parameterValue) );
	        }
	        else if( !bracketed && !empty && described ) {
	        	if( endTag )
	        		builder.append( XmlDocument.emptyTagWithValue(type, description) );
	        	else
	        		builder.append( XmlDocument.openTagWithParam(type, description) );
	        }
	        else {
	        	// An empty, plain, self-closing element is complete once its tag is written, so it
	        	// returns at once and skips the children loop and the closing chain.
	        	if( empty && !bracketed && !described && endTag ) {
	        		// Only null selects the plain tag; an empty string still goes through the
	        		// fallback variant.
	        		if( fallbackText == null )
	        			builder.append( XmlDocument.emptyTag(type) );
	        		else
	        			builder.append( XmlDocument.emptyTagWithFallback(type, fallbackText) );
	        		return builder.toString();
	        	}
	        	else if( empty && !bracketed && !described && !endTag ) {
	        		if( fallbackText == null )
	        			builder.append( XmlDocument.openTagWithoutFallback(type) );
	        		else
	        			builder.append( XmlDocument.openTagWithFallback(type, fallbackText) );
	        	}
	        	else {
	        		if( text == null )
	        			builder.append( XmlDocument.openTag(type) );
	        		else
	        			builder.append( XmlDocument.openTagWithText(type, text) );
	        		// Records that a generic opening tag was written so the closing chain still
	        		// closes it when the source tag was self-closing.
	        		bFormCharOpen = true;
	        		if (XmlParser.debug)
	    	            Log.d("XmlParser", "ToXML: bFormCharOpen="+bFormCharOpen);
	        	}
        	}
        	// process children and attributes
	        for (int i=0; i < childCount(); i++) {
	        	boolean parmFound = false;
	        	
	        	// check for attribute first
		        for ( int j=0; j < parms.size(); j++) {
		        	if (parms.get(j).index == i ) {
		        		parmFound = true;
		        		// A descriptive parm is rendered descriptively even if its value is empty;
		        		// only non-empty, non-descriptive parms render their value.
		        		if( parms.get(j).isEmptyValue() || parms.get(j).isDescriptive() ) {
			        		if( parms.get(j).isDescriptive() )
			        			builder.append( parms.get(j).renderDescriptive() );
			        		else
			        			builder.append( parms.get(j).renderEmpty() );
		        		}
		        		else {
				        	builder.append( parms.get(j).renderValue() );
		        		}
		        		break;
		        	}
		        }
				// check for child
		        if( !parmFound ) {
		        	for (int k=0; k < children.size(); k++) {
			        	if (children.get(k).index == i ) {
			        		builder.append(children.get(k).toXml(parameterName, parameterValue));

			        		break;
			        	}
		        	}
		        }
	        }
			
	        if (XmlParser.debug)
	        	Log.d("XmlParser", "ToXML: append formCharClose: builder.toString()="+builder.toString());
	        
	        // && binds tighter than ||, so this reads (type matches, or bracketed but not
	        // described) and not empty, which pairs with the value-style openers above.
	        if( (type.equals(parameterName) || bracketed && !described) && !empty ) {
	        	builder.append( XmlDocument.closeValueTag() );
	        }
	        else if( (type.equals(parameterName) || described) && !bracketed && !endTag ) {
	        	builder.append( XmlDocument.closeParamTag() );
	        }
	        else if( empty && !bracketed && !endTag && !described ) {
	        	builder.append( XmlDocument.closeFallbackTag() );
	        }
	        else if( !endTag ) {
	        	builder.append( XmlDocument.closeTag() );
	        }
	        else if( bFormCharOpen && endTag ) {
	        	builder.append( XmlDocument.closeTag() );

	        	if (XmlParser.debug)
		        	Log.d("XmlParser", "ToXML: append formCharClose: bFormCharOpen="+bFormCharOpen);
	        }
	        rv = builder.toString();
		}
		catch(Exception e) {
		}
		
		return rv;
	}
	
	/**
	 * Writes the element like toXml but without the type-matching branches; instead parmName,
	 * parmValue and desc go to each plain-value parm's renderMatch and down to every nested
	 * element, so matching happens at the parm level.
	 */
	public String renderMatch( String parmName, String parmValue, String desc ) {
		String rv = null;
		
		try {
	    	StringBuilder builder = new StringBuilder();
	        if( bracketed && !empty && !described ) {
	        	builder.append( XmlDocument.openTagWithValue( type, text, description ) );
	        }
	        else if( !bracketed && !empty && described ) {
	        	if( endTag )
	        		builder.append( XmlDocument.emptyTagWithValue(type, description) );
	        	else
	        		builder.append( XmlDocument.openTagWithParam(type, description) );
	        }
	        else {
	        	if( empty && !bracketed && !described && endTag ) {
	        		if( fallbackText == null )
	        			builder.append( XmlDocument.emptyTag(type) );
	        		else
	        			builder.append( XmlDocument.emptyTagWithFallback( type, fallbackText ) );
	        		return builder.toString();
	        	}
	        	else if( empty && !bracketed && !described && !endTag ) {
	        		if( fallbackText == null )
	        			builder.append( XmlDocument.openTagWithoutFallback(type) );
	        		else
	        			builder.append( XmlDocument.openTagWithFallback( type, fallbackText ) );
	        	}
	        	else {
	        		// A described element that reaches this branch, because it is also bracketed
	        		// or empty, gets no opening tag here.
	        		if( !described ) { // skip if described
		        		if( text == null )
		        			builder.append( XmlDocument.openTag(type) );
		        		else
		        			builder.append( XmlDocument.openTagWithText( type, text ) );
	        		}
        		}
        	}
	        for (int i=0; i < childCount(); i++) {
	        	boolean parmFound = false;
		        for ( int j=0; j < parms.size(); j++) {
		        	if( parms.get(j).index == i ) {
		        		parmFound = true;

		            	if( parms.get(j).isEmptyValue() || parms.get(j).isDescriptive() ) {
		            		if( parms.get(j).isDescriptive() )
			            		builder.append( parms.get(j).renderDescriptive() );
			        		else
			        			builder.append( parms.get(j).renderEmpty() );
		            	}
		            	else {
		            		String tagParamValue = parms.get(j).renderMatch( parmName, parmValue, desc );
		            		builder.append( tagParamValue );
		            	}
		        		break;
		        	}
		        }
		        if( !parmFound ) {
		        	for (int k=0; k < children.size(); k++) {
			        	if (children.get(k).index == i ) {
			        		builder.append( children.get(k).renderMatch(parmName, parmValue, desc) );
			        		break;
			        	}
		        	}
		        }
	        }

	        // Every closing branch requires !endTag, so a self-closing element gets no closing
	        // text from renderMatch, even when the generic opener above was written.
	        if( bracketed && !empty && !described && !endTag ) {
	        	builder.append( XmlDocument.closeValueTag() );
	        }
	        else if( !bracketed && !empty && !described && !endTag ) {
	        	builder.append( XmlDocument.closeTag() );
	        }
	        else if( empty && !bracketed && !described && !endTag) {
	        	builder.append( XmlDocument.closeFallbackTag() );
	        }
	        else if( !empty && !bracketed && described && !endTag ) {
	        	builder.append( XmlDocument.closeParamTag() );
	        }
        
	        rv = builder.toString();
		}
		catch(Exception e) {
		}
		
		return rv;
	}
	
	public void setIndex( int index ) {
		try {
			this.index = index;
		}
		catch( Exception e ) {
			
		}
	}

	/**
	 * The child takes the current combined count as its index before being appended, so indexes
	 * start at 0 and rise by one across parms and children alike.
	 */
	public void addChild( Characteristic characteristic ) {
    	try {
			characteristic.setIndex(childCount());
			children.add(characteristic);
		}
    	catch(Exception e) {
			e.getMessage();
    	}
	}
	/**
	 * Shares the counter with addChild, so a parm's index is compared directly with child indexes
	 * when rendering.
	 */
	public void addAttribute( Attribute attribute ) {
    	try {
			attribute.setIndex(childCount());
			parms.add(attribute);
		}
    	catch(Exception e) {
			e.getMessage();
    	}
	}
	
	/**
	 * Replaces the text that getText returns and that the text-bearing opening tags write;
	 * replaceAndBuild uses it to set a new value before rendering.
	 */
	public void setText( String characteristicValue ) {
		try {
			text = characteristicValue;
		}
		catch( Exception e ) {
			
		}
	}
	
	/**
	 * Returns only attributes whose isParmQuery() is true, in document order. Without a parms list this
	 * ends in the catch and gives null.
	 */
	public String[] getParmQueryNames() {
		String[] rv = null;
		
		try {
			ArrayList<String> result = new ArrayList<String>();
			
			for( int i = 0; i < parms.size(); i++ )
				if( parms.get(i).isParmQuery() )
					result.add( parms.get(i).name );
			
			rv = result.toArray( new String[result.size()] );
		}
		catch( Exception e ) {
			rv = null;
		}
		
		return rv;
	}

	/**
	 * Lists the type, then each parm followed by a blank line, then each child's own toString, all
	 * prefixed with this element's type, so nested output repeats a prefix per level.
	 */
	@Override
	public String toString() {
		String rv = null;

		try {
	    	String separator = "; ";
	    	String line = "\n";
	    	StringBuilder builder = new StringBuilder();
	    	String charString = "Char: Type=" + type;

        	builder.append(charString + line + line);
        	for (int j=0; j < parms.size(); j++) {
	    	    builder.append(charString + separator + parms.get(j).toString());
        		builder.append(line);
        		builder.append(line);
        	}
        	for (int k=0; k < children.size(); k++) {
	    	    builder.append(charString + separator + children.get(k).toString());
        	}
 			
	    	rv = builder.toString();
		}
		catch( Exception e ) {
			
		}
		
		return rv;
	}
}

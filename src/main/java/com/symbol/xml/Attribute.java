package com.symbol.xml;

import org.w3c.dom.Node;

/**
 * One parm, parm-query or parm-error of a characteristic, rendered back to XML text. The index is
 * its place among the characteristic's parms and child elements.
 */
public class Attribute {
	String name;
	int index;
	private String tag;
	private String value;
	private String description;

	public Attribute( XmlParser xmlParser, Node parmNode ) {
		tag = parmNode.getLocalName();
		name = xmlParser.document.getParmName( parmNode );
		value = XmlDocument.textOf( parmNode, "value", null );
		description = XmlDocument.textOf( parmNode, "desc", null );
	}

	public void setIndex( int index ) {
		this.index = index;
	}

	/**
	 * True for a parm-query, whose name is asked for.
	 */
	public boolean isParmQuery() {
		return "parm-query".equals( tag );
	}

	/**
	 * True for a parm that has no value attribute.
	 */
	public boolean isEmptyValue() {
		return "parm".equals( tag ) && value == null;
	}

	public boolean isDescriptive() {
		return "parm-error".equals( tag );
	}

	public String renderValue() {
		return "<" + tag + XmlDocument.attribute("name", name) + XmlDocument.attribute("value", value)
			+ XmlDocument.attribute("desc", description) + "/>";
	}

	public String renderEmpty() {
		return "<parm" + XmlDocument.attribute("name", name) + "/>";
	}

	public String renderDescriptive() {
		return renderValue();
	}

	/**
	 * The parm or parm-query named parmName, ignoring case, becomes a parm-error with the given
	 * value and description; any other is rendered as it is.
	 */
	public String renderMatch( String parmName, String parmValue, String desc ) {
		if( !name.equalsIgnoreCase(parmName) )
			return renderValue();
		return "<parm-error" + XmlDocument.attribute("name", name) + XmlDocument.attribute("value", parmValue)
			+ XmlDocument.attribute("desc", desc) + "/>";
	}

	@Override
	public String toString() {
		return "Parm: " + tag + " name=" + name + " value=" + value + " desc=" + description + " index=" + index;
	}
}

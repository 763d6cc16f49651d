package com.symbol.xml;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A parsed wap-provisioningdoc. Its characteristic elements carry a type and a version and hold
 * parm (name, value) and parm-query (name) children. An error turns a characteristic into a
 * characteristic-error and a parm into a parm-error, both with a desc.
 */
public class XmlDocument {
	/**
	 * Attributes are written in this order, whatever order the text had.
	 */
	private static final List<String> ATTRIBUTE_ORDER = Arrays.asList("type", "version", "name", "value", "desc");

	private Document document;

	/**
	 * Text that does not parse leaves the document invalid.
	 */
	public XmlDocument( String xml ) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		}
		catch(Exception e) {
			document = null;
		}
	}

	public boolean isValid() {
		return document != null;
	}

	@Override
	public String toString() {
		return nodeToString(document.getDocumentElement());
	}

	public static String header() {
		return "<wap-provisioningdoc>";
	}

	public static String footer() {
		return "</wap-provisioningdoc>";
	}

	/*
	 * Walking the characteristics: a null parent starts under the root element.
	 */
	public Node getFirstNode( Node parent ) {
		return nextElement( (parent == null ? document.getDocumentElement() : parent).getFirstChild(), true );
	}

	public Node getNextNode( Node node ) {
		return nextElement( node.getNextSibling(), true );
	}

	public Node getFirstChild( Node node ) {
		return nextElement( node.getFirstChild(), false );
	}

	public Node getNextChild( Node node ) {
		return nextElement( node.getNextSibling(), false );
	}

	private static Node nextElement( Node node, boolean characteristicOnly ) {
		while( node != null && (node.getNodeType() != Node.ELEMENT_NODE || (characteristicOnly && !isElement(node))) )
			node = node.getNextSibling();
		return node;
	}

	public static boolean isElement( Node node ) {
		return "characteristic".equals(node.getLocalName()) || "characteristic-error".equals(node.getLocalName());
	}

	public boolean isParm( Node node ) {
		return "parm".equals(node.getLocalName()) || "parm-query".equals(node.getLocalName()) || "parm-error".equals(node.getLocalName());
	}

	public String getNodeName( Node node ) {
		return textOf( node, "type", "" );
	}

	public String getParmName( Node node ) {
		return textOf( node, "name", "" );
	}

	public String getParmValue( Node node ) {
		return textOf( node, "value", "" );
	}

	/**
	 * The version, or null when the characteristic has none.
	 */
	public String getTextValue( Node node ) {
		return textOf( node, "version", null );
	}

	public String getFallbackText( Node node ) {
		return getTextValue( node );
	}

	public boolean isEmpty( Node node ) {
		return getFirstChild( node ) == null;
	}

	public boolean isBracketed( Node node ) {
		return "characteristic-error".equals(node.getLocalName()) && getTextValue(node) != null;
	}

	public boolean isDescribed( Node node ) {
		return "characteristic-error".equals(node.getLocalName()) && getTextValue(node) == null;
	}

	static String textOf( Node node, String attributeName, String absent ) {
		Node attribute = node.getAttributes().getNamedItem( attributeName );
		return attribute == null ? absent : attribute.getNodeValue();
	}

	/**
	 * The element and its element children as text; an element with none closes itself.
	 */
	public static String nodeToString( Node node ) {
		StringBuilder builder = new StringBuilder( "<" + node.getNodeName() );
		NamedNodeMap attributes = node.getAttributes();
		for( String name : ATTRIBUTE_ORDER )
			builder.append( attribute(name, textOf(node, name, null)) );
		for( int i = 0; i < attributes.getLength(); i++ )
			if( !ATTRIBUTE_ORDER.contains(attributes.item(i).getNodeName()) )
				builder.append( attribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue()) );
		Node child = nextElement( node.getFirstChild(), false );
		if( child == null )
			return builder.append( "/>" ).toString();
		builder.append( ">" );
		for( ; child != null; child = nextElement(child.getNextSibling(), false) )
			builder.append( nodeToString(child) );
		return builder.append( "</" + node.getNodeName() + ">" ).toString();
	}

	/**
	 * One attribute as text with a leading space, or "" for a null value.
	 */
	static String attribute( String name, String value ) {
		if( value == null )
			return "";
		String escaped = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		return " " + name + "=\"" + escaped + "\"";
	}

	/*
	 * Tags of a plain characteristic
	 */
	public static String openTag( String type ) {
		return openTagWithText( type, null );
	}

	public static String openTagWithText( String type, String version ) {
		return "<characteristic" + attribute("type", type) + attribute("version", version) + ">";
	}

	public static String closeTag() {
		return "</characteristic>";
	}

	public static String emptyTag( String type ) {
		return emptyTagWithFallback( type, null );
	}

	public static String emptyTagWithFallback( String type, String version ) {
		return "<characteristic" + attribute("type", type) + attribute("version", version) + "/>";
	}

	public static String openTagWithoutFallback( String type ) {
		return openTag( type );
	}

	public static String openTagWithFallback( String type, String version ) {
		return openTagWithText( type, version );
	}

	public static String closeFallbackTag() {
		return closeTag();
	}

	/*
	 * Tags of a characteristic-error
	 */
	public static String openTagWithValue( String type, String version, String desc ) {
		return "<characteristic-error" + attribute("type", type) + attribute("version", version) + attribute("desc", desc) + ">";
	}

	public static String openTagWithParam( String type, String desc ) {
		return openTagWithValue( type, null, desc );
	}

	public static String emptyTagWithValue( String type, String desc ) {
		return "<characteristic-error" + attribute("type", type) + attribute("desc", desc) + "/>";
	}

	public static String closeValueTag() {
		return "</characteristic-error>";
	}

	public static String closeParamTag() {
		return closeValueTag();
	}

	/*
	 * A parm-query as toString() writes it, and the parm that answers it
	 */
	public static String toPattern( String parmName ) {
		return Pattern.quote( "<parm-query" + attribute("name", parmName) + "/>" );
	}

	public static String toReplacement( String parmName, String parmValue ) {
		return Matcher.quoteReplacement( "<parm" + attribute("name", parmName) + attribute("value", parmValue) + "/>" );
	}
}

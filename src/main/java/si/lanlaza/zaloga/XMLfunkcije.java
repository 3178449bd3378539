/*
 * Parses an XML reply string into a DOM and reads text out of its elements. XMLfromString logs any
 * failure and returns null instead of throwing, so callers must check the result. getValue and
 * getElementValue return an empty string when the element or its text is absent.
 */
package si.lanlaza.zaloga;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLfunkcije
{
	public final static Document XMLfromString(String xml)
	{
		Document doc = null;
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		// refuse DOCTYPE declarations where the parser supports it (no external entities)
		try
		{
			// If the parser does not support this feature, the error is only logged and parsing
			// still goes ahead.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch (ParserConfigurationException e)
		{
			Log.v("XML_ERROR", e.toString());
		}
		
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			  
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			// The input is read through a StringReader, so the characters are parsed as given,
			// with no byte decoding step.
			doc = db.parse(is); 

		}
		catch (ParserConfigurationException e)
		{
			Log.v("XML_ERROR", e.toString()); 
		}
		catch (IOException e)
		{
			Log.v("XML_ERROR", e.toString());   		  
		}
		catch (SAXException e)
		{
			Log.v("XML_ERROR", e.toString());   		  
		}
		
		// return DOM
		return doc;
	}
	
	/* - metoda za dostop do vrednosti elementa
	 */
	public final static String getElementValue(Node elem)
	{
		Node tmp;
		    
		if (elem != null)
		{
			// we found the element, now return it's value
		    if (elem.hasChildNodes())
		    {
		    	tmp = elem.getFirstChild();
		    	// Only the first text child counts: for <a><b/>x</a> the loop skips <b/> and
		    	// returns x. An element with no text child falls through to the empty string.
		    	while (tmp != null)
		    	{
		    		if (tmp.getNodeType() == Node.TEXT_NODE)
		    		{
		    			return tmp.getNodeValue();
		    		}
		    			tmp = tmp.getNextSibling();
		    	}
		    }
		}

		return "";
	}
   
	public static String getValue(Element item, String str)
	{
		// Takes the first descendant with that tag at any depth; if there is none, item(0) is null
		// and the result is an empty string.
		return getElementValue(item.getElementsByTagName(str).item(0));
	}
   
}

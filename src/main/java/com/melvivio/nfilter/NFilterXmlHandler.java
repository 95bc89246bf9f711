/*
 * Collects the trimmed character data of the most recent pub element during a SAX parse; getText
 * returns it afterwards, or null if no pub element was seen.
 */
package com.melvivio.nfilter;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML parser
 *
 */
public class NFilterXmlHandler extends DefaultHandler{

	enum Tags{
		nfilter, pub
	};
	
	private boolean inPub = false;
	private String text;

	public String getText() {
		return text;
	}

	@Override
	public void endDocument(){
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes att) {
		// Tags.valueOf throws IllegalArgumentException for any local name other than nfilter or
		// pub.
		switch(Tags.valueOf(localName)){
        case pub:
        	att.getValue("desc"); // desc - attribute
        	inPub  = true;
        	text = "";
            break;
		}
	}
	
	@Override
	public void endElement( String namespaceURI, String localName, String qName ) {
		switch(Tags.valueOf(localName)){
        case pub:
        	inPub  = false;
        	text = text.trim();
            break;
		}
	}	
	
	@Override
	public void characters( char[] ch, int start, int length ){
		// Text may arrive in several chunks, so each chunk is appended until the element ends.
		if(inPub){
			text += new String(ch, start, length);
		}
	}
}

/*
 * The root element imageDescriptionResponse creates the holder, and the end tag of description
 * writes its trimmed text into it. getImageDescription returns null until the root tag has been
 * seen.
 */
package com.norvotia.whatsitworth.sax;

import com.norvotia.whatsitworth.dto.ImageDescription;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds an ImageDescription from SAX events; read it through getImageDescription once parsing
 * ends.
 */
public class ImageDescriptionResponseHandler extends DefaultHandler {

	private ImageDescription imageDescription;
	private StringBuilder text = new StringBuilder();

	public ImageDescription getImageDescription() {
		return imageDescription;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Reset at every start tag, so only the text after the latest opening tag is kept. For
		// "<description> a car </description>" the buffer holds " a car " and "a car" is stored.
		text.setLength(0);
		if ("imageDescriptionResponse".equals(qName)) {
			imageDescription = new ImageDescription();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Chunks of one element's text are appended, since SAX may split them.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("description".equals(qName)) {
			imageDescription.setDescription(text.toString().trim());
		}
	}
}

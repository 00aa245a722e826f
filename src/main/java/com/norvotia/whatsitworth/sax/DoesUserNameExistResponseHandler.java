/*
 * The root element doesUserNameExistResponse creates the response; the status and
 * doesusernameexist events that follow write into it. text collects only the characters since the
 * latest start tag, so at the end tag of a leaf element it holds that element's own text.
 * getDoesUserNameExistResponse returns null until the root tag has been seen.
 */
package com.norvotia.whatsitworth.sax;

import com.norvotia.whatsitworth.dto.DoesUserNameExistResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a DoesUserNameExistResponse from SAX events; read it through
 * getDoesUserNameExistResponse once parsing ends.
 */
public class DoesUserNameExistResponseHandler extends DefaultHandler {

	private DoesUserNameExistResponse doesUserNameExistResponse;
	private StringBuilder text = new StringBuilder();

	public DoesUserNameExistResponse getDoesUserNameExistResponse() {
		return doesUserNameExistResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Cleared at every start tag, so the buffer holds only text after the most recent opening
		// tag.
		text.setLength(0);
		if ("doesUserNameExistResponse".equals(qName)) {
			doesUserNameExistResponse = new DoesUserNameExistResponse();
		} else if ("status".equals(qName)) {
			doesUserNameExistResponse.setStatus(attributes.getValue("code"),
					attributes.getValue("message"));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one element's text in several chunks, so each chunk is appended rather
		// than replacing the last.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("doesusernameexist".equals(qName)) {
			// The text is trimmed, then parseBoolean gives true only for "true" in any letter
			// case: " TRUE " gives true, while "yes" or "1" give false.
			doesUserNameExistResponse.setDoesUserNameExist(Boolean.parseBoolean(text.toString().trim()));
		}
	}
}

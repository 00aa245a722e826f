/*
 * The root element loginResponse creates the response, and a status tag's code and message
 * attributes go to setStatus. The trimmed text of sessionid becomes the session id, so a response
 * without that element leaves it null. getLoginResponse returns null until the root tag has been
 * seen.
 */
package com.norvotia.whatsitworth.sax;

import com.norvotia.whatsitworth.dto.LoginResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a LoginResponse from SAX events; read it through getLoginResponse once parsing ends.
 */
public class LoginResponseHandler extends DefaultHandler {

	private LoginResponse loginResponse;
	private StringBuilder text = new StringBuilder();

	public LoginResponse getLoginResponse() {
		return loginResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Reset at every start tag, so at an end tag the buffer holds only that leaf element's
		// text.
		text.setLength(0);
		if ("loginResponse".equals(qName)) {
			loginResponse = new LoginResponse();
		} else if ("status".equals(qName)) {
			loginResponse.setStatus(attributes.getValue("code"), attributes.getValue("message"));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Appended because SAX may hand one element's text over in pieces.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("sessionid".equals(qName)) {
			// Trimmed so that whitespace around the id in the XML does not become part of the
			// stored session.
			loginResponse.setSessionID(text.toString().trim());
		}
	}
}

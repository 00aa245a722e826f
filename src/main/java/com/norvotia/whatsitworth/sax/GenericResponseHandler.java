/*
 * Looks only at status start tags and ignores element text. Each status element replaces the
 * previous Status, so with several the last one wins. code and message are that tag's attributes,
 * null when an attribute is absent.
 */
package com.norvotia.whatsitworth.sax;

import com.norvotia.whatsitworth.dto.Status;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the status of any response; read it through getStatus once parsing ends. Null when the
 * response had no status element.
 */
public class GenericResponseHandler extends DefaultHandler {

	private Status status;

	public Status getStatus() {
		return status;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("status".equals(qName)) {
			status = new Status();
			status.setCode(attributes.getValue("code"));
			status.setMessage(attributes.getValue("message"));
		}
	}
}

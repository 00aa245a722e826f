/*
 * Builds one AccountInformationResponse from an account-information XML stream fed through SAX
 * callbacks. startElement records each tag name and creates the response, its status (from
 * attributes) and the account record. characters then routes trimmed text to a setter chosen by
 * the current tag name. After parsing, the caller reads the result through
 * getAccountInformationResponse.
 */
package com.norvotia.whatsitworth.sax;

import com.norvotia.whatsitworth.dto.AccountInformation;
import com.norvotia.whatsitworth.dto.AccountInformationResponse;
import com.norvotia.whatsitworth.dto.Status;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AccountInformationResponseHandler extends DefaultHandler {

	private AccountInformationResponse accountInformationResponse;
	AccountInformation accountInformation;
	/**
	 * Tags are pushed here but never popped, because endElement does nothing, so the top is always
	 * the most recently started tag.
	 */
	private Stack<String> elementStack = new Stack<String>();
	private Stack<Object> objectStack = new Stack<Object>();
	/** The text of the current element so far: a parser may hand it over in several pieces. */
	private StringBuilder text = new StringBuilder();

	public AccountInformationResponse getAccountInformationResponse() {
		return accountInformationResponse;
	}

	public void startDocument(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
	}

	public void endDocument(String uri, String localName, String qName)
			throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		System.out.println("start element    : " + qName);
		elementStack.push(qName);
		// Clears the buffer so that one element's text does not carry over into the next element.
		text.setLength(0);

		if ("accountInformationResponse".equals(qName)) {
			accountInformationResponse = new AccountInformationResponse();
			objectStack.push(accountInformationResponse);
			
		} else if ("status".equals(qName)) {
			Status status = new Status();
			status.setMessage(attributes.getValue("message"));
			status.setCode(attributes.getValue("code"));
			// The root element must come first, because the status is attached to the response
			// object created there.
			accountInformationResponse.setStatus(status);
		} else if ("accountinformation".equals(qName)) {
			accountInformation = new AccountInformation();
		}
		
		// This runs for every element and relinks the record each time; before the record's tag
		// appears, the link is still null.
		accountInformationResponse.setAccountInformation(accountInformation);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each chunk is appended and the whole text so far is applied again, so a value split
		// across calls ends up set to its full text.
		text.append(ch, start, length);
		String value = text.toString().trim();

		if (value.length() == 0)
			return; // ignore white space

		String currentElement = currentElement();
		
		if ("age".equals(currentElement) ) {
			// A non-numeric age makes parseInt throw NumberFormatException, which propagates out
			// of the handler.
			int age = Integer.parseInt(value);
			accountInformation.setAge(age);
		} else if ("email".equals(currentElement) ) {
			accountInformation.setEmail(value);
		} else if ("facebook".equals(currentElement) ) {
			accountInformation.setFacebook(value);
		} else if ("gender".equals(currentElement) ) {
			accountInformation.setGender(value);
		} else if ("location".equals(currentElement) ) {
			accountInformation.setLocation(value);
		} else if ("maritalstatus".equals(currentElement) ) {
			accountInformation.setMaritalstatus(value);
		} else if ("profiletxt".equals(currentElement) ) {
			accountInformation.setProfiletxt(value);
		} else if ("twitter".equals(currentElement) ) {
			accountInformation.setTwitter(value);
		} else if ("rating".equals(currentElement) ) {
			// The rating is passed on as text, unlike age, which is parsed to an int.
			accountInformation.setRating(value);
		}
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
	}

	private String currentElement() {
		return elementStack.peek();
	}
}

/*
 * Callers fetch with getXmlFromUrl, parse with getDomElement, then read child texts with getValue.
 * IO failures and unparsable XML end in an empty result (null, an empty document, "") rather than
 * an exception. The methods keep no state, so one instance can serve any number of calls.
 */
package com.norvotia.whatsitworth;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Fetches the server's XML and reads it as a DOM document.
 */
public class XMLParser {

	/**
	 * The body of a GET of the url, or null when the request fails.
	 */
	public String getXmlFromUrl(String url) {
		// A new client per call, shut down in finally after the body has been read into the
		// string.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
			// The body is decoded as UTF-8 when the response names no charset. The status code is
			// not looked at, so an error response's body comes back like any other.
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (IOException e) {
			Log.e("whatsitworth", "" + e.getMessage());
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * The DOM document of the xml; an empty one, with no elements to list, when there is no xml
	 * (the request failed) or it can't be parsed.
	 */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// Checked first because a StringReader can't be built from null.
			if (xml == null) {
				return builder.newDocument();
			}
			try {
				return builder.parse(new InputSource(new StringReader(xml)));
			} catch (SAXException | IOException e) {
				Log.e("whatsitworth", "" + e.getMessage());
				return builder.newDocument();
			}
		} catch (ParserConfigurationException e) {
			// Creating a builder with default settings is expected to work; if it ever fails, the
			// failure becomes unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text of the item's first element of that name, or "" when it has none.
	 */
	public String getValue(Element item, String name) {
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so a same-named element nested inside an earlier child can be the match.
		NodeList nodes = item.getElementsByTagName(name);
		// getTextContent joins the text of that element and all its descendants, without trimming.
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}
}

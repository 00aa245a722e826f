/*
 * Checks the fallbacks that lists and images depend on. XMLParser returns null for a request that
 * cannot connect, and parsing null or non-XML text still yields a document with no matching
 * elements. A missing child reads as empty text, and a failed ImageDownloader fetch leaves the
 * view's drawable untouched.
 */
package com.norvotia.whatsitworth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norvotia.whatsitworth.dao.URLformatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

/** What the lists and pictures rest on when the server or S3 can't answer. */
@RunWith(AppTestRunner.class)
public class ErrorPathsTest {

	@Test
	public void xmlParserGivesNullForAFailedRequestThenNoItemsAndEmptyTextForAMissingChild() {
		XMLParser parser = new XMLParser();
		// Nothing is expected to listen on port 1 of the loopback address, so the connection
		// fails.
		String failed = parser.getXmlFromUrl("http://127.0.0.1:1/ratemylife/getimages/newest/whatsitworth/10/0");
		assertNull(failed);
		assertEquals(0, parser.getDomElement(failed).getElementsByTagName(ListOfImages.IMG_PARENT).getLength());
		assertEquals(0, parser.getDomElement("Bad Gateway").getElementsByTagName(ListOfImages.IMG_PARENT).getLength());

		Element status = (Element) parser.getDomElement(parser.getXmlFromUrl(URLformatter.getNewestImages()))
				.getDocumentElement().getFirstChild();
		assertEquals("", parser.getValue(status, ListOfImages.IMG_IFILE));
	}

	@Test
	public void aFailedDownloadLeavesTheViewAsItWas() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		Drawable before = new ColorDrawable(0xff808080);
		view.setImageDrawable(before);
		new ImageDownloader().download("whatsitworth", "no-such-file.jpg", view);
		Backend.drain();
		// assertSame, not equals, proves the original drawable object was kept.
		assertSame(before, view.getDrawable());
	}
}

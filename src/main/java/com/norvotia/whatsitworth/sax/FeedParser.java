/*
 * Declares a parser that yields a list of Android Message objects.
 */
package com.norvotia.whatsitworth.sax;

import android.os.Message;

import java.util.List;

public interface FeedParser {
	public List<Message> parse();
}

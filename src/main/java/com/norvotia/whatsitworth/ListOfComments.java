/*
 * onCreate picks the URL from the extras, fetches and parses the XML, and turns each
 * commentinformation element into a map with two keys. It then hands that list to a SimpleAdapter
 * bound to list_row_comments. Rows appear in the order of the elements in the response; the code
 * itself does not sort them.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.norvotia.whatsitworth.dao.Constants;
import com.norvotia.whatsitworth.dao.URLformatter;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists the comments on an image (extra commentsByImageIntent, a file of the whatsitworth bucket)
 * or on a user (extra commentsByUserIntent), newest first, each with its author.
 */
public class ListOfComments extends Activity {

	/**
	 * The element name of one comment in the response; the other two constants serve as both its
	 * child element names and the map keys.
	 */
	static final String COMMENT_PARENT = "commentinformation";
	static final String COMMENT_USERNAME = "username";
	static final String COMMENT = "comment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_of_comments);

		String imageFile = getIntent().getStringExtra(Constants.commentsByImageIntent);
		// The image extra wins when both extras are present; with neither, getCommentsForUser is
		// passed null.
		String url = imageFile != null
				? URLformatter.getCommentsForImage("whatsitworth", imageFile)
				: URLformatter.getCommentsForUser(getIntent().getStringExtra(Constants.commentsByUserIntent));

		ArrayList<HashMap<String, String>> comments = new ArrayList<HashMap<String, String>>();
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url);
		// A failed request leaves the list empty, so the screen shows no rows instead of failing.
		if (xml != null) {
			NodeList nl = parser.getDomElement(xml).getElementsByTagName(COMMENT_PARENT);
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				HashMap<String, String> map = new HashMap<String, String>();
				// getValue gives "" for a missing child, so every map holds both keys.
				map.put(COMMENT_USERNAME, parser.getValue(e, COMMENT_USERNAME));
				map.put(COMMENT, parser.getValue(e, COMMENT));
				comments.add(map);
			}
		}

		ListView list = (ListView) findViewById(R.id.listComments);
		// The from keys and the to ids pair up by position: COMMENT_USERNAME fills commentUserName
		// and COMMENT fills commentComment.
		list.setAdapter(new SimpleAdapter(this, comments, R.layout.list_row_comments,
				new String[] { COMMENT_USERNAME, COMMENT },
				new int[] { R.id.commentUserName, R.id.commentComment }));
	}
}

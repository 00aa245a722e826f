/*
 * Helpers that drive the app's own HTTP, upload and database calls to set up accounts and images,
 * then parse the server's XML answers back into strings for assertions. newUserName feeds
 * createAccount and signIn. signIn also writes the session to the device database, so screens that
 * read it see a signed-in user. Calls that start AsyncTasks must be followed by drain before their
 * results are read. value and statusAttribute both fetch and parse through XMLParser.
 */
package com.norvotia.whatsitworth;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Test side of the backend stand-in: makes accounts and images through the app's own calls, and
 * reads back what the server holds. The stand-in keeps its state for the whole run, so each test
 * makes its own users.
 */
public final class Backend {

	static final String PASSWORD = "secret77";
	/** The profile text of each account made here; its escaped "&" reaches a parser in pieces. */
	static final String PROFILE = "Clocks & maps";
	private static final Random random = new Random();

	private Backend() {
	}

	/** A user name of 10 characters that no test has used. */
	static String newUserName() {
		// nextInt(900000000) gives 0 to 899999999, so the number runs from 100000000 to 999999999:
		// always nine digits after the "u". Collisions are avoided only by the size of that range.
		return "u" + (100000000 + random.nextInt(900000000));
	}

	static void createAccount(String user, String email) {
		try {
			// Every account gets the same password, so login can use PASSWORD without keeping one
			// per user.
			HttpPostAsync.makeHttpPost(URLformatter.createAccount(user, email, "tw", "fb", "Leeds",
					"single", PASSWORD, PROFILE, "30", "f"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logs in and returns the session id, "" when the login fails. */
	static String login(String user) {
		// An answer with no loginResponse element makes get(0) throw rather than return a value.
		return value(URLformatter.signIn(user, PASSWORD), "loginResponse", "sessionid").get(0);
	}

	/** A new account, signed in on this device as SignInAct stores it; returns its session id. */
	static String signIn(String user) {
		createAccount(user, user + "@example.com");
		String session = login(user);
		// Stores the account on the device the way the app's sign-in does, so activities that read
		// the local account see this user.
		new DBadapter(RuntimeEnvironment.getApplication()).open().createAccount(user, PASSWORD, session);
		return session;
	}

	/** The user name stored on this device, or null. */
	static String storedUser(Context context) {
		Cursor cursor = new DBadapter(context).open().fetchAccountName();
		// Only the first row is read, and an empty table gives null.
		return cursor.moveToFirst() ? cursor.getString(0) : null;
	}

	/** Uploads a picture through the app's ImageUploader and returns its file name. */
	static String upload(String user, String session, String category, String tag, String description) {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		// The count before the upload lets the check below tell a new file from the old ones.
		int before = images(URLformatter.getImagesByUser(user)).size();
		new ImageUploader().upload("whatsitworth", user, category, tag, session, view, description);
		// The uploader works through AsyncTasks, so the server list is read only after drain.
		drain();
		List<String> files = images(URLformatter.getImagesByUser(user));
		assertTrue("the server saved the upload", files.size() > before);
		// Index 0 is taken as the new file, which relies on the by-user list putting the newest
		// first.
		return files.get(0);
	}

	/** Waits until every AsyncTask started so far has run, then runs what they left the main thread. */
	static void drain() {
		// There are two rounds so that tasks started by the first round's main-thread callbacks
		// are run by the second. Each round queues an empty task and waits on it. Because
		// AsyncTask.execute runs tasks one at a time on its serial executor, get returns only
		// after every earlier task has finished. idle then runs the callbacks those tasks posted.
		for (int i = 0; i < 2; i++) {
			try {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... unused) {
						return null;
					}
				}.execute().get();
			} catch (InterruptedException | ExecutionException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The image files of a server list, in its order. */
	static List<String> images(String url) {
		return value(url, ListOfImages.IMG_PARENT, ListOfImages.IMG_IFILE);
	}

	/** One child's text of each element of that name in the server's answer to url. */
	static List<String> value(String url, String parent, String child) {
		XMLParser parser = new XMLParser();
		NodeList nodes = parser.getDomElement(parser.getXmlFromUrl(url)).getElementsByTagName(parent);
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			// getValue reads the named child of each element, so the list has one entry per parent
			// element, in document order.
			values.add(parser.getValue((Element) nodes.item(i), child));
		}
		return values;
	}

	/** The status code of the server's answer to url. */
	static String status(String url) {
		return statusAttribute(url, "code");
	}

	/** The status message of the server's answer to url. */
	static String message(String url) {
		return statusAttribute(url, "message");
	}

	private static String statusAttribute(String url, String name) {
		XMLParser parser = new XMLParser();
		// Reads the attribute from the first status element only; an answer without one leaves
		// getAttribute called on null.
		return ((Element) parser.getDomElement(parser.getXmlFromUrl(url))
				.getElementsByTagName("status").item(0)).getAttribute(name);
	}

	/** Whether the server still takes the session; the probe changes nothing. */
	static boolean sessionValid(String user, String session) {
		// Only a 200 status counts as valid; any other code is false.
		return "200".equals(status(URLformatter.SERVER + "/ratemylife/updateprofile/" + user
				+ "?sessionid=" + session));
	}

	/** The text of the latest mail that the stand-in wrote for that address (target/backend.log). */
	static String mailTo(String address) throws Exception {
		// Polls the log up to 50 times, 100 ms apart, about five seconds in all, before failing.
		for (int i = 0; i < 50; i++) {
			String log = new String(Files.readAllBytes(Paths.get("target/backend.log")),
					StandardCharsets.UTF_8);
			// lastIndexOf picks the latest mail when the address got several; the returned text
			// runs from that header to the end of the log, so any later log lines come with it.
			int at = log.lastIndexOf("MAIL to: " + address + "\n");
			if (at >= 0) {
				return log.substring(at);
			}
			Thread.sleep(100);
		}
		fail("no mail to " + address);
		// Never reached, because fail throws; it only satisfies the return type.
		return null;
	}
}

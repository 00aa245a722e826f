/*
 * onCreate opens the local database to learn the signed-in name and picks which account to show.
 * It then loads that account's information through a SAX-parsed GET and the user's image list
 * through XMLParser, showing the first image. userName, myUserName and email are set there and
 * read later by the button listeners and the prompt dialog, so those always act on the shown
 * account, as the signed-in user. The database opened here stays open until onDestroy closes it.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotia.whatsitworth.dao.Constants;
import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;
import com.norvotia.whatsitworth.dto.AccountInformation;
import com.norvotia.whatsitworth.sax.AccountInformationResponseHandler;

import java.util.concurrent.ExecutionException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows the profile of the account in the extra userName, or of the signed-in account without it:
 * its profile text, rating and newest image. Its buttons list that user's images, mail that user,
 * and show or leave comments on that user.
 */
public class ViewAProfileAct extends Activity {
	/**
	 * One factory is shared by all instances; each request makes its own SAXParser from it.
	 */
	private static SAXParserFactory factory = SAXParserFactory.newInstance();
	private DBadapter mDbHelper;
	/**
	 * The account shown. myUserName is the signed-in account from the local database, and email is
	 * the shown account's address from the server, used by the mail prompt.
	 */
	String userName = "";
	String myUserName = "";
	String email = "";
	/**
	 * The prompt dialog is inflated and built with this activity as its context.
	 */
	final Context context = this;

	private void openDatabase() {
		mDbHelper = new DBadapter(this);
		mDbHelper.open();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_a_profile);
		openDatabase();

		// The cursor's first row holds the signed-in name; with no row, myUserName keeps its
		// initial value. The cursor is closed either way.
		Cursor userAccountName = mDbHelper.fetchAccountName();
		if (userAccountName.moveToFirst()) {
			myUserName = userAccountName.getString(userAccountName.getColumnIndex("userName"));
		}
		userAccountName.close();
		// Without the extra, the screen shows the signed-in user's own profile.
		userName = getIntent().getStringExtra("userName");
		if (userName == null) {
			userName = myUserName;
		}

		// getAccountData waits for its background request, so onCreate goes no further until the
		// information has arrived or failed.
		AccountInformation accountInfo = getAccountData(URLformatter.retrieveAccountInfo(userName));
		// On failure the texts keep their layout values, and email keeps its initial value, which
		// the mail prompt then uses.
		if (accountInfo != null) {
			email = accountInfo.getEmail();
			((TextView) findViewById(R.id.profile_text)).setText(accountInfo.getProfiletxt());
			((TextView) findViewById(R.id.score_text)).setText(accountInfo.getRating());
		}

		// the newest image of the user comes first in the user's list
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(URLformatter.getImagesByUser(userName));
		if (xml != null) {
			NodeList nl = parser.getDomElement(xml).getElementsByTagName(ListOfImages.IMG_PARENT);
			// An empty list leaves the profile image as the layout set it.
			if (nl.getLength() > 0) {
				Element e = (Element) nl.item(0);
				new ImageDownloader().download(parser.getValue(e, ListOfImages.IMG_IBUCKET),
						parser.getValue(e, ListOfImages.IMG_IFILE),
						(ImageView) findViewById(R.id.view_a_profile_image));
			}
		}

		Button seeAll = (Button) findViewById(R.id.see_all_by_user);
		seeAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ViewAProfileAct.this, ListOfImages.class);
				// Both of these listeners read userName at click time, after onCreate has set it.
				intent.putExtra(Constants.seeAllByUserIntent, userName);
				startActivity(intent);
			}
		});

		Button viewComments = (Button) findViewById(R.id.ButtonViewUserComment);
		viewComments.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ViewAProfileAct.this, ListOfComments.class);
				intent.putExtra(Constants.commentsByUserIntent, userName);
				startActivity(intent);
			}
		});

		// both buttons ask for a text in the prompts dialog and post it
		View.OnClickListener prompt = new View.OnClickListener() {
			public void onClick(View v) {
				// The clicked view's id tells promptAndPost which of the two posts to make.
				promptAndPost(v.getId());
			}
		};
		findViewById(R.id.ButtonSendEmail).setOnClickListener(prompt);
		findViewById(R.id.ButtonLeaveUserComment).setOnClickListener(prompt);
	}

	/**
	 * Asks for a text; OK posts it as a mail to this user (ButtonSendEmail) or as a comment on this
	 * user (ButtonLeaveUserComment), from the signed-in user.
	 */
	private void promptAndPost(final int button) {
		// Inflated with no parent; setView below places it in the dialog.
		View promptsView = LayoutInflater.from(context).inflate(R.layout.prompts, null);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		// Not cancelable, so only OK or Cancel closes the dialog.
		alertDialogBuilder.setView(promptsView)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The text is trimmed, and an empty text is still posted.
						String text = userInput.getText().toString().trim();
						// Any id other than ButtonSendEmail gives the comment URL.
						String url = button == R.id.ButtonSendEmail
								? URLformatter.sendEmail(userName, myUserName, email, text)
								: URLformatter.setCommentForUser(text, userName, myUserName);
						new HttpPostAsync().post(url);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		alertDialogBuilder.create().show();
	}

	/**
	 * The account's information, or null when it can't be had. get() blocks until the background
	 * request ends.
	 */
	private AccountInformation getAccountData(String accountInfoGet) {
		try {
			// execute runs the task off the main thread; get then waits on the calling thread for
			// its result, which is null when the task caught an error.
			return new DownloadWebPageTask().execute(accountInfoGet).get();
		} catch (InterruptedException | ExecutionException e) {
			Log.e("whatsitworth", "" + e.getMessage());
			return null;
		}
	}

	private class DownloadWebPageTask extends AsyncTask<String, Void, AccountInformation> {
		@Override
		protected AccountInformation doInBackground(String... urls) {
			// A new client for each request, shut down in finally so its connections are released
			// whether parsing succeeded or failed.
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpResponse httpResponse = client.execute(new HttpGet(urls[0]));
				SAXParser saxParser = factory.newSAXParser();
				AccountInformationResponseHandler handler = new AccountInformationResponseHandler();
				// The body is parsed straight from the response stream; the handler builds the
				// account as elements arrive.
				saxParser.parse(httpResponse.getEntity().getContent(), handler);
				return handler.getAccountInformationResponse().getAccountInformation();
			} catch (Exception e) {
				Log.e("whatsitworth", "" + e.getMessage());
				return null;
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Closes the database that openDatabase opened in onCreate, before the superclass tears
		// the activity down.
		mDbHelper.close();
		super.onDestroy();
	}
}

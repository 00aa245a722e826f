package com.norvotia.whatsitworth;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;
import com.millennialmedia.android.MMSDK;

/**
 * Tab screen whose tabs depend on whether the local database holds an account name: sign-in only,
 * or the four member tabs.
 */
public class MainActivity extends TabActivity {
	String userName = "";
	private DBadapter mDbHelper;

	/**
	 * Open the database
	 */

	private void openDatabase() {
		mDbHelper = new DBadapter(this);
		mDbHelper.open();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		TabHost tabHost = getTabHost();

		// The database must be open before the account query below and stays open until onDestroy
		// closes it.
		openDatabase();

		Cursor cursor = mDbHelper.fetchAccountName(); //fetch the account info

		MMSDK.initialize(this); //initialize the Millennial advert Library

		// if there is no connection then launch the no connection activity
		if (isNetworkConnected() == false) {
			Log.w("No internet", "No internet connection");
			Intent pictureView = new Intent(getApplicationContext(),
					NoConnectionActivity.class);
			startActivity(pictureView);
		}

		// if the userName is not the selected row in the sqlLite db then acct
		// must not exist, therefore launch sign in
		if (cursor.moveToFirst()) {
			userName = cursor.getString(cursor.getColumnIndex("userName"));
		}
		cursor.close();

		if (userName == "") {
			tabHost.addTab(tabHost
					.newTabSpec("SIGN IN")
					.setIndicator(
							"SIGN IN",
							getApplicationContext().getResources().getDrawable(
									R.drawable.profile))
					.setContent(
							new Intent(this, SignInAct.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			// account is not NULL, tabs and appropriate actions to perform for
			// a registered user
		} else if (userName != "") {

			tabHost
					.addTab(tabHost
							.newTabSpec("QUICK RATE")
							.setIndicator(
									"QUICK RATE",
									getApplicationContext().getResources()
											.getDrawable(R.drawable.star))
							.setContent(
									new Intent(this, ListOfImages.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			tabHost
					.addTab(tabHost
							.newTabSpec("TOP PICS")
							.setIndicator(
									"TOP PICS",
									getApplicationContext().getResources()
											.getDrawable(R.drawable.profile))
							.setContent(
									new Intent(this, PicSelectActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			tabHost
					.addTab(tabHost
							.newTabSpec("SEARCH")
							.setIndicator(
									"SEARCH",
									getApplicationContext().getResources()
											.getDrawable(R.drawable.search))
							.setContent(
									new Intent(this, SearchTabActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
			tabHost
					.addTab(tabHost
							.newTabSpec("MY ACCOUNT")
							.setIndicator(
									"MY ACCOUNT",
									getApplicationContext().getResources()
											.getDrawable(R.drawable.edit))
							.setContent(
									new Intent(this, MyStuffActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

			// Index 3 is the fourth tab added, MY ACCOUNT; reordering the addTab calls changes
			// which tab opens first.
			tabHost.setCurrentTab(3);

		}
	}

	// Add the menu option with the sign out option
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.my_options_menu, menu);

		return true;
	}

	// bind the click event of the menu option to handle the sign out
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		String accountName = "";
		String signOutSessionId = "";
		switch (item.getItemId()) {
		// fetch the user info from the local db
		case R.id.signout:
			// If either row is missing, its value stays "" and the sign-out post is still sent
			// with that empty value.
			Cursor userAccountName = mDbHelper.fetchAccountName();
			Cursor userSessionId = mDbHelper.fetchSessionID();
			if (userAccountName.moveToFirst()) {
				accountName = userAccountName.getString(userAccountName
						.getColumnIndex("userName"));
			}
			if (userSessionId.moveToFirst()) {
				signOutSessionId = userSessionId.getString(userSessionId
						.getColumnIndex("session_id"));
			}
			userAccountName.close();
			userSessionId.close();
			// get the sign out string
			String postFormSignOut = URLformatter.signOut(accountName,
					signOutSessionId);
			// execute it
			postSignOut(postFormSignOut);
			// The local account row is deleted whatever the post returns, because no result is
			// checked.
			mDbHelper.deleteAccountInfo();
			Intent signOut = new Intent(this, SignInAct.class);
			startActivity(signOut);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	// helper method to execute a string post
	public void postSignOut(String signOutPost) {

		HttpPostAsync postSubmit = new HttpPostAsync();

		postSubmit.post(signOutPost);

	}

	// check if the user has a network connection
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Only a null active network counts as offline; any non-null network info is treated as
		// connected.
		if (ni == null) {
			return false;
		} else
			return true;
	}

	@Override
	public void onDestroy() {
		// mDbHelper is set in onCreate, so this assumes onCreate ran.
		this.mDbHelper.close();

		super.onDestroy();
	}
}

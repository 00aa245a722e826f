/*
 * Shows a search screen that runs as a tab, with a category spinner and a text field. When Go is
 * clicked, the two values are joined and sent to ListOfImages under the extra "fromSearchPage".
 * The database helper is opened in onCreate and closed in onDestroy, so the sign-out menu item can
 * read the stored user name and session id at any time. Sign-out then posts a sign-out request,
 * deletes the local account data and opens SignInAct. About one creation in ten also fetches an
 * interstitial ad and displays it once it loads.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;

import java.util.Random;

public class SearchActivity extends Activity {

	/**
	 * Holds the trimmed text from the most recent Go click; each click overwrites it.
	 */
	String searchTag = "";
	private DBadapter mDbHelper;
	
	/**
	 * Must run before any menu action, because the sign-out branch uses mDbHelper without checking
	 * it for null.
	 */
	private void openDatabase() {
		mDbHelper = new DBadapter(this);
 
		/* opening the DB connection */
		mDbHelper.open();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflates with the parent activity's context, which is the tab host when this screen runs
		// inside SearchTabActivity.
		View viewToLoad = LayoutInflater.from(this.getParent()).inflate(
				R.layout.search_page, null);
		setContentView(viewToLoad);
		
		openDatabase();
		
		final Spinner spinner = (Spinner) viewToLoad.findViewById(R.id.spinner);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		        this, R.array.categories, android.R.layout.simple_list_item_1);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		final EditText editSearchText = (EditText) findViewById(R.id.basicEditText);
		Button search = (Button) findViewById(R.id.buttonGo);
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String spinnerText = spinner.getSelectedItem().toString().trim();
				searchTag = editSearchText.getText().toString().trim();
				
				// Example: spinner item "Cars" and typed text " red " become "Cars,red".
				String concattedSearch = spinnerText + "," + searchTag;
				Intent listOfImages = new Intent(getApplicationContext(), ListOfImages.class);
				listOfImages.putExtra("fromSearchPage", concattedSearch);
				startActivity(listOfImages);
			}	
		});
		
		// Show an interstitial ad roughly one time in ten
		Random rand = new Random();
		// The values run from 1 to 10, so matching the single value 5 gives a chance of one in
		// ten.
		int num = rand.nextInt(10) + 1;
		
		if (num == 5) {
			final MMInterstitial interstitial = new MMInterstitial(this);
			MMRequest request = new MMRequest();
			interstitial.setApid("YOUR_APID");
			interstitial.setMMRequest(request);
			interstitial.fetch();
			// The listener waits for the fetch to complete and only then displays the ad.
			interstitial.setListener(new RequestListener.RequestListenerImpl() {
				public void requestCompleted(MMAd ad) {
					interstitial.display();
				}
			});
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
		
	}
    	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.signout:
				String userName = "";
				String session = "";
				
				// If a cursor is empty, the matching value stays "" and that empty string goes
				// into the sign-out URL.
				Cursor accountUserName = mDbHelper.fetchAccountName();
				Cursor sessionID = mDbHelper.fetchSessionID();
				
				if (accountUserName.moveToFirst()) {
					int accountNameIndex = accountUserName.getColumnIndex("userName");
					userName = accountUserName.getString(accountNameIndex);
				}
				
				if (sessionID.moveToFirst()) {
					int sessionIndex = sessionID.getColumnIndex("session_id");
					session = sessionID.getString(sessionIndex);
				}
				accountUserName.close();
				sessionID.close();
				
				String signOutPost = URLformatter.signOut(userName, session);
				postSignOut(signOutPost);
				
				// Local account data is cleared only after the sign-out request has been handed to
				// HttpPostAsync, so the request still carries the old name and session.
				mDbHelper.deleteAccountInfo();
				startActivity(new Intent(this, SignInAct.class));
			return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	
	public void postSignOut(String url) {
		HttpPostAsync post = new HttpPostAsync();
        post.post(url);	
	}
	
	@Override
	public void onDestroy() {
		// Closes the helper opened in onCreate before the activity is torn down.
		mDbHelper.close();
		super.onDestroy();
	}
	   
}

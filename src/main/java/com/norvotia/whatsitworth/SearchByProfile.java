/*
 * Shows a sort picker that runs as a tab. When its button is clicked, the chosen label goes
 * unchanged to ListOfImages under the extra "fromSearchByProfilePage". Unlike the basic search
 * screen, this one opens the database only when sign-out is chosen from the options menu. Sign-out
 * reads the stored user name and session id, posts a sign-out request, deletes the account data
 * and opens SignInAct. About one creation in ten also fetches an interstitial ad and displays it
 * once it loads.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;

import java.util.Random;

public class SearchByProfile extends Activity {

	
	/**
	 * Stays null until sign-out calls openDatabase; onDestroy checks for that.
	 */
	private DBadapter mDbHelper;
	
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
				R.layout.search_by_profile, null);
		setContentView(viewToLoad);
		
		final Spinner spinnerSort = (Spinner) viewToLoad.findViewById(R.id.spinnerSort);
		
		ArrayAdapter<CharSequence> adapterSort = ArrayAdapter.createFromResource(
		        this, R.array.sort, android.R.layout.simple_list_item_1);
		adapterSort.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSort.setAdapter(adapterSort);

		Button sortByAccount = (Button) findViewById(R.id.accountbuttonsort);
		sortByAccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Unlike the basic search, the label is passed without trimming or a category
				// prefix.
				String sortByAccount = spinnerSort.getSelectedItem().toString();			
				Intent listOfImages = new Intent(getApplicationContext(), ListOfImages.class);
				listOfImages.putExtra("fromSearchByProfilePage", sortByAccount);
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
			interstitial.setListener(new RequestListener.RequestListenerImpl() {
				public void requestCompleted(MMAd ad) {
					interstitial.display();
				}
			});
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_options_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.signout:
				// A new helper is created and opened on each sign-out, because onCreate never
				// opens one.
				openDatabase();
				String userName = "";
				String session = "";
				
				Cursor accountUserName = mDbHelper.fetchAccountName();
				Cursor sessionID = mDbHelper.fetchSessionID();
				
				// If a cursor is empty, the matching value stays "" and that empty string goes
				// into the sign-out URL.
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
				
				// The account rows are deleted only after the sign-out URL has been built from
				// them.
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
	
	public void onDestroy() {
		// the database is opened only by a sign-out
		if (mDbHelper != null) {
			mDbHelper.close();
		}
		super.onDestroy();
	}
	   
}

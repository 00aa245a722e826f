/*
 * Builds an advanced image search: the sort choice from a spinner and the trimmed search text are
 * joined with a comma and passed to ListOfImages as the "fromAdvancedPage" extra. On about one
 * creation in ten it also fetches an interstitial ad and shows it once the request completes. The
 * options menu offers sign-out, which posts a sign-out request with the stored credentials, clears
 * the stored account and opens the sign-in screen. The database opened in onCreate is closed in
 * onDestroy.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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

public class AdvancedSearch extends Activity {

	private DBadapter mDbHelper;
	String searchCat="";

	private void openDatabase() {
		mDbHelper = new DBadapter(this);
		mDbHelper.open();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout is inflated through the inflater of the parent activity that embeds this one,
		// and the sort spinner is looked up in that inflated view.
		LayoutInflater inflater =LayoutInflater.from(getParent());
		View view = inflater.inflate(R.layout.advanced_search, null);
		setContentView(view);
		final EditText searchEditText=(EditText) findViewById(R.id.advancedEditText);
		openDatabase();

		final Spinner searchSpin=(Spinner) view.findViewById(R.id.advancedSortSpinner);
		ArrayAdapter<CharSequence> adapter = 
				ArrayAdapter.createFromResource(this, R.array.advancedsort, android.R.layout.simple_list_item_1	);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		searchSpin.setAdapter(adapter);
		Button searchbutton = (Button) findViewById(R.id.advancedSortButton);

		searchbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{
				String searchSpinnerChoice = searchSpin.getSelectedItem().toString();

				searchCat=searchEditText.getText().toString().trim();
				// For example, a choice such as "Rating" with the text "  lamp " gives
				// "Rating,lamp", and empty text gives "Rating,".
				String queryFromSearch = searchSpinnerChoice+","+searchCat;

				Intent myIntent = new Intent(getApplicationContext(), ListOfImages.class);
				myIntent.putExtra("fromAdvancedPage", queryFromSearch);
				startActivity(myIntent);

			}
		});
		Random rand = new Random();
		// nextInt(10)+1 yields 1..10, so randomNum == 5 gives a one-in-ten chance.
		int randomNum = rand.nextInt(10)+1;
		//10% Chance of getting Ad 
		if(randomNum==5)
		{
			// Declared final so that the listener can call display on it when the request
			// completes.
			final MMInterstitial ad = new MMInterstitial(this);
			MMRequest request = new MMRequest();
			ad.setApid("MM_APID_PLACEHOLDER");
			ad.setMMRequest(request);
			ad.fetch();
			ad.setListener(new RequestListener.RequestListenerImpl() 
			{
				public void requestCompleted(MMAd mmAd)
				{
					// Display the ad when it is fetched.
					ad.display();
				}
			});
		} 



	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.my_options_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{

		boolean returnVal=false;
		switch (item.getItemId()) 
		{
		case R.id.signout:

		{
			String username = "";
			String sessionid = "";

			// Both values are read and the cursors closed before deleteAccountInfo runs, so the
			// sign-out request uses the stored credentials.
			Cursor userAccountName=mDbHelper.fetchAccountName();
			Cursor userSessionId=mDbHelper.fetchSessionID();

			if (userAccountName.moveToFirst())
			{
				username = userAccountName.getString(userAccountName.getColumnIndex("userName"));
			}
			if (userSessionId.moveToFirst())
			{
				sessionid=userSessionId.getString(userSessionId.getColumnIndex("session_id"));
			}
			userAccountName.close();
			userSessionId.close();
			String postFormSignOut= URLformatter.signOut(username,sessionid);
			postSignOut(postFormSignOut);

			mDbHelper.deleteAccountInfo();
			Intent intent = new Intent(AdvancedSearch.this, SignInAct.class);
			startActivity(intent);
			returnVal=true;

			break;
		}
		default:
			returnVal=super.onOptionsItemSelected(item);

		}
		return returnVal;

	}
	public void postSignOut(String postFormSignOut)
	{
		HttpPostAsync poster = new HttpPostAsync();
		poster.post(postFormSignOut);
	}
	@Override
	public void onDestroy() 
	{
		mDbHelper.close();
		super.onDestroy();
	}

}

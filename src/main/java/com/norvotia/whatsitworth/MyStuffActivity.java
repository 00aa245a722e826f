package com.norvotia.whatsitworth;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;

import java.util.Random;

/**
 * Account screen: buttons open image editing, profile editing and profile viewing, or sign out. An
 * interstitial ad is sometimes shown on entry.
 */
public class MyStuffActivity extends Activity {
	private DBadapter mDbHelper;

	private void openDatabase() {
		mDbHelper = new DBadapter(this);
		mDbHelper.open();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_stuff_activity);
		
		openDatabase();

		/*
		 * button to launch the view add images activity
		 */
		Button images = (Button) findViewById(R.id.goToImageEditButton);
		images.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent imageAdd = new Intent(MyStuffActivity.this,
						AddDeleteImages.class);
				startActivity(imageAdd);
			}
		});

		/*
		 * button to sign out and launch the sign in activity
		 */
		Button signOut = (Button) findViewById(R.id.ButtonSignOut);
		signOut.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String accountName = "";
				String signOutSessionId = "";
				Cursor userAccountName = mDbHelper.fetchAccountName();
				Cursor userSessionId = mDbHelper.fetchSessionID();
				// A missing row leaves that value "", and the sign-out post is still built from
				// it.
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

				postSignOut(postFormSignOut);
				// Account info is deleted regardless of the post, and this activity stays on the
				// back stack under the sign-in screen.
				mDbHelper.deleteAccountInfo();
				Intent signInAct = new Intent(MyStuffActivity.this,
						SignInAct.class);
				startActivity(signInAct);

			}
		});

		/*
		 * button to edit account details
		 */
		Button account = (Button) findViewById(R.id.goToAccountButton);
		account.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(MyStuffActivity.this,
						EditProfileAct.class);
				startActivity(intent);
			}
		});

		/*
		 * view a profile page button which launches the display profile activity
		 */
		Button viewAccount = (Button) findViewById(R.id.viewAccountButton);
		viewAccount.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(MyStuffActivity.this,
						ViewAProfileAct.class);
				startActivity(intent);
			}
		});
		
		//pick a random number from 1 to 10 to decide whether to show a Millennial ad
		Random rand = new Random();
		int min = 1;
		// nextInt(10) gives 0 to 9, plus 1 gives 1 to 10, so each value comes up about 1 time in
		// 10.
		int randomNum = rand.nextInt(10) + min;
		Log.w("random num", randomNum+"");
		
		/*
		 * if the display selector is '2' show an ad and initialize the Millennial Library
		 */
		if(randomNum == 2){
			MMInterstitial interstitial;
			MMRequest request;
			interstitial = new MMInterstitial(this);
			request = new MMRequest();

			// Configure your ad.
			interstitial.setApid("YOUR_APID");
			interstitial.setMMRequest(request);
			// Fetch the ad.
			interstitial.fetch();
			// The ad is only displayed from requestCompleted, so nothing appears unless the fetch
			// succeeds.
			interstitial.setListener(new RequestListener.RequestListenerImpl() {
				@Override
				public void requestCompleted(MMAd mmAd) {
					interstitial.display();
				}
			});
		}

	}

	// helper method to execute a sign out string post
	public void postSignOut(String signOutPost) {

		HttpPostAsync postSubmit = new HttpPostAsync();

		postSubmit.post(signOutPost);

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
		
		case R.id.signout:
			// Uses the helper opened in onCreate.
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
			String postFormSignOut = URLformatter.signOut(accountName,
					signOutSessionId);
			postSignOut(postFormSignOut);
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
	@Override
	public void onDestroy() {
		// Closes the helper opened in onCreate.
		this.mDbHelper.close();

		super.onDestroy();
	}

}

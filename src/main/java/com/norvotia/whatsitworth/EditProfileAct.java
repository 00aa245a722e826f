/*
 * Loads the signed-in user's stored profile into an edit form and sends the edited values back to
 * the server. onCreate opens the local database, reads the user name and session id, and starts a
 * background download whose parsed account data fills the fields and views. The gender and marital
 * check boxes share one listener that keeps each group to a single tick. The save button reads the
 * views, validates them in profileValidityCheck, and posts an edit request only on "pass". The
 * options menu signs out, clears the stored account and opens the sign-in screen.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;
import com.norvotia.whatsitworth.dto.AccountInformation;
import com.norvotia.whatsitworth.dto.AccountInformationResponse;
import com.norvotia.whatsitworth.sax.AccountInformationResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class EditProfileAct extends Activity {
	/**
	 * Opened in onCreate and closed in onDestroy; onCreate and the sign-out menu item both read
	 * from it in between.
	 */
	private DBadapter mDbHelper;
	EditText editAge;
	EditText editEmail;
	EditText editLocation;
	EditText editFacebook;
	EditText editTwitter;
	EditText editProfile;
	CheckBox maleCheck;
	CheckBox femCheck;
	CheckBox singleCheck;
	CheckBox relationshipCheck;
	CheckBox marriedCheck;
	CheckBox divorcedCheck;
	String postString = "";
	/**
	 * gender and marital are written from three places: the check box listener, the save click and
	 * the download task.
	 */
	String gender="";
	String age = "";
	/**
	 * Downloaded age as an int, kept apart from age, which holds the typed text.
	 */
	int ageFromGet = 0;
	String email = "";
	String location = "";
	String facebook = "";
	String twitter = "";
	String marital = "";
	String profile = "";
	String strUserName = "";
	String password = "";
	String sessionid = "";
	/**
	 * Set by the save click from URLformatter.editAccount and then handed to editAccountRequest.
	 */
	String postStr = "";
	/**
	 * Static, so every instance shares one factory; each download asks it for a new parser.
	 */
	private static SAXParserFactory factory = SAXParserFactory.newInstance();
	private void openDatabase(){
		mDbHelper = new DBadapter(this);
		mDbHelper.open();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);
	//open database in return to user credentials and session id
		openDatabase(); 
		//grab text boxes 
		editAge = (EditText)findViewById(R.id.editAge);
		editEmail = (EditText)findViewById(R.id.editEmail);
		editLocation = (EditText)findViewById(R.id.editLocation);
		editFacebook = (EditText)findViewById(R.id.editFaceBook);
		editTwitter = (EditText)findViewById(R.id.editTwitter);
		editProfile = (EditText)findViewById(R.id.editProfile);
		//grab edit check boxes
		maleCheck = (CheckBox)findViewById(R.id.maleCheckBoxEdit);
		femCheck = (CheckBox)findViewById(R.id.bitchCheckBoxEdit);
		singleCheck = (CheckBox)findViewById(R.id.singleCheckBoxEdit);
		relationshipCheck = (CheckBox)findViewById(R.id.inRelCheckBoxEdit);
		marriedCheck = (CheckBox)findViewById(R.id.marriedCheckBoxEdit);
		divorcedCheck = (CheckBox)findViewById(R.id.divorcedCheckBoxEdit);
		// One listener serves all six boxes and tells them apart by view id.
		maleCheck.setOnCheckedChangeListener(listener);
		femCheck.setOnCheckedChangeListener(listener);
		singleCheck.setOnCheckedChangeListener(listener);
		relationshipCheck.setOnCheckedChangeListener(listener);
		marriedCheck.setOnCheckedChangeListener(listener);
		divorcedCheck.setOnCheckedChangeListener(listener);
		//grab users log in account data
		Cursor userAccountName = mDbHelper.fetchAccountName();
		// With no row the user name stays "", and the account request below is built with it.
		if(userAccountName.moveToFirst()){
			strUserName = userAccountName.getString(userAccountName.getColumnIndex("userName"));	
		}
		userAccountName.close();
		// Read the same way; an empty result leaves sessionid as "".
		Cursor sessionIdCurs = mDbHelper.fetchSessionID();
		if(sessionIdCurs.moveToFirst()){
			sessionid = sessionIdCurs.getString(sessionIdCurs.getColumnIndex("session_id"));
		}
		sessionIdCurs.close();
		//format the get req
		String accountInfoGet = URLformatter.retrieveAccountInfo(strUserName);
		//make da call
		getAccountData(accountInfoGet);
		Button save = (Button)findViewById(R.id.save_changes);
		save.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v){
			// The views are read at click time, so the values sent are what is on screen now.
			age = editAge.getText().toString();
			email = editEmail.getText().toString();
			location = editLocation.getText().toString();
			facebook = editFacebook.getText().toString();
			twitter = editTwitter.getText().toString();
			profile = editProfile.getText().toString();
			// If neither box is ticked, gender keeps the value last set by the listener or the
			// download.
			if (maleCheck.isChecked()) {
				gender = "m";
			} else if (femCheck.isChecked()) {
				gender = "f";
			}
			// These capitalised values replace the lowercase ones the listener stores; the download
			// compares the saved value ignoring case.
			if (singleCheck.isChecked()) {
				marital = "Single";
			} else if (relationshipCheck.isChecked()) {
				marital = "In a relationship";
			} else if (marriedCheck.isChecked()) {
				marital = "Married";
			} else if (divorcedCheck.isChecked()) {
				marital = "Divorced";
				}
			// Both pattern checks run first and reach profileValidityCheck as arguments, so they
			// are computed even when age fails.
			boolean check = isValidEmail(email);
			boolean profileCheck = isValidProfile(profile);
			String passCheck = profileValidityCheck(check, profileCheck);
			// This compares references. It matches because profileValidityCheck returns the
			// interned literal "pass".
			if (passCheck == "pass") {
				try {
					 postStr = URLformatter.editAccount(strUserName,twitter,email,sessionid, facebook,location,marital,profile,age,gender);
					 }
				catch(UnsupportedEncodingException e){
					Log.e("whatsitworth", "" + e.getMessage());
					}
					// Runs even after the exception above; postStr then keeps its last value, ""
					// on the first save.
					editAccountRequest(postStr); 
					}				
				}
			}
		);
	
	
		Button cancel = (Button)findViewById(R.id.cancel_changes);
			cancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// Starts MainActivity; this activity is not finished here.
					startActivity(new Intent(EditProfileAct.this, MainActivity.class));
				}
		});
			}
	public void editAccountRequest(String postStr){
		// A new HttpPostAsync per call; post returns at once and no result comes back to this
		// screen.
		HttpPostAsync httpPostAsync = new HttpPostAsync();
		httpPostAsync.post(postStr);
		}
	/**
	 * Checks the fields read by the save button. Empty age shows the age toast, leaves ageInt at 0
	 * and so also fails the range check, which shows the toast a second time. Non-numeric age
	 * leaves ageInt at 0 too, and fails the range check.
	 */
	public String profileValidityCheck(boolean check, boolean profileCheck){
		// The tests run in the order age, email, location, profile, and the first failing one sets
		// "failed" and shows its toast.
		String bounceBack = "pass";
		int ageInt = 0;
		if( this.age == null || this.age.equals("")){
			Context context = getApplicationContext();
			CharSequence text = "AGE IS INVALID";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			
		}
		else{
			try {
				ageInt = Integer.parseInt(this.age);
			} catch (NumberFormatException e) {
				// not a number: ageInt stays 0
			}
		}
		
		// Both ends are allowed: "13" fails, "14" and "99" pass, "100" fails.
		if(ageInt < 14 || ageInt > 99) {
			Context context = getApplicationContext();
			CharSequence text = "AGE IS INVALID";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			bounceBack = "failed";
		}
		else if((this.email == "" && this.email.length() > 0) || (check == false)){
			Context context = getApplicationContext();
			CharSequence text = "YOU NEED TO ENTER A VALID EMAIL";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			bounceBack = "failed";
		}
		else if(("".equals(this.location) && this.location.length() < 2) ){
			Context context = getApplicationContext();
			CharSequence text = "YOU NEED TO ENTER A LOCATION";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			bounceBack = "failed";
		}
		else if(("".equals(this.profile) && this.profile.length() < 10) || (profileCheck == false)){
			Context context = getApplicationContext();
			CharSequence text = "INVALID PROFILE. NEEDS TO BE AT LEAST 20 CHARACTERS";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			bounceBack = "failed";
		}
		return bounceBack;
	}
	public boolean isValidEmail(String email){
			boolean isValidEmail = false;
			String emailExpression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
			CharSequence inputStr = email;
			Pattern pattern = Pattern.compile(emailExpression, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()){
					isValidEmail = true;
				}
			return isValidEmail;
			}
	public boolean isValidProfile(String profile){
				boolean isValidProfile = false;
				// Only letters, digits, comma, period, "!" and "?" are allowed, so "Hello world"
				// fails on its space; the "*" lets the empty string match.
				String profileExpression = "^[a-zA-Z0-9,.!?]*$";
				CharSequence inputStr = profile;
				Pattern pattern = Pattern.compile(profileExpression, Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(inputStr);
				if (matcher.matches()){
						isValidProfile = true;
					}
				return isValidProfile;
	}
	/**
	 * Starts the download without waiting for it: the task writes the fields itself and hands the
	 * views to the main thread.
	 */
	public void getAccountData(String accountInfoGet){
		// A new task each call, since an AsyncTask can be executed only once.
		DownloadWebPageTask task = new DownloadWebPageTask();
		task.execute(accountInfoGet);
		}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.my_options_menu, menu);
	    return true;
		}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){
	    case R.id.signout:
	    	// Read again from the database, not from the fields onCreate filled.
	    	String accountName = "";
			String signOutSessionId = "";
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
			// The post runs in the background; the account row is deleted and the sign-in screen
			// opened right away. The URL is built before the delete, so it still carries the
			// stored values.
			postSignOut(postFormSignOut);
			/* delete account info on sign out */
			mDbHelper.deleteAccountInfo();
			// redirect to sign in activity
			startActivity(new Intent(this, SignInAct.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	public void postSignOut(String signOutPost) {
		HttpPostAsync httpPostAsync = new HttpPostAsync();
		httpPostAsync.post(signOutPost);
	}
	@Override
	public void onDestroy() {
		// Closes the helper opened in onCreate before the framework tears the activity down.
		mDbHelper.close();
		super.onDestroy();
	}
	//shared listener that keeps the gender and marital check boxes mutually exclusive
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener(){
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
			// Unticking events are ignored, so clearing a box by hand leaves gender or marital as
			// they were.
			if(isChecked){
				switch(buttonView.getId()){
				case R.id.maleCheckBoxEdit:
					// CompoundButton calls the listener only when the state changes, so re-ticking
					// the tapped box adds no call, and unticking the others arrives with isChecked
					// false.
					maleCheck.setChecked(true);
					femCheck.setChecked(false);
					gender = "m";
					break;
				case R.id.bitchCheckBoxEdit:
					maleCheck.setChecked(false);
					femCheck.setChecked(true);
					gender = "f";
					break;
					//end of gender radio button
				case R.id.singleCheckBoxEdit:
					singleCheck.setChecked(true);
					relationshipCheck.setChecked(false);
					marriedCheck.setChecked(false);
					divorcedCheck.setChecked(false);
					marital = "single";
					break;
				case R.id.inRelCheckBoxEdit:
					singleCheck.setChecked(false);
					relationshipCheck.setChecked(true);
					marriedCheck.setChecked(false);
					divorcedCheck.setChecked(false);
					marital = "in a relationship";
					break;
				case R.id.marriedCheckBoxEdit:
					singleCheck.setChecked(false);
					relationshipCheck.setChecked(false);
					marriedCheck.setChecked(true);
					divorcedCheck.setChecked(false);
					marital = "married";
					break;
				case R.id.divorcedCheckBoxEdit:
					singleCheck.setChecked(false);
					relationshipCheck.setChecked(false);
					marriedCheck.setChecked(false);
					divorcedCheck.setChecked(true);
					marital = "divoced";
					break;
				}
				
			}
		}
	};
	
	/**
	 * Downloads and parses the account XML, then copies each field into this activity's fields and,
	 * on the main thread, into its views. It always returns "". Any exception is logged, and the
	 * fields filled before it keep their values.
	 */
	private class DownloadWebPageTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// Never reassigned, so the task always returns "".
			String response = "";
			// Each URL gets its own client; getAccountData passes one.
			for (String url : urls)
			{
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse httpResponse = client.execute(httpGet);
					//SAX PARSER 
					SAXParser saxParser = factory.newSAXParser();
					AccountInformationResponseHandler handler = new AccountInformationResponseHandler();
					saxParser.parse(httpResponse.getEntity().getContent(), 
							handler);
					AccountInformationResponse accountInformationResponse = 
							handler.getAccountInformationResponse();
			    	//download and put in variables parse XML here
					AccountInformation accountInfo = 
							accountInformationResponse.getAccountInformation();
					// These fields are written on the background thread before the UI work is
					// queued.
					gender = accountInfo.getGender();
					ageFromGet = accountInfo.getAge();
					location = accountInfo.getLocation();
					email = accountInfo.getEmail();
					facebook = accountInfo.getFacebook();
					twitter = accountInfo.getTwitter();
					marital = accountInfo.getMaritalstatus();
					profile = accountInfo.getProfiletxt();
					// Views are changed only on the main thread; the runnable reads the fields
					// when it runs.
					runOnUiThread(new Runnable() { public void run() {
					editAge.setText(String.valueOf(ageFromGet));
					editEmail.setText(email);
					editLocation.setText(location);
					editFacebook.setText(facebook);
					editTwitter.setText(twitter);
					editProfile.setText(profile);
					// setChecked here also fires the shared listener, which sets gender again and
					// unticks the other box.
					if(gender.equals("m")){
						maleCheck.setChecked(true);
					}
					else if(gender.equals("f")){
						femCheck.setChecked(true);
					}
					// Compared ignoring case, so the lowercase listener values and the capitalised
					// save values both match.
					if(marital.equalsIgnoreCase("single")){
						singleCheck.setChecked(true);
					}
					else if (marital.equalsIgnoreCase("in a relationship")){
						relationshipCheck.setChecked(true);
					}
					else if (marital.equalsIgnoreCase("married")){
						marriedCheck.setChecked(true);
					}
					else if (marital.equalsIgnoreCase("divorced")){
						divorcedCheck.setChecked(true);
					}
					}});
				}
				catch (Exception e) {
					Log.e("whatsitworth", "" + e.getMessage());
				} finally {
					// In finally, so the connection manager is shut down after success and after
					// any exception.
					client.getConnectionManager().shutdown();
				}

			}
			return response;
		}
	}
}

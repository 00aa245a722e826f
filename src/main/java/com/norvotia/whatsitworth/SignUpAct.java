/*
 * Creates an account: the create button fills fixed defaults for the profile fields, reads the
 * name with spaces removed and the password, checks their lengths, and asks the server whether the
 * name is taken. Only when the name is free and the lengths pass does it send the create request
 * and wait for it. It then signs in through LoginTask, which stores the account locally once a
 * session id comes back, and the handler stores the age and gender and opens MainActivity. The
 * check button runs the same name query on the raw text and only reports the answer. The name
 * queries and the login wait on the main thread for their AsyncTask results through get().
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;
import com.norvotia.whatsitworth.dto.DoesUserNameExistResponse;
import com.norvotia.whatsitworth.dto.LoginResponse;
import com.norvotia.whatsitworth.sax.DoesUserNameExistResponseHandler;
import com.norvotia.whatsitworth.sax.LoginResponseHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SignUpAct extends Activity {
	/**
	 * Shared by both tasks; each request makes its own parser from it.
	 */
	private static SAXParserFactory factory = SAXParserFactory.newInstance();
    File file;
	private DBadapter mDbHelper;
	/**
	 * gender and marital are not set anywhere in this class, so the create request sends them
	 * empty.
	 */
	String gender = "";
	String age ="";
	String email = "";
	String location = "";
	/**
	 * The create handler overwrites facebook and twitter with fixed text before use, so these
	 * "none" values never reach the server.
	 */
	String facebook = "none";
	String twitter = "none";
	String marital="";
	String profile="";
	String userName = "";
	String password = "";
	String sessionid = "";
	String spinStr = "";
	/**
	 * Set by DownloadWebPageTask on its background thread; the click handlers use the string the
	 * task returns instead.
	 */
	boolean checkIfUserExist;
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * Static, so it outlives the activity instance; the saved-state methods below carry it across
	 * recreation under the key "cameraImageUri".
	 */
	static Uri capturedImageUri = null;
	
	private void openDatabase()  {    
        mDbHelper = new DBadapter(this);
        mDbHelper.open();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up);
		openDatabase();
		final EditText editUserName = (EditText) findViewById(R.id.user_name_edit);
		final EditText editPassword = (EditText) findViewById(R.id.password_edit);
        Button check = (Button) findViewById(R.id.check_username_button);
        Button create = (Button) findViewById(R.id.create_account_button);
        
        create.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	age = "18";
				email = "No Email Provided";
				location = "No Location Provided";
				facebook = "No Facebook Provided";
				twitter = "No Twitter Provided";
				profile = "No Profile Provided";
				userName = editUserName.getText().toString().trim();
				password = editPassword.getText().toString().trim();
				// Removing spaces after the trim turns "john smith" into "johnsmith", and that
				// form is both length-checked and sent to the server.
				userName = userName.replace(" ", "");
				boolean check = isValidEmail(email);
				// Computed before the name check, so a name query still goes to the server when
				// the lengths fail; the result only matters once the name proves free.
				String passFailStr = signUpValidityCheck(check);
			//check if username exists
				// the name checked is the one the account is created with, spaces taken out
				String strExistCheck = URLformatter.checkUserName(userName);
				Boolean userNameCheckBool = doesUserNameExist( strExistCheck );
				// A null result, from a failed query, matches neither branch, so nothing is
				// created and no message appears.
				if (Boolean.FALSE.equals(userNameCheckBool)) {
					if(passFailStr.equals("pass")){
					        try {
					        	if (twitter.equals("") || twitter == null) {
					        		twitter = "N/A";
					        	}
					        	//save the account request
								String postStr=URLformatter.createAccount(userName, email, twitter, facebook, location, marital, password, profile, age, gender);
								// Returns only after the create request reports finished, so the
								// login below is sent after it.
								createAccountRequest( postStr );
					    		//save the login request
					        	final String signInPost = URLformatter.signIn(userName,password);
							    // Blocks until LoginTask returns; when the id is non-empty the
							    // task has already stored the account in the local database.
							    sessionid = loginRequest( signInPost );
						    // only a session id signs the new account in
						    if (sessionid == null || sessionid.length() == 0) {
						    	Toast.makeText(getApplicationContext(), SignInAct.SIGN_IN_FAILED, Toast.LENGTH_LONG).show();
						    	return;
						    }
						        //CREATE THE PREFERENCES ENTITY 
								mDbHelper.createAdInfo(age, gender);
								// Reached only after a session id came back, so the preferences
								// row is never stored for a failed sign-in.
								Intent intent = new Intent(SignUpAct.this, MainActivity.class);
						        startActivity(intent);  
					        	} catch (UnsupportedEncodingException e) {
					        		Log.e("whatsitworth", "" + e.getMessage());
					        	}
					}
				}else if(Boolean.TRUE.equals(userNameCheckBool)){
		    		Context context = getApplicationContext();
			    	CharSequence text = "THIS USERNAME IS TAKEN";
			    	int duration = Toast.LENGTH_LONG;
			    	Toast toast = Toast.makeText(context, text, duration);
			    	toast.show();	
				}
		    }      
        });
         
        check.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	// Not trimmed or stripped of spaces, unlike the create path, so " alice " is
		    	// queried exactly as typed.
		    	String userNameTest = editUserName.getText().toString();
				String strExistCheck = URLformatter.checkUserName(userNameTest);
				Boolean doesUserExist = doesUserNameExist( strExistCheck );
				if (Boolean.TRUE.equals(doesUserExist)){
		    		Context context = getApplicationContext();
			    	CharSequence text = "THIS USERNAME IS TAKEN";
			    	int duration = Toast.LENGTH_LONG;
			    	Toast toast = Toast.makeText(context, text, duration);
			    	toast.show();		
				}else if (Boolean.FALSE.equals(doesUserExist)){
		    		Context context = getApplicationContext();
			    	CharSequence text = "USERNAME AVAILABLE";
			    	int duration = Toast.LENGTH_LONG;
			    	Toast toast = Toast.makeText(context, text, duration);
			    	toast.show();
				}
		    }
        });
	}
	
	public String onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
    	// Stores the text of the picked item in spinStr and returns it.
    	return spinStr = parent.getItemAtPosition(pos).toString();
	  }
	
	public void createAccountRequest( String postStr ){
    	HttpPostAsync post = new HttpPostAsync();
    	post.post( postStr );
    	// Loops until isFinished returns true, holding the calling thread until then.
    	while (post.getTask().isFinished() != true){
    		//wait for response
    	}
	}
	
	/**
	 * Lengths 6 to 12 inclusive pass. The name is tested first, so a 13-character name shows only
	 * the name message even when the password is also out of range.
	 */
	public String signUpValidityCheck(boolean email){
		String bounceBack = "pass";
    	if( userName.length() < 6 || userName.length() > 12){
	    	Context context = getApplicationContext();
	    	CharSequence text = "INVALID USERNAME. BETWEEN 6 AND 12 Characters";
	    	int duration = Toast.LENGTH_LONG;
	    	Toast toast = Toast.makeText(context, text, duration);
	    	toast.show();
	    	bounceBack = "failed";
		}
		else if( password.length() < 6 || password.length() > 12 ){
	    	Context context = getApplicationContext();
	    	CharSequence text = "INVALID PASSWORD. BETWEEN 6 AND 12 Characters";
	    	int duration = Toast.LENGTH_LONG;
	    	Toast toast = Toast.makeText(context, text, duration);
	    	toast.show();
	    	bounceBack = "failed";
		}
    	return bounceBack;
	}
	
	public boolean isValidEmail(String email) { 
		   boolean isValidEmail = false; 
		   
		   String emailExpression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$"; 
		   CharSequence inputStr = email; 
		   Pattern pattern = Pattern.compile(emailExpression, Pattern.CASE_INSENSITIVE); 
		   Matcher matcher = pattern.matcher(inputStr); 
		   if (matcher.matches()) { 
		      isValidEmail = true; 
		   } 
		   return isValidEmail; 
	 } 
	
	
	/**
	 * Whether the server holds the name, or null when the check failed and that is unknown.
	 */
	private Boolean doesUserNameExist(String doesUserNameExistUrl){
		// Stays null when get() is interrupted or the task throws, and also when the task returned
		// "" after a network or parse error.
		Boolean result = null;
		DownloadWebPageTask task = new DownloadWebPageTask();
		try {
			// get() blocks the calling thread until doInBackground finishes.
			String resTxt = task.execute( doesUserNameExistUrl ).get();  
			if (resTxt.length() != 0) {
				// The task only yields "true", "false" or "", so valueOf maps the first two to
				// TRUE and FALSE.
				result = Boolean.valueOf( resTxt );
			}
		} catch (InterruptedException e) {
			Log.e("whatsitworth", "" + e.getMessage());
		} catch (ExecutionException e) {
			Log.e("whatsitworth", "" + e.getMessage());
		}
		return result;
	}
	
	private class DownloadWebPageTask extends AsyncTask<String, String, String> {    
		   @Override
	       protected String doInBackground(String... urls) {
	        	  String response = "";
		           for (String url : urls) {
		         	    DefaultHttpClient httpClient = new DefaultHttpClient();
		                HttpGet httpGet = new HttpGet(url);
		                try { 
		               	  HttpResponse httpResponse = httpClient.execute(httpGet);
		               	  HttpEntity r_entity = httpResponse.getEntity();
		                  SAXParser parser = factory.newSAXParser(); 
		                  DoesUserNameExistResponseHandler parserHandler = new DoesUserNameExistResponseHandler();
		                  parser.parse(r_entity.getContent(), parserHandler);
		                  DoesUserNameExistResponse doesUserNameExistResponse = parserHandler.getDoesUserNameExistResponse();
		                  checkIfUserExist = doesUserNameExistResponse.isDoesUserNameExist(); 
		                  // Turns the flag into "true" or "false"; any exception leaves "" so the
		                  // caller can tell an unknown answer from a real one.
		                  response =String.valueOf(checkIfUserExist);
		               } catch (Exception e) {
		            	   Log.e("whatsitworth", "" + e.getMessage());
		               } finally {
		            	   httpClient.getConnectionManager().shutdown();
		               }
		           }
		           return response;
		    	}
	}
	
	private String loginRequest( String signInPostUrl ){
		String resultStr = "";
		LoginTask loginTask = new LoginTask();
		try {
			// get() waits on this thread, which lets the create handler act on the id straight
			// away.
			resultStr = loginTask.execute( signInPostUrl ).get();  
		} catch (InterruptedException e) {
			Log.e("whatsitworth", "" + e.getMessage());
		} catch (ExecutionException e) {
			Log.e("whatsitworth", "" + e.getMessage());
		}
		return resultStr;
	}
	
	private class LoginTask extends AsyncTask<String, Void, String> {    
		@Override
     protected String doInBackground(String... urls) {
  	   String response = "";
         for (String url : urls) {
      	    DefaultHttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            try { 
           	  HttpResponse httpResponse = client.execute(httpGet);
           	  HttpEntity r_entity = httpResponse.getEntity();
              SAXParser parser = factory.newSAXParser(); 
              LoginResponseHandler parserHandler = new LoginResponseHandler();
              parser.parse(r_entity.getContent(), parserHandler);
              LoginResponse loginResponse = parserHandler.getLoginResponse();
              loginResponse.getStatus();
              // May be null or empty; the caller checks both before treating the new account as
              // signed in.
              response = loginResponse.getSessionID(); 
              if(response !=null && response.length() != 0){
            	  // Uses the name and password fields the create handler set before starting this
            	  // task.
            	  mDbHelper.createAccount(userName, password,response);
              }
            } catch (Exception e) {
         	   Log.e("whatsitworth", "" + e.getMessage());
            } finally {
         	   client.getConnectionManager().shutdown();
            }
        }
        return response;
 	}
}
	
	@Override
	public void onDestroy() {
		// Closes the adapter opened in onCreate.
		mDbHelper.close();
		super.onDestroy();
	}
		
    /**
     * Decodes only the bounds first, then doubles a power-of-two sample size while both halved
     * sides stay at least 500. For 2400x1800: 1200 and 900 both pass, so the size becomes 1200x900
     * with scale 2; next 600 and 450 fails on 450, so the image loads at about 1200x900. Any image
     * whose shorter side is under 1000 loads at full size.
     */
    public static Bitmap decodeUri(Context c, Uri uri) throws IOException {
    	int requiredSize = 500;
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds pass consumes it; try-with-resources
        // closes each one.
        try (InputStream in = c.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        }

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;

        while (true) {
            if (width_tmp / 2 < requiredSize || height_tmp / 2 < requiredSize) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try (InputStream in = c.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, o2);
        }

    }

    /**
     * Stores the captured image uri in the saved state bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only written when set, so on restore containsKey is false and the static keeps its
        // current value.
        if(capturedImageUri != null)
            // save captured image uri in bundle
        	outState.putString("cameraImageUri", capturedImageUri.toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // get the previous captured image uri when resuming
        if (savedInstanceState.containsKey("cameraImageUri")) {
        	capturedImageUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
        }
    }
}

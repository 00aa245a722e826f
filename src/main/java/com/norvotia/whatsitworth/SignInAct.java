/*
 * Signs a user in: the sign-in button copies the trimmed name and password into fields, checks
 * their lengths, then runs LoginTask off the main thread with the sign-in URL. The task parses the
 * XML reply. When the reply holds a session id, the task stores the account through the DBadapter
 * opened in onCreate and hands the id to onPostExecute, which opens MainActivity or shows
 * SIGN_IN_FAILED. The other buttons only open the forgot-name, forgot-password and sign-up
 * screens. The adapter stays open from onCreate until onDestroy, so LoginTask can write to it
 * while the activity lives.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;
import com.norvotia.whatsitworth.dto.LoginResponse;
import com.norvotia.whatsitworth.sax.LoginResponseHandler;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SignInAct extends Activity {
	/** What a login that gives no session id shows, here and after sign-up. */
	static final String SIGN_IN_FAILED = "SIGN IN FAILED. CHECK YOUR USERNAME AND PASSWORD";
	private DBadapter mDbHelper;
	/**
	 * One factory shared by all instances; each request builds its own parser from it.
	 */
	private static SAXParserFactory factory = SAXParserFactory.newInstance();
	/**
	 * Written by the sign-in click before validation and read by LoginTask in the background when
	 * it stores the account, so they must be set before the task starts.
	 */
	String userName = "";
	String password = "";
	String session_id = "";
	
	private void openDatabase()  {    
        mDbHelper = new DBadapter(this);
        mDbHelper.open();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);
		// Must run before any click can happen, since LoginTask writes through mDbHelper and
		// onDestroy closes it.
		openDatabase();
		final TextView editUserName = (TextView) findViewById(R.id.enter_user_name_text); 
		final EditText editPassword = (EditText) findViewById(R.id.enter_password_text);
		Button forgotUser = (Button) findViewById(R.id.ButtonForgotUser);
		Button forgotPass = (Button) findViewById(R.id.ButtonForgotPass);
		Button signIn = (Button) findViewById(R.id.sign_in_button);
		
		signIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				userName = editUserName.getText().toString().trim();
				password = editPassword.getText().toString().trim();
				// On failure signInValidityCheck has already shown its own toast, so nothing more
				// happens here.
				if(signInValidityCheck() == "pass"){
				    final String signInPost = URLformatter.signIn(userName,password);
				    // the member tabs open once the server has answered with a session id
				    loginRequest( signInPost );	
				}
			}
		});
		 
		forgotUser.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	Intent intent = new Intent(SignInAct.this, ForgotUsername.class);
				startActivity(intent);  
		    }
		});
		
		forgotPass.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		    	Intent intent = new Intent(SignInAct.this, ForgotPass.class);
				startActivity(intent);  
		    }
		});
		
		Button register = (Button) findViewById(R.id.register_button);
		register.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		        Intent intent = new Intent(SignInAct.this, SignUpAct.class);
				startActivity(intent);  
		    }
		});
	}
	
	
	private class LoginTask extends AsyncTask<String, Void, String> {    
		@Override
        protected String doInBackground(String... urls) {
     	   // Stays empty unless a non-empty session id arrives, so a network error, a parse
     	   // failure or an empty id all reach onPostExecute as "" and show the failure toast.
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
                  // Local variable; the field of the same name is not written here.
                  String session_id = loginResponse.getSessionID(); 
                  // store the account locally once a session id was returned
                  if(session_id !=null && session_id.length() != 0){
                	  mDbHelper.createAccount(userName, password,session_id);
                	  response = session_id;
                  }
               } catch (Exception e) {
            	   Log.e("whatsitworth", "" + e.getMessage());
               } finally {
            	   // Runs on success and failure alike, so each attempt frees its client's
            	   // connections.
            	   client.getConnectionManager().shutdown();
               }
           }
           return response;
    	}

		/**
		 * Runs on the main thread once the server has answered: a session id opens the member tabs,
		 * anything else (a wrong name or password, no answer) says that signing in failed.
		 */
		@Override
		protected void onPostExecute(String session_id) {
			// Never null here: doInBackground starts from "" and only replaces it with a non-empty
			// id.
			if (session_id.length() != 0) {
				Intent intent = new Intent(SignInAct.this, MainActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), SIGN_IN_FAILED, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Starts the login in the background without waiting for it; the task's onPostExecute goes on.
	 */
	private void loginRequest( String signInPost ){
		LoginTask task = new LoginTask();
		task.execute( signInPost );
	}
	
	/**
	 * Returns "pass" or "failed" and shows at most one toast. The name is checked first, so with
	 * the name "bob" (3 characters) only the name message appears and the password is not looked
	 * at. Both values were trimmed by the click handler, so padding around a short entry does not
	 * count toward the 6.
	 */
	public String signInValidityCheck(){
		String bounceBack = "pass";
		if ( userName.length() < 6){
	    	Context context = getApplicationContext();
	    	CharSequence text = "INVALID USERNAME. NEEDS TO BE AT LEAST 6 CHARACTERS";
	    	int duration = Toast.LENGTH_LONG;
	    	Toast toast = Toast.makeText(context, text, duration);
	    	toast.show();
	    	bounceBack = "failed";
		}else if(password.length() < 6){
	    	Context context = getApplicationContext();
	    	CharSequence text = "INVALID PASSWORD. NEEDS TO BE AT LEAST 6 CHARACTERS";
	    	int duration = Toast.LENGTH_LONG;
	    	Toast toast = Toast.makeText(context, text, duration);
	    	toast.show();
	    	bounceBack = "failed";
		}
		return bounceBack;
	}
	
	@Override
	public void onDestroy() {
		// Closes the adapter opened in onCreate.
		mDbHelper.close();
		super.onDestroy();
	}
}

/*
 * Sends a user name recovery request for an entered email address. The button click trims the
 * email, builds the URL with URLformatter.recoverUserName and posts it through HttpPostAsync.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norvotia.whatsitworth.dao.URLformatter;

public class ForgotUsername extends Activity {
	
     
    /** Called when the activity is first created. */
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_username);
        Button forgotName = (Button) findViewById(R.id.ButtonUserNameForgot);
	    forgotName.setOnClickListener( new View.OnClickListener() {	
	    	public void onClick(View v) {
	    		EditText emailEdit = (EditText) findViewById(R.id.editTextUserNameForgot);
	    		// Trimmed before it goes into the URL.
	    		String email = emailEdit.getText().toString().trim();
	        	String url = URLformatter.recoverUserName(email);
	            // Not awaited: the toast below shows right away, even if the post fails.
	            recoverUserName(url);	 
	            Context context = getApplicationContext();
				CharSequence text = "You will get an email shortly.";
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
	    	}
			} );
    }
    
    
    public void recoverUserName(String url){
    	HttpPostAsync httpPostAsync = new HttpPostAsync();
    	httpPostAsync.post(url);
    }
}

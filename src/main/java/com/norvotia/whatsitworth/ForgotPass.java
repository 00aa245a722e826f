/*
 * Sends a password recovery request for an entered user name. The button click trims the name,
 * builds the URL with URLformatter.recoverPassWord and posts it in the background through
 * HttpPostAsync.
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

public class ForgotPass extends Activity {
     
    /** Called when the activity is first created. */
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        Button forgotPass = (Button) findViewById(R.id.ButtonPassForgot);
	    forgotPass.setOnClickListener( new View.OnClickListener() {	
	    	public void onClick(View v) {
                EditText userNameEdit = (EditText) findViewById(R.id.editTextPassForgot);
	            // Trimmed, so leading or trailing spaces are not sent.
	            String userName = userNameEdit.getText().toString().trim();
	        	String url = URLformatter.recoverPassWord(userName);
	            // The post runs in the background, so the toast below shows at once, whatever the
	            // server answers.
	            recoverPassWord(url);	
	            Context context = getApplicationContext();
				CharSequence text = "You will get an email shortly.";
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
	    	}
			} );
       
    }
    public void recoverPassWord(String url){
    	HttpPostAsync httpPostAsync = new HttpPostAsync();
    	httpPostAsync.post(url);
    }
    
    /**
     * Only passes to the superclass; there is nothing else to release.
     */
    public void onDestroy() {
		super.onDestroy();
	}
}

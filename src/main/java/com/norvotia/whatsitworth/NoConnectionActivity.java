package com.norvotia.whatsitworth;

import android.app.Activity;
import android.os.Bundle;

//blank activity to launch when there is no internet connection
public class NoConnectionActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only shows the no-connection layout, with no retry or return logic.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.no_connection);

	}
}

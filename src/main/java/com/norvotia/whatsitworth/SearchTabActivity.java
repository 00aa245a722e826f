/*
 * Builds a tab host with three tabs, BY PICS, BY PROFILE and ADVANCED, in that order. Each tab
 * runs SearchActivity, SearchByProfile or AdvancedSearch as embedded content, using an intent
 * flagged with FLAG_ACTIVITY_CLEAR_TOP. The hosted screens inflate their layouts with this host as
 * their parent context. The first tab is selected when the host is created.
 */
package com.norvotia.whatsitworth;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class SearchTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
    	
       	TabHost tabHost = getTabHost();

    	// By Pics
        TabSpec basic = tabHost.newTabSpec("BASIC")
                .setIndicator("BY PICS", getApplicationContext().getResources().getDrawable(R.drawable.search))
                .setContent(new Intent(this, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        tabHost.addTab(basic);

            TabSpec byProfile = tabHost.newTabSpec("BY PROFILE")
            		.setIndicator("BY PROFILE", getApplicationContext().getResources().getDrawable(R.drawable.profile))
            		.setContent(new Intent(this, SearchByProfile.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            tabHost.addTab(byProfile);

        TabSpec advanced = tabHost.newTabSpec("ADVANCED")
                .setIndicator("ADVANCED", getApplicationContext().getResources().getDrawable(R.drawable.edit))
                .setContent(new Intent(this, AdvancedSearch.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        tabHost.addTab(advanced);

        // Index 0 is the BY PICS tab, because tabs are indexed in the order they were added.
        tabHost.setCurrentTab(0);
   }		
}

/*
 * STAND-IN for the Millennial Media ad SDK, which no registry serves: a banner view that stays
 * empty, since no ad is ever served.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public class MMAdView extends View implements MMAd {

	public MMAdView(Context context) {
		super(context);
	}

	public void setApid(String apid) {
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setWidth(int width) {
	}

	public void setHeight(int height) {
	}

	/** Requests no ad: none is served. */
	public void getAd() {
	}
}

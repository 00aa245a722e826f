/*
 * STAND-IN for the Millennial Media ad SDK, which no registry serves: a full-screen ad. fetch finds
 * no ad, so the listener is never called, and display shows nothing.
 */
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial implements MMAd {

	public MMInterstitial(Context context) {
	}

	public void setApid(String apid) {
	}

	public void setMMRequest(MMRequest request) {
	}

	/** No ad network is reached, so no ad is found and no request completes. */
	public void fetch() {
	}

	public void setListener(RequestListener listener) {
	}

	/** There is never a fetched ad to show. */
	public void display() {
	}
}

/*
 * STAND-IN for the Millennial Media ad SDK, which no registry serves: it serves no ads.
 */
package com.millennialmedia.android;

import android.content.Context;

public final class MMSDK {

	/** The view id that the SDK gives an ad view placed from code. */
	private static final int DEFAULT_AD_ID = 0x1d;

	private MMSDK() {
	}

	/** Nothing to set up: no ad network is reached. */
	public static void initialize(Context context) {
	}

	public static int getDefaultAdId() {
		return DEFAULT_AD_ID;
	}
}

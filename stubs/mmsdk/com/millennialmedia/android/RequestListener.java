/*
 * STAND-IN for the Millennial Media ad SDK, which no registry serves: told when an ad request
 * completes, which never happens here.
 */
package com.millennialmedia.android;

public interface RequestListener {

	void requestCompleted(MMAd ad);

	/** A listener that does nothing; callers override what they need. */
	class RequestListenerImpl implements RequestListener {
		@Override
		public void requestCompleted(MMAd ad) {
		}
	}
}

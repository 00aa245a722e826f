/*
 * STAND-IN for the Millennial Media ad SDK, which no registry serves: an ad that a request
 * completed with. None ever completes here.
 */
package com.millennialmedia.android;

public interface MMAd {
}

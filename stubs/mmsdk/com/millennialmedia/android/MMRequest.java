/*
 * STAND-IN for the Millennial Media ad SDK, which no registry serves: the targeting of an ad
 * request, here empty.
 */
package com.millennialmedia.android;

public class MMRequest {
}

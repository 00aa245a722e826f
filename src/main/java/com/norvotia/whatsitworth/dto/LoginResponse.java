/*
 * The status and its setter come from BaseResponse; this class adds only sessionID, which stays
 * null until a setter gives it a value.
 */
package com.norvotia.whatsitworth.dto;

/**
 * Besides the status, carries the session id of a successful login; null when it failed.
 */
public class LoginResponse extends BaseResponse {

	private String sessionID;

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
}

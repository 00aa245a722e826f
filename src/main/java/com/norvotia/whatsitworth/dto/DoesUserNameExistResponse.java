/*
 * Carries the inherited status plus one boolean flag, false until set.
 */
package com.norvotia.whatsitworth.dto;

public class DoesUserNameExistResponse extends BaseResponse {
	
	private boolean doesUserNameExist;

	public boolean isDoesUserNameExist() {
		return doesUserNameExist;
	}

	public void setDoesUserNameExist(boolean doesUserNameExist) {
		this.doesUserNameExist = doesUserNameExist;
	}

	
}

/*
 * Pairs the inherited status with one account-information record, which the SAX handler fills
 * while parsing.
 */
package com.norvotia.whatsitworth.dto;

public class AccountInformationResponse extends BaseResponse {
	
	private AccountInformation accountInformation;

	public AccountInformation getAccountInformation() {
		return accountInformation;
	}

	public void setAccountInformation(AccountInformation accountInformation) {
		this.accountInformation = accountInformation;
	}
	
}

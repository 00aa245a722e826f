/*
 * Wraps a list of account summaries with the inherited status; the setter stores the given list
 * reference itself.
 */
package com.norvotia.whatsitworth.dto;

import java.util.List;

public class AccountSummaryInformationResponse extends BaseResponse {

	private List<AccountSummaryInformation> accountSummaryInformation;

	public List<AccountSummaryInformation> getAccountSummaryInformation() {
		return accountSummaryInformation;
	}

	public void setAccountSummaryInformation(
			List<AccountSummaryInformation> accountSummaryInformation) {
		this.accountSummaryInformation = accountSummaryInformation;
	}

}

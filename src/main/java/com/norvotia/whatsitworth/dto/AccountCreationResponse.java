/*
 * Carries only the inherited status code and message for account creation.
 */
package com.norvotia.whatsitworth.dto;

public class AccountCreationResponse extends BaseResponse {

}

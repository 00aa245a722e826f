/*
 * Carries only the inherited status for account deletion.
 */
package com.norvotia.whatsitworth.dto;

public class DeleteAccountResponse extends BaseResponse {

}

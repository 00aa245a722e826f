/*
 * Carries only the inherited status for a security-answer check.
 */
package com.norvotia.whatsitworth.dto;

public class CheckSecurityAnswerResponse extends BaseResponse {

}

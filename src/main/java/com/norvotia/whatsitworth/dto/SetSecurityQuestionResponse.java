/*
 * Carries only the inherited status for setting a security question.
 */
package com.norvotia.whatsitworth.dto;

public class SetSecurityQuestionResponse extends BaseResponse {

}

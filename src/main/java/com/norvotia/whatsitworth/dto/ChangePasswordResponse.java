/*
 * Carries only the inherited status for a password change.
 */
package com.norvotia.whatsitworth.dto;

public class ChangePasswordResponse extends BaseResponse {

}

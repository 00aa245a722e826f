/*
 * Carries only the inherited status for logout.
 */
package com.norvotia.whatsitworth.dto;

public class LogoutResponse extends BaseResponse {

}

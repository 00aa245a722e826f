/*
 * Carries only the inherited status for a profile update.
 */
package com.norvotia.whatsitworth.dto;

public class UpdateProfileResponse extends BaseResponse {

}

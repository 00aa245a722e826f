/*
 * Carries only the inherited status for saving an image.
 */
package com.norvotia.whatsitworth.dto;

public class SaveImageResponse extends BaseResponse {

}

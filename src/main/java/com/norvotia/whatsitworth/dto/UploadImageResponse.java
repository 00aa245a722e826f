/*
 * Carries only the inherited status for an image upload.
 */
package com.norvotia.whatsitworth.dto;

public class UploadImageResponse extends BaseResponse {

}

/*
 * Carries only the inherited status for a health check.
 */
package com.norvotia.whatsitworth.dto;

public class HealthCheckResponse extends BaseResponse {

}

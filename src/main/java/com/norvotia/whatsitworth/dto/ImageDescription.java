/*
 * A single-field holder: description reads "" until setDescription is called, and the setter
 * stores whatever it is given, null included.
 */
package com.norvotia.whatsitworth.dto;

/**
 * The description saved with an image's upload.
 */
public class ImageDescription {

	private String description = "";

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}

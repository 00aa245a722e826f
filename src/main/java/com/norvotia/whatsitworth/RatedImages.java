/*
 * Holds one image's position, file name and rating as an immutable, serializable value that the
 * constructor sets once and the getters read back.
 */
package com.norvotia.whatsitworth;

import java.io.Serializable;

public class RatedImages implements Serializable {

	private final int index;
	private final String imagefilename;
	private final String rating;
	
	public RatedImages(int in, String name, String rating) {
		this.index = in;
		this.imagefilename = name;
		this.rating = rating;
	}
	
	public String getImageFileName() { return imagefilename; }
	public String getRating() { return rating; }
	public int getIndex() { return index; }
}

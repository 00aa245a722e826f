package com.norvotia.whatsitworth;

import java.io.Serializable;

/**
 * Holds the index and file name of a flagged image.
 */
public class FlaggedImages implements Serializable {
	/**
	 * Both fields are set once in the constructor and never change.
	 */
	private final int index;

	private final String imagefilename;

	public FlaggedImages(int index, String imagefilename) {
		this.index = index;
		this.imagefilename = imagefilename;
	}

	public String getImageFileName() {
		return imagefilename;
	}

	public int getIndex() {
		return index;
	}

}

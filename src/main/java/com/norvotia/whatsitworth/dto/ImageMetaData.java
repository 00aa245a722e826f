/*
 * Serializable record of one picture's owner, storage bucket, file name, view count, rating count
 * and rating, set only through the constructor.
 */
package com.norvotia.whatsitworth.dto;

import java.io.Serializable;

public class ImageMetaData  implements Serializable{
	
    

	public ImageMetaData() {
	}

	/**
	 * The parameters end with ratingCount then rating, both ints, so passing them in the wrong
	 * order still compiles.
	 */
	public ImageMetaData(String _username,
			String _picBucket, String _picFile, int _viewCount,
			int _ratingCount, int _rating) {
		super();
		username = _username;
		picBucket = _picBucket;
		picFile = _picFile;
		viewCount = _viewCount;
		ratingCount = _ratingCount;
		rating = _rating;
	}

	/**
	 * These fields are package-private, so classes in this package can also change them directly.
	 */
	String username;
	String picBucket;
	String picFile;
	int viewCount;
	int ratingCount;
	int rating;
	
	public String getUsername() {
		return username;
	}

	public String getPicBucket() {
		return picBucket;
	}

	public String getPicFile() {
		return picFile;
	}

	public int getViewCount() {
		return viewCount;
	}

	public int getRatingCount() {
		return ratingCount;
	}

	public int getRating() {
		return rating;
	}

}

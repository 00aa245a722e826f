/*
 * Holds one account's summary: name, picture bucket and file, and view, rating-count, rating and
 * score numbers. Values can only be set through the full constructor, since there are no setters.
 */
package com.norvotia.whatsitworth.dto;

public class AccountSummaryInformation {


	public AccountSummaryInformation() {
		
	}
	
	/**
	 * The ratingCount argument comes before score, so callers passing them by position must keep
	 * this order or the two ints are silently swapped.
	 */
	public AccountSummaryInformation(String _username, int _rating,
			String _picBucket, String _picFile, int _viewCount,
			int _ratingCount, int _score) {
		super();
		username = _username;
		rating = _rating;
		picBucket = _picBucket;
		picFile = _picFile;
		viewCount = _viewCount;
		score = _score;
		ratingCount = _ratingCount;
	}

	private  String username;
	private  int rating;
	private String picBucket;
	private String picFile;
	private int viewCount;
	private int score;
	
	public String getUsername() {
		return username;
	}

	public int getRating() {
		return rating;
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

	public int getScore() {
		return score;
	}
	
	public int getRatingCount() {
		return ratingCount;
	}

	private int ratingCount;

	
}

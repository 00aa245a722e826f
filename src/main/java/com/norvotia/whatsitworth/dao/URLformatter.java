/*
 * Builds the HTTP request URLs the app sends to its server, each returned as a plain String by a
 * static method with no shared mutable state. Every URL starts with SERVER and a fixed service
 * path, then adds path segments and query parameters taken from the arguments. Text fields pass
 * through URLEncoder with UTF-8, which uses form encoding, so a space becomes '+'; numbers are
 * appended with Java's default string conversion. Sign-up and sign-in also encrypt the password
 * with jasypt before encoding it. Most methods catch the encoding exception, log it and return the
 * initial value, while four declare it and leave it to their callers.
 */
package com.norvotia.whatsitworth.dao;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jasypt.util.text.BasicTextEncryptor;

public class URLformatter {

	public static final String encryptionPassword = "ENCRYPTION_PASSWORD";

	// Scheme, host and port of the server that every URL begins with; the setting
	// ratemylife.server replaces the default.
	public static final String SERVER = System.getProperty("ratemylife.server", "http://203.0.113.10:8080");

	/**
	 * Returns the sign-up URL. The encoded user name is the last path segment, followed by the
	 * query parameters location, maritalstatus, a fixed language=english, profiletxt, age, gender,
	 * a fixed isprivate=n, twitter, facebook, email and the encrypted password. A null text
	 * argument makes URLEncoder throw a NullPointerException.
	 */
	public static String createAccount(String userName, String email,
			String twitter, String facebook, String location, String marital,
			String password, String profile, String age, String gender)
			throws UnsupportedEncodingException {

		// BasicTextEncryptor salts each encryption, so one password gives a different Base64
		// string on every call; URLEncoder later turns that string's '+', '/' and '=' into %2B,
		// %2F and %3D.
		BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
		textEncryptor.setPassword(encryptionPassword);
		String encryptedPassword = textEncryptor.encrypt(password);
		// the encrypted password is sent with an "enc99" prefix
		String fullPassword = "enc99" + encryptedPassword;
		String CREATE_ACCOUNT = SERVER + "/ratemylife/createaccount/"
				+ URLEncoder.encode(userName, "UTF-8")
				+ "?location="
				+ URLEncoder.encode(location, "UTF-8")
				+ "&maritalstatus="
				+ URLEncoder.encode(marital, "UTF-8")
				+ "&language=english&profiletxt="
				+ URLEncoder.encode(profile, "UTF-8")
				+ "&age="
				+ age
				+ "&gender="
				+ gender
				+ "&isprivate=n&twitter="
				+ URLEncoder.encode(twitter, "UTF-8")
				+ "&facebook="
				+ URLEncoder.encode(facebook, "UTF-8")
				+ "&email="
				+ URLEncoder.encode(email, "UTF-8")
				+ "&password="
				+ URLEncoder.encode(fullPassword, "UTF-8");
		return CREATE_ACCOUNT;
	}

	/**
	 * Every Java platform must support UTF-8, so this catch branch is not reached in practice and
	 * the full URL is returned; the same holds for each method below that catches this exception.
	 */
	public static String retrieveAccountInfo(String userName) {
		String RETRIEVE_ACCOUNT = "";
		try {
			RETRIEVE_ACCOUNT = SERVER + "/ratemylife/accountinformation/"
					+ URLEncoder.encode(userName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return RETRIEVE_ACCOUNT;
	}

	/**
	 * Uses the same enc99-prefixed jasypt encryption as createAccount, so two sign-ins with the
	 * same credentials produce different URLs.
	 */
	public static String signIn(String userName, String password) {
		BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
		textEncryptor.setPassword(encryptionPassword);
		String encryptedPassword = textEncryptor.encrypt(password);
		String fullPassword = "enc99" + encryptedPassword;
		String SIGN_IN = "";
		try {
			SIGN_IN = SERVER + "/ratemylife/login/"
					+ URLEncoder.encode(userName, "UTF-8") + "?password="
					+ URLEncoder.encode(fullPassword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return SIGN_IN;
	}

	/**
	 * The user name is the path segment and the session id is the sessionid query parameter.
	 */
	public static String signOut(String userName, String sessionid) {
		String SIGN_OUT = "";
		try {
			SIGN_OUT = SERVER + "/ratemylife/logout/"
					+ URLEncoder.encode(userName, "UTF-8") + "?sessionid="
					+ sessionid;
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return SIGN_OUT;
	}

	/**
	 * Mirrors createAccount's query except that language and password are not sent and sessionid
	 * comes just before email; it declares UnsupportedEncodingException instead of catching it.
	 */
	public static String editAccount(String userName, String twitter,
			String email, String sessionid, String facebook, String location,
			String marital, String profile, String age, String gender)
			throws UnsupportedEncodingException {
		String EDIT_ACCOUNT = SERVER + "/ratemylife/updateprofile/"
				+ URLEncoder.encode(userName, "UTF-8")
				+ "?location="
				+ URLEncoder.encode(location, "UTF-8")
				+ "&maritalstatus="
				+ URLEncoder.encode(marital, "UTF-8")
				+ "&profiletxt="
				+ URLEncoder.encode(profile, "UTF-8")
				+ "&age="
				+ age
				+ "&gender="
				+ gender
				+ "&isprivate=n&twitter="
				+ URLEncoder.encode(twitter, "UTF-8")
				+ "&facebook="
				+ URLEncoder.encode(facebook, "UTF-8")
				+ "&sessionid=" + sessionid + "&email=" + URLEncoder.encode(email, "UTF-8");

		return EDIT_ACCOUNT;
	}

	/**
	 * Returns the encoded user name as the final segment under the reportUser path.
	 */
	public static String reportUser(String userName) {
		String REPORT_USER = "";
		try {
			REPORT_USER = SERVER + "/ratemylife/reportUser/"
					+ URLEncoder.encode(userName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return REPORT_USER;
	}

	/**
	 * Same shape as reportUser, under the doesusernameexist path.
	 */
	public static String checkUserName(String userName) {
		String CHECK_NAME = "";
		try {
			CHECK_NAME = SERVER + "/ratemylife/doesusernameexist/"
					+ URLEncoder.encode(userName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}

		return CHECK_NAME;
	}

	/**
	 * The six summary URLs below differ only in the list name (newest, mostpoints, highest,
	 * mostrated, unrated, mostviewed), and each ends in the constant segments 10 and 0.
	 */
	public static String getNewestAccounts() {
		String GET_NEWEST_ACCOUNTS = SERVER + "/ratemylife/getaccountsummary/newest/10" + "/0";
		return GET_NEWEST_ACCOUNTS;
	}

	public static String accountsWithMostPoints() {
		String POINTS_ACCOUNTS = SERVER + "/ratemylife/getaccountsummary/mostpoints/10" + "/0";
		return POINTS_ACCOUNTS;
	}

	public static String highestRatedAccounts() {
		String HIGHEST_RATED_ACCOUNTS = SERVER + "/ratemylife/getaccountsummary"
				+ "/highest/10" + "/0";
		return HIGHEST_RATED_ACCOUNTS;
	}

	public static String mostRatedAccounts() {
		String MOST_RATED_ACCOUNTS = SERVER + "/ratemylife/getaccountsummary/mostrated/10" + "/0";
		return MOST_RATED_ACCOUNTS;
	}

	public static String getUnratedAccounts() {
		String UNRATED_ACCOUNTS = SERVER + "/ratemylife/getaccountsummary/unrated/10" + "/0";
		return UNRATED_ACCOUNTS;
	}

	public static String getMostViewedAccounts() {
		String MOST_VIEWED_ACCOUNTS = SERVER + "/ratemylife/getaccountsummary/mostviewed/10" + "/0";
		return MOST_VIEWED_ACCOUNTS;
	}

	/**
	 * Unlike the other summary lists, this one ends in four constant segments after ratingrange:
	 * 10, 0, 10 and 0.
	 */
	public static String getAccountByRating() {
		String ACCOUNTS_BY_RATING = SERVER + "/ratemylife/getaccountsummary/ratingrange/10"
				+ "/0" + "/10" + "/0";
		return ACCOUNTS_BY_RATING;
	}

	/**
	 * The encoded category is the segment after getimages, and top and bottom fill the two
	 * trailing positions that the fixed-list methods fill with 10 and 0; for example ("Home
	 * Decor", 20, 10) puts Home+Decor after getimages and ends the URL with /20/10.
	 */
	public static String getImagesByCategory(String category, int top, int bottom)
			throws UnsupportedEncodingException {
		String IMAGES_BY_CATEGORY = SERVER + "/ratemylife/getimages/"
				+ URLEncoder.encode(category, "UTF-8") + "/whatsitworth/" + top
				+ "/" + bottom;
		
		return IMAGES_BY_CATEGORY;
	}

	/**
	 * Each unfiltered image list here (newest, highestrated, unrated, mostrated, mostviewed) has a
	 * ByCategory twin that puts the encoded category between the list name and the fixed segment
	 * and keeps the trailing 10 and 0.
	 */
	public static String getNewestImages() {
		String NEWEST_IMAGES = SERVER + "/ratemylife/getimages/newest/whatsitworth/10/0";
		return NEWEST_IMAGES;
	}

	public static String getNewestByCategory(String category) {
		String NEWEST_IMAGES_BY_CATEGORY = "";
		try {
			NEWEST_IMAGES_BY_CATEGORY = SERVER + "/ratemylife/getimages/newest/"
					+ URLEncoder.encode(category, "UTF-8")
					+ "/whatsitworth/10/0";
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return NEWEST_IMAGES_BY_CATEGORY;
	}

	public static String getHighestRatedImages() {
		String HIGHEST_RATED_IMAGES = SERVER + "/ratemylife/getimages/highestrated/whatsitworth/10/0";
		return HIGHEST_RATED_IMAGES;
	}

	public static String getHighestRatedByCategory(String category) {
		String HIGHEST_RATED_BY_CATEGORY = "";
		try {
			HIGHEST_RATED_BY_CATEGORY = SERVER + "/ratemylife/getimages/highestrated/"
					+ URLEncoder.encode(category, "UTF-8")
					+ "/whatsitworth/10/0";
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return HIGHEST_RATED_BY_CATEGORY;
	}

	public static String getUnratedImages() {
		String GET_UNRATED_IMAGES = SERVER + "/ratemylife/getimages/unrated/whatsitworth/10/0";
		return GET_UNRATED_IMAGES;
	}

	public static String getUnratedImagesByCategory(String category) {
		String UNRATED_BY_CATEGORY = "";
		try {
			UNRATED_BY_CATEGORY = SERVER + "/ratemylife/getimages/unrated/"
					+ URLEncoder.encode(category, "UTF-8")
					+ "/whatsitworth/10/0";
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return UNRATED_BY_CATEGORY;
	}

	public static String getMostRatedImages() {
		String MOST_RATED_IMAGES = SERVER + "/ratemylife/getimages/mostrated/whatsitworth/10/0";
		return MOST_RATED_IMAGES;
	}

	public static String getMostRatedByCategory(String category) {
		String MOST_RATED_BY_CATEGORY = "";
		try {
			MOST_RATED_BY_CATEGORY = SERVER + "/ratemylife/getimages/mostrated/"
					+ URLEncoder.encode(category, "UTF-8")
					+ "/whatsitworth/10/0";
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return MOST_RATED_BY_CATEGORY;
	}

	public static String getMostViewed() {
		String MOST_VIEWED = SERVER + "/ratemylife/getimages/mostviewed/whatsitworth/10/0";
		return MOST_VIEWED;
	}

	public static String getMostViewedByCategory(String category) {
		String MOST_VIEWED_BY_CATEGORY = "";
		try {
			MOST_VIEWED_BY_CATEGORY = SERVER + "/ratemylife/getimages/mostviewed/"
					+ URLEncoder.encode(category, "UTF-8")
					+ "/whatsitworth/10/0";
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return MOST_VIEWED_BY_CATEGORY;
	}

	/**
	 * Builds the same path shape as getImagesByCategory with 10 and 0, putting the encoded tag
	 * where that method puts the category.
	 */
	public static String getImagesByTag(String imagestag) {
		String IMAGES_BY_TAG = "";
		try {
			IMAGES_BY_TAG = SERVER + "/ratemylife/getimages/"
					+ URLEncoder.encode(imagestag, "UTF-8") + "/whatsitworth/10/0";
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return IMAGES_BY_TAG;
	}

	/**
	 * The encoded category comes before the fixed segment and the encoded tag after it, the
	 * reverse of the parameter order; topNum and bottomNum fill the last two segments.
	 */
	public static String getImagesByTagAndCategory(String imagestag,
			String category, int topNum, int bottomNum) {
		String IMAGES_BY_TAG_AND_CATEGORY = "";
		try {
			IMAGES_BY_TAG_AND_CATEGORY = SERVER + "/ratemylife/getimages/imagestag/"
					+ URLEncoder.encode(category, "UTF-8")
					+ "/whatsitworth/"
					+ URLEncoder.encode(imagestag, "UTF-8")
					+ "/"
					+ topNum + "/" + bottomNum;
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return IMAGES_BY_TAG_AND_CATEGORY;
	}

	/**
	 * The float is appended with Java's default conversion, so 4.5f becomes "4.5" and 3f becomes
	 * "3.0" in the path.
	 */
	public static String getImagesByRating(float rating) {
		String IMAGES_BY_RATING = SERVER + "/ratemylife/getimages/"
				+ rating + "/whatsitworth/10/0";
		return IMAGES_BY_RATING;
	}

	/**
	 * The rating comes first, then the encoded category, then the same fixed tail as
	 * getImagesByRating.
	 */
	public static String getImagesByRatingAndCategory(float rating,
			String category) {
		String IMAGES_BY_RATING_AND_CATEGORY = "";
		try {
			IMAGES_BY_RATING_AND_CATEGORY = SERVER + "/ratemylife/getimages/"
					+ rating
					+ "/"
					+ URLEncoder.encode(category, "UTF-8")
					+ "/whatsitworth/10/0";
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return IMAGES_BY_RATING_AND_CATEGORY;
	}

	/**
	 * The encoded user name is the last segment of the getimagesbyuser path; no paging segments
	 * are added.
	 */
	public static String getImagesByUser(String username) {
		String IMAGES_BY_USER = "";
		try {
			IMAGES_BY_USER = SERVER + "/ratemylife/getimages/getimagesbyuser/"
					+ URLEncoder.encode(username, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return IMAGES_BY_USER;
	}

	/**
	 * User name and then category, both encoded, under the getimagesbyusercat path.
	 */
	public static String getImagesByUserAndCategory(String username,
			String category) {
		String IMAGES_BY_USER_AND_CATEGORY = "";
		try {
			IMAGES_BY_USER_AND_CATEGORY = SERVER + "/ratemylife/getimages/getimagesbyusercat/"
					+ URLEncoder.encode(username, "UTF-8")
					+ "/"
					+ URLEncoder.encode(category, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return IMAGES_BY_USER_AND_CATEGORY;
	}

	/**
	 * The path order is username, category, imagebucket, imagefile, tag and sessionid, and the
	 * encoded description is the only query parameter.
	 */
	public static String getSaveImage(String username, String category,
			String imagebucket, String imagefile, String tag,
			String sessionid, String description) {
		String SAVE_IMAGE = "";

		try {
			SAVE_IMAGE = SERVER + "/ratemylife/saveimage/"
					+ username + "/" + URLEncoder.encode(category, "UTF-8")
					+ "/" + URLEncoder.encode(imagebucket, "UTF-8") + "/"
					+ imagefile + "/" + URLEncoder.encode(tag, "UTF-8") + "/"
					+ sessionid + "?description="
					+ URLEncoder.encode(description, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return SAVE_IMAGE;
	}

	public static String healthCheck() {
		String HEALTH_CHECK = SERVER + "/ratemylife/healthcheck";
		return HEALTH_CHECK;
	}

	/**
	 * The path order is username, sessionid, bucket, file name and rating, with the rating last as
	 * given.
	 */
	public static String rateImage(String username, String sessionid,
			String imageBucket, String imagefilename, String rating) {

		String RATEIMAGE = SERVER + "/ratemylife/rateimage/"
				+ username + "/" + sessionid + "/" + imageBucket + "/"
				+ imagefilename + "/" + rating;
		return RATEIMAGE;

	}

	public static String incrementImageView(String imageBucket,
			String imagefilename) {
		String INCREMENT_IMAGE_VIEW = SERVER + "/ratemylife/incrementimage/"
				+ imageBucket + "/" + imagefilename;
		return INCREMENT_IMAGE_VIEW;

	}

	/**
	 * Builds the same bucket-then-file path as incrementImageView under a different fixed prefix.
	 */
	public static String flagImage(String imageBucket, String imagefilename) {
		String FLAG_IMAGE = SERVER + "/ratemylife/flagimage/"
				+ imageBucket + "/" + imagefilename;
		return FLAG_IMAGE;

	}

	/**
	 * Puts username and sessionid ahead of bucket and file, in the same order rateImage uses.
	 */
	public static String deleteImage(String username, String sessionid,
			String imageBucket, String imagefilename) {
		String DELETE_IMAGE = SERVER + "/ratemylife/deleteimage/"
				+ username + "/" + sessionid + "/" + imageBucket + "/" + imagefilename;
		return DELETE_IMAGE;

	}

	/**
	 * Password recovery takes the user name in the path, while username recovery below takes the
	 * encoded email.
	 */
	public static String recoverPassWord(String username) {

		String FORGOT_PASSWORD = SERVER + "/ratemylife/recover/password/" + username;
		return FORGOT_PASSWORD;

	}

	public static String recoverUserName(String email) {
		String FORGOT_USERNAME = "";
		try {
			FORGOT_USERNAME = SERVER + "/ratemylife/recover/username/" + URLEncoder.encode(email, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("URLFormatter",""+e.getMessage());
		}
		return FORGOT_USERNAME;

	}

	public static String getSecurityQuestionURL(String username) {
		String SECURITY_QUESTION = "";
		try {
			SECURITY_QUESTION = SERVER + "/ratemylife/getsecurityquestion/"
					+ URLEncoder.encode(username, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("URL Encoding error", "" + e.getMessage());
		}
		return SECURITY_QUESTION;
	}

	/**
	 * Image comments are addressed by bucket and then file, followed by the constant segments 10
	 * and 0.
	 */
	public static String getCommentsForImage(String imageBucket,
			String imagefile) {
		String COMMENTS_FOR_IMAGE = SERVER + "/ratemylife/comment/get/"
				+ imageBucket + "/" + imagefile + "/10/0";
		return COMMENTS_FOR_IMAGE;

	}

	/**
	 * Uses the same comment/get prefix as image comments, with a single user name segment before
	 * 10 and 0.
	 */
	public static String getCommentsForUser(String userName) {

		String COMMENTS_FOR_USER = SERVER + "/ratemylife/comment/get/"
				+ userName + "/10/0";
		return COMMENTS_FOR_USER;

	}

	/**
	 * The comment text is the only encoded part and goes in the comment query parameter after the
	 * recipient and sender names.
	 */
	public static String setCommentForUser(String comment, String userName,
			String userNameFrom) {
		String SET_COMMENT_FOR_USER = "";
		try {
			SET_COMMENT_FOR_USER = SERVER + "/ratemylife/comment/set/"
					+ userName
					+ "/"
					+ userNameFrom
					+ "?comment="
					+ URLEncoder.encode(comment, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("URLFormatter", "" + e.getMessage());
		}
		return SET_COMMENT_FOR_USER;

	}

	/**
	 * The path is bucket, file and then the sender name, with the encoded comment as the query.
	 */
	public static String setCommentForImage(String comment, String imageBucket,
			String imageFile, String userName, String userNameFrom) {

		String SET_COMMENT_FOR_IMAGE = "";
		try {
			SET_COMMENT_FOR_IMAGE = SERVER + "/ratemylife/comment/set/"
					+ imageBucket
					+ "/"
					+ imageFile
					+ "/"
					+ userNameFrom
					+ "?comment=" + URLEncoder.encode(comment, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("URLFormatter", "" + e.getMessage());
		}
		return SET_COMMENT_FOR_IMAGE;

	}

	/**
	 * Delete URLs mirror the set paths without the sender segment or comment: bucket and file for
	 * an image, or one user name for a user.
	 */
	public static String deleteCommentForImage(String imageBucket,
			String imageFile) {

		String DELETE_COMMENT_FOR_IMAGE = SERVER + "/ratemylife/comment/delete/"
				+ imageBucket + "/" + imageFile;
		return DELETE_COMMENT_FOR_IMAGE;

	}

	public static String deleteCommentForUser(String userName) {
		String DELETE_COMMENT_FOR_USER = SERVER + "/ratemylife/comment/delete/"
				+ userName;
		return DELETE_COMMENT_FOR_USER;

	}

	/**
	 * The sender comes before the recipient in the path, the reverse of the parameter order; email
	 * and body are encoded, and a failure prints its stack trace to standard error instead of
	 * going to Log.
	 */
	public static String sendEmail(String usernameto, String usernameFrom,
			String email, String emailBody) {
		String SEND_EMAIL = "";
		try {
			SEND_EMAIL = SERVER + "/ratemylife/sendemail/"
					+ usernameFrom + "/" + usernameto + "/"
					+ URLEncoder.encode(email, "UTF-8") + "?emailbody="
					+ URLEncoder.encode(emailBody, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return SEND_EMAIL;

	}

	/**
	 * Both segments are encoded, and like the other methods that declare
	 * UnsupportedEncodingException it leaves handling to the caller.
	 */
	public static String getImageDescription(String imageBucket, String imageFile)
			throws UnsupportedEncodingException {
		String IMAGE_DESCRIPTION = SERVER + "/ratemylife/getimages/getimagedescription/"
				+ URLEncoder.encode(imageBucket, "UTF-8")
				+ "/"
				+ URLEncoder.encode(imageFile, "UTF-8");
		return IMAGE_DESCRIPTION;
	}

}

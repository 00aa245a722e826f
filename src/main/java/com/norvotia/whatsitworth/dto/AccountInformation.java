/*
 * A plain holder that the parsing side fills through setters and the profile screen reads through
 * getters. Setters store whatever they are given, null included, so the "" defaults hold only for
 * fields never set.
 */
package com.norvotia.whatsitworth.dto;

/**
 * An account's profile as the server sends it; a field the server leaves empty stays "".
 */
public class AccountInformation {

	/**
	 * 0 when never set; nothing distinguishes a missing age from an age of 0.
	 */
	private int age;
	private String email = "";
	private String facebook = "";
	private String gender = "";
	private String location = "";
	private String maritalstatus = "";
	private String profiletxt = "";
	private String twitter = "";
	/**
	 * Kept as text, since the profile screen shows it as it is.
	 */
	private String rating = "";

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMaritalstatus() {
		return maritalstatus;
	}

	public void setMaritalstatus(String maritalstatus) {
		this.maritalstatus = maritalstatus;
	}

	public String getProfiletxt() {
		return profiletxt;
	}

	public void setProfiletxt(String profiletxt) {
		this.profiletxt = profiletxt;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}
}

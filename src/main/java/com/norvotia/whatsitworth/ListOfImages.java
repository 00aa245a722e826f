/*
 * Shows a scrolling list of images or account summaries fetched as XML from the server, choosing
 * the query from whichever string extra started the activity. onCreate reads the four possible
 * extras, builds the first request URL through URLformatter, parses each imagemetadata or
 * accountsummaryinformation element into a HashMap, and binds the maps to LazyAdapter or
 * LazyAdapterForProfileSearch. It records the query kind in caseCounter and keeps cat, tag, topNum
 * and bottomNum in fields, because the Load Next footer starts loadMoreListView, which later
 * rebuilds the next page's URL from those same fields. Tapping a row opens PictureRatingActivity
 * or ViewAProfileAct, and the options menu signs the user out using the account stored in the
 * local database.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All of this activity's state lives in fields shared between onCreate and the paging task, so
 * onCreate must run first to set caseCounter, cat and tag before any Load Next click reads them.
 */
public class ListOfImages extends Activity {

	/**
	 * Created anew by each loadMoreListView in onPreExecute and dismissed in that task's
	 * onPostExecute; it is a field so both callbacks reach the same dialog.
	 */
	ProgressDialog pDialog;
    /**
     * These account bases are read only by loadMoreListView, which appends the current range as
     * topNum + "/" + bottomNum; for example, after one Load Next on the newest-accounts query the
     * request is this base followed by "20/10".
     */
    String URLBaseNewestAccounts = URLformatter.SERVER + "/ratemylife/getaccountsummary/newest/";
    String URLBaseAccountsMostPoints = URLformatter.SERVER + "/ratemylife/getaccountsummary/mostpoints/";
    String URLBaseHighestRatedAccounts = URLformatter.SERVER + "/ratemylife/getaccountsummary/highest/";
    String URLBaseMostRatedAccounts = URLformatter.SERVER + "/ratemylife/getaccountsummary/mostrated/";
    String URLBaseUnratedAccounts = URLformatter.SERVER + "/ratemylife/getaccountsummary/unrated/";
    String URLBaseMostViewedAccounts = URLformatter.SERVER + "/ratemylife/getaccountsummary/mostviewed/";
    String URLBaseAccountByRating = URLformatter.SERVER + "/ratemylife/getaccountsummary/ratingrange/";				
    /**
     * Category-based image bases are followed by the category, then "/whatsitworth/", then the
     * range, as built in loadMoreListView. URLBaseImagesByTag, URLBaseImagesByRating and
     * URLBaseImagesByRatingAndCat hold this same path.
     */
    String URLBaseImagesByCat = URLformatter.SERVER + "/ratemylife/getimages/";
    String URLBaseNewestByCat = URLformatter.SERVER + "/ratemylife/getimages/newest/";
    /**
     * Bases that already end in "whatsitworth/" take only the range; their ByCat partners take the
     * category and the "/whatsitworth/" segment before the range.
     */
    String URLBaseHighestRatedImages = URLformatter.SERVER + "/ratemylife/getimages/highestrated/whatsitworth/";
    String URLBaseHighestRatedByCat = URLformatter.SERVER + "/ratemylife/getimages/highestrated/";
    String URLBaseUnratedImages = URLformatter.SERVER + "/ratemylife/getimages/unrated/whatsitworth/";
    String URLBaseUnratedImagesByCat = URLformatter.SERVER + "/ratemylife/getimages/unrated/";
    String URLBaseMostRatedImages = URLformatter.SERVER + "/ratemylife/getimages/mostrated/whatsitworth/";
    String URLBaseMostRatedImagesByCat = URLformatter.SERVER + "/ratemylife/getimages/mostrated/";
    String URLBaseMostViewsImages = URLformatter.SERVER + "/ratemylife/getimages/mostviewed/whatsitworth/";
    String URLBaseMostViewsImagesByCat = URLformatter.SERVER + "/ratemylife/getimages/mostviewed/";
    String URLBaseImagesByTag = URLformatter.SERVER + "/ratemylife/getimages/";
    /**
     * For the tag-and-category query the path order after this base is category, "/whatsitworth/",
     * tag, then the range.
     */
    String URLBaseImagesByTagAndCat = URLformatter.SERVER + "/ratemylife/getimages/imagestag/";
    String URLBaseImagesByRating = URLformatter.SERVER + "/ratemylife/getimages/";
    String URLBaseImagesByRatingAndCat = URLformatter.SERVER + "/ratemylife/getimages/";
    /**
     * Read for caseCounter 14, with the user name appended and no range after it.
     */
    String URLBaseImagesByUser = URLformatter.SERVER + "/ratemylife/getimages/getimagesbyuser/";
    String URLBaseImagesByUserCat = URLformatter.SERVER + "/ratemylife/getimages/getimagesbyusercat/";
    String URLBaseNewestImages = URLformatter.SERVER + "/ratemylife/getimages/newest/whatsitworth/";
    /**
     * Holds the same path as URLBaseAccountsMostPoints; the paging branch for caseCounter 16 reads
     * this one.
     */
    String URLBaseAccountMostPoints = URLformatter.SERVER + "/ratemylife/getaccountsummary/mostpoints/";
    
    /**
     * Reassigned by findViewById in every branch and on every page load; each lookup of R.id.list
     * in this activity's layout returns the same view.
     */
    ListView list;
    /**
     * Kept as a field so account paging (caseCounter 15 to 19) can replace it; the image branches
     * use a local LazyAdapter instead.
     */
    LazyAdapterForProfileSearch adapterProfile;

	// Database to get account name and session id
    private DBadapter mDbHelper;


	/**
	 * Each holds the matching intent extra, or null when it is absent. onCreate picks a branch
	 * only when exactly one is non-null, so any other combination runs none of the loading
	 * branches.
	 */
	private String fromBasicSearch = "";
	private String fromAdvancedSearch = "";
	private String fromProfileSearch = "";
	private String fromSeeAllByUser = "";
	
	//variables to switch out with conditional if statements
	String URL = "";
	/**
	 * topNum and bottomNum form the page range sent to the server, starting at 10 and 0 and rising
	 * by 10 on each Load Next, so they always differ by 10. caseCounter names the query kind for
	 * paging: 1 newest, 2 category, 3 tag and category, 4 to 7 highest rated, unrated, most rated
	 * and most viewed, 9 to 13 newest, highest rated, unrated, most rated and most viewed within a
	 * category, 14 by user, 15 to 19 account lists; 0 means none was set.
	 */
	int topNum = 10, bottomNum = 0, caseCounter = 0;
	/**
	 * select holds the advanced-search label, and cat holds the category or, for "Get Images By
	 * User", the user name; tag is set only by basic search. They start empty, so the length
	 * checks in onCreate see 0 when no value was given.
	 */
	String select = "";
	String cat = "";
	String tag = "";
	String userNameString = "";
	
	// Static Strings for profile data
    static final String PRO_PARENT = "accountsummaryinformation";
	/**
	 * Tag names of the children read from each accountsummaryinformation element, also used as the
	 * map keys. PRO_VIEWCOUNT and PRO_RATING share the string "rating", so both address one map
	 * entry.
	 */
	static final String PRO_USERNAME = "username";
	static final String PRO_RATINGCOUNT = "ratingcount";
	static final String PRO_SCORE = "score";
	static final String PRO_VIEWCOUNT = "rating";
	static final String PRO_IFILE = "imagefile";
	static final String PRO_IBUCKET = "imagebucket";
	static final String PRO_RATING = "rating";


	// Static Strings for image metadata
	static final String IMG_PARENT = "imagemetadata";
	/**
	 * Tag names under each imagemetadata element, reused as HashMap keys. IMG_IBUCKET and
	 * IMG_IBUCKET_THUMBNAIL are the same string, so they address one entry.
	 */
	static final String IMG_USERNAME = "username";
	static final String IMG_RATINGCOUNT = "ratingcount";
	static final String IMG_VIEWCOUNT = "viewCount";
	static final String IMG_IBUCKET_THUMBNAIL = "imagebucket";
	static final String IMG_IFILE = "imagefile";
	static final String IMG_IBUCKET = "imagebucket";
	static final String IMG_RATING = "rating";

	static final String whatsitworth_IBUCKET = "whatsitworth";
	static final String whatsitworth_IBUCKET_THUMBNAIL = "whatsitworththumbnail";
	
	/* ad banner sizes */
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	
	/** Initializes the database */
	private void openDatabase() {
		// The helper stays open for the life of the activity: onOptionsItemSelected queries it on
		// sign-out and onDestroy closes it.
		mDbHelper = new DBadapter(this);
		mDbHelper.open();
	}

    /**
     * Chooses one of five loading paths from the intent extras. Each path fetches and parses its
     * first page before onCreate returns, then wires row clicks and, except for the
     * see-all-by-user path, a Load Next footer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById(R.id.list) in each branch can find the list.
        setContentView(R.layout.list_of_images);

		// Opened before any branch runs, so the menu handler and onDestroy always have a helper to
		// use.
		openDatabase();
        
        //check intent
  		fromBasicSearch = getIntent().getStringExtra("fromSearchPage");
  		// Each calling screen uses its own key, and getStringExtra returns null for an absent key;
  		// the branch tests below rely on that null.
  		fromAdvancedSearch = getIntent().getStringExtra("fromAdvancedPage");
  		fromProfileSearch = getIntent().getStringExtra("fromSearchByProfilePage");
  		fromSeeAllByUser = getIntent().getStringExtra("seeAllByUserIntent");
  		//no search extras: show the newest images
  		if(fromBasicSearch == null && fromAdvancedSearch == null 
  				&& fromProfileSearch == null && fromSeeAllByUser == null){
  			// Default path, taken when no search extra is present: newest images. caseCounter 1
  			// makes Load Next fetch URLBaseNewestImages with the next range.
  			caseCounter = 1;
   			// DOM
            // List<HashMap<String, String>>
            ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
     	
            // Creating XMLParser object
            XMLParser parser = new XMLParser();
     		
            // get XML from URL (newest images, first page)
	        String xml = parser.getXmlFromUrl(URLformatter.getNewestImages());
	        
	        //parse xml document into DOM and get the list of items
	        Document doc = parser.getDomElement(xml);
	        
	        //list of image items
	        NodeList nl = doc.getElementsByTagName(IMG_PARENT);
	        
	        //parse xml into the hashmap
	        for (int i = 0; i < nl.getLength(); i++) {
	        	// One map per element, so the adapter gets one row per imagemetadata element in
	        	// document order; an empty NodeList yields an empty list and only the footer
	        	// shows.
	        	HashMap<String, String> map = new HashMap<String, String>();
	      
	        	// The cast holds because getElementsByTagName returns only element nodes.
	        	Element e = (Element) nl.item(i); // get the current item
	        	
	        	//add children of the item to the hashmap
	        	map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
	        	map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
	        	map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
        		map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
	        	map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
	        	// Only these six fields are copied; any other children of the element are not
	        	// read.
	        	map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
	        	
	        	//add hashmap to arraylist
	        	menuItems.add(map);
	        }
	        
	        // Locate the listview
	        list = (ListView) findViewById(R.id.list);
	      
	       // Button to load more list items
	        Button btnLoadMore = new Button(this);
	        // As a footer it appears after the last row and scrolls with the list instead of
	        // taking a row in the adapter. It is added before setAdapter, the order older ListView
	        // versions require for footers.
	        btnLoadMore.setText("Load Next");
	        
	        //Adding Load More button to lisview at bottom
	        list.addFooterView(btnLoadMore);
	       
	        // Pass the results into lazy adapter
	        LazyAdapter adapter = new LazyAdapter(this, menuItems);
	        //Binding data to listview
	        list.setAdapter(adapter);
	        
	        // The listener reads values back from the clicked row's views rather than from
	        // menuItems, so it passes whatever text the adapter bound to that row.
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// Built with the activity as context; the extras below carry the clicked row's
					// values.
					Intent intent = new Intent(ListOfImages.this, PictureRatingActivity.class);

				    // tagOrAccountName, imageFileName, ratingCount, ratingTextView and viewCount
				    // must all exist in the row view, or findViewById returns null and the getText
				    // calls below throw.
				    TextView userNameText = (TextView)v.findViewById(R.id.tagOrAccountName);
				    TextView fileNameText = (TextView)v.findViewById(R.id.imageFileName);
				    TextView ratingCountText = (TextView)v.findViewById(R.id.ratingCount);
				    TextView ratingText = (TextView)v.findViewById(R.id.ratingTextView);
				    TextView viewCountText = (TextView)v.findViewById(R.id.viewCount);
				    
				    // Hiding the view does not change its text, so filename below is still read
				    // from it.
				    fileNameText.setVisibility(View.GONE);
				    
				    String username = userNameText.getText().toString();
				    String filename = fileNameText.getText().toString();
				    String ratingcount = ratingCountText.getText().toString();
				    String rating = ratingText.getText().toString();
				    String viewcount = viewCountText.getText().toString();
				 
				    // The extra keys are the literal names "IMG_IFILE" and so on, not the
				    // constants' values; PictureRatingActivity has to read the same names.
				    intent.putExtra("IMG_IFILE", filename);
	        		intent.putExtra("IMG_RATING", rating);
	        		intent.putExtra("IMG_VIEWCOUNT", viewcount);
	        		intent.putExtra("IMG_RATINGCOUNT", ratingcount);
	        		intent.putExtra("IMG_USERNAME", username);
				    
				    startActivity(intent);
				}
	        	
	        });
	     // Click event for load more button
	        btnLoadMore.setOnClickListener(new View.OnClickListener() {
	 
	            // Each click starts a fresh task, since an AsyncTask instance can be executed only
	            // once.
	            @Override
	            public void onClick(View arg0) {
	 				
	                // Starting a new async task
	                new loadMoreListView().execute();
	            }
	        });
	  		
  		} else if (fromBasicSearch != null && fromAdvancedSearch == null
  				&& fromProfileSearch == null && fromSeeAllByUser == null){
  			// Basic search sends "category" or "category,tag". For example "Cars,red" gives cat
  			// "Cars" and tag "red"; "Cars" or "Cars," gives a one-element array because split
  			// drops trailing empty strings, so tag stays empty. Parts after the second are
  			// ignored.
  			String [] fromBasicArray = fromBasicSearch.split(",");
  			
  			// if there is just a category
  			if(fromBasicArray.length < 2){
  				cat = fromBasicArray[0];
  			} else if(fromBasicArray.length >= 2){  // if there is a category + tag
  				 cat = fromBasicArray[0];
  				 tag = fromBasicArray[1];
  			}
  			
  			// case for having a category and no tag
  			if (tag.length() <= 2){
  				// A tag of two characters or fewer counts as no tag: with tag "red" (3 characters)
  				// the tag-and-category query runs, with tag "ab" only the category query.
  				try {

					 // The first page is requested with topNum 10 and bottomNum 0; caseCounter 2
					 // then pages through URLBaseImagesByCat.
					 URL = URLformatter.getImagesByCategory(cat, topNum, bottomNum);
					 caseCounter = 2;
	  				
				 } catch (UnsupportedEncodingException e) {
						// On an encoding failure URL keeps its initial value and caseCounter stays
						// 0, so Load Next matches no paging branch.
						Log.e("whatsitworth", e.getMessage() + "");
				 }
  			} else if(tag.length() > 2){
  				// there is a tag and a category
  				URL = URLformatter.getImagesByTagAndCategory(tag, cat, topNum, bottomNum);
  				// getImagesByTagAndCategory sits outside the try, so it declares no checked
  				// encoding exception; caseCounter 3 pages through URLBaseImagesByTagAndCat.
  				caseCounter = 3;
  			}
  			
  			// DOM
  			// List<HashMap<String, String>>
  			ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

  			// Creating XMLParser object
  		
  			XMLParser parser = new XMLParser();

  			// Same fetch and parse as the default path, applied to the URL chosen above.
  			String xml = parser.getXmlFromUrl(URL);
  			Document doc = parser.getDomElement(xml);
  			NodeList nl = doc.getElementsByTagName(IMG_PARENT);
  			for (int i = 0; i < nl.getLength(); i++) {
  				HashMap<String, String> map = new HashMap<String, String>();
  			
  				Element e = (Element) nl.item(i); // get the current item
  				map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
		        map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
		        map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
		        map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
		        map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
		        map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
		        menuItems.add(map);
  			}
  		
  			// Locate the listview
  			list = (ListView) findViewById(R.id.list);
  			
  			//add footer
  			Button btnLoadMore = new Button(this);
  	        // Footer again added before setAdapter, as in the default path.
  	        btnLoadMore.setText("Load Next");
  	        //Adding Load More button to lisview at bottom
  	        list.addFooterView(btnLoadMore);
  			// Pass the results into lazy adapter
  			LazyAdapter adapter = new LazyAdapter(this, menuItems);
  			// Binding data to listview
  			list.setAdapter(adapter);
  			
  			// Same row handler as the default path, opening PictureRatingActivity with the row's
  			// text.
  			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					
					Intent intent = new Intent(ListOfImages.this, PictureRatingActivity.class);

				    TextView userNameText = (TextView)v.findViewById(R.id.tagOrAccountName);
				    TextView fileNameText = (TextView)v.findViewById(R.id.imageFileName);
				    TextView ratingCountText = (TextView)v.findViewById(R.id.ratingCount);
				    TextView ratingText = (TextView)v.findViewById(R.id.ratingTextView);
				    TextView viewCountText = (TextView)v.findViewById(R.id.viewCount);
				    
				    fileNameText.setVisibility(View.GONE);
				    
				    String username = userNameText.getText().toString();
				    String filename = fileNameText.getText().toString();
				    String ratingcount = ratingCountText.getText().toString();
				    String rating = ratingText.getText().toString();
				    String viewcount = viewCountText.getText().toString();
				 
				    intent.putExtra("IMG_IFILE", filename);
	        		intent.putExtra("IMG_RATING", rating);
	        		intent.putExtra("IMG_VIEWCOUNT", viewcount);
	        		intent.putExtra("IMG_RATINGCOUNT", ratingcount);
	        		intent.putExtra("IMG_USERNAME", username);
				    
				    startActivity(intent);
				}
  				
  			});
  			
  		      // Click event for load more button
  		         btnLoadMore.setOnClickListener(new View.OnClickListener() {
  		 
  		            @Override
  		            public void onClick(View arg0) {
  		 
  		                // Starting a new async task
  		                new loadMoreListView().execute();
  		            }
  		        });
  		} else if (fromBasicSearch == null && fromAdvancedSearch != null
  				&& fromProfileSearch == null && fromSeeAllByUser == null){
  			// you came from the advanced search page for Images
  			// parse the data from the advanced search
  			String [] fromAdvArray = fromAdvancedSearch.split(",");
  			
  			// Advanced search sends "label" or "label,second"; for "Get Images By User" the second
  			// part is a user name, stored in cat like a category. For example "Most Viewed
  			// Images,Cars" gives select "Most Viewed Images" and cat "Cars".
  			if(fromAdvArray.length < 2){
  				select = fromAdvArray[0];
  			} else if (fromAdvArray.length >= 2){
  				select = fromAdvArray[0];
  				cat = fromAdvArray[1];
  			}
  			
  			
  			// Each label is tried first with cat of two characters or fewer (no category) and
  			// later with a longer cat. "Most Viewed Images" with cat "Cars" (4 characters) reaches
  			// caseCounter 13. A label matching none of the twelve tests leaves URL and caseCounter
  			// at their initial values.
  			if(select.equals("Newest Images") && cat.length() <= 2){
   				URL = URLformatter.getNewestImages(); //set list to newest images not by category
   				caseCounter = 1;
   			} else if(select.equals("Highest Rated Images") && cat.length() <= 2){
   				URL = URLformatter.getHighestRatedImages();
   				caseCounter = 4;
   			} else if(select.equals("Unrated Images") && cat.length() <= 2){
   				URL = URLformatter.getUnratedImages();
   				caseCounter = 5;
   			} else if(select.equals("Most Rated Images") && cat.length() <= 2){
   				URL = URLformatter.getMostRatedImages();
   				caseCounter = 6;
   			} else if(select.equals("Most Viewed Images") && cat.length() <= 2){
   				URL = URLformatter.getMostViewed();
   				caseCounter = 7;
   			} else if(select.equals("Get Images By User") && cat.length() <= 2){
   				// With no user name this label falls back to the newest images and the same
   				// caseCounter 1 paging.
   				URL = URLformatter.getNewestImages(); //set list to newest images not by category
   				caseCounter = 1;
   			} else if(select.equals("Newest Images") && cat.length() > 2){
   				//must set the cat
   				URL = URLformatter.getNewestByCategory(cat);
   				// Category variants use caseCounter 9 to 13; no branch sets 8.
   				caseCounter = 9;
   			} else if(select.equals("Highest Rated Images") && cat.length() > 2){
   				URL = URLformatter.getHighestRatedByCategory(cat);
   				caseCounter = 10;
   			} else if(select.equals("Unrated Images") && cat.length() > 2){
   				URL = URLformatter.getUnratedImagesByCategory(cat);
   				caseCounter = 11;
   			} else if(select.equals("Most Rated Images") && cat.length() > 2){
   				URL = URLformatter.getMostRatedByCategory(cat);
   				caseCounter = 12;
   			} else if(select.equals("Most Viewed Images") && cat.length() > 2){
   				URL = URLformatter.getMostViewedByCategory(cat);
   				caseCounter = 13;
   			} else if(select.equals("Get Images By User") && cat.length() > 2){
   				URL = URLformatter.getImagesByUser(cat); //here cat holds the user name
   				// In paging, case 14 rebuilds the URL from cat without appending any range.
   				caseCounter = 14;
   			}
  			
  			// DOM
  			// List<HashMap<String, String>>
  			ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

  			// Creating XMLParser object
  		
  			XMLParser parser = new XMLParser();

  			String xml = parser.getXmlFromUrl(URL);
  			Document doc = parser.getDomElement(xml);
  			NodeList nl = doc.getElementsByTagName(IMG_PARENT);
  			for (int i = 0; i < nl.getLength(); i++) {
  				HashMap<String, String> map = new HashMap<String, String>();
  			
  				Element e = (Element) nl.item(i); // get the current item
  				map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
		        map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
		        map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
		        map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
		        map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
		        map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
		        menuItems.add(map);
  			}
  		
  			// Locate the listview
  			list = (ListView) findViewById(R.id.list);
  			
  	     // Button to load more list items
			Button btnLoadMore = new Button(this);
			// Footer added before setAdapter, as in the other image paths.
			btnLoadMore.setText("Load Next");
			
			//Adding Load More button to lisview at bottom
			list.addFooterView(btnLoadMore);
  			
  			// Pass the results into lazy adapter
  			LazyAdapter adapter = new LazyAdapter(this, menuItems);
  			// Binding data to listview
  			list.setAdapter(adapter);
  			
  			// Same row handler as the default path.
  			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
				
					Intent intent = new Intent(ListOfImages.this, PictureRatingActivity.class);

				    TextView userNameText = (TextView)v.findViewById(R.id.tagOrAccountName);
				    TextView fileNameText = (TextView)v.findViewById(R.id.imageFileName);
				    TextView ratingCountText = (TextView)v.findViewById(R.id.ratingCount);
				    TextView ratingText = (TextView)v.findViewById(R.id.ratingTextView);
				    TextView viewCountText = (TextView)v.findViewById(R.id.viewCount);
				    
				    fileNameText.setVisibility(View.GONE);
				    
				    String username = userNameText.getText().toString();
				    String filename = fileNameText.getText().toString();
				    String ratingcount = ratingCountText.getText().toString();
				    String rating = ratingText.getText().toString();
				    String viewcount = viewCountText.getText().toString();
				 
				    intent.putExtra("IMG_IFILE", filename);
	        		intent.putExtra("IMG_RATING", rating);
	        		intent.putExtra("IMG_VIEWCOUNT", viewcount);
	        		intent.putExtra("IMG_RATINGCOUNT", ratingcount);
	        		intent.putExtra("IMG_USERNAME", username);
				    
				    startActivity(intent);
				}
  				
  			});
  			
  			 // Click event for load more button
	        btnLoadMore.setOnClickListener(new View.OnClickListener() {
	 
	            @Override
	            public void onClick(View arg0) {
	 
	                // Starting a new async task
	                new loadMoreListView().execute();
	            }
	        });
	        
  		} else if (fromBasicSearch == null && fromAdvancedSearch == null
  				&& fromProfileSearch != null && fromSeeAllByUser == null){
  		// you came from the advanced search page for profiles
  		// parse the data from the advanced search
  			if(fromProfileSearch.equals("Newest Accounts")){
  				// Profile search sends a single label; each known label maps to one account query
  				// and a caseCounter from 15 to 19. An unknown label leaves URL and caseCounter
  				// unchanged.
  				URL = URLformatter.getNewestAccounts(); //set list to newest accounts
  				caseCounter = 15;
  				
  			} else if(fromProfileSearch.equals("Accounts With Most Points")){
  				//url by accounts with most points
  				URL = URLformatter.accountsWithMostPoints();
  				caseCounter = 16;
  			} else if (fromProfileSearch.equals("Highest Rated Accounts")){
  				//url by highest rated
  				URL = URLformatter.highestRatedAccounts();
  				caseCounter = 17;
  				
  			} else if (fromProfileSearch.equals("Unrated Accounts")){
  				URL = URLformatter.getUnratedAccounts();
  				caseCounter = 18;
  			} else if (fromProfileSearch.equals("Most Viewed Accounts")){
  				URL = URLformatter.getMostViewedAccounts();
  				caseCounter = 19;
  			}
  			
  		// DOM
        // List<HashMap<String, String>> 
        ArrayList<HashMap<String, String>> profileData = new ArrayList<HashMap<String, String>>();
 
        // Creating XMLParser object
        XMLParser parser = new XMLParser();
		
        // get XML from URL
        String xml = parser.getXmlFromUrl(URL);
        
        //skip parsing when no XML was returned
        if(xml != null){

        //parse xml document into DOM and get the list of items
        Document doc = parser.getDomElement(xml);
       
        //list of account items
        NodeList nl = doc.getElementsByTagName(PRO_PARENT);
        
        //parse xml into the hashmap
        for (int i = 0; i < nl.getLength(); i++) {
        	// Account rows carry the score and an image bucket and file instead of the image
        	// fields; these maps feed LazyAdapterForProfileSearch. When xml was null the loop is
        	// skipped and profileData stays empty.
        	HashMap<String, String> map = new HashMap<String, String>();
      
        	Element e = (Element) nl.item(i); // get the current item
        	
        	//add children of the item to the hashmap
        	map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
        	map.put(PRO_RATINGCOUNT, parser.getValue(e, PRO_RATINGCOUNT));
        	map.put(PRO_IBUCKET, parser.getValue(e, PRO_IBUCKET));
    		map.put(PRO_IFILE, parser.getValue(e, PRO_IFILE));
    		// Same key and value as the first rating put above, so the map still holds one rating
    		// entry.
    		map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
        	map.put(PRO_USERNAME, parser.getValue(e, PRO_USERNAME));
        	map.put(PRO_SCORE, parser.getValue(e, PRO_SCORE));
        	
        	//add hashmap to arraylist
        	profileData.add(map);
        }
        
        
        }    
        
      
      
      // Locate the listview
      list = (ListView) findViewById(R.id.list);
      
      // Button to load more list items
      Button btnLoadMore = new Button(this);
      // Footer added before setAdapter, matching the image paths.
      btnLoadMore.setText("Load Next");
      
      //Adding Load More button to lisview at bottom
      list.addFooterView(btnLoadMore);
      
      
      
      // create the lazy adapter for profiles and fill the list with data 
      adapterProfile = new LazyAdapterForProfileSearch(this, profileData);
      
      // adapterProfile is a field so account paging can swap it for the next page.
      list.setAdapter(adapterProfile);
      // Only the user name is read from the row and passed as "userName" to ViewAProfileAct.
      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// create new activity for profile view
		    	Intent intent = new Intent(getBaseContext(), ViewAProfileAct.class);
		    	String userName = (String) ((TextView) view.findViewById(R.id.tagOrAccountName)).getText();    	
		    	intent.putExtra("userName", userName);
		    	startActivity(intent);
				
			}
      	
      });
      
   // Click event for load more button
      btnLoadMore.setOnClickListener(new View.OnClickListener() {
 
          @Override
          public void onClick(View arg0) {
 
              // Starting a new async task
              new loadMoreListView().execute();
          }
      });
  		
  			
  		} else if (fromBasicSearch == null && fromAdvancedSearch == null
  				&& fromProfileSearch == null && fromSeeAllByUser != null){
  			// you came from profile to see all images by a particular user. you have the username
  			URL = URLformatter.getImagesByUser(fromSeeAllByUser);
  			// DOM
  			// List<HashMap<String, String>>
  			ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

  			// Creating XMLParser object
  		
  			XMLParser parser = new XMLParser();

  			// See-all-by-user path, where the extra holds the user name. No Load Next footer is
  			// added and caseCounter stays 0, so this path has no paging.
  			String xml = parser.getXmlFromUrl(URL);
  			Document doc = parser.getDomElement(xml);
  			NodeList nl = doc.getElementsByTagName(IMG_PARENT);
  			for (int i = 0; i < nl.getLength(); i++) {
  				HashMap<String, String> map = new HashMap<String, String>();
  			
  				Element e = (Element) nl.item(i); // get the current item
  				map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
		        map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
		        map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
		        map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
		        map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
		        map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
		        menuItems.add(map);
  			}
  		
  			// Locate the listview
  			list = (ListView) findViewById(R.id.list);
  			// Pass the results into lazy adapter
  			LazyAdapter adapter = new LazyAdapter(this, menuItems);
  			// Binding data to listview
  			list.setAdapter(adapter);
  			
  			// Same row handler as the other image paths.
  			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
				
					Intent intent = new Intent(ListOfImages.this, PictureRatingActivity.class);

				    TextView userNameText = (TextView)v.findViewById(R.id.tagOrAccountName);
				    TextView fileNameText = (TextView)v.findViewById(R.id.imageFileName);
				    TextView ratingCountText = (TextView)v.findViewById(R.id.ratingCount);
				    TextView ratingText = (TextView)v.findViewById(R.id.ratingTextView);
				    TextView viewCountText = (TextView)v.findViewById(R.id.viewCount);
				    
				    fileNameText.setVisibility(View.GONE);
				    
				    String username = userNameText.getText().toString();
				    String filename = fileNameText.getText().toString();
				    String ratingcount = ratingCountText.getText().toString();
				    String rating = ratingText.getText().toString();
				    String viewcount = viewCountText.getText().toString();
				 
				    intent.putExtra("IMG_IFILE", filename);
	        		intent.putExtra("IMG_RATING", rating);
	        		intent.putExtra("IMG_VIEWCOUNT", viewcount);
	        		intent.putExtra("IMG_RATINGCOUNT", ratingcount);
	        		intent.putExtra("IMG_USERNAME", username);
				    
				    startActivity(intent);
				}
  				
  			});
  			
  			
  		}
  		
  		
  		// Listview auto scroll to the next image.
  		list.smoothScrollBy(1000, 3000);
    }

  	// This is how we add the menu to the screen
  	@Override
  	public boolean onCreateOptionsMenu(Menu menu) {
  		// Inflates my_options_menu into the given menu; returning true lets it be shown.
  		MenuInflater inflater = getMenuInflater();
  		inflater.inflate(R.menu.my_options_menu, menu);
  		return true;
  	}

  	/**
  	 * Handles only the sign-out item itself and hands every other item to the superclass, whose
  	 * result is returned.
  	 */
  	@Override
  	public boolean onOptionsItemSelected(MenuItem item) {
  		boolean returnValue;
  		
  		// This is the switch that handles events that happen with the Menu
  		switch (item.getItemId()) {

  		case R.id.signout:
  			
  			
  			// These empty defaults are sent when the database has no stored account name or
  			// session.
  			String signOutUserName = "";
  			String signOutSessionId = "";
  			
  			// Both cursors are read and closed before deleteAccountInfo runs, because that call
  			// removes the rows these values come from.
  			Cursor userAccountName = mDbHelper.fetchAccountName();	
  			Cursor userSessionId = mDbHelper.fetchSessionID();					
  			
  			// moveToFirst returns false on an empty cursor, so the default stays; with several
  			// rows only the first is read.
  			if (userAccountName.moveToFirst()) {
  				// get the current account username
  				signOutUserName = userAccountName.getString(userAccountName.getColumnIndex("userName")); 
  			}		
  			
  			if (userSessionId.moveToFirst()) {
  				// get the current session id
  				signOutSessionId = userSessionId.getString(userSessionId.getColumnIndex("session_id")); 
  			}
  			userAccountName.close();
  			userSessionId.close();
  		

  			
  			// URLformatter.signOut builds the form from the two values, and postSignOut sends it.
  			String postFormSignOut = URLformatter.signOut(signOutUserName, signOutSessionId);
  			
  			postSignOut(postFormSignOut);
  			
  			// Local account data is removed right after postSignOut returns; nothing here checks
  			// the server's reply.
  			mDbHelper.deleteAccountInfo();
  			
  			// finish is not called, so this activity stays on the back stack under the sign-in
  			// screen.
  			Intent signOutIntent = new Intent(this, SignInAct.class);
  			startActivity(signOutIntent);
  			
  			returnValue = true;
  			break;

  		default:
  			returnValue = super.onOptionsItemSelected(item);
  			break;
  		}

  		return returnValue;
  	}

  	// Posts the sign out form to the web service
  	public void postSignOut (String signOutPost) {
  		// A new HttpPostAsync is created for every sign-out call.
  		HttpPostAsync signOutCall = new HttpPostAsync();			
  		signOutCall.post(signOutPost);
  	}
   
    
    /**
     * Closes the helper opened in onCreate before the superclass tears the activity down.
     */
    @Override
  	public void onDestroy() {
  		// Close the database
  		mDbHelper.close();

  		// This line is required when overriding the onDestroy method 
  		super.onDestroy();
  	}

    
    /**
     * Loads the next page for the query recorded in caseCounter. Each run advances topNum and
     * bottomNum by 10 and replaces the list's adapter with one holding only the new page, so
     * earlier rows are no longer shown.
     */
    private class loadMoreListView extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the main thread before doInBackground; the dialog is indeterminate and not
         * cancelable, so the user cannot dismiss it while the page loads.
         */
        @Override
        protected void onPreExecute() {
             // Showing progress dialog before sending http request
             pDialog = new ProgressDialog(
                    ListOfImages.this);
             pDialog.setMessage("Please wait..");
             pDialog.setIndeterminate(true);
             pDialog.setCancelable(false);
             pDialog.show();
        }
        
        /**
         * The body only posts a Runnable to the main thread and returns, so the fetch, parse and
         * rebinding all run there. The Runnable is queued before the task's result is delivered,
         * so it runs before onPostExecute and the dialog stays up until the new page is bound.
         */
        @Override
        protected Void doInBackground(Void... unused) {
             runOnUiThread(new Runnable() {
                  public void run() {
                        // increment the range to be entered into the URL each time this is called
                	  	topNum = topNum + 10;
                        // Both bounds rise together: 10/0 becomes 20/10 on the first click and
                        // 30/20 on the second. Being fields, they keep advancing with every click
                        // for the life of the activity.
                        bottomNum = bottomNum + 10;
                        
                        String URLSTR = "";
                        // Path segment placed between the category and the range, and between the
                        // category and the tag in case 3.
                        String whatsitworth = "/whatsitworth/";
                	// On the first click URLSTR is URLBaseNewestImages followed by "20/10".
                	if (caseCounter == 1){
                		URLSTR = URLBaseNewestImages + topNum + "/" + bottomNum;
                		
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	// Read from the old adapter before it is replaced; after setAdapter the
              		  	// list jumps to that index plus one in the new page, so a first visible
              		  	// row of 3 gives row 4. The new adapter holds only the new page, so the
              		  	// index refers to a different item.
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	// Offset 0 places that row flush with the top edge of the list.
              		  	list.setSelectionFromTop(newPosition, 0);
                		
                	} else if (caseCounter == 2){
                		
                		//images by category
      	
                		URLSTR = URLBaseImagesByCat + cat + whatsitworth + topNum + "/" + bottomNum;
                		// For cat "Cars", after one click URLSTR is URLBaseImagesByCat followed by
                		// "Cars/whatsitworth/20/10"; cat is appended as stored, with no encoding
                		// step here.
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 3){
                		//tag and cat
      	
                		// url plus range
                		URLSTR = URLBaseImagesByTagAndCat + cat + whatsitworth + tag + "/" + topNum + "/" + bottomNum;
                		
                		// For cat "Cars" and tag "red", after one click the path after the base is
                		// "Cars/whatsitworth/red/20/10".
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 4){
                		//highest rated
      	
                		URLSTR = URLBaseHighestRatedImages + topNum + "/" + bottomNum;
                		
                		// Cases 4 to 7 use bases that already end in the whatsitworth segment, so
                		// only the range is appended, e.g. "20/10".
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 5){
                		//unrated
      	
                		URLSTR = URLBaseUnratedImages + topNum + "/" + bottomNum;
                		
                		// Unrated images, built the same way as case 4 from URLBaseUnratedImages.
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 6){
                		//most rated
      	
                		URLSTR = URLBaseMostRatedImages + topNum + "/" + bottomNum;
                		
                	    // Most rated images, built from URLBaseMostRatedImages plus the range.
                	    ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 7){
                		//most viewed
      	
                		URLSTR = URLBaseMostViewsImages + topNum + "/" + bottomNum;
                		
                		// Most viewed images, built from URLBaseMostViewsImages plus the range.
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 9){
                		//newest category
      	
                		URLSTR = URLBaseNewestByCat + cat + whatsitworth + topNum + "/" + bottomNum;
                		
                		// Cases 9 to 13 append cat, the whatsitworth segment and the range to a
                		// ByCat base; for cat "Cars" on the first click that is
                		// "Cars/whatsitworth/20/10".
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 10){
                		//highest rated cat
      	
                		URLSTR = URLBaseHighestRatedByCat + cat + whatsitworth + topNum + "/" + bottomNum;
                		
                		// Highest rated within the category, from URLBaseHighestRatedByCat.
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 11){
                		//unrated cat
      	
                		URLSTR = URLBaseUnratedImagesByCat + cat + whatsitworth + topNum + "/" + bottomNum;
                		
                		// Unrated within the category, from URLBaseUnratedImagesByCat.
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 12){
                		//most rated cat
      	
                		URLSTR = URLBaseMostRatedImagesByCat + cat + whatsitworth + topNum + "/" + bottomNum;
                		
                		// Most rated within the category, from URLBaseMostRatedImagesByCat.
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 13){
                		//most viewed cat
      	
                		URLSTR = URLBaseMostViewsImagesByCat + cat + whatsitworth + topNum + "/" + bottomNum;
                		
                		// Most viewed within the category, from URLBaseMostViewsImagesByCat.
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 14){
                		//images by user
      	
                		URLSTR = URLBaseImagesByUser + cat;
                		
                		// URLSTR is the user base plus the name held in cat with no range, so each
                		// click requests the same path even though topNum and bottomNum still
                		// rise.
                		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

              		  	// Creating XMLParser object
              		
              		  	XMLParser parser = new XMLParser();
              		 
              		  	String xml = parser.getXmlFromUrl(URLSTR);
              		  	Document doc = parser.getDomElement(xml);
              		  	NodeList nl = doc.getElementsByTagName(IMG_PARENT);
              		  	for (int i = 0; i < nl.getLength(); i++) {
              		  		HashMap<String, String> map = new HashMap<String, String>();
              		  	
              		  		Element e = (Element) nl.item(i); // get the current item
              		  		map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
                		    map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
                		    map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
                		    map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
                		    map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
                		    map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));
                		    menuItems.add(map);
              		  	}
              		
              			// Locate the listview
              		  	list = (ListView) findViewById(R.id.list);
              		 
              		  	int currentPosition = list.getFirstVisiblePosition();
              		  	int newPosition = currentPosition + 1;
                		LazyAdapter adapter = new LazyAdapter(ListOfImages.this, menuItems);
              		  	// Binding data to listview
              		  	list.setAdapter(adapter);
              		  	list.setSelectionFromTop(newPosition, 0);
                	} else if (caseCounter == 15){
                		// accounts by newest
      	
                		URLSTR = URLBaseNewestAccounts + topNum + "/" + bottomNum;
                		
                		// Account pages parse accountsummaryinformation elements into profile maps
                		// and rebind adapterProfile; unlike the image cases they do not call
                		// setSelectionFromTop.
                		ArrayList<HashMap<String, String>> profileData = new ArrayList<HashMap<String, String>>();
                        // Creating XMLParser object
                        XMLParser parser = new XMLParser();
                		
                        // get XML from URL
                        String xml = parser.getXmlFromUrl(URLSTR);
                        //parse xml document into DOM and get the list of items
                        Document doc = parser.getDomElement(xml);
                       
                        //list of account items
                        NodeList nl = doc.getElementsByTagName(PRO_PARENT);
                        
                        //parse xml into the hashmap
                        for (int i = 0; i < nl.getLength(); i++) {
                        	HashMap<String, String> map = new HashMap<String, String>();
                      
                        	Element e = (Element) nl.item(i); // get the current item
                        	
                        	//add children of the item to the hashmap
                        	map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
                        	map.put(PRO_RATINGCOUNT, parser.getValue(e, PRO_RATINGCOUNT));
                        	map.put(PRO_IBUCKET, parser.getValue(e, PRO_IBUCKET));
                    		map.put(PRO_IFILE, parser.getValue(e, PRO_IFILE));
                    		map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
                        	map.put(PRO_USERNAME, parser.getValue(e, PRO_USERNAME));
                        	map.put(PRO_SCORE, parser.getValue(e, PRO_SCORE));
                        	
                        	//add hashmap to arraylist
                        	profileData.add(map);
                        }
                        // Locate the listview
                        list = (ListView) findViewById(R.id.list);     
                       // create the lazy adapter for profiles and fill the list with data 
                        adapterProfile = new LazyAdapterForProfileSearch(ListOfImages.this, profileData);      
                        // Replaces the field, so a later click swaps out this page in turn.
                        list.setAdapter(adapterProfile);
                		
                	} else if (caseCounter == 16){
                		// accounts by most points
      	
                		URLSTR = URLBaseAccountMostPoints + topNum + "/" + bottomNum;
                		 
                		// Reads URLBaseAccountMostPoints, which holds the same path as
                		// URLBaseAccountsMostPoints.
                		ArrayList<HashMap<String, String>> profileData = new ArrayList<HashMap<String, String>>();
                        // Creating XMLParser object
                        XMLParser parser = new XMLParser();
                		
                        // get XML from URL
                        String xml = parser.getXmlFromUrl(URLSTR);
                        //parse xml document into DOM and get the list of items
                        Document doc = parser.getDomElement(xml);
                       
                        //list of account items
                        NodeList nl = doc.getElementsByTagName(PRO_PARENT);
                        
                        //parse xml into the hashmap
                        for (int i = 0; i < nl.getLength(); i++) {
                        	HashMap<String, String> map = new HashMap<String, String>();
                      
                        	Element e = (Element) nl.item(i); // get the current item
                        	
                        	//add children of the item to the hashmap
                        	map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
                        	map.put(PRO_RATINGCOUNT, parser.getValue(e, PRO_RATINGCOUNT));
                        	map.put(PRO_IBUCKET, parser.getValue(e, PRO_IBUCKET));
                    		map.put(PRO_IFILE, parser.getValue(e, PRO_IFILE));
                    		map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
                        	map.put(PRO_USERNAME, parser.getValue(e, PRO_USERNAME));
                        	map.put(PRO_SCORE, parser.getValue(e, PRO_SCORE));
                        	
                        	//add hashmap to arraylist
                        	profileData.add(map);
                        }
                        // Locate the listview
                        list = (ListView) findViewById(R.id.list);     
                       // create the lazy adapter for profiles and fill the list with data 
                        adapterProfile = new LazyAdapterForProfileSearch(ListOfImages.this, profileData);      
                        list.setAdapter(adapterProfile);
                		
                	} else if (caseCounter == 17){
                		// accounts by highest
      	
                		URLSTR = URLBaseHighestRatedAccounts + topNum + "/" + bottomNum;
                		
                		// Highest rated accounts, from URLBaseHighestRatedAccounts plus the range.
                		ArrayList<HashMap<String, String>> profileData = new ArrayList<HashMap<String, String>>();
                        // Creating XMLParser object
                        XMLParser parser = new XMLParser();
                		
                        // get XML from URL
                        String xml = parser.getXmlFromUrl(URLSTR);
                        //parse xml document into DOM and get the list of items
                        Document doc = parser.getDomElement(xml);
                       
                        //list of account items
                        NodeList nl = doc.getElementsByTagName(PRO_PARENT);
                        
                        //parse xml into the hashmap
                        for (int i = 0; i < nl.getLength(); i++) {
                        	HashMap<String, String> map = new HashMap<String, String>();
                      
                        	Element e = (Element) nl.item(i); // get the current item
                        	
                        	//add children of the item to the hashmap
                        	map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
                        	map.put(PRO_RATINGCOUNT, parser.getValue(e, PRO_RATINGCOUNT));
                        	map.put(PRO_IBUCKET, parser.getValue(e, PRO_IBUCKET));
                    		map.put(PRO_IFILE, parser.getValue(e, PRO_IFILE));
                    		map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
                        	map.put(PRO_USERNAME, parser.getValue(e, PRO_USERNAME));
                        	map.put(PRO_SCORE, parser.getValue(e, PRO_SCORE));
                        	
                        	//add hashmap to arraylist
                        	profileData.add(map);
                        }
                        // Locate the listview
                        list = (ListView) findViewById(R.id.list);     
                       // create the lazy adapter for profiles and fill the list with data 
                        adapterProfile = new LazyAdapterForProfileSearch(ListOfImages.this, profileData);      
                        list.setAdapter(adapterProfile);
                		
                	} else if (caseCounter == 18){
                		// accounts by unrated
      	
                		URLSTR = URLBaseUnratedAccounts + topNum + "/" + bottomNum;
                		
                		// Unrated accounts, from URLBaseUnratedAccounts plus the range.
                		ArrayList<HashMap<String, String>> profileData = new ArrayList<HashMap<String, String>>();
                        // Creating XMLParser object
                        XMLParser parser = new XMLParser();
                		
                        // get XML from URL
                        String xml = parser.getXmlFromUrl(URLSTR);
                        //parse xml document into DOM and get the list of items
                        Document doc = parser.getDomElement(xml);
                       
                        //list of account items
                        NodeList nl = doc.getElementsByTagName(PRO_PARENT);
                        
                        //parse xml into the hashmap
                        for (int i = 0; i < nl.getLength(); i++) {
                        	HashMap<String, String> map = new HashMap<String, String>();
                      
                        	Element e = (Element) nl.item(i); // get the current item
                        	
                        	//add children of the item to the hashmap
                        	map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
                        	map.put(PRO_RATINGCOUNT, parser.getValue(e, PRO_RATINGCOUNT));
                        	map.put(PRO_IBUCKET, parser.getValue(e, PRO_IBUCKET));
                    		map.put(PRO_IFILE, parser.getValue(e, PRO_IFILE));
                    		map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
                        	map.put(PRO_USERNAME, parser.getValue(e, PRO_USERNAME));
                        	map.put(PRO_SCORE, parser.getValue(e, PRO_SCORE));
                        	
                        	//add hashmap to arraylist
                        	profileData.add(map);
                        }
                        // Locate the listview
                        list = (ListView) findViewById(R.id.list);     
                       // create the lazy adapter for profiles and fill the list with data 
                        adapterProfile = new LazyAdapterForProfileSearch(ListOfImages.this, profileData);      
                        list.setAdapter(adapterProfile);
                		
                	} else if (caseCounter == 19){
                		// accounts by most viewed
      	
                		URLSTR = URLBaseMostViewedAccounts + topNum + "/" + bottomNum;
                		
                		// Most viewed accounts, from URLBaseMostViewedAccounts plus the range; any
                		// caseCounter value without a branch, such as 0 or 8, leaves the list as
                		// it was.
                		ArrayList<HashMap<String, String>> profileData = new ArrayList<HashMap<String, String>>();
                        // Creating XMLParser object
                        XMLParser parser = new XMLParser();
                		
                        // get XML from URL
                        String xml = parser.getXmlFromUrl(URLSTR);
                        //parse xml document into DOM and get the list of items
                        Document doc = parser.getDomElement(xml);
                       
                        //list of account items
                        NodeList nl = doc.getElementsByTagName(PRO_PARENT);
                        
                        //parse xml into the hashmap
                        for (int i = 0; i < nl.getLength(); i++) {
                        	HashMap<String, String> map = new HashMap<String, String>();
                      
                        	Element e = (Element) nl.item(i); // get the current item
                        	
                        	//add children of the item to the hashmap
                        	map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
                        	map.put(PRO_RATINGCOUNT, parser.getValue(e, PRO_RATINGCOUNT));
                        	map.put(PRO_IBUCKET, parser.getValue(e, PRO_IBUCKET));
                    		map.put(PRO_IFILE, parser.getValue(e, PRO_IFILE));
                    		map.put(PRO_RATING, parser.getValue(e, PRO_RATING));
                        	map.put(PRO_USERNAME, parser.getValue(e, PRO_USERNAME));
                        	map.put(PRO_SCORE, parser.getValue(e, PRO_SCORE));
                        	
                        	//add hashmap to arraylist
                        	profileData.add(map);
                        }
                        // Locate the listview
                        list = (ListView) findViewById(R.id.list);     
                       // create the lazy adapter for profiles and fill the list with data 
                        adapterProfile = new LazyAdapterForProfileSearch(ListOfImages.this, profileData);      
                        list.setAdapter(adapterProfile);
                		
                	}
                	
                  }
             });
             // Returns at once; the page work is already waiting in the main thread's queue.
             return null;
        }
        
        /**
         * Closes the dialog that this same task's onPreExecute created.
         */
        @Override
        protected void onPostExecute(Void unused) {
             // closing progress dialog
             pDialog.dismiss();
        }
   }
 
}

package com.norvotia.whatsitworth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;
import com.norvotia.whatsitworth.dto.ImageDescription;
import com.norvotia.whatsitworth.sax.ImageDescriptionResponseHandler;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Activity that shows the selected image and allows the users to interact with the image
 *	Buttons for commenting, viewing the uploaders profile, upgrade the version to pro.
 *	flagging images
 */
public class PictureRatingActivity extends Activity {
	
	// Sax parser  
	private static SAXParserFactory factory = SAXParserFactory.newInstance();

	// DO NOT RESOLVE EXTERNAL ENTITIES IN SERVER XML
	static {
		try {
			// Entities declared in the server's XML are not fetched from outside. If the parser
			// does not support a feature, the exception is only logged and the factory keeps its
			// defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			Log.e("whatsitworth", "" + e.getMessage());
		}
	}

	private static final int MED_BANNER_HEIGHT = 60;
	private static final int MED_BANNER_WIDTH = 480;    
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	/** The paid version's page, which the upgrade buttons open. */
	static final String UPGRADE_URL = "http://play.google.com/store/apps/details?id=com.norvotia.whatsitworthpro";
	private DBadapter mDbHelper;
	private String ratingStr = "";
	String rating = "";
	String tag = "";
	String bucket = "whatsitworth";
	String file = "";
	String ratingCount = "";
	String viewCount = "";
	String userName = "";
	String myRating = "";
	String ifFlagged = "";
	/**
	 * Dialog builders and inflaters inside the click listeners use this field, because there
	 * "this" is the listener rather than the activity.
	 */
	final Context context = this;
	protected TextView lblRating;
	String myUserNameStr = "";
	String description = "";
	
// OPEN TABLES FROM SQL LITE DATABASE - CONFIGURE
private void openDatabase(){
		
		mDbHelper = new DBadapter(this);
		mDbHelper.open();
		
	}
// CREATE METHOD	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// CONTENT VIEW FROM XML
		setContentView(R.layout.picture_rating);
		
		// OPEN DATABASE
		openDatabase();
		
		// RANDOM METHOD TO TOGGEL ADS ONTO THIS ACT
		Random rand = new Random();
		
		int min = 1;
		int max = 5;

		// nextInt(5) + 1 gives 1 to 5, so only a draw of 3 requests an interstitial: about one in
		// five creations of this screen.
		int randomNum = rand.nextInt((max - min) + 1) + min;
		Log.w("random num", randomNum + "");
		
		if(randomNum==3){		
			final MMInterstitial interstitial = new MMInterstitial(this);//set context
			
			MMRequest request = new MMRequest();
			
			interstitial.setApid("120127");
			interstitial.setMMRequest(request);
			interstitial.fetch();
			interstitial.setListener(new RequestListener.RequestListenerImpl() {
			  @Override
			  public void requestCompleted(final MMAd ad) {
			    // Shows the interstitial only after the request has completed, not when it is
			    // fetched.
			    interstitial.display(); //display the ad once it’s received
			  }
			});
		}
		
		// LOAD OWN ACCOUNT NAME FROM DATABASE.
		Cursor userAccountName = mDbHelper.fetchAccountName();
		// Without an account row, myUserNameStr stays "" and that empty name is sent with any
		// comment.
		if (userAccountName.moveToFirst()){
		myUserNameStr = userAccountName.getString(userAccountName.getColumnIndex("userName"));
		
		}
		userAccountName.close();
		
		//GET DATA FROM CALLING ACTIVITY.
		rating = getIntent().getStringExtra("IMG_RATING");
		// The calling activity must supply these extras. getStringExtra returns null for a missing
		// one, and file is used for the download, the database lookups and every server URL.
		file = getIntent().getStringExtra("IMG_IFILE");
		ratingCount = getIntent().getStringExtra("IMG_RATINGCOUNT");
		viewCount = getIntent().getStringExtra("IMG_VIEWCOUNT");
		userName = getIntent().getStringExtra("IMG_USERNAME");
		description = getIntent().getStringExtra("IMG_DESCRIPTION");
		
		// CAST IMAGEVIEW - HOLDER FOR SELECTED IMAGE
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		
		// DOWNLOAD THE SELECTED IMAGE INTO THE IMAGEVIEW.
		ImageDownloader imageDownloader = new ImageDownloader();
		imageDownloader.download(bucket, file, imageView);
		
		// START ADDING TEXT TO TEXTVIEWS
		TextView countOfViewsText = (TextView) findViewById(R.id.textViewImageViewCount);
		TextView countOfRatingsText = (TextView) findViewById(R.id.textViewRatingCount);
		TextView userNameText = (TextView) findViewById(R.id.textViewUserName);
		TextView myRatingText = (TextView) findViewById(R.id.textViewMyRating);
		
		// CHECK DATABASE TABLES - IF IMAGEFILE IS FLAGGED. - NO HASSELING UPDATING SAME IMAGEFILE TWICE, THREE TIMES ETC...(ONLY ONCE)
		// SAME FOR MYRATING.
		Cursor myRatingCurs = mDbHelper.checkIfRated(file);
		Cursor ifFlaggedCurs = mDbHelper.checkIfFlagged(file);
		
		// A row in the local rating table means this device has already estimated this image file.
		if(myRatingCurs.moveToFirst()){
			myRating = myRatingCurs.getString(myRatingCurs.getColumnIndex("rating"));
		}
		myRatingCurs.close();
		
		// A non-empty ifFlagged means the local flag table already holds this image file.
		if(ifFlaggedCurs.moveToFirst()){
			ifFlagged = ifFlaggedCurs.getString(ifFlaggedCurs.getColumnIndex("imagefile"));
		}
		ifFlaggedCurs.close();
		
		// FORMATTING MYRATING TEXTVIEW TO SHOW PREVIOUS USER ESTIMATE.
		if(!myRating.equals("")){
			myRatingText.setText("My Rating: " + myRating);
		}else if(myRating.equals(null)||myRating.equals("")){
			
			myRatingText.setText("");
		}
		countOfViewsText.setText(viewCount);
		countOfRatingsText.setText(ratingCount);
		userNameText.setText("User: " + userName);
		
		// REMOVES ESTIMATE BUTTON IF ALREADY RATED.
		if(!myRating.equals("")||myRating.length()>=1){
		View v = findViewById(R.id.buttonSetValue);
		v.setVisibility(View.GONE);
		}
		
		// INCREMENT THE VIEW COUNT OF THIS IMAGE ON THE SERVER.
		Button button=(Button)findViewById(R.id.buttonSetValue); // set the value by EditText
		// Runs on every onCreate. A configuration change that recreates the activity therefore
		// posts another view increment.
		String urlIncrementStr = URLformatter.incrementImageView(bucket, file);
		postIncrementView(urlIncrementStr);
		
		// LISTENERS AND METHODS TO NAVIGATE THE OTHER METHODS
		Button leaveComment = (Button)findViewById(R.id.ButtonLeaveImageComment);
		leaveComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater li = LayoutInflater.from(context);
				View promptsView = li.inflate(R.layout.prompts, null);
		 
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);
		 
				// set prompts.xml to alertdialog builder
				alertDialogBuilder.setView(promptsView);
		 
				final EditText userInput = (EditText) promptsView
						.findViewById(R.id.editTextDialogUserInput); // GETTING INPUT FROM THE PROMPTST.XML
		 
				// set dialog message
				alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("OK",
					  new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
					    	String resultStr = userInput.getText().toString().trim(); // PASSING USERINPUT TO STRING ON CLICK
					    	// The comment is posted against the uploader's name (userName) and
					    	// signed with this device's account name (myUserNameStr).
					    	String URL = URLformatter.setCommentForImage(resultStr, "whatsitworth", file, userName, myUserNameStr); // PASSING RESULT STR TO URLFORMATTE
					    	postLeaveImageComment(URL); // PASSING URL TO POSTLEAVECOMMENT METHOD
					    	
					    	
					    }
					  })
					.setNegativeButton("Cancel",
					  new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					    }
					  });
		 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
		 
					// show it
					alertDialog.show();
			}
		});
		
		// OPENS THE GOOGLE PLAY PAGE OF THE PAID VERSION
		Button upgradeButton = (Button)findViewById(R.id.buttonUpgrade);
		upgradeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// PASSING WHEN UPGRAD BUTTON TO GOOGLE PLAY URL FOR PAID VERSION
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(UPGRADE_URL));
				startActivity(intent);
				
			}
		});
		
		
		// BUTTON TO GO TO A USERS PROFILE FROM THEIR UPLOADED PICTURE
		Button seeProfile = (Button)findViewById(R.id.ButtonViewAProfile);
		seeProfile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getApplicationContext(), ViewAProfileAct.class);
				
				// PASSING USERNAME TO VIEW AA PROFILE.
				intent.putExtra("userName", userName);
				startActivity(intent);
				
			}
		});
		
		// BUTTON TO PULL COMMENTS ASSOSCIATED WITH THIS IMAGEFILE.
		Button seeComment = (Button)findViewById(R.id.ButtonViewImageComment);
		seeComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getApplicationContext(), ListOfComments.class);
				
				// PASSING IMAGEFILE TO LIST OF COMMENTS ACT TO PULL COMMENTS FROM
				intent.putExtra("commentsByImageIntent", file);
				startActivity(intent);
				
			}
		});
		// BUTTON TO PLACE ESTIMATE ON SELECTED IMAGEFILE.
		Button setValue = (Button)findViewById(R.id.buttonSetValue); // set the value by EditText
		setValue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater li = LayoutInflater.from(context);
				View promptsView = li.inflate(R.layout.promptstwo, null);
		 
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		 
				// set prompts.xml to alertdialog builder
				alertDialogBuilder.setView(promptsView);
		 
				final EditText userInput = (EditText) promptsView
						.findViewById(R.id.editTextDialogUserInput); // GETTII=NG USER INPUT FROM THE DIALOG BOX
		 
				// set dialog message
				alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("OK",
					  new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
					    	String resultStr = userInput.getText().toString().trim();
					    	int res;
					    	// Integer.valueOf throws on empty text, decimals or values beyond int
					    	// range, for example "12.5" or "3000000000". The dialog then closes
					    	// without sending anything.
					    	try {
					    		res= Integer.valueOf(resultStr);
					    	} catch (NumberFormatException e) {
					    		// IGNORE EMPTY OR NON NUMERIC ESTIMATES.
					    		return;
					    	}
							
							// ONLY ACCEPT ESTIMATES IN RANGE.
							if(res >=0 && res <= 10000000){
							
							
							// The trimmed text is sent rather than the parsed number, so "007"
							// goes to the server and the local table as "007".
							rateImage(resultStr);
							
							}
					    	
					    	
					    	
					    }
					  })
					.setNegativeButton("Cancel",
					  new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					    }
					  });
		 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
		 
					// show it
					alertDialog.show();
			}
		});
		
		Button report = (Button)findViewById(R.id.report_user);
		report.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// ONLY FLAG AN IMAGE ONCE.
				if(!ifFlagged.equals("")&&ifFlagged.length()>=2){
					if(!ifFlagged.equals("")||ifFlagged.length()>2){
						 
						Context context = getApplicationContext();
						CharSequence text = "You have Already Flagged This";
						int duration = Toast.LENGTH_LONG;
						 
						Toast toast = Toast.makeText(context, text, duration);
						toast.show();
					}
				}else{
					
					String flagStr = URLformatter.flagImage(bucket, file);
					postFlagged(flagStr);
					Context context = getApplicationContext();
					CharSequence text = "Flagged";
					int duration = Toast.LENGTH_LONG;
					 
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					// The local flag record makes checkIfFlagged find this file in onCreate on
					// later visits.
					mDbHelper.createFlaggedImage("whatsitworth", file);
					// Updating the field makes a repeat tap on this screen show the toast without
					// querying the database again.
					ifFlagged = file;
					
				}
				
			}
		});
		
		
		Button buttonDescription = (Button)findViewById(R.id.buttonDescription);
		buttonDescription.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater li = LayoutInflater.from(context);
				View promptsView = li.inflate(R.layout.promptsthree, null);
		 
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);
		 
				// set prompts.xml to alertdialog builder
				alertDialogBuilder.setView(promptsView);
		 
				TextView textView = (TextView) promptsView
						.findViewById(R.id.textViewDescription);
				
				// GETDESCRIPTION FETCHES THE DESCRIPTION FROM THE SERVER AND SHOWS IT IN THE TEXTVIEW ONCE IT ARRIVES.
				getDescription("whatsitworth", file, textView);
		 
				// set dialog message
				alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("OK",
					  new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
					    	dialog.cancel();
					    }
					  })
					;
		 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
		 
					// show it
					alertDialog.show();
			}
		});
		
	}


	
	
	
	// METHOD CALLED ONCE PEOPLE ESTIMATE A VALUE.
	/**
	 * Sends the estimate to the server and stores it locally
	 */
	private void rateImage(String estimate) {
		
		
 		
 		// Keeps the most recent estimate in the field that is later stored locally.
 		ratingStr = estimate;
 		
		// CALL TO DATABASE TO GRAB USERNAME AND SESSIONID
 		String username = "";
 		String sessionid = "";
 		// User name and session id come from the local tables. If either table has no row, the
 		// rating URL is built with an empty value.
 		Cursor userSessionId = mDbHelper.fetchSessionID();
 		Cursor userAccountName = mDbHelper.fetchAccountName();
		if (userAccountName.moveToFirst()){
		username = userAccountName.getString(userAccountName.getColumnIndex("userName"));
		}
		if (userSessionId.moveToFirst()) {
			sessionid = userSessionId.getString(userSessionId.getColumnIndex("session_id"));
			
		}
		userAccountName.close();
		userSessionId.close();
		
		// CALL TO URLFORMATTER AND PASSING RATING DATA TO BE FORMATTED AND SENT POST
		String ratingURL = URLformatter.rateImage(username, sessionid, bucket, file, ratingStr);
		postNewRating(ratingURL);
		// Hides the estimate button immediately, because the onCreate check only runs on the next
		// creation.
		View v = findViewById(R.id.buttonSetValue);
		v.setVisibility(View.GONE);
		
		// TOAST - WHEN RATING IS SENT
		Context context = getApplicationContext();
		CharSequence text = "Youve Estimated This At " + estimate;
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
		
		
		// ADD TO RATING TABLE SO THAT U CANNOT RATE MULTIPLE TIMES
		mDbHelper.createRatedImage(file, ratingStr);
	}
	
	public void postNewRating(String ratingURL) {
		
	
		HttpPostAsync httpPostAsync=new HttpPostAsync();
		//Execute
		httpPostAsync.post(ratingURL);
	}

	public void postFlagged(String URLstring) {
		
		
		HttpPostAsync httpPostAsync=new HttpPostAsync();
		//Execute
		httpPostAsync.post(URLstring);
		
	}

	public void postIncrementView(String URLstring) {
		
		
		HttpPostAsync httpPostAsync=new HttpPostAsync();
		//Execute
		httpPostAsync.post(URLstring);
		
	}
	
	/* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.my_options_menu, menu);
		return true;
	}
	 
	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
	
		case R.id.signout:
			String accountName = "";
	 		String signOutSessionId  = ""; // GRABBING ACCOUNT NAME AND SESSIONID FROM DATABASE
	 		// The account name and session id must be read before deleteAccountInfo below removes
	 		// them, since the sign-out URL is built from them.
	 		Cursor userAccountName = mDbHelper.fetchAccountName();
	 		Cursor userSessionId = mDbHelper.fetchSessionID();
			if (userAccountName.moveToFirst()){
			accountName = userAccountName.getString(userAccountName.getColumnIndex("userName"));
			}
			if (userSessionId.moveToFirst()) {
				signOutSessionId = userSessionId.getString(userSessionId.getColumnIndex("session_id"));
				
			}
			userAccountName.close();
			userSessionId.close();
			
			// PASSING DATA TO METHOD TO FORMAT URL STRING FOR HTTPPOST		
			String postFormSignOut = URLformatter.signOut(accountName, signOutSessionId);
			
			// CALL TO POSTSIGNOUT TO EXECUTE HTTP POST.
			postSignOut(postFormSignOut);
			
			// DELETING EXISTING ACCOUNT DETAILS - PREVENTS APP FROM LOGING BACK IN AUTOMATICALLY.
			mDbHelper.deleteAccountInfo();
			Intent intent = new Intent(this, SignInAct.class);
			startActivity(intent);
			return true;
			
			default:
		    return super.onOptionsItemSelected(item);
		}
	}

	public void postSignOut(String signOutPost) {
		
		
		HttpPostAsync httpPostAsync=new HttpPostAsync();
		//Execute
		httpPostAsync.post(signOutPost);
		
	}

	public void postLeaveImageComment(String commentPost) {
		
		
		HttpPostAsync httpPostAsync=new HttpPostAsync();
		//Execute
		httpPostAsync.post(commentPost);
		
	}
	
	
	/**
	 * Closes the database and recycles the bitmap of the displayed image.
	 */
	@Override
	public void onDestroy() {
		
		mDbHelper.close();
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof BitmapDrawable) {
		BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		Bitmap bitmap = bitmapDrawable.getBitmap();

		if (bitmap != null) {
		    // A recycled bitmap cannot be drawn, so the ImageView is given a placeholder drawable
		    // straight after recycling.
		    bitmap.recycle();
		    imageView.setImageResource(R.drawable.one);
		}

		}
		super.onDestroy();
	}
	
	/**
	 * Method to get the description by using the XML parser, in the background
	 * 
	 * @param imageBucket bucket of the image
	 * @param imageFile file name of the image
	 * @param textView shows the description once it arrives, or an empty string on failure
	 */
	public void getDescription(String imageBucket, String imageFile, final TextView textView) {
		
		try{
			
			String url = URLformatter.getImageDescription(imageBucket,imageFile ) ;
			
			DownloadWebPageTask downloadWebPageTask = new DownloadWebPageTask() {
				@Override
				protected void onPostExecute(String response) {
					textView.setText(response);
				}
			};
			
			downloadWebPageTask.execute(url);
			
			} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
			
		}
	
	
	/**
	 * Async task that downloads and parses the image description XML.
	 */
	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		/**
		 * Fetches each URL and parses the image description from the response.
		 */
		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			// Only the description from the last URL is returned. A failing URL leaves the
			// previous value in place.
			for (String url : urls) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
			
			
			try 
			{
				HttpResponse httpResponse= client.execute(httpGet);
				HttpEntity r_entity = httpResponse.getEntity();
				
				
				// Each request builds its own parser from the shared factory, because a SAXParser
				// instance is not meant to be used by several threads at once.
				SAXParser saxParser = factory.newSAXParser();
				
				ImageDescriptionResponseHandler handler = new ImageDescriptionResponseHandler();
				
				saxParser.parse(r_entity.getContent(), handler);
				
				
				ImageDescription imageDescription = handler.getImageDescription();
				
				
				// If the handler yields no ImageDescription, the exception is caught below and
				// response keeps its earlier value.
				response = imageDescription.getDescription();

	    	
				
	    } catch (Exception e) {
	    	
	    	// Network, parse and null errors are only logged, so the caller receives "" on
	    	// failure.
	    	Log.e("whatsitworth", "" + e.getMessage());
	    } finally {
	    	client.getConnectionManager().shutdown();
	    }
			}
			return response;
				
			
			}

		
		
				
	}
	
	private void setupMillennial() {
		MMAdView adView = new MMAdView(this);
		adView.setApid("125861");
		MMRequest request = new MMRequest();
		adView.setMMRequest(request);
		adView.setId(MMSDK.getDefaultAdId());
		

		// Sizes are in dp. The default is 320x50, 480x60 is used when it fits, and 728x90 when the
		// screen is wide enough.
		int height = BANNER_AD_HEIGHT;//default to minimum banner ad size
		int width = BANNER_AD_WIDTH;

		//determine the optimal width of the ad
		if(canFit(IAB_LEADERBOARD_WIDTH)) {
		    height = IAB_LEADERBOARD_HEIGHT;
		    width = IAB_LEADERBOARD_WIDTH;
		} else if(canFit(MED_BANNER_WIDTH)) {
		    height = MED_BANNER_HEIGHT;
		    width = MED_BANNER_WIDTH;
		}

		adView.setWidth(width);
		adView.setHeight(height);
		// Converts dp to pixels for the layout params. For example, 320 dp at density 2.0 gives
		// 640 px.
		int widthPixels =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,width, getResources().getDisplayMetrics()); 
		int heightPixels =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,height, getResources().getDisplayMetrics());

		//specify layout parameters for the ad
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels, heightPixels);

		//position the ad in the top of the screen and in the horizontal center of the screen
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Anchors the banner to the top of the parent and centres it horizontally.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setLayoutParams(params);

		//add the ad to the view hierarchy
		RelativeLayout layout =  (RelativeLayout) findViewById(R.layout.picture_rating);
		layout.addView(adView);

		      //request an ad for the ad view from XML
		MMAdView adViewFromXml = (MMAdView)findViewById(R.id.adView);
		MMRequest requestFromXml = new MMRequest();
		adViewFromXml.setMMRequest(requestFromXml);
		adViewFromXml.getAd();
	}
	
    protected boolean canFit(int adWidth) {
        // Compares the ad width in pixels to the screen width. For example, 728 dp at density 1.5
        // is 1092 px, so the leaderboard fits only on screens at least 1092 px wide.
        int adWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, getResources().getDisplayMetrics());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels >= adWidthPx;
    }
}

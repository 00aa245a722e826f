/*
 * Lets a signed-in user browse, rotate, upload and delete their own images by category. onCreate
 * reads the session id and user name from the local database, then wires the buttons and the
 * category spinner. Picking a category fetches the user's image list as XML, shows the last listed
 * image and its rating, and keeps that file name in fileNameForGet, which the delete button later
 * sends. Gallery results, and results under the camera request code, are scaled down into the same
 * image view. rotateImage turns a snapshot of that view in quarter turns, and submit uploads
 * whatever the view shows.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddDeleteImages extends Activity
{
	ProgressDialog pDialog;
	String sessionid="";
	String username="";
	String userName ="";
	String fileNameForGet ="";
	String ratingForShowing="";
	/**
	 * Source file decoded together with capturedImageUri when a result arrives under the camera
	 * request code.
	 */
	File file;
	private DBadapter mDbHelper;
	/**
	 * Static, so the URI is shared by every instance of the activity; onSaveInstanceState and
	 * onRestoreInstanceState carry it across recreation.
	 */
	static Uri capturedImageUri = null;
	ImageView imageView;
	ContentResolver cr;
	/**
	 * Snapshot of the image view that rotateImage turns; it is replaced only while
	 * isFirstTimeAround is true, so every rotation starts from the same unrotated picture.
	 */
	Bitmap bmap;
	String tag="tag";
	/**
	 * Number of quarter turns applied to bmap; it stays between 0 and 3 between clicks because
	 * rotateImage resets it on reaching 4.
	 */
	int counter=0;
	/**
	 * When true, the next rotate click retakes the snapshot; a gallery pick, a category change, a
	 * submit and a delete all set it, and rotateImage clears it.
	 */
	boolean isFirstTimeAround=true;
	/**
	 * Request code for the gallery pick, matched in onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE =1;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	/**
	 * Tag of each record in the image list XML; the six constants below are the child tags read
	 * from every such record.
	 */
	static final String IMG_PARENT = "imagemetadata";
	static final String IMG_RATING = "rating";
	static final String IMG_RATINGCOUNT = "ratingcount";
	static final String IMG_VIEWCOUNT = "viewCount";
	static final String IMG_USERNAME = "username";
	static final String IMG_IBUCKET = "imagebucket";
	static final String IMG_IFILE = "imagefile";

	private void openDatabase() 
	{
		mDbHelper = new DBadapter(this);
		mDbHelper.open();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_delete_images);
		openDatabase();
		cr = getContentResolver();
		// If either table has no row, the matching field keeps its empty default, and later
		// requests are built with an empty value.
		Cursor userSessionId = mDbHelper.fetchSessionID();
		if (userSessionId.moveToFirst())
		{
			sessionid=userSessionId.getString(userSessionId.getColumnIndex("session_id"));
		}
		userSessionId.close();
		Cursor userAccountName = mDbHelper.fetchAccountName();
		if (userAccountName.moveToFirst())
		{
			userName=userAccountName.getString(userAccountName.getColumnIndex("userName"));
		}
		userAccountName.close();
		final Spinner category = (Spinner) findViewById(R.id.spinnerineditor);
		ArrayAdapter<CharSequence> adapter = 
				ArrayAdapter.createFromResource(this, R.array.categories, android.R.layout.simple_list_item_1	);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		category.setAdapter(adapter);

		Button submit = (Button) findViewById(R.id.ButtonSubmit);
		Button getFromGallery = (Button) findViewById(R.id.ButtonFromGallery);
		Button rotatePic = (Button) findViewById(R.id.ButtonRotate);


		rotatePic.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 	
			{
				// The drawing cache is captured only before the first turn of a new picture; after
				// that rotateImage keeps using the saved bitmap, not the already rotated view.
				if(isFirstTimeAround==true)
				{
					ImageView iv = (ImageView) findViewById(R.id.imageView1);
					iv.buildDrawingCache();
					bmap = iv.getDrawingCache();
				}
				rotateImage();

			}
		});



		getFromGallery.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) 
			{
				Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				isFirstTimeAround =true;
				startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE); 
			}
		});






		category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  
		{
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)  
			{

				// Clearing these first means that a category with no records leaves the file name
				// empty and sets the score text to an empty string.
				isFirstTimeAround = true;
				ratingForShowing="";
				fileNameForGet="";
				// The fetch below runs in the background between show and dismiss; the rest runs
				// back on the main thread, and dismissProgressDialog at the end closes the dialog.
				showProgressDialog();

				String categoryTrim=category.getSelectedItem().toString();
				String postStr=URLformatter.getImagesByUserAndCategory(userName, categoryTrim);

				ArrayList<HashMap<String, String>> imageManagerArray;
				imageManagerArray = new ArrayList<HashMap<String, String>>();
				XMLParser parser = new XMLParser();
				AsyncTask.execute(new Runnable() { public void run() {
				String xml = parser.getXmlFromUrl(postStr); 
				runOnUiThread(new Runnable() { public void run() {
				// Each record overwrites fileNameForGet and ratingForShowing, so after the loop
				// they hold the last record's values: with three records, the third one's file is
				// downloaded and its rating shown.
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(IMG_PARENT);
				// looping through each item
				for (int i = 0; i < nl.getLength(); i++) 
				{
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					map.put(IMG_RATING, parser.getValue(e, IMG_RATING));
					map.put(IMG_RATINGCOUNT, parser.getValue(e, IMG_RATINGCOUNT));
					map.put(IMG_VIEWCOUNT, parser.getValue(e, IMG_VIEWCOUNT));
					map.put(IMG_USERNAME, parser.getValue(e, IMG_USERNAME));
					map.put(IMG_IBUCKET, parser.getValue(e, IMG_IBUCKET));
					map.put(IMG_IFILE, parser.getValue(e, IMG_IFILE));

					// adding HashList to ArrayList
					imageManagerArray.add(map);
					fileNameForGet = map.get(IMG_IFILE);
					ratingForShowing = map.get(IMG_RATING);
				}
				ImageView retrieved = (ImageView)findViewById(R.id.imageView1);
				ImageDownloader imgDownload = new ImageDownloader();
				imgDownload.download("whatsitworth", fileNameForGet, retrieved);
				TextView scoreText = (TextView)findViewById(R.id.scoretextpicpage);
				if(ratingForShowing.equals("0"))
				{
					scoreText.setText("0");
				}
				else
				{
					scoreText.setText(ratingForShowing);
				}

				dismissProgressDialog();
				}});
				}});

			}
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}

		});

		submit.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View arg0) 
			{

				isFirstTimeAround = true;
				TextView textBox = (TextView)findViewById(R.id.editTextTag);
				tag=textBox.getText().toString().trim();
				// A blank or whitespace-only tag is sent as "tag".
				if(tag.equals(""))
				{
					tag="tag";
				}
				submitNewPicture();
				Context context = getApplicationContext();
				CharSequence text = "Image Submitted";
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				// Only the tag field is cleared; the description field keeps its text for the next
				// submit.
				textBox.setText("");
			}
		});

		Button deleteImage=(Button) findViewById(R.id.deletebutton);

		deleteImage.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View arg0) 
			{
				// Targets the file last loaded by the category listener, or an empty file name if
				// no category lookup has filled it yet.
				String postStr = URLformatter.deleteImage(userName, sessionid, "whatsitworth", fileNameForGet);
				// Starts the request without waiting for it, as every other post of the app does.
				deleteImagePost(postStr);
				isFirstTimeAround = true;
				Context context = getApplicationContext();
				CharSequence text = "Image Deleted.";
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
		});
	}

	/**
	 * Uploads whatever the image view shows now, including any rotation, with the spinner's
	 * category and the text field's value as its description.
	 */
	public void submitNewPicture()
	{	
		ImageUploader imgUpload = new ImageUploader();
		Spinner spin = (Spinner) findViewById(R.id.spinnerineditor);
		String cat = spin.getSelectedItem().toString();
		EditText descriptionText = (EditText)findViewById(R.id.editTextAddDelete);
		String description = descriptionText.getText().toString();
		imgUpload.upload("whatsitworth",userName,cat,this.tag, sessionid,(ImageView) findViewById(R.id.imageView1),description);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Under the camera request code, the picture is decoded from capturedImageUri and file and
		// replaces what the image view shows.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE){
			Bitmap bitmap = decodeFile(getApplicationContext().getContentResolver(), capturedImageUri, file);
			imageView =(ImageView)findViewById(R.id.imageView1);
			imageView.setImageBitmap(bitmap);
		}

		// The gallery branch needs a successful result with data; a decoding failure is only
		// logged, and the view keeps its previous picture.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) 
		{
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			cursor.close();

			try 
			{
				Bitmap bitmap = decodeUri(getApplicationContext(), selectedImage);
				ImageView imageView= (ImageView)findViewById(R.id.imageView1);
				imageView.setImageBitmap(bitmap);

			} catch (IOException e)
			{
				Log.e("whatsitworth", "" + e.getMessage());
			}
		}
	}



	/**
	 * Returns the path stored in the media DATA column for the given content URI; the cursor is
	 * managed by the activity and is not closed here.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Posts the delete in the background; the calling thread goes on at once.
	 */
	public void deleteImagePost(String postStr)
	{
		HttpPostAsync poster = new HttpPostAsync();
		poster.post(postStr);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.my_options_menu, menu);
		return true;
	}






	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{

		boolean returnVal=false;
		switch (item.getItemId()) 
		{
		// The stored name and session are read before deleteAccountInfo runs, so the sign-out
		// request carries the values about to be removed; these locals shadow the fields of the
		// same names.
		case R.id.signout:

		{
			String username = "";
			String sessionid = "";

			Cursor userAccountName=mDbHelper.fetchAccountName();
			Cursor userSessionId=mDbHelper.fetchSessionID();

			if (userAccountName.moveToFirst())
			{
				username = userAccountName.getString(userAccountName.getColumnIndex("userName"));
			}
			if (userSessionId.moveToFirst())
			{
				sessionid=userSessionId.getString(userSessionId.getColumnIndex("session_id"));
			}
			userAccountName.close();
			userSessionId.close();
			String postFormSignOut= URLformatter.signOut(username,sessionid);
			postSignOut(postFormSignOut);

			mDbHelper.deleteAccountInfo();
			Intent intent = new Intent(AddDeleteImages.this, SignInAct.class);
			startActivity(intent);
			returnVal=true;

			break;
		}
		default:
			returnVal=super.onOptionsItemSelected(item);

		}
		return returnVal;

	}
	public void postSignOut(String postFormSignOut)
	{
		HttpPostAsync poster = new HttpPostAsync();
		poster.post(postFormSignOut);
	}

	@Override
	public void onDestroy() 
	{
		// Recycles the rotation snapshot if one was taken, then closes the database opened in
		// onCreate.
		if(null != bmap)
		{
			bmap.recycle();
		}
		mDbHelper.close();
		super.onDestroy();
	}

	private Bitmap decodeFile(ContentResolver cr,Uri imageUri,File f) {
		Bitmap b = null;

		// Any side larger than 500 pixels triggers down-sampling by a power of two.
		int IMAGE_MAX_SIZE = 500;

		try {

			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			InputStream in = cr.openInputStream(imageUri);
			FileInputStream fis = new FileInputStream(f);

			BitmapFactory.decodeStream(in, null, o);
			in.close();
			fis.close();

			int scale = 1;
			// The exponent is the log base one-half of 500 over the longer side, rounded. A
			// 2000-pixel side gives 500/2000 = 0.25, exponent 2, scale 4; a 1500-pixel side gives
			// about 1.58, which rounds to 2, so also scale 4.
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / 
						(double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
			}

			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;

			FileInputStream fisForDecode = new FileInputStream(f);	    	    
			b = BitmapFactory.decodeStream(fisForDecode, null, o2);	    	    
			fisForDecode.close();



		} catch (IOException e) {
		}
		// On an I/O error b is still null, so null is returned.
		return b;
	}
	/**
	 * Reads the image bounds in one pass and decodes in a second; each pass opens its own stream
	 * from the URI, closed by try-with-resources, and I/O errors go to the caller.
	 */
	public static Bitmap decodeUri(Context c, Uri uri) throws IOException 

	{
		int IMAGE_MAX_SIZE = 500;
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = c.getContentResolver().openInputStream(uri))
		{
			BitmapFactory.decodeStream(in, null, o);
		}

		// Find the correct scale value. It should be the power of 2.

		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		int scale = 1;
		// Halves while both halves would stay at least 500. A 3000 by 2000 image steps to 1500 by
		// 1000, then 750 by 500, and stops because 375 is below 500, giving inSampleSize 4; an
		// image with any side under 1000 keeps scale 1.
		while (true) 
		{
			if (width_tmp / 2 < IMAGE_MAX_SIZE ||height_tmp / 2 < IMAGE_MAX_SIZE)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		try (InputStream in = c.getContentResolver().openInputStream(uri))
		{
			return BitmapFactory.decodeStream(in, null, o2);
		}

	}

	public void rotateImage()
	{
		Matrix matrix = new Matrix();
		ImageView iv = (ImageView) findViewById(R.id.imageView1);
		counter=counter+1;
		isFirstTimeAround = false;
		// Each angle is absolute from the unrotated snapshot, so successive clicks show 90, 180,
		// 270 and then 360 degrees. At 360 counter returns to 0, and the next click starts again
		// at 90.
		if(counter==1)
		{

			matrix.postRotate(90);
			iv.setImageBitmap(Bitmap.createBitmap(bmap, 0, 0, bmap.getWidth(), bmap.getHeight(), matrix, true));

		}
		if(counter==2)
		{

			matrix.postRotate(180);
			iv.setImageBitmap(Bitmap.createBitmap(bmap, 0, 0, bmap.getWidth(), bmap.getHeight(), matrix, true));
		}

		if(counter==3)
		{
			matrix.postRotate(270);
			iv.setImageBitmap(Bitmap.createBitmap(bmap, 0, 0, bmap.getWidth(), bmap.getHeight(), matrix, true));
		}
		if(counter==4)
		{
			matrix.postRotate(360);
			iv.setImageBitmap(Bitmap.createBitmap(bmap, 0, 0, bmap.getWidth(), bmap.getHeight(), matrix, true));
			counter=0;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// The URI and flag are saved only when a camera URI exists; onRestoreInstanceState checks
		// for the same key before reading either.
		if (capturedImageUri != null) 
		{
			outState.putString("cameraImageUri", capturedImageUri.toString());
			outState.putBoolean("firstTimeAround", isFirstTimeAround);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState.containsKey("cameraImageUri")) 
		{
			capturedImageUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
			isFirstTimeAround = savedInstanceState.getBoolean("firstTimeAround");
		}
	}

	/**
	 * The dialog cannot be cancelled, so every show must be paired with dismissProgressDialog.
	 */
	protected void showProgressDialog()
	{
		pDialog = new ProgressDialog(AddDeleteImages.this);
		pDialog.setMessage("Please wait..");
		pDialog.setIndeterminate(true);
		pDialog.setCancelable(false);
		pDialog.show();
	}
	/**
	 * Dismisses the dialog from the most recent showProgressDialog, since each show replaces
	 * pDialog.
	 */
	protected void dismissProgressDialog() 
	{
		pDialog.dismiss();
	}


}

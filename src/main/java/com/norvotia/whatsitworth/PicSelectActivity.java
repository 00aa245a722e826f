/*
 * onCreate fetches the highest rated images once into images, which both the gallery adapter and
 * the selection listener read by position. Selecting a gallery item stores its owner in owner and
 * downloads that image into the large picture view. The profile and report buttons act on whatever
 * owner holds at click time; before any selection they use its initial value.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.norvotia.whatsitworth.dao.URLformatter;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The TOP PICS tab: the highest rated images in a gallery. The selected one shows large; its
 * buttons open its owner's profile, report its owner, or open the paid version's page.
 */
@SuppressWarnings("deprecation")
public class PicSelectActivity extends Activity {

	/**
	 * Filled in onCreate; gallery positions index straight into it.
	 */
	ArrayList<HashMap<String, String>> images = new ArrayList<HashMap<String, String>>();
	/** The owner of the selected image. */
	String owner = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_select_layout);

		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(URLformatter.getHighestRatedImages());
		if (xml != null) {
			// Only three of each image's fields are kept: the owner's user name, the bucket and
			// the file.
			NodeList nl = parser.getDomElement(xml).getElementsByTagName(ListOfImages.IMG_PARENT);
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(ListOfImages.IMG_USERNAME, parser.getValue(e, ListOfImages.IMG_USERNAME));
				map.put(ListOfImages.IMG_IBUCKET, parser.getValue(e, ListOfImages.IMG_IBUCKET));
				map.put(ListOfImages.IMG_IFILE, parser.getValue(e, ListOfImages.IMG_IFILE));
				images.add(map);
			}
		}

		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new ImageAdapter());
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> image = images.get(position);
				// Set before the download starts, so the buttons follow the selection even while
				// the picture is still loading.
				owner = image.get(ListOfImages.IMG_USERNAME);
				new ImageDownloader().download(image.get(ListOfImages.IMG_IBUCKET),
						image.get(ListOfImages.IMG_IFILE), (ImageView) findViewById(R.id.picture));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		findViewById(R.id.see_profile_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PicSelectActivity.this, ViewAProfileAct.class);
				// owner is read at click time, not when the listener is created.
				intent.putExtra("userName", owner);
				startActivity(intent);
			}
		});

		findViewById(R.id.report_user).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The report only posts the URL; nothing is shown on the screen in return.
				new HttpPostAsync().post(URLformatter.reportUser(owner));
			}
		});

		findViewById(R.id.upgrade).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PictureRatingActivity.UPGRADE_URL)));
			}
		});
	}

	/** One image of the gallery, on the theme's gallery item background. */
	private class ImageAdapter extends BaseAdapter {
		/**
		 * The resource id of the theme's galleryItemBackground, or 0 when the theme lacks it. With
		 * 0, setBackgroundResource clears the background.
		 */
		private final int background;

		ImageAdapter() {
			// Reads the attribute from the activity's theme. recycle gives the TypedArray back, so
			// it must not be used after that line.
			TypedArray attr = obtainStyledAttributes(R.styleable.PicGallery);
			background = attr.getResourceId(R.styleable.PicGallery_android_galleryItemBackground, 0);
			attr.recycle();
		}

		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new 150 by 150 pixel view on every call; convertView is ignored, so each bind
			// starts a fresh download.
			ImageView imageView = new ImageView(PicSelectActivity.this);
			imageView.setLayoutParams(new Gallery.LayoutParams(150, 150));
			// FIT_XY stretches each image to fill the square, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(background);
			new ImageDownloader().download(images.get(position).get(ListOfImages.IMG_IBUCKET),
					images.get(position).get(ListOfImages.IMG_IFILE), imageView);
			return imageView;
		}
	}
}

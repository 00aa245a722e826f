/*
 * Binds each map of the shared data list to a list_row view. getView reuses convertView when it is
 * given one, fills five TextViews from the item's keys, and starts a download into the row's
 * thumbnail on every bind. The fifth text comes from countKey, which is the only thing a subclass
 * changes. The list is held by reference, not copied, so later changes to it show once the adapter
 * is notified.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows image metadata in list_row rows, the image itself in the thumbnail. The click handlers of
 * ListOfImages read the row's texts back.
 */
public class LazyAdapter extends BaseAdapter {

	/**
	 * Used only as the Context for inflating rows.
	 */
	private final Activity activity;
	private final ArrayList<HashMap<String, String>> data;
	/** The item's value that the viewCount view shows. */
	private final String countKey;

	/**
	 * The viewCount text shows the image's view count.
	 */
	public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this(activity, data, ListOfImages.IMG_VIEWCOUNT);
	}

	/**
	 * Package-private, so only classes in this package can choose a different key for the
	 * viewCount text.
	 */
	LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data, String countKey) {
		this.activity = activity;
		this.data = data;
		this.countKey = countKey;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it stays stable only while the list keeps its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			// Inflated against the parent for layout params but not attached (false); the ListView
			// attaches the row itself.
			vi = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);
		}
		// A key missing from the item gives null, and setText shows null as empty text.
		HashMap<String, String> item = data.get(position);
		((TextView) vi.findViewById(R.id.tagOrAccountName)).setText(item.get(ListOfImages.IMG_USERNAME));
		((TextView) vi.findViewById(R.id.imageFileName)).setText(item.get(ListOfImages.IMG_IFILE));
		((TextView) vi.findViewById(R.id.ratingCount)).setText(item.get(ListOfImages.IMG_RATINGCOUNT));
		((TextView) vi.findViewById(R.id.ratingTextView)).setText(item.get(ListOfImages.IMG_RATING));
		((TextView) vi.findViewById(R.id.viewCount)).setText(item.get(countKey));
		// Runs on every bind, including when a recycled row is rebound, so scrolling starts a
		// fresh download for each row shown.
		new ImageDownloader().download(item.get(ListOfImages.IMG_IBUCKET),
				item.get(ListOfImages.IMG_IFILE), (ImageView) vi.findViewById(R.id.thumbnail));
		return vi;
	}
}

/*
 * Reuses LazyAdapter's row binding unchanged. The only difference is that the viewCount text is
 * filled from the PRO_SCORE value instead of the view count.
 */
package com.norvotia.whatsitworth;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows account summaries in list_row rows: the user name, rating, rating count and score, and the
 * account's newest image in the thumbnail.
 */
public class LazyAdapterForProfileSearch extends LazyAdapter {

	public LazyAdapterForProfileSearch(Activity activity, ArrayList<HashMap<String, String>> data) {
		super(activity, data, ListOfImages.PRO_SCORE);
	}
}

/*
 * Drives the image and account lists through the real screens. Each test uploads or rates through
 * Backend, opens ListOfImages directly or from a search tab's intent, and compares what the list
 * adapter holds with the server's own answer to the same query. Paging is checked by clicking the
 * last row, the Load Next footer, and then draining the tasks it starts. Because the server keeps
 * data across tests, most checks compare against a fresh server query, and only the newest or sole
 * items are pinned to this test's uploads.
 */
package com.norvotia.whatsitworth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvotia.whatsitworth.dao.URLformatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** QUICK RATE, the three searches and TOP PICS, against images and accounts the tests made. */
@RunWith(AppTestRunner.class)
public class BrowseJobsTest {

	/**
	 * Base of the list queries checked below; each one adds a sort or category path and ends with
	 * two numbers, 10/0 for the first page and 20/10 after Load Next.
	 */
	private static final String API = URLformatter.SERVER + "/ratemylife/";

	/** One value of each item that the list shows, in its order. */
	private static List<String> shown(Activity list, String key) {
		ListAdapter adapter = ((ListView) list.findViewById(R.id.list)).getAdapter();
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows that are not maps, such as the footer, are skipped, so the list holds only
			// server items.
			if (adapter.getItem(i) instanceof Map) {
				values.add((String) ((Map<?, ?>) adapter.getItem(i)).get(key));
			}
		}
		return values;
	}

	private static View row(Activity list, int position) {
		ListView listView = (ListView) list.findViewById(R.id.list);
		// Builds a fresh row view from the adapter instead of reading one on screen, so it works
		// without layout; null asks the adapter to make a new view.
		return listView.getAdapter().getView(position, null, listView);
	}

	/** The "Load Next" footer. */
	private static View loadNext(Activity list) {
		ListView listView = (ListView) list.findViewById(R.id.list);
		// The footer sits at the adapter's last position, so this takes getCount() - 1.
		return listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static ListOfImages open(Intent intent) {
		// setup takes the activity through create, start, resume and visible before the test reads
		// it.
		return Robolectric.buildActivity(ListOfImages.class, intent).setup().get();
	}

	private static Activity searchTab(String tag) {
		// Builds the search tab host, then starts the tab's own activity under it, so the search
		// screen runs with the parent it has on a device.
		return Host.startTab(Robolectric.buildActivity(SearchTabActivity.class).setup().get(), tag);
	}

	/** Signs the user in and uploads count images, and returns their files, newest first. */
	private static List<String> uploads(String user, int count, String category, String tag) {
		String session = Backend.signIn(user);
		List<String> files = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Inserting at 0 reverses the upload order, so files.get(0) is the last upload, which
			// matches lists sorted newest first.
			files.add(0, Backend.upload(user, session, category, tag, "picture " + i));
		}
		return files;
	}

	private static void rate(String file, long estimate) {
		// Each rating comes from a new account, so one file can be rated more than once, as
		// files.get(1) is below.
		String rater = Backend.newUserName();
		Backend.createAccount(rater, rater + "@example.com");
		HttpPostAsync.makeHttpPost(URLformatter.rateImage(rater, Backend.login(rater), "whatsitworth",
				file, String.valueOf(estimate)));
	}

	@Test
	public void quickRateShowsTheNewestImagesPagesOnAndOpensAPicture() {
		String user = Backend.newUserName();
		List<String> files = uploads(user, 20, "Furniture", "chair");
		// An empty intent gives the screen's default list, which the assertions expect to be the
		// newest images.
		ListOfImages quickRate = open(new Intent());

		// The 20 new uploads are the newest on the server, so the first page is exactly the last
		// ten of them.
		assertEquals(files.subList(0, 10), shown(quickRate, ListOfImages.IMG_IFILE));
		View first = row(quickRate, 0);
		// The row fills its name, counts and thumbnail through tasks, so drain runs before they
		// are read.
		Backend.drain();
		assertEquals(user, text(first, R.id.tagOrAccountName));
		assertEquals("0", text(first, R.id.ratingTextView));
		assertEquals("0", text(first, R.id.ratingCount));
		assertEquals("0", text(first, R.id.viewCount));
		assertTrue(((ImageView) first.findViewById(R.id.thumbnail)).getDrawable() instanceof BitmapDrawable);

		loadNext(quickRate).performClick();
		Backend.drain();
		// After Load Next the list shows only the second page, files 10 to 19, not both pages.
		assertEquals(files.subList(10, 20), shown(quickRate, ListOfImages.IMG_IFILE));

		View row = row(quickRate, 2);
		ListView list = (ListView) quickRate.findViewById(R.id.list);
		// Position 2 on the second page is files.get(12): 10 from the earlier page plus 2.
		list.performItemClick(row, 2, 2);
		Intent picture = shadowOf(quickRate).getNextStartedActivity();
		assertEquals(PictureRatingActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals(files.get(12), picture.getStringExtra("IMG_IFILE"));
		assertEquals(user, picture.getStringExtra("IMG_USERNAME"));
		assertEquals("0", picture.getStringExtra("IMG_RATINGCOUNT"));
	}

	@Test
	public void searchByPicturesListsACategoryOrACategoryAndTagAndPagesOn() {
		List<String> files = uploads(Backend.newUserName(), 11, "Art", "vintage");
		// An empty tag searches the category alone, and a tag adds imagestag to the path. Each
		// pair holds the text typed and the query prefix that the same search should match.
		String[][] searches = { { "", API + "getimages/Art/whatsitworth/" },
				{ "vintage", API + "getimages/imagestag/Art/whatsitworth/vintage/" } };
		for (String[] search : searches) {
			Activity byPics = searchTab("BASIC");
			Host.choose(byPics, R.id.spinner, "Art");
			((EditText) byPics.findViewById(R.id.basicEditText)).setText(search[0]);
			byPics.findViewById(R.id.buttonGo).performClick();
			ListOfImages list = open(shadowOf(byPics).getNextStartedActivity());

			// This test's Art uploads are the newest in Art, so the first page is its newest ten
			// and the 11th upload, files.get(10), heads the second page.
			assertEquals(files.subList(0, 10), shown(list, ListOfImages.IMG_IFILE));
			loadNext(list).performClick();
			Backend.drain();
			assertEquals(Backend.images(search[1] + "20/10"), shown(list, ListOfImages.IMG_IFILE));
			assertEquals(files.get(10), shown(list, ListOfImages.IMG_IFILE).get(0));
		}
	}

	@Test
	public void advancedSearchListsEachSortWithAndWithoutACategoryAndByUser() {
		String owner = Backend.newUserName();
		List<String> files = uploads(owner, 3, "Collectibles", "coin");
		// The ratings and the view make the sorts differ: one very high estimate, one image with
		// two ratings, and one image viewed but left unrated.
		rate(files.get(0), 10000000);
		rate(files.get(1), 5);
		rate(files.get(1), 7);
		HttpPostAsync.makeHttpPost(URLformatter.incrementImageView("whatsitworth", files.get(2)));
		String[][] sorts = { { "Newest Images", "newest" }, { "Highest Rated Images", "highestrated" },
				{ "Unrated Images", "unrated" }, { "Most Rated Images", "mostrated" },
				{ "Most Viewed Images", "mostviewed" } };
		for (String[] sort : sorts) {
			for (String category : new String[] { "", "Collectibles" }) {
				Activity advanced = searchTab("ADVANCED");
				Host.choose(advanced, R.id.advancedSortSpinner, sort[0]);
				((EditText) advanced.findViewById(R.id.advancedEditText)).setText(category);
				advanced.findViewById(R.id.advancedSortButton).performClick();
				ListOfImages list = open(shadowOf(advanced).getNextStartedActivity());

				// Example: sort newest with category Collectibles gives API +
				// getimages/newest/Collectibles/whatsitworth/; with no category that segment is
				// dropped.
				String path = API + "getimages/" + sort[1] + "/"
						+ (category.isEmpty() ? "" : category + "/") + "whatsitworth/";
				// The path is the assertion message, so a failure names the sort and category.
				assertEquals(path, Backend.images(path + "10/0"), shown(list, ListOfImages.IMG_IFILE));
				loadNext(list).performClick();
				Backend.drain();
				assertEquals(path, Backend.images(path + "20/10"), shown(list, ListOfImages.IMG_IFILE));
			}
		}

		Activity advanced = searchTab("ADVANCED");
		Host.choose(advanced, R.id.advancedSortSpinner, "Get Images By User");
		((EditText) advanced.findViewById(R.id.advancedEditText)).setText(owner);
		advanced.findViewById(R.id.advancedSortButton).performClick();
		ListOfImages byUser = open(shadowOf(advanced).getNextStartedActivity());
		// The by-user list holds exactly the owner's three files, newest first; with fewer than a
		// page, Load Next leaves the same three.
		assertEquals(files, shown(byUser, ListOfImages.IMG_IFILE));
		loadNext(byUser).performClick();
		Backend.drain();
		assertEquals(files, shown(byUser, ListOfImages.IMG_IFILE));
	}

	@Test
	public void searchByProfileListsEachAccountSortAndOpensAProfile() {
		uploads(Backend.newUserName(), 1, "Cars", "red");
		String[][] sorts = { { "Newest Accounts", "newest" }, { "Accounts With Most Points", "mostpoints" },
				{ "Highest Rated Accounts", "highest" }, { "Unrated Accounts", "unrated" },
				{ "Most Viewed Accounts", "mostviewed" } };
		for (String[] sort : sorts) {
			Activity byProfile = searchTab("BY PROFILE");
			Host.choose(byProfile, R.id.spinnerSort, sort[0]);
			byProfile.findViewById(R.id.accountbuttonsort).performClick();
			ListOfImages list = open(shadowOf(byProfile).getNextStartedActivity());

			// Only the first page is compared; account sorts are not paged here.
			String url = API + "getaccountsummary/" + sort[1] + "/10/0";
			List<String> expected = Backend.value(url, ListOfImages.PRO_PARENT, ListOfImages.PRO_USERNAME);
			assertEquals(url, expected, shown(list, ListOfImages.PRO_USERNAME));
		}

		Activity byProfile = searchTab("BY PROFILE");
		Host.choose(byProfile, R.id.spinnerSort, "Newest Accounts");
		byProfile.findViewById(R.id.accountbuttonsort).performClick();
		ListOfImages list = open(shadowOf(byProfile).getNextStartedActivity());
		// The profile intent must carry the user name that the list shows at the clicked position.
		View row = row(list, 1);
		((ListView) list.findViewById(R.id.list)).performItemClick(row, 1, 1);
		Intent profile = shadowOf(list).getNextStartedActivity();
		assertEquals(ViewAProfileAct.class.getName(), profile.getComponent().getClassName());
		assertEquals(shown(list, ListOfImages.PRO_USERNAME).get(1), profile.getStringExtra("userName"));
	}

	@Test
	public void topPicsShowsTheHighestRatedAndSeesProfileReportsAndUpgrades() {
		List<String> files = uploads(Backend.newUserName(), 1, "Electronics", "radio");
		// A very high estimate puts this image at the top of the highest-rated list, which
		// shown.get(0) checks.
		rate(files.get(0), 10000000);
		PicSelectActivity topPics = Robolectric.buildActivity(PicSelectActivity.class).setup().get();
		// The gallery and its picture load through tasks, so drain runs before the gallery is
		// read.
		Backend.drain();

		Gallery gallery = (Gallery) topPics.findViewById(R.id.gallery);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < gallery.getCount(); i++) {
			shown.add((String) ((Map<?, ?>) gallery.getItemAtPosition(i)).get(ListOfImages.IMG_IFILE));
		}
		assertEquals(Backend.images(URLformatter.getHighestRatedImages()), shown);
		assertEquals(files.get(0), shown.get(0));
		assertTrue(((ImageView) topPics.findViewById(R.id.picture)).getDrawable() instanceof BitmapDrawable);

		topPics.findViewById(R.id.see_profile_button).performClick();
		Intent profile = shadowOf(topPics).getNextStartedActivity();
		String owner = profile.getStringExtra("userName");
		// See Profile must open the owner of the first highest-rated image, read from that query's
		// username child.
		assertEquals(Backend.value(URLformatter.getHighestRatedImages(), "imagemetadata", "username").get(0), owner);

		topPics.findViewById(R.id.report_user).performClick();
		Backend.drain();
		// Fetching the reportUser URL to read its message files a report of its own, so the count
		// is 2 after the button's one.
		assertEquals("reports: 2", Backend.message(URLformatter.reportUser(owner)));

		topPics.findViewById(R.id.upgrade).performClick();
		Intent upgrade = shadowOf(topPics).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
		assertNotNull(upgrade.getData());
		// The upgrade button opens the app's fixed upgrade address in a viewer rather than in
		// another of the app's activities.
		assertEquals(PictureRatingActivity.UPGRADE_URL, upgrade.getDataString());
	}
}

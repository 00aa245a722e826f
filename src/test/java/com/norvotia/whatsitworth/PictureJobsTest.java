/*
 * Drives PictureRatingActivity under Robolectric against the server that Backend reaches. Setup
 * uploads one image as one user and then signs in a second user, who does the viewing. open builds
 * the launch intent from the server's current metadata for that image, runs the activity through
 * setup, and then calls Backend.drain. Only after that drain do the server's answers to the
 * activity show on screen (the description test proves this). The tests then click buttons or
 * answer prompts through Host. They check the outcome in views, toasts, started intents, the app's
 * local database and the server's own values.
 */
package com.norvotia.whatsitworth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvotia.whatsitworth.dao.DBadapter;
import com.norvotia.whatsitworth.dao.URLformatter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** PictureRatingActivity, opened as a list row opens it, on an image that the test uploaded. */
@RunWith(AppTestRunner.class)
public class PictureJobsTest {

	/**
	 * The uploader owns file; viewer is the user signed in while the activity runs, so every
	 * comment left here must carry viewer's name, not the uploader's.
	 */
	private String uploader;
	private String file;
	private String viewer;

	@Before
	public void uploadAnImageAndSignInAnother() {
		uploader = Backend.newUserName();
		file = Backend.upload(uploader, Backend.signIn(uploader), "Jewellery", "ring", "an old ring");
		// This runs between the two sign-ins, so the local account info that the uploader's
		// sign-in left behind does not carry over to the viewer.
		new DBadapter(RuntimeEnvironment.getApplication()).open().deleteAccountInfo();
		viewer = Backend.newUserName();
		Backend.signIn(viewer);
	}

	/** The server's value of the image's metadata. */
	private String server(String child) {
		// This reads the uploader's image list and takes the first value of child. Setup uploads
		// exactly one image, so index 0 always belongs to file.
		return Backend.value(URLformatter.getImagesByUser(uploader), ListOfImages.IMG_PARENT, child).get(0);
	}

	private PictureRatingActivity open() {
		// The extras hold the server's values at this moment. A second open after an estimate
		// therefore carries the new rating and counts, not the ones from the first opening.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureRatingActivity.class)
				.putExtra("IMG_IFILE", file).putExtra("IMG_RATING", server("rating"))
				.putExtra("IMG_VIEWCOUNT", server("viewCount"))
				.putExtra("IMG_RATINGCOUNT", server("ratingcount")).putExtra("IMG_USERNAME", uploader);
		// setup takes the activity through create, start and resume, so whatever it does on
		// showing has already run when this returns.
		PictureRatingActivity picture = Robolectric.buildActivity(PictureRatingActivity.class, intent)
				.setup().get();
		// The drain comes before the activity is handed back, so start-up requests have been
		// answered when callers assert. Examples are the view count and the image download.
		Backend.drain();
		return picture;
	}

	private static String text(PictureRatingActivity picture, int id) {
		return ((TextView) picture.findViewById(id)).getText().toString();
	}

	@Test
	public void openingShowsTheImageItsCountsAndUserAndCountsTheView() {
		PictureRatingActivity picture = open();

		// The image view must hold a decoded bitmap. That proves the image file itself was
		// fetched, not just its metadata.
		assertTrue(((ImageView) picture.findViewById(R.id.imageView1)).getDrawable() instanceof BitmapDrawable);
		assertEquals("User: " + uploader, text(picture, R.id.textViewUserName));
		// Both counts come from extras read before this opening, so they show 0. The server's view
		// count, checked next, has meanwhile become 1, because opening counts one view.
		assertEquals("0", text(picture, R.id.textViewImageViewCount));
		assertEquals("0", text(picture, R.id.textViewRatingCount));
		assertEquals("1", server("viewCount"));
	}

	@Test
	public void anEstimateFromZeroToTenMillionIsPostedStoredAndShownOnReopening() {
		PictureRatingActivity picture = open();
		// Each of these must be refused. They are, in order, empty, not a number, not whole, below
		// 0, and one above the 10000000 limit.
		for (String refused : new String[] { "", "a lot", "12.5", "-1", "10000001" }) {
			Host.answer(picture, R.id.buttonSetValue, refused);
			// The refused input is the assertion message, so a failure names the value that got
			// through.
			assertEquals(refused, "0", server("ratingcount"));
			// After a refused answer the button stays visible, so the user can try again.
			assertEquals(refused, View.VISIBLE, picture.findViewById(R.id.buttonSetValue).getVisibility());
		}

		// 10000000 is the top of the allowed range, so it must be accepted.
		Host.answer(picture, R.id.buttonSetValue, "10000000");
		assertEquals("Youve Estimated This At 10000000", ShadowToast.getTextOfLatestToast());
		// Once an estimate is accepted, the button is hidden, which stops a second estimate from
		// the same screen.
		assertEquals(View.GONE, picture.findViewById(R.id.buttonSetValue).getVisibility());
		assertEquals("10000000", server("rating"));
		// With one estimate, the server's rating equals it and the estimate count is 1.
		assertEquals("1", server("ratingcount"));
		// The estimate is also kept in the app's local database, keyed by file, with the value in
		// column 0.
		Cursor rated = new DBadapter(picture).open().checkIfRated(file);
		assertTrue(rated.moveToFirst());
		assertEquals("10000000", rated.getString(0));

		// A fresh activity for the same file must recognise the earlier estimate, show it as My
		// Rating and keep the button hidden.
		PictureRatingActivity again = open();
		assertEquals("My Rating: 10000000", text(again, R.id.textViewMyRating));
		assertEquals(View.GONE, again.findViewById(R.id.buttonSetValue).getVisibility());
	}

	@Test
	public void anEstimateIsStillPostedAfterTheProfileScreenOpenedFromThePictureHasClosed() {
		PictureRatingActivity picture = open();
		picture.findViewById(R.id.ButtonViewAProfile).performClick();
		// The profile screen is run all the way to destroy before the picture screen posts. This
		// proves the estimate does not depend on that screen still being alive.
		Robolectric.buildActivity(ViewAProfileAct.class, shadowOf(picture).getNextStartedActivity())
				.setup().pause().stop().destroy();

		Host.answer(picture, R.id.buttonSetValue, "70");
		assertEquals("70", server("rating"));
	}

	@Test
	public void anImageIsFlaggedOnceEvenAfterReopening() {
		PictureRatingActivity picture = open();
		picture.findViewById(R.id.report_user).performClick();
		assertEquals("Flagged", ShadowToast.getTextOfLatestToast());
		// A second click on the same screen must be refused.
		picture.findViewById(R.id.report_user).performClick();
		assertEquals("You have Already Flagged This", ShadowToast.getTextOfLatestToast());
		// A newly opened screen must also refuse, so the flag is remembered beyond one activity
		// instance.
		open().findViewById(R.id.report_user).performClick();
		assertEquals("You have Already Flagged This", ShadowToast.getTextOfLatestToast());

		Backend.drain();
		// This check sends a flag request itself, and the count in the answer includes it. So 2
		// means the screens sent exactly one flag across three clicks and two openings.
		assertEquals("flags: 2", Backend.message(URLformatter.flagImage("whatsitworth", file)));
	}

	@Test
	public void commentsLeftOnTheImageAreListedNewestFirstWithTheirAuthor() {
		PictureRatingActivity picture = open();
		// The comments are left in this order. The list is expected to show the second one first.
		Host.answer(picture, R.id.ButtonLeaveImageComment, "nice ring");
		Host.answer(picture, R.id.ButtonLeaveImageComment, "what year?");
		picture.findViewById(R.id.ButtonViewImageComment).performClick();
		Intent comments = shadowOf(picture).getNextStartedActivity();
		ListView list = (ListView) Robolectric.buildActivity(ListOfComments.class, comments).setup().get()
				.findViewById(R.id.listComments);

		assertEquals(2, list.getCount());
		// Both rows must name viewer as author; the expected texts are in reverse order of entry.
		for (int i = 0; i < 2; i++) {
			// A null convertView makes the adapter build each row afresh, so row i shows item i
			// without any scrolling.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(viewer, ((TextView) row.findViewById(R.id.commentUserName)).getText().toString());
			assertEquals(Arrays.asList("what year?", "nice ring").get(i),
					((TextView) row.findViewById(R.id.commentComment)).getText().toString());
		}
	}

	@Test
	public void theDescriptionIsTheOneSavedWithTheUpload() {
		PictureRatingActivity picture = open();
		picture.findViewById(R.id.buttonDescription).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The same text view is held across the drain. The check before the drain and the check
		// after it therefore look at one view, which the late server answer fills in.
		TextView description = (TextView) dialog.findViewById(R.id.textViewDescription);
		assertEquals("the dialog does not wait for the server", "", description.getText().toString());
		Backend.drain();
		// This is the description given to Backend.upload in setup.
		assertEquals("an old ring", description.getText().toString());
	}

	@Test
	public void seeProfileOpensTheUploadersProfileAndUpgradeThePaidVersionsPage() {
		PictureRatingActivity picture = open();
		picture.findViewById(R.id.ButtonViewAProfile).performClick();
		Intent profile = shadowOf(picture).getNextStartedActivity();
		assertEquals(ViewAProfileAct.class.getName(), profile.getComponent().getClassName());
		assertEquals(uploader, profile.getStringExtra("userName"));

		// Upgrade leaves the app: it starts a VIEW intent for UPGRADE_URL, not another activity of
		// the app.
		picture.findViewById(R.id.buttonUpgrade).performClick();
		Intent upgrade = shadowOf(picture).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
		assertEquals(PictureRatingActivity.UPGRADE_URL, upgrade.getDataString());
	}
}

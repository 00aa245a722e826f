/*
 * Exercises the user's own image editor after signing in through Backend. Choosing a category
 * loads the user's image in it, picking supplies a picture from a test content provider, rotation
 * turns the bitmap, and Submit and Delete change what the server and S3 hold. Each test signs in a
 * fresh user first, since the editor reads the stored account. open drains after create and again
 * after the category choice because both load through tasks.
 */
package com.norvotia.whatsitworth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.services.s3.model.S3Object;
import com.norvotia.whatsitworth.dao.URLformatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** AddDeleteImages, from MY ACCOUNT, signed in, against the backend stand-in with its S3. */
@RunWith(AppTestRunner.class)
public class MyImagesJobsTest {

	/** The device's gallery as the test supplies it: one 64x48 JPEG. */
	public static class Gallery extends ContentProvider {
		/**
		 * Its authority is the one the provider is registered under in pick, so the returned uri
		 * resolves to this provider.
		 */
		static final Uri PICTURE = Uri.parse("content://whatsitworth.test.gallery/pictures/1");

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query answers with one row whose DATA column is a file path, as the media
			// store would, whatever the uri or projection.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picture().getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			try {
				// Opens the freshly written file read-only, for callers that read the uri's
				// content rather than its path.
				return ParcelFileDescriptor.open(picture(), ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (java.io.FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		private File picture() {
			// The JPEG is rewritten into the cache directory on each call, so query and openFile
			// both see the same 64 by 48 picture.
			File file = new File(getContext().getCacheDir(), "picture.jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// JPEG at quality 90 keeps the 64 by 48 size that the tests assert after decoding.
				Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			return file;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The provider is read-only: insert, delete and update change nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Set by signIn, which every test calls first.
	 */
	private String user;
	private String session;

	private AddDeleteImages open(String category) {
		AddDeleteImages images = Robolectric.buildActivity(AddDeleteImages.class).setup().get();
		// The first drain lets the editor finish loading after create; the second lets the chosen
		// category's image and rating arrive.
		Backend.drain();
		Host.choose(images, R.id.spinnerineditor, category);
		Backend.drain();
		return images;
	}

	private static Bitmap shown(Activity images) {
		// The casts assume the view holds a bitmap drawable.
		return ((BitmapDrawable) ((ImageView) images.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
	}

	/** Picks the gallery's picture, as the gallery would answer the pick intent. */
	private static void pick(AddDeleteImages images) {
		images.findViewById(R.id.ButtonFromGallery).performClick();
		// The pick must go out as ACTION_PICK on the external images uri. The provider is
		// registered only then, and the result is handed back as the gallery would, with the
		// picture's uri as its data.
		Intent pick = shadowOf(images).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		Robolectric.setupContentProvider(Gallery.class, Gallery.PICTURE.getAuthority());
		shadowOf(images).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.PICTURE));
	}

	private void signIn() {
		user = Backend.newUserName();
		session = Backend.signIn(user);
	}

	@Test
	public void choosingACategoryShowsTheLastOfTheUsersImagesInItWithItsRating() {
		signIn();
		String first = Backend.upload(user, session, "Clothes", "hat", "a hat");
		Backend.upload(user, session, "Clothes", "coat", "a coat");
		Backend.upload(user, session, "Art", "oil", "a painting");
		String rater = Backend.newUserName();
		Backend.createAccount(rater, rater + "@example.com");
		// Only the first image is rated, so the rating shown proves which image was loaded.
		HttpPostAsync.makeHttpPost(URLformatter.rateImage(rater, Backend.login(rater), "whatsitworth", first, "75"));

		AddDeleteImages images = open("Clothes");
		// The hat, uploaded first, is expected rather than the newer coat, because it is the last
		// entry of a newest-first list; the Art upload is left out by category.
		assertEquals(first, images.fileNameForGet);
		assertEquals("75", ((TextView) images.findViewById(R.id.scoretextpicpage)).getText().toString());
		assertTrue(((ImageView) images.findViewById(R.id.imageView1)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void thePickedImageShowsAndRotateTurnsItAQuarterEachPress() {
		signIn();
		AddDeleteImages images = open("Other");
		pick(images);
		assertEquals(64, shown(images).getWidth());
		assertEquals(48, shown(images).getHeight());

		ImageView view = (ImageView) images.findViewById(R.id.imageView1);
		// The view's sides, not the bitmap's, are the reference, and they must differ for a turn
		// to show.
		int width = view.getWidth();
		int height = view.getHeight();
		assertTrue(width != height);
		// Each press swaps the sides: with a 320 by 240 view the presses give 240 by 320, then 320
		// by 240, and so on, so four presses return to the first orientation.
		int[][] turns = { { height, width }, { width, height }, { height, width }, { width, height } };
		for (int[] turn : turns) {
			images.findViewById(R.id.ButtonRotate).performClick();
			assertEquals(turn[0], shown(images).getWidth());
			assertEquals(turn[1], shown(images).getHeight());
		}
	}

	@Test
	public void submitUploadsTheShownImageAndSavesItWithItsTagAndDescription() throws Exception {
		signIn();
		AddDeleteImages images = open("Furniture");
		pick(images);
		((EditText) images.findViewById(R.id.editTextAddDelete)).setText("a walnut desk");
		images.findViewById(R.id.ButtonSubmit).performClick();
		// The toast appears at the click, before the upload's tasks have run; the server is read
		// only after drain.
		assertEquals("Image Submitted", ShadowToast.getTextOfLatestToast());
		Backend.drain();

		String file = Backend.images(URLformatter.getImagesByUserAndCategory(user, "Furniture")).get(0);
		// Submit tags the upload with the literal tag "tag", so a tag-and-category query finds it.
		assertEquals(file, Backend.images(URLformatter.getImagesByTagAndCategory("tag", "Furniture", 10, 0)).get(0));
		assertEquals("a walnut desk", Backend.value(URLformatter.getImageDescription("whatsitworth", file),
				"imageDescriptionResponse", "description").get(0));
		// Reads the stored object back through the app's own S3 client, closing both the object
		// and its stream. The decoded 64 by 48 size shows it is the picked picture.
		try (S3Object object = TransferManagerSingleton.getTransferManager().getAmazonS3Client()
				.getObject("whatsitworth", file); InputStream content = object.getObjectContent()) {
			Bitmap stored = BitmapFactory.decodeStream(content);
			assertEquals(64, stored.getWidth());
			assertEquals(48, stored.getHeight());
		}
	}

	@Test
	public void deleteRemovesTheShownImageFromTheServer() {
		signIn();
		String file = Backend.upload(user, session, "Cars", "red", "a car");
		AddDeleteImages images = open("Cars");
		assertEquals(file, images.fileNameForGet);

		images.findViewById(R.id.deletebutton).performClick();
		assertEquals("Image Deleted.", ShadowToast.getTextOfLatestToast());
		Backend.drain();
		// Only absence from the user's list is checked, not whether the S3 object is gone.
		assertFalse(Backend.images(URLformatter.getImagesByUser(user)).contains(file));
	}
}

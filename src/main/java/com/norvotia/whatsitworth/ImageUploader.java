/*
 * upload does its work on the calling thread up to the point where the task starts: it reads the
 * bitmap from the view, compresses it to JPEG bytes and builds the save URL, so the task carries
 * only plain data. The task uploads those bytes through TransferManagerSingleton's transfer
 * manager and waits for the transfer to end. Only then does it post the save URL, so an upload
 * that threw never gets its server record written.
 */
package com.norvotia.whatsitworth;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.norvotia.whatsitworth.dao.URLformatter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * Uploads the image an ImageView shows to S3 as a JPEG under a new file name, then saves it on the
 * server with its category, tag and description. Both run off the main thread.
 */
public class ImageUploader {

	public void upload(String bucket, String userName, String category, String tag,
			String sessionid, ImageView imageView, String description) {
		// The view's drawable must be a BitmapDrawable; any other drawable makes this cast throw
		// before anything starts.
		Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Quality 90 on the 0–100 JPEG scale.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The key is the user name, a hyphen, a random UUID and ".jpg", e.g. "user1-<36-character
		// uuid>.jpg". The random part keeps repeated uploads by one user from overwriting each
		// other.
		String file = userName + "-" + UUID.randomUUID() + ".jpg";
		// The save URL names the same bucket and key as the upload, so the server record points at
		// this object.
		String saveImage = URLformatter.getSaveImage(userName, category, bucket, file, tag,
				sessionid, description);
		new UploadTask(bucket, file, jpeg.toByteArray(), saveImage).execute();
	}

	private static class UploadTask extends AsyncTask<Void, Void, Void> {
		private final String bucket;
		private final String file;
		private final byte[] jpeg;
		private final String saveImage;

		UploadTask(String bucket, String file, byte[] jpeg, String saveImage) {
			this.bucket = bucket;
			this.file = file;
			this.jpeg = jpeg;
			this.saveImage = saveImage;
		}

		@Override
		protected Void doInBackground(Void... unused) {
			ObjectMetadata metadata = new ObjectMetadata();
			// The object is sent with the full byte count of the JPEG and an image/jpeg content
			// type.
			metadata.setContentLength(jpeg.length);
			metadata.setContentType("image/jpeg");
			try {
				// waitForCompletion blocks this background thread until the transfer ends and
				// throws if it failed, so the post below runs only after a finished upload.
				TransferManagerSingleton.getTransferManager()
						.upload(bucket, file, new ByteArrayInputStream(jpeg), metadata)
						.waitForCompletion();
				HttpPostAsync.makeHttpPost(saveImage);
			} catch (AmazonClientException | InterruptedException e) {
				Log.e("ImageUploader", "Error while uploading " + bucket + "/" + file, e);
			}
			return null;
		}
	}
}

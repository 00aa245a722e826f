/*
 * Starts a background task per call that fetches one S3 object through the client of
 * TransferManagerSingleton's transfer manager and decodes it to a Bitmap. doInBackground returns
 * that bitmap, or null on a caught error. onPostExecute runs on the main thread and is the only
 * place the view is changed.
 */
package com.norvotia.whatsitworth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.model.S3Object;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image kept on S3 in an ImageView. The download runs off the main thread; a failure is
 * logged and leaves the view as it was.
 */
public class ImageDownloader {

	/**
	 * Returns at once. Each call starts its own task, so two calls on one view both run and
	 * whichever finishes last sets the view.
	 */
	public void download(String bucket, String file, ImageView imageView) {
		new DownloadTask(bucket, file, imageView).execute();
	}

	private static class DownloadTask extends AsyncTask<Void, Void, Bitmap> {
		private final String bucket;
		private final String file;
		private final ImageView imageView;

		DownloadTask(String bucket, String file, ImageView imageView) {
			this.bucket = bucket;
			this.file = file;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... unused) {
			// try-with-resources closes the stream and then the S3 object, in reverse order,
			// whether decoding succeeds or throws.
			try (S3Object object = TransferManagerSingleton.getTransferManager()
					.getAmazonS3Client().getObject(bucket, file);
					InputStream content = object.getObjectContent()) {
				// decodeStream returns null for data it can't decode, and that null is handled
				// below like a caught failure.
				return BitmapFactory.decodeStream(content);
			} catch (AmazonClientException | IllegalArgumentException | IOException e) {
				Log.e("ImageDownloader", "Error while downloading " + bucket + "/" + file, e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null here covers both a caught exception and undecodable data, so the view keeps
			// its previous image.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}

/*
 * Sends HTTP POST requests on a background thread and parses a 200 response's XML body with
 * GenericResponseHandler. post starts an HttpPostTask, which calls makeHttpPost and records that
 * it ran.
 */
package com.norvotia.whatsitworth;

import android.os.AsyncTask;
import android.util.Log;

import com.norvotia.whatsitworth.sax.GenericResponseHandler;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpPostAsync {
	/**
	 * Replaced by each post call, so getTask returns the most recent task.
	 */
	HttpPostTask task;
	private static SAXParserFactory factory = SAXParserFactory.newInstance();
	

	public HttpPostTask getTask() {
		return task;
	}

	public void post(String url) {
		task = new HttpPostTask();
		task.execute(url);
	}

	/**
	 * Static, so it uses no instance state; a new client per call.
	 */
	static String makeHttpPost(String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(url);

		try {
			HttpResponse response = client.execute(postRequest);

			/* Checking response */
			int statusCode = response.getStatusLine().getStatusCode();
			// A non-200 status is only logged; the body is not read.
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("HttpPostTask",
						"Error " + statusCode
								+ " while posting information to:  " + url);
			} else {
				/* Read */
				
				  HttpEntity entity = response.getEntity();
				  
					// A 200 response may have no entity; then no parsing happens.
					if (entity != null) // may be null
					{
						SAXParser saxParser = factory.newSAXParser();
					    GenericResponseHandler handler = new GenericResponseHandler();
						saxParser.parse(entity.getContent(), 
								handler);
						com.norvotia.whatsitworth.dto.Status status = handler.getStatus();
						status.getCode();
					}
			}
		} catch (Exception e) {
			// Aborts the request on any exception, then logs it.
			postRequest.abort();
			Log.w("HttpPostTask", "Error while posting to " + url, e);
		} finally {
			// Closes the connection, whether or not the answer was read.
			client.getConnectionManager().shutdown();
		}
		// Returned on every path, errors included.
		return "true";
	}

	class HttpPostTask extends AsyncTask<String, Void, String> {
		private String url;
		/**
		 * Volatile so isFinished sees the write made on the background thread.
		 */
		private volatile boolean didFinish = false;

		public HttpPostTask() {
		}

		public boolean isFinished() {
			return didFinish;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = makeHttpPost(params[0]);
			// makeHttpPost always returns "true", so didFinish marks that the post ran, not that
			// it succeeded.
			if ("true".equals(result)) {
				didFinish = true;
			}
			return result;
		}
	}
}

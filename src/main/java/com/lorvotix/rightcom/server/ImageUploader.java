/*
 * Uploads one product image file to the server as a multipart POST on a background thread,
 * reporting progress and outcome to listeners. The constructor snapshots the item's id, product
 * id, count and path; startUpload then builds the URL, sends the file through connectToServer, and
 * parseJSON extracts the id the server assigns. Byte counts from CoutingOutputStream feed back
 * into this object's onProgressChanged, which scales them into 0 to 90 before passing them to the
 * registered progress listeners, and 100 is sent only after a successful reply. The status
 * listener then gets onUploadFinished or onError, and isFinished becomes true afterwards in both
 * cases.
 */
package com.lorvotix.rightcom.server;

import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.interfaces.IUploadProgressListener;
import com.lorvotix.rightcom.utils.PMLog;
import com.lorvotix.rightcom.utils.StringUtils;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader implements IUploadProgressListener {
	
	/**
	 * Copies the item's fields once, so later changes to the item are not seen by this upload. The
	 * item itself is kept only to hand back to the status listener, and statusListener may be
	 * null.
	 */
	public ImageUploader(DatabaseProductTableElement item, IUploadStatusListener statusListener) {
		mItem = item;
		mImageId = item.getId();
		mImageProductId = item.getProductId();
		mCount = item.getCount();
		mImageFilepath = item.getPath();
		mStatusListener = statusListener;
	}
	
	/**
	 * Called on the upload thread by CoutingOutputStream. With the integer cast, a raw 99 becomes
	 * 89 and a raw 100 becomes 90.
	 */
	@Override
	public void onProgressChanged(int progress) {
		// Upload covers 90%; the rest is reported once the server has answered.
		int fakeProgress = (int) (progress * 0.9);
		notifyProgressListeners(fakeProgress);
	}
	
	/** Add upload progress listener. */
	public final synchronized void addUploadProgressListener(IUploadProgressListener progressListener) {
		mProgressListeners.add(progressListener);
	}
	
	/** Remove upload progress listener. */
	public final synchronized void removeProgressListener(IUploadProgressListener progressListener) {
		mProgressListeners.remove(progressListener);
	}
	
	/**
	 * Synchronized on the same lock as add and remove, so another thread cannot change the list
	 * during iteration. Listeners run on the calling thread while that lock is held.
	 */
	private final synchronized void notifyProgressListeners(int progress) {
		for (IUploadProgressListener progressListener: mProgressListeners) {
			progressListener.onProgressChanged(progress);
		}
	}

	/**
	 * Both status notifications are skipped silently when no status listener was given.
	 */
	private final void notifyUploadFinished(int imageId) {
		if (mStatusListener != null)
			mStatusListener.onUploadFinished(imageId, mItem);
	}
	
	private final void notifyUploadFailed() {
		if (mStatusListener != null) 
			mStatusListener.onError(mItem);
	}
	
	/**
	 * Becomes true only after the status listener has been notified, on success or failure. An
	 * upload that was never started stays false.
	 */
	public final boolean isFinished() {
		return isFinished.get();
	}
	
	/**
	 * Both callbacks run on the thread started by startUpload, not on the thread that called it.
	 */
	public static interface IUploadStatusListener {
		public void onUploadFinished(int imageId, DatabaseProductTableElement uploadItem);
		public void onError(DatabaseProductTableElement uploadItem);
	}
	
	/**
	 * Wraps the request body stream to count bytes as they are written and turns the running total
	 * into a percentage of the content length.
	 */
	private final static class CoutingOutputStream extends FilterOutputStream {
		private final IUploadProgressListener mProgressListener;
		private long transferred = 0;
		private final long totalSize;
		private int lastProgress = -1;
		
		CoutingOutputStream(final OutputStream out, final long totalSize, final IUploadProgressListener progressListener) {
			super(out);
			this.totalSize = totalSize;
			mProgressListener = progressListener;
		}

		@Override
		public void write(int oneByte) throws IOException {
			out.write(oneByte);
			transferred++;
			// Float division followed by truncation: 500 of 2000 bytes gives 25, and 1999 of 2000
			// gives 99.
			int progress = (int)(((float)transferred/(float)totalSize)*100);
			notifyListener(progress);
		}

		@Override
		public synchronized void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			transferred += len;
			int progress = (int)(((float)transferred/(float)totalSize)*100);
			notifyListener(progress);
		}

		public synchronized void notifyListener(int progress) {
			// Only changed values get through, so a large file produces at most one callback per
			// percentage point instead of one per write. lastProgress starts at -1 so that the
			// first 0 is still sent.
			if (lastProgress != progress) {
				lastProgress = progress;
				mProgressListener.onProgressChanged(progress);
			}
		}
	}
	
	private final List<IUploadProgressListener> mProgressListeners = new LinkedList<IUploadProgressListener>();
	private final String mImageFilepath;
	private final int mImageId;
	private final int mImageProductId;
	private final int mCount;
	
	private final IUploadStatusListener mStatusListener;
	/**
	 * Atomic because it is set on the upload thread and read from whichever thread polls
	 * isFinished.
	 */
	private final AtomicBoolean isFinished = new AtomicBoolean(false);
	private final DatabaseProductTableElement mItem;
	
	/**
	 * Read once at class load from the rightcom.uploadUrl system property, with a built-in default
	 * as fallback. The product id and count are appended for each upload.
	 */
	private final static String SERVER_URL = System.getProperty("rightcom.uploadUrl", "http://manager.photoprint.example/api/orderItem/itemId/");
	
	public void startUpload() {
		// Each call starts a new thread, so calling startUpload twice sends the file twice.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String url;
				try {
					// For product id 7 and count 3, the URL ends in 7/count/3.
					url = SERVER_URL + 
							mImageProductId + "/count/" + mCount;
					
					String response = connectToServer(url, mImageFilepath);
					// Any failure along the way, including a null or non-JSON response, lands in
					// the catch below and becomes onError.
					JSONObject json = new JSONObject(response);
					int imageId = parseJSON(json);
					
					notifyProgressListeners(100);
					notifyUploadFinished(imageId);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUploadFailed();
				}
				// Set after notification on both paths, so a poller that sees true knows the
				// outcome has already been delivered.
				isFinished.set(true);
			}
		});
		t.start();
	}
	
	/**
	 * Success requires both code 200 and message "ok". Anything else is logged and rethrown as a
	 * JSONException carrying the server's message, which startUpload turns into onError. A missing
	 * key also throws from the getters.
	 */
	private static int parseJSON (JSONObject json) throws JSONException {
		int code = json.getInt("code");
		String message = json.getString("message");
		int imageId = 0;
		if (code == 200 && message.equals("ok")) {
			JSONObject data = json.getJSONObject("data");
			imageId = data.getInt("orderItemId");
		} else {
			PMLog.i(message);
			throw new JSONException(message);
		}
		
		return imageId;
	}
	
	/**
	 * Returns the response body as a string, or null if the server sent no entity or a
	 * ClientProtocolException or IOException occurred. Those exceptions are printed rather than
	 * propagated, so the caller sees only the null.
	 */
	private final String connectToServer(String url, String filepath) {
		String result = null;
		try {
			// A new client is created for each upload, so nothing is shared between uploads.
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			PMLog.i("connectToServer method "
					+ "image id = " + mImageId);
			File file = new File(filepath);
			
			// writeTo is overridden so every byte of the multipart body passes through
			// CoutingOutputStream, with this uploader as its listener. getContentLength supplies
			// the total for the percentage.
			MultipartEntity entity = new MultipartEntity() {
				
				@Override
				public synchronized void writeTo(OutputStream outstream)
						throws IOException {
					super.writeTo(new CoutingOutputStream(outstream, getContentLength(),
							ImageUploader.this));
				}
			};
			// The file is sent as the single part named image.
			entity.addPart("image", new FileBody(file));
			httppost.setEntity(entity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resultEntity = response.getEntity();
			if (resultEntity != null) {
				InputStream stream = resultEntity.getContent();
				result = StringUtils.convertStreamToString(stream);
				stream.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}

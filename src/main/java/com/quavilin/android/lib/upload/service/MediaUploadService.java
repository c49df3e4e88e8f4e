/*
 * Runs queued uploads one intent at a time on the IntentService worker thread. onHandleIntent
 * copies the intent's extras into fields, then performUpload posts the file as a signed multipart
 * request, stores the returned media id on the queued Upload record and, once all media for that
 * record is in, sends the blocking add request. Each stage is reported through broadcasts limited
 * to this app and carrying the upload info key. The fields are shared with the package-local
 * receivers and the progress listener. Cancel and stop arrive on another thread and shut down the
 * current httpClient to abort a transfer, while the listener reads contentLength and headerLength
 * to compute progress.
 */
package com.quavilin.android.lib.upload.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.QuavilinRequests;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.upload.model.AudioUpload;
import com.quavilin.android.lib.upload.model.ImageUpload;
import com.quavilin.android.lib.upload.model.ProgressListener;
import com.quavilin.android.lib.upload.model.ProgressMultipartEntity;
import com.quavilin.android.lib.upload.model.TextUpload;
import com.quavilin.android.lib.upload.model.Upload;
import com.quavilin.android.lib.upload.model.UploadQueue;
import com.quavilin.android.lib.upload.model.UploadStatus;
import com.quavilin.android.lib.upload.model.VideoUpload;
import com.quavilin.android.lib.utils.JsonUtils;
import com.quavilin.android.models.Quavilin;

import java.io.File;
import java.util.Map;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class MediaUploadService extends IntentService {
	
	/**
	 * Path of the current file, matched by cancelUpload and deleted afterwards when
	 * deleteFileOnFinish is set.
	 */
	String fileName;
	private int mediaType;
	/**
	 * Key of the Upload record in UploadQueue; it is -1 when the intent lacks the extra.
	 */
	private long uploadInfoKey;
	private boolean deleteFileOnFinish;
	/**
	 * When set, the media is uploaded and reported, but the add request is skipped.
	 */
	private boolean startForMediaId;
	
	/**
	 * Set just before the post runs: the whole multipart body size and its part beyond the file
	 * bytes, both read by UploadProgressListener.
	 */
	long contentLength;
	long headerLength;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver cancelReceiver = new CancelUploadReceiver(this);
	private BroadcastReceiver stopReceiver = new StopServiceReceiver(this);
	private ProgressListener progressListener = new UploadProgressListener(this);
	
	/**
	 * Record being processed, read by the receivers and the listener; it is never cleared here, so
	 * it keeps the last record after performUpload returns.
	 */
	Upload uploadRecord;
	/**
	 * Bytes counted for the current file and reset for each intent; cancelUpload subtracts them
	 * from the record so a cancelled file leaves no progress behind.
	 */
	long bytesSent = 0;
	/**
	 * True once all media for the record is uploaded, which lets the add request run; reset for
	 * each intent.
	 */
	boolean mediaReady = false;
	/**
	 * Set by StopServiceReceiver; any later queued intent then stops the service instead of
	 * uploading.
	 */
	boolean stopRequested = false;
	/**
	 * Volatile because the receivers read it and shut it down while the worker thread uses it;
	 * cancelUpload and the finally block copy it to a local before checking it.
	 */
	volatile DefaultHttpClient httpClient;
	
	public MediaUploadService() {
		super("MediaUploadIntentService");
	}

	/**
	 * Limiting the intent to this package keeps these broadcasts inside the app.
	 */
	private void sendAppBroadcast(Intent intent) {
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Reports a failed completion with code -1 and success false, plus the media type and key so
	 * listeners can match it.
	 */
	private void broadcastUploadComplete() {
		final Intent successIntent = new Intent("com.quavilin.android.intent.ACTION_MEDIA_UPLOAD_COMPLETE");
		successIntent.putExtra("com.quavilin.android.EXTRA_CODE", -1);
		successIntent.putExtra("com.quavilin.android.EXTRA_SUCCESS", false);
		successIntent.putExtra("com.quavilin.android.EXRA_MEDIA_TYPE", mediaType);
		successIntent.putExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", uploadInfoKey);
		sendAppBroadcast(successIntent);
	}
	
	/**
	 * file is null for text uploads. The media post runs only for non-text types whose media id is
	 * not yet known, so an image file that already has an id goes straight to the add step.
	 */
	private void performUpload(File file) {

		sendAppBroadcast(new Intent("com.quavilin.android.ACTION_INITIATE_CREATE_QUAVILIN"));
		
		// A new client for each upload, shut down in finally; cancel and stop abort the request by
		// shutting down its connection manager.
		httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(AppConfig.getApiUrl("/pheeds/upload"));
		
		// ProgressMultipartEntity reports bytes to progressListener as the body streams out.
		MultipartEntity mpe = new ProgressMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, progressListener);
	    String mediaId = null;
		UploadQueue queue = UploadQueue.getInstance();
		
		try {
			
			// When the key matches no record, a failed completion is broadcast and nothing is
			// posted.
			uploadRecord = queue.findById(uploadInfoKey);
			if (uploadRecord == null) {
				broadcastUploadComplete();
				return;
			}
			queue.setCurrent(uploadRecord);
			
			// Media ids of uploaded image files are stored under their file names, so a non-null
			// id here skips the post below.
			if (uploadRecord instanceof ImageUpload) {
				mediaId = (String) ((ImageUpload)uploadRecord).getFiles().get(fileName);
			}
			
			if (uploadRecord.getType() == Quavilin.QUAVILIN_TYPE_TEXT) {
				try { 
					Thread.sleep(900);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Stays true when no post is needed, so text uploads and already uploaded images reach
			// the add step.
			boolean success = true;
			
			if (mediaType != Quavilin.QUAVILIN_TYPE_TEXT && mediaId == null) {
					
				uploadRecord.setMediaStatus(UploadStatus.MediaUploadInProgress);
				OAuthConsumer consumer = new CommonsHttpOAuthConsumer(
						AppConfig.apiConsumerKey, AppConfig.apiConsumerSecret);
				
				if (AppConfig.getInstance().getAccessToken() != null) {
					consumer.setTokenWithSecret(AppConfig.getInstance().getAccessToken(), 
							AppConfig.getInstance().getAccessSecret());
				}
		
				// Signs the post with the consumer key and, when one is stored, the user's access
				// token; the token and key are also sent as form fields.
				consumer.sign(post);
				
				if (consumer != null) {
					if (consumer.getToken() != null)
						mpe.addPart("oauth_token", new StringBody(consumer.getToken()));
					mpe.addPart("consumer_key", new StringBody(AppConfig.apiConsumerKey));
				}
				
				mpe.addPart("Filedata", new FileBody(file));
				post.setEntity(mpe);
				
				// Measured before the post runs. For example, a 1,000,000-byte file in a
				// 1,000,400-byte body gives headerLength 400.
				contentLength = mpe.getContentLength();
				headerLength = contentLength - file.length();
				
				try { 
					Thread.sleep(700);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				// The JSON reply must hold a boolean success; if it is missing, unboxing it throws
				// and the catch below handles it.
				Map<String, Object> resultMap = JsonUtils.parseJsonStream(httpClient.execute(post).getEntity().getContent());
			    success = (Boolean) resultMap.get("success");
			    
			    // media_id may come as a string or an integer; when the string cast fails, the
			    // integer is converted instead.
			    try {
			    	mediaId = (String) resultMap.get("media_id");
			    } catch (Exception e) {
			    	// ok, try integer
			    	mediaId = String.valueOf((Integer)resultMap.get("media_id"));
			    }
			    
			    // A failure sends the server's ecode as the broadcast code; a success sends 0.
			    int code = 0;
			    if (!success) {
			    	Integer ecode = (Integer) resultMap.get("ecode");
			    	code = ecode.intValue();
			    }
			    
			    uploadRecord.setAborted(!success);
			    
			    final Intent successIntent = new Intent("com.quavilin.android.intent.ACTION_MEDIA_UPLOAD_COMPLETE");
				successIntent.putExtra("com.quavilin.android.EXTRA_CODE", code);
				successIntent.putExtra("com.quavilin.android.EXTRA_SUCCESS", success);
				successIntent.putExtra("com.quavilin.android.EXRA_MEDIA_ID", mediaId);
				successIntent.putExtra("com.quavilin.android.EXTRA_FILE_NAME", fileName);
				successIntent.putExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", uploadInfoKey);
				successIntent.putExtra("com.quavilin.android.EXRA_MEDIA_TYPE", mediaType);
				sendAppBroadcast(successIntent);
			}
			
			// media value sent with the add request; for images it is the list of all uploaded urls
			String quavilinMedia = mediaId;
			// Video and audio records take the media id as their thumbnail. Image records collect
			// one id per file and are ready only once every file is in, and then send their urls
			// instead of one id.
			if (uploadRecord instanceof VideoUpload) {
				((VideoUpload)uploadRecord).setThumbnail(mediaId);
				mediaReady = true;
			} else if (uploadRecord instanceof AudioUpload) {
				((AudioUpload)uploadRecord).setThumbnail(mediaId);
				mediaReady = true;
			} else if (uploadRecord instanceof ImageUpload) {
				ImageUpload upload = (ImageUpload)uploadRecord;
				upload.addFile(fileName, mediaId);
				mediaReady = upload.isAllUploaded();
				quavilinMedia = upload.getUrls();
			} else if (uploadRecord instanceof TextUpload) {
				mediaReady = true;
			}
			
			// The add request runs only after a successful upload and when the caller did not ask
			// for the media id alone.
			if (success && !startForMediaId) {
				ApiResponse resp = null;
				QuavilinRequests quavilinReq = new QuavilinRequests(this);
				if (uploadRecord != null && mediaReady) {
					// setDeleted(true) is set before the request starts, so a later intent for the
					// same record skips this block.
					if (uploadRecord.isDeleted() == false) {
						uploadRecord.setDeleted(true);
						uploadRecord.setMediaStatus(UploadStatus.PerformingQuavilinAddRequest);
						
						final Intent startIntent = new Intent("com.quavilin.android.ACTION_PERFORMING_QUAVILIN_ADD_REQUEST");
						startIntent.putExtra("com.quavilin.android.EXTRA_SUCCESS", success);
						startIntent.putExtra("com.quavilin.android.EXRA_MEDIA_ID", mediaId);
						startIntent.putExtra("com.quavilin.android.EXTRA_FILE_NAME", fileName);
						startIntent.putExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", uploadInfoKey);
						startIntent.putExtra("com.quavilin.android.EXRA_MEDIA_TYPE", mediaType);
						sendAppBroadcast(startIntent);
						
						if (uploadRecord.getType() == Quavilin.QUAVILIN_TYPE_TEXT) {
							try { 
								Thread.sleep(700);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						final Intent startUploadIntent = new Intent("com.quavilin.android.ACTION_QUAVILIN_UPLOAD_START");
						startUploadIntent.putExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", uploadInfoKey);
						sendAppBroadcast(startUploadIntent);
					
						// Blocks the worker thread until the server answers; the ready flag is
						// sent as 1 or 0, and loop can be true only for videos.
						resp = quavilinReq.addQuavilinBlocking(mediaType, uploadRecord.isReady() ? 1 : 0, quavilinMedia, uploadRecord.getBody(), 
								uploadRecord instanceof VideoUpload && ((VideoUpload)uploadRecord).isLoop());
						
						final Intent resultIntent = new Intent("com.quavilin.android.ACTION_QUAVILIN_ADDED_SUCCSESSFULLY");
						resultIntent.putExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", uploadInfoKey);
						resultIntent.putExtra("com.quavilin.android.EXRA_MEDIA_TYPE", mediaType);
						
						// A null response counts as failure; on success the quavilin_id is parsed
						// from its string form and stored on the record.
						if (resp != null) {
							if (resp.isSuccess()) {
								String value = resp.get("quavilin_id").toString();
								long quavilinId = Long.valueOf(value);
								uploadRecord.setQuavilinId(quavilinId);
								
								resultIntent.putExtra("com.quavilin.android.EXTRA_QUAVILIN_ID", quavilinId);
								uploadRecord.setMediaStatus(UploadStatus.Finished);
							} else {
								uploadRecord.setMediaStatus(UploadStatus.Failed);
							}
							uploadRecord.setAborted(!resp.isSuccess());
							resultIntent.putExtra("com.quavilin.android.EXTRA_SUCCESS", resp.isSuccess());
						} else {
							uploadRecord.setMediaStatus(UploadStatus.Failed);
							resultIntent.putExtra("com.quavilin.android.EXTRA_SUCCESS", false);
						}
						
						sendAppBroadcast(resultIntent);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as the I/O failure when cancel or stop shuts the connection
			// down, marks the record aborted and reports a failed completion.
			if (uploadRecord != null) {
				uploadRecord.setAborted(true);
			}
			broadcastUploadComplete();
		} finally {
			// The field is copied to a local so a receiver clearing it cannot cause a null
			// dereference, then cleared so cancelUpload sees no active transfer.
			DefaultHttpClient client = httpClient;
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
			httpClient = null;
			// The file is deleted whether the upload succeeded or failed.
			if (deleteFileOnFinish) {
				File f = new File(fileName);
				if (f.exists()) {
					f.delete();
				}
			}
		}
	}
	
	/**
	 * Called by UploadProgressListener with a whole percentage.
	 */
	protected void broadcastProgress(int progress) {
		final Intent progressIntent = new Intent("com.quavilin.android.intent.ACTION_UPLOAD_PROGRESS_CHANGED");
		progressIntent.putExtra("com.quavilin.android.EXRA_PROGRESS", progress);
		progressIntent.putExtra("com.quavilin.android.EXTRA_FILE_NAME", fileName);
		progressIntent.putExtra("com.quavilin.android.EXRA_MEDIA_TYPE", mediaType);
		progressIntent.putExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", uploadInfoKey);
		sendAppBroadcast(progressIntent);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Broadcast receivers run on the main thread, so cancel and stop can act while
		// onHandleIntent is blocked in the post.
		registerReceiver(cancelReceiver, new IntentFilter("com.quavilin.android.ACTION_CANCEL_UPLOAD"));
		registerReceiver(stopReceiver, new IntentFilter("com.quavilin.android.ACTION_STOP_SERVICE"));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(cancelReceiver);
		unregisterReceiver(stopReceiver);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cancel requests are handled here, as soon as they arrive, because the worker thread is
		// busy with the upload they target.
		if (intent != null && intent.getBooleanExtra("com.quavilin.android.EXTRA_CANCEL_UPLOAD", false)) {
			cancelUpload(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Stops the upload in progress when the intent names its file, through a cancel intent or
	 * the cancel broadcast.
	 */
	void cancelUpload(Intent intent) {
		// Only a running transfer for the same file, compared ignoring case, is cancelled. Its
		// counted bytes are removed from the record before the shutdown makes the pending execute
		// fail.
		DefaultHttpClient client = httpClient;
		if (client != null && uploadRecord != null && intent.getStringExtra("com.quavilin.android.EXTRA_FILE_NAME").equalsIgnoreCase(fileName)) {
			uploadRecord.addBytes(-bytesSent);
			client.getConnectionManager().shutdown();
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		// After a stop request, each remaining queued intent just stops the service.
		if (stopRequested) {
			stopSelf();
			return;
		}
		
		if (intent.getBooleanExtra("com.quavilin.android.EXTRA_CANCEL_UPLOAD", false)) {
			// cancel requests are handled in onStartCommand as soon as they arrive
			return;
		}
		
		mediaReady = false;
		bytesSent = 0;
		fileName = intent.getStringExtra("com.quavilin.android.EXTRA_FILE_NAME");
		deleteFileOnFinish = intent.getBooleanExtra("com.quavilin.android.EXTRA_DELETE_ON_FINISH", false);
		// Defaults to text, which needs no file.
		mediaType = intent.getIntExtra("com.quavilin.android.EXRA_MEDIA_TYPE", Quavilin.QUAVILIN_TYPE_TEXT);
		uploadInfoKey = intent.getLongExtra("com.quavilin.android.EXTRA_UPLOAD_INFO_KEY", -1);
		startForMediaId = intent.getBooleanExtra("com.quavilin.android.EXTRA_START_FOR_MEDIA_ID", false);
				
		UploadQueue queue = UploadQueue.getInstance();
		
		// A file name listed in the queue's media ids is removed from that list and not uploaded.
		if (queue.getMediaIds().contains(fileName)) {
			queue.getMediaIds().remove(fileName);
		} else if (fileName == null && mediaType != Quavilin.QUAVILIN_TYPE_TEXT) {
			Log.e(MediaUploadService.class.getSimpleName(), "did not receive EXTRA_FILE_NAME extra");
		} else {
			File file = null;
			if (fileName != null) {
				file = new File(fileName);
			}
			// Text uploads pass a null file; other types need the file to exist.
			if (mediaType != Quavilin.QUAVILIN_TYPE_TEXT && !file.exists()) {
				if (AppConfig.debugLogging) {
					Log.e(MediaUploadService.class.getSimpleName(), "the file " + fileName + " is not exists!");
				}
			} else {
				performUpload(file);
			}
		}
	}
}

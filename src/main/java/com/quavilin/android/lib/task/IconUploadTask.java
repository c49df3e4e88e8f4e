/*
 * Uploads an image of the given type as a multipart POST on an AsyncTask background thread and
 * reports the outcome as an ACTION_UPLOAD_COMPLETE broadcast. The first bitmap passed to execute
 * is JPEG-compressed and sent; without one, the file at filePath is sent instead. With a session
 * id the request goes to join/icon carrying session_id and signature, otherwise to account/icon
 * signed with OAuth. A shared UploadState flag is raised for the request code before the upload
 * and lowered afterwards only if no other task has claimed the tracker since.
 */
package com.quavilin.android.lib.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.upload.model.UploadState;
import com.quavilin.android.lib.utils.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class IconUploadTask extends AsyncTask<Bitmap, Void, Integer> {

    /**
     * Sent as the "t" part; "icon" in any case selects the paused and mediaId tracker fields, any
     * other value the cancelled and quavilinId fields.
     */
    private String type;
    /**
     * Sent as the "s" part, and only when sessionId is set.
     */
    private String signature;
    private String sessionId;
    private Context context;
    private String filePath;
    /**
     * Echoed back in every broadcast and stored in the tracker to identify this upload.
     */
    private long requestCode;
    /**
     * Singleton shared with other uploads; only the task whose requestCode is still stored there
     * clears the flag.
     */
    private UploadState uploadTracker;

    public IconUploadTask(Context context, String type, String sessionId, String signature, String filePath, long requestCode) {
        this.type = type;
        this.sessionId = sessionId;
        this.signature = signature;
        this.context = context;
        this.filePath = filePath;
        this.requestCode = requestCode;
        uploadTracker = UploadState.getInstance();
    }

    /**
     * Sent when any exception escapes the upload: code -1, success false and an empty URL, so
     * receivers still get a result for this request code.
     */
    private void broadcastFailure() {
        Intent i = new Intent("com.quavilin.android.intent.ACTION_UPLOAD_COMPLETE");
        i.putExtra("com.quavilin.android.EXTRA_CODE", -1);
        i.putExtra("com.quavilin.android.EXTRA_SUCCESS", false);
        i.putExtra("com.quavilin.android.EXTRA_TYPE", type);
        i.putExtra("com.quavilin.android.EXTRA_URL", "");
        i.putExtra("com.quavilin.android.EXTRA_REQUEST_CODE", requestCode);

        context.sendBroadcast(i);
    }

    protected Integer uploadIcon(Bitmap... bitmaps) {
        // Icon uploads mark the shared tracker paused under the media id; other types mark it
        // cancelled under the quavilin id.
        if (type.equalsIgnoreCase("icon")) {
            uploadTracker.setPaused(true);
            uploadTracker.setMediaId(requestCode);
        }
        else {
            uploadTracker.setCancelled(true);
            uploadTracker.setQuavilinId(requestCode);
        }
        Bitmap bitmap = null;

        // execute() with no bitmap leaves bitmap null and switches to the filePath upload.
        if (bitmaps != null && bitmaps.length != 0) {
            bitmap = bitmaps[0];
        }

        String url;
        boolean success;
        int code;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost;
        // The session id decides both the endpoint here and, below, whether the request is
        // OAuth-signed or carries session_id and signature.
        if (sessionId != null) {
            httpPost = new HttpPost(AppConfig.getApiUrl("join/icon"));
        }
        else {
            httpPost = new HttpPost(AppConfig.getApiUrl("account/icon"));
        }

        MultipartEntity requestEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        try {
            //sign request
            OAuthConsumer consumer = null;

            if (sessionId != null) {
                requestEntity.addPart("session_id", new StringBody(sessionId));
            } else {
                // Without an access token the request is signed with the consumer credentials
                // only, and no oauth_token part is added below.
                consumer = new CommonsHttpOAuthConsumer(AppConfig.apiConsumerKey, AppConfig.apiConsumerSecret);

                if (AppConfig.getInstance().getAccessToken() != null)
                    consumer.setTokenWithSecret(AppConfig.getInstance().getAccessToken(), AppConfig.getInstance().getAccessSecret());

                // Signing happens before the entity is attached, so the multipart parts are not
                // covered by the signature.
                consumer.sign(httpPost);
            }

            requestEntity.addPart("t", new StringBody(type));

            //add consumer info
            if (consumer != null) {
                if (consumer.getToken() != null)
                    requestEntity.addPart("oauth_token", new StringBody(consumer.getToken()));
                requestEntity.addPart("consumer_key", new StringBody(AppConfig.apiConsumerKey));
            }

            if (sessionId != null) {
                requestEntity.addPart("s", new StringBody(signature));
            }

            if (bitmap != null) {
                //the user provided bitmap -- use that
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // A compression failure sends an empty Filedata string part instead of
                    // aborting the upload.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
                    byte[] bbArr = bos.toByteArray();

                    ByteArrayBody bab = new ByteArrayBody(bbArr, "profilePicture.jpg");
                    requestEntity.addPart("Filedata", bab);
                } catch (Exception e) {
                    requestEntity.addPart("Filedata", new StringBody(""));
                }
            } else {
                // A null filePath makes new File throw, which ends in the failure broadcast.
                FileBody fileBody = new FileBody(new File(filePath));
                requestEntity.addPart("Filedata", fileBody);
            }

            httpPost.setEntity(requestEntity);

            HttpResponse response = httpClient.execute(httpPost);

            HttpEntity entity = response.getEntity();
            // The response must be JSON with a Boolean success and a String url; a missing
            // success, or on failure a missing Integer ecode, throws and is reported through
            // broadcastFailure instead.
            Map map = JsonUtils.parseJsonStream(entity.getContent());
            success = (Boolean) map.get("success");
            url = (String) map.get("url");

            if (!success)
                code = ((Integer) map.get("ecode")).intValue();
            else
                code = 0;

            Intent i = new Intent("com.quavilin.android.intent.ACTION_UPLOAD_COMPLETE");
            i.putExtra("com.quavilin.android.EXTRA_CODE", code);
            i.putExtra("com.quavilin.android.EXTRA_SUCCESS", success);
            i.putExtra("com.quavilin.android.EXTRA_TYPE", type);
            i.putExtra("com.quavilin.android.EXTRA_URL", url);
            i.putExtra("com.quavilin.android.EXTRA_REQUEST_CODE", requestCode);

            context.sendBroadcast(i);
        }
        catch (Exception e) {
            broadcastFailure();
        }
        finally {
            // Runs after success or failure. The flag is cleared only if the tracker still holds
            // this requestCode: if task A sets mediaId 5 and task B then sets 6, when A ends
            // mediaId is 6, so paused stays true until B ends.
            httpClient.getConnectionManager().shutdown();
            if (type.equalsIgnoreCase("icon")) {
                if (uploadTracker.getMediaId() == requestCode) {
                    uploadTracker.setPaused(false);
                }
            }
            else {
                if (uploadTracker.getQuavilinId() == requestCode) {
                    uploadTracker.setCancelled(false);
                }
            }
        }
        // The Integer result is always null; callers learn the outcome only from the broadcast.
        return null;
    }
    @Override
    protected Integer doInBackground(Bitmap... bitmap) {
        return uploadIcon(bitmap);
    }
}

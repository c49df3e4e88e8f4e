/*
 * Fetches a video's metadata from Vimeo's JSON API on a background thread and hands the medium
 * thumbnail URL to a ThumbnailCallback on the UI thread. execute takes the video id as its first
 * argument, which is put in place of the placeholder in urlTemplate. Any failure inside the
 * request or parsing yields the string "error" instead of a URL.
 */
package com.quavilin.android.lib.task;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class VimeoThumbnailTask extends AsyncTask<String, Void, String> {

    /**
     * videoId is a literal placeholder, and String.replace substitutes every occurrence of that
     * text in the template.
     */
    private final String urlTemplate = "http://vimeo.com/api/v2/video/videoId.json";
    private ThumbnailCallback callback;

    public VimeoThumbnailTask(ThumbnailCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Reads the whole stream line by line, ending each line with a newline, and closes it; a read
     * error is logged and the text gathered so far is returned.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            Log.e("RemoteRequestService.convertStreamToString():", e.getMessage());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("RemoteRequestService.convertStreamToString():", e.getMessage());
            }
        }
        return sb.toString();
    }
    protected String loadThumbnail(String... values)
    {
        String imageUrl = "error";
        // execute() with no arguments throws ArrayIndexOutOfBoundsException here, outside the try.
        String videoId = values[0];
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(urlTemplate.replace("videoId", videoId));
        try {
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();
            String holding = readStream(inputStream);
            inputStream.close();
            if (holding != null) {
                // The body is parsed as a JSON array whose first object must hold
                // thumbnail_medium; an empty array or a missing field throws and leaves "error".
                JSONArray array = new JSONArray(holding.trim());
                imageUrl = array.getJSONObject(0).getString("thumbnail_medium");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageUrl;
    }
    /**
     * The callback is optional; with none set the result is dropped.
     */
    protected void deliver(String result)
    {
        super.onPostExecute(result);
        if (callback != null)
            callback.onThumbnailLoaded(result);
    }
    @Override
    protected String doInBackground(String... strings) {
        return loadThumbnail(strings);
    }
    @Override
    protected void onPostExecute(String result) {
       deliver(result);
    }
}

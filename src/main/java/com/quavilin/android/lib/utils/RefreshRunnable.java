/*
 * Inserts one recorded video into the device's videos on a background thread: doInBackground reads
 * the path and context kept by the constructor, fills a row of values and passes it, with the
 * video collection URI and the path, to MediaUtils.insertIntoCollection.
 */
package com.quavilin.android.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

/**
 * Adds a recorded video to the device's video collection, off the calling thread (see
 * AudioInsertTask for audio).
 */
final class RefreshRunnable extends AsyncTask<Void, Void, Void> {

    final String path;
    final Context context;

    RefreshRunnable(String filePath, Context appContext) {
        this.path = filePath;
        context = appContext;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, path);
        // Every video row gets the same fixed album name, and its title is the insert time in
        // milliseconds; the display name holds the whole path.
        values.put(MediaStore.Video.Media.ALBUM, "Quavilin Videos");
        values.put(MediaStore.Video.Media.TITLE, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        MediaUtils.insertIntoCollection(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, path);
        return null;
    }
}

/*
 * Inserts one photo into the device's images on a background thread: doInBackground reads the path
 * and context kept by the constructor, fills a row of values and passes it, with the images
 * collection URI and the path, to MediaUtils.insertIntoCollection.
 */
package com.quavilin.android.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

/**
 * Adds a photo to the device's image collection, off the calling thread (see AudioInsertTask for
 * audio).
 */
final class MyKeepersClickListener extends AsyncTask<Void, Void, Void> {

    final String path;
    final Context context;

    MyKeepersClickListener(String mediaPath, Context appContext) {
        this.path = mediaPath;
        context = appContext;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, path);
        // The title is the insert time in milliseconds, while the display name holds the whole
        // path.
        values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        MediaUtils.insertIntoCollection(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, path);
        return null;
    }
}

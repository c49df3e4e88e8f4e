package com.quavilin.android.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

final class AudioInsertTask extends AsyncTask<Void, Void, Void> {

    final String path;
    final Context context;

    AudioInsertTask(String filePath, Context appContext) {
        this.path = filePath;
        context = appContext;
    }

    /**
     * Runs in doInBackground. The title is the current time in milliseconds and the display name
     * is the full path. The MIME type is always audio/3gpp, whatever the file holds.
     */
    protected Void insertIntoMediaStore(Void... params) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, path);
        values.put(MediaStore.Audio.Media.ALBUM, "Quavilin Audio");
        values.put(MediaStore.Audio.Media.TITLE, System.currentTimeMillis());
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/3gpp");
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        MediaUtils.insertIntoCollection(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, path);
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return insertIntoMediaStore(params);
    }
}

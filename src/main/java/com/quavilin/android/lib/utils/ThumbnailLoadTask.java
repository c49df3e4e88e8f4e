/*
 * Shows a video's thumbnail in an ImageView without blocking the UI thread. The background step
 * looks up the path in the image loader's memory cache. On a miss, it creates a MINI_KIND
 * thumbnail and caches it under the path. The result stays in the bitmap field until onPostExecute
 * sets it on the view on the UI thread. A null path or a failed thumbnail leaves the view
 * unchanged.
 */
package com.quavilin.android.lib.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

final class ThumbnailLoadTask extends AsyncTask<Void, Void, Void> {

    final String url;
    final ImageView imageView;
    private Bitmap bitmap = null;

    ThumbnailLoadTask(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    protected Void loadThumbnail(Void... params)
    {
        if(url != null)
        {
            com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            bitmap = (Bitmap) loader.getMemoryCache().get(this.url);

            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(
                        this.url, MediaStore.Video.Thumbnails.MINI_KIND);

                if (bitmap != null)
                    loader.getMemoryCache().put(this.url, bitmap);
            }
        }

         return null;
    }

    protected void showThumbnail(Void result)
    {
        super.onPostExecute(result);

        if(bitmap != null)
            imageView.setImageBitmap(bitmap);
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return loadThumbnail(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        showThumbnail(result);
    }

}

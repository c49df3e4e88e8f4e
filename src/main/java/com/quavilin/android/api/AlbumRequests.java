/*
 * Starts a GET for the album images of one id and returns the running ApiRequest. The id is
 * appended without encoding, so it must already be URL-safe.
 */
package com.quavilin.android.api;

import android.content.Context;

import com.quavilin.android.lib.AppConfig;

public class AlbumRequests extends ApiBase {
	@SuppressWarnings("unused")
    private static final String logTag = AlbumRequests.class.getName();
	
	int imageCount = 48;

	public AlbumRequests(Context context) {
		super(context);
	}
	
    public ApiRequest getAlbumImages(String quavilinId, RequestListener listener) {
        ApiRequest request = new ApiRequest(context, "GET",
                AppConfig.getApiUrl("medias/album_images") + "?quavilin_id=" + quavilinId);
        request.start(listener);
        return request;        
    }
}

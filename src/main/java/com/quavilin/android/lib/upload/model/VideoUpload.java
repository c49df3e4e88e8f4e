/*
 * Video variant of a media upload with an optional loop flag. buildParams turns the upload into a
 * quavilin map, which UploadReceiver.completeUpload stores in ObjectStore for the timeline.
 */
package com.quavilin.android.lib.upload.model;

import android.net.Uri;

import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.models.Quavilin;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VideoUpload extends MediaUpload implements Serializable {
    private boolean loop = false;

    public VideoUpload(String path) {
        super(path, Quavilin.QUAVILIN_TYPE_VIDEO);
    }

    /**
     * Builds a quavilin map for local display. Both url and media_url point at the local file path,
     * and created_at is the time of this call, not the start time.
     */
    public Map<String, Object> buildParams(long quavilinId) {
        Map<String, Object> paramsQuavilin_ = new HashMap<String, Object>();
        paramsQuavilin_.put("id", quavilinId);
        paramsQuavilin_.put("type", Quavilin.QUAVILIN_TYPE_VIDEO);
        paramsQuavilin_.put("copyright", isReady());
        paramsQuavilin_.put("body", getBody());

        // The owner fields are read from AppConfig at call time, not when the upload was created.
        paramsQuavilin_.put("owner", AppConfig.getInstance().getUserId());
        paramsQuavilin_.put("nickname", AppConfig.getInstance().getFullName());
        paramsQuavilin_.put("owner_url", AppConfig.getInstance().getProfileUrl());
        paramsQuavilin_.put("owner_icon", UiUtils.buildImageUrl(Uri.parse(AppConfig.getInstance().getIconImageUrl()), AppConfig.getInstance().getUserId(), true, "64x64", false));
        paramsQuavilin_.put("owner_plan", AppConfig.getInstance().getPlan());

        paramsQuavilin_.put("url", path);
        paramsQuavilin_.put("media_url", path);

        // local stuff
        paramsQuavilin_.put("created_at", System.currentTimeMillis());

        // The loop key is present only when looping is on, and then as the string 1 rather than a
        // boolean.
        if (loop) {
            paramsQuavilin_.put("loop", "1");
        }

        return paramsQuavilin_;
    }

    public void setLoop(boolean shouldLoop) {
        loop = shouldLoop;
    }

    public boolean isLoop() {
        return loop;
    }
}

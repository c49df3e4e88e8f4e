/*
 * Holds embed fields read from a JSONObject, each with a default when its key is absent.
 */
package com.quavilin.android.models;

import org.json.JSONObject;

public class EmbedObject {

    private boolean frame;
    private int height;
    private String html;
    private String tag;

    public EmbedObject(JSONObject data) {
        // With null data, html and tag stay null rather than empty, and height stays 0.
        if(data != null) {
            this.frame = data.optBoolean("frame", false);
            this.height = data.optInt("height", 0);
            this.html = data.optString("html", "");
            this.tag = data.optString("tag", "");
        }
    }

    public String getHtml() {
        return html;
    }

    public int getHeight() {
        return height;
    }

    public String getTag() {
        return tag;
    }

}

/*
 * Text variant of a media upload, sized from the file at the given path.
 */
package com.quavilin.android.lib.upload.model;

import com.quavilin.android.models.Quavilin;

import java.io.Serializable;

public class TextUpload extends MediaUpload implements Serializable {
    public TextUpload(String path) {
        super(path, Quavilin.QUAVILIN_TYPE_TEXT);
    }
}

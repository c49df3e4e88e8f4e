/*
 * Tracks a multi-file image upload as a map from each local file path to its media id, with
 * helpers that sum the file sizes, check completion and join the ids. A path mapped to null counts
 * as not yet uploaded. Calling addFile again with the same path replaces that path's id.
 */
package com.quavilin.android.lib.upload.model;

import com.quavilin.android.models.Quavilin;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ImageUpload extends Upload implements Serializable {
    private HashMap<String, String> files = new HashMap<String, String>();

    public ImageUpload() {
        super(Quavilin.QUAVILIN_TYPE_IMAGE);
    }

    @Override
    public long getSize() {
        // Sizes are read from disk on every call and never cached; File.length gives 0 for a
        // missing path, so such a path adds nothing.
        long size = 0;

        for (Map.Entry<String, String> entry : files.entrySet()) {
            String key = entry.getKey();
            File file = new File(key);
            size += file.length();
        }

        return size;
    }

    public void addFile(String path, String mediaId) {
        files.put(path, mediaId);
    }

    public void removeFile(String path) {
        files.remove(path);
    }

    public HashMap<String, String> getFiles() {
        return files;
    }

    public boolean isAllUploaded() {
        for (Map.Entry<String, String> entry : files.entrySet()) {
            if (entry.getValue() == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Joins the ids in HashMap iteration order, which is not the order they were added: ids a and
     * b give "a,b" or "b,a". An empty map returns null rather than an empty string.
     */
    public String getUrls() {
        String urls = null;

        for (Map.Entry<String, String> entry : files.entrySet()) {
            if (urls == null) {
                urls = entry.getValue();
            } else {
                urls += ("," + entry.getValue());
            }
        }

        return urls;
    }

    public int getFileCount() {
        int count = 0;

        for (Map.Entry<String, String> entry : files.entrySet()) {
            count++;
        }

        return count;
    }
}

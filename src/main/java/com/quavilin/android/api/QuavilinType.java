/*
 * Lists content filter kinds and maps each one to numeric type codes. getQuavilinType returns
 * Quavilin's type constants, and getMediaType returns 1 to 4 for text, image, video and voice.
 * Unmapped kinds give -1: ALL and NOREMIXES in both methods, and LINK in getMediaType.
 */
package com.quavilin.android.api;

import com.quavilin.android.models.Quavilin;

public enum QuavilinType { 

    ALL("ALL"), TEXT("TEXT"), IMAGE("IMAGE"), VIDEO("VIDEO"), VOICE("VOICE"), 
    LINK("LINK"), NOREMIXES("NOREMIXES");
    
    private final String value;

    /**
     * Each value string equals its constant's name, so toString returns the same text as name().
     */
    QuavilinType(String value) {
        this.value = value;
    }

    public int getQuavilinType() {
        // Comparing against TEXT.toString() and the others works because toString returns the
        // stored value.
        if (value.equals(TEXT.toString()))  return Quavilin.QUAVILIN_TYPE_TEXT;
        if (value.equals(IMAGE.toString())) return Quavilin.QUAVILIN_TYPE_IMAGE;
        if (value.equals(VIDEO.toString())) return Quavilin.QUAVILIN_TYPE_VIDEO;
        if (value.equals(VOICE.toString())) return Quavilin.QUAVILIN_TYPE_AUDIO;
        if (value.equals(LINK.toString()))  return Quavilin.QUAVILIN_TYPE_LINK;
        return -1;
    }
    
    public int getMediaType() {
        if (value.equals(TEXT.toString()))  return 1;
        if (value.equals(IMAGE.toString())) return 2;
        if (value.equals(VIDEO.toString())) return 3;
        if (value.equals(VOICE.toString())) return 4;
        return -1;
    }    

    @Override
    public String toString() {
        return value;
    }    
    
}

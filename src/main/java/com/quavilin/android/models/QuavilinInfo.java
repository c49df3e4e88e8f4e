/*
 * Plain holder for an item's title, timestamp, link, enabled flag and level, filled through
 * setters.
 */
package com.quavilin.android.models;

public class QuavilinInfo {
    private String title;
    private long timestamp;
    private String link;
    /**
     * enabled starts false and timestamp starts at 0 until their setters run.
     */
    private boolean enabled;
    /**
     * Boxed, so getLevel() returns null until setLevel is called, and unboxing it before then
     * throws.
     */
    private Integer level;

    public static final Integer MODE_ONE = 1;
    public static final Integer MODE_TWO = 2;


    public Integer getLevel() {
        return level;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLink() {
        return link;
    }

}

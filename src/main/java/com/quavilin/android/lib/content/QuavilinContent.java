package com.quavilin.android.lib.content;

/**
 * A channel suggested for @-mentions: a pheedback author or a subscribed channel. url is the
 * username inserted as "@url", name the display name and icon the URL of the channel icon.
 */
public class QuavilinContent {
    public long id;
    public String name;
    public String url;
    public String icon;

    public QuavilinContent() {
    }

    /**
     * Two entries are the same channel when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QuavilinContent)) {
            return false;
        }
        return id == ((QuavilinContent) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}

/*
 * Carries five notification counts read from a parsed map or a Parcel, and writes them back to a
 * Parcel in the same fixed order. compareTo only tells matching counts from differing ones.
 */
package com.quavilin.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

public class NotificationCountObject implements Parcelable, Comparable {

    public static final Creator<NotificationCountObject> CREATOR = new NotificationCountCreator();
    private final String countKey = "count",
        contentKey = "content",
        otherKey = "other",
        remixesKey = "remixes",
        subsKey = "subs",
        lovesKey = "loves";
    private int content;
    private int other;
    private int remixes;
    private int subs;
    private int loves;

    public NotificationCountObject(Map objectMap) {

        // Expects the counts nested under "count" as a LinkedHashMap of Integer values. Any other
        // map type throws ClassCastException, and a missing count unboxes null and throws
        // NullPointerException.
        LinkedHashMap countMap = (LinkedHashMap) objectMap.get(countKey);

        this.content = (Integer)countMap.get(contentKey);
        this.other = (Integer)countMap.get(otherKey);
        this.remixes = (Integer)countMap.get(remixesKey);
        this.subs = (Integer)countMap.get(subsKey);
        this.loves = (Integer)countMap.get(lovesKey);
    }

    public NotificationCountObject(Parcel source) {
        // Reads must follow writeToParcel's order: content, other, remixes, subs, loves. Swapping
        // two lines would swap those counts after unparceling.
        this.content = source.readInt();
        this.other = source.readInt();
        this.remixes = source.readInt();
        this.subs = source.readInt();
        this.loves = source.readInt();
    }

    public int getContent() {
        return content;
    }

    public int getOther() {
        return other;
    }

    public int getRemixes() {
        return remixes;
    }

    public int getSubs() {
        return subs;
    }

    public int getLoves() {
        return loves;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(content);
        dest.writeInt(other);
        dest.writeInt(remixes);
        dest.writeInt(subs);
        dest.writeInt(loves);
    }

    @Override
    public int compareTo(Object another) {

        // Passing anything but a NotificationCountObject throws ClassCastException here.
        NotificationCountObject anotherObject = (NotificationCountObject) another;

        // Example: counts that are equal except loves 3 against 4 give 1, and they still give 1
        // with the operands swapped.
        if (   this.getContent() == anotherObject.getContent()
            && this.getRemixes() == anotherObject.getRemixes()
            && this.getLoves() == anotherObject.getLoves()
            && this.getOther() == anotherObject.getOther()
            && this.getSubs() == anotherObject.getSubs()) {
            return 0;
        } else {
            return 1;
        }
    }
}

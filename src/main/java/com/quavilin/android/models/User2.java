/*
 * Builds a user profile from server data: either a string-keyed map that may carry many fields, or
 * a JSON object carrying a smaller subset. The map path parses each value from its string form,
 * with zero, false or null defaults. It then hands any nested subscription map to setSubscription,
 * which rewrites its values as Integer or Long and derives daysLeft and subscriptionActive. A few
 * boolean checks interpret the stored codes.
 */
package com.quavilin.android.models;

import android.net.Uri;

import java.util.Map;

import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.UiUtils;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

public class User2 {
    private boolean ghost;
    private String fullName;
    private long id;
    private int verified;
    private int numOfPheeds;
    private Float monthly;
    private String iconImage;
    private int followers;
    private String bio;
    private String location;
    private String facebook;
    private String twitter;
    private int status;
    private int plan;
    private Map subscription;
    private boolean subscriptionActive;
    private int daysLeft;
    private String url;
    private long createdAt;
    private int permLevel;
    private String bgImage;
    private int activityLevel;
    private int bgLayout;
    private boolean blocked;
    /**
     * Boxed so it can be null: the JSON constructor leaves it null, while the map constructor
     * always sets a number.
     */
    private Integer pendingRequest;
    private int rating;
    private int following;
    /**
     * HTML-unescaped form of fullName, set only when fullName is non-empty and null otherwise.
     */
    private String unescapedName;

    public User2(Map map) {
        pendingRequest = null;
        subscriptionActive = false;
        daysLeft = 0;
        Object o = map.get("rating");
        // Numeric fields are parsed from toString, so 3 or "3" both work, but "3.5" in an int
        // field throws NumberFormatException.
        rating = o == null ? 0 : Integer.parseInt(o.toString());
        o = map.get("twitter");
        twitter = o == null ? null : o.toString();
        o = map.get("full_name");
        fullName = o == null ? null : o.toString();
        o = map.get("id");
        id = o == null ? 0 : Long.parseLong(o.toString());
        o = map.get("verified");
        verified = o == null ? 0 : Integer.parseInt(o.toString());
        o = map.get("num_of_pheeds");
        numOfPheeds = o == null ? 0 : Integer.parseInt(o.toString());
        o = map.get("monthly");
        // The int 0 and the parsed float both become a Float, so a missing monthly gives 0.0, not
        // null.
        monthly = o == null ? 0 : Float.parseFloat(o.toString());
        o = map.get("iconimage");
        iconImage = o == null ? null : o.toString();
        o = map.get("followers");
        followers = o == null ? 0 : Integer.parseInt(o.toString());
        o = map.get("location");
        location = o == null ? null : o.toString();
        o = map.get("status");
        status = o == null ? 0 : Integer.parseInt(o.toString());
        o = map.get("bio");
        bio = o == null ? null : o.toString();
        o = map.get("facebook");
        facebook = o == null ? null : o.toString();
        o = map.get("plan");
        plan = o == null ? 0 : Integer.parseInt(o.toString());
        o = map.get("subscription");
        subscription = o == null ? null : (Map) o;
        o = map.get("url");
        url = o == null ? null : o.toString();
        o = map.get("created_at");
        createdAt = o == null ? 0 : Long.parseLong(o.toString());
        o = map.get("perm_level");
        permLevel = (o == null) ? 0 : Integer.parseInt(o.toString());
        o = map.get("bgimage");
        bgImage = (o == null) ? null : UiUtils.stripSizeTag(Uri.parse(o.toString()));
        o = map.get("activity_level");
        activityLevel = o == null ? 0 : Integer.parseInt(o.toString());
        o = map.get("bg_layout");
        bgLayout = o == null ? 0 : Integer.parseInt(o.toString());
        o = map.get("following");
        following = o == null ? 0 : Integer.parseInt(o.toString());
        o = map.get("blocked");
        // Only a value whose text is exactly 1 counts as true; "true" or 1.0 give false.
        blocked = o == null ? false : o.toString().equals("1");
        o = map.get("pending_request");
        // A missing key yields 0, so after this constructor pendingRequest is never null.
        pendingRequest = (o == null) ? 0 : Integer.parseInt(o.toString());
        o = map.get("ghost");
        ghost = (o == null) ? false : o.toString().equals("1");
        // plan is parsed above, and it must be, because setSubscription reads it to decide
        // subscriptionActive.
        if (subscription != null) {
            setSubscription(subscription);
        }

        if (fullName != null && fullName.length() > 0) {
            this.unescapedName = StringEscapeUtils.unescapeHtml4(fullName);
        }
    }

    public int getFollowing() {
        return following;
    }

    public User2(JSONObject json) {
        // optString returns the empty default when the key is absent, so on this path
        // unescapedName is set only for a non-empty name.
        fullName = json.optString("full_name", "");

        pendingRequest = null;
        subscriptionActive = false;
        daysLeft = 0;

        if (fullName != null && fullName.length() > 0) {
            this.unescapedName = StringEscapeUtils.unescapeHtml4(fullName);
        }

        // Only these fields and full_name are read here. iconImage and url default to empty
        // strings rather than null as on the map path, and every other field keeps its Java
        // default.
        this.id = json.optLong("id", 0);
        this.verified = json.optInt("verified", 0);
        this.monthly = (float) json.optDouble("monthly", 0);
        this.iconImage = json.optString("iconimage", "");
        this.status = json.optInt("status", 0);
        this.plan = json.optInt("plan", 0);
        this.url = json.optString("url", "");

    }

    /**
     * Sets daysLeft only; subscriptionActive is not recomputed.
     */
    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    /**
     * Works on the given map in place: values are replaced by typed versions under the same keys,
     * so the caller's map sees the changes.
     */
    public void setSubscription(Map subscription) {
        this.subscription = subscription;
        subscriptionActive = (this.subscription != null);

        if (this.subscription != null) {
            //convert type to integer
            Object o = this.subscription.get("type");
            if (o != null) {
                // Integer.valueOf on the text accepts both 4 and "4" and stores an Integer, which
                // the cast in isPremiumSubscription relies on.
                int type = Integer.valueOf(o.toString());
                this.subscription.put("type", type);
            }
            //convert hidden to integer
            o = this.subscription.get("hidden");
            if (o != null) {
                int hidden = Integer.valueOf(o.toString());
                this.subscription.put("hidden", hidden);
            }
            //convert user_id to Long
            o = this.subscription.get("user_id");
            if (o != null) {
                long userId = Long.valueOf(o.toString());
                this.subscription.put("user_id", userId);
            }
            //convert created_at to Long
            o = this.subscription.get("created_at");
            if (o != null) {
                long createdAt = Long.valueOf(o.toString());
                this.subscription.put("created_at", createdAt);
            }
            //convert pheeder_id to Long
            o = this.subscription.get("pheeder_id");
            if (o != null) {
                long pheederId = Long.valueOf(o.toString());
                this.subscription.put("pheeder_id", pheederId);
            }
            //convert days_left to integer
            o = this.subscription.get("days_left");
            if (o != null) {
                daysLeft = Integer.valueOf(o.toString());
                this.subscription.put("days_left", daysLeft);
                // With days_left present, an active subscription needs a non-zero plan and a
                // positive count. Plan 2 with days_left 5 gives true; plan 0 with days_left 5, or
                // plan 2 with days_left 0, gives false. Without days_left, a present map stays
                // active and daysLeft keeps its old value.
                subscriptionActive = this.plan != 0 && daysLeft > 0;
            }
        }
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getFullName() {
        return fullName;
    }

    public long getId() {
        return id;
    }

    public int getVerified() {
        return verified;
    }

    public int getNumOfPheeds() {
        return numOfPheeds;
    }

    public Float getMonthly() {
        return monthly;
    }

    public String getIconImage() {
        return iconImage;
    }

    public int getFollowers() {
        return followers;
    }

    public String getBio() {
        return bio;
    }

    public int getPlan() {
        return plan;
    }

    public Map getSubscription() {
        return subscription;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public String getUrl() {
        return url;
    }

    public int getPermLevel() {
        return permLevel;
    }

    public String getBgImage() {
        return bgImage;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public int getRating() {
        return rating;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isPendingRequest() {
        // Handles the null left by the JSON constructor; only the value 1 counts as pending.
        return pendingRequest != null && pendingRequest == 1;
    }

    public boolean hasElevatedPermLevel() {
        // Compares permLevel with exactly 2; any other value, larger ones included, gives false.
        return permLevel == 2;
    }

    public boolean isPremiumSubscription() {
        // Expects type to hold an Integer, as setSubscription stores it. A map without a type key
        // unboxes null and throws.
        return subscription != null && ((Integer) subscription.get("type")) == 4;
    }

    public boolean isSubscriptionActive() {
        return subscriptionActive;
    }

    public boolean isGhost() {
        return ghost;
    }

    public boolean isCurrentUser() {
        // getId() is boxed to a Long for equals, so the result is true only when the configured
        // user id equals that Long.
        return AppConfig.getInstance().getUserId().equals(getId());
    }

    public String getUnescapedName() {
        return unescapedName;
    }
}

/*
 * Models one notification for display, built from a server JSONObject, from Gson text with
 * fromJson, or as a copy of another instance. The JSON constructor parses every numeric field it
 * reads from its string form and reads owner fields only for live-now items;
 * getJSONObjectForNotification produces that same shape. Display text is built lazily: ownerName
 * must first come from setOwnerName or setOwnerNameLinkable, then getSpannableBody or
 * getSpannableBodyWithPrefix composes bodySpanned and caches it for both. compareTo orders by nid
 * with createdAt as the fallback, and toJSON and fromJson both pass through exclusionStrategy.
 */
package com.quavilin.android.models;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;
import com.quavilin.android.R;
import com.quavilin.android.lib.utils.StringUtils2;
import com.quavilin.android.lib.utils.TimeAgoFormatter;
import com.quavilin.android.lib.utils.UiUtils;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class QuavilinNotificationsObject implements Comparable{
    // basic types of events
    public static final int NOTIFICATION_TYPE_NEW_SUBSCRIBER = 100,
            NOTIFICATION_TYPE_PHEEDBACK_ON_QUAVILIN = 101,
            NOTIFICATION_TYPE_REPLY_TO_PHEEDBACK = 102,
            NOTIFICATION_TYPE_NEW_MAILBOX_MESSAGE = 103,
            NOTIFICATION_TYPE_SUBSCRIPTION_EXPIRE = 104,
            NOTIFICATION_TYPE_NEW_MENTION_NOTIFICATION = 105,
            NOTIFICATION_TYPE_CHANNEL_BECAME_PREMIUM = 106,
            NOTIFICATION_TYPE_QUAVILIN_LIKE = 107,
            NOTIFICATION_TYPE_NEW_PHEEDBACK_MENTION = 108,
            NOTIFICATION_TYPE_QUAVILIN_REMIXED = 109,
            NOTIFICATION_TYPE_FRIEND_JOINS_QUAVILIN = 110,
            NOTIFICATION_TYPE_SYSTEM = 111,
            NOTIFICATION_TYPE_NEW_SUBSCRIPTION_REQUEST = 112,
            NOTIFICATION_TYPE_LIVE_NOW = 113;
    public static final int NETWORK_FACEBOOK = 1;
    public static final int SYSTEM_MESSAGE_TYPE_PREMIUM_APPROVED = 1;
    public static final int SYSTEM_MESSAGE_TYPE_PREMIUM_REJECTED = 2;

    /**
     * Keys read by the JSONObject constructor. getJSONObjectForNotification writes the same names
     * as literal strings, so renaming one here needs the matching literal changed too.
     */
    public static final String KEY_CREATED_AT = "created_at";
    public static final String KEY_ACTOR_ID = "actor_id";
    public static final String KEY_QUAVILIN_ID = "quavilin_id";
    public static final String KEY_PHEEDBACK_ID = "pheedback_id";
    public static final String KEY_DAYS = "days";
    public static final String KEY_TYPE = "type";
    public static final String KEY_STATUS = "status";
    public static final String KEY_NID = "nid";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_SYSTEM_MESSAGE_TYPE = "msg_type";
    public static final String KEY_CHANNEL_IDS = "cids";
    public static final String KEY_LIVE_EVENT_ID = "live_event_id";
    public static final String KEY_LIVE_EVENT_TITLE = "live_event_title";
    public static final String KEY_OWNER_NAME = "owner_name";
    public static final String KEY_OWNER_URL = "owner_url";
    public static final String KEY_OWNER_ICON = "owner_icon";
    public static final String KEY_OWNER_BG = "owner_bg";

    public static String defaultImageSize;
    /**
     * One strategy instance serves both directions: fields it skips are left out by toJSON and
     * ignored by fromJson.
     */
    public static ExclusionStrategy exclusionStrategy = new BodyExclusionStrategy();

    private long createdAt;
    private long actorID;
    private long quavilinID;
    private long pheedbackID;
    private int days;
    private int type;
    private int status;
    private int nid;
    private int systemMessageType;
    private String rightImageURL;
    private String previewURL;
    private int network;
    private String actor;
    private String actionBody;
    private String url;
    private String ownerIcon;
    private String ownerBG;
    private Spannable bodySpanned; // The fully-formed string with owner name and body
    private String dateString;
    private String ownerName;
    private String videoID;
    private String liveEventTitle;

    private int quavilinTypeResource;
    private int quavilinType;

    public QuavilinNotificationsObject(JSONObject notification){
        // Each number is read through optString and then parsed, so both 1700 and "1700" give
        // 1700. A missing key falls back to "0", while text such as "abc" or a decimal such as
        // "1.5" makes valueOf throw NumberFormatException, and the object is never built.
        createdAt = Long.valueOf(notification.optString(KEY_CREATED_AT, "0"));
        this.actorID = Long.valueOf(notification.optString(KEY_ACTOR_ID, "0"));
        this.quavilinID = Long.valueOf(notification.optString(KEY_QUAVILIN_ID, "0"));
        this.pheedbackID = Long.valueOf(notification.optString(KEY_PHEEDBACK_ID, "0"));
        this.days = Integer.valueOf(notification.optString(KEY_DAYS, "0"));
        this.type = Integer.valueOf(notification.optString(KEY_TYPE, "0"));
        // status alone defaults to 1 rather than 0 when absent.
        this.status = Integer.valueOf(notification.optString(KEY_STATUS, "" + 1));
        this.nid = Integer.valueOf(notification.optString(KEY_NID, "0"));
        this.network =  Integer.valueOf(notification.optString(KEY_NETWORK, "0"));
        this.systemMessageType =  Integer.valueOf(notification.optString(KEY_SYSTEM_MESSAGE_TYPE, "0"));
        // Only live-now items read the owner fields. owner_name lands in actor, not ownerName, and
        // owner_url lands in url, so for other types all five stay null.
        if(this.type == NOTIFICATION_TYPE_LIVE_NOW){
            this.liveEventTitle = notification.optString(KEY_LIVE_EVENT_TITLE, "");
            this.actor = notification.optString(KEY_OWNER_NAME, "");
            this.url = notification.optString(KEY_OWNER_URL, "");
            this.ownerIcon = notification.optString(KEY_OWNER_ICON, "");
            this.ownerBG = notification.optString(KEY_OWNER_BG, "");

        }
        // dateString is computed once here from createdAt. setCreatedAt does not refresh it, so
        // call setDateString after changing the time.
        setDateString();
    }

    /**
     * Leaves bodySpanned null, so the copy rebuilds its text on first request. previewURL, videoID
     * and quavilinTypeResource are not carried over.
     */
    public QuavilinNotificationsObject(QuavilinNotificationsObject notificationCopy){
        this.createdAt = notificationCopy.getCreatedAt();
        this.actorID = notificationCopy.getActorID();
        this.pheedbackID = notificationCopy.getPheedbackID();
        this.quavilinID = notificationCopy.getQuavilinID();
        this.status = notificationCopy.getStatus();
        this.nid = notificationCopy.getNid();
        this.type = notificationCopy.getType();
        this.days = notificationCopy.getDays();
        this.network = notificationCopy.getNetwork();
        this.systemMessageType = notificationCopy.getSystemMessageType();
        this.quavilinType = notificationCopy.getQuavilinType();
        // ownerName is copied, so a copy made after setOwnerNameLinkable keeps the markup and can
        // build its body at once.
        this.ownerName = notificationCopy.getOwnerName();
        this.url = notificationCopy.getUrl();
        this.actor = notificationCopy.getActor();
        this.actionBody = notificationCopy.getActionBody();
        // The copy takes the source's date text as is rather than recomputing it from createdAt.
        this.dateString = notificationCopy.getDateString();
        this.ownerIcon = notificationCopy.getOwnerIcon();
        this.rightImageURL = notificationCopy.getRightImageURL();
        this.liveEventTitle = notificationCopy.getLiveEventTitle();
        this.ownerBG = notificationCopy.getOwnerBG();
    }

    public static QuavilinNotificationsObject fromJson(String json) {
        // A new Gson is built per call; Gson fills fields directly without running either
        // constructor, so dateString comes only from the JSON.
        return new GsonBuilder().addDeserializationExclusionStrategy(exclusionStrategy).create().fromJson(json, QuavilinNotificationsObject.class);
    }


    /**
     * Builds a payload in the shape the JSONObject constructor reads, always typed as live-now
     * with status 1. Each put is guarded on its own, so one failure still leaves the other keys. A
     * null string argument leaves its key out, and the constructor then reads it as "". Numbers
     * are read back through optString, so a quavilinId of 42 becomes "42" and parses to 42.
     */
    public static JSONObject getJSONObjectForNotification(int nid, long createdAt, long quavilinId,
                                                       long actorId, String ownerName, String ownerUrl, String liveEventTitle,
                                                       String ownerIcon, String ownerBG){
       // Only live-now payloads are produced. days, network, msg_type and pheedback_id are left
       // out, so the constructor reads them as 0.
       JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("quavilin_id", quavilinId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("actor_id", actorId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("owner_name", ownerName);
            } catch (JSONException e) {
               e.printStackTrace();
            }
            try {
                jsonObject.put("owner_url",ownerUrl);
            } catch (JSONException e) {
               e.printStackTrace();
            }
            try {
                jsonObject.put("live_event_title", liveEventTitle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("owner_icon",ownerIcon);
            } catch (JSONException e) {
               e.printStackTrace();
            }
            try {
                jsonObject.put("created_at", createdAt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("nid", nid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("status", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The fixed type makes the JSONObject constructor take its live-now branch, so the
                // owner, title, icon and background keys written here are read back.
                jsonObject.put("type",NOTIFICATION_TYPE_LIVE_NOW);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("owner_bg",ownerBG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return jsonObject;
    }

    @Override
    public int compareTo(Object obj) {
        // A non-notification argument throws ClassCastException here.
        QuavilinNotificationsObject notification = (QuavilinNotificationsObject)obj;
        // compare nids
        int nid = this.getNid();
        int otherNid = notification.getNid();
        // Two nonzero, different nids decide alone: nid 5 against 3 gives 1 whatever the times. If
        // either nid is 0 or they match, createdAt decides: nid 0 at 100 against nid 3 at 200
        // gives -1.
        if(nid == otherNid || nid == 0 || otherNid == 0) {
            // compare timestamps
            long ts = this.getCreatedAt();
            long otherTS = notification.getCreatedAt();
            return (ts > otherTS ? 1 : (ts < otherTS ? -1 : 0));
        } else {
            return nid > otherNid ? 1 : -1;
        }
    }

    public String getActionBody() {
        return actionBody;
    }

    public String getActor() {
        return actor;
    }

    public long getActorID() { return actorID; }

    /**
     * Null until one of the body methods has built it.
     */
    public Spannable getBodySpanned() { return bodySpanned; }

    public long getCreatedAt(){
        return createdAt;
    }

    public String getDateString() {
        return dateString;
    }

    public int getDays() { return days; }

    public String getLiveEventTitle() {
        return liveEventTitle;
    }

    public int getNetwork() {
        return network;
    }

    public int getNid() { return nid; }

    public String getOwnerBG() {
        return ownerBG;
    }

    public String getOwnerIcon() {
        return ownerIcon;
    }

    /**
     * Null after JSON parsing until setOwnerName or setOwnerNameLinkable runs, which keeps both
     * body methods returning empty text.
     */
    public String getOwnerName() { return ownerName; }

    /**
     * Returns the same url field as getUrl; setOwnerUrl writes it.
     */
    public String getOwnerUrl() {
        return this.url;
    }

    public long getQuavilinID() { return quavilinID; }

    public int getQuavilinType() {
        return quavilinType;
    }

    public int getQuavilinTypeResource() {
        return quavilinTypeResource;
    }

    public long getPheedbackID() { return pheedbackID; }

    public String getPreviewURL() {
        return previewURL;
    }

    public String getRightImageURL() {
        return rightImageURL;
    }

    public Spannable getSpannableBody(Context context){
        // Defaults to linked tags and a separating space.
        return getSpannableBody(context, true,true);
    }

    public Spannable getSpannableBody(Context context, boolean linkifyBody, boolean withSeparator){
        // The body is built only on the first call that finds actionBody and ownerName set. The
        // result is cached in bodySpanned, so later calls return it whatever flags or context they
        // pass. Until both fields are set, each call returns a new empty SpannableString and
        // caches nothing.
        if(bodySpanned == null &&
            this.actionBody != null &&
            this.ownerName != null){
                        Spannable ownerNameSpanned =  UiUtils.stripLinkUnderline(new SpannableString(Html.fromHtml(ownerName)));
                        // With linkifyBody, the body is HTML-unescaped, passed through
                        // StringUtils2.linkifyTags, parsed as HTML, stripped of underlines and
                        // restyled with R.style.style_purple_link. System notifications without it
                        // are only unescaped and parsed as HTML. Any other type keeps the raw
                        // text, markup included.
                        if (linkifyBody) {
                            String tempBody = StringUtils2.linkifyTags(StringEscapeUtils.unescapeHtml4(this.actionBody));
                            bodySpanned = UiUtils.stripLinkUnderline((new SpannableString(Html.fromHtml(tempBody))));
                            bodySpanned = UiUtils.replaceLinkSpans(context, bodySpanned, R.style.style_purple_link);
                        }else if(getType() == NOTIFICATION_TYPE_SYSTEM){
                                bodySpanned = UiUtils.stripLinkUnderline((new SpannableString(Html.fromHtml(StringEscapeUtils.unescapeHtml4(this.actionBody)))));
                        }else {
                            bodySpanned = new SpannableString(actionBody);

                    }
        // The space goes in only when withSeparator and linkifyBody are both true. Owner "Ann" and
        // body "liked this" give "Ann liked this" for (true, true) but "Annliked this" for (true,
        // false).
        bodySpanned = SpannableStringBuilder.valueOf(TextUtils.concat(ownerNameSpanned, withSeparator && linkifyBody ? " " : "", bodySpanned));}
        return bodySpanned == null ? new SpannableString("") : bodySpanned;
    }

    public Spannable getSpannableBodyWithPrefix(Context context, String actor, String action){
        // Shares the bodySpanned cache with getSpannableBody, so whichever method builds first
        // fixes the text for both. Here the stored actionBody is ignored; action is required
        // instead, along with ownerName.
        if(bodySpanned == null &&
            action != null &&
            this.ownerName != null){
            Spannable ownerNameSpanned =  UiUtils.stripLinkUnderline(new SpannableString(Html.fromHtml(ownerName)));
            // No space is added between actor and the owner name: actor "From ", owner "Ann" and
            // action "went live" give "From Ann went live".
            bodySpanned = SpannableStringBuilder.valueOf(TextUtils.concat(actor, ownerNameSpanned,
                    " ", action));
        }
        return bodySpanned == null ? new SpannableString("") : bodySpanned;
    }

    public int getStatus() { return status; }

    public int getSystemMessageType() {
        return systemMessageType;
    }

    public int getType() { return type; }

    public String getUrl() { return url; }

    public String getVideoID() { return videoID; }

    public void setActionBody(String actionBody) {
        this.actionBody = actionBody;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setActorID(long actorID) {
        this.actorID = actorID;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDateString() {
        // Stores the relative text for createdAt as of this call; the string does not change later
        // unless this runs again.
        this.dateString = TimeAgoFormatter.getTimeAgo(createdAt);
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setOwnerBG(String ownerBG) {
        this.ownerBG = ownerBG;
    }

    public void setOwnerIcon(String ownerIcon) {
        this.ownerIcon = ownerIcon;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerNameLinkable(){
        // Call this after actor, url, actorID and ownerIcon are set. The resulting markup is later
        // parsed by Html.fromHtml in the body methods, and a body that is already cached keeps the
        // old name.
        this.ownerName = StringUtils2.buildAnchorLink(actor,getActorID(), getOwnerUrl(),actor, ownerIcon);
    }

    public void setOwnerUrl(String url) {
        this.url = url;
    }

    public void setQuavilinID(long quavilinID) {
        this.quavilinID = quavilinID;
    }

    public void setQuavilinType(int quavilinType) {
        this.quavilinType = quavilinType;
    }

    public void setQuavilinTypeResource(int quavilinTypeResource) {
        this.quavilinTypeResource = quavilinTypeResource;
    }

    public void setPreviewURL(String previewURL) {
        this.previewURL = previewURL;
    }

    public void setRightImageURL(String rightImageURL) {
        this.rightImageURL = rightImageURL;
    }

    public void setStatus(int status) { this.status = status; }

    public void setType(int type) { this.type = type; }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String toJSON(){
        // Builds a new Gson per call and skips whatever exclusionStrategy excludes; fromJson reads
        // the result back.
        return new GsonBuilder().addSerializationExclusionStrategy(exclusionStrategy).create().toJson(this);
    }

}

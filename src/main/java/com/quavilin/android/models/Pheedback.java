/*
 * Models a single feedback entry: an owner's identity plus a body and a creation time tied to a
 * post. It is built either from explicit values or from a string-keyed map. Both paths derive an
 * anchor-link HTML form of the owner name, a display string joining that link and the body, and a
 * relative time label. buildSpanned turns the stored HTML into styled Android text once and caches
 * it, and toMap writes the fields back under map keys. The static store exposes the shared seen-id
 * registry.
 */
package com.quavilin.android.models;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.quavilin.android.R;
import com.quavilin.android.lib.content.QuavilinContent;
import com.quavilin.android.lib.utils.StringUtils2;
import com.quavilin.android.lib.utils.TimeAgoFormatter;
import com.quavilin.android.lib.utils.UiUtils;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class Pheedback {
    private long ownerId;
    private String ownerName;
    private String ownerNameHtml;
    private String body;
    private long createdAt;
    private long postId;
    private String ownerIcon;
    private String ownerUrl;
    private long id;
    private int ownerVerified;
    private String relativeTime;

    private String displayText;

    private Spannable cachedSpanned;

    /**
     * A shared singleton, so an id marked seen through any Pheedback is seen by all of them.
     */
    static IdSetRegistry store = IdSetRegistry.getInstance();

    public Pheedback(long ownerId, String ownerNick, String body, long createAt, long postId,
                     String ownerIcon, String ownerUrl, long id, int verified) {
        this.ownerId = ownerId;
        // A null body becomes an empty string; any other body has its tags turned into links
        // before it is stored.
        this.body = body == null ? "" : StringUtils2.linkifyTags(body);
        this.createdAt = createAt;
        this.postId = postId;
        this.ownerIcon = ownerIcon;
        this.ownerUrl = ownerUrl;
        this.id = id;
        this.ownerName = ownerNick == null ? "" : ownerNick;
        // Reads ownerId, ownerUrl and ownerIcon from the fields assigned above, so those
        // assignments must stay before this one. A null nick gives an empty name and empty HTML.
        this.ownerNameHtml = ownerNick == null ? "" : StringUtils2.buildAnchorLink(ownerNick,
                getOwnerId(), getOwnerUrl(), ownerNick, this.ownerIcon);
        this.ownerVerified = verified;
        displayText = getOwnerNameHtml() + " " + getBody();
        relativeTime = TimeAgoFormatter.getTimeAgo(this.createdAt);
    }

    public Pheedback(Map o) {
        // With a null map every field keeps its default, which leaves body, displayText and
        // relativeTime null.
        if (o != null) {
            if (o.get("body") != null) {
                try {
                    URLDecoder.decode((String) o.get("body"));
                } catch (IllegalArgumentException ignored) {
                    // Malformed percent escapes leave the body as given.
                }
            }
            // owner must be a String because it is cast before parsing. id, created_at, post_id
            // and owner_verified accept any value whose toString parses, and a missing one of
            // these keys throws.
            ownerId = Long.parseLong((String) o.get("owner"));
            ownerIcon = (String) o.get("owner_icon");
            ownerUrl = o.get("owner_url") == null ? "" : (String) o.get("owner_url");
            id = Long.parseLong(o.get("id").toString());
            body = o.get("body") == null ? "" : (String) o.get("body");
            ownerName = o.get("owner_name") == null ? "" : (String) o.get("owner_name");
            // As in the other constructor, the anchor link uses ownerId, ownerUrl and ownerIcon,
            // all set above.
            ownerNameHtml = o.get("owner_name") == null ? "" : StringUtils2.buildAnchorLink((String) o.get("owner_name"), getOwnerId(), getOwnerUrl(), (String) o.get("owner_name"), getOwnerIcon());
            createdAt = Long.parseLong(o.get("created_at").toString());
            postId = Long.parseLong(o.get("post_id").toString());
            ownerVerified = Integer.parseInt(o.get("owner_verified").toString());

            displayText = getOwnerNameHtml() + " " + getBody();
            relativeTime = TimeAgoFormatter.getTimeAgo(createdAt);
        }
    }

    public static void markSeen(long id) {
        store.markSeen(id);
    }
    public static boolean isSeen(long id) {
        return store.isSeen(id);
    }

    public Spannable buildSpanned(Context context) {
        // The text is built once. Later calls return the cached text even when given another
        // Context, so the styles come from the first Context.
        if (cachedSpanned == null) {

            String theirName = getOwnerNameHtml();

            // HTML entities are unescaped before tags are linkified, so the text parsed as HTML
            // includes the markup linkifyTags adds.
            String bodyAsHtml = StringUtils2.linkifyTags(StringEscapeUtils.unescapeHtml4(body));

            Spannable theirSpanned = UiUtils.stripLinkUnderline(new SpannableString(Html.fromHtml(bodyAsHtml)));
            Spannable toSpanned = UiUtils.stripLinkUnderline(new SpannableString(Html.fromHtml(theirName)));

            TextAppearanceSpan textSpan = new TextAppearanceSpan(context, R.style.style_pheedback_text);
            TextAppearanceSpan textSpanLink = new TextAppearanceSpan(context, R.style.style_black_link);

            // Each appearance span covers the whole text. The name gets the link style, and the
            // body gets the text style before its link spans are swapped for the purple link
            // style.
            toSpanned.setSpan(textSpanLink, 0, toSpanned.length(), 0);
            theirSpanned.setSpan(textSpan, 0, theirSpanned.length(), 0);
            theirSpanned = UiUtils.replaceLinkSpans(context, theirSpanned, R.style.style_purple_link);

            CharSequence buildSequence = TextUtils.concat(
                    toSpanned, " ",
                    theirSpanned);
            // TextUtils.concat returns a Spanned that need not be Spannable, so it is copied into
            // a SpannableStringBuilder to make the cast below valid.
            buildSequence = SpannableStringBuilder.valueOf(buildSequence);
            cachedSpanned = (Spannable) buildSequence;
        }
        return cachedSpanned;
    }

    public LinkedHashMap toMap() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("body", body);
        // owner_name is written with the anchor HTML, not the plain name, and numeric fields go in
        // as boxed numbers rather than strings.
        map.put("owner_name", ownerNameHtml);
        map.put("created_at", createdAt);
        map.put("post_id", postId);
        map.put("owner", ownerId);
        map.put("owner_icon", ownerIcon);
        map.put("owner_url", ownerUrl);
        map.put("id", id);
        map.put("owner_verified", ownerVerified);
        return map;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public String getBody() {
        return body;
    }

    public String getOwnerNameHtml() {
        return ownerNameHtml;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getOwnerIcon() {
        return ownerIcon;
    }

    public String getOwnerUrl() {
        return ownerUrl;
    }

    public long getId() {
        return id;
    }

    /**
     * Copies the owner's name, url, id and icon into a new QuavilinContent; the name is the plain
     * one, not the HTML form.
     */
    public QuavilinContent toUserObject() {
        QuavilinContent c = new QuavilinContent();
        c.name = ownerName;
        c.url = ownerUrl;
        c.id = ownerId;
        c.icon = ownerIcon;
        return c;
    }


}

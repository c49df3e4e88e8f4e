/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: the shared JSON objects (user/channel, subscription, pheed, list
 * envelopes, pheedback), built from the Store for one viewer. Text is sent HTML-escaped.
 */
package stubserver;

import java.math.BigDecimal;
import java.util.*;

final class Render {
	final Store st;
	final ApiServer server;

	Render(ApiServer server) { this.server = server; this.st = server.store; }

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
	static Map<String, Object> ok(Object... kv) { Map<String, Object> m = obj("success", true); m.putAll(obj(kv)); return m; }

	static String esc(String s) {
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	static String money(double d) { return BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(); }
	static String flag(boolean b) { return b ? "1" : "0"; }

	// ---- image and media URLs

	String iconUrl(Store.User u, String size) { return imageUrl(u, u.icon, size, "icon.png"); }
	String bgUrl(Store.User u, String size) { return imageUrl(u, u.bg, size, "bg.jpg"); }
	private String imageUrl(Store.User u, int mediaId, String size, String def) {
		Store.Media m = st.media.get(mediaId);
		return m == null ? "http://" + server.imageBase + "/default/" + size + "_" + def
				: "http://" + server.imageBase + "/" + u.id + "/" + size + "_" + fileName(m);
	}
	static String fileName(Store.Media m) { return "m" + m.id + "." + m.ext; }
	String mediaUrl(Store.Media m) { return "http://" + server.mediaBase + "/" + fileName(m); }

	// ---- users

	/** A pending request (type 4) is no subscription: only the subscribe reply shows it to the requester. */
	Map<String, Object> subscription(Store.Sub s) {
		if (s == null || s.type == 4) return null;
		Map<String, Object> m = obj("type", s.type, "hidden", 0, "user_id", s.subscriber, "pheeder_id", s.channel, "created_at", s.createdAt);
		Store.User c = st.user(s.channel);
		if (c != null && c.plan != 0) {
			long left = s.endDate - st.now();
			m.put("days_left", left <= 0 ? 0 : (int) ((left + Store.DAY - 1) / Store.DAY));
			m.put("end_date", s.endDate);
		}
		return m;
	}

	/** The full, viewer-relative user/channel object. */
	Map<String, Object> user(Store.User u, Store.User viewer, String iconSize) {
		Map<String, Object> m = obj("id", u.id, "full_name", esc(u.fullName), "url", u.url,
				"iconimage", iconUrl(u, iconSize), "bgimage", bgUrl(u, "312x175"),
				"bio", esc(u.bio), "location", esc(u.location), "facebook", u.facebook, "twitter", u.twitter,
				"verified", u.verified, "num_of_pheeds", st.numOfPheeds(u.id), "followers", st.followers(u.id),
				"following", st.following(u.id), "monthly", u.monthly, "plan", u.plan, "perm_level", u.permLevel,
				"rating", u.rating, "status", u.status, "created_at", u.createdAt, "activity_level", u.activityLevel,
				"bg_layout", u.bgLayout, "ghost", flag(u.ghost));
		if (viewer != null) {
			m.put("blocked", flag(st.blocked(viewer.id, u.id)));
			// the channel asked to subscribe to the viewer's channel
			Store.Sub toViewer = st.sub(u.id, viewer.id);
			m.put("pending_request", toViewer != null && toViewer.type == 4 ? 1 : 0);
			Map<String, Object> s = subscription(st.sub(viewer.id, u.id));
			if (s != null) m.put("subscription", s);
		}
		return m;
	}

	/** {channels:[...], subscriptions:{id: viewer's subscription}}. */
	Map<String, Object> channelList(Collection<Store.User> list, Store.User viewer, String iconSize) {
		List<Object> channels = new ArrayList<>();
		Map<String, Object> subs = new LinkedHashMap<>();
		for (Store.User u : list) {
			channels.add(user(u, viewer, iconSize));
			Map<String, Object> s = viewer == null ? null : subscription(st.sub(viewer.id, u.id));
			if (s != null) subs.put(String.valueOf(u.id), s);
		}
		return ok("channels", channels, "subscriptions", subs);
	}

	Map<String, Object> ldlUser(Store.User u, String iconSize) {
		return obj("id", u.id, "url", u.url, "status", u.status, "iconimage", iconUrl(u, iconSize), "full_name", esc(u.fullName));
	}

	// ---- pheeds

	/** One listed row: a post, shown either as posted or as remixed by a channel. */
	record Row(Store.Pheed p, Store.User remixer, long time) {}

	Map<String, Object> pheed(Store.Pheed p, Store.User viewer, Store.User remixer, String iconSize, String bgSize) {
		Store.User o = st.user(p.owner);
		Map<String, Object> m = obj("id", p.id, "type", p.type, "body", esc(p.body), "created_at", p.createdAt,
				"owner", p.owner, "nickname", esc(o.fullName), "owner_url", o.url, "owner_icon", iconUrl(o, iconSize),
				"owner_bg", bgUrl(o, bgSize), "owner_monthly", money(o.monthly), "owner_plan", o.plan,
				"owner_perm_level", o.permLevel, "owner_verified", flag(o.verified == 1),
				"copyright", flag(p.copyright), "loop", flag(p.loop), "album", flag(p.media.size() > 1), "url", p.url,
				"replies", st.commentsOf(p.id).size(), "likes", p.likes.size(), "dislikes", p.dislikes.size(),
				"remixes", p.remixes.size());
		int v = viewer == null ? 0 : viewer.id;
		// a premium channel's posts are for its subscribers: others get them marked, and the app shows a subscribe card instead
		m.put("sub_only", String.valueOf(o.plan != 0 && v != o.id && !st.subscribed(v, o.id)));
		m.put("is_like", p.likes.containsKey(v)); m.put("is_dislike", p.dislikes.containsKey(v));
		m.put("is_remixed", p.remixes.containsKey(v)); m.put("is_favorite", p.favorites.containsKey(v));
		if (!p.media.isEmpty()) {
			Store.Media first = st.media.get(p.media.get(0));
			if (first != null) {
				m.put("media_id", first.id); m.put("media_url", mediaUrl(first)); m.put("thumb_url", mediaUrl(first));
				m.put("width", first.width); m.put("height", first.height);
			}
			if (p.media.size() > 1) {
				List<String> urls = new ArrayList<>(); StringBuilder ids = new StringBuilder();
				for (int id : p.media.subList(0, Math.min(3, p.media.size()))) {
					Store.Media mm = st.media.get(id);
					if (mm == null) continue;
					urls.add(mediaUrl(mm));
					ids.append(ids.length() > 0 ? "," : "").append(id);
				}
				m.put("album_preview_count", urls.size()); m.put("album_medias", urls);
				if (ids.length() > 0) m.put("previews", ids.toString());
			}
		}
		if (remixer != null) { m.put("ruser_id", remixer.id); m.put("ruser_url", remixer.url); m.put("ruser_name", esc(remixer.fullName)); }
		if (p.type == 6) {
			Store.Media poster = st.media.get(p.posterMedia);
			m.putAll(obj("title", esc(p.title), "start_date", p.startDate, "live_status", p.liveStatus,
					"live_sub_status", p.liveSub.getOrDefault(v, 0), "plan", p.price,
					"poster_url", poster == null ? "" : mediaUrl(poster), "started_at", p.startedAt, "ended_at", p.endedAt,
					"live_discount_price", p.discountPrice, "live_presale_start", p.presaleStart, "live_discount_end", p.discountEnd));
		}
		return m;
	}

	Map<String, Object> pheedback(Store.Comment c, String iconSize) {
		Store.User o = st.user(c.owner);
		// The app runs URLDecoder.decode over the body and drops the entry on a stray '%'; &#37; is unescaped to '%'.
		return obj("id", c.id, "owner", String.valueOf(c.owner), "owner_name", esc(o.fullName), "owner_icon", iconUrl(o, iconSize),
				"owner_url", o.url, "body", esc(c.body).replace("%", "&#37;"), "created_at", c.createdAt, "post_id", c.pheed,
				"owner_verified", o.verified);
	}

	/** pheeds + ldl + pheedbacks (3 latest comments per post). */
	Map<String, Object> pheedList(List<Row> rows, Store.User viewer, String iconSize) {
		List<Object> list = new ArrayList<>();
		Map<String, Object> ldl = new LinkedHashMap<>(), previews = new LinkedHashMap<>();
		for (Row r : rows) {
			list.add(pheed(r.p(), viewer, r.remixer(), iconSize, "312x175"));
			String key = String.valueOf(r.p().id);
			if (!r.p().likes.isEmpty() || !r.p().dislikes.isEmpty())
				ldl.put(key, obj("likes", ldlUsers(r.p().likes.keySet(), iconSize), "dislikes", ldlUsers(r.p().dislikes.keySet(), iconSize)));
			List<Store.Comment> cs = visibleComments(r.p(), viewer);
			if (!cs.isEmpty()) {
				List<Object> pc = new ArrayList<>();
				for (Store.Comment c : cs.subList(Math.max(0, cs.size() - 3), cs.size())) pc.add(pheedback(c, iconSize));
				previews.put(key, pc);
			}
		}
		return ok("pheeds", list, "ldl", ldl, "pheedbacks", previews);
	}
	private List<Object> ldlUsers(Collection<Integer> ids, String iconSize) {
		List<Object> l = new ArrayList<>();
		for (int id : ids) { Store.User u = st.user(id); if (u != null && l.size() < 10) l.add(ldlUser(u, iconSize)); }
		return l;
	}
	List<Store.Comment> visibleComments(Store.Pheed p, Store.User viewer) {
		List<Store.Comment> l = new ArrayList<>();
		for (Store.Comment c : st.commentsOf(p.id)) if (viewer == null || !st.blocked(viewer.id, c.owner)) l.add(c);
		return l;
	}

	static <T> List<T> page(List<T> all, int pg, int size) {
		int from = (pg - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}
}

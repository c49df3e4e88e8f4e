/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: posts ("pheeds"), their reactions, comments ("pheedbacks") and search
 *.
 */
package stubserver;

import static stubserver.ApiServer.Auth.*;
import static stubserver.Render.ok;

import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;

final class PheedApi {
	private final ApiServer s;
	private final Store st;

	PheedApi(ApiServer s) {
		this.s = s; this.st = s.store;
		s.route("GET", "pheeds/timeline", USER, this::timeline);
		s.route("GET", "pheeds/channel", USER, this::channel);
		s.route("GET", "pheeds/info", USER, this::info);
		s.route("GET", "pheeds/favorites", USER, this::favorites);
		s.route("GET", "pheeds/ldl", USER, this::ldl);
		s.route("GET", "pheeds/remix_info", USER, this::remixInfo);
		s.route("POST", "pheeds/add", USER, this::add);
		s.route("POST", "pheeds/upload", USER, r -> ok("media_id", String.valueOf(MiscApi.storeUpload(s, r, r.user.id, null).id)));
		s.route("GET", "pheeds/delete", USER, this::delete);
		s.route("GET", "pheeds/mark", USER, this::mark);
		s.route("POST", "pheeds/remix", USER, this::remix);
		s.route("GET", "pheeds/flag", USER, this::flag);
		s.route("GET", "pheedbacks/list", USER, this::comments);
		s.route("POST", "pheedbacks/add", USER, this::addComment);
		s.route("POST", "pheedbacks/delete", USER, this::deleteComment);
		s.route("GET", "search/channels", USER, this::searchChannels);
		s.route("GET", "search/tags", USER, this::searchTags);
		s.route("GET", "search/pheeds", USER, r -> {
			String tag = r.str("q", "").replaceFirst("^#", "").toLowerCase(Locale.ROOT);
			return listed(r, rows(r.user, p -> Store.tags(p.body).contains(tag), null, true), "84x84");
		});
		s.route("GET", "search/pheeds_by_query", USER, r -> {
			String q = r.str("q", "").trim().toLowerCase(Locale.ROOT);
			if (q.isEmpty()) return ok("pheeds", List.of());
			return pheedsOnly(r, rows(r.user, p -> p.body.toLowerCase(Locale.ROOT).contains(q) || (p.title != null && p.title.toLowerCase(Locale.ROOT).contains(q)), null, true));
		});
		s.route("GET", "featured/pheeds", USER, r -> {
			List<Render.Row> l = rows(r.user, p -> p.featured, null, true);
			if (l.isEmpty()) l = rows(r.user, p -> (p.type == 2 || p.type == 3) && st.user(p.owner).permLevel == 1, null, true);
			return pheedsOnly(r, l);
		});
	}

	Store.Pheed pheed(Req r) {
		Store.Pheed p = st.pheeds.get(r.requiredInt("quavilin_id"));
		if (p == null || !st.canSee(r.user.id, p.owner)) throw new Req.ApiError(204);
		return p;
	}

	/** Type filter of the home, channel and keepers timelines: ALL, TEXT 1, IMAGE 2, VIDEO 3, VOICE 4, LINK 5, NOREMIXES. */
	private static boolean typeMatches(String type, Render.Row row) {
		switch (type) {
			case "TEXT": return row.p().type == 1;
			case "IMAGE": return row.p().type == 2;
			case "VIDEO": return row.p().type == 3;
			case "VOICE": return row.p().type == 4;
			case "LINK": return row.p().type == 5;
			case "NOREMIXES": return row.remixer() == null;
			default: return true;
		}
	}

	/** Visible posts matching the test, newest first; with remix rows of the channels that pass remixedBy (null: none). */
	List<Render.Row> rows(Store.User viewer, Predicate<Store.Pheed> test, Predicate<Store.User> remixedBy, boolean contentFilter) {
		List<Render.Row> l = new ArrayList<>();
		for (Store.Pheed p : st.pheeds.values()) {
			if (!st.canSee(viewer.id, p.owner) || (contentFilter && !st.passesFilter(viewer, p.owner))) continue;
			if (test.test(p)) l.add(new Render.Row(p, null, p.createdAt));
			if (remixedBy != null)
				p.remixes.forEach((uid, time) -> {
					Store.User u = st.user(uid);
					if (u != null && u.status == 1 && remixedBy.test(u) && !st.blocked(viewer.id, uid)) l.add(new Render.Row(p, u, time));
				});
		}
		l.sort((a, b) -> a.time() != b.time() ? Long.compare(b.time(), a.time()) : Integer.compare(b.p().id, a.p().id));
		return l;
	}

	private Object listed(Req r, List<Render.Row> rows, String defIcon) {
		String type = r.str("type", "ALL");
		rows.removeIf(row -> !typeMatches(type, row));
		return s.render.pheedList(Render.page(rows, r.page(), Store.PAGE), r.user, r.size("owner_icon", defIcon));
	}
	private Object pheedsOnly(Req r, List<Render.Row> rows) {
		List<Object> l = new ArrayList<>();
		for (Render.Row row : Render.page(rows, r.page(), Store.PAGE))
			l.add(s.render.pheed(row.p(), r.user, null, r.size("owner_icon", "360x360"), r.size("owner_bg", "360x360")));
		return ok("pheeds", l);
	}

	// own posts, posts and remixes of actively subscribed channels
	private Object timeline(Req r) {
		Store.User v = r.user;
		Predicate<Store.User> followed = u -> u.id == v.id || st.subscribed(v.id, u.id);
		return listed(r, rows(v, p -> followed.test(st.user(p.owner)), followed, false), "48x48");
	}

	// the channel's posts and remixes; nothing from a private channel the viewer may not see
	private Object channel(Req r) {
		int cid = r.requiredInt("channel_id");
		if (st.user(cid) == null) throw new Req.ApiError(ApiServer.NOT_FOUND);
		if (!st.canSee(r.user.id, cid)) return s.render.pheedList(List.of(), r.user, "84x84");
		return listed(r, rows(r.user, p -> p.owner == cid, u -> u.id == cid, false), "84x84");
	}

	private Object info(Req r) {
		Store.Pheed p = pheed(r);
		Map<String, Object> m = s.render.pheedList(List.of(new Render.Row(p, null, p.createdAt)), r.user, r.size("owner_icon", "84x84"));
		m.put("total_pages", 1);
		return m;
	}

	// keepers, most recently kept first
	private Object favorites(Req r) {
		List<Render.Row> l = new ArrayList<>();
		for (Store.Pheed p : st.pheeds.values())
			if (p.favorites.containsKey(r.user.id) && st.canSee(r.user.id, p.owner)) l.add(new Render.Row(p, null, p.favorites.get(r.user.id)));
		l.sort((a, b) -> Long.compare(b.time(), a.time()));
		return listed(r, l, "84x84");
	}

	private Store.Pheed byPids(Req r) {
		Store.Pheed p = st.pheeds.get(r.integer("pids", 0));
		if (p == null || !st.canSee(r.user.id, p.owner)) throw new Req.ApiError(204);
		return p;
	}
	private List<Store.User> users(Collection<Integer> ids, Store.User viewer) {
		List<Store.User> l = new ArrayList<>();
		for (int id : ids) { Store.User u = st.user(id); if (u != null && u.status == 1 && !st.blocked(viewer.id, id)) l.add(0, u); }
		return l;
	}

	// lovers and heartachers, paged, newest first
	private Object ldl(Req r) {
		Store.Pheed p = byPids(r);
		String icon = r.size("owner_icon", "84x84");
		List<Store.User> likes = Render.page(users(p.likes.keySet(), r.user), r.page(), Store.PAGE);
		List<Store.User> dislikes = Render.page(users(p.dislikes.keySet(), r.user), r.page(), Store.PAGE);
		List<Object> lj = new ArrayList<>(), dj = new ArrayList<>();
		Map<String, Object> subs = new LinkedHashMap<>();
		for (Store.User u : likes) lj.add(s.render.user(u, r.user, icon));
		for (Store.User u : dislikes) dj.add(s.render.user(u, r.user, icon));
		for (Store.User u : likes) putSub(subs, r.user, u);
		for (Store.User u : dislikes) putSub(subs, r.user, u);
		return ok("ldl", Map.of(String.valueOf(p.id), Render.obj("likes", lj, "dislikes", dj)), "subscriptions", subs);
	}
	private void putSub(Map<String, Object> subs, Store.User viewer, Store.User u) {
		Map<String, Object> m = s.render.subscription(st.sub(viewer.id, u.id));
		if (m != null) subs.put(String.valueOf(u.id), m);
	}

	private Object remixInfo(Req r) {
		Store.Pheed p = byPids(r);
		return s.render.channelList(Render.page(users(p.remixes.keySet(), r.user), r.page(), Store.PAGE), r.user, r.size("owner_icon", "84x84"));
	}

	private Object add(Req r) {
		int type = r.requiredInt("type");
		List<Integer> ids = new ArrayList<>();
		for (String id : r.str("media_id", "").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim().matches("\\d+") ? Integer.parseInt(id.trim()) : -1);
		Store.Pheed p = addPheed(r.user, type, r.bool("copyright", false), ids, r.str("body", ""), r.bool("loop", false));
		return ok("quavilin_id", p.id);
	}

	/** Creates a post: resolves its media, a link in the body, and notifies @mentioned users (105). */
	Store.Pheed addPheed(Store.User u, int type, boolean copyright, List<Integer> mediaIds, String body, boolean loop) {
		if (type < 1 || type > 4) throw Req.invalid("type", "1..4");
		if (type == 1 && body.trim().isEmpty()) throw Req.invalid("body", "required");
		if (type != 1 && mediaIds.isEmpty()) throw Req.invalid("media_id", "required");
		if (type != 2 && mediaIds.size() > 1) throw Req.invalid("media_id", "one file only");
		String kind = type == 2 ? "image" : type == 3 ? "video" : "audio";
		for (int id : mediaIds) {
			Store.Media m = st.media.get(id);
			// the app records voice as AMR in a .3gp file, a container that also holds video
			if (m == null || m.owner != u.id || !(m.kind.equals(kind) || m.kind.equals("file") || kind.equals("audio") && m.ext.equals("3gp"))) throw Req.invalid("media_id", "unknown " + kind + " " + id);
		}
		Store.Pheed p = new Store.Pheed();
		p.id = st.nextPheed++; p.owner = u.id; p.type = type; p.body = body; p.copyright = copyright; p.createdAt = st.now();
		p.loop = type == 3 && loop;
		if (type != 1) for (int id : mediaIds) { p.media.add(id); st.media.get(id).kind = kind; }
		Matcher link = Store.LINK.matcher(body);
		if (link.find()) { p.url = link.group(); if (type == 1) p.type = 5; }
		st.pheeds.put(p.id, p);
		for (Store.User m : st.mentioned(body)) st.notify(m.id, 105, u.id, p.id, 0);
		return p;
	}

	private Object delete(Req r) {
		Store.Pheed p = pheed(r);
		if (p.owner != r.user.id) throw Req.invalid("quavilin_id", "not your post");
		st.deletePheed(p);
		return ok();
	}

	// like/dislike toggle and exclude each other; favorite value=1|0
	private Object mark(Req r) {
		Store.Pheed p = pheed(r);
		int v = r.user.id;
		switch (r.required("type")) {
			case "like": like(p, v); break;
			case "dislike":
				if (p.dislikes.remove(v) == null) { p.dislikes.put(v, st.now()); p.likes.remove(v); }
				break;
			case "favorite":
				if (r.bool("value", true)) p.favorites.putIfAbsent(v, st.now()); else p.favorites.remove(v);
				break;
			default: throw Req.invalid("type", "like, dislike or favorite");
		}
		return ok();
	}

	void like(Store.Pheed p, int v) {
		if (p.likes.remove(v) == null) {
			p.likes.put(v, st.now()); p.dislikes.remove(v);
			st.notify(p.owner, 107, v, p.id, 0);
		} else st.notifs.removeIf(n -> n.type == 107 && n.actor == v && n.pheed == p.id);
	}

	private Object remix(Req r) {
		Store.Pheed p = pheed(r);
		if (p.owner == r.user.id) throw Req.invalid("quavilin_id", "cannot remix your own post");
		if (r.bool("toggle", true)) {
			if (p.remixes.putIfAbsent(r.user.id, st.now()) == null) st.notify(p.owner, 109, r.user.id, p.id, 0);
		} else {
			p.remixes.remove(r.user.id);
			st.notifs.removeIf(n -> n.type == 109 && n.actor == r.user.id && n.pheed == p.id);
		}
		return ok();
	}

	// t=1 post, t=2 pheedback
	private Object flag(Req r) {
		int oid = r.requiredInt("oid"), t = r.integer("t", 1);
		if (t == 1 ? !st.pheeds.containsKey(oid) : !st.comments.containsKey(oid)) throw new Req.ApiError(204);
		st.flags.add(Render.obj("reporter", r.user.id, "kind", t, "oid", oid, "reason", r.integer("r", 0), "created_at", st.now()));
		return ok();
	}

	// page 1 = newest comments; each page in ascending order
	private Object comments(Req r) {
		Store.Pheed p = pheed(r);
		List<Store.Comment> all = s.render.visibleComments(p, r.user);
		int end = all.size() - (r.page() - 1) * Store.PAGE, start = Math.max(0, end - Store.PAGE);
		List<Object> l = new ArrayList<>();
		for (Store.Comment c : end <= 0 ? List.<Store.Comment>of() : all.subList(start, end)) l.add(s.render.pheedback(c, r.size("owner_icon", "64x64")));
		return ok("pheedbacks", l, "page_size", Store.PAGE);
	}

	// 101 to the post owner, 102 to earlier commenters named with @, 108 to other @mentions
	private Object addComment(Req r) {
		Store.Pheed p = pheed(r);
		String body = r.str("body", "");
		if (body.trim().isEmpty()) throw Req.invalid("body", "required");
		Store.Comment c = new Store.Comment();
		c.id = st.nextComment++; c.pheed = p.id; c.owner = r.user.id; c.body = body; c.createdAt = st.now();
		Set<Integer> earlier = new HashSet<>();
		for (Store.Comment o : st.commentsOf(p.id)) earlier.add(o.owner);
		st.comments.put(c.id, c);
		st.notify(p.owner, 101, r.user.id, p.id, c.id);
		for (Store.User m : st.mentioned(body))
			if (m.id != p.owner) st.notify(m.id, earlier.contains(m.id) ? 102 : 108, r.user.id, p.id, c.id);
		return ok("pheedback_id", c.id);
	}

	// by the author or the post owner
	private Object deleteComment(Req r) {
		Store.Comment c = st.comments.get(r.requiredInt("pheedback_id"));
		if (c == null) throw new Req.ApiError(204);
		Store.Pheed p = st.pheeds.get(c.pheed);
		if (c.owner != r.user.id && (p == null || p.owner != r.user.id)) throw Req.invalid("pheedback_id", "not yours");
		st.comments.remove(c.id);
		st.notifs.removeIf(n -> n.pheedback == c.id);
		return ok();
	}

	private Object searchChannels(Req r) {
		String q = r.str("q", "").trim().replaceFirst("^@", "").toLowerCase(Locale.ROOT);
		List<Store.User> l = new ArrayList<>();
		if (!q.isEmpty())
			for (Store.User u : st.users.values())
				if (u.status == 1 && !st.blocked(r.user.id, u.id) && (u.fullName.toLowerCase(Locale.ROOT).contains(q) || u.url.toLowerCase(Locale.ROOT).contains(q))) l.add(u);
		l.sort(Comparator.comparing((Store.User u) -> !u.url.toLowerCase(Locale.ROOT).startsWith(q)).thenComparing(u -> u.url.toLowerCase(Locale.ROOT)));
		return s.render.channelList(Render.page(l, r.page(), Store.PAGE), r.user, r.size("owner_icon", "84x84"));
	}

	// tags starting with q, most used first
	private Object searchTags(Req r) {
		String q = r.str("q", "").trim().replaceFirst("^#", "").toLowerCase(Locale.ROOT);
		Map<String, Integer> counts = new TreeMap<>();
		for (Render.Row row : rows(r.user, p -> true, null, true))
			for (String t : Store.tags(row.p().body)) if (t.startsWith(q)) counts.merge(t, 1, Integer::sum);
		List<Map.Entry<String, Integer>> l = new ArrayList<>(counts.entrySet());
		l.sort((a, b) -> b.getValue() - a.getValue());
		List<Object> tags = new ArrayList<>();
		for (Map.Entry<String, Integer> e : Render.page(l, r.page(), Store.PAGE)) tags.add(List.of(e.getKey(), e.getValue()));
		return ok("tags", tags);
	}
}

/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: notifications. They are written as side effects of the other
 * endpoints (Store.notify); a fetch marks the returned ones as seen.
 */
package stubserver;

import static stubserver.ApiServer.Auth.*;
import static stubserver.Render.obj;
import static stubserver.Render.ok;

import java.util.*;

final class NotificationApi {
	private final ApiServer s;
	private final Store st;

	NotificationApi(ApiServer s) {
		this.s = s; this.st = s.store;
		s.route("GET", "notifications/count", USER, this::count);
		s.route("GET", "notifications/fetch", USER, this::fetch);
		s.route("POST", "notifications/mark_as_read", USER, r -> {
			int nid = r.requiredInt("nid");
			for (Store.Notif n : st.notifs) if (n.recipient == r.user.id && n.nid <= nid) n.status = 2;
			return ok();
		});
		s.route("GET", "notifications/activities", USER, this::activities);
	}

	private List<Store.Notif> of(Store.User u) {
		st.noteExpiring(u);
		List<Store.Notif> l = new ArrayList<>();
		for (Store.Notif n : st.notifs) if (n.recipient == u.id && st.user(n.actor) != null) l.add(0, n);
		return l; // newest first
	}

	private Object count(Req r) {
		int content = 0, loves = 0, remixes = 0, subs = 0, other = 0;
		for (Store.Notif n : of(r.user)) {
			if (n.status != 1) continue;
			switch (n.type) {
				case 101: case 102: case 105: case 108: content++; break;
				case 107: loves++; break;
				case 109: remixes++; break;
				case 100: case 104: case 112: subs++; break;
				default: other++;
			}
		}
		return ok("count", obj("content", content, "other", other, "remixes", remixes, "subs", subs, "loves", loves));
	}

	private Object fetch(Req r) {
		int from = r.integer("from_nid", 0), to = r.integer("to_nid", 0);
		String icon = r.size("owner_icon", "84x84");
		List<Store.Notif> all = of(r.user), page = new ArrayList<>();
		for (Store.Notif n : all)
			if ((from == 0 || n.nid > from) && (to == 0 || n.nid < to) && page.size() < Store.PAGE) page.add(n);
		List<Object> list = new ArrayList<>();
		Map<String, Object> channels = new LinkedHashMap<>(), images = new LinkedHashMap<>(), pheeds = new LinkedHashMap<>(), pheedbacks = new LinkedHashMap<>();
		for (Store.Notif n : page) {
			Store.User actor = st.user(n.actor);
			Map<String, Object> m = obj("nid", n.nid, "type", n.type, "status", n.status, "created_at", n.createdAt, "actor_id", n.actor,
					"quavilin_id", n.pheed, "pheedback_id", n.pheedback, "days", n.days, "network", n.network, "msg_type", n.msgType, "cids", n.cids);
			channels.put(String.valueOf(actor.id), s.render.user(actor, r.user, icon));
			images.put(String.valueOf(actor.id), s.render.iconUrl(actor, icon));
			for (int cid : n.cids) { Store.User c = st.user(cid); if (c != null) channels.put(String.valueOf(cid), s.render.user(c, r.user, icon)); }
			Store.Pheed p = st.pheeds.get(n.pheed);
			if (p != null) pheeds.put(String.valueOf(p.id), s.render.pheed(p, r.user, null, icon, "312x175"));
			Store.Comment c = st.comments.get(n.pheedback);
			if (c != null) pheedbacks.put(String.valueOf(c.id), Render.esc(c.body));
			if (n.type == 113 && p != null)
				m.putAll(obj("live_event_title", Render.esc(p.title), "owner_name", Render.esc(actor.fullName), "owner_url", actor.url,
						"owner_icon", s.render.iconUrl(actor, icon), "owner_bg", s.render.bgUrl(actor, "312x175")));
			list.add(m);
		}
		int maxNid = all.isEmpty() ? 0 : all.get(0).nid;
		Map<String, Object> out = ok("list", obj("max_nid", maxNid, "notifications", list,
				"data", obj("channels", channels, "channel_images", images, "pheeds", pheeds, "pheedbacks", pheedbacks)));
		if (st.banner != null) out.put("banner", st.banner);
		for (Store.Notif n : page) n.status = 2;
		return out;
	}

	// an HTML activity page with the app's own link scheme
	private Object activities(Req r) {
		StringBuilder sb = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
		List<Store.Notif> l = of(r.user);
		if (l.isEmpty()) sb.append("<p>No activity yet.</p>");
		for (Store.Notif n : l.subList(0, Math.min(50, l.size()))) {
			Store.User a = st.user(n.actor);
			String who = "<a href=\"com.quavilin.android://9/" + a.id + "/" + a.url + "\">" + Render.esc(a.fullName) + "</a>";
			String post = st.pheeds.containsKey(n.pheed) ? " <a href=\"com.quavilin.android://21/" + st.pheeds.get(n.pheed).owner + "/" + n.pheed + "\">post</a>" : "";
			String what;
			switch (n.type) {
				case 100: what = "subscribed to your channel"; break;
				case 101: what = "commented on your" + post; break;
				case 102: what = "replied to you on a" + post; break;
				case 105: what = "mentioned you in a" + post; break;
				case 107: what = "loved your" + post; break;
				case 108: what = "mentioned you in a comment on a" + post; break;
				case 109: what = "remixed your" + post; break;
				case 112: what = "asked to subscribe to your channel"; break;
				case 113: what = "is live now:" + post; break;
				default: what = "has news for you";
			}
			sb.append("<p>").append(who).append(' ').append(what).append("</p>");
		}
		return ApiServer.html(sb.append("</body></html>").toString());
	}
}

/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: the server side of Facebook/Twitter links, contacts and invitations. No social network is reached: who a token belongs to and who their friends are come
 * from the stand-in tables a test fills (ApiServer.addSocialAccount / setSocialFriends); messages
 * and invitations are only recorded. Also Facebook's Graph pictures of the accounts in that table.
 */
package stubserver;

import static stubserver.ApiServer.Auth.*;
import static stubserver.Render.obj;
import static stubserver.Render.ok;

import java.util.*;

final class SocialApi {
	private final ApiServer s;
	private final Store st;

	SocialApi(ApiServer s) {
		this.s = s; this.st = s.store;
		s.route("POST", "social/set_fb_access_token", USER, r -> {
			Store.Social so = st.resolveSocial("facebook", r.required("fbtoken"), null);
			so.expiresAt = st.now() + 1000L * r.integer("fbexpire", 5184000);
			s.account.linkSocial(r.user, so);
			return ok();
		});
		s.route("POST", "social/set_tw_access_token", USER, r -> {
			s.account.linkSocial(r.user, st.resolveSocial("twitter", r.required("twtoken"), r.str("twsecret")));
			return ok();
		});
		s.route("GET", "social/fetch_fb_friends", USER, r -> friends(r, "facebook"));
		s.route("GET", "social/fetch_tw_friends", USER, r -> friends(r, "twitter"));
		s.route("POST", "social/contacts", USER, this::contacts);
		s.route("POST", "social/invite_email", USER, r -> {
			for (String e : r.str("emails", "").split(","))
				if (!e.trim().isEmpty()) st.invites.add(obj("inviter", r.user.id, "email", e.trim(), "from", r.str("from", ""), "created_at", st.now()));
			return ok();
		});
		s.route("GET", "social/tw_direct_message", USER, r -> {
			linked(r.user, "twitter");
			for (String uid : r.required("target_tw_uid").split(","))
				st.directMessages.add(obj("from", r.user.id, "target_tw_uid", uid.trim(), "msg", r.str("msg", ""), "created_at", st.now()));
			return ok();
		});
	}

	/** The user's link to a network; 400 (Facebook) / 401 (Twitter) when missing or expired. */
	private Store.Social linked(Store.User u, String network) {
		Store.Social so = u.social.get(network);
		if (so == null || (so.expiresAt != 0 && so.expiresAt < st.now())) throw new Req.ApiError(network.equals("facebook") ? 400 : 401);
		return so;
	}

	// friends; those with an account also under channels, keyed by their social id
	private Object friends(Req r, String network) {
		Store.Social so = linked(r.user, network);
		List<Object> friends = new ArrayList<>();
		Map<String, Object> channels = new LinkedHashMap<>(), subs = new LinkedHashMap<>();
		String icon = r.size("owner_icon", "84x84");
		for (String[] f : st.friends(network, so.uid)) {
			friends.add(network.equals("facebook") ? obj("id", f[0], "name", f[1])
					: obj("id_str", f[0], "name", f[1], "profile_image", ""));
			Store.User u = st.userBySocial(network, f[0]);
			if (u == null || u.status != 1 || u.id == r.user.id) continue;
			channels.put(f[0], s.render.user(u, r.user, icon));
			Map<String, Object> sub = s.render.subscription(st.sub(r.user.id, u.id));
			if (sub != null) subs.put(String.valueOf(u.id), sub);
		}
		return ok("data", obj("friends", friends, "channels", channels, "subscriptions", subs));
	}

	/** Facebook's Graph pictures (the app's fb_graph_base_url): facebook/<uid>/picture?width=&height=, for a Facebook account this server knows. */
	static ApiServer.Raw facebookPicture(Store st, Req r) {
		String[] seg = r.path.split("/");
		boolean known = false;
		for (Map.Entry<String, String[]> e : st.socialDirectory.entrySet())
			known |= seg.length == 3 && seg[2].equals("picture") && e.getKey().startsWith("facebook:") && e.getValue()[0].equals(seg[1]);
		if (!known) return new ApiServer.Raw(404, "text/plain; charset=utf-8", "not found".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return new ApiServer.Raw(200, "image/png", TwitterStandIn.picture(Long.parseLong(seg[1]), r.integer("width", 50), r.integer("height", 50)));
	}

	// which address-book e-mails belong to users
	private Object contacts(Req r) {
		Map<String, Object> emails = new LinkedHashMap<>(), users = new LinkedHashMap<>();
		for (String e : r.str("contacts", "").split(",")) {
			Store.User u = e.trim().isEmpty() ? null : st.userByEmail(e.trim());
			if (u == null || u.status != 1 || st.eitherBlocked(u.id, r.user.id)) continue;
			emails.put(e.trim(), u.id);
			users.put(String.valueOf(u.id), s.render.user(u, r.user, "84x84"));
		}
		return ok("emails", emails, "users", users);
	}
}

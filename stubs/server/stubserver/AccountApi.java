/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: log-in, join, version and account endpoints, and a
 * forgot_password endpoint that records reset requests.
 */
package stubserver;

import static stubserver.ApiServer.Auth.*;
import static stubserver.Render.obj;
import static stubserver.Render.ok;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;

final class AccountApi {
	private final ApiServer s;
	private final Store st;

	AccountApi(ApiServer s) {
		this.s = s; this.st = s.store;
		s.route("GET", "access_token", CONSUMER, this::accessToken);
		s.route("GET", "logout", USER, r -> { st.tokens.remove(r.token.token); return ok(); });
		s.route("POST", "join/save", CONSUMER, this::join);
		s.route("POST", "join/icon", NONE, this::joinIcon);
		s.route("GET", "version", CONSUMER, r -> ok("version", st.latestVersion, "force", st.forceUpdate));
		s.route("GET,POST", "forgot_password", NONE, this::forgotPassword);
		s.route("POST", "account/settings", USER, this::settings);
		s.route("GET", "account/gcm_token", USER, r -> { r.user.gcmToken = r.required("token"); r.user.appVersion = r.str("ver"); return ok(); });
		s.route("POST", "account/save_account_info", USER, this::saveAccountInfo);
		s.route("GET", "account/account_info", USER, this::accountInfo);
		s.route("POST", "account/set_private", USER, this::setPrivate);
		s.route("GET", "account/get_share_settings", USER, this::getShareSettings);
		s.route("GET", "account/set_share_settings", USER, this::setShareSettings);
		s.route("GET", "account/get_ntf_settings", USER, r -> ok("settings", new Gson().toJson(r.user.ntf), "show_subs_opt", true));
		s.route("GET", "account/set_ntf_settings", USER, this::setNtfSettings);
		s.route("POST", "account/content_filter", USER, this::contentFilter);
		s.route("GET", "account/personal_info", USER, this::personalInfo);
		s.route("POST", "account/save_personal_info", USER, this::savePersonalInfo);
		s.route("POST", "account/set_ghost", USER, r -> { r.user.ghost = r.bool("ghost", false); return ok(); });
		s.route("POST", "account/payment_info", USER, this::paymentInfo);
		s.route("POST", "account/summary", USER, this::summary);
		s.route("POST", "account/icon", USER, this::accountIcon);
	}

	/** The login payload with a new token. */
	Map<String, Object> loginPayload(Store.User u) {
		Store.Token t = st.issueToken(u);
		StringBuilder blocked = new StringBuilder();
		for (String b : st.blocks) if (b.startsWith(u.id + ":")) blocked.append(blocked.length() > 0 ? "," : "").append(b.substring(b.indexOf(':') + 1));
		return ok("access_token", t.token, "secret", t.secret, "relogin_key", u.reloginKey, "user_id", u.id,
				"full_name", Render.esc(u.fullName), "iconimage", s.render.iconUrl(u, "84x84"), "url", u.url, "plan", u.plan,
				"perm_level", u.permLevel, "block_subs", blocked.toString(), "live_check", st.liveCheck,
				"live_monitor", st.liveMonitor, "cfilter", u.cfilter, "garfield", Render.flag(u.staff));
	}

	// password, facebook, twitter or relogin
	private Object accessToken(Req r) {
		Store.User u;
		if (r.has("relogin_key")) {
			u = st.user(r.integer("uid", 0));
			if (u == null || !u.reloginKey.equals(r.str("relogin_key"))) throw new Req.ApiError(20);
			if (r.has("access_token")) st.tokens.remove(r.str("access_token"));
		} else if (r.has("fbtoken") || r.has("twtoken")) {
			boolean fb = r.has("fbtoken");
			Store.Social social = fb ? st.resolveSocial("facebook", r.str("fbtoken"), null) : st.resolveSocial("twitter", r.str("twtoken"), r.str("twsecret"));
			if (fb) social.expiresAt = st.now() + 1000L * r.integer("fbexpire", 5184000);
			u = st.userBySocial(social.network, social.uid);
			if (u == null) {
				Store.JoinSession js = new Store.JoinSession();
				js.id = st.randomKey(26); js.social = social;
				st.sessions.put(js.id, js);
				throw new Req.ApiError(20).with("session_id", js.id);
			}
			u.social.put(social.network, social);
		} else {
			String name = r.str("user", "");
			u = name.contains("@") ? st.userByEmail(name) : st.userByUrl(name);
			if (u == null || !st.checkPassword(u, r.str("pass"))) throw new Req.ApiError(20);
		}
		if (u.status != 1) throw new Req.ApiError(21);
		return loginPayload(u);
	}

	private Object join(Req r) {
		String url = r.str("url", "").trim().replaceFirst("^@+", "");
		Store.User u = createAccount(r.str("full_name", "").trim(), r.str("email", "").trim(), r.str("password", ""), url,
				r.str("session_id"), r.integer("join_ref", 1));
		u.sharePref = r.bool("share_pref_quavilin", false);
		return loginPayload(u);
	}

	/** Validates and creates a user/channel; links the icon and social identity kept under the join session. */
	Store.User createAccount(String fullName, String email, String password, String url, String sessionId, int joinRef) {
		if (fullName.isEmpty()) throw Req.invalid("full_name", "required");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Req.invalid("email", "invalid e-mail address");
		if (!url.matches("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)?") || url.length() > 30) throw Req.invalid("url", "letters, digits, _ and one dot");
		if (password.isEmpty()) throw Req.invalid("password", "required");
		if (st.userByUrl(url) != null) throw new Req.ApiError(301);
		if (st.userByEmail(email) != null) throw new Req.ApiError(302);
		Store.User u = new Store.User();
		u.id = st.nextUser++; u.fullName = fullName; u.email = email; u.url = url; u.createdAt = st.now();
		u.reloginKey = st.randomKey(32);
		st.setPassword(u, password);
		for (String k : Store.NTF_KEYS) u.ntf.put(k, true);
		Store.JoinSession js = sessionId == null ? null : st.sessions.remove(sessionId);
		st.users.put(u.id, u);
		if (js != null && js.iconMedia != 0 && st.media.containsKey(js.iconMedia)) { u.icon = js.iconMedia; st.media.get(u.icon).owner = u.id; }
		if (js != null && js.social != null && (joinRef == 2 || joinRef == 3)) {
			linkSocial(u, js.social);
			// 110: social friends who already have an account learn that this user joined
			for (Store.User other : st.users.values()) {
				Store.Social os = other.social.get(js.social.network);
				if (os == null || other == u) continue;
				for (String[] f : st.friends(os.network, os.uid))
					if (f[0].equals(js.social.uid)) { Store.Notif n = st.notify(other.id, 110, u.id, 0, 0); if (n != null) n.network = os.network.equals("facebook") ? 1 : 2; }
			}
		}
		return u;
	}

	void linkSocial(Store.User u, Store.Social social) {
		Store.User other = st.userBySocial(social.network, social.uid);
		if (other != null && other != u) other.social.remove(social.network);
		u.social.put(social.network, social);
		Map<String, Boolean> flags = u.share.computeIfAbsent(social.network, k -> new TreeMap<>());
		for (String k : Store.SHARE_KEYS) flags.putIfAbsent(k, true);
		if (social.network.equals("facebook")) u.facebook = social.name; else u.twitter = social.name;
	}

	// the icon is kept under the join session until join/save
	private Object joinIcon(Req r) {
		String sid = r.required("session_id");
		Store.Media m = MiscApi.storeUpload(s, r, 0, "icon");
		Store.JoinSession js = st.sessions.computeIfAbsent(sid, k -> { Store.JoinSession n = new Store.JoinSession(); n.id = k; return n; });
		js.iconMedia = m.id;
		return ok("url", s.render.mediaUrl(m));
	}

	private Object forgotPassword(Req r) {
		String email = r.required("email").trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Req.invalid("email", "invalid e-mail address");
		Store.User u = st.userByEmail(email);
		if (u != null) st.passwordResets.add(obj("email", u.email, "user_id", u.id, "created_at", st.now()));
		return ok();
	}

	private int rating(Req r) {
		int rating = r.requiredInt("rating");
		if (rating < 1 || rating > 4) throw Req.invalid("rating", "1..4");
		return rating;
	}

	private Object settings(Req r) {
		if (r.has("bio")) r.user.bio = r.str("bio");
		if (r.has("rating")) r.user.rating = rating(r);
		int cf = r.integer("cfilter", 0);
		if (cf >= 2 && cf <= 4) r.user.cfilter = cf;
		return ok();
	}

	// a premium request, or (from the rating screen) only the rating; plan 0 takes the channel back to free
	// (request withdrawn), type 2 changes the price of an approved premium channel
	private Object saveAccountInfo(Req r) {
		if (r.has("rating") && !r.has("plan")) { r.user.rating = rating(r); return ok(); }
		int plan = r.requiredInt("plan");
		if (plan == 0) { r.user.premium = null; r.user.plan = 0; r.user.monthly = 0; return ok("perm_level", r.user.permLevel); }
		if (plan < 1) throw Req.invalid("plan", "must be a premium plan");
		if (r.integer("type", 1) == 2 && r.user.plan != 0) {
			r.user.plan = plan;
			if (r.user.premium != null) r.user.premium.plan = plan;
			return ok();
		}
		Store.Premium p = new Store.Premium();
		p.plan = plan; p.type = r.integer("type", 1); p.days = Math.max(0, r.integer("days", 0)); p.stayTuned = r.bool("is_stay_tuned", false);
		r.user.premium = p;
		return ok();
	}

	/** Administrator's decision on a premium request (no app call covers it). */
	void decidePremium(int userId, boolean approve, double monthly, List<String> reasons) {
		Store.User u = st.user(userId);
		if (u == null || u.premium == null) throw new IllegalStateException("no premium request from user " + userId);
		u.premium.status = approve ? 3 : 2;
		u.premium.reasons = new ArrayList<>(reasons);
		Store.Notif n = new Store.Notif();
		n.nid = st.nextNid++; n.recipient = u.id; n.type = 111; n.actor = u.id; n.msgType = approve ? 1 : 2; n.createdAt = st.now();
		st.notifs.add(n);
		if (!approve) return;
		u.plan = u.premium.plan; u.monthly = monthly;
		for (Store.Sub sub : st.subs) {
			if (sub.channel != u.id || sub.type == 4) continue;
			sub.endDate = st.now() + u.premium.days * Store.DAY; // free access days for present subscribers
			Store.Notif m = st.notify(sub.subscriber, 106, u.id, 0, 0);
			if (m != null) m.days = u.premium.days;
		}
	}

	private Object accountInfo(Req r) {
		Store.User u = r.user;
		Store.Premium p = u.premium;
		Map<String, Object> m = ok("plan", p != null ? p.plan : u.plan, "rating", u.rating, "has_followers", st.followers(u.id) > 0);
		if (p != null) {
			m.put("status", p.status);
			if (p.status == 2) { m.put("reasons", p.reasons); m.put("days", p.days); m.put("stay_tuned", p.stayTuned); }
		} else if (u.plan != 0) m.put("status", 3);
		return m;
	}

	// a channel made public takes its pending requests as subscriptions
	private Object setPrivate(Req r) {
		r.user.permLevel = r.bool("private", false) ? 2 : 1;
		if (r.user.permLevel == 1) {
			for (Store.Sub sub : st.subs) if (sub.channel == r.user.id && sub.type == 4) { sub.type = 1; sub.createdAt = st.now(); }
			st.notifs.removeIf(n -> n.recipient == r.user.id && n.type == 112);
		}
		return ok();
	}

	private Object getShareSettings(Req r) {
		Map<String, Object> m = ok();
		for (String net : List.of("facebook", "twitter")) {
			Map<String, Boolean> flags = r.user.social.containsKey(net) ? r.user.share.get(net) : null;
			m.put(net.equals("facebook") ? "facebook_up" : "twitter_up", flags == null ? Map.of() : flags);
		}
		return m;
	}
	private Object setShareSettings(Req r) {
		String net = r.required("network"), type = r.required("type");
		if (!net.equals("facebook") && !net.equals("twitter")) throw Req.invalid("network", "facebook or twitter");
		if (!Arrays.asList(Store.SHARE_KEYS).contains(type)) throw Req.invalid("type", "unknown setting");
		if (!r.user.social.containsKey(net)) throw new Req.ApiError(net.equals("facebook") ? 400 : 401);
		r.user.share.computeIfAbsent(net, k -> new TreeMap<>()).put(type, r.bool("value", false));
		return ok();
	}

	// types and values may also be comma lists of the same length
	private Object setNtfSettings(Req r) {
		String[] types = r.required("types").split(","), values = r.required("values").split(",");
		for (int i = 0; i < types.length; i++) {
			String k = types[i].trim();
			if (!Arrays.asList(Store.NTF_KEYS).contains(k)) throw Req.invalid("types", "unknown setting " + k);
			String v = values[Math.min(i, values.length - 1)].trim();
			r.user.ntf.put(k, v.equals("1") || v.equalsIgnoreCase("true"));
		}
		return ok();
	}

	private Object contentFilter(Req r) {
		int cf = r.requiredInt("cfilter");
		if (cf < 2 || cf > 4) throw Req.invalid("cfilter", "2, 3 or 4");
		r.user.cfilter = cf;
		return ok();
	}

	private Object personalInfo(Req r) {
		Store.User u = r.user;
		return ok("account", obj("full_name", Render.esc(u.fullName), "url", u.url, "email", u.email, "bio", Render.esc(u.bio),
				"ghost", Render.flag(u.ghost), "followers", String.valueOf(st.followers(u.id))));
	}
	private Object savePersonalInfo(Req r) {
		Store.User u = r.user;
		String name = r.str("full_name"), email = r.str("email");
		if (name != null && name.trim().isEmpty()) throw Req.invalid("full_name", "required");
		if (email != null) {
			email = email.trim();
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Req.invalid("email", "invalid e-mail address");
			Store.User other = st.userByEmail(email);
			if (other != null && other != u) throw new Req.ApiError(302);
			u.email = email;
		}
		if (name != null) u.fullName = name.trim();
		if (r.has("bio")) u.bio = r.str("bio");
		return ok();
	}

	// the request names routing/bank_addr come back as routing_number/bank_address
	private Object paymentInfo(Req r) {
		Store.User u = r.user;
		if (!r.bool("save", false))
			return ok("info", obj("payment_pref", u.paymentPref, "routing_number", u.bank.getOrDefault("routing_number", ""),
					"bank_name", u.bank.getOrDefault("bank_name", ""), "account_number", u.bank.getOrDefault("account_number", ""),
					"bank_address", u.bank.getOrDefault("bank_address", ""), "swift", u.bank.getOrDefault("swift", ""),
					"account_name", u.bank.getOrDefault("account_name", "")));
		String pref = r.required("pref");
		if (pref.equals("bank")) {
			Map<String, String> b = new LinkedHashMap<>();
			b.put("bank_name", r.required("bank_name")); b.put("account_name", r.required("account_name"));
			b.put("routing_number", r.str("routing", "")); b.put("bank_address", r.str("bank_addr", ""));
			b.put("account_number", r.required("account_number")); b.put("swift", r.str("swift", ""));
			u.bank.clear(); u.bank.putAll(b);
		} else if (!pref.equals("hold")) throw Req.invalid("pref", "hold or bank");
		u.paymentPref = pref;
		return ok();
	}

	// balance = everything paid to this user; stats for one month (default: this month)
	private Object summary(Req r) {
		Store.User u = r.user;
		LocalDate today = LocalDate.now();
		int month = r.integer("stats_month", today.getMonthValue()), year = r.integer("stats_year", today.getYear());
		if (month < 1 || month > 12) throw Req.invalid("stats_month", "1..12");
		long from = LocalDate.of(year, month, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		long to = LocalDate.of(year, month, 1).plusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		double balance = 0, earnings = 0;
		Map<Integer, Double> perEvent = new LinkedHashMap<>();
		for (Store.Purchase p : st.purchases.values()) {
			if (p.state != 2) continue;
			int payee = p.kind.equals("channel") ? p.target : (st.pheeds.containsKey(p.target) ? st.pheeds.get(p.target).owner : 0);
			if (payee != u.id) continue;
			balance += p.amount;
			if (p.createdAt >= from && p.createdAt < to) earnings += p.amount;
			if (p.kind.equals("live")) perEvent.merge(p.target, p.amount, Double::sum);
		}
		List<Object> events = new ArrayList<>();
		perEvent.forEach((id, total) -> events.add(obj("start_at", st.pheeds.get(id).startDate, "total", Render.money(total))));
		int joined = 0, expired = 0;
		for (Store.Sub sub : st.subs) {
			if (sub.channel != u.id || sub.type == 4) continue;
			if (sub.createdAt >= from && sub.createdAt < to) joined++;
			if (u.plan != 0 && sub.endDate >= from && sub.endDate < to && sub.endDate <= st.now()) expired++;
		}
		return ok("balance", Render.money(balance), "events", events,
				"stats", obj("joined", joined, "expired", expired, "subscribers", st.followers(u.id), "earnings", Render.money(earnings)));
	}

	private Object accountIcon(Req r) {
		String t = r.str("t", "icon");
		if (!t.equals("icon") && !t.equals("bg")) throw Req.invalid("t", "icon or bg");
		Store.Media m = MiscApi.storeUpload(s, r, r.user.id, t);
		Store.Media old = st.media.get(t.equals("icon") ? r.user.icon : r.user.bg);
		if (old != null) st.media.remove(old.id);
		if (t.equals("icon")) r.user.icon = m.id; else r.user.bg = m.id;
		return ok("url", t.equals("icon") ? s.render.iconUrl(r.user, "300x300") : s.render.bgUrl(r.user, "312x175"));
	}
}

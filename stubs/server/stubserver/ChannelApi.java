/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: channels and subscriptions.
 * A subscription to a private channel stays a pending request (type 4) until the owner accepts it.
 */
package stubserver;

import static stubserver.ApiServer.Auth.*;
import static stubserver.Render.ok;

import java.util.*;

final class ChannelApi {
	private final ApiServer s;
	private final Store st;

	ChannelApi(ApiServer s) {
		this.s = s; this.st = s.store;
		s.route("GET", "channels/info", USER, this::info);
		s.route("GET", "channels/featured", USER, r -> list(r, u -> u.featured, true));
		s.route("GET", "channels/subscribers", USER, this::subscribers);
		s.route("GET", "channels/subscribing", USER, this::subscribing);
		s.route("POST", "channels/block", USER, this::block);
		s.route("GET", "staff", USER, r -> list(r, u -> u.staff, false));
		s.route("POST", "subscriptions/subscribe", USER, this::subscribe);
		s.route("POST", "subscriptions/remove", USER, this::remove);
		s.route("GET", "subscriptions/list", USER, this::subscriptionList);
		s.route("POST", "subscriptions/pending_request", USER, this::pendingRequest);
		s.route("GET", "subscriptions/initiate_premium", USER, this::initiatePremium);
		s.route("POST", "subscriptions/premium", USER, this::premium);
	}

	private Store.User channel(Req r) {
		Store.User c = st.user(r.requiredInt("channel_id"));
		if (c == null || c.status != 1) throw new Req.ApiError(ApiServer.NOT_FOUND);
		return c;
	}

	private Object info(Req r) {
		int id = r.integer("channel_id", 0);
		Store.User c = id >= 1 ? st.user(id) : st.userByUrl(r.str("url", "").replaceFirst("^@", ""));
		if (c == null || c.status != 1) throw new Req.ApiError(ApiServer.NOT_FOUND);
		return ok("channel", s.render.user(c, r.user, r.size("owner_icon", "84x84")));
	}

	private Object list(Req r, java.util.function.Predicate<Store.User> which, boolean paged) {
		List<Store.User> l = new ArrayList<>();
		for (Store.User u : st.users.values()) if (u.status == 1 && which.test(u) && !st.blocked(r.user.id, u.id)) l.add(u);
		return s.render.channelList(paged ? Render.page(l, r.page(), Store.PAGE) : l, r.user, r.size("owner_icon", "84x84"));
	}

	// newest subscriptions first
	private Object subscribers(Req r) {
		Store.User c = channel(r);
		List<Store.User> l = new ArrayList<>();
		for (Store.Sub sub : st.subs) if (sub.channel == c.id && st.active(sub) && st.user(sub.subscriber).status == 1) l.add(0, st.user(sub.subscriber));
		return s.render.channelList(Render.page(l, r.page(), Store.PAGE), r.user, r.size("owner_icon", "84x84"));
	}
	private Object subscribing(Req r) {
		Store.User c = channel(r);
		List<Store.User> l = new ArrayList<>();
		for (Store.Sub sub : st.subs) if (sub.subscriber == c.id && st.active(sub) && st.user(sub.channel).status == 1) l.add(0, st.user(sub.channel));
		return s.render.channelList(Render.page(l, r.page(), Store.PAGE), r.user, r.size("owner_icon", "84x84"));
	}

	// blocking also drops subscriptions and requests both ways
	private Object block(Req r) {
		Store.User c = channel(r);
		if (c.id == r.user.id) throw Req.invalid("channel_id", "cannot block yourself");
		if (r.bool("b", false)) {
			st.blocks.add(r.user.id + ":" + c.id);
			st.subs.removeIf(x -> (x.subscriber == r.user.id && x.channel == c.id) || (x.subscriber == c.id && x.channel == r.user.id));
		} else st.blocks.remove(r.user.id + ":" + c.id);
		return ok();
	}

	// the reply also holds the channel, with pending_request 1 while the viewer's request to it waits
	private Object subscribe(Req r) {
		Store.User c = channel(r);
		Store.Sub sub = subscribe(r.user, c);
		Map<String, Object> channel = s.render.user(c, r.user, "84x84");
		if (sub.type == 4) channel.put("pending_request", 1);
		return ok("subscription", s.render.subscription(sub), "channel", channel);
	}

	/** A free public channel -> active (100); private -> pending request (112); premium -> access for the channel's free days. */
	Store.Sub subscribe(Store.User viewer, Store.User c) {
		if (c.id == viewer.id) throw Req.invalid("channel_id", "cannot subscribe to yourself");
		if (st.eitherBlocked(viewer.id, c.id)) throw Req.invalid("channel_id", "blocked");
		Store.Sub sub = st.sub(viewer.id, c.id);
		if (sub != null) return sub;
		sub = new Store.Sub();
		sub.subscriber = viewer.id; sub.channel = c.id; sub.createdAt = st.now();
		if (c.permLevel == 2) sub.type = 4;
		else if (c.plan != 0 && c.premium != null) sub.endDate = st.now() + c.premium.days * Store.DAY;
		st.subs.add(sub);
		st.notify(c.id, sub.type == 4 ? 112 : 100, viewer.id, 0, 0);
		return sub;
	}

	private Object remove(Req r) {
		Store.User c = channel(r);
		st.subs.removeIf(x -> x.subscriber == r.user.id && x.channel == c.id);
		return ok();
	}

	// the channels the user subscribes to (for @mention completion)
	private Object subscriptionList(Req r) {
		List<Store.User> l = new ArrayList<>();
		for (Store.Sub sub : st.subs) if (sub.subscriber == r.user.id && st.active(sub)) l.add(st.user(sub.channel));
		return s.render.channelList(l, r.user, r.size("owner_icon", "84x84"));
	}

	// channel_id is the requester; accept or decline their request to the viewer's channel
	private Object pendingRequest(Req r) {
		answer(r.user, channel(r), r.bool("ac", false));
		return ok();
	}
	void answer(Store.User owner, Store.User requester, boolean accept) {
		Store.Sub sub = st.sub(requester.id, owner.id);
		if (sub == null || sub.type != 4) throw Req.invalid("channel_id", "no pending request");
		if (accept) {
			sub.type = 1; sub.createdAt = st.now();
			if (owner.plan != 0 && owner.premium != null) sub.endDate = st.now() + owner.premium.days * Store.DAY;
		} else st.subs.remove(sub);
		st.notifs.removeIf(n -> n.recipient == owner.id && n.type == 112 && n.actor == requester.id);
	}

	// premium channel purchase (the store's receipt is checked: Receipts)
	private Object initiatePremium(Req r) {
		Store.User c = channel(r);
		if (c.plan == 0) throw Req.invalid("channel_id", "not a premium channel");
		Store.Purchase p = new Store.Purchase();
		p.token = st.randomKey(24); p.kind = "channel"; p.user = r.user.id; p.target = c.id; p.state = 1; p.amount = c.monthly;
		p.createdAt = st.now();
		st.purchases.put(p.token, p);
		return ok("token", p.token, "identifier", "channel_" + c.id + "_monthly");
	}
	private Object premium(Req r) {
		Store.Purchase p = st.purchases.get(r.required("token"));
		if (p == null || p.user != r.user.id || !p.kind.equals("channel")) throw Req.invalid("token", "unknown purchase");
		if (p.state == 2) return ok();
		Receipts.check(p, "channel_" + p.target + "_monthly", r.required("receipt"), r.required("signature"));
		p.receipt = r.required("receipt");
		p.state = 2; p.createdAt = st.now();
		Store.Sub sub = st.sub(r.user.id, p.target);
		if (sub == null) {
			sub = new Store.Sub(); sub.subscriber = r.user.id; sub.channel = p.target; sub.createdAt = st.now();
			st.subs.add(sub);
			st.notify(p.target, 100, r.user.id, 0, 0);
		}
		sub.type = 1;
		sub.endDate = Math.max(sub.endDate, st.now()) + 30 * Store.DAY;
		// without days_left and end_date: the app adds the 30 days to what it shows itself (ChannelUpdateReceiver)
		Map<String, Object> m = s.render.subscription(sub);
		m.remove("days_left"); m.remove("end_date");
		return ok("subscription", m);
	}
}

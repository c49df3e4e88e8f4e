/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: live events. A live event is a type-6 post; the app never
 * creates one, so events are scheduled and started/ended through ApiServer's methods. Purchases are
 * paid when the app reports a store receipt that Receipts accepts (billing stand-in).
 * Errors: 500 event ended, 6 event cancelled (STOPPED), 510 already bought.
 */
package stubserver;

import static stubserver.ApiServer.Auth.*;
import static stubserver.Render.ok;

import java.util.*;

final class LiveApi {
	private final ApiServer s;
	private final Store st;

	LiveApi(ApiServer s) {
		this.s = s; this.st = s.store;
		s.route("GET", "live/upcoming", USER, this::upcoming);
		s.route("GET", "live/events_status", USER, r -> {
			Map<String, Object> events = new LinkedHashMap<>();
			for (String id : r.str("ids", "").split(",")) {
				Store.Pheed p = id.trim().matches("\\d+") ? st.pheeds.get(Integer.parseInt(id.trim())) : null;
				if (p != null && p.type == 6) events.put(String.valueOf(p.id), p.liveStatus);
			}
			return ok("events", events);
		});
		s.route("POST", "live/rsvp", USER, r -> {
			Store.Pheed p = event(r);
			p.liveSub.merge(r.user.id, 1, Math::max);
			return ok();
		});
		s.route("GET", "live/watch", USER, this::watch);
		s.route("POST", "live/watch_beat", USER, r -> {
			Store.Pheed p = event(r);
			Store.Watch w = st.watches.get(r.required("token"));
			if (w == null || w.user != r.user.id || w.pheed != p.id) throw Req.invalid("token", "unknown viewing session");
			w.lastBeat = st.now();
			return ok();
		});
		s.route("POST", "live/initiate_premium", USER, this::initiatePremium);
		s.route("POST", "live/premium", USER, this::premium);
	}

	/** The event named by quavilin_id; ended -> 500, cancelled -> 6. */
	private Store.Pheed event(Req r) {
		Store.Pheed p = s.pheeds.pheed(r);
		if (p.type != 6) throw Req.invalid("quavilin_id", "not a live event");
		if (p.liveStatus == LiveStatus.ENDED) throw new Req.ApiError(500);
		if (p.liveStatus == LiveStatus.STOPPED) throw new Req.ApiError(6);
		return p;
	}

	// events not over yet, of subscribed channels, own, or reserved/bought
	private Object upcoming(Req r) {
		Map<String, Object> events = new LinkedHashMap<>();
		for (Store.Pheed p : st.pheeds.values()) {
			if (p.type != 6 || !(LiveStatus.upcoming(p.liveStatus) || p.liveStatus == LiveStatus.LIVE)) continue;
			if (p.owner == r.user.id || st.subscribed(r.user.id, p.owner) || p.liveSub.getOrDefault(r.user.id, 0) > 0)
				events.put(String.valueOf(p.id), p.startDate);
		}
		return ok("events", events);
	}

	private boolean mayWatch(Store.Pheed p, Store.User u) {
		return p.owner == u.id || p.price == 0 || p.liveSub.getOrDefault(u.id, 0) == 2;
	}

	private Object watch(Req r) {
		Store.Pheed p = event(r);
		if (p.liveStatus != LiveStatus.LIVE) throw Req.invalid("quavilin_id", "not live yet");
		if (!mayWatch(p, r.user)) throw Req.invalid("quavilin_id", "not bought");
		Store.Watch w = new Store.Watch();
		w.token = st.randomKey(24); w.user = r.user.id; w.pheed = p.id; w.lastBeat = st.now();
		st.watches.put(w.token, w);
		String url = p.streamUrl != null ? p.streamUrl : "http://" + s.mediaBase + "/live_" + p.id + ".m3u8?token=" + w.token;
		return ok("watch_url", url, "watch_token", w.token);
	}

	/** The stream live/watch hands out (media/live_ID.m3u8): an HLS live playlist for a viewing session of a live event. */
	ApiServer.Raw stream(Req r, int pheedId) {
		Store.Watch w = st.watches.get(r.str("token", ""));
		Store.Pheed p = st.pheeds.get(pheedId);
		if (w == null || w.pheed != pheedId) return new ApiServer.Raw(403, "text/plain; charset=utf-8", "no viewing session".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		if (p == null || p.liveStatus != LiveStatus.LIVE) return new ApiServer.Raw(404, "text/plain; charset=utf-8", "not live".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n";
		return new ApiServer.Raw(200, "application/vnd.apple.mpegurl", playlist.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	// nothing to buy for free or own events
	private Object initiatePremium(Req r) {
		Store.Pheed p = event(r);
		if (p.liveSub.getOrDefault(r.user.id, 0) == 2) throw new Req.ApiError(510);
		if (p.price == 0 || p.owner == r.user.id) return ok();
		Store.Purchase pu = new Store.Purchase();
		pu.token = st.randomKey(24); pu.kind = "live"; pu.user = r.user.id; pu.target = p.id; pu.state = 1; pu.createdAt = st.now();
		boolean discount = p.liveStatus == LiveStatus.DISCOUNT && (p.discountEnd == 0 || p.discountEnd > st.now()) && p.discountPrice > 0;
		pu.amount = discount ? p.discountPrice : p.price;
		st.purchases.put(pu.token, pu);
		return ok("token", pu.token, "identifier", "live_event_" + p.id);
	}

	// token = the purchase token of initiatePremium, receipt/signature = the store's purchase data
	private Object premium(Req r) {
		Store.Purchase pu = st.purchases.get(r.required("token"));
		if (pu == null || pu.user != r.user.id || !pu.kind.equals("live")) throw Req.invalid("token", "unknown purchase");
		Store.Pheed p = st.pheeds.get(pu.target);
		if (p == null) throw new Req.ApiError(204);
		if (p.liveStatus == LiveStatus.STOPPED) throw new Req.ApiError(6);
		Receipts.check(pu, "live_event_" + p.id, r.required("receipt"), r.required("signature"));
		pu.receipt = r.required("receipt");
		pu.state = 2; pu.createdAt = st.now();
		p.liveSub.put(r.user.id, 2);
		return ok();
	}

	int schedule(int ownerId, String title, long startDate, int price) {
		Store.User u = st.user(ownerId);
		if (u == null) throw new IllegalArgumentException("no user " + ownerId);
		Store.Pheed p = new Store.Pheed();
		p.id = st.nextPheed++; p.owner = ownerId; p.type = 6; p.title = title; p.body = title; p.startDate = startDate;
		p.price = price; p.createdAt = st.now(); p.liveStatus = price > 0 ? LiveStatus.PRESALE : LiveStatus.SCHEDULED;
		p.presaleStart = price > 0 ? st.now() : 0;
		st.pheeds.put(p.id, p);
		return p.id;
	}

	/** LIVE: started now, notification 113 to subscribers and to those who reserved or bought. */
	void setStatus(int pheedId, int status) {
		Store.Pheed p = st.pheeds.get(pheedId);
		if (p == null || p.type != 6) throw new IllegalArgumentException("no live event " + pheedId);
		p.liveStatus = status;
		if (status == LiveStatus.LIVE) {
			p.startedAt = st.now();
			Set<Integer> to = new LinkedHashSet<>(p.liveSub.keySet());
			for (Store.Sub sub : st.subs) if (sub.channel == p.owner && st.active(sub)) to.add(sub.subscriber);
			for (int uid : to) st.notify(uid, 113, p.owner, p.id, 0);
		} else if (status == LiveStatus.ENDED || status == LiveStatus.STOPPED) p.endedAt = st.now();
	}
}

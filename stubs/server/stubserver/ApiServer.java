/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * It keeps all state in memory and listens on 127.0.0.1 only. The app's api_base_url is
 * http://localhost:18080/ and its channel_image_base_url localhost:18080/img (see -Dstub.imageBase).
 *
 * System properties:
 *   stub.port (18080), stub.consumerKey / stub.consumerSecret ("quavilin-local-key" /
 *   "quavilin-local-secret", the app's api_consumer_key / api_consumer_secret),
 *   stub.imageBase (host:port/prefix of channel images, default localhost:PORT/img),
 *   stub.mediaBase (host:port/prefix of uploaded media, default localhost:PORT/media),
 *   stub.latestVersion (1.0), stub.forceUpdate (false), stub.seed (false: start empty),
 *   stub.liveStatus (see LiveStatus).
 * Tests: ApiServer s = ApiServer.start(port); ... s.stop(). The public methods below set what only
 * the server side can change (premium approval, live events, featured/staff flags, social stand-in).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
	/** Channel not found. The app's ErrorCodes.NOT_FOUND must have this value. */
	public static final int NOT_FOUND = 203;
	/** The request carried no valid consumer signature. */
	public static final int BAD_SIGNATURE = 10;

	enum Auth { NONE, CONSUMER, USER }
	interface Handler { Object handle(Req r); }
	record Route(Set<String> methods, Auth auth, Handler handler) {}
	/** A non-JSON answer (HTML page, image, media file). */
	record Raw(int status, String contentType, byte[] data) {}

	final Store store = new Store();
	final Render render;
	final String consumerKey, consumerSecret;
	final String imageBase, mediaBase;
	private final Map<String, Route> routes = new HashMap<>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(8);
	final AccountApi account;
	final ChannelApi channels;
	final PheedApi pheeds;
	final LiveApi live;
	final TwitterStandIn twitter;

	private ApiServer(int port, String consumerKey, String consumerSecret) throws IOException {
		this.consumerKey = consumerKey; this.consumerSecret = consumerSecret;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		int bound = http.getAddress().getPort();
		imageBase = System.getProperty("stub.imageBase", "localhost:" + bound + "/img");
		mediaBase = System.getProperty("stub.mediaBase", "localhost:" + bound + "/media");
		store.latestVersion = Double.parseDouble(System.getProperty("stub.latestVersion", "1.0"));
		store.forceUpdate = Boolean.getBoolean("stub.forceUpdate");
		render = new Render(this);
		account = new AccountApi(this);
		channels = new ChannelApi(this);
		pheeds = new PheedApi(this);
		new SocialApi(this);
		new NotificationApi(this);
		live = new LiveApi(this);
		new MiscApi(this);
		http.createContext("/", this::serve);
		twitter = new TwitterStandIn(this);
		http.createContext("/twitter/", twitter);
		http.setExecutor(pool);
	}

	public static ApiServer start(int port) {
		return start(port, System.getProperty("stub.consumerKey", "quavilin-local-key"),
				System.getProperty("stub.consumerSecret", "quavilin-local-secret"));
	}
	public static ApiServer start(int port, String consumerKey, String consumerSecret) {
		try {
			ApiServer s = new ApiServer(port, consumerKey, consumerSecret);
			s.http.start();
			return s;
		} catch (IOException e) { throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e); }
	}
	public void stop() { http.stop(0); pool.shutdownNow(); }
	public int port() { return http.getAddress().getPort(); }

	public static void main(String[] args) throws Exception {
		ApiServer s = start(Integer.getInteger("stub.port", 18080));
		if (Boolean.getBoolean("stub.seed")) s.seed();
		System.out.println("Quavilin replacement API server on http://localhost:" + s.port() + "/");
		Thread.currentThread().join();
	}

	void route(String methods, String path, Auth auth, Handler h) {
		routes.put(path, new Route(Set.of(methods.split(",")), auth, h));
	}

	// ---- HTTP plumbing

	private void serve(HttpExchange ex) throws IOException {
		try (ex) {
			java.net.URI uri = ex.getRequestURI();
			String rawPath = uri.getRawPath();
			if (uri.getScheme() == null && uri.getRawAuthority() != null) rawPath = "//" + uri.getRawAuthority() + rawPath; // "//pheeds/upload"
			String path = rawPath.replaceAll("/+", "/").replaceAll("^/|/$", ""); // collapse "//pheeds/upload"
			byte[] body = Req.readAll(ex.getRequestBody());
			Req r = new Req(ex.getRequestMethod(), path, uri.getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
			Object out;
			synchronized (store) {
				out = dispatch(ex, rawPath, r);
			}
			if (out instanceof Raw raw) send(ex, raw.status(), raw.contentType(), raw.data());
			else send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 200, "application/json; charset=utf-8", "{\"success\":false,\"ecode\":1}".getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object dispatch(HttpExchange ex, String rawPath, Req r) {
		if (r.path.startsWith("img/") || r.path.startsWith("media/")) return MiscApi.staticFile(this, r);
		if (r.path.startsWith("facebook/")) return SocialApi.facebookPicture(store, r);
		Route route = routes.get(r.path);
		if (route == null) return new Raw(404, "application/json; charset=utf-8", "{\"success\":false,\"ecode\":1}".getBytes(StandardCharsets.UTF_8));
		if (!route.methods().contains(r.method)) return new Raw(405, "application/json; charset=utf-8", "{\"success\":false,\"ecode\":1}".getBytes(StandardCharsets.UTF_8));
		try {
			authenticate(ex, rawPath, r, route.auth());
			return route.handler().handle(r);
		} catch (Req.ApiError e) {
			Map<String, Object> m = Render.obj("success", false, "ecode", e.ecode);
			m.putAll(e.extra);
			if (r.path.equals("notifications/activities")) return html("<html><body><p>Please sign in again.</p></body></html>");
			return m;
		}
	}

	/**
	 * The OAuth header must carry this server's consumer key and a valid signature; a token in it
	 * must be a live one (else ecode 11, which makes the app log in again). USER routes need a token;
	 * V2 search calls send no header at all when logged out, which also gives ecode 11.
	 */
	private void authenticate(HttpExchange ex, String rawPath, Req r, Auth auth) {
		if (auth == Auth.NONE) return;
		Map<String, String> oauth = OAuthCheck.parseHeader(ex.getRequestHeaders().getFirst("Authorization"));
		if (oauth == null) throw new Req.ApiError(auth == Auth.USER ? 11 : BAD_SIGNATURE);
		if (!consumerKey.equals(oauth.get("oauth_consumer_key"))) throw new Req.ApiError(BAD_SIGNATURE);
		String tokenValue = oauth.get("oauth_token");
		Store.Token token = tokenValue == null || tokenValue.isEmpty() ? null : store.tokens.get(tokenValue);
		if (tokenValue != null && !tokenValue.isEmpty() && token == null) throw new Req.ApiError(11);
		// MediaUploadService signs ".../" + "/pheeds/upload"; Apache HttpClient 4.5 sends it as "/pheeds/upload".
		String host = ex.getRequestHeaders().getFirst("Host");
		boolean valid = false;
		for (String path : new LinkedHashSet<>(List.of(rawPath, "/" + rawPath.replaceAll("^/+", "/"))))
			valid |= OAuthCheck.verify(r.method, OAuthCheck.baseUrl(host, path), oauth, r.query, r.form, consumerSecret, token == null ? null : token.secret);
		if (!valid) throw new Req.ApiError(token == null ? BAD_SIGNATURE : 11);
		if (token != null) {
			Store.User u = store.user(token.userId);
			if (u == null) throw new Req.ApiError(11);
			if (u.status != 1) throw new Req.ApiError(21);
			r.user = u; r.token = token;
		}
		if (auth == Auth.USER && r.user == null) throw new Req.ApiError(11);
	}

	static Raw html(String page) { return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)); }

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(data); }
	}

	// ---- server-side state a test (or the start-up seed) may set

	/** Creates an active user through the join path; returns the user id. */
	public int createUser(String fullName, String email, String password, String username) {
		synchronized (store) { return account.createAccount(fullName, email, password, username, null, 1).id; }
	}
	/** Adds a text post by the user through the posting path; returns the post id. */
	public int addTextPost(int userId, String body) {
		synchronized (store) { return pheeds.addPheed(store.user(userId), 1, false, List.of(), body, false).id; }
	}
	/** The user subscribes to the channel through the subscribe path. */
	public void subscribe(int userId, int channelId) { synchronized (store) { channels.subscribe(store.user(userId), store.user(channelId)); } }
	/** The owner of a private channel accepts or declines the user's request through the answer path. */
	public void answerRequest(int ownerId, int userId, boolean accept) { synchronized (store) { channels.answer(store.user(ownerId), store.user(userId), accept); } }
	/**
	 * Stores files of the user as uploads (as pheeds/upload does) and posts them: type 2 photo (1..n files), 3 video, 4 audio.
	 * Returns the post id.
	 */
	public int addMediaPost(int userId, int type, String body, String fileName, byte[]... files) {
		synchronized (store) {
			List<Integer> ids = new ArrayList<>();
			for (byte[] f : files) ids.add(MiscApi.storeFile(this, userId, null, fileName, f).id);
			return pheeds.addPheed(store.user(userId), type, false, ids, body, false).id;
		}
	}
	/** The user loves the post through the love path (like; notification 107 to its owner). */
	public void love(int userId, int pheedId) { synchronized (store) { pheeds.like(store.pheeds.get(pheedId), userId); } }
	/** The user's unread notifications (status 1), as notifications/count counts them. */
	public int unreadNotifications(int userId) {
		synchronized (store) { int n = 0; for (Store.Notif x : store.notifs) if (x.recipient == userId && x.status == 1) n++; return n; }
	}
	/** The app feedback stored by save_feedback, oldest first: user_id, score, app_version, description, created_at. */
	public List<Map<String, Object>> feedback() { synchronized (store) { return new ArrayList<>(store.feedback); } }
	/** The id of the user's newest notification (what a push about it carries as nid), or 0. */
	public int lastNotificationId(int userId) {
		synchronized (store) { int nid = 0; for (Store.Notif x : store.notifs) if (x.recipient == userId) nid = Math.max(nid, x.nid); return nid; }
	}
	/** The push token the user's app registered (account/gcm_token), or null. */
	public String gcmToken(int userId) { synchronized (store) { return store.user(userId).gcmToken; } }
	/** The user's subscription to the channel: "active", "pending" (a request to a private channel), "expired", or null. */
	public String subscriptionState(int userId, int channelId) {
		synchronized (store) { Store.Sub x = store.sub(userId, channelId); return x == null ? null : x.type == 4 ? "pending" : store.active(x) ? "active" : "expired"; }
	}
	public boolean isBlocked(int blockerId, int blockedId) { synchronized (store) { return store.blocked(blockerId, blockedId); } }
	/** The user's channel becomes private (perm_level 2) or public, as account/set_private sets it. */
	public void setPrivate(int userId, boolean priv) { synchronized (store) { store.user(userId).permLevel = priv ? 2 : 1; } }
	/** The user asks for a premium plan with no free days (as account/monetize does) and it is approved at the monthly price. */
	public void makePremium(int userId, int plan, double monthly) {
		synchronized (store) { Store.Premium p = new Store.Premium(); p.plan = plan; p.type = 1; store.user(userId).premium = p; }
		approvePremium(userId, monthly);
	}
	/** The user's state for a live event: 0 nothing, 1 reserved (live/rsvp), 2 bought (live/premium). */
	public int liveSubStatus(int pheedId, int userId) { synchronized (store) { return store.pheeds.get(pheedId).liveSub.getOrDefault(userId, 0); } }
	/** How many viewing sessions (live/watch) the user opened for the event. */
	public int watchSessions(int pheedId, int userId) {
		synchronized (store) { int n = 0; for (Store.Watch w : store.watches.values()) if (w.pheed == pheedId && w.user == userId) n++; return n; }
	}
	/** Adds a pheedback of the user to the post, as pheedbacks/add does (without the mention notices); returns its id. */
	public int addPheedback(int userId, int pheedId, String body) {
		synchronized (store) {
			Store.Comment c = new Store.Comment();
			c.id = store.nextComment++; c.pheed = pheedId; c.owner = userId; c.body = body; c.createdAt = store.now();
			store.comments.put(c.id, c);
			store.notify(store.pheeds.get(pheedId).owner, 101, userId, pheedId, c.id);
			return c.id;
		}
	}
	/** The post as the viewer's next read gets it (the pheed object: is_like, likes, is_favorite, remixes, replies ...), or null once deleted. */
	public Map<String, Object> pheed(int viewerId, int pheedId) {
		synchronized (store) { Store.Pheed p = store.pheeds.get(pheedId); return p == null ? null : render.pheed(p, store.user(viewerId), null, "48x48", "312x175"); }
	}
	/** The bodies of the post's pheedbacks, oldest first. */
	public List<String> pheedbacks(int pheedId) {
		synchronized (store) { List<String> l = new ArrayList<>(); for (Store.Comment c : store.commentsOf(pheedId)) l.add(c.body); return l; }
	}
	/** The flags reported so far, each as "kind:oid:reason" (kind 1 post, 2 pheedback). */
	public List<String> flags() {
		synchronized (store) { List<String> l = new ArrayList<>(); for (Map<String, Object> f : store.flags) l.add(f.get("kind") + ":" + f.get("oid") + ":" + f.get("reason")); return l; }
	}
	/** The user asks for a premium plan (price plan.99) with no free days, as account/save_account_info does; it stays pending. */
	public void requestPremium(int userId, int plan) {
		synchronized (store) { Store.Premium p = new Store.Premium(); p.plan = plan; p.type = 1; store.user(userId).premium = p; }
	}
	/** Approves the user's pending premium request: the channel gets its plan and monthly price (notifications 111 and 106). */
	public void approvePremium(int userId, double monthly) { synchronized (store) { account.decidePremium(userId, true, monthly, List.of()); } }
	public void rejectPremium(int userId, String... reasons) { synchronized (store) { account.decidePremium(userId, false, 0, List.of(reasons)); } }
	/** Schedules a live event (a type-6 post) of the user; price 0 = free. Returns its id. */
	public int scheduleLiveEvent(int ownerId, String title, long startDate, int price) {
		synchronized (store) { return live.schedule(ownerId, title, startDate, price); }
	}
	/** The buyer bought a ticket to the live event at its price, as live/initiate_premium and live/premium record a store purchase. */
	public void buyLiveTicket(int buyerId, int pheedId) {
		synchronized (store) {
			Store.Pheed p = store.pheeds.get(pheedId);
			Store.Purchase pu = new Store.Purchase();
			pu.token = store.randomKey(24); pu.kind = "live"; pu.user = buyerId; pu.target = pheedId; pu.state = 2; pu.amount = p.price; pu.createdAt = store.now();
			store.purchases.put(pu.token, pu);
			p.liveSub.put(buyerId, 2);
		}
	}
	/** Sets a live event's status (LiveStatus.*): LIVE starts it (notification 113), ENDED ends it, STOPPED cancels it. */
	public void setLiveStatus(int pheedId, int status) { synchronized (store) { live.setStatus(pheedId, status); } }
	public void startLiveEvent(int pheedId) { setLiveStatus(pheedId, LiveStatus.LIVE); }
	public void endLiveEvent(int pheedId) { setLiveStatus(pheedId, LiveStatus.ENDED); }
	/** Puts an event on discount (status DISCOUNT) at the given price until the given time (ms). */
	public void setLiveDiscount(int pheedId, int price, long until) {
		synchronized (store) { Store.Pheed p = store.pheeds.get(pheedId); p.discountPrice = price; p.discountEnd = until; live.setStatus(pheedId, LiveStatus.DISCOUNT); }
	}
	public void setLiveStreamUrl(int pheedId, String url) { synchronized (store) { store.pheeds.get(pheedId).streamUrl = url; } }
	public void setLatestVersion(double version, boolean force) { synchronized (store) { store.latestVersion = version; store.forceUpdate = force; } }
	public void setFeatured(int userId, boolean featured) { synchronized (store) { store.user(userId).featured = featured; } }
	public void setStaff(int userId, boolean staff) { synchronized (store) { store.user(userId).staff = staff; } }
	public void setVerified(int userId, boolean verified) { synchronized (store) { store.user(userId).verified = verified ? 1 : 0; } }
	public void setActive(int userId, boolean active) { synchronized (store) { store.user(userId).status = active ? 1 : 0; } }
	public void setFeaturedPheed(int pheedId, boolean featured) { synchronized (store) { store.pheeds.get(pheedId).featured = featured; } }
	public void setCommonsPage(String slug, String html) { synchronized (store) { store.commons.put(slug, html); } }
	public void setNotificationBanner(String tag, String html, int height) {
		synchronized (store) { store.banner = html == null ? null : Render.obj("tag", tag, "html", html, "height", height, "frame", false); }
	}
	/** Social network stand-in: the account (uid, name) that a Facebook/Twitter token belongs to. network = "facebook" | "twitter". */
	public void addSocialAccount(String network, String token, String uid, String name) {
		synchronized (store) { store.socialDirectory.put(network + ":" + token, new String[] {uid, name}); }
	}
	/** The user's content safety filter (account/content_filter): 2 strict, 3 moderate, 4 none. */
	public int contentFilter(int userId) { synchronized (store) { return store.user(userId).cfilter; } }
	/** Social network stand-in: the friends of a social account, given as uid, name, uid, name, ... */
	public void setSocialFriends(String network, String uid, String... uidNamePairs) {
		List<String[]> l = new ArrayList<>();
		for (int i = 0; i + 1 < uidNamePairs.length; i += 2) l.add(new String[] {uidNamePairs[i], uidNamePairs[i + 1]});
		synchronized (store) { store.socialFriends.put(network + ":" + uid, l); }
	}
	/** Links the user's account to a Facebook/Twitter account (uid, name), as a sign-up through that network does. */
	public void linkSocialAccount(int userId, String network, String uid, String name) {
		synchronized (store) {
			Store.Social social = new Store.Social();
			social.network = network; social.uid = uid; social.name = name;
			account.linkSocial(store.user(userId), social);
		}
	}
	/** Every access token of the user stops being valid (as when it expires); the relogin key stays. */
	public void expireTokens(int userId) { synchronized (store) { store.tokens.values().removeIf(t -> t.userId == userId); } }
	/**
	 * What the server keeps of the user with this e-mail (null if none): id, full_name, url, bio, rating, icon and bg
	 * (media ids, 0 = the default image), social (networks linked), share_pref (post to them), tokens (valid access tokens),
	 * subscriptions (channel ids).
	 */
	public Map<String, Object> account(String email) {
		synchronized (store) {
			Store.User u = store.userByEmail(email);
			if (u == null) return null;
			int tokens = 0;
			for (Store.Token t : store.tokens.values()) if (t.userId == u.id) tokens++;
			List<Integer> subs = new ArrayList<>();
			for (Store.Sub sub : store.subs) if (sub.subscriber == u.id && store.active(sub)) subs.add(sub.channel);
			return Render.obj("id", u.id, "full_name", u.fullName, "url", u.url, "bio", u.bio, "rating", u.rating, "icon", u.icon, "bg", u.bg,
					"social", new TreeSet<>(u.social.keySet()), "share_pref", u.sharePref, "tokens", tokens, "subscriptions", subs);
		}
	}
	/** Twitter stand-in (TwitterStandIn): the account signed in to Twitter on the device, which approves the app's sign-in; returns its Twitter id. */
	public long signInToTwitter(String screenName, String name, String bio) { return twitter.signIn(screenName, name, bio).id; }
	/** Twitter stand-in: no account is signed in, so the app's sign-in is denied. */
	public void signOutOfTwitter() { twitter.signOut(); }
	/** Invitations the users sent (social/invite_email: "e-mail", social/tw_direct_message: "tw:uid"), as "inviterId>target". */
	public List<String> invitations() {
		synchronized (store) {
			List<String> l = new ArrayList<>();
			for (Map<String, Object> m : store.invites) l.add(m.get("inviter") + ">" + m.get("email"));
			for (Map<String, Object> m : store.directMessages) l.add(m.get("from") + ">tw:" + m.get("target_tw_uid"));
			return l;
		}
	}
	/** The e-mail addresses for which a password reset was asked (forgot_password). */
	public List<String> passwordResetRequests() {
		synchronized (store) { List<String> l = new ArrayList<>(); for (Map<String, Object> m : store.passwordResets) l.add((String) m.get("email")); return l; }
	}

	/** Small start-up content (-Dstub.seed=true): two users who follow each other, a few posts. */
	public void seed() {
		int a = createUser("Alice Example", "alice@example.com", "alice123", "alice");
		int b = createUser("Bob Example", "bob@example.com", "bob12345", "bob");
		synchronized (store) {
			channels.subscribe(store.user(a), store.user(b));
			channels.subscribe(store.user(b), store.user(a));
			store.user(a).featured = true; store.user(b).featured = true;
		}
		addTextPost(a, "Hello from Alice #welcome");
		addTextPost(b, "Bob says hi to @alice #welcome");
	}
}

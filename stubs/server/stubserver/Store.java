/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: the in-memory state (users/channels, tokens, posts, comments, subscriptions,
 * notifications, media, live purchases) and the queries the endpoints share.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
	static final long DAY = 86_400_000L;
	static final int PAGE = 20;
	/** Notification keys 100..112; share keys per network. */
	static final String[] NTF_KEYS = {"100", "101", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111", "112"};
	static final String[] SHARE_KEYS = {"100", "101", "102", "105", "106", "107", "108", "109"};
	static final Pattern TAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");
	static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_.]+)");
	static final Pattern LINK = Pattern.compile("https?://[^\\s<>\"]+");

	static final class User {
		int id; String url, email, passSalt, passHash, reloginKey;
		String fullName, bio = "", location = "", facebook = "", twitter = "";
		int icon, bg; // media ids, 0 = default image
		int bgLayout, verified, status = 1, plan, permLevel = 1, rating = 3, cfilter = 3, activityLevel;
		double monthly; boolean ghost, staff, featured, sharePref; long createdAt;
		final Map<String, Boolean> ntf = new TreeMap<>();
		final Map<String, Social> social = new HashMap<>(); // "facebook" / "twitter"
		final Map<String, Map<String, Boolean>> share = new HashMap<>();
		String paymentPref = "hold"; final Map<String, String> bank = new LinkedHashMap<>();
		Premium premium; String gcmToken, appVersion;
	}
	static final class Social { String network, uid, name, token, secret; long expiresAt; }
	static final class Premium { int plan, type, days, status = 1; boolean stayTuned; List<String> reasons = new ArrayList<>(); }
	static final class Token { String token, secret; int userId; long created; }
	static final class JoinSession { String id; int iconMedia; Social social; }
	static final class Media { int id, owner, width, height; String kind, ext, contentType; byte[] data; long createdAt; }
	static final class Pheed {
		int id, owner, type; String body = "", url = ""; long createdAt;
		boolean copyright, loop, featured; final List<Integer> media = new ArrayList<>();
		final Map<Integer, Long> likes = new LinkedHashMap<>(), dislikes = new LinkedHashMap<>(),
				favorites = new LinkedHashMap<>(), remixes = new LinkedHashMap<>();
		// live event (type 6)
		String title, streamUrl; int liveStatus, price, discountPrice, posterMedia;
		long startDate, startedAt, endedAt, presaleStart, discountEnd;
		final Map<Integer, Integer> liveSub = new HashMap<>(); // user -> 1 reserved, 2 bought
	}
	static final class Comment { int id, pheed, owner; String body; long createdAt; }
	static final class Sub { int subscriber, channel, type = 1; long createdAt, endDate; }
	static final class Notif {
		int nid, recipient, type, actor, pheed, pheedback, days, network, msgType, status = 1;
		long createdAt; List<Integer> cids = new ArrayList<>();
	}
	static final class Purchase { String token, kind, receipt; int user, target, state; double amount; long createdAt; } // state 1 pending, 2 paid
	static final class Watch { String token; int user, pheed; long lastBeat; }

	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Token> tokens = new HashMap<>();
	final Map<String, JoinSession> sessions = new HashMap<>();
	final Map<Integer, Media> media = new HashMap<>();
	final Map<Integer, Pheed> pheeds = new LinkedHashMap<>();
	final Map<Integer, Comment> comments = new LinkedHashMap<>();
	final List<Sub> subs = new ArrayList<>();
	final Set<String> blocks = new HashSet<>(); // "blocker:blocked"
	final List<Notif> notifs = new ArrayList<>();
	final Map<String, Purchase> purchases = new HashMap<>();
	final Map<String, Watch> watches = new HashMap<>();
	/** Social network stand-in: "network:token" -> {uid, name}; "network:uid" -> friends {uid, name}. */
	final Map<String, String[]> socialDirectory = new HashMap<>();
	final Map<String, List<String[]>> socialFriends = new HashMap<>();
	final List<Map<String, Object>> flags = new ArrayList<>(), invites = new ArrayList<>(), directMessages = new ArrayList<>(),
			feedback = new ArrayList<>(), passwordResets = new ArrayList<>();
	final Map<String, String> commons = new LinkedHashMap<>();
	Map<String, Object> banner;
	double latestVersion = 1.0; boolean forceUpdate;
	int liveCheck = 1260, liveMonitor = 1800;
	int nextUser = 1, nextPheed = 1, nextComment = 1, nextMedia = 1, nextNid = 1;
	private final SecureRandom random = new SecureRandom();

	long now() { return System.currentTimeMillis(); }

	/** URL-safe random key ([A-Za-z0-9]). */
	String randomKey(int n) {
		String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
		return sb.toString();
	}

	static String hash(String salt, String pass) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + pass).getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(d);
		} catch (Exception e) { throw new IllegalStateException(e); }
	}

	void setPassword(User u, String pass) { u.passSalt = randomKey(12); u.passHash = hash(u.passSalt, pass); }
	boolean checkPassword(User u, String pass) { return pass != null && u.passHash != null && u.passHash.equals(hash(u.passSalt, pass)); }

	Token issueToken(User u) {
		Token t = new Token();
		t.token = randomKey(32); t.secret = randomKey(32); t.userId = u.id; t.created = now();
		tokens.put(t.token, t);
		return t;
	}

	User user(int id) { return users.get(id); }
	User userByUrl(String url) {
		for (User u : users.values()) if (u.url.equalsIgnoreCase(url)) return u;
		return null;
	}
	User userByEmail(String email) {
		for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
		return null;
	}
	User userBySocial(String network, String uid) {
		for (User u : users.values()) { Social s = u.social.get(network); if (s != null && s.uid.equals(uid)) return u; }
		return null;
	}

	/** The social stand-in: a token registered by a test names an account; any other token stands for one stable account of its own. */
	Social resolveSocial(String network, String token, String secret) {
		String[] known = socialDirectory.get(network + ":" + token);
		Social s = new Social();
		s.network = network; s.token = token; s.secret = secret;
		// Unlike Facebook and Twitter, which reject a token they did not issue, this stub accepts
		// any token and contacts no network; a token with no socialDirectory entry gets the uid
		// 100000000 plus its String hashCode with the sign bit cleared, so the same token always
		// maps to the same account, e.g. a hashCode of -1 gives 100000000 + 2147483647 =
		// 2247483647, and the name is "Facebook user " or "Twitter user " followed by that uid.
		s.uid = known != null ? known[0] : String.valueOf(100000000L + (token.hashCode() & 0x7fffffffL));
		s.name = known != null ? known[1] : (network.equals("facebook") ? "Facebook user " : "Twitter user ") + s.uid;
		return s;
	}
	/**
	 * Unlike the real networks, which return the account's actual friends, this stub returns only
	 * what a test stored under "network:uid", and an immutable empty list for any uid with no
	 * entry.
	 */
	List<String[]> friends(String network, String uid) { return socialFriends.getOrDefault(network + ":" + uid, List.of()); }

	// ---- subscriptions and blocks

	Sub sub(int subscriber, int channel) {
		for (Sub s : subs) if (s.subscriber == subscriber && s.channel == channel) return s;
		return null;
	}
	/** Active = not a pending request (type 4) and, on a premium channel, not expired. */
	boolean active(Sub s) {
		if (s == null || s.type == 4) return false;
		User c = user(s.channel);
		return c == null || c.plan == 0 || s.endDate > now();
	}
	boolean subscribed(int subscriber, int channel) { return active(sub(subscriber, channel)); }
	int followers(int channel) { int n = 0; for (Sub s : subs) if (s.channel == channel && active(s)) n++; return n; }
	int following(int user) { int n = 0; for (Sub s : subs) if (s.subscriber == user && active(s)) n++; return n; }
	boolean blocked(int blocker, int blocked) { return blocks.contains(blocker + ":" + blocked); }
	boolean eitherBlocked(int a, int b) { return blocked(a, b) || blocked(b, a); }

	/** May the viewer see this channel's posts: own, public, or an approved subscriber of a private channel. */
	boolean canSee(int viewer, int channel) {
		User c = user(channel);
		if (c == null || c.status != 1) return false;
		if (viewer == channel) return true;
		if (blocked(viewer, channel)) return false;
		return c.permLevel != 2 || subscribed(viewer, channel);
	}
	/** Content filter: 2 shows ratings up to PG, 3 up to PG-13, 4 all. */
	boolean passesFilter(User viewer, int channel) {
		User c = user(channel);
		return viewer.id == channel || viewer.cfilter >= 4 || c.rating <= viewer.cfilter;
	}

	int numOfPheeds(int user) { int n = 0; for (Pheed p : pheeds.values()) if (p.owner == user) n++; return n; }

	List<Comment> commentsOf(int pheed) {
		List<Comment> l = new ArrayList<>();
		for (Comment c : comments.values()) if (c.pheed == pheed) l.add(c);
		return l;
	}
	static Set<String> tags(String body) {
		Set<String> s = new LinkedHashSet<>();
		Matcher m = TAG.matcher(body == null ? "" : body);
		while (m.find()) s.add(m.group(1).toLowerCase(Locale.ROOT));
		return s;
	}
	List<User> mentioned(String body) {
		List<User> l = new ArrayList<>();
		Matcher m = MENTION.matcher(body == null ? "" : body);
		while (m.find()) {
			String name = m.group(1).replaceAll("\\.+$", "");
			User u = userByUrl(name);
			if (u != null && !l.contains(u)) l.add(u);
		}
		return l;
	}

	// ---- notifications

	Notif notify(int recipient, int type, int actor, int pheed, int pheedback) {
		if (recipient == actor || user(recipient) == null || blocked(recipient, actor)) return null;
		Notif n = new Notif();
		n.nid = nextNid++; n.recipient = recipient; n.type = type; n.actor = actor; n.pheed = pheed; n.pheedback = pheedback;
		n.createdAt = now();
		notifs.add(n);
		return n;
	}

	/** Type 104: premium subscriptions ending within three days, noted once per subscription end. */
	void noteExpiring(User u) {
		List<Integer> cids = new ArrayList<>();
		for (Sub s : subs) {
			User c = user(s.channel);
			if (s.subscriber != u.id || c == null || c.plan == 0 || s.endDate <= now() || s.endDate - now() > 3 * DAY) continue;
			boolean noted = false;
			for (Notif n : notifs) if (n.recipient == u.id && n.type == 104 && n.cids.contains(s.channel) && n.createdAt > s.endDate - 3 * DAY) noted = true;
			if (!noted) cids.add(s.channel);
		}
		if (cids.isEmpty()) return;
		Notif n = new Notif();
		n.nid = nextNid++; n.recipient = u.id; n.type = 104; n.actor = cids.get(0); n.cids = cids; n.createdAt = now();
		notifs.add(n);
	}

	/** Removes a post and everything derived from it. */
	void deletePheed(Pheed p) {
		pheeds.remove(p.id);
		comments.values().removeIf(c -> c.pheed == p.id);
		notifs.removeIf(n -> n.pheed == p.id);
		watches.values().removeIf(w -> w.pheed == p.id);
		for (int m : p.media) media.remove(m);
	}
}

/*
 * Stand-in for Twitter's OAuth 1.0a service and the REST v1.1 user lookups, for running and testing the
 * app on this machine; it reaches no Twitter service. The real twitter4j library is pointed at it by the
 * app's R.string.tw_api_base_url (AppConfig.twitterConfiguration). Served under /twitter/ of the
 * replacement API server:
 *   POST oauth/request_token   -> oauth_token, oauth_token_secret, oauth_callback_confirmed
 *   GET  oauth/authorize       -> 302 to the oauth_callback with oauth_token and oauth_verifier, approved
 *                                 for the account signed in to this "browser" (signIn), or denied=<token>
 *   POST oauth/access_token    -> oauth_token, oauth_token_secret, user_id, screen_name
 *   GET  1.1/users/show.json, 1.1/account/verify_credentials.json -> the user as JSON
 *   GET  profile_images/<uid>/avatar[_normal].png, profile_background_images/<uid>/bg.png -> generated images
 * Requests must carry an OAuth header signed with the app's Twitter consumer key/secret
 * (stub.twitterConsumerKey / stub.twitterConsumerSecret, default "localtwitterkey" / "localtwittersecret").
 * Access tokens it issues are entered in the replacement server's social directory, so that
 * access_token?twtoken= finds the Twitter account the token belongs to.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import javax.imageio.ImageIO;

final class TwitterStandIn implements HttpHandler {
	static final class Account { long id; String screenName, name, description; }
	private static final class Token { String token, secret, callback, verifier; Account account; boolean access; }

	private final ApiServer s;
	private final String consumerKey = System.getProperty("stub.twitterConsumerKey", "localtwitterkey");
	private final String consumerSecret = System.getProperty("stub.twitterConsumerSecret", "localtwittersecret");
	private final Map<Long, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Token> tokens = new HashMap<>();
	private Account signedIn;
	private long nextId = 200000001L;

	TwitterStandIn(ApiServer s) { this.s = s; }

	/** The account signed in to Twitter in the device's browser (made on first use); it approves every authorize request. */
	synchronized Account signIn(String screenName, String name, String description) {
		Account a = null;
		for (Account x : accounts.values()) if (x.screenName.equalsIgnoreCase(screenName)) a = x;
		if (a == null) { a = new Account(); a.id = nextId++; accounts.put(a.id, a); }
		a.screenName = screenName; a.name = name; a.description = description;
		signedIn = a;
		return a;
	}
	synchronized void signOut() { signedIn = null; }

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getRawPath().replaceFirst("^/+twitter/+", "");
			Map<String, List<String>> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
			Req.parseForm(ex.getRequestURI().getRawQuery(), query);
			byte[] body = Req.readAll(ex.getRequestBody());
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("application/x-www-form-urlencoded")) Req.parseForm(new String(body, StandardCharsets.UTF_8), form);
			synchronized (this) { answer(ex, path, query, form); }
		}
	}

	private void answer(HttpExchange ex, String path, Map<String, List<String>> query, Map<String, List<String>> form) throws IOException {
		if (path.startsWith("profile_images/") || path.startsWith("profile_background_images/")) {
			Account a = accounts.get(parseId(path.split("/")[1]));
			if (a == null) { send(ex, 404, "text/plain", "not found"); return; }
			// Avatars are drawn 400x400 whether or not the path ends in _normal, unlike Twitter,
			// where the _normal variant is a 48x48 image.
			send(ex, 200, "image/png", picture(a.id, path.startsWith("profile_images/") ? 400 : 800, 400));
			return;
		}
		if (path.equals("oauth/authorize")) {
			Token rt = tokens.get(first(query, "oauth_token"));
			if (rt == null || rt.access) { send(ex, 401, "text/plain", "Invalid request token"); return; }
			String sep = rt.callback.contains("?") ? "&" : "?";
			if (signedIn == null) { redirect(ex, rt.callback + sep + "denied=" + rt.token); return; }
			rt.account = signedIn; rt.verifier = randomKey(24);
			redirect(ex, rt.callback + sep + "oauth_token=" + rt.token + "&oauth_verifier=" + rt.verifier);
			return;
		}
		Map<String, String> oauth = OAuthCheck.parseHeader(ex.getRequestHeaders().getFirst("Authorization"));
		Token token = oauth == null ? null : tokens.get(oauth.get("oauth_token"));
		if (oauth == null || !consumerKey.equals(oauth.get("oauth_consumer_key")) || (oauth.get("oauth_token") != null && token == null)
				|| !OAuthCheck.verify(ex.getRequestMethod(), OAuthCheck.baseUrl(ex.getRequestHeaders().getFirst("Host"), ex.getRequestURI().getRawPath()),
						oauth, query, form, consumerSecret, token == null ? null : token.secret)) {
			send(ex, 401, "application/json", "{\"errors\":[{\"message\":\"Could not authenticate you\",\"code\":32}]}");
			return;
		}
		switch (path) {
		case "oauth/request_token": {
			String callback = oauth.getOrDefault("oauth_callback", first(form, "oauth_callback"));
			if (callback == null || callback.isEmpty()) { send(ex, 401, "text/plain", "Callback URL required"); return; }
			Token rt = newToken(false);
			rt.callback = callback;
			send(ex, 200, "text/html", "oauth_token=" + rt.token + "&oauth_token_secret=" + rt.secret + "&oauth_callback_confirmed=true");
			return;
		}
		case "oauth/access_token": {
			if (token == null || token.access || token.verifier == null || !token.verifier.equals(oauth.getOrDefault("oauth_verifier", first(form, "oauth_verifier")))) {
				send(ex, 401, "text/plain", "Invalid request token or verifier");
				return;
			}
			tokens.remove(token.token);
			Token at = newToken(true);
			at.account = token.account;
			synchronized (s.store) { s.store.socialDirectory.put("twitter:" + at.token, new String[] {String.valueOf(at.account.id), at.account.name}); }
			send(ex, 200, "text/html", "oauth_token=" + at.token + "&oauth_token_secret=" + at.secret + "&user_id=" + at.account.id
					+ "&screen_name=" + at.account.screenName);
			return;
		}
		case "1.1/users/show.json":
		case "1.1/account/verify_credentials.json": {
			if (token == null || !token.access) { send(ex, 401, "application/json", "{\"errors\":[{\"message\":\"Bad Authentication data\",\"code\":215}]}"); return; }
			Account a = path.contains("verify_credentials") ? token.account : null;
			if (a == null && first(query, "user_id") != null) a = accounts.get(parseId(first(query, "user_id")));
			if (a == null && first(query, "screen_name") != null)
				for (Account x : accounts.values()) if (x.screenName.equalsIgnoreCase(first(query, "screen_name"))) a = x;
			if (a == null) { send(ex, 404, "application/json", "{\"errors\":[{\"message\":\"User not found.\",\"code\":50}]}"); return; }
			send(ex, 200, "application/json;charset=utf-8", new Gson().toJson(userJson(ex, a)));
			return;
		}
		default:
			send(ex, 404, "application/json", "{\"errors\":[{\"message\":\"Sorry, that page does not exist\",\"code\":34}]}");
		}
	}

	private Map<String, Object> userJson(HttpExchange ex, Account a) {
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/twitter/";
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", a.id); m.put("id_str", String.valueOf(a.id));
		m.put("name", a.name); m.put("screen_name", a.screenName); m.put("description", a.description);
		m.put("profile_image_url", base + "profile_images/" + a.id + "/avatar_normal.png");
		// The _https fields carry the same http URL as the plain fields, unlike Twitter, which
		// gives https URLs here.
		m.put("profile_image_url_https", base + "profile_images/" + a.id + "/avatar_normal.png");
		m.put("profile_background_image_url", base + "profile_background_images/" + a.id + "/bg.png");
		m.put("profile_background_image_url_https", base + "profile_background_images/" + a.id + "/bg.png");
		// protected is fixed at false, where Twitter reports the account's own setting; the object
		// also carries only these fields, with none of Twitter's counts, dates or latest status.
		m.put("protected", false);
		return m;
	}

	private Token newToken(boolean access) {
		Token t = new Token();
		// Access tokens are 32 random characters, made the same way as request tokens, unlike
		// Twitter's, which begin with the account's numeric id and a dash.
		t.token = randomKey(32); t.secret = randomKey(32); t.access = access;
		tokens.put(t.token, t);
		return t;
	}
	private String randomKey(int n) { synchronized (s.store) { return s.store.randomKey(n); } }
	private static long parseId(String v) { try { return Long.parseLong(v); } catch (NumberFormatException e) { return -1; } }
	private static String first(Map<String, List<String>> m, String k) { List<String> v = m.get(k); return v == null || v.isEmpty() ? null : v.get(0); }

	/** A plain picture in a colour of the account's own (its id); also Facebook's pictures (SocialApi). */
	static byte[] picture(long id, int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color((int) (id * 2654435761L) & 0xffffff));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		ex.sendResponseHeaders(302, -1);
	}
	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}
	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(data); }
	}
}

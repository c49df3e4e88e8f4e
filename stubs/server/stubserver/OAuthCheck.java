/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: verification of the OAuth 1.0 HMAC-SHA1 Authorization header.
 *
 * The app signs in two ways and both are accepted:
 *  - signpost (ApiRequest, uploads): the parameters form a set, so a pair that is both in the
 *    query and in the header (oauth_token) is signed once; every value of a query key is signed;
 *  - lib/OAuthSigner (Volley requests): header, query and form parameters form a list, so such a
 *    pair is signed twice; of a query or form key only the first value in sorted order is signed.
 * Base string: METHOD & enc(scheme://host[:port]/raw-path) & enc(sorted enc(k)=enc(v) joined by &),
 * key enc(consumerSecret) & enc(tokenSecret). The URL is the one the client used (Host header),
 * with the path as sent; ApiServer also tries it with a doubled leading slash.
 */
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class OAuthCheck {
	private OAuthCheck() {}

	/** Header fields, percent-decoded; null when there is no OAuth header. Order and spacing do not matter. */
	static Map<String, String> parseHeader(String header) {
		if (header == null || !header.trim().regionMatches(true, 0, "OAuth ", 0, 6)) return null;
		Map<String, String> out = new LinkedHashMap<>();
		for (String piece : header.trim().substring(6).split(",")) {
			int eq = piece.indexOf('=');
			if (eq < 0) continue;
			String k = piece.substring(0, eq).trim(), v = piece.substring(eq + 1).trim();
			if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
			out.put(Req.decode(k), Req.decode(v));
		}
		return out;
	}

	static String enc(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	/** True when the signature matches either signing style. */
	static boolean verify(String method, String baseUrl, Map<String, String> oauth, Map<String, List<String>> query,
			Map<String, List<String>> form, String consumerSecret, String tokenSecret) {
		String given = oauth.get("oauth_signature");
		if (given == null || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))) return false;
		List<String[]> header = new ArrayList<>();
		oauth.forEach((k, v) -> { if (!k.equals("oauth_signature") && !k.equals("realm")) header.add(new String[] {k, v}); });

		// signpost: a set of distinct pairs, every value
		Set<String> set = new TreeSet<>();
		for (String[] p : header) set.add(enc(p[0]) + " " + enc(p[1]));
		for (Map<String, List<String>> m : List.of(query, form))
			m.forEach((k, vs) -> { for (String v : vs) set.add(enc(k) + " " + enc(v)); });
		// OAuthSigner: a list, first sorted value of each query/form key
		List<String> list = new ArrayList<>();
		for (String[] p : header) list.add(enc(p[0]) + " " + enc(p[1]));
		for (Map<String, List<String>> m : List.of(query, form))
			m.forEach((k, vs) -> list.add(enc(k) + " " + enc(new TreeSet<>(vs).first())));
		Collections.sort(list);

		String key = enc(consumerSecret) + "&" + (tokenSecret == null ? "" : enc(tokenSecret));
		for (String m : new LinkedHashSet<>(List.of(method, method.equals("GET") ? "GET" : "POST"))) {
			for (Collection<String> pairs : List.of(set, list)) {
				String sig = sign(key, m + "&" + enc(baseUrl) + "&" + enc(join(pairs)));
				if (MessageDigest.isEqual(sig.getBytes(StandardCharsets.UTF_8), given.getBytes(StandardCharsets.UTF_8))) return true;
			}
		}
		return false;
	}

	private static String join(Collection<String> sortedPairs) {
		StringBuilder sb = new StringBuilder();
		for (String p : sortedPairs) {
			if (sb.length() > 0) sb.append('&');
			sb.append(p.replaceFirst(" ", "="));
		}
		return sb.toString();
	}

	static String sign(String key, String base) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) { throw new IllegalStateException(e); }
	}

	/** scheme://host[:port]/path as the client signed it: lower-case host, default port dropped, raw path. */
	static String baseUrl(String hostHeader, String rawPath) {
		String host = hostHeader == null ? "localhost" : hostHeader.trim().toLowerCase(Locale.ROOT);
		if (host.endsWith(":80")) host = host.substring(0, host.length() - 3);
		return "http://" + host + (rawPath == null || rawPath.isEmpty() ? "/" : rawPath);
	}
}

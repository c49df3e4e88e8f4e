/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: one API request — query string, form body and multipart fields merged,
 * uploaded files, the caller, and the error type the endpoints throw.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

final class Req {
	/** An API error: {"success":false,"ecode":N,...}. */
	static final class ApiError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int ecode; final Map<String, Object> extra = new LinkedHashMap<>();
		ApiError(int ecode) { super("ecode " + ecode); this.ecode = ecode; }
		ApiError field(String name, String msg) {
			@SuppressWarnings("unchecked")
			Map<String, Object> errors = (Map<String, Object>) extra.computeIfAbsent("errors", k -> new LinkedHashMap<String, Object>());
			errors.put(name, msg);
			return this;
		}
		ApiError with(String key, Object value) { extra.put(key, value); return this; }
	}
	static ApiError invalid(String field, String msg) { return new ApiError(300).field(field, msg); }

	static final class Part { String name, filename, contentType; byte[] data; }

	final String method, path, rawQuery, contentType;
	final byte[] body;
	final Map<String, List<String>> query = new LinkedHashMap<>(), form = new LinkedHashMap<>(), params = new LinkedHashMap<>();
	final Map<String, Part> files = new LinkedHashMap<>();
	Store.User user; Store.Token token;

	Req(String method, String path, String rawQuery, String contentType, byte[] body) {
		this.method = method; this.path = path; this.rawQuery = rawQuery;
		this.contentType = contentType == null ? "" : contentType; this.body = body;
		parseForm(rawQuery, query);
		String ct = this.contentType.toLowerCase(Locale.ROOT);
		if (ct.startsWith("application/x-www-form-urlencoded") && body.length > 0)
			parseForm(new String(body, StandardCharsets.UTF_8), form);
		query.forEach((k, v) -> params.computeIfAbsent(k, x -> new ArrayList<>()).addAll(v));
		form.forEach((k, v) -> params.computeIfAbsent(k, x -> new ArrayList<>()).addAll(v));
		if (ct.startsWith("multipart/form-data")) parseMultipart();
	}

	static String decode(String s) {
		try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
	}
	/** a=1&b=x+y& — empty pieces are skipped, '+' is a space (the clients encode with URLEncoder). */
	static void parseForm(String s, Map<String, List<String>> out) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
			out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}
	}

	private void parseMultipart() {
		String boundary = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
		}
		if (boundary == null) return;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // CRLF after the delimiter
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headersEnd < 0) break;
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
			if (next < 0) break;
			Part part = new Part();
			for (String h : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
				String lower = h.toLowerCase(Locale.ROOT);
				if (lower.startsWith("content-disposition:")) {
					part.name = attr(h, "name"); part.filename = attr(h, "filename");
				} else if (lower.startsWith("content-type:")) part.contentType = h.substring(13).trim();
			}
			part.data = Arrays.copyOfRange(body, headersEnd + 4, next);
			if (part.name != null) {
				if (part.filename != null) files.put(part.name, part);
				else params.computeIfAbsent(part.name, x -> new ArrayList<>()).add(new String(part.data, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}
	private static String attr(String header, String name) {
		for (String piece : header.split(";")) {
			piece = piece.trim();
			if (piece.startsWith(name + "=")) return piece.substring(name.length() + 1).replace("\"", "");
		}
		return null;
	}
	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- parameter access

	String str(String name) { List<String> v = params.get(name); return v == null || v.isEmpty() ? null : v.get(0); }
	String str(String name, String def) { String v = str(name); return v == null ? def : v; }
	boolean has(String name) { return str(name) != null; }
	String required(String name) {
		String v = str(name);
		if (v == null || v.isEmpty()) throw invalid(name, "required");
		return v;
	}
	int integer(String name, int def) {
		String v = str(name);
		if (v == null || v.isEmpty() || v.equals("null")) return def;
		try { return (int) Double.parseDouble(v.trim()); } catch (NumberFormatException e) { throw invalid(name, "not a number"); }
	}
	int requiredInt(String name) { required(name); return integer(name, 0); }
	/** 1/0, true/false and on/off all occur. */
	boolean bool(String name, boolean def) {
		String v = str(name);
		if (v == null || v.isEmpty()) return def;
		return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on");
	}
	int page() { return Math.max(1, integer("pg", 1)); }
	/** A WxH size such as owner_icon=84x84. */
	String size(String name, String def) { String v = str(name); return v != null && v.matches("\\d+x\\d+") ? v : def; }
	Part file(String name) { return files.get(name); }

	static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}

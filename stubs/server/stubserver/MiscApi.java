/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: uploads and the static image/media host (only stored uploads are served; there
 * are no built-in images, so default icons/backgrounds and video thumbnails answer 404), album
 * images, legal pages and app feedback.
 */
package stubserver;

import static stubserver.ApiServer.Auth.*;
import static stubserver.Render.obj;
import static stubserver.Render.ok;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import javax.imageio.ImageIO;

final class MiscApi {
	private static final Map<String, String> TYPES = Map.ofEntries(
			Map.entry("jpg", "image/jpeg"), Map.entry("png", "image/png"), Map.entry("gif", "image/gif"), Map.entry("webp", "image/webp"),
			Map.entry("mp4", "video/mp4"), Map.entry("3gp", "video/3gpp"), Map.entry("webm", "video/webm"), Map.entry("mov", "video/quicktime"),
			Map.entry("m4a", "audio/mp4"), Map.entry("aac", "audio/aac"), Map.entry("mp3", "audio/mpeg"), Map.entry("amr", "audio/amr"),
			Map.entry("ogg", "audio/ogg"), Map.entry("wav", "audio/wav"), Map.entry("bin", "application/octet-stream"));

	private final Store st;

	MiscApi(ApiServer s) {
		this.st = s.store;
		s.route("GET", "medias/album_images", USER, r -> {
			Store.Pheed p = s.pheeds.pheed(r);
			List<Object> l = new ArrayList<>();
			for (int id : p.media) { Store.Media m = st.media.get(id); if (m != null) l.add(obj("id", m.id, "url", s.render.mediaUrl(m))); }
			return ok("medias", l);
		});
		s.route("GET", "commons", USER, r -> {
			String html = st.commons.get(r.str("page", ""));
			if (html == null) throw Req.invalid("page", "unknown page");
			return ok("data", obj("body", html));
		});
		s.route("GET", "save_feedback", USER, r -> {
			int score = r.requiredInt("score");
			if (score < 1 || score > 5) throw Req.invalid("score", "1..5");
			st.feedback.add(obj("user_id", r.user.id, "score", score, "app_version", r.str("app_version", ""), "description", r.str("description", ""), "created_at", st.now()));
			return ok();
		});
		for (String[] page : new String[][] {{"terms-of-use", "Terms of Use"}, {"privacy", "Privacy Policy"},
				{"community-guidelines", "Community Guidelines"}, {"copyright", "Copyright Policy"}, {"terms-of-sale", "Terms of Sale"}})
			st.commons.put(page[0], "<h2>" + page[1] + "</h2><p>This is a local test server; this page has no legal text of its own. "
					+ "A test may set it with ApiServer.setCommonsPage.</p>");
	}

	/** Stores the multipart "Filedata" file as a media record. kind: icon/bg (images only), or null to tell by the file. */
	static Store.Media storeUpload(ApiServer s, Req r, int owner, String kind) {
		Req.Part f = r.file("Filedata");
		if (f == null || f.data.length == 0) throw Req.invalid("Filedata", "no file");
		return storeFile(s, owner, kind, f.filename, f.data);
	}
	static Store.Media storeFile(ApiServer s, int owner, String kind, String filename, byte[] data) {
		String ext = extension(filename, data);
		String found = TYPES.get(ext).substring(0, TYPES.get(ext).indexOf('/'));
		if (kind != null && !found.equals("image")) throw Req.invalid("Filedata", "not an image");
		Store.Media m = new Store.Media();
		m.id = s.store.nextMedia++; m.owner = owner; m.ext = ext; m.contentType = TYPES.get(ext); m.data = data;
		m.kind = kind != null ? kind : found.equals("application") ? "file" : found; m.createdAt = s.store.now();
		if (found.equals("image")) {
			try {
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
				if (img != null) { m.width = img.getWidth(); m.height = img.getHeight(); }
			} catch (Exception e) { /* size stays 0 */ }
		}
		s.store.media.put(m.id, m);
		return m;
	}

	private static String extension(String filename, byte[] d) {
		String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
		if (ext.equals("jpeg")) ext = "jpg";
		if (TYPES.containsKey(ext) && !ext.equals("bin")) return ext;
		if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "jpg";
		if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "png";
		if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "gif";
		if (d.length > 12 && new String(d, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp"))
			return new String(d, 8, 3, StandardCharsets.ISO_8859_1).equals("M4A") ? "m4a" : "mp4";
		if (d.length > 3 && d[0] == 'I' && d[1] == 'D' && d[2] == '3') return "mp3";
		if (d.length > 5 && new String(d, 0, 5, StandardCharsets.ISO_8859_1).equals("#!AMR")) return "amr";
		return "bin";
	}

	/** img/<channelId>/<WxH>_m<id>.<ext> (any size prefix) and media/m<id>.<ext>. */
	static Object staticFile(ApiServer s, Req r) {
		String[] seg = r.path.split("/");
		Store.Media m = null;
		if (r.method.equals("GET") && seg.length == 3 && seg[0].equals("img") && seg[1].matches("\\d+")) {
			m = byName(s, seg[2].replaceAll("\\d+x\\d+_", ""));
			if (m != null && m.owner != Integer.parseInt(seg[1])) m = null;
		} else if (r.method.equals("GET") && seg.length == 2 && seg[0].equals("media") && seg[1].matches("live_\\d+\\.m3u8")) {
			return s.live.stream(r, Integer.parseInt(seg[1].substring(5, seg[1].indexOf('.'))));
		} else if (r.method.equals("GET") && seg.length == 2 && seg[0].equals("media")) m = byName(s, seg[1]);
		if (m == null) return new ApiServer.Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		return new ApiServer.Raw(200, m.contentType, m.data);
	}
	private static Store.Media byName(ApiServer s, String file) {
		if (!file.matches("m\\d+\\.\\w+")) return null;
		Store.Media m = s.store.media.get(Integer.parseInt(file.substring(1, file.indexOf('.'))));
		return m != null && Render.fileName(m).equals(file) ? m : null;
	}
}

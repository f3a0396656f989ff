// Stands in for the app's remote web service (JSON API /webservice/index.php, XML pages /3g and /myNew,
// the salary page, Google geocoding, images); reached through an HTTP proxy setting, on 127.0.0.1 only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Usage: {@code java -cp <classes> standin.StandInServer [port=8089] [seed=stubs/server/seed.txt]}.
 * Tests: {@code StandInServer.start(port)} (seed from system property "standin.seed" or
 * stubs/server/seed.txt), then point the app at it with http.proxyHost=127.0.0.1, http.proxyPort=port.
 */
public final class StandInServer {
	static final String CAREERS = "www.careers.example www.recruit-site.example www.recruit.example www.careerportal.example localhost 127.0.0.1";
	static final String IMAGES = "img.careers.example img3.careers.example img.example periodical.careers.example www.company-reviews.example";

	public final Db db;
	private final HttpServer http;
	final Api api;
	final Pages pages;

	private StandInServer(int port, Path seed) throws IOException {
		db = new Db(seed);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		if (db.config("public.base", "").isEmpty())
			db.setConfig("public.base", "http://127.0.0.1:" + http.getAddress().getPort());
		pages = new Pages(db);
		api = new Api(db, pages);
	}

	public static StandInServer start(int port) throws IOException {
		return start(port, System.getProperty("standin.seed", "stubs/server/seed.txt"));
	}

	public static StandInServer start(int port, String seedPath) throws IOException {
		StandInServer s = new StandInServer(port, Paths.get(seedPath));
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		StandInServer s = start(port, args.length > 1 ? args[1] : "stubs/server/seed.txt");
		System.out.println("stand-in service on 127.0.0.1:" + s.port() + " (use it as HTTP proxy)");
	}

	/** One request: host, path, decoded query and form fields. */
	static final class Req {
		String host, path, method;
		final Map<String, String> query = new LinkedHashMap<>();
		final Map<String, String> form = new LinkedHashMap<>();

		/** A form field, else a query value, else "". */
		String p(String k) {
			String v = form.containsKey(k) ? form.get(k) : query.get(k);
			return v == null ? "" : v;
		}

		/** A field holding JSON text (an object), decoded; empty when absent or not an object. */
		@SuppressWarnings("unchecked")
		Map<String, Object> obj(String k) {
			Object o = json(k);
			return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
		}

		Object json(String k) {
			String v = p(k).trim();
			if (!v.startsWith("{") && !v.startsWith("["))
				return v;
			try {
				return Json.parse(v);
			} catch (RuntimeException e) {
				return v;
			}
		}
	}

	/** A reply: status, content type, body. */
	static final class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Reply json(Object o) {
			return text(Json.write(o), "application/json; charset=UTF-8");
		}

		static Reply text(String s) {
			return text(s, "text/plain; charset=UTF-8");
		}

		static Reply text(String s, String type) {
			return new Reply(200, type, s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply notFound() {
			return new Reply(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply r;
		try {
			Req q = read(ex);
			synchronized (db) {
				r = route(q);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			r = new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(r.body);
		}
	}

	private Reply route(Req q) throws RuntimeException {
		boolean careers = has(CAREERS, q.host);
		if (q.host.equals("maps.googleapis.com") && q.path.equals("/maps/api/geocode/json"))
			return Geo.geocode(db, q);
		if (careers && q.path.equals("/webservice/index.php"))
			return api.call(q);
		if (careers && (q.path.equals("/3g/index.php") || q.path.equals("/myNew/main_3g.php")))
			return pages.page(q);
		if (careers && q.path.equals("/app/baidu/salarysearch/showv2.php"))
			return pages.salary(q);
		if (careers && q.path.equals("/resume/view"))
			return api.resumePage(q);
		if (has(IMAGES, q.host) || has(CAREERS, q.host) && q.path.startsWith("/img/"))
			return image(q.path);
		return Reply.notFound();
	}

	private static boolean has(String list, String host) {
		return (" " + list + " ").contains(" " + host + " ");
	}

	/** Files of stubs/server/img/, by the last segment of the path. */
	private Reply image(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (db.files.containsKey(name))
			return new Reply(200, "image/jpeg", db.files.get(name));
		Path f = db.dir.resolve("img").resolve(name);
		if (name.isEmpty() || !Files.isRegularFile(f))
			return Reply.notFound();
		try {
			String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
			return new Reply(200, type, Files.readAllBytes(f));
		} catch (IOException e) {
			return Reply.notFound();
		}
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req q = new Req();
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		q.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
		q.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
		q.method = ex.getRequestMethod();
		// XML pages percent-encode their Chinese query values in GBK; everything else is UTF-8.
		boolean gbk = q.path.startsWith("/3g/") || q.path.startsWith("/myNew/") || q.path.startsWith("/app/");
		decodeInto(q.query, uri.getRawQuery(), gbk ? Charset.forName("GBK") : StandardCharsets.UTF_8, false);
		if (q.method.equals("POST")) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (InputStream in = ex.getRequestBody()) {
				in.transferTo(b);
			}
			decodeInto(q.form, new String(b.toByteArray(), StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8, true);
		}
		return q;
	}

	/** Splits a=b&c=d and percent-decodes in the charset; raw non-ASCII bytes (as Latin-1 chars) pass through. */
	static void decodeInto(Map<String, String> out, String raw, Charset cs, boolean plusIsSpace) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			out.put(pct(k, cs, plusIsSpace), pct(v, cs, plusIsSpace));
		}
	}

	private static String pct(String s, Charset cs, boolean plusIsSpace) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if (c == '%' && k + 2 < s.length() && isHex(s, k + 1)) {
				b.write(Integer.parseInt(s.substring(k + 1, k + 3), 16));
				k += 2;
			} else if (c == '+' && plusIsSpace) {
				b.write(' ');
			} else if (c < 0x100) {
				b.write(c);
			} else {
				byte[] u = String.valueOf(c).getBytes(cs);
				b.write(u, 0, u.length);
			}
		}
		return new String(b.toByteArray(), cs);
	}

	private static boolean isHex(String s, int k) {
		return Character.digit(s.charAt(k), 16) >= 0 && Character.digit(s.charAt(k + 1), 16) >= 0;
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The value the app's pref "des_code" must hold so that its token request proves the shared
	 * secret: hex of DES/ECB/PKCS5(key = first 8 bytes of desKey, secret).
	 */
	public static String desCode(String desKey, String secret) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey.getBytes(StandardCharsets.UTF_8))));
			StringBuilder b = new StringBuilder();
			for (byte x : c.doFinal(secret.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static List<Map<String, String>> page(List<Map<String, String>> rows, int page, int size) {
		int from = Math.min(rows.size(), Math.max(0, page) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}
}

package com.soltetro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the remote servers the app calls (weather, news, accounts, points, update, ...).
 * It is not the real service: a small JDK HTTP server on 127.0.0.1:80 that answers each host and
 * path from its own data files (stubs/server/data) and from the request. stubs/hosts points the
 * app's host names here (-Djdk.net.hosts.file). Each area registers its routes in its own class.
 */
public final class StubServer {

	/** One handled request. */
	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	public static final class Request {
		public String method, host, path, query, contentType;
		public byte[] body = new byte[0];
		public Map<String, List<String>> headers = new LinkedHashMap<>();
		/** Query and url-encoded or multipart form fields, first value of each name. */
		public final Map<String, String> params = new LinkedHashMap<>();
		/** Multipart file parts by field name. */
		public final Map<String, byte[]> files = new LinkedHashMap<>();

		public String param(String name) {
			return params.get(name);
		}

		public String param(String name, String def) {
			String v = params.get(name);
			return v == null ? def : v;
		}

		public String header(String name) {
			for (Map.Entry<String, List<String>> e : headers.entrySet()) {
				if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
			}
			return null;
		}

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	public static final class Reply {
		public final int status;
		public final String contentType;
		public final byte[] body;

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply json(String json) {
			return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply text(String text) {
			return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply html(String html) {
			return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply bytes(String contentType, byte[] data) {
			return new Reply(200, contentType, data);
		}

		public static Reply notFound() {
			return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static final class Entry {
		final String host, prefix;
		final Route route;

		Entry(String host, String prefix, Route route) {
			this.host = host;
			this.prefix = prefix;
			this.route = route;
		}
	}

	private static final List<Entry> routes = new ArrayList<>();
	private static HttpServer server;
	/** Every request seen, "METHOD host path?query", for tests that check what was called. */
	public static final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();

	private StubServer() {
	}

	/** Registers a route for a host (or "*" for any host) and a path prefix; the longest prefix wins. */
	public static synchronized void register(String host, String pathPrefix, Route route) {
		routes.add(new Entry(host, pathPrefix, route));
	}

	/** Starts the server once per JVM, with every area's routes. */
	public static synchronized void start() {
		if (server != null) return;
		registerAll();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server cannot bind 127.0.0.1:80", e);
		}
		server.createContext("/", StubServer::serve);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	private static void registerAll() {
		// each area's routes; one line per area
		KeyRoutes.register();
		WeatherRoutes.register();
		DemoRoutes.register();
		CityRoutes.register();
		ProfessionalRoutes.register();
		NewsRoutes.register();
		HeadlinesRoutes.register();
		RainRoutes.register();
		DetailRoutes.register();
		AccountRoutes.register();
		PointsRoutes.register();
		SettingsRoutes.register();
	}

	/** Whether a request key was made from the key service's current key info. */
	public static boolean keyAccepted(String key) {
		return KeyRoutes.isValid(key);
	}

	/** The key service changes its key info; earlier keys become stale. */
	public static void rotateKey() {
		KeyRoutes.rotate();
	}

	/** The data folder, stubs/server/data (or -Dstub.data). */
	public static File dataDir() {
		String dir = System.getProperty("stub.data");
		if (dir != null) return new File(dir);
		File f = new File("stubs/server/data");
		return f.isDirectory() ? f : new File(System.getProperty("user.dir"), "stubs/server/data");
	}

	public static String readData(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
	}

	public static byte[] readDataBytes(String name) throws IOException {
		return Files.readAllBytes(new File(dataDir(), name).toPath());
	}

	static void serve(HttpExchange ex) throws IOException {
		Request req = new Request();
		try {
			req.method = ex.getRequestMethod();
			String host = ex.getRequestHeaders().getFirst("Host");
			req.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
			req.path = ex.getRequestURI().getRawPath();
			req.query = ex.getRequestURI().getRawQuery();
			req.headers.putAll(ex.getRequestHeaders());
			req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
			req.body = readAll(ex.getRequestBody());
			parseForm(req.query, req.params);
			if (req.contentType != null && req.contentType.startsWith("application/x-www-form-urlencoded")) {
				parseForm(req.bodyText(), req.params);
			} else if (req.contentType != null && req.contentType.startsWith("multipart/form-data")) {
				parseMultipart(req);
			}
			log.add(req.method + " " + req.host + " " + req.path + (req.query == null ? "" : "?" + req.query));
			Reply reply = dispatch(req);
			send(ex, reply);
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, new Reply(500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8)));
		}
	}

	private static Reply dispatch(Request req) throws Exception {
		Entry best = null;
		for (Entry e : routes) {
			if (!(e.host.equals("*") || e.host.equalsIgnoreCase(req.host))) continue;
			if (!req.path.startsWith(e.prefix)) continue;
			if (best == null || e.prefix.length() > best.prefix.length()
					|| (e.prefix.length() == best.prefix.length() && best.host.equals("*"))) best = e;
		}
		return best == null ? Reply.notFound() : best.route.handle(req);
	}

	private static void send(HttpExchange ex, Reply reply) throws IOException {
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			try {
				k = URLDecoder.decode(k, "UTF-8");
				v = URLDecoder.decode(v, "UTF-8");
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				// keep the raw text
			}
			into.putIfAbsent(k, v);
		}
	}

	private static void parseMultipart(Request req) {
		int b = req.contentType.indexOf("boundary=");
		if (b < 0) return;
		String boundary = "--" + req.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String raw = new String(req.body, StandardCharsets.ISO_8859_1);
		for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!m.find()) continue;
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				req.files.put(m.group(1), bytes);
			} else {
				req.params.putIfAbsent(m.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	/** For the README's start command: serve until killed. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on 127.0.0.1:80");
		Thread.currentThread().join();
	}
}

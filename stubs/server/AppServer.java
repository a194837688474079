/*
 * Serves every path from one handler on the loopback address, checking each request in order. The
 * maintenance file comes first, then the config and login paths, which need no session. Every
 * other path needs a cookie issued by a POST to /login with a non-empty user, or it gets 401. A
 * data file that does not exist yields 500, and the exchange is closed after each request.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's server, which can't be had here: serves the library's endpoints on
 * loopback from the data files in a folder (config.json, login.html, version.json, update.json),
 * and to a logged-in session the pages and lists of its files/ folder at /files/NAME. "$SERVER" in a
 * file stands for the server's own address. A file named "maintenance" in that folder puts every
 * endpoint in maintenance (503).
 *
 * Start: java stubs/server/AppServer.java PORT stubs/data
 * Then point the app's server domain at http://127.0.0.1:PORT.
 */
public final class AppServer {

	private static final String COOKIE = "session";

	private final HttpServer http;
	private final Path data;
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	/** The last FCM registration posted, decoded, with its unregister flag. */
	public volatile String lastRegistration;

	private AppServer(int port, Path data) throws IOException {
		this.data = data;
		this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.http.createContext("/", this::handle);
	}

	public static AppServer start(int port, Path data) throws IOException {
		AppServer server = new AppServer(port, data);
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
		AppServer server = start(port, data);
		System.out.println("app server stand-in on " + server.baseUrl() + " serving " + data.toAbsolutePath());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getQuery();
			boolean post = "POST".equals(exchange.getRequestMethod());
			boolean session = hasSession(exchange);
			if (Files.exists(data.resolve("maintenance"))) {
				send(exchange, 503, "text/plain", "maintenance");
			} else if (path.equals("/config")) {
				sendFile(exchange, "config.json", "application/json", query);
			} else if (path.equals("/login") && post) {
				Map<String, String> form = form(exchange);
				if (form.getOrDefault("user", "").isEmpty()) {
					sendFile(exchange, "login.html", "text/html", null);
				} else {
					String id = UUID.randomUUID().toString();
					sessions.add(id);
					exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Max-Age=86400; Path=/");
					exchange.getResponseHeaders().add("Location", "/login/success");
					send(exchange, 302, "text/plain", "");
				}
			} else if (path.equals("/login")) {
				sendFile(exchange, "login.html", "text/html", null);
			} else if (path.equals("/login/success")) {
				send(exchange, 200, "text/plain", "logged in");
			} else if (!session) {
				send(exchange, 401, "text/plain", "no session");
			} else if (path.equals("/version")) {
				sendFile(exchange, "version.json", "application/json", query);
			} else if (path.equals("/update")) {
				sendFile(exchange, "update.json", "application/json", query);
			} else if (path.matches("/files/[\\w.-]+")) {
				sendFile(exchange, path.substring(1), path.endsWith(".html") ? "text/html" : "application/json", query);
			} else if (path.equals("/logout")) {
				sessions.remove(cookie(exchange));
				exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Max-Age=0; Path=/");
				send(exchange, 200, "text/plain", "logged out");
			} else if (path.equals("/fcm") && post) {
				Map<String, String> form = form(exchange);
				String registration = form.getOrDefault("registration", "");
				String unregister = form.getOrDefault("unregister", "");
				if (!"1".equals(form.get("fcm")) || registration.isEmpty() || !unregister.matches("[01]")) {
					send(exchange, 400, "text/plain", "invalid");
				} else {
					byte[] decoded = java.util.Base64.getUrlDecoder().decode(registration);
					lastRegistration = new String(decoded, StandardCharsets.UTF_8) + ";unregister=" + unregister;
					send(exchange, 200, "text/plain", "registered");
				}
			} else {
				send(exchange, 404, "text/plain", "not found");
			}
		} catch (java.nio.file.NoSuchFileException e) {
			send(exchange, 500, "text/plain", "missing data file " + e.getMessage());
		} finally {
			exchange.close();
		}
	}

	private String cookie(HttpExchange exchange) {
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		if (headers != null) {
			for (String header : headers) {
				for (String pair : header.split(";")) {
					String[] parts = pair.trim().split("=", 2);
					if (parts.length == 2 && parts[0].equals(COOKIE)) {
						return parts[1];
					}
				}
			}
		}
		return null;
	}

	private boolean hasSession(HttpExchange exchange) {
		String id = cookie(exchange);
		return id != null && sessions.contains(id);
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2) {
				form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** With the query gzip=1 the file is sent gzipped, as application/x-gzip. */
	private void sendFile(HttpExchange exchange, String name, String type, String query) throws IOException {
		byte[] body = Files.readString(data.resolve(name)).replace("$SERVER", baseUrl()).getBytes(StandardCharsets.UTF_8);
		if (query != null && query.contains("gzip=1")) {
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
				gzip.write(body);
			}
			send(exchange, 200, "application/x-gzip", packed.toByteArray());
		} else {
			send(exchange, 200, type, body);
		}
	}

	private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
		send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// a known length, sent as Content-Length
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

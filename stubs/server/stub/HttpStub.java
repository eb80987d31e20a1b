/*
 * Stand-in HTTP server for every HTTP host the program names (news feeds, Q&A, update, trade handlers).
 * Reached as an HTTP proxy: a request line carries the full URL, and routes match "host/path" prefixes.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class HttpStub {
	private final Map<String, HttpHandler> routes = new LinkedHashMap<>();
	final HttpServer server;

	HttpStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::dispatch);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Routes requests whose "host/path" (host without port) starts with prefix. */
	public synchronized void route(String prefix, HttpHandler handler) {
		routes.put(prefix, handler);
	}

	/** "host/path" of a request, host taken from the absolute URL or the Host header. */
	public static String target(HttpExchange ex) {
		URI u = ex.getRequestURI();
		String host = u.getHost() != null ? u.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		return host + u.getRawPath();
	}

	private void dispatch(HttpExchange ex) throws IOException {
		String t = target(ex);
		HttpHandler best = null;
		int len = -1;
		synchronized (this) {
			for (Map.Entry<String, HttpHandler> e : routes.entrySet())
				if (t.startsWith(e.getKey()) && e.getKey().length() > len) { best = e.getValue(); len = e.getKey().length(); }
		}
		try {
			if (best == null) reply(ex, 404, "text/plain", ("no route " + t).getBytes("UTF-8"));
			else best.handle(ex);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** Query-string and form-body parameters (UTF-8). Reads the body: call once per exchange. */
	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> m = new LinkedHashMap<>();
		parse(ex.getRequestURI().getRawQuery(), m);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!type.contains("multipart")) parse(new String(body(ex), "UTF-8"), m);
		return m;
	}

	private static void parse(String s, Map<String, String> m) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	public static byte[] body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
		return out.toByteArray();
	}

	public static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(body); }
	}
}

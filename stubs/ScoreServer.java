/*
 * Stand-in for the online score server that StartMidlet's submit score screen talks to. Plain Java
 * SE, not part of the MIDlet: run with "java stubs/ScoreServer.java PORT" and start the emulator
 * with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. Requests then arrive in proxy form, so
 * any path is taken and only the query string counts:
 *   id=..&name=<percent-encoded>&score=<int>  keeps the pair while the server runs, answers "OK";
 *   id=..&top=N                               answers name#score#name#score... for the N best,
 *                                             highest first (empty when nothing is stored);
 *   anything else                             answers "-1".
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private static final List<Object[]> entries = new ArrayList<Object[]>();

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ScoreServer::handle);
		server.start();
		System.out.println("Score server on 127.0.0.1:" + args[0]);
	}

	private static void handle(HttpExchange ex) throws java.io.IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String answer;
		try {
			answer = answer(q);
		} catch (IllegalArgumentException e) { // a malformed number
			answer = "-1";
		}
		System.out.println(ex.getRequestURI() + " -> " + answer);
		// The MIDlet turns each byte into one char, so Latin-1 names come back as sent.
		byte[] body = answer.getBytes("ISO-8859-1");
		ex.getResponseHeaders().set("Content-Type", "text/plain");
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static synchronized String answer(Map<String, String> q) {
		if (!q.containsKey("id")) {
			return "-1";
		}
		if (q.containsKey("name") && q.containsKey("score")) {
			entries.add(new Object[] { q.get("name"), Integer.valueOf(Integer.parseInt(q.get("score"))) });
			// Stable sort: of equal scores the earlier one stays first.
			entries.sort((a, b) -> Integer.compare((Integer) b[1], (Integer) a[1]));
			return "OK";
		}
		if (q.containsKey("top")) {
			int n = Integer.parseInt(q.get("top"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < n && i < entries.size(); i++) {
				if (i > 0) {
					sb.append('#');
				}
				sb.append(entries.get(i)[0]).append('#').append(entries.get(i)[1]);
			}
			return sb.toString();
		}
		return "-1";
	}
}

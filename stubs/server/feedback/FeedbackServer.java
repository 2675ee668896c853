/*
 * Stand-in for the feedback server at the app's feedback URL, which cannot be reached here.
 * GET /RedirectUrl.php records each feedback (type, gamename, message, player, resolution) as
 * a line in a log file and on the output, and answers feed:submit# when message and player are
 * there, feed:missing# otherwise.
 * Start by hand: java stubs/server/feedback/FeedbackServer.java [port] [log file]
 */
package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FeedbackServer {

	static final String[] FIELDS = {"type", "gamename", "message", "player", "resolution"};

	final HttpServer server;
	final File log;

	public FeedbackServer(int port, File log) throws IOException {
		this.log = log;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/RedirectUrl.php", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		StringBuilder line = new StringBuilder();
		for (String field : FIELDS)
			line.append(field).append('=').append(query.getOrDefault(field, "")).append('\t');
		String record = line.toString().trim();
		synchronized (this) {
			try (Writer out = new FileWriter(log, true)) {
				out.write(record + "\n");
			}
		}
		System.out.println(record);
		boolean complete = !query.getOrDefault("message", "").isEmpty()
				&& !query.getOrDefault("player", "").isEmpty();
		byte[] body = (complete ? "feed:submit#" : "feed:missing#").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		File log = new File(args.length > 1 ? args[1] : "feedback.log");
		new FeedbackServer(port, log).start();
		System.out.println("Feedback server on 127.0.0.1:" + port + ", logging to " + log);
	}
}

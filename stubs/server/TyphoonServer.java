// Replacement for the app's data server: a small working server on this machine that computes each
// answer from a data folder. It is not part of the app.
// Run: java stubs/server/TyphoonServer.java [port] [data folder]   (defaults 8080 and stubs/data)
//   GET /tf/ip.txt              the data server's own host:port
//   GET /tf/register?id=DEVICE  records the id in registered.txt of the data folder; true, or false without id
//   GET /tf/list.json           the "tfbh" object of each typhoon file tf/NUMBER.json
//   GET /wx/list?level=A&number=12  the URLs of the newest `number` images in wx/A/, oldest first
//   any other path              the file under the data folder ({host} in .xml files becomes the
//                               address the request came to), or 404
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class TyphoonServer {
	private final Path data;

	TyphoonServer(Path data) {
		this.data = data.toAbsolutePath().normalize();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		TyphoonServer typhoonServer = new TyphoonServer(Paths.get(args.length > 1 ? args[1] : "stubs/data"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", typhoonServer::handle);
		server.start();
		System.out.println("TyphoonServer at http://127.0.0.1:" + port + "/ serving " + typhoonServer.data);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String host = exchange.getRequestHeaders().getFirst("Host");
		try {
			if (path.equals("/tf/ip.txt")) {
				InetSocketAddress local = exchange.getLocalAddress();
				send(exchange, 200, "text/plain", local.getHostString() + ":" + local.getPort());
			} else if (path.equals("/tf/register")) {
				send(exchange, 200, "text/plain", String.valueOf(register(query.get("id"))));
			} else if (path.equals("/tf/list.json")) {
				send(exchange, 200, "application/json", typhoonList());
			} else if (path.equals("/wx/list")) {
				String number = query.getOrDefault("number", "12");
				send(exchange, 200, "application/json", imageList(host, query.get("level"), Integer.parseInt(number)));
			} else {
				sendFile(exchange, path, host);
			}
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain", e.toString());
		}
	}

	private boolean register(String id) throws IOException {
		if (id == null || id.isEmpty()) {
			return false;
		}
		Files.writeString(data.resolve("registered.txt"), id + "\n", StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
		return true;
	}

	private String typhoonList() throws IOException {
		List<String> entries = new ArrayList<>();
		for (Path file : list(data.resolve("tf"))) {
			String name = file.getFileName().toString();
			if (name.endsWith(".json")) {
				String tfbh = objectOf(Files.readString(file), "tfbh");
				if (tfbh != null) {
					entries.add(tfbh);
				}
			}
		}
		return "[" + String.join(",\n", entries) + "]";
	}

	private String imageList(String host, String level, int number) throws IOException {
		List<String> urls = new ArrayList<>();
		if (level != null && level.matches("[A-Za-z]+")) {
			List<Path> images = list(data.resolve("wx").resolve(level));
			for (Path image : images.subList(Math.max(0, images.size() - number), images.size())) {
				urls.add("\"http://" + host + "/wx/" + level + "/" + image.getFileName() + "\"");
			}
		}
		return "[" + String.join(",", urls) + "]";
	}

	private void sendFile(HttpExchange exchange, String path, String host) throws IOException {
		Path file = data.resolve(path.substring(1)).normalize();
		if (!file.startsWith(data) || !Files.isRegularFile(file)) {
			send(exchange, 404, "text/plain", "not found: " + path);
			return;
		}
		String name = file.getFileName().toString();
		byte[] body = Files.readAllBytes(file);
		String type = "application/octet-stream";
		if (name.endsWith(".xml")) {
			body = new String(body, StandardCharsets.UTF_8).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
			type = "text/xml";
		} else if (name.endsWith(".json")) {
			type = "application/json";
		} else if (name.endsWith(".png")) {
			type = "image/png";
		} else if (name.endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
		}
		send(exchange, 200, type, body);
	}

	/** The files of a folder sorted by name; none when it is missing. */
	private static List<Path> list(Path folder) throws IOException {
		List<Path> files = new ArrayList<>();
		if (Files.isDirectory(folder)) {
			try (Stream<Path> stream = Files.list(folder)) {
				stream.filter(Files::isRegularFile).sorted().forEach(files::add);
			}
		}
		return files;
	}

	/** The text of the JSON object that follows "key" in json, or null. */
	static String objectOf(String json, String key) {
		int keyAt = json.indexOf("\"" + key + "\"");
		int start = keyAt < 0 ? -1 : json.indexOf('{', keyAt);
		if (start < 0) {
			return null;
		}
		int depth = 0;
		boolean inString = false;
		for (int i = start; i < json.length(); i++) {
			char c = json.charAt(i);
			if (inString) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				return json.substring(start, i + 1);
			}
		}
		return null;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

/*
 * AdServer: a plain stand-in for the SDK's ad server, which can't be had here.
 * Run: java stubs/AdServer.java <port> <adverts file>
 * It listens on 127.0.0.1 and answers POSTs under /web/ad/ (the path of the SDK's server address)
 * the way NetUtil reads answers: "list" with {"status":"200","body":<adverts file>}, "down/..." with the
 * bytes of app.apk beside the adverts file, "report" with {"status":"200"}. GET /<name> returns the file
 * <name> from the adverts file's folder. Anything else gets 404. It prints one line per request.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {

	private static final String BASE = "/web/ad/";

	public static void main(String[] args) throws IOException {
		Path adverts = Paths.get(args[1]).toAbsolutePath();
		Path folder = adverts.getParent();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> answer(exchange, adverts, folder));
		server.start();
		System.out.println("AdServer listening on 127.0.0.1:" + args[0]);
	}

	private static void answer(HttpExchange exchange, Path adverts, Path folder) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] body = null;
		if ("POST".equals(exchange.getRequestMethod()) && path.startsWith(BASE)) {
			String action = path.substring(BASE.length()).split("/")[0];
			if ("list".equals(action)) {
				body = ("{\"status\":\"200\",\"body\":" + Files.readString(adverts) + "}").getBytes(StandardCharsets.UTF_8);
			} else if ("down".equals(action)) {
				body = Files.readAllBytes(folder.resolve("app.apk"));
			} else if ("report".equals(action)) {
				body = "{\"status\":\"200\"}".getBytes(StandardCharsets.UTF_8);
			}
		} else if ("GET".equals(exchange.getRequestMethod())) {
			Path file = folder.resolve(path.substring(1)).normalize();
			if (file.startsWith(folder) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			}
		}
		int status = body == null ? 404 : 200;
		System.out.println(exchange.getRequestMethod() + " " + path + " " + status + " " + request);
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}

/*
 * A stand-in for the ad network, for trying the suite on this machine; it is not the real ad
 * server. Start it from the project root with: java stubs/AdServer.java [port] (8090 by default).
 * Each GET of /ad answers the next PNG of stubs/ads/ in turn, with X-Click-Url pointing at
 * /click/NAME on this server, or 204 when that folder holds none; /click/NAME answers one line.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class AdServer {
	private static int next;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/ad", exchange -> serveAd(exchange, port));
		server.createContext("/click/", exchange -> answer(exchange, 200, "text/plain",
				("Clicked ad " + exchange.getRequestURI().getPath().substring(7) + "\n").getBytes()));
		server.start();
		System.out.println("Ad stand-in serving http://localhost:" + port + "/ad");
	}

	private static synchronized void serveAd(HttpExchange exchange, int port) throws IOException {
		File[] ads = new File("stubs/ads").listFiles((dir, name) -> name.endsWith(".png"));
		if (ads == null || ads.length == 0) {
			System.out.println("/ad: 204, no ads");
			answer(exchange, 204, null, null);
			return;
		}
		Arrays.sort(ads);
		File ad = ads[next++ % ads.length];
		System.out.println("/ad: " + ad.getName());
		exchange.getResponseHeaders().set("X-Click-Url", "http://localhost:" + port + "/click/" + ad.getName());
		answer(exchange, 200, "image/png", Files.readAllBytes(ad.toPath()));
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		if (type != null)
			exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}

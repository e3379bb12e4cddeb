/*
 * Stand-in for the servers the app names: the ad service and the version file at ads.example and
 * the vendor's app list at api.appvendor.example. It answers GET with the file of its folder that
 * the request's path names (404 when there is none); the files are the run's or the test's own.
 * stubs/hosts points those names at this machine (-Djdk.net.hosts.file).
 *
 *     java stubs/StubServer.java FOLDER [PORT]     (PORT 80 for the app)
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StubServer {

	private final HttpServer server;

	public StubServer(Path folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
			if (!"GET".equals(exchange.getRequestMethod()) || !Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new StubServer(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
	}
}

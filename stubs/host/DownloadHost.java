/*
 * Stand-in for the download and statistics host that the launcher's addresses name: serves the
 * files of a folder under their paths and keeps the bodies of the POSTs it receives. The app
 * reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port.
 * Run alone: java -cp target/classes host.DownloadHost folder port
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadHost implements HttpHandler {
	public final List<String> posts = new CopyOnWriteArrayList<String>();
	private final File root;
	private final HttpServer server;

	public DownloadHost(File root, int port) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		if ("POST".equals(exchange.getRequestMethod())) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			posts.add(body);
			System.out.println("POST " + exchange.getRequestURI() + " " + body);
			exchange.sendResponseHeaders(200, -1);
		} else {
			File file = new File(root, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				exchange.sendResponseHeaders(200, file.length());
				OutputStream out = exchange.getResponseBody();
				Files.copy(file.toPath(), out);
				out.close();
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		DownloadHost host = new DownloadHost(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("serving " + args[0] + " on 127.0.0.1:" + host.getPort());
	}
}

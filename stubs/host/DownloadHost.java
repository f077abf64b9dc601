/*
 * Stand-in for the download and statistics host that the launcher's addresses name: serves the
 * files of a folder under their paths and keeps the bodies of the POSTs it receives. The app
 * reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port. Given a key store
 * (the build makes target/host.p12, password changeit, for apk.example), it also serves the files over
 * TLS behind a CONNECT tunnel: -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=tunnel port, with the
 * store as the app's trust store.
 * Run alone: java -cp target/classes host.DownloadHost folder port [keystore password]
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class DownloadHost implements HttpHandler {
	public final List<String> posts = new CopyOnWriteArrayList<String>();
	private final File root;
	private final HttpServer server;
	private HttpsServer https;
	private ServerSocket tunnel;

	public DownloadHost(File root, int port) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public DownloadHost(File root, int port, SSLContext tls) throws IOException {
		this(root, port);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", this);
		https.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		daemon(this::acceptTunnels);
	}

	/** A TLS context that holds the store's key and trusts its certificate: the host's and the app's side. */
	public static SSLContext tls(File keyStore, char[] password) throws GeneralSecurityException, IOException {
		KeyStore store = KeyStore.getInstance(keyStore, password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		return context;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public int getTunnelPort() {
		return tunnel.getLocalPort();
	}

	public void stop() {
		server.stop(0);
		if (https != null) {
			https.stop(0);
			try {
				tunnel.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Answers each CONNECT and then passes the bytes both ways between the client and the TLS server. */
	private void acceptTunnels() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				StringBuilder request = new StringBuilder();
				while (request.indexOf("\r\n\r\n") < 0) {
					int c = in.read();
					if (c < 0) {
						throw new EOFException(request.toString());
					}
					request.append((char) c);
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				Socket target = new Socket("127.0.0.1", https.getAddress().getPort());
				daemon(() -> pass(client, target));
				daemon(() -> pass(target, client));
			} catch (IOException e) {
				// closed by stop(), or a client gone
			}
		}
	}

	private static void pass(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side closed
		}
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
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

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		File root = new File(args[0]);
		int port = Integer.parseInt(args[1]);
		DownloadHost host = args.length < 4 ? new DownloadHost(root, port) : new DownloadHost(root, port, tls(new File(args[2]), args[3].toCharArray()));
		System.out.println("serving " + args[0] + " on 127.0.0.1:" + host.getPort() + (host.tunnel == null ? "" : ", TLS tunnel on 127.0.0.1:" + host.getTunnelPort()));
	}
}

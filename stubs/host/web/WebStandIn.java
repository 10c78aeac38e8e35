// Stand-in for the remote services: an HTTP proxy endpoint on 127.0.0.1 that answers every remote host the app calls.
package host.web;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The app keeps its URLs; the JVM's proxy properties (http.proxyHost/Port, https.proxyHost/Port)
 * send every call here. Plain http arrives as "GET http://host/path HTTP/1.1"; https arrives as
 * "CONNECT host:443", answered 200 and then spoken to in TLS with the certificate of the key store
 * named by -Dstandin.keystore (password -Dstandin.storepass, default "changeit"). Each connection
 * carries one request and is closed after the answer. Answers are computed from the request and
 * the data files in -Dstandin.data (default stubs/data).
 */
public final class WebStandIn {

	interface Service {
		void serve(Exchange x) throws Exception;
	}

	private static final String[] AD_HOSTS = { "doubleclick.net", "googlesyndication.com",
			"googleadservices.com", "admob.com", "google-analytics.com", "app-measurement.com",
			"gstatic.com", "www.google.com" };

	private final ServerSocket server;
	private final ExecutorService pool;
	private final SSLSocketFactory tls;
	private final List<String> tlsNames = new ArrayList<>();
	private final Map<String, Service> hosts = new HashMap<>();

	private WebStandIn(int port) throws IOException {
		Data data = Data.load(Paths.get(System.getProperty("standin.data", "stubs/data")));
		tls = loadTls();
		LastFm lastFm = new LastFm(data);
		Music music = new Music(data);
		Radio radio = new Radio(data);
		Media media = new Media(data);
		ITunes itunes = new ITunes(data);
		Gracenote gracenote = new Gracenote(data);
		on(lastFm::api, "ws.audioscrobbler.com");
		on(lastFm::site, "www.last.fm", "last.fm");
		on(music::songkick, "api.songkick.com");
		on(music::soundCloud, "api.soundcloud.com");
		on(music::fma, "freemusicarchive.org", "www.freemusicarchive.org");
		on(music::fmaFeatured, "feeds.example", "files.example");
		on(itunes::itunes, "itunes.apple.com");
		on(gracenote::webApi, "web.cddbp.net");
		on(itunes::featuredPodcasts, "featured.example");
		on(itunes::feed, "podcasts.example");
		on(media::lyrics, "webservices.lyrdb.com");
		on(media::youtube, "www.googleapis.com");
		on(media::staticMap, "maps.googleapis.com");
		on(media::image, "img.example", "farm2.staticflickr.com", "farm9.staticflickr.com");
		on(media::audio, "media.example", "files.freemusicarchive.org");
		on(radio::directory, "stations.example", "catalog.example");
		on(radio::shoutcast, "www.shoutcast.com");
		on(radio::playlist, "pls.example");
		on(radio::stream, "cast.example");
		on(radio::api, "api.radio.example");
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "web-stand-in");
			t.setDaemon(true);
			return t;
		});
	}

	private void on(Service s, String... names) {
		for (String n : names)
			hosts.put(n, s);
	}

	/** Starts the stand-in on a loopback port (0 = any free port). The caller sets the proxy properties. */
	public static WebStandIn start(int port) throws IOException {
		WebStandIn w = new WebStandIn(port);
		w.pool.execute(w::acceptLoop);
		return w;
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		pool.shutdownNow();
	}

	/** Runs the stand-in as a process: argument = port (default 0); prints the port it listens on. */
	public static void main(String[] args) throws Exception {
		WebStandIn w = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(w.port());
		System.out.flush();
		new CountDownLatch(1).await();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				pool.execute(() -> serve(s));
			} catch (IOException e) {
				if (server.isClosed())
					return;
			}
		}
	}

	private SSLSocketFactory loadTls() throws IOException {
		String store = System.getProperty("standin.keystore");
		if (store == null || !new File(store).isFile())
			return null;
		try {
			char[] pass = System.getProperty("standin.storepass", "changeit").toCharArray();
			KeyStore ks = KeyStore.getInstance(new File(store), pass);
			for (String alias : java.util.Collections.list(ks.aliases())) {
				if (!(ks.getCertificate(alias) instanceof X509Certificate))
					continue;
				Collection<List<?>> sans = ((X509Certificate) ks.getCertificate(alias)).getSubjectAlternativeNames();
				if (sans != null)
					for (List<?> san : sans)
						if (Integer.valueOf(2).equals(san.get(0)))
							tlsNames.add(san.get(1).toString().toLowerCase(Locale.ROOT));
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx.getSocketFactory();
		} catch (Exception e) {
			throw new IOException("cannot read the stand-in key store " + store, e);
		}
	}

	/** The certificate names the host (exactly, or by a "*." name covering its first label). */
	private boolean certified(String host) {
		for (String n : tlsNames)
			if (n.equals(host) || (n.startsWith("*.") && host.endsWith(n.substring(1))
					&& host.indexOf('.') == host.length() - n.length() + 1))
				return true;
		return false;
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String line = readLine(in);
			if (line == null || line.isEmpty())
				return;
			String[] request = line.split(" ");
			Map<String, String> headers = readHeaders(in);
			if (request[0].equals("CONNECT")) {
				String authority = request[1];
				int colon = authority.lastIndexOf(':');
				String host = (colon < 0 ? authority : authority.substring(0, colon)).toLowerCase(Locale.ROOT);
				int port = colon < 0 ? 443 : Integer.parseInt(authority.substring(colon + 1));
				if (tls == null || !certified(host)) {
					out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
							.getBytes(StandardCharsets.US_ASCII));
					out.flush();
					return;
				}
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				// The port taken from the CONNECT line only labels the TLS socket; unlike a real
				// proxy, this code opens no connection to that host or port and answers the
				// tunnelled request itself.
				SSLSocket ssl = (SSLSocket) tls.createSocket(s, host, port, true);
				ssl.setUseClientMode(false);
				ssl.startHandshake();
				InputStream sin = new BufferedInputStream(ssl.getInputStream());
				String inner = readLine(sin);
				if (inner != null && !inner.isEmpty())
					answer(inner.split(" "), readHeaders(sin), sin, ssl.getOutputStream(), "https", host);
				ssl.close();
				return;
			}
			answer(request, headers, in, out, "http", null);
		} catch (SocketException e) {
			// the client went away
		} catch (IOException | RuntimeException e) {
			// a broken request or handshake: nothing to answer
		}
	}

	private void answer(String[] request, Map<String, String> headers, InputStream in, OutputStream out,
			String scheme, String tunnelHost) throws IOException {
		String method = request[0], target = request.length > 1 ? request[1] : "/";
		String host = tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "");
		if (target.startsWith("http://") || target.startsWith("https://")) {
			int start = target.indexOf("//") + 2, slash = target.indexOf('/', start);
			int query = target.indexOf('?', start);
			int end = slash < 0 ? (query < 0 ? target.length() : query) : (query < 0 ? slash : Math.min(slash, query));
			host = target.substring(start, end);
			target = end == target.length() ? "/" : (target.charAt(end) == '?' ? "/" : "") + target.substring(end);
		}
		host = host.toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
		byte[] content = new byte[0];
		// Only Content-Length sizes a request body here; a chunked body, which HTTP/1.1 allows, is
		// not read, so the service sees empty content.
		int length = Integer.parseInt(headers.getOrDefault("content-length", "0").trim());
		if (length > 0)
			content = in.readNBytes(length);
		Exchange x = new Exchange(method, scheme, host, target, headers, content);
		Service service = hosts.get(host.endsWith(".web.cddbp.net") ? "web.cddbp.net" : host);
		// Hosts in AD_HOSTS and their subdomains get an empty 204 here rather than any content
		// from the real services.
		try {
			if (service != null)
				service.serve(x);
			else if (isAdHost(host))
				x.send(204, "text/plain", new byte[0]);
			else
				x.send(502, "text/plain; charset=utf-8", "The stand-in does not serve " + host + "\n");
		} catch (Exception e) {
			x.send(500, "text/plain; charset=utf-8", "Stand-in failure: " + e + "\n");
		}
		Map<String, String> h = new LinkedHashMap<>();
		h.put("Content-Type", x.type);
		h.put("Content-Length", String.valueOf(x.body.length));
		h.putAll(x.outHeaders);
		h.put("Connection", "close");
		StringBuilder head = new StringBuilder("HTTP/1.1 ").append(x.status).append(' ').append(reason(x.status)).append("\r\n");
		for (Map.Entry<String, String> e : h.entrySet())
			head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
		head.append("\r\n");
		out.write(head.toString().getBytes(StandardCharsets.UTF_8));
		if (!method.equals("HEAD") && x.status != 204)
			out.write(x.body);
		out.flush();
	}

	private static boolean isAdHost(String host) {
		for (String ad : AD_HOSTS)
			if (host.equals(ad) || host.endsWith("." + ad))
				return true;
		return false;
	}

	private static String reason(int status) {
		switch (status) {
		case 200: return "OK";
		case 204: return "No Content";
		case 302: return "Found";
		case 400: return "Bad Request";
		case 401: return "Unauthorized";
		case 403: return "Forbidden";
		case 404: return "Not Found";
		case 502: return "Bad Gateway";
		// Any other status, such as the 500 sent when a service throws, gets the reason phrase
		// "Status" here instead of the standard one, which for 500 is "Internal Server Error".
		default: return "Status";
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			if (c != '\r')
				b.write(c);
		return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new HashMap<>();
		for (String line; (line = readLine(in)) != null && !line.isEmpty();) {
			int colon = line.indexOf(':');
			if (colon > 0)
				headers.put(line.substring(0, colon).strip().toLowerCase(Locale.ROOT), line.substring(colon + 1).strip());
		}
		return headers;
	}
}

/*
 * Stand-in for the MyZen service (the server the client's Servlet-Url points at), which can't be had.
 * SKELETON: being written; answers every request with mode="fail" for now.
 */
package myzenserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class MyZenServer implements HttpHandler {
	private HttpServer http;

	/** Starts the server on 127.0.0.1:port (0: a free port), its state seeded from the seed file. */
	public static MyZenServer start(int port, File seed) throws IOException {
		MyZenServer s = new MyZenServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		byte[] body = ("--B\r\nContent-type: application/xml\r\n\r\n<root mode=\"fail\" reason=\"Not yet\"/>\r\n--B--\r\n").getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "multipart/mixed; boundary=B");
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** java myzenserver.MyZenServer [port] [seed file] */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.txt");
		MyZenServer s = start(port, seed);
		System.out.println("MyZen server stand-in on port " + s.getPort());
	}
}

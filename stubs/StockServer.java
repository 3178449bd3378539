// Stand-in for the stock server that ZalogaLanlaza talks to and that the project does not ship.
// It serves the groups and articles of an XML data file (see zaloga.xml beside it):
//   GET /skupine.php                          every skupina element
//   GET /zaloga.php?skupina=ID&oznaka=CODE    the artikel elements of group ID whose oznaka
//                                             contains CODE, ignoring case
// Start: java stubs/StockServer.java PORT stubs/zaloga.xml   (listens on 127.0.0.1:PORT)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StockServer {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[1]));

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/skupine.php", ex -> answer(ex, data, "skupina", e -> true));
		server.createContext("/zaloga.php", ex -> {
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			String skupina = query.getOrDefault("skupina", "");
			String oznaka = query.getOrDefault("oznaka", "").toLowerCase(Locale.ROOT);
			answer(ex, data, "artikel", e -> e.getAttribute("skupina").equals(skupina)
					&& e.getAttribute("oznaka").toLowerCase(Locale.ROOT).contains(oznaka));
		});
		server.start();
		System.out.println("StockServer listening on 127.0.0.1:" + port);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}

	/** Answers the elements named tag that match, copied from the data file into a new document. */
	private static void answer(HttpExchange ex, Document data, String tag, Predicate<Element> match)
			throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = (Element) out.appendChild(out.createElement("zaloga"));
			NodeList nodes = data.getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++) {
				if (match.test((Element) nodes.item(i))) {
					root.appendChild(out.importNode(nodes.item(i), true));
				}
			}
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(out), new StreamResult(body));
		} catch (Exception e) {
			throw new IOException(e);
		}
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, body.size());
		try (OutputStream os = ex.getResponseBody()) {
			body.writeTo(os);
		}
	}
}

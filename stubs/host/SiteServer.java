// Stand-in for the page's web server and its controller servlet: serves a site folder on
// localhost and answers the save applet's delete.
package host;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SiteServer {

	// Port 0 takes a free one; the server's address tells which.
	public static HttpServer start(File site, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", x -> {
			File f = new File(site, x.getRequestURI().getPath());
			if (f.isFile()) answer(x, 200, Files.readAllBytes(f.toPath()));
			else answer(x, 404, new byte[0]);
		});
		server.createContext("/applets/controller/servlet/ControllerServlet", x -> {
			String file = URLDecoder.decode(x.getRequestURI().getRawQuery().replaceAll(".*\\bfile=([^&]*).*", "$1"), "UTF-8");
			try {
				delete(site, file);
				answer(x, 200, ("Deleted " + file).getBytes("UTF-8"));
			} catch (Exception e) {
				answer(x, 500, e.toString().getBytes("UTF-8"));
			}
		});
		server.start();
		return server;
	}

	// Removes the file from applets/configs/ and its Config element from every config list.
	static void delete(File site, String file) throws Exception {
		new File(site, "applets/configs/" + file).delete();
		File[] lists = new File(site, "applets/config/controller").listFiles((dir, name) -> name.matches("configlist_asid_.*\\.xml"));
		for (File list : lists) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(list);
			NodeList configs = doc.getElementsByTagName("Config");
			for (int n = configs.getLength() - 1; n >= 0; n--) {
				Element config = (Element) configs.item(n);
				if (config.getAttribute("file").equals(file)) config.getParentNode().removeChild(config);
			}
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(list));
		}
	}

	private static void answer(HttpExchange x, int status, byte[] body) throws IOException {
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}
}

// Stand-in for the browser: runs the applets of a site's index.html in one window, with the
// page's AppletContext, and prints what a browser would show.
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppletViewer implements AppletContext {
	private final Map<String, Applet> applets = new LinkedHashMap<String, Applet>();

	// AppletViewer <site folder> [port]
	public static void main(String[] args) throws Exception {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 9090;
		SiteServer.start(new File(args[0]), port);
		Frame window = new Frame("Virtual manipulative");
		window.setLayout(new FlowLayout());
		window.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		new AppletViewer().open(new URL("http://localhost:" + port + "/index.html"), window);
		window.pack();
		window.setVisible(true);
	}

	// Makes each <applet> of the page in the window, then starts them in page order.
	public void open(URL page, Container window) throws Exception {
		NodeList tags = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(page.toString()).getElementsByTagName("applet");
		for (int n = 0; n < tags.getLength(); n++) {
			Element tag = (Element) tags.item(n);
			Properties params = new Properties();
			NodeList list = tag.getElementsByTagName("param");
			for (int p = 0; p < list.getLength(); p++) {
				Element param = (Element) list.item(p);
				params.setProperty(param.getAttribute("name"), param.getAttribute("value"));
			}
			Applet applet = add(tag.getAttribute("name"), tag.getAttribute("code"), new URL(page, tag.getAttribute("codebase")), page, params);
			applet.setSize(Integer.parseInt(tag.getAttribute("width")), Integer.parseInt(tag.getAttribute("height")));
			applet.setPreferredSize(applet.getSize());
			window.add(applet);
		}
		for (Applet applet : applets.values()) {
			applet.init();
			applet.start();
		}
	}

	// Makes an applet of the page with its stub; it is started by init() and start().
	public Applet add(String name, String code, URL codeBase, URL page, Properties params) throws Exception {
		Applet applet = (Applet) Class.forName(code).newInstance();
		applet.setStub(new AppletStub() {
			// Gives true from creation on, even before init(); an AppletStub is meant to report
			// inactive before start() and after stop().
			public boolean isActive() {
				return true;
			}
			public URL getDocumentBase() {
				return page;
			}
			public URL getCodeBase() {
				return codeBase;
			}
			public String getParameter(String param) {
				return params.getProperty(param);
			}
			public AppletContext getAppletContext() {
				return AppletViewer.this;
			}
			public void appletResize(int width, int height) {
				applet.setSize(width, height);
			}
		});
		applets.put(name, applet);
		return applet;
	}

	public Applet getApplet(String name) {
		return applets.get(name);
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(applets.values());
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + target + ": " + url);
	}

	public void showStatus(String status) {
		System.out.println("showStatus: " + status);
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	/**
	 * The stream is ignored and getStream always gives null, unlike the AppletContext contract,
	 * where getStream returns the stream last set under that key.
	 */
	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.<String>emptyIterator();
	}
}

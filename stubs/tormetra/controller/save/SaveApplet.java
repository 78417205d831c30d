// Stand-in for the page's save applet, which is not part of this project: it holds the workspace
// (here a plain TextArea) and talks to the server.
package tormetra.controller.save;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import matti.gui.MApplet;

public class SaveApplet extends MApplet {
	public static SaveApplet selfRef;

	// instance data
	public TextArea workspace = new TextArea();
	public Label status = new Label();
	public String configFile;
	public String activityId;
	public String saved;

	public void initialize() {
		selfRef = this;
		setLayout(new BorderLayout());
		add(status, BorderLayout.NORTH);
		add(workspace, BorderLayout.CENTER);
	}

	// saved is "true" for a saved configuration, "false" for an activity's own
	public void loadConfig(String file, String id, String title, String saved) {
		this.saved = saved;
		try {
			workspace.setText(title + "\n\n" + read(path("config_path", "applets/configs/") + file));
		} catch (IOException e) {
			workspace.setText("Unable to read " + file + ": " + e);
		}
		setConfig(file, id);
	}

	public void clearWorkspace() {
		workspace.setText("");
	}

	public void setConfig(String file, String id) {
		configFile = file;
		activityId = id;
		status.setText("Configuration " + file + " of activity " + id);
	}

	public void deleteConfig(String file, String id, String flag) {
		try {
			status.setText(read(path("servletPath", "applets/controller/servlet/ControllerServlet")
					+ "?file=" + URLEncoder.encode(file, "UTF-8") + "&id=" + URLEncoder.encode(id, "UTF-8")
					+ "&flag=" + flag));
		} catch (IOException e) {
			status.setText("Unable to delete " + file + ": " + e);
		}
	}

	private String path(String name, String dflt) {
		String s = getParameter(name);
		return s == null ? dflt : s;
	}

	// the text at a path relative to the document base
	private String read(String path) throws IOException {
		try (InputStream in = new URL(getDocumentBase(), path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}
}

/*
 * Tests ActivitiesApplet and its ActivitiesDialog against a fresh copy of stubs/site, served over
 * HTTP, with a SaveApplet added to the same AppletViewer. Each test builds the applet through
 * start() from the example page's parameters. It then checks what the applet handed to the save
 * applet (workspace text, config file, ids, saved flag) and the target and URL recorded in shown.
 * Clicks inside a dialog run on a second thread made by user(): that thread finds the dialog with
 * showing() and acts on it through the event queue. Its failure is kept in userFailure, and
 * finish() joins the thread and rethrows that failure on the test thread.
 */
package tormetra.controller.activities;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.List;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Properties;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import com.sun.net.httpserver.HttpServer;

import host.AppletViewer;
import host.SiteServer;
import matti.f.h;
import tormetra.controller.save.SaveApplet;

/**
 * The applets run on a copy of the example site, served on a free port; the user's part of a modal
 * dialog is played from another thread.
 */
public class ActivitiesAppletTest {
	/**
	 * Any test whose dialog is never closed fails after 30 seconds instead of hanging the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(30);

	/**
	 * A temporary copy of the site, so tests that write or delete files leave stubs/site
	 * unchanged.
	 */
	private File site;
	private HttpServer server;
	private String root;
	/**
	 * Resolved against index.html in start(); some tests reassign it before calling start(), and
	 * JUnit's new instance per test resets it.
	 */
	private String codebase = "applets/controller/";
	/**
	 * Holds "target url" from the last two-argument showDocument; the one-argument form in
	 * AppletViewer forwards to it, so both forms land here.
	 */
	private String shown;
	/**
	 * Written by the user thread and read only after join(), which orders the write before the
	 * read.
	 */
	private Throwable userFailure;
	/**
	 * The save applet is added under the name "save", so it shares the AppletContext with the
	 * activities applet; assertions read its public fields.
	 */
	private SaveApplet save;
	private final AppletViewer browser = new AppletViewer() {
		public void showDocument(URL url, String target) {
			shown = target + " " + url;
		}
	};

	/**
	 * Like Runnable, but the steps may throw checked exceptions from showing(), pick() or
	 * invokeAndWait.
	 */
	interface Steps {
		void run() throws Exception;
	}

	@Before
	public void serveSite() throws Exception {
		Path from = Paths.get("stubs/site"), to = Files.createTempDirectory("site").resolve("site");
		// Files.walk gives a directory before its contents, so copying a directory first creates
		// it empty, ready for its files. For example, stubs/site/applets/configs/saved_21.xml goes
		// to <temp>/site/applets/configs/saved_21.xml.
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) Files.copy(p, to.resolve(from.relativize(p).toString()));
		}
		site = to.toFile();
		// Port 0 lets the system pick a free port; the next line reads which one it chose.
		server = SiteServer.start(site, 0);
		root = "http://localhost:" + server.getAddress().getPort() + "/";
		// With no parameters, the save applet falls back to applets/configs/ and
		// applets/controller/servlet/ControllerServlet under root, both served by SiteServer.
		save = (SaveApplet) browser.add("save", SaveApplet.class.getName(), new URL(root), new URL(root + "index.html"), new Properties());
		save.init();
	}

	@After
	public void stopServer() {
		server.stop(0);
		// A dialog left showing by a failed test would otherwise be found by the next test's
		// showing().
		closeWindows();
	}

	private static void closeWindows() {
		for (Window w : Window.getWindows()) w.dispose();
	}

	// The example page's activities applet; params are name, value pairs that change it (null: absent).
	private ActivitiesApplet start(String... params) throws Exception {
		Properties p = new Properties();
		String[] page = { "activity_set_id", "1", "workspace_name", "pattern_blocks", "cansave", "1", "canload", "1" };
		// Test pairs come after the page's pairs, so they override them. A null value removes the
		// parameter, as in start("workspace_name", null).
		for (String[] pairs : new String[][] { page, params}) {
			for (int n = 0; n < pairs.length; n += 2) {
				if (pairs[n + 1] == null) p.remove(pairs[n]);
				else p.setProperty(pairs[n], pairs[n + 1]);
			}
		}
		URL index = new URL(root + "index.html");
		// The relative "applets/controller/" becomes root + "applets/controller/"; an absolute
		// codebase replaces index.html's location.
		ActivitiesApplet applet = (ActivitiesApplet) browser.add("activities", ActivitiesApplet.class.getName(), new URL(index, codebase), index, p);
		// Only init() runs; start() is never called on either applet.
		applet.init();
		return applet;
	}

	// Plays the user's steps in another thread; when one fails, the windows close and finish() rethrows it.
	private Thread user(Steps steps) {
		Thread t = new Thread(() -> {
			try {
				steps.run();
			} catch (Throwable e) {
				userFailure = e;
				// Disposing the windows lets the test thread's blocked dialog call return, so
				// finish() can report the failure.
				closeWindows();
			}
		});
		t.start();
		return t;
	}

	private void finish(Thread user) throws Throwable {
		user.join();
		// JUnit sees only failures thrown on the test thread, so the user thread's failure is
		// rethrown here.
		if (userFailure != null) throw userFailure;
	}

	private static <T extends Dialog> T showing(Class<T> type) throws InterruptedException {
		// Polls up to 100 times, sleeping 100 ms after each miss, for about 10 seconds in all.
		for (int n = 0; n < 100; n++, Thread.sleep(100)) {
			for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) return type.cast(w);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing");
	}

	// what a click on the list's item does
	private static void pick(ActivitiesDialog d, List list, int index) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// A programmatic select() fires no ItemEvent in AWT, so the event a real click would
			// send is built and delivered by hand on the event thread.
			list.select(index);
			d.itemStateChanged(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, index, ItemEvent.SELECTED));
		});
	}

	private static void click(ActivitiesDialog d, String button) throws Exception {
		// The button string is matched as the action argument, so it must equal the label exactly,
		// including the trailing spaces of "Load  ".
		EventQueue.invokeAndWait(() -> d.action(null, button));
	}

	// Reads the message showing and clicks OK.
	private static String message() throws Exception {
		MessageDialog m = showing(MessageDialog.class);
		EventQueue.invokeAndWait(() -> m.action(null, "OK"));
		return ((Label) m.getComponent(0)).getText();
	}

	// a click that brings up a message
	private static String refused(ActivitiesDialog d, String button) throws Exception {
		// invokeLater, because this click opens a modal message that blocks the event callback
		// until OK. invokeAndWait would then never return before message() clicks OK.
		EventQueue.invokeLater(() -> d.action(null, button));
		return message();
	}

	private static void mouse(ActivitiesApplet applet, int id) {
		// dispatchEvent handles the event synchronously at (10,10), so a painted() call right
		// after it sees the new state.
		applet.dispatchEvent(new MouseEvent(applet, id, 0, 0, 10, 10, 1, false));
	}

	private static int[] pixels(BufferedImage image) {
		// Compares the top-left 85×40 pixels, row stride 85; a smaller image makes getRGB throw.
		return image.getRGB(0, 0, 85, 40, null, 0, 85);
	}

	private static int[] image(String name) throws Exception {
		return pixels(ImageIO.read(ActivitiesApplet.class.getResource(name)));
	}

	private static int[] painted(ActivitiesApplet applet) {
		BufferedImage image = new BufferedImage(85, 40, BufferedImage.TYPE_INT_RGB);
		// Calls paint() directly into an off-screen image, with no window and no update().
		applet.paint(image.getGraphics());
		return pixels(image);
	}

	private static String entries(h list) {
		StringBuilder s = new StringBuilder();
		// The entries keep list order, and each ends with "|"; a missing field prints as "null".
		// An example is "21 My hexagon null saved_21.xml|".
		for (Enumeration<Object> e = list.a(); e.hasMoreElements();) {
			ActivityEntry a = (ActivityEntry) e.nextElement();
			s.append(a.id + " " + a.title + " " + a.file + " " + a.configFile + "|");
		}
		return s.toString();
	}

	private void write(String path, String text) throws Exception {
		Files.write(new File(site, path).toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void loadersReadTheListsInDocumentOrder() throws Exception {
		// An absolute file: URI replaces the relative codebase when start() resolves it.
		codebase = new File(site, "applets/controller/").toURI().toString();
		ActivitiesApplet applet = start();
		applet.loadActivities();
		applet.loadConfigs();
		assertEquals("11 Fill a hexagon hexagon.html hexagon.xml|12 Make a pattern pattern.html pattern.xml|13 Free play free.html 0|",
				entries(applet.aActivities));
		assertEquals("21 My hexagon null saved_21.xml|22 Stripes null saved_22.xml|", entries(applet.aConfigs));

		// Each list gets the other list's root tag; the assertions below expect both lists to come
		// back empty.
		write("applets/config/controller/activityset_asid_1.xml", "<ConfigList><Activity id='1' title='t' file='f'/></ConfigList>");
		write("applets/config/controller/configlist_asid_1.xml", "<ActivitySet><Config id='1' name='n' file='f'/></ActivitySet>");
		applet.loadActivities();
		applet.loadConfigs();
		assertEquals(0, applet.aActivities.size());
		assertEquals(0, applet.aConfigs.size());
	}

	@Test
	public void startShowsTheButton() throws Exception {
		assertArrayEquals(image("activities_n.gif"), painted(start()));
		// With visible set to false, the applet's workspace stays null.
		assertNull(start("visible", "false").workspace);
	}

	@Test
	public void hoverSwapsTheImage() throws Exception {
		ActivitiesApplet applet = start();
		mouse(applet, MouseEvent.MOUSE_ENTERED);
		assertArrayEquals(image("activities_o.gif"), painted(applet));
		mouse(applet, MouseEvent.MOUSE_EXITED);
		assertArrayEquals(image("activities_n.gif"), painted(applet));
	}

	@Test
	public void clickWithNoActivitiesSaysSo() throws Throwable {
		ActivitiesApplet applet = start("activity_set_id", "9");
		// The user thread starts before the click, because the message that the click brings up
		// blocks the clicking thread until OK.
		Thread user = user(() -> assertEquals("There are currently no activities for this virtual manipulative.", message()));
		mouse(applet, MouseEvent.MOUSE_CLICKED);
		finish(user);
	}

	@Test
	public void oneActivityWithSavingOffOpensAtOnce() throws Exception {
		write("applets/config/controller/activityset_asid_2.xml",
				"<ActivitySet><Activity id='7' title='Only' file='only.html' config_file='pattern.xml'/></ActivitySet>");
		// One activity with cansave 0 gives no dialog and no user thread; the activity's
		// instructions and pattern.xml are expected at once.
		start("activity_set_id", "2", "cansave", "0").activitiesDlg();
		assertEquals("instructions " + root + "applets/doc/pattern_blocks/only.html", shown);
		assertTrue(save.workspace.getText().startsWith("Only\n\n<Workspace><Block shape=\"square\""));
	}

	@Test
	public void pickingAnActivityOpensIt() throws Throwable {
		ActivitiesApplet applet = start();
		Thread user = user(() -> {
			ActivitiesDialog d = showing(ActivitiesDialog.class);
			pick(d, d.activityList, 0);
			d = showing(ActivitiesDialog.class);
			// Index 2 is "Free play", whose config file is "0"; the expected result is a cleared
			// workspace and configFile "0" with id 13.
			pick(d, d.activityList, 2);
		});
		applet.activitiesDlg();
		assertEquals("instructions " + root + "applets/doc/pattern_blocks/hexagon.html", shown);
		assertTrue(save.workspace.getText().startsWith("Fill a hexagon\n\n<Workspace><Block shape=\"trapezoid\""));
		assertEquals("false", save.saved);
		applet.activitiesDlg();
		assertEquals("instructions " + root + "applets/doc/pattern_blocks/free.html", shown);
		assertEquals("", save.workspace.getText());
		assertEquals("0 13", save.configFile + " " + save.activityId);
		finish(user);
	}

	@Test
	public void loadingASavedConfiguration() throws Throwable {
		// saving alone lists the saved configurations, and so can load them
		for (String canload : new String[] { "1", "0" }) {
			ActivitiesApplet applet = start("canload", canload);
			Thread user = user(() -> {
				ActivitiesDialog d = showing(ActivitiesDialog.class);
				// Index 1 is "Stripes", stored in saved_22.xml.
				pick(d, d.configList, 1);
				click(d, "Load  ");
			});
			applet.activitiesDlg();
			finish(user);
			assertTrue(save.workspace.getText().startsWith("Stripes\n\n<Workspace><Block shape=\"rhombus\""));
			assertEquals("saved_22.xml 22 true", save.configFile + " " + save.activityId + " " + save.saved);
		}
	}

	@Test
	public void deletingASavedConfiguration() throws Throwable {
		ActivitiesApplet applet = start();
		Thread user = user(() -> {
			ActivitiesDialog d = showing(ActivitiesDialog.class);
			pick(d, d.configList, 0);
			// Deletes index 0, "My hexagon" (saved_21.xml). The dialog stays open, and its list
			// drops to the one remaining name.
			click(d, "Delete");
			assertTrue(d.isShowing());
			assertArrayEquals(new String[] { "Stripes" }, d.configList.getItems());
			click(d, "Close");
			d = showing(ActivitiesDialog.class);
			// The dialog from the second activitiesDlg() lists the names again after SiteServer
			// has removed the Config element, so "My hexagon" stays gone.
			assertArrayEquals(new String[] { "Stripes" }, d.configList.getItems());
			click(d, "Close");
		});
		applet.activitiesDlg();
		assertFalse(new File(site, "applets/configs/saved_21.xml").exists());
		applet.activitiesDlg();
		finish(user);
	}

	@Test
	public void loadOrDeleteWithNothingPickedIsRefused() throws Throwable {
		ActivitiesApplet applet = start();
		Thread user = user(() -> {
			ActivitiesDialog d = showing(ActivitiesDialog.class);
			assertEquals("Please select a configuration before clicking Load.", refused(d, "Load  "));
			assertEquals("Please select a configuration before clicking Delete.", refused(d, "Delete"));
			pick(d, d.configList, 0);
			click(d, "Delete");
			// After a deletion, no item counts as picked, so Delete and Load are refused again.
			assertEquals("Please select a configuration before clicking Delete.", refused(d, "Delete"));
			assertEquals("Please select a configuration before clicking Load.", refused(d, "Load  "));
			assertTrue(d.isShowing());
			click(d, "Close");
		});
		applet.activitiesDlg();
		finish(user);
		// Nothing was loaded, so the save applet never received a configuration.
		assertNull(save.configFile);
	}

	@Test
	public void refreshShowsTheActivityList() throws Exception {
		start().refreshActivityList();
		assertEquals("instructions " + root + "nav/activitylist_asid_1.html", shown);
	}

	@Test
	public void addConfigEntryFirstOrLast() throws Exception {
		ActivitiesApplet applet = start();
		// Before loadConfigs() the list is null, and the entry is dropped rather than creating a
		// list.
		applet.addConfigEntry("30", "Dropped", "d.xml", true);
		// After the lists load, true puts an entry at the front and false at the end.
		assertNull(applet.aConfigs);
		applet.loadConfigs();
		applet.addConfigEntry("31", "First", "f.xml", true);
		applet.addConfigEntry("32", "Last", "l.xml", false);
		assertEquals("31 First null f.xml|21 My hexagon null saved_21.xml|22 Stripes null saved_22.xml|32 Last null l.xml|",
				entries(applet.aConfigs));
	}

	@Test
	public void backgroundIsThreeIntegersOrTheFallback() throws Exception {
		assertEquals(new Color(1, 2, 3), start("background", "1,2,3").getBackground());
		// The values tried are a space, two numbers, a trailing comma, one number and an absent
		// parameter; each falls back to (0,0,132).
		for (String malformed : new String[] { "1, 2,3", "1,2", "1,2,", "1", null }) {
			assertEquals(malformed, new Color(0, 0, 132), start("background", malformed).getBackground());
		}
	}

	@Test
	public void parametersSetTheUrlsAndPermissions() throws Exception {
		// "true" and "yes" leave both permissions off, as the next assertion shows.
		ActivitiesApplet applet = start("cansave", "true", "canload", "yes", "workspace_name", null);
		assertEquals(root, applet.baseUrl);
		assertEquals(root + "applets/controller/servlet/ControllerServlet", applet.servletUrl);
		assertFalse(applet.canSave || applet.canLoad);
		applet.loadActivities();
		applet.showActivity(0);
		// Without workspace_name, the instructions come from applets/configs/ rather than
		// applets/doc/pattern_blocks/.
		assertEquals("instructions " + root + "applets/configs/hexagon.html", shown);

		codebase = "java/";
		assertEquals("http://localhost:9090/", start().baseUrl);
	}
}

// Stand-in for the matti library's applet (the library is served by no registry).
package matti.gui;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Paints its components, lowest layer first, and hands the mouse to the one under the pointer.
 */
public class MApplet extends Applet {
	// whether a browser bridge reaches other applets; there is none
	public static boolean l = false;

	// instance data
	protected int width, height;
	final List<m> components = new ArrayList<m>();
	private boolean buffered = true;
	private m under;

	public MApplet() {
		MouseAdapter mouse = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				m c = componentAt(e);
				if (c != null) c.a(c.at(e.getX(), e.getY()));
			}
			public void mouseEntered(MouseEvent e) {
				hover(componentAt(e), e);
			}
			public void mouseMoved(MouseEvent e) {
				hover(componentAt(e), e);
			}
			public void mouseExited(MouseEvent e) {
				hover(null, e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	// Runs the subclass's initialize, then sets up every component made on the applet.
	public void init() {
		initialize();
		for (m c : components) c.setupComponent();
	}

	public void initialize() {
	}

	public void a(i color) {
		setBackground(color);
	}

	// double-buffered painting on or off
	public void do_(boolean on) {
		buffered = on;
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		width = w;
		height = h;
	}

	public void paint(Graphics g) {
		for (m c : byLayer()) c.draw(new k(g, c));
	}

	public void update(Graphics g) {
		if (!buffered) {
			super.update(g);
			return;
		}
		Image offscreen = createImage(getWidth(), getHeight());
		super.update(offscreen.getGraphics());
		g.drawImage(offscreen, 0, 0, null);
	}

	private List<m> byLayer() {
		List<m> sorted = new ArrayList<m>(components);
		sorted.sort(Comparator.comparingInt(c -> c.layer));
		return sorted;
	}

	// the topmost component under the pointer
	private m componentAt(MouseEvent e) {
		m top = null;
		for (m c : byLayer()) if (c.contains(e.getX(), e.getY())) top = c;
		return top;
	}

	private void hover(m c, MouseEvent e) {
		if (c == under) return;
		if (under != null) under.new_(under.at(e.getX(), e.getY()));
		under = c;
		setCursor(c == null ? null : c.cursor);
		if (c != null) c.case_(c.at(e.getX(), e.getY()));
	}
}

// Stand-in for the matti library's component (the library is served by no registry).
package matti.gui;

import java.awt.Graphics;

import javax.imageio.ImageIO;

import matti.d.f;

/**
 * A component drawn and given the mouse by its MApplet. Its own units run across and down from
 * its top-left corner; a negative extent means that axis grows the other way.
 */
public class m {

	// instance data
	final MApplet applet;
	int left, top, width, height;
	int layer;
	double across = 1, down = 1;
	g cursor;
	private i background;
	private i outline;

	public m(MApplet applet) {
		this.applet = applet;
		applet.components.add(this);
	}

	// pixel bounds on the applet
	public void a(int x, int y, int w, int h) {
		left = x;
		top = y;
		width = w;
		height = h;
	}

	public void a(g c) {
		cursor = c;
	}

	public void if_(i c) {
		background = c;
	}

	public void for_(i c) {
		outline = c;
	}

	// layer and extent in the component's own units
	public void a(int layer, int w, int h) {
		this.layer = layer;
		across = w;
		down = h;
	}

	public void O() {
		applet.repaint();
	}

	// A bitmap from the resources beside the component's class, or null when it can't be read.
	public b long_(String name) {
		try {
			return new b(ImageIO.read(getClass().getResource(name)));
		} catch (Exception e) {
			return null;
		}
	}

	public void draw(k on) {
		Graphics g = on.graphics;
		if (background != null) {
			g.setColor(background);
			g.fillRect(left, top, width, height);
		}
		if (outline != null) {
			g.setColor(outline);
			g.drawRect(left, top, width - 1, height - 1);
		}
	}

	// clicked
	public void a(f at) {
	}

	// mouse entered
	public void case_(f at) {
	}

	// mouse exited
	public void new_(f at) {
	}

	public void setupComponent() {
	}

	int pixelX(double x) {
		return left + (int) Math.round(x * width / across);
	}

	int pixelY(double y) {
		return top + (int) Math.round(y * height / down);
	}

	f at(int x, int y) {
		return new f((x - left) * across / width, (y - top) * down / height);
	}

	boolean contains(int x, int y) {
		return x >= left && y >= top && x < left + width && y < top + height;
	}
}

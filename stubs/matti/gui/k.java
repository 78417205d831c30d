// Stand-in for the matti library's drawing surface (the library is served by no registry).
package matti.gui;

import java.awt.Graphics;

import matti.d.f;

/**
 * What a component draws on: the applet's graphics, with the component's units.
 */
public class k {
	final Graphics graphics;
	final m component;

	k(Graphics graphics, m component) {
		this.graphics = graphics;
		this.component = component;
	}

	// draws the bitmap with its top-left corner at the point
	public void a(b bitmap, f at) {
		graphics.drawImage(bitmap.image, component.pixelX(at.x), component.pixelY(at.y), null);
	}
}

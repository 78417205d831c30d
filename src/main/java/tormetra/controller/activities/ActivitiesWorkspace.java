/*
 * Draws the applet's clickable button and passes clicks to the applet, which opens the activities
 * dialog. The enter and exit handlers flip a hovered flag, which picks one of two bitmaps when the
 * button is drawn. setupComponent loads both bitmaps; before that, draw paints only the base
 * component.
 */
package tormetra.controller.activities;

import matti.gui.i;
import matti.gui.k;
import matti.gui.m;

class ActivitiesWorkspace extends m {

	// instance data
	private boolean hovered = false;
	private String hoverImage;
	private String normalImage;
	private int layer;
	private int width;
	private int height;
	private i background;
	public matti.gui.b normalBitmap;
	private matti.gui.b hoverBitmap;
	private ActivitiesApplet applet;

	public ActivitiesWorkspace(ActivitiesApplet a, i bg, String img1, String img2, 
			int layer, int width, int height) {
		super(a);
		applet=a;
		background = bg;
		normalImage = new String(img1);
		hoverImage = new String(img2);
		this.layer = layer;
		this.width = width;
		this.height = height; 
	}

	public void draw(k displayMe) {
		super.draw(displayMe);

		// If either bitmap is still null, only the base drawing happens.
		if(normalBitmap != null && hoverBitmap != null) {
			if(!hovered) {
				displayMe.a(normalBitmap, new matti.d.f(0.0, 0.0));
			} else {
				displayMe.a(hoverBitmap, new matti.d.f(0.0, 0.0));
			}
		}
	}

	// clicked
	public void a(matti.d.f clickPt) {
		applet.mouseClicked(clickPt);
	}

	// mouse entered
	public void case_(matti.d.f enterPt) {
		// The flag is set before O() is called, so any repaint it leads to shows the hover bitmap.
		hovered = true;
		O();
	}

	// mouse exited
	public void new_(matti.d.f exitPt) {
		hovered = false;
		O();
	}

	public void setupComponent() {
		super.a(matti.gui.g.char_);
		if_(background);
		super.a(layer, width, height);
		for_(background);
		normalBitmap = long_(normalImage);
		hoverBitmap = long_(hoverImage);
	}
}

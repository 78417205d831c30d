// Stand-in for the matti library's component cursors (the library is served by no registry).
package matti.gui;

import java.awt.Cursor;

public class g extends Cursor {
	// the cursor of a clickable component
	public static final g char_ = new g(HAND_CURSOR);

	g(int type) {
		super(type);
	}
}

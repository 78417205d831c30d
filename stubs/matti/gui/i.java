// Stand-in for the matti library's colour (the library is served by no registry).
package matti.gui;

import java.awt.Color;

public class i extends Color {
	public i(int r, int g, int b) {
		super(r, g, b);
	}
}

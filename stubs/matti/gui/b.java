// Stand-in for the matti library's bitmap (the library is served by no registry).
package matti.gui;

import java.awt.Image;

public class b {
	final Image image;

	b(Image image) {
		this.image = image;
	}
}

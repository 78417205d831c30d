// Stand-in for the matti library's element iteration (the library is served by no registry).
package matti.xml;

import java.util.Iterator;

public class b {
	private final Iterator<e> elements;

	b(Iterator<e> elements) {
		this.elements = elements;
	}

	// whether one more remains
	public boolean a() {
		return elements.hasNext();
	}

	public e if_() {
		return elements.next();
	}
}

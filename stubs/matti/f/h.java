// Stand-in for the matti library's list (the library is served by no registry).
package matti.f;

import java.util.Enumeration;
import java.util.Vector;

public class h extends Vector<Object> {

	// inserts o at index
	public void a(Object o, int index) {
		insertElementAt(o, index);
	}

	public Enumeration<Object> a() {
		return elements();
	}
}

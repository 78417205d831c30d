// Stand-in for the matti library's element (the library is served by no registry).
package matti.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class e {
	private final Element element;

	e(Element element) {
		this.element = element;
	}

	public String char_() {
		return element.getTagName();
	}

	// the attribute, or dflt when it is absent
	public String a(String name, String dflt) {
		return element.hasAttribute(name) ? element.getAttribute(name) : dflt;
	}

	public b a(String name) {
		return byte_(name);
	}

	// the child elements of that name, in document order
	public b byte_(String name) {
		List<e> children = new ArrayList<e>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) children.add(new e((Element) n));
		}
		return new b(children.iterator());
	}
}

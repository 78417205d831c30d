// Stand-in for the matti library's document loader (the library is served by no registry).
package matti.xml;

import javax.xml.parsers.DocumentBuilderFactory;

public class c {
	private e root;

	// Reads and parses the document at url; when it can't, there is no root and why is printed.
	public void a(String url) {
		try {
			root = new e(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url).getDocumentElement());
		} catch (Exception x) {
			root = null;
			System.out.println("Unable to read " + url + ": " + x);
		}
	}

	public e for_() {
		return root;
	}
}

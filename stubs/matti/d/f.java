// Stand-in for the matti library's point (the library is served by no registry).
package matti.d;

/**
 * A point in a component's own units.
 */
public class f {
	public final double x;
	public final double y;

	public f(double x, double y) {
		this.x = x;
		this.y = y;
	}
}

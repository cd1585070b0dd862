/*
 * Holds an edge position and an anchor target on an Element built from an empty string and two
 * zeros.
 */
package app.access;

public class AnchoredElement extends Element {

	private EdgePosition edge;
	private AnchorTarget anchor;

	public AnchoredElement (EdgePosition edge, AnchorTarget anchor) {
		super("", 0, 0);
		
		this.edge = edge;
		this.anchor = anchor;
	}
}

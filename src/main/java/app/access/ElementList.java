/*
 * Keeps an ordered list of anchored elements, with a factory that builds one from an edge and an
 * anchor, appends it and returns it for further setup. It also stores X and Y offsets.
 */
package app.access;

import java.util.ArrayList;

public class ElementList extends ArrayList<AnchoredElement> {

	/**
	 * Both offsets start at zero until their setters are called.
	 */
	private int offsetX;
	private int offsetY;

	public ElementList () {

	}

	public AnchoredElement addAnchored (EdgePosition edge, AnchorTarget anchor) {
		AnchoredElement result = new AnchoredElement(edge, anchor);
		add(result);
		return result;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public void setOffsetX (int offsetX) {
		this.offsetX = offsetX;
	}
}

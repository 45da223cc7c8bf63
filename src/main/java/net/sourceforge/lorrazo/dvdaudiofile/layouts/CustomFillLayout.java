package net.sourceforge.lorrazo.dvdaudiofile.layouts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Like FillLayout, puts the children one after another along the axis of its type and fills the
 * other axis. Child i gets childHeightsPixel[i] pixels along the axis; the children marked -1, and
 * those past the end of the array, share what is left.
 */
public class CustomFillLayout extends Layout {

	private int type;

	public int[] childHeightsPixel = new int[0];

	public CustomFillLayout(int type) {
		this.type = type;
	}

	private int getChildHeight(int index) {
		return index < childHeightsPixel.length ? childHeightsPixel[index] : -1;
	}

	protected Point computeSize(Composite composite, int wHint, int hHint,
			boolean flushCache) {
		boolean vertical = type == SWT.VERTICAL;
		int along = 0;
		int across = 0;
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			Point size = children[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
			int fixed = getChildHeight(i);
			along += fixed >= 0 ? fixed : (vertical ? size.y : size.x);
			across = Math.max(across, vertical ? size.x : size.y);
		}
		Point size = vertical ? new Point(across, along) : new Point(along, across);
		if (wHint != SWT.DEFAULT)
			size.x = wHint;
		if (hHint != SWT.DEFAULT)
			size.y = hHint;
		return size;
	}

	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		Control[] children = composite.getChildren();
		boolean vertical = type == SWT.VERTICAL;
		int left = vertical ? area.height : area.width;
		int shared = 0;
		for (int i = 0; i < children.length; i++) {
			if (getChildHeight(i) >= 0)
				left -= getChildHeight(i);
			else
				shared++;
		}
		int position = vertical ? area.y : area.x;
		for (int i = 0; i < children.length; i++) {
			int length = getChildHeight(i);
			if (length < 0) {
				// an even share of what is left, so the last one takes any odd pixels
				length = Math.max(0, left / shared--);
				left -= length;
			}
			if (vertical)
				children[i].setBounds(area.x, position, area.width, length);
			else
				children[i].setBounds(position, area.y, length, area.height);
			position += length;
		}
	}
}

/*
 * Checks that a vertical CustomFillLayout gives the first child a fixed 80 pixels and the child
 * marked -1 the rest of the client area.
 */
package net.sourceforge.lorrazo.dvdaudiofile.layouts;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class CustomFillLayoutTest {

	@Test
	public void givesTheFirstChild80PixelsAndTheSecondTheRest() {
		Shell shell = new Shell(Display.getDefault());
		try {
			CustomFillLayout layout = new CustomFillLayout(SWT.VERTICAL);
			layout.childHeightsPixel = new int[] { 80, -1 };
			shell.setLayout(layout);
			Composite top = new Composite(shell, SWT.NONE);
			Composite rest = new Composite(shell, SWT.NONE);
			shell.setSize(400, 300);
			// layout() places the children now instead of waiting for a resize event.
			shell.layout();

			// The expected bounds use the client area because the shell's trim takes part of its
			// 400 by 300 size.
			Rectangle area = shell.getClientArea();
			assertEquals(new Rectangle(area.x, area.y, area.width, 80), top.getBounds());
			assertEquals(new Rectangle(area.x, area.y + 80, area.width, area.height - 80), rest.getBounds());
		} finally {
			shell.dispose();
		}
	}
}

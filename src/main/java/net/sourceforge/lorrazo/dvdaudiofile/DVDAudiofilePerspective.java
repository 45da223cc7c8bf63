/*
 * Lays out the page the application opens with; ID is the value the application returns as its
 * first window's perspective.
 */
package net.sourceforge.lorrazo.dvdaudiofile;

import net.sourceforge.lorrazo.dvdaudiofile.views.DVDAudiofileView;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Shows the DVD-Audiofile view alone, with the editor area hidden.
 */
public class DVDAudiofilePerspective implements IPerspectiveFactory {

	public static final String ID = "net.sourceforge.lorrazo.dvdaudiofile.DVDAudiofilePerspective";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		// The view is placed against the hidden editor area with 0.95 as its share, so it takes
		// nearly the whole page.
		layout.addView(DVDAudiofileView.ID, IPageLayout.LEFT, 0.95f, layout.getEditorArea());
	}
}

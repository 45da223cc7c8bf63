/*
 * Starts the Eclipse workbench on a display created for it, opens the first window in
 * DVDAudiofilePerspective, and turns the workbench's return code into the application's exit code.
 */
package net.sourceforge.lorrazo.dvdaudiofile;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Starts the workbench with the DVD-Audiofile perspective.
 */
public class DVDAudiofileApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			int returnCode = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return DVDAudiofilePerspective.ID;
				}
			});
			// A restart request from the workbench becomes EXIT_RESTART, and any other code ends
			// the program with EXIT_OK.
			return returnCode == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		// the workbench closes with its window
	}
}

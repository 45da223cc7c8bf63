package net.sourceforge.lorrazo.dvdaudiofile;

import java.io.File;
import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class DVDAudiofilePlugin extends AbstractUIPlugin {

	// Logging
	private Logger log = Logger.getLogger(this.getClass());
	
	private static DVDAudiofilePlugin plugin;

	public DVDAudiofilePlugin() {
		super();
		// The constructor publishes this instance as the shared one returned by getDefault();
		// stop() clears it again.
		plugin = this;
	}
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		// create a dir for the log files if it doesn't exist already
		File f = new File("logs");
		// The folder is relative to the process working directory, not the plug-in install path.
		if(!f.exists()) {
			f.mkdir();
		}
		
		URL pluginUrl = getBundle().getEntry("/");
		// Resolves the bundle root to a local file path so log4j.properties can be read from the
		// plug-in folder.
		String installPath = Platform.asLocalURL(pluginUrl).getFile();

		String log4jPath = installPath + "log4j.properties";
		PropertyConfigurator.configure(log4jPath);
		
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static DVDAudiofilePlugin getDefault() {
		// Null before the plug-in is constructed and after stop().
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin("DVD-Audiofile", path);
	}
}

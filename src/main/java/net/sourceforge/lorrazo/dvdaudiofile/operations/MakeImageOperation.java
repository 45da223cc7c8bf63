package net.sourceforge.lorrazo.dvdaudiofile.operations;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Use the mkisofs program to create an .iso image
 * 
 */
public class MakeImageOperation implements IRunnableWithProgress {

	private String inputFolder;
	private String outputFolder;
	private String binariesPath;
	// Logging
	private Logger log = Logger.getLogger(this.getClass());

	public MakeImageOperation(String binariesPath, String inputFolder,
			String outputFolder) {

		this.binariesPath = binariesPath;
		this.outputFolder = outputFolder;
		this.inputFolder = inputFolder;
	}

	public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {

		// Work is counted in percent, 0 to 100, matching the progress lines mkisofs prints.
		monitor.beginTask("Making .iso image", 100);

		// -dvd-audio because AUDIO_TS folder is in there
		List<String> args = new LinkedList<String>();
		args.add(binariesPath + "mkisofs");
		args.add("-o");
		// Unlike AuthorDiscOperation, a slash is inserted here, so outputFolder needs no trailing
		// separator.
		args.add(outputFolder + "/image.iso");
		args.add("-dvd-audio");
		args.add(inputFolder);

		String command = "";

		/*
		 * just for a check
		 */
		for (String arg : args) {
			command = command + " " + arg;
		}

		log.info("Command:" + command);
		
		System.out.println("Command: " + command);

		try {
			ProcessBuilder pb = new ProcessBuilder(args);

			// add the binaries folder to the PATH variable as well
			Map<String, String> env = pb.environment();
			String path = env.get("PATH");
			env.put("PATH", path + File.pathSeparator + binariesPath);

			// The working directory is the output folder.
			pb = pb.directory(new File(outputFolder));
			pb.redirectErrorStream(true);
			Process p = pb.start();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			String line = "";
			int previousWorkTotal = 0;
			while ((line = br.readLine()) != null) {
				log.info(line);
				System.out.println(line);

				// progress lines look like "NN.NN% done, ..."
				if (line.indexOf("% done,") != -1) {
					// Example: "45.67% done, ..." gives "45.67", truncated to 45; worked()
					// receives only the increase since the previous line, e.g. 45 - 30 = 15.
					String progressString = line.substring(0,
							line.indexOf("%")).trim();
					System.out.println(progressString);
					log.info(progressString);
					// A non-numeric prefix throws NumberFormatException, which the catch below
					// logs and hands up, ending the read loop.
					monitor.worked(new Double(progressString).intValue()
							- previousWorkTotal);
					monitor.subTask(line);
					previousWorkTotal = (new Double(progressString)).intValue();
				}
			}
			br.close();
			int exitValue = p.waitFor();
			if (exitValue != 0)
				throw new Exception("mkisofs exited with code " + exitValue);
		} catch (Exception e) {
			// Errors are logged and handed up, so no image is reported as made.
			log.error(e);
			throw new InvocationTargetException(e);
		}

		monitor.done();

		/* If canceled then throw interrupted exception up */
		if (monitor.isCanceled()) {
			throw new InterruptedException("User cancelled creation of .iso");
		}

	}
}

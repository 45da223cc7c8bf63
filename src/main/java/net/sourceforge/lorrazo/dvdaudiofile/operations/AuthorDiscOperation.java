package net.sourceforge.lorrazo.dvdaudiofile.operations;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile.DVDAudiofileItem;
import net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile.DVDAudiofileList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * 
 * This is the core component of the application, this does the work of
 * passing the parameters to the dvda-author program and executing it.
 * 
 */
public class AuthorDiscOperation implements IRunnableWithProgress {

	private DVDAudiofileList group1;
	private DVDAudiofileList group2;
	private DVDAudiofileList group3;
	private DVDAudiofileList group4;
	private DVDAudiofileList group5;
	private DVDAudiofileList group6;
	private DVDAudiofileList group7;
	private DVDAudiofileList group8;
	private DVDAudiofileList group9;

	private String outputFolder;
	private final String binariesPath;
	
	// Logging
	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * 
	 * @param fileMap the item lists keyed by group name ("Group 1" to "Group 9")
	 * @param binariesPath the path to where the jar of binaries is extracted
	 * @param outputFolder the folder the disc is authored into
	 */
	public AuthorDiscOperation(Map<String, DVDAudiofileList> fileMap, String binariesPath,
			String outputFolder) {
		this.binariesPath = binariesPath;

		this.outputFolder = outputFolder;
		
		// Every key "Group 1" to "Group 9" must be present, or the field stays null and run() and
		// getFileTotal() throw NullPointerException.
		group1 = fileMap.get("Group 1");
		group2 = fileMap.get("Group 2");
		group3 = fileMap.get("Group 3");
		group4 = fileMap.get("Group 4");
		group5 = fileMap.get("Group 5");
		group6 = fileMap.get("Group 6");
		group7 = fileMap.get("Group 7");
		group8 = fileMap.get("Group 8");
		group9 = fileMap.get("Group 9");
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		
		log.info("Binaries Path: " +binariesPath + ".  Output folder: " +outputFolder);

		// One unit of work per file, matched by one "Processing" line per file in the output loop
		// below.
		monitor.beginTask("Authoring AUDIO_TS directory", getFileTotal());

		// binariesPath must end with a path separator, since the program name is appended to it
		// directly.
		String dvd_author = "dvda";

		List<String> args = new LinkedList<String>();

		/* must pass full path of program to avoid 'Cannot run program' messages on 
		 * some systems */
		args.add(binariesPath + dvd_author);
		args.add("-d");
		args.add("-l");
		// the log goes inside outputFolder, which is given without a trailing separator
		args.add(new File(outputFolder, "log.txt").getPath());
		args.add("-P0");
		args.add("-S");
		args.add("-o");
		args.add(outputFolder);
		
		// only add if the group has any files in it!

		// should be fine providing the categories are spelt correctly
		if (group1.getList().size() > 0) {
			args.add("-g");
			args.addAll(getFilesAsList(group1));
		}

		if (group2.getList().size() > 0) {
			args.add("-g");
			args.addAll(getFilesAsList(group2));
		}

		if (group3.getList().size() > 0) {
			args.add("-g");
			args.addAll(getFilesAsList(group3));
		}

		if (group4.getList().size() > 0) {
			args.add("-g");
			args.addAll(getFilesAsList(group4));
		}

		if (group5.getList().size() > 0) {
			args.add("-g");
			args.addAll(getFilesAsList(group5));
		}

		if (group6.getList().size() > 0) {
			args.add("-g");
			args.addAll(getFilesAsList(group6));
		}
		if (group7.getList().size() > 0) {
			args.add("-g");
			args.addAll(getFilesAsList(group7));
		}

		if (group8.getList().size() > 0) {
			args.add("-g");
			args.addAll(getFilesAsList(group8));
		}

		if (group9.getList().size() > 0) {
			args.add("-g");
			args.addAll(getFilesAsList(group9));
		}

		// The joined string is only for the log; ProcessBuilder gets the list, so paths with
		// spaces stay single arguments.
		String command = "";

		/*
		 * just for a check
		 */
		for (String arg : args) {
			command = command + " " + arg;
		}
		
		log.info("Command: " + command);

		// run process
		try {
			ProcessBuilder pb = new ProcessBuilder(args);

			// add the binaries folder to the PATH variable as well
			Map<String, String> env = pb.environment();
			String path = env.get("PATH");
			env.put("PATH", path + File.pathSeparator + binariesPath);
			// The program runs with the binaries folder as its working directory.
			pb = pb.directory(new File(binariesPath));

			// Merges stderr into stdout so one reader drains all output and the child cannot stall
			// on a full error pipe.
			pb.redirectErrorStream(true);
			Process p = pb.start();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					p.getInputStream()));
			String line = "";
			// Blocks until the process closes its output; the exit code is read after it.
			while ((line = br.readLine()) != null) {
				System.out.println(line);
				log.info(line);

				// each "Processing" line counts as one file done
				if (line.indexOf("Processing") > -1) {
					monitor.subTask(line);
					monitor.worked(1);
				}
			}
			br.close();
			int exitValue = p.waitFor();
			if (exitValue != 0)
				throw new Exception(dvd_author + " exited with code " + exitValue);
		} catch (Exception e) {
			// Failures are logged and handed up, so the caller does not go on to make the image.
			log.error(e);
			e.printStackTrace();
			throw new InvocationTargetException(e);
		}

	}

	/**
	 * 
	 * Returns a List of the absolute paths of the files in the list
	 * 
	 * @param list the list of audio items
	 * @return the absolute file paths
	 */
	private List<String> getFilesAsList(DVDAudiofileList list) {

		List<String> output = new LinkedList<String>();

		for (int i = 0; i < list.getList().size(); i++) {
			// Absolute paths keep the arguments valid after the working directory is changed to
			// the binaries folder.
			output.add(((DVDAudiofileItem) list.getList().get(i)).getFile()
					.getAbsolutePath());
		}

		return output;
	}

	/**
	 * 
	 * Copies an input stream to an output stream on its own thread.
	 * 
	 */
	class AsyncPipe extends Thread {
		private final OutputStream ostrm_;
		private final InputStream istrm_;

		/**
		 * Copies until end of input; each chunk is written while holding the output stream's lock,
		 * so pipes sharing one output do not interleave within a chunk.
		 */
		public AsyncPipe(InputStream istrm, OutputStream ostrm) {
			istrm_ = istrm;
			ostrm_ = ostrm;
		}

		public void run() {

			try {
				final byte[] buffer = new byte[1024];
				for (int length = 0; (length = istrm_.read(buffer)) != -1;) {
					synchronized (ostrm_) {
						ostrm_.write(buffer, 0, length);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * Returns the total of all the files in the groups.
	 * 
	 * @return the number of files in all groups
	 */
	private int getFileTotal() {
		// Throws NullPointerException if any group is missing.
		return group1.getList().size() + group2.getList().size()
				+ group3.getList().size() + group4.getList().size()
				+ group5.getList().size() + group6.getList().size()
				+ group7.getList().size() + group8.getList().size()
				+ group9.getList().size();

	}

}

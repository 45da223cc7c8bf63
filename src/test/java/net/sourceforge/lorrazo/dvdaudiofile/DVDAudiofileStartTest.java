/*
 * Starts the packaged program in a fresh working folder, waits up to two minutes for a visible
 * window owned by its process, then checks that a log file was written under that folder.
 */
package net.sourceforge.lorrazo.dvdaudiofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DVDAudiofileStartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void startsThePluginAndOpensItsWindow() throws Exception {
		// the program that 'mvn package' lays out, started as the README says
		Process program = new ProcessBuilder(new File("launch").getAbsolutePath())
				.directory(folder.getRoot()).redirectErrorStream(true)
				.redirectOutput(folder.newFile("console.txt")).start();
		// With --sync, xdotool keeps searching until a matching window appears and exits with 0
		// once it does.
		Process search = new ProcessBuilder("xdotool", "search", "--sync", "--onlyvisible", "--pid",
				String.valueOf(program.pid())).start();
		try {
			assertTrue("no window", search.waitFor(120, TimeUnit.SECONDS));
			assertEquals(0, search.exitValue());
			assertTrue(new File(folder.getRoot(), "logs/DVD-Audiofile.log").isFile());
		} finally {
			search.destroy();
			program.destroy();
			// Waiting for the program to end lets the temporary folder be deleted afterwards.
			program.waitFor();
		}
	}
}

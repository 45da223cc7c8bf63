/*
 * Runs AuthorDiscOperation and MakeImageOperation with the programs in the stubs folder: one test
 * authors two groups and lists the resulting ISO image with isoinfo, the other expects each
 * operation to wrap a program's failure in an InvocationTargetException.
 */
package net.sourceforge.lorrazo.dvdaudiofile.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile.DVDAudiofileItem;
import net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile.DVDAudiofileList;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateIsoTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** the stand-ins' folder, as the view hands on the plug-in's folder */
	private final String binariesPath = new File("stubs").getAbsolutePath() + "/";

	/**
	 * total and worked record what the first test's monitor receives.
	 */
	private int total;

	private int worked;

	/**
	 * Makes an item whose file holds size zero bytes, so the lengths of the authored files can be
	 * checked.
	 */
	private DVDAudiofileItem item(int size) throws Exception {
		DVDAudiofileItem item = new DVDAudiofileItem();
		item.setFile(folder.newFile());
		Files.write(item.getFile().toPath(), new byte[size]);
		return item;
	}

	/**
	 * Gives nine empty groups keyed Group 1 to Group 9, the map both tests hand to
	 * AuthorDiscOperation.
	 */
	private Map<String, DVDAudiofileList> groups() {
		Map<String, DVDAudiofileList> groups = new HashMap<String, DVDAudiofileList>();
		for (int i = 1; i <= 9; i++)
			groups.put("Group " + i, new DVDAudiofileList());
		return groups;
	}

	@Test
	public void authorsEachGroupAndMakesTheImage() throws Exception {
		Map<String, DVDAudiofileList> groups = groups();
		groups.get("Group 1").add(item(1000));
		groups.get("Group 1").add(item(3000));
		groups.get("Group 4").add(item(500));
		File output = folder.newFolder();
		// as the view joins them: DVD inside the chosen folder, with no trailing separator
		String dvd = output + "/DVD";
		new File(dvd).mkdir();

		new AuthorDiscOperation(groups, binariesPath, dvd).run(new NullProgressMonitor() {
			public void beginTask(String name, int totalWork) {
				total = totalWork;
			}

			public void worked(int work) {
				worked += work;
			}
		});
		assertEquals(3, total);
		assertEquals(3, worked);
		// Group 1's two files, 1000 and 3000 bytes, come out as one 4000-byte ATS_01 file, and
		// group 4, the next group with files, is numbered 02.
		assertEquals(4000, new File(dvd, "AUDIO_TS/ATS_01_1.AOB").length());
		assertEquals(500, new File(dvd, "AUDIO_TS/ATS_02_1.AOB").length());
		assertTrue(new File(dvd, "log.txt").isFile());

		new MakeImageOperation(binariesPath, dvd, output.getPath()).run(new NullProgressMonitor());
		// isoinfo -f prints every path in the image, one per line.
		Process isoinfo = new ProcessBuilder("isoinfo", "-f", "-i", output + "/image.iso").start();
		String listing = new String(isoinfo.getInputStream().readAllBytes());
		assertTrue(listing, listing.contains("/AUDIO_TS/ATS_01_1.AOB"));
		assertTrue(listing, listing.contains("/AUDIO_TS/ATS_02_1.AOB"));
	}

	@Test
	public void aFailingProgramFailsTheOperation() throws Exception {
		Map<String, DVDAudiofileList> groups = groups();
		DVDAudiofileItem gone = item(100);
		// Deleting the file leaves an item whose file is missing, which is expected to make dvda
		// exit with code 1.
		gone.getFile().delete();
		groups.get("Group 1").add(gone);
		String dvd = folder.newFolder().getPath();
		try {
			new AuthorDiscOperation(groups, binariesPath, dvd).run(new NullProgressMonitor());
			// fail throws an AssertionError, which the catch below does not take, so the test
			// fails if no exception comes.
			fail("dvda failed");
		} catch (InvocationTargetException e) {
			assertEquals("dvda exited with code 1", e.getCause().getMessage());
		}
		File output = folder.newFolder();
		try {
			new MakeImageOperation(binariesPath, dvd + "/missing", output.getPath()).run(new NullProgressMonitor());
			fail("mkisofs failed");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("mkisofs exited"));
		}
	}
}

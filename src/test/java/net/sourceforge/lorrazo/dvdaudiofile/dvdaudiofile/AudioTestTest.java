/*
 * Checks the AudioTest program end to end: it runs in its own JVM on two WAV files in a relative
 * c:/test folder and must write joined.wav holding both files' frames in order.
 */
package net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import net.sourceforge.lorrazo.dvdaudiofile.TestAudio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AudioTestTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void joinsTheTwoFilesIntoOneWave() throws Exception {
		// On systems without drive letters this makes a folder named c: that holds test, which the
		// child process reaches through its working directory.
		File test = new File(folder.getRoot(), "c:/test");
		test.mkdirs();
		File follow = TestAudio.writeWav(new File(test, "follow.wav"), 44100, 16, 0.5);
		File electric = TestAudio.writeWav(new File(test, "electric.wav"), 44100, 16, 0.3);

		// run as the README says, from a folder that holds c:/test/
		String classes = new File(AudioTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				classes, AudioTest.class.getName()).directory(folder.getRoot()).redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so a full pipe cannot stall the child.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(output, 0, process.waitFor());
		assertTrue(output, output.endsWith("1\ndone!\n"));

		AudioInputStream joined = AudioSystem.getAudioInputStream(new File(test, "joined.wav"));
		// 0.5 s and 0.3 s at 44100 Hz are 22050 and 13230 frames.
		assertEquals(22050 + 13230, joined.getFrameLength());
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(AudioSystem.getAudioInputStream(follow).readAllBytes());
		expected.write(AudioSystem.getAudioInputStream(electric).readAllBytes());
		assertArrayEquals(expected.toByteArray(), joined.readAllBytes());
	}
}

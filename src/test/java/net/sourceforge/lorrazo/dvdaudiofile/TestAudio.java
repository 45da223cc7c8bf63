/*
 * Writes signed little-endian PCM WAV files of a given rate, depth and length for the tests.
 */
package net.sourceforge.lorrazo.dvdaudiofile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Makes the stereo WAV files that the tests read, filled with noise that differs from file to file.
 */
public class TestAudio {

	public static File writeWav(File file, float sampleRate, int bitsPerSample, double seconds)
			throws IOException {
		AudioFormat format = new AudioFormat(sampleRate, bitsPerSample, 2, true, false);
		// The frame count is truncated, so 0.5 s at 44100 Hz gives 22050 frames, and at 16 bits a
		// stereo frame holds 4 bytes, 88200 bytes in all.
		int frames = (int) (sampleRate * seconds);
		byte[] data = new byte[frames * format.getFrameSize()];
		// Seeding with the name's hash gives a file the same bytes on every run.
		new Random(file.getName().hashCode()).nextBytes(data);
		AudioInputStream stream = new AudioInputStream(new ByteArrayInputStream(data), format, frames);
		AudioSystem.write(stream, AudioFileFormat.Type.WAVE, file);
		return file;
	}
}

package net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile;

import java.io.SequenceInputStream;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Gives the listed audio streams one after another in one format. A read that reaches the end of
 * one stream goes on with the next, and closing this stream closes them all.
 */
public class SequenceAudioInputStream extends AudioInputStream {

	public SequenceAudioInputStream(AudioFormat audioFormat,
			List<AudioInputStream> audioInputStreams) {
		super(new SequenceInputStream(Collections.enumeration(audioInputStreams)),
				audioFormat, getFrameLength(audioInputStreams));
	}

	/**
	 * The sum of the parts' frame lengths, unknown if any part's is.
	 */
	private static long getFrameLength(List<AudioInputStream> audioInputStreams) {
		long frameLength = 0;
		for (AudioInputStream stream : audioInputStreams) {
			if (stream.getFrameLength() == AudioSystem.NOT_SPECIFIED)
				return AudioSystem.NOT_SPECIFIED;
			frameLength += stream.getFrameLength();
		}
		return frameLength;
	}
}

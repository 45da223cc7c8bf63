/*
 * Reads two WAV files as audio streams, prints their formats, and hands both in order to
 * SequenceAudioInputStream, which is given the first stream's format. The joined stream is then
 * written out as one WAVE file.
 */
package net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class AudioTest {

	public static void main(String[] args) {

		try {
			AudioInputStream ais1 = AudioSystem.getAudioInputStream(new File("c:/test/follow.wav"));
			AudioInputStream ais2 = AudioSystem.getAudioInputStream(new File("c:/test/electric.wav"));
			
			ArrayList list = new ArrayList();
			list.add(ais1);
			list.add(ais2);
			
			System.out.println(ais1.getFormat());
			System.out.println(ais2.getFormat());
			
			// Only the first stream's format is passed, so the two printed formats are there to be
			// compared by eye.
			AudioInputStream joinedStream = new SequenceAudioInputStream(ais1.getFormat(),list);
			
			try (OutputStream os = new FileOutputStream(new File("c:/test/joined.wav"))) {
				AudioSystem.write(joinedStream, AudioFileFormat.Type.WAVE, os);
				System.out.println("1");
			}
			System.out.println("done!");
			
		} catch(Exception e) {
			// Any failure, such as a missing input file, only prints a stack trace, and main
			// returns normally.
			e.printStackTrace();
		}	
	}

}

/*
 * Holds one track's file, its name, its number and its audio format values, each filled in by
 * callers through setters; nothing is checked or read from disk here, and getTime is the only
 * value derived from the others.
 */
package net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile;

import java.io.File;

/**
 * One track: an audio file and the format read from it.
 */
public class DVDAudiofileItem {

	private File file;

	private String fileName;

	private int trackNumber;

	private int channels;

	private int bitsPerSample;

	private int sampleRate;

	private long totalSamples;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getTrackNumber() {
		return trackNumber;
	}

	public void setTrackNumber(int trackNumber) {
		this.trackNumber = trackNumber;
	}

	public int getChannels() {
		return channels;
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	public int getBitsPerSample() {
		return bitsPerSample;
	}

	public void setBitsPerSample(int bitsPerSample) {
		this.bitsPerSample = bitsPerSample;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public long getTotalSamples() {
		return totalSamples;
	}

	public void setTotalSamples(long totalSamples) {
		this.totalSamples = totalSamples;
	}

	/**
	 * The play time in seconds: samples per channel divided by the sample rate.
	 */
	public double getTime() {
		// Double division keeps fractions, so 88200 samples at 44100 Hz give 2.0; a sample rate of
		// 0 gives Infinity, or NaN with no samples, rather than an exception.
		return (double) totalSamples / sampleRate;
	}
}

package net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile;

import java.util.Comparator;

/**
 * This is a way of ordering audio items alphabetically by filename
 */
public class DVDAudiofileComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		DVDAudiofileItem i1 = (DVDAudiofileItem) o1;
		DVDAudiofileItem i2 = (DVDAudiofileItem) o2;
		
		// Uses natural String order, so this is case-sensitive: upper-case names sort first.
		return i1.getFileName().compareTo(i2.getFileName());
	}

}

/*
 * Orders DVDAudiofileItem rows for a JFace viewer by file name, ascending or descending as chosen
 * at construction. compare reads the column and direction fixed in the constructor, and for any
 * column other than NAME it treats all items as equal.
 */
package net.sourceforge.lorrazo.dvdaudiofile.providers;

import net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile.DVDAudiofileItem;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class DVDAudiofileSorter extends ViewerSorter{
    
    public static final int NAME = 1;
    
    private int column = DVDAudiofileSorter.NAME;
    /**
     * Sign multiplied into the name comparison: 1 for ascending, -1 for descending.
     */
    private int asc = 1;
    
    public DVDAudiofileSorter(int column, boolean desc) {
        this.column = column;
        if (desc)
            this.asc = -1;
        else
            this.asc = 1;
    }
    
    public int compare(Viewer viewer, Object e1, Object e2) {
        DVDAudiofileItem item1 = (DVDAudiofileItem)e1;
        DVDAudiofileItem item2 = (DVDAudiofileItem)e2;
        
        switch (column) {
        case DVDAudiofileSorter.NAME:
            // A missing file name sorts after a named item in both directions, because asc does
            // not apply here; two missing names are equal.
            if (item1.getFileName() == null)
                return item2.getFileName() == null ? 0 : 1;
            
            if (item2.getFileName() == null)
                return -1;
            
            // String.compareTo is case-sensitive, so "Z" sorts before "a"; with desc, "a" versus
            // "b" flips from negative to positive and "b" comes first.
            return asc * item1.getFileName().compareTo(item2.getFileName());
        }
        
        // Reached for every column other than NAME.
        return 0;
        
    }
}

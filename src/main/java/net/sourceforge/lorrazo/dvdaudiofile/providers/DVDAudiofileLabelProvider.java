/*
 * Supplies the text and foreground colour for each cell of a table whose rows are DVDAudiofileItem
 * objects, with five columns: track number, file name, play time, sample rate and bits per sample.
 * getColumnText casts the row element and picks the value by column index, while getForeground
 * colours only the file-name column. The image, listener and dispose methods do nothing, so cells
 * never show images and label changes are never reported to listeners.
 */
package net.sourceforge.lorrazo.dvdaudiofile.providers;

import net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile.DVDAudiofileItem;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class DVDAudiofileLabelProvider implements ITableLabelProvider,
        ITableColorProvider {

    
    public DVDAudiofileLabelProvider() {
    }

    public Image getColumnImage(Object obj, int index) {
        return null;
    }

    public String getColumnText(Object obj, int index) {
        try {
            // A row that is not a DVDAudiofileItem, or a getter that throws, lands in the catch
            // below, which prints the stack trace and leaves the cell empty.
            DVDAudiofileItem item = (DVDAudiofileItem)obj;
            switch(index) {
            case 0:
                return String.valueOf(item.getTrackNumber());
            case 1:
                return item.getFileName();
            case 2:
                // Play time formatted as minutes:seconds
                double seconds = item.getTime();
                // Both parts are truncated, not rounded: 125.7 seconds gives 2 minutes and 125 %
                // 60 = 5 seconds, which is padded to "2:05".
                int minutes = new Double(seconds/60).intValue();
                int secs = new Double(seconds).intValue()%60;
                String retVal = String.valueOf(minutes);
                retVal += ":";
                retVal += (secs<10)?("0"+String.valueOf(secs)):String.valueOf(secs);
                return retVal;                
            case 3:
                return String.valueOf(item.getSampleRate());
            case 4:
                return String.valueOf(item.getBitsPerSample());
            // Any column index beyond 4 gets an empty cell.
            default:
                return "";
            }
          } catch (Throwable t) {
              t.printStackTrace();
              return "";
          }
      }
    
    public void addListener(ILabelProviderListener listener) {
        // Ignore it

    }

    public void dispose() {

    }

    public boolean isLabelProperty(Object obj, String property) {
        // Returning false means a property change never forces a cell to be relabelled.
        return false;
    }

    public void removeListener(ILabelProviderListener listener) {

    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableColorProvider#getForeground(java.lang.Object, int)
     */
    public Color getForeground(Object element, int columnIndex) {
    	if (columnIndex == 1) {
    		// Display.getCurrent() is null off the UI thread, so this must be called on the SWT UI
    		// thread.
    		return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_BLUE); 
		}
    	return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableColorProvider#getBackground(java.lang.Object, int)
     */
    public Color getBackground(Object element, int columnIndex) {
        return null;
    }
}

/*
 * Builds a DVDAudiofileView on a plain Shell and drives it as a user would, dropping files on its
 * table, picking groups and pressing buttons, then reads the table rows and total labels. Helpers
 * find widgets by their position among the view's children, so a change to that order needs
 * matching changes here. A repeating timer records and closes any message dialog the view opens.
 */
package net.sourceforge.lorrazo.dvdaudiofile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sourceforge.lorrazo.dvdaudiofile.TestAudio;

import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewSite;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The view on a Shell, as the workbench hosts it; its only use of the site is registerContextMenu.
 */
public class DVDAudiofileViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display = Display.getDefault();

	private Shell shell;

	private Composite top;

	private Table table;

	/** messages of the dialogs that the view opened, each closed at once */
	private List<String> dialogs = new ArrayList<String>();

	@Before
	public void createView() throws Exception {
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		DVDAudiofileView view = new DVDAudiofileView();
		// The proxy answers every site method with null.
		view.init((IViewSite) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IViewSite.class }, (proxy, method, args) -> null));
		view.createPartControl(shell);
		shell.setSize(800, 600);
		shell.open();
		// The view's first child is the composite holding the labels and the group combo that
		// totals and selectGroup index into.
		top = (Composite) shell.getChildren()[0];
		table = view.viewer.getTable();
		closeDialogs();
	}

	@After
	public void disposeView() {
		shell.dispose();
	}

	private void closeDialogs() {
		// Every 50 ms while the shell lives, each open message dialog has its text recorded and is
		// closed; the timer also fires in a blocking dialog's event loop, so a dialog opened
		// during a drop cannot hang the test.
		display.timerExec(50, () -> {
			for (Shell open : display.getShells())
				if (open.getData() instanceof IconAndMessageDialog) {
					dialogs.add(message((IconAndMessageDialog) open.getData()));
					((IconAndMessageDialog) open.getData()).close();
				}
			if (!shell.isDisposed())
				closeDialogs();
		});
	}

	private static String message(IconAndMessageDialog dialog) {
		try {
			// The text is read from the private field message by reflection; a missing field turns
			// into an AssertionError.
			Field message = IconAndMessageDialog.class.getDeclaredField("message");
			message.setAccessible(true);
			return (String) message.get(dialog);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** drops the files on the table as a file manager does */
	private void drop(File... files) throws Exception {
		DropTarget target = (DropTarget) table.getData(DND.DROP_TARGET_KEY);
		// DNDEvent is not public, so it is created by reflection, and DropTargetEvent is built
		// from it through the constructor that takes one.
		Class<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> create = dndEvent.getDeclaredConstructor();
		create.setAccessible(true);
		Event event = (Event) create.newInstance();
		event.widget = target;
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++)
			paths[i] = files[i].getPath();
		event.data = paths;
		// Each drop listener is called directly, without dragEnter or dragOver, and receives an
		// array of path strings, the form FileTransfer delivers.
		for (DropTargetListener listener : target.getDropListeners())
			listener.drop(DropTargetEvent.class.getConstructor(dndEvent).newInstance(event));
	}

	private File wav(String name, float sampleRate, int bitsPerSample, double seconds) throws Exception {
		return TestAudio.writeWav(new File(folder.getRoot(), name), sampleRate, bitsPerSample, seconds);
	}

	private File flac() throws Exception {
		File flac = new File(folder.getRoot(), "silence.flac");
		Files.copy(getClass().getResourceAsStream("/silence.flac"), flac.toPath());
		return flac;
	}

	/** each row as "# name length rate depth" */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (TableItem item : table.getItems())
			rows.add(item.getText(0) + " " + item.getText(1) + " " + item.getText(2) + " "
					+ item.getText(3) + " " + item.getText(4));
		return rows;
	}

	/** "Total Disc Time" and "Total Disc Size" */
	private String totals() {
		// Labels 3 and 5 of the top composite hold the time and size values.
		Control[] labels = top.getChildren();
		return ((Label) labels[3]).getText() + " " + ((Label) labels[5]).getText();
	}

	private void click(String text) {
		// Buttons are looked up by text among the table's siblings; a text with no match does
		// nothing.
		for (Control control : ((Composite) table.getParent()).getChildren())
			if (control instanceof Button && text.equals(((Button) control).getText()))
				control.notifyListeners(SWT.Selection, new Event());
	}

	private void selectGroup(int group) {
		Combo groups = (Combo) top.getChildren()[6];
		// Combo.select sends no event, so the Selection listener is notified by hand; groups are
		// numbered from 1, indices from 0.
		groups.select(group - 1);
		groups.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void addsDroppedFilesSortedByName() throws Exception {
		// b.wav is dropped first but a.wav is listed first; 65 s plus 2 s gives 1:07, and 67 s of
		// 16-bit stereo at 44100 Hz is 11,818,800 bytes, shown as 11 MB.
		drop(wav("b.wav", 44100, 16, 2), wav("a.wav", 44100, 16, 65));
		assertEquals(Arrays.asList("1 a.wav 1:05 44100 16", "2 b.wav 0:02 44100 16"), rows());
		assertEquals("1:07 11 MB", totals());
	}

	@Test
	public void eachGroupKeepsItsFilesAndFormat() throws Exception {
		drop(wav("a.wav", 44100, 16, 5));
		selectGroup(2);
		drop(flac());
		assertEquals(Arrays.asList("1 silence.flac 0:02 96000 24"), rows());
		// The totals cover every group, 5 s in group 1 plus 2 s here, while the rows show only the
		// chosen group.
		assertEquals("0:07 1 MB", totals());
		selectGroup(1);
		assertEquals(Arrays.asList("1 a.wav 0:05 44100 16"), rows());
		assertTrue(dialogs.isEmpty());
	}

	@Test
	public void clearsTheGroupThenAll() throws Exception {
		drop(wav("a.wav", 44100, 16, 5));
		selectGroup(2);
		drop(flac());
		click("Clear Group");
		assertEquals(Arrays.asList(), rows());
		// Group 1's 5 s remain; its 882,000 bytes show as 0 MB, so the size is rounded down to
		// whole megabytes.
		assertEquals("0:05 0 MB", totals());
		// the group's format is free again
		drop(wav("b.wav", 48000, 16, 1));
		assertEquals(Arrays.asList("1 b.wav 0:01 48000 16"), rows());
		click("Clear All");
		assertEquals("Group 1", ((Combo) top.getChildren()[6]).getText());
		assertEquals(Arrays.asList(), rows());
		assertEquals("0:00 0 MB", totals());
		assertTrue(dialogs.isEmpty());
	}

	@Test
	public void sortsByFileNameAscendingThenDescending() throws Exception {
		drop(wav("b.wav", 44100, 16, 1));
		drop(wav("a.wav", 44100, 16, 1));
		// Rows first appear in drop order; the first click on the name column sorts ascending, the
		// second descending.
		assertEquals("b.wav", table.getItem(0).getText(1));
		table.getColumn(1).notifyListeners(SWT.Selection, new Event());
		assertEquals("a.wav", table.getItem(0).getText(1));
		table.getColumn(1).notifyListeners(SWT.Selection, new Event());
		assertEquals("b.wav", table.getItem(0).getText(1));
	}

	@Test
	public void stopsAtAFileOfAnotherFormatAndShowsThoseBefore() throws Exception {
		// Sorted by name, c.wav comes last, so a.wav and b.wav are added before it is refused with
		// one dialog.
		drop(wav("c.wav", 48000, 16, 1), wav("a.wav", 44100, 16, 5), wav("b.wav", 44100, 16, 2));
		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0), dialogs.get(0).startsWith(
				"The Files in the list must match in sample rate and size.  You tried to add a 16bit/48000Hz file"));
		assertEquals(Arrays.asList("1 a.wav 0:05 44100 16", "2 b.wav 0:02 44100 16"), rows());
		assertEquals("0:07 1 MB", totals());
	}

	@Test
	public void skipsAnUnreadableFile() throws Exception {
		File bad = folder.newFile("a.wav");
		Files.write(bad.toPath(), "not audio".getBytes());
		// The unreadable a.wav is passed over without a dialog, and b.wav becomes track 1.
		drop(bad, wav("b.wav", 44100, 16, 1));
		assertEquals(Arrays.asList("1 b.wav 0:01 44100 16"), rows());
		assertTrue(dialogs.isEmpty());
	}
}

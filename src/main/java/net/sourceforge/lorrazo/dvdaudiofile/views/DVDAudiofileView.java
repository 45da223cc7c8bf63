/*
 * Collects audio files into nine numbered groups for a DVD-Audio disc, shows one group at a time
 * in a table, and builds an .iso image from all groups. Files arrive through the Add Files dialog
 * or by dropping them on the table, and both paths go through processAddFiles. That method reads
 * each file's channels, bit depth, sample rate and sample count and appends the file to the group
 * chosen in the combo. Three maps keyed by group name hold each group's list, sample rate and bit
 * depth, and every group accessor looks up the combo's current text, so createPartControl must
 * build the combo before any of them run. After each change setTotals sums all groups into the
 * size and time labels, and Create runs an authoring step and then an imaging step.
 */
package net.sourceforge.lorrazo.dvdaudiofile.views;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import net.sourceforge.lorrazo.dvdaudiofile.DVDAudiofilePlugin;
import net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile.DVDAudiofileItem;
import net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile.DVDAudiofileList;
import net.sourceforge.lorrazo.dvdaudiofile.layouts.CustomFillLayout;
import net.sourceforge.lorrazo.dvdaudiofile.operations.AuthorDiscOperation;
import net.sourceforge.lorrazo.dvdaudiofile.operations.MakeImageOperation;
import net.sourceforge.lorrazo.dvdaudiofile.providers.DVDAudiofileLabelProvider;
import net.sourceforge.lorrazo.dvdaudiofile.providers.DVDAudiofileSorter;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.jflac.FLACDecoder;
import org.jflac.metadata.StreamInfo;

public class DVDAudiofileView extends TableViewAdapter {

	/**
	 * The logger is named after the runtime class of this view.
	 */
	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * Headings for the five table columns, returned by getTableColumnNames.
	 */
	private static final String[] tableColumnNames = new String[] { "#",
			"File Name", "Length (min)", "Sample Rate", "Bit Depth", };

	public static final String ID = "net.sourceforge.lorrazo.dvdaudiofile.views.DVDAudiofileView";

	private Button createButton;

	private Combo groups;

	/**
	 * Maps group name to its file list. Lookups use the combo text, so the keys must match the
	 * combo items exactly; any other key yields null.
	 */
	private Map<String, DVDAudiofileList> fileMap;

	/**
	 * A value of 0 for a group means no file has fixed its sample rate yet.
	 */
	private Map<String, Integer> sampleRateMap;

	/**
	 * A value of 0 for a group means no file has fixed its bit depth yet.
	 */
	private Map<String, Integer> bitsPerSampleMap;

	private Action createAction;

	private Action clearAction;

	private Action addAction;

	private Action clearAllAction;

	private Label totalTime;

	private Label totalSize;

	/**
	 * Summed by setTotals and shown as minutes:seconds, so each item's time is treated as seconds.
	 */
	private long totalTimeValue = 0l;

	/**
	 * Summed in bits (samples × channels × bits per sample) and shown in whole MB.
	 */
	private long totalSizeValue = 0l;
	
	/**
	 * Replaces all three maps with fresh ones, so calling it again empties every group and resets
	 * every format to 0. The nine keys match the combo items set in createPartControl. The table
	 * keeps its old input until setInput is called.
	 */
	private void initMaps(){
		this.fileMap = new HashMap<String, DVDAudiofileList>();
		this.fileMap.put("Group 1", new DVDAudiofileList());
		this.fileMap.put("Group 2", new DVDAudiofileList());
		this.fileMap.put("Group 3", new DVDAudiofileList());
		this.fileMap.put("Group 4", new DVDAudiofileList());
		this.fileMap.put("Group 5", new DVDAudiofileList());
		this.fileMap.put("Group 6", new DVDAudiofileList());
		this.fileMap.put("Group 7", new DVDAudiofileList());
		this.fileMap.put("Group 8", new DVDAudiofileList());
		this.fileMap.put("Group 9", new DVDAudiofileList());
		this.sampleRateMap = new HashMap<String, Integer>();
		this.sampleRateMap.put("Group 1", new Integer(0));
		this.sampleRateMap.put("Group 2", new Integer(0));
		this.sampleRateMap.put("Group 3", new Integer(0));
		this.sampleRateMap.put("Group 4", new Integer(0));
		this.sampleRateMap.put("Group 5", new Integer(0));
		this.sampleRateMap.put("Group 6", new Integer(0));
		this.sampleRateMap.put("Group 7", new Integer(0));
		this.sampleRateMap.put("Group 8", new Integer(0));
		this.sampleRateMap.put("Group 9", new Integer(0));
		this.bitsPerSampleMap = new HashMap<String, Integer>();
		this.bitsPerSampleMap.put("Group 1", new Integer(0));
		this.bitsPerSampleMap.put("Group 2", new Integer(0));
		this.bitsPerSampleMap.put("Group 3", new Integer(0));
		this.bitsPerSampleMap.put("Group 4", new Integer(0));
		this.bitsPerSampleMap.put("Group 5", new Integer(0));
		this.bitsPerSampleMap.put("Group 6", new Integer(0));
		this.bitsPerSampleMap.put("Group 7", new Integer(0));
		this.bitsPerSampleMap.put("Group 8", new Integer(0));
		this.bitsPerSampleMap.put("Group 9", new Integer(0));
		
	}

	public DVDAudiofileView() {
		this.initMaps();
	}

	public String getViewId() {
		return ID;
	}

	@Override
	public String[] getTableColumnNames() {
		return tableColumnNames;
	}

	@Override
	protected IContentProvider getContentProvider() {
		return new DVDAudiofileViewContentProvider();
	}

	@Override
	protected IBaseLabelProvider getLabelProvider() {
		return new DVDAudiofileLabelProvider();
	}

	/**
	 * The combo starts on Group 1, so the first input is that group's list, which exists because
	 * the constructor has already run initMaps.
	 */
	@Override
	protected Object getInput() {
		return this.fileMap.get("Group 1");
	}

	/**
	 * With no default sorter, rows keep the order they were added in, which matches their track
	 * numbers.
	 */
	@Override
	protected ViewerSorter getDefaultSorter() {
		return null;
	}

	@Override
	protected ViewerSorter createViewSorter(int columnIndex, boolean desc) {
		return new DVDAudiofileSorter(columnIndex, desc);
	}

	@Override
	public void createPartControl(Composite parent) {

		// Two children are stacked vertically in creation order: the 80-pixel top panel built
		// next, and then the file group below it.
		CustomFillLayout fillLayout = new CustomFillLayout(SWT.VERTICAL);
		fillLayout.childHeightsPixel = new int[] { 80, -1 };
		parent.setLayout(fillLayout);

		Composite topComposite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		// The grid fills row by row: headings and a spacer, then the time value, a spacer and the
		// size value, then the combo and the Create button.
		int ncol = 3;
		gl.numColumns = ncol;
		topComposite.setLayout(gl);

		Label label = new Label(topComposite, SWT.NONE);
		GridData gd = new GridData(GridData.BEGINNING);
		label.setText("Total Disc Time");
		label.setLayoutData(gd);

		label = new Label(topComposite, SWT.NONE);
		gd = new GridData(GridData.BEGINNING);
		label.setText("                    ");
		label.setLayoutData(gd);

		label = new Label(topComposite, SWT.NONE);
		gd = new GridData(GridData.BEGINNING);
		label.setText("Total Disc Size");
		label.setLayoutData(gd);

		this.totalTime = new Label(topComposite, SWT.NONE);
		gd = new GridData(GridData.BEGINNING);
		this.totalTime.setLayoutData(gd);
		this.totalTime.setText("00:00:00");

		label = new Label(topComposite, SWT.NONE);
		gd = new GridData(GridData.BEGINNING);
		label.setText("                    ");
		label.setLayoutData(gd);

		this.totalSize = new Label(topComposite, SWT.NONE);
		gd = new GridData(GridData.BEGINNING);
		// Gives the size label room to grow, since its first text "0 MB" is short.
		gd.widthHint = 150;
		this.totalSize.setLayoutData(gd);
		this.totalSize.setText("0 MB");

		this.groups = new Combo(topComposite, SWT.READ_ONLY);
		this.groups.setItems(new String[] { "Group 1", "Group 2", "Group 3",
				"Group 4", "Group 5", "Group 6", "Group 7", "Group 8",
				"Group 9", });
		this.groups.setText("Group 1");
		this.groups.setVisibleItemCount(9);
		// Selecting another group rebinds the table to that group's list; by then the combo text
		// already names the new group.
		this.groups.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				viewer.setInput(getSelectedList());
			}
		});

		this.createButton = new Button(topComposite, SWT.PUSH);
		gd = new GridData(GridData.BEGINNING);
		this.createButton.setText("Create .ISO");
		this.createButton.setLayoutData(gd);
		this.createButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// createAction is built later in this method by createActions, before any click
				// can arrive.
				createAction.run();
			}
		});

		Group fileListComposite = new Group(parent, SWT.NONE);
		gd = new GridData(GridData.BEGINNING);
		gd.widthHint = 200;
		fileListComposite.setLayoutData(gd);
		gl = new GridLayout();
		ncol = 3;
		gl.numColumns = ncol;
		fileListComposite.setLayout(gl);

		// The superclass builds the table inside the file group and sets viewer, which the drop
		// target and layout code below rely on.
		super.createPartControl(fileListComposite);

		this.createActions();
		this.createContextMenu();
		this.setDropTarget();

		// organize the table
		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.verticalAlignment = GridData.FILL;

		// The table spans all three columns, so the three buttons created next share the row
		// beneath it.
		layoutData.horizontalSpan = ncol;
		layoutData.verticalSpan = 50;

		this.viewer.getControl().setLayoutData(layoutData);

		Button add = new Button(fileListComposite, SWT.PUSH);
		add.setText("Add files");
		add.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addAction.run();
			}
		});

		Button clear = new Button(fileListComposite, SWT.PUSH);
		clear.setText("Clear Group");
		clear.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				clearAction.run();
			}
		});

		Button clearAll = new Button(fileListComposite, SWT.PUSH);
		clearAll.setText("Clear All");
		clearAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				clearAllAction.run();
			}
		});

	}

	/**
	 * Accepts files dropped on the table. A default drop becomes a copy when the source allows
	 * copying and is refused otherwise.
	 */
	private void setDropTarget() {
		Transfer[] types = new Transfer[] { FileTransfer.getInstance() };
		int operations = DND.DROP_DEFAULT | DND.DROP_COPY;
		DropTarget target = new DropTarget(this.viewer.getTable(), operations);
		target.setTransfer(types);
		target.addDropListener(new DropTargetAdapter() {
			public void dragEnter(DropTargetEvent event) {
				if (event.detail == DND.DROP_DEFAULT) {
					if ((event.operations & DND.DROP_COPY) != 0) {
						event.detail = DND.DROP_COPY;
					} else {
						event.detail = DND.DROP_NONE;
					}
				}
			}

			public void dragOver(DropTargetEvent event) {
				event.feedback = DND.FEEDBACK_EXPAND | DND.FEEDBACK_SCROLL;
				if (event.item != null) {
					event.feedback |= DND.FEEDBACK_SELECT;
				}
			}

			// FileTransfer delivers the dropped paths as a String[]; anything else is rejected.
			public void drop(DropTargetEvent event) {
				if (event.data == null) { // no data to copy, indicate failure
					event.detail = DND.DROP_NONE;
					return;
				}
				if (!(event.data instanceof String[])) {
					event.detail = DND.DROP_NONE;
					return;
				}

				String[] paths = (String[]) event.data;
				// Arrays.asList gives a fixed-size list backed by the array; the in-place sort in
				// processAddFiles only swaps elements, so it works on it.
				List<String> list = Arrays.asList(paths);
				processAddFiles(list);
			}
		});
	}

	@Override
	protected CellEditor[] getEditors() {
		return null;
	}

	@Override
	protected ICellModifier getCellModifier() {
		return null;
	}

	@Override
	protected void fillContextMenu(IMenuManager mgr) {
	}

	/**
	 * Puts the add, clear and clear-all actions on the view's toolbar.
	 */
	private void createToolbar() {
		IToolBarManager mgr = this.getViewSite().getActionBars()
				.getToolBarManager();
		mgr.add(this.addAction);
		mgr.add(this.clearAction);
		mgr.add(this.clearAllAction);
	}

	private void createMenu() {
	}

	private void createActions() {
		this.createAction = new Action("Create") {
			public void run() {

				try {
					String binariesPath = getBinariesPath();
					DirectoryDialog dlg = new DirectoryDialog(Display
							.getDefault().getActiveShell());

					// A null result means the dialog was cancelled. Otherwise the disc is authored
					// into outputFolder/DVD and then imaged into outputFolder. Each
					// ProgressMonitorDialog.run forks a cancelable job and blocks until it ends.
					final String outputFolder = dlg.open();
					// dialog was cancelled
					if (outputFolder == null)
						return;

					String dvdFolder = outputFolder + "/DVD";
					File dvdFolderFile = new File(dvdFolder);
					if (!dvdFolderFile.exists())
						dvdFolderFile.mkdir();

					// AUTHOR DISC
					AuthorDiscOperation op = new AuthorDiscOperation(fileMap,
							binariesPath, dvdFolder);
					// BLOCK AND WAIT
					new ProgressMonitorDialog(Display.getCurrent()
							.getActiveShell()).run(true, true, op);

					// MAKE IMAGE
					MakeImageOperation op2 = new MakeImageOperation(binariesPath,
							dvdFolder, outputFolder);
					// BLOCK AND WAIT
					new ProgressMonitorDialog(Display.getCurrent()
							.getActiveShell()).run(true, true, op2);

					// Reached only when both operations finish without throwing; the logged value
					// reports whether the DVD folder was removed.
					log.info("Deletion of DVD dir: " + deleteDir(dvdFolderFile));
					MessageDialog.openInformation(Display.getDefault().getActiveShell(), null, "DVD-A Creation Successful. Burn the .iso to disc");

				} catch (InvocationTargetException e) {
					// ProgressMonitorDialog wraps anything the operation throws, so the cause's
					// message is shown. Other exceptions, such as InterruptedException on cancel,
					// are only printed.
					log.error(e.getCause());
					MessageDialog.openError(Display.getDefault().getActiveShell(), null, "DVD-A Creation Failed: " + e.getCause().getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
			 // Deletes depth-first, because File.delete cannot remove a directory that still has
			 // entries. It stops and returns false at the first entry it fails to delete.
			 private boolean deleteDir(File dir) {
			        if (dir.isDirectory()) {
			            String[] children = dir.list();
			            for (int i=0; i<children.length; i++) {
			                boolean success = deleteDir(new File(dir, children[i]));
			                if (!success) {
			                    return false;
			                }
			            }
			        }

			        // The directory is now empty so delete it
			        return dir.delete();
			    }
			

			public String getActionId() {
				return "net.sourceforge.lorrazo.dvdaudiofile.views.DVDAudiofileView.CreateAction";
			}
		};

		this.clearAction = new Action("Clear This Group") {
			public void run() {

				try {
					// A fresh empty list and zero format let the next file added define this
					// group's rate and depth again.
					setCurrentList(new DVDAudiofileList());
					setCurrentSampleRate(0);
					setCurrentBitsPerSample(0);
					setTotals();
					// The table's input is still the old list, but getElements reads
					// getSelectedList, so refresh shows the new empty list.
					viewer.refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			public String getActionId() {
				return "net.sourceforge.lorrazo.dvdaudiofile.views.DVDAudiofileView.ClearAction";
			}
		};
		
		
		this.clearAllAction = new Action("Clear All Groups") {
			public void run() {

				try {
					// The combo is reset before setInput because getSelectedList reads the combo
					// text. setInput also moves the content provider's change listener to the new
					// list.
					initMaps();
					groups.setText("Group 1");
					setTotals();
					viewer.setInput(getSelectedList());
					viewer.refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			public String getActionId() {
				return "net.sourceforge.lorrazo.dvdaudiofile.views.DVDAudiofileView.ClearAction";
			}
		};

		

		this.addAction = new Action("Add Files") {
			public void run() {

				// If the dialog is cancelled, getFileNames is empty, and processAddFiles then only
				// recomputes the totals and refreshes.
				FileDialog dlg = new FileDialog(Display.getDefault()
						.getActiveShell(), SWT.MULTI | SWT.OPEN);
				dlg.open();
				String[] files = dlg.getFileNames();
				List<String> list = new ArrayList<String>(files.length);
				for (String file : files) {
					// Each name is joined to the dialog's folder with "/" to form a full path.
					list.add(dlg.getFilterPath() + "/" + file);
				}

				processAddFiles(list);

			}

			public String getActionId() {
				return "net.sourceforge.lorrazo.dvdaudiofile.views.DVDAudiofileView.AddActionAction";
			}
		};

	}

	/*
	 * Sorts the files by name and adds them to the selected group
	 */
	private void processAddFiles(List<String> files) {
		// Sorts the caller's list in place by file name only, ignoring folders. String.compareTo
		// is case-sensitive and character-wise, so "Track10.wav" sorts before "Track2.wav".
		Collections.sort(files, new Comparator<String>() {

			public int compare(String file1, String file2) {
				File f1 = new File(file1);
				File f2 = new File(file2);
				return f1.getName().compareTo(f2.getName());

			}

		});

		DVDAudiofileItem item;
		FLACDecoder decoder = null;
		AudioInputStream ais;
		AudioFormat format;
		for (String path : files) {
			item = new DVDAudiofileItem();
			item.setFile(new File(path));
			item.setFileName(item.getFile().getName());
			// The number is the group size plus one, and items are appended at the end of each
			// pass. A group holding 3 files gets 4 and 5 for two new ones, and a skipped file uses
			// no number.
			item.setTrackNumber(getSelectedList().getList().size() + 1);

			// FLAC!
			if (path.toUpperCase().endsWith("FLAC")) {

				// try-with-resources closes the stream once the STREAMINFO block has been read.
				try (FileInputStream in = new FileInputStream(item.getFile())) {
					decoder = new FLACDecoder(in);

					if (decoder != null) {
						StreamInfo streamInfo = decoder.readStreamInfo();
						item.setChannels(streamInfo.getChannels());
						item.setBitsPerSample(streamInfo.getBitsPerSample());
						item.setSampleRate(streamInfo.getSampleRate());
						item.setTotalSamples(streamInfo.getTotalSamples());
					}
				} catch (FileNotFoundException fnfe) {
					this.log.error(path + ": " + fnfe);
					// An unreadable file is logged and skipped, and the rest of the batch
					// continues.
					continue;
				} catch (IOException ioe) {
					this.log.error(path + ": " + ioe);
					continue;
				}

			}

			// EVERYTHING ELSE
			else {

				// get the stream
				try {
					// Java Sound reads the formats it has readers for, such as WAV or AIFF.
					// getFrameLength counts frames, which is one sample per channel, the same unit
					// as the FLAC sample count.
					ais = AudioSystem.getAudioInputStream(item.getFile());
					format = ais.getFormat();
					item.setChannels(format.getChannels());
					item.setBitsPerSample(format.getSampleSizeInBits());
					// The float rate is truncated to int, so 44100.0 becomes 44100.
					item.setSampleRate(new Float(format.getSampleRate())
							.intValue());
					item.setTotalSamples(ais.getFrameLength());
					ais.close();
				} catch (UnsupportedAudioFileException uafe) {
					this.log.error(path + ": " + uafe);
					continue;
				} catch (IOException ioe) {
					this.log.error(path + ": " + ioe);
					continue;
				}
			}

			// Deal with sample rate and bit depth

			// set the sample rate for the first song in a group
			if (this.getCurrentGroupSampleRate() == 0)
				this.setCurrentSampleRate(item.getSampleRate());
			// set the bit depth for the first song in a group
			if (this.getCurrentGroupBitsPerSample() == 0)
				this.setCurrentBitsPerSample(item.getBitsPerSample());

			// now test to see if this is OK
			if ((item.getBitsPerSample() != this.getCurrentGroupBitsPerSample())
					|| this.getCurrentGroupSampleRate() != item.getSampleRate()) {
				// A zero rate or depth means the group has no format yet, so the first readable
				// file fixes both. A later file that differs in either value stops the whole add
				// here. Files already added in this call stay in the group, shown and counted, and
				// the remaining files are not read.
				MessageDialog
						.openError(Display.getDefault().getActiveShell(), null,
								"The Files in the list must match in sample rate and size.  You tried to add a "
										+ item.getBitsPerSample()
										+ "bit/"
										+ item.getSampleRate() + "Hz file");

				break;

			}

			// The item joins the group only after it passes the format check.
			this.getSelectedList().add(item);
		}

		// Totals cover all nine groups and are recomputed even when no file was added.
		this.setTotals();

		this.viewer.refresh();
	}

	/**
	 * getElements ignores the viewer's input and returns the list of the group named in the combo.
	 * inputChanged moves this provider's change listener from the old list to the new one, and
	 * updateItem and refreshView redraw one row or the whole table.
	 */
	public class DVDAudiofileViewContentProvider implements
			IStructuredContentProvider {

		public DVDAudiofileViewContentProvider() {
			super();
		}

		public Object[] getElements(Object inputElement) {
			return getSelectedList().getList().toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput,
				Object newInput) {
			if (newInput != null) {
				((DVDAudiofileList) newInput).addChangeListener(this);
			}
			if (oldInput != null) {
				((DVDAudiofileList) oldInput).removeChangeListener(this);
			}
		}

		public void updateItem(Object item) {
			viewer.update((DVDAudiofileItem) item, null);
		}

		public void refreshView() {
			viewer.refresh();
		}

	}

	/**
	 * Resolves the plugin bundle's root to a local file path, which both operations receive as the
	 * folder holding their binaries. On IOException it prints the error and returns "".
	 */
	private String getBinariesPath() {
		try {
			URL pluginUrl = DVDAudiofilePlugin.getDefault().getBundle().getEntry("/");
			String installPath = Platform.asLocalURL(pluginUrl).getFile();
			FileLocator.toFileURL(pluginUrl);
			return installPath;

		} catch (IOException ioe) {
			ioe.printStackTrace();

		}
		return "";
	}

	@Override
	protected String getContextMenuId() {
		return "net.sourceforge.lorrazo.dvdaudiofile.DVDAudiofileView.contextMenu";
	}

	/**
	 * The combo is read-only, so its text is one of the nine map keys.
	 */
	public DVDAudiofileList getSelectedList() {
		return this.fileMap.get(this.groups.getText());

	}

	/**
	 * Only the map entry changes; the viewer keeps its old input object until setInput is called.
	 */
	public void setCurrentList(DVDAudiofileList newList) {
		this.fileMap.put(this.groups.getText(), newList);
	}

	/**
	 * initMaps puts an entry under every key, so unboxing here finds a value for any combo
	 * selection.
	 */
	public int getCurrentGroupSampleRate() {
		return this.sampleRateMap.get(this.groups.getText()).intValue();
	}

	public int getCurrentGroupBitsPerSample() {
		return this.bitsPerSampleMap.get(this.groups.getText()).intValue();
	}

	public void setCurrentSampleRate(int i) {
		this.sampleRateMap.put(this.groups.getText(), new Integer(i));
	}

	public void setCurrentBitsPerSample(int i) {
		this.bitsPerSampleMap.put(this.groups.getText(), new Integer(i));
	}

	/*
	 * This method sets the total length by looping through all items
	 */
	public void setTotals() {
		long size = 0;
		long time = 0;
		DVDAudiofileItem theItem;

		for (String key : this.fileMap.keySet()) {
			DVDAudiofileList list = this.fileMap.get(key);
			for (int i = 0; i < list.getList().size(); i++) {
				theItem = (DVDAudiofileItem) list.getList().get(i);
				size = size + theItem.getTotalSamples()
						* theItem.getChannels() * theItem.getBitsPerSample();
				time = (long) (time + theItem.getTime());
			}
		}

		this.totalSizeValue = size;
		this.totalTimeValue = time;

		this.totalSize.setText((totalSizeValue / (8l * 1024l * 1024l)) + " MB");

		// Long division already drops the remainder, so minutes are whole; seconds take the
		// remainder modulo 60.
		int minutes = new Double((totalTimeValue / 60l)).intValue();
		int seconds = new Double(totalTimeValue).intValue() % 60;

		String s = String.valueOf(minutes);
		s = s + ":"
				+ ((seconds < 10) ? "0" + String.valueOf(seconds) : String
						.valueOf(seconds));
		this.totalTime.setText(s);
	}

}

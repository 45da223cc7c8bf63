package net.sourceforge.lorrazo.dvdaudiofile.views;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

/**
 * Implementation of a GUI that lists tracks
 * as a Table View Abstract base class
 */
public abstract class TableViewAdapter extends ViewPart
{
	private boolean sortSwitches[] = null;
	
	/**
	 * reference to the table viewer
	 */
	protected TableViewer viewer;
	
	/**
	 * Create the table view
	 */
	public TableViewAdapter()
	{
		// This calls an overridable method from the constructor, before subclass field
		// initialisers run, so getTableColumnNames must not depend on subclass instance fields.
		// Its length fixes how many columns get a sort switch, and every switch starts false.
		this.sortSwitches = new boolean[getTableColumnNames().length];
	
    }
	
	
	/**
	 * called when the window is created.
	 * This method creates a <code>TableViewer</code>
	 * object and initialises various other parameters.
	 * @param parent The parent <code>Composite</code> 
	 * for the <code>Table</code>
	 */
	public void createPartControl(Composite parent)
	{
		this.createPartControl(parent, SWT.FULL_SELECTION | SWT.BORDER);
	}
	
	/**
	 * Provides complete control over the viewer style
	 * @param parent
	 * @param viewerStyle
	 */
	public void createPartControl(Composite parent, int viewerStyle)
	{
		/* create the viewer */
		viewer = new TableViewer(parent, viewerStyle);
		
		/* use hash table lookup rather than linear */
		viewer.setUseHashlookup(true);
		
		/* setup and assign a data model */
		viewer.setColumnProperties(getTableColumnNames());
				
		/* create the table layout        */
		TableLayout tableLayout = createTableLayout();
		
		viewer.getTable().setLayout(tableLayout);
		
		viewer.getTable().setLinesVisible(true);
    	viewer.getTable().setHeaderVisible(true);
		viewer.setContentProvider(this.getContentProvider());
		viewer.setLabelProvider(this.getLabelProvider());
		
		/* add the column headings */
		this.addColumnHeadings();
		
		viewer.setCellEditors(this.getEditors());
		viewer.setCellModifier(this.getCellModifier());
		
		
		viewer.getTable().setLinesVisible(true);
		
		// The content provider must already be set before setInput is called.
		Object input = this.getInput();
		viewer.setInput(input);
		
		/* set default sort order */
		viewer.setSorter(this.getDefaultSorter());
		
	}
	
	 /**
     * Create the context menu
     */
    protected void createContextMenu()
    {
        MenuManager menuMgr = new MenuManager();
        // The menu is emptied before each showing, so fillContextMenu rebuilds it every time.
        menuMgr.setRemoveAllWhenShown(true);
        
        IMenuListener menuListener;
        menuListener = new IMenuListener()
		{
            public void menuAboutToShow(IMenuManager mgr)
            {
                fillContextMenu(mgr);
            }
        };
        
        menuMgr.addMenuListener(menuListener);
     
        
        // This uses viewer, so it must only be called after createPartControl.
        Menu menu = menuMgr.createContextMenu(viewer.getControl());
        viewer.getControl().setMenu(menu);
        
        
        getSite().registerContextMenu(this.getContextMenuId(), menuMgr, viewer);
    }

    /**
     * Implement this to populate the context menu
     * @param mgr
     */
    protected abstract void fillContextMenu(IMenuManager mgr);
    
    
    
    /**
     * setup the table columns
     */
	protected void addColumnHeadings()
	{
		final int style = SWT.LEFT;
		
		/* add the column headings */
		String tableHeadings[] = this.getTableColumnNames();
		
		int i=0;
		
		while(i < tableHeadings.length)
		{
			// The listener needs a per-column copy of the loop counter, because i has moved on by
			// the time a click arrives.
			final int index = i;
			TableColumn column = new TableColumn(viewer.getTable(), style);
			// This placeholder width is replaced when the table layout assigns its column data.
			column.setWidth(5);
			column.setText(tableHeadings[index]);
			
			// Columns can be dragged, but the sort index stays the creation position, not the
			// displayed position.
			column.setMoveable(true);
			
			
			/* clicking a heading sorts by that column, toggling direction each time */
			column.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent pE)
                {
                    // The sorter takes the current switch before it is flipped. The first click on
                    // a column passes reverse=false, the second passes true, and so on. Each
                    // column keeps its own switch.
                    viewer.setSorter(
                            createViewSorter(index, sortSwitches[index]));
                    sortSwitches[index] = !sortSwitches[index];
                }
            });
			
			
			i ++;
		}
	}
	
	/**
	 * Adds one pixel width per column name: 25 for the first, 250 for the second, and 75 for each
	 * one after that. With four names this gives 25, 250, 75, 75.
	 */
	protected TableLayout createTableLayout()
	{
		TableLayout tableLayout = new TableLayout();
		int i = 0;
		
		while(i < this.getTableColumnNames().length)
		{
			if( i == 0)
			{
				/* track number */
				tableLayout.addColumnData(new ColumnPixelData(25));
			}
			else if(i == 1)
			{
				/* track title */
				tableLayout.addColumnData(new ColumnPixelData(250));
			}
			else
			{
				/* duration */
				tableLayout.addColumnData(new ColumnPixelData(75));
			}
			
			i ++;
		}
		
		return tableLayout;
	}
	
	/**
	 * setFocus on the <code>Table</code> object.
	 * @see org.eclipse.ui.IWorkbenchPart#setFocus()
	 */
	public void setFocus()
	{
		// viewer stays null until createPartControl has run.
		if(viewer != null)
		{
			viewer.getControl().setFocus();
		}
	}
	
	/**
	 * Called to get the headings for the columns in the table
	 * @return
	 */
	public abstract String[] getTableColumnNames();
	
	
	/**
	 * Get the content provider for the model data for the table
	 * @return
	 */
	protected abstract IContentProvider getContentProvider();
	
	
	/**
	 * Get the label provider for the label provider for the table
	 * @return
	 */
	protected abstract IBaseLabelProvider getLabelProvider();
	
    
	/**
	 * Get the input object for the table SOM albums collection from the model
	 * @return
	 */
	protected abstract Object getInput();
	
	/**
	 * Get the defualt Sort order
	 * @return
	 */
	protected abstract ViewerSorter getDefaultSorter();
	
	
	/**
	 * Get the viewSorter for column id x
	 * @param id
	 * @return
	 */
	protected abstract ViewerSorter createViewSorter(int id, boolean reverse);
    
    /**
     * Get context menu id
     * @return
     */
    protected abstract String getContextMenuId();
    
    /**
     * Get the cell editors for the table view
     * @return
     */
    protected abstract CellEditor[] getEditors();
    
    
    
    /**
     * Returns a cell modifier 
     * @return
     */
    protected abstract ICellModifier getCellModifier();
	
}

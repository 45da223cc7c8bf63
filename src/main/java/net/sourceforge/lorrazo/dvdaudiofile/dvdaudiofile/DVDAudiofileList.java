package net.sourceforge.lorrazo.dvdaudiofile.dvdaudiofile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.sourceforge.lorrazo.dvdaudiofile.views.DVDAudiofileView;

/**
 * A simple list of audio items that uses an ArrayList and notifies
 * its listeners when its contents change.
 **/
public class DVDAudiofileList {

	private ArrayList list = null;
	/**
	 * A set, so adding the same viewer twice registers it only once.
	 */
	private Set changeListeners = null;

	/**
	 * Initializes an empty list.
	 */
	public DVDAudiofileList() {
		super();
		changeListeners = new HashSet();
		list = new ArrayList();
	}

	/**
	 * Initializes data from the array of items by adding
	 * them one by one.
	 */
	public void initData(DVDAudiofileItem items[]) {
		// Items are appended after any already present; a null array throws NullPointerException.
		for (int i = 0; i < items.length; i++) {
			add(items[i]);
		}
	}

	/**
	 * Adds an item to the list.
	 */
	public void add(DVDAudiofileItem item) {
		// Adding and removing do not notify listeners; only itemChanged does.
		list.add(item);
	}

	/**
	 * Removes an item from the list.
	 */
	public void remove(DVDAudiofileItem item) {
		list.remove(item);
	}

	public ArrayList getList() {
		// Returns the live list, not a copy, so changes through it skip notification.
		return list;
	}

	/**
	 * Removes a viewer from the set of viewers that should
	 * be notified of changes.
	 */
	public void removeChangeListener(
		DVDAudiofileView.DVDAudiofileViewContentProvider viewer) {
		changeListeners.remove(viewer);
	}

	/**
	 * Adds a viewer to the set of viewers that should
	 * be notified of changes.
	 */
	public void addChangeListener(
		DVDAudiofileView.DVDAudiofileViewContentProvider viewer) {
		changeListeners.add(viewer);
	}

	/**
	 * Informs all viewers when an item changes.
	 * @param item the item that changed.
	 */
	public void itemChanged(DVDAudiofileItem item) {
		// HashSet iteration order is unspecified, so viewers are updated in no fixed order.
		Iterator iterator = changeListeners.iterator();
		while (iterator.hasNext()) {
			((DVDAudiofileView.DVDAudiofileViewContentProvider) iterator.next())
				.updateItem(item);
		}
	}
}

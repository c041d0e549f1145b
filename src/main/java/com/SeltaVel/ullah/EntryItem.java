package com.SeltaVel.ullah;

/**
 * A clickable row of the settings list: a title with a summary under it.
 */
public class EntryItem implements Item {

	public final String title;
	public final String subtitle;

	public EntryItem(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	/**
	 * Always false: EntryAdapter enables this row and casts it to EntryItem.
	 */
	public boolean isSection() {
		return false;
	}
}

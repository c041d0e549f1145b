package com.SeltaVel.ullah;

/**
 * A header of the settings list; it takes a position but is not clickable.
 */
public class SectionItem implements Item {

	public final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	/**
	 * Always true: EntryAdapter disables this row and casts it to SectionItem.
	 */
	public boolean isSection() {
		return true;
	}
}

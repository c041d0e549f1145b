/*
 * Turns a mixed list of section headers and entries into rows, one position per item. Each row is
 * inflated from one of two layouts, picked by the item's isSection flag: a header shows the
 * section title, and an entry shows its title and summary.
 */
package com.SeltaVel.ullah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import se.evtavia.callcare_free.R;

/**
 * Shows sections and entries in one list; every item, section or entry, takes one position.
 */
public class EntryAdapter extends ArrayAdapter<Item> {

	private ArrayList<Item> items;
	private LayoutInflater vi;

	public EntryAdapter(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.items = items;
		vi = LayoutInflater.from(context);
	}

	// Sections are headers: the list neither highlights nor clicks them.
	@Override
	public boolean isEnabled(int position) {
		return !items.get(position).isSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item i = items.get(position);
		View v;
		if (i.isSection()) {
			// A fresh view is inflated on every call rather than reusing convertView, so a header
			// view is never handed to an entry row or the reverse.
			v = vi.inflate(R.layout.sett_list_item_section, null);
			((TextView) v.findViewById(R.id.list_item_section_text)).setText(((SectionItem) i).title);
		} else {
			EntryItem ei = (EntryItem) i;
			v = vi.inflate(R.layout.sett_list_item_entry, null);
			((TextView) v.findViewById(R.id.list_item_entry_title)).setText(ei.title);
			((TextView) v.findViewById(R.id.list_item_entry_summary)).setText(ei.subtitle);
		}
		return v;
	}
}

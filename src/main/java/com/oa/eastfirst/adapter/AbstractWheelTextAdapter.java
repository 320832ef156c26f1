package com.oa.eastfirst.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a wheel (ui.widget.AbstractWheel) shown as text: each item is the item layout with
 * its text view filled from getItemText. An index with no item (past the ends of a wheel that
 * does not wrap) gives an empty row.
 */
public abstract class AbstractWheelTextAdapter {
	protected final Context context;
	private final LayoutInflater inflater;
	private final DataSetObservable observers = new DataSetObservable();
	private int itemResourceId;
	private int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public abstract CharSequence getItemText(int index);

	public abstract int getItemsCount();

	/** The row of item index, filling convertView when there is one. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView text = (TextView) (itemTextResourceId == 0 ? convertView : convertView.findViewById(itemTextResourceId));
		CharSequence itemText = getItemText(index);
		text.setText(itemText == null ? "" : itemText);
		return convertView;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}
}

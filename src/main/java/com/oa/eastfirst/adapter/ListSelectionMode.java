/*
 * Keeps one checked flag per choice in a boolean array that runs parallel to items. Rows are
 * CheckBoxes built in code, not inflated. setChecked is the only writer; every change it makes
 * redraws the list, and getCheckedPositions reads the flags back in ascending order.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.soltetro.R;

import java.util.Arrays;

/**
 * The choices of a ChoiceDialog, one check row each (drawn with the given check drawable). A tap
 * checks the row; with SelectType.single the other rows are unchecked, with multiple a tap
 * toggles the row.
 */
public class ListSelectionMode extends BaseAdapter {

	public enum SelectType {
		single, multiple
	}

	private final Context context;
	private final String[] items;
	private final boolean[] checked;
	private final int style;
	private final SelectType selectType;

	public ListSelectionMode(Context context, String[] items, int style, SelectType selectType) {
		this.context = context;
		// A null items array becomes an empty one, so getCount is 0 and checked has length 0.
		this.items = items == null ? new String[0] : items;
		this.checked = new boolean[this.items.length];
		this.style = style;
		this.selectType = selectType;
	}

	public void setChecked(int position, boolean isChecked) {
		// Out-of-range positions are ignored instead of throwing.
		if (position < 0 || position >= checked.length) {
			return;
		}
		// Clearing every flag first keeps at most one row checked in single mode. Unchecking never
		// touches the other rows.
		if (isChecked && selectType == SelectType.single) {
			Arrays.fill(checked, false);
		}
		checked[position] = isChecked;
		notifyDataSetChanged();
	}

	public int[] getCheckedPositions() {
		// Counts first so the result array has the exact size. For example, flags {true, false,
		// true} give [0, 2].
		int n = 0;
		for (boolean c : checked) {
			if (c) {
				n++;
			}
		}
		int[] positions = new int[n];
		for (int i = 0, j = 0; i < checked.length; i++) {
			if (checked[i]) {
				positions[j++] = i;
			}
		}
		return positions;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckBox row = (CheckBox) convertView;
		// The button drawable and the height are set only when the row is created; a recycled row
		// already has them.
		if (row == null) {
			row = new CheckBox(context);
			row.setButtonDrawable(style);
			row.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.chose_dialog_item_height));
		}
		row.setText(items[position]);
		row.setChecked(checked[position]);
		// The listener is replaced on each bind because a recycled row may now show another
		// position.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In single mode a tap always checks the row, so tapping can never leave the list
				// with nothing checked. In multiple mode a tap flips the row.
				setChecked(position, selectType == SelectType.single || !checked[position]);
			}
		});
		return row;
	}
}

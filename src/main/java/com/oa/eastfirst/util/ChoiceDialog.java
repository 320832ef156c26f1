/*
 * Dialog showing a list of strings in a ListView backed by ListSelectionMode; it pre-checks the
 * given positions, installs the list as its custom view, and lets callers read back the checked
 * positions.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oa.eastfirst.adapter.ListSelectionMode;
import com.oa.eastfirst.adapter.ListSelectionMode.SelectType;
import com.soltetro.R;

public class ChoiceDialog extends CommonDialog {
	private ListView listView;
	private ListSelectionMode adapter;

	public ChoiceDialog(Context context, String[] ss, int[] selected, int style, SelectType selectType) {
		super(context);
		// The adapter has to exist before setupList runs, because setupList marks items checked on
		// it.
		adapter = new ListSelectionMode(context, ss, style, selectType);
		setupList(ss, selected, selectType);
	}

	private void setupList(String[] ss, int[] selected, SelectType selectType) {


		listView = new ListView(context, null, 0, R.style.CommList);
		// A transparent selector hides the default press highlight on list rows.
		listView.setSelector(new ColorDrawable(0x00000000));
		// With single selection only the first entry of selected is checked; when no array is
		// given, position 0 is checked by default.
		if (selected != null) {
			for (int i = 0; i < selected.length; i++) {
				adapter.setChecked(selected[i], true);
				if (selectType == SelectType.single) {//有且只选择一个
					break;
				}
			}
		} else {
			adapter.setChecked(0, true);
		}
		// More than 8 items fixes the height at 8 item heights so the rest scroll; 8 or fewer wrap
		// their content.
		if (ss != null && ss.length > 8) {//固定显示8行 高度指定 超过后面滑动
			listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) resources.getDimensionPixelSize(R.dimen.chose_dialog_item_height) * 8));
		} else {
			listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) ViewGroup.LayoutParams.WRAP_CONTENT));
		}


		listView.setAdapter(adapter);
		setCustomView(listView);
	}

	public int[] getSelectedPositions() {
		return adapter.getCheckedPositions();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

/*
 * Checks the professional-weather fragment's grid of five screens. The fragment is added to a bare
 * activity, and the main looper is drained so its view and adapter exist. The loop then walks the
 * positions in order: each item's name view must show the label at the same index in names, and
 * clicking that position must start the activity class at the same index in screens.
 */
package com.oa.eastfirst.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.oa.eastfirst.activity.JuecebaogaoActivity;
import com.oa.eastfirst.activity.QixiangWeixingActivity;
import com.oa.eastfirst.activity.QixiangleidaActivity;
import com.oa.eastfirst.activity.QixiangshikuangActivity;
import com.oa.eastfirst.activity.ZhushiyubaoActivity;
import com.soltetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The professional tab lists its five screens and each item opens its own screen. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanyeQixiangFragmentTest {

	@Test
	public void gridOpensEachScreen() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		ZhuanyeQixiangFragment fragment = new ZhuanyeQixiangFragment();
		// commitNow attaches the fragment synchronously, so getView() is non-null when the grid is
		// looked up below.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();

		GridView grid = fragment.getView().findViewById(R.id.gridView_columns);
		Class<?>[] screens = { QixiangleidaActivity.class, QixiangWeixingActivity.class, JuecebaogaoActivity.class,
				QixiangshikuangActivity.class, ZhushiyubaoActivity.class };
		String[] names = { "气象雷达", "卫星云图", "决策报告", "天气实况", "逐时预报" };
		assertEquals(5, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// getView with a null convertView inflates a fresh item view, so each label is read
			// from that position's own binding.
			TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.name);
			assertEquals(names[i], name.getText().toString());
			// The view argument is null, so the grid's listener must pick the screen from the
			// position alone.
			grid.performItemClick(null, i, i);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity started by its own click.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

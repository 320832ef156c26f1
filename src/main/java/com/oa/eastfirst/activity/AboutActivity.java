/*
 * Shows the about screen. It underlines the terms link and sends its clicks to a listener built
 * with this activity, prints the app version after a "V", then fits the layout below the status
 * bar.
 */
package com.oa.eastfirst.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.SettingActivity;
import com.soltetro.R;

public class AboutActivity extends BaseStatusBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		final TextView tiaokuan = (TextView) findViewById(R.id.tiaokuan);
		// Adds the underline bit to the paint's existing flag set.
		tiaokuan.getPaint().setFlags(tiaokuan.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tiaokuan.setOnClickListener(new AboutTermsClickListener(this));
		final TextView tv_font_size_2 = (TextView) findViewById(R.id.tv_font_size_2);
		tv_font_size_2.setText("V"+SettingActivity.getVersionName(AboutActivity.this));

		// Status bar fitting runs after setContentView, because both view lookups need the
		// inflated layout.
		fitViewBelowStatusBar(findViewById(R.id.root_view));
		configContentBellowStatusBarView(findViewById(R.id.content_bellow_statusbar_view), this);
		
	}
}

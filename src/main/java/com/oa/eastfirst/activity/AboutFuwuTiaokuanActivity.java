/*
 * Shows the service terms by parsing an HTML string resource into styled text in one TextView,
 * then fits the root view and its placeholder view below the status bar.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.soltetro.R;

public class AboutFuwuTiaokuanActivity extends BaseStatusBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuwutiaokuan);

		TextView content = (TextView) findViewById(R.id.content);
		content.setText(Html.fromHtml(getResources().getString(R.string.serve_tiaokuan)));

		fitViewBelowStatusBar(findViewById(R.id.root_view));
		configContentBellowStatusBarView(findViewById(R.id.content_bellow_statusbar_view), this);
		
	}
}

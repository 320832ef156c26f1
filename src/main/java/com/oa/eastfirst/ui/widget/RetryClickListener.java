/*
 * Click handler that reloads with the page's stored flag and then shows its safe page, in that
 * order.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final LoadingPage page;

	RetryClickListener(LoadingPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		this.page.show(this.page.flag);
		this.page.showSafePage();
	}
}

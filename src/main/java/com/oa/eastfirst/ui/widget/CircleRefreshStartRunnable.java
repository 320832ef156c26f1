/*
 * When run, takes the layout's first child as the content view and then adds the animation view.
 */
package com.oa.eastfirst.ui.widget;

 class CircleRefreshStartRunnable implements Runnable{
	final CircleRefreshLayout layout;

	CircleRefreshStartRunnable(CircleRefreshLayout refreshLayout) {
		this.layout = refreshLayout;
	}

	@Override
	public void run() {
		this.layout.childView = this.layout.getChildAt(0);
		this.layout.addAnimationView();

	}

}

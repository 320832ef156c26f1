/*
 * Task that calls showPage on the given loading page when run.
 */
package com.oa.eastfirst.ui.widget;

class ShowPageRunnable implements Runnable {
  final LoadingPage page;

  ShowPageRunnable(LoadingPage page) {
    this.page = page;
  }

  @Override
  public void run() {
    this.page.showPage();
  }
}

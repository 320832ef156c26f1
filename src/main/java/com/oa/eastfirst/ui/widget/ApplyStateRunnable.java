/*
 * Posted task that writes a non-null state's code into the task's page and redraws it; a null
 * state leaves the page unchanged.
 */
package com.oa.eastfirst.ui.widget;

class ApplyStateRunnable implements Runnable {
  final LoadingPage.LoadTask holder;
  final LoadingPage.PageState state;

  ApplyStateRunnable(LoadingPage.LoadTask holder, LoadingPage.PageState state) {
    this.holder = holder;
    this.state = state;
  }

  @Override
  public void run() {
    if (this.state != null) {
      this.holder.page.state = this.state.getCode();
      this.holder.page.showPage();
    }
  }
}

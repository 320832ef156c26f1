/*
 * Abstract base fragment that wraps a subclass's content view in a shared RelativeLayout holding
 * two full-screen overlays, one for a failed load and one for no network. onCreateView inflates
 * the layout once, binds the overlays, then asks the subclass for its center view and stacks it
 * beneath them. Later, onLoad(boolean) picks which overlay shows, and tapping either overlay calls
 * the subclass's getData to retry. The remaining public methods forward refresh and notice calls
 * to a LoadingPage when one is set. A lazily built LocatingDialog serves as a progress dialog, and
 * onDestroy dismisses it.
 */
package com.oa.eastfirst.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.LocatingDialog;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.List;
import com.oa.eastfirst.util.NetworkHelper;

public abstract class NewBaseFragment extends Fragment {

  protected  abstract View oninitCenterView(LayoutInflater inflater,
                                            ViewGroup container,
                                            Bundle savedInstanceState);

  public  abstract LoadingPage.PageState onLoad(String url);

  public  abstract View onSuccessedView();

  public  abstract void refreshListView();

  public  abstract void onRefresh();

  public abstract void getData();

  private LinearLayout ll_fail_loading;// 加载错误布局

  private LinearLayout ll_not_network;// 无网络布局

  private Handler mHandler = new Handler();

  public LocatingDialog LocationDialog;

  private LoadingPage loadingPage;

  public LoadingPage getLoadingPage() {

    return loadingPage;
  }

  private RelativeLayout fgview;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The root is built only on the first call and reused afterwards, so a recreated view keeps
    // its state. The reused root must first be detached from its old parent, because a view with a
    // parent cannot be added to another container.
    if (fgview == null) {
      fgview = (RelativeLayout) inflater.inflate(
          R.layout.new_fm_base_layout, container, false);
      // initBaseView must run before initChildView, which brings the overlay fields to the front
      // and needs them already bound.
      initBaseView();
      View childView = oninitCenterView(inflater, container, savedInstanceState);
      initChildView(childView);
    } else {
      ViewGroup parent = (ViewGroup) fgview.getParent();
      if (parent != null) {
        parent.removeView(fgview);
      }
    }

    return fgview;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * 加载各baseView
   */
  private void initBaseView() {
    ll_fail_loading = (LinearLayout) fgview.findViewById(R.id.ll_fail_laoding);
    ll_not_network = (LinearLayout) fgview.findViewById(R.id.ll_not_network);
    ll_fail_loading.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getData();
      }
    });
    ll_not_network.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Even when the network is still down, the toast is shown and getData is called anyway.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
          UiUtils.showToastInUi(getActivity(), getString(R.string.no_internet));
        }
        getData();

      }
    });

  }

  /***
   * 加载各自的childView
   */
  private void initChildView(View view) {
    // A null center view leaves only the overlays in the layout. Otherwise the child is detached
    // from any parent and added at full size. The two bringChildToFront calls run in this order so
    // the failed-load overlay ends up topmost, above the no-network one.
    if (view != null) {
      ViewGroup parent = (ViewGroup) view.getParent();
      if (parent != null) {
        parent.removeView(view);
      }
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
      fgview.addView(view, layoutParams);
      fgview.bringChildToFront(ll_not_network);
      fgview.bringChildToFront(ll_fail_loading);

    }
  }

  /**
   * A success hides both overlays, and a failure shows exactly one, chosen by the current network
   * state. With the network available the failure counts as a load error; without it the
   * no-network overlay shows.
   */
  public void onLoad(boolean isSuccess) {
    if (isSuccess) {
      ll_not_network.setVisibility(View.GONE);
      ll_fail_loading.setVisibility(View.GONE);
    } else {
      if (NetworkHelper.isNetworkAvailable(getActivity())) {
        ll_not_network.setVisibility(View.GONE);
        ll_fail_loading.setVisibility(View.VISIBLE);
      } else {
        ll_fail_loading.setVisibility(View.GONE);
        ll_not_network.setVisibility(View.VISIBLE);
      }
    }
  }

  public void showErrorView(boolean errorState) {

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

  }

  /**
   * Each of these forwarding methods does nothing while loadingPage is null.
   */
  public void baseShow(String url) {
    if (loadingPage != null) {
      loadingPage.show(url);
    }
  }

  /**
   * 隐藏refreshView
   */
  public void hideRefreshView() {
    if (loadingPage != null) {
      loadingPage.hideRefreshView();
    }
  }

  /**
   * 设置下拉刷新状态
   */
  public void setRefreshStateView() {
    if (loadingPage != null) {
      loadingPage.setRefreshStateView();
    }
  }

  /**
   * 显示加载成功字段
   */
  public void showSuccessedView(boolean isLoadMore) {
    if (loadingPage != null) {
      loadingPage.showSuccessedView(isLoadMore);
    }
  }

  /**
   * 显示提示信息
   */
  public void showNotifyInfo(String msg) {
    if (loadingPage != null) {
      loadingPage.showNotifyInfo(msg);
    }
  }

  /**
   * 隐藏提示信息
   */
  public void hiddenNotifyInfo() {
    if (loadingPage != null) {
      loadingPage.hiddenNotifyInfo(false);
    }
  }


  /**
   * Maps a loaded result to a page state. A list of 3 items gives STATE_SUCCESSED, an empty list
   * gives STATE_EMPTY, and null or any non-list object gives STATE_ERROR.
   */
  public LoadingPage.PageState check(Object object) {
    if (object != null && object instanceof List<?>) {
      if (((List<?>) object).size() > 0) {
        return LoadingPage.PageState.STATE_SUCCESSED;
      } else if (((List<?>) object).size() == 0) {
        return LoadingPage.PageState.STATE_EMPTY;
      }
    }
    return LoadingPage.PageState.STATE_ERROR;
  }

  /**
   * The dialog is created on first use with the current activity and reused on later calls.
   */
  public void showProgressDialog(){
    if (LocationDialog == null){
      LocationDialog = new LocatingDialog(getActivity());
    }
    LocationDialog.showDialog();
  }


  public void dissmissProgressDialog(){
    if (LocationDialog != null){
      LocationDialog.dismiss();
    }
  }
  /**
   * Dismissing here keeps the dialog from outliving the fragment.
   */
  public  void onDestroy(){
    super.onDestroy();
    dissmissProgressDialog();
  }
}

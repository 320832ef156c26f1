/*
 * Dispatches taps on the IntegralActivity points list by row position. Without a logged-in
 * account, every row except 5 opens LoginActivity for result code 1 and shows a please-login
 * toast. When logged in, row 0 opens ProfitDetailActivity, row 1 the mall page, row 2 the exchange
 * history for the account id and row 5 the rules screen. Rows 1, 2 and 5 first require a network,
 * and rows 3 and 4 do nothing.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.IntegralRuleActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.message.IntegralExchangeDetailActivity;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.ServerUrls;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

class IntegralItemClickListener implements AdapterView.OnItemClickListener {
	final IntegralActivity activity;

	IntegralItemClickListener(IntegralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 5 is exempt, so the rules screen stays reachable without an account; any other row
		// returns here after starting login with the slide-in transition.
		if (!AccountManager.getInstance(UiUtils.getContext()).hasAccount() && position != 5) {
			activity.startActivityForResult(new Intent(activity,
					LoginActivity.class), 1);
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			UiUtils.showToastInUi(activity,
					 activity.getString(R.string.please_login_first));
			return;
		}
		if (0 == position) {
			// 积分明细
			activity.startActivity(new Intent(activity, ProfitDetailActivity.class));
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else if (1 == position){
			if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
				CustomToast.showBgToast(activity,
						activity.getString(R.string.no_internet), Toast.LENGTH_SHORT);
			} else {
				// The mall page opens in the message package's IntegralActivity, not this one,
				// with the mall address passed as the url extra.
				Intent intent = new Intent(activity, com.oa.eastfirst.message.IntegralActivity.class);
				intent.putExtra("url", ServerUrls.mallUrl);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		} else if (2 == position) {
			// 兑换明细
			if (!NetworkHelper.isNetworkAvailable(activity)) {
				CustomToast.showBgToast(activity,
						activity.getString(R.string.no_internet), Toast.LENGTH_SHORT);
				return;
			}
			if (!AccountManager.getInstance(UiUtils.getContext()).hasAccount()) {
				activity.startActivityForResult(new Intent(activity,
						LoginActivity.class), 1);
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				UiUtils.showToastInUi(activity,
						 activity.getString(R.string.please_login_first));
				return;
			}
			Intent intent = new Intent(activity, IntegralExchangeDetailActivity.class);
			// The history address ends with the logged-in account's accid, so this line relies on
			// the account check just above having passed.
			intent.putExtra("url", "http://exchange.example/history2/index/accid/" + AccountManager.getInstance(UiUtils.getContext()).getCurrentLoginInfo(activity).getAccid());
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else if(position == 3) {
		} else if(position == 4) {
		} else if (position == 5) {
			// 赚积分规则
			if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
				UiUtils.showToastInUi(activity,
						activity.getString(R.string.no_internet));
				return;
			}
			activity.startActivity(new Intent(activity, IntegralRuleActivity.class));
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

}

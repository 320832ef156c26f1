/*
 * Inflates the points panel and fills it with the signed-in account's gold totals and today's
 * share count. The constructor runs getData, initViews and updateViews in that order. getData
 * loads the current login info and, when an account exists, asks BonusManager for fresh points,
 * passing this page along. initViews binds the rows and their click listeners, and updateViews
 * writes the texts. The daily share counter lives in default preferences under share_count and is
 * cleared on the first refresh of a new day.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.BonusManager;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.prefs.FirstRunPrefs;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.NetworkUtil2;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainIntegralPage extends LinearLayout {

	private View integralPanel, integralRuleLayout, exchangeRecordLayout, exchangeMallLayout;
	
	private View integralTipLayout;
	
	private TextView totalGoldText;
	
	private TextView yesterdayGoldText;
	
	private TextView todayIntegralText;
	
	
	private LoginInfo loginInfo;
	
	Context context;
	
	public MainIntegralPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout to this LinearLayout itself, so the findViewById calls in initViews
		// find its rows.
		inflater.inflate(R.layout.view_main_integral_page, this, true);
		this.context = context;
		getData();
		initViews();
		updateViews();
		
	}
	
	public void getData(){
		AccountManager accountManager = AccountManager.getInstance(UiUtils.getContext());
		loginInfo = accountManager.getCurrentLoginInfo(UiUtils.getContext());
		if (accountManager.hasAccount()) {
			// Only an existing account triggers the request; without one, loginInfo is still read
			// but updateViews shows zeros.
			new BonusManager().requestIntegral(UiUtils.getContext(), loginInfo, this, null);
		}
	}
	
	public void initViews(){
		integralPanel = findViewById(R.id.rl_main_integral);
		integralRuleLayout = findViewById(R.id.rl_integral_rule);
		exchangeMallLayout = findViewById(R.id.rl_exchange_mall);
		exchangeRecordLayout = findViewById(R.id.rl_exchange_record);
		integralTipLayout = findViewById(R.id.rl_integral_tip);
		totalGoldText = (TextView) findViewById(R.id.tv_gold_total);
		yesterdayGoldText = (TextView) findViewById(R.id.tv_gold_yestoday);
		todayIntegralText = (TextView) findViewById(R.id.tv_integral_today);
		// The mall row only gets a click listener when the first-run preference enables the points
		// page; otherwise tapping it does nothing.
		if(FirstRunPrefs.getInstance(context).isOpenIntegralPage()){
			exchangeMallLayout.setOnClickListener(new ExchangeMallClickListener(this));
		}
		
		integralPanel.setOnClickListener(new IntegralPanelClickListener(this));
		exchangeRecordLayout.setOnClickListener(new ExchangeRecordClickListener(this));
		integralRuleLayout.setOnClickListener(new IntegralRuleClickListener(this));
	}
	
	public void updateViews(){
		// Runs before share_count is read, so on a new day the counter shows 0 rather than the
		// previous day's total.
		resetDailyShareCount();
		int shareCount = DefaultPrefs.getInt(UiUtils.getContext(), "share_count", 0);
		if(isLoggedIn()){
			System.out.println("INTEGRAL===>"+loginInfo.getBonus() + "   "+loginInfo.getYesterdaybonus());
			// Bonus values are kept in hundredths: a bonus of 1234 is shown as "12.34".
			totalGoldText.setText(String.valueOf(loginInfo.getBonus()/100f));
			yesterdayGoldText.setText(String.valueOf(loginInfo.getYesterdaybonus()/100f));
		}else{
			totalGoldText.setText("0.0");
			yesterdayGoldText.setText("0.0");
		}
		todayIntegralText.setText(String.valueOf(shareCount));
	}
	
	private void resetDailyShareCount(){
		if(!NetworkUtil2.isSameDay(UiUtils.getContext(), System.currentTimeMillis())){
			DefaultPrefs.putInt(UiUtils.getContext(), "share_count", 0);
			// The stored marker is today's date formatted as yyMMdd.
			String dateFormat = new SimpleDateFormat("yyMMdd").format(new Date(System.currentTimeMillis()));
			DefaultPrefs.putString(UiUtils.getContext(), "is_the_same_day_share",dateFormat);
		}
	}
	
	/**
	 * Asks AccountManager each time instead of relying on loginInfo, so a logout after getData
	 * still shows zeros.
	 */
	private boolean isLoggedIn(){
		return AccountManager.getInstance(UiUtils.getContext()).hasAccount();
	}
	
}

package com.oa.eastfirst.base;

import android.support.v4.app.FragmentActivity;

/**
 * Plain base of the account and points screens.
 */
public class BaseActivity extends FragmentActivity {

	/** Whether the start-screen ad may show over this screen. */
	public boolean canShowAd;
}

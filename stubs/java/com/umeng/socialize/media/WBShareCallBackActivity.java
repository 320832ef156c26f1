package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the umeng social-share SDK: the screen a weibo share returns to. Shares go through
 * the system share sheet here, so it has nothing to receive and closes.
 */
public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

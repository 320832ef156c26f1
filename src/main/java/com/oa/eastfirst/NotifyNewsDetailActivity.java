/*
 * Forwards a news notification open to NewsDetailActivity. It reads the topnewsinfo bundle from
 * its intent and counts the open in preferences. It then passes the same bundle on and finishes
 * itself.
 */
package com.oa.eastfirst;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class NotifyNewsDetailActivity extends BaseXINActivity{

	public static String PAGETYPE_AD="com.oa.eastfity.pagetype.ad";
	public static String PAGETYPE_NEWS = "com.oa.eastfity.pagetype.news";
	private String url;

	private String type;
	List<String> items = new ArrayList<String>();
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		openNewsDetail();
	}
	private void openNewsDetail(){
		// The launching intent must carry a topnewsinfo bundle, because getBundleExtra gives null
		// without one and the next line dereferences it.
		Bundle bundle = getIntent().getBundleExtra("topnewsinfo");
		url = bundle.getString("url");
		type = bundle.getString("type");
		System.out.println("tttt="+type);
		Intent intent = new Intent(this, NewsDetailActivity.class);
		int isFirst = DefaultPrefs.getInt(UiUtils.getContext(), "is_first_open_notify", 0);
		// The pre-increment stores one more than the stored count; for example, 0 on the first
		// open is stored as 1.
		DefaultPrefs.putInt(UiUtils.getContext(), "is_first_open_notify",++isFirst);
		intent.putExtra("topnewsinfo", bundle);
		
		startActivity(intent);
		// Finishing right after startActivity keeps this pass-through screen off the back stack.
		this.finish();
	}
	
	
	
	
}

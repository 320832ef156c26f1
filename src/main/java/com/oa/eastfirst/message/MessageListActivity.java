/*
 * Lists the message center's messages from MessageManager and keeps them current as an Observer.
 * onCreate builds the adapter, fills it from a copy of the manager's list and then subscribes;
 * onDestroy unsubscribes. A loading dialog appears only if the manager is still loading at
 * creation, and any later notification dismisses it.
 */
package com.oa.eastfirst.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Type:MessageListActivity
 * Purpose:显示消息中心的消息列表视图
 */
public class MessageListActivity extends BaseActivity implements 
		Observer {

	private ImageView leftButton;

	private ListView listView;

	MessageManager messageCenter;
	private MessageListAdapter adapter;
	private TextView titleView;

	/**
	 * Replaced by a new copy on each refresh, and the adapter's messages field is pointed at the
	 * new list.
	 */
	List<MessageInfo> messages = new ArrayList<MessageInfo>();

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_messagelist);
		messageCenter = MessageManager.getInstance(this);
		// Runs before refreshMessages, which needs the adapter. The list is still empty at this
		// point, so the dialog check depends only on messageCenter.loading.
		initList();
		UiUtils.setStatusBarTransparent(this);
		refreshMessages();
		initTitleBar();
		bindListeners();
		messageCenter.addObserver(this);
	}

	private void refreshMessages() {
		// Copying means later changes in the manager reach the screen only through the next
		// refresh.
		messages = new ArrayList<MessageInfo>(messageCenter.getMessages());
		adapter.messages = messages;
		adapter.notifyDataSetChanged();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.text_titlebar_title);
		leftButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleView.setText(getResources().getString(R.string.title_message));
	}

	private void initList() {
		listView = (ListView) findViewById(R.id.msgListView);
		adapter = new MessageListAdapter(this, messages);
		listView.setAdapter(adapter);
		if (messages == null || messages.size() == 0) {
			if (messageCenter.loading) {
				loadingDialog = LoadingDialog.create(this);
				loadingDialog.show();
			}
		}
	}

	private void bindListeners() {
		leftButton.setOnClickListener(new MessageListBackClickListener(this));
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays a slide-right exit after the activity finishes.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		if (messageCenter != null) {
			// Unsubscribes so the store stops notifying this activity after it is destroyed.
			messageCenter.deleteObserver(this);
		}
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		// The data is unboxed as an Integer, which NotifyTask always supplies; any other type
		// would throw ClassCastException.
		int status = (Integer) data;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Status -100 skips all list work, and only 54 reloads the copy; every status dismisses
		// the dialog.
		if (status != -100) {
			if (status == 54) {
				messages = new ArrayList<MessageInfo>(MessageManager.getInstance(this).getMessages());
				adapter.messages = messages;
				adapter.notifyDataSetChanged();
			}
			if (messages == null || messages.size() == 0) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	}

}

/*
 * Lets the user edit a title and a URL received as extras and returns both to the caller with
 * RESULT_OK, whether they confirm or press back.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltetro.R;

public class EditNeturlActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_neturl_layout);
		Intent intent = getIntent();
		titleEdit = (EditText) findViewById(R.id.title_edittext);
		confirmButton = (TextView) findViewById(R.id.confirm);
		urlEdit = (EditText) findViewById(R.id.url_edittext);
		// The keys "title" and "url" match those doBack writes, so the caller sends and reads with
		// the same keys.
		if( null != intent ){
			Bundle bundle = intent.getExtras();
			titleEdit.setText(bundle.getString("title"));
			urlEdit.setText(bundle.getString("url"));
		}
		confirmButton.setOnClickListener(new EditNeturlBackListener(this));
	}
	public void doBack( View v ){
		Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    bundle.putString("title", titleEdit.getText().toString());
	    bundle.putString("url", urlEdit.getText().toString());
	    intent.putExtras(bundle);
	    setResult( Activity.RESULT_OK, intent);
		finish();
	}
	@Override
	public void onBackPressed() {
		doBack(null);
	}
	private TextView confirmButton;
	private EditText titleEdit;
	private EditText urlEdit;
}

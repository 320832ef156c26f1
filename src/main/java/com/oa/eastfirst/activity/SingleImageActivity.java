/*
 * Shows one image full screen. The URL from the "image_show" extra is loaded into the ImageView
 * through AQuery, and click listeners built with this activity are set on both the root layout and
 * the image.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.oa.eastfirst.base.BaseXINActivity;
import com.soltetro.R;

public class SingleImageActivity extends BaseXINActivity {

	ImageView imageView;
	AQuery query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_image_layout);
		query = new AQuery(this);
		View rootView = findViewById(R.id.root);
		rootView.setOnClickListener(new SingleImageBackClickListener((this)));
		
		 imageView = (ImageView)findViewById(R.id.imageView_show);
		String imageUrl = getIntent().getStringExtra("image_show");
		// AQuery finds the view by id and loads the URL into it; the imageView field refers to
		// that same view.
		query.id(R.id.imageView_show).image(imageUrl);

		imageView.setOnClickListener(new SingleImageCloseButtonListener(this));
		
	}
}

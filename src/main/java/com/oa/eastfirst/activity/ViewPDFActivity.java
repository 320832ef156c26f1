/*
 * Shows the PDF file whose path arrives in the net.sf.andpdf.extra.PDFFILENAME intent extra, under
 * a title bar placed below a colored status bar. Each page change updates the window title with
 * the current page and the page count.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.joanzapata.pdfview.PDFView;
import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.io.File;

//阅读pdf文档
public class ViewPDFActivity extends BaseXINActivity implements com.joanzapata.pdfview.b.c {
	private RelativeLayout titleBar;
	PDFView pdfView;
	/**
	 * Starts at 1 and is overwritten with every page reported to onPageChanged.
	 */
	Integer currentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdfview_layout);
		UiUtils.setStatusBarColor(this, "#154172");
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		BaseStatusBarActivity.configContentBellowStatusBarView(titleBar,this);

		pdfView = (PDFView) findViewById(R.id.pdfview);
		pdfView.a(new File(getIntent().getStringExtra("net.sf.andpdf.extra.PDFFILENAME")))
				.a(1).b(false).a(true).a(this).a();
	}	
	
	@Override
	public void onPageChanged(int page, int pageCount) {
		currentPage = page;
		// The empty first argument leaves a leading space, so page 3 of 10 gives " 3 / 10".
		setTitle(String.format("%s %s / %s", "", page, pageCount));
	}
	
}

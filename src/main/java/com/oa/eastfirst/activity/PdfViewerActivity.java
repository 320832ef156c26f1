package com.oa.eastfirst.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

/**
 * Shows a PDF file (the path in the "net.sf.andpdf.extra.PDFFILENAME" extra, as for
 * ViewPDFActivity) one page at a time, rendered by Android's PdfRenderer on a background thread,
 * with first / previous / next / last page, a page-number dialog, text search and close.
 */
public class PdfViewerActivity extends Activity {

	/** The page shown, from 1. */
	int currentPage = 1;
	PdfRenderer pdfDocument;
	/** The file opened; null until it is. */
	File pdfFile;
	PdfViewerControlPanel controlPanel;
	ProgressDialog loadingDialog;
	Handler renderHandler;
	volatile Thread backgroundThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		renderHandler = new Handler();
		controlPanel = new PdfViewerControlPanel(this);
		setContentView(controlPanel);
		loadingDialog = ProgressDialog.show(this, "Loading", "Loading PDF Page " + currentPage, true, true);
		renderHandler.post(new PdfLoadTask(controlPanel));
	}

	@Override
	protected void onDestroy() {
		if (pdfDocument != null && backgroundThread == null) {
			pdfDocument.close();
		}
		super.onDestroy();
	}

	/** Renders page on a background thread; handler shows the state once it is done. */
	void loadPage(int page, Handler handler) {
		if (backgroundThread != null) {
			return;
		}
		backgroundThread = new Thread(new PdfViewerZoomRunnable(this, page, 1f));
		backgroundThread.start();
		handler.post(new PdfViewerRunnable(this));
	}

	/** Renders page (from 1) at zoom times the screen width into the panel's bitmap. */
	void showPage(int page, float zoom) {
		PdfRenderer.Page pdfPage = pdfDocument.openPage(page - 1);
		int width = (int) (getResources().getDisplayMetrics().widthPixels * zoom);
		int height = Math.max(1, width * pdfPage.getHeight() / Math.max(1, pdfPage.getWidth()));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		pdfPage.close();
		controlPanel.pageBitmap = bitmap;
		renderHandler.post(new PdfBitmapRunnable(controlPanel));
	}

	/** Waits for the render to end, then closes the loading dialog and shows where the reader is. */
	void updateView() {
		if (backgroundThread != null) {
			renderHandler.postDelayed(new PdfViewerRunnable(this), 100);
			return;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		int pageCount = pdfDocument.getPageCount();
		controlPanel.prevButton.setEnabled(currentPage > 1);
		controlPanel.nextButton.setEnabled(currentPage < pageCount);
		setTitle(currentPage + " / " + pageCount);
	}

	/** Goes to the next page, after the current one and round to the first, that holds text. */
	void search(String text) {
		// Text search is in PdfRenderer from Android 15 (API 35) on.
		if (Build.VERSION.SDK_INT < 35 || backgroundThread != null) {
			return;
		}
		int pageCount = pdfDocument.getPageCount();
		for (int i = 1; i <= pageCount; i++) {
			int page = (currentPage - 1 + i) % pageCount + 1;
			PdfRenderer.Page pdfPage = pdfDocument.openPage(page - 1);
			boolean found = !pdfPage.searchText(text).isEmpty();
			pdfPage.close();
			if (found) {
				goToPage(page);
				return;
			}
		}
		Toast.makeText(this, "未找到“" + text + "”", Toast.LENGTH_SHORT).show();
	}

	/** Asks for a page number; PdfPageJumpListener goes there. */
	void showJumpDialog() {
		EditText pageInput = new EditText(this);
		pageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		pageInput.setOnEditorActionListener(new HideKeyboardEditorActionListener(this, pageInput));
		new AlertDialog.Builder(this).setTitle("跳转到页 (1-" + pdfDocument.getPageCount() + ")").setView(pageInput)
				.setPositiveButton("确定", new PdfPageJumpListener(this, pageInput))
				.setNegativeButton("取消", new NoOpDialogClickListener(this)).show();
	}

	void goToFirstPage() {
		goToPage(1);
	}

	void goToLastPage() {
		goToPage(pdfDocument.getPageCount());
	}

	void goToPreviousPage() {
		goToPage(currentPage - 1);
	}

	void goToNextPage() {
		goToPage(currentPage + 1);
	}

	/** As PdfPageJumpListener: only a different page from 1 to the page count loads. */
	private void goToPage(int page) {
		if (page != currentPage && page >= 1 && page <= pdfDocument.getPageCount() && backgroundThread == null) {
			currentPage = page;
			loadingDialog = ProgressDialog.show(this, "Loading", "Loading PDF Page " + currentPage, true, true);
			loadPage(currentPage, renderHandler);
		}
	}

	/** The buttons above the page and the page itself. */
	static class PdfViewerControlPanel extends LinearLayout {

		final PdfViewerActivity activity;
		final ImageView imageView;
		/** The page last rendered, set on the render thread. */
		Bitmap pageBitmap;
		final Button prevButton;
		final Button nextButton;

		PdfViewerControlPanel(PdfViewerActivity activity) {
			super(activity);
			this.activity = activity;
			setOrientation(VERTICAL);
			LinearLayout buttons = new LinearLayout(activity);
			addButton(buttons, "首页", new PdfFirstPageClickListener(this));
			prevButton = addButton(buttons, "上一页", new PdfPreviousPageClickListener(this));
			nextButton = addButton(buttons, "下一页", new PdfNextPageClickListener(this));
			addButton(buttons, "末页", new PdfLastPageClickListener(this));
			addButton(buttons, "跳页", new PdfJumpClickListener(this));
			addButton(buttons, "关闭", new PdfViewerCloseListener(activity));
			addView(buttons);
			LinearLayout searchBar = new LinearLayout(activity);
			EditText searchText = new EditText(activity);
			searchText.setSingleLine();
			searchText.setOnEditorActionListener(new HideKeyboardEditorActionListener(activity, searchText));
			searchBar.addView(searchText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			addButton(searchBar, "搜索", new PdfViewerSearchListener(activity, searchText));
			addView(searchBar);
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.FIT_START);
			addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}

		private Button addButton(LinearLayout bar, String text, View.OnClickListener listener) {
			Button button = new Button(getContext());
			button.setText(text);
			button.setOnClickListener(listener);
			bar.addView(button);
			return button;
		}

		/** Opens the file and shows the current page; a file that can't be opened closes the viewer. */
		void startLoad() {
			ParcelFileDescriptor descriptor = null;
			try {
				File file = new File(activity.getIntent().getStringExtra("net.sf.andpdf.extra.PDFFILENAME"));
				descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				activity.pdfDocument = new PdfRenderer(descriptor);
				activity.pdfFile = file;
			} catch (Exception e) {
				if (descriptor != null) {
					try {
						descriptor.close();
					} catch (Exception ignored) {
					}
				}
				activity.loadingDialog.dismiss();
				Toast.makeText(activity, "无法打开该文档", Toast.LENGTH_SHORT).show();
				activity.finish();
				return;
			}
			activity.loadPage(activity.currentPage, activity.renderHandler);
		}
	}
}

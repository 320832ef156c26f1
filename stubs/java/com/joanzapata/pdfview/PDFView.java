package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;

/**
 * Stand-in for the android-pdfview library's PDFView (not served by any registry). It keeps the
 * obfuscated members the app calls and hands the rendering to android.graphics.pdf.PdfRenderer:
 * one page at a time, fitted into the view; a horizontal swipe turns the page. No minimap.
 */
public class PDFView extends ImageView {

	private PdfRenderer renderer;
	private int pageCount;
	private int currentPage;
	private boolean swipeEnabled = true;
	private com.joanzapata.pdfview.b.c pageListener;
	private final GestureDetector gestures;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (!swipeEnabled || Math.abs(velocityX) < Math.abs(velocityY)) return false;
				showPage(velocityX < 0 ? currentPage + 1 : currentPage - 1);
				return true;
			}
		});
	}

	/** Starts configuring the display of a PDF file; the configurator's a() loads it. */
	public Configurator a(File file) {
		return new Configurator(file);
	}

	public class Configurator {
		private final File file;
		private int defaultPage = 1;

		Configurator(File file) {
			this.file = file;
		}

		/** The page shown first (from 1). */
		public Configurator a(int page) {
			defaultPage = page;
			return this;
		}

		/** Minimap on or off: this stand-in draws none. */
		public Configurator b(boolean showMinimap) {
			return this;
		}

		public Configurator a(boolean enableSwipe) {
			swipeEnabled = enableSwipe;
			return this;
		}

		public Configurator a(com.joanzapata.pdfview.b.c listener) {
			pageListener = listener;
			return this;
		}

		/** Opens the file and shows the default page. */
		public void a() {
			try {
				renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
				pageCount = renderer.getPageCount();
				showPage(defaultPage);
			} catch (Exception e) {
				Log.e("PDFView", "cannot open " + file, e);
			}
		}
	}

	/** Renders page (from 1) at the view's width; out-of-range pages are ignored. */
	void showPage(int page) {
		if (renderer == null || page < 1 || page > pageCount) return;
		PdfRenderer.Page p = renderer.openPage(page - 1);
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int height = Math.max(1, width * p.getHeight() / Math.max(1, p.getWidth()));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		p.close();
		setImageBitmap(bitmap);
		currentPage = page;
		if (pageListener != null) pageListener.onPageChanged(page, pageCount);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (renderer != null) {
			renderer.close();
			renderer = null;
		}
	}
}

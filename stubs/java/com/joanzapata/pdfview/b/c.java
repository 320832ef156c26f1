package com.joanzapata.pdfview.b;

/**
 * Stand-in for the android-pdfview library (not served by any registry): its page-change
 * listener, under the obfuscated name the app implements. Pages are counted from 1.
 */
public interface c {
	void onPageChanged(int page, int pageCount);
}

/*
 * Helpers for drawing text and decoding resource bitmaps: two text-offset calculations, and a
 * two-pass decode that first reads a resource's size and then decodes it with a power-of-two
 * sample size chosen from the requested dimensions.
 */
package com.oa.eastfirst.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getCanonicalName();

    /**
     * 获取文字垂直居中的偏移量
     */
    public static int getTextCenterOffset(Paint paint, int baseY) {
        int textHeight = (int) paint.getTextSize();
        Paint.FontMetrics fm = paint.getFontMetrics();
        Rect result = new Rect();
        String text = "2";
        paint.getTextBounds(text, 0, text.length(), result);
        // Measures the bounds of the digit 2 and adds half their height to baseY; for example,
        // bounds 20 px tall and baseY 100 give 110.
        return baseY + result.height() / 2;
    }

    /**
     * 获取文字Baseline的偏移量
     */
    public static int getBaselineOffset(Paint.FontMetrics fateMetics, int marginFromVBottom, int vHeight) {
        // Sums the font's bottom metric, the margin and the view height, then truncates the result
        // to int.
        return (int) (fateMetics.bottom + marginFromVBottom + vHeight);
    }


    // decode a bitmap scaled down by a power-of-two sample size
    public static Bitmap decodeSampledBitmap(Resources res, int resId,
                                             int desiredWidth, int desiredHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight, so calculateInSampleSize works from the
        // real size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                desiredWidth, desiredHeight);
        // Must be cleared, or the second decode would also return null with no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);

    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int desiredWidth, int desiredHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Doubles the sample size while both halved sides divided by it still exceed the request.
        // For example, a 2000x1000 image with 300x300 wanted gives halves 1000 and 500, which pass
        // at 1, so the size becomes 2. Then 500/2 is 250, not above 300, so 2 is returned and the
        // image decodes at 1000x500. An image that fits gets 1.
        if (height > desiredHeight || width > desiredWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > desiredHeight
                    && (halfWidth / inSampleSize) > desiredWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


}

/*
 * Decodes named drawables into bitmaps. It looks first in the external Resources and package set
 * through the public static fields, then in the calling context's own package. Ids are resolved by
 * name through getIdentifier and cached in a shared Hashtable under a package-plus-name key, so
 * each key is looked up once, including keys that find nothing.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * 先从外部资源中读取图片，失败时从本应用资源中读取
 */
public class DrawableLoader {
    /**
     * Caches 0 for names that are not found, so failed lookups are not retried; Hashtable
     * synchronizes each single get and put.
     */
    private static Hashtable<String, Integer> idCache = new Hashtable<String, Integer>();
    private static final Canvas drawCanvas = new Canvas();
    private static final Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
    private static final Rect tempRect = new Rect();

    /**
     * imageDir serves as the package name for the external resources; both fields must be set
     * before loadDrawable tries the external lookup.
     */
    public static String imageDir = "";
    public static Resources resources = null;

    static {
        // The shared canvas clears dithering and turns on bitmap filtering for whatever it draws.
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(
                Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    public static Bitmap decodeRawBitmap(Resources resources, int id) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps alpha at 4 bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            is = resources.openRawResource(id);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding gives null instead of propagating the error.
            bitmap = null;
        } finally {
            // The stream is closed on every path; errors from close are dropped.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
        return bitmap;
    }

    public static Bitmap loadDrawable(Context ctx, String filename) {
        // The external lookup runs only when resources has been set.
        if (resources != null) {
            int id = -1;
            try {
                id = getResourceId(resources, imageDir, filename);
                // getIdentifier returns 0 when nothing matches, which passes this check.
                // openRawResource(0) then throws Resources.NotFoundException, which is caught
                // below, and the lookup falls through to the app's own resources.
                if (id >= 0)
                    return decodeRawBitmap(resources, id);
            } catch (Exception ignored) {
            }
        }

        Bitmap bitmap = null;
        try {
            // This local shadows the static field, so this pass always uses the context's own
            // package.
            Resources resources = ctx.getResources();
            bitmap = decodeRawBitmap(resources,
                    getResourceId(resources, ctx.getPackageName(), filename));
        } catch (Exception ignored) {
        }
        // Null when the name is found in neither place, or when decoding runs out of memory.
        return bitmap;
    }

    private static int getResourceId(Resources resources, String packageName, String name) {
        // The key joins package and name without a separator; for example, package a.b and name
        // icon give a.bicon.
        final String key = packageName + name;
        int retVal = 0;

        if (idCache.containsKey(key)) {
            retVal = idCache.get(key);
        } else {
            try {
                // The name is fully qualified as package:drawable/name, so the separate type and
                // package arguments are null.
                retVal = resources.getIdentifier(packageName + ":drawable/" + name, null, null);
            } catch (Exception ignored) {
            }

            // Stores the result even when it is 0 or the lookup threw.
            idCache.put(key, retVal);
        }
        return retVal;
    }

}

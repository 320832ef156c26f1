/*
 * Loads, caches, scales and saves bitmaps. getBitmap2 looks in a cache directory for a file named
 * after the last URL segment and otherwise downloads the image with HttpURLConnection and writes
 * it back as PNG, while fetchBitmap downloads without caching. displayImage instead hands loading
 * to Universal Image Loader, initialising it and building one shared set of display options on
 * first use. The remaining methods compute decode sample sizes, save a bitmap into a cache
 * subdirectory and scale a BitmapDrawable to a given size.
 */
package com.oa.eastfirst.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oa.eastfirst.application.BaseApplication;
import com.xc.util.StoragePaths;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtils2 {
	/**
	 * Cache root on external storage, used only when that storage is mounted.
	 */
	private static final String CACHE_DIR = Environment
			.getExternalStorageDirectory() + "/duobao/";
	/**
	 * Built once by displayImage and reused for every later display call.
	 */
	private static DisplayImageOptions displayOptions;

	/**
	 * 根据url,返回bitmap
	 */
	public static Bitmap getBitmap2(String url, Context context) {
		// The text after the last slash becomes the cache file name, e.g. a URL ending in
		// /img/b.png gives b.png, so two URLs with the same last segment share one file.
		String fileName = url.substring(url.lastIndexOf("/")+1, url.length());
		File file = new File(getImageDir(context), fileName);

		Bitmap bitmap = null;
		// A cached file is decoded directly; if that decode returns null, the null is returned
		// without trying the network.
		if (file.exists()) {
			Log.e("BtimapUtil", "getBitmap from Local");
			bitmap = BitmapFactory.decodeFile(file.getPath());

		} else {
			bitmap = downloadBitmap(url, file, context);
		}

		return bitmap;
	}

	/**
	 * 返回保存图片的本地文件目录
	 */
	private static String getImageDir(Context context) {
		boolean isSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String packageName = context.getPackageName();
		// Falls back to the app's private data directory when external storage is not mounted.
		String dir = isSDCard ? CACHE_DIR : "/data/data/" + packageName;
		File file = new File(dir);

		if (!file.exists()) {
			file.mkdirs();
		}

		return file.getPath();
	}

	private static Bitmap downloadBitmap(String url, File file, Context context) {
		Log.e("BtimapUtil", "getBitmap from net");
		boolean netAvailable = NetworkHelper.isNetworkAvailable(context);
		// Without a network connection this returns null before any connection is opened.
		if (!netAvailable) {
			return null;
		}

		Bitmap bitmap = null;
		InputStream input = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setDoInput(true);
			// Five-second connect and read timeouts; a timeout surfaces as an IOException, is
			// printed, and the bitmap decoded so far (usually null) is returned.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();

			input = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(input);

			// 保存到本地文件
			if (bitmap != null) {
				// Only a successfully decoded bitmap is written, re-encoded as PNG at quality 100
				// into the file getBitmap2 checks on the next call.
				fos = new FileOutputStream(file.getPath());
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
			input.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			// The streams are already closed on success; these calls cover the paths where an
			// exception skipped those closes.
			closeQuietly(fos);
			closeQuietly(input);
			if (conn != null) {
				conn.disconnect();
			}
		}

		return bitmap;
	}

	public  static  void displayImage(Context context,String imageUrl,ImageView imageView){
		// Initialises the global ImageLoader with a default configuration only if it has not been
		// initialised yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).build();
			ImageLoader.getInstance().init(config);
		}

		if(displayOptions==null){
			BitmapFactory.Options opts = new BitmapFactory.Options();

			// Nothing has been decoded into opts, so outWidth and outHeight are 0; with both
			// limits -1 the sample size works out to 1.
			opts.inJustDecodeBounds=true;
			opts.inSampleSize=calculateInSampleSize(opts,-1,-1);
			opts.inJustDecodeBounds=false;
			opts.inPurgeable=true;
			opts.inInputShareable=true;
			opts.inDither=false;
			opts.inPurgeable=true;
			// 16 KB scratch buffer for decoding, shared by every display through the cached
			// options.
			opts.inTempStorage=new byte[16*1024];
			// 设置小图片的显示选项
			displayOptions = new DisplayImageOptions.Builder().decodingOptions(opts)
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY)
					.build();
		}
		ImageLoader.getInstance()
				.displayImage(imageUrl, imageView, displayOptions);
	}



	/**
	 * 计算一个合理的压缩比例
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength,	maxNumOfPixels);
		int roundedSize;
		// Sizes up to 8 round up to a power of two, e.g. 3 becomes 4 and 5 becomes 8; larger sizes
		// round up to a multiple of 8, e.g. 9 becomes 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}


	private static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that brings the pixel count down to maxNumOfPixels,
		// e.g. 2000x1500 with a limit of 750000 gives ceil(sqrt(4)) = 2; -1 means no pixel limit
		// and gives 1.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// upperBound is the largest factor that keeps the shorter scaled side at least
		// minSideLength, e.g. 2000x1500 with 300 gives min(6, 5) = 5; -1 means no side limit and
		// gives 128.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the pixel limit needs more reduction than the side limit allows, the pixel limit
		// wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		// With neither limit the factor is 1; otherwise the side bound is used whenever
		// minSideLength is given, else the pixel bound.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Same request as downloadBitmap but nothing is written to disk; returns null when offline, on
	 * an I/O failure or when the stream does not decode.
	 */
	public static Bitmap fetchBitmap(String url, Context context) {
		Bitmap bitmap = null;
		boolean netAvailable = NetworkHelper.isNetworkAvailable(context);
		if (!netAvailable) {
			return null;
		}

		InputStream input = null;
		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();

			input = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(input);

			input.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			closeQuietly(input);
			if (conn != null) {
				conn.disconnect();
			}
		}

		return bitmap;
	}

	/**
	 * Closes the stream if present, printing rather than propagating a close failure.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static File saveBitmap(String titleName, String fileName,
			Bitmap bitmap) {

		// The directory is the subdirectory titleName under the cache location resolved from the
		// application context held by BaseApplication.
		File dir = StoragePaths.getCacheSubDir((Application) BaseApplication
				.getContext(), titleName);
		File head_image = new File(dir, fileName);
		Log.e("BtimapUtil", "保存图片");
		// An existing file with that name is deleted first so the new PNG replaces it.
		if (head_image.exists()) {
			head_image.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(head_image);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			Log.i("BtimapUtil", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The target File is returned whether or not the write succeeded.
		return head_image;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Only BitmapDrawable is handled; any other Drawable makes this cast throw
		// ClassCastException.
		BitmapDrawable drawable2 = (BitmapDrawable) drawable;
		return drawable2.getBitmap();
	}

	/**
	 * 缩放图片
	 */
	public static Bitmap scaleDrawable(Drawable drawable, int w, int h) {

		int sizeX = drawable.getIntrinsicWidth();
		int sizeY = drawable.getIntrinsicHeight();

		Bitmap oldbmp = drawableToBitmap(drawable);

		Matrix matrix = new Matrix();
		// Scale factors map the intrinsic size onto w by h independently, e.g. 200x100 to 100x100
		// gives 0.5 and 1.0, so the aspect ratio is not kept.
		float scaleX = (float) w / (float) sizeX;
		float scaleY = (float) h / (float) sizeY;
		matrix.postScale(scaleX, scaleY);

		// Copies the intrinsic-size region through the matrix with filtering into a new bitmap of
		// about w by h.
		Bitmap myBitmap = Bitmap.createBitmap(oldbmp, 0, 0, sizeX, sizeY,
				matrix, true);

		return myBitmap;
	}
}

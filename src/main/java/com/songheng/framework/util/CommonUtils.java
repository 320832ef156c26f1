/*
 * Static helpers for an install id kept through DefaultPrefs, device and app version facts, a
 * private directory, PNG saving of bitmaps and a system crop request. The two saveBitmap overloads
 * chain: the File-based one builds the path and logs any IOException through Logger, while the
 * path-based one lets the exception propagate.
 */
package com.songheng.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.oa.eastfirst.util.DefaultPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Device facts, app directories, bitmaps and the avatar crop.
 */
public class CommonUtils {

	/** This install's id, made once and kept in the preferences. */
	public static String getUid(Context context) {
		String uid = DefaultPrefs.getString(context, "uid", null);
		if (uid == null) {
			// A random UUID has 36 characters including four hyphens, so the stored id is 32 hex
			// digits. Later calls find the stored id and return the same value.
			uid = UUID.randomUUID().toString().replace("-", "");
			DefaultPrefs.putString(context, "uid", uid);
		}
		return uid;
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The app's own directory of that name, made when missing. */
	public static File getDirectory(Context context, String name) {
		File dir = new File(context.getFilesDir(), name);
		// mkdirs returns false when the directory already exists; that result is ignored, so the
		// same File is returned either way.
		dir.mkdirs();
		return dir;
	}

	public static void saveBitmap(File dir, String name, Bitmap bitmap) {
		try {
			saveBitmap(bitmap, new File(dir, name).getPath());
		} catch (IOException e) {
			Logger.printStackTrace("CommonUtils", e);
		}
	}

	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		// Creates missing parent directories so the FileOutputStream can open the file.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality argument has no effect. The stream is closed in
			// finally even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** Opens the system crop screen for a square avatar; its bitmap returns to request 3. */
	public static void cropImage(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// With return-data true, the cropped 150x150 bitmap comes back inside the result Intent
		// delivered for request code 3.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}
}

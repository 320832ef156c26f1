package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the android-crop library (com.soundcloud.android.crop, not served by any
 * registry). It hands on to the system's own screens: pickImage opens the image picker (result
 * 9162, the picture in the data), start opens the system crop screen for the source with the
 * output Uri (result 6709 unless given), and a(w, h) sets the largest output size. A failed
 * crop comes back with result 404 and its Throwable under "error", read by getError.
 */
public class Crop {
	public static final int REQUEST_PICK = 9162;
	public static final int REQUEST_CROP = 6709;
	public static final int RESULT_ERROR = 404;

	private final Intent cropIntent;

	private Crop(Uri source, Uri destination) {
		cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(source, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
	}

	public static Crop of(Uri source, Uri destination) {
		return new Crop(source, destination);
	}

	/** The largest output size, in pixels. */
	public Crop a(int width, int height) {
		cropIntent.putExtra("outputX", width);
		cropIntent.putExtra("outputY", height);
		return this;
	}

	public void start(Activity activity) {
		start(activity, REQUEST_CROP);
	}

	public void start(Activity activity, int requestCode) {
		activity.startActivityForResult(cropIntent, requestCode);
	}

	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra("error");
	}
}

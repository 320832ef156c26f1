package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the umeng social-share SDK: the image of a share.
 */
public class e {
	public final Context context;
	public final Bitmap bitmap;

	public e(Context context, Bitmap bitmap) {
		this.context = context;
		this.bitmap = bitmap;
	}
}

package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.c.a_2;
import com.umeng.socialize.media.e;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the umeng social-share SDK: one share (platform, callback, text, title, image).
 * d() writes the image to the app's cache, hands image and text to the system share sheet through
 * the manifest's file provider, and reports the hand-over to the callback: onResult once the
 * sheet opened, onError when it could not.
 */
public class c_2 {
	private final Activity activity;
	private a_2 platform;
	private h listener;
	private String text;
	private String title;
	private e image;

	public c_2(Activity activity) {
		this.activity = activity;
	}

	public c_2 a(a_2 platform) {
		this.platform = platform;
		return this;
	}

	public c_2 a(h listener) {
		this.listener = listener;
		return this;
	}

	public c_2 a(String text) {
		this.text = text;
		return this;
	}

	public c_2 b(String title) {
		this.title = title;
		return this;
	}

	public c_2 a(e image) {
		this.image = image;
		return this;
	}

	public void d() {
		SHARE_MEDIA media = SHARE_MEDIA.valueOf(platform.name());
		try {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			if (text != null) {
				send.putExtra(Intent.EXTRA_TEXT, text);
			}
			if (title != null) {
				send.putExtra(Intent.EXTRA_SUBJECT, title);
			}
			if (image != null && image.bitmap != null) {
				File dir = new File(activity.getCacheDir(), "share");
				dir.mkdirs();
				File file = new File(dir, "share.png");
				FileOutputStream out = new FileOutputStream(file);
				try {
					image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
				Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".share", file);
				send.setType("image/png");
				send.putExtra(Intent.EXTRA_STREAM, uri);
				send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			activity.startActivity(Intent.createChooser(send, platform.name()));
			if (listener instanceof UMShareListener) {
				((UMShareListener) listener).onResult(media);
			}
		} catch (Exception ex) {
			if (listener instanceof UMShareListener) {
				((UMShareListener) listener).onError(media, ex);
			}
		}
	}
}

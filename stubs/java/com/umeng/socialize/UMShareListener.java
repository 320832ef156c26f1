package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the umeng social-share SDK: the result of one share, per platform.
 */
public interface UMShareListener extends h {
	void onResult(SHARE_MEDIA platform);

	void onError(SHARE_MEDIA platform, Throwable throwable);

	void onCancel(SHARE_MEDIA platform);
}

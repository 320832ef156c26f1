package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng social-share SDK: the platforms a share result names.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, QQ, QZONE
}

package com.umeng.socialize.c;

/**
 * Stand-in for the umeng social-share SDK: the platforms a share goes to, as the callers name the
 * type; c_2 reports results under the SHARE_MEDIA of the same name.
 */
public enum a_2 {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}

package com.umeng.socialize;

/**
 * Stand-in for the umeng social-share SDK (not served by any registry): the share callback type
 * as the app's callers name it. UMShareListener carries the callbacks.
 */
public interface h {
}

package com.soltetro;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博结果回调
 */

public class WBShareActivity extends WBShareCallBackActivity {
}

/*
 * Reports the outcome of a share through the com.umeng.socialize listener as short toasts, each
 * starting with the platform name. Cancel and error each get their own message. On success,
 * WEIXIN_FAVORITE gets a separate message and every other platform gets a common one.
 */
package com.oa.eastfirst.activity;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class TakePhotoShareListener implements UMShareListener {

   final TakePhotoOrChooseImgToShare owner;

   TakePhotoShareListener(TakePhotoOrChooseImgToShare takephotoorchooseimgtoshare)
   {
      owner = takephotoorchooseimgtoshare;
   }

   public void onCancel(SHARE_MEDIA shareplatform)
   {
      Toast.makeText(owner, (new StringBuilder()).append(shareplatform).append(" 分享取消了").toString(), Toast.LENGTH_SHORT).show();
   }

   public void onError(SHARE_MEDIA shareplatform, Throwable throwable)
   {
      // The Throwable is neither shown nor logged, so only the platform name appears.
      Toast.makeText(owner, (new StringBuilder()).append(shareplatform).append(" 分享失败啦").toString(), Toast.LENGTH_SHORT).show();
   }

   public void onResult(SHARE_MEDIA shareplatform)
   {
	   // Comparing name() to the string WEIXIN_FAVORITE selects the collect message for that one
	   // constant only.
	   if (shareplatform.name().equals("WEIXIN_FAVORITE")){
		   Toast.makeText(owner, (new StringBuilder()).append(shareplatform).append(" 收藏成功啦").toString(), Toast.LENGTH_SHORT).show();
		   }else{
		      Toast.makeText(owner, (new StringBuilder()).append(shareplatform).append(" 分享成功啦").toString(), Toast.LENGTH_SHORT).show();
		   }
   }
}

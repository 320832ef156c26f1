/*
 * Fetches the listener's image URL as a Bitmap off the UI thread and saves it as a PNG under the
 * app's external files directory. A null bitmap ends the thread without saving anything.
 */
package com.oa.eastfirst.view.browser;

import android.graphics.Bitmap;

import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.BitmapUtils2;
import com.songheng.framework.util.CommonUtils;

import java.io.IOException;

/** save image thread **/
class SaveImageThread extends Thread {
    final BrowserContextMenu.SaveImageClickListener owner;

    SaveImageThread(BrowserContextMenu.SaveImageClickListener iListener) {
        owner = iListener;
    }

    @Override
    public void run() {
        super.run();
        Bitmap bitmap = BitmapUtils2.fetchBitmap(owner.imageUrl, owner.activity);
        if (bitmap == null) {
            return;
        }
        try {
            // The file name is the URL's hashCode, which can be negative (for example "-123.png").
            // The same URL always maps to the same name.
            CommonUtils.saveBitmap(bitmap, owner.activity.getExternalFilesDir(null) + AppConstants.appDirPath + "/"
                    + owner.imageUrl.hashCode() + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

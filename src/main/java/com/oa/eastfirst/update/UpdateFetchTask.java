/*
 * Background fetch started by checkUpdate: it downloads the install info and stores all four
 * version fields on the checker. It then either notifies observers with the version name when
 * isSilent is set, or waits out a minimum of 3000 ms and posts ShowDialogTask. Unlike
 * UpdateCheckTask it never compares versions, so a non-silent run shows the new-version dialog
 * whenever parsing succeeds.
 */
package com.oa.eastfirst.update;

import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.UiUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateFetchTask implements Runnable {
    final UpdateChecker owner;

    UpdateFetchTask(UpdateChecker updatechecker) {
        owner = updatechecker;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        // 得到新版本的版本号
        HttpUtil.HttpResult httpResult = HttpUtil.get(UpdateChecker.INSTALLINFO_URI);
        if (httpResult != null && httpResult.getBody() != null) {
            String response = httpResult.getBody();
            boolean parsed = false;
            try {
                JSONObject jsonObject = new JSONObject(response);
                owner.versionName = jsonObject.getString("versionName");
                // Fields are assigned one by one, so a missing later key leaves the earlier ones
                // updated, and the task then does nothing more.
                owner.versionCode = jsonObject.getInt("versionCode");
                owner.description = jsonObject.getString("description");
                owner.downloadUrl = jsonObject.getString("downloadUrl");
                parsed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (parsed && owner.isSilent) {
                    HashMap<Integer, String> map = new HashMap<Integer, String>();
                    map.put(UpdateChecker.KEY_VERSION_NAME, owner.versionName);
                    owner.setChanged();
                    owner.notifyObservers(map);
                } else if (parsed) {
                    long endTime = System.currentTimeMillis();
                    long loadTime = endTime - startTime;
                    // Pads the check to 3000 ms; e.g. a 500 ms request sleeps 2500 ms before the
                    // dialog appears.
                    if (loadTime < 3000) {
                        try {
                            Thread.sleep(3000 - loadTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    UiUtils.runOnUiThread(new ShowDialogTask(this));
                }
            }
        }
    }
}

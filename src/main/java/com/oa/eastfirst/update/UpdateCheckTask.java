/*
 * Background check started by checkUpdateWithMode: it downloads the install info, copies
 * versionName, versionCode, description and downloadUrl onto the checker, then compares the server
 * versionCode with the installed one. A newer version either notifies observers with the version
 * name when the checker is silent, or posts RetryTask to show the forced dialog. With no newer
 * version, a non-silent check clears the success_loaded flag and may post a latest-version task
 * depending on mode and isAutoInstall. A null result, a null body or a failed parse ends the task
 * with nothing changed on the checker.
 */
package com.oa.eastfirst.update;

import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckTask implements Runnable {
    final UpdateChecker owner;
    final int mode;

    UpdateCheckTask(UpdateChecker updatechecker, int i) {
        owner = updatechecker;
        mode = i;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        HttpUtil.HttpResult httpResult = HttpUtil.get(UpdateChecker.INSTALLINFO_URI);
        if (httpResult != null && httpResult.getBody() != null) {
            String response = httpResult.getBody();
            boolean parsed = false;
            try {
                JSONObject jsonObject = new JSONObject(response);
                // All four values are read into locals first, so a missing key leaves the
                // checker's previous values untouched.
                String versionName = jsonObject.getString("versionName");
                int versionCode = jsonObject.getInt("versionCode");
                String description = jsonObject.getString("description");
                String downloadUrl = jsonObject.getString("downloadUrl");
                owner.versionName = versionName;
                owner.versionCode = versionCode;
                owner.description = description;
                owner.downloadUrl = downloadUrl;
                parsed = true;
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (!parsed) {
                    // Without a successful parse the comparison below would run on old or zero
                    // values, so the task stops here.
                    return;
                }
                if (!owner.isSilent) {
                    // Only a visible mode-0 check without auto-install is padded to at least 3000
                    // ms; e.g. a 1200 ms request sleeps 1800 ms more.
                    if (mode == 0 && !owner.isAutoInstall) {
                        long endTime = System.currentTimeMillis();
                        long loadTime = endTime - startTime;
                        if (loadTime < 3000) {
                            try {
                                Thread.sleep(3000 - loadTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Compares against the installed versionCode from the package manager; e.g.
                // installed 41 against server 42 counts as an update.
                if (owner.getVersionCode() < owner.versionCode) {

                    if (owner.isSilent) {
                        HashMap<Integer, String> map = new HashMap<Integer, String>();
                        map.put(UpdateChecker.KEY_VERSION_NAME, owner.versionName);
                        // setChanged must come before notifyObservers or Observable sends nothing;
                        // the map carries the name under KEY_VERSION_NAME.
                        owner.setChanged();
                        owner.notifyObservers(map);
                    } else {
                        UiUtils.runOnUiThread(new RetryTask(this));
                    }
                } else {
                    if (owner.isSilent) {

                    } else {
                        // Clears the success_loaded flag that startDownload reads to decide
                        // whether a stored APK can be installed.
                        DefaultPrefs.putBoolean(UiUtils.getContext(),
                                "success_loaded", false);
                        // Mode 0 reports being up to date only when auto-installing; any other
                        // mode always posts the message task.
                        if (mode == 0) {
                            if (owner.isAutoInstall) {
                                UiUtils.runOnUiThread(new LatestVersionToastTask(this));
                            }
                        } else {
                            UiUtils.runOnUiThread(new LatestVersionMessageTask(this));
                        }
                    }
                }
            }
        }
    }
}

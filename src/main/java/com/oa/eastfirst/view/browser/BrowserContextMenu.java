/*
 * Builds the long-press context menu for a WebView and attaches an image save action to it. A hit
 * on an image gets an inflated menu in which only the image group is visible, the image URL as its
 * header title, and a save listener on the download item. That listener, SaveImageClickListener,
 * handles data: URIs itself: it writes their bytes to a file and registers the file with
 * DownloadManager. It passes any other URL to SaveImageThread.
 */
package com.oa.eastfirst.view.browser;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import com.tencent.smtt.sdk.WebView;

import com.soltetro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** android browser context menu */
public class BrowserContextMenu {
    /**
     * The shared instance always holds the Activity from the latest getInstance call.
     */
    private static BrowserContextMenu instance = null;
    private Activity activity;//上下文

    public static BrowserContextMenu getInstance(Activity act){
        if(instance == null){
            instance = new BrowserContextMenu(act);
        }
        instance.activity = act;
        return instance;
    }

    private BrowserContextMenu(Activity act) {
        activity = act;
    }

    /**
     * Only a WebView with a non-null hit test result gets items. For any other view the menu is
     * left as it was passed in.
     */
    public void populateContextMenu(ContextMenu menu,View view,ContextMenu.ContextMenuInfo info){
        if (view instanceof WebView) {
            WebView.HitTestResult result = ((WebView) view).getHitTestResult();
            if((result != null)){
                final int type = result.getType();
                if(type == WebView.HitTestResult.UNKNOWN_TYPE || type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
                    // Prevent context menu from popping up if hit test result is unknown or on empty edit text.
                } else if((type == WebView.HitTestResult.IMAGE_TYPE) || (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)){
                    activity.getMenuInflater().inflate(R.menu.browsercontext,menu);
                    // For image hits the extra is the image's URL. It serves both as the menu
                    // title and as the target of the save action.
                    final String imageUrl = result.getExtra();
                    menu.setGroupVisible(R.id.PHONE_MENU,false);
                    menu.setGroupVisible(R.id.EMAIL_MENU,false);
                    menu.setGroupVisible(R.id.GEO_MENU,false);
                    menu.setGroupVisible(R.id.ANCHOR_MENU,false);
                    // This branch is entered only for IMAGE_TYPE or SRC_IMAGE_ANCHOR_TYPE, so here
                    // the IMAGE_MENU condition is true and the SELECT_TEXT_MENU condition is
                    // false.
                    menu.setGroupVisible(R.id.IMAGE_MENU,(type == WebView.HitTestResult.IMAGE_TYPE) || (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE));
                    menu.setGroupVisible(R.id.SELECT_TEXT_MENU,(type == WebView.HitTestResult.SRC_ANCHOR_TYPE) || (type == WebView.HitTestResult.PHONE_TYPE) || (type == WebView.HitTestResult.EMAIL_TYPE) || (type == WebView.HitTestResult.GEO_TYPE));
                    switch (type) {
                        case WebView.HitTestResult.SRC_ANCHOR_TYPE :
                        case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE :
                        case WebView.HitTestResult.IMAGE_TYPE :
                            menu.setHeaderTitle(imageUrl);
                            // The browsercontext menu must contain download_context_menu_id,
                            // because findItem returns null otherwise. A new listener is made for
                            // each menu and captures the activity and URL current at that moment.
                            menu.findItem(R.id.download_context_menu_id).setOnMenuItemClickListener(new SaveImageClickListener(activity,imageUrl,((WebView) view).isPrivateBrowsingEnabled()));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns false, so the selection is not consumed here. The download item's own click
     * listener, set in populateContextMenu, handles the save.
     */
    public boolean onContextItemSelected(MenuItem menuItem){
        return false;
    }

    /**
     * 下载策略封装实现类
     *
     * */
    static class SaveImageClickListener implements MenuItem.OnMenuItemClickListener{
        private boolean privateBrowsing;
        String imageUrl;
        Activity activity;

        /**
         * A data: URL is decoded and written right here on the calling thread. Any other URL is
         * fetched on a new SaveImageThread, which reads imageUrl and activity from this listener.
         * Returns true in both cases, marking the click as handled.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if(DataUri.isDataUri(imageUrl)){
                saveDataUri();
            }else{
                SaveImageThread saveImageThread = new SaveImageThread(this);
                saveImageThread.start();
            }
            return true;
        }

        public SaveImageClickListener(Activity act ,String url,boolean incognito){
            activity = act;
            imageUrl = url;
            privateBrowsing = incognito;
        }

        /**
         * Decodes the URI and writes its bytes to a new file from createImageFile. It then
         * registers that file as a completed download named by the file, described by the activity
         * title, with the URI's MIME type and byte length, not media-scannable and without a
         * notification. A MalformedURLException or IOException skips the remaining steps, and the
         * stream is closed in finally either way.
         */
        private void saveDataUri(){
            FileOutputStream fos = null;
            try {
                DataUri uri = new DataUri(imageUrl);
                File imageFile = createImageFile(uri);
                fos = new FileOutputStream(imageFile);
                fos.write(uri.getData());
                DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.addCompletedDownload(imageFile.getName(),activity.getTitle().toString(),false,uri.getMimeType(),imageFile.getAbsolutePath(),uri.getData().length,false);
            } catch (MalformedURLException e) {
            } catch (IOException e) {
            } finally{
                try{
                    if(fos != null){
                        fos.close();
                    }
                }catch (IOException e){
                }
            }
        }

       /**
        * Makes a new empty file in the app's external Downloads directory. The prefix is the
        * current time as year-month-day-hour-minute-second plus a dash, and createTempFile adds
        * unique digits and the suffix. Example: image/png maps through MimeTypeMap to ".png",
        * while a MIME type with no known extension gives ".dat".
        */
       private File createImageFile(DataUri uri) throws IOException {
            File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-").format(new Date());
            String mimeType = uri.getMimeType();
            MimeTypeMap map = MimeTypeMap.getSingleton();
            String imageFileSuffix= map.getExtensionFromMimeType(mimeType);
            if (imageFileSuffix == null) {
                imageFileSuffix = "dat";
            }
            return File.createTempFile(timeStamp, "." + imageFileSuffix, storageDir);
        }
    }
}

/*
 * Static helpers for the single picture file in the app's files directory, plus bitmap rotation
 * and saving. The path is fixed when the class loads, from BaseApplication's context, so that
 * context must exist before any member here is touched. Other classes build file uris from
 * contentUriFile and check hasContentUri.
 */
package com.evtadex.main;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import com.oa.eastfirst.application.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * The content file (the picture the renderers show) lies in this app's own files directory.
     */
    public static final File appDataDir = BaseApplication.getContext().getFilesDir();
    public static final String contentUriPath = appDataDir + File.separator+"contentUri1.temp";
    public static final File contentUriFile = new File(contentUriPath);
    
    public static boolean hasContentUri(){
    	return ImageUtils.contentUriFile.exists()&& ImageUtils.contentUriFile.length() >0;
    }
    
    public static void ensureContentFile(){
    	// The file is created only together with a missing directory; if the directory already
    	// exists, no file is created here.
    	if (!appDataDir.exists()) {
    		appDataDir.mkdirs();
    		try {
				contentUriFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
    		Log.d("","ApkFile.getAbsoluteFile()"+contentUriFile.getAbsoluteFile());
    	}
    	if(contentUriPath!=null){
    		if(contentUriPath.contains("data/data")){
    			
    		}
    	}
    }

    public static Bitmap rotateBitmap(Bitmap bitmap,int rotate) {
        Matrix mtx = new Matrix();
        // rotate around the bitmap center
        mtx.setRotate(rotate, 
        bitmap.getWidth()/2f, bitmap.getHeight()/2f
        		);
        Bitmap rotatedBitmap =null;
        // Returns null when the rotated copy cannot be allocated, so callers must check the
        // result; filtering is on for the rotated pixels.
        try{
	         // Rotating Bitmap
	    	rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
        }catch (OutOfMemoryError e) {
		}

		return rotatedBitmap;
    } 

	public static void saveBitmap(ContentResolver contentProcider, Bitmap croppedPhoto, Uri sourceUri) {
		if(sourceUri == null){
			return;
		}
		OutputStream outStream = null;
		try {
			outStream = contentProcider. openOutputStream(sourceUri);
			if (outStream != null) {
				// PNG is lossless, so the quality value 100 has no effect; a null stream from the
				// resolver leaves the target unwritten.
				croppedPhoto.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

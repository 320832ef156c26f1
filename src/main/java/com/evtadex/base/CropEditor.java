/*
 * Contract for a crop editor: react to crop and source Uri changes, set the source, bind a
 * GLSurfaceView, and handle touches.
 */
package com.evtadex.base;

import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public interface CropEditor {
    public void cropAreaChanged(Uri newCropUri);
    public void sourceUriChanged(Uri newUri);
    public void initSurfaceView(GLSurfaceView sfv);
    public void setSourceUri(Uri source);
    public boolean onTouchEvent(MotionEvent event);
}

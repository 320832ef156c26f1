/*
 * Hands all rendering to the native library "redbook". onSurfaceCreated passes the app's
 * AssetManager to readShaderFile and then calls Initialize. onSurfaceChanged forwards the size to
 * Reshape, and onDrawFrame calls Display. Source changes, sensor readings and touches are ignored,
 * and onTouchEvent returns false so the view does not consume gestures.
 */
package com.evtadex.renderers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import com.evtadex.base.BaseCropRenderer;
import com.evtadex.main.GameSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// A renderer object using JNI interface.

public class RedbookRendererJNI extends BaseCropRenderer {

    // JNI interface
    public native void readShaderFile(AssetManager mgr);
    public native void Reshape(int w, int h);
    public native void Display();
    public native void Initialize();

    static {
        // Loads the library when the class is first initialized; if the library cannot be found,
        // the JVM throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("redbook");
    }

    private AssetManager mAssetMgr = null;
    private final String mLogTag = "ndk-build";

    ContentResolver contentResolver;

    private Context context;
    public Resources mResources;
    public float canvasWidth, canvasHeight;

    public RedbookRendererJNI(GameSurfaceView gameSurfaceView) {
        context = gameSurfaceView.getContext();
        mResources = gameSurfaceView.getResources();

        // The asset manager is fetched once here and reused in onSurfaceCreated; a null result is
        // only logged.
        mAssetMgr = context.getAssets();
        if (mAssetMgr == null) {
            Log.e(mLogTag, "getAssets() return null !");
        }
    }

    private void initAllObject() {
    }


    public void initAllTexture() {
    }

    @Override
    public void setSourceUri(Uri uri) {

    }


    @Override
    public void sourceUriChanged(Uri uri) {
    }


    @Override
    public void cropAreaChanged(Uri uri) {
    }


    @Override
    public void initSurfaceView(GLSurfaceView GLView) {
    }


    @Override
    public void onSensorChanged(float x, float y, float z, long timeStamp_ns) {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }


    @Override
    public void onDrawFrame(GL10 gl) {
        Display();
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Reshape(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The shader files are read before Initialize runs.
        readShaderFile(mAssetMgr);
        Initialize();
    }
}

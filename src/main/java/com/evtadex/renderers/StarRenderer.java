/*
 * Draws a Snow particle field on a translucent surface placed above other content. Surface
 * creation loads the shaders and records the display size. Each surface change sets an
 * orthographic camera, regenerates the particles and loads the star texture. Every frame clears to
 * transparent black and lets the field step itself, while touch, sensor and source-image callbacks
 * do nothing.
 */
package com.evtadex.renderers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.evtadex.base.BaseCropRenderer;
import com.evtadex.main.GameSurfaceView;
import com.evtadex.main.MatrixStack;
import com.evtadex.main.ShaderLoader;
import com.evtadex.motion.Snow;
import com.evtadex.core.TextureLoader;
import com.moban.wallpaper.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class StarRenderer extends BaseCropRenderer {
  // left over android resources
  public Resources resources;
  private Context context;
  // access to source content (image)
  ContentResolver contentResolver;
  
  // viewport size
  public float viewWidth,viewHeight;
  
  // the actual geometry to render
  Snow starField;
  
  /**
   * The particle field is created here, before any GL context exists, with a reference to this
   * renderer; its particles and texture are set up only in onSurfaceChanged.
   */
  public StarRenderer(GameSurfaceView gameSurfaceView) {
    context = gameSurfaceView.getContext();
    resources = gameSurfaceView.getResources();
    starField = new Snow(this);
  }

  @Override
  public void initSurfaceView(GLSurfaceView GLView) {
    // A translucent format and on-top placement, together with the zero-alpha clear colour, leave
    // unpainted pixels transparent.
    GLView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    GLView.setZOrderOnTop(true);

  }

  public void onDrawFrame(GL10 gl) {
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    MatrixStack.pushModel();
    starField.step();
    MatrixStack.popModel();

  }

  /**
   * Every size change regenerates the particles and loads the star texture again.
   */
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    GLES20.glViewport(0, 0, width, height);
    float aspect = (float) width / height;
    viewWidth = width;
    viewHeight = height;

    // projection without perspective
    MatrixStack.setOrtho(-1, 1, -1, 1, 1,100);
    MatrixStack.setLookAt(0, 0, 4.4f, 0, 0, 0, 0, 1, 0);
    updateStars();
    loadStarTexture();

  }
  
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    GLES20.glClearColor(0, 0, 0, 0);
    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    MatrixStack.resetModel();

    ShaderLoader.loadShaderSources(resources);
    ShaderLoader.createPrograms();

    // The display size stands in for the view size until onSurfaceChanged gives the surface size.
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    int mCurrentWidth = wm.getDefaultDisplay().getWidth();
    int mCurrentHeight = wm.getDefaultDisplay().getHeight();
    viewWidth = mCurrentWidth;
    viewHeight = mCurrentHeight;
  }
  
  @Override
  public void sourceUriChanged(Uri uri) {
    
  }

  @Override
  public void cropAreaChanged(Uri uri) {
    
  }
  
  private void updateStars() {
    starField.createParticles();
  }


  /**
   * Uploads the star drawable and hands the resulting texture name to the field through its count
   * field.
   */
  public void loadStarTexture() {
    // load star texture
    starField.count = TextureLoader.loadTextureResource(contentResolver,
        resources, R.drawable.star, true);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }

  @Override
  public void onSensorChanged(float x, float y, float z, long timeStamp_ns) {
    
  }

  @Override
  public void setSourceUri(Uri uri) {
    
  }


}

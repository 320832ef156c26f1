/*
 * Shows the bundled welcome_three picture through a GaussianRenderer under an orthographic camera,
 * with the view set to redraw only on request. onSurfaceCreated builds the shaders and zeroes the
 * texture name. onSurfaceChanged sets the projection and calls reloadScene, which creates the
 * scene and then reloads the texture. Uri changes store the Uri and rebuild the scene, and touch
 * and sensor input are ignored.
 */
package com.evtadex.renderers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.evtadex.base.BaseCropRenderer;
import com.evtadex.geom.ScreenRect;
import com.evtadex.main.GameSurfaceView;
import com.evtadex.main.MatrixStack;
import com.evtadex.main.ShaderLoader;
import com.evtadex.core.RendererFactory;
import com.evtadex.core.TextureLoader;
import com.moban.wallpaper.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WelcomeThreeRenderer extends BaseCropRenderer {
  boolean frameDrawn = false;
  
  // data for source image file
  Uri sourceUri;
  public com.evtadex.effects.GaussianRenderer scene;
  
  // Texture references
  int textureId;

  // android's resource references (such as textures and colors)
  Resources resources;
  public Context context;
  
  // access to source content (image)
  public ContentResolver contentResolver;
  // size of the view
  public float viewWidth, viewHeight;
  GameSurfaceView surfaceView;

  public boolean ready = false;
  
  public WelcomeThreeRenderer(GameSurfaceView gameSurfaceView) {
    this.context = gameSurfaceView.getContext();
    contentResolver = gameSurfaceView.getContext().getContentResolver();
    resources = gameSurfaceView.getResources();
    
    surfaceView = gameSurfaceView;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }

  @Override
  public void onSensorChanged(float x, float y, float z, long timeStamp_ns) {
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    frameDrawn = true;
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

    MatrixStack.pushModel();
    // scene exists only after onSurfaceChanged has run reloadScene, which GLSurfaceView calls
    // before the first draw.
    scene.draw(textureId);
    MatrixStack.popModel();
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    
    GLES20.glViewport(0, 0, width, height);

    float aspect = (float) width / height;
    viewWidth = width;
    viewHeight = height;
    // projection without perspective
    MatrixStack.setOrtho(-1, 1, -1, 1, 1,100);
    MatrixStack.setLookAt(0, 0, 4.4f, 0, 0, 0, 0, 1, 0);

    // Each size change replaces both the scene object and the texture.
    reloadScene();
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // Name 0 makes the first delete in loadTexture harmless, since GL ignores it.
    textureId = 0;
    GLES20.glClearColor(0, 0, 0, 1);
    GLES20.glEnable(GLES20.GL_DEPTH_TEST);

    MatrixStack.resetModel();

    ShaderLoader.loadShaderSources(resources);
    ShaderLoader.createPrograms();

    WindowManager wm = null;
    // The display size acts as a provisional view size, looked up through the view's context when
    // a view exists.
    if (surfaceView != null) {
      wm = (WindowManager) surfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
    } else {
      wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
    int mCurrentWidth = wm.getDefaultDisplay().getWidth();
    int mCurrentHeight = wm.getDefaultDisplay().getHeight();
    viewWidth = mCurrentWidth;
    viewHeight = mCurrentHeight;
  }
  
  public void reloadScene() {
    createScene();
    loadTexture();
  }

  public void createScene() {
    ScreenRect project = RendererFactory.getProject();
    // The scene gets the resources and the projection rectangle exactly as RendererFactory returns
    // it, without adjusting it.
    scene = new com.evtadex.effects.GaussianRenderer(resources, project);
  }

  public void loadTexture() {
    // Frees the previous texture before uploading again, so each reload keeps a single texture.
    GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
    textureId = TextureLoader.loadTextureResource(contentResolver, resources, R.drawable.welcome_three,
        false);
  }

  @Override
  public void sourceUriChanged(Uri uri) {
    // Stores the Uri and rebuilds at once, which needs the GL context current on the calling
    // thread.
    this.sourceUri = uri;
    reloadScene();
  }

  @Override
  public void cropAreaChanged(Uri uri) {
    this.sourceUri = uri;
    reloadScene();
  }

  @Override
  public void setSourceUri(Uri uri) {
    // Only stores the Uri; nothing is rebuilt.
    this.sourceUri = uri;
  }

  @Override
  public void initSurfaceView(GLSurfaceView GLView) {
    // With RENDERMODE_WHEN_DIRTY, onDrawFrame runs only when requestRender is called or the
    // surface is created or resized, so the still picture is not redrawn continuously.
    GLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
  }

}

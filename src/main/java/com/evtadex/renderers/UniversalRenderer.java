/*
 * onSurfaceCreated compiles the shared programs, and onSurfaceChanged sets the viewport, the view
 * size and the camera before reloadScene builds the grid and texture that onDrawFrame draws. A
 * source change stores sourceUri; every callback but setSourceUri also rebuilds at once.
 */
package com.evtadex.renderers;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.evtadex.core.RendererFactory;
import com.evtadex.core.TextureLoader;
import com.evtadex.effects.GridRenderer;
import com.evtadex.main.GameSurfaceView;
import com.evtadex.main.ImageUtils;
import com.evtadex.main.MatrixStack;
import com.evtadex.main.ShaderLoader;
import com.moban.wallpaper.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the source picture through a GridRenderer with the cloud program (ShaderLoader's third),
 * which moves it with the time and view size. The picture is the source uri, else the content
 * file, else the bundled welcome picture.
 */
public class UniversalRenderer extends SceneRenderer {

	Resources resources;
	ContentResolver contentResolver;
	Uri sourceUri;
	GridRenderer scene;
	int textureId;

	public UniversalRenderer(GameSurfaceView gameSurfaceView) {
		resources = gameSurfaceView.getResources();
		contentResolver = gameSurfaceView.getContext().getContentResolver();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Zeroed so the first reloadScene deletes name 0, which glDeleteTextures ignores.
		textureId = 0;
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		MatrixStack.resetModel();
		ShaderLoader.loadShaderSources(resources);
		ShaderLoader.createPrograms();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// GridRenderer sizes its grid from viewWidth and viewHeight, so these must be set before
		// reloadScene.
		viewWidth = width;
		viewHeight = height;
		// The view spans -1 to 1 on both axes whatever the aspect ratio, and the camera at z 4.4
		// lies inside the near 1 to far 100 range.
		MatrixStack.setOrtho(-1, 1, -1, 1, 1, 100);
		MatrixStack.setLookAt(0, 0, 4.4f, 0, 0, 0, 0, 1, 0);
		reloadScene();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		MatrixStack.pushModel();
		// GLSurfaceView calls onSurfaceChanged before the first frame, and that call sets scene.
		scene.draw(textureId);
		MatrixStack.popModel();
	}

	public void reloadScene() {
		scene = new GridRenderer(ShaderLoader.getCloudProgram(), RendererFactory.getProject(), this);
		// Frees the previous texture before the new one is loaded.
		GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
		if (sourceUri == null && !ImageUtils.hasContentUri()) {
			textureId = TextureLoader.loadTextureResource(contentResolver, resources, R.drawable.welcome_two, false);
		} else {
			Uri uri = sourceUri != null ? sourceUri : Uri.fromFile(ImageUtils.contentUriFile);
			textureId = TextureLoader.loadTextureFromUri(contentResolver, RendererFactory.getProject(), uri, null);
		}
	}

	@Override
	public void setSourceUri(Uri uri) {
		// Only stores the uri, which takes effect at the next reloadScene.
		sourceUri = uri;
	}

	@Override
	public void sourceUriChanged(Uri uri) {
		sourceUri = uri;
		// reloadScene issues GL calls, so it needs this renderer's GL context to be current.
		reloadScene();
	}

	@Override
	public void cropAreaChanged(Uri uri) {
		sourceUri = uri;
		reloadScene();
	}

	@Override
	public void initSurfaceView(GLSurfaceView glView) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onSensorChanged(float x, float y, float z, long timestamp) {
	}
}

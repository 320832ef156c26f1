package com.oa.eastfirst.gldraw;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.evtadex.main.GameSurfaceView;
import com.evtadex.main.MatrixStack;
import com.evtadex.main.ShaderLoader;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the pages of a MultiPicManager (picManager.picManager) in surfaceView: each frame the
 * manager draws the current page and its neighbour with their weather effects.
 */
public class MultiPicRenderer implements GLSurfaceView.Renderer {

	Context context;
	GameSurfaceView surfaceView;
	TextureCache picManager;

	/** A new GL context holds no textures or drawers: the pages load and build them again. */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0, 0, 0, 1);
		MatrixStack.resetModel();
		ShaderLoader.loadShaderSources(context.getResources());
		ShaderLoader.createPrograms();
		picManager.picManager.reload();
		picManager.picManager.restart();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		MatrixStack.setOrtho(-1, 1, -1, 1, 1, 100);
		MatrixStack.setLookAt(0, 0, 4.4f, 0, 0, 0, 0, 1, 0);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		picManager.picManager.tick();
	}
}

package com.oa.eastfirst.gldraw;

import android.content.res.Resources;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.evtadex.base.BaseCropRenderer;
import com.evtadex.geom.Point3;
import com.evtadex.main.GameSurfaceView;
import com.evtadex.main.MatrixStack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The observation screen's GL renderer: a WaveRenderer chart (a grid and a smoothed curve) under
 * an ortho camera whose view is 10 units high and 10 times the width-to-height ratio wide, the
 * units WaveRenderer.scaleX/scaleY work in. The chart is rebuilt whenever the surface size
 * changes; screenWidth and screenHeight hold that size.
 */
public class SourceRenderer extends BaseCropRenderer {

	public static float screenWidth, screenHeight;

	public Resources resources;
	WaveRenderer waves;
	final Point3 drawOffset = new Point3();

	public SourceRenderer(GameSurfaceView surfaceView) {
		resources = surfaceView.getResources();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0, 0, 0, 0);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		MatrixStack.resetModel();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		screenWidth = width;
		screenHeight = height;
		float halfWidth = WaveRenderer.scaleX(1);
		MatrixStack.setOrtho(-halfWidth, halfWidth, -5, 5, 1, 100);
		MatrixStack.setLookAt(0, 0, 60, 0, 0, 0, 0, 1, 0);
		waves = new WaveRenderer(this);
		waves.update();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		if (waves != null) {
			waves.draw(drawOffset);
		}
	}

	@Override
	public void setSourceUri(Uri source) {
	}

	@Override
	public void sourceUriChanged(Uri newUri) {
	}

	@Override
	public void cropAreaChanged(Uri newCropUri) {
	}

	@Override
	public void initSurfaceView(GLSurfaceView sfv) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onSensorChanged(float x, float y, float z, long timestamp) {
	}
}

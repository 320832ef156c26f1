/*
 * OpenGL surface view that hosts one crop renderer and passes input to it. The renderer is either
 * built by RendererFactory from a source uri (loadSourceUri) or handed in ready-made
 * (useRenderer). Until one of them runs, touch falls back to default view handling and sensor,
 * source and crop-area changes are dropped. Render requests go through requestThrottledRender,
 * which renders at most once per interval and otherwise posts a retry to GameSurfaceHandler.
 */
package com.evtadex.main;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evtadex.base.BaseCropRenderer;
import com.evtadex.base.SensorListener;
import com.evtadex.core.RendererFactory;

public class GameSurfaceView extends GLSurfaceView implements SensorListener{
	public BaseCropRenderer getRenderer() {
		return renderer;
	}
	public GameSurfaceView(Context context) {
		super(context);
		frameHandler = new GameSurfaceHandler(this);
	}
	public GameSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		frameHandler = new GameSurfaceHandler(this);
	}

	/**
	 * Runs at most once per view, and useRenderer likewise excludes it: GLSurfaceView accepts
	 * setRenderer only once, and the EGL client version must be set before that call.
	 */
	public void loadSourceUri(Uri uri){
		renderer = RendererFactory.createRenderer(this);
		renderer.setSourceUri(uri);

		// 设置OpenGL ES context版本
		setEGLContextClientVersion(RendererFactory.glVersion);

		// 设置Renderer到GLSurfaceView
		this.setRenderer(renderer);

		// 持续绘制view
		this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		
		renderer.initSurfaceView(this);
	}
	
	public void useRenderer(BaseCropRenderer renderer2){
		renderer = renderer2;

		// 设置OpenGL ES context版本
		setEGLContextClientVersion(RendererFactory.glVersion);

		// 设置Renderer到GLSurfaceView
		this.setRenderer(renderer);

		// 持续绘制view
		this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		
		renderer.initSurfaceView(this);
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	private BaseCropRenderer renderer;
	
	public boolean onTouchEvent(MotionEvent e) {	
		if (renderer != null){
			return renderer.onTouchEvent(e);
		}
		return super.onTouchEvent(e);
	}
	@Override
	public void onSensorChanged(float mRollingAngleX, float mRollingAngleY,
			float mAccZ, long timestamp) {
		if (renderer != null){
			renderer.onSensorChanged(mRollingAngleX, mRollingAngleY, mAccZ,
					timestamp);
		}
	}
	
	public void onSourceUriChanged(Uri sourceUri) {
		if (renderer != null){
			renderer.sourceUriChanged(sourceUri);
		}
	}
	public void onCropAreaChanged(Uri sourceUri) {
		if (renderer != null){
			renderer.cropAreaChanged(sourceUri);
		}
	}
	
	private final Handler frameHandler;
	int pendingRequests =0;
	/**
	 * Static, so the last render time is shared by every instance of this view.
	 */
	private static long lastRenderMillis;
	private long lastEventMillis;

	// Renders at most once per frameIntervalMs; otherwise schedules a delayed retry.
	public synchronized void requestThrottledRender() {
		// Example with frameIntervalMs 10: at now 1000 with lastRenderMillis 995 only 5 ms have
		// passed, so no render; the delay is max(10-(1000-lastEventMillis), 10-5), which is 5 ms
		// when lastEventMillis lies far back, and removing queued message 0 first keeps at most
		// one retry pending.
		final long currentTimeMillis = System.currentTimeMillis();
		if(	 currentTimeMillis - lastRenderMillis
			 >= frameIntervalMs  
			 && currentTimeMillis - lastEventMillis >= frameIntervalMs
			 ){
			requestRender();
			lastRenderMillis = System.currentTimeMillis();
		}else{
			frameHandler.removeMessages(0);
			long delay = Math.max(frameIntervalMs - (currentTimeMillis - lastEventMillis) , frameIntervalMs - (currentTimeMillis - lastRenderMillis));
			frameHandler.sendEmptyMessageDelayed(0, delay );
		}
	}
	public final int frameIntervalMs=10;

}

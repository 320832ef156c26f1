package com.evtadex.wallpaper;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.evtadex.main.GameSurfaceView;

/**
 * The live wallpaper: each engine draws with the renderer RendererFactory picks, as the settings
 * screen's preview does, on a GameSurfaceView that renders into the engine's surface. The picture
 * is the settings screen's last cropped one (the content file), else the bundled one. Touches go
 * to the renderer; drawing pauses while the wallpaper is hidden.
 */
public class Wallpaper extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new GLEngine();
	}

	public class GLEngine extends Engine {

		EngineSurfaceView surfaceView;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			surfaceView = new EngineSurfaceView(Wallpaper.this);
			surfaceView.loadSourceUri(null);
			setTouchEventsEnabled(true);
		}

		public GameSurfaceView getSurfaceView() {
			return surfaceView;
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				surfaceView.onResume();
			} else {
				surfaceView.onPause();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			surfaceView.onTouchEvent(event);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			surfaceView.detach();
		}

		/** A GL view without a window: it draws into the engine's surface. */
		class EngineSurfaceView extends GameSurfaceView {

			EngineSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			/** Ends the GL thread, as leaving a window does. */
			void detach() {
				onDetachedFromWindow();
			}
		}
	}
}

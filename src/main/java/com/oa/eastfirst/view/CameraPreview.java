/*
 * Shows a live hardware camera preview on this SurfaceView and takes photos from it. The surface
 * callbacks drive the camera's life: surfaceCreated opens the back or front camera chosen by
 * backCamera, and surfaceChanged sizes the view, preview and picture to the current preview aspect
 * ratio and starts the preview. surfaceDestroyed releases the camera. The camera field is shared
 * by every method and is null while no camera is held, so most public entry points check it first.
 * Touch handling converts screen coordinates into the camera's -1000..1000 area space for focus
 * and metering.
 */
package com.oa.eastfirst.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oa.eastfirst.application.BaseApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraPreview extends SurfaceView implements Camera.AutoFocusCallback, SurfaceHolder.Callback,
		View.OnTouchListener {

	private SurfaceHolder surfaceHolder;
	/**
	 * Open camera, or null before surfaceCreated, after surfaceDestroyed or when Camera.open
	 * failed; openCamera releases any previous one first, so at most one camera is held.
	 */
	Camera camera;
	/**
	 * Set from the picture size chosen by the last configureAndStartPreview, and left unchanged
	 * when no supported picture size matched the aspect ratio.
	 */
	int pictureWidth;
	int pictureHeight;

	/**
	 * Static, so it keeps the last front-camera angle from computeDisplayOrientation across
	 * instances; it holds the un-mirrored sum of sensor orientation and display rotation.
	 */
	static int frontCameraOrientation;
	private Camera.Size pictureSize;
	private Camera.CameraInfo cameraInfo;

	boolean busy = false;
	/**
	 * Chooses which facing openCamera looks for; changed through setCameraPosition.
	 */
	boolean backCamera = true;

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	ImageView imageView;

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	TakePhotoListener takePhotoListener;

	public void setTakePhotoComplteteListener(TakePhotoListener takePhotoListener) {
		this.takePhotoListener = takePhotoListener;
	}

	public interface TakePhotoListener {
		public void onPictureTaken(Bitmap bitmap);
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setARGB(255, 255, 255, 255);
		paint.setTextAlign(Paint.Align.CENTER);

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		setKeepScreenOn(true);

		// Only an Activity context gives access to the display rotation; with any other context
		// the preview display orientation is never set.
		if (context instanceof Activity)
			activity = (Activity) context;
	}

	/**
	 * Does nothing without an open camera: camera is null before surfaceCreated, after
	 * surfaceDestroyed and after a failed switch.
	 */
	public void takePhoto() {
		if (camera == null)
			return;
		camera.takePicture(null, null, new CapturePictureCallback(this));
	}

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		this.openCamera();
	}

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
		if (this.surfaceHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}
		// Runs on every size or format change, so the view height and the preview and picture
		// sizes are re-derived each time.
		this.configureAndStartPreview();
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		this.releaseCamera();

	}

	int displayOrientation;

	/**
	 * Switching reopens the camera at once and releases the current one; if no camera has the
	 * requested facing, camera stays null and later calls do nothing.
	 */
	public void setCameraPosition(boolean backCamera) {

		this.backCamera = backCamera;

		this.openCamera();
		this.configureAndStartPreview();
		if (camera != null)
			camera.startPreview();

	}

	public void resumePreview() {
		if (camera != null)
			camera.startPreview();
	}

	@SuppressLint("NewApi")
	private void openCamera() {
		this.releaseCamera();

		int cameraCount = Camera.getNumberOfCameras();
		// Takes the first camera whose facing matches backCamera and stops there, whether or not
		// opening succeeded. A RuntimeException is only logged, while an IOException from
		// setPreviewDisplay releases the camera just opened.
		for (int i = 0; i < cameraCount; i++) {
			Camera.CameraInfo tmpCameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(i, tmpCameraInfo);
			if (tmpCameraInfo != null && backCamera && tmpCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				try {
					camera = Camera.open(i);
					cameraInfo = tmpCameraInfo;
					camera.setPreviewDisplay(this.surfaceHolder);
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					this.releaseCamera();
				}
				break;
			} else if (tmpCameraInfo != null && !backCamera
                    && tmpCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				try {
					camera = Camera.open(i);
					cameraInfo = tmpCameraInfo;
					camera.setPreviewDisplay(this.surfaceHolder);
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					this.releaseCamera();
				}
				break;

			}
		}

	}

	Activity activity;

	@SuppressLint("NewApi")
	private void configureAndStartPreview() {

		if (camera != null) {
			// The preview is stopped first since the camera API does not allow a new preview size
			// while the preview runs.
			camera.stopPreview();

			if (activity != null) {
				displayOrientation = computeDisplayOrientation(activity, cameraInfo);
				camera.setDisplayOrientation(displayOrientation);
			}

			Camera.Parameters parameters = camera.getParameters();
			Camera.Size previewSize = parameters.getPreviewSize();
			// Short side over long side, so the ratio is the same in either orientation: a
			// 1280x720 preview gives 720 / 1280 = 0.5625.
			double aspectRatio = (double) (Math.min(previewSize.width, previewSize.height))
					/ (Math.max(previewSize.width, previewSize.height));

			Log.e("zb","previewSize.width"+previewSize.width+"previewSize.height"+previewSize.height);

			// The cast needs this view to sit in a RelativeLayout. Height is screen width divided
			// by the ratio, e.g. 1080 / 0.5625 = 1920, so the view keeps the preview's proportions
			// in portrait.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			int surfaceWidth = BaseApplication.screenWidth;
			int surfaceHeight = (int) (surfaceWidth / aspectRatio);
			layoutParams.height = surfaceHeight;

			Log.e("zb","surfaceWidth:"+surfaceWidth+"surfaceHeight"+surfaceHeight);

			this.setLayoutParams(layoutParams);

			// Both lookups reuse the ratio of the current preview size, so the new preview and
			// picture sizes keep its shape; when no size lies within 0.1, the existing size stays.
			Camera.Size size = CameraPreview.findBestSize(camera.getParameters().getSupportedPreviewSizes(), aspectRatio);
			if (size != null) {
				parameters.setPreviewSize(size.width, size.height);
				Log.e("zb","previewSize"+size.width+"*"+size.height);

			}

			pictureSize = CameraPreview
                    .findBestSize(camera.getParameters().getSupportedPictureSizes(), aspectRatio);
			if (pictureSize != null) {
				parameters.setPictureSize(pictureSize.width, pictureSize.height);
				pictureHeight = pictureSize.height;
				pictureWidth = pictureSize.width;
			}

            if (parameters.getSupportedFocusModes().contains("auto")) {
                parameters.setFocusMode("auto");
            }

            try {
                // A rejected parameter set is only logged, so the camera keeps its previous
                // parameters and the preview still starts.
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.startPreview();

		}

	}

	private void releaseCamera() {
		if (camera != null) {
			// Nulling after release lets every other method use camera == null as the test for no
			// camera.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * @param activity
	 *            The activity whose display rotation is taken into account.
	 * @param cameraInfo
	 *            Information about the camera
	 * @return The angle to use in setDisplayOrientation.
	 */
	@SuppressLint("NewApi")
	private static int computeDisplayOrientation(Activity activity, Camera.CameraInfo cameraInfo) {
		// Compute the rotation angle
		int rotation;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			rotation = 0;
			break;
		case Surface.ROTATION_90:
			rotation = 90;
			break;
		case Surface.ROTATION_180:
			rotation = 180;
			break;
		case Surface.ROTATION_270:
			rotation = 270;
			break;
		default:
			rotation = 0;
		}
		// Example: a front sensor at 270 with the display at 0 gives 270, returned as (360 - 270)
		// % 360 = 90; a back sensor at 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0.
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			frontCameraOrientation = (cameraInfo.orientation + rotation) % 360;
			// compensate the mirror of the front camera
			return (360 - frontCameraOrientation) % 360;
		} else {
			return (cameraInfo.orientation - rotation + 360) % 360;
		}
	}

	/**
	 * @param availableSizes
	 *            The list of available sizes.
	 * @param aspectRatio
	 *            The requested aspect ratio
	 * @return An available size whose ratio lies within 0.1 of the requested one, or null if there is none.
	 */

	private static Camera.Size findBestSize(List<Camera.Size> availableSizes, double aspectRatio) {
		Camera.Size best = null;

		if (availableSizes != null) {
			for (Camera.Size available : availableSizes) {
				// A 1920x1080 size gives 0.5625 and matches a 0.5625 request, while 640x480 gives
				// 0.75, more than 0.1 away, and is skipped.
				double newAspectRatio = (double) Math.min(available.width, available.height) / Math.max(available.width, available.height);
				if (Math.abs(newAspectRatio - aspectRatio) <= 0.1) {

					// A best below 640 high is replaced by any taller match, and a match above 640
					// high replaces any taller best. For heights 480, 720 and 1080 in list order,
					// 720 replaces 480 and 1080 is kept out, so the result is 720.
					if(best == null || ((best.height < 640 && best.height < available.height) || (available.height > 640 && available.height < best.height ))){

						best = available;
					}
				}
			}
		}

		return best;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every event, so the touch is consumed and a focus request runs on
		// downs, moves and ups alike.
		focusOnTouch(event);
		return true;
	}

	@SuppressLint("NewApi")
	private void focusOnTouch(MotionEvent event) {
		// Must only run while a camera is open, since parameters are read from camera directly.
		Camera.Parameters parameters = camera.getParameters();

		// The focus square is 300 units wide and the metering square 450, both centered on the
		// touch.
		Rect focusRect = calculateFocusRect(parameters.getPreviewSize(), event.getRawX(), event.getRawY(), 1f);
		Rect meteringRect = calculateFocusRect(parameters.getPreviewSize(), event.getRawX(), event.getRawY(), 1.5f);

		boolean autoFocusSupported = parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
		if (autoFocusSupported)
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		if (parameters.getMaxNumFocusAreas() > 0) {
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			focusAreas.add(new Camera.Area(focusRect, 1000));

			parameters.setFocusAreas(focusAreas);
		}

		if (parameters.getMaxNumMeteringAreas() > 0) {
			List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
			meteringAreas.add(new Camera.Area(meteringRect, 1000));

			parameters.setMeteringAreas(meteringAreas);
		}

		// autoFocus(this) reports to onAutoFocus, which ignores the result.
		camera.setParameters(parameters);
		if (autoFocusSupported)
			camera.autoFocus(this);

	}

	private static Rect calculateFocusRect(Camera.Size cameraSize, float x, float y, float coefficient) {
		// The raw screen point is scaled by the preview size into -1000..1000. Example: preview
		// width 1280 and x = 640 give centerX 0; with side 300, left = clamp(-150, -1000, 700) =
		// -150. The upper bound 1000 - side keeps the right and bottom edges within 1000.
		int touchFocusSize = Float.valueOf(300f * coefficient).intValue();
		int centerX = (int) (x / cameraSize.width * 2000 - 1000);
		int centerY = (int) (y / cameraSize.height * 2000 - 1000);

		int left = clamp(centerX - touchFocusSize / 2, -1000, 1000 - touchFocusSize);
		int top = clamp(centerY - touchFocusSize / 2, -1000, 1000 - touchFocusSize);

		RectF rect = new RectF(left, top, left + touchFocusSize, top + touchFocusSize);

		return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
	}

	private static int clamp(int x, int min, int max) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}

	public void onAutoFocus(boolean success, Camera camera) {

	}

	/**
	 * Returns true whenever the camera supports auto focus, even with a null callback when no
	 * focus run starts; the mode is written only when it differs, which saves a setParameters
	 * call.
	 */
	public boolean autoFocus(Camera.AutoFocusCallback autoFocusCallback) {
		if (camera == null)
			return false;
		Camera.Parameters parameters = camera.getParameters();

		List<String> supportedFocusModes = parameters.getSupportedFocusModes();

		if (supportedFocusModes.contains("auto")) {

			if (!"auto".equals(parameters.getFocusMode())) {
				parameters.setFocusMode("auto");
				camera.setParameters(parameters);
			}

			if (autoFocusCallback != null)
				camera.autoFocus(autoFocusCallback);

			return true;
		} else
			return false;

	}

	@SuppressLint("NewApi")
	public void focusAt(Context ctxt, MotionEvent event) {
		// supportsFocusAreas only checks the platform version, not the camera's maximum number of
		// focus areas.
		if (!supportsFocusAreas() || camera == null) {
			return;
		}

		Camera.Parameters params = camera.getParameters();
		// Unlike focusOnTouch, coordinates are scaled by the display size, so a touch at the
		// screen center maps to 0. Centers are clamped to ±900 so the 200-unit square spans at
		// most -1000..1000.
		int x = (int) ((2000 * event.getRawX()) / ctxt.getResources().getDisplayMetrics().widthPixels - 1000);
		int y = (int) ((2000 * event.getRawY()) / ctxt.getResources().getDisplayMetrics().heightPixels - 1000);
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		if (y > 900) {
			y = 900;
		} else if (y < -900) {
			y = -900;
		}
		if (x < -900) {
			x = -900;
		} else if (x > 900) {
			x = 900;
		}
		Camera.Area area = new Camera.Area(new Rect(x - 100, y - 100, x + 100, y + 100), 1000);
		List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
		meteringAreas.add(area);
		params.setFocusAreas(meteringAreas);
		params.setMeteringAreas(meteringAreas);
		// Only sets the focus and metering areas; no focus run is started here.
		camera.setParameters(params);

	}

	public static boolean supportsFocusAreas() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

}

/*
 * Exercises TakePhotoOrChooseImgToShare through three helpers. open() starts it with the weather
 * extras. openWithBackCameraOnly() registers a single back-facing camera with ShadowCamera and
 * fires surfaceCreated on the preview's callbacks. pick() answers the gallery request with a
 * 400x600 PNG served through the shadow content resolver. The tests then check the stamped share
 * screen and its send intent, back navigation from it, tap-to-focus, and switching to a front
 * camera that is absent. cameraPreview, photoImage and shareBitmap are read as fields, and the
 * preview's private camera field through ReflectionHelpers.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetro.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoOrChooseImgToShareTest {

	static TakePhotoOrChooseImgToShare open() {
		// These extras feed the share card and share text; for example, "25" is shown as "25°".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoOrChooseImgToShare.class)
				.putExtra("share_temperature", "25").putExtra("share_weather", "晴").putExtra("share_city", "上海")
				.putExtra("share_aqi", "良").putExtra("share_wind", "东风3级");
		return Robolectric.buildActivity(TakePhotoOrChooseImgToShare.class, intent).setup().get();
	}

	/** A phone with only a back camera, its preview surface ready. */
	static TakePhotoOrChooseImgToShare openWithBackCameraOnly() {
		// Only camera id 0, facing back, is registered; the camera-switch test depends on there
		// being no front camera.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		TakePhotoOrChooseImgToShare a = open();
		// Calls surfaceCreated on every callback registered with the preview's fake holder, in
		// place of the system reporting a ready surface.
		for (SurfaceHolder.Callback callback : shadowOf(a.cameraPreview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(a.cameraPreview.getHolder());
		}
		return a;
	}

	/** Picks a picture through the system picker, as the gallery hands it back. */
	static void pick(TakePhotoOrChooseImgToShare a) {
		a.findViewById(R.id.btn_choose_photo).performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("image/*", picker.getType());
		// Encodes a 400x600 bitmap as PNG and registers its bytes under a content URI, so the
		// activity can open the returned URI through its content resolver.
		Bitmap picture = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		// Delivers the picker's answer as RESULT_OK with the URI as data.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void stampsAPickedPictureWithTheWeatherAndSharesIt() {
		TakePhotoOrChooseImgToShare a = open();
		assertEquals("25°", ((TextView) a.findViewById(R.id.tv_share_temperature)).getText().toString());
		assertEquals("上海", ((TextView) a.findViewById(R.id.tv_share_city)).getText().toString());

		pick(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.share_layout).getVisibility());
		assertEquals(View.VISIBLE, a.photoImage.getVisibility());
		// The stamped bitmap must take the preview's width, not the 400 pixels of the source.
		assertEquals(a.cameraPreview.getWidth(), a.shareBitmap.getWidth());
		// At least one .png file must have been written to external storage.
		assertTrue(Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith(".png")).length > 0);

		// The weibo button opens a chooser. The ACTION_SEND it wraps must carry the PNG through a
		// com.soltetro.share content URI and text built from the five extras.
		a.findViewById(R.id.tv_share_weibo).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("#晴川预报#上海,今天:晴,25°,空气良,东风3级"));
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.soltetro.share/"));
		assertEquals("SINA 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backFromAPickedPictureReturnsToTheCamera() {
		TakePhotoOrChooseImgToShare a = open();
		pick(a);
		// Back from the share screen must show take_layout again and hide share_layout.
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.findViewById(R.id.take_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.share_layout).getVisibility());
	}

	@Test
	public void tapFocusesTheCameraAndCentresTheFocusFrameOnTheTap() {
		TakePhotoOrChooseImgToShare a = openWithBackCameraOnly();
		// A down and then an up 50 ms later at (200, 300) make a tap; idling runs any focus work
		// posted from it.
		long now = SystemClock.uptimeMillis();
		a.cameraPreview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
		a.cameraPreview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();

		// camera is private to the preview, so it is read reflectively.
		Camera camera = ReflectionHelpers.getField(a.cameraPreview, "camera");
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		View frame = a.findViewById(R.id.camera_focus_layout);
		assertEquals(View.VISIBLE, frame.getVisibility());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
		// The frame's left margin plus half its width must land within 1 pixel of the tap's x of
		// 200, which centres the frame horizontally on the tap.
		assertEquals(200, params.leftMargin + frame.getWidth() / 2, 1);
		// A successful autofocus callback must hide the frame again.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		assertEquals(View.GONE, frame.getVisibility());
	}

	@Test
	public void withoutAFrontCameraTheSwitchAndTheShutterKeepTheScreen() {
		TakePhotoOrChooseImgToShare a = openWithBackCameraOnly();
		// With no front camera, the switch must leave the camera field null, and the shutter must
		// then not finish the activity.
		a.findViewById(R.id.btn_front_camera_toogle).performClick();
		assertNull(ReflectionHelpers.getField(a.cameraPreview, "camera"));
		a.findViewById(R.id.btn_take_photo).performClick();
		assertFalse(a.isFinishing());
	}
}

/*
 * Exercises MainSettingActivity under Robolectric: every renderer type it can preview, falling
 * stars, touch ripples and accelerometer tilt, handing the preview to the live wallpaper service,
 * and the gallery pick and crop flows. No GL thread runs here, so drawFrames plays the renderer
 * callbacks by hand, and private renderer state is read by reflection through field. Each activity
 * result is fed back with receiveResult after the test checks the request the screen started.
 * RendererFactory's settings are static and shared by every test, which is why @Before and @After
 * set them.
 */
package com.evtadex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.MotionEvent;

import com.evtadex.base.BaseCropRenderer;
import com.evtadex.core.RendererFactory;
import com.evtadex.effects.Particle;
import com.evtadex.geom.RippleDrop;
import com.evtadex.motion.Shooter;
import com.evtadex.renderers.MaskRenderer;
import com.evtadex.renderers.RedbookRendererJNI;
import com.evtadex.renderers.StarRenderer;
import com.evtadex.renderers.UniversalRenderer;
import com.evtadex.renderers.WelcomeOneRenderer;
import com.evtadex.renderers.WelcomeThreeRenderer;
import com.evtadex.wallpaper.Wallpaper;
import com.soltetro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The wallpaper settings screen: its preview renderers, touch and tilt, set as wallpaper, pick and crop. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest {

	/**
	 * Every test starts from the mask renderer with no project, unless it changes rendererType
	 * before building the activity.
	 */
	@Before
	public void renderer() {
		RendererFactory.rendererType = RendererFactory.AX_MASK;
		RendererFactory.setProject(null);
	}

	/**
	 * Puts the static factory fields back to their defaults, so a type set by one test doesn't
	 * carry into other tests in the same process.
	 */
	@After
	public void defaults() {
		RendererFactory.rendererType = RendererFactory.AX_WELCOME_RB_JNI;
		RendererFactory.glVersion = 2;
	}

	/**
	 * getDeclaredField looks only at the owner's own class, so the field must be declared there
	 * and not inherited.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** What GLSurfaceView's thread does with the renderer once the surface is there. */
	static BaseCropRenderer drawFrames(GameSurfaceView view) {
		return drawFrames(view.getRenderer());
	}

	/**
	 * Uses a 1080x1920 surface, the size that the touch coordinates in these tests are measured
	 * against.
	 */
	static BaseCropRenderer drawFrames(BaseCropRenderer renderer) {
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		return renderer;
	}

	/**
	 * Down time, event time and meta state are all 0.
	 */
	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void eachRendererTypePreviewsAndDraws() {
		// Indexed by type number; slot 0 is never read because the loop starts at 1.
		Class<?>[] expected = { null, MaskRenderer.class, MaskRenderer.class, UniversalRenderer.class, StarRenderer.class,
				WelcomeOneRenderer.class, RedbookRendererJNI.class, WelcomeThreeRenderer.class, RedbookRendererJNI.class };
		for (int type = 1; type <= 8; type++) {
			// rendererType is set before each activity is built, so each new activity gets the
			// renderer for that type.
			RendererFactory.rendererType = type;
			BaseCropRenderer renderer = Robolectric.setupActivity(MainSettingActivity.class).surfaceView.getRenderer();
			if (type == RendererFactory.AX_PENTAGRAM) {
				((MaskRenderer) renderer).sensorMode = false; // the ellipse mask over the photo
			}
			assertSame(expected[type], drawFrames(renderer).getClass());
			if (type == RendererFactory.AX_PENTAGRAM) {
				assertNotNull(((MaskRenderer) renderer).maskOverlay);
			}
		}
	}

	@Test
	public void starsFallAndStartAgainAboveTheTop() throws Exception {
		RendererFactory.rendererType = RendererFactory.AX_PENTA_MoS;
		StarRenderer renderer = (StarRenderer) drawFrames(Robolectric.setupActivity(MainSettingActivity.class).surfaceView);
		// Reads the first particle of the renderer's private starField by reflection.
		Particle star = ((Particle[]) field(field(renderer, "starField"), "particles"))[0];
		float y = star.y;
		renderer.onDrawFrame(null);
		// One more frame must move the star down, which lowers y.
		assertTrue(star.y < y);
		// Steps frames while the star keeps falling, for at most 1000 frames. The loop stops at
		// the first frame whose y is above the previous one, which is where the star starts again.
		for (int frame = 0; frame < 1000 && star.y <= y; frame++) {
			y = star.y;
			renderer.onDrawFrame(null);
		}
		assertTrue(star.y >= 1.2f); // past the bottom or left edge it starts again above the top
	}

	@Test
	public void touchMakesRipplesAndTiltReachesTheRenderer() throws Exception {
		// Registers a fake accelerometer before the activity starts, so there is a sensor for the
		// activity to listen to.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowSensors.addSensor(accelerometer);
		MainSettingActivity activity = Robolectric.setupActivity(MainSettingActivity.class);
		MaskRenderer renderer = (MaskRenderer) drawFrames(activity.surfaceView);

		// On the 1080x1920 surface, 540,960 is the exact centre, which maps to 0,0 in NDC.
		assertTrue(activity.surfaceView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 540, 960)));
		Shooter shooter = (Shooter) field(renderer, "touchListener");
		// The down event alone adds one drop to the touch listener's bullets.
		assertEquals(1, shooter.bullets.items.size());
		renderer.onDrawFrame(null);
		RippleDrop drop = shooter.bullets.get(0);
		// After one frame the drop is running.
		assertTrue(drop.running);
		assertEquals(0, drop.x, 0.01); // the middle of the screen
		assertEquals(0, drop.y, 0.01);

		// Starting from 0, x=0 gives 0.8*0+0.2*0 = 0, and then x=3 gives 0.8*0+0.2*3 = 0.6.
		for (float x : new float[] { 0, 3 }) {
			shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { x, 0, 9.8f }).setTimestamp(1).build());
		}
		// the helper smooths the tilt: 0.8 of the last x and 0.2 of the new one
		assertEquals(0.6f, ((com.evtadex.geom.Point3) field(renderer, "lastSensor")).x, 1e-5);
	}

	@Test
	public void setAsWallpaperRunsTheRendererInTheWallpaperEngine() throws Exception {
		// The component that the settings screen must ask the live wallpaper picker to show.
		ComponentName wallpaper = new ComponentName("com.soltetro", Wallpaper.class.getName());
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "com.android.wallpaper.livepicker";
		picker.activityInfo.name = "LiveWallpaperChange";
		// Makes ACTION_CHANGE_LIVE_WALLPAPER resolve to a picker activity, so the button has an
		// activity to send its request to.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), picker);
		MainSettingActivity activity = Robolectric.setupActivity(MainSettingActivity.class);

		activity.findViewById(R.id.goto_set).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The result below is delivered back for this request.
		assertEquals(6, request.requestCode);
		assertEquals(wallpaper, request.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		// the picker binds the service and shows the engine: it draws the preview's renderer and takes touches
		Wallpaper.GLEngine engine = (Wallpaper.GLEngine) Robolectric.setupService(Wallpaper.class).onCreateEngine();
		// Drives the engine the way a picker would, using the engine's own surface holder.
		engine.onCreate(engine.getSurfaceHolder());
		MaskRenderer renderer = (MaskRenderer) drawFrames(engine.getSurfaceView());
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		assertEquals(1, ((Shooter) field(renderer, "touchListener")).bullets.items.size());
		// Tears the engine down before the wallpaper change is reported.
		engine.onDestroy();

		// setWallpaperComponent needs this permission; granting it lets the test make this app's
		// service the current live wallpaper.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(activity).setWallpaperComponent(wallpaper);
		// With RESULT_OK and the service now set as the wallpaper, the activity finishes.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing()); // ours is the live wallpaper now
	}

	@Test
	public void pickedAndCroppedPhotoBecomesTheSource() throws Exception {
		MainSettingActivity activity = Robolectric.setupActivity(MainSettingActivity.class);
		MaskRenderer renderer = (MaskRenderer) drawFrames(activity.surfaceView);

		activity.findViewById(R.id.select_from_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The gallery button asks for content with ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File photo = new File(activity.getCacheDir(), "photo.png");
		// A 400x300 PNG in the cache directory serves as the picked photo.
		writePicture(photo, 400, 300);
		// Returning the photo's URI makes the activity start the crop request next.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		// 22 is the crop request that follows a gallery pick; the crop button uses 6709 instead.
		assertEquals(22, crop.requestCode);
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		Uri output = crop.intent.getParcelableExtra("output");
		assertEquals(Uri.fromFile(ImageUtils.contentUriFile), output);
		// The crop output width must equal the display width.
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(), crop.intent.getIntExtra("outputX", 0));

		writePicture(ImageUtils.contentUriFile, 320, 480); // what the crop screen saves
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", output));
		// The renderer's source becomes the crop output URI.
		assertEquals(output, renderer.sourceUri);
		assertNotNull(field(renderer, "grid")); // rebuilt around the new picture
	}

	@Test
	public void cropButtonResultIsThePictureItself() throws Exception {
		MainSettingActivity activity = Robolectric.setupActivity(MainSettingActivity.class);
		MaskRenderer renderer = (MaskRenderer) drawFrames(activity.surfaceView);
		writePicture(ImageUtils.contentUriFile, 320, 480);

		// The crop button crops the current picture, already at contentUriFile, with no gallery
		// pick first.
		activity.findViewById(R.id.crop).performClick();
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(6709, crop.requestCode);
		Uri cropped = crop.intent.getParcelableExtra("output");
		// The cropped file is written to whatever path the request named.
		writePicture(new File(cropped.getPath()), 200, 300);
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", cropped));
		assertEquals(cropped, renderer.sourceUri);
	}

	/**
	 * Writes a blank ARGB_8888 bitmap of the given size as a PNG; try-with-resources closes the
	 * stream even if compress throws.
	 */
	static void writePicture(File file, int width, int height) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

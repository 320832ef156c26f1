/*
 * Robolectric tests of the feedback form. fill opens the form with some text, a fixed contact and
 * an optional category. Submitting posts to the stub server, whose SettingsRoutes.feedbacks list
 * gains one entry per accepted feedback, and received waits for that entry. The "lastFeedbackTime"
 * preference gates a second submission until a minute has passed, so each test sets it before
 * submitting.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;
import com.soltetro.stub.SettingsRoutes;
import com.soltetro.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	static FeedbackActivity fill(String text, int category) {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_suggestion)).setText(text);
		((EditText) a.findViewById(R.id.edit_contact)).setText("12345678");
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		// A negative category leaves the category unchosen.
		if (category >= 0) {
			grid.performItemClick(grid.getAdapter().getView(category, null, grid), category, category);
		}
		return a;
	}

	/**
	 * The toast uses its own layout, so its text is read from the msg view within it.
	 */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg)).getText().toString();
	}

	/**
	 * Polls every 20 ms, for at most ten seconds of wall time, until the count moves past before,
	 * then returns the entry at index before, the first one added after the count was taken.
	 */
	static Map<String, String> received(int before) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (SettingsRoutes.feedbacks.size() == before && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return SettingsRoutes.feedbacks.get(before);
	}

	@Test
	public void feedbackWithPictureReachesTheStandIn() throws Exception {
		FeedbackActivity a = fill("雷达图加载慢", 2);
		// A zero time lets the minute gate pass.
		DefaultPrefs.putLong(a, "lastFeedbackTime", 0L);
		a.findViewById(R.id.select_from_gallery).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		File photo = new File(a.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		// A real 40 by 30 PNG is written, so the picked file decodes as a picture.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The file comes back as the result of the gallery pick, as a chooser would return it.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(a.hasPic);

		int before = SettingsRoutes.feedbacks.size();
		a.findViewById(R.id.btn_submit).performClick();
		Map<String, String> sent = received(before);
		assertEquals("雷达图加载慢", sent.get("content"));
		// Category index 2 is sent as type "3", one more than the index.
		assertEquals("3", sent.get("type"));
		assertEquals("12345678", sent.get("qq"));
		assertEquals("2", sent.get("app_type"));
		assertNotNull(sent.get("file_image"));
		// The success time is stored once the upload finishes. The loop idles the main looper
		// until it appears, for up to ten seconds, and only then is the success toast checked.
		long end = System.currentTimeMillis() + 10000;
		while (DefaultPrefs.getLong(a, "lastFeedbackTime", 0L) == 0L && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(a.getString(R.string.feed_success), toast());
	}

	@Test
	public void aPickedFileThatIsNoPictureIsLeftOut() throws Exception {
		// With invalid image data refused, the text file below cannot decode as a picture.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		FeedbackActivity a = fill("截图打不开", 0);
		a.findViewById(R.id.select_from_gallery).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		File notes = new File(a.getCacheDir(), "notes.png");
		FileOutputStream out = new FileOutputStream(notes);
		out.write("no picture".getBytes("UTF-8"));
		out.close();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
		assertFalse(a.hasPic);
	}

	@Test
	public void categoryIsRequiredAndASecondFeedbackWaitsAMinute() throws Exception {
		FeedbackActivity a = fill("再来一条", -1);
		DefaultPrefs.putLong(a, "lastFeedbackTime", 0L);
		int before = SettingsRoutes.feedbacks.size();
		a.findViewById(R.id.btn_submit).performClick();
		// Without a category, an error toast shows and nothing is sent.
		assertEquals(a.getString(R.string.feedback_fanpai_error), toast());

		a = fill("再来一条", 0);
		DefaultPrefs.putLong(a, "lastFeedbackTime", System.currentTimeMillis() - 15000);
		a.findViewById(R.id.btn_submit).performClick();
		// The last feedback was 15 s ago, which leaves 60 − 15 = 45 s. The pattern also accepts 44
		// in case a second ticks over before the text is built.
		assertTrue(toast(), toast().matches("4[45]秒后重试"));
		assertEquals(before, SettingsRoutes.feedbacks.size());

		// 61 s ago is past the minute, so this submission goes through.
		DefaultPrefs.putLong(a, "lastFeedbackTime", System.currentTimeMillis() - 61000);
		a.findViewById(R.id.btn_submit).performClick();
		Map<String, String> sent = received(before);
		// Category index 0 is sent as type "1".
		assertEquals("1", sent.get("type"));
		assertNull(sent.get("file_image"));
	}
}

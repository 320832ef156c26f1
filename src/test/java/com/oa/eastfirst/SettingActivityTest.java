/*
 * Exercises SettingActivity and the ApkDownloader it uses against the stub server, which offers
 * version 1.1 while the app reports V1.0. Each row is checked by clicking it and reading the next
 * started activity. The startup version check, the manual check dialog and the download finish
 * later, so their results are awaited with AccountTests.waitFor rather than checked at once.
 * Preferences go through DefaultPrefs and outlast an activity instance, which the remind-toggle
 * check relies on. The FileProvider root cache is emptied before and after every test so that
 * content URIs are built from the current test's directory.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.oa.eastfirst.activity.AccountTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oa.eastfirst.activity.AboutActivity;
import com.oa.eastfirst.activity.AutoUpdateWeatherActivity;
import com.oa.eastfirst.activity.NotifyWeatherSettingActivity;
import com.oa.eastfirst.activity.PushSettingActivity;
import com.oa.eastfirst.util.ApkDownloader;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call in a row of calls sees
	 * only the start caused by its own click.
	 */
	static String opened(SettingActivity a, int row) {
		a.findViewById(row).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreensAndTheStartCheckMarksTheNewVersion() throws Exception {
		final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The update marker turns visible once the startup check has seen 1.1, and tv_version then
		// reads "新版本1.1".
		waitFor(() -> a.findViewById(R.id.tv_update_text).getVisibility() == View.VISIBLE);
		assertEquals("新版本1.1", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());

		// Rows are paired with screens as the code wires them; for example, rl_font_size opens the
		// push settings.
		assertEquals(PushSettingActivity.class.getName(), opened(a, R.id.rl_font_size));
		assertEquals(AutoUpdateWeatherActivity.class.getName(), opened(a, R.id.rl_autoupdate_toggle));
		assertEquals(NotifyWeatherSettingActivity.class.getName(), opened(a, R.id.rl_notify_toggle));
		assertEquals(FeedbackActivity.class.getName(), opened(a, R.id.rl_feedback));
		assertEquals(AboutActivity.class.getName(), opened(a, R.id.rl_about));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The about screen shows the installed version, which is older than the 1.1 the stub
		// offers.
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_font_size_2)).getText().toString());

		// The preference is set to true first, so the single click has to turn it off.
		// getBoolean's default is true, so a missing key would also fail the check.
		DefaultPrefs.putBoolean(a, "weather_change_remind", true);
		ImageView remind = (ImageView) a.findViewById(R.id.iv_weather_remind_toggle);
		remind.performClick();
		assertFalse(DefaultPrefs.getBoolean(a, "weather_change_remind", true));
		assertEquals(R.drawable.ic_night_mode_off, shadowOf(remind.getDrawable()).getCreatedFromResId());
		// A new instance draws the off icon, so the state was read back from preferences rather
		// than carried over in the old view.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		remind = (ImageView) again.findViewById(R.id.iv_weather_remind_toggle);
		assertEquals(R.drawable.ic_night_mode_off, shadowOf(remind.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void clearCacheKeepsRefreshFilesAndRefreshesTheWeather() throws Exception {
		File dir = Files.createTempDirectory("appdir").toFile();
		// Points the app directory at a fresh temp dir so that clearing touches only files the
		// test created.
		AppConstants.appDirPath = dir.getPath();
		File sub = new File(dir, "webicon");
		sub.mkdirs();
		File plain = new File(sub, "icon.png");
		File refresh = new File(dir, "refresh_time");
		plain.createNewFile();
		refresh.createNewFile();
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.rl_clear_buffer).performClick();
		assertFalse(plain.exists());
		// Clearing removes the plain file but keeps both the top-level refresh_time file and the
		// webicon directory itself.
		assertTrue(refresh.exists() && sub.isDirectory());
		Application app = RuntimeEnvironment.getApplication();
		// The clear also broadcasts com.loc.update.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.loc.update".equals(i.getAction())));
	}

	/** The support FileProvider keeps each authority's roots for the process; every test has its own files dir. */
	@Before
	@After
	public void forgetFileProviderRoots() throws Exception {
		// The field is private and static, so it is reached by reflection with setAccessible and
		// read with get(null). Clearing it makes the next URI lookup rebuild its roots.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	@Test
	public void manualCheckShowsTheNewVersionAndDownloadsTheApk() throws Exception {
		// The download writes to external storage, so that storage is marked as mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.rl_version_check).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本：1.1", ((TextView) dialog.findViewById(R.id.tv_ck_version)).getText().toString());

		dialog.findViewById(R.id.tv_update).performClick();
		// Peeking until an intent appears avoids consuming it before it is read on the next line.
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent install = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(a.getExternalFilesDir(null), "soltetro.apk");
		// A non-empty soltetro.apk in the external files dir shows that the stub's bytes were
		// written. Notification 0 is the download notice, and it must carry a content intent.
		assertTrue(Files.readAllBytes(apk.toPath()).length > 0);
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getNotification(0).contentIntent != null);

		// tapped again, the downloaded APK is installed at once, as the provider's content uri
		dialog.findViewById(R.id.tv_update).performClick();
		// No wait is needed here: with the APK already on disk, the install intent is started
		// during the click.
		install = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("content", install.getData().getScheme());
	}

	@Test
	public void aFailedApkDownloadTellsTheUserAndClearsItsProgress() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The bar starts at 40 so that a reset to 0 on failure can be seen.
		ProgressBar bar = new ProgressBar(a, null, android.R.attr.progressBarStyleHorizontal);
		bar.setProgress(40);
		// The test expects fetching missing.apk to fail, which shows the toast 下载失败.
		new ApkDownloader(a, Context.NOTIFICATION_SERVICE)
				.download("http://update.app.example/android/pro/missing.apk", bar, "1.1");
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, bar.getProgress());
		// Once the download fails, no notification is left posted.
		assertEquals(0, shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
